// Stand-in for AndEngine's org.andengine.audio.sound.SoundFactory: opens the sound asset (a missing one throws IOException) and makes a Sound.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			in.read();
		}
		final Sound sound = new Sound(pSoundManager, pAssetPath);
		pSoundManager.add(sound);
		return sound;
	}
}
