/*
 * Launches the game and checks the seeded database. A first launch must produce fixed row counts
 * and the opening money and AP. A relaunch must keep user_t changes while refilling every table in
 * MASTERS to its earlier count.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest extends GameTestSupport {

	/**
	 * These are the master tables, which a relaunch must restore, unlike the user tables.
	 */
	private static final String[] MASTERS = { "unit_m", "item_m", "quest_m", "unit_learn_m", "dress_m", "area_m", "shop_m",
			"enemy_group_m", "quest_enemy_group_m", "quest_prize_m" };

	@Test
	public void firstLaunchCreatesAndSeedsEveryTable() {
		launch();
		assertEquals(84, longOf("SELECT count(*) FROM unit_m"));
		assertEquals(119, longOf("SELECT count(*) FROM item_m"));
		assertEquals(6, longOf("SELECT count(*) FROM quest_m"));
		assertEquals(1, longOf("SELECT count(*) FROM user_t"));
		assertEquals(10000, longOf("SELECT user_money FROM user_t"));
		assertEquals(500, longOf("SELECT user_ap FROM user_t"));
		for (String table : MASTERS) {
			assertEquals(table, true, longOf("SELECT count(*) FROM " + table) > 0);
		}
	}

	@Test
	public void secondLaunchKeepsPlayerDataAndRebuildsMasters() {
		launch();
		long[] before = new long[MASTERS.length];
		for (int i = 0; i < MASTERS.length; i++) {
			before[i] = longOf("SELECT count(*) FROM " + MASTERS[i]);
		}
		db().execSQL("UPDATE user_t SET user_money = ?", new Object[] { 4321 });
		// Emptying unit_m except row 0 must be undone by the relaunch.
		db().execSQL("DELETE FROM unit_m WHERE unit_id <> 0");
		relaunch();
		assertEquals(4321, longOf("SELECT user_money FROM user_t"));
		for (int i = 0; i < MASTERS.length; i++) {
			assertEquals(MASTERS[i], before[i], longOf("SELECT count(*) FROM " + MASTERS[i]));
		}
	}
}
