package com.taldevel.princess.cut.rope;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

/** The monkey: idle, eating or sad, from the frames of image/play/monkey.plist; it may walk. */
public class Monkey extends CCSprite {
	static final String[] ANIMATIONS = { "idle", "eat", "sad" };
	static final int FRAME_COUNT = 2;
	/** Pixels per second. */
	static final float SPEED = 60.0f;

	int _ani;
	boolean _moving;
	float _direction = 1;

	/** 0 idle, 1 eating, 2 sad, each looping; -1 runs the current one again. */
	public void setAni(int ani) {
		if (ani >= 0)
			_ani = ani;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		for (int i = 0; i < FRAME_COUNT; i++)
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					"monkey_" + ANIMATIONS[_ani] + i + ".png"));
		stopAllActions();
		runAction(CCRepeatForever.action(CCAnimate.action(CCAnimation.animation(ANIMATIONS[_ani], 0.2f, frames))));
	}

	public void setMoving(boolean moving) {
		_moving = moving;
	}

	/** While moving, walks across the screen and turns at its edges. */
	public void update(float dt) {
		if (!_moving)
			return;
		float x = getPosition().x + _direction * SPEED * dt;
		if (x < 0 || x > G.WIN_W) {
			_direction = -_direction;
			x = Math.max(0, Math.min(G.WIN_W, x));
		}
		setPosition(x, getPosition().y);
	}
}
