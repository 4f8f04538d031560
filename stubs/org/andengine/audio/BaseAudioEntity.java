// Stand-in for AndEngine's org.andengine.audio.BaseAudioEntity: what Sound and Music share. It keeps play
// state, volume and looping and plays nothing; a released one cannot be used.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private final String assetPath;
	private float volume = 1;
	private boolean looping, playing, released;

	protected BaseAudioEntity(String pAssetPath) {
		assetPath = pAssetPath;
	}

	private void assertNotReleased() {
		if (released) {
			throw new IllegalStateException(getClass().getSimpleName() + " already released: " + assetPath);
		}
	}

	public void play() {
		assertNotReleased();
		playing = true;
	}

	public void stop() {
		assertNotReleased();
		playing = false;
	}

	public void pause() {
		assertNotReleased();
		playing = false;
	}

	public void resume() {
		assertNotReleased();
		playing = true;
	}

	public void setLooping(boolean pLooping) {
		assertNotReleased();
		looping = pLooping;
	}

	public void setVolume(float pVolume) {
		assertNotReleased();
		volume = pVolume;
	}

	public void release() {
		playing = false;
		released = true;
	}
}
