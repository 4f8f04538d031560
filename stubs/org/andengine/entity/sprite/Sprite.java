// Stand-in for AndEngine's org.andengine.entity.sprite.Sprite: keeps state, takes the size of its texture region, renders nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	private final TextureRegion textureRegion;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		textureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() { return textureRegion; }
}
