// Stand-in for AndEngine's org.andengine.opengl.texture.TextureOptions: the filtering a texture asks for (kept, not used).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(false);
	public static final TextureOptions BILINEAR = new TextureOptions(true);

	private final boolean bilinear;

	private TextureOptions(boolean pBilinear) {
		bilinear = pBilinear;
	}

}
