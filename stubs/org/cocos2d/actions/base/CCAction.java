// Stand-in for the cocos2d engine's action: CCNode steps each running action once a frame.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
