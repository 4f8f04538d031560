// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas: an empty texture of a given size.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture {
	private final int width, height;

	/**
	 * TextureOptions is ignored here; AndEngine applies its filtering.
	 */
	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		super(pTextureManager);
		width = pWidth;
		height = pHeight;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
