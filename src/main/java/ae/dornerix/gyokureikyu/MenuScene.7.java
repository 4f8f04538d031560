package ae.dornerix.gyokureikyu;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener{
	/** メニュー展開フラグ */
	private boolean informationBoxFlg;
	private boolean menuQuestHelpOpenFlg;
	private boolean infoText1Flg;
	private boolean buttonArrowLFlg;
	private boolean buttonArrowRFlg;
	private boolean areaMapFlg;
	private boolean menuQuestConfirmFlg;

	/** リスト */
	private ArrayList<Sprite> confirmUnitList;
	private ArrayList<Sprite> shadowList;

	/** スプライト */
	private Sprite areaMap;
	private Sprite informationBox;
	private Sprite headlineBox;

	/** ボタンスプライト */
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;
	private ButtonSprite buttonOk;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonEtc2;
	private ButtonSprite buttonEtc3;
	private ButtonSprite buttonEtc4;
	private ButtonSprite buttonEtc5;

	/** テキストスプライト */
	private Font fontWhite;
	private Text headlineBoxText;
	private Text infoText1;

	private SharedPreferences.Editor editor;
	private StringBuilder tmpStr;
	private SQLiteDatabase db;
	private int partyNo;
	private int areaSelect;
	private int trainingRate;
	private int userDifficult;
	private int userQuestStatus;
	private int questSelect;
	private int listPage;
	private int shopMode;
	private String[] attrs;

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
					confirmBoxOpen(tmpStr.toString(), 99999997, 1000, true);
				}

				/* 矢印ボタン */
				buttonArrowL = getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowL.png", "button/arrow/arrowLP.png");
				buttonArrowR = getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowR.png", "button/arrow/arrowRP.png");
				buttonArrowL.setTag(91);
				buttonArrowR.setTag(92);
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

				buttonEtc1Open("button/clear.png", "button/clear.png", 10, 10, 99999997);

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
}
