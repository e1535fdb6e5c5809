// Stand-in for the cocos2d engine's image menu item: its normal and selected images are child
// sprites, the normal one giving its size.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	public static CCMenuItemImage item(String normal, String selected) {
		return item(normal, selected, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		CCSprite normalImage = CCSprite.sprite(normal);
		CCSprite selectedImage = CCSprite.sprite(selected);
		selectedImage.setVisible(false);
		item.addChild(normalImage);
		item.addChild(selectedImage);
		item.contentSize = normalImage.getContentSize();
		item.targetCallback = target;
		item.selector = selector;
		return item;
	}
}
