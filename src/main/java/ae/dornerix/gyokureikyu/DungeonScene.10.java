package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import android.database.Cursor;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    // 残す画像系(～Flg)
    private Sprite headlineBox;
    private Sprite titleBox;
    private boolean headlineBoxFlg;
    private boolean titleBoxFlg;

    private Text headlineBoxText;
    private Text titleBoxText;
    private Text infoText1;

    private ArrayList<ButtonSprite> buttonList;
    private ArrayList<ButtonSprite> buttonSortList;
    private ArrayList<ButtonSprite> buttonAttrList;
    private ButtonSprite buttonArrowL;
    private ButtonSprite buttonArrowR; // 「＜」「＞」ボタン
    private boolean buttonSortListFlg;
    private int     buttonNum;
    private boolean infoText1Flg;
    private boolean buttonOkFlg;
    private boolean buttonNgFlg;
    private boolean buttonEtc1Flg;
    private boolean buttonEtc2Flg;
    private boolean buttonEtc3Flg;
    private ButtonSprite buttonOk;
    private ButtonSprite buttonNg;
    private ButtonSprite buttonEtc1;
    private ButtonSprite buttonEtc2;
    private ButtonSprite buttonEtc3;
    private boolean buttonArrowLFlg;
    private boolean buttonArrowRFlg;

    // フォント系
    private Font fontWhite;
    private Font fontBlack;

    private int  userAp;
    private int  userMaxAp;

    TimerHandler commonHandler1;
    TimerHandler commonHandler2;
    TimerHandler commonHandler3;
    TimerHandler commonHandler4;

    TimerHandler mapMoveHandler1;
    TimerHandler mapMoveHandler2;
    TimerHandler mapMoveHandler3;
    TimerHandler mapMoveHandler9;

    TimerHandler battleHandler;
    TimerHandler menuHandler;
    TimerHandler nextFloorHandler;

    private Rectangle cartain;
    private SQLiteDatabase db;
    private SharedPreferences pre;
    private SharedPreferences.Editor editor;

    private StringBuilder tmpStr;    // 文字列格納用
    private StringBuilder setStr;    // 文字列格納用
    private int menuMode;
    private boolean menuQuestStopConfirmFlg; // クエストリタイア処理の確認中フラグ
    private boolean menuItemDetailOpenFlg; // アイテム詳細
    private boolean menuTutorialOpenFlg; // チュートリアル表示中フラグ
    private boolean menuUnitItemConfirmOpenFlg; // ユニットへの配備を確認中フラグ
    private boolean menuStatusListOpenFlg;

    private boolean menuEquipListOpenFlg;
    private boolean menuSkillListOpenFlg;
    private boolean menuSortListFlg; 
    private boolean menuAttrListFlg; 

    private boolean confirmBoxOpenFlg; // 確認ボックス（ＯＫＣＡＮセル）開いてる
    private int sortUnitList;
    private int attrRefineParty; // パーティ編成の属性絞り込み

    /**
     * 属性名
     */
    private String[] attrs;

    /**
     * メニュー更新 
     */
    private TimerHandler menuUpdateHandler;

    /**
     * アラートポップアップ
     * @param title
     * @param message
     */
    public void popAlert(
        String title, 
        String message
    ) {
        logD("DungeonScene_popAlert:"+title);
        // インフォメーションスプライト
        final Sprite info = getBaseActivity().getResourceUtil().getSprite(
            "bg/information.png");
        placeToCenterX(info, 20);
        this.attachChild(info);

        // テキスト枠作成
        infoText1 = new Text(50, 50, this.fontWhite,
            "■"+title+"\n"+message,
            new TextOptions(HorizontalAlign.LEFT),
            this.getBaseActivity().getVertexBufferObjectManager()
        );
        this.attachChild(infoText1);

        infoText1Flg = true;
    }
    
    private void buttonOkOpen(String imgName, String imgName2,int setX,int setY,int setTag) {
        // OKボタンの設定
        buttonOk = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        // setX 0 means center horizontally at setY, so a left edge of exactly 0 cannot be
        // requested. The same rule holds for the other button open methods.
        if(setX == 0) {
            placeToCenterX(buttonOk,setY);
        }else {
            buttonOk.setPosition(setX, setY);
        }
        // The tag is what onClick uses to tell this button apart.
        buttonOk.setTag(setTag);
        buttonOk.setOnClickListener(this);

        this.attachChild(buttonOk);
        this.registerTouchArea(buttonOk);
        // The flag records that this button is attached and registered as a touch area.
        buttonOkFlg = true;
    }
    private void buttonNgOpen(String imgName, String imgName2,int setX,int setY,int setTag) {
        // NGボタンの設定
        buttonNg = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonNg,setY);
        }else {
            buttonNg.setPosition(setX, setY);
        }
        buttonNg.setTag(setTag);
        buttonNg.setOnClickListener(this);

        this.attachChild(buttonNg);
        this.registerTouchArea(buttonNg);
        buttonNgFlg = true;
    }
    private void buttonEtc1Open(String imgName, String imgName2,int setX,int setY,int setTag) {
        // ボタンの設定
        buttonEtc1 = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonEtc1,setY);
        }else {
            buttonEtc1.setPosition(setX, setY);
        }
        buttonEtc1.setTag(setTag);
        buttonEtc1.setOnClickListener(this);

        this.attachChild(buttonEtc1);
        this.registerTouchArea(buttonEtc1);
        buttonEtc1Flg = true;
    }
    private void buttonEtc2Open(String imgName, String imgName2,int setX,int setY,int setTag) {
        // ボタンの設定
        buttonEtc2 = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonEtc2,setY);
        }else {
            buttonEtc2.setPosition(setX, setY);
        }
        buttonEtc2.setTag(setTag);
        buttonEtc2.setOnClickListener(this);

        this.attachChild(buttonEtc2);
        this.registerTouchArea(buttonEtc2);
        buttonEtc2Flg = true;
    }
    private void buttonEtc3Open(String imgName, String imgName2,int setX,int setY,int setTag) {
        // ボタンの設定
        buttonEtc3 = getBaseActivity().getResourceUtil().getButtonSprite(
            imgName, imgName2);
        if(setX == 0) {
            placeToCenterX(buttonEtc3,setY);
        }else {
            buttonEtc3.setPosition(setX, setY);
        }
        buttonEtc3.setTag(setTag);
        buttonEtc3.setOnClickListener(this);

        this.attachChild(buttonEtc3);
        this.registerTouchArea(buttonEtc3);
        buttonEtc3Flg = true;
    }

    /**
     * 霊力表示用の文字列を取得する
     * @return AP文字列
     */
    private String getApStr() {
        // setStr is shared, so it is cleared first. With 3 of 10 the result is "霊力.3/10".
        setStr.setLength(0);
        setStr.append("霊力.");
        setStr.append(userAp);
        setStr.append("/");
        setStr.append(userMaxAp);

        return setStr.toString();
    }

    /**
     * 全部のフラグをFALSEに
     */
    private void allFlgReset() {
        // Only the menu state flags are cleared. menuMode and the ～Flg fields for attached sprites
        // and buttons are left unchanged.
        menuSortListFlg = false;
        menuAttrListFlg = false;
        menuQuestStopConfirmFlg = false;
        menuItemDetailOpenFlg = false;
        menuTutorialOpenFlg = false;
        menuUnitItemConfirmOpenFlg = false;
        menuEquipListOpenFlg = false;
        menuSkillListOpenFlg = false;
        menuStatusListOpenFlg = false;
        confirmBoxOpenFlg = false;
    }

    /**
     * ヘッドラインボックス設定
     * @param titleStr  表題文字列
     * @param openAnime アニメーションを行うかどうか
     */
    private void headlineBoxOpen(String titleStr,boolean openAnime) {
        // タイトルスプライト作成
        headlineBox = getBaseActivity().getResourceUtil().getSprite(
            "common/headlineBox.png");

        if(openAnime) {
            // Starts one screen width to the left and slides in to x 0 over 0.4 seconds. The text
            // keeps its 16px offset from the box throughout: -540 to 0 for the box, -524 to 16 for
            // the text.
            headlineBox.setPosition(-540, 72);
            headlineBoxText = new Text(-524, 78, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }else {
            headlineBox.setPosition(0, 72);
            headlineBoxText = new Text(16, 78, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }
         
        this.attachChild(headlineBox);
        this.attachChild(headlineBoxText);
        headlineBoxFlg = true;

        if(openAnime) {
            // ヘッドラインボックスモデファイア設定
            headlineBox.registerEntityModifier(new MoveModifier(0.4f, -540, 0, 72, 72));
            headlineBoxText.registerEntityModifier(new MoveModifier(0.4f, -524, 16, 78, 78));
        }

    }

    /**
     * タイトルボックス設定
     * @param titleStr  表題文字列
     * @param openAnime アニメーションを行うかどうか
     */
    private void titleBoxOpen(String titleStr,boolean openAnime) {
        titleBox = getBaseActivity().getResourceUtil().getSprite(
            "common/TitleBox.png");

        if(openAnime) {
            // タイトルボックス設定
            titleBox.setPosition(-540, 130);
            // The title text stays 38px right of and 6px below the box, both while sliding and
            // when placed directly.
            titleBoxText = new Text(-502, 136, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }else {
            // タイトルボックス設定
            titleBox.setPosition(0, 130);
            titleBoxText = new Text(38, 136, this.fontBlack,
                titleStr, new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager()
            );
        }

        this.attachChild(titleBox);
        this.attachChild(titleBoxText);
        titleBoxFlg = true;

        if(openAnime) {
            // タイトルボックス時設定
            titleBox.registerEntityModifier(new MoveModifier(0.4f, -540, 0, 130, 130));
            titleBoxText.registerEntityModifier(new MoveModifier(0.4f, -502, 38, 136, 136));
        }
            
    }

    /**
     * 矢印オープン
     */
    private void arrowOpen(int selectTag,int setY,boolean rightArrowFlg) {
        if(rightArrowFlg) {
            // 右矢印設定
            buttonArrowR = getBaseActivity().getResourceUtil().getButtonSprite(
                "button/arrow/arrowR.png", "button/arrow/arrowRP.png");
            // Right arrow at x 468, left arrow at x 8. Both use the caller's tag, and onClick
            // distinguishes them by which button was pressed.
            buttonArrowR.setPosition(468, setY);
            buttonArrowR.setTag(selectTag);
            buttonArrowR.setOnClickListener(this);
            this.attachChild(buttonArrowR);
            this.registerTouchArea(buttonArrowR);
            buttonArrowRFlg = true;
        }else {
        // 左矢印設定
        buttonArrowL = getBaseActivity().getResourceUtil().getButtonSprite(
            "button/arrow/arrowL.png", "button/arrow/arrowLP.png");
        buttonArrowL.setPosition(8, setY);
        buttonArrowL.setTag(selectTag);
        buttonArrowL.setOnClickListener(this);
        this.attachChild(buttonArrowL);
        this.registerTouchArea(buttonArrowL);
        buttonArrowLFlg = true;
        }
    }

    /**
     *  属性リスト表示
     */
    private void attrListOpen() {
        // カーテン作成
        cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity()
                .getVertexBufferObjectManager());
        // A 540x960 black rectangle at alpha 0.6 dims the whole scene. It is attached after the
        // existing entities so it draws over them, and the list buttons attached after it draw on
        // top.
        cartain.setColor(0, 0, 0);
        cartain.setAlpha(0.6f);
        this.attachChild(cartain);

        // x location
        int locationX = 76;
        // リスト１つ分のＹ座標
        int locationY = 130;
        int temp = 0;

        // 有効エンティティの一時削除
        for(int i = 0; i < buttonNum; i++) {
            this.unregisterTouchArea(buttonList.get(i));
            this.unregisterTouchArea(buttonArrowL);
            this.unregisterTouchArea(buttonArrowR);
        }
        
        // 画像リストの設定（11～28の次は99）
        for(int i = 11; i <= 29; i++) {
            // Jumping from 29 to 99 ends the loop after this pass, so 19 buttons are built, for
            // attributes 11 to 28 and then 99, with tags 20011 to 20028 and 20099. attrListClose
            // relies on exactly these 19 entries.
            if(i == 29) i = 99;
            // Inserting at index temp rather than appending puts the newest set at indices 0 to 18
            // and pushes any earlier set back, so attrListClose always handles the set opened
            // last.
            buttonAttrList.add(temp, getBaseActivity()
                .getResourceUtil().getButtonSprite("attr/"+i+".png"
                , "attr/"+i+".png"));

            buttonAttrList.get(temp).setPosition(locationX, locationY);
            buttonAttrList.get(temp).setTag(20000+i);
            locationX=locationX+68;

             // ボタンの登録
             buttonAttrList.get(temp).setOnClickListener(this);
             this.attachChild(buttonAttrList.get(temp));
             this.registerTouchArea(buttonAttrList.get(temp));

             // 6個ごとに改行
             temp++;
             // Six per row: x runs 76, 144, 212, 280, 348, 416, and rows sit at y 130, 198, 266
             // and 334, the last holding one button.
             if(temp % 6 == 0 ){
                     locationY=locationY+68;
                     locationX=76;
             }
        }
        // フラグ切り替え
        menuAttrListFlg = true;
    }

    /**
     * 属性リスト閉じる
     */
    private void attrListClose() {
        // リストスプライトを解除
        cartain.detachSelf();
        {
            // 0 to 18 covers the 19 buttons that attrListOpen puts at the front of the list.
            for(int i = 0; i <= 18; i++) {
                buttonAttrList.get(i).detachSelf();
                this.unregisterTouchArea(buttonAttrList.get(i));
            }
        }

        menuAttrListFlg = false;
    }

    private void attrChange(
        int changeAttr
    ) {
        // Only menuMode 32 (party change) uses the attribute filter. The list is closed and
        // reopened so it is rebuilt with the new filter.
        if (menuMode == 32) {
            // 属性を変更させる
            attrRefineParty = changeAttr;

            // メニューの更新
            menuPartyChangeClose();
            menuPartyChangeOpen();
        } 
    } 

    /**
     * ソートリスト表示
     */
    private void sortListOpen() {
        // カーテン作成
        cartain = new Rectangle(0, 0, 540, 960, this.getBaseActivity()
                .getVertexBufferObjectManager());
        cartain.setColor(0, 0, 0);
        cartain.setAlpha(0.6f);
        this.attachChild(cartain);
        int temp = 0;

        // 有効エンティティの一時削除
        for(int i = 0; i < buttonNum; i++) {
            unregisterTouchArea(buttonList.get(i));
            unregisterTouchArea(buttonArrowL);
            unregisterTouchArea(buttonArrowR);
        }

        // 画像リストの設定
        for(int i = 0; i < 8; i++) {
            buttonSortList.add(temp, getBaseActivity()
                .getResourceUtil().getButtonSprite("button/sort/sort"+
                    (i+1)+".png" , "button/sort/sort"+(i+1)+"P.png"));

            // Eight buttons in one column at x 430, y from 126 to 532 in steps of 58, with tags
            // 10001 to 10008, matching the sort values 1 to 8.
            buttonSortList.get(temp).setPosition(430, 68 + 58 * (i+1));
            buttonSortList.get(temp).setTag(10000+i+1);

            // ボタンの登録
            buttonSortList.get(temp).setOnClickListener(this);
            this.attachChild(buttonSortList.get(temp));
            this.registerTouchArea(buttonSortList.get(temp));
            temp++;
        }

        buttonSortListFlg = true;

        // フラグ切り替え
        menuSortListFlg = true;
    }

    /**
     * ソートリスト閉じる
     */
    private void sortListClose() {
        // リストスプライトを解除
        cartain.detachSelf();
        {
            for(int i = 0; i < 8; i++) {
                buttonSortList.get(i).detachSelf();
                unregisterTouchArea(buttonSortList.get(i));
            }
        }

        menuSortListFlg = false;
    }

    /**
     * ソート
     * @param selectSort
     */
    private void sortChange(int selectSort) {

        // ソート種別代入
        sortUnitList = selectSort;
        // Values above 8 wrap to 1 before saving, so only 1 to 8 or a value of 0 or less is
        // stored. Those lower values select the default order in sortGetString.
        if(8 < sortUnitList) {
            sortUnitList = 1;
        } // 先にこれやる

        // ソート保存
        editor.putInt("sortUnitList", sortUnitList); 
        // commit writes synchronously, so the order is saved before the list is rebuilt.
        editor.commit();

        // The same close and reopen rebuilds the party list with the new order.
        if (menuMode == 32) {
            // メニューの更新
            menuPartyChangeClose();
            menuPartyChangeOpen();
        } 
    } 

    /**
     * ソート文字列取得
     */
    private String sortGetString() {
        String setString;

        // The result is an ORDER BY fragment that uses the aliases u and m, so the query it goes
        // into must use those aliases. Any value outside 1 to 8 uses the default order.
        switch(sortUnitList) {
        case 1: setString = "m.kana ASC";break;
        case 2: setString = "m.attr1 ASC, u.etc_1 DESC, u.lv DESC, m.kana ASC";break;
        case 3: setString = "u.lv DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 4: setString = "u.max_lv DESC, u.etc_1 DESC, u.lv DESC, m.attr1 ASC, m.kana ASC";break;
        case 5: setString = "u.hp DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 6: setString = "u.atk DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 7: setString = "u.def DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        case 8: setString = "u.spd DESC, u.etc_1 DESC, m.attr1 ASC, m.kana ASC";break;
        default: setString = "u.etc_1 DESC, u.sort_no ASC";
        }

        return setString;
    }

    /**
     * 指定位置で文字列を改行する
     * @param string 挿入対象文字列
     * @param px 改行までの文字数
     */
    private String brInsert(String string, int px) {
        int num = 0;
        StringBuffer buffer = new StringBuffer(string);

        // Counts characters since the last newline, and an existing newline resets the count. The
        // newline goes in front of the character that reached px, so each line holds px-1
        // characters: "abcdef" with px 3 becomes "ab\ncd\nef".
        for(int i=0; i < buffer.length(); i++) {
            if(buffer.charAt(i) == '\n') num = 0;
            else {
                num++;
            }
            // px must be 2 or more. With a smaller value a newline is put in front of the same
            // character on every pass and the loop never ends.
            if(num >= px) {
                buffer = buffer.insert(i, "\n");
                num = 0;
            }
        }
        // substring(0) returns the whole buffer as a String, spaces included.
        return buffer.substring(0); // 文字列（空白含む）戻す
    }

    /**
     * アイテムデータの増減
     * @param itemCode 送信アイテムID
     * @param sendNum 送信数
     * @return
     */
    private int itemSend(int itemCode,int sendNum) {
        Cursor cursor = null;
        int speedNum = sendNum;
        final StringBuilder sql = new StringBuilder();

        sql.append("SELECT u.num");
        sql.append(" FROM user_item_t u");
        sql.append(" WHERE u.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                // Stock never goes below 0: holding 3, sendNum -5 gives 0, and sendNum 2 gives 5.
                // The returned value is the stored count.
                if(0 > sendNum + cursor.getInt(0)) {
                    // 0以下になるならば0
                    speedNum = 0;
                }else {
                    speedNum = sendNum + cursor.getInt(0);
                }
                sql.setLength(0);
                sql.append("UPDATE user_item_t SET num=");
                sql.append(speedNum);
                sql.append(" WHERE item_id=");
                sql.append(itemCode);
                sql.append(";");
                this.db.execSQL(sql.toString());
            } else {
                // With no row, sendNum is inserted and returned as it is, without the clamp at 0,
                // and the third column starts at 0.
                sql.setLength(0);
                sql.append("INSERT INTO user_item_t VALUES (");
                sql.append(itemCode);
                sql.append(", ");
                sql.append(sendNum);
                sql.append(", 0);");
                this.db.execSQL(sql.toString());
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return speedNum;
    }

    /**
     * アイテムデータの増減
     * @param itemCode 送信アイテムID
     * @param sendNum 送信数
     * @return
     */
    private String itemSendSql(int itemCode,int sendNum) {
        Cursor cursor = null;
        String speedSql;
        final StringBuilder sql = new StringBuilder();

        sql.append("SELECT u.num");
        sql.append(" FROM user_item_t u");
        sql.append(" WHERE u.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            // Only builds the statement; the caller must execute it. The count is read now and
            // written into the SQL, and there is no clamp at 0.
            if (cursor.moveToFirst()) {
                sql.setLength(0);
                sql.append("UPDATE user_item_t SET num=");
                sql.append(cursor.getInt(0)+sendNum);
                sql.append(" WHERE item_id=");
                sql.append(itemCode);
                sql.append(";");
                speedSql = sql.toString();
            } else {
                sql.setLength(0);
                sql.append("INSERT INTO user_item_t VALUES (");
                sql.append(itemCode);
                sql.append(", ");
                sql.append(sendNum);
                sql.append(", 0);");
                speedSql = sql.toString();
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return speedSql;
    }

    /**
     *  アイテム名の取得
     * @param itemCode アイテムコード
     * @return
     */
    private String getItemName(int itemCode) {
        Cursor cursor = null;
        String setItemName="";

        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT m.name");
        sql.append(" FROM item_m m");
        sql.append(" WHERE m.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                // Returns an empty string when the item code has no row.
                setItemName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return setItemName;
    }

    /**
     * アイテム所持数の取得
     * @param itemCode
     * @return
     */
    private int getItemNum(int itemCode) {
        Cursor cursor = null;
        int setItemNum = 0;

        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT u.num");
        sql.append(" FROM user_item_t u");
        sql.append(" WHERE u.item_id=");
        sql.append(itemCode);
        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                // Returns 0 when the item has no row.
                setItemNum  = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return setItemNum;
    }

    private void getSkillText(int skillCode,boolean attrFlg) {
        Cursor cursor = null;

        StringBuilder sql = new StringBuilder();

        // スキルマスタから『技名,威力,効果,効果説明,属性』を取得
        sql.append("SELECT m.name, m.atk, m.code, m.text, m.attr");
        sql.append(" FROM skill_m m");
        sql.append(" WHERE m.skill_id=");
        sql.append(skillCode);

        try {
            cursor = this.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                // 取得したデータを代入します。
                if(attrFlg) {
                    tmpStr.append("[");
                    // attrs is indexed by attribute minus 10, so attribute 10 maps to attrs[0].
                    tmpStr.append(attrs[cursor.getInt(4)-10]);
                    tmpStr.append("] ");
                }
                // Appends to tmpStr without clearing it; the caller clears it first. If no skill
                // row exists, nothing is appended.
                tmpStr.append(cursor.getString(0));
                tmpStr.append("\n威力：");
                tmpStr.append(cursor.getInt(1));
                skillParDispley(cursor.getInt(2));
                tmpStr.append("\n");
                tmpStr.append(cursor.getString(3));
            }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
    }

    private void free() {
        logD("DungeonScene_free_start");

        // プリファレンス
        this.pre = null;
        this.editor = null;

        // After this, every method that reads or writes db fails, so free must run last.
        db.close();

        // メニューハンドラの削除
        this.setOnSceneTouchListener(null);
        // The handler is reset and then unregistered, so it cannot fire again after db is closed.
        // The field becomes null, so a second call to free throws.
        menuUpdateHandler.reset();
        unregisterUpdateHandler(menuUpdateHandler);
        menuUpdateHandler = null;

        // ハンドラの解除
        commonHandler1 = null;
        commonHandler2 = null;
        commonHandler3 = null;
        commonHandler4 = null;

        mapMoveHandler1 = null;
        mapMoveHandler2 = null;
        mapMoveHandler3 = null;
        mapMoveHandler9 = null;

        battleHandler = null;
        menuHandler = null;
        nextFloorHandler = null;

        // フェードモデファイア解除
        this.clearEntityModifiers();
        logD("DungeonScene_free_end");
    }

}
