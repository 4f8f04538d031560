package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		// the last defeated kind, which the seal stone's scout reads
		String beaten = db().compileStatement("SELECT m.name FROM unit_m m, user_t u WHERE m.unit_id=u.user_etc_6").simpleQueryForString();
		assertTrue(screen(), screen().contains(beaten + "を倒した！"));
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
		walkToGoal();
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
	public void anotherQuestsClearLeavesTheTutorialWaitingForTheFirstQuest() {
		startTutorialQuest();
		assertEquals(4, longOf("SELECT user_demo_no FROM user_t"));
		relaunch();
		tap(1003);
		tap(1004, 2); // leave the tutorial quest
		tap(1011);
		tap(10000002);
		tap(10002001); // 迷いの竹林: one floor
		tap(1001, 5);
		walkToGoal();
		fight();
		assertTrue(screen(), screen().contains("クエストクリア！"));
		assertEquals(4, longOf("SELECT user_demo_no FROM user_t"));
		// the boss, one of this quest's kinds, is the last defeated
		assertTrue(0 < longOf("SELECT count(*) FROM enemy_group_m g, quest_enemy_group_m q WHERE g.enemy_group_id=q.enemy_group_id"
				+ " AND q.quest_id=10002001 AND g.unit_id=(SELECT user_etc_6 FROM user_t)"));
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
