/*
 * The Android activity that starts the game. onCreate publishes itself in app, attaches the
 * cocos2d director to a plain view, reads the window size into G, and loads saved progress and
 * sounds. It then runs the level select with the menu music. Pause and resume pass through to the
 * director and the music.
 */
package com.taldevel.princess.cut.rope;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

import ads.InterstitialAd;

/** The launcher: it sets the engine going on a view and shows the level select. */
public class PickingMonkey extends Activity {
	public static PickingMonkey app;

	InterstitialAd _interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first, because G.loadGameData and SoundManager.init below read app.
		app = this;

		View view = new View(this);
		setContentView(view);
		CCDirector director = CCDirector.sharedDirector();
		director.attachInView(view);
		G.WIN_W = director.winSize().width;
		G.WIN_H = director.winSize().height;
		G.loadGameData();

		SoundManager.init();
		_interstitialAd = new InterstitialAd();

		SoundManager.playBackgroundMusic(R.raw.menu);
		director.runWithScene(LevelSetLayer.scene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
		SoundManager.pauseBackgroundMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		SoundManager.resumeBackgroundMusic();
	}

	/** The back key leaves the play screen for the level select, as its home button does. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The running scene's first child is its layer, since each scene() here adds exactly one.
		CCNode layer = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		if (keyCode == KeyEvent.KEYCODE_BACK && layer instanceof GameLayer) {
			SoundManager.playBackgroundMusic(R.raw.menu);
			((GameLayer) layer).keyBackClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showInterstitialAds() {
		_interstitialAd.show();
	}
}
