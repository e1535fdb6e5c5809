// Stand-in for the cocos2d engine's sprite frame: a rectangle of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	CCTexture2D texture;
	CGRect rect;

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		CCSpriteFrame frame = new CCSpriteFrame();
		frame.texture = texture;
		frame.rect = rect;
		return frame;
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
