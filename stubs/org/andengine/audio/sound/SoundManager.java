// Stand-in for AndEngine's org.andengine.audio.sound.SoundManager: holds the sounds made; releasePool() releases every one.
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
	private final ArrayList<Sound> sounds = new ArrayList<Sound>();

	void add(Sound pSound) { sounds.add(pSound); }
	void remove(Sound pSound) { sounds.remove(pSound); }

	public void releasePool() {
		for (Sound sound : new ArrayList<Sound>(sounds)) {
			sound.release();
		}
	}
}
