/*
 * Robolectric tests that drive the item menu by tapping button tags, checking the texts shown and
 * the user_item_t and user_t rows afterwards. Each test first gets past the opening through the
 * MenuJobSupport helpers, seeds items with giveItem and opens the menu with tag 21. Where a test
 * changes user_ap, it writes the value before relaunch(), because a launch reads the saved data
 * anew.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The item menu (bottom tag 21): classes, pages, detail, use, all-AP heal, protect and trash. */
public class ItemMenuTest extends MenuJobSupport {

	/**
	 * Reads the first row of user_t, so it assumes that table holds a single player row.
	 */
	private long userAp() {
		return longOf("SELECT user_ap FROM user_t");
	}

	@Test
	public void classListPagesAndDetail() {
		startPastTutorial();
		for (int id = 30001; id <= 30009; id++) {
			giveItem(id, 1);
		}
		tap(21);
		assertTrue(screen(), shows("使用アイテム\n強化用アイテム\n売却用アイテム\n霊装"));
		tap(10000003);
		// Nine sell items fill two pages: 白瓏石 (30001) is on page 1 and 博麗の涙 (30009) appears only
		// on page 2.
		assertTrue(screen(), shows("売却用アイテム（1／2）") && shows("白瓏石（1個）") && !shows("博麗の涙"));
		tap(92);
		assertTrue(screen(), shows("売却用アイテム（2／2）") && shows("博麗の涙（1個）"));
		tap(10030009);
		assertTrue(screen(), shows("■博麗の涙（1個）"));
		tap(10000000);
		tap(91);
		assertTrue(screen(), shows("売却用アイテム（1／2）"));
	}

	@Test
	public void sakeRaisesAp() {
		startPastTutorial();
		giveItem(1, 2);
		tap(21);
		tap(10000001);
		tap(10000001);
		tap(10000001);
		// Each sake adds 100 AP to the starting 500, so one use shows 600 and the second shows
		// 700.
		assertTrue(screen(), shows("霊酒：2→1") && shows("霊力.600/5000"));
		tap(10000001);
		assertEquals(700, userAp());
		assertEquals(0, itemNum(1));
		assertTrue(screen(), shows("霊酒：1→0") && shows("霊力.700/5000"));
		// Once the last sake is used its use button is gone, so no further use can be tapped.
		assertNull(button(10000001));
	}

	@Test
	public void allApHealUsesOnlyWhatReachesTheMaximum() {
		playOpening();
		db().execSQL("UPDATE user_t SET user_ap = ?", new Object[] { 4750 });
		relaunch();
		giveItem(1, 5);
		tap(21);
		tap(10000001);
		tap(10000001);
		tap(20000000);
		// The all-AP heal uses only as many sakes as it takes to reach 5000: from 4750, two give
		// 4950 and a third gives 5050. That uses 3 of the 5 sakes and keeps the AP above the
		// maximum.
		assertTrue(screen(), shows("霊酒：5→2") && shows("霊力.5050/5000"));
		assertEquals(5050, userAp());
		assertEquals(2, itemNum(1));
		tap(3000);
		assertTrue(screen(), shows("売却用アイテム"));
	}

	@Test
	public void protectThenTrashWithConfirm() {
		startPastTutorial();
		giveItem(30001, 2);
		tap(21);
		tap(10000003);
		tap(10030001);
		tap(30030001);
		assertEquals(1, longOf("SELECT protect_flg FROM user_item_t WHERE item_id = 30001"));
		assertNull("a protected item cannot be thrown away", button(40030001));
		tap(30030001);
		assertEquals(0, longOf("SELECT protect_flg FROM user_item_t WHERE item_id = 30001"));
		tap(40030001);
		assertTrue(screen(), shows("上記のアイテムを１つ捨てます。"));
		tap(20030001);
		// Cancelling the confirm box throws nothing away, so both items are still held.
		assertEquals(2, itemNum(30001));
		tap(40030001);
		tap(10030001);
		assertTrue(screen(), shows("（2→1）"));
		tap(10030001);
		assertTrue(screen(), shows("（1→0）"));
		assertEquals(0, itemNum(30001));
		tap(10000000);
		assertTrue(screen(), shows("売却用アイテム"));
	}

	@Test
	public void sakeIsRefusedAtTheMaximum() {
		playOpening();
		db().execSQL("UPDATE user_t SET user_ap = ?", new Object[] { 5000 });
		relaunch();
		giveItem(1, 2);
		tap(21);
		tap(10000001);
		tap(10000001);
		tap(10000001);
		// At the maximum the sake is refused, and neither the AP nor the item count changes.
		assertTrue(screen(), shows("既に霊力は最大です。"));
		assertEquals(5000, userAp());
		assertEquals(2, itemNum(1));
	}

	@Test
	public void itemCountRules() {
		startPastTutorial();
		giveItem(11, 4);
		giveItem(30001, 1);
		giveItem(100001, 999999);
		tap(21);
		tap(10000001);
		tap(10000011);
		assertNull("精霊石 needs five", button(10000011));
		tap(10000000);
		tap(21);
		tap(10000003);
		tap(10030001);
		tap(30030001);
		tap(10000000);
		// the shop: a protected item is not offered, and a count stays at 999,999
		tap(1);
		tap(1011);
		tap(10000003);
		tap(10000001);
		tap(1001);
		assertFalse(screen(), shows("白瓏石"));
		tap(1000);
		tap(1000);
		tap(10100001);
		tap(1001);
		assertEquals(999999, itemNum(100001));
	}
}
