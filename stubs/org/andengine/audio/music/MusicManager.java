// Stand-in for AndEngine's org.andengine.audio.music.MusicManager: holds the music made.
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
	private final ArrayList<Music> musics = new ArrayList<Music>();

	void add(Music pMusic) { musics.add(pMusic); }
	void remove(Music pMusic) { musics.remove(pMusic); }
}
