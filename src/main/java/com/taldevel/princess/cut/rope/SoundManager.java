/*
 * Static audio. init loads each effect in EFFECTS into one SoundPool and maps raw ids to pool ids,
 * which playEffect then looks up. playBackgroundMusic releases the current MediaPlayer and starts
 * a new looping one. init and a first playBackgroundMusic must run before playEffect, pause or
 * resume.
 */
package com.taldevel.princess.cut.rope;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/** One looping background track, and short effects loaded once at start. */
public class SoundManager {
	static final int[] EFFECTS = { R.raw.itemcollect, R.raw.bubblegot, R.raw.movergot, R.raw.bananagot,
			R.raw.destroy, R.raw.bubbledestroy, R.raw.ropecut, R.raw.buttonclick };

	static MediaPlayer _music;
	static SoundPool _effects;
	static final HashMap<Integer, Integer> _soundIds = new HashMap<Integer, Integer>();

	public static void init() {
		// At most four effects sound at once.
		_effects = new SoundPool.Builder().setMaxStreams(4).build();
		for (int rawId : EFFECTS)
			_soundIds.put(rawId, _effects.load(PickingMonkey.app, rawId, 1));
	}

	public static void playBackgroundMusic(int rawId) {
		if (_music != null)
			_music.release();
		_music = MediaPlayer.create(PickingMonkey.app, rawId);
		_music.setLooping(true);
		_music.start();
	}

	public static void pauseBackgroundMusic() {
		_music.pause();
	}

	public static void resumeBackgroundMusic() {
		_music.start();
	}

	public static void playEffect(int rawId) {
		_effects.play(_soundIds.get(rawId), 1, 1, 1, 0, 1);
	}
}
