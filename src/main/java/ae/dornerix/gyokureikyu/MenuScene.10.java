package ae.dornerix.gyokureikyu;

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

/**
 * This scene handles menu screens: item trade lists, the trade confirm and result panels, and the
 * initial unit choice. Button tags put an id above a fixed offset, e.g. 10000000 + id.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================
	// アイテム表記用文字列組み立て
	private StringBuilder tmpStr;

	/**
	 * Set to 7 while the trade list is open.
	 */
	private int menuMode;
	
	private int userEtc6;

	/**
	 * True while the trade confirm or result panel is shown.
	 */
	private boolean menuTradeDetailOpenFlg;

	// DBアクセス用
	private SQLiteDatabase db;

	// 画面部品
	private Sprite headlineBox;
	private Text headlineBoxText;
	private Sprite informationBox;
	private Text infoText1;

	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;

	private ArrayList<Sprite> iconList;
	private ArrayList<Sprite> shadowList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<ButtonSprite> buttonList;
	private Text[] buttonListText;

	/**
	 * The number of list entries currently attached in buttonList and the parallel lists.
	 */
	private int buttonNum;

	/**
	 * The current page, counting from 1. It is clamped to listPageMax when opening.
	 */
	private int listPage;
	private int listPageMax;

	private boolean informationBoxFlg;
	private boolean infoText1Flg;

	private Font fontBlack;
	private Font fontWhite;
	
	private int questSelect;
	private int targetId;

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
					long prize50 = prize * 50 / 100;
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
					buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 450, 99999997);
				} else if (num <= 0) {
					buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 450, 99999997);
				} else if (id < 10000) {
					// 通常アイテム
					buttonNgOpen("button/use.png", "button/useP.png", 0, 450, 10000000 + id);
				} else {
					buttonNgOpen("button/clear.png", "button/clear.png", 0, 450, 99999997);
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
					buttonEtc2Open("button/item/trashNg.png", "button/item/trashNg.png", 0, 650, 99999997);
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

		menuMode = 7;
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

		int label = 0;
		String itemName = "";

		// listPage counts from 1. Page 2 gives "LIMIT 8, 8", which is rows 9 to 16 in trade_id
		// order.
		sql = "SELECT t.item_id, i.name FROM trade_m t LEFT OUTER JOIN item_m i ON t.item_id=i.item_id WHERE t.quest_id=" + questSelect + " ORDER BY t.trade_id ASC LIMIT " + ((listPage - 1) * 8) + ", 8";
		logD(sql);

		try {
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				// 品名
				label = cursor.getInt(0);
				itemName = cursor.getString(1);

				// アイテムボタンリスト
				buttonList.add(cnt, getBaseActivity().getResourceUtil().getButtonSprite("button/baseTrade.png", "button/baseTrade.png"));
				buttonList.get(cnt).setPosition(x, y);
				buttonList.get(cnt).setTag(10000000 + label);
				buttonList.get(cnt).setOnClickListener(this);
				this.attachChild(buttonList.get(cnt));
				this.registerTouchArea(buttonList.get(cnt));

				// アイテム名
				buttonListText[cnt] = new Text(x + 38, y + 10, fontBlack, itemName, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
				this.attachChild(buttonListText[cnt]);

				// アイテム画像
				iconList.add(cnt, getBaseActivity().getResourceUtil().getSprite("item/" + label + ".png"));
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
		arrowOpen(91, 678, false);
		arrowOpen(92, 678, true);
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
			buttonNgOpen("button/shop/need.png", "button/shop/need.png", 0, 650, 99999997);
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

		String item01 = "";
		boolean tradeNgFlg = false;
		try {
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				item01 = cursor.getString(3);

				tmpInt = cursor.getInt(0);

				tmpStr.append("\n");
				tmpStr.append(item01);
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
			buttonNgOpen("button/shop/need.png", "button/shop/need.png", 0, 650, 99999997);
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

}
