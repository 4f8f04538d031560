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
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene
	implements IOnSceneTouchListener, ButtonSprite.OnClickListener{
	private int partyNo;				//編成番号
	private int partySortNo;			//編成内の位置
	private int userQuestFloor;			//階層数
	private String questName;			//クエスト名前
	private int listPageReplaceMax;		//置換え用最大ページ数
	private int listPageReplace;		//置換え用現在ページ
	private int listPageParty;			//編成用現在ページ
	private int sortUnitList;			//一覧ソート項目格納用
	private int unitRefineList;			//一覧絞込み状態
	private int attrRefineParty;		//編成用属性絞込み
	private int menuMode;				//メニュー状態
	private int buttonNum;				//生成ボタン数
	private int buttonNum2;				//生成ボタン数2
	
	private boolean menuItemDetailOpenFlg;	//メニュー項目詳細表示
	
	private ArrayList<Sprite> iconList;			//背景ボタン画像リスト
	private ArrayList<ButtonSprite> buttonList;	//クリックボタンリスト
	private ArrayList<Sprite> favoriteList;		//お気に入り画像リスト
	private ArrayList<Sprite> statusList;		//ステータス画像リスト
	private ArrayList<ButtonSprite> equipButtonList;//装備ボタンリスト		
	
	private Font fontBlack ;						
	private BitmapFont bitmapFontS ;
	
	private Sprite headlineBox;		//見出し背景画像
	private Text headlineBoxText;	//見出しテキスト
	
	private Text[] statusText;		//ステータス情報
	
	private Sprite informationBox;	//お知らせ背景画像
	private Text infoText1;			//お知らせテキスト
	
	private ButtonSprite buttonOk;	//ボタンＯＫ
	private ButtonSprite buttonNg;	//ボタンＮＧ
	private ButtonSprite buttonEtc1;//ボタンその他1
	private ButtonSprite buttonEtc2;//ボタンその他2
	private ButtonSprite buttonEtc3;//ボタンその他3
		
	private ButtonSprite buttonArrowL;//矢印ボタン
	private ButtonSprite buttonArrowR;//矢印ボタン
	
	private ArrayList<Sprite> shadowList;	//影リスト
	private ArrayList<Sprite> attrList1;	//属性1リスト
	private ArrayList<Sprite> attrList2;	//属性2リスト
	
	private boolean informationBoxFlg;//お知らせ表示スイッチ
	
	private StringBuilder tmpStr;	//テキスト編集用ビルダー

	private SQLiteDatabase db;		//DB
	
	
	//スキル性質解析（単位の付加）
	private void skillParDispley(int skillSeq){
		logD("DungeonScene_skillParDispley："+skillSeq);
		
		// 1000002 and 1000006 are excluded before the range test, so they get no unit even though
		// they fall in 1000001..1000011. Codes matching no branch append nothing. The text is
		// appended to tmpStr, so the caller owns its contents.
		if(skillSeq != 1000002 && skillSeq != 1000006){
			if(1000000 < skillSeq && skillSeq <=1000011) 				
				tmpStr.append("％");
		    else if(skillSeq==500021 
		    		|| skillSeq==200022 
		    		|| skillSeq==500001) 	
		    	tmpStr.append("％");

		    else if(skillSeq==500011
		    		|| skillSeq==500005)
		    	tmpStr.append("％");
		    else if(skillSeq==200002) 
		    	tmpStr.append("％");
		    else if(skillSeq==200003) 
	    		tmpStr.append("％");
		    else if(skillSeq==200004) 
	    		tmpStr.append("％");
		    else if(skillSeq==200031) 
	    		tmpStr.append("％");
		    else if(skillSeq==500004) 
	    		tmpStr.append("％");
		    else if(skillSeq==500006) 
	    		tmpStr.append("％");
		    else if(skillSeq==500007) 
	    		tmpStr.append("％");
		    

	    	else if(skillSeq==500002
	    			|| skillSeq==500003) 
	    		tmpStr.append("回");

		    else if(skillSeq==17 
		    		|| skillSeq==18 
		    		|| skillSeq==27 
		    		|| skillSeq==40 
		    		|| skillSeq==41 
		    		|| skillSeq==43 
		    		|| skillSeq==44 
		    		|| skillSeq==45
		    		|| skillSeq==46
		    		|| skillSeq==47
		    		|| skillSeq==48
		    		|| skillSeq==49 
		    		|| skillSeq==51
		    		|| skillSeq==52 
		    		|| skillSeq==53 
		    		|| skillSeq==54
		    		|| skillSeq==55 
		    		|| skillSeq==56 
		    		|| skillSeq==57 
		    		|| skillSeq==58
		    		|| skillSeq==59 
		    		|| skillSeq==61 
		    		|| skillSeq==62 
		    		|| skillSeq==63
		    		|| skillSeq==64 
		    		|| skillSeq==65 
		    		|| skillSeq==67 
		    		|| skillSeq==68
		    		|| skillSeq==69
		    		|| skillSeq==70
		    		|| skillSeq==71
		    		|| skillSeq==72 
		    		|| skillSeq==73
		    		|| skillSeq==74
		    		|| skillSeq==78
		    		|| skillSeq==79 
		    		|| skillSeq==301000 
		    		|| skillSeq==302000 
		    		|| skillSeq==303000
		    		|| skillSeq==304000
		    		|| skillSeq==305000
		    		|| skillSeq==306000
		    		|| skillSeq==307000
		    		|| skillSeq==308000
		    		|| skillSeq==309000
		    		|| skillSeq==401000
		    		|| skillSeq==402000
		    		|| skillSeq==403000
		    		|| skillSeq==404000
		    		|| skillSeq==405000
		    		|| skillSeq==406000
		    		|| skillSeq==407000
		    		|| skillSeq==408000
		    		|| skillSeq==409000
		    		|| skillSeq==100004
		    		)
		    	tmpStr.append("％");//％

		    
		}
	    
	     
	}

	
	
	
	//アイテム詳細表示
	private void menuItemDetailOpen(int mode){
		attachChild(informationBox);
		informationBoxFlg=true;
		itemDescriptionOpen(mode, 0);
		
		// Mode 1 offers the bulk AP button. Its tag 20000000 sits below every equip tag, which
		// start at 20000011.
		if(mode==1){
			//いっかつAP
			buttonEtc3Open("button/allAp.png", "button/allApP.png", 0,350, 20000000);
		}else{
			//掲示をクリア
			buttonEtc3Open("button/clear.png", "button/clear.png", 0,0, 99999997);
		}
		
		
		// Set last, after the box and buttons are attached.
		menuItemDetailOpenFlg=true;
		
	}
	//アイテム詳細クローズ
	private void menuItemDetailClose(){
		
		informationBox.detachSelf();
		infoText1.detachSelf();
       	buttonOk.detachSelf();//ボタンＯＫ
       	unregisterTouchArea(buttonOk);
       	buttonEtc1.detachSelf();//ボタンその他1
       	unregisterTouchArea(buttonEtc1);
       	buttonEtc2.detachSelf();//ボタンその他2
       	unregisterTouchArea(buttonEtc2);
       	buttonEtc3.detachSelf();//ボタンその他3
       	unregisterTouchArea(buttonEtc3);
       	buttonNg.detachSelf();//ボタンＮＧ
       	unregisterTouchArea(buttonNg);
       	
       	// Cleared only after every detail button is detached and unregistered.
       	menuItemDetailOpenFlg=false;
		
	}
	
	
	//編成確認オープン
	private void menuPartyOpen(){
		try{
			
			
			
			menuMode=31;
			headlineBox.detachSelf();//見出し四角とテキスト
	       	headlineBoxText.detachSelf();
	       	headlineBoxOpen("装備変更",false);	
	       			
			//登録キャラクター
	       			
			String sqlStr="SELECT u.user_unit_id, u.unit_id, "
				+"u.name, u.max_lv, u.lv, u.hp, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, p.equip_1, p.equip_2, p.equip_3,u.etc_2 " 
				+"FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
				+"LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id "
				+"WHERE p.party_no = "+partyNo+" ORDER BY p.sort_no ASC";
			logD(sqlStr);
		    Cursor c = null;
		    int i=0;//ボタン数カウント用
		    int i2=0;//ボタン数カウント用
		    
		    try {
		        c = db.rawQuery(sqlStr, null);
		    	int tmpPosX=0;
		    	int tmpPosY=130;
		    	String element="";
		    	
		        while(c.moveToNext()){
		        	//キャラA,B画像
		        	int k=c.getInt(1);
		        	element="kodama_s/"+k+".png";
		        	
		        	c.getInt(15);
		        	
			        	
			        	// add(i, …) inserts at index i and shifts older sprites up. For i counting
			        	// from 0, indexes 0..i-1 hold this pass's sprites, and the close methods
			        	// rely on that by walking 0..buttonNum-1.
			        	iconList.add(i, getBaseActivity().getResourceUtil().getSprite("button/party/buttonUnit.png"));
			        	iconList.get(i).setPosition(tmpPosX, tmpPosY);
			        	attachChild(iconList.get(i));
			        	
			        	shadowList.add(i,getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
					    shadowList.get(i).setPosition(tmpPosX+20, tmpPosY+82);
					    attachChild(shadowList.get(i));
					    
					    buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite(element, element));
					    buttonList.get(i).setPosition(tmpPosX+24, tmpPosY+36);
					    buttonList.get(i).setTag(99999997);//サウンドなし
					    buttonList.get(i).setOnClickListener(this);
					    attachChild(buttonList.get(i));
						registerTouchArea(buttonList.get(i));
						
						attrList1.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(10)+".png"));
			        	attrList2.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(11)+".png"));
			        	
			        	Sprite s=attrList1.get(i);
			        	s.setPosition(tmpPosX+17, tmpPosY+12);
			        	s=attrList2.get(i);
			        	s.setPosition(tmpPosX+41, tmpPosY+12);
			        	attachChild(attrList1.get(i));
			        	attachChild(attrList2.get(i));
			        	
				        tmpStr.setLength(0); 
				        	
				        // Page 1 shows equipment buttons, 2 shows Lv/HP/VP, 3 shows
				        // attack/defence/speed. Any other value gives an empty status text.
				        if(listPageParty==2){
				        	//キャラクター情報
				        	if(k != 0){
				        		tmpStr.append("\nLv.").append(c.getInt(4))
				        			.append("／").append(c.getInt(3))
				        			.append("\nＨＰ:").append(c.getInt(5))
				        			.append("\nＶＰ:").append(c.getInt(6));
				        	}
				        }else if(listPageParty==3){
				        	//キャラクター情報
				        	if(k != 0){
				        		tmpStr.append("\n攻:").append(c.getInt(7))
				        			.append("\n防:").append(c.getInt(8))
				        			.append("\n速:").append(c.getInt(9));
				        	}               	
				        	
				        }else if(listPageParty==1){
				        	//装備
				        	for(int j=0;j<3;j++){
				        		int l2=c.getInt(12+j);
				        		
				        		// Equip id 0 shows the empty-slot image.
				        		if(l2==0){
				        			equipButtonList.add(i2,getBaseActivity().getResourceUtil().getButtonSprite("item/0b.png",
					        				"item/0b.png"));
				        		}else{
				        			equipButtonList.add(i2,getBaseActivity().getResourceUtil().getButtonSprite("item/"+l2+".png",
					        				"item/"+l2+".png"));
				        		}
				        		// The three equip buttons sit 50 apart at x offsets 114, 164 and
				        		// 214 and are drawn at double scale.
				        		equipButtonList.get(i2).setPosition(tmpPosX+114+50*j, tmpPosY+78);
				        		equipButtonList.get(i2).setScale(2.0f);
				        		// Equip buttons in an empty slot stay clickable but carry the
				        		// silent tag.
				        		if(k==0){
				        			//サウンドなし
				        			equipButtonList.get(i2).setTag(99999997);
				        		}else{
				        			// Encodes the slot as 2000 0000 + row*10 + equip slot, both
				        			// 1-based. For example, the third row (i=2) and second equip
				        			// (j=1) give 20000032. The lowest possible tag is 20000011.
				        			equipButtonList.get(i2).setTag(20000000+((i+1)*10)+(j+1));
				        		}
				        		equipButtonList.get(i2).setOnClickListener(this);
				        		attachChild(equipButtonList.get(i2));
				        		registerTouchArea(equipButtonList.get(i2));
				        		i2++;
				        		
				    		}
				        	//ステータス
				        	equipButtonList.add(i2,getBaseActivity().getResourceUtil().getButtonSprite("common/status.png",
			        				"common/status.png"));
				        	equipButtonList.get(i2).setPosition(tmpPosX+102, tmpPosY+10);
				        	if(k==0){
			        			//サウンドなし
			        			equipButtonList.get(i2).setTag(99999997);
			        		}else{
			        			// 30000000 plus user_unit_id. For example, unit 57 gives 30000057.
			        			equipButtonList.get(i2).setTag(30000000+c.getInt(0));
			        		}
				        	equipButtonList.get(i2).setOnClickListener(this);
				    		attachChild(equipButtonList.get(i2));
				    		registerTouchArea(equipButtonList.get(i2));
				    		i2++;
				    		
				        }
				        
				        statusText[i]=new Text(tmpPosX+110, tmpPosY-6, this.fontBlack, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT),
				        		getBaseActivity().getVertexBufferObjectManager());
				        attachChild(statusText[i]);
		        	
		        	i++;
		        	
		    		
		    		// Rows are placed 130 apart starting at y=130 (130, 260, 390, 520). After the
		    		// fourth row, the next goes to the right column at x=270, back at y=130.
		    		if(i==4){
		    			tmpPosX=270;//位置左・右に列変更
		    			tmpPosY=130;
		    		}else{
		    			tmpPosY+=130;//位置上・下に行変更
		    		}
		        }
		        
		    } finally {
		        if (c != null) { c.close(); }
		    }
			
			// The counts kept here are what menuPartyClose detaches. buttonNum2 is 0 unless page 1
			// built equip buttons.
			buttonNum=i;
			buttonNum2=i2;
				
			//閉じる
			buttonOkOpen("button/close.png", "button/close.png", 170, 678, 1000);
			
		    
		}catch(Throwable __doc_t__){
			throw rethrow$(__doc_t__);
		}
	}
	//編成確認クローズ
	private void menuPartyClose(){
		headlineBox.detachSelf();//見出し四角とテキスト
		headlineBoxText.detachSelf();
		
		String len = "";
		// Restores the dungeon header. For example, floor 3 gives questName + "-第3階層".
		len = questName+"-第"+userQuestFloor+"階層";

		headlineBoxOpen(len,false);
		// statusList is not touched because menuPartyOpen never fills it.
		for(int i=0;i<buttonNum;i++){
			iconList.get(i).detachSelf();
			shadowList.get(i).detachSelf();
			attrList1.get(i).detachSelf();
			attrList2.get(i).detachSelf();
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			statusText[i].detachSelf();
		}
		for(int i2=0;i2<buttonNum2;i2++){
			equipButtonList.get(i2).detachSelf();
			unregisterTouchArea(equipButtonList.get(i2));
		}
       	
       	buttonOk.detachSelf();//ボタンＯＫ
       	unregisterTouchArea(buttonOk);
	}
	//パーティオープン DB
	private void menuPartyChangeOpen(){
		menuMode=32;
		// This stays 1 only when the count query returns no row.
		listPageReplaceMax=1;//置換え用最大ページ数
		
		
		//DB所持キャラ数格納用
		String sqlStr="SELECT count(u.user_unit_id) FROM user_unit_t u WHERE u.etc_1<>999";
		if(unitRefineList==2){
			sqlStr +=" AND u.etc_1<>0";
		}
        
		logD(sqlStr);
		Cursor c = null;
	    try {
	        c = db.rawQuery(sqlStr, null);
	        if (c.moveToFirst()) {
	            // Each page holds 30 units, rounded up. For example, 61 units gives 61/30 = 2.03
	            // and 3 pages. 0 units gives 0 pages.
	            float max=c.getInt(0);
	            max=max/30;
	            listPageReplaceMax=(int)Math.ceil(max);//切り上げ
	        }
	    } finally {
	        if (c != null) { c.close(); }
	    }
	    
	    //【ページの処理】///////////////////////////////////////////////////////////////
		if(listPageReplace<=0){
			listPageReplace=1;
		}
		if(listPageReplaceMax<listPageReplace){
			listPageReplace=listPageReplaceMax;	
		}
        //【END ページの処理】//////////////////////////////////////////////////////////////	  
	    
	    
	    
		headlineBox.detachSelf();//見出し四角とテキスト
       	headlineBoxText.detachSelf();
       	headlineBoxOpen("編成入替（"+listPageReplace+"／"+listPageReplaceMax+"）",false);
       			
       	//登録キャラクター
		int[] partyChara=new int[8];
		sqlStr="SELECT p.user_unit_id, p.sort_no, u.unit_id FROM user_party_t p "
			+"LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
			+"WHERE p.party_no="+partyNo;

		c = null;
	    try {
	        c = db.rawQuery(sqlStr, null);
	        int i=0;//ボタン数カウント用
	        while (c.moveToNext()) {
	        	partyChara[i]=c.getInt(0);
	            i++;
	        	// Stops at 8 rows so partyChara is never indexed past its length.
	        	if (8<=i) { break;  }
	        }
	    } finally {
	        if (c != null) { c.close(); }
	    }
		
	    String sqlStr2="SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1,u.etc_2 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
	    if(unitRefineList==2){
	    	sqlStr2 +=" AND u.etc_1<>0";
	    }
		//絞込み
		if(attrRefineParty!=99)
			sqlStr2 +=" AND (m.attr1="+attrRefineParty+" OR m.attr2="+attrRefineParty+")";
		// The offset is (page-1)*30. For example, page 2 gives LIMIT 30, 30.
		sqlStr2 +=" ORDER BY "+sortGetString()+" LIMIT " + (listPageReplace-1)*30 + ", 30";
		logD(sqlStr2);
	    
		int i=0;//ボタン数カウント用
		try {
	        c = db.rawQuery(sqlStr2, null);
	    	int tmpPosX=30;
	    	int tmpPosY=136;
	    	String sort="";
	        while(c.moveToNext()){
	        	int k = c.getInt(1);
	        	int lv = c.getInt(2);
	        	
	        	int j = c.getInt(0);
	        	int l = c.getInt(11);
	        	int m = c.getInt(12);
	        	
	        	String element = "kodama_s/" + k + ".png";
	        	
	        	
	            
	            //配置ボタン
		        shadowList.add(i,getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
				shadowList.get(i).setPosition(tmpPosX-4, tmpPosY+46);
				attachChild(shadowList.get(i));
        	
				
	    		buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite(element, element));
	    		buttonList.get(i).setPosition(tmpPosX, tmpPosY);
	    		// A nonzero etc_2 greys the unit and silences it before party membership is
	    		// checked. The status sprite below gives faint (1) and out (2) the same precedence
	    		// over the in-party mark.
	    		if(m != 0){
	    			buttonList.get(i).setTag(99999997);
	    			buttonList.get(i).setAlpha(0.2f);
	    		}else if(j==partyChara[0] || j==partyChara[1] || j==partyChara[2] || j==partyChara[3]
	    		         || j==partyChara[4] || j==partyChara[5] || j==partyChara[6] || j==partyChara[7]){
	    			buttonList.get(i).setTag(99999997);//サウンドなし
	    			buttonList.get(i).setAlpha(0.2f);
	    		}else{
	    			// 10000000 plus user_unit_id. Only units that are free and not in this party
	    			// get a sounding, selectable tag.
	    			buttonList.get(i).setTag(10000000+j);
	    			buttonList.get(i).setAlpha(1f);
	    		}
	    		buttonList.get(i).setOnClickListener(this);
	    		attachChild(buttonList.get(i));
	    		registerTouchArea(buttonList.get(i));
	    		
		    	//属性表示//////////////////////////////////
				attrList1.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(9)+".png"));
				attrList2.add(i,getBaseActivity().getResourceUtil().getSprite("attr/s"+c.getInt(10)+".png"));
				Sprite s=attrList1.get(i);
				s.setPosition(tmpPosX-1, tmpPosY-7);
				s=attrList2.get(i);
				s.setPosition(tmpPosX-1, tmpPosY+17);
				attachChild(attrList1.get(i));
				attachChild(attrList2.get(i));
				////////////////////////////////////
				
				//お気に入り表示//////////////////////////////////
				favoriteList.add(i,getBaseActivity().getResourceUtil().getSprite("common/favorite"+l+".png"));
				favoriteList.get(i).setPosition(tmpPosX+44, tmpPosY-3);
				attachChild(favoriteList.get(i));
				////////////////////////////////////
				
				//状態表示//////////////////////////////////
				if(m==1){
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/faint.png"));	
				}else if(m==2){
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/out.png"));	
				}else if(j==partyChara[0] || j==partyChara[1] || j==partyChara[2] || j==partyChara[3]
		    	         || j==partyChara[4] || j==partyChara[5] || j==partyChara[6] || j==partyChara[7]){
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/organize.png"));	
				}else{
					statusList.add(i,getBaseActivity().getResourceUtil().getSprite("common/clear.png"));	
				}
				Sprite st=statusList.get(i);
				st.setPosition(tmpPosX+18, tmpPosY);
				attachChild(statusList.get(i));
				////////////////////////////////////
	    		
	    		if(k==0){
	    			// A slot without a unit shows no number. Sort items up to 3 show level, 4
	    			// max_lv, 5 hp, 6 atk, 7 def and 8 spd. Other values leave sort as the
	    			// previous row's text.
	    			sort="";
	            }else if(sortUnitList<=3){
	            	sort=String.valueOf(lv);
	            }else if(sortUnitList==4){
	            	sort=String.valueOf(c.getInt(4));
	            }else if(sortUnitList==5){
	            	sort=String.valueOf(c.getInt(3));
	            }else if(sortUnitList==6){
	            	sort=String.valueOf(c.getInt(6));
	            }else if(sortUnitList==7){
	            	sort=String.valueOf(c.getInt(7));
	            }else if(sortUnitList==8){
	            	sort=String.valueOf(c.getInt(8));
	            }
				
				
				statusText[i]=new Text(tmpPosX, 0, bitmapFontS,
						sort,
						new TextOptions(HorizontalAlign.LEFT),  getBaseActivity().getVertexBufferObjectManager());

				// Centres the label in a 64-pixel cell. For example, a text 20 wide is offset by
				// 22.
				statusText[i].setPosition(statusText[i].getX()+(64-statusText[i].getWidth())/2, tmpPosY+44);
				attachChild(statusText[i]);
				
	    		
	    		//次の位置へ////////////////////////////////////////////////////////
	    		tmpPosX+=80;
	    		// Columns sit at x = 30, 110, 190, 270, 350, 430, six per row. The 30 units of a
	    		// page fill five rows 80 apart from y=136.
	    		if(460<=tmpPosX){
	    			tmpPosX=30;
	    			tmpPosY+=80;
	    		}
	    		
	    		i++;
	        }
		} finally {
	        if (c != null) { c.close(); }
	    }
	        buttonNum=i;
		
		//閉じる
		buttonNgOpen("button/close.png", "button/closeP.png", 170, 644, 2000);
   		
		//一覧ソート／////////////////////////////////////////////////
		buttonEtc1Open("button/sort/sort"+sortUnitList+".png", "button/sort/sort"+sortUnitList+"P.png", 430, 68, 90);
		//お気に入りフィルタ
		if(unitRefineList==1){
			buttonEtc2Open("button/sort/refineAll.png", "button/sort/refineAllP.png", 300, 68, 1000);//絞り込みオープン
		}else if(unitRefineList==2){
			buttonEtc2Open("button/sort/refineFavorite.png", "button/sort/refineFavoriteP.png", 300, 68, 1000);//絞り込みオープン
		}
		//属性
		buttonEtc3Open("attr/"+attrRefineParty+".png", "attr/"+attrRefineParty+".png", 240, 68, 94);
		
		
		
		arrowOpen(91, 644, false);//矢印ボタン左
		
   		arrowOpen(92, 644, true);//矢印ボタン右
   		
		
	}
	//パーティクローズ
	private void menuPartyChangeClose(){
		
		
		headlineBox.detachSelf();//見出し
       	headlineBoxText.detachSelf();
       	
       	String len = "";
		len = questName+"-第"+userQuestFloor+"階層";

		headlineBoxOpen(len,false);
		
		for(int i=0;i<buttonNum;i++){
			shadowList.get(i).detachSelf();
			attrList1.get(i).detachSelf();
			attrList2.get(i).detachSelf();
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			statusList.get(i).detachSelf();
			statusText[i].detachSelf();
			favoriteList.get(i).detachSelf();
		}
		
		//矢印ボタン/////////////////////////////////////////////////
		buttonArrowL.detachSelf();
       	unregisterTouchArea(buttonArrowL);
       	buttonArrowR.detachSelf();
       	unregisterTouchArea(buttonArrowR);
       	
       	
		
		//キャンセル/////////////////////////////////////////////////
		buttonNg.detachSelf();
       	unregisterTouchArea(buttonNg);
       	
       	//一覧ソート///////////////////////////////////////////////
		buttonEtc1.detachSelf();
       	unregisterTouchArea(buttonEtc1);
       	//お気に入りフィルタ////////////////////////////////////////
		buttonEtc2.detachSelf();
		unregisterTouchArea(buttonEtc2);
       	
       	//属性
		buttonEtc3.detachSelf();
		unregisterTouchArea(buttonEtc3);
		
			
	}
	
	
	//パーティチェンジ実行
	private void partyChangeExe(int partyChara){
		logD("DungeonScene_partyChangeExe_"+partyChara);
		//関連するDB：user_unit_t, user_party_t
		//変更先、登録されたキャラ
		int partyCharaBefore = 0;
		
		//選択位置キャラ特定
		String sqlStr2 ="SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no="
			+partyNo +" AND p.sort_no=" +partySortNo;
		logD(sqlStr2);
	    Cursor c = null;
	    try {
	        c = db.rawQuery(sqlStr2, null);
	        if(c.moveToFirst()){
	        	partyCharaBefore = c.getInt(0);
	        }
	        	        
	    } finally {
	        if (c != null) { c.close(); }
	    }
		
		
		db.beginTransaction();
		try{
			//選択位置に登録されていたユニットの状態を適正に
			if(partyCharaBefore!=0){
				String sqlStr = "UPDATE user_unit_t SET etc_2=1 WHERE party_no="+partyNo+" AND user_unit_id="+partyCharaBefore;
				db.execSQL(sqlStr);
			}
			
			//チェンジ先ユニットは入替先へ
			if(partyChara!=0){
				//選択位置のキャラを入れ替え変更
				String sqlStr = "UPDATE user_party_t SET user_unit_id="+partyCharaBefore+" WHERE party_no="+partyNo
					+" AND user_unit_id="+partyChara;
				db.execSQL(sqlStr);
			}
			
			
			String sqlStr;
			//入替先	
			if(partyChara==0){
				//入れ替え実行
				//装備全て取外し
				sqlStr = "UPDATE user_party_t SET user_unit_id="+partyChara+", equip_1=0, equip_2=0, equip_3=0 WHERE party_no="
					+partyNo+" AND sort_no="+partySortNo;
			}else{
				//キャラ変更
				sqlStr = "UPDATE user_party_t SET user_unit_id="+partyChara+" WHERE party_no="
					+partyNo+" AND sort_no="+partySortNo;
			}
			db.execSQL(sqlStr);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		
		
		// The replace list and the party view share buttonList, shadowList, attrList1/2,
		// statusText and buttonNum. The list must be detached with its own count before
		// menuPartyOpen overwrites buttonNum.
		menuPartyChangeClose();
		menuPartyOpen();
		
		
	}
	
}
