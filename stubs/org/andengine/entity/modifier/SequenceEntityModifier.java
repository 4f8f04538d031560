// Stand-in for AndEngine's org.andengine.entity.modifier.SequenceEntityModifier: runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier {
	private final EntityModifier[] modifiers;
	private int current;

	public SequenceEntityModifier(EntityModifier... pModifiers) {
		super(total(pModifiers));
		modifiers = pModifiers;
	}

	private static float total(EntityModifier[] pModifiers) {
		float sum = 0;
		for (EntityModifier modifier : pModifiers) {
			sum += modifier.getDuration();
		}
		return sum;
	}

	@Override
	public boolean isFinished() { return current >= modifiers.length; }

	@Override
	public void reset() {
		current = 0;
		for (EntityModifier modifier : modifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		float left = pSecondsElapsed;
		while (current < modifiers.length) {
			left -= modifiers[current].onUpdate(left, pEntity);
			if (!modifiers[current].isFinished()) {
				break;
			}
			current++;
		}
		return pSecondsElapsed - left;
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentage) {
	}
}
