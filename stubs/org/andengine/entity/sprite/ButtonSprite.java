// Stand-in for AndEngine's org.andengine.entity.sprite.ButtonSprite: pressed on ACTION_DOWN, calls its OnClickListener on ACTION_UP inside.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite {
	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	/**
	 * This region is kept but never shown; AndEngine's ButtonSprite switches to the pressed region
	 * while pressed.
	 */
	private final TextureRegion pressedTextureRegion;
	private OnClickListener onClickListener;
	private boolean pressed;

	public ButtonSprite(float pX, float pY, TextureRegion pNormalTextureRegion, TextureRegion pPressedTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
		pressedTextureRegion = pPressedTextureRegion;
	}

	public void setOnClickListener(OnClickListener pOnClickListener) { onClickListener = pOnClickListener; }
	// the region shown now: the pressed one while pressed

	@Override
	public boolean onAreaTouched(TouchEvent pTouchEvent, float pLocalX, float pLocalY) {
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			pressed = true;
			break;
		case TouchEvent.ACTION_MOVE:
			pressed = pressed && contains(pTouchEvent.getX(), pTouchEvent.getY());
			break;
		case TouchEvent.ACTION_UP:
			final boolean click = pressed && contains(pTouchEvent.getX(), pTouchEvent.getY());
			pressed = false;
			if (click && onClickListener != null) {
				onClickListener.onClick(this, pLocalX, pLocalY);
			}
			break;
		default:
			pressed = false;
		}
		// There is no enabled state here, unlike AndEngine's ButtonSprite.
		return true;
	}
}
