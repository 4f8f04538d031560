/*
 * Drives the party screen and reads user_party_t through slot(), which fetches one column of one
 * slot by party_no and sort_no. Party numbers join the group and the place, so 1-1 is 11 and 2-3
 * is 23. On the party screen, 10000000 + sort_no opens a slot's unit list and 30000000 + sort_no
 * opens a unit's status. The equip buttons are 20000000 + ten times sort_no + the equip number.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

/** The party menu (bottom tag 31): parties, layout, slots, equipment, status, rename, remove, list and copy. */
public class PartyMenuTest extends MenuJobSupport {

	/**
	 * The column name is joined into the SQL text, while the party and slot numbers are bound as
	 * arguments.
	 */
	private long slot(int partyNo, int sortNo, String column) {
		return longOf("SELECT " + column + " FROM user_party_t WHERE party_no = ? AND sort_no = ?", String.valueOf(partyNo),
				String.valueOf(sortNo));
	}

	@Test
	public void previousNextAndLayout() {
		startPastTutorial();
		tap(31);
		assertTrue(screen(), shows("[1-1] パーティーNo.1-1"));
		// Moving to 1-2 saves partyNo 12. Two 91 taps then go 1-2 → 1-1 → 1-6, wrapping.
		tap(92);
		assertTrue(screen(), shows("[1-2] パーティーNo.1-2"));
		assertEquals(12, activity.getSharedPreferences("PrefrencesFile", Context.MODE_PRIVATE).getInt("partyNo", 0));
		tap(91);
		tap(91);
		assertTrue(screen(), shows("[1-6] パーティーNo.1-6"));
		tap(92);
		// 93 cycles the layout. It first shows level, HP and VP, then attack, defence and speed
		// with the equip buttons hidden, and a third tap brings those buttons back.
		tap(93);
		assertTrue(screen(), shows("■ちびにとり\nLv.10／50\nＨＰ:38\nＶＰ:55"));
		tap(93);
		assertTrue(screen(), shows("■ちびにとり\n攻:23\n防:19\n速:17"));
		assertNull(button(20000011));
		tap(93);
		assertNotNull(button(20000011));
	}

	@Test
	public void slotChangeListSwapsAndEmpties() {
		startPastTutorial();
		scoutIku();
		tap(31);
		tap(10000002);
		assertTrue(screen(), shows("編成入替（1／1）"));
		// 1001 switches the slot list to its status columns, and 1000 returns.
		tap(1001);
		assertTrue(screen(), shows("■名前/Lv/最大Lv"));
		tap(1000);
		// Picking user unit 2 fills slot 2. Picking it again for slot 1 swaps the two units, and
		// 10000000 empties a slot and returns to the party.
		tap(10000002);
		assertEquals(2, slot(11, 2, "user_unit_id"));
		tap(10000001);
		tap(10000002);
		assertEquals(2, slot(11, 1, "user_unit_id"));
		assertEquals(1, slot(11, 2, "user_unit_id"));
		tap(10000002);
		tap(10000000);
		assertEquals(0, slot(11, 2, "user_unit_id"));
		assertTrue(screen(), shows("[1-1] パーティーNo.1-1"));
	}

	@Test
	public void slotChangeListFollowsItsAttributeFilter() {
		startPastTutorial();
		copyStarter(30); // 31 units of the starter's attribute 21
		scoutIku(); // user unit 32: ちびいく, attribute 22
		tap(31);
		tap(10000002);
		assertTrue(screen(), shows("編成入替（1／2）"));
		// 94 opens the attribute filter and 20022 keeps attribute 22. That leaves one page holding
		// only user unit 32 (10000032).
		tap(94);
		tap(20022);
		assertTrue(screen(), shows("編成入替（1／1）"));
		assertNotNull(button(10000032));
		tap(1001);
		assertTrue(screen(), shows("ちびいく") && !shows("ちびにとり"));
	}

	@Test
	public void equipCountsWhatThePartyAlreadyWears() {
		startPastTutorial();
		giveItem(100001, 2);
		tap(31);
		// The count shown takes off the pieces the party already wears: 2, then 1, then 0, at
		// which point the item's button is gone.
		tap(20000011);
		assertTrue(screen(), shows("装備選択（ページ1／1）") && shows("霊撃札（2個）"));
		tap(10100001);
		assertTrue(screen(), shows("■霊撃札\n与ダメージが５％上昇します。"));
		tap(1002);
		assertEquals(100001, slot(11, 1, "equip_1"));
		tap(20000012);
		assertTrue(screen(), shows("霊撃札（1個）"));
		tap(10100001);
		tap(1002);
		assertEquals(100001, slot(11, 1, "equip_2"));
		tap(20000013);
		assertTrue(screen(), shows("霊撃札（0個）"));
		assertNull(button(10100001));
		// 1000 leaves the list. Reopening the first equip and tapping 1001 takes that piece off,
		// so equip_1 is emptied and equip_2 is kept.
		tap(1000);
		tap(20000011);
		tap(1001);
		assertEquals(0, slot(11, 1, "equip_1"));
		assertEquals(100001, slot(11, 1, "equip_2"));
	}

	@Test
	public void unitStatusShortcut() {
		startPastTutorial();
		tap(31);
		tap(30000001);
		assertTrue(screen(), shows("■ちびにとり\nＬｖ：10／50"));
		assertNotNull(button(1003));
	}

	@Test
	public void renameTheParty() {
		startPastTutorial();
		tap(31);
		tap(1002);
		// An empty answer keeps the old name with no confirm. The answer "$'{}" loses every
		// character and becomes a full-width space.
		answerNameDialog("");
		assertTrue(screen(), shows("[1-1] パーティーNo.1-1"));
		tap(1002);
		answerNameDialog("第一部隊");
		assertTrue(screen(), shows("パーティー名を\n「第一部隊」に変更します。"));
		tap(1000);
		assertEquals("第一部隊",
				db().compileStatement("SELECT name FROM user_party_name_t WHERE party_no = 11").simpleQueryForString());
		assertTrue(screen(), shows("[1-1] 第一部隊"));
		tap(1002);
		answerNameDialog("$'{}");
		assertTrue(screen(), shows("パーティー名を\n「　」に変更します。"));
	}

	@Test
	public void removeAllWithConfirm() {
		startPastTutorial();
		tap(31);
		// 1000 asks first. 2002 cancels with the unit still placed, and 2001 clears every slot of
		// party 11 and removes the status button.
		tap(1000);
		assertTrue(screen(), shows("[1-1] パーティーNo.1-1の\n編成を解除します。"));
		tap(2002);
		assertEquals(1, slot(11, 1, "user_unit_id"));
		tap(1000);
		tap(2001);
		assertEquals(0, longOf("SELECT count(*) FROM user_party_t WHERE party_no = 11 AND user_unit_id <> 0"));
		assertNull(button(30000001));
	}

	@Test
	public void partyListSelectAndCopy() {
		startPastTutorial();
		tap(31);
		tap(1001);
		assertTrue(screen(), shows("パーティー選択"));
		// In the party list, 10000000 + party_no selects a party. Party 2-3 is empty, so it has no
		// status button.
		tap(10000023);
		assertTrue(screen(), shows("[2-3] パーティーNo.2-3"));
		assertNull(button(30000001));
		tap(1001);
		// In copy mode, 20000011 picks source 1-1 and 30000023 the target 2-3. Afterwards slot 1
		// of party 23 holds user unit 1.
		tap(1000);
		assertTrue(screen(), shows("コピー元パーティーを選択"));
		tap(20000011);
		assertTrue(screen(), shows("コピー先パーティーを選択"));
		tap(30000023);
		assertEquals(1, slot(23, 1, "user_unit_id"));
		assertTrue(screen(), shows("パーティー選択"));
		tap(10000023);
		assertNotNull(button(30000001));
	}

	@Test
	public void equipmentIsOpenWhereverTheSlotsAre() {
		playOpening();
		// The slot and equipment buttons must still appear with user_quest_status at 0.
		db().execSQL("UPDATE user_t SET user_quest_status = ?", new Object[] { 0 });
		relaunch();
		tap(31);
		assertNotNull(button(10000001));
		assertNotNull(button(20000011));
	}
}
