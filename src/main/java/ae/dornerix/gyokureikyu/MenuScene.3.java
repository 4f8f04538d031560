package ae.dornerix.gyokureikyu;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Debug;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Main menu scene. init loads preferences and saved user state, picks the opening view from
 * tutorial progress, then fades in from black.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener,
	ButtonSprite.OnClickListener {
	// 各種グラフィック関連
	private Text[] buttonListText; // ボタンのテキスト
	ITexture droidFontTexture1; // テクスチャ
	ITexture droidFontTexture2; // テクスチャ2
	private Font fontWhite; // 基本的なフォント
	private Font fontBlack; // 基本的なフォント
	private Sprite areaMap; // エリアマップ
	private Sprite bgImg; // 背景画像
	private BitmapFont bitmapFontS; // 数字用フォント
	private Music bgm; // bgm
	private Sound pageMoveSound; // ページめくり音
	// 共通などのハンドラ
	TimerHandler commonHandler1; // 遅延実行
	TimerHandler commonHandler2; // 遅延実行
	private TimerHandler menuUpdateHandler; // メニューの更新ハンドラ
	// 共通リスト類
	private ArrayList<ButtonSprite> buttonBottom; // ボトムのメニューボタン
	private ArrayList<ButtonSprite> buttonSortList; // ソートボタン
	private ArrayList<ButtonSprite> buttonAttrList; // 属性選択ボタン
	private ArrayList<ButtonSprite> buttonList; // ボタンの配列を格納
	private ArrayList<ButtonSprite> backButtonList; // 戻るボタン
	private ArrayList<ButtonSprite> equipButtonList; // アイテムの装備状態
	private ArrayList<ButtonSprite> mapButtonList; // マップボタン
	private ArrayList<Sprite> shadowList; // 影用
	private ArrayList<Sprite> iconList; // アイコン
	private ArrayList<Sprite> favoriteList; // お気に入り
	private ArrayList<Sprite> confirmUnitList; // ユニット選択の疑似ポップアップ
	private ArrayList<Sprite> statusList; // ユニットのステータス表示
	private ArrayList<Sprite> attrList1; // 属性表示
	private ArrayList<Sprite> attrList2; // 属性表示
	private Text[] statusText; // ステータスの数値
	private Rectangle cartain; // カーテン
	private Sprite informationBox; // 情報告知バー
	private ButtonSprite endNg; // 情報告知バーのNG
	private ButtonSprite endOk; // 情報告知バーのOK
	private Sprite unitDetailIcon; // 矢印アイコン
	// 保存系のデータ処理など
	private SQLiteDatabase db; // DB
	private SharedPreferences pre; // プリファレンス
	private SharedPreferences.Editor editor; // エディタ
	private int partyNo; // パーティ番号
	private int soundFlg; // 効果音フラグ
	private int bgmFlg; // BGMフラグ
	private int effectFlg; // エフェクトフラグ
	private int battleIllustFlg; // 戦闘イラスト表示フラグ
	private int sortUnitList; // 並び替え表示
	private int unitRefineList; // 絞り込み表示
	private int skillSortType; // 並び替え表示
	private int areaSelect; // エリア選択保存
	private int menuMode; // メニューのモード
	private String preBackupDate; // バックアップ日付
	private String viewCode; // 引継ぎコード表示
	private String userName; // ユーザ名
	private String userCode; // ユーザの引き継ぎコード
	private String userPass; // ユーザのパスワード
	private long userMoney; // 資金
	private int userAp; // ユーザの行動ポイント
	private int userMaxAp; // ユーザの最大行動ポイント
	private int userDifficult; // 難易度
	private int userQuestId; // 現在のクエストID
	private int userQuestStatus; // 現在のクエストステータス
	private String userLastLogin; // 最終ログイン時
	private int userLoginNum; // 累積ログイン数
	private int userDemoNo; // チュートリアルの番号
	private int userReviewFlg; // レビュー済みフラグ
	private int userCollectBonus; // ボーナス
	private int userEtc1; // 予備
	private int userEtc2; // 予備
	private int userEtc3; // 予備
	private int userEtc4; // 予備
	private int userEtc6; // 予備
	private int userEtc7; // 予備
	private int userEtc8; // 予備
	private int userEtc9; // 予備
	private int userIcon; // アイコン
	private int unitNum; // 所持ユニット数
	private boolean weeklyQuestFlg1; // 出現フラグ
	private boolean weeklyQuestFlg2; // 出現フラグ
	private boolean unitDetailIconFlg; // フラグ
	private boolean areaMapFlg; // エリアマップ
	private boolean menuTutorialOpenFlg; // チュートリアル
	private StringBuilder tmpStr;
	HashMap<Integer, String> eType;
	@Override
	public void init() {
		// Any failure during init, checked or not, is passed to rethrow$ and thrown, not
		// swallowed.
		try {
		logD("MenuScene_init:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024l + "KB");
		eType.put(1, "使用アイテム");
		eType.put(2, "強化用アイテム");
		eType.put(3, "売却用アイテム");
		eType.put(4, "霊装");
		logD("MenuScene_init_Preferences");
		pre = getBaseActivity().getSharedPreferences("PrefrencesFile",
				Context.MODE_PRIVATE);
		editor = pre.edit();
		// trainingRate is reset to 1 and committed every time the menu initialises.
		editor.putInt("trainingRate", 1);
		editor.commit();
		// Defaults apply when a key is absent, e.g. party 11 and unit sort 2.
		partyNo = pre.getInt("partyNo", 11);
		areaSelect = pre.getInt("areaSelect", 1);
		bgmFlg = pre.getInt("bgmFlg", 1);
		soundFlg = pre.getInt("soundFlg", 1);
		effectFlg = pre.getInt("effectFlg", 1);
		battleIllustFlg = pre.getInt("battleIllustFlg", 1);
		sortUnitList = pre.getInt("sortUnitList", 2);
		unitRefineList = pre.getInt("unitRefineList", 1);
		skillSortType = pre.getInt("skillSortType", 1);
		final int backupDateY = pre.getInt("backupDateY", 0);
		final int backupDateM = pre.getInt("backupDateM", 0);
		final int backupDateD = pre.getInt("backupDateD", 0);
		// A year of 0 means no backup, and preBackupDate is left as it was. Y=1, M=2, D=3 gives
		// "1年2月3日".
		if (backupDateY != 0) {
			tmpStr.setLength(0);
			tmpStr.append(String.valueOf(backupDateY));
			tmpStr.append("年");
			tmpStr.append(String.valueOf(backupDateM));
			tmpStr.append("月");
			tmpStr.append(String.valueOf(backupDateD));
			tmpStr.append("日");
			preBackupDate = tmpStr.toString();
		}
		viewCode = pre.getString("viewData", "なし");
		// Only a stored 1 sets the flag; any other value leaves it unchanged.
		if (pre.getInt("weeklyQuestFlg1", 0) == 1) {
			weeklyQuestFlg1 = true;
		}
		if (pre.getInt("weeklyQuestFlg2", 0) == 1) {
			weeklyQuestFlg2 = true;
		}
		logD("MenuScene_init_bgmChange");
		bgmChange(false);
		soundChange(false);
		logD("MenuScene_init_font");
		// Each colour gets its own 1024x1024 atlas with the same typeface at size 24.
		droidFontTexture1 = new BitmapTextureAtlas(getBaseActivity()
				.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		fontWhite = FontFactory.create(getBaseActivity().getFontManager(),
				droidFontTexture1, getBaseActivity().getResourceUtil()
						.getTypeface(), 24,
				true, Color.rgb(255, 255, 255));
		fontWhite.load();
		droidFontTexture2 = new BitmapTextureAtlas(getBaseActivity()
				.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		fontBlack = FontFactory.create(getBaseActivity().getFontManager(),
				droidFontTexture2, getBaseActivity().getResourceUtil()
						.getTypeface(), 24,
				true, Color.rgb(0, 0, 0));
		fontBlack.load();
		menuMode = 1;
		logD("MenuScene_init_menuStart");
		// 各種ボタン類の格納用リストを生成
		buttonBottom = new ArrayList<ButtonSprite>();
		buttonSortList = new ArrayList<ButtonSprite>();
		buttonAttrList = new ArrayList<ButtonSprite>();
		backButtonList = new ArrayList<ButtonSprite>();
		buttonList = new ArrayList<ButtonSprite>();
		equipButtonList = new ArrayList<ButtonSprite>();
		mapButtonList = new ArrayList<ButtonSprite>();
		// Fixed capacity: 20 button texts and 100 status texts. A higher index throws.
		buttonListText = new Text[20];
		confirmUnitList = new ArrayList<Sprite>();
		shadowList = new ArrayList<Sprite>();
		favoriteList = new ArrayList<Sprite>();
		iconList = new ArrayList<Sprite>();
		attrList1 = new ArrayList<Sprite>();
		attrList2 = new ArrayList<Sprite>();
		statusList = new ArrayList<Sprite>();
		statusText = new Text[100];
		logD("MenuScene_init_informationBox");
		// バナー系
		informationBox = getBaseActivity().getResourceUtil().getSprite(
				"bg/informationLL.png");
		informationBox.setPosition(20, 0);
		// キャンセル用ボタン
		endNg = getBaseActivity()
				.getResourceUtil()
				.getButtonSprite("button/informationNg.png",
						"button/informationNgP.png");
		placeToCenterX(endNg, 960);
		// These tags let the shared click listener tell NG from OK. Other buttons must not reuse
		// them.
		endNg.setTag(99999998);
		endNg.setOnClickListener(this);
		attachChild(endNg);
		registerTouchArea(endNg);
		// 実行用ボタン
		endOk = getBaseActivity()
				.getResourceUtil()
				.getButtonSprite("button/informationYes.png",
						"button/informationYesP.png");
		placeToCenterX(endOk, 960);
		endOk.setTag(99999999);
		endOk.setOnClickListener(this);
		attachChild(endOk);
		registerTouchArea(endOk);
		// バトル系のデータ取得
		final String battleQuery = "SELECT u.data FROM user_battle_t u WHERE u.user_battle_id=1";
		logD(battleQuery);
		Cursor cursor = null;
		// Afterwards, battle row 1 always exists with data reset: it is updated if found and
		// inserted if not, so later reads can expect exactly one row.
		try {
			cursor = db.rawQuery(battleQuery, null);
			if (cursor.moveToFirst()) {
				// nullを入れる
				db.execSQL("UPDATE user_battle_t SET data=\"NULL\" WHERE user_battle_id=1");
			} else {
				// 新規作成
				db.execSQL("INSERT INTO user_battle_t (user_battle_id, data) VALUES (1, \"NULL\");");
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// ユーザ情報の取得
		final String userQuery = "SELECT u.user_id, u.user_code, u.user_password, u.user_name, "
				+ "u.user_money, u.user_ap, u.user_max_ap, u.user_difficult, u.user_quest_id, u.user_quest_status, "
				+ "u.user_last_login, u.user_collect_bonus, u.user_review_flg, u.user_etc_1, u.user_etc_2, "
				+ "u.user_etc_3, u.user_etc_4, u.user_etc_5, u.user_etc_6, u.user_etc_7, "
				+ "u.user_etc_8, u.user_etc_9, u.user_demo_no, u.user_login_num, u.user_icon " + "FROM user_t u";
		logD(userQuery);
		// Only the first user_t row is read. Cursor indexes follow the SELECT column order, so
		// inserting a column shifts every later index.
		try {
			cursor = db.rawQuery(userQuery, null);
			if (cursor.moveToFirst()) {
				userCode = cursor.getString(1);
				// The stored string "null" means unset: the code shows "なし" for the code and a
				// full-width space for the name.
				if (userCode.equals("null")) {
					userCode = "なし";
				}
				userPass = cursor.getString(2);
				userName = cursor.getString(3);
				if (userName.equals("null")) {
					userName = "　";
				}
				userMoney = cursor.getInt(4);
				userAp = cursor.getInt(5);
				// Max AP is fixed at 5000 here rather than taken from the user_max_ap column.
				userMaxAp = 5000;
				userDifficult = cursor.getInt(7);
				userQuestId = cursor.getInt(8);
				userQuestStatus = cursor.getInt(9);
				userLastLogin = cursor.getString(10);
				userCollectBonus = cursor.getInt(11);
				userReviewFlg = cursor.getInt(12);
				userEtc1 = cursor.getInt(13);
				userEtc2 = cursor.getInt(14);
				userEtc3 = cursor.getInt(15);
				userEtc4 = cursor.getInt(16);
				userEtc6 = cursor.getInt(18);
				userEtc7 = cursor.getInt(19);
				userEtc8 = cursor.getInt(20);
				userEtc9 = cursor.getInt(21);
				userDemoNo = cursor.getInt(22);
				userLoginNum = cursor.getInt(23);
				userIcon = cursor.getInt(24);
			} else {
				// ダイアログを表示
				popAlert("データ取得エラー", "user_t\nデータ読み込みに失敗しました。\n"
						+ "大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// 所持ユニット数を取得
		final String unitNumQuery = "SELECT COUNT(u.user_unit_id) FROM user_unit_t u WHERE u.unit_id<>0";
		logD(unitNumQuery);
		try {
			cursor = db.rawQuery(unitNumQuery, null);
			if (cursor.moveToFirst()) {
				unitNum = cursor.getInt(0);
				// ユニット所持済みならチュートリアル番号を2以上にする
				if (unitNum != 0) {
					if (userDemoNo < 2) {
						userDemoNo = 2;
						db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					}
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Party status and the skill check only run when at least one unit is owned.
		if (unitNum >= 1) {
			// パーティのステータスを計算
			final String partyQuery = "SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no=" + partyNo;
			try {
				logD(partyQuery);
				cursor = db.rawQuery(partyQuery, null);
				// statusCalculate runs once per party member row. An empty party calls it zero
				// times.
				while (cursor.moveToNext()) {
					statusCalculate(cursor.getInt(0));
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// unit_idが10の倍数でないユニットのスキル更新を確認
			if (userEtc1 == 0) {
				try {
					final String unitAllQuery = "SELECT u.user_unit_id, u.unit_id FROM user_unit_t u;";
					logD(unitAllQuery);
					cursor = db.rawQuery(unitAllQuery, null);
					while (cursor.moveToNext()) {
						// Units whose unit_id is a multiple of 10, including 0, are skipped.
						if (cursor.getInt(1) % 10 != 0) {
							skillUpdateCheck(cursor.getInt(0), cursor.getInt(1));
						}
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
				userEtc1 = 1;
				final String etcQuery = "UPDATE user_t SET user_etc_1=1;";
				logD(etcQuery);
			}
		}
		// 背景を表示
		bgImg = getBaseActivity().getResourceUtil()
				.getSprite("bg/initial.png");
		bgImg.setPosition(0, 0);
		attachChild(bgImg);
		// トップヘッダーを表示
		logD("MenuScene_init_topHeaderOpen");
		topHeaderOpen();
		// ボトムメニューボタンをセット
		logD("MenuScene_init_menuBottomButton");
		menuBottomButton();
		// The opening view is chosen in this order, and the first match wins: userEtc3 of 999999,
		// then no units owned, then tutorial numbers 10, 16 and 2. Anything else opens the quest
		// view.
		if (userEtc3 == 999999) {
			menuTutorialOpenFlg = true;
			areaMap = getBaseActivity().getResourceUtil().getSprite(
					"bg/area/0.jpg");
			areaMap.setPosition(0, 112);
			attachChild(areaMap);
			areaMapFlg = true;
			pageMoveSound.play();
			confirmBoxOpen(
					"\n\n\n\n" +
					"かくして異世界の魔王は", 71, 0, false);
		} else if (unitNum == 0) {
			menuTutorialOpenFlg = true;
			areaMap = getBaseActivity().getResourceUtil().getSprite(
					"bg/area/1.jpg");
			areaMap.setPosition(0, 112);
			attachChild(areaMap);
			areaMapFlg = true;
			pageMoveSound.play();
			confirmBoxOpen(
					"\n\n\n\n"
							+ "少女達によく似た小さな式神が\n"
							+ "突如として幻想郷に溢れかえった\n"
							+ "不思議な異変、通称「玉姫異変」。\n"
							+ "\n"
							+ "とあるコダマ使いと巫女達によって\n"
							+ "人知れず原因が解消された後、\n"
							+ "事態は収束して…\n"
							+ "\n"
							+ "…いませんでした。", 81, 81, false);
		}
		else if (userDemoNo == 10) {
			// Tutorial 10 moves to 11 and shows the arrow at the item button.
			userDemoNo = 11;
			unitDetailIcon = getBaseActivity().getResourceUtil()
					.getSprite("common/arrowB.png");
			unitDetailIcon.setPosition(420, 755);
			attachChild(unitDetailIcon);
			menuTutorialOpenFlg = true;
			pageMoveSound.play();
			areaMap = getBaseActivity().getResourceUtil().getSprite(
					"bg/area/1.jpg");
			areaMap.setPosition(0, 112);
			attachChild(areaMap);
			areaMapFlg = true;
			confirmBoxOpen(
					"\n\n\n\n初めてのクエスト、お疲れ様でした！\n\n"
							+ "クエストをクリアすると、\n"
							+ "経験値やアイテムを獲得できたり\n"
							+ "新しいクエストが開放されたりします。\n\n"
							+ "\n"
							+ "早速、先ほど獲得したアイテムを\n"
							+ "使ってみましょう。\n\n"
							+ "「アイテム」をタップしてください。", 85, 85, false);
		} else if (userDemoNo == 16) {
			// Tutorial 16 moves to 17 and opens the item list under the prompt.
			userDemoNo = 17;
			unitDetailIcon = getBaseActivity().getResourceUtil()
					.getSprite("common/arrowB.png");
			unitDetailIcon.setPosition(302, 755);
			attachChild(unitDetailIcon);
			menuTutorialOpenFlg = true;
			pageMoveSound.play();
			menuItemListOpen();
			confirmBoxOpen("\n\n\n\n" +
					"新しいユニットを入手したら、\n" + "編成画面でパーティーに\n" + "組み込みましょう。",
					86, 0, false);
		}
		else if (userDemoNo == 2) {
			// Tutorial 2 opens quests, stops the bottom menu and points an arrow at the quest.
			menuTutorialOpenFlg = true;
			menuQuestOpen(true);
			menuBottomStop();
			unitDetailIcon = getBaseActivity().getResourceUtil()
					.getSprite("common/arrow.png");
			unitDetailIcon.setPosition(450, 222);
			attachChild(unitDetailIcon);
			unitDetailIconFlg = true;
		} else {

			menuQuestOpen(true);
		}
		bitmapFontS = new BitmapFont(getBaseActivity().getTextureManager(),
				getBaseActivity().getAssets(), "font/numS.fnt");
		bitmapFontS.load();
		// A full-screen black rectangle, attached last so it draws above everything built before
		// it.
		cartain = new Rectangle(0, 0, 540, 960,
				getBaseActivity().getVertexBufferObjectManager());
		cartain.setColor(0f, 0f, 0f);
		attachChild(cartain);
		logD("MenuScene_init_commonHandler1");
		// Timing: the curtain holds for 2.0 s, fades for 0.5 s, and is removed at 2.5 s. Scene
		// touches and menuUpdateHandler are only enabled then, so no input reaches the menu while
		// the curtain covers it. BGM starts looping at 2.0 s if one is set.
		commonHandler1 = new TimerHandler(2.0f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				logD("MenuScene_init_commonHandler2");
				cartain.registerEntityModifier(new FadeOutModifier(0.5f));
				commonHandler2 = new TimerHandler(0.5f,
					new ITimerCallback() {
						public void onTimePassed(TimerHandler pTimerHandler) {
							logD("MenuScene_init_commonHandler2_cartain.detachSelf");
							cartain.detachSelf();
							setOnSceneTouchListener(MenuScene.this);
							// アップデートを有効に
							registerUpdateHandler(menuUpdateHandler);
						}
					});
				registerUpdateHandler(commonHandler2);
				if (bgm != null) {
					bgm.setLooping(true);
					bgm.play();
				}
			}
		});
		registerUpdateHandler(commonHandler1);
		showAds1();
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
}
