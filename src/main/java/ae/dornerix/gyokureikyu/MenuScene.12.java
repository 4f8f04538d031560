package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	private SQLiteDatabase db;

	private Sprite headlineBox;
	private Text headlineBoxText;

	private Sprite informationBox;
	private Text infoText1;
	private Text infoText2;
	private Text infoText3;
	private Text infoText4;
	private Text infoText5;
	private Text infoText6;
	private ArrayList<Sprite> shadowList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<Sprite> statusList;
	private Text[] statusText;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonEtc2;
	private ButtonSprite buttonEtc3;
	private ButtonSprite buttonEtc4;
	private ButtonSprite buttonEtc5;
	private ButtonSprite buttonOk;
	private ArrayList<Sprite> favoriteList;

	//フォント
	private Font fontWhite;
	private BitmapFont bitmapFontS;

	//汎用文字列
	private StringBuilder tmpStr;
	private String[] attrs;
	private int menuMode;
	private boolean menuSkillListOpenFlg;
	private boolean menuStatusListOpenFlg;

	private int buttonNum;
	private int sortUnitList;
	private int unitRefineList;
	private int attrRefineUnit;
	private int listPageSub;
	private int listPageSubMax;
	private int listPageUnit;
	private int listPageUnitMax;
	private int listPageReplace;

	//汎用ブーリアン
	private boolean informationBoxFlg;
	private boolean infoText1Flg;
	private boolean infoText2Flg;
	private boolean infoText3Flg;
	private boolean infoText4Flg;
	private boolean infoText5Flg;
	private boolean infoText6Flg;

	private void menuUnitSelectOpen(boolean flg) {
		menuMode = 12;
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
		buttonEtc1Open("button/sort/sort" + sortUnitList + ".png", "button/sort/sort" + sortUnitList + "P.png", 430, 68, 90);
		// With any other refine value no second button is opened.
		if (unitRefineList == 1) {
			buttonEtc2Open("button/sort/refineAll.png", "button/sort/refineAllP.png", 300, 68, 1011);
		} else if (unitRefineList == 2) {
			buttonEtc2Open("button/sort/refineFavorite.png", "button/sort/refineFavoriteP.png", 300, 68, 1011);
		}
		buttonEtc3Open("attr/" + attrRefineUnit + ".png", "attr/" + attrRefineUnit + ".png", 240, 68, 94);
		buttonEtc4Open("button/unit/statusList.png", "button/unit/statusListP.png", 65, 678, 1003);
		buttonEtc5Open("button/unit/bpList.png", "button/unit/bpListP.png", 275, 678, 1004);

		//移動キー
		arrowOpen(91, 544, false);
		arrowOpen(92, 544, true);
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
		sql += " ORDER BY " + sortGetString();
		logD(sql);
		int posX = 30;
		int posY = 136;
		Cursor cursor = null;
		int count = 0;
		int unitUserId = 0;
		try {
			cursor = db.rawQuery(sql, null);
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

		// The last page holds count % 30 entries and every other page holds 30. For example, 65
		// units give 5 on page 3.
		if (listPageUnitMax <= listPageUnit) {
			listPageSubMax = count % 30;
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
		sql += " ORDER BY " + sortGetString();
		logD(sql);

		try {
			cursor = db.rawQuery(sql, null);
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
		arrowOpen(91, 800, false);
		arrowOpen(92, 800, true);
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
		// Mode 32 lists the page kept in listPageReplace instead of the unit list page.
		if (menuMode == 32) {
			pageUnit = listPageReplace;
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
		sql += " ORDER BY " + sortGetString() + " LIMIT " + (pageUnit - 1) * 30 + ", 30";
		cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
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
		arrowOpen(91, 800, false);
		arrowOpen(92, 800, true);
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

}
