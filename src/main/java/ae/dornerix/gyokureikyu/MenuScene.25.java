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

/**
 * メニュー画面クラス
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    // 文字列作業用
    private StringBuilder setStr;

    // オブジェクト
    private ArrayList<ButtonSprite> buttonList; // ボタンリスト
    private Sprite headlineBox; // タイトル枠
    private Text headlineBoxText; // タイトルテキスト
    private ButtonSprite buttonArrowL; // 矢印Lボタン
    private ButtonSprite buttonArrowR; // 矢印Rボタン
    private Text[] buttonListText; // ボタンテキスト
    private ButtonSprite buttonOk; // OKボタン
    private ButtonSprite buttonNg; // NGボタン
    private ButtonSprite buttonEtc1; // その他ボタン
    private ButtonSprite buttonEtc2; // その他ボタン
    private ButtonSprite buttonEtc3; // その他ボタン
    private ButtonSprite buttonEtc4; // その他ボタン
    private ButtonSprite buttonEtc5; // その他ボタン
    private ButtonSprite buttonEtc6; // その他ボタン
    private ButtonSprite buttonEtc7; // その他ボタン
    private ArrayList<Sprite> shadowList; // 影リスト
    private Sprite informationBox; // 情報BOXスプライト
    private Text infoText1; // 情報テキスト

    // フォント
    private Font fontBlack; // 黒文字フォント
    private Font fontWhite; // 白文字フォント

    // フラグ
    private boolean menuSortListFlg = false; // ソートリスト
    private boolean menuAttrListFlg = false; // 属性リスト
    private boolean menuQuestConfirmFlg = false; // クエスト確認
    private boolean menuQuestAreaCutFlg = false; // クエストエリアカット確認
    private boolean menuQuestHelpOpenFlg = false; // クエストヘルプ表示
    private boolean menuNewMemberSelectConfirmFlg = false; // 新メンバー選択確認
    private boolean menuNewMemberSkillConfirmFlg = false; // 新スキル選択確認
    private boolean menuSkillGrowConfirmFlg = false; // スキル強化確認
    private boolean menuItemDetailOpenFlg = false; // アイテム詳細表示
    private boolean menuItemSaleOpenFlg = false; // アイテム売却確認
    private boolean menuItemSaleAllOpenFlg = false; // アイテム一括売却
    private boolean menuShopDetailOpenFlg = false; // ショップ商品詳細表示
    private boolean menuTradeDetailOpenFlg = false; // 交換詳細表示
    private boolean menuHelpDetailOpenFlg = false; // ヘルプ詳細表示
    private boolean menuHelpLinkOpenFlg = false; // HELPハイパーリンク
    private boolean menuTutorialOpenFlg = false; // チュートリアル
    private boolean menuDailyLoginFlg = false; // ログインボーナス
    private boolean menuUnitItemConfirmOpenFlg = false; // メンバーのアイテム装備確認
    private boolean menuUnitRemoveConfirmOpenFlg = false; // メンバーの除名確認
    private boolean menuUnitEvoConfirmOpenFlg = false; // 合成確認
    private boolean menuPartyRemoveConfirmOpenFlg = false; // パーティ解散確認
    private boolean menuSkillListOpenFlg = false; // スキルリスト表示
    private boolean menuStatusListOpenFlg = false; // ステータスリスト表示
    private boolean menuBpListOpenFlg = false; // BP変化リスト表示
    private boolean menuUnitProfileOpenFlg = false; // メンバー詳細表示
    private boolean menuItemTrashConfirmFlg = false; // アイテム破棄確認

    private boolean confirmBoxOpenFlg = false; // 確認ウィンドウ開閉

    private boolean clearResultLogSaveFlg = false; // ログ保存確認

    private SQLiteDatabase db; // データベース取得
    private int bgmFlg; // BGMフラグ
    private int soundFlg; // サウンドフラグ
    private int effectFlg; // 効果音フラグ
    private int battleIllustFlg; // 戦闘イラストフラグ
    private int buttonNum; // ボタン配置数
    private int userAp; // ☆AP
    private int userMaxAp; // ☆最大AP
    private int userDifficult; // 難易度
    private int userQuestStatus; // クエスト進捗状況
    private int userIcon; // アイコン
    private int listPage; // 表示対象ページ
    private int listPageMax; // 最大ページ
    private int menuMode; // 現在のページ
    private int configButtonNum; // 設定画面のボタン数

    private boolean infoText1Flg; // 情報テキスト枠
    private boolean buttonOkFlg; // OKボタン配置
    private boolean buttonNgFlg; // NGボタン配置
    private boolean buttonEtc1Flg; // その他ボタン配置
    private boolean buttonEtc2Flg; // その他ボタン配置
    private boolean buttonEtc3Flg; // その他ボタン配置
    private boolean buttonEtc4Flg; // その他ボタン配置
    private boolean buttonEtc5Flg; // その他ボタン配置
    private boolean buttonEtc6Flg; // その他ボタン配置
    private boolean buttonEtc7Flg; // その他ボタン配置

    /**
     * ヘルプ詳細ウィンドウを閉じる
     */
    private void menuHelpDetailClose() {
        informationBox.detachSelf();
        infoText1.detachSelf();
        buttonArrowL.detachSelf();
        // Touch areas are unregistered as well as detached, so hidden buttons stop taking taps.
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
        buttonOk.detachSelf();
        unregisterTouchArea(buttonOk);
        menuBottomStart();
        // The flag is cleared only after every help sprite is removed.
        menuHelpDetailOpenFlg = false;
    }

    /**
     * データ画面を開く
     */
    private void menuDataOpen() {
        menuMode = 44;
        menuBottomStart();
        headlineBoxOpen("データ管理", true);

        // ボタン背景配置
        int px = 130;
        for (int i = 0; i < 3; i++) {
            // The first two rows, backup and load, are only live when userQuestStatus is 1.
            // Otherwise they get the baseNg image.
            if (i <= 1 && userQuestStatus != 1) {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/baseNg.png", "button/baseNg.png"));
            } else {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/base.png", "button/baseP.png"));
            }

            buttonList.get(i).setPosition(-500, px);

            // ★TAG振り分け
            if (i == 0) {
                // A disabled row gets tag 99999997 instead of its action tag, so a tap on it is
                // told apart from a live one.
                if (userQuestStatus == 1) {
                    buttonList.get(i).setTag(101);
                } else {
                    buttonList.get(i).setTag(99999997);
                }
            } else if (i == 1) {
                if (userQuestStatus == 1) {
                    buttonList.get(i).setTag(102);
                } else {
                    buttonList.get(i).setTag(99999997);
                }
            } else if (i == 2) {
                buttonList.get(i).setTag(41);
            }

            buttonList.get(i).setOnClickListener(this);
            attachChild(buttonList.get(i));
            registerTouchArea(buttonList.get(i));

            // 背景アクション
            buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f,
                    -500, 40, px, px));
            px += 64;
        }

        // The y given here is replaced by the move started in the loop below, which recomputes it
        // from the index.
        buttonListText[0] = new Text(-500 + 14, 140, fontBlack, "データバックアップ",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        buttonListText[1] = new Text(-500 + 14, 204, fontBlack, "データロード",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        buttonListText[2] = new Text(-500 + 14, 268, fontBlack, "戻る",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        // 文字配置
        for (int i = 0; i < 3; i++) {
            attachChild(buttonListText[i]);
            // Each label slides to 14 right and 10 below its button: button y is 130 + 64i, label
            // y is 140 + 64i.
            px = 140 + (i * 64);
            buttonListText[i].registerEntityModifier(new MoveModifier(0.4f,
                    -500 + 14, 40 + 14, px, px));
        }
    }

    /**
     * データ画面を閉じる
     */
    private void menuDataClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        // The count of 3 has to match the number of rows built in menuDataOpen.
        for (int i = 0; i < 3; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }
    }

    /**
     * 設定画面を開く
     */
    private void menuConfigOpen() {
        menuMode = 43;
        menuBottomStart();
        headlineBoxOpen("ゲーム設定", true);

        // ボタン背景配置
        configButtonNum = 7;
        int px = 130;
        for (int i = 0; i < configButtonNum; i++) {
            // Difficulty change is only live when userQuestStatus is 1.
            if (i == 0 && userQuestStatus != 1) {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/baseNg.png", "button/baseNg.png"));
            } else {
                // ボタン配置
                buttonList.add(i, getBaseActivity().getResourceUtil()
                        .getButtonSprite("button/base.png", "button/baseP.png"));
            }

            buttonList.get(i).setPosition(-500, px);

            if (i == 0) {
                if (i == 0 && userQuestStatus != 1) {
                    buttonList.get(i).setTag(99999997);
                } else {
                    buttonList.get(i).setTag(101);
                }
            } else if (i == 1) {
                buttonList.get(i).setTag(102);
            } else if (i == 2) {
                buttonList.get(i).setTag(103);
            } else if (i == 3) {
                buttonList.get(i).setTag(104);
            } else if (i == 4) {
                buttonList.get(i).setTag(106);
            } else if (i == 5) {
                buttonList.get(i).setTag(107);
            } else if (i == 6) {
                buttonList.get(i).setTag(41);
            }

            buttonList.get(i).setOnClickListener(this);
            attachChild(buttonList.get(i));
            registerTouchArea(buttonList.get(i));

            // 背景アクション
            buttonList.get(i).registerEntityModifier(new MoveModifier(0.4f,
                    -500, 40, px, px));
            px += 64;
        }

        // Any userDifficult other than 1, 3 or 4 is shown as ノーマル.
        String str = "ノーマル";
        if (userDifficult == 1) {
            str = "イージー";
        } else if (userDifficult == 3) {
            str = "ハード";
        } else if (userDifficult == 4) {
            str = "ルナティック";
        }
        buttonListText[0] = new Text(-500 + 14, 140, fontBlack,
                "難易度変更（現在：" + str + "）", new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (bgmFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[1] = new Text(-500 + 14, 204, fontBlack,
                "ＢＧＭ切り替え（現在：" + str + "）",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (soundFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[2] = new Text(-500 + 14, 268, fontBlack,
                "効果音切り替え（現在：" + str + "）",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (effectFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[3] = new Text(-500 + 14, 332, fontBlack,
                "戦闘演出（現在：" + str + "）",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        if (battleIllustFlg == 0) {
            str = "ＯＦＦ";
        } else {
            str = "ＯＮ";
        }
        buttonListText[4] = new Text(-500 + 14, 396, fontBlack,
                "ユーザー名設定",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        // As in the data screen, the label's final y comes from the placement loop, not from the
        // value given here.
        buttonListText[5] = new Text(-500 + 14, 524, fontBlack,
                "アイコン変更",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        buttonListText[6] = new Text(-500 + 14, 588, fontBlack,
                "戻る",
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());

        // 文字配置
        for (int i = 0; i < configButtonNum; i++) {
            attachChild(buttonListText[i]);
            px = 140 + (i * 64);
            buttonListText[i].registerEntityModifier(new MoveModifier(0.4f,
                    -500 + 14, 40 + 14, px, px));
        }
    }

    /**
     * 設定画面を閉じる
     */
    private void menuConfigClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        // This reads the count left by menuConfigOpen, so that value must not change while the
        // screen is open.
        for (int i = 0; i < configButtonNum; i++) {
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
            buttonListText[i].detachSelf();
        }
    }

    /**
     * アイコンリスト表示
     */
    private void menuIconListOpen() {
        menuMode = 46;
        listPageMax = 0;

        int px = 30;
        int py = 140;
        int num;
        Cursor cursor = null;
        try {
            num = 0;
            StringBuilder query = new StringBuilder();
            query.append("SELECT count(m.dress_id) ");
            query.append("FROM dress_m m");

            cursor = db.rawQuery(query.toString(), null);
            if (cursor.moveToFirst()) {
                // num stays 0 if the count query returns no row.
                num = cursor.getInt(0);
            }
        } finally {
            // The cursor is closed even if the query or the read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // 1ページ36件
        listPageMax = (int) Math.ceil((float) num / (float) 36);
        // listPage is only ever lowered here, never raised, so a page left over from a longer list
        // is pulled back to the last page.
        if (listPageMax < listPage) {
            listPage = listPageMax;
        }
        headlineBoxOpen("　　　アイコン選択（" + listPage + "／" + listPageMax + "）", true);

        // 背景生成
        shadowList.add(0, getBaseActivity().getResourceUtil().getSprite("common/clear.png"));
        shadowList.get(0).setPosition(0, 0);
        attachChild(shadowList.get(0));

        // ★現在のアイコン
        buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite(
                "charas/" + userIcon + ".png", "charas/" + userIcon + ".png"));

        buttonList.get(0).setTag(10000000);
        buttonList.get(0).setPosition(12, 60);
        buttonList.get(0).setOnClickListener(this);
        attachChild(buttonList.get(0));
        registerTouchArea(buttonList.get(0));

        try {
            // ★クエリ作成
            num = 1;
            StringBuilder query = new StringBuilder();
            query.append("SELECT m.dress_id, m.dress_name ");
            query.append("FROM dress_m m ");
            query.append("ORDER BY m.sort ASC, m.dress_kana ASC, m.dress_id ASC ");
            // The offset is (listPage - 1) * 36, so page 2 gives "LIMIT 36, 36" and skips the
            // first 36 icons. The trailing dress_id in ORDER BY makes the order total, so rows
            // tied on sort and kana cannot shift between pages.
            query.append("LIMIT " + ((listPage - 1) * 36) + ", " + 36);
            logD(query.toString());

            // ★クエリ実行
            cursor = db.rawQuery(query.toString(), null);
            while (cursor.moveToNext()) {
                // ★影生成
                shadowList.add(num, getBaseActivity().getResourceUtil()
                        .getSprite("common/shadow.png"));
                // The shadow sits 4 to the left of and 46 below the icon's top-left corner.
                shadowList.get(num).setPosition(px - 4, py + 46);
                attachChild(shadowList.get(num));

                // ★アイコンボタン生成
                int id = cursor.getInt(0);
                buttonList.add(num, getBaseActivity().getResourceUtil().getButtonSprite(
                        "charas/" + id + ".png", "charas/" + id + ".png"));
                // The tag is the icon id offset by 10000000, so icon 5 gets 10000005. The current
                // icon and the close button both use 10000000 itself.
                buttonList.get(num).setTag(id + 10000000);
                buttonList.get(num).setPosition(px, py);
                buttonList.get(num).setOnClickListener(this);
                attachChild(buttonList.get(num));
                registerTouchArea(buttonList.get(num));

                // ★X座標リセット
                px += 80;
                // The x step is 80 and the row wraps once x reaches 460, which gives columns at
                // 30, 110, 190, 270, 350 and 430. That is 6 per row, so a full page of 36 fills 6
                // rows from y 140 to 540.
                if (460 <= px) {
                    py += 80;
                    px = 30;
                }
                num++;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // buttonNum is the row count plus one for index 0, so the close loop also detaches the
        // background and the current-icon button.
        buttonNum = num;

        buttonEtc1Open("button/close.png", "button/closeP.png", 170, 650, 10000000);
        arrowOpen(91, 650, false);
        arrowOpen(92, 650, true);
    }

    /**
     * アイコンリストを閉じる
     */
    private void menuIconListClose() {
        headlineBox.detachSelf();
        headlineBoxText.detachSelf();
        for (int i = 0; i < buttonNum; i++) {
            shadowList.get(i).detachSelf();
            buttonList.get(i).detachSelf();
            unregisterTouchArea(buttonList.get(i));
        }
        buttonEtc1.detachSelf();
        unregisterTouchArea(buttonEtc1);
        buttonArrowL.detachSelf();
        unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();
        unregisterTouchArea(buttonArrowR);
    }

    /**
     * アイコン変更実行
     *
     * @param iconId 変更後のアイコンID
     */
    private void menuIconChangeExe(int iconId) {
        // The field is set before the write, so it holds the new id even if execSQL throws. The
        // UPDATE has no WHERE clause and applies to every row of user_t.
        userIcon = iconId;
        db.execSQL("UPDATE user_t SET user_icon= " + userIcon + ";");
    }

    // ★インフォメーションポップ表示
    public void popAlert(String tytleStr, String mesStr) {
        logD("MenuScene_popAlert:"+tytleStr);
        // ★BOX表示
        Sprite box = getBaseActivity().getResourceUtil().getSprite("bg/information.png");
        // The box sprite is kept only by the scene, not in a field.
        placeToCenterX(box, 20);
        attachChild(box);

        // ★テキスト表示
        infoText1 = new Text(50, 50, fontWhite, "■" + tytleStr + "\n" + mesStr,
                new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        attachChild(infoText1);
        // This records that infoText1 is on screen so it can be detached later.
        infoText1Flg = true;
    }

    /**
     * ボタンOK表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonOkOpen(String str1, String str2, int px, int py, int tag) {
        // ★OKボタン生成
        buttonOk = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        // A px of 0 means centre horizontally at height py, so x 0 itself cannot be requested.
        if (px == 0) {
            placeToCenterX(buttonOk, py);
        } else {
            buttonOk.setPosition(px, py);
        }
        buttonOk.setTag(tag);
        buttonOk.setOnClickListener(this);
        attachChild(buttonOk);
        registerTouchArea(buttonOk);
        // The flag records that buttonOk is placed, for whoever detaches it.
        buttonOkFlg = true;
    }

    /**
     * ボタンNG表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonNgOpen(String str1, String str2, int px, int py, int tag) {
        // ★NGボタン生成
        buttonNg = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonNg, py);
        } else {
            buttonNg.setPosition(px, py);
        }
        buttonNg.setTag(tag);
        buttonNg.setOnClickListener(this);
        attachChild(buttonNg);
        registerTouchArea(buttonNg);
        buttonNgFlg = true;
    }

    /**
     * ボタンEtc1表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc1Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc1 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc1, py);
        } else {
            buttonEtc1.setPosition(px, py);
        }
        buttonEtc1.setTag(tag);
        buttonEtc1.setOnClickListener(this);
        attachChild(buttonEtc1);
        registerTouchArea(buttonEtc1);
        buttonEtc1Flg = true;
    }

    /**
     * ボタンEtc2表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc2Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc2 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc2, py);
        } else {
            buttonEtc2.setPosition(px, py);
        }
        buttonEtc2.setTag(tag);
        buttonEtc2.setOnClickListener(this);
        attachChild(buttonEtc2);
        registerTouchArea(buttonEtc2);
        buttonEtc2Flg = true;
    }

    /**
     * ボタンEtc3表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc3Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc3 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc3, py);
        } else {
            buttonEtc3.setPosition(px, py);
        }
        buttonEtc3.setTag(tag);
        buttonEtc3.setOnClickListener(this);
        attachChild(buttonEtc3);
        registerTouchArea(buttonEtc3);
        buttonEtc3Flg = true;
    }

    /**
     * ボタンEtc4表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc4Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc4 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc4, py);
        } else {
            buttonEtc4.setPosition(px, py);
        }
        buttonEtc4.setTag(tag);
        buttonEtc4.setOnClickListener(this);
        attachChild(buttonEtc4);
        registerTouchArea(buttonEtc4);
        buttonEtc4Flg = true;
    }

    /**
     * ボタンEtc5表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc5Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc5 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc5, py);
        } else {
            buttonEtc5.setPosition(px, py);
        }

        buttonEtc5.setTag(tag);
        buttonEtc5.setOnClickListener(this);
        attachChild(buttonEtc5);
        registerTouchArea(buttonEtc5);
        buttonEtc5Flg = true;
    }

    /**
     * ボタンEtc6表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc6Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc6 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc6, py);
        } else {
            buttonEtc6.setPosition(px, py);
        }

        buttonEtc6.setTag(tag);
        buttonEtc6.setOnClickListener(this);
        attachChild(buttonEtc6);
        registerTouchArea(buttonEtc6);
        buttonEtc6Flg = true;
    }

    /**
     * ボタンEtc7表示
     *
     * @param str1 画像ファイル名
     * @param str2 選択時ファイル名
     * @param px   表示位置X
     * @param py   表示位置Y
     * @param tag  識別タグ
     */
    private void buttonEtc7Open(String str1, String str2, int px, int py, int tag) {
        // ★その他ボタン生成
        buttonEtc7 = getBaseActivity().getResourceUtil().getButtonSprite(str1, str2);
        if (px == 0) {
            placeToCenterX(buttonEtc7, py);
        } else {
            buttonEtc7.setPosition(px, py);
        }

        buttonEtc7.setTag(tag);
        buttonEtc7.setOnClickListener(this);
        attachChild(buttonEtc7);
        registerTouchArea(buttonEtc7);
        buttonEtc7Flg = true;
    }

    /**
     * AP表記
     */
    private String getApStr() {
        // The shared builder is cleared first, so no text from an earlier call is carried over.
        // With userAp 30 and userMaxAp 50 this returns "霊力.30/50".
        setStr.setLength(0);
        setStr.append("霊力.");
        setStr.append(userAp);
        setStr.append("/");
        setStr.append(userMaxAp);
        return setStr.toString();
    }

    /**
     * フラグリセット
     */
    private void allFlgReset() {
        // Only the screen flags are reset. infoText1Flg and the button placement flags are left as
        // they are.
        menuSortListFlg = false;
        menuAttrListFlg = false;
        menuQuestConfirmFlg = false;
        menuQuestAreaCutFlg = false;
        menuQuestHelpOpenFlg = false;
        menuSkillGrowConfirmFlg = false;
        menuItemDetailOpenFlg = false;
        menuItemSaleOpenFlg = false;
        menuItemSaleAllOpenFlg = false;
        menuHelpDetailOpenFlg = false;
        menuHelpLinkOpenFlg = false;
        menuTutorialOpenFlg = false;
        menuDailyLoginFlg = false;
        menuUnitItemConfirmOpenFlg = false;
        menuUnitRemoveConfirmOpenFlg = false;
        menuUnitEvoConfirmOpenFlg = false;
        menuPartyRemoveConfirmOpenFlg = false;
        menuSkillListOpenFlg = false;
        menuStatusListOpenFlg = false;
        menuBpListOpenFlg = false;
        menuUnitProfileOpenFlg = false;
        menuNewMemberSelectConfirmFlg = false;
        menuNewMemberSkillConfirmFlg = false;
        menuShopDetailOpenFlg = false;
        menuTradeDetailOpenFlg = false;
        menuItemTrashConfirmFlg = false;
        confirmBoxOpenFlg = false;
        clearResultLogSaveFlg = false;
    }

}
