/*
 * Plays GameLayer levels through AppTest's touches and simulated clock and checks physics, items,
 * sounds and screen changes. Each test opens a level with play and acts with cut, tap or back.
 * When waiting on a state, it advances time with idle in small steps. Results are read from the
 * layer's fields and from the sound counts in the Robolectric shadows.
 */
package com.taldevel.princess.cut.rope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.physics.box2d.joints.RopeJoint;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The play screen, each level reached from the level select. */
public class PlayTest extends AppTest {
	static float y(GameLayer layer) {
		return layer._banana.getPosition().y;
	}

	static boolean hasParticles(GameLayer layer) {
		for (CCNode child : layer.getChildren())
			if (child instanceof Particles)
				return true;
		return false;
	}

	@Test
	public void everyLevelPlacesItsBananaHangingOnItsRopes() {
		for (int level = 1; level <= 26; level++) {
			GameLayer layer = play(level);
			assertEquals(level, layer._currentLevel);
			assertFalse(layer._ropes.isEmpty());
			idle(1);
			assertTrue("level " + level, layer._run);
			for (Rope rope : layer._ropes) {
				// The joint's maximum length is in metres, and multiplying by PTM_RATIO turns it
				// into pixels. The 2-pixel margin allows a slight stretch after a second of
				// settling.
				float length = ((RopeJoint) rope._joint).getMaxLength() * G.PTM_RATIO;
				assertTrue("level " + level, CGPoint.ccpDistance(rope._anchor, layer._banana.getPosition()) < length + 2);
			}
		}
	}

	@Test
	public void aSwipeCutsTheRopeOnceAndTheBananaFallsThroughTheItems() {
		GameLayer layer = play(1);
		Rope rope = layer._ropes.get(0);
		float start = y(layer);
		cut(layer, rope);
		// A second swipe over the same rope must not cut it again, so only one ropecut sound is
		// expected.
		cut(layer, rope);
		assertEquals(1, plays(R.raw.ropecut));
		// Ticks about one 60 Hz frame at a time for up to 1.7 s, stopping as soon as an item has
		// scored.
		for (int i = 0; i < 100 && layer._score == 0; i++)
			idle(0.017f);
		assertTrue(y(layer) < start);
		assertFalse(layer._item1.getVisible());
		assertEquals(1, plays(R.raw.itemcollect));
		// One collected item lights the first score star and leaves the second dark.
		assertEquals(layer._scoreFrame1, layer._score1.displayedFrame());
		assertEquals(layer._scoreFrame0, layer._score2.displayedFrame());
		assertTrue(hasParticles(layer));
		// Particles emit for 0.1 s, each lasts 0.5 s, and the system removes itself when done, so
		// 1.5 s is enough for it to be gone.
		idle(1.5f);
		assertFalse(hasParticles(layer));
	}

	@Test
	public void theBubbleFloatsTheBananaUntilATapPopsIt() {
		GameLayer layer = play(5);
		cutAll(layer);
		for (int i = 0; i < 200 && !layer._banana.isBubble(); i++)
			idle(0.017f);
		assertEquals(1, plays(R.raw.bubblegot));
		// In the bubble, gravity points up, so the banana is checked to rise.
		assertTrue(layer._world.getGravity().y > 0);
		float y = y(layer);
		idle(1.5f);
		assertTrue(y(layer) > y);
		tap(layer._banana.getPosition());
		assertFalse(layer._banana.isBubble());
		assertEquals(1, plays(R.raw.bubbledestroy));
		assertTrue(layer._world.getGravity().y < 0);
	}

	@Test
	public void theMoverMakesTheMonkeyWalk() {
		GameLayer layer = play(12);
		float x = layer._monkey.getPosition().x;
		cutAll(layer);
		idle(1);
		assertFalse(layer._mover.getVisible());
		assertEquals(1, plays(R.raw.movergot));
		assertNotEquals(x, layer._monkey.getPosition().x, 1);
	}

	@Test
	public void aFallFailsShowsAnAdAndReloadsTheLevel() {
		GameLayer layer = play(4);
		CGPoint start = layer._banana.getPosition();
		cutAll(layer);
		idle(2);
		assertFalse(layer._run);
		assertEquals(1, plays(R.raw.destroy));
		assertEquals(2, layer._monkey._ani);
		// The ad stub only counts shows, so this checks for exactly one show per fall.
		assertEquals(1, activity._interstitialAd.shownCount);
		idle(3);
		// After the queued reload, level 4 is back with its 5 ropes attached and the banana within
		// a pixel of its start height.
		assertTrue(layer._run);
		assertEquals(5, layer._ropes.size());
		assertTrue(layer._ropes.get(0)._joint != null);
		assertEquals(start.y, y(layer), 1);
	}

	@Test
	public void aRestartAfterAFallCancelsTheQueuedReload() {
		GameLayer layer = play(4);
		cutAll(layer);
		idle(2);
		// Child 1 of the pause button's menu is taken as restart. The test then falls again and
		// waits past the reload time: if the first fall's reload still fired, it would set _run
		// true.
		tap(layer._pauseItem.getParent().getChildren().get(1).getPosition());
		cutAll(layer);
		idle(3);
		assertFalse(layer._run);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void onAWideScreenLevel1sObstaclesStartAtTheCentre() {
		GameLayer layer = play(1);
		for (Obstacle obstacle : layer._obstacles)
			assertEquals(G.WIN_W / 2, obstacle.getPosition().x, 2);
	}

	@Test
	public void aMovingObstacleHitFails() {
		GameLayer layer = play(2);
		cutAll(layer);
		idle(2);
		assertFalse(layer._banana.getVisible());
		assertFalse(layer._run);
	}

	@Test
	public void pauseFreezesTheLevelAndResumeGoesOn() {
		GameLayer layer = play(1);
		cut(layer, layer._ropes.get(0));
		tap(layer._pauseItem.getPosition());
		float y = y(layer);
		CGPoint obstacle = layer._obstacles.get(0).getPosition();
		idle(1);
		// Zero tolerance: nothing may move while the game is paused.
		assertEquals(y, y(layer), 0);
		assertEquals(obstacle.x, layer._obstacles.get(0).getPosition().x, 0);
		tap(layer._pauseItem.getPosition());
		idle(0.2f);
		assertTrue(y(layer) < y);
	}

	@Test
	public void restartResetsRopesItemsAndGravity() {
		GameLayer layer = play(5);
		cutAll(layer);
		idle(1);
		assertTrue(layer._world.getGravity().y > 0);
		tap(layer._pauseItem.getParent().getChildren().get(1).getPosition());
		assertEquals(2, layer._ropes.size());
		assertTrue(layer._ropes.get(1)._joint != null);
		assertTrue(layer._item1.getVisible());
		assertEquals(0, layer._score);
		assertTrue(layer._world.getGravity().y < 0);
		assertFalse(layer._banana.isBubble());
	}

	@Test
	public void homeAndBackReturnToTheLevelSelectWithTheMenuMusic() {
		GameLayer layer = play(1);
		assertEquals(R.raw.play, music());
		// Child 2 of the pause button's menu is taken as home.
		tap(layer._pauseItem.getParent().getChildren().get(2).getPosition());
		assertTrue(shown() instanceof LevelSetLayer);
		assertEquals(R.raw.menu, music());
		play(1);
		// Goes through PickingMonkey.onKeyDown, the same path as the device's back key.
		back();
		assertTrue(shown() instanceof LevelSetLayer);
		assertEquals(R.raw.menu, music());
	}
}
