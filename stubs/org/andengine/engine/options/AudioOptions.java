// Stand-in for AndEngine's org.andengine.engine.options.AudioOptions: whether the game uses sound and music.
package org.andengine.engine.options;

public class AudioOptions {
	private boolean needsSound, needsMusic;

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		needsSound = pNeedsSound;
		return this;
	}

	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		needsMusic = pNeedsMusic;
		return this;
	}

	public boolean needsSound() { return needsSound; }
	public boolean needsMusic() { return needsMusic; }
}
