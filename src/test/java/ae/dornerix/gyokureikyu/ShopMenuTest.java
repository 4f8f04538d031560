/*
 * Opens the shop through the area list and checks buying and selling by screen text, by user_money
 * and by item counts. A sale pays half the item's price. A sale that would take user_money past
 * 999,999,999 is refused.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shop 香霖堂 (quest 10000001, type 11, area 3): buying, selling one, selling all. */
public class ShopMenuTest extends MenuJobSupport {

	private static final int FUDA = 100001; // 霊撃札, 1,000銭, sells for 500

	/** From the quest screen: area shortcut, area 3, then the shop's quest button. */
	private void openShop() {
		tap(1011);
		tap(10000003);
		tap(10000001);
	}

	@Test
	public void buyShowsCountAndMoney() {
		startPastTutorial();
		openShop();
		// On the shop, 1000 opens the buy list and 1001 the sell list.
		tap(1000);
		assertTrue(screen(), shows("香霖堂（1／3）") && shows("霊撃札（1,000銭）"));
		tap(92);
		assertTrue(screen(), shows("香霖堂（2／3）"));
		tap(91);
		tap(10000000 + FUDA);
		assertTrue(screen(), shows("価格：1,000銭"));
		// Each 1001 buys one piece: 10,000 − 1,000 = 9,000, then 8,000 with 2 held.
		tap(1001);
		assertTrue(screen(), shows("霊撃札：0→1") && shows("所持金：10,000→9,000"));
		tap(1001);
		assertEquals(2, itemNum(FUDA));
		assertEquals(8000, longOf("SELECT user_money FROM user_t"));
		assertTrue(screen(), shows("8,000銭") && !shows("9,000銭"));
		tap(1000);
		assertNotNull(button(10000000 + FUDA));
	}

	@Test
	public void sellOneThenSellAll() {
		startPastTutorial();
		giveItem(FUDA, 3);
		openShop();
		tap(1001);
		assertTrue(screen(), shows("霊撃札（3個）"));
		tap(10000000 + FUDA);
		assertTrue(screen(), shows("500銭で売却します。"));
		// Selling one piece pays 500, taking money from 10,000 to 10,500.
		tap(1001);
		assertTrue(screen(), shows("霊撃札：3→2") && shows("所持金：10,000→10,500"));
		assertEquals(2, itemNum(FUDA));
		tap(1000);
		tap(10000000 + FUDA);
		// 1002 is sell all and 1000 confirms it: 2 × 500 raises 10,500 to 11,500. 3001 then
		// returns to the sell list, now without the item.
		tap(1002);
		assertTrue(screen(), shows("売れるだけ全て売却します。"));
		tap(1000);
		assertTrue(screen(), shows("（2個）を") && shows("所持金：10,500→11,500") && shows("11,500銭"));
		assertEquals(0, itemNum(FUDA));
		assertEquals(11500, longOf("SELECT user_money FROM user_t"));
		tap(3001);
		assertTrue(screen(), shows("売却アイテム選択（ページ1／1）") && !shows("霊撃札"));
	}

	@Test
	public void moneyCapRefusesSalesThatPassIt() {
		playOpening();
		db().execSQL("UPDATE user_t SET user_money = ?", new Object[] { 999999000 });
		relaunch();
		giveItem(30009, 1); // 博麗の涙: sells for 100,000,000
		giveItem(FUDA, 5);
		openShop();
		tap(1001);
		tap(10030009);
		// 999,999,000 + 100,000,000 passes the cap, so the sale is refused.
		tap(1001);
		assertTrue(screen(), shows("売却できませんでした。"));
		assertEquals(1, itemNum(30009));
		tap(1000);
		// sell all stops at the first piece that would pass 999,999,999
		tap(10000000 + FUDA);
		tap(1002);
		tap(1000);
		assertTrue(screen(), shows("（1個）を") && shows("※所持金上限を超える分は"));
		assertEquals(4, itemNum(FUDA));
		// One piece brings money to 999,999,500. A second would reach 1,000,000,000, so four
		// pieces are left and a single sale is then refused too.
		assertEquals(999999500, longOf("SELECT user_money FROM user_t"));
		tap(3001);
		tap(10000000 + FUDA);
		tap(1001);
		assertTrue(screen(), shows("売却できませんでした。"));
		assertEquals(999999500, longOf("SELECT user_money FROM user_t"));
	}

	@Test
	public void anOddPriceSellsForHalf() {
		startPastTutorial();
		// A price of 150 halves to 75. One sale gives 10,075, and selling the other two adds 150
		// for 10,225.
		db().execSQL("UPDATE item_m SET prize = ? WHERE item_id = ?", new Object[] { 150, FUDA });
		giveItem(FUDA, 3);
		openShop();
		tap(1001);
		tap(10000000 + FUDA);
		assertTrue(screen(), shows("75銭で売却します。"));
		tap(1001);
		assertTrue(screen(), shows("所持金：10,000→10,075"));
		tap(1000);
		tap(10000000 + FUDA);
		tap(1002);
		assertTrue(screen(), shows("１個75銭で"));
		tap(1000);
		assertEquals(10225, longOf("SELECT user_money FROM user_t"));
	}
}
