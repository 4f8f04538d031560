package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Debug;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    private SQLiteDatabase db;				//MasterDatabase

    private Font fontBlack;
    private Font fontWhite;

    private Text infoText1;					//テキストバッファ
    private Text infoText2;
    private Text[] buttonListText;
    private StringBuilder tmpStr;			//String置き換え用バッファ
    private Text headlineBoxText;


	/** メニューモード　11:ユニット詳細画面 12:装備選択画面 */
	private int menuMode;
	/** 対象番号 十の位以上:並び順 一の位:装備枠 */
	private int targetId;
	private int targetUserUnitId;
	private int targetEquipId;

	/**  ユニット画像 */
	private Sprite unitDetailIcon;
	/** ステータスBOX */
	private Sprite statusBox;
	/** ステータス情報BOX影 */
	private Sprite etcImg;

	/** ○✕ボタン用バッファ */
	private ButtonSprite buttonEtc1;
	/** ボタン用バッファ */
	private ButtonSprite buttonEtc2;

	/** 見出しBOX */
	private Sprite headlineBox;

	/** 属性画像1 */
	private Sprite attrImg1;
	/** 属性画像2 */
	private Sprite attrImg2;

	private int listPageEquip;
	private int listPageEquipMax;
	/** リストボタン用バッファ */
	private ArrayList<ButtonSprite> buttonList;
	/** アイテムアイコン */
	private ArrayList<Sprite> iconList;

		private ButtonSprite buttonEtc3;
		private ButtonSprite buttonArrowL;
		private ButtonSprite buttonArrowR;
		/** パーティNo */
		private int partyNo;

		private int buttonNum				/** 動的ボタンの数 */;
		private boolean  statusBoxFlg		= false;
		private boolean  unitDetailIconFlg	= false;
		private boolean  etcImgFlg			= false;
		private boolean  infoText1Flg		= false;
		private boolean  infoText2Flg		= false;
		private boolean  attrImgFlg			= false;


	private void menuUnitDetailOpen(){

		logD("DungeonScene_menuUnitDetailOpen:nativeHeap_"+Debug.getNativeHeapAllocatedSize()/1024 +"KB");

		menuMode=11;		//MODE:ユニット詳細

		Cursor c = null;

		//HPを取得
		int hp = 0;

		// Current HP comes from party status. The maximum is column 5 of user_unit_t.
		String selectSql = "SELECT p.hp FROM user_party_status_t p WHERE p.user_unit_id="+targetUserUnitId;
		logD(selectSql);
		try {
			c = db.rawQuery(selectSql, null);
			if (c.moveToFirst()) {
				hp = c.getInt(0);
			}
		} finally {
			if (c != null) {c.close();}
		}


		//その他のパラメーターを取得
		selectSql = 
			"SELECT u.unit_id, u.name, u.lv, u.max_lv, u.exp, u.hp, u.sp, u.atk, u.def, u.spd, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.skill, m.name, m.attr1, m.attr2, u.etc_1"
				+" FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id"
				+" WHERE u.user_unit_id="+targetUserUnitId;

		try {
			c = db.rawQuery(selectSql, null);

			if (c.moveToFirst()) {
				int unitId = c.getInt(0);
				int skillId = c.getInt(15);
				c.getInt(19);


				//ステータス枠表示
				statusBox = getBaseActivity().getResourceUtil().getSprite("bg/statusL.png");
				statusBox.setPosition(20, 72);
				this.attachChild(statusBox);
				statusBoxFlg = true;

				//ステータス情報の影
				etcImg = getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");
				etcImg.setPosition(34, 272);
				this.attachChild(etcImg);
				etcImgFlg = true;

				//ユニット画像表示
				unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/"+unitId+".png");
				unitDetailIcon.setPosition(34, 162);
				this.attachChild(unitDetailIcon);
				unitDetailIconFlg = true;

				//属性画像表示
				String attrCode = c.getString(17);
				attrImg1 = getBaseActivity().getResourceUtil().getSprite("attr/"+attrCode+".png");
				attrCode = c.getString(18);
				attrImg2 = getBaseActivity().getResourceUtil().getSprite("attr/"+attrCode+".png");
				attrImg1.setPosition(34, 87);
				attrImg2.setPosition(84, 87);
				this.attachChild(attrImg1);
				this.attachChild(attrImg2);
				attrImgFlg = true;



				//ステータステキスト表示
				int unitLv=c.getInt(2);
				int unitMaxLv=c.getInt(3);
				int nextExp=0;
				if( unitMaxLv > unitLv){
					int lvRate=unitLv+1;
					// Points needed for the next level are 8 × (Lv+1)³ minus current exp. For
					// example, Lv 4 with 600 exp gives 8 × 125 − 600 = 400. At max level nextExp
					// stays 0.
					lvRate=Math.round(lvRate*lvRate*lvRate*8);
					nextExp=lvRate-c.getInt(4);
				}

				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(c.getString(1));

				tmpStr.append("\nＬｖ：");
				tmpStr.append(unitLv);
				tmpStr.append("／");
				tmpStr.append(unitMaxLv);
				tmpStr.append("\nNext：");
				// Grouping separators, e.g. 12345 shows as 12,345.
				tmpStr.append(String.format("%,d", nextExp));
				tmpStr.append("\nＨＰ：");
				tmpStr.append(hp);
				tmpStr.append("／");
				tmpStr.append(c.getInt(5));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(11));
				tmpStr.append("）");
				tmpStr.append("\nＶＰ：");
				tmpStr.append(c.getInt(6));
				tmpStr.append("\n攻撃：");
				tmpStr.append(c.getInt(7));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(12));
				tmpStr.append("）");
				tmpStr.append("\n防御：");
				tmpStr.append(c.getInt(8));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(13));
				tmpStr.append("）");
				tmpStr.append("\n速度：");
				tmpStr.append(c.getInt(9));
                tmpStr.append("（＋");
                tmpStr.append(c.getInt(14));
				tmpStr.append("）");
				tmpStr.append("\nＢＰ：");
				tmpStr.append(c.getInt(10));

				infoText1 = new Text(186, 87, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText1);
				infoText1Flg = true;


				//SKILL
				tmpStr.setLength(0);
				tmpStr.append("■スキル\n");
				
				// Skill id 0 means no skill has been learned.
				if(skillId==0){
					tmpStr.append("未習得");
				} else {
					getSkillText(skillId, false);
				}

				infoText2 = new Text(34, 323, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText2);
				infoText2Flg = true;

				// No list rows exist on this screen, so the close loop detaches none.
				buttonNum =0;


			} else {
				popAlert("データ取得エラー","menuUnitDetailOpen/user_unit_t\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}

		} finally {
			if (c != null) {c.close();}
		}

		// These buttons are attached whether or not the unit row was found.
		buttonEtc1Open("button/unit/close.png", "button/unit/closeP.png", 284, 582, 1099);
		buttonEtc2Open("button/unit/spell.png", "button/unit/spellP.png", 64, 582, 1001);
		//変動パネル用スクロールボタン
		arrowOpen(91, 670,false);
		arrowOpen(92, 670,true);

	}

	/**
	 * Detaches what menuUnitDetailOpen attached. It assumes every sprite and text field was set by
	 * that open.
	 */
	private void menuUnitDetailClose(){

		for(int j =0 ; j<buttonNum ; j++ ){
			buttonList.get(j).detachSelf();
			this.unregisterTouchArea(buttonList.get(j));
		}
		buttonEtc1.detachSelf();
		this.unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		this.unregisterTouchArea(buttonEtc2);
		buttonArrowL.detachSelf();
		this.unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		this.unregisterTouchArea(buttonArrowR);
		statusBox.detachSelf();
		unitDetailIcon.detachSelf();
		etcImg.detachSelf();
		attrImg1.detachSelf();
		attrImg2.detachSelf();
		infoText1.detachSelf();
		infoText2.detachSelf();

	}


	/** ユニット詳細内の左右ユニット切替 */
	private void menuUnitScroll(int nextOrBack){
		// Code 91 walks party 0 in descending sort_no (previous unit), anything else walks
		// ascending. The target becomes the first non-zero id after the current one. If the
		// current unit is not found, the target is left unchanged.
		Cursor c2 = null;
		int resultNo = 0;
		int firstNo = 0;

		boolean isHit = false;
		boolean isNext = false;
		String selectSql ="";

		if (nextOrBack == 91) {
			selectSql = "SELECT p.user_unit_id, p.sort_no FROM user_party_t p WHERE p.party_no=0 ORDER BY p.sort_no DESC";
		} else {
			selectSql = "SELECT p.user_unit_id, p.sort_no FROM user_party_t p WHERE p.party_no=0 ORDER BY p.sort_no ASC";
		}


		logD(selectSql);

		try {
			c2 = db.rawQuery(selectSql, null);
			while(c2.moveToNext()){
				resultNo = c2.getInt(0);
				// The first non-empty slot is remembered so the walk can wrap around.
				if(resultNo!=0 && firstNo==0 ){
					firstNo = resultNo;
				}
				if(isHit==true && resultNo != 0){
					targetUserUnitId = resultNo;
					isNext = true;
					break;
				}
				if(resultNo == targetUserUnitId){
					isHit = true;
				}
			}

		} finally {
			if (c2 != null) {
				c2.close();
			}
		}
		//末尾まで来た場合は先頭を指す
		if(isHit == true && isNext == false && firstNo != 0){
			targetUserUnitId = firstNo;
		}
	}


	private void menuEquipSelectOpen(){

		logD("DungeonScene_menuEquipSelectOpen");

		menuMode=12;		//MODE:装備選択
		// No item is chosen until a list row is tapped.
		targetEquipId =0;		//装備ID

		Cursor c = null;
		// targetId packs the sort order in the tens and above and the equip slot in the ones
		// digit. For example, 23 gives slot 3 and sortNo 2.
		int sortNo = targetId%10;
		sortNo = (targetId-sortNo)/10;

		// At least one page even if the count query returns no row.
		listPageEquipMax= 1;		//ページ最大空白対応
		//アイテムの所持数を取得
		String selectSql = "SELECT count(u.item_id) FROM user_item_t u LEFT OUTER JOIN item_m m ON u.item_id=m.item_id";
		selectSql += " WHERE 100000<u.item_id AND u.num<>0";
		logD(selectSql);
		try {
			c = db.rawQuery(selectSql, null);
			if (c.moveToFirst()) {
				//a/bの余りを繰り上げ
				listPageEquipMax = (int) Math.ceil((float)c.getInt(0)/7);	//ページ最大
				if(listPageEquipMax==0) listPageEquipMax=1;		//ページ最大空白対応
			}
		} finally {
			if (c != null) {c.close();}
		}

		//ページリミット
		if (listPageEquip < 1)  listPageEquip = 1;
		if (listPageEquipMax < listPageEquip)  listPageEquip= listPageEquipMax;

		// The headline is rebuilt so it shows the current page and page count.
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		headlineBoxOpen("　　　装備選択（ページ"+listPageEquip+"／"+listPageEquipMax+"）", false);

		//ユニット画像
		int stampNo=0;
		selectSql = "SELECT u.unit_id FROM user_party_t p";
		selectSql += " LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id";
		selectSql += " WHERE p.party_no="+0+" AND p.sort_no="+sortNo;
		try {
			c = db.rawQuery(selectSql, null);
			if (c.moveToFirst()) {
				stampNo = c.getInt(0);
				unitDetailIcon= getBaseActivity().getResourceUtil().getSprite("kodama_s/"+stampNo+".png");
				unitDetailIcon.setPosition(16, 60);
				attachChild(unitDetailIcon);
				unitDetailIconFlg = true;
			}
		} finally {
			if (c != null) {c.close();}
		}

		//アイテム一覧を取得
		selectSql = "SELECT u.item_id, u.num, m.name FROM user_item_t u";
		selectSql += " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id";
		selectSql += " WHERE 100000<u.item_id AND u.num<>0";
		selectSql += " ORDER BY m.prize DESC, m.item_id ASC";
		// LIMIT offset, count. Page 2 becomes LIMIT 7, 7.
		selectSql += " LIMIT " +(listPageEquip-1)*7 +", 7";
		int listNo = 0;
		int buttonY =0;		//ボタンの縦位置補正
		logD(selectSql);
		try {
			c = db.rawQuery(selectSql, null);
			while (c.moveToNext()) {
				int itemId = c.getInt(0);
				// Shown count is what is owned minus what is equipped across party 0, clamped at 0
				// so the list never shows a negative count.
				int itemNum = c.getInt(1)-partyEquipCount(itemId, partyNo, sortNo);
				if(itemNum<0) itemNum=0;
				if(itemNum<=0){
					//所持0のグレーアウトボタン処理
					buttonList.add(listNo, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
					//無効ボタンのタグ
					buttonList.get(listNo).setTag(99999997);
				} else {
					buttonList.add(listNo, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
					//アイテムIDを格納（有効ボタン）
					buttonList.get(listNo).setTag(10000000 + itemId);
				}
				// Rows start off screen at x = −500 and slide in over 0.4 s via the MoveModifiers
				// below.
				buttonList.get(listNo).setPosition(-500, 130+buttonY);
				buttonList.get(listNo).setOnClickListener(this);
				attachChild(buttonList.get(listNo));
				this.registerTouchArea(buttonList.get(listNo));

				itemId = c.getInt(0);
				String itemText = c.getString(2)+"（"+itemNum+"個）";
				buttonListText[listNo] = new Text(-462, 140+buttonY, fontBlack, itemText, new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(buttonListText[listNo]);

				iconList.add(listNo, getBaseActivity().getResourceUtil().getSprite("item/"+itemId+".png"));		//icon
				iconList.get(listNo).setPosition(-486, 140+buttonY);
				attachChild(iconList.get(listNo));

				buttonList.get(listNo).registerEntityModifier(new MoveModifier(0.4f, -500, 40, 130+buttonY, 130+buttonY));
				buttonListText[listNo].registerEntityModifier(new MoveModifier(0.4f, -462, 78, 140+buttonY, 140+buttonY));
				iconList.get(listNo).registerEntityModifier(new MoveModifier(0.4f, -484, 54, 140+buttonY, 140+buttonY));

				// Rows are 58 px apart. At most 7 rows fit a page.
				buttonY+=58;
				listNo++;
			}
		} finally {
			if (c != null) {c.close();}
		}
		// The close method detaches exactly this many list rows, text labels and icons.
		buttonNum =listNo;


		arrowOpen(91, 688,false);
		arrowOpen(92, 688,true);

		//キャンセルボタン用バッファ
		buttonEtc1Open("button/back.png", "button/backP.png", 100, 695, 1000);

		//装備解除ボタン用バッファ
		buttonEtc2Open("button/off.png", "button/offP.png", 290, 695, 1001);



		//アイテム枠表示
		statusBox = getBaseActivity().getResourceUtil().getSprite("bg/itemDetail.png");
		statusBox.setPosition(10, 535);
		attachChild(statusBox);
		statusBoxFlg = true;

		//アイテムテキスト表示
		infoText1 = new Text(20, 550, fontWhite, "", new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		infoText1Flg = true;

		//装備ボタン用バッファ
		buttonEtc3Open("button/unit/equip.png", "button/unit/equipP.png", 370, 1585, 1002);

	}




	// ---------------------------------------------
	// 装備選択
	// ---------------------------------------------

	/** 装備中数 */
	private int partyEquipCount( int targetEquipId ,  int targetPartyNo ,  int targetSortNo){

		int resultCount=0;
		Cursor c = null;

		String selectSql = "SELECT p.equip_1, p.equip_2, p.equip_3 FROM user_party_t p WHERE p.party_no=0";
		try {
			c = db.rawQuery(selectSql, null);
			while (c.moveToNext()) {
				for(int j=0 ; j<3 ; j++){
					// Each slot holding the item counts once, so two units each equipping it in
					// one slot give 2.
					if(c.getInt(j) == targetEquipId) resultCount++;
				}
			}
		} finally {
			if (c != null) {c.close();}
		}

		return resultCount;
	}


	/** 選択アイテムの詳細表示 */
	private void menuItemDetailReflesh( int buttonTag){

		// Drop the previous detail text before a new one replaces it.
		infoText1.detachSelf();

		Cursor c1 = null;
		// Remember the chosen item for menuEquipExe.
		targetEquipId = buttonTag;


		//アイテム情報を取得
		String selectSql = "SELECT i.name, i.prize, i.text, u.num"
				+" FROM item_m i LEFT OUTER JOIN user_item_t u ON i.item_id=u.item_id"
				+" WHERE i.item_id="+buttonTag;
		logD(selectSql);
		try {
			c1 = db.rawQuery(selectSql, null);
			if (c1.moveToFirst()) {
				//アイテムテキスト表示
				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(c1.getString(0));
				tmpStr.append("\n");
				tmpStr.append(brInsert(c1.getString(2),22));
				infoText1 = new Text(20, 550, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText1);
				infoText1Flg = true;
				// Bring the equip button on screen now that an item is selected.
				buttonEtc3.setPosition(370, 625);
			} else {
				popAlert("データ取得エラー","menuItemDetailReflesh\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
			}

		} finally {
			if (c1 != null) {c1.close();}
		}

	}


	/**
	 * Mirrors menuEquipSelectOpen. It relies on buttonNum matching the rows created there.
	 */
	private void menuEquipSelectClose(){

		headlineBox.detachSelf();
		headlineBoxText.detachSelf();
		unitDetailIcon.detachSelf();
		statusBox.detachSelf();
		infoText1.detachSelf();

		for(int j =0 ; j<buttonNum ; j++ ){
			buttonList.get(j).detachSelf();
			this.unregisterTouchArea(buttonList.get(j));
			buttonListText[j].detachSelf();
			iconList.get(j).detachSelf();
		}
		buttonArrowL.detachSelf();
		this.unregisterTouchArea(buttonArrowL);
		buttonArrowR.detachSelf();
		this.unregisterTouchArea(buttonArrowR);

		buttonEtc1.detachSelf();
		this.unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		this.unregisterTouchArea(buttonEtc2);
		buttonEtc3.detachSelf();
		this.unregisterTouchArea(buttonEtc3);
	}


	//装備処理
	private void menuEquipExe(){

		int targetItemId = targetEquipId;
		// Same decoding of targetId as the equip list. The slot digit becomes part of the column
		// name, so it must be one of 1–3 (equip_1..equip_3).
		int equipNo = targetId%10;
		int sortNo = (targetId-equipNo)/10;

		// The update is committed only if execSQL does not throw. A caught SQLException leaves the
		// transaction unmarked, so endTransaction rolls it back.
		db.beginTransaction();
		try {
			//user_party_tにUPDATE
			String updateSql = "UPDATE user_party_t SET equip_"+equipNo+"="+targetItemId;
			updateSql += " WHERE party_no=0 AND sort_no="+sortNo;
			logD(updateSql);
			db.execSQL(updateSql);

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}	



}
