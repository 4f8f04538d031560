package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Debug;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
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

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	// SharedPreferences
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private int areaSelect;
	private int bgmFlg;
	private int soundFlg;
	private int sortUnitList;
	private int unitRefineList;

	// フォント
	private BitmapFont bitmapFontS;
	ITexture droidFontTexture1;
	ITexture droidFontTexture2;
	private Font fontWhite;
	private Font fontBlack;

	// BGM・SE
	private Music bgm;
	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;
	private Sound StartPressedSound;
	private Sound pageMoveSound;
	private Sound itemUseSound;
	private Sound unitGrowSound;

	// 画像・ボタン
	private Sprite bgImg;
	private Sprite informationBox;
	private ButtonSprite endNg;
	private ButtonSprite endOk;
	private Rectangle cartain;
	private ArrayList<ButtonSprite> buttonMenu;
	private ArrayList<ButtonSprite> buttonSortList;
	private ArrayList<ButtonSprite> buttonAttrList;
	private ArrayList<Sprite> bgMap1;
	private ArrayList<Sprite> bgMap2;
	private ArrayList<Sprite> miniMapTip;
	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<ButtonSprite> equipButtonList;
	private ArrayList<ButtonSprite> cursorButton;
	private Text[] buttonListText;
	private ArrayList<Sprite> shadowList;
	private ArrayList<Sprite> favoriteList;
	private ArrayList<Sprite> iconList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<Sprite> statusList;
	private Text[] statusText;
	private Rectangle[] unitHpVar;
	private Rectangle[] unitSpVar;

	// 変数
	private int trainingRate;

	//ユーザー情報格納用
	private SQLiteDatabase db;

	private String userName;
	private long userMoney;
	private int userAp;
	private int userMaxAp;
	private int userDifficult;
	private int userQuestId;
	private int userQuestFloor;
	private int userQuestStatus;
	private String userLastLogin;
	private int userLoginNum;
	private int userIcon;
	private int userDemoNo;
	private int userEtc1;
	private int userEtc2;
	private int userEtc3;
	private int userEtc4;
	private int userEtc5;
	private int userEtc6;
	private int userEtc7;
	private int userEtc8;
	private int userEtc9;

	//マップ情報格納用
	private int nowX;
	private int nowY;

	private int[][] mtip;//マップデータを配列に詰める
	private int[][] dtip;//ダンジョンデータを配列に詰める

	private int targetObj;//該当オブジェクトNo

	private int[] objX;//オブジェクト毎のデータ
	private int[] objY;
	private int[] objType;
	private int[] objNo;

	//クエスト用格納変数
	private int questType;
	private int questImg;
	private String areaName;
	private String questName;
	private int questNeedAp;
	private int questBgm;
	private int questStartFloor;
	private int questEndFloor;
	private int questRandomDropId;

	private boolean endConfirmFlg;

	private TimerHandler menuUpdateHandler;

	//１回目のタイマーハンドラ
	TimerHandler commonHandler1;

	//２回目のタイマーハンドラ
	TimerHandler commonHandler2;

	private boolean menuTutorialOpenFlg;

	HashMap<Integer, String> eType;

	@Override
	public void init() {
		try {
			// Logs the native heap in KB at scene start.
			logD("DungeonScene_init:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB");

			eType.put(1, "武具");
			eType.put(2, "防具");
			eType.put(3, "装飾");
			eType.put(4, "アイテム");

			logD("DungeonScene_init_Preferences");

			// プリファレンスの読み込み（あれば）
			pre = this.getBaseActivity().getSharedPreferences("PrefrencesFile", 0);
			editor = pre.edit();
			areaSelect = pre.getInt("areaSelect",1);
			bgmFlg = pre.getInt("bgmFlg",1);//BGMフラグ
			soundFlg = pre.getInt("soundFlg",1);//SoundFlgフラグ
			sortUnitList = pre.getInt("sortUnitList",2);//所有ユニットソート
			unitRefineList = pre.getInt("unitRefineList",1);//強化ユニットリスト
			targetObj = pre.getInt("targetObj",0);//該当フロア
			trainingRate = pre.getInt("trainingRate",1);//レアリティ

			logD("DungeonScene_init_font");

			//日本語フォント作成
			droidFontTexture1 = new BitmapTextureAtlas(this.getBaseActivity().getTextureManager(), 1024, 1024,
					TextureOptions.BILINEAR);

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
			// These array sizes cap how many list captions (20), status texts (100) and unit HP/SP
			// bars (8) can be held.
			buttonListText = new Text[20];
			shadowList = new ArrayList<>();
			favoriteList = new ArrayList<>();
			iconList = new ArrayList<>();
			attrList1 = new ArrayList<>();
			attrList2 = new ArrayList<>();
			statusList = new ArrayList<>();
			statusText = new Text[100];

			unitHpVar = new Rectangle[8];
			unitSpVar = new Rectangle[8];

			// Resets all 30 object slots; a coordinate of -1 marks a slot with no object.
			for(int i=0;i<30;i++){
				objX[i] = -1;
				objY[i] = -1;
				objType[i] = 0;
				objNo[i] = 0;
			}

			// ４．インフォメーションBOX
			logD("DungeonScene_init_informationBox");

			informationBox = this.getBaseActivity().getResourceUtil().getSprite("bg/informationLL.png");
			informationBox.setPosition(20, 0);

			endNg = this.getBaseActivity().getResourceUtil()
					.getButtonSprite("button/informationNg.png", "button/informationNgP.png");
			placeToCenterX(endNg,960);
			// Tags 99999998 and 99999999 let the click handler tell the NG and OK buttons apart
			// from other buttons.
			endNg.setTag(99999998);
			endNg.setOnClickListener(this);
			attachChild(endNg);
			registerTouchArea(endNg);

			endOk = this.getBaseActivity().getResourceUtil()
					.getButtonSprite("button/informationYes.png", "button/informationYesP.png");
			placeToCenterX(endOk,960);
			endOk.setTag(99999999);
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
			Cursor dbCursor = null;
			/* データ取り出し */
			try {
				dbCursor = db.rawQuery(log_sql, null);
				if (dbCursor.moveToFirst()) {
					userName = dbCursor.getString(3);
					// A name stored as the literal text "null" is shown as a single full-width
					// space (U+3000) so the header never shows that word.
					if(userName.equals("null")){
						userName = "\u3000";
					}
					userMoney = dbCursor.getInt(4);
					userAp = dbCursor.getInt(5);
					// The maximum AP is fixed at 5000; the user_max_ap column is selected but not
					// read.
					userMaxAp = 5000;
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
				if (dbCursor != null) {
					dbCursor.close();
				}
			}

			// A quest status of 6 clears the stored objects and is then treated as 3, so the map
			// step below reloads the saved map instead of generating a new one.
			if(userQuestStatus==6){
				objectDelete();
				userQuestStatus=3;
			}

			//クエストマスタ値取得
			String q_sql = "SELECT q.quest_type, q.img, q.quest_name, q.need_ap, q.bgm_map, q.start_floor, q.end_floor, q.random_prize_id, a.area_name FROM quest_m q LEFT OUTER JOIN area_m a ON a.area_id=q.area_id WHERE q.quest_id=" + userQuestId;
			logD(q_sql);
			Cursor C_cursor = null;
			try {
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
						bgm = MusicFactory.createMusicFromAsset(this.getBaseActivity().getMusicManager(), this.getBaseActivity(), "music/map/" + questBgm + ".mp3");
					} catch (IOException e) {
						e.printStackTrace();
					}

					logD("MainScene_init_bgmChange");
					// Passing false means no overlay is open, so the saved bgmFlg and soundFlg
					// alone decide the volumes.
					bgmChange(false);
					soundChange(false);

					logD("MainScene_init_bgmPlay");
					// bgm is null when the asset failed to load. Playback starts here and is
					// started again after the fade-in.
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
			boolean tutoFlg = false;
			// Statuses 0 to 2 build a fresh dungeon; any higher status rebuilds the 9x9 grid from
			// dungeon_map_t and dungeon_object_t.
			if(userQuestStatus<=2){
				dungeonMapCreate();

			}else{//スタート以外であれば使用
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
					cursor = db.rawQuery(s_sql, null);
					while (cursor.moveToNext()) {
						int tX = cursor.getInt(0);
						int tY = cursor.getInt(1);
						// map_x and map_y are used directly as indexes, so every stored row must
						// lie in 0..8 or the load throws.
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
					I_cursor = db.rawQuery(i_sql, null);
					while (I_cursor.moveToNext()) {
						int objId = I_cursor.getInt(0);
						// obj_id is the array index, so stored ids must stay within the 30 slots
						// reset in the loop above.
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
				// Slot 0 holds the player's own position. Without a row for obj_id 0, both
				// coordinates stay at the -1 set in the reset loop.
				nowX = objX[0];
				nowY = objY[0];
				tutoFlg = true;
			}

			bgImg = this.getBaseActivity().getResourceUtil().getSprite("bg/initial.png");
			bgImg.setPosition(0, 0);
			attachChild(bgImg);

			mapBaseOpen();
			topHeaderOpen();
			mapTipOpen();
			bottomUnitOpen();

			bitmapFontS = new BitmapFont(this.getBaseActivity().getTextureManager(), this.getBaseActivity().getAssets(),
					"font/numS.fnt");
			bitmapFontS.load();

			//保存済みマップを読み込んだ時はイベント確認
			if(tutoFlg){
				// Events are checked only when a saved map was loaded, not for a freshly generated
				// one.
				evCheck(2);
			}

			//チュートリアル
			if(userDemoNo == 3){
				userDemoNo = 4;
				db.execSQL("UPDATE user_t SET user_demo_no= "+userDemoNo);

				// お知らせ表示
				String texxt = "\n\n\nクエスト挑戦を開始しました！\n\n最奥の「霊晶石」に辿り着き、\n守護するはぐれコダマを倒せば\nクエストクリアとなります。\n\nそれでは三角カーソルをタップして\n上へ移動してみてください。\n";
				confirmBoxOpen(texxt,71,0,false);
				menuTutorialOpenFlg = true;

			}

			// A black 540x960 cover hides the scene while it is assembled and is removed by the
			// timers below.
			cartain = new Rectangle(0,0,540,960,this.getBaseActivity().getVertexBufferObjectManager());
			cartain.setColor(0,0,0);
			attachChild(cartain);

			//背景をフェードイン
			logD("DungeonScene_init_commonHandler1");
			// Sequence: wait 2.0 s, fade the cover over 0.5 s, then wait another 0.5 s. At that
			// point alpha is 0, so the cover is detached and the menu handler starts.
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

	@Override
	public void prepareSoundAndMusic() {

		try {
			// A failed asset load is only logged, and any sound not yet created stays null.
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

	public void bgmChange(boolean openFlg){

		// An open overlay (openFlg true) mutes the music whatever the saved flag is. Full volume
		// applies only when the flag is 1 and nothing is open.
		if(bgmFlg == 1&&!openFlg){
			if(bgm!=null){
				bgm.setVolume(1.0f);
			}
		}else{
			if(bgm!=null){
				bgm.setVolume((float)0);
			}
		}
	}

	public void soundChange(boolean openFlg){

		// Every sound here is dereferenced without a null check, so all six must have been created
		// before this call.
		if(soundFlg == 1&&!openFlg){
			buttonPressedSound.setVolume((float)1);
			buttonCanceledSound.setVolume((float)1);
			StartPressedSound.setVolume((float)1);
			pageMoveSound.setVolume((float)1);
			itemUseSound.setVolume((float)1);
			unitGrowSound.setVolume((float)1);
		}else{
			buttonPressedSound.setVolume((float)0);
			buttonCanceledSound.setVolume((float)0);
			StartPressedSound.setVolume((float)0);
			pageMoveSound.setVolume((float)0);
			itemUseSound.setVolume((float)0);
			unitGrowSound.setVolume((float)0);
		}
	}

	/**
	 * Only the key-down of the back key is acted on. The confirm box opens once while
	 * endConfirmFlg is false. The method always returns false.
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
}
