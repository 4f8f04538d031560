// Stand-in for AndEngine's org.andengine.audio.music.MusicFactory: opens the music asset (a missing one throws IOException) and makes a Music.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			in.read();
		}
		final Music music = new Music(pMusicManager, pAssetPath);
		pMusicManager.add(music);
		return music;
	}
}
