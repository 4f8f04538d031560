package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuSceneTest extends GameTestSupport {

	private void assertShows(String part) {
		assertTrue("expected \"" + part + "\" on screen:\n" + screen(), screen().contains(part));
	}

	/** Plays the opening and takes the given starter unit (user_unit_id 1, in party 11 as the seed sets). */
	private void chooseStarter(int unitId) {
		launch();
		tap(81);
		tap(82);
		tap(83);
		tap(10000000 + unitId);
		tap(20000000 + unitId);
	}

	/**
	 * Starts on the menu with the tutorial behind the player: the starter is taken through the game,
	 * then user_demo_no is set to 21, as partyChangeExe writes it at the tutorial's end, and the game
	 * relaunched.
	 */
	private void launchAfterTutorial() {
		chooseStarter(110020);
		db().execSQL("UPDATE user_t SET user_demo_no = ?", new Object[] { 21 });
		controller.pause().stop().destroy();
		launch();
	}

	private int prefInt(String key) {
		return activity.getSharedPreferences("PrefrencesFile", android.content.Context.MODE_PRIVATE).getInt(key, -1);
	}

	@Test
	public void firstLaunchPlaysOpeningStarterAndTutorialQuest() {
		launch();
		assertShows("通称「玉姫異変」");
		tap(81);
		assertShows("高濃度の霊力溜まり");
		tap(82);
		assertShows("「霊宮異変」");
		tap(83);
		assertShows("初期コダマを選択してください");
		tap(10110020);
		assertShows("初期コダマに設定します");
		tap(20110020);
		assertShows("初期設定が完了しました");
		assertEquals(110020, longOf("SELECT unit_id FROM user_unit_t WHERE user_unit_id = 1"));
		assertEquals(2, longOf("SELECT user_demo_no FROM user_t"));
		tap(84);
		assertShows("宵闇の洞窟");
		tap(10001001);
		assertShows("霊力を50消費して");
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
		tap(10000002);
		assertShows("迷いの竹林周辺");
		tap(10002002);
		assertShows("素兎のほら穴");
		assertShows("霊力を50消費して");
		assertShows("[難易度：ノーマル]");
		tap(92);
		assertShows("[難易度：ハード]");
		assertEquals(3, longOf("SELECT user_difficult FROM user_t"));
		tap(1003);
		assertShows("霊力を150消費して");
		tap(1012);
		assertShows("[1-2] パーティーNo.1-2");
		assertShows("ユニットが編成されていないか");
		tap(1011);
		assertShows("[1-1] パーティーNo.1-1");
		tap(1001);
		assertEquals(350, longOf("SELECT user_ap FROM user_t"));
		assertEquals(10002002, longOf("SELECT user_quest_id FROM user_t"));
		assertEquals(2, longOf("SELECT user_quest_status FROM user_t"));
		assertEquals(3, prefInt("trainingRate"));
		assertEquals(11, prefInt("partyNo"));
		idle(2);
		assertEquals(DungeonScene.class, scene().getClass());
	}
}
