/*
 * Opens the options screen and checks each sub-screen by its text and by what it writes.
 * Difficulty, the user name and the icon go into user_t, and the sound switches go into
 * preferences. Help paging and the store intent are checked from the screen and the activity.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;

/** The options (bottom tag 41): config, user name, icons, help, collection and the store link. */
public class OptionMenuTest extends MenuJobSupport {

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("PrefrencesFile", Context.MODE_PRIVATE);
	}

	@Test
	public void configTogglesDifficultyBgmSoundAndEffect() {
		startPastTutorial();
		tap(41);
		// 101 opens game settings. Each further 101 steps the difficulty from normal to hard to
		// lunatic, then wraps to easy (user_difficult 1).
		tap(101);
		assertTrue(screen(), shows("難易度変更（現在：ノーマル）") && shows("ＢＧＭ切り替え（現在：ＯＮ）"));
		tap(101);
		tap(101);
		assertTrue(screen(), shows("難易度変更（現在：ルナティック）"));
		tap(101);
		assertTrue(screen(), shows("難易度変更（現在：イージー）"));
		assertEquals(1, longOf("SELECT user_difficult FROM user_t"));
		tap(102);
		tap(103);
		tap(104);
		assertTrue(screen(), shows("ＢＧＭ切り替え（現在：ＯＦＦ）") && shows("効果音切り替え（現在：ＯＦＦ）")
				&& shows("戦闘演出（現在：ＯＦＦ）"));
		// Each getInt defaults to 1, so a sum of 0 proves all three flags were written as 0. The
		// later default of 0 likewise proves bgmFlg was written back as 1.
		assertEquals(0, prefs().getInt("bgmFlg", 1) + prefs().getInt("soundFlg", 1) + prefs().getInt("effectFlg", 1));
		tap(102);
		assertEquals(1, prefs().getInt("bgmFlg", 0));
		tap(41);
		assertTrue(screen(), shows("オプション\nデイリーボーナス"));
	}

	@Test
	public void userNameAndIcon() {
		startPastTutorial();
		tap(41);
		tap(101);
		tap(106);
		answerNameDialog("");
		assertTrue("an empty user name becomes a full-width space", shows("ユーザー名を\n「　」に変更します。"));
		// In the name dialog's confirm, 1001 cancels and 1000 accepts.
		tap(1001);
		tap(106);
		answerNameDialog("霊夢");
		tap(1000);
		assertEquals("霊夢", db().compileStatement("SELECT user_name FROM user_t").simpleQueryForString());
		assertTrue(screen(), shows("霊夢\nゲーム設定"));
		tap(107);
		assertTrue(screen(), shows("アイコン選択（1／4）"));
		// 92 and 91 page the icons. 10000005 then sets icon 5, as the tag is 10000000 plus the
		// icon number.
		tap(92);
		assertTrue(screen(), shows("アイコン選択（2／4）"));
		tap(91);
		tap(10000005);
		assertEquals(5, longOf("SELECT user_icon FROM user_t"));
		tap(10000000);
		assertTrue(screen(), shows("ゲーム設定"));
	}

	@Test
	public void helpAndItsPages() {
		startPastTutorial();
		tap(41);
		tap(102);
		assertTrue(screen(), shows("ヘルプ：プレイマニュアル"));
		tap(101);
		assertTrue(screen(), shows("■プレイマニュアル（1／9）\n\n▽目次"));
		// 91 on page 1 wraps to page 9, and two 92 steps go 9 → 1 → 2.
		tap(91);
		assertTrue(screen(), shows("■プレイマニュアル（9／9）"));
		tap(92);
		tap(92);
		assertTrue(screen(), shows("■プレイマニュアル（2／9）\n\n▽クエストに挑戦"));
		tap(1000);
		tap(41);
		assertTrue(screen(), shows("オプション"));
	}

	@Test
	public void collectionCountsTheUnitsThatCanBeCollected() {
		startPastTutorial();
		tap(41);
		tap(105);
		// unit_m row 0 is the empty placeholder, so 83 units can be collected
		assertTrue(screen(), shows("入手済みコダマ一覧（1／3）") && shows("（1／83）"));
		tap(92);
		tap(10000000 + STARTER);
		assertTrue(screen(), shows("入手済みコダマ一覧（2／3）\n■ちびにとり"));
	}

	@Test
	public void storeLinkStartsTheBrowser() {
		startPastTutorial();
		tap(41);
		// 106 starts an ACTION_VIEW intent for the store page.
		tap(106);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", intent.getDataString());
	}
}
