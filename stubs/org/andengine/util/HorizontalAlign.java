// Stand-in for AndEngine's org.andengine.util.HorizontalAlign: how a Text's lines align.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
