package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayDeque;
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

	/** A button with this tag that is on the screen (several may share a tag), or null. */
	protected ButtonSprite shown(int tag) {
		for (Entity e : scene().getTouchAreas()) {
			if (e instanceof ButtonSprite && e.getTag() == tag && e.hasParent() && e.getX() < 540 && e.getY() < 960) {
				return (ButtonSprite) e;
			}
		}
		return null;
	}

	/** Taps the button with this tag at its centre through the scene, then lets a second pass. */
	protected void tap(int tag) {
		tap(tag, 1);
	}

	protected void tap(int tag, double idleSeconds) {
		touch(button(tag), tag, idleSeconds);
	}

	/** Taps the button with this tag that is on the screen (several may share a tag). */
	protected void tapShown(int tag, double idleSeconds) {
		touch(shown(tag), tag, idleSeconds);
	}

	private void touch(ButtonSprite b, int tag, double idleSeconds) {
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

	/** Steps toward the nearest object of this type (2 enemy, 9 goal or boss) until the battle or next-floor button shows. */
	protected void walkTo(int type) {
		for (int step = 0; step < 40; step++) {
			if (shown(3000) != null) {
				return;
			}
			int[][] map = new int[9][9];
			boolean[][] goal = new boolean[9][9];
			Cursor c = db().rawQuery("SELECT map_x, map_y, map_no FROM dungeon_map_t", null);
			while (c.moveToNext()) {
				map[c.getInt(0)][c.getInt(1)] = c.getInt(2);
			}
			c.close();
			c = db().rawQuery("SELECT obj_x, obj_y FROM dungeon_object_t WHERE type=?", new String[] { "" + type });
			while (c.moveToNext()) {
				goal[c.getInt(0)][c.getInt(1)] = true;
			}
			c.close();
			int x = (int) longOf("SELECT obj_x FROM dungeon_object_t WHERE obj_id=0");
			int y = (int) longOf("SELECT obj_y FROM dungeon_object_t WHERE obj_id=0");
			tap(1000 + firstStep(map, goal, x, y), 1);
		}
		throw new AssertionError("no battle reached: " + screen());
	}

	// Breadth-first over the passages (bits 1 left, 2 y+1, 4 right, 8 y-1): the first direction
	// (1-4) of a shortest way to a goal cell other than the start.
	private static int firstStep(int[][] map, boolean[][] goal, int sx, int sy) {
		int[] dx = { -1, 0, 1, 0 }, dy = { 0, 1, 0, -1 };
		int[][] first = new int[9][9];
		ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		queue.add(new int[] { sx, sy });
		first[sx][sy] = -1;
		while (!queue.isEmpty()) {
			int[] p = queue.poll();
			for (int d = 0; d < 4; d++) {
				int nx = p[0] + dx[d], ny = p[1] + dy[d];
				if ((map[p[0]][p[1]] & (1 << d)) != 0 && first[nx][ny] == 0) {
					first[nx][ny] = first[p[0]][p[1]] == -1 ? d + 1 : first[p[0]][p[1]];
					if (goal[nx][ny]) {
						return first[nx][ny];
					}
					queue.add(new int[] { nx, ny });
				}
			}
		}
		throw new AssertionError("no way from " + sx + "," + sy);
	}

	/** Starts the battle shown on the map and taps the attack button until it is over. */
	protected void fight() {
		tap(3000, 2);
		assertTrue(scene() instanceof MainScene);
		while (button(3000) != null) {
			tap(3000, 0.1);
		}
	}

	/** Walks to the floor's goal or boss, beating the enemies met on the way. */
	protected void walkToGoal() {
		walkTo(9);
		while (screen().contains("はぐれコダマが襲ってきた！")) {
			fight();
			tap(1000, 4);
			walkTo(9);
		}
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
