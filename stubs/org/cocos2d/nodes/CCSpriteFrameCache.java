// Stand-in for the cocos2d engine's sprite frame cache: it reads the frames of a plist sheet by
// name; the sheet image is the plist's name ending in .png.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
	static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(\\d+),(\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");
	final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public void addSpriteFrames(String plist) {
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(plist.replace(".plist", ".png"));
		try (InputStream in = CCDirector.sharedDirector().context.getAssets().open(plist)) {
			Matcher m = FRAME.matcher(new String(in.readAllBytes(), "UTF-8"));
			// Only frame strings of the form {{x,y},{w,h}} in whole numbers are read; offsets,
			// rotation and other formats that cocos2d handles are skipped.
			while (m.find()) {
				CGRect rect = CGRect.make(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
						Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
				frames.put(m.group(1), CCSpriteFrame.frame(tex, rect, CGPoint.zero()));
			}
		} catch (IOException e) {
			throw new IllegalStateException("missing sheet " + plist, e);
		}
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
