/*
 * Builds the level select as one menu of 26 buttons and starts a level when an open one is tapped.
 * Each button's tag is its level number, which onLevel reads back to choose the GameLayer scene,
 * so the tag and the loop index must agree. Locked buttons are made with no target, so tapping
 * them does nothing.
 */
package com.taldevel.princess.cut.rope;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

/**
 * The level select: levels 1-26, five a row. A level above G.g_nGameLevel is locked and its button
 * has no selector; an open one shows its number and best score.
 */
public class LevelSetLayer extends CCLayer {
	static final int LEVEL_COUNT = 26;

	LevelSetLayer() {
		CCSprite bg = CCSprite.sprite("image/menu/level_bg.png");
		bg.setPosition(G.WIN_W * 0.5f, G.WIN_H * 0.5f);
		addChild(bg, 0);

		CCMenu menu = CCMenu.menu();
		menu.setPosition(0, 0);
		for (int level = 1; level <= LEVEL_COUNT; level++) {
			CCMenuItemImage item;
			if (level > G.g_nGameLevel) {
				item = CCMenuItemImage.item("image/menu/lock.png", "image/menu/lock.png");
			} else {
				item = CCMenuItemImage.item("image/menu/level1.png", "image/menu/level2.png", this, "onLevel");
				CCLabel label = CCLabel.makeLabel(String.valueOf(level), "DroidSans", 18);
				label.setPosition(item.getContentSize().width * 0.5f, item.getContentSize().height * 0.6f);
				item.addChild(label);
				// The stars sit at the button's bottom edge at 0.3 scale, showing the saved best
				// score for that level.
				GameOverLayer.addStars(item, G.levelScore(level), item.getContentSize().width * 0.5f, 0, 0.3f);
			}
			item.setTag(level);
			// The columns start at 0.14 of the width and are 0.18 apart; the rows start at 0.85 of
			// the height and step down by 0.13. Level 7 falls in column 1, row 1, at (0.32, 0.72)
			// of the screen.
			item.setPosition(G.WIN_W * (0.14f + 0.18f * ((level - 1) % 5)), G.WIN_H * (0.85f - 0.13f * ((level - 1) / 5)));
			menu.addChild(item);
		}
		addChild(menu, 1);
	}

	public void onLevel(Object sender) {
		SoundManager.playEffect(R.raw.buttonclick);
		CCScene pScene = GameLayer.scene(((CCNode) sender).getTag());
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, pScene));
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new LevelSetLayer());
		return scene;
	}
}
