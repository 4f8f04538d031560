package ae.dornerix.gyokureikyu;
import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    //共通項目
    private int buttonNum;//ButtonSpriteの表示する個数（共通）
    private ArrayList<ButtonSprite> buttonList; //ButtonObjectのオブジェクトのリスト配列（共通）
    private Text[] buttonListText; //ButtonText（共通でも種類でも）
    private int menuMode; //メニューの選択項目の種類（共通）
    private ArrayList<Sprite> shadowList; //影リスト用（共通）
    private ArrayList<Sprite> attrList1;
    private ArrayList<Sprite> attrList2;

    //ステータスモード項目
    private Sprite headlineBox; //見出しボックスを表示
    private Text headlineBoxText; //見出し文字を表示
    private BitmapFont bitmapFontS; //フォント表示用（ステータス）
    private ArrayList<Sprite> statusList; //ステータス表示用（ステータス）
    private Text[] statusText;
    private ArrayList<Sprite> favoriteList;

    //入手履歴・編成リストヘルプボタン
    private ButtonSprite buttonOk;
    private ButtonSprite buttonNg;
    private ButtonSprite buttonEtc1;
    private ButtonSprite buttonEtc2;
    private ButtonSprite buttonEtc3;
    private ButtonSprite buttonEtc4;
    private ButtonSprite buttonArrowL;
    private ButtonSprite buttonArrowR;
    private boolean confirmBoxOpenFlg; //confirmBoxのフラグ
    private Font fontBlack;

    private int userDemoNo; //デモ進捗マスタ
    private String userLastLogin; //オプション表記用（共通）

    private int partyNo; //編成でパーティ番号を取得
    private int partySortNo; //編成でパーティソートを取得
    private SQLiteDatabase db; //DBオブジェクト（共通）
    private int sortUnitList; //入手ソートマスタ（共通）
    private int attrRefineParty; //対象属性で絞込み用（ステータス）
    private int unitRefineList; //対象で絞込み用（ステータス）
    private int userReviewFlg; //ゲーム内レビューFLG（共通）

    private int listPageReplace; //入替ページマスタ
    private int listPageReplaceMax; //入替ページ最大

    private void menuPartyChangeOpen() { //パーティ変更処理

        logD("MenuScene_menuPartyChangeOpen");

        menuMode = 32;
        listPageReplaceMax = 1;

        String sql = "SELECT count(u.user_unit_id) FROM user_unit_t u WHERE u.etc_1<>999";
        if (unitRefineList == 2) {
            sql = "SELECT count(u.user_unit_id) FROM user_unit_t u WHERE u.etc_1<>999" + " AND u.etc_1<>0";
        }
        logD(sql);
        Cursor cr = null;
        try {
            cr = db.rawQuery(sql, null);
            if (cr.moveToFirst()) {
                // Pages are the unit count divided by 30, rounded up, so 61 units give 3 pages.
                // The count ignores the attribute filter, so pages cover all units, or favourites
                // only.
                listPageReplaceMax = (int)Math.ceil((float) cr.getInt(0) / (float) 30);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        // Raise the page to 1 first, then lower it to the maximum, so the maximum wins when both
        // apply. When the count returns 0, both end at 0.
        if (listPageReplace <= 0) { listPageReplace = 1; }
        if (listPageReplaceMax < listPageReplace) { listPageReplace = listPageReplaceMax; }
        headlineBoxOpen("編成入替（" + listPageReplace + "／" + listPageReplaceMax + "）", false);

        int partyUnitArr[] = new int[8];
        String sql2 = "SELECT p.user_unit_id, p.sort_no, u.unit_id FROM user_party_t p LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id WHERE p.party_no=" + partyNo;
        try {
            cr = db.rawQuery(sql2, null);
            int i=0;
            while (cr.moveToNext()) {
                partyUnitArr[i] = cr.getInt(0);
                i = i + 1;
                // Only the first 8 party rows are kept. Unfilled entries stay 0 and take part in
                // the membership checks below.
                if (8 <= i) {
                    break;
                }
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        String sql3 = "SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1, u.etc_2 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
        if (unitRefineList == 2) {
            sql3 = "SELECT u.user_unit_id, u.unit_id, u.lv, u.hp, u.max_lv, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, u.etc_1, u.etc_2 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999" + " AND u.etc_1<>0";
        }
        // 99 means no attribute filter. Otherwise a unit matches when either of its two attributes
        // equals the filter.
        if (attrRefineParty != 99) { sql3 = sql3 + " AND (m.attr1=" + attrRefineParty + " OR m.attr2=" + attrRefineParty + ")"; }
        // The page offset must use the same 30 as the divisor when counting pages. Page 2 gives
        // "LIMIT 30, 30", which is rows 31 to 60.
        sql3 = sql3 + " ORDER BY " + sortGetString() + " LIMIT " + (listPageReplace - 1) * 30 + ", 30";
        logD(sql3);

        int j=0;//ボタン用
        try {
            //呼び出すステータス表示（本文）
            cr = db.rawQuery(sql3, null);
            int d=0;//データ取得（user_unit_id）
            int u=0;//データ取得（unit_id）
            int l=0;//データ取得（lv）
            int h=0;//データ取得（etc_1：お気に入り）
            int m=0;//データ取得（etc_2：状態）
            int y=136;//レイアウトY座標
            int x=30;//レイアウトX座標

            String statusString="";

            while(cr.moveToNext()) {

                //ボタンの画像表示位置の調整
                d = cr.getInt(0);
                u = cr.getInt(1);
                l = cr.getInt(2);
                h = cr.getInt(11);
                m = cr.getInt(12);
                // add(j, ...) inserts at j and shifts any entries already there. A j beyond the
                // list size throws.
                shadowList.add(j, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(j).setPosition(x-4,y+46);
                attachChild(shadowList.get(j));
                String imgJ = "kodama_s/" + u + ".png";
                buttonList.add(j,getBaseActivity().getResourceUtil().getButtonSprite(imgJ, imgJ));
                buttonList.get(j).setPosition(x,y);//座標設定
                // A nonzero etc_2 state dims the button and gives it tag 99999997. Every other
                // unit gets 10000000 plus its user_unit_id, whether or not it is in the party.
                if (m != 0) {
                    buttonList.get(j).setTag(99999997);
                    buttonList.get(j).setAlpha(0.2f);
                } else if (d == partyUnitArr[0] || d == partyUnitArr[1] || d == partyUnitArr[2] || d == partyUnitArr[3] || d == partyUnitArr[4] || d == partyUnitArr[5] || d == partyUnitArr[6] || d == partyUnitArr[7]) {
                    buttonList.get(j).setTag(10000000 + d);
                    buttonList.get(j).setAlpha(1.0f);
                } else {
                    buttonList.get(j).setTag(10000000 + d);
                    buttonList.get(j).setAlpha(1.0f);
                }//alpha設定
                buttonList.get(j).setOnClickListener(this);
                attachChild(buttonList.get(j));
                registerTouchArea(buttonList.get(j));//タッチエリア認識

                attrList1.add(j, getBaseActivity().getResourceUtil().getSprite("attr/s" + cr.getInt(9) + ".png"));
                attrList2.add(j, getBaseActivity().getResourceUtil().getSprite("attr/s" + cr.getInt(10) + ".png"));
                attrList1.get(j).setPosition(x - 1, y - 7);
                attrList2.get(j).setPosition(x - 1, y + 17);
                attachChild(attrList1.get(j));
                attachChild(attrList2.get(j));

                favoriteList.add(j, getBaseActivity().getResourceUtil().getSprite("common/favorite" + h + ".png"));
                favoriteList.get(j).setPosition(x + 44, y - 3);
                attachChild(favoriteList.get(j));

                if (m == 1) {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/faint.png"));
                } else if (m == 2) {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/out.png"));
                } else if (d == partyUnitArr[0] || d == partyUnitArr[1] || d == partyUnitArr[2] || d == partyUnitArr[3] || d == partyUnitArr[4] || d == partyUnitArr[5] || d == partyUnitArr[6] || d == partyUnitArr[7]) {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/organize.png"));
                } else {
                    statusList.add(j, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
                }
                statusList.get(j).setPosition(x + 18, y);
                attachChild(statusList.get(j));

                if (u == 0) {
                    statusString = "";
                } else {
                    // The number under each icon follows the sort mode. 3 or less shows lv, 4
                    // max_lv, 5 hp, 6 atk, 7 def, and 8 spd.
                    if (sortUnitList <= 3) {
                        statusString = String.valueOf(l);
                    } else if (sortUnitList == 4) {
                        statusString = String.valueOf(cr.getInt(4));
                    } else if (sortUnitList == 5) {
                        statusString = String.valueOf(cr.getInt(3));
                    } else if (sortUnitList == 6) {
                        statusString = String.valueOf(cr.getInt(6));
                    } else if (sortUnitList == 7) {
                        statusString = String.valueOf(cr.getInt(7));
                    } else if (sortUnitList == 8) {
                        statusString = String.valueOf(cr.getInt(8));
                    }
                }
                // statusText needs at least 30 slots, the most one page can return.
                statusText[j] = new Text(x, 0, bitmapFontS, statusString, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                // Centres the number in the 64px icon width. A 20px-wide text at x 30 lands at 52.
                statusText[j].setPosition(statusText[j].getX() + (64 - statusText[j].getWidth()) / 2, y + 108 - 64);
                attachChild(statusText[j]);
                //X座標をずらす、Xが460以上になったらYを80ずらす
                x = x + 80;
                if (460 <= x) {
                    y = y + 80;
                    x = 30;
                }
                j = j + 1;
            }
        }finally {
            if(cr != null) {
                cr.close();
            }

        }//カーソルクローズ処理
        // Close detaches exactly buttonNum entries from each list, so this must equal the number
        // of rows created.
        buttonNum = j;

        menuBottomStart();

        //一覧種類ボタン
        buttonEtc1Open("button/sort/sort" + sortUnitList + ".png", "button/sort/sort" + sortUnitList + "P.png", 430, 68, 90);
        //戻るボタン
        buttonNgOpen("button/back.png", "button/backP.png", 100, 551, 31);
        //全解除ボタン
        buttonOkOpen("button/off.png", "button/offP.png", 290, 551, 10000000);
        //ステータスボタン
        buttonEtc3Open("button/unit/statusList.png", "button/unit/statusListP.png", 170, 678, 1001);
        //絞込みボタン
        if (unitRefineList == 1) {
            buttonEtc2Open("button/sort/refineAll.png", "button/sort/refineAllP.png", 300, 68, 1000);
        } else if (unitRefineList == 2) {
            buttonEtc2Open("button/sort/refineFavorite.png", "button/sort/refineFavoriteP.png", 300, 68, 1000);
        }
        //属性絞込みボタン
        buttonEtc4Open("attr/" + attrRefineParty + ".png","attr/" + attrRefineParty + ".png", 240, 68, 94);

        //ステータスページ送りボタン
        arrowOpen(91, 544,false);
        arrowOpen(92, 544,true);

    }

    /**
     * Must mirror menuPartyChangeOpen. It detaches buttonNum list entries plus the eight buttons
     * the open created.
     */
    private void menuPartyChangeClose() { //パーティ変更画面の廃止
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        for(int i=0; i < buttonNum; i++) {
            shadowList.get(i).detachSelf();
            attrList1.get(i).detachSelf();
            attrList2.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            statusList.get(i).detachSelf();
            statusText[i].detachSelf();
            favoriteList.get(i).detachSelf();
        }

        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
        buttonNg.detachSelf();
        unregisterTouchArea(buttonNg);
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);
        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);
        buttonEtc4.detachSelf();
        unregisterTouchArea(buttonEtc4);
    }

    private void partyChangeExe(int setUnitId) { //パーティ編成実行
        logD("MenuScene_partyChangeExe_" + setUnitId);
        // Despite its name, setSort receives the user_unit_id now in the chosen slot. It stays 0
        // when the slot has no row, so a swap then writes 0 into the other slot.
        String sql = "SELECT p.user_unit_id FROM user_party_t p WHERE p.party_no=" + partyNo + " AND p.sort_no=" + partySortNo;
        logD(sql);
        Cursor cr = null;
        int setSort = 0;
        try {
            cr = db.rawQuery(sql, null);
            if (cr.moveToFirst()) {
                setSort = cr.getInt(0);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        String sqla;
        String sqlb;
        db.beginTransaction();
        try {
            // Run this swap before the slot update below. It matches by user_unit_id, so running
            // it after would also hit the slot just given the selected unit.
            if (setUnitId != 0) {
                //選択ユニットが編成内にいる場合、その枠には現在の枠のユニットを入れる
                sqla = "UPDATE user_party_t SET user_unit_id=" + setSort + " WHERE party_no=" + partyNo + " AND user_unit_id=" + setUnitId;
                db.execSQL(sqla);
            }

            // Unit id 0 empties the slot and clears its three equip columns. A swap moves only
            // user_unit_id, never equipment.
            if (setUnitId == 0) {
                sqlb = "UPDATE user_party_t SET user_unit_id=" + setUnitId + ", equip_1=0, equip_2=0, equip_3=0 WHERE party_no=" + partyNo + " AND sort_no=" + partySortNo;
            } else {
                sqlb = "UPDATE user_party_t SET user_unit_id=" + setUnitId +" WHERE party_no=" + partyNo + " AND sort_no=" + partySortNo;
            }

        // The swap and the slot update share one transaction. On SQLException both roll back, the
        // trace is printed, and the screen is still rebuilt below.
        db.execSQL(sqlb);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // The change screen is torn down before the party screen is rebuilt, so its entities do
        // not stay attached.
        menuPartyChangeClose();
        menuPartyOpen(false);

        // Demo step 20 advances to 21 only here. This update runs outside the transaction above,
        // and with no WHERE it sets every user_t row.
        if (userDemoNo == 20) { //デモ進捗のチェックを外す前段階のデモ進捗
            userDemoNo = 21;
            sqlb = "UPDATE user_t SET user_demo_no= " + userDemoNo;
            db.execSQL(sqlb);
            confirmBoxOpen("\n\n\n" + "クエストをクリアすると\n" + "新しいクエストが開放され、\n" + "出会えるユニットも\n" + "どんどん増えていきます。\n\n\n" + "この調子でパーティーを充実させつつ、\n" + "まだ見ぬエリアや\n" + "まだ見ぬユニットを求めて\n" + "クエストを進めてみてください。", 87, 0, false);
        }
    }

    private void menuOptionOpen() { //オプション関連のボタン生成
        menuMode = 41;
        headlineBoxOpen("オプション", true);

        int y = 130; //y座標
        // The five tags, in order 104, 101, 102, 105, 106, pair with the five text rows created
        // below.
        for(int i = 0; i < 5; i++) { //ボタン生成
            buttonList.add(i,getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
            if (i == 0) {
                buttonList.get(i).setTag(104);//タッチイベント1
            } else if (i == 1) {
                buttonList.get(i).setTag(101);//タッチイベント2
            } else if (i == 2) {
                buttonList.get(i).setTag(102);//タッチイベント3
            } else if (i == 3) {
                buttonList.get(i).setTag(105);//タッチイベント4
            } else if (i == 4) {
                buttonList.get(i).setTag(106);//タッチイベント5
            } else {
                buttonList.get(i).setTag(99999997);
            }
            buttonList.get(i).setPosition(-500,y);//座標設定
            buttonList.get(i).setOnClickListener(this);
            attachChild(buttonList.get(i));
            registerTouchArea(buttonList.get(i));//タッチエリア認識
            // Buttons slide in over 0.4s from x -500 to 40. Rows are 64px apart starting at y 130.
            buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, y , y));//移動処理
            y = y + 64;
        }

        buttonListText[0] = new Text(-486, 140, fontBlack,"デイリーボーナス（前回：" + userLastLogin + "）", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[1] = new Text(-486, 204, fontBlack, "ゲーム設定", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[2] = new Text(-486, 268, fontBlack,"ヘルプ/更新履歴", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[3] = new Text(-486, 332, fontBlack,"入手済みコダマ一覧", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        buttonListText[4] = new Text(-486, 396, fontBlack, "GooglePlayへ移動（外部ページ）", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        // Each text sits 10px below and 14px right of its button: y 140 + i*64 against the
        // button's 130 + i*64. It slides on the same 0.4s timing.
        for(int i = 0; i < 5; i++) { //ButtonText生成
            attachChild(buttonListText[i]);
            buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486, 54, 140 + i * 64, 140 + i * 64));//移動処理
        }

        menuBottomStart();
    }

    /**
     * Assumes menuOptionOpen ran, since it detaches exactly 5 buttons and texts.
     */
    private void menuOptionClose() { //オプション廃止
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        for(int i=0; i < 5; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }
    }

    private void m10dlExe() { //DL特典関連処理

        menuBottomStop();
        String sql;
        String sqla = itemSendSql(21001, 20);
        String sqlb = itemSendSql(21002, 5);
        String sqlc = itemSendSql(21009, 10);
        String sqld = itemSendSql(12, 5);
        // All four grants and the review flag commit together or not at all. The message below is
        // shown either way.
        db.beginTransaction();
        try {
            db.execSQL(sqla);
            db.execSQL(sqlb);
            db.execSQL(sqlc);
            db.execSQL(sqld);
            // The field is set before its UPDATE runs, so it reads 4 even if that statement rolls
            // back.
            userReviewFlg = 4;
            sql = "UPDATE user_t SET user_review_flg=" + userReviewFlg;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        confirmBoxOpen("\n\n" + "お陰様で当アプリが\n" + "累計10万ダウンロードを達成しました。\n" + "これもひとえに皆様の応援のお陰です。\n" + "誠にありがとうございます。\n\n" + "上記に伴い、\n" + "ささやかではありますが\n" + "特典を用意させて頂きました。\n\n" + "▽特典アイテム\n" + "・プラチナチケット：５枚\n" + "・禁呪の書：２０個\n" + "・覚醒の書：５個\n" + "・初心の書：１０個\n\n" + "アイテムは直接送付されています。\n" + "お手数ですがご確認ください。\n\n" + "今後とも精進して参りますので、\n" + "何卒よろしくお願い致します。\n\n" + "2016年11月18日 開発チーム", 1000, 0, false);
        // The flag is set after opening the box, which stays open until it is handled elsewhere.
        confirmBoxOpenFlg = true;

    }
}
