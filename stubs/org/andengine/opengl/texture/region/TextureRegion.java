// Stand-in for AndEngine's org.andengine.opengl.texture.region.TextureRegion: a rectangle of a texture; a sprite takes its size.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion {
	private final ITexture texture;
	private final float x, y, width, height;

	public TextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight) {
		texture = pTexture;
		x = pX; y = pY; width = pWidth; height = pHeight;
	}

	public ITexture getTexture() { return texture; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
