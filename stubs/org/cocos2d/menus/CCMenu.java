// Stand-in for the cocos2d engine's menu: a touch that ends on a visible item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		menu.setIsTouchEnabled(true);
		return menu;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (CCNode item : new ArrayList<CCNode>(children)) {
			if (item.getVisible() && item.getBoundingBox().contains(p.x - position.x, p.y - position.y)) {
				((CCMenuItem) item).activate();
				return true;
			}
		}
		return false;
	}
}
