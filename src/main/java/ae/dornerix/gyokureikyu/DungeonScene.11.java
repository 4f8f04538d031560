package ae.dornerix.gyokureikyu;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.ITexture;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

    private ArrayList<Sprite> bgMap1, bgMap2;
    private int[] objX, objY, objType, objNo;
    private int[][] mtip;
    private int[][] dtip;
    private Sprite bgImg, bgImgB;
    private BitmapFont bitmapFontS;
    private SQLiteDatabase db;
    private Sprite headerStatusBox;
    private Sound buttonPressedSound, buttonCanceledSound, StartPressedSound, pageMoveSound, itemUseSound, unitGrowSound;
    private Sprite headlineBox, headlineBoxS, titleBox, statusBox, informationBox, messageBox,
            moneyImg, unitDetailIcon, attrImg1, etcImg;
    private Text headlineBoxText, headlineBoxSText, titleBoxText, infoText1, infoText2, messageText, moneyText, userApText;
    private StringBuilder tmpStr, setStr, messageStr;
    private Rectangle cartain, userApVar;
    private Sprite scrollCartain;
    private ButtonSprite battleButton, nextFloorButton, buttonOk, buttonNg, buttonEtc1, buttonEtc2, buttonEtc3,
            buttonArrowL, buttonArrowR;
    ITexture droidFontTexture1, droidFontTexture2;
    private Font fontBlack, fontWhite;
    private ArrayList<ButtonSprite> cursorButton;
    private ArrayList<Sprite> miniMapTip, iconList, statusList, shadowList, favoriteList, attrList1, attrList2;
    private ArrayList<ButtonSprite> buttonList, buttonMenu, buttonSortList, buttonAttrList, equipButtonList;
    private Rectangle[] unitHpVar, unitSpVar;
    private AnimatedSprite unitIcon, emotionIcon;
    private Sprite itemIcon;
    private Sprite goalIcon;
    private AnimatedSprite enemyIcon;
    private AnimatedSprite bossIcon;
    private AnimatedSprite nowTip;
    private Sprite goalTip;
    private Sprite miniMapBg;
    private Text[] buttonListText, statusText;
    HashMap<Integer, String> eType;
    private int toScene, buttonMenuNum;
    private Music bgm;
    private String[] attrs, stName;
    private Sprite endBox;
    private Text endText;
    private ButtonSprite endOk, endNg;
    private boolean emotionDispFlg, unitDetailIconFlg, headlineBoxFlg, titleBoxFlg, informationBoxFlg, statusBoxFlg, infoText1Flg,
            infoText2Flg, buttonOkFlg, buttonNgFlg, buttonEtc1Flg, buttonEtc2Flg, buttonEtc3Flg, attrImgFlg, buttonArrowLFlg,
            buttonArrowRFlg, endConfirmFlg, endDisplayFlg, etcImgFlg, buttonSortListFlg, buttonAttrListFlg;
    private int adsCount;

    /**
     * Tears down every resource of this scene and then switches to the scene picked by toScene.
     * The teardown and the switch are posted to the update thread so they do not run while the
     * engine is drawing or updating these entities.
     */
    private void destroy() {
        // The ad counter is reset and the ad view is hidden right away on the calling thread,
        // before the teardown that is posted below.
        adsCount = 0;
        hideAds1();
        // This catch only sees failures in posting the runnable; exceptions thrown inside run()
        // happen later on the update thread and are not caught here.
        try {
            getBaseActivity().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    //インスタンス破棄
                    KeyListenScene scene = null;

                    logD("DungeonScene_destroy_bgm");
                    // bgm is the only resource here checked for null before release; the sounds
                    // below are released without a check.
                    if (bgm != null) {
                        bgm.release();
                        bgm = null;
                    }

                    tmpStr = null;
                    setStr = null;
                    messageStr = null;
                    // The map is cleared before its reference is dropped.
                    eType.clear();
                    eType = null;

                    logD("DungeonScene_destroy_sound");
                    buttonPressedSound.release();
                    buttonPressedSound = null;
                    buttonCanceledSound.release();
                    buttonCanceledSound = null;
                    StartPressedSound.release();
                    StartPressedSound = null;
                    pageMoveSound.release();
                    pageMoveSound = null;
                    itemUseSound.release();
                    itemUseSound = null;
                    unitGrowSound.release();
                    unitGrowSound = null;

                    logD("DungeonScene_destroy_font");
                    droidFontTexture1.unload();
                    droidFontTexture1 = null;
                    droidFontTexture2.unload();
                    droidFontTexture2 = null;
                    bitmapFontS.unload();
                    bitmapFontS.unloadTextures();
                    bitmapFontS = null;
                    fontBlack.unload();
                    fontBlack = null;
                    fontWhite.unload();
                    fontWhite = null;

                    logD("DungeonScene_destroy_object");
                    bgImg.dispose();
                    bgImg = null;
                    bgImgB.dispose();
                    bgImgB = null;
                    headerStatusBox.dispose();
                    headerStatusBox = null;
                    cartain.dispose();
                    cartain = null;
                    scrollCartain.dispose();
                    scrollCartain = null;
                    userApText.dispose();
                    userApText = null;
                    moneyText.dispose();
                    moneyText = null;
                    moneyImg.dispose();
                    moneyImg = null;
                    userApVar.dispose();
                    userApVar = null;
                    unitIcon.dispose();
                    unitIcon = null;
                    itemIcon.dispose();
                    itemIcon = null;
                    goalIcon.dispose();
                    goalIcon = null;
                    enemyIcon.dispose();
                    enemyIcon = null;
                    bossIcon.dispose();
                    bossIcon = null;
                    nextFloorButton.dispose();
                    nextFloorButton = null;
                    battleButton.dispose();
                    battleButton = null;
                    nowTip.dispose();
                    nowTip = null;
                    goalTip.dispose();
                    goalTip = null;
                    miniMapBg.dispose();
                    miniMapBg = null;
                    messageBox.dispose();
                    messageBox = null;
                    // The flag-guarded objects are only disposed when their flag says they were
                    // built. Unguarded ones such as the sounds, fonts and sprites above must be
                    // non-null here, or run() throws partway through teardown.
                    if (buttonOkFlg) buttonOk.dispose();
                    buttonOk = null;
                    if (buttonNgFlg) buttonNg.dispose();
                    buttonNg = null;
                    if (buttonEtc1Flg) buttonEtc1.dispose();
                    buttonEtc1 = null;
                    if (buttonEtc2Flg) buttonEtc2.dispose();
                    buttonEtc2 = null;
                    if (buttonEtc3Flg) buttonEtc3.dispose();
                    buttonEtc3 = null;
                    if (unitDetailIconFlg) unitDetailIcon.dispose();
                    unitDetailIcon = null;
                    if (attrImgFlg) attrImg1.dispose();
                    attrImg1 = null;
                    if (buttonArrowLFlg) buttonArrowL.dispose();
                    buttonArrowL = null;
                    if (buttonArrowRFlg) buttonArrowR.dispose();
                    buttonArrowR = null;
                    if (etcImgFlg) etcImg.dispose();
                    etcImg = null;
                    if (emotionDispFlg) emotionIcon.dispose();
                    emotionIcon = null;
                    if (informationBoxFlg) informationBox.dispose();
                    informationBox = null;
                    if (statusBoxFlg) statusBox.dispose();
                    statusBox = null;
                    // headlineBox and its text share one flag, so both must be created together
                    // whenever headlineBoxFlg is set.
                    if (headlineBoxFlg) {
                        headlineBox.dispose();
                        headlineBoxText.dispose();
                    }
                    headlineBox = null;
                    headlineBoxText = null;
                    headlineBoxS.dispose();
                    headlineBoxS = null;
                    headlineBoxSText.dispose();
                    headlineBoxSText = null;
                    if (titleBoxFlg) {
                        titleBox.dispose();
                        titleBoxText.dispose();
                    }
                    titleBox = null;
                    titleBoxText = null;
                    if (infoText1Flg) infoText1.dispose();
                    infoText1 = null;
                    if (infoText2Flg) infoText2.dispose();
                    infoText2 = null;
                    messageText = null;
                    logD("DungeonScene_destroy_endDisplayFlg");
                    // endDisplayFlg stays true after endConfirmClose, so a box that was opened and
                    // then detached is still disposed here.
                    if (endDisplayFlg) {
                        endBox.dispose();
                        endText.dispose();
                    }
                    endBox = null;
                    endText = null;
                    // endOk and endNg are disposed unconditionally; they must exist even if the
                    // end confirmation was never opened.
                    endNg.dispose();
                    endOk.dispose();
                    endNg = null;
                    endOk = null;
                    mtip = null;
                    dtip = null;
                    objX = null;
                    objY = null;
                    objType = null;
                    objNo = null;

                    logD("DungeonScene_destroy_Text");
                    buttonListText = null;
                    statusText = null;
                    attrs = null;
                    stName = null;

                    logD("DungeonScene_destroy_arrayObject");
                    // Fixed counts: bgMap1 and bgMap2 must each hold at least 15 sprites,
                    // miniMapTip 81 (a 9 x 9 grid) and cursorButton 4. Fewer entries throw
                    // IndexOutOfBoundsException.
                    for (int i = 0; i < 15; i++) {
                        bgMap1.get(i).dispose();
                        bgMap2.get(i).dispose();
                    }
                    bgMap1.clear();
                    bgMap1 = null;
                    bgMap2.clear();
                    bgMap2 = null;
                    for (int i = 0; i < 81; i++) {
                        miniMapTip.get(i).dispose();
                    }
                    miniMapTip.clear();
                    miniMapTip = null;

                    for (int i = 0; i < 4; i++) {
                        cursorButton.get(i).dispose();
                    }
                    cursorButton.clear();
                    cursorButton = null;
                    buttonList.clear();
                    buttonList = null;
                    equipButtonList.clear();
                    equipButtonList = null;
                    shadowList.clear();
                    shadowList = null;
                    favoriteList.clear();
                    favoriteList = null;
                    attrList1.clear();
                    attrList1 = null;
                    attrList2.clear();
                    attrList2 = null;
                    iconList.clear();
                    iconList = null;
                    statusList.clear();
                    statusList = null;
                    unitHpVar = null;
                    unitSpVar = null;
                    // Only the first buttonMenuNum entries are disposed, so that count must not
                    // exceed buttonMenu's size.
                    for (int i = 0; i < buttonMenuNum; i++) {
                        buttonMenu.get(i).dispose();
                    }
                    buttonMenu.clear();
                    buttonMenu = null;
                    // The sort buttons (8) and attribute buttons (19) are disposed only when their
                    // list flags are set. The lists are cleared either way, so they must be
                    // non-null.
                    if (buttonSortListFlg) {
                        for (int i = 0; i < 8; i++) {
                            buttonSortList.get(i).dispose();
                        }
                    }
                    buttonSortList.clear();
                    buttonSortList = null;
                    if (buttonAttrListFlg) {
                        for (int i = 0; i < 19; i++) {
                            buttonAttrList.get(i).dispose();
                        }
                    }
                    buttonAttrList.clear();
                    buttonAttrList = null;

                    // The pool is released only after every Sound of this scene has been released
                    // above.
                    getBaseActivity().getSoundManager().releasePool();

                    logD("DungeonScene_destroy_db");
                    db = null;

                    // 1 goes to MainScene, 2 to MenuScene, and 3 builds a fresh DungeonScene,
                    // which reloads this scene from scratch.
                    if (toScene == 1) {
                        scene = new MainScene(getBaseActivity());
                    } else if (toScene == 2) {
                        scene = new MenuScene(getBaseActivity());
                    } else if (toScene == 3) {
                        scene = new DungeonScene(getBaseActivity());
                    }
                    // The new scene is set on the engine and then registered with the activity,
                    // after every reference of this scene has been dropped.
                    getBaseActivity().getEngine().setScene(scene);
                    getBaseActivity().appendScene(scene);
                }
            });
        } catch (Exception e) {
            logD("Error:" + e.toString());
        }
    }

    /**
     * Shows the quit confirmation box. endConfirmFlg makes repeat calls no-ops while the box is
     * open, so it is not created twice.
     */
    public void endConfirmOpen() {
        if(endConfirmFlg == false) {
            endConfirmFlg = true;
            // Marks endBox and endText as created so that destroy() disposes them.
            endDisplayFlg = true;
            endBox = getBaseActivity().getResourceUtil().getSprite("bg/informationW.png");
            placeToCenterX(endBox, 30);
            attachChild(endBox);
            endText = new Text(50, 50, fontWhite, "アプリを終了します。\nよろしいですか？", new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
            attachChild(endText);
            // endOk and endNg are not created here; they are only moved into place. Their
            // z-indexes put them above every other child, with endNg above endOk.
            placeToCenterX(endOk, 650);
            endOk.setZIndex(99999998);
            placeToCenterX(endNg, 750);
            endNg.setZIndex(99999999);
            // sortChildren() is needed for the new z-indexes to take effect on the draw order.
            sortChildren();
        }
    }

    /**
     * Detaches the confirmation box but does not dispose it; disposal is left to destroy(). Both
     * buttons move back to 960, and the flag is cleared so the box can be opened again.
     */
    private void endConfirmClose() {
        endBox.detachSelf();
        endText.detachSelf();
        placeToCenterX(endNg, 960);
        placeToCenterX(endOk, 960);
        endConfirmFlg = false;
    }

    /**
     * Every debug line of this scene is logged under the tag "Debug".
     */
    private void logD(String text) {
        Log.d("Debug", text);
    }

    /**
     * Shows and hides the native view with id adLayout1 through the activity.
     */
    private void showAds1() {
        logD("DungeonScene_showAds1");
        getBaseActivity().visibleNativeViewFromId(R.id.adLayout1);
    }

    private void hideAds1() {
        logD("DungeonScene_hideAds1");
        getBaseActivity().goneNativeViewFromId(R.id.adLayout1);
    }

    private void menuAllApHeal() {
    }

    private void menuItemOpen() {
    }

    private void menuUnitItemExe(final int targetID) {
    }

    private void menuItemExe() {
    }

    private void menuItemClose() {
    }

    private void menuItemListOpen() {
    }

    private void menuItemListClose() {
    }

    private void menuUnitWaitReturnOpen() {
    }

    private void menuUnitWaitReturnExe(final int targetID) {
    }

    private void menuUnitWaitReturnClose() {
    }

    /**
     * Returning true consumes every touch on the scene, so no touch passes on to other handlers.
     */
    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touch) {
        return true;
    }

}
