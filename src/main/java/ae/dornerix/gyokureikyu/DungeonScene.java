package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.ITexture;

/**
 * Scene for dungeon exploration; it receives both scene touches and button clicks itself.
 */
public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private final float FONT_SIZE = 24f;

	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private final String APPLI_NO = "4";
	/**
	 * The four thresholds step by 10,000,000; the largest, 40,000,000, fits comfortably in an int.
	 */
	private final int THRESHOLD1 = 10000000;
	private final int THRESHOLD2 = 20000000;
	private final int THRESHOLD3 = 30000000;
	private final int THRESHOLD4 = 40000000;
	private final int SORT_TAG1 = 10000;	// ソート用ボタンタグ
	private final int SORT_TAG2 = 20000;	// ソート用ボタンタグ
	private final int SORT_TAG3 = 30000;	// ソート用ボタンタグ
	private final int ACT_TAG1 = 1000;   	// アクション用ボタンタグ
	private final int ACT_TAG2 = 2000;   	// アクション用ボタンタグ
	private final int ACT_TAG3 = 3000;   	// アクション用ボタンタグ
	/**
	 * The end and cancel tags sit just under 100,000,000, above every threshold and tag band here,
	 * so they cannot coincide with those values.
	 */
	private final int GAME_END_OK = 99999999;   // ゲーム終了
	private final int GAME_END_NG = 99999998;   // ゲーム終了
	private final int NG_TAG = 99999997;   // その他キャンセル
	// 各メニューモード・サブメニューモード
	private final int MENU_MODE_QUEST = 1;
	private final int MENU_MODE_QUEST_BATTLE = 2;
	private final int MENU_MODE_UNIT_DETAIL = 11;
	private final int MENU_MODE_UNIT_EQUIP = 12;
	private final int MENU_MODE_UNIT_SKILL = 13;
	private final int MENU_MODE_UNIT_ITEM = 14;
	private final int MENU_MODE_PARTY_EQUIP = 31;
	private final int MENU_MODE_PARTY_CHANGE = 32;
	/**
	 * Menu modes stay at or below this value; every button ID declared below starts higher (71 and
	 * up), so a mode and a button ID never share a number.
	 */
	private final int MENU_MODE_MAX = 49;
	private final int BUTTON_TUTORIAL_1 = 71;
	private final int BUTTON_SORT = 90;
	private final int BUTTON_LEFT = 91;
	private final int BUTTON_RIGHT = 92;
	private final int BUTTON_CHANGE = 93;
	private final int BUTTON_ATTR_REFINE = 94;
	/**
	 * Each text Y is its box Y plus 6 (72 to 78, 130 to 136); keep the offset when moving a box.
	 */
	private final int HEADLINE_Y = 72;
	private final int HEADLINE_TEXT_Y = 78;
	private final int TITLE_Y = 130;
	private final int TITLE_TEXT_Y = 136;
	private final int PARTY_LIMIT = 6;  		// 最大数
	private final int ITEM_LIMIT = 999999;  	// 最大数
	/**
	 * Declared long to match userMoney; 999,999,999 itself would still fit in an int.
	 */
	private final long MONEY_LIMIT = 999999999; // 最大数
	private final int INITIAL_MAX_LV = 50; 		// 作成時の初期MAXレベル
	private final int INITIAL_UNIT_LV = 5; 		// 作成時の初期レベル
	private final int INITIAL_UNIT_MAX_LV = 60; // 作成ユニットのMAXレベル設定
	private final int SKILL_MAX_LV = 5;  		// スキルの最大レベル
	private final int MAX_SKILL_NO = 6;  		// スキル枠の最大数
	private final int SORT_MAX_NO = 8;  		// ユニット一覧のソート順
	private final int REFINE_MAX_NO = 2;  		// 能力一覧のソート順
	private final int FAVORITE_MAX_NO = 3;  	// お気に入り
	private final int DIFFICULT_MAX_NO = 4;  	// 難易度
	private final int MAX_AP = 5000;  			// APMAX
	private final int MAX_BP = 64;  			// BPMAX
	/**
	 * Twice MAX_BP (64 × 2 = 128).
	 */
	private final int MAX_TOTAL_BP = 128; 			// BPMAX
	private final int BP_LIMIT = 9999999;  		// BP最大値
	// SQL関連
	private SQLiteDatabase db = null;

	/**
	 * The map arrays mtip and dtip are sized with the literal 9, not with these constants, so all
	 * three must be changed together.
	 */
	private final int MAP_X_MAX = 9;
	private final int MAP_Y_MAX = 9;
	/**
	 * objX, objY, objType and objNo are sized with the literal 30; changing this value alone does
	 * not resize them.
	 */
	private final int OBJ_MAX = 30;
	private final int UNIT_NUM = 8;
	private final int UNIT_WAIT_NO = 999;
	private final int MAP_TIP_NUM = 15;
	private StringBuilder tmpStr = new StringBuilder();
	private StringBuilder setStr = new StringBuilder();
	private StringBuilder messageStr = new StringBuilder();
	// 関数間の値渡し
	private int toScene = 0;  	// 遷移先シーン
	private int adsCount = 0;
	private int adcCount = 0;
	private int adsNo = 1;
	private int indexNo = 10000;
	private int partyNo = 0;     // 現在のパーティナンバー
	private int partySortNo = 1; // パーティの並び順
	private int areaSelect = 1;
	// 設定
	private int bgmFlg = 1;
	private int soundFlg = 1;
	private int trainingRate = 1;
	// メニュー画面
	private int menuMode = 1;
	private boolean menuSortListFlg = false;
	private boolean menuAttrListFlg = false;
	private boolean menuQuestStopConfirmFlg = false;
	private boolean menuItemDetailOpenFlg = false;
	private boolean menuTutorialOpenFlg = false;
	private boolean menuUnitItemConfirmOpenFlg = false;
	private boolean menuEquipListOpenFlg = false;
	private boolean menuSkillListOpenFlg = false;
	private boolean menuStatusListOpenFlg = false;
	private boolean battleStandbyFlg = false;
	private boolean confirmBoxOpenFlg = false;
	private int buttonMenuNum = 3;
	private boolean buttonSortListFlg = false;
	private boolean buttonAttrListFlg = false;
	private int buttonNum = 0;
	private int buttonNum2 = 0;
	/* データベースから取得する項目 */
	private String userName = "null";
	private long userMoney = 0;
	private int userAp = 0;
	private int userMaxAp = 0;
	private int unitNum = 0;
	private int userDifficult = 0;
	private int userQuestId = 0;
	private int userQuestFloor = 0;
	private int userQuestStatus = 0;
	private String userLastLogin = "なし";
	private int userLoginNum = 0;
	private int userIcon = 0;
	/**
	 * Holds the text "null", not a null reference, until it is set.
	 */
	private String nowDay = "null";
	private int userDemoNo = 0;
	private int userEtc1 = 0;
	private int userEtc2 = 0;
	private int userEtc3 = 0;
	private int userEtc4 = 0;
	private int userEtc5 = 0;
	private int userEtc6 = 0;
	private int userEtc7 = 0;
	private int userEtc8 = 0;
	private int userEtc9 = 0;
	private int nowX = 0;
	private int nowY = 0;
	/**
	 * The first index ranges from 0 to 8, and so does the second; any index of 9 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[][] mtip = new int[9][9];
	private int[][] dtip = new int[9][9];
	private int targetObj = 0;
	private int[] objX = new int[30];
	private int[] objY = new int[30];
	private int[] objType = new int[30];
	private int[] objNo = new int[30];
	private int unitDir = 2;
	private boolean goalFlg = false;
	private boolean emotionFlg = false;
	private boolean emotionDispFlg = false;
	private boolean battleButtonFlg = false;
	private boolean messageTextFlg = false;
	private int unitTrancePage = 0;
	private int questType = 0;
	private int questImg = 0;
	private String areaName = "";
	private String questName = "";
	private int questNeedAp = 0;
	private int questBgm = 0;
	private int questStartFloor = 0;
	private int questEndFloor = 0;
	private int questRandomDropId = 0;
	private boolean unitDetailIconFlg = false;
	private int targetUserUnitId = 0;
	private int targetEquipId	= 0;
	private int targetSkillId	= 0;
	private int targetId	= 0;
	private int sortUnitList = 2;
	private int unitRefineList = 2;
	private int attrRefineParty = 99;
	private int listHead = 0;
	private int listPage = 0;
	private int listPageMax = 0;
	private int listPageSub = 0;
	private int listPageSubMax = 0;
	private int listPageUnit = 0;
	private int listPageUnitMax = 0;
	private int listPageEquip = 0;
	private int listPageEquipMax = 0;
	private int listPageReplace = 0;
	private int listPageReplaceMax = 0;
	private int listPageParty = 1;
	private boolean headlineBoxFlg = false;
	private boolean titleBoxFlg = false;
	private boolean informationBoxFlg = false;
	private boolean statusBoxFlg = false;
	private boolean infoText1Flg = false;
	private boolean infoText2Flg = false;
	private boolean buttonOkFlg = false;
	private boolean buttonNgFlg = false;
	private boolean buttonEtc1Flg = false;
	private boolean buttonEtc2Flg = false;
	private boolean buttonEtc3Flg = false;
	private boolean attrImgFlg = false;
	private int scoutImg = 1;
	private boolean buttonArrowLFlg = false;
	private boolean buttonArrowRFlg = false;
	private boolean endConfirmFlg = false;
	private boolean endDisplayFlg = false;
	private boolean etcImgFlg = false;
	// 音関連
	private Music bgm;
	private Sound buttonPressedSound;
	private Sound pageMoveSound;
	private Sound buttonCanceledSound;
	private Sound itemUseSound;
	private Sound StartPressedSound;
	private Sound unitGrowSound;
	// ボタン・テキスト関連
	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<ButtonSprite> buttonAttrList;
	private ArrayList<ButtonSprite> buttonMenu;
	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonEtc2;
	private ButtonSprite buttonEtc3;
	private ButtonSprite nextFloorButton;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;
	private ButtonSprite endOk;
	private ButtonSprite endNg;
	private ButtonSprite battleButton;
	private ArrayList<ButtonSprite> equipButtonList;
	private ArrayList<ButtonSprite> buttonSortList;
	private Text messageText;
	private Text[] statusText;
	private Text[] buttonListText;
	private Text headlineBoxText;
	private Text headlineBoxSText;
	private Text titleBoxText;
	private Text infoText1;
	private Text infoText2;
	private Text moneyText;
	private Text userApText;
	private Text userNameText;
	private Text endText;
	// フォントロード
	ITexture droidFontTexture1;
	ITexture droidFontTexture2;
	private Font fontBlack;
	private Font fontWhite;
	private BitmapFont bitmapFontS;
	// 画像関連
	private Rectangle cartain;
	private Sprite bgImg;
	private Sprite bgImgB;
	private Sprite headerStatusBox;
	private Sprite headlineBox;
	private Sprite headlineBoxS;
	private Sprite titleBox;
	private Sprite informationBox;
	private Sprite messageBox;
	private Sprite endBox;
	private Sprite statusBox;
	private Sprite scrollCartain;
	private Sprite etcImg;
	private Sprite itemIcon;
	private ArrayList<Sprite> favoriteList;
	private ArrayList<Sprite> iconList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<Sprite> statusList;
	private ArrayList<Sprite> shadowList;
	private Sprite attrImg1;
	private Sprite attrImg2;
	private AnimatedSprite bossIcon;
	private AnimatedSprite enemyIcon;
	private AnimatedSprite unitIcon;
	private AnimatedSprite emotionIcon;
	private ArrayList<Sprite> bgMap1;
	private ArrayList<Sprite> bgMap2;
	private ArrayList<Sprite> miniMapTip;
	private Sprite miniMapBg;
	private AnimatedSprite nowTip;
	private Sprite goalIcon;
	private Sprite goalTip;
	private Sprite unitDetailIcon;
	private Sprite moneyImg;
	private Rectangle userApVar;
	private Rectangle[] unitHpVar;
	private Rectangle[] unitSpVar;
	// ランダム
	private Random rnd = new Random();
	// 画面スクロール
	private ArrayList<ButtonSprite> cursorButton;
	// 文字列
	private String[] attrs = {"―", "無", "樹", "闘", "毒", "地", "風", "虫", "岩", "鋼", "霊",
			"水", "雷", "氷", "理", "炎", "神", "闇", "然", "―", "―"};
	private String[] stName = {"ＨＰ", "攻撃", "防御", "速度"};
	// 特殊
	HashMap<Integer, String> eType = new HashMap<Integer, String>();


	public DungeonScene(MultiSceneActivity activity) {

		super(activity);

		// SQLCipher's native libraries must be loaded before any database is opened; opening
		// without this call fails.
		SQLiteDatabase.loadLibs(activity);
		// Creates the file if it is absent. An existing file opens only with the passphrase it was
		// created with.
		db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("gyokureikyu.db"),
				"DATABASE_PASSPHRASE_PLACEHOLDER", null);

		// Runs after the database is opened, so db is already set when init() starts.
		init();
	}


	TimerHandler menuHandler;
	TimerHandler battleHandler;
	TimerHandler commonHandler1;
	TimerHandler commonHandler2;
	TimerHandler commonHandler3;
	TimerHandler commonHandler4;
	TimerHandler mapMoveHandler1;
	TimerHandler mapMoveHandler2;
	TimerHandler mapMoveHandler3;
	TimerHandler mapMoveHandler9;
	TimerHandler nextFloorHandler;

	// 毎フレーム呼ばれるタイマー（処理なし）
	private TimerHandler menuUpdateHandler = new TimerHandler(1/60f, true, new ITimerCallback() {
		// The interval 1/60f is about 16.7 ms; written as 1/60 it would be integer division and
		// give 0. The callback is empty, so each tick does nothing.
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
		}
	});


}
