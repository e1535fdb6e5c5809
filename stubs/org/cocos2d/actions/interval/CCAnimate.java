// Stand-in for the cocos2d engine's animate action: it steps its sprite through the frames.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Unlike cocos2d, this stub never restores the sprite's original frame when stopped.
 */
public class CCAnimate extends CCFiniteTimeAction {
	CCAnimation animation;

	CCAnimate(CCAnimation animation) {
		super(animation.delay() * animation.frames().size());
		this.animation = animation;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	@Override
	public void update(float t) {
		ArrayList<CCSpriteFrame> frames = animation.frames();
		((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
