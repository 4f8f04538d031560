// Stand-in for AndEngine's org.andengine.opengl.font.BitmapFont: reads an AngelCode .fnt asset (text form) for line height and advances.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.andengine.opengl.texture.TextureManager;

public class BitmapFont implements IFont {
	private final HashMap<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private float lineHeight;

	// a missing or unreadable asset fails with a RuntimeException, as on a device
	public BitmapFont(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("common ")) {
					lineHeight = value(line, "lineHeight");
				} else if (line.startsWith("char ")) {
					advances.put(value(line, "id"), value(line, "xadvance"));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to load BitmapFont: " + pAssetPath, e);
		}
	}

	private static int value(String pLine, String pKey) {
		for (String field : pLine.split("\\s+")) {
			if (field.startsWith(pKey + "=")) {
				return Integer.parseInt(field.substring(pKey.length() + 1).replace("\"", ""));
			}
		}
		return 0;
	}

	public float getLineHeight() { return lineHeight; }

	public float getTextWidth(String pLine) {
		float width = 0;
		for (int i = 0; i < pLine.length(); i++) {
			final Integer advance = advances.get((int) pLine.charAt(i));
			width += advance == null ? 0 : advance;
		}
		return width;
	}

	/**
	 * These are empty here; AndEngine's BitmapFont loads its page textures on load and frees them
	 * on unload.
	 */
	public void load() {
	}

	public void unload() {
	}

	public void unloadTextures() {
	}
}
