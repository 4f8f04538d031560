package ae.dornerix.gyokureikyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuSceneTest extends GameTestSupport {

	private void assertShows(String part) {
		assertTrue("expected \"" + part + "\" on screen:\n" + screen(), screen().contains(part));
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
}
