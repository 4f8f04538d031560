/*
 * Drives the unit list and a unit's detail screen, then reads user_unit_t through unitValue().
 * shownUnits() returns the list's unit buttons (10000000 + user_unit_id) in screen order, so
 * sorting, filtering and paging can be compared as lists. Costs and caps are checked against the
 * stored figures, mostly on the starter, user unit 1.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The unit menu (bottom tag 12): list, status and BP lists, detail, rename, release, BP, spells, unit items. */
public class UnitMenuTest extends MenuJobSupport {

	/**
	 * The column name is joined into the SQL text, while the id is bound as an argument.
	 */
	private long unitValue(String column, int userUnitId) {
		return longOf("SELECT " + column + " FROM user_unit_t WHERE user_unit_id = ?", String.valueOf(userUnitId));
	}

	/** Unit buttons in the list, in the order shown. */
	private Object shownUnits() {
		return tagsIn(10000001, 19999999);
	}

	/** The starter's detail screen. */
	private void openStarter() {
		tap(12);
		tap(10000001);
	}

	@Test
	public void listSortAttributeAndFavourites() {
		startPastTutorial();
		scoutIku(); // user unit 2: ちびいく, attribute 22; the starter has 21
		tap(12);
		assertEquals(Arrays.asList(10000001, 10000002), shownUnits());
		// 90 opens the sort choices, and 10001 sorts by kana.
		tap(90);
		tap(10001); // by kana: いく before にとり
		assertEquals(Arrays.asList(10000002, 10000001), shownUnits());
		// 94 opens the attribute filter. 20022 keeps attribute 22, and 20099 shows both units
		// again.
		tap(94);
		tap(20022);
		assertEquals(Arrays.asList(10000002), shownUnits());
		tap(1003); // the status and BP lists show the filtered page too
		assertTrue(screen(), shows("ちびいく") && !shows("ちびにとり"));
		tap(1000);
		tap(1004);
		assertTrue(screen(), shows("ちびいく") && !shows("ちびにとり"));
		tap(1000);
		tap(94);
		tap(20099);
		assertEquals(2, tagsIn(10000001, 19999999).size());
		// 10000002 opens ちびいく's detail and 1012 marks it favourite. Back in the list after 1099,
		// 1011 switches the favourites-only view on and off.
		tap(10000002);
		tap(1012);
		tap(1099);
		tap(1011);
		assertEquals(Arrays.asList(10000002), shownUnits());
		tap(1011);
		assertEquals(2, tagsIn(10000001, 19999999).size());
	}

	@Test
	public void listPagesAndTheStatusAndBpListsFollowThem() {
		startPastTutorial();
		// The copies bring the total to 31 units, and a page holds 30.
		copyStarter(30);
		// the 31st unit sorts last: a lower level, and a name the player gave it
		db().execSQL("UPDATE user_unit_t SET lv = 5, name = ? WHERE user_unit_id = 31", new Object[] { "ラスト" });
		tap(12);
		assertTrue(screen(), shows("コダマ一覧（1／2）"));
		assertEquals(30, tagsIn(10000001, 19999999).size());
		tap(92);
		assertTrue(screen(), shows("コダマ一覧（2／2）"));
		assertEquals(Collections.singletonList(10000031), shownUnits());
		// The status list opens on the list's page 2 and 91 moves it to page 1. Backing out leaves
		// the list on page 1, and the BP list carries its page back the same way.
		tap(1003);
		assertTrue(screen(), shows("■名前/Lv/最大Lv") && shows("ラスト") && shows("5／50"));
		tap(91);
		assertTrue(screen(), !shows("ラスト") && shows("10／50"));
		tap(1000);
		assertTrue(screen(), shows("コダマ一覧（1／2）"));
		tap(1004);
		assertTrue(screen(), shows("■名前/ＢＰ/合計") && !shows("ラスト"));
		tap(92);
		assertTrue(screen(), shows("ラスト") && shows("0/128"));
		tap(1000);
		assertTrue(screen(), shows("コダマ一覧（2／2）"));
	}

	@Test
	public void detailPreviousNextAndFavourite() {
		startPastTutorial();
		scoutIku();
		openStarter();
		assertTrue(screen(), shows("■ちびにとり\nＬｖ：10／50"));
		// 92 and 91 step between units and wrap around.
		tap(92);
		assertTrue(screen(), shows("■ちびいく"));
		tap(92);
		assertTrue(screen(), shows("■ちびにとり"));
		tap(91);
		assertTrue(screen(), shows("■ちびいく"));
		tap(91);
		assertNotNull(button(1004));
		// 1012 sets etc_1 to 1 and hides release. Three more taps toggle it 1 → 0 → 1 → 0.
		tap(1012);
		assertEquals(1, unitValue("etc_1", 1));
		assertNull("a favourite cannot be released", button(1004));
		tap(1012);
		tap(1012);
		tap(1012);
		assertEquals(0, unitValue("etc_1", 1));
	}

	@Test
	public void renameThroughTheDialog() {
		startPastTutorial();
		openStarter();
		tap(1011);
		answerNameDialog("");
		// An empty answer keeps the name. Below, 1001 cancels the change and 1000 accepts it.
		assertTrue(screen(), shows("■ちびにとり"));
		tap(1011);
		answerNameDialog("ニトリ");
		assertTrue(screen(), shows("「ニトリ」に変更します。"));
		tap(1001);
		assertEquals("ちびにとり", db().compileStatement("SELECT name FROM user_unit_t").simpleQueryForString());
		tap(1011);
		answerNameDialog("ニトリ");
		tap(1000);
		assertEquals("ニトリ", db().compileStatement("SELECT name FROM user_unit_t").simpleQueryForString());
		assertTrue(screen(), shows("■ニトリ"));
	}

	@Test
	public void releaseWithConfirm() {
		startPastTutorial();
		scoutIku();
		openStarter();
		tap(1004);
		assertTrue(screen(), shows("「ちびにとり」の契約を解除します。"));
		// 1002 cancels the release. 1001 confirms it, deleting the row and emptying the unit's
		// party slot.
		tap(1002);
		assertTrue(screen(), shows("■ちびにとり"));
		tap(1004);
		tap(1001);
		assertEquals(0, longOf("SELECT count(*) FROM user_unit_t WHERE user_unit_id = 1"));
		assertEquals(0, longOf("SELECT user_unit_id FROM user_party_t WHERE party_no = 11 AND sort_no = 1"));
		assertEquals(Arrays.asList(10000002), shownUnits());
		tap(10000002);
		assertNull("the last unit cannot be released", button(1004));
	}

	@Test
	public void bpAllocationCostsTheSquareOfEachPoint() {
		playOpening();
		db().execSQL("UPDATE user_unit_t SET bp = ? WHERE user_unit_id = 1", new Object[] { 100 });
		relaunch();
		openStarter();
		tap(1003);
		// Point n costs n². Six HP points cost 1 + 4 + 9 + 16 + 25 + 36 = 91, which leaves 9 of
		// 100.
		assertTrue(screen(), shows("■ＨＰ：0/64\n　あと1BP") && shows("【合計：0/128】"));
		assertNull(button(1010));
		tap(1020);
		assertEquals(1, unitValue("hp_bp", 1));
		assertEquals(99, unitValue("bp", 1));
		tap(1024); // +10 stops when the next point (49) costs more than the 9 left
		assertEquals(6, unitValue("hp_bp", 1));
		assertEquals(9, unitValue("bp", 1));
		assertTrue(screen(), shows("■ＨＰ：6/64\n　あと49BP") && shows("【合計：6/128】"));
		tap(1010); // -1 gives back what the point cost
		assertEquals(45, unitValue("bp", 1));
		// 1014 resets HP, refunding 1 + 4 + 9 + 16 + 25 = 55 onto 45 for 100. hp stays 38 at 0
		// points.
		tap(1014);
		assertEquals(0, unitValue("hp_bp", 1));
		assertEquals(100, unitValue("bp", 1));
		assertEquals(38, unitValue("hp", 1));
		tap(1000);
		assertTrue(screen(), shows("ＨＰ：38（＋0）") && shows("ＢＰ：100"));
	}

	@Test
	public void bpRulesCapEachStatAndTheTotal() {
		playOpening();
		db().execSQL("UPDATE user_unit_t SET bp = ?, hp_bp = 60, atk_bp = 63 WHERE user_unit_id = 1", new Object[] { 9999999 });
		relaunch();
		openStarter();
		tap(1003);
		// +10 on HP stops at 64. HP 64 plus attack 63 makes 127, so +10 on defence adds only 1.
		tap(1024);
		assertEquals("a stat stops at 64", 64, unitValue("hp_bp", 1));
		assertNull(button(1020));
		tap(1026);
		assertEquals("the total stops at max_bp 128", 1, unitValue("def_bp", 1));
		assertNull(button(1022));
		// The spend was 61² + 62² + 63² + 64² + 1 = 15,631, leaving 9,984,368. Resetting 64 HP
		// points refunds 1² + … + 64² = 89,440, giving 10,073,808, which is held at 9,999,999.
		tap(1014);
		assertEquals("a refund keeps the balance at 9999999", 9999999, unitValue("bp", 1));
	}

	@Test
	public void maxLevelAndBpItems() {
		startPastTutorial();
		giveItem(10002, 5);
		giveItem(11001, 1);
		openStarter();
		tap(1002);
		// Item buttons are 10000000 + item_id. The five 10002 pieces raise max_lv from 50 to 60,
		// and 11001 then gives BP 100.
		tap(10010002);
		assertTrue(screen(), shows("【必要数：5個】"));
		tap(10010002);
		assertEquals(60, unitValue("max_lv", 1));
		assertEquals(0, itemNum(10002));
		tap(10011001);
		tap(10011001);
		assertEquals(100, unitValue("bp", 1));
		assertEquals(0, itemNum(11001));
		assertTrue(screen(), shows("ＢＰ：100"));
		tap(10000000);
		tap(1000);
		assertTrue(screen(), shows("Ｌｖ：10／60") && shows("ＢＰ：100"));
	}

	@Test
	public void formChangeWithEvolutionPreview() {
		startPastTutorial();
		giveItem(10111, 1);
		openStarter();
		tap(1002);
		// 10111 lists the forms and 20110041 previews one. After 10110041 and 10010111, the unit
		// becomes 110041 with that form's name and is marked collected. The item is used and Lv
		// 10／50 is kept.
		tap(10010111);
		assertTrue(screen(), shows("・Ｎにとり（水／樹）") && shows("※図鑑未登録"));
		tap(20110041);
		assertTrue(screen(), shows("■Ｎにとり\nＨＰ値：100"));
		tap(20110041);
		assertNotNull(button(30110041));
		tap(10110041);
		tap(10010111);
		assertEquals(110041, unitValue("unit_id", 1));
		assertEquals("Ｎにとり", db().compileStatement("SELECT name FROM user_unit_t").simpleQueryForString());
		assertEquals(1, longOf("SELECT collect_flg FROM unit_collect_t WHERE unit_id = 110041"));
		assertEquals(0, itemNum(10111));
		assertTrue(screen(), shows("■Ｎにとり\nＬｖ：10／50"));
	}

	@Test
	public void skillAwakenOnlyOnce() {
		startPastTutorial();
		giveItem(21002, 2);
		for (int itemId : new int[] { 10001, 10002, 10003, 10004, 10005, 10006, 10099, 10111 }) {
			giveItem(itemId, 1);
		}
		openStarter();
		tap(1002);
		assertTrue(screen(), shows("使用アイテム選択（1／2）"));
		tap(92); // the 覚醒の書 sorts after the eight 霊珠
		tap(10021002);
		tap(10021002);
		// Awakening sets skill 11004004 using one book. On reopening, the list offers no book
		// button for this unit.
		assertEquals(11004004, unitValue("skill", 1));
		assertEquals(1, itemNum(21002));
		tap(1002);
		tap(92);
		tap(10021002);
		assertNull("an awakened skill cannot be raised again", button(10021002));
	}

	@Test
	public void spellGrowth() {
		startPastTutorial();
		giveItem(21001, 1);
		openStarter();
		tap(1001);
		// Spell buttons are 10000000 + spell id. 禁呪の書 then raises spell_1 by one, from 11004011 to
		// 11004012, and removes the 1002 button.
		assertEquals(Arrays.asList(21004011, 21004013), tagsIn(10000001, 29999999));
		assertTrue(screen(), shows("[水] スペル11004011\n威力：10 消費VP：10"));
		tap(1002);
		assertTrue(screen(), shows("「禁呪の書」（所持数：1個）"));
		tap(1001);
		assertEquals(11004012, unitValue("spell_1", 1));
		assertEquals(0, itemNum(21001));
		assertTrue(screen(), shows("★[水]スペル11004012改") && shows("[水] スペル11004012改"));
		assertNull(button(1002));
	}

	@Test
	public void nameCheckRules() {
		startPastTutorial();
		openStarter();
		tap(1011);
		answerNameDialog("ab_c:d#e@fg");
		// _, : and # become full-width characters, and @fg does not appear. The quote marks and $
		// in the second name are dropped.
		assertTrue(screen(), shows("「ab＿c：d＃e」に変更します。"));
		tap(1000);
		tap(1011);
		answerNameDialog("ニ'ト\"リ$");
		tap(1000);
		assertEquals("ニトリ", db().compileStatement("SELECT name FROM user_unit_t").simpleQueryForString());
	}
}
