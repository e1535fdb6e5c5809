/*
 * Checks saved progress from end to end: locked and open levels on the level select, a win's saved
 * score and unlocked level, the level-complete screen and its buttons, and reading progress back
 * at a new start. stars counts lit stars by comparing each sprite's texture with the cached
 * score1.png texture using identity.
 */
package com.taldevel.princess.cut.rope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;

/** The level select, a win, the level-complete screen and saved progress. */
public class ProgressTest extends AppTest {
	/** The lit stars among the node's children. */
	static int stars(CCNode node) {
		int lit = 0;
		for (CCNode child : node.getChildren())
			if (child instanceof CCSprite && ((CCSprite) child).getTexture() == CCTextureCache.sharedTextureCache().addImage("image/play/score1.png"))
				lit++;
		return lit;
	}

	@Test
	public void aLockedLevelDoesNothingAndAnOpenOneShowsItsBestScoreAndStarts() {
		// At a fresh start level 2 is locked, so this tap changes nothing and plays no click.
		tap(button(1).getPosition());
		assertTrue(shown() instanceof LevelSetLayer);
		G.saveLevelScore(1, 2, true);
		// A new level select is built because the buttons read scores only when the screen is
		// created.
		CCDirector.sharedDirector().replaceScene(LevelSetLayer.scene());
		assertEquals(2, stars(button(0)));
		assertEquals(0, plays(R.raw.buttonclick));
		tap(button(0).getPosition());
		assertEquals(1, ((GameLayer) shown())._currentLevel);
		assertEquals(1, plays(R.raw.buttonclick));
	}

	@Test
	public void aWinSavesTheScoreOpensTheNextLevelAndShowsTheStars() {
		GameLayer layer = play(1);
		cut(layer, layer._ropes.get(0));
		for (int i = 0; i < 300 && layer._run; i++)
			idle(0.017f);
		assertEquals(1, plays(R.raw.bananagot));
		assertEquals(1, layer._monkey._ani);
		// The win waits before switching screens: the play layer is still shown at 1.4 s, and the
		// level-complete screen is up by 1.6 s.
		idle(1.4f);
		assertSame(layer, shown());
		idle(0.2f);
		assertTrue(shown() instanceof GameOverLayer);
		assertEquals(3, stars(shown()));
		assertEquals(3, G.levelScore(1));
		assertEquals(2, G.g_nGameLevel);
	}

	@Test
	public void levelCompleteRetriesGoesOnOrReturnsWithAClick() {
		// Buttons are indexed in menu order, as GameOverLayer adds them: 0 retry, 1 select, 2
		// next.
		CCDirector.sharedDirector().replaceScene(GameOverLayer.scene(4, 2));
		tap(button(0).getPosition());
		assertEquals(4, ((GameLayer) shown())._currentLevel);
		CCDirector.sharedDirector().replaceScene(GameOverLayer.scene(4, 2));
		tap(button(2).getPosition());
		assertEquals(5, ((GameLayer) shown())._currentLevel);
		CCDirector.sharedDirector().replaceScene(GameOverLayer.scene(4, 2));
		tap(button(1).getPosition());
		assertTrue(shown() instanceof LevelSetLayer);
		assertEquals(R.raw.menu, music());
		assertEquals(3, plays(R.raw.buttonclick));
	}

	@Test
	public void replayingAnEarlierLevelOpensNothingAndKeepsTheBestScore() {
		G.saveGameLevel(3, false);
		G.saveLevelScore(1, 3, true);
		play(1).gameCompleted();
		assertEquals(3, G.g_nGameLevel);
		assertEquals(3, G.levelScore(1));
		// The score that gameCompleted hands to the screen shows no lit stars, while the saved
		// best stays at 3.
		assertEquals(0, stars(shown()));
	}

	@Test
	public void level26OpensNoLevel27AndHasNoNextButton() {
		play(26).gameCompleted();
		assertEquals(26, G.g_nGameLevel);
		// The screen's children are the background, three stars, then the menu at index 4, which
		// here holds only retry and select.
		assertEquals(2, shown().getChildren().get(4).getChildren().size());
	}

	@Test
	public void progressIsReadBackAtTheNextStart() {
		G.saveGameLevel(5, false);
		G.saveLevelScore(4, 2, true);
		// Clearing the value in memory first shows that start() reads it back from the
		// preferences.
		G.g_nGameLevel = 1;
		start();
		assertEquals(5, G.g_nGameLevel);
		assertEquals(2, stars(button(3)));
	}
}
