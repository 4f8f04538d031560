// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas: an empty texture of a given size.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final TextureManager textureManager;
	private final int width, height;
	private boolean loaded;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		textureManager = pTextureManager;
		width = pWidth;
		height = pHeight;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public boolean isLoaded() { return loaded; }

	public void load() {
		textureManager.loadTexture(this);
		loaded = true;
	}

	public void unload() {
		textureManager.unloadTexture(this);
		loaded = false;
	}
}
