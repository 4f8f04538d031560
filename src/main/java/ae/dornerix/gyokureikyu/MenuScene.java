package ae.dornerix.gyokureikyu;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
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
 * As an IOnSceneTouchListener and ButtonSprite.OnClickListener, this scene must provide
 * onSceneTouchEvent and onClick. The first runs only once it is set as a scene's touch listener,
 * and the second only for buttons created with this scene as their listener.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	/**
	 * Every field below that is declared final with no initializer is a blank final. It must be
	 * assigned exactly once on every constructor path, or the class will not compile, and it
	 * cannot be changed afterwards.
	 */
	private final float FONT_SIZE;				// フォントのサイズ
	private final int THRESHOLD1;
	private final int THRESHOLD2;
	private final int THRESHOLD3;
	private final int THRESHOLD4;

	private final int SORT_TAG1;
	private final int SORT_TAG2;
	private final int SORT_TAG3;

	private final int ACT_TAG1;
	private final int ACT_TAG2;
	private final int ACT_TAG3;

	private final int GAME_END_OK;
	private final int GAME_END_NG;
	private final int NG_TAG;
	private final int DAILY_BONUS_OK_TAG;
	private final int RESULT_LOG_OK_TAG;

	private final int MENU_MODE_QUEST;			// メニューモード(クエスト選択)
	private final int MENU_MODE_QUEST_SHOP;		// メニューモード(クエスト選択 > ショップ選択)
	private final int MENU_MODE_QUEST_UNIT;		// メニューモード(クエスト選択 > 編成選択)
	private final int MENU_MODE_QUEST_SHOP_BUY;
	private final int MENU_MODE_QUEST_SHOP_SALE;	// メニューモード(クエスト選択 > ショップ選択 > 売却)
	private final int MENU_MODE_QUEST_SHOP_TRADE;	// メニューモード(クエスト選択 > ショップ選択 > 交換)
	private final int MENU_MODE_UNIT_DETAIL;	// メニューモード(編成選択 > 確認)
	private final int MENU_MODE_UNIT_SELECT;	// メニューモード(編成選択 > 配置)
	private final int MENU_MODE_UNIT_EQUIP;	// メニューモード(編成選択 > 装備)
	private final int MENU_MODE_UNIT_SKILL;	// メニューモード(編成選択 > スキル)
	private final int MENU_MODE_UNIT_ITEM;	// メニューモード(編成選択 > アイテム)
	private final int MENU_MODE_UNIT_BP;
	private final int MENU_MODE_ITEM;			// メニューモード(アイテム選択)
	private final int MENU_MODE_ITEM_LIST;
	private final int MENU_MODE_PARTY;
	private final int MENU_MODE_PARTY_CHANGE;
	private final int MENU_MODE_PARTY_LIST;
	private final int MENU_MODE_OPTION;		// メニューモード(オプション)
	private final int MENU_MODE_OPTION_HELP;		// メニューモード(オプション > ヘルプ)
	private final int MENU_MODE_OPTION_CONFIG;	// メニューモード(オプション > 設定)
	private final int MENU_MODE_OPTION_DATA;		// メニューモード(オプション > データ)
	private final int MENU_MODE_OPTION_COLLECT;	// メニューモード(オプション > コレクション)
	private final int MENU_MODE_OPTION_ICON;		// メニューモード(オプション > アイコン)
	private final int MENU_MODE_MAX;			// (MAX値用)

	private final int BUTTON_TUTORIAL_11;
	private final int BUTTON_TUTORIAL_12;
	private final int BUTTON_TUTORIAL_13;
	private final int BUTTON_TUTORIAL_14;
	private final int BUTTON_TUTORIAL_1;
	private final int BUTTON_TUTORIAL_2;
	private final int BUTTON_TUTORIAL_3;
	private final int BUTTON_TUTORIAL_4;
	private final int BUTTON_TUTORIAL_5;
	private final int BUTTON_TUTORIAL_6;
	private final int BUTTON_TUTORIAL_7;

	private final int BUTTON_SORT;
	private final int BUTTON_LEFT;
	private final int BUTTON_RIGHT;
	private final int BUTTON_CHANGE;
	private final int BUTTON_ATTR_REFINE;	// 属性精錬処理用ボタン

	private final int OPTION_BUTTON_NUM;
	private final int OPTION_BUTTON_CONFIG;		// オプションボタン(設定)
	private final int OPTION_BUTTON_HELP;			// オプションボタン(ヘルプ)
	private final int OPTION_BUTTON_DATA;			// オプションボタン(データ)
	private final int OPTION_BUTTON_LOGIN;
	private final int OPTION_BUTTON_COLLECT;		// オプションボタン(コレクション)
	private final int OPTION_BUTTON_STORE;			// オプションボタン(ストア)
	private final int OPTION_BUTTON_NG;			// オプションボタン(NG)
	private final int OPTION_BUTTON_REVIEW;		// オプションボタン(レビュー)
	private final int OPTION_BUTTON_REVIEW_OK;		// オプションボタン(レビューOK)
	private final int OPTION_BUTTON_M10DL;
	private final int OPTION_BUTTON_M20DL;
	private final int OPTION_BUTTON_ANNIVERSARY1;	// オプションボタン(アニバーサリー)

	private final int HELP_BUTTON_NUM;
	private final int HELP_BUTTON_1;				// ヘルプボタン
	private final int HELP_BUTTON_2;				// ヘルプボタン
	private final int HELP_BUTTON_3;				// ヘルプボタン
	private final int HELP_BUTTON_4;				// ヘルプボタン
	private final int HELP_BUTTON_5;				// ヘルプボタン
	private final int HELP_BUTTON_6;				// ヘルプボタン

	private final int DATA_BUTTON_NUM;
	private final int DATA_BUTTON_1;				// データボタン
	private final int DATA_BUTTON_2;				// データボタン
	private final int DATA_BUTTON_3;				// データボタン
	private final int DATA_BUTTON_4;				// データボタン
	private final int DATA_BACKUP;			// データバックアップ
	private final int DATA_RESTORE;		// データリストア
	private final int DATA_BACK;
	private final int DATA_RESULT_UP;

	private final int CONFIG_BUTTON_DIFFICULT;	// 難易度設定
	private final int CONFIG_BUTTON_BGM;		// BGM設定
	private final int CONFIG_BUTTON_SND;
	private final int CONFIG_BUTTON_EFFECT;	// 演出設定
	private final int CONFIG_BUTTON_ILLUST;	// イラスト設定
	private final int CONFIG_BUTTON_NAME;
	private final int CONFIG_BUTTON_ICON;

	private final int ITEM_BUTTON_NUM;

	private final int HEADLINE_Y;
	private final int HEADLINE_TEXT_Y;
	private final int TITLE_Y;
	private final int TITLE_TEXT_Y;

	private final int PARTY_LIMIT;				// パーティ組み込み上限
	private final int PARTY_LIMIT_LOOP;			// パーティループ上限
	private final int ITEM_LIMIT;			// アイテムカバン容量
	/**
	 * This is a long, like userMoney, so the cap and any value compared with it are not bound by
	 * the int limit of about 2.1 billion.
	 */
	private final long MONEY_LIMIT;		// お金カンスト
	private final int INITIAL_MAX_LV;
	private final int INITIAL_UNIT_LV;		// 初期ユニットレベル
	private final int INITIAL_MAX_TOTAL_BP;		// 初期BP上限
	private final int SORT_MAX_NO;			// ソートNo上限値
	private final int REFINE_MAX_NO;			// 属性精錬No上限値
	private final int FAVORITE_MAX_NO;			// お気に入りNo上限値
	private final int DIFFICULT_MAX_NO;		// 難易度上限値
	private final int MAX_AP;				// 最大AP
	private final int MAX_BP;
	private final int BP_LIMIT;
	private final int DAILY_AP;
	/**
	 * Unlike the limits around it, this ID is not final, so it can be reassigned after
	 * construction.
	 */
	private int HEAL_ITEM_ID;					// 回復アイテムID

	/**
	 * This is a long, so multiplying it by another long stays in 64-bit arithmetic rather than
	 * wrapping at int range.
	 */
	private final long SALE_RATE;
	private final int UNIT_WAIT_NO;
	private final int NEED_STONE;
	/**
	 * StringBuilder is unsynchronized, so a builder held in a field should be used from one thread
	 * only.
	 */
	private StringBuilder tmpStr;					// 汎用化文字列
	private StringBuilder setStr;

	private boolean cartainQuestFlg;

	private int toScene;
	private int adsNo;
	private int partyNo;						// 選択パーティ番号
	private int areaSelect;						// エリア選択
	private int soundFlg;						// サウンド設定
	private int battleIllustFlg;
	private int trainingRate;
	private int skillSortType;
	private int menuUnitBackPage;
	private int menuEquipBackPage;

	private int longTapCount;
	private String battleData;

	private int menuMode;						// メニューモード
	private boolean menuSortListFlg;
	private boolean menuAttrListFlg;
	private boolean menuQuestConfirmFlg;
	private boolean menuQuestAreaCutFlg;
	private boolean menuQuestHelpOpenFlg;
	private boolean menuNewMemberSelectConfirmFlg;
	private boolean menuNewMemberSkillConfirmFlg;
	private boolean userNameChangeConfirmFlg;
	private boolean unitNameChangeConfirmFlg;
	private boolean partyNameChangeConfirmFlg;

	private boolean menuSkillGrowConfirmFlg;// メニュースキル成長確認
	private boolean menuItemDetailOpenFlg;
	private boolean menuItemSaleOpenFlg;
	private boolean menuItemSaleAllOpenFlg;
	private boolean menuShopDetailOpenFlg;
	private boolean menuTradeDetailOpenFlg;
	private boolean menuHelpDetailOpenFlg;
	private boolean menuHelpLinkOpenFlg;
	private boolean menuTutorialOpenFlg;
	private boolean menuDailyLoginFlg;			// デイリーログイン

	private boolean menuUnitItemConfirmOpenFlg;
	private boolean menuUnitRemoveConfirmOpenFlg;
	private boolean menuUnitEvoConfirmOpenFlg;

	private boolean menuPartyRemoveConfirmOpenFlg;// パーティ削除確認
	private boolean menuSkillListOpenFlg;
	private boolean menuStatusListOpenFlg;
	private boolean menuBpListOpenFlg;
	private boolean menuUnitProfileOpenFlg;

	private boolean menuItemTrashConfirmFlg;

	private boolean confirmBoxOpenFlg;

	private boolean clearResultLogSendOkFlg;
	private boolean clearResultLogSaveFlg;

	/**
	 * This is SQLCipher's database class, not android.database.sqlite.SQLiteDatabase. The two
	 * types are not interchangeable, so code typed for the platform class cannot be handed this
	 * one.
	 */
	private SQLiteDatabase db;

	private boolean buttonSortListFlg;
	private boolean buttonAttrListFlg;
	private int buttonNum;
	private int buttonNum2;

	private String viewCode;
	private String userCode;
	private String userPass;						// ユーザーパス

	private Music bgm;
	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;
	private Sound pageMoveSound;
	private Sound StartPressedSound;
	private Sound itemUseSound;
	private Sound unitGrowSound;
	private Sprite bgImg;
	private Sprite bgImgB;
	private Rectangle cartain;
	private Rectangle cartainQuest;
	private ArrayList<Sprite> shadowList;
	private AnimatedSprite unitIcon;
	private AnimatedSprite emotionBalloon;
	private Sprite areaMap;
	private Sprite questMeassgeBox;
	private ArrayList<Sprite> confirmUnitList;
	private Sprite statusBox;

	private Sprite headerStatusBox;
	private Sprite informationBox;
	private Sprite titleBox;
	private Sprite headlineBox;
	private Sprite etcImg;
	private Sprite moneyImg;


	private Sprite attrImg1;
	private Sprite attrImg2;


	private ArrayList<Sprite> statusList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;

	private Sprite endBox;
	private ButtonSprite endOk;
	private ButtonSprite endNg;
	private Text headlineBoxText;
	private Text titleBoxText;
	private ArrayList<Sprite> iconList;
	private ArrayList<Sprite> favoriteList;
	private Sprite unitDetailIcon;

	/**
	 * AndEngine Text fixes its character capacity when it is created, and setting a longer string
	 * later throws. Each of these texts must therefore be built large enough for the longest
	 * string it will show.
	 */
	private Text infoText1;
	private Text infoText2;
	private Text infoText3;
	private Text infoText4;
	private Text infoText5;
	private Text infoText6;
	private Text infoText7;
	private Text userNameText;
	private Text moneyText;
	private Text userApText;
	private Rectangle userApVar;
	private Text endText;
	private Text[] statusText;

	private ArrayList<ButtonSprite> buttonList;
	private Text[] buttonListText;


	private ArrayList<ButtonSprite> buttonSortList;
	private ArrayList<ButtonSprite> equipButtonList;

	private ArrayList<ButtonSprite> buttonAttrList;
	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonEtc2;
	private ButtonSprite buttonEtc3;
	private ButtonSprite buttonEtc4;
	private ButtonSprite buttonEtc5;
	private ButtonSprite buttonEtc6;
	private ButtonSprite buttonEtc7;

	private ArrayList<ButtonSprite> mapButtonList;
	private ArrayList<ButtonSprite> backButtonList;

	private ArrayList<ButtonSprite> buttonBottom;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;

	private Font fontBlack;
	private Font fontWhite;
	private BitmapFont bitmapFontS;

	/**
	 * These handlers, the two textures and eType are package-private rather than private, so other
	 * classes in this package can reach them directly.
	 */
	TimerHandler scoutHandler1;

	TimerHandler scoutHandler2;

	ITexture droidFontTexture1;
	ITexture droidFontTexture2;
	/**
	 * A TimerHandler keeps firing on the engine's update thread until it is unregistered from the
	 * engine or scene it was registered with.
	 */
	TimerHandler commonHandler1;
	TimerHandler commonHandler2;
	TimerHandler commonHandler3;
	TimerHandler commonHandler4;

	/**
	 * Keys are boxed Integers, and get on a key that was never put returns null, not a default
	 * string.
	 */
	HashMap<Integer, String> eType;
	private SharedPreferences pre;
	/**
	 * Changes made through this editor reach pre only after commit() or apply() is called on it.
	 */
	private SharedPreferences.Editor editor;
	private long userMoney;
	private int userAp;
	private int userMaxAp;
	private int unitNum;
	private int userReviewFlg;
	private int userCollectBonus;

	private int adcCount;

	private int userLoginNum;
	private String nowDay;
	private String[] attrs; //属性リスト
	private String[] stName;

	private int listHead;
	private int listPage;
	private int listPageMax;
	private int listPageSub;
	private int listPageSubMax;
	private int listPageUnit;
	private int listPageUnitMax;
	private int listPageEquip;
	private int listPageEquipMax;
	private int listPageReplace;
	private int listPageReplaceMax;
	private int listPageScout;
	private int listPageScoutMax;
	private int listPageParty;


	private boolean etcImgFlg;

	private boolean buttonOkFlg;
	private boolean buttonNgFlg;
	private boolean endConfirmFlg;
	private boolean endDisplayFlg;

	private int bgmFlg;
	private int effectFlg;
	private Random rnd;

	private final String APPLI_NO;

	private boolean areaMapFlg;
	private boolean questMeassgeBoxFlg;
	private boolean unitIconFlg;
	private boolean emotionFlg;
	private int shopMode;						// ショップ選択
	private int targetId;
	private int targetTicketId;

	private int questSelect;


	private int targetEquipId;
	private int targetUserUnitId;			// ターゲットのID
	private int targetUnitId;			// ターゲットのID
	private int targetSkillId;
	private int partySortNo;
	private int attrRefineUnit;			// 属性精錬用ターゲットのID
	private int attrRefineParty;

	private int userQuestId;
	private int userQuestStatus;
	private String userName;						// ユーザー名
	private String newName;

	private int userIcon;							// ユーザーアイコン

	// ユーザーデータ

	private int userDemoNo;
	private String preBackupDate;		// バックアップデータ保存用
	private int listPageScoutMode;
	private int listPageCollect;	// コレクションリスト
	private int listPageCollectMax;	// コレクションリスト

	private int userEtc1;// ユーザーEtc1

	private int userEtc2;// ユーザーEtc2

	private int userEtc3;// ユーザーEtc3

	private int userEtc4;// ユーザーEtc4

	private int userEtc6;// ユーザーEtc6

	private int userEtc7;// ユーザーEtc7

	private int userEtc8;// ユーザーEtc8

	private int userEtc9;// ユーザーEtc9

	private String userLastLogin;// ユーザーlastLogin
	private String clearResultDataView;

	private boolean weeklyQuestFlg1;
	private boolean weeklyQuestFlg2;

	private boolean unitDetailIconFlg;

	private int sortUnitList;
	private int unitRefineList;
	private int configButtonNum;

	private boolean headlineBoxFlg;
	private boolean titleBoxFlg;
	private boolean informationBoxFlg;
	private boolean statusBoxFlg;

	private boolean infoText1Flg;
	private boolean infoText2Flg;
	private boolean infoText3Flg;
	private boolean infoText4Flg;
	private boolean infoText5Flg;
	private boolean infoText6Flg;
	private boolean infoText7Flg;


	private boolean buttonEtc1Flg;
	private boolean buttonEtc2Flg;
	private boolean buttonEtc3Flg;
	private boolean buttonEtc4Flg;
	private boolean buttonEtc5Flg;
	private boolean buttonEtc6Flg;
	private boolean buttonEtc7Flg;

	private boolean attrImgFlg;

	private int scoutImg;
	private boolean buttonArrowLFlg;
	private boolean buttonArrowRFlg;
	private int userDifficult;
	private int quickResourceResetCount;
	private TimerHandler menuUpdateHandler;

}
