// Stand-in for the cocos2d engine's node: it keeps a node's state, its z-ordered children, its
// scheduled selectors and its actions, and draws nothing. CCDirector ticks the running scene.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	protected CGSize contentSize = CGSize.make(0, 0);
	protected float scale = 1, rotation;
	protected boolean visible = true;
	/**
	 * Tag starts at 0 here, while cocos2d starts it at kCCNodeTagInvalid, which is -1.
	 */
	protected int tag, zOrder;
	protected CCNode parent;
	protected final ArrayList<CCNode> children = new ArrayList<CCNode>();
	final ArrayList<String> selectors = new ArrayList<String>();
	final ArrayList<CCAction> actions = new ArrayList<CCAction>();

	/** Calls the target's public method of that name with the given arguments, as a selector. */
	public static void perform(Object target, String selector, Object... args) {
		try {
			for (Method m : target.getClass().getMethods()) {
				if (m.getName().equals(selector) && m.getParameterCount() == args.length) {
					m.invoke(target, args);
					return;
				}
			}
			throw new IllegalArgumentException("no method " + selector);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		child.zOrder = z;
		child.parent = this;
		children.add(i, child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		child.parent = null;
		// Cleanup here stops only this child's own actions and selectors; cocos2d's cleanup also
		// reaches its descendants.
		if (cleanup) {
			child.stopAllActions();
			child.unscheduleAllSelectors();
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScale() {
		return scale;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int t) {
		tag = t;
	}

	public int getTag() {
		return tag;
	}

	/** The content rectangle, scaled about the anchor, in the parent's coordinates. */
	public CGRect getBoundingBox() {
		// Rotation is ignored here, unlike cocos2d, whose box covers the rotated content.
		float w = contentSize.width * scale, h = contentSize.height * scale;
		return CGRect.make(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.start(this);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void schedule(String selector) {
		if (!selectors.contains(selector))
			selectors.add(selector);
	}

	public void unschedule(String selector) {
		selectors.remove(selector);
	}

	public void unscheduleAllSelectors() {
		selectors.clear();
	}

	/** One frame: the scheduled selectors, then the actions, then the children. */
	void tick(float dt) {
		for (String selector : new ArrayList<String>(selectors))
			if (selectors.contains(selector))
				perform(this, selector, dt);
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (actions.contains(action)) {
				action.step(dt);
				if (action.isDone())
					actions.remove(action);
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children))
			child.tick(dt);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
