// Stand-in for AndEngine's org.andengine.input.touch.TouchEvent: a touch at a scene point with its action.
package org.andengine.input.touch;

public class TouchEvent {
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	private final float x, y;
	private final int action;

	private TouchEvent(float pX, float pY, int pAction) {
		x = pX; y = pY; action = pAction;
	}

	public static TouchEvent obtain(float pX, float pY, int pAction) {
		return new TouchEvent(pX, pY, pAction);
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public int getAction() { return action; }
}
