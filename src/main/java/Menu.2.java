import com.mexa.opgl.OpglGraphics;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.KSGBase;

public class Menu {
    //-------------------------------------------------------------------------------------------
    private Util util;
    private int quitCode;
    private boolean isReqQuit;
    private int f_cnt_st;
    private Graphics gc;
    private InputStream jis;
    private JarInflater ji;
    private InputStream is;
    private int cunter;
    private Image [] backImg = new Image[2];

    private Image menuImg1;
    private Image menuImg2;
    private Image menuImg3;
    private Image panelImg;
    private ksg.Texture [][] logoTex = new ksg.Texture[2][];
    private Image logoImg2;
    private Image [] gaijiImg = new Image[4];
    /**
     * These are 0x00RRGGBB values with a zero top byte: white, black, blue and light grey. Index i
     * colors gaijiImg[i].
     */
    private int [] gaijiColor = {0x00FFFFFF,0x00000000,0x000000FF,0x00CCCCCC};
    private static boolean isInited = false;
    /**
     * This is static and read by the constructor, where the value 3 sends the new Menu straight to
     * scene 61.
     */
    public static int sel_mode = -1;	//起動モード_★
    public static boolean isContinue = false;	// ★
    private int sc_w,sc_h;
    private final int LOGO_INV = 25,LOGO_FADE_INV = 8;
    //-------------------------------------------------------------------------------------------
    //[2]タイトル用
    //-------------------------------------------------------------------------------------------
    private static boolean isTit = false;		//タイトル表示指定
    private boolean isMusou = false;		//無双モード設定_★
    /**
     * This is static. When set, the next Menu built goes to scene 0 and keeps cunter and isTit as
     * they were.
     */
    public static boolean isMode = false;		// ★
    private boolean isGetJoy = false;		//無双データ存在フラグ_★
    private boolean isGetJoy2 = false;		//無双データ読込み要求フラグ_★
    private boolean isJoySkip = false;		//無双スキップフラグ_★
    private boolean isGetBounus = false;	//無双データボーナス所得フラグ_★
    private boolean isGetRankList = false;	//ランキングリスト取得フラグ_★
    private boolean isGetCharaList = false;	//武将リスト取得フラグ_★
    private boolean isGetStageList = false;	//ステージリスト取得フラグ_★
    private int cur_tit = 0;			//選択カーソル
    private final int TITLE_INV = 6;		//移動間隔
    private int n_tit_mode = 7;			//メニュー項目数 ★★★モード追加時に変更必要
    private int n_dw_tit_mode = 5;			//ショートカット項目数 ★★★モード追加時に変更必要

    private boolean isCont = false;		//コンテニュー指定_★
    private boolean isContQ = false;	// ★
    private int cont_ch = 0, cont_time = 0, cont_stg = 0,cont_mod = 0;		// ★

    private String joyStr = new String();
    //-------------------------------------------------------------------------------------------
    //[3]ランキング用
    //-------------------------------------------------------------------------------------------
    private final String[] rankStr  = {"ランキングタイプ","キャラクター","ＷＥＢサイトへ"};
    private final int N_RANK_MOD = 2;
    private final String[] rankModStr = {"斬合","神速","フリーモード","無双モード"};		//★★★
    /**
     * There is one row per entry of rankModStr, 4 rows of 2.
     */
    private final boolean[][] rankCoice = {{true,true},{true,true},{true,true},{true,true}};	//ランキングモード表示真偽
    private int mod_cur	= 0;
    private int stg_cur	= 0;
    private int ch_cur	= 0;

    //★★★ステージID、武将ID随時追加しなければならない！！！
    private int n_rank_stg	= 0;							//選択可能ステージ数
    /**
     * This holds at most 20 stages, and only the first n_rank_stg entries are valid.
     */
    private int[] rank_stg_no	= new int[20];				//ステージＮＯ
    private String[] rank_stg_name	= new String[20];	//ステージ名

    private int n_rank_ch	= 0;							//選択可能キャラ数
    /**
     * The rank_ch_no, work_ch_name and rank_ch_name arrays hold at most 39 characters, and only
     * the first n_rank_ch entries are valid.
     */
    private int[] rank_ch_no	= new int[39];				//キャラＮＯ
    private String[] work_ch_name	= new String[39];
    private String[] rank_ch_name	= new String[39];
    //-------------------------------------------------------------------------------------------
    //ランキング表示
    //-------------------------------------------------------------------------------------------
    private final int N_RANKING	= 10;
    /**
     * Entry i is the label for rank i+1, so it needs exactly N_RANKING entries.
     */
    private final String[] jyunniStr = {"１","２","３","４","５","６","７","８","９","10"};
    /**
     * These are parallel arrays indexed by ranking position, from 0 to N_RANKING-1.
     */
    private boolean[] isRK	= new boolean[N_RANKING];
    private String[] rk_nick	= new String[N_RANKING];
    private int[] rk_ch_no	= new int[N_RANKING];
    private int[] rk_stg_no	= new int[N_RANKING];
    private int[] rk_point	= new int[N_RANKING];

    private int my_rank = 0;				//あなたの順位
    private String sh_str = new String();
    //-------------------------------------------------------------------------------------------
    // ★★ヘルプ処理
    //-------------------------------------------------------------------------------------------
    private int cur_help = 0;
    private boolean isHelpWin = false;
    /**
     * help_idx, isHelp_idx, help_tit and help_text are parallel, with 39 entries each. isHelp_idx
     * is false exactly on the 【】 heading rows, whose title and text are {""}.
     */
    private String[] help_idx = {"【体験版について】","体験版の制限","【メインメニュー】","無双モード","フリーモード","再開","チャレンジモード","オプション","【基本操作】","移動","攻撃","ガード","受身","つばぜり合い","マップ切替","体力表示","オート移動切替","オート攻撃切替","【ゲームの説明】","ゲームの主な流れ","勝利条件","敗北条件","【情報画面】","情報画面とは","戦闘準備","勝敗条件","軍団情報","概要","戦闘開始／戦闘再開","中断","設定変更","【結果表示】","結果表示","【アイテム】","アイテム概要","アイテム紹介","【その他】","選択できるキャラクター","フリーモード選択時のステージ・所属軍"};
    private boolean[] isHelp_idx = {false,true,false,true,true,true,true,true,false,true,true,true,true,true,true,true,true,true,false,true,true,true,false,true,true,true,true,true,true,true,true,false,true,false,true,true,false,true,true};
    /**
     * For each index, help_tit[i] and help_text[i] have the same length, with one title per text
     * page. For example, the option entry has 7 of each.
     */
    private String[][] help_tit = {{""},{"【体験版の制限】"},{""},{"【無双モード】"},{"【フリーモード】"},{"【再開】"},{"【斬合】","【神速】"},{"【難易度設定】","【イベント設定】","【操作設定】","【音量設定】","【振動設定】","【オートセーブ】","【サーバー保存】"},{""},{"【操作設定】","【通常移動】","【オート移動】","【シフト移動】","【視点移動】","【ジャンプ】"},{"【通常攻撃】","【オート攻撃】","【チャージ攻撃】","【無双乱舞】","【ジャンプ攻撃】","【ダッシュ攻撃】"},{"【ガード】"},{"【受身】"},{"【つばぜり合い】"},{"【マップ切替】"},{"【体力表示】"},{"【オート移動切替】"},{"【オート攻撃切替】"},{""},{"【ゲームの主な流れ】","【ゲームの主な流れ】"},{"【勝利条件】"},{"【敗北条件】"},{""},{"【情報画面とは】"},{"【武器変更】","【アイテム変更】","【護衛兵編制】"},{"【勝敗条件】"},{"【軍団情報】"},{"【概要】"},{"【戦闘開始／戦闘再開】"},{"【中断】"},{"【設定変更】"},{""},{"【結果表示】"},{""},{"【アイテム概要】"},{"【肉まん】","【剣】","【盾】","【戦神の斧】","【戦神の鎧】","【老酒】","【その他】"},{""},{"【選択できるキャラクター】"},{"【フリーモード時のステージ・所属軍】"}};
    private String[][] help_text = {{""},{"遊べるシナリオは蜀軍の「長坂の戦い」のみで、遊べるキャラクターは趙雲のみとなります。|遊べるエリアは2箇所となります。|再生される音楽や効果音は一部の楽曲の|みとなります。"},{""},{"武将ごとに用意されたシナリオ（5─8ス|テージ）を戦い抜きます。|ステージクリア時のセーブデータがある|場合には「LOAD GAME」により続きから|プレイすることができます。|特定条件を満たすことで選択できる武将|が増えていきます"},{"任意のステージと所属軍（シナリオ）を|選択して戦います。|無双モードをプレイしたり、特定条件を|満たしたりすることで、選択できるステ|ージや所属軍が増えていきます"},{"無双モード・フリーモードの戦闘中に情|報画面の「中断」を行った箇所、または|エリア移動した際のオートセーブ箇所|（「オートセーブ/あり」の場合）から|ゲームを再開します"},{"体力の続く限り敵を倒し、その撃破数を|競います。|プレイヤーの体力もしくは制限時間が無|くなると、終了となります",                  "敵を100人撃破するまでの時間を競いま|す。|途中でプレイヤーの体力が無くなると、|ゲームオーバーとなります"},{"難易度は「易しい」「普通」「難しい」|の3種類があり、難易度が上がるほどク|リアが難しくなります。|なお「中断データ」から再開した場合は|中断前の難易度設定が引き継がれます。|また「チャレンジモード」では難易度設|定は反映されません",                "無双モード・フリーモードの戦闘中に発|生するイベントの有無を設定します",                "キー操作を「右利き」「左利き」「カス|タム」から設定します。|「カスタム」では自分の好みの機能を各|キーに振り分けることができます",                "BGM・効果音/音声の音量を「無音」「小|音量」「中音量」「大音量」から設定し|ます",                "戦闘中のバイブレーターの振動の有無を|設定します。|バイブレーターは、敵の攻撃を受けた時|や無双ゲージが溜まった時に振動します",    "無双モード・フリーモードの戦闘中、エ|リア間移動時のオートセーブの有無を設|定します",                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "「無双モードのセーブデータ」や「中断|データ」「オプションの設定」などアプ|リ内の各種データをサーバーへ保存しま|す。|また同様にサーバーから読み込むことも|できます"},{""},{"ゲームをプレイする前に「オプション/|操作設定」で好みの操作体系に設定して|ください。|操作の内容については、各項目の説明を|ご確認ください","方向キーを押した方向に移動します",               "「オート移動/ON」の時、方向キーを一|定時間押し続けると、自動的に移動し続|けます。|オート移動を解除するときは、入力時の|逆方向のキー、または攻撃ボタンを押し|ます","「ガード」をしたまま方向キーを押すと|正面を向いたまま移動します","視点移動キーを押したまま方向キーを操|作すると、カメラの視点を変えることが|できます","ジャンプします。|方向キーを押しながらジャンプキーを押|すと、進行方向にジャンプします。|ジャンプキーを押す長さによって、ジャ|ンプの高さが変わります"},{"通常の技で攻撃します。|攻撃キーを続けて押すと、武器によって|最大4─6発の連続攻撃を繰り出します","「オート攻撃/ON」の時、攻撃キーを押|し続けると、自動的に連続攻撃します。|キーを離した直後に再度押すと、チャー|ジ攻撃に連係します","通常より強力な技で攻撃します。|通常攻撃から続けてチャージ攻撃キーを|押すと、チャージ攻撃に連係します||※）チャージ5、チャージ6攻撃を行うに|は、それぞれ装備武器の「連続攻撃数」|が5または6必要です","無双ゲージが最大の時に、その武将固有|の必殺技で攻撃します。|無双乱舞キーを押すと発動し、無双ゲー|ジが無くなるまで攻撃し続けます。|体力ゲージが赤色の時に無双乱舞キーを|押すと、より強力な「真・無双乱舞」を|発動します。|無双乱舞中は敵の攻撃を受けません","ジャンプしながら攻撃します。|多くの敵に囲まれた時などに使うと有効|です","大きく前進しながら攻撃します。|ある程度走って通常攻撃キーを押すと、|ダッシュ攻撃になります。|効果は武将によって異なります"},{"正面からの攻撃をガードします。|ガードキーを押している間はガードし続|けます。|弓攻撃にも有効です"},{"敵に飛ばされた時に攻撃キーを押すと、|空中で体勢を立て直します"},{"敵と同時に無双乱舞を発動すると「つば|ぜり合い」になります。|攻撃キーを連打し、勝てば相手の体勢が|崩れてスキができます"},{"現エリアの「全体マップ」と、周辺をク|ローズアップした「拡大マップ」を切り|替えます。|マップ上の矢印マーカーは隣接するエリ|アとの境目を示しています。ここから隣|のエリアに移動することができます"},{"各キャラクターの体力ゲージを、頭上に|表示します"},{"戦闘中にオート移動の「ON/OFF」を切り|替えることができます。|ONの時は、画面左下の武将名の横に人型|のマーカーが表示されます"},{"戦闘中にオート攻撃の「ON/OFF」を切り|替えることができます。|ONの時は、画面左下の武将名の横に剣の|マーカーが表示されます "},{""},{"「情報画面」で勝利条件や部隊の配置を|確認したら、戦闘準備を整えて戦場へ！|マップで現在地を確認し、戦況メッセー|ジにも注意しながら、勝利条件の達成を|目指しましょう。|戦闘中、有名武将の撃破などによりアイ|テムを獲得すれば、武将の能力が上がり|戦闘を楽に進めることができます",        "見事、敵総大将を倒すなど、勝利条件を|満たせばステージクリアです。|クリア後には、戦闘中に獲得した戦利品|を確認し、装備をそろえていきます。|また獲得した武勲によって、武将の階級|があがり、護衛兵は成長していきます。|このようにステージの攻略を繰り返し、|天下無双の武将へと育て上げましょう"},{"・敵総大将を倒す|・設定された勝利条件を満たす"},{"・プレイヤーの体力が0になる|・自軍の総大将が倒される|・制限時間が過ぎる|・設定された敗北条件を満たす"},{""},{"ステージのスタート時、または戦闘中に|情報キーを押した時に、情報画面が表示|され、様々な情報を見ることができます"},{"プレイヤーが装備する武器を1つ選択し|ます。|装備で選択できる武器は、1人の武将に|つき4種類までです","プレイヤーが装備するアイテムを選択し|ます。|装備できるアイテムは、5種類までです",                 "プレイヤーには護衛兵をつけられます。|ここで護衛兵の有無・兵種・行動方針を|決めます。|兵種により護衛兵の武器が変わります。|行動方針が「攻撃」の場合は武将と共に|戦い、「防御」の場合は攻撃を控えます"},{"ステージの勝敗条件を確認できます。|勝利条件を満たすとステージクリアとな|り、敗北条件を満たすとゲームオーバー|となります"},{"自軍・敵軍の軍団ごとの情報を確認でき|ます。|軍団長・軍団の士気・兵力・所属武将・|現在の位置が表示されます。|方向キーの左右で勢力が、上下で軍団が|切り替わります"},{"そのステージの歴史的背景などの説明を|見ることができます。|（ステージのスタート時のみ表示されま|す）"},{"「戦闘開始」はステージのスタート時に|のみ表示され、選択すると戦闘を開始し|ます。|「戦闘再開」は戦闘中に情報キーを押し|た時のみ左ソフトキーに「再開」と表示|され、選択すると戦闘画面に戻ります"},{"プレイを中断して、一時的にデータをセ|ーブします。|メインメニューの「再開」を選択すると|続きからゲームを始められます。|（戦闘中に情報キーを押した時のみ表示|されます）"},{"「イベント設定」「操作設定」「音量設|定」「振動設定」「オートセーブ」を変|更できます。|（戦闘中に情報キーを押した時のみ表示|されます）"},{""},{"ステージをクリアすると、獲得した武器|や装備アイテムが表示されます。|すでに持っている武器を入手した時は、|どれを残すか選びます。装備アイテムは|自動的に効果の高い方が残ります。|次に、撃破数やクリアタイムなどの戦闘|結果に応じた獲得武勲が表示されます。|獲得武勲はポイントとして加算され、一|定値になると武将や護衛兵が成長します"},{""},{"アイテムは、箱や壺を壊したり、隊長ク|ラス以上の敵を倒したりすると出現しま|す。|アイテムを獲得することで、武将の能力|を上げたり、ゲージを回復したり、武器|や装備アイテムを増やしたりできます。|獲得せずに一定時間が過ぎるとアイテム|は消えてしまいます","体力を回復します。|肉まんの数や大きさにより、50からMAX|まで回復します",                          "攻撃力が上がります。ステージ後も有効|です。|剣には4種類あり、1─8まで上がります","防御力が上がります。ステージ後も有効|です。|盾には4種類あり、1─8まで上がります","30秒間、攻撃力が2倍になります","30秒間、防御力が2倍になります","無双ゲージをMAXにします","アイテムには、前項までに紹介したもの|以外にも、装備アイテムや消費アイテム|が数多くあります。|特定条件でのみ出現する「強力な武器」|や「レアアイテム」などもありますので|様々なプレイをお試しください"},{""},{"ゲーム開始時に選択できるキャラクター|は3人です。継続利用月数や特定条件を|満たすことで、選択できるキャラクター|が増えていきます "},{"無双モードをクリアすることで、フリー|モードで選択できるステージや所属軍の|種類が増えていきます"}};
    //-------------------------------------------------------------------------------------------
    // ★★オプション
    //-------------------------------------------------------------------------------------------
    private int n_option = 8;		//オプション項目数
    private int cur_opt = 0;
    private final int n_defcul = 3;
    private boolean isCastam = false;
    private boolean isWindow = false;

    private boolean isSVData = false;	//セーブデータ選択
    private boolean isSVSave = false;	//セーブ選択
    private boolean isSVLoad = false;	//ロード選択

    //-------------------------------------------------------------------------------------------
    //★★　キャラクター読み込み
    //-------------------------------------------------------------------------------------------
    private int n_chara_list	= 0;								//所属データ数（初期は0）
    /**
     * ch_totals[g] counts the filled entries in row g of ch_name_id, ch_dat_idx and ch_prms, and
     * each row holds at most 32.
     */
    private int[] ch_totals	= {0,0,0,0};						//読み込みデータの国ごとの武将数を格納★初期は0
    private int[][] ch_name_id	= new int[4][32];			//読み込みデータの国ごとの武将ＩＤを格納
    private int[][] ch_dat_idx	= new int[4][32];		//読み込みデータの国ごとのチップインデックスを格納（IDチェックに使用）
    private int[][][] ch_prms	= new int[4][32][4];		//読み込みデータの国ごと武将のパラメータを格納（チェックの必要はない）

    /**
     * The per-character arrays here and below are sized 39, the same as rank_ch_no.
     */
    private boolean[] ch_clear	= new boolean[39];							//キャプテンクリアフラグ
    //各軍最低クリア数★数修正必要
    private int[] n_army_clear	= {0,0,0,0};
    //各軍最大武勲値★数修正必要
    private int[] n_bukun_max	= {0,0,0,0};
    private int[] ch_bukun	= new int[39];
    private int cur_gun	= 0;
    private int cur_ch	= 0;
    //-------------------------------------------------------------------------------------------
    //★★非選択武将サーチ
    private int n_armys	= 0;					//対象軍の武将総数
    private int n_chog	= 0;					//対象軍の護衛兵総数

    private int[] wk_name	= new int[39];			//対象軍の武将名ID
    private int[] wk_dat_id	= new int[39];		//対象軍の武将ＩＤ
    private int[] wk_army	= new int[39];		//対象軍の軍ＩＤ
    private int[][] wk_prm	= new int[39][4];			//対象軍のパラメータ

    private int[] chog_dat_id	= new int[39];		//対象軍の護衛兵のＩＤ
    private int[] chog_name_id	= new int[39];		//対象軍の護衛兵の名前ＩＤ
    private int[] chog_army_id	= new int[39];		//対象軍の軍ＩＤ

    //★★　ステージ情報保存
    //-------------------------------------------------------------------------------------------
    private int n_stg_list	= 0;								//所属ステージ数（初期は0）
    /**
     * Stage data holds at most 20 stages. Only the first n_stg_list entries are valid, and
     * n_stg_dat_idx[s] counts the used slots of stg_dat_idx[s] and stg_sina_str[s], at most 4.
     */
    private String[] stg_nen_str	= new String[20];		//ステージの年表
    private String[] stg_vs_str	= new String[20];
    private Image[] stg_sumne	= new Image[20];			//ステージの季節画像を格納
    private Image[] stg_names	= new Image[20];			//ステージ名の画像
    private int[] n_stg_dat_idx	= new int[20];			//登録されているデータの数
    private int[] stg_dat_id	= new int[20];				//読み取ったステージＩＤ
    private int[][] stg_dat_idx	= new int[20][4];		//読み取ったチップインデックス
    private String[][] stg_sina_str	= new String[20][4];		//該当軍の名前
    private boolean isSel	= false;			//決定
    //-------------------------------------------------------------------------------------------
    //★　デバッグモード判定フラグ宣言
    //-------------------------------------------------------------------------------------------
    private boolean bDebug = false;
    //-------------------------------------------------------------------------------------------
    //★無双モード受け渡し
    //-------------------------------------------------------------------------------------------
    private String[] mobliejoy_item_name = {
            "孫子兵法","護衛心得",
            "発破伝書","頑鉄甲","角鬼腕","剛柔法書","神速符","翔靴","青龍胆","朱雀翼","白虎牙","玄武甲","籐甲鎧","七星玉","真空書","活丹",
            "11","12","13","14",
            "滅麒麟牙","倚天の奸剣","黄龍鉤鎌刀","窮奇羽扇","月妖日狂","豪竜胆","黄龍堰月刀","朱雀羽扇",
            "真黄龍剣","古錠刀真打","虎撲殴狼改","日月乾坤圏",
            "真王狼剣","金麗玉錘","無双方天戟",
            "真極牛頭","朱雀虹","蚩尤瀑布砲",
            "神狗牙","白虎牙断","破軍蛇矛","龍騎尖","黄仙秘刀",
            "双極滅星","恒一閃","豪風神杖","真天狼剣","喬美麗","喬佳麗","断海鞭","覇海","閃飛燕","白虎顎","覇王","真大星剣","真覇道剣","轟火神杖",
            "15","16","17"
    };
    private boolean[] mobile_joy_isItem	= new boolean[60];
    private boolean[] mobile_joy_isCh	= new boolean[40];
    //-------------------------------------------------------------------------------------------
    //★★WEBサイトアクセス用
    //-------------------------------------------------------------------------------------------
    byte joyMode	= 0;

    private SDBinding sd = null;
    private int dl_y = 0;
    private long timer = 0;

    private short charIndex = -1;
    final String InfoFileName = "LOAD_1";


    private boolean canDown = false;

    private byte skip = 0;

    private byte activeList_ = 0;
    // トータルダウンロードの合計ファイル数
    private int totalLoadMax = -1;
    // トータルダウンロードの完了ファイル数
    private int totalLoadNum = 0;
    // ラインダウンロードの合計ファイル数
    private int lineLoadMax = -1;
    // ラインダウンロードの完了ファイル数
    private int lineLoadNum = 0;

    //================== ファイルロード番号 ==========================
    final boolean selected[]={false,false,false,false,
            false,false,false,false,
            false,false,false,false,
            false,false};
    final short[] nowVer={ 0,0,0,0,
            0,0,0,0,
            0,0,0,0,
            0,0 };
    final short[] ver={ 0,0,0,0,
            0,0,0,0,
            0,0,0,0,
            0,0 };
    final boolean [][] checkLists={{false},{false},{false},{false},
            {false},{false},{false},{false},
            {false},{false},{false},{false},
            {false},{false}};
    final int[][] gidAreaLists={{0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0}};
    final int[][] gidStageLists={{0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0}};


    /**
     * -------------------------------------------------------------------------------------------
     * 共通ゲージパラメータ
     * -------------------------------------------------------------------------------------------
     */
    // 現在のパラメータ
    protected int gage_param = 0;
    // 最大パラメータ
    protected int max_param = 0;
    protected int back_param = 0;

    public final int COMU_TIME = 4;
    public final int SERVER_SAVE_TIME = 4;
    public final int SERVER_LOAD_TIME = 5;
    public final int CHARA_R_TIME = 8;

    boolean isTrialNGDialog = false;
    private int[] d1 = new int[4];
    private int[] d2 = new int[4];
    private int[] b1 = new int[4];
    private int[] b2 = new int[4];

    //-------------------------------------------------------------------------------------------
    public Menu(Util util,Graphics gc, int sc_w, int sc_h) {
        Util.setSK2(null,null);
        Snd.bgmStop();
        Gb.load_cnt = 0;
        this.util = util;

        this.gc = gc;
        // isInited is static, so only the first Menu built in the process takes this branch. Every
        // later Menu uses the other gauge size and wait screen.
        if(!isInited) {
            // This constructor calls updateGage seven times, one call after each loading step,
            // which matches this reset value of 7.
            this.setGageReset(7);
            Gb.startWaitScreen(2,0,null);
        }else {
            this.setGageReset(13);
            Gb.startWaitScreen(0,0,null);
        }
        updateGage(false);

        this.sc_w = sc_w;
        this.sc_h = sc_h;

        Gb.tr("first"+Util.isFirstBoot);

        // The mode checks are ordered. sel_mode 3 wins even on the first construction, and in that
        // case isInited stays false, so a later construction still reaches scene 27.
        if(sel_mode == 3){
            ReqNewScene(61);
        }else if(!isInited) {
            isInited = true;
            ReqNewScene(27);
        }else if (isMode) {
            ReqNewScene(0);
        }else {
            cunter = 0;
            isTit = false;
            ReqNewScene(0);
        }
        // isMode only lasts for one construction. It is cleared here on every path, so a caller
        // must set it again before each new Menu it wants routed to scene 0 without resetting
        // cunter and isTit.
        isMode = false;
        ExecChangeScene();

        // These are assigned after ExecChangeScene, so any value the scene change gave them is
        // replaced here.
        quitCode = -1;
        isReqQuit = false;
        f_cnt_st = 0;

        // isContinue is static and is cleared every time a Menu is built, whatever scene was
        // chosen.
        isContinue = false;	// ★

        _LoadOption();
        updateGage(false);

        // The sounds held before are disposed before the menu sounds are loaded.
        Snd.DisposeSnd();
        Snd.LoadSnd_Menu();
        updateGage(false);

        // Each archive has its own try block. An exception only logs, leaves the rest of that
        // archive's images unset, and loading goes on with the next archive.
        try {
            // jis, ji and is are fields shared by all four archive blocks, and each block
            // reassigns them.
            jis = DtoSLib.loadFile("res.osd");
            ji = new JarInflater(jis);
            is = ji.getInputStream("menu_back_224.jpg");
            backImg[0] = Image.createImage(is);
            is.close();
            is = ji.getInputStream("menu_back_240.jpg");
            backImg[1] = Image.createImage(is);
            is.close();

            // The textures are created while the GL object is bound to this Graphics, and it is
            // released only after both are built.
            OpglGraphics gl = KSGBase.GetGL();
            gl.bind(this.gc);
            is = ji.getInputStream("logoTex_224.jft");
            logoTex[0] = ksg.Texture.CreateFromJFTX(is);
            is.close();
            is = ji.getInputStream("logoTex_240.jft");
            logoTex[1] = ksg.Texture.CreateFromJFTX(is);
            is.close();
            gl.release();

            is = ji.getInputStream("logo2.png");
            logoImg2 = Image.createImage(is);
            is.close();

            is = ji.getInputStream("gaiji.png");
            Image tmp_img = Image.createImage(is);
            is.close();
            // This builds one gaiji image per entry of gaijiColor from the same source image. Both
            // arrays hold 4, so adding a color also means enlarging gaijiImg.
            for(int i=0; i<gaijiColor.length; i++) {
                gaijiImg[i] = DtoSLib.createImage(tmp_img,gaijiColor[i]);
            }
            tmp_img = null;

            ji.close();
            jis.close();
            // Memory is collected after each archive is closed, before the next one is opened.
            System.gc();

        } catch(Exception e) {
            Gb.tr("menu read err:"+e.toString());
        }
        updateGage(false);

        try {
            jis = DtoSLib.loadFile("res2.osd");
            ji = new JarInflater(jis);

            is = ji.getInputStream("menu1.png");
            menuImg1 = Image.createImage(is);
            is.close();

            is = ji.getInputStream("menu2.png");
            menuImg2 = Image.createImage(is);
            is.close();

            is = ji.getInputStream("menu3.png");
            menuImg3 = Image.createImage(is);
            is.close();

            ji.close();
            jis.close();
            System.gc();

        } catch(Exception e) {
            Gb.tr("menu2 read err:"+e.toString());
        }
        updateGage(false);

        try {
            jis = DtoSLib.loadFile("res3.osd");
            ji = new JarInflater(jis);

            is = ji.getInputStream("panel.png");
            panelImg = Image.createImage(is);
            is.close();

            // The old static image is dropped and collected before rubi.png is decoded, so both
            // are never held at once.
            if(Gb.rubiImg != null) {
                Gb.rubiImg = null;
            }
            System.gc();

            is = ji.getInputStream("rubi.png");
            Gb.rubiImg = Image.createImage(is);
            is.close();

            // This is the same release-then-collect step as for rubiImg, done before save.png is
            // decoded.
            if(Gb.saveImg != null) {
                Gb.saveImg = null;

            }
            System.gc();

            is = ji.getInputStream("save.png");
            Gb.saveImg = Image.createImage(is);
            is.close();

            ji.close();
            jis.close();
            System.gc();

        } catch(Exception e) {
            Gb.tr("menu3 read err:"+e.toString());
        }
        updateGage(false);

        //-----------------------------------------------------------------------------------------------
        //顔
        try {
            jis = DtoSLib.loadFile("face.osd");
            ji = new JarInflater(jis);

            // All face slots are cleared and collected before any new face is decoded.
            for(int i=0; i<Gb.faceImg.length; i++) {
                if(Gb.faceImg[i] != null) {
                    Gb.faceImg[i] = null;
                }
            }
            System.gc();

            for(int i=0; i<Gb.faceImg.length; i++) {

                is = ji.getInputStream("face"+(i+1)+".png");
                Gb.faceImg[i] = Image.createImage(is);
                is.close();

            }

            ji.close();
            jis.close();

        } catch(Exception e) {
            Gb.tr("face read err:"+e.toString());
        }
        updateGage(false);
        //-----------------------------------------------------------------------------------------------
        Gb.setMskImage(null);
    }
}
