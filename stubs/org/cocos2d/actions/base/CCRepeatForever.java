// Stand-in for the cocos2d engine's endless repeat: its action starts again each time it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		CCRepeatForever repeat = new CCRepeatForever();
		repeat.other = action;
		return repeat;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone())
			other.start(target);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
