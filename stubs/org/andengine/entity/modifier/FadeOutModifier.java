// Stand-in for AndEngine's org.andengine.entity.modifier.FadeOutModifier: alpha from 1 to 0.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class FadeOutModifier extends EntityModifier {
	public FadeOutModifier(float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValue(Entity pEntity, float p) {
		pEntity.setAlpha(1 - p);
	}
}
