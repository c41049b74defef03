import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

/**
* ゲーム全体の制御
*/
public class Game{
	/**
	 * Each value is n/256 worked out once as a float constant, e.g. 32f/256f = 0.125, 96f/256f =
	 * 0.375 and 192f/256f = 0.75. Because 256 is a power of two, every one of these fractions is
	 * exact in float, with no rounding.
	 */
	private static final float DIV_32_256   = 32f/256f;
	private static final float DIV_64_256   = 64f/256f;
	private static final float DIV_96_256   = 96f/256f;
	private static final float DIV_128_256  = 128f/256f;
	private static final float DIV_160_256  = 160f/256f;
	private static final float DIV_192_256  = 192f/256f;
	private static final float DIV_224_256  = 224f/256f;
	private static final float DIV_233_256  = 233f/256f;
	private static final float DIV_235_256  = 235f/256f;
	private static final float DIV_237_256  = 237f/256f;
	private static final float DIV_245_256  = 245f/256f;
	private static final float DIV_247_256  = 247f/256f;
	private static final float DIV_223_256  = 223f/256f;
	private static final float DIV_227_256  = 227f/256f;
	private static final float DIV_191_256  = 191f/256f;
	private static final float DIV_159_256  = 159f/256f;
	/**
	 * This is the largest factor and stays just below 1 at 0.99609375. Scaling 256 by it gives
	 * 255, so a value scaled by it never reaches its full size.
	 */
	private static final float DIV_255_256  = 255f/256f;

	/** 2D用Graphics */
	private Graphics gc;
	/** 3D用Graphics */
    private Graphics3D gc3;
    private int sc_w, sc_h;

	/** 平行光源 */
	private Light dir_lt=new Light();

	/** 環境光源 */
	private Light amb_lt=new Light();

	/** 霧 */
	private Fog fog=new Fog();

    private Util util;
    /** キャラ攻撃ダメージ補正値 */
	private final int CH_DMG;
	/** 武将攻撃ダメージ補正値 */
	private final int BS_DMG;
	/** 雑魚攻撃ダメージ補正値 */
	private final int ZK_DMG;
	/** 武器ダメージ補正値 */
	public static final float WP_DMG = 0.25f;
	/** ダメージ補正値 */
	public static final float DP_DMG = 0.20f;

	/* シーン管理用 */
	private static final int SC_MAIN = 0;

	/**
	 * Scene codes are grouped in bands with gaps, for example 5 to 9 and 51 are not used. A new
	 * scene needs a code that collides with no other, because the current, previous and next scene
	 * fields each hold just one of these values.
	 */
	private static final int SC_PAUSE = 1;

	private static final int SC_GM_CLEAR = 2;

	private static final int SC_GM_OVER = 3;

	private static final int SC_GM_OVER_D = 4;

	/**
	 * Event scenes use the band 10 to 12.
	 */
	private static final int SC_GM_EVENT_2D = 10;

	private static final int SC_GM_EVENT_2D2 = 11;

	private static final int SC_GM_EVENT_3D = 12;

	/**
	 * Menu scenes use 50 and 52.
	 */
	private static final int SC_MENU = 50;

	private static final int SC_FLAR = 52;

	/**
	 * Pre-battle, result and option screens share the band 70 to 99. That band has a gap at 91.
	 */
	private static final int SC_BRIEFING = 70;

	private static final int SC_PREPAR = 71;

	private static final int SC_MY_INFO = 72;

	private static final int SC_SEL_WEP = 73;

	private static final int SC_SEL_ITEM = 74;

	private static final int SC_CK_CLEAR = 75;

	private static final int SC_UNIT_LIST = 76;

	private static final int SC_SUMMARY = 77;

	private static final int SC_SEL_GOEI = 78;

	private static final int SC_BRIEFING2 = 79;

	private static final int SC_INFO_HIS = 80;

	private static final int SC_CHECK_WEP = 81;

	private static final int SC_CHECK_ITEM = 82;

	private static final int SC_OPTION = 83;

	private static final int SC_EVENT = 84;

	private static final int SC_CONTROL = 85;

	private static final int SC_VOL = 86;

	private static final int SC_VIB = 87;

	private static final int SC_AUTO_SAVE = 88;

	private static final int SC_BRIEFING3 = 89;

	private static final int SC_MY_INFO2 = 90;

	private static final int SC_RESULT1 = 92;

	private static final int SC_RESULT2 = 93;

	private static final int SC_RESULT_CH = 94;

	private static final int SC_GET_WEP = 95;

	private static final int SC_GET_ITEM = 96;

	private static final int SC_END = 97;

	private static final int SC_OPENING = 98;

	private static final int SC_SENREKI = 99;


	/**
	 * Loading and area setup steps use the band 100 to 106.
	 */
	private static final int SC_LOAD_STAGE = 100;

	private static final int SC_LOAD_PLAYER = 101;

	private static final int SC_LOAD_MASTER = 102;

	private static final int SC_LOAD_BUSYOU = 103;

	private static final int SC_LOAD_RES = 104;

	private static final int SC_LOAD_AREA = 105;

	private static final int SC_INIT_AREA = 106;


	/**
	 * Initialisation, debug and key scenes use the band 110 to 115.
	 */
	private static final int SC_INIT = 110;

	private static final int SC_DEBUG = 111;

	private static final int SC_DEBUG2 = 112;

	private static final int SC_DEBUG3 = 113;

	private static final int SC_KEY = 114;

	private static final int SC_CHECK_GOEI = 115;




	/** 終了コード */
	private int quitCode;

	/** 終了要求フラグ */
	private boolean isReqQuit;

	/** 現在のシーン */
	private int sceneCode;

	/** 前のシーン */
	private int prevCode;

	/** コールバック用シーンコード */
	private int callbackCode;

	/** 切替先のシーン */
	private int newCode;

	/** シーン切替要求フラグ */
	private boolean isReqChange;

	/** 新シーンフラグ */
	private boolean isNew;

	/** シーンリジュームフラグ */
	private boolean isResume;

	/** カメラ位置 */
	private Vector camPos, camAng, camMov;

	/** カメラ距離 */
	private final int CAM_DST_MAX;
	/**
	 * Both camera distance limits are blank finals, so each is fixed once per instance by the
	 * constructor.
	 */
	private final int CAM_DST_MIN;
	private int cam_z, cam_y, cam_ang;
	private Transform camMtx;
	private int camDispAng;
	private Vector camLeft, camRight, camLook, camUp;
	private boolean isCamRev;


	private boolean isCamSort;
	/** カメラソート間隔 */
	private final int CAM_SORT_CNT;
	/** カメラソート用カウント */
	private int camVal=0;
	/** カウンタ */
	private int camCnt=0;


	/** カメラ遷移 高さ */
	private int camH;

	/** カメラ遷移 距離 */
	private int camD;

	private boolean isRotCam, isUpCam;
	/** デモカメラ */
	private Vector brf_camPos, brf_camAng;
	private final int N_CAM_ROT;

	/* カメラの座標と注視点の距離	*/
	private float cam_length;
	private float cam_init_ang;

	/** 初期化フラグ */
	private boolean isInit;

	/** 表示モデル数 */
	private int  n_render, max_render_mdl;
	/* 作業変数 */
	private int cur, cur2, cunter, difcul;
	private boolean isMoveUp,isMoveDown,isMoveLeft,isMoveRight;
	/** リンク数 */
	private int my_link;
	/** リンクフラグ */
	private boolean isLink;
	private boolean isBar;
	/** 情報表示 全部表示 */
	private boolean isInfoMapAll;
	/** 自動攻撃フラグ */
	private boolean isAutoAtk;
	/** 自動移動フラグ */
	private boolean isAutoMov;
	/** 自動移動 */
	private boolean isAutoMove;
	/** 自動前進フラグ */
	private boolean isAutoAdvc;
	private int auto_cnt;
	/** クリアフラグ */
	private boolean isClear, isOver, isEvClear, isEvOver;
	/** 100キルフラグ */
	private boolean isClear100;
	private boolean isClearOG;

	/** 重力 小 */
	private final int GRAVITY_SML;
	/** 重力 大 */
	private final int GRAVITY_BIG;
	/** 上昇高さの限界 */
	private final int LIMIT_HEIGHT;
	private final int MARGIN_DST;

	/** ナビ表示フラグ */
	private boolean isLNavi,isHNavi,isUNavi;
	/** ナビ表示間隔 */
	private final int NAVI_INV;
	private int navi_cnt;


	private int stg_wep;
	private int bs_wep;

	private boolean isAllBsFl,isAllBsEn;


	/** リソース取得フラグ */
	private boolean isGmRes;

	private boolean isMnRes;

	private boolean isPnRes;

	/** 名前リソース取得フラグ*/
	private boolean isNameRes;

	/** キャラサイズ */
	private final int CHARA_RADIUS;
	private final int CHARA_HEIGHT;

	/** ダッシュ間隔 */
	private final int DASH_INV;
	private final int AUTO_INV;
	/** ピヨリ間隔 */
	private final int PIYO_INV;
	private final int PIYO_INV2;
	/** 無敵間隔 */
	private final int MUTEKI_INV;
	/** コンボインターバル */
	private final int COMBO_INV;
	/** 攻撃UPインターバル */
	private final int ATK_UP_INV;
	/** 防御UPインターバル */
	private final int DEF_UP_INV;
	/** 気力MAXインターバル */
	private final int MS_MAX_INV;
	private final int BLINK_INV;
	private final int TG_INFO_INV;
	private final int REV_ANG;
	private final int REV_ANG2;

	/** 味方敵タイプ */
	private final int TM_FRIEND,TM_ENEMY;

	/** 軍タイプ */
	public static final int ARMY_GI = 0;
	public static final int ARMY_GO = 1;
	public static final int ARMY_SYOKU = 2;
	public static final int ARMY_OTHER = 3;
	/**
	 * This equals the number of army types, with ARMY_GI through ARMY_OTHER taking 0 to 3. An
	 * array sized by it can be indexed directly by an ARMY_ value, so a new army type must also
	 * raise this count.
	 */
	public static final int N_ARMYS = 4;

	/** モーションタイプ */
	private final int MT_DEFAULT;
	/**
	 * Like the other final constants here with no initializer, each motion type must be assigned
	 * exactly once on every constructor path. The compiler rejects a constructor that leaves one
	 * unset or assigns it twice.
	 */
	private final int MT_RUN; // 走り
	private final int MT_DMG; // ダメージ
	private final int MT_DOWN_ST; // ダウンスタート
	private final int MT_DOWN_ED; // ダウンエンド
	private final int MT_DOWN; // ダウン
	private final int MT_UP;
	private final int MT_GUARD_ST; // ガードスタート
	private final int MT_GUARD; // ガード
	private final int MT_SLASH1;
	private final int MT_SLASH2;
	private final int MT_SLASH3;
	private final int MT_SLASH4;
	private final int MT_SLASH5;
	private final int MT_SLASH6;
	private final int MT_CHRGE1;
	private final int MT_CHRGE2;
	private final int MT_CHRGE3;
	private final int MT_CHRGE4;
	private final int MT_CHRGE5;
	private final int MT_CHRGE6;
	private final int MT_DRIVE;
	private final int MT_RANBU_ST; // 乱舞開始
	private final int MT_RANBU; // 乱舞
	private final int MT_RANBU_ED; // 乱舞終了
	private final int MT_JUMP_ATK; // ジャンプ攻撃
	private final int MT_MOVE_ATK; // 移動攻撃
	private final int MT_RANBU_ED_S;

	private final int MT_BRIM;
	private final int MT_BRIM_WIN;
	private final int MT_BRIM_LOSE;

	private final int MT_APOSE_ST;
	private final int MT_APOSE;
	private final int MT_APOSE_ATK;
	private final int MT_APOSE_RD;
	private final int MT_APOSE_ED;
	private final int MT_SHIFT_F;
	private final int MT_SHIFT_B;
	private final int MT_SHIFT_R;
	private final int MT_SHIFT_L;
	private final int MT_SHIFT_MOV;
	private final int MT_PASSIVE;
	private final int MT_KIRIMOMI;

	private final int MT_PIYO_ST;
	private final int MT_PIYO;
	private final int MT_PIYO_ED;
	private final int MT_JUMP_UP;
	private final int MT_JUMP;
	private final int MT_JUMP_DOWN;
	private final int MT_JUMP_ED;

	private final int MT_WIN_ST;
	private final int MT_WIN_MID;
	private final int MT_WIN_ED;
	private final int MT_LOSE_DEAD;
	private final int MT_LOSE_ST;
	private final int MT_LOSE_MID;
	private final int MT_LOSE_ED;

	/** ステートタイプ */
    private final int ST_DEFAULT;
    /**
     * State types are blank finals too, so each needs exactly one assignment in every constructor.
     */
    private final int ST_DOWN;
    private final int ST_VANIS;
    private final int ST_RANBU;
    private final int ST_FPS;
    private final int ST_TPS;
    private final int ST_BRIM;
    private final int ST_PIYO;
    private final int ST_POSE;

	/** パラメータタイプ */

	/*	PR_HP：体力
	PR_MS：気力
	PR_ATK：攻撃力
	PR_DEF：防御力
	PR_SPD：攻撃速度
	PR_LCK：運
	PR_ACMS：攻撃補正気力
	PR_DST：移動距離
	PR_JUMP：ジャンプ力
	PR_ARW_DEF：矢耐性
	PR_SHIFT：シフト力
	*/
    private final int PR_HP;
	private final int PR_MS;
	private final int PR_ATK;
	private final int PR_DEF;
	private final int PR_SPD;
	private final int PR_LCK;
	private final int PR_ACMS;
	private final int PR_DST;
	private final int PR_JUMP;
	private final int PR_ARW_DEF;
	private final int PR_SHIFT;
	/**
	 * This must equal both the length of PR_MAX and the count of PR_ parameters, PR_HP through
	 * PR_SHIFT, which is 11. A new parameter needs a new PR_MAX entry in the matching position.
	 */
	public static final int N_PRMS = 11;
	/**
	 * Ceilings are matched to parameters by position, in the order of the trailing comments.
	 * Inserting or moving an entry shifts every ceiling after it onto the wrong parameter.
	 */
	public static final int[] PR_MAX =
		{30,	// PR_HP
		20,		// PR_MS
		20,		// PR_ATK
		40,		// PR_DEF
		7,		// PR_SPD
		20,		// PR_LCK
		20,		// PR_ACMS
		20,		// PR_DST
		16,		// PR_JUMP
		40,		// PR_ARW_DEF
		1		// PR_SHIFT
		};

	/** パラメータ最大値 */
	public static final int PR_HP_MAX_CH = 220;		// PR_HP
	/**
	 * For each of the four parameters the _CH ceiling sits below the _ALL ceiling: 220/290,
	 * 150/200, 280/704 and 300/400.
	 */
	public static final int PR_MS_MAX_CH = 150;		// PR_MS
	public static final int PR_ATK_MAX_CH = 280;	// PR_ATK
	public static final int PR_DEF_MAX_CH = 300;	// PR_DEF

	public static final int PR_HP_MAX_ALL = 290;		// PR_HP
	public static final int PR_MS_MAX_ALL = 200;		// PR_MS
	public static final int PR_ATK_MAX_ALL = 704;	// PR_ATK
	public static final int PR_DEF_MAX_ALL = 400;	// PR_DEF


	/* アタックデータ */
	private final int N_ATKS;
	private final int N_ATK_KD;
	private final int AD_NUM;		// 番号
	private final int AD_FLM;		// フレーム
	private final int AD_DIR;		// 攻撃の方向
	private final int AD_RGE;		// 攻撃の範囲
	private final int AD_DST;		// 攻撃の距離
	private final int AD_HEIGHT;	// 攻撃の高さ

	private final int AD_TYPE;		// 属性
	private final int AD_SWT;
	private final int AD_HIT;		// ヒット数
	private final int AD_EFC;		// エフェクト

	private final int AD_TRACK;		// 追尾

	private final int AD_MOV;		// 移動量
	private final int AD_ATK;		// 攻撃タイプ
	private final int AD_CHG;      // 攻撃チャージ

	private final int AD_CHG_X1;
	private final int AD_CHG_Y1;
	private final int AD_CHG_Z1;
	private final int AD_CHG_X2;
	private final int AD_CHG_Y2;
	private final int AD_CHG_Z2;
	private final int AD_CHG_X3;
	private final int AD_CHG_Y3;
	private final int AD_CHG_Z3;
	private final int AD_CHG_X4;
	private final int AD_CHG_Y4;
	private final int AD_CHG_Z4;


	private final String[] tk_fname;

	/** 武器種類数 */
	private final int N_WP_TYPE;
	/** 武器名 */
	private final String[] wep_name;

	private final int WP_SWD;
	private final int WP_SPR;
	private final int WP_ARW;
	private final int WP_BS_SWD;
	private final int WP_BS_SPR;

	/** 属性 */
	private final int ATR_NONE;
	private final int ATR_FIRE;
	private final int ATR_THUND;
	private final int ATR_ZAN;
	private final int ATR_ARROW;
	private final int ATR_FIRE_INV;

	/** AI タイプ */
	private final int TH_PLAYER;		// 操作
	private final int TH_NORMAL;		// 通常
	private final int TH_DEFENSE;		// 防御
	private final int TH_ESCORT;		// 護衛
	private final int TH_WAIT;		// 待機
	private final int TH_IO_DEF;
	private final int TH_ADVANC;		// 前進
	private final int TH_SAFE_DEF;
	private final int TH_LEADER;

	/** ランクタイプ  */
	private final int RANK_PLAYER;
	private final int RANK_ESCORT;
	private final int RANK_UNIVERS;
	private final int RANK_HEISOT;
	private final int RANK_GOTYOU;
	private final int RANK_JYTYOU;
	private final int RANK_SOTHAK;
	private final int RANK_COMMAND;
	private final int RANK_MASTER;
	private final int RANK_GENERAL;

	/** キャラタイプ */
	private final int CH_PLAYER;
	private final int CH_SOLDIER;
	private final int CH_ARROW;
	private final int CH_ARBALEST;
	private final int CH_CAVALRY;

	private final int PW_RANK_1;

	private final int PW_RANK_2;

	private final int PW_RANK_3;

	private final int PW_RANK_4;


	/** BATTLE用 */
	/** 通常攻撃力 */
	private final int AT_NM_DMG;
	private final int AT_PS_DMG;
	private final int AT_VN_DMG;
	private final int AT_UP_DMG1;
	private final int AT_UP_DMG2;
	private final int AT_PM_DMG;
	private final int AT_PIYO;

	/** 行動タイプ */

	private final int AC_WAIT;
	private final int AC_LEFT;
	private final int AC_RIGHT;
	private final int AC_ATTACK;
	private final int AC_ESCAPE;

	private final int JUMP_BREAK;
	private final int GENE_INV;
	/** チャレンジ間隔 */
	private final int CHALENGE_INV;
	/** ユニット移動速度 */
	private final int UNIT_SPD;
	private final int THINK_INV;
	private final int GAME_INV;
	private final int GAME_END_INV;
	private final int CUT_IN_INV;
	private final int RESULT_INV;
	private final int ALPHA_INV;
	private final int FIGHT_RANGE;
	private final int MAAI_RANGE_NEAR;
	private final int MAAI_RANGE_FAR;
	private final int ESCORT_RANGE;
	/** バトル開始判定範囲 */
	private final int BATTLE_RANGE;
	private final int BATTLE_RANGE_PL;
	/**
	 * Unlike BATTLE_RANGE and BATTLE_RANGE_PL, this range is not final, so it can be reassigned
	 * after construction.
	 */
	private int battle_range;
	private final int CHARA_DST;
	/**
	 * Unlike its upper-case neighbours, this field is not final and can change after construction.
	 */
	private int CHARA_DST_BIL;

	/** リバイズ値 */
	private final int REVISON_DST;

	private final int FT_FRIEND;
	private final int FT_ENEMY;
	private final int FT_MASTER;
	private final int FT_GENERAL;
	private final int FT_COMMAND;
	private final int FT_EN_MASTER;

	// 士気項目
	private final int MORAL_GENE;
	private final int MORAL_COMAND;
	private final int MORAL_KILL;

	// ユニット戦闘項目
	private final int UN_BAT_ZK_TO_ZK;
	private final int UN_BAT_BS_TO_BS;
	private final int UN_BAT_BS_TO_ZK;

	/** 名前表示関連 */
	private ksg.Texture[][][] names_tex;
	private Plane m_NamePlane;
	/** 名前表示 */
	private Image[] names_img;
	/** 軍団名表示 */
	private Image gundan_img;
	private final int DRAW_BAR_NAME;
	private final int DRAW_MDL_NAME;
	private final int FAMUS_NAME;

	/* ランク名 */
	final String[] rank;

	/** 台詞種別 */
	private final int SPK_ENCNT1;
	private final int SPK_ENCNT2;
	private final int SPK_ENCNT3;
	private final int SPK_FLIGHT1;
	private final int SPK_FLIGHT2;
	private final int SPK_FLIGHT3;
	private final int SPK_DEAD;
	private final int SPK_ST_BTL1;
	private final int SPK_ST_BTL2;
	private final int SPK_ST_BTL3;
	private final int SPK_ST_BTL4;
	private final int SPK_ST_BTL5;
	private final int SPK_ST_BTL6;
	private final int SPK_OT_KILL;
	private final int SPK_50KILL1;
	private final int SPK_50KILL2;
	private final int SPK_HARD1;
	private final int SPK_HARD2;
	private final int SPK_HARD3;
	private final int SPK_HARD4;
	private final int SPK_HARD5;
	private final int SPK_HARD6;
	private final int SPK_JICHO;
	private final int SPK_KILL;
	private final int SPK_OT_MS;
	private final int SPK_MY_MS;
	private final int SPK_OT_GOU;
	private final int SPK_MY_GOU;
	private final int SPK_CONDISION;
	private final int SPK_MS_JICHO;
	private final int SPK_ZOUEN;
	private final int SPK_GOURYU;


	private final int[][] sl_alg;
	private final int[][] chg_alg;
	private final int[] rnb_alg;
	private final int[] arw_alg;

	private final int[][] def_addalg;

	private final int[][] addprm_prc;
	private final int[][] isprm_prc;

	/* ステージレベル数 */
	private final int N_STG_LV;
	private final int[][] eqwep_prc;
	private final int[] git_prc;
	/* 難易度 */
	private final int[] ms_difcul;

	private final int[] get_eqit_prc;

	/** セーブデータ */
	private final int n_saver_data;
	private final int[] saver_dat_id;
	private final int[] saver_name;
	private final int[] saver_army;

	/** クリアフラグ */
	private boolean[] ch_clear;
	private int[] n_army_clear;
	private int[] n_bukun_max;
	private int[] ch_bukun;

	/**	ユニット 	*/
	private int N_UNITS;
	private Unit[] unit;

	private Unit pl_un;
	private Unit fl_un;
	private Unit en_un;
	private Unit sub_un;
	private Unit def_un;
	private int n_fl_un;
	private int n_en_un;
	private int fl_moral;
	private int en_moral;


	/**
	 * 	キャラ
	 */
	private int N_CHARAS;
	private Chara[] ch;
	private Chara pl;
	private Chara plg;
	private int ch_cnt;
	private int un_cnt;
	private int tg_cnt;
	private int hit_cnt;
	private int guard_cnt;
	private float rev_ang;
	private boolean isRevFmBS,isRevAlBS;
	private int n_kill_io;
	private int kill_point;
	private int[] kill_name_id;
	private int kill_name_idx;
	private boolean isGoei;
	private int mtn_blink;
	private int pl_atk_up_cnt;
	private int pl_def_up_cnt;
	private int pl_ms_max_cnt;
	private boolean isSinMusou;
	private int stg_no, stg_max;
	private int[] ms_stg;
	private byte[] ms_fig;
	private int[] ms_kill;
	private int ms_bukun;
	private byte[][] ms_ch_fig;
	private boolean isMS_fig;

	/** モデル情報 */
	private Model komaMdl_e;
	private Model komaMdl_f;
	private Model komaMdl_p;
	private Model komaMdl_g_e;
	private Model komaMdl_g_f;
	private Model komaMdl_cur;
	private ksg.Texture[] komaTex;

	private ModelInst komaMdlInst_e;
	private ModelInst komaMdlInst_f;
	private ModelInst komaMdlInst_p;
	private ModelInst komaMdlInst_g_e;
	private ModelInst komaMdlInst_g_f;
	private ModelInst komaMdlInst_cur;

	/** プレイヤーモデル */
	private Model plMdl;
	private ksg.Texture[] plTex;
	private Motion[] plMtn;
	private ModelInst[][] m_ModelInst;

	/** プレイヤー情報 */
	private int[] plPR;
	/** 成長パラメータ */
	private int[] plGrowPR;
	private int[][] plWP;
	private String[] plWpN;
	private int[] plWpAT;
	private int[] plWpUn;
	private int[][][] plAD;
	private int[] workPR;
	private int prm;
	private Model[] pl_tkMdl;
	private ksg.Texture[][] pl_tkTex;
	private Motion[] pl_tkMtn;
	private ModelInst[] pl_tkMdlInst;

	/** 装備 */
	private int pleq;
	/** 武勲 */
	private int pl_bukun;
	/** 装備品 */
	public static final int N_PLEQITEMS = 5;
	private int[] pleq_item;		// プレイヤーの装備品
	/** 装備武器数 */
	public static final int N_EQWEPS = 4;
	private boolean[] get_plwep;
	private int[][] pl_wep_prm;		// プレイヤーの装備武器
	/** 入手アイテム */
	private boolean[] get_eqitem;
	private int[] eqitem_prm;
	/** 孫子有無 */
	private boolean isSonsi;
	private boolean isPwGoei;
	private boolean isSinRnb;
	/** 攻撃装備有無 */
	private boolean isPwAtk;
	/** 守備装備有無 */
	private boolean isPwDef;
	private boolean isPwGrd;
	private boolean isWinBrim;
	private int n_get_eqitem;
	private int n_del_eqitem;
	private int[] get_eqitem_in;
	private int n_get_eqwep;
	private int[] get_eqwep_in;

	/** 味方名前リスト */
	private int n_miri;
	private String[] pl_miris;
	private int[] pl_bukuns;

	/** 護衛ランクリスト */
	private String[] goei_ranks;
	/** 護衛名リスト */
	private String[] goei_miris;
	/** 護衛パラメータ */
	private int[][] goeiPR;
	private int pl_goei;
	/** 護衛方針 */
	private int pl_goei_pol;
	private final int PL_GOEI_POL_ATK;
	private final int PL_GOEI_POL_DEF;
	private final String[] goei_pol_s;
	/* 護衛HP */
	private int pl_goei_hp;

	private int pl_team;
	private int en_team;
	private int pl_area;
	private int pl_area_idx;
	/** 武将	*/
	private final int N_AREA_BS;

	private Model[] bsMdl;
	private ksg.Texture[][] bsTex;
	private Motion[][] bsMtn;
	private ModelInst[] bsMtnInst;
	private int[][] bsPR;
	private int[][][][] bsAD;
	private Unit[] bs_unit;

	/** 味方	*/
	private Model flMdl;
	private ksg.Texture[] flTex;
	private Motion[] flMtn;
	private ModelInst flMdlInst;
	private int[] flPR;
	private int[][][] flAD;

	/** 敵	*/
	private Model enMdl;
	private ksg.Texture[] enTex;
	private Motion[] enMtn;
	private ModelInst enMdlInst;
	private int[] enPR;
	private int[][][] enAD;

	/** 雑魚データ */
	private final int N_ZK_DAT;
	private Model[] zkMdl;
	private ksg.Texture[][] zkTex1;
	private ksg.Texture[][] zkTex2;
	private Motion[][] zkMtn;
	private ModelInst[][][] zkMslInst;
	private int[] zkPR;
	private int[][][][] zkAD;

	/** ビルボードテクスチャ */
	private final int BIL_TEX_NUM ;
	private ksg.Texture[][] billTex_p;

	/** ソート */
	private int n_sort;
	private Chara[] sort_ch;
	private int[] sort_dst;

	/** ターゲット部隊情報表示関係 */
	private int tg_blog_name_idx;
	private int tg_name_idx	;
	private int tg_hp_max;
	private int tg_hp;
	private int tg_pvhp;
	private int tg_moral;

	/** トラップ関係 */
	private final int TP_DP_ROCK;
	private final int TP_BIG_ROCK;
	/** 竜巻 */
	private final int TP_TORNADO;

	private final int TP_ARROW;
	/* ロックオフセット */
	private final int DP_ROCK_HEIGHT;
	private final int DP_ROCK_RADIUS;
	private final int BG_ROCK_SPEED;
	private final int BG_ROCK_RADIUS;

	/** 竜巻 */
	private final int TORNADO_RADIUS;

	private final int N_TRAPS;
	private Obj[] trap;
	/** モデル情報 */
	private Model[] dp_rockMdl;
	private ksg.Texture[] dp_rockTex;
	private Motion[] dp_rockMtn;
	private ModelInst[] dp_rockMdlInst;
	/** モデル情報 */
	private Model[] bg_rockMdl;
	private ksg.Texture[] bg_rockTex;
	private Motion[] bg_rockMtn;
	private ModelInst[] bg_rockMdlInst;
	private boolean isDpRock, isBgRock, isTornado, isArrow;

	/** 破壊オブジェクト */
	/** オブジェクト: 木箱、壺 */
	private final int OBJ_WBOX;
	private final int OBJ_JAR;
	private final int OBJECT_RADIUS;
	private final int OBJECT_HEIGHT;

	private Obj[] w_obj;

	private final int N_OBJECTS;
	private Obj[] a_obj;
	/** モデル情報 */
	private Model[] wboxMdl;
	private ksg.Texture[][] wboxTex;
	private Motion wboxMtn;
	private ModelInst[] wboxMdlIst;

	/** モデル情報 */
	private Model[] jarMdl;
	private ksg.Texture[][] jarTex;
	private Motion jarMtn;
	private ModelInst[] jarMdlIst;

	/** エフェクト */
	private final int EF_HIT;
	private final int EF_DEAD;

	private final int EF_LENS_FL1;
	private final int EF_LENS_FL2;
	private final int EF_FLASH;

	private final int EF_BLUE_PT;
	private final int EF_HIT_PT;
	private final int EF_RNB_ST;

	private final int EF_DUST;
	private final int EF_ITEM_ST;
	private final int EF_ITEM;

}
