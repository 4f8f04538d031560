package ae.dornerix.gyokureikyu;

import android.content.SharedPreferences;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	// ゲーム構造に係る変数
	private int userQuestFloor;
	private int userDemoNo;
	private int userAp;
	private int userMaxAp;
	private long userMoney;
	private String questName;
	private int questEndFloor;
	private String userName;

	// サウンド系変数
	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;
	private Sound itemUseSound;
	private Sound pageMoveSound;
	private Sound unitGrowSound;

	// メニューの共通UI用変数
	private Sprite informationBox;
	private Text infoText1;
	private boolean informationBoxFlg;
	private boolean infoText1Flg;
	private ButtonSprite buttonOk;
	private ButtonSprite buttonNg;

	// 各画面に出現するリスト関連の表示変数
	private int listPageSub;
	private int listPageSubMax;
	private int listPageEquip;
	private int listPageEquipMax;
	private int listPageReplace;
	private int listPageReplaceMax;

	// 共通表示関連 フォント
	private Font fontWhite;
	private Font fontBlack;

	// 共通表示関連 背景 ヘッダ
	private Sprite bgImg;
	private Text userNameText;
	private Text userApText;
	private Text moneyText;

	private Rectangle userApVar;

	private Sprite headerStatusBox;
	private Sprite moneyImg;

	// 上の方の見出しが表示される箱
	private Sprite headlineBox;
	private Text headlineBoxText;

	private int menuMode;

	// 画面の開閉状態
	private boolean menuSortListFlg;
	private boolean menuAttrListFlg;
	private boolean menuQuestStopConfirmFlg;
	private boolean menuItemDetailOpenFlg;
	private boolean menuTutorialOpenFlg;
	private boolean menuUnitItemConfirmOpenFlg;
	private boolean confirmBoxOpenFlg;

	// 選択中の対象
	private int unitTrancePage;
	private int targetUserUnitId;
	private int targetEquipId;
	private int targetSkillId;
	private int targetId;
	private int unitRefineList;

	// 変数系
	private boolean endConfirmFlg;

	private SharedPreferences.Editor editor;

	/*
	 * Click用メソッド
	 */
	@Override
	public void onClick(ButtonSprite sprite, float f, float f1) {
		logD("DungeonScene_onClick:"+sprite.getTag());
		// The exit confirmation is checked before anything else, so while it is open only the exit
		// and cancel tags do anything and every other tag is ignored.
		if (endConfirmFlg){

			// アプリ終了
			if (sprite.getTag() == 99999999){
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
				getBaseActivity().finish();

				// やめる
			} else if (sprite.getTag() == 99999998){
				buttonCanceledSound.play();
				endConfirmClose();
			}

		} else {
			// Overlay flags are tested before menuMode, so an open overlay takes every click and
			// the screen underneath gets none until it closes.
			if (sprite.getTag() == 99999997){

				buttonCanceledSound.play();


			} else if (menuTutorialOpenFlg){	//　チュートリアル画面の表示
				if (sprite.getTag() == 71){
					buttonPressedSound.play();
					confirmBoxClose(false);
					menuTutorialOpenFlg = false;
				}


				// メニューが開いているとき
			} else if (menuUnitItemConfirmOpenFlg){			// メニューユニットアイテムの確認
				// Exactly 10000000 is the cancel button; anything above it carries an item id
				// offset by 10000000, so tag 10000042 runs the item with id 42.
				if (10000000 < sprite.getTag()){
					unitGrowSound.play();
					menuUnitItemExe(sprite.getTag() - 10000000);
					menuUnitItemConfirmClose();
					menuUnitItemOpen();

				} else if (sprite.getTag() == 10000000){
					buttonCanceledSound.play();
					menuUnitItemConfirmClose();
					menuUnitItemOpen();
				}

			} else if (menuAttrListFlg){			// 属性リストの表示中
				if (20000 < sprite.getTag() && sprite.getTag() < 30000){
					buttonPressedSound.play();
					attrChange(sprite.getTag() - 20000);
					attrListClose();
				}

			} else if (menuQuestStopConfirmFlg){	// フロア途中帰還の確認
				if (sprite.getTag() == 1000){
					confirmBoxClose(true);
					menuQuestStopExe();
					toMenuSceneExe();

				} else if (sprite.getTag() == 2000){
					buttonCanceledSound.play();
					confirmBoxClose(true);
					menuQuestStopConfirmFlg = false;
					mapBaseOpen();
					topHeaderOpen();
					mapTipOpen();					// 行き先

					bottomUnitOpen();				// 行き先ユニット
				}


			} else if (menuSortListFlg){			// 並び替えの表示
				if (10000 < sprite.getTag() && sprite.getTag() < 20000){
					buttonPressedSound.play();
					sortChange(sprite.getTag() - 10000);
					sortListClose();
				}

			} else if (menuItemDetailOpenFlg){		// アイテムの詳細
				if (sprite.getTag() == 10000000){
					buttonCanceledSound.play();
					menuItemDetailClose();
					menuItemListOpen();

				} else if (10000000<sprite.getTag() && sprite.getTag() < 20000000){
					buttonPressedSound.play();
					menuItemDetailClose();
					targetId = sprite.getTag() - 10000000;
					menuItemExe();

				} else if (sprite.getTag() == 20000000){
					itemUseSound.play();
					menuItemDetailClose();
					menuAllApHeal();
				}


			} else if (sprite.getTag()==90){			// 並び替えリストの表示
				buttonPressedSound.play();
				sortListOpen();

			} else if (sprite.getTag()==94){			// 属性確認画面の表示
				buttonPressedSound.play();
				attrListOpen();

			} else if (menuMode == 1){				// マップ画面
				if (1000<sprite.getTag() && sprite.getTag()<2000 ){
					tipMoveExe(sprite.getTag() - 1000);

				} else if (sprite.getTag()==2001){
					toMenuSceneExe();

				} else if (sprite.getTag()==2002){		// パーティ画面
					buttonPressedSound.play();
					mapTipClose();
					mapBaseClose();
					bottomUnitClose();
					menuPartyOpen();

				} else if (sprite.getTag()==2003){		// フロア途中帰還
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					menuQuestStopConfirmOpen();

				} else if (sprite.getTag()==3000){		// 次へボタン
					// On the last floor the Next button starts a battle instead of moving on.
					if (userQuestFloor == questEndFloor){
						battleStartExe(1);
					} else {
						nextFloorMove();
					}
				} else if (10000000<sprite.getTag() && sprite.getTag() < 20000000){
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					targetUserUnitId =  sprite.getTag() - 10000000;
					// unitTrancePage records where the unit screen was opened from: 1 for the map,
					// 2 for the party screen. Tag 1099 uses it to return there.
					unitTrancePage = 1;
					menuUnitDetailOpen();
				}

			} else if (menuMode == 2){			// 戦闘前

				if (sprite.getTag()==3000){		// 戦闘開始
					battleStartExe(0);

				} else if (sprite.getTag()==2001){
					toMenuSceneExe();

				} else if (sprite.getTag()==2002){		// パーティ画面
					buttonPressedSound.play();
					mapTipClose();
					topHeaderClose();
					mapBaseClose();
					bottomUnitClose();
					menuPartyOpen();

				} else if (sprite.getTag()==2003){		// フロア途中帰還
					buttonPressedSound.play();
					mapTipClose();
					mapBaseClose();
					bottomUnitClose();
					menuQuestStopConfirmOpen();
				}

			} else if (menuMode == 11){			// ユニット画面
				if (sprite.getTag() == 91 || sprite.getTag() == 92){
					// ユニットの切り替え
					pageMoveSound.play();
					menuUnitDetailClose();
					menuUnitScroll(sprite.getTag());
					menuUnitDetailOpen();

				} else if (sprite.getTag()==1001){	// スキルリストを見る
					buttonPressedSound.play();
					menuUnitDetailClose();
					listPageSub = 1;
					targetSkillId = 0;
					menuSkillListOpen(false);

					// ユニット入れ替えを見る
				} else if (sprite.getTag()==1002){
					buttonPressedSound.play();
					menuUnitDetailClose();
					listPageSub = 1;
					menuPartyChangeOpen();

				} else if (sprite.getTag()==1099){
					buttonCanceledSound.play();
					menuUnitDetailClose();
					// Any value other than 2 returns to the map screen.
					if (unitTrancePage == 2){
						menuPartyOpen();
					} else {
						mapBaseOpen();
						topHeaderOpen();				// ヘッダー
						mapTipOpen();					// 行き先
						bottomUnitOpen();				// 行き先ユニット
					}
				}

			} else if (menuMode == 13){			// スキルリスト
				if (sprite.getTag() == 91 || sprite.getTag() == 92 ){				// 次のページ
					pageMoveSound.play();
					menuSkillListClose();

					// Page buttons wrap around: 91 on page 1 goes to the last page and 92 on the
					// last page goes to page 1. With listPageSubMax 3: 1 → 3 and 3 → 1.
					if (sprite.getTag() == 91){
						listPageSub--;
						if (listPageSub < 1){
							listPageSub = listPageSubMax;
						}
					} else {
						listPageSub++;
						if (listPageSubMax < listPageSub){
							listPageSub = 1;
						}
					}
					targetSkillId = 0;
					menuSkillListOpen(true);

				} else if (sprite.getTag() == 1000){	// 戻る
					buttonCanceledSound.play();
					menuSkillListClose();
					menuUnitDetailOpen();

				} else if (sprite.getTag() == 1011 || sprite.getTag() == 1012 ){			// キャラクターの切り替え
					pageMoveSound.play();
					menuSkillListClose();
					targetSkillId = 0;
					if (sprite.getTag() == 1011){
						menuUnitScroll(91);
					} else {
						menuUnitScroll(92);
					}
					menuSkillListOpen(true);

				} else if (10000000<sprite.getTag() ){
					buttonPressedSound.play();
					menuSkillDetailReflesh(sprite.getTag() - 10000000);
				}


			} else if (menuMode == 31){			// パーティ画面
				if (sprite.getTag() == 1000){	// もどる
					buttonCanceledSound.play();
					menuPartyClose();
					mapBaseOpen();
					topHeaderOpen();				// ヘッダー
					mapTipOpen();					// 行き先
					bottomUnitOpen();				// 行き先ユニット

				} else if (20000000<sprite.getTag() && sprite.getTag() < 30000000 ){		// 装備選択
					buttonPressedSound.play();
					menuPartyClose();
					targetId = sprite.getTag() - 20000000;
					menuEquipSelectOpen();

				} else if (30000000<sprite.getTag() && sprite.getTag() < 40000000 ){		// ユニット詳細
					buttonPressedSound.play();
					menuPartyClose();
					targetUserUnitId =  sprite.getTag() - 30000000;
					unitTrancePage = 2;
					menuUnitDetailOpen();
				}


			} else if (menuMode == 32){			// ユニット入れ替え
				if (sprite.getTag() == 91 || sprite.getTag() == 92 ){				// 次のページ
					pageMoveSound.play();
					menuPartyChangeClose();
					if (sprite.getTag() == 91){
						listPageReplace--;
						if (listPageReplace < 1){
							listPageReplace = listPageReplaceMax;
						}
					} else {
						listPageReplace++;
						if (listPageReplaceMax < listPageReplace){
							listPageReplace = 1;
						}
					}
					menuPartyChangeOpen();

				} else if (sprite.getTag() == 1000){	// カテゴリ変更
					buttonPressedSound.play();
					menuPartyChangeClose();
					// Cycles between 1 and 2: 1 → 2, 2 → 3 → 1.
					unitRefineList++;
					if (2<unitRefineList){
						unitRefineList = 1;
					}
					// commit writes synchronously, so the chosen category is stored before the
					// list is rebuilt.
					editor.putInt("unitRefineList", unitRefineList);
					editor.commit();
					menuPartyChangeOpen();

				} else if (sprite.getTag() == 2000){	// もどる
					buttonPressedSound.play();
					menuPartyChangeClose();
					menuPartyOpen();

				} else if (10000000<=sprite.getTag() ){
					buttonPressedSound.play();
					partyChangeExe(sprite.getTag() - 10000000);
				}

			} else if (menuMode == 12){			// 装備選択

				if (sprite.getTag() == 91 || sprite.getTag() == 92 ){				// 次のページ
					pageMoveSound.play();
					menuEquipSelectClose();
					
					if (sprite.getTag() == 91){
						listPageEquip--;
						if (listPageEquip < 1){
							listPageEquip = listPageEquipMax;
						}
					} else {
						listPageEquip++;
						if (listPageEquipMax < listPageEquip){
							listPageEquip = 1;
						}
					}
					menuEquipSelectOpen();

				} else if (sprite.getTag() == 1000){	// もどる
					buttonCanceledSound.play();
					menuEquipSelectClose();
					menuPartyOpen();

				} else if (sprite.getTag() == 1001){	// そうびから外す
					targetEquipId = 0;
					buttonPressedSound.play();
					menuEquipSelectClose();
					menuEquipExe();
					menuPartyOpen();

				} else if (sprite.getTag() == 1002){	// 装備する
					buttonPressedSound.play();
					menuEquipSelectClose();
					menuEquipExe();
					menuPartyOpen();

				} else if (10000000<sprite.getTag() && sprite.getTag() < 20000000 ){		// 装備品の選択
					buttonPressedSound.play();
					menuItemDetailReflesh(sprite.getTag() - 10000000);
				}

			} else {

			}


		}
	}

	/*
	 * クリア系メソッド
	 */
	private void commonImgClose(){
		// まず背景画像をけす
		bgImg.detachSelf();
		topHeaderClose();
	}


	/*
	 * ヘッダー系メソッド
	 */


	private void topHeaderOpen(){

		headerStatusBox = getBaseActivity().getResourceUtil().getSprite("common/headerStatusBox.png");
		headerStatusBox.setPosition(0, 0);
		attachChild(headerStatusBox);

		userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(userApText);

		// APバー 幅は526
		if (userMaxAp == 0){
			userApVar = new Rectangle(7, 60, 526, 5, getBaseActivity().getVertexBufferObjectManager());
		} else {
			// Integer arithmetic truncates: userAp 30 of 100 gives 15780 / 100 = 157 pixels.
			userApVar = new Rectangle(7, 60, 526 * userAp / userMaxAp, 5, getBaseActivity().getVertexBufferObjectManager());
		}
		userApVar.setColor(0.573f, 0.788f, 0.965f);

		attachChild(userApVar);

		// %,d groups digits with the default locale separator, for example 1234567 becomes
		// 1,234,567 in an English locale.
		moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney)+"銭" , new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		// The width is only known after the Text exists, so it is created at 0,0 and then
		// right-aligned 6 pixels inside x 540. A width of 100 puts it at 434.
		moneyText.setPosition(540 - moneyText.getWidth()-6, 2);
		attachChild(moneyText);

		moneyImg = getBaseActivity().getResourceUtil().getSprite("common/moneyImg.png");
		// The icon sits 40 pixels to the left of the text, at 394 when the text is 100 wide.
		moneyImg.setPosition(540 - (moneyText.getWidth()+46), -4);
		attachChild(moneyImg);

		// ユーザーネーム
		userNameText = new Text(20, 2, fontBlack, userName, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(userNameText);
		
		headlineBoxOpen(questName + "-第"+userQuestFloor+"階層", false);

	}
	
	/**
	 * Requires topHeaderOpen and headlineBoxOpen to have run, since every field detached here is
	 * set there.
	 */
	private void topHeaderClose(){
		userNameText.detachSelf();

		moneyImg.detachSelf();
		moneyText.detachSelf();
		headerStatusBox.detachSelf();
		userApText.detachSelf();
		userApVar.detachSelf();
		headlineBox.detachSelf();
		headlineBoxText.detachSelf();

	}

	/*
	 * リフレッシュ系メソッド
	 */


	private void moneyTextReflesh(){
		moneyText.detachSelf();
		// The text is rebuilt rather than edited because a new amount changes its width. The icon
		// is then only moved.
		moneyText = new Text(0, 0, fontBlack, String.format("%,d", userMoney)+"銭" , new TextOptions(HorizontalAlign.RIGHT), getBaseActivity().getVertexBufferObjectManager());
		moneyText.setPosition(540 - moneyText.getWidth()-6, 2);
		attachChild(moneyText);
		moneyImg.setPosition(540 - (moneyText.getWidth()+46), -4);
	}

	private void userApVarReflesh(){
		userApText.detachSelf();
		userApText = new Text(6, 34, fontBlack, getApStr(), new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(userApText);

		// APバー 幅は526 上限は100%
		if (userMaxAp == 0){
			userApVar.setWidth(526);
		} else {
			// The float cast keeps the fraction, and the ratio is capped at 1 so the bar never
			// grows past 526. For example, 150 of 100 still gives 526.
			float tmpVar = ((float) userAp / userMaxAp);
			tmpVar = 1 <= tmpVar ? 1 : tmpVar;
			userApVar.setWidth(526 * tmpVar);
		}
	}

	private void confirmBoxOpen(String t, int yes, int no, boolean yn){
		logD("DungeonScene_confirmBoxOpen:"+t);
		attachChild(informationBox);
		informationBoxFlg = true;

		infoText1 = new Text(40, 60, fontWhite, t, new TextOptions(HorizontalAlign.LEFT), getBaseActivity().getVertexBufferObjectManager());
		attachChild(infoText1);
		infoText1Flg = true;

		if (yn){	//　Yes No の2ボタン型
			// Tag 99999997 gets the same image for normal and pressed states, and onClick only
			// plays the cancel sound for that tag.
			if (yes == 99999997){
				buttonOkOpen("button/informationYesNg.png", "button/informationYesNg.png", 0, 650, yes);
			} else {
				buttonOkOpen("button/informationYes.png", "button/informationYesP.png", 0, 650, yes);
			}
			buttonNgOpen("button/informationNg.png", "button/informationNgP.png", 0, 750, no);
		} else {	// Ok だけの1ボタン型
			// In the one-button form, the OK button sits at y 500 while userDemoNo is below 10 and
			// at y 750 after that.
			if (userDemoNo < 10){
				buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 500, yes);
			} else {
				buttonOkOpen("button/informationOk.png", "button/informationOkP.png", 0, 750, yes);
			}
		}
	}

	/**
	 * yn must match the value given to confirmBoxOpen: true also removes the second button, false
	 * leaves buttonNg attached if one was opened.
	 */
	private void confirmBoxClose(boolean yn){
		informationBox.detachSelf();
		infoText1.detachSelf();
		buttonOk.detachSelf();
		unregisterTouchArea(buttonOk);
		// Each detached button is also unregistered so it stops receiving touches.
		if (yn){
			buttonNg.detachSelf();
			unregisterTouchArea(buttonNg);
		}
		confirmBoxOpenFlg = false;
	}
}
