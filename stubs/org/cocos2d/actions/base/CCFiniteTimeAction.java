// Stand-in for the cocos2d engine's action of a set duration: update gets the part done, 0 to 1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration, elapsed;

	protected CCFiniteTimeAction(float d) {
		duration = d;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration == 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	public void update(float t) {
	}
}
