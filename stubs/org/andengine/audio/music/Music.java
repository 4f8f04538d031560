// Stand-in for AndEngine's org.andengine.audio.music.Music: keeps play state, volume and looping; plays nothing. A released music cannot play.
package org.andengine.audio.music;

public class Music {
	private final MusicManager musicManager;
	private final String assetPath;
	private float volume = 1;
	private boolean looping, playing, released;

	Music(MusicManager pMusicManager, String pAssetPath) {
		musicManager = pMusicManager;
		assetPath = pAssetPath;
	}

	private void assertNotReleased() {
		if (released) {
			throw new IllegalStateException("Music already released: " + assetPath);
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
		musicManager.remove(this);
	}
}
