/*
 * Builds the level-complete screen from a level and a star score, and routes its buttons to new
 * scenes. The constructor lays out the background, the stars through addStars, and one menu
 * holding retry and select and, below LevelSetLayer.LEVEL_COUNT, a next button added last. Each
 * handler passes its target scene to show, which plays a click and fades to it. The level select
 * also uses addStars.
 */
package com.taldevel.princess.cut.rope;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

/** The level-complete screen: the stars earned, and retry, next level (below 26) and level select. */
public class GameOverLayer extends CCLayer {
	int _level;

	GameOverLayer(int level, int score) {
		_level = level;

		CCSprite bg = CCSprite.sprite("image/menu/complete_bg.png");
		bg.setPosition(G.WIN_W * 0.5f, G.WIN_H * 0.5f);
		addChild(bg, 0);
		addStars(this, score, G.WIN_W * 0.5f, G.WIN_H * 0.6f, 1);

		CCMenuItemImage retry = CCMenuItemImage.item("image/menu/retry1.png", "image/menu/retry2.png", this, "onRetry");
		retry.setPosition(G.WIN_W * 0.5f, G.WIN_H * 0.4f);
		CCMenuItemImage select = CCMenuItemImage.item("image/menu/select1.png", "image/menu/select2.png", this,
				"onLevelSelect");
		select.setPosition(G.WIN_W * 0.5f, G.WIN_H * 0.2f);
		CCMenu menu = CCMenu.menu(retry, select);
		// Level 26, which equals LEVEL_COUNT, gets no next button, so its menu keeps two items.
		if (level < LevelSetLayer.LEVEL_COUNT) {
			CCMenuItemImage next = CCMenuItemImage.item("image/menu/next1.png", "image/menu/next2.png", this, "onNext");
			next.setPosition(G.WIN_W * 0.5f, G.WIN_H * 0.3f);
			menu.addChild(next);
		}
		menu.setPosition(0, 0);
		addChild(menu, 1);
	}

	/** Three stars side by side about (x, y), the first score of them lit. */
	static void addStars(CCNode parent, int score, float x, float y, float scale) {
		for (int i = 0; i < 3; i++) {
			CCSprite star = CCSprite.sprite(i < score ? "image/play/score1.png" : "image/play/score0.png");
			star.setScale(scale);
			// The stars sit one scaled width apart about x: with a 40-pixel star at scale 1 they
			// land at x - 40, x and x + 40. A score of 0 or below lights none, and 3 or more
			// lights all.
			star.setPosition(x + (i - 1) * star.getContentSize().width * scale, y);
			parent.addChild(star);
		}
	}

	void show(CCScene pScene) {
		SoundManager.playEffect(R.raw.buttonclick);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, pScene));
	}

	public void onRetry(Object sender) {
		show(GameLayer.scene(_level));
	}

	public void onNext(Object sender) {
		// This handler is reachable only through the next button, which exists only below level
		// 26, so the level it opens is at most 26.
		show(GameLayer.scene(_level + 1));
	}

	public void onLevelSelect(Object sender) {
		SoundManager.playBackgroundMusic(R.raw.menu);
		show(LevelSetLayer.scene());
	}

	public static CCScene scene(int level, int score) {
		CCScene scene = CCScene.node();
		scene.addChild(new GameOverLayer(level, score));
		return scene;
	}
}
