// Stand-in for AndEngine's org.andengine.entity.scene.Scene: the root entity, its touch areas and touch dispatch; renders nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<Entity> touchAreas = new ArrayList<Entity>();
	private IOnSceneTouchListener onSceneTouchListener;

	public void registerTouchArea(Entity pTouchArea) { touchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(Entity pTouchArea) { return touchAreas.remove(pTouchArea); }
	public ArrayList<Entity> getTouchAreas() { return touchAreas; }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { onSceneTouchListener = pListener; }

	// Touch entry point (scene coordinates). The registered touch areas under the point are asked
	// top-most first (highest z-index; among equal ones the last registered); the first that takes
	// the touch ends it. Otherwise the scene's IOnSceneTouchListener gets it.
	public boolean onSceneTouchEvent(TouchEvent pTouchEvent) {
		final float x = pTouchEvent.getX(), y = pTouchEvent.getY();
		final ArrayList<Entity> hits = new ArrayList<Entity>();
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			if (touchAreas.get(i).contains(x, y)) {
				hits.add(touchAreas.get(i));
			}
		}
		hits.sort((a, b) -> Integer.compare(b.getZIndex(), a.getZIndex()));
		for (Entity area : hits) {
			if (area.onAreaTouched(pTouchEvent, x - area.getSceneX(), y - area.getSceneY())) {
				return true;
			}
		}
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pTouchEvent);
	}
}
