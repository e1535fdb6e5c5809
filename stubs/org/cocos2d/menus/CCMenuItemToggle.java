// Stand-in for the cocos2d engine's toggle item: a tap shows its next item, then runs its selector.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	int selectedIndex;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		CCMenuItemToggle toggle = new CCMenuItemToggle();
		for (CCMenuItem item : items)
			toggle.addChild(item);
		toggle.targetCallback = target;
		toggle.selector = selector;
		toggle.setSelectedIndex(0);
		return toggle;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		for (int i = 0; i < children.size(); i++)
			children.get(i).setVisible(i == index);
		contentSize = children.get(index).getContentSize();
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % children.size());
		super.activate();
	}
}
