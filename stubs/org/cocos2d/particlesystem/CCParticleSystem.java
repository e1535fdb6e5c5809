// Stand-in for the cocos2d engine's particle system: it emits for its duration, its particles live
// for life seconds, and then, with autoRemoveOnFinish, it leaves its parent. Nothing is drawn.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;

public class CCParticleSystem extends CCNode {
	protected int totalParticles;
	protected float duration, life, elapsed;
	protected boolean autoRemoveOnFinish;

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
		schedule("update");
	}

	public void update(float dt) {
		elapsed += dt;
		if (autoRemoveOnFinish && elapsed >= duration + life)
			removeFromParentAndCleanup(true);
	}
}
