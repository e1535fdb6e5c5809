// Stand-in for the cocos2d engine's director: it attaches to a plain view, runs one scene at a
// time, ticks it about 60 times a second on the main Looper and hands the view's touches to the
// scene's touch-enabled layers. Nothing is rendered.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	static final CCDirector shared = new CCDirector();
	Context context;
	CGSize winSize;
	CCScene runningScene;
	Handler handler;
	long lastTime;

	final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTime) / 1000.0f;
			lastTime = now;
			handler.postDelayed(this, 16);
			if (runningScene != null)
				((CCNode) runningScene).tick(dt);
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public void attachInView(View view) {
		context = view.getContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
		handler = new Handler(Looper.getMainLooper());
		view.setOnTouchListener((v, event) -> onTouch(event));
	}

	public CGSize winSize() {
		return winSize;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	public void replaceScene(CCScene scene) {
		runningScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** From the view's top-left origin to GL's bottom-left one. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize.height - p.y);
	}

	public void pause() {
		handler.removeCallbacks(frame);
	}

	public void resume() {
		pause();
		lastTime = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	boolean onTouch(MotionEvent event) {
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		collectLayers(runningScene, layers);
		for (CCLayer layer : layers) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			default:
				layer.ccTouchesEnded(event);
			}
		}
		return true;
	}

	void collectLayers(CCNode node, ArrayList<CCLayer> layers) {
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode child : node.children)
			collectLayers(child, layers);
	}
}
