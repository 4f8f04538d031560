package ae.dornerix.gyokureikyu;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;

/**
 * The base of every scene of the game. It keeps the activity and prepares the sounds and music
 * when it is built, so that init() finds them; each scene calls init() itself. The activity hands
 * key events to the latest scene through dispatchKeyEvent.
 */
public abstract class KeyListenScene extends Scene {
	// 画面の幅
	private static final float SCREEN_WIDTH = 540;
	private final MultiSceneActivity baseActivity;

	public KeyListenScene(MultiSceneActivity baseActivity) {
		super();
		this.baseActivity = baseActivity;
		prepareSoundAndMusic();
	}

	public MultiSceneActivity getBaseActivity() {
		return baseActivity;
	}

	// 初期化
	public abstract void init();

	// サウンドとBGMの準備
	public abstract void prepareSoundAndMusic();

	// キーイベント
	public abstract boolean dispatchKeyEvent(KeyEvent e);

	// Centres the entity on the 540 px width, at the given y.
	public void placeToCenterX(Entity entity, float y) {
		entity.setPosition(SCREEN_WIDTH / 2 - entity.getWidth() / 2, y);
	}

	/**
	 * For "throw rethrow$(t);": a RuntimeException is returned as it is and an Error is thrown as
	 * it is; any other Throwable comes back wrapped in a RuntimeException.
	 */
	protected static RuntimeException rethrow$(Throwable t) {
		if (t instanceof RuntimeException) {
			return (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		return new RuntimeException(t);
	}
}
