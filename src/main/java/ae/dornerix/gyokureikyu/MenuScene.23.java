package ae.dornerix.gyokureikyu;

import java.util.ArrayList;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
	private 			int 							menuMode;				// メニューモード
	private Sprite 				headlineBox;			// メニュー画面の大見出しのボックス
	private Text 				headlineBoxText;								// 見出しボックス内の文字
	private ArrayList<ButtonSprite> buttonList;
	private Text				buttonListText[];								// ボタンの文字
	private Font 				fontBlack;
	/**
	 * メニュー：ヘルプを開く
	 */
	private void menuHelpOpen() {
		this.menuMode = 42;
		menuBottomStart();
		headlineBoxOpen("ヘルプ/更新履歴",true);

		int buttonListY = 130;
		for (int buttonListNum = 0; buttonListNum < 6; buttonListNum++){
			// add(index) needs the list to hold no more than buttonListNum entries, so an empty
			// list puts the buttons at 0 to 5.
			buttonList.add(buttonListNum, 
					getBaseActivity().getResourceUtil().getButtonSprite("button/base.png", "button/baseP.png"));
			final ButtonSprite buttonSprite = buttonList.get(buttonListNum);
			buttonSprite.setPosition(-500,buttonListY);
			// Rows 0 to 4 get tags 101 to 105, but the last row, labelled 戻る, gets 41.
			if (buttonListNum ==0 ) buttonList.get(buttonListNum).setTag(101);
			else if (buttonListNum ==1 ) buttonList.get(buttonListNum).setTag(102);
			else if (buttonListNum ==2 ) buttonList.get(buttonListNum).setTag(103);
			else if (buttonListNum ==3 ) buttonList.get(buttonListNum).setTag(104);
			else if (buttonListNum ==4 ) buttonList.get(buttonListNum).setTag(105);
			else if (buttonListNum ==5 ) buttonList.get(buttonListNum).setTag(41);
			buttonList.get(buttonListNum).setOnClickListener(this);
			this.attachChild(buttonList.get(buttonListNum));
			this.registerTouchArea(buttonList.get(buttonListNum));
			// Buttons slide in from x=-500 to x=40 over 0.4 s and keep their row; rows are 64 px
			// apart, so Y runs 130, 194 and on up to 450.
			final MoveModifier moveModifier = new MoveModifier(0.4f, -500, 40, buttonListY, buttonListY);
			buttonList.get(buttonListNum).registerEntityModifier(moveModifier);

			buttonListY +=64;
		}
		// Start points equal the slide's start points: X -486 and Y 140+64*i.
		buttonListText[0] = new Text( -500 +14, 190 - 50 , this.fontBlack, 
				"ヘルプ：プレイマニュアル", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[1] = new Text( -500 +14, 190 + 14, this.fontBlack, 
				"ヘルプ：コダマについて", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[2] = new Text( -500 +14, 190 + 78, this.fontBlack, 
				"ヘルプ：その他の情報", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[3] = new Text( -500 +14, 190 + 142, this.fontBlack, 
				"ＢＧＭ一覧", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[4] = new Text( -500 +14, 190 + 206, this.fontBlack, 
				"更新履歴", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		buttonListText[5] = new Text( -500 +14, 190 + 270, this.fontBlack, 
				"戻る", new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());

		for (int i =0; i<6; i++){
			this.attachChild(buttonListText[i]);
			// Labels slide over the same 0.4 s, staying 14 px right of the button edge (-486 to
			// 54) and 10 px below its top, so row 2 sits at Y=268.
			final MoveModifier moveModifier2 = new MoveModifier(0.4f, -486, 54, (140 +64 *i), 140 +64 *i);
			buttonListText[i].registerEntityModifier(moveModifier2);
		}
	}

	/**
	 * メニュー：ヘルプを閉じる
	 */
	private void menuHelpClose() {
		this.headlineBox.detachSelf();
		this.headlineBoxText.detachSelf();
		// Expects menuHelpOpen to have filled indexes 0 to 5.
		for (int i1 = 0; i1 < 6; i1++){
			buttonList.get(i1).detachSelf();
			// Unregistering stops the detached buttons from still taking touches.
			MenuScene.this.unregisterTouchArea(buttonList.get(i1));
			buttonListText[i1].detachSelf();
		}
	}
}
