// Stand-in for the cocos2d engine's call action: it calls the target's public method by name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	Object targetCallback;
	String selector;

	CCCallFunc(Object target, String selector) {
		super(0);
		targetCallback = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.perform(targetCallback, selector);
	}
}
