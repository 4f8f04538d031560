/*
 * Runs one dungeon floor of a quest as an AndEngine scene backed by an SQLCipher database. init()
 * loads preferences, the user row and the quest row, then either generates a new 9x9 map with
 * dungeonMapCreate() or reloads the saved cells and objects, builds the header, map view, mini-map
 * and party strip, and fades in. Every tap goes through onClick, which checks the exit dialog,
 * then the open overlays, then menuMode, and reads numeric tags that often carry an id above a
 * fixed base such as 10000000. Each step in tipMoveExe() updates the in-memory mtip, dtip and obj
 * arrays and writes them back so the floor can be resumed. Submenus come in Open/Close pairs that
 * share list fields, so each Close must undo exactly what its Open created; leaving the scene runs
 * a timer that tears down the views, then free() and destroy() switch to the scene in toScene.
 */
package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Debug;
import android.util.Log;
import android.view.KeyEvent;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;

/**
 * The scene is the click listener of every button it creates, so each action is decided by the
 * button's tag inside onClick rather than by separate listener objects.
 */
public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private final float FONT_SIZE = 24f;

	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private final String APPLI_NO = "4";
	/**
	 * Tag bands of ten million each: onClick compares tags against the same values written as
	 * literals, so a tag in 10000001..19999999 carries an id in its lower digits, 20000000 band
	 * equipment slots and 30000000 band status buttons.
	 */
	private final int THRESHOLD1 = 10000000;
	private final int THRESHOLD2 = 20000000;
	private final int THRESHOLD3 = 30000000;
	private final int THRESHOLD4 = 40000000;
	/**
	 * Sort buttons carry SORT_TAG1 plus 1..8 and attribute buttons SORT_TAG2 plus the attribute
	 * code, so onClick subtracts the base to get the choice back; e.g. tag 20015 gives attribute
	 * 15.
	 */
	private final int SORT_TAG1 = 10000;	// ソート用ボタンタグ
	private final int SORT_TAG2 = 20000;	// ソート用ボタンタグ
	private final int SORT_TAG3 = 30000;	// ソート用ボタンタグ
	private final int ACT_TAG1 = 1000;   	// アクション用ボタンタグ
	private final int ACT_TAG2 = 2000;   	// アクション用ボタンタグ
	private final int ACT_TAG3 = 3000;   	// アクション用ボタンタグ
	/**
	 * GAME_END_OK and GAME_END_NG are set on the two exit dialog buttons created in init, and
	 * onClick checks them only while endConfirmFlg is set.
	 */
	private final int GAME_END_OK = 99999999;   // ゲーム終了
	private final int GAME_END_NG = 99999998;   // ゲーム終了
	/**
	 * Buttons that must do nothing are tagged NG_TAG; onClick answers it with the cancel sound
	 * before any overlay or menuMode branch is reached.
	 */
	private final int NG_TAG = 99999997;   // その他キャンセル
	// 各メニューモード・サブメニューモード
	private final int MENU_MODE_QUEST = 1;
	/**
	 * menuMode holds one of these values and selects the onClick branch, so one literal tag means
	 * different actions in different modes; e.g. 1000 is "back" on the skill list but "yes" in the
	 * quest stop dialog.
	 */
	private final int MENU_MODE_QUEST_BATTLE = 2;
	private final int MENU_MODE_UNIT_DETAIL = 11;
	private final int MENU_MODE_UNIT_EQUIP = 12;
	private final int MENU_MODE_UNIT_SKILL = 13;
	private final int MENU_MODE_UNIT_ITEM = 14;
	private final int MENU_MODE_PARTY_EQUIP = 31;
	private final int MENU_MODE_PARTY_CHANGE = 32;
	private final int MENU_MODE_MAX = 49;
	/**
	 * Tag of the OK button on the tutorial notice opened in init; onClick closes the box when it
	 * sees this tag while menuTutorialOpenFlg is set.
	 */
	private final int BUTTON_TUTORIAL_1 = 71;
	private final int BUTTON_SORT = 90;
	private final int BUTTON_LEFT = 91;
	private final int BUTTON_RIGHT = 92;
	private final int BUTTON_CHANGE = 93;
	private final int BUTTON_ATTR_REFINE = 94;
	/**
	 * Y positions of the headline strip and its text, used by headlineBoxOpen: box at 72 and text
	 * 6 pixels lower at 78.
	 */
	private final int HEADLINE_Y = 72;
	private final int HEADLINE_TEXT_Y = 78;
	/**
	 * Y positions of the title strip and its text, used only by titleBoxOpen.
	 */
	private final int TITLE_Y = 130;
	private final int TITLE_TEXT_Y = 136;
	private final int PARTY_LIMIT = 6;  		// 最大数
	private final int ITEM_LIMIT = 999999;  	// 最大数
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
	/**
	 * init assigns this constant to userMaxAp instead of the stored user_max_ap column, so the AP
	 * text and bar are scaled against 5000.
	 */
	private final int MAX_AP = 5000;  			// APMAX
	private final int MAX_BP = 64;  			// BPMAX
	private final int MAX_TOTAL_BP = 128; 			// BPMAX
	private final int BP_LIMIT = 9999999;  		// BP最大値
	// SQL関連
	private SQLiteDatabase db = null;

	/**
	 * The dungeon is a 9 by 9 grid holding up to 30 objects; the arrays and loops below use the
	 * literals 9 and 30, which match these values.
	 */
	private final int MAP_X_MAX = 9;
	private final int MAP_Y_MAX = 9;
	private final int OBJ_MAX = 30;
	/**
	 * The party strip shows 8 slots; bottomUnitClose loops over exactly 8 and the HP/SP bar arrays
	 * are sized 8.
	 */
	private final int UNIT_NUM = 8;
	private final int UNIT_WAIT_NO = 999;
	private final int MAP_TIP_NUM = 15;
	/**
	 * tmpStr is a shared scratch buffer: itemDescriptionOpen, getSkillText, skillParDispley and
	 * menuSkillDetailDisplay append to it and the caller reads it afterwards, so a reset with
	 * setLength(0) must come before the calls that append.
	 */
	private StringBuilder tmpStr = new StringBuilder();
	/**
	 * setStr is reused by getApStr to build the AP label.
	 */
	private StringBuilder setStr = new StringBuilder();
	/**
	 * messageStr keeps the current map message so mapBaseOpen can draw it again after a submenu
	 * has closed and the map is rebuilt.
	 */
	private StringBuilder messageStr = new StringBuilder();
	// 関数間の値渡し
	private int toScene = 0;  	// 遷移先シーン
	private int adsCount = 0;
	private int adcCount = 0;
	private int adsNo = 1;
	/**
	 * Z-index counter for the boss icon; mapBaseOpen hands out the next value on each rebuild so
	 * the boss sorts above children attached earlier.
	 */
	private int indexNo = 10000;
	/**
	 * Party number used by the party screens and partyChangeExe; several other queries use party 0
	 * as a literal.
	 */
	private int partyNo = 0;     // 現在のパーティナンバー
	/**
	 * Slot (sort_no) that partyChangeExe fills in party partyNo.
	 */
	private int partySortNo = 1; // パーティの並び順
	private int areaSelect = 1;
	// 設定
	private int bgmFlg = 1;
	private int soundFlg = 1;
	private int trainingRate = 1;
	// メニュー画面
	private int menuMode = 1;
	/**
	 * Overlay flags: onClick tests them before menuMode in a fixed order, so while one is set its
	 * overlay receives the taps and the screen underneath does not react.
	 */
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
	/**
	 * Number of map menu buttons; mapBaseOpen tags them 2001..2003, which onClick maps to return
	 * to menu, party screen and quest stop.
	 */
	private int buttonMenuNum = 3;
	private boolean buttonSortListFlg = false;
	private boolean buttonAttrListFlg = false;
	/**
	 * Count of entries the open submenu placed at the front of buttonList and its parallel lists;
	 * the matching Close loops over exactly this many.
	 */
	private int buttonNum = 0;
	/**
	 * Count of entries menuPartyOpen placed in equipButtonList, used by menuPartyClose.
	 */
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
	/**
	 * Player grid cell; kept equal to objX[0]/objY[0] and written to row 0 of dungeon_object_t on
	 * each step.
	 */
	private int nowX = 0;
	private int nowY = 0;
	/**
	 * Passage bit mask per cell, indexed [x][y]: 1 toward x-1, 2 toward y+1, 4 toward x+1, 8
	 * toward y-1, and 0 means no floor. The mask value 0..15 also picks the corridor sprite from
	 * bgMap1/bgMap2.
	 */
	private int[][] mtip = new int[9][9];
	/**
	 * 1 once a cell is revealed on the mini-map, 0 before; stored as the disrupt column of
	 * dungeon_map_t.
	 */
	private int[][] dtip = new int[9][9];
	/**
	 * Object slot the current event refers to; set by evCheck, saved to preferences on an
	 * encounter, and reset to 0 by objectDelete.
	 */
	private int targetObj = 0;
	/**
	 * Object slots: 0 player start, 1 goal, 2..13 items, 14..19 enemies, with later enemies taking
	 * free slots. objType 1 is the player, 2 an enemy, 3 an item and 9 the goal; 0 marks an empty
	 * slot.
	 */
	private int[] objX = new int[30];
	private int[] objY = new int[30];
	private int[] objType = new int[30];
	private int[] objNo = new int[30];
	/**
	 * Facing: 1 left (x-1), 2 forward (y+1), 3 right (x+1), 4 back (y-1); it chooses the walk
	 * animation and where enemy, boss and goal icons appear.
	 */
	private int unitDir = 2;
	/**
	 * Set after the goal cell's event has played; mapBaseOpen then shows the boss or the
	 * next-floor button again.
	 */
	private boolean goalFlg = false;
	private boolean emotionFlg = false;
	private boolean emotionDispFlg = false;
	/**
	 * Keeps the battle button on screen when mapBaseOpen rebuilds the map after an encounter.
	 */
	private boolean battleButtonFlg = false;
	/**
	 * True while messageText shows an event message; tipMoveExe clears the message on the next
	 * step only when this is set.
	 */
	private boolean messageTextFlg = false;
	/**
	 * Where the unit detail screen was opened from: 1 the map's party strip, 2 the party screen;
	 * the close button (tag 1099) returns there.
	 */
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
	/**
	 * 1..8 choose the ORDER BY in sortGetString and the number printed under each unit in
	 * menuPartyChangeOpen.
	 */
	private int sortUnitList = 2;
	/**
	 * 1 lists all units, 2 only units whose etc_1 is non-zero; tag 1000 on the party change screen
	 * switches between them.
	 */
	private int unitRefineList = 2;
	/**
	 * 99 means no attribute filter; any other value keeps only units whose attr1 or attr2 equals
	 * it.
	 */
	private int attrRefineParty = 99;
	/**
	 * Paging state per list; arrows wrap from the first page to the last and back.
	 */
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
	/**
	 * These flags record that a sprite has been created at least once, so destroy() disposes only
	 * objects that exist.
	 */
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
	/**
	 * Two sets of 16 corridor sprites: bgMap1 shows the cell being entered and bgMap2 the cell
	 * being left, so one step can slide both at once even when both cells have the same mask.
	 */
	private ArrayList<Sprite> bgMap1 = new ArrayList<Sprite>();
	private ArrayList<Sprite> bgMap2 = new ArrayList<Sprite>();
	/**
	 * 81 mini-map tips per open, inserted at index y*9+x in front of tips left from earlier opens.
	 */
	private ArrayList<Sprite> miniMapTip;
	private Sprite miniMapBg;
	private AnimatedSprite nowTip;
	private Sprite goalIcon;
	private Sprite goalTip;
	private Sprite unitDetailIcon;
	private Sprite moneyImg;
	private Rectangle userApVar;
	/**
	 * One HP bar and one SP bar per party strip slot, rebuilt by each bottomUnitOpen.
	 */
	private Rectangle[] unitHpVar;
	private Rectangle[] unitSpVar;
	// ランダム
	private Random rnd = new Random();
	/**
	 * Arrow buttons in index order left, down, right, up; a blocked direction gets a transparent
	 * NG_TAG button, so mapCursorOpen fills indexes 0..3 each time it runs.
	 */
	private ArrayList<ButtonSprite> cursorButton = new ArrayList<ButtonSprite>();
	// 文字列
	private String[] attrs = {"―", "無", "樹", "闘", "毒", "地", "風", "虫", "岩", "鋼", "霊",
			"水", "雷", "氷", "理", "炎", "神", "闇", "然", "―", "―"};
	/**
	 * Labels for HP, attack, defense and speed.
	 */
	private String[] stName = {"ＨＰ", "攻撃", "防御", "速度"};
	// 特殊
	HashMap<Integer, String> eType = new HashMap<Integer, String>();


	/**
	 * The database is opened before init() runs, because init reads user_t and the quest tables
	 * through db.
	 */
	public DungeonScene(MultiSceneActivity activity) {

		super(activity);

		// loadLibs must run before any SQLCipher call; openOrCreateDatabase then opens the app's
		// database file with the given key.
		SQLiteDatabase.loadLibs(activity);
		db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("gyokureikyu.db"),
				"DATABASE_PASSPHRASE_PLACEHOLDER", null);

		init();
	}


	/**
	 * Timers are kept in fields so free() can drop them; the callbacks create new instances on
	 * each use.
	 */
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
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
		}
	});

	/**
	 * Builds the scene in a fixed order: preferences and fonts, empty lists, the exit dialog
	 * buttons, user and quest rows, the map (new or saved), the views, then a black curtain that
	 * lifts after two seconds. Any Throwable is rethrown through rethrow$.
	 */
	@Override
	public void init() {
		try {
			logD("DungeonScene_init:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB");

			// Labels for equipment types 1..4.
			eType.put(1, "武具");
			eType.put(2, "防具");
			eType.put(3, "装飾");
			eType.put(4, "アイテム");

			logD("DungeonScene_init_Preferences");

			// プリファレンスの読み込み（あれば）
			pre = this.getBaseActivity().getSharedPreferences("PrefrencesFile", 0);
			// editor is kept for later writes of unitRefineList, sortUnitList, targetObj and
			// bossBattleFlg; each write here is followed by commit().
			editor = pre.edit();
			areaSelect = pre.getInt("areaSelect",1);
			bgmFlg = pre.getInt("bgmFlg",1);//BGMフラグ
			soundFlg = pre.getInt("soundFlg",1);//SoundFlgフラグ
			sortUnitList = pre.getInt("sortUnitList",2);//所有ユニットソート
			// The stored default here is 1 although the field starts at 2, so without a saved
			// value the party change list shows all units.
			unitRefineList = pre.getInt("unitRefineList",1);//強化ユニットリスト
			// Slot of the last encounter, read here so the status 6 check below can clear it.
			targetObj = pre.getInt("targetObj",0);//該当フロア
			trainingRate = pre.getInt("trainingRate",1);//レアリティ

			logD("DungeonScene_init_font");

			//日本語フォント作成
			droidFontTexture1 = new BitmapTextureAtlas(this.getBaseActivity().getTextureManager(), 1024, 1024,
					TextureOptions.BILINEAR);

			// Two 1024x1024 atlases, one per font colour, each holding its own glyphs; destroy()
			// unloads both textures and both fonts.
			fontWhite = FontFactory.create(this.getBaseActivity().getFontManager(), droidFontTexture1,
					this.getBaseActivity().getResourceUtil().getTypeface(), 24, true, Color.rgb(255, 255, 255));
			fontWhite.load();

			droidFontTexture2 = new BitmapTextureAtlas(this.getBaseActivity().getTextureManager(), 1024, 1024,
					TextureOptions.BILINEAR);

			fontBlack = FontFactory.create(this.getBaseActivity().getFontManager(), droidFontTexture2,
					this.getBaseActivity().getResourceUtil().getTypeface(), 24, true, Color.rgb(0, 0, 0));
			fontBlack.load();

			logD("DungeonScene_init_menuStart");

			// メニュー関連
			buttonMenu = new ArrayList<>();
			buttonSortList = new ArrayList<>();
			buttonAttrList = new ArrayList<>();
			bgMap1 = new ArrayList<>();
			bgMap2 = new ArrayList<>();
			miniMapTip = new ArrayList<>();
			buttonList = new ArrayList<>();
			equipButtonList = new ArrayList<>();
			cursorButton = new ArrayList<>();
			// Fixed text arrays: party change fills up to 30 entries of statusText per page and
			// the party screen up to 8, while the equipment, item and skill lists use at most 8
			// entries of buttonListText.
			buttonListText = new Text[20];
			shadowList = new ArrayList<>();
			favoriteList = new ArrayList<>();
			iconList = new ArrayList<>();
			attrList1 = new ArrayList<>();
			attrList2 = new ArrayList<>();
			statusList = new ArrayList<>();
			statusText = new Text[100];

			// One HP and one SP bar for each of the 8 party slots; bottomUnitOpen fills indexes
			// 0..7.
			unitHpVar = new Rectangle[8];
			unitSpVar = new Rectangle[8];

			// All 30 object slots start at -1/-1 so an empty slot cannot match a real grid cell
			// before the map is created or loaded.
			for(int i=0;i<30;i++){
				objX[i] = -1;
				objY[i] = -1;
				objType[i] = 0;
				objNo[i] = 0;
			}

			// ４．インフォメーションBOX
			logD("DungeonScene_init_informationBox");

			// Created once and reattached by confirmBoxOpen, menuUnitItemConfirmOpen and
			// menuItemDetailOpen.
			informationBox = this.getBaseActivity().getResourceUtil().getSprite("bg/informationLL.png");
			informationBox.setPosition(20, 0);

			// The exit dialog buttons are attached and touchable from the start but placed at y
			// 960, the bottom edge of the 960-pixel screen; endConfirmOpen moves them into view
			// and endConfirmClose moves them back.
			endNg = this.getBaseActivity().getResourceUtil()
					.getButtonSprite("button/informationNg.png", "button/informationNgP.png");
			placeToCenterX(endNg,960);
			endNg.setTag(GAME_END_NG);
			endNg.setOnClickListener(this);
			attachChild(endNg);
			registerTouchArea(endNg);

			endOk = this.getBaseActivity().getResourceUtil()
					.getButtonSprite("button/informationYes.png", "button/informationYesP.png");
			placeToCenterX(endOk,960);
			endOk.setTag(GAME_END_OK);
			endOk.setOnClickListener(this);
			attachChild(endOk);
			registerTouchArea(endOk);

			// ユーザー定義取得
			String log_sql = "SELECT u.user_id, u.user_code, u.user_password, u.user_name"
					+ ", u.user_money, u.user_ap, u.user_max_ap, u.user_difficult"
					+ ", u.user_quest_id, u.user_quest_floor, u.user_quest_status, u.user_last_login"
					+ ", u.user_etc_1, u.user_etc_2, u.user_etc_3, u.user_etc_4, u.user_etc_5, u.user_etc_6"
					+ ", u.user_etc_7, u.user_etc_8, u.user_etc_9, u.user_demo_no, u.user_login_num, u.user_icon"
					+ " FROM user_t u";

			logD(log_sql);
			// Cursor is closed in finally whether or not a row was found.
			Cursor dbCursor = null;
			/* データ取り出し */
			try {
				// Only the first row of user_t is read; the indexes follow the SELECT list, e.g. 3
				// is user_name and 23 user_icon.
				dbCursor = db.rawQuery(log_sql, null);
				if (dbCursor.moveToFirst()) {
					userName = dbCursor.getString(3);
					// A stored literal text "null" becomes a full-width space so the name text
					// still has a character to draw.
					if(userName.equals("null")){
						userName = "\u3000";
					}
					userMoney = dbCursor.getInt(4);
					userAp = dbCursor.getInt(5);
					// The stored user_max_ap (index 6) is not read; the cap comes from MAX_AP.
					userMaxAp = MAX_AP;
					userDifficult = dbCursor.getInt(7);
					userQuestId = dbCursor.getInt(8);
					userQuestFloor = dbCursor.getInt(9);
					userQuestStatus = dbCursor.getInt(10);
					userLastLogin = dbCursor.getString(11);
					userEtc1 = dbCursor.getInt(12);
					userEtc2 = dbCursor.getInt(13);
					userEtc3 = dbCursor.getInt(14);
					userEtc4 = dbCursor.getInt(15);
					userEtc5 = dbCursor.getInt(16);
					userEtc6 = dbCursor.getInt(17);
					userEtc7 = dbCursor.getInt(18);
					userEtc8 = dbCursor.getInt(19);
					userEtc9 = dbCursor.getInt(20);
					userDemoNo = dbCursor.getInt(21);
					userLoginNum = dbCursor.getInt(22);
					userIcon = dbCursor.getInt(23);
				} else {
					// error
					this.popAlert("データ取得エラー", "user_t\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			} finally {
				// The cursor is closed in finally even when popAlert ran for a missing row.
				if (dbCursor != null) {
					dbCursor.close();
				}
			}

			// With stored status 6, the object whose slot was saved in preferences as targetObj is
			// cleared from the table and arrays, and the status becomes 3, so the saved map is
			// reloaded below.
			if(userQuestStatus==6){
				objectDelete();
				userQuestStatus=3;
			}

			//クエストマスタ値取得
			String q_sql = "SELECT q.quest_type, q.img, q.quest_name, q.need_ap, q.bgm_map, q.start_floor, q.end_floor, q.random_prize_id, a.area_name FROM quest_m q LEFT OUTER JOIN area_m a ON a.area_id=q.area_id WHERE q.quest_id=" + userQuestId;
			logD(q_sql);
			Cursor C_cursor = null;
			try {
				// Quest row with its area name through a left join; if no row matches, bgm stays
				// null and the quest fields keep their defaults, e.g. questEndFloor 0.
				C_cursor = db.rawQuery(q_sql, null);
				if (C_cursor.moveToFirst()) {
					questType = C_cursor.getInt(0);
					questImg = C_cursor.getInt(1);
					questName = C_cursor.getString(2);
					questNeedAp = C_cursor.getInt(3);
					questBgm = C_cursor.getInt(4);
					questStartFloor = C_cursor.getInt(5);
					questEndFloor = C_cursor.getInt(6);
					questRandomDropId = C_cursor.getInt(7);
					areaName = C_cursor.getString(8);

					// bgm読み込み
					logD("DungeonScene_init_bgmSet:"+questBgm);
					try {
						// The music file is chosen by the quest's bgm number; an IOException only
						// prints the stack trace and leaves bgm null, which the later calls check.
						bgm = MusicFactory.createMusicFromAsset(this.getBaseActivity().getMusicManager(), this.getBaseActivity(), "music/map/" + questBgm + ".mp3");
					} catch (IOException e) {
						e.printStackTrace();
					}

					logD("MainScene_init_bgmChange");
					// Applies the saved BGM and sound settings; soundChange dereferences every
					// Sound field, so prepareSoundAndMusic must already have created them.
					bgmChange(false);
					soundChange(false);

					logD("MainScene_init_bgmPlay");
					// Playback starts here and play() is called again when the curtain lifts.
					if(bgm!=null){
						bgm.setLooping(true);
						bgm.play();
					}
				}
			} finally {
				if (C_cursor != null) {
					C_cursor.close();
				}
			}

			//マップ作成
			boolean savedMapFlg = false;
			// Status 0..2 means the floor has no map yet (nextFloorMove writes 2 after blanking
			// the tables), so a new map is generated; a higher status reloads the stored map and
			// objects.
			if(userQuestStatus<=2){
				dungeonMapCreate();

			}else{//スタート以外であれば使用
				// Cleared first so any cell missing from the table stays 0, meaning no floor.
				for (int i = 0; i < 9; i++) {
					for (int j = 0; j < 9; j++) {
						mtip[i][j] = 0;
						dtip[i][j] = 0;
					}
				}
				String s_sql = "SELECT d.map_x, d.map_y, d.map_no, d.disrupt FROM dungeon_map_t d ORDER BY d.map_x ASC, d.map_y ASC";
				logD(s_sql);
				Cursor cursor = null;
				try {
					// Each row fills one cell; map_x and map_y index the 9x9 arrays directly, so
					// they must lie in 0..8.
					cursor = db.rawQuery(s_sql, null);
					while (cursor.moveToNext()) {
						int tX = cursor.getInt(0);
						int tY = cursor.getInt(1);
						mtip[tX][tY] = cursor.getInt(2);
						dtip[tX][tY] = cursor.getInt(3);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				String i_sql = "SELECT o.obj_id, o.obj_x, o.obj_y, o.type, o.obj_no FROM dungeon_object_t o ORDER BY o.obj_id ASC";
				logD(i_sql);
				Cursor I_cursor = null;
				try {
					// obj_id is used as the array index, so stored ids must lie in 0..29; slots
					// with no row keep the -1 set above.
					I_cursor = db.rawQuery(i_sql, null);
					while (I_cursor.moveToNext()) {
						int objId = I_cursor.getInt(0);
						objX[objId] = I_cursor.getInt(1);
						objY[objId] = I_cursor.getInt(2);
						objType[objId] = I_cursor.getInt(3);
						objNo[objId] = I_cursor.getInt(4);
					}
				} finally {
					if (I_cursor != null) {
						I_cursor.close();
					}
				}
				// Slot 0 is the player, so its stored coordinates become the current position.
				nowX = objX[0];
				nowY = objY[0];
				savedMapFlg = true;
			}

			bgImg = this.getBaseActivity().getResourceUtil().getSprite("bg/initial.png");
			bgImg.setPosition(0, 0);
			attachChild(bgImg);

			// The map, header, mini-map and party strip are attached in this order so later views
			// draw above earlier ones; each Close method detaches exactly what its Open created.
			mapBaseOpen();
			topHeaderOpen();
			mapTipOpen();
			bottomUnitOpen();

			// Small numeric bitmap font, used for the numbers under units in menuPartyChangeOpen.
			bitmapFontS = new BitmapFont(this.getBaseActivity().getTextureManager(), this.getBaseActivity().getAssets(),
					"font/numS.fnt");
			bitmapFontS.load();

			//保存済みマップを読み込んだ時はイベント確認
			if(savedMapFlg){
				// A reloaded floor checks the player's cell again as if arriving by a forward
				// step, so an enemy, item or goal there reacts again.
				evCheck(2);
			}

			//チュートリアル
			if(userDemoNo == 3){
				// Tutorial step 3 becomes 4 and is saved at once; dungeonMapCreate has already
				// built the fixed demo map for step 3 by this point.
				userDemoNo = 4;
				db.execSQL("UPDATE user_t SET user_demo_no= "+userDemoNo);

				// お知らせ表示
				confirmBoxOpen("\n\n\nクエスト挑戦を開始しました！\n\n最奥の「霊晶石」に辿り着き、\n守護するはぐれコダマを倒せば\nクエストクリアとなります。\n\nそれでは三角カーソルをタップして\n上へ移動してみてください。\n",BUTTON_TUTORIAL_1,0,false);
				// Makes onClick send the next tap to the tutorial branch until BUTTON_TUTORIAL_1
				// closes the box.
				menuTutorialOpenFlg = true;

			}

			// A black rectangle over the whole 540x960 screen, attached last so it covers
			// everything until it fades.
			cartain = new Rectangle(0,0,540,960,this.getBaseActivity().getVertexBufferObjectManager());
			cartain.setColor(0,0,0);
			attachChild(cartain);

			//背景をフェードイン
			logD("DungeonScene_init_commonHandler1");
			// After 2 s the curtain fades over 0.5 s; a second timer then detaches it and
			// registers menuUpdateHandler.
			commonHandler1 = new TimerHandler(2.0f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					logD("DungeonScene_init_commonHandler2");
					cartain.registerEntityModifier(new FadeOutModifier(0.5f));
					commonHandler2 = new TimerHandler(0.5f, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							logD("DungeonScene_init_commonHandler2_cartain.detachSelf");
							cartain.detachSelf();//アルファ値0のスプライト破棄

							//メニュー開始
							registerUpdateHandler(menuUpdateHandler);
						}
					});
					registerUpdateHandler(commonHandler2);

					if(bgm!=null){
						bgm.setLooping(true);
						bgm.play();
					}
				}
			});
			registerUpdateHandler(commonHandler1);

			// 広告表示
			showAds1();

		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}

	}

	/**
	 * Creates the six sound effects from assets; an IOException on one of them skips the rest,
	 * which then stay null.
	 */
	@Override
	public void prepareSoundAndMusic() {

		try {
			buttonPressedSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(), this.getBaseActivity(), "sound/MaouSystem49.ogg");
			buttonCanceledSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(), this.getBaseActivity(), "sound/MaouSystem43.ogg");
			StartPressedSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(), this.getBaseActivity(), "sound/TamDecisionStart.ogg");
			pageMoveSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(), this.getBaseActivity(), "sound/MaouPaper01.ogg");
			itemUseSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(), this.getBaseActivity(), "sound/LaboHeal.ogg");
			unitGrowSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(), this.getBaseActivity(), "sound/TamGrow.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Music plays at full volume only when the BGM setting is 1 and openFlg is false; openFlg true
	 * mutes it whatever the setting.
	 */
	public void bgmChange(boolean openFlg){

		if(bgmFlg == 1&&!openFlg){
			if(bgm!=null){
				bgm.setVolume(1.0f);
			}
		}else{
			if(bgm!=null){
				bgm.setVolume(0.0f);
			}
		}
	}

	/**
	 * Same rule as bgmChange for all six effects; every Sound field must be non-null here.
	 */
	public void soundChange(boolean openFlg){

		if(soundFlg == 1&&!openFlg){
			buttonPressedSound.setVolume(1.0f);
			buttonCanceledSound.setVolume(1.0f);
			StartPressedSound.setVolume(1.0f);
			pageMoveSound.setVolume(1.0f);
			itemUseSound.setVolume(1.0f);
			unitGrowSound.setVolume(1.0f);
		}else{
			buttonPressedSound.setVolume(0.0f);
			buttonCanceledSound.setVolume(0.0f);
			StartPressedSound.setVolume(0.0f);
			pageMoveSound.setVolume(0.0f);
			itemUseSound.setVolume(0.0f);
			unitGrowSound.setVolume(0.0f);
		}
	}

	/**
	 * A key-down of Back opens the exit confirmation unless it is already open; the method returns
	 * false for every key.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
        /*
         * 戻るキーを制御
         */

		switch (pKeyEvent.getAction()){
			case KeyEvent.ACTION_DOWN:
				switch (pKeyEvent.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						if(!endConfirmFlg){
							endConfirmOpen();
						}
						break;
				}
		}
		return false;
	}

	/*
	 * Click用メソッド
	 */
	@Override
	public void onClick(ButtonSprite sprite, float f, float f1) {
		// Order of checks: exit dialog, NG_TAG, the overlays (tutorial, unit item confirm,
		// attribute list, quest stop, sort list, item detail), the sort and attribute openers,
		// then menuMode. E.g. in MENU_MODE_QUEST tag 1003 is the right arrow and becomes
		// tipMoveExe(3), a step to x+1.
		logD("DungeonScene_onClick:"+sprite.getTag());
		if (endConfirmFlg){

			// アプリ終了
			if (sprite.getTag() == GAME_END_OK){
				// Textures are released before finish() closes the activity.
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
				getBaseActivity().finish();

				// やめる
			} else if (sprite.getTag() == GAME_END_NG){
				buttonCanceledSound.play();
				endConfirmClose();
			}

		} else {
			if (sprite.getTag() == NG_TAG){

				buttonCanceledSound.play();


			} else if (menuTutorialOpenFlg){	//　チュートリアル画面の表示
				if (sprite.getTag() == BUTTON_TUTORIAL_1){
					buttonPressedSound.play();
					confirmBoxClose(false);
					menuTutorialOpenFlg = false;
				}


				// メニューが開いているとき
			} else if (menuUnitItemConfirmOpenFlg){			// メニューユニットアイテムの確認
				// Use button tags are 10000000 plus the item id (menuUnitItemConfirmOpen); the
				// close button from itemDescriptionOpen mode 3 carries exactly 10000000.
				if (10000000 < sprite.getTag()){
					unitGrowSound.play();
					menuUnitItemExe(sprite.getTag() - 10000000);
					menuUnitItemConfirmClose();
					// Closing and reopening the item list redraws the counts after the use.
					menuUnitItemOpen();

				} else if (sprite.getTag() == 10000000){
					buttonCanceledSound.play();
					menuUnitItemConfirmClose();
					menuUnitItemOpen();
				}

			} else if (menuAttrListFlg){			// 属性リストの表示中
				// Attribute buttons are SORT_TAG2 plus codes 11..28 or 99, all below SORT_TAG3.
				if (SORT_TAG2 < sprite.getTag() && sprite.getTag() < SORT_TAG3){
					buttonPressedSound.play();
					attrChange(sprite.getTag() - SORT_TAG2);
					attrListClose();
				}

			} else if (menuQuestStopConfirmFlg){	// フロア途中帰還の確認
				// Tags 1000 and 2000 are the yes and no buttons of menuQuestStopConfirmOpen; yes
				// clears the quest in user_t and leaves for the menu scene.
				if (sprite.getTag() == 1000){
					confirmBoxClose(true);
					menuQuestStopExe();
					toMenuSceneExe();

				} else if (sprite.getTag() == 2000){
					buttonCanceledSound.play();
					// true matches the two-button box, so buttonNg is removed as well.
					confirmBoxClose(true);
					menuQuestStopConfirmFlg = false;
					// No rebuilds the four map views that were closed when the confirmation
					// opened.
					mapBaseOpen();
					topHeaderOpen();
					mapTipOpen();					// 行き先

					bottomUnitOpen();				// 行き先ユニット
				}


			} else if (menuSortListFlg){			// 並び替えの表示
				// Sort buttons are tagged 10001..10008, giving sort numbers 1..8.
				if (SORT_TAG1 < sprite.getTag() && sprite.getTag() < SORT_TAG2){
					buttonPressedSound.play();
					sortChange(sprite.getTag() - SORT_TAG1);
					sortListClose();
				}

			} else if (menuItemDetailOpenFlg){		// アイテムの詳細
				// Item detail tags: 10000000 closes, 10000000 plus id uses the item, 20000000 is
				// the all-AP button.
				if (sprite.getTag() == 10000000){
					buttonCanceledSound.play();
					menuItemDetailClose();
					menuItemListOpen();

				} else if (10000000<sprite.getTag() && sprite.getTag() < 20000000){
					buttonPressedSound.play();
					menuItemDetailClose();
					targetId = sprite.getTag() - 10000000;
					menuItemExe();

				} else if (sprite.getTag() == 20000000){
					itemUseSound.play();
					menuItemDetailClose();
					menuAllApHeal();
				}


			} else if (sprite.getTag()==BUTTON_SORT){			// 並び替えリストの表示
				// BUTTON_SORT and BUTTON_ATTR_REFINE are tested before menuMode;
				// menuPartyChangeOpen is where buttons with these tags are created.
				buttonPressedSound.play();
				sortListOpen();

			} else if (sprite.getTag()==BUTTON_ATTR_REFINE){			// 属性確認画面の表示
				buttonPressedSound.play();
				attrListOpen();

			} else if (menuMode == MENU_MODE_QUEST){				// マップ画面
				// Arrow tags 1001..1004 give directions 1..4 after subtracting 1000.
				if (1000<sprite.getTag() && sprite.getTag()<2000 ){
					tipMoveExe(sprite.getTag() - 1000);

				} else if (sprite.getTag()==2001){
					toMenuSceneExe();

				} else if (sprite.getTag()==2002){		// パーティ画面
					buttonPressedSound.play();
					// The map views are closed before the party screen opens because the party
					// screen reuses the same list fields.
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					menuPartyOpen();

				} else if (sprite.getTag()==2003){		// フロア途中帰還
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					menuQuestStopConfirmOpen();

				} else if (sprite.getTag()==3000){		// 次へボタン
					// On the last floor tag 3000 starts the boss battle (flag 1), otherwise it
					// tries to go down a floor; nextFloorButton and battleButton both carry 3000,
					// and the one not in use sits off screen at x 960.
					if (userQuestFloor == questEndFloor){
						battleStartExe(1);
					} else {
						nextFloorMove();
					}
				} else if (10000000<sprite.getTag() && sprite.getTag() < 20000000){
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					// Party strip buttons are tagged 10000000 plus user_unit_id.
					targetUserUnitId =  sprite.getTag() - 10000000;
					unitTrancePage = 1;
					menuUnitDetailOpen();
				}

			} else if (menuMode == MENU_MODE_QUEST_BATTLE){			// 戦闘前

				if (sprite.getTag()==3000){		// 戦闘開始
					// In battle standby tag 3000 starts a normal battle with flag 0.
					battleStartExe(0);

				} else if (sprite.getTag()==2001){
					toMenuSceneExe();

				} else if (sprite.getTag()==2002){		// パーティ画面
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					menuPartyOpen();

				} else if (sprite.getTag()==2003){		// フロア途中帰還
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					menuQuestStopConfirmOpen();
				}

			} else if (menuMode == MENU_MODE_UNIT_DETAIL){			// ユニット画面
				if (sprite.getTag() == BUTTON_LEFT || sprite.getTag() == BUTTON_RIGHT){
					// ユニットの切り替え
					pageMoveSound.play();
					// Close, switch unit, reopen: the detail screen is rebuilt for the new
					// targetUserUnitId.
					menuUnitDetailClose();
					menuUnitScroll(sprite.getTag());
					menuUnitDetailOpen();

				} else if (sprite.getTag()==1001){	// スキルリストを見る
					buttonPressedSound.play();
					menuUnitDetailClose();
					// Skill list opens on page 1 and picks its first spell again.
					listPageSub = 1;
					targetSkillId = 0;
					menuSkillListOpen(false);

					// ユニット入れ替えを見る
				} else if (sprite.getTag()==1002){
					buttonPressedSound.play();
					menuUnitDetailClose();
					// Party change opens on page 1.
					listPageSub = 1;
					menuPartyChangeOpen();

				} else if (sprite.getTag()==1099){
					buttonCanceledSound.play();
					menuUnitDetailClose();
					// unitTrancePage 2 returns to the party screen; otherwise the map views are
					// rebuilt.
					if (unitTrancePage == 2){
						menuPartyOpen();
					} else {
						topHeaderClose();				// the headline the spell list left
						mapBaseOpen();
						topHeaderOpen();				// ヘッダー
						mapTipOpen();					// 行き先
						bottomUnitOpen();				// 行き先ユニット
					}
				}

			} else if (menuMode == MENU_MODE_UNIT_SKILL){			// スキルリスト
				if (sprite.getTag() == BUTTON_LEFT || sprite.getTag() == BUTTON_RIGHT ){				// 次のページ
					pageMoveSound.play();
					menuSkillListClose();

					if (sprite.getTag() == BUTTON_LEFT){
						// Pages wrap: left from page 1 goes to listPageSubMax and right past the
						// last page returns to 1.
						listPageSub--;
						if (listPageSub < 1){
							listPageSub = listPageSubMax;
						}
					} else {
						listPageSub++;
						if (listPageSubMax < listPageSub){
							listPageSub = 1;
						}
					}
					targetSkillId = 0;
					menuSkillListOpen(true);

				} else if (sprite.getTag() == 1000){	// 戻る
					buttonCanceledSound.play();
					menuSkillListClose();
					menuUnitDetailOpen();

				} else if (sprite.getTag() == 1011 || sprite.getTag() == 1012 ){			// キャラクターの切り替え
					// 1011 and 1012 are the arrow tags set by menuSkillListOpen; they switch to
					// the previous or next party unit through menuUnitScroll instead of changing
					// pages.
					pageMoveSound.play();
					menuSkillListClose();
					targetSkillId = 0;
					if (sprite.getTag() == 1011){
						menuUnitScroll(BUTTON_LEFT);
					} else {
						menuUnitScroll(BUTTON_RIGHT);
					}
					menuSkillListOpen(true);

				} else if (10000000<sprite.getTag() ){
					buttonPressedSound.play();
					// Skill buttons carry 10000000 plus the skill id.
					menuSkillDetailReflesh(sprite.getTag() - 10000000);
				}


			} else if (menuMode == MENU_MODE_PARTY_EQUIP){			// パーティ画面
				if (sprite.getTag() == 1000){	// もどる
					buttonCanceledSound.play();
					// menuPartyClose puts the floor headline back, which topHeaderClose then
					// detaches together with the rest of the header before the map is rebuilt.
					menuPartyClose();
					topHeaderClose();				// the headline menuPartyClose left
					mapBaseOpen();
					topHeaderOpen();				// ヘッダー
					mapTipOpen();					// 行き先
					bottomUnitOpen();				// 行き先ユニット

				} else if (20000000<sprite.getTag() && sprite.getTag() < 30000000 ){		// 装備選択
					buttonPressedSound.play();
					menuPartyClose();
					// Equipment tags are 20000000 + slot*10 + index (slot 1..8, index 1..3); e.g.
					// 20000023 leaves targetId 23, the third item of the second slot.
					targetId = sprite.getTag() - 20000000;
					menuEquipSelectOpen();

				} else if (30000000<sprite.getTag() && sprite.getTag() < 40000000 ){		// ユニット詳細
					buttonPressedSound.play();
					menuPartyClose();
					// Status buttons carry 30000000 plus user_unit_id; unitTrancePage 2 makes the
					// detail close return here.
					targetUserUnitId =  sprite.getTag() - 30000000;
					unitTrancePage = 2;
					menuUnitDetailOpen();
				}


			} else if (menuMode == MENU_MODE_PARTY_CHANGE){			// ユニット入れ替え
				if (sprite.getTag() == BUTTON_LEFT || sprite.getTag() == BUTTON_RIGHT ){				// 次のページ
					pageMoveSound.play();
					menuPartyChangeClose();
					if (sprite.getTag() == BUTTON_LEFT){
						// Pages wrap at both ends, as on the skill list.
						listPageReplace--;
						if (listPageReplace < 1){
							listPageReplace = listPageReplaceMax;
						}
					} else {
						listPageReplace++;
						if (listPageReplaceMax < listPageReplace){
							listPageReplace = 1;
						}
					}
					menuPartyChangeOpen();

				} else if (sprite.getTag() == 1000){	// カテゴリ変更
					buttonPressedSound.play();
					menuPartyChangeClose();
					// Switches between 1 (all units) and 2 (units with non-zero etc_1) and saves
					// the choice.
					unitRefineList++;
					if (2<unitRefineList){
						unitRefineList = 1;
					}
					editor.putInt("unitRefineList", unitRefineList);
					editor.commit();
					menuPartyChangeOpen();

				} else if (sprite.getTag() == 2000){	// もどる
					buttonPressedSound.play();
					menuPartyChangeClose();
					menuPartyOpen();

				} else if (10000000<=sprite.getTag() ){
					buttonPressedSound.play();
					// Candidate tags are 10000000 plus user_unit_id, set by menuPartyChangeOpen.
					partyChangeExe(sprite.getTag() - 10000000);
				}

			} else if (menuMode == MENU_MODE_UNIT_EQUIP){			// 装備選択

				if (sprite.getTag() == BUTTON_LEFT || sprite.getTag() == BUTTON_RIGHT ){				// 次のページ
					pageMoveSound.play();
					menuEquipSelectClose();
					
					if (sprite.getTag() == BUTTON_LEFT){
						// Equipment pages wrap at both ends.
						listPageEquip--;
						if (listPageEquip < 1){
							listPageEquip = listPageEquipMax;
						}
					} else {
						listPageEquip++;
						if (listPageEquipMax < listPageEquip){
							listPageEquip = 1;
						}
					}
					menuEquipSelectOpen();

				} else if (sprite.getTag() == 1000){	// もどる
					buttonCanceledSound.play();
					menuEquipSelectClose();
					menuPartyOpen();

				} else if (sprite.getTag() == 1001){	// そうびから外す
					// targetEquipId 0 is written into the slot, which unequips it.
					targetEquipId = 0;
					buttonPressedSound.play();
					menuEquipSelectClose();
					menuEquipExe();
					menuPartyOpen();

				} else if (sprite.getTag() == 1002){	// 装備する
					// Writes targetEquipId, set by menuItemDetailReflesh when an item row was
					// tapped.
					buttonPressedSound.play();
					menuEquipSelectClose();
					menuEquipExe();
					menuPartyOpen();

				} else if (10000000<sprite.getTag() && sprite.getTag() < 20000000 ){		// 装備品の選択
					buttonPressedSound.play();
					// An item row previews the item and brings the equip button into view.
					menuItemDetailReflesh(sprite.getTag() - 10000000);
				}

			} else {

			}


		}
	}

	/*
	 * クリア系メソッド
	 */
	private void commonImgClose(){
		// まず背景画像をけす
		bgImg.detachSelf();
		// The header is detached here too, so callers that already closed the header detach the
		// same sprites again.
		topHeaderClose();
	}


	/*
	 * ヘッダー系メソッド
	 */


	private void topHeaderOpen(){

		// Builds the header: status box, AP text and bar, money with its icon aligned to the right
		// edge, the user name, and the headline with quest name and floor; topHeaderClose detaches
		// each of these.
		headerStatusBox = getBaseActivity().getResourceUtil().getSprite("common/headerStatusBox.png");
		headerStatusBox.setPosition(0, 0);
		attachChild(headerStatusBox);

		userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(userApText);

		// APバー 幅は526
		if (userMaxAp == 0){
			// Width is 526 times AP over max AP in integer math, e.g. 2500/5000 gives 263; with
			// max AP 0 the full 526 is used to avoid dividing by zero.
			userApVar = new Rectangle(7, 60, 526, 5, getBaseActivity().getVertexBufferObjectManager());
		} else {
			userApVar = new Rectangle(7, 60, 526 * userAp / userMaxAp, 5, getBaseActivity().getVertexBufferObjectManager());
		}
		userApVar.setColor(0.573f, 0.788f, 0.965f);

		attachChild(userApVar);

		moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney)+"銭" , new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		// The text ends 6 pixels from the 540-pixel right edge and the icon starts 40 pixels left
		// of the text.
		moneyText.setPosition(540 - moneyText.getWidth()-6, 2);
		attachChild(moneyText);

		moneyImg = getBaseActivity().getResourceUtil().getSprite("common/moneyImg.png");
		moneyImg.setPosition(540 - (moneyText.getWidth()+46), -4);
		attachChild(moneyImg);

		// ユーザーネーム
		userNameText = new Text(20, 2, fontBlack, userName, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(userNameText);
		
		// Headline such as "<quest name>-第3階層" for floor 3.
		headlineBoxOpen(questName + "-第"+userQuestFloor+"階層", false);

	}
	
	private void topHeaderClose(){
		// Detaches whatever the header fields hold now, including headlineBox and headlineBoxText,
		// which the submenus replace with their own.
		userNameText.detachSelf();

		moneyImg.detachSelf();
		moneyText.detachSelf();
		headerStatusBox.detachSelf();
		userApText.detachSelf();
		userApVar.detachSelf();
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();

	}

	/*
	 * リフレッシュ系メソッド
	 */


	private void moneyTextReflesh(){
		// The text is created anew rather than edited, then the icon is realigned to the new
		// width.
		moneyText.detachSelf();
		moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney)+"銭" , new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		moneyText.setPosition(540 - moneyText.getWidth()-6, 2);
		attachChild(moneyText);
		moneyImg.setPosition(540 - (moneyText.getWidth()+46), -4);
	}

	private void userApVarReflesh(){
		// Capped at ratio 1, so AP above the maximum still draws at most 526 pixels; e.g.
		// 6000/5000 gives 526.
		userApText.detachSelf();
		userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(userApText);

		// APバー 幅は526 上限は100%
		if (userMaxAp == 0){
			userApVar.setWidth(526);
		} else {
			float tmpVar = ((float) userAp / userMaxAp);
			tmpVar = 1 <= tmpVar ? 1 : tmpVar;
			userApVar.setWidth(526 * tmpVar);
		}
	}

	private void confirmBoxOpen(String t, int yes, int no, boolean yn){
		// yn true shows yes at y 650 and no at y 750, and yes == NG_TAG swaps in a disabled yes
		// image; yn false shows a single OK button at y 500 while userDemoNo is below 10,
		// otherwise at y 750.
		logD("DungeonScene_confirmBoxOpen:"+t);
		attachChild(informationBox);
		informationBoxFlg = true;

		infoText1 = new Text(40, 60, fontWhite, t, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;

		if (yn){	//　Yes No の2ボタン型
			if (yes == NG_TAG){
				buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 650, yes);
			} else {
				buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 650, yes);
			}
			buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, no);
		} else {	// Ok だけの1ボタン型
			if (userDemoNo < 10){
				buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 500, yes);
			} else {
				buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 750, yes);
			}
		}
	}

	private void confirmBoxClose(boolean yn){
		// yn must match the call that opened the box: with true the no button is removed as well.
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		if (yn){
			buttonNg.detachSelf();
			unregisterTouchArea(buttonNg);
		}
		confirmBoxOpenFlg = false;
	}

    /**
     * ダンジョンマップ作成
     * mtip の通路フラグ: 1=x-1方向, 2=y+1方向, 4=x+1方向, 8=y-1方向
     */
    private void dungeonMapCreate() {
        // Defaults to the fixed demo goal 4,1 and is replaced by the random goal below, so the
        // goal row written at the end matches the branch that ran.
        int savedGoalX = 4;
        int savedGoalY = 1;
        // ノード座標 (0=スタート, 1=ゴール, 2～3=中継点)
        int[][] nodes = new int[4][2];
        // Start and goal are drawn before the branch; the demo branch does not use them.
        int startX = rnd.nextInt(9);
        int startY = rnd.nextInt(9);
        int goalX = rnd.nextInt(9);
        int goalY = rnd.nextInt(9);
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                mtip[x][y] = 0;
                dtip[x][y] = 0;
            }
        }
        // Blanks every stored object row; in memory the slots still hold the -1 from init, so
        // unused slots stay out of the overlap checks and the write loop skips slots with type 0.
        db.execSQL("UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0;");
        if (userDemoNo != 3) {
            for (int node = 0; node < 4; node++) {
                for (int axis = 0; axis < 2; axis++) {
                    nodes[node][axis] = 0;
                }
            }
            logD("dungeonMapCreate_goalCreate");
            // ゴールはスタートから縦横とも4マス以上離す
            while (startX - 4 < goalX && goalX < startX + 4
                    || startY - 4 < goalY && goalY < startY + 4) {
                // Redrawn until goalX and goalY each differ from the start by at least 4; e.g.
                // start 2,6 accepts goal 6,1 but rejects 5,1 because 5 is within 3 of 2.
                goalX = rnd.nextInt(9);
                goalY = rnd.nextInt(9);
            }
            nowX = startX;
            nowY = startY;
            // The start cell is revealed from the outset.
            dtip[nowX][nowY] = 1;
            nodes[0][0] = startX;
            nodes[0][1] = startY;
            nodes[1][0] = goalX;
            nodes[1][1] = goalY;
            logD("dungeonMapCreate_nodeCreate");
            // Waypoints 2 and 3 are redrawn until neither coordinate equals the same coordinate of
            // another node; an undrawn slot still holds 0, so node 2 cannot take 0 on either axis.
            int node = 2;
            while (node < 4) {
                nodes[node][0] = rnd.nextInt(9);
                nodes[node][1] = rnd.nextInt(9);
                boolean unique = true;
                for (int axis = 0; axis < 2; axis++) {
                    for (int other = 0; other < 4; other++) {
                        if (node != other && nodes[node][axis] == nodes[other][axis]) {
                            unique = false;
                            break;
                        }
                    }
                }
                if (unique) {
                    node++;
                }
            }
            logD("dungeonMapCreate_nodeJoin");
            // 全ノード間を通路でつなぐ
            for (int from = 0; from < 4; from++) {
                for (int to = from; to < 4; to++) {
                    if (from != to) {
                        int x = nodes[from][0];
                        int y = nodes[from][1];
                        while (x != nodes[to][0] || y != nodes[to][1]) {
                            // With x differing, the walk steps in x when y already matches, or
                            // when this flip passes and the flip below fails; when both pass the
                            // loop continues without moving and draws again. With x matching, it
                            // steps in y.
                            if (x != nodes[to][0] && (x == nodes[to][0] || y == nodes[to][1] || rnd.nextInt(100) >= 50)) {
                                if (y != nodes[to][1] && (x == nodes[to][0] || y == nodes[to][1] || rnd.nextInt(100) >= 50)) {
                                    continue;
                                }
                                // x方向に通路を伸ばす
                                if (x < nodes[to][0]) {
                                    // Bit 4 opens toward x+1 on this cell and, after x++, bit 1
                                    // opens back on the new cell; the & tests keep a bit from
                                    // being added twice, which would carry into another bit (4 + 4
                                    // = 8).
                                    if ((mtip[x][y] & 4) != 4) {
                                        mtip[x][y] += 4;
                                    }
                                    x++;
                                    if ((mtip[x][y] & 1) != 1) {
                                        mtip[x][y]++;
                                    }
                                    continue;
                                }
                                // Mirror of the step above toward x-1: bit 1 here, bit 4 on the
                                // new cell.
                                if ((mtip[x][y] & 1) != 1) {
                                    mtip[x][y]++;
                                }
                                x--;
                                if ((mtip[x][y] & 4) != 4) {
                                    mtip[x][y] += 4;
                                }
                                continue;
                            }
                            // y方向に通路を伸ばす
                            if (y < nodes[to][1]) {
                                // Toward y+1: bit 2 here and bit 8 on the new cell; the y-1 step
                                // below mirrors it.
                                if ((mtip[x][y] & 2) != 2) {
                                    mtip[x][y] += 2;
                                }
                                y++;
                                if ((mtip[x][y] & 8) != 8) {
                                    mtip[x][y] += 8;
                                }
                                continue;
                            }
                            if ((mtip[x][y] & 8) != 8) {
                                mtip[x][y] += 8;
                            }
                            y--;
                            if ((mtip[x][y] & 2) != 2) {
                                mtip[x][y] += 2;
                            }
                        }
                    }
                }
            }
            // マップ外や空きマスへ向いた通路フラグを外す
            for (int x = 0; x < 9; x++) {
                // Clears bits that point off the grid, and for inner cells bits that point at a
                // neighbour whose mask is 0.
                for (int y = 0; y < 9; y++) {
                    if (mtip[x][y] != 0) {
                        if (x == 0 && (mtip[x][y] & 1) == 1) {
                            mtip[x][y]--;
                        }
                        if (y == 0 && (mtip[x][y] & 8) == 8) {
                            mtip[x][y] -= 8;
                        }
                        if (x == 8 && (mtip[x][y] & 4) == 4) {
                            mtip[x][y] -= 4;
                        }
                        if (y == 8 && (mtip[x][y] & 2) == 2) {
                            mtip[x][y] -= 2;
                        }
                        if (x != 0 && x != 8) {
                            if (mtip[x - 1][y] == 0 && (mtip[x][y] & 1) == 1) {
                                mtip[x][y]--;
                            }
                            if (mtip[x + 1][y] == 0 && (mtip[x][y] & 4) == 4) {
                                mtip[x][y] -= 4;
                            }
                        }
                        if (y != 0 && y != 8) {
                            if (mtip[x][y - 1] == 0 && (mtip[x][y] & 8) == 8) {
                                mtip[x][y] -= 8;
                            }
                            if (mtip[x][y + 1] == 0 && (mtip[x][y] & 2) == 2) {
                                mtip[x][y] -= 2;
                            }
                        }
                    }
                }
            }
            // スタート周辺を踏破済みにする
            if ((mtip[nowX][nowY] & 1) == 1) {
                // Neighbours reachable from the start are revealed so the mini-map shows the first
                // exits.
                dtip[nowX - 1][nowY] = 1;
            }
            if ((mtip[nowX][nowY] & 2) == 2) {
                dtip[nowX][nowY + 1] = 1;
            }
            if ((mtip[nowX][nowY] & 4) == 4) {
                dtip[nowX + 1][nowY] = 1;
            }
            if ((mtip[nowX][nowY] & 8) == 8) {
                dtip[nowX][nowY - 1] = 1;
            }
            // Slot 0 holds the player (type 1) and slot 1 the goal (type 9).
            objX[0] = nowX;
            objY[0] = nowY;
            objType[0] = 1;
            objX[1] = goalX;
            objY[1] = goalY;
            objType[1] = 9;
            // アイテム配置 (2～13)
            Cursor cursor = null;
            // Each of slots 2..13 draws 0..9999 and reads random_prize_m rows in random order; the
            // first row whose lot exceeds the draw places its prize there, e.g. draw 4200 against
            // lot 5000. If no row beats the draw the slot stays empty.
            for (int objIndex = 2; objIndex < 14; objIndex++) {
                int lot = rnd.nextInt(10000);
                String sql = "SELECT d.lot, d.prize, d.num FROM random_prize_m d WHERE random_prize_id="
                        + questRandomDropId + " ORDER BY RANDOM();";
                logD(sql);
                try {
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        if (lot < cursor.getInt(0)) {
                            boolean overlap;
                            // Redrawn until the cell has floor (mask non-zero) and no other slot
                            // among 0..13 uses it.
                            do {
                                objX[objIndex] = rnd.nextInt(9);
                                objY[objIndex] = rnd.nextInt(9);
                                overlap = false;
                                for (int other = 0; other < 14; other++) {
                                    if (objIndex != other && objX[objIndex] == objX[other] && objY[objIndex] == objY[other]) {
                                        overlap = true;
                                    }
                                }
                            } while (overlap || mtip[objX[objIndex]][objY[objIndex]] == 0);
                            objType[objIndex] = 3;
                            objNo[objIndex] = cursor.getInt(1);
                            break;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // 敵配置 (14～19)
            for (int objIndex = 14; objIndex < 20; objIndex++) {
                boolean overlap;
                do {
                    objX[objIndex] = rnd.nextInt(9);
                    objY[objIndex] = rnd.nextInt(9);
                    overlap = false;
                    for (int other = 0; other < 20; other++) {
                        if (objIndex != other && objX[objIndex] == objX[other] && objY[objIndex] == objY[other]) {
                            overlap = true;
                        }
                    }
                } while (overlap || mtip[objX[objIndex]][objY[objIndex]] == 0);
                objType[objIndex] = 2;
            }
            savedGoalX = goalX;
            savedGoalY = goalY;
        } else {
            // デモ用の固定マップ
            nowX = 4;
            nowY = 7;
            objX[0] = nowX;
            objY[0] = nowY;
            objType[0] = 1;
            objX[1] = 4;
            objY[1] = 1;
            objType[1] = 9;
            mtip[4][1] = 2;
            mtip[4][2] = 10;
            mtip[4][3] = 10;
            mtip[4][4] = 10;
            mtip[4][5] = 10;
            mtip[4][6] = 10;
            mtip[4][7] = 8;
            dtip[4][6] = 1;
            dtip[4][7] = 1;
            objX[2] = 4;
            objY[2] = 4;
            objType[2] = 2;
        }
        // userEtc4 counts steps for quest type 999 (see tipMoveExe) and restarts at 0 with each
        // new map.
        userEtc4 = 0;
        // One transaction writes status 3, the start and goal rows, every non-empty object row and
        // all 81 cells; on SQLException it ends without being marked successful, so none of these
        // writes are kept while the map in memory stays as generated.
        db.beginTransaction();
        try {
            userQuestStatus = 3;
            logD("UPDATE user_t SET user_quest_status=3, user_etc_4=0;");
            db.execSQL("UPDATE user_t SET user_quest_status=3, user_etc_4=0;");
            // Plain UPDATEs: rows for obj_id 0..29 and all 81 map cells must already exist, as
            // nothing is inserted here.
            String sqlStart = "UPDATE dungeon_object_t SET obj_x=" + nowX + ", obj_y=" + nowY + ", type=1 WHERE obj_id=0;";
            db.execSQL(sqlStart);
            String sqlGoal = "UPDATE dungeon_object_t SET obj_x=" + savedGoalX + ", obj_y=" + savedGoalY + ", type=9 WHERE obj_id=1;";
            db.execSQL(sqlGoal);
            for (int objIndex = 2; objIndex < 30; objIndex++) {
                if (objType[objIndex] != 0) {
                    String sqlObj = "UPDATE dungeon_object_t SET obj_x=" + objX[objIndex] + ", obj_y=" + objY[objIndex] + ", type="
                            + objType[objIndex] + ", obj_no=" + objNo[objIndex] + " WHERE obj_id=" + objIndex + ";";
                    db.execSQL(sqlObj);
                }
            }
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    String sqlMap = "UPDATE dungeon_map_t SET map_no=" + mtip[x][y] + ", disrupt=" + dtip[x][y]
                            + " WHERE map_x=" + x + " AND map_y=" + y + ";";
                    logD(sqlMap);
                    db.execSQL(sqlMap);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 空いている枠に新しい敵を1体出現させる
     */
    private void newEnemyAppearance() {
        // The search starts after the highest slot holding an item (type 3), or at slot 0 if there
        // is none, and gives the first empty slot a random floor cell not used by any slot; if no
        // empty slot remains below 30 no enemy appears.
        int objIndex = 0;
        for (int i = 0; i < 30; i++) {
            if (objType[i] == 3) {
                objIndex = i + 1;
            }
        }
        while (objIndex < 30) {
            if (objType[objIndex] != 0) {
                objIndex++;
                continue;
            }
            boolean overlap;
            do {
                objX[objIndex] = rnd.nextInt(9);
                objY[objIndex] = rnd.nextInt(9);
                overlap = false;
                for (int other = 0; other < 30; other++) {
                    if (objIndex != other && objX[objIndex] == objX[other] && objY[objIndex] == objY[other]) {
                        overlap = true;
                    }
                }
            } while (overlap || mtip[objX[objIndex]][objY[objIndex]] == 0);
            objType[objIndex] = 2;
            break;
        }
    }

    /**
     * マップ画面の構築
     */
    private void mapBaseOpen() {
        // Sets menuMode from battleStandbyFlg, then attaches the map sprites in drawing order.
        // Sprites not in use are parked at 960,540, off the right edge, and moved into view as the
        // state requires.
        logD("DungeonScene_mapBaseOpen");
        if (battleStandbyFlg) {
            menuMode = MENU_MODE_QUEST_BATTLE;
        } else {
            menuMode = MENU_MODE_QUEST;
        }
        // mapNo runs 0..15, one sprite per possible mask, so a mask value indexes the sprite; new
        // sprites are inserted at the front of the lists and parked at 540,960.
        for (int mapNo = 0; mapNo <= 15; mapNo++) {
            bgMap1.add(mapNo, getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/" + mapNo + ".png"));
            bgMap2.add(mapNo, getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/" + mapNo + ".png"));
            bgMap1.get(mapNo).setPosition(540.0F, 960.0F);
            bgMap2.get(mapNo).setPosition(540.0F, 960.0F);
            attachChild(bgMap1.get(mapNo));
            attachChild(bgMap2.get(mapNo));
        }
        // 最終階以外はゴールをキャラより奥に置く
        if (userQuestFloor != questEndFloor) {
            // Before the last floor the goal is attached before the player so it draws behind; on
            // the last floor it is attached after the player below.
            goalIcon = getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/goal.png");
            goalIcon.setPosition(960.0F, 540.0F);
            attachChild(goalIcon);
        }
        // The character sheet has 4x4 frames; unitAnimate picks the row for the current facing.
        unitIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("chara/" + userIcon + ".png", 4, 4);
        unitIcon.setPosition(128, 240);
        unitAnimate(unitDir);
        attachChild(unitIcon);
        if (userQuestFloor == questEndFloor) {
            goalIcon = getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/goal.png");
            goalIcon.setPosition(960.0F, 540.0F);
            attachChild(goalIcon);
        }
        itemIcon = getBaseActivity().getResourceUtil().getSprite("dungeon/common/ball.png");
        itemIcon.setPosition(960.0F, 540.0F);
        attachChild(itemIcon);
        bossIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("dungeon/common/boss.png", 4, 1);
        bossIcon.setPosition(960.0F, 540.0F);
        bossIcon.animate(new long[]{300L, 300L, 300L, 300L}, 0, 3, true);
        attachChild(bossIcon);
        enemyIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("dungeon/common/enemy.png", 1, 2);
        enemyIcon.setPosition(960.0F, 540.0F);
        enemyIcon.animate(new long[]{600L, 600L}, 0, 1, true);
        attachChild(enemyIcon);
        messageBox = getBaseActivity().getResourceUtil().getSprite("common/message.png");
        messageBox.setPosition(0.0F, 432.0F);
        attachChild(messageBox);
        // messageStr brings back the last map message after a rebuild.
        messageText = new Text(20.0F, 452.0F, fontBlack, messageStr.toString(), new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        attachChild(messageText);
        nextFloorButton = getBaseActivity().getResourceUtil()
                .getButtonSprite("button/quest/nextFloor.png", "button/quest/nextFloorP.png");
        nextFloorButton.setPosition(960.0F, 540.0F);
        // Both the next-floor and battle buttons use tag 3000; onClick tells them apart by floor
        // and menuMode.
        nextFloorButton.setTag(3000);
        nextFloorButton.setOnClickListener(this);
        attachChild(nextFloorButton);
        registerTouchArea(nextFloorButton);
        battleButton = getBaseActivity().getResourceUtil()
                .getButtonSprite("button/quest/battle.png", "button/quest/battleP.png");
        battleButton.setPosition(960.0F, 540.0F);
        battleButton.setTag(3000);
        battleButton.setOnClickListener(this);
        attachChild(battleButton);
        registerTouchArea(battleButton);
        // battleButtonFlg keeps the battle button in view across rebuilds until the next step
        // clears it.
        if (battleButtonFlg) {
            battleButton.setPosition(320.0F, 528.0F);
        }
        miniMapBg = getBaseActivity().getResourceUtil().getSprite("dungeon/common/bg.png");
        miniMapBg.setPosition(320.0F, 112.0F);
        attachChild(miniMapBg);
        // Menu buttons start at x 322 and are spaced 72 apart: 322, 394, 466.
        int buttonX = 322;
        for (int index = 0; index < buttonMenuNum; index++) {
            int menuNo = index + 1;
            buttonMenu.add(index,
                    getBaseActivity().getResourceUtil()
                    .getButtonSprite("dungeon/common/menu" + menuNo + ".png", "dungeon/common/menu" + menuNo + ".png"));
            buttonMenu.get(index).setPosition(buttonX, 114);
            // デモ中はメニューを無効タグにする
            if (5 <= userDemoNo) {
                // From tutorial step 5 on they carry 2001..2003; before that NG_TAG, which onClick
                // answers with the cancel sound only.
                buttonMenu.get(index).setTag(2000 + menuNo);
            } else {
                buttonMenu.get(index).setTag(NG_TAG);
            }
            buttonMenu.get(index).setOnClickListener(this);
            attachChild(buttonMenu.get(index));
            registerTouchArea(buttonMenu.get(index));
            buttonX += 72;
        }
        // The current cell's corridor sprite is moved into the view at 0,112.
        bgMap1.get(mtip[nowX][nowY]).setPosition(0.0F, 112.0F);
        if (battleStandbyFlg) {
            // The enemy stands in front of the player at 128,240 by facing, e.g. facing 2 puts it
            // at 128,296.
            if (unitDir == 1) {
                enemyIcon.setPosition(72.0F, 246.0F);
            } else if (unitDir == 2) {
                enemyIcon.setPosition(128.0F, 296.0F);
            } else if (unitDir == 3) {
                enemyIcon.setPosition(184.0F, 240.0F);
            } else if (unitDir == 4) {
                enemyIcon.setPosition(128.0F, 184.0F);
            }
            battleButton.setPosition(320.0F, 528.0F);
        } else if (goalFlg) {
            if (userQuestFloor == questEndFloor) {
                if (unitDir == 1) {
                    bossIcon.setPosition(72.0F, 176.0F);
                } else if (unitDir == 2) {
                    bossIcon.setPosition(128.0F, 240.0F);
                } else if (unitDir == 3) {
                    bossIcon.setPosition(184.0F, 176.0F);
                } else if (unitDir == 4) {
                    bossIcon.setPosition(128.0F, 112.0F);
                }
                battleButton.setPosition(320.0F, 528.0F);
                // Each rebuild gives the boss a higher z-index than before; sortChildren applies
                // it.
                bossIcon.setZIndex(indexNo++);
                sortChildren();
            } else {
                // Before the last floor, the goal icon stands at the player's position and the
                // next-floor button comes into view.
                goalIcon.setPosition(128.0F, 240.0F);
                nextFloorButton.setPosition(320.0F, 528.0F);
            }
        }
        // No arrows while a battle waits, so the player cannot walk away from an encounter.
        if (!battleStandbyFlg) {
            mapCursorOpen();
        }
        // Second background from y 612 down, under the party strip that bottomUnitOpen draws at y
        // 620 and below.
        bgImgB = getBaseActivity().getResourceUtil().getSprite("bg/initial.png");
        bgImgB.setPosition(0.0F, 612.0F);
        attachChild(bgImgB);
    }

    /**
     * マップ画面の破棄
     */
    private void mapBaseClose() {
        // Only detaches; nothing is disposed here, and the next mapBaseOpen creates new sprites.
        for (int mapNo = 0; mapNo <= 15; mapNo++) {
            bgMap1.get(mapNo).detachSelf();
            bgMap2.get(mapNo).detachSelf();
        }
        for (int index = 0; index < buttonMenuNum; index++) {
            buttonMenu.get(index).detachSelf();
            unregisterTouchArea(buttonMenu.get(index));
        }
        messageBox.detachSelf();
        messageText.detachSelf();
        itemIcon.detachSelf();
        goalIcon.detachSelf();
        enemyIcon.detachSelf();
        bossIcon.detachSelf();
        unitIcon.detachSelf();
        miniMapBg.detachSelf();
        nextFloorButton.detachSelf();
        unregisterTouchArea(nextFloorButton);
        battleButton.detachSelf();
        unregisterTouchArea(battleButton);
        mapCursorClose();
        bgImgB.detachSelf();
        if (emotionFlg) {
            emotionIcon.detachSelf();
            emotionFlg = false;
        }
    }

    /**
     * 向きに応じたキャラのアニメーション
     */
    private void unitAnimate(int direction) {
        // Frames 4-7 face left, 0-3 forward, 8-11 right and 12-15 back, 300 ms each and looping;
        // other values leave the animation unchanged.
        if (direction == 1) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 4, 7, true);
        } else if (direction == 2) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 0, 3, true);
        } else if (direction == 3) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 8, 11, true);
        } else if (direction == 4) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 12, 15, true);
        }
    }

	private void mapCursorOpen(){
		// Inserts four buttons at indexes 0..3 in the order left, down, right, up, pushing older
		// ones to index 4 and above; e.g. mask 10 (2+8) gives a down arrow tagged 1002 and an up
		// arrow tagged 1004, plus two invisible NG_TAG buttons at 0,0.
		int i = 0;
		for(i=0;i<4;i++){
			// Index i checks bit 1, 2, 4 or 8 for i = 0, 1, 2, 3.
			if(i==0&&(mtip[nowX][nowY]&1)!=1 || i==1&&(mtip[nowX][nowY]&2)!=2 ||
				i==2&&(mtip[nowX][nowY]&4)!=4 || i==3&&(mtip[nowX][nowY]&8)!=8){
				cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/clear.png", "button/clear.png"));
				cursorButton.get(i).setPosition(0, 0);
				cursorButton.get(i).setTag(NG_TAG);
			} else {
				if(i==0){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowL.png", "button/arrow/arrowLP.png"));
					cursorButton.get(i).setPosition(32, 240);
				} else if(i==1){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowD.png", "button/arrow/arrowDP.png"));
					cursorButton.get(i).setPosition(128, 336);
				} else if(i==2){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowR.png", "button/arrow/arrowRP.png"));
					cursorButton.get(i).setPosition(224, 240);
				} else if(i==3){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowU.png", "button/arrow/arrowUP.png"));
					cursorButton.get(i).setPosition(128, 144);
				}
				// Tag 1001+i makes onClick call tipMoveExe with direction i+1.
				cursorButton.get(i).setTag(1000+i+1);
			}
			cursorButton.get(i).setOnClickListener(this);
			attachChild(cursorButton.get(i));
			registerTouchArea(cursorButton.get(i));
		}
	}
	
	private void mapCursorClose(){
		// Indexes 0..3 are the newest set because mapCursorOpen inserts at the front.
		for(int i=0;i<4;i++){
			cursorButton.get(i).detachSelf();
			unregisterTouchArea(cursorButton.get(i));
		}
		// Buttons of earlier opens, behind the latest four, are closed too and let go.
		while(4<cursorButton.size()){
			cursorButton.get(4).detachSelf();
			unregisterTouchArea(cursorButton.get(4));
			cursorButton.remove(4).dispose();
		}
	}
	
    /**
     * One step: close the arrows and park the icons, slide the old cell out (bgMap2) and the new
     * cell in (bgMap1) over 0.6 s, reveal the new cell and its open neighbours, save the position,
     * run evCheck and the enemy moves, redraw the mini-map, and reopen the arrows after the slide.
     */
    private void tipMoveExe(int dir){
    	// マップカーソル・ボタンはいったんオフ
    	menuMode = MENU_MODE_QUEST;
    	// goalFlg and battleButtonFlg are cleared so a rebuild on the new cell does not show the
    	// previous cell's goal or battle buttons.
    	goalFlg = false;
    	battleButtonFlg = false;
    	mapCursorClose();
		// アイコンなど全消し
    	itemIcon.setPosition(960, 540);
    	enemyIcon.setPosition(960, 540);
    	bossIcon.setPosition(960, 540);
    	nextFloorButton.setPosition(960, 540);
    	battleButton.setPosition(960, 540);
		if(emotionFlg){
			emotionIcon.detachSelf();
			emotionFlg = false;
		}
		// A shown message is cleared; the full-width space keeps the Text non-empty.
		if(messageTextFlg){
			messageStr.setLength(0);
			messageText.detachSelf();
			messageText = new Text(20, 452, fontBlack, "\u3000", new TextOptions(HorizontalAlign.LEFT), 
					getBaseActivity().getVertexBufferObjectManager());
			attachChild(messageText);
			messageTextFlg = false;
		}
		// マップを初期位置へ移動
		bgMap1.get(mtip[nowX][nowY]).setPosition(540, 960);
		// The old cell's picture moves to the second set at the view position so the first set can
		// hold the new cell.
		bgMap2.get(mtip[nowX][nowY]).setPosition(0, 112);
		unitDir = dir;
		unitAnimate(dir);
		if(dir==1){ // 左移動
			nowX--;
			// The new cell starts one screen step away in the direction of travel, e.g. x -320
			// when moving left, and the MoveModifier below slides it to 0,112.
			bgMap1.get(mtip[nowX][nowY]).setPosition(-320, 112);
		} else if(dir==2){ // 前移動
			nowY++;
			bgMap1.get(mtip[nowX][nowY]).setPosition(0, 432);
		}  else if(dir==3){ // 右移動
			nowX++;
			bgMap1.get(mtip[nowX][nowY]).setPosition(320, 112);
		}  else if(dir==4){ // 後移動
			nowY--;
			bgMap1.get(mtip[nowX][nowY]).setPosition(0, -208);
		}
    	// Clamps the position to 0..9, though mtip only has indexes 0..8.
    	if(nowX<0){ // 範囲チェック
    		nowX = 0;
    	}
    	if(nowY<0){
    		nowY = 0;
    	}
    	if(9<nowX){
    		nowX = 9;
    	}
    	if(9<nowY){
    		nowY = 9;
    	}
    	// The player's object slot follows the move before evCheck and enemyMoveExe compare
    	// positions.
    	objX[0] = nowX;
		objY[0] = nowY;
		/** マップ更新 */
		dtipUpdate(nowX, nowY);
		// Neighbours reachable through open passages are revealed too.
		if((mtip[nowX][nowY]&1)==1){
			dtipUpdate(nowX-1, nowY);
		}
		if((mtip[nowX][nowY]&2)==2){
			dtipUpdate(nowX, nowY+1);
		}
		if((mtip[nowX][nowY]&4)==4){
			dtipUpdate(nowX+1, nowY);
		}
		if((mtip[nowX][nowY]&8)==8){
			dtipUpdate(nowX, nowY-1);
		}
		String sql = "UPDATE dungeon_object_t SET obj_x=" + nowX 
			+ ", obj_y=" + nowY
			+ " WHERE obj_id=0;";
		// The new position is saved at once, so a reload resumes on this cell.
		db.execSQL(sql);
		// イベントチェック
		evCheck(dir);
		// エネミーの移動
		enemyMoveExe();
		if(questType==999){
			// Quest type 999 counts steps in user_etc_4 and adds an enemy on every tenth step,
			// e.g. steps 10 and 20.
			userEtc4++;
			String etc4Sql = "UPDATE user_t SET user_etc_4=" + userEtc4;
			logD(etc4Sql);
			db.execSQL(etc4Sql);
			if((userEtc4%10)==0){
				newEnemyAppearance();
			}
		}
		/** 周りのマップ表示・非表示切替 */
		mapTipClose();
		// The mini-map is rebuilt after enemies moved, so their markers show the new cells.
		mapTipOpen();
		/** アニメーション */
		bgMap1.get(mtip[nowX][nowY]).registerEntityModifier(new MoveModifier(0.6F, 
				bgMap1.get(mtip[nowX][nowY]).getX(), 0, bgMap1.get(mtip[nowX][nowY]).getY(), 112));
		// The old cell slides one step the opposite way, e.g. after moving left the previous cell
		// goes from 0 to 320; a goal icon standing at the player's spot slides with it.
		if(dir==1){ // 左移動
			bgMap2.get(mtip[nowX+1][nowY]).registerEntityModifier(new MoveModifier(0.6F, 0, 320, 112, 112));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 448, 240, 240));
			}
		} else if(dir==2){ // 前移動
			bgMap2.get(mtip[nowX][nowY-1]).registerEntityModifier(new MoveModifier(0.6F, 0, 0, 112, -208));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 240, -80));
			}
		}  else if(dir==3){ // 右移動
			bgMap2.get(mtip[nowX-1][nowY]).registerEntityModifier(new MoveModifier(0.6F, 0, -320, 112, 112));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, -192, 240, 240));
			}
		}  else if(dir==4){ // 後移動
			bgMap2.get(mtip[nowX][nowY+1]).registerEntityModifier(new MoveModifier(0.6F, 0, 0, 112, 432));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 240, 560));
			}
		}
		if(bossIcon.getX()!=540){
			bossIcon.setPosition(960, 540);
		}
		// Arrows wait 0.6 s, the length of the slide, before reopening.
		mapMoveHandler1 = new TimerHandler(0.6F, new ITimerCallback(){ 
			@Override 
			public void onTimePassed(TimerHandler pTimerHandler) { 
				// A fired one-shot timer leaves the update list, so steps do not pile them up.
				unregisterUpdateHandler(pTimerHandler);
				// Only while the map is still the screen: a party or stop screen opened meanwhile stays.
				if(userQuestStatus==3 && menuMode==MENU_MODE_QUEST && !menuQuestStopConfirmFlg){
					menuMode = MENU_MODE_QUEST;
					mapCursorOpen(); // マップカーソル・ボタンオン
				}
			} 
		});
		registerUpdateHandler(mapMoveHandler1);
    }
    
    /**
     * Scans slots 29 down to 1 on the player's cell (slot 0 is the player) and reacts to the first
     * match only: an enemy starts battle standby, an item is picked up, the goal shows the boss or
     * the next-floor prompt. Each reaction runs in a 0.6 s timer after its icon slides in.
     */
    private void evCheck(final int dir){
    	targetObj = 0;
    	// イベントチェック
    	int i=0;
    	for(i=29;1<=i;i--){
    		if(nowX==objX[i] && nowY==objY[i] && objType[i]!=0){
    			if(objType[i]==2){
    				if(dir==1){ // 左移動
    					// The enemy slides in from beyond the edge of travel, e.g. moving left it
    					// starts at x -248 and stops at 72,240.
    					enemyIcon.registerEntityModifier(new MoveModifier(0.6F, -248, 72, 240, 240));
	   				} else if(dir==2){ // 前移動
	   					enemyIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 616, 296));
					}  else if(dir==3){ // 右移動
						enemyIcon.registerEntityModifier(new MoveModifier(0.6F, 504, 184, 240, 240));
					}  else if(dir==4){ // 後移動
						enemyIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -136, 176));
					}
    				battleStandbyFlg = true;
    				menuMode = MENU_MODE_QUEST_BATTLE;
    				// Status 4 keeps the map cursors closed, because the timer in tipMoveExe
    				// reopens them only while the status is 3; those a reloaded floor opened close here.
    				mapCursorClose();
    				userQuestStatus = 4;
    				logD("UPDATE user_t SET user_quest_status="+userQuestStatus+";");
    				db.execSQL("UPDATE user_t SET user_quest_status="+userQuestStatus+";");
    				targetObj = i;
    				mapMoveHandler2 = new TimerHandler(0.6F, new ITimerCallback(){ 
    					@Override 
    					public void onTimePassed(TimerHandler pTimerHandler) { 
    						unregisterUpdateHandler(pTimerHandler);
    						// 戦闘準備
    						emotionIconOpen(1);
    						messageStr.setLength(0);
							messageStr.append("はぐれコダマが襲ってきた！");
							messageText.detachSelf();
							messageText = new Text(20, 452, fontBlack, messageStr.toString(), 
									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
							attachChild(messageText);
							messageTextFlg = true;
							battleButton.setPosition(320, 528);
							battleButtonFlg = true;
							// The encounter slot is saved to preferences; init reads it back and
							// clears that object when the stored status is 6.
							editor.putInt("targetObj", targetObj);
						    editor.commit(); 
    					} 
    				});
    				registerUpdateHandler(mapMoveHandler2);
    			} else if(objType[i]==3){ // アイテム
    				if(dir==1){ // 左移動
    					itemIcon.registerEntityModifier(new MoveModifier(0.6F, -248, 72, 240, 240));
	   				} else if(dir==2){ // 前移動
	   					itemIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 616, 296));
					}  else if(dir==3){ // 右移動
						itemIcon.registerEntityModifier(new MoveModifier(0.6F, 504, 184, 240, 240));
					}  else if(dir==4){ // 後移動
						itemIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -136, 176));
					}
    				targetObj = i;
    				mapMoveHandler3 = new TimerHandler(0.6F, new ITimerCallback(){ 
    					@Override 
    					public void onTimePassed(TimerHandler pTimerHandler) { 
    						unregisterUpdateHandler(pTimerHandler);
    						// エモーション
    						emotionIconOpen(3);
    						// itemSend adds one and returns the new count, so the message shows
    						// the count before and after, e.g. 2 → 3.
    						int itemNum = itemSend(objNo[targetObj], 1);
    						tmpStr.setLength(0);
    						tmpStr.append(getItemName(objNo[targetObj]));
    						tmpStr.append("を見つけた！\n\uFF08");
    						tmpStr.append((itemNum-1));
    						tmpStr.append("個→");
    						tmpStr.append(itemNum);
    						tmpStr.append("個\uFF09");
    						messageStr.setLength(0);
    						messageStr.append(tmpStr.toString());
    						messageText.detachSelf();
    						messageText = new Text(20, 452, fontBlack, tmpStr.toString(), 
									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
    						attachChild(messageText);
    						messageTextFlg = true;
    						// objectDelete clears the slot held in targetObj from memory and the
    						// table, so the item is not picked up again.
    						objectDelete();
    					} 
    				});
    				registerUpdateHandler(mapMoveHandler3);
    			} else if(objType[i]==9){
	    				// On the last floor the boss slides in; before it the goal icon does.
	    				if(userQuestFloor==questEndFloor){
		    				if(dir==1){ // 左移動
		    					bossIcon.registerEntityModifier(new MoveModifier(0.6F, -248, 72, 176, 176));
			    			} else if(dir==2){ // 前移動
			    				bossIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 560, 240));
							}  else if(dir==3){ // 右移動
								bossIcon.registerEntityModifier(new MoveModifier(0.6F, 504, 184, 176, 176));
							}  else if(dir==4){ // 後移動
								bossIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -200, 112));
							}
	    				} else {
		    				if(dir==1){ // 左移動
		    					goalIcon.registerEntityModifier(new MoveModifier(0.6F, -192, 128, 240, 240));
			    			} else if(dir==2){ // 前移動
			    				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 560, 240));
							}  else if(dir==3){ // 右移動
								goalIcon.registerEntityModifier(new MoveModifier(0.6F, 448, 128, 240, 240));
							}  else if(dir==4){ // 後移動
								goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -80, 240));
							}
	    				}
	    				targetObj = i;
	    				mapMoveHandler9 = new TimerHandler(0.6F, new ITimerCallback(){ 
	    					@Override 
	    					public void onTimePassed(TimerHandler pTimerHandler) { 
	    						unregisterUpdateHandler(pTimerHandler);
	    						goalFlg = true;
	    						if(userQuestFloor==questEndFloor){
	    							battleButton.setPosition(320, 528);
	    							messageText.detachSelf();
	    							messageText = new Text(20, 452, fontBlack, "強大な霊力を感じる…！", 
	    									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
	    							attachChild(messageText);
	    							messageTextFlg = true;
	    						} else {
	    							nextFloorButton.setPosition(320, 528);
	    							// Cost is questNeedAp times trainingRate, e.g. 20 × 2 = 40;
	    							// the prompt only reports it, and nextFloorMove checks AP
	    							// again.
	    							int nextFloorApCost = questNeedAp * trainingRate;
	    							if(nextFloorApCost<=userAp){
	    								messageText.detachSelf();
		    							messageText = new Text(20, 452, fontBlack, 
		    									"霊力を"+nextFloorApCost+"消費して\n次階層に移動します。\nよろしいですか？", 
		    									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		    							attachChild(messageText);
		    							messageTextFlg = true;
	    							} else {
	    								messageText.detachSelf();
		    							messageText = new Text(20, 452, fontBlack, 
		    									"霊力が不足しているため\n次階層に移動できません。", 
		    									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		    							attachChild(messageText);
		    							messageTextFlg = true;
	    							}
	    						}
	    						// mapBaseOpen shows messageStr again when the map is rebuilt
	    						messageStr.setLength(0);
	    						messageStr.append(messageText.getText());
	    					}
	    				});
	    				registerUpdateHandler(mapMoveHandler9);
	    			}
    			// Only the first matching slot is handled.
    			break;
    		}
    	}
    }
    
	private void objectDelete(){
		// Resets the slot in targetObj to 0,0 and type 0 in the table and the arrays, then sets
		// targetObj to 0; callers must set targetObj first.
		String sql = "UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0 WHERE obj_id=" + targetObj + ";";
		logD(sql);
		db.execSQL(sql);
		objX[targetObj] = 0;
		objY[targetObj] = 0;
		objType[targetObj] = 0;
		objNo[targetObj] = 0;
		targetObj = 0;
	}
	
	private void enemyMoveExe(){
		// Each enemy not on the player's cell moves with probability 1/2; up to 31 tries pick a
		// direction, and a direction without a passage bit leaves the target as the current cell.
		// A target is accepted when no player, other enemy or goal is there, so a blocked pick can
		// end as staying put.
		for(int j=0;j<30;j++){
			if((objX[j]!=nowX || objY[j]!=nowY) && objType[j]==2) {
	    		// 1/2の確率で移動
	    		int rndNumber = rnd.nextInt(2);
	    		if(rndNumber==0){
	    			boolean enemyMoveFlg = true;
	    			int k = 0;
	    			while(enemyMoveFlg){
	    				rndNumber = rnd.nextInt(4);
	    				int eX = objX[j];
	    				int eY = objY[j];
	    				if(rndNumber==0 && (mtip[objX[j]][objY[j]]&1)==1){ // 左移動
	    					eX--;
	    				} else if(rndNumber==1 && (mtip[objX[j]][objY[j]]&2)==2){ // 前移動
	    					eY++;
	    				}  else if(rndNumber==2 && (mtip[objX[j]][objY[j]]&4)==4){ // 右移動
	    					eX++;
	    				}  else if(rndNumber==3 && (mtip[objX[j]][objY[j]]&8)==8){ // 後移動
	    					eY--;
	    				}
	    				boolean objCheckFlg = true;
	    				for(int i=0;i<30;i++){
	    					if(j!=i && eX==objX[i] && eY==objY[i] && 
	    							(objType[i]==1||objType[i]==2||objType[i]==9)){
	    						objCheckFlg = false;
	    						break;
	    					}
	    				}
	    				if(objCheckFlg){
		    				objX[j] = eX;
				    		objY[j] = eY;
				    		String sql = "UPDATE dungeon_object_t SET obj_x=" + objX[j] 
			    					+ ", obj_y=" + objY[j]
			    					+ " WHERE obj_id=" + j + ";";
					    	db.execSQL(sql);
					    	enemyMoveFlg = false;
	    				}
	    				k++;
	    				if(30<k){
	    					// 試行回数の上限
	    					break;
	    				}
	    			}
	    		}
	    	}
		}
	}
	
	private void emotionIconOpen(int e){
		// e picks emotion/e<e>.png; evCheck passes 1 on an encounter and 3 on an item.
		// emotionDispFlg stays set so destroy() disposes the last icon.
		emotionIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("emotion/e"+e+".png", 1, 2);
		emotionIcon.setPosition(128, 176);
		emotionIcon.animate(new long[]{600, 600}, 0, 1, true);
		attachChild(emotionIcon);
		emotionFlg = true;
		emotionDispFlg = true;
	}


	//initialize mini-map
	private void mapTipOpen(){

		// Rows come ordered by y then x, so with all 81 rows present inserting at z = y*9+x places
		// the new tips at indexes 0..80 in front of older ones, which mapTipClose relies on.
		String sql = "SELECT d.map_x, d.map_y, d.map_no, d.disrupt FROM dungeon_map_t d ORDER BY d.map_y ASC, d.map_x ASC;";

		logD(sql);
		Cursor cDungeonMapT = null;
		try{
			cDungeonMapT = db.rawQuery(sql, null);
			while(cDungeonMapT.moveToNext()){
				int mapX=cDungeonMapT.getInt(0);
				int mapY=cDungeonMapT.getInt(1);
				int flg1=0;
				int flg2=0;
				// z = y*9+x, e.g. cell 3,2 is index 21, drawn at 323+3*24, 215+2*24 = 395,263.
				int z=mapY*9+mapX;

				for(int k=0; k<30; k++){
					if((objX[k]==mapX) && (objY[k]==mapY) && (objType[k]==2)){
						flg1=1;
					}
					if( (objX[k]==mapX) && (objY[k]==mapY) && ( (objType[k]==3) || (objType[k]==4) ) ){
						flg2=1;
					}
				}

				// Enemy markers, then item markers, override the cell picture; they show even on
				// unrevealed cells, where other cells show a blank tip.
				if(dtip[mapX][mapY]==0){
					if(flg1==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/enemy.png"));
					}else if(flg2==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/ev.png"));
					}else{
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/0.png"));
					}
				}else{
					if(flg1==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/enemy.png"));
					}else if(flg2==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/ev.png"));
					}else{
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/"+cDungeonMapT.getInt(2)+".png"));
					}
				}
				miniMapTip.get(z).setPosition(323+mapX*24, 215+mapY*24);
				this.attachChild(miniMapTip.get(z));
			}
		}finally{
			if (cDungeonMapT!=null){
				cDungeonMapT.close();
			}
		}

		//now
		nowTip=getBaseActivity().getResourceUtil().getAnimatedSprite("dungeon/tip/now.png",1,2);
		nowTip.setPosition((nowX*24)+323, (nowY*24)+215);
		nowTip.animate(new long[]{600, 600}, 0, 1, true);
		this.attachChild(nowTip);

		//goal
		if(dtip[objX[1]][objY[1]]==1){
			// The goal marker appears once its cell is revealed; otherwise a clear sprite is used
			// so goalTip exists for mapTipClose.
			goalTip=getBaseActivity().getResourceUtil().getSprite("dungeon/tip/goal.png");
		}else{
			goalTip=getBaseActivity().getResourceUtil().getSprite("common/clear.png");
		}
		goalTip.setPosition(323+objX[1]*24, 215+objY[1]*24);
		this.attachChild(goalTip);
	}

	private void dtipUpdate(int x, int y){
		// Writes only when the cell changes from 0 to 1, so revisits issue no query.
		if(dtip[x][y]==0){
			dtip[x][y]=1;
			String updateQuery= "UPDATE dungeon_map_t SET disrupt="+dtip[x][y]+" WHERE map_x="+x+" AND map_y="+y+";";
			logD(updateQuery);
			db.execSQL(updateQuery);
		}
	}

	//dispose mini-map
	private void mapTipClose(){
		// Detaches indexes 0..80, the newest set, plus the player and goal markers; nothing is
		// disposed.
		for(int y=0; y<9; y++){
			for(int x=0; x<9; x++){
				miniMapTip.get(y*9+x).detachSelf();
			}
		}
		nowTip.detachSelf();
		goalTip.detachSelf();
	}

	//move to next floor
	private void nextFloorMove(){

		// With too little AP only the cancel sound plays. Otherwise one transaction copies each
		// party unit's sp into user_party_status_t, charges the AP, advances the floor with status
		// 2 and blanks the map and object tables; the scene then restarts as a new DungeonScene
		// (toScene 3), whose init sees status 2 and generates a map.
		if(questNeedAp*trainingRate<=userAp){

			buttonPressedSound.play();

			db.beginTransaction();
			String sql = "";

			try{

				//パーティーステータス（SP）の更新
				sql = "SELECT u.user_unit_id, u.hp, u.sp FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id WHERE p.party_no=0";
				logD(sql);
				Cursor cUserPartyT = null;
				try{
					cUserPartyT = db.rawQuery(sql, null);
					while(cUserPartyT.moveToNext()){
						String updateQueryPS="UPDATE user_party_status_t SET sp="+cUserPartyT.getInt(2)+" WHERE user_unit_id="+cUserPartyT.getInt(0);
						logD(updateQueryPS);
						db.execSQL(updateQueryPS);
					}
				}finally{
				if (cUserPartyT!=null){
						cUserPartyT.close();
				}
			}

			//ユーザーステータスの更新
				userQuestFloor++;
				// e.g. 300 AP with cost 40 leaves 260.
				userAp=userAp-(questNeedAp*trainingRate);

				sql = "UPDATE user_t SET user_ap= "+userAp+", user_quest_floor="+userQuestFloor+", user_quest_status=2";
				logD(sql);
				db.execSQL(sql);

				//ダンジョンマップ（map_no,disrupt）、オブジェクト初期化（座標・タイプ・オブジェクトNo）
				db.execSQL("UPDATE dungeon_map_t SET map_no=0, disrupt=0;");
				db.execSQL("UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0;");
				// Only reached when every statement succeeded; the catch below prints the error
				// and the transaction ends without these writes.
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

			StartPressedSound.play();

			// A scroll image slides from x -740 to -200 over 0.5 s to cover the screen; after 1 s
			// the timer tears down the views and switches scene.
			scrollCartain=getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
			scrollCartain.setPosition(-540-200,0);
			DungeonScene.this.attachChild(scrollCartain);
			scrollCartain.registerEntityModifier(new MoveModifier(0.5f, -740, -200, 0, 0));

			nextFloorHandler = new TimerHandler(1.0f, new ITimerCallback(){
		          public void onTimePassed(final TimerHandler pTimerHandler){
		        	  // destroy() queues the release of sounds, fonts and sprites and the switch
		        	  // to toScene on the update thread; free() closes the database and drops the
		        	  // handlers.
		        	  mapTipClose();
		        	  mapBaseClose();
		        	  bottomUnitClose();
		        	  commonImgClose();

		        	  scrollCartain.detachSelf();
		              toScene=3;

						destroy();
						free();
					  //画像リソースの消去
						ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

		          }
		    });

		    this.registerUpdateHandler(nextFloorHandler);

		}else{
			buttonCanceledSound.play();
		}

	}

	private void toMenuSceneExe(){

		// Same teardown as nextFloorMove with toScene 2, the menu scene; this method writes
		// nothing to the database.
		StartPressedSound.play();

		scrollCartain=getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
		scrollCartain.setPosition(-540-200,0);
		DungeonScene.this.attachChild(scrollCartain);
		scrollCartain.registerEntityModifier(new MoveModifier(0.5f, -740, -200, 0, 0));

		menuHandler = new TimerHandler(1.0f, new ITimerCallback(){
	          public void onTimePassed(final TimerHandler pTimerHandler){

	        	      mapTipClose();
	        	      mapBaseClose();
	        	      bottomUnitClose();
	        	      commonImgClose();

	        	      scrollCartain.detachSelf();
	        	      toScene=2;

					destroy();
					free();
				  //画像リソースの消去
					ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

	          }
	    });

	    this.registerUpdateHandler(menuHandler);

	}

	//initialize party-unit
	private void bottomUnitOpen(){
		// Draws the party strip from user_party_status_t joined to the unit and master tables in
		// sort order: four per row from 95,680 spaced 90 apart, then a second row 95 lower. Empty
		// slots (user_unit_id 0) show unit image 0, empty bars and an NG_TAG button.
		String sql = "";

		//HEADLINE
		headlineBoxS = getBaseActivity().getResourceUtil().getSprite("common/headlineBoxS.png");
		headlineBoxS.setPosition(0, 620);
		headlineBoxSText = new Text(16, 626, fontBlack, "パーティー状況", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(headlineBoxS);
		this.attachChild(headlineBoxSText);

		int x0=95, y0=680, u1=0;
		float h1=0.0f, h2=0.0f, s1=0.0f, s2=0.0f;

		sql="SELECT p.sort_no, p.user_unit_id, p.hp, p.sp, p.bad_status, u.unit_id, u.hp, u.sp, m.attr1, m.attr2 FROM user_party_status_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id ORDER BY p.sort_no ASC";
		logD(sql);
		Cursor cUserPartyT = null;
		try{

			cUserPartyT = db.rawQuery(sql, null);

			int k=0;
				while(cUserPartyT.moveToNext()){

				// Index 1 is the party status row's user_unit_id; 0 marks an empty slot.
				int userUnitId=cUserPartyT.getInt(1);

				//空とき
				if(userUnitId==0){
					u1=0; h1=0.0f; h2=0.0f; s1=0.0f; s2=0.0f;
				//空でなければ
				}else{
					// Current HP and SP come from the party status row, maximums from user_unit_t.
					u1=cUserPartyT.getInt(5); //unit_id
					h1=cUserPartyT.getInt(2); //HP
					s1=cUserPartyT.getInt(3); //SP
					h2=cUserPartyT.getInt(6); //max_hp
					s2=cUserPartyT.getInt(7); //max_sp
				}

				String str="kodama_s/"+u1+".png";

				// These lists are shared with the submenus, which also insert at the front, so the
				// strip must be closed before a submenu opens and built again after it closes.
				shadowList.add(k, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
				shadowList.get(k).setPosition(x0-4, y0+46);
				this.attachChild(shadowList.get(k));

				buttonList.add(k, getBaseActivity().getResourceUtil().getButtonSprite(str, str));
				buttonList.get(k).setPosition(x0, y0);
				if(userUnitId==0){
					buttonList.get(k).setTag(NG_TAG);
				}else{
					buttonList.get(k).setTag(10000000+userUnitId);
				}

				buttonList.get(k).setOnClickListener(this);
				this.attachChild(buttonList.get(k));
				this.registerTouchArea(buttonList.get(k));

				//ATTRIBUTE
				attrList1.add(k, getBaseActivity().getResourceUtil().getSprite("attr/s"+cUserPartyT.getInt(8)+".png"));
				attrList2.add(k, getBaseActivity().getResourceUtil().getSprite("attr/s"+cUserPartyT.getInt(9)+".png"));
				attrList1.get(k).setPosition(x0-1, y0-7);
				attrList2.get(k).setPosition(x0-1, y0+17);
				this.attachChild(attrList1.get(k));
				this.attachChild(attrList2.get(k));

				statusList.add(k, getBaseActivity().getResourceUtil().getSprite("battle/varBgS.png"));
				statusList.get(k).setPosition(x0-9, y0+66);
				this.attachChild(statusList.get(k));

				//HP設定
				if(h1>h2){ h1=h2; }
				float xx;
				// Width is round(80 × hp/max), e.g. 30/120 gives 20 pixels; at 25% or less the bar
				// turns yellow instead of green.
				if(h2==0){ xx=0.0f; }else{ xx= h1/h2; }
				unitHpVar[k] = new Rectangle(x0-8, y0+67, Math.round(xx*80), 6, getBaseActivity().getVertexBufferObjectManager());
				if(xx<=0.25){
					unitHpVar[k].setColor(1.0f, 0.918f, 0.365f);
				}else{
					unitHpVar[k].setColor(0.051f, 0.941f, 0.145f);
				}
				this.attachChild(unitHpVar[k]);
				unitHpVar[k].setAlpha(0.6f);

				//SP設定
				if(s1>s2){ s1=s2; }
				// SP uses the same width rule with a fixed blue colour.
				if(s2==0){ xx=0.0f; }else{ xx= s1/s2; }
				unitSpVar[k] = new Rectangle(x0-8, y0+74, Math.round(xx*80), 6, getBaseActivity().getVertexBufferObjectManager());
				unitSpVar[k].setColor(0.117f, 0.563f, 1.000f);
				this.attachChild(unitSpVar[k]);
				unitSpVar[k].setAlpha(0.6f);

				//x追加
				x0=x0+90;

				// After the fourth unit (k 3) the row wraps to x 95, 95 pixels lower.
				if(k==3){ y0=y0+95; x0=95; }

				k++;
			}
		}finally{
				if (cUserPartyT != null) {
					cUserPartyT.close();
					cUserPartyT = null;
				}
		}
	}

	private void bottomUnitClose(){
		// Loops a fixed 8 slots, so the last bottomUnitOpen must have created 8 entries, one per
		// row of user_party_status_t.
		headlineBoxS.detachSelf();
		headlineBoxSText.detachSelf();
		for(int k=0; k<8; k++){
			shadowList.get(k).detachSelf();
			attrList1.get(k).detachSelf();
			attrList2.get(k).detachSelf();
			statusList.get(k).detachSelf();
			buttonList.get(k).detachSelf();
			this.unregisterTouchArea(buttonList.get(k));
			unitHpVar[k].detachSelf();
			unitSpVar[k].detachSelf();
		}
	}

	/**
	 * bossFlg is saved as bossBattleFlg in preferences, the scroll slides in from the right (740
	 * to -200), and after 1 s the scene switches to MainScene (toScene 1).
	 */
	private void battleStartExe(int bossFlg){

		//BossBattle?
		editor.putInt("bossBattleFlg", bossFlg);
		editor.commit();

		buttonPressedSound.play();

		scrollCartain=getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
		scrollCartain.setPosition(740,0);
		DungeonScene.this.attachChild(scrollCartain);
		scrollCartain.registerEntityModifier(new MoveModifier(0.5f, +740, -200, 0, 0));

		//register handler
		battleHandler = new TimerHandler(1.0f, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler){
				mapTipClose();
				mapBaseClose();
        	    bottomUnitClose();
        	    commonImgClose();

        	    scrollCartain.detachSelf();
        	    toScene=1;

				destroy();
				free();
				//画像リソースの消去
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

			}
		});
		this.registerUpdateHandler(battleHandler);

	}

	private void menuQuestStopConfirmOpen(){
		// Yes and no carry 1000 and 2000, handled in onClick while menuQuestStopConfirmFlg is set.
		this.confirmBoxOpen("\n\n\nクエスト挑戦を終了します。\n\nよろしいですか？", 1000, 2000, true);
		menuQuestStopConfirmFlg=true;
	}

	private void menuQuestStopExe(){
		// Sets quest id 0 and status 1 in user_t; the map tables are left as they are.
		db.execSQL("UPDATE user_t SET user_quest_id=0, user_quest_status=1");
	}

	/**
	 * Appends the item's name, count and wrapped text to tmpStr (reset first) and returns {owned
	 * count, price or trade flag, value}. Mode 1 adds the price, 3 adds a close button tagged
	 * 10000000, 4 lists trade needs, 2 adds nothing, and any other mode draws the text with use,
	 * protect, trash and close buttons.
	 */
	private int[] itemDescriptionOpen(int itemId, int mode){

		int itemNum=0;
		int price=0;
		int value=0;
		String itemName="";
		String lStr;

		int[] returnData=new int[3];

		//StringBuilder
		tmpStr.setLength(0);

		String sql = "SELECT u.item_id, u.num, m.name, m.type, m.text, u.protect_flg, m.prize, m.value FROM item_m m LEFT OUTER JOIN user_item_t u ON u.item_id=m.item_id WHERE m.item_id="+itemId;
		int protectFlg=0;
		logD(sql);

		Cursor cMItem = null;
		try{
			cMItem = db.rawQuery(sql, null);
			if(cMItem.moveToNext()){
				itemName=cMItem.getString(2);
				// user_item_t is left joined, so a null item_id means the user owns none of this
				// item.
				if(cMItem.getString(0)!=null){
					itemNum=cMItem.getInt(1);
					protectFlg=cMItem.getInt(5);
				}else{
					itemNum=0;
					protectFlg=0;
				}
				price=cMItem.getInt(6);
				value=cMItem.getInt(7);

				tmpStr.append("\n■");
				tmpStr.append(itemName);
				tmpStr.append("（");
				tmpStr.append(itemNum);
				tmpStr.append("個）");
				tmpStr.append("\n\n");
				//⇒空白改行対応
				lStr=cMItem.getString(4);
				// Wrapped with a break before every 22nd character of a line.
				lStr=brInsert(lStr, 22);
				tmpStr.append(lStr);
			}
		}finally{
			if (cMItem != null) {
				cMItem.close();
				cMItem = null;
			}
		}

		//価格表示
		if(mode==1){
			tmpStr.append("\n\n価格：");
			tmpStr.append(String.format("%,d", price));
			tmpStr.append("銭");
		}else if(mode==2){

		//window閉じるだけ
		}else if(mode==3){
			this.buttonOkOpen("button/close.png", "button/closeP.png", 0, 750, 10000000);
		//交換：要求アイテム一覧
		}else if(mode==4){
			tmpStr.append("\n\n\n▽要求アイテムリスト");
			String sql2 = "SELECT m.need_item_id, m.need_num, u.num, i.name FROM trade_need_m m LEFT OUTER JOIN user_item_t u ON m.need_item_id=u.item_id LEFT OUTER JOIN item_m i ON m.need_item_id=i.item_id WHERE m.item_id="+itemId;
			logD(sql2);

			try{
				cMItem = db.rawQuery(sql2, null);
				//取引可否(1:可 0:不可)をreturnData[1]で返す
				price=1;
				while(cMItem.moveToNext()){
					int haveNum;
					//ユーザがアイテムを所有していない場合
					if(cMItem.getString(2)==null){
						haveNum=0;
					} else{
						haveNum=cMItem.getInt(2);
					}
					//取引条件を確認(1件でも足りない場合は0)
					if(haveNum<cMItem.getInt(1)) price=0;
					tmpStr.append("\n・");
					tmpStr.append(cMItem.getString(3));
					tmpStr.append("：");
					tmpStr.append(cMItem.getInt(1));
					tmpStr.append("個（所持：");
					tmpStr.append(haveNum);
					tmpStr.append("）");
				}
			}finally{
				if (cMItem != null) {
					cMItem.close();
					cMItem = null;
				}
			}
			tmpStr.append("\n\n「");
			tmpStr.append(itemName);
			tmpStr.append("」と\n要求アイテムを交換します。\n\nよろしいですか？");
		}else{
			infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			this.attachChild(infoText1);
			infoText1Flg=true;

			//所持数0なら使用不可、ID10000未満なら使用可、それ以外は空ボタン
			if(itemNum<=0){
				this.buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 450, NG_TAG);
			}else{
				if(itemId<10000){
					this.buttonNgOpen("button/use.png", "button/useP.png", 0, 450, 10000000+itemId);
				}else{
					this.buttonNgOpen("button/clear.png", "button/clear.png", 0, 450, NG_TAG);
				}
			}

			if(protectFlg==0){
				// Protect and unprotect images both carry 30000000 plus the id; the trash button
				// uses 40000000 plus the id.
				this.buttonEtc1Open("button/item/protect.png", "button/item/protectP.png", 0, 550, 30000000+itemId);
			}else{
				this.buttonEtc1Open("button/item/protectOff.png", "button/item/protectOffP.png", 0, 550, 30000000+itemId);
			}

			//保護中、またはID 11・390001のアイテムは破棄不可
			if((protectFlg==1) || (itemId==11) || (itemId==390001)){
				this.buttonEtc2Open("button/item/trashNg.png", "button/item/trashNg.png", 0, 650, NG_TAG);
			}else{
				this.buttonEtc2Open("button/item/trash.png","button/item/trashP.png" , 0, 650, 40000000+itemId);
			}
			this.buttonOkOpen("button/close.png", "button/closeP.png", 0, 750, 10000000);
		}

		// Index 0 the owned count, 1 the price (or trade flag in mode 4), 2 the item's value
		// column.
		returnData[0]=itemNum;
		returnData[1]=price;
		returnData[2]=value;

		return returnData;
	}


	private void menuUnitDetailOpen(){

		// Reads current HP from user_party_status_t and the rest from user_unit_t with its master,
		// then draws the status box, shadow, portrait, attribute icons, stats and skill text; a
		// missing unit row shows an error popup instead.
		logD("DungeonScene_menuUnitDetailOpen:nativeHeap_"+Debug.getNativeHeapAllocatedSize()/1024 +"KB");

		menuMode=MENU_MODE_UNIT_DETAIL;		//MODE:ユニット詳細

		Cursor c = null;

		//HPを取得
		int hp = 0;

		String selectSql = "SELECT p.hp FROM user_party_status_t p WHERE p.user_unit_id="+targetUserUnitId;
		logD(selectSql);
		try {
			c = db.rawQuery(selectSql, null);
			// HP stays 0 when the unit has no party status row.
			if (c.moveToFirst()) {
				hp = c.getInt(0);
			}
		} finally {
			if (c != null) {c.close();}
		}


		//その他のパラメーターを取得
		selectSql = 
			"SELECT u.unit_id, u.name, u.lv, u.max_lv, u.exp, u.hp, u.sp, u.atk, u.def, u.spd, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.skill, m.name, m.attr1, m.attr2, u.etc_1"
				+" FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id"
				+" WHERE u.user_unit_id="+targetUserUnitId;

		try {
			c = db.rawQuery(selectSql, null);

			if (c.moveToFirst()) {
				int unitId = c.getInt(0);
				int skillId = c.getInt(15);


				//ステータス枠表示
				statusBox = getBaseActivity().getResourceUtil().getSprite("bg/statusL.png");
				statusBox.setPosition(20, 72);
				this.attachChild(statusBox);
				statusBoxFlg = true;

				//ステータス情報の影
				etcImg = getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");
				etcImg.setPosition(34, 272);
				this.attachChild(etcImg);
				etcImgFlg = true;

				//ユニット画像表示
				unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/"+unitId+".png");
				unitDetailIcon.setPosition(34, 162);
				this.attachChild(unitDetailIcon);
				unitDetailIconFlg = true;

				//属性画像表示
				String attrCode = c.getString(17);
				attrImg1 = getBaseActivity().getResourceUtil().getSprite("attr/"+attrCode+".png");
				attrCode = c.getString(18);
				attrImg2 = getBaseActivity().getResourceUtil().getSprite("attr/"+attrCode+".png");
				attrImg1.setPosition(34, 87);
				attrImg2.setPosition(84, 87);
				this.attachChild(attrImg1);
				this.attachChild(attrImg2);
				attrImgFlg = true;



				//ステータステキスト表示
				int unitLv=c.getInt(2);
				int unitMaxLv=c.getInt(3);
				int nextExp=0;
				// Next EXP is 8 × (lv+1)³ minus current exp below the max level, else 0; e.g.
				// level 9 with 7000 exp: 8 × 1000 − 7000 = 1000.
				if( unitMaxLv > unitLv){
					int lvRate=unitLv+1;
					lvRate=Math.round(lvRate*lvRate*lvRate*8);
					nextExp=lvRate-c.getInt(4);
				}

				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(c.getString(1));

				tmpStr.append("\nＬｖ：");
				tmpStr.append(unitLv);
				tmpStr.append("／");
				tmpStr.append(unitMaxLv);
				tmpStr.append("\nNext：");
				tmpStr.append(String.format("%,d", nextExp));
				tmpStr.append("\nＨＰ：");
				tmpStr.append(hp);
				tmpStr.append("／");
				tmpStr.append(c.getInt(5));
                tmpStr.append("（＋");
                // Bonus columns hp_bp, atk_bp, def_bp and spd_bp are shown in parentheses after
                // each stat.
                tmpStr.append(c.getInt(11));
				tmpStr.append("）");
				tmpStr.append("\nＶＰ：");
				tmpStr.append(c.getInt(6));
				tmpStr.append("\n攻撃：");
				tmpStr.append(c.getInt(7));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(12));
				tmpStr.append("）");
				tmpStr.append("\n防御：");
				tmpStr.append(c.getInt(8));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(13));
				tmpStr.append("）");
				tmpStr.append("\n速度：");
				tmpStr.append(c.getInt(9));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(14));
				tmpStr.append("）");
				tmpStr.append("\nＢＰ：");
				tmpStr.append(c.getInt(10));

				infoText1 = new Text(186, 87, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText1);
				infoText1Flg = true;


				//SKILL
				tmpStr.setLength(0);
				tmpStr.append("■スキル\n");
				
				if(skillId==0){
					tmpStr.append("未習得");
				} else {
					// getSkillText appends the skill after the heading already in tmpStr.
					getSkillText(skillId, false);
				}

				infoText2 = new Text(34, 323, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText2);
				infoText2Flg = true;

				// No list buttons here, so the loop in menuUnitDetailClose does nothing.
				buttonNum =0;


			} else {
				popAlert("データ取得エラー","menuUnitDetailOpen/user_unit_t\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}

		} finally {
			if (c != null) {c.close();}
		}

		// Close returns with tag 1099 and the spell button opens the skill list with tag 1001.
		buttonEtc1Open("button/unit/close.png", "button/unit/closeP.png", 284, 582, 1099);
		buttonEtc2Open("button/unit/spell.png", "button/unit/spellP.png", 64, 582, 1001);
		//変動パネル用スクロールボタン
		arrowOpen(BUTTON_LEFT, 670,false);
		arrowOpen(BUTTON_RIGHT, 670,true);

	}

	private void menuUnitDetailClose(){

		// Mirrors menuUnitDetailOpen; every sprite it detaches must have been created by the last
		// open.
		for(int j =0 ; j<buttonNum ; j++ ){
			buttonList.get(j).detachSelf();
			this.unregisterTouchArea(buttonList.get(j));
		}
		buttonEtc1.detachSelf();
		this.unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		this.unregisterTouchArea(buttonEtc2);
		buttonArrowL.detachSelf();
		this.unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		this.unregisterTouchArea(buttonArrowR);
		statusBox.detachSelf();
		unitDetailIcon.detachSelf();
		etcImg.detachSelf();
		attrImg1.detachSelf();
		attrImg2.detachSelf();
		infoText1.detachSelf();
		infoText2.detachSelf();

	}


	/** ユニット詳細内の左右ユニット切替 */
	private void menuUnitScroll(int nextOrBack){
		// Walks party 0 in sort order (descending for left, ascending for right) and takes the
		// first non-empty unit after the current one, wrapping to the first non-empty unit when
		// the current one is last. E.g. slots A, empty, B with A current and right: B. If the
		// current unit is not in party 0 nothing changes.
		Cursor c2 = null;
		int resultNo = 0;
		int firstNo = 0;

		boolean isHit = false;
		boolean isNext = false;
		String selectSql ="";

		if (nextOrBack == BUTTON_LEFT) {
			selectSql = "SELECT p.user_unit_id, p.sort_no FROM user_party_t p WHERE p.party_no=0 ORDER BY p.sort_no DESC";
		} else {
			selectSql = "SELECT p.user_unit_id, p.sort_no FROM user_party_t p WHERE p.party_no=0 ORDER BY p.sort_no ASC";
		}


		logD(selectSql);

		try {
			c2 = db.rawQuery(selectSql, null);
			while(c2.moveToNext()){
				resultNo = c2.getInt(0);
				if(resultNo!=0 && firstNo==0 ){
					firstNo = resultNo;
				}
				if(isHit==true && resultNo != 0){
					targetUserUnitId = resultNo;
					isNext = true;
					break;
				}
				if(resultNo == targetUserUnitId){
					isHit = true;
				}
			}

		} finally {
			if (c2 != null) {
				c2.close();
			}
		}
		//末尾まで来た場合は先頭を指す
		if(isHit == true && isNext == false && firstNo != 0){
			targetUserUnitId = firstNo;
		}
	}


	private void menuEquipSelectOpen(){

		logD("DungeonScene_menuEquipSelectOpen");

		menuMode=MENU_MODE_UNIT_EQUIP;		//MODE:装備選択
		targetEquipId =0;		//装備ID

		Cursor c = null;
		// e.g. targetId 23: 23 % 10 = 3, then (23 − 3)/10 = 2, so sortNo is 2.
		int sortNo = targetId%10;
		sortNo = (targetId-sortNo)/10;

		listPageEquipMax= 1;		//ページ最大空白対応
		//アイテムの所持数を取得
		String selectSql = "SELECT count(u.item_id) FROM user_item_t u LEFT OUTER JOIN item_m m ON u.item_id=m.item_id";
		selectSql += " WHERE 100000<u.item_id AND u.num<>0";
		logD(selectSql);
		try {
			c = db.rawQuery(selectSql, null);
			if (c.moveToFirst()) {
				//a/bの余りを繰り上げ
				listPageEquipMax = (int) Math.ceil((float)c.getInt(0)/7);	//ページ最大
				if(listPageEquipMax==0) listPageEquipMax=1;		//ページ最大空白対応
			}
		} finally {
			if (c != null) {c.close();}
		}

		//ページリミット
		if (listPageEquip < 1)  listPageEquip = 1;
		if (listPageEquipMax < listPageEquip)  listPageEquip= listPageEquipMax;

		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		// The headline shows the page and page count.
		headlineBoxOpen("　　　装備選択（ページ"+listPageEquip+"／"+listPageEquipMax+"）", false);

		//ユニット画像
		int stampNo=0;
		selectSql = "SELECT u.unit_id FROM user_party_t p";
		selectSql += " LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id";
		selectSql += " WHERE p.party_no="+0+" AND p.sort_no="+sortNo;
		try {
			c = db.rawQuery(selectSql, null);
			if (c.moveToFirst()) {
				stampNo = c.getInt(0);
				unitDetailIcon= getBaseActivity().getResourceUtil().getSprite("kodama_s/"+stampNo+".png");
				unitDetailIcon.setPosition(16, 60);
				attachChild(unitDetailIcon);
				unitDetailIconFlg = true;
			}
		} finally {
			if (c != null) {c.close();}
		}

		//アイテム一覧を取得
		selectSql = "SELECT u.item_id, u.num, m.name FROM user_item_t u";
		selectSql += " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id";
		selectSql += " WHERE 100000<u.item_id AND u.num<>0";
		selectSql += " ORDER BY m.prize DESC, m.item_id ASC";
		// Offset (page − 1) × 7, e.g. page 3 starts at row 14.
		selectSql += " LIMIT " +(listPageEquip-1)*7 +", 7";
		int listNo = 0;
		int buttonY =0;		//ボタンの縦位置補正
		logD(selectSql);
		try {
			c = db.rawQuery(selectSql, null);
			while (c.moveToNext()) {
				int itemId = c.getInt(0);
				// Subtracts copies that partyEquipCount finds in any slot of party 0, including
				// the slot being edited; e.g. owning 2 with both equipped gives 0 and a greyed
				// NG_TAG row.
				int itemNum = c.getInt(1)-partyEquipCount(itemId, partyNo, sortNo);
				if(itemNum<0) itemNum=0;
				if(itemNum<=0){
					//所持0のグレーアウトボタン処理
					buttonList.add(listNo, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
					//無効ボタンのタグ
					buttonList.get(listNo).setTag(NG_TAG);
				} else {
					buttonList.add(listNo, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
					//アイテムIDを格納（有効ボタン）
					buttonList.get(listNo).setTag(10000000 + itemId);
				}
				buttonList.get(listNo).setPosition(-500, 130+buttonY);
				buttonList.get(listNo).setOnClickListener(this);
				attachChild(buttonList.get(listNo));
				this.registerTouchArea(buttonList.get(listNo));

				itemId = c.getInt(0);
				String itemText = c.getString(2)+"（"+itemNum+"個）";
				buttonListText[listNo] = new Text(-462, 140+buttonY, fontBlack, itemText, new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(buttonListText[listNo]);

				iconList.add(listNo, getBaseActivity().getResourceUtil().getSprite("item/"+itemId+".png"));		//icon
				iconList.get(listNo).setPosition(-486, 140+buttonY);
				attachChild(iconList.get(listNo));

				// Rows slide from x -500 to 40 over 0.4 s, texts and icons keeping their offsets.
				buttonList.get(listNo).registerEntityModifier(new MoveModifier(0.4f, -500, 40, 130+buttonY, 130+buttonY));
				buttonListText[listNo].registerEntityModifier(new MoveModifier(0.4f, -462, 78, 140+buttonY, 140+buttonY));
				iconList.get(listNo).registerEntityModifier(new MoveModifier(0.4f, -484, 54, 140+buttonY, 140+buttonY));

				buttonY+=58;
				listNo++;
			}
		} finally {
			if (c != null) {c.close();}
		}
		// Sets the count menuEquipSelectClose loops over.
		buttonNum =listNo;


		arrowOpen(BUTTON_LEFT, 688,false);
		arrowOpen(BUTTON_RIGHT, 688,true);

		//キャンセルボタン用バッファ
		buttonEtc1Open("button/back.png", "button/backP.png", 100, 695, 1000);

		//装備解除ボタン用バッファ
		buttonEtc2Open("button/off.png", "button/offP.png", 290, 695, 1001);



		//アイテム枠表示
		statusBox = getBaseActivity().getResourceUtil().getSprite("bg/itemDetail.png");
		statusBox.setPosition(10, 535);
		attachChild(statusBox);
		statusBoxFlg = true;

		//アイテムテキスト表示
		infoText1 = new Text(20, 550, fontWhite, "", new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
		// An empty detail text and an equip button parked at y 1585, below the screen, exist from
		// the start so menuItemDetailReflesh can replace the text and move the button to y 625.
		this.attachChild(infoText1);
		infoText1Flg = true;

		//装備ボタン用バッファ
		buttonEtc3Open("button/unit/equip.png", "button/unit/equipP.png", 370, 1585, 1002);

	}




	// ---------------------------------------------
	// 装備選択
	// ---------------------------------------------

	/** 装備中数 */
	private int partyEquipCount( int targetEquipId ,  int targetPartyNo ,  int targetSortNo){

		// Counts how many equip_1..equip_3 columns across party 0 hold the item, e.g. an item in
		// two units' slots gives 2; only targetEquipId enters the query.
		int resultCount=0;
		Cursor c = null;

		String selectSql = "SELECT p.equip_1, p.equip_2, p.equip_3 FROM user_party_t p WHERE p.party_no=0";
		try {
			c = db.rawQuery(selectSql, null);
			while (c.moveToNext()) {
				for(int j=0 ; j<3 ; j++){
					if(c.getInt(j) == targetEquipId) resultCount++;
				}
			}
		} finally {
			if (c != null) {c.close();}
		}

		return resultCount;
	}


	/** 選択アイテムの詳細表示 */
	private void menuItemDetailReflesh( int buttonTag){

		// Replaces the detail text created by menuEquipSelectOpen or a previous call; stores the
		// tapped id in targetEquipId for the equip button and brings that button to y 625.
		infoText1.detachSelf();

		Cursor c1 = null;
		targetEquipId = buttonTag;


		//アイテム情報を取得
		String selectSql = "SELECT i.name, i.prize, i.text, u.num"
				+" FROM item_m i LEFT OUTER JOIN user_item_t u ON i.item_id=u.item_id"
				+" WHERE i.item_id="+buttonTag;
		logD(selectSql);
		try {
			c1 = db.rawQuery(selectSql, null);
			if (c1.moveToFirst()) {
				//アイテムテキスト表示
				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(c1.getString(0));
				tmpStr.append("\n");
				tmpStr.append(brInsert(c1.getString(2),22));
				infoText1 = new Text(20, 550, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText1);
				infoText1Flg = true;
				buttonEtc3.setPosition(370, 625);
			} else {
				popAlert("データ取得エラー","menuItemDetailReflesh\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}

		} finally {
			if (c1 != null) {c1.close();}
		}

	}


	private void menuEquipSelectClose(){

		// Mirrors menuEquipSelectOpen, including the headline it replaced; menuPartyOpen, called
		// next in onClick, sets its own headline.
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		unitDetailIcon.detachSelf();
		statusBox.detachSelf();
		infoText1.detachSelf();

		for(int j =0 ; j<buttonNum ; j++ ){
			buttonList.get(j).detachSelf();
			this.unregisterTouchArea(buttonList.get(j));
			buttonListText[j].detachSelf();
			iconList.get(j).detachSelf();
		}
		buttonArrowL.detachSelf();
		this.unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		this.unregisterTouchArea(buttonArrowR);

		buttonEtc1.detachSelf();
		this.unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		this.unregisterTouchArea(buttonEtc2);
		buttonEtc3.detachSelf();
		this.unregisterTouchArea(buttonEtc3);
	}


	//装備処理
	private void menuEquipExe(){

		// targetId encodes slot and index, e.g. 23 updates equip_3 of sort_no 2; targetEquipId 0
		// unequips. A failing UPDATE is printed and the transaction ends without it.
		int targetItemId = targetEquipId;
		int equipNo = targetId%10;
		int sortNo = (targetId-equipNo)/10;

		db.beginTransaction();
		try {
			//user_party_tにUPDATE
			String updateSql = "UPDATE user_party_t SET equip_"+equipNo+"="+targetItemId;
			updateSql += " WHERE party_no=0 AND sort_no="+sortNo;
			logD(updateSql);
			db.execSQL(updateSql);

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}	

    /**
     * The page count comes from items with ids between 10000 and 20000 and a positive count; the
     * list rows select items of type 2 with a positive count, eight per page, sorted by sort,
     * value, kana and id.
     */
    private void menuUnitItemOpen() {
        logD("DungeonScene_menuUnitItemOpen");

        menuMode = MENU_MODE_UNIT_ITEM;

        Cursor cursor = null;

        // アイテム一覧ページングのページ数を取得
        listPageSubMax = 0;
        String sql = "SELECT count(u.item_id) FROM user_item_t u "
                + "WHERE 10000 < u.item_id AND u.item_id<20000 AND 0 < u.num";
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);

            float count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            //切り上げ
            listPageSubMax = (int) Math.ceil(count / 8);
            if(listPageSubMax<=0){
                listPageSubMax=1;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The current page is pulled back when the list has shrunk, e.g. after the last item on
        // page 2 was used up.
        if (listPageSubMax < listPageSub) {
            listPageSub = listPageSubMax;
        }

        // ヘッダボックス更新
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen("　　　使用アイテム選択（" + listPageSub + "／" + listPageSubMax + "）", false);

        // 対象ユニット情報取得
        sql = "SELECT u.unit_id FROM user_unit_t u "
                + "WHERE u.user_unit_id="
                + targetUserUnitId;
        try {
            cursor = db.rawQuery(sql, null);
            float y = 60;
            if (cursor.moveToFirst()) {
                // ユニットイラスト
                unitDetailIcon = getBaseActivity()
                        .getResourceUtil().getSprite("chara/" + cursor.getInt(0) + ".png");
                unitDetailIcon.setPosition(16, y);
                attachChild(unitDetailIcon);
                unitDetailIconFlg = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // アイテム一覧取得
        sql = "SELECT u.item_id, u.num, m.name, m.text FROM user_item_t u "
                + "LEFT OUTER JOIN item_m m ON u.item_id=m.item_id "
                + "WHERE m.type=2 AND 0 < u.num "
                + "ORDER BY m.sort ASC, m.value ASC, m.kana ASC, u.item_id ASC LIMIT "
                + ((listPageSub - 1) * 8) + ", 8";
        logD(sql);
        int i = 0;
        try {
            cursor = db.rawQuery(sql, null);
            int mul = 64;

            float x = -500;
            int off = 130;
            while (cursor.moveToNext()) {
                // ボタン
                int y = mul * i + off;
                buttonList.add(i, getBaseActivity()
                        .getResourceUtil().getButtonSprite("button/base.png",
                                "button/baseP.png"));
                // Row i sits at y 130 + 64i; its icon and text sit 10 pixels lower.
                buttonList.get(i).setPosition(x, y);
                buttonList.get(i).setTag(10000000 + cursor.getInt(0));
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                // アイコン
                y = mul * i + off + 10;
                iconList.add(i, getBaseActivity()
                        .getResourceUtil().getSprite("item/" + cursor.getInt(0) + ".png"));
                iconList.get(i).setPosition(54, y);
                attachChild(iconList.get(i));
                buttonListText[i] = new Text(x + 14, y, fontBlack,
                        "　" + cursor.getString(2) + "（" + cursor.getInt(1) + "個）", new TextOptions(HorizontalAlign.LEFT),
                        getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[i]);

                // アニメーション登録
                buttonList.get(i).registerEntityModifier(
                        new MoveModifier(0.4f, x, 40, y - 10, y - 10));
                iconList.get(i).registerEntityModifier(
                        new MoveModifier(0.4f, x + 14, 54, y, y));
                buttonListText[i].registerEntityModifier(
                        new MoveModifier(0.4f, x + 14, 54, y, y));
                i++;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sets the count menuUnitItemClose loops over.
        buttonNum = i;

        // ページ戻るボタン
        arrowOpen(BUTTON_LEFT, 678, false);

        // ページ進むボタン
        arrowOpen(BUTTON_RIGHT, 678, true);

        // ボタン表示
        buttonEtc1Open("button/close.png", "button/closeP.png",
                0, 678, 1000);

    }

    /**
     * Restores the floor headline and detaches what menuUnitItemOpen created.
     */
    private void menuUnitItemClose() {
        // 見出しを階層表示へ戻す
        String name = questName + "-第" + userQuestFloor + "階層";
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen(name, false);

        // ユニットイラスト
        unitDetailIcon.detachSelf();

        for (int i = 0; i < buttonNum; i++) {
            iconList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        // ページ戻るボタン
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);

        // ページ進むボタン
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        // ボタン表示
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

    }

    /**
     * Builds the confirmation for using an item on targetUserUnitId: itemDescriptionOpen mode 3
     * fills tmpStr and adds a close button, level items (10000..10100) and skill items
     * (10100..10200) append their checks, and the use button is enabled only when a check passed
     * and the owned count covers the need.
     */
    private void menuUnitItemConfirmOpen(int itemId) {
        logD("DungeonScene_menuUnitItemConfirmOpen");

        // 説明文ウィンドウ
        attachChild(informationBox);
        informationBoxFlg = true;

        // アイテム詳細表示
        int[] dicConfirm = itemDescriptionOpen(itemId, 3);

        Cursor cursor = null;

        // Default amount needed; only the level item rules below raise it.
        int need = 1;
        // 対象範囲外のアイテムは使用不可
        boolean unActiveFlg = true;
        if (10000 < itemId && itemId < 10100) {
            // 最大レベル確認
            String sql = "SELECT u.max_lv FROM user_unit_t u "
                    + "WHERE u.user_unit_id=" + targetUserUnitId;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    // アイテムの上限値に最大レベルが達していれば使用不可
                    int maxLv = cursor.getInt(0);
                    // dicConfirm[2] is the item's value; when it is at most the unit's max level
                    // the item is refused.
                    if (dicConfirm[2] <= maxLv) {
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムで上げられる\n最大レベル上限に達しています。");
                    } else if(itemId == 10003 && maxLv != 60){
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv60");
                    }else if(itemId == 10004  && maxLv != 70){
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv70");
                    }else if(itemId == 10005  && maxLv != 80){
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv80");
                    }else if(itemId == 10006  && maxLv != 90){
                        unActiveFlg = true;
                        tmpStr.append("\n\n最大レベルが不足しています。\n※使用条件：最大Lv90");
                    }else {
                        // 最大レベルが60未満で、レベル台（十の位）が奇数のときは5個必要
                        if (60 <= maxLv || (maxLv / 10) % 2 == 0) {
                            // e.g. max level 50 (tens digit 5, odd) needs 5 items, while 40 (even)
                            // or 60 and above needs 1.
                            need = 1;
                        } else {
                            need = 5;
                        }
                        tmpStr.append("\n\n\n\n【必要数：");
                        tmpStr.append(need);
                        tmpStr.append("個】");
                        unActiveFlg = false;
                    }
                } else {
                    unActiveFlg = true;
                    popAlert("データ取得エラー",
                            "menuUnitItemConfirmOpen/max_lv\n" +
                                    "データ読み込みに失敗しました。\n" +
                                    "大変申し訳ありませんが、\n" +
                                    "アプリを再起動してください。");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (10100 < itemId && itemId < 10200) {
            // 習得済みサポートスキルの取得
            int count = 0;
            String sql = "SELECT u.skill_id, m.sort FROM unit_skill_t u "
                    + "LEFT OUTER JOIN skill_m m ON u.skill_id=m.skill_id "
                    + "WHERE u.user_unit_id=" + targetUserUnitId + " "
                    + "AND 20000000<u.skill_id AND u.skill_id<21000000";
            try {
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    count++;
                    // A learned support skill (ids 20000000..21000000) whose master sort equals
                    // 100 + value mod 100 counts as the same kind, e.g. value 203 matches sort
                    // 103; count is then set to 10000000 as a marker.
                    if (cursor.getInt(1) == 100 + (dicConfirm[2] % 100)) {
                        // 同種スキル習得済みの印
                        count = 10000000;
                        break;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (count == 10000000) {
                tmpStr.append("\n\n同種のサポートスキルを習得済みです。");
            } else {
                unActiveFlg = false;
            }
        }

        // 確認メッセージ表示
        infoText1 = new Text(50, 50, fontWhite,
                tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        // 使用ボタン表示
        if (!unActiveFlg && need <= dicConfirm[0]) {
            buttonNgOpen("button/use.png", "button/useP.png", 0, 650,
                    10000000 + itemId);
        } else {
            buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 650,
                    NG_TAG);
        }
        menuUnitItemConfirmOpenFlg = true;
    }

    private void menuUnitItemConfirmClose() {
        // Removes buttonOk (the close button from mode 3) and buttonNg (use), so both must exist.
        informationBox.detachSelf();
        infoText1.detachSelf();
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        buttonNg.detachSelf();
        unregisterTouchArea(buttonNg);
        menuUnitItemConfirmOpenFlg = false;
    }

    /**
     * Lists the non-zero entries of spell_1..spell_5, at most five; fromTouch true slides rows in,
     * false places them directly. When no skill is selected the first spell column becomes
     * targetSkillId and its detail is shown.
     */
    private void menuSkillListOpen(boolean fromTouch) {
        logD("DungeonScene_menuSkillListOpen");
        menuMode = MENU_MODE_UNIT_SKILL;

        // 対象ユニット情報取得
        int unitId = 0;
        Cursor cursor = null;

        String sql = "SELECT u.unit_id FROM user_unit_t u "
                + "WHERE u.user_unit_id=" + targetUserUnitId;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                unitId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // ヘッダボックス更新
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen("　　　スペルカード", false);

        // ユニットイラスト
        unitDetailIcon = getBaseActivity()
                .getResourceUtil().getSprite("kodama_s/" + unitId + ".png");
        unitDetailIcon.setPosition(16, 60);
        attachChild(unitDetailIcon);
        unitDetailIconFlg = true;

        // スキル一覧取得
        sql = "SELECT u.spell_1, u.spell_2, u.spell_3, u.spell_4, u.spell_5 "
                + "FROM user_unit_t u "
                + "WHERE u.user_unit_id=" + targetUserUnitId;
        logD(sql);
        int i = 0;
        try {
            cursor = db.rawQuery(sql, null);

            int off = 130;
            if (cursor.moveToFirst()) {
                if (targetSkillId == 0) {
                    targetSkillId = cursor.getInt(0);
                }
                for (int x = 0; x < 5; x++) {
                    if (cursor.getInt(x) != 0) {
                        // ボタン
                        int y = 58 * i + off;
                        buttonList.add(i, getBaseActivity()
                                .getResourceUtil().getButtonSprite("button/base.png",
                                        "button/baseP.png"));
                        buttonList.get(i).setPosition(-500, y);
                        buttonList.get(i).setTag(10000000 + cursor.getInt(x));
                        buttonList.get(i).setOnClickListener(this);
                        attachChild(buttonList.get(i));
                        registerTouchArea(buttonList.get(i));

                        // 表示名称
                        String showName = getSkName(cursor.getInt(x), true);
                        // Even skill ids get a star in front of the name.
                        if(cursor.getInt(x)%2 == 0 ){
                            showName = "★" + showName;
                        }
                        // Names longer than 18 characters are cut to 18 and given an ellipsis.
                        final int MAX_STR_LEN = 18;
                        if( MAX_STR_LEN < showName.length()){
                            showName = showName.substring(0, MAX_STR_LEN ) + "…" ;
                        }

                        buttonListText[i] = new Text(-500 + 16, y + 10,
                                fontBlack, showName,
                                new TextOptions(HorizontalAlign.LEFT),
                                getBaseActivity().getVertexBufferObjectManager());
                        attachChild(buttonListText[i]);

                        // アニメーション登録
                        if (fromTouch) {
                            buttonList.get(i).registerEntityModifier(
                                    new MoveModifier(0.4f, -500, 40, y, y));
                            buttonListText[i].registerEntityModifier(
                                    new MoveModifier(0.4f, -484, 56, y + 10, y + 10));
                        } else {
                            buttonList.get(i).setPosition(40, y);
                            buttonListText[i].setPosition(56,y + 10);
                        }
                        i++;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The arrows below are tagged 1011 and 1012, so on this screen they switch units rather
        // than pages.
        buttonNum = i;

        // ページ戻るボタン
        arrowOpen(1011, 688, false);

        // ページ進むボタン
        arrowOpen(1012, 688, true);

        // ステータスウィンドウ
        statusBox = getBaseActivity().getResourceUtil().getSprite("bg/skillDetail.png");
        statusBox.setPosition(10, 475);
        attachChild(statusBox);
        statusBoxFlg = true;

        infoText1 = new Text(20, 490, fontWhite,
                "", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        // ボタン表示
        buttonOkOpen("button/skill/pageBack.png","button/skill/pageBackP.png",
                195, 695, 1000);

        if (targetSkillId != 0) {
            menuSkillDetailReflesh(targetSkillId);
        }

    }

    /**
     * The detail text is built in tmpStr by menuSkillDetailDisplay and replaces the previous
     * infoText1.
     */
    private void menuSkillDetailReflesh(int skillId) {
        // refresh
        targetSkillId = skillId;

        infoText1.detachSelf();

        // 未所持スキルの場合、習得番号を取得（結果は未使用）
        if (targetSkillId % 2 == 1) {
            Cursor cursor = null;
            int no = 0;
            String sql = "SELECT m.no FROM user_unit_t u "
                    + "LEFT OUTER JOIN unit_learn_m m ON u.unit_id=m.unit_id "
                    + "WHERE u.user_unit_id=" + targetUserUnitId
                    + " AND m.skill_id=" + targetSkillId;
            logD(sql);
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    no = cursor.getInt(0);

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // 詳細情報表示
        tmpStr.setLength(0);
        // tmpStr is reset just before, because menuSkillDetailDisplay only appends.
        menuSkillDetailDisplay(skillId);
        infoText1 = new Text(20, 490, fontWhite,
                tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;
    }

    /**
     * Appends [attribute] name, power with its unit suffix, then SP cost and a hit rate other than
     * 100, or a passive note for type 3, then the wrapped text. attrs is indexed by attr − 10, so
     * attribute codes must lie in 10..30; e.g. 15 gives index 5.
     */
    private void menuSkillDetailDisplay(int skillId) {
        Cursor cursor = null;

        // 詳細情報表示
        // スキル詳細情報取得
        String sql = "SELECT s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.code,"
                + " s.text FROM skill_m s "
                + "LEFT OUTER JOIN unit_skill_t u "
                + "ON (s.skill_id=u.skill_id AND u.user_unit_id="
                + targetUserUnitId
                + ") WHERE s.skill_id=" + skillId;
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // 攻撃力
                int atk = cursor.getInt(3);
                int code = cursor.getInt(6);

                tmpStr.append("[");
                tmpStr.append(attrs[cursor.getInt(2)-10]);//攻撃属性

                tmpStr.append("] ");
                tmpStr.append(cursor.getString(0));//スキル名
                tmpStr.append("\n");

                tmpStr.append("威力：");
                tmpStr.append(atk);//威力
                //スキルパラメータ表示
                skillParDispley(code);

                // 常時発動（種別3）以外は消費SPを表示
                if( cursor.getInt(1) != 3) {
                    // 消費SP
                    tmpStr.append(" 消費SP：");
                    tmpStr.append(cursor.getInt(4));

                    // 命中率（100％以外のとき表示）
                    if( cursor.getInt(5) != 100) {
                        tmpStr.append(" 命中率：");
                        tmpStr.append(cursor.getInt(5));
                        tmpStr.append("％");
                    }

                }else{
                    tmpStr.append(" 常時発動スキル");
                }

                tmpStr.append("\n");

                //スペル効果
                tmpStr.append(brInsert( cursor.getString(7),22));//スキル詳細
            } else {
                popAlert("データ取得エラー",
                        "menuSkillDetailReflesh\n" +
                                "データ読み込みに失敗しました。\n" +
                                "大変申し訳ありませんが、\n" +
                                "アプリを再起動してください。");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Restores the floor headline and detaches what menuSkillListOpen created, including buttonOk.
     */
    private void menuSkillListClose() {
        // クエストへ戻る
        String name = questName + "-第" + userQuestFloor + "階層";
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen(name, false);

        // ユニットイラスト
        unitDetailIcon.detachSelf();

        // ステータスウィンドウ
        statusBox.detachSelf();
        infoText1.detachSelf();

        for (int i = 0; i < buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        // ページ戻るボタン
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);

        // ページ進むボタン
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        // ボタン表示
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
    }

    /**
     * Returns an empty string for an unknown id; isAttr prefixes the attribute label from
     * attrs[attr − 10].
     */
    private String getSkName(int SkId, boolean isAttr) {
        String name = "";
        Cursor cursor = null;
        String sql = "SELECT m.name, m.attr FROM skill_m m WHERE m.skill_id=" + SkId;
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                if(isAttr) {
                    name = "[" + attrs[cursor.getInt(1)-10] + "]" + name;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }
	
	
	//スキル性質解析（単位の付加）
	private void skillParDispley(int skillSeq){
		// Appends a unit after the power for listed effect codes: ％ for most of them and 回 for
		// 500002 and 500003; 1000002, 1000006 and unlisted codes add nothing. E.g. 1000005 lies in
		// 1000001..1000011 and gets ％.
		logD("DungeonScene_skillParDispley："+skillSeq);
		
		if(skillSeq != 1000002 && skillSeq != 1000006){
			if(1000000 < skillSeq && skillSeq <=1000011) 				
				tmpStr.append("％");
		    else if(skillSeq==500021 
		    		|| skillSeq==200022 
		    		|| skillSeq==500001) 	
		    	tmpStr.append("％");

		    else if(skillSeq==500011
		    		|| skillSeq==500005)
		    	tmpStr.append("％");
		    else if(skillSeq==200002) 
		    	tmpStr.append("％");
		    else if(skillSeq==200003) 
	    		tmpStr.append("％");
		    else if(skillSeq==200004) 
	    		tmpStr.append("％");
		    else if(skillSeq==200031) 
	    		tmpStr.append("％");
		    else if(skillSeq==500004) 
	    		tmpStr.append("％");
		    else if(skillSeq==500006) 
	    		tmpStr.append("％");
		    else if(skillSeq==500007) 
	    		tmpStr.append("％");
		    

	    	else if(skillSeq==500002
	    			|| skillSeq==500003) 
	    		tmpStr.append("回");

		    else if(skillSeq==17 
		    		|| skillSeq==18 
		    		|| skillSeq==27 
		    		|| skillSeq==40 
		    		|| skillSeq==41 
		    		|| skillSeq==43 
		    		|| skillSeq==44 
		    		|| skillSeq==45
		    		|| skillSeq==46
		    		|| skillSeq==47
		    		|| skillSeq==48
		    		|| skillSeq==49 
		    		|| skillSeq==51
		    		|| skillSeq==52 
		    		|| skillSeq==53 
		    		|| skillSeq==54
		    		|| skillSeq==55 
		    		|| skillSeq==56 
		    		|| skillSeq==57 
		    		|| skillSeq==58
		    		|| skillSeq==59 
		    		|| skillSeq==61 
		    		|| skillSeq==62 
		    		|| skillSeq==63
		    		|| skillSeq==64 
		    		|| skillSeq==65 
		    		|| skillSeq==67 
		    		|| skillSeq==68
		    		|| skillSeq==69
		    		|| skillSeq==70
		    		|| skillSeq==71
		    		|| skillSeq==72 
		    		|| skillSeq==73
		    		|| skillSeq==74
		    		|| skillSeq==78
		    		|| skillSeq==79 
		    		|| skillSeq==301000 
		    		|| skillSeq==302000 
		    		|| skillSeq==303000
		    		|| skillSeq==304000
		    		|| skillSeq==305000
		    		|| skillSeq==306000
		    		|| skillSeq==307000
		    		|| skillSeq==308000
		    		|| skillSeq==309000
		    		|| skillSeq==401000
		    		|| skillSeq==402000
		    		|| skillSeq==403000
		    		|| skillSeq==404000
		    		|| skillSeq==405000
		    		|| skillSeq==406000
		    		|| skillSeq==407000
		    		|| skillSeq==408000
		    		|| skillSeq==409000
		    		|| skillSeq==100004
		    		)
		    	tmpStr.append("％");//％

		    
		}
	    
	     
	}

	
	
	
	//アイテム詳細表示
	private void menuItemDetailOpen(int mode){
		// mode is passed as the item id to itemDescriptionOpen with display mode 0, which draws
		// the text and the use, protect, trash and close buttons; mode 1 adds the all-AP button
		// tagged 20000000.
		attachChild(informationBox);
		informationBoxFlg=true;
		itemDescriptionOpen(mode, 0);
		
		if(mode==1){
			//いっかつAP
			buttonEtc3Open("button/allAp.png", "button/allApP.png", 0,350, 20000000);
		}else{
			//掲示をクリア
			buttonEtc3Open("button/clear.png", "button/clear.png", 0,0, NG_TAG);
		}
		
		
		menuItemDetailOpenFlg=true;
		
	}
	//アイテム詳細クローズ
	private void menuItemDetailClose(){
		
		// Detaches all five buttons, so each must have been created by the last open.
		informationBox.detachSelf();
		infoText1.detachSelf();
       	buttonOk.detachSelf();//ボタンＯＫ
       	unregisterTouchArea(buttonOk);
       	buttonEtc1.detachSelf();//ボタンその他1
       	unregisterTouchArea(buttonEtc1);
       	buttonEtc2.detachSelf();//ボタンその他2
       	unregisterTouchArea(buttonEtc2);
       	buttonEtc3.detachSelf();//ボタンその他3
       	unregisterTouchArea(buttonEtc3);
       	buttonNg.detachSelf();//ボタンＮＧ
       	unregisterTouchArea(buttonNg);
       	
       	menuItemDetailOpenFlg=false;
		
	}
	
	
	//編成確認オープン
	private void menuPartyOpen(){
		// Lists party partyNo in sort order in two columns of four (x 0 then 270, y from 130 in
		// steps of 130). listPageParty 1 shows three equipment buttons and a status button per
		// unit, 2 level, HP and VP text, 3 attack, defense and speed.
		try{
			
			
			
			menuMode=MENU_MODE_PARTY_EQUIP;
			headlineBox.detachSelf();//見出し四角とテキスト
	       	headlineBoxText.detachSelf();
	       	headlineBoxOpen("装備変更",false);	
	       			
			//登録キャラクター
	       			
			String sqlStr="SELECT u.user_unit_id, u.unit_id, "
				+"u.name, u.max_lv, u.lv, u.hp, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, p.equip_1, p.equip_2, p.equip_3,u.etc_2 " 
				+"FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
				+"LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id "
				+"WHERE p.party_no = "+partyNo+" ORDER BY p.sort_no ASC";
			logD(sqlStr);
		    Cursor c = null;
		    int i=0;//ボタン数カウント用
		    int i2=0;//ボタン数カウント用
		    
		    try {
		        c = db.rawQuery(sqlStr, null);
		    	int tmpPosX=0;
		    	int tmpPosY=130;
		    	String element="";
		    	
		        while(c.moveToNext()){
		        	//キャラA,B画像
		        	int k=c.getInt(1);
		        	element="kodama_s/"+k+".png";
		        	
		        	
			        	
			        	iconList.add(i, getBaseActivity().getResourceUtil().getSprite("button/party/buttonUnit.png"));
			        	iconList.get(i).setPosition(tmpPosX, tmpPosY);
			        	attachChild(iconList.get(i));
			        	
			        	shadowList.add(i,getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
					    shadowList.get(i).setPosition(tmpPosX+20, tmpPosY+82);
					    attachChild(shadowList.get(i));
					    
					    buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite(element, element));
					    buttonList.get(i).setPosition(tmpPosX+24, tmpPosY+36);
					    // The portrait itself is inert; its NG_TAG makes a tap play only the
					    // cancel sound.
					    buttonList.get(i).setTag(NG_TAG);//サウンドなし
					    buttonList.get(i).setOnClickListener(this);
					    attachChild(buttonList.get(i));
						registerTouchArea(buttonList.get(i));
						
						attrList1.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(10)+".png"));
			        	attrList2.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(11)+".png"));
			        	
			        	Sprite s=attrList1.get(i);
			        	s.setPosition(tmpPosX+17, tmpPosY+12);
			        	s=attrList2.get(i);
			        	s.setPosition(tmpPosX+41, tmpPosY+12);
			        	attachChild(attrList1.get(i));
			        	attachChild(attrList2.get(i));
			        	
				        tmpStr.setLength(0); 
				        	
				        if(listPageParty==2){
				        	//キャラクター情報
				        	if(k != 0){
				        		tmpStr.append("\nLv.").append(c.getInt(4))
				        			.append("／").append(c.getInt(3))
				        			.append("\nＨＰ:").append(c.getInt(5))
				        			.append("\nＶＰ:").append(c.getInt(6));
				        	}
				        }else if(listPageParty==3){
				        	//キャラクター情報
				        	if(k != 0){
				        		tmpStr.append("\n攻:").append(c.getInt(7))
				        			.append("\n防:").append(c.getInt(8))
				        			.append("\n速:").append(c.getInt(9));
				        	}               	
				        	
				        }else if(listPageParty==1){
				        	//装備
				        	for(int j=0;j<3;j++){
				        		// Equipment id 0 shows the empty slot image item/0b.png.
				        		int l2=c.getInt(12+j);
				        		
				        		if(l2==0){
				        			equipButtonList.add(i2,getBaseActivity().getResourceUtil().getButtonSprite("item/0b.png",
					        				"item/0b.png"));
				        		}else{
				        			equipButtonList.add(i2,getBaseActivity().getResourceUtil().getButtonSprite("item/"+l2+".png",
					        				"item/"+l2+".png"));
				        		}
				        		equipButtonList.get(i2).setPosition(tmpPosX+114+50*j, tmpPosY+78);
				        		equipButtonList.get(i2).setScale(2.0f);
				        		if(k==0){
				        			//サウンドなし
				        			equipButtonList.get(i2).setTag(NG_TAG);
				        		}else{
				        			// e.g. the second unit's third slot is 20000000 + 20 + 3 =
				        			// 20000023.
				        			equipButtonList.get(i2).setTag(20000000+((i+1)*10)+(j+1));
				        		}
				        		equipButtonList.get(i2).setOnClickListener(this);
				        		attachChild(equipButtonList.get(i2));
				        		registerTouchArea(equipButtonList.get(i2));
				        		i2++;
				        		
				    		}
				        	//ステータス
				        	equipButtonList.add(i2,getBaseActivity().getResourceUtil().getButtonSprite("common/status.png",
			        				"common/status.png"));
				        	equipButtonList.get(i2).setPosition(tmpPosX+102, tmpPosY+10);
				        	if(k==0){
			        			//サウンドなし
			        			equipButtonList.get(i2).setTag(NG_TAG);
			        		}else{
			        			// Status button tag 30000000 plus user_unit_id opens the unit
			        			// detail.
			        			equipButtonList.get(i2).setTag(30000000+c.getInt(0));
			        		}
				        	equipButtonList.get(i2).setOnClickListener(this);
				    		attachChild(equipButtonList.get(i2));
				    		registerTouchArea(equipButtonList.get(i2));
				    		i2++;
				    		
				        }
				        
				        statusText[i]=new Text(tmpPosX+110, tmpPosY-6, this.fontBlack, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT),
				        		getBaseActivity().getVertexBufferObjectManager());
				        attachChild(statusText[i]);
		        	
		        	i++;
		        	
		    		
		    		// After the fourth unit the column moves to x 270 and y restarts at 130.
		    		if(i==4){
		    			tmpPosX=270;//位置左・右に列変更
		    			tmpPosY=130;
		    		}else{
		    			tmpPosY+=130;//位置上・下に行変更
		    		}
		        }
		        
		    } finally {
		        if (c != null) { c.close(); }
		    }
			
			// Counts for menuPartyClose.
			buttonNum=i;
			buttonNum2=i2;
				
			//閉じる
			buttonOkOpen("button/close.png", "button/close.png", 170, 678, 1000);
			
		    
		}catch(Throwable thrown){
			throw rethrow$(thrown);
		}
	}
	//編成確認クローズ
	private void menuPartyClose(){
		// Puts the floor headline back and detaches the entries menuPartyOpen created.
		headlineBox.detachSelf();//見出し四角とテキスト
		headlineBoxText.detachSelf();
		
		String name = "";
		name = questName+"-第"+userQuestFloor+"階層";

		headlineBoxOpen(name,false);
		for(int i=0;i<buttonNum;i++){
			iconList.get(i).detachSelf();
			shadowList.get(i).detachSelf();
			attrList1.get(i).detachSelf();
			attrList2.get(i).detachSelf();
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			statusText[i].detachSelf();
		}
		for(int i2=0;i2<buttonNum2;i2++){
			equipButtonList.get(i2).detachSelf();
			unregisterTouchArea(equipButtonList.get(i2));
		}
       	
       	buttonOk.detachSelf();//ボタンＯＫ
       	unregisterTouchArea(buttonOk);
	}
	//パーティオープン DB
	private void menuPartyChangeOpen(){
		// Counts candidate units (etc_1 not 999, optionally non-zero, optionally of the chosen
		// attribute) for pages of 30, reads the party to grey out its members, then lists one page
		// sorted by sortGetString, six per row.
		menuMode=MENU_MODE_PARTY_CHANGE;
		listPageReplaceMax=1;//置換え用最大ページ数
		
		
		//DB所持キャラ数格納用
		String sqlStr="SELECT count(u.user_unit_id) FROM user_unit_t u WHERE u.etc_1<>999";
		if(unitRefineList==2){
			sqlStr +=" AND u.etc_1<>0";
		}
		// The attribute filter of the list below counts too.
		String[] attrArgs=null;
		if(attrRefineParty!=99){
			sqlStr +=" AND u.unit_id IN (SELECT unit_id FROM unit_m WHERE attr1=? OR attr2=?)";
			attrArgs=new String[] {String.valueOf(attrRefineParty), String.valueOf(attrRefineParty)};
		}
        
		logD(sqlStr);
		Cursor c = null;
	    try {
	        c = db.rawQuery(sqlStr, attrArgs);
	        if (c.moveToFirst()) {
	            // Pages = ceil(count/30); e.g. 61 units give 3 pages, and with no candidates the
	            // clamp below leaves the page at 0.
	            float max=c.getInt(0);
	            max=max/30;
	            listPageReplaceMax=(int)Math.ceil(max);//切り上げ
	        }
	    } finally {
	        if (c != null) { c.close(); }
	    }
	    
	    //【ページの処理】///////////////////////////////////////////////////////////////
		if(listPageReplace<=0){
			listPageReplace=1;
		}
		if(listPageReplaceMax<listPageReplace){
			listPageReplace=listPageReplaceMax;	
		}
        //【END ページの処理】//////////////////////////////////////////////////////////////	  
	    
	    
	    
		headlineBox.detachSelf();//見出し四角とテキスト
       	headlineBoxText.detachSelf();
       	headlineBoxOpen("編成入替（"+listPageReplace+"／"+listPageReplaceMax+"）",false);
       			
       	//登録キャラクター
		int[] partyChara=new int[8];
		sqlStr="SELECT p.user_unit_id, p.sort_no, u.unit_id FROM user_party_t p "
			+"LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
			+"WHERE p.party_no="+partyNo;

		c = null;
	    try {
	        c = db.rawQuery(sqlStr, null);
	        int i=0;//ボタン数カウント用
	        while (c.moveToNext()) {
	        	partyChara[i]=c.getInt(0);
	            i++;
	        	// At most 8 party slots are read into partyChara.
	        	if (8<=i) { break;  }
	        }
	    } finally {
	        if (c != null) { c.close(); }
	    }
		
	    String sqlStr2="SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1,u.etc_2 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
	    if(unitRefineList==2){
	    	sqlStr2 +=" AND u.etc_1<>0";
	    }
		//絞込み
		if(attrRefineParty!=99)
			sqlStr2 +=" AND (m.attr1="+attrRefineParty+" OR m.attr2="+attrRefineParty+")";
		sqlStr2 +=" ORDER BY "+sortGetString()+" LIMIT " + (listPageReplace-1)*30 + ", 30";
		logD(sqlStr2);
	    
		int i=0;//ボタン数カウント用
		try {
	        c = db.rawQuery(sqlStr2, null);
	    	int tmpPosX=30;
	    	int tmpPosY=136;
	    	String sort="";
	        while(c.moveToNext()){
	        	int k = c.getInt(1);
	        	int lv = c.getInt(2);
	        	
	        	int j = c.getInt(0);
	        	int l = c.getInt(11);
	        	int m = c.getInt(12);
	        	
	        	String element = "kodama_s/" + k + ".png";
	        	
	        	
	            
	            //配置ボタン
		        shadowList.add(i,getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
				shadowList.get(i).setPosition(tmpPosX-4, tmpPosY+46);
				attachChild(shadowList.get(i));
        	
				
	    		buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite(element, element));
	    		buttonList.get(i).setPosition(tmpPosX, tmpPosY);
	    		// A unit with non-zero etc_2, or one already in the party, is faded to 0.2 and
	    		// tagged NG_TAG; others carry 10000000 plus user_unit_id.
	    		if(m != 0){
	    			buttonList.get(i).setTag(NG_TAG);
	    			buttonList.get(i).setAlpha(0.2f);
	    		}else if(j==partyChara[0] || j==partyChara[1] || j==partyChara[2] || j==partyChara[3]
	    		         || j==partyChara[4] || j==partyChara[5] || j==partyChara[6] || j==partyChara[7]){
	    			buttonList.get(i).setTag(NG_TAG);//サウンドなし
	    			buttonList.get(i).setAlpha(0.2f);
	    		}else{
	    			buttonList.get(i).setTag(10000000+j);
	    			buttonList.get(i).setAlpha(1f);
	    		}
	    		buttonList.get(i).setOnClickListener(this);
	    		attachChild(buttonList.get(i));
	    		registerTouchArea(buttonList.get(i));
	    		
		    	//属性表示//////////////////////////////////
				attrList1.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(9)+".png"));
				attrList2.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(10)+".png"));
				Sprite s=attrList1.get(i);
				s.setPosition(tmpPosX-1, tmpPosY-7);
				s=attrList2.get(i);
				s.setPosition(tmpPosX-1, tmpPosY+17);
				attachChild(attrList1.get(i));
				attachChild(attrList2.get(i));
				////////////////////////////////////
				
				//お気に入り表示//////////////////////////////////
				favoriteList.add(i,getBaseActivity().getResourceUtil().getSprite("common/favorite"+l+".png"));
				favoriteList.get(i).setPosition(tmpPosX+44, tmpPosY-3);
				attachChild(favoriteList.get(i));
				////////////////////////////////////
				
				//状態表示//////////////////////////////////
				if(m==1){
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/faint.png"));	
				}else if(m==2){
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/out.png"));	
				}else if(j==partyChara[0] || j==partyChara[1] || j==partyChara[2] || j==partyChara[3]
		    	         || j==partyChara[4] || j==partyChara[5] || j==partyChara[6] || j==partyChara[7]){
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/organize.png"));	
				}else{
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/clear.png"));	
				}
				statusList.get(i).setPosition(tmpPosX+18, tmpPosY);
				attachChild(statusList.get(i));
				////////////////////////////////////
	    		
	    		if(k==0){
	    			// The number under each unit follows the sort: level for sorts 1..3, then max
	    			// level, HP, attack, defense and speed for 4..8.
	    			sort="";
	            }else if(sortUnitList<=3){
	            	sort=String.valueOf(lv);
	            }else if(sortUnitList==4){
	            	sort=String.valueOf(c.getInt(4));
	            }else if(sortUnitList==5){
	            	sort=String.valueOf(c.getInt(3));
	            }else if(sortUnitList==6){
	            	sort=String.valueOf(c.getInt(6));
	            }else if(sortUnitList==7){
	            	sort=String.valueOf(c.getInt(7));
	            }else if(sortUnitList==8){
	            	sort=String.valueOf(c.getInt(8));
	            }
				
				
				statusText[i]=new Text(tmpPosX, 0, bitmapFontS,
						sort,
						new TextOptions(HorizontalAlign.LEFT),  getBaseActivity().getVertexBufferObjectManager());

				// Centres the number in a 64-pixel cell, e.g. width 20 moves it right by 22.
				statusText[i].setPosition(statusText[i].getX()+(64-statusText[i].getWidth())/2, tmpPosY+44);
				attachChild(statusText[i]);
				
	    		
	    		//次の位置へ////////////////////////////////////////////////////////
	    		tmpPosX+=80;
	    		// Columns at x 30, 110, 190, 270, 350, 430; the next would be 510, so the row
	    		// wraps 80 lower.
	    		if(460<=tmpPosX){
	    			tmpPosX=30;
	    			tmpPosY+=80;
	    		}
	    		
	    		i++;
	        }
		} finally {
	        if (c != null) { c.close(); }
	    }
	        // Count for menuPartyChangeClose.
	        buttonNum=i;
		
		//閉じる
		buttonNgOpen("button/close.png", "button/closeP.png", 170, 644, 2000);
   		
		//一覧ソート／////////////////////////////////////////////////
		buttonEtc1Open("button/sort/sort"+sortUnitList+".png", "button/sort/sort"+sortUnitList+"P.png", 430, 68, BUTTON_SORT);
		//お気に入りフィルタ
		if(unitRefineList==1){
			// The filter button image shows the current unitRefineList and carries tag 1000, which
			// onClick uses to switch it.
			buttonEtc2Open("button/sort/refineAll.png", "button/sort/refineAllP.png", 300, 68, 1000);//絞り込みオープン
		}else if(unitRefineList==2){
			buttonEtc2Open("button/sort/refineFavorite.png", "button/sort/refineFavoriteP.png", 300, 68, 1000);//絞り込みオープン
		}
		//属性
		buttonEtc3Open("attr/"+attrRefineParty+".png", "attr/"+attrRefineParty+".png", 240, 68, BUTTON_ATTR_REFINE);
		
		
		
		arrowOpen(BUTTON_LEFT, 644, false);//矢印ボタン左
		
   		arrowOpen(BUTTON_RIGHT, 644, true);//矢印ボタン右
   		
		
	}
	//パーティクローズ
	private void menuPartyChangeClose(){
		
		
		// Puts the floor headline back and detaches every entry and button menuPartyChangeOpen
		// created.
		headlineBox.detachSelf();//見出し
       	headlineBoxText.detachSelf();
       	
       	String name = "";
		name = questName+"-第"+userQuestFloor+"階層";

		headlineBoxOpen(name,false);
		
		for(int i=0;i<buttonNum;i++){
			shadowList.get(i).detachSelf();
			attrList1.get(i).detachSelf();
			attrList2.get(i).detachSelf();
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			statusList.get(i).detachSelf();
			statusText[i].detachSelf();
			favoriteList.get(i).detachSelf();
		}
		
		//矢印ボタン/////////////////////////////////////////////////
		buttonArrowL.detachSelf();
       	unregisterTouchArea(buttonArrowL);
       	buttonArrowR.detachSelf();
       	unregisterTouchArea(buttonArrowR);
       	
       	
		
		//キャンセル/////////////////////////////////////////////////
		buttonNg.detachSelf();
       	unregisterTouchArea(buttonNg);
       	
       	//一覧ソート///////////////////////////////////////////////
		buttonEtc1.detachSelf();
       	unregisterTouchArea(buttonEtc1);
       	//お気に入りフィルタ////////////////////////////////////////
		buttonEtc2.detachSelf();
		unregisterTouchArea(buttonEtc2);
       	
       	//属性
		buttonEtc3.detachSelf();
		unregisterTouchArea(buttonEtc3);
		
			
	}
	
	
	//パーティチェンジ実行
	private void partyChangeExe(int partyChara){
		// Puts unit partyChara into slot partySortNo of party partyNo. If partyChara already sits
		// in another slot of that party, that slot receives the replaced unit, so the two swap;
		// partyChara 0 empties the slot and clears its three equipment columns. The replaced unit
		// gets etc_2 = 1 first, and all updates share one transaction.
		logD("DungeonScene_partyChangeExe_"+partyChara);
		//関連するDB：user_unit_t, user_party_t
		//変更先、登録されたキャラ
		int partyCharaBefore = 0;
		
		//選択位置キャラ特定
		String sqlStr2 ="SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no="
			+partyNo +" AND p.sort_no=" +partySortNo;
		logD(sqlStr2);
	    Cursor c = null;
	    try {
	        c = db.rawQuery(sqlStr2, null);
	        if(c.moveToFirst()){
	        	partyCharaBefore = c.getInt(0);
	        }
	        	        
	    } finally {
	        if (c != null) { c.close(); }
	    }
		
		
		db.beginTransaction();
		try{
			//選択位置に登録されていたユニットの状態を適正に
			if(partyCharaBefore!=0){
				String sqlStr = "UPDATE user_unit_t SET etc_2=1 WHERE party_no="+partyNo+" AND user_unit_id="+partyCharaBefore;
				db.execSQL(sqlStr);
			}
			
			//チェンジ先ユニットは入替先へ
			if(partyChara!=0){
				//選択位置のキャラを入れ替え変更
				String sqlStr = "UPDATE user_party_t SET user_unit_id="+partyCharaBefore+" WHERE party_no="+partyNo
					+" AND user_unit_id="+partyChara;
				db.execSQL(sqlStr);
			}
			
			
			String sqlStr;
			//入替先	
			if(partyChara==0){
				//入れ替え実行
				//装備全て取外し
				sqlStr = "UPDATE user_party_t SET user_unit_id="+partyChara+", equip_1=0, equip_2=0, equip_3=0 WHERE party_no="
					+partyNo+" AND sort_no="+partySortNo;
			}else{
				//キャラ変更
				sqlStr = "UPDATE user_party_t SET user_unit_id="+partyChara+" WHERE party_no="
					+partyNo+" AND sort_no="+partySortNo;
			}
			db.execSQL(sqlStr);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		
		
		// Closing the list and opening the party screen shows the new line-up.
		menuPartyChangeClose();
		menuPartyOpen();
		
		
	}

    /**
     * アラートポップアップ
     * @param title
     * @param message
     */
    public void popAlert(
        String title, 
        String message
    ) {
        // Creates a new information sprite at y 20 and puts the text into infoText1, replacing
        // that field's reference.
        logD("DungeonScene_popAlert:"+title);
        // インフォメーションスプライト
        final Sprite info = getBaseActivity().getResourceUtil().getSprite(
            "bg/information.png");
        placeToCenterX(info, 20);
        this.attachChild(info);

        // テキスト枠作成
        infoText1 = new Text(50, 50, this.fontWhite,
            "■"+title+"\n"+message,
            new TextOptions(HorizontalAlign.LEFT),
            this.getBaseActivity().getVertexBufferObjectManager()
        );
        this.attachChild(infoText1);

        infoText1Flg = true;
    }
    
    /**
     * setX 0 centres the button at height setY; any other value is used as the x position. The new
     * sprite replaces buttonOk, so the previous one must already be detached and unregistered.
     */
    private void buttonOkOpen(String imgName, String imgName2,int setX,int setY,int setTag) {
        // OKボタンの設定
        buttonOk = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonOk,setY);
        }else {
            buttonOk.setPosition(setX, setY);
        }
        buttonOk.setTag(setTag);
        buttonOk.setOnClickListener(this);

        this.attachChild(buttonOk);
        this.registerTouchArea(buttonOk);
        buttonOkFlg = true;
    }
    /**
     * Same rules as buttonOkOpen, for buttonNg.
     */
    private void buttonNgOpen(String imgName, String imgName2,int setX,int setY,int setTag) {
        // NGボタンの設定
        buttonNg = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonNg,setY);
        }else {
            buttonNg.setPosition(setX, setY);
        }
        buttonNg.setTag(setTag);
        buttonNg.setOnClickListener(this);

        this.attachChild(buttonNg);
        this.registerTouchArea(buttonNg);
        buttonNgFlg = true;
    }
    /**
     * Same rules as buttonOkOpen, for buttonEtc1.
     */
    private void buttonEtc1Open(String imgName, String imgName2,int setX,int setY,int setTag) {
        // ボタンの設定
        buttonEtc1 = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonEtc1,setY);
        }else {
            buttonEtc1.setPosition(setX, setY);
        }
        buttonEtc1.setTag(setTag);
        buttonEtc1.setOnClickListener(this);

        this.attachChild(buttonEtc1);
        this.registerTouchArea(buttonEtc1);
        buttonEtc1Flg = true;
    }
    /**
     * Same rules as buttonOkOpen, for buttonEtc2.
     */
    private void buttonEtc2Open(String imgName, String imgName2,int setX,int setY,int setTag) {
        // ボタンの設定
        buttonEtc2 = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonEtc2,setY);
        }else {
            buttonEtc2.setPosition(setX, setY);
        }
        buttonEtc2.setTag(setTag);
        buttonEtc2.setOnClickListener(this);

        this.attachChild(buttonEtc2);
        this.registerTouchArea(buttonEtc2);
        buttonEtc2Flg = true;
    }
    /**
     * Same rules as buttonOkOpen, for buttonEtc3.
     */
    private void buttonEtc3Open(String imgName, String imgName2,int setX,int setY,int setTag) {
        // ボタンの設定
        buttonEtc3 = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonEtc3,setY);
        }else {
            buttonEtc3.setPosition(setX, setY);
        }
        buttonEtc3.setTag(setTag);
        buttonEtc3.setOnClickListener(this);

        this.attachChild(buttonEtc3);
        this.registerTouchArea(buttonEtc3);
        buttonEtc3Flg = true;
    }

    /**
     * 霊力表示用の文字列を取得する
     * @return AP文字列
     */
    private String getApStr() {
        // Builds e.g. "霊力.2500/5000" in the reused setStr buffer.
        setStr.setLength(0);
        setStr.append("霊力.");
        setStr.append(userAp);
        setStr.append("/");
        setStr.append(userMaxAp);

        return setStr.toString();
    }

    /**
     * 全部のフラグをFALSEに
     */
    private void allFlgReset() {
        // Clears the overlay flags; menuMode and battleStandbyFlg are left unchanged.
        menuSortListFlg = false;
        menuAttrListFlg = false;
        menuQuestStopConfirmFlg = false;
        menuItemDetailOpenFlg = false;
        menuTutorialOpenFlg = false;
        menuUnitItemConfirmOpenFlg = false;
        menuEquipListOpenFlg = false;
        menuSkillListOpenFlg = false;
        menuStatusListOpenFlg = false;
        confirmBoxOpenFlg = false;
    }

    /**
     * ヘッドラインボックス設定
     * @param titleStr  表題文字列
     * @param openAnime アニメーションを行うかどうか
     */
    private void headlineBoxOpen(String titleStr,boolean openAnime) {
        // タイトルスプライト作成
        headlineBox = getBaseActivity().getResourceUtil().getSprite(
            "common/headlineBox.png");

        // With animation the box starts 540 to the left and slides to 0 over 0.4 s while the text
        // keeps its 16-pixel indent.
        if(openAnime) {
            headlineBox.setPosition(-540, HEADLINE_Y);
            headlineBoxText = new Text(-524, HEADLINE_TEXT_Y, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }else {
            headlineBox.setPosition(0, HEADLINE_Y);
            headlineBoxText = new Text(16, HEADLINE_TEXT_Y, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }
         
        this.attachChild(headlineBox);
        this.attachChild(headlineBoxText);
        headlineBoxFlg = true;

        if(openAnime) {
            // ヘッドラインボックスモデファイア設定
            headlineBox.registerEntityModifier(new MoveModifier(0.4f, -540, 0, HEADLINE_Y, HEADLINE_Y));
            headlineBoxText.registerEntityModifier(new MoveModifier(0.4f, -524, 16, HEADLINE_TEXT_Y, HEADLINE_TEXT_Y));
        }

    }

    /**
     * タイトルボックス設定
     * @param titleStr  表題文字列
     * @param openAnime アニメーションを行うかどうか
     */
    private void titleBoxOpen(String titleStr,boolean openAnime) {
        // Same layout rules as headlineBoxOpen, at TITLE_Y with a 38-pixel text indent.
        titleBox = getBaseActivity().getResourceUtil().getSprite(
            "common/TitleBox.png");

        if(openAnime) {
            // タイトルボックス設定
            titleBox.setPosition(-540, TITLE_Y);
            titleBoxText = new Text(-502, TITLE_TEXT_Y, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }else {
            // タイトルボックス設定
            titleBox.setPosition(0, TITLE_Y);
            titleBoxText = new Text(38, TITLE_TEXT_Y, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }

        this.attachChild(titleBox);
        this.attachChild(titleBoxText);
        titleBoxFlg = true;

        if(openAnime) {
            // タイトルボックス時設定
            titleBox.registerEntityModifier(new MoveModifier(0.4f, -540, 0, TITLE_Y, TITLE_Y));
            titleBoxText.registerEntityModifier(new MoveModifier(0.4f, -502, 38, TITLE_TEXT_Y, TITLE_TEXT_Y));
        }
            
    }

    /**
     * 矢印オープン
     */
    private void arrowOpen(int selectTag,int setY,boolean rightArrowFlg) {
        // selectTag lets the same arrows act as page buttons (BUTTON_LEFT/RIGHT) or unit switches
        // (1011/1012); the right arrow sits at x 468, the left at x 8.
        if(rightArrowFlg) {
            // 右矢印設定
            buttonArrowR = getBaseActivity().getResourceUtil().getButtonSprite(
                "button/arrow/arrowR.png", "button/arrow/arrowRP.png");
            buttonArrowR.setPosition(468, setY);
            buttonArrowR.setTag(selectTag);
            buttonArrowR.setOnClickListener(this);
            this.attachChild(buttonArrowR);
            this.registerTouchArea(buttonArrowR);
            buttonArrowRFlg = true;
        }else {
        // 左矢印設定
        buttonArrowL = getBaseActivity().getResourceUtil().getButtonSprite(
            "button/arrow/arrowL.png", "button/arrow/arrowLP.png");
        buttonArrowL.setPosition(8, setY);
        buttonArrowL.setTag(selectTag);
        buttonArrowL.setOnClickListener(this);
        this.attachChild(buttonArrowL);
        this.registerTouchArea(buttonArrowL);
        buttonArrowLFlg = true;
        }
    }

    /**
     *  属性リスト表示
     */
    private void attrListOpen() {
        // カーテン作成
        cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity()
                .getVertexBufferObjectManager());
        // A 60% black curtain covers the screen, and the list buttons and arrows are unregistered
        // from touch.
        cartain.setColor(0, 0, 0);
        cartain.setAlpha(0.6f);
        this.attachChild(cartain);

        // x location
        int locationX = 76;
        // リスト１つ分のＹ座標
        int locationY = 130;
        int temp = 0;

        // 有効エンティティの一時削除
        for(int i = 0; i < buttonNum; i++) {
            this.unregisterTouchArea(buttonList.get(i));
            this.unregisterTouchArea(buttonArrowL);
            this.unregisterTouchArea(buttonArrowR);
        }
        
        // 画像リストの設定（11～28の次は99）
        for(int i = 11; i <= 29; i++) {
            // Codes 11..28 then 99, 19 buttons, six per row 68 apart from 76,130; e.g. the
            // seventh, code 17, starts the second row at y 198.
            if(i == 29) i = 99;
            buttonAttrList.add(temp, getBaseActivity()
                .getResourceUtil().getButtonSprite("attr/"+i+".png"
                , "attr/"+i+".png"));

            buttonAttrList.get(temp).setPosition(locationX, locationY);
            // onClick subtracts SORT_TAG2 to pass the code to attrChange.
            buttonAttrList.get(temp).setTag(SORT_TAG2+i);
            locationX=locationX+68;

             // ボタンの登録
             buttonAttrList.get(temp).setOnClickListener(this);
             this.attachChild(buttonAttrList.get(temp));
             this.registerTouchArea(buttonAttrList.get(temp));

             // 6個ごとに改行
             temp++;
             if(temp % 6 == 0 ){
                     locationY=locationY+68;
                     locationX=76;
             }
        }
        // フラグ切り替え
        menuAttrListFlg = true;
    }

    /**
     * 属性リスト閉じる
     */
    private void attrListClose() {
        // リストスプライトを解除
        cartain.detachSelf();
        {
            // Indexes 0..18 are the newest 19 buttons because attrListOpen inserts at the front.
            for(int i = 0; i <= 18; i++) {
                buttonAttrList.get(i).detachSelf();
                this.unregisterTouchArea(buttonAttrList.get(i));
            }
        }

        menuAttrListFlg = false;
    }

    private void attrChange(
        int changeAttr
    ) {
        // The filter only applies on the party change screen, which is rebuilt with it.
        if (menuMode == MENU_MODE_PARTY_CHANGE) {
            // 属性を変更させる
            attrRefineParty = changeAttr;

            // メニューの更新
            menuPartyChangeClose();
            menuPartyChangeOpen();
        } 
    } 

    /**
     * ソートリスト表示
     */
    private void sortListOpen() {
        // カーテン作成
        cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity()
                .getVertexBufferObjectManager());
        // Eight sort buttons in a column at x 430 from y 126 in steps of 58, tagged 10001..10008.
        cartain.setColor(0, 0, 0);
        cartain.setAlpha(0.6f);
        this.attachChild(cartain);
        int temp = 0;

        // 有効エンティティの一時削除
        for(int i = 0; i < buttonNum; i++) {
            unregisterTouchArea(buttonList.get(i));
            unregisterTouchArea(buttonArrowL);
            unregisterTouchArea(buttonArrowR);
        }

        // 画像リストの設定
        for(int i = 0; i < SORT_MAX_NO; i++) {
            buttonSortList.add(temp, getBaseActivity()
                .getResourceUtil().getButtonSprite("button/sort/sort"+
                    (i+1)+".png" , "button/sort/sort"+(i+1)+"P.png"));

            buttonSortList.get(temp).setPosition(430, 68 + 58 * (i+1));
            buttonSortList.get(temp).setTag(SORT_TAG1+i+1);

            // ボタンの登録
            buttonSortList.get(temp).setOnClickListener(this);
            this.attachChild(buttonSortList.get(temp));
            this.registerTouchArea(buttonSortList.get(temp));
            temp++;
        }

        buttonSortListFlg = true;

        // フラグ切り替え
        menuSortListFlg = true;
    }

    /**
     * ソートリスト閉じる
     */
    private void sortListClose() {
        // リストスプライトを解除
        cartain.detachSelf();
        {
            // Indexes 0..7 are the newest set because sortListOpen inserts at the front.
            for(int i = 0; i < SORT_MAX_NO; i++) {
                buttonSortList.get(i).detachSelf();
                unregisterTouchArea(buttonSortList.get(i));
            }
        }

        menuSortListFlg = false;
    }

    /**
     * ソート
     * @param selectSort
     */
    private void sortChange(int selectSort) {

        // ソート種別代入
        sortUnitList = selectSort;
        // Values above 8 wrap to 1; the choice is saved before the list is rebuilt.
        if(SORT_MAX_NO < sortUnitList) {
            sortUnitList = 1;
        } // 先にこれやる

        // ソート保存
        editor.putInt("sortUnitList", sortUnitList); 
        editor.commit();

        if (menuMode == MENU_MODE_PARTY_CHANGE) {
            // メニューの更新
            menuPartyChangeClose();
            menuPartyChangeOpen();
        } 
    } 

    /**
     * ソート文字列取得
     */
    private String sortGetString() {
        String setString;

        // Every order ends with a name or sort key so equal values keep a stable order; unknown
        // values fall back to etc_1 then sort_no.
        switch(sortUnitList) {
        case 1: setString = "m.kana ASC";break;
        case 2: setString = "m.attr1 ASC, u.etc_1 DESC, u.lv DESC, m.kana ASC";break;
        case 3: setString = "u.lv DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 4: setString = "u.max_lv DESC, u.etc_1 DESC, u.lv DESC, m.attr1 ASC, m.kana ASC";break;
        case 5: setString = "u.hp DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 6: setString = "u.atk DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 7: setString = "u.def DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 8: setString = "u.spd DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        default: setString = "u.etc_1 DESC, u.sort_no ASC";
        }

        return setString;
    }

    /**
     * 指定位置で文字列を改行する
     * @param string 挿入対象文字列
     * @param px 改行までの文字数
     */
    private String brInsert(String string, int px) {
        // Counts characters since the last newline and inserts a newline before the px-th one, so
        // each line holds px − 1 characters; e.g. px 22 splits 30 characters into 21 and 9.
        int num = 0;
        StringBuffer buffer = new StringBuffer(string);

        for(int i=0; i < buffer.length(); i++) {
            if(buffer.charAt(i) == '\n') num = 0;
            else {
                num++;
            }
            if(num >= px) {
                buffer = buffer.insert(i, "\n");
                num = 0;
            }
        }
        return buffer.substring(0); // 文字列（空白含む）戻す
    }

    /**
     * アイテムデータの増減
     * @param itemCode 送信アイテムID
     * @param sendNum 送信数
     * @return
     */
    private int itemSend(int itemCode,int sendNum) {
        // Adds sendNum to the stored count, flooring at 0, and returns the new count, e.g. owning
        // 2 and sending 1 gives 3; an item not yet in user_item_t is inserted as (id, sendNum, 0)
        // and sendNum is returned.
        Cursor cursor = null;
        int itemNum = sendNum;
        final StringBuilder sql = new StringBuilder();

        sql.append("SELECT u.num");
        sql.append(" FROM user_item_t u");
        sql.append(" WHERE u.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                if(0 > sendNum + cursor.getInt(0)) {
                    // 0以下になるならば0
                    itemNum = 0;
                }else {
                    itemNum = sendNum + cursor.getInt(0);
                }
                sql.setLength(0);
                sql.append("UPDATE user_item_t SET num=");
                sql.append(itemNum);
                sql.append(" WHERE item_id=");
                sql.append(itemCode);
                sql.append(";");
                this.db.execSQL(sql.toString());
            } else {
                sql.setLength(0);
                sql.append("INSERT INTO user_item_t VALUES (");
                sql.append(itemCode);
                sql.append(", ");
                sql.append(sendNum);
                sql.append(", 0);");
                this.db.execSQL(sql.toString());
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return itemNum;
    }

    /**
     * アイテムデータの増減
     * @param itemCode 送信アイテムID
     * @param sendNum 送信数
     * @return
     */
    private String itemSendSql(int itemCode,int sendNum) {
        // Builds, without running it, the UPDATE or INSERT for the same change; the new count here
        // is not floored at 0.
        Cursor cursor = null;
        String itemSql;
        final StringBuilder sql = new StringBuilder();

        sql.append("SELECT u.num");
        sql.append(" FROM user_item_t u");
        sql.append(" WHERE u.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                sql.setLength(0);
                sql.append("UPDATE user_item_t SET num=");
                sql.append(cursor.getInt(0)+sendNum);
                sql.append(" WHERE item_id=");
                sql.append(itemCode);
                sql.append(";");
                itemSql = sql.toString();
            } else {
                sql.setLength(0);
                sql.append("INSERT INTO user_item_t VALUES (");
                sql.append(itemCode);
                sql.append(", ");
                sql.append(sendNum);
                sql.append(", 0);");
                itemSql = sql.toString();
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return itemSql;
    }

    /**
     *  アイテム名の取得
     * @param itemCode アイテムコード
     * @return
     */
    private String getItemName(int itemCode) {
        // Returns an empty string when the item id has no row.
        Cursor cursor = null;
        String setItemName="";

        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT m.name");
        sql.append(" FROM item_m m");
        sql.append(" WHERE m.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                setItemName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return setItemName;
    }

    /**
     * アイテム所持数の取得
     * @param itemCode
     * @return
     */
    private int getItemNum(int itemCode) {
        // Returns 0 when the user has no row for the item.
        Cursor cursor = null;
        int setItemNum = 0;

        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT u.num");
        sql.append(" FROM user_item_t u");
        sql.append(" WHERE u.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                setItemNum  = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return setItemNum;
    }

    /**
     * Appends to tmpStr without resetting it; attrFlg adds the attribute label from attrs[attr −
     * 10] first.
     */
    private void getSkillText(int skillCode,boolean attrFlg) {
        Cursor cursor = null;

        StringBuilder sql = new StringBuilder();

        // スキルマスタから『技名,威力,効果,効果説明,属性』を取得
        sql.append("SELECT m.name, m.atk, m.code, m.text, m.attr");
        sql.append(" FROM skill_m m");
        sql.append(" WHERE m.skill_id=");
        sql.append(skillCode);

        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                // 取得したデータを代入します。
                if(attrFlg) {
                    tmpStr.append("[");
                    tmpStr.append(attrs[cursor.getInt(4)-10]);
                    tmpStr.append("] ");
                }
                tmpStr.append(cursor.getString(0));
                tmpStr.append("\n威力：");
                tmpStr.append(cursor.getInt(1));
                skillParDispley(cursor.getInt(2));
                tmpStr.append("\n");
                tmpStr.append(cursor.getString(3));
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
    }

    private void free() {
        // Drops the preferences, closes the database, stops menuUpdateHandler and clears the
        // handler fields and modifiers; it must run after the scene's last query.
        logD("DungeonScene_free_start");

        // プリファレンス
        this.pre = null;
        this.editor = null;

        db.close();

        // メニューハンドラの削除
        this.setOnSceneTouchListener(null);
        // Reset and unregistered before the field is cleared.
        menuUpdateHandler.reset();
        unregisterUpdateHandler(menuUpdateHandler);
        menuUpdateHandler = null;

        // ハンドラの解除
        commonHandler1 = null;
        commonHandler2 = null;
        commonHandler3 = null;
        commonHandler4 = null;

        mapMoveHandler1 = null;
        mapMoveHandler2 = null;
        mapMoveHandler3 = null;
        mapMoveHandler9 = null;

        battleHandler = null;
        menuHandler = null;
        nextFloorHandler = null;

        // フェードモデファイア解除
        this.clearEntityModifiers();
        logD("DungeonScene_free_end");
    }

    private void destroy() {
        // Hides the ad and posts a runnable to the update thread that releases music, sounds,
        // fonts and sprites, disposing optional ones only when their flag shows they were created,
        // then builds the scene chosen by toScene (1 MainScene, 2 MenuScene, 3 a new DungeonScene)
        // and sets and appends it. Exceptions while posting are only logged.
        adsCount = 0;
        hideAds1();
        try {
            getBaseActivity().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    //インスタンス破棄
                    KeyListenScene scene = null;

                    logD("DungeonScene_destroy_bgm");
                    if (bgm != null) {
                        bgm.release();
                        bgm = null;
                    }

                    tmpStr = null;
                    setStr = null;
                    messageStr = null;
                    eType.clear();
                    eType = null;

                    logD("DungeonScene_destroy_sound");
                    // Sounds are released here, so soundChange and play() must not run after this.
                    buttonPressedSound.release();
                    buttonPressedSound = null;
                    buttonCanceledSound.release();
                    buttonCanceledSound = null;
                    StartPressedSound.release();
                    StartPressedSound = null;
                    pageMoveSound.release();
                    pageMoveSound = null;
                    itemUseSound.release();
                    itemUseSound = null;
                    unitGrowSound.release();
                    unitGrowSound = null;

                    logD("DungeonScene_destroy_font");
                    droidFontTexture1.unload();
                    droidFontTexture1 = null;
                    droidFontTexture2.unload();
                    droidFontTexture2 = null;
                    bitmapFontS.unload();
                    bitmapFontS.unloadTextures();
                    bitmapFontS = null;
                    fontBlack.unload();
                    fontBlack = null;
                    fontWhite.unload();
                    fontWhite = null;

                    logD("DungeonScene_destroy_object");
                    bgImg.dispose();
                    bgImg = null;
                    bgImgB.dispose();
                    bgImgB = null;
                    headerStatusBox.dispose();
                    headerStatusBox = null;
                    cartain.dispose();
                    cartain = null;
                    scrollCartain.dispose();
                    scrollCartain = null;
                    userApText.dispose();
                    userApText = null;
                    moneyText.dispose();
                    moneyText = null;
                    moneyImg.dispose();
                    moneyImg = null;
                    userApVar.dispose();
                    userApVar = null;
                    unitIcon.dispose();
                    unitIcon = null;
                    itemIcon.dispose();
                    itemIcon = null;
                    goalIcon.dispose();
                    goalIcon = null;
                    enemyIcon.dispose();
                    enemyIcon = null;
                    bossIcon.dispose();
                    bossIcon = null;
                    nextFloorButton.dispose();
                    nextFloorButton = null;
                    battleButton.dispose();
                    battleButton = null;
                    nowTip.dispose();
                    nowTip = null;
                    goalTip.dispose();
                    goalTip = null;
                    miniMapBg.dispose();
                    miniMapBg = null;
                    messageBox.dispose();
                    messageBox = null;
                    if (buttonOkFlg) buttonOk.dispose();
                    buttonOk = null;
                    if (buttonNgFlg) buttonNg.dispose();
                    buttonNg = null;
                    if (buttonEtc1Flg) buttonEtc1.dispose();
                    buttonEtc1 = null;
                    if (buttonEtc2Flg) buttonEtc2.dispose();
                    buttonEtc2 = null;
                    if (buttonEtc3Flg) buttonEtc3.dispose();
                    buttonEtc3 = null;
                    if (unitDetailIconFlg) unitDetailIcon.dispose();
                    unitDetailIcon = null;
                    if (attrImgFlg) attrImg1.dispose();
                    attrImg1 = null;
                    if (buttonArrowLFlg) buttonArrowL.dispose();
                    buttonArrowL = null;
                    if (buttonArrowRFlg) buttonArrowR.dispose();
                    buttonArrowR = null;
                    if (etcImgFlg) etcImg.dispose();
                    etcImg = null;
                    if (emotionDispFlg) emotionIcon.dispose();
                    emotionIcon = null;
                    if (informationBoxFlg) informationBox.dispose();
                    informationBox = null;
                    if (statusBoxFlg) statusBox.dispose();
                    statusBox = null;
                    if (headlineBoxFlg) {
                        headlineBox.dispose();
                        headlineBoxText.dispose();
                    }
                    headlineBox = null;
                    headlineBoxText = null;
                    headlineBoxS.dispose();
                    headlineBoxS = null;
                    headlineBoxSText.dispose();
                    headlineBoxSText = null;
                    if (titleBoxFlg) {
                        titleBox.dispose();
                        titleBoxText.dispose();
                    }
                    titleBox = null;
                    titleBoxText = null;
                    if (infoText1Flg) infoText1.dispose();
                    infoText1 = null;
                    if (infoText2Flg) infoText2.dispose();
                    infoText2 = null;
                    messageText = null;
                    logD("DungeonScene_destroy_endDisplayFlg");
                    if (endDisplayFlg) {
                        endBox.dispose();
                        endText.dispose();
                    }
                    endBox = null;
                    endText = null;
                    endNg.dispose();
                    endOk.dispose();
                    endNg = null;
                    endOk = null;
                    mtip = null;
                    dtip = null;
                    objX = null;
                    objY = null;
                    objType = null;
                    objNo = null;

                    logD("DungeonScene_destroy_Text");
                    buttonListText = null;
                    statusText = null;
                    attrs = null;
                    stName = null;

                    logD("DungeonScene_destroy_arrayObject");
                    // Disposes indexes 0..14 of both corridor sprite lists before clearing them.
                    for (int i = 0; i < 15; i++) {
                        bgMap1.get(i).dispose();
                        bgMap2.get(i).dispose();
                    }
                    bgMap1.clear();
                    bgMap1 = null;
                    bgMap2.clear();
                    bgMap2 = null;
                    // Disposes the first 81 mini-map tips, the latest set.
                    for (int i = 0; i < 81; i++) {
                        miniMapTip.get(i).dispose();
                    }
                    miniMapTip.clear();
                    miniMapTip = null;

                    // Disposes the four newest arrow buttons.
                    for (int i = 0; i < 4; i++) {
                        cursorButton.get(i).dispose();
                    }
                    cursorButton.clear();
                    cursorButton = null;
                    buttonList.clear();
                    buttonList = null;
                    equipButtonList.clear();
                    equipButtonList = null;
                    shadowList.clear();
                    shadowList = null;
                    favoriteList.clear();
                    favoriteList = null;
                    attrList1.clear();
                    attrList1 = null;
                    attrList2.clear();
                    attrList2 = null;
                    iconList.clear();
                    iconList = null;
                    statusList.clear();
                    statusList = null;
                    unitHpVar = null;
                    unitSpVar = null;
                    for (int i = 0; i < buttonMenuNum; i++) {
                        buttonMenu.get(i).dispose();
                    }
                    buttonMenu.clear();
                    buttonMenu = null;
                    // The sort and attribute buttons are disposed only when their lists were
                    // opened at some point.
                    if (buttonSortListFlg) {
                        for (int i = 0; i < SORT_MAX_NO; i++) {
                            buttonSortList.get(i).dispose();
                        }
                    }
                    buttonSortList.clear();
                    buttonSortList = null;
                    if (buttonAttrListFlg) {
                        for (int i = 0; i < 19; i++) {
                            buttonAttrList.get(i).dispose();
                        }
                    }
                    buttonAttrList.clear();
                    buttonAttrList = null;

                    getBaseActivity().getSoundManager().releasePool();

                    logD("DungeonScene_destroy_db");
                    db = null;

                    // toScene chooses the next scene; the new scene is both set on the engine and
                    // appended to the activity.
                    if (toScene == 1) {
                        scene = new MainScene(getBaseActivity());
                    } else if (toScene == 2) {
                        scene = new MenuScene(getBaseActivity());
                    } else if (toScene == 3) {
                        scene = new DungeonScene(getBaseActivity());
                    }
                    getBaseActivity().getEngine().setScene(scene);
                    getBaseActivity().appendScene(scene);
                }
            });
        } catch (Exception e) {
            logD("Error:" + e.toString());
        }
    }

    public void endConfirmOpen() {
        // Box and text are created anew, the two buttons already attached in init move to y 650
        // and 750 with high z-indexes, and sortChildren brings them above everything.
        if(endConfirmFlg == false) {
            endConfirmFlg = true;
            // A box from an earlier open was only detached; it is disposed before the new one.
            if (endDisplayFlg) {
                endBox.dispose();
                endText.dispose();
            }
            endDisplayFlg = true;
            endBox = getBaseActivity().getResourceUtil().getSprite("bg/informationW.png");
            placeToCenterX(endBox, 30);
            attachChild(endBox);
            endText = new Text(50, 50, fontWhite, "アプリを終了します。\nよろしいですか？", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            attachChild(endText);
            placeToCenterX(endOk, 650);
            endOk.setZIndex(99999998);
            placeToCenterX(endNg, 750);
            endNg.setZIndex(99999999);
            sortChildren();
        }
    }

    /**
     * Detaches the confirmation box but does not dispose it; disposal is left to the next open or
     * to destroy(). Both buttons move back to 960, and the flag is cleared so the box can be opened
     * again.
     */
    private void endConfirmClose() {
        endBox.detachSelf();
        endText.detachSelf();
        placeToCenterX(endNg, 960);
        placeToCenterX(endOk, 960);
        endConfirmFlg = false;
    }

    private void logD(String text) {
        // All debug output uses the tag "Debug".
        Log.d("Debug", text);
    }

    private void showAds1() {
        logD("DungeonScene_showAds1");
        // Shows the native ad layout; destroy() hides it through hideAds1.
        getBaseActivity().visibleNativeViewFromId(R.id.adLayout1);
    }

    private void hideAds1() {
        logD("DungeonScene_hideAds1");
        getBaseActivity().goneNativeViewFromId(R.id.adLayout1);
    }

    /**
     * Empty body; onClick calls it after closing the item detail on the all-AP button.
     */
    private void menuAllApHeal() {
    }

    private void menuItemOpen() {
    }

    /**
     * Empty body; onClick still plays the grow sound and rebuilds the item list around this call.
     */
    private void menuUnitItemExe(final int targetID) {
    }

    private void menuItemExe() {
    }

    private void menuItemClose() {
    }

    private void menuItemListOpen() {
    }

    private void menuItemListClose() {
    }

    private void menuUnitWaitReturnOpen() {
    }

    private void menuUnitWaitReturnExe(final int targetID) {
    }

    private void menuUnitWaitReturnClose() {
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touch) {
        // Returns true for every touch event.
        return true;
    }
}
