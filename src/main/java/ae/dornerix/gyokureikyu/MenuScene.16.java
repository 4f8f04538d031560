package ae.dornerix.gyokureikyu;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * メニュー操作用のシーン
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener{
	
	/*メニュー操作*/
	//各メニューの開閉状態を表すフラグ
	private boolean menuUnitItemConfirmOpenFlg = false;		//ユニットアイテムの説明表示フラグ
	
	
	/* その他 */
	//各オブジェクト
	private SQLiteDatabase db;	//各DB
	private StringBuilder tmpStr = new StringBuilder();		//文字生成用変数
	private int targetUserUnitId;		//対象ユーザーユニットID
	
	//各ボタンスプライト(ボタン用)
	private ButtonSprite buttonEtc1;		//雑ボタンスプライト	(usr, info)
	private ButtonSprite buttonOk;			//OKボタンスプライト	(OK, movie)
	private ButtonSprite buttonNg;			//NGボタンスプライト	(Cancel)
	
	//各スプライト(画像単体)
	private Sprite informationBox;			//インフォメーションボックス

	//各テキスト(文字)
	private Font fontWhite;					//白色のフォント
	private Text infoText1;					//雑メッセージ(当たり判定なし)
	
	
	//各種フラグ
	private boolean informationBoxFlg = false;
	private boolean infoText1Flg = false;
	
	private String[] attrs;	
	
	
	/**
	 * ユニットアイテムの使用確認処理
	 * @param itemId 使用予定のアイテムのID
	 */
	private void menuUnitItemConfirmOpen(int itemId){
		logD("MenuScene_menuUnitItemConfirmOpen");
		/*初期設定*/
		menuBottomStop();					//フッター停止処理
		attachChild(informationBox);		//インフォボックスの追加
		informationBoxFlg = true;			//インフォボックスフラグON
		//アイテム情報の表示
		int itemInfo[];						//アイテム情報用配列([0]所有数, [1]経験値, [2]上限LV)
		String str;							//SQL文用文字列
		Cursor cur = null;					//カーソル初期化
		// Non-experience items keep the default of one owned item needed.
		int lvNumFlg = 1;					//使用に必要なアイテム数
		int itemObj = 0;					//進化先ユニットID(確認ボタン用)
		
		itemInfo = itemDescriptionOpen(itemId, 3);		//アイテム情報取得(Num, Exp, LvMax)
		
		/*使用可能ボタンの設定*/
		boolean useFlg = true;			//トリガーフラグ
		//アイテムの説明文を設定
		if(10000 < itemId && 10100 > itemId){	//経験値アップアイテム
			//レベルチェック
			str = "SELECT u.max_lv FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
			try{
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					//最大レベルチェック(使用可否判断)
					int maxLv = cur.getInt(0);
					// The item's third info value is its level cap, so it is refused once the
					// unit's max level has reached it.
					if(itemInfo[2] <= maxLv){		//超えている場合
						tmpStr.append("\n\nこのアイテムで上げられる\n最大レベル上限に達しています。");
						useFlg = false;
					}else if(itemId == 10002 && maxLv != 50){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv50");
						useFlg = false;
					}else if(itemId == 10003 && maxLv != 60){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv60");
						useFlg = false;
					}else if(itemId == 10004 && maxLv != 70){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv70");
						useFlg = false;
					}else if(itemId == 10005 && maxLv != 80){	//レベルアップアイテム
						tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv80");
						useFlg = false;
					}else if(itemId == 10006 && maxLv != 90){	//レベルアップアイテム
						tmpStr.append("\n\n最大レベルが不足しています。\n※使用条件：最大Lv90");
						useFlg = false;
					}else{
						//必要数の判定
						if(60 <= maxLv || maxLv/10%2 == 0){
							// One item is needed when max level is 60 or more or its tens digit is
							// even; otherwise five. For example, 40 gives tens digit 4, so one; 30
							// or 50 gives an odd tens digit, so five.
							lvNumFlg = 1;
						}else{
							lvNumFlg = 5;
						}
						tmpStr.append("\n\n\n\n【必要数：");
						tmpStr.append(lvNumFlg);
						tmpStr.append("個】");
					}
				}else{
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/max_lv\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
					useFlg = false;
				}
			}finally{
				if(cur != null) cur.close();
			}
		}else if(10100 < itemId && 10200 > itemId){		//進化コアアイテム
			int unitId = 0;				//対象ユニットのユニットID
			
			/*対象ユニット取得*/
			//DBから「対象ユニットID」を取得
			str = "SELECT u.name, u.unit_id FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;		//対象ユーザーユニットIDを使って、名前とユニットIDを取得(User)
			try{
				//DBの取得(userDB参照)
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					tmpStr.append("\n\n");
					tmpStr.append(cur.getString(0));
					tmpStr.append("は");
					unitId = cur.getInt(1);
				}else{
					// On failure unitId stays 0, so the range query below reads ids 1 to 9.
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/unit_id\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			}finally{
				if(cur != null) cur.close();
			}
			/*进化候补获取*/
			//非同一人物のunit_idリスト取得
			int baseId = unitId-(unitId%10);			//古いユニットの素IDを取得
			str = "SELECT m.unit_id, m.name, m.attr1, m.attr2 FROM unit_m m WHERE "
					+baseId+"<m.unit_id AND m.unit_id<"+(baseId+10)+" ORDER BY m.unit_id ASC";		//素IDを使って、進化先内容を取得(マスタ)
			//整合数判定フラグ
			int unitIdFlg = 1;			//進化先チェック用フラグ(1の場合は進化先なし)
			int evoId = 0;				//進化先ユニットID(DB格納用)
			try{
				cur = db.rawQuery(str, null);
				// Cleared first so the item is usable only when a matching evolution target is
				// found below.
				useFlg = false;
				//クエリの結果判定
				while(cur.moveToNext()){
					//ユニットID別の判断
					int id = cur.getInt(0);
					if(unitId != id){	//同一ユニットの場合は除く
						tmpStr.append("\n・");
						tmpStr.append(cur.getString(1));
						tmpStr.append("（");
						// Attribute codes are offset by 10 to index attrs, so code 10 maps to
						// attrs[0].
						tmpStr.append(attrs[cur.getInt(2)-10]);
						tmpStr.append("／");
						tmpStr.append(attrs[cur.getInt(3)-10]);
						tmpStr.append("）");
						unitIdFlg = 0;
						//必要進化ユニットIDの場合
						if((id%10) == itemInfo[2]){
							useFlg = true;
							evoId = id;
						}
					}
				}
			}finally{
				if(cur != null) cur.close();
			}
			itemObj = evoId;
			// Stays 1 only when no other unit exists in the same base range.
			if(unitIdFlg == 1){	//進化しない場合
				tmpStr.append("\nこれ以上進化できません。");
			}else{
				tmpStr.append("\nに進化できます。");
				if(evoId != 0){
					str = "SELECT u.collect_flg FROM unit_collect_t u WHERE u.unit_id="+evoId+" AND u.collect_flg=1";		//進化先ユニットの図鑑登録状況を取得
					logD(str);
					//DBの取得(userDB参照)
					try{
						cur = db.rawQuery(str, null);
						//クエリの結果判定
						if(cur.moveToFirst()){
							tmpStr.append("\n\n※図鑑登録済");
						}else{
							tmpStr.append("\n\n※図鑑未登録");
						}
					}finally{
						if(cur != null) cur.close();
					}
				}
			}
		}else if(itemId == 21002){		//スキル強化のみ
			int skillId = 0;		//スキルID格納用(DB格納用)
			str = "SELECT u.skill FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
			try{
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					//強化可否判断
					if( (int)(cur.getInt(0)%2) == 1){
						skillId = cur.getInt(0);
					}else{
						skillId = 0;
						useFlg = false;
					}
				}else{
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/skill\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
					useFlg = false;
				}
			}finally{
				if(cur != null) cur.close();
			}
			if(skillId != 0){
				tmpStr.append("\n\n▽現在のスキル\n");
				getSkillText(skillId, false);		//スキル内容の参照・文字描画
				tmpStr.append("\n\n▽強化後スキル\n");
				getSkillText(skillId+1, false);		//スキル内容の参照・文字描画
			}
		}else if(11000 < itemId && 11100 > itemId){
			//対象ユニットのBPとステータスボーナス(合計/最大BP)を表示
			str = "SELECT u.name, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.max_bp FROM user_unit_t u WHERE u.user_unit_id="+targetUserUnitId;
			try{
				cur = db.rawQuery(str, null);
				//クエリの結果判定
				if(cur.moveToFirst()){
					tmpStr.append("\n\n▽");
					tmpStr.append(cur.getString(0));
					tmpStr.append("\n");
					tmpStr.append("ＢＰ：");
					tmpStr.append(cur.getInt(1));
					tmpStr.append("\n");
					tmpStr.append("\n▽ステータスボーナス");
					tmpStr.append("\n");
					tmpStr.append("ＨＰ：");
					tmpStr.append(cur.getInt(2));
					tmpStr.append("\n");
					tmpStr.append("攻撃：");
					tmpStr.append(cur.getInt(3));
					tmpStr.append("\n");
					tmpStr.append("防御：");
					tmpStr.append(cur.getInt(4));
					tmpStr.append("\n");
					tmpStr.append("速度：");
					tmpStr.append(cur.getInt(5));
					tmpStr.append("\n");
					tmpStr.append("合計：");
					tmpStr.append(cur.getInt(2)+cur.getInt(3)+cur.getInt(4)+cur.getInt(5));
					tmpStr.append("/");
					tmpStr.append(cur.getInt(6));
				}else{
					popAlert("データ取得エラー", "menuUnitItemConfirmOpen/beal\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
			}finally{
				if(cur != null) cur.close();
			}
		}else{
			// Any other item id gets the disabled use button.
			useFlg = false;
		}
		
		
		/*各ボタン追加*/
		if(itemObj != 0){		//進化可能アイテムの場合
			// The button tag is 20000000 plus the target id, e.g. 1233 gives 20001233.
			buttonEtc1Open("button/unit/evoCheck.png", "button/unit/evoCheckP.png", 170, 550, 20000000+itemObj);
		}else{					//進化可能アイテムでない場合
			// A blank button is always created because the close method detaches buttonEtc1
			// unconditionally.
			buttonEtc1Open("button/clear.png", "button/clear.png", 0, 0, 99999997);
		}
		
		infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), this.getBaseActivity().getVertexBufferObjectManager());	//インフォテキスト
		attachChild(infoText1);
		infoText1Flg = true;
		// Blocked when a check failed or fewer items are owned than needed. The use tag is
		// 10000000 plus the item id, e.g. 10003 gives 10010003.
		if(useFlg != true || itemInfo[0] < lvNumFlg){		//ボタン変更(使用できないボタン)
			buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 650, 99999997);
		}else{
			buttonNgOpen("button/use.png", "button/useP.png", 0, 650, 10000000+itemId);
		}
		
		menuUnitItemConfirmOpenFlg = true;		//メニューフラグをOPENに変更
	}
	/**
	 * ユニットアイテムの使用確認処理を閉じる
	 */
	private void menuUnitItemConfirmClose(){
		// These steps must undo everything the open method attaches and registers.
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonEtc1.detachSelf();
		unregisterTouchArea(buttonEtc1);
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		buttonNg.detachSelf();
		unregisterTouchArea(buttonNg);
		menuUnitItemConfirmOpenFlg = false;
	}
}
