// Stand-in for AndEngine's org.andengine.opengl.font.Font: keeps typeface, size and colour; a wide (CJK) character is one size wide, others half.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager fontManager;
	private final ITexture texture;
	private final Typeface typeface;
	private final float size;
	private final boolean antiAlias;
	private final int color;

	public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		fontManager = pFontManager;
		texture = pTexture;
		typeface = pTypeface;
		size = pSize;
		antiAlias = pAntiAlias;
		color = pColor;
	}

	public ITexture getTexture() { return texture; }
	public Typeface getTypeface() { return typeface; }
	/**
	 * Line height is the font size here; AndEngine's Font takes it from the typeface's ascent and
	 * descent.
	 */
	public float getLineHeight() { return size; }

	public float getTextWidth(String pLine) {
		float width = 0;
		for (int i = 0; i < pLine.length(); i++) {
			width += pLine.charAt(i) >= 0x2E80 ? size : size / 2;
		}
		return width;
	}

	public void load() {
		texture.load();
		fontManager.loadFont(this);
	}

	public void unload() {
		texture.unload();
		fontManager.unloadFont(this);
	}
}
