/*
 * Runs one battle against an enemy of the current quest on the encrypted game database. The super
 * constructor calls prepareSoundAndMusic first, then the constructor opens the database and calls
 * init, which reads user_t, draws a weighted enemy, loads party 0 and builds the screen. Each
 * attack tap runs round(), which lowers partyHp and enemySt in place, and then statusOpen redraws
 * them. When the enemy's HP reaches 0 or the whole party is down, battleEndExe writes the result
 * in one transaction and swaps in the OK button. OK runs sceneChangeExe, which after the curtain
 * slides in frees everything and opens the scene chosen by toScene.
 */
package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import java.io.IOException;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;

/**
 * Scene for one battle against a unit of the quest (bossBattleFlg 1: the boss of the last floor).
 * Each tap of the attack button plays one round; the result is written to the database at once.
 */
public class MainScene extends KeyListenScene implements ButtonSprite.OnClickListener {

	/**
	 * onClick tells the two buttons apart by their tags, so the two values must differ.
	 */
	private final int BUTTON_ATTACK = 3000;	// 攻撃ボタンタグ
	private final int BUTTON_OK = 1000;		// 結果確認ボタンタグ
	private SQLiteDatabase db = null;
	private SharedPreferences pre;
	/**
	 * Shared by enemyLotExe for both the weighted enemy pick and the level roll.
	 */
	private Random rnd = new Random();
	// 画像・文字
	private BitmapTextureAtlas droidFontTexture1;
	private Font fontWhite;
	private Sprite bgImg;
	private Sprite enemyImg;
	private Sprite scrollCartain;
	private ButtonSprite attackButton;
	private ButtonSprite okButton;
	private Text enemyText;
	private Text messageText;
	private Text partyText;
	// サウンド（prepareSoundAndMusicが先に設定するので初期値なし）
	private Sound buttonPressedSound;
	private Sound StartPressedSound;
	private TimerHandler sceneHandler;
	// ユーザー・クエスト
	private int bossBattleFlg = 0;
	private int userDifficult = 0;
	private int userQuestId = 0;
	private int userDemoNo = 0;
	// 敵（HP・攻撃・防御）
	private String enemyName = "";
	private int enemyUnitId = 0;
	private int enemyLv = 1;
	private int enemyMaxHp = 0;
	/**
	 * Holds unit_m's base values until enemyLotExe replaces them with level-scaled ones; round()
	 * then lowers index 0 in place.
	 */
	private int[] enemySt = new int[3];
	// パーティ（並び順）
	private int[] partySortNo, partyHp, partyMaxHp, partyAtk, partyDef;
	private String[] partyName;
	/**
	 * Stays 0 until battleEndExe sets it; destroy treats every value but 1 as MenuScene.
	 */
	private int toScene = 0;	// 遷移先シーン（1:ダンジョン 2:メニュー）

	public MainScene(MultiSceneActivity activity) {
		super(activity);
		// The native libraries must be loaded before the database can be opened, and init needs
		// the open database for its queries.
		SQLiteDatabase.loadLibs(activity);
		db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("gyokureikyu.db"),
				"DATABASE_PASSPHRASE_PLACEHOLDER", null);
		init();
	}

	@Override
	public void init() {
		try {
			logD("MainScene_init");
			pre = getBaseActivity().getSharedPreferences("PrefrencesFile", 0);
			bossBattleFlg = pre.getInt("bossBattleFlg", 0);
			int soundFlg = pre.getInt("soundFlg", 1);
			// The preference is 1 or 0 here, so the sounds play at full volume or are muted.
			buttonPressedSound.setVolume(soundFlg);
			StartPressedSound.setVolume(soundFlg);

			//日本語フォント作成
			droidFontTexture1 = new BitmapTextureAtlas(getBaseActivity().getTextureManager(), 1024, 1024,
					TextureOptions.BILINEAR);
			fontWhite = FontFactory.create(getBaseActivity().getFontManager(), droidFontTexture1,
					getBaseActivity().getResourceUtil().getTypeface(), 24, true, Color.rgb(255, 255, 255));
			fontWhite.load();

			// ユーザー定義取得
			Cursor c = db.rawQuery("SELECT u.user_difficult, u.user_quest_id, u.user_demo_no FROM user_t u", null);
			try {
				// Only the first user_t row is read; with no row the three fields keep 0.
				if (c.moveToFirst()) {
					userDifficult = c.getInt(0);
					userQuestId = c.getInt(1);
					userDemoNo = c.getInt(2);
				}
			} finally {
				c.close();
			}

			// Both must run before the sprites are built, because the enemy image path needs
			// enemyUnitId and statusOpen reads the party arrays.
			enemyLotExe();
			partyLoad();

			bgImg = getBaseActivity().getResourceUtil().getSprite("bg/initial.png");
			bgImg.setPosition(0, 0);
			attachChild(bgImg);
			enemyImg = getBaseActivity().getResourceUtil().getSprite("kodama/" + enemyUnitId + ".png");
			placeToCenterX(enemyImg, 100);
			attachChild(enemyImg);

			attackButton = getBaseActivity().getResourceUtil()
					.getButtonSprite("button/quest/battle.png", "button/quest/battleP.png");
			placeToCenterX(attackButton, 840);
			attackButton.setTag(BUTTON_ATTACK);
			attackButton.setOnClickListener(this);
			attachChild(attackButton);
			// Only the attack button takes touches at first; okButton is attached but not
			// registered until battleEndExe.
			registerTouchArea(attackButton);
			okButton = getBaseActivity().getResourceUtil()
					.getButtonSprite("button/informationOk.png", "button/informationOkP.png");
			// At y 960, the bottom edge of the 960-high camera, the OK button sits out of view
			// until the buttons are swapped.
			placeToCenterX(okButton, 960);
			okButton.setTag(BUTTON_OK);
			okButton.setOnClickListener(this);
			attachChild(okButton);

			messageText = textOpen(messageText, 30, 330, enemyName + "が現れた！");
			statusOpen();
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			buttonPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(), getBaseActivity(), "sound/MaouSystem49.ogg");
			StartPressedSound = SoundFactory.createSoundFromAsset(getBaseActivity().getSoundManager(), getBaseActivity(), "sound/TamDecisionStart.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	// 戻るキーは戦闘中は無効
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		// Returning false does not let back through: MultiSceneActivity consumes the back key
		// anyway, so back does nothing during a battle.
		return false;
	}

	@Override
	public void onClick(ButtonSprite sprite, float f, float f1) {
		logD("MainScene_onClick:" + sprite.getTag());
		if (sprite.getTag() == BUTTON_ATTACK) {
			buttonPressedSound.play();
			String roundStr = round(partyName, partyHp, partyAtk, partyDef, enemyName, enemySt);
			messageText = textOpen(messageText, 30, 330, roundStr);
			statusOpen();
			// The enemy is checked first, so a round that fells the enemy always counts as a win.
			if (enemySt[0] == 0) {
				battleEndExe(true, roundStr);
			} else if (partyDown()) {
				battleEndExe(false, roundStr);
			}
		} else if (sprite.getTag() == BUTTON_OK) {
			// Unregistering first keeps a second tap from starting the scene change twice.
			unregisterTouchArea(okButton);
			sceneChangeExe();
		}
	}

	/**
	 * 1ラウンド：生存メンバーが並び順に敵を攻撃し、敵が残っていれば先頭の生存メンバーが反撃を受ける。
	 * hp・atk・defはメンバー順、enemyは{HP, 攻撃, 防御}。HPは0で止まり、経過を文字列で返す。
	 */
	static String round(String[] name, int[] hp, int[] atk, int[] def, String eName, int[] enemy) {
		// hp and enemy are changed in place, so the caller's arrays carry the new HP. Example: hp
		// {0,10,10}, atk {50,8,2}, def {0,3,0}, enemy {20,9,5} gives B 3 and C 1 damage (20 to
		// 16), then the enemy deals 6 to B (10 to 4).
		StringBuilder sb = new StringBuilder();
		// The loop stops once the enemy reaches 0, so later members do not attack and the
		// counterattack loop below does not run.
		for (int i = 0; i < hp.length && 0 < enemy[0]; i++) {
			if (0 < hp[i]) {
				int d = damage(atk[i], enemy[2]);
				enemy[0] = Math.max(0, enemy[0] - d);
				sb.append(name[i]).append("の攻撃！").append(d).append("のダメージ\n");
			}
		}
		for (int i = 0; i < hp.length && 0 < enemy[0]; i++) {
			if (0 < hp[i]) {
				int d = damage(enemy[1], def[i]);
				hp[i] = Math.max(0, hp[i] - d);
				sb.append(eName).append("の攻撃！").append(name[i]).append("に").append(d).append("のダメージ\n");
				break;
			}
		}
		return sb.toString();
	}

	// ダメージは攻撃−防御、最低1
	static int damage(int atk, int def) {
		// Every hit deals at least 1: damage(10, 30) is 1, damage(10, 3) is 7.
		return Math.max(1, atk - def);
	}

	private boolean partyDown() {
		// An empty party also counts as down, since no HP is above 0.
		for (int hp : partyHp) {
			if (0 < hp) {
				return false;
			}
		}
		return true;
	}

	// クエストの敵グループからlotの重みで1体を選び、クエストの敵Lvでステータスを決める
	private void enemyLotExe() {
		String[] args = {String.valueOf(userQuestId)};
		Cursor c = db.rawQuery("SELECT u.unit_id, u.name, u.hp, u.atk, u.def, g.lot FROM quest_enemy_group_m q"
				+ " INNER JOIN enemy_group_m g ON q.enemy_group_id=g.enemy_group_id"
				+ " INNER JOIN unit_m u ON g.unit_id=u.unit_id WHERE q.quest_id=?", args);
		try {
			int total = 0;
			while (c.moveToNext()) {
				total += c.getInt(5);
			}
			// The weighted pick works like this: with lots 3 and 1, total is 4 and r is 0 to 3.
			// For r 0 to 2 the first row gives r−3 < 0, and for r = 3 the second does. If there
			// are no rows or every lot is 0, nothing is picked and the defaults remain. max(1, …)
			// keeps nextInt's bound positive.
			int r = rnd.nextInt(Math.max(1, total));
			// Rewinds the cursor for the second pass over the same rows.
			c.moveToPosition(-1);
			while (c.moveToNext()) {
				r -= c.getInt(5);
				if (r < 0) {
					enemyUnitId = c.getInt(0);
					enemyName = c.getString(1);
					enemySt[0] = c.getInt(2);
					enemySt[1] = c.getInt(3);
					enemySt[2] = c.getInt(4);
					break;
				}
			}
		} finally {
			c.close();
		}
		c = db.rawQuery("SELECT q.start_lv, q.end_lv FROM quest_m q WHERE q.quest_id=?", args);
		try {
			if (c.moveToFirst()) {
				// The level falls in start_lv to end_lv inclusive: 3 and 5 give 3 + nextInt(3), so
				// 3 to 5. An end below the start gives start_lv.
				enemyLv = c.getInt(0) + rnd.nextInt(Math.max(1, c.getInt(1) - c.getInt(0) + 1));
			}
		} finally {
			c.close();
		}
		// ユニットと同じ計算式（MenuScene.statusCalculate）
		enemySt[0] = ((enemySt[0] + 10) * 2 * enemyLv / 100) + enemyLv + 10;
		enemySt[1] = ((enemySt[1] + 10) * 2 * enemyLv / 100) + 5;
		enemySt[2] = ((enemySt[2] + 10) * 2 * enemyLv / 100) + 5;
		// Kept before any round lowers enemySt[0], for the "HP now/max" display.
		enemyMaxHp = enemySt[0];
		logD("MainScene_enemy:" + enemyUnitId + " Lv" + enemyLv);
	}

	// パーティ0のメンバー（現在HPはuser_party_status_t）
	private void partyLoad() {
		// Current HP comes from user_party_status_t, joined by sort_no alone, and the maximum from
		// user_unit_t.
		Cursor c = db.rawQuery("SELECT p.sort_no, u.name, s.hp, u.hp, u.atk, u.def FROM user_party_t p"
				+ " INNER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id"
				+ " INNER JOIN user_party_status_t s ON s.sort_no=p.sort_no"
				+ " WHERE p.party_no=? ORDER BY p.sort_no ASC", new String[] {"0"});
		try {
			// The arrays are sized from the row count, so a party with no rows gives empty arrays.
			int n = c.getCount();
			partySortNo = new int[n];
			partyName = new String[n];
			partyHp = new int[n];
			partyMaxHp = new int[n];
			partyAtk = new int[n];
			partyDef = new int[n];
			for (int i = 0; c.moveToNext(); i++) {
				partySortNo[i] = c.getInt(0);
				partyName[i] = c.getString(1);
				partyHp[i] = c.getInt(2);
				partyMaxHp[i] = c.getInt(3);
				partyAtk[i] = c.getInt(4);
				partyDef[i] = c.getInt(5);
			}
		} finally {
			c.close();
		}
	}

	// 敵とパーティのHP表示
	private void statusOpen() {
		// Each call replaces the old texts with new Text objects built for the new strings.
		if (enemyText != null) {
			enemyText.detachSelf();
		}
		enemyText = new Text(0, 250, fontWhite, enemyName + "　Lv" + enemyLv + "\nＨＰ " + enemySt[0] + "／" + enemyMaxHp,
				new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		// Centring needs the text's width, which is known only once it is built, so x 0 above is
		// replaced.
		placeToCenterX(enemyText, 250);
		attachChild(enemyText);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < partyHp.length; i++) {
			sb.append(partyName[i]).append("　ＨＰ ").append(partyHp[i]).append("／").append(partyMaxHp[i]).append("\n");
		}
		partyText = textOpen(partyText, 30, 620, sb.toString());
	}

	/**
	 * The old text is detached, so the caller must store the returned Text for the next call.
	 */
	private Text textOpen(Text old, float x, float y, String str) {
		if (old != null) {
			old.detachSelf();
		}
		Text text = new Text(x, y, fontWhite, str, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(text);
		return text;
	}

	/**
	 * 勝敗の記録。敵に勝てばHPを保存してダンジョンへ（status 6）。ボスに勝てばクリアを記録して報酬を付与し、
	 * 負ければクエストを終了して、どちらもメニューへ戻る。
	 */
	private void battleEndExe(boolean win, String roundStr) {
		StringBuilder sb = new StringBuilder();
		// A default of 2 means a loss or a boss win goes to MenuScene; only a normal win changes
		// it to 1.
		toScene = 2;
		// Every update below is committed together or not at all.
		db.beginTransaction();
		try {
			if (win) {
				// 最後に倒したコダマ（秘封石で読む）
				db.execSQL("UPDATE user_t SET user_etc_6=?", new Object[] {enemyUnitId});
			}
			if (win && bossBattleFlg == 0) {
				for (int i = 0; i < partyHp.length; i++) {
					// Only a normal win saves the party's HP; after a loss, user_party_status_t is
					// left unchanged.
					db.execSQL("UPDATE user_party_status_t SET hp=? WHERE sort_no=?", new Object[] {partyHp[i], partySortNo[i]});
				}
				db.execSQL("UPDATE user_t SET user_quest_status=?", new Object[] {6});
				sb.append(enemyName).append("を倒した！");
				toScene = 1;
			} else if (win) {
				int diff = 0;
				Cursor c = db.rawQuery("SELECT q.diff FROM user_quest_t q WHERE q.quest_id=?", new String[] {String.valueOf(userQuestId)});
				try {
					if (c.moveToFirst()) {
						diff = c.getInt(0);
					}
				} finally {
					c.close();
				}
				// The best cleared difficulty is raised, never lowered.
				if (diff < userDifficult) {
					db.execSQL("INSERT OR REPLACE INTO user_quest_t (quest_id, diff) VALUES (?, ?)", new Object[] {userQuestId, userDifficult});
				}
				sb.append("クエストクリア！");
				// Only prizes with diff < first <= userDifficult are given, so each difficulty
				// reached for the first time pays once. Old diff 0 and difficulty 2 gives first 1
				// and 2; replaying at the same difficulty gives none.
				c = db.rawQuery("SELECT p.prize, p.num, m.name FROM quest_prize_m p LEFT OUTER JOIN item_m m ON p.prize=m.item_id"
						+ " WHERE p.quest_id=? AND ?<p.first AND p.first<=? ORDER BY p.first ASC",
						new String[] {String.valueOf(userQuestId), String.valueOf(diff), String.valueOf(userDifficult)});
				try {
					while (c.moveToNext()) {
						// Makes sure the item row exists so the UPDATE below always finds a row to
						// add to.
						db.execSQL("INSERT OR IGNORE INTO user_item_t VALUES (?, 0, 0)", new Object[] {c.getInt(0)});
						db.execSQL("UPDATE user_item_t SET num=num+? WHERE item_id=?", new Object[] {c.getInt(1), c.getInt(0)});
						sb.append("\n").append(c.getString(2)).append("×").append(c.getInt(1)).append("を獲得");
					}
				} finally {
					c.close();
				}
				// チュートリアル：初クエスト完了
				if (userDemoNo == 4 && userQuestId == 10001001) {
					userDemoNo = 10;
				}
				db.execSQL("UPDATE user_t SET user_quest_id=0, user_quest_status=1, user_demo_no=?", new Object[] {userDemoNo});
			} else {
				db.execSQL("UPDATE user_t SET user_quest_id=0, user_quest_status=1");
				sb.append("パーティーが全滅した…\nクエストを終了します。");
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The round's log stays on screen, with the outcome after it.
		messageText = textOpen(messageText, 30, 330, roundStr + sb);
		// The buttons swap places: attack goes out of view and stops taking touches, while OK
		// rises to 840 and starts taking them.
		unregisterTouchArea(attackButton);
		placeToCenterX(attackButton, 960);
		placeToCenterX(okButton, 840);
		registerTouchArea(okButton);
	}

	private void sceneChangeExe() {
		StartPressedSound.play();
		scrollCartain = getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
		// The curtain starts 740 px left of the view and slides to x −200 in 0.5 s. The 1 s timer
		// fires after the slide has finished.
		scrollCartain.setPosition(-540 - 200, 0);
		attachChild(scrollCartain);
		scrollCartain.registerEntityModifier(new MoveModifier(0.5f, -740, -200, 0, 0));
		sceneHandler = new TimerHandler(1.0f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				scrollCartain.detachSelf();
				// destroy only posts its work to the update thread, so free and resetAllTexture
				// run before it.
				destroy();
				free();
				//画像リソースの消去
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			}
		});
		registerUpdateHandler(sceneHandler);
	}

	private void free() {
		logD("MainScene_free");
		pre = null;
		// Closes the database opened in the constructor; destroy later drops the reference.
		db.close();
		sceneHandler = null;
		clearEntityModifiers();
	}

	/**
	 * Releases this scene's resources on the update thread, then switches to the scene picked by
	 * toScene (1: DungeonScene, 2: MenuScene).
	 */
	private void destroy() {
		getBaseActivity().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				logD("MainScene_destroy");
				buttonPressedSound.release();
				buttonPressedSound = null;
				StartPressedSound.release();
				StartPressedSound = null;
				droidFontTexture1.unload();
				droidFontTexture1 = null;
				fontWhite.unload();
				fontWhite = null;
				bgImg.dispose();
				bgImg = null;
				enemyImg.dispose();
				enemyImg = null;
				attackButton.dispose();
				attackButton = null;
				okButton.dispose();
				okButton = null;
				getBaseActivity().getSoundManager().releasePool();
				db = null;

				KeyListenScene scene;
				if (toScene == 1) {
					scene = new DungeonScene(getBaseActivity());
				} else {
					scene = new MenuScene(getBaseActivity());
				}
				// The new scene is appended too, so MultiSceneActivity sends its key events to it.
				getBaseActivity().getEngine().setScene(scene);
				getBaseActivity().appendScene(scene);
			}
		});
	}

	private void logD(String text) {
		Log.d("Debug", text);
	}
}
