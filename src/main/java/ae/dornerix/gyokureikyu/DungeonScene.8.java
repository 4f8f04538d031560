package ae.dornerix.gyokureikyu;
import android.database.Cursor;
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

    private int userQuestFloor;
    private String questName;

    private SQLiteDatabase db;

    private StringBuilder tmpStr;

    private Text infoText1;
    private boolean infoText1Flg;

    private Font fontBlack;
    private Font fontWhite;

    private int menuMode;
    private int listPageSub;
    private int listPageSubMax;

    private String[] attrs;

    private Sprite headlineBox;
    private Text headlineBoxText;
    private Sprite unitDetailIcon;
    private Sprite statusBox;

    private ArrayList<ButtonSprite> buttonList;
    private ArrayList<Sprite> iconList;
    private Text[] buttonListText;

    private ButtonSprite buttonArrowL;
    private ButtonSprite buttonArrowR;
    private ButtonSprite buttonOk;
    private ButtonSprite buttonNg;
    private ButtonSprite buttonEtc1;

    private Sprite informationBox;

    private boolean unitDetailIconFlg;
    private boolean statusBoxFlg;
    private boolean informationBoxFlg;

    private int targetUserUnitId;

    private boolean menuUnitItemConfirmOpenFlg;

    private int targetSkillId;

    private int buttonNum;

    /**
     * Opens menu mode 14: the item page listPageSub (8 per page) for the target unit, with page
     * arrows and a close button.
     */
    private void menuUnitItemOpen() {
        logD("DungeonScene_menuUnitItemOpen");

        menuMode = 14;

        Cursor cursor = null;

        // アイテム一覧ページングのページ数を取得
        listPageSubMax = 0;
        String sql = "SELECT count(u.item_id) FROM user_item_t u "
                + "WHERE 10000 < u.item_id AND u.item_id<20000 AND 0 < u.num";
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);

            // The count is held as a float so that dividing by 8 does not truncate before the
            // ceiling is taken. For example, 17 items gives 2.125, which rounds up to 3 pages;
            // integer division would give 2 and leave item 17 unreachable.
            float count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            //切り上げ
            listPageSubMax = (int) Math.ceil(count / 8);
            // With no items there is still one page, so the header reads 1／1 and the page number
            // never drops to 0.
            if(listPageSubMax<=0){
                listPageSubMax=1;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Pulls the current page back when items have been used up and the last page no longer
        // exists.
        if (listPageSubMax < listPageSub) {
            listPageSub = listPageSubMax;
        }

        // ヘッダボックス更新
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen("　　　使用アイテム選択（" + listPageSub + "／" + listPageSubMax + "）", false);

        // 対象ユニット情報取得
        sql = "SELECT u.unit_id FROM user_unit_t u "
                + "WHERE u.user_unit_id="
                + targetUserUnitId;
        try {
            cursor = db.rawQuery(sql, null);
            float y = 60;
            if (cursor.moveToFirst()) {
                // ユニットイラスト
                unitDetailIcon = getBaseActivity()
                        .getResourceUtil().getSprite("chara/" + cursor.getInt(0) + ".png");
                unitDetailIcon.setPosition(16, y);
                attachChild(unitDetailIcon);
                unitDetailIconFlg = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // アイテム一覧取得
        sql = "SELECT u.item_id, u.num, m.name, m.text FROM user_item_t u "
                + "LEFT OUTER JOIN item_m m ON u.item_id=m.item_id "
                + "WHERE m.type=2 AND 0 < u.num "
                + "ORDER BY m.sort ASC, m.value ASC, m.kana ASC, u.item_id ASC LIMIT "
                + ((listPageSub - 1) * 8) + ", 8";
        // The LIMIT offset is (listPageSub - 1) * 8, so page 3 skips 16 rows and shows rows 17–24.
        // listPageSub must be at least 1 here, because the clamp above only caps it from above.
        logD(sql);
        int i = 0;
        try {
            cursor = db.rawQuery(sql, null);
            // Row pitch is 64 and the first row starts at 130. Rows start at x = -500, off screen,
            // and slide in.
            int mul = 64;

            float x = -500;
            int off = 130;
            while (cursor.moveToNext()) {
                // ボタン
                int y = mul * i + off;
                // add(i, ...) inserts at index i, so get(i) returns the sprite just made, and
                // indices 0..buttonNum-1 always hold the current page. buttonListText must have
                // room for 8 rows.
                buttonList.add(i, getBaseActivity()
                        .getResourceUtil().getButtonSprite("button/base.png",
                                "button/baseP.png"));
                buttonList.get(i).setPosition(x, y);
                // The tag is 10000000 plus the item ID, so the click handler can recover the item
                // by subtracting the base. Skill buttons use the same base.
                buttonList.get(i).setTag(10000000 + cursor.getInt(0));
                buttonList.get(i).setOnClickListener(this);
                attachChild(buttonList.get(i));
                registerTouchArea(buttonList.get(i));

                // アイコン
                y = mul * i + off + 10;
                iconList.add(i, getBaseActivity()
                        .getResourceUtil().getSprite("item/" + cursor.getInt(0) + ".png"));
                iconList.get(i).setPosition(54, y);
                attachChild(iconList.get(i));
                // y was moved 10 down for the icon and text. The button itself slides to y - 10,
                // i.e. 64 * i + 130. For row 2 the button ends at 258, and the icon and text end
                // at 268.
                buttonListText[i] = new Text(x + 14, y, fontBlack,
                        "　" + cursor.getString(2) + "（" + cursor.getInt(1) + "個）", new TextOptions(HorizontalAlign.LEFT),
                        getBaseActivity().getVertexBufferObjectManager());
                attachChild(buttonListText[i]);

                // アニメーション登録
                buttonList.get(i).registerEntityModifier(
                        new MoveModifier(0.4f, x, 40, y - 10, y - 10));
                iconList.get(i).registerEntityModifier(
                        new MoveModifier(0.4f, x + 14, 54, y, y));
                buttonListText[i].registerEntityModifier(
                        new MoveModifier(0.4f, x + 14, 54, y, y));
                i++;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The close method detaches exactly this many rows, so this must match the rows actually
        // attached.
        buttonNum = i;

        // ページ戻るボタン
        arrowOpen(91, 678, false);

        // ページ進むボタン
        arrowOpen(92, 678, true);

        // ボタン表示
        buttonEtc1Open("button/close.png", "button/closeP.png",
                0, 678, 1000);

    }

    /**
     * Reverses menuUnitItemOpen. Touch areas are unregistered as well as detached, so hidden
     * buttons stop receiving clicks.
     */
    private void menuUnitItemClose() {
        // 見出しを階層表示へ戻す
        String name = questName + "-第" + userQuestFloor + "階層";
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen(name, false);

        // ユニットイラスト
        unitDetailIcon.detachSelf();

        for (int i = 0; i < buttonNum; i++) {
            iconList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        // ページ戻るボタン
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);

        // ページ進むボタン
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        // ボタン表示
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);

    }

    /**
     * Text is appended to tmpStr after itemDescriptionOpen. dicConfirm[0] is compared with the
     * required count, and dicConfirm[2] with the unit's level cap or the skill sort.
     */
    private void menuUnitItemConfirmOpen(int itemId) {
        logD("DungeonScene_menuUnitItemConfirmOpen");

        // 説明文ウィンドウ
        attachChild(informationBox);
        informationBoxFlg = true;

        // アイテム詳細表示
        int[] dicConfirm = itemDescriptionOpen(itemId, 3);

        Cursor cursor = null;

        int need = 1;
        // 対象範囲外のアイテムは使用不可
        boolean unActiveFlg = true;
        if (10000 < itemId && itemId < 10100) {
            // 最大レベル確認
            String sql = "SELECT u.max_lv FROM user_unit_t u "
                    + "WHERE u.user_unit_id=" + targetUserUnitId;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    // アイテムの上限値に最大レベルが達していれば使用不可
                    int maxLv = cursor.getInt(0);
                    // Only one branch runs, so only one message is appended. The level-cap check
                    // wins over the exact max-level requirements of items 10003–10006.
                    if (dicConfirm[2] <= maxLv) {
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムで上げられる\n最大レベル上限に達しています。");
                    } else if(itemId == 10003 && maxLv != 60){
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv60");
                    }else if(itemId == 10004  && maxLv != 70){
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv70");
                    }else if(itemId == 10005  && maxLv != 80){
                        unActiveFlg = true;
                        tmpStr.append("\n\nこのアイテムは使用できません。\n※使用条件：最大Lv80");
                    }else if(itemId == 10006  && maxLv != 90){
                        unActiveFlg = true;
                        tmpStr.append("\n\n最大レベルが不足しています。\n※使用条件：最大Lv90");
                    }else {
                        // 最大レベルが60未満で、レベル台（十の位）が奇数のときは5個必要
                        if (60 <= maxLv || (maxLv / 10) % 2 == 0) {
                            // Worked numbers for the rule above: maxLv 35 gives 35 / 10 = 3, which
                            // is odd, so 5 are needed; maxLv 45 gives 4, which is even, so 1 is
                            // needed; maxLv 65 or more always needs 1.
                            need = 1;
                        } else {
                            need = 5;
                        }
                        tmpStr.append("\n\n\n\n【必要数：");
                        tmpStr.append(need);
                        tmpStr.append("個】");
                        unActiveFlg = false;
                    }
                } else {
                    // When the unit row is missing, the error is shown and the use button stays
                    // disabled.
                    unActiveFlg = true;
                    popAlert("データ取得エラー",
                            "menuUnitItemConfirmOpen/max_lv\n" +
                                    "データ読み込みに失敗しました。\n" +
                                    "大変申し訳ありませんが、\n" +
                                    "アプリを再起動してください。");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (10100 < itemId && itemId < 10200) {
            // 習得済みサポートスキルの取得
            int count = 0;
            String sql = "SELECT u.skill_id, m.sort FROM unit_skill_t u "
                    + "LEFT OUTER JOIN skill_m m ON u.skill_id=m.skill_id "
                    + "WHERE u.user_unit_id=" + targetUserUnitId + " "
                    + "AND 20000000<u.skill_id AND u.skill_id<21000000";
            try {
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    count++;
                    // A support skill counts as the same kind when its sort equals 100 plus the
                    // last two digits of dicConfirm[2]. For example, 305 matches sort 105. The
                    // sentinel 10000000 is far above any real row count, so the check below cannot
                    // mistake it for a count.
                    if (cursor.getInt(1) == 100 + (dicConfirm[2] % 100)) {
                        // 同種スキル習得済みの印
                        count = 10000000;
                        break;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (count == 10000000) {
                tmpStr.append("\n\n同種のサポートスキルを習得済みです。");
            } else {
                unActiveFlg = false;
            }
        }

        // 確認メッセージ表示
        infoText1 = new Text(50, 50, fontWhite,
                tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        // 使用ボタン表示
        if (!unActiveFlg && need <= dicConfirm[0]) {
            buttonNgOpen("button/use.png", "button/useP.png", 0, 650,
                    10000000 + itemId);
        } else {
            buttonNgOpen("button/useNg.png", "button/useNg.png", 0, 650,
                    99999997);
        }
        menuUnitItemConfirmOpenFlg = true;
    }

    /**
     * Both OK and NG buttons are detached and unregistered.
     */
    private void menuUnitItemConfirmClose() {
        informationBox.detachSelf();
        infoText1.detachSelf();
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        buttonNg.detachSelf();
        unregisterTouchArea(buttonNg);
        menuUnitItemConfirmOpenFlg = false;
    }

    /**
     * Opens menu mode 13: the unit's five spell slots plus a detail window for targetSkillId.
     */
    private void menuSkillListOpen(boolean fromTouch) {
        logD("DungeonScene_menuSkillListOpen");
        menuMode = 13;

        // 対象ユニット情報取得
        int unitId = 0;
        Cursor cursor = null;

        String sql = "SELECT u.unit_id FROM user_unit_t u "
                + "WHERE u.user_unit_id=" + targetUserUnitId;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                unitId = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // ヘッダボックス更新
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen("　　　スペルカード", false);

        // ユニットイラスト
        unitDetailIcon = getBaseActivity()
                .getResourceUtil().getSprite("kodama_s/" + unitId + ".png");
        unitDetailIcon.setPosition(16, 60);
        attachChild(unitDetailIcon);
        unitDetailIconFlg = true;

        // スキル一覧取得
        sql = "SELECT u.spell_1, u.spell_2, u.spell_3, u.spell_4, u.spell_5 "
                + "FROM user_unit_t u "
                + "WHERE u.user_unit_id=" + targetUserUnitId;
        logD(sql);
        int i = 0;
        try {
            cursor = db.rawQuery(sql, null);

            float off = 130;
            if (cursor.moveToFirst()) {
                // With no selection, the first spell slot becomes the selected skill. If that slot
                // is 0, no detail is shown.
                if (targetSkillId == 0) {
                    targetSkillId = cursor.getInt(0);
                }
                for (int x = 0; x < 5; x++) {
                    // Empty spell slots (0) are skipped without using a row, so rows stay packed.
                    // For example, slots 1, 3 and 5 land at y 130, 188 and 246.
                    if (cursor.getInt(x) != 0) {
                        // ボタン
                        int y = 58 * i + (int) off;
                        buttonList.add(i, getBaseActivity()
                                .getResourceUtil().getButtonSprite("button/base.png",
                                        "button/baseP.png"));
                        buttonList.get(i).setPosition(-500, y);
                        buttonList.get(i).setTag(10000000 + cursor.getInt(x));
                        buttonList.get(i).setOnClickListener(this);
                        attachChild(buttonList.get(i));
                        registerTouchArea(buttonList.get(i));

                        // 表示名称
                        String showName = getSkName(cursor.getInt(x), true);
                        if(cursor.getInt(x)%2 == 0 ){
                            showName = "★" + showName;
                        }
                        // The length includes the "[attr]" prefix and any star. A 20-character
                        // name keeps its first 18 characters plus "…".
                        final int MAX_STR_LEN = 18;
                        if( MAX_STR_LEN < showName.length()){
                            showName = showName.substring(0, MAX_STR_LEN ) + "…" ;
                        }

                        buttonListText[i] = new Text(-500 + 16, y + 10,
                                fontBlack, showName,
                                new TextOptions(HorizontalAlign.LEFT),
                                getBaseActivity().getVertexBufferObjectManager());
                        attachChild(buttonListText[i]);

                        // アニメーション登録
                        if (fromTouch) {
                            buttonList.get(i).registerEntityModifier(
                                    new MoveModifier(0.4f, -500, 40, y, y));
                            buttonListText[i].registerEntityModifier(
                                    new MoveModifier(0.4f, -484, 56, y + 10, y + 10));
                        } else {
                            buttonList.get(i).setPosition(40, y);
                            buttonListText[i].setPosition(56,y + 10);
                        }
                        i++;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        buttonNum = i;

        // ページ戻るボタン
        arrowOpen(1011, 688, false);

        // ページ進むボタン
        arrowOpen(1012, 688, true);

        // ステータスウィンドウ
        statusBox = getBaseActivity().getResourceUtil().getSprite("bg/skillDetail.png");
        statusBox.setPosition(10, 475);
        attachChild(statusBox);
        statusBoxFlg = true;

        infoText1 = new Text(20, 490, fontWhite,
                "", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;

        // ボタン表示
        buttonOkOpen("button/skill/pageBack.png","button/skill/pageBackP.png",
                195, 695, 1000);

        if (targetSkillId != 0) {
            menuSkillDetailReflesh(targetSkillId);
        }

    }

    private void menuSkillDetailReflesh(int skillId) {
        // refresh
        targetSkillId = skillId;

        // infoText1 must already exist (menuSkillListOpen creates it), because the old text is
        // removed before the new one is built.
        infoText1.detachSelf();

        // 未所持スキルの場合、習得番号を取得（結果は未使用）
        if (targetSkillId % 2 == 1) {
            Cursor cursor = null;
            int no = 0;
            String sql = "SELECT m.no FROM user_unit_t u "
                    + "LEFT OUTER JOIN unit_learn_m m ON u.unit_id=m.unit_id "
                    + "WHERE u.user_unit_id=" + targetUserUnitId
                    + " AND m.skill_id=" + targetSkillId;
            logD(sql);
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    no = cursor.getInt(0);

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // 詳細情報表示
        tmpStr.setLength(0);
        menuSkillDetailDisplay(skillId);
        infoText1 = new Text(20, 490, fontWhite,
                tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        infoText1Flg = true;
    }

    private void menuSkillDetailDisplay(int skillId) {
        Cursor cursor = null;

        // 詳細情報表示
        // スキル詳細情報取得
        String sql = "SELECT s.name, s.type, s.attr, s.atk, s.sp, s.ct, s.code,"
                + " s.text FROM skill_m s "
                + "LEFT OUTER JOIN unit_skill_t u "
                + "ON (s.skill_id=u.skill_id AND u.user_unit_id="
                + targetUserUnitId
                + ") WHERE s.skill_id=" + skillId;
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // 攻撃力
                int atk = cursor.getInt(3);
                int code = cursor.getInt(6);

                tmpStr.append("[");
                // attrs is indexed from attribute 10, so attr 12 reads attrs[2]. Any attr below 10
                // is out of range.
                tmpStr.append(attrs[cursor.getInt(2)-10]);//攻撃属性

                tmpStr.append("] ");
                tmpStr.append(cursor.getString(0));//スキル名
                tmpStr.append("\n");

                tmpStr.append("威力：");
                tmpStr.append(atk);//威力
                //スキルパラメータ表示
                skillParDispley(code);

                // 常時発動（種別3）以外は消費SPを表示
                if( cursor.getInt(1) != 3) {
                    // 消費SP
                    tmpStr.append(" 消費SP：");
                    tmpStr.append(cursor.getInt(4));

                    // 命中率（100％以外のとき表示）
                    if( cursor.getInt(5) != 100) {
                        tmpStr.append(" 命中率：");
                        tmpStr.append(cursor.getInt(5));
                        tmpStr.append("％");
                    }

                }else{
                    tmpStr.append(" 常時発動スキル");
                }

                tmpStr.append("\n");

                //スペル効果
                tmpStr.append(brInsert( cursor.getString(7),22));//スキル詳細
            } else {
                popAlert("データ取得エラー",
                        "menuSkillDetailReflesh\n" +
                                "データ読み込みに失敗しました。\n" +
                                "大変申し訳ありませんが、\n" +
                                "アプリを再起動してください。");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reverses menuSkillListOpen, including the detail text and its window.
     */
    private void menuSkillListClose() {
        // クエストへ戻る
        String name = questName + "-第" + userQuestFloor + "階層";
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        headlineBoxOpen(name, false);

        // ユニットイラスト
        unitDetailIcon.detachSelf();

        // ステータスウィンドウ
        statusBox.detachSelf();
        infoText1.detachSelf();

        for (int i = 0; i < buttonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }

        // ページ戻るボタン
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);

        // ページ進むボタン
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);

        // ボタン表示
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
    }

    /**
     * Returns "" when the skill ID has no row. With isAttr, the name is prefixed with its
     * attribute in brackets.
     */
    private String getSkName(int SkId, boolean isAttr) {
        String name = "";
        Cursor cursor = null;
        String sql = "SELECT m.name, m.attr FROM skill_m m WHERE m.skill_id=" + SkId;
        logD(sql);
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                if(isAttr) {
                    // Same offset as in menuSkillDetailDisplay: attr 10 maps to attrs[0].
                    name = "[" + attrs[cursor.getInt(1)-10] + "]" + name;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

}
