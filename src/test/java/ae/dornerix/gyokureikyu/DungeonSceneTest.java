package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.junit.Test;

/**
 * Plays DungeonScene, the quest: entering a floor from MenuScene, moving, items, enemies, the
 * goal and the boss, going back to the menu, the party screens and the back key.
 */
public class DungeonSceneTest extends GameTestSupport {

	// 宵闇の洞窟: area 1, one floor, so its goal is the boss
	private static final int QUEST_CAVE = 10001001;
	// 素兎のほら穴: area 2, two floors
	private static final int QUEST_BURROW = 10002002;

	// ---- jobs ----

	@Test
	public void enteringTheFirstQuestBuildsTheDemoFloorAndShowsTheTutorial() {
		playOpening();
		// the name as the game's name registration stores it, read by DungeonScene's header
		db().execSQL("UPDATE user_t SET user_name=?", new Object[] { "霊夢" });
		tap(84);
		tap(QUEST_CAVE);
		tap(1001, 5);

		assertTrue(scene() instanceof DungeonScene);
		assertEquals(3, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(4, longOf("SELECT user_demo_no FROM user_t"));
		assertEquals("4,7,1 4,1,9 4,4,2", objects());
		assertEquals(10, mapNo(4, 5));
		assertEquals(1, longOf("SELECT disrupt FROM dungeon_map_t WHERE map_x=4 AND map_y=6"));
		List<String> t = texts();
		assertTrue(t.containsAll(List.of("霊夢", "霊力.450/5000", "10,000銭", "宵闇の洞窟-第1階層", "パーティー状況")));
		assertTrue(screen().contains("クエスト挑戦を開始しました！"));
		// the map's menu buttons wait for the tutorial's end
		assertNull(button(2001));
		// the first row of four party slots: the starter's HP and VP bars full (80 px), the rest empty
		assertEquals(List.of(80f, 0f, 0f, 0f), widthsAt(747));
		assertEquals(List.of(80f, 0f, 0f, 0f), widthsAt(754));

		tap(71);
		assertFalse(screen().contains("クエスト挑戦を開始しました！"));
	}

	@Test
	public void movingSlidesTheMapSavesThePositionAndMovesTheEnemies() {
		enterTutorialQuest();
		tap(71);
		// every enemy's roll says "move" and then "forward" (y+1)
		rigRandom(new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 2 ? 0 : 1;
			}
		});
		tap(1004);
		// the new tile (mtip 10) has slid in from above and the old one (8) out downwards
		assertTrue(placesOf("dungeon/10001/10.png").contains("0,112"));
		assertTrue(placesOf("dungeon/10001/8.png").contains("0,432"));
		assertEquals("4,6,1 4,1,9 4,5,2", objects());
		assertEquals(1, longOf("SELECT disrupt FROM dungeon_map_t WHERE map_x=4 AND map_y=5"));
		assertNotNull(button(1004));
	}

	@Test
	public void steppingOnAnItemAddsItToTheBagAndRemovesIt() {
		enterQuest(QUEST_BURROW);
		int[] side = openSide();
		place(2, 3, 11001, side[1], side[2]);
		resume();
		tap(1000 + side[0]);

		assertTrue(screen().contains("イージービールを見つけた！\n（0個→1個）"));
		assertEquals(1, longOf("SELECT num FROM user_item_t WHERE item_id=11001"));
		assertEquals(0, longOf("SELECT type FROM dungeon_object_t WHERE obj_id=2"));
	}

	@Test
	public void meetingAnEnemyOffersTheBattle() {
		enterQuest(QUEST_BURROW);
		int[] side = openSide();
		place(14, 2, 0, side[1], side[2]);
		resume();
		tap(1000 + side[0]);

		assertEquals(4, longOf("SELECT user_quest_status FROM user_t"));
		assertTrue(screen().contains("はぐれコダマが襲ってきた！"));
		tap(2003);
		assertFalse(texts().contains("霊力.450/5000"));
		tap(2000);
		assertEquals(1, Collections.frequency(texts(), "霊力.450/5000"));
		// back to the menu and resumed: the enemy is met again, with no way on but the battle
		tap(2001, 2);
		tap(1002, 5);
		assertTrue(screen().contains("はぐれコダマが襲ってきた！"));
		for (int tag = 1001; tag <= 1004; tag++) {
			assertNull(button(tag));
		}
		tapShown(3000, 2);
		assertTrue(scene() instanceof MainScene);
		assertEquals(0, prefs().getInt("bossBattleFlg", -1));
		assertEquals(14, prefs().getInt("targetObj", -1));
	}

	@Test
	public void theGoalOfAMiddleFloorLeadsToTheNextFloor() {
		enterQuest(QUEST_BURROW);
		int[] side = openSide();
		place(1, 9, 0, side[1], side[2]);
		resume();
		tap(1000 + side[0]);
		assertTrue(screen().contains("霊力を50消費して\n次階層に移動します。\nよろしいですか？"));

		DungeonScene floor1 = (DungeonScene) scene();
		tapShown(3000, 5);
		assertTrue(scene() instanceof DungeonScene);
		assertNotSame(floor1, scene());
		assertEquals(400, longOf("SELECT user_ap FROM user_t"));
		assertEquals(2, longOf("SELECT user_quest_floor FROM user_t"));
		assertEquals(3, longOf("SELECT user_quest_status FROM user_t"));
		assertTrue(texts().containsAll(List.of("素兎のほら穴-第2階層", "霊力.400/5000")));
	}

	@Test
	public void theBossOfTheLastFloorOffersTheBossBattle() {
		enterQuest(QUEST_CAVE);
		int[] side = openSide();
		place(1, 9, 0, side[1], side[2]);
		resume();
		tap(1000 + side[0]);

		assertTrue(screen().contains("強大な霊力を感じる…！"));
		tapShown(3000, 2);
		assertTrue(scene() instanceof MainScene);
		assertEquals(1, prefs().getInt("bossBattleFlg", -1));
	}

	@Test
	public void backToTheMenuKeepsTheQuestAndStoppingEndsIt() {
		enterQuest(QUEST_BURROW);
		String floor = objects();
		tap(2001, 2);
		assertTrue(scene() instanceof MenuScene);
		assertTrue(screen().contains("クエスト挑戦を再開する"));
		assertEquals(3, longOf("SELECT user_quest_status FROM user_t"));

		tap(1002, 5);
		assertTrue(scene() instanceof DungeonScene);
		assertEquals(floor, objects());
		tap(2003);
		assertTrue(screen().contains("クエスト挑戦を終了します。"));
		assertFalse(texts().contains("霊力.450/5000"));
		tap(2000);
		assertEquals(1, Collections.frequency(texts(), "霊力.450/5000"));
		tap(2003);
		tap(1000, 2);
		assertTrue(scene() instanceof MenuScene);
		assertEquals(0, longOf("SELECT user_quest_id FROM user_t"));
		assertEquals(1, longOf("SELECT user_quest_status FROM user_t"));
		assertTrue(screen().contains("素兎のほら穴"));
	}

	@Test
	public void thePartyScreenEquipsAndShowsTheUnitsAndTheirSpells() {
		enterQuest(QUEST_BURROW,
				// a second unit as newUnitGet(110040, 10) inserts it, placed second in party 1-1
				"INSERT INTO user_unit_t VALUES (2, 110040, 'ちびにとり', 50, 10, 8000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 128,"
						+ " 11004011, 11004013, 0, 0, 0, 11004003, 0, 0, 0)",
				"UPDATE user_party_t SET user_unit_id=2 WHERE party_no=11 AND sort_no=2",
				// an equipment held, as itemSend stores a first find
				"INSERT INTO user_item_t VALUES (100001, 1, 0)");
		tap(2002);
		assertTrue(texts().contains("装備変更"));
		assertFalse(texts().contains("霊力.450/5000"));
		tap(20000011);
		assertTrue(texts().containsAll(List.of("　　　装備選択（ページ1／1）", "霊撃札（1個）")));
		tap(10100001);
		assertTrue(screen().contains("■霊撃札\n与ダメージが５％上昇します。"));
		tap(1002);
		assertEquals(100001, longOf("SELECT equip_1 FROM user_party_t WHERE party_no=0 AND sort_no=1"));
		assertEquals(List.of("114,208"), placesOf("item/100001.png"));
		tap(20000011);
		tap(1001);
		assertEquals(0, longOf("SELECT equip_1 FROM user_party_t WHERE party_no=0 AND sort_no=1"));

		tap(30000001);
		assertTrue(screen().contains("■ちびみのりこ\nＬｖ：10／50"));
		tap(92);
		assertTrue(screen().contains("■ちびにとり\nＬｖ：10／50"));
		tap(91);
		assertTrue(screen().contains("■ちびみのりこ"));
		tap(1001);
		assertTrue(texts().contains("　　　スペルカード"));
		// one button for each of the unit's spells, then the next unit's
		assertNotNull(button(21002011));
		tap(1012);
		assertNotNull(button(21004011));
		tap(1000);
		assertTrue(screen().contains("■ちびにとり"));
		tap(1099);
		tap(1000);
		assertEquals(1, Collections.frequency(texts(), "素兎のほら穴-第1階層"));

		tap(10000002);
		assertTrue(screen().contains("■ちびにとり"));
		tap(1001);
		tap(1000);
		tap(1099);
		assertEquals(1, Collections.frequency(texts(), "素兎のほら穴-第1階層"));
	}

	// ---- rules ----

	@Test
	public void generatedFloorsKeepTheirPassagesAndObjectsInsideTheNineByNineMap() {
		enterQuest(QUEST_BURROW);
		checkGeneratedFloor();
		for (int floor = 0; floor < 2; floor++) {
			// a fresh floor again: status 2, as nextFloorMove leaves it for the next DungeonScene
			db().execSQL("UPDATE user_t SET user_quest_status=2");
			resume();
			checkGeneratedFloor();
		}
	}

	@Test
	public void theNextFloorCostsTheQuestsApTimesTheTrainingRate() {
		enterAtRate(QUEST_BURROW, 1); // rate 3
		assertEquals(350, longOf("SELECT user_ap FROM user_t"));
		walkToGoal();
		assertTrue(screen().contains("霊力を150消費して\n次階層に移動します。"));
		tapShown(3000, 5);
		assertEquals(200, longOf("SELECT user_ap FROM user_t"));
		assertEquals(2, longOf("SELECT user_quest_floor FROM user_t"));
	}

	@Test
	public void withoutTheApForTheNextFloorTheGoalKeepsTheFloor() {
		// rate 10 (1→3→5→10): the start takes 50×10 of the 500 AP, and nothing is left for the next floor
		enterAtRate(QUEST_BURROW, 3);
		assertEquals(0, longOf("SELECT user_ap FROM user_t"));
		walkToGoal();
		assertTrue(screen().contains("霊力が不足しているため\n次階層に移動できません。"));
		tapShown(3000, 2);
		assertEquals(0, longOf("SELECT user_ap FROM user_t"));
		assertEquals(1, longOf("SELECT user_quest_floor FROM user_t"));
	}

	@Test
	public void aFoundItemAddsOneToTheNumberHeld() {
		enterQuest(QUEST_BURROW);
		int[] side = openSide();
		place(5, 3, 11001, side[1], side[2]);
		// two held, as itemSend stores them
		db().execSQL("INSERT INTO user_item_t VALUES (11001, 2, 0)");
		resume();
		tap(1000 + side[0]);
		assertTrue(screen().contains("イージービールを見つけた！\n（2個→3個）"));
		assertEquals(3, longOf("SELECT num FROM user_item_t WHERE item_id=11001"));
	}

	@Test
	public void comingBackFromThePartyRebuildsTheMapOnceWithTheGoalUnderfoot() {
		enterQuest(QUEST_BURROW);
		int[] side = openSide();
		place(1, 9, 0, side[1], side[2]);
		resume();
		tap(1000 + side[0]);
		tap(2002);
		tap(1000);
		assertEquals(1, Collections.frequency(texts(), "素兎のほら穴-第1階層"));
		assertEquals(1, Collections.frequency(texts(), "霊力.450/5000"));
		assertEquals(List.of("128,240"), placesOf("dungeon/10001/goal.png"));
		assertTrue(screen().contains("霊力を50消費して\n次階層に移動します。"));

		tap(1000 + openSide()[0]);
		assertFalse(placesOf("dungeon/10001/goal.png").contains("128,240"));
	}

	@Test
	public void aScreenOpenedWhileAStepSlidesKeepsItsPlace() {
		enterQuest(QUEST_BURROW);
		// no items or enemies on the way
		db().execSQL("UPDATE dungeon_object_t SET type=0 WHERE obj_id>1");
		resume();
		// the step's 0.6 s timer fires while the stop box, then the party screen, is open
		tap(1000 + openSide()[0], 0.1);
		tap(2003);
		for (int dir = 1; dir <= 4; dir++) {
			assertNull(button(1000 + dir));
		}
		tap(2000);
		tap(1000 + openSide()[0], 0.1);
		tap(2002);
		tap(1000);
		assertEquals(1, Collections.frequency(texts(), "霊力.450/5000"));
	}

	@Test
	public void theBackKeyAsksBeforeQuitting() {
		enterQuest(QUEST_BURROW);
		backKey();
		assertTrue(screen().contains("アプリを終了します。\nよろしいですか？"));
		tap(99999998);
		assertFalse(screen().contains("アプリを終了します。"));
		assertFalse(activity.isFinishing());
		backKey();
		tap(99999999);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stepsAndTheQuitBoxKeepNoTimersOrButtonsTheyAreDoneWith() {
		enterQuest(QUEST_BURROW);
		// only the player and the goal left on the floor
		db().execSQL("UPDATE dungeon_object_t SET type=0 WHERE obj_id>1");
		resume();
		int there = openSide()[0], back = (there + 1) % 4 + 1;
		tap(1000 + there);
		int handlers = ((List<?>) field(Entity.class, scene(), "updateHandlers")).size();
		int cursors = ((List<?>) field(DungeonScene.class, scene(), "cursorButton")).size();
		for (int step = 0; step < 4; step++) {
			tap(1000 + (step % 2 == 0 ? back : there));
		}
		assertEquals(handlers, ((List<?>) field(Entity.class, scene(), "updateHandlers")).size());
		assertEquals(cursors, ((List<?>) field(DungeonScene.class, scene(), "cursorButton")).size());

		backKey();
		Entity firstBox = null;
		for (int i = 0; i < scene().getChildCount(); i++) {
			if (scene().getChildByIndex(i) instanceof Text
					&& ((Text) scene().getChildByIndex(i)).getText().toString().startsWith("アプリを終了します。")) {
				firstBox = scene().getChildByIndex(i);
			}
		}
		tap(99999998);
		backKey();
		tap(99999998);
		assertEquals(true, field(Entity.class, firstBox, "disposed"));
	}

	// ---- helpers ----

	/** First launch: the opening boxes and the starter unit (user_demo_no 2, the unit in party 1-1). */
	private void playOpening() {
		chooseStarter(110020);
	}

	/** The tutorial's quest choice (DEMO2/DEMO3): the first quest on its fixed demo floor. */
	private void enterTutorialQuest() {
		playOpening();
		tap(84);
		tap(QUEST_CAVE);
		tap(1001, 5);
	}

	/**
	 * Past the tutorial (user_demo_no 21, as the game writes at its last step), relaunched, the
	 * quest chosen in its area and started: a freshly generated first floor. playerData is
	 * written before the relaunch.
	 */
	private void enterQuest(int questId, String... playerData) {
		enterAtRate(questId, 0, playerData);
	}

	/** As enterQuest, with the training rate raised on the confirm screen (tag 1003) this many times. */
	private void enterAtRate(int questId, int rateTaps, String... playerData) {
		playOpening();
		endTutorial();
		for (String sql : playerData) {
			db().execSQL(sql);
		}
		relaunch();
		int area = questId / 1000 % 1000;
		if (area != 1) {
			tap(1011);
			tap(10000000 + area);
		}
		tap(questId);
		for (int i = 0; i < rateTaps; i++) {
			tap(1003);
		}
		tap(1001, 5);
	}

	/** Relaunches and resumes the quest from the menu: DungeonScene reloads the saved floor. */
	private void resume() {
		relaunch();
		tap(1002, 5);
	}

	private int[] player() {
		return new int[] { (int) longOf("SELECT obj_x FROM dungeon_object_t WHERE obj_id=0"),
				(int) longOf("SELECT obj_y FROM dungeon_object_t WHERE obj_id=0") };
	}

	private int mapNo(int x, int y) {
		return (int) longOf("SELECT map_no FROM dungeon_map_t WHERE map_x=? AND map_y=?", "" + x, "" + y);
	}

	/** The first open side of the player's cell: {direction 1-4, x, y of the cell it leads to}. */
	private int[] openSide() {
		int[] p = player();
		int m = mapNo(p[0], p[1]);
		int[][] sides = { { 1, -1, 0 }, { 2, 0, 1 }, { 4, 1, 0 }, { 8, 0, -1 } };
		for (int d = 0; d < 4; d++) {
			if ((m & sides[d][0]) != 0) {
				return new int[] { d + 1, p[0] + sides[d][1], p[1] + sides[d][2] };
			}
		}
		throw new AssertionError("no open side at " + p[0] + "," + p[1]);
	}

	/**
	 * Writes an object into dungeon_object_t as dungeonMapCreate stores one, after emptying that
	 * cell of other items and enemies as objectDelete does; DungeonScene reads it on re-entering.
	 */
	private void place(int objId, int type, int no, int x, int y) {
		db().execSQL("UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0 WHERE obj_x=? AND obj_y=? AND obj_id>1",
				new Object[] { x, y });
		db().execSQL("UPDATE dungeon_object_t SET obj_x=?, obj_y=?, type=?, obj_no=? WHERE obj_id=?",
				new Object[] { x, y, type, no, objId });
	}

	/** The non-empty objects as "x,y,type", by obj_id. */
	private String objects() {
		List<String> out = new ArrayList<String>();
		android.database.Cursor c = db().rawQuery("SELECT obj_x, obj_y, type FROM dungeon_object_t WHERE type<>0 ORDER BY obj_id", null);
		while (c.moveToNext()) {
			out.add(c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2));
		}
		c.close();
		return String.join(" ", out);
	}

	/**
	 * The saved floor: passages lead to cells inside the map that lead back and reach every
	 * passage cell from the start; the goal lies 4 or more cells away on both axes; items and the
	 * six enemies stand on passage cells, one object a cell; only the start and its open
	 * neighbours are explored.
	 */
	private void checkGeneratedFloor() {
		int[][] map = new int[9][9];
		int[][] explored = new int[9][9];
		android.database.Cursor c = db().rawQuery("SELECT map_x, map_y, map_no, disrupt FROM dungeon_map_t", null);
		while (c.moveToNext()) {
			map[c.getInt(0)][c.getInt(1)] = c.getInt(2);
			explored[c.getInt(0)][c.getInt(1)] = c.getInt(3);
		}
		assertEquals(81, c.getCount());
		c.close();
		int[] dx = { -1, 0, 1, 0 }, dy = { 0, 1, 0, -1 };
		int cells = 0;
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				cells += map[x][y] != 0 ? 1 : 0;
				for (int d = 0; d < 4; d++) {
					if ((map[x][y] & 1 << d) != 0) {
						int nx = x + dx[d], ny = y + dy[d];
						assertTrue(nx >= 0 && nx < 9 && ny >= 0 && ny < 9);
						assertTrue((map[nx][ny] & 1 << (d + 2) % 4) != 0);
					}
				}
			}
		}
		int[] p = player();
		boolean[][] seen = new boolean[9][9];
		java.util.ArrayDeque<int[]> queue = new java.util.ArrayDeque<int[]>(List.of(p));
		seen[p[0]][p[1]] = true;
		int reached = 0;
		while (!queue.isEmpty()) {
			int[] q = queue.poll();
			reached++;
			for (int d = 0; d < 4; d++) {
				if ((map[q[0]][q[1]] & 1 << d) != 0 && !seen[q[0] + dx[d]][q[1] + dy[d]]) {
					seen[q[0] + dx[d]][q[1] + dy[d]] = true;
					queue.add(new int[] { q[0] + dx[d], q[1] + dy[d] });
				}
			}
		}
		assertEquals(cells, reached);
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				boolean start = x == p[0] && y == p[1];
				boolean beside = (map[p[0]][p[1]] & bitTowards(p, new int[] { x, y })) != 0;
				assertEquals(start || beside ? 1 : 0, explored[x][y]);
			}
		}

		List<String> taken = new ArrayList<String>();
		int enemies = 0;
		c = db().rawQuery("SELECT obj_id, obj_x, obj_y, type FROM dungeon_object_t WHERE type<>0 ORDER BY obj_id", null);
		while (c.moveToNext()) {
			int id = c.getInt(0), x = c.getInt(1), y = c.getInt(2), type = c.getInt(3);
			assertTrue(map[x][y] != 0);
			assertFalse(taken.contains(x + "," + y));
			taken.add(x + "," + y);
			assertEquals(id == 0 ? 1 : id == 1 ? 9 : id < 14 ? 3 : 2, type);
			enemies += type == 2 ? 1 : 0;
			if (id == 1) {
				assertTrue(Math.abs(x - p[0]) >= 4 && Math.abs(y - p[1]) >= 4);
			}
		}
		c.close();
		assertEquals(6, enemies);
	}

	/** The passage bit of p's cell that leads to the neighbouring cell q (0 when q is not one). */
	private static int bitTowards(int[] p, int[] q) {
		int ddx = q[0] - p[0], ddy = q[1] - p[1];
		return ddx == -1 && ddy == 0 ? 1 : ddx == 0 && ddy == 1 ? 2 : ddx == 1 && ddy == 0 ? 4 : ddx == 0 && ddy == -1 ? 8 : 0;
	}

	/** Where the attached sprites drawn from this asset are, as "x,y". */
	private List<String> placesOf(String path) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity e = scene().getChildByIndex(i);
			if (e instanceof Sprite
					&& path.equals(((AssetBitmapTexture) ((Sprite) e).getTextureRegion().getTexture()).getAssetPath())) {
				out.add(Math.round(e.getX()) + "," + Math.round(e.getY()));
			}
		}
		return out;
	}

	/** Widths of the attached rectangles at this y (the party's HP and VP bars). */
	private List<Float> widthsAt(float y) {
		List<Float> out = new ArrayList<Float>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity e = scene().getChildByIndex(i);
			if (e instanceof Rectangle && e.getY() == y) {
				out.add(e.getWidth());
			}
		}
		return out;
	}

	/** Replaces the running DungeonScene's java.util.Random so that its rolls are known. */
	private void rigRandom(Random random) {
		try {
			java.lang.reflect.Field f = DungeonScene.class.getDeclaredField("rnd");
			f.setAccessible(true);
			f.set(scene(), random);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A field of the game or of the engine stand-in that no screen shows (what is kept after use). */
	private static Object field(Class<?> c, Object o, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("PrefrencesFile", 0);
	}

	private void backKey() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1);
	}
}
