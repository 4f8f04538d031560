package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import android.database.SQLException;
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
 * MenuScene
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    // [ Scene Objects ] シーン画像オブジェクト
    private Sprite headerStatusBox;                    // ヘッダ領域
    private Sprite bgImgB;                             // 画面下部背景画像

    private Sprite areaMap;                            // エリアマップ
    private Sprite headlineBox;                        // 見出し画像
    private Sprite titleBox;                           // クエストエリア名

    private ArrayList<ButtonSprite> buttonBottom;     // 画面下部ボタン
    private ArrayList<ButtonSprite> buttonList;       // 画面中間ボタン
    private Text[] buttonListText;                     // 画面中間ボタンのテキスト

    private ArrayList<ButtonSprite> mapButtonList;    // エリアマップボタン

    // [ Scene View Objects ] シーンオブジェクト表示管理Boolean
    private boolean informationBoxFlg;                  // informationBox 表示中Flg
    private boolean infoText1Flg;                       // infoText1 表示中Flg
    private Text infoText1;

    private Sprite informationBox;                      // インフォメーションフレーム

    private boolean cartainQuestFlg;                    // クエスト選択中カーテン表示Flg

    // [ Scene Views ] 複数使いまわしオブジェクト定義
    private ButtonSprite buttonOk;                     // 画面中央下ボタン
    private ButtonSprite buttonNg;                     // 画面中央下ボタン
    private ButtonSprite buttonEtc1;                   // 汎用ボタン1
    private ButtonSprite buttonEtc2;                   // 汎用ボタン2
    private ButtonSprite buttonEtc3;                   // 汎用ボタン3
    private Text headlineBoxText;
    private Text titleBoxText;
    private Text moneyText;
    private Text userNameText;
    private Text userApText;                           // AP表記
    private Rectangle userApVar;                       // AP値
    private Rectangle cartainQuest;                    // クエスト選択中カーテン

    // [ Fonts ]
    private Font fontBlack;
    private Font fontWhite;

    // [ Database ]
    private SQLiteDatabase db = null;

    // [ internal parameter ] 内部変数
    private int menuMode;  // 1:クエスト選択

    private Sprite moneyImg;

    // [ user params ] ユーザ状態変数
    private String userName;
    private long userMoney;
    private int userAp;
    private int userMaxAp;
    private int userReviewFlg;
    private int userQuestStatus;    // クエスト挑戦状態
    private int userDemoNo;         // ゲーム進捗状況
    private int userEtc3;
    private int buttonNum;

    // [ tmpStr ] 汎用StringBuilder
    private StringBuilder tmpStr;

    private int areaSelect;

    private boolean confirmBoxOpenFlg;
    private boolean menuQuestAreaCutFlg;
    private boolean areaMapFlg;

    /**
     * レビュー特典付与処理
     */
    private void reviewPrivilegeExe() {
        // Reads the current counts first, so the grant statements can be built as either UPDATE or
        // INSERT before the transaction starts.
        Cursor cursor = null;

        // 所持数チェック
        String sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + 12;
        logD(sql);
        String sql12 = "";
        try {
            cursor = db.rawQuery(sql, null);

            // If a row exists, 3 is added to the held count; otherwise a new row is inserted with
            // 3 and 0 in the third column.
            if (cursor.moveToNext()) {
                // UPDATE
                sql12 = "UPDATE user_item_t SET num=" + (cursor.getInt(0) + 3) + " WHERE item_id=12;";
            } else {
                // INSERT
                sql12 = "INSERT INTO user_item_t VALUES (" + 12 + ", " + 3 + ", 0);";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        sql = "SELECT u.num FROM user_item_t u WHERE u.item_id=" + 1;
        logD(sql);
        String sql1 = "";
        try {
            cursor = db.rawQuery(sql, null);

            // Same pattern for item 1, adding 20; for example, a held count of 5 becomes 25.
            if (cursor.moveToNext()) {
                // UPDATE
                sql1 = "UPDATE user_item_t SET num=" + (cursor.getInt(0) + 20) + " WHERE item_id=1;";
            } else {
                // INSERT
                sql1 = "INSERT INTO user_item_t VALUES (" + 1 + ", " + 20 + ", 0);";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Both item grants and the review flag are written in one transaction, so they commit
        // together. An SQLException skips setTransactionSuccessful and all three writes are rolled
        // back.
        db.beginTransaction();
        try {
            db.execSQL(sql12);
            db.execSQL(sql1);

            // Value 3 marks the review reward as applied.
            userReviewFlg = 3;
            db.execSQL("UPDATE user_t SET user_review_flg=" + userReviewFlg);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * header open
     */
    private void topHeaderOpen() {
        headerStatusBox = getBaseActivity().getResourceUtil().getSprite("common/headerStatusBox.png");
        headerStatusBox.setPosition(0, 0);
        attachChild(headerStatusBox);

        userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(userApText);

        // AP
        if (userMaxAp == 0) {
            userApVar = new Rectangle(7, 60, (float) 526, 5, getBaseActivity().getVertexBufferObjectManager());
        } else {
            // Integer arithmetic with no clamp; for example, AP 30 of 60 gives 263 px.
            userApVar = new Rectangle(7, 60, 526 * userAp / userMaxAp, 5, getBaseActivity().getVertexBufferObjectManager());
        }
        userApVar.setColor(0.573f, 0.788f, 0.965f);
        attachChild(userApVar);

        // money
        moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney) + "銭", new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
        // Right-aligns the text 6 px from the 540 px edge; for example, a width of 100 gives x
        // 434.
        moneyText.setPosition(540 - moneyText.getWidth() - 6, 2);
        attachChild(moneyText);
        moneyImg = getBaseActivity().getResourceUtil().getSprite("common/moneyImg.png");
        // Puts the coin icon 40 px left of the text's left edge; for the width-100 example that is
        // x 394.
        moneyImg.setPosition(540 - moneyText.getWidth() - 46, -4);
        attachChild(moneyImg);

        // userName
        userNameText = new Text(20, 2, fontBlack, userName, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(userNameText);
    }

    /**
     * header close
     */
    private void topHeaderClose() {
        userNameText.detachSelf();
        moneyImg.detachSelf();
        moneyText.detachSelf();
        headerStatusBox.detachSelf();
        userApText.detachSelf();
        userApVar.detachSelf();
    }

    /**
     * 所持金再描画
     */
    private void moneyTextReflesh() {
        // The Text is rebuilt rather than updated because the new amount can change its width. The
        // icon stays attached and is only moved.
        moneyText.detachSelf();
        moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney) + "銭", new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
        moneyText.setPosition(540 - moneyText.getWidth() - 6, 2);
        attachChild(moneyText);
        moneyImg.setPosition(540 - moneyText.getWidth() - 46, -4);
    }

    /**
     * 体力再描画
     */
    private void userApVarReflesh() {
        // Rebuilds the AP label so the text matches the current values.
        userApText.detachSelf();
        userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(userApText);

        if (userMaxAp == 0) {
            userApVar.setWidth((float) 526);
        } else {
            // Float division clamped to 1.0, so AP above max never draws past 526 px; for example,
            // 45 of 60 gives 394.5 px.
            float apRate = ((float) userAp / userMaxAp);
            if (1.0f <= apRate) {
                apRate = 1.0f;
            }
            userApVar.setWidth((float) 526 * apRate);
        }
    }

    /**
     * BottomBar 初期化
     */
    private void menuBottomButton() {
        // Five buttons at 108 px steps (x 0 to 432). Each tag tells the click handler which button
        // was pressed.
        for (int i = 0; i < 5; i++) {
            buttonBottom.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/menu/menu" + (i + 1) + ".png", "button/menu/menu" + (i + 1) + "P.png"));
            buttonBottom.get(i).setPosition(i * 108, 760);
            if (i == 0) {
                buttonBottom.get(i).setTag(1);
            } else if (i == 1) {
                buttonBottom.get(i).setTag(12);
            } else if (i == 2) {
                buttonBottom.get(i).setTag(31);
            } else if (i == 3) {
                buttonBottom.get(i).setTag(21);
            } else if (i == 4) {
                buttonBottom.get(i).setTag(41);
            }
            buttonBottom.get(i).setOnClickListener(this);
            attachChild(buttonBottom.get(i));
            registerTouchArea(buttonBottom.get(i));
        }

        // The background sits under the button row: buttons at y 760, background at y 856.
        bgImgB = getBaseActivity().getResourceUtil().getSprite("bg/initialB.png");
        bgImgB.setPosition(0, 856);
        attachChild(bgImgB);
    }

    /**
     * BottomBar 破棄
     */
    private void menuBottomClose() {
        // Expects the five buttons added by menuBottomButton.
        for (int i = 0; i < 5; i++) {
            buttonBottom.get(i).detachSelf();
            unregisterTouchArea(buttonBottom.get(i));
        }
        bgImgB.detachSelf();
    }

    /**
     * BottomBar 表示
     */
    private void menuBottomStart() {
        // Restores the y positions set in menuBottomButton.
        for (int i = 0; i < 5; i++) {
            buttonBottom.get(i).setY(760);
        }
        bgImgB.setY(856);
    }

    /**
     * BottomBar 非表示
     */
    private void menuBottomStop() {
        // Hides the bar by moving it to y 960 instead of detaching it, so its touch areas stay
        // registered.
        for (int i = 0; i < 5; i++) {
            buttonBottom.get(i).setY(960);
        }
        bgImgB.setY(960);
    }

    /**
     * 確認ボックスOPEN
     * @param message 表示メッセージ
     * @param cancelTag OKボタンのタグ
     * @param ngTag NGボタンのタグ
     * @param flg NGボタンを表示するか
     */
    private void confirmBoxOpen(String message, int cancelTag, int ngTag, boolean flg) {
        logD("MenuScene_confirmBoxOpen:" + message);
        menuBottomStop();
        attachChild(informationBox);
        informationBoxFlg = true;

        // The message starts at y 60 to leave room for the frame image. The close-only mode uses y
        // 20.
        int drawMargin = 60;  // Y座標調整（画像貼付け用）
        // 99999996 is the close-only mode: one OK button at (170, 400) and no NG button.
        if (cancelTag == 99999996) {
            // 閉じるだけなので、文字が下がらない
            drawMargin = 20;
        }

        // メッセージ表示
        infoText1 = new Text(40, drawMargin, fontWhite, message, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        // Okのみ
        if (cancelTag == 99999996) {
            buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 170, 400, cancelTag);
        } else {
            if (flg == true) {
                // 99999997 uses the same image for normal and pressed states.
                if (cancelTag == 99999997) {
                    buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 650, cancelTag);
                } else {
                    buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 650, cancelTag);
                }
                buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, ngTag);
            } else {
                buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 750, cancelTag);
            }
        }
    }

    /**
     * 確認ボックスCLOSE
     * @param flg NGボタンも閉じるか
     */
    private void confirmBoxClose(boolean flg) {
        informationBox.detachSelf();
        infoText1.detachSelf();

        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);

        if (flg == true) {
            buttonNg.detachSelf();
            unregisterTouchArea(buttonNg);
        }

        confirmBoxOpenFlg = false;
    }

    /**
     * エリア移動ショートカット
     */
    private void menuAreaShortCutOpen() {
        // BottomBar停止
        menuBottomStop();
        headlineBoxOpen("エリア移動", true);

        // The LEFT JOIN leaves diff null when the area's prerequisite quest has no user_quest_t
        // row. Rows are ordered by y and then x.
        String sql = "SELECT a.area_id, a.area_x, a.area_y, p.diff, a.pre_quest_id " +
                "FROM area_m a " +
                "LEFT OUTER JOIN user_quest_t p ON a.pre_quest_id=p.quest_id " +
                "ORDER BY a.area_y ASC, a.area_x ASC";
        logD(sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            int areaPosX, areaPosY;
            int areaId;
            int i = 0;

            while (cursor.moveToNext()) {
                areaId = cursor.getInt(0);

                // Maps grid coordinates to pixels: x = (area_x - 96) * 73 - 20, y = 136 + (104 -
                // area_y) * 87. For example, area_x 97 and area_y 104 give (53, 136); a larger
                // area_y draws higher.
                areaPosX = (cursor.getInt(1) - 96) * 73 - 20;
                areaPosY = 136 + (104 - cursor.getInt(2)) * 87;

                // An area is locked when it has a nonzero prerequisite with no clear record, or
                // when its id is above 10 while userEtc3 is 0.
                if ((cursor.getString(3) == null && cursor.getInt(4) != 0)
                    || (10 < areaId && userEtc3 == 0)
                ) {
                    // 未開放
                    mapButtonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("bg/areaS/0.jpg", "bg/areaS/0.jpg"));
                    // 99999997 is the tag used throughout for locked buttons.
                    mapButtonList.get(i).setTag(99999997);
                    mapButtonList.get(i).setAlpha(0.8f);
                } else {
                    // Open済
                    mapButtonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("bg/areaS/" + areaId + ".jpg", "bg/areaS/" + areaId + ".jpg"));
                    // An open area's tag carries its id, for example area 3 gives 10000003. The
                    // close button uses the bare 10000000.
                    mapButtonList.get(i).setTag(10000000 + areaId);
                    mapButtonList.get(i).setAlpha(1.0f);
                }
                mapButtonList.get(i).setPosition(areaPosX, areaPosY);
                mapButtonList.get(i).setOnClickListener(this);
                attachChild(mapButtonList.get(i));
                registerTouchArea(mapButtonList.get(i));

                i++;
            }

            // buttonNum is shared with the quest list. menuAreaShortCutClose relies on it still
            // holding this count.
            buttonNum = i;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 閉じるボタン
        buttonEtc1Open("button/close.png", "button/closeP.png", 170, 700, 10000000);

        menuQuestAreaCutFlg = true;
    }

    /**
     * エリア移動ショートカットクローズ
     */
    private void menuAreaShortCutClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // Only the first buttonNum entries are detached, so this must run before another screen
        // overwrites buttonNum.
        for (int i=0; i<buttonNum; i++) {
            mapButtonList.get(i).detachSelf();
            unregisterTouchArea(mapButtonList.get(i));
        }

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

        menuQuestAreaCutFlg = false;
    }

    /**
     * クエストエリア選択画面
     */
    private void menuQuestOpen(boolean headlineMoveFlg) {
        menuMode = 1;

        // Fallback label used when area_m has no row for areaSelect.
        String areaName = "エリア名";

        headlineBoxOpen("クエスト選択", headlineMoveFlg);

        // エリア画像
        areaMap = getBaseActivity().getResourceUtil().getSprite("bg/area/" + areaSelect + ".jpg");
        areaMap.setPosition(0, 112);
        attachChild(areaMap);
        areaMapFlg = true;

        // クエスト選択画面開放（黒いカーテン）
        cartainQuest = new Rectangle(0, 112, (float) 540, (float) 648, getBaseActivity().getVertexBufferObjectManager());
        cartainQuest.setColor(0.0f, 0.0f, 0.0f);
        cartainQuest.setAlpha(0.5f);
        attachChild(cartainQuest);
        cartainQuestFlg = false;

        // ボーナスボタン
        if (userDemoNo < 21) {
            buttonEtc1Open("button/quest/bonusNg.png", "button/quest/bonusNg.png", 360, 68, 99999997);
        } else {
            buttonEtc1Open("button/quest/bonus.png", "button/quest/bonusP.png", 360, 68, 1000);
        }

        // エリア名
        String sql = "SELECT a.area_id, a.area_name FROM area_m a WHERE a.area_id=" + areaSelect;

        logD(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                cursor.getInt(0);
                areaName = cursor.getString(1);
            }

            // Reset here; each branch below sets the final count.
            buttonNum = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // エリア名表示
        titleBoxOpen(areaName, true);

        // A quest status of 0 or 1 lists quests. Higher values mean a quest is in progress, and
        // only resume and abort buttons are shown.
        if (userQuestStatus <= 1) {

            // クエストリスト取得（前提クエストクリア済のもの）
            sql = "SELECT q.quest_id, q.quest_type, q.quest_name, q.need_ap, q.start_lv, q.end_lv, p.diff " +
                    "FROM quest_m q " +
                    "LEFT OUTER JOIN user_quest_t p ON q.quest_id=p.quest_id " +
                    "LEFT OUTER JOIN user_quest_t pp ON q.pre_quest_id=pp.quest_id " +
                    "WHERE q.area_id=" + areaSelect + " " +
                    "AND (q.pre_quest_id=0 OR pp.diff IS NOT NULL OR q.quest_type=5) " +
                    "ORDER BY q.quest_id ASC";
            logD(sql);
            try {
                cursor = db.rawQuery(sql, null);
                int questId;
                int questType;
                String questName;
                int needAp;
                int startLv;
                int endLv;
                int diff = 0;
                int diffBk = 0;
                int buttonPosY = 186;           // ボタン高さ定義
                int i = 0;
                int questIdBk = 0;

                while (cursor.moveToNext()) {
                    questId = cursor.getInt(0);
                    questType = cursor.getInt(1);
                    questName = cursor.getString(2);
                    needAp = cursor.getInt(3);
                    startLv = cursor.getInt(4);
                    endLv = cursor.getInt(5);
                    // A null diff means no clear record. 0 stands for "not cleared" in the checks
                    // below.
                    if (cursor.getString(6) == null) {
                        diff = 0;
                    } else {
                        diff = cursor.getInt(6);
                    }

                    // Rows with this name are never listed. The continue also skips the questIdBk
                    // and diffBk update below.
                    if (questName.equals("挑戦を中止する")) {
                        // SKIP
                        continue;
                    }
                    else {
                        if (questType == 3) {
                            // 選択不可
                            buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
                            buttonList.get(i).setTag(99999997);
                        } else if (questType == 5 && (questIdBk != questId - 1 || diffBk == 0)) {
                            // 直前のクエスト未クリア時：未クリアなら非表示、クリア済なら選択不可
                            if (diff == 0) {
                                continue;
                            }
                            buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
                            buttonList.get(i).setTag(99999997);
                        } else {

                            if (4 <= questType && questType <= 9) {
                                // 特殊クエストの場合
                                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseTrade.png", "button/baseTrade.png"));
                            } else {
                                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                            }
                            buttonList.get(i).setTag(questId);
                        }
                        // Buttons start off-screen at x -500 and slide to x 40.
                        buttonList.get(i).setPosition(-500, buttonPosY);
                        buttonList.get(i).setOnClickListener(this);
                        attachChild(buttonList.get(i));
                        registerTouchArea(buttonList.get(i));

                        // Text1
                        tmpStr.setLength(0);
                        // Clear marks for diff 1 to 4 take priority over type labels. Types 10 and
                        // above get neither a prefix nor the level and AP suffix.
                        if (questType < 10) {

                            if (diff == 1) {
                                tmpStr.append("◆");
                            } else if (diff == 2) {
                                tmpStr.append("★");
                            } else if (diff == 3) {
                                tmpStr.append("★★");
                            } else if (diff == 4) {
                                tmpStr.append("★★★");
                            } else if (questType == 2) {
                                tmpStr.append("[強敵]");
                            } else if (questType == 4) {
                                tmpStr.append("【団体】");
                            } else if (questType == 5) {
                                tmpStr.append("【団体】");
                            } else if (questType == 6) {
                                tmpStr.append("【連戦】");
                            } else if (questType == 7) {
                                tmpStr.append("【連戦】");
                            } else if (questType == 8) {
                                tmpStr.append("【突破】");
                            } else if (questType == 9) {
                                tmpStr.append("【総力】");
                            }
                        }

                        tmpStr.append(questName);
                        if (questType < 10) {
                            tmpStr.append(" （敵Lv");
                            tmpStr.append(startLv);
                            // The range mark is appended only when startLv < endLv.
                            if (startLv < endLv) {
                                tmpStr.append("～");
                            }
                            tmpStr.append("/消費");
                            tmpStr.append(needAp);
                            tmpStr.append("）");
                        }
                        // Text starts at x -486 and slides to 54, keeping a 14 px offset from its
                        // button so both move together.
                        buttonListText[i] = new Text(-486, buttonPosY + 10, fontBlack, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                        attachChild(buttonListText[i]);

                        // ボタンスライドイン
                        buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, buttonList.get(i).getX(), 40, buttonList.get(i).getY(), buttonList.get(i).getY()));
                        buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, buttonListText[i].getX(), 54, buttonListText[i].getY(), buttonListText[i].getY()));

                        // Rows are 64 px apart starting at y 186; for example, the fourth row is
                        // at y 378.
                        buttonPosY += 64;
                        // i counts only displayed rows, so the button and text indexes stay dense.
                        i++;
                    }
                    questIdBk = questId;
                    diffBk = diff;
                }
                buttonNum = i;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else {
            // 挑戦中の場合、再開・中止ボタンを表示
            buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
            // 1002 resumes and 1003 aborts the in-progress quest.
            buttonList.get(0).setTag(1002);
            buttonList.get(0).setPosition(40, 250);
            buttonList.get(0).setOnClickListener(this);
            attachChild(buttonList.get(0));
            registerTouchArea(buttonList.get(0));
            buttonListText[0] = new Text(54, 250 + 10, fontBlack, "クエスト挑戦を再開する", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            attachChild(buttonListText[0]);

            buttonList.add(1, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
            buttonList.get(1).setTag(1003);
            buttonList.get(1).setPosition(40, 378);
            buttonList.get(1).setOnClickListener(this);
            attachChild(buttonList.get(1));
            registerTouchArea(buttonList.get(1));
            buttonListText[1] = new Text(54, 378 + 10, fontBlack, "クエスト挑戦を中止する", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            attachChild(buttonListText[1]);

            buttonNum = 2;
        }

        // 透明ボタン・エリア移動ボタン
        buttonEtc2Open("button/clear.png", "button/clear.png", 0, 0, 99999997);
        buttonEtc3Open("button/quest/buttonArea.png", "button/quest/buttonAreaP.png", 170, 674, 1011);

        menuBottomStart();
    }

    /**
     * クエスト選択画面クローズ
     */
    private void menuQuestClose() {
        cartainQuest.detachSelf();
        areaMap.detachSelf();
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        titleBox.detachSelf();
        titleBoxText.detachSelf();

        // 汎用ボタン
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);

        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);

        // Uses buttonNum from menuQuestOpen, so this must run before the area shortcut resets it.
        for (int i=0; i<buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));

            buttonListText[i].detachSelf();
        }
    }

}
