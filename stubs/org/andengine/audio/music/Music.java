// Stand-in for AndEngine's org.andengine.audio.music.Music: an audio entity its MusicManager holds until released.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private final MusicManager musicManager;

	Music(MusicManager pMusicManager, String pAssetPath) {
		super(pAssetPath);
		musicManager = pMusicManager;
	}

	@Override
	public void release() {
		super.release();
		musicManager.remove(this);
	}
}
