// Stand-in for AndEngine's org.andengine.entity.modifier.MoveModifier: moves linearly from (fromX, fromY) to (toX, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class MoveModifier extends EntityModifier {
	private final float fromX, toX, fromY, toY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration);
		fromX = pFromX; toX = pToX; fromY = pFromY; toY = pToY;
	}

	@Override
	protected void onSetValue(Entity pEntity, float p) {
		pEntity.setPosition(fromX + (toX - fromX) * p, fromY + (toY - fromY) * p);
	}
}
