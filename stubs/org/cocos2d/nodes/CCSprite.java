// Stand-in for the cocos2d engine's sprite: it keeps its texture, frame and opacity, and draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	protected CCTexture2D texture;
	protected CCSpriteFrame displayFrame;
	protected int opacity = 255;

	public CCSprite() {
	}

	public CCSprite(String filepath) {
		setTexture(CCTextureCache.sharedTextureCache().addImage(filepath));
		setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
	}

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(frame);
		return sprite;
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTextureRect(CGRect rect) {
		// Only the content size is kept; cocos2d also sets the texture coordinates and vertices.
		contentSize = CGSize.make(rect.size.width, rect.size.height);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame = frame;
		setTexture(frame.getTexture());
		setTextureRect(frame.rect);
	}

	public CCSpriteFrame displayedFrame() {
		return displayFrame;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	@Override
	public String toString() {
		return super.toString() + " " + texture + (visible ? "" : " (hidden)");
	}
}
