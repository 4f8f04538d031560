package ae.dornerix.gyokureikyu;
import android.content.SharedPreferences;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * Main menu scene. Every button on every sub-menu and dialog reports to the single onClick below,
 * and the button's tag decides the action. Many tags are reused across menus, so the open-dialog
 * flags and menuMode decide what a tag means.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener,ButtonSprite.OnClickListener
{
	private Sound buttonPressedSound;
	private Sound buttonCanceledSound;
	private Sound unitGrowSound;
	private Sound pageMoveSound;
	private Sound itemUseSound;

    /**
     * Delay timer for the ending sequence's teardown after the last ending page. It is held in a
     * field so it stays referenced while registered.
     */
    TimerHandler commonHandler4;

	private Sprite bgImg;
	private Sprite areaMap;
	private Sprite unitDetailIcon;

	private int toScene;
	/**
	 * Tag of the menu currently shown, such as 1 for quests, 12 for unit select, 31 for party or
	 * 41 for options. Main buttons read it to know which menu to close before switching.
	 */
	private int menuMode;
	private boolean menuAttrListFlg;
	private boolean menuSortListFlg;
	private boolean menuQuestConfirmFlg;
	private boolean menuQuestAreaCutFlg;
	private boolean menuQuestHelpOpenFlg;
	private boolean menuNewMemberSelectConfirmFlg;
	private boolean menuNewMemberSkillConfirmFlg;
	private boolean userNameChangeConfirmFlg;
	private boolean unitNameChangeConfirmFlg;
	private boolean partyNameChangeConfirmFlg;
	/**
	 * Party number made of two digits. The tens digit is a row from 1 to 6 and the units digit is
	 * a slot from 1 to 6, so valid values are 11 to 16, 21 to 26, up to 61 to 66.
	 */
	private int partyNo;
	private int partySortNo;
	private int areaSelect;
	private boolean menuSkillGrowConfirmFlg;
	private boolean menuItemDetailOpenFlg;
	private boolean menuItemSaleOpenFlg;
	private boolean menuItemSaleAllOpenFlg;
	private boolean menuShopDetailOpenFlg;
	private boolean menuTradeDetailOpenFlg;
	private boolean menuHelpDetailOpenFlg;
	private boolean menuHelpLinkOpenFlg;
	private boolean menuTutorialOpenFlg;
	private boolean menuDailyLoginFlg;
	private boolean menuUnitItemConfirmOpenFlg;
	private boolean menuUnitRemoveConfirmOpenFlg;
	private boolean menuUnitEvoConfirmOpenFlg;
	private boolean menuPartyRemoveConfirmOpenFlg;
	private boolean menuSkillListOpenFlg;
	private boolean menuStatusListOpenFlg;
	private boolean menuBpListOpenFlg;
	/**
	 * Where the status and BP lists return to: 1 means unit select, and any other value means the
	 * party change list.
	 */
	private int menuUnitBackPage;
	/**
	 * Where equip select returns to: 1 means unit detail, 2 means the party menu, and any other
	 * value reopens nothing.
	 */
	private int menuEquipBackPage;
	private boolean menuItemTrashConfirmFlg;
	private boolean confirmBoxOpenFlg;
	private boolean clearResultLogSendOkFlg;
	private boolean clearResultLogSaveFlg;
	private int soundFlg;
	private int effectFlg;
	private int battleIllustFlg;
	private int bgmFlg;
	/**
	 * Training multiplier. Tag 1003 cycles it through 1, 3, 5, 10, 30, 50 and 100.
	 */
	private int trainingRate;

	private SharedPreferences.Editor editor;
	private SQLiteDatabase db;

	private String userCode;
	private String viewCode;
	private int userReviewFlg;
	private int userDifficult;
	/**
	 * Tutorial step. Main buttons stay locked while it is below 4, and the tutorial branch of
	 * onClick only reacts to the one tag each step expects.
	 */
	private int userDemoNo;
	private String preBackupDate;
	private String clearResultDataView;

	private int questSelect;
	private boolean unitDetailIconFlg;
	private int targetUserUnitId;
	private int targetUnitId;
	private int targetEquipId;
	private int targetSkillId;
	private int unitRefineList;
	private int listHead;
	private int listPage;
	private int listPageMax;
	private int listPageSub;
	private int listPageSubMax;
	private int listPageUnit;
	private int listPageUnitMax;
	private int listPageEquip;
	private int listPageEquipMax;
	private int listPageReplace;
	private int listPageReplaceMax;
	private int listPageScout;
	private int listPageScoutMax;
	private int listPageScoutMode;
	private int listPageParty;
	private int listPageCollect;
	private int listPageCollectMax;
	private int scoutImg;
	private boolean endConfirmFlg;
	private int shopMode;
	private int targetId;


	// イベントハンドラ-------------------------------
	@Override
	public void onClick(ButtonSprite buttonSprite, float x, float y)
	{
		// Dispatch order matters. The exit confirmation is checked first, then the tutorial, then
		// every open dialog flag, then the sort and attribute buttons, then the main buttons (tags
		// under 49), and finally the per-menuMode handlers. An open dialog therefore captures
		// every tap until its flag is cleared.
		logD("MenuScene_onClick:" + buttonSprite.getTag());

		//終了確認
		if (endConfirmFlg)
		{
			// Exit confirmed. Textures are released before finishing the activity.
			if (buttonSprite.getTag() == 99999999)
			{
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
				getBaseActivity().finish();
			} else
			if (buttonSprite.getTag() == 99999998)
			{
				buttonCanceledSound.play();
				endConfirmClose();
			}
		} else
		if (buttonSprite.getTag() == 99999997)
		{
			//キャンセル音のみ
			buttonCanceledSound.play();
		} else
		// チュートリアル
		//---------------------------------------------
		if (menuTutorialOpenFlg)
		{	//エンディング次ページ
			// Ending pages chain 71 → 72 → 73 → 74. Each page is opened with the next page's tag
			// as its button, so closing one box and opening the next advances the story.
			if (buttonSprite.getTag() == 71)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				confirmBoxOpen("\n\n\n\n大きく姿を変えた幻想郷も、\n小さな跡を残しながら\n少しずつ元のような姿へ\n戻っていきました。\n\nまるで何事もなかったかのように。\n\n今日も巫女はのんびりと、\n境内の落ち葉を掃いては\n軒先で茶をすすります。", 72, 0,false);
			} else
			if (buttonSprite.getTag() == 72)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				confirmBoxOpen("\n\n\n\nしかし幻想郷は\n全てを受け入れる\n美しく残酷な地。\n\nたくさんの人間や陽気な巫女と、\n妖精や妖怪や妖獣、\n幽霊や式神や付喪神、\n鬼に悪魔にメイドに魔法使いが\n共に同じ時を過ごし。\n\n果ては神に偉人に仙人に不死人、\n女子高生や月の兎までが集う\nとてもとても不思議な地。", 73, 0,false);
			} else
			if (buttonSprite.getTag() == 73)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				confirmBoxOpen("\n\n\n\n幻想郷は全てを受け入れる。\n\nもしかしたら、\nそれは異世界の魔王すら\n例外ではなく。\n\n\nこの異変が落ち着いた頃。\n\nもしかしたら、魔王と少女達が\n酒を酌み交わすような風景を\n見ることがあるのかもしれません。", 74, 0,false);
			} else
			if (buttonSprite.getTag() == 74)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				// toScene is set before the teardown timer starts, so the value is already in
				// place when destroy and free run 3 seconds later.
				toScene = 3;
				//動的にトップヘッダ削除
				topHeaderClose();
				//各オブジェクトをフェードアウト
				bgImg.registerEntityModifier(new FadeOutModifier(0.5f));
				areaMap.registerEntityModifier(new FadeOutModifier(0.5f));
				//シーン遷移
				commonHandler4 = new TimerHandler(3.0f, new ITimerCallback()
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						destroy();
						free();
						ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
					}
				});
				registerUpdateHandler(commonHandler4);
			} else
			//チュートリアル DEMO1:ユニット入手
			if (userDemoNo == 1)
			{
				if (buttonSprite.getTag() == 10000000)
				{
					buttonCanceledSound.play();
					initialUnitSelectConfirmClose();
					initialUnitSelectOpen();
				} else
				if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
				{
					buttonPressedSound.play();
					initialUnitSelectClose();
					initialUnitSelectConfirmOpen(buttonSprite.getTag() - 10000000);
				} else
				if (buttonSprite.getTag() > 20000000)
				{
					buttonPressedSound.play();
					//ユニット選択確認ウィンドウ削除
					initialUnitSelectConfirmClose();
					//ユニット入手
					newUnitGet(buttonSprite.getTag() - 20000000, 10);
					//DEMO 2へ
					userDemoNo = 2;
					// Only demo steps 2, 3 and 16 are written to user_t in this handler. The other
					// steps change the field alone.
					db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					//ダイアログ
					confirmBoxOpen("\n\nお疲れ様でした、\n初期設定が完了しました！\n\nそれでは「クエスト」に出発しましょう。\n\nクエスト選択画面から\n対象クエストを選択してください。", 84, 84,false);
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO2:クエスト選択
			if (userDemoNo == 2)
			{
				// Tag 84 is the OK button of the setup-complete box opened in demo 1.
				if (buttonSprite.getTag() == 84)
				{
					confirmBoxClose(true);
					buttonPressedSound.play();
					menuQuestOpen(true);
					//矢印
					unitDetailIcon = getBaseActivity().getResourceUtil().getSprite ("common/arrow.png");
					unitDetailIcon.setPosition (450,180);
					attachChild(unitDetailIcon);
					unitDetailIconFlg = true;
				} else
				if (buttonSprite.getTag() == 10001001)
				{
					buttonPressedSound.play();
					menuQuestClose();
					//クエスト出発
					questSelect = buttonSprite.getTag();
					//DEMO 3へ
					menuQuestCheck();
					userDemoNo = 3;
					//矢印
					unitDetailIcon.detachSelf();
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO3:クエスト出発確認
			if (userDemoNo == 3)
			{
				// Difficulty runs from 1 to 4 and wraps both ways, so 91 from 1 gives 4 and 92
				// from 4 gives 1.
				if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
				{
					//難易度切り替え
					buttonPressedSound.play();
					menuQuestConfirmClose();
					//対象切替
					if (buttonSprite.getTag() == 91)
					{
						userDifficult--;
						if (userDifficult < 1)
						{
							userDifficult = 4;
						}
					} else if (buttonSprite.getTag() == 92)
					{
						userDifficult++;
						if (4 < userDifficult)
						{
							userDifficult = 1;
						}
					}
					//クエストレベル保持
					String sql = "UPDATE user_t SET user_difficult= " + userDifficult;
					db.execSQL(sql);
					menuQuestConfirmOpen();
				} else
				if (buttonSprite.getTag() == 1000)
				{
					//キャンセル
					buttonCanceledSound.play();
					menuQuestConfirmClose();
					menuQuestOpen(false);
					menuBottomStop();
					//DEMO 2へ
					userDemoNo = 2;
					//矢印
					unitDetailIcon = getBaseActivity ().getResourceUtil ().getSprite ("common/arrow.png");
					unitDetailIcon.setPosition (450, 180);
					attachChild (unitDetailIcon);
					unitDetailIconFlg = true;
				} else
				if (buttonSprite.getTag() == 1001)
				{
					//DEMO3継続
					userDemoNo = 3;
					db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					//クエスト出発
					menuQuestConfirmClose();
					menuQuestStart();
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO12:アイテムメニュー
			if (userDemoNo == 12)
			{
				if (buttonSprite.getTag() == 21)
				{
					buttonPressedSound.play();
					//アイテムメニューを開く
					menuQuestClose();
					menuItemOpen();
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (412, 290);
					//DEMO 13へ
					userDemoNo = 13;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//チュートリアル DEMO13:アイテム区分選択
			if (userDemoNo == 13)
			{
				// 10000004 selects item class 4. listHead stores the class and the list restarts
				// at page 1.
				if (buttonSprite.getTag() == 10000004)
				{
					buttonPressedSound.play();
					//アイテムクラスリスト更新
					listHead = buttonSprite.getTag() - 10000000;

					listPage = 1;
					menuItemClose();
					menuItemListOpen();
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (412, 98);
					//DEMO 14へ
					userDemoNo = 14;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO14:アイテム選択
			//---------------------------------------------
			if (userDemoNo == 14)
			{
				// Demo 14 and demo 15 both expect 10000011, meaning item 11: first to open its
				// detail, then to use it.
				if (buttonSprite.getTag() == 10000011)
				{
					buttonPressedSound.play();
					menuItemListClose();
					menuItemDetailOpen(buttonSprite.getTag() - 10000000);
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (340, 428);
					//DEMO 15へ
					userDemoNo = 15;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO15:アイテム使用
			//---------------------------------------------
			if (userDemoNo == 15)
			{
				if (buttonSprite.getTag() == 10000011)
				{
					buttonPressedSound.play();
					menuItemDetailClose();
					//アイテム使用実行
					targetId = (buttonSprite.getTag() - 10000000);
					menuItemExe();
					//矢印
					unitDetailIcon.detachSelf();
					//DEMO 16へ
					userDemoNo = 16;
					db.execSQL("UPDATE user_t SET user_demo_no= " + userDemoNo);
					//DEMO終了
					menuTutorialOpenFlg = false;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO18:編成メニュー
			//---------------------------------------------
			if (userDemoNo == 18)
			{
				if (buttonSprite.getTag() == 31)
				{
					buttonPressedSound.play();
					//編成メニュー
					menuItemListClose();
					menuPartyOpen (true);
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (250, 250);
					//DEMO 19へ
					userDemoNo = 19;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO19:編成枠選択
			//---------------------------------------------
			if (userDemoNo == 19)
			{
				// 10000002 selects party slot 2. Demo 20 then expects that same slot to be filled.
				if (buttonSprite.getTag() == 10000002)
				{
					buttonPressedSound.play();
					//編成追加数更新
					partySortNo = buttonSprite.getTag() - 10000000;
					//編成編集リスト表示
					menuPartyClose();
					menuPartyChangeOpen();
					//矢印
					unitDetailIcon.setZIndex(99999999);
					sortChildren();
					unitDetailIcon.setPosition (80, 120);
					//DEMO 20へ
					userDemoNo = 20;
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO20:編成変更
			//---------------------------------------------
			if (userDemoNo == 20)
			{
				if (buttonSprite.getTag() == 10000002)
				{
					buttonPressedSound.play();
					//矢印
					unitDetailIcon.detachSelf();
					//編成変更実行
					partyChangeExe(buttonSprite.getTag() - 10000000);
				} else
				{
					buttonCanceledSound.play();
				}
			} else
			// DEMO21:チュートリアル終了
			//---------------------------------------------
			if (userDemoNo == 21)
			{
				// Tag 87 closes the final tutorial box, restores the bottom menu and lands on the
				// quest menu.
				if (buttonSprite.getTag() == 87)
				{
					buttonPressedSound.play();
					confirmBoxClose(false);
					menuBottomStart();
					//編成メニュー閉じる
					menuPartyClose();
					//メインメニューを開く
					menuQuestOpen (true);
					//DEMO終了
					menuTutorialOpenFlg = false;

				} else
				{
					buttonCanceledSound.play();
				}
			} else
			//オープニング
			if (buttonSprite.getTag() == 81)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				//次ページへ
				confirmBoxOpen("\n\n\n\nなぜか地上に漏れ出た霊力が\nあちこちに溜まって淀んでしまい、\n高濃度の霊力溜まりを形成。\n\n溢れんばかりの霊力は\n幻想郷の地形を変化させ、\n更にははぐれコダマまで湧き出して\nさながら迷宮のような様相に。",82,82,false);
			} else
			if (buttonSprite.getTag() == 82)
			{
				confirmBoxClose(false);
				pageMoveSound.play();
				//次ページへ
				confirmBoxOpen("\n\n\n\n「ダンジョンとくればお宝だな。\n　これを見逃す手はないぜ」\n\n「式神を生み出す霊石？\n　面白い特性ね、\n　よく調べてみようかしら」\n\n「バカなこと言ってないで、\n　さっさと異変の原因を\n　叩き割りに行くわよ」\n\n少女達の三者三葉な思惑により\n幻想郷が色めき立つ中。\n\n後に「霊宮異変」と呼ばれる、\nちょっと不思議なトラブルの延長戦が\n再び幻想郷で幕を開けます。",83,83,false);
			} else
			if (buttonSprite.getTag() == 83)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				//エリアマップ削除
				areaMap.detachSelf();
				//DEMO 1へ
				userDemoNo = 1;
				//初期ユニット選択
				initialUnitSelectOpen();
			} else
			if (buttonSprite.getTag() == 85)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				userDemoNo = 12;
				areaMap.detachSelf();
				menuQuestOpen(true);
				menuBottomStart();
			} else
			if (buttonSprite.getTag() == 86)
			{
				buttonPressedSound.play();
				confirmBoxClose (false);
				userDemoNo = 18;
				menuBottomStart();
			} else
			{
				buttonCanceledSound.play();
			}
		} else
		// ユーザ名称設定
		// -----------------------------------------------
		if (userNameChangeConfirmFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				//OK
				buttonPressedSound.play();
				userNameChange(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//キャンセル
				buttonCanceledSound.play();
				userNameChange(false);
			}
		} else
		// ユニット名称設定
		// -----------------------------------------------
		if (unitNameChangeConfirmFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				//OK
				buttonPressedSound.play();
				unitNameChange(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//キャンセル
				buttonCanceledSound.play();
				unitNameChange(false);
			}
		} else
		// 編成名称設定
		// -----------------------------------------------
		if (partyNameChangeConfirmFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				//OK
				buttonPressedSound.play();
				partyNameChange(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//キャンセル
				buttonCanceledSound.play();
				partyNameChange(false);
			}
		} else
		// スカウト確認
		// -----------------------------------------------
		if (menuNewMemberSelectConfirmFlg)
		{
			//対象変更
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//ページ切替音
				pageMoveSound.play();
				//スカウト確認画面再度表示
				menuNewMemberSelectConfirmClose();
				menuNewMemberSelectConfirmScroll(buttonSprite.getTag());
				menuNewMemberSelectConfirmOpen(targetId, false);
			} else
			//アイテムを使う
			if (buttonSprite.getTag() == 20000000)
			{
				buttonPressedSound.play();
				menuNewMemberSelectConfirmClose();
				//アイテムメニューを開く
				menuItemListOpen();
			} else
			//選択画面に戻る
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuNewMemberSelectConfirmClose();
				menuNewMemberSelectOpen();
			} else
			//追加者選択
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuNewMemberSelectConfirmClose();
				//スカウト確認画面
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 10000000, true);
			} else
			//スキル確認画面
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				menuNewMemberSelectConfirmClose();
				menuNewMemberSkillConfirmOpen(buttonSprite.getTag() - 20000000);
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				buttonPressedSound.play();
				//スカウト回数加算
				scoutImg++;
				//強制更新
				menuNewMemberSelectConfirmClose();
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 30000000, false);
			}
		} else
		// スカウトスキル確認
		// -----------------------------------------------
		if (menuNewMemberSkillConfirmFlg)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//ページ切替音
				pageMoveSound.play();
				//スキル選択画面非表示
				menuNewMemberSkillConfirmClose();
				//対象切替
				menuNewMemberSelectConfirmScroll(buttonSprite.getTag());
				//スキル確認画面再表示
				menuNewMemberSkillConfirmOpen(targetId);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuNewMemberSkillConfirmClose();
				//選択画面に戻る
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 10000000, false);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				menuNewMemberSkillConfirmClose();
				//表示モード切替
				if (listPageScoutMode == 0)
				{
					listPageScoutMode = 1;
				} else
				{
					listPageScoutMode = 0;
				}
				//スキル確認画面再表示
				menuNewMemberSkillConfirmOpen(buttonSprite.getTag() - 20000000);
			}
		} else
		// スキル強化確認
		//---------------------------------------------
		if (menuSkillGrowConfirmFlg)
		{
			// 1001 applies the growth before closing. Both buttons return to the skill list.
			if (buttonSprite.getTag() == 1001)
			{
				unitGrowSound.play();
				menuSkillGrowExe();
				menuSkillGrowConfirmClose();
				//スキル一覧再表示
				menuSkillListOpen(true);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuSkillGrowConfirmClose();
				//スキル一覧再表示
				menuSkillListOpen(true);
			}
		} else
		// ユニット強化確認
		//---------------------------------------------
		if (menuUnitItemConfirmOpenFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuUnitItemConfirmClose();
				menuUnitItemOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				unitGrowSound.play();
				menuUnitItemExe(buttonSprite.getTag() - 10000000);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				//強化確認を閉じる
				menuUnitItemConfirmClose();
				//進化確認
				menuUnitEvoConfirmOpen(buttonSprite.getTag() - 20000000, false);
			}
		} else
		// ユニット解雇確認
		//---------------------------------------------
		if (menuUnitRemoveConfirmOpenFlg)
		{
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuUnitRemoveExe();
				menuUnitRemoveConfirmClose();
				//ユニット選択再表示
				menuUnitSelectOpen(true);
			} else
			if (buttonSprite.getTag() == 1002)
			{
				buttonCanceledSound.play();
				menuUnitRemoveConfirmClose();
				menuUnitDetailOpen();
			}
		} else
		// ユニット進化確認
		//---------------------------------------------
		if (menuUnitEvoConfirmOpenFlg)
		{
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonCanceledSound.play();
				menuUnitEvoConfirmClose();
				// Maps back to an item confirmation id in the 10110 range. For example, tag
				// 10000023 gives 23 % 10 = 3, and 10110 + 3 = 10113.
				menuUnitItemConfirmOpen(((buttonSprite.getTag() - 10000000) % 10) + 10110);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				// Bands 2 and 3 reopen the evolution dialog with the flag true or false for the
				// same id.
				pageMoveSound.play();
				menuUnitEvoConfirmClose();
				menuUnitEvoConfirmOpen(buttonSprite.getTag() - 20000000, true);
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				pageMoveSound.play();
				menuUnitEvoConfirmClose();
				menuUnitEvoConfirmOpen(buttonSprite.getTag() - 30000000, false);
			}
		} else
		// ユニットスキル一覧
		//---------------------------------------------
		if (menuSkillListOpenFlg)
		{
			// Sub-list pages run from 1 to listPageSubMax and wrap both ways. With a maximum of 3,
			// 91 from page 1 gives 3 and 92 from page 3 gives 1.
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				pageMoveSound.play();
				menuUnitSkillListClose();

				if (buttonSprite.getTag() == 91)
				{
					listPageSub--;
					if (listPageSub < 1)
					{
						listPageSub = listPageSubMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPageSub++;
					if (listPageSubMax < listPageSub)
					{
						listPageSub = 1;
					}
				}

				menuUnitSkillListOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//スキル一覧を閉じる
				buttonCanceledSound.play();
				menuUnitSkillListClose();
				//ユニット選択へ
				menuUnitSelectOpen(true);
			}
		} else
		// ユニットステータス一覧
		//---------------------------------------------
		if (menuStatusListOpenFlg)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				pageMoveSound.play();
				menuUnitStatusListClose();

				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}

				menuUnitStatusListOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//ステータス一覧を閉じる
				buttonCanceledSound.play();
				menuUnitStatusListClose();
				//戻り先へ
				if (menuUnitBackPage == 1)
				{
					menuUnitSelectOpen(true);
				} else
				{
					menuPartyChangeOpen();
				}
			}
		} else
		// ユニットBP一覧
		//---------------------------------------------
		if (menuBpListOpenFlg)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				pageMoveSound.play();
				menuUnitBpListClose();

				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}

				menuUnitBpListOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//BP一覧を閉じる
				buttonCanceledSound.play();
				menuUnitBpListClose();
				//戻り先へ
				if (menuUnitBackPage == 1)
				{
					menuUnitSelectOpen(true);
				} else
				{
					menuPartyChangeOpen();
				}
			}
		} else
		// 編成メンバ削除
		//---------------------------------------------
		if (menuPartyRemoveConfirmOpenFlg)
		{
			// Whichever button is pressed, the dialog closes and the party menu reopens on the
			// current partyNo. Only 2001 removes.
			if (buttonSprite.getTag() == 2001)
			{
				buttonPressedSound.play();
				menuPartyRemoveExe();
			} else
			{
				buttonCanceledSound.play();
			}
			//編成メニューを閉じる（現在の番号で開きなおし）
			confirmBoxClose(true);
			menuPartyRemoveConfirmOpenFlg = false;
			menuPartyOpen (false);
		} else
		// 属性選択リスト
		//---------------------------------------------
		if (menuAttrListFlg)
		{
			// Attribute tags are 20000 plus the attribute number, and sort tags are 10000 plus the
			// sort number. The bounds keep the two bands apart.
			if (buttonSprite.getTag() > 20000 && buttonSprite.getTag() < 30000)
			{
				buttonPressedSound.play();
				//属性変更
				attrChange (buttonSprite.getTag() - 20000);
				attrListClose();
			}
		} else
		// ソート選択リスト
		//---------------------------------------------
		if (menuSortListFlg)
		{
			if (buttonSprite.getTag() > 10000 && buttonSprite.getTag() < 20000)
			{
				buttonPressedSound.play();
				//ソート変更
				sortChange (buttonSprite.getTag() - 10000);
				sortListClose();
			}
		} else
		// クエスト出発確認
		//---------------------------------------------
		if (menuQuestConfirmFlg)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//難易度切り替え
				buttonPressedSound.play();
				menuQuestConfirmClose();
				//対象切替
				if (buttonSprite.getTag() == 91)
				{
					userDifficult--;
					if (userDifficult < 1)
					{
						userDifficult = 4;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					userDifficult++;
					if (4 < userDifficult)
					{
						userDifficult = 1;
					}
				}
				//クエストレベル保持
				String sql = "UPDATE user_t SET user_difficult= " + userDifficult;
				db.execSQL(sql);
				//確認ダイアログを開き直し
				menuQuestConfirmOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//確認ウィンドウを閉じる
				buttonCanceledSound.play();
				menuQuestConfirmClose();
				menuQuestOpen(false);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//クエスト出発確認
				menuQuestConfirmClose();
				//クエスト出発
				menuQuestStart();
			} else
			//確認ダイアログを閉じる
			if (buttonSprite.getTag() == 1002)
			{
				buttonPressedSound.play();
				confirmBoxClose (false);
				menuQuestConfirmFlg = false;
				//クエスト選択に戻る
				menuQuestOpen (false);
			} else
			//訓練倍率切替
			if (buttonSprite.getTag() == 1003)
			{
				buttonPressedSound.play();
				//1→3→5→10→30→50→100→1
				if(trainingRate == 1){trainingRate = 3;}else
				if(trainingRate == 3){trainingRate = 5;}else
				if(trainingRate == 5){trainingRate = 10;}else
				if(trainingRate == 10){trainingRate = 30;}else
				if(trainingRate == 30){trainingRate = 50;}else
				if(trainingRate == 50){trainingRate = 100;}else
				{trainingRate = 1;}
				//確認ダイアログ開き直し
				menuQuestConfirmClose();
				menuQuestConfirmOpen();
			} else
			//クエストパーティ切替(1011:1つ前  1012:1つ後  1013:10つ前  1014:10つ後)
			if (1011 <= buttonSprite.getTag() && buttonSprite.getTag() <= 1014)
			{
				pageMoveSound.play();
				menuQuestConfirmClose();

				if (buttonSprite.getTag() == 1011)
				{
					partyNo--;
					if(partyNo % 10 == 0){partyNo = partyNo + 6;}
				} else if (buttonSprite.getTag() == 1012)
				{
					partyNo++;
					if(partyNo % 10 == 7){partyNo = partyNo - 6;}
				} else if (buttonSprite.getTag() == 1013)
				{
					partyNo = partyNo - 10;
					if(partyNo < 10 ){partyNo = partyNo + 60;}
				} else if (buttonSprite.getTag() == 1014)
				{
					partyNo = partyNo + 10;
					if(66 < partyNo){partyNo = partyNo - 60;}
				}

				//設定保存
				editor.putInt("partyNo", partyNo);
				editor.commit();

				menuQuestConfirmOpen();
			}
		} else
		// クエストエリア選択
		//---------------------------------------------
		if (menuQuestAreaCutFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuAreaShortCutClose();
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuAreaShortCutClose();
				//エリア決定
				areaSelect = buttonSprite.getTag() - 10000000;
				editor.putInt("areaSelect", areaSelect);
				editor.commit();
				menuQuestOpen(true);
			}
		} else
		// ゲーム説明
		//---------------------------------------------
		if (menuQuestHelpOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				menuQuestHelpClose();
				menuQuestOpen(true);
			}
		} else
		// ヘルプ説明
		//---------------------------------------------
		if (menuHelpDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuHelpDetailClose();
				menuHelpOpen();
			} else
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				menuHelpDetailClose();
				pageMoveSound.play();

				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}

				menuHelpDetailOpen();
			}
		} else
		// ヘルプ説明外部リンク確認
		//---------------------------------------------
		if (menuHelpLinkOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				confirmBoxClose(true);
				menuHelpLinkOpenFlg = false;
				menuHelpOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				confirmBoxClose(true);
				menuHelpLinkOpenFlg = false;
				menuHelpOpen();
				//更新情報案内
				if (buttonSprite.getTag() - 10000000 == 106)
				{
					getBaseActivity().browserStart("http://www.gamesite.example/news_VerUnit.html");
				}
			}
		} else
		// ショップ購入決定
		//---------------------------------------------
		if (menuShopDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuShopConfirmClose();
				menuShopBuyOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuShopConfirmClose();
				itemBuyExe();
			}
		} else
		// アイテム売却決定
		//---------------------------------------------
		if (menuItemSaleOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				itemSaleConfirmClose();
				menuShopSaleOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				itemSaleConfirmClose();
				itemSaleExe();
			} else
			if (buttonSprite.getTag() == 1002)
			{
				itemSaleConfirmClose();
				//一括売却確認
				itemSaleAllConfirm();
			}
		} else
		// アイテム一括売却
		//---------------------------------------------
		if (menuItemSaleAllOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				confirmBoxClose (true);
				menuItemSaleAllOpenFlg = false;
				itemSaleAllExe();
			} else if (buttonSprite.getTag() == 2000)
			{
				buttonCanceledSound.play();
				confirmBoxClose (true);
				menuItemSaleAllOpenFlg = false;
				menuShopSaleOpen();
			}
		} else
		// アイテム交換決定
		//---------------------------------------------
		if (menuTradeDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuItemTradeConfirmClose();
				menuItemTradeOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuItemTradeConfirmClose();
				menuItemTradeExe();
			}
		} else
		// アイテム詳細
		//---------------------------------------------
		if (menuItemDetailOpenFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				//アイテム詳細閉じる
				menuItemDetailClose();
				menuItemListOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				menuItemDetailClose();
				//アイテム使用実行
				targetId = (buttonSprite.getTag() - 10000000);
				menuItemExe();
			} else
			if (buttonSprite.getTag() == 20000000)
			{
				//アイテム使用音
				itemUseSound.play();
				menuItemDetailClose();
				//全AP回復
				menuAllApHeal();
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				buttonPressedSound.play();

				//アイテム保護設定
				menuItemProtect (buttonSprite.getTag() - 30000000);
				menuItemDetailClose();
				//アイテム詳細再表示
				menuItemDetailOpen (buttonSprite.getTag() - 30000000);
			} else
			if (buttonSprite.getTag() > 40000000)
			{
				buttonPressedSound.play();
				menuItemDetailClose();
				//アイテム破棄
				menuItemTrashExe(buttonSprite.getTag() - 40000000, false);
			}
		} else
		// アイテム破棄確認
		//---------------------------------------------
		if (menuItemTrashConfirmFlg)
		{
			if (buttonSprite.getTag() == 10000000)
			{
				//キャンセル
				buttonCanceledSound.play();
				menuItemTrashConfirmClose();
				menuItemOpen();
			} else
			if (buttonSprite.getTag() > 20000000)
			{
				//キャンセル
				buttonCanceledSound.play();
				menuItemTrashConfirmClose();
				menuItemDetailOpen(buttonSprite.getTag() - 20000000);
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuItemTrashConfirmClose();
				menuItemTrashExe(buttonSprite.getTag() - 10000000, true);
			}
		} else
		//ログインダイアログ
		//---------------------------------------------
		if (menuDailyLoginFlg)
		{
			if (buttonSprite.getTag() == 99999996)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuDailyLoginFlg = false;
				hideAds3();

				// The login bonus box returns to the quest menu when it was shown from there, and
				// to options otherwise.
				if(menuMode ==1){
					menuQuestOpen(true);
				}else{
					menuOptionOpen();
				}
			}
		} else
		//クリアログ保存
		//---------------------------------------------
		if (clearResultLogSaveFlg)
		{
			if (buttonSprite.getTag() == 99999995)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				clearResultLogSaveFlg = false;
				menuOptionOpen();
			}
		} else
		//汎用ダイアログ
		//---------------------------------------------
		if (confirmBoxOpenFlg)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuOptionOpen();
			} else
			if (buttonSprite.getTag() == 2000)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 3000)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuItemOpen();
			} else
			if (buttonSprite.getTag() == 3001)
			{
				buttonPressedSound.play();
				confirmBoxClose(false);
				menuShopSaleOpen();
			}
		} else
		//ソート選択リスト表示
		//---------------------------------------------
		if (buttonSprite.getTag() == 90)
		{
			buttonPressedSound.play();
			//ソートリスト表示
			sortListOpen();
		} else
		//属性選択リスト表示
		//---------------------------------------------
		if (buttonSprite.getTag() == 94)
		{
			buttonPressedSound.play();
			//属性リスト表示
			attrListOpen();
		} else
		// メインボタン
		//---------------------------------------------
		if (buttonSprite.getTag() < 49)
		{
			// The bottom menu stays locked during the first tutorial steps.
			if (userDemoNo < 4)
			{
				buttonCanceledSound.play();
			} else
			{
				buttonPressedSound.play();

				// 編成強制クローズ
				//---------------------------------------------
				if (menuMode == 31)
				{
					allFlgReset();
					menuPartyClose();
				} else
				// ステータス強制クローズ
				//---------------------------------------------
				if (menuMode == 17)
				{
					allFlgReset();
					menuUnitBpClose();
				} else
				// ショップ（トレード）強制クローズ
				//---------------------------------------------
				if (menuMode == 3)
				{
					allFlgReset();
					menuShopClose();
				} else
				if (menuMode == 4)
				{
					allFlgReset();
					menuNewMemberSelectClose();
				} else
				if (menuMode == 5)
				{
					allFlgReset();
					menuShopBuyClose();
				} else
				if (menuMode == 6)
				{
					allFlgReset();
					menuShopSaleClose();
				} else
				if (menuMode == 7)
				{
					allFlgReset();
					menuItemTradeClose();
				} else
				if (menuMode == 11)
				{
					allFlgReset();
					menuUnitDetailClose();
				} else
				if (menuMode == 12)
				{
					allFlgReset();
					menuUnitSelectClose();
				} else
				if (menuMode == 13)
				{
					allFlgReset();
					menuEquipSelectClose();
				} else
				if (menuMode == 14)
				{
					allFlgReset();
					menuSkillListClose();
				} else
				if (menuMode == 15)
				{
					allFlgReset();
					menuUnitItemClose();
				} else
				if (menuMode == 21)
				{
					allFlgReset();
					menuItemClose();
				} else
				if (menuMode == 22)
				{
					allFlgReset();
					menuItemListClose();
				} else
				if (menuMode == 32)
				{
					allFlgReset();
					menuPartyChangeClose();
				} else
				if (menuMode == 33)
				{
					allFlgReset();
					menuPartyListClose();
				} else
				// メインメニュー強制クローズ
				//---------------------------------------------
				if (menuMode == 1)
				{
					allFlgReset();
					menuQuestClose();
				} else
				// オプション強制クローズ
				//---------------------------------------------
				if (menuMode == 41)
				{
					allFlgReset();
					menuOptionClose();
				} else
				if (menuMode == 42)
				{
					allFlgReset();
					menuHelpClose();
				} else
				if (menuMode == 43)
				{
					allFlgReset();
					menuConfigClose();
				} else
				if (menuMode == 44)
				{
					allFlgReset();
					menuDataClose();
				} else
				if (menuMode == 45)
				{
					allFlgReset();
					menuCollectClose();
				} else
				if (menuMode == 46)
				{
					allFlgReset();
					menuIconListClose();
				}

				//各メニューをタップしたときの動き
				//---------------------------------------------
				menuMode =  (buttonSprite.getTag());

				//各メニューごとの起動処理
				//---------------------------------------------
				if (buttonSprite.getTag() == 1)
				{	//メインメニュー
					menuQuestOpen(true);
				} else
				if (buttonSprite.getTag() == 12)
				{	//ユニット
					//ユニット選択メニューを開く
					targetUserUnitId = 0;
					menuUnitSelectOpen(true);
				} else
				if (buttonSprite.getTag() == 21)
				{	//アイテム
					//アイテムメニューを開く
					menuItemOpen();
				} else
				if (buttonSprite.getTag() == 31)
				{	//編成
					//編成メニューを開く
					listPage = 1;
					menuPartyOpen(true);
				} else
				if (buttonSprite.getTag() == 41)
				{	//オプション
					//オプションを開く
					menuOptionOpen();
				}
			}
		} else
		// クエスト選択
		//---------------------------------------------
		if (menuMode == 1)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				menuQuestClose();
				timeStampCheck();
			} else
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//エリア切り替え
				pageMoveSound.play();
				menuQuestClose();
				//対象切替
				if (buttonSprite.getTag() == 91)
				{
					menuAreaScroll(false);
				} else if (buttonSprite.getTag() == 92)
				{
					menuAreaScroll(true);
				}
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//ゲーム説明メニューを開く
				buttonPressedSound.play();
				menuQuestClose();
				menuQuestHelpOpen();
			} else
			if (buttonSprite.getTag() == 1002)
			{
				//ダンジョンへ移動
				buttonPressedSound.play();
				menuQuestClose();
				moveDungeonScene();
			} else
			if (buttonSprite.getTag() == 1003)
			{
				//クエスト挑戦中断
				buttonPressedSound.play();
				menuQuestClose();
				//撤退確認
				confirmBoxOpen("\n\n挑戦中クエストから撤退します。\n\nよろしいですか？", 1004, 1005,true);
			} else
			if (buttonSprite.getTag() == 1004)
			{
				//クエスト中断確認
				buttonPressedSound.play();
				confirmBoxClose(true);
				menuQuestStopExe();
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() == 1005)
			{
				//確認ウィンドウを閉じる
				buttonCanceledSound.play();
				confirmBoxClose(true);
				menuQuestOpen(true);
			} else
			//クエストエリアショートカットボタン
			if (buttonSprite.getTag() == 1011)
			{
				buttonPressedSound.play();
				menuQuestClose();
				menuAreaShortCutOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuQuestClose();
				//クエスト出発
				questSelect = buttonSprite.getTag();
				shopMode = 0;
				listPageSub = 1;
				//出発確認
				menuQuestCheck();
			}
		} else
		// ユニット選択
		//---------------------------------------------
		if (menuMode == 12)
		{
            if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
            {
                pageMoveSound.play();
                //対象選択メニューを閉じる
                menuUnitSelectClose();
                if (buttonSprite.getTag() == 91)
                {
                    //選択リストページ更新
                    listPageUnit--;
                    if (listPageUnit < 1)
                    {
                        listPageUnit = listPageUnitMax;
                    }
                } else
                if (buttonSprite.getTag() == 92)
                {
                    //選択リストページ更新
                    listPageUnit++;
                    if (listPageUnitMax < listPageUnit)
                    {
                        listPageUnit = 1;
                    }
                }
                //ユニット選択リスト表示
                menuUnitSelectOpen(true);
            } else
            if (buttonSprite.getTag() == 1002)
            {
                //スキル一覧画面
                buttonPressedSound.play();
                menuUnitSelectClose();
                //スキル一覧画面表示
                listPageSub = 1;
				menuUnitSkillListOpen();
			} else
			if (buttonSprite.getTag() == 1003)
            {
                //ステータス画面
                buttonPressedSound.play();
                menuUnitSelectClose();
                //戻り先設定
                menuUnitBackPage = 1;
                //ステータス一覧画面表示
                menuUnitStatusListOpen();
            } else
            if (buttonSprite.getTag() == 1004)
            {
                //BP一覧
				buttonPressedSound.play();
				menuUnitSelectClose();
				//戻り先設定
				menuUnitBackPage = 1;
				//BP一覧画面表示
				menuUnitBpListOpen();
			} else
            if (buttonSprite.getTag() == 1011)
            {
                //絞り込み切り替え
                buttonPressedSound.play();
                menuUnitSelectClose();
                //対象切替
                unitRefineList++;
                // The refine filter toggles between 1 and 2 and is saved to preferences. A value
                // of 0 becomes 1 on the first tap.
                if(2 < unitRefineList){unitRefineList = 1;}

				//設定保存
				editor.putInt("unitRefineList", unitRefineList);
				editor.commit();
				//ユニット選択リスト表示メニュー再表示
				menuUnitSelectOpen(true);
			} else
			if (buttonSprite.getTag() >= 10000000)
			{
				//ユニット選択メニューを閉じる
				buttonPressedSound.play();
				menuUnitSelectClose();
				//ユニット詳細に遷移
				targetUserUnitId = (buttonSprite.getTag() - 10000000);
				menuUnitDetailOpen();
			}
		} else
		// ユニット詳細
		//---------------------------------------------
		if (menuMode == 11)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
                pageMoveSound.play();
                //ユニット詳細メニューを閉じる
                menuUnitDetailClose();
                //対象切替
                menuUnitScroll(buttonSprite.getTag());
				//ユニット詳細メニュー再表示
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//スキル編集
				buttonPressedSound.play();
				menuUnitDetailClose();
				//スキルリスト表示
				listPageSub = 1;
				targetSkillId = 0;
				menuSkillListOpen(false);
			} else
			if (buttonSprite.getTag() == 1002)
			{
				//ユニット強化
				buttonPressedSound.play();
				menuUnitDetailClose();
				//アイテムリスト表示
				listPageSub = 1;
				menuUnitItemOpen();
			} else
			if (buttonSprite.getTag() == 1003)
			{
				//BP画面
				buttonPressedSound.play();
				menuUnitDetailClose();
				menuUnitBpOpen();
			} else
			if (buttonSprite.getTag() == 1004)
			{
				//ユニット削除
				buttonPressedSound.play();
				menuUnitDetailClose();
				menuUnitRemoveConfirmOpen();
			} else
			if (buttonSprite.getTag() == 1011)
			{
				//名称編集
				buttonPressedSound.play();
				menuUnitDetailClose();
				//インプットダイアログ表示
				unitNameInputDialogBuilder();
			} else
			//お気に入りボタン
			if (buttonSprite.getTag() == 1012)
			{
				buttonPressedSound.play();
				menuUnitDetailClose();
				//お気に入り切替
				favoriteChangeExe();
				//ユニット詳細再表示
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() == 1099)
			{
				//ユニット詳細メニューを閉じる
				buttonCanceledSound.play();
				menuUnitDetailClose();
				//対象選択メニュー再表示
				menuUnitSelectOpen(true);
			}
		} else
		// 装備選択
		//---------------------------------------------
		if (menuMode == 13)
		{
            if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
            {
                pageMoveSound.play();
                //装備選択をクローズ(開きなおし)
                menuEquipSelectClose();

                if (buttonSprite.getTag() == 91)
                {
                    //選択リストページ更新
					listPageEquip--;
					if (listPageEquip < 1)
					{
						listPageEquip = listPageEquipMax;
					}
				} else
				if (buttonSprite.getTag() == 92)
				{
					//選択リストページ更新
					listPageEquip++;
					if (listPageEquipMax < listPageEquip)
					{
						listPageEquip = 1;
					}
				}

				//装備選択リスト表示
				menuEquipSelectOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//戻り先へ
				buttonCanceledSound.play();
				menuEquipSelectClose();
				if (menuEquipBackPage == 1)
				{
					menuUnitDetailOpen();
				} else if (menuEquipBackPage == 2)
				{
					menuPartyOpen (true);
				}
			} else if (buttonSprite.getTag() == 1001)
			{
				//装備外し
				targetEquipId = 0;
				//装備変更/詳細へ戻る
				buttonPressedSound.play();
				menuEquipSelectClose();
				menuEquipExe();

				if (menuEquipBackPage == 1)
				{
					menuUnitDetailOpen();
				} else if (menuEquipBackPage == 2)
				{
					menuPartyOpen (true);
				}
			} else if (buttonSprite.getTag() == 1002)
			{
				//装備変更/詳細へ戻る
				buttonPressedSound.play();
				menuEquipSelectClose();
				menuEquipExe();

				if (menuEquipBackPage == 1)
				{
					menuUnitDetailOpen();
				} else if (menuEquipBackPage == 2)
				{
					menuPartyOpen (true);
				}
			} else if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//装備品詳細表示
				buttonPressedSound.play();
				// This updates the detail panel in place without closing the list.
				menuItemDetailReflesh (buttonSprite.getTag() - 10000000);
			}
		} else
		// スキル一覧
		//---------------------------------------------
		if (menuMode == 14)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuSkillListClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPageSub--;
					if (listPageSub < 1)
					{
						listPageSub = listPageSubMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPageSub++;
					if (listPageSubMax < listPageSub)
					{
						listPageSub = 1;
					}
				}
				//スキル一覧再表示
				targetSkillId = 0;
				menuSkillListOpen(true);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				//スキル一覧を閉じる
				menuSkillListClose();
				menuUnitDetailOpen();
			} else
			//スキル強化
			if (buttonSprite.getTag() == 1002)
			{
				buttonPressedSound.play();
				//スキル一覧を閉じる
				menuSkillListClose();
				//スキル強化確認ダイアログ
				menuSkillGrowConfirmOpen();
			} else
			//ユニット切替
			if (buttonSprite.getTag() == 1011 || buttonSprite.getTag() == 1012)
			{
				pageMoveSound.play();
				menuSkillListClose();

				targetSkillId = 0;

				// 1011 and 1012 reuse the unit scroll with 91 and 92. targetSkillId is reset
				// because the selection belonged to the previous unit.
				if (buttonSprite.getTag() == 1011)
				{
					menuUnitScroll(91);
				} else if (buttonSprite.getTag() == 1012)
				{
					menuUnitScroll(92);
				}

				//スキル一覧再表示
				menuSkillListOpen (true);
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				//スキル詳細表示
				buttonPressedSound.play();
				menuSkillDetailReflesh(buttonSprite.getTag() - 10000000);
			}
		} else
		// ユニットアイテムリスト
		//---------------------------------------------
		if (menuMode == 15)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuUnitItemClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPageSub--;
					if (listPageSub < 1)
					{
						listPageSub = listPageSubMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPageSub++;
					if (listPageSubMax < listPageSub)
					{
						listPageSub = 1;
					}
				}
				//アイテムリスト再表示
				menuUnitItemOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				//アイテム使用を閉じる
				menuUnitItemClose();
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuUnitItemClose();
				//強化確認
				menuUnitItemConfirmOpen (buttonSprite.getTag() - 10000000);
			}
		} else
		// ユニットBP
		//---------------------------------------------
		if (menuMode == 17)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuUnitBpClose();
				menuUnitDetailOpen();
			} else
			if (1010 <= buttonSprite.getTag() && buttonSprite.getTag() < 1020)
			{
				//BP減算
				buttonCanceledSound.play();
				menuUnitBpExe(buttonSprite.getTag() - 1010, false);
				menuUnitBpClose();
				menuUnitBpOpen();
			} else
			if (1020 <= buttonSprite.getTag() && buttonSprite.getTag() < 1030)
			{
				//BP加算
				unitGrowSound.play();
				menuUnitBpExe(buttonSprite.getTag() - 1020, true);
				menuUnitBpClose();
				menuUnitBpOpen();
			}
		} else
		// スカウト一覧
		//---------------------------------------------
		if (menuMode == 4)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuNewMemberSelectClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPageScout--;
					if (listPageScout < 1)
					{
						listPageScout = listPageScoutMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPageScout++;
					if (listPageScoutMax < listPageScout)
					{
						listPageScout = 1;
					}
				}
				//スカウト一覧再表示
				menuNewMemberSelectOpen();
			} else
			if (buttonSprite.getTag() == 10000000)
			{
				//スカウト一覧を閉じる
				buttonCanceledSound.play();
				menuNewMemberSelectClose();
				menuItemListOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//各メンバー対象
				buttonPressedSound.play();
				menuNewMemberSelectClose();
				// Each newly chosen member starts scoutImg at 1, and the 3xxxxxxx band in the
				// confirmation counts up from there.
				scoutImg = 1;
				//確認ダイアログ表示
				menuNewMemberSelectConfirmOpen(buttonSprite.getTag() - 10000000, false);
			}
		} else
		// 編成変更リスト
		//---------------------------------------------
		if (menuMode == 32)
		{
            if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuPartyChangeClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPageReplace--;
					if (listPageReplace < 1)
					{
						listPageReplace = listPageReplaceMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPageReplace++;
					if (listPageReplaceMax < listPageReplace)
					{
						listPageReplace = 1;
					}
				}
				//編成変更リスト表示
				menuPartyChangeOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				//編成変更リスト閉じる
				menuPartyChangeClose();
				//絞り込み切替
				unitRefineList++;
				if(2 < unitRefineList){unitRefineList = 1;}
				//設定保存
				editor.putInt("unitRefineList", unitRefineList);
				editor.commit();
				//編成変更リスト再表示
				menuPartyChangeOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//ステータス一覧
				buttonPressedSound.play();
				//編成変更リスト閉じる
				menuPartyChangeClose();
				//戻り先設定
				menuUnitBackPage = 2;
				//ステータス一覧画面へ遷移
				menuUnitStatusListOpen();
			} else
			if (buttonSprite.getTag() >= 10000000)
			{
				//各メンバー対象
				buttonPressedSound.play();
				//編成変更
				partyChangeExe(buttonSprite.getTag() - 10000000);
			}
		} else
		// 編成
		//---------------------------------------------
		if (menuMode == 31)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				pageMoveSound.play();
				menuPartyClose();
				//編成切替
				if (buttonSprite.getTag() == 91)
				{
					partyNo--;
					// Steps within the current row only, the same as the 1011 and 1012 buttons in
					// quest confirm.
					if(partyNo % 10 == 0){partyNo = partyNo + 6;}
				} else if (buttonSprite.getTag() == 92)
				{
					partyNo++;
					if(partyNo % 10 == 7){partyNo = partyNo - 6;}
				}
				//設定保存
				editor.putInt("partyNo", partyNo);
				editor.commit();
				//編成再表示
				menuPartyOpen(false);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//編成削除確認
				buttonPressedSound.play();
				menuPartyClose();
				menuPartyRemoveConfirmOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//編成リスト
				buttonPressedSound.play();
				menuPartyClose();
				menuPartyListOpen (true,0,0);
			} else
			if (buttonSprite.getTag() == 1002)
			{
				//編成名称設定
				buttonPressedSound.play();
				menuPartyClose();
				menuBottomStop();
				partyNameInputDialogBuilder();
			} else
			if (buttonSprite.getTag() >= 10000000 && buttonSprite.getTag() < 20000000)
			{
				//スロット選択
				buttonPressedSound.play();
				partySortNo = buttonSprite.getTag() - 10000000;
				//編成編集リスト表示
				menuPartyClose();
				menuPartyChangeOpen();
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				//装備選択
				buttonPressedSound.play();
				menuPartyClose();
				menuEquipBackPage = 2;
				targetId = (buttonSprite.getTag() - 20000000);
				//装備変更ショートカット
				menuEquipSelectOpen();
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				//ユニット詳細
				buttonPressedSound.play();
				menuPartyClose();
				targetUserUnitId = (buttonSprite.getTag() - 30000000);
				//ユニット詳細ショートカット
				menuUnitDetailOpen();
			} else
			if (buttonSprite.getTag() == 93)
			{
				//編成画面更新
				buttonPressedSound.play();
				//編成選択メニュー閉じる
				menuPartyClose();
				//並べ替えP更新
				listPageParty++;
				// Party layout pages cycle 1 → 2 → 3 → 1.
				if(3 < listPageParty){listPageParty = 1;}
				//編成再表示
				menuPartyOpen(false);
			}
		} else
		// オプション
		//---------------------------------------------
		if (menuMode == 41)
		{
			if (buttonSprite.getTag() == 101)
			{
				buttonPressedSound.play();
				//設定画面
				menuOptionClose();
				listPage = 1;
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 102)
			{
				buttonPressedSound.play();
				//ゲーム説明
				menuOptionClose();
				//ゲーム説明画面表示
				menuHelpOpen();
			} else
			if (buttonSprite.getTag() == 103)
			{
				buttonPressedSound.play();
				//データ画面
				menuOptionClose();
				menuDataOpen();
			} else
			if (buttonSprite.getTag() == 104)
			{
				buttonPressedSound.play();
				menuOptionClose();
				timeStampCheck();
			} else
			if (buttonSprite.getTag() == 105)
			{
				buttonPressedSound.play();
				//ユニット図鑑
				menuOptionClose();
				// The collection list position and target unit are reset before opening the list
				// view (true,false).
				listPageCollect = 0;
				targetUnitId = 0;
				menuCollectOpen (true,false);
			} else
			if (buttonSprite.getTag() == 106)
			{
				buttonPressedSound.play();
				//ストアリンクへ移行
				menuOptionClose();
				//ストアアドレスへ移動
				getBaseActivity().browserStart("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			} else
			if (buttonSprite.getTag() == 111)
			{
				buttonPressedSound.play();
				menuOptionClose();
				//レビュー報酬ダイアログ
				confirmBoxOpen("\n\nGooglePlayで当アプリの\nレビューを投稿して頂いた方に、\n「プラチナチケット」3個と\n「霊酒」20個をお贈り致します。\n\nGooglePlayへ移動しますか？\n\n\n※この画面で「はい」をタップして\n　GooglePlayに移動した場合のみ\n　特典が贈られます。",112,109,true);
			} else
			if (buttonSprite.getTag() == 112)
			{
				buttonPressedSound.play();

				//レビューボーナス報酬
				if(userReviewFlg == 0){
					//ボーナス報酬付与
					reviewPrivilegeExe();
				}
				confirmBoxClose(true);

				//ストアアドレスへ移動
				getBaseActivity().browserStart("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			} else
			if (buttonSprite.getTag() == 124)
			{
				buttonPressedSound.play();
				menuOptionClose();
				m10dlExe();
			} else
			if (buttonSprite.getTag() == 125)
			{
				buttonPressedSound.play();
				menuOptionClose();
				m20dlExe();
			} else
			if (buttonSprite.getTag() == 126)
			{
				buttonPressedSound.play();
				menuOptionClose();
				anniversary1Exe();
			}
		} else
		// コンフィグ画面
		//---------------------------------------------
		if (menuMode == 43)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuConfigClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//コンフィグ再表示
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 106)
			{
				buttonPressedSound.play();
				menuConfigClose();
				//ユーザ名変更ダイアログ
				userNameInputDialogBuilder();
			} else
			if (buttonSprite.getTag() == 107)
			{
				buttonPressedSound.play();
				menuConfigClose();
				//アイコン一覧表示
				menuIconListOpen();
			} else
			if (buttonSprite.getTag() == 102)
			{
				menuConfigClose();
				//BGM設定切り替え
				if (bgmFlg == 0)
				{
					bgmFlg = 1;
				} else
				{
					bgmFlg = 0;
				}

				//設定保存
				editor.putInt("bgmFlg", bgmFlg);
				editor.commit();

				// Each setting is toggled between 0 and 1, saved to preferences and applied before
				// config is redrawn. The click sound plays after the new setting is applied.
				bgmChange(false);

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 103)
			{
				menuConfigClose();
				//効果音設定切り替え
				if (soundFlg == 0)
				{
					soundFlg = 1;
				} else
				{
					soundFlg = 0;
				}

				//設定保存
				editor.putInt("soundFlg", soundFlg);
				editor.commit();

				soundChange(false);

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 104)
			{
				menuConfigClose();
				if (effectFlg == 0)
				{
					effectFlg = 1;
				} else
				{
					effectFlg = 0;
				}

				//設定保存
				editor.putInt("effectFlg", effectFlg);
				editor.commit();

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 105)
			{
				menuConfigClose();
				//戦闘時ユニット画像
				if (battleIllustFlg == 0)
				{
					battleIllustFlg = 1;
				} else
				{
					battleIllustFlg = 0;
				}

				//設定保存
				editor.putInt("battleIllustFlg", battleIllustFlg);
				editor.commit();

				buttonPressedSound.play();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() == 101)
			{
				buttonPressedSound.play();
				menuConfigClose();
				//クエスト難易度更新
				userDifficult++;
				// Config cycles difficulty upward only, from 1 to 4 and back to 1. Quest confirm
				// steps it both ways.
				if(4 < userDifficult){userDifficult = 1;}
				//クエストレベル保持
				String sql = "UPDATE user_t SET user_difficult= "+userDifficult;
				db.execSQL(sql);
				//コンフィグ再表示
				menuConfigOpen();
			}
		} else
		// ヘルプ一覧
		//---------------------------------------------
		if (menuMode == 42)
		{
			buttonPressedSound.play();
			if (buttonSprite.getTag() == 106)
			{
				//ユニット性能修正案内
				menuHelpClose();
				// The OK tag carries the help id plus 10000000, and the link flag routes the
				// answer to the external link branch.
				confirmBoxOpen("\n\n直近における\nユニット性能修正内容を表示します。\nなお表示容量が大きめですので、\n閲覧の際はご注意ください。\n\nブラウザまたはアプリを開いて\n外部ページへ移動しますか？", 10000000 + buttonSprite.getTag(), 1000,true);
				menuHelpLinkOpenFlg = true;
			} else
			{
				//ヘルプ詳細表示
				menuHelpClose();
				// Help buttons are numbered from 100, so tag 103 shows help topic 3 from its first
				// page.
				listHead = buttonSprite.getTag() - 100;

				listPage = 1;
				menuHelpDetailOpen();
			}
		} else
		// データ一覧
		//---------------------------------------------
		if (menuMode == 44)
		{
			if (buttonSprite.getTag() == 101)
			{
				buttonPressedSound.play();
				menuDataClose();
				//バックアップ確認ダイアログを表示
				confirmBoxOpen("\nデータ破損時の復旧や\n端末間データ移行のための\nバックアップデータを生成します。\n\nバックアップは\n外部サーバに保管するため、\n通信が必要となります。\n\nよろしいですか？\n\n※現在のバックアップデータID："+ userCode +"\n※前回バックアップ："+ preBackupDate +"\n　保管期間はバックアップ実施から\n　約１ヶ月です。", 111, 113,true);
			} else
			if (buttonSprite.getTag() == 102)
			{
				buttonPressedSound.play();
				menuDataClose();
				//バックアップ復旧ダイアログを表示
				confirmBoxOpen("\nサーバに保管してある\nバックアップデータをロードします。\nデータロードには通信が必要です。\n\nよろしいですか？\n\n※現在のバックアップデータID："+ userCode +"\n　保管期間はバックアップ実施から\n　約１ヶ月です。", 112, 113,true);
			} else
			if (buttonSprite.getTag() == 103)
			{
				buttonPressedSound.play();
				menuDataClose();
				//クエスト戦績記録確認
				if(clearResultLogSendOkFlg){
					confirmBoxOpen("\n前回のクエスト戦績を記録します。\n戦績は公式サイト上で公開されます。\n\n記録には通信が必要です。\nよろしいですか？\n\n※クエスト戦績を記録できるのは\n　消費霊力60以上または\n　Evエリア、HLエリアの\n　クエストのみとなります。\n\n"+ clearResultDataView ,114, 113,true);
				}else{
					confirmBoxOpen("\n記録可能な戦績はありません。\nユーザーコード確認："+ viewCode +"\n\n※バックアップデータIDを\n　発行済みの方のみご利用頂けます。\n※クエスト戦績を記録できるのは\n　消費霊力60以上または\n　Evエリア、HLエリアの\n　クエストのみとなります。\n※団体戦挑戦中は記録できません。\n※期間限定クエストは記録できません。", 99999997, 113,true);
				}
			} else
			if (buttonSprite.getTag() == 104)
			{
				buttonPressedSound.play();
				menuDataClose();
				//戦績ページへ
				getBaseActivity().browserStart("http://www.gamesite.example/clearLogView.html");
			} else
			if (buttonSprite.getTag() == 113)
			{
				buttonCanceledSound.play();
				//確認ダイアログを閉じる
				confirmBoxClose(true);
				//キャンセル時データ画面再表示
				menuDataOpen();
			} else
			if (buttonSprite.getTag() == 111)
			{
				//バックアップ実行
				buttonPressedSound.play();
				// toScene 1 means backup and 2 means restore. It is set before destroy and free so
				// the teardown sees the chosen target.
				toScene = 1;
				destroy();
				free();
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			} else
			if (buttonSprite.getTag() == 112)
			{
				//データ復旧実行
				buttonPressedSound.play();
				toScene = 2;
				destroy();
				free();
				ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
			}
		} else
		// ユニット図鑑
		//---------------------------------------------
		if (menuMode == 45)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuCollectClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPageCollect--;
					if (listPageCollect < 1)
					{
						listPageCollect = listPageCollectMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPageCollect++;
					if (listPageCollectMax < listPageCollect)
					{
						listPageCollect = 1;
					}
				}
				//図鑑再表示
				menuCollectOpen(true,false);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//図鑑詳細表示
				buttonPressedSound.play();
				// 1xxxxxxx shows the detail for that unit id. 1000 clears the target and shows the
				// full list (false,true).
				targetUnitId = buttonSprite.getTag() - 10000000;
				menuCollectClose();
				menuCollectOpen(false,false);
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				//全ユニットリスト表示
				targetUnitId = 0;
				menuCollectClose();
				menuCollectOpen(false,true);
			}
		} else
		// アイコン一覧
		//---------------------------------------------
		if (menuMode == 46)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuIconListClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイコン一覧再表示
				menuIconListOpen();
			}

			// Icon tags: 10000000 exactly returns to config, and 1xxxxxxx applies icon id tag -
			// 10000000 and then redraws the list.
			if (buttonSprite.getTag() == 10000000)
			{
				buttonCanceledSound.play();
				menuIconListClose();
				menuConfigOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//アイコン変更
				buttonPressedSound.play();
				menuIconListClose();
				menuIconChangeExe (buttonSprite.getTag() - 10000000);
				menuIconListOpen();
			}
		} else
		// アイテムメニュー
		//---------------------------------------------
		if (menuMode == 21)
		{
			// Item class buttons include 10000000 itself, which gives class 0.
			if (buttonSprite.getTag() >= 10000000)
			{
				buttonPressedSound.play();
				//アイテムクラスリスト更新
				listHead = buttonSprite.getTag() - 10000000;

				listPage = 1;
				menuItemClose();
				menuItemListOpen();
			}
		} else
		// アイテム一覧
		//---------------------------------------------
		if (menuMode == 22)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuItemListClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイテム一覧再表示
				menuItemListOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//アイテム固有詳細表示
				buttonPressedSound.play();
				menuItemListClose();
				menuItemDetailOpen(buttonSprite.getTag() - 10000000);
			}
		} else
		// アイテムショップ
		//---------------------------------------------
		if (menuMode == 3)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuShopClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//ショップ開きなおし
				menuShopOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				//購入
				buttonPressedSound.play();
				menuShopClose();
				listPage = 1;
				menuShopBuyOpen();
			} else
			if (buttonSprite.getTag() == 1001)
			{
				//売却
				buttonPressedSound.play();
				menuShopClose();
				listPage = 1;
				menuShopSaleOpen();
			} else
			if (buttonSprite.getTag() == 1004)
			{
				buttonPressedSound.play();
				menuShopClose();
				menuQuestOpen(true);
			} else
			if (buttonSprite.getTag() == 1013)
			{
				buttonPressedSound.play();
				menuShopClose();
				listPageSub = 1;
				//交換メニュー
				targetId = 1;
				menuItemTradeOpen();
			}
		} else
		// アイテムショップ購入決定
		//---------------------------------------------
		if (menuMode == 5)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuShopBuyClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイテムショップ購入メニュー開きなおし
				menuShopBuyOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuShopBuyClose();
				menuShopOpen();
			} else
			//各アイテム_各種確認ダイアログ表示
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuShopBuyClose();
				//選択番号更新
				targetId = buttonSprite.getTag() - 10000000;
				//購入確認表示
				menuShopBuyConfirmOpen();
			}
		} else
		// アイテムショップ売却決定
		//---------------------------------------------
		if (menuMode == 6)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuShopSaleClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//アイテムショップ売却メニュー開きなおし
				menuShopSaleOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuShopSaleClose();
				menuShopOpen();
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				buttonPressedSound.play();
				//選択番号格納
				targetId = buttonSprite.getTag() - 10000000;
				//売却確認
				menuShopSaleClose();
				itemSaleConfirmOpen();
			}
		} else
		// アイテム交換
		//---------------------------------------------
		if (menuMode == 7)
		{
			if (buttonSprite.getTag() == 91 || buttonSprite.getTag() == 92)
			{
				//選択リストページ更新
				pageMoveSound.play();
				menuItemTradeClose();
				//ページ切替
				if (buttonSprite.getTag() == 91)
				{
					listPage--;
					if (listPage < 1)
					{
						listPage = listPageMax;
					}
				} else if (buttonSprite.getTag() == 92)
				{
					listPage++;
					if (listPageMax < listPage)
					{
						listPage = 1;
					}
				}
				//交換メニュー開きなおし
				menuItemTradeOpen();
			} else
			if (buttonSprite.getTag() == 1000)
			{
				buttonCanceledSound.play();
				menuItemTradeClose();
				menuShopOpen();
			} else
			if (buttonSprite.getTag() > 10000000)
			{
				buttonPressedSound.play();
				menuItemTradeClose();
				//選択番号格納
				targetId = buttonSprite.getTag() - 10000000;
				//交換確認
				menuItemTradeConfirmOpen();
			}
		} else
		// 編成リスト
		//---------------------------------------------
		if (menuMode == 33)
		{
			if (buttonSprite.getTag() == 1000)
			{
				buttonPressedSound.play();
				menuPartyListClose();
				targetId = 0;
				// The second argument picks the list mode (0 to 3). 3xxxxxxx also passes tag -
				// 30000000 as the third argument.
				menuPartyListOpen(true,1,0);
			} else
			if (buttonSprite.getTag() == 1001)
			{
				buttonPressedSound.play();
				menuPartyListClose();
				targetId = 0;
				menuPartyListOpen(true,0,0);
			} else
			if (buttonSprite.getTag() > 10000000 && buttonSprite.getTag() < 20000000)
			{
				//編成選択
				buttonPressedSound.play();
				// Selecting a party from the list makes it current and opens the party menu on it.
				// partyNo is not saved to preferences on this path.
				partyNo = buttonSprite.getTag() - 10000000;
				menuPartyListClose();
				menuPartyOpen(true);
			} else
			if (buttonSprite.getTag() > 20000000 && buttonSprite.getTag() < 30000000)
			{
				buttonPressedSound.play();
				targetId = (buttonSprite.getTag() - 20000000);
				menuPartyListClose();
				menuPartyListOpen(true,2,0);
			} else
			if (buttonSprite.getTag() > 30000000 && buttonSprite.getTag() < 40000000)
			{
				buttonPressedSound.play();
				menuPartyListClose();
				menuPartyListOpen(true,3,buttonSprite.getTag() - 30000000);
			}
		}
	}
}
