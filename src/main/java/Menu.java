import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu{
	//--------------------------------------------------------------------
	//変数
	private Graphics gc;				//表示
	private int sc_w, sc_h;				//画面サイズ
	private int f_cnt_st;				//シーン開始時の F_CNT

	private Util util;				//便利系

	private boolean	isResume=false;

	//========================================================================
	//定数
	//難易度
	public static final int EASY	= 0;
	public static final int NORMAL	= 1;
	public static final int HARD	= 2;
	/**
	 * Starts at NORMAL (1). Valid values are EASY, NORMAL and HARD (0 to 2).
	 */
	public static int difcul = NORMAL;
	//========================================================================
	//オプション
	//ｲﾍﾞﾝﾄ ON/OFF
	public static boolean isEvent=true;
	//オートセーブ
	public static boolean isAutoSave = true;
	//BGM・SE音量
	public static int volbgm = 2;
	public static int volse = 2;
	public static boolean isVib = true;
	//選択キャラ
	public static int	sel_ch_no = -1;				//選択したﾁｬｰｼﾞｷャラ台帳No.

	/**
	 * sel_ch_no and sel_stage_no start at -1, meaning nothing is selected. These two start at 0.
	 */
	public static int	sel_name = 0;
	public static int sel_army = 0;
	//選択ｽﾃｰｼﾞ
	public static int	sel_stage_no = -1;			//選択ｽﾃｰｼﾞ
	//									-1：なし
	public static int sel_stage_lv = 1;				// 選択難易度
	//選択シナリオ
	public static int sel_sina_no = 0;

	//遷移定数
	private static final int	SC_TITLE			= 0;
	private static final int	SC_OPTION			= 1;
	private static final int	SC_DIFCUL			= 2;
	private static final int	SC_EVENT			= 3;
	private static final int	SC_VOL				= 4;
	private static final int	SC_CONTROL			= 5;
	private static final int	SC_VIB				= 6;
	private static final int	SC_AUTO_SAVE		= 7;
	private static final int	SC_SAVER			= 8;

	private static final int	SC_OPTION_INIT_SD	= 10;
	private static final int	SC_OPTION_LIST_SD	= 11;
	private static final int	SC_OPTION_LOAD_SD	= 12;
	private static final int	SC_OPTION_END_SD	= 13;
	private static final int	SC_OPTION_NONE_SD	= 14;
	private static final int	SC_RANK				= 15;
	private static final int	SC_RANK10			= 16;
	private static final int	SC_CHALENGE			= 20;
	private static final int	SC_PAKE				= 25;
	private static final int	SC_FIRST_JOY		= 26;
	private static final int	SC_JOY				= 27;
	private static final int	SC_BREAK			= 28;
	/**
	 * Scene codes are not in declaration order here: 22 and 23 sit between SC_CHALENGE (20) and
	 * SC_PAKE (25). A new code must avoid every value already taken.
	 */
	private static final int	SC_BREAK_2			= 23;
	private static final int	SC_BREAK_B			= 22;
	private static final int	SC_LOOP_JOY			= 29;
	private static final int	SC_LOGO				= 30;
	private static final int	SC_LOGO2			= 31;
	private static final int	SC_COMU				= 32;
	private static final int	SC_INIT_VOL			= 34;
	private static final int	SC_ONE_SD			= 36;
	private static final int	SC_INIT_SD			= 37;
	private static final int	SC_LOAD_SD			= 38;
	private static final int	SC_FINISH_SD		= 39;
	private static final int	SC_SELECT_SD 		= 40;

	private static final int	SC_SEL_CH			= 50;
	private static final int	SC_SEL_STG			= 51;

	private static final int	SC_GET_CH			= 60;
	private static final int	SC_GET_CHOG			= 61;
	private static final int	SC_GET_STG			= 62;
	private static final int	SC_GET_MS			= 63;
	private static final int	SC_ORIGNAL			= 80;
	private static final int	SC_HELP				= 100;
	private static final int	SC_YOKOPLAY			= 101;

	private int quitCode;
	private boolean isReqQuit;		// if : true QUITする

	//シーン設定
	private int			sceneCode;
	private int			prevCode;
	private int			callbackCode;
	private int			newCode;
	private boolean		isReqChange;
	private boolean		isNew;

	//マイクロエジション関連
	private InputStream jis;		//JAR読み取り用ｽﾄﾘｰﾑ
	private JarInflater ji;			//JAR読み取り用
	private InputStream is;		//JAR読み取り用ｽﾄﾘｰﾑ
	private DataInputStream dis_b;		//JAR読み取り用ｽﾄﾘｰﾑ
	private DataInputStream odis;		//入力ｽﾄﾘｰﾑ
	private DataOutputStream dos;		//出力ｽﾄﾘｰﾑ

	//通信
	private ByteArrayInputStream bais = null;
	private String url;//URL文字列
	private String res;
	private HttpConnection hc;//comu用変数
	private byte[] buf;

	private boolean	isConectErr = false;	//サーバ接続エラー発生したか
	private boolean	isLoadErr = false;		//ロードエラー発生したか

	//カウンタ
	private int cur;
	private int cur2;
	private int cunter;
	//============================================================
	//ロード済み内部データ
	//画像
	private Image[] backImg = new Image[2];//背景画像
	private Image menuImg1;//選択枠画像
	private Image menuImg2;//決定ボックス画像
	private Image menuImg3;//左下画像
	private Image panelImg;
	private ksg.Texture[][] logoTex = new ksg.Texture[2][];
	private Image logoImg2;
	private Image logoImg3;

	//色代替用画像
	private Image[] gaijiImg = new Image[4];
	/**
	 * Four RGB values, the same count as gaijiImg.
	 */
	private int[] gaijiColor = {0xFFFFFF, 0x000000, 0x0000FF, 0xCCCCCC};

	//INGAMEとIF
	private static boolean isInited = false;
	private static boolean isComu = false;
	public static int	sel_mode = -1;			//選択モード
	public static boolean isContinue = false; //★復活

	public static int	sel_ch_mode = -1;			//選択ﾒﾆｭｰ

	private boolean isMoveUp = false;
	private boolean	isMoveDown = false;
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;

	/**
	 * Rises from 0 to 4 and back to 1 over 8 steps, so repeating the table loops without a jump
	 * from 4 straight to 0.
	 */
	private int[] blink = {0, 1, 2, 3, 4, 3, 2, 1};

	private final int LOGO_INV;
	private final int LOGO_FADE_INV;
	//========================================================================
	//タイトル用
	private static boolean isTit = false;
	private boolean isMusou;
	//パッケージ
	public static boolean isMode = false;
	private boolean	isGetJoy;
	private boolean isGetJoy2;
	private boolean isJoySkip;

	private boolean isGetBounus;
	private boolean isGetRankList;
	private boolean isGetCharaList;
	private boolean isGetStageList;

	private int cur_tit;
	private final int TITLE_INV;
	private int n_tit_mode;
	private int n_dw_tit_mode;

	public static final int MODE_STORY	 = 0;
	public static final int MODE_OPTION  = 1;
	public static final int MODE_RANKING = 2;
	public static final int MODE_ORIGNAL = 3;
	public static final int MODE_CHALENGE = 4;
	public static final int MODE_FREE = 5;
	public static final int MODE_CONT = 6;
	public static final int MODE_HELP = 7;
	private int tit_mode[];

	private boolean isCont;
	private boolean isContQ;
	private int cont_ch;
	private int cont_time;
	private int cont_stg;
	private int cont_mod;
	private String joyStr;
	public static final int MODE_CH_ZANGOU = 0;
	public static final int MODE_CH_SINSOKU = 1;
	public static int zangou_ch = 0;
	public static int zangou_kill = 0;
	public static int sinsoku_ch = 0;
	public static int sinsoku_time = 0;

	//☆オリジナルデータ
	static Original orignal = null;
	public static int og_difcul = 0;

	private final String[] rankStr;
	private final int N_RANK_MOD;

	public static final int RANK_ZAN	= 0;
	public static final int RANK_SIN	= 1;
	public static final int RANK_FREE	= 2;
	public static final int RANK_STORY	= 3;
	private final String[] rankModStr;

	private final boolean[][] rankCoice;
	private int mod_cur;
	private int stg_cur;
	private int ch_cur;
	//ランキング用
	private int n_rank_stg;
	private int[] rank_stg_no;
	private String[] rank_stg_name;

	private int n_rank_ch;
	private int[] rank_ch_no;
	private String[] work_ch_name;
	private String[] rank_ch_name;

	//記録データ
	private final int N_RANKING;
	private final String[] jyunniStr;

	private boolean[] isRK;
	private String[] rk_nick;
	private int[] rk_ch_no;
	private int[] rk_stg_no;
	private int[] rk_point;

	private int my_rank;
	private String my_nick;
	private int my_ch_no;
	private int my_stg_no;
	private int my_point;

	//ヘルプ
	private String sh_str;
	private int cur_help;
	private boolean isHelpWin;
	private String[] help_idx;
	private boolean[] isHelp_idx;
	private String[][] help_tit;
	private String[][] help_text;

	//オプション
	private int n_option;
	private int cur_opt;
	private final int n_defcul;

	/**
	 * Four labels for indices 0 to 3. The default volbgm and volse of 2 lies in that range.
	 */
	public static final String[] vol_str	=	{"無　音",  "小音量", "中音量", "大音量"};
	public static final int N_CASTAM_KEY	= 15;
	public static final int N_CASTAM_STAT	= 11;
	public static final int N_KEY_STAT		= 16;
	public static final int N_NOT_CASTAM	= 1;
	/**
	 * Selects the key_stats row that setKey reads. It must stay below N_CONTROL (3).
	 */
	public static int control = 0;
	public static final int N_CONTROL		= 3;

	private boolean isCastam;
	private boolean isWindow;

	public static final String[] key_rabels	= 	{"右ソフト",   "左ソフト",   "決定キー",   "１キー",   "２キー",   "３キー",   "４キー", "５キー", "６キー", "７キー", "８キー", "９キー", "０キー", "＊キー", "＃キー", "上",     "下",     "左",     "右"};
	/**
	 * Every entry is a distinct single bit, for example 65536 = 1<<16 and 1 = 1<<0. Positions line
	 * up with key_rabels and with the columns of key_stats. All three have 19 entries and must be
	 * kept in step.
	 */
	public static final int[] key_prms =	 {33554432, 16777216, 65536, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1, 1024, 2048, 4096, 32768, 8192, 16384};
	public static final int NONE_KEY = -1;
	public static final int RNB_KEY = 0;
	public static final int ATK_KEY = 1;
	public static final int CHG_KEY = 2;
	public static final int JUMP_KEY = 3;
	public static final int GRD_KEY = 4;
	public static final int AUTO_ATK_KEY = 5;
	public static final int AUTO_MOV_KEY = 6;

	public static final int POSE_KEY = 7;
	public static final int BAR_KEY = 8;
	public static final int MAP_KEY = 9;
	public static final int RNB_TAME_KEY = 10;
	public static final int INFO_KEY = 11;
	public static final int UP_KEY = 12;
	public static final int DOWN_KEY = 13;
	public static final int LEFT_KEY = 14;
	public static final int RIGHT_KEY = 15;

	/**
	 * These values are operation constants, not key_prms positions.
	 */
	public static final int[] softkey_NG_keys =	 {RNB_KEY, ATK_KEY, GRD_KEY, RNB_TAME_KEY};//キーコンフィグ不可


	/**
	 * Indexed by the operation constants, not by key position. It has 16 entries, equal to
	 * N_KEY_STAT.
	 */
	public static final String[] key_stat_rabels = {"無双乱舞(発動)", "通常攻撃", "チャージ攻撃", "ジャンプ", "ガード", "オート攻撃切替", "オート移動切替", "視点移動", "体力表示", "マップ切替", "無双乱舞(溜め)", "情報画面", "上", "下", "左", "右"};
	//★キーコンフィグ
	//[操作タイプ][キー(key_prmsの並び)]: 割り当てる操作 (-1:なし)
	public static int[][] key_stats = {{11, 0, 1, 4, 10, 8, 2, 3, 5, 9, 7, 6, -1, -1, -1, 12, 13, 14, 15},
										{11, 0, 1, 8, 10,  4, 5, 3, 2, 6, 7, 9, -1, -1, -1, 12, 13, 14, 15},
										{11, 0, 1, 4, 10, 8, 2, 3, 5, 9, 7, 6, -1, -1, -1, 12, 13, 14, 15}};

	/**
	 * One slot per operation constant, indexed by RNB_KEY to RIGHT_KEY. Every slot is 0 until
	 * setKey runs.
	 */
	public static int[] key = new int[N_KEY_STAT];

	//セーブデータ
	private boolean	isSVData;
	private boolean	isSVSave;
	private boolean	isSVLoad;

	//軍団選択
	private int n_chara_list;

	private int[] ch_totals;
	private int[][] ch_name_id;

	private int[][] ch_dat_idx;			//[軍][兵科]
	private int[][][] ch_prms;	//[軍][兵科][強・速・体]
	private int[][] ch_grow_prm;//[軍][強・速・体]
	private boolean[] ch_clear;
	private int[] n_army_clear;
	private int[] n_bukun_max;
	private int[] ch_bukun;

	private int cur_gun;
	private int cur_ch;
	private int n_armys;

	private int[] wk_name;
	private int[] wk_dat_id;
	private int[] wk_army;
	private int[][] wk_prm;
	private int n_chog;
	private int[] chog_dat_id;
	private int[] chog_name_id;
	private int[] chog_army_id;
	private byte[] chog_name;

	public static final int N_SINARIO = 29;
	public static boolean[] isSinario = new boolean[N_SINARIO];
	private int n_stg_list;	//ステージリスト数

	private String[] stg_nen_str;
	private String[] stg_vs_str;

	private Image[] stg_sumne;
	private Image[] stg_names;
	private int[] n_stg_dat_idx;
	private int[] stg_dat_id;
	private int[][] stg_dat_idx;

	private String[][] stg_sina_str;

	//判定用
	private boolean isSel;
	private boolean bDebug;

	private String[] mobliejoy_item_name;

	//★モバエジ得点
					/*01*//*02*//*03*//*04*/
	public static final byte[] mobile_joy_link_ch = {  5,  6,  20, 0,
	/*05*//*06*//*07*//*08*/
						15,  17,  9, 31,
	/*09*//*10*//*11*//*12*/
						10,  13,  7,  1,
	/*13*//*14*//*15*//*16*/
						14,  11,  8,  26,
	/*17*//*18*//*19*//*20*/
						12,  34,  35, 21,
	/*21*//*22*//*23*//*24*/
						22,  18,  2, 3,
	/*25*//*26*//*27*//*28*/
						32,  30,  24,  36,
	/*29*//*30*//*31*//*32*/
						19,  16,  4,  29,
	/*33*//*34*//*35*//*36*/
						33,  23,  25, 38,
	/*37*//*38*//*39*//*40*/
						39,  27,  28, 37};

	public static final byte[] mobile_joy_link_item =                   {10, 11,  13, 14, 15, 16, 0,   1,    2,    3,    4,   5, 6,  7,   8,    9};
	public static final byte[] ItemPlusParam = {1,  2,   3,  3,  3,  1,  1,  3,  3, 3};

	public static byte[] mobile_joy_item = new byte[60];
	private boolean[] mobile_joy_isItem;
	private boolean[] mobile_joy_isCh;
	byte joyMode;

	private SDBinding sd;

	private int dl_y;

	private long timer;
	private short charIndex;		//文字の順番

	private static final String[] check = {	"&sid0=check_update_area_s",
											"&sid1=check_update_pl_s",
											"&sid2=check_update_bs_s",
											"&sid3=check_update_stg_s"};

	//cgi名
	private static final String[] cgiNames =
	{	"&sid=get_area",
		"&sid=get_chara",
		"&sid=get_busyou",
		"&sid=get_stage_s"};
	/**
	 * Indexed by the COM_ constants in the same order as cgiNames. COM_AREA pairs get_area with
	 * "&gid=", and COM_BUSYOU pairs get_busyou with "&name_id=".
	 */
	private static final String[] gidNames =
	{
		"&gid=",
		"&no=",
		"&name_id=",
		"&no="
	};

	private static final int COM_AREA		= 0;
	private static final int COM_CHARA		= 1;
	private static final int COM_BUSYOU		= 2;
	private static final int COM_STAGE		= 3;
	final String InfoFileName;
	/**
	 * Equals gidNames.length (4). It matches cgiNames, check and COM_AREA to COM_STAGE, so a new
	 * request type needs an entry in each of them.
	 */
	private static final int SID_MAX 		= gidNames.length;

	private static final long ONE_CHARA_TIME	= 15000;
	/**
	 * One row per COM_ constant. Rows start as null until assigned.
	 */
	private static final int[][] downList_ 		= new int[SID_MAX][];
	private static Communication[] com_ 		= null;

	private boolean canDown;

	private byte skip;
	private byte activeList_;

	private int totalLoadMax;
	private int totalLoadNum;
	private int lineLoadMax;
	private int lineLoadNum;

	final boolean[] selected;
	final short[] nowVer;
	final short[] ver;
	final boolean[][] checkLists;

	final int[][] gidAreaLists;
	final int[][] gidStageLists;

	static final String[] title = {
						"黄巾の乱",
						"虎牢関の戦い",
						"官渡の戦い",
						"長坂の戦い",
						"赤壁の戦い",
						"合肥の戦い",
						"定軍山の戦い",
						"夷陵の戦い",
						"合肥新城包囲戦",
						"五丈原の戦い",
						"石亭謀略戦",
						"街亭の戦い",
						"武将データ",
						"その他"};

	/**
	 * 14 entries, one per entry of title.
	 */
	static final long[] kbytes = {99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999};

	private	static int base_length ;
	private	static int screen_type ;

	private static int[] size = new int[3];

	private boolean haveSd_ ;

	protected int gage_param;
	protected int max_param;
	protected int back_param;
	public static final int CONST_TIME		= 7;
	public static final int TITLE_TIME		= 6;
	public final int COMU_TIME;
	public final int SERVER_SAVE_TIME;
	public final int SERVER_LOAD_TIME;
	public final int CHARA_R_TIME;

	boolean isTrialNGDialog;
	SplitImage sptImg;
	public static final int default_alpha = 128;
	private int[] d1;
	private int[] d2;
	private int[] b1;
	private int[] b2;
	public static int customListCount = 0;
	public static String[] strCustomList = new String[12];
	/**
	 * strCustomList and customlistID both hold 12 entries.
	 */
	public static int[] customlistID = new int[12];


	//現在の操作タイプに合わせてキー割り当てを設定
	public static void setKey()	{
		for (int in=0; in < (key.length); ++in)			{
			// Each key_stats row has 19 entries, one per key_prms slot.
			for (int ins=0; ins < (key_stats[control].length); ++ins)			{
				// The break keeps the first key in key_prms order when two keys share an
				// operation. An operation that no key maps to keeps whatever key[] held before.
				// The -1 entries never match, because in starts at 0.
				if (in == key_stats[control][ins])				{
					key[in] = key_prms[ins];
					break;
				}
			}
		}
	}

}
