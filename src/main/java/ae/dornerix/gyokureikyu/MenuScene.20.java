package ae.dornerix.gyokureikyu;
import android.database.SQLException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    // ===========================================================
    // Fields
    // ===========================================================

    private ArrayList<Sprite> attrList1;
    private ArrayList<Sprite> attrList2;
    private ButtonSprite buttonEtc1;
    private ButtonSprite buttonEtc2;
    private ButtonSprite buttonEtc3;
    private ButtonSprite buttonEtc4;
    private ButtonSprite buttonEtc5;
    private ButtonSprite buttonEtc6;
    private ArrayList<ButtonSprite> buttonList;
    private ArrayList<ButtonSprite> equipButtonList;
    private Font fontBlack;
    private Sprite headlineBox;
    private Text headlineBoxText;
    private ArrayList<Sprite> iconList;
    private ArrayList<Sprite> shadowList;
    private ArrayList<Sprite> statusList;
    private Text[] statusText;
    private Sprite unitDetailIcon;
    private StringBuilder tmpStr;
    // パーティー番号
    private int partyNo;
    private int menuMode;
    // 編成解除確認中フラグ
    private boolean menuPartyRemoveConfirmOpenFlg;
    private SQLiteDatabase db;
    private int buttonNum;
    private int buttonNum2;
    private boolean unitDetailIconFlg;
    // パーティページ
    private int listPageParty;
    // コピー対象パーティー番号
    private int targetId;


    // ===========================================================
    // パーティー 一覧画面オープン
    // ===========================================================

    private void menuPartyListOpen(boolean top, int partyMode, int iconMode) {

        menuMode = 33;

        // パーティーモード３：対象パーティーの編成を指定パーティーへコピー
        if (partyMode == 3) {
            // DBのtransactionを開始
            db.beginTransaction();
            try {
                // Copy mode. Each row of party targetId overwrites the row with the same sort_no
                // in party iconMode. This is an UPDATE, so a sort_no that has no row in the
                // destination is skipped rather than created.
                String sql = "SELECT p.sort_no, p.user_unit_id, p.equip_1, p.equip_2, p.equip_3 FROM user_party_t p WHERE p.party_no="+targetId;
                logD(sql);
                net.sqlcipher.Cursor c = null;
                try {
                    c = db.rawQuery(sql, null);
                    while (c.moveToNext()) {
                        db.execSQL("UPDATE user_party_t SET user_unit_id="+c.getInt(1)+", equip_1="+c.getInt(2)+", equip_2="+c.getInt(3)+", equip_3="+c.getInt(4)+" WHERE party_no="+iconMode+" AND sort_no="+c.getInt(0));
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // Only reached when every UPDATE ran. If a SQLException is thrown, endTransaction
                // runs without this mark, and the destination party is rolled back whole rather
                // than left half copied.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            // After copying, the source is forgotten and the list redraws as plain selection (mode
            // 0). So the headline, tags and cursor below follow mode 0.
            targetId=0;
            partyMode=0;
        }

        if (partyMode == 0) {
            headlineBoxOpen("パーティー選択", true);
        } else if (partyMode == 1) {
            headlineBoxOpen("コピー元パーティーを選択", true);
        } else if (partyMode == 2) {
            headlineBoxOpen("コピー先パーティーを選択", true);
        }

        String sql = "SELECT p.party_no, u.unit_id FROM user_party_t p "
                + "LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
                + "WHERE p.party_no<>0 AND p.sort_no=1 ORDER BY p.party_no ASC";

        logD(sql);
        // Grid layout: x starts at 30 and steps by 80, wrapping once it reaches 460. That gives
        // six icons per row at x = 30, 110, 190, 270, 350, 430. Each new row is 80 lower, starting
        // from y = 136.
        int i=0, j=30, k=136;
        net.sqlcipher.Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                int tmpp = c.getInt(0);
                String tmpUnitIcon = "kodama_s/"+c.getInt(1)+".png";

                // 影
                shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(i).setPosition(j-4, k+46);
                attachChild(shadowList.get(i));


                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite(tmpUnitIcon, tmpUnitIcon));
                buttonList.get(i).setPosition(j, k);
                if (partyMode == 0) {
                    // The tag's ten-millions digit carries the list mode, and the low digits carry
                    // party_no. For example, mode 1 with party 12 gives 20000012. Mode 3 never
                    // reaches here, because it was turned into mode 0 above.
                    buttonList.get(i).setTag(10000000+tmpp);
                } else if (partyMode == 1) {
                    buttonList.get(i).setTag(20000000+tmpp);
                } else {
                    buttonList.get(i).setTag(30000000+tmpp);
                }
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                // While choosing the copy destination, the source party's icon blinks: 0.5 s fade
                // out, then 0.5 s fade in, looping.
                if ((partyMode == 2) && (tmpp == targetId)) {
                    buttonList.get(i).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new FadeOutModifier(0.5f), new FadeInModifier(0.5f))));
                }

                j+=80;
                if (j >= 460) {
                    k+=80;
                    j=30;
                }
                i++;
            }
        } finally {
            // カーソルを閉じる
            if (c != null) {
                c.close();
            }
        }
        // The close method detaches exactly this many entries, so it must match the number of
        // icons added here.
        buttonNum=i;

        // 選択アイコン
        unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("common/selectCursor.png");
        if (partyMode == 0) {
            // The cursor position comes from partyNo, with the tens digit as the 1-based row and
            // the ones digit as the 1-based column. For example, partyNo 23 gives x = 30+(3-1)*80
            // = 190 and y = (2-1)*80+136 = 216.
            unitDetailIcon.setPosition(30+(partyNo%10-1)*80, (((partyNo-partyNo%10)/10)-1)*80+136);
            unitDetailIcon.setAlpha(1.0f);
        } else {
            // In the copy modes the cursor is hidden but still attached, so the close method can
            // always detach it.
            unitDetailIcon.setPosition(0, 0);
            unitDetailIcon.setAlpha(0.0f);
        }
        attachChild(unitDetailIcon);
        unitDetailIconFlg = true;

        if (partyMode == 0) {
            // Tag 1000 starts copy mode. Tag 1001 cancels back out of it.
            buttonEtc1Open("button/party/copy.png", "button/party/copyP.png", 170, 660, 1000);
        } else {
            buttonEtc1Open("button/stop.png", "button/stopP.png", 170, 660, 1001);
        }
        menuBottomStart();

    }


    // ===========================================================
    // パーティー一覧画面終了
    // ===========================================================

    private void menuPartyListClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // カーソル破棄
        unitDetailIcon.detachSelf();

        // パーティーボタン
        int i=0;
        for (; i < buttonNum; i++) {
            shadowList.get(i).detachSelf();
            // Alpha is reset before detaching because the blink loop can leave an icon partly
            // faded.
            buttonList.get(i).setAlpha(1.0f);
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
        }

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

    }


    // ===========================================================
    // パーティー 編成画面オープン
    // ===========================================================

    private int userQuestStatus;

    private void menuPartyOpen(boolean top) {

        menuMode = 31;

        // パーティー名取得
        String partyStr="";
        // Shown as row-column from partyNo. For example, 23 gives "2-3".
        String partyCount=(partyNo-partyNo%10)/10+"-"+partyNo%10;
        String nameSql = "SELECT p.name FROM user_party_name_t p WHERE p.party_no = "+partyNo;
        logD(nameSql);
        net.sqlcipher.Cursor c = null;
        try {
            c = db.rawQuery(nameSql, null);

            if (c.moveToFirst()) {
                partyStr=c.getString(0);
            }
        } finally {
            // カーソルを閉じる
            if (c != null) {
                c.close();
            }
        }

        headlineBoxOpen("["+partyCount+"] "+partyStr, top);

        // パーティ情報
        String order1 = "ORDER BY p.sort_no ASC";
        String sl ="SELECT u.user_unit_id, u.unit_id, u.name, u.max_lv, u.lv, u.hp, u.sp, u.atk, u.def, u.spd, m.attr1, m.attr2, p.equip_1, p.equip_2, p.equip_3, u.etc_2 FROM user_party_t p "
                +  "LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id "
                +  "LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id "
                +  "WHERE p.party_no = "+partyNo+" "+order1;

        logD(sl);
        net.sqlcipher.Cursor c1 = null;
        // Slot layout: y starts at 130 and steps by 130. After the fourth slot (i==3), the column
        // moves to x = 270 and y restarts. That makes two columns of four.
        int i=0, equipCount=0, jx = 0, ky = 130;
        try {
            c1 = db.rawQuery(sl, null);
            while (c1.moveToNext()) {
                int unitId = c1.getInt(1);
                String unitName = c1.getString(2);
                String tmpUnitIcon = "kodama_s/"+unitId+".png";
                int status = c1.getInt(15);


                // キャラベースアイコン
                iconList.add(i, getBaseActivity().getResourceUtil().getSprite("button/party/buttonUnit.png"));
                iconList.get(i).setPosition(jx, ky);
                attachChild(iconList.get(i));

                // 影
                shadowList.add(i, getBaseActivity().getResourceUtil().getSprite("common/shadow.png"));
                shadowList.get(i).setPosition(jx+20, ky+82);
                attachChild(shadowList.get(i));

                // タッチエリア
                int tmp;
                // Slots can be edited only while userQuestStatus <= 1, and the tag is then the
                // 1-based slot number plus 10000000. Otherwise the slot gets 99999997, the tag
                // used throughout for disabled buttons.
                if (userQuestStatus <= 1) {
                    tmp = 10000000+i+1;
                } else {
                    tmp = 99999997;
                }

                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite(tmpUnitIcon, tmpUnitIcon));
                buttonList.get(i).setPosition(jx+24, ky+36);
                buttonList.get(i).setTag(tmp);
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                attrList1.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s"+c1.getInt(10)+".png"));
                attrList2.add(i, getBaseActivity().getResourceUtil().getSprite("attr/s"+c1.getInt(11)+".png"));
                attrList1.get(i).setPosition(jx+17, ky+12);
                attrList2.get(i).setPosition(jx+41, ky+12);
                attachChild(attrList1.get(i));
                attachChild(attrList2.get(i));

                // 出撃状況
                if (status == 1) {
                    statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/faint.png"));
                } else if (status == 2) {
                    statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/out.png"));
                } else {
                    statusList.add(i, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
                }
                statusList.get(i).setPosition(jx+36, ky+33);
                attachChild(statusList.get(i));

                // ステータス表示
                tmpStr.setLength(0);

                // listPageParty picks what sits beside each slot: 1 shows equipment buttons, 2
                // shows level, HP and VP, and 3 shows attack, defense and speed. An empty slot
                // (unitId 0) leaves the text empty.
                if (listPageParty == 2) {
                    if (unitId != 0) {
                        tmpStr.append("■");
                        tmpStr.append(unitName);
                        tmpStr.append("\n");
                        tmpStr.append("Lv.");
                        tmpStr.append(c1.getInt(4));
                        tmpStr.append("／");
                        tmpStr.append(c1.getInt(3));
                        tmpStr.append("\n");
                        tmpStr.append("ＨＰ:");
                        tmpStr.append(c1.getInt(5));
                        tmpStr.append("\n");
                        tmpStr.append("ＶＰ:");
                        tmpStr.append(c1.getInt(6));
                    }
                } else if (listPageParty == 3) {
                    if (unitId != 0) {

                        // 基本ステ文字列を作成
                        tmpStr.append("■");
                        tmpStr.append(unitName);
                        tmpStr.append("\n");
                        tmpStr.append("攻:");
                        tmpStr.append(c1.getInt(7));
                        tmpStr.append("\n");
                        tmpStr.append("防:");
                        tmpStr.append(c1.getInt(8));
                        tmpStr.append("\n");
                        tmpStr.append("速:");
                        tmpStr.append(c1.getInt(9));
                    }
                } else if (listPageParty == 1) {
                    // 装備画像の表示
                    for (int j=0; j < 3; j++) {
                        // Columns 12 to 14 are equip_1 to equip_3. Id 0 means an empty equipment
                        // slot and uses its own image.
                        int equipId = c1.getInt(12+j);
                        if (equipId == 0) {
                            equipButtonList.add(equipCount, getBaseActivity().getResourceUtil().getButtonSprite("item/0b.png", "item/0b.png"));
                        } else {
                            equipButtonList.add(equipCount, getBaseActivity().getResourceUtil().getButtonSprite("item/"+equipId+".png", "item/"+equipId+".png"));
                        }
                        equipButtonList.get(equipCount).setPosition(jx+114+50*j, ky+78);
                        equipButtonList.get(equipCount).setScale(2.0f);
                        // ボタン
                        if ((unitId != 0) && (userQuestStatus == 1)) {
                            // The tag encodes slot and equipment position. For example, slot 2,
                            // equipment 3 gives 20000023.
                            equipButtonList.get(equipCount).setTag(20000000+(i+1)*10+(j+1));
                        } else {
                            equipButtonList.get(equipCount).setTag(99999997);
                        }
                        equipButtonList.get(equipCount).setOnClickListener(this);
                        attachChild(equipButtonList.get(equipCount));
                        registerTouchArea(equipButtonList.get(equipCount));
                        equipCount++;
                    }

                    equipButtonList.add(equipCount, getBaseActivity().getResourceUtil().getButtonSprite("common/status.png", "common/status.png"));
                    equipButtonList.get(equipCount).setPosition(jx+110-8, ky+10);
                    if (unitId == 0) {
                        equipButtonList.get(equipCount).setTag(99999997);
                    } else {
                        // The status button tag carries user_unit_id (column 0) rather than the
                        // slot number.
                        equipButtonList.get(equipCount).setTag(30000000+c1.getInt(0));
                    }
                    equipButtonList.get(equipCount).setOnClickListener(this);
                    attachChild(equipButtonList.get(equipCount));
                    registerTouchArea(equipButtonList.get(equipCount));
                    equipCount++;
                }

                // One Text is created for every slot, even an empty one. This lets the close
                // method detach statusText[i] for every i < buttonNum.
                statusText[i] = new Text(jx+110, ky+18, fontBlack, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(statusText[i]);

                // 下段のY軸定義
                ky+=130;
                if (i==3) {
                    jx=270;
                    ky=130;
                }
                // キャラ総数をカウント（＝配列番号）
                i++;
            }
        } finally {
            // カーソルを閉じる
            if (c1 != null) {
                c1.close();
            }
        }
        buttonNum=i;
        // buttonNum2 is 0 unless page 1 was shown, so the close loop over equipment buttons then
        // does nothing.
        buttonNum2=equipCount;

        // ボタン
        buttonEtc1Open("button/party/name.png", "button/party/name.png", 310, 60, 1002);
        buttonEtc2Open("button/sort/change.png", "button/sort/changeP.png", 380, 68, 93);

        // When editing is locked, the same four buttons are shown with "Ng" images and the
        // disabled tag. This keeps buttonEtc3 to buttonEtc6 always attached, so the close method
        // can detach them unconditionally.
        if (userQuestStatus <= 1) {
            buttonEtc3Open("button/party/list.png", "button/party/listP.png", 100, 674, 1001);
            buttonEtc4Open("button/party/remove.png", "button/party/removeP.png", 280, 674, 1000);
            buttonEtc5Open("button/arrow/arrowL.png", "button/arrow/arrowLP.png", 8, 678, 91);
            buttonEtc6Open("button/arrow/arrowR.png", "button/arrow/arrowRP.png", 468, 678, 92);
        } else {
            buttonEtc3Open("button/party/listNg.png", "button/party/listNg.png", 100, 674, 99999997);
            buttonEtc4Open("button/party/removeNg.png", "button/party/removeNg.png", 280, 674, 99999997);
            buttonEtc5Open("button/arrow/arrowLNg.png", "button/arrow/arrowLNg.png", 8, 678, 99999997);
            buttonEtc6Open("button/arrow/arrowRNg.png", "button/arrow/arrowRNg.png", 468, 678, 99999997);
        }
        menuBottomStart();

    }

    // ===========================================================
    // パーティー編成画面終了
    // ===========================================================

    private void menuPartyClose() {

        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        // キャラステータス
        int i=0;
        // Must mirror the open method exactly. It relies on buttonNum and buttonNum2 from the most
        // recent open.
        for (; i < buttonNum; i++) {
            iconList.get(i).detachSelf();
            shadowList.get(i).detachSelf();
            attrList1.get(i).detachSelf();
            attrList2.get(i).detachSelf();
            statusList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            statusText[i].detachSelf();
        }

        i=0;
        for (; i < buttonNum2; i++) {
            equipButtonList.get(i).detachSelf();
            unregisterTouchArea(equipButtonList.get(i));
        }

        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);
        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);
        buttonEtc4.detachSelf();
        unregisterTouchArea(buttonEtc4);

        buttonEtc5.detachSelf();
        unregisterTouchArea(buttonEtc5);
        buttonEtc6.detachSelf();
        unregisterTouchArea(buttonEtc6);
    }


    //========================================================================
    // パーティー編成解除　確認
    //========================================================================
    private void menuPartyRemoveConfirmOpen() {

        // パーティー名取得
        String partyStr="";
        String partyCount=(partyNo-partyNo%10)/10+"-"+partyNo%10;
        String nameSql = "SELECT p.name FROM user_party_name_t p WHERE p.party_no = "+partyNo;
        logD(nameSql);
        net.sqlcipher.Cursor c = null;
        try {
            c = db.rawQuery(nameSql, null);

            if (c.moveToFirst()) {
                partyStr=c.getString(0);
            }
        } finally {
            // カーソルを閉じる
            if (c != null) {
                c.close();
            }
        }

        // 確認ダイアログ表示
        confirmBoxOpen("\n["+partyCount+"] "+partyStr+"の\n編成を解除します。\n\nよろしいですか？", 2001, 2002, true);

        // 確認中フラグ設定
        menuPartyRemoveConfirmOpenFlg = true;
    }


    //========================================================================
    // パーティー編成解除　実行
    //========================================================================

    private void menuPartyRemoveExe(){
        // ここでパーティー解体
        String sqlu = "UPDATE user_party_t SET user_unit_id=0, equip_1=0, equip_2=0, equip_3=0 WHERE party_no="+partyNo;
        db.execSQL(sqlu);
    }



}
