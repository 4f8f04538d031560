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
 * Screen objects live in shared fields; the BP screen and the removal confirm both use
 * unitDetailIcon and infoText1, so only one of them may be open at a time or a close method
 * detaches the other screen's objects.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	private Sprite attrImg1;
	private Sprite attrImg2;
	private ArrayList<ButtonSprite> buttonList;
	private ButtonSprite buttonNg;
	private ButtonSprite buttonOk;
	private Sprite etcImg;
	private Font fontBlack;
	private Font fontWhite;
	private Text infoText1;
	private Text infoText2;
	private Sprite informationBox;
	private Sprite statusBox;
	private Sprite unitDetailIcon;
	private Text userNameText;
	private StringBuilder tmpStr;
	private String newName;
	private int menuMode;
	private boolean userNameChangeConfirmFlg;
	private boolean menuUnitRemoveConfirmOpenFlg;
	private SQLiteDatabase db;
	private String userName;
	private int unitNum;
	private boolean unitDetailIconFlg;
	private int targetUserUnitId;
	private int unitRefineList;
	private boolean statusBoxFlg;
	private boolean infoText1Flg;
	private boolean infoText2Flg;
	private boolean attrImgFlg;
	private boolean etcImgFlg;
	private String[] stName;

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

		menuMode = 17;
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
			tmpStr.append(64);
			tmpStr.append("\n");

			if (tStat[i] < 64) {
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
				buttonList.get(i).setTag(99999997);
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
			if (tBpMax > tBpSum && 64 > tStat[i % 4]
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
				buttonList.get(i).setTag(99999997);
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
				if (64 <= tStat[tStatType]) {
					// ステータス上限に達したら終了
					tStat[tStatType] = 64;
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
					if (9999999 < tBp) {
						tBp = 9999999;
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
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		unitNum--;
		targetUserUnitId = 0;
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
		i = (direction == 91) ? (i - 1) : (i + 1);
		// 端まで来たら反対側へ回り込む
		i = (direction == 91) ? ((0 > i) ? (tCount - 1) : i)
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

}
