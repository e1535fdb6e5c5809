// Stand-in for the cocos2d engine's delay: an action that only takes its time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
	CCDelayTime(float d) {
		super(d);
	}

	public static CCDelayTime action(float d) {
		return new CCDelayTime(d);
	}
}
