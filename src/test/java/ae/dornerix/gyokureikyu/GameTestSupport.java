package ae.dornerix.gyokureikyu;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a person would: starts MultiSceneActivity, taps buttons through the running
 * scene, lets game time pass and reads the texts shown and the database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

	protected ActivityController<MultiSceneActivity> controller;
	protected MultiSceneActivity activity;
	private SQLiteDatabase db;

	/** Starts the game and idles past the menu's fade-in. */
	protected MultiSceneActivity launch() {
		controller = Robolectric.buildActivity(MultiSceneActivity.class).setup();
		activity = controller.get();
		idle(3);
		return activity;
	}

	/** Stops the game and starts it again, which reads the saved data anew. */
	protected void relaunch() {
		controller.pause().stop().destroy();
		launch();
	}

	/**
	 * First launch: plays the opening (boxes 81, 82, 83) and takes the given starter unit, which the
	 * game's newUnitGet writes as user_unit_t row 1 in party 11 (user_demo_no 2, box 84 shown).
	 */
	protected void chooseStarter(int unitId) {
		launch();
		tap(81);
		tap(82);
		tap(83);
		tap(10000000 + unitId);
		tap(20000000 + unitId);
	}

	/** The tutorial's end as the game writes it at its last step (partyChangeExe: user_demo_no 21). */
	protected void endTutorial() {
		db().execSQL("UPDATE user_t SET user_demo_no = ?", new Object[] { 21 });
	}

	@After
	public void closeDb() {
		if (db != null) {
			db.close();
		}
	}

	protected static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected Scene scene() {
		return activity.getEngine().getScene();
	}

	/** The last registered button with this tag in the running scene, or null. */
	protected ButtonSprite button(int tag) {
		List<Entity> areas = scene().getTouchAreas();
		for (int i = areas.size() - 1; i >= 0; i--) {
			if (areas.get(i) instanceof ButtonSprite && areas.get(i).getTag() == tag && areas.get(i).hasParent()) {
				return (ButtonSprite) areas.get(i);
			}
		}
		return null;
	}

	/** Taps the button with this tag at its centre through the scene, then lets a second pass. */
	protected void tap(int tag) {
		tap(tag, 1);
	}

	protected void tap(int tag, double idleSeconds) {
		ButtonSprite b = button(tag);
		if (b == null) {
			throw new AssertionError("no button " + tag + " on screen: " + screen());
		}
		float x = b.getSceneX() + b.getWidth() / 2;
		float y = b.getSceneY() + b.getHeight() / 2;
		scene().onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		scene().onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
		idle(idleSeconds);
	}

	/** Every text attached to the running scene, in tree order. */
	protected List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(scene(), out);
		return out;
	}

	private static void collect(Entity e, List<String> out) {
		if (e instanceof Text) {
			out.add(((Text) e).getText().toString());
		}
		for (int i = 0; i < e.getChildCount(); i++) {
			collect(e.getChildByIndex(i), out);
		}
	}

	protected String screen() {
		return String.join("\n", texts());
	}

	protected SQLiteDatabase db() {
		if (db == null) {
			db = SQLiteDatabase.openDatabase(activity.getDatabasePath("gyokureikyu.db").getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	/** The first column of the first row as a long. */
	protected long longOf(String sql, String... args) {
		Cursor c = db().rawQuery(sql, args);
		try {
			if (!c.moveToFirst()) {
				throw new AssertionError("no row: " + sql);
			}
			return c.getLong(0);
		} finally {
			c.close();
		}
	}
}
