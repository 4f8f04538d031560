// Stand-in for AndEngine's org.andengine.opengl.texture.ITexture: a texture that loads into and unloads from its TextureManager.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	void load();
	void unload();
}
