// Stand-in for the cocos2d engine's sequence: its actions run one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	CCFiniteTimeAction[] actions;
	int current;

	CCSequence(CCFiniteTimeAction[] actions) {
		// Duration is 0 here; in cocos2d a sequence lasts as long as its actions together.
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	@Override
	public void step(float dt) {
		while (current < actions.length) {
			actions[current].step(dt);
			dt = 0;
			if (!actions[current].isDone())
				return;
			if (++current < actions.length)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}
}
