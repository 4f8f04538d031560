// Stand-in for AndEngine's org.andengine.audio.sound.Sound: keeps play state, volume and looping; plays nothing. A released sound cannot play.
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager soundManager;
	private final String assetPath;
	private float volume = 1;
	private boolean looping, playing, released;
	private int playCount;

	Sound(SoundManager pSoundManager, String pAssetPath) {
		soundManager = pSoundManager;
		assetPath = pAssetPath;
	}

	private void assertNotReleased() {
		if (released) {
			throw new IllegalStateException("Sound already released: " + assetPath);
		}
	}

	public String getAssetPath() { return assetPath; }
	public float getVolume() { return volume; }
	public boolean isLooping() { return looping; }
	public boolean isPlaying() { return playing; }
	public boolean isReleased() { return released; }

	public void play() {
		assertNotReleased();
		playing = true;
		playCount++;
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
		soundManager.remove(this);
	}
}
