/*
 * Shows one fixed line on the usual background for the subclasses, then returns to MenuScene. The
 * constructor stores the line before calling init, which centres it at y 460 and listens for
 * touches. A touch or a back-key press leads to toMenuSceneExe, whose flag lets it run once. It
 * stops touch input, posts the teardown and the new MenuScene to the update thread, and clears the
 * image cache straight away.
 */
package ae.dornerix.gyokureikyu;

import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;

/**
 * A scene that shows one line and goes back to MenuScene on a tap or the back key
 * (EndScene, DataBackup, DataRestore).
 */
abstract class NoticeScene extends KeyListenScene implements IOnSceneTouchListener {

	private final String line;
	private BitmapTextureAtlas droidFontTexture1;
	private Font fontWhite;
	private Sprite bgImg;
	private boolean toMenuFlg = false;

	NoticeScene(MultiSceneActivity activity, String line) {
		super(activity);
		// init reads line, so it must be set first.
		this.line = line;
		init();
	}

	@Override
	public void init() {
		logD(getClass().getSimpleName() + "_init");
		droidFontTexture1 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR);
		fontWhite = FontFactory.create(getBaseActivity().getFontManager(), droidFontTexture1,
				getBaseActivity().getResourceUtil().getTypeface(), 24, true, Color.rgb(255, 255, 255));
		fontWhite.load();
		bgImg = getBaseActivity().getResourceUtil().getSprite("bg/initial.png");
		bgImg.setPosition(0, 0);
		attachChild(bgImg);
		Text text = new Text(0, 0, fontWhite, line, new TextOptions(HorizontalAlign.LEFT),
				getBaseActivity().getVertexBufferObjectManager());
		placeToCenterX(text, 460);
		attachChild(text);
		setOnSceneTouchListener(this);
	}

	@Override
	public void prepareSoundAndMusic() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// Only ACTION_DOWN is handled, so the key's release does not act again.
		if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			toMenuSceneExe();
			return true;
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touch) {
		// Any touch action counts, so a move or release after the first press reaches the flag
		// check.
		toMenuSceneExe();
		return true;
	}

	// 一度だけメニューへ戻る
	private void toMenuSceneExe() {
		if (toMenuFlg) {
			return;
		}
		toMenuFlg = true;
		// Stops any further touches reaching this scene.
		setOnSceneTouchListener(null);
		getBaseActivity().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				droidFontTexture1.unload();
				fontWhite.unload();
				bgImg.dispose();
				KeyListenScene scene = new MenuScene(getBaseActivity());
				getBaseActivity().getEngine().setScene(scene);
				getBaseActivity().appendScene(scene);
			}
		});
		// This runs on the calling thread before the posted runnable, so the new MenuScene loads
		// its images afresh.
		ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
	}

	private void logD(String text) {
		Log.d("Debug", text);
	}
}
