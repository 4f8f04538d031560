package ae.dornerix.gyokureikyu;
import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements
		IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private SQLiteDatabase db;

	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;

	private Font fontWhite;
	private Font fontBlack;

	private Text headlineBoxText;
	private Text infoText1;
	private Text[] buttonListText;

	private Sprite headlineBox;
	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<Sprite> iconList;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;

	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private Sprite informationBox;

	private long userMoney;

	private int menuMode; // メニュー内のモードを指定する
	private int targetId; // ボタン押下時に使用する汎用IDを指定する
	private int listPage; // 複数ページのリスト画面のページ数（ページ番号を記録する）
	private int listPageMax; // 複数ページのリスト画面のトータルページ数（ページ数上限を記録）
	private int buttonNum; // 表示中リストのアイテム数

	private StringBuilder tmpStr;

	private boolean menuShopDetailOpenFlg; // アイテムクリック時の購入確認画面を表示中か否か
	private boolean menuItemSaleOpenFlg; // アイテムクリック時の売却確認画面を表示中か否か
	private boolean menuItemSaleAllOpenFlg; // アイテムクリック時の一括売却選択画面を表示中か否か
	private boolean confirmBoxOpenFlg; // 確認ボックスを表示中か否か
	private boolean informationBoxFlg;
	private boolean infoText1Flg;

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
				if (999999 < cnt) {
					cnt = 999999;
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
					99999997);
		}

		buttonOkOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);

		menuShopDetailOpenFlg = true;
	}

	private void menuShopSaleOpen() {
		logD("MenuScene_menuShopSaleOpen");
		menuMode = 6;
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

		arrowOpen(91, 678, false);
		arrowOpen(92, 678, true);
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
					99999997);
			buttonEtc1Open("button/shop/saleAllNg.png", "button/shop/saleAllNg.png", 0, 650, 99999997);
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
				price = Math.round(cs.getInt(1) / 100 * 50);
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
		if (999999999 < userMoney) {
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
					0, 650, 99999997);
		}

		buttonNgOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);
		buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, 99999997);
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
				price = Math.round(cs.getInt(1) / 100 * 50);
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
		long moves = userMoney;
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
				price = Math.round(cs.getInt(1) / 100 * 50);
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
			if (999999999 < userMoney + price) {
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
		tmpStr.append("\n所持金：").append(String.format("%,d", moves));
		tmpStr.append("→").append(String.format("%,d", userMoney));

		if (limit) {
			tmpStr.append("\n").append("\n");
			tmpStr.append("※所持金上限を超える分は\n　売却できませんでした。");
		}

		confirmBoxOpen(tmpStr.toString(), 3001, 99999997, false);
		confirmBoxOpenFlg = true;
	}

}
