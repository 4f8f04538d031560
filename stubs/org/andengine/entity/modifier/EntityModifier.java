// Stand-in for AndEngine's org.andengine.entity.modifier.EntityModifier: changes an entity over a duration and sets the end value when its time is up.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public abstract class EntityModifier {
	private final float duration;
	private float elapsed;
	private boolean finished;

	protected EntityModifier(float pDuration) {
		duration = pDuration;
	}

	public float getDuration() { return duration; }
	public boolean isFinished() { return finished; }

	public void reset() {
		elapsed = 0;
		finished = false;
	}

	// advances by up to pSecondsElapsed and returns the seconds used (less once the end is reached)
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		if (finished) {
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, duration - elapsed);
		elapsed += used;
		finished = elapsed >= duration;
		onSetValue(pEntity, finished ? 1 : elapsed / duration);
		return used;
	}

	// sets the value at pPercentage (0..1) of the way
	protected abstract void onSetValue(Entity pEntity, float pPercentage);
}
