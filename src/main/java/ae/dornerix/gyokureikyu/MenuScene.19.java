package ae.dornerix.gyokureikyu;
import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private int menuMode;
	private ButtonSprite buttonOk;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonEtc2;
	private ButtonSprite buttonEtc3;
	private ButtonSprite buttonNg;
	private Sprite informationBox;
	private Text infoText1;
	private boolean confirmBoxOpenFlg;
	private boolean menuItemDetailOpenFlg;
	private boolean menuItemTrashConfirmFlg;
	private boolean menuTutorialOpenFlg;
	private SQLiteDatabase db;
	private int buttonNum;
	private int userMaxAp;
	private int userDemoNo;
	private int targetUserUnitId;
	private int targetId;
	private Text[] buttonListText;
	private int targetTicketId;
	private int scoutImg;
	private int HEAL_ITEM_ID;
	private Sound itemUseSound;
	TimerHandler scoutHandler1;
	private int userAp;
	private int listHead;
	private int listPage;
	private int listPageMax;
	private int listPageScout;
	private int listPageScoutMode;
	private Text headlineBoxText;
	private boolean informationBoxFlg;
	private boolean infoText1Flg;
	
	HashMap<Integer, String> eType;
	
	private Font fontWhite;
	private Font fontBlack;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;
	
	private ArrayList<ButtonSprite> buttonList;
	private Sprite headlineBox;
	private ArrayList<Sprite> favoriteList;
	private Rectangle cartain;
	
	private ArrayList<Sprite> iconList;
	private Sprite unitDetailIcon;
	private Sound buttonCanceledSound;
	
	private void menuItemListOpen() {
		logD("MenuScene_menuItemListOpen");
		menuMode = 22;
		menuBottomStart();
		//一覧
		logD("listHead:"+listHead);
		String itemChkTrue = "";
			itemChkTrue = "m.type=" +listHead;		//アイテム
			if(listPage <= 0) listPage = 1;
			
			//リストのページ数を取得
			listPageMax = 0;
			String sqlPageCount = "SELECT count(u.item_id) FROM user_item_t u LEFT OUTER JOIN item_m m ON u.item_id=m.item_id WHERE u.item_id<>0 AND 0 < u.num AND "+itemChkTrue;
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
						"WHERE u.item_id<>0 AND 0 < u.num AND "+itemChkTrue+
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
				arrowOpen(91,678,false);
				arrowOpen(92,678,true);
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
			buttonEtc3Open("button/clear.png","button/clear.png",0,0,99999997);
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
				buttonOkOpen("button/item/trashAgainNg.png","button/item/trashAgainNg.png",0,650,99999997);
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
				buttonOkOpen("button/useAgainNg.png","button/useAgainNg.png",0,650,99999997);
			}
			
			buttonNgOpen("button/stop.png","button/stopP.png",0,750,10000000);
			// Clear placeholders fill the Etc1 and Etc3 slots that the detail-close path detaches.
			buttonEtc1Open("button/clear.png","button/clear.png",0,0,99999997);
			buttonEtc3Open("button/clear.png","button/clear.png",0,0,99999997);
			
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
}
