// Stand-in for AndEngine's org.andengine.engine.options.EngineOptions: keeps the screen settings and the AudioOptions.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * Only AudioOptions can be read back; AndEngine's also returns camera, orientation and resolution
 * policy.
 */
public class EngineOptions {
	private final boolean fullscreen;
	private final ScreenOrientation screenOrientation;
	private final IResolutionPolicy resolutionPolicy;
	private final Camera camera;
	private final AudioOptions audioOptions = new AudioOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
		fullscreen = pFullscreen;
		screenOrientation = pScreenOrientation;
		resolutionPolicy = pResolutionPolicy;
		camera = pCamera;
	}

	public AudioOptions getAudioOptions() { return audioOptions; }
}
