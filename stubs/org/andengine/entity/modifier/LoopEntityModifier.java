// Stand-in for AndEngine's org.andengine.entity.modifier.LoopEntityModifier: repeats its modifier without end.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class LoopEntityModifier extends EntityModifier {
	private final EntityModifier modifier;

	public LoopEntityModifier(EntityModifier pModifier) {
		super(Float.POSITIVE_INFINITY);
		modifier = pModifier;
	}

	@Override
	public boolean isFinished() { return false; }

	@Override
	public void reset() { modifier.reset(); }

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		float left = pSecondsElapsed;
		while (left > 0) {
			final float used = modifier.onUpdate(left, pEntity);
			left -= used;
			if (modifier.isFinished()) {
				modifier.reset();
				if (used <= 0) {
					break;
				}
			}
		}
		return pSecondsElapsed;
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentage) {
	}
}
