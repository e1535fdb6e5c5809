// Stand-in for the cocos2d engine's fade transition: nothing is drawn, so it shows its scene at once.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition {
	public static CCScene transition(float duration, CCScene scene) {
		return scene;
	}
}
