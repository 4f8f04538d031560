package ae.dornerix.gyokureikyu;
import java.util.HashMap;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;

/**
 * Main menu scene; it handles both scene touches and button clicks, and builds all of its state
 * and the database handle in the constructor.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener{
	private final float FONT_SIZE=24F;
	private final String APPLI_NO="4";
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

	private int toScene=0;

	public MenuScene(MultiSceneActivity activity) {
		super(activity);
		// These limits are assigned here because the fields are declared outside this class rather
		// than as constants in it.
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

}
