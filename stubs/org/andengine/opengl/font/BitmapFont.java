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
	private final TextureManager textureManager;
	private final String assetPath;
	private final HashMap<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private float lineHeight;
	private boolean loaded, texturesLoaded;

	// a missing or unreadable asset fails with a RuntimeException, as on a device
	public BitmapFont(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath) {
		textureManager = pTextureManager;
		assetPath = pAssetPath;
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

	public String getAssetPath() { return assetPath; }
	public float getLineHeight() { return lineHeight; }
	public boolean isLoaded() { return loaded; }

	public float getTextWidth(String pLine) {
		float width = 0;
		for (int i = 0; i < pLine.length(); i++) {
			final Integer advance = advances.get((int) pLine.charAt(i));
			width += advance == null ? 0 : advance;
		}
		return width;
	}

	public void load() {
		loaded = true;
		texturesLoaded = true;
	}

	public void unload() { loaded = false; }
	public void unloadTextures() { texturesLoaded = false; }
}
