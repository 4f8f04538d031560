// Stand-in for AndEngine's org.andengine.entity.text.TextOptions: keeps a Text's alignment.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	private final HorizontalAlign horizontalAlign;

	public TextOptions(HorizontalAlign pHorizontalAlign) {
		horizontalAlign = pHorizontalAlign;
	}

}
