/*
 * A sprite that stays put until setMoving gives it two points. After that, each update steps it at
 * SPEED toward _to and, on arrival, swaps the two ends to head back.
 */
package com.taldevel.princess.cut.rope;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** An obstacle: still, or going to and fro between two points. */
public class Obstacle extends CCSprite {
	/** Pixels per second. */
	static final float SPEED = 60.0f;

	CGPoint _from;
	CGPoint _to;

	public Obstacle() {
		super("image/play/obstacle.png");
	}

	public void setMoving(CGPoint from, CGPoint to) {
		_from = from;
		_to = to;
		setPosition(from);
	}

	public void update(float dt) {
		if (_to == null)
			return;
		CGPoint pos = getPosition();
		float distance = CGPoint.ccpDistance(pos, _to);
		float step = SPEED * dt;
		// A step that would overshoot lands exactly on _to. At dt 0.1 a target 4 pixels away is
		// reached, not passed.
		if (step >= distance) {
			setPosition(_to);
			_to = _from;
			_from = getPosition();
		} else {
			setPosition(pos.x + (_to.x - pos.x) * step / distance, pos.y + (_to.y - pos.y) * step / distance);
		}
	}
}
