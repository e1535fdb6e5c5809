package com.taldevel.princess.cut.rope;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the launcher activity as a device would, and plays it through the view's touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	PickingMonkey activity;
	View view;

	@Before
	public void start() {
		// The music tracks, as a device would decode them.
		for (int id : new int[] { R.raw.menu, R.raw.play })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.taldevel.princess.cut.rope/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(PickingMonkey.class).setup().get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void idle(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static CCNode shown() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	void touch(int action, CGPoint p) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, p.x, G.WIN_H - p.y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(CGPoint p) {
		touch(MotionEvent.ACTION_DOWN, p);
		touch(MotionEvent.ACTION_UP, p);
		idle(0.02f);
	}

	/** The shown screen's i-th menu button. */
	static CCNode button(int i) {
		List<CCNode> children = shown().getChildren();
		return children.get(children.size() - 1).getChildren().get(i);
	}

	/** Opens the level through G, then taps its button on the level select. */
	GameLayer play(int level) {
		G.saveGameLevel(Math.max(level, G.g_nGameLevel), false);
		CCDirector.sharedDirector().replaceScene(LevelSetLayer.scene());
		tap(button(level - 1).getPosition());
		return (GameLayer) shown();
	}

	void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A swipe that crosses the rope halfway between its anchor and the banana. */
	void cut(GameLayer layer, Rope rope) {
		CGPoint b = layer._banana.getPosition();
		touch(MotionEvent.ACTION_DOWN, CGPoint.zero());
		touch(MotionEvent.ACTION_MOVE, CGPoint.ccp((rope._anchor.x + b.x) / 2, (rope._anchor.y + b.y) / 2));
		touch(MotionEvent.ACTION_UP, CGPoint.zero());
	}

	void cutAll(GameLayer layer) {
		for (Rope rope : layer._ropes)
			cut(layer, rope);
	}

	static int plays(int rawId) {
		return shadowOf(SoundManager._effects).getResourcePlaybacks(rawId).size();
	}

	static int music() {
		return shadowOf(SoundManager._music).getSourceResId();
	}
}
