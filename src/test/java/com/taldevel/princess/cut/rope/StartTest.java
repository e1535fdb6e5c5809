/*
 * Launches the app, lets 3 s pass, and prints the running scene's node tree with each node's
 * position through the recursive print. It then checks that the level select is shown and the menu
 * music is playing.
 */
package com.taldevel.princess.cut.rope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The launch; run alone, it is the README's start: it prints the scene shown. */
public class StartTest extends AppTest {
	static void print(CCNode node, String indent) {
		System.out.println(indent + node + " at " + (int) node.getPosition().x + "," + (int) node.getPosition().y);
		for (CCNode child : node.getChildren())
			print(child, indent + "  ");
	}

	@Test
	public void startShowsTheLevelSelectWithTheMenuMusic() {
		idle(3);
		print(CCDirector.sharedDirector().getRunningScene(), "");
		assertTrue(shown() instanceof LevelSetLayer);
		assertEquals(R.raw.menu, music());
		assertTrue(SoundManager._music.isPlaying());
	}
}
