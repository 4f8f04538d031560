// Stand-in for AndEngine's org.andengine.ui.activity.BaseGameActivity: an Activity that owns the Engine and hands out its managers.
package org.andengine.ui.activity;

import android.app.Activity;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract EngineOptions onCreateEngineOptions();

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public SoundManager getSoundManager() { return mEngine.getSoundManager(); }
	public MusicManager getMusicManager() { return mEngine.getMusicManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mEngine != null) {
			mEngine.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mEngine != null) {
			mEngine.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// This only stops the Engine; AndEngine's activity also destroys the Engine and its
		// resources here.
		if (mEngine != null) {
			mEngine.stop();
		}
		super.onDestroy();
	}
}
