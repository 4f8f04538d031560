// Stand-in for AndEngine's org.andengine.opengl.texture.TextureManager: holds the loaded textures.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
	private final ArrayList<ITexture> loaded = new ArrayList<ITexture>();

	/**
	 * Returns nothing, unlike AndEngine's, which reports whether it newly loaded.
	 */
	public void loadTexture(ITexture pTexture) {
		if (!loaded.contains(pTexture)) {
			loaded.add(pTexture);
		}
	}

	public void unloadTexture(ITexture pTexture) { loaded.remove(pTexture); }
}
