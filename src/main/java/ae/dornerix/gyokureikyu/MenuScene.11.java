package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * Scene for picking a unit to contract with a ticket. It shows a paged grid of units, a confirm
 * box with Lv.100 stats, previous/next scrolling and a learned skill list.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private boolean informationBoxFlg;
	private Sprite informationBox;

	private Text infoText1;
	private boolean infoText1Flg;

	private boolean statusBoxFlg;
	private Sprite statusBox;

	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;

	private boolean etcImgFlg;
	private Sprite etcImg;

	private Sprite headlineBox;
	private Text headlineBoxText;

	private Rectangle cartain;
	TimerHandler scoutHandler2;

	private Font fontWhite;

	private int targetId;
	private int targetTicketId;

	private int menuMode;

	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<Sprite> shadowList;
	private boolean menuNewMemberSelectConfirmFlg;
	private int buttonNum;
	private int listPageScout;
	private int listPageScoutMax;
	private int listPageScoutMode;

	private SQLiteDatabase db;

	private boolean menuNewMemberSkillConfirmFlg;
	private int listPageSub;

	private StringBuilder tmpStr;

	private String[] attrs;

	private int userEtc3;
	private int userEtc6;
	private Random rnd;

	private void menuNewMemberSelectOpen() {
		logD("MenuScene_menuNewMemberSelectOpen");
		menuMode = 4;
		menuBottomStart();
		Cursor cursor = null;
		Cursor cursor2 = null;
		String sqlWhere = getScoutUnitSqlWhere(targetTicketId);
		listPageScoutMax = 1;
		String sql = "SELECT m.unit_id FROM unit_m m WHERE " + sqlWhere;
		int unitSqlBase = 0;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst() && cursor.getInt(0) % 10 == 0) {
				unitSqlBase = 1;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		listPageScoutMax = (int) Math.ceil(unitSqlBase / (float) (6 * 6));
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
		arrowOpen(91, 960 - 236 - 46, false);
		arrowOpen(92, 960 - 236 - 46, true);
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
			int unitSqlBase = 0;
			int[] unitIdList = new int[100];
			for (unitSqlBase = 0; unitSqlBase < 100; unitSqlBase++) {
				unitIdList[unitSqlBase] = 0;
			}

			unitSqlBase = 0;
			Cursor cursor = null;
			if (targetId == 0) {
				if (targetTicketId == 11) {
					try {
						cursor = db.rawQuery("SELECT d.value FROM user_discharge_t d WHERE d.no=1;", null);
						if (cursor.moveToFirst()) {
							unitSqlBase = cursor.getInt(0);
						} else {
							unitSqlBase = 10000;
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
					// number of collected ids; stays the last read unit id when the list is full
					int unitCount = unitId;
					for (int i = 0; i < 100; i++) {
						if (unitIdList[i] == 0) {
							unitCount = i;
							break;
						}
					}
					// The stored value picks a slot by modulo. For example, a value of 257 with 40
					// collected ids selects unitIdList[17].
					targetId = unitIdList[unitSqlBase % unitCount];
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
							int unitSqlBase2 = (int) Math.floor((cursor.getInt(4) + 10) * 2 * 100 / 100 + 100 + 10);
							infoText += "\nＨＰ：" + (unitSqlBase2);
							// Attack, defence and speed are (value+10)*2+5. For example, atk 30
							// gives 85.
							unitSqlBase2 = Math.round((cursor.getInt(5) + 10) * 2 * 100 / 100 + 5);
							infoText += "\n攻撃：" + (unitSqlBase2);
							unitSqlBase2 = Math.round((cursor.getInt(6) + 10) * 2 * 100 / 100 + 5);
							infoText += "\n防御：" + (unitSqlBase2);
							unitSqlBase2 = Math.round((cursor.getInt(7) + 10) * 2 * 100 / 100 + 5);
							infoText += "\n速度：" + (unitSqlBase2);
							infoText += "\n\nカードを１枚消費して\n上記コダマと契約します。\nよろしいですか？";
						} else {
							infoText = "■" + cursor.getString(0) + "のコダマと契約しました！";
							// The unit is granted and cards are taken only when at least one card
							// is owned. Tickets 11 and 12 cost five cards, floored at zero; other
							// tickets cost one.
							if (1 <= cardNum) {
								newUnitGet(targetId, 10);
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
									try {
										cursor = db.rawQuery(sql, null);
										while (cursor.moveToNext()) {
											sql = "UPDATE user_discharge_t SET value=" + cursor.getInt(1) + " WHERE no=" + (cursor.getInt(0) - 1) + ";";
											db.execSQL(sql);
										}
									} finally {
										if (cursor != null) {
											cursor.close();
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
				cartain.detachSelf();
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
						buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, 99999997);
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
				arrowOpen(99999997, 750, false);
				arrowOpen(99999997, 750, true);
			} else {
				arrowOpen(91, 750, false);
				arrowOpen(92, 750, true);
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
							if (action == 91) {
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
					tmpStr.append(cursor.getString(0));
					tmpStr.append("\n");

					tmpStr.append("威力:");
					tmpStr.append(skillAttr);
					skillParDispley(skillCode);
					if (skillAtk != 0) {
						tmpStr.append("/消費VP:");
						tmpStr.append(skillAtk);
					}
					tmpStr.append("\n");

					tmpStr.append(brInsert(cursor.getString(6), 22));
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
				buttonNgOpen("button/clear.png", "button/clear.png", 0, 0, 99999997);
				buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 170, 802, 10000000 + targetId);
			}
			arrowOpen(91, 802, false);
			arrowOpen(92, 802, true);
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

}
