// Stand-in for the cocos2d engine's texture: it keeps the image's name and size, and uploads nothing.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	final String name;
	final CGSize size;

	public CCTexture2D(String name, CGSize size) {
		this.name = name;
		this.size = size;
	}

	public CGSize getContentSize() {
		return size;
	}

	@Override
	public String toString() {
		return name;
	}
}
