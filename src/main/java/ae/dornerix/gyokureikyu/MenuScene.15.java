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
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener  {


    /** フォント */
    private Font fontWhite;
    private Font fontBlack;
    /** SQLite */
    private SQLiteDatabase db;
    /** 詳細テキスト */
    private Text infoText1;
    /** ステータスBOX */
    private Sprite statusBox;
    /** ステータスBOXの表示フラグ */
    private boolean statusBoxFlg = false;
    /** infoText1のステータスフラグ */
    private boolean infoText1Flg = false;
    /** メニューに配置するボタン */
    private ArrayList<ButtonSprite> buttonList;
    /** ボタン左のイメージ */
    private ArrayList<Sprite> iconList;
    /** 使用中ボタン数 */
    private int buttonNum;
    /** メニューに配置するボタンのテキスト */
    private Text[] buttonListText;
    /** メニューモード */
    private int menuMode = 0;
    /** 対象ID */
    private int targetId;
    /** 対象ユーザーユニットID */
    private int targetUserUnitId;
    /** 画像を一時保存 */
    private Sprite unitDetailIcon;
    /** 画像表示フラグ */
    private boolean unitDetailIconFlg;
    /** 名前変更の確定フラグ */
    private boolean unitNameChangeConfirmFlg;
    /** 名前変更の文字列 */
    private String newName;
    /** 対象パーティNo */
    private int partyNo;
    /** 対象装備リストページ */
    private int listPageEquip;
    /** 対象装備リストページMAX */
    private int listPageEquipMax;
    /** 対象装備ID */
    private int targetEquipId;
    /** 対象使用アイテムリストページ */
    private int listPageSub;
    /** 対象使用アイテムリストページMAX */
    private int listPageSubMax;
    /** パーティ名変更の確定フラグ */
    private boolean partyNameChangeConfirmFlg;
    /** 見出し */
    private Text headlineBoxText;
    /** 見出しボックス */
    private Sprite headlineBox;
    /** ボタン等 左 */
    private ButtonSprite buttonEtc1;
    /** ボタン等 中 */
    private ButtonSprite buttonEtc2;
    /** ボタン等 右 */
    private ButtonSprite buttonEtc3;
    /** 左矢印ボタン */
    private ButtonSprite buttonArrowL;
    /** 右矢印ボタン */
    private ButtonSprite buttonArrowR;
    /** 文字列組み立て用 */
    private StringBuilder tmpStr;

    /**
     * 名前を変更するかどうかの確認モーダルで「はい」をクリックした時処理
     * @param modalOn trueなら名前を上書きする
     */
    private void unitNameChange(boolean modalOn) {

        // newName is bound as a parameter, so quotes in the typed name cannot break the statement.
        if (modalOn) {

            //ユーザーユニットの名前を、入力されたもので上書き
            String sql = "UPDATE user_unit_t SET name=?"
                    + " WHERE user_unit_id=" + targetUserUnitId;
            db.execSQL(sql, new Object[] { newName });
        }

        //確認モーダルを閉じて、ユニット詳細メニューを開き直す
        confirmBoxClose(true);
        menuUnitDetailOpen();
        unitNameChangeConfirmFlg = false;
    }

    /**
     * パーティ名を変更するかどうかの確認モーダルで「はい」をクリックした時処理
     * @param modalOn trueならパーティ名を上書きする
     */
    private void partyNameChange(boolean modalOn) {

        // As with the unit name, the party menu reopens even when the change is declined.
        if (modalOn) {

            //パーティ名を、入力されたもので上書き
            String sql = "UPDATE user_party_name_t SET name=?"
                    + " WHERE party_no = " + partyNo;
            db.execSQL(sql, new Object[] { newName });
        }
        //確認モーダルを閉じて、パーティメニューを開き直す
        confirmBoxClose(true);
        menuPartyOpen(true);
        partyNameChangeConfirmFlg = false;
    }

    /**
     * 装備選択を開く
     */
    private void menuEquipSelectOpen() {

        logD("MenuScene_menuEquipSelectOpen");

        int y = 130;

        menuMode = 13;
        targetEquipId = 0;

        // The last decimal digit of targetId is the equipment slot and the rest is the party
        // sort_no. For example, 23 gives slot 3 and sort_no 2.
        int slot = targetId % 10;
        int num = (targetId - slot) / 10;


        String sql;
        listPageEquipMax = 1;
        Cursor cursor = null;
        sql = "SELECT count(u.item_id)"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=4 AND u.num<>0";
        logD(sql);
        try {
            //アイテムSQL取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                //ページ数（MAX）を計算する
                listPageEquipMax = (int) Math.ceil((float) cursor.getInt(0) / 7);
                // With no equipment the count is 0, and there is still one empty page.
                if (listPageEquipMax == 0) {
                    listPageEquipMax = 1;
                }
            }

        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        // The page is clamped to the range 1 to max before it is used in the header and the LIMIT
        // offset. The lower clamp runs first, and max is at least 1, so the result always lands in
        // range.
        if (listPageEquip < 1) {
            listPageEquip = 1;
        }
        if (listPageEquipMax < listPageEquip) {
            listPageEquip = listPageEquipMax;
        }
        ///////////////////////////////////////////////////////////////////////////////////////////
        //見出し
        headlineBoxOpen("　　　装備選択（ページ" + listPageEquip + "／" + listPageEquipMax + "）", false);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //ユニット画像
        sql = "SELECT u.unit_id"
                + " FROM user_party_t p"
                + " LEFT OUTER JOIN user_unit_t u ON p.user_unit_id=u.user_unit_id"
                + " WHERE p.party_no = " + partyNo
                + " AND p.sort_no=" + num;
        try {
            //ユニットSQL取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama_s/" + cursor.getInt(0) + ".png");
                unitDetailIcon.setPosition(16, 60);
                attachChild(unitDetailIcon);
                unitDetailIconFlg = true;
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////
        //使える装備一覧を出力
        //抜き出し
        sql = "SELECT u.item_id, u.num, m.name"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=4 AND u.num<>0"
                + " ORDER BY m.prize DESC, m.item_id ASC"
                + " LIMIT " + ((listPageEquip - 1) * 7) + ", 7";
        logD(sql);
        try {
            //SQL取得
            cursor = db.rawQuery(sql, null);

            //行がある限り繰り返す
            int i = 0;
            while (cursor.moveToNext()) {

                ///////////////////////////////////////////////////////////////////////////////
                //既に装備しているアイテムの所持数を減らす
                int num2 = cursor.getInt(1) - partyEquipCount(cursor.getInt(0), partyNo, num);
                // Clamps to 0 when more copies are equipped than owned, so the label never shows a
                // negative count.
                if (num2 < 0) num2 = 0;
                //ボタン作成
                if (num2 <= 0) {
                    // Entries with nothing left get the NG image and a shared tag, so they cannot
                    // pass as a real item id.
                    buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/baseNg.png", "button/baseNg.png"));
                    buttonList.get(i).setTag(99999997);
                } else {
                    buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                    // The tag is 10000000 plus item_id, so item 42 becomes 10000042.
                    buttonList.get(i).setTag(10000000 + cursor.getInt(0));

                }
                buttonList.get(i).setPosition(-500, y);
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));
                //ボタンの表記名および、所持数
                buttonListText[i] = new Text(-462, y + 10, fontBlack,
                        cursor.getString(2) + "（" + num2 + "個）",
                        new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[i]);
                //ボタン名左の画像
                iconList.add(i, getBaseActivity().getResourceUtil().getSprite("item/" + cursor.getInt(0) + ".png"));
                iconList.get(i).setPosition(-486, y + 10);
                attachChild(iconList.get(i));
                // Each row starts off screen at x = -500 and slides in to x = 40 over 0.4 seconds.
                // Text and icon move in step, 38 and 14 pixels to the right of the button.
                buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, y, y));
                buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -462, 78, y + 10, y + 10));
                iconList.get(i).registerEntityModifier(new MoveModifier(0.4f, -484, 54, y + 10, y + 10));
                // A 58-pixel pitch puts the seventh row at y = 478, above the detail box at y =
                // 535.
                y += 58;
                i++;
            }
            // The close methods detach exactly buttonNum rows, so this must equal the number of
            // rows attached. buttonListText needs room for 8 rows, the larger page size used here.
            buttonNum = i;
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////
        //最終準備

        //一覧スクロールボタン
        arrowOpen(91, 688, false);
        arrowOpen(92, 688, true);

        //異なる機能のボタン 戻る
        buttonEtc1Open("button/back.png", "button/backP.png", 100, 695, 1000);
        //異なる機能のボタン
        buttonEtc2Open("button/off.png", "button/offP.png", 290, 695, 1001);
        //詳細ボックス
        statusBox = getBaseActivity().getResourceUtil().getSprite("bg/itemDetail.png");
        statusBox.setPosition(10, 535);
        attachChild(statusBox);
        statusBoxFlg = true;
        //ステータス文字
        infoText1 = new Text(20, 550, fontWhite, "",
                new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;
        //装備する
        buttonEtc3Open("button/unit/equip.png", "button/unit/equipP.png", 370, 1585, 1002);
        menuBottomStart();
    }

    /**
     * 対象のパーティの中に装備がいくつあるのかチェックする
     * @param targetEquipId 対象の装備ID
     * @param targetPartyNo 対象のパーティNo
     * @param targetSloyNo 対象の並び順
     * @return パーティ内での装備数
     */
    private int partyEquipCount(int targetEquipId, int targetPartyNo, int targetSloyNo) {

        int i, i2;
        i = 0;
        i2 = 0;

        Cursor cursor = null;
        //SQL組み立て
        String sql = "SELECT p.equip_1, p.equip_2, p.equip_3"
                + " FROM user_party_t p"
                + " WHERE p.party_no = " + targetPartyNo;
        try {
            //チェックSQL取得
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                //行がある限り繰り返す
                //装備していれば加算
                for (i = 0; i < 3; i++) {
                    if (cursor.getInt(i) == targetEquipId) {
                        i2++;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
        return i2;
    }

    /**
     * 装備アイテムの詳細を出す
     */
    private void menuItemDetailReflesh(int targetId) {
        // The old detail text is removed before infoText1 is replaced, or it would stay attached
        // under the new one.
        infoText1.detachSelf();
        targetEquipId = targetId;
        String sql = "SELECT i.name, i.prize, i.text, u.num"
                + " FROM item_m i"
                + " LEFT OUTER JOIN user_item_t u ON i.item_id=u.item_id"
                + " WHERE i.item_id=" + targetId;
        logD(sql);
        Cursor cursor = null;
        try {
            //アイテムデータを取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                //ステータス表示
                tmpStr.setLength(0);
                tmpStr.append("■");
                tmpStr.append(cursor.getString(0));
                tmpStr.append("\n");
                tmpStr.append(brInsert(cursor.getString(2), 22));
                infoText1 = new Text(20, 550, fontWhite, tmpStr.toString(),
                        new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(infoText1);
                infoText1Flg = true;
                buttonEtc3.setPosition(370, 625);
            } else {
                // No row means the item_id has no entry in item_m.
                popAlert("データ取得エラー", "menuItemDetailReflesh\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }
    }

    /**
     * 装備選択を閉じる
     */
    private void menuEquipSelectClose() {

        //見出し
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        //ユニットアイコン
        unitDetailIcon.detachSelf();

        //装備詳細文
        statusBox.detachSelf();
        infoText1.detachSelf();


        //一覧の部分
        for (int i = 0; i < buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
            iconList.get(i).detachSelf();
        }

        //矢印左右
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        //異なる機能のボタン 左
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

        //異なる機能のボタン 中
        buttonEtc2.detachSelf();
        unregisterTouchArea(buttonEtc2);

        //異なる機能のボタン 右
        buttonEtc3.detachSelf();
        unregisterTouchArea(buttonEtc3);

    }

    /**
     * 装備を実際に装備・変更する処理を実行
     */
    private void menuEquipExe() {

        int targetEquipId2 = targetEquipId;
        int slot = targetId % 10;
        int num = (targetId - slot) / 10;

        //SQLトランザクション構築
        db.beginTransaction();

        try {
            // The slot digit becomes the column suffix, so slot 3 writes equip_3. The digit must
            // match one of the equip_1 to equip_3 columns read in partyEquipCount.
            String sql = "UPDATE user_party_t SET equip_" + slot + "=" + targetEquipId2
                    + " WHERE party_no = " + partyNo
                    + " AND sort_no=" + num;
            logD(sql);
            db.execSQL(sql);

            //SQLトランザクション成功
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The error is only printed, so the caller carries on as if the equipment had changed.
            e.printStackTrace();
        } finally {
            //トランザクション終了
            db.endTransaction();
        }
    }


    /**
     * アイテム（使用できるもの）一覧を開く
     */
    private void menuUnitItemOpen() {

        logD("MenuScene_menuUnitItemOpen");

        int y = 130;

        String sql;

        menuMode = 15;
        menuBottomStart();
        listPageSubMax = 0;
        Cursor cursor = null;
        sql = "SELECT count(u.item_id)"
                + " FROM user_item_t u"
                + " WHERE 10000 < u.item_id AND u.item_id<20000 AND 0 < u.num";
        logD(sql);
        try {
            //アイテムSQL取得
            cursor = db.rawQuery(sql, null);
            // A float, so num / 8 is not truncated. For example, 17 items give ceil(2.125) = 3
            // pages.
            float num = 0;
            if (cursor.moveToFirst()) {
                //ページ数（MAX）を計算する
                num = cursor.getInt(0);
            }
            //1ページ8件
            listPageSubMax = (int) Math.ceil(num / 8);
            // With zero matching items there is still one empty page.
            if (listPageSubMax <= 0) listPageSubMax = 1;

        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }

        // Only the upper bound is enforced here, so a page left over from a longer list falls back
        // to the last page.
        if (listPageSubMax < listPageSub) listPageSub = listPageSubMax;

        ///////////////////////////////////////////////////////////////////////////////////////////
        //見出し
        headlineBoxOpen("　　　使用アイテム選択（" + listPageSub + "／" + listPageSubMax + "）", false);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //ユニット画像
        sql = "SELECT u.unit_id"
                + " FROM user_unit_t u"
                + " WHERE u.user_unit_id=" + targetUserUnitId;
        try {
            //ユニットSQL取得
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama_s/" + cursor.getInt(0) + ".png");
                unitDetailIcon.setPosition(16, 60);
                attachChild(unitDetailIcon);
                unitDetailIconFlg = true;
            }
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }

        //抜き出し
        sql = "SELECT u.item_id, u.num, m.name, m.text"
                + " FROM user_item_t u"
                + " LEFT OUTER JOIN item_m m ON u.item_id=m.item_id"
                + " WHERE m.type=2 AND 0 < u.num ORDER BY m.sort ASC, m.value ASC, m.kana ASC, u.item_id ASC"
                + " LIMIT " + ((listPageSub - 1) * 8) + ", 8";

        logD(sql);

        try {
            //アイテムSQL取得
            cursor = db.rawQuery(sql, null);

            //行がある限り繰り返す
            int i = 0;
            while (cursor.moveToNext()) {
                //アイテムのボタン
                buttonList.add(i, getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
                buttonList.get(i).setPosition(-500, y);
                // The same 10000000 plus item_id tag scheme as the equipment list.
                buttonList.get(i).setTag(10000000 + cursor.getInt(0));
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                //ボタン名左の画像
                iconList.add(i, getBaseActivity().getResourceUtil().getSprite("item/" + cursor.getInt(0) + ".png"));
                iconList.get(i).setPosition(54, y + 10);
                attachChild(iconList.get(i));

                //ボタン入りテキスト
                buttonListText[i] = new Text(-486, y + 10, fontBlack,
                        "　" + cursor.getString(2) + "（" + cursor.getInt(1) + "個）",
                        new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[i]);
                buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f, -500, 40, y, y));

                //画像とテキストをスライドイン
                iconList.get(i).registerEntityModifier(new MoveModifier(0.4f, -486, 54, y + 10, y + 10));
                buttonListText[i].registerEntityModifier(new MoveModifier(0.4f, -486, 54, y + 10, y + 10));
                // A 64-pixel pitch puts the eighth row at y = 578.
                y += 64;
                i++;
            }
            // Must match the rows attached, because menuUnitItemClose loops exactly buttonNum
            // times.
            buttonNum = i;
        } finally {
            if (cursor != null) {
                //カーソルクローズ
                cursor.close();
            }
        }

        //一覧スクロールボタン
        arrowOpen(91, 678, false);
        arrowOpen(92, 678, true);
        //閉じるボタン
        buttonEtc1Open("button/close.png", "button/closeP.png", 0, 678, 1000);
    }

    private void menuUnitItemClose() {
        //上部見出し
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();

        //ユニット画像
        unitDetailIcon.detachSelf();

        // Touch areas are unregistered along with detaching, so hidden buttons no longer receive
        // clicks.
        for (int i = 0; i < buttonNum; i++) {
            //ボタン類撤去
            iconList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        //矢印左右
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
        //閉じるボタン
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
    }

}
