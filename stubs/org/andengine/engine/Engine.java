// Stand-in for AndEngine's org.andengine.engine.Engine: ticks itself on the main Looper at 60 Hz once started; each tick runs the
// runOnUpdateThread queue, then the scene's update handlers, modifiers and entities with the elapsed seconds. Renders nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final long TICK_MILLIS = 16;

	private final EngineOptions engineOptions;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager soundManager = new SoundManager();
	private final MusicManager musicManager = new MusicManager();
	private final ArrayList<Runnable> updateThreadQueue = new ArrayList<Runnable>();
	/**
	 * Ticks are posted to the main Looper, so updates share the main thread, while AndEngine's
	 * Engine runs its updates on a separate UpdateThread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			handler.postDelayed(this, TICK_MILLIS);
			final long now = SystemClock.uptimeMillis();
			final float seconds = (now - lastTickMillis) / 1000f;
			lastTickMillis = now;
			onUpdate(seconds);
		}
	};
	private Scene scene;
	private boolean running;
	private long lastTickMillis;

	public Engine(EngineOptions pEngineOptions) {
		engineOptions = pEngineOptions;
	}

	public Scene getScene() { return scene; }
	public void setScene(Scene pScene) { scene = pScene; }
	public TextureManager getTextureManager() { return textureManager; }
	public FontManager getFontManager() { return fontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return vertexBufferObjectManager; }

	public SoundManager getSoundManager() {
		if (!engineOptions.getAudioOptions().needsSound()) {
			throw new IllegalStateException("Sound is not enabled: setNeedsSound(true) on the EngineOptions' AudioOptions");
		}
		return soundManager;
	}

	public MusicManager getMusicManager() {
		if (!engineOptions.getAudioOptions().needsMusic()) {
			throw new IllegalStateException("Music is not enabled: setNeedsMusic(true) on the EngineOptions' AudioOptions");
		}
		return musicManager;
	}

	// the work runs at the start of the next tick
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (updateThreadQueue) {
			updateThreadQueue.add(pRunnable);
		}
	}

	public void start() {
		if (!running) {
			running = true;
			lastTickMillis = SystemClock.uptimeMillis();
			handler.postDelayed(tick, TICK_MILLIS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	// one tick: the queued work, then the scene
	public void onUpdate(float pSecondsElapsed) {
		final ArrayList<Runnable> work;
		synchronized (updateThreadQueue) {
			work = new ArrayList<Runnable>(updateThreadQueue);
			updateThreadQueue.clear();
		}
		for (Runnable runnable : work) {
			runnable.run();
		}
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}
}
