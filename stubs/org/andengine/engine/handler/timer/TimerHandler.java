// Stand-in for AndEngine's org.andengine.engine.handler.timer.TimerHandler: calls back once its seconds have passed (again every period when auto-reset).
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float timerSeconds;
	private final boolean autoReset;
	private final ITimerCallback timerCallback;
	private float secondsElapsed;
	private boolean triggered;

	public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		timerSeconds = pTimerSeconds;
		autoReset = pAutoReset;
		timerCallback = pTimerCallback;
	}


	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (autoReset) {
			secondsElapsed += pSecondsElapsed;
			while (secondsElapsed >= timerSeconds) {
				secondsElapsed -= timerSeconds;
				triggered = true;
				timerCallback.onTimePassed(this);
				// A zero or negative period fires once per update here; AndEngine's auto-reset
				// loop has no such stop and never ends.
				if (timerSeconds <= 0) {
					break;
				}
			}
		} else if (!triggered) {
			secondsElapsed += pSecondsElapsed;
			if (secondsElapsed >= timerSeconds) {
				triggered = true;
				timerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		secondsElapsed = 0;
		triggered = false;
	}
}
