/*
 * Launches the game on a portrait 540×960 camera. onCreateResources sets up ResourceUtil and
 * prepares the database before onCreateScene builds the first MenuScene. mSceneArray is the
 * key-event route: scenes append their successors through appendScene, and dispatchKeyEvent hands
 * each key to the last one. The remaining methods let scenes open a browser and show or hide views
 * from the layout on the UI thread.
 */
package ae.dornerix.gyokureikyu;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

/**
 * The activity the manifest launches: it prepares the database, then runs the scenes.
 */
public class MultiSceneActivity extends SimpleLayoutGameActivity {

	/**
	 * Matches the 540 width that KeyListenScene uses for centring.
	 */
	private static final int CAMERA_WIDTH = 540;
	private static final int CAMERA_HEIGHT = 960;
	private static final String DB_PASSPHRASE = "DATABASE_PASSPHRASE_PLACEHOLDER";

	private ResourceUtil mResourceUtil;
	// 起動中のシーン（最後のシーンがキーイベントを受け取る）
	private ArrayList<KeyListenScene> mSceneArray = new ArrayList<KeyListenScene>();

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the 540:960 ratio on any screen size.
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		// The scenes create their sounds through the engine's sound manager.
		eo.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return eo;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderview;
	}

	@Override
	protected void onCreateResources() {
		mResourceUtil = ResourceUtil.getInstance(this);
		// Runs before onCreateScene, so MenuScene finds the tables ready.
		initDatabase();
	}

	@Override
	protected Scene onCreateScene() {
		MenuScene menuScene = new MenuScene(this);
		appendScene(menuScene);
		return menuScene;
	}

	/**
	 * マスターを作り直して登録し、ユーザーデータが無ければ作成する
	 */
	private void initDatabase() {
		SQLiteDatabase.loadLibs(this);
		DataSet dataSet = new DataSet(this);
		SQLiteDatabase db = dataSet.getWritableDatabase(DB_PASSPHRASE);
		try {
			dataSet.masterInitialize(db);
			dataSet.masterInitializeUnit(db);
			dataSet.masterInitializeUnitLearn(db);
			dataSet.masterInitializeSkill(db);
			dataSet.masterInitializeQuest1(db);
			dataSet.masterInitializeQuest2(db);

			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { "user_t" });
			boolean userExists = c.moveToFirst();
			c.close();
			if (!userExists) {
				Log.d("Debug", "MultiSceneActivity_userDataSet");
				new Database(this).unitDataSet(db);
			}
		} finally {
			// Closed here in every case; each scene opens its own connection.
			db.close();
		}
	}

	public ResourceUtil getResourceUtil() {
		return mResourceUtil;
	}

	public void appendScene(KeyListenScene scene) {
		mSceneArray.add(scene);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!mSceneArray.isEmpty()) {
			KeyListenScene scene = mSceneArray.get(mSceneArray.size() - 1);
			// 戻るキーはシーンが処理するので、アクティビティは終了しない
			if (scene.dispatchKeyEvent(event) || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void browserStart(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void visibleNativeViewFromId(final int id) {
		setNativeViewVisibility(id, View.VISIBLE);
	}

	public void goneNativeViewFromId(final int id) {
		setNativeViewVisibility(id, View.GONE);
	}

	private void setNativeViewVisibility(final int id, final int visibility) {
		// Views may only be changed on the UI thread, and scenes call these methods from the
		// engine's threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(id).setVisibility(visibility);
			}
		});
	}
}
