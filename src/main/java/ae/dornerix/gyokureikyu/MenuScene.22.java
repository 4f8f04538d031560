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
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    ///
    /// メモリを確保すべきメンバ
    ///
    private SQLiteDatabase db;
    private StringBuilder tmpStr = new StringBuilder();

    // 各リスト
    private ArrayList<Sprite> shadowList;
    private ArrayList<Sprite> attrList1;
    private ArrayList<Sprite> attrList2;
    private ArrayList<ButtonSprite> buttonList;
    private int buttonNum;


    ///
    /// フォント
    ///
    private Font fontWhite;


    ///
    /// 汎用テキスト
    ///
    private boolean infoText1Flg;
    private Text infoText1;


    ///
    /// ボックス
    ///
    private Sprite headlineBox;
    private Text headlineBoxText;


    ///
    /// 汎用ステータスパネル
    ///
    private boolean statusBoxFlg;
    private Sprite statusBox;


    ///
    /// 汎用イメージ
    ///
    private boolean etcImgFlg;
    private Sprite etcImg;


    ///
    /// ボトムメニュー
    ///
    private ButtonSprite buttonArrowL;				// 左移動ボタン
    private ButtonSprite buttonArrowR;				// 右移動ボタン


    ///
    /// 確認ボックス
    ///
    private boolean confirmBoxOpenFlg;		// 確認ボックス表示フラグ

    ///
    /// 画面モード
    ///
    private int menuMode;

    ///
    /// 各種ユーザーデータ
    ///
    private int userAp;
    private int userReviewFlg;
    private int userCollectBonus;
    private String userLastLogin;
    private int userLoginNum;
    private String nowDay;

    private int targetUnitId;

    private int listPageCollect;
    private int listPageCollectMax;

    private void m20dlExe(){
        // The bottom menu is stopped before the confirm box opens over it.
        menuBottomStop();

        String dlSql = itemSendSql(30009,2);
        String item1Sql = itemSendSql(20003,20);
        String item2Sql = itemSendSql(21009,200);
        String item3Sql = itemSendSql(1,200);

        // All four grants and the flag update commit as one unit. On SQLException everything rolls
        // back, the trace is printed, and the dialog below still opens.
        db.beginTransaction();
        try {
            db.execSQL(dlSql);
            db.execSQL(item1Sql);
            db.execSQL(item2Sql);
            db.execSQL(item3Sql);
            userReviewFlg = 5;
            // No WHERE clause, so every row of user_t gets the new flag.
            db.execSQL("UPDATE user_t SET user_review_flg="+userReviewFlg);
            db.setTransactionSuccessful();

        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

        confirmBoxOpen("\n\n" +
                "お陰様で当アプリが\n" +
                "累計20万ダウンロードを達成しました。\n" +
                "ユーザー様方への感謝と共に、\n" +
                "この場をお借りして\n" +
                "ご報告させて頂きます。\n\n" +
                "上記に伴い、\n" +
                "ささやかではありますが\n" +
                "特典を用意させて頂きました。\n\n" +
                "▽特典アイテム\n" +
                "・博麗の涙：２個\n" +
                "・ゴールドエッグ：２０個\n" +
                "・初心の書：２００個\n" +
                "・霊酒：２００個\n\n" +
                "アイテムは直接送付されています。\n" +
                "お手数ですがご確認ください。\n\n" +
                "今後とも精進して参りますので、\n" +
                "何卒よろしくお願い致します。\n\n" +
                "2017年3月31日 山田", 1000, 0, false);
        // Set after opening so the other handlers know the box is showing.
        confirmBoxOpenFlg = true;
    }

    private void anniversary1Exe(){
        menuBottomStop();

        String dlSql = itemSendSql(30009,3);
        String item1Sql = itemSendSql(21001,20);
        String item2Sql = itemSendSql(21002,2);
        String item3Sql = itemSendSql(1,200);

        // Same all-or-nothing commit as the other grant: four item rows and the flag together.
        db.beginTransaction();
        try {
            db.execSQL(dlSql);
            db.execSQL(item1Sql);
            db.execSQL(item2Sql);
            db.execSQL(item3Sql);
            userReviewFlg = 6;
            // Applies to every row of user_t, since there is no WHERE.
            db.execSQL("UPDATE user_t SET user_review_flg="+userReviewFlg);
            db.setTransactionSuccessful();

        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

        confirmBoxOpen("\n\n" +
                "2017年8月6日を持ちまして、\n" +
                "当アプリは運営開始から\n" +
                "一周年を迎えることができました。\n" +
                "誠にありがとうございます。\n\n" +
                "上記に伴い、\n" +
                "ささやかではありますが\n" +
                "特典を用意させて頂きました。\n\n" +
                "▽特典アイテム\n" +
                "・博麗の涙：３個\n" +
                "・禁呪の書：２０個\n" +
                "・覚醒の書：２個\n" +
                "・霊酒：２００個\n\n" +
                "アイテムは直接送付されています。\n" +
                "お手数ですがご確認ください。\n\n" +
                "今後とも精進して参りますので、\n" +
                "何卒よろしくお願い致します。\n\n" +
                "2017年8月6日 山田", 1000, 0, false);
        confirmBoxOpenFlg = true;
    }


    private void menuCollectOpen(boolean check, boolean counter){

        menuMode = 45;

        StringBuilder str = new StringBuilder();

        // まず全キャラ総数取得
        int allNum = 0;
        float allNumFloat = 0;
        str.setLength(0);
        str.append("SELECT count(m.unit_id) FROM unit_m m");
        logD(str.toString());
        // A fresh cursor per query, each closed in finally even if the read throws.
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            // An empty result leaves both totals at 0.
            if(cursor.moveToFirst()){
                // 総数
                allNumFloat = cursor.getInt(0);
                allNum = cursor.getInt(0);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        // ページ数取得（1ページ30キャラ）
        allNumFloat = allNumFloat / 30;
        // Thirty units per page, rounded up: 95 units gives 95 / 30 = 3.17, so 4 pages. The float
        // keeps the remainder that integer division would drop.
        listPageCollectMax = (int) Math.ceil(allNumFloat);

        // 次に入手済み数取得
        int showNum = 0;
        str.setLength(0);
        str.append("SELECT count(u.unit_id) FROM unit_collect_t u WHERE u.collect_flg=1");
        logD(str.toString());
        cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            if(cursor.moveToFirst()){
                // 入手済み数
                showNum = cursor.getInt(0);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        // ページ数取得（1ページ30キャラ）
        listPageCollectMax = (int) Math.ceil(allNumFloat);

        // ページ数上下限チェック
        if(listPageCollect < 1){
            listPageCollect = 1;
        }
        if(listPageCollectMax < listPageCollect){
            listPageCollect = listPageCollectMax;
        }

        // ヘッダー行
        headlineBoxOpen("入手済みコダマ一覧（"+listPageCollect+"／"+listPageCollectMax+"）",check);

        // ボタン取得
        str.setLength(0);
        // Rows come from the outer join so every unit except id 0 gets a slot, collected or not.
        // Paging is LIMIT offset, count: page 3 gives "LIMIT 60, 30", rows 61 to 90.
        str.append("SELECT m.unit_id, m.attr1, m.attr2, u.collect_flg FROM unit_m m LEFT OUTER JOIN unit_collect_t u ON u.unit_id=m.unit_id WHERE m.unit_id<>0 ORDER BY m.unit_id ASC LIMIT ");
        str.append((listPageCollect - 1)* 30);
        str.append(", ");
        str.append(30);

        logD(str.toString());
        cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            int buttonNum = 0;
            int left = 30;
            int top = 136;
            while(cursor.moveToNext()){
                // キャラ番号
                int UnitId = cursor.getInt(0);
                String spriteUnit = "kodama_s/"+UnitId+".png";
                // Units with no row in unit_collect_t come back NULL from the outer join, so the
                // null check makes them count as not collected.
                boolean collect = cursor.getString(3) != null && cursor.getInt(3) == 1;

                // 影
                shadowList.add(buttonNum, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(buttonNum).setPosition(left-4,top+46);
                attachChild(shadowList.get(buttonNum));

                // ボタン
                buttonList.add(buttonNum, getBaseActivity().getResourceUtil().getButtonSprite(spriteUnit, spriteUnit));
                buttonList.get(buttonNum).setPosition(left, top);
                if(collect){
                    // 所持中
                    buttonList.get(buttonNum).setTag(10000000+UnitId);
                    buttonList.get(buttonNum).setAlpha(1);
                }else{
                    // 未所持（ダミー）
                    buttonList.get(buttonNum).setTag(99999997);
                    buttonList.get(buttonNum).setAlpha(0.4f);
                }
                buttonList.get(buttonNum).setOnClickListener(this);
                this.attachChild(buttonList.get(buttonNum));
                this.registerTouchArea(buttonList.get(buttonNum));

                // 属性
                attrList1.add(buttonNum, getBaseActivity().getResourceUtil().getSprite("attr/s" + (cursor.getInt(1)) + ".png"));
                attrList2.add(buttonNum, getBaseActivity().getResourceUtil().getSprite("attr/s" + (cursor.getInt(2)) + ".png"));
                if(collect){
                    // 所持中
                    attrList1.get(buttonNum).setAlpha(1);
                    attrList2.get(buttonNum).setAlpha(1);
                }else{
                    // 未所持（ダミー）
                    attrList1.get(buttonNum).setAlpha(0.4f);
                    attrList2.get(buttonNum).setAlpha(0.4f);
                }

                attrList1.get(buttonNum).setPosition(left-1,top-7);
                attrList2.get(buttonNum).setPosition(left-1,top+17);
                this.attachChild(attrList1.get(buttonNum));
                this.attachChild(attrList2.get(buttonNum));

                // 座標計算
                left = left + 80;
                // Six icons per row: left runs 30, 110, 190, 270, 350, 430, then 510 wraps to 30
                // with top down 80, so 30 icons fill five rows from top 136 to 456.
                if(460 <= left){
                    left = 30;
                    top = top + 80;
                }

                // ボタン数カウント
                buttonNum++;
            }
            // The loop's local count shadows the field, so the field is only updated here, after
            // all rows are placed.
            this.buttonNum = buttonNum;

        }finally{
            if(cursor != null){
                cursor.close();
            }
        }


        // 矢印
        arrowOpen(91,544,false);
        arrowOpen(92,544,true);

        // ユニット詳細
        statusBox = getBaseActivity().getResourceUtil().getSprite("bg/collectDetail.png");
        statusBox.setPosition(10,620);
        attachChild(statusBox);
        statusBoxFlg = true;

        // ユニットイメージ
        etcImg = getBaseActivity().getResourceUtil().getSprite("kodama/"+targetUnitId+".png");
        etcImg.setPosition(15,622);
        this.attachChild(etcImg);
        etcImgFlg = true;

        // 説明文
        tmpStr.setLength(0);
        // Id 0 means no unit is picked: the panel shows the completion rate, or the collect bonus
        // when counter is set.
        if(targetUnitId == 0){
            // 収集達成ボーナス
            if(counter){
                int diff;
                int reward = 0;
                // At most one step of 5 is granted per call: a stored 10 with 23 collected becomes
                // 15 now and 20 only on the next call.
                if(userCollectBonus + 5 <= showNum){
                    userCollectBonus = userCollectBonus + 5;
                    // From 100 upward a step still advances and is saved, but grants nothing
                    // (reward 0, count 0).
                    if(userCollectBonus < 100) {
                        reward = 1002;
                        diff = 1;
                    }else{
                        reward = 0;
                        diff = 0;
                    }
                    tmpStr.append(userCollectBonus);
                    tmpStr.append("体到達ボーナス！\n");
                    tmpStr.append(getItemName(reward));
                    tmpStr.append("を");
                    tmpStr.append(diff);
                    tmpStr.append("個獲得！\n（");
                    // The returned value is taken as the new total, so the old total shown is
                    // after minus diff.
                    int after = itemSend(reward, diff);
                    tmpStr.append(after - diff);
                    tmpStr.append("→");
                    tmpStr.append(after);
                    tmpStr.append("）");

                    // 状態アップデート
                    str.setLength(0);
                    str.append("UPDATE user_t SET user_collect_bonus=");
                    str.append(userCollectBonus);
                    logD(str.toString());
                    db.execSQL(str.toString());
                }
            }else{
                // パーセンテージ表示
                float percent = 0;
                if(allNum != 0){
                    // Example: 23 of 95 gives 2300 / 95 = 24.2, rounded to 24. It is stored as a
                    // float, so it prints as "24.0".
                    percent = Math.round((float)(showNum * 100) / allNum);
                }
                tmpStr.append("■コンプリート率\n");
                tmpStr.append(percent);
                tmpStr.append("％（");
                tmpStr.append(showNum);
                tmpStr.append("／");
                tmpStr.append(allNum);
                tmpStr.append("）");

                // 達成ボーナスカウンター
                int nextCounter = userCollectBonus + 5;
            }
        }else{
            tmpStr.append(menuCollectGetText(targetUnitId));
        }

        // テキスト表示
        infoText1 = new Text(150, 636, fontWhite,tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        menuBottomStart();
    }

    /**
     * Must follow a menuCollectOpen. It detaches what that call attached, and buttonNum limits the
     * loop to that page's entries.
     */
    private void menuCollectClose(){

        // 戻るとき全部消す
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        statusBox.detachSelf();
        etcImg.detachSelf();
        infoText1.detachSelf();

        for(int i = 0; i < buttonNum; i++){
            shadowList.get(i).detachSelf();
            attrList1.get(i).detachSelf();
            attrList2.get(i).detachSelf();
            buttonList.get(i).setAlpha(1);
            buttonList.get(i).detachSelf();
            this.unregisterTouchArea(buttonList.get(i));
        }

        this.buttonArrowL.detachSelf();
        this.unregisterTouchArea(buttonArrowL);

        this.buttonArrowR.detachSelf();
        this.unregisterTouchArea(buttonArrowR);

    }

    /**
     * Returns "■" plus the unit's name and a newline, or only "■" when the id matches no row.
     */
    private String menuCollectGetText(int targetUnitId){

        StringBuilder str = new StringBuilder();
        str.setLength(0);
        str.append("SELECT m.name FROM unit_m m WHERE m.unit_id=");
        str.append(targetUnitId);
        logD(str.toString());

        StringBuilder text = new StringBuilder("■");
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(str.toString(), null);
            if(cursor.moveToFirst()){
                // コダマ名
                text.append(cursor.getString(0));
                text.append("\n");
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }



        return text.toString();
    }

    private void menuDailyLoginExe(){

        StringBuilder str = new StringBuilder();

        tmpStr.setLength(0);

        tmpStr.append("[前回ログイン：");
        tmpStr.append(userLastLogin);
        tmpStr.append("]\n");
        tmpStr.append("[今回ログイン：");
        tmpStr.append(nowDay);
        tmpStr.append("]\n");

        // Both day strings are compared as plain text, so they must share one format for a
        // same-day repeat to be caught.
        if(userLastLogin.equals(nowDay)){
            // 受領済み
            tmpStr.append("[累計ログイン：");
            tmpStr.append(userLoginNum);
            tmpStr.append("日]\n");
            tmpStr.append("\nデイリーボーナスは受領済みです。\n");
            tmpStr.append("\n0時をまわって日付が変わると、\nまた受領できるようになります。");
        }else{

            // These are changed in memory before the transaction. The UPDATE below writes both
            // together with user_ap.
            userLastLogin = nowDay;
            userLoginNum++;

            tmpStr.append("[累計ログイン：");
            tmpStr.append(userLoginNum);
            tmpStr.append("日]");
            tmpStr.append("\n\n▽デイリーログインボーナス！\n");

            // 霊力回復
            int before = userAp;
            // Ap grows by 500 only while below 5000. Example: 4800 becomes 5300, while 5000 stays
            // 5000.
            if(userAp < 5000){
                userAp = userAp + 500;
            }
            tmpStr.append("・霊力が");
            tmpStr.append(500);
            tmpStr.append("回復！（");
            tmpStr.append(String.format("%,d", before));
            tmpStr.append("→");
            tmpStr.append(String.format("%,d", userAp));
            tmpStr.append("）");

            db.beginTransaction();
            try {
                // アイテム付与
                int after;
                // The grants and the user_t update share one transaction, so a SQLException rolls
                // back every grant of this login together.
                after = itemSend(1, 3);
                tmpStr.append("\n・霊酒を");
                tmpStr.append(3);
                tmpStr.append("個獲得！（");
                tmpStr.append(after - 3);
                tmpStr.append("→");
                tmpStr.append(after);
                tmpStr.append("）");

                // 秘封石
                after = itemSend(12, 1);
                tmpStr.append("\n・秘封石を");
                tmpStr.append(1);
                tmpStr.append("個獲得！（");
                tmpStr.append(after - 1);
                tmpStr.append("→");
                tmpStr.append(after);
                tmpStr.append("）");

                // Login 1 gets only the first-login bonus. Milestones stack: login 10 gets the 5
                // and 10 rewards, login 20 gets the 5, 10 and 20 rewards.
                if(userLoginNum == 1){
                    tmpStr.append("\n\n▽初ログインボーナス！");

                    // 秘封石を１０個進呈
                    after = itemSend(12, 10);
                    tmpStr.append("\n・秘封石を");
                    tmpStr.append(10);
                    tmpStr.append("個獲得！（");
                    tmpStr.append(after - 10);
                    tmpStr.append("→");
                    tmpStr.append(after);
                    tmpStr.append("）");

                }else if(userLoginNum % 5 == 0){
                    tmpStr.append("\n\n▽累計ログインボーナス！");

                    // 霊酒を２０個進呈
                    after = itemSend(1, 20);
                    tmpStr.append("\n・霊酒を");
                    tmpStr.append(20);
                    tmpStr.append("個獲得！（");
                    tmpStr.append(after - 20);
                    tmpStr.append("→");
                    tmpStr.append(after);
                    tmpStr.append("）");

                    if(userLoginNum % 10 == 0){
                        // 秘封石を５個進呈
                        after = itemSend(12, 5);
                        tmpStr.append("\n・秘封石を");
                        tmpStr.append(5);
                        tmpStr.append("個獲得！（");
                        tmpStr.append(after - 5);
                        tmpStr.append("→");
                        tmpStr.append(after);
                        tmpStr.append("）");
                    }
                    if(userLoginNum % 20 == 0){
                        // プラチナチケットを１個進呈
                        after = itemSend(21, 1);
                        tmpStr.append("\n・プラチナチケットを");
                        tmpStr.append(1);
                        tmpStr.append("個獲得！（");
                        tmpStr.append(after - 1);
                        tmpStr.append("→");
                        tmpStr.append(after);
                        tmpStr.append("）");
                    }

                    if(userLoginNum % 30 == 0){
                    }
                    if(userLoginNum % 30 == 0){
                    }


                }

                // アップデート
                str.setLength(0);
                // No WHERE clause, so every row of user_t is updated.
                str.append("UPDATE user_t SET user_ap=");
                str.append(userAp);
                str.append(", user_last_login='");
                str.append(nowDay);
                str.append("', user_login_num=");
                str.append(userLoginNum);
                db.execSQL(str.toString());

                db.setTransactionSuccessful();

            }catch(SQLException e){
                e.printStackTrace();
            }finally{
                db.endTransaction();
            }

            // Called after the transaction, whether it committed or not, so the ap shown matches
            // the in-memory value.
            userApVarReflesh();

        }

        confirmBoxOpen(tmpStr.toString(), 99999996, 0, false);

    }



}
