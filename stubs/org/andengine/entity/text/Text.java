// Stand-in for AndEngine's org.andengine.entity.text.Text: keeps its text; its size is measured with its font (widest line x lines).
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final IFont font;
	private final TextOptions textOptions;
	private CharSequence text;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		font = pFont;
		textOptions = pTextOptions;
		setText(pText);
	}

	public CharSequence getText() { return text; }

	/**
	 * There is no length cap here; AndEngine's Text throws OutOfCharactersException past the
	 * character count it was built with.
	 */
	public void setText(CharSequence pText) {
		text = pText.toString();
		final String[] lines = text.toString().split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, font.getTextWidth(line));
		}
		setSize(width, lines.length * font.getLineHeight());
	}

	@Override
	public String toString() { return "Text[" + text + "]"; }
}
