package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	
	private SharedPreferences.Editor editor;
	
	/** settings*/
	private int trainingRate;
	private int menuMode = 0;
	/** Unit status */
	private int userAp = 0;
	private int userEtc4 = 0;
	
	/** Quest Status */
	private int userQuestStatus = 0;
	private int userQuestFloor = 0;
	
	// Quest
	private int questType = 0;
	private int questNeedAp = 0;
	private int questEndFloor = 0;

	private boolean battleStandbyFlg = false;
	
	private int nowX = 0;
	private int nowY = 0;
	/**
	 * Object slots are indexed by obj_id. Type 0 means empty, 2 enemy, 3 item and 9 goal or boss.
	 */
	private int[] objX = new int[30];
	private int[] objY = new int[30];
	private int[] objType = new int[30];
	private int[] objNo = new int[30];
	private int unitDir = 0;
	/**
	 * Bitmask of passable sides for each cell, indexed [x][y] with both in 0–9.
	 */
	private int[][] mtip = new int[10][10];
	private ArrayList<Sprite> bgMap1 = new ArrayList<Sprite>();
	private ArrayList<Sprite> bgMap2 = new ArrayList<Sprite>();
	private ArrayList<ButtonSprite> cursorButton = new ArrayList<ButtonSprite>();
	private ButtonSprite nextFloorButton;
	private ButtonSprite battleButton;
	private Sprite goalIcon;
	private AnimatedSprite enemyIcon;
	private AnimatedSprite bossIcon;
	private Sprite itemIcon;
	private AnimatedSprite emotionIcon;
	private boolean emotionFlg = false;
	private boolean emotionDispFlg = false;
	private boolean goalFlg = false;
	private Font fontBlack; // 黒文字
	private StringBuilder messageStr;
	private Text messageText;
	private boolean messageTextFlg = false;
	private boolean battleButtonFlg = false;
	private StringBuilder tmpStr;
	/** SQLite Database */
	private SQLiteDatabase db;
	private int targetObj = 0;
	private Random rnd = new Random();

	private void mapCursorOpen(){
		int i = 0;
		for(i=0;i<4;i++){
			// The mtip bits are 1 left, 2 forward (y+1), 4 right (x+1) and 8 back (y-1); a set bit
			// means that side is passable. Closed sides still get an invisible button so that
			// indices 0–3 stay aligned with the directions.
			if(i==0&&(mtip[nowX][nowY]&1)!=1 || i==1&&(mtip[nowX][nowY]&2)!=2 ||
				i==2&&(mtip[nowX][nowY]&4)!=4 || i==3&&(mtip[nowX][nowY]&8)!=8){
				cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/clear.png", "button/clear.png"));
				cursorButton.get(i).setPosition(0, 0);
				cursorButton.get(i).setTag(99999997);
			} else {
				if(i==0){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowL.png", "button/arrow/arrowLP.png"));
					cursorButton.get(i).setPosition(32, 240);
				} else if(i==1){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowD.png", "button/arrow/arrowDP.png"));
					cursorButton.get(i).setPosition(128, 336);
				} else if(i==2){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowR.png", "button/arrow/arrowRP.png"));
					cursorButton.get(i).setPosition(224, 240);
				} else if(i==3){
					cursorButton.add(i, getBaseActivity().getResourceUtil().getButtonSprite(
							"button/arrow/arrowU.png", "button/arrow/arrowUP.png"));
					cursorButton.get(i).setPosition(128, 144);
				}
				// Tags 1001–1004 match the dir values 1–4 passed to tipMoveExe.
				cursorButton.get(i).setTag(1000+i+1);
			}
			cursorButton.get(i).setOnClickListener(this);
			attachChild(cursorButton.get(i));
			registerTouchArea(cursorButton.get(i));
		}
	}
	
	private void mapCursorClose(){
		for(int i=0;i<4;i++){
			// Because add(i, ...) in mapCursorOpen inserts at the front, indices 0–3 always hold
			// the four buttons from the latest open call.
			cursorButton.get(i).detachSelf();
			unregisterTouchArea(cursorButton.get(i));
		}
	}
	
    private void tipMoveExe(int dir){
    	// マップカーソル・ボタンはいったんオフ
    	menuMode = 1;
    	goalFlg = false;
    	battleButtonFlg = false;
    	mapCursorClose();
		// アイコンなど全消し
    	itemIcon.setPosition(960, 540);
    	enemyIcon.setPosition(960, 540);
    	bossIcon.setPosition(960, 540);
    	nextFloorButton.setPosition(960, 540);
    	battleButton.setPosition(960, 540);
		if(emotionFlg){
			emotionIcon.detachSelf();
			emotionFlg = false;
		}
		if(messageTextFlg){
			messageStr.setLength(0);
			messageText.detachSelf();
			// A new Text is built for each message because an AndEngine Text cannot hold more
			// characters than it was created with; the full-width space keeps it non-empty.
			messageText = new Text(20, 452, fontBlack, "\u3000", new TextOptions(HorizontalAlign.LEFT), 
					getBaseActivity().getVertexBufferObjectManager());
			attachChild(messageText);
			messageTextFlg = false;
		}
		// マップを初期位置へ移動
		bgMap1.get(mtip[nowX][nowY]).setPosition(540, 960);
		bgMap2.get(mtip[nowX][nowY]).setPosition(0, 112);
		unitDir = dir;
		unitAnimate(dir);
		if(dir==1){ // 左移動
			nowX--;
			// The new tile starts one tile width (320) or height off the view and slides to
			// (0,112) further down.
			bgMap1.get(mtip[nowX][nowY]).setPosition(-320, 112);
		} else if(dir==2){ // 前移動
			nowY++;
			bgMap1.get(mtip[nowX][nowY]).setPosition(0, 432);
		}  else if(dir==3){ // 右移動
			nowX++;
			bgMap1.get(mtip[nowX][nowY]).setPosition(320, 112);
		}  else if(dir==4){ // 後移動
			nowY--;
			bgMap1.get(mtip[nowX][nowY]).setPosition(0, -208);
		}
    	// Keeps the position inside the 10x10 mtip grid.
    	if(nowX<0){ // 範囲チェック
    		nowX = 0;
    	}
    	if(nowY<0){
    		nowY = 0;
    	}
    	if(9<nowX){
    		nowX = 9;
    	}
    	if(9<nowY){
    		nowY = 9;
    	}
    	// Slot 0 of the object arrays and obj_id 0 in dungeon_object_t hold the player's position.
    	objX[0] = nowX;
		objY[0] = nowY;
		/** マップ更新 */
		dtipUpdate(nowX, nowY);
		if((mtip[nowX][nowY]&1)==1){
			dtipUpdate(nowX-1, nowY);
		}
		if((mtip[nowX][nowY]&2)==2){
			dtipUpdate(nowX, nowY+1);
		}
		if((mtip[nowX][nowY]&4)==4){
			dtipUpdate(nowX+1, nowY);
		}
		if((mtip[nowX][nowY]&8)==8){
			dtipUpdate(nowX, nowY-1);
		}
		String sql = "UPDATE dungeon_object_t SET obj_x=" + nowX 
			+ ", obj_y=" + nowY
			+ " WHERE obj_id=0;";
		db.execSQL(sql);
		// イベントチェック
		evCheck(dir);
		// エネミーの移動
		enemyMoveExe();
		if(questType==999){
			userEtc4++;
			String etc4Sql = "UPDATE user_t SET user_etc_4=" + userEtc4;
			logD(etc4Sql);
			db.execSQL(etc4Sql);
			// On quest type 999, every 10th step (10, 20, ...) spawns an enemy.
			if((userEtc4%10)==0){
				newEnemyAppearance();
			}
		}
		/** 周りのマップ表示・非表示切替 */
		mapTipClose();
		mapTipOpen();
		/** アニメーション */
		bgMap1.get(mtip[nowX][nowY]).registerEntityModifier(new MoveModifier(0.6F, 
				bgMap1.get(mtip[nowX][nowY]).getX(), 0, bgMap1.get(mtip[nowX][nowY]).getY(), 112));
		if(dir==1){ // 左移動
			// After the step the previous cell is the opposite neighbour, e.g. nowX+1 after a left
			// move.
			bgMap2.get(mtip[nowX+1][nowY]).registerEntityModifier(new MoveModifier(0.6F, 0, 320, 112, 112));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 448, 240, 240));
			}
		} else if(dir==2){ // 前移動
			bgMap2.get(mtip[nowX][nowY-1]).registerEntityModifier(new MoveModifier(0.6F, 0, 0, 112, -208));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 240, -80));
			}
		}  else if(dir==3){ // 右移動
			bgMap2.get(mtip[nowX-1][nowY]).registerEntityModifier(new MoveModifier(0.6F, 0, -320, 112, 112));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, -192, 240, 240));
			}
		}  else if(dir==4){ // 後移動
			bgMap2.get(mtip[nowX][nowY+1]).registerEntityModifier(new MoveModifier(0.6F, 0, 0, 112, 432));
			if(goalIcon.getX()==128 && goalIcon.getY()==240){
				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 240, 560));
			}
		}
		if(bossIcon.getX()!=540){
			bossIcon.setPosition(960, 540);
		}
		// Fires after the same 0.6 s as the slide animations, so the cursors return only once the
		// tiles have settled.
		mapMoveHandler1 = new TimerHandler(0.6F, new ITimerCallback(){ 
			@Override 
			public void onTimePassed(TimerHandler pTimerHandler) { 
				if(userQuestStatus==3){
					menuMode = 1;
					mapCursorOpen(); // マップカーソル・ボタンオン
				}
			} 
		});
		registerUpdateHandler(mapMoveHandler1);
    }
    TimerHandler mapMoveHandler1;
    
    private void evCheck(final int dir){
    	targetObj = 0;
    	// イベントチェック
    	int i=0;
    	// Scans downward and stops at the first hit, so slot 0 (the player) is never matched and
    	// the highest-numbered object on the cell wins.
    	for(i=29;1<=i;i--){
    		if(nowX==objX[i] && nowY==objY[i] && objType[i]!=0){
    			if(objType[i]==2){
    				if(dir==1){ // 左移動
    					enemyIcon.registerEntityModifier(new MoveModifier(0.6F, -248, 72, 240, 240));
	   				} else if(dir==2){ // 前移動
	   					enemyIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 616, 296));
					}  else if(dir==3){ // 右移動
						enemyIcon.registerEntityModifier(new MoveModifier(0.6F, 504, 184, 240, 240));
					}  else if(dir==4){ // 後移動
						enemyIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -136, 176));
					}
    				battleStandbyFlg = true;
    				menuMode = 2;
    				// Status 4 keeps the map cursors closed, because the timer in tipMoveExe
    				// reopens them only while the status is 3.
    				userQuestStatus = 4;
    				logD("UPDATE user_t SET user_quest_status="+userQuestStatus+";");
    				db.execSQL("UPDATE user_t SET user_quest_status="+userQuestStatus+";");
    				targetObj = i;
    				mapMoveHandler2 = new TimerHandler(0.6F, new ITimerCallback(){ 
    					@Override 
    					public void onTimePassed(TimerHandler pTimerHandler) { 
    						// 戦闘準備
    						emotionIconOpen(1);
    						messageStr.setLength(0);
							messageStr.append("はぐれコダマが襲ってきた！");
							messageText.detachSelf();
							messageText = new Text(20, 452, fontBlack, messageStr.toString(), 
									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
							attachChild(messageText);
							messageTextFlg = true;
							battleButton.setPosition(320, 528);
							battleButtonFlg = true;
							// Stores which object the battle is against so it can still be read
							// after this scene is left.
							editor.putInt("targetObj", targetObj);
						    editor.commit(); 
    					} 
    				});
    				registerUpdateHandler(mapMoveHandler2);
    			} else if(objType[i]==3){ // アイテム
    				if(dir==1){ // 左移動
    					itemIcon.registerEntityModifier(new MoveModifier(0.6F, -248, 72, 240, 240));
	   				} else if(dir==2){ // 前移動
	   					itemIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 616, 296));
					}  else if(dir==3){ // 右移動
						itemIcon.registerEntityModifier(new MoveModifier(0.6F, 504, 184, 240, 240));
					}  else if(dir==4){ // 後移動
						itemIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -136, 176));
					}
    				targetObj = i;
    				mapMoveHandler3 = new TimerHandler(0.6F, new ITimerCallback(){ 
    					@Override 
    					public void onTimePassed(TimerHandler pTimerHandler) { 
    						// エモーション
    						emotionIconOpen(3);
    						// itemSend returns the new count, so a return of 3 is shown as
    						// "2個→3個".
    						int itemNum = itemSend(objNo[targetObj], 1);
    						tmpStr.setLength(0);
    						tmpStr.append(getItemName(objNo[targetObj]));
    						tmpStr.append("を見つけた！\n\uFF08");
    						tmpStr.append((itemNum-1));
    						tmpStr.append("個→");
    						tmpStr.append(itemNum);
    						tmpStr.append("個\uFF09");
    						messageStr.setLength(0);
    						messageStr.append(tmpStr.toString());
    						messageText.detachSelf();
    						messageText = new Text(20, 452, fontBlack, tmpStr.toString(), 
									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
    						attachChild(messageText);
    						messageTextFlg = true;
    						// Must run after the message is built, since objectDelete resets
    						// targetObj, which the lines above read.
    						objectDelete();
    					} 
    				});
    				registerUpdateHandler(mapMoveHandler3);
    			} else if(objType[i]==9){
	    				// On the last floor the type-9 object appears as the boss; on other floors
	    				// it appears as the goal icon.
	    				if(userQuestFloor==questEndFloor){
		    				if(dir==1){ // 左移動
		    					bossIcon.registerEntityModifier(new MoveModifier(0.6F, -248, 72, 176, 176));
			    			} else if(dir==2){ // 前移動
			    				bossIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 560, 240));
							}  else if(dir==3){ // 右移動
								bossIcon.registerEntityModifier(new MoveModifier(0.6F, 504, 184, 176, 176));
							}  else if(dir==4){ // 後移動
								bossIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -200, 112));
							}
	    				} else {
		    				if(dir==1){ // 左移動
		    					goalIcon.registerEntityModifier(new MoveModifier(0.6F, -192, 128, 240, 240));
			    			} else if(dir==2){ // 前移動
			    				goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, 560, 240));
							}  else if(dir==3){ // 右移動
								goalIcon.registerEntityModifier(new MoveModifier(0.6F, 448, 128, 240, 240));
							}  else if(dir==4){ // 後移動
								goalIcon.registerEntityModifier(new MoveModifier(0.6F, 128, 128, -80, 240));
							}
	    				}
	    				targetObj = i;
	    				mapMoveHandler9 = new TimerHandler(0.6F, new ITimerCallback(){ 
	    					@Override 
	    					public void onTimePassed(TimerHandler pTimerHandler) { 
	    						goalFlg = true;
	    						if(userQuestFloor==questEndFloor){
	    							battleButton.setPosition(320, 528);
	    							messageText.detachSelf();
	    							messageText = new Text(20, 452, fontBlack, "強大な霊力を感じる…！", 
	    									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
	    							attachChild(messageText);
	    							messageTextFlg = true;
	    						} else {
	    							nextFloorButton.setPosition(320, 528);
	    							// For example, questNeedAp 5 with trainingRate 2 costs 10; the
	    							// confirm prompt appears only when userAp is at least that.
	    							int nextFloorApCost = questNeedAp * trainingRate;
	    							if(nextFloorApCost<=userAp){
	    								messageText.detachSelf();
		    							messageText = new Text(20, 452, fontBlack, 
		    									"霊力を"+nextFloorApCost+"消費して\n次階層に移動します。\nよろしいですか？", 
		    									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		    							attachChild(messageText);
		    							messageTextFlg = true;
	    							} else {
	    								messageText.detachSelf();
		    							messageText = new Text(20, 452, fontBlack, 
		    									"霊力が不足しているため\n次階層に移動できません。", 
		    									new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		    							attachChild(messageText);
		    							messageTextFlg = true;
	    							}
	    						}
	    					}
	    				});
	    				registerUpdateHandler(mapMoveHandler9);
	    			}
    			break;
    		}
    	}
    }
    TimerHandler mapMoveHandler2;
    TimerHandler mapMoveHandler3;
    TimerHandler mapMoveHandler9;
    
	private void objectDelete(){
		// Rows of type 0 are skipped by evCheck and enemyMoveExe, so the zeroed coordinates do not
		// put anything at cell (0,0).
		String sql = "UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0 WHERE obj_id=" + targetObj + ";";
		logD(sql);
		db.execSQL(sql);
		objX[targetObj] = 0;
		objY[targetObj] = 0;
		objType[targetObj] = 0;
		objNo[targetObj] = 0;
		targetObj = 0;
	}
	
	private void enemyMoveExe(){
		for(int j=0;j<30;j++){
			// Only enemies (type 2) that are not on the player's cell move, each with a 1-in-2
			// chance per player step.
			if((objX[j]!=nowX || objY[j]!=nowY) && objType[j]==2) {
	    		// 1/2の確率で移動
	    		int rndNumber = rnd.nextInt(2);
	    		if(rndNumber==0){
	    			boolean enemyMoveFlg = true;
	    			int k = 0;
	    			while(enemyMoveFlg){
	    				rndNumber = rnd.nextInt(4);
	    				int eX = objX[j];
	    				int eY = objY[j];
	    				// A closed side leaves eX and eY unchanged. Unless another blocker shares
	    				// that cell, the check below then passes, so the enemy stays put and the
	    				// loop ends.
	    				if(rndNumber==0 && (mtip[objX[j]][objY[j]]&1)==1){ // 左移動
	    					eX--;
	    				} else if(rndNumber==1 && (mtip[objX[j]][objY[j]]&2)==2){ // 前移動
	    					eY++;
	    				}  else if(rndNumber==2 && (mtip[objX[j]][objY[j]]&4)==4){ // 右移動
	    					eX++;
	    				}  else if(rndNumber==3 && (mtip[objX[j]][objY[j]]&8)==8){ // 後移動
	    					eY--;
	    				}
	    				boolean objCheckFlg = true;
	    				for(int i=0;i<30;i++){
	    					// Only objects of type 1, 2 and 9 block a cell, so an enemy may share
	    					// a cell with an item (type 3).
	    					if(j!=i && eX==objX[i] && eY==objY[i] && 
	    							(objType[i]==1||objType[i]==2||objType[i]==9)){
	    						objCheckFlg = false;
	    						break;
	    					}
	    				}
	    				if(objCheckFlg){
		    				objX[j] = eX;
				    		objY[j] = eY;
				    		String sql = "UPDATE dungeon_object_t SET obj_x=" + objX[j] 
			    					+ ", obj_y=" + objY[j]
			    					+ " WHERE obj_id=" + j + ";";
					    	db.execSQL(sql);
					    	enemyMoveFlg = false;
	    				}
	    				k++;
	    				// Caps the search at 31 tries so that a boxed-in enemy cannot loop
	    				// forever.
	    				if(30<k){
	    					// 試行回数の上限
	    					break;
	    				}
	    			}
	    		}
	    	}
		}
	}
	
	private void emotionIconOpen(int e){
		emotionIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("emotion/e"+e+".png", 1, 2);
		emotionIcon.setPosition(128, 176);
		// Loops frames 0 and 1 at 600 ms each; emotionFlg lets the next move detach the icon.
		emotionIcon.animate(new long[]{600, 600}, 0, 1, true);
		attachChild(emotionIcon);
		emotionFlg = true;
		emotionDispFlg = true;
	}

}
