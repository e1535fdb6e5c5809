package com.taldevel.princess.cut.rope;

import org.cocos2d.particlesystem.CCParticleSystem;

/** The burst where an item is collected: it emits once and removes itself when done. */
public class Particles extends CCParticleSystem {
	public Particles(int count) {
		super(count);
		duration = 0.1f;
		life = 0.5f;
		autoRemoveOnFinish = true;
	}
}
