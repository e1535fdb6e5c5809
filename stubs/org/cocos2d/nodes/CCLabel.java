// Stand-in for the cocos2d engine's text label: it keeps its text and draws nothing.
package org.cocos2d.nodes;

public class CCLabel extends CCSprite {
	String string;

	public static CCLabel makeLabel(String string, String fontname, float fontsize) {
		CCLabel label = new CCLabel();
		label.string = string;
		return label;
	}

	@Override
	public String toString() {
		return "CCLabel \"" + string + "\"";
	}
}
