package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * メニュー画面
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    private int menuMode; //現在の画面種別
    private boolean menuShopDetailOpenFlg;
    private boolean menuQuestConfirmFlg;
    private SQLiteDatabase db;    // DB本体
    private Text infoText1;
    private StringBuilder tmpStr;
    private int buttonNum; //ボタン数
    private ArrayList<Sprite> iconList;
    private Text[] buttonListText;
    private ArrayList<ButtonSprite> buttonList;
    private ButtonSprite buttonArrowL;
    private ButtonSprite buttonArrowR;
    private ButtonSprite buttonEtc1;
    TimerHandler commonHandler3;
    private AnimatedSprite emotionBalloon;
    private Sound buttonCanceledSound;
    private Random rnd;
    private Text headlineBoxText;
    private Sprite headlineBox;
    private Sprite areaMap;
    private Sprite bgImg;
    private int listPageMax;
    private int listPageSub;
    private int listPage;
    private boolean informationBoxFlg;
    private Sprite informationBox;
    private boolean infoText1Flg;
    private int partyNo;
    private int userAp;
    private int trainingRate;
    private int questSelect;
    private Font fontBlack;
    private AnimatedSprite unitIcon;
    private int shopMode;
    private boolean areaMapFlg;
    private Sprite questMeassgeBox;
    private boolean questMeassgeBoxFlg;
    private Sound StartPressedSound;
    private boolean emotionFlg;
    private boolean unitIconFlg;
    private int userIcon;
    private long userMoney;
    private int unitNum;
    private Music bgm;
    private int targetId;
    private ButtonSprite buttonOk;
    private ButtonSprite buttonNg;
    private Font fontWhite;

    /**
     * クエストメニュー開始
     */
    private void menuQuestStart() {
        // Only the last unit id read survives the loop; every member of party partyNo gets
        // statusCalculate before its stats are copied below.
        int userUnitId = 0;

        // 全メンバのステータスを計算
        String sql = "SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no=" + partyNo;
        logD(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                userUnitId = cursor.getInt(0);
                // ステータス再計算
                statusCalculate(userUnitId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // ダンジョン用パーティに今のパーティをコピー
        sql = "UPDATE user_party_t SET user_unit_id=0, equip_1=0, equip_2=0, equip_3=0 WHERE party_no=0";
        // This clear runs outside the transaction, so it stays in place even when the copy below
        // rolls back.
        db.execSQL(sql);

        db.beginTransaction();
        try {
            // 現在のパーティ内容を取得
            sql = "SELECT p.sort_no, p.user_unit_id, p.equip_1, p.equip_2, p.equip_3 FROM user_party_t p " +
                    "WHERE p.party_no=" + partyNo;
            logD(sql);
            cursor = db.rawQuery(sql, null);
            try {
                // Rows are matched by sort_no, and this only updates existing rows. Party 0 must
                // already hold a row for every sort_no the current party uses.
                while (cursor.moveToNext()) {
                    // パーティ更新
                    sql = "UPDATE user_party_t SET user_unit_id=" + cursor.getInt(1) + ", " +
                            "equip_1=" + cursor.getInt(2) + ", equip_2=" + cursor.getInt(3) + ", " +
                            "equip_3=" + cursor.getInt(4) +
                            " WHERE party_no=0 AND sort_no=" + cursor.getInt(0);
                    db.execSQL(sql);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // パーティステータス初期化
        sql = "UPDATE user_party_status_t SET user_unit_id=0, hp=0, sp=0, bad_status=0";
        db.execSQL(sql);

        // パーティステータス最新化
        sql = "SELECT p.sort_no, u.user_unit_id, u.hp, u.sp " +
                "FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id " +
                "WHERE p.party_no=0";
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                sql = "UPDATE user_party_status_t SET user_unit_id=" + cursor.getInt(1) + ", " +
                        "hp=" + cursor.getInt(2) + ", sp=" + cursor.getInt(3) + ", bad_status=0 " +
                        "WHERE sort_no=" + cursor.getInt(0);
                logD(sql);
                db.execSQL(sql);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        sql = "SELECT q.quest_type, q.need_ap, q.start_floor FROM quest_m q WHERE q.quest_id=" + questSelect;
        try {
            cursor = db.rawQuery(sql, null);
            // If the quest id has no row, nothing further happens. The party copy above is still
            // kept.
            if (cursor.moveToFirst()) {
                int questType = cursor.getInt(0);
                // The cost scales with trainingRate, e.g. need_ap 5 with trainingRate 3 costs 15.
                int needAp = cursor.getInt(1) * trainingRate;
                int startFloor = cursor.getInt(2);
                // 霊力不足チェック
                if (questType < 10 && userAp < needAp) {
                    // 霊力が足りないとき
                    buttonCanceledSound.play();
                    menuQuestConfirmFlg = true;
                    confirmBoxOpen("\n\n\n霊力が不足しています。\n\n霊力はその他メニューにある\n「デイリーボーナス」を受領するか、\n霊酒を使用することで回復できます。", 1002, 99999997, false);
                } else {
                    // 霊力が足りるとき
                    userAp -= needAp;
                    // There is no WHERE clause, so this updates every row of user_t.
                    sql = "UPDATE user_t SET user_ap=" + userAp + ", user_quest_id=" + questSelect + ", user_quest_floor=" + startFloor + ", user_quest_status=2, user_etc_4=0, user_etc_5=3";
                    logD(sql);
                    db.execSQL(sql);
                    // ダンジョン画面へ遷移
                    moveDungeonScene();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * ダンジョン画面に遷移
     */
    private void moveDungeonScene() {
        StartPressedSound.play();

        // BGMの停止
        if (bgm != null) {
            bgm.stop();
        }

        topHeaderClose();

        menuBottomClose();

        // 背景をフェードアウト
        bgImg.registerEntityModifier(new FadeOutModifier(0.5f));

        // 以下はタイマ処理
        commonHandler3 = new TimerHandler(1.0f, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // シーン遷移処理
                destroy();
                free();
                ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
            }
        });

        // タイマーハンドラーを登録
        registerUpdateHandler(commonHandler3);
    }

    /**
     * ショップメニューの処理
     */
    private void menuShopOpen() {
        logD("MenuScene_menuShopOpen()");
        menuMode = 3;
        shopMode = 0;
        targetId = 0;
        listPageSub = 1;

        menuBottomStart();

        // クエスト情報を取得
        listPageMax = (int) Math.ceil((float) unitNum / 6);
        String questName = "";
        int imgId = 1;
        String sql = "SELECT q.quest_name, q.img FROM quest_m q WHERE q.quest_id=" + questSelect;
        logD(sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                imgId = cursor.getInt(1);
                questName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 画面タイトル表示
        headlineBoxOpen(questName, true);

        areaMap = getBaseActivity().getResourceUtil().getSprite("bg/shop/" + imgId + ".png");
        areaMap.setPosition(0, 112);
        attachChild(areaMap);
        areaMapFlg = true;

        // エモーションを表示
        emotionBalloon = getBaseActivity().getResourceUtil().getAnimatedSprite("emotion/e" + (rnd.nextInt(6) + 1) + ".png", 1, 2);

        // For this quest the balloon and figure sit 64 px higher. Both branches load the same
        // character sprite.
        if (questSelect == 10000001) {
            unitIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("chara/" + (userIcon) + ".png", 4, 4);
            emotionBalloon.setPosition(128, 240);
            unitIcon.setPosition(128, 304);
        } else {
            // ショップのホスト決定
            unitIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("chara/" + (userIcon) + ".png", 4, 4);
            emotionBalloon.setPosition(128, 304);
            unitIcon.setPosition(128, 368);
        }

        emotionBalloon.animate(new long[]{300, 300}, 0, 1, true);
        attachChild(emotionBalloon);
        emotionFlg = true;

        // 立ち絵
        unitIcon.animate(new long[]{300, 300, 300, 300}, 12, 15, true);
        attachChild(unitIcon);
        unitIconFlg = true;

        int buttonNumLocal = 0;
        int buttonPosition = 112;
        // メニューボタン作成
        for (int i = 0; i < 5; i++) {
            // ボタンのイメージ
            if (i == 0) {
                // add(index, ...) inserts at the front, so the buttons made here occupy indices
                // 0..buttonNum-1. menuShopClose detaches exactly that range.
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu0.png", "button/shop/menu0P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else if (i == 1) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu1.png", "button/shop/menu1P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else if (i == 2 && (questSelect == 99999999 || questSelect == 99999999)) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu21.png", "button/shop/menu21P.png"));
                // On this branch slot 2 uses tag 1013 instead of 1000 + i.
                buttonList.get(buttonNumLocal).setTag(1013);
            } else if (i == 4 && (questSelect == 99999999 || questSelect == 99999999)) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu41.png", "button/shop/menu41P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else if (i == 4) {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu4.png", "button/shop/menu4P.png"));
                buttonList.get(buttonNumLocal).setTag(1000 + i);
            } else {
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/shop/menu.png", "button/shop/menuP.png"));
                // Slot 3, and slot 2 outside the special quest, get tag 99999997. menuQuestStart's
                // confirm box and the unaffordable-item button use the same tag.
                buttonList.get(buttonNumLocal).setTag(99999997);
            }
            buttonList.get(buttonNumLocal).setPosition(320, buttonPosition);
            buttonList.get(buttonNumLocal).setOnClickListener(this);
            attachChild(buttonList.get(buttonNumLocal));
            registerTouchArea(buttonList.get(buttonNumLocal));
            buttonNumLocal++;
            buttonPosition += 64;
        }

        // ボタン数を保持
        buttonNum = buttonNumLocal;

        //メッセージ欄作成
        questMeassgeBox = getBaseActivity().getResourceUtil().getSprite("common/message.png");
        questMeassgeBox.setPosition(0, 432);
        attachChild(questMeassgeBox);
        questMeassgeBoxFlg = true;

        // 情報欄用文字列
        infoText1 = new Text(20, 452, fontBlack, "どうしようかな…。", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;
    }

    /**
     * ショップ分岐画面の終了処理
     */
    private void menuShopClose() {
        // ベースイメージ削除
        areaMap.detachSelf();

        // メッセージボックスの情報
        questMeassgeBox.detachSelf();

        // クエストメッセージ
        infoText1.detachSelf();

        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // メニューボタンを削除
        for (int i = 0; i < buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
        }

        emotionBalloon.detachSelf();
        unitIcon.detachSelf();
    }

    /**
     * ショップメニューの処理
     */
    private void menuShopBuyOpen() {
        logD("MenuScene_menuShopOpen()");
        menuMode = 5;
        shopMode = 1;

        menuBottomStart();

        // クエスト情報を取得
        String questName = "";
        String sql = "SELECT q.quest_name, q.img FROM quest_m q WHERE q.quest_id=" + questSelect;
        logD(sql);
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                questName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 購入アイテム数を取得
        sql = "SELECT count(s.item_id) FROM shop_m s WHERE s.quest_id=" + questSelect;
        logD(sql);
        // Kept as a float so the page count below rounds up instead of truncating.
        float listNum = 0;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                listNum = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Eight items per page, e.g. 17 items gives ceil(2.125) = 3 pages.
        listPageMax = (int) Math.ceil(listNum / 8);
        // Only clamps from above. With no shop items listPageMax is 0, so listPage is clamped down
        // to 0.
        if (listPageMax < listPage) {
            listPage = listPageMax;
        }
        // 画面タイトル表示
        headlineBoxOpen(questName + "（" + listPage + "／" + listPageMax + "）", true);

        // 購入アイテムをリスト取得
        sql = "SELECT s.item_id, i.name, i.prize FROM shop_m s " +
                "LEFT OUTER JOIN item_m i ON s.item_id=i.item_id " +
                "WHERE s.quest_id=" + questSelect + " " +
                "ORDER BY s.shop_id ASC " +
                "LIMIT " + ((listPage - 1) * 8) + ", " + 8;
        logD(sql);
        int buttonNumLocal = 0;
        int buttonPosition = 130;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // %,d adds thousands separators to the price.
                String name = cursor.getString(1) + "（" + String.format("%,d", cursor.getInt(2)) + "銭）";
                int itemId = cursor.getInt(0);
                // At most 8 rows come back, so buttonListText and the front of buttonList and
                // iconList hold at most 8 entries for this page.
                buttonList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                buttonList.get(buttonNumLocal).setPosition(40, buttonPosition);
                // The tag carries the item id offset by 10000000.
                buttonList.get(buttonNumLocal).setTag(10000000 + itemId);
                buttonList.get(buttonNumLocal).setOnClickListener(this);
                attachChild(buttonList.get(buttonNumLocal));
                registerTouchArea(buttonList.get(buttonNumLocal));

                buttonListText[buttonNumLocal] = new Text(78, buttonPosition + 10, fontBlack, name, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[buttonNumLocal]);

                // アイコンを貼り付け
                iconList.add(buttonNumLocal, getBaseActivity().getResourceUtil().getSprite("item/" + itemId + ".png"));
                iconList.get(buttonNumLocal).setPosition(54, buttonPosition + 10);
                attachChild(iconList.get(buttonNumLocal));

                buttonPosition += 64;

                buttonNumLocal++;
            }

            // ボタン数を保持
            buttonNum = buttonNumLocal;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        buttonEtc1Open("button/stop.png", "button/stopP.png", 0, 678, 1000);
        // 矢印
        arrowOpen(91, 678, false);
        arrowOpen(92, 678, true);
    }

    /**
     * ショップ（購入コマンド）アイテム購入画面 の終了処理
     */
    private void menuShopBuyClose() {
        // 画面タイトル削除
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // メニューボタンを削除
        for (int i = 0; i < buttonNum; i++) {
            iconList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        // 矢印
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
    }

    /**
     * ショップ（購入コマンド）購入確認画面 の表示処理
     */
    private void menuShopBuyConfirmOpen() {
        // The bottom menu is stopped while the confirmation box covers the screen.
        menuBottomStop();
        attachChild(informationBox);
        informationBoxFlg = true;

        // テキスト表示
        int[] itemInfo = itemDescriptionOpen(targetId, 1);

        // 情報テキスト
        infoText1 = new Text(50, 50, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        //購入ボタンを追加
        if (userMoney < itemInfo[1]) {
            buttonNgOpen("button/shop/money.png", "button/shop/money.png", 0, 650, 99999997);
        } else {
            buttonNgOpen("button/shop/buy.png", "button/shop/buyP.png", 0, 650, 1001);
        }

        //戻るボタンを追加
        buttonOkOpen("button/stop.png", "button/stopP.png", 0, 750, 1000);

        menuShopDetailOpenFlg = true;
    }

    /**
     * ショップ（購入コマンド）アイテム選択確認画面 の終了処理
     */
    private void menuShopConfirmClose() {
        informationBox.detachSelf();
        infoText1.detachSelf();
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        buttonNg.detachSelf();
        unregisterTouchArea(buttonNg);

        // This closes only the confirmation overlay. The buy list underneath stays attached.
        menuShopDetailOpenFlg = false;
    }
}
