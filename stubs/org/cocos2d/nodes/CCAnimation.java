// Stand-in for the cocos2d engine's animation: named frames shown one after another.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	String name;
	float delay;
	ArrayList<CCSpriteFrame> frames;

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		CCAnimation animation = new CCAnimation();
		animation.name = name;
		animation.delay = delay;
		animation.frames = frames;
		return animation;
	}

	public float delay() {
		return delay;
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}
}
