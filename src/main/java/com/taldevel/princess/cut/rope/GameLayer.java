/*
 * Runs one level of a rope-cutting puzzle. The constructor builds the HUD and sprites, creates a
 * Box2D world and a Banana, and then loadLevel resets all state and places the ropes, obstacles,
 * items, bubble, mover and monkey for the chosen level. Once loadLevel schedules update, each
 * frame steps the physics, updates every actor and tests the banana's position against obstacles,
 * items, pickups, the screen bounds and the monkey. Moving touches cut ropes and a touch on the
 * banana pops its bubble, both only while _run is true. A fail reloads the same level after a
 * delay, and reaching the monkey saves progress and switches to the game-over scene; the menu,
 * cocos2d actions and schedule calls reach methods by their string names, so renaming onPause,
 * onRestart, onHome, update, loadLevel or gameCompleted breaks them.
 */
package com.taldevel.princess.cut.rope;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameLayer extends CCLayer {

	/**
	 * Returns the smaller value; it is used only to pick the uniform _scale.
	 */
	float MIN(float a, float b) {
		return a > b ? b : a;
	}

	/**
	 * Box2D world stepped once per update. The bubble flips its gravity to point up, and initGame
	 * or a tap on the banana sets it back to pointing down.
	 */
	World _world;
	Banana _banana;
	Monkey _monkey;
	CCSprite _mover;
	CCSprite _bubble;
	CCSprite _ropeContainer;

	/**
	 * Three collectibles; visibility serves as their collected flag, because update only tests
	 * visible items and initGame shows them again.
	 */
	CCSprite _item1;
	CCSprite _item2;
	CCSprite _item3;

	/**
	 * Kept so that initGame and onPause can restart the same repeat-forever animations after
	 * stopAllActions halts them.
	 */
	CCAction _itemAction1;
	CCAction _itemAction2;
	CCAction _itemAction3;

	/**
	 * Three score icons filled left to right in collection order, not tied to a particular item.
	 */
	CCSprite _score1;
	CCSprite _score2;
	CCSprite _score3;

	/**
	 * Unlit and lit score frames; both cut the same 87x95 rectangle, divided by G.g_Rate, from
	 * their own textures.
	 */
	CCSpriteFrame _scoreFrame0;
	CCSpriteFrame _scoreFrame1;
	CCMenuItemToggle _pauseItem;
	/**
	 * Every obstacle added by loadLevel; update uses the list for movement and collision, and
	 * initGame removes each one from the layer.
	 */
	ArrayList<Obstacle> _obstacles = new ArrayList<Obstacle>();

	/**
	 * Ropes of the current level, advanced by update, cut in ccTouchesMoved and destroyed by
	 * initGame.
	 */
	ArrayList<Rope> _ropes = new ArrayList<Rope>();

	/**
	 * Items collected in the current attempt, from 0 to 3; initGame resets it.
	 */
	int _score;
	int _currentLevel;
	/**
	 * Uniform factor from the 320x480 layout to the screen: the smaller of the two axis ratios, so
	 * the layout fits in both directions. With G.WIN_W 480 and G.WIN_H 800 the ratios are 1.5 and
	 * 1.667, so _scale is 1.5.
	 */
	float _scale;

	/**
	 * Hit radii in layout units, scaled to pixels. update compares the sum of two radii with the
	 * distance between centres, so with _scale 1.5 the banana collects an item within 30 + 30 = 60
	 * pixels.
	 */
	float BANANA_R() {
		return (20.0f * _scale);
	}

	float ITEM_R() {
		return (20.0f * _scale);
	}

	float OBSTACLE_R() {
		return (30.0f * _scale);
	}

	float MONKEY_R() {
		return (30.0f * _scale);
	}

	/**
	 * Also sets the banana's angle to 0, so a reload starts it unrotated whatever angle it had
	 * when the last attempt ended.
	 */
	public void setBananaPos(float x, float y) {
		_banana.setSpritePosition(CGPoint.ccp(x, y));
		_banana.setSpriteAngle(0);
	}

	public void setMonkeyPos(float x, float y) {
		_monkey.setPosition(x, y);
	}

	public void setItemPos1(float x, float y) {
		_item1.setPosition(x, y);
	}

	public void setItemPos2(float x, float y) {
		_item2.setPosition(x, y);
	}

	public void setItemPos3(float x, float y) {
		_item3.setPosition(x, y);

	}

	/**
	 * Order matters: loadLevel calls initGame, which touches the menu toggle, score sprites,
	 * items, monkey, bubble, mover and banana, so createScreen and initPhysics must run first.
	 * Touch is enabled last, once a level is in place.
	 */
	GameLayer(int nLevel) {
		SoundManager.playBackgroundMusic(R.raw.play);
		_currentLevel = nLevel;

		_scale = MIN(G.WIN_W / 320.0f, G.WIN_H / 480.0f);

		createScreen();
		initPhysics();

		loadLevel();
		setIsTouchEnabled(true);
	}

	// Maps a coordinate of the 320x480 design layout to the screen
	float CONVX(float x) {
		// Centres the layout and scales offsets from its middle column: with G.WIN_W 480 and
		// _scale 1.5, x 160 maps to 240, x 0 to 0 and x 320 to 480.
		return (G.WIN_W * 0.5f + _scale * (x - 160.0f));
	}

	/**
	 * Same for y around the layout's middle row 240: with G.WIN_H 800 and _scale 1.5, y 240 maps
	 * to 400, y 0 to 40 and y 480 to 760, so a taller screen leaves margins above and below.
	 */
	float CONVY(float y) {
		return (G.WIN_H * 0.5f + _scale * (y - 240.0f));
	}

	/**
	 * Builds every sprite that lives as long as the layer; loadLevel only moves, shows or hides
	 * these, while ropes and obstacles are made per level. Z orders stack the background at 0, the
	 * rope sheet at 1, the bubble at 3, items, scores and mover at 4, and the menu and monkey
	 * sheet at 5; the banana at 6 and the particles at 10 are added later.
	 */
	public void createScreen() {
		CCSprite bg = CCSprite.sprite("image/play/game_bg.png");
		bg.setPosition(G.WIN_W * 0.5f, G.WIN_H * 0.5f);
		addChild(bg, 0);

		// The toggle calls onPause with itself as sender. Index 0 shows the pause images and index
		// 1 the resume images, and onPause reads that index to decide between pausing and
		// resuming.
		_pauseItem = CCMenuItemToggle.item(this, "onPause",
				CCMenuItemImage.item("image/play/pause1.png",
						"image/play/pause2.png"), CCMenuItemImage.item(
						"image/play/resume1.png", "image/play/resume2.png"));
		_pauseItem.setPosition(G.WIN_W * 0.67f, G.WIN_H * 0.9f);

		CCMenuItemImage restartItem = CCMenuItemImage.item(
				"image/play/restart1.png", "image/play/restart2.png", this,
				"onRestart");

		restartItem.setPosition(G.WIN_W * 0.80f, G.WIN_H * 0.9f);

		CCMenuItemImage homeItem = CCMenuItemImage.item(
				"image/play/home1.png", "image/play/home2.png", this, "onHome");
		homeItem.setPosition(G.WIN_W * 0.93f, G.WIN_H * 0.9f);

		CCMenu pMenu = CCMenu.menu(_pauseItem, restartItem, homeItem);
		// A menu origin of 0,0 makes the item positions above act as layer coordinates.
		pMenu.setPosition(0, 0);
		addChild(pMenu, 5);

		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("image/play/score0.png");
		_scoreFrame0 = CCSpriteFrame.frame(tex, CGRect.make(0, 0,87 / G.g_Rate, 95 / G.g_Rate), CGPoint.zero());
		tex = CCTextureCache.sharedTextureCache().addImage("image/play/score1.png");
		_scoreFrame1 = CCSpriteFrame.frame(tex,CGRect.make(0, 0,87 / G.g_Rate, 95 / G.g_Rate), CGPoint.zero());

		_score1 = CCSprite.sprite(_scoreFrame0);
		_score1.setPosition(G.WIN_W * 0.06f, G.WIN_H * 0.9f);
		addChild(_score1, 4);
		_score2 = CCSprite.sprite(_scoreFrame0);
		_score2.setPosition(G.WIN_W * 0.16f, G.WIN_H * 0.9f);
		addChild(_score2, 4);
		_score3 = CCSprite.sprite(_scoreFrame0);
		_score3.setPosition(G.WIN_W * 0.26f, G.WIN_H * 0.9f);
		addChild(_score3, 4);

		tex = CCTextureCache.sharedTextureCache().addImage("image/play/item_ani.png");
		ArrayList<CCSpriteFrame> itemFrames = new ArrayList<CCSpriteFrame>();
		// Cuts four frames from one horizontal strip; frame i starts at i*118/G.g_Rate, so frame 2
		// starts at 236/G.g_Rate.
		for (int i = 0; i < 4; i++) {
			CCSpriteFrame sp = CCSpriteFrame.frame(tex,CGRect.make(i * 118 / G.g_Rate,0, 118 / G.g_Rate, 118 / G.g_Rate),CGPoint.zero());
			itemFrames.add(sp);
		}

		// Each item gets its own animation with a slightly different delay per frame, 0.23, 0.24
		// and 0.25 seconds, so the three drift out of phase instead of animating together.
		CCAnimation motion = CCAnimation.animation("11", 0.23f, itemFrames);
		// Starts from a placeholder image; the running animation supplies the frames that are
		// actually shown.
		_item1 = CCSprite.sprite("null.png");
		addChild(_item1, 4);
		_itemAction1 = CCRepeatForever.action(CCAnimate.action(motion));
		_item1.runAction(_itemAction1);

		motion = CCAnimation.animation("22", 0.24f, itemFrames);
		_item2 = CCSprite.sprite("null.png");
		addChild(_item2, 4);
		_itemAction2 = CCRepeatForever.action(CCAnimate.action(motion));
		_item2.runAction(_itemAction2);

		_item3 = CCSprite.sprite("null.png");
		addChild(_item3, 4);
		motion = CCAnimation.animation("33", 0.25f, itemFrames);
		_itemAction3 = CCRepeatForever.action(CCAnimate.action(motion));
		_item3.runAction(_itemAction3);

		// Registers the monkey frames, then uses an invisible sheet anchored at its bottom-left
		// corner as the monkey's parent, so positions given to setMonkeyPos act like layer
		// coordinates.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"image/play/monkey.plist");
		CCSprite monkeySheet = CCSprite.sprite("image/play/monkey.png");

		addChild(monkeySheet, 5);
		monkeySheet.setAnchorPoint(0, 0);
		monkeySheet.setOpacity(0);

		_monkey = new Monkey();
		// Sizes the monkey to the whole texture that holds monkey_idle0.png, starting from its
		// corner at 0,0.
		CCSpriteFrame sp = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("monkey_idle0.png");
		tex = sp.getTexture();
		_monkey.setTexture(tex);
		_monkey.setTextureRect(CGRect.make(0,0,tex.getContentSize().width,tex.getContentSize().height));

		monkeySheet.addChild(_monkey);

		_mover = CCSprite.sprite("image/play/mover.png");
		addChild(_mover, 4);

		_bubble = CCSprite.sprite("image/play/bubble.png");
		addChild(_bubble, 3);

		// Invisible rope sprite at z 1, below the obstacles and items.
		_ropeContainer = CCSprite.sprite("image/play/rope.png");
		_ropeContainer.setAnchorPoint(0, 0);
		_ropeContainer.setOpacity(0);
		addChild(_ropeContainer, 1);
	}

	/**
	 * Gravity points down with magnitude G.GRAVITY_RATE, and continuous physics is enabled for
	 * fast-moving bodies.
	 */
	public void initPhysics() {
		_world = new World(new Vector2(0, -G.GRAVITY_RATE), true);
		_world.setContinuousPhysics(true);

		// The banana is added at z 6, so it draws above every other sprite except the particles.
		_banana = new Banana(this);
		addChild(_banana, 6);
	}

	/**
	 * Returns the layer to a blank level: score, items, monkey, banana, bubble and mover are
	 * reset, ropes and obstacles are destroyed and gravity points down. It sets _run to true at
	 * the start, but nothing runs until loadLevel schedules update again.
	 */
	public void initGame() {
		_run = true;

		// Stops update while the level is torn down. loadLevel schedules it again at the end.
		// Stopping the layer's actions drops a reload or a win queued by the last attempt.
		unscheduleAllSelectors();
		stopAllActions();
		// Shows the pause image again in case the last attempt ended while the game was paused.
		_pauseItem.setSelectedIndex(0);

		_score = 0;
		_score1.setDisplayFrame(_scoreFrame0);
		_score2.setDisplayFrame(_scoreFrame0);
		_score3.setDisplayFrame(_scoreFrame0);

		_item1.setVisible(true);
		_item2.setVisible(true);
		_item3.setVisible(true);
		// Stopping the actions first prevents a second copy of each action from running on an item
		// that was still animating.
		_item1.stopAllActions();
		_item2.stopAllActions();
		_item3.stopAllActions();
		_item1.runAction(_itemAction1);
		_item2.runAction(_itemAction2);
		_item3.runAction(_itemAction3);

		_monkey.setRotation(0);
		_monkey.setMoving(false);
		_monkey.setAni(0);

		_banana.reset();

		// Hidden by default; only levels that call setBubblePos or setMoverPos show them again,
		// and showing them is what arms their checks in update.
		_bubble.setVisible(false);
		_mover.setVisible(false);

		// Each rope gets remove() before it leaves the layer; clearing the list afterwards keeps
		// update and ccTouchesMoved from seeing old ropes.
		for (int k = 0; k < _ropes.size(); k++) {
			Rope rope = _ropes.get(k);
			rope.remove();
			removeChild(rope, true);
		}
		_ropes.clear();
		for (int k = 0; k < _obstacles.size(); k++) {
			Obstacle obs = _obstacles.get(k);
			removeChild(obs, true);
		}
		_obstacles.clear();
		// A bubble caught in the last attempt flips gravity upward, so gravity is set back to
		// pointing down here.
		_world.setGravity(new Vector2(0, -G.GRAVITY_RATE));

	}

	/**
	 * Calls initGame first, then places the level's pieces in 320x480 layout units through CONVX
	 * and CONVY, and schedules update again at the end. A level number with no case leaves the
	 * reset scene with no ropes or obstacles; sprites that a case does not mention keep their
	 * previous positions.
	 */
	public void loadLevel() {
		initGame();

		// load level data

		switch (_currentLevel) {
		case 1:
			setBananaPos(CONVX(160), CONVY(300));
			addRope(CONVX(160), CONVY(420));
			setItemPos1(CONVX(160), CONVY(230));
			setItemPos2(CONVX(160), CONVY(180));
			setItemPos3(CONVX(160), CONVY(130));
			// Two moving obstacles start together at the centre at layout y 90 and head to
			// opposite edges.
			addMovingObstacle(CGPoint.ccp(CONVX(160), CONVY(90)),
					CGPoint.ccp(CONVX(320), CONVY(90)));
			addMovingObstacle(CGPoint.ccp(CONVX(160), CONVY(90)),
					CGPoint.ccp(0, CONVY(90)));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 2:
			setBananaPos(CONVX(50), CONVY(300));
			setItemPos1(CONVX(90), CONVY(220));
			setItemPos2(CONVX(240), CONVY(260));
			setItemPos3(CONVX(240), CONVY(110));
			addRope(CONVX(64), CONVY(405));
			addRope(CONVX(160), CONVY(405));
			addRope(CONVX(256), CONVY(405));
			addMovingObstacle(CGPoint.ccp(0, CONVY(90)),
					CGPoint.ccp(CONVX(320), CONVY(90)));

			setMonkeyPos(CONVX(180), CONVY(30));
			break;
		case 3:
			setBananaPos(CONVX(250), CONVY(340));
			setItemPos1(CONVX(100), CONVY(290));
			setItemPos2(CONVX(100), CONVY(210));
			setItemPos3(CONVX(200), CONVY(65));
			addRope(CONVX(128), CONVY(405));
			addRope(CONVX(256), CONVY(405));
			addRope(CONVX(192), CONVY(210));
			addMovingObstacle(CGPoint.ccp(0, CONVY(120)),
					CGPoint.ccp(CONVX(320), CONVY(100)));

			setMonkeyPos(CONVX(280), CONVY(30));
			break;
		case 4:
			setBananaPos(CONVX(160), CONVY(360));
			setItemPos1(CONVX(160), CONVY(260));
			setItemPos2(CONVX(160), CONVY(90));
			setItemPos3(CONVX(85), CONVY(200));
			addRope(CONVX(160), CONVY(455));
			addRope(CONVX(40), CONVY(350));
			addRope(CONVX(280), CONVY(350));
			addRope(CONVX(176), CONVY(250));
			addRope(CONVX(150), CONVY(450));

			setMonkeyPos(CONVX(220), CONVY(30));
			break;
		case 5:
			setBananaPos(CONVX(70), CONVY(230));
			setItemPos1(CONVX(80), CONVY(180));
			setItemPos2(CONVX(240), CONVY(280));
			setItemPos3(CONVX(240), CONVY(110));
			addRope(CONVX(80), CONVY(440));
			addRope(CONVX(208), CONVY(230));
			setBubblePos(CONVX(80), CONVY(130));

			setMonkeyPos(CONVX(224), CONVY(36));
			break;
		case 6:
			setBananaPos(CONVX(160), CONVY(320));
			setItemPos1(CONVX(160), CONVY(420));
			setItemPos2(CONVX(160), CONVY(200));
			setItemPos3(CONVX(160), CONVY(120));
			addRope(CONVX(80), CONVY(360));
			addRope(CONVX(240), CONVY(360));
			setBubblePos(CONVX(160), CONVY(200));

			setMonkeyPos(CONVX(160), CONVY(36));
			break;
		case 7:
			setBananaPos(CONVX(266), CONVY(350));
			setItemPos1(CONVX(200), CONVY(420));
			setItemPos2(CONVX(125), CONVY(280));
			setItemPos3(CONVX(160), CONVY(140));
			addRope(CONVX(160), CONVY(470));
			addRope(CONVX(274), CONVY(420));
			addRope(CONVX(80), CONVY(300));
			addRope(CONVX(228), CONVY(200));
			setBubblePos(CONVX(160), CONVY(140));

			setMonkeyPos(CONVX(192), CONVY(40));
			break;
		case 8:
			setBananaPos(CONVX(145), CONVY(140));
			setItemPos1(CONVX(170), CONVY(70));
			setItemPos2(CONVX(170), CONVY(340));
			setItemPos3(CONVX(90), CONVY(200));
			addRope(CONVX(128), CONVY(380));
			addRope(CONVX(274), CONVY(200));
			addRope(CONVX(64), CONVY(70));
			setBubblePos(CONVX(170), CONVY(70));

			// The monkey sits near the top at layout y 440, with the banana starting below it and
			// the bubble placed on item 1 at (170,70).
			setMonkeyPos(CONVX(190), CONVY(440));
			break;
		case 9:
			setBananaPos(CONVX(50), CONVY(300));
			setItemPos1(CONVX(185), CONVY(220));
			setItemPos2(CONVX(140), CONVY(260));
			setItemPos3(CONVX(250), CONVY(160));
			addRope(CONVX(64), CONVY(420));
			addRope(CONVX(182), CONVY(420));
			addRope(CONVX(274), CONVY(420));
			addRope(CONVX(64), CONVY(160));
			addObstacle(CONVX(64), CONVY(120));
			addMovingObstacle(CGPoint.ccp(0, CONVY(90)),
					CGPoint.ccp(CONVX(320), CONVY(160)));
			addObstacle(CONVX(256), CONVY(260));

			setMonkeyPos(CONVX(280), CONVY(80));
			break;
		case 10:
			setBananaPos(CONVX(100), CONVY(390));
			setItemPos1(CONVX(90), CONVY(260));
			setItemPos2(CONVX(90), CONVY(200));
			setItemPos3(CONVX(255), CONVY(350));
			addRope(CONVX(32), CONVY(460));
			addRope(CONVX(160), CONVY(460));
			addRope(CONVX(160), CONVY(300));
			addObstacle(CONVX(32), CONVY(370));
			addObstacle(CONVX(160), CONVY(370));

			// A row of six small obstacles 19.2 layout units apart, from x 192 to 288, each scaled
			// by 1/G.g_Rate; update scales their hit radius by the same factor.
			addObstacle(CONVX(192), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(211.2f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(230.4f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(249.6f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(268.8f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(288), CONVY(420), 1 / G.g_Rate);
			setBubblePos(CONVX(250), CONVY(160));

			setMonkeyPos(CONVX(250), CONVY(30));
			break;
		case 11:
			setBananaPos(CONVX(140), CONVY(300));
			setItemPos1(CONVX(190), CONVY(250));
			setItemPos2(CONVX(160), CONVY(450));
			setItemPos3(CONVX(160), CONVY(100));
			addRope(CONVX(32), CONVY(380));
			addRope(CONVX(192), CONVY(380));
			addRope(CONVX(96), CONVY(200));
			addRope(CONVX(268.8f), CONVY(160));
			addObstacle(CONVX(35), CONVY(280));
			setBubblePos(CONVX(190), CONVY(250));

			setMonkeyPos(CONVX(180), CONVY(30));
			break;
		case 12:
			setBananaPos(CONVX(160), CONVY(280));
			setItemPos1(CONVX(100), CONVY(220));
			setItemPos2(CONVX(25), CONVY(170));
			setItemPos3(CONVX(140), CONVY(170));
			addRope(CONVX(32), CONVY(320));
			addRope(CONVX(288), CONVY(320));
			setMoverPos(CONVX(140), CONVY(240));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 13:
			setBananaPos(CONVX(220), CONVY(380));
			setItemPos1(CONVX(140), CONVY(220));
			setItemPos2(CONVX(140), CONVY(170));
			setItemPos3(CONVX(260), CONVY(140));
			addRope(CONVX(140), CONVY(440));
			addRope(CONVX(220), CONVY(240));
			addObstacle(CONVX(80), CONVY(280));
			setMoverPos(CONVX(140), CONVY(240));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 14:
			setBananaPos(CONVX(220), CONVY(350));
			setItemPos1(CONVX(280), CONVY(230));
			setItemPos2(CONVX(170), CONVY(130));
			setItemPos3(CONVX(80), CONVY(340));
			addRope(CONVX(160), CONVY(440));
			addRope(CONVX(160), CONVY(260));
			addRope(CONVX(290), CONVY(380));
			setBubblePos(CONVX(80), CONVY(160));

			setMonkeyPos(CONVX(60), CONVY(30));
			break;
		case 15:
			setBananaPos(CONVX(160), CONVY(320));
			setItemPos1(CONVX(160), CONVY(440));
			setItemPos2(CONVX(160), CONVY(230));
			setItemPos3(CONVX(160), CONVY(160));
			addRope(CONVX(32), CONVY(400));
			addRope(CONVX(32), CONVY(270));
			addRope(CONVX(288), CONVY(400));
			addRope(CONVX(288), CONVY(270));
			addObstacle(CONVX(80), CONVY(320));
			addObstacle(CONVX(80), CONVY(220));
			addObstacle(CONVX(240), CONVY(320));
			addObstacle(CONVX(240), CONVY(220));
			setBubblePos(CONVX(160), CONVY(160));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 16:
			setBananaPos(CONVX(150), CONVY(340));
			setItemPos1(CONVX(70), CONVY(270));
			setItemPos2(CONVX(260), CONVY(360));
			setItemPos3(CONVX(40), CONVY(130));
			addRope(CONVX(32), CONVY(400));
			addRope(CONVX(256), CONVY(440));
			addRope(CONVX(192), CONVY(200));
			setBubblePos(CONVX(40), CONVY(130));

			setMonkeyPos(CONVX(30), CONVY(30));
			break;
		case 17:
			setBananaPos(CONVX(260), CONVY(290));
			setItemPos1(CONVX(130), CONVY(240));
			setItemPos2(CONVX(100), CONVY(160));
			setItemPos3(CONVX(100), CONVY(330));
			addRope(CONVX(176), CONVY(300));
			addRope(CONVX(274), CONVY(400));
			addObstacle(CONVX(40), CONVY(140));

			setMoverPos(CONVX(100), CONVY(440));
			setBubblePos(CONVX(100), CONVY(160));
			setMonkeyPos(CONVX(160), CONVY(24));
			break;
		case 18:
			setBananaPos(CONVX(160), CONVY(300));
			setItemPos1(CONVX(160), CONVY(250));
			setItemPos2(CONVX(160), CONVY(170));
			setItemPos3(CONVX(160), CONVY(40));
			addRope(CONVX(32), CONVY(400));
			addRope(CONVX(32), CONVY(300));
			addRope(CONVX(32), CONVY(200));
			addRope(CONVX(288), CONVY(400));
			addRope(CONVX(288), CONVY(300));
			addRope(CONVX(288), CONVY(200));
			addObstacle(CONVX(80), CONVY(380));
			addObstacle(CONVX(80), CONVY(280));
			addObstacle(CONVX(80), CONVY(180));
			addObstacle(CONVX(240), CONVY(380));
			addObstacle(CONVX(240), CONVY(280));
			addObstacle(CONVX(240), CONVY(180));
			setBubblePos(CONVX(160), CONVY(40));

			setMonkeyPos(CONVX(160), CONVY(432));
			break;
		case 19:
			setBananaPos(CONVX(220), CONVY(350));
			setItemPos1(CONVX(280), CONVY(230));
			setItemPos2(CONVX(170), CONVY(130));
			setItemPos3(CONVX(80), CONVY(340));
			addRope(CONVX(160), CONVY(440));
			addRope(CONVX(160), CONVY(260));
			addRope(CONVX(290), CONVY(380));
			setBubblePos(CONVX(80), CONVY(160));

			setMonkeyPos(CONVX(60), CONVY(30));
			break;
		case 20:
			setBananaPos(CONVX(100), CONVY(390));
			setItemPos1(CONVX(90), CONVY(260));
			setItemPos2(CONVX(90), CONVY(200));
			setItemPos3(CONVX(255), CONVY(350));
			addRope(CONVX(32), CONVY(460));
			addRope(CONVX(160), CONVY(460));
			addRope(CONVX(160), CONVY(300));
			addObstacle(CONVX(32), CONVY(370));
			addObstacle(CONVX(160), CONVY(370));
			addObstacle(CONVX(192), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(211.2f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(230.4f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(249.6f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(268.8f), CONVY(420), 1 / G.g_Rate);
			addObstacle(CONVX(288), CONVY(420), 1 / G.g_Rate);
			setBubblePos(CONVX(250), CONVY(160));

			setMonkeyPos(CONVX(250), CONVY(30));
			break;
		case 21:
			setBananaPos(CONVX(160), CONVY(300));
			addRope(CONVX(160), CONVY(420));

			setBananaPos(CONVX(150), CONVY(340));
			setItemPos1(CONVX(70), CONVY(270));
			addRope(CONVX(32), CONVY(400));
			addRope(CONVX(256), CONVY(440));
			addRope(CONVX(192), CONVY(200));

			setBubblePos(CONVX(140), CONVY(230));

			setItemPos2(CONVX(160), CONVY(400));
			setItemPos3(CONVX(220), CONVY(130));
			addMovingObstacle(CGPoint.ccp(CONVX(320), CONVY(90)),
					CGPoint.ccp(0, CONVY(90)));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 22:
			setBananaPos(CONVX(160), CONVY(350));
			setItemPos1(CONVX(120), CONVY(400));
			setItemPos2(CONVX(25), CONVY(170));
			setItemPos3(CONVX(140), CONVY(170));
			addRope(CONVX(32), CONVY(320));
			setBubblePos(CONVX(30), CONVY(210));
			addRope(CONVX(288), CONVY(320));
			setMoverPos(CONVX(140), CONVY(240));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 23:
			setBananaPos(CONVX(160), CONVY(320));
			setItemPos1(CONVX(160), CONVY(440));
			setItemPos2(CONVX(160), CONVY(230));
			setItemPos3(CONVX(160), CONVY(160));
			addRope(CONVX(32), CONVY(400));
			addRope(CONVX(32), CONVY(270));
			addRope(CONVX(288), CONVY(400));
			addRope(CONVX(288), CONVY(270));
			addObstacle(CONVX(80), CONVY(320));
			addObstacle(CONVX(80), CONVY(220));
			addObstacle(CONVX(240), CONVY(320));
			addObstacle(CONVX(240), CONVY(220));
			setBubblePos(CONVX(160), CONVY(160));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 24:
			setBananaPos(CONVX(140), CONVY(340));
			setItemPos1(CONVX(190), CONVY(340));
			setItemPos2(CONVX(140), CONVY(170));
			setItemPos3(CONVX(180), CONVY(230));
			addRope(CONVX(96), CONVY(350));
			addRope(CONVX(268.8f), CONVY(350));
			addObstacle(CONVX(35), CONVY(280));
			setBubblePos(CONVX(190), CONVY(250));

			addRope(CONVX(100), CONVY(320));
			addRope(CONVX(220), CONVY(320));
			setMoverPos(CONVX(140), CONVY(240));

			setMonkeyPos(CONVX(160), CONVY(30));
			break;
		case 25:
			setBananaPos(CONVX(266), CONVY(350));
			setItemPos1(CONVX(200), CONVY(420));
			setItemPos2(CONVX(125), CONVY(280));
			setItemPos3(CONVX(160), CONVY(140));
			addRope(CONVX(160), CONVY(450));
			addRope(CONVX(274), CONVY(420));
			addRope(CONVX(60), CONVY(250));
			addRope(CONVX(274), CONVY(250));
			addMovingObstacle(CGPoint.ccp(0, CONVY(90)),
					CGPoint.ccp(CONVX(320), CONVY(160)));
			setBubblePos(CONVX(160), CONVY(140));

			setMoverPos(CONVX(140), CONVY(240));

			setMonkeyPos(CONVX(192), CONVY(40));
			break;
		case 26:
			setBananaPos(CONVX(160), CONVY(300));
			setItemPos1(CONVX(160), CONVY(250));
			setItemPos2(CONVX(160), CONVY(170));
			setItemPos3(CONVX(160), CONVY(40));
			addRope(CONVX(32), CONVY(400));
			addRope(CONVX(32), CONVY(300));
			addRope(CONVX(32), CONVY(200));
			addRope(CONVX(288), CONVY(400));
			addRope(CONVX(288), CONVY(300));
			addRope(CONVX(288), CONVY(200));

			addMovingObstacle(CGPoint.ccp(0, CONVY(390)),
					CGPoint.ccp(CONVX(320), CONVY(390)));

			addObstacle(CONVX(80), CONVY(280));
			addObstacle(CONVX(80), CONVY(180));
			addObstacle(CONVX(240), CONVY(280));
			addObstacle(CONVX(240), CONVY(180));
			setBubblePos(CONVX(160), CONVY(40));

			setMoverPos(CONVX(160), CONVY(360));

			setMonkeyPos(CONVX(160), CONVY(456));
			break;
		}

		// Schedules update by its name; initGame unscheduled it, so without this call the level
		// would stay frozen.
		schedule("update");
	}

	/**
	 * The Rope receives the layer and its anchor point; keeping it in _ropes is what lets update
	 * advance it, ccTouchesMoved cut it and initGame destroy it.
	 */
	public void addRope(float x, float y) {
		Rope rope = new Rope(this, CGPoint.ccp(x, y));
		_ropes.add(rope);
	}

	/**
	 * Adds a fixed obstacle at z 3; update takes its hit radius as OBSTACLE_R times the sprite's
	 * scale.
	 */
	Obstacle addObstacle(float x, float y) {
		Obstacle obs = new Obstacle();
		obs.setPosition(x, y);

		addChild(obs, 3);

		_obstacles.add(obs);
		return obs;
	}

	/**
	 * With scale 0.5 and _scale 1, the banana hits this obstacle within 20 + 15 = 35 pixels.
	 */
	Obstacle addObstacle(float x, float y, float scale) {
		Obstacle obs = addObstacle(x, y);
		obs.setScale(scale);
		return obs;
	}

	/**
	 * Passes both endpoints to Obstacle.setMoving and sets no position itself; the layer then
	 * calls obs.update every frame.
	 */
	Obstacle addMovingObstacle(CGPoint f, CGPoint t) {
		Obstacle obs = new Obstacle();
		obs.setMoving(f, t);
		addChild(obs, 3);
		_obstacles.add(obs);
		return obs;
	}

	Obstacle addMovingObstacle(CGPoint f, CGPoint t, float scale) {
		Obstacle obs = addMovingObstacle(f, t);
		obs.setScale(scale);
		return obs;
	}

	/**
	 * Making the sprite visible is what arms the mover pickup, because update only checks visible
	 * pickups.
	 */
	public void setMoverPos(float x, float y) {
		_mover.setVisible(true);
		_mover.setPosition(x, y);
	}

	/**
	 * Making the bubble visible arms its pickup check in update; initGame hides it for levels that
	 * do not call this.
	 */
	public void setBubblePos(float x, float y) {
		_bubble.setVisible(true);
		_bubble.setPosition(x, y);
	}

	/**
	 * Plays the sound, bursts 60 particles at the item, hides it so update will not count it
	 * again, and lights the next score icon. The icons follow collection order, so collecting
	 * _item3 first lights _score1; a _score above 3 changes no icon.
	 */
	public void gotItem(CCSprite pItem) {
		SoundManager.playEffect(R.raw.itemcollect);

		CCParticleSystem particles = new Particles(60);
		particles.setPosition(pItem.getPosition());
		addChild(particles, 10);

		pItem.setVisible(false);

		_score++;

		switch (_score) {
		case 1:
			_score1.setDisplayFrame(_scoreFrame1);
			break;
		case 2:
			_score2.setDisplayFrame(_scoreFrame1);
			break;
		case 3:
			_score3.setDisplayFrame(_scoreFrame1);
			break;
		}
	}

	/**
	 * Empty override; the layer draws nothing of its own, and its children are still drawn.
	 */
	public void draw() {
	}

	/**
	 * Runs every frame once loadLevel schedules it. Physics and every actor advance even while
	 * _run is false, so after a fail the banana keeps moving until the reload; the game checks
	 * below run only while _run is true.
	 */
	public void update(float dt) {
		// Advances the Box2D world by the frame time, with 10 velocity iterations and 20 position
		// iterations.
		_world.step(dt, 10, 20);

		_banana.update(dt);
		_monkey.update(dt);

		for (int k = 0; k < _ropes.size(); k++) {
			Rope rope = _ropes.get(k);
			rope.update(dt);
		}
		for (int k = 0; k < _obstacles.size(); k++) {
			Obstacle obs = _obstacles.get(k);
			obs.update(dt);
		}

		if (_run) {
			CGPoint pos = _banana.getPosition();

			// Going below 0 or above 1.25 times G.WIN_H fails the attempt. With G.WIN_H 800 the
			// upper limit is 1000, so a bubble can carry the banana a little past the top before
			// the fail.
			if (pos.y < 0 || pos.y > G.WIN_H * 1.25) {
				gameFailed();
			} else {
				// Obstacles are tested first and a hit returns at once, so a banana touching an
				// obstacle and an item in the same frame collects nothing. The hit distance is
				// BANANA_R plus OBSTACLE_R times the obstacle's scale: with _scale 1 and obstacle
				// scale 1 that is 20 + 30 = 50 pixels.
				for (int i = 0; i < _obstacles.size(); i++) {
					Obstacle obs = _obstacles.get(i);
					float distance = CGPoint.ccpDistance(pos, obs.getPosition());
					if (distance < (BANANA_R() + OBSTACLE_R()
							* obs.getScale())) {
						_banana.setVisible(false);
						gameFailed();
						return;
					}
				}

				// Visibility doubles as the collected flag, so each item scores at most once per
				// attempt; all three can be collected in the same frame.
				if (_item1.getVisible()
						&& CGPoint.ccpDistance(pos, _item1.getPosition()) < (BANANA_R() + ITEM_R())) {
					gotItem(_item1);
				}
				if (_item2.getVisible()
						&& CGPoint.ccpDistance(pos, _item2.getPosition()) < (BANANA_R() + ITEM_R())) {
					gotItem(_item2);
				}
				if (_item3.getVisible()
						&& CGPoint.ccpDistance(pos, _item3.getPosition()) < (BANANA_R() + ITEM_R())) {
					gotItem(_item3);
				}

				// Catching the bubble turns gravity to point up and marks the banana, until a
				// touch in ccTouchesBegan pops it.
				if (_bubble.getVisible()
						&& CGPoint.ccpDistance(pos, _bubble.getPosition()) < BANANA_R()
								+ ITEM_R()) {
					SoundManager.playEffect(R.raw.bubblegot);
					_world.setGravity(new Vector2(0, G.GRAVITY_RATE));
					_banana.setBubble(true);
					_bubble.setVisible(false);
				}

				// The mover pickup disappears and switches the monkey into moving mode.
				if (_mover.getVisible()
						&& CGPoint.ccpDistance(pos, _mover.getPosition()) < (BANANA_R() + ITEM_R())) {
					SoundManager.playEffect(R.raw.movergot);
					_mover.setVisible(false);
					_monkey.setMoving(true);
				}

				// Reaching the monkey clears _run at once so this block cannot fire twice;
				// gameCompleted then runs 1.5 seconds later, called by its name.
				if (CGPoint.ccpDistance(pos, _monkey.getPosition()) < (BANANA_R() + MONKEY_R())) {
					SoundManager.playEffect(R.raw.bananagot);
					_run = false;
					_banana.setVisible(false);
					_monkey.setAni(1);

					CCFiniteTimeAction seq = CCSequence.actions(
							CCDelayTime.action(1.5f),
							CCCallFunc.action(this, "gameCompleted"));
					runAction(seq);
				}
			}
		}
	}

	/**
	 * Runs once per attempt, because update only calls it while _run is true and it clears _run.
	 * It queues loadLevel on the layer after 3 seconds and then calls showInterstitialAds on
	 * PickingMonkey.app.
	 */
	public void gameFailed() {
		SoundManager.playEffect(R.raw.destroy);
		_run = false;
		_monkey.setAni(2);

		CCFiniteTimeAction seq = CCSequence.actions(CCDelayTime.action(3.0f),
				CCCallFunc.action(this, "loadLevel"));

		runAction(seq);
		PickingMonkey.app.showInterstitialAds();
	}

	/**
	 * Saves this level's score of 0 to 3 through G.saveLevelScore, turns the monkey to -90
	 * degrees, may unlock the next level, then fades over 0.5 seconds to the game-over scene for
	 * this level and score.
	 */
	public void gameCompleted() {
		G.saveLevelScore(_currentLevel, _score, true);
		_monkey.setRotation(-90);

		// The next level is unlocked only when the player finishes their furthest level and it is
		// below the last one. For example, with G.g_nGameLevel at 5, finishing level 5 saves 6, but
		// replaying level 3 saves nothing.
		if (G.g_nGameLevel < LevelSetLayer.LEVEL_COUNT
				&& G.g_nGameLevel == _currentLevel)
			G.saveGameLevel(_currentLevel + 1, false);

		CCScene pScene = GameOverLayer.scene(_currentLevel, _score);
		pScene = CCFadeTransition.transition(0.5f, pScene);
		CCDirector.sharedDirector().replaceScene(pScene);
	}

	/**
	 * True while an attempt is live. initGame and resuming set it; a fail, a win or pausing clears
	 * it. It gates the checks in update and both touch handlers.
	 */
	boolean _run;

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!_run) {
			return false;
		}
		CGPoint pos = CGPoint.ccp(event.getX(), event.getY());
		pos = CCDirector.sharedDirector().convertToGL(pos);

		if (_banana.isBubble()) {
			if (_banana.getBoundingBox().contains(pos.x, pos.y)) {
				SoundManager.playEffect(R.raw.bubbledestroy);
				_banana.setBubble(false);
				_world.setGravity(new Vector2(0, -G.GRAVITY_RATE));
			}
		}
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!_run) {
			return false;
		}
		boolean cut = false;
		for (int i = 0; i < event.getPointerCount(); ++i) {
			CGPoint pos = CGPoint.ccp(event.getX(i), event.getY(i));
			pos = CCDirector.sharedDirector().convertToGL(pos);

			for (int k = 0; k < _ropes.size(); k++) {
				Rope rope = _ropes.get(k);
				cut = rope.cutRope(pos);
				if (cut) {
					rope.remove();
					SoundManager.playEffect(R.raw.ropecut);
					break;
				}
			}
		}
		return true;
	}

	/**
	 * The toggle has already switched when this runs, so index 1 means pause was just pressed:
	 * update stops, _run clears so touches are ignored, and the item and monkey animations halt.
	 * Index 0 resumes: update is scheduled again, the stored item actions run again, and the
	 * monkey is given -1 through setAni.
	 */
	public void onPause(Object sender) {
		SoundManager.playEffect(R.raw.buttonclick);

		if (((CCMenuItemToggle) sender).selectedIndex() == 1) {
			unschedule("update");
			_run = false;
			_item1.stopAllActions();
			_item2.stopAllActions();
			_item3.stopAllActions();
			_monkey.stopAllActions();
		} else {
			schedule("update");
			_run = true;
			_item1.runAction(_itemAction1);
			_item2.runAction(_itemAction2);
			_item3.runAction(_itemAction3);
			_monkey.setAni(-1);
		}
	}

	/**
	 * Stops update and rebuilds the current level; loadLevel's call to initGame also drops any
	 * pending reload or win.
	 */
	public void onRestart(Object pSender) {
		SoundManager.playEffect(R.raw.buttonclick);

		unschedule("update");
		loadLevel();
	}

	/**
	 * Switches back to the menu music before leaving for the level selection.
	 */
	public void onHome(Object pSender) {
		SoundManager.playEffect(R.raw.buttonclick);
		SoundManager.playBackgroundMusic(R.raw.menu);
		keyBackClicked();
	}

	/**
	 * Fades over 0.5 seconds to LevelSetLayer's scene; onHome also ends up here.
	 */
	public void keyBackClicked() {
		CCScene pScene = LevelSetLayer.scene();
		pScene = CCFadeTransition.transition(0.5f, pScene);
		CCDirector.sharedDirector().replaceScene(pScene);
	}

	/**
	 * Wraps a new layer for nLevel in a scene. The constructor has already started the music and
	 * loaded the level, so the scene is ready to show.
	 */
	public static CCScene scene(int nLevel) {
		CCScene scene = CCScene.node();
		GameLayer layer = new GameLayer(nLevel);
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Accessors that give code outside the layer the physics world and the banana.
	 */
	public World getWorld() {
		return _world;
	}

	public Banana getBanana() {
		return _banana;
	}
}
