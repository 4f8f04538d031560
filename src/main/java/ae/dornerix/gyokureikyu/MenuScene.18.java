package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener,
		ButtonSprite.OnClickListener {

	/* フォント */
	private Font fontBlack;
	private Font fontWhite;

	private int menuMode;
	// ユニット系ページ用
	private int menuUnitBackPage;

	/* 共通ウインドウ */
	private Sprite headlineBox;
	private Sprite informationBox;
	private Text headlineBoxText;
	private Sprite statusBox;
	private boolean informationBoxFlg;
	private boolean statusBoxFlg;

	/* ボタン */
	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;
	private ButtonSprite buttonEtc1;
	private ButtonSprite buttonArrowL;
	private ButtonSprite buttonArrowR;
	private ArrayList<ButtonSprite> buttonList;
	private Text[] buttonListText;

	/* ユニット選択、編成画面用 */
	private Sprite unitDetailIcon;
	private boolean unitDetailIconFlg;
	private int targetUserUnitId;
	private int buttonNum;
	/* スキル詳細画面用 */
	private int targetSkillId;
	private boolean menuSkillGrowConfirmFlg;
	/* テロップ表示用テキスト */
	private Text infoText1;
	private boolean infoText1Flg;

	private String[] attrs;
	HashMap<Integer, String> eType;

	/**
	 * DB関連
	 */
	private SQLiteDatabase db;
	private StringBuilder tmpStr;

	private void menuSkillListOpen(boolean moveAnimation){
		try {
		logD("MenuScene_menuSkillListOpen");
		menuMode = 14;
		menuUnitBackPage = 2;
		Cursor cursor = null;
		String query = "";
		int unitNum = 0;
		// ユニットのID取得
		query = "SELECT u.unit_id FROM user_unit_t u "
				+"WHERE u.user_unit_id="+targetUserUnitId;
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) unitNum = cursor.getInt(0);
		} finally {
			if (cursor != null) {
				   cursor.close();
				}
		}
		headlineBoxOpen("　　　スペルカード",false);
		// ユニットアイコン読み込み
		unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama_s/"+unitNum+".png");
		unitDetailIcon.setPosition(16f, 60f);
		attachChild(unitDetailIcon);
		unitDetailIconFlg = true;
		// スキルリスト読み込み
		query = "SELECT u.spell_1, u.spell_2, u.spell_3, u.spell_4, u.spell_5 FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
		logD(query);
		int j=0;  // buttonListのindex
		int line_no = 0; //表示する行
		String buttonText;
		try{
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				// With no skill selected yet, the first slot is used, so the detail pane opens on
				// spell_1.
				if(targetSkillId==0) targetSkillId = cursor.getInt(0);
				for(int i=0;i<5;i++){
					// A slot value of 0 means an empty slot. It is skipped without using up an
					// index or a row, so filled slots pack upward and j counts only real buttons.
					if(cursor.getInt(i)==0) continue;
					buttonList.add(j,getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
					buttonList.get(j).setPosition(-500f, 130f + line_no*58);
					// The tag is the skill id offset by 10000000, so skill 205 gets tag 10000205.
					buttonList.get(j).setTag(10000000 + cursor.getInt(i));
					buttonList.get(j).setOnClickListener(this);
					attachChild(buttonList.get(j));
					registerTouchArea(buttonList.get(j));
					// スキル名を取得
					buttonText = getSkName(cursor.getInt(i),true);
					// Even ids are the upgraded forms: the grow step writes base id + 1 into the
					// slot, and only odd ids can grow.
					if(cursor.getInt(i)%2==0) buttonText = "★"+buttonText;
					// Long names are cut to 18 characters plus "…". A 25-character name keeps its
					// first 18.
					if(18 < buttonText.length()){ buttonText = buttonText.substring(0,18)+"…"; } // 文字数が多すぎて画面からはみ出す可能性
					buttonListText[j] = new Text(-484f, 140f+line_no*58 , fontBlack, buttonText, new TextOptions(HorizontalAlign.LEFT),getBaseActivity().getVertexBufferObjectManager());
					attachChild(buttonListText[j]);
					if( moveAnimation ){
						// Rows slide from x=-500 to x=40 over 0.4s and sit 58px apart. The third
						// row (line_no 2) lands at y=246.
						buttonList.get(j).registerEntityModifier(new MoveModifier(0.4f, -500f ,40f, 130f + line_no*58, 130f + line_no*58));
						buttonListText[j].registerEntityModifier(new MoveModifier(0.4f,-484f,56f, 140f+line_no*58, 140f+line_no*58));
					}else{
						buttonList.get(j).setPosition( 40f, 130f + line_no*58);
						buttonListText[j].setPosition(56f, 140f + line_no*58);
					}
					line_no++;
				j++;
				}
			}
		} finally {
			if (cursor != null) {
				   cursor.close();
				   cursor = null;
				}
		}
		// menuSkillListClose detaches exactly buttonNum entries, so this must match the buttons
		// attached above.
		this.buttonNum = j;	//リストに表示されているスキル数

		// 矢印ボタン
		arrowOpen(1011, 688, false);
		arrowOpen(1012, 688, true);

		// スペル詳細表示
		statusBox = getBaseActivity().getResourceUtil().getSprite("bg/skillDetail.png");
		statusBox.setPosition(10f, 475f);
		attachChild(statusBox);
		statusBoxFlg = true;

		// This starts empty so the refresh can always detach it before drawing the real text.
		infoText1 = new Text(20f,490f, fontWhite, "",new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
			infoText1Flg = true;

		// 戻るボタン生成
		buttonOkOpen("button/skill/pageBack.png", "button/skill/pageBackP.png", 195, 695, 1000);
		// This is a transparent placeholder with the inert tag 99999997. The refresh detaches
		// buttonEtc1 unconditionally, so it must exist first.
		buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, 99999997);

		if(targetSkillId !=0 ){ menuSkillDetailReflesh(targetSkillId);}

		menuBottomStart();
		} catch (Throwable t) { throw rethrow$(t); }
	}

	private void menuSkillDetailReflesh(int skillId){

		targetSkillId = skillId;
		// The old text and button are detached before new ones are made, so repeated refreshes do
		// not stack copies.
		infoText1.detachSelf();
		// 強化できるかどうかの判定
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);

		int j = 0;
		// Only odd (base) ids can grow. j becomes 1 when the unit learns this skill in slot 1 to 5
		// and that slot still holds an odd id.
		if(targetSkillId % 2 == 1){
			int spell = 0;	// spellXの番号
			String query = "SELECT m.no FROM user_unit_t u "
						+"LEFT OUTER JOIN unit_learn_m m ON u.unit_id=m.unit_id "
						+"WHERE u.user_unit_id="+targetUserUnitId+" AND m.skill_id="+targetSkillId;
			logD(String.valueOf(query));

			Cursor cursor = null;
			try{cursor = db.rawQuery(query, null);
				if(cursor.moveToFirst()) spell = cursor.getInt(0);
			} finally {if (cursor != null) {cursor.close();}}
			// The range check keeps the built column name within spell_1 to spell_5.
			if(1<=spell && spell<=5){
				query = "SELECT u.spell_"+spell+" FROM user_unit_t u "
							+"WHERE u.user_unit_id="+targetUserUnitId;
				logD(String.valueOf(query));
				try{cursor = db.rawQuery(query, null);
					if(cursor.moveToFirst() && cursor.getInt(0)%2==1){
						j=1;
				}} finally {if (cursor != null) {cursor.close();}}
			}
		}

		// tmpStr is a shared buffer that menuSkillDetailDisplay only appends to, so it is cleared
		// first.
		tmpStr.setLength(0);
		menuSkillDetailDisplay(targetSkillId);
		String skillInfoText = tmpStr.toString();
		infoText1 = new Text(20f,490f, fontWhite, skillInfoText,new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
			infoText1Flg = true;
		if(0<j){
			buttonEtc1Open("button/unit/skillGrowP.png", "button/unit/skillGrowP.png", 452, 480, 1002);
		}else{
			buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, 99999997);
		}
	}
	private void menuSkillDetailDisplay(int skillId){
		String query = "SELECT s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.code, s.text "
				+"FROM skill_m s LEFT OUTER JOIN unit_skill_t u ON (s.skill_id=u.skill_id AND u.user_unit_id="+targetUserUnitId+") "
				+"WHERE s.skill_id="+skillId;
		logD(String.valueOf(query));

		Cursor cursor = null;
		try{
			cursor = db.rawQuery(query, null);

			if(cursor.moveToFirst()){
				int atk = cursor.getInt(3);
				int et = cursor.getInt(6);	// s.code
				tmpStr.append("[");
				// Attribute codes start at 10, so attr 10 maps to attrs[0].
				tmpStr.append(attrs[cursor.getInt(2)-10]);
				tmpStr.append("] ");
				tmpStr.append(cursor.getString(0));
				tmpStr.append("\n");
				tmpStr.append("威力：");
				tmpStr.append(atk);
				skillParDispley(et);

				// Type 3 is a passive skill and shows a label instead of VP and hit rate. A hit
				// rate of exactly 100 is left out.
				if(cursor.getInt(1)!=3){
					tmpStr.append(" 消費VP：");
					tmpStr.append(cursor.getInt(4));
					if(cursor.getInt(5)!=100){
						tmpStr.append(" 命中率：");
						tmpStr.append(cursor.getInt(5));
						tmpStr.append("％");
					}
				}else{
					tmpStr.append(" 常時発動スキル");
				}
				tmpStr.append("\n");
				tmpStr.append(brInsert(cursor.getString(7),22));
			} else {
				popAlert("データ取得エラー", "menuSkillDetailReflesh\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		}
  finally {if (cursor != null) {cursor.close();}}
	}

	private void menuSkillListClose(){
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		unitDetailIcon.detachSelf();
		statusBox.detachSelf();
		infoText1.detachSelf();
		// ボタンリスト用
		for(int i=0; i<buttonNum; i++){
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			buttonListText[i].detachSelf();
		}
		buttonArrowL.detachSelf();
		unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		unregisterTouchArea(buttonArrowR);
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
	}
	/**
	 * Returns "" when the skill id has no row.
	 */
	private String getSkName( int skillId, boolean withAttr){
		String name = "";
		Cursor cursor= null;
		String query = "SELECT m.name, m.attr FROM skill_m m WHERE m.skill_id="+skillId;

		logD(String.valueOf(query));
		try{
			cursor = db.rawQuery(query, null);

			if(cursor.moveToFirst()){
				name = cursor.getString(0);
				if( withAttr ) name = "["+attrs[cursor.getInt(1)-10]+"]" + name;
			}
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}
		return name;
	}



	private void skillParDispley(int et){
		logD("MenuScene_skillParDispley："+et);
		// Codes below 1000 get a percent sign after the power value.
		if(et < 1000){ tmpStr.append("％"); }
	}

	private void menuSkillGrowConfirmOpen(){
	try {
		menuBottomStop();
		Cursor cursor = null;
		int atk, et;

		attachChild(informationBox);
			informationBoxFlg = true;

		// num_1 keeps the count of item 21001 only. It stays 0 when the user has no row for it.
		String query = "SELECT u.item_id, u.num FROM user_item_t u WHERE (u.item_id=21001 OR u.item_id=21002 OR u.item_id=21003 OR u.item_id=21004)";
		logD(String.valueOf(query));
		//アイテム個数取得
		int num_1 = 0;
		try {
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				if(cursor.getInt(0)==21001)num_1=cursor.getInt(1);
				else if(cursor.getInt(0)==21002)cursor.getInt (1);
				else if(cursor.getInt(0)==21003)cursor.getInt (1);
				else if(cursor.getInt(0)==21004)cursor.getInt (1);
			}
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}

		//強化後スキル読み込み
		query = "SELECT s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.code, s.text FROM skill_m s "
				+"WHERE s.skill_id="+(targetSkillId+1);
		logD(String.valueOf(query));

		try {
			cursor = db.rawQuery(query, null);

			if(cursor.moveToFirst()){
				atk = cursor.getInt(3);
				et = cursor.getInt(6);	// s.code
				tmpStr.setLength(0);
				tmpStr.append("\n■"+"強化後スキル"+"\n");
				tmpStr.append("["+attrs[cursor.getInt(2)-10]+"] "+cursor.getString(0)+"\n");
				// 威力、消費VP、命中率の併記
				tmpStr.append("威力："+atk);

				skillParDispley(et);
				if(cursor.getInt(1)!=3){
					tmpStr.append("\n消費VP："+cursor.getInt(4));
					if(cursor.getInt(5)!=100){
						tmpStr.append(" 命中率："+cursor.getInt(5)+"％") ;}}
					tmpStr.append("\n");
					tmpStr.append(brInsert(cursor.getString(7),22));
					tmpStr.append("\n\n\n");
					tmpStr.append("「"+"禁呪の書"+"」（所持数："+num_1+"個）\n");
					tmpStr.append("を1個消費して\n上位スキルを習得します。\n※基本スキルも引き続き使用できます。\n\n\n");
					// With no books, a shortage line replaces the question, and the Yes button
					// gets the disabled image and the inert tag 99999997.
					if(1 <= num_1){
						tmpStr.append("よろしいですか？");
					}else{
						tmpStr.append("・");
						tmpStr.append("禁呪の書");
						tmpStr.append("が不足しています。");
					}
					infoText1 = new Text(50f, 50f, fontWhite, tmpStr.toString(),new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
					attachChild(infoText1);
					infoText1Flg = true;
					// 「はい」ボタン。アイテムが足りない場合は押せない
					if(1 <= num_1){
						buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 650, 1001);
					}else{
						buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 650, 99999997);
					}
					// 「いいえ」ボタン
					buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, 1000);
			}else{
				popAlert("データ取得エラー", "menuSkillGrowConfirmOpen_2\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally { if (cursor != null) {cursor.close();}}

	menuSkillGrowConfirmFlg = true;
	} catch (Throwable t) { throw rethrow$(t); }
	}

	private void menuSkillGrowConfirmClose(){
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		menuSkillGrowConfirmFlg = false;
	}

	/**
	 * The item count is read again from the database instead of reusing the value shown on the
	 * confirm screen.
	 */
	private void menuSkillGrowExe(){
		int spell = 0;
		int num_1 = 0;
		String query;
		Cursor cursor = null;
		query = "SELECT u.item_id, u.num FROM user_item_t u WHERE u.item_id=21001";
		logD(String.valueOf(query));
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				num_1=cursor.getInt(1);
			}
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}
		// スペルカードの付替え
		query = "SELECT m.no FROM user_unit_t u LEFT OUTER JOIN unit_learn_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id="+targetUserUnitId+" AND m.skill_id="+targetSkillId;
		logD(String.valueOf(query));
		try{cursor = db.rawQuery(query, null);
			if(cursor.moveToFirst()) spell = cursor.getInt(0);
		} finally {if (cursor != null) {cursor.close();}}


		// The item decrement and the slot change commit together or not at all. An SQLException is
		// only printed, so the caller carries on either way.
		db.beginTransaction();
		try {
			num_1--;
			query = "UPDATE user_item_t SET num="+num_1+ " WHERE item_id=21001;";
			db.execSQL(query);
	        // The slot's base id is replaced by the upgraded id. For example, slot 3 holding 301
	        // becomes 302.
	        query = "UPDATE user_unit_t SET spell_"+spell+"="+(targetSkillId+1)+ " WHERE user_unit_id="+targetUserUnitId;
	        db.execSQL(query);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// The next detail refresh shows the upgraded skill.
		targetSkillId=targetSkillId+1;
	}

	private void menuItemOpen(){
		logD("MenuScene_menuItemOpen");
		menuMode = 21;
		headlineBoxOpen("アイテム",true);
		// リスト生成
		int i=0;
		int line_px = 130;
		// Four fixed rows use tags 10000001 to 10000004 and labels eType 1 to 4. They start at
		// y=130 and sit 64px apart.
		for(i=0; i<4; i++){
			buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
			buttonList.get(i).setPosition(-500f, line_px);
			buttonList.get(i).setTag(10000000 + i+1);
			buttonList.get(i).setOnClickListener(this);
			attachChild(buttonList.get(i));
			registerTouchArea(buttonList.get(i));

			buttonListText[i] = new Text(-486, line_px + 10, fontBlack, eType.get(i+1), new TextOptions(HorizontalAlign.LEFT),getBaseActivity().getVertexBufferObjectManager());
			attachChild(buttonListText[i]);

			buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500f ,40f, line_px, line_px));
			buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486f ,54f, line_px + 10, line_px + 10));
			line_px+= 64;
		}
		menuBottomStart();
	}

	private void menuItemClose(){
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		// ボタンリスト用
		for(int i=0; i<4; i++){
			buttonList.get(i).detachSelf();
			unregisterTouchArea(buttonList.get(i));
			buttonListText[i].detachSelf();
		}
	}




}
