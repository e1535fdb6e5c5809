// Stand-in for the cocos2d engine's menu item: a tap runs its selector with the item as sender.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected Object targetCallback;
	protected String selector;

	public void activate() {
		if (targetCallback != null)
			perform(targetCallback, selector, this);
	}
}
