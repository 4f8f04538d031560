package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayDeque;

import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;

/** The battle through the game's flow: tutorial start, quest 10001001, its enemy and boss. */
public class BattleTest extends GameTestSupport {

	// Start, pick the first unit, take the tutorial quest and close the dungeon's first box.
	private void startTutorialQuest() {
		chooseStarter(110020);
		tap(84);
		tap(10001001);
		tap(1001, 5);
		tap(71);
	}

	// Steps toward the nearest object of this type (2 enemy, 9 boss) until the battle button shows.
	private void walkTo(int type) {
		for (int step = 0; step < 40; step++) {
			ButtonSprite battle = button(3000);
			if (battle != null && battle.getX() < 540) {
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

	// Starts the battle shown on the map and taps the attack button until it is over.
	private void fight() {
		tap(3000, 2);
		assertTrue(scene() instanceof MainScene);
		while (button(3000) != null) {
			tap(3000, 0.1);
		}
	}

	private int partyHp() {
		return (int) longOf("SELECT sum(hp) FROM user_party_status_t");
	}

	@Test
	public void winningAgainstAnEnemyReturnsToTheFloorWithoutIt() {
		startTutorialQuest();
		walkTo(2);
		int hp = partyHp();
		int floor = (int) longOf("SELECT user_quest_floor FROM user_t");
		int enemies = (int) longOf("SELECT count(*) FROM dungeon_object_t WHERE type=2");
		fight();
		assertTrue(screen(), screen().contains("を倒した！"));
		tap(1000, 4);
		assertTrue(scene() instanceof DungeonScene);
		assertEquals(floor, longOf("SELECT user_quest_floor FROM user_t"));
		assertEquals(enemies - 1, longOf("SELECT count(*) FROM dungeon_object_t WHERE type=2"));
		int after = partyHp();
		assertTrue(hp + " -> " + after, 0 < after && after < hp);
		assertTrue(screen(), screen().contains("宵闇の洞窟-第1階層"));
		assertTrue(button(1004) != null);
	}

	@Test
	public void winningAgainstTheBossClearsTheQuest() {
		startTutorialQuest();
		walkTo(9);
		while (screen().contains("はぐれコダマが襲ってきた！")) {
			fight();	// the enemy on the way
			tap(1000, 4);
			walkTo(9);
		}
		fight();
		assertTrue(screen(), screen().contains("クエストクリア！\n精霊石×5を獲得"));
		assertEquals(2, longOf("SELECT diff FROM user_quest_t WHERE quest_id=10001001"));
		assertEquals(5, longOf("SELECT num FROM user_item_t WHERE item_id=11"));
		assertEquals(0, longOf("SELECT user_quest_id FROM user_t"));
		assertEquals(1, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(10, longOf("SELECT user_demo_no FROM user_t"));
		tap(1000, 4);
		assertTrue(scene() instanceof MenuScene);
		assertTrue(screen(), screen().contains("初めてのクエスト、お疲れ様でした！"));
	}

	@Test
	public void losingEndsTheQuest() {
		startTutorialQuest();
		walkTo(2);
		db().execSQL("UPDATE user_party_status_t SET hp=? WHERE user_unit_id<>0", new Object[] { 1 });
		fight();
		assertTrue(screen(), screen().contains("パーティーが全滅した…"));
		assertEquals(0, longOf("SELECT user_quest_id FROM user_t"));
		assertEquals(1, longOf("SELECT user_quest_status FROM user_t"));
		tap(1000, 4);
		assertTrue(scene() instanceof MenuScene);
	}

	@Test
	public void roundRule() {
		assertEquals(1, MainScene.damage(10, 30));
		assertEquals(1, MainScene.damage(5, 5));
		assertEquals(7, MainScene.damage(10, 3));
		// every living member hits in order (the fallen one does not), then the enemy hits the first living one
		String[] name = { "Ａ", "Ｂ", "Ｃ" };
		int[] hp = { 0, 10, 10 }, atk = { 50, 8, 2 }, def = { 0, 3, 0 };
		int[] enemy = { 20, 9, 5 };
		String log = MainScene.round(name, hp, atk, def, "敵", enemy);
		assertEquals("Ｂの攻撃！3のダメージ\nＣの攻撃！1のダメージ\n敵の攻撃！Ｂに6のダメージ\n", log);
		assertArrayEquals(new int[] { 16, 9, 5 }, enemy);
		assertArrayEquals(new int[] { 0, 4, 10 }, hp);
		// an enemy brought down does not strike back, and later members do not attack
		hp = new int[] { 10, 10 };
		enemy = new int[] { 3, 50, 0 };
		assertEquals("Ａの攻撃！3のダメージ\n", MainScene.round(new String[] { "Ａ", "Ｂ" }, hp, new int[] { 3, 3 }, new int[] { 0, 0 }, "敵", enemy));
		assertArrayEquals(new int[] { 0, 50, 0 }, enemy);
		assertArrayEquals(new int[] { 10, 10 }, hp);
	}
}
