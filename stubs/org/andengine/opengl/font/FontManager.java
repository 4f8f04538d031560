// Stand-in for AndEngine's org.andengine.opengl.font.FontManager: holds the loaded fonts.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
	private final ArrayList<IFont> loaded = new ArrayList<IFont>();

	public void loadFont(IFont pFont) {
		if (!loaded.contains(pFont)) {
			loaded.add(pFont);
		}
	}

	public void unloadFont(IFont pFont) { loaded.remove(pFont); }
}
