package ae.dornerix.gyokureikyu;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Debug;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;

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
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.ITexture;
import org.andengine.util.HorizontalAlign;

/**
 * メニュー画面
 * 
 */
public class MenuScene extends KeyListenScene implements
		IOnSceneTouchListener, ButtonSprite.OnClickListener {

	// ===========================================================
	// Fields
	// ===========================================================
	private Sprite bgImg;
	private Sprite bgImgB;
	private Rectangle cartain;
	private Rectangle cartainQuest;
	private Text userApText;
	private Text moneyText;
	private Sprite moneyImg;
	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private Rectangle userApVar;

	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonEtc2;
	private ButtonSprite buttonEtc3;
	private ButtonSprite buttonEtc4;
	private ButtonSprite buttonEtc5;
	private ButtonSprite buttonEtc6;
	private ButtonSprite buttonEtc7;

	private ArrayList<ButtonSprite> backButtonList;
	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<ButtonSprite> equipButtonList;
	private ArrayList<ButtonSprite> mapButtonList;
	private ArrayList<Sprite> confirmUnitList;
	private ArrayList<Sprite> shadowList;
	private ArrayList<Sprite> favoriteList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<ButtonSprite> buttonBottom;
	private ArrayList<ButtonSprite> buttonSortList;
	private ArrayList<ButtonSprite> buttonAttrList;
	private ArrayList<Sprite> iconList;
	private ArrayList<Sprite> statusList;
	private Text buttonListText[];
	private Text statusText[];

	private Sprite attrImg1;
	private Sprite attrImg2;
	private ButtonSprite buttonArrowR;
	private ButtonSprite buttonArrowL;
	private Sprite areaMap;

	private Sprite questMeassgeBox;
	private Sprite unitDetailIcon;

	private Sound pageMoveSound;
	private Sound itemUseSound;
	private Sound unitGrowSound;
	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;
	private Sound StartPressedSound;

	/** BGM用変数 */
	private Music bgm;

	ITexture droidFontTexture1;
	ITexture droidFontTexture2;
	private Font fontWhite;
	private Font fontBlack;
	private BitmapFont bitmapFontS;

	private Sprite statusBox;
	private Sprite headlineBox;
	private Text infoText1;
	private Sprite informationBox;
	private Text headlineBoxText;
	private Text infoText2;
	private Text infoText3;
	private Text infoText4;
	private Text infoText5;
	private Text infoText6;
	private Text infoText7;

	private Sprite titleBox;
	private Text titleBoxText;

	private Sprite etcImg;

	private AnimatedSprite unitIcon;
	private AnimatedSprite emotionBalloon;

	private Sprite endBox;
	private Text endText;
	private ButtonSprite endOk;
	private ButtonSprite endNg;

	// 遷移先 (0:ダンジョン, 1:バックアップ, 2:リストア, 3:終了)
	private int toScene;

	// ---------------------------------------------
	// Destroy対象フラグ
	// ---------------------------------------------
	private boolean endDisplayFlg = false;
	private boolean menuDailyLoginFlg = false;
	private boolean cartainQuestFlg = false;

	private boolean buttonSortListFlg = false;
	private boolean buttonAttrListFlg = false;

	/**
	 * Each flag is set when its object is created and is read by destroy to decide whether to
	 * dispose that object.
	 */
	private boolean buttonOkFlg = false;
	private boolean buttonNgFlg = false;
	private boolean buttonEtc1Flg = false;
	private boolean buttonEtc2Flg = false;
	private boolean buttonEtc3Flg = false;
	private boolean buttonEtc4Flg = false;
	private boolean buttonEtc5Flg = false;
	private boolean buttonEtc6Flg = false;
	private boolean buttonEtc7Flg = false;

	private boolean unitDetailIconFlg = false;
	private boolean attrImgFlg = false;

	private boolean headlineBoxFlg = false;
	private boolean titleBoxFlg = false;

	private boolean infoText1Flg = false;
	private boolean infoText2Flg = false;
	private boolean infoText3Flg = false;
	private boolean infoText4Flg = false;
	private boolean infoText5Flg = false;
	private boolean infoText6Flg = false;
	private boolean infoText7Flg = false;
	private boolean statusBoxFlg = false;
	private boolean informationBoxFlg = false;

	private boolean buttonArrowLFlg = false;
	private boolean buttonArrowRFlg = false;

	private boolean endConfirmFlg = false;
	private boolean areaMapFlg = false;

	private boolean questMeassgeBoxFlg = false;
	private boolean unitIconFlg = false;
	private boolean emotionFlg = false;
	private boolean etcImgFlg = false;

	private SharedPreferences pre; // プリファレンス
	private SharedPreferences.Editor editor;

	private StringBuilder tmpStr;
	private StringBuilder setStr;

	HashMap<Integer, String> eType;

	private String[] stName;

	private String[] attrs;
	/**
	 * Counts calls to quickResourceReset. It is reset to 0 each time the resources are rebuilt.
	 */
	private int quickResourceResetCount;
	TimerHandler commonHandler1;
	TimerHandler commonHandler2;
	TimerHandler commonHandler3;
	TimerHandler commonHandler4;
	TimerHandler scoutHandler1;
	TimerHandler scoutHandler2;

	private TimerHandler menuUpdateHandler;
	private SQLiteDatabase db;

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
		// The box and the text are detached but not disposed. They stay referenced so that destroy
		// can dispose them later.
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
}
