/*
 * Scouts through item tickets and cards, then checks the granted unit, the stock left and the draw
 * queue in user_discharge_t. curtains() counts full-screen rectangles, so each draw can be checked
 * to leave none on the scene.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;

/** Scouting from the item menu: tickets 11 and 12 draw a unit, cards 21 and 22 let the player choose. */
public class ScoutMenuTest extends MenuJobSupport {

	/** Full-screen curtains (540x960) left on the scene. */
	private int curtains() {
		int n = 0;
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity e = scene().getChildByIndex(i);
			if (e instanceof Rectangle && e.getWidth() == 540 && e.getHeight() == 960) {
				n++;
			}
		}
		return n;
	}

	private long units(int unitId) {
		return longOf("SELECT count(*) FROM user_unit_t WHERE unit_id = ?", String.valueOf(unitId));
	}

	private void useTicket(int itemId) {
		// This opens the item list, taps the ticket at 10000000 + item_id and confirms its use.
		tap(21);
		tap(10000001);
		tap(10000000 + itemId);
		tap(10000000 + itemId, 3);
	}

	@Test
	public void spiritStoneDrawsFromTheDischargeTable() {
		startPastTutorial();
		giveItem(11, 6);
		// value 3 picks the fourth base unit by unit_id: 107040 しろりりー
		db().execSQL("UPDATE user_discharge_t SET value = ? WHERE no = 1", new Object[] { 3 });
		// The second queue value is read first because one draw moves it up into row 1.
		long second = longOf("SELECT value FROM user_discharge_t WHERE no = 2");
		useTicket(11);
		assertTrue(screen(), shows("■しろりりーのコダマと契約しました！"));
		assertEquals(1, units(107040));
		// 6 − 5 leaves 1, so one draw uses 5 stones.
		assertEquals(1, itemNum(11));
		assertEquals(second, longOf("SELECT value FROM user_discharge_t WHERE no = 1"));
		tap(20000000);
		assertEquals("the curtain of the draw is gone", 0, curtains());
		assertTrue(screen(), shows("使用アイテム（1／1）") && shows("精霊石（1個）"));
	}

	@Test
	public void sealStoneDrawsTheLastDefeatedKind() {
		playOpening();
		// user_etc_6 holds 112822, and the draw below grants unit 112820 while using all 5 of item
		// 12.
		db().execSQL("UPDATE user_t SET user_etc_6 = ?", new Object[] { 112822 });
		relaunch();
		giveItem(12, 5);
		useTicket(12);
		assertTrue(screen(), shows("■ちびルナチャのコダマと契約しました！"));
		assertEquals(1, units(112820));
		assertEquals(0, itemNum(12));
		tap(20000000);
		assertEquals(0, curtains());
	}

	@Test
	public void cardListConfirmGrantsTheChosenUnit() {
		startPastTutorial();
		giveItem(22, 1);
		tap(21);
		tap(10000001);
		tap(10000022);
		// The second tap on the card opens a three-page choice list. 10110020 first shows the unit
		// and the one-card cost, 10000000 backs out, and the unit is then confirmed.
		tap(10000022);
		assertTrue(screen(), shows("契約コダマ選択（1／3）"));
		tap(92);
		assertTrue(screen(), shows("契約コダマ選択（2／3）"));
		tap(10110020);
		assertTrue(screen(), shows("ちびみのりこ（豊穣の神）") && shows("カードを１枚消費して"));
		tap(10000000);
		tap(10110020);
		tap(10110020, 2);
		assertTrue(screen(), shows("■ちびみのりこのコダマと契約しました！"));
		assertEquals(1, units(110020));
		assertEquals(0, itemNum(22));
		assertEquals(1, longOf("SELECT collect_flg FROM unit_collect_t WHERE unit_id = 110020"));
		tap(20000000);
		assertEquals(0, curtains());
		tap(12);
		assertTrue(screen(), shows("コダマ一覧（1／1）"));
		// The new unit, user unit 2, is listed before the starter.
		assertEquals(Arrays.asList(10000002, 10000001), tagsIn(10000001, 19999999));
	}

	@Test
	public void aFifthSpellIsKept() {
		startPastTutorial();
		// A learn row with spell number 5 is added for unit 110510. Scouting that unit must fill
		// spell_5.
		db().execSQL("INSERT INTO unit_learn_m VALUES (110510, 1, 5, 11051013)");
		scoutIku();
		assertEquals(11051013, longOf("SELECT spell_5 FROM user_unit_t WHERE unit_id = 110510"));
	}

	@Test
	public void spiritStoneDrawsFromAFullListAndFromNone() {
		startPastTutorial();
		// 100 more base units after the masters' 20: the draw keeps the first 100 by unit_id
		for (int i = 0; i < 100; i++) {
			db().execSQL("INSERT INTO unit_m VALUES (?, 'x', 'x', 'x', 11, 10, 0, 0, 0, 0, 0, 0, 0)", new Object[] { 900000 + 10 * i });
		}
		giveItem(11, 10);
		// Even with 120 base units, value 103 still lands on しろりりー, the unit that value 3 gives in
		// the first test.
		db().execSQL("UPDATE user_discharge_t SET value = ? WHERE no = 1", new Object[] { 103 });
		useTicket(11);
		assertTrue(screen(), shows("■しろりりーのコダマと契約しました！"));
		tap(20000000);
		// Deleting every unit_id ending in 0 except row 0 leaves no base unit. The draw then
		// grants nothing and the 5 stones stay.
		db().execSQL("DELETE FROM unit_m WHERE unit_id % 10 = 0 AND unit_id <> 0");
		tap(10000011);
		tap(10000011, 3);
		assertTrue(screen(), shows("契約できるコダマがいませんでした。"));
		assertEquals(5, itemNum(11));
	}
}
