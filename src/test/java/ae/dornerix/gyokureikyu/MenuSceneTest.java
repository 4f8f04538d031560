/*
 * Drives the menu scene by tapping button tags, then checks the screen text and the rows written
 * to user_t, user_unit_t and user_party_t. It covers the first-launch story and starter choice,
 * and choosing a quest by area with its difficulty, cost rate and party. It also covers resuming
 * or aborting a quest left under way, the later tutorial steps, the back-key quit dialog and a
 * save-data pass run at launch. Most tests first move the save past the tutorial and relaunch, so
 * the menu is built from that state.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;

public class MenuSceneTest extends GameTestSupport {

	/**
	 * The failure message carries the whole screen text, so a missed string shows what was on
	 * screen instead.
	 */
	private void assertShows(String part) {
		assertTrue("expected \"" + part + "\" on screen:\n" + screen(), screen().contains(part));
	}

	/**
	 * Starts on the menu with the tutorial behind the player: the starter is taken through the game,
	 * then user_demo_no is set to 21, as partyChangeExe writes it at the tutorial's end, and the game
	 * relaunched.
	 */
	private void launchAfterTutorial() {
		chooseStarter(110020);
		endTutorial();
		relaunch();
	}

	/**
	 * The default of -1 lets an assertion tell a key that was never written from any stored value.
	 */
	private int prefInt(String key) {
		return activity.getSharedPreferences("PrefrencesFile", android.content.Context.MODE_PRIVATE).getInt(key, -1);
	}

	@Test
	public void firstLaunchPlaysOpeningStarterAndTutorialQuest() {
		launch();
		assertShows("通称「玉姫異変」");
		// The three story pages advance on tags 81, 82 and 83, and then the starter list appears.
		tap(81);
		assertShows("高濃度の霊力溜まり");
		tap(82);
		assertShows("「霊宮異変」");
		tap(83);
		assertShows("初期コダマを選択してください");
		// 10110020 picks candidate unit 110020 and 20110020 confirms it, so the candidate tags are
		// 10000000 and 20000000 plus the unit_id.
		tap(10110020);
		assertShows("初期コダマに設定します");
		tap(20110020);
		assertShows("初期設定が完了しました");
		// The chosen starter becomes user unit 1, and user_demo_no moves to 2.
		assertEquals(110020, longOf("SELECT unit_id FROM user_unit_t WHERE user_unit_id = 1"));
		assertEquals(2, longOf("SELECT user_demo_no FROM user_t"));
		tap(84);
		assertShows("宵闇の洞窟");
		tap(10001001);
		assertShows("霊力を50消費して");
		// Starting the first quest spends 50 AP (500 → 450). user_quest_status 2 marks the quest
		// as under way, and user_demo_no moves to 3.
		tap(1001);
		assertEquals(3, longOf("SELECT user_demo_no FROM user_t"));
		assertEquals(10001001, longOf("SELECT user_quest_id FROM user_t"));
		assertEquals(2, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(450, longOf("SELECT user_ap FROM user_t"));
		idle(2);
		assertEquals(DungeonScene.class, scene().getClass());
	}

	@Test
	public void questChosenByAreaStartsWithRateAndParty() {
		launchAfterTutorial();
		assertShows("人里周辺");
		assertShows("宵闇の洞窟 （敵Lv3/消費50）");
		tap(1011);
		assertShows("エリア移動");
		// Setting end_lv to 8 gives this quest a level range with a known top, checked below as
		// 6～8 on the label.
		db().execSQL("UPDATE quest_m SET end_lv = ? WHERE quest_id = ?", new Object[] { 8, 10002002 });
		// 10000002 selects area 2, the same 10000000 + number pattern the quest buttons use with
		// their quest_id.
		tap(10000002);
		assertShows("迷いの竹林周辺");
		assertShows("素兎のほら穴 （敵Lv6～8/消費50）");
		tap(10002002);
		assertShows("素兎のほら穴");
		assertShows("霊力を50消費して");
		assertShows("[難易度：ノーマル]");
		// 92 raises the difficulty from normal to hard, which is stored at once as user_difficult
		// 3.
		tap(92);
		assertShows("[難易度：ハード]");
		assertEquals(3, longOf("SELECT user_difficult FROM user_t"));
		// 1003 steps the cost rate, and the first step triples the base 50 to 150.
		tap(1003);
		assertShows("霊力を150消費して");
		// 1012 moves to party 1-2, which is empty and shows the no-unit warning. 1011 steps back
		// to 1-1 so the quest can start.
		tap(1012);
		assertShows("[1-2] パーティーNo.1-2");
		assertShows("ユニットが編成されていないか");
		tap(1011);
		assertShows("[1-1] パーティーNo.1-1");
		// 500 − 150 leaves 350 AP. The rate 3 and party 11 (party 1-1 written as tens and units)
		// are kept in preferences.
		tap(1001);
		assertEquals(350, longOf("SELECT user_ap FROM user_t"));
		assertEquals(10002002, longOf("SELECT user_quest_id FROM user_t"));
		assertEquals(2, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(3, prefInt("trainingRate"));
		assertEquals(11, prefInt("partyNo"));
		idle(2);
		assertEquals(DungeonScene.class, scene().getClass());
	}

	@Test
	public void apBarStaysInsideTheHeaderAboveMaxAp() {
		chooseStarter(110020);
		endTutorial();
		db().execSQL("UPDATE user_t SET user_ap = ?", new Object[] { 6000 });
		relaunch();
		// AP is 6000 against the 5000 shown as the maximum. The bar rectangle at (7, 60) must
		// still be exactly 526 wide.
		assertShows("霊力.6000/5000");
		boolean found = false;
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity e = scene().getChildByIndex(i);
			if (e instanceof Rectangle && e.getX() == 7 && e.getY() == 60) {
				assertEquals(526f, e.getWidth(), 0f);
				found = true;
			}
		}
		assertTrue(found);
	}

	@Test
	public void questUnderWayResumesOrAborts() {
		launchAfterTutorial();
		tap(10001001);
		// The first quest is started so that the relaunch finds it under way.
		tap(1001, 3);
		assertEquals(DungeonScene.class, scene().getClass());
		relaunch();
		assertShows("クエスト挑戦を再開する");
		assertShows("クエスト挑戦を中止する");
		// The status is read now so that cancelling the abort dialog can be shown to leave it
		// unchanged.
		long status = longOf("SELECT user_quest_status FROM user_t");
		// 1003 opens the abort confirm and 1005 cancels it. 1002 then resumes into the dungeon
		// with the same quest_id.
		tap(1003);
		assertShows("挑戦中クエストから撤退します");
		tap(1005);
		assertShows("クエスト挑戦を再開する");
		assertEquals(status, longOf("SELECT user_quest_status FROM user_t"));
		tap(1002, 2);
		assertEquals(DungeonScene.class, scene().getClass());
		assertEquals(10001001, longOf("SELECT user_quest_id FROM user_t"));

		relaunch();
		// The abort is confirmed with 1004. The status returns to 1, quest_id to 0, and the quest
		// list comes back.
		tap(1003);
		tap(1004);
		assertEquals(1, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(0, longOf("SELECT user_quest_id FROM user_t"));
		assertShows("宵闇の洞窟 （敵Lv3/消費50）");
	}

	@Test
	public void questConfirmWrapsItsChoicesAndRefusesWithoutEnoughAp() {
		launchAfterTutorial();
		tap(10001001);
		// Difficulty wraps both ways: 91 from normal gives easy, again gives lunatic, and 92 from
		// lunatic gives easy, stored as user_difficult 1.
		tap(91);
		assertShows("[難易度：イージー]");
		tap(91);
		assertShows("[難易度：ルナティック]");
		tap(92);
		assertShows("[難易度：イージー]");
		assertEquals(1, longOf("SELECT user_difficult FROM user_t"));
		// Party tags wrap within 1..6. 1011 and 1012 step the second number (1-1 → 1-6 → 1-1), and
		// 1013 and 1014 step the first (1-1 → 6-1 → 1-1).
		tap(1011);
		assertShows("[1-6] パーティーNo.1-6");
		tap(1012);
		assertShows("[1-1] パーティーNo.1-1");
		tap(1013);
		assertShows("[6-1] パーティーNo.6-1");
		tap(1014);
		assertShows("[1-1] パーティーNo.1-1");
		// 1003 cycles seven cost rates on the base 50: 150, 250, 500, 1500, 2500 and 5000, then
		// back to 50.
		int[] cost = { 150, 250, 500, 1500, 2500, 5000, 50 };
		for (int c : cost) {
			tap(1003);
			assertShows("霊力を" + c + "消費して");
		}
		// Six more steps from 50 land on 5000, which is more than the 500 AP held.
		for (int i = 0; i < 6; i++) {
			tap(1003);
		}
		tap(1001);
		assertShows("霊力が不足しています");
		// The refused start leaves AP at 500 and the status at 1. 1002 then closes the dialog and
		// returns to the quest list.
		assertEquals(500, longOf("SELECT user_ap FROM user_t"));
		assertEquals(1, longOf("SELECT user_quest_status FROM user_t"));
		tap(1002);
		assertShows("宵闇の洞窟 （敵Lv3/消費50）");
	}

	@Test
	public void tutorialPartTwoUsesItemScoutsAndFillsPartySlot() {
		chooseStarter(110020);
		// user_demo_no 10 and the prize of 5 精霊石 (item 11) are what the first quest's clear writes
		// (battle flow, MainScene); set here as itemSend inserts them, then relaunch.
		db().execSQL("UPDATE user_t SET user_demo_no = ?", new Object[] { 10 });
		db().execSQL("INSERT INTO user_item_t VALUES (?, ?, ?)", new Object[] { 11, 5, 0 });
		relaunch();
		assertShows("初めてのクエスト、お疲れ様でした");
		// 85, 21 and 10000001 lead to the item list, where 10000011 is item 11.
		tap(85);
		tap(21);
		tap(10000001);
		assertShows("精霊石（5個）");
		// The scout uses all 5 精霊石, adding a second user_unit_t row and leaving 0 of item 11.
		tap(10000011);
		tap(10000011, 3);
		assertShows("のコダマと契約しました！");
		assertEquals(2, longOf("SELECT count(*) FROM user_unit_t"));
		assertEquals(0, longOf("SELECT num FROM user_item_t WHERE item_id = 11"));
		tap(20000000);
		assertShows("編成画面でパーティーに");
		relaunch(); // step 16, as the item's use saved it: the class's list behind box 86 again
		assertShows("使用アイテム（1／1）");
		assertShows("編成画面でパーティーに");
		// 86 and 31 reach the party screen, and 10000002 opens slot 2's list. Picking user unit 2
		// (tag 10000002 again) fills slot 2 of party 11, and the tutorial ends at user_demo_no 21.
		tap(86);
		tap(31);
		tap(10000002);
		assertShows("編成入替");
		tap(10000002);
		assertShows("この調子でパーティーを充実させつつ");
		assertEquals(2, longOf("SELECT user_unit_id FROM user_party_t WHERE party_no = 11 AND sort_no = 2"));
		assertEquals(21, longOf("SELECT user_demo_no FROM user_t"));
		// 87 leaves for the quest list, where the area shortcut 1011 now works.
		tap(87);
		assertShows("宵闇の洞窟");
		tap(1011);
		assertShows("エリア移動");
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		launchAfterTutorial();
		// The back key opens the quit dialog, and 99999998 closes it with the activity still
		// running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1);
		assertShows("アプリを終了します。");
		tap(99999998);
		assertFalse(screen().contains("アプリを終了します。"));
		assertFalse(activity.isFinishing());
		tap(1011);
		assertShows("エリア移動");
		// From another screen the same key asks again, and 99999999 finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1);
		tap(99999999);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tutorialChoicesCanBeTakenBack() {
		launch();
		tap(81);
		tap(82);
		tap(83);
		// 10110040 picks a candidate, and 10000000 backs out before any user_unit_t row is
		// written.
		tap(10110040);
		assertShows("初期コダマに設定します");
		tap(10000000);
		assertShows("初期コダマを選択してください");
		assertEquals(0, longOf("SELECT count(*) FROM user_unit_t"));
		// A different starter, 111060, is chosen and confirmed instead.
		tap(10111060);
		tap(20111060);
		assertEquals(111060, longOf("SELECT unit_id FROM user_unit_t"));
		tap(84);
		tap(10001001);
		assertShows("霊力を50消費して");
		// 1000 cancels the first quest's confirm. The demo step stays 2, no quest is under way and
		// the 500 AP is untouched.
		tap(1000);
		assertShows("宵闇の洞窟");
		assertEquals(2, longOf("SELECT user_demo_no FROM user_t"));
		assertEquals(1, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(500, longOf("SELECT user_ap FROM user_t"));
	}

	@Test
	public void skillUpdatePassIsMarkedDone() {
		chooseStarter(110020);
		// A save from before the skill update carries user_etc_1 = 0 (the seed writes 1).
		db().execSQL("UPDATE user_t SET user_etc_1 = ?", new Object[] { 0 });
		relaunch();
		// The launch rewrites user_etc_1 from 0 to 1.
		assertEquals(1, longOf("SELECT user_etc_1 FROM user_t"));
	}
}
