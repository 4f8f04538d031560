package ae.dornerix.gyokureikyu;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * Menu scene that also shows the paged help screens.
 */
public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	// テキスト/フォント
	private Font fontWhite;
	private Text infoText1;

	// スプライト
	private Sprite informationBox;

	// 文字列
	private StringBuilder tmpStr;

	// フラグ・判定
	private boolean menuHelpDetailOpenFlg;

	/**
	 * Selects the section: 1 play manual, 2 Kodama, 3 other info, 4 BGM list, 5 update history.
	 */
	private int listHead;		//メニューリスト種類
	/**
	 * Counts from 1. Page 1 of each section is its contents or notes page.
	 */
	private int listPage;		//ページ数
	private int listPageMax;	//最大ページ数

	/**
	 * Set once informationBox is attached.
	 */
	private boolean informationBoxFlg;		//インフォメーションボックス表示フラグ
	/**
	 * Set once infoText1 is attached.
	 */
	private boolean infoText1Flg;			//詳細情報文言表示フラグ

	//ヘルプ詳細画面表示
	private void menuHelpDetailOpen() {

		// 情報ボックス
		this.attachChild(informationBox);
		informationBoxFlg = true;
		// Reset first, so that a listHead outside 1 to 5 leaves a maximum of 1 and text that holds
		// no page.
		listPageMax = 1; //最大ページリセット
		String textStr = "";

		// プレイマニュアル
		if(listHead == 1) {
			// This must equal the number of listPage branches below (9). A listPage beyond it
			// shows the header alone, for example "（10／9）".
			int tmpPageMax = 9;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■プレイマニュアル（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";

			if(listPage == 1) {
				//目次
				textStr += "▽目次" + "\n\n"
						+ "・クエストに挑戦" + "\n"
						+ "・ダンジョン探索" + "\n"
						+ "・クエストと霊力" + "\n"
						+ "・バトルの流れとターン" + "\n"
						+ "・スペルとＶＰ" + "\n"
						+ "・メインと控えの入れ替え" + "\n"
						+ "・属性：弱点と耐性" + "\n"
						+ "・難易度設定について";
			}
			else if(listPage == 2) {
				textStr += "▽クエストに挑戦" + "\n\n"
						+ "クエストに挑戦してクリアすると、" + "\n"
						+ "アイテムを獲得したり" + "\n"
						+ "ユニットを成長させたりできます。" + "\n\n"
						+ "更に新しいエリアやクエストに" + "\n"
						+ "挑戦できるようになることも。";
			}
			else if(listPage == 3) {
				textStr += "▽ダンジョン探索" + "\n\n"
						+ "ダンジョン内ではアイテムを見つけたり" + "\n"
						+ "敵コダマと戦闘になったりします。" + "\n\n"
						+ "また敵コダマを倒せば" + "\n"
						+ "経験値などの報酬が獲得できます。" + "\n"
						+ "ＨＰとＶＰがもつ限り" + "\n"
						+ "なるべくあちこち探索しましょう。" + "\n\n"
						+ "そしてダンジョンを潜っていき、" + "\n"
						+ "最深階層の霊石を破壊すれば" + "\n"
						+ "クエストクリアとなります。";
			}
			else if(listPage == 4) {
				// Worked number: one point every 3 minutes is 24 × 60 / 3 = 480 per day.
				textStr += "▽クエストと霊力" + "\n\n"
						+ "クエスト開始時および"+ "\n"
						+ "ダンジョン内でのフロア移動時には" + "\n"
						+ "決められた量の「霊力」を消費します。" + "\n\n"
						+ "霊力は「その他」メニューの" + "\n"
						+ "デイリーボーナスで500回復。" + "\n"
						+ "よくある3分で1回復（＝480/日）を、" + "\n"
						+ "１日分まとめて回復に置き換えた感じです。" + "\n\n"
						+ "またデイリーボーナスでもらえる" + "\n"
						+ "「霊酒」でも回復できます。";
			}
			else if(listPage == 5) {
				textStr += "▽バトルの流れとターン" + "\n\n"
						+ "戦闘はターン制となっており、" + "\n"
						+ "戦闘中のコダマは１ターンにつき" + "\n"
						+ "１つのスペルを使用できます。" + "\n\n"
						+ "また速度の高いコダマほど" + "\n"
						+ "早く行動することができます。";
			}
			else if(listPage == 6) {
				textStr += "▽スペルとＶＰ" + "\n\n"
						+ "高威力のスペルカードを使用すると" + "\n"
						+ "コダマは「ＶＰ」を消費します。" + "\n"
						+ "ＶＰが足りなくなると、" + "\n"
						+ "高威力のスペルを使えなくなります。" + "\n\n"
						+ "ＶＰは階層を移動するか" + "\n"
						+ "クエスト挑戦を中止または" + "\n"
						+ "完了すると回復します。";
			}
			else if(listPage == 7) {
				textStr += "▽メインと控えの入れ替え" + "\n\n"
						+ "パーティーが４人以上の場合、" + "\n"
						+ "戦闘中以外のコダマは控えに回ります。" + "\n\n"
						+ "控えにいるユニットは" + "\n"
						+ "敵から攻撃されません。" + "\n\n"
						+ "戦闘中コダマと控えコダマは、" + "\n"
						+ "行動開始前にターンを消費せず" + "\n"
						+ "自由に入れ替えることができます。" + "\n\n"
						+ "ユニット数が減って３人以下になると" + "\n"
						+ "ユニットを控えに回せなくなります。";
			}
			else if(listPage == 8) {
				textStr += "▽属性：弱点と耐性" + "\n\n"
						+ "敵味方問わず、コダマは必ず" + "\n"
						+ "全１８属性中いずれか２つの属性を持ちます。" + "\n\n"
						+ "属性には相性があり、弱点を突けば" + "\n"
						+ "与えるダメージが倍増します。" + "\n"
						+ "逆に耐性を持つ相手には" + "\n"
						+ "ダメージが半減します。";
			}
			else if(listPage == 9) {
				textStr += "▽難易度設定について" + "\n\n"
						+ "オプションにて難易度を変更すると、" + "\n"
						+ "速度を除く敵の能力が増減します。" + "\n\n"
						+ "高難易度でクエストをクリアすると" + "\n"
						+ "特別ボーナスがもらえたり、" + "\n"
						+ "アイテムドロップ率が上がったりします。" + "\n\n"
						+ "余裕がある方や" + "\n"
						+ "ゲームに慣れてきた方は、" + "\n"
						+ "ぜひ高難易度に挑んでみてください。";
			}
		}
		// コダマについて
		else if(listHead == 2) {
			// This must equal the number of pages below (7).
			int tmpPageMax = 7;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■コダマについて（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";

			if(listPage == 1) {
				textStr += "▽目次" + "\n\n"
						+ "・コダマの能力" + "\n"
						+ "・コダマのレベルアップ" + "\n"
						+ "・Lv最大コダマの経験値振り分け" + "\n"
						+ "・最大レベルの上げ方" + "\n"
						+ "・コダマの進化" + "\n"
						+ "・コダマの装備";
			}
			else if(listPage == 2) {
				textStr += "▽コダマの能力" + "\n\n"
						+ "ＨＰ：コダマの体力です。" + "\n"
						+ "　攻撃されると減少し、" + "\n"
						+ "　０になると戦闘不能になります。" + "\n\n"
						+ "ＶＰ：スペルを使うと減少します。" + "\n"
						+ "　これが足りなくなると、" + "\n"
						+ "　一部のスペルが使えなくなります。" + "\n\n"
						+ "攻撃：この数値が高いほど、" + "\n"
						+ "　攻撃で与えるダメージが増えます。" + "\n\n"
						+ "防御：この数値が高いほど、" + "\n"
						+ "　攻撃で受けるダメージが減ります。" + "\n\n"
						+ "速度：この数値が高いほど、" + "\n"
						+ "　ターン内で早く行動できます。";
			}
			else if(listPage == 3) {
				textStr += "▽コダマのレベルアップ" + "\n\n"
						+ "クエストをクリアすると、" + "\n"
						+ "パーティー内のコダマは" + "\n"
						+ "経験値を獲得できます。" + "\n\n"
						+ "経験値が一定値に達すると、" + "\n"
						+ "コダマはレベルアップして" + "\n"
						+ "各能力値が増加します。";
			}
			else if(listPage == 4) {
				// Worked number: 8 members with 2 at max level share 8 portions among 6, and 8 / 6
				// ≈ 1.33.
				textStr += "▽Lv最大コダマの経験値振り分け" + "\n\n"
						+ "クエストをクリアした際に" + "\n"
						+ "Lv最大のコダマがいた場合、" + "\n"
						+ "そのコダマ分の獲得経験値は" + "\n"
						+ "他コダマに振り分けられます。" + "\n\n"
						+ "例：８人パーティーで" + "\n"
						+ "　Lv最大コダマが２人いた場合、" + "\n"
						+ "　２人分の経験値が振り分けられて、" + "\n"
						+ "　他６人の獲得経験値が" + "\n"
						+ "　約1.33倍になります。" + "\n\n"
						+ "※打ち出の小槌発動中は除きます。";
			}
			else if(listPage == 5) {
				textStr += "▽最大レベルの上げ方" + "\n\n"
						+ "レベルの最大値を上げるには、" + "\n"
						+ "特定クエストで入手できるアイテム" + "\n"
						+ "「霊珠」シリーズが必要になります。" + "\n\n"
						+ "また霊珠は複数同時に" + "\n"
						+ "消費されることがあります。" + "\n\n"
						+ "使用前の確認画面で" + "\n"
						+ "「必要数」が表示されますので、" + "\n"
						+ "必ずご確認ください。";
			}
			else if(listPage == 6) {
				textStr += "▽コダマの進化" + "\n\n"
						+ "最大レベル上昇用とは別の" + "\n"
						+ "特殊な霊珠を使用することで" + "\n"
						+ "コダマは「進化」することができます。" + "\n\n"
						+ "進化すると能力が大幅に増加し、" + "\n"
						+ "習得スペルも２つ増えます。" + "\n\n"
						+ "進化にはＮ/Ａ/Ｓなどタイプがあり" + "\n"
						+ "タイプごとに属性やスペルが異なります。" + "\n\n"
						+ "なお一度進化したコダマでも" + "\n"
						+ "霊珠さえあれば別のタイプに" + "\n"
						+ "再進化することもできます。";
			}
			else if(listPage == 7) {
				textStr += "▽コダマの装備" + "\n\n"
						+ "コダマは最大３個まで" + "\n"
						+ "装備を身に着けることができます。" + "\n\n"
						+ "同種の装備を身に着けることで" + "\n"
						+ "効果を重ね掛けすることも可能です。";
			}
		}
		// その他の情報
		else if(listHead == 3) {
			// This must equal the number of pages below (6).
			int tmpPageMax = 6;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■その他の情報（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";

			if(listPage == 1) {
				textStr += "▽目次" + "\n\n"
						+ "・狙われやすいコダマ" + "\n"
						+ "・能力上昇/減少効果について" + "\n"
						+ "・状態異常について" + "\n"
						+ "・アイテムの保護" + "\n"
						+ "・アプリは削除しないで" + "\n";
			}
			else if(listPage == 2) {
				textStr += "▽狙われやすいコダマ" + "\n\n"
						+ "敵は戦闘画面において" + "\n"
						+ "より下にいるコダマを" + "\n"
						+ "優先的に狙ってきます。" + "\n\n"
						+ "なるべく防御に自信のあるコダマから" + "\n"
						+ "下に配置してみましょう。";
			}
			else if(listPage == 3) {
				textStr += "▽能力上昇/減少効果について" + "\n\n"
						+ "能力の上昇/減少効果は" + "\n"
						+ "戦闘中ずっと効果が続きます。" + "\n\n"
						+ "長期戦が予想される戦闘では、" + "\n"
						+ "積極的に活用してみてください。" + "\n\n"
						+ "上昇/減少効果を重ね掛けした場合、" + "\n"
						+ "上昇は約50％、減少は約30％まで" + "\n"
						+ "累積して効果が発揮されます。";
			}
			else if(listPage == 4) {
				textStr += "▽状態異常について" + "\n\n"
						+ "毒：全能力が10％減少します。" + "\n"
						+ "　毒および鋼属性には効きません。" + "\n\n"
						+ "猛毒：全能力が20％減少します。" + "\n"
						+ "　毒および鋼属性には効きません。" + "\n\n"
						+ "火傷：全能力が10％減少します。" + "\n"
						+ "　炎属性には効きません。" + "\n\n"
						+ "麻痺：次回行動に失敗します。" + "\n\n"
						+ "睡眠：次ターン終了まで行動できません。" + "\n\n"
						+ "凍結：次ターン終了まで行動できません。" + "\n"
						+ "　炎および氷属性には効きません。";
			}
			else if(listPage == 5) {
				textStr += "▽アイテムの保護" + "\n\n"
						+ "アイテムメニューで「保護」すると、" + "\n"
						+ "そのアイテムは売却できなくなります。" + "\n\n"
						+ "大事な装備やアイテムは" + "\n"
						+ "保護しておきましょう。";
			}
			else if(listPage == 6) {
				textStr += "▽アプリは削除しないで" + "\n\n"
						+ "アプリを削除すると、" + "\n"
						+ "セーブデータも消えてしまうので" + "\n"
						+ "注意してください。";
			}
		}
		// ＢＧＭ一覧
		else if(listHead == 4) {
			// This must equal the number of pages below (4).
			int tmpPageMax = 4;
			listPageMax = tmpPageMax; //最大ページ設定
			textStr = "■ＢＧＭ一覧（" + listPage
					+ "／" + listPageMax + "）" + "\n\n";
			// tmpStr is a shared buffer. Clearing it keeps text from an earlier call out of this
			// page. Page 1 appends nothing, so only textStr is shown.
			tmpStr.setLength(0);

			if(listPage == 1) {
				textStr += "※注意事項" + "\n"
						+ "当アプリにおける各楽曲は、" + "\n"
						+ "容量の都合により、" + "\n"
						+ "音質をかなり落とした上で" + "\n"
						+ "利用させて頂いております。" + "\n\n"
						+ "気になった曲がありましたら、" + "\n"
						+ "ぜひ制作主様のサイト等で" + "\n"
						+ "原曲を聞いてみてください。";
			}
			else if(listPage == 2) {
				tmpStr.append("▽タイトルＢＧＭ");
				tmpStr.append("\n「怪奇談～Atlantic Triangle」");
				tmpStr.append("\n　Example Sound/composerA様");
				tmpStr.append("\n");
				tmpStr.append("\n▽マイページＢＧＭ");
				tmpStr.append("\n「秋に舞う椛と滝飛沫～Falls in Fall」");
				tmpStr.append("\n　Sample Tracks/composerB様");
			}
			else if(listPage == 3) {
				tmpStr.append("▽戦闘ＢＧＭ");
				tmpStr.append("\n\n「恋色マスタースパークアレンジ」");
				tmpStr.append("\n「U.N.オーエンは彼女なのか？アレンジ」");
				tmpStr.append("\n　Demo Beats/composerC様様");
				tmpStr.append("\n\n「天真爛漫の嘘心アレンジ」");
				tmpStr.append("\n　Mock Suite/composerD様");
			}
			else if(listPage == 4) {
				tmpStr.append("▽ダンジョンＢＧＭ");
				tmpStr.append("\n\n「死霊の夜桜」");
				tmpStr.append("\n　Mock Suite/composerD様");
				tmpStr.append("\n\n「年中夢中の好奇心」");
				tmpStr.append("\n　Placeholder Path/composerE様");
				tmpStr.append("\n\n「ルーネイトエルフアレンジ」");
				tmpStr.append("\n　Fictional Base/composerF様");
			}

			// On an unknown page, tmpStr is empty here and only the header remains.
			textStr += tmpStr.toString();
		}
		// 更新履歴
		else if(listHead == 5) {
			// This must equal the number of update pages below (2).
			listPageMax = 2; //最大ページ設定
			tmpStr.setLength(0);
			tmpStr.append("■更新履歴（");
			tmpStr.append(listPage);
			tmpStr.append("／");
			tmpStr.append(listPageMax);
			tmpStr.append("）\n\n");

			// When listPage is 999, only the header is shown.
			if(listPage != 999) {
				// Pages are matched against listPageMax, so with a maximum of 2, page 1 is the
				// first half and page 2 the second.
				if(listPage == listPageMax - 1) {
					tmpStr.append("▽【1/2】Ver1.0.1 [2018年9月3日]");
					tmpStr.append("\n");
					tmpStr.append("\n◇機能修正");
					tmpStr.append("\n・エリア移動ボタンを変更");
					tmpStr.append("\n　（上部の地図→新ボタン用意）");
					tmpStr.append("\n・ビールを連続で使用できるよう修正");
					tmpStr.append("\n・秘封石使用前に対象コダマを表記");
					tmpStr.append("\n・ヘルプに状態異常について追記");
					tmpStr.append("\n・初期コダマの選択順をボタンにも表示");
					tmpStr.append("\n・必ずちびまりさだった最初の召喚コダマを");
					tmpStr.append("\n　精霊石の場合はランダム、");
					tmpStr.append("\n　秘封石の場合は説明文通りに修正");
					tmpStr.append("\n　※ちびまりさは次回追加ダンジョンで");
					tmpStr.append("\n　　入手可能になります");
				}
				else if(listPage == listPageMax) {
					tmpStr.append("▽【2/2】Ver1.0.1 [2018年9月3日]");
					tmpStr.append("\n");
					tmpStr.append("\n◇不具合修正");
					tmpStr.append("\n・左上にゴールがあると");
					tmpStr.append("\n　クリアができない不具合を修正");
					tmpStr.append("\n・進化時にスペルを追加習得するよう修正");
					tmpStr.append("\n・戦闘画面にてリタイア確認から戻ると");
					tmpStr.append("\n　操作ボタンが消失する不具合を修正");
					tmpStr.append("\n・戦闘再開時に強制終了する不具合を修正");
					tmpStr.append("\n・ＢＰ一覧にて速度が表示されるよう修正");
					tmpStr.append("\n・パーティー名変更をキャンセルすると");
					tmpStr.append("\n　アプリが強制終了する不具合を修正");
					tmpStr.append("\n・パーティー７、８体目のコダマに");
					tmpStr.append("\n　「編成中」表記が出ない不具合を修正");
					tmpStr.append("\n・ちびもこうの異常ステータスを修正");
					tmpStr.append("\n　※LvアップまたはＢＰ割り振りすると");
					tmpStr.append("\n　　正しいステータスに直ります");
					tmpStr.append("\n");
					tmpStr.append("\n▽Ver1.0.0 [2018年9月2日]");
					tmpStr.append("\n・正式版公開");
				}
			}
			// This replaces textStr rather than appending, because the header was already built
			// into tmpStr.
			textStr = tmpStr.toString();
		}

		// The Text's capacity is fixed to the length of textStr, so a longer page can't be pushed
		// into it with setText. Each call builds a new Text, and the previous one must be detached
		// first or it stays on screen under the new one.
		infoText1 = new Text(16f * 2.5f, 24f * 2.5f,
				fontWhite, textStr,
				new TextOptions(HorizontalAlign.LEFT),
				this.getBaseActivity().getVertexBufferObjectManager());
		this.attachChild(infoText1);
		// Marks that infoText1 is now attached.
		infoText1Flg = true;

		// 矢印（左ロールキー）作成
		arrowOpen(91, 780,false); //左
		// 矢印（右ロールキー）作成
		arrowOpen(92, 780, true); //右

		// ボタン設置
		buttonOkOpen("button/close.png", "button/closeP.png", 0, 780, 1000);

		//メニュー下部の停止
		menuBottomStop();

		// Set only after every child and button has been attached.
		menuHelpDetailOpenFlg = true; //フラグON
	}
}
