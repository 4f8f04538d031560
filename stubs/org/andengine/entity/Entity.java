// Stand-in for AndEngine's org.andengine.entity.Entity: keeps the entity tree and its state, renders nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifier;
import org.andengine.input.touch.TouchEvent;

public class Entity {
	private float x, y, width, height;
	private float alpha = 1, red = 1, green = 1, blue = 1, scale = 1;
	private boolean visible = true, disposed;
	/**
	 * An untagged entity reports -1 here; AndEngine's Entity starts with IEntity.TAG_INVALID,
	 * which is Integer.MIN_VALUE.
	 */
	private int zIndex, tag = -1;
	private Entity parent;
	private final ArrayList<Entity> children = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<EntityModifier> modifiers = new ArrayList<EntityModifier>();

	public Entity() {
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		x = pX; y = pY; width = pWidth; height = pHeight;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public void setY(float pY) { y = pY; }
	public void setPosition(float pX, float pY) { x = pX; y = pY; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public void setWidth(float pWidth) { width = pWidth; }
	public void setSize(float pWidth, float pHeight) { width = pWidth; height = pHeight; }
	public void setAlpha(float pAlpha) { alpha = pAlpha; }
	public int getZIndex() { return zIndex; }
	public void setZIndex(int pZIndex) { zIndex = pZIndex; }
	public int getTag() { return tag; }
	public void setTag(int pTag) { tag = pTag; }
	public void setScale(float pScale) { scale = pScale; }
	public void setColor(float pRed, float pGreen, float pBlue) { red = pRed; green = pGreen; blue = pBlue; }
	public void dispose() { disposed = true; }

	// position on the scene: own position plus every parent's
	public float getSceneX() { return parent == null ? x : parent.getSceneX() + x; }
	public float getSceneY() { return parent == null ? y : parent.getSceneY() + y; }

	// hit test on the scene, the size scaled about the entity's centre
	public boolean contains(float pSceneX, float pSceneY) {
		final float w = width * scale, h = height * scale;
		final float left = getSceneX() + (width - w) / 2, top = getSceneY() + (height - h) / 2;
		return pSceneX >= left && pSceneX <= left + w && pSceneY >= top && pSceneY <= top + h;
	}

	// a registered touch area receives touches here; true when it took the touch
	public boolean onAreaTouched(TouchEvent pTouchEvent, float pLocalX, float pLocalY) {
		return false;
	}

	public boolean hasParent() { return parent != null; }
	public int getChildCount() { return children.size(); }
	public Entity getChildByIndex(int pIndex) { return children.get(pIndex); }

	public void attachChild(Entity pEntity) {
		if (pEntity.parent != null) {
			throw new IllegalStateException("the entity already has a parent: " + pEntity);
		}
		children.add(pEntity);
		pEntity.parent = this;
	}

	public boolean detachChild(Entity pEntity) {
		if (pEntity.parent != this || !children.remove(pEntity)) {
			return false;
		}
		pEntity.parent = null;
		return true;
	}

	public boolean detachSelf() {
		return parent != null && parent.detachChild(this);
	}

	// stable sort by z-index: among equal z-indexes the attach order stays
	public void sortChildren() {
		Collections.sort(children, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { updateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return updateHandlers.remove(pUpdateHandler); }
	public void registerEntityModifier(EntityModifier pModifier) { modifiers.add(pModifier); }
	public void clearEntityModifiers() { modifiers.clear(); }

	// one engine tick: own update handlers, then modifiers, then the children
	public void onUpdate(float pSecondsElapsed) {
		// Update handlers run before entity modifiers here; AndEngine's Entity updates its entity
		// modifiers first and its update handlers after them.
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			if (updateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (EntityModifier modifier : new ArrayList<EntityModifier>(modifiers)) {
			if (modifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					modifiers.remove(modifier);
				}
			}
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			if (child.parent == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}
}
