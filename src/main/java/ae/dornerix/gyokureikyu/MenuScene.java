package ae.dornerix.gyokureikyu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Debug;
import android.util.Log;
import android.view.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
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
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * As an IOnSceneTouchListener and ButtonSprite.OnClickListener, this scene must provide
 * onSceneTouchEvent and onClick. The first runs only once it is set as a scene's touch listener,
 * and the second only for buttons created with this scene as their listener.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	private final float FONT_SIZE=24F;
	private final int THRESHOLD1=10000000;
	private final int THRESHOLD2=20000000;
	private final int THRESHOLD3=30000000;
	private final int THRESHOLD4=40000000;
	private final int SORT_TAG1=10000;
	private final int SORT_TAG2=20000;
	private final int SORT_TAG3=30000;
	private final int ACT_TAG1=1000;
	private final int ACT_TAG2=2000;
	private final int ACT_TAG3=3000;
	private final int GAME_END_OK=99999999;
	private final int GAME_END_NG=99999998;
	private final int NG_TAG=99999997;
	private final int DAILY_BONUS_OK_TAG=99999996;
	private final int RESULT_LOG_OK_TAG=99999995;
	private final int MENU_MODE_QUEST=1;
	private final int MENU_MODE_QUEST_SHOP=3;
	private final int MENU_MODE_QUEST_UNIT=4;
	private final int MENU_MODE_QUEST_SHOP_BUY=5;
	private final int MENU_MODE_QUEST_SHOP_SALE=6;
	private final int MENU_MODE_QUEST_SHOP_TRADE=7;
	private final int MENU_MODE_UNIT_DETAIL=11;
	private final int MENU_MODE_UNIT_SELECT=12;
	private final int MENU_MODE_UNIT_EQUIP=13;
	private final int MENU_MODE_UNIT_SKILL=14;
	private final int MENU_MODE_UNIT_ITEM=15;
	private final int MENU_MODE_UNIT_BP=17;
	private final int MENU_MODE_ITEM=21;
	private final int MENU_MODE_ITEM_LIST=22;
	private final int MENU_MODE_PARTY=31;
	private final int MENU_MODE_PARTY_CHANGE=32;
	private final int MENU_MODE_PARTY_LIST=33;
	private final int MENU_MODE_OPTION=41;
	private final int MENU_MODE_OPTION_HELP=42;
	private final int MENU_MODE_OPTION_CONFIG=43;
	private final int MENU_MODE_OPTION_DATA=44;
	private final int MENU_MODE_OPTION_COLLECT=45;
	private final int MENU_MODE_OPTION_ICON=46;
	private final int MENU_MODE_MAX=49;
	private final int BUTTON_TUTORIAL_11=71;
	private final int BUTTON_TUTORIAL_12=72;
	private final int BUTTON_TUTORIAL_13=73;
	private final int BUTTON_TUTORIAL_14=74;
	private final int BUTTON_TUTORIAL_1=81;
	private final int BUTTON_TUTORIAL_2=82;
	private final int BUTTON_TUTORIAL_3=83;
	private final int BUTTON_TUTORIAL_4=84;
	private final int BUTTON_TUTORIAL_5=85;
	private final int BUTTON_TUTORIAL_6=86;
	private final int BUTTON_TUTORIAL_7=87;
	private final int BUTTON_SORT=90;
	private final int BUTTON_LEFT=91;
	private final int BUTTON_RIGHT=92;
	private final int BUTTON_CHANGE=93;
	private final int BUTTON_ATTR_REFINE=94;
	private final int OPTION_BUTTON_NUM=5;
	private final int OPTION_BUTTON_CONFIG=101;
	private final int OPTION_BUTTON_HELP=102;
	private final int OPTION_BUTTON_DATA=103;
	private final int OPTION_BUTTON_LOGIN=104;
	private final int OPTION_BUTTON_COLLECT=105;
	private final int OPTION_BUTTON_STORE=106;
	private final int OPTION_BUTTON_NG=109;
	private final int OPTION_BUTTON_REVIEW=111;
	private final int OPTION_BUTTON_REVIEW_OK=112;
	private final int OPTION_BUTTON_M10DL=124;
	private final int OPTION_BUTTON_M20DL=125;
	private final int OPTION_BUTTON_ANNIVERSARY1=126;
	private final int HELP_BUTTON_NUM=6;
	/**
	 * Help, data and config tags reuse 101 onward, the same values as the option tags, so equal
	 * numbers occur across these sets.
	 */
	private final int HELP_BUTTON_1=101;
	private final int HELP_BUTTON_2=102;
	private final int HELP_BUTTON_3=103;
	private final int HELP_BUTTON_4=104;
	private final int HELP_BUTTON_5=105;
	private final int HELP_BUTTON_6=106;
	private final int DATA_BUTTON_NUM=3;
	private final int DATA_BUTTON_1=101;
	private final int DATA_BUTTON_2=102;
	private final int DATA_BUTTON_3=103;
	private final int DATA_BUTTON_4=104;
	/**
	 * Kept at 111 and above so they stay clear of the 101–104 data button tags.
	 */
	private final int DATA_BACKUP=111;
	private final int DATA_RESTORE=112;
	private final int DATA_BACK=113;
	private final int DATA_RESULT_UP=114;
	private final int CONFIG_BUTTON_DIFFICULT=101;
	private final int CONFIG_BUTTON_BGM=102;
	private final int CONFIG_BUTTON_SND=103;
	private final int CONFIG_BUTTON_EFFECT=104;
	private final int CONFIG_BUTTON_ILLUST=105;
	private final int CONFIG_BUTTON_NAME=106;
	private final int CONFIG_BUTTON_ICON=107;
	private final int ITEM_BUTTON_NUM=4;
	private final int HEADLINE_Y=72;
	private final int HEADLINE_TEXT_Y=78;
	private final int TITLE_Y=130;
	private final int TITLE_TEXT_Y=136;
	private final int PARTY_LIMIT=6;
	private final int PARTY_LIMIT_LOOP=60;
	private final int ITEM_LIMIT=999999;
	/**
	 * Declared long to match userMoney, which is held as a long.
	 */
	private final long MONEY_LIMIT=999999999;
	private final int INITIAL_MAX_LV=50;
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
	private StringBuilder tmpStr = new StringBuilder();		//文字生成用変数
	private StringBuilder setStr;
	private boolean cartainQuestFlg = false;

	private int toScene=0;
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
    /** メニューモード */
    private int menuMode = 0;

    // フラグ
    private boolean menuSortListFlg = false; // ソートリスト
    private boolean menuAttrListFlg = false; // 属性リスト
    private boolean menuQuestConfirmFlg = false; // クエスト確認
    private boolean menuQuestAreaCutFlg = false; // クエストエリアカット確認
    private boolean menuQuestHelpOpenFlg = false; // クエストヘルプ表示
    private boolean menuNewMemberSelectConfirmFlg = false; // 新メンバー選択確認
    private boolean menuNewMemberSkillConfirmFlg = false; // 新スキル選択確認

	private boolean userNameChangeConfirmFlg = false;
	private boolean unitNameChangeConfirmFlg = false;
	private boolean partyNameChangeConfirmFlg = false;
    private boolean menuSkillGrowConfirmFlg = false; // スキル強化確認
    private boolean menuItemDetailOpenFlg = false; // アイテム詳細表示
    private boolean menuItemSaleOpenFlg = false; // アイテム売却確認
    private boolean menuItemSaleAllOpenFlg = false; // アイテム一括売却
    private boolean menuShopDetailOpenFlg = false; // ショップ商品詳細表示
    private boolean menuTradeDetailOpenFlg = false; // 交換詳細表示
    private boolean menuHelpDetailOpenFlg = false; // ヘルプ詳細表示
    private boolean menuHelpLinkOpenFlg = false; // HELPハイパーリンク
    private boolean menuTutorialOpenFlg = false; // チュートリアル
    private boolean menuDailyLoginFlg = false; // ログインボーナス
	
	/*メニュー操作*/
	//各メニューの開閉状態を表すフラグ
	private boolean menuUnitItemConfirmOpenFlg = false;		//ユニットアイテムの説明表示フラグ
    private boolean menuUnitRemoveConfirmOpenFlg = false; // メンバーの除名確認
    private boolean menuUnitEvoConfirmOpenFlg = false; // 合成確認
    private boolean menuPartyRemoveConfirmOpenFlg = false; // パーティ解散確認
    private boolean menuSkillListOpenFlg = false; // スキルリスト表示
    private boolean menuStatusListOpenFlg = false; // ステータスリスト表示
    private boolean menuBpListOpenFlg = false; // BP変化リスト表示
    private boolean menuUnitProfileOpenFlg = false; // メンバー詳細表示
    private boolean menuItemTrashConfirmFlg = false; // アイテム破棄確認

    private boolean confirmBoxOpenFlg = false; // 確認ウィンドウ開閉

	private boolean clearResultLogSendOkFlg;

    private boolean clearResultLogSaveFlg = false; // ログ保存確認

    // [ Database ]
    private SQLiteDatabase db = null;

	private boolean buttonSortListFlg = false;
	private boolean buttonAttrListFlg = false;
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
	private boolean etcImgFlg = false;

	/**
	 * Each flag is set when its object is created and is read by destroy to decide whether to
	 * dispose that object.
	 */
	private boolean buttonOkFlg = false;
	private boolean buttonNgFlg = false;

	private boolean endConfirmFlg = false;

	// ---------------------------------------------
	// Destroy対象フラグ
	// ---------------------------------------------
	private boolean endDisplayFlg = false;

	private int bgmFlg;
	private int effectFlg;
	private Random rnd;
	private final String APPLI_NO="4";
	private boolean areaMapFlg = false;

	private boolean questMeassgeBoxFlg = false;
	private boolean unitIconFlg = false;
	private boolean emotionFlg = false;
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

	private boolean unitDetailIconFlg = false;

	private int sortUnitList;
	private int unitRefineList;
	private int configButtonNum;

	private boolean headlineBoxFlg = false;
	private boolean titleBoxFlg = false;
	
	
	//各種フラグ
	private boolean informationBoxFlg = false;
    /** ステータスBOXの表示フラグ */
    private boolean statusBoxFlg = false;
    /** infoText1のステータスフラグ */
    private boolean infoText1Flg = false;
	private boolean infoText2Flg = false;
	private boolean infoText3Flg = false;
	private boolean infoText4Flg = false;
	private boolean infoText5Flg = false;
	private boolean infoText6Flg = false;
	private boolean infoText7Flg = false;
	private boolean buttonEtc1Flg = false;
	private boolean buttonEtc2Flg = false;
	private boolean buttonEtc3Flg = false;
	private boolean buttonEtc4Flg = false;
	private boolean buttonEtc5Flg = false;
	private boolean buttonEtc6Flg = false;
	private boolean buttonEtc7Flg = false;
	private boolean attrImgFlg = false;

	private int scoutImg;

	private boolean buttonArrowLFlg = false;
	private boolean buttonArrowRFlg = false;
	private int userDifficult;
	private int quickResourceResetCount;
	private TimerHandler menuUpdateHandler;

	public MenuScene(MultiSceneActivity activity) {
		super(activity);
		// These limits are declared in this class without a value, so each is assigned here, once,
		// before init() runs.
		INITIAL_UNIT_LV=10;
		INITIAL_MAX_TOTAL_BP=128;
		SORT_MAX_NO=8;
		REFINE_MAX_NO=2;
		FAVORITE_MAX_NO=3;
		DIFFICULT_MAX_NO=4;
		MAX_AP=5000;
		MAX_BP=64;
		BP_LIMIT=9999999;
		DAILY_AP=500;
		HEAL_ITEM_ID=1;
		SALE_RATE=50L;
		UNIT_WAIT_NO=999;
		NEED_STONE=5;

		// 文字列用Builder
		tmpStr=new StringBuilder();
		setStr=new StringBuilder();

		// クエスト進行用フラグ
		cartainQuestFlg=false;

		// Frame counter for the ad timer below; it starts from zero for each new scene.
		adcCount=0;
		adsNo=1;

		// 初期設定
		partyNo=11;
		partySortNo=1;
		areaSelect=1;
		bgmFlg=1;
		soundFlg=1;
		effectFlg=1;
		battleIllustFlg=1;
		trainingRate=1;
		skillSortType=1;
		menuUnitBackPage=1;
		menuEquipBackPage=1;

		// 属性精錬用
		attrRefineUnit=99;
		attrRefineParty=99;

		longTapCount=0;

		// 変更文字列用
		newName="";

		// 戦闘表示用
		battleData="";

		// The menu always opens on the quest screen.
		menuMode=MENU_MODE_QUEST;

		// メニュー系フラグ
		menuSortListFlg=false;
		menuAttrListFlg=false;
		menuQuestConfirmFlg=false;
		menuQuestAreaCutFlg=false;
		menuQuestHelpOpenFlg=false;
		menuNewMemberSelectConfirmFlg=false;
		menuNewMemberSkillConfirmFlg=false;
		userNameChangeConfirmFlg=false;
		unitNameChangeConfirmFlg=false;
		partyNameChangeConfirmFlg=false;
		menuSkillGrowConfirmFlg=false;
		menuItemDetailOpenFlg=false;
		menuItemSaleOpenFlg=false;
		menuItemSaleAllOpenFlg=false;
		menuShopDetailOpenFlg=false;
		menuTradeDetailOpenFlg=false;
		menuHelpDetailOpenFlg=false;
		menuHelpLinkOpenFlg=false;
		menuTutorialOpenFlg=false;
		menuDailyLoginFlg=false;
		menuUnitItemConfirmOpenFlg=false;
		menuUnitRemoveConfirmOpenFlg=false;
		menuUnitEvoConfirmOpenFlg=false;
		menuPartyRemoveConfirmOpenFlg=false;
		menuSkillListOpenFlg=false;
		menuStatusListOpenFlg=false;
		menuBpListOpenFlg=false;
		menuUnitProfileOpenFlg=false;
		menuItemTrashConfirmFlg=false;
		confirmBoxOpenFlg=false;
		clearResultLogSendOkFlg=false;
		clearResultLogSaveFlg=false;

		// メンバー変数
		db=null;
		buttonSortListFlg=false;
		buttonAttrListFlg=false;
		buttonNum=0;
		buttonNum2=0;

		// These are the literal text "null", not null references, so string calls on them do not
		// throw.
		userName="null";
		userCode="null";
		userPass="null";
		viewCode="なし";
		userMoney=0L;
		userAp=0;
		userMaxAp=0;
		unitNum=0;
		userReviewFlg=0;
		userCollectBonus=0;
		userDifficult=0;
		userQuestId=0;
		userQuestStatus=1;
		userLastLogin="なし";
		userLoginNum=0;
		nowDay="null";
		userDemoNo=0;
		preBackupDate="記録なし";
		userEtc1=0;
		userEtc2=0;
		userEtc3=0;
		userEtc4=0;
		userEtc6=0;
		userEtc7=0;
		userEtc8=0;
		userEtc9=0;
		userIcon=0;

		// クエスト結果確認用
		clearResultDataView="";

		// 週替わりクエスト用フラグ
		weeklyQuestFlg1=false;
		weeklyQuestFlg2=false;

		// ユーザパラメータ
		questSelect=1;
		unitDetailIconFlg=false;
		targetUserUnitId=0;
		targetUnitId=0;
		targetEquipId=0;
		targetSkillId=0;
		sortUnitList=2;
		unitRefineList=2;
		listHead=0;
		listPage=0;
		listPageMax=0;
		listPageSub=0;
		listPageSubMax=0;
		listPageUnit=0;
		listPageUnitMax=0;
		listPageEquip=0;
		listPageEquipMax=0;
		listPageReplace=0;
		listPageReplaceMax=0;
		listPageScout=0;
		listPageScoutMax=0;
		listPageScoutMode=0;
		listPageParty=1;
		listPageCollect=0;
		listPageCollectMax=0;
		configButtonNum=0;

		// 画像フラグ
		headlineBoxFlg=false;
		titleBoxFlg=false;
		informationBoxFlg=false;
		statusBoxFlg=false;
		infoText1Flg=false;
		infoText2Flg=false;
		infoText3Flg=false;
		infoText4Flg=false;
		infoText5Flg=false;
		infoText6Flg=false;
		infoText7Flg=false;
		buttonOkFlg=false;
		buttonNgFlg=false;
		buttonEtc1Flg=false;
		buttonEtc2Flg=false;
		buttonEtc3Flg=false;
		buttonEtc4Flg=false;
		buttonEtc5Flg=false;
		buttonEtc6Flg=false;
		buttonEtc7Flg=false;
		attrImgFlg=false;
		scoutImg=1;
		buttonArrowLFlg=false;
		buttonArrowRFlg=false;
		endConfirmFlg=false;
		endDisplayFlg=false;
		areaMapFlg=false;
		questMeassgeBoxFlg=false;
		unitIconFlg=false;
		emotionFlg=false;
		shopMode=0;
		targetId=0;
		targetTicketId=0;
		etcImgFlg=false;
		quickResourceResetCount=0;

		rnd=new Random();
		// 21 entries with valid indexes 0–20; index 0 and indexes 19–20 hold only a dash.
		attrs=new String[]{"―", "無", "樹", "闘", "毒", "地", "風", "虫", "岩", "鋼",
			"霊", "水", "雷", "氷", "理", "炎", "神", "闇", "然", "―", "―"};
		// Four entries, so valid indexes are 0–3.
		stName=new String[]{"ＨＰ", "攻撃", "防御", "速度"};
		eType=new HashMap<Integer, String>();

		// 300フレーム毎に広告を隠す
		menuUpdateHandler=new TimerHandler(0.016666666666666666F, true, new ITimerCallback() {
			// Runs about every 1/60 s and repeats, so 300 ticks come to roughly 5 seconds.
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// While the daily login flag is set the count pauses without resetting, and it
				// resumes from its old value afterwards.
				if (!menuDailyLoginFlg) {
					adcCount++;
					// Uses >= rather than == so the ad is still hidden if the count ever ends up
					// past 300.
					if (300<=adcCount) {
						adcCount=0;
						hideAds3();
					}
				}
			}
		});

		// SQLCipher's native libraries must be loaded before any database is opened, or the open
		// call below fails.
		SQLiteDatabase.loadLibs(activity);
		// Creates the file if it is missing; an existing file opens only with the same passphrase
		// that created it.
		db=SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("gyokureikyu.db"),"DATABASE_PASSPHRASE_PLACEHOLDER",null);
		// Runs last, so the fields set above and the open database are already in place when it
		// starts.
		init();
	}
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
						.getTypeface(), FONT_SIZE,
				true, Color.rgb(255, 255, 255));
		fontWhite.load();
		droidFontTexture2 = new BitmapTextureAtlas(getBaseActivity()
				.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		fontBlack = FontFactory.create(getBaseActivity().getFontManager(),
				droidFontTexture2, getBaseActivity().getResourceUtil()
						.getTypeface(), FONT_SIZE,
				true, Color.rgb(0, 0, 0));
		fontBlack.load();
		menuMode = MENU_MODE_QUEST;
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
		endNg.setTag(GAME_END_NG);
		endNg.setOnClickListener(this);
		attachChild(endNg);
		registerTouchArea(endNg);
		// 実行用ボタン
		endOk = getBaseActivity()
				.getResourceUtil()
				.getButtonSprite("button/informationYes.png",
						"button/informationYesP.png");
		placeToCenterX(endOk, 960);
		endOk.setTag(GAME_END_OK);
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
				userMaxAp = MAX_AP;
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
				db.execSQL(etcQuery);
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
			listHead = 1;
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


    @Override
    public void prepareSoundAndMusic() {

        try {
            bgm = MusicFactory.createMusicFromAsset(this.getBaseActivity().getMusicManager(),this.getBaseActivity(),"music/menu/1.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Kept in its own try block so a failed music load does not stop the sounds from loading.
        // Inside this block, a failing asset skips the loads after it.
        try{
            //効果音の準備----------------
            buttonPressedSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/MaouSystem49.ogg");
            buttonCanceledSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/MaouSystem43.ogg");
            StartPressedSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/TamDecisionStart.ogg");
            pageMoveSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/MaouPaper01.ogg");
            itemUseSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/LaboHeal.ogg");
            unitGrowSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/TamGrow.ogg");
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    public void bgmChange(boolean lock){
        // Full volume only when the BGM flag is 1 and no lock is requested. A lock mutes whatever
        // the flag says, and any flag value other than 1 also mutes.
        if(bgmFlg == 1 && !lock) {
            // bgm stays null if loading the music asset threw.
            if(bgm != null) {
                bgm.setVolume(1.0f);
            }
        }else{
            if(bgm != null){
                bgm.setVolume(0.0f);
            }
        }
    }

    public void soundChange(boolean lock){
        // Same rule as bgmChange: a lock, or a flag other than 1, sets every sound to 0.
        if(soundFlg == 1 && !lock) {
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent pKey){

        //キーボードのバックボタンのタッチを検知---------------------------
        if(pKey.getAction() == KeyEvent.ACTION_DOWN){
            if(pKey.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // Repeated back presses while the confirmation is showing do not open it again.
                if(!endConfirmFlg){//endConfirmが開いてないときだけ反応するようにする
                    this.endConfirmOpen();
                }
            }
        }
        // False is returned for every key event, including a handled back press.
        return  false;
    }


	// イベントハンドラ-------------------------------
	@Override
	public void onClick(ButtonSprite buttonSprite, float x, float y)
	{
		// Dispatch order matters. The exit confirmation is checked first, then the tutorial, then
		// every open dialog flag, then the sort and attribute buttons, then the main buttons (tags
		// under 49), and finally the per-menuMode handlers. An open dialog therefore captures
		// every tap until its flag is cleared.
		logD("MenuScene_onClick:" + buttonSprite.getTag());

		//終了確認
		if (endConfirmFlg)
		{
			// Exit confirmed. Textures are released before finishing the activity.
			if (buttonSprite.getTag() == GAME_END_OK)
			{
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
				getBaseActivity().finish();
			} else
			if (buttonSprite.getTag() == GAME_END_NG)
			{
				buttonCanceledSound.play();
				endConfirmClose();
			}
		} else
		if (buttonSprite.getTag() == NG_TAG)
		{
			//キャンセル音のみ
			buttonCanceledSound.play();
		} else
		// チュートリアル
		//---------------------------------------------
		if (menuTutorialOpenFlg)
		{	//エンディング次ページ
			// Ending pages chain 71 → 72 → 73 → 74. Each page is opened with the next page's tag
			// as its button, so closing one box and opening the next advances the story.
			if (buttonSprite.getTag() == 71)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				confirmBoxOpen("\n\n\n\n大きく姿を変えた幻想郷も、\n小さな跡を残しながら\n少しずつ元のような姿へ\n戻っていきました。\n\nまるで何事もなかったかのように。\n\n今日も巫女はのんびりと、\n境内の落ち葉を掃いては\n軒先で茶をすすります。", 72, 0,false);
			} else
			if (buttonSprite.getTag() == 72)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				confirmBoxOpen("\n\n\n\nしかし幻想郷は\n全てを受け入れる\n美しく残酷な地。\n\nたくさんの人間や陽気な巫女と、\n妖精や妖怪や妖獣、\n幽霊や式神や付喪神、\n鬼に悪魔にメイドに魔法使いが\n共に同じ時を過ごし。\n\n果ては神に偉人に仙人に不死人、\n女子高生や月の兎までが集う\nとてもとても不思議な地。", 73, 0,false);
			} else
			if (buttonSprite.getTag() == 73)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				confirmBoxOpen("\n\n\n\n幻想郷は全てを受け入れる。\n\nもしかしたら、\nそれは異世界の魔王すら\n例外ではなく。\n\n\nこの異変が落ち着いた頃。\n\nもしかしたら、魔王と少女達が\n酒を酌み交わすような風景を\n見ることがあるのかもしれません。", 74, 0,false);
			} else
			if (buttonSprite.getTag() == 74)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				// toScene is set before the teardown timer starts, so the value is already in
				// place when destroy and free run 3 seconds later.
				toScene = 3;
				//動的にトップヘッダ削除
				topHeaderClose();
				//各オブジェクトをフェードアウト
				bgImg.registerEntityModifier(new FadeOutModifier(0.5f));
				areaMap.registerEntityModifier(new FadeOutModifier(0.5f));
				//シーン遷移
				commonHandler4 = new TimerHandler(3.0f, new ITimerCallback()
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						destroy();
						free();
						ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
					}
				});
				registerUpdateHandler(commonHandler4);
			} else
			//チュートリアル DEMO1:ユニット入手
			if (userDemoNo == 1)
			{
				if (buttonSprite.getTag() == 10000000)
				{
					buttonCanceledSound.play();
					initialUnitSelectConfirmClose();
					initialUnitSelectOpen();
				} else
				if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
				{
					buttonPressedSound.play();
					initialUnitSelectClose();
					initialUnitSelectConfirmOpen(buttonSprite.getTag() - 10000000);
				} else
				if (buttonSprite.getTag() > 20000000)
				{
					buttonPressedSound.play();
					//ユニット選択確認ウィンドウ削除
					initialUnitSelectConfirmClose();
					//ユニット入手
					newUnitGet(buttonSprite.getTag() - 20000000, INITIAL_UNIT_LV);
					//DEMO 2へ
					userDemoNo = 2;
					// Only demo steps 2, 3 and 16 are written to user_t in this handler. The other
					// steps change the field alone.
					db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					//ダイアログ
					confirmBoxOpen("\n\nお疲れ様でした、\n初期設定が完了しました！\n\nそれでは「クエスト」に出発しましょう。\n\nクエスト選択画面から\n対象クエストを選択してください。", 84, 84,false);
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO2:クエスト選択
			if (userDemoNo == 2)
			{
				// Tag 84 is the OK button of the setup-complete box opened in demo 1.
				if (buttonSprite.getTag() == 84)
				{
					confirmBoxClose(true);
					buttonPressedSound.play();
					menuQuestOpen(true);
					//矢印
					unitDetailIcon = getBaseActivity().getResourceUtil().getSprite ("common/arrow.png");
					unitDetailIcon.setPosition (450,180);
					attachChild(unitDetailIcon);
					unitDetailIconFlg = true;
				} else
				if (buttonSprite.getTag() == 10001001)
				{
					buttonPressedSound.play();
					menuQuestClose();
					//クエスト出発
					questSelect = buttonSprite.getTag();
					//DEMO 3へ
					menuQuestCheck();
					userDemoNo = 3;
					//矢印
					unitDetailIcon.detachSelf();
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO3:クエスト出発確認
			if (userDemoNo == 3)
			{
				// Difficulty runs from 1 to 4 and wraps both ways, so 91 from 1 gives 4 and 92
				// from 4 gives 1.
				if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
				{
					//難易度切り替え
					buttonPressedSound.play();
					menuQuestConfirmClose();
					//対象切替
					if (buttonSprite.getTag() == BUTTON_LEFT)
					{
						userDifficult--;
						if (userDifficult < 1)
						{
							userDifficult = 4;
						}
					} else if (buttonSprite.getTag() == BUTTON_RIGHT)
					{
						userDifficult++;
						if (4 < userDifficult)
						{
							userDifficult = 1;
						}
					}
					//クエストレベル保持
					String sql = "UPDATE user_t SET user_difficult= " + userDifficult;
					db.execSQL(sql);
					menuQuestConfirmOpen();
				} else
				if (buttonSprite.getTag() == 1000)
				{
					//キャンセル
					buttonCanceledSound.play();
					menuQuestConfirmClose();
					menuQuestOpen(false);
					menuBottomStop();
					//DEMO 2へ
					userDemoNo = 2;
					//矢印
					unitDetailIcon = getBaseActivity ().getResourceUtil ().getSprite ("common/arrow.png");
					unitDetailIcon.setPosition (450, 180);
					attachChild (unitDetailIcon);
					unitDetailIconFlg = true;
				} else
				if (buttonSprite.getTag() == 1001)
				{
					//DEMO3継続
					userDemoNo = 3;
					db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					//クエスト出発
					menuQuestConfirmClose();
					menuQuestStart();
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO12:アイテムメニュー
			if (userDemoNo == 12)
			{
				if (buttonSprite.getTag() == 21)
				{
					buttonPressedSound.play();
					//アイテムメニューを開く
					menuQuestClose();
					menuItemOpen();
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (412, 98);
					//DEMO 13へ
					userDemoNo = 13;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO13:アイテム区分選択
			if (userDemoNo == 13)
			{
				// 10000001 selects item class 1, which holds item 11. listHead stores the class and
				// the list restarts at page 1.
				if (buttonSprite.getTag() == 10000001)
				{
					buttonPressedSound.play();
					//アイテムクラスリスト更新
					listHead = buttonSprite.getTag() - 10000000;

					listPage = 1;
					menuItemClose();
					menuItemListOpen();
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (412, 98);
					//DEMO 14へ
					userDemoNo = 14;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO14:アイテム選択
			//---------------------------------------------
			if (userDemoNo == 14)
			{
				// Demo 14 and demo 15 both expect 10000011, meaning item 11: first to open its
				// detail, then to use it.
				if (buttonSprite.getTag() == 10000011)
				{
					buttonPressedSound.play();
					menuItemListClose();
					menuItemDetailOpen(buttonSprite.getTag() - 10000000);
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (340, 428);
					//DEMO 15へ
					userDemoNo = 15;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO15:アイテム使用
			//---------------------------------------------
			if (userDemoNo == 15)
			{
				if (buttonSprite.getTag() == 10000011)
				{
					buttonPressedSound.play();
					menuItemDetailClose();
					//アイテム使用実行
					targetId = (buttonSprite.getTag() - 10000000);
					menuItemExe();
					//矢印
					unitDetailIcon.detachSelf();
					//DEMO 16へ
					userDemoNo = 16;
					db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					//DEMO終了
					menuTutorialOpenFlg = false;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO18:編成メニュー
			//---------------------------------------------
			if (userDemoNo == 18)
			{
				if (buttonSprite.getTag() == 31)
				{
					buttonPressedSound.play();
					//編成メニュー
					menuItemListClose();
					menuPartyOpen (true);
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (250, 250);
					//DEMO 19へ
					userDemoNo = 19;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO19:編成枠選択
			//---------------------------------------------
			if (userDemoNo == 19)
			{
				// 10000002 selects party slot 2. Demo 20 then expects that same slot to be filled.
				if (buttonSprite.getTag() == 10000002)
				{
					buttonPressedSound.play();
					//編成追加数更新
					partySortNo = buttonSprite.getTag() - 10000000;
					//編成編集リスト表示
					menuPartyClose();
					menuPartyChangeOpen();
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (80, 120);
					//DEMO 20へ
					userDemoNo = 20;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO20:編成変更
			//---------------------------------------------
			if (userDemoNo == 20)
			{
				if (buttonSprite.getTag() == 10000002)
				{
					buttonPressedSound.play();
					//矢印
					unitDetailIcon.detachSelf();
					//編成変更実行
					partyChangeExe(buttonSprite.getTag() - 10000000);
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO21:チュートリアル終了
			//---------------------------------------------
			if (userDemoNo == 21)
			{
				// Tag 87 closes the final tutorial box, restores the bottom menu and lands on the
				// quest menu.
				if (buttonSprite.getTag() == 87)
				{
					buttonPressedSound.play();
					confirmBoxClose(false);
					menuBottomStart();
					//編成メニュー閉じる
					menuPartyClose();
					//メインメニューを開く
					menuQuestOpen (true);
					//DEMO終了
					menuTutorialOpenFlg = false;

				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//オープニング
			if (buttonSprite.getTag() == 81)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				//次ページへ
				confirmBoxOpen("\n\n\n\nなぜか地上に漏れ出た霊力が\nあちこちに溜まって淀んでしまい、\n高濃度の霊力溜まりを形成。\n\n溢れんばかりの霊力は\n幻想郷の地形を変化させ、\n更にははぐれコダマまで湧き出して\nさながら迷宮のような様相に。",82,82,false);
			} else
			if (buttonSprite.getTag() == 82)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				//次ページへ
				confirmBoxOpen("\n\n\n\n「ダンジョンとくればお宝だな。\n　これを見逃す手はないぜ」\n\n「式神を生み出す霊石？\n　面白い特性ね、\n　よく調べてみようかしら」\n\n「バカなこと言ってないで、\n　さっさと異変の原因を\n　叩き割りに行くわよ」\n\n少女達の三者三葉な思惑により\n幻想郷が色めき立つ中。\n\n後に「霊宮異変」と呼ばれる、\nちょっと不思議なトラブルの延長戦が\n再び幻想郷で幕を開けます。",83,83,false);
			} else
			if (buttonSprite.getTag() == 83)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				//エリアマップ削除
				areaMap.detachSelf();
				//DEMO 1へ
				userDemoNo = 1;
				//初期ユニット選択
				initialUnitSelectOpen();
			} else
			if (buttonSprite.getTag() == 85)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				userDemoNo = 12;
				areaMap.detachSelf();
				menuQuestOpen(true);
				menuBottomStart();
			} else
			if (buttonSprite.getTag() == 86)
			{
				buttonPressedSound.play();
				confirmBoxClose (false);
				userDemoNo = 18;
				menuBottomStart();
			} else
			{
				buttonCanceledSound.play();
			}
		} else
		// ユーザ名称設定
		// -----------------------------------------------
		if (userNameChangeConfirmFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				//OK
				buttonPressedSound.play();
				userNameChange(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//キャンセル
				buttonCanceledSound.play();
				userNameChange(false);
			}
		} else
		// ユニット名称設定
		// -----------------------------------------------
		if (unitNameChangeConfirmFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				//OK
				buttonPressedSound.play();
				unitNameChange(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//キャンセル
				buttonCanceledSound.play();
				unitNameChange(false);
			}
		} else
		// 編成名称設定
		// -----------------------------------------------
		if (partyNameChangeConfirmFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				//OK
				buttonPressedSound.play();
				partyNameChange(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//キャンセル
				buttonCanceledSound.play();
				partyNameChange(false);
			}
		} else
		// スカウト確認
		// -----------------------------------------------
		if (menuNewMemberSelectConfirmFlg)
		{
			//対象変更
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//ページ切替音
				pageMoveSound.play();
				//スカウト確認画面再度表示
				menuNewMemberSelectConfirmClose();
				menuNewMemberSelectConfirmScroll(buttonSprite.getTag());
				menuNewMemberSelectConfirmOpen(targetId, false);
			} else
			//アイテムを使う
			if (buttonSprite.getTag() == 20000000)
			{
				buttonPressedSound.play();
				menuNewMemberSelectConfirmClose();
				//アイテムメニューを開く
				menuItemListOpen();
			} else
			//選択画面に戻る
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuNewMemberSelectConfirmClose();
				menuNewMemberSelectOpen();
			} else
			//追加者選択
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuNewMemberSelectConfirmClose();
				//スカウト確認画面
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 10000000, true);
			} else
			//スキル確認画面
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				menuNewMemberSelectConfirmClose();
				menuNewMemberSkillConfirmOpen(buttonSprite.getTag() - 20000000);
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				buttonPressedSound.play();
				//スカウト回数加算
				scoutImg++;
				//強制更新
				menuNewMemberSelectConfirmClose();
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 30000000, false);
			}
		} else
		// スカウトスキル確認
		// -----------------------------------------------
		if (menuNewMemberSkillConfirmFlg)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//ページ切替音
				pageMoveSound.play();
				//スキル選択画面非表示
				menuNewMemberSkillConfirmClose();
				//対象切替
				menuNewMemberSelectConfirmScroll(buttonSprite.getTag());
				//スキル確認画面再表示
				menuNewMemberSkillConfirmOpen(targetId);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuNewMemberSkillConfirmClose();
				//選択画面に戻る
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 10000000, false);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				menuNewMemberSkillConfirmClose();
				//表示モード切替
				if (listPageScoutMode == 0)
				{
					listPageScoutMode = 1;
				} else
				{
					listPageScoutMode = 0;
				}
				//スキル確認画面再表示
				menuNewMemberSkillConfirmOpen(buttonSprite.getTag() - 20000000);
			}
		} else
		// スキル強化確認
		//---------------------------------------------
		if (menuSkillGrowConfirmFlg)
		{
			// 1001 applies the growth before closing. Both buttons return to the skill list.
			if (buttonSprite.getTag() == 1001)
			{
				unitGrowSound.play();
				menuSkillGrowExe();
				menuSkillGrowConfirmClose();
				//スキル一覧再表示
				menuSkillListOpen(true);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuSkillGrowConfirmClose();
				//スキル一覧再表示
				menuSkillListOpen(true);
			}
		} else
		// ユニット強化確認
		//---------------------------------------------
		if (menuUnitItemConfirmOpenFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuUnitItemConfirmClose();
				menuUnitItemOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				unitGrowSound.play();
				menuUnitItemExe(buttonSprite.getTag() - 10000000);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				//強化確認を閉じる
				menuUnitItemConfirmClose();
				//進化確認
				menuUnitEvoConfirmOpen(buttonSprite.getTag() - 20000000, false);
			}
		} else
		// ユニット解雇確認
		//---------------------------------------------
		if (menuUnitRemoveConfirmOpenFlg)
		{
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuUnitRemoveExe();
				menuUnitRemoveConfirmClose();
				//ユニット選択再表示
				menuUnitSelectOpen(true);
			} else
			if (buttonSprite.getTag() == 1002)
			{
				buttonCanceledSound.play();
				menuUnitRemoveConfirmClose();
				menuUnitDetailOpen();
			}
		} else
		// ユニット進化確認
		//---------------------------------------------
		if (menuUnitEvoConfirmOpenFlg)
		{
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonCanceledSound.play();
				menuUnitEvoConfirmClose();
				// Maps back to an item confirmation id in the 10110 range. For example, tag
				// 10000023 gives 23 % 10 = 3, and 10110 + 3 = 10113.
				menuUnitItemConfirmOpen(((buttonSprite.getTag() - 10000000) % 10) + 10110);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				// Bands 2 and 3 reopen the evolution dialog with the flag true or false for the
				// same id.
				pageMoveSound.play();
				menuUnitEvoConfirmClose();
				menuUnitEvoConfirmOpen(buttonSprite.getTag() - 20000000, true);
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				pageMoveSound.play();
				menuUnitEvoConfirmClose();
				menuUnitEvoConfirmOpen(buttonSprite.getTag() - 30000000, false);
			}
		} else
		// ユニットスキル一覧
		//---------------------------------------------
		if (menuSkillListOpenFlg)
		{
			// Sub-list pages run from 1 to listPageSubMax and wrap both ways. With a maximum of 3,
			// 91 from page 1 gives 3 and 92 from page 3 gives 1.
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				pageMoveSound.play();
				menuUnitSkillListClose();

				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPageSub--;
					if (listPageSub < 1)
					{
						listPageSub = listPageSubMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPageSub++;
					if (listPageSubMax < listPageSub)
					{
						listPageSub = 1;
					}
				}

				menuUnitSkillListOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//スキル一覧を閉じる
				buttonCanceledSound.play();
				menuUnitSkillListClose();
				//ユニット選択へ
				menuUnitSelectOpen(true);
			}
		} else
		// ユニットステータス一覧
		//---------------------------------------------
		if (menuStatusListOpenFlg)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				pageMoveSound.play();
				menuUnitStatusListClose();

				// These lists page by the unit list's page (listPageReplace in mode 32).
				unitListPageMove(buttonSprite.getTag());

				menuUnitStatusListOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//ステータス一覧を閉じる
				buttonCanceledSound.play();
				menuUnitStatusListClose();
				//戻り先へ
				if (menuUnitBackPage == 1)
				{
					menuUnitSelectOpen(true);
				} else
				{
					menuPartyChangeOpen();
				}
			}
		} else
		// ユニットBP一覧
		//---------------------------------------------
		if (menuBpListOpenFlg)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				pageMoveSound.play();
				menuUnitBpListClose();

				// These lists page by the unit list's page (listPageReplace in mode 32).
				unitListPageMove(buttonSprite.getTag());

				menuUnitBpListOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//BP一覧を閉じる
				buttonCanceledSound.play();
				menuUnitBpListClose();
				//戻り先へ
				if (menuUnitBackPage == 1)
				{
					menuUnitSelectOpen(true);
				} else
				{
					menuPartyChangeOpen();
				}
			}
		} else
		// 編成メンバ削除
		//---------------------------------------------
		if (menuPartyRemoveConfirmOpenFlg)
		{
			// Whichever button is pressed, the dialog closes and the party menu reopens on the
			// current partyNo. Only 2001 removes.
			if (buttonSprite.getTag() == 2001)
			{
				buttonPressedSound.play();
				menuPartyRemoveExe();
			} else
			{
				buttonCanceledSound.play();
			}
			//編成メニューを閉じる（現在の番号で開きなおし）
			confirmBoxClose(true);
			menuPartyRemoveConfirmOpenFlg = false;
			menuPartyOpen (false);
		} else
		// 属性選択リスト
		//---------------------------------------------
		if (menuAttrListFlg)
		{
			// Attribute tags are 20000 plus the attribute number, and sort tags are 10000 plus the
			// sort number. The bounds keep the two bands apart.
			if (buttonSprite.getTag() > 20000 && buttonSprite.getTag() < 30000)
			{
				buttonPressedSound.play();
				//属性変更
				attrChange (buttonSprite.getTag() - 20000);
				attrListClose();
			}
		} else
		// ソート選択リスト
		//---------------------------------------------
		if (menuSortListFlg)
		{
			if (buttonSprite.getTag() > 10000 && buttonSprite.getTag() < 20000)
			{
				buttonPressedSound.play();
				//ソート変更
				sortChange (buttonSprite.getTag() - 10000);
				sortListClose();
			}
		} else
		// クエスト出発確認
		//---------------------------------------------
		if (menuQuestConfirmFlg)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//難易度切り替え
				buttonPressedSound.play();
				menuQuestConfirmClose();
				//対象切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					userDifficult--;
					if (userDifficult < 1)
					{
						userDifficult = 4;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					userDifficult++;
					if (4 < userDifficult)
					{
						userDifficult = 1;
					}
				}
				//クエストレベル保持
				String sql = "UPDATE user_t SET user_difficult= " + userDifficult;
				db.execSQL(sql);
				//確認ダイアログを開き直し
				menuQuestConfirmOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//確認ウィンドウを閉じる
				buttonCanceledSound.play();
				menuQuestConfirmClose();
				menuQuestOpen(false);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//クエスト出発確認
				menuQuestConfirmClose();
				//クエスト出発
				menuQuestStart();
			} else
			//確認ダイアログを閉じる
			if (buttonSprite.getTag() == 1002)
			{
				buttonPressedSound.play();
				confirmBoxClose (false);
				menuQuestConfirmFlg = false;
				//クエスト選択に戻る
				menuQuestOpen (false);
			} else
			//訓練倍率切替
			if (buttonSprite.getTag() == 1003)
			{
				buttonPressedSound.play();
				//1→3→5→10→30→50→100→1
				if(trainingRate == 1){trainingRate = 3;}else
				if(trainingRate == 3){trainingRate = 5;}else
				if(trainingRate == 5){trainingRate = 10;}else
				if(trainingRate == 10){trainingRate = 30;}else
				if(trainingRate == 30){trainingRate = 50;}else
				if(trainingRate == 50){trainingRate = 100;}else
				{trainingRate = 1;}
				//確認ダイアログ開き直し
				menuQuestConfirmClose();
				menuQuestConfirmOpen();
			} else
			//クエストパーティ切替(1011:1つ前  1012:1つ後  1013:10つ前  1014:10つ後)
			if (1011 <= buttonSprite.getTag() && buttonSprite.getTag() <= 1014)
			{
				pageMoveSound.play();
				menuQuestConfirmClose();

				if (buttonSprite.getTag() == 1011)
				{
					partyNo--;
					if(partyNo % 10 == 0){partyNo = partyNo + 6;}
				} else if (buttonSprite.getTag() == 1012)
				{
					partyNo++;
					if(partyNo % 10 == 7){partyNo = partyNo - 6;}
				} else if (buttonSprite.getTag() == 1013)
				{
					partyNo = partyNo - 10;
					if(partyNo < 10 ){partyNo = partyNo + 60;}
				} else if (buttonSprite.getTag() == 1014)
				{
					partyNo = partyNo + 10;
					if(66 < partyNo){partyNo = partyNo - 60;}
				}

				//設定保存
				editor.putInt("partyNo", partyNo);
				editor.commit();

				menuQuestConfirmOpen();
			}
		} else
		// クエストエリア選択
		//---------------------------------------------
		if (menuQuestAreaCutFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuAreaShortCutClose();
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuAreaShortCutClose();
				//エリア決定
				areaSelect = buttonSprite.getTag() - 10000000;
				editor.putInt("areaSelect", areaSelect);
				editor.commit();
				menuQuestOpen(true);
			}
		} else
		// ゲーム説明
		//---------------------------------------------
		if (menuQuestHelpOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				menuQuestHelpClose();
				menuQuestOpen(true);
			}
		} else
		// ヘルプ説明
		//---------------------------------------------
		if (menuHelpDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuHelpDetailClose();
				menuHelpOpen();
			} else
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				menuHelpDetailClose();
				pageMoveSound.play();

				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}

				menuHelpDetailOpen();
			}
		} else
		// ヘルプ説明外部リンク確認
		//---------------------------------------------
		if (menuHelpLinkOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				confirmBoxClose(true);
				menuHelpLinkOpenFlg = false;
				menuHelpOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				confirmBoxClose(true);
				menuHelpLinkOpenFlg = false;
				menuHelpOpen();
				//更新情報案内
				if (buttonSprite.getTag() - 10000000 == 106)
				{
					getBaseActivity().browserStart("http://www.gamesite.example/news_VerUnit.html");
				}
			}
		} else
		// ショップ購入決定
		//---------------------------------------------
		if (menuShopDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuShopConfirmClose();
				menuShopBuyOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuShopConfirmClose();
				itemBuyExe();
			}
		} else
		// アイテム売却決定
		//---------------------------------------------
		if (menuItemSaleOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				itemSaleConfirmClose();
				menuShopSaleOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				itemSaleConfirmClose();
				itemSaleExe();
			} else
			if (buttonSprite.getTag() == 1002)
			{
				itemSaleConfirmClose();
				//一括売却確認
				itemSaleAllConfirm();
			}
		} else
		// アイテム一括売却
		//---------------------------------------------
		if (menuItemSaleAllOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				confirmBoxClose (true);
				menuItemSaleAllOpenFlg = false;
				itemSaleAllExe();
			} else if (buttonSprite.getTag() == 2000)
			{
				buttonCanceledSound.play();
				confirmBoxClose (true);
				menuItemSaleAllOpenFlg = false;
				menuShopSaleOpen();
			}
		} else
		// アイテム交換決定
		//---------------------------------------------
		if (menuTradeDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuItemTradeConfirmClose();
				menuItemTradeOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuItemTradeConfirmClose();
				menuItemTradeExe();
			}
		} else
		// アイテム詳細
		//---------------------------------------------
		if (menuItemDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				//アイテム詳細閉じる
				menuItemDetailClose();
				menuItemListOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuItemDetailClose();
				//アイテム使用実行
				targetId = (buttonSprite.getTag() - 10000000);
				menuItemExe();
			} else
			if (buttonSprite.getTag() == 20000000)
			{
				//アイテム使用音
				itemUseSound.play();
				menuItemDetailClose();
				//全AP回復
				menuAllApHeal();
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				buttonPressedSound.play();

				//アイテム保護設定
				menuItemProtect (buttonSprite.getTag() - 30000000);
				menuItemDetailClose();
				//アイテム詳細再表示
				menuItemDetailOpen (buttonSprite.getTag() - 30000000);
			} else
			if (buttonSprite.getTag() > 40000000)
			{
				buttonPressedSound.play();
				menuItemDetailClose();
				//アイテム破棄
				menuItemTrashExe(buttonSprite.getTag() - 40000000, false);
			}
		} else
		// アイテム破棄確認
		//---------------------------------------------
		if (menuItemTrashConfirmFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				//キャンセル
				buttonCanceledSound.play();
				menuItemTrashConfirmClose();
				menuItemOpen();
			} else
			if (buttonSprite.getTag() > 20000000)
			{
				//キャンセル
				buttonCanceledSound.play();
				menuItemTrashConfirmClose();
				menuItemDetailOpen(buttonSprite.getTag() - 20000000);
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuItemTrashConfirmClose();
				menuItemTrashExe(buttonSprite.getTag() - 10000000, true);
			}
		} else
		//ログインダイアログ
		//---------------------------------------------
		if (menuDailyLoginFlg)
		{
			if (buttonSprite.getTag() == DAILY_BONUS_OK_TAG)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuDailyLoginFlg = false;
				hideAds3();

				// The login bonus box returns to the quest menu when it was shown from there, and
				// to options otherwise.
				if(menuMode ==MENU_MODE_QUEST){
					menuQuestOpen(true);
				}else{
					menuOptionOpen();
				}
			}
		} else
		//クリアログ保存
		//---------------------------------------------
		if (clearResultLogSaveFlg)
		{
			if (buttonSprite.getTag() == RESULT_LOG_OK_TAG)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				clearResultLogSaveFlg = false;
				menuOptionOpen();
			}
		} else
		//汎用ダイアログ
		//---------------------------------------------
		if (confirmBoxOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuOptionOpen();
			} else
			if (buttonSprite.getTag() == 2000)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 3000)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuItemOpen();
			} else
			if (buttonSprite.getTag() == 3001)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuShopSaleOpen();
			}
		} else
		//ソート選択リスト表示
		//---------------------------------------------
		if (buttonSprite.getTag() == BUTTON_SORT)
		{
			buttonPressedSound.play();
			//ソートリスト表示
			sortListOpen();
		} else
		//属性選択リスト表示
		//---------------------------------------------
		if (buttonSprite.getTag() == BUTTON_ATTR_REFINE)
		{
			buttonPressedSound.play();
			//属性リスト表示
			attrListOpen();
		} else
		// メインボタン
		//---------------------------------------------
		if (buttonSprite.getTag() < MENU_MODE_MAX)
		{
			// The bottom menu stays locked during the first tutorial steps.
			if (userDemoNo < 4)
			{
				buttonCanceledSound.play();
			} else
			{
				buttonPressedSound.play();

				// 編成強制クローズ
				//---------------------------------------------
				if (menuMode == MENU_MODE_PARTY)
				{
					allFlgReset();
					menuPartyClose();
				} else
				// ステータス強制クローズ
				//---------------------------------------------
				if (menuMode == MENU_MODE_UNIT_BP)
				{
					allFlgReset();
					menuUnitBpClose();
				} else
				// ショップ（トレード）強制クローズ
				//---------------------------------------------
				if (menuMode == MENU_MODE_QUEST_SHOP)
				{
					allFlgReset();
					menuShopClose();
				} else
				if (menuMode == MENU_MODE_QUEST_UNIT)
				{
					allFlgReset();
					menuNewMemberSelectClose();
				} else
				if (menuMode == MENU_MODE_QUEST_SHOP_BUY)
				{
					allFlgReset();
					menuShopBuyClose();
				} else
				if (menuMode == MENU_MODE_QUEST_SHOP_SALE)
				{
					allFlgReset();
					menuShopSaleClose();
				} else
				if (menuMode == MENU_MODE_QUEST_SHOP_TRADE)
				{
					allFlgReset();
					menuItemTradeClose();
				} else
				if (menuMode == MENU_MODE_UNIT_DETAIL)
				{
					allFlgReset();
					menuUnitDetailClose();
				} else
				if (menuMode == MENU_MODE_UNIT_SELECT)
				{
					allFlgReset();
					menuUnitSelectClose();
				} else
				if (menuMode == MENU_MODE_UNIT_EQUIP)
				{
					allFlgReset();
					menuEquipSelectClose();
				} else
				if (menuMode == MENU_MODE_UNIT_SKILL)
				{
					allFlgReset();
					menuSkillListClose();
				} else
				if (menuMode == MENU_MODE_UNIT_ITEM)
				{
					allFlgReset();
					menuUnitItemClose();
				} else
				if (menuMode == MENU_MODE_ITEM)
				{
					allFlgReset();
					menuItemClose();
				} else
				if (menuMode == MENU_MODE_ITEM_LIST)
				{
					allFlgReset();
					menuItemListClose();
				} else
				if (menuMode == MENU_MODE_PARTY_CHANGE)
				{
					allFlgReset();
					menuPartyChangeClose();
				} else
				if (menuMode == MENU_MODE_PARTY_LIST)
				{
					allFlgReset();
					menuPartyListClose();
				} else
				// メインメニュー強制クローズ
				//---------------------------------------------
				if (menuMode == MENU_MODE_QUEST)
				{
					allFlgReset();
					menuQuestClose();
				} else
				// オプション強制クローズ
				//---------------------------------------------
				if (menuMode == MENU_MODE_OPTION)
				{
					allFlgReset();
					menuOptionClose();
				} else
				if (menuMode == MENU_MODE_OPTION_HELP)
				{
					allFlgReset();
					menuHelpClose();
				} else
				if (menuMode == MENU_MODE_OPTION_CONFIG)
				{
					allFlgReset();
					menuConfigClose();
				} else
				if (menuMode == MENU_MODE_OPTION_DATA)
				{
					allFlgReset();
					menuDataClose();
				} else
				if (menuMode == MENU_MODE_OPTION_COLLECT)
				{
					allFlgReset();
					menuCollectClose();
				} else
				if (menuMode == MENU_MODE_OPTION_ICON)
				{
					allFlgReset();
					menuIconListClose();
				}

				//各メニューをタップしたときの動き
				//---------------------------------------------
				menuMode =  (buttonSprite.getTag());

				//各メニューごとの起動処理
				//---------------------------------------------
				if (buttonSprite.getTag() == MENU_MODE_QUEST)
				{	//メインメニュー
					menuQuestOpen(true);
				} else
				if (buttonSprite.getTag() == MENU_MODE_UNIT_SELECT)
				{	//ユニット
					//ユニット選択メニューを開く
					targetUserUnitId = 0;
					menuUnitSelectOpen(true);
				} else
				if (buttonSprite.getTag() == MENU_MODE_ITEM)
				{	//アイテム
					//アイテムメニューを開く
					menuItemOpen();
				} else
				if (buttonSprite.getTag() == MENU_MODE_PARTY)
				{	//編成
					//編成メニューを開く
					listPage = 1;
					menuPartyOpen(true);
				} else
				if (buttonSprite.getTag() == MENU_MODE_OPTION)
				{	//オプション
					//オプションを開く
					menuOptionOpen();
				}
			}
		} else
		// クエスト選択
		//---------------------------------------------
		if (menuMode == MENU_MODE_QUEST)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				menuQuestClose();
				timeStampCheck();
			} else
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//エリア切り替え
				pageMoveSound.play();
				menuQuestClose();
				//対象切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					menuAreaScroll(false);
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					menuAreaScroll(true);
				}
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//ゲーム説明メニューを開く
				buttonPressedSound.play();
				menuQuestClose();
				menuQuestHelpOpen();
			} else
			if (buttonSprite.getTag() == 1002)
			{
				//ダンジョンへ移動
				buttonPressedSound.play();
				menuQuestClose();
				moveDungeonScene();
			} else
			if (buttonSprite.getTag() == 1003)
			{
				//クエスト挑戦中断
				buttonPressedSound.play();
				menuQuestClose();
				//撤退確認
				confirmBoxOpen("\n\n挑戦中クエストから撤退します。\n\nよろしいですか？", 1004, 1005,true);
			} else
			if (buttonSprite.getTag() == 1004)
			{
				//クエスト中断確認
				buttonPressedSound.play();
				confirmBoxClose(true);
				menuQuestStopExe();
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() == 1005)
			{
				//確認ウィンドウを閉じる
				buttonCanceledSound.play();
				confirmBoxClose(true);
				menuQuestOpen(true);
			} else
			//クエストエリアショートカットボタン
			if (buttonSprite.getTag() == 1011)
			{
				buttonPressedSound.play();
				menuQuestClose();
				menuAreaShortCutOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuQuestClose();
				//クエスト出発
				questSelect = buttonSprite.getTag();
				shopMode = 0;
				listPageSub = 1;
				//出発確認
				menuQuestCheck();
			}
		} else
		// ユニット選択
		//---------------------------------------------
		if (menuMode == MENU_MODE_UNIT_SELECT)
		{
            if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
            {
                pageMoveSound.play();
                //対象選択メニューを閉じる
                menuUnitSelectClose();
                if (buttonSprite.getTag() == BUTTON_LEFT)
                {
                    //選択リストページ更新
                    listPageUnit--;
                    if (listPageUnit < 1)
                    {
                        listPageUnit = listPageUnitMax;
                    }
                } else
                if (buttonSprite.getTag() == BUTTON_RIGHT)
                {
                    //選択リストページ更新
                    listPageUnit++;
                    if (listPageUnitMax < listPageUnit)
                    {
                        listPageUnit = 1;
                    }
                }
                //ユニット選択リスト表示
                menuUnitSelectOpen(true);
            } else
            if (buttonSprite.getTag() == 1002)
            {
                //スキル一覧画面
                buttonPressedSound.play();
                menuUnitSelectClose();
                //スキル一覧画面表示
                listPageSub = 1;
				menuUnitSkillListOpen();
			} else
			if (buttonSprite.getTag() == 1003)
            {
                //ステータス画面
                buttonPressedSound.play();
                menuUnitSelectClose();
                //戻り先設定
                menuUnitBackPage = 1;
                //ステータス一覧画面表示
                menuUnitStatusListOpen();
            } else
            if (buttonSprite.getTag() == 1004)
            {
                //BP一覧
				buttonPressedSound.play();
				menuUnitSelectClose();
				//戻り先設定
				menuUnitBackPage = 1;
				//BP一覧画面表示
				menuUnitBpListOpen();
			} else
            if (buttonSprite.getTag() == 1011)
            {
                //絞り込み切り替え
                buttonPressedSound.play();
                menuUnitSelectClose();
                //対象切替
                unitRefineList++;
                // The refine filter toggles between 1 and 2 and is saved to preferences. A value
                // of 0 becomes 1 on the first tap.
                if(2 < unitRefineList){unitRefineList = 1;}

				//設定保存
				editor.putInt("unitRefineList", unitRefineList);
				editor.commit();
				//ユニット選択リスト表示メニュー再表示
				menuUnitSelectOpen(true);
			} else
			if (buttonSprite.getTag() >= 10000000)
			{
				//ユニット選択メニューを閉じる
				buttonPressedSound.play();
				menuUnitSelectClose();
				//ユニット詳細に遷移
				targetUserUnitId = (buttonSprite.getTag() - 10000000);
				menuUnitDetailOpen();
			}
		} else
		// ユニット詳細
		//---------------------------------------------
		if (menuMode == MENU_MODE_UNIT_DETAIL)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
                pageMoveSound.play();
                //ユニット詳細メニューを閉じる
                menuUnitDetailClose();
                //対象切替
                menuUnitScroll(buttonSprite.getTag());
				//ユニット詳細メニュー再表示
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//スキル編集
				buttonPressedSound.play();
				menuUnitDetailClose();
				//スキルリスト表示
				listPageSub = 1;
				targetSkillId = 0;
				menuSkillListOpen(false);
			} else
			if (buttonSprite.getTag() == 1002)
			{
				//ユニット強化
				buttonPressedSound.play();
				menuUnitDetailClose();
				//アイテムリスト表示
				listPageSub = 1;
				menuUnitItemOpen();
			} else
			if (buttonSprite.getTag() == 1003)
			{
				//BP画面
				buttonPressedSound.play();
				menuUnitDetailClose();
				menuUnitBpOpen();
			} else
			if (buttonSprite.getTag() == 1004)
			{
				//ユニット削除
				buttonPressedSound.play();
				menuUnitDetailClose();
				menuUnitRemoveConfirmOpen();
			} else
			if (buttonSprite.getTag() == 1011)
			{
				//名称編集
				buttonPressedSound.play();
				menuUnitDetailClose();
				//インプットダイアログ表示
				unitNameInputDialogBuilder();
			} else
			//お気に入りボタン
			if (buttonSprite.getTag() == 1012)
			{
				buttonPressedSound.play();
				menuUnitDetailClose();
				//お気に入り切替
				favoriteChangeExe();
				//ユニット詳細再表示
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() == 1099)
			{
				//ユニット詳細メニューを閉じる
				buttonCanceledSound.play();
				menuUnitDetailClose();
				//対象選択メニュー再表示
				menuUnitSelectOpen(true);
			}
		} else
		// 装備選択
		//---------------------------------------------
		if (menuMode == MENU_MODE_UNIT_EQUIP)
		{
            if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
            {
                pageMoveSound.play();
                //装備選択をクローズ(開きなおし)
                menuEquipSelectClose();

                if (buttonSprite.getTag() == BUTTON_LEFT)
                {
                    //選択リストページ更新
					listPageEquip--;
					if (listPageEquip < 1)
					{
						listPageEquip = listPageEquipMax;
					}
				} else
				if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					//選択リストページ更新
					listPageEquip++;
					if (listPageEquipMax < listPageEquip)
					{
						listPageEquip = 1;
					}
				}

				//装備選択リスト表示
				menuEquipSelectOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//戻り先へ
				buttonCanceledSound.play();
				menuEquipSelectClose();
				if (menuEquipBackPage == 1)
				{
					menuUnitDetailOpen();
				} else if (menuEquipBackPage == 2)
				{
					menuPartyOpen (true);
				}
			} else if (buttonSprite.getTag() == 1001)
			{
				//装備外し
				targetEquipId = 0;
				//装備変更/詳細へ戻る
				buttonPressedSound.play();
				menuEquipSelectClose();
				menuEquipExe();

				if (menuEquipBackPage == 1)
				{
					menuUnitDetailOpen();
				} else if (menuEquipBackPage == 2)
				{
					menuPartyOpen (true);
				}
			} else if (buttonSprite.getTag() == 1002)
			{
				//装備変更/詳細へ戻る
				buttonPressedSound.play();
				menuEquipSelectClose();
				menuEquipExe();

				if (menuEquipBackPage == 1)
				{
					menuUnitDetailOpen();
				} else if (menuEquipBackPage == 2)
				{
					menuPartyOpen (true);
				}
			} else if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//装備品詳細表示
				buttonPressedSound.play();
				// This updates the detail panel in place without closing the list.
				menuItemDetailReflesh (buttonSprite.getTag() - 10000000);
			}
		} else
		// スキル一覧
		//---------------------------------------------
		if (menuMode == MENU_MODE_UNIT_SKILL)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuSkillListClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPageSub--;
					if (listPageSub < 1)
					{
						listPageSub = listPageSubMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPageSub++;
					if (listPageSubMax < listPageSub)
					{
						listPageSub = 1;
					}
				}
				//スキル一覧再表示
				targetSkillId = 0;
				menuSkillListOpen(true);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				//スキル一覧を閉じる
				menuSkillListClose();
				menuUnitDetailOpen();
			} else
			//スキル強化
			if (buttonSprite.getTag() == 1002)
			{
				buttonPressedSound.play();
				//スキル一覧を閉じる
				menuSkillListClose();
				//スキル強化確認ダイアログ
				menuSkillGrowConfirmOpen();
			} else
			//ユニット切替
			if (buttonSprite.getTag() == 1011 || buttonSprite.getTag() == 1012)
			{
				pageMoveSound.play();
				menuSkillListClose();

				targetSkillId = 0;

				// 1011 and 1012 reuse the unit scroll with 91 and 92. targetSkillId is reset
				// because the selection belonged to the previous unit.
				if (buttonSprite.getTag() == 1011)
				{
					menuUnitScroll(BUTTON_LEFT);
				} else if (buttonSprite.getTag() == 1012)
				{
					menuUnitScroll(BUTTON_RIGHT);
				}

				//スキル一覧再表示
				menuSkillListOpen (true);
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				//スキル詳細表示
				buttonPressedSound.play();
				menuSkillDetailReflesh(buttonSprite.getTag() - 10000000);
			}
		} else
		// ユニットアイテムリスト
		//---------------------------------------------
		if (menuMode == MENU_MODE_UNIT_ITEM)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuUnitItemClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPageSub--;
					if (listPageSub < 1)
					{
						listPageSub = listPageSubMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPageSub++;
					if (listPageSubMax < listPageSub)
					{
						listPageSub = 1;
					}
				}
				//アイテムリスト再表示
				menuUnitItemOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				//アイテム使用を閉じる
				menuUnitItemClose();
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuUnitItemClose();
				//強化確認
				menuUnitItemConfirmOpen (buttonSprite.getTag() - 10000000);
			}
		} else
		// ユニットBP
		//---------------------------------------------
		if (menuMode == MENU_MODE_UNIT_BP)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuUnitBpClose();
				menuUnitDetailOpen();
			} else
			if (1010 <= buttonSprite.getTag() && buttonSprite.getTag() < 1020)
			{
				//BP減算
				buttonCanceledSound.play();
				menuUnitBpExe(buttonSprite.getTag() - 1010, false);
				menuUnitBpClose();
				menuUnitBpOpen();
			} else
			if (1020 <= buttonSprite.getTag() && buttonSprite.getTag() < 1030)
			{
				//BP加算
				unitGrowSound.play();
				menuUnitBpExe(buttonSprite.getTag() - 1020, true);
				menuUnitBpClose();
				menuUnitBpOpen();
			}
		} else
		// スカウト一覧
		//---------------------------------------------
		if (menuMode == MENU_MODE_QUEST_UNIT)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuNewMemberSelectClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPageScout--;
					if (listPageScout < 1)
					{
						listPageScout = listPageScoutMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPageScout++;
					if (listPageScoutMax < listPageScout)
					{
						listPageScout = 1;
					}
				}
				//スカウト一覧再表示
				menuNewMemberSelectOpen();
			} else
			if (buttonSprite.getTag() == 10000000)
			{
				//スカウト一覧を閉じる
				buttonCanceledSound.play();
				menuNewMemberSelectClose();
				menuItemListOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//各メンバー対象
				buttonPressedSound.play();
				menuNewMemberSelectClose();
				// Each newly chosen member starts scoutImg at 1, and the 3xxxxxxx band in the
				// confirmation counts up from there.
				scoutImg = 1;
				//確認ダイアログ表示
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 10000000, false);
			}
		} else
		// 編成変更リスト
		//---------------------------------------------
		if (menuMode == MENU_MODE_PARTY_CHANGE)
		{
            if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuPartyChangeClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPageReplace--;
					if (listPageReplace < 1)
					{
						listPageReplace = listPageReplaceMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPageReplace++;
					if (listPageReplaceMax < listPageReplace)
					{
						listPageReplace = 1;
					}
				}
				//編成変更リスト表示
				menuPartyChangeOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				//編成変更リスト閉じる
				menuPartyChangeClose();
				//絞り込み切替
				unitRefineList++;
				if(2 < unitRefineList){unitRefineList = 1;}
				//設定保存
				editor.putInt("unitRefineList", unitRefineList);
				editor.commit();
				//編成変更リスト再表示
				menuPartyChangeOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//ステータス一覧
				buttonPressedSound.play();
				//編成変更リスト閉じる
				menuPartyChangeClose();
				//戻り先設定
				menuUnitBackPage = 2;
				//ステータス一覧画面へ遷移
				menuUnitStatusListOpen();
			} else
			if (buttonSprite.getTag() >= 10000000)
			{
				//各メンバー対象
				buttonPressedSound.play();
				//編成変更
				partyChangeExe(buttonSprite.getTag() - 10000000);
			}
		} else
		// 編成
		//---------------------------------------------
		if (menuMode == MENU_MODE_PARTY)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				pageMoveSound.play();
				menuPartyClose();
				//編成切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					partyNo--;
					// Steps within the current row only, the same as the 1011 and 1012 buttons in
					// quest confirm.
					if(partyNo % 10 == 0){partyNo = partyNo + 6;}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					partyNo++;
					if(partyNo % 10 == 7){partyNo = partyNo - 6;}
				}
				//設定保存
				editor.putInt("partyNo", partyNo);
				editor.commit();
				//編成再表示
				menuPartyOpen(false);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//編成削除確認
				buttonPressedSound.play();
				menuPartyClose();
				menuPartyRemoveConfirmOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//編成リスト
				buttonPressedSound.play();
				menuPartyClose();
				menuPartyListOpen (true,0,0);
			} else
			if (buttonSprite.getTag() == 1002)
			{
				//編成名称設定
				buttonPressedSound.play();
				menuPartyClose();
				menuBottomStop();
				partyNameInputDialogBuilder();
			} else
			if (buttonSprite.getTag() >= 10000000 && buttonSprite.getTag() < 20000000)
			{
				//スロット選択
				buttonPressedSound.play();
				partySortNo = buttonSprite.getTag() - 10000000;
				//編成編集リスト表示
				menuPartyClose();
				menuPartyChangeOpen();
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				//装備選択
				buttonPressedSound.play();
				menuPartyClose();
				menuEquipBackPage = 2;
				targetId = (buttonSprite.getTag() - 20000000);
				//装備変更ショートカット
				menuEquipSelectOpen();
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				//ユニット詳細
				buttonPressedSound.play();
				menuPartyClose();
				targetUserUnitId = (buttonSprite.getTag() - 30000000);
				//ユニット詳細ショートカット
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() == BUTTON_CHANGE)
			{
				//編成画面更新
				buttonPressedSound.play();
				//編成選択メニュー閉じる
				menuPartyClose();
				//並べ替えP更新
				listPageParty++;
				// Party layout pages cycle 1 → 2 → 3 → 1.
				if(3 < listPageParty){listPageParty = 1;}
				//編成再表示
				menuPartyOpen(false);
			}
		} else
		// オプション
		//---------------------------------------------
		if (menuMode == MENU_MODE_OPTION)
		{
			if (buttonSprite.getTag() == 101)
			{
				buttonPressedSound.play();
				//設定画面
				menuOptionClose();
				listPage = 1;
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 102)
			{
				buttonPressedSound.play();
				//ゲーム説明
				menuOptionClose();
				//ゲーム説明画面表示
				menuHelpOpen();
			} else
			if (buttonSprite.getTag() == 103)
			{
				buttonPressedSound.play();
				//データ画面
				menuOptionClose();
				menuDataOpen();
			} else
			if (buttonSprite.getTag() == 104)
			{
				buttonPressedSound.play();
				menuOptionClose();
				timeStampCheck();
			} else
			if (buttonSprite.getTag() == 105)
			{
				buttonPressedSound.play();
				//ユニット図鑑
				menuOptionClose();
				// The collection list position and target unit are reset before opening the list
				// view (true,false).
				listPageCollect = 0;
				targetUnitId = 0;
				menuCollectOpen (true,false);
			} else
			if (buttonSprite.getTag() == 106)
			{
				buttonPressedSound.play();
				//ストアリンクへ移行
				menuOptionClose();
				//ストアアドレスへ移動
				getBaseActivity().browserStart("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			} else
			if (buttonSprite.getTag() == 111)
			{
				buttonPressedSound.play();
				menuOptionClose();
				//レビュー報酬ダイアログ
				confirmBoxOpen("\n\nGooglePlayで当アプリの\nレビューを投稿して頂いた方に、\n「プラチナチケット」3個と\n「霊酒」20個をお贈り致します。\n\nGooglePlayへ移動しますか？\n\n\n※この画面で「はい」をタップして\n　GooglePlayに移動した場合のみ\n　特典が贈られます。",112,109,true);
			} else
			if (buttonSprite.getTag() == 112)
			{
				buttonPressedSound.play();

				//レビューボーナス報酬
				if(userReviewFlg == 0){
					//ボーナス報酬付与
					reviewPrivilegeExe();
				}
				confirmBoxClose(true);

				//ストアアドレスへ移動
				getBaseActivity().browserStart("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			} else
			if (buttonSprite.getTag() == 124)
			{
				buttonPressedSound.play();
				menuOptionClose();
				m10dlExe();
			} else
			if (buttonSprite.getTag() == 125)
			{
				buttonPressedSound.play();
				menuOptionClose();
				m20dlExe();
			} else
			if (buttonSprite.getTag() == 126)
			{
				buttonPressedSound.play();
				menuOptionClose();
				anniversary1Exe();
			}
		} else
		// コンフィグ画面
		//---------------------------------------------
		if (menuMode == MENU_MODE_OPTION_CONFIG)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuConfigClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//コンフィグ再表示
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 106)
			{
				buttonPressedSound.play();
				menuConfigClose();
				//ユーザ名変更ダイアログ
				userNameInputDialogBuilder();
			} else
			if (buttonSprite.getTag() == 107)
			{
				buttonPressedSound.play();
				menuConfigClose();
				//アイコン一覧表示
				menuIconListOpen();
			} else
			if (buttonSprite.getTag() == 102)
			{
				menuConfigClose();
				//BGM設定切り替え
				if (bgmFlg == 0)
				{
					bgmFlg = 1;
				} else
				{
					bgmFlg = 0;
				}

				//設定保存
				editor.putInt("bgmFlg", bgmFlg);
				editor.commit();

				// Each setting is toggled between 0 and 1, saved to preferences and applied before
				// config is redrawn. The click sound plays after the new setting is applied.
				bgmChange(false);

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 103)
			{
				menuConfigClose();
				//効果音設定切り替え
				if (soundFlg == 0)
				{
					soundFlg = 1;
				} else
				{
					soundFlg = 0;
				}

				//設定保存
				editor.putInt("soundFlg", soundFlg);
				editor.commit();

				soundChange(false);

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 104)
			{
				menuConfigClose();
				if (effectFlg == 0)
				{
					effectFlg = 1;
				} else
				{
					effectFlg = 0;
				}

				//設定保存
				editor.putInt("effectFlg", effectFlg);
				editor.commit();

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 105)
			{
				menuConfigClose();
				//戦闘時ユニット画像
				if (battleIllustFlg == 0)
				{
					battleIllustFlg = 1;
				} else
				{
					battleIllustFlg = 0;
				}

				//設定保存
				editor.putInt("battleIllustFlg", battleIllustFlg);
				editor.commit();

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 101)
			{
				buttonPressedSound.play();
				menuConfigClose();
				//クエスト難易度更新
				userDifficult++;
				// Config cycles difficulty upward only, from 1 to 4 and back to 1. Quest confirm
				// steps it both ways.
				if(4 < userDifficult){userDifficult = 1;}
				//クエストレベル保持
				String sql = "UPDATE user_t SET user_difficult= "+userDifficult;
				db.execSQL(sql);
				//コンフィグ再表示
				menuConfigOpen();
			}
		} else
		// ヘルプ一覧
		//---------------------------------------------
		if (menuMode == MENU_MODE_OPTION_HELP)
		{
			buttonPressedSound.play();
			if (buttonSprite.getTag() == 106)
			{
				//ユニット性能修正案内
				menuHelpClose();
				// The OK tag carries the help id plus 10000000, and the link flag routes the
				// answer to the external link branch.
				confirmBoxOpen("\n\n直近における\nユニット性能修正内容を表示します。\nなお表示容量が大きめですので、\n閲覧の際はご注意ください。\n\nブラウザまたはアプリを開いて\n外部ページへ移動しますか？", 10000000 + buttonSprite.getTag(), 1000,true);
				menuHelpLinkOpenFlg = true;
			} else
			{
				//ヘルプ詳細表示
				menuHelpClose();
				// Help buttons are numbered from 100, so tag 103 shows help topic 3 from its first
				// page.
				listHead = buttonSprite.getTag() - 100;

				listPage = 1;
				menuHelpDetailOpen();
			}
		} else
		// データ一覧
		//---------------------------------------------
		if (menuMode == MENU_MODE_OPTION_DATA)
		{
			if (buttonSprite.getTag() == 101)
			{
				buttonPressedSound.play();
				menuDataClose();
				//バックアップ確認ダイアログを表示
				confirmBoxOpen("\nデータ破損時の復旧や\n端末間データ移行のための\nバックアップデータを生成します。\n\nバックアップは\n外部サーバに保管するため、\n通信が必要となります。\n\nよろしいですか？\n\n※現在のバックアップデータID："+ userCode +"\n※前回バックアップ："+ preBackupDate +"\n　保管期間はバックアップ実施から\n　約１ヶ月です。", 111, 113,true);
			} else
			if (buttonSprite.getTag() == 102)
			{
				buttonPressedSound.play();
				menuDataClose();
				//バックアップ復旧ダイアログを表示
				confirmBoxOpen("\nサーバに保管してある\nバックアップデータをロードします。\nデータロードには通信が必要です。\n\nよろしいですか？\n\n※現在のバックアップデータID："+ userCode +"\n　保管期間はバックアップ実施から\n　約１ヶ月です。", 112, 113,true);
			} else
			if (buttonSprite.getTag() == 103)
			{
				buttonPressedSound.play();
				menuDataClose();
				//クエスト戦績記録確認
				if(clearResultLogSendOkFlg){
					confirmBoxOpen("\n前回のクエスト戦績を記録します。\n戦績は公式サイト上で公開されます。\n\n記録には通信が必要です。\nよろしいですか？\n\n※クエスト戦績を記録できるのは\n　消費霊力60以上または\n　Evエリア、HLエリアの\n　クエストのみとなります。\n\n"+ clearResultDataView ,114, 113,true);
				}else{
					confirmBoxOpen("\n記録可能な戦績はありません。\nユーザーコード確認："+ viewCode +"\n\n※バックアップデータIDを\n　発行済みの方のみご利用頂けます。\n※クエスト戦績を記録できるのは\n　消費霊力60以上または\n　Evエリア、HLエリアの\n　クエストのみとなります。\n※団体戦挑戦中は記録できません。\n※期間限定クエストは記録できません。", NG_TAG, 113,true);
				}
			} else
			if (buttonSprite.getTag() == 104)
			{
				buttonPressedSound.play();
				menuDataClose();
				//戦績ページへ
				getBaseActivity().browserStart("http://www.gamesite.example/clearLogView.html");
			} else
			if (buttonSprite.getTag() == 113)
			{
				buttonCanceledSound.play();
				//確認ダイアログを閉じる
				confirmBoxClose(true);
				//キャンセル時データ画面再表示
				menuDataOpen();
			} else
			if (buttonSprite.getTag() == 111)
			{
				//バックアップ実行
				buttonPressedSound.play();
				// toScene 1 means backup and 2 means restore. It is set before destroy and free so
				// the teardown sees the chosen target.
				toScene = 1;
				destroy();
				free();
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			} else
			if (buttonSprite.getTag() == 112)
			{
				//データ復旧実行
				buttonPressedSound.play();
				toScene = 2;
				destroy();
				free();
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			}
		} else
		// ユニット図鑑
		//---------------------------------------------
		if (menuMode == MENU_MODE_OPTION_COLLECT)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuCollectClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPageCollect--;
					if (listPageCollect < 1)
					{
						listPageCollect = listPageCollectMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPageCollect++;
					if (listPageCollectMax < listPageCollect)
					{
						listPageCollect = 1;
					}
				}
				//図鑑再表示
				menuCollectOpen(true,false);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//図鑑詳細表示
				buttonPressedSound.play();
				// 1xxxxxxx shows the detail for that unit id. 1000 clears the target and shows the
				// full list (false,true).
				targetUnitId = buttonSprite.getTag() - 10000000;
				menuCollectClose();
				menuCollectOpen(false,false);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				//全ユニットリスト表示
				targetUnitId = 0;
				menuCollectClose();
				menuCollectOpen(false,true);
			}
		} else
		// アイコン一覧
		//---------------------------------------------
		if (menuMode == MENU_MODE_OPTION_ICON)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuIconListClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイコン一覧再表示
				menuIconListOpen();
			}

			// Icon tags: 10000000 exactly returns to config, and 1xxxxxxx applies icon id tag -
			// 10000000 and then redraws the list.
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuIconListClose();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//アイコン変更
				buttonPressedSound.play();
				menuIconListClose();
				menuIconChangeExe (buttonSprite.getTag() - 10000000);
				menuIconListOpen();
			}
		} else
		// アイテムメニュー
		//---------------------------------------------
		if (menuMode == MENU_MODE_ITEM)
		{
			// Item class buttons include 10000000 itself, which gives class 0.
			if (buttonSprite.getTag() >= 10000000)
			{
				buttonPressedSound.play();
				//アイテムクラスリスト更新
				listHead = buttonSprite.getTag() - 10000000;

				listPage = 1;
				menuItemClose();
				menuItemListOpen();
			}
		} else
		// アイテム一覧
		//---------------------------------------------
		if (menuMode == MENU_MODE_ITEM_LIST)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuItemListClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイテム一覧再表示
				menuItemListOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//アイテム固有詳細表示
				buttonPressedSound.play();
				menuItemListClose();
				menuItemDetailOpen(buttonSprite.getTag() - 10000000);
			}
		} else
		// アイテムショップ
		//---------------------------------------------
		if (menuMode == MENU_MODE_QUEST_SHOP)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuShopClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//ショップ開きなおし
				menuShopOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//購入
				buttonPressedSound.play();
				menuShopClose();
				listPage = 1;
				menuShopBuyOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//売却
				buttonPressedSound.play();
				menuShopClose();
				listPage = 1;
				menuShopSaleOpen();
			} else
			if (buttonSprite.getTag() == 1004)
			{
				buttonPressedSound.play();
				menuShopClose();
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() == 1013)
			{
				buttonPressedSound.play();
				menuShopClose();
				listPageSub = 1;
				//交換メニュー
				targetId = 1;
				menuItemTradeOpen();
			}
		} else
		// アイテムショップ購入決定
		//---------------------------------------------
		if (menuMode == MENU_MODE_QUEST_SHOP_BUY)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuShopBuyClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイテムショップ購入メニュー開きなおし
				menuShopBuyOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuShopBuyClose();
				menuShopOpen();
			} else
			//各アイテム_各種確認ダイアログ表示
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuShopBuyClose();
				//選択番号更新
				targetId = buttonSprite.getTag() - 10000000;
				//購入確認表示
				menuShopBuyConfirmOpen();
			}
		} else
		// アイテムショップ売却決定
		//---------------------------------------------
		if (menuMode == MENU_MODE_QUEST_SHOP_SALE)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuShopSaleClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイテムショップ売却メニュー開きなおし
				menuShopSaleOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuShopSaleClose();
				menuShopOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				//選択番号格納
				targetId = buttonSprite.getTag() - 10000000;
				//売却確認
				menuShopSaleClose();
				itemSaleConfirmOpen();
			}
		} else
		// アイテム交換
		//---------------------------------------------
		if (menuMode == MENU_MODE_QUEST_SHOP_TRADE)
		{
			if (buttonSprite.getTag() == BUTTON_LEFT || buttonSprite.getTag() == BUTTON_RIGHT)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuItemTradeClose();
				//ページ切替
				if (buttonSprite.getTag() == BUTTON_LEFT)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == BUTTON_RIGHT)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//交換メニュー開きなおし
				menuItemTradeOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuItemTradeClose();
				menuShopOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuItemTradeClose();
				//選択番号格納
				targetId = buttonSprite.getTag() - 10000000;
				//交換確認
				menuItemTradeConfirmOpen();
			}
		} else
		// 編成リスト
		//---------------------------------------------
		if (menuMode == MENU_MODE_PARTY_LIST)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				menuPartyListClose();
				targetId = 0;
				// The second argument picks the list mode (0 to 3). 3xxxxxxx also passes tag -
				// 30000000 as the third argument.
				menuPartyListOpen(true,1,0);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuPartyListClose();
				targetId = 0;
				menuPartyListOpen(true,0,0);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//編成選択
				buttonPressedSound.play();
				// Selecting a party from the list makes it current and opens the party menu on it.
				// partyNo is not saved to preferences on this path.
				partyNo = buttonSprite.getTag() - 10000000;
				menuPartyListClose();
				menuPartyOpen(true);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				targetId = (buttonSprite.getTag() - 20000000);
				menuPartyListClose();
				menuPartyListOpen(true,2,0);
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				buttonPressedSound.play();
				menuPartyListClose();
				menuPartyListOpen(true,3,buttonSprite.getTag() - 30000000);
			}
		}
	}

    /**
     * レビュー特典付与処理
     */
    private void reviewPrivilegeExe() {
        // Reads the current counts first, so the grant statements can be built as either UPDATE or
        // INSERT before the transaction starts.
        Cursor cursor = null;

        // 所持数チェック
        String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + 12;
        logD(sql);
        String sql12 = "";
        try {
            cursor = db.rawQuery(sql, null);

            // If a row exists, 3 is added to the held count; otherwise a new row is inserted with
            // 3 and 0 in the third column.
            if (cursor.moveToNext()) {
                // UPDATE
                sql12 = "UPDATE user_item_t SET num=" + (cursor.getInt(0) + 3) + " WHERE item_id=12;";
            } else {
                // INSERT
                sql12 = "INSERT INTO user_item_t VALUES (" + 12 + ", " + 3 + ", 0);";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + 1;
        logD(sql);
        String sql1 = "";
        try {
            cursor = db.rawQuery(sql, null);

            // Same pattern for item 1, adding 20; for example, a held count of 5 becomes 25.
            if (cursor.moveToNext()) {
                // UPDATE
                sql1 = "UPDATE user_item_t SET num=" + (cursor.getInt(0) + 20) + " WHERE item_id=1;";
            } else {
                // INSERT
                sql1 = "INSERT INTO user_item_t VALUES (" + 1 + ", " + 20 + ", 0);";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Both item grants and the review flag are written in one transaction, so they commit
        // together. An SQLException skips setTransactionSuccessful and all three writes are rolled
        // back.
        db.beginTransaction();
        try {
            db.execSQL(sql12);
            db.execSQL(sql1);

            // Value 3 marks the review reward as applied.
            userReviewFlg = 3;
            db.execSQL("UPDATE user_t SET user_review_flg=" + userReviewFlg);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * header open
     */
    private void topHeaderOpen() {
        headerStatusBox = getBaseActivity().getResourceUtil().getSprite("common/headerStatusBox.png");
        headerStatusBox.setPosition(0, 0);
        attachChild(headerStatusBox);

        userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(userApText);

        // AP
        if (userMaxAp == 0) {
            userApVar = new Rectangle(7, 60, 526, 5, getBaseActivity().getVertexBufferObjectManager());
        } else {
            // Integer arithmetic clamped to the maximum; for example, AP 30 of 60 gives 263 px.
            userApVar = new Rectangle(7, 60, 526 * Math.min(userAp, userMaxAp) / userMaxAp, 5, getBaseActivity().getVertexBufferObjectManager());
        }
        userApVar.setColor(0.573f, 0.788f, 0.965f);
        attachChild(userApVar);

        // money
        moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney) + "銭", new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
        // Right-aligns the text 6 px from the 540 px edge; for example, a width of 100 gives x
        // 434.
        moneyText.setPosition(540 - moneyText.getWidth() - 6, 2);
        attachChild(moneyText);
        moneyImg = getBaseActivity().getResourceUtil().getSprite("common/moneyImg.png");
        // Puts the coin icon 40 px left of the text's left edge; for the width-100 example that is
        // x 394.
        moneyImg.setPosition(540 - moneyText.getWidth() - 46, -4);
        attachChild(moneyImg);

        // userName
        userNameText = new Text(20, 2, fontBlack, userName, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(userNameText);
    }

    /**
     * header close
     */
    private void topHeaderClose() {
        userNameText.detachSelf();
        moneyImg.detachSelf();
        moneyText.detachSelf();
        headerStatusBox.detachSelf();
        userApText.detachSelf();
        userApVar.detachSelf();
    }

    /**
     * 所持金再描画
     */
    private void moneyTextReflesh() {
        // The Text is rebuilt rather than updated because the new amount can change its width. The
        // icon stays attached and is only moved.
        moneyText.detachSelf();
        moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney) + "銭", new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
        moneyText.setPosition(540 - moneyText.getWidth() - 6, 2);
        attachChild(moneyText);
        moneyImg.setPosition(540 - moneyText.getWidth() - 46, -4);
    }

    /**
     * 体力再描画
     */
    private void userApVarReflesh() {
        // Rebuilds the AP label so the text matches the current values.
        userApText.detachSelf();
        userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(userApText);

        if (userMaxAp == 0) {
            userApVar.setWidth(526);
        } else {
            // Float division clamped to 1.0, so AP above max never draws past 526 px; for example,
            // 45 of 60 gives 394.5 px.
            float apRate = ((float) userAp / userMaxAp);
            if (1.0f <= apRate) {
                apRate = 1.0f;
            }
            userApVar.setWidth(526 * apRate);
        }
    }

    /**
     * BottomBar 初期化
     */
    private void menuBottomButton() {
        // Five buttons at 108 px steps (x 0 to 432). Each tag tells the click handler which button
        // was pressed.
        for (int i = 0; i < 5; i++) {
            buttonBottom.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/menu/menu" + (i + 1) + ".png", "button/menu/menu" + (i + 1) + "P.png"));
            buttonBottom.get(i).setPosition(i * 108, 760);
            if (i == 0) {
                buttonBottom.get(i).setTag(MENU_MODE_QUEST);
            } else if (i == 1) {
                buttonBottom.get(i).setTag(MENU_MODE_UNIT_SELECT);
            } else if (i == 2) {
                buttonBottom.get(i).setTag(MENU_MODE_PARTY);
            } else if (i == 3) {
                buttonBottom.get(i).setTag(MENU_MODE_ITEM);
            } else if (i == 4) {
                buttonBottom.get(i).setTag(MENU_MODE_OPTION);
            }
            buttonBottom.get(i).setOnClickListener(this);
            attachChild(buttonBottom.get(i));
            registerTouchArea(buttonBottom.get(i));
        }

        // The background sits under the button row: buttons at y 760, background at y 856.
        bgImgB = getBaseActivity().getResourceUtil().getSprite("bg/initialB.png");
        bgImgB.setPosition(0, 856);
        attachChild(bgImgB);
    }

    /**
     * BottomBar 破棄
     */
    private void menuBottomClose() {
        // Expects the five buttons added by menuBottomButton.
        for (int i = 0; i < 5; i++) {
            buttonBottom.get(i).detachSelf();
            unregisterTouchArea(buttonBottom.get(i));
        }
        bgImgB.detachSelf();
    }

    /**
     * BottomBar 表示
     */
    private void menuBottomStart() {
        // Restores the y positions set in menuBottomButton.
        for (int i = 0; i < 5; i++) {
            buttonBottom.get(i).setY(760);
        }
        bgImgB.setY(856);
    }

    /**
     * BottomBar 非表示
     */
    private void menuBottomStop() {
        // Hides the bar by moving it to y 960 instead of detaching it, so its touch areas stay
        // registered.
        for (int i = 0; i < 5; i++) {
            buttonBottom.get(i).setY(960);
        }
        bgImgB.setY(960);
    }

    /**
     * 確認ボックスOPEN
     * @param message 表示メッセージ
     * @param okTag OKボタンのタグ
     * @param ngTag NGボタンのタグ
     * @param flg NGボタンを表示するか
     */
    private void confirmBoxOpen(String message, int okTag, int ngTag, boolean flg) {
        logD("MenuScene_confirmBoxOpen:" + message);
        menuBottomStop();
        attachChild(informationBox);
        informationBoxFlg = true;

        // The message starts at y 60 to leave room for the frame image. The close-only mode uses y
        // 20.
        int drawMargin = 60;  // Y座標調整（画像貼付け用）
        // 99999996 is the close-only mode: one OK button at (170, 400) and no NG button.
        if (okTag == DAILY_BONUS_OK_TAG) {
            // 閉じるだけなので、文字が下がらない
            drawMargin = 20;
        }

        // メッセージ表示
        infoText1 = new Text(40, drawMargin, fontWhite, message, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        // Okのみ
        if (okTag == DAILY_BONUS_OK_TAG) {
            buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 170, 400, okTag);
        } else {
            if (flg == true) {
                // 99999997 uses the same image for normal and pressed states.
                if (okTag == NG_TAG) {
                    buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 650, okTag);
                } else {
                    buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 650, okTag);
                }
                buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, ngTag);
            } else {
                buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 750, okTag);
            }
        }
    }

    /**
     * 確認ボックスCLOSE
     * @param flg NGボタンも閉じるか
     */
    private void confirmBoxClose(boolean flg) {
        informationBox.detachSelf();
        infoText1.detachSelf();

        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);

        if (flg == true) {
            buttonNg.detachSelf();
            unregisterTouchArea(buttonNg);
        }

        confirmBoxOpenFlg = false;
    }

    /**
     * エリア移動ショートカット
     */
    private void menuAreaShortCutOpen() {
        // BottomBar停止
        menuBottomStop();
        headlineBoxOpen("エリア移動", true);

        // The LEFT JOIN leaves diff null when the area's prerequisite quest has no user_quest_t
        // row. Rows are ordered by y and then x.
        String sql = "SELECT a.area_id, a.area_x, a.area_y, p.diff, a.pre_quest_id " +
                "FROM area_m a " +
                "LEFT OUTER JOIN user_quest_t p ON a.pre_quest_id=p.quest_id " +
                "ORDER BY a.area_y ASC, a.area_x ASC";
        logD(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            int areaPosX, areaPosY;
            int areaId;
            int i = 0;

            while (cursor.moveToNext()) {
                areaId = cursor.getInt(0);

                // Maps grid coordinates to pixels: x = (area_x - 96) * 73 - 20, y = 136 + (104 -
                // area_y) * 87. For example, area_x 97 and area_y 104 give (53, 136); a larger
                // area_y draws higher.
                areaPosX = (cursor.getInt(1) - 96) * 73 - 20;
                areaPosY = 136 + (104 - cursor.getInt(2)) * 87;

                // An area is locked when it has a nonzero prerequisite with no clear record, or
                // when its id is above 10 while userEtc3 is 0.
                if ((cursor.getString(3) == null && cursor.getInt(4) != 0)
                    || (10 < areaId && userEtc3 == 0)
                ) {
                    // 未開放
                    mapButtonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("bg/areaS/0.jpg", "bg/areaS/0.jpg"));
                    // 99999997 is the tag used throughout for locked buttons.
                    mapButtonList.get(i).setTag(NG_TAG);
                    mapButtonList.get(i).setAlpha(0.8f);
                } else {
                    // Open済
                    mapButtonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("bg/areaS/" + areaId + ".jpg", "bg/areaS/" + areaId + ".jpg"));
                    // An open area's tag carries its id, for example area 3 gives 10000003. The
                    // close button uses the bare 10000000.
                    mapButtonList.get(i).setTag(10000000 + areaId);
                    mapButtonList.get(i).setAlpha(1.0f);
                }
                mapButtonList.get(i).setPosition(areaPosX, areaPosY);
                mapButtonList.get(i).setOnClickListener(this);
                attachChild(mapButtonList.get(i));
                registerTouchArea(mapButtonList.get(i));

                i++;
            }

            // buttonNum is shared with the quest list. menuAreaShortCutClose relies on it still
            // holding this count.
            buttonNum = i;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 閉じるボタン
        buttonEtc1Open("button/close.png", "button/closeP.png", 170, 700, 10000000);

        menuQuestAreaCutFlg = true;
    }

    /**
     * エリア移動ショートカットクローズ
     */
    private void menuAreaShortCutClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // Only the first buttonNum entries are detached, so this must run before another screen
        // overwrites buttonNum.
        for (int i=0; i<buttonNum; i++) {
            mapButtonList.get(i).detachSelf();
            unregisterTouchArea(mapButtonList.get(i));
        }

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

        menuQuestAreaCutFlg = false;
    }

    /**
     * クエストエリア選択画面
     */
    private void menuQuestOpen(boolean headlineMoveFlg) {
        menuMode = MENU_MODE_QUEST;

        // Fallback label used when area_m has no row for areaSelect.
        String areaName = "エリア名";

        headlineBoxOpen("クエスト選択", headlineMoveFlg);

        // エリア画像
        areaMap = getBaseActivity().getResourceUtil().getSprite("bg/area/" + areaSelect + ".jpg");
        areaMap.setPosition(0, 112);
        attachChild(areaMap);
        areaMapFlg = true;

        // クエスト選択画面開放（黒いカーテン）
        cartainQuest = new Rectangle(0, 112, 540, 648, getBaseActivity().getVertexBufferObjectManager());
        cartainQuest.setColor(0.0f, 0.0f, 0.0f);
        cartainQuest.setAlpha(0.5f);
        attachChild(cartainQuest);
        cartainQuestFlg = false;

        // ボーナスボタン
        if (userDemoNo < 21) {
            buttonEtc1Open("button/quest/bonusNg.png", "button/quest/bonusNg.png", 360, 68, NG_TAG);
        } else {
            buttonEtc1Open("button/quest/bonus.png", "button/quest/bonusP.png", 360, 68, 1000);
        }

        // エリア名
        String sql = "SELECT a.area_id, a.area_name FROM area_m a WHERE a.area_id=" + areaSelect;

        logD(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                cursor.getInt(0);
                areaName = cursor.getString(1);
            }

            // Reset here; each branch below sets the final count.
            buttonNum = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // エリア名表示
        titleBoxOpen(areaName, true);

        // A quest status of 0 or 1 lists quests. Higher values mean a quest is in progress, and
        // only resume and abort buttons are shown.
        if (userQuestStatus <= 1) {

            // クエストリスト取得（前提クエストクリア済のもの）
            sql = "SELECT q.quest_id, q.quest_type, q.quest_name, q.need_ap, q.start_lv, q.end_lv, p.diff " +
                    "FROM quest_m q " +
                    "LEFT OUTER JOIN user_quest_t p ON q.quest_id=p.quest_id " +
                    "LEFT OUTER JOIN user_quest_t pp ON q.pre_quest_id=pp.quest_id " +
                    "WHERE q.area_id=" + areaSelect + " " +
                    "AND (q.pre_quest_id=0 OR pp.diff IS NOT NULL OR q.quest_type=5) " +
                    "ORDER BY q.quest_id ASC";
            logD(sql);
            try {
                cursor = db.rawQuery(sql, null);
                int questId;
                int questType;
                String questName;
                int needAp;
                int startLv;
                int endLv;
                int diff = 0;
                int diffBk = 0;
                int buttonPosY = 186;           // ボタン高さ定義
                int i = 0;
                int questIdBk = 0;

                while (cursor.moveToNext()) {
                    questId = cursor.getInt(0);
                    questType = cursor.getInt(1);
                    questName = cursor.getString(2);
                    needAp = cursor.getInt(3);
                    startLv = cursor.getInt(4);
                    endLv = cursor.getInt(5);
                    // A null diff means no clear record. 0 stands for "not cleared" in the checks
                    // below.
                    if (cursor.getString(6) == null) {
                        diff = 0;
                    } else {
                        diff = cursor.getInt(6);
                    }

                    // Rows with this name are never listed. The continue also skips the questIdBk
                    // and diffBk update below.
                    if (questName.equals("挑戦を中止する")) {
                        // SKIP
                        continue;
                    }
                    else {
                        if (questType == 3) {
                            // 選択不可
                            buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
                            buttonList.get(i).setTag(NG_TAG);
                        } else if (questType == 5 && (questIdBk != questId - 1 || diffBk == 0)) {
                            // 直前のクエスト未クリア時：未クリアなら非表示、クリア済なら選択不可
                            if (diff == 0) {
                                continue;
                            }
                            buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
                            buttonList.get(i).setTag(NG_TAG);
                        } else {

                            if (4 <= questType && questType <= 9) {
                                // 特殊クエストの場合
                                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseTrade.png", "button/baseTrade.png"));
                            } else {
                                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                            }
                            buttonList.get(i).setTag(questId);
                        }
                        // Buttons start off-screen at x -500 and slide to x 40.
                        buttonList.get(i).setPosition(-500, buttonPosY);
                        buttonList.get(i).setOnClickListener(this);
                        attachChild(buttonList.get(i));
                        registerTouchArea(buttonList.get(i));

                        // Text1
                        tmpStr.setLength(0);
                        // Clear marks for diff 1 to 4 take priority over type labels. Types 10 and
                        // above get neither a prefix nor the level and AP suffix.
                        if (questType < 10) {

                            if (diff == 1) {
                                tmpStr.append("◆");
                            } else if (diff == 2) {
                                tmpStr.append("★");
                            } else if (diff == 3) {
                                tmpStr.append("★★");
                            } else if (diff == 4) {
                                tmpStr.append("★★★");
                            } else if (questType == 2) {
                                tmpStr.append("[強敵]");
                            } else if (questType == 4) {
                                tmpStr.append("【団体】");
                            } else if (questType == 5) {
                                tmpStr.append("【団体】");
                            } else if (questType == 6) {
                                tmpStr.append("【連戦】");
                            } else if (questType == 7) {
                                tmpStr.append("【連戦】");
                            } else if (questType == 8) {
                                tmpStr.append("【突破】");
                            } else if (questType == 9) {
                                tmpStr.append("【総力】");
                            }
                        }

                        tmpStr.append(questName);
                        if (questType < 10) {
                            tmpStr.append(" （敵Lv");
                            tmpStr.append(startLv);
                            // The range mark and the end level are appended only when startLv < endLv.
                            if (startLv < endLv) {
                                tmpStr.append("～");
                                tmpStr.append(endLv);
                            }
                            tmpStr.append("/消費");
                            tmpStr.append(needAp);
                            tmpStr.append("）");
                        }
                        // Text starts at x -486 and slides to 54, keeping a 14 px offset from its
                        // button so both move together.
                        buttonListText[i] = new Text(-486, buttonPosY + 10, fontBlack, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                        attachChild(buttonListText[i]);

                        // ボタンスライドイン
                        buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, buttonList.get(i).getX(), 40, buttonList.get(i).getY(), buttonList.get(i).getY()));
                        buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, buttonListText[i].getX(), 54, buttonListText[i].getY(), buttonListText[i].getY()));

                        // Rows are 64 px apart starting at y 186; for example, the fourth row is
                        // at y 378.
                        buttonPosY += 64;
                        // i counts only displayed rows, so the button and text indexes stay dense.
                        i++;
                    }
                    questIdBk = questId;
                    diffBk = diff;
                }
                buttonNum = i;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else {
            // 挑戦中の場合、再開・中止ボタンを表示
            buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
            // 1002 resumes and 1003 aborts the in-progress quest.
            buttonList.get(0).setTag(1002);
            buttonList.get(0).setPosition(40, 250);
            buttonList.get(0).setOnClickListener(this);
            attachChild(buttonList.get(0));
            registerTouchArea(buttonList.get(0));
            buttonListText[0] = new Text(54, 250 + 10, fontBlack, "クエスト挑戦を再開する", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            attachChild(buttonListText[0]);

            buttonList.add(1, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
            buttonList.get(1).setTag(1003);
            buttonList.get(1).setPosition(40, 378);
            buttonList.get(1).setOnClickListener(this);
            attachChild(buttonList.get(1));
            registerTouchArea(buttonList.get(1));
            buttonListText[1] = new Text(54, 378 + 10, fontBlack, "クエスト挑戦を中止する", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            attachChild(buttonListText[1]);

            buttonNum = 2;
        }

        // 透明ボタン・エリア移動ボタン
        buttonEtc2Open("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
        buttonEtc3Open("button/quest/buttonArea.png", "button/quest/buttonAreaP.png", 170, 674, 1011);

        menuBottomStart();
    }

    /**
     * クエスト選択画面クローズ
     */
    private void menuQuestClose() {
        cartainQuest.detachSelf();
        areaMap.detachSelf();
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        titleBox.detachSelf();
        titleBoxText.detachSelf();

        // 汎用ボタン
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);

        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);

        // Uses buttonNum from menuQuestOpen, so this must run before the area shortcut resets it.
        for (int i=0; i<buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));

            buttonListText[i].detachSelf();
        }
    }

	/************************************************************
	 ******** 開くメニュー ********
	 ************************************************************/
	// エリア切替
	private void menuAreaScroll(boolean isNext) {
		String query = "SELECT a.area_id FROM area_m a "
				+ "LEFT OUTER JOIN user_quest_t q ON a.pre_quest_id=q.quest_id "
				+ "WHERE (a.pre_quest_id=0 OR q.diff IS NOT NULL) ORDER BY a.area_id ASC";
		logD(query);
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			boolean nextFlg = false;
			int prevArea = 0;
			boolean lastFlg = false;
			// Areas arrive in ascending id order, limited to those with no prerequisite quest or
			// whose prerequisite has a user_quest_t row. If areaSelect is not among them, it is
			// left unchanged.
			while (c.moveToNext()) {
				int areaId = c.getInt(0);
				if (nextFlg) {
					/* 次のエリア */
					areaSelect = areaId;
					break;
				}
				if (areaId == areaSelect) {
					if (isNext) {
						/* 末尾の場合は1へ戻る */
						areaSelect = 1;
						nextFlg = true;
					} else {
						if (prevArea != 0) {
							areaSelect = prevArea;
							break;
						}
						/* 先頭の場合は末尾へ */
						lastFlg = true;
					}
				}
				if (lastFlg) {
					areaSelect = areaId;
				}
				prevArea = areaId;
			}
		} finally {
			if (c != null)
				c.close();
		}
		this.editor.putInt("areaSelect", areaSelect);
		this.editor.commit();
	}

	// クエスト確認
	private void menuQuestCheck(){
		String query = "SELECT q.quest_type FROM quest_m q WHERE q.quest_id=" + questSelect;
		logD(query);
		Cursor c = null;
		int type = 0;
		try {
			c = db.rawQuery(query, null);
			if(c.moveToNext()) {
				type = c.getInt(0);
			}else{
				popAlert("データ取得エラー", "menuQuestCheck\n"
						+ "データ読み込みに失敗しました。\n"
						+ "大変申し訳ありませんが、\n"
						+ "アプリを再起動してください。");
			}
		}finally{
			if(c!=null) c.close();
		}

		// タイプ別通路
		if(type < 10) {
			trainingRate = 1;
			// クエスト挑戦確認
			menuQuestConfirmOpen();
		} else if(type == 11) {
			// ショップ
			listPage = 1;
			/** ショップメニュー展開 */
			if(shopMode == 0) {
				menuShopOpen();
			} else if(shopMode == 1) {
				menuShopBuyOpen();
			} else if(shopMode == 2) {
				menuShopSaleOpen();
			}
		}
	}

	// クエスト挑戦確認
	private void menuQuestConfirmOpen() {
		logD("MenuScene_menuQuestConfirmOpen");
		int attr[] = new int[20];
		int unit[] = new int[8];

		/* 要素初期化・表記準備 */
		for (int i = 0; i < 20; i++) {
			attr[i] = 0;
		}
		for (int i = 0; i < 8; i++) {
			unit[i] = 0;
		}

		/* 変数準備 */
		int key = 0;
		String key2 = "";
		String partyName = "";

		/* 選択パーティ表記 */
		String partyText = ((partyNo - partyNo % 10) / 10) + "-"
				+ (partyNo % 10);

		/* パーティ名取得 */
		String query = "SELECT p.name FROM user_party_name_t p "
				+ "WHERE p.party_no = " + partyNo;
		logD(query);
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			while (c.moveToFirst()) {
				partyName = c.getString(0);
				break;
			}
		} finally {
			if (c != null)
				c.close();
		}

		/* 難易度取得 */
		query = "SELECT q.diff FROM user_quest_t q WHERE q.quest_id="
				+ questSelect;
		logD(query);
		String diff;
		try {
			c = db.rawQuery(query, null);
			c.moveToFirst();
		} finally {
			if (c != null)
				c.close();
		}

		/* 敵属性集計 */
		query = "SELECT u.attr1, u.attr2, q.enemy_group_id, u.unit_id FROM quest_enemy_group_m q "
				+ "LEFT OUTER JOIN enemy_group_m g ON q.enemy_group_id=g.enemy_group_id "
				+ "LEFT OUTER JOIN unit_m u ON g.unit_id=u.unit_id "
				+ "WHERE q.quest_id=" + questSelect;
		logD(query);
		try {
			c = db.rawQuery(query, null);
			while (c.moveToNext()) {
				for (int i = 0; i < 2; i++) {
					// Attribute values are stored offset by 10, so 11..29 map to indexes 1..19 of
					// attr. A value of 10 gives 0 and is not counted, which is why slot 0 stays
					// empty.
					key = c.getInt(i) - 10;
					if (key != 0) {
						attr[key]++;
					}
				}
			}
		} finally {
			if (c != null)
				c.close();
		}

		/* 要素初期化 */
		key = 0;

		/* ユニット番号格納 */
		query = "SELECT p.sort_no, u.unit_id "
				+ "FROM user_party_t p "
				+ "LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
				+ "WHERE p.party_no=" + partyNo + " ORDER BY p.sort_no ASC";
		logD(query);
		int drawFlg = 0;
		try {
			c = db.rawQuery(query, null);
			while (c.moveToNext()) {
				// sort_no must be 1..8 because it becomes a 0-based slot in unit. Slots with no
				// row keep unit id 0.
				unit[(c.getInt(0) - 1)] = c.getInt(1);
				// Any non-zero unit makes the party playable. This flag chooses both the message
				// and the confirm id, 1001 or 99999997.
				if (c.getInt(1) != 0) {
					drawFlg = 1;
				}
			}
		} finally {
			if (c != null)
				c.close();
		}

		/* 要素初期化 */
		key = 0;
		key2 = "";

		/* 確認情報取得 */
		query = "SELECT q.quest_type, q.quest_name, q.need_ap, a.area_name, ";
		query += "q.end_floor ";
		query += "FROM quest_m q ";
		query += "LEFT OUTER JOIN area_m a ON q.area_id=a.area_id ";
		query += "WHERE q.quest_id = " + questSelect;
		logD(query);
		try {
			c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				diff = "ノーマル";
				// Any userDifficult other than 1, 3 or 4 is shown as normal.
				if(userDifficult == 1) {
					diff = "イージー";
				}else if(userDifficult == 3) {
					diff = "ハード";
				}else if (userDifficult == 4) {
					diff = "ルナティック";
				}
				// The cost shown is need_ap times trainingRate. For example, 10 with rate 2 shows
				// 20. menuQuestCheck resets the rate to 1 before this runs.
				key = c.getInt(2);
				if(trainingRate != 1) {
					key2 = trainingRate + "倍";
					key = key * trainingRate;
				}
				/* アラートボックステキスト調整 */
				tmpStr.setLength(0); /* str初期化 バッファクリア */
				if (c.getInt(0) == 2) {
					tmpStr.append("【チャレンジクエスト】");
				} else if (c.getInt(0) == 4) {
					tmpStr.append("【団体戦クエスト】");
				} else if (c.getInt(0) == 5) {
					tmpStr.append("【団体戦クエスト】");
				} else if (c.getInt(0) == 6) {
					tmpStr.append("【サバイバルクエスト】");
				} else if (c.getInt(0) == 7) {
					tmpStr.append("【サバイバルクエスト】");
				} else if (c.getInt(0) == 8) {
					tmpStr.append("【上限突破クエスト】");
				} else if (c.getInt(0) == 9) {
					tmpStr.append("【総力戦クエスト】");
				}
				tmpStr.append("■");
				tmpStr.append(c.getString(3)); //エリア名
				tmpStr.append("-");
				tmpStr.append(c.getString(1)); //クエスト名
				tmpStr.append("\n階層数：");
				tmpStr.append(c.getInt(4));
				tmpStr.append("\n主な敵属性：");
				/* 出現数の多い属性から最大5件 */
				for (int i = 0; i < 5; i++) {
					int max = 0;
					int tmp = 0;
					for (int j = 1; j < 20; j++) {
						if (max < attr[j]) {
							max = attr[j];
							tmp = j;
						}
					}
					if (tmp == 0) {	//残り属性なし
						break;
					}
					if(i != 0){
						tmpStr.append("、");
					}
					tmpStr.append(attrs[tmp]);
					tmpStr.append(max);
					attr[tmp] = 0;
				}
				if(drawFlg != 0){
					tmpStr.append("\n\n霊力を");
					tmpStr.append(key);
					tmpStr.append("消費して\n上記クエストに挑戦します。\nよろしいですか？");
				} else {
					tmpStr.append("\n\nユニットが編成されていないか、\n編成不可ユニットが含まれています。\nパーティー編成を確認してください。");
				}
				tmpStr.append("\n\n");
				tmpStr.append("[難易度：");
				tmpStr.append(diff);
				tmpStr.append("]");
				tmpStr.append("\n\n\n");
				tmpStr.append("\n\n\n[");
				tmpStr.append(partyText);
				tmpStr.append("] ");
				tmpStr.append(partyName);

				logD("MenuScene_menuQuestConfirmOpen_confirmBoxOpen");
				/* アラートボックス展開 */
				if(drawFlg != 0) {
					confirmBoxOpen(tmpStr.toString(), 1001, 1000, true);
				} else {
					confirmBoxOpen(tmpStr.toString(), NG_TAG, 1000, true);
				}

				/* 矢印ボタン */
				buttonArrowL = getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowL.png", "button/arrow/arrowLP.png");
				buttonArrowR = getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowR.png", "button/arrow/arrowRP.png");
				buttonArrowL.setTag(BUTTON_LEFT);
				buttonArrowR.setTag(BUTTON_RIGHT);
				buttonArrowL.setPosition(300, 232);
				buttonArrowR.setPosition(360, 232);
				buttonArrowL.setOnClickListener(this);
				buttonArrowR.setOnClickListener(this);
				this.attachChild(buttonArrowL);
				this.attachChild(buttonArrowR);
				this.registerTouchArea(buttonArrowL);
				this.registerTouchArea(buttonArrowR);
				buttonArrowLFlg = true;
				buttonArrowRFlg = true;

				buttonEtc1Open("button/switchMid.png", "button/switchMidP.png", 0, 316, 1003);

				/* ユニット表示 */
				for (int i = 0; i < 8; i++) {
					shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
					confirmUnitList.add(i, getBaseActivity().getResourceUtil().getSprite("kodama_s/" + unit[i] + ".png"));
					if(i < 4) {
						shadowList.get(i).setPosition(129 + (i*70), 488);
						confirmUnitList.get(i).setPosition(133 + (i*70), 442);
					} else {
						shadowList.get(i).setPosition(129 + ((i-4)*70), 568);
						confirmUnitList.get(i).setPosition(133 + ((i-4)*70), 522);
					}
					this.attachChild(shadowList.get(i));
					this.attachChild(confirmUnitList.get(i));
				}

				/* パーティ切替ボタン */
				buttonEtc2Open("button/arrow/arrowL.png", "button/arrow/arrowLP.png", 66, 510, 1011);
				buttonEtc3Open("button/arrow/arrowR.png", "button/arrow/arrowRP.png", 410, 510, 1012);
				buttonEtc4Open("button/arrow/arrowLw.png", "button/arrow/arrowLwP.png", 2, 510, 1013);
				buttonEtc5Open("button/arrow/arrowRw.png", "button/arrow/arrowRwP.png", 474, 510, 1014);

				menuQuestConfirmFlg = true;
				return;
			}
			popAlert("データ取得エラー", "menuQuestConfirmOpen\n"
					+ "データ読み込みに失敗しました。\n"
					+ "大変申し訳ありませんが、\n"
					+ "アプリを再起動してください。");
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Only valid after menuQuestConfirmOpen has succeeded, because every button and slot 0..7 of
	 * both lists is assigned there.
	 */
	private void menuQuestConfirmClose() {
		/* 矢印ボタン */
		buttonArrowL.detachSelf();
		this.unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		this.unregisterTouchArea(buttonArrowR);
		buttonEtc1.detachSelf();
		this.unregisterTouchArea(buttonEtc1);
		/* パーティ切替ボタン */
		buttonEtc2.detachSelf();
		this.unregisterTouchArea(buttonEtc2);
		buttonEtc3.detachSelf();
		this.unregisterTouchArea(buttonEtc3);
		buttonEtc4.detachSelf();
		this.unregisterTouchArea(buttonEtc4);
		buttonEtc5.detachSelf();
		this.unregisterTouchArea(buttonEtc5);

		confirmBoxClose(true);

		/* ユニット情報破棄 */
		for (int i = 0; i < 8; i++) {
			shadowList.get(i).detachSelf();
			confirmUnitList.get(i).detachSelf();
		}
		shadowList.clear();
		confirmUnitList.clear();
		menuQuestConfirmFlg = false;
	}

	// クエストStop確認
	private void menuQuestStopExe() {
		// The three resets commit together or not at all. An SQLException skips
		// setTransactionSuccessful, so endTransaction rolls them back. userQuestStatus is still
		// set to 1 in memory.
		db.beginTransaction();
		try {
			userQuestStatus = 1;
			db.execSQL("UPDATE user_t SET user_quest_id=0, user_quest_floor=0, user_quest_status=" + userQuestStatus);
			db.execSQL("UPDATE dungeon_map_t SET map_no=0, disrupt=0");
			db.execSQL("UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}


	// クエストヘルプ画面展開
	private void menuQuestHelpOpen() {
		menuBottomStop();
		/* 見出し */
		headlineBoxOpen("クエスト選択", false);
		/* マップ */
		areaMap = getBaseActivity().getResourceUtil().getSprite("bg/area/" + areaSelect + ".jpg");
		areaMap.setPosition(0, 112);
		this.attachChild(areaMap);
		areaMapFlg = true;
		/* インフォボックス展開 */
		this.attachChild(informationBox);
		informationBoxFlg = true;
		/* インフォテキスト展開 */
		String text = "";
		// Area 0 gets its own placeholder text.
		if(areaSelect == 0){
			text += "テスト中です。";
		} else {
			text += "執筆中です。";
		}
		infoText1 = new Text(40, 140, fontWhite, text, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		infoText1Flg = true;
		/* OKボタン展開 */
		buttonOkOpen("button/close.png", "button/closeP.png",0 , 680, 1000);
		menuQuestHelpOpenFlg = true;
	}
	// クエストヘルプ画面閉じる
	private void menuQuestHelpClose() {
		// メニュー破棄
		areaMap.detachSelf();
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		informationBox.detachSelf();
		infoText1.detachSelf();
		/* OKボタン破棄 */
		buttonOk.detachSelf();
		this.unregisterTouchArea(buttonOk);
		menuQuestHelpOpenFlg = false;
	}

    /**
     * クエストメニュー開始
     */
    private void menuQuestStart() {
        // Only the last unit id read survives the loop; every member of party partyNo gets
        // statusCalculate before its stats are copied below.
        int userUnitId = 0;

        // 全メンバのステータスを計算
        String sql = "SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no=" + partyNo;
        logD(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                userUnitId = cursor.getInt(0);
                // ステータス再計算
                statusCalculate(userUnitId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // ダンジョン用パーティに今のパーティをコピー
        sql = "UPDATE user_party_t SET user_unit_id=0, equip_1=0, equip_2=0, equip_3=0 WHERE party_no=0";
        // This clear runs outside the transaction, so it stays in place even when the copy below
        // rolls back.
        db.execSQL(sql);

        db.beginTransaction();
        try {
            // 現在のパーティ内容を取得
            sql = "SELECT p.sort_no, p.user_unit_id, p.equip_1, p.equip_2, p.equip_3 FROM user_party_t p " +
                    "WHERE p.party_no=" + partyNo;
            logD(sql);
            cursor = db.rawQuery(sql, null);
            try {
                // Rows are matched by sort_no, and this only updates existing rows. Party 0 must
                // already hold a row for every sort_no the current party uses.
                while (cursor.moveToNext()) {
                    // パーティ更新
                    sql = "UPDATE user_party_t SET user_unit_id=" + cursor.getInt(1) + ", " +
                            "equip_1=" + cursor.getInt(2) + ", equip_2=" + cursor.getInt(3) + ", " +
                            "equip_3=" + cursor.getInt(4) +
                            " WHERE party_no=0 AND sort_no=" + cursor.getInt(0);
                    db.execSQL(sql);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed copy starts no quest: back to the quest list, no spirit points spent.
            menuQuestOpen(false);
            return;
        } finally {
            db.endTransaction();
        }

        // パーティステータス初期化
        sql = "UPDATE user_party_status_t SET user_unit_id=0, hp=0, sp=0, bad_status=0";
        db.execSQL(sql);

        // パーティステータス最新化
        sql = "SELECT p.sort_no, u.user_unit_id, u.hp, u.sp " +
                "FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id " +
                "WHERE p.party_no=0";
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                sql = "UPDATE user_party_status_t SET user_unit_id=" + cursor.getInt(1) + ", " +
                        "hp=" + cursor.getInt(2) + ", sp=" + cursor.getInt(3) + ", bad_status=0 " +
                        "WHERE sort_no=" + cursor.getInt(0);
                logD(sql);
                db.execSQL(sql);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        sql = "SELECT q.quest_type, q.need_ap, q.start_floor FROM quest_m q WHERE q.quest_id=" + questSelect;
        try {
            cursor = db.rawQuery(sql, null);
            // If the quest id has no row, nothing further happens. The party copy above is still
            // kept.
            if (cursor.moveToFirst()) {
                int questType = cursor.getInt(0);
                // The cost scales with trainingRate, e.g. need_ap 5 with trainingRate 3 costs 15.
                int needAp = cursor.getInt(1) * trainingRate;
                int startFloor = cursor.getInt(2);
                // 霊力不足チェック
                if (questType < 10 && userAp < needAp) {
                    // 霊力が足りないとき
                    buttonCanceledSound.play();
                    menuQuestConfirmFlg = true;
                    confirmBoxOpen("\n\n\n霊力が不足しています。\n\n霊力はその他メニューにある\n「デイリーボーナス」を受領するか、\n霊酒を使用することで回復できます。", 1002, NG_TAG, false);
                } else {
                    // 霊力が足りるとき
                    userAp -= needAp;
                    // There is no WHERE clause, so this updates every row of user_t.
                    sql = "UPDATE user_t SET user_ap=" + userAp + ", user_quest_id=" + questSelect + ", user_quest_floor=" + startFloor + ", user_quest_status=2, user_etc_4=0, user_etc_5=3";
                    logD(sql);
                    db.execSQL(sql);
                    editor.putInt("trainingRate", trainingRate);
                    editor.commit();
                    // ダンジョン画面へ遷移
                    moveDungeonScene();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * ダンジョン画面に遷移
     */
    private void moveDungeonScene() {
        StartPressedSound.play();

        // BGMの停止
        if (bgm != null) {
            bgm.stop();
        }

        topHeaderClose();

        menuBottomClose();

        // 背景をフェードアウト
        bgImg.registerEntityModifier(new FadeOutModifier(0.5f));

        // 以下はタイマ処理
        commonHandler3 = new TimerHandler(1.0f, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // シーン遷移処理
                destroy();
                free();
                ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
            }
        });

        // タイマーハンドラーを登録
        registerUpdateHandler(commonHandler3);
    }

    /**
     * ショップメニューの処理
     */
    private void menuShopOpen() {
        logD("MenuScene_menuShopOpen()");
        menuMode = MENU_MODE_QUEST_SHOP;
        shopMode = 0;
        targetId = 0;
        listPageSub = 1;

        menuBottomStart();

        // クエスト情報を取得
        listPageMax = (int) Math.ceil((float) unitNum / 6);
        String questName = "";
        int imgId = 1;
        String sql = "SELECT q.quest_name, q.img FROM quest_m q WHERE q.quest_id=" + questSelect;
        logD(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                imgId = cursor.getInt(1);
                questName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 画面タイトル表示
        headlineBoxOpen(questName, true);

        areaMap = getBaseActivity().getResourceUtil().getSprite("bg/shop/" + imgId + ".png");
        areaMap.setPosition(0, 112);
        attachChild(areaMap);
        areaMapFlg = true;

        // エモーションを表示
        emotionBalloon = getBaseActivity().getResourceUtil().getAnimatedSprite("emotion/e" + (rnd.nextInt(6) + 1) + ".png", 1, 2);

        // For this quest the balloon and figure sit 64 px higher. Both branches load the same
        // character sprite.
        if (questSelect == 10000001) {
            unitIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("chara/" + (userIcon) + ".png", 4, 4);
            emotionBalloon.setPosition(128, 240);
            unitIcon.setPosition(128, 304);
        } else {
            // ショップのホスト決定
            unitIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("chara/" + (userIcon) + ".png", 4, 4);
            emotionBalloon.setPosition(128, 304);
            unitIcon.setPosition(128, 368);
        }

        emotionBalloon.animate(new long[]{300, 300}, 0, 1, true);
        attachChild(emotionBalloon);
        emotionFlg = true;

        // 立ち絵
        unitIcon.animate(new long[]{300, 300, 300, 300}, 12, 15, true);
        attachChild(unitIcon);
        unitIconFlg = true;

        int buttonNumLocal = 0;
        int buttonPosition = 112;
        // メニューボタン作成
        for (int i = 0; i < 5; i++) {
            // ボタンのイメージ
            if (i == 0) {
                // add(index, ...) inserts at the front, so the buttons made here occupy indices
                // 0..buttonNum-1. menuShopClose detaches exactly that range.
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu0.png", "button/shop/menu0P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else if (i == 1) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu1.png", "button/shop/menu1P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else if (i == 2 && (questSelect == 99999999 || questSelect == 99999999)) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu21.png", "button/shop/menu21P.png"));
                // On this branch slot 2 uses tag 1013 instead of 1000 + i.
                buttonList.get(buttonNumLocal).setTag(1013);
            } else if (i == 4 && (questSelect == 99999999 || questSelect == 99999999)) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu41.png", "button/shop/menu41P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else if (i == 4) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu4.png", "button/shop/menu4P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu.png", "button/shop/menuP.png"));
                // Slot 3, and slot 2 outside the special quest, get tag 99999997. menuQuestStart's
                // confirm box and the unaffordable-item button use the same tag.
                buttonList.get(buttonNumLocal).setTag(NG_TAG);
            }
            buttonList.get(buttonNumLocal).setPosition(320, buttonPosition);
            buttonList.get(buttonNumLocal).setOnClickListener(this);
            attachChild(buttonList.get(buttonNumLocal));
            registerTouchArea(buttonList.get(buttonNumLocal));
            buttonNumLocal++;
            buttonPosition += 64;
        }

        // ボタン数を保持
        buttonNum = buttonNumLocal;

        //メッセージ欄作成
        questMeassgeBox = getBaseActivity().getResourceUtil().getSprite("common/message.png");
        questMeassgeBox.setPosition(0, 432);
        attachChild(questMeassgeBox);
        questMeassgeBoxFlg = true;

        // 情報欄用文字列
        infoText1 = new Text(20, 452, fontBlack, "どうしようかな…。", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;
    }

    /**
     * ショップ分岐画面の終了処理
     */
    private void menuShopClose() {
        // ベースイメージ削除
        areaMap.detachSelf();

        // メッセージボックスの情報
        questMeassgeBox.detachSelf();

        // クエストメッセージ
        infoText1.detachSelf();

        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // メニューボタンを削除
        for (int i = 0; i < buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
        }

        emotionBalloon.detachSelf();
        unitIcon.detachSelf();
    }

    /**
     * ショップメニューの処理
     */
    private void menuShopBuyOpen() {
        logD("MenuScene_menuShopOpen()");
        menuMode = MENU_MODE_QUEST_SHOP_BUY;
        shopMode = 1;

        menuBottomStart();

        // クエスト情報を取得
        String questName = "";
        String sql = "SELECT q.quest_name, q.img FROM quest_m q WHERE q.quest_id=" + questSelect;
        logD(sql);
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                questName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 購入アイテム数を取得
        sql = "SELECT count(s.item_id) FROM shop_m s WHERE s.quest_id=" + questSelect;
        logD(sql);
        // Kept as a float so the page count below rounds up instead of truncating.
        float listNum = 0;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                listNum = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Eight items per page, e.g. 17 items gives ceil(2.125) = 3 pages.
        listPageMax = (int) Math.ceil(listNum / 8);
        // Only clamps from above. With no shop items listPageMax is 0, so listPage is clamped down
        // to 0.
        if (listPageMax < listPage) {
            listPage = listPageMax;
        }
        // 画面タイトル表示
        headlineBoxOpen(questName + "（" + listPage + "／" + listPageMax + "）", true);

        // 購入アイテムをリスト取得
        sql = "SELECT s.item_id, i.name, i.prize FROM shop_m s " +
                "LEFT OUTER JOIN item_m i ON s.item_id=i.item_id " +
                "WHERE s.quest_id=" + questSelect + " " +
                "ORDER BY s.shop_id ASC " +
                "LIMIT " + ((listPage - 1) * 8) + ", " + 8;
        logD(sql);
        int buttonNumLocal = 0;
        int buttonPosition = 130;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // %,d adds thousands separators to the price.
                String name = cursor.getString(1) + "（" + String.format("%,d", cursor.getInt(2)) + "銭）";
                int itemId = cursor.getInt(0);
                // At most 8 rows come back, so buttonListText and the front of buttonList and
                // iconList hold at most 8 entries for this page.
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                buttonList.get(buttonNumLocal).setPosition(40, buttonPosition);
                // The tag carries the item id offset by 10000000.
                buttonList.get(buttonNumLocal).setTag(10000000 + itemId);
                buttonList.get(buttonNumLocal).setOnClickListener(this);
                attachChild(buttonList.get(buttonNumLocal));
                registerTouchArea(buttonList.get(buttonNumLocal));

                buttonListText[buttonNumLocal] = new Text(78, buttonPosition + 10, fontBlack, name, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[buttonNumLocal]);

                // アイコンを貼り付け
                iconList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getSprite("item/" + itemId + ".png"));
                iconList.get(buttonNumLocal).setPosition(54, buttonPosition + 10);
                attachChild(iconList.get(buttonNumLocal));

                buttonPosition += 64;

                buttonNumLocal++;
            }

            // ボタン数を保持
            buttonNum = buttonNumLocal;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        buttonEtc1Open("button/stop.png", "button/stopP.png", 0, 678, 1000);
        // 矢印
        arrowOpen(BUTTON_LEFT, 678, false);
        arrowOpen(BUTTON_RIGHT, 678, true);
    }

    /**
     * ショップ（購入コマンド）アイテム購入画面 の終了処理
     */
    private void menuShopBuyClose() {
        // 画面タイトル削除
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // メニューボタンを削除
        for (int i = 0; i < buttonNum; i++) {
            iconList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        // 矢印
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
    }

    /**
     * ショップ（購入コマンド）購入確認画面 の表示処理
     */
    private void menuShopBuyConfirmOpen() {
        // The bottom menu is stopped while the confirmation box covers the screen.
        menuBottomStop();
        attachChild(informationBox);
        informationBoxFlg = true;

        // テキスト表示
        int[] itemInfo = itemDescriptionOpen(targetId, 1);

        // 情報テキスト
        infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        //購入ボタンを追加
        if (userMoney < itemInfo[1]) {
            buttonNgOpen("button/shop/money.png", "button/shop/money.png", 0, 650, NG_TAG);
        } else {
            buttonNgOpen("button/shop/buy.png", "button/shop/buyP.png", 0, 650, 1001);
        }

        //戻るボタンを追加
        buttonOkOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);

        menuShopDetailOpenFlg = true;
    }

    /**
     * ショップ（購入コマンド）アイテム選択確認画面 の終了処理
     */
    private void menuShopConfirmClose() {
        informationBox.detachSelf();
        infoText1.detachSelf();
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        buttonNg.detachSelf();
        unregisterTouchArea(buttonNg);

        // This closes only the confirmation overlay. The buy list underneath stays attached.
        menuShopDetailOpenFlg = false;
    }

	private void itemBuyExe() {

		attachChild(informationBox);
		informationBoxFlg = true;

		// アイテムの名前と価格、所持数を取得する
		String sql = "SELECT m.name, m.prize" + " FROM item_m m" +
				" WHERE m.item_id=" + targetId;
		logD(sql);

		Cursor cs = null;
		int cnt = -1;
		int price = 0;
		String name = "";
		try {
			cs = db.rawQuery(sql, null);
			if (cs.moveToFirst()) {
				price = cs.getInt(1);
				name = cs.getString(0);

				sql = "SELECT u.item_id, u.num" + " FROM user_item_t u"
						+ " WHERE u.item_id=" + targetId;
				logD(sql);

				Cursor cs2 = null;
				try {
					cs2 = db.rawQuery(sql, null);
					if (cs2.moveToNext()) {
						cnt = cs2.getInt(1);
					}
				} finally {
					if (cs2 != null) {
						cs2.close();
					}
				}
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		db.beginTransaction();
		try {
			// A count of -1 means no user_item_t row was found, so a row is inserted with num 1
			// rather than updated.
			if (cnt < 0) {
				cnt = 1;
				if (targetId != 0) {
					sql = "INSERT INTO user_item_t VALUES (" + targetId
							+ ", 1, 0);";
					db.execSQL(sql);
				}
			} else {
				++cnt;
				// The owned count is capped at 999,999.
				if (ITEM_LIMIT < cnt) {
					cnt = ITEM_LIMIT;
				}
				sql = "UPDATE user_item_t SET num=" + cnt + " WHERE item_id="
						+ targetId + ";";
				db.execSQL(sql);
			}
			// The count and the money change in one transaction, so either both are stored or, on
			// SQLException, neither is.
			userMoney -= price;
			sql = "UPDATE user_t SET user_money=" + userMoney + ";";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		tmpStr.setLength(0);
		tmpStr.append("「").append(name).append("」を").append("\n");
		tmpStr.append(String.format("%,d", price));
		tmpStr.append("銭で購入しました。");
		tmpStr.append("\n").append("\n");
		// The old values are rebuilt for display: count as cnt - 1 and money as userMoney + price,
		// since both were already changed above.
		tmpStr.append(name).append("：").append(cnt - 1).append("→")
				.append(cnt);
		tmpStr.append("\n所持金：");
		tmpStr.append(String.format("%,d", userMoney + price));
		tmpStr.append("→");
		tmpStr.append(String.format("%,d", userMoney));

		moneyTextReflesh();

		infoText1 = new Text(50, 50, fontWhite,
				tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT),
				getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;

		// Buy again is offered only while the remaining money still covers one more unit at the
		// same price.
		if (price <= userMoney) {
			buttonNgOpen("button/shop/buyAgain.png", "button/shop/buyAgainP.png", 0, 650,
					1001);
		} else {
			buttonNgOpen("button/shop/money.png", "button/shop/money.png", 0, 650,
					NG_TAG);
		}

		buttonOkOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);

		menuShopDetailOpenFlg = true;
	}

	private void menuShopSaleOpen() {
		logD("MenuScene_menuShopSaleOpen");
		menuMode = MENU_MODE_QUEST_SHOP_SALE;
		targetId = 0;
		listPageMax = 0;

		String sql = "SELECT count(u.item_id) FROM user_item_t u WHERE "
				+ "10000 < u.item_id AND u.num<>0"
				+ " AND u.protect_flg=0";
		logD(sql);
		Cursor cs = null;
		try {
			cs = db.rawQuery(sql, null);
			if (cs.moveToFirst()) {
				// Eight items per page, rounded up: 17 sellable items give 3 pages. An empty list
				// still counts as one page.
				listPageMax = (int) Math.ceil((float) cs.getInt(0) / 8f);
				if (listPageMax == 0) {
					listPageMax = 1;
				}
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		// Keeps the current page in range when selling has shrunk the list, for example page 3 of
		// 3 becoming 2 pages.
		if (listPageMax < listPage) {
			listPage = listPageMax;
		}

		headlineBoxOpen("売却アイテム選択（ページ" + listPage + "／" + listPageMax + "）",
				false);

		// Lists only items with id above 10000 that are owned (num not 0) and not protected,
		// matching the count query above. Page 2 gives LIMIT 8, 8.
		sql = "SELECT u.item_id, u.num, i.name"
				+ " FROM user_item_t u"
				+ " LEFT OUTER JOIN item_m i ON u.item_id=i.item_id"
				+ " WHERE 10000"
				+ " < u.item_id"
				+ " AND u.num<>0"
				+ " AND u.protect_flg=0"
				+ " ORDER BY i.sort ASC, u.item_id ASC LIMIT "
				+ ((listPage - 1) * 8) + ", 8";
		logD(sql);

		int j = 0;
		int tmpY = 130;
		try {
			cs = db.rawQuery(sql, null);
			while (cs.moveToNext()) {
				int tmpId = cs.getInt(0);
				String tmpName = cs.getString(2);
				buttonList.add(j,
						getBaseActivity().getResourceUtil().getButtonSprite(
								"button/base.png", "button/baseP.png"));
				buttonList.get(j).setPosition(-500, tmpY);
				// The item id is packed into the tag with a 10000000 offset, so item 10005 gets
				// the tag 10010005.
				buttonList.get(j).setTag(10000000 + tmpId);
				buttonList.get(j).setOnClickListener(this);
				attachChild(buttonList.get(j));
				registerTouchArea(buttonList.get(j));

				buttonListText[j] = new Text(-500 + 38, tmpY + 10, fontBlack,
						tmpName + "（" + cs.getInt(1) + "個）", new TextOptions(
								HorizontalAlign.LEFT), getBaseActivity()
								.getVertexBufferObjectManager());
				attachChild(buttonListText[j]);
				iconList.add(j, getBaseActivity().getResourceUtil().getSprite(
						"item/" + tmpId + ".png"));
				iconList.get(j).setPosition(-500 + 14, tmpY + 10);
				attachChild(iconList.get(j));

				// Each row slides in from x = -500 to x = 40 over 0.4 seconds. Text and icon keep
				// their offsets to the button, and rows sit 64 px apart from y = 130.
				buttonList.get(j).registerEntityModifier(
						new MoveModifier(.4f, -500, 40, tmpY, tmpY));
				buttonListText[j].registerEntityModifier(new MoveModifier(.4f,
						-500 + 38, 38 + 40, tmpY + 10, tmpY + 10));
				iconList.get(j).registerEntityModifier(
						new MoveModifier(.4f, -484, 14 + 40, tmpY + 10, tmpY + 10));
				++j;
				tmpY = tmpY + 64;
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		// buttonNum records how many rows were built so menuShopSaleClose detaches exactly those.
		buttonNum = j;
		buttonEtc1Open("button/stop.png", "button/stopP.png", 0, 678, 1000);

		arrowOpen(BUTTON_LEFT, 678, false);
		arrowOpen(BUTTON_RIGHT, 678, true);
		menuBottomStart();
	}

	private void menuShopSaleClose() {
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();

		// Each button is both detached and unregistered, so a hidden button no longer takes
		// touches.
		for (int i = 0; i < buttonNum; ++i) {
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			iconList.get(i).detachSelf();
			buttonListText[i].detachSelf();
		}

		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);

		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
	}

	private void itemSaleConfirmOpen() {
		logD("MenuScene_itemSaleConfirmOpen");
		menuBottomStop();

		attachChild(informationBox);
		informationBoxFlg = true;

		String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + targetId;

		Cursor cs = null;
		int cnt = 0;
		try {
			cs = db.rawQuery(sql, null);
			if (cs.moveToFirst()) {
				cnt = cs.getInt(0);
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		itemDescriptionOpen(targetId, 2);

		// Appends to whatever tmpStr holds after itemDescriptionOpen, without clearing it. Item
		// 390001 is forced to a count of -1 so both sale buttons below get their Ng images.
		if (targetId == 390001) {
			tmpStr.append("\n").append("\n").append("\n");
			tmpStr.append("※このアイテムは売却できません。");
			cnt = -1;
		}

		infoText1 = new Text(50, 50, fontWhite,
				tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT),
				getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;

		// A count of 0 covers both a missing row and a used-up item. Either way both sale buttons
		// show their Ng images.
		if (cnt <= 0) {
			buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 550,
					NG_TAG);
			buttonEtc1Open("button/shop/saleAllNg.png", "button/shop/saleAllNg.png", 0, 650, NG_TAG);
		} else {
			buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 550, 1001);
			buttonEtc1Open("button/shop/saleAll.png", "button/shop/saleAllP.png", 0, 650, 1002);
		}

		buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, 1000);

		menuItemSaleOpenFlg = true;
	}

	private void itemSaleConfirmClose() {
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
		menuItemSaleOpenFlg = false;
	}

	/** 通常の売却実行 */
	private void itemSaleExe() {
		attachChild(informationBox);
		informationBoxFlg = true;

		// アイテムIDから所持数を取得。
		String sql = "SELECT u.num" + " FROM user_item_t u" + " WHERE u.item_id="
				+ targetId;

		Cursor cs = null;
		int tmpNum = 0;
		try {
			cs = db.rawQuery(sql, null);
			if (cs.moveToFirst()) {
				tmpNum = cs.getInt(0);
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		sql = "SELECT m.name, m.prize" + " FROM item_m m" + " WHERE m.item_id="
				+ targetId;

		long price = 0;
		String name = "";
		try {
			cs = db.rawQuery(sql, null);
			if (cs.moveToNext()) {
				// 現在の価値の半分の金額で売却できる。
				price = Math.round(cs.getInt(1) / 100.0 * SALE_RATE);
				name = cs.getString(0);
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		long tmpMoney = userMoney;
		userMoney = userMoney + price;

		// Money is capped at 999,999,999. Over the cap the old amount is restored and nothing is
		// written, so the sale is refused.
		if (MONEY_LIMIT < userMoney) {
			// 所持金が上限を越えるなら売却不可
			userMoney = tmpMoney;

			buttonCanceledSound.play();
			tmpStr.setLength(0);
			tmpStr.append("\n所持金が上限を越えてしまうため、\n");
			tmpStr.append("「").append(name).append("」を\n");
			tmpStr.append(String.format("%,d", price));
			tmpStr.append("銭で\n");
			tmpStr.append("売却できませんでした。");
		} else {
			buttonPressedSound.play();

			db.beginTransaction();
			try {
				// The count never goes below 0.
				--tmpNum;
				if (tmpNum < 0) {
					tmpNum = 0;
				}

				sql = "UPDATE user_item_t SET num=" + tmpNum + " WHERE item_id="
						+ targetId + ";";
				db.execSQL(sql);
				sql = "UPDATE user_t SET user_money=" + userMoney + ";";
				db.execSQL(sql);

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

			tmpStr.setLength(0);
			tmpStr.append("\n").append("「");
			tmpStr.append(name).append("」を").append("\n");
			tmpStr.append(String.format("%,d", price));
			tmpStr.append("銭で売却しました。");
			tmpStr.append("\n").append("\n");
			// tmpNum + 1 shows the count before this sale.
			tmpStr.append(name).append("：").append(tmpNum + 1).append("→")
					.append(tmpNum);
			tmpStr.append("\n所持金：");
			tmpStr.append(String.format("%,d", userMoney - price));
			tmpStr.append("→");
			tmpStr.append(String.format("%,d", userMoney));

			moneyTextReflesh();
		}

		infoText1 = new Text(50, 50, fontWhite,
				tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT),
				getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;

		// Sale again is offered only while at least one unit is left after this sale.
		if (1 <= tmpNum) {
			buttonOkOpen("button/shop/saleAgain.png", "button/shop/saleAgainP.png", 0,
					650, 1001);
		} else {
			buttonOkOpen("button/shop/saleAgainNg.png", "button/shop/saleAgainNg.png",
					0, 650, NG_TAG);
		}

		buttonNgOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);
		buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
		menuItemSaleOpenFlg = true;
	}

	/** 一括売却 */
	private void itemSaleAllConfirm() {
		int itemNum = getItemNum(targetId);
		String name = "";
		long price = 0;
		String tmpStr2 = "SELECT m.name, m.prize" + " FROM item_m m"
				+ " WHERE m.item_id=" + targetId;

		Cursor cs = null;
		try {
			cs = db.rawQuery(tmpStr2, null);
			if (cs.moveToNext()) {
				// 現在の価値の半額で売却できる
				price = Math.round(cs.getInt(1) / 100.0 * SALE_RATE);
				name = cs.getString(0);
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		buttonPressedSound.play();
		tmpStr.setLength(0);
		tmpStr.append("\n").append("「").append(name).append("」");
		tmpStr.append("（").append(itemNum).append("個）").append("を");
		tmpStr.append("\n").append("１個").append(String.format("%,d", price));
		tmpStr.append("銭で");
		tmpStr.append("\n").append("売れるだけ全て売却します。");
		tmpStr.append("\n").append("\n").append("よろしいですか？");

		confirmBoxOpen(tmpStr.toString(), 1000, 2000, true);
		menuItemSaleAllOpenFlg = true;
	}

	/** アイテムを一括で売却実行。 */
	private void itemSaleAllExe() {
		int cnt = 0;
		// Keeps the money from before the sale so the result text can show the old amount next to
		// the new one.
		long moneyBefore = userMoney;
		boolean limit = false;

		int itemNum = getItemNum(targetId);
		long price = 0;
		String name = "";
		String tmpStr2 = "SELECT m.name, m.prize" + " FROM item_m m"
				+ " WHERE m.item_id=" + targetId;

		Cursor cs = null;
		try {
			cs = db.rawQuery(tmpStr2, null);
			if (cs.moveToNext()) {
				price = Math.round(cs.getInt(1) / 100.0 * SALE_RATE);
				name = cs.getString(0);
			}
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		// 売却後の残り個数
		int tmpNum = itemNum;
		// Sells one unit at a time and stops at the first unit that would push money past
		// 999,999,999. Example: 999,999,900 in hand, price 50, 5 owned gives 2 sold, 3 kept, limit
		// set.
		for (int i = 0; i < itemNum; ++i) {
			if (MONEY_LIMIT < userMoney + price) {
				limit = true;
				break;
			} else {
				if (0 < tmpNum) {
					userMoney = userMoney + price;
					++cnt;
					--tmpNum;
				} else {
					break;
				}
			}
		}
		buttonPressedSound.play();

		// The database is written only when at least one unit sold, so a sale that stops at the
		// cap straight away leaves the stored rows as they were.
		if (1 <= cnt) {
			db.beginTransaction();
			try {
				String sql = "UPDATE user_item_t SET num=" + tmpNum
						+ " WHERE item_id=" + targetId + ";";
				db.execSQL(sql);
				sql = "UPDATE user_t SET user_money=" + userMoney + ";";
				db.execSQL(sql);

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			moneyTextReflesh();
		}
		tmpStr.setLength(0);
		tmpStr.append("\n").append("「").append(name);
		tmpStr.append("」").append("（").append(cnt).append("個）").append("を")
				.append("\n");
		tmpStr.append(String.format("%,d", price)).append("銭で売却しました。");
		tmpStr.append("\n").append("\n").append(name).append("：")
				.append(itemNum).append("→").append(tmpNum);
		tmpStr.append("\n所持金：").append(String.format("%,d", moneyBefore));
		tmpStr.append("→").append(String.format("%,d", userMoney));

		if (limit) {
			tmpStr.append("\n").append("\n");
			tmpStr.append("※所持金上限を超える分は\n　売却できませんでした。");
		}

		confirmBoxOpen(tmpStr.toString(), 3001, NG_TAG, false);
		confirmBoxOpenFlg = true;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private int[] itemDescriptionOpen(int id, int mode) {
		String sql = "";
		Cursor cursor = null;
		String itemName = "";
		int itemValue = 0;
		long prize = 0;
		int protectFlg = 0;
		int price = 0;
		int num = 0;

		int[] rtnNum = new int[3];
		// アイテム説明ボックス文字列生成
		tmpStr.setLength(0);

		try {
			// The LEFT OUTER JOIN keeps the item_m row even when the user owns none. The user
			// columns are then null, so num and protectFlg stay 0.
			sql = "SELECT u.item_id, u.num, m.name, m.type, m.text, u.protect_flg, m.prize, m.value FROM item_m m LEFT OUTER JOIN user_item_t u ON u.item_id=m.item_id WHERE m.item_id=" + id;
			logD(sql);
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				itemName = cursor.getString(2);

				if (cursor.getString(0) != null) {
					num = cursor.getInt(1);
					protectFlg = cursor.getInt(5);
				}

				// Both the purchase price and the removal value come from column 6, m.prize.
				price = cursor.getInt(6);		// 購入価格
				prize = cursor.getInt(6);		// 撤去価格

				itemValue = cursor.getInt(7);	// アイテム価値値

				// 共通説明文
				tmpStr.append("\n■");
				tmpStr.append(itemName);
				tmpStr.append("（");
				tmpStr.append(num);
				tmpStr.append("個）");
				tmpStr.append("\n\n");
				tmpStr.append(this.brInsert(cursor.getString(4), 22));
			}

			if (cursor != null) {
				cursor.close();
			}

			// Modes 1 to 4 only add text or buttons. Only the final branch attaches infoText1 and
			// the use, protect and remove buttons.
			if (mode == 1) {
				// 購入
				tmpStr.append("\n\n価格：");
				tmpStr.append(String.format("%,d", price));
				tmpStr.append("銭");

			} else if (mode == 2) {
				// 撤去

				if (prize != 0) {
					// 撤去
					long prize50 = prize * SALE_RATE / 100;
					tmpStr.append("\n\n上記アイテムを\n");
					tmpStr.append(String.format("%,d", prize50));
					tmpStr.append("銭で売却します。\n\nよろしいですか？");
				}

			} else if (mode == 3) {
				buttonOkOpen("button/close.png", "button/closeP.png", 0, 750, 10000000);


			} else if (mode == 4) {


				// 必要アイテムリスト
				tmpStr.append("\n\n\n▽要求アイテムリスト");

				sql = "SELECT m.need_item_id, m.need_num, u.num, i.name FROM trade_need_m m LEFT OUTER JOIN user_item_t u ON m.need_item_id=u.item_id LEFT OUTER JOIN item_m i ON m.need_item_id=i.item_id WHERE m.item_id=" + id;
				logD(sql);
				cursor = db.rawQuery(sql, null);

				boolean tradeEnableFlg = true;

				while (cursor.moveToNext()) {
					int userNum = 0;
					// A null u.num means the item is not owned, so it counts as 0 against
					// need_num.
					if (cursor.getString(2) != null) {
						userNum = cursor.getInt(2);
					}

					if (userNum < cursor.getInt(1)) {
						// 必要アイテムが不足しておりトレードできません
						tradeEnableFlg = false;
					}

					tmpStr.append("\n");
					tmpStr.append("・");
					tmpStr.append(cursor.getString(3));
					tmpStr.append("：");
					tmpStr.append(cursor.getInt(1));
					tmpStr.append("個（所持：");
					tmpStr.append(userNum);
					tmpStr.append("）");
				}

				if (cursor != null) {
					cursor.close();
				}

				// トレード時は返却値の2番目に交換可否（1:可 0:不可）を返す
				price = tradeEnableFlg ? 1 : 0;

				tmpStr.append("\n\n");
				tmpStr.append("「");
				tmpStr.append(itemName);
				tmpStr.append("」と\n要求アイテムを交換します。\n\nよろしいですか？");

			} else{

				// Item 12 also lists the unit_m name for userEtc6, when userEtc6 is nonzero.
				if (id == 12) {
					if (userEtc6 != 0) {
						String unitName = "";
						sql = "SELECT m.name FROM unit_m m WHERE m.unit_id=" + userEtc6;
						logD(sql);
						cursor = db.rawQuery(sql, null);
						while (cursor.moveToNext()) {
							unitName = cursor.getString(0);
							tmpStr.append("\n\n▽最後に倒したコダマ\n");
							tmpStr.append(unitName);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
				}



				// アイテム説明ボックスの開封
				infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
				this.attachChild(infoText1);
				infoText1Flg = true;


				// アイテム使用ボタンを開く

				// 固定化アイテムは5個未満では使用できない
				if ((id == 11 || id == 12) && num < 5) {
					buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 450, NG_TAG);
				} else if (num <= 0) {
					buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 450, NG_TAG);
				} else if (id < 10000) {
					// 通常アイテム
					buttonNgOpen("button/use.png", "button/useP.png", 0, 450, 10000000 + id);
				} else {
					buttonNgOpen("button/clear.png", "button/clear.png", 0, 450, NG_TAG);
				}

				if (protectFlg == 0) {
					// 保持
					buttonEtc1Open("button/item/protect.png", "button/item/protectP.png", 0, 550, 30000000 + id);
				} else {
					// 保持解除
					buttonEtc1Open("button/item/protectOff.png", "button/item/protectOffP.png", 0, 550, 30000000 + id);
				}

				// 撤去ボタンを開く（保持アイテムは削除できない）
				if (protectFlg == 1 || prize == 0) {
					buttonEtc2Open("button/item/trashNg.png", "button/item/trashNg.png", 0, 650, NG_TAG);
				} else {
					buttonEtc2Open("button/item/trash.png", "button/item/trashP.png", 0, 650, 40000000 + id);
				}

				buttonOkOpen("button/close.png", "button/closeP.png", 0, 750, 10000000);
			}


		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// The returned array is {owned count, price or trade flag, m.value}.
		rtnNum[0] = num;
		rtnNum[1] = price;
		rtnNum[2] = itemValue;
		return rtnNum;
	}

	// アイテムトレードリスト表示
	private void menuItemTradeOpen() {
		logD("MenuScene_menuItemTradeOpen()");

		menuMode = MENU_MODE_QUEST_SHOP_TRADE;
		menuBottomStart();

		Cursor cursor = null;

		// タイトル文字列
		String questName = "";
		String sql = "SELECT q.quest_name, q.img FROM quest_m q WHERE q.quest_id=" + questSelect;

		logD(sql);

		try {
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				questName = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// 最大ページ数算出
		float lineNumf = 0;

		sql = "SELECT count(s.item_id) FROM trade_m s WHERE s.quest_id=" + questSelect;
		logD(sql);

		try {
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				lineNumf = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// lineNumf is a float so the division is not truncated before ceil. For example, 17 trade
		// rows give 17 / 8 = 2.125, which rounds up to 3 pages.
		listPageMax = (int) Math.ceil((lineNumf / 8));

		if (listPageMax < listPage) {
			listPage = listPageMax;
		}

		// タイトル表示
		headlineBoxOpen(questName + "（" + listPage + "／" + listPageMax + "）", true);

		int x = 40;
		int y = 130;
		int cnt = 0;

		int itemId = 0;
		String itemName = "";

		// listPage counts from 1. Page 2 gives "LIMIT 8, 8", which is rows 9 to 16 in trade_id
		// order.
		sql = "SELECT t.item_id, i.name FROM trade_m t LEFT OUTER JOIN item_m i ON t.item_id=i.item_id WHERE t.quest_id=" + questSelect + " ORDER BY t.trade_id ASC LIMIT " + ((listPage - 1) * 8) + ", 8";
		logD(sql);

		try {
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				// 品名
				itemId = cursor.getInt(0);
				itemName = cursor.getString(1);

				// アイテムボタンリスト
				buttonList.add(cnt, getBaseActivity().getResourceUtil().getButtonSprite("button/baseTrade.png", "button/baseTrade.png"));
				buttonList.get(cnt).setPosition(x, y);
				buttonList.get(cnt).setTag(10000000 + itemId);
				buttonList.get(cnt).setOnClickListener(this);
				this.attachChild(buttonList.get(cnt));
				this.registerTouchArea(buttonList.get(cnt));

				// アイテム名
				buttonListText[cnt] = new Text(x + 38, y + 10, fontBlack, itemName, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
				this.attachChild(buttonListText[cnt]);

				// アイテム画像
				iconList.add(cnt, getBaseActivity().getResourceUtil().getSprite("item/" + itemId + ".png"));
				iconList.get(cnt).setPosition(x + 14, y + 10);
				this.attachChild(iconList.get(cnt));

				// Rows are 64 px apart from y=130, so the eighth row sits at y=578, above the
				// controls at 678.
				y = y + 64;
				cnt++;
			}

			// buttonNum is the number of rows actually attached. The close methods detach exactly
			// this many entries, so it must match what was added.
			buttonNum = cnt;


		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		buttonEtc1Open("button/stop.png", "button/stopP.png", 0, 678, 1000);

		// 矢印ボタン
		arrowOpen(BUTTON_LEFT, 678, false);
		arrowOpen(BUTTON_RIGHT, 678, true);
	}

	private void menuItemTradeClose() {
		// ステータスウィンドウを閉じる
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();

		// アイテムリスト共通オブジェクトを閉じる
		for (int i = 0; i < buttonNum; i++) {
			iconList.get(i).detachSelf();
			buttonList.get(i).detachSelf();
			this.unregisterTouchArea(buttonList.get(i));
			buttonListText[i].detachSelf();
		}

		// 矢印を閉じる
		buttonArrowL.detachSelf();
		this.unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		this.unregisterTouchArea(buttonArrowR);

		// ボタン ストップを閉じる
		buttonEtc1.detachSelf();
		this.unregisterTouchArea(buttonEtc1);
	}

	// アイテムの詳細を表示
	private void menuItemTradeConfirmOpen() {
		menuBottomStop();
		this.attachChild(informationBox);
		informationBoxFlg = true;

		// アイテム説明ボックスリニューアルオープン
		int[] rtnNum;
		rtnNum = itemDescriptionOpen(targetId, 4);

		// Mode 4 of itemDescriptionOpen only fills tmpStr and attaches no text, so the text is
		// built here.
		infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		infoText1Flg = true;

		// アイテムトレードボタン
		if (rtnNum[1] == 0) {
			// トレードできない
			buttonNgOpen("button/shop/need.png", "button/shop/need.png", 0, 650, NG_TAG);
		} else {
			// トレードできる
			buttonNgOpen("button/shop/trade.png", "button/shop/tradeP.png", 0, 650, 1001);
		}

		// 閉じるボタン
		buttonOkOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);

		menuTradeDetailOpenFlg = true;
	}

	// アイテムの詳細を閉じる
	private void menuItemTradeConfirmClose() {
		// 詳細ウィンドウを閉じる
		informationBox.detachSelf();
		infoText1.detachSelf();

		// ボタンを閉じる
		buttonOk.detachSelf();
		this.unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		this.unregisterTouchArea(buttonNg);

		menuTradeDetailOpenFlg = false;
	}

	// アイテム トレード確定に伴い更新処理実行
	private void menuItemTradeExe() {
		String sql = "";
		String addSql;
		Cursor cursor = null;
		String sqlExe[] = {"empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty"};

		int tradeNum = 0;

		// アイテム表示ボックス生成及び ストップボタン表示
		menuBottomStop();
		this.attachChild(informationBox);
		informationBoxFlg = true;

		// アイテムトレード文字列組立
		tmpStr.setLength(0);
		// The result text is assembled before the database writes run.
		tmpStr.append("\n\n");
		tmpStr.append("アイテムを交換しました。\n\n▽獲得アイテム\n");
		tmpStr.append(getItemName(targetId));
		tmpStr.append("：");
		// The current count is read first so the UPDATE writes count + 1. With no row yet, an
		// INSERT starting at 1 is used instead.
		sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + targetId;

		try {
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				tmpStr.append(cursor.getInt(0));
				tmpStr.append("→");
				tmpStr.append((cursor.getInt(0) + 1));

				addSql = "UPDATE user_item_t SET num=" + ((cursor.getInt(0) + 1)) + " WHERE item_id=" + targetId + ";";
			} else {
				// DBに存在しない場合
				tmpStr.append("0→1");
				addSql = "INSERT INTO user_item_t VALUES (" + targetId + ", 1, 0);";
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		tmpStr.append("\n\n▽渡したアイテム");

		sql = "SELECT m.need_item_id, m.need_num, u.num, i.name FROM trade_need_m m LEFT OUTER JOIN user_item_t u ON m.need_item_id=u.item_id LEFT OUTER JOIN item_m i ON m.need_item_id=i.item_id WHERE m.item_id=" + targetId;
		logD(sql);

		int tmpInt = 0;
		int tmpNum = 0;

		String needItemName = "";
		boolean tradeNgFlg = false;
		try {
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				needItemName = cursor.getString(3);

				tmpInt = cursor.getInt(0);

				tmpStr.append("\n");
				tmpStr.append(needItemName);
				tmpStr.append("：");

				if (cursor.getString(2) != null) {
					tmpNum = cursor.getInt(2);
				}

				tmpStr.append(tmpNum);
				tmpStr.append("→");

				// The owned count drops by the needed amount and is floored at 0. Owning 3 with 5
				// needed shows "3→0".
				tmpNum = tmpNum - cursor.getInt(1);

				if (tmpNum < 0) {
					tmpNum = 0;
				}

				tmpStr.append(tmpNum);

				sql = "UPDATE user_item_t SET num=" + tmpNum + " WHERE item_id=" + tmpInt + ";";

				tradeNum++;

				// Each need row takes the next slot of sqlExe, which has ten slots. Slots still
				// holding "empty" are skipped when executing.
				sqlExe[(tradeNum - 1)] = sql;

				// Comparing the remaining count with the need decides whether the "trade again"
				// button is offered.
				if (tmpNum < cursor.getInt(1)) {
					// もう一度トレードすることはできない
					tradeNgFlg = true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// アイテムリスト更新処理開始
		db.beginTransaction();
		try {

			logD(addSql);
			db.execSQL(addSql);

			for (int i = 0; i < 10; i++) {
				// 開始
				if (!sqlExe[i].equals("empty")) {
					logD(sqlExe[i]);
					db.execSQL(sqlExe[i]);
				}
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// アイテム説明ボックスの開封
		infoText1 = new Text(34, 20, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		infoText1Flg = true;

		if (tradeNgFlg) {
			buttonNgOpen("button/shop/need.png", "button/shop/need.png", 0, 650, NG_TAG);
		} else {
			buttonNgOpen("button/shop/tradeAgain.png", "button/shop/tradeAgainP.png", 0, 650, 1001);
		}

		// 閉じるボタン
		buttonOkOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);
		menuTradeDetailOpenFlg = true;
	}

	// 初期コダマ選択画面オープン
	private void initialUnitSelectOpen() {

		logD("MenuScene_initialUnitSelectOpen");

		// タイトル表示（コダマ契約）
		headlineBoxOpen("初期コダマを選択してください", false);

		int x = 48;
		int count = 0;

		Cursor cursor = null;
		// The three starter units, in ascending unit_id order. Each column is placed 158 px to the
		// right: x = 48, 206, 364.
		String sql = "SELECT m.unit_id, m.attr1, m.attr2 FROM unit_m m WHERE (m.unit_id=111060 OR m.unit_id=110040 OR m.unit_id=110020) ORDER BY m.unit_id ASC";

		logD(sql);
		try {

			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {

				// 説明用文字列宣言
				String imgStr = "kodama/" + cursor.getInt(0) + ".png";

				// シャドウ描画
				shadowList.add(count, getBaseActivity().getResourceUtil().getSprite("common/shadowL.png"));
				shadowList.get(count).setPosition(x, 260);
				this.attachChild(shadowList.get(count));

				// 選択ユニットボタン描画
				buttonList.add(count, getBaseActivity().getResourceUtil().getButtonSprite(imgStr, imgStr));
				// The tag carries the unit id offset by 10000000.
				buttonList.get(count).setTag(10000000 + cursor.getInt(0));
				buttonList.get(count).setPosition(x, 150);
				buttonList.get(count).setOnClickListener(this);
				this.attachChild(buttonList.get(count));
				// タッチエリア登録
				registerTouchArea(buttonList.get(count));

				// アトリビュート１＆２の描画
				attrList1.add(count, this.getBaseActivity().getResourceUtil().getSprite("attr/" + cursor.getInt(1) + ".png"));
				attrList2.add(count, this.getBaseActivity().getResourceUtil().getSprite("attr/" + cursor.getInt(2) + ".png"));
				attrList1.get(count).setPosition(x - 1, 143);
				attrList2.get(count).setPosition(x - 1, 191);
				this.attachChild(attrList1.get(count));
				this.attachChild(attrList2.get(count));

				x = x + 158;
				count++;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		buttonNum = count;
	}

	private void initialUnitSelectClose() {
		// ステータスウィンドウを閉じる
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();

		// 選択ユニットを非表示
		for (int i = 0; i < buttonNum; i++) {
			shadowList.get(i).detachSelf();
			// Alpha is reset to full before the buttons are detached.
			buttonList.get(i).setAlpha(1.0f);
			buttonList.get(i).detachSelf();
			attrList1.get(i).detachSelf();
			attrList2.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
		}
	}

	// 初期コダマ選択時の最終確認
	private void initialUnitSelectConfirmOpen(int unitId) {
		logD("MenuScene_menuUnitSelectConfirmOpen");
		Cursor cursor = null;
		String sql;

		String unitName = "";
		String unitRace = "";
		String confirmStr = "";

		// アウトゲーム用インフォメーションボックス
		this.attachChild(informationBox);
		informationBoxFlg = true;


		sql = "SELECT m.name, m.race FROM unit_m m WHERE m.unit_id=" + unitId;
		try {
			// コダマ名と種族を検索
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				unitName = "■" + cursor.getString(0);
				unitRace = unitName + "（" + cursor.getString(1) + "）";
				confirmStr = unitRace + "\n\n上記のコダマを\n初期コダマに設定します。\nよろしいですか？\n\n"
						+ "※ここで選ばなかったコダマとも\n　後で契約できます。\n　好みで選んでください。";
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// 確認文の表示
		infoText1 = new Text(50, 80, fontWhite, confirmStr, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		infoText1Flg = true;

		// 契約ボタン描画
		buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 170, 450, 20000000 + unitId);
		buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 170, 550, 10000000);
	}

	private void initialUnitSelectConfirmClose() {
		informationBox.detachSelf();
		infoText1.detachSelf();

		buttonOk.detachSelf();
		this.unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		this.unregisterTouchArea(buttonNg);
	}

	private void menuNewMemberSelectOpen() {
		logD("MenuScene_menuNewMemberSelectOpen");
		menuMode = MENU_MODE_QUEST_UNIT;
		menuBottomStart();
		Cursor cursor = null;
		Cursor cursor2 = null;
		String sqlWhere = getScoutUnitSqlWhere(targetTicketId);
		listPageScoutMax = 1;
		String sql = "SELECT m.unit_id FROM unit_m m WHERE " + sqlWhere;
		int unitCount = 0;
		try {
			cursor = db.rawQuery(sql, null);
			// 一覧と同じ条件の件数からページ数を求める
			unitCount = cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		listPageScoutMax = (int) Math.ceil(unitCount / (float) (6 * 6));
		if (listPageScoutMax < this.listPageScout) {
			this.listPageScout = listPageScoutMax;
		}
		headlineBoxOpen("契約コダマ選択（" + listPageScout + "／" + listPageScoutMax + "）", false);

		// The page number is 1-based with 36 units per page, so page 2 gives LIMIT 36, 36.
		sql = "SELECT m.unit_id, m.attr1, m.attr2 FROM unit_m m WHERE " + sqlWhere + " ORDER BY m.kana ASC LIMIT " + (this.listPageScout - 1) * (6 * 6) + ", " + (6 * 6);
		logD(sql);
		int buttonX = 30;
		int buttonY = 136;
		int i = 0;
		try {
			cursor2 = db.rawQuery(sql, null);
			while (cursor2.moveToNext()) {
				int unitId = cursor2.getInt(0);
				// Only ids that are multiples of ten become buttons. i counts just those, so the
				// four lists share index i.
				if (unitId % 10 == 0) {
					String unitImg = "kodama_s/" + unitId + ".png";
					this.shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
					this.shadowList.get(i).setPosition(buttonX - 4, buttonY + 46);
					attachChild(this.shadowList.get(i));
					buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite(unitImg, unitImg));
					buttonList.get(i).setAlpha(1.0f);
					// The tag encodes the unit id: unit 120 becomes 10000120.
					buttonList.get(i).setTag(10000000 + unitId);
					buttonList.get(i).setPosition(buttonX, buttonY);
					buttonList.get(i).setOnClickListener(this);
					attachChild(buttonList.get(i));
					registerTouchArea(buttonList.get(i));
					attrList1.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s" + cursor2.getInt(1) + ".png"));
					attrList2.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s" + cursor2.getInt(2) + ".png"));
					attrList1.get(i).setPosition(buttonX - 1, buttonY - 7);
					attrList2.get(i).setPosition(buttonX - 1, buttonY + 50 - 33);
					attachChild(attrList1.get(i));
					attachChild(attrList2.get(i));

					// x steps 30,110,190,270,350,430, then wraps at 460 or above. That gives six
					// columns, which matches 36 per page in six rows of 80 px.
					buttonX += 80;
					if (buttonX >= 540 - 80) {
						buttonY += 80;
						buttonX = 30;
					}
					i++;
				}
			}
		} finally {
			if (cursor2 != null) {
				cursor2.close();
			}
		}
		// The close routine detaches exactly this many entries from each list.
		buttonNum = i;

		// 960-236-46 puts the row at y=678.
		buttonOkOpen("button/stop.png", "button/stopP.png", 0, 960 - 236 - 46, 21);
		arrowOpen(BUTTON_LEFT, 960 - 236 - 46, false);
		arrowOpen(BUTTON_RIGHT, 960 - 236 - 46, true);
	}

	/**
	 * Detaching alone leaves touch areas registered with the scene, so each button is also
	 * unregistered.
	 */
	private void menuNewMemberSelectClose() {
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		for (int i = 0; i < buttonNum; i++) {
			this.shadowList.get(i).detachSelf();
			this.attrList1.get(i).detachSelf();
			this.attrList2.get(i).detachSelf();
			buttonList.get(i).setAlpha(1.0f);
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
		}
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
	}

	private void menuNewMemberSelectConfirmOpen(int targetId, boolean resultFlg) {
		try {
			logD("MenuScene_menuNewMemberSelectConfirmOpen");
			this.targetId = targetId;
			menuBottomStop();
			String infoText = "";

			Calendar calendar = Calendar.getInstance();
			int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
			int dischargeValue = 0;
			int[] unitIdList = new int[100];
			for (dischargeValue = 0; dischargeValue < 100; dischargeValue++) {
				unitIdList[dischargeValue] = 0;
			}

			dischargeValue = 0;
			Cursor cursor = null;
			if (targetId == 0) {
				if (targetTicketId == 11) {
					try {
						cursor = db.rawQuery("SELECT d.value FROM user_discharge_t d WHERE d.no=1;", null);
						if (cursor.moveToFirst()) {
							dischargeValue = cursor.getInt(0);
						} else {
							dischargeValue = 10000;
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					int unitId = 0;
					try {
						String sql =
							"SELECT m.unit_id, m.attr1, u.collect_flg FROM unit_m m"
							+ " LEFT OUTER JOIN unit_collect_t u ON m.unit_id=u.unit_id"
							+ " WHERE m.unit_id<>0"
							+ " ORDER BY m.unit_id ASC;";
						cursor = db.rawQuery(sql, null);
						int firstUnitId = 0;
						int i = 0;
						int unitAttr = 0;
						while (cursor.moveToNext()) {
							unitId = cursor.getInt(0);
							unitAttr = cursor.getInt(1);
							if (unitId % 10 == 0) {
								if (firstUnitId == 0) {
									firstUnitId = unitId;
								}
								// Zero marks a free slot, so each id with a unit_id divisible by
								// 10 goes into the first empty one, in ascending unit_id order, up
								// to 100.
								for (i = 0; i < 100; i++) {
									if (unitIdList[i] == 0) {
										unitIdList[i] = unitId;
										break;
									}
								}
							}
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					// number of collected ids; stays 100 when the list is full
					int unitCount = unitIdList.length;
					for (int i = 0; i < 100; i++) {
						if (unitIdList[i] == 0) {
							unitCount = i;
							break;
						}
					}
					// The stored value picks a slot by modulo. For example, a value of 257 with 40
					// collected ids selects unitIdList[17]. With none collected, no unit is chosen.
					targetId = (unitCount == 0) ? 0 : unitIdList[dischargeValue % unitCount];
				} else if (targetTicketId == 12) {
					// Rounds userEtc6 down to a multiple of ten (1237 becomes 1230). If unit_m has
					// no such row, userEtc6 is used unchanged.
					targetId = (this.userEtc6 / 10) * 10;
					String sql = "SELECT m.unit_id FROM unit_m m WHERE m.unit_id=" + targetId;
					try {
						cursor = db.rawQuery(sql, null);
						if (!cursor.moveToFirst()) {
							targetId = this.userEtc6;
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

				}
			}

			// No unit could be chosen, so the result layout is forced and no card is consumed.
			if (targetId == 0) {
				infoText = "契約できるコダマがいませんでした。";
				resultFlg = true;
			} else {

				int cardNum = 0;
				String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + targetTicketId;
				try {
					cursor = db.rawQuery(sql, null);
					// Takes the last matching row's num, or 0 when the user has no row for this
					// ticket.
					while (cursor.moveToNext()) {
						cardNum = cursor.getInt(0);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				sql = "SELECT m.name, m.kana, m.race, m.attr1, m.hp, m.atk, m.def, m.spd"
					+ " FROM unit_m m WHERE m.unit_id=" + targetId;

				try {
					cursor = db.rawQuery(sql, null);
					if (cursor.moveToFirst()) {
						if (resultFlg == false) {
							// attr1 codes start at 10 and index attrs after subtracting 10.
							infoText = "[" + attrs[cursor.getInt(3) - 10] + "]" + cursor.getString(0) + "（" + cursor.getString(2) + "）";
							infoText += "\n\n▽Lv.100ステータス";
							// With integer arithmetic, *100/100 leaves the value unchanged, so HP
							// is (hp+10)*2+110. For example, hp 50 gives 230.
							int statValue = (int) Math.floor((cursor.getInt(4) + 10) * 2 * 100 / 100 + 100 + 10);
							infoText += "\nＨＰ：" + (statValue);
							// Attack, defence and speed are (value+10)*2+5. For example, atk 30
							// gives 85.
							statValue = Math.round((cursor.getInt(5) + 10) * 2 * 100 / 100 + 5);
							infoText += "\n攻撃：" + (statValue);
							statValue = Math.round((cursor.getInt(6) + 10) * 2 * 100 / 100 + 5);
							infoText += "\n防御：" + (statValue);
							statValue = Math.round((cursor.getInt(7) + 10) * 2 * 100 / 100 + 5);
							infoText += "\n速度：" + (statValue);
							infoText += "\n\nカードを１枚消費して\n上記コダマと契約します。\nよろしいですか？";
						} else {
							infoText = "■" + cursor.getString(0) + "のコダマと契約しました！";
							// The unit is granted and cards are taken only when at least one card
							// is owned. Tickets 11 and 12 cost five cards, floored at zero; other
							// tickets cost one.
							if (1 <= cardNum) {
								newUnitGet(targetId, INITIAL_UNIT_LV);
								if (targetTicketId == 11 || targetTicketId == 12) {
									cardNum -= 5;
									if (cardNum < 0) {
										cardNum = 0;
									}
								} else {
									cardNum--;
								}
								sql = "UPDATE user_item_t SET num=" + cardNum + " WHERE item_id=" + targetTicketId + ";";
								db.execSQL(sql);

								if (targetTicketId == 11 || targetTicketId == 12) {
									// shift the discharge values down by one and refill the last slot
									sql = "SELECT d.no, d.value FROM user_discharge_t d WHERE d.no<>1 ORDER BY d.no ASC;";
									Cursor cursor2 = null;
									try {
										cursor2 = db.rawQuery(sql, null);
										while (cursor2.moveToNext()) {
											sql = "UPDATE user_discharge_t SET value=" + cursor2.getInt(1) + " WHERE no=" + (cursor2.getInt(0) - 1) + ";";
											db.execSQL(sql);
										}
									} finally {
										if (cursor2 != null) {
											cursor2.close();
										}
									}
									sql = "UPDATE user_discharge_t SET value=" + rnd.nextInt(10000) + " WHERE no=50;";
									db.execSQL(sql);
								}
							}
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			attachChild(informationBox);
			informationBoxFlg = true;

			infoText1 = new Text(40, 332, fontWhite, infoText, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			attachChild(infoText1);
			infoText1Flg = true;

			String unitImg = "kodama/" + targetId + ".png";
			etcImg = getBaseActivity().getResourceUtil().getSpriteIllust(unitImg);
			// Centres the 128 px illustration on the 540 px width, at x=206.
			etcImg.setPosition(540 / 2 - 128 / 2, 112);
			attachChild(etcImg);
			etcImgFlg = true;

			// A white full-screen rectangle fades out over one second. The buttons appear only
			// when the timer fires, so nothing can be tapped during the flash.
			if (resultFlg) {
				cartain = new Rectangle(0, 0, 540, 960, getBaseActivity().getVertexBufferObjectManager());
				cartain.setColor(1f, 1f, 1f);
				attachChild(cartain);
				cartain.registerEntityModifier(new FadeOutModifier(1.0f));
				scoutHandler2 = new TimerHandler(1.0f, new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						cartain.detachSelf();
						buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 170, 750, 20000000);
						// The close routine always detaches buttonNg, so an invisible one at 0,0
						// is opened here.
						buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
					}
				});
				registerUpdateHandler(scoutHandler2);
			} else {
				// Tags carry the unit id offset by 10000000. The NG button's tag is the bare
				// 10000000.
				buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 280, 650, 10000000 + targetId);
				buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 60, 650, 10000000);
			}
			if (resultFlg) {
				// In the result layout both arrows carry the same tag as the invisible NG button.
				arrowOpen(NG_TAG, 750, false);
				arrowOpen(NG_TAG, 750, true);
			} else {
				arrowOpen(BUTTON_LEFT, 750, false);
				arrowOpen(BUTTON_RIGHT, 750, true);
			}
			menuNewMemberSelectConfirmFlg = true;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	private void menuNewMemberSelectConfirmClose() {
		informationBox.detachSelf();
		infoText1.detachSelf();
		etcImg.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		menuNewMemberSelectConfirmFlg = false;
	}

	/**
	 * Action 91 steps to the previous unit in kana order; any other action steps to the next.
	 */
	private void menuNewMemberSelectConfirmScroll(int action) {
		try {
			String sql = "SELECT m.unit_id FROM unit_m m WHERE " + getScoutUnitSqlWhere(targetTicketId) + " ORDER BY m.kana ASC";
			logD(sql);
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				int firstUnitId = 0;
				int lastUnitId = 0;
				// -1: wrap to the last unit, -2: take the next unit (or wrap to the first)
				int modeL = 0;
				while (cursor.moveToNext()) {
					int unitId = cursor.getInt(0);
					if (unitId % 10 == 0) {
						if (firstUnitId == 0) {
							firstUnitId = unitId;
						}
						// While modeL is -1, lastUnitId stays frozen, so targetId moves through
						// every later unit and ends on the last one. For A,B,C, "previous" from A
						// gives C.
						if (modeL == -1) {
							targetId = unitId;

						} else if (modeL == -2) {
							targetId = unitId;
							modeL = 0;
							break;

						}
						// If targetId is not in the list, neither branch fires and targetId stays
						// as it was.
						if (unitId == targetId) {
							if (action == BUTTON_LEFT) {
								if (lastUnitId > 0) {
									targetId = lastUnitId;
									break;
								} else {
									modeL = -1;
								}
							} else {
								// The next unit read becomes the target. If the current unit is
								// the last one, the loop ends with -2 and wraps to the first. For
								// A,B,C, "next" from C gives A.
								modeL = -2;
							}
						}
						if (modeL >= 0) {
							lastUnitId = unitId;
						}
					}
				}
				if (modeL == -2) {
					if (firstUnitId != 0) {
						targetId = firstUnitId;
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	private void menuNewMemberSkillConfirmOpen(int targetId) {
		try {
			logD("MenuScene_menuNewMemberSkillConfirmOpen");

			menuBottomStop();

			// listPageSub is clamped to 0..1.
			if (this.listPageSub < 0) {
				this.listPageSub = 0;
			} else if (1 < this.listPageSub) {
				this.listPageSub = 1;
			}
			tmpStr.setLength(0);
			if (this.listPageScoutMode == 0) {
				tmpStr.append("■習得スキル・スペル一覧\n\n");
			} else {
				tmpStr.append("■習得スキル・スペル一覧（強化後）\n\n");
			}
			String sql = "SELECT m.skill_id, s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.text, s.code"
					+ " FROM unit_learn_m m"
					+ " LEFT OUTER JOIN skill_m s ON m.skill_id=s.skill_id"
					+ " WHERE m.unit_id=" + targetId
					+ " ORDER BY m.no ASC";
			logD(sql);

			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					int skillType = cursor.getInt(2);
					int skillAttr = cursor.getInt(3);
					int skillAtk = cursor.getInt(4);
					int skillCode = cursor.getInt(8);
					tmpStr.append("[");
					// Type codes of 10 and above reuse the attrs entry of code-10, so 12 shows
					// attrs[2].
					if (skillType < 10) {
						tmpStr.append(attrs[skillType]);
					} else {
						tmpStr.append(attrs[skillType - 10]);
					}
					tmpStr.append("] ");
					tmpStr.append(cursor.getString(1));
					tmpStr.append("\n");

					tmpStr.append("威力:");
					tmpStr.append(skillAtk);
					skillParDispley(skillCode);
					if (cursor.getInt(5) != 0) {
						tmpStr.append("/消費VP:");
						tmpStr.append(cursor.getInt(5));
					}
					tmpStr.append("\n");

					tmpStr.append(brInsert(cursor.getString(7), 22));
					tmpStr.append("\n\n");

				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			statusBox = getBaseActivity().getResourceUtil().getSprite("bg/informationLL.png");
			statusBox.setPosition(1 * 20, 1 * 0);
			attachChild(statusBox);
			statusBoxFlg = true;

			infoText1 = new Text(34, (float) (50 * 0.4), fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			attachChild(infoText1);
			infoText1Flg = true;
			// userEtc3 of 2 or more adds a switch button tagged 20000000 plus the unit id.
			// Otherwise an invisible NG button is opened so that the close routine can detach it
			// unconditionally.
			if (2 <= this.userEtc3) {
				buttonNgOpen("button/switchMid.png", "button/switchMidP.png", 90, 802, 10000000 * 2 + targetId);
				buttonOkOpen("button/okM.png", "button/okMP.png", 280, 802, 10000000 + targetId);
			} else {
				buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
				buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 170, 802, 10000000 + targetId);
			}
			arrowOpen(BUTTON_LEFT, 802, false);
			arrowOpen(BUTTON_RIGHT, 802, true);
			menuNewMemberSkillConfirmFlg = true;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	private void menuNewMemberSkillConfirmClose() {
		statusBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		menuNewMemberSkillConfirmFlg = false;
	}

	private void menuUnitSelectOpen(boolean flg) {
		menuMode = MENU_MODE_UNIT_SELECT;
		// The count must use the same WHERE filters as the page query below, or the page total
		// will not match the rows shown.
		String sql = "SELECT count(u.user_unit_id)" +
				" FROM user_unit_t u" +
				" LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" +
				" WHERE u.etc_1<>999";
		if (unitRefineList == 2) {
			sql += " AND u.etc_1<>0";
		}
		if (attrRefineUnit != 99) {
			sql += " AND (m.attr1=" + attrRefineUnit + " OR m.attr2=" + attrRefineUnit + ")";
		}
		Cursor cursor = null;
		float count = 0;
		logD(sql);
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// count is a float so the division keeps its fraction before rounding up. For example, 61
		// units give ceil(2.03) = 3 pages. With no rows, listPageUnitMax is 0.
		listPageUnitMax = (int)Math.ceil(count / 30);
		if(listPageUnit < 1) {
			listPageUnit = 1;
		}
		// The lower bound is applied first and the upper bound last. When listPageUnitMax is 0,
		// the page ends at 0.
		if(listPageUnitMax < listPageUnit) {
			listPageUnit = listPageUnitMax;
		}

		headlineBoxOpen("コダマ一覧（" + listPageUnit + "／" + listPageUnitMax + "）", true);

		int posX = 30;
		int posY = 136;
		// Later getInt calls depend on this column order: 2 lv, 3 hp, 4 max_lv, 6 atk, 7 def, 8
		// spd, 9 and 10 attrs, 11 favourite, 12 state. Reordering the columns shifts every index.
		sql = "SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1, u.etc_2" +
				" FROM user_unit_t u" +
				" LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" +
				" WHERE u.etc_1<>999";
		if (unitRefineList == 2) {
			sql += " AND u.etc_1<>0";
		}
		if (attrRefineUnit != 99) {
			sql += " AND (m.attr1=" + attrRefineUnit + " OR m.attr2=" + attrRefineUnit + ")";
		}
		// LIMIT offset, count. For example, page 3 skips 60 rows and takes 30.
		sql += " ORDER BY " + sortGetString() + " LIMIT " + (listPageUnit - 1) * 30 + ", 30";
		logD(sql);
		try {
			cursor = db.rawQuery(sql, null);
			int i = 0;
			String dispStr = "";
			while (cursor.moveToNext()) {
				//ユーザーID
				int userId = cursor.getInt(0);
				//ユニットID
				int unitId = cursor.getInt(1);
				//画像ファイル
				String img = "kodama_s/" + unitId + ".png";
				//レベル
				int lv = cursor.getInt(2);
				//お気に入り
				int fav = cursor.getInt(11);
				//状態
				int faintFlg = cursor.getInt(12);

				shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
				shadowList.get(i).setPosition(posX - 4, posY + 46);
				attachChild(shadowList.get(i));

				buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite(img, img));
				buttonList.get(i).setPosition(posX, posY);
				// The offset lifts unit tags above the fixed button tags used in this file (90 to
				// 1011), so a unit click can be told apart and the id recovered by subtracting
				// 10000000.
				buttonList.get(i).setTag(10000000 + userId);
				buttonList.get(i).setOnClickListener(this);
				attachChild(buttonList.get(i));
				registerTouchArea(buttonList.get(i));

				attrList1.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s" + cursor.getInt(9) + ".png"));
				attrList2.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s" + cursor.getInt(10) + ".png"));
				attrList1.get(i).setPosition(posX - 1, posY - 7);
				attrList2.get(i).setPosition(posX - 1, posY + 17);
				attachChild(attrList1.get(i));
				attachChild(attrList2.get(i));

				favoriteList.add(i, getBaseActivity().getResourceUtil().getSprite("common/favorite" + fav + ".png"));
				favoriteList.get(i).setPosition(posX + 44, posY - 3);
				attachChild(favoriteList.get(i));

				// Unit id 0 shows no number under its icon.
				if (unitId == 0) {
					dispStr = "";
				} else if (sortUnitList <= 3) {
					dispStr = String.valueOf(lv);
				} else if (sortUnitList == 4) {
					dispStr = String.valueOf(cursor.getInt(4));
				} else if (sortUnitList == 5) {
					dispStr = String.valueOf(cursor.getInt(3));
				} else if (sortUnitList == 6) {
					dispStr = String.valueOf(cursor.getInt(6));
				} else if (sortUnitList == 7) {
					dispStr = String.valueOf(cursor.getInt(7));
				} else if (sortUnitList == 8) {
					dispStr = String.valueOf(cursor.getInt(8));
				}
				statusText[i] = new Text(posX, 0, bitmapFontS, dispStr, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
				// Centres the text under the 64-pixel icon. For example, a width of 20 moves it 22
				// pixels right.
				statusText[i].setPosition(statusText[i].getX() + (64 - statusText[i].getWidth()) / 2, posY + 44);
				attachChild(statusText[i]);
				if (faintFlg == 1) {
					statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/faint.png"));
				} else if (faintFlg == 2) {
					statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/out.png"));
				} else {
					statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
				}
				statusList.get(i).setPosition(posX + 18, posY);
				attachChild(statusList.get(i));

				// Cells are 80 pixels apart. x runs 30, 110 … 430, and 510 wraps, so each row
				// holds 6 icons and a 30-entry page fills 5 rows.
				posX += 80;
				if (460 <= posX) {
					posX = 30;
					posY += 80;
				}
				i++;
			}
			// buttonNum is the number of entries added at indexes 0..i-1. The close methods detach
			// exactly that many.
			buttonNum = i;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		//ボタン
		buttonEtc1Open("button/sort/sort" + sortUnitList + ".png", "button/sort/sort" + sortUnitList + "P.png", 430, 68, BUTTON_SORT);
		// With any other refine value no second button is opened.
		if (unitRefineList == 1) {
			buttonEtc2Open("button/sort/refineAll.png", "button/sort/refineAllP.png", 300, 68, 1011);
		} else if (unitRefineList == 2) {
			buttonEtc2Open("button/sort/refineFavorite.png", "button/sort/refineFavoriteP.png", 300, 68, 1011);
		}
		buttonEtc3Open("attr/" + attrRefineUnit + ".png", "attr/" + attrRefineUnit + ".png", 240, 68, BUTTON_ATTR_REFINE);
		buttonEtc4Open("button/unit/statusList.png", "button/unit/statusListP.png", 65, 678, 1003);
		buttonEtc5Open("button/unit/bpList.png", "button/unit/bpListP.png", 275, 678, 1004);

		//移動キー
		arrowOpen(BUTTON_LEFT, 544, false);
		arrowOpen(BUTTON_RIGHT, 544, true);
		menuBottomStart();
	}

	private void menuUnitSelectClose() {
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();

		// Relies on every list sharing the same index for one cell, as filled by the matching open
		// method.
		for(int i = 0; i < buttonNum; i++) {
			shadowList.get(i).detachSelf();
			attrList1.get(i).detachSelf();
			attrList2.get(i).detachSelf();
			// Resets opacity before detaching so the sprite is fully opaque if attached again.
			buttonList.get(i).setAlpha(1);
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			statusList.get(i).detachSelf();
			statusText[i].detachSelf();
			favoriteList.get(i).detachSelf();
		}
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		unregisterTouchArea(buttonEtc2);
		buttonEtc3.detachSelf();
		unregisterTouchArea(buttonEtc3);
		buttonEtc4.detachSelf();
		unregisterTouchArea(buttonEtc4);
		buttonEtc5.detachSelf();
		unregisterTouchArea(buttonEtc5);
	}

	private void menuUnitSkillListOpen() {
		logD("MenuScene_menuUnitSkillListOpen");
		menuBottomStop();

		listPageSubMax = 1;

		headlineBoxOpen("スキル一覧（" + listPageUnit + "／" + listPageUnitMax + "）", false);

		//ボックス
		String sql = "SELECT u.user_unit_id, m.unit_id" +
				" FROM user_unit_t u" +
				" LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" +
				" WHERE u.etc_1<>999";
		if (unitRefineList == 2) {
			sql += " AND u.etc_1<>0";
		}
		// The same attribute filter as the unit list, so pages and counts match its pages.
		if (attrRefineUnit != 99) {
			sql += " AND (m.attr1=? OR m.attr2=?)";
		}
		sql += " ORDER BY " + sortGetString();
		logD(sql);
		int posX = 30;
		int posY = 136;
		Cursor cursor = null;
		int count = 0;
		int unitUserId = 0;
		try {
			cursor = db.rawQuery(sql, attrRefineArgs(attrRefineUnit));
			int i = 0;
			while (cursor.moveToNext()) {
				count++;
				// All rows are read and only those in the page window are drawn. For example, page
				// 2 draws rows 31 to 60.
				if ((listPageUnit-1) * 30 < count && count <= listPageUnit * 30) {
					shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
					shadowList.get(i).setPosition(posX - 4, posY + 46);
					attachChild(shadowList.get(i));

					// favoriteList holds the unit image here. menuUnitSkillListClose detaches it
					// through the same list.
					favoriteList.add(i, getBaseActivity().getResourceUtil().getSprite("kodama_s/" + cursor.getInt(1) + ".png"));
					favoriteList.get(i).setPosition(posX, posY);
					attachChild(favoriteList.get(i));
					posX += 80;
					if (460 <= posX) {
						posX = 30;
						posY += 80;
					}
					i++;
				}
			}
			buttonNum = i;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The last page holds the rest, 1 to 30 entries, and every other page holds 30. For
		// example, 65 units give 5 on page 3 and 60 units give 30 on page 2.
		if (listPageUnitMax <= listPageUnit) {
			listPageSubMax = (count - 1) % 30 + 1;
		} else {
			listPageSubMax = 30;
		}

		sql = "SELECT u.user_unit_id" +
				" FROM user_unit_t u" +
				" LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" +
				" WHERE u.etc_1<>999";
		if (unitRefineList == 2) {
			sql += " AND u.etc_1<>0";
		}
		if (attrRefineUnit != 99) {
			sql += " AND (m.attr1=? OR m.attr2=?)";
		}
		sql += " ORDER BY " + sortGetString();
		logD(sql);

		try {
			cursor = db.rawQuery(sql, attrRefineArgs(attrRefineUnit));
			int userCount = 0;
			while (cursor.moveToNext()) {
				unitUserId = cursor.getInt(0);
				userCount++;
				// Stops on row (listPageUnit - 1) * 30 + listPageSub, so unitUserId becomes the
				// listPageSub-th unit of the current page. For example, page 2 with sub 3 stops on
				// row 33. With fewer rows, the last row's id is kept.
				if ((listPageUnit - 1)*30 + listPageSub <= userCount ) {
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		//スキル欄
		attachChild(informationBox);
		informationBoxFlg = true;

		tmpStr.setLength(0);
		tmpStr.append("【" + listPageSub + "/" + listPageSubMax + "】" + "\n");
		sql = "SELECT sm.name, sm.attr1, s.lv, u.name, s.skill_id" +
				" FROM unit_skill_t s" +
				" LEFT OUTER JOIN user_unit_t u ON s.user_unit_id=u.user_unit_id" +
				" LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" +
				" LEFT OUTER JOIN skill_m sm ON s.skill_id=sm.skill_id" +
				" WHERE u.user_unit_id=" + unitUserId;
		try {
			cursor = db.rawQuery(sql, null);
			int i = 0;
			while (cursor.moveToNext()) {
				// The owner's name is written once, above the first skill.
				if (i == 0) {
					tmpStr.append("■");
					tmpStr.append(cursor.getString(3));
					tmpStr.append("\n");
				}
				String skillName = cursor.getString(0);
				// Skill ids below 20000000 whose last two digits are 10 or more get a star prefix.
				// For example, 10000012 ends in 12 and is starred, while 10000005 is not.
				if (cursor.getInt(4) < 20000000 && 10 <= (cursor.getInt(4) % 100)) {
					skillName = "★" + skillName;
				}
				// Names longer than 14 characters are cut to 14 and end with "…".
				if (14 < skillName.length()) {
					skillName = skillName.substring(0, 14) + "…";
				}
				tmpStr.append("[");
				// attrs is indexed from attribute 10, so attr1 10 maps to attrs[0].
				tmpStr.append(attrs[cursor.getInt(1) - 10]);
				tmpStr.append("]" + " Lv." );
				tmpStr.append(cursor.getInt(2));
				tmpStr.append(" ");
				tmpStr.append(skillName);
				tmpStr.append("\n");
				i++;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		infoText1 = new Text(40, 20, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;

		//移動キー
		arrowOpen(BUTTON_LEFT, 800, false);
		arrowOpen(BUTTON_RIGHT, 800, true);
		//戻るボタン
		buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 800, 1000);

		// Set last, after every element is attached. menuUnitSkillListClose clears it.
		menuSkillListOpenFlg = true;
	}

	private void menuUnitSkillListClose() {
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		for(int i = 0; i < buttonNum; i++) {
			shadowList.get(i).detachSelf();
			favoriteList.get(i).detachSelf();
		}
		menuSkillListOpenFlg = false;
	}

	/**
	 * Moves the unit list page shown by the status and BP lists: 91 back, 92 forward, wrapping.
	 */
	private void unitListPageMove(int tag) {
		if (menuMode == MENU_MODE_PARTY_CHANGE) {
			listPageReplace += (tag == BUTTON_LEFT) ? -1 : 1;
			if (listPageReplace < 1) listPageReplace = listPageReplaceMax;
			if (listPageReplaceMax < listPageReplace) listPageReplace = 1;
		} else {
			listPageUnit += (tag == BUTTON_LEFT) ? -1 : 1;
			if (listPageUnit < 1) listPageUnit = listPageUnitMax;
			if (listPageUnitMax < listPageUnit) listPageUnit = 1;
		}
	}

	private void menuUnitStatusListOpen() {
		logD("MenuScene_menuUnitStatusListOpen");
		menuBottomStop();

		//ステータス欄
		attachChild(informationBox);
		informationBoxFlg = true;

		int pageUnit = listPageUnit;
		String sql;
		Cursor cursor;
		StringBuilder nameStr = new StringBuilder();
		StringBuilder levelStr = new StringBuilder();
		StringBuilder hpStr = new StringBuilder();
		StringBuilder atkStr = new StringBuilder();
		StringBuilder defStr = new StringBuilder();
		StringBuilder spdStr = new StringBuilder();
		// Mode 32 lists the page kept in listPageReplace instead of the unit list page, with the
		// party change's attribute filter.
		int attrRefine = attrRefineUnit;
		if (menuMode == MENU_MODE_PARTY_CHANGE) {
			pageUnit = listPageReplace;
			attrRefine = attrRefineParty;
		}
		// Each column starts with a newline so its values line up under the header row.
		nameStr.append("■名前/Lv/最大Lv/ＨＰ/攻撃/防御/速度\n");
		levelStr.append("\n");
		hpStr.append("\n");
		atkStr.append("\n");
		defStr.append("\n");
		spdStr.append("\n");
		sql = "SELECT u.name, u.lv, u.max_lv, u.hp, u.atk, u.def, u.spd" +
				" FROM user_unit_t u" +
				" LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" +
				" WHERE u.etc_1<>999";
		if (unitRefineList == 2) {
			sql += " AND u.etc_1<>0";
		}
		if (attrRefine != 99) {
			sql += " AND (m.attr1=? OR m.attr2=?)";
		}
		sql += " ORDER BY " + sortGetString() + " LIMIT " + (pageUnit - 1) * 30 + ", 30";
		cursor = null;
		try {
			cursor = db.rawQuery(sql, attrRefineArgs(attrRefine));
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// Names longer than 5 characters are cut to 5 so the name column stays narrow.
				if (5 < name.length()) {
					name = name.substring(0, 5) + "…";
				}
				nameStr.append(name);
				levelStr.append(cursor.getInt(1));
				levelStr.append("／");
				levelStr.append(cursor.getInt(2));
				hpStr.append(cursor.getInt(3));
				atkStr.append(cursor.getInt(4));
				defStr.append(cursor.getInt(5));
				spdStr.append(cursor.getInt(6));
				nameStr.append("\n");
				levelStr.append("\n");
				hpStr.append("\n");
				atkStr.append("\n");
				defStr.append("\n");
				spdStr.append("\n");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		infoText1 = new Text(30, 20, fontWhite, nameStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		infoText2 = new Text(155, 20, fontWhite, levelStr.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		// Each column starts 15 pixels past the right edge of the previous one. 170 is 155 plus
		// 15, and each later column adds another width and 15.
		infoText3 = new Text(infoText2.getWidth() + 170, 20, fontWhite, hpStr.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		infoText4 = new Text(infoText2.getWidth() + infoText3.getWidth() + 185, 20, fontWhite, atkStr.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		infoText5 = new Text(infoText2.getWidth() + infoText3.getWidth() + infoText4.getWidth() + 200, 20, fontWhite, defStr.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		infoText6 = new Text(infoText2.getWidth() + infoText3.getWidth() + infoText4.getWidth() + infoText5.getWidth() + 215, 20, fontWhite, spdStr.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		attachChild(infoText2);
		attachChild(infoText3);
		attachChild(infoText4);
		attachChild(infoText5);
		attachChild(infoText6);
		infoText1Flg = true;
		infoText2Flg = true;
		infoText3Flg = true;
		infoText4Flg = true;
		infoText5Flg = true;
		infoText6Flg = true;

		//移動キー
		arrowOpen(BUTTON_LEFT, 800, false);
		arrowOpen(BUTTON_RIGHT, 800, true);
		//戻るボタン
		buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 800, 1000);

		// Cleared again by menuUnitStatusListClose.
		menuStatusListOpenFlg = true;
	}

	private void menuUnitStatusListClose() {
		informationBox.detachSelf();
		infoText1.detachSelf();
		infoText2.detachSelf();
		infoText3.detachSelf();
		infoText4.detachSelf();
		infoText5.detachSelf();
		infoText6.detachSelf();
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		menuStatusListOpenFlg = false;
	}

    /**
     * Shows one page of the user's units as a table of seven text columns: name, BP, total/max,
     * HP, attack, defence and speed.
     */
    private void menuUnitBpListOpen() {
        try {
            logD("MenuScene_menuUnitBpListOpen");
            menuBottomStop();
            this.attachChild(informationBox);
            informationBoxFlg=true;
            //情報出力
            int loadPageTmp=listPageUnit;
            StringBuilder sName = new StringBuilder();
            StringBuilder sLv = new StringBuilder();
            StringBuilder sTotal = new StringBuilder();
            StringBuilder sHp = new StringBuilder();
            StringBuilder sAtk = new StringBuilder();
            StringBuilder sDef = new StringBuilder();
            StringBuilder sSpd = new StringBuilder();
            // Mode 32 pages through its own counter, listPageReplace, so this list and the unit
            // list keep separate page positions.
            if(menuMode==MENU_MODE_PARTY_CHANGE)loadPageTmp=listPageReplace;	//リプレイス表記
            // The attribute filter of the list the page belongs to.
            int attrRefine = (menuMode == MENU_MODE_PARTY_CHANGE) ? attrRefineParty : attrRefineUnit;
            // Only the name column gets the header text. Every other column starts with a bare
            // "\n", so all seven columns start their first data row on the same line.
            sName.append("■名前/ＢＰ/合計/ＨＰ/攻撃/防御/速度"+"\n");
            sLv.append("\n");
            sTotal.append("\n");
            sHp.append("\n");
            sAtk.append("\n");
            sDef.append("\n");
            sSpd.append("\n");
            String unitInfoSql = "SELECT u.name, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.max_bp FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
            // When unitRefineList is 2, rows with etc_1 equal to 0 are also left out, on top of
            // the 999 filter.
            if(unitRefineList==2)unitInfoSql+=" AND u.etc_1<>"+0;
            if(attrRefine!=99)unitInfoSql+=" AND (m.attr1=? OR m.attr2=?)";
            // Pages are 1-based, with 30 rows each: page 1 reads rows 0 to 29 and page 3 reads
            // rows 60 to 89.
            unitInfoSql+=" ORDER BY "+this.sortGetString()+" LIMIT "+30*(loadPageTmp-1)+", 30";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(unitInfoSql, attrRefineArgs(attrRefine));
                while (cursor.moveToNext()) {	//Sqlite結果用ループ
                    String unitName = cursor.getString(0);
                    // Names longer than 5 characters are cut to 5 characters plus "…", so a
                    // 7-character name shows as its first 5 characters and the ellipsis.
                    if(5<unitName.length()){
                        unitName = unitName.substring(0,5)+"…";
                    }
                    sName.append(unitName);
                    sLv.append(cursor.getInt(1));
                    // The total is the sum of the four allocated BP columns, shown against max_bp.
                    // For example, 3+2+1+4 with max_bp 20 shows "10/20".
                    sTotal.append(cursor.getInt(2)+cursor.getInt(3)+cursor.getInt(4)+cursor.getInt(5));
                    sTotal.append("/");
                    sTotal.append(cursor.getInt(6));
                    sHp.append(cursor.getInt(2));
                    sAtk.append(cursor.getInt(3));
                    sDef.append(cursor.getInt(4));
                    sSpd.append(cursor.getInt(5));
                    // Every column gets exactly one "\n" per row, even when a value is short, so
                    // that row N lines up across all seven texts.
                    sName.append("\n");
                    sLv.append("\n");
                    sTotal.append("\n");
                    sHp.append("\n");
                    sAtk.append("\n");
                    sDef.append("\n");
                    sSpd.append("\n");
                }
            }finally{
                if(cursor!=null){
                    cursor.close();
                }
            }
            infoText1 = new Text(30, 20, fontWhite, sName.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            infoText2 = new Text(155, 20, fontWhite, sLv.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            // Each column starts 15px right of the previous column's right edge. Here that is
            // 155+width2+15, so the texts must be built in this order because every x uses the
            // widths of those already built.
            infoText3 = new Text(170+infoText2.getWidth(), 20, fontWhite, sTotal.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText4 = new Text(185+infoText2.getWidth()+infoText3.getWidth(), 20, fontWhite, sHp.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText5 = new Text(200+infoText2.getWidth()+infoText3.getWidth()+infoText4.getWidth(), 20, fontWhite, sAtk.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText6 = new Text(215+infoText2.getWidth()+infoText3.getWidth()+infoText4.getWidth()+infoText5.getWidth(), 20, fontWhite, sDef.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText7 = new Text(230+infoText2.getWidth()+infoText3.getWidth()+infoText4.getWidth()+infoText5.getWidth()+infoText6.getWidth(), 20, fontWhite, sSpd.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            this.attachChild(infoText1);
            this.attachChild(infoText2);
            this.attachChild(infoText3);
            this.attachChild(infoText4);
            this.attachChild(infoText5);
            this.attachChild(infoText6);
            this.attachChild(infoText7);
            infoText1Flg=true;infoText2Flg=true;infoText3Flg=true;infoText4Flg=true;infoText5Flg=true;infoText6Flg=true;infoText7Flg=true;
            //ページカーソル
            this.arrowOpen(BUTTON_LEFT, 800, false);
            this.arrowOpen(BUTTON_RIGHT, 800, true);
            //選択ボタン作成
            this.buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 800, 1000);
            menuBpListOpenFlg=true;
        }catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Detaches exactly what menuUnitBpListOpen attached. It must only run after that method, since
     * it uses the fields it set.
     */
    private void menuUnitBpListClose(){
        informationBox.detachSelf();
        infoText1.detachSelf();infoText2.detachSelf();infoText3.detachSelf();infoText4.detachSelf();infoText5.detachSelf();infoText6.detachSelf();infoText7.detachSelf();
        buttonArrowL.detachSelf();this.unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();this.unregisterTouchArea(buttonArrowR);
        buttonOk.detachSelf();this.unregisterTouchArea(buttonOk);
        menuBpListOpenFlg=false;
    }

    private void menuUnitDetailOpen() {
        // Logs the native heap in KB, as the allocated byte count divided by 1024.
        logD("MenuScene_menuUnitDetailOpen:nativeHeap_"+Debug.getNativeHeapAllocatedSize()/1024+"KB");
        // Mode and back page are set before the query, so they change even when no row is found.
        menuMode=MENU_MODE_UNIT_DETAIL;menuUnitBackPage=1;
        int unitId=0;int favorite=0;int spellId=0;
        // Every column read below uses a fixed index into this select list (0 to 19), so
        // reordering or inserting columns shifts all of them.
        String unitInfoSql = "SELECT u.unit_id, u.name, u.lv, u.max_lv, u.exp, u.hp, u.sp, u.atk, u.def, u.spd, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.skill, m.name, m.attr1, m.attr2, u.etc_1 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id="+targetUserUnitId;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(unitInfoSql, null);
            // No matching row only raises an alert. In that case favorite stays 0, and the buttons
            // below are still built.
            if(cursor.moveToFirst()) {
                unitId=cursor.getInt(0);
                spellId=cursor.getInt(15);
                //お気に
                favorite=cursor.getInt(19);
                //メインフレーム作成
                statusBox=getBaseActivity().getResourceUtil().getSprite("bg/statusL.png");
                statusBox.setPosition(20, 72);
                this.attachChild(statusBox);
                statusBoxFlg=true;
                //表示順_ベースライン
                etcImg =getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");etcImg.setPosition(34, 272);this.attachChild(etcImg);etcImgFlg=true;
                //表示順_カットイン
                unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/"+unitId+".png");
                unitDetailIcon.setPosition(34, 162);
                this.attachChild(unitDetailIcon);
                unitDetailIconFlg=true;
                //表示順_ベースライン2
                attrImg1 =getBaseActivity().getResourceUtil().getSprite("attr/"+cursor.getInt(17)+".png");
                attrImg2 =getBaseActivity().getResourceUtil().getSprite("attr/"+cursor.getInt(18)+".png");
                attrImg1.setPosition(34, 87);attrImg2.setPosition(84, 87);
                this.attachChild(attrImg1);this.attachChild(attrImg2);attrImgFlg=true;

                //基本能力
                int nowLv=cursor.getInt(2);int maxLv=cursor.getInt(3);
                tmpStr.setLength(0);tmpStr.append("■");tmpStr.append(cursor.getString(1));tmpStr.append("\n");tmpStr.append("Ｌｖ：");tmpStr.append(nowLv);tmpStr.append("／");
                tmpStr.append(maxLv);
                int nextExp=0;
                // The next-level threshold is (lv+1)^3*8 minus current exp. Lv 4 with 900 exp
                // gives 5*5*5*8 = 1000, so 100 remain. At max level nextExp stays 0.
                if(maxLv>nowLv){nextExp=Math.round((nowLv + 1)*(nowLv + 1)*(nowLv + 1)*8)-cursor.getInt(4);}
                // Groups thousands with the default locale's separator, so 12345 shows as "12,345"
                // in locales that use a comma.
                tmpStr.append("\n"+"Next："); tmpStr.append(String.format("%,d",nextExp));
                tmpStr.append("\n"+"ＨＰ：");tmpStr.append(cursor.getInt(5));tmpStr.append("（＋");tmpStr.append(cursor.getInt(11));tmpStr.append("）");
                tmpStr.append("\n"+"ＶＰ：");tmpStr.append(cursor.getInt(6));
                tmpStr.append("\n"+"攻撃："); tmpStr.append(cursor.getInt(7));tmpStr.append("（＋");tmpStr.append(cursor.getInt(12));tmpStr.append("）");
                tmpStr.append("\n"+"防御："); tmpStr.append(cursor.getInt(8));tmpStr.append("（＋");tmpStr.append(cursor.getInt(13));tmpStr.append("）");
                tmpStr.append("\n"+"速度："); tmpStr.append(cursor.getInt(9));tmpStr.append("（＋");tmpStr.append(cursor.getInt(14));tmpStr.append("）");
                tmpStr.append("\n"+"ＢＰ："); tmpStr.append(cursor.getInt(10));

                infoText1 = new Text(186, 87, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                this.attachChild(infoText1);infoText1Flg=true;

                // tmpStr is shared, so it is emptied here after infoText1 has already copied its
                // text.
                tmpStr.setLength(0);
                tmpStr.append("■スキル\n");
                // A spell id of 0 means no skill has been learned.
                if(spellId==0){
                    tmpStr.append("未習得");
                }else{
                    this.getSkillText(spellId, false);
                }
                infoText2 = new Text(34, 323, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                this.attachChild(infoText2);infoText2Flg=true;


                //表示順_ベースライン3
                if(1<=(favorite)){
                    // Index 0 and index 1 are inserted at the front of buttonList, and buttonNum=2
                    // below tells the close loop to remove only these two.
                    buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite("button/unit/favorite"+favorite+".png","button/unit/favorite"+favorite+".png"));
                }else{
                    buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite("button/unit/favoriteNg.png","button/unit/favoriteNg.png"));
                }
                buttonList.get(0).setTag(1012);
                buttonList.get(0).setPosition(386, 87);
                buttonList.get(0).setOnClickListener(this);
                this.attachChild(buttonList.get(0));
                this.registerTouchArea(buttonList.get(0));
                buttonList.add(1, getBaseActivity().getResourceUtil().getButtonSprite("button/unit/name.png","button/unit/name.png"));
                buttonList.get(1).setTag(1011);buttonList.get(1).setPosition(450, 87);buttonList.get(1).setOnClickListener(this);this.attachChild(buttonList.get(1));this.registerTouchArea(buttonList.get(1));
                buttonNum=2;
            }else{
                this.popAlert("データ取得エラー","menuUnitDetailOpen/user_unit_t\n"+"データ読み込みに失敗しました。"+"\n"+"大変申し訳ありませんが、"+"\n"+"アプリを再起動してください。");
            }
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        //ボタン作成
        this.buttonEtc1Open("button/unit/spell.png", "button/unit/spellP.png", 64, 498, 1001);
        this.buttonEtc2Open("button/unit/item.png", "button/unit/itemP.png", 284, 498, 1002);
        this.buttonEtc3Open("button/unit/bp.png", "button/unit/bpP.png", 64, 582, 1003);
        //お気に入りでなく、ユニットが2体以上のときだけ外せる
        if(1>(favorite) && unitNum>1){this.buttonEtc4Open("button/unit/remove.png", "button/unit/removeP.png", 284, 582, 1004);}
        else{this.buttonEtc4Open("button/unit/removeNg.png", "button/unit/removeNg.png", 284, 582, NG_TAG);}
        this.buttonEtc5Open("button/unit/close.png", "button/unit/closeP.png", 170, 670, 1099);
        //ページカーソル
        this.arrowOpen(BUTTON_LEFT, 670, false);
        this.arrowOpen(BUTTON_RIGHT, 670, true);
        this.menuBottomClose();
        this.menuBottomButton();
    }

    private void menuUnitDetailClose(){
        // The loop runs to buttonNum rather than buttonList.size(), so only the buttons counted
        // when the detail view opened are detached.
        for(int t=0;t<buttonNum;t++) {
            buttonList.get(t).detachSelf();
            this.unregisterTouchArea(buttonList.get(t));
        }
        buttonEtc1.detachSelf();this.unregisterTouchArea(buttonEtc1);
        buttonEtc2.detachSelf();this.unregisterTouchArea(buttonEtc2);
        buttonEtc3.detachSelf();this.unregisterTouchArea(buttonEtc3);
        buttonEtc4.detachSelf();this.unregisterTouchArea(buttonEtc4);
        buttonEtc5.detachSelf();this.unregisterTouchArea(buttonEtc5);
        buttonArrowL.detachSelf();this.unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();this.unregisterTouchArea(buttonArrowR);
        //メインフレーム
        statusBox.detachSelf();
        unitDetailIcon.detachSelf();
        etcImg.detachSelf();
        //表示順_ベースライン2
        attrImg1.detachSelf();attrImg2.detachSelf();
        //基本能力
        infoText1.detachSelf();
        infoText2.detachSelf();

        //掃除
        this.quickResourceReset();
    }

	/**
	 * 「BP分配画面」を開きます
	 */
	private void menuUnitBpOpen() {
		// Builds the BP allocation screen for targetUserUnitId: two text blocks and sixteen arrow
		// buttons. menuUnitBpClose detaches exactly what this attaches, so any new element needs a
		// matching detach there.
		logD("MenuScene_menuUnitBpOpen");
		int i, tUnitId, buttonX, buttonY, tBp, tBpMax, tBpSum;
		int[] tStat = new int[4];
		for (i = 0; i < 4; i++) {
			tStat[i] = 0;
		}

		menuMode = MENU_MODE_UNIT_BP;
		final String selectSql = "SELECT u.unit_id, u.name, u.lv, u.max_lv, u.exp, u.hp, u.sp, u.atk, u.def, u.spd, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.max_bp, u.skill, m.name, m.attr1, m.attr2, u.etc_1 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id=" + targetUserUnitId;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectSql, null);
			if (cursor.moveToFirst()) {
				// u.unit_id, u.name, u.lv, u.max_lv, u.exp, u.hp, u.sp,
				// u.atk, u.def, u.spd, u.bp, u.hp_bp, u.atk_bp, u.def_bp,
				// u.spd_bp, u.max_bp, u.skill, m.name, m.attr1, m.attr2,
				// u.etc_1
				int tLv, tMaxLv, tExp;
				int tSkill, tEtc;
				String tName, tMAttr1, tMAttr2;
				tUnitId = cursor.getInt(0);
				tName = cursor.getString(1);
				tLv = cursor.getInt(2);
				tMaxLv = cursor.getInt(3);
				tExp = cursor.getInt(4);
				tBp = cursor.getInt(10);
				tStat[0] = cursor.getInt(11);
				tStat[1] = cursor.getInt(12);
				tStat[2] = cursor.getInt(13);
				tStat[3] = cursor.getInt(14);
				// This counts points already allocated, which max_bp caps; bp is the separate
				// balance the points are paid from.
				tBpSum = tStat[0] + tStat[1] + tStat[2] + tStat[3];
				tBpMax = cursor.getInt(15);
				tSkill = cursor.getInt(16);
				tMAttr1 = cursor.getString(18);
				tMAttr2 = cursor.getString(19);
				tEtc = cursor.getInt(20);

				// 背景ステータスボックス
				statusBox = getBaseActivity().getResourceUtil().getSprite("bg/statusL.png");
				statusBox.setPosition(20, 72);
				this.attachChild(statusBox);
				statusBoxFlg = true;

				// 影グラフィック
				etcImg = getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");
				etcImg.setPosition(34, 272);
				this.attachChild(etcImg);
				etcImgFlg = true;

				// キャラクタアイコン
				unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/" + tUnitId + ".png");
				unitDetailIcon.setPosition(34, 162);
				this.attachChild(unitDetailIcon);
				unitDetailIconFlg = true;

				// 属性アイコン
				attrImg1= getBaseActivity().getResourceUtil().getSprite("attr/" + tMAttr1 + ".png");
				attrImg2= getBaseActivity().getResourceUtil().getSprite("attr/" + tMAttr2 + ".png");
				attrImg1.setPosition(34, 87);
				attrImg2.setPosition(84, 87);
				this.attachChild(attrImg1);
				this.attachChild(attrImg2);
				attrImgFlg = true;

				// テキストバトルステータス
				final int needExp;
				// At or above the level cap no more exp is needed, so Next shows 0.
				if (tMaxLv <= tLv) {
					needExp = 0;
				} else {
					// The next level is reached at 8 × (Lv+1)³ total exp; at Lv 9 with 7,500 exp
					// this gives 8,000 − 7,500 = 500.
					needExp = Math.round((tLv + 1) * (tLv + 1) * (tLv + 1) * 8)
							- tExp;
				}

				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(tName);

				// Lv
				tmpStr.append("\n" + "Ｌｖ：" + tLv + "／" + tMaxLv);

				// NextExp
				tmpStr.append("\n" + "Next：" + String.format("%,d", needExp));

				// HP
				tmpStr.append("\n" + "ＨＰ：" + cursor.getInt(5) + "（＋"
						+ cursor.getInt(11) + "）");

				// SP
				tmpStr.append("\n" + "ＶＰ：" + cursor.getInt(6));

				// ATK
				tmpStr.append("\n" + "攻撃：" + cursor.getInt(7) + "（＋"
						+ cursor.getInt(12) + "）");

				// DEF
				tmpStr.append("\n" + "防御：" + cursor.getInt(8) + "（＋"
						+ cursor.getInt(13) + "）");

				// SPD
				tmpStr.append("\n" + "速度：" + cursor.getInt(9) + "（＋"
						+ cursor.getInt(14) + "）");

				tmpStr.append("\n" + "ＢＰ：" + cursor.getInt(10));

				infoText1 = new Text(186, 87, fontWhite,
						tmpStr.toString(), new TextOptions(
								HorizontalAlign.LEFT),
						getBaseActivity().getVertexBufferObjectManager());
				this.attachChild(infoText1);
				infoText1Flg = true;
			} else {
				// データ読み込み失敗
				popAlert("データ取得エラー",
						"menuUnitDetailOpen/user_unit_t\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				// Zeroed so the screen still builds after a failed read. tStat stays all 0, so
				// every minus button is disabled, and tBpMax of 0 disables every plus button.
				tBpSum = 0;
				tBp = 0;
				tBpMax = 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// テキストバトルステータス2（各ステータスのBP振り分け状況）
		tmpStr.setLength(0);
		for (i = 0; i < 4; i++) {
			tmpStr.append("■");
			tmpStr.append(stName[i]);
			tmpStr.append("：");
			tmpStr.append(tStat[i]);
			tmpStr.append("/");
			tmpStr.append(MAX_BP);
			tmpStr.append("\n");

			if (tStat[i] < MAX_BP) {
				// The next point costs (current+1)²; at 5 points this reads "あと36BP". Nothing is
				// shown once the stat reaches the cap of 64.
				tmpStr.append("　あと" + ((tStat[i] + 1) * (tStat[i] + 1)) + "BP");
			}

			tmpStr.append("\n\n");
		}
		tmpStr.append("【合計：" + tBpSum
				+ "/" + tBpMax + "】");
		infoText2 = new Text(40, 320, fontWhite, tmpStr.toString(),
				new TextOptions(HorizontalAlign.LEFT), getBaseActivity()
						.getVertexBufferObjectManager());
		this.attachChild(infoText2);
		infoText2Flg = true;

		// マイナスボタン
		buttonX = 280;
		buttonY = 320;
		// Indexes 0–3 are one-step minus buttons at x=280 and 4–7 are ten-step ones at x=220. i %
		// 4 picks the stat (0 ＨＰ, 1 攻撃, 2 防御, 3 速度), one row per stat, 72 px apart from y=320.
		for (i = 0; i < 8; i++) {
			if (tStat[i % 4] <= 0) {
				if (i < 4) {
					// add(i, …) puts the sixteen buttons at indexes 0–15 in order, which
					// menuUnitBpClose relies on.
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowLP.png",
											"button/arrow/arrowLP.png"));
				} else {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowLwP.png",
											"button/arrow/arrowLwP.png"));
				}
				// 99999997 marks a disabled button. Enabled minus tags are 1010 + i: 1010–1013 for
				// single steps and 1014–1017 for ten-steps.
				buttonList.get(i).setTag(NG_TAG);
			} else {
				if (i < 4) {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowL.png",
											"button/arrow/arrowLP.png"));
				} else {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowLw.png",
											"button/arrow/arrowLwP.png"));
				}
				buttonList.get(i).setTag(1010 + i);
			}
			buttonList.get(i).setPosition(buttonX, buttonY);
			buttonList.get(i).setOnClickListener(this);
			this.attachChild(buttonList.get(i));
			this.registerTouchArea(buttonList.get(i));
			buttonY += 72;
			if (i == 3) {
				buttonX = 220;
				buttonY = 320;
			}
		}

		// プラスボタン
		buttonX = 340;
		buttonY = 320;
		for (i = 8; i < 16; i++) {
			// This is the same test menuUnitBpExe applies before its first step, so an enabled
			// button can raise the stat at least once.
			if (tBpMax > tBpSum && MAX_BP > tStat[i % 4]
					&& tBp >= (tStat[i % 4] + 1) * (tStat[i % 4] + 1)) {
				// BPに余裕があればボタンを有効化
				if (i < 12) {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowR.png",
											"button/arrow/arrowRP.png"));
				} else {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowRw.png",
											"button/arrow/arrowRwP.png"));
				}
				// Enabled plus tags are 1020–1023 for single steps at x=340 and 1024–1027 for
				// ten-steps at x=400.
				buttonList.get(i).setTag(1020 + (i - 8));
			} else {
				// BP不足時ボタン無効化
				if (i < 12) {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowRP.png",
											"button/arrow/arrowRP.png"));
				} else {
					buttonList.add(
							i,
							getBaseActivity()
									.getResourceUtil()
									.getButtonSprite(
											"button/arrow/arrowRwP.png",
											"button/arrow/arrowRwP.png"));
				}
				buttonList.get(i).setTag(NG_TAG);
			}
			buttonList.get(i).setPosition(buttonX, buttonY);
			buttonList.get(i).setOnClickListener(this);
			this.attachChild(buttonList.get(i));
			this.registerTouchArea(buttonList.get(i));
			buttonY += 72;
			if (i == 11) {
				buttonX = 400;
				buttonY = 320;
			}
		}
		// 閉じるボタン
		buttonOkOpen("button/close.png", "button/closeP.png", 0, 660,
				1000);

	}

	/**
	 * 「BP分配画面」画面を閉じます
	 */
	private void menuUnitBpClose() {
		statusBox.detachSelf();
		unitDetailIcon.detachSelf();
		etcImg.detachSelf();
		attrImg1.detachSelf();
		attrImg2.detachSelf();
		infoText1.detachSelf();
		infoText2.detachSelf();
		// Assumes menuUnitBpOpen ran and left the buttons at indexes 0–15.
		for (int i = 0; i < 16; i++) {
			buttonList.get(i).detachSelf();
			this.unregisterTouchArea(buttonList.get(i));
		}
		buttonOk.detachSelf();
		this.unregisterTouchArea(buttonOk);
	}

	/**
	 * BP分配を実行します
	 * 
	 * @param cell
	 *            ステータス種別（4以上は10単位で増減）
	 * @param increase
	 *            増加時はtrue
	 */
	private void menuUnitBpExe(int cell, boolean increase) {
		// Values are read again from the database rather than from the screen, so each click works
		// on the stored state. A cell of 4 or more means the same stat with a step of 10; cell 6
		// is 防御 ×10.
		int[] tStat = new int[4];
		int i, tBpSum, tBp, tMaxBp, tCount;
		for (i = 0; i < 4; i++) {
			tStat[i] = 0;
		}
		// ステータス種別[0]ＨＰ　[1]攻撃　[2]防御　[3]速度
		int tStatType = cell;
		// 増減区分 true:増加 false：減少
		boolean isPlus = increase;
		// 増減幅
		tCount = 1;
		if (4 <= tStatType) {
			tStatType -= 4;
			tCount = 10;
		}

		// DB読み込み
		tBpSum = 0;
		final String selectSql = "SELECT u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.bp, u.max_bp FROM user_unit_t u WHERE u.user_unit_id="
				+ targetUserUnitId;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectSql, null);
			if (cursor.moveToNext()) {
				for (i = 0; i < 4; i++) {
					tStat[i] = cursor.getInt(i);
					tBpSum += cursor.getInt(i);
				}

				tBp = cursor.getInt(4);
				tMaxBp = cursor.getInt(5);
			} else {
				// データ読み込み失敗
				popAlert("データ取得エラー", "\n\nmenuUnitBpExe\n" + "データ読み込みに失敗しました。\n"
						+ "大変申し訳ありませんが、\n" + "アプリを再起動してください。");
				tMaxBp = 0;
				tBp = 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// プラスかマイナスか
		if (isPlus) {
			// プラス
			for (i = 0; i < tCount; i++) {
				if (MAX_BP <= tStat[tStatType]) {
					// ステータス上限に達したら終了
					tStat[tStatType] = MAX_BP;
					break;
				}
				// Raising n to n+1 costs (n+1)² BP, so 3→4 costs 16. A ten-step stops early at 64,
				// at max_bp points, or when the balance runs short.
				if (tBp >= (tStat[tStatType] + 1) * (tStat[tStatType] + 1)) {
					if (tBpSum < tMaxBp) {
						// あふれないよ
						tBp -= (tStat[tStatType] + 1) * (tStat[tStatType] + 1);
						tStat[tStatType]++;
						tBpSum++;
					} else {
						// BP加算溢れ
						break;
					}
				} else {
					// BP足らず
					break;
				}
				if (tBp < 0) {
					// BPがマイナスにならないようにする
					tBp = 0;
				}
			}
		} else {
			// マイナス
			for (i = 0; i < tCount; i++) {
				if (0 < tStat[tStatType]) {
					// Lowering n to n−1 refunds n², exactly what was paid for that point (4→3
					// returns 16). The balance is capped at 9999999.
					tBp += (tStat[tStatType]) * (tStat[tStatType]);
					if (BP_LIMIT < tBp) {
						tBp = BP_LIMIT;
					}
					tStat[tStatType]--;
				} else {
					break;
				}
			}
		}

		// DB更新
		String column = "";
		switch (tStatType) {
		case 0:
			column = "hp";
			break;
		case 1:
			column = "atk";
			break;
		case 2:
			column = "def";
			break;
		case 3:
			column = "spd";
			break;
		default:
			break;
		}
		// Only the changed stat's _bp column and the balance are written. statusCalculate runs
		// afterwards, so it reads the new values.
		final String updateUnitSql = "UPDATE user_unit_t SET " + column
				+ "_bp=" + tStat[tStatType] + ", bp=" + tBp + " WHERE user_unit_id=" + targetUserUnitId;
		db.execSQL(updateUnitSql);
		statusCalculate(targetUserUnitId);
	}

	/**
	 * ユニット削除確認画面を開きます
	 */
	private void menuUnitRemoveConfirmOpen() {
		menuBottomStop();

		String tName = "";
		int tUnitId = 0;
		final String selectSql = "SELECT u.unit_id, m.name" + " FROM user_unit_t u"
				+ " LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id"
				+ " WHERE u.user_unit_id=" + targetUserUnitId;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectSql, null);
			if (cursor.moveToFirst()) {
				tUnitId = cursor.getInt(0);
				tName = cursor.getString(1);
			} else {
				popAlert(
						"データ取得エラー",
						"\n\nmenuUnitRemoveConfirmOpen\n" + "データ読み込みに失敗しました。\n"
								+ "大変申し訳ありませんが、\n" + "アプリを再起動してください。");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 背景
		this.attachChild(informationBox);

		// アイコン表示
		unitDetailIcon = getBaseActivity().getResourceUtil().getSprite(
				"kodama/" + tUnitId + ".png");
		unitDetailIcon.setPosition(206, 100);
		this.attachChild(unitDetailIcon);

		// テキスト表示
		final String confirmText = "「" + tName + "」の契約を解除します。"
				+ "\n" + "契約を解除したコダマは"
				+ "\n" + "いなくなってしまいます。"
				+ "\n" + "よろしいですか？";
		infoText1 = new Text(40, 300, fontWhite, confirmText,
				new TextOptions(HorizontalAlign.LEFT), getBaseActivity()
						.getVertexBufferObjectManager());
		this.attachChild(infoText1);

		// はいボタン
		buttonOkOpen("button/informationYes.png", "button/informationYesP.png",
				0, 500, 1001);

		// いいえボタン
		buttonNgOpen("button/informationNg.png", "button/informationNgP.png",
				0, 600, 1002);

		menuUnitRemoveConfirmOpenFlg = true;
	}

	/**
	 * ユニット削除確認画面を閉じます
	 */
	private void menuUnitRemoveConfirmClose() {
		informationBox.detachSelf();
		unitDetailIcon.detachSelf();
		infoText1.detachSelf();
		buttonNg.detachSelf();
		this.unregisterTouchArea(buttonNg);
		buttonOk.detachSelf();
		this.unregisterTouchArea(buttonOk);
		menuUnitRemoveConfirmOpenFlg = false;
	}

	/**
	 * ユニット削除をします
	 */
	private void menuUnitRemoveExe() {
		// DB更新よろしく
		db.beginTransaction();
		// Both statements share one transaction, so on SQLException the unit row and its party
		// slots roll back together. A party row keeps its slot but loses the unit and all three
		// equips.
		try {
			final String delUnitSql = "DELETE FROM user_unit_t WHERE user_unit_id="
					+ targetUserUnitId;
			db.execSQL(delUnitSql);

			final String delPartySql = "UPDATE user_party_t SET user_unit_id=0, equip_1=0, equip_2=0, equip_3=0 WHERE user_unit_id="
					+ targetUserUnitId;
			db.execSQL(delPartySql);

			db.setTransactionSuccessful();
			unitNum--;
			targetUserUnitId = 0;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * お気に入り状態変更を実行します targetUserUnitId がターゲットとなります
	 */
	private void favoriteChangeExe() {
		logD("MenuScene_favoriteChangeExe()");
		// etc_1 cycles 0→1→2→3→0. Any value of 3 or more, 999 included, becomes 0.
		final String selectSql = "SELECT u.etc_1 FROM user_unit_t u WHERE u.user_unit_id="
				+ targetUserUnitId;
		int tEtc;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectSql, null);
			if (cursor.moveToFirst()) {
				tEtc = cursor.getInt(0);
				tEtc++;
				tEtc = (3 >= tEtc) ? tEtc : 0;
				// DB更新よろしく
				db.execSQL("UPDATE user_unit_t SET etc_1=" + tEtc
						+ " WHERE user_unit_id=" + targetUserUnitId);
			} else {
				// データ読み込み失敗
				popAlert(
						"データ取得エラー",
						"favoriteChangeExe\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * ユニットスクロールを行います
	 */
	private void menuUnitScroll(int direction) {
		// Moves targetUserUnitId to the previous unit (direction 91) or the next one in the
		// current sort order, wrapping at both ends. All three queries must keep the same filter
		// (etc_1 not 999, and also not 0 under refine mode 2) so the count and the positions line
		// up.
		int tCount = 0;
		// 総数の取得
		String selectSql = "SELECT count(u.user_unit_id) FROM user_unit_t u"
				+ " WHERE u.etc_1<>" + 999;
		if (2 == unitRefineList) {
			// 絞り込み時は etc_1 が 0 のものを除外
			selectSql += " AND u.etc_1<>0";
		}

		logD(selectSql);

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectSql, null);
			if (cursor.moveToFirst()) {
				tCount = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// ソートを実行しつつ、全件データ取得
		selectSql = "SELECT u.user_unit_id FROM user_unit_t u"
				+ " LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" + " WHERE u.etc_1<>"
				+ 999;
		if (2 == unitRefineList) {
			// 絞り込み時は etc_1 が 0 のものを除外
			selectSql += " AND u.etc_1<>0";
		}
		selectSql += " ORDER BY " + sortGetString();
		logD(selectSql);

		int i = 0;
		try {
			cursor = db.rawQuery(selectSql, null);
			// Leaves i as this unit's 0-based position. If the unit is absent, i ends equal to the
			// row count, so next wraps to 0 and previous goes to the last unit.
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) == targetUserUnitId) {
					// ターゲットユーザユニットＩＤ発見
					break;
				} else {
					i++;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		logD("MenuScene_menuUnitScroll:" + tCount + "/" + i);

		// With 5 units, previous from position 0 goes to 4, and next from 4 goes to 0.
		i = (direction == BUTTON_LEFT) ? (i - 1) : (i + 1);
		// 端まで来たら反対側へ回り込む
		i = (direction == BUTTON_LEFT) ? ((0 > i) ? (tCount - 1) : i)
				: ((tCount <= i) ? 0 : i);
		selectSql = "SELECT u.user_unit_id FROM user_unit_t u"
				+ " LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id" + " WHERE u.etc_1<>"
				+ 999;
		if (2 == unitRefineList) {
			// 絞り込み時は etc_1 が 0 のものを除外
			selectSql += " AND u.etc_1<>0";
		}
		// LIMIT i, 10000 skips i rows, so the first row returned is the new target.
		selectSql += " ORDER BY "
				+ sortGetString() + " LIMIT " + i + ", 10000";

		logD(selectSql);

		try {
			cursor = db.rawQuery(selectSql, null);
			if (cursor.moveToFirst()) {
				targetUserUnitId = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * ユーザー名を変更します
	 * 
	 * @param flg
	 *            変更時はtrue
	 */
	private void userNameChange(boolean flg) {
		if (flg) {
			// userName を変更
			final String updateSql = "UPDATE user_t SET user_name=?";
			db.execSQL(updateSql, new Object[] { newName });
			userName = newName;
			// テキストを再描画
			userNameText.detachSelf();
			// The old label is detached first, so only one name label stays attached.
			userNameText = new Text(20,
					2, fontBlack, userName,
					new TextOptions(HorizontalAlign.LEFT), getBaseActivity()
							.getVertexBufferObjectManager());
			this.attachChild(userNameText);
		}

		// 確認画面を閉じる
		confirmBoxClose(true);

		// 再び開く
		menuConfigOpen();

		userNameChangeConfirmFlg = false;
	}

    /**
     * 名前を変更するかどうかの確認モーダルで「はい」をクリックした時処理
     * @param modalOn trueなら名前を上書きする
     */
    private void unitNameChange(boolean modalOn) {

        // newName is bound as a parameter, so quotes in the typed name cannot break the statement.
        if (modalOn) {

            //ユーザーユニットの名前を、入力されたもので上書き
            String sql = "UPDATE user_unit_t SET name=?"
                    + " WHERE user_unit_id=" + targetUserUnitId;
            db.execSQL(sql, new Object[] { newName });
        }

        //確認モーダルを閉じて、ユニット詳細メニューを開き直す
        confirmBoxClose(true);
        menuUnitDetailOpen();
        unitNameChangeConfirmFlg = false;
    }

    /**
     * パーティ名を変更するかどうかの確認モーダルで「はい」をクリックした時処理
     * @param modalOn trueならパーティ名を上書きする
     */
    private void partyNameChange(boolean modalOn) {

        // As with the unit name, the party menu reopens even when the change is declined.
        if (modalOn) {

            //パーティ名を、入力されたもので上書き
            String sql = "UPDATE user_party_name_t SET name=?"
                    + " WHERE party_no = " + partyNo;
            db.execSQL(sql, new Object[] { newName });
        }
        //確認モーダルを閉じて、パーティメニューを開き直す
        confirmBoxClose(true);
        menuPartyOpen(true);
        partyNameChangeConfirmFlg = false;
    }

    /**
     * 装備選択を開く
     */
    private void menuEquipSelectOpen() {

        logD("MenuScene_menuEquipSelectOpen");

        int y = 130;

        menuMode = MENU_MODE_UNIT_EQUIP;
        targetEquipId = 0;

        // The last decimal digit of targetId is the equipment slot and the rest is the party
        // sort_no. For example, 23 gives slot 3 and sort_no 2.
        int slot = targetId % 10;
        int num = (targetId - slot) / 10;


        String sql;
        listPageEquipMax = 1;
        Cursor cursor = null;
        sql = "SELECT count(u.item_id)"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=4 AND u.num<>0";
        logD(sql);
        try {
            //アイテムSQL取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                //ページ数（MAX）を計算する
                listPageEquipMax = (int) Math.ceil((float) cursor.getInt(0) / 7);
                // With no equipment the count is 0, and there is still one empty page.
                if (listPageEquipMax == 0) {
                    listPageEquipMax = 1;
                }
            }

        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        // The page is clamped to the range 1 to max before it is used in the header and the LIMIT
        // offset. The lower clamp runs first, and max is at least 1, so the result always lands in
        // range.
        if (listPageEquip < 1) {
            listPageEquip = 1;
        }
        if (listPageEquipMax < listPageEquip) {
            listPageEquip = listPageEquipMax;
        }
        ///////////////////////////////////////////////////////////////////////////////////////////
        //見出し
        headlineBoxOpen("　　　装備選択（ページ" + listPageEquip + "／" + listPageEquipMax + "）", false);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //ユニット画像
        sql = "SELECT u.unit_id"
                + " FROM user_party_t p"
                + " LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id"
                + " WHERE p.party_no = " + partyNo
                + " AND p.sort_no=" + num;
        try {
            //ユニットSQL取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama_s/" + cursor.getInt(0) + ".png");
                unitDetailIcon.setPosition(16, 60);
                attachChild(unitDetailIcon);
                unitDetailIconFlg = true;
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////
        //使える装備一覧を出力
        //抜き出し
        sql = "SELECT u.item_id, u.num, m.name"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=4 AND u.num<>0"
                + " ORDER BY m.prize DESC, m.item_id ASC"
                + " LIMIT " + ((listPageEquip - 1) * 7) + ", 7";
        logD(sql);
        try {
            //SQL取得
            cursor = db.rawQuery(sql, null);

            //行がある限り繰り返す
            int i = 0;
            while (cursor.moveToNext()) {

                ///////////////////////////////////////////////////////////////////////////////
                //既に装備しているアイテムの所持数を減らす
                int num2 = cursor.getInt(1) - partyEquipCount(cursor.getInt(0), partyNo, num);
                // Clamps to 0 when more copies are equipped than owned, so the label never shows a
                // negative count.
                if (num2 < 0) num2 = 0;
                //ボタン作成
                if (num2 <= 0) {
                    // Entries with nothing left get the NG image and a shared tag, so they cannot
                    // pass as a real item id.
                    buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
                    buttonList.get(i).setTag(NG_TAG);
                } else {
                    buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                    // The tag is 10000000 plus item_id, so item 42 becomes 10000042.
                    buttonList.get(i).setTag(10000000 + cursor.getInt(0));

                }
                buttonList.get(i).setPosition(-500, y);
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));
                //ボタンの表記名および、所持数
                buttonListText[i] = new Text(-462, y + 10, fontBlack,
                        cursor.getString(2) + "（" + num2 + "個）",
                        new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[i]);
                //ボタン名左の画像
                iconList.add(i, getBaseActivity().getResourceUtil().getSprite("item/" + cursor.getInt(0) + ".png"));
                iconList.get(i).setPosition(-486, y + 10);
                attachChild(iconList.get(i));
                // Each row starts off screen at x = -500 and slides in to x = 40 over 0.4 seconds.
                // Text and icon move in step, 38 and 14 pixels to the right of the button.
                buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, y, y));
                buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -462, 78, y + 10, y + 10));
                iconList.get(i).registerEntityModifier(new MoveModifier(0.4f, -484, 54, y + 10, y + 10));
                // A 58-pixel pitch puts the seventh row at y = 478, above the detail box at y =
                // 535.
                y += 58;
                i++;
            }
            // The close methods detach exactly buttonNum rows, so this must equal the number of
            // rows attached. buttonListText needs room for 8 rows, the larger page size used here.
            buttonNum = i;
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////
        //最終準備

        //一覧スクロールボタン
        arrowOpen(BUTTON_LEFT, 688, false);
        arrowOpen(BUTTON_RIGHT, 688, true);

        //異なる機能のボタン 戻る
        buttonEtc1Open("button/back.png", "button/backP.png", 100, 695, 1000);
        //異なる機能のボタン
        buttonEtc2Open("button/off.png", "button/offP.png", 290, 695, 1001);
        //詳細ボックス
        statusBox = getBaseActivity().getResourceUtil().getSprite("bg/itemDetail.png");
        statusBox.setPosition(10, 535);
        attachChild(statusBox);
        statusBoxFlg = true;
        //ステータス文字
        infoText1 = new Text(20, 550, fontWhite, "",
                new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;
        //装備する
        buttonEtc3Open("button/unit/equip.png", "button/unit/equipP.png", 370, 1585, 1002);
        menuBottomStart();
    }

    /**
     * 対象のパーティの中に装備がいくつあるのかチェックする
     * @param targetEquipId 対象の装備ID
     * @param targetPartyNo 対象のパーティNo
     * @param targetSloyNo 対象の並び順
     * @return パーティ内での装備数
     */
    private int partyEquipCount(int targetEquipId, int targetPartyNo, int targetSloyNo) {

        int i, i2;
        i = 0;
        i2 = 0;

        Cursor cursor = null;
        //SQL組み立て
        String sql = "SELECT p.equip_1, p.equip_2, p.equip_3"
                + " FROM user_party_t p"
                + " WHERE p.party_no = " + targetPartyNo;
        try {
            //チェックSQL取得
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                //行がある限り繰り返す
                //装備していれば加算
                for (i = 0; i < 3; i++) {
                    if (cursor.getInt(i) == targetEquipId) {
                        i2++;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        return i2;
    }

    /**
     * 装備アイテムの詳細を出す
     */
    private void menuItemDetailReflesh(int targetId) {
        // The old detail text is removed before infoText1 is replaced, or it would stay attached
        // under the new one.
        infoText1.detachSelf();
        targetEquipId = targetId;
        String sql = "SELECT i.name, i.prize, i.text, u.num"
                + " FROM item_m i"
                + " LEFT OUTER JOIN user_item_t u ON i.item_id=u.item_id"
                + " WHERE i.item_id=" + targetId;
        logD(sql);
        Cursor cursor = null;
        try {
            //アイテムデータを取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                //ステータス表示
                tmpStr.setLength(0);
                tmpStr.append("■");
                tmpStr.append(cursor.getString(0));
                tmpStr.append("\n");
                tmpStr.append(brInsert(cursor.getString(2), 22));
                infoText1 = new Text(20, 550, fontWhite, tmpStr.toString(),
                        new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(infoText1);
                infoText1Flg = true;
                buttonEtc3.setPosition(370, 625);
            } else {
                // No row means the item_id has no entry in item_m.
                popAlert("データ取得エラー", "menuItemDetailReflesh\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
    }

    /**
     * 装備選択を閉じる
     */
    private void menuEquipSelectClose() {

        //見出し
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        //ユニットアイコン
        unitDetailIcon.detachSelf();

        //装備詳細文
        statusBox.detachSelf();
        infoText1.detachSelf();


        //一覧の部分
        for (int i = 0; i < buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
            iconList.get(i).detachSelf();
        }

        //矢印左右
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        //異なる機能のボタン 左
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

        //異なる機能のボタン 中
        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);

        //異なる機能のボタン 右
        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);

    }

    /**
     * 装備を実際に装備・変更する処理を実行
     */
    private void menuEquipExe() {

        int targetEquipId2 = targetEquipId;
        int slot = targetId % 10;
        int num = (targetId - slot) / 10;

        //SQLトランザクション構築
        db.beginTransaction();

        try {
            // The slot digit becomes the column suffix, so slot 3 writes equip_3. The digit must
            // match one of the equip_1 to equip_3 columns read in partyEquipCount.
            String sql = "UPDATE user_party_t SET equip_" + slot + "=" + targetEquipId2
                    + " WHERE party_no = " + partyNo
                    + " AND sort_no=" + num;
            logD(sql);
            db.execSQL(sql);

            //SQLトランザクション成功
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The error is only printed, so the caller carries on as if the equipment had changed.
            e.printStackTrace();
        } finally {
            //トランザクション終了
            db.endTransaction();
        }
    }


    /**
     * アイテム（使用できるもの）一覧を開く
     */
    private void menuUnitItemOpen() {

        logD("MenuScene_menuUnitItemOpen");

        int y = 130;

        String sql;

        menuMode = MENU_MODE_UNIT_ITEM;
        menuBottomStart();
        listPageSubMax = 0;
        Cursor cursor = null;
        sql = "SELECT count(u.item_id)"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=2 AND 0 < u.num";
        logD(sql);
        try {
            //アイテムSQL取得
            cursor = db.rawQuery(sql, null);
            // A float, so num / 8 is not truncated. For example, 17 items give ceil(2.125) = 3
            // pages.
            float num = 0;
            if (cursor.moveToFirst()) {
                //ページ数（MAX）を計算する
                num = cursor.getInt(0);
            }
            //1ページ8件
            listPageSubMax = (int) Math.ceil(num / 8);
            // With zero matching items there is still one empty page.
            if (listPageSubMax <= 0) listPageSubMax = 1;

        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }

        // Only the upper bound is enforced here, so a page left over from a longer list falls back
        // to the last page.
        if (listPageSubMax < listPageSub) listPageSub = listPageSubMax;

        ///////////////////////////////////////////////////////////////////////////////////////////
        //見出し
        headlineBoxOpen("　　　使用アイテム選択（" + listPageSub + "／" + listPageSubMax + "）", false);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //ユニット画像
        sql = "SELECT u.unit_id"
                + " FROM user_unit_t u"
                + " WHERE u.user_unit_id=" + targetUserUnitId;
        try {
            //ユニットSQL取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama_s/" + cursor.getInt(0) + ".png");
                unitDetailIcon.setPosition(16, 60);
                attachChild(unitDetailIcon);
                unitDetailIconFlg = true;
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }

        //抜き出し
        sql = "SELECT u.item_id, u.num, m.name, m.text"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=2 AND 0 < u.num ORDER BY m.sort ASC, m.value ASC, m.kana ASC, u.item_id ASC"
                + " LIMIT " + ((listPageSub - 1) * 8) + ", 8";

        logD(sql);

        try {
            //アイテムSQL取得
            cursor = db.rawQuery(sql, null);

            //行がある限り繰り返す
            int i = 0;
            while (cursor.moveToNext()) {
                //アイテムのボタン
                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                buttonList.get(i).setPosition(-500, y);
                // The same 10000000 plus item_id tag scheme as the equipment list.
                buttonList.get(i).setTag(10000000 + cursor.getInt(0));
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                //ボタン名左の画像
                iconList.add(i, getBaseActivity().getResourceUtil().getSprite("item/" + cursor.getInt(0) + ".png"));
                iconList.get(i).setPosition(54, y + 10);
                attachChild(iconList.get(i));

                //ボタン入りテキスト
                buttonListText[i] = new Text(-486, y + 10, fontBlack,
                        "　" + cursor.getString(2) + "（" + cursor.getInt(1) + "個）",
                        new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[i]);
                buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, y, y));

                //画像とテキストをスライドイン
                iconList.get(i).registerEntityModifier(new MoveModifier(0.4f, -486, 54, y + 10, y + 10));
                buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486, 54, y + 10, y + 10));
                // A 64-pixel pitch puts the eighth row at y = 578.
                y += 64;
                i++;
            }
            // Must match the rows attached, because menuUnitItemClose loops exactly buttonNum
            // times.
            buttonNum = i;
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }

        //一覧スクロールボタン
        arrowOpen(BUTTON_LEFT, 678, false);
        arrowOpen(BUTTON_RIGHT, 678, true);
        //閉じるボタン
        buttonEtc1Open("button/close.png", "button/closeP.png", 0, 678, 1000);
    }

    private void menuUnitItemClose() {
        //上部見出し
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        //ユニット画像
        unitDetailIcon.detachSelf();

        // Touch areas are unregistered along with detaching, so hidden buttons no longer receive
        // clicks.
        for (int i = 0; i < buttonNum; i++) {
            //ボタン類撤去
            iconList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        //矢印左右
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
        //閉じるボタン
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
    }
	
	
	/**
	 * ユニットアイテムの使用確認処理
	 * @param itemId 使用予定のアイテムのID
	 */
	private void menuUnitItemConfirmOpen(int itemId){
		logD("MenuScene_menuUnitItemConfirmOpen");
		/*初期設定*/
		menuBottomStop();					//フッター停止処理
		attachChild(informationBox);		//インフォボックスの追加
		informationBoxFlg = true;			//インフォボックスフラグON
		//アイテム情報の表示
		int itemInfo[];						//アイテム情報用配列([0]所有数, [1]経験値, [2]上限LV)
		String str;							//SQL文用文字列
		Cursor cur = null;					//カーソル初期化
		// Non-experience items keep the default of one owned item needed.
		int lvNumFlg = 1;					//使用に必要なアイテム数
		int itemObj = 0;					//進化先ユニットID(確認ボタン用)
		
		itemInfo = itemDescriptionOpen(itemId, 3);		//アイテム情報取得(Num, Exp, LvMax)
		
		/*使用可能ボタンの設定*/
		boolean useFlg = true;			//トリガーフラグ
		//アイテムの説明文を設定
		if(10000 < itemId && 10100 > itemId){	//経験値アップアイテム
			//レベルチェック
			str = "SELECT u.max_lv FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
			try{
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					//最大レベルチェック(使用可否判断)
					int maxLv = cur.getInt(0);
					// The item's third info value is its level cap, so it is refused once the
					// unit's max level has reached it.
					if(itemInfo[2] <= maxLv){		//超えている場合
						tmpStr.append("\n\nこのアイテムで上げられる\n最大レベル上限に達しています。");
						useFlg = false;
					}else if(itemId == 10002 && maxLv != 50){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv50");
						useFlg = false;
					}else if(itemId == 10003 && maxLv != 60){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv60");
						useFlg = false;
					}else if(itemId == 10004 && maxLv != 70){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv70");
						useFlg = false;
					}else if(itemId == 10005 && maxLv != 80){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv80");
						useFlg = false;
					}else if(itemId == 10006 && maxLv != 90){	//レベルアップアイテム
						tmpStr.append("\n\n最大レベルが不足しています。\n※使用条件：最大Lv90");
						useFlg = false;
					}else{
						//必要数の判定
						if(60 <= maxLv || maxLv/10%2 == 0){
							// One item is needed when max level is 60 or more or its tens digit is
							// even; otherwise five. For example, 40 gives tens digit 4, so one; 30
							// or 50 gives an odd tens digit, so five.
							lvNumFlg = 1;
						}else{
							lvNumFlg = 5;
						}
						tmpStr.append("\n\n\n\n【必要数：");
						tmpStr.append(lvNumFlg);
						tmpStr.append("個】");
					}
				}else{
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/max_lv\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
					useFlg = false;
				}
			}finally{
				if(cur != null) cur.close();
			}
		}else if(10100 < itemId && 10200 > itemId){		//進化コアアイテム
			int unitId = 0;				//対象ユニットのユニットID
			
			/*対象ユニット取得*/
			//DBから「対象ユニットID」を取得
			str = "SELECT u.name, u.unit_id FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;		//対象ユーザーユニットIDを使って、名前とユニットIDを取得(User)
			try{
				//DBの取得(userDB参照)
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					tmpStr.append("\n\n");
					tmpStr.append(cur.getString(0));
					tmpStr.append("は");
					unitId = cur.getInt(1);
				}else{
					// On failure unitId stays 0, so the range query below reads ids 1 to 9.
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/unit_id\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			}finally{
				if(cur != null) cur.close();
			}
			/*进化候补获取*/
			//非同一人物のunit_idリスト取得
			int baseId = unitId-(unitId%10);			//古いユニットの素IDを取得
			str = "SELECT m.unit_id, m.name, m.attr1, m.attr2 FROM unit_m m WHERE "
					+baseId+"<m.unit_id AND m.unit_id<"+(baseId+10)+" ORDER BY m.unit_id ASC";		//素IDを使って、進化先内容を取得(マスタ)
			//整合数判定フラグ
			int unitIdFlg = 1;			//進化先チェック用フラグ(1の場合は進化先なし)
			int evoId = 0;				//進化先ユニットID(DB格納用)
			try{
				cur = db.rawQuery(str, null);
				// Cleared first so the item is usable only when a matching evolution target is
				// found below.
				useFlg = false;
				//クエリの結果判定
				while(cur.moveToNext()){
					//ユニットID別の判断
					int id = cur.getInt(0);
					if(unitId != id){	//同一ユニットの場合は除く
						tmpStr.append("\n・");
						tmpStr.append(cur.getString(1));
						tmpStr.append("（");
						// Attribute codes are offset by 10 to index attrs, so code 10 maps to
						// attrs[0].
						tmpStr.append(attrs[cur.getInt(2)-10]);
						tmpStr.append("／");
						tmpStr.append(attrs[cur.getInt(3)-10]);
						tmpStr.append("）");
						unitIdFlg = 0;
						//必要進化ユニットIDの場合
						if((id%10) == itemInfo[2]){
							useFlg = true;
							evoId = id;
						}
					}
				}
			}finally{
				if(cur != null) cur.close();
			}
			itemObj = evoId;
			// Stays 1 only when no other unit exists in the same base range.
			if(unitIdFlg == 1){	//進化しない場合
				tmpStr.append("\nこれ以上進化できません。");
			}else{
				tmpStr.append("\nに進化できます。");
				if(evoId != 0){
					str = "SELECT u.collect_flg FROM unit_collect_t u WHERE u.unit_id="+evoId+" AND u.collect_flg=1";		//進化先ユニットの図鑑登録状況を取得
					logD(str);
					//DBの取得(userDB参照)
					try{
						cur = db.rawQuery(str, null);
						//クエリの結果判定
						if(cur.moveToFirst()){
							tmpStr.append("\n\n※図鑑登録済");
						}else{
							tmpStr.append("\n\n※図鑑未登録");
						}
					}finally{
						if(cur != null) cur.close();
					}
				}
			}
		}else if(itemId == 21002){		//スキル強化のみ
			int skillId = 0;		//スキルID格納用(DB格納用)
			str = "SELECT u.skill FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
			try{
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					//強化可否判断
					if( cur.getInt(0)%2 == 1){
						skillId = cur.getInt(0);
					}else{
						skillId = 0;
						useFlg = false;
					}
				}else{
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/skill\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
					useFlg = false;
				}
			}finally{
				if(cur != null) cur.close();
			}
			if(skillId != 0){
				tmpStr.append("\n\n▽現在のスキル\n");
				getSkillText(skillId, false);		//スキル内容の参照・文字描画
				tmpStr.append("\n\n▽強化後スキル\n");
				getSkillText(skillId+1, false);		//スキル内容の参照・文字描画
			}
		}else if(11000 < itemId && 11100 > itemId){
			//対象ユニットのBPとステータスボーナス(合計/最大BP)を表示
			str = "SELECT u.name, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.max_bp FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
			try{
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					tmpStr.append("\n\n▽");
					tmpStr.append(cur.getString(0));
					tmpStr.append("\n");
					tmpStr.append("ＢＰ：");
					tmpStr.append(cur.getInt(1));
					tmpStr.append("\n");
					tmpStr.append("\n▽ステータスボーナス");
					tmpStr.append("\n");
					tmpStr.append("ＨＰ：");
					tmpStr.append(cur.getInt(2));
					tmpStr.append("\n");
					tmpStr.append("攻撃：");
					tmpStr.append(cur.getInt(3));
					tmpStr.append("\n");
					tmpStr.append("防御：");
					tmpStr.append(cur.getInt(4));
					tmpStr.append("\n");
					tmpStr.append("速度：");
					tmpStr.append(cur.getInt(5));
					tmpStr.append("\n");
					tmpStr.append("合計：");
					tmpStr.append(cur.getInt(2)+cur.getInt(3)+cur.getInt(4)+cur.getInt(5));
					tmpStr.append("/");
					tmpStr.append(cur.getInt(6));
				}else{
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/beal\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			}finally{
				if(cur != null) cur.close();
			}
		}else{
			// Any other item id gets the disabled use button.
			useFlg = false;
		}
		
		
		/*各ボタン追加*/
		if(itemObj != 0){		//進化可能アイテムの場合
			// The button tag is 20000000 plus the target id, e.g. 1233 gives 20001233.
			buttonEtc1Open("button/unit/evoCheck.png", "button/unit/evoCheckP.png", 170, 550, 20000000+itemObj);
		}else{					//進化可能アイテムでない場合
			// A blank button is always created because the close method detaches buttonEtc1
			// unconditionally.
			buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
		}
		
		infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());	//インフォテキスト
		attachChild(infoText1);
		infoText1Flg = true;
		// Blocked when a check failed or fewer items are owned than needed. The use tag is
		// 10000000 plus the item id, e.g. 10003 gives 10010003.
		if(useFlg != true || itemInfo[0] < lvNumFlg){		//ボタン変更(使用できないボタン)
			buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 650, NG_TAG);
		}else{
			buttonNgOpen("button/use.png", "button/useP.png", 0, 650, 10000000+itemId);
		}
		
		menuUnitItemConfirmOpenFlg = true;		//メニューフラグをOPENに変更
	}
	/**
	 * ユニットアイテムの使用確認処理を閉じる
	 */
	private void menuUnitItemConfirmClose(){
		// These steps must undo everything the open method attaches and registers.
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		menuUnitItemConfirmOpenFlg = false;
	}

	// 選択中の個体にアイテムを使用
	private void menuUnitItemExe(int itemId) {
		logD("MenuScene_menuUnitItemExe");

		String query;
		Cursor cursor = null;


		int itemNum = 0;
		int itemValue = 0;
		query = "SELECT u.num, m.value "
				+ "FROM user_item_t u LEFT OUTER JOIN item_m m "
				+ "ON u.item_id=m.item_id "
				+ "WHERE u.item_id=" + itemId;
		logD(query);


		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 先頭行をセット
			if (cursor.moveToFirst()) {
				itemNum = cursor.getInt(0);
				itemValue = cursor.getInt(1);
			}else{
				popAlert("データ取得エラー",
						"menuUnitItemExe/itemNum\n"
								+ "データ読み込みに失敗しました。\n"
								+ "大変申し訳ありませんが、\n"
								+ "アプリを再起動してください。");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}


		int unitId;
		String unitName = "";

		String unitNameBase = "";

		int collectFlg = 0;

		int skill;

		int restNum;


		// Nothing happens when the item row is missing or its count is 0. Item ID ranges exclude
		// their bounds, so 10000, 10100 and 11000 match no branch.
		if(itemNum>0){

			// ITEM ID 100xx：最大レベル上昇
			if(10000<itemId&&itemId<10100){

				query = "SELECT u.max_lv "
						+ "FROM user_unit_t u "
						+ "WHERE u.user_unit_id=" + targetUserUnitId;

				int useNum = 1;
				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						// Under max level 60, an odd tens digit costs 5 items and an even one
						// costs 1. For example, 30 uses 5 and becomes 40, and 40 uses 1 and
						// becomes 50.
						if( 60>cursor.getInt(0) && (cursor.getInt(0)/10)%2!=0 ){
							useNum = 5;	// 60未満で十の位が奇数なら5個消費
						}
						// itemValue is reused here as the new max level (current + 10), so the
						// value read from item_m is ignored in this branch.
						itemValue = cursor.getInt(0)+10;
					}else{
						popAlert("データ取得エラー",
								"menuUnitItemExe/lv\n"
										+ "データ読み込みに失敗しました。\n"
										+ "大変申し訳ありませんが、\n"
										+ "アプリを再起動してください。");
						itemValue = 0;
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				// The count is clamped at 0, so holding fewer than useNum items still applies the
				// level raise.
				restNum = itemNum - useNum;
				if(restNum<0){
					restNum = 0;
				}
				// An itemValue of 0 means the unit row was missing, so no item is consumed.
				if(itemValue!=0){
					// COMMIT
					db.beginTransaction();
					try{

						query = "UPDATE user_item_t "
								+ "SET num=" + restNum + " "
								+ "WHERE item_id=" + itemId;
						logD(query);
						db.execSQL(query);

						query = "UPDATE user_unit_t "
								+ "SET max_lv=" + itemValue + " "
								+ "WHERE user_unit_id=" + targetUserUnitId;
						logD(query);
						db.execSQL(query);

						db.setTransactionSuccessful();
					}catch(SQLException e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}

				// Each branch returns to a different screen. Level items go back to the item list,
				// form and skill items go to the unit detail, and BP reopens its own confirm
				// screen.
				menuUnitItemConfirmClose();
				menuUnitItemOpen();

			// ITEM ID 101xx：個体の形態変更
			}else if(10100<itemId&&itemId<10200){

				query = "SELECT u.unit_id, u.name, m.name "
						+ "FROM user_unit_t u LEFT OUTER JOIN unit_m m "
						+ "ON u.unit_id=m.unit_id "
						+ "WHERE u.user_unit_id=" + targetUserUnitId;

				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						unitId = cursor.getInt(0);
						unitName = cursor.getString(1);
						unitNameBase = cursor.getString(2);

					}else{
						popAlert("データ取得エラー",
								"menuUnitItemExe/unitId\n"
								+ "データ読み込みに失敗しました。\n"
								+ "大変申し訳ありませんが、\n"
								+ "アプリを再起動してください。");
						unitId = 0;
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				// 一の位をアイテムIDの一の位に置き換え
				unitId -= unitId%10;
				unitId += itemId%10;

				// The unit is renamed only while it still carries its species name. A custom name
				// is kept across the change.
				if(unitName.equals(unitNameBase)){	// 個体名と種族名が一致していたら種族名を取得
					query = "SELECT m.name "
							+ "FROM unit_m m "
							+ "WHERE m.unit_id=" + unitId;
					try{
						// 検索実行
						cursor = db.rawQuery(query, null);

						// 先頭行をセット
						if (cursor.moveToFirst()) {
							unitName = cursor.getString(0);
						}else{
							popAlert("データ取得エラー",
									"menuUnitItemExe/unitName\n"
									+ "データ読み込みに失敗しました。\n"
									+ "大変申し訳ありませんが、\n"
									+ "アプリを再起動してください。");
						}
					}finally{
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				restNum = itemNum - 1;
				if(restNum<0){
					restNum = 0;
				}

				// collectFlg stays 0 when no row exists, and the insert below then records the new
				// form as collected.
				query = "SELECT u.collect_flg FROM unit_collect_t u WHERE u.unit_id=" + unitId;
				logD(query);
				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						collectFlg = cursor.getInt(0);
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				// COMMIT
				db.beginTransaction();
				try{

					query = "UPDATE user_item_t " + "SET num=" + restNum + " "
							+ "WHERE item_id=" + itemId;
					logD(query);
					db.execSQL(query);

					query = "UPDATE user_unit_t " + "SET unit_id=" + unitId + ", "
							+ "name=? "
							+ "WHERE user_unit_id=" + targetUserUnitId;
					logD(query);
					db.execSQL(query, new Object[]{unitName});

					if (collectFlg == 0) {
						query = "INSERT INTO unit_collect_t VALUES(" + unitId + ", 1)";
						logD(query);
						db.execSQL(query);
					}

					db.setTransactionSuccessful();
				}catch(SQLException e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}

				// These run after the transaction whether or not it committed, and they use the
				// new unitId.
				statusCalculate(targetUserUnitId);
				skillUpdateCheck(targetUserUnitId, unitId);

				menuUnitItemConfirmClose();
				menuUnitDetailOpen();

			// ITEM ID 110xx：BP追加
			}else if(11000<itemId&&itemId<11100){

				query = "SELECT u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp "
						+ "FROM user_unit_t u WHERE u.user_unit_id=" + targetUserUnitId;
				int bp = 0;
				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 全行を処理
					while (cursor.moveToNext()) {
						bp = cursor.getInt(0);
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				restNum = itemNum - 1;
				if(restNum<0){
					restNum = 0;
				}
				// Added BP is capped at 9999999. For example, 9999990 + 50 gives 9999999.
				int tmpBp = bp + itemValue;
				if(BP_LIMIT<tmpBp){
					tmpBp = BP_LIMIT;
				}

				// COMMIT
				db.beginTransaction();
				try{

					query = "UPDATE user_item_t "
							+ "SET num=" + restNum + " "
							+ "WHERE item_id=" + itemId;
					logD(query);
					db.execSQL(query);

					query = "UPDATE user_unit_t "
							+ "SET bp=" + tmpBp + " "
							+ "WHERE user_unit_id=" + targetUserUnitId;
					logD(query);
					db.execSQL(query);

					db.setTransactionSuccessful();
				}catch(SQLException e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}

				menuUnitItemConfirmClose();
				menuUnitItemConfirmOpen(itemId);

			// ITEM ID 21002：スキル値+1
			}else if(itemId==21002){

				query = "SELECT u.skill "
						+ "FROM user_unit_t u "
						+ "WHERE u.user_unit_id=" + targetUserUnitId;

				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						skill = cursor.getInt(0)+1;
					}else{
						popAlert("データ取得エラー",
								"menuUnitItemExe/skill\n"
										+ "データ読み込みに失敗しました。\n"
										+ "大変申し訳ありませんが、\n"
										+ "アプリを再起動してください。");
						skill = 0;
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				restNum = itemNum - 1;
				if(restNum<0){
					restNum = 0;
				}

				// A skill of 0 means the unit row was missing, since a read value is always raised
				// by 1. In that case nothing is consumed.
				if(skill!=0){
					// COMMIT
					db.beginTransaction();
					try{

						query = "UPDATE user_item_t "
								+ "SET num=" + restNum + " "
								+ "WHERE item_id=" + itemId;
						logD(query);
						db.execSQL(query);

						query = "UPDATE user_unit_t "
								+ "SET skill=" + skill + " "
								+ "WHERE user_unit_id=" + targetUserUnitId;
						logD(query);
						db.execSQL(query);

						db.setTransactionSuccessful();
					}catch(SQLException e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}

				menuUnitItemConfirmClose();
				menuUnitDetailOpen();

			}
		}

	}

	// 進化確認画面を表示
	private void menuUnitEvoConfirmOpen(int unitId, boolean evoLvFlg) {
		menuBottomStop();

		tmpStr.setLength(0);
		String query = "SELECT m.name, m.hp, m.atk, m.def, m.spd, m.attr1, m.attr2 "
				+ "FROM unit_m m "
				+ "WHERE m.unit_id=" + unitId;
		Cursor cursor = null;
		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 先頭行をセット
			if (cursor.moveToFirst()) {
				statusBox = getBaseActivity().getResourceUtil().getSprite("bg/informationLL.png");
				statusBox.setPosition(20, 0);
				attachChild(statusBox);
				statusBoxFlg = true;

				etcImg = getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");
				etcImg.setPosition(84, 125);
				attachChild(etcImg);
				etcImgFlg = true;

				unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/" + unitId + ".png");
				unitDetailIcon.setPosition(84, 15);
				attachChild(unitDetailIcon);
				unitDetailIconFlg = true;

				// 属性アイコン
				attrImg1 = getBaseActivity().getResourceUtil().getSprite("attr/" + cursor.getString(5) + ".png");
				attrImg2 = getBaseActivity().getResourceUtil().getSprite("attr/" + cursor.getString(6) + ".png");
				attrImg1.setPosition(34, 15);
				attrImg2.setPosition(34, 65);
				attachChild(attrImg1);
				attachChild(attrImg2);
				attrImgFlg = true;

				// 情報
				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(cursor.getString(0));
				tmpStr.append("\nＨＰ値：");
				tmpStr.append(cursor.getInt(1));
				tmpStr.append("\n攻撃値：");
				tmpStr.append(cursor.getInt(2));
				tmpStr.append("\n防御値：");
				tmpStr.append(cursor.getInt(3));
				tmpStr.append("\n速度値：");
				tmpStr.append(cursor.getInt(4));

				// 詳細文章
				infoText1 = new Text(236, 15, fontWhite, tmpStr.toString(), new TextOptions(
						HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText1);
				infoText1Flg = true;


			}else{
				// なんもない場合エラーメッセージ
				popAlert("データ取得エラー", "menuUnitDetailOpen/user_unit_t\n"
						+ "データ読み込みに失敗しました。\n"
						+ "大変申し訳ありませんが、\n"
						+ "アプリを再起動してください。");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		tmpStr.setLength(0);
		// Only the type 2 skill with no 1 is listed first. All type 1 skills follow, ordered by
		// no.
		query = "SELECT m.skill_id "
				+ "FROM unit_learn_m m "
				+ "WHERE m.unit_id=" + unitId
				+ " AND m.type=2 AND m.no=1";
		logD(query);
		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 先頭行をセット
			if (cursor.moveToFirst()) {
				int skillId = cursor.getInt(0);
				if(evoLvFlg){
					skillId += 1;	// フラグが立っていれば次のスキルIDを表示
				}
				getSkillText(skillId, false);
				tmpStr.append("\n\n");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		query = "SELECT m.skill_id "
				+ "FROM unit_learn_m m "
				+ "WHERE m.unit_id=" + unitId
				+ " AND m.type=1"
				+ " ORDER BY m.no ASC";
		logD(query);
		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 全行を処理
			while (cursor.moveToNext()) {
				int skillId = cursor.getInt(0);
				if(evoLvFlg){
					skillId += 1;	// フラグが立っていれば次のスキルIDを表示
				}
				getSkillText(skillId, true);
				tmpStr.append("\n\n");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		infoText2 = new Text(34, 170, fontWhite, tmpStr.toString(), new TextOptions(
				HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText2);
		infoText2Flg = true;


		// 閉じる
		buttonEtc1Open("button/close.png", "button/closeP.png",
				60, 800, 10000000 + unitId);

		// 進化する
		if (evoLvFlg) {
			buttonEtc2Open("button/item/change.png", "button/item/changeP.png",
					280, 800, 30000000 + unitId);
		} else {
			buttonEtc2Open("button/item/change.png", "button/item/changeP.png",
					280, 800, 20000000 + unitId);
		}

		menuUnitEvoConfirmOpenFlg = true;
	}

	/**
	 * Requires a prior open whose unit_m lookup found a row, because every sprite and text here is
	 * detached without a null check.
	 */
	private void menuUnitEvoConfirmClose() {

		statusBox.detachSelf();
		unitDetailIcon.detachSelf();
		etcImg.detachSelf();
		attrImg1.detachSelf();
		attrImg2.detachSelf();
		infoText1.detachSelf();
		infoText2.detachSelf();
		buttonEtc1.detachSelf();
		// The button is unregistered so it no longer receives touches after it is detached.
		unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		unregisterTouchArea(buttonEtc2);

		menuUnitEvoConfirmOpenFlg = false;
	}

	private void menuSkillListOpen(boolean moveAnimation){
		try {
		logD("MenuScene_menuSkillListOpen");
		menuMode = MENU_MODE_UNIT_SKILL;
		menuUnitBackPage = 2;
		Cursor cursor = null;
		String query = "";
		int unitNum = 0;
		// ユニットのID取得
		query = "SELECT u.unit_id FROM user_unit_t u "
				+"WHERE u.user_unit_id="+targetUserUnitId;
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) unitNum = cursor.getInt(0);
		} finally {
			if (cursor != null) {
				   cursor.close();
				}
		}
		headlineBoxOpen("　　　スペルカード",false);
		// ユニットアイコン読み込み
		unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama_s/"+unitNum+".png");
		unitDetailIcon.setPosition(16f, 60f);
		attachChild(unitDetailIcon);
		unitDetailIconFlg = true;
		// スキルリスト読み込み
		query = "SELECT u.spell_1, u.spell_2, u.spell_3, u.spell_4, u.spell_5 FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
		logD(query);
		int j=0;  // buttonListのindex
		int line_no = 0; //表示する行
		String buttonText;
		try{
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				// With no skill selected yet, the first slot is used, so the detail pane opens on
				// spell_1.
				if(targetSkillId==0) targetSkillId = cursor.getInt(0);
				for(int i=0;i<5;i++){
					// A slot value of 0 means an empty slot. It is skipped without using up an
					// index or a row, so filled slots pack upward and j counts only real buttons.
					if(cursor.getInt(i)==0) continue;
					buttonList.add(j,getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
					buttonList.get(j).setPosition(-500f, 130f + line_no*58);
					// The tag is the skill id offset by 10000000, so skill 205 gets tag 10000205.
					buttonList.get(j).setTag(10000000 + cursor.getInt(i));
					buttonList.get(j).setOnClickListener(this);
					attachChild(buttonList.get(j));
					registerTouchArea(buttonList.get(j));
					// スキル名を取得
					buttonText = getSkName(cursor.getInt(i),true);
					// Even ids are the upgraded forms: the grow step writes base id + 1 into the
					// slot, and only odd ids can grow.
					if(cursor.getInt(i)%2==0) buttonText = "★"+buttonText;
					// Long names are cut to 18 characters plus "…". A 25-character name keeps its
					// first 18.
					if(18 < buttonText.length()){ buttonText = buttonText.substring(0,18)+"…"; } // 文字数が多すぎて画面からはみ出す可能性
					buttonListText[j] = new Text(-484f, 140f+line_no*58 , fontBlack, buttonText, new TextOptions(HorizontalAlign.LEFT),getBaseActivity().getVertexBufferObjectManager());
					attachChild(buttonListText[j]);
					if( moveAnimation ){
						// Rows slide from x=-500 to x=40 over 0.4s and sit 58px apart. The third
						// row (line_no 2) lands at y=246.
						buttonList.get(j).registerEntityModifier(new MoveModifier(0.4f, -500f ,40f, 130f + line_no*58, 130f + line_no*58));
						buttonListText[j].registerEntityModifier(new MoveModifier(0.4f,-484f,56f, 140f+line_no*58, 140f+line_no*58));
					}else{
						buttonList.get(j).setPosition( 40f, 130f + line_no*58);
						buttonListText[j].setPosition(56f, 140f + line_no*58);
					}
					line_no++;
				j++;
				}
			}
		} finally {
			if (cursor != null) {
				   cursor.close();
				   cursor = null;
				}
		}
		// menuSkillListClose detaches exactly buttonNum entries, so this must match the buttons
		// attached above.
		this.buttonNum = j;	//リストに表示されているスキル数

		// 矢印ボタン
		arrowOpen(1011, 688, false);
		arrowOpen(1012, 688, true);

		// スペル詳細表示
		statusBox = getBaseActivity().getResourceUtil().getSprite("bg/skillDetail.png");
		statusBox.setPosition(10f, 475f);
		attachChild(statusBox);
		statusBoxFlg = true;

		// This starts empty so the refresh can always detach it before drawing the real text.
		infoText1 = new Text(20f,490f, fontWhite, "",new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
			infoText1Flg = true;

		// 戻るボタン生成
		buttonOkOpen("button/skill/pageBack.png", "button/skill/pageBackP.png", 195, 695, 1000);
		// This is a transparent placeholder with the inert tag 99999997. The refresh detaches
		// buttonEtc1 unconditionally, so it must exist first.
		buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, NG_TAG);

		if(targetSkillId !=0 ){ menuSkillDetailReflesh(targetSkillId);}

		menuBottomStart();
		} catch (Throwable t) { throw rethrow$(t); }
	}

	private void menuSkillDetailReflesh(int skillId){

		targetSkillId = skillId;
		// The old text and button are detached before new ones are made, so repeated refreshes do
		// not stack copies.
		infoText1.detachSelf();
		// 強化できるかどうかの判定
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);

		int j = 0;
		// Only odd (base) ids can grow. j becomes 1 when the unit learns this skill in slot 1 to 5
		// and that slot still holds an odd id.
		if(targetSkillId % 2 == 1){
			int spell = 0;	// spellXの番号
			String query = "SELECT m.no FROM user_unit_t u "
						+"LEFT OUTER JOIN unit_learn_m m ON u.unit_id=m.unit_id "
						+"WHERE u.user_unit_id="+targetUserUnitId+" AND m.skill_id="+targetSkillId;
			logD(String.valueOf(query));

			Cursor cursor = null;
			try{cursor = db.rawQuery(query, null);
				if(cursor.moveToFirst()) spell = cursor.getInt(0);
			} finally {if (cursor != null) {cursor.close();}}
			// The range check keeps the built column name within spell_1 to spell_5.
			if(1<=spell && spell<=5){
				query = "SELECT u.spell_"+spell+" FROM user_unit_t u "
							+"WHERE u.user_unit_id="+targetUserUnitId;
				logD(String.valueOf(query));
				try{cursor = db.rawQuery(query, null);
					if(cursor.moveToFirst() && cursor.getInt(0)%2==1){
						j=1;
				}} finally {if (cursor != null) {cursor.close();}}
			}
		}

		// tmpStr is a shared buffer that menuSkillDetailDisplay only appends to, so it is cleared
		// first.
		tmpStr.setLength(0);
		menuSkillDetailDisplay(targetSkillId);
		infoText1 = new Text(20f,490f, fontWhite, tmpStr.toString(),new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
			infoText1Flg = true;
		if(0<j){
			buttonEtc1Open("button/unit/skillGrowP.png", "button/unit/skillGrowP.png", 452, 480, 1002);
		}else{
			buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
		}
	}
	private void menuSkillDetailDisplay(int skillId){
		String query = "SELECT s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.code, s.text "
				+"FROM skill_m s LEFT OUTER JOIN unit_skill_t u ON (s.skill_id=u.skill_id AND u.user_unit_id="+targetUserUnitId+") "
				+"WHERE s.skill_id="+skillId;
		logD(String.valueOf(query));

		Cursor cursor = null;
		try{
			cursor = db.rawQuery(query, null);

			if(cursor.moveToFirst()){
				int atk = cursor.getInt(3);
				int et = cursor.getInt(6);	// s.code
				tmpStr.append("[");
				// Attribute codes start at 10, so attr 10 maps to attrs[0].
				tmpStr.append(attrs[cursor.getInt(2)-10]);
				tmpStr.append("] ");
				tmpStr.append(cursor.getString(0));
				tmpStr.append("\n");
				tmpStr.append("威力：");
				tmpStr.append(atk);
				skillParDispley(et);

				// Type 3 is a passive skill and shows a label instead of VP and hit rate. A hit
				// rate of exactly 100 is left out.
				if(cursor.getInt(1)!=3){
					tmpStr.append(" 消費VP：");
					tmpStr.append(cursor.getInt(4));
					if(cursor.getInt(5)!=100){
						tmpStr.append(" 命中率：");
						tmpStr.append(cursor.getInt(5));
						tmpStr.append("％");
					}
				}else{
					tmpStr.append(" 常時発動スキル");
				}
				tmpStr.append("\n");
				tmpStr.append(brInsert(cursor.getString(7),22));
			} else {
				popAlert("データ取得エラー", "menuSkillDetailReflesh\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		}
  finally {if (cursor != null) {cursor.close();}}
	}

	private void menuSkillListClose(){
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		unitDetailIcon.detachSelf();
		statusBox.detachSelf();
		infoText1.detachSelf();
		// ボタンリスト用
		for(int i=0; i<buttonNum; i++){
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			buttonListText[i].detachSelf();
		}
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
	}
	/**
	 * Returns "" when the skill id has no row.
	 */
	private String getSkName( int skillId, boolean withAttr){
		String name = "";
		Cursor cursor= null;
		String query = "SELECT m.name, m.attr FROM skill_m m WHERE m.skill_id="+skillId;

		logD(String.valueOf(query));
		try{
			cursor = db.rawQuery(query, null);

			if(cursor.moveToFirst()){
				name = cursor.getString(0);
				if( withAttr ) name = "["+attrs[cursor.getInt(1)-10]+"]" + name;
			}
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}
		return name;
	}



	private void skillParDispley(int et){
		logD("MenuScene_skillParDispley："+et);
		// Codes below 1000 get a percent sign after the power value.
		if(et < 1000){ tmpStr.append("％"); }
	}

	private void menuSkillGrowConfirmOpen(){
	try {
		menuBottomStop();
		Cursor cursor = null;
		int atk, et;

		attachChild(informationBox);
			informationBoxFlg = true;

		// num_1 keeps the count of item 21001 only. It stays 0 when the user has no row for it.
		String query = "SELECT u.item_id, u.num FROM user_item_t u WHERE (u.item_id=21001 OR u.item_id=21002 OR u.item_id=21003 OR u.item_id=21004)";
		logD(String.valueOf(query));
		//アイテム個数取得
		int num_1 = 0;
		try {
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				if(cursor.getInt(0)==21001)num_1=cursor.getInt(1);
				else if(cursor.getInt(0)==21002)cursor.getInt (1);
				else if(cursor.getInt(0)==21003)cursor.getInt (1);
				else if(cursor.getInt(0)==21004)cursor.getInt (1);
			}
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}

		//強化後スキル読み込み
		query = "SELECT s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.code, s.text FROM skill_m s "
				+"WHERE s.skill_id="+(targetSkillId+1);
		logD(String.valueOf(query));

		try {
			cursor = db.rawQuery(query, null);

			if(cursor.moveToFirst()){
				atk = cursor.getInt(3);
				et = cursor.getInt(6);	// s.code
				tmpStr.setLength(0);
				tmpStr.append("\n■"+"強化後スキル"+"\n");
				tmpStr.append("["+attrs[cursor.getInt(2)-10]+"] "+cursor.getString(0)+"\n");
				// 威力、消費VP、命中率の併記
				tmpStr.append("威力："+atk);

				skillParDispley(et);
				if(cursor.getInt(1)!=3){
					tmpStr.append("\n消費VP："+cursor.getInt(4));
					if(cursor.getInt(5)!=100){
						tmpStr.append(" 命中率："+cursor.getInt(5)+"％") ;}}
					tmpStr.append("\n");
					tmpStr.append(brInsert(cursor.getString(7),22));
					tmpStr.append("\n\n\n");
					tmpStr.append("「"+"禁呪の書"+"」（所持数："+num_1+"個）\n");
					tmpStr.append("を1個消費して\n上位スキルを習得します。\n※基本スキルも引き続き使用できます。\n\n\n");
					// With no books, a shortage line replaces the question, and the Yes button
					// gets the disabled image and the inert tag 99999997.
					if(1 <= num_1){
						tmpStr.append("よろしいですか？");
					}else{
						tmpStr.append("・");
						tmpStr.append("禁呪の書");
						tmpStr.append("が不足しています。");
					}
					infoText1 = new Text(50f, 50f, fontWhite, tmpStr.toString(),new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
					attachChild(infoText1);
					infoText1Flg = true;
					// 「はい」ボタン。アイテムが足りない場合は押せない
					if(1 <= num_1){
						buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 650, 1001);
					}else{
						buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 650, NG_TAG);
					}
					// 「いいえ」ボタン
					buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, 1000);
			}else{
				popAlert("データ取得エラー", "menuSkillGrowConfirmOpen_2\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally { if (cursor != null) {cursor.close();}}

	menuSkillGrowConfirmFlg = true;
	} catch (Throwable t) { throw rethrow$(t); }
	}

	private void menuSkillGrowConfirmClose(){
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		menuSkillGrowConfirmFlg = false;
	}

	/**
	 * The item count is read again from the database instead of reusing the value shown on the
	 * confirm screen.
	 */
	private void menuSkillGrowExe(){
		int spell = 0;
		int num_1 = 0;
		String query;
		Cursor cursor = null;
		query = "SELECT u.item_id, u.num FROM user_item_t u WHERE u.item_id=21001";
		logD(String.valueOf(query));
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				num_1=cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}
		// スペルカードの付替え
		query = "SELECT m.no FROM user_unit_t u LEFT OUTER JOIN unit_learn_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id="+targetUserUnitId+" AND m.skill_id="+targetSkillId;
		logD(String.valueOf(query));
		try{cursor = db.rawQuery(query, null);
			if(cursor.moveToFirst()) spell = cursor.getInt(0);
		} finally {if (cursor != null) {cursor.close();}}


		// The item decrement and the slot change commit together or not at all. An SQLException is
		// only printed, so the caller carries on either way.
		db.beginTransaction();
		try {
			num_1--;
			query = "UPDATE user_item_t SET num="+num_1+ " WHERE item_id=21001;";
			db.execSQL(query);
	        // The slot's base id is replaced by the upgraded id. For example, slot 3 holding 301
	        // becomes 302.
	        query = "UPDATE user_unit_t SET spell_"+spell+"="+(targetSkillId+1)+ " WHERE user_unit_id="+targetUserUnitId;
	        db.execSQL(query);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// The next detail refresh shows the upgraded skill.
		targetSkillId=targetSkillId+1;
	}

	private void menuItemOpen(){
		logD("MenuScene_menuItemOpen");
		menuMode = MENU_MODE_ITEM;
		headlineBoxOpen("アイテム",true);
		// リスト生成
		int i=0;
		int line_px = 130;
		// Four fixed rows use tags 10000001 to 10000004 and labels eType 1 to 4. They start at
		// y=130 and sit 64px apart.
		for(i=0; i<4; i++){
			buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
			buttonList.get(i).setPosition(-500f, line_px);
			buttonList.get(i).setTag(10000000 + i+1);
			buttonList.get(i).setOnClickListener(this);
			attachChild(buttonList.get(i));
			registerTouchArea(buttonList.get(i));

			buttonListText[i] = new Text(-486, line_px + 10, fontBlack, eType.get(i+1), new TextOptions(HorizontalAlign.LEFT),getBaseActivity().getVertexBufferObjectManager());
			attachChild(buttonListText[i]);

			buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500f ,40f, line_px, line_px));
			buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486f ,54f, line_px + 10, line_px + 10));
			line_px+= 64;
		}
		menuBottomStart();
	}

	private void menuItemClose(){
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		// ボタンリスト用
		for(int i=0; i<4; i++){
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			buttonListText[i].detachSelf();
		}
	}
	
	private void menuItemListOpen() {
		logD("MenuScene_menuItemListOpen");
		menuMode = MENU_MODE_ITEM_LIST;
		menuBottomStart();
		//一覧
		logD("listHead:"+listHead);
		String itemTypeWhere = "";
			itemTypeWhere = "m.type=" +listHead;		//アイテム
			if(listPage <= 0) listPage = 1;
			
			//リストのページ数を取得
			listPageMax = 0;
			String sqlPageCount = "SELECT count(u.item_id) FROM user_item_t u LEFT OUTER JOIN item_m m ON u.item_id=m.item_id WHERE u.item_id<>0 AND 0 < u.num AND "+itemTypeWhere;
			logD(sqlPageCount);
			Cursor cursorPageCount = null;
			try {
				cursorPageCount = db.rawQuery(sqlPageCount, null);
				// Float division lets ceil round up. 17 items gives 17/8 = 2.125, so 3 pages; 0
				// items would give 0 and is raised to 1.
				float pageFloat = cursorPageCount.moveToFirst() ? cursorPageCount.getInt(0) : 0;
				pageFloat = pageFloat/8;
				listPageMax = (int) Math.ceil(pageFloat);
				if(listPageMax <= 0) listPageMax = 1;
			} finally {
				if(cursorPageCount != null) cursorPageCount.close();
			}
			// Keeps the page in range when the list shrank, for example after the last item on the
			// last page was used or thrown away.
			if(listPageMax < listPage) listPage = listPageMax;
		
			//ヘッドライン表示
			headlineBoxOpen(eType.get(listHead)+"（"+listPage+"／"+listPageMax+"）",false);
		
			int i = 0; //カーソルカウンター初期化
			int buttonPosY = 130;
			
				//DBからアイテムリストを取得
				String sql = "SELECT u.item_id, u.num, m.name, m.text, u.protect_flg FROM user_item_t u " +
						"LEFT OUTER JOIN item_m m ON u.item_id=m.item_id " +
						"WHERE u.item_id<>0 AND 0 < u.num AND "+itemTypeWhere+
						" ORDER BY m.sort ASC, m.value ASC, m.kana ASC, u.item_id ASC "+
						"LIMIT "+((listPage-1)*8)+", 8";
				logD(sql);
				Cursor cursor = null;
				try {
					//query
					cursor = db.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						
						//背景ボタン
						buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
						buttonList.get(i).setPosition(-500, buttonPosY);
						// The tag carries the item id offset by 10000000 so the click handler can
						// get the id back.
						buttonList.get(i).setTag(cursor.getInt(0)+10000000);
						buttonList.get(i).setOnClickListener(this);
						attachChild(buttonList.get(i));
						registerTouchArea(buttonList.get(i));
						
						//アイコン
						iconList.add(i, getBaseActivity().getResourceUtil().getSprite("item/"+cursor.getInt(0)+".png"));
						iconList.get(i).setPosition(54, buttonPosY+10);
						attachChild(iconList.get(i));
						
						//文字
						buttonListText[i] = new Text(-486, buttonPosY+10, fontBlack, "　"+cursor.getString(2)+"（"+cursor.getInt(1)+"個）", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
						attachChild(buttonListText[i]);
						
						//お気に入り（お気に入りにチェックが入ったものがあれば）
						if(cursor.getInt(4) == 1) {
							favoriteList.add(i,getBaseActivity().getResourceUtil().getSprite("common/protectS.png"));
						} else {
							favoriteList.add(i,getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
						}
						favoriteList.get(i).setPosition(477, buttonPosY+8);
						attachChild(favoriteList.get(i));
						
						//アニメーション
						buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, buttonPosY, buttonPosY));
						iconList.get(i).registerEntityModifier(new MoveModifier(0.4f, -486, 54, buttonPosY+10, buttonPosY+10));
						favoriteList.get(i).registerEntityModifier(new MoveModifier(0.4f, -63, 477, buttonPosY+8, buttonPosY+8));
						buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486, 54, buttonPosY+10, buttonPosY+10));
						
						buttonPosY += 64;
						i++;
					}
					
				} finally {
					if (cursor != null) cursor.close();
				}
				
				//リスト数を記録
				buttonNum = i;
				
				//左右ボタン、閉じるボタン
				arrowOpen(BUTTON_LEFT,678,false);
				arrowOpen(BUTTON_RIGHT,678,true);
				buttonEtc1Open("button/close.png","button/closeP.png",0,678,21);
			
			// The tutorial moves from step 16 to 17 only here, the first time the list opens at
			// that step.
			if(userDemoNo == 16) {
				userDemoNo = 17;
				unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("common/arrowB.png");
				unitDetailIcon.setPosition(302, 755);
				attachChild(unitDetailIcon);
				menuTutorialOpenFlg = true;
				confirmBoxOpen("\n\n\n\n新しいユニットを入手したら、\n編成画面でパーティーに\n組み込みましょう。",86,0,false);
			}
	}
	
	private void menuItemListClose() {
		logD("MenuScene_menuItemListClose");
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		for(int i=0; i< buttonNum; i++) {
			iconList.get(i).detachSelf();
			favoriteList.get(i).detachSelf();
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			buttonListText[i].detachSelf();
		}
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
	}

	private void menuItemDetailOpen(int id) {
		menuBottomStop();
		attachChild(informationBox);
		informationBoxFlg = true;
		//アイテム説明テキスト取得
		itemDescriptionOpen(id,0);
		
		// Only item id 1 gets the full-heal button. Other items get a clear placeholder in the
		// same slot, which menuItemDetailClose detaches.
		if(id == 1) {
			buttonEtc3Open("button/allAp.png","button/allApP.png",0,350,20000000);
		} else {
			buttonEtc3Open("button/clear.png","button/clear.png",0,0,NG_TAG);
		}
		
		menuItemDetailOpenFlg = true;
	}

	private void menuItemDetailClose() {
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		unregisterTouchArea(buttonEtc2);
		buttonEtc3.detachSelf();
		unregisterTouchArea(buttonEtc3);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		menuItemDetailOpenFlg = false;
	}

	private void menuItemProtect(int targetId) {
		int protectFlg = 0;
		//DBからアイテムの保護フラグを取得
		String sql = "SELECT u.protect_flg FROM user_item_t u WHERE u.item_id="+targetId;
		logD(sql);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				protectFlg = cursor.getInt(0);
			}
		} finally {
			if(cursor != null) cursor.close();
		}
		
		// Toggles between 0 and 1. A missing row reads as 0, and the UPDATE then changes nothing.
		if(protectFlg == 0) protectFlg = 1;
		else protectFlg = 0;
		String sqlupdate = "UPDATE user_item_t SET protect_flg="+protectFlg+" WHERE item_id="+targetId+";";
		db.execSQL(sqlupdate);
	}

	/**
	 * type false only asks for confirmation. true throws away one item and shows the count before
	 * and after.
	 */
	private void menuItemTrashExe(int targetId, boolean type) {  // type:true 実行
		logD("MenuScene_menuItemTrashExe:"+targetId);
		menuBottomStop();
		attachChild(informationBox);
		informationBoxFlg = true;
		//アイテム取り出し
		String itemName = getItemName(targetId);
		int itemNum = getItemNum(targetId);
		String trashDescription = "";
		if(type) {
			itemSend(targetId,-1);
			
			//アイテム数再取得
			int itemNumTmp = getItemNum(targetId);
			trashDescription = "「"+itemName+"」を捨てました。"+
					"\n（"+itemNum+"→"+itemNumTmp+"）";
			itemNum = itemNumTmp;
		} else {
			trashDescription = "「"+itemName+"」（"+itemNum+"個）"+
			"\n上記のアイテムを１つ捨てます。"+
			"\n\nよろしいですか？";
		}
		
		infoText1 = new Text(50,100,fontWhite, trashDescription, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;
		
		if(type) {
			// With none left, "again" gets the inert tag and close gets the bare 10000000 instead
			// of an id-bearing tag.
			if(itemNum <= 0) {
				buttonOkOpen("button/item/trashAgainNg.png","button/item/trashAgainNg.png",0,650,NG_TAG);
				buttonNgOpen("button/close.png","button/closeP.png",0,750,10000000);
			} else {
				buttonOkOpen("button/item/trashAgain.png","button/item/trashAgainP.png",0,650,10000000+targetId);
				buttonNgOpen("button/close.png","button/closeP.png",0,750,20000000+targetId);
			}
			
		} else {
			buttonOkOpen("button/informationYes.png","button/informationYesP.png",0,650,10000000+targetId);
			buttonNgOpen("button/informationNg.png","button/informationNgP.png",0,750,20000000+targetId);
		}
		
		menuItemTrashConfirmFlg = true;
	}
	
	private void menuItemTrashConfirmClose() {
		menuBottomStart();
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		menuItemTrashConfirmFlg = false;
	}

	private void menuItemExe(){
		logD("MenuScene_menuItemExe："+targetId);
		
		//暗転してから確認画面を表示
		if(targetId == 11 || targetId == 12) {
			targetTicketId = targetId;
			cartain = new Rectangle(0, 0, 540, 960, getBaseActivity().getVertexBufferObjectManager());
			cartain.setColor(1, 1, 1);
			cartain.setAlpha(0);
			attachChild(cartain);
			cartain.registerEntityModifier(new FadeInModifier(1.0f));
			scoutHandler1 = new TimerHandler(1.0f, new ITimerCallback() {
                public void onTimePassed(final TimerHandler pTimerHandler) {
                	cartain.detachSelf();
                	scoutImg = 1;
                	menuNewMemberSelectConfirmOpen(0,true);
                }
			});
			this.registerUpdateHandler(scoutHandler1);
		}
		//ユニット選択画面を表示
		else if(targetId == 21 || targetId == 22) {
			targetTicketId = targetId;
			listPageScout = 1;
			listPageScoutMode = 0;
			menuNewMemberSelectOpen();
		}
		else {
			// "empty" marks that nothing is to be written. The item is used up below only when a
			// branch replaced it, so a full-AP refusal and id 2 leave the count as it is.
			String sql = "empty";
			String gameMessage = "";
			attachChild(informationBox);
			informationBoxFlg = true;
			
			String sqlSelect = "SELECT u.item_id, u.num, m.name, m.value FROM user_item_t u " +
							"LEFT OUTER JOIN item_m m ON u.item_id=m.item_id " +
							"WHERE u.item_id="+targetId;
			logD(sqlSelect);
			Cursor cursor = null;
			
			int itemNum = 0;
			int itemValue = 0;
			String itemName = "";
			boolean levelup = false;
			try {
				cursor = db.rawQuery(sqlSelect, null);
				// Selects by item_id, so at most one row is expected. If the row is missing,
				// count, value and name stay 0 and "".
				while (cursor.moveToNext()) {
					itemNum = cursor.getInt(1);
					itemName = cursor.getString(2);
					itemValue = cursor.getInt(3);
				}
			} finally {
				if (cursor != null) cursor.close();
			}
			
			int id = targetId;
			
			if(id == 1) {
				// Refuses only when AP is already at or above the maximum. Otherwise the full
				// itemValue is added with no clamp.
				if(userMaxAp <= userAp) {
					gameMessage = "既に霊力は最大です。";
					buttonCanceledSound.play();
				} else {
					itemUseSound.play();
					userAp += itemValue;
					sql = "UPDATE user_t SET user_ap="+userAp;
					userApVarReflesh();
					gameMessage = itemName+"を使用しました。\n霊力が少し回復しました。"+
							"\n\n"+itemName+"："+itemNum+"→"+(itemNum-1);
				}
			}
			else if(id == 2) {
				//未登録のクエストを最大20件追加
				String sql2 = "SELECT q.quest_id, u.quest_id FROM quest_m q " +
						"LEFT OUTER JOIN user_quest_t u ON q.quest_id=u.quest_id " +
						"WHERE (q.need_ap=20 OR q.need_ap=40) ORDER BY q.quest_id ASC";
				
				Cursor cursor2 = null;
				try {
					cursor2 = db.rawQuery(sql2, null);
					int i = 0;
					while (cursor2.moveToNext()) {
						if(cursor2.getString(1) == null) {
							gameMessage += "ID："+cursor2.getInt(0)+"\n";
							String sql3 = "INSERT INTO user_quest_t (quest_id, diff) VALUES ("+
									cursor2.getInt(0)+", 4"+
									")";
							db.execSQL(sql3);
							if(20 <= ++i) break;
						}
					}
				} finally {
					if (cursor2 != null) cursor2.close();
				}
			}
			else if(id == 101) {
				Cursor cursorUnit = null;
				try {
					String sqlSelectUnit = "SELECT u.name, u.lv, u.exp, u.max_lv FROM user_unit_t u " +
							"WHERE u.user_unit_id="+targetUserUnitId;
					cursorUnit = db.rawQuery(sqlSelectUnit, null);
					if (cursorUnit.moveToFirst()) {
						itemUseSound.play();
						int lv = cursorUnit.getInt(1);
						int exp = cursorUnit.getInt(2)+itemValue;
						int maxLv = cursorUnit.getInt(3);
						int needExp = 0;
						String gameMessageTmp = "";
						//Level up!
						for(int i=0; i<100; i++) {
							// Exp needed for the next level is lv³ × 8; lv 5 needs 1,000. Example:
							// lv 5 with 900 exp plus a 500 item gives 1,400, so lv becomes 6,
							// whose 1,728 is not reached; 328 remains to the next level. The loop
							// runs at most 100 times.
							needExp = Math.round(lv*lv*lv*8);
							// At maxLv, exp is pinned to maxLv³ × 8 and needExp to the same value,
							// so the remaining exp shown is 0.
							if(maxLv <= lv) {
								lv = maxLv;
								exp = Math.round(maxLv*maxLv*maxLv*8);
								needExp = exp;
								break;
							} else
							if(needExp - exp > 0) break;
							lv++;
							// Set on every step but always to the same text, so several levels
							// gained still print one line.
							gameMessageTmp = cursorUnit.getString(0)+"はレベルが上がりました。\n";
							levelup = true;
						}
						gameMessage = cursorUnit.getString(0)+"に\n"+itemName+"を使用しました。\n経験値が"+String.format("%,d",itemValue)+"増加しました。\n"+gameMessageTmp+
								"\n※次のレベルまで："+String.format("%,d",(needExp - exp))+
								"\n\n"+itemName+"："+itemNum+"→"+(itemNum-1);
						sql = "UPDATE user_unit_t SET lv="+lv+", exp="+exp+" WHERE user_unit_id="+targetUserUnitId;
					}
				} finally {
					if (cursorUnit != null) cursorUnit.close();
				}
			}
			
			if(!sql.equals("empty")) {
				// The decrement and the branch's own UPDATE are committed together or not at all.
				db.beginTransaction();
				try {
					itemNum--;
					// Floors the count at 0 if a row showed none.
					if(itemNum < 0) itemNum = 0;
					String sqlupdate = "UPDATE user_item_t SET num="+itemNum+" WHERE item_id="+targetId+";";
					db.execSQL(sqlupdate);
					db.execSQL(sql);
					db.setTransactionSuccessful();
				} catch(SQLException e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
					
			}
			
			//パラメータ再計算
			
			if(levelup) {
				statusCalculate(targetUserUnitId);
			}
			
			infoText1 = new Text(50,50,fontWhite, gameMessage, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			attachChild(infoText1);
			infoText1Flg = true;
			
			// Use-again is offered only while the stored count, already reduced above, is still
			// positive.
			if(itemNum > 0) {
				buttonOkOpen("button/useAgain.png","button/useAgainP.png",0,650,10000000+targetId);
			} else {
				buttonOkOpen("button/useAgainNg.png","button/useAgainNg.png",0,650,NG_TAG);
			}
			
			buttonNgOpen("button/stop.png","button/stopP.png",0,750,10000000);
			// Clear placeholders fill the Etc1 and Etc3 slots that the detail-close path detaches.
			buttonEtc1Open("button/clear.png","button/clear.png",0,0,NG_TAG);
			buttonEtc3Open("button/clear.png","button/clear.png",0,0,NG_TAG);
			
			menuBottomStop();
			menuItemDetailOpenFlg = true;
		}
		
	}

	private void menuAllApHeal() {
		int num = getItemNum(HEAL_ITEM_ID);
		int numBefore = num;
		// Each heal item adds 100 and the limit is checked before adding, so AP can end up to 99
		// over 5000. Example: 4,750 uses 3 items and ends at 5,050; with no items nothing changes.
		while (userAp < 5000) {
			if(num > 0) {
				num--;
				userAp +=100;
			}
			else break;
		}
		// The item count and AP are written together. On SQLException neither is committed, the
		// error is only printed, and the message below still shows.
		db.beginTransaction();
		try {
			String sqlupdate = "UPDATE user_item_t SET num="+num+" WHERE item_id="+HEAL_ITEM_ID+";";
			db.execSQL(sqlupdate);
			
			String sql = "UPDATE user_t SET user_ap="+userAp;
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch(SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		userApVarReflesh();
		
		confirmBoxOpen("\n\n霊力を全回復しました。\n\n霊酒："+numBefore+"→"+num,3000,0,false);
		confirmBoxOpenFlg = true;
	}


    // ===========================================================
    // パーティー 一覧画面オープン
    // ===========================================================

    private void menuPartyListOpen(boolean top, int partyMode, int iconMode) {

        menuMode = MENU_MODE_PARTY_LIST;

        // パーティーモード３：対象パーティーの編成を指定パーティーへコピー
        if (partyMode == 3) {
            // DBのtransactionを開始
            db.beginTransaction();
            try {
                // Copy mode. Each row of party targetId overwrites the row with the same sort_no
                // in party iconMode. This is an UPDATE, so a sort_no that has no row in the
                // destination is skipped rather than created.
                String sql = "SELECT p.sort_no, p.user_unit_id, p.equip_1, p.equip_2, p.equip_3 FROM user_party_t p WHERE p.party_no="+targetId;
                logD(sql);
                net.sqlcipher.Cursor c = null;
                try {
                    c = db.rawQuery(sql, null);
                    while (c.moveToNext()) {
                        db.execSQL("UPDATE user_party_t SET user_unit_id="+c.getInt(1)+", equip_1="+c.getInt(2)+", equip_2="+c.getInt(3)+", equip_3="+c.getInt(4)+" WHERE party_no="+iconMode+" AND sort_no="+c.getInt(0));
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // Only reached when every UPDATE ran. If a SQLException is thrown, endTransaction
                // runs without this mark, and the destination party is rolled back whole rather
                // than left half copied.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            // After copying, the source is forgotten and the list redraws as plain selection (mode
            // 0). So the headline, tags and cursor below follow mode 0.
            targetId=0;
            partyMode=0;
        }

        if (partyMode == 0) {
            headlineBoxOpen("パーティー選択", true);
        } else if (partyMode == 1) {
            headlineBoxOpen("コピー元パーティーを選択", true);
        } else if (partyMode == 2) {
            headlineBoxOpen("コピー先パーティーを選択", true);
        }

        String sql = "SELECT p.party_no, u.unit_id FROM user_party_t p "
                + "LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
                + "WHERE p.party_no<>0 AND p.sort_no=1 ORDER BY p.party_no ASC";

        logD(sql);
        // Grid layout: x starts at 30 and steps by 80, wrapping once it reaches 460. That gives
        // six icons per row at x = 30, 110, 190, 270, 350, 430. Each new row is 80 lower, starting
        // from y = 136.
        int i=0, j=30, k=136;
        net.sqlcipher.Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                int tmpp = c.getInt(0);
                String tmpUnitIcon = "kodama_s/"+c.getInt(1)+".png";

                // 影
                shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(i).setPosition(j-4, k+46);
                attachChild(shadowList.get(i));


                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite(tmpUnitIcon, tmpUnitIcon));
                buttonList.get(i).setPosition(j, k);
                if (partyMode == 0) {
                    // The tag's ten-millions digit carries the list mode, and the low digits carry
                    // party_no. For example, mode 1 with party 12 gives 20000012. Mode 3 never
                    // reaches here, because it was turned into mode 0 above.
                    buttonList.get(i).setTag(10000000+tmpp);
                } else if (partyMode == 1) {
                    buttonList.get(i).setTag(20000000+tmpp);
                } else {
                    buttonList.get(i).setTag(30000000+tmpp);
                }
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                // While choosing the copy destination, the source party's icon blinks: 0.5 s fade
                // out, then 0.5 s fade in, looping.
                if ((partyMode == 2) && (tmpp == targetId)) {
                    buttonList.get(i).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new FadeOutModifier(0.5f), new FadeInModifier(0.5f))));
                }

                j+=80;
                if (j >= 460) {
                    k+=80;
                    j=30;
                }
                i++;
            }
        } finally {
            // カーソルを閉じる
            if (c != null) {
                c.close();
            }
        }
        // The close method detaches exactly this many entries, so it must match the number of
        // icons added here.
        buttonNum=i;

        // 選択アイコン
        unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("common/selectCursor.png");
        if (partyMode == 0) {
            // The cursor position comes from partyNo, with the tens digit as the 1-based row and
            // the ones digit as the 1-based column. For example, partyNo 23 gives x = 30+(3-1)*80
            // = 190 and y = (2-1)*80+136 = 216.
            unitDetailIcon.setPosition(30+(partyNo%10-1)*80, (((partyNo-partyNo%10)/10)-1)*80+136);
            unitDetailIcon.setAlpha(1.0f);
        } else {
            // In the copy modes the cursor is hidden but still attached, so the close method can
            // always detach it.
            unitDetailIcon.setPosition(0, 0);
            unitDetailIcon.setAlpha(0.0f);
        }
        attachChild(unitDetailIcon);
        unitDetailIconFlg = true;

        if (partyMode == 0) {
            // Tag 1000 starts copy mode. Tag 1001 cancels back out of it.
            buttonEtc1Open("button/party/copy.png", "button/party/copyP.png", 170, 660, 1000);
        } else {
            buttonEtc1Open("button/stop.png", "button/stopP.png", 170, 660, 1001);
        }
        menuBottomStart();

    }


    // ===========================================================
    // パーティー一覧画面終了
    // ===========================================================

    private void menuPartyListClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // カーソル破棄
        unitDetailIcon.detachSelf();

        // パーティーボタン
        int i=0;
        for (; i < buttonNum; i++) {
            shadowList.get(i).detachSelf();
            // Alpha is reset before detaching because the blink loop can leave an icon partly
            // faded.
            buttonList.get(i).setAlpha(1.0f);
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
        }

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

    }

    private void menuPartyOpen(boolean top) {

        menuMode = MENU_MODE_PARTY;

        // パーティー名取得
        String partyStr="";
        // Shown as row-column from partyNo. For example, 23 gives "2-3".
        String partyCount=(partyNo-partyNo%10)/10+"-"+partyNo%10;
        String nameSql = "SELECT p.name FROM user_party_name_t p WHERE p.party_no = "+partyNo;
        logD(nameSql);
        net.sqlcipher.Cursor c = null;
        try {
            c = db.rawQuery(nameSql, null);

            if (c.moveToFirst()) {
                partyStr=c.getString(0);
            }
        } finally {
            // カーソルを閉じる
            if (c != null) {
                c.close();
            }
        }

        headlineBoxOpen("["+partyCount+"] "+partyStr, top);

        // パーティ情報
        String order1 = "ORDER BY p.sort_no ASC";
        String sl ="SELECT u.user_unit_id, u.unit_id, u.name, u.max_lv, u.lv, u.hp, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, p.equip_1, p.equip_2, p.equip_3, u.etc_2 FROM user_party_t p "
                +  "LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
                +  "LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id "
                +  "WHERE p.party_no = "+partyNo+" "+order1;

        logD(sl);
        net.sqlcipher.Cursor c1 = null;
        // Slot layout: y starts at 130 and steps by 130. After the fourth slot (i==3), the column
        // moves to x = 270 and y restarts. That makes two columns of four.
        int i=0, equipCount=0, jx = 0, ky = 130;
        try {
            c1 = db.rawQuery(sl, null);
            while (c1.moveToNext()) {
                int unitId = c1.getInt(1);
                String unitName = c1.getString(2);
                String tmpUnitIcon = "kodama_s/"+unitId+".png";
                int status = c1.getInt(15);


                // キャラベースアイコン
                iconList.add(i, getBaseActivity().getResourceUtil().getSprite("button/party/buttonUnit.png"));
                iconList.get(i).setPosition(jx, ky);
                attachChild(iconList.get(i));

                // 影
                shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(i).setPosition(jx+20, ky+82);
                attachChild(shadowList.get(i));

                // タッチエリア
                int tmp;
                // Slots can be edited only while userQuestStatus <= 1, and the tag is then the
                // 1-based slot number plus 10000000. Otherwise the slot gets 99999997, the tag
                // used throughout for disabled buttons.
                if (userQuestStatus <= 1) {
                    tmp = 10000000+i+1;
                } else {
                    tmp = NG_TAG;
                }

                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite(tmpUnitIcon, tmpUnitIcon));
                buttonList.get(i).setPosition(jx+24, ky+36);
                buttonList.get(i).setTag(tmp);
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                attrList1.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s"+c1.getInt(10)+".png"));
                attrList2.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s"+c1.getInt(11)+".png"));
                attrList1.get(i).setPosition(jx+17, ky+12);
                attrList2.get(i).setPosition(jx+41, ky+12);
                attachChild(attrList1.get(i));
                attachChild(attrList2.get(i));

                // 出撃状況
                if (status == 1) {
                    statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/faint.png"));
                } else if (status == 2) {
                    statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/out.png"));
                } else {
                    statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
                }
                statusList.get(i).setPosition(jx+36, ky+33);
                attachChild(statusList.get(i));

                // ステータス表示
                tmpStr.setLength(0);

                // listPageParty picks what sits beside each slot: 1 shows equipment buttons, 2
                // shows level, HP and VP, and 3 shows attack, defense and speed. An empty slot
                // (unitId 0) leaves the text empty.
                if (listPageParty == 2) {
                    if (unitId != 0) {
                        tmpStr.append("■");
                        tmpStr.append(unitName);
                        tmpStr.append("\n");
                        tmpStr.append("Lv.");
                        tmpStr.append(c1.getInt(4));
                        tmpStr.append("／");
                        tmpStr.append(c1.getInt(3));
                        tmpStr.append("\n");
                        tmpStr.append("ＨＰ:");
                        tmpStr.append(c1.getInt(5));
                        tmpStr.append("\n");
                        tmpStr.append("ＶＰ:");
                        tmpStr.append(c1.getInt(6));
                    }
                } else if (listPageParty == 3) {
                    if (unitId != 0) {

                        // 基本ステ文字列を作成
                        tmpStr.append("■");
                        tmpStr.append(unitName);
                        tmpStr.append("\n");
                        tmpStr.append("攻:");
                        tmpStr.append(c1.getInt(7));
                        tmpStr.append("\n");
                        tmpStr.append("防:");
                        tmpStr.append(c1.getInt(8));
                        tmpStr.append("\n");
                        tmpStr.append("速:");
                        tmpStr.append(c1.getInt(9));
                    }
                } else if (listPageParty == 1) {
                    // 装備画像の表示
                    for (int j=0; j < 3; j++) {
                        // Columns 12 to 14 are equip_1 to equip_3. Id 0 means an empty equipment
                        // slot and uses its own image.
                        int equipId = c1.getInt(12+j);
                        if (equipId == 0) {
                            equipButtonList.add(equipCount, getBaseActivity().getResourceUtil().getButtonSprite("item/0b.png", "item/0b.png"));
                        } else {
                            equipButtonList.add(equipCount, getBaseActivity().getResourceUtil().getButtonSprite("item/"+equipId+".png", "item/"+equipId+".png"));
                        }
                        equipButtonList.get(equipCount).setPosition(jx+114+50*j, ky+78);
                        equipButtonList.get(equipCount).setScale(2.0f);
                        // ボタン
                        if ((unitId != 0) && (userQuestStatus <= 1)) {
                            // The tag encodes slot and equipment position. For example, slot 2,
                            // equipment 3 gives 20000023.
                            equipButtonList.get(equipCount).setTag(20000000+(i+1)*10+(j+1));
                        } else {
                            equipButtonList.get(equipCount).setTag(NG_TAG);
                        }
                        equipButtonList.get(equipCount).setOnClickListener(this);
                        attachChild(equipButtonList.get(equipCount));
                        registerTouchArea(equipButtonList.get(equipCount));
                        equipCount++;
                    }

                    equipButtonList.add(equipCount, getBaseActivity().getResourceUtil().getButtonSprite("common/status.png", "common/status.png"));
                    equipButtonList.get(equipCount).setPosition(jx+110-8, ky+10);
                    if (unitId == 0) {
                        equipButtonList.get(equipCount).setTag(NG_TAG);
                    } else {
                        // The status button tag carries user_unit_id (column 0) rather than the
                        // slot number.
                        equipButtonList.get(equipCount).setTag(30000000+c1.getInt(0));
                    }
                    equipButtonList.get(equipCount).setOnClickListener(this);
                    attachChild(equipButtonList.get(equipCount));
                    registerTouchArea(equipButtonList.get(equipCount));
                    equipCount++;
                }

                // One Text is created for every slot, even an empty one. This lets the close
                // method detach statusText[i] for every i < buttonNum.
                statusText[i] = new Text(jx+110, ky+18, fontBlack, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(statusText[i]);

                // 下段のY軸定義
                ky+=130;
                if (i==3) {
                    jx=270;
                    ky=130;
                }
                // キャラ総数をカウント（＝配列番号）
                i++;
            }
        } finally {
            // カーソルを閉じる
            if (c1 != null) {
                c1.close();
            }
        }
        buttonNum=i;
        // buttonNum2 is 0 unless page 1 was shown, so the close loop over equipment buttons then
        // does nothing.
        buttonNum2=equipCount;

        // ボタン
        buttonEtc1Open("button/party/name.png", "button/party/name.png", 310, 60, 1002);
        buttonEtc2Open("button/sort/change.png", "button/sort/changeP.png", 380, 68, BUTTON_CHANGE);

        // When editing is locked, the same four buttons are shown with "Ng" images and the
        // disabled tag. This keeps buttonEtc3 to buttonEtc6 always attached, so the close method
        // can detach them unconditionally.
        if (userQuestStatus <= 1) {
            buttonEtc3Open("button/party/list.png", "button/party/listP.png", 100, 674, 1001);
            buttonEtc4Open("button/party/remove.png", "button/party/removeP.png", 280, 674, 1000);
            buttonEtc5Open("button/arrow/arrowL.png", "button/arrow/arrowLP.png", 8, 678, BUTTON_LEFT);
            buttonEtc6Open("button/arrow/arrowR.png", "button/arrow/arrowRP.png", 468, 678, BUTTON_RIGHT);
        } else {
            buttonEtc3Open("button/party/listNg.png", "button/party/listNg.png", 100, 674, NG_TAG);
            buttonEtc4Open("button/party/removeNg.png", "button/party/removeNg.png", 280, 674, NG_TAG);
            buttonEtc5Open("button/arrow/arrowLNg.png", "button/arrow/arrowLNg.png", 8, 678, NG_TAG);
            buttonEtc6Open("button/arrow/arrowRNg.png", "button/arrow/arrowRNg.png", 468, 678, NG_TAG);
        }
        menuBottomStart();

    }

    // ===========================================================
    // パーティー編成画面終了
    // ===========================================================

    private void menuPartyClose() {

        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // キャラステータス
        int i=0;
        // Must mirror the open method exactly. It relies on buttonNum and buttonNum2 from the most
        // recent open.
        for (; i < buttonNum; i++) {
            iconList.get(i).detachSelf();
            shadowList.get(i).detachSelf();
            attrList1.get(i).detachSelf();
            attrList2.get(i).detachSelf();
            statusList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            statusText[i].detachSelf();
        }

        i=0;
        for (; i < buttonNum2; i++) {
            equipButtonList.get(i).detachSelf();
            unregisterTouchArea(equipButtonList.get(i));
        }

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);
        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);
        buttonEtc4.detachSelf();
        unregisterTouchArea(buttonEtc4);

        buttonEtc5.detachSelf();
        unregisterTouchArea(buttonEtc5);
        buttonEtc6.detachSelf();
        unregisterTouchArea(buttonEtc6);
    }


    //========================================================================
    // パーティー編成解除　確認
    //========================================================================
    private void menuPartyRemoveConfirmOpen() {

        // パーティー名取得
        String partyStr="";
        String partyCount=(partyNo-partyNo%10)/10+"-"+partyNo%10;
        String nameSql = "SELECT p.name FROM user_party_name_t p WHERE p.party_no = "+partyNo;
        logD(nameSql);
        net.sqlcipher.Cursor c = null;
        try {
            c = db.rawQuery(nameSql, null);

            if (c.moveToFirst()) {
                partyStr=c.getString(0);
            }
        } finally {
            // カーソルを閉じる
            if (c != null) {
                c.close();
            }
        }

        // 確認ダイアログ表示
        confirmBoxOpen("\n["+partyCount+"] "+partyStr+"の\n編成を解除します。\n\nよろしいですか？", 2001, 2002, true);

        // 確認中フラグ設定
        menuPartyRemoveConfirmOpenFlg = true;
    }


    //========================================================================
    // パーティー編成解除　実行
    //========================================================================

    private void menuPartyRemoveExe(){
        // ここでパーティー解体
        String sqlu = "UPDATE user_party_t SET user_unit_id=0, equip_1=0, equip_2=0, equip_3=0 WHERE party_no="+partyNo;
        db.execSQL(sqlu);
    }

    private void menuPartyChangeOpen() { //パーティ変更処理

        logD("MenuScene_menuPartyChangeOpen");

        menuMode = MENU_MODE_PARTY_CHANGE;
        listPageReplaceMax = 1;

        String sql = "SELECT count(u.user_unit_id) FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
        if (unitRefineList == 2) {
            sql = "SELECT count(u.user_unit_id) FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999" + " AND u.etc_1<>0";
        }
        if (attrRefineParty != 99) { sql = sql + " AND (m.attr1=? OR m.attr2=?)"; }
        logD(sql);
        Cursor cr = null;
        try {
            cr = db.rawQuery(sql, attrRefineArgs(attrRefineParty));
            if (cr.moveToFirst()) {
                // Pages are the unit count divided by 30, rounded up, so 61 units give 3 pages.
                // The count takes the same favourite and attribute filters as the list below.
                listPageReplaceMax = (int)Math.ceil((float) cr.getInt(0) / 30);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        // Raise the page to 1 first, then lower it to the maximum, so the maximum wins when both
        // apply. When the count returns 0, both end at 0.
        if (listPageReplace <= 0) { listPageReplace = 1; }
        if (listPageReplaceMax < listPageReplace) { listPageReplace = listPageReplaceMax; }
        headlineBoxOpen("編成入替（" + listPageReplace + "／" + listPageReplaceMax + "）", false);

        int partyUnitArr[] = new int[8];
        String sql2 = "SELECT p.user_unit_id, p.sort_no, u.unit_id FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id WHERE p.party_no=" + partyNo;
        try {
            cr = db.rawQuery(sql2, null);
            int i=0;
            while (cr.moveToNext()) {
                partyUnitArr[i] = cr.getInt(0);
                i = i + 1;
                // Only the first 8 party rows are kept. Unfilled entries stay 0 and take part in
                // the membership checks below.
                if (8 <= i) {
                    break;
                }
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        String sql3 = "SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1, u.etc_2 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
        if (unitRefineList == 2) {
            sql3 = "SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1, u.etc_2 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999" + " AND u.etc_1<>0";
        }
        // 99 means no attribute filter. Otherwise a unit matches when either of its two attributes
        // equals the filter.
        if (attrRefineParty != 99) { sql3 = sql3 + " AND (m.attr1=" + attrRefineParty + " OR m.attr2=" + attrRefineParty + ")"; }
        // The page offset must use the same 30 as the divisor when counting pages. Page 2 gives
        // "LIMIT 30, 30", which is rows 31 to 60.
        sql3 = sql3 + " ORDER BY " + sortGetString() + " LIMIT " + (listPageReplace - 1) * 30 + ", 30";
        logD(sql3);

        int j=0;//ボタン用
        try {
            //呼び出すステータス表示（本文）
            cr = db.rawQuery(sql3, null);
            int d=0;//データ取得（user_unit_id）
            int u=0;//データ取得（unit_id）
            int l=0;//データ取得（lv）
            int h=0;//データ取得（etc_1：お気に入り）
            int m=0;//データ取得（etc_2：状態）
            int y=136;//レイアウトY座標
            int x=30;//レイアウトX座標

            String statusString="";

            while(cr.moveToNext()) {

                //ボタンの画像表示位置の調整
                d = cr.getInt(0);
                u = cr.getInt(1);
                l = cr.getInt(2);
                h = cr.getInt(11);
                m = cr.getInt(12);
                // add(j, ...) inserts at j and shifts any entries already there. A j beyond the
                // list size throws.
                shadowList.add(j, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(j).setPosition(x-4,y+46);
                attachChild(shadowList.get(j));
                String imgJ = "kodama_s/" + u + ".png";
                buttonList.add(j,getBaseActivity().getResourceUtil().getButtonSprite(imgJ, imgJ));
                buttonList.get(j).setPosition(x,y);//座標設定
                // A nonzero etc_2 state dims the button and gives it tag 99999997. Every other
                // unit gets 10000000 plus its user_unit_id, whether or not it is in the party.
                if (m != 0) {
                    buttonList.get(j).setTag(NG_TAG);
                    buttonList.get(j).setAlpha(0.2f);
                } else if (d == partyUnitArr[0] || d == partyUnitArr[1] || d == partyUnitArr[2] || d == partyUnitArr[3] || d == partyUnitArr[4] || d == partyUnitArr[5] || d == partyUnitArr[6] || d == partyUnitArr[7]) {
                    buttonList.get(j).setTag(10000000 + d);
                    buttonList.get(j).setAlpha(1.0f);
                } else {
                    buttonList.get(j).setTag(10000000 + d);
                    buttonList.get(j).setAlpha(1.0f);
                }//alpha設定
                buttonList.get(j).setOnClickListener(this);
                attachChild(buttonList.get(j));
                registerTouchArea(buttonList.get(j));//タッチエリア認識

                attrList1.add(j, getBaseActivity().getResourceUtil().getSprite("attr/s" + cr.getInt(9) + ".png"));
                attrList2.add(j, getBaseActivity().getResourceUtil().getSprite("attr/s" + cr.getInt(10) + ".png"));
                attrList1.get(j).setPosition(x - 1, y - 7);
                attrList2.get(j).setPosition(x - 1, y + 17);
                attachChild(attrList1.get(j));
                attachChild(attrList2.get(j));

                favoriteList.add(j, getBaseActivity().getResourceUtil().getSprite("common/favorite" + h + ".png"));
                favoriteList.get(j).setPosition(x + 44, y - 3);
                attachChild(favoriteList.get(j));

                if (m == 1) {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/faint.png"));
                } else if (m == 2) {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/out.png"));
                } else if (d == partyUnitArr[0] || d == partyUnitArr[1] || d == partyUnitArr[2] || d == partyUnitArr[3] || d == partyUnitArr[4] || d == partyUnitArr[5] || d == partyUnitArr[6] || d == partyUnitArr[7]) {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/organize.png"));
                } else {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
                }
                statusList.get(j).setPosition(x + 18, y);
                attachChild(statusList.get(j));

                if (u == 0) {
                    statusString = "";
                } else {
                    // The number under each icon follows the sort mode. 3 or less shows lv, 4
                    // max_lv, 5 hp, 6 atk, 7 def, and 8 spd.
                    if (sortUnitList <= 3) {
                        statusString = String.valueOf(l);
                    } else if (sortUnitList == 4) {
                        statusString = String.valueOf(cr.getInt(4));
                    } else if (sortUnitList == 5) {
                        statusString = String.valueOf(cr.getInt(3));
                    } else if (sortUnitList == 6) {
                        statusString = String.valueOf(cr.getInt(6));
                    } else if (sortUnitList == 7) {
                        statusString = String.valueOf(cr.getInt(7));
                    } else if (sortUnitList == 8) {
                        statusString = String.valueOf(cr.getInt(8));
                    }
                }
                // statusText needs at least 30 slots, the most one page can return.
                statusText[j] = new Text(x, 0, bitmapFontS, statusString, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                // Centres the number in the 64px icon width. A 20px-wide text at x 30 lands at 52.
                statusText[j].setPosition(statusText[j].getX() + (64 - statusText[j].getWidth()) / 2, y + 108 - 64);
                attachChild(statusText[j]);
                //X座標をずらす、Xが460以上になったらYを80ずらす
                x = x + 80;
                if (460 <= x) {
                    y = y + 80;
                    x = 30;
                }
                j = j + 1;
            }
        }finally {
            if(cr != null) {
                cr.close();
            }

        }//カーソルクローズ処理
        // Close detaches exactly buttonNum entries from each list, so this must equal the number
        // of rows created.
        buttonNum = j;

        menuBottomStart();

        //一覧種類ボタン
        buttonEtc1Open("button/sort/sort" + sortUnitList + ".png", "button/sort/sort" + sortUnitList + "P.png", 430, 68, BUTTON_SORT);
        //戻るボタン
        buttonNgOpen("button/back.png", "button/backP.png", 100, 551, 31);
        //全解除ボタン
        buttonOkOpen("button/off.png", "button/offP.png", 290, 551, 10000000);
        //ステータスボタン
        buttonEtc3Open("button/unit/statusList.png", "button/unit/statusListP.png", 170, 678, 1001);
        //絞込みボタン
        if (unitRefineList == 1) {
            buttonEtc2Open("button/sort/refineAll.png", "button/sort/refineAllP.png", 300, 68, 1000);
        } else if (unitRefineList == 2) {
            buttonEtc2Open("button/sort/refineFavorite.png", "button/sort/refineFavoriteP.png", 300, 68, 1000);
        }
        //属性絞込みボタン
        buttonEtc4Open("attr/" + attrRefineParty + ".png","attr/" + attrRefineParty + ".png", 240, 68, BUTTON_ATTR_REFINE);

        //ステータスページ送りボタン
        arrowOpen(BUTTON_LEFT, 544,false);
        arrowOpen(BUTTON_RIGHT, 544,true);

    }

    /**
     * Must mirror menuPartyChangeOpen. It detaches buttonNum list entries plus the eight buttons
     * the open created.
     */
    private void menuPartyChangeClose() { //パーティ変更画面の廃止
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        for(int i=0; i < buttonNum; i++) {
            shadowList.get(i).detachSelf();
            attrList1.get(i).detachSelf();
            attrList2.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            statusList.get(i).detachSelf();
            statusText[i].detachSelf();
            favoriteList.get(i).detachSelf();
        }

        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
        buttonNg.detachSelf();
        unregisterTouchArea(buttonNg);
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);
        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);
        buttonEtc4.detachSelf();
        unregisterTouchArea(buttonEtc4);
    }

    private void partyChangeExe(int setUnitId) { //パーティ編成実行
        logD("MenuScene_partyChangeExe_" + setUnitId);
        // Despite its name, setSort receives the user_unit_id now in the chosen slot. It stays 0
        // when the slot has no row, so a swap then writes 0 into the other slot.
        String sql = "SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no=" + partyNo + " AND p.sort_no=" + partySortNo;
        logD(sql);
        Cursor cr = null;
        int setSort = 0;
        try {
            cr = db.rawQuery(sql, null);
            if (cr.moveToFirst()) {
                setSort = cr.getInt(0);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        String sqla;
        String sqlb;
        db.beginTransaction();
        try {
            // Run this swap before the slot update below. It matches by user_unit_id, so running
            // it after would also hit the slot just given the selected unit.
            if (setUnitId != 0) {
                //選択ユニットが編成内にいる場合、その枠には現在の枠のユニットを入れる
                sqla = "UPDATE user_party_t SET user_unit_id=" + setSort + " WHERE party_no=" + partyNo + " AND user_unit_id=" + setUnitId;
                db.execSQL(sqla);
            }

            // Unit id 0 empties the slot and clears its three equip columns. A swap moves only
            // user_unit_id, never equipment.
            if (setUnitId == 0) {
                sqlb = "UPDATE user_party_t SET user_unit_id=" + setUnitId + ", equip_1=0, equip_2=0, equip_3=0 WHERE party_no=" + partyNo + " AND sort_no=" + partySortNo;
            } else {
                sqlb = "UPDATE user_party_t SET user_unit_id=" + setUnitId +" WHERE party_no=" + partyNo + " AND sort_no=" + partySortNo;
            }

        // The swap and the slot update share one transaction. On SQLException both roll back, the
        // trace is printed, and the screen is still rebuilt below.
        db.execSQL(sqlb);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // The change screen is torn down before the party screen is rebuilt, so its entities do
        // not stay attached.
        menuPartyChangeClose();
        menuPartyOpen(false);

        // Demo step 20 advances to 21 only here. This update runs outside the transaction above,
        // and with no WHERE it sets every user_t row.
        if (userDemoNo == 20) { //デモ進捗のチェックを外す前段階のデモ進捗
            userDemoNo = 21;
            sqlb = "UPDATE user_t SET user_demo_no= " + userDemoNo;
            db.execSQL(sqlb);
            confirmBoxOpen("\n\n\n" + "クエストをクリアすると\n" + "新しいクエストが開放され、\n" + "出会えるユニットも\n" + "どんどん増えていきます。\n\n\n" + "この調子でパーティーを充実させつつ、\n" + "まだ見ぬエリアや\n" + "まだ見ぬユニットを求めて\n" + "クエストを進めてみてください。", 87, 0, false);
        }
    }

    private void menuOptionOpen() { //オプション関連のボタン生成
        menuMode = MENU_MODE_OPTION;
        headlineBoxOpen("オプション", true);

        int y = 130; //y座標
        // The five tags, in order 104, 101, 102, 105, 106, pair with the five text rows created
        // below.
        for(int i = 0; i < 5; i++) { //ボタン生成
            buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
            if (i == 0) {
                buttonList.get(i).setTag(104);//タッチイベント1
            } else if (i == 1) {
                buttonList.get(i).setTag(101);//タッチイベント2
            } else if (i == 2) {
                buttonList.get(i).setTag(102);//タッチイベント3
            } else if (i == 3) {
                buttonList.get(i).setTag(105);//タッチイベント4
            } else if (i == 4) {
                buttonList.get(i).setTag(106);//タッチイベント5
            } else {
                buttonList.get(i).setTag(NG_TAG);
            }
            buttonList.get(i).setPosition(-500,y);//座標設定
            buttonList.get(i).setOnClickListener(this);
            attachChild(buttonList.get(i));
            registerTouchArea(buttonList.get(i));//タッチエリア認識
            // Buttons slide in over 0.4s from x -500 to 40. Rows are 64px apart starting at y 130.
            buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, y , y));//移動処理
            y = y + 64;
        }

        buttonListText[0] = new Text(-486, 140, fontBlack,"デイリーボーナス（前回：" + userLastLogin + "）", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[1] = new Text(-486, 204, fontBlack, "ゲーム設定", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[2] = new Text(-486, 268, fontBlack,"ヘルプ/更新履歴", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[3] = new Text(-486, 332, fontBlack,"入手済みコダマ一覧", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[4] = new Text(-486, 396, fontBlack, "GooglePlayへ移動（外部ページ）", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        // Each text sits 10px below and 14px right of its button: y 140 + i*64 against the
        // button's 130 + i*64. It slides on the same 0.4s timing.
        for(int i = 0; i < 5; i++) { //ButtonText生成
            attachChild(buttonListText[i]);
            buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486, 54, 140 + i * 64, 140 + i * 64));//移動処理
        }

        menuBottomStart();
    }

    /**
     * Assumes menuOptionOpen ran, since it detaches exactly 5 buttons and texts.
     */
    private void menuOptionClose() { //オプション廃止
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        for(int i=0; i < 5; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }
    }

    private void m10dlExe() { //DL特典関連処理

        menuBottomStop();
        String sql;
        String sqla = itemSendSql(21001, 20);
        String sqlb = itemSendSql(21002, 5);
        String sqlc = itemSendSql(21009, 10);
        String sqld = itemSendSql(12, 5);
        // All four grants and the review flag commit together or not at all. The message below is
        // shown either way.
        db.beginTransaction();
        try {
            db.execSQL(sqla);
            db.execSQL(sqlb);
            db.execSQL(sqlc);
            db.execSQL(sqld);
            // The field is set before its UPDATE runs, so it reads 4 even if that statement rolls
            // back.
            userReviewFlg = 4;
            sql = "UPDATE user_t SET user_review_flg=" + userReviewFlg;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        confirmBoxOpen("\n\n" + "お陰様で当アプリが\n" + "累計10万ダウンロードを達成しました。\n" + "これもひとえに皆様の応援のお陰です。\n" + "誠にありがとうございます。\n\n" + "上記に伴い、\n" + "ささやかではありますが\n" + "特典を用意させて頂きました。\n\n" + "▽特典アイテム\n" + "・プラチナチケット：５枚\n" + "・禁呪の書：２０個\n" + "・覚醒の書：５個\n" + "・初心の書：１０個\n\n" + "アイテムは直接送付されています。\n" + "お手数ですがご確認ください。\n\n" + "今後とも精進して参りますので、\n" + "何卒よろしくお願い致します。\n\n" + "2016年11月18日 開発チーム", 1000, 0, false);
        // The flag is set after opening the box, which stays open until it is handled elsewhere.
        confirmBoxOpenFlg = true;

    }

    private void m20dlExe(){
        // The bottom menu is stopped before the confirm box opens over it.
        menuBottomStop();

        String dlSql = itemSendSql(30009,2);
        String item1Sql = itemSendSql(20003,20);
        String item2Sql = itemSendSql(21009,200);
        String item3Sql = itemSendSql(1,200);

        // All four grants and the flag update commit as one unit. On SQLException everything rolls
        // back, the trace is printed, and the dialog below still opens.
        db.beginTransaction();
        try {
            db.execSQL(dlSql);
            db.execSQL(item1Sql);
            db.execSQL(item2Sql);
            db.execSQL(item3Sql);
            userReviewFlg = 5;
            // No WHERE clause, so every row of user_t gets the new flag.
            db.execSQL("UPDATE user_t SET user_review_flg="+userReviewFlg);
            db.setTransactionSuccessful();

        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

        confirmBoxOpen("\n\n" +
                "お陰様で当アプリが\n" +
                "累計20万ダウンロードを達成しました。\n" +
                "ユーザー様方への感謝と共に、\n" +
                "この場をお借りして\n" +
                "ご報告させて頂きます。\n\n" +
                "上記に伴い、\n" +
                "ささやかではありますが\n" +
                "特典を用意させて頂きました。\n\n" +
                "▽特典アイテム\n" +
                "・博麗の涙：２個\n" +
                "・ゴールドエッグ：２０個\n" +
                "・初心の書：２００個\n" +
                "・霊酒：２００個\n\n" +
                "アイテムは直接送付されています。\n" +
                "お手数ですがご確認ください。\n\n" +
                "今後とも精進して参りますので、\n" +
                "何卒よろしくお願い致します。\n\n" +
                "2017年3月31日 山田", 1000, 0, false);
        // Set after opening so the other handlers know the box is showing.
        confirmBoxOpenFlg = true;
    }

    private void anniversary1Exe(){
        menuBottomStop();

        String dlSql = itemSendSql(30009,3);
        String item1Sql = itemSendSql(21001,20);
        String item2Sql = itemSendSql(21002,2);
        String item3Sql = itemSendSql(1,200);

        // Same all-or-nothing commit as the other grant: four item rows and the flag together.
        db.beginTransaction();
        try {
            db.execSQL(dlSql);
            db.execSQL(item1Sql);
            db.execSQL(item2Sql);
            db.execSQL(item3Sql);
            userReviewFlg = 6;
            // Applies to every row of user_t, since there is no WHERE.
            db.execSQL("UPDATE user_t SET user_review_flg="+userReviewFlg);
            db.setTransactionSuccessful();

        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

        confirmBoxOpen("\n\n" +
                "2017年8月6日を持ちまして、\n" +
                "当アプリは運営開始から\n" +
                "一周年を迎えることができました。\n" +
                "誠にありがとうございます。\n\n" +
                "上記に伴い、\n" +
                "ささやかではありますが\n" +
                "特典を用意させて頂きました。\n\n" +
                "▽特典アイテム\n" +
                "・博麗の涙：３個\n" +
                "・禁呪の書：２０個\n" +
                "・覚醒の書：２個\n" +
                "・霊酒：２００個\n\n" +
                "アイテムは直接送付されています。\n" +
                "お手数ですがご確認ください。\n\n" +
                "今後とも精進して参りますので、\n" +
                "何卒よろしくお願い致します。\n\n" +
                "2017年8月6日 山田", 1000, 0, false);
        confirmBoxOpenFlg = true;
    }


    private void menuCollectOpen(boolean slide, boolean claimBonus){

        menuMode = MENU_MODE_OPTION_COLLECT;

        StringBuilder str = new StringBuilder();

        // まず全キャラ総数取得
        int allNum = 0;
        float allNumFloat = 0;
        str.setLength(0);
        str.append("SELECT count(m.unit_id) FROM unit_m m WHERE m.unit_id<>0");
        logD(str.toString());
        // A fresh cursor per query, each closed in finally even if the read throws.
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            // An empty result leaves both totals at 0.
            if(cursor.moveToFirst()){
                // 総数
                allNumFloat = cursor.getInt(0);
                allNum = cursor.getInt(0);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        // ページ数取得（1ページ30キャラ）
        allNumFloat = allNumFloat / 30;
        // Thirty units per page, rounded up: 95 units gives 95 / 30 = 3.17, so 4 pages. The float
        // keeps the remainder that integer division would drop.
        listPageCollectMax = (int) Math.ceil(allNumFloat);

        // 次に入手済み数取得
        int showNum = 0;
        str.setLength(0);
        str.append("SELECT count(u.unit_id) FROM unit_collect_t u WHERE u.collect_flg=1");
        logD(str.toString());
        cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            if(cursor.moveToFirst()){
                // 入手済み数
                showNum = cursor.getInt(0);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        // ページ数取得（1ページ30キャラ）
        listPageCollectMax = (int) Math.ceil(allNumFloat);

        // ページ数上下限チェック
        if(listPageCollect < 1){
            listPageCollect = 1;
        }
        if(listPageCollectMax < listPageCollect){
            listPageCollect = listPageCollectMax;
        }

        // ヘッダー行
        headlineBoxOpen("入手済みコダマ一覧（"+listPageCollect+"／"+listPageCollectMax+"）",slide);

        // ボタン取得
        str.setLength(0);
        // Rows come from the outer join so every unit except id 0 gets a slot, collected or not.
        // Paging is LIMIT offset, count: page 3 gives "LIMIT 60, 30", rows 61 to 90.
        str.append("SELECT m.unit_id, m.attr1, m.attr2, u.collect_flg FROM unit_m m LEFT OUTER JOIN unit_collect_t u ON u.unit_id=m.unit_id WHERE m.unit_id<>0 ORDER BY m.unit_id ASC LIMIT ");
        str.append((listPageCollect - 1)* 30);
        str.append(", ");
        str.append(30);

        logD(str.toString());
        cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            int buttonNum = 0;
            int left = 30;
            int top = 136;
            while(cursor.moveToNext()){
                // キャラ番号
                int unitId = cursor.getInt(0);
                String spriteUnit = "kodama_s/"+unitId+".png";
                // Units with no row in unit_collect_t come back NULL from the outer join, so the
                // null check makes them count as not collected.
                boolean collect = cursor.getString(3) != null && cursor.getInt(3) == 1;

                // 影
                shadowList.add(buttonNum, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(buttonNum).setPosition(left-4,top+46);
                attachChild(shadowList.get(buttonNum));

                // ボタン
                buttonList.add(buttonNum, getBaseActivity().getResourceUtil().getButtonSprite(spriteUnit, spriteUnit));
                buttonList.get(buttonNum).setPosition(left, top);
                if(collect){
                    // 所持中
                    buttonList.get(buttonNum).setTag(10000000+unitId);
                    buttonList.get(buttonNum).setAlpha(1);
                }else{
                    // 未所持（ダミー）
                    buttonList.get(buttonNum).setTag(NG_TAG);
                    buttonList.get(buttonNum).setAlpha(0.4f);
                }
                buttonList.get(buttonNum).setOnClickListener(this);
                this.attachChild(buttonList.get(buttonNum));
                this.registerTouchArea(buttonList.get(buttonNum));

                // 属性
                attrList1.add(buttonNum, getBaseActivity().getResourceUtil().getSprite("attr/s" + (cursor.getInt(1)) + ".png"));
                attrList2.add(buttonNum, getBaseActivity().getResourceUtil().getSprite("attr/s" + (cursor.getInt(2)) + ".png"));
                if(collect){
                    // 所持中
                    attrList1.get(buttonNum).setAlpha(1);
                    attrList2.get(buttonNum).setAlpha(1);
                }else{
                    // 未所持（ダミー）
                    attrList1.get(buttonNum).setAlpha(0.4f);
                    attrList2.get(buttonNum).setAlpha(0.4f);
                }

                attrList1.get(buttonNum).setPosition(left-1,top-7);
                attrList2.get(buttonNum).setPosition(left-1,top+17);
                this.attachChild(attrList1.get(buttonNum));
                this.attachChild(attrList2.get(buttonNum));

                // 座標計算
                left = left + 80;
                // Six icons per row: left runs 30, 110, 190, 270, 350, 430, then 510 wraps to 30
                // with top down 80, so 30 icons fill five rows from top 136 to 456.
                if(460 <= left){
                    left = 30;
                    top = top + 80;
                }

                // ボタン数カウント
                buttonNum++;
            }
            // The loop's local count shadows the field, so the field is only updated here, after
            // all rows are placed.
            this.buttonNum = buttonNum;

        }finally{
            if(cursor != null){
                cursor.close();
            }
        }


        // 矢印
        arrowOpen(BUTTON_LEFT,544,false);
        arrowOpen(BUTTON_RIGHT,544,true);

        // ユニット詳細
        statusBox = getBaseActivity().getResourceUtil().getSprite("bg/collectDetail.png");
        statusBox.setPosition(10,620);
        attachChild(statusBox);
        statusBoxFlg = true;

        // ユニットイメージ
        etcImg = getBaseActivity().getResourceUtil().getSprite("kodama/"+targetUnitId+".png");
        etcImg.setPosition(15,622);
        this.attachChild(etcImg);
        etcImgFlg = true;

        // 説明文
        tmpStr.setLength(0);
        // Id 0 means no unit is picked: the panel shows the completion rate, or the collect bonus
        // when claimBonus is set.
        if(targetUnitId == 0){
            // 収集達成ボーナス
            if(claimBonus){
                int rewardNum;
                int reward = 0;
                // At most one step of 5 is granted per call: a stored 10 with 23 collected becomes
                // 15 now and 20 only on the next call.
                if(userCollectBonus + 5 <= showNum){
                    userCollectBonus = userCollectBonus + 5;
                    // From 100 upward a step still advances and is saved, but grants nothing
                    // (reward 0, count 0).
                    if(userCollectBonus < 100) {
                        reward = 1002;
                        rewardNum = 1;
                    }else{
                        reward = 0;
                        rewardNum = 0;
                    }
                    tmpStr.append(userCollectBonus);
                    tmpStr.append("体到達ボーナス！\n");
                    tmpStr.append(getItemName(reward));
                    tmpStr.append("を");
                    tmpStr.append(rewardNum);
                    tmpStr.append("個獲得！\n（");
                    // The returned value is taken as the new total, so the old total shown is
                    // after minus rewardNum.
                    int after = itemSend(reward, rewardNum);
                    tmpStr.append(after - rewardNum);
                    tmpStr.append("→");
                    tmpStr.append(after);
                    tmpStr.append("）");

                    // 状態アップデート
                    str.setLength(0);
                    str.append("UPDATE user_t SET user_collect_bonus=");
                    str.append(userCollectBonus);
                    logD(str.toString());
                    db.execSQL(str.toString());
                }
            }else{
                // パーセンテージ表示
                float percent = 0;
                if(allNum != 0){
                    // Example: 23 of 95 gives 2300 / 95 = 24.2, rounded to 24. It is stored as a
                    // float, so it prints as "24.0".
                    percent = Math.round((float)(showNum * 100) / allNum);
                }
                tmpStr.append("■コンプリート率\n");
                tmpStr.append(percent);
                tmpStr.append("％（");
                tmpStr.append(showNum);
                tmpStr.append("／");
                tmpStr.append(allNum);
                tmpStr.append("）");

                // 達成ボーナスカウンター
                int nextCounter = userCollectBonus + 5;
            }
        }else{
            tmpStr.append(menuCollectGetText(targetUnitId));
        }

        // テキスト表示
        infoText1 = new Text(150, 636, fontWhite,tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        menuBottomStart();
    }

    /**
     * Must follow a menuCollectOpen. It detaches what that call attached, and buttonNum limits the
     * loop to that page's entries.
     */
    private void menuCollectClose(){

        // 戻るとき全部消す
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        statusBox.detachSelf();
        etcImg.detachSelf();
        infoText1.detachSelf();

        for(int i = 0; i < buttonNum; i++){
            shadowList.get(i).detachSelf();
            attrList1.get(i).detachSelf();
            attrList2.get(i).detachSelf();
            buttonList.get(i).setAlpha(1);
            buttonList.get(i).detachSelf();
            this.unregisterTouchArea(buttonList.get(i));
        }
        shadowList.clear();
        attrList1.clear();
        attrList2.clear();
        buttonList.clear();

        this.buttonArrowL.detachSelf();
        this.unregisterTouchArea(buttonArrowL);

        this.buttonArrowR.detachSelf();
        this.unregisterTouchArea(buttonArrowR);

    }

    /**
     * Returns "■" plus the unit's name and a newline, or only "■" when the id matches no row.
     */
    private String menuCollectGetText(int targetUnitId){

        StringBuilder str = new StringBuilder();
        str.setLength(0);
        str.append("SELECT m.name FROM unit_m m WHERE m.unit_id=");
        str.append(targetUnitId);
        logD(str.toString());

        StringBuilder text = new StringBuilder("■");
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            if(cursor.moveToFirst()){
                // コダマ名
                text.append(cursor.getString(0));
                text.append("\n");
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }



        return text.toString();
    }

    private void menuDailyLoginExe(){

        StringBuilder str = new StringBuilder();

        tmpStr.setLength(0);

        tmpStr.append("[前回ログイン：");
        tmpStr.append(userLastLogin);
        tmpStr.append("]\n");
        tmpStr.append("[今回ログイン：");
        tmpStr.append(nowDay);
        tmpStr.append("]\n");

        // Both day strings are compared as plain text, so they must share one format for a
        // same-day repeat to be caught.
        if(userLastLogin.equals(nowDay)){
            // 受領済み
            tmpStr.append("[累計ログイン：");
            tmpStr.append(userLoginNum);
            tmpStr.append("日]\n");
            tmpStr.append("\nデイリーボーナスは受領済みです。\n");
            tmpStr.append("\n0時をまわって日付が変わると、\nまた受領できるようになります。");
        }else{

            // These are changed in memory before the transaction. The UPDATE below writes both
            // together with user_ap.
            userLastLogin = nowDay;
            userLoginNum++;

            tmpStr.append("[累計ログイン：");
            tmpStr.append(userLoginNum);
            tmpStr.append("日]");
            tmpStr.append("\n\n▽デイリーログインボーナス！\n");

            // 霊力回復
            int before = userAp;
            // Ap grows by 500 only while below 5000. Example: 4800 becomes 5300, while 5000 stays
            // 5000.
            if(userAp < MAX_AP){
                userAp = userAp + DAILY_AP;
            }
            tmpStr.append("・霊力が");
            tmpStr.append(userAp - before);
            tmpStr.append("回復！（");
            tmpStr.append(String.format("%,d", before));
            tmpStr.append("→");
            tmpStr.append(String.format("%,d", userAp));
            tmpStr.append("）");

            db.beginTransaction();
            try {
                // アイテム付与
                int after;
                // The grants and the user_t update share one transaction, so a SQLException rolls
                // back every grant of this login together.
                after = itemSend(1, 3);
                tmpStr.append("\n・霊酒を");
                tmpStr.append(3);
                tmpStr.append("個獲得！（");
                tmpStr.append(after - 3);
                tmpStr.append("→");
                tmpStr.append(after);
                tmpStr.append("）");

                // 秘封石
                after = itemSend(12, 1);
                tmpStr.append("\n・秘封石を");
                tmpStr.append(1);
                tmpStr.append("個獲得！（");
                tmpStr.append(after - 1);
                tmpStr.append("→");
                tmpStr.append(after);
                tmpStr.append("）");

                // Login 1 gets only the first-login bonus. Milestones stack: login 10 gets the 5
                // and 10 rewards, login 20 gets the 5, 10 and 20 rewards.
                if(userLoginNum == 1){
                    tmpStr.append("\n\n▽初ログインボーナス！");

                    // 秘封石を１０個進呈
                    after = itemSend(12, 10);
                    tmpStr.append("\n・秘封石を");
                    tmpStr.append(10);
                    tmpStr.append("個獲得！（");
                    tmpStr.append(after - 10);
                    tmpStr.append("→");
                    tmpStr.append(after);
                    tmpStr.append("）");

                }else if(userLoginNum % 5 == 0){
                    tmpStr.append("\n\n▽累計ログインボーナス！");

                    // 霊酒を２０個進呈
                    after = itemSend(1, 20);
                    tmpStr.append("\n・霊酒を");
                    tmpStr.append(20);
                    tmpStr.append("個獲得！（");
                    tmpStr.append(after - 20);
                    tmpStr.append("→");
                    tmpStr.append(after);
                    tmpStr.append("）");

                    if(userLoginNum % 10 == 0){
                        // 秘封石を５個進呈
                        after = itemSend(12, 5);
                        tmpStr.append("\n・秘封石を");
                        tmpStr.append(5);
                        tmpStr.append("個獲得！（");
                        tmpStr.append(after - 5);
                        tmpStr.append("→");
                        tmpStr.append(after);
                        tmpStr.append("）");
                    }
                    if(userLoginNum % 20 == 0){
                        // プラチナチケットを１個進呈
                        after = itemSend(21, 1);
                        tmpStr.append("\n・プラチナチケットを");
                        tmpStr.append(1);
                        tmpStr.append("個獲得！（");
                        tmpStr.append(after - 1);
                        tmpStr.append("→");
                        tmpStr.append(after);
                        tmpStr.append("）");
                    }

                    if(userLoginNum % 30 == 0){
                    }
                    if(userLoginNum % 30 == 0){
                    }


                }

                // アップデート
                str.setLength(0);
                // No WHERE clause, so every row of user_t is updated.
                str.append("UPDATE user_t SET user_ap=");
                str.append(userAp);
                str.append(", user_last_login='");
                str.append(nowDay);
                str.append("', user_login_num=");
                str.append(userLoginNum);
                db.execSQL(str.toString());

                db.setTransactionSuccessful();

            }catch(SQLException e){
                e.printStackTrace();
            }finally{
                db.endTransaction();
            }

            // Called after the transaction, whether it committed or not, so the ap shown matches
            // the in-memory value.
            userApVarReflesh();

        }

        confirmBoxOpen(tmpStr.toString(), DAILY_BONUS_OK_TAG, 0, false);

    }
	/**
	 * メニュー：ヘルプを開く
	 */
	private void menuHelpOpen() {
		this.menuMode = MENU_MODE_OPTION_HELP;
		menuBottomStart();
		headlineBoxOpen("ヘルプ/更新履歴",true);

		int buttonListY = 130;
		for (int buttonListNum = 0; buttonListNum < 6; buttonListNum++){
			// add(index) needs the list to hold no more than buttonListNum entries, so an empty
			// list puts the buttons at 0 to 5.
			buttonList.add(buttonListNum, 
					getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
			final ButtonSprite buttonSprite = buttonList.get(buttonListNum);
			buttonSprite.setPosition(-500,buttonListY);
			// Rows 0 to 4 get tags 101 to 105, but the last row, labelled 戻る, gets 41.
			if (buttonListNum ==0 ) buttonList.get(buttonListNum).setTag(101);
			else if (buttonListNum ==1 ) buttonList.get(buttonListNum).setTag(102);
			else if (buttonListNum ==2 ) buttonList.get(buttonListNum).setTag(103);
			else if (buttonListNum ==3 ) buttonList.get(buttonListNum).setTag(104);
			else if (buttonListNum ==4 ) buttonList.get(buttonListNum).setTag(105);
			else if (buttonListNum ==5 ) buttonList.get(buttonListNum).setTag(41);
			buttonList.get(buttonListNum).setOnClickListener(this);
			this.attachChild(buttonList.get(buttonListNum));
			this.registerTouchArea(buttonList.get(buttonListNum));
			// Buttons slide in from x=-500 to x=40 over 0.4 s and keep their row; rows are 64 px
			// apart, so Y runs 130, 194 and on up to 450.
			final MoveModifier moveModifier = new MoveModifier(0.4f, -500, 40, buttonListY, buttonListY);
			buttonList.get(buttonListNum).registerEntityModifier(moveModifier);

			buttonListY +=64;
		}
		// Start points equal the slide's start points: X -486 and Y 140+64*i.
		buttonListText[0] = new Text( -500 +14, 190 - 50 , this.fontBlack, 
				"ヘルプ：プレイマニュアル", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[1] = new Text( -500 +14, 190 + 14, this.fontBlack, 
				"ヘルプ：コダマについて", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[2] = new Text( -500 +14, 190 + 78, this.fontBlack, 
				"ヘルプ：その他の情報", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[3] = new Text( -500 +14, 190 + 142, this.fontBlack, 
				"ＢＧＭ一覧", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[4] = new Text( -500 +14, 190 + 206, this.fontBlack, 
				"更新履歴", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[5] = new Text( -500 +14, 190 + 270, this.fontBlack, 
				"戻る", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());

		for (int i =0; i<6; i++){
			this.attachChild(buttonListText[i]);
			// Labels slide over the same 0.4 s, staying 14 px right of the button edge (-486 to
			// 54) and 10 px below its top, so row 2 sits at Y=268.
			final MoveModifier moveModifier2 = new MoveModifier(0.4f, -486, 54, (140 +64 *i), 140 +64 *i);
			buttonListText[i].registerEntityModifier(moveModifier2);
		}
	}

	/**
	 * メニュー：ヘルプを閉じる
	 */
	private void menuHelpClose() {
		this.headlineBox.detachSelf();
		this.headlineBoxText.detachSelf();
		// Expects menuHelpOpen to have filled indexes 0 to 5.
		for (int i1 = 0; i1 < 6; i1++){
			buttonList.get(i1).detachSelf();
			// Unregistering stops the detached buttons from still taking touches.
			MenuScene.this.unregisterTouchArea(buttonList.get(i1));
			buttonListText[i1].detachSelf();
		}
	}

	//ヘルプ詳細画面表示
	private void menuHelpDetailOpen() {

		// 情報ボックス
		this.attachChild(informationBox);
		informationBoxFlg = true;
		// Reset first, so that a listHead outside 1 to 5 leaves a maximum of 1 and text that holds
		// no page.
		listPageMax = 1; //最大ページリセット
		String textStr = "";

		// プレイマニュアル
		if(listHead == 1) {
			// This must equal the number of listPage branches below (9). A listPage beyond it
			// shows the header alone, for example "（10／9）".
			int tmpPageMax = 9;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■プレイマニュアル（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";

			if(listPage == 1) {
				//目次
				textStr += "▽目次" + "\n\n"
						+ "・クエストに挑戦" + "\n"
						+ "・ダンジョン探索" + "\n"
						+ "・クエストと霊力" + "\n"
						+ "・バトルの流れとターン" + "\n"
						+ "・スペルとＶＰ" + "\n"
						+ "・メインと控えの入れ替え" + "\n"
						+ "・属性：弱点と耐性" + "\n"
						+ "・難易度設定について";
			}
			else if(listPage == 2) {
				textStr += "▽クエストに挑戦" + "\n\n"
						+ "クエストに挑戦してクリアすると、" + "\n"
						+ "アイテムを獲得したり" + "\n"
						+ "ユニットを成長させたりできます。" + "\n\n"
						+ "更に新しいエリアやクエストに" + "\n"
						+ "挑戦できるようになることも。";
			}
			else if(listPage == 3) {
				textStr += "▽ダンジョン探索" + "\n\n"
						+ "ダンジョン内ではアイテムを見つけたり" + "\n"
						+ "敵コダマと戦闘になったりします。" + "\n\n"
						+ "また敵コダマを倒せば" + "\n"
						+ "経験値などの報酬が獲得できます。" + "\n"
						+ "ＨＰとＶＰがもつ限り" + "\n"
						+ "なるべくあちこち探索しましょう。" + "\n\n"
						+ "そしてダンジョンを潜っていき、" + "\n"
						+ "最深階層の霊石を破壊すれば" + "\n"
						+ "クエストクリアとなります。";
			}
			else if(listPage == 4) {
				// Worked number: one point every 3 minutes is 24 × 60 / 3 = 480 per day.
				textStr += "▽クエストと霊力" + "\n\n"
						+ "クエスト開始時および"+ "\n"
						+ "ダンジョン内でのフロア移動時には" + "\n"
						+ "決められた量の「霊力」を消費します。" + "\n\n"
						+ "霊力は「その他」メニューの" + "\n"
						+ "デイリーボーナスで500回復。" + "\n"
						+ "よくある3分で1回復（＝480/日）を、" + "\n"
						+ "１日分まとめて回復に置き換えた感じです。" + "\n\n"
						+ "またデイリーボーナスでもらえる" + "\n"
						+ "「霊酒」でも回復できます。";
			}
			else if(listPage == 5) {
				textStr += "▽バトルの流れとターン" + "\n\n"
						+ "戦闘はターン制となっており、" + "\n"
						+ "戦闘中のコダマは１ターンにつき" + "\n"
						+ "１つのスペルを使用できます。" + "\n\n"
						+ "また速度の高いコダマほど" + "\n"
						+ "早く行動することができます。";
			}
			else if(listPage == 6) {
				textStr += "▽スペルとＶＰ" + "\n\n"
						+ "高威力のスペルカードを使用すると" + "\n"
						+ "コダマは「ＶＰ」を消費します。" + "\n"
						+ "ＶＰが足りなくなると、" + "\n"
						+ "高威力のスペルを使えなくなります。" + "\n\n"
						+ "ＶＰは階層を移動するか" + "\n"
						+ "クエスト挑戦を中止または" + "\n"
						+ "完了すると回復します。";
			}
			else if(listPage == 7) {
				textStr += "▽メインと控えの入れ替え" + "\n\n"
						+ "パーティーが４人以上の場合、" + "\n"
						+ "戦闘中以外のコダマは控えに回ります。" + "\n\n"
						+ "控えにいるユニットは" + "\n"
						+ "敵から攻撃されません。" + "\n\n"
						+ "戦闘中コダマと控えコダマは、" + "\n"
						+ "行動開始前にターンを消費せず" + "\n"
						+ "自由に入れ替えることができます。" + "\n\n"
						+ "ユニット数が減って３人以下になると" + "\n"
						+ "ユニットを控えに回せなくなります。";
			}
			else if(listPage == 8) {
				textStr += "▽属性：弱点と耐性" + "\n\n"
						+ "敵味方問わず、コダマは必ず" + "\n"
						+ "全１８属性中いずれか２つの属性を持ちます。" + "\n\n"
						+ "属性には相性があり、弱点を突けば" + "\n"
						+ "与えるダメージが倍増します。" + "\n"
						+ "逆に耐性を持つ相手には" + "\n"
						+ "ダメージが半減します。";
			}
			else if(listPage == 9) {
				textStr += "▽難易度設定について" + "\n\n"
						+ "オプションにて難易度を変更すると、" + "\n"
						+ "速度を除く敵の能力が増減します。" + "\n\n"
						+ "高難易度でクエストをクリアすると" + "\n"
						+ "特別ボーナスがもらえたり、" + "\n"
						+ "アイテムドロップ率が上がったりします。" + "\n\n"
						+ "余裕がある方や" + "\n"
						+ "ゲームに慣れてきた方は、" + "\n"
						+ "ぜひ高難易度に挑んでみてください。";
			}
		}
		// コダマについて
		else if(listHead == 2) {
			// This must equal the number of pages below (7).
			int tmpPageMax = 7;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■コダマについて（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";

			if(listPage == 1) {
				textStr += "▽目次" + "\n\n"
						+ "・コダマの能力" + "\n"
						+ "・コダマのレベルアップ" + "\n"
						+ "・Lv最大コダマの経験値振り分け" + "\n"
						+ "・最大レベルの上げ方" + "\n"
						+ "・コダマの進化" + "\n"
						+ "・コダマの装備";
			}
			else if(listPage == 2) {
				textStr += "▽コダマの能力" + "\n\n"
						+ "ＨＰ：コダマの体力です。" + "\n"
						+ "　攻撃されると減少し、" + "\n"
						+ "　０になると戦闘不能になります。" + "\n\n"
						+ "ＶＰ：スペルを使うと減少します。" + "\n"
						+ "　これが足りなくなると、" + "\n"
						+ "　一部のスペルが使えなくなります。" + "\n\n"
						+ "攻撃：この数値が高いほど、" + "\n"
						+ "　攻撃で与えるダメージが増えます。" + "\n\n"
						+ "防御：この数値が高いほど、" + "\n"
						+ "　攻撃で受けるダメージが減ります。" + "\n\n"
						+ "速度：この数値が高いほど、" + "\n"
						+ "　ターン内で早く行動できます。";
			}
			else if(listPage == 3) {
				textStr += "▽コダマのレベルアップ" + "\n\n"
						+ "クエストをクリアすると、" + "\n"
						+ "パーティー内のコダマは" + "\n"
						+ "経験値を獲得できます。" + "\n\n"
						+ "経験値が一定値に達すると、" + "\n"
						+ "コダマはレベルアップして" + "\n"
						+ "各能力値が増加します。";
			}
			else if(listPage == 4) {
				// Worked number: 8 members with 2 at max level share 8 portions among 6, and 8 / 6
				// ≈ 1.33.
				textStr += "▽Lv最大コダマの経験値振り分け" + "\n\n"
						+ "クエストをクリアした際に" + "\n"
						+ "Lv最大のコダマがいた場合、" + "\n"
						+ "そのコダマ分の獲得経験値は" + "\n"
						+ "他コダマに振り分けられます。" + "\n\n"
						+ "例：８人パーティーで" + "\n"
						+ "　Lv最大コダマが２人いた場合、" + "\n"
						+ "　２人分の経験値が振り分けられて、" + "\n"
						+ "　他６人の獲得経験値が" + "\n"
						+ "　約1.33倍になります。" + "\n\n"
						+ "※打ち出の小槌発動中は除きます。";
			}
			else if(listPage == 5) {
				textStr += "▽最大レベルの上げ方" + "\n\n"
						+ "レベルの最大値を上げるには、" + "\n"
						+ "特定クエストで入手できるアイテム" + "\n"
						+ "「霊珠」シリーズが必要になります。" + "\n\n"
						+ "また霊珠は複数同時に" + "\n"
						+ "消費されることがあります。" + "\n\n"
						+ "使用前の確認画面で" + "\n"
						+ "「必要数」が表示されますので、" + "\n"
						+ "必ずご確認ください。";
			}
			else if(listPage == 6) {
				textStr += "▽コダマの進化" + "\n\n"
						+ "最大レベル上昇用とは別の" + "\n"
						+ "特殊な霊珠を使用することで" + "\n"
						+ "コダマは「進化」することができます。" + "\n\n"
						+ "進化すると能力が大幅に増加し、" + "\n"
						+ "習得スペルも２つ増えます。" + "\n\n"
						+ "進化にはＮ/Ａ/Ｓなどタイプがあり" + "\n"
						+ "タイプごとに属性やスペルが異なります。" + "\n\n"
						+ "なお一度進化したコダマでも" + "\n"
						+ "霊珠さえあれば別のタイプに" + "\n"
						+ "再進化することもできます。";
			}
			else if(listPage == 7) {
				textStr += "▽コダマの装備" + "\n\n"
						+ "コダマは最大３個まで" + "\n"
						+ "装備を身に着けることができます。" + "\n\n"
						+ "同種の装備を身に着けることで" + "\n"
						+ "効果を重ね掛けすることも可能です。";
			}
		}
		// その他の情報
		else if(listHead == 3) {
			// This must equal the number of pages below (6).
			int tmpPageMax = 6;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■その他の情報（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";

			if(listPage == 1) {
				textStr += "▽目次" + "\n\n"
						+ "・狙われやすいコダマ" + "\n"
						+ "・能力上昇/減少効果について" + "\n"
						+ "・状態異常について" + "\n"
						+ "・アイテムの保護" + "\n"
						+ "・アプリは削除しないで" + "\n";
			}
			else if(listPage == 2) {
				textStr += "▽狙われやすいコダマ" + "\n\n"
						+ "敵は戦闘画面において" + "\n"
						+ "より下にいるコダマを" + "\n"
						+ "優先的に狙ってきます。" + "\n\n"
						+ "なるべく防御に自信のあるコダマから" + "\n"
						+ "下に配置してみましょう。";
			}
			else if(listPage == 3) {
				textStr += "▽能力上昇/減少効果について" + "\n\n"
						+ "能力の上昇/減少効果は" + "\n"
						+ "戦闘中ずっと効果が続きます。" + "\n\n"
						+ "長期戦が予想される戦闘では、" + "\n"
						+ "積極的に活用してみてください。" + "\n\n"
						+ "上昇/減少効果を重ね掛けした場合、" + "\n"
						+ "上昇は約50％、減少は約30％まで" + "\n"
						+ "累積して効果が発揮されます。";
			}
			else if(listPage == 4) {
				textStr += "▽状態異常について" + "\n\n"
						+ "毒：全能力が10％減少します。" + "\n"
						+ "　毒および鋼属性には効きません。" + "\n\n"
						+ "猛毒：全能力が20％減少します。" + "\n"
						+ "　毒および鋼属性には効きません。" + "\n\n"
						+ "火傷：全能力が10％減少します。" + "\n"
						+ "　炎属性には効きません。" + "\n\n"
						+ "麻痺：次回行動に失敗します。" + "\n\n"
						+ "睡眠：次ターン終了まで行動できません。" + "\n\n"
						+ "凍結：次ターン終了まで行動できません。" + "\n"
						+ "　炎および氷属性には効きません。";
			}
			else if(listPage == 5) {
				textStr += "▽アイテムの保護" + "\n\n"
						+ "アイテムメニューで「保護」すると、" + "\n"
						+ "そのアイテムは売却できなくなります。" + "\n\n"
						+ "大事な装備やアイテムは" + "\n"
						+ "保護しておきましょう。";
			}
			else if(listPage == 6) {
				textStr += "▽アプリは削除しないで" + "\n\n"
						+ "アプリを削除すると、" + "\n"
						+ "セーブデータも消えてしまうので" + "\n"
						+ "注意してください。";
			}
		}
		// ＢＧＭ一覧
		else if(listHead == 4) {
			// This must equal the number of pages below (4).
			listPageMax = 4; //最大ページ設定
			textStr = "■ＢＧＭ一覧（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";
			// tmpStr is a shared buffer. Clearing it keeps text from an earlier call out of this
			// page. Page 1 appends nothing, so only textStr is shown.
			tmpStr.setLength(0);

			if(listPage == 1) {
				textStr += "※注意事項" + "\n"
						+ "当アプリにおける各楽曲は、" + "\n"
						+ "容量の都合により、" + "\n"
						+ "音質をかなり落とした上で" + "\n"
						+ "利用させて頂いております。" + "\n\n"
						+ "気になった曲がありましたら、" + "\n"
						+ "ぜひ制作主様のサイト等で" + "\n"
						+ "原曲を聞いてみてください。";
			}
			else if(listPage == 2) {
				tmpStr.append("▽タイトルＢＧＭ");
				tmpStr.append("\n「怪奇談～Atlantic Triangle」");
				tmpStr.append("\n　Example Sound/composerA様");
				tmpStr.append("\n");
				tmpStr.append("\n▽マイページＢＧＭ");
				tmpStr.append("\n「秋に舞う椛と滝飛沫～Falls in Fall」");
				tmpStr.append("\n　Sample Tracks/composerB様");
			}
			else if(listPage == 3) {
				tmpStr.append("▽戦闘ＢＧＭ");
				tmpStr.append("\n\n「恋色マスタースパークアレンジ」");
				tmpStr.append("\n「U.N.オーエンは彼女なのか？アレンジ」");
				tmpStr.append("\n　Demo Beats/composerC様様");
				tmpStr.append("\n\n「天真爛漫の嘘心アレンジ」");
				tmpStr.append("\n　Mock Suite/composerD様");
			}
			else if(listPage == 4) {
				tmpStr.append("▽ダンジョンＢＧＭ");
				tmpStr.append("\n\n「死霊の夜桜」");
				tmpStr.append("\n　Mock Suite/composerD様");
				tmpStr.append("\n\n「年中夢中の好奇心」");
				tmpStr.append("\n　Placeholder Path/composerE様");
				tmpStr.append("\n\n「ルーネイトエルフアレンジ」");
				tmpStr.append("\n　Fictional Base/composerF様");
			}

			// On an unknown page, tmpStr is empty here and only the header remains.
			textStr += tmpStr.toString();
		}
		// 更新履歴
		else if(listHead == 5) {
			// This must equal the number of update pages below (2).
			listPageMax = 2; //最大ページ設定
			tmpStr.setLength(0);
			tmpStr.append("■更新履歴（");
			tmpStr.append(listPage);
			tmpStr.append("／");
			tmpStr.append(listPageMax);
			tmpStr.append("）\n\n");

			// When listPage is 999, only the header is shown.
			if(listPage != 999) {
				// Pages are matched against listPageMax, so with a maximum of 2, page 1 is the
				// first half and page 2 the second.
				if(listPage == listPageMax - 1) {
					tmpStr.append("▽【1/2】Ver1.0.1 [2018年9月3日]");
					tmpStr.append("\n");
					tmpStr.append("\n◇機能修正");
					tmpStr.append("\n・エリア移動ボタンを変更");
					tmpStr.append("\n　（上部の地図→新ボタン用意）");
					tmpStr.append("\n・ビールを連続で使用できるよう修正");
					tmpStr.append("\n・秘封石使用前に対象コダマを表記");
					tmpStr.append("\n・ヘルプに状態異常について追記");
					tmpStr.append("\n・初期コダマの選択順をボタンにも表示");
					tmpStr.append("\n・必ずちびまりさだった最初の召喚コダマを");
					tmpStr.append("\n　精霊石の場合はランダム、");
					tmpStr.append("\n　秘封石の場合は説明文通りに修正");
					tmpStr.append("\n　※ちびまりさは次回追加ダンジョンで");
					tmpStr.append("\n　　入手可能になります");
				}
				else if(listPage == listPageMax) {
					tmpStr.append("▽【2/2】Ver1.0.1 [2018年9月3日]");
					tmpStr.append("\n");
					tmpStr.append("\n◇不具合修正");
					tmpStr.append("\n・左上にゴールがあると");
					tmpStr.append("\n　クリアができない不具合を修正");
					tmpStr.append("\n・進化時にスペルを追加習得するよう修正");
					tmpStr.append("\n・戦闘画面にてリタイア確認から戻ると");
					tmpStr.append("\n　操作ボタンが消失する不具合を修正");
					tmpStr.append("\n・戦闘再開時に強制終了する不具合を修正");
					tmpStr.append("\n・ＢＰ一覧にて速度が表示されるよう修正");
					tmpStr.append("\n・パーティー名変更をキャンセルすると");
					tmpStr.append("\n　アプリが強制終了する不具合を修正");
					tmpStr.append("\n・パーティー７、８体目のコダマに");
					tmpStr.append("\n　「編成中」表記が出ない不具合を修正");
					tmpStr.append("\n・ちびもこうの異常ステータスを修正");
					tmpStr.append("\n　※LvアップまたはＢＰ割り振りすると");
					tmpStr.append("\n　　正しいステータスに直ります");
					tmpStr.append("\n");
					tmpStr.append("\n▽Ver1.0.0 [2018年9月2日]");
					tmpStr.append("\n・正式版公開");
				}
			}
			// This replaces textStr rather than appending, because the header was already built
			// into tmpStr.
			textStr = tmpStr.toString();
		}

		// The Text's capacity is fixed to the length of textStr, so a longer page can't be pushed
		// into it with setText. Each call builds a new Text, and the previous one must be detached
		// first or it stays on screen under the new one.
		infoText1 = new Text(16f * 2.5f, 24f * 2.5f,
				fontWhite, textStr,
				new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		// Marks that infoText1 is now attached.
		infoText1Flg = true;

		// 矢印（左ロールキー）作成
		arrowOpen(BUTTON_LEFT, 780,false); //左
		// 矢印（右ロールキー）作成
		arrowOpen(BUTTON_RIGHT, 780, true); //右

		// ボタン設置
		buttonOkOpen("button/close.png", "button/closeP.png", 0, 780, 1000);

		//メニュー下部の停止
		menuBottomStop();

		// Set only after every child and button has been attached.
		menuHelpDetailOpenFlg = true; //フラグON
	}

    /**
     * ヘルプ詳細ウィンドウを閉じる
     */
    private void menuHelpDetailClose() {
        informationBox.detachSelf();
        infoText1.detachSelf();
        buttonArrowL.detachSelf();
        // Touch areas are unregistered as well as detached, so hidden buttons stop taking taps.
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        menuBottomStart();
        // The flag is cleared only after every help sprite is removed.
        menuHelpDetailOpenFlg = false;
    }

    /**
     * データ画面を開く
     */
    private void menuDataOpen() {
        menuMode = MENU_MODE_OPTION_DATA;
        menuBottomStart();
        headlineBoxOpen("データ管理", true);

        // ボタン背景配置
        int px = 130;
        for (int i = 0; i < 3; i++) {
            // The first two rows, backup and load, are only live when userQuestStatus is 1.
            // Otherwise they get the baseNg image.
            if (i <= 1 && userQuestStatus != 1) {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/baseNg.png", "button/baseNg.png"));
            } else {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/base.png", "button/baseP.png"));
            }

            buttonList.get(i).setPosition(-500, px);

            // ★TAG振り分け
            if (i == 0) {
                // A disabled row gets tag 99999997 instead of its action tag, so a tap on it is
                // told apart from a live one.
                if (userQuestStatus == 1) {
                    buttonList.get(i).setTag(101);
                } else {
                    buttonList.get(i).setTag(NG_TAG);
                }
            } else if (i == 1) {
                if (userQuestStatus == 1) {
                    buttonList.get(i).setTag(102);
                } else {
                    buttonList.get(i).setTag(NG_TAG);
                }
            } else if (i == 2) {
                buttonList.get(i).setTag(41);
            }

            buttonList.get(i).setOnClickListener(this);
            attachChild(buttonList.get(i));
            registerTouchArea(buttonList.get(i));

            // 背景アクション
            buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f,
                    -500, 40, px, px));
            px += 64;
        }

        // The y given here is replaced by the move started in the loop below, which recomputes it
        // from the index.
        buttonListText[0] = new Text(-500 + 14, 140, fontBlack, "データバックアップ",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        buttonListText[1] = new Text(-500 + 14, 204, fontBlack, "データロード",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        buttonListText[2] = new Text(-500 + 14, 268, fontBlack, "戻る",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        // 文字配置
        for (int i = 0; i < 3; i++) {
            attachChild(buttonListText[i]);
            // Each label slides to 14 right and 10 below its button: button y is 130 + 64i, label
            // y is 140 + 64i.
            px = 140 + (i * 64);
            buttonListText[i].registerEntityModifier(new MoveModifier(0.4f,
                    -500 + 14, 40 + 14, px, px));
        }
    }

    /**
     * データ画面を閉じる
     */
    private void menuDataClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        // The count of 3 has to match the number of rows built in menuDataOpen.
        for (int i = 0; i < 3; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }
    }

    /**
     * 設定画面を開く
     */
    private void menuConfigOpen() {
        menuMode = MENU_MODE_OPTION_CONFIG;
        menuBottomStart();
        headlineBoxOpen("ゲーム設定", true);

        // ボタン背景配置
        configButtonNum = 7;
        int px = 130;
        for (int i = 0; i < configButtonNum; i++) {
            // Difficulty change is only live when userQuestStatus is 1.
            if (i == 0 && userQuestStatus != 1) {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/baseNg.png", "button/baseNg.png"));
            } else {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/base.png", "button/baseP.png"));
            }

            buttonList.get(i).setPosition(-500, px);

            if (i == 0) {
                if (i == 0 && userQuestStatus != 1) {
                    buttonList.get(i).setTag(NG_TAG);
                } else {
                    buttonList.get(i).setTag(101);
                }
            } else if (i == 1) {
                buttonList.get(i).setTag(102);
            } else if (i == 2) {
                buttonList.get(i).setTag(103);
            } else if (i == 3) {
                buttonList.get(i).setTag(104);
            } else if (i == 4) {
                buttonList.get(i).setTag(106);
            } else if (i == 5) {
                buttonList.get(i).setTag(107);
            } else if (i == 6) {
                buttonList.get(i).setTag(41);
            }

            buttonList.get(i).setOnClickListener(this);
            attachChild(buttonList.get(i));
            registerTouchArea(buttonList.get(i));

            // 背景アクション
            buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f,
                    -500, 40, px, px));
            px += 64;
        }

        // Any userDifficult other than 1, 3 or 4 is shown as ノーマル.
        String str = "ノーマル";
        if (userDifficult == 1) {
            str = "イージー";
        } else if (userDifficult == 3) {
            str = "ハード";
        } else if (userDifficult == 4) {
            str = "ルナティック";
        }
        buttonListText[0] = new Text(-500 + 14, 140, fontBlack,
                "難易度変更（現在：" + str + "）", new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (bgmFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[1] = new Text(-500 + 14, 204, fontBlack,
                "ＢＧＭ切り替え（現在：" + str + "）",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (soundFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[2] = new Text(-500 + 14, 268, fontBlack,
                "効果音切り替え（現在：" + str + "）",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (effectFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[3] = new Text(-500 + 14, 332, fontBlack,
                "戦闘演出（現在：" + str + "）",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (battleIllustFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[4] = new Text(-500 + 14, 396, fontBlack,
                "ユーザー名設定",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        // As in the data screen, the label's final y comes from the placement loop, not from the
        // value given here.
        buttonListText[5] = new Text(-500 + 14, 524, fontBlack,
                "アイコン変更",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        buttonListText[6] = new Text(-500 + 14, 588, fontBlack,
                "戻る",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        // 文字配置
        for (int i = 0; i < configButtonNum; i++) {
            attachChild(buttonListText[i]);
            px = 140 + (i * 64);
            buttonListText[i].registerEntityModifier(new MoveModifier(0.4f,
                    -500 + 14, 40 + 14, px, px));
        }
    }

    /**
     * 設定画面を閉じる
     */
    private void menuConfigClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        // This reads the count left by menuConfigOpen, so that value must not change while the
        // screen is open.
        for (int i = 0; i < configButtonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }
    }

    /**
     * アイコンリスト表示
     */
    private void menuIconListOpen() {
        menuMode = MENU_MODE_OPTION_ICON;
        listPageMax = 0;

        int px = 30;
        int py = 140;
        int num;
        Cursor cursor = null;
        try {
            num = 0;
            StringBuilder query = new StringBuilder();
            query.append("SELECT count(m.dress_id) ");
            query.append("FROM dress_m m");

            cursor = db.rawQuery(query.toString(), null);
            if (cursor.moveToFirst()) {
                // num stays 0 if the count query returns no row.
                num = cursor.getInt(0);
            }
        } finally {
            // The cursor is closed even if the query or the read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // 1ページ36件
        listPageMax = (int) Math.ceil((float) num / 36);
        // listPage is only ever lowered here, never raised, so a page left over from a longer list
        // is pulled back to the last page.
        if (listPageMax < listPage) {
            listPage = listPageMax;
        }
        headlineBoxOpen("　　　アイコン選択（" + listPage + "／" + listPageMax + "）", true);

        // 背景生成
        shadowList.add(0, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
        shadowList.get(0).setPosition(0, 0);
        attachChild(shadowList.get(0));

        // ★現在のアイコン
        buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite(
                "charas/" + userIcon + ".png", "charas/" + userIcon + ".png"));

        buttonList.get(0).setTag(10000000);
        buttonList.get(0).setPosition(12, 60);
        buttonList.get(0).setOnClickListener(this);
        attachChild(buttonList.get(0));
        registerTouchArea(buttonList.get(0));

        try {
            // ★クエリ作成
            num = 1;
            StringBuilder query = new StringBuilder();
            query.append("SELECT m.dress_id, m.dress_name ");
            query.append("FROM dress_m m ");
            query.append("ORDER BY m.sort ASC, m.dress_kana ASC, m.dress_id ASC ");
            // The offset is (listPage - 1) * 36, so page 2 gives "LIMIT 36, 36" and skips the
            // first 36 icons. The trailing dress_id in ORDER BY makes the order total, so rows
            // tied on sort and kana cannot shift between pages.
            query.append("LIMIT " + ((listPage - 1) * 36) + ", " + 36);
            logD(query.toString());

            // ★クエリ実行
            cursor = db.rawQuery(query.toString(), null);
            while (cursor.moveToNext()) {
                // ★影生成
                shadowList.add(num, getBaseActivity().getResourceUtil()
                        .getSprite("common/shadow.png"));
                // The shadow sits 4 to the left of and 46 below the icon's top-left corner.
                shadowList.get(num).setPosition(px - 4, py + 46);
                attachChild(shadowList.get(num));

                // ★アイコンボタン生成
                int id = cursor.getInt(0);
                buttonList.add(num, getBaseActivity().getResourceUtil().getButtonSprite(
                        "charas/" + id + ".png", "charas/" + id + ".png"));
                // The tag is the icon id offset by 10000000, so icon 5 gets 10000005. The current
                // icon and the close button both use 10000000 itself.
                buttonList.get(num).setTag(id + 10000000);
                buttonList.get(num).setPosition(px, py);
                buttonList.get(num).setOnClickListener(this);
                attachChild(buttonList.get(num));
                registerTouchArea(buttonList.get(num));

                // ★X座標リセット
                px += 80;
                // The x step is 80 and the row wraps once x reaches 460, which gives columns at
                // 30, 110, 190, 270, 350 and 430. That is 6 per row, so a full page of 36 fills 6
                // rows from y 140 to 540.
                if (460 <= px) {
                    py += 80;
                    px = 30;
                }
                num++;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // buttonNum is the row count plus one for index 0, so the close loop also detaches the
        // background and the current-icon button.
        buttonNum = num;

        buttonEtc1Open("button/close.png", "button/closeP.png", 170, 650, 10000000);
        arrowOpen(BUTTON_LEFT, 650, false);
        arrowOpen(BUTTON_RIGHT, 650, true);
    }

    /**
     * アイコンリストを閉じる
     */
    private void menuIconListClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        for (int i = 0; i < buttonNum; i++) {
            shadowList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
        }
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
    }

    /**
     * アイコン変更実行
     *
     * @param iconId 変更後のアイコンID
     */
    private void menuIconChangeExe(int iconId) {
        // The field is set before the write, so it holds the new id even if execSQL throws. The
        // UPDATE has no WHERE clause and applies to every row of user_t.
        userIcon = iconId;
        db.execSQL("UPDATE user_t SET user_icon= " + userIcon + ";");
    }

    // ★インフォメーションポップ表示
    public void popAlert(String tytleStr, String mesStr) {
        logD("MenuScene_popAlert:"+tytleStr);
        // ★BOX表示
        Sprite box = getBaseActivity().getResourceUtil().getSprite("bg/information.png");
        // The box sprite is kept only by the scene, not in a field.
        placeToCenterX(box, 20);
        attachChild(box);

        // ★テキスト表示
        infoText1 = new Text(50, 50, fontWhite, "■" + tytleStr + "\n" + mesStr,
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        // This records that infoText1 is on screen so it can be detached later.
        infoText1Flg = true;
    }

    /**
     * ボタンOK表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonOkOpen(String str1, String str2, int px, int py, int tag) {
        // ★OKボタン生成
        buttonOk = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        // A px of 0 means centre horizontally at height py, so x 0 itself cannot be requested.
        if (px == 0) {
            placeToCenterX(buttonOk, py);
        } else {
            buttonOk.setPosition(px, py);
        }
        buttonOk.setTag(tag);
        buttonOk.setOnClickListener(this);
        attachChild(buttonOk);
        registerTouchArea(buttonOk);
        // The flag records that buttonOk is placed, for whoever detaches it.
        buttonOkFlg = true;
    }

    /**
     * ボタンNG表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonNgOpen(String str1, String str2, int px, int py, int tag) {
        // ★NGボタン生成
        buttonNg = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonNg, py);
        } else {
            buttonNg.setPosition(px, py);
        }
        buttonNg.setTag(tag);
        buttonNg.setOnClickListener(this);
        attachChild(buttonNg);
        registerTouchArea(buttonNg);
        buttonNgFlg = true;
    }

    /**
     * ボタンEtc1表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc1Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc1 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc1, py);
        } else {
            buttonEtc1.setPosition(px, py);
        }
        buttonEtc1.setTag(tag);
        buttonEtc1.setOnClickListener(this);
        attachChild(buttonEtc1);
        registerTouchArea(buttonEtc1);
        buttonEtc1Flg = true;
    }

    /**
     * ボタンEtc2表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc2Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc2 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc2, py);
        } else {
            buttonEtc2.setPosition(px, py);
        }
        buttonEtc2.setTag(tag);
        buttonEtc2.setOnClickListener(this);
        attachChild(buttonEtc2);
        registerTouchArea(buttonEtc2);
        buttonEtc2Flg = true;
    }

    /**
     * ボタンEtc3表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc3Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc3 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc3, py);
        } else {
            buttonEtc3.setPosition(px, py);
        }
        buttonEtc3.setTag(tag);
        buttonEtc3.setOnClickListener(this);
        attachChild(buttonEtc3);
        registerTouchArea(buttonEtc3);
        buttonEtc3Flg = true;
    }

    /**
     * ボタンEtc4表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc4Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc4 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc4, py);
        } else {
            buttonEtc4.setPosition(px, py);
        }
        buttonEtc4.setTag(tag);
        buttonEtc4.setOnClickListener(this);
        attachChild(buttonEtc4);
        registerTouchArea(buttonEtc4);
        buttonEtc4Flg = true;
    }

    /**
     * ボタンEtc5表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc5Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc5 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc5, py);
        } else {
            buttonEtc5.setPosition(px, py);
        }

        buttonEtc5.setTag(tag);
        buttonEtc5.setOnClickListener(this);
        attachChild(buttonEtc5);
        registerTouchArea(buttonEtc5);
        buttonEtc5Flg = true;
    }

    /**
     * ボタンEtc6表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc6Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc6 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc6, py);
        } else {
            buttonEtc6.setPosition(px, py);
        }

        buttonEtc6.setTag(tag);
        buttonEtc6.setOnClickListener(this);
        attachChild(buttonEtc6);
        registerTouchArea(buttonEtc6);
        buttonEtc6Flg = true;
    }

    /**
     * ボタンEtc7表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc7Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc7 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc7, py);
        } else {
            buttonEtc7.setPosition(px, py);
        }

        buttonEtc7.setTag(tag);
        buttonEtc7.setOnClickListener(this);
        attachChild(buttonEtc7);
        registerTouchArea(buttonEtc7);
        buttonEtc7Flg = true;
    }

    /**
     * AP表記
     */
    private String getApStr() {
        // The shared builder is cleared first, so no text from an earlier call is carried over.
        // With userAp 30 and userMaxAp 50 this returns "霊力.30/50".
        setStr.setLength(0);
        setStr.append("霊力.");
        setStr.append(userAp);
        setStr.append("/");
        setStr.append(userMaxAp);
        return setStr.toString();
    }

    /**
     * フラグリセット
     */
    private void allFlgReset() {
        // Only the screen flags are reset. infoText1Flg and the button placement flags are left as
        // they are.
        menuSortListFlg = false;
        menuAttrListFlg = false;
        menuQuestConfirmFlg = false;
        menuQuestAreaCutFlg = false;
        menuQuestHelpOpenFlg = false;
        menuSkillGrowConfirmFlg = false;
        menuItemDetailOpenFlg = false;
        menuItemSaleOpenFlg = false;
        menuItemSaleAllOpenFlg = false;
        menuHelpDetailOpenFlg = false;
        menuHelpLinkOpenFlg = false;
        menuTutorialOpenFlg = false;
        menuDailyLoginFlg = false;
        menuUnitItemConfirmOpenFlg = false;
        menuUnitRemoveConfirmOpenFlg = false;
        menuUnitEvoConfirmOpenFlg = false;
        menuPartyRemoveConfirmOpenFlg = false;
        menuSkillListOpenFlg = false;
        menuStatusListOpenFlg = false;
        menuBpListOpenFlg = false;
        menuUnitProfileOpenFlg = false;
        menuNewMemberSelectConfirmFlg = false;
        menuNewMemberSkillConfirmFlg = false;
        menuShopDetailOpenFlg = false;
        menuTradeDetailOpenFlg = false;
        menuItemTrashConfirmFlg = false;
        confirmBoxOpenFlg = false;
        clearResultLogSaveFlg = false;
    }
	
	// -----------------------------------------
	// ヘッドラインボックスを開く関数
	// -----------------------------------------
	private void headlineBoxOpen(String text,boolean slide){
		headlineBox = this.getBaseActivity().getResourceUtil().getSprite("common/headlineBox.png");
		if(slide){
			// Sliding boxes start one full screen width (540) to the left and move in over 0.4 s.
			// The text keeps its 16 px offset from the box in both cases.
			headlineBox.setPosition(-540,HEADLINE_Y);
			headlineBoxText = new Text(-524,HEADLINE_TEXT_Y,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}else{
			headlineBox.setPosition(0,HEADLINE_Y);
			headlineBoxText = new Text(16,HEADLINE_TEXT_Y,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}
		this.attachChild(headlineBox);
		this.attachChild(headlineBoxText);
		headlineBoxFlg = true;
		
		if(slide){
			headlineBox.registerEntityModifier(new MoveModifier(0.4f,-540,0,HEADLINE_Y,HEADLINE_Y));
			headlineBoxText.registerEntityModifier(new MoveModifier(0.4f,-524,16,HEADLINE_TEXT_Y,HEADLINE_TEXT_Y));
		}
	}
	// -----------------------------------------
	// タイトルボックスを開く関数
	// -----------------------------------------
	private void titleBoxOpen(String text,boolean slide){
		titleBox = this.getBaseActivity().getResourceUtil().getSprite("common/TitleBox.png");
		if(slide){
			titleBox.setPosition(-540,TITLE_Y);
			titleBoxText = new Text(-502,TITLE_TEXT_Y,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}else{
			titleBox.setPosition(0,TITLE_Y);
			titleBoxText = new Text(38,TITLE_TEXT_Y,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}
		this.attachChild(titleBox);
		this.attachChild(titleBoxText);
		titleBoxFlg = true;
		
		if(slide){
			titleBox.registerEntityModifier(new MoveModifier(0.4f,-540,0,TITLE_Y,TITLE_Y));
			titleBoxText.registerEntityModifier(new MoveModifier(0.4f,-502,38,TITLE_TEXT_Y,TITLE_TEXT_Y));
		}
	}
	// -----------------------------------------
	// アローボタンを開く関数
	// -----------------------------------------
	private void arrowOpen(int tag,int y,boolean right){
		if(right){
			// Tag 99999997 uses button/clear.png for both states instead of the arrow images; the
			// position and listener are the same.
			if(tag == NG_TAG)	this.buttonArrowR = this.getBaseActivity().getResourceUtil().getButtonSprite("button/clear.png","button/clear.png");
			else				this.buttonArrowR = this.getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowR.png","button/arrow/arrowRP.png");
			this.buttonArrowR.setPosition(468, y);
			this.buttonArrowR.setTag(tag);
			this.buttonArrowR.setOnClickListener(this);
			this.attachChild(buttonArrowR);
			this.registerTouchArea(buttonArrowR);
			buttonArrowRFlg = true;
		}else{
			if(tag == NG_TAG)	this.buttonArrowL = this.getBaseActivity().getResourceUtil().getButtonSprite("button/clear.png","button/clear.png");
			else				this.buttonArrowL = this.getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowL.png","button/arrow/arrowLP.png");
			this.buttonArrowL.setPosition(8, y);
			this.buttonArrowL.setTag(tag);
			this.buttonArrowL.setOnClickListener(this);
			this.attachChild(buttonArrowL);
			this.registerTouchArea(buttonArrowL);
			buttonArrowLFlg = true;
		}
	}
	
	//-----------------------------------------
	//ステータス再計算
	//-----------------------------------------
	private void statusCalculate(int userUnitId){
		int[] dataList = new int[5];
		
		for(int i=0; i<5; i++){
			dataList[i] = 0;
		}
		
		// A userUnitId of 0 leaves every stat at 0 and writes nothing.
		if(userUnitId != 0){
			String sql = "SELECT u.lv, m.hp, m.atk, m.def, m.spd, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id="+userUnitId;
			logD(sql);
			boolean dataFound = true;
			Cursor sDataCursor = null;
			try{
				sDataCursor = db.rawQuery(sql, null);
				if(sDataCursor.moveToFirst()){
					int lv = sDataCursor.getInt(0);
					// Integer arithmetic throughout, so Math.floor changes nothing. Example: base
					// hp 90 at lv 50 gives (100*2*50/100)+50+10 = 160, plus hp_bp.
					dataList[0] = (int)Math.floor(((sDataCursor.getInt(1) + 10) * 2 * lv / 100) + lv + 10) + sDataCursor.getInt(5);	//HP
					// SP depends only on level: lv 50 gives 75, and from lv 100 up it is fixed at
					// 100.
					if(100 <= lv){
						dataList[1] = 100;
					}else{
						dataList[1] = 50 + (int)Math.floor(lv / 2);															//SP
					}
					// ATK and DEF use +5 instead of lv+10. Example: base 40 at lv 50 gives 50+5 =
					// 55, plus the bp column.
					dataList[2] = (int)Math.floor(((sDataCursor.getInt(2) + 10) * 2 * lv / 100) + 5) + sDataCursor.getInt(6);	//ATK
					dataList[3] = (int)Math.floor(((sDataCursor.getInt(3) + 10) * 2 * lv / 100) + 5) + sDataCursor.getInt(7);	//DEF
					// Same product as the other stats, only written in a different order, so the
					// result is identical.
					dataList[4] = (int)Math.floor(lv * ((sDataCursor.getInt(4) + 10) * 2) / 100 + 5) + sDataCursor.getInt(8);	//SPD
				}else{
					dataFound = false;
					popAlert("データ取得エラー","statusCalculate_1\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			} finally {
				if (sDataCursor != null) {
					sDataCursor.close();
				}
			}
			
			// The UPDATE is skipped when the row was not found, so a missing unit is never
			// overwritten with zeros.
			if(dataFound == true){
				this.tmpStr.setLength(0);
				this.tmpStr.append("UPDATE user_unit_t SET");
				this.tmpStr.append("  hp=");
				this.tmpStr.append(dataList[0]);
				this.tmpStr.append(", sp=");
				this.tmpStr.append(dataList[1]);
				this.tmpStr.append(", atk=");
				this.tmpStr.append(dataList[2]);
				this.tmpStr.append(", def=");
				this.tmpStr.append(dataList[3]);
				this.tmpStr.append(", spd=");
				this.tmpStr.append(dataList[4]);
				this.tmpStr.append(" WHERE user_unit_id=");
				this.tmpStr.append(userUnitId);
				sql = tmpStr.toString();
				logD(sql);
				db.execSQL(sql);
			}
		}
	}
	
	//-----------------------------------------
	//スキル/スペル更新チェック
	//-----------------------------------------
	private void skillUpdateCheck(int userUnitId, int unitId){
		//スキルの処理
		String sql = "SELECT u.skill FROM user_unit_t u" +
				" WHERE u.user_unit_id="+userUnitId;
		logD(sql);
		Cursor sDataCursor = null;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				int skill = sDataCursor.getInt(0);
				// A skill of 0 or odd is treated as unevolved and an even nonzero skill as
				// evolved, so the rewrite keeps the same parity state.
				if((skill == 0) || (skill % 2 != 0)){
					// The second argument is used as unit_id in the unit_learn_m lookup.
					skillUpdate(userUnitId, unitId, false);
				}else{
					skillUpdate(userUnitId, unitId, true);
				}
			}else{
				popAlert("データ取得エラー", "skillUpdateCheck/skill\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		//スペルの処理
		sql = "SELECT u.spell_1, u.spell_2, u.spell_3, u.spell_4, u.spell_5" +
				" FROM user_unit_t u" +
				" WHERE u.user_unit_id="+userUnitId;
		logD(sql);
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				// Checks spell_1 to spell_5 independently, each with the same parity rule as the
				// skill.
				for(int j=0; j<5; j++){
					int spell = sDataCursor.getInt(j);
					if((spell == 0) || (spell % 2 != 0)){
						spellUpdate(userUnitId, unitId, false, j+1);
					}else{
						spellUpdate(userUnitId, unitId, true, j+1);
					}
				}
			}else{
				popAlert("データ取得エラー", "skillUpdateCheck/spell\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
	}
	
	//-----------------------------------------
	//スキル更新
	//-----------------------------------------
	private void skillUpdate(int userUnitId, int unitId, boolean maxEvo){
		String sql = "SELECT m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitId +
				" AND m.type=2 AND m.no=1";
		logD(sql);
		Cursor sDataCursor = null;
		int skillId = 0;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				skillId = sDataCursor.getInt(0);
				if(maxEvo){
					// The evolved skill id is taken to be the base id plus one.
					skillId++;	//次レベルのスキルID
				}
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		// With no learn row the id stays 0 and the current skill is left unchanged.
		if(skillId != 0){
			sql = "UPDATE user_unit_t SET skill=" + skillId +
					" WHERE user_unit_id=" + userUnitId;
			logD(sql);
			db.execSQL(sql);
		}
	}
	//-----------------------------------------
	//スペル更新
	//-----------------------------------------
	private void spellUpdate(int userUnitId, int unitId, boolean maxEvo, int spellNo){
		String sql = "SELECT m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitId +
				" AND m.type=1 AND m.no=" + spellNo;
		logD(sql);
		Cursor sDataCursor = null;
		int spellId = 0;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				spellId = sDataCursor.getInt(0);
				if(maxEvo){
					spellId++;	//スペルも同様
				}
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		if(spellId != 0){
			// The column name is built from spellNo, so it must be 1 to 5 to match
			// spell_1..spell_5.
			sql = "UPDATE user_unit_t SET spell_"+spellNo+"=" + spellId +
					" WHERE user_unit_id=" + userUnitId;
			logD(sql);
			db.execSQL(sql);
		}
	}
	
	//-----------------------------------------
	//属性一覧表示
	//-----------------------------------------
	private void attrListOpen(){

		//カーテン設置
		cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity().getVertexBufferObjectManager());
		cartain.setColor(0, 0, 0);
		cartain.setAlpha(.6f);
		this.attachChild(cartain);
		
		//前画面のボタンタッチイベントを無効化
		for(int i=0; i<buttonNum; i++){
			this.unregisterTouchArea(this.buttonList.get(i));
			this.unregisterTouchArea(this.buttonArrowL);
			this.unregisterTouchArea(this.buttonArrowR);
		}

		int j = 0;
		int buttonY = 130;
		int buttonX = 76;
		
		//属性アイコン配置
		for(int i=11; i<=29; i++){
			
			//不明欄はここで処理
			if(i == 29) i = 99;
				
			// The loop visits 11 to 28 and then 99, because i is set to 99 on the last step. That
			// makes 19 icons, the same 19 that attrListClose detaches at indices 0 to 18.
			buttonAttrList.add(j, this.getBaseActivity().getResourceUtil().getButtonSprite("attr/"+i+".png","attr/"+i+".png"));
			buttonAttrList.get(j).setPosition(buttonX, buttonY);
			// Click tags are 20000+attr, e.g. 20011 to 20028 and 20099.
			buttonAttrList.get(j).setTag(20000+i);
			buttonAttrList.get(j).setOnClickListener(this);
			this.attachChild(buttonAttrList.get(j));
			this.registerTouchArea(buttonAttrList.get(j));
			
			//描画位置調整
			j++;
			buttonX = buttonX + 68;
			// Six icons per row on a 68 px grid: rows start at x 76, and the 7th icon wraps to y
			// 198.
			if(j % 6 == 0){
				buttonY = buttonY + 68;
				buttonX = 76;
			}
		}		
		menuAttrListFlg = true;
	}
	
	//-----------------------------------------
	//並び替えリスト表示
	//-----------------------------------------
	private void sortListOpen(){
		
		//カーテン設置
		cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity().getVertexBufferObjectManager());
		cartain.setColor(0, 0, 0);
		cartain.setAlpha(.6f);
		this.attachChild(cartain);
		
		//前画面のボタンタッチイベントを無効化
		for(int i=0; i<buttonNum; i++){
			this.unregisterTouchArea(this.buttonList.get(i));
			this.unregisterTouchArea(this.buttonArrowL);
			this.unregisterTouchArea(this.buttonArrowR);
		}
		for(int i=0; i<8; i++){
			// add(i, ...) inserts at the front, so after a reopen, indices 0 to 7 always hold the
			// newest buttons, which are the ones sortListClose removes.
			this.buttonSortList.add(i, this.getBaseActivity().getResourceUtil().getButtonSprite("button/sort/sort"+(i+1)+".png","button/sort/sort"+(i+1)+"P.png"));
			// Buttons are spaced 58 px apart: y runs from 126 for sort1 to 532 for sort8.
			this.buttonSortList.get(i).setPosition(430, 68 + (58 * (i + 1) ));
			// Tags 10001 to 10008 match the sort types 1 to 8 handled by sortGetString.
			this.buttonSortList.get(i).setTag(10000 + i + 1);
			this.buttonSortList.get(i).setOnClickListener(this);
			this.attachChild(buttonSortList.get(i));
			this.registerTouchArea(buttonSortList.get(i));
		}
		
		buttonSortListFlg = true;
		menuSortListFlg = true;
	}
	private void sortListClose(){
		cartain.detachSelf();
		for(int i=0; i<8; i++){
			this.buttonSortList.get(i).detachSelf();
			this.unregisterTouchArea(buttonSortList.get(i));
		}
		menuSortListFlg = false;
	}
	private void attrListClose(){
		cartain.detachSelf();
		for(int i=0; i<=18; i++){
			this.buttonAttrList.get(i).detachSelf();
			this.unregisterTouchArea(buttonAttrList.get(i));
		}
		menuAttrListFlg = false;
	}
	
	// --------------------------------------------
	// 属性切り替え関数
	// --------------------------------------------
	private void attrChange(int attr){
		// Only the unit list (12) and party change (32) react; other modes just store nothing.
		if(menuMode == MENU_MODE_UNIT_SELECT){
			attrRefineUnit = attr;
			menuUnitSelectClose();
			menuUnitSelectOpen(true);
		}else if(menuMode == MENU_MODE_PARTY_CHANGE){
			attrRefineParty = attr;
			menuPartyChangeClose();
			menuPartyChangeOpen();
		}
	}
	
	/// ----------------------------------------
	/// 並び替え
	///	 ユニット一覧側の種類を変えたら並び替えも行う
	/// ----------------------------------------
	private void sortChange(int type){
		sortUnitList = type;
		
		//数値による範囲チェック
		if(sortUnitList > 8) sortUnitList = 1;
		
		//データ保存
		editor.putInt("sortUnitList", sortUnitList);
		editor.commit();
		if(menuMode == MENU_MODE_UNIT_SELECT){
			menuUnitSelectClose();
			menuUnitSelectOpen(false);
		}else if(menuMode == MENU_MODE_PARTY_CHANGE){
			menuPartyChangeClose();
			menuPartyChangeOpen();
		}
	}
	private String sortGetString(){
		String rtnStr;
		if(sortUnitList == 1){
			rtnStr = "m.kana ASC";														//1=フリガナ順（あ～）
		}else if(sortUnitList == 2){													//2=属性順
			rtnStr = "m.attr1 ASC, u.etc_1 DESC, u.lv DESC, m.kana ASC";
		}else if(sortUnitList == 3){													//3=レベル高い順＞属性＞フリガナ
			rtnStr = "u.lv DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 4){													//4=最大レベル順＞レベル高い順＞属性＞フリガナ
			rtnStr = "u.max_lv DESC, u.etc_1 DESC, u.lv DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 5){													//5=HP順＞属性＞フリガナ
			rtnStr = "u.hp DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 6){													//6=ATK順＞属性＞フリガナ
			rtnStr = "u.atk DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 7){													//7=DEF順＞属性＞フリガナ
			rtnStr = "u.def DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 8){													//8=SPD順＞属性＞フリガナ
			rtnStr = "u.spd DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else{																			//上記以外＝既定の並び
			// Every ordering except type 1 also uses u.etc_1 DESC as an early key.
			rtnStr = "u.etc_1 DESC, u.sort_no ASC";
		}
		
		return rtnStr;
	}

	/**
	 * The values of the " AND (m.attr1=? OR m.attr2=?)" unit filter, or null when every attribute
	 * is listed (99).
	 */
	private String[] attrRefineArgs(int attrRefine){
		return attrRefine == 99 ? null : new String[] { String.valueOf(attrRefine), String.valueOf(attrRefine) };
	}
	
	// ----------------------------------------
	// 新ユニット追加
	// ----------------------------------------
	private void newUnitGet(int unitID, int lv){
		logD("MenuScene_newUnitGet:" + unitID + "/" + lv);
		
		// スペルリスト初期化
		int[] skills = new int[5];
		for(int j=0; j<5; j++) skills[j] = 0;
		
		// UserユニットID取得
		int user_unit_id;
		Cursor sDataCursor = null;
		try{
			// The new id is the highest existing id plus one, so ids are never reused while the
			// top row exists.
			sDataCursor = db.rawQuery("SELECT u.user_unit_id FROM user_unit_t u ORDER BY u.user_unit_id DESC LIMIT 0, 1", null);
			if(sDataCursor.moveToFirst()){
				user_unit_id = sDataCursor.getInt(0)+1;
			}else{
				user_unit_id = 1;	//ユーザユニットが1体もない場合
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		//スペル取得
		String sql = "SELECT m.no, m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitID +
				" AND m.type=1 ORDER BY m.no ASC";
		logD(sql);
		try{
			sDataCursor = db.rawQuery(sql, null);
			while(sDataCursor.moveToNext()){
				// m.no must lie between 1 and 5, or the index falls outside skills.
				skills[sDataCursor.getInt(0) - 1] = sDataCursor.getInt(1);
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		//スキル取得
		sql = "SELECT m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitID +
				" AND m.type=2 AND m.no=1";
		logD(sql);
		int skill = 0;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				skill = sDataCursor.getInt(0);
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		// フラグチェック
		int flgCheck = 0;
		sql = "SELECT u.collect_flg FROM unit_collect_t u WHERE u.unit_id=" + unitID;
		logD(sql);
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				flgCheck = sDataCursor.getInt(0);
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		// ユニット名前取得
		sql = "SELECT m.name FROM unit_m m WHERE m.unit_id=" + unitID;
		try {
			sDataCursor = db.rawQuery(sql, null);
			if (sDataCursor.moveToFirst()) {
				String unit_name = sDataCursor.getString(0);
				// The column order must match user_unit_t exactly, since no column list is given.
				sql = "INSERT INTO user_unit_t VALUES ("
						+ user_unit_id + ", "	//ユーザユニットID
						+ unitID + ", "			//ユニットID
						+ "?, "					//ユニット名（バインド引数で渡す）
						+ "50, "
						+ lv + ", "									//Level
						+ Math.round(lv * lv * lv * 8) + ", "
						+ "0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "
						+ "128, "
						+ skills[0] + ", "										//スペル１
						+ skills[1] + ", "										//スペル２
						+ skills[2] + ", "										//スペル３
						+ skills[3] + ", "										//スペル４
						+ skills[4] + ", "										//スペル５
						+ skill + ", "							//Skill
						+ "0, 0, 0"
						+ ");";
				logD(sql);
				db.execSQL(sql, new Object[]{unit_name});
				
				// フラグチェック及びチェック後の処理
				if(flgCheck == 0){
					// A collection row is inserted only when the lookup found no flag or a flag of
					// 0.
					sql = "INSERT INTO unit_collect_t VALUES(" + unitID + ", " + 1 + ")";
					logD(sql);
					db.execSQL(sql);
				}
				
				// unitNum grows only after the insert succeeds.
				unitNum++;
				
				//ステータスを再計算
				statusCalculate(user_unit_id);
			}else{
				popAlert("データ取得エラー", "newUnitGet_2\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
	}
	
	//文字列を指定した位置で改行するようにするメソッド
	private String brInsert(String text, int num) {
		StringBuffer regText = new StringBuffer(text);
		int productLen = 0;   //一行当たりの文字数
		
		//指定した位置で改行するように文字列を再構成
		for (int i = 0; i < regText.length(); i++) {
			if (regText.charAt(i) != '\n') {
				productLen += 1;
				if (num - productLen > 0) continue;
				else regText = regText.insert(i, "\n");
			}
			// Both an existing newline and an inserted one restart the count.
			productLen = 0;
		}
		return regText.substring(0);
	}
	
	//データベースにアイテム情報を入力する
	private int itemSend(int itemId, int num){
		//ユーザ保有アイテムを確認して、あれば更新、無ければ追加
		Cursor sDataCursor = null;
		String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + itemId;
		try {
			//検索処理
			sDataCursor = db.rawQuery(sql, null);
			
			//データベース処理
			if(sDataCursor.moveToFirst()) {
				//アイテムが既にある
				num = sDataCursor.getInt(0) + num;
				
				//アイテムが負にならないように調整
				if (num < 0) {
					num = 0;
				}
				
				//アイテムデータベースを更新
				sql = "UPDATE user_item_t SET num=" + num + " WHERE item_id=" + itemId + ";";
				db.execSQL(sql);
				
			} else {
				//無いものについて新規でUserアイテムテーブルに追加
				sql = "INSERT INTO user_item_t VALUES (" + itemId + ", " + num + ", 0);";
				db.execSQL(sql);
			}
			
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		// Returns the count that was written to the table.
		return num;
	}
	
	//アイテム更新用のSQL文を作成して返す
	private String itemSendSql(int itemId, int num){
		//ユーザ保有アイテムを確認して、あれば更新文、無ければ追加文を作成
		Cursor sDataCursor = null;
		String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + itemId;
		String changeSql = "";
		try {
			//検索処理
			sDataCursor = db.rawQuery(sql, null);
			
			//データベース処理
			if(sDataCursor.moveToFirst()) {
				//アイテムが既にある
				num = sDataCursor.getInt(0) + num;
				
				//アイテムデータベースの更新文を作成
				sql = "UPDATE user_item_t SET num=" + num + " WHERE item_id=" + itemId + ";";
				changeSql = sql;
			} else {
				//無いものについて新規でUserアイテムテーブルに追加
				sql = "INSERT INTO user_item_t VALUES (" + itemId + ", " + num + ", 0);";
				changeSql = sql;
			}
			
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		//変更情報を返す
		return changeSql;
	}

	/**
	 * Returns an empty string when no item_m row matches item_id. The cursor is closed even if
	 * reading fails.
	 */
	private String getItemName(int item_id) {

		String sql = "SELECT m.name FROM item_m m WHERE m.item_id=" + item_id;
		Cursor c = null;
		String name = "";
		try {
			c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
		} finally {
			if (c != null) {
				c.close();

			}
		}
		return name;
	}

	/**
	 * Returns 0 when the user has no user_item_t row for item_id.
	 */
	private int getItemNum(int item_id) {

		String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id="
				+ item_id;

		Cursor c = null;
		int num = 0;
		try {
			c = db.rawQuery(sql, null);

			if (c.moveToFirst()) {
				num = c.getInt(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return num;
	}

	/**
	 * Appends the skill's name, power and text to tmpStr without clearing it first. When attr_flg
	 * is set, an "[attribute] " prefix goes first. If no row matches, nothing is appended.
	 */
	private void getSkillText(int id, boolean attr_flg){

		String sql = "SELECT m.name, m.atk, m.code, m.text, m.attr FROM skill_m m WHERE m.skill_id="
				+ id;

		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				if(attr_flg){
					tmpStr.append("[");
					// Skill attributes are stored offset by 10, so attr must be at least 10 and
					// below 10 + attrs.length. For example, attr 12 reads attrs[2].
					tmpStr.append(attrs[c.getInt(4) - 10]);
					tmpStr.append("] ");
				}
				tmpStr.append(c.getString(0));
				tmpStr.append("\n威力：");
				tmpStr.append(c.getInt(1));
				skillParDispley(c.getInt(2));
				tmpStr.append("\n");
				tmpStr.append(c.getString(3));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * クイックリソースリセット処理
	 */
	private void quickResourceReset() {
		// The reset fires on the 11th call, because the count must exceed 10. It then restarts
		// from 0, so it runs once every 11 calls.
		this.quickResourceResetCount++;
		if (10 < this.quickResourceResetCount) {
			logD("MenuScene_quickResourceReset");
			// カウント初期化
			this.quickResourceResetCount = 0;
			//アレイオブジェクト削除
			logD("MenuScene_destroy_arrayObject");
			this.backButtonList.clear();
			this.backButtonList = null;
			this.buttonList.clear();
			this.buttonList = null;
			this.equipButtonList.clear();
			this.equipButtonList = null;
			this.mapButtonList.clear();
			this.mapButtonList = null;
			this.confirmUnitList.clear();
			this.confirmUnitList = null;
			this.shadowList.clear();
			this.shadowList = null;
			this.favoriteList.clear();
			this.favoriteList = null;
			this.attrList1.clear();
			this.attrList1 = null;
			this.attrList2.clear();
			this.attrList2 = null;
			this.iconList.clear();
			this.iconList = null;
			this.statusList.clear();
			this.statusList = null;
			// Text
			this.buttonListText = null;
			this.statusText = null;
			// Textures are reset only after every list has been emptied. The lists are then
			// rebuilt empty, with the same sizes as at setup: 20 button texts and 100 status
			// texts.
			ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			this.backButtonList = new ArrayList<ButtonSprite>();
			this.buttonList = new ArrayList<ButtonSprite>();
			this.equipButtonList = new ArrayList<ButtonSprite>();
			this.mapButtonList = new ArrayList<ButtonSprite>();
			this.buttonListText = new Text[20];
			this.confirmUnitList = new ArrayList<Sprite>();
			this.shadowList = new ArrayList<Sprite>();
			this.favoriteList = new ArrayList<Sprite>();
			this.attrList1 = new ArrayList<Sprite>();
			this.attrList2 = new ArrayList<Sprite>();
			this.iconList = new ArrayList<Sprite>();
			this.statusList = new ArrayList<Sprite>();
			this.statusText = new Text[100];

			logD("MenuScene_quickResourceReset:nativeHeap_"
					+ (Debug.getNativeHeapAllocatedSize() / 1024) + "KB");

		}
	}

	/**
	 * Closes the database, so none of the item or skill queries may run after this. The update
	 * handler is reset before it is unregistered so that it stops counting before it is dropped.
	 */
	private void free() {
		logD("MenuScene_free_start");
		this.pre = null;
		this.editor = null;

		// db解放
		this.db.close();

		this.setOnSceneTouchListener(null);

		// 削除
		this.menuUpdateHandler.reset();
		this.unregisterUpdateHandler(this.menuUpdateHandler);
		this.menuUpdateHandler = null;
		this.commonHandler1 = null;
		this.commonHandler2 = null;
		this.commonHandler3 = null;
		this.commonHandler4 = null;
		this.scoutHandler1 = null;
		this.scoutHandler2 = null;


		this.clearEntityModifiers();

		logD("MenuScene_free_end");

	}

	/**
	 * Tears down every resource of this scene and then switches scene. All of the work is posted
	 * to the engine's update thread. The try/catch therefore only covers the posting itself; an
	 * exception thrown inside run() is not caught here.
	 */
	private void destroy() {
		// 広告非表示
		hideAds1();

		try {
			getBaseActivity().runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					logD("MenuScene_destroy_bgm");
					// BGM削除
					if (bgm != null) {
						// bgm is the only resource here that is checked for null before release.
						// Everything else is assumed to have been created.
						bgm.release();
						bgm = null;
					}
					// 共有オブジェクト削除
					tmpStr = null;
					setStr = null;
					eType.clear();
					eType = null;

					logD("MenuScene_destroy_sound");

					// サウンド削除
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

					logD("MenuScene_destroy_font");
					droidFontTexture1.unload();
					droidFontTexture1 = null;
					droidFontTexture2.unload();
					droidFontTexture2 = null;

					// Both the font and its textures are unloaded before the reference is dropped.
					bitmapFontS.unload();
					bitmapFontS.unloadTextures();
					bitmapFontS = null;
					fontBlack.unload();
					fontBlack = null;
					fontWhite.unload();
					fontWhite = null;

					logD("MenuScene_destroy_object");
					bgImg.dispose();
					bgImg = null;
					bgImgB.dispose();
					bgImgB = null;
					cartain.dispose();
					cartain = null;
					// Each optional object is disposed only when its flag records that it was
					// created. It is nulled either way, so a missing object never causes a
					// NullPointerException on dispose.
					if (cartainQuestFlg) {
						cartainQuest.dispose();
					}
					cartainQuest = null;
					userApText.dispose();
					userApText = null;
					moneyText.dispose();
					moneyText = null;
					moneyImg.dispose();
					moneyImg = null;
					userApVar.dispose();
					userApVar = null;

					if (buttonOkFlg) {
						buttonOk.dispose();
					}
					buttonOk = null;
					if (buttonNgFlg) {
						buttonNg.dispose();
					}
					buttonNg = null;
					if (buttonEtc1Flg) {
						buttonEtc1.dispose();
					}
					buttonEtc1 = null;
					if (buttonEtc2Flg) {
						buttonEtc2.dispose();
					}
					buttonEtc2 = null;
					if (buttonEtc3Flg) {
						buttonEtc3.dispose();
					}
					buttonEtc3 = null;
					if (buttonEtc4Flg) {
						buttonEtc4.dispose();
					}
					buttonEtc4 = null;
					if (buttonEtc5Flg) {
						buttonEtc5.dispose();
					}
					buttonEtc5 = null;
					if (buttonEtc6Flg) {
						buttonEtc6.dispose();
					}
					buttonEtc6 = null;
					if (buttonEtc7Flg) {
						buttonEtc7.dispose();
					}
					buttonEtc7 = null;
					if (unitDetailIconFlg) {
						unitDetailIcon.dispose();
					}
					unitDetailIcon = null;

					if (attrImgFlg) {
						attrImg1.dispose();
						attrImg2.dispose();

					}
					attrImg1 = null;
					attrImg2 = null;
					if (buttonArrowLFlg) {
						buttonArrowL.dispose();
					}
					buttonArrowL = null;
					if (buttonArrowRFlg) {
						buttonArrowR.dispose();
					}
					buttonArrowR = null;

					if (areaMapFlg) {
						areaMap.dispose();
					}
					areaMap = null;

					if (questMeassgeBoxFlg) {
						questMeassgeBox.dispose();
					}
					questMeassgeBox = null;

					if (unitIconFlg) {
						unitIcon.dispose();
					}
					unitIcon = null;

					if (etcImgFlg) {
						etcImg.dispose();
					}
					etcImg = null;

					if (emotionFlg) {
						emotionBalloon.dispose();
					}
					emotionBalloon = null;

					if (informationBoxFlg) {
						informationBox.dispose();
					}
					informationBox = null;
					if (infoText1Flg) {
						infoText1.dispose();
					}
					infoText1 = null;
					if (infoText2Flg) {
						infoText2.dispose();
					}
					infoText2 = null;
					if (infoText3Flg) {
						infoText3.dispose();
					}
					infoText3 = null;
					if (infoText4Flg) {
						infoText4.dispose();
					}
					infoText4 = null;
					if (infoText5Flg) {
						infoText5.dispose();
					}
					infoText5 = null;
					if (infoText6Flg) {
						infoText6.dispose();
					}
					infoText6 = null;
					if (infoText7Flg) {
						infoText7.dispose();
					}
					infoText7 = null;
					if (statusBoxFlg) {
						statusBox.dispose();
					}
					statusBox = null;

					if (headlineBoxFlg) {
						headlineBox.dispose();
						headlineBoxText.dispose();
					}
					headlineBox = null;
					headlineBoxText = null;

					if (titleBoxFlg) {
						titleBox.dispose();
						titleBoxText.dispose();
					}
					titleBox = null;
					titleBoxText = null;

					infoText1 = null;


					logD("MenuScene_destroy_endDisplayFlg");
					if (endDisplayFlg) {
						endBox.dispose();
						endText.dispose();

					}
					endBox = null;
					endText = null;
					// endOk and endNg are disposed without a flag check, so both must exist by the
					// time destroy runs.
					endNg.dispose();
					endOk.dispose();
					endNg = null;
					endOk = null;

					logD("MenuScene_destroy_Text");
					buttonListText = null;
					statusText = null;
					attrs = null;
					stName = null;

					logD("MenuScene_destroy_arrayObject");
					backButtonList.clear();
					backButtonList = null;
					buttonList.clear();
					buttonList = null;
					equipButtonList.clear();
					equipButtonList = null;
					mapButtonList.clear();
					mapButtonList = null;
					confirmUnitList.clear();
					confirmUnitList = null;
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

					// The disposal loops use fixed counts: 5 bottom buttons, 8 sort buttons and 19
					// attribute buttons. A list shorter than its count throws
					// IndexOutOfBoundsException. The sort and attribute lists are only walked when
					// their flag says the buttons were created.
					int i;


					// buttonBottom削除
					for (i = 0; i < 5; i++) {
						buttonBottom.get(i).dispose();
					}
					buttonBottom.clear();
					buttonBottom = null;

					// ソートボタン削除
					if (buttonSortListFlg) {
						for (i = 0; i < 8; i++) {
							buttonSortList.get(i).dispose();
						}
					}
					buttonSortList.clear();
					buttonSortList = null;

					// 属性フィルタリストボタン削除
					if (buttonAttrListFlg) {
						for (i = 0; i < 19; i++) {
							buttonAttrList.get(i).dispose();
						}
					}
					buttonAttrList.clear();
					buttonAttrList = null;

					// サウンドプールを解放する。
					getBaseActivity().getSoundManager().releasePool();

					// db削除
					logD("MenuScene_destroy_db");
					// The database is only dereferenced here. It is closed in free().
					db = null;


					// 次へ進む
					KeyListenScene to;
					// Maps toScene to the next scene: 3 goes to EndScene, 2 to DataRestore, 1 to
					// DataBackup. Any other value, including the default 0, goes to DungeonScene.
					if (toScene == 3) {
						to = new EndScene(getBaseActivity());
					} else if (toScene == 2) {
						to = new DataRestore(getBaseActivity());
					} else if (toScene == 1) {
						to = new DataBackup(getBaseActivity());
					} else { // ダンジョン
						to = new DungeonScene(getBaseActivity());
					}
					// The next scene is only built and shown after everything above has been
					// released, so both scenes' resources are never held together.
					getBaseActivity().getEngine().setScene(to);
					getBaseActivity().appendScene(to);
				}
			});
		} catch (Exception e) {
			logD("Error:"+e.toString());
		}
	}

	/**
	 * 終了確認ダイアログを開く
	 */
	public void endConfirmOpen() {
		// The guard stops a second open from stacking another box and text over the first.
		if (!endConfirmFlg) {
			endConfirmFlg = true;
			// A box from an earlier open was only detached; it is disposed before the new one.
			if (endDisplayFlg) {
				endBox.dispose();
				endText.dispose();
			}
			// Records that endBox and endText now exist, so that destroy disposes them. Closing
			// the dialog leaves this flag set.
			endDisplayFlg = true;
			final int OK_BUTTON_X = 650;
			final int NG_BUTTON_X = 750;
			int setOkX = OK_BUTTON_X;
			int setNgX = NG_BUTTON_X;

			if (menuDailyLoginFlg) {
				// While the daily login display is active, both buttons shift 350 to the left: OK
				// moves from 650 to 300 and NG from 750 to 400.
				setOkX -= 350;
				setNgX -= 350;
			}
			endBox = getBaseActivity().getResourceUtil()
					.getSprite("bg/informationW.png");
			placeToCenterX(endBox, 30);
			attachChild(endBox);
			endText = new Text(50, 50, fontWhite,
					"アプリを終了します。\nよろしいですか？", new TextOptions(
							HorizontalAlign.LEFT), getBaseActivity()
							.getVertexBufferObjectManager());
			attachChild(endText);

			placeToCenterX(endOk, setOkX);
			// The high z-indexes keep the buttons above the box and the text. They only take
			// effect once sortChildren runs.
			this.endOk.setZIndex(99999998);
			placeToCenterX(endNg, setNgX);
			endNg.setZIndex(99999999);

			sortChildren();
		}
	}

	/**
	 * 終了確認ダイアログを閉じる
	 */
	private void endConfirmClose() {
		// The box and the text are detached but not disposed. They stay referenced so that the
		// next open or destroy can dispose them later.
		this.endBox.detachSelf();
		this.endText.detachSelf();
		// The buttons stay attached and are moved to x 960 instead of being detached, so the next
		// open only has to move them back.
		placeToCenterX(endNg, 960);
		placeToCenterX(endOk, 960);
		endConfirmFlg = false;
	}

	// ===========================================================
	// For Debug
	// ===========================================================
	private void logD(final String string) {
		// Every debug message is logged under the single tag "Debug".
		Log.d("Debug", string);
	}

	/**
	 * 広告表示
	 */
	private void showAds1() {
		logD("MenuScene_showAds1");
		this.getBaseActivity().visibleNativeViewFromId(R.id.adLayout1);
	}

	/**
	 * 広告非表示
	 */
	private void hideAds1() {
		logD("MenuScene_hideAds1");
		this.getBaseActivity().goneNativeViewFromId(R.id.adLayout1);
	}

	private void showAds2() {
		logD("MenuScene_showAds2");
	}
	private void hideAds2() {
		logD("MenuScene_hideAds2");
	}
	private void showAds3() {
		logD("MenuScene_showAds3");
		getBaseActivity().visibleNativeViewFromId(R.id.adLayout3);
	}
	private void hideAds3() {
		logD("MenuScene_hideAds3");
		getBaseActivity().goneNativeViewFromId(R.id.adLayout3);
	}

	/**
	 * Sets the daily login flag and shows the third ad before the request starts, so both happen
	 * even when the date check later fails.
	 */
	private void timeStampCheck() {
		menuDailyLoginFlg = true;
		showAds3();
		logD("MenuScene_timeStampCheck");
	    
	    try{
	    	// The blocking HTTP call runs on the engine's update thread rather than the UI thread.
	    	getBaseActivity().runOnUpdateThread(new Runnable() {
		        @Override
		        public void run() {
			    	URI uri = null;
			    	try {
						uri = new URI("http://www.game-server.example/com/day.html");
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}

			    	List<NameValuePair> params = new ArrayList<NameValuePair>();
			    	params.add(new BasicNameValuePair("action", "timeStampCheck"));

			    	logD("MenuScene_timeStampCheck_HttpPost");
			    	HttpPost post = new HttpPost(uri);
					try {
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					logD("MenuScene_timeStampCheck_httpClient");
			    	HttpClient httpClient = new DefaultHttpClient();
					try {
						httpClient.execute(post, new ResponseHandler<String>() {
							public String handleResponse(HttpResponse response) throws IOException {
								switch (response.getStatusLine().getStatusCode()) {
						        case HttpStatus.SC_OK :
									logD("MenuScene_timeStampCheck_HttpStatus.SC_OK");
						        	String s = EntityUtils.toString(response.getEntity(), "UTF-8");
									// Only a body of exactly 10 characters counts as the current
									// day. Any other 200 response is ignored without showing an
									// error box.
									if(s.length() == 10) {
										nowDay = String.valueOf(s);
										questTimerCheck();
										menuDailyLoginExe();
									}
						        	break;
						        case HttpStatus.SC_NOT_FOUND:
						        	logD("SC_NOT_FOUND");
								    confirmBoxOpen(""
								    		+ "\nエラーが発生したため"
								    		+ "\n現在日時を確認できませんでした。"
								    		+ "\n\nお手数ですが、"
								    		+ "\n少し時間を空けてから"
								    		+ "\n再度操作をお願いします。"
								    		, DAILY_BONUS_OK_TAG, 0, false);
								    buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
						            break;
						        default:
								    confirmBoxOpen(""
								    		+ "\n通信に失敗したため"
								    		+ "\n現在日時を確認できませんでした。"
								    		+ "\n\nお手数ですが、"
								    		+ "\n通信が良好な状態で"
								    		+ "\n再度操作をお願いします。"
								    		, DAILY_BONUS_OK_TAG, 0, false);
								    buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
						            break;
						        }
						        return null;
							}
						});
					} catch (IOException e) {
					    confirmBoxOpen(""
					    		+ "\nエラーが発生したため"
					    		+ "\n現在日時を確認できませんでした。"
					    		+ "\n\nお手数ですが、"
					    		+ "\n少し時間を空けてから"
					    		+ "\n再度操作をお願いします。"
					    		, DAILY_BONUS_OK_TAG, 0, false);
					    buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, NG_TAG);
						e.printStackTrace();
					} finally {
						// Runs after both success and IOException, so the connections of this
						// per-call client are always released.
						httpClient.getConnectionManager().shutdown();
					}
		        }
		    });
	    }catch(Exception e){
	    	logD("Error:"+e.toString());
	    }
	}

	private void userNameInputDialogBuilder(){
		// Android dialogs must be built and shown on the UI thread.
		getBaseActivity().runOnUiThread(new Runnable(){
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(
						getBaseActivity(),
						R.string.user_regist_title,
						R.string.user_regist_detail,
						R.string.user_regist_error,
						R.drawable.ic_launcher,
						new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								// Empty input is not sent back here as it is for unit and party
								// names. newNameCheck turns it into a full-width space.
								newName = pCallbackValue;
								newNameCheck();
								// Each rename sets its own flag because all three use the same
								// confirmation box ids (1000, 1001).
								userNameChangeConfirmFlg = true;
								confirmBoxOpen("\n\nユーザー名を"
										+ "\n「" + newName + "」に変更します。"
										+ "\n\nよろしいですか？"
										, 1000, 1001, true);
							}
						},
						new DialogInterface.OnCancelListener() {
						    @Override
						    public void onCancel(DialogInterface dialog) {
							    menuConfigOpen();
						    }
						});
				builder.create().show();
			}
		});
	}

	private void unitNameInputDialogBuilder(){
		getBaseActivity().runOnUiThread(new Runnable(){
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(
						getBaseActivity(),
						R.string.user_regist_title,
						R.string.unit_regist_detail,
						R.string.user_regist_error,
						R.drawable.ic_launcher,
						new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								newName = pCallbackValue;
								// An empty name returns to the unit detail screen, the same as
								// cancelling.
								if(newName.length()<=0){
									menuUnitDetailOpen();
								}else{
									unitNameChangeConfirmFlg = true;
									newNameCheck();
									confirmBoxOpen("\n\nユニット名を"
											+ "\n「" + newName + "」に変更します。"
											+ "\n\nよろしいですか？"
											, 1000, 1001, true);
								}
							}
						},
						new DialogInterface.OnCancelListener() {
						    @Override
						    public void onCancel(DialogInterface dialog) {
						    	menuUnitDetailOpen();
						    }
						});
				builder.create().show();
			}
		});
	}

	private void partyNameInputDialogBuilder(){
		getBaseActivity().runOnUiThread(new Runnable(){
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(
						getBaseActivity(),
						R.string.user_regist_title,
						R.string.party_regist_detail,
						R.string.user_regist_error,
						R.drawable.ic_launcher,
						new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								newName = pCallbackValue;
								// An empty name returns to the party screen, the same as
								// cancelling.
								if(newName.length()<=0){
									menuPartyOpen(true);
								}else{
									newNameCheck();
									partyNameChangeConfirmFlg = true;
									confirmBoxOpen("\n\nパーティー名を"
											+ "\n「" + newName + "」に変更します。"
											+ "\n\nよろしいですか？"
											, 1000, 1001, true);
								}
							}
						},
						new DialogInterface.OnCancelListener() {
						    @Override
						    public void onCancel(DialogInterface dialog) {
						    	menuPartyOpen(true);
						    }
						});
				builder.create().show();
			}
		});
	}
	/**
	 * Trims to at most 8 characters first, then removes or swaps symbols, so the result can end up
	 * shorter than 8. An empty result becomes one full-width space. replaceAll takes a regex, so "$",
	 * "{" and "}" must be escaped. Example: "a_b:c#d@e" (9 chars) is cut to "a_b:c#d@" and becomes
	 * "a＿b：c＃d＠".
	 */
	private void newNameCheck(){
		if(8<newName.length()){
			newName = newName.substring(0,8);
		}
		newName = newName.replaceAll("\n", "");
		newName = newName.replaceAll("\"", "");
		newName = newName.replaceAll("_", "＿");
		newName = newName.replaceAll(":", "：");
		newName = newName.replaceAll("'", "");
		newName = newName.replaceAll("#", "＃");
		newName = newName.replaceAll("\\$", "");
		newName = newName.replaceAll("@", "＠");
		newName = newName.replaceAll("\\{", "");
		newName = newName.replaceAll("\\}", "");
		if(newName.length()<=0){
			newName = "　";
		}
	}

	/**
	 * Ignores its argument and always returns the same clause.
	 */
	private String getScoutUnitSqlWhere(int i) {
		return "m.unit_id<>0";
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		// Consumes every touch on the scene.
		return true;
	}

	/**
	 * Returns the same placeholder text for every unit and rank.
	 */
	private String getUnitProfile(int sUnitId, int sUnitRank) {
		return "[プロフィール未作成]";
	}

	private void questTimerCheck() {
	}

	private void menuEquipRemoveConfirmOpen(){
	}

	private void menuUnitEquipRemoveExe(){
	}

	private void menuUnitProfileClose(){
	}

	private void menuUnitProfileOpen(){
	}
}
