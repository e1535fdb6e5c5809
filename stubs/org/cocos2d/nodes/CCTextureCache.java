// Stand-in for the cocos2d engine's texture cache: it reads each image's size from the app's
// assets once, and fails on a missing image.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCTextureCache {
	static final CCTextureCache shared = new CCTextureCache();
	final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			try (DataInputStream in = new DataInputStream(CCDirector.sharedDirector().context.getAssets().open(path))) {
				// A PNG holds its width and height in the IHDR chunk, 16 bytes in.
				in.skipBytes(16);
				tex = new CCTexture2D(path, CGSize.make(in.readInt(), in.readInt()));
			} catch (IOException e) {
				throw new IllegalStateException("missing image " + path, e);
			}
			textures.put(path, tex);
		}
		return tex;
	}
}
