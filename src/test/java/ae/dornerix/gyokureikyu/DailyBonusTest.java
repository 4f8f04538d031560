/*
 * JUnit tests of the daily login bonus through the menu flow, using helpers from MenuJobSupport.
 * Two tests start a DayServer on port 80 and stop it in finally so the port is freed for later
 * tests. The third starts none, so the date check fails. Each test asserts the text on screen and
 * the values in user_t or the item counts.
 */
package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gameserver.DayServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DailyBonusTest extends MenuJobSupport {

	private void pastTutorialInOptions() {
		startPastTutorial();
		tap(41);
	}

	@Test
	public void bonusIsGrantedOncePerDay() throws Exception {
		HttpServer server = DayServer.start(80);
		try {
			pastTutorialInOptions();
			tap(104, 2);
			assertTrue(screen(), screen().contains("▽初ログインボーナス！"));
			assertEquals(1000, longOf("SELECT user_ap FROM user_t"));
			// The last-login date is stored as yyyy/MM/dd and compared with today's date.
			assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
					db().compileStatement("SELECT user_last_login FROM user_t").simpleQueryForString());
			assertEquals(1, longOf("SELECT user_login_num FROM user_t"));
			assertEquals(3, itemNum(1));
			assertEquals(11, itemNum(12));

			// After this tap, a second claim on the same day is refused, and AP and item 12 keep
			// their values.
			tap(99999996);
			tap(104, 2);
			assertTrue(screen(), screen().contains("デイリーボーナスは受領済みです。"));
			assertEquals(1000, longOf("SELECT user_ap FROM user_t"));
			assertEquals(11, itemNum(12));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void bonusAtFullApRecoversNothing() throws Exception {
		HttpServer server = DayServer.start(80);
		try {
			playOpening();
			// AP is set before relaunch, so the bonus starts from 5,000 and the screen shows a
			// recovery of 0.
			db().execSQL("UPDATE user_t SET user_ap = ?", new Object[] { 5000 });
			relaunch();
			tap(41);
			tap(104, 2);
			assertTrue(screen(), screen().contains("・霊力が0回復！（5,000→5,000）"));
			assertEquals(5000, longOf("SELECT user_ap FROM user_t"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void serverDownShowsErrorAndReturnsToMenu() {
		pastTutorialInOptions();
		tap(104, 2);
		// With no server started, no bonus is given and AP stays at 500.
		assertTrue(screen(), screen().contains("現在日時を確認できませんでした。"));
		assertEquals(500, longOf("SELECT user_ap FROM user_t"));
		tap(99999996);
		assertTrue(button(104) != null);
	}
}
