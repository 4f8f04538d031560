package ae.dornerix.gyokureikyu;
import android.content.SharedPreferences;
import android.database.Cursor;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * Unit-management menu scene. menuMode selects the active screen; 12 is the unit list and 32 is
 * party change. Overlay lists, boxes and arrows are created on demand, and a flag records which
 * ones are open.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private SharedPreferences.Editor editor;
	private SQLiteDatabase db;
	private int menuMode;
	private int buttonNum;
	private int sortUnitList;						//ソートユニットリスト状態保持
	private int attrRefineParty;					//パーティ変更時の属性切り替え状態保持
	private int attrRefineUnit;						//ユニットリファイン時の属性切り替え状態保持
	private int unitNum;							//所持ユニット
	private ArrayList<ButtonSprite> buttonList;
	private ArrayList<ButtonSprite> buttonSortList;
	private ArrayList<ButtonSprite> buttonAttrList;
	private boolean buttonSortListFlg;
	private Sprite headlineBox;
	private Text headlineBoxText;
	private boolean headlineBoxFlg;
	private Sprite titleBox;
	private Text titleBoxText;
	private boolean titleBoxFlg;
	private ButtonSprite buttonArrowL;
	private boolean buttonArrowLFlg;
	private ButtonSprite buttonArrowR;
	private boolean buttonArrowRFlg;
	private boolean menuSortListFlg;
	private boolean menuAttrListFlg;
	private StringBuilder tmpStr;
	private Rectangle cartain;
	private Font fontBlack;
	
	// -----------------------------------------
	// ヘッドラインボックスを開く関数
	// -----------------------------------------
	private void headlineBoxOpen(String text,boolean slide){
		headlineBox = this.getBaseActivity().getResourceUtil().getSprite("common/headlineBox.png");
		if(slide){
			// Sliding boxes start one full screen width (540) to the left and move in over 0.4 s.
			// The text keeps its 16 px offset from the box in both cases.
			headlineBox.setPosition(-540,72);
			headlineBoxText = new Text(-524,78,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}else{
			headlineBox.setPosition(0,72);
			headlineBoxText = new Text(16,78,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}
		this.attachChild(headlineBox);
		this.attachChild(headlineBoxText);
		headlineBoxFlg = true;
		
		if(slide){
			headlineBox.registerEntityModifier(new MoveModifier(0.4f,-540,0,72,72));
			headlineBoxText.registerEntityModifier(new MoveModifier(0.4f,-524,16,78,78));
		}
	}
	// -----------------------------------------
	// タイトルボックスを開く関数
	// -----------------------------------------
	private void titleBoxOpen(String text,boolean slide){
		titleBox = this.getBaseActivity().getResourceUtil().getSprite("common/TitleBox.png");
		if(slide){
			titleBox.setPosition(-540,130);
			titleBoxText = new Text(-502,136,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}else{
			titleBox.setPosition(0,130);
			titleBoxText = new Text(38,136,fontBlack,text,new TextOptions(HorizontalAlign.LEFT),this.getBaseActivity().getVertexBufferObjectManager());
		}
		this.attachChild(titleBox);
		this.attachChild(titleBoxText);
		titleBoxFlg = true;
		
		if(slide){
			titleBox.registerEntityModifier(new MoveModifier(0.4f,-540,0,130,130));
			titleBoxText.registerEntityModifier(new MoveModifier(0.4f,-502,38,136,136));
		}
	}
	// -----------------------------------------
	// アローボタンを開く関数
	// -----------------------------------------
	private void arrowOpen(int tag,int y,boolean right){
		if(right){
			// Tag 99999997 uses button/clear.png for both states instead of the arrow images; the
			// position and listener are the same.
			if(tag == 99999997)	this.buttonArrowR = this.getBaseActivity().getResourceUtil().getButtonSprite("button/clear.png","button/clear.png");
			else				this.buttonArrowR = this.getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowR.png","button/arrow/arrowRP.png");
			this.buttonArrowR.setPosition(468, y);
			this.buttonArrowR.setTag(tag);
			this.buttonArrowR.setOnClickListener(this);
			this.attachChild(buttonArrowR);
			this.registerTouchArea(buttonArrowR);
			buttonArrowRFlg = true;
		}else{
			if(tag == 99999997)	this.buttonArrowL = this.getBaseActivity().getResourceUtil().getButtonSprite("button/clear.png","button/clear.png");
			else				this.buttonArrowL = this.getBaseActivity().getResourceUtil().getButtonSprite("button/arrow/arrowL.png","button/arrow/arrowLP.png");
			this.buttonArrowL.setPosition(8, y);
			this.buttonArrowL.setTag(tag);
			this.buttonArrowL.setOnClickListener(this);
			this.attachChild(buttonArrowL);
			this.registerTouchArea(buttonArrowL);
			buttonArrowLFlg = true;
		}
	}
	
	//-----------------------------------------
	//ステータス再計算
	//-----------------------------------------
	private void statusCalculate(int userUnitId){
		int[] dataList = new int[5];
		
		for(int i=0; i<5; i++){
			dataList[i] = 0;
		}
		
		// A userUnitId of 0 leaves every stat at 0 and writes nothing.
		if(userUnitId != 0){
			String sql = "SELECT u.lv, m.hp, m.atk, m.def, m.spd, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id="+userUnitId;
			logD(sql);
			boolean gd = true;
			Cursor sDataCursor = null;
			try{
				sDataCursor = db.rawQuery(sql, null);
				if(sDataCursor.moveToFirst()){
					int lv = sDataCursor.getInt(0);
					// Integer arithmetic throughout, so Math.floor changes nothing. Example: base
					// hp 90 at lv 50 gives (100*2*50/100)+50+10 = 160, plus hp_bp.
					dataList[0] = (int)Math.floor(((sDataCursor.getInt(1) + 10) * 2 * lv / 100) + lv + 10) + sDataCursor.getInt(5);	//HP
					// SP depends only on level: lv 50 gives 75, and from lv 100 up it is fixed at
					// 100.
					if(100 <= lv){
						dataList[1] = 100;
					}else{
						dataList[1] = 50 + (int)Math.floor(lv / 2);															//SP
					}
					// ATK and DEF use +5 instead of lv+10. Example: base 40 at lv 50 gives 50+5 =
					// 55, plus the bp column.
					dataList[2] = (int)Math.floor(((sDataCursor.getInt(2) + 10) * 2 * lv / 100) + 5) + sDataCursor.getInt(6);	//ATK
					dataList[3] = (int)Math.floor(((sDataCursor.getInt(3) + 10) * 2 * lv / 100) + 5) + sDataCursor.getInt(7);	//DEF
					// Same product as the other stats, only written in a different order, so the
					// result is identical.
					dataList[4] = (int)Math.floor(lv * ((sDataCursor.getInt(4) + 10) * 2) / 100 + 5) + sDataCursor.getInt(8);	//SPD
				}else{
					gd = false;
					popAlert("データ取得エラー","statusCalculate_1\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			} finally {
				if (sDataCursor != null) {
					sDataCursor.close();
				}
			}
			
			// The UPDATE is skipped when the row was not found, so a missing unit is never
			// overwritten with zeros.
			if(gd == true){
				this.tmpStr.setLength(0);
				this.tmpStr.append("UPDATE user_unit_t SET");
				this.tmpStr.append("  hp=");
				this.tmpStr.append(dataList[0]);
				this.tmpStr.append(", sp=");
				this.tmpStr.append(dataList[1]);
				this.tmpStr.append(", atk=");
				this.tmpStr.append(dataList[2]);
				this.tmpStr.append(", def=");
				this.tmpStr.append(dataList[3]);
				this.tmpStr.append(", spd=");
				this.tmpStr.append(dataList[4]);
				this.tmpStr.append(" WHERE user_unit_id=");
				this.tmpStr.append(userUnitId);
				sql = tmpStr.toString();
				logD(sql);
				db.execSQL(sql);
			}
		}
	}
	
	//-----------------------------------------
	//スキル/スペル更新チェック
	//-----------------------------------------
	private void skillUpdateCheck(int userUnitId, int unitType){
		//スキルの処理
		String sql = "SELECT u.skill FROM user_unit_t u" +
				" WHERE u.user_unit_id="+userUnitId;
		logD(sql);
		Cursor sDataCursor = null;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				int skill = sDataCursor.getInt(0);
				// A skill of 0 or odd is treated as unevolved and an even nonzero skill as
				// evolved, so the rewrite keeps the same parity state.
				if((skill == 0) || (skill % 2 != 0)){
					// The second argument is used as unit_id in the unit_learn_m lookup.
					skillUpdate(userUnitId, unitType, false);
				}else{
					skillUpdate(userUnitId, unitType, true);
				}
			}else{
				popAlert("データ取得エラー", "skillUpdateCheck/skill\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		//スペルの処理
		sql = "SELECT u.spell_1, u.spell_2, u.spell_3, u.spell_4, u.spell_5" +
				" FROM user_unit_t u" +
				" WHERE u.user_unit_id="+userUnitId;
		logD(sql);
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				// Checks spell_1 to spell_5 independently, each with the same parity rule as the
				// skill.
				for(int j=0; j<5; j++){
					int spell = sDataCursor.getInt(j);
					if((spell == 0) || (spell % 2 != 0)){
						spellUpdate(userUnitId, unitType, false, j+1);
					}else{
						spellUpdate(userUnitId, unitType, true, j+1);
					}
				}
			}else{
				popAlert("データ取得エラー", "skillUpdateCheck/spell\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
	}
	
	//-----------------------------------------
	//スキル更新
	//-----------------------------------------
	private void skillUpdate(int userUnitId, int unitId, boolean maxEvo){
		String sql = "SELECT m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitId +
				" AND m.type=2 AND m.no=1";
		logD(sql);
		Cursor sDataCursor = null;
		int skillId = 0;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				skillId = sDataCursor.getInt(0);
				if(maxEvo){
					// The evolved skill id is taken to be the base id plus one.
					skillId++;	//次レベルのスキルID
				}
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		// With no learn row the id stays 0 and the current skill is left unchanged.
		if(skillId != 0){
			sql = "UPDATE user_unit_t SET skill=" + skillId +
					" WHERE user_unit_id=" + userUnitId;
			logD(sql);
			db.execSQL(sql);
		}
	}
	//-----------------------------------------
	//スペル更新
	//-----------------------------------------
	private void spellUpdate(int userUnitId, int unitId, boolean maxEvo, int spellNo){
		String sql = "SELECT m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitId +
				" AND m.type=1 AND m.no=" + spellNo;
		logD(sql);
		Cursor sDataCursor = null;
		int spellId = 0;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				spellId = sDataCursor.getInt(0);
				if(maxEvo){
					spellId++;	//スペルも同様
				}
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		if(spellId != 0){
			// The column name is built from spellNo, so it must be 1 to 5 to match
			// spell_1..spell_5.
			sql = "UPDATE user_unit_t SET spell_"+spellNo+"=" + spellId +
					" WHERE user_unit_id=" + userUnitId;
			logD(sql);
			db.execSQL(sql);
		}
	}
	
	//-----------------------------------------
	//属性一覧表示
	//-----------------------------------------
	private void attrListOpen(){

		//カーテン設置
		cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity().getVertexBufferObjectManager());
		cartain.setColor(0, 0, 0);
		cartain.setAlpha(.6f);
		this.attachChild(cartain);
		
		//前画面のボタンタッチイベントを無効化
		for(int i=0; i<buttonNum; i++){
			this.unregisterTouchArea(this.buttonList.get(i));
			this.unregisterTouchArea(this.buttonArrowL);
			this.unregisterTouchArea(this.buttonArrowR);
		}

		int j = 0;
		int buttonY = 130;
		int buttonX = 76;
		
		//属性アイコン配置
		for(int i=11; i<=29; i++){
			
			//不明欄はここで処理
			if(i == 29) i = 99;
				
			// The loop visits 11 to 28 and then 99, because i is set to 99 on the last step. That
			// makes 19 icons, the same 19 that attrListClose detaches at indices 0 to 18.
			buttonAttrList.add(j, this.getBaseActivity().getResourceUtil().getButtonSprite("attr/"+i+".png","attr/"+i+".png"));
			buttonAttrList.get(j).setPosition(buttonX, buttonY);
			// Click tags are 20000+attr, e.g. 20011 to 20028 and 20099.
			buttonAttrList.get(j).setTag(20000+i);
			buttonAttrList.get(j).setOnClickListener(this);
			this.attachChild(buttonAttrList.get(j));
			this.registerTouchArea(buttonAttrList.get(j));
			
			//描画位置調整
			j++;
			buttonX = buttonX + 68;
			// Six icons per row on a 68 px grid: rows start at x 76, and the 7th icon wraps to y
			// 198.
			if(j % 6 == 0){
				buttonY = buttonY + 68;
				buttonX = 76;
			}
		}		
		menuAttrListFlg = true;
	}
	
	//-----------------------------------------
	//並び替えリスト表示
	//-----------------------------------------
	private void sortListOpen(){
		
		//カーテン設置
		cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity().getVertexBufferObjectManager());
		cartain.setColor(0, 0, 0);
		cartain.setAlpha(.6f);
		this.attachChild(cartain);
		
		//前画面のボタンタッチイベントを無効化
		for(int i=0; i<buttonNum; i++){
			this.unregisterTouchArea(this.buttonList.get(i));
			this.unregisterTouchArea(this.buttonArrowL);
			this.unregisterTouchArea(this.buttonArrowR);
		}
		for(int i=0; i<8; i++){
			// add(i, ...) inserts at the front, so after a reopen, indices 0 to 7 always hold the
			// newest buttons, which are the ones sortListClose removes.
			this.buttonSortList.add(i, this.getBaseActivity().getResourceUtil().getButtonSprite("button/sort/sort"+(i+1)+".png","button/sort/sort"+(i+1)+"P.png"));
			// Buttons are spaced 58 px apart: y runs from 126 for sort1 to 532 for sort8.
			this.buttonSortList.get(i).setPosition(430, 68 + (58 * (i + 1) ));
			// Tags 10001 to 10008 match the sort types 1 to 8 handled by sortGetString.
			this.buttonSortList.get(i).setTag(10000 + i + 1);
			this.buttonSortList.get(i).setOnClickListener(this);
			this.attachChild(buttonSortList.get(i));
			this.registerTouchArea(buttonSortList.get(i));
		}
		
		buttonSortListFlg = true;
		menuSortListFlg = true;
	}
	private void sortListClose(){
		cartain.detachSelf();
		for(int i=0; i<8; i++){
			this.buttonSortList.get(i).detachSelf();
			this.unregisterTouchArea(buttonSortList.get(i));
		}
		menuSortListFlg = false;
	}
	private void attrListClose(){
		cartain.detachSelf();
		for(int i=0; i<=18; i++){
			this.buttonAttrList.get(i).detachSelf();
			this.unregisterTouchArea(buttonAttrList.get(i));
		}
		menuAttrListFlg = false;
	}
	
	// --------------------------------------------
	// 属性切り替え関数
	// --------------------------------------------
	private void attrChange(int attr){
		// Only the unit list (12) and party change (32) react; other modes just store nothing.
		if(menuMode == 12){
			attrRefineUnit = attr;
			menuUnitSelectClose();
			menuUnitSelectOpen(true);
		}else if(menuMode == 32){
			attrRefineParty = attr;
			menuPartyChangeClose();
			menuPartyChangeOpen();
		}
	}
	
	/// ----------------------------------------
	/// 並び替え
	///	 ユニット一覧側の種類を変えたら並び替えも行う
	/// ----------------------------------------
	private void sortChange(int type){
		sortUnitList = type;
		
		//数値による範囲チェック
		if(sortUnitList > 8) sortUnitList = 1;
		
		//データ保存
		editor.putInt("sortUnitList", sortUnitList);
		editor.commit();
		if(menuMode == 12){
			menuUnitSelectClose();
			menuUnitSelectOpen(false);
		}else if(menuMode == 32){
			menuPartyChangeClose();
			menuPartyChangeOpen();
		}
	}
	private String sortGetString(){
		String rtnStr;
		if(sortUnitList == 1){
			rtnStr = "m.kana ASC";														//1=フリガナ順（あ～）
		}else if(sortUnitList == 2){													//2=属性順
			rtnStr = "m.attr1 ASC, u.etc_1 DESC, u.lv DESC, m.kana ASC";
		}else if(sortUnitList == 3){													//3=レベル高い順＞属性＞フリガナ
			rtnStr = "u.lv DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 4){													//4=最大レベル順＞レベル高い順＞属性＞フリガナ
			rtnStr = "u.max_lv DESC, u.etc_1 DESC, u.lv DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 5){													//5=HP順＞属性＞フリガナ
			rtnStr = "u.hp DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 6){													//6=ATK順＞属性＞フリガナ
			rtnStr = "u.atk DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 7){													//7=DEF順＞属性＞フリガナ
			rtnStr = "u.def DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else if(sortUnitList == 8){													//8=SPD順＞属性＞フリガナ
			rtnStr = "u.spd DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";
		}else{																			//上記以外＝既定の並び
			// Every ordering except type 1 also uses u.etc_1 DESC as an early key.
			rtnStr = "u.etc_1 DESC, u.sort_no ASC";
		}
		
		return rtnStr;
	}
	
	// ----------------------------------------
	// 新ユニット追加
	// ----------------------------------------
	private void newUnitGet(int unitID, int lv){
		logD("MenuScene_newUnitGet:" + unitID + "/" + lv);
		
		// スペルリスト初期化
		int[] skills = new int[5];
		for(int j=0; j<5; j++) skills[j] = 0;
		
		// UserユニットID取得
		int user_unit_id;
		Cursor sDataCursor = null;
		try{
			// The new id is the highest existing id plus one, so ids are never reused while the
			// top row exists.
			sDataCursor = db.rawQuery("SELECT u.user_unit_id FROM user_unit_t u ORDER BY u.user_unit_id DESC LIMIT 0, 1", null);
			if(sDataCursor.moveToFirst()){
				user_unit_id = sDataCursor.getInt(0)+1;
			}else{
				user_unit_id = 1;	//ユーザユニットが1体もない場合
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		//スペル取得
		String sql = "SELECT m.no, m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitID +
				" AND m.type=1 ORDER BY m.no ASC";
		logD(sql);
		try{
			sDataCursor = db.rawQuery(sql, null);
			while(sDataCursor.moveToNext()){
				// m.no must lie between 1 and 5, or the index falls outside skills.
				skills[sDataCursor.getInt(0) - 1] = sDataCursor.getInt(1);
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		//スキル取得
		sql = "SELECT m.skill_id FROM unit_learn_m m" +
				" WHERE m.unit_id=" + unitID +
				" AND m.type=2 AND m.no=1";
		logD(sql);
		int skill = 0;
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				skill = sDataCursor.getInt(0);
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		// フラグチェック
		int flgCheck = 0;
		sql = "SELECT u.collect_flg FROM unit_collect_t u WHERE u.unit_id=" + unitID;
		logD(sql);
		try{
			sDataCursor = db.rawQuery(sql, null);
			if(sDataCursor.moveToFirst()){
				flgCheck = sDataCursor.getInt(0);
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		
		// ユニット名前取得
		sql = "SELECT m.name FROM unit_m m WHERE m.unit_id=" + unitID;
		try {
			sDataCursor = db.rawQuery(sql, null);
			if (sDataCursor.moveToFirst()) {
				String unit_name = sDataCursor.getString(0);
				// The column order must match user_unit_t exactly, since no column list is given.
				sql = "INSERT INTO user_unit_t VALUES ("
						+ user_unit_id + ", "	//ユーザユニットID
						+ unitID + ", "			//ユニットID
						+ "?, "					//ユニット名（バインド引数で渡す）
						+ "50, "
						+ lv + ", "									//Level
						+ Math.round(lv * lv * lv * 8) + ", "
						+ "0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "
						+ "128, "
						+ skills[0] + ", "										//スペル１
						+ skills[1] + ", "										//スペル２
						+ skills[2] + ", "										//スペル３
						+ skills[3] + ", "										//スペル４
						+ "0, "
						+ skill + ", "							//Skill
						+ "0, 0, 0"
						+ ");";
				logD(sql);
				db.execSQL(sql, new Object[]{unit_name});
				
				// フラグチェック及びチェック後の処理
				if(flgCheck == 0){
					// A collection row is inserted only when the lookup found no flag or a flag of
					// 0.
					sql = "INSERT INTO unit_collect_t VALUES(" + unitID + ", " + 1 + ")";
					logD(sql);
					db.execSQL(sql);
				}
				
				// unitNum grows only after the insert succeeds.
				unitNum++;
				
				//ステータスを再計算
				statusCalculate(user_unit_id);
			}else{
				popAlert("データ取得エラー", "newUnitGet_2\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
	}
	
	//文字列を指定した位置で改行するようにするメソッド
	private String brInsert(String text, int num) {
		StringBuffer regText = new StringBuffer(text);
		int productLen = 0;   //一行当たりの文字数
		
		//指定した位置で改行するように文字列を再構成
		for (int i = 0; i < regText.length(); i++) {
			if (regText.charAt(i) != '\n') {
				productLen += 1;
				if (num - productLen > 0) continue;
				else regText = regText.insert(i, "\n");
			}
			// Both an existing newline and an inserted one restart the count.
			productLen = 0;
		}
		return regText.substring(0);
	}
	
	//データベースにアイテム情報を入力する
	private int itemSend(int safeId, int num){
		//ユーザ保有アイテムを確認して、あれば更新、無ければ追加
		Cursor sDataCursor = null;
		String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + safeId;
		try {
			//検索処理
			sDataCursor = db.rawQuery(sql, null);
			
			//データベース処理
			if(sDataCursor.moveToFirst()) {
				//アイテムが既にある
				num = sDataCursor.getInt(0) + num;
				
				//アイテムが負にならないように調整
				if (num < 0) {
					num = 0;
				}
				
				//アイテムデータベースを更新
				sql = "UPDATE user_item_t SET num=" + num + " WHERE item_id=" + safeId + ";";
				db.execSQL(sql);
				
			} else {
				//無いものについて新規でUserアイテムテーブルに追加
				sql = "INSERT INTO user_item_t VALUES (" + safeId + ", " + num + ", 0);";
				db.execSQL(sql);
			}
			
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		// Returns the count that was written to the table.
		return num;
	}
	
	//アイテム更新用のSQL文を作成して返す
	private String itemSendSql(int safeId, int num){
		//ユーザ保有アイテムを確認して、あれば更新文、無ければ追加文を作成
		Cursor sDataCursor = null;
		String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + safeId;
		String changeSql = "";
		try {
			//検索処理
			sDataCursor = db.rawQuery(sql, null);
			
			//データベース処理
			if(sDataCursor.moveToFirst()) {
				//アイテムが既にある
				num = sDataCursor.getInt(0) + num;
				
				//アイテムデータベースの更新文を作成
				sql = "UPDATE user_item_t SET num=" + num + " WHERE item_id=" + safeId + ";";
				changeSql = sql;
			} else {
				//無いものについて新規でUserアイテムテーブルに追加
				sql = "INSERT INTO user_item_t VALUES (" + safeId + ", " + num + ", 0);";
				changeSql = sql;
			}
			
		} finally {
			if (sDataCursor != null) {
				sDataCursor.close();
			}
		}
		//変更情報を返す
		return changeSql;
	}
	
}
