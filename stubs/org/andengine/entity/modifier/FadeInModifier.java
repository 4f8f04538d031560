// Stand-in for AndEngine's org.andengine.entity.modifier.FadeInModifier: alpha from 0 to 1.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class FadeInModifier extends EntityModifier {
	public FadeInModifier(float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValue(Entity pEntity, float p) {
		pEntity.setAlpha(p);
	}
}
