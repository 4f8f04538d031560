// Stand-in for AndEngine's org.andengine.opengl.font.IFont: what a Text needs of its font (line height and width of a line).
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
	float getTextWidth(String pLine);
	void load();
	void unload();
}
