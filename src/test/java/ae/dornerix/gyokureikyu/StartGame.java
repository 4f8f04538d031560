package ae.dornerix.gyokureikyu;

import com.sun.net.httpserver.HttpServer;

import gameserver.DayServer;

import org.junit.Test;

/**
 * The README's start command: runs the game server stand-in beside the game, launches the game,
 * idles past the fade-in and prints what the running scene shows and the key database figures.
 * Its name keeps it out of the plain test run.
 */
public class StartGame extends GameTestSupport {

	@Test
	public void start() throws Exception {
		HttpServer server = DayServer.start(80);
		try {
			launch();
			System.out.println("== " + scene().getClass().getSimpleName() + " shows:");
			System.out.println(screen());
			System.out.println("== database:");
			for (String table : new String[] { "unit_m", "item_m", "quest_m", "user_t", "user_unit_t", "user_item_t" }) {
				System.out.println(table + ": " + longOf("SELECT count(*) FROM " + table) + " rows");
			}
			System.out.println("user_t: money " + longOf("SELECT user_money FROM user_t") + ", AP "
					+ longOf("SELECT user_ap FROM user_t") + ", demo " + longOf("SELECT user_demo_no FROM user_t"));
		} finally {
			server.stop(0);
		}
	}
}
