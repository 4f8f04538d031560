package ae.dornerix.gyokureikyu;
import android.database.Cursor;
import android.os.Debug;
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
    //メニューシーン用オブジェクト＆変数
    private Sprite attrImg1, attrImg2, etcImg, informationBox, statusBox, unitDetailIcon;
    private Font fontWhite;
    private Text infoText1, infoText2, infoText3, infoText4, infoText5, infoText6, infoText7;
    private ButtonSprite buttonOk;
    private ButtonSprite buttonArrowL, buttonArrowR, buttonEtc1, buttonEtc2, buttonEtc3, buttonEtc4, buttonEtc5;
    private ArrayList<ButtonSprite> buttonList;
    private SQLiteDatabase db;
    private int buttonNum, unitNum;
    private int menuMode, menuUnitBackPage;
    private boolean menuBpListOpenFlg;
    private boolean infoText1Flg, infoText2Flg, infoText3Flg, infoText4Flg, infoText5Flg, infoText6Flg, infoText7Flg;
    private boolean statusBoxFlg, unitDetailIconFlg, attrImgFlg, etcImgFlg, informationBoxFlg;
    private int targetUserUnitId;
    private StringBuilder tmpStr;
    private int unitRefineList, listPageUnit, listPageReplace;

    /**
     * Shows one page of the user's units as a table of seven text columns: name, BP, total/max,
     * HP, attack, defence and speed.
     */
    private void menuUnitBpListOpen() {
        try {
            logD("MenuScene_menuUnitBpListOpen");
            menuBottomStop();
            this.attachChild(informationBox);
            informationBoxFlg=true;
            //情報出力
            int loadPageTmp=listPageUnit;
            StringBuilder sName = new StringBuilder();
            StringBuilder sLv = new StringBuilder();
            StringBuilder sTotal = new StringBuilder();
            StringBuilder sHp = new StringBuilder();
            StringBuilder sAtk = new StringBuilder();
            StringBuilder sDef = new StringBuilder();
            StringBuilder sSpd = new StringBuilder();
            // Mode 32 pages through its own counter, listPageReplace, so this list and the unit
            // list keep separate page positions.
            if(menuMode==32)loadPageTmp=listPageReplace;	//リプレイス表記
            // Only the name column gets the header text. Every other column starts with a bare
            // "\n", so all seven columns start their first data row on the same line.
            sName.append("■名前/ＢＰ/合計/ＨＰ/攻撃/防御/速度"+"\n");
            sLv.append("\n");
            sTotal.append("\n");
            sHp.append("\n");
            sAtk.append("\n");
            sDef.append("\n");
            sSpd.append("\n");
            String unitInfoSql = "SELECT u.name, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.max_bp FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.etc_1<>999";
            // When unitRefineList is 2, rows with etc_1 equal to 0 are also left out, on top of
            // the 999 filter.
            if(unitRefineList==2)unitInfoSql+=" AND u.etc_1<>"+0;
            // Pages are 1-based, with 30 rows each: page 1 reads rows 0 to 29 and page 3 reads
            // rows 60 to 89.
            unitInfoSql+=" ORDER BY "+this.sortGetString()+" LIMIT "+30*(loadPageTmp-1)+", 30";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(unitInfoSql, null);
                while (cursor.moveToNext()) {	//Sqlite結果用ループ
                    String unitName = cursor.getString(0);
                    // Names longer than 5 characters are cut to 5 characters plus "…", so a
                    // 7-character name shows as its first 5 characters and the ellipsis.
                    if(5<unitName.length()){
                        unitName = unitName.substring(0,5)+"…";
                    }
                    sName.append(unitName);
                    sLv.append(cursor.getInt(1));
                    // The total is the sum of the four allocated BP columns, shown against max_bp.
                    // For example, 3+2+1+4 with max_bp 20 shows "10/20".
                    sTotal.append(cursor.getInt(2)+cursor.getInt(3)+cursor.getInt(4)+cursor.getInt(5));
                    sTotal.append("/");
                    sTotal.append(cursor.getInt(6));
                    sHp.append(cursor.getInt(2));
                    sAtk.append(cursor.getInt(3));
                    sDef.append(cursor.getInt(4));
                    sSpd.append(cursor.getInt(5));
                    // Every column gets exactly one "\n" per row, even when a value is short, so
                    // that row N lines up across all seven texts.
                    sName.append("\n");
                    sLv.append("\n");
                    sTotal.append("\n");
                    sHp.append("\n");
                    sAtk.append("\n");
                    sDef.append("\n");
                    sSpd.append("\n");
                }
            }finally{
                if(cursor!=null){
                    cursor.close();
                }
            }
            infoText1 = new Text(30, 20, fontWhite, sName.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            infoText2 = new Text(155, 20, fontWhite, sLv.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            // Each column starts 15px right of the previous column's right edge. Here that is
            // 155+width2+15, so the texts must be built in this order because every x uses the
            // widths of those already built.
            infoText3 = new Text(170+infoText2.getWidth(), 20, fontWhite, sTotal.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText4 = new Text(185+infoText2.getWidth()+infoText3.getWidth(), 20, fontWhite, sHp.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText5 = new Text(200+infoText2.getWidth()+infoText3.getWidth()+infoText4.getWidth(), 20, fontWhite, sAtk.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText6 = new Text(215+infoText2.getWidth()+infoText3.getWidth()+infoText4.getWidth()+infoText5.getWidth(), 20, fontWhite, sDef.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            infoText7 = new Text(230+infoText2.getWidth()+infoText3.getWidth()+infoText4.getWidth()+infoText5.getWidth()+infoText6.getWidth(), 20, fontWhite, sSpd.toString(), new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
            this.attachChild(infoText1);
            this.attachChild(infoText2);
            this.attachChild(infoText3);
            this.attachChild(infoText4);
            this.attachChild(infoText5);
            this.attachChild(infoText6);
            this.attachChild(infoText7);
            infoText1Flg=true;infoText2Flg=true;infoText3Flg=true;infoText4Flg=true;infoText5Flg=true;infoText6Flg=true;infoText7Flg=true;
            //ページカーソル
            this.arrowOpen(91, 800, false);
            this.arrowOpen(92, 800, true);
            //選択ボタン作成
            this.buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 800, 1000);
            menuBpListOpenFlg=true;
        }catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Detaches exactly what menuUnitBpListOpen attached. It must only run after that method, since
     * it uses the fields it set.
     */
    private void menuUnitBpListClose(){
        informationBox.detachSelf();
        infoText1.detachSelf();infoText2.detachSelf();infoText3.detachSelf();infoText4.detachSelf();infoText5.detachSelf();infoText6.detachSelf();infoText7.detachSelf();
        buttonArrowL.detachSelf();this.unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();this.unregisterTouchArea(buttonArrowR);
        buttonOk.detachSelf();this.unregisterTouchArea(buttonOk);
        menuBpListOpenFlg=false;
    }

    private void menuUnitDetailOpen() {
        // Logs the native heap in KB, as the allocated byte count divided by 1024.
        logD("MenuScene_menuUnitDetailOpen:nativeHeap_"+Debug.getNativeHeapAllocatedSize()/1024+"KB");
        // Mode and back page are set before the query, so they change even when no row is found.
        menuMode=11;menuUnitBackPage=1;
        int unitId=0;int favorite=0;int spellId=0;
        // Every column read below uses a fixed index into this select list (0 to 19), so
        // reordering or inserting columns shifts all of them.
        String unitInfoSql = "SELECT u.unit_id, u.name, u.lv, u.max_lv, u.exp, u.hp, u.sp, u.atk, u.def, u.spd, u.bp, u.hp_bp, u.atk_bp, u.def_bp, u.spd_bp, u.skill, m.name, m.attr1, m.attr2, u.etc_1 FROM user_unit_t u LEFT OUTER JOIN unit_m m ON u.unit_id=m.unit_id WHERE u.user_unit_id="+targetUserUnitId;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(unitInfoSql, null);
            // No matching row only raises an alert. In that case favorite stays 0, and the buttons
            // below are still built.
            if(cursor.moveToFirst()) {
                unitId=cursor.getInt(0);
                spellId=cursor.getInt(15);
                //お気に
                favorite=cursor.getInt(19);
                //メインフレーム作成
                statusBox=getBaseActivity().getResourceUtil().getSprite("bg/statusL.png");
                statusBox.setPosition(20, 72);
                this.attachChild(statusBox);
                statusBoxFlg=true;
                //表示順_ベースライン
                etcImg =getBaseActivity().getResourceUtil().getSprite("common/shadowL.png");etcImg.setPosition(34, 272);this.attachChild(etcImg);etcImgFlg=true;
                //表示順_カットイン
                unitDetailIcon = getBaseActivity().getResourceUtil().getSprite("kodama/"+unitId+".png");
                unitDetailIcon.setPosition(34, 162);
                this.attachChild(unitDetailIcon);
                unitDetailIconFlg=true;
                //表示順_ベースライン2
                attrImg1 =getBaseActivity().getResourceUtil().getSprite("attr/"+cursor.getInt(17)+".png");
                attrImg2 =getBaseActivity().getResourceUtil().getSprite("attr/"+cursor.getInt(18)+".png");
                attrImg1.setPosition(34, 87);attrImg2.setPosition(84, 87);
                this.attachChild(attrImg1);this.attachChild(attrImg2);attrImgFlg=true;

                //基本能力
                int nowLv=cursor.getInt(2);int maxLv=cursor.getInt(3);
                tmpStr.setLength(0);tmpStr.append("■");tmpStr.append(cursor.getString(1));tmpStr.append("\n");tmpStr.append("Ｌｖ：");tmpStr.append(nowLv);tmpStr.append("／");
                tmpStr.append(maxLv);
                int nextExp=0;
                // The next-level threshold is (lv+1)^3*8 minus current exp. Lv 4 with 900 exp
                // gives 5*5*5*8 = 1000, so 100 remain. At max level nextExp stays 0.
                if(maxLv>nowLv){nextExp=Math.round((nowLv + 1)*(nowLv + 1)*(nowLv + 1)*8)-cursor.getInt(4);}
                // Groups thousands with the default locale's separator, so 12345 shows as "12,345"
                // in locales that use a comma.
                tmpStr.append("\n"+"Next："); tmpStr.append(String.format("%,d",nextExp));
                tmpStr.append("\n"+"ＨＰ：");tmpStr.append(cursor.getInt(5));tmpStr.append("（＋");tmpStr.append(cursor.getInt(11));tmpStr.append("）");
                tmpStr.append("\n"+"ＶＰ：");tmpStr.append(cursor.getInt(6));
                tmpStr.append("\n"+"攻撃："); tmpStr.append(cursor.getInt(7));tmpStr.append("（＋");tmpStr.append(cursor.getInt(12));tmpStr.append("）");
                tmpStr.append("\n"+"防御："); tmpStr.append(cursor.getInt(8));tmpStr.append("（＋");tmpStr.append(cursor.getInt(13));tmpStr.append("）");
                tmpStr.append("\n"+"速度："); tmpStr.append(cursor.getInt(9));tmpStr.append("（＋");tmpStr.append(cursor.getInt(14));tmpStr.append("）");
                tmpStr.append("\n"+"ＢＰ："); tmpStr.append(cursor.getInt(10));

                infoText1 = new Text(186, 87, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                this.attachChild(infoText1);infoText1Flg=true;

                // tmpStr is shared, so it is emptied here after infoText1 has already copied its
                // text.
                tmpStr.setLength(0);
                tmpStr.append("■スキル\n");
                // A spell id of 0 means no skill has been learned.
                if(spellId==0){
                    tmpStr.append("未習得");
                }else{
                    this.getSkillText(spellId, false);
                }
                infoText2 = new Text(34, 323, fontWhite, tmpStr.toString(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
                this.attachChild(infoText2);infoText2Flg=true;


                //表示順_ベースライン3
                if(1<=(favorite)){
                    // Index 0 and index 1 are inserted at the front of buttonList, and buttonNum=2
                    // below tells the close loop to remove only these two.
                    buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite("button/unit/favorite"+favorite+".png","button/unit/favorite"+favorite+".png"));
                }else{
                    buttonList.add(0, getBaseActivity().getResourceUtil().getButtonSprite("button/unit/favoriteNg.png","button/unit/favoriteNg.png"));
                }
                buttonList.get(0).setTag(1012);
                buttonList.get(0).setPosition(386, 87);
                buttonList.get(0).setOnClickListener(this);
                this.attachChild(buttonList.get(0));
                this.registerTouchArea(buttonList.get(0));
                buttonList.add(1, getBaseActivity().getResourceUtil().getButtonSprite("button/unit/name.png","button/unit/name.png"));
                buttonList.get(1).setTag(1011);buttonList.get(1).setPosition(450, 87);buttonList.get(1).setOnClickListener(this);this.attachChild(buttonList.get(1));this.registerTouchArea(buttonList.get(1));
                buttonNum=2;
            }else{
                this.popAlert("データ取得エラー","menuUnitDetailOpen/user_unit_t\n"+"データ読み込みに失敗しました。"+"\n"+"大変申し訳ありませんが、"+"\n"+"アプリを再起動してください。");
            }
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        //ボタン作成
        this.buttonEtc1Open("button/unit/spell.png", "button/unit/spellP.png", 64, 498, 1001);
        this.buttonEtc2Open("button/unit/item.png", "button/unit/itemP.png", 284, 498, 1002);
        this.buttonEtc3Open("button/unit/bp.png", "button/unit/bpP.png", 64, 582, 1003);
        //お気に入りでなく、ユニットが2体以上のときだけ外せる
        if(1>(favorite) && unitNum>1){this.buttonEtc4Open("button/unit/remove.png", "button/unit/removeP.png", 284, 582, 1004);}
        else{this.buttonEtc4Open("button/unit/removeNg.png", "button/unit/removeNg.png", 284, 582, 99999997);}
        this.buttonEtc5Open("button/unit/close.png", "button/unit/closeP.png", 170, 670, 1099);
        //ページカーソル
        this.arrowOpen(91, 670, false);
        this.arrowOpen(92, 670, true);
        this.menuBottomClose();
        this.menuBottomButton();
    }

    private void menuUnitDetailClose(){
        // The loop runs to buttonNum rather than buttonList.size(), so only the buttons counted
        // when the detail view opened are detached.
        for(int t=0;t<buttonNum;t++) {
            buttonList.get(t).detachSelf();
            this.unregisterTouchArea(buttonList.get(t));
        }
        buttonEtc1.detachSelf();this.unregisterTouchArea(buttonEtc1);
        buttonEtc2.detachSelf();this.unregisterTouchArea(buttonEtc2);
        buttonEtc3.detachSelf();this.unregisterTouchArea(buttonEtc3);
        buttonEtc4.detachSelf();this.unregisterTouchArea(buttonEtc4);
        buttonEtc5.detachSelf();this.unregisterTouchArea(buttonEtc5);
        buttonArrowL.detachSelf();this.unregisterTouchArea(buttonArrowL);
        buttonArrowR.detachSelf();this.unregisterTouchArea(buttonArrowR);
        //メインフレーム
        statusBox.detachSelf();
        unitDetailIcon.detachSelf();
        etcImg.detachSelf();
        //表示順_ベースライン2
        attrImg1.detachSelf();attrImg2.detachSelf();
        //基本能力
        infoText1.detachSelf();
        infoText2.detachSelf();

        //掃除
        this.quickResourceReset();
    }

}
