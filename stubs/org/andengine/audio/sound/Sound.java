// Stand-in for AndEngine's org.andengine.audio.sound.Sound: an audio entity its SoundManager holds until released.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	private final SoundManager soundManager;

	Sound(SoundManager pSoundManager, String pAssetPath) {
		super(pAssetPath);
		soundManager = pSoundManager;
	}

	@Override
	public void release() {
		super.release();
		soundManager.remove(this);
	}
}
