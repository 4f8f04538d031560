// Stand-in for AndEngine's org.andengine.opengl.texture.region.TiledTextureRegion: a texture cut into columns x rows tiles; its size is one tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion {
	private final int columns, rows;

	public TiledTextureRegion(ITexture pTexture, int pColumns, int pRows) {
		super(pTexture, 0, 0, (float) pTexture.getWidth() / pColumns, (float) pTexture.getHeight() / pRows);
		columns = pColumns;
		rows = pRows;
	}

}
