// Stand-in for AndEngine's org.andengine.opengl.texture.bitmap.AssetBitmapTexture: an image asset, opened and decoded for its size.
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;

public class AssetBitmapTexture extends Texture {
	private final String assetPath;
	private final int width, height;

	public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath) throws IOException {
		super(pTextureManager);
		assetPath = pAssetPath;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + pAssetPath);
			}
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// Only the size is kept; AndEngine's texture uploads the decoded pixels to OpenGL when
			// loaded.
			bitmap.recycle();
		}
	}

	public String getAssetPath() { return assetPath; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
