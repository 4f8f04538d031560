package ae.dornerix.gyokureikyu;

import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes sprites from the images under assets/, by the given path (e.g. "common/arrow.png").
 * Each image is loaded once and its texture region kept until resetAllTexture(); every call
 * returns a new sprite on the kept region. A missing image throws a RuntimeException.
 */
public class ResourceUtil {
	private static ResourceUtil self;
	private final MultiSceneActivity activity;
	// 読み込み済みのテクスチャ（パスごと）
	private final HashMap<String, ITexture> textures = new HashMap<String, ITexture>();
	private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	private ResourceUtil(MultiSceneActivity activity) {
		this.activity = activity;
	}

	// One instance per activity: a new activity gets a new instance.
	public static synchronized ResourceUtil getInstance(MultiSceneActivity activity) {
		if (self == null || self.activity != activity) {
			self = new ResourceUtil(activity);
		}
		return self;
	}

	private ITexture getTexture(String path) {
		ITexture texture = textures.get(path);
		if (texture == null) {
			try {
				texture = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), path);
			} catch (IOException e) {
				throw new RuntimeException("Failed to load texture: " + path, e);
			}
			texture.load();
			textures.put(path, texture);
		}
		return texture;
	}

	private TextureRegion getRegion(String path) {
		TextureRegion region = regions.get(path);
		if (region == null) {
			ITexture texture = getTexture(path);
			region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
			regions.put(path, region);
		}
		return region;
	}

	private TiledTextureRegion getTiledRegion(String path, int column, int row) {
		String key = path + "#" + column + "x" + row;
		TextureRegion region = regions.get(key);
		if (region == null) {
			region = new TiledTextureRegion(getTexture(path), column, row);
			regions.put(key, region);
		}
		return (TiledTextureRegion) region;
	}

	public Sprite getSprite(String path) {
		return new Sprite(0, 0, getRegion(path), activity.getVertexBufferObjectManager());
	}

	// 立ち絵などのイラスト
	public Sprite getSpriteIllust(String path) {
		return getSprite(path);
	}

	public ButtonSprite getButtonSprite(String normalPath, String pressedPath) {
		return new ButtonSprite(0, 0, getRegion(normalPath), getRegion(pressedPath),
				activity.getVertexBufferObjectManager());
	}

	public AnimatedSprite getAnimatedSprite(String path, int column, int row) {
		return new AnimatedSprite(0, 0, getTiledRegion(path, column, row),
				activity.getVertexBufferObjectManager());
	}

	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	// Unloads every texture and forgets every region; the next call loads the image again.
	public void resetAllTexture() {
		for (ITexture texture : textures.values()) {
			texture.unload();
		}
		textures.clear();
		regions.clear();
	}
}
