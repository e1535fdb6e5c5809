/*
 * Keeps a banana sprite and a dynamic Box2D circle in step. The constructor builds the body in the
 * layer's world and adds a bubble child sprite. The setters push the sprite's place and angle into
 * the body, and update copies the body's pose back onto the sprite each frame. Positions convert
 * through G.PTM_RATIO.
 */
package com.taldevel.princess.cut.rope;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** The banana: a dynamic Box2D circle in the layer's world that the sprite follows. */
public class Banana extends CCSprite {
	Body _body;
	CCSprite _bubbleSprite;
	boolean _bubble;

	public Banana(GameLayer layer) {
		super("image/play/banana.png");
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		_body = layer.getWorld().createBody(def);
		CircleShape shape = new CircleShape();
		// The radius is in metres: a radius of 16 pixels becomes 16 / 32 = 0.5.
		shape.setRadius(layer.BANANA_R() / G.PTM_RATIO);
		_body.createFixture(shape, 1.0f);
		shape.dispose();

		_bubbleSprite = CCSprite.sprite("image/play/bubble.png");
		_bubbleSprite.setPosition(getContentSize().width * 0.5f, getContentSize().height * 0.5f);
		addChild(_bubbleSprite);
		reset();
	}

	public void setSpritePosition(CGPoint pos) {
		setPosition(pos);
		// Moves the body straight to the new place and keeps its angle; its velocity is left as it
		// was.
		_body.setTransform(pos.x / G.PTM_RATIO, pos.y / G.PTM_RATIO, _body.getAngle());
	}

	public void setSpriteAngle(float angle) {
		setRotation(angle);
		// cocos2d rotation is clockwise degrees and Box2D angles are counter-clockwise radians,
		// hence the sign flip: 90 becomes about -1.571.
		_body.setTransform(_body.getPosition(), -angle * MathUtils.degreesToRadians);
	}

	public void update(float dt) {
		Vector2 pos = _body.getPosition();
		setPosition(pos.x * G.PTM_RATIO, pos.y * G.PTM_RATIO);
		setRotation(-_body.getAngle() * MathUtils.radiansToDegrees);
	}

	/** Shown, without a bubble and at rest. */
	public void reset() {
		setVisible(true);
		setBubble(false);
		_body.setLinearVelocity(0, 0);
		_body.setAngularVelocity(0);
		_body.setAwake(true);
	}

	public void setBubble(boolean bubble) {
		_bubble = bubble;
		_bubbleSprite.setVisible(bubble);
	}

	public boolean isBubble() {
		return _bubble;
	}
}
