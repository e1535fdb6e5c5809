package com.taldevel.princess.cut.rope;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A rope from a fixed anchor to the banana: a Box2D rope joint as long as the distance at creation,
 * drawn with rope.png pieces under the layer's _ropeContainer.
 */
public class Rope extends CCNode {
	/** A touch this close to a rope, in pixels, cuts it. */
	static final float CUT_DISTANCE = 10.0f;
	static final float PIECE_LENGTH = 8.0f;

	GameLayer _layer;
	CGPoint _anchor;
	Body _anchorBody;
	Joint _joint;
	ArrayList<CCSprite> _pieces = new ArrayList<CCSprite>();

	public Rope(GameLayer layer, CGPoint anchor) {
		_layer = layer;
		_anchor = anchor;

		BodyDef def = new BodyDef();
		def.position.set(anchor.x / G.PTM_RATIO, anchor.y / G.PTM_RATIO);
		_anchorBody = layer.getWorld().createBody(def);

		RopeJointDef jointDef = new RopeJointDef();
		jointDef.bodyA = _anchorBody;
		jointDef.bodyB = layer.getBanana()._body;
		jointDef.localAnchorA.setZero();
		jointDef.localAnchorB.setZero();
		jointDef.maxLength = _anchorBody.getPosition().dst(jointDef.bodyB.getPosition());
		_joint = layer.getWorld().createJoint(jointDef);

		int count = Math.max(1, (int) (jointDef.maxLength * G.PTM_RATIO / PIECE_LENGTH));
		for (int i = 0; i < count; i++) {
			CCSprite piece = CCSprite.sprite("image/play/rope.png");
			layer._ropeContainer.addChild(piece);
			_pieces.add(piece);
		}
		update(0);
	}

	/** Lays the pieces along the line from the anchor to the banana. */
	public void update(float dt) {
		CGPoint end = _layer.getBanana().getPosition();
		float angle = (float) Math.toDegrees(Math.atan2(end.y - _anchor.y, end.x - _anchor.x));
		for (int i = 0; i < _pieces.size(); i++) {
			float t = (i + 0.5f) / _pieces.size();
			CCSprite piece = _pieces.get(i);
			piece.setPosition(_anchor.x + (end.x - _anchor.x) * t, _anchor.y + (end.y - _anchor.y) * t);
			piece.setRotation(90 - angle);
		}
	}

	/** True when pos lies on this rope and the rope still holds. */
	public boolean cutRope(CGPoint pos) {
		if (_joint == null)
			return false;
		CGPoint end = _layer.getBanana().getPosition();
		return Intersector.distanceSegmentPoint(_anchor.x, _anchor.y, end.x, end.y, pos.x, pos.y) < CUT_DISTANCE;
	}

	/** Frees the joint, the anchor body and the pieces; a second call does nothing. */
	public void remove() {
		if (_joint == null)
			return;
		_layer.getWorld().destroyJoint(_joint);
		_layer.getWorld().destroyBody(_anchorBody);
		_joint = null;
		for (CCSprite piece : _pieces)
			_layer._ropeContainer.removeChild(piece, true);
		_pieces.clear();
	}
}
