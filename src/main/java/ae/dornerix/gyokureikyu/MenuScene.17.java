package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene
implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private SQLiteDatabase db;			// データベース

	// 選択した個体
	private int targetUserUnitId;


	// フラグ
	private boolean menuUnitEvoConfirmOpenFlg;



	private boolean unitDetailIconFlg;

	// スプライト類
	private Sprite statusBox, unitDetailIcon, attrImg1, attrImg2, etcImg;


	// テキスト類
	private Text infoText1, infoText2;

	// ボタン類
	private ButtonSprite buttonEtc1, buttonEtc2;



	// font
	private Font fontWhite;

	private StringBuilder tmpStr;




	private boolean statusBoxFlg, infoText1Flg, infoText2Flg, attrImgFlg, etcImgFlg;

	// 選択中の個体にアイテムを使用
	private void menuUnitItemExe(int itemId) {
		logD("MenuScene_menuUnitItemExe");

		String query;
		Cursor cursor = null;


		int itemNum = 0;
		int itemValue = 0;
		query = "SELECT u.num, m.value "
				+ "FROM user_item_t u LEFT OUTER JOIN item_m m "
				+ "ON u.item_id=m.item_id "
				+ "WHERE u.item_id=" + itemId;
		logD(query);


		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 先頭行をセット
			if (cursor.moveToFirst()) {
				itemNum = cursor.getInt(0);
				itemValue = cursor.getInt(1);
			}else{
				popAlert("データ取得エラー",
						"menuUnitItemExe/itemNum\n"
								+ "データ読み込みに失敗しました。\n"
								+ "大変申し訳ありませんが、\n"
								+ "アプリを再起動してください。");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}


		int unitId;
		String unitName = "";

		String unitNameBase = "";

		int collectFlg = 0;

		int skill;

		int finint;


		// Nothing happens when the item row is missing or its count is 0. Item ID ranges exclude
		// their bounds, so 10000, 10100 and 11000 match no branch.
		if(itemNum>0){

			// ITEM ID 100xx：最大レベル上昇
			if(10000<itemId&&itemId<10100){

				query = "SELECT u.max_lv "
						+ "FROM user_unit_t u "
						+ "WHERE u.user_unit_id=" + targetUserUnitId;

				int useNum = 1;
				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						// Under max level 60, an odd tens digit costs 5 items and an even one
						// costs 1. For example, 30 uses 5 and becomes 40, and 40 uses 1 and
						// becomes 50.
						if( 60>cursor.getInt(0) && (cursor.getInt(0)/10)%2!=0 ){
							useNum = 5;	// 60未満で十の位が奇数なら5個消費
						}
						// itemValue is reused here as the new max level (current + 10), so the
						// value read from item_m is ignored in this branch.
						itemValue = cursor.getInt(0)+10;
					}else{
						popAlert("データ取得エラー",
								"menuUnitItemExe/lv\n"
										+ "データ読み込みに失敗しました。\n"
										+ "大変申し訳ありませんが、\n"
										+ "アプリを再起動してください。");
						itemValue = 0;
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				// The count is clamped at 0, so holding fewer than useNum items still applies the
				// level raise.
				finint = itemNum - useNum;
				if(finint<0){
					finint = 0;
				}
				// An itemValue of 0 means the unit row was missing, so no item is consumed.
				if(itemValue!=0){
					// COMMIT
					db.beginTransaction();
					try{

						query = "UPDATE user_item_t "
								+ "SET num=" + finint + " "
								+ "WHERE item_id=" + itemId;
						logD(query);
						db.execSQL(query);

						query = "UPDATE user_unit_t "
								+ "SET max_lv=" + itemValue + " "
								+ "WHERE user_unit_id=" + targetUserUnitId;
						logD(query);
						db.execSQL(query);

						db.setTransactionSuccessful();
					}catch(SQLException e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}

				// Each branch returns to a different screen. Level items go back to the item list,
				// form and skill items go to the unit detail, and BP reopens its own confirm
				// screen.
				menuUnitItemConfirmClose();
				menuUnitItemOpen();

			// ITEM ID 101xx：個体の形態変更
			}else if(10100<itemId&&itemId<10200){

				query = "SELECT u.unit_id, u.name, m.name "
						+ "FROM user_unit_t u LEFT OUTER JOIN unit_m m "
						+ "ON u.unit_id=m.unit_id "
						+ "WHERE u.user_unit_id=" + targetUserUnitId;

				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						unitId = cursor.getInt(0);
						unitName = cursor.getString(1);
						unitNameBase = cursor.getString(2);

					}else{
						popAlert("データ取得エラー",
								"menuUnitItemExe/unitId\n"
								+ "データ読み込みに失敗しました。\n"
								+ "大変申し訳ありませんが、\n"
								+ "アプリを再起動してください。");
						unitId = 0;
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				// 一の位をアイテムIDの一の位に置き換え
				unitId -= unitId%10;
				unitId += itemId%10;

				// The unit is renamed only while it still carries its species name. A custom name
				// is kept across the change.
				if(unitName.equals(unitNameBase)){	// 個体名と種族名が一致していたら種族名を取得
					query = "SELECT m.name "
							+ "FROM unit_m m "
							+ "WHERE m.unit_id=" + unitId;
					try{
						// 検索実行
						cursor = db.rawQuery(query, null);

						// 先頭行をセット
						if (cursor.moveToFirst()) {
							unitName = cursor.getString(0);
						}else{
							popAlert("データ取得エラー",
									"menuUnitItemExe/unitName\n"
									+ "データ読み込みに失敗しました。\n"
									+ "大変申し訳ありませんが、\n"
									+ "アプリを再起動してください。");
						}
					}finally{
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				finint = itemNum - 1;
				if(finint<0){
					finint = 0;
				}

				// collectFlg stays 0 when no row exists, and the insert below then records the new
				// form as collected.
				query = "SELECT u.collect_flg FROM unit_collect_t u WHERE u.unit_id=" + unitId;
				logD(query);
				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						collectFlg = cursor.getInt(0);
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				// COMMIT
				db.beginTransaction();
				try{

					query = "UPDATE user_item_t " + "SET num=" + finint + " "
							+ "WHERE item_id=" + itemId;
					logD(query);
					db.execSQL(query);

					query = "UPDATE user_unit_t " + "SET unit_id=" + unitId + ", "
							+ "name=? "
							+ "WHERE user_unit_id=" + targetUserUnitId;
					logD(query);
					db.execSQL(query, new Object[]{unitName});

					if (collectFlg == 0) {
						query = "INSERT INTO unit_collect_t VALUES(" + unitId + ", 1)";
						logD(query);
						db.execSQL(query);
					}

					db.setTransactionSuccessful();
				}catch(SQLException e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}

				// These run after the transaction whether or not it committed, and they use the
				// new unitId.
				statusCalculate(targetUserUnitId);
				skillUpdateCheck(targetUserUnitId, unitId);

				menuUnitItemConfirmClose();
				menuUnitDetailOpen();

			// ITEM ID 110xx：BP追加
			}else if(11000<itemId&&itemId<11100){

				query = "SELECT u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp "
						+ "FROM user_unit_t u WHERE u.user_unit_id=" + targetUserUnitId;
				int bp = 0;
				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 全行を処理
					while (cursor.moveToNext()) {
						bp = cursor.getInt(0);
						for(int i=1;i<=4;i++){
							int loopNum = cursor.getInt(i);
							for(int j=0;j<loopNum;j++){}
						}
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				finint = itemNum - 1;
				if(finint<0){
					finint = 0;
				}
				// Added BP is capped at 9999999. For example, 9999990 + 50 gives 9999999.
				int tmpBp = bp + itemValue;
				if(9999999<tmpBp){
					tmpBp = 9999999;
				}

				// COMMIT
				db.beginTransaction();
				try{

					query = "UPDATE user_item_t "
							+ "SET num=" + finint + " "
							+ "WHERE item_id=" + itemId;
					logD(query);
					db.execSQL(query);

					query = "UPDATE user_unit_t "
							+ "SET bp=" + tmpBp + " "
							+ "WHERE user_unit_id=" + targetUserUnitId;
					logD(query);
					db.execSQL(query);

					db.setTransactionSuccessful();
				}catch(SQLException e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}

				menuUnitItemConfirmClose();
				menuUnitItemConfirmOpen(itemId);

			// ITEM ID 21002：スキル値+1
			}else if(itemId==21002){

				query = "SELECT u.skill "
						+ "FROM user_unit_t u "
						+ "WHERE u.user_unit_id=" + targetUserUnitId;

				try{
					// 検索実行
					cursor = db.rawQuery(query, null);

					// 先頭行をセット
					if (cursor.moveToFirst()) {
						skill = cursor.getInt(0)+1;
					}else{
						popAlert("データ取得エラー",
								"menuUnitItemExe/skill\n"
										+ "データ読み込みに失敗しました。\n"
										+ "大変申し訳ありませんが、\n"
										+ "アプリを再起動してください。");
						skill = 0;
					}
				}finally{
					if (cursor != null) {
						cursor.close();
					}
				}

				finint = itemNum - 1;
				if(finint<0){
					finint = 0;
				}

				// A skill of 0 means the unit row was missing, since a read value is always raised
				// by 1. In that case nothing is consumed.
				if(skill!=0){
					// COMMIT
					db.beginTransaction();
					try{

						query = "UPDATE user_item_t "
								+ "SET num=" + finint + " "
								+ "WHERE item_id=" + itemId;
						logD(query);
						db.execSQL(query);

						query = "UPDATE user_unit_t "
								+ "SET skill=" + skill + " "
								+ "WHERE user_unit_id=" + targetUserUnitId;
						logD(query);
						db.execSQL(query);

						db.setTransactionSuccessful();
					}catch(SQLException e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}

				menuUnitItemConfirmClose();
				menuUnitDetailOpen();

			}
		}

	}

	// 進化確認画面を表示
	private void menuUnitEvoConfirmOpen(int unitId, boolean evoLvFlg) {
		menuBottomStop();

		tmpStr.setLength(0);
		String query = "SELECT m.name, m.hp, m.atk, m.def, m.spd, m.attr1, m.attr2 "
				+ "FROM unit_m m "
				+ "WHERE m.unit_id=" + unitId;
		Cursor cursor = null;
		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 先頭行をセット
			if (cursor.moveToFirst()) {
				statusBox = getBaseActivity().getResourceUtil().getSprite("bg/informationLL.png");
				statusBox.setPosition(20, 0);
				attachChild(statusBox);
				statusBoxFlg = true;

				etcImg = getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");
				etcImg.setPosition(84, 125);
				attachChild(etcImg);
				etcImgFlg = true;

				unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/" + unitId + ".png");
				unitDetailIcon.setPosition(84, 15);
				attachChild(unitDetailIcon);
				unitDetailIconFlg = true;

				// 属性アイコン
				attrImg1 = getBaseActivity().getResourceUtil().getSprite("attr/" + cursor.getString(5) + ".png");
				attrImg2 = getBaseActivity().getResourceUtil().getSprite("attr/" + cursor.getString(6) + ".png");
				attrImg1.setPosition(34, 15);
				attrImg2.setPosition(34, 65);
				attachChild(attrImg1);
				attachChild(attrImg2);
				attrImgFlg = true;

				// 情報
				tmpStr.setLength(0);
				tmpStr.append("■");
				tmpStr.append(cursor.getString(0));
				tmpStr.append("\nＨＰ値：");
				tmpStr.append(cursor.getInt(1));
				tmpStr.append("\n攻撃値：");
				tmpStr.append(cursor.getInt(2));
				tmpStr.append("\n防御値：");
				tmpStr.append(cursor.getInt(3));
				tmpStr.append("\n速度値：");
				tmpStr.append(cursor.getInt(4));

				// 詳細文章
				infoText1 = new Text(236, 15, fontWhite, tmpStr.toString(), new TextOptions(
						HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
				attachChild(infoText1);
				infoText1Flg = true;


			}else{
				// なんもない場合エラーメッセージ
				popAlert("データ取得エラー", "menuUnitDetailOpen/user_unit_t\n"
						+ "データ読み込みに失敗しました。\n"
						+ "大変申し訳ありませんが、\n"
						+ "アプリを再起動してください。");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		tmpStr.setLength(0);
		// Only the type 2 skill with no 1 is listed first. All type 1 skills follow, ordered by
		// no.
		query = "SELECT m.skill_id "
				+ "FROM unit_learn_m m "
				+ "WHERE m.unit_id=" + unitId
				+ " AND m.type=2 AND m.no=1";
		logD(query);
		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 先頭行をセット
			if (cursor.moveToFirst()) {
				int skillId = cursor.getInt(0);
				if(evoLvFlg){
					skillId += 1;	// フラグが立っていれば次のスキルIDを表示
				}
				getSkillText(skillId, false);
				tmpStr.append("\n\n");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		query = "SELECT m.skill_id "
				+ "FROM unit_learn_m m "
				+ "WHERE m.unit_id=" + unitId
				+ " AND m.type=1"
				+ " ORDER BY m.no ASC";
		logD(query);
		try{
			// 検索実行
			cursor = db.rawQuery(query, null);

			// 全行を処理
			while (cursor.moveToNext()) {
				int skillId = cursor.getInt(0);
				if(evoLvFlg){
					skillId += 1;	// フラグが立っていれば次のスキルIDを表示
				}
				getSkillText(skillId, true);
				tmpStr.append("\n\n");
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		infoText2 = new Text(34, 170, fontWhite, tmpStr.toString(), new TextOptions(
				HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText2);
		infoText2Flg = true;


		// 閉じる
		buttonEtc1Open("button/close.png", "button/closeP.png",
				60, 800, 10000000 + unitId);

		// 進化する
		if (evoLvFlg) {
			buttonEtc2Open("button/item/change.png", "button/item/changeP.png",
					280, 800, 30000000 + unitId);
		} else {
			buttonEtc2Open("button/item/change.png", "button/item/changeP.png",
					280, 800, 20000000 + unitId);
		}

		menuUnitEvoConfirmOpenFlg = true;
	}

	/**
	 * Requires a prior open whose unit_m lookup found a row, because every sprite and text here is
	 * detached without a null check.
	 */
	private void menuUnitEvoConfirmClose() {

		statusBox.detachSelf();
		unitDetailIcon.detachSelf();
		etcImg.detachSelf();
		attrImg1.detachSelf();
		attrImg2.detachSelf();
		infoText1.detachSelf();
		infoText2.detachSelf();
		buttonEtc1.detachSelf();
		// The button is unregistered so it no longer receives touches after it is detached.
		unregisterTouchArea(buttonEtc1);
		buttonEtc2.detachSelf();
		unregisterTouchArea(buttonEtc2);

		menuUnitEvoConfirmOpenFlg = false;
	}
}
