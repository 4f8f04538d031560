package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener{

	//Font
	private Font fontWhite;
	private Font fontBlack;

	//headline
	private Sprite headlineBoxS;
	private Text headlineBoxSText;

	//part-status
	private ArrayList<Sprite> shadowList;
	private ArrayList<Sprite> attrList1;
	private ArrayList<Sprite> attrList2;
	private ArrayList<Sprite> statusList;
	private Rectangle[] unitHpVar;
	private Rectangle[] unitSpVar;
	private ArrayList<ButtonSprite> buttonList;

	//mini-map
	private ArrayList<Sprite> miniMapTip;
	private AnimatedSprite nowTip;
	private Sprite goalTip;

	private Sprite scrollCartain;

	//sound object
	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;
	private Sound StartPressedSound;

	//scene change handlers
	TimerHandler battleHandler;
	TimerHandler menuHandler;
	TimerHandler nextFloorHandler;

	private int userAp;
	private int userQuestFloor;
	private int nowX;
	private int nowY;
	private int questNeedAp;
	private int toScene;
	private int trainingRate;

	private Text infoText1;

	private SQLiteDatabase db;

	private int[][] dtip;
	private int[] objX;
	private int[] objY;
	private int[] objType;

	//for-move to other scene
	private SharedPreferences.Editor editor;

	//use in this scene
	private boolean infoText1Flg;
	private boolean menuQuestStopConfirmFlg;

	//use in method
	private StringBuilder tmpStr;


	//initialize mini-map
	private void mapTipOpen(){

		// The ORDER BY must stay row-major. miniMapTip.add(z, ...) only accepts z up to the list
		// size, so rows must arrive as z = 0, 1, 2, … with no gaps into an empty list.
		String sql = "SELECT d.map_x, d.map_y, d.map_no, d.disrupt FROM dungeon_map_t d ORDER BY d.map_y ASC, d.map_x ASC;";

		logD(sql);
		Cursor cDungeonMapT = null;
		try{
			cDungeonMapT = db.rawQuery(sql, null);
			while(cDungeonMapT.moveToNext()){
				int mapX=cDungeonMapT.getInt(0);
				int mapY=cDungeonMapT.getInt(1);
				int flg1=0;
				int flg2=0;
				// Tiles form a 9x9 grid stored row by row: map_x=3, map_y=2 gives z=21, drawn at
				// (323+3*24, 215+2*24) = (395, 263).
				int z=mapY*9+mapX;

				// Only the first 30 objects are checked, so objX, objY and objType need at least
				// 30 entries. An enemy (type 2) on a tile takes priority over an event (type 3 or
				// 4).
				for(int k=0; k<30; k++){
					if((objX[k]==mapX) && (objY[k]==mapY) && (objType[k]==2)){
						flg1=1;
					}
					if( (objX[k]==mapX) && (objY[k]==mapY) && ( (objType[k]==3) || (objType[k]==4) ) ){
						flg2=1;
					}
				}

				// An enemy or event icon shows either way. Only a plain tile differs: 0.png when
				// dtip is 0, the tile's own map_no image otherwise.
				if(dtip[mapX][mapY]==0){
					if(flg1==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/enemy.png"));
					}else if(flg2==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/ev.png"));
					}else{
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/0.png"));
					}
				}else{
					if(flg1==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/enemy.png"));
					}else if(flg2==1){
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/ev.png"));
					}else{
						miniMapTip.add(z, getBaseActivity().getResourceUtil().getSprite("dungeon/tip/"+cDungeonMapT.getInt(2)+".png"));
					}
				}
				miniMapTip.get(z).setPosition(323+mapX*24, 215+mapY*24);
				this.attachChild(miniMapTip.get(z));
			}
		}finally{
			if (cDungeonMapT!=null){
				cDungeonMapT.close();
			}
		}

		//now
		nowTip=getBaseActivity().getResourceUtil().getAnimatedSprite("dungeon/tip/now.png",1,2);
		nowTip.setPosition((nowX*24)+323, (nowY*24)+215);
		nowTip.animate(new long[]{600, 600}, 0, 1, true);
		this.attachChild(nowTip);

		//goal
		if(dtip[objX[1]][objY[1]]==1){
			goalTip=getBaseActivity().getResourceUtil().getSprite("dungeon/tip/goal.png");
		}else{
			goalTip=getBaseActivity().getResourceUtil().getSprite("common/clear.png");
		}
		goalTip.setPosition(323+objX[1]*24, 215+objY[1]*24);
		this.attachChild(goalTip);
	}

	/**
	 * Writes only on the 0 to 1 change, so stepping on a tile again issues no UPDATE.
	 */
	private void dtipUpdate(int x, int y){
		if(dtip[x][y]==0){
			dtip[x][y]=1;
			String updateQuery= "UPDATE dungeon_map_t SET disrupt="+dtip[x][y]+" WHERE map_x="+x+" AND map_y="+y+";";
			logD(updateQuery);
			db.execSQL(updateQuery);
		}
	}

	//dispose mini-map
	private void mapTipClose(){
		// This assumes all 81 tiles were added by mapTipOpen; a shorter table makes get() throw.
		for(int y=0; y<9; y++){
			for(int x=0; x<9; x++){
				miniMapTip.get(y*9+x).detachSelf();
			}
		}
		nowTip.detachSelf();
		goalTip.detachSelf();
	}

	//move to next floor
	private void nextFloorMove(){

		// The floor costs questNeedAp*trainingRate AP, for example 5*2 = 10, taking userAp from 12
		// to 2. Without enough AP only the cancel sound plays.
		if(questNeedAp*trainingRate<=userAp){

			buttonPressedSound.play();

			// The SP copy, the user_t update and the map/object reset share one transaction.
			// Without setTransactionSuccessful, endTransaction rolls all of them back.
			db.beginTransaction();
			String sql = "";

			try{

				//パーティーステータス（SP）の更新
				sql = "SELECT u.user_unit_id, u.hp, u.sp FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id WHERE p.party_no=0";
				logD(sql);
				Cursor cUserPartyT = null;
				try{
					cUserPartyT = db.rawQuery(sql, null);
					while(cUserPartyT.moveToNext()){
						String updateQueryPS="UPDATE user_party_status_t SET sp="+cUserPartyT.getInt(2)+" WHERE user_unit_id="+cUserPartyT.getInt(0);
						logD(updateQueryPS);
						db.execSQL(updateQueryPS);
					}
				}finally{
				if (cUserPartyT!=null){
						cUserPartyT.close();
				}
			}

			//ユーザーステータスの更新
				userQuestFloor++;
				userAp=userAp-(questNeedAp*trainingRate);

				sql = "UPDATE user_t SET user_ap= "+userAp+", user_quest_floor="+userQuestFloor+", user_quest_status=2";
				logD(sql);
				db.execSQL(sql);

				//ダンジョンマップ（map_no,disrupt）、オブジェクト初期化（座標・タイプ・オブジェクトNo）
				db.execSQL("UPDATE dungeon_map_t SET map_no=0, disrupt=0;");
				db.execSQL("UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0;");
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

			StartPressedSound.play();

			scrollCartain=getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
			// The curtain starts at -740 and slides to -200 in 0.5 s. The 1.0 s timer below fires
			// only after it has covered the screen.
			scrollCartain.setPosition(-540-200,0);
			DungeonScene.this.attachChild(scrollCartain);
			scrollCartain.registerEntityModifier(new MoveModifier(0.5f, -740, -200, 0, 0));

			nextFloorHandler = new TimerHandler(1.0f, new ITimerCallback(){
		          public void onTimePassed(final TimerHandler pTimerHandler){
		        	  mapTipClose();
		        	  mapBaseClose();
		        	  bottomUnitClose();
		        	  commonImgClose();

		        	  scrollCartain.detachSelf();
		              // toScene is set before destroy() and free() so it is already in place when
		              // the scene is torn down.
		              toScene=3;

						destroy();
						free();
					  //画像リソースの消去
						ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

		          }
		    });

		    this.registerUpdateHandler(nextFloorHandler);

		}else{
			buttonCanceledSound.play();
		}

	}

	private void toMenuSceneExe(){

		StartPressedSound.play();

		// Same curtain slide and teardown order as nextFloorMove, but with toScene=2.
		scrollCartain=getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
		scrollCartain.setPosition(-540-200,0);
		DungeonScene.this.attachChild(scrollCartain);
		scrollCartain.registerEntityModifier(new MoveModifier(0.5f, -740, -200, 0, 0));

		menuHandler = new TimerHandler(1.0f, new ITimerCallback(){
	          public void onTimePassed(final TimerHandler pTimerHandler){

	        	      mapTipClose();
	        	      mapBaseClose();
	        	      bottomUnitClose();
	        	      commonImgClose();

	        	      scrollCartain.detachSelf();
	        	      toScene=2;

					destroy();
					free();
				  //画像リソースの消去
					ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

	          }
	    });

	    this.registerUpdateHandler(menuHandler);

	}

	//initialize party-unit
	private void bottomUnitOpen(){
		String sql = "";

		//HEADLINE
		headlineBoxS = getBaseActivity().getResourceUtil().getSprite("common/headlineBoxS.png");
		headlineBoxS.setPosition(0, 620);
		headlineBoxSText = new Text(16, 626, fontBlack, "パーティー状況", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(headlineBoxS);
		this.attachChild(headlineBoxSText);

		// Slots are 90 px apart, four per row: x0 = 95, 185, 275, 365. After k==3 the next row
		// starts at x0=95, y0=775.
		int x0=95, y0=680, u1=0;
		float h1=0.0f, h2=0.0f, s1=0.0f, s2=0.0f;

		sql="SELECT p.sort_no, p.user_unit_id, p.hp, p.sp, p.bad_status, u.unit_id, u.hp, u.sp, m.attr1, m.attr2 FROM user_party_status_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id ORDER BY p.sort_no ASC";
		logD(sql);
		Cursor cUserPartyT = null;
		try{

			cUserPartyT = db.rawQuery(sql, null);

			int k=0;
				while(cUserPartyT.moveToNext()){

				int userUnitId=cUserPartyT.getInt(1);

				//空とき
				if(userUnitId==0){
					u1=0; h1=0.0f; h2=0.0f; s1=0.0f; s2=0.0f;
				//空でなければ
				}else{
					u1=cUserPartyT.getInt(5); //unit_id
					h1=cUserPartyT.getInt(2); //HP
					s1=cUserPartyT.getInt(3); //SP
					h2=cUserPartyT.getInt(6); //max_hp
					s2=cUserPartyT.getInt(7); //max_sp
				}

				String str="kodama_s/"+u1+".png";

				// add(k, ...) needs each list to hold exactly k items here, so the lists must
				// start empty.
				shadowList.add(k, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
				shadowList.get(k).setPosition(x0-4, y0+46);
				this.attachChild(shadowList.get(k));

				buttonList.add(k, getBaseActivity().getResourceUtil().getButtonSprite(str, str));
				buttonList.get(k).setPosition(x0, y0);
				if(userUnitId==0){
					buttonList.get(k).setTag(99999997);
				}else{
					buttonList.get(k).setTag(10000000+userUnitId);
				}

				buttonList.get(k).setOnClickListener(this);
				this.attachChild(buttonList.get(k));
				this.registerTouchArea(buttonList.get(k));

				//ATTRIBUTE
				attrList1.add(k, getBaseActivity().getResourceUtil().getSprite("attr/s"+cUserPartyT.getInt(8)+".png"));
				attrList2.add(k, getBaseActivity().getResourceUtil().getSprite("attr/s"+cUserPartyT.getInt(9)+".png"));
				attrList1.get(k).setPosition(x0-1, y0-7);
				attrList2.get(k).setPosition(x0-1, y0+17);
				this.attachChild(attrList1.get(k));
				this.attachChild(attrList2.get(k));

				statusList.add(k, getBaseActivity().getResourceUtil().getSprite("battle/varBgS.png"));
				statusList.get(k).setPosition(x0-9, y0+66);
				this.attachChild(statusList.get(k));

				//HP設定
				if(h1>h2){ h1=h2; }
				float xx;
				if(h2==0){ xx=0.0f; }else{ xx= h1/h2; }
				unitHpVar[k] = new Rectangle(x0-8, y0+67, Math.round(xx*80), 6, getBaseActivity().getVertexBufferObjectManager());
				if(xx<=0.25){
					unitHpVar[k].setColor(1.0f, 0.918f, 0.365f);
				}else{
					unitHpVar[k].setColor(0.051f, 0.941f, 0.145f);
				}
				this.attachChild(unitHpVar[k]);
				unitHpVar[k].setAlpha(0.6f);

				//SP設定
				if(s1>s2){ s1=s2; }
				if(s2==0){ xx=0.0f; }else{ xx= s1/s2; }
				unitSpVar[k] = new Rectangle(x0-8, y0+74, Math.round(xx*80), 6, getBaseActivity().getVertexBufferObjectManager());
				unitSpVar[k].setColor(0.117f, 0.563f, 1.000f);
				this.attachChild(unitSpVar[k]);
				unitSpVar[k].setAlpha(0.6f);

				//x追加
				x0=x0+90;

				if(k==3){ y0=y0+95; x0=95; }

				k++;
			}
		}finally{
				if (cUserPartyT != null) {
					cUserPartyT.close();
					cUserPartyT = null;
				}
		}
	}

	private void bottomUnitClose(){
		headlineBoxS.detachSelf();
		headlineBoxSText.detachSelf();
		// This assumes eight party rows were built by bottomUnitOpen; fewer makes get(k) throw.
		for(int k=0; k<8; k++){
			shadowList.get(k).detachSelf();
			attrList1.get(k).detachSelf();
			attrList2.get(k).detachSelf();
			statusList.get(k).detachSelf();
			buttonList.get(k).detachSelf();
			this.unregisterTouchArea(buttonList.get(k));
			unitHpVar[k].detachSelf();
			unitSpVar[k].detachSelf();
		}
	}

	private void battleStartExe(int bossFlg){

		//BossBattle?
		editor.putInt("bossBattleFlg", bossFlg);
		editor.commit();

		buttonPressedSound.play();

		scrollCartain=getBaseActivity().getResourceUtil().getSprite("bg/scrollBg.png");
		// This curtain enters from the right (+740 to -200), unlike the menu and next-floor
		// transitions.
		scrollCartain.setPosition(740,0);
		DungeonScene.this.attachChild(scrollCartain);
		scrollCartain.registerEntityModifier(new MoveModifier(0.5f, +740, -200, 0, 0));

		//register handler
		battleHandler = new TimerHandler(1.0f, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler){
				mapTipClose();
				mapBaseClose();
        	    bottomUnitClose();
        	    commonImgClose();

        	    scrollCartain.detachSelf();
        	    toScene=1;

				destroy();
				free();
				//画像リソースの消去
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();

			}
		});
		this.registerUpdateHandler(battleHandler);

	}

	private void menuQuestStopConfirmOpen(){
		this.confirmBoxOpen("\n\n\nクエスト挑戦を終了します。\n\nよろしいですか？", 1000, 2000, true);
		// Set right after opening the box, to record that the quest-stop confirmation is the one
		// showing.
		menuQuestStopConfirmFlg=true;
	}

	private void menuQuestStopExe(){
		db.execSQL("UPDATE user_t SET user_quest_id=0, user_quest_status=1");
	}

	private int[] itemDescriptionOpen(int itemId, int mode){

		int itemNum=0;
		int price=0;
		int value=0;
		String itemName="";
		String lStr;

		// Returns {count owned, price, value}. In mode 4, slot 1 holds whether the trade is
		// possible instead of the price.
		int[] returnData=new int[3];

		//StringBuilder
		tmpStr.setLength(0);

		String sql = "SELECT u.item_id, u.num, m.name, m.type, m.text, u.protect_flg, m.prize, m.value FROM item_m m LEFT OUTER JOIN user_item_t u ON u.item_id=m.item_id WHERE m.item_id="+itemId;
		int protectFlg=0;
		logD(sql);

		Cursor cMItem = null;
		try{
			cMItem = db.rawQuery(sql, null);
			if(cMItem.moveToNext()){
				itemName=cMItem.getString(2);
				// item_m is the left table, so a null user item_id means the user owns none; count
				// and protect flag then default to 0.
				if(cMItem.getString(0)!=null){
					itemNum=cMItem.getInt(1);
					protectFlg=cMItem.getInt(5);
				}else{
					itemNum=0;
					protectFlg=0;
				}
				price=cMItem.getInt(6);
				value=cMItem.getInt(7);

				tmpStr.append("\n■");
				tmpStr.append(itemName);
				tmpStr.append("（");
				tmpStr.append(itemNum);
				tmpStr.append("個）");
				tmpStr.append("\n\n");
				//⇒空白改行対応
				lStr=cMItem.getString(4);
				lStr=brInsert(lStr, 22);
				tmpStr.append(lStr);
			}
		}finally{
			if (cMItem != null) {
				cMItem.close();
				cMItem = null;
			}
		}

		//価格表示
		if(mode==1){
			tmpStr.append("\n\n価格：");
			tmpStr.append(String.format("%,d", price));
			tmpStr.append("銭");
		}else if(mode==2){

		//window閉じるだけ
		}else if(mode==3){
			this.buttonOkOpen("button/close.png", "button/closeP.png", 0, 750, 10000000);
		//交換：要求アイテム一覧
		}else if(mode==4){
			tmpStr.append("\n\n\n▽要求アイテムリスト");
			String sql2 = "SELECT m.need_item_id, m.need_num, u.num, i.name FROM trade_need_m m LEFT OUTER JOIN user_item_t u ON m.need_item_id=u.item_id LEFT OUTER JOIN item_m i ON m.need_item_id=i.item_id WHERE m.item_id="+itemId;
			logD(sql2);

			try{
				cMItem = db.rawQuery(sql2, null);
				//取引可否(1:可 0:不可)をreturnData[1]で返す
				price=1;
				while(cMItem.moveToNext()){
					int haveNum;
					//ユーザがアイテムを所有していない場合
					if(cMItem.getString(2)==null){
						haveNum=0;
					} else{
						haveNum=cMItem.getInt(2);
					}
					//取引条件を確認(1件でも足りない場合は0)
					if(haveNum<cMItem.getInt(1)) price=0;
					tmpStr.append("\n・");
					tmpStr.append(cMItem.getString(3));
					tmpStr.append("：");
					tmpStr.append(cMItem.getInt(1));
					tmpStr.append("個（所持：");
					tmpStr.append(haveNum);
					tmpStr.append("）");
				}
			}finally{
				if (cMItem != null) {
					cMItem.close();
					cMItem = null;
				}
			}
			tmpStr.append("\n\n「");
			tmpStr.append(itemName);
			tmpStr.append("」と\n要求アイテムを交換します。\n\nよろしいですか？");
		}else{
			infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
			this.attachChild(infoText1);
			infoText1Flg=true;

			//所持数0なら使用不可、ID10000未満なら使用可、それ以外は空ボタン
			if(itemNum<=0){
				this.buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 450, 99999997);
			}else{
				if(itemId<10000){
					this.buttonNgOpen("button/use.png", "button/useP.png", 0, 450, 10000000+itemId);
				}else{
					this.buttonNgOpen("button/clear.png", "button/clear.png", 0, 450, 99999997);
				}
			}

			if(protectFlg==0){
				this.buttonEtc1Open("button/item/protect.png", "button/item/protectP.png", 0, 550, 30000000+itemId);
			}else{
				this.buttonEtc1Open("button/item/protectOff.png", "button/item/protectOffP.png", 0, 550, 30000000+itemId);
			}

			//保護中、またはID 11・390001のアイテムは破棄不可
			if((protectFlg==1) || (itemId==11) || (itemId==390001)){
				this.buttonEtc2Open("button/item/trashNg.png", "button/item/trashNg.png", 0, 650, 99999997);
			}else{
				this.buttonEtc2Open("button/item/trash.png","button/item/trashP.png" , 0, 650, 40000000+itemId);
			}
			this.buttonOkOpen("button/close.png", "button/closeP.png", 0, 750, 10000000);
		}

		returnData[0]=itemNum;
		returnData[1]=price;
		returnData[2]=value;

		return returnData;
	}
}
