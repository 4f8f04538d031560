// Stand-in for AndEngine's org.andengine.entity.sprite.AnimatedSprite: one tile's size, steps its tile index by the frame durations.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * This stub extends Sprite and keeps the tile index privately; AndEngine's AnimatedSprite extends
 * TiledSprite, which exposes and draws the current tile.
 */
public class AnimatedSprite extends Sprite {
	private long[] durations;
	private int firstTile, currentTile, frame;
	private boolean loop, running;
	private long frameMillis;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		if (pLastTileIndex - pFirstTileIndex + 1 != pFrameDurations.length) {
			throw new IllegalArgumentException("frame durations do not match the tiles " + pFirstTileIndex + ".." + pLastTileIndex);
		}
		durations = pFrameDurations;
		firstTile = pFirstTileIndex;
		currentTile = pFirstTileIndex;
		loop = pLoop;
		frame = 0;
		frameMillis = 0;
		running = true;
	}


	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (running) {
			frameMillis += Math.round(pSecondsElapsed * 1000);
			while (running && frameMillis >= durations[frame]) {
				frameMillis -= durations[frame];
				if (frame + 1 < durations.length) {
					frame++;
				} else if (loop) {
					frame = 0;
				} else {
					running = false;
				}
				currentTile = firstTile + frame;
				if (durations[frame] <= 0) {
					break;
				}
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}
