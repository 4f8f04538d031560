// Stand-in for AndEngine's org.andengine.opengl.texture.Texture: a texture that loads into and unloads from
// its TextureManager; its subclasses give the size.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	private final TextureManager textureManager;

	protected Texture(TextureManager pTextureManager) {
		textureManager = pTextureManager;
	}

	public void load() {
		textureManager.loadTexture(this);
	}

	public void unload() {
		textureManager.unloadTexture(this);
	}
}
