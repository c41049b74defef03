import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;
import com.j_phone.system.DeviceControl;
import com.mexa.opgl.OpglGraphics;
import ksg.Camera;
import ksg.SimpleLight;
import ksg.Vector3;
import java.io.DataInputStream;
import ksg.KSGBase;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import ksg.KSGSystem;
import javax.microedition.khronos.opengles.GL10;
import android.opengl.GLES20;
import ksg.TriFunc;
import ksg.Matrix44;
import com.mexa.opgl.FloatBuffer;

/**
* ゲーム全体の制御
*
* Battle scene state. Most constants and tables are assigned in the constructor rather than at
* declaration. Construction stops key input and BGM, shows the wait screen, binds GL and builds
* the camera and lights. It then runs scene 110, reloads game sound, releases GL and allocates
* off-screen images sized from sc_w and sc_h.
*
* Loads the game scene's models, motions and textures from packed archives, and advances the
* loading gauge between stages.
*
* Holds level data read from binary tables. Each buffer is a set of parallel arrays indexed by
* record, with its length in the matching n_ field.
*
* Holds the 3D models, textures and motions of a game session, along with the event tables and the
* save-data tallies, and releases them all in Dispose.
*
* Holds one battle's live state and stores it to, and restores it from, the continue record in
* ScratchPad.
*
* Runs one frame per procGame call: scene logic chosen by sceneCode, then drawing, then any
* deferred quit or scene change. It also keeps the 32-slot event ring and the 12-entry history.
*
* Each scene method here loads its data once while isNew is set, then runs its per-frame part on
* every call, including the call that did the loading.
*
* このクラスにゲーム進行に関することを記述する.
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

	// Graphicsオブジェクト
	// 画面描画用
	//---グラフィックスコンテキスト
	//描画処理はこのクラスのメソッドを呼び出して行われる．
	/** 2D用Graphics */
	private Graphics gc;
	/** 3D用Graphics */
    private Graphics3D gc3;
    //画面サイズ
    // Game Display Size.
    //画面幅＆高さ
    /**
     * Screen size. All layout offsets are half the difference between these two.
     */
    private int sc_w, sc_h;

	// Light.
	// 太陽の方向光源
	/** 平行光源 */
	private Light dir_lt=new Light();

	/** 環境光源 */
	private Light amb_lt=new Light();

	// Fog.
	// フォグ
	/** 霧 */
	private Fog fog=new Fog();

    private Util util;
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




	/**
	 * Set to -1, with isReqQuit set to false, at the end of construction after scene 110 has run.
	 */
	// ゲーム終了コード
	/** 終了コード */
	private int quitCode;

	// 終了リクエスト
	// フラグ
	/** 終了要求フラグ */
	private boolean isReqQuit;

	/** 現在のシーン */
	private int sceneCode;

	//パラメータ
	//前回のモード
	/** 前のシーン */
	private int prevCode;

	/** コールバック用シーンコード */
	private int callbackCode;

	/** 切替先のシーン */
	private int newCode;

	// scene flag
	/** シーン切替要求フラグ */
	private boolean isReqChange;

	// 復帰した
	/** シーンリジュームフラグ */
	private boolean isResume;
	/** カメラソート用カウント */
	private int camVal=0;
	/** カウンタ */
	private int camCnt=0;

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
	private final int MT_LOSE_MID;
	private final int MT_LOSE_ED;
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
	// 初期能力上限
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
	// キャラクター ビルボード表示距離
	//ビルボードにする距離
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

	//キャラクタの名前タグ
	//テクスチャ(キャラ名前)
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

	// [難易度][面No.]のレベル補正
	private final int[][] def_addalg;

	// 加算能力　確立　[難易度][兵士　レベル]
	private final int[][] addprm_prc;
	// 能力の有無　確立　[難易度][兵士　レベル]
	private final int[][] isprm_prc;

	/* ステージレベル数 */
	private final int N_STG_LV;
	private final int[][] eqwep_prc;
	private final int[] git_prc;
	/* 難易度 */
	private final int[] ms_difcul;

	// 装備アイテムドロップ率
	private final int[] get_eqit_prc;

	/** セーブデータ */
	private final int n_saver_data;
	private final int[] saver_dat_id;
	private final int[] saver_name;
	private final int[] saver_army;

	/** クリアフラグ */
	private boolean[] ch_clear;
	private int[] ch_bukun;

	//                     GAME DATA
	/** ユニット最大数 */
	// unit関係
	//数
	// 使用ユニット数
	//---賞金稼ぎ
	//ユニットの数[ワールド定義]
	/**	ユニット 	*/
	private int N_UNITS;
	//ユニットデータ
	// ユニット
	//ユニット（ビークル含む）[ワールド定義]
	private Unit[] unit;

	//ユニット参照用
	//プレイヤー武将ユニット
	// プレイヤー
	// プレイヤー機ユニット
	//プレイヤーに市民権のある兵器のID
	private Unit pl_un;
	//味方のボス
	// 味方軍
	// 味方基地ユニット
	private Unit fl_un;
	//敵のボス
	// 敵軍
	// 敵軍隊ユニット
	private Unit en_un;
	//準ボス
	private Unit sub_un;
	//準ボス
	private Unit def_un;
	// 味方生存ユニット数
	private int n_fl_un;
	// 敵生存ユニット数
	private int n_en_un;
	// 味方ユニット士気合計
	private int fl_moral;
	// 敵ユニット士気合計
	private int en_moral;


	// PC
	// キャラ数
	//試合管理用
	//---キャラクター
	//味方も含める[ワールド定義]
	/**
	 * 	キャラ
	 */
	private int N_CHARAS;
	// 配列
	//キャラ情報
	//キャラ
	private Chara[] ch;
	//キャラクタ参照用
	//プレイヤー部隊
	// プレイヤーへのアクセス用
	//プレイヤーキャラ
	//プレイヤー
	//選択中のプレイヤー
	// プレイヤーキャラクター
	private Chara pl;
	// 援軍へのアクセス用
	//護衛兵
	private Chara plg;
	// キャラクター数
	// キャラカウンタ
	private int ch_cnt;
	// 残ユニット数
	// ユニットカウンタ
	private int un_cnt;
	//ロックオン処理用
	private int tg_cnt;
	private int hit_cnt;
	private int guard_cnt;
	private float rev_ang;
	//向き補正用
	//name_idx<=38の相手を優先
	//name_idx<=214の相手を次に優先
	private boolean isRevFmBS,isRevAlBS;
	// 討伐数
	//キル数
	private int n_kill_io;
	//キルボーナス
	private int kill_point;
	private int[] kill_name_id;
	private int kill_name_idx;
	// 援軍キャラ
	// 強化状態確認画面
	private boolean isGoei;
	private int mtn_blink;
	private int pl_atk_up_cnt;
	private int pl_def_up_cnt;
	private int pl_ms_max_cnt;
	//真・無双発動
	private boolean isSinMusou;
	//クリアステージ数
	//最大ミッションステージ数
	// 面No.
	private int stg_no, stg_max;
	//各章の到達ステージNO
	private int[] ms_stg;
	//各章の選択ユニットID
	private byte[] ms_fig;
	//各章の撃墜数
	private int[] ms_kill;
	//ミッ章の戦功
	private int ms_bukun;
	private byte[][] ms_ch_fig;
	private boolean isMS_fig;

	/*モデルデータ*/
	/** モデル情報 */
	private Model komaMdl_e;
	private Model komaMdl_f;
	private Model komaMdl_p;
	private Model komaMdl_g_e;
	private Model komaMdl_g_f;
	private Model komaMdl_cur;
	/*テクスチャデータ(みんな同じ)*/
	private ksg.Texture[] komaTex;

	private ModelInst komaMdlInst_e;
	private ModelInst komaMdlInst_f;
	private ModelInst komaMdlInst_p;
	private ModelInst komaMdlInst_g_e;
	private ModelInst komaMdlInst_g_f;
	private ModelInst komaMdlInst_cur;

	//プレイヤー(クピくん)モデル
	/** プレイヤーモデル */
	private Model plMdl;
	//プレイヤー(クピくん)テクスチャ
	private ksg.Texture[] plTex;
	//プレイヤー(クピくん)モーション
	//モーションモデル用 ksgModel
	private Motion[] plMtn;

	//pl default param
	/** プレイヤー情報 */
	private int[] plPR;
	//プレイヤの成長値
	/** 成長パラメータ */
	private int[] plGrowPR;
	//PLが持ってる武器
	private int[][] plWP;
	//武器名
	private String[] plWpN;
	//武器属性
	private int[] plWpAT;
	// 装備武具
	private int[] plWpUn;
	private int[][][] plAD;
	// 一時保管用　
	private int[] workPR;
	// 封印　アイテム用　能力値
	//pl param
	private int prm;
	//プレイヤー武器モデル
	private Model[] pl_tkMdl;
	//プレイヤー武器テクスチャ
	private ksg.Texture[][] pl_tkTex;
	//プレイヤー武器モーション
	private Motion[] pl_tkMtn;
	private ModelInst[] pl_tkMdlInst;

	//プレイヤの現在の成長装備
	//装備武器
	// 武具装備場所
	/** 装備 */
	private int pleq;
	//現在所持している戦功
	//Plの武勲
	/** 武勲 */
	private int pl_bukun;
	/** 装備品 */
	public static final int N_PLEQITEMS = 5;
	//プレイヤの現在の装備
	//装備アイテム
	private int[] pleq_item;		// プレイヤーの装備品
	/** 装備武器数 */
	public static final int N_EQWEPS = 4;
	//プレイヤのステージクリア時武器ランクアップ
	// 今いる兵士　　得たことのある　装備
	//武器を持っているかどうかフラグ
	private boolean[] get_plwep;
	//ステージクリア時の武器性能
	// 今いる兵士　　当時の既に保存された　装備能力
	//武器のパラメーター
	private int[][] pl_wep_prm;		// プレイヤーの装備武器
	//取得したアイテム
	// 今いる兵士　　得たことのある　封印力石
	/** 入手アイテム */
	private boolean[] get_eqitem;
	//装備性能
	// 今いる兵士　　当時の既に保存された　封印力石
	private int[] eqitem_prm;
	//0
	/** 孫子有無 */
	private boolean isSonsi;
	//1
	private boolean isPwGoei;
	//2
	private boolean isSinRnb;
	//3
	/** 攻撃装備有無 */
	private boolean isPwAtk;
	//4
	/** 守備装備有無 */
	private boolean isPwDef;
	//5
	private boolean isPwGrd;
	//6
	private boolean isWinBrim;
	// 選択　アイテムのカウント変数
	// 所持装備アイテム
	private int n_get_eqitem;
	// 削除　アイテムのカウント変数
	private int n_del_eqitem;
	// 選択　アイテムのインデックス
	private int[] get_eqitem_in;
	// 選択　装備のカウント変数
	// 装備武器
	private int n_get_eqwep;
	// 選択　装備のインデックス
	private int[] get_eqwep_in;

	/**
	 * n_miri may be smaller than pl_bukuns.length; getMiritry never reads entries past it.
	 */
	// pl_bukuns の有効数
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
	//どの護衛にするか
	// 現在の武器選択
	private int pl_goei;
	// 現在の防具選択
	/** 護衛方針 */
	private int pl_goei_pol;
	private final int PL_GOEI_POL_ATK;
	private final int PL_GOEI_POL_DEF;
	//方針名
	private final String[] goei_pol_s;
	/* 護衛HP */
	private int pl_goei_hp;

	//プレイヤーのチーム番号
	// プレイヤー陣営
	private int pl_team;
	//敵のチーム番号    
	// 敵陣営
	private int en_team;
	//プレイヤーがどのエリアに居るのか
	// プレイヤー のゾーン
	private int pl_area;
	// プレイヤー のゾーン スロットID
	// プレイヤーの存在エリア index
	//プレイヤー現在地
	private int pl_area_idx;
	/** 武将	*/
	private final int N_AREA_BS;

	// 武将 のモデル
	//味方キャラモデル
	private Model[] bsMdl;
	// 武将 のテクスチャ
	//味方キャラテクスチャ
	private ksg.Texture[][] bsTex;
	// 武将 のモーション
	//味方キャラモーション
	private Motion[][] bsMtn;
	// 武将 のモーション インスタンス
	//味方キャラモデルインスタンス
	private ModelInst[] bsMtnInst;
	// 武将 の能力値
	//mob default param
	private int[][] bsPR;
	// 武将 の攻撃判定
	private int[][][][] bsAD;
	// 武将 のユニット
	private Unit[] bs_unit;

	//DE入った時のフェル
	/** 味方	*/
	private Model flMdl;
	//DE入った時のフェル
	private ksg.Texture[] flTex;
	//DE入った時のフェル
	private Motion[] flMtn;
	//DE入った時のフェルモデルインスタンス
	private ModelInst flMdlInst;
	private int[] flPR;
	private int[][][] flAD;

	//DE入った時のエピキリ
	/** 敵	*/
	private Model enMdl;
	//DE入った時のエピキリ
	private ksg.Texture[] enTex;
	//DE入った時のエピキリ
	private Motion[] enMtn;
	//DE入った時のエピキリモデルインスタンス
	private ModelInst enMdlInst;
	private int[] enPR;
	private int[][][] enAD;

	/** 雑魚データ */
	private final int N_ZK_DAT;
	//ザコ(剣・ヌンチャク＆盾・ステッキ＆盾・クロー・ムチ)
	//ザコモデル
	private Model[] zkMdl;
	//ザコテクスチャ
	private ksg.Texture[][] zkTex1;
	//ザコテクスチャ(発光)
	private ksg.Texture[][] zkTex2;
	//ザコモーション
	private Motion[][] zkMtn;
	//ザコモデルインスタンス
	private ModelInst[][][] zkMslInst;
	private int[] zkPR;
	private int[][][][] zkAD;

	/** ビルボードテクスチャ */
	private final int BIL_TEX_NUM ;
	private ksg.Texture[][] billTex_p;

	//キャラ描画テンポラリ
	//ソートするキャラ数
	/** ソート */
	private int n_sort;
	private Chara[] sort_ch;
	private int[] sort_dst;

	//傭兵団のインデックス
	/** ターゲット部隊情報表示関係 */
	private int tg_blog_name_idx;
	//頭目のインデックス
	private int tg_name_idx	;
	private int tg_hp_max;
	private int tg_hp;
	//頭目のhp（前フレーム）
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
	// トラップ
	//ゲーム中の変数
	private Obj[] trap;
	//岩 mdl,tex,mtn,mtninst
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
	// obj flag
	// Boulder trap active
	private boolean isDpRock, isBgRock, isTornado, isArrow;

	/** 破壊オブジェクト */
	/** オブジェクト: 木箱、壺 */
	private final int OBJ_WBOX;
	private final int OBJ_JAR;
	private final int OBJECT_RADIUS;
	private final int OBJECT_HEIGHT;

	// base info
	private Obj[] w_obj;

	private final int N_OBJECTS;
	//オブジェクト
	// インタラクティブオブジェクト
	//各種エフェクト
	//ユニークオブジェクト
	private Obj[] a_obj;
	//木箱　タルの mdl,tex,mtn,mtninst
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

	private boolean isDbgAlg = false;
	private int dbg_alg = 0;
	private boolean isDash  = false;
	private boolean isDash2 = false;
	private boolean isUnMov = false;
	private boolean isUnBat = false;
	private boolean isAdTime= false;
	private boolean isInfo  = false;
	private boolean isBrim  = false;

	// 遠クリップ面
	private float far_clp;

	// ライトデバッグ用
	//ライトのデバッグON/OFF
	private boolean isLitDbg = false;
	private int lit_dir_r;
	private int lit_dir_g;
	//平行光源の色
	private int lit_dir_b;
	private int lit_amb_r;
	private int lit_amb_g;
	//環境光の色
	private int lit_amb_b;
	//ライトの位置
	private Vector lit_pos;
	//ライトの方向
	/**
	 * Starts as null, unlike lit_pos, which has no initializer here.
	 */
	private Vector lit_ang = null;
	//平行光源の明るさ
	private float lit_dir_int;
	//環境光の明るさ
	private float lit_amb_int;
	//デバッグライトのカーソルカウント
	private int lit_cur = 0;

	// 空デバッグ用
	private boolean isSkyDbg = false;
	private boolean isSky_flow;
	private boolean isSky_rev  = false;
	private float sky_ang;		// 現在の空の回転角度
	private float sky_flow_spd;	// 流れのスピード
	private int sky_cur = 0;

	// ビットマップデバッグ用
	private boolean isBmpDbg = false;
	private final int bmp_x;
	private final int bmp_y;
	private final float bmp_scl_x;
	private final float bmp_scl_y;
	private int bmp_cur = 0;


	private int n_render_mdl;

	private Figure[] naviMdl;



	protected OpglGraphics m_GL;
	protected SimpleLight[] m_Light;

	// 気合ゲージ系の数値
	protected int gage_param;
	protected int max_param;
	protected int back_param;

	protected final int CONST_TIME;



	protected final int OPEN_R_TIME;
	protected final int STAGE_R_TIME;
	protected final int PLAYER_R_TIME;
	protected final int RES_R_TIME;
	protected final int BRE1_TIME;
	protected final int MASTER_R_TIME;
	protected final int AREA_R_TIME;
	protected final int BUSYOU_R_TIME;
	protected final int INITAREA_R_TIME;
	protected final int LOADGM_R_TIME;



	/**
	 * Static, so one value is shared by all Game instances. It starts as null.
	 */
	public static DeviceControl device = null;


	/*Shadow*/
	Plane m_Shadow;

	private ksg.Texture m_ShadowTex[];


	static final int EF_DUST_NUM  = 3;
	static final int EF_PLANE_NUM = 58;

	/*Effect*/
	/*テクスチャ */
	private ksg.Texture m_EffectTex[];

	static final int EFF_MODEL_NUM = 17;

	private ksg.Texture m_EffMdlTex[];

	private ksg.Texture m_ArrowTex[];


	// Данные
	// Модели эффектов
	private Model	m_EffMdl[];
	// エフェクトのモーションデータ
	private Motion	m_EffMtn[];
	// Экземпляры моделей эффектов
	private ModelInst m_EffMdlInst[];

	/*テクスチャ */
	private ksg.Texture m_ItemTex[];



	private Plane m_ChPlane;				// フェード用
	// スプライト用
	private ksg.Texture panelTex[];
	private ksg.Texture maskTex[];				// マスク

	int image_event_idx;					// どのイベントイメージか
	long spall_tm;
	long op1_tm;							// ＯＰ１カウンタ
	long op2_tm;							// ＯＰ２カウンタ
	long op3_tm;							// ＯＰ３カウンタ
	long op4_tm;							// ＯＰ４カウンタ
	long op5_tm;							// ＯＰ５カウンタ
	long mp1_tm;							// マップ１カウンタ
	long mp2_tm;							// マップ２カウンタ

	// シナリオフェードイン用
	private Image endFadeImg;

	// スプラッシュフェード用
	private Image endFuchiImg;

	// フェードのエフェクト用
	private final int BRIF_CNT;			// フェード構成の間隔数
	boolean isFirstBr;						// フェード初回か否か判定用
	SplitImage sptImg;						// イベントフェード用外部クラス
	// event fade
	int eventFadeData[];					// イベントフェード用の計算で出た数値
	int eventfade_num[];					// イベントフェード用


	private final int TIME_UNIT;	// 1フレームにおける計測単位


	private Transform identity;

	private Transform viewMatrix;



	private Vector3D pos;
	private Vector3D tgt;
	private Vector3D up;

	private static final float leng = 22;

	private static final int NUM = 10;
	private int[] actionTime;
	private int[] actionIndex;

	private byte rekiMode = 0;
	private byte alpha = 0;
	private int wait;

	final int[][] color;

	private int m_nHelpOffsetY;

	/**
	 * 64*16*3 gives 3072 ints. The array is static, so every Game instance shares one table.
	 */
	static int[] nvRGB = new int[64*16*3];

	private final int bl_alp[];
	int m_nBaseX, m_nBaseY, m_nOffsetX, m_nOffsetY;

	final int BRF_MENU_H;
	final int BRF_MENU_NUM;

	// 武器画像の切り出し位置
	private int wepb[];

	private final int NEAR_SIDE;
	private final int REAR_SIDE;
	private final int LEFT_SIDE;
	private final int RIGHT_SIDE;


	private final int KEY_SHOT;
	private final int KEY_DOWN;
	private boolean isUDLR = false;
	private boolean isDown = false;
	private boolean isAutoUp = false;
	private boolean isAutoDown = false;

	// per-section timings of St_Chara
	long sc1_tm;
	long sc2_tm;
	long sc3_tm;
	long sc4_tm;
	long sc5_tm;
	long sc6_tm;

	// ルーチン用のワーク
	private Model mdlwork;
	private Motion mtnwork;
	private ModelInst mdlinstwork;
	int counter;

	// ベクター
	Vector vecCross;

	// カメラ
	/** Camera */
	//************** KSG **************//
	public Camera m_Camera;

	Vector3 plus_pos;

	Vector lock_camPos;
	Vector lock_camAng;
	boolean isLock;


	// シナリオのリアルタイム計測

	// elapsed time of each camera step, in milliseconds
	long cam1_tm;
	long cam2_tm;
	long cam3_tm;
	long cam4_tm;
	long cam5_tm;
	long cam6_tm;
	long cam7_tm;
	long cam8_tm;
	long cam9_tm;
	long cam10_tm;
	long cam11_tm;
	long cam12_tm;
	long cam13_tm;

	int item_alpha;






	/**
	 * States 1 and 7 skip hit checks. HitObjCheck accepts 0, 4, 5, 6, 8 and 9, so states 2 and 3
	 * fall in neither set.
	 */
	private boolean NoHitCheck( Chara chara )		// state が 1 か 7 なら当たり判定しない
	{
		if( chara.state==1 || chara.state==7 )
			return true;

		return false;
	}



	// 当たり判定対象の状態か
	private boolean HitObjCheck( Chara chara )
	{
		// Any other state returns false, including 1 and 7 from NoHitCheck and also 2 and 3.
		if( chara.state==0 || chara.state==8 ||
			chara.state==5 || chara.state==6 ||
			chara.state==4 || chara.state==9 )
			return true;

		return false;
	}



	// pl_bukuns の値以上となる最初の番号を返す
	private int getMiritry( int hei )
	{
		// Only the first n_miri entries are read, in order, and the first one that hei meets or
		// exceeds wins. For example, with pl_bukuns {100, 50, 0} and hei 70, index 1 is returned.
		for( int ix=0; ix<n_miri; ix++ )
		{
			if( hei >= pl_bukuns[ix] )
				return ix;
		}

		// When no entry matched, the last valid index is returned as the fallback.
		return ( n_miri - 1 );
	}

  //-------------------------------------
  // ダメージ
  //-------------------------------------
  /** キャラ攻撃ダメージ補正値 */
  private final int CH_DMG = 2;
  /** 武将攻撃ダメージ補正値 */
  private final int BS_DMG = 2;
  /** 雑魚攻撃ダメージ補正値 */
  private final int ZK_DMG = 3;

  //-------------------------------------
  // カメラ
  //-------------------------------------
  /** カメラ位置 */
  // Camera.
  // カメラポジション
  private Vector camPos = new Vector();
  // カメラ 角度
  // カメラアングル
  // カメラの視点の向き
  private Vector camAng = new Vector();
  private Vector camMov = new Vector();    // カメラ

  /** カメラ距離 */
  /**
   * cam_z starts at CAM_DST_MAX, 580, and the two bounds are 100 apart.
   */
  private final int CAM_DST_MAX = 580;
  private final int CAM_DST_MIN = 480;

  private int cam_z = CAM_DST_MAX; // カメラZ
  private int cam_y = 0;     // カメラY

  private int cam_ang = 0;
  private Transform camMtx = new Transform();

  // カメラアングル
  private int camDispAng   = 0; // ロケーター用
  private Vector camLeft  = new Vector();
  private Vector camRight = new Vector();
  private Vector camLook  = new Vector();
  private Vector camUp    = new Vector();

  //移動時true
  private boolean isCamRev = false;
  //カメラ制御用
  private boolean isCamSort = false;
  /** カメラソート間隔 */
  private final   int CAM_SORT_CNT = 3;
  /** カメラ遷移 高さ */
  private int camH  = 0;    // 戦闘時カメラ角度
  /** カメラ遷移 距離 */
  private int camD  = 0;

  private boolean isRotCam = false;
  private boolean isUpCam = false;    // カメラ行列作成　リクエスト
  /** デモカメラ */
  //カメラ座標
  private Vector brf_camPos = new Vector();
  //カメラ角度
  private Vector brf_camAng = new Vector();
  private final int N_CAM_ROT = 30;

  /* カメラの座標と注視点の距離	*/
  private float cam_length   = 0;
  private float cam_init_ang = 0;

  /** 初期化フラグ */
  // 初期化処理が行われた事があるか
  private boolean isInit         = false;
  /** 表示モデル数 */
  private int    n_render        = 0;
  //レンダリングするモデル数
  private int    max_render_mdl  = 6;

  /* 作業変数 */
  //カーソル
  /**
   * Index whose meaning depends on the screen: the unit row in the unit list, the history entry
   * in the history screen, and the number of characters shown in the summary.
   */
  // カーソル位置
  // アイテムチェック画面
  private int cur  = 0;
  //カーソル
  // 選択側（0=味方、1=敵）
  private int cur2 = 0;
  //カウンタ
  private int cunter = 0;

  // save data関係
  // 難易度
  //難易度ID
  // 0 < > 1 * < > 2** < > 3*** < > 4****
  private int difcul = 0;

  //マップ方向移動フラグ
  private boolean isMoveUp = false;
  //マップ方向移動フラグ
  private boolean isMoveDown = false;
  //マップ方向移動フラグ
  private boolean isMoveLeft = false;
  //マップ方向移動フラグ
  private boolean isMoveRight = false;
  /** リンク数 */
  private int   my_link  = -1;
  /** リンクフラグ */
  private boolean isLink = false;
  //ステータスバーを出すかのフラグ
  private boolean isBar  = false;

  /** 情報表示 全部表示 */
  private boolean isInfoMapAll = true;
  /** 自動攻撃フラグ */
  private boolean isAutoAtk    = false;
  /** 自動移動フラグ */
  //自動移動有効フラグ
  private boolean isAutoMov    = false;
  /** 自動移動 */
  //自動移動フラグ
  private boolean isAutoMove   = false;
  /** 自動前進フラグ */
  private boolean isAutoAdvc   = false;
  private int     auto_cnt     = 0;

  /** クリアフラグ */
  private boolean isClear  = false;
  private boolean isOver   = false;
  private boolean isEvClear= false;  // イベントクリア
  private boolean isEvOver = false;  // イベントオーバー

  /** 100キルフラグ */
  private boolean isClear100 = false;
  //オリジナルクリア
  private boolean isClearOG  = false;

  //-------------------------------------
  // 重力関連
  //-------------------------------------
  /** 重力 小 */
  private final int GRAVITY_SML = 18;    // 重力（小さい）
  /** 重力 大 */
  private final int GRAVITY_BIG = 80;    // 重力（大きい）
  /** 上昇高さの限界 */
  private final int LIMIT_HEIGHT = 90;  // 地面の限界高さ
  private final int MARGIN_DST = 5;     // 移動限界距離

  //-------------------------------------
  // ナビ
  //-------------------------------------
  /** ナビ表示フラグ */
  private boolean isLNavi = false;
  private boolean isHNavi = false;
  private boolean isUNavi = false;
  /** ナビ表示間隔 */
  private final int NAVI_INV = 10;
  //ナビ表示カウンタ
  private int  navi_cnt  = 0;

  //-------------------------------------
  // 武器
  //-------------------------------------
  //味方武器
  // 面別の兵器番号
  private int stg_wep = -1;
  //ボス戦武器
  private int bs_wep  = -1;

  //丸ごとのデータか？
  private boolean isAllBsFl = false;
  //丸ごとのデータか？
  private boolean isAllBsEn = false;

  /** リソース取得フラグ */
  private boolean isGmRes  = false;
  private boolean isMnRes  = false;
  private boolean isPnRes  = false;
  /** 名前リソース取得フラグ*/
  private boolean isNameRes= false;

  //-------------------------------------
  // モデル＆モーション＆パラメータ
  //-------------------------------------
  /** キャラサイズ */
  private final int CHARA_RADIUS = 50;  // キャラの半径
  private final int CHARA_HEIGHT = 300;  // キャラの高さ

  /** ダッシュ間隔 */
  private final int DASH_INV = 18;
  private final int AUTO_INV = 18;
  /** ピヨリ間隔 */
  private final int PIYO_INV = 30;
  private final int PIYO_INV2= 15;
  /** 無敵間隔 */
  private final int MUTEKI_INV  = 3;

  /** コンボインターバル */
  private final int COMBO_INV   = 20;
  /** 攻撃UPインターバル */
  private final int ATK_UP_INV  = 300;
  /** 防御UPインターバル */
  private final int DEF_UP_INV  = 300;
  /** 気力MAXインターバル */
  private final int MS_MAX_INV  = 100;

  private final int BLINK_INV   = 12;

  private final int TG_INFO_INV = 20;

  private final int REV_ANG  = 80;
  private final int REV_ANG2 = 240;


  /** 味方敵タイプ */
  private final int TM_FRIEND = 0;
  private final int TM_ENEMY  = 1;

  /** モーションタイプ */
  /**
   * Motion numbers form one unbroken run. They go 0..54 here, then MT_LOSE_MID = 55 and MT_LOSE_ED
   * = 56 in the constructor.
   */
  private final int MT_DEFAULT  = 0;   // 中立
  // 走り
  private final int MT_RUN      = 1;  // 走行
  // ダメージ
  private final int MT_DMG      = 2;   // ダメ―ジ
  // ダウンスタート
  private final int MT_DOWN_ST  = 3;   // 転倒開始
  // ダウンエンド
  private final int MT_DOWN_ED  = 4;   // 転倒終了
  // ダウン
  private final int MT_DOWN     = 5;   // 転倒
  private final int MT_UP       = 6;   // 転倒後起き上がり
  // ガードスタート
  private final int MT_GUARD_ST = 7;   // ガード開始
  private final int MT_GUARD    = 8;   // ガード

  // I通常攻撃系========================================
  private final int MT_SLASH1  = 9;  // 通常斬1
  private final int MT_SLASH2  = 10;  // 通常斬2
  private final int MT_SLASH3  = 11;  // 通常斬3
  private final int MT_SLASH4  = 12;  // 通常斬4
  private final int MT_SLASH5  = 13;  // 通常斬5
  private final int MT_SLASH6  = 14;  // 通常斬6
  private final int MT_CHRGE1  = 15;  // チャージ1
  private final int MT_CHRGE2  = 16;  // チャージ2
  private final int MT_CHRGE3  = 17;  // チャージ3
  private final int MT_CHRGE4  = 18;  // チャージ4
  private final int MT_CHRGE5  = 19;  // チャージ5
  private final int MT_CHRGE6  = 20;  // チャージ6
  private final int MT_DRIVE   = 21;  // ドライブ
  // 乱舞開始
  private final int MT_RANBU_ST= 22;  // ランブ初動
  // 乱舞
  private final int MT_RANBU   = 23;  // ランブ
  // 乱舞終了
  private final int MT_RANBU_ED= 24;  // ランブ終了
  private final int MT_JUMP_ATK= 25;  // ジャンプ攻撃
  private final int MT_MOVE_ATK= 26;  // 移動攻撃
  private final int MT_RANBU_ED_S = 27;  // ランブ終了

  private final int MT_BRIM    = 28;
  private final int MT_BRIM_WIN= 29;  // 勝ち
  private final int MT_BRIM_LOSE= 30;  // 負け

  private final int MT_APOSE_ST= 31; //  ポーズ初動
  private final int MT_APOSE   = 32; //  ポーズ
  private final int MT_APOSE_ATK= 33; // ポーズ攻撃
  private final int MT_APOSE_RD = 34; // ポーズ振り向く
  private final int MT_APOSE_ED = 35; // ポーズ終了

  private final int MT_SHIFT_F = 36;  // シフト前移動
  private final int MT_SHIFT_B = 37;  // シフト後移動
  private final int MT_SHIFT_R = 38;  // シフト右移動
  private final int MT_SHIFT_L = 39;  // シフト左移動
  private final int MT_SHIFT_MOV  = 40;  // シフト移動

  // IIゲーム進行系===================================
  private final int MT_PASSIVE = 41;  // 受け身

  private final int MT_KIRIMOMI= 42;  // 切り揉み

  private final int MT_PIYO_ST = 43;  // ピヨる開始
  private final int MT_PIYO    = 44;  // ピヨる
  private final int MT_PIYO_ED = 45;  // ピヨる終了

  private final int MT_JUMP_UP = 46; // ジャンプ上昇
  private final int MT_JUMP    = 47; // ジャンプ動作
  private final int MT_JUMP_DOWN = 48; // ジャンプ下降
  private final int MT_JUMP_ED   = 49; // ジャンプ終了

  private final int MT_WIN_ST   = 50;  // 勝利開始
  private final int MT_WIN_MID  = 51;  // 勝利サイクル
  private final int MT_WIN_ED   = 52;  // 勝利終了
  private final int MT_LOSE_DEAD= 53;  // 敗北死亡
  private final int MT_LOSE_ST  = 54; // 敗北開始

  /** ステートタイプ */
  /**
   * State codes continue in the constructor with 1, 2 and 4..9; 3 is not assigned to any ST_ name.
   */
  private final int ST_DEFAULT  = 0;  // 通常

  //-------------------------------------
  // 定数・テーブル (値はコンストラクタで設定)
  //-------------------------------------
  private final int EF_HEAP;
  private final int EF_TORNADO;
  private final int EF_TORNADO2;
  private final int EF_THUNDER;
  private final int EF_THUNDER2;
  private final int EF_RIPPLE;
  private final int EF_BRIM_PT;
  private final int EF_BRIM_LINE;
  private final int EF_BRIM_FL;
  private final int EF_SLICER;
  private final int EF_SC_DUST;
  private final int EF_CHG_LINE;
  private final int EF_CHG1;
  private final int EF_CHG2;
  private final int EF_PIYO;
  private final int EF_TYPHOON;
  private final int EF_BEAM1_W;
  private final int EF_BEAM3_W;
  private final int EF_BEAM_C;
  private final int EF_CHG_MAX;
  private final int EF_GD_PT;
  private final int EF_FIRE;
  private final int EF_MAX_DUST;
  private final int EF_ARROW;
  private final int EF_SLICER2;
  private final int EF_EN_GEKI;
  private final int EF_ZAN;
  private final int EF_TUNDER;
  private final int EF_TUN_DUST;
  private final int EF_FLOW;
  private final int EF_FLOW_PT;
  private final int EF_FIREBALL;
  private final int BEAM_SPEED;
  private final int ARROW_SPD;
  private final int ARROW_TIME;
  private final int ARROW_DAMAGE;
  private final int TUNDER_DAMAGE;
  private final int TUNDER_DST;
  private final int N_EFFECTS;
  private final int ITEM_RADIUS;
  private final int ITEM_INV;
  private final int IT_NONE;
  private final int IT_NIKU1;
  private final int IT_NIKU2;
  private final int IT_NIKU3;
  private final int IT_NIKU_SP;
  private final int IT_ROUSYU;
  private final int IT_KADAKOU;
  private final int IT_ARROW_5;
  private final int IT_ARROW_10;
  private final int IT_ARROW_15;
  private final int IT_ARROW_20;
  private final int IT_ONO;
  private final int IT_YOROI;
  private final int IT_GYOKU;
  private final int IT_KEN1;
  private final int IT_KEN2;
  private final int IT_KEN3;
  private final int IT_KEN4;
  private final int IT_TATE1;
  private final int IT_TATE2;
  private final int IT_TATE3;
  private final int IT_TATE4;
  private final int IT_TENSIN;
  private final int IT_SENSYU;
  private final int IT_TKR_IT;
  private final int IT_TKR_IT_R;
  private final int IT_TKR_WP1;
  private final int IT_TKR_WP2;
  private final int IT_TKR_WP3;
  private final int IT_TKR_WP4;
  private final int IT_TIME_UP;
  private final int IT_TIME_NUM;
  private final int N_ITEMS;
  private final int N_BRIFING;
  private final int N_BRIFING2;
  private final int N_BRIFING3;
  private final int N_PREPAR;
  private final int N_MY_INFO;
  private final int N_HIS;
  private final int n_option;
  private final int OG_GROW_HP;
  private final int OG_GROW_MS;
  private final int OG_GROW_ATK;
  private final int OG_GROW_DEF;
  private final int ITEM_EFE_INV;
  private final int MY_LIFE_BAR_MAX;
  private final int MY_MS_BAR_MAX;
  private final int MY_LIFE_BAR_MIN;
  private final int MY_MS_BAR_MIN;
  private final int INFO_MAP_W;
  private final int INFO_MAP_H;
  private final int N_EVENTS;
  private final int EV_NORMAL;
  private final int EV_DIALOG;
  private final int EV_CL_BG_BLACK;
  private final int EV_CL_BG_BLUE;
  private final int EV_CL_BG_YELLOW;
  private final int EV_CL_BG_RED;
  private final Image eventImg;
  private final int[][] event_x;
  private final float[][] event_shx;
  private final int[][] event_alp;
  private final int GAME2CUT_INV;
  private final int CUT2GAME_INV;
  private final int GAME2LINK_INV;
  private final int FADE_CUT_IN;
  private final int FADE_FLAR;
  private final int FADE_LINK;
  private final int CUT_IN_DOWN;
  private final int CUT_IN_UP;
  private final int CUT_IN_LEFT;
  private final int CUT_IN_RIGHT;
  private final int CUT_IN_NOT_MV;
  private final int CUT_IN_SW;
  private final int CUT_MOV_NOT;
  private final int CUT_MOV_EQL;
  private final int CUT_MOV_ACL;
  private final int CUT_IN_LOSE;
  private final int CUTIN_SW_DOWN;
  private final int CUTIN_SW_UP;
  private final int CUTIN_SW_LEFT;
  private final int CUTIN_SW_RIGHT;
  private final int CUTIN_SW_CROSS;
  private final int CUTIN_DW_WAIT;
  private final int CUTIN_DW_MES;
  private final int CUTIN_DW_SW;
  private final int CUTIN_PIC_UP;
  private final int CUTIN_PIC_DOWN;
  private final int FLAR_POS;
  private final int FLAR_UNIT;
  private final int SKY_DAYTIME;
  private final int SKY_EVENING;
  private final int SKY_NIGHT;
  private final int SKY_RAIN;
  private final int SKY_SNOW;
  private final int LINK_UP;
  private final int LINK_DOWN;
  private final int LINK_LEFT;
  private final int LINK_RIGHT;
  private final int LAND_UP;
  private final int LAND_RIGHT;
  private final int LAND_DOWN;
  private final int LAND_LEFT;
  private final int LINK_PIT_DST;
  private final int STG_VERSION;
  private final int AREA_VERSION;
  private final int EV_COND_TIME;
  private final int EV_COND_DACT_UNIT;
  private final int EV_COND_INTO_UNIT;
  private final int EV_COND_MEM_UNDER;
  private final int EV_COND_ON_EVENT;
  private final int EV_COND_OFF_EVENT;
  private final int EV_COND_ACT_UNIT;
  private final int EV_COND_VS_UNIT;
  private final int EV_COND_TIMER;
  private final int EV_COND_PLAYER;
  private final int EV_COND_DIFCUL;
  private final int EV_COND_NOT_PLAYER;
  private final int EV_COND_KILL_BS;
  private final int EV_COND_MORAL;
  private final int EV_COND_NOT_AREA;
  private final int EV_COND_NOW_POCH;
  private final int N_EVENT_COND_ARGU;
  private final int EV_EFCT_CUT_IN;
  private final int EV_EFCT_EVENT;
  private final int EV_EFCT_DP_ROCK_ON;
  private final int EV_EFCT_DP_ROCK_OFF;
  private final int EV_EFCT_BG_ROCK_ON;
  private final int EV_EFCT_BG_ROCK_OFF;
  private final int EV_EFCT_ICE;
  private final int EV_EFCT_EVENT_OFF;
  private final int EV_EFCT_ACT_UNIT;
  private final int EV_EFCT_MOVE_UNIT;
  private final int EV_EFCT_MORAL;
  private final int EV_EFCT_FLAR;
  private final int EV_EFCT_MARCH;
  private final int EV_EFCT_DACT_UNIT;
  private final int EV_EFCT_OPEN_DOOR;
  private final int EV_EFCT_TIMER_ON;
  private final int EV_EFCT_TIMER_OFF;
  private final int EV_EFCT_OBJ_ACT;
  private final int EV_EFCT_RND_EV_OFF;
  private final int EV_EFCT_FIRE;
  private final int EV_EFCT_GM_CLEAR;
  private final int EV_EFCT_GM_OVER;
  private final int EV_EFCT_MAP_OFF;
  private final int EV_EFCT_STG;
  private final int EV_EFCT_TRNADE_ON;
  private final int EV_EFCT_ARROW_ON;
  private final int N_EVENT_EFCT_ARGU;
  private final int CHECK_EQAUL;
  private final int CHECK_ABOVE;
  private final int CHECK_FOLLOW;
  private final int COL_GROUND;
  private final int COL_SAKA;
  private final int COL_PASS_CAM;
  private final int COL_H_STOP;
  private final int COL_U_STOP;
  private final int COL_SAKU;
  private final int COL_GAKE;
  private final int COL_NORMAL;
  private final int dbg_page;
  private final int NORMAL_STOP;
  private final int CAMERA_STOP;
  private final int WHITE_CNT;
  private final int VIB_INV;
  private final Vector3D lt_v3d;
  private final int BMP_OFFSET;

  // Util / Menu が設定する
  public static long flbuf_tm;
  public static double dbg_frame_time;
  public static int dbg_frame;
  public static Communication comu_pl;
  public static Communication comu_stg;


  //--------------コンストラクター--------------------------------//
  public Game( Util util, Graphics gc, int sc_w, int sc_h ) {

    MT_LOSE_MID = 55; // 敗北サイクル
    MT_LOSE_ED  = 56; // 敗北終了

    ST_DOWN     = 1;  // ダウン
    ST_VANIS    = 2;  // 消滅
    ST_RANBU    = 4;  // 乱舞
    ST_FPS      = 5;  // 一人称
    ST_TPS      = 6;  // 三人称
    ST_BRIM     = 7;
    ST_PIYO     = 8;  // ピヨる
    ST_POSE     = 9;  // ポーズ

    // パラメータ
    PR_HP     = 0;   // ヒットポイント
    // PR_ indices run 0..10. workPR has 11 slots and eqwep_com has 11 labels in this same order,
    // so eqwep_com[PR_ATK] is the attack label.
    PR_MS     = 1;   // 無双ゲージ
    PR_ATK    = 2;   // 攻撃力
    PR_DEF    = 3;   // 防御力
    PR_SPD    = 4;   // 速度
    PR_LCK    = 5;   // 運
    PR_ACMS   = 6;   // 累積無双ゲージ
    PR_DST    = 7;   // 攻撃距離
    PR_JUMP   = 8;   // ジャンプ値
    PR_ARW_DEF= 9;   // 弓防御力
    PR_SHIFT  = 10;   // シフト値

    // ≪攻撃パラメータ≫==============================
    N_ATKS = 19;
    // AD_ indices run 0..25, so an attack record has N_ATK_KD = 26 fields. Adding an AD_ field
    // means raising this count.
    N_ATK_KD = 26;

    AD_NUM =  0;   // 攻撃ナンバー
    AD_FLM =  1;   // 攻撃開始フレーム
    AD_DIR =  2;   // 攻撃方向
    AD_RGE =  3;   // 攻撃の広さ（軌道）
    AD_DST =  4;   // 攻撃距離
    AD_HEIGHT = 5;  // 命中時の高さ
    AD_TYPE=  6;   // 攻撃タイプ
    AD_SWT =  7;   // 攻撃の構え
    AD_HIT =  8;   // 攻撃判定
    AD_EFC =  9;   // エフェクト
    AD_TRACK = 10;  // 追尾性能
    AD_MOV   = 11;  // 移動
    AD_ATK   = 12;
    AD_CHG   = 13;  // チャージ
    // These are four charge points, each an x, y, z triple. Point n starts at AD_CHG_X1 + 3*(n-1),
    // so point 3 starts at 20.
    AD_CHG_X1= 14;
    AD_CHG_Y1= 15;
    AD_CHG_Z1= 16;
    AD_CHG_X2= 17;
    AD_CHG_Y2= 18;
    AD_CHG_Z2= 19;
    AD_CHG_X3= 20;
    AD_CHG_Y3= 21;
    AD_CHG_Z3= 22;
    AD_CHG_X4= 23;
    AD_CHG_Y4= 24;
    AD_CHG_Z4= 25;

    // Entry i names motion MT_SLASH1 + i: slash_01 is MT_SLASH1 (9) and ranbu_ed_sin is
    // MT_RANBU_ED_S (27). The 19 names match N_ATKS and the 19 slots of pl_tkMdl and pl_tkMdlInst.
    // A new attack motion needs a name here and a larger N_ATKS.
    tk_fname = new String[] {
      "slash_01",
      "slash_02",
      "slash_03",
      "slash_04",
      "slash_05",
      "slash_06",
      "charge_01",
      "charge_02",
      "charge_03",
      "charge_04",
      "charge_05",
      "charge_06",
      "charge_drive",
      "ranbu_st",
      "ranbu_rp",
      "ranbu_ed",
      "jump_slash",
      "move_slash",
      "ranbu_ed_sin",
    };

    // wep_name has N_WP_TYPE = 3 labels for WP_SWD..WP_ARW (0..2). WP_BS_SWD and WP_BS_SPR (3, 4)
    // lie past its end.
    N_WP_TYPE = 3;

    wep_name = new String[] {
      "剣兵", "槍兵", "弓兵",
    };

    WP_SWD = 0;
    WP_SPR = 1;
    WP_ARW = 2;
    WP_BS_SWD = 3;
    WP_BS_SPR = 4;

    ATR_NONE   = 0;  // 属性なし
    ATR_FIRE   = 1;  // 火属性
    ATR_THUND  = 2;  // 雷属性
    ATR_ZAN    = 3;
    ATR_ARROW  = 5;

    ATR_FIRE_INV = 20;

    TH_PLAYER       = 0x00; // プレイヤー
    TH_NORMAL       = 0x01;
    TH_DEFENSE      = 0x02;
    TH_ESCORT       = 0x03; // 護衛
    TH_WAIT         = 0x04; // 待機
    TH_IO_DEF       = 0x05;
    TH_ADVANC       = 0x06; // 攻勢
    TH_SAFE_DEF     = 0x07;
    TH_LEADER       = 0x08; // 総大将

    RANK_PLAYER = 0;  // プレイヤー
    RANK_ESCORT = 1;  // 護衛兵
    RANK_UNIVERS= 2;
    RANK_HEISOT = 3;
    RANK_GOTYOU = 4;
    RANK_JYTYOU = 5;
    RANK_SOTHAK = 6;
    RANK_COMMAND= 7;
    RANK_MASTER = 8;
    RANK_GENERAL= 9;

    CH_PLAYER   = 0;
    CH_SOLDIER  = 1;
    CH_ARROW    = 2;
    CH_ARBALEST = 3;
    CH_CAVALRY  = 4;

    PW_RANK_1  = 0;   // ランク1
    PW_RANK_2  = 1;   // ランク2
    PW_RANK_3  = 2;   // ランク3
    PW_RANK_4  = 3;   // ランク4

    AT_NM_DMG = 0;
    AT_PS_DMG = 1;  // パーセントダメージ
    AT_VN_DMG = 2;  // バニッシュ
    AT_UP_DMG1= 3;  // アップダメージ１
    AT_UP_DMG2= 4;  // アップダメージ２
    AT_PM_DMG = 5;
    AT_PIYO   = 6;

    //--------------------------------------------
    // ＡＩ
    //--------------------------------------------
    AC_WAIT   = 0;
    AC_LEFT   = 1;
    AC_RIGHT  = 2;
    AC_ATTACK = 3;
    AC_ESCAPE = 4;
    JUMP_BREAK   = 8;
    GENE_INV     = 80;     // 更新周期
    CHALENGE_INV = 1800;
    UNIT_SPD     = 24;     // 隊速度
    THINK_INV    = 30;     // ＡＩ更新間隔

    GAME_INV    = 80;     // ゲームインターバル
    GAME_END_INV= 45;     // 終了インターバル
    CUT_IN_INV  = 15;     // カットインインターバル
    RESULT_INV  = 30;     // リザルトインターバル
    ALPHA_INV   = 5 ;     // アルファインターバル

    FIGHT_RANGE    = 120;  // 戦闘に移行する距離
    MAAI_RANGE_NEAR= 480;
    MAAI_RANGE_FAR = 1200;
    ESCORT_RANGE   = 650; // 護衛距離

    BATTLE_RANGE   = 1700;   // 巻き込み範囲
    BATTLE_RANGE_PL= 1000;   // プレイヤー巻き込み範囲
    battle_range   = 0;

    CHARA_DST       = 2200;    // 広がる距離
    CHARA_DST_BIL   = 1500;
    REVISON_DST     = 500; // 修正距離

    FT_FRIEND  = -50;
    FT_ENEMY   = 5;
    FT_MASTER  = 130;
    FT_GENERAL = 100;
    FT_COMMAND = 80;
    FT_EN_MASTER= 5000;

    MORAL_GENE       = 40;
    MORAL_COMAND     = 100;
    MORAL_KILL       = 40;

    UN_BAT_ZK_TO_ZK = 70;
    UN_BAT_BS_TO_BS = 100;
    UN_BAT_BS_TO_ZK = 50;

    //--------------------------------------------
    // 名前
    //--------------------------------------------
    names_tex = new ksg.Texture[2][Gb.names.length][];
    names_img = new Image        [Gb.names.length];

    DRAW_BAR_NAME = 220;
    DRAW_MDL_NAME = 214;  // モデルの表示距離

    FAMUS_NAME    = 38;

    //--------------------------------------------
    // 階級
    //--------------------------------------------
    rank = new String[] {
        "プレイヤ", "護衛兵", "総大将", "大将", "固有", "武将", "一般", "ザコ",
    };

    //-------------------------------------
    // 音声
    //-------------------------------------
    SPK_ENCNT1    = 0;
    SPK_ENCNT2    = 1;
    SPK_ENCNT3    = 2;
    SPK_FLIGHT1   = 3;
    SPK_FLIGHT2   = 4;
    SPK_FLIGHT3   = 5;
    SPK_DEAD      = 6;
    SPK_ST_BTL1   = 7;   // 戦闘開始声１
    SPK_ST_BTL2   = 8;   // 戦闘開始声２
    SPK_ST_BTL3   = 9;   // 戦闘開始声３
    SPK_ST_BTL4   = 10;   // 戦闘開始声４
    SPK_ST_BTL5   = 11;   // 戦闘開始声５
    SPK_ST_BTL6   = 12;   // 戦闘開始声６
    SPK_OT_KILL   = 13;
    SPK_50KILL1   = 14;
    SPK_50KILL2   = 15;
    SPK_HARD1     = 16;
    SPK_HARD2     = 17;
    SPK_HARD3     = 18;
    SPK_HARD4     = 19;
    SPK_HARD5     = 20;
    SPK_HARD6     = 21;
    SPK_JICHO     = 22;
    SPK_KILL      = 23;
    SPK_OT_MS     = 24;
    SPK_MY_MS     = 25;
    SPK_OT_GOU    = 26;
    SPK_MY_GOU    = 27;
    SPK_CONDISION = 28;
    SPK_MS_JICHO  = 29;
    SPK_ZOUEN     = 30;
    SPK_GOURYU    = 31;

    // sl_alg and chg_alg are 10 rows of 6, and rnb_alg and arw_alg have 10 entries each. That is
    // the same count as the ten RANK_ values 0..9.
    sl_alg = new int[][] {
       {10,10,5,0,0,0},
       {15,50,20,0,0,0},
       {20,60,20,5,0,0},
       {30,70,30,10,0,0},

       {40,80,60,30,5,0},
       {45,90,80,70,50,40},
       {50,90,90,80,70,50},
       {55,90,90,80,80,70},

       {60,90,90,80,80,80},
       {65,90,90,90,90,90},
    };

    chg_alg = new int[][] {
       {0,0,0,0,0,0},
       {0,0,0,0,0,0},
       {30,0,0,0,0,0},
       {20,20,0,0,0,0},

       {10,10,5,0,0,0},
       {20,10,10,20,0,0},
       {10,20,20,30,5,0},
       {10,10,20,30,30,10},

       {10,10,10,20,20,30},
       {5,5,5,20,10,40},
    };

    rnb_alg = new int[] {
       0,0,0,0,0,30,30,40,40,50,
    };

    // From the third entry on, each value is 5 below the one before: 100, 100, 95, and so on down
    // to 60.
    arw_alg = new int[] {
       100,100, 95,90, 85,80, 75,70, 65,60,
    };

    def_addalg = new int[][] {
       {-1,-1, 0,0, 1,1, 1,1, 1},
       { 0, 0, 1,1, 2,2, 2,2, 2},
       { 1, 1, 2,2, 3,3, 3,3, 3},
    };

    addprm_prc = new int[][] {
       { 10,10,20 },
       { 20,30,30 },
       { 50,50,60 },
    };

    isprm_prc = new int[][] {
       { 8,8,12  },
       { 12,15,15 },
       { 20,20,25 },
    };

    // Every eqwep_prc row has N_STG_LV = 3 columns and climbs to 100. In the first two rows the
    // 100 sits in column 1 and column 2 is 0.
    N_STG_LV = 3;
    eqwep_prc = new int[][] {
       { 90,100, 0   },
       { 70,100, 0   },
       { 30,80,100   },
       { 20,70,100   },

       { 20,70,100   },
       { 10,40,100   },
       { 10,40,100   },
       { 10,40,100   },

       { 10,30,100   },
    };

    git_prc = new int[] {
        0,0,0,0,0,  30,0,0,50,
    };

    ms_difcul = new int[] {
      1,1,2,2,  3,3,3,3,
    };

    // These rise from 12 in steps of 12 up to 96, then go to 98 and end at 100.
    get_eqit_prc = new int[] {
       12,24,36,48,  60,72,84,96,98,100,
    };

    //---------------------------------
    // セーバーデータ
    //---------------------------------
    n_saver_data = 15;

    // n_saver_data is 15, and saver_dat_id, saver_name and saver_army each have 15 entries in the
    // same order. saver_dat_id is simply 0..14.
    saver_dat_id = new int[] {
        0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,
    };

    saver_name = new int[] {
       0,3,10,22,14,1,6,11,16,8,30,23,13,12,9,
    };

    // Values run 0..3, within the 4 slots of n_army_clear and n_bukun_max.
    saver_army = new int[] {
      2,0,2,0,  2,2,1,0,  1,1,0,  0,1,3,3,
    };

    // ch_clear, ch_bukun and cutin_pl_mes all have 39 slots. Every saver_name value (at most 30)
    // is below 39.
    ch_clear = new boolean[39];

    n_army_clear = new int[4];
    n_bukun_max  = new int[4];
    ch_bukun     = new int[39];

    N_UNITS = 0;

    //-------------------------------------
    // キャラクター
    //-------------------------------------
    N_CHARAS = 18;
    // ch, sort_ch and sort_dst all have N_CHARAS = 18 slots, and pl and plg start null.
    ch = new Chara [N_CHARAS];
    pl = null;
    plg= null;

    ch_cnt = 0;
    un_cnt = 0;
    tg_cnt = 0;

    hit_cnt = 0;
    guard_cnt=0;

    rev_ang = 0;

    isRevFmBS = false;
    isRevAlBS = false;

    //-------------------------------------
    // ゲームステータスパラメータ
    //-------------------------------------
    n_kill_io  = 0;
    kill_point = 0;

    // There are 32 slots, and kill_name_idx starts at 0.
    kill_name_id = new int[32];
    kill_name_idx= 0;

    isGoei = true;

    mtn_blink         = 0;
    pl_atk_up_cnt     = 0;
    pl_def_up_cnt     = 0;
    pl_ms_max_cnt     = 0;

    isSinMusou    = false; // 真無双

    //-------------------------------------
    // ステージ
    //-------------------------------------
    stg_no  = 0;
    stg_max = 0;
    isMS_fig = false;

    //-------------------------------------
    // プレイヤーパラメータ
    //-------------------------------------
    workPR = new int[11];

    //-------------------------------------
    // プレイヤーモデル
    //-------------------------------------
    pl_tkMdl     = new Model        [19];
    pl_tkTex     = new ksg.Texture[2]  [];
    pl_tkMdlInst = new ModelInst [19];

    //-------------------------------------
    // プレイヤーステータス
    //-------------------------------------
    pleq    = 0;
    pl_bukun= 0;

    isSonsi = false;

    isPwGoei= false;
    isSinRnb= false;

    isPwAtk = false;
    isPwDef = false;
    isPwGrd = false;

    isWinBrim = false;

    n_get_eqitem  = 0;
    n_del_eqitem  = 0;

    get_eqitem_in = new int[8];

    n_get_eqwep   = 0;
    get_eqwep_in  = new int[8];

    n_miri = 0;

    pl_goei      = 0;
    pl_goei_pol  = 0;
    // These are indices into goei_pol_s: 0 is 攻撃 and 1 is 防御.
    PL_GOEI_POL_ATK        = 0;
    PL_GOEI_POL_DEF        = 1;

    goei_pol_s= new String[] { "攻撃", "防御" };
    pl_goei_hp   = -1;

    pl_team = 0;
    en_team = 0;

    pl_area = -1;
    pl_area_idx = -1;

    //-------------------------------------
    // バリスタモデル
    //-------------------------------------
    N_AREA_BS      = 4;
    // Every bs array has N_AREA_BS = 4 outer slots, and so does bs_unit.
    bsMdl     = new Model        [N_AREA_BS];
    bsTex     = new ksg.Texture[ N_AREA_BS ][];
    bsMtn     = new Motion  [ N_AREA_BS ][];
    bsMtnInst = new ModelInst [ N_AREA_BS ];

    bsPR      = new int [ N_AREA_BS ][1];
    bsAD      = new int [ N_AREA_BS ][1][1][1];

    bs_unit   = new Unit [ N_AREA_BS ];

    flMdl = null;
    flTex = null;
    flMtn = null;
    flMdlInst = null;
    flPR = null;
    flAD = null;

    enMdl = null;
    enTex = null;
    enMtn = null;
    enMdlInst = null;
    enPR = null;
    enAD = null;

    N_ZK_DAT = 5;

    // The zk arrays all have N_ZK_DAT = 5 outer slots.
    zkMdl     = new Model        [N_ZK_DAT];
    zkTex1    = new ksg.Texture[ N_ZK_DAT ][];
    zkTex2    = new ksg.Texture[ N_ZK_DAT ][];
    zkMtn     = new Motion  [ N_ZK_DAT ][];
    zkMslInst = new ModelInst[N_ZK_DAT][][];

    zkAD      = new int [ N_ZK_DAT ][1][1][1];

    //-------------------------------------
    // ビルボードパラメータ
    //-------------------------------------
    BIL_TEX_NUM = 64;
    billTex_p = new ksg.Texture[ BIL_TEX_NUM ][];

    //-------------------------------------
    // キャラクターＺソートパラメータ
    //-------------------------------------
    sort_ch  = new Chara[ N_CHARAS ];
    sort_dst = new int  [ N_CHARAS ];

    //-------------------------------------
    // 障害物（トラップ）設定
    //-------------------------------------
    TP_DP_ROCK = 0;    // 大岩
    TP_BIG_ROCK= 1;    // 坂落とし
    TP_TORNADO = 2;
    TP_ARROW   = 3;

    DP_ROCK_HEIGHT = 1000;
    DP_ROCK_RADIUS = 30;

    BG_ROCK_SPEED  = 75;
    BG_ROCK_RADIUS = 80;

    TORNADO_RADIUS = 100;

    N_TRAPS = 10;

    trap = new Obj [ N_TRAPS ];

    dp_rockMdl     = new Model        [2];
    dp_rockMtn     = new Motion   [2];
    dp_rockMdlInst = new ModelInst  [2];

    bg_rockMdl     = new Model        [2];
    bg_rockMtn     = new Motion   [2];
    bg_rockMdlInst = new ModelInst  [2];

    isDpRock = false; // 降ってくる大岩出現
    isBgRock = false; // 坂落とし
    isTornado= false; // 竜巻出現
    isArrow  = false; // 矢出現

    //-------------------------------------
    // フィールドオブジェクト
    //-------------------------------------
    OBJ_WBOX = 0;
    OBJ_JAR  = 1;
    OBJECT_RADIUS = 50;
    OBJECT_HEIGHT = 150;
    N_OBJECTS = 12;
    a_obj = new Obj[ N_OBJECTS ];

    wboxMdl    = new Model[2];
    wboxTex    = new ksg.Texture[2][];
    wboxMdlIst = new ModelInst[2];

    jarMdl    = new Model[2];
    jarTex    = new ksg.Texture[2][];
    jarMdlIst = new ModelInst[2];

    //-------------------------------------
    // エフェクト
    //-------------------------------------
    EF_HIT        = 0;
    EF_DEAD       = 1;
    EF_LENS_FL1   = 2;
    EF_LENS_FL2   = 3;
    EF_FLASH      = 4;
    EF_BLUE_PT    = 5;   // 青白い粒子
    EF_HIT_PT     = 6;
    EF_RNB_ST     = 7;
    EF_DUST       = 8;
    EF_ITEM_ST    = 9;
    EF_ITEM       = 10;
    EF_HEAP       = 11;
    EF_TORNADO    = 12; // 竜巻
    EF_TORNADO2   = 13;
    EF_THUNDER    = 14; // 雷
    EF_THUNDER2   = 15;
    EF_RIPPLE     = 16; // 波紋
    EF_BRIM_PT    = 17;
    EF_BRIM_LINE  = 18;
    EF_BRIM_FL    = 19;
    EF_SLICER     = 20;
    EF_SC_DUST    = 21;
    EF_CHG_LINE   = 22;
    EF_CHG1       = 23;
    EF_CHG2       = 24;
    EF_PIYO       = 25;
    EF_TYPHOON    = 26;
    EF_BEAM1_W    = 27;
    EF_BEAM3_W    = 28;
    EF_BEAM_C     = 29;
    EF_CHG_MAX    = 30;
    EF_GD_PT      = 31;
    EF_FIRE       = 32;   // 火のエフェクト
    EF_MAX_DUST   = 33;
    EF_ARROW      = 34;
    EF_SLICER2    = 35;
    EF_EN_GEKI    = 36;
    EF_ZAN        = 37;
    EF_TUNDER     = 38;    // 雷エフェクト
    EF_TUN_DUST   = 39;    // 雷エフェクト
    EF_FLOW       = 40;
    EF_FLOW_PT    = 41;
    EF_FIREBALL   = 42;

    BEAM_SPEED    = 80;
    ARROW_SPD     = 80;
    ARROW_TIME    = 25;
    ARROW_DAMAGE  = 30;

    TUNDER_DAMAGE = 10;
    TUNDER_DST    = 500;

    N_EFFECTS = 48;
    ef = new Obj[ N_EFFECTS ];

    //-------------------------------------
    // ワークベクター
    //-------------------------------------
    v1 = new Vector();
    v2 = new Vector();
    v3 = new Vector();
    v4 = new Vector();

    // piyo_x and piyo_z have the same shape, 4 rows of 4.
    piyo_x = new int[][] { {20,4,-41,-22},{23,-8,-42,-8},{20,-21,-39,5},{13,-32,-37,16} };
    piyo_z = new int[][] { {0,-42,-24,20},{-11,-46,-11,22},{-24,-43,2,19},{-36,-36,12,9} };

    //-------------------------------------
    // アイテム
    //-------------------------------------
    ITEM_RADIUS = 60;
    ITEM_INV    = 500;

    IT_NONE   = 0;
    IT_NIKU1  = 1;
    IT_NIKU2  = 2;
    IT_NIKU3  = 3;
    IT_NIKU_SP= 4;
    IT_ROUSYU = 5;
    IT_KADAKOU= 6;
    IT_ARROW_5= 7;
    IT_ARROW_10= 8;
    IT_ARROW_15= 9;
    IT_ARROW_20= 10;
    IT_ONO    = 11;
    IT_YOROI  = 12;
    IT_GYOKU  = 13;
    IT_KEN1   = 14;
    IT_KEN2   = 15;
    IT_KEN3   = 16;
    IT_KEN4   = 17;
    IT_TATE1  = 18;
    IT_TATE2  = 19;
    IT_TATE3  = 20;
    IT_TATE4  = 21;
    IT_TENSIN = 22;
    IT_SENSYU = 23;
    IT_TKR_IT  = 24;
    IT_TKR_IT_R= 25;
    IT_TKR_WP1 = 26;
    IT_TKR_WP2 = 27;
    IT_TKR_WP3 = 28;
    IT_TKR_WP4 = 29;
    IT_TIME_UP = 30;
    IT_TIME_NUM= 31;

    N_ITEMS = 8;
    it = new Obj[ N_ITEMS ];

    n_time_up = 0;

    //-------------------------------------
    // 背景
    //-------------------------------------
    areaImg1 = new Image[2];
    areaImg2 = new Image[2];
    itemImg  = new Image[2];

    rotbackPlane = null;
    rotbackTex   = null;
    brfbackImg   = null;
    stgNImg      = null;

    winStr       = null;
    loseStr      = null;

    //-------------------------------------
    // ブリーフィング
    //-------------------------------------
    N_BRIFING = 5;
    N_BRIFING2 = 5;
    N_BRIFING3 = 5;

    cur_brf = 0;

    n_rare = 0;
    rare_x = new short[9];
    rare_y = new short[9];

    //-------------------------------------
    // プリパレーション
    //-------------------------------------
    N_PREPAR  = 3;

    cur_pre = 0;
    N_MY_INFO = 3;

    //-------------------------------------
    // ＧＵＩ
    //-------------------------------------
    eqwep_com = new String[] {
        "体力ゲージ", "無双ゲージ", "攻撃力", "防御力", "移動速度", "運", "無双増加量",
        "攻撃範囲", "ジャンプ力", "弓防御力", "シフト",
    };

    isItem = false;
    // eqitem_name, eqitem_no, eqitem_com, eqitem_color and eqitem_add all have 17 entries in the
    // same item order. An item must be added or removed in all five at once.
    eqitem_name = new String[] {
       "神速符", "翔靴", "青龍胆", "朱雀翼", "白虎牙", "玄武甲", "籐甲鎧",
       "七星玉", "真空書", "活丹", "孫子兵法", "護衛心得", "真乱舞書", "発破伝書", "頑鉄甲", "角鬼腕",
       "剛柔法書",
    };

    eqitem_no = new int[] {
        0,1,2,3,4,5,6, 12,13,14, 18,19,20, 9,10,11, 22,
    };

    eqitem_com = new String[][] {
       {"移動速度","" }, {"ジャンプ力","" },
       {"無双ゲージ",""}, {"体力ゲージ","" },
       {"攻撃力","" },   {"防御力","" },
       {"弓防御力",""},   {"運","" },
       {"攻撃範囲",""}, {"無双増加量","" },

       {"玉璽・戦神の斧・","鎧の持続時間増加"}, {"護衛兵が強くなる",""},
       {"体力に関係なく、","真・無双乱舞可能"}, {"瀕死状態で起き上","がると攻撃力２倍"},
       {"瀕死状態で起き上","がると防御力２倍"}, {"ガード時によろけ","ることがなくなる"},
       {"つばぜり合いで負","けなくなる"},
    };

    eqitem_color = new int[] {
        Gb.CL_BLUE,Gb.CL_BLUE, Gb.CL_BLUE,Gb.CL_BLUE, Gb.CL_BLUE,Gb.CL_BLUE, Gb.CL_BLUE,
        Gb.CL_BLUE,Gb.CL_BLUE, Gb.CL_BLUE,
        Gb.CL_RED,  Gb.CL_RED, Gb.CL_RED, Gb.CL_RED,
        Gb.CL_RED,  Gb.CL_RED, Gb.CL_RED,
    };

    // Each non-negative value is a PR_ index whose eqwep_com label matches the item's eqitem_com
    // text. For example, 4 is PR_SPD for 移動速度, 8 is PR_JUMP for ジャンプ力, 1 is PR_MS and 0 is PR_HP.
    // The -1 entries are the seven items whose text is not a parameter name, the same seven that
    // eqitem_color marks red.
    eqitem_add = new int[] {
      4,  8,  1,  0,  2,  3,  9,
      5,  7,  6, -1, -1, -1,  -1,
     -1, -1, -1,
    };

    //-------------------------------------
    // 歴史
    //-------------------------------------
    fl_x = 0;
    fl_y = 0;
    en_x = 0;
    en_y = 0;

    // The fl_ and en_ tables have 12 rows, and the name tables have 7 columns each. N_HIS is also
    // 12, matching the 12 his_ slots.
    fl_names  = new int[12][7];
    en_names  = new int[12][7];
    fl_morals = new int[12];
    en_morals = new int[12];
    fl_forces = new int[12];
    en_forces = new int[12];
    fl_idxs   = new int [12];
    en_idxs   = new int [12];

    n_fl_names = 0;
    n_en_names = 0;
    summary_idx = 0;

    N_HIS  = 12;
    his_str  = new String[12];
    his_time = new   int [12];
    his_x    = new float [12];
    his_z    = new float [12];

    n_his_now = 0;

    //--------------------------------------------
    // オプション
    //--------------------------------------------
    n_option = 5;
    cur_opt  = 0;

    isCastam = false;

    isWindow = false;

    //-------------------------------------
    // リザルト
    //-------------------------------------
    kill_pt     = 0;    // 殲滅数ポイント
    kill_bs_pt  = 0;
    time_pt     = 0;    // 時間ポイント
    bonus_pt    = 0;    // ボーナスポイント
    get_pt      = 0;    // 所得ポイント

    //--------------------------------------------
    // エンドロール
    //--------------------------------------------
    n_op     = 0;
    n_op_pict= 0;

    opImg  = null;
    op_time= null;
    op_str = null;
    op_name= null;
    op_pict= null;

    op_nen_str = null;

    bgImg  = null;
    kanImg = null;

    rekiMdl = null;
    rekiMtn = null;
    rekiTex = null;

    //---------------------------------------
    // セーバーデータ
    //---------------------------------------
    pl_name     = 1;
    bs_name     = 1;
    bss_name    = 1;
    bsd_name    = 1;
    pl_level    = 1;
    bs_level    = 1;
    bss_level   = 1;
    bsd_level   = 1;

    //---------------------------------------
    // 成長
    //---------------------------------------
    OG_GROW_HP   =  110;
    OG_GROW_MS   =  115;
    OG_GROW_ATK  =  121;
    OG_GROW_DEF  =  140;

    //---------------------------------------
    // ビルボードナンバー
    //---------------------------------------
    num_ini = new int[] {
        0,22,42,64,86,108,131,152,173,194
    };

    // num_width[i] is the width of entry i and num_ini[i] is where it starts. Each start is the
    // previous start plus the previous width: 0+22=22, 22+20=42, and so on to 173+21=194. The last
    // entry ends at 194+22=216. Changing one width means shifting every later start.
    num_width = new int[] {
        22,20,22,22,22,23,21,21,21,22
    };

    kill_num_cnt = 0;
    combo_num_cnt= 0;
    big_kill_num_cnt =0;
    n_big_kill   = 0;

    //---------------------------------------------
    // アイテムエフェクト
    //---------------------------------------------
    get_item_type = 0;
    item_efe_cnt  = 0;
    ITEM_EFE_INV= 20;

    get_item_y1  = 0;
    get_item_y2  = 0;

    // gaijiColor2 holds the same colors as plain 0xRRGGBB values in the same order. Entry 3,
    // 0x8B559D, is RGB(139, 85, 157) as built above. gaijiImg is sized from gaijiColor, so both
    // lists must keep the same length.
    gaijiColor = new int[] {
        Gb.CL_BLACK, Gb.CL_BLUE, Gb.CL_RED, DtoSLib.getColorOfRGB(139, 85, 157), Gb.CL_WHITE, Gb.CL_GRAY2
    };
    gaijiColor2 = new int[] {
        0x000000, 0x0000FF, 0xFF0000, 0x8B559D, 0xFFFFFF, 0x999999
    };
    gaijiImg = new Image[gaijiColor.length];

    //---------------------------------------------
    // パラメータバー
    //---------------------------------------------
    MY_LIFE_BAR_MAX = 40;
    MY_MS_BAR_MAX   = 40;
    MY_LIFE_BAR_MIN = 70;
    MY_MS_BAR_MIN   = 70;

    my_life_bar_img = null;
    my_life_w = 70;
    my_life_h =  6;
    en_life_bar_img = null;
    en_life_w = 101;
    en_life_h =  5;
    my_ms_w   = 70;
    my_ms_h   =  4;

    //---------------------------------------------
    // マップ
    //---------------------------------------------
    INFO_MAP_W   = 64;
    INFO_MAP_H   = 64;

    n_info = 0;
    // All info_ arrays have 32 slots, and n_info starts at 0.
    info_pos_x = new float[32];
    info_pos_y = new float[32];
    info_team  = new int  [32];
    info_type  = new int  [32];
    info_pil   = new boolean[32];
    info_mem   = new byte [32];

    //---------------------------------------------
    // イベント
    //---------------------------------------------
    N_EVENTS = 32;  // イベント数

    EV_NORMAL    = 0;
    EV_DIALOG    = 1;     // ダイアログイベント

    EV_CL_BG_BLACK = 0;
    EV_CL_BG_BLUE  = 1;
    EV_CL_BG_YELLOW= 2;
    EV_CL_BG_RED   = 3;

    // The event_ arrays have N_EVENTS = 32 slots each.
    event_str    = new String [32];
    event_color  = new int    [32];
    event_type   = new int    [32];
    event_snd    = new int    [32];
    event_val    = new int  [32][1];

    event_idx = 0;
    event_add = 0;

    event_cnt  = 0;
    event_cnt2 = 0;
    isEvent = false;

    eventImg = null;
    // There are 21 entries, with values from 1 to 7.
    event_idxs = new int[] {
       1, 2, 3, 4,4,4,4,4, 4,4,4,4,4,4, 4,4,4,4,
       5, 6, 7,
    };

    // event_x, event_shx and event_alp are all 9 rows of 20 columns in the same layout. A 999 in
    // event_x appears exactly where event_alp is 0, as in row 1 from column 5 on. Keep the two in
    // step when editing a row.
    event_x = new int[][] {
       {   0,   0,   0,   0,  0,  0,  0,  0,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
       {  96, 118, 145, 184,237,999,999,999, 999,999,999,999,999,999,999,999,999,999,999,999},
       {  33,  48,  66,  72, 87,121,168,220, 999,999,999,999,999,999,999,999,999,999,999,999},
       {   6,  18,  30,  42, 54, 66, 79, 93, 111,117,147,192,999,999,999,999,999,999,999,999},
       {   6,  18,  30,  42, 54, 66, 78, 90, 102,114,126,138,150,162,174,186,198,210,222,234},
       { 999, 999, 999, 999,999,999,  2, 20,  52, 77,129,141,153,165,177,189,201,213,225,237},
       { 999, 999, 999, 999,999,999,999,999, 999,999,  3, 66,104,133,154,188,200,212,224,236},
       { 999, 999, 999, 999,999,999,999,999, 999,999,999,999,999,999,999, 31,103,155,187,209},
       { 999, 999, 999, 999,999,999,999,999, 999,999,999,999,999,999,999,999,999,999,999,999},
    };

    event_shx = new float[][] {
       {  0,   0,   0,   0,    0,    0,    0,    0,   0,  0,    0,  0,    0,  0,  0,    0, 0,0,0,0},
       { -2,-2.5f,-3.f,-3.5f,-4.f,    0,    0,    0,   0,  0,    0,  0,    0,  0,  0,    0, 0,0,0,0},
       { -1,  -1,  -1,-1.5f,-1.5f,  -2,   -3,   -4,   0,  0,    0,  0,    0,  0,  0,    0, 0,0,0,0},
       {  0,   0,   0,   0,    0,-.4f, -.6f, -.8f,  -1, -2,   -3, -4,    0,  0,  0,    0, 0,0,0,0},
       {  0,   0,   0,   0,    0,    0,    0,    0,   0,  0,    0,  0,    0,  0,  0,    0, 0,0,0,0},
       {  0,   0,   0,   0,    0,    0,-3.5f,   -3,-2.5f,-2,   -1,-.8f,   0,  0,  0,    0, 0,0,0,0},
       {  0,   0,   0,   0,    0,    0,    0,    0,   0,  0,-3.5f, -3,-2.5f, -2, -1, -.8f, 0,0,0,0},
       {  0,   0,   0,   0,    0,    0,    0,    0,   0,  0,    0,  0,    0,  0,  0,-3.5f,-3,-2.5f,-2,-1},
       {  0,   0,   0,   0,    0,    0,    0,    0,   0,  0,    0,  0,    0,  0,  0,    0, 0,0,0,0},
    };

    event_alp = new int[][] {
       {   0,   0,   0,   0,  0,  0,  0,  0,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
       {  64,  64,  64,  45, 32,  0,  0,  0,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
       { 192, 160, 128, 128, 96, 64, 45, 32,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
       { 255, 255, 255, 255,255,192,160,128,  96, 64, 45, 32,  0,  0,  0,  0,  0,  0,  0,  0},
       { 255, 255, 255, 255,255,255,255,255, 255,255,255,255,255,255,255,255,255,255,255,255},
       {   0,   0,   0,   0,  0,  0, 64, 96, 128,160,192,224,255,255,255,255,255,255,255,255},
       {   0,   0,   0,   0,  0,  0,  0,  0,   0,  0, 32, 64,128,160,192,224,255,255,255,255},
       {   0,   0,   0,   0,  0,  0,  0,  0,   0,  0,  0,  0,  0,  0,  0, 32, 64, 96,128,160},
       {   0,   0,   0,   0,  0,  0,  0,  0,   0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0},
    };

    // There is one row per EV_CL_BG_ value 0..3, in the order BLACK, BLUE, YELLOW, RED. Each row
    // brightens over three steps and drops back, for example 16, 40, 64, 40 for black.
    event_bk_color = new int[][] {
       {   DtoSLib.getColorOfRGB(16,16,16),DtoSLib.getColorOfRGB(40,40,40),DtoSLib.getColorOfRGB(64,64,64),DtoSLib.getColorOfRGB(40,40,40)},    // BLACK
       {   DtoSLib.getColorOfRGB(16,24,64),DtoSLib.getColorOfRGB(24,36,96),DtoSLib.getColorOfRGB(32,48,128),DtoSLib.getColorOfRGB(24,36,96)},    // BLUE
       {   DtoSLib.getColorOfRGB(48,48,0),DtoSLib.getColorOfRGB(72,72,0),DtoSLib.getColorOfRGB(96,96,0),DtoSLib.getColorOfRGB(72,72,0)},    // YELLOW
       {   DtoSLib.getColorOfRGB(64,0,16),DtoSLib.getColorOfRGB(96,0,24),DtoSLib.getColorOfRGB(128,0,32),DtoSLib.getColorOfRGB(96,0,24)},    // RED
    };

    fadeImg   = null;
    cutbgImg  = null;

    n_event_stm = 0;
    GAME2CUT_INV = 4;
    CUT2GAME_INV = 6;

    GAME2LINK_INV= 4;

    FADE_CUT_IN  = 0;
    FADE_FLAR    = 1;
    FADE_LINK    = 2;

    CUT_IN_DOWN  = 0;
    CUT_IN_UP    = 1;
    CUT_IN_LEFT  = 2;
    CUT_IN_RIGHT = 3;
    CUT_IN_NOT_MV= 4;
    CUT_IN_SW    = 5;

    CUT_MOV_NOT  = -1;
    CUT_MOV_EQL  =  0;
    CUT_MOV_ACL  =  1;

    CUT_IN_LOSE  = 0;

    cut_type = 0;
    cut_no   = 0;

    isCutin2D2 = false;
    isCutin3D  = false;
    cutin_pos  = new Vector();
    cutin_mtn  = 0;

    cutin_pl_mes = new String[39];

    cutin_x1 = 0;
    cutin_y1 = 0;
    cutin_off1 = 0;
    cutin_a1 = 0;
    cutin_x2 = 0;
    cutin_y2 = 0;
    cutin_off2 = 0;
    cutin_a2 = 0;

    CUTIN_SW_DOWN = 0;
    CUTIN_SW_UP   = 1;
    CUTIN_SW_LEFT = 2;
    CUTIN_SW_RIGHT= 3;
    CUTIN_SW_CROSS= 4;

    CUTIN_DW_WAIT = 0;
    CUTIN_DW_MES  = 1;
    CUTIN_DW_SW   = 2;

    CUTIN_PIC_UP  = 0;
    CUTIN_PIC_DOWN= 1;

    FLAR_POS       = 0;
    FLAR_UNIT      = 1;

    n_flar   = 0;
    isFlar   = false;

    // The flar_ and tm_flar_ arrays all have 10 slots, and tm_flar_idx starts at 0.
    flar_type = new int[10];
    flar_val1 = new int[10];
    flar_val2 = new int[10];

    tm_flar_type = new int[10];
    tm_flar_val1 = new int[10];
    tm_flar_val2 = new int[10];

    tm_flar_cnt  = new int[10];
    tm_flar_idx  = 0;

    //--------------------------------------------
    // ステージテクスチャー
    //--------------------------------------------
    stgTex = null;

    //---------------------------------------------
    // 作戦データ
    //---------------------------------------------
    SKY_DAYTIME = 0;
    SKY_EVENING = 1;
    SKY_NIGHT   = 2;
    SKY_RAIN    = 3;
    SKY_SNOW    = 4;

    LINK_UP     = 0;
    LINK_DOWN   = 1;
    LINK_LEFT   = 2;
    LINK_RIGHT  = 3;

    // LAND_ runs UP, RIGHT, DOWN, LEFT, while LINK_ runs UP, DOWN, LEFT, RIGHT. The same number
    // therefore means a different side in each: 1 is LINK_DOWN but LAND_RIGHT.
    LAND_UP     = 0;
    LAND_RIGHT  = 1;
    LAND_DOWN   = 2;
    LAND_LEFT   = 3;

    LINK_PIT_DST= 200;

    // The link_pit_ arrays have 4 slots each, one per LINK_ value 0..3.
    link_pit_act = new boolean[4];
    link_pit_num = new int    [4];
    link_pit_mid = new Vector [4];
    link_pit_dst = new int    [4];
    link_pit_rev = new Vector [4];
    link_pit_pos = new Vector[4][1];

    STG_VERSION = 47;

    // The eight entries are the multiples of 512 from 0 to 3584, each used once, in this fixed
    // order.
    DIR_8 = new int[] {
             0,  2560,  3072,  3584,
          2048,  1536,  1024,  512,
    };

    wb_stg = 0;

    N_POCH_UNIT = new int[] {
      2,2,
    };

    AREA_VERSION = 47;

    lb_gid = new int[4];  // 地域ＩＤ

    n_event_dat = 0;

    EV_COND_TIME       = 0;   // 時間
    EV_COND_DACT_UNIT  = 1;   // 隊消滅
    EV_COND_INTO_UNIT  = 2;   // 隊侵攻
    EV_COND_MEM_UNDER  = 3;   // 兵士消滅
    EV_COND_ON_EVENT   = 4;   // イベントＯＮ
    EV_COND_OFF_EVENT  = 5;   // イベントＯＦＦ
    EV_COND_ACT_UNIT   = 6;   // 隊活性
    EV_COND_VS_UNIT    = 7;
    EV_COND_TIMER      = 8;   // タイマー
    EV_COND_PLAYER     = 9;   // プレイヤー
    EV_COND_DIFCUL     = 10;  // 難易度
    EV_COND_NOT_PLAYER = 11;  // プレイヤー
    EV_COND_KILL_BS    = 12;
    EV_COND_MORAL      = 13;  // モラル
    EV_COND_NOT_AREA   = 14;  // エリア消滅
    EV_COND_NOW_POCH   = 15;

    N_EVENT_COND_ARGU = 5;

    EV_EFCT_CUT_IN     = 0;   // カットイン
    EV_EFCT_EVENT      = 1;   // イベント発生
    EV_EFCT_DP_ROCK_ON = 2;   // 降石ＯＮ
    EV_EFCT_DP_ROCK_OFF= 3;   // 降石ＯＦＦ
    EV_EFCT_BG_ROCK_ON = 4;   // 落石ＯＮ
    EV_EFCT_BG_ROCK_OFF= 5;   // 落石ＯＦＦ
    EV_EFCT_ICE        = 6;   // 氷結
    EV_EFCT_EVENT_OFF  = 7;
    EV_EFCT_ACT_UNIT   = 8;   // 活性
    EV_EFCT_MOVE_UNIT  = 9;   // 隊移動
    EV_EFCT_MORAL      = 10;   // モラル
    EV_EFCT_FLAR       = 11;    // フレアー
    EV_EFCT_MARCH      = 12;    // 行軍
    EV_EFCT_DACT_UNIT  = 13;    // 隊非活性
    EV_EFCT_OPEN_DOOR  = 14;
    EV_EFCT_TIMER_ON   = 15;    // タイマーＯＮ
    EV_EFCT_TIMER_OFF  = 16;    // タイマーＯＦＦ
    EV_EFCT_OBJ_ACT    = 17;
    EV_EFCT_RND_EV_OFF = 18;    // ランダムイベント停止
    EV_EFCT_FIRE       = 19;
    EV_EFCT_GM_CLEAR   = 20;
    EV_EFCT_GM_OVER    = 21;
    EV_EFCT_MAP_OFF    = 22;
    EV_EFCT_STG        = 23;
    EV_EFCT_TRNADE_ON  = 24;
    EV_EFCT_ARROW_ON   = 25;

    N_EVENT_EFCT_ARGU  = 6;

    mes_val = new int[3];
    // event_timer and isEvent_timer both have 4 slots and start cleared.
    event_timer = new int[] {
        0, 0, 0, 0,
    };

    isEvent_timer = new boolean[] {
        false, false, false, false,
    };

    // These are three strips, created later in the constructor from eventMaxYList.
    m_EvntStrImg    = new Image[3];
    m_EvntStrGC     = new Graphics[3];

    // These are two panels, created near the end of the constructor.
    m_BackPanelImg  = new Image[2];
    m_BackPanelGC   = new Graphics[2];

    CHECK_EQAUL  = 0;
    CHECK_ABOVE  = 1;
    CHECK_FOLLOW = 2;

    COL_GROUND  = 1;
    COL_SAKA    = 2;

    ge_vec = new Vector();

    COL_PASS_CAM= 10;
    COL_H_STOP  = 11;
    COL_U_STOP  = 12;

    COL_SAKU    = 20;
    COL_GAKE    = 21;

    COL_NORMAL  = 99;

    //-------------------------------------
    // デバッグ関係
    //-------------------------------------
    col_dis = new DataInputStream [] { null, null, };

    now_rate = -1;
    new_rate = -1;
    c2_tm = 0;
    c3_tm = 0;
    cd1_tm= 0;
    cd2_tm= 0;
    hai_tm= 0;

    ob_tm = 0;

    dbg_page = 0;

    f_cnt_st = 0;  // スタートのタイマー
    f_cnt_tm = 0;
    f_cnt_gm = 0;
    f_cnt_cl = 0;

    limit_time  = 0;
    ms_time     = 0;

    f_stop  = 0;  // ゲーム停止
    NORMAL_STOP = 2;
    CAMERA_STOP = 15;

    f_white_out = 0;
    WHITE_CNT = 2;

    VIB_INV = 3;

    isVib =false;
    vib_cnt=0;

    //----------------------------------
    // ワークベクター
    //----------------------------------
    vec  = new Vector();
    wkvec= new Vector();

    c_pt = new Vector();
    b_dir= new Vector();
    o_dir= new Vector();
    p_dir= new Vector();

    l_vec= new Vector();
    r_vec= new Vector();

    lv   = new Vector();
    rv   = new Vector();

    cp_v = new Vector();
    ca_v = new Vector();

    v_vec = new Vector[] { new Vector(), new Vector(), new Vector(), };
    p_vec = new Vector[] { new Vector(), new Vector(), new Vector(), };

    v3d1= new Vector3D();
    v3d2= new Vector3D();
    v3d3= new Vector3D();
    lt_v3d = new Vector3D();

    mtx   = new Transform();
    rotMtx= new Transform();
    compMtx= new Transform();
    bil_mtx = new Transform();

    str  = new String();

    //-------------------------------------
    // デバッグ種類
    //-------------------------------------
    isConectErr = false;
    isLoadErr   = false;

    BMP_OFFSET  = 1078;
    dbg         = 0;

    isDbg    = false;   // デバッグ
    isFps    = false;   // ＦＰＳ
    isDbgAlg = false;   // アルゴリズム
    dbg_alg  = 0;
    isDash   = false;
    isDash2  = false;
    isUnMov  = false;   // 隊移動
    isUnBat  = false;
    isAdTime = false;
    isInfo   = false;
    isBrim   = false;

    far_clp  = 120;

    //-------------------------------------
    // ライト
    //-------------------------------------
    isLitDbg = false;
    lit_dir_r = 255;
    lit_dir_g = 255;
    lit_dir_b = 255;
    lit_amb_r = 255;
    lit_amb_g = 255;
    lit_amb_b = 255;

    lit_pos = new Vector( 0, 0, 0 );
    lit_ang = new Vector( 2.0f, 0.5f, 1.7f );

    lit_dir_int = 1.5f;
    lit_amb_int = 0.6f;

    lit_cur = 0;

    //-------------------------------------
    // 空デバッグ
    //-------------------------------------
    isSkyDbg  = false;
    isSky_flow = true;   // 空回転
    isSky_rev  = false;  // 空逆転
    sky_ang     = 0;
    sky_flow_spd= 0.10f;

    sky_cur = 0;

    //-------------------------------------
    // 画像デバッグ
    //-------------------------------------
    isBmpDbg = false;
    bmp_x = 8;
    bmp_y = 1;
    bmp_scl_x = 8.96f;
    bmp_scl_y = 22.4f;
    bmp_cur = 0;

    //------------------------------------
    // 登録モデル
    //-------------------------------------
    n_render_mdl  = 0;

    naviMdl = new Figure[3];

    m_Light = new SimpleLight[2];
    // ゲージのステータス
    gage_param = 0;
    // ゲージの最大値
    max_param = 0;
    back_param = 0;

    CONST_TIME = 4;
    OPEN_R_TIME = 4;
    STAGE_R_TIME = 7;
    PLAYER_R_TIME = 5;
    RES_R_TIME = 6;
    BRE1_TIME = 4;
    MASTER_R_TIME = 7;
    AREA_R_TIME = 4;
    BUSYOU_R_TIME = 6;
    INITAREA_R_TIME = 5;
    LOADGM_R_TIME = 9;
    m_EffMdl     = new Model[17];
    m_EffMtn     = new Motion[17];
    m_EffMdlInst = new ModelInst[17];

    image_event_idx = -1;
    spall_tm = 0;
    op1_tm = 0;
    op2_tm = 0;
    op3_tm = 0;
    op4_tm = 0;
    op5_tm = 0;
    mp1_tm = 0;
    mp2_tm = 0;

    BRIF_CNT = 40;

    isFirstBr = false;

    // This is 240*240 = 57600 ints, a fixed size regardless of sc_w and sc_h.
    eventFadeData = new int[240*240];

    // Both slots start at -1.
    eventfade_num = new int[] {-1, -1};

    // 65536 is 1 << 16.
    TIME_UNIT = 65536;
    actionTime  = new int[10];
    actionIndex = new int[10];

    // These are four RGB triples, each component in the range 0..255.
    color = new int[][] {{130, 180, 254},{254, 142, 178},{181, 252, 155},{210, 178, 58}};
    m_nHelpOffsetY = 0;

    //輪郭線の強さ
    bl_alp = new int[] { 100, 90, 80, 60, 40, 60, 80, 90};

    m_nBaseX = 0;
    m_nBaseY = 0;
    m_nOffsetX = 0;
    m_nOffsetY = 0;

    // ブリーフィングメニューの高さ
    BRF_MENU_H = 22;
    // ブリーフィングメニューの数
    BRF_MENU_NUM = 5;

    wepb = new int[2];
    NEAR_SIDE = 0;
    REAR_SIDE = 1;
    LEFT_SIDE = 2;
    RIGHT_SIDE = 3;

    KEY_SHOT = 0;
    KEY_DOWN = 1;

    isUDLR = false;
    isDown = false;
    isAutoUp = false;
    isAutoDown = false;

    sc1_tm = 0;
    sc2_tm = 0;
    sc3_tm = 0;
    sc4_tm = 0;
    sc5_tm = 0;
    sc6_tm = 0;

    mdlwork     = null;
    mtnwork     = null;
    mdlinstwork = null;

    counter = 0;

    vecCross = new Vector();
    plus_pos = new Vector3(0,0,0);
    lock_camPos = new Vector(0,0,0);
    lock_camAng = new Vector(0,0,0);
    isLock = false;

    cam1_tm = 0;
    cam2_tm = 0;
    cam3_tm = 0;
    cam4_tm = 0;
    cam5_tm = 0;
    cam6_tm = 0;
    cam7_tm = 0;
    cam8_tm = 0;
    cam9_tm = 0;
    cam10_tm = 0;
    cam11_tm = 0;
    cam12_tm = 0;
    cam13_tm = 0;

    item_alpha = 255;

    device = DeviceControl.getDefaultDeviceControl();

    // パラメータ読み込み
    if (Menu.sel_mode == 0 && (!Menu.isContinue)) {
    	// Only a fresh start in Menu.sel_mode 0, not a continue, resets the gauge with 8; every
    	// other case uses 26. Both Menu values are read at the moment the constructor runs.
    	setGageReset(8);
    } else {
    	setGageReset(26);
    }
    
    isFirstBr = false;
    
    // Several things happen before the wait screen starts: key input is stopped, the soft keys are
    // cleared, Gb.load_cnt is zeroed, the mask image is dropped and the BGM is stopped. Loading
    // therefore begins with no key thread or music running.
    Util.stopKeyThread();
    Util.setSK2(null, null);
    Gb.load_cnt = 0;
    // マスク画像を解放
    Gb.setMskImage( null );
    // サウンドの停止
    Snd.bgmStop();
	  // ローディングメッセージを変更
	  Gb.changeLoadMessage();
	  
	  // ウエイト画面
	  Gb.startWaitScreen( 0, 0, null );

    this.util = util;
    // This is the first of two updateGage(false) calls, made once util has been stored. The second
    // call at the end runs after all off-screen images exist.
    updateGage(false);

    this.gc = gc;

    this.sc_w = sc_w;
    this.sc_h = sc_h;

    // ＧＬ設定
    m_GL     = KSGBase.GetGL();
    // m_GL stays bound to gc from here until the release after the sound reload. The camera, the
    // lights and the scene 110 change are all set up while it is bound.
    m_GL.bind( gc );
    
    /**カメラの初期化**/
    float[] aspect = { (float)Util.GetViewPortWidth()  / (float)Util.SCR_REAL_H,
        (float)Util.GetViewPortWidth()  / (float)Util.SCR_REAL_H };

    // Both aspect entries are the viewport width over Util.SCR_REAL_H, not sc_w over sc_h. A
    // 240-wide viewport with SCR_REAL_H of 240 gives 1.0 for each.
    m_Camera = new Camera( aspect );
    // m_Light was allocated with two null slots, and each slot is filled here before the scene
    // change.
    for ( int i = 0; i < m_Light.length; ++i ) {
        m_Light[ i ] = new SimpleLight();
    }   
	    // These are zeroed again after the gauge and wait-screen calls, immediately before scene
	    // 110 is requested.
	    f_cnt_st = 0;
	    f_cnt_tm = 0;
     	// Scene 110 is requested and executed inside the constructor, before sound is reloaded and
     	// m_GL is released.
     	ReqNewScene( 110 );
     	ExecChangeScene();
  
     	// These two are set after ExecChangeScene, so whatever the scene change left in quitCode
     	// and isReqQuit is overwritten with -1 and false. Game sound is then disposed before the
     	// set for Menu.sel_mode is loaded, and m_GL is released only after that.
     	quitCode = -1;  // 終了コード
     	isReqQuit = false;
     	// サウンドの解放
     	Snd.DisposeSnd();
     	// 新たにロード
     	Snd.LoadSnd_Game(Menu.sel_mode);
     	// ＧＬの解放
     	m_GL.release();
     	 
     	// These are three text strips, 6, 14 and 20 pixels high. Each is as wide as the longer
     	// screen side (268 on a 240x268 screen), so it spans that side in either orientation.
     	// m_EvntStrImg and m_EvntStrGC have 3 slots each, matching this list.
     	final int[] eventMaxYList = {6,14,20};
     	int maxY = ((sc_w < sc_h) ? sc_h:sc_w);
     	for(int i = 0; i < eventMaxYList.length; i = i + 1){
       	 	m_EvntStrImg[i] = Image.createImage(maxY,eventMaxYList[i]);
       	 	m_EvntStrGC[i] = m_EvntStrImg[i].getGraphics();
     	}

     	// This image is one line of Gb.font tall and as wide as the screen.
     	int size = Gb.font.getHeight();
     	m_Event3DImg = Image.createImage(sc_w,size);
     	m_Event3DGC = m_Event3DImg.getGraphics();
     	// ダイアログのgraphicsを生成する
     	final int BACK_PADDING = 3;
     	// The dialog width is the shorter screen side less BACK_PADDING on both sides. A 240x320
     	// screen gives 240 - 3*2 = 234 wide by 106 high.
     	int reSize = ((sc_w < sc_h)? sc_w:sc_h);
     	m_DialogImg = Image.createImage(reSize - BACK_PADDING * 2, 106);
     	m_DialogGC = m_DialogImg.getGraphics();

     	// 生成時に、サイズを確保
     	m_TempImg = Image.createImage( sc_w, sc_h );
     	// A new mutable image starts white, so it is filled black once here and the whole
     	// m_TempImg area begins black.
     	m_TempGC  = m_TempImg.getGraphics();
     	m_TempGC.setColor( Gb.CL_BLACK );
     	m_TempGC.fillRect( 0, 0, sc_w, sc_h );

     	// バックパネルの作成
     	final int CONST_W = 2;
     	// On a landscape 320x240 screen, x1 = (320-240)/2 = 40 and y1 = 240, giving a 40x240 panel
     	// and a 240x40 panel. On a portrait 240x320 screen, x1 = 240 and y1 = 40, the same sizes
     	// in swapped order. A square screen gives y1 = 0, and Image.createImage rejects a zero
     	// size, so sc_w and sc_h must differ.
     	int x1 = (sc_w > sc_h) ? (sc_w - sc_h) / CONST_W:sc_w;
     	int y1 = (sc_w > sc_h) ? sc_h:(sc_h - sc_w) /CONST_W;
     	final int panelSize[] = {x1,y1, };
     	final int panelSize2[] = {y1,x1, };

     	final int panelCount = 2;
     	for(int i = 0; i < panelCount; i = i + 1){
        	 m_BackPanelImg[i] = Image.createImage(panelSize[i],panelSize2[i]);
        	 m_BackPanelGC[i] = m_BackPanelImg[i].getGraphics();
     	}
     	// 名前画像の作成
     	m_NameImg = Image.createImage(38, 14);
     	// This is a fixed 38x14 image, independent of screen size.
     	m_NameGC = m_NameImg.getGraphics();

     	// This is the second call, made after every off-screen image and graphics context has been
     	// created.
     	updateGage(false);
  }

    private Image fadeImg;
    /*snow*/
    private Figure snowMdl;
    private ActionTable snowMtn;
    /***************************************
     * Atmosphere
     ***************************************  */
    //空のタイプ
    private int sky_type;
    private InputStream jis;
    private JarInflater ji;
    private InputStream is;

    public void setGageReset(int p) {
        // The counter starts at 1, so the first wait-screen update already shows 100 / p percent.
        this.gage_param = 1;
        this.max_param = p;
    }

    /**
     * Saves the counter so roolBackGageNum can return the bar to this point.
     */
    public void setBackGageNum() {
        this.back_param = this.gage_param;
    }

    public void roolBackGageNum() {
        this.gage_param = this.back_param;
    }

    public void updateGage() {
        updateGage(true);
    }

    public void updateGage(boolean release) {
        if (!Gb.isWaitScreen()) {
            // With release false the caller holds no binding, so bind only for the clear and
            // release again.
            if (!release) {
                this.m_GL.bind(this.gc);
            }
            this.m_GL.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // color buffer bit | depth buffer bit
            this.m_GL.glClear(0x4000 | 0x100);
            if (!release) {
                this.m_GL.release();
            }
        } else {
            // With release true the caller holds the GL binding. It is released around the
            // wait-screen flush and rebound afterwards, so the caller still holds it on return.
            if (release) {
                this.m_GL.release();
            }
            // Percent shown is gage_param * 100 / max_param with integer division, e.g. 3 of 12
            // gives 25. A max_param of 0 throws ArithmeticException. Calls beyond max_param show
            // more than 100.
            this.util.flushWaitScreen((this.gage_param * 100) / this.max_param);
            this.gage_param++;
            if (release) {
                this.m_GL.bind(this.gc);
            }
        }
    }

    /**
     * Game resources load once. isGmRes is set after all stages even if a stage logged an error,
     * so a failed stage is not retried on later calls. LoadPnRes and the last updateGage run on
     * every call. Each archive is read in its own try block, so a failure leaves that stage's
     * fields unset and loading moves on. updateGage() runs with release true, so the GL binding
     * must be held on entry.
     */
    private void LoadGmRes() {
        if (!this.isGmRes) {
            updateGage();
            // Collect before each archive so the previous stage's buffers are freed before the
            // next one is inflated.
            System.gc();
            try {
                this.jis = DtoSLib.loadFile("res2.osd");
                this.ji = new JarInflater(this.jis);
                this.is = this.ji.getInputStream("mask.png");
                this.fadeImg = Image.createImage(this.is);
                this.is.close();
                this.maskTex = ksg.Texture.CreateFromJFTX2("resource:///mask.jft");
                this.ji.close();
                this.jis.close();
            } catch (Exception e) {
                Gb.tr("resdata read err:" + e.toString());
            }
            updateGage();
            System.gc();
            try {
                this.jis = DtoSLib.loadFile("effect.osd");
                this.ji = new JarInflater(this.jis);
                // Each entry's index must match m_EffMdl, m_EffMtn and m_EffMdlInst. The table
                // holds 17 names, so an m_EffMdl longer than 17 throws, and the catch below logs
                // it and skips the rest of effect.osd. The four trailing "arrow" entries load the
                // same files into separate slots, so each slot gets its own Model, Motion and
                // ModelInst.
                String[] effname_table = new String[]{"hit_spark", "ranbu_st", "musou_charge", "tubazeri_spark", "tubazeri_line", "slicer", "slicer2", "charge_a_line", "typhoon", "beam", "beam_circle", "musou_charge_ed", "guard_spark", "arrow", "arrow", "arrow", "arrow"};
                for (int i = 0; i < this.m_EffMdl.length; i++) {
                    this.is = this.ji.getInputStream(effname_table[i] + ".jkm");
                    this.m_EffMdl[i] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream(effname_table[i] + ".jmt");
                    this.m_EffMtn[i] = new Motion(this.is);
                    this.is.close();
                    this.m_EffMdlInst[i] = new ModelInst(this.m_EffMdl[i].GetNodeNum());
                }
                this.is = this.ji.getInputStream("effect2.jft");
                this.m_EffMdlTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("arrow.jft");
                this.m_ArrowTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("effect1.jft");
                this.m_EffectTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("alpha.jft");
                this.m_ItemTex = ksg.Texture.CreateFromJFTX2(this.is);
                this.is.close();
                this.m_Shadow = new Plane();
                // A 2.6 × 2.6 square in the XZ plane, 0.01 above y = 0 so it does not lie exactly
                // on the ground. Corners run (-,-), (+,-), (-,+), (+,+), matching the UV corners.
                float[] aux_pos = new float[]{-1.3f, 0.01f, -1.3f, 1.3f, 0.01f, -1.3f, -1.3f, 0.01f, 1.3f, 1.3f, 0.01f, 1.3f};
                float[] aux_uv = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
                this.m_Shadow.Create(aux_pos, aux_uv);
                this.is = this.ji.getInputStream("shadow.jft");
                this.m_ShadowTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.ji.close();
                this.jis.close();
            } catch (Exception e2) {
                Gb.tr("effect read err:" + e2.toString());
            }
            updateGage();
            System.gc();
            try {
                this.jis = DtoSLib.loadFile("object.osd");
                this.ji = new JarInflater(this.jis);
                // Snow data loads only when sky_type is 4. Otherwise snowMdl and snowMtn keep
                // whatever they held.
                if (this.sky_type == 4) {
                    this.is = this.ji.getInputStream("snow.mtra");
                    this.snowMtn = new ActionTable(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("snow.mbac");
                    this.snowMdl = new Figure(this.is);
                    this.is.close();
                }
                // Rock models load only for stages 0 and 11. Elsewhere the rock arrays are left as
                // they are.
                if (Menu.sel_stage_no == 0 || Menu.sel_stage_no == 11) {
                    this.is = this.ji.getInputStream("sky_rock1.jkm");
                    this.dp_rockMdl[0] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("sky_rock2.jkm");
                    this.dp_rockMdl[1] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("rock.jft");
                    this.dp_rockTex = ksg.Texture.CreateFromJFTX(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("sky_rock1.jmt");
                    this.dp_rockMtn[0] = new Motion(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("sky_rock2.jmt");
                    this.dp_rockMtn[1] = new Motion(this.is);
                    this.is.close();
                    this.dp_rockMdlInst[0] = new ModelInst(this.dp_rockMdl[0].GetNodeNum());
                    this.dp_rockMdlInst[1] = new ModelInst(this.dp_rockMdl[1].GetNodeNum());
                    this.is = this.ji.getInputStream("big_rock1.jkm");
                    this.bg_rockMdl[0] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock2.jkm");
                    this.bg_rockMdl[1] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock.jft");
                    this.bg_rockTex = ksg.Texture.CreateFromJFTX(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock1.jmt");
                    this.bg_rockMtn[0] = new Motion(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock2.jmt");
                    this.bg_rockMtn[1] = new Motion(this.is);
                    this.is.close();
                    this.bg_rockMdlInst[0] = new ModelInst(this.bg_rockMdl[0].GetNodeNum());
                    this.bg_rockMdlInst[1] = new ModelInst(this.bg_rockMdl[1].GetNodeNum());
                }
                this.is = this.ji.getInputStream("kibako.jkm");
                this.wboxMdl[0] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("kibako.jft");
                this.wboxTex[0] = ksg.Texture.CreateFromJFTX2(this.is);
                this.is.close();
                this.wboxMdlIst[0] = new ModelInst(this.wboxMdl[0].GetNodeNum());
                this.is = this.ji.getInputStream("kibako_break.jkm");
                this.wboxMdl[1] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("kibako_break.jft");
                this.wboxTex[1] = ksg.Texture.CreateFromJFTX2(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("kibako_break.jmt");
                this.wboxMtn = new Motion(this.is);
                this.is.close();
                this.wboxMdlIst[1] = new ModelInst(this.wboxMdl[1].GetNodeNum());
                this.is = this.ji.getInputStream("tubo.jkm");
                this.jarMdl[0] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("tubo.jft");
                this.jarTex[0] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.jarMdlIst[0] = new ModelInst(this.jarMdl[0].GetNodeNum());
                this.is = this.ji.getInputStream("tubo_break.jkm");
                this.jarMdl[1] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("tubo_break.jft");
                this.jarTex[1] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("tubo_break.jmt");
                this.jarMtn = new Motion(this.is);
                this.is.close();
                this.jarMdlIst[1] = new ModelInst(this.jarMdl[1].GetNodeNum());
                this.ji.close();
                this.jis.close();
            } catch (Exception e22) {
                Gb.tr("object read err:" + e22.toString());
            }
            System.gc();
            updateGage();
            try {
                // This archive comes through the SD binding, so closeSDConnection follows the
                // stream closes.
                this.jis = DtoSLib.getSDBindingData("zako.osd");
                this.ji = new JarInflater(this.jis);
                // Only stg_wep 0 or 1 loads a model here; any other value leaves slots 0 and 1
                // unset.
                if (this.stg_wep == 0) {
                    this.is = this.ji.getInputStream("zako_ken.jkm");
                    this.zkMdl[0] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("zako_ken.pmjt");
                    this.zkMtn[0] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[0] = newModelInst(this.zkMdl[0], this.zkMtn[0]);
                }
                if (this.stg_wep == 1) {
                    this.is = this.ji.getInputStream("zako_yari.jkm");
                    this.zkMdl[1] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("zako_yari.pmjt");
                    this.zkMtn[1] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[1] = newModelInst(this.zkMdl[1], this.zkMtn[1]);
                }
                // These textures always go to index 1, whatever stg_wep is, so zkTex1[0] and
                // zkTex2[0] are never set here.
                this.is = this.ji.getInputStream("zako.jft");
                this.zkTex1[1] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_enem.jft");
                this.zkTex2[1] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi.jkm");
                this.zkMdl[2] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi.jft");
                this.zkTex1[2] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi_enem.jft");
                this.zkTex2[2] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi.pmjt");
                this.zkMtn[2] = DtoSLib.readMotionData(this.is);
                this.is.close();
                this.zkMslInst[2] = newModelInst(this.zkMdl[2], this.zkMtn[2]);
                this.ji.close();
                this.jis.close();
                DtoSLib.closeSDConnection();
            } catch (Exception e222) {
                Gb.tr("zako read err:" + e222.toString());
            }
            updateGage();
            System.gc();
            try {
                this.jis = DtoSLib.getSDBindingData("busyou.osd");
                this.ji = new JarInflater(this.jis);
                if (this.stg_wep == 0) {
                    this.is = this.ji.getInputStream("busyou_ken.jkm");
                    this.zkMdl[3] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("busyou_ken.pmjt");
                    this.zkMtn[3] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[3] = newModelInst(this.zkMdl[3], this.zkMtn[3]);
                }
                if (this.stg_wep == 1) {
                    this.is = this.ji.getInputStream("busyou_yari.jkm");
                    this.zkMdl[4] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("busyou_yari.pmjt");
                    this.zkMtn[4] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[4] = newModelInst(this.zkMdl[4], this.zkMtn[4]);
                }
                this.is = this.ji.getInputStream("busyou.jft");
                this.zkTex1[4] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("busyou_enem.jft");
                this.zkTex2[4] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                // Busyou models sit at zkMdl[3] for stg_wep 0 and zkMdl[4] for stg_wep 1, but
                // their textures are stored only at index 4. bs_wep must name the slot that was
                // actually loaded above, or flMdl/enMdl and flMtn/enMtn take an unset entry. flPR
                // and enPR are given the zkPR array itself, not a copy, so a write through any one
                // of them is seen through all three.
                if (this.isAllBsFl) {
                    this.flMdl = this.zkMdl[this.bs_wep];
                    this.flTex = this.zkTex1[4];
                    this.flMtn = this.zkMtn[this.bs_wep];
                    this.flPR = this.zkPR;
                    this.flAD = this.zkAD[this.bs_wep];
                }
                if (this.isAllBsEn) {
                    this.enMdl = this.zkMdl[this.bs_wep];
                    this.enTex = this.zkTex2[4];
                    this.enMtn = this.zkMtn[this.bs_wep];
                    this.enPR = this.zkPR;
                    this.enAD = this.zkAD[this.bs_wep];
                }
                this.ji.close();
                this.jis.close();
                DtoSLib.closeSDConnection();
            } catch (Exception e2222) {
                Gb.tr("busyou read err:" + e2222.toString());
            }
            updateGage();
            System.gc();
            CreateBillBord();
            if (!this.isNameRes) {
                Image sys_img = Image.createImage(240, 20);
                // This local gc shadows the field. Name text is drawn through the scratch 240×20
                // image's Graphics, and Gb.setGraphics is pointed at it too.
                Graphics gc = sys_img.getGraphics();
                Gb.setGraphics(gc);
                gc.setFont(Gb.font);
                gc.setColor(DtoSLib.getColorOfRGB(0, 0, 0));
                gc.fillRect(0, 0, this.sc_w, this.sc_h);
                int bg_col = 0;
                String name = new String();
                // Name textures are cached per team type and name index, so one name used by both
                // sides gets two textures. Background 1 is for the player's team and 2 for the
                // others.
                for (int i2 = 0; i2 < this.N_UNITS; i2++) {
                    if (this.unit[i2].isDat) {
                        if (this.pl_un.tm_type == this.unit[i2].tm_type) {
                            bg_col = 1;
                        } else {
                            bg_col = 2;
                        }
                        if (this.names_tex[this.unit[i2].tm_type][this.unit[i2].cap_name_idx] == null) {
                            // Two-character names get two leading spaces and three-character names
                            // one, so short names sit further in on the fixed 64-wide texture.
                            // Longer names are used as they are.
                            if (Gb.names[this.unit[i2].cap_name_idx].length() == 2) {
                                name = "  " + Gb.names[this.unit[i2].cap_name_idx];
                            } else if (Gb.names[this.unit[i2].cap_name_idx].length() == 3) {
                                name = " " + Gb.names[this.unit[i2].cap_name_idx];
                            } else {
                                name = Gb.names[this.unit[i2].cap_name_idx];
                            }
                            this.names_tex[this.unit[i2].tm_type][this.unit[i2].cap_name_idx] = getStrTexture(gc, 0, 2, 64, 16, bg_col, name);
                            // Image width is 12 per character plus 4, e.g. 4 characters give 52.
                            // names_img is keyed by name index only, so both teams share one image
                            // drawn with colour 3.
                            int nsize = (Gb.names[this.unit[i2].cap_name_idx].length() * 12) + 4;
                            if (this.names_img[this.unit[i2].cap_name_idx] == null) {
                                this.names_img[this.unit[i2].cap_name_idx] = getStrImage2(gc, 0, 2, nsize, 16, 3, Gb.names[this.unit[i2].cap_name_idx]);
                            }
                        }
                        if (this.names_tex[this.unit[i2].tm_type][this.unit[i2].mem_name_idx] == null) {
                            if (Gb.names[this.unit[i2].mem_name_idx].length() == 2) {
                                name = "  " + Gb.names[this.unit[i2].mem_name_idx];
                            } else if (Gb.names[this.unit[i2].mem_name_idx].length() == 3) {
                                name = " " + Gb.names[this.unit[i2].mem_name_idx];
                            } else {
                                name = Gb.names[this.unit[i2].mem_name_idx];
                            }
                            this.names_tex[this.unit[i2].tm_type][this.unit[i2].mem_name_idx] = getStrTexture(gc, 0, 2, 64, 16, bg_col, name);
                            int nsize2 = (Gb.names[this.unit[i2].mem_name_idx].length() * 12) + 4;
                            if (this.names_img[this.unit[i2].mem_name_idx] == null) {
                                this.names_img[this.unit[i2].mem_name_idx] = getStrImage2(gc, 0, 2, nsize2, 16, 3, Gb.names[this.unit[i2].mem_name_idx]);
                            }
                        }
                    }
                }
                this.m_NamePlane = new Plane();
                float[] aux_pos2 = new float[]{-8.0f, 0.0f, 0.0f, -8.0f, 2.0f, 0.0f, 8.0f, 0.0f, 0.0f, 8.0f, 2.0f, 0.0f};
                // U runs only to 0.8125, which is 52 of 64 texture columns. V is 1 at the bottom
                // edge (y = 0) and 0 at the top, so the text shows upright on the 16 × 2 plane.
                float[] aux_uv2 = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.8125f, 1.0f, 0.8125f, 0.0f};
                this.m_NamePlane.Create(aux_pos2, aux_uv2);
                this.gundan_img = getStrImage2(gc, 0, 2, 26, 16, 3, "\u8ecd\u56e3");
                // Dropping the scratch image and its Graphics lets the following System.gc()
                // reclaim them.
                sys_img = null;
                gc = null;
                this.isNameRes = true;
            }
            updateGage();
            System.gc();
            this.isGmRes = true;
            updateGage();
            Gb.tr("load Game");
        }
        LoadPnRes();
        updateGage();
    }

    /**
     * Billboard textures are built once, and a non-null billTex_p[0] marks them done. If
     * createTexture throws, m_ChPlane is not created and a later call tries again. pr.term() runs
     * either way.
     */
    private void CreateBillBord() {
        if (this.billTex_p[0] == null) {
            Pricra pr = new Pricra(this.gc);
            try {
                pr.createTexture(this.billTex_p, this.stg_wep);
                float[] aux_pos = new float[]{-1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
                // U is mirrored, 1 at x = -1 and 0 at x = +1, so the texture shows flipped left to
                // right on this 2 × 2 quad.
                float[] aux_uv = new float[]{1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
                this.m_ChPlane = new Plane();
                this.m_ChPlane.Create(aux_pos, aux_uv);
            } catch (Exception ee) {
                Gb.tr("createTexture err");
            }
            pr.term();
            pr = null;
        }
    }

	private Texture efebilTex;
	// eff mdl 汎用テクスチャ
	private Texture efemdlTex;
	private Texture alphaTex;

	/*Game*/
	//画面全面の画像(パネル)
	// 画像 2D
	private Image panelImg;
	// リソース
	private Image menuImg1;
	//画像
	private Image menuImg2;
	private Image menuImg3;
	private Image itemImg[];
	private Image cardImg;

	private Plane rotbackPlane;
	private ksg.Texture rotbackTex[];
	//ふち画像
	private Image brfbackImg;
	private Image cutbgImg;

	/*event*/
	private Image event_is[];
	private byte event_dis[][];
	private int cut_no;
	// CUTIN DATA
	private int n_cutin;
	private String cutin_title;
	private int cutin_sw;
	private int cutin_fst_pic;
	private int cutin_time[];
	private int cutin_dw[];
	private int cutin_name[];
	private String cutin_str[];

	private void DisposeGmRes(){
	/*一時的処理用Gameのリソースのみ*/
		if(isGmRes){
			System.gc();
			// Assumes each zk array holds at least five entries.
			for(int i=0; i<5; i++){
				// A reference is cleared only when __disObj reports success; otherwise the field
				// keeps the object.
				if(__disObj(zkMdl[i]))
					zkMdl[i]=null;
				if(__disObj(zkTex1[i]))
					zkTex1[i]=null;
				if(__disObj(zkTex2[i]))
					zkTex2[i]=null;
				if(__disObj(zkMtn[i]))
					zkMtn[i]=null;
				if(__disObj(zkMslInst[i]))
					zkMslInst[i]=null;
			}
			System.gc();
			if(__disImg(fadeImg))
				fadeImg=null;
			if(__disObj(efebilTex))
				efebilTex=null;
			if(__disObj(efemdlTex))
				efemdlTex=null;
			if(__disObj(alphaTex))
				alphaTex=null;

			if(__disObj(m_Shadow))
				m_Shadow=null;
			if(__disObj(m_ShadowTex))
				m_ShadowTex=null;
			if(__disObj(m_EffectTex))
				m_EffectTex=null;
			if(__disObj(m_ArrowTex))
				m_ArrowTex=null;
			if(__disObj(m_EffMdlTex))
				m_EffMdlTex=null;
			if(__disObj(m_ItemTex))
				m_ItemTex=null;
			for(int i=0;  i < m_EffMdl.length; i++){
				if(__disObj(m_EffMdl[i]))
					m_EffMdl[i]=null;
			}
			for(int i=0;  i < m_EffMtn.length; i++){
				if(__disObj(m_EffMtn[i]))
					m_EffMtn[i]=null;
			}
			for(int i=0;  i < m_EffMdlInst.length; i++){
				if(__disObj(m_EffMdlInst[i]))
					m_EffMdlInst[i]=null;
			}
			System.gc();
			if(__disObj(snowMtn))
				snowMtn=null;
			if(__disObj(snowMdl))
				snowMdl=null;

			if(__disObj(dp_rockMdl[0]))
				dp_rockMdl[0]=null;
			if(__disObj(dp_rockMdl[1]))
				dp_rockMdl[1]=null;
			if(__disObj(dp_rockTex))
				dp_rockTex=null;
			if(__disObj(dp_rockMtn[0]))
				dp_rockMtn[0]=null;
			if(__disObj(dp_rockMtn[1]))
				dp_rockMtn[1]=null;

			if(__disObj(bg_rockMdl[0]))
				bg_rockMdl[0]=null;
			if(__disObj(bg_rockMdl[1]))
				bg_rockMdl[1]=null;
			if(__disObj(bg_rockTex))
				bg_rockTex=null;
			if(__disObj(bg_rockMtn[0]))
				bg_rockMtn[0]=null;
			if(__disObj(bg_rockMtn[1]))
				bg_rockMtn[1]=null;

			if(__disObj(wboxMdl[0]))
				wboxMdl[0]=null;
			if(__disObj(wboxTex[0]))
				wboxTex[0]=null;
			if(__disObj(wboxMdlIst[0]))
				wboxMdlIst[0]=null;
			if(__disObj(wboxMdl[1]))
				wboxMdl[1]=null;
			if(__disObj(wboxTex[1]))
				wboxTex[1]=null;
			if(__disObj(wboxMdlIst[1]))
				wboxMdlIst[1]=null;
			if(__disObj(wboxMtn))
				wboxMtn=null;

			if(__disObj(jarMdl[0]))
				jarMdl[0]=null;
			if(__disObj(jarTex[0]))
				jarTex[0]=null;
			if(__disObj(jarMdl[1]))
				jarMdl[1]=null;
			if(__disObj(jarTex[1]))
				jarTex[1]=null;
			if(__disObj(jarMtn))
				jarMtn=null;
			System.gc();

			isGmRes=false;
			Gb.tr("dispose Game");
		}
	}

	/**
	 * Unlike the other dispose methods, this has no flag guard, so every array it walks must be
	 * non-null. It always clears isNameRes.
	 */
	private void DisposeGmARes(){
	/*一時的処理用Gameのリソースのみ*/
			for(int i=0;  i < billTex_p.length; i++){
				if(__disObj(billTex_p[i]))
					billTex_p[i]=null;
			}
			if(__disObj(m_ChPlane))
				m_ChPlane=null;

	/*共通項目*/
		for(int i=0; i < names_tex.length; i++){
			for(int j=0; j < names_tex[i].length; j++){
				if(__disObj(names_tex[i][j]))
					names_tex[i][j]=null;
			}
		}
		if(__disObj(m_NamePlane))
			m_NamePlane=null;
		for(int i=0; i < names_img.length; i++){
			if(__disImg(names_img[i]))
				names_img[i]=null;
		}
		if(__disImg(gundan_img))
			gundan_img=null;

		isNameRes=false;
		System.gc();
		Gb.tr("dispose Name");
}


	private void LoadMnRes(){
		if(!isMnRes){
			System.gc();
	/*inputMenu*/
			try {
				jis = DtoSLib.loadFile("res2.osd");
				ji = new JarInflater(jis);
				System.gc();

/*MenuBack(計算面)*/
				is = ji.getInputStream("back_wave.jft");
				rotbackTex=ksg.Texture.CreateFromJFTX(is);
				is.close();
				// Square of side 16384 centred on the origin at z=0, with vertices in the same
				// order as the UV pairs below.
				float PlVtx[]={
					-8192.0f, -8192.0f,     0.0f,
					-8192.0f,  8192.0f,     0.0f,
					 8192.0f, -8192.0f,     0.0f,
					 8192.0f,  8192.0f,     0.0f
				};
				// V runs opposite to Y: the y=-8192 corners get v=255/256 and the y=+8192 corners
				// get v=0. U and V both top out at 255/256, not 1.
				float PlUv[]={
					       0.0f,  255.0f / 256.0f,
					       0.0f,        0.0f,
					255.0f/256.0f,  255.0f / 256.0f,
					255.0f/256.0f,        0.0f
				};
				rotbackPlane = new Plane();
				rotbackPlane.Create(PlVtx, PlUv);
				is = ji.getInputStream("br_back.png");
				brfbackImg = Image.createImage(is);
				is.close();

/*MENU*/
				is = ji.getInputStream("menu1.png");
				menuImg1 = Image.createImage(is);
				is.close();
				is = ji.getInputStream("menu2.png");
				menuImg2 = Image.createImage(is);
				is.close();
				is = ji.getInputStream("menu3.png");
				menuImg3 = Image.createImage(is);
				is.close();

				System.gc();

/*ItemList*/
				for(int i=0; i < itemImg.length; i++){
					is = ji.getInputStream("item" + i + ".jpg");
					itemImg[i] = Image.createImage(is);
					is.close();
				}
				System.gc();

				/*komaTex*/
				is = ji.getInputStream("koma.jft");
				komaTex=ksg.Texture.CreateFromJFTX(is);
				is.close();
				/*komaMdl*/
				/*ブリーフィングマップ駒*/
				is = ji.getInputStream("brief_koma_aka.jkm");
				komaMdl_e = new Model(is);
				is.close();
				// Each instance is sized by its model's node count, so the model must be loaded
				// first.
				komaMdlInst_e = new ModelInst(komaMdl_e.GetNodeNum());

				/*ブリーフィングマップ駒*/
				is = ji.getInputStream("brief_koma_ao.jkm");
				komaMdl_f = new Model(is);
				is.close();
				komaMdlInst_f = new ModelInst(komaMdl_f.GetNodeNum());

				/*ブリーフィングマップ駒*/
				is = ji.getInputStream("brief_koma_player.jkm");
				komaMdl_p = new Model(is);
				is.close();
				komaMdlInst_p = new ModelInst(komaMdl_p.GetNodeNum());

				/*ブリーフィングマップ移動先*/
				is = ji.getInputStream("brief_kyoten_aka.jkm");
				komaMdl_g_e = new Model(is);
				is.close();
				komaMdlInst_g_e = new ModelInst(komaMdl_g_e.GetNodeNum());

				/*ブリーフィングマップ移動先*/
				is = ji.getInputStream("brief_kyoten_ao.jkm");
				komaMdl_g_f = new Model(is);
				is.close();
				komaMdlInst_g_f = new ModelInst(komaMdl_g_f.GetNodeNum());

				/*ブリーフィングマップ現在位置用*/
				is = ji.getInputStream("brief_ivent_point.jkm");
				komaMdl_cur = new Model(is);
				is.close();
				komaMdlInst_cur = new ModelInst(komaMdl_cur.GetNodeNum());
				System.gc();

				is = ji.getInputStream("og_card.jpg");
				cardImg = Image.createImage(is);
				is.close();

				// The entry reader is closed before the archive stream it reads from.
				ji.close();
				jis.close();

			} catch (Exception ex) {
				Gb.tr("resdata read err:" + ex.toString());
			}
			System.gc();

			isMnRes=true;
			Gb.tr("load Menu");
		}
		// Runs on every call, loaded or not; LoadPnRes checks its own flag.
		LoadPnRes();
	}

	private void DisposeMnRes(){
	/*一時的処理用Menuのリソースのみ*/
		if(isMnRes){
			// Also releases the shared Gb images rubiImg and saveImg.
			if(__disImg(Gb.rubiImg))
				Gb.rubiImg=null;
			if(__disImg(Gb.saveImg))
				Gb.saveImg=null;

			if(__disObj(rotbackTex))
				rotbackTex=null;
			if(__disObj(rotbackPlane))
				rotbackPlane=null;
			if(__disImg(brfbackImg))
				brfbackImg=null;

			if(__disImg(menuImg1))
				menuImg1=null;
			if(__disImg(menuImg2))
				menuImg2=null;
			if(__disImg(menuImg3))
				menuImg3=null;

			for(int i=0; i < itemImg.length; i++){
				if(__disImg(itemImg[i]))
					itemImg[i]=null;
			}
			if(__disObj(komaTex))
				komaTex=null;
			if(__disObj(komaMdl_e))
				komaMdl_e=null;
			if(__disObj(komaMdl_f))
				komaMdl_f=null;
			if(__disObj(komaMdl_p))
				komaMdl_p=null;
			if(__disObj(komaMdl_g_e))
				komaMdl_g_e=null;
			if(__disObj(komaMdl_g_f))
				komaMdl_g_f=null;
			if(__disObj(komaMdl_cur))
				komaMdl_cur=null;

			if(__disObj(komaMdlInst_e))
				komaMdlInst_e=null;
			if(__disObj(komaMdlInst_f))
				komaMdlInst_f=null;
			if(__disObj(komaMdlInst_p))
				komaMdlInst_p=null;
			if(__disObj(komaMdlInst_g_e))
				komaMdlInst_g_e=null;
			if(__disObj(komaMdlInst_g_f))
				komaMdlInst_g_f=null;
			if(__disObj(komaMdlInst_cur))
				komaMdlInst_cur=null;
			System.gc();

			isMnRes=false;
			Gb.tr("dispose Menu");
		}
	}

	private void LoadPnRes(){
		if(!isPnRes){
			try {
			/*panel*/
				jis = DtoSLib.loadFile("res3.osd");
				ji = new JarInflater(jis);

				is = ji.getInputStream("panel.png");
				panelImg = Image.createImage(is);
				is.close();

				is = ji.getInputStream("texPanel.jft");
				panelTex=ksg.Texture.CreateFromJFTX(is);
				is.close();
				ji.close();
				jis.close();
			} catch (Exception ex) {
				Gb.tr("panel read err:" + ex.toString());
			}
			System.gc();

/*Face*/
			try {
				jis = DtoSLib.loadFile("face.osd");
				ji = new JarInflater(jis);
				// Face files are numbered from 1, so index 0 reads face1.png.
				for(int i=0; i < Gb.faceImg.length; i++){
					is = ji.getInputStream("face"+(i+1)+".png");
					Gb.faceImg[i]=Image.createImage(is);
					is.close();
				}
				ji.close();
				jis.close();
			} catch (Exception ex) {
				Gb.tr("face read err:" + ex.toString());
			}
			System.gc();

			isPnRes=true;
			Gb.tr("load Paenl");
		}
	}

	private void DisposePnRes(){
		/*一時的処理用Panelのリソースのみ*/
			if(isPnRes){
				if(__disImg(panelImg))
					panelImg=null;

				if(__disObj(panelTex))
					panelTex=null;

						// Clears the entries but keeps the Gb.faceImg array itself, so LoadPnRes
						// can refill it at the same length.
						for(int i=0; i < Gb.faceImg.length; i++){
							if(__disImg(Gb.faceImg[i]))
								Gb.faceImg[i]=null;
						}

				System.gc();
				isPnRes=false;
				Gb.tr("dispose Panel");
			}
	}

	private void LoadEvent(){
		Gb.tr("event image 1");
		try {
			// Takes the preloaded image by reference; nothing is decoded here.
			cutbgImg = event_is[cut_no];
			// Copies pixels from offset 0 with a scan length equal to the width, so eventFadeData
			// needs at least width × height entries (e.g. 240 × 240 = 57600). A smaller array
			// throws, and the error is only logged.
			cutbgImg.getRGB(eventFadeData,  0, cutbgImg.getWidth(), 0, 0, cutbgImg.getWidth(), cutbgImg.getHeight());
		} catch (Exception ex) {
			Gb.tr("event back read err:" + ex.toString());
		}
		Gb.tr("event image 2");
	}

	/**
	 * Parses event_dis[cut_no] into the cut-in fields. The layout is count, one skipped short,
	 * title length and title bytes, switch, first picture index, then for each cut-in: time, dw,
	 * name, string length and string bytes.
	 */
	private void LoadEventData(){
		try {
			// One-element array so that getShort can move the shared read position.
			int tmp_h[]=new int[1];
			tmp_h[0]=0;
			n_cutin = (int)getShort(event_dis[cut_no], tmp_h);
			getShort(event_dis[cut_no], tmp_h);	/*読み飛ばし*/
			short title_len = getShort(event_dis[cut_no], tmp_h);
			// Title and cut-in strings are decoded with the platform default encoding.
			cutin_title = new String(event_dis[cut_no], tmp_h[0], title_len);
			tmp_h[0]+=title_len;
			cutin_sw = (int)getShort(event_dis[cut_no], tmp_h);
			cutin_fst_pic = (int)getShort(event_dis[cut_no], tmp_h);	/*初めの絵の表示インデックス*/
			cutin_time = new int[n_cutin];
			cutin_dw = new int[n_cutin];
			cutin_name = new int[n_cutin];
			cutin_str = new String[n_cutin];

			for(int i=0; i < n_cutin; i++){
				cutin_time[i] = (int)getShort(event_dis[cut_no], tmp_h);
				cutin_dw[i] = (int)getShort(event_dis[cut_no], tmp_h);
				cutin_name[i] = (int)getShort(event_dis[cut_no], tmp_h);
				short str_len = getShort(event_dis[cut_no], tmp_h);
				cutin_str[i] = new String(event_dis[cut_no], tmp_h[0], str_len);
				tmp_h[0]+=str_len;
			}
			// The raw record is dropped after parsing, so a second call for the same cut_no throws
			// at the first read on the null array. The catch only logs it, and the earlier cut-in
			// values stay.
			event_dis[cut_no] = null;
			System.gc();

		} catch (Exception ex) {
			Gb.tr("event data read err:" + ex.toString());
		}
}

	/* ビッグエンディアンの2バイトを読み、位置を進める */
	private short getShort(byte[] buf, int[] count){
		// Advances the cursor by two first, then reads the two bytes just passed as a big-endian
		// signed short. The masks stop the low byte's sign from spreading, so bytes 0x01 0x2C give
		// 300 and 0xFF 0xFE give -2.
		count[0]+=2;
		return (short)((((buf[count[0]-2] << 8) & 0xFF00) | (buf[count[0]-1] & 0x00FF)));
	}

    /** ワープゾーンの有無 */
    private boolean[] link_pit_act;

    /** ワープゾーンごとのさくり、の数 */
    private int[]     link_pit_num;

    /** リンク「さくり」の中央位置 */
    private Vector[] link_pit_mid;

    /** リンク「さくり」の位置とリンク中点との距離 */
    private int[]   link_pit_dst;

    /** リンク「さくり」の方向ベクトル */
    private Vector[] link_pit_rev;

    /** ワープゾーン位置 */
    private Vector[][] link_pit_pos;
  
  // stage data
  private int stage_w, stage_h;
  
  // team data
  private byte  team_type1, team_type2, team_type3;
  private short team_moral1,team_moral2,team_moral3;
  
  // time data
  //タイムゲージ
  private byte tg_time;

  // write base data
  // world base max
  // ワープ 配置 数
  // 建物基地数
  private int       n_wb;
  // ワープID
  // 基地グループ
  private short[]   wb_gid;
  private Vector[]  wb_wh;
  // 表示位置 Position
  // 基地座標
  private Vector[]  wb_pos;
  // 現在有効にしているコレ判定ID 
  private byte[]    wb_area;
  // 各エリアの炎の有無
  //火が消えたか
  private boolean[] wb_fire;
  //マップを確認したか
  private boolean[] wb_map;
  // 基地所属ユニット数
  private byte[]    wb_fms_bs;
  
  // write unit data
  private int       n_wub;
  //番号
  private short[]   wub_id;
  //配置番号
  private short[]   wub_gid;
  //位置
  private Vector[]  wub_pos;
  private int[]     wub_wait;
  //総兵数
  private short[]   wub_force;
  private short[]   wub_blog;
  private short[]   wub_ge_id;
  private short[]   wub_tg_poch;
  private short[]   wub_point;
  private byte[]    wub_ang;
  //思考
  private byte[]    wub_think;
  private byte[]    wub_thinkEx;
  private byte[]    wub_pw_rank;
  //軍
  private byte[]    wub_army;
  //アイテム
  private byte[]    wub_item;
  private byte[]    wub_in;
  //チーム
  private byte[]    wub_team;
  private byte[]    wub_act;
  private short[]   wub_moral;  
  private short[]   wub_cap_name;
  //ゲージの長さ
  private short[]   wub_cap_hp;
  private byte[]    wub_cap_maxlv;
  private byte[]    wub_cap_lv;
  //武器タイプ
  private byte[]    wub_type;
  //武将ランク
  private byte[]    wub_rank;
  private byte[]    wub_cap_def;
  private byte[]    wub_cap_atk;
  private short[]   wub_mem_name;
  private byte[]    wub_num;
  private byte[]    wub_mem_maxlv;
  private byte[]    wub_mem_lv;
  private byte[]    wub_mem_perc;
  
  // write ground data
  // world ground base max
  private int       n_wgb;
  //拠点ID 
  private short[]   wgb_id;
  // 建物グループ・基地
  private short[]   wgb_gid;
  // 建物座標
  private Vector[]  wgb_pos; 
  // チーム
  private byte[]    wgb_team;
  // 建物の接続基地ID
  private short[]   wgb_gd_id;
  private short[]   wgb_moral;  
  // 建物指揮兵設定用
  private short[]   wgb_cap_name;
  // 建物指揮兵　HP設定用
  private short[]   wgb_cap_hp;
  private byte[]    wgb_cap_maxlv;
  // 建物指揮兵　LV設定用
  private byte[]    wgb_cap_lv;
  private byte[]    wgb_type;
  private byte[]    wgb_rank;
  // 建物指揮兵　DEF設定用
  private byte[]    wgb_cap_def;
  // 建物指揮兵　ATK設定用
  private byte[]    wgb_cap_atk;
  // 建物兵設定用
  private short[]   wgb_mem_name;
  private byte[]    wgb_mem_maxlv;
  // 建物兵　LV設定用
  private byte[]    wgb_mem_lv;
  // 建物兵　perc設定用
  private byte[]    wgb_mem_perc; 
  // 建物活性フラグ
  private boolean[] wgb_act;
  // 建物再生カウンタ 0>=:再生中 -1: 再生停止中
  private int[]     wgb_cnt;
  // 建物残り数
  private int[]     wgb_num;

  
  //=========================================
  // ElevData
  //=========================================
  // 地面、コリジョン関係
  int     el_n_h, el_n_v;
  int     el_x, el_z, el_w, el_h;

  float el_y;
  int[]             el_nFs;
  int[][]           el_sufIdx;
  Vector[][]        el_norm;
  Vector[][]        el_vert1;
  Vector[][]        el_vert2;
  Vector[][]        el_vert3;
  short[][]         el_bbMinX;
  short[][]         el_bbMinZ;
  short[][]         el_bbMaxX;
  short[][]         el_bbMaxZ;
  
  //=========================================
  // GeodesicData
  //=========================================
  int     ge_n_h, ge_n_v;
  int     ge_x, ge_z, ge_w, ge_h;
  
  int[]             ge_nFs;
  int[][]           ge_sufIdx;
  Vector[][]        ge_norm;
  Vector[][]        ge_vert1;
  Vector[][]        ge_vert2;
  
  private DataInputStream dis_b;
  // あたり判定計算用
  private Vector vec;

  //////////////////////////////////////////////////////////////////////////////
  // CreGData：エレベーションと測地線データの作成
  //
  // バイナリファイルからエレベーションデータとメッシュデータを読み込む．
  // [引数]
  //     DataInputStream dis_b：バイナリファイル用ストリーム
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean CreGData(DataInputStream dis_b) throws Exception{

    // 地形のグリッドデータ数と位置データ作成
    int i, j, k, u;

    // The header int and the version 100 must both match exactly or loading stops with false.
    // Every early return leaves the stream already advanced and keeps whatever fields were set so
    // far.
    if (dis_b.readInt() != 575092066) {
      return false;
    }
    
    if (dis_b.readInt() != 100) {
      return false;
    }

    //*----------------------------------*/
    // エレベーションデータ作成
    //*----------------------------------*/
    el_n_h = dis_b.readByte();
    el_n_v = dis_b.readByte();
    // Grid sizes are read as signed bytes, so a grid has at most 127 by 127 cells. A stored byte
    // above 127 reads as negative and is rejected here.
    if (el_n_h <= 0 || el_n_v <= 0) {
      return false;
    }
    
    el_x = dis_b.readShort();
    el_z = dis_b.readShort();
    el_w = dis_b.readShort();
    el_h = dis_b.readShort();

    el_nFs     = new int[el_n_h * el_n_v];
    // Each cell starts with a length-1 placeholder, which is replaced only when the cell's face
    // count is positive. Cells with a zero or negative count keep one null or zero entry and read
    // no face records.
    el_sufIdx  = new int[el_n_h * el_n_v][1];
    el_norm    = new Vector[el_n_h * el_n_v][1];
    el_vert1   = new Vector[el_n_h * el_n_v][1];
    el_vert2   = new Vector[el_n_h * el_n_v][1];
    el_vert3   = new Vector[el_n_h * el_n_v][1];
    el_bbMinX  = new short[el_n_h * el_n_v][1];
    el_bbMinZ  = new short[el_n_h * el_n_v][1];
    el_bbMaxX  = new short[el_n_h * el_n_v][1];
    el_bbMaxZ  = new short[el_n_h * el_n_v][1];

    for (i = 0; i < el_n_v; i++) {
      for (j = 0; j < el_n_h; j++) {
        // Cells are stored row by row. With el_n_h = 4, row 2, column 1 is index 2*4+1 = 9.
        int ib = (i * el_n_h) + j;
        el_nFs   [ib] = dis_b.readInt();

        if (el_nFs[ib] > 0) {
          el_sufIdx[ib] = new int[el_nFs[ib]];
          el_norm[ib]   = new Vector[el_nFs[ib]];
          el_vert1[ib]  = new Vector[el_nFs[ib]];
          el_vert2[ib]  = new Vector[el_nFs[ib]];
          el_vert3[ib]  = new Vector[el_nFs[ib]];
          el_bbMinX[ib] = new short[el_nFs[ib]];
          el_bbMinZ[ib] = new short[el_nFs[ib]];
          el_bbMaxX[ib] = new short[el_nFs[ib]];
          el_bbMaxZ[ib] = new short[el_nFs[ib]];
          for (k = 0; k < el_nFs[ib]; k++) {
            el_norm[ib][k]  = new Vector();
            el_vert1[ib][k] = new Vector();
            el_vert2[ib][k] = new Vector();
            el_vert3[ib][k] = new Vector();
          }
          // Each face record is 25 bytes: a signed index byte, then twelve shorts for the normal
          // and the three vertices.
          for (k = 0; k < el_nFs[ib]; k++) {
            el_sufIdx[ib][k]   = dis_b.readByte();

            el_norm[ib][k].x   = dis_b.readShort();
            el_norm[ib][k].y   = dis_b.readShort();
            el_norm[ib][k].z   = dis_b.readShort();
            el_vert1[ib][k].x  = dis_b.readShort();
            el_vert1[ib][k].y  = dis_b.readShort();
            el_vert1[ib][k].z  = dis_b.readShort();
            el_vert2[ib][k].x  = dis_b.readShort();
            el_vert2[ib][k].y  = dis_b.readShort();
            el_vert2[ib][k].z  = dis_b.readShort();
            el_vert3[ib][k].x  = dis_b.readShort();
            el_vert3[ib][k].y  = dis_b.readShort();
            el_vert3[ib][k].z  = dis_b.readShort();

            // The box starts at vert1, so a later coordinate can fall below the minimum or above
            // the maximum but never both. That is why else-if is enough.
            el_bbMinX[ib][k] = el_bbMaxX[ib][k] = (short)el_vert1[ib][k].x;
            el_bbMinZ[ib][k] = el_bbMaxZ[ib][k] = (short)el_vert1[ib][k].z;
            if (el_vert2[ib][k].x < el_bbMinX[ib][k]) {
              el_bbMinX[ib][k] = (short)el_vert2[ib][k].x;
            } else if (el_bbMaxX[ib][k] < el_vert2[ib][k].x) {
              el_bbMaxX[ib][k] = (short)el_vert2[ib][k].x;
            }
            if (el_vert2[ib][k].z < el_bbMinZ[ib][k]) {
              el_bbMinZ[ib][k] = (short)el_vert2[ib][k].z;
            } else if (el_bbMaxZ[ib][k] < el_vert2[ib][k].z) {
              el_bbMaxZ[ib][k] = (short)el_vert2[ib][k].z;
            }
            if (el_vert3[ib][k].x < el_bbMinX[ib][k]) {
              el_bbMinX[ib][k] = (short)el_vert3[ib][k].x;
            } else if (el_bbMaxX[ib][k] < el_vert3[ib][k].x) {
              el_bbMaxX[ib][k] = (short)el_vert3[ib][k].x;
            }
            if (el_vert3[ib][k].z < el_bbMinZ[ib][k]) {
              el_bbMinZ[ib][k] = (short)el_vert3[ib][k].z;
            } else if (el_bbMaxZ[ib][k] < el_vert3[ib][k].z) {
              el_bbMaxZ[ib][k] = (short)el_vert3[ib][k].z;
            }
          }
        }
      }
    }

    // 測地線メッシュデータ作成
    ge_n_h = dis_b.readByte();
    ge_n_v = dis_b.readByte();
    // If this check fails, the link pit slots below are not reset and keep their earlier contents.
    if (ge_n_h <= 0 || ge_n_v <= 0) {
      return false;
    }
    
    ge_x = dis_b.readShort();
    ge_z = dis_b.readShort();
    ge_w = dis_b.readShort();
    ge_h = dis_b.readShort();

    ge_nFs     = new int[ge_n_h * ge_n_v];
    ge_sufIdx  = new int[ge_n_h * ge_n_v][1];
    ge_norm    = new Vector[ge_n_h * ge_n_v][1];
    ge_vert1   = new Vector[ge_n_h * ge_n_v][1];
    ge_vert2   = new Vector[ge_n_h * ge_n_v][1];
    
    //サクリフィス初期化
    for (u = 0; u < 4; u++) {
      link_pit_act[u] = false;
      link_pit_mid[u] = new Vector();
      link_pit_rev[u] = new Vector();
    }
    
    for (i = 0; i < ge_n_v; i++) {
      for (j = 0; j < ge_n_h; j++) {
        int ib = (i * ge_n_h) + j;
        ge_nFs   [ib] = dis_b.readInt();

        if (ge_nFs[ib] > 0) {
          ge_sufIdx[ib] = new int[ge_nFs[ib]];
          ge_norm[ib]   = new Vector[ge_nFs[ib]];
          ge_vert1[ib]  = new Vector[ge_nFs[ib]];
          ge_vert2[ib]  = new Vector[ge_nFs[ib]];
          for (k = 0; k < ge_nFs[ib]; k++) {
            ge_norm[ib][k]  = new Vector();
            ge_vert1[ib][k] = new Vector();
            ge_vert2[ib][k] = new Vector();
          }
          // Each face record here is 13 bytes: an index byte and six shorts. No y is stored, and
          // every y is set to 0.
          for (k = 0; k < ge_nFs[ib]; k++) {
            ge_sufIdx[ib][k] = dis_b.readByte();

            ge_norm[ib][k].x = dis_b.readShort();
            ge_norm[ib][k].y = 0f;
            ge_norm[ib][k].z = dis_b.readShort();

            ge_vert1[ib][k].x = dis_b.readShort();
            ge_vert1[ib][k].y = 0f;
            ge_vert1[ib][k].z = dis_b.readShort();

            ge_vert2[ib][k].x = dis_b.readShort();
            ge_vert2[ib][k].y = 0f;
            ge_vert2[ib][k].z = dis_b.readShort();
            
            // Only face indices 0 to 3 mark a link edge, one per link_pit slot. A later edge with
            // the same index overwrites the earlier one's values, and link_pit_act stays true once
            // set.
            if(0 <= ge_sufIdx [ib][k] && ge_sufIdx [ib][k] <= 3){
              int U = ge_sufIdx [ib][k];
              link_pit_act[U] = true;
              Gb.subVec2D(link_pit_rev[U],ge_vert1[ib][k],ge_vert2[ib][k]);
              int LEN = (int)Gb.getLength2D(link_pit_rev[U]);
              // Integer division by 200 gives the number of points along the edge. A length of 950
              // gives 4, and any length under 200 gives 0, which leaves an empty position array.
              link_pit_num[U] = LEN / 200;

              //中心を測る
              Gb.getMidPoint2D(link_pit_mid[U], ge_vert1[ib][k], ge_vert2[ib][k]);
              // vec is a shared scratch field and must be allocated before this method runs.
              Gb.subVec2D(vec, link_pit_mid[U], ge_vert1[ib][k]);
              link_pit_dst[U] = (int)Gb.getLength2D(vec);

              // The midpoint gets a height only when getElev reports success. Otherwise its y is
              // left as it was.
              if(getElev(link_pit_mid[U])){
                link_pit_mid[U].y = (int)el_y;
              }
              // The step used to place the points is scaled with 200, matching the divisor above.
              // Afterwards it is rescaled with 40, and that is the value later readers of
              // link_pit_rev get.
              Gb.normalize2D(link_pit_rev[U], -200);
              link_pit_pos[U] = new Vector[link_pit_num[U]];
              for (int p = 0; p < link_pit_num[U]; p++){
                link_pit_pos[U][p] = new Vector();
                // The first point is built from vert1 and each later one from the point before it,
                // all with the same step.
                if(p == 0){
                  Gb.addVec2D(link_pit_pos[U][p], ge_vert1[ib][k], link_pit_rev[U]);
                }else {
                  Gb.addVec2D(link_pit_pos[U][p], link_pit_pos[U][p - 1], link_pit_rev[U]);
                }
              }
              Gb.normalize2D(link_pit_rev[U], -40);
            }
          }
        }
      }
    }
    return true;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // LoadWb：拠点の読み込み
  //
  // 読み込みにはフィールドの dis_b を使う．
  // [引数]
  //     DataInputStream stream：未使用
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean LoadWb(DataInputStream stream) throws Exception {

    int i, version;

    Gb.tr("read wb format!");

    // dis_b must already be positioned at the signature. The four bytes are checked one at a time,
    // so a mismatch returns after consuming the bad byte and any before it.
    if (dis_b.readByte() != 'P') {
      Gb.tr("err format -P-");
      return false;
    }
    if (dis_b.readByte() != 'I') {
      Gb.tr("err format -I-");
      return false;
    }
    if (dis_b.readByte() != 'Y') {
      Gb.tr("err format -Y-");
      return false;
    }
    if (dis_b.readByte() != 'O') {
      Gb.tr("err format -O-");
      return false;
    }
    
    version = dis_b.readInt();
    Gb.tr("wb version " + version);
    if(version != 47){
      Gb.tr("err format version");
      return false;
    }
  
    stage_w = dis_b.readInt();
    stage_h = dis_b.readInt();
    Gb.tr("stg_w " + stage_w);
    Gb.tr("stg_h " + stage_h);
    
    team_type1 = dis_b.readByte();
    team_moral1 = dis_b.readShort();
    team_type2 = dis_b.readByte();
    team_moral2 = dis_b.readShort();
    team_type3 = dis_b.readByte();
    team_moral3 = dis_b.readShort();

    tg_time = dis_b.readByte();

    // A negative count makes the array allocation throw. Zero gives empty arrays and still returns
    // true.
    n_wb = dis_b.readInt();
    Gb.tr("total " + n_wb);

    wb_gid  = new short[n_wb];
    wb_wh   = new Vector[n_wb];
    wb_pos  = new Vector[n_wb];
    wb_area = new byte[n_wb];
    wb_fire = new boolean[n_wb];
    wb_map  = new boolean[n_wb];
    wb_fms_bs= new byte[n_wb];

    // Each record is 18 bytes: a short, then four ints. The y of both vectors is never read, and
    // area, fire, map and fms_bs are reset to defaults rather than read.
    for (i = 0; i < n_wb; i++) {
      wb_wh[i]    =new Vector();
      wb_pos[i]   =new Vector();
      wb_area[i]  = 0;
      wb_fire[i]  = false;
      wb_map[i]  = false;
      wb_fms_bs[i]= 0;
      
      wb_gid[i] = dis_b.readShort();
      wb_wh[i].x    = dis_b.readInt();
      wb_wh[i].z    = dis_b.readInt();
      wb_pos[i].x   = dis_b.readInt();
      wb_pos[i].z   = dis_b.readInt();
    }
    return true;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // LoadWub：ユニットのデータを読み込む。
  //
  // 読み込みにはフィールドの dis_b を使う．
  // [引数]
  //     DataInputStream stream：未使用
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean LoadWub(DataInputStream stream) throws Exception{

    int i, version;

    Gb.tr("read wub format!");

    // dis_b must already be positioned at the signature; the checks and version rule match LoadWb.
    if (dis_b.readByte() != 'P') {
      Gb.tr("err format -P-");
      return false;
    }
    if (dis_b.readByte() != 'I') {
      Gb.tr("err format -I-");
      return false;
    }
    if (dis_b.readByte() != 'Y') {
      Gb.tr("err format -Y-");
      return false;
    }
    if (dis_b.readByte() != 'O') {
      Gb.tr("err format -O-");
      return false;
    }

    version = dis_b.readInt(); 
    Gb.tr("wub version " + version);
    if(version != 47){
      Gb.tr("err format version");
      return false;
    }
    
    // ユニット数読み込み
    n_wub = dis_b.readInt();
    // A negative count makes the allocations throw, and zero gives empty arrays.
    Gb.tr("total " + n_wub);

    wub_id       = new short[n_wub];
    wub_gid      = new short[n_wub];
    wub_pos      = new Vector[n_wub];
    wub_wait     = new int[n_wub];
    wub_force    = new short[n_wub];
    wub_blog     = new short[n_wub];
    wub_ge_id    = new short[n_wub];
    wub_tg_poch  = new short[n_wub];
    wub_point    = new short[n_wub];
    wub_ang      = new byte[n_wub];
    wub_think    = new byte[n_wub];
    wub_thinkEx  = new byte[n_wub];
    wub_pw_rank  = new byte[n_wub];
    wub_army     = new byte[n_wub];
    wub_item     = new byte[n_wub];
    wub_in       = new byte[n_wub];
    wub_team     = new byte[n_wub];
    wub_act      = new byte[n_wub];
    wub_moral    = new short[n_wub];
    wub_cap_name = new short[n_wub];
    wub_cap_hp   = new short[n_wub];
    wub_cap_maxlv = new byte[n_wub];
    wub_cap_lv   = new byte[n_wub];
    wub_type     = new byte[n_wub];
    wub_rank     = new byte[n_wub];
    wub_cap_def  = new byte[n_wub];
    wub_cap_atk  = new byte[n_wub];
    wub_mem_name = new short[n_wub];
    wub_num      = new byte[n_wub];
    wub_mem_maxlv = new byte[n_wub];
    wub_mem_lv   = new byte[n_wub];
    wub_mem_perc = new byte[n_wub];
    
    // The unit array takes its size from the file count, but its entries stay null here.
    N_UNITS = n_wub;
    unit = new Unit[N_UNITS];
    
    //ユニットの初期位置読み込み
    for (i=0; i<n_wub; i++) {
      wub_pos[i] = new Vector();
      
      wub_id[i]       = dis_b.readShort();
      wub_gid[i]      = dis_b.readShort();
      wub_pos[i].x    = dis_b.readInt();
      wub_pos[i].z    = dis_b.readInt();

      wub_wait[i]     = dis_b.readInt();
      wub_force[i]    = dis_b.readShort();
      wub_blog[i]     = dis_b.readShort();
      wub_ge_id[i]    = dis_b.readShort();
      wub_tg_poch[i]  = dis_b.readShort();
      wub_point[i]    = dis_b.readShort();
      wub_ang[i]      = dis_b.readByte();
      wub_think[i]    = dis_b.readByte();
      wub_thinkEx[i]  = dis_b.readByte();
      wub_pw_rank[i]  = dis_b.readByte();
      wub_army[i]     = dis_b.readByte();
      wub_item[i]     = dis_b.readByte();
      wub_in[i]       = dis_b.readByte();
      wub_team[i]     = dis_b.readByte();
      wub_act[i]      = dis_b.readByte();
      wub_moral[i]    = dis_b.readShort();
      wub_cap_name[i] = dis_b.readShort();
      wub_cap_hp[i]   = dis_b.readShort();
      wub_cap_maxlv[i] = dis_b.readByte();
      wub_cap_lv[i]   = dis_b.readByte();
      wub_type[i]     = dis_b.readByte();
      wub_rank[i]     = dis_b.readByte();
      wub_cap_def[i]  = dis_b.readByte();
      wub_cap_atk[i]  = dis_b.readByte();
      wub_mem_name[i] = dis_b.readShort();
      wub_num[i]      = dis_b.readByte();
      wub_mem_maxlv[i]= dis_b.readByte();
      wub_mem_lv[i]   = dis_b.readByte();
      wub_mem_perc[i] = dis_b.readByte();
    }
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////
  // LoadWgb：オブジェクトのデータを読み込む。
  //
  // 読み込みにはフィールドの dis_b を使う．
  // [引数]
  //     DataInputStream stream：未使用
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean LoadWgb(DataInputStream stream) throws Exception{

    int i, version;

    Gb.tr("read wgb format!");

    // dis_b must already be positioned at the signature; the checks and version rule match LoadWb.
    if (dis_b.readByte() != 'P') {
      Gb.tr("err format -P-");
      return false;
    }
    if (dis_b.readByte() != 'I') {
      Gb.tr("err format -I-");
      return false;
    }
    if (dis_b.readByte() != 'Y') {
      Gb.tr("err format -Y-");
      return false;
    }
    if (dis_b.readByte() != 'O') {
      Gb.tr("err format -O-");
      return false;
    }

    version = dis_b.readInt();
    Gb.tr("wgb version " + version);
    if(version != 47){
      Gb.tr("err format version");
      return false;
    }

    n_wgb = dis_b.readInt();
    Gb.tr("total " + n_wgb);

    wgb_id        = new short[n_wgb];
    wgb_gid       = new short[n_wgb];
    wgb_pos       = new Vector[n_wgb];
    wgb_team      = new byte[n_wgb];
    wgb_gd_id     = new short[n_wgb];
    wgb_moral     = new short[n_wgb];
    wgb_cap_name  = new short[n_wgb];
    wgb_cap_hp    = new short[n_wgb];
    wgb_cap_maxlv = new byte[n_wgb];
    wgb_cap_lv    = new byte[n_wgb];
    wgb_type      = new byte[n_wgb];
    wgb_rank      = new byte[n_wgb];
    wgb_cap_def   = new byte[n_wgb];
    wgb_cap_atk   = new byte[n_wgb];
    wgb_mem_name  = new short[n_wgb];
    wgb_mem_maxlv = new byte[n_wgb];
    wgb_mem_lv    = new byte[n_wgb];
    wgb_mem_perc  = new byte[n_wgb];
    wgb_act       = new boolean[n_wgb];
    wgb_cnt       = new int[n_wgb];
    wgb_num       = new int[n_wgb];

    // Each record is 32 bytes, in the read order below.
    for (i=0; i<n_wgb; i++) {
      wgb_pos[i] = new Vector();

      // act, cnt and num are set to starting values here and are not read from the file.
      wgb_act[i] = true;
      wgb_cnt[i] = -1;
      wgb_num[i] = 0;
        
      wgb_id[i]       = dis_b.readShort();
      wgb_gid[i]      = dis_b.readShort();
      wgb_pos[i].x    = dis_b.readInt();
      wgb_pos[i].z    = dis_b.readInt();
      wgb_team[i]     = dis_b.readByte();
      wgb_gd_id[i]    = dis_b.readShort();
      wgb_moral[i]    = dis_b.readShort();
      wgb_cap_name[i] = dis_b.readShort();
      wgb_cap_hp[i]   = dis_b.readShort();
      wgb_cap_maxlv[i]= dis_b.readByte();
      wgb_cap_lv[i]   = dis_b.readByte();
      wgb_type[i]     = dis_b.readByte();
      wgb_rank[i]     = dis_b.readByte();
      wgb_cap_def[i]  = dis_b.readByte();
      wgb_cap_atk[i]  = dis_b.readByte();
      wgb_mem_name[i] = dis_b.readShort();
      wgb_mem_maxlv[i]= dis_b.readByte();
      wgb_mem_lv[i]   = dis_b.readByte();
      wgb_mem_perc[i] = dis_b.readByte();
    }
    return true;
  }

    // 焚き火
    //火
    private Obj fire[];
    // world pass base
    // 建物経路数
    /***************************************
     * Pose Buffer
     ***************************************  */
    private int n_wpb;
    private short wpb_id[];
    // 経路グループ
    private short wpb_gid[];
    // 経路座標
    private Vector wpb_pos[];
    private short wpb_n_go[];
    private short wpb_go[][];

    // [ユニットタイプ]ごとの経路配置数
    /**
     * Unit slot capacity per side for pose buffer records; index 0 and 1 size the two sides.
     */
    private final int N_POCH_UNIT[];

    // [経路ナンバー][ユニットタイプ]の数
    private int wpb_n_unit[][];
    // [経路ナンバー][ユニットタイプ][配置ユニット]
    private Unit wpb_unit[][][];
    // [経路ナンバー]戦闘状態か
    private boolean wpb_isBatl[];
    private int wpb_lose[];

    /***************************************
     * Woad Debug Buffer
     ***************************************  */
    private int n_wdb;
    private short wdb_id[];
    private short wdb_gid[];
    private Vector wdb_pos[];
    private int wdb_rds[];

    /***************************************
     * Woad Item Buffer
     ***************************************  */
    private int n_wib;
    private short wib_id[];
    //配置番号
    private short wib_gid[];
    //位置
    private Vector wib_pos[];
    //向き
    private byte wib_dir[];
    private byte wib_type[];
    //アイテム
    private byte wib_item[];
    private byte wib_in[];
    private byte wib_act[];

    /***************************************
     * Enemy Buffer
     ***************************************  */
    private int n_eb;
    private short eb_id[];
    private Vector eb_pos[];
    private byte eb_dir[];
    private byte eb_type[];
    private byte eb_act[];

    /***************************************
     * Player Buffer
     ***************************************  */
    private int n_pb;
    private short pb_id[];
    private Vector pb_pos[];

    /***************************************
     * Land Buffer
     ***************************************  */
    private int[] lb_gid;
    // 表示 配置 数
    private int n_lb;
    // 表示 向き
    private byte lb_dir[];
    // 表示 Position
    private Vector lb_pos[];
    // Fog Color & Density.
    // SKY
    private int sky_fog_r, sky_fog_g, sky_fog_b;
    /**
     * Depth and distance values are held after the load multiplies them by 64.
     */
    private float sky_deep, sky_dst;
    // Field
    private int fl_fog_r, fl_fog_g, fl_fog_b;
    private float fl_deep, fl_dst;
    // R&B
    private int rnb_fog_r, rnb_fog_g, rnb_fog_b;
    private float rnb_deep, rnb_dst;
    // Fire Left.
    private int fl_rnb_fog_r, fl_rnb_fog_g, fl_rnb_fog_b;
    private float fl_rnb_deep, fl_rnb_dst;

    // 焚き火 配置 数
    /***************************************
     * Fire Buffer
     ***************************************  */
    private int n_fb;
    private short fb_id[];
    private byte fb_act[];
    // Position
    private Vector fb_pos[];
    // Scale
    private Vector fb_scl[];

    /***************************************
     * Debug Buffer
     ***************************************  */
    private int n_db;
    private short db_id[];
    private Vector db_pos[];
    private int db_rds[];

    /**
     * Scratch array replaced on every string read, so its contents last only until the next read.
     */
    private byte buf[];

    /*===================================
    Purpose    : Load Pose Buffer
    ====================================== */
    private boolean LoadWpb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read wpb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("wpb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_wpb = dis_b.readInt();
        Gb.tr("total " + n_wpb);

        wpb_id = new short[n_wpb];
        wpb_gid = new short[n_wpb];
        wpb_pos = new Vector[n_wpb];
        wpb_n_go = new short[n_wpb];
        // The inner arrays here are placeholders; the loop replaces each with one sized per
        // record.
        wpb_go = new short[n_wpb][1];
        wpb_n_unit = new int[n_wpb][2];
        wpb_unit = new Unit[n_wpb][2][1];
        wpb_isBatl = new boolean[n_wpb];
        wpb_lose = new int[n_wpb];

        for (int i = 0; i < n_wpb; i++) {

            wpb_pos[i] = new Vector();
            // Each record starts with empty unit slots for both sides, sized by N_POCH_UNIT[0] and
            // N_POCH_UNIT[1], with zero counts and the battle flag off.
            wpb_n_unit[i][0] = 0;
            wpb_n_unit[i][1] = 0;
            wpb_unit[i][0] = new Unit[N_POCH_UNIT[0]];
            for (int j = 0; j < N_POCH_UNIT[0]; j++) {
                wpb_unit[i][0][j] = null;
            }
            wpb_unit[i][1] = new Unit[N_POCH_UNIT[1]];
            for (int j = 0; j < N_POCH_UNIT[1]; j++) {
                wpb_unit[i][1][j] = null; 
            }
            wpb_isBatl[i] = false; 

            // body  
            wpb_id[i] = dis_b.readShort();
            wpb_gid[i] = dis_b.readShort();

            wpb_pos[i].x = dis_b.readInt();
            wpb_pos[i].z = dis_b.readInt();

            wpb_n_go[i] = dis_b.readShort();
            // The single-slot placeholder from the allocation above is replaced by an array sized
            // to the stored count; a negative count throws.
            wpb_go[i] = new short[wpb_n_go[i]];

            for (int j = 0; j < wpb_n_go[i]; j++) {
                wpb_go[i][j] = dis_b.readShort();
            }
        }
        return true;
    }

    /*===================================
    Purpose    : Load Woad Debug Buffer
    ====================================== */
    private boolean LoadWdb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read wdb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("wdb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_wdb = dis_b.readInt();
        Gb.tr("total " + n_wdb);

        wdb_id = new short[n_wdb];
        wdb_gid = new short[n_wdb];
        wdb_pos = new Vector[n_wdb];
        wdb_rds = new int[n_wdb];

        for (int i = 0; i < n_wdb; i++) {
            wdb_pos[i] = new Vector();

            // body  
            wdb_id[i] = dis_b.readShort();
            wdb_gid[i] = dis_b.readShort();

            wdb_pos[i].x = dis_b.readInt();
            wdb_pos[i].z = dis_b.readInt();

            wdb_rds[i] = dis_b.readInt();
        }

        return true;
    }

    /*===================================
    Purpose    : Load Woad Item Buffer
    ====================================== */
    private boolean LoadWib(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read wib format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("wib version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_wib = dis_b.readInt();
        Gb.tr("total " + n_wib);

        wib_id = new short[n_wib];
        wib_gid = new short[n_wib];
        wib_pos = new Vector[n_wib];
        wib_dir = new byte[n_wib];
        wib_type = new byte[n_wib];
        wib_item = new byte[n_wib];
        wib_in = new byte[n_wib];
        wib_act = new byte[n_wib];
        // w_obj is sized to match the records, but its entries are left null here.
        w_obj = new Obj[n_wib];

        for (int i = 0; i < n_wib; i++) {

            wib_pos[i] = new Vector();

            // body  
            wib_id[i] = dis_b.readShort();
            wib_gid[i] = dis_b.readShort();
            wib_pos[i].x = dis_b.readInt();
            wib_pos[i].z = dis_b.readInt();
            wib_dir[i] = dis_b.readByte();
            wib_type[i] = dis_b.readByte();
            wib_item[i] = dis_b.readByte();
            wib_in[i] = dis_b.readByte();
            wib_act[i] = dis_b.readByte();
        }

        return true;
    }

    /*===================================
    Purpose    : Load Player Buffer
    ====================================== */
    private boolean LoadPb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read pb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("pb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_pb = dis_b.readInt();
        Gb.tr("total " + n_pb);

        pb_id = new short[n_pb];
        pb_pos = new Vector[n_pb];

        for (int i = 0; i < n_pb; i++) {

            pb_pos[i] = new Vector();

            // body  
            pb_id[i] = dis_b.readShort();

            pb_pos[i].x = dis_b.readInt();
            pb_pos[i].z = dis_b.readInt();

        }
        return true;
    }

    /*===================================
    Purpose    : Load EnemyBuffer
    ====================================== */
    private boolean LoadEb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read eb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("eb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_eb = dis_b.readInt();
        Gb.tr("total " + n_eb);

        eb_id = new short[n_eb];
        eb_pos = new Vector[n_eb];
        eb_dir = new byte[n_eb];
        eb_type = new byte[n_eb];
        eb_act = new byte[n_eb];

        for (int i = 0; i < n_eb; i++) {

            eb_pos[i] = new Vector();

            // body  
            eb_type[i] = dis_b.readByte();
            eb_id[i] = dis_b.readShort();

            eb_pos[i].x = dis_b.readInt();
            eb_pos[i].z = dis_b.readInt();

            eb_dir[i] = dis_b.readByte();
            eb_act[i] = dis_b.readByte();

        }
        return true;
    }

    /*===================================
    Purpose    : Load Land Buffer
    ====================================== */
    private boolean LoadLb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read lb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("lb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // landgid     
        lb_gid[0] = dis_b.readShort();
        lb_gid[1] = dis_b.readShort();
        lb_gid[2] = dis_b.readShort();
        lb_gid[3] = dis_b.readShort();

        // total data   
        n_lb = dis_b.readInt();
        Gb.tr("total " + n_lb);

        lb_dir = new byte[n_lb];
        lb_pos = new Vector[n_lb];

        for (int i = 0; i < n_lb; i++) {

            lb_pos[i] = new Vector();

            // body  
            lb_dir[i] = dis_b.readByte();

            lb_pos[i].x = dis_b.readInt();
            lb_pos[i].z = dis_b.readInt();
        }
        return true;
    }

    /*===================================
    Purpose    : Load Atmosphere Buffer
    ====================================== */
    private boolean LoadAb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read ab format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("ab version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // This buffer has no record count. After the header come a type byte, then four fog groups
        // of three colour shorts and two floats each. Ambient and directional groups of three
        // shorts and a float follow, 77 bytes in all.
        sky_type = dis_b.readByte();

        sky_fog_r = dis_b.readShort();
        sky_fog_g = dis_b.readShort();
        sky_fog_b = dis_b.readShort();

        // Depth and distance floats are multiplied by 64 on load, so a stored 2.5 becomes 160.
        sky_deep = dis_b.readFloat() * 64.0f;
        sky_dst = dis_b.readFloat() * 64.0f;

        // The stream order is sky, rnb, fl, fl_rnb, which is not the order the fields are declared
        // in.
        rnb_fog_r = dis_b.readShort();
        rnb_fog_g = dis_b.readShort();
        rnb_fog_b = dis_b.readShort();

        rnb_deep = dis_b.readFloat() * 64.0f;
        rnb_dst = dis_b.readFloat() * 64.0f;

        fl_fog_r = dis_b.readShort();
        fl_fog_g = dis_b.readShort();
        fl_fog_b = dis_b.readShort();

        fl_deep = dis_b.readFloat() * 64.0f;
        fl_dst = dis_b.readFloat() * 64.0f;

        fl_rnb_fog_r = dis_b.readShort();
        fl_rnb_fog_g = dis_b.readShort();
        fl_rnb_fog_b = dis_b.readShort();

        fl_rnb_deep = dis_b.readFloat() * 64.0f;
        fl_rnb_dst = dis_b.readFloat() * 64.0f;

        lit_amb_r = dis_b.readShort();
        lit_amb_g = dis_b.readShort();
        lit_amb_b = dis_b.readShort();
        lit_amb_int = dis_b.readFloat();

        lit_dir_r = dis_b.readShort();
        lit_dir_g = dis_b.readShort();
        lit_dir_b = dis_b.readShort();
        lit_dir_int = dis_b.readFloat();

        // set to Light; lights other than the first get half intensity 
        for (int i = 0; i < m_Light.length; i++) {
            // Colour shorts are scaled from 0..255 to 0..1, so 255 gives 1.0 and 128 gives about
            // 0.502. Every light past index 0 gets half that, so 255 gives 0.5. Slot 3 takes the
            // intensity unchanged for every light.
            m_Light[i].m_fAmbient[0] = (i == 0) ? lit_amb_r / 255.0f : (lit_amb_r / 255.0f) * 0.5f;
            m_Light[i].m_fAmbient[1] = (i == 0) ? lit_amb_g / 255.0f : (lit_amb_g / 255.0f) * 0.5f;
            m_Light[i].m_fAmbient[2] = (i == 0) ? lit_amb_b / 255.0f : (lit_amb_b / 255.0f) * 0.5f;
            m_Light[i].m_fAmbient[3] = lit_amb_int;

            m_Light[i].m_fDiffuse[0] = (i == 0) ? lit_dir_r / 255.0f : (lit_dir_r / 255.0f) * 0.5f;
            m_Light[i].m_fDiffuse[1] = (i == 0) ? lit_dir_g / 255.0f : (lit_dir_g / 255.0f) * 0.5f;
            m_Light[i].m_fDiffuse[2] = (i == 0) ? lit_dir_b / 255.0f : (lit_dir_b / 255.0f) * 0.5f;
            m_Light[i].m_fDiffuse[3] = lit_dir_int;

            // lit_ang is not read from the stream; its present value is copied into every light,
            // so it must be non-null and already set.
            m_Light[i].m_fDirection[0] = lit_ang.x;
            m_Light[i].m_fDirection[1] = lit_ang.y;
            m_Light[i].m_fDirection[2] = lit_ang.z;

            // second light mirrors the first on x and z
            if (i == 1) {
                // Only the light at index 1 is moved, and it copies light 0's current position, so
                // light 0 must be placed before this runs. Lights past index 1 keep their own
                // positions.
                m_Light[i].m_fPos[0] = m_Light[0].m_fPos[0] * -1;
                m_Light[i].m_fPos[1] = m_Light[0].m_fPos[1];
                m_Light[i].m_fPos[2] = m_Light[0].m_fPos[2] * -1;
            }
        }

        return true;
    }

    /*===================================
    Purpose    : Load Fire Buffer
    ====================================== */
    private boolean LoadFb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read fb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("fb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_fb = dis_b.readInt();
        Gb.tr("total " + n_fb);

        fb_id = new short[n_fb];
        fb_act = new byte[n_fb];
        fb_pos = new Vector[n_fb];
        fb_scl = new Vector[n_fb];
        fire = new Obj[n_fb];

        for (int i = 0; i < n_fb; i++) {

            fb_pos[i] = new Vector();
            fb_scl[i] = new Vector();
            // Fire objects start inactive; the stored act byte goes to fb_act, not to isAct.
            fire[i] = new Obj();

            fire[i].isAct = false;

            // body  
            fb_id[i] = dis_b.readShort();
            fb_act[i] = dis_b.readByte();
            // Positions here are three floats rather than ints, and scale reads only x and y. A
            // record is 23 bytes.
            fb_pos[i].x = dis_b.readFloat();
            fb_pos[i].y = dis_b.readFloat();
            fb_pos[i].z = dis_b.readFloat();
            fb_scl[i].x = dis_b.readFloat();
            fb_scl[i].y = dis_b.readFloat();
        }
        return true;
    }

    /*===================================
    Purpose    : Load Debug Buffer
    ====================================== */
    private boolean LoadDb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read db format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("db version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_db = dis_b.readInt();
        Gb.tr("total " + n_db);

        db_id = new short[n_db];
        db_pos = new Vector[n_db];
        db_rds = new int[n_db];

        for (int i = 0; i < n_db; i++) {

            db_pos[i] = new Vector();

            // body  
            db_id[i] = dis_b.readShort();

            db_pos[i].x = dis_b.readInt();
            db_pos[i].z = dis_b.readInt();

            db_rds[i] = dis_b.readInt();

        }

        return true;
    }

    /*===================================
      Purpose    : Build attack table grouped by the first column (1-based group)
    ====================================== */
    private int[][][] CreAtkData(DataInputStream dis) throws Exception {
        int[][][] ATKPR;
        int[] cnt = new int[19];
        short group = 0;
        short lgth = dis.readShort();
        short width = dis.readShort();
        // Rows never filled stay all zero. A filled row always has at least 1 in column 0, so a
        // zero there marks an unused row; the per-group count itself is not returned. Width must
        // be at least 1, or group stays 0 and cnt[-1] throws.
        ATKPR = new int[19][26][width];
        for (int i = 0; i < lgth; i++) {
            for (int j = 0; j < width; j++) {
                short tmp = dis.readShort();
                if (j == 0) {
                    group = tmp;
                    // Column 0 is the 1-based group number and is kept in the row, so group 3
                    // lands in ATKPR[2]. Groups must be 1..19 and each may hold at most 26 rows,
                    // or indexing throws.
                    ATKPR[group - 1][cnt[group - 1]][j] = group;
                } else {
                    ATKPR[group - 1][cnt[group - 1]][j] = tmp;
                }
            }
            // cnt holds the next free row of each group, so rows of one group keep their stream
            // order even when mixed with other groups.
            cnt[group - 1]++;
        }
        return ATKPR;
    }

    private int[] CreParam(DataInputStream dis) throws Exception {
        int np[];
        // The row count is read and ignored, so only the first row of width shorts is consumed.
        dis.readShort();
        short width = dis.readShort();
        np = new int[width];
        for (int i = 0; i < width; i++) {
            np[i] = dis.readShort();
        }
        return np;
    }

    /*===================================
      Purpose    : Last row holds plWpUn; other rows end with plWpAT and plWpN
    ====================================== */
    private void CreWP(DataInputStream dis) throws Exception {
        short m, n;
        short lgth = dis.readShort();
        short width = dis.readShort();
        // lgth and width must both be at least 1, or an array size goes negative and the
        // allocation throws.
        plWP = new int[lgth - 1][width - 1];
        plWpN = new String[lgth - 1];
        plWpAT = new int[lgth - 1];
        plWpUn = new int[width - 1];
        for (short i = 0; i < lgth; i++) {
            for (short j = 0; j < width; j++) {
                // The last row holds plWpUn in its first width-1 columns. Its final column reads
                // no bytes, so the stream must not store a value there.
                if (i == (lgth - 1)) {
                    if (j == (width - 1)) {
                        ;
                    } else if (j == (width - 1)) {
                        ;
                    } else {
                        plWpUn[j] = dis.readShort();
                    }

                } else if (j == (width - 1)) {
                    m = dis.readShort();
                    buf = new byte[m];
                    dis.read(buf);
                    plWpN[i] = new String(buf);
                } else if (j == (width - 2)) {
                    n = dis.readShort();
                    plWpAT[i] = n;
                } else {
                    plWP[i][j] = dis.readShort();
                }
            }
        }
    }

    private void CreMiritry(DataInputStream dis) throws Exception {
        short m, n, o;
        short lgth = dis.readShort();
        short width = dis.readShort();
        n_miri = lgth;
        pl_miris = new String[n_miri];
        pl_bukuns = new int[n_miri];
        goei_ranks = new String[n_miri];
        goei_miris = new String[n_miri];
        // Eleven entries matches the fixed length that SetPR and AddPR copy and add.
        goeiPR = new int[n_miri][11];

        for (short i = 0; i < lgth; i++) {
            for (short j = 0; j < width; j++) {
                switch (j) {
                    case 0:
                        m = dis.readShort();
                        buf = new byte[m];
                        dis.read(buf);
                        // The stored name bytes are still consumed before the fixed name replaces
                        // them, so the next column stays aligned.
                        if (i == 0 && Menu.sel_name == 27) {
                            pl_miris[i] = "天公将軍";
                        } else {
                            pl_miris[i] = new String(buf);
                        }
                        break;
                    case 1:
                        // Columns 1 and 2 are summed into one value, so 3 and 4 give 7; two shorts
                        // cannot overflow the int.
                        n = dis.readShort();
                        pl_bukuns[i] = n;
                        break;
                    case 2:
                        o = dis.readShort();
                        pl_bukuns[i] += o;
                        break;
                    case 3:
                        m = dis.readShort();
                        buf = new byte[m];
                        dis.read(buf);
                        goei_ranks[i] = new String(buf);
                        break;
                    case 4:
                        m = dis.readShort();
                        buf = new byte[m];
                        dis.read(buf);
                        goei_miris[i] = new String(buf);
                        break;
                    default:
                        // Columns from 5 on fill goeiPR starting at index 0. goeiPR has 11 slots,
                        // so width must not exceed 16 or this throws.
                        goeiPR[i][j - 5] = dis.readShort();
                }
            }
        }
    }

    /**
     * Copies exactly 11 entries, so both arrays must hold at least that many, as goeiPR rows do.
     */
    private void SetPR(int rslt[], int src[]) {

        for (int i = 0; i < 11; i++) {
            rslt[i] = src[i];
        }
    }

    /**
     * Adds 11 entries in place, with no limit on the result.
     */
    private void AddPR(int rslt[], int src[]) {

        for (int i = 0; i < 11; i++) {
            rslt[i] += src[i];
        }
    }

    private String[] LoadMes(DataInputStream dis) throws Exception {

        short lgth = dis.readShort();
        // The column count is skipped. Each of the lgth rows is a short byte length followed by
        // that many bytes, decoded with the platform default charset.
        dis.readShort();

        String mes[] = new String[lgth];
        for (int i = 0; i < lgth; i++) {
            short m = dis.readShort();
            buf = new byte[m];
            dis.read(buf);
            mes[i] = new String(buf);
        }
        return mes;
    }

	private int n_army_clear[] = new int[4];
	private int n_bukun_max[] = new int[4];

	private int gaijiColor[];
	private Image gaijiImg[];

	// ステージ モデル
	// ステージのモデル
	private Model stgMdl;
	// ステージ モデル モーション
	private ActionTable stgMtn;
	// ステージ テクスチャ
	private ksg.Texture[] stgTex;

	private Model mapMdl;
	private ModelInst mapMdlInst;
	private ksg.Texture[] mapTex1;
	private ksg.Texture[] mapTex2;

	//--------------------------
	//* Sky *
	//--------------------------
	// 天
	private Model sky_mdl;
	private ksg.Texture[] sky_tex;
	private ModelInst sky_mdlInst;

	private int n_event_dat;
	private int[][][] event_cond;
	private int[][][] event_efct;
	// コリジョンデータ
	private DataInputStream[] col_dis;
	private DataInputStream odis;
	private DataOutputStream dos;
	private ByteArrayOutputStream baos;
	private String res;
	private HttpConnection hc;

	private int pixels[];



	private int getNumEvent(DataInputStream dis) throws Exception {
		int num = 0;
		short n_mdl = dis.readShort();
		short size = dis.readShort();
		// Every row is size shorts. The first short is the row count of a group when positive, and
		// the rest are skipped, so only rows that open a group are counted.
		for (int i = 0; i < (int) n_mdl; i++) {
			if (dis.readShort() > 0) {
				num++;
			}
			for (int j = 0; j < (int) size - 1; j++) {
				dis.readShort();
			}
		}
		return num;
	}



	private void LoadCondition(DataInputStream dis) throws Exception {
		int curMdl = -1;
		int curCond = 0;
		short n_mdl = dis.readShort();
		short size = dis.readShort();


		// n_event_dat must already hold the group count from getNumEvent on the same table, or a
		// group index runs past the array. Each placeholder [1][1] entry is replaced when the
		// first row of its group is read.
		event_cond = new int[n_event_dat][1][1];
		for (int i = 0; i < (int) n_mdl; i++) {

			short n_cond = dis.readShort();
			// A positive count opens a new group of that many rows, and a zero count continues the
			// current group. The first row must be positive, or curMdl stays -1. Example: counts
			// 2,0,3,0,0 give two groups, one of 2 rows and one of 3.
			if (n_cond > 0) {
				curMdl++;
				curCond = 0;
				event_cond[curMdl] = new int[(int) n_cond][5];
			} else {
				curCond++;
			}
			// Each row is taken as the count plus five values. The width read above does not set
			// the row length.
			for (int j = 0; j < 5; j++) {
				event_cond[curMdl][curCond][j] = dis.readShort();
			}
		}
	}


	private void LoadEffect(DataInputStream dis) throws Exception {
		int curMdl = -1;
		int curCond = 0;
		short n_mdl = dis.readShort();
		short size = dis.readShort();


		// Same layout as the condition table, but with six values per row, so n_event_dat must
		// also match the group count of the effect table.
		event_efct = new int[n_event_dat][1][1];
		for (int i = 0; i < (int) n_mdl; i++) {

			short n_cond = dis.readShort();
			if (n_cond > 0) {
				curMdl++;
				curCond = 0;
				event_efct[curMdl] = new int[(int) n_cond][6];
			} else {
				curCond++;
			}
			for (int j = 0; j < 6; j++) {
				event_efct[curMdl][curCond][j] = dis.readShort();
			}
		}
	}

	/**
	 * Draws the string over a magenta-filled screen and copies the top-left w by h pixels into a
	 * texture. Returns null if the conversion throws. The whole of g2 is overwritten, and w and h
	 * must fit inside the screen.
	 */
	private ksg.Texture[] getStrTexture(Graphics g2, int x, int y, int w, int h, int gai_no, String str) {
		g2.setColor(DtoSLib.getColorOfRGB(255, 0, 255));
		g2.fillRect(0, 0, sc_w, sc_h);
		Gb.Dw_EdgeStrEx(x, y, gai_no, 0, gaijiColor, gaijiImg, str);
		ksg.Texture[] temp_tex = null;



			final int tex_w = w;
			final int tex_h = h;

			pixels = DtoSLib.getRGBPixels(g2, 0, 0, tex_w, tex_h, null, 0);

			try {
				baos = new ByteArrayOutputStream(tex_w * tex_h * 2);
				// i * tex_h + j walks the pixel buffer from 0 to w*h-1 in order, so the two loops
				// copy it linearly. With w = 4 and h = 2 they read indices 0 to 7.
				for (int i = 0; i < tex_w; i++) {
					for (int j = 0; j < tex_h; j++) {
						baos.write(Pricra.int2Byte(pixels[i * tex_h + j], 0x1f, 0, 0x1f, 0));
					}
				}

				temp_tex = ksg.Texture.CreateFromJFTX(baos.toByteArray(), (short) tex_w, (short) tex_h, (byte) 4, (byte) 3);
				baos.close();

			} catch (Exception e) {
				Gb.tr("string tex err:" + e.toString());
			}

		return temp_tex;
	}

	private Image getStrImage(Graphics g2, int x, int y, int w, int h, int gai_no, String str) {
		// The magenta fill is passed to createImage as the background colour, so the string's own
		// colours must not use it.
		int back_col = DtoSLib.getColorOfRGB(255, 0, 255);
		g2.setColor(back_col);
		g2.fillRect(0, 0, sc_w, sc_h);
		Gb.Dw_EdgeStrEx(x, y, gai_no, 0, gaijiColor, gaijiImg, str);
		Image temp_tex = null;


		final int tex_w = w;
		final int tex_h = h;

		pixels = DtoSLib.getRGBPixels(g2, 0, 0, tex_w, tex_h, null, 0);

		temp_tex = DtoSLib.createImage(tex_w, tex_h, pixels, 0, back_col);

		return temp_tex;
	}

	private Image getStrImage2(Graphics g2, int x, int y, int w, int h, int gai_no, String str) {
		int back_col = DtoSLib.getColorOfRGB(255, 0, 255);
		g2.setColor(back_col);
		g2.fillRect(0, 0, sc_w, sc_h);

		// Unlike getStrImage, this draws without the edge. gai_no indexes gaijiColor and gaijiImg
		// directly, so it must be in range.
		Gb.Dw_StrEx(x, y, gaijiColor[gai_no], gaijiImg[gai_no], str);
		Image temp_tex = null;


		final int tex_w = w;
		final int tex_h = h;

		pixels = DtoSLib.getRGBPixels(g2, 0, 0, tex_w, tex_h, null, 0);

		temp_tex = DtoSLib.createImage(tex_w, tex_h, pixels, 0, back_col);

		return temp_tex;
	}

	private boolean SaveRanking(int ch_id0,
			final int sky0, final int usrlvl, final int damagelvl, final int word) {
		final String SCRIPT_URL = "http://game.example/cgi/script_s.php";
		final String PARAM_UID = "uid=NULLGWDOCOMO";
		final String PARAM_SID = "sid=save_ranking2";
		final String PARAM_DATA = "data=";

		final String ENDPOINT_URL = SCRIPT_URL + "?" + PARAM_UID;

		// The wait screen is set up and flushed before the connection opens, because the calls
		// below block until the server answers or fails.
		Gb.changeLoadMessage();
		Gb.startWaitScreen(1, 0, null);
		util.flushWaitScreen(0);

		try {

			//HttpConnection接続
			hc = (HttpConnection) Connector.open(ENDPOINT_URL, Connector.READ_WRITE, true);
			hc.setRequestMethod("POST");

			//オプションヘッダ
			hc.setRequestProperty("Content-Type", "application/x-www-urlencoded");

			dos = hc.openDataOutputStream();
			//送信データ
			String sentence = "high_speed=1&"
					+ PARAM_SID + "&"
					+ PARAM_DATA +
					//MOD ID
					"mod=" + ch_id0
					//STAGE ID
					+ "/stg=" + sky0
					//CHARA ID
					+ "/ch=" + usrlvl
					+ "/point1=" + damagelvl
					+ "/point2=" + word
					//SID スクリプト名
					+ "/sid=save_ranking2";

			// The arguments go out under other labels: ch_id0 as mod, sky0 as stg, usrlvl as ch,
			// damagelvl as point1 and word as point2. All of them are ints, so the body is ASCII.
			byte data[] = sentence.getBytes();
			dos.write(data);
			dos.close();


			//レスポンス抽出
			final int buf_size = 4;
			odis = hc.openDataInputStream();

			// The reply is compared as exactly four bytes, which means "OK" padded with two
			// spaces. A shorter read leaves zero bytes in buf and fails the match.
			buf = new byte[buf_size];
			odis.read(buf);
			res = new String(buf);

			Gb.tr("ranking save res " + res);

			buf = null;

			//OK　文字判定
			if(res.compareTo("OK  ")==0)
			{
				Gb.tr("Save Ranking compleate!!!  " + damagelvl + ":" + word);
			}

			odis.close();
			//リソースの開放
			hc.close();
			// True means the request finished without an exception. A reply other than "OK  "
			// still returns true and is only logged.
			return true;
		} catch (Exception e) {
			Gb.tr("ranking sclipt Err " + e.getMessage());
			// Each stream is closed in the same try, so if one close throws, the ones after it are
			// skipped.
			try {
				if (odis != null) {
					odis.close();
				}
				if (dos != null) {
					dos.close();
				}
				if (hc != null) {
					hc.close();
				}
			} catch (Exception ee) {
			}
		}
		return false;
	}



	private void SaveMobjoy() {
		boolean[] sua_ch = new boolean[8];

		for (int i = 0; i < sua_ch.length; i++) {
			sua_ch[i] = false;
		}

		//キャラクタクリア・ステータス完了確認
		try {
			// All 39 clear flags are read in one try, so a failed read leaves the remaining flags
			// at their previous values.
			ScratchPad.set(2232);
			for (int i = 0; i < 39; i++) {
				ch_clear[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err ch_cl load");
		}
		//スコアチェック
		for (int i = 0; i < 39; i++) {
			try {
				ScratchPad.set(2296 + i * Util.CH_SIZE);
				ch_bukun[i] = ScratchPad.readInt();

			} catch (Exception e) {
				Gb.tr("err ch load");
			}
		}



		// Reset on each call so repeated calls do not add to earlier totals.
		for (int i = 0; i < 4; i++) {
			n_army_clear[i] = 0;
			n_bukun_max[i] = 0;
		}

		// saver_dat_id must index the 39-entry tables, and saver_army must be 0 to 3. A score of
		// 60000 or more counts as a maximum.
		for (int i = 0; i < 15; i++) {
			if (ch_clear[saver_dat_id[i]]) {
				n_army_clear[saver_army[i]]++;
			}
			if (ch_bukun[saver_dat_id[i]] >= 60000) {
				n_bukun_max[saver_army[i]]++;
			}
		}

		// Each saver name sets at most one of the eight flags, and only when that name is among
		// the 15 savers.
		for (int i = 0; i < 15; i++) {

			switch (saver_name[i]) {
				case 22:
					if (n_bukun_max[0] > 0) {
						//スコア達成
						sua_ch[0] = true;
					}
					break;

					case 30:
					if (n_army_clear[0] > 0) {
						//クリア達成
						sua_ch[3] = true;
					}
					break;

					case 10:
					if (n_army_clear[2] > 0) {
						//クリア達成
						sua_ch[4] = true;
					}
					break;

					case 1:
					if (Menu.zangou_kill >= 200) {

						sua_ch[6] = true;
					}
					break;

					case 14:
					if (n_bukun_max[2] > 0) {
						//スコア達成
						sua_ch[1] = true;
					}
					break;

					case 8:
					if (n_army_clear[1] > 0) {
						//クリア達成
						sua_ch[5] = true;
					}
					break;

					case 16:
					if (n_bukun_max[1] > 0) {
						//スコア達成
						sua_ch[2] = true;
					}
					break;


					//全員クリア
					case 12:
					// Flag 7 is set only when every saver whose name is in this list has cleared.
					// A single uncleared entry sets isParty and blocks it. Names outside the list
					// are ignored.
					boolean isParty = false;

					for (int j = 0; j < 15; j++) {
						if (saver_name[j] == 0 ||
								saver_name[j] == 3 ||
								saver_name[j] == 22 ||
								saver_name[j] == 30 ||
								saver_name[j] == 11 ||
								saver_name[j] == 23 ||
								saver_name[j] == 10 ||
								saver_name[j] == 1 ||
								saver_name[j] == 14 ||
								saver_name[j] == 6 ||
								saver_name[j] == 13 ||
								saver_name[j] == 8 ||
								saver_name[j] == 9 ||
								saver_name[j] == 16
								) {
							if (!ch_clear[saver_dat_id[j]]) {
								isParty = true;
							}
						}
					}

					if (!isParty) {
						//クリア達成
						sua_ch[7] = true;
					}
					break;

			}
		}

		try {
			// The 60 bytes at this offset go straight into Menu.mobile_joy_item. If a read fails,
			// the remaining entries keep their old values.
			ScratchPad.set(853);
			for (int i = 0; i < 60; i++) {
				Menu.mobile_joy_item[i] = ScratchPad.readByte();
			}
		} catch (Exception e) {
			Gb.tr("err joy item load");
		}
	}

	private void Init(){


	}


	private void Dispose() {
		Snd.bgmStop();
		// The 3D resources are released before the settings are saved.
		Dispose3D();
		//オートセーブ
		try {
			// The three flags are written in this order from offset 8527, so the code that reads
			// them back must use the same order. update() commits the writes. A failure is logged
			// and not rethrown.
			ScratchPad.set(8527);
			ScratchPad.writeBoolean(isAutoMov);
			ScratchPad.writeBoolean(isAutoAtk);
			ScratchPad.writeBoolean(isBar);
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("err auto save");
		}


		Gb.tr(" dispose data to game ");

	}


	private void Dispose3D() {

		// Every release below runs while m_GL is bound to gc, and release() at the end pairs with
		// this bind.
		m_GL.bind(gc);

		// A field is cleared only when __disObj returns true. When it returns false, the reference
		// is left as it is.
		if (__disObj(mapMdl)) {
			mapMdl = null;
		}

		if (__disObj(mapTex1)) {
			mapTex1 = null;
		}

		if (__disObj(mapTex2)) {
			mapTex2 = null;
		}

		if (__disObj(mapMdlInst)) {
			mapMdlInst = null;
		}

		if (__disObj(plMdl)) {
			plMdl = null;
		}

		if (__disObj(plTex)) {
			plTex = null;
		}

		if (__disObj(plMtn)) {
			plMtn = null;
		}

		if (__disObj(m_ModelInst)) {
			m_ModelInst = null;
		}

		for (int i = 0; i < names_tex.length; ++i) {
			for (int j = 0; j < names_tex[i].length; ++j) {
				if (__disObj(names_tex[i][j])) {
					names_tex[i][j] = null;
				}
			}
		}

		if (__disObj(m_NamePlane)) {
			m_NamePlane = null;
		}



		// The fixed counts here and below (19, 4, 3, 5, and two entries each for rocks, boxes and
		// jars) require each array to be at least that long.
		for (int i = 0; i < 19; i++) {
			if (__disObj(pl_tkMdl[i])) {
				pl_tkMdl[i] = null;
			}
			if (__disObj(pl_tkMdlInst[i])) {
				pl_tkMdlInst[i] = null;
			}
		}


		if (__disObj(pl_tkTex[0])) {
			pl_tkTex[0] = null;
		}
		if (__disObj(pl_tkTex[1])) {
			pl_tkTex[1] = null;
		}
		if (__disObj(pl_tkMtn)) {
			pl_tkMtn = null;
		}

		for (int i = 0; i < 4; i++) {
			if (__disObj(bsMdl[i])) {
				bsMdl[i] = null;
			}
			if (__disObj(bsTex[i])) {
				bsTex[i] = null;
			}
			if (__disObj(bsMtn[i])) {
				bsMtn[i] = null;
			}
			if (__disObj(bsMtnInst[i])) {
				bsMtnInst[i] = null;
			}
		}


		if (__disObj(flMdl)) {
			flMdl = null;
		}
		if (__disObj(flTex)) {
			flTex = null;
		}
		if (__disObj(flMtn)) {
			flMtn = null;
		}
		if (__disObj(flMdlInst)) {
			flMdlInst = null;
		}

		if (__disObj(enMdl)) {
			enMdl = null;
		}
		if (__disObj(enTex)) {
			enTex = null;
		}
		if (__disObj(enMtn)) {
			enMtn = null;
		}
		if (__disObj(enMdlInst)) {
			enMdlInst = null;
		}
		for (int i = 0; i < billTex_p.length; i++) {
			if (__disObj(billTex_p[i])) {
				billTex_p[i] = null;
			}
		}

		if (__disObj(m_ChPlane)) {
			m_ChPlane = null;
		}

		for(int i = 0;i<3;i++){
			if (__disObj(naviMdl[i])) {
				naviMdl[i] = null;
			}
		}


		if (__disObj(komaTex)) {
			komaTex = null;
		}

		if (__disObj(komaMdl_e)) {
			komaMdl_e = null;
		}
		if (__disObj(komaMdl_f)) {
			komaMdl_f = null;
		}
		if (__disObj(komaMdl_p)) {
			komaMdl_p = null;
		}
		if (__disObj(komaMdl_g_e)) {
			komaMdl_g_e = null;
		}
		if (__disObj(komaMdl_g_f)) {
			komaMdl_g_f = null;
		}
		if (__disObj(komaMdl_cur)) {
			komaMdl_cur = null;
		}


		if (__disObj(komaMdlInst_e)) {
			komaMdlInst_e = null;
		}
		if (__disObj(komaMdlInst_f)) {
			komaMdlInst_f = null;
		}
		if (__disObj(komaMdlInst_p)) {
			komaMdlInst_p = null;
		}
		if (__disObj(komaMdlInst_g_e)) {
			komaMdlInst_g_e = null;
		}
		if (__disObj(komaMdlInst_g_f)) {
			komaMdlInst_g_f = null;
		}
		if (__disObj(komaMdlInst_cur)) {
			komaMdlInst_cur = null;
		}

		if (__disObj(efebilTex)) {
			efebilTex = null;
		}
		if (__disObj(efemdlTex)) {
			efemdlTex = null;
		}
		if (__disObj(alphaTex)) {
			alphaTex = null;
		}

		if (__disObj(m_Shadow)) {
			m_Shadow = null;
		}
		if (__disObj(m_ShadowTex)) {
			m_ShadowTex = null;
		}

		if (__disObj(m_EffectTex)) {
			m_EffectTex = null;
		}

		if (__disObj(m_ArrowTex)) {
			m_ArrowTex = null;
		}

		if (__disObj(m_EffMdlTex)) {
			m_EffMdlTex = null;
		}

		if (__disObj(m_ItemTex)) {
			m_ItemTex = null;
		}

		if (__disObj(panelTex)) {
			panelTex = null;
		}


		for (int i = 0; i < m_EffMdl.length; i++) {
			if (__disObj(m_EffMdl[i])) {
				m_EffMdl[i] = null;
			}
		}

		for (int i = 0; i < m_EffMtn.length; i++) {
			if (__disObj(m_EffMtn[i])) {
				m_EffMtn[i] = null;
			}
		}
		for (int i = 0; i < m_EffMdlInst.length; i++) {
			if (__disObj(m_EffMdlInst[i])) {
				m_EffMdlInst[i] = null;
			}
		}


		if (__disObj(snowMtn)) {
			snowMtn = null;
		}

		if (__disObj(snowMdl)) {
			snowMdl = null;
		}

		if (__disObj(dp_rockMdl[0])) {
			dp_rockMdl[0] = null;
		}
		if (__disObj(dp_rockMdl[1])) {
			dp_rockMdl[1] = null;
		}
		if (__disObj(dp_rockTex)) {
			dp_rockTex = null;
		}
		if (__disObj(dp_rockMtn)) {
			dp_rockMtn = null;
		}
		__disObj(dp_rockMdlInst[0]);
		__disObj(dp_rockMdlInst[1]);

		if (__disObj(bg_rockMdl[0])) {
			bg_rockMdl[0] = null;
		}
		if (__disObj(bg_rockMdl[1])) {
			bg_rockMdl[1] = null;
		}
		if (__disObj(bg_rockTex)) {
			bg_rockTex = null;
		}
		if (__disObj(bg_rockMtn)) {
			bg_rockMtn = null;
		}
		__disObj(bg_rockMdlInst[0]);
		__disObj(bg_rockMdlInst[1]);

		if (__disObj(wboxMdl[0])) {
			wboxMdl[0] = null;
		}
		if (__disObj(wboxTex[0])) {
			wboxTex[0] = null;
		}

		if (__disObj(wboxMdl[1])) {
			wboxMdl[1] = null;
		}
		if (__disObj(wboxTex[1])) {
			wboxTex[1] = null;
		}

		if (__disObj(wboxMtn)) {
			wboxMtn = null;
		}

		__disObj(wboxMdlIst[0]);
		__disObj(wboxMdlIst[1]);



		if (__disObj(jarMdl[0])) {
			jarMdl[0] = null;
		}
		if (__disObj(jarTex[0])) {
			jarTex[0] = null;
		}

		if (__disObj(jarMdl[1])) {
			jarMdl[1] = null;
		}
		if (__disObj(jarTex[1])) {
			jarTex[1] = null;
		}

		if (__disObj(jarMtn)) {
			jarMtn = null;
		}

		__disObj(jarMdlIst[0]);
		__disObj(jarMdlIst[1]);

		for (int i = 0; i < 5; i++) {

			if (__disObj(zkMdl[i])) {
				zkMdl[i] = null;
			}

			if (__disObj(zkTex1[i])) {
				zkTex1[i] = null;
			}

			if (__disObj(zkTex2[i])) {
				zkTex2[i] = null;
			}

			if (__disObj(zkMtn[i])) {
				zkMtn[i] = null;
			}

			if (__disObj(zkMslInst[i])) {
				zkMslInst[i] = null;
			}
		}


		if (__disObj(stgMdl)) {
			stgMdl = null;
		}

		if (__disObj(stgMtn)) {
			stgMtn = null;
		}

		if (__disObj(stgTex)) {
			stgTex = null;
		}

		try {
			// The col_dis streams are closed inside a try, so a stream error does not stop the
			// rest of the release.
			if(__disDis(col_dis[0]))
				col_dis[0] = null;

			if(__disDis(col_dis[1]))
				col_dis[1] = null;
		} catch (Exception e) {
			Gb.tr("col stream dispose err");
		}
		try {
			if (event_is != null) {
				for (int i = 0; i < event_is.length; i++) {
					event_is[i] = null;
				}
			}
			if (event_dis != null) {
				for (int i = 0; i < event_dis.length; i++) {
					event_dis[i] = null;
				}
			}
		} catch (Exception e) {
			Gb.tr("event stream dispose err");
		}


		if (__disObj(sky_mdl)) {
			sky_mdl = null;
		}
		if (__disObj(sky_tex)) {
			sky_tex = null;
		}
		sky_mdlInst = null;

		m_GL.release();

		//使ったリソースを回収する
		System.gc();
	}

	//ミッション時間
	//ミッション用時間カウント
	private int ms_time;
	private int n_event_stm;

	private int wb_stg;
	private boolean[] event_act;
	private int[] event_timer;
	private boolean[] isEvent_timer;

	/**
	 * Each __dis helper returns true only when given a non-null object. Only some overloads
	 * release it; the Motion and ModelInst ones just report whether it was non-null.
	 */
	private boolean __disObj(Plane o) {
		if (o != null) {
			o.Destroy();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Model o) {
		if (o != null) {
			o.Destroy();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Motion[] o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Motion o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every element must be non-null, since each one is destroyed without a check.
	 */
	private boolean __disObj(ksg.Texture[] o) {
		if (o != null) {
			for (int i = 0; i < o.length; i++) {
				o[i].Destroy();
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(ModelInst o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(ModelInst[][] o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Figure o) {
		if (o != null) {
			o.dispose();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(ActionTable o) {
		if (o != null) {
			o.dispose();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Texture o) {
		if (o != null) {
			o.dispose();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disImg(Image o) {
		if (o != null) {
			o = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A failing close() is passed to the caller rather than swallowed.
	 */
	private boolean __disIs(InputStream o) throws Exception {
		if (o != null) {
			o.close();
			return true;
		}
		return false;
	}

	private boolean __disDis(DataInputStream o) throws Exception {
		if (o != null) {
			o.close();
			return true;
		}
		return false;
	}

	/**
	 * The write order and field widths here are the record layout. _ContinueLoad reads the same
	 * sequence back, so any field added, removed or resized must change both methods in step.
	 */
	private void _ContinueSave() {
		int tmp;

		Gb.tr("continue save start !!");

		try {
			// Continue record. The player escort values and the auto settings go to separate
			// offsets below.
			ScratchPad.set(8627);

			ScratchPad.writeBoolean(true);
			ScratchPad.writeByte(Menu.sel_mode);
			ScratchPad.writeByte(Menu.sel_stage_no);
			ScratchPad.writeByte(Menu.sel_sina_no);
			ScratchPad.writeByte(Menu.sel_ch_no);
			ScratchPad.writeByte(Menu.sel_name);
			ScratchPad.writeByte(Menu.sel_army);
			ScratchPad.writeByte(difcul);
			Gb.tr(" dif " + difcul);
			// Both counters are packed into one int. For example, f_cnt_tm 123 and ms_time 4 give
			// 1234. This only reads back correctly while ms_time stays between 0 and 9.
			tmp = f_cnt_tm * 10 + ms_time;
			ScratchPad.writeInt(tmp);
			Gb.tr(" time " + tmp);
			ScratchPad.writeByte(n_kill_io);
			Gb.tr(" io_kill " + n_kill_io);

			ScratchPad.writeByte(pleq);
			Gb.tr(" pleq " + pleq);
			// Five equipment slots, so pleq_item must hold at least 5 entries.
			for (int i = 0; i < 4 + 1; i++) {
				ScratchPad.writeByte(pleq_item[i]);
				Gb.tr("  pleq_it " + i + ":" + pleq_item[i]);
			}
			ScratchPad.writeShort(pl_goei_hp);
			Gb.tr(" pl_goei_hp " + pl_goei_hp);

			ScratchPad.writeByte(kill_name_idx);
			Gb.tr(" n_kill_name " + kill_name_idx);
			ScratchPad.writeShort(kill_point);
			Gb.tr(" kill_point " + kill_point);
			// Each list is written as its count followed by that many entries, and the load relies
			// on this to size its reads. The counts go out as single bytes.
			for (int i = 0; i < kill_name_idx; i++) {
				ScratchPad.writeShort(kill_name_id[i]);
			}

			ScratchPad.writeByte(n_get_eqwep);
			Gb.tr(" n_get_eqwep " + n_get_eqwep);
			for (int i = 0; i < n_get_eqwep; i++) {
				ScratchPad.writeByte(get_eqwep_in[i]);
			}
			ScratchPad.writeByte(n_get_eqitem);
			Gb.tr(" n_get_eqitem " + n_get_eqitem);
			for (int i = 0; i < n_get_eqitem; i++) {
				ScratchPad.writeByte(get_eqitem_in[i]);
			}

			for (int i = 0; i < 4; i++) {
				ScratchPad.writeShort(plGrowPR[i]);
				Gb.tr("  pl grow prm " + i + ":" + plGrowPR[i]);
			}

			ScratchPad.writeBoolean(isDpRock);
			Gb.tr(" isDpRock " + isDpRock);
			ScratchPad.writeBoolean(isBgRock);
			Gb.tr(" isBgRock " + isBgRock);
			ScratchPad.writeBoolean(isTornado);
			Gb.tr(" isTornado " + isTornado);
			ScratchPad.writeBoolean(isArrow);
			Gb.tr(" isArrow " + isArrow);

			// w_obj entries 0 to n_wib-1 must be non-null, both here and on load.
			for (int i = 0; i < n_wib; i++) {
				ScratchPad.writeBoolean(w_obj[i].isAct);
			}

			ScratchPad.writeByte(wb_stg);
			Gb.tr(" wb_stg " + wb_stg);

			for (int i = 0; i < n_wb; i++) {
				ScratchPad.writeByte(wb_area[i]);
				ScratchPad.writeBoolean(wb_fire[i]);
				ScratchPad.writeBoolean(wb_map[i]);
				Gb.tr("  wb_area " + i + ":" + wb_area[i]);
				Gb.tr("  wb_fire " + i + ":" + wb_fire[i]);
				Gb.tr("  wb_map " + i + ":" + wb_map[i]);
			}

			// Only whether each event image is present is stored, not the image itself.
			for (int i = 0; i < n_event_stm; i++) {
				if (event_is[i] != null) {
					ScratchPad.writeBoolean(true);
					Gb.tr(" event_is " + i + ":" + true);
				} else {
					ScratchPad.writeBoolean(false);
					Gb.tr(" event_is " + i + ":" + false);
				}
			}

			for (int i = 0; i < n_event_dat; i++) {
				ScratchPad.writeBoolean(event_act[i]);
				Gb.tr("  event_act " + i + ":" + event_act[i]);
			}

			for (int i = 0; i < 4; i++) {
				ScratchPad.writeShort(event_timer[i]);
				ScratchPad.writeBoolean(isEvent_timer[i]);
				Gb.tr(" event_timer " + i + ":" + event_timer[i]);
				Gb.tr(" isEvent_timer " + i + ":" + isEvent_timer[i]);
			}

			for (int i = 0; i < n_wgb; i++) {
				ScratchPad.writeBoolean(wgb_act[i]);
				ScratchPad.writeShort(wgb_cnt[i]);
				ScratchPad.writeShort(wgb_num[i]);
				Gb.tr("  wgb_act " + i + ":" + wgb_act[i]);
				Gb.tr("  wgb_cnt " + i + ":" + wgb_cnt[i]);
				Gb.tr("  wgb_num " + i + ":" + wgb_num[i]);
			}

			ScratchPad.writeShort(pl_area);
			ScratchPad.writeByte(pl_area_idx);
			Gb.tr(" pl_area " + pl_area);
			Gb.tr(" pl_area_idx " + pl_area_idx);

			// Every unit is written, whether active or not, so N_UNITS must be the same at save
			// and at load.
			for (int i = 0; i < N_UNITS; i++) {
				ScratchPad.writeBoolean(unit[i].isAct);
				ScratchPad.writeBoolean(unit[i].isFirst);
				ScratchPad.writeFloat(unit[i].pos.x);
				ScratchPad.writeFloat(unit[i].pos.z);
				// The angle, muso and move_dst are cast to int before being stored as shorts, so
				// their fractional parts are lost.
				ScratchPad.writeShort((int) unit[i].ang.y);
				ScratchPad.writeShort(unit[i].gid);

				ScratchPad.writeShort(unit[i].cap_name_idx);
				ScratchPad.writeShort(unit[i].mem_name_idx);
				ScratchPad.writeByte(unit[i].rank);
				ScratchPad.writeShort(unit[i].blog_id);
				ScratchPad.writeShort(unit[i].moral);
				ScratchPad.writeShort(unit[i].force);
				ScratchPad.writeByte(unit[i].th_type);
				ScratchPad.writeByte(unit[i].mem);
				ScratchPad.writeByte(unit[i].mem_max);
				ScratchPad.writeByte(unit[i].cap_lv);
				ScratchPad.writeByte(unit[i].mem_lv);
				ScratchPad.writeShort(unit[i].add_hp);
				ScratchPad.writeShort(unit[i].add_atk);
				ScratchPad.writeShort(unit[i].add_def);
				ScratchPad.writeShort(unit[i].hp);
				ScratchPad.writeShort((int) unit[i].muso);
				ScratchPad.writeShort(unit[i].n_kill);
				ScratchPad.writeByte(unit[i].perc);

				ScratchPad.writeByte(unit[i].n_batl_unit);
				for (int j = 0; j < unit[i].n_batl_unit; j++) {
					ScratchPad.writeShort(unit[i].batl_unit_id[j]);
				}

				ScratchPad.writeShort(unit[i].tg_poch);
				ScratchPad.writeShort(unit[i].prev_poch);
				ScratchPad.writeShort(unit[i].now_poch);
				ScratchPad.writeShort(unit[i].next_poch);
				ScratchPad.writeShort((int) unit[i].move_dst);
				ScratchPad.writeShort(unit[i].move_cnt);
				ScratchPad.writeShort(unit[i].batl_cnt);

			}

			for (int i = 0; i < n_wpb; i++) {
				ScratchPad.writeBoolean(wpb_isBatl[i]);
				ScratchPad.writeByte(wpb_lose[i]);
			}

			// An end marker written after the record. _ContinueLoad does not read it.
			ScratchPad.writeShort(46764); // end point
		} catch (Exception e) {
			Gb.tr("err continue save");
		}

		// Each region has its own try, so a failure in one region does not skip the regions after
		// it.
		try {
			ScratchPad.set(7672);
			ScratchPad.writeBoolean(isGoei);
			ScratchPad.writeByte(pl_goei);
			ScratchPad.writeByte(pl_goei_pol);

		} catch (Exception e) {
			Gb.tr("err pl save");
		}

		try {
			ScratchPad.set(8527);
			ScratchPad.writeBoolean(isAutoMov);
			ScratchPad.writeBoolean(isAutoAtk);
			ScratchPad.writeBoolean(isBar);

		} catch (Exception e) {
			Gb.tr("err auto save");
		}

		// The writes are only committed here, even if some earlier block failed.
		try {
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("continue save update err : " + e.toString());
		}

		Gb.tr("continue save end !!");
	}

	/**
	 * Reads the record in the exact order _ContinueSave writes it. Any exception stops the read
	 * partway, and fields after that point keep their previous values.
	 */
	private void _ContinueLoad() {
		int tmp;

		Gb.tr("continue load start !!");

		try {
			// The first seven values are read only to move past them; their count and widths must
			// match the save.
			ScratchPad.set(8627);

			// skip the continue flag and menu selections
			ScratchPad.readBoolean();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();

			difcul = ScratchPad.readByte();
			Gb.tr(" dif " + difcul);
			// Undoes the packing from the save: 1234 becomes f_cnt_tm 123 and ms_time 4.
			tmp = ScratchPad.readInt();
			f_cnt_tm = tmp / 10;
			ms_time = tmp - (f_cnt_tm * 10);
			Gb.tr(" time " + tmp);
			n_kill_io = ScratchPad.readByte();
			Gb.tr(" io_kill " + n_kill_io);

			pleq = ScratchPad.readByte();
			Gb.tr(" pleq " + pleq);
			for (int i = 0; i < 4 + 1; i++) {
				pleq_item[i] = ScratchPad.readByte();
				Gb.tr("  pleq_it " + i + ":" + pleq_item[i]);
			}

			pl_goei_hp = ScratchPad.readShort();
			Gb.tr(" pl_goei_hp " + pl_goei_hp);

			kill_name_idx = ScratchPad.readByte();
			Gb.tr(" n_kill_name " + kill_name_idx);
			kill_point = ScratchPad.readShort();
			Gb.tr(" kill_point " + kill_point);
			for (int i = 0; i < kill_name_idx; i++) {
				kill_name_id[i] = ScratchPad.readShort();
			}

			n_get_eqwep = ScratchPad.readByte();
			Gb.tr(" n_get_eqwep " + n_get_eqwep);
			for (int i = 0; i < n_get_eqwep; i++) {
				get_eqwep_in[i] = ScratchPad.readByte();
			}
			n_get_eqitem = ScratchPad.readByte();
			Gb.tr(" n_get_eqitem " + n_get_eqitem);
			for (int i = 0; i < n_get_eqitem; i++) {
				get_eqitem_in[i] = ScratchPad.readByte();
			}

			for (int i = 0; i < 4; i++) {
				plGrowPR[i] = ScratchPad.readShort();
				Gb.tr(" pl grow prm " + i + ":" + plGrowPR[i]);
			}

			isDpRock = ScratchPad.readBoolean();
			Gb.tr(" isDpRock " + isDpRock);
			isBgRock = ScratchPad.readBoolean();
			Gb.tr(" isBgRock " + isBgRock);
			isTornado = ScratchPad.readBoolean();
			Gb.tr(" isTornado " + isTornado);
			isArrow = ScratchPad.readBoolean();
			Gb.tr(" isArrow " + isArrow);

			for (int i = 0; i < n_wib; i++) {
				w_obj[i].isAct = ScratchPad.readBoolean();
			}

			wb_stg = ScratchPad.readByte();
			Gb.tr(" wb_stg " + wb_stg);

			for (int i = 0; i < n_wb; i++) {
				wb_area[i] = ScratchPad.readByte();
				wb_fire[i] = ScratchPad.readBoolean();
				wb_map[i] = ScratchPad.readBoolean();
				Gb.tr(" wb_area " + i + ":" + wb_area[i]);
				Gb.tr(" wb_fire " + i + ":" + wb_fire[i]);
				Gb.tr(" wb_map " + i + ":" + wb_map[i]);
			}

			// Absent events have their image and data cleared. Present ones keep whatever is
			// already loaded, since no image is rebuilt here.
			for (int i = 0; i < n_event_stm; i++) {
				if (!ScratchPad.readBoolean()) {
					event_is[i] = null;
					event_dis[i] = null;
					Gb.tr(" event_is " + i + ":" + true);
				}
			}

			for (int i = 0; i < n_event_dat; i++) {
				event_act[i] = ScratchPad.readBoolean();
				Gb.tr("  event_act " + i + ":" + event_act[i]);
			}

			for (int i = 0; i < 4; i++) {
				event_timer[i] = ScratchPad.readShort();
				isEvent_timer[i] = ScratchPad.readBoolean();
				Gb.tr(" event_timer " + i + ":" + event_timer[i]);
				Gb.tr(" isEvent_timer " + i + ":" + isEvent_timer[i]);
			}

			for (int i = 0; i < n_wgb; i++) {
				wgb_act[i] = ScratchPad.readBoolean();
				wgb_cnt[i] = ScratchPad.readShort();
				wgb_num[i] = ScratchPad.readShort();
				Gb.tr("  wgb_act " + i + ":" + wgb_act[i]);
				Gb.tr("  wgb_cnt " + i + ":" + wgb_cnt[i]);
				Gb.tr("  wgb_num " + i + ":" + wgb_num[i]);
			}

			pl_area = ScratchPad.readShort();
			pl_area_idx = ScratchPad.readByte();
			Gb.tr(" pl_area " + pl_area);
			Gb.tr(" pl_area_idx " + pl_area_idx);

			for (int i = 0; i < N_UNITS; i++) {
				unit[i].isAct = ScratchPad.readBoolean();
				unit[i].isFirst = ScratchPad.readBoolean();
				// item_id, eqitem_id and point are not part of the record, so they are reset when
				// isFirst is false.
				if (!unit[i].isFirst) {
					unit[i].item_id = -1;
					unit[i].eqitem_id = -1;
					unit[i].point = 0;
				}
				unit[i].pos.x = ScratchPad.readFloat();
				unit[i].pos.z = ScratchPad.readFloat();

				unit[i].ang.y = ScratchPad.readShort();
				unit[i].gid = ScratchPad.readShort();

				unit[i].cap_name_idx = ScratchPad.readShort();
				unit[i].mem_name_idx = ScratchPad.readShort();
				unit[i].rank = ScratchPad.readByte();
				unit[i].blog_id = ScratchPad.readShort();
				// blog_id must index into unit. The link is taken from the array as it stands, so
				// the target's other fields may not be restored yet.
				unit[i].blog_u = unit[unit[i].blog_id];
				unit[i].moral = ScratchPad.readShort();
				unit[i].force = ScratchPad.readShort();
				unit[i].th_type = ScratchPad.readByte();
				unit[i].mem = ScratchPad.readByte();
				unit[i].mem_max = ScratchPad.readByte();
				unit[i].cap_lv = ScratchPad.readByte();
				unit[i].mem_lv = ScratchPad.readByte();
				unit[i].add_hp = ScratchPad.readShort();
				unit[i].add_atk = ScratchPad.readShort();
				unit[i].add_def = ScratchPad.readShort();
				unit[i].hp = ScratchPad.readShort();
				unit[i].muso = ScratchPad.readShort();
				unit[i].n_kill = ScratchPad.readShort();
				unit[i].perc = ScratchPad.readByte();

				unit[i].n_batl_unit = ScratchPad.readByte();

				for (int j = 0; j < unit[i].n_batl_unit; j++) {
					unit[i].batl_unit_id[j] = ScratchPad.readShort();
				}

				unit[i].tg_poch = ScratchPad.readShort();
				unit[i].prev_poch = ScratchPad.readShort();
				unit[i].now_poch = ScratchPad.readShort();
				unit[i].next_poch = ScratchPad.readShort();
				unit[i].move_dst = ScratchPad.readShort();
				unit[i].move_cnt = ScratchPad.readShort();
				unit[i].batl_cnt = ScratchPad.readShort();
			}

			// battle cnt
			for (int i = 0; i < n_wpb; i++) {
				wpb_isBatl[i] = ScratchPad.readBoolean();
				wpb_lose[i] = ScratchPad.readByte();
			}

			// unit cnt
			un_cnt = 0;
			for (int i = 0; i < N_UNITS; i++) {
				if (unit[i].isAct) {
					un_cnt++;
				}
			}

			// wpb
			for (int i = 0; i < n_wpb; i++) {
				for (int j = 0; j < wpb_n_unit[i].length; j++) {
					wpb_n_unit[i][j] = 0;
					for (int m = 0; m < wpb_unit[i][j].length; m++) {
						wpb_unit[i][j][m] = null;
					}
				}
			}

			// wpb set
			for (int i = 0; i < N_UNITS; i++) {
				Unit u = unit[i];
				if (u.now_poch >= 0 && u.isAct) {
					wpb_unit[u.now_poch][u.tm_type][wpb_n_unit[u.now_poch][u.tm_type]] = u;
					wpb_n_unit[u.now_poch][u.tm_type]++;
				}
			}

			// Guarantees the player resumes with at least 1 hp.
			if(pl_un != null && pl_un.hp <= 0){
				pl_un.hp = 1;
			}
			
		} catch (Exception e) {
			Gb.tr("err continue load " + e.getMessage());
		}

		Gb.tr("continue load end !!");

	}

	/**
	 * Only the first request is kept until isReqChange is cleared; later calls are ignored.
	 */
	private void ReqNewScene(int nc) {
		if (isReqChange)
			return;
		isReqChange = true;
		newCode = nc;
	}

    private void ExecChangeScene() {
        // isNew is true for a single frame only; since this runs at the end of procGame, that
        // frame is the first one of the new scene.
        isNew = false;

        if (isReqChange) {
            isReqChange = false;
            prevCode = sceneCode;
            sceneCode = newCode;
            isNew = true;
            // Soft key labels are cleared on every switch, so each scene must set its own.
            Util.setSK2(null, null);
        }

    }

    /**
     * Quitting is deferred: procGame finishes the current frame, drawing included, before it acts
     * on the request.
     */
    private void ReqQuitScene(int code) {
        quitCode = code;
        isReqQuit = true;
    }

    private int SetDialog(String name, int busyou_no, int msg_type, int settype) {

        Gb.tr("speak name " + busyou_no);
        mes_val[0] = busyou_no;
        mes_val[1] = msg_type;
        mes_val[2] = f_cnt_tm;

        // Dialog always uses msg 1 and position 0,0; msg_type 0 gives event_color 1, any other
        // value gives 3. mes_val holds speaker, msg_type and f_cnt_tm and is overwritten on each
        // call.
        return SetEvent(name, 0, 0, (msg_type == 0) ? 1 : 3, 1, settype, mes_val);
    }

    private int SetEvent(String name, float x, float z, int msg_type, int msg, int settype,
            int[] busyou_no) {

        // While Menu.sel_mode is 3 or 4 nothing is queued and -1 is returned, the same value as a
        // full ring, so callers cannot tell the two cases apart.
        if (Menu.sel_mode == 4 || Menu.sel_mode == 3) {
            return -1;
        }
        return _set_event(name, x, z, msg_type, msg, settype, busyou_no);
    }

    private int _set_event(String name, float x, float z, int msg_type, int msg, int settype,
            int[] busyou_no) {

        // events are kept in a ring of 32 slots; it is full once the write index has lapped the read index
        int xy = (event_idx / 32);
        int add = (event_add / 32);
        int idx = (event_idx % 32);
        int inx = (event_add % 32);

        // Full when the write counter is a lap ahead and both map to the same slot, e.g. event_idx
        // 5 and event_add 37 both give slot 5; the event is then dropped and -1 returned.
        if (xy < add && idx == inx) {
            Gb.tr("Event Error");
            return -1;
        }
        event_color[inx] = msg_type;
        event_type[inx] = msg;
        event_snd[inx] = settype;
        // Values are copied into a fresh array, so a caller such as SetDialog can refill its own
        // array for the next event without changing this one.
        event_val[inx] = new int[busyou_no.length];

        for (int i = 0; i < busyou_no.length; i++) {
            event_val[inx][i] = busyou_no[i];
        }
        event_str[inx] = "";

        // Type 1 is a spoken line: the speaker from Gb.names followed by the text in halfwidth
        // corner brackets. Only other types enter the history below.
        if (event_type[inx] == 1) {
            event_str[inx] += Gb.names[event_val[inx][0]];
            event_str[inx] += "\uff62";
            event_str[inx] += name;
            event_str[inx] += "\uff63";
        } else {
            event_str[inx] = name;

            // shift the history down and put the new entry on top (12 entries kept)
            for (int i = 11; i > 0; i--) {

                his_str[i] = his_str[i - 1];
                his_time[i] = his_time[i - 1];
                his_x[i] = his_x[i - 1];
                his_z[i] = his_z[i - 1];
            }
            his_str[0] = event_str[inx];
            his_time[0] = this.f_cnt_tm;
            his_x[0] = x;
            his_z[0] = z;
            // n_his_now counts filled history entries and stops at 12, the number the shift loop
            // keeps.
            n_his_now++;

            if (n_his_now > 12) {
                n_his_now = 12;
            }
        }
        event_add++;
        // Returns the slot used, 0 to 31; event_add keeps counting past 32 and only its remainder
        // picks the slot.
        return inx;
    }

    private void CreateEvent() {

        int idx = (event_idx % 32);

        // Acts only when unread events remain and none is showing; image_event_idx then holds the
        // slot of the next unread event.
        if (event_idx < event_add && !isEvent) {

            if (image_event_idx != idx) {

                this.image_event_idx = idx;
            }
        }
    }

    private void SetCutEvent2D(int image_no, int sound_no, int base_sound, String str) {
        // Each cut-in setter clears the other mode flags, so only one of plain 2D, 2D2 and 3D is
        // active. image_no is stored in cut_no, sound_no in cut_type and base_sound in cut_mov.
        isCutin2D2 = false;
        isCutin3D = false;
        isRevs = false;
        fade_cnt = 4;
        fade_type = 0;
        cut_no = image_no;
        cut_type = sound_no;
        cut_mov = base_sound;
        cut_str = str;

        // isRevs was cleared just above, so sound 14 is always played here.
        if (isRevs == false) {
            PlaySe(14, true, -1, pl);
        }
    }

    private void SetCutEvent2D2(int no) {
        isCutin2D2 = true;
        isCutin3D = false;
        isRevs = false;
        fade_cnt = 4;
        fade_type = 0;
        cut_no = no;

        if (isRevs == false) {
            PlaySe(14, true, -1, pl);
        }
    }

    private void SetCutEvent3D(Model mdl, Motion[] mtn, ksg.Texture[] tex, ModelInst deki,
            int sound_no, String str) {
        isCutin2D2 = false;
        isCutin3D = true;
        isRevs = false;
        fade_cnt = 4;
        fade_type = 0;
        cutinMdl = mdl;
        cutinMtn = mtn;
        cutinTex = tex;
        cutinMdlInst = deki;
        cut_type = sound_no;
        cut_str = str;

        if (isRevs == false) {
            PlaySe(14, true, -1, pl);
        }
    }
    private Model cutinMdl;

    private ksg.Texture cutinTex[];

    private Motion cutinMtn[];

    private ModelInst cutinMdlInst;

    // flare
    private int n_flar;

    private boolean isFlar;

    private int flar_type[];

    private int flar_val1[];

    private int flar_val2[];

    private int tm_flar_type[];

    private int tm_flar_val1[];

    private int tm_flar_val2[];

    private int tm_flar_cnt[];

    private int tm_flar_idx;

    // イベントsetのdefault引数対策用
    private int mes_val[];

    private void setFlar(int type, int val1, int val2) {
        if (n_flar >= flar_type.length) {
            Gb.tr("flar err");
        }
        isRevs = false;
        fade_cnt = 4;
        fade_type = 1;
        flar_type[n_flar] = type;
        flar_val1[n_flar] = val1;
        flar_val2[n_flar] = val2;
        // Each call appends at n_flar, so flares keep their call order, and sets isFlar; flares
        // use fade_type 1 where cut-ins use 0.
        n_flar++;
        isFlar = true;
    }

    private void setFlarTM(
            int type,
            int val1,
            int val2,
            int tm) {
        tm_flar_type[tm_flar_idx] = type;
        tm_flar_val1[tm_flar_idx] = val1;
        tm_flar_val2[tm_flar_idx] = val2;
        // The counter is stored two higher than requested, e.g. tm 10 is stored as 12.
        tm_flar_cnt[tm_flar_idx] = tm + 2;
        tm_flar_idx++;
        // Wraps to 0 at the array length, so once every slot is used the oldest timed entry is
        // overwritten rather than rejected.
        tm_flar_idx %= tm_flar_type.length;
    }

    public boolean procGame(boolean update, boolean isResumed) {
        isResume = false;

        if (isResumed) {
            isResume = true;
            Util.resetButtonParam();
        }
        // GL is bound only around the scene logic and released before mainDraw, which binds it
        // again for its own viewport setup.
        m_GL.bind(gc);
        proc = System.currentTimeMillis();

        switch (sceneCode) {

            case 0:
                Dr_Main();
                break;

            case 1:
                Dr_Pause();
                break;

            case 2:
                Dr_GmClear();
                break;

            case 3:
                Dr_GmOver();
                break;

            case 4:
                Dr_GmOver_D();
                break;

            case 10:
                Dr_GmEvent_2D();
                break;

            case 11:
                Dr_GmEvent_2D2();
                break;

            case 12:
                Dr_GmEvent_3D();
                break;

            case 50:
                Dr_Menu();
                break;

            case 52:
                Dr_Flar();
                break;

            case 70:
                Dr_Briefing();
                break;

            case 71:
                Dr_Prepar();
                break;

            // Scenes 72 and 90 share one handler; an unknown code hits default and the frame runs
            // no logic.
            case 72:
            case 90:
                Dr_My_Info();
                break;

            case 73:
                Dr_Sel_Wep();
                break;

            case 74:
                Dr_Sel_Item();
                break;

            case 75:
                Dr_Ck_Clear();
                break;

            case 76:
                Dr_Unit_List();
                break;

            case 77:
                Dr_Summary();
                break;

            case 78:
                Dr_Sel_Goei();
                break;

            case 79:
                Dr_Briefing2();
                break;

            case 89:
                Dr_Briefing3();
                break;

            case 80:
                Dr_Info_His();
                break;

            case 81:
                Dr_CheckWep();
                break;

            case 82:
                Dr_CheckItem();
                break;

            case 83:
                Dr_Option();
                break;

            case 84:
                Dr_SetEvent();
                break;

            case 85:
                Dr_Control();
                break;

            case 86:
                Dr_Vol();
                break;

            case 87:
                Dr_Vib();
                break;

            case 88:
                Dr_Auto_Save();
                break;

            case 92:
                Dr_Result1();
                break;

            case 93:
                Dr_Result2();
                break;

            case 94:
                Dr_Result_Ch();
                break;

            case 95:
                Dr_Get_Wep();
                break;

            case 96:
                Dr_Get_Item();
                break;

            case 97:
                Dr_End();
                break;

            case 98:
                Dr_Opening();
                break;

            case 99:
                Dr_Senreki();
                break;

            case 100:
                Dr_Load_Stage();
                break;

            case 101:
                Dr_Load_Player();
                break;

            case 102:
                Dr_Load_Master();
                break;

            case 103:
                Dr_Load_Busyou();
                break;

            case 104:
                Dr_Load_Res();
                break;

            case 105:
                Dr_Load_Area();
                break;

            case 106:
                Dr_Init_Area();
                break;

            case 110:
                Dr_Init();
                break;

            case 111:
                Dr_Debug();
                break;

            case 112:
                Dr_Debug2();
                break;

            case 113:
                Dr_Debug3();
                break;

            case 114:
                Dr_Key();
                break;

            case 115:
                Dr_CheckGoei();
                break;

            default:
                break;
        }
        m_GL.release();
        proc = System.currentTimeMillis() - proc;
        mainDraw(gc);
        // Incremented after mainDraw, so the 10-frame check there sees the count from before this
        // frame.
        f_cnt_st++;
        Pr_Vib();

        // Quit is checked before the pending scene change, so a quit wins and a change requested
        // in the same frame is never applied.
        if (isReqQuit) {
            util.setNewScene(quitCode);
            Dispose();
            return false;
        }
        ExecChangeScene();
        return true;
    }

    public void mainDraw(Graphics g) {
        gc = g;
        // A new Graphics3D is made on every call, so it always wraps the Graphics passed in this
        // time.
        gc3 = new Graphics3D(gc);
        Gb.setGraphics(gc);
        m_GL.bind(gc);
        m_GL.glViewport(0, 0, Util.GetViewPortWidth(), Util.SCR_REAL_H);
        Rect3D.updateCamera(Util.GetViewPortWidth(), Util.SCR_REAL_H);
        m_GL.release();

        if (Gb.font != null) {
            gc.setFont(Gb.font);
        }
        draw = System.currentTimeMillis();

        switch (sceneCode) {
            case 0:
                Dw_Main();
                break;

            case 1:
                Dw_Pause();
                break;

            case 2:
                Dw_GmClear();
                break;

            case 3:
                Dw_GmOver();
                break;

            case 4:
                Dw_GmOver_D();
                break;

            case 10:
                Dw_GmEvent_2D();
                break;

            case 11:
                Dw_GmEvent_2D2();
                break;

            case 12:
                Dw_GmEvent_3D();
                break;

            case 50:
                Dw_Menu();
                break;

            case 52:
                Dw_Flar();
                break;

            case 70:
                Dw_Briefing();
                break;

            case 71:
                Dw_Prepar();
                break;

            case 72:
            case 90:
                Dw_My_Info();
                break;

            case 73:
                Dw_Sel_Wep();
                break;

            case 74:
                Dw_Sel_Item();
                break;

            case 75:
                Dw_Ck_Clear();
                break;

            case 76:
                Dw_Unit_List();
                break;

            case 77:
                Dw_Summary();
                break;

            case 78:
                Dw_Sel_Goei();
                break;

            case 79:
                Dw_Briefing2();
                break;

            case 89:
                Dw_Briefing3();
                break;

            case 80:
                Dw_Info_His();
                break;

            case 81:
                Dw_CheckWep();
                break;

            case 82:
                Dw_CheckItem();
                break;

            case 83:
                Dw_Option();
                break;

            case 84:
                Dw_SetEvent();
                break;

            case 85:
                Dw_Control();
                break;

            case 86:
                Dw_Vol();
                break;

            case 87:
                Dw_Vib();
                break;

            case 88:
                Dw_Auto_Save();
                break;

            case 92:
                Dw_Result1();
                break;

            case 93:
                Dw_Result2();
                break;

            case 94:
                Dw_Result_Ch();
                break;

            case 95:
                Dw_Get_Wep();
                break;

            case 96:
                Dw_Get_Item();
                break;

            case 97:
                Dw_End();
                break;

            case 98:
                Dw_Opening();
                break;

            case 99:
                Dw_Senreki();
                break;

            case 111:
                Dw_Debug();
                break;

            case 112:
                Dw_Debug2();
                break;

            case 113:
                Dw_Debug3();
                break;

            case 114:
                Dw_Key();
                break;

            case 115:
                Dw_CheckGoei();
                break;

            // All loading and init scenes share one draw routine.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 110:
                Dw_Load();
                break;

            default:
                break;
        }
        draw = System.currentTimeMillis() - draw;

        long ms = proc + draw;
        long rate = 0;

        if (ms > 0) {
            // Whole frames per second, e.g. 40 ms gives 25; a 0 ms frame leaves rate at 0 instead
            // of dividing by zero.
            rate = (1000 / ms);
        }

        // every 10 frames publish the best rate seen, capped at 10
        if (f_cnt_st % 10 == 0) {
            now_rate = new_rate;
            // -1 lets any rate, even 0, become the best of the next window; this frame's rate is
            // compared after the reset, so it counts toward the next window.
            new_rate = -1;

            if (now_rate > 10) {
                now_rate = 10;
            }
        }

        if (new_rate < rate) {
            new_rate = rate;
        }

        if (isDbg) {
            Gb.Dw_Str(10, 190, Gb.CL_WHITE, "proc\uff1a" + proc);
            Gb.Dw_Str(10, 200, Gb.CL_WHITE, "draw\uff1a" + draw);
            Gb.Dw_Str(10, 210, Gb.CL_WHITE, "ms  \uff1a" + ms);
            Gb.Dw_Str(10, 220, Gb.CL_WHITE, "fps \uff1a" + rate);
        }

        if (isFps) {
            Gb.Dw_Str(10, 220, Gb.CL_WHITE, "fps \uff1a" + now_rate);
        }
    }

    private long proc;

    private long draw;

    private long now_rate;

    private long new_rate;

    //フェードタイプ
    private int fade_type;

    //フェードのカウント
    //フェードカウンタ(0～5)
    private int fade_cnt;

    //フェード戻しにするか
    private boolean isRevs;

    private int cut_type;

    private int cut_mov;

    private String cut_str;

    private boolean isCutin2D2;

    // 3D cutin
    private boolean isCutin3D;

    private int event_type[];

    private int event_snd[];

    private String event_str[];

    private int event_val[][];

    private int event_color[];

    private int event_idx;

    private int event_add;

    private boolean isEvent;

    private boolean isDbg;

    private boolean isFps;

    /**
     * These arrays run in parallel and share the same index; only the first n_his_now entries are
     * read.
     */
    private String his_str[];

    private int his_time[];

    private float his_x[];

    private float his_z[];

    // 履歴の件数
    private int n_his_now;

    // ===== Fields =====

    /** 新シーンフラグ */
    //新規入場フラグ
    // シーン の初期化 を 行う
    private boolean isNew = false;
    // エフェクト
    //３Ｄエフェクト
    private Obj[] ef;
    //アイテム
    private Obj[] it;
    private Image winImg, loseImg, deadImg;
    private final int[] DIR_8;
    int ge_suf;
    private long sp_tm, ep_tm, ch_tm, wp_tm, ip_tm, hp_tm, mp_tm, op_tm, ed_tm, ev_tm, un_tm;
    //フレームカウンタ
    private int f_cnt_st = 0;
    //経過(フレーム)
    //ゲーム時間カウント
    private int f_cnt_tm = 0;
    //結果表示カウンタ
    //Game関連カウンター
    /**
     * Frame counter for the result animation. Values below 30 make the numbers count up.
     */
    private int f_cnt_gm = 0;
    //制限時間
    //時間制限
    private long limit_time;
    // タイマーカウンタ
    private int f_stop = 0;
    //白フラッシュのカウント
    private int f_white_out = 0;
    // 視界用
    private Vector b_dir;
    private Transform mtx;

    // ==========================================================================
    // Scene processing
    // ==========================================================================

    /**
     * Main game scene (Dr_Main)
     */
    private void Dr_Main() {
        if (isNew){
            DisposeMnRes();
            LoadGmRes();

            String keyName = null;
            for (int i = 0; i < Menu.key.length; i++) {
                // Finds which soft-key slot is bound to 16777216 and uses that slot's label for
                // the left soft key.
                if (Menu.key[i] == 16777216) {
                    keyName = Util.SK_CASTAM[i];
                    break;
                }
            }
            
			playGmBGM();
			
            if (Menu.sel_mode == 4) {
                Util.setSK2(keyName, "ﾎﾟｰｽﾞ");
            } else if (Menu.sel_mode == 3) {
                Util.setSK2(keyName, "目標");
            } else {
                Util.setSK2(keyName, "情報");
            }
            Util.resetButtonParam();
            Gb.stopWaitScreen();


            // The loading frame ends here, so game logic starts on the next call.
            return;
        }

spall_tm = System.currentTimeMillis();

sp_tm = System.currentTimeMillis();

        // STAGE START
        if (fade_cnt > 0){
            // While a fade runs, only the fade advances. Scene changes are requested once fade_cnt
            // reaches 1, unless reversing.
            fade_cnt--;

            if (fade_type == 0){
                if (isCutin2D2 && fade_cnt <= 1 && !isRevs){
                    ReqNewScene(11);
                }
                if (isCutin3D){
                    if (fade_cnt <= 1 && !isRevs){
                        ReqNewScene(12);
                    }
                } else {
                    if (fade_cnt <= 1 && !isRevs){
                        ReqNewScene(10);
                    }
                }
            } else if (fade_type == 1){
                ReqNewScene(52);
            } else if (fade_type == 2){
                if (fade_cnt <= 1 && !isRevs){
                    ReqNewScene(105);
                    Gb.startWaitScreen(4, 0, null);
                    setGageReset(15);
                }
            }

            return;
        }

        // Frame stop: camera spins, then rises
        if (f_stop > 0){
            // Decrement comes first, so the spin-to-rise switch happens when 2 frames remain.
            // Reaching 0 starts the white-out.
            f_stop--;
            if (f_stop == 0){
                f_white_out = 2;
                isRotCam = false;
                isUpCam = false;
            }
            if (isRotCam == true){
                addAng(camAng, -315.0f);
                if (f_stop == 2){
                    isRotCam = false;
                    isUpCam = true;
                }
            } else {
                if (isUpCam == true){
                    camPos.y += 20.0f;
                }
            }

            Pr_Cam(); // Set Matrix
            return;
        }

sp_tm = System.currentTimeMillis() - sp_tm;


ev_tm = System.currentTimeMillis();

        // Event
        CheckEvent();

ev_tm = System.currentTimeMillis() - ev_tm;


ed_tm = System.currentTimeMillis();

        // Game End evaluation
        if (CheckGame()){
            // A finished game skips the rest of the frame. The timing fields after this point keep
            // their previous values.
            return;
        }

ed_tm = System.currentTimeMillis() - ed_tm;


un_tm = System.currentTimeMillis();

        // Unit overview
        Pr_Unit();

un_tm = System.currentTimeMillis() - un_tm;

ep_tm = System.currentTimeMillis();

        // Effect processing
        for (int i = 0; i < 48; i++){
            if (!ef[i].isAct) continue;
            Pr_Effect(ef[i]);
        }

ep_tm = System.currentTimeMillis() - ep_tm;


ch_tm = System.currentTimeMillis();

        // Character processing
        for (int i = 0; i < N_CHARAS; i++){
            if (!ch[i].isAct) continue;

            switch (ch[i].th_type) {
                case 0:
                    Pr_Player(ch[i]);
                    break;
                default:
                    Pr_Enemy(ch[i]);
                    break;
            }

            Pr_Chara_Mtn(ch[i]);
        }

ch_tm = System.currentTimeMillis() - ch_tm;


wp_tm = System.currentTimeMillis();

        // Trap processing
        for (int i = 0; i < 10; i++){
            if (!trap[i].isAct) continue;
            Pr_Trap(trap[i]);
        }

        // Trap spawner processing
        for (int i = 0; i < n_eb; i++){
            // stone
            if (eb_type[i] == 0 && isDpRock) {
                // Stones and boulders spawn only on frames where f_cnt_st is a multiple of 30.
                if (f_cnt_st % 30 == 0){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, 0, 0);
                }
            } else if (eb_type[i] == 1 && isBgRock) {
                // Boulder
                if (f_cnt_st % 30 == 0){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, DIR_8[eb_dir[i]], 1);
                }
            } else if (eb_type[i] == 2 && isTornado) {
                // Tornado
                boolean sameFlag = false;
                for(int j = 0; j < 10; j++){
                    if (!trap[j].isAct) continue;
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    // Tornado and arrow spawners add a trap only when no active trap stands at
                    // their 2D position. This gives at most one live trap per spawner.
                    if (Gb.sameVec2D(trap[j].pos, vec)){
                        sameFlag = true;
                        break;
                    }
                }
                if (!sameFlag){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, 0, 2);
                }
            } else if (eb_type[i] == 3 && isArrow) {
                // Arrow trap
                boolean sameFlag = false;
                for(int j = 0; j < 10; j++){
                    if (!trap[j].isAct) continue;
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    if (Gb.sameVec2D(trap[j].pos, vec)){
                        sameFlag = true;
                        break;
                    }
                }
                if (!sameFlag){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, DIR_8[eb_dir[i]], 3);
                }
            }
        }

wp_tm = System.currentTimeMillis() - wp_tm;

ip_tm = System.currentTimeMillis();

        // Item processing
        for (int i = 0; i < 8; i++){
            if (!it[i].isAct) continue;
            Pr_Item(it[i]);
        }

ip_tm = System.currentTimeMillis() - ip_tm;

hp_tm = System.currentTimeMillis();

        // Hit check
        Hitcheck_CH();
        Hitcheck_PLIT();
        Hitcheck_CHBX();

hp_tm = System.currentTimeMillis() - hp_tm;


mp_tm = System.currentTimeMillis(); //matrix
mp1_tm = System.currentTimeMillis(); //matrix

        // Model matrix calculation
        n_render_mdl=0;
        // Matrices are built after movement and hit checks, so drawing uses this frame's final
        // positions.
        for (int i = 0; i < N_CHARAS; i++){
            if (!ch[i].isAct) continue;
            Pr_Chara_MtnEx(ch[i]);
            St_Chara(ch[i]);
        }

mp1_tm = System.currentTimeMillis() - mp1_tm; //matrix
mp_tm = System.currentTimeMillis() - mp_tm; //matrix

op_tm = System.currentTimeMillis();

op1_tm = System.currentTimeMillis(); //camera

        // Other processing

        // Camera processing
        Pr_Cam();

op1_tm = System.currentTimeMillis() - op1_tm; //camera
op2_tm = System.currentTimeMillis(); //addTime

        Pr_AddTime(true);

op2_tm = System.currentTimeMillis() - op2_tm; //addTime
op3_tm = System.currentTimeMillis(); //unit check

        // Generators are not run in modes 3 and 4.
        if (Menu.sel_mode != 4 && Menu.sel_mode != 3){
            for(int i = 0; i < n_wgb; i++){
                if (wgb_act[i] == true){
                    // A generator is switched off for good once its unit, or that unit's blog_u,
                    // is gone or no longer first. Otherwise it counts down and reloads to 80 while
                    // wgb_num is positive.
                    if (unit[wgb_gd_id[i]].isFirst == false){
                        wgb_act[i] = false;
                        Gb.tr("gene  1");
                    } else {
                        if (unit[wgb_gd_id[i]].blog_u == null){
                            wgb_act[i] = false;
                            Gb.tr("gene  2");
                        } else {
                            if (unit[wgb_gd_id[i]].blog_u.isFirst == false){
                                wgb_act[i] = false;
                                Gb.tr("gene 3");
                            } else {
                                if (wgb_cnt[i] > 0){
                                    wgb_cnt[i]--;
                                } else {
                                    if (wgb_num[i] > 0){
                                        wgb_cnt[i] = 80;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
op3_tm = System.currentTimeMillis() - op3_tm; //unit check
op4_tm = System.currentTimeMillis(); //events

        for (int i = 0; i < event_timer.length; i++){
            if (isEvent_timer[i] == true) event_timer[i]++;
        }
        for (int i = 0; i < tm_flar_type.length; i++){
            if (tm_flar_cnt[i] < 0) continue;
            tm_flar_cnt[i] -= 1;
            // Each flare timer fires once, on the frame its count drops from 0 to -1. A negative
            // count means idle, so a count of 2 fires on the third frame.
            if (tm_flar_cnt[i] < 0) setFlar(tm_flar_type[i], tm_flar_val1[i], tm_flar_val2[i]);
        }

op4_tm = System.currentTimeMillis() - op4_tm; //events

        if (isLink == true){
            isLink = false;

            isRevs = false;
            // The link fade is handled at the top of later frames. The count goes 4 to 3 to 2 to
            // 1, so scene 105 is requested on the third frame.
            fade_cnt = 4;
            fade_type = 2;

            Gb.load_cnt = 50;
            Gb.changeLoadMessage();

            tg_cnt = 0;
        }

op5_tm = System.currentTimeMillis(); //navi

        Gb.setVec(b_dir, 0, 0, -100);
        Gb.revVecY(mtx, b_dir, camAng.y);
        // Probes 800 units ahead of the player along the camera yaw. A geometry hit with ge_suf of
        // 3 or less shows the navigation hint for 10 frames.
        Gb.normalize2D(b_dir, 800);
        Gb.addVec2D(b_dir, b_dir, pl.pos);
        if (getGeo(b_dir, b_dir, pl.pos, camAng.y, 1, 1, false)){
            if (ge_suf <= 3){
                isLNavi = true;
                navi_cnt = 10;
            }
        }

op5_tm = System.currentTimeMillis() - op5_tm; //navi
op_tm = System.currentTimeMillis() - op_tm;

spall_tm = System.currentTimeMillis() - spall_tm;
    }

    /**
     * Time additional evaluation
     * @param msgEnabled true if message drawing enabled (event)
     */
    private void Pr_AddTime(boolean msgEnabled){
        // Returns without clearing ms_time, so the previous value is kept.
        if (isAdTime == true) return; // Time addition disabled

        ms_time = 0;
        // The counter stops at 59999 or at the limit. While stopped, ms_time stays 0.
        if (f_cnt_tm >= 59999 || limit_time - f_cnt_tm <= 0){
            // Counter capped or time limit reached
        } else {
            f_cnt_tm++;

            // ms time processing
            ms_time = Gb.getRand(10, true);
            if (ms_time < 0) ms_time = -ms_time;

            if (Menu.sel_mode == 3 && msgEnabled == true){
                // With the clear report's f_cnt_tm*1000/10, one tick is 100 ms. So 603 remaining
                // ticks is 60.3 s, and each warning appears just before its mark.
                if (limit_time - f_cnt_tm == 603){
                    _set_event("残り１分！", 0, 0, 0, 0, -1, mes_val);
                } else if (limit_time - f_cnt_tm == 303){
                    _set_event("残り３０秒！", 0, 0, 0, 0, -1, mes_val);
                } else if (limit_time - f_cnt_tm == 103){
                    _set_event("残り１０秒！", 0, 0, 0, 0, -1, mes_val);
                }
                // The add-time and term messages are shown once, on the second tick. This happens
                // only when messages are enabled in mode 3.
                if (f_cnt_tm == 2){
                    int addTime = Menu.orignal.getAddTime();
                    if (addTime > 0) _set_event("制限時間が" + addTime + "秒加算！", 0, 0, 0, 0, -1, mes_val);
                    _set_event(Menu.orignal.getTermMessage(), 0, 0, 0, 0, -1, mes_val);
                }
            }
        }
    }

    /**
     * Pause screen (Dr_Pause)
     */
    private void Dr_Pause(){
        if (isNew){
            f_cnt_gm = 0;

            // Unload resources
            DisposeGmRes();

            // Load menu resources
            LoadMnRes();
            // The key thread was stopped on the way in; this restarts it, as in Dr_Briefing2
            Gb.stopWaitScreen();
            
            if (Menu.sel_mode == 3) {
                Util.setSK2("戻る", null);
            } else {
                Util.setSK2("戻る", "終了");
            }
            Util.resetButtonParam();
        }

        f_cnt_gm++;
        
        if (Menu.sel_mode == 3) {
            if (Util.getPadShot(16777216)){
                ReqNewScene(0);
            }
            // In mode 3 the time limit keeps running during pause, but with no messages.
            Pr_AddTime(false);
        } else {
            if (!Gb.isDialog){
                if (Util.getPadShot(33554432)){
                    Snd.sePlay(2, false, -1);
                    Util.setSK2(null, null);
                    Gb.Set_Dialog(1, "メニューに戻ります|よろしいですか？");
                } else {
                    if (Util.getPadShot(16777216)){
                        ReqNewScene(0);
                    }
                }
            } else {
                int selec = Gb.Dr_Dialog();
                // 0 means the quit was confirmed. Any non-negative result means the dialog was
                // answered, so the soft keys are restored. Negative means it is still open.
                if (selec == 0){
                    ReqQuitScene(48);
                    Menu.isMode = true;
                }

                if (selec >= 0){
                    Util.setSK2("戻る", "終了");
                }
            }
        }
    }

    /**
     * Builds the outlined end-screen caption image from a 160x32 strip of the source.
     */
    private void InitEndImage(Image src){
        int BORDER_SIZE = 3;

        // The caption is built in the same array as its source. The outlined output is 166x38 =
        // 6308 pixels and fills indices 0..6307. The source strip is therefore copied to start at
        // 6308, so writes never overwrite source pixels still to be read. The array needs at least
        // 6308 + 160*32 = 11428 entries.
        int offset = 6308;
        // Copies the 160x32 block at x 0, y 32 of the source image, with a row stride of 160.
        src.getRGB(eventFadeData, offset, 160, 0, 32, 160, 32);

        for (int y = -BORDER_SIZE; y < 32 + BORDER_SIZE; y++){
            for (int x = -BORDER_SIZE; x < 160 + BORDER_SIZE; x++){
                // The output is 166 pixels wide, since the 3-pixel border sits on both sides. For
                // example, x = -3, y = -3 maps to 0, and x = 162, y = 34 maps to 6307.
                int outerOffset = x + BORDER_SIZE + (y + BORDER_SIZE) * (160 + BORDER_SIZE*2);

                // Each output pixel starts grey. It is then blended with every non-transparent
                // source pixel within 3 pixels in each direction, a 7x7 window.
                eventFadeData[outerOffset] = 0x707070;

                boolean finded = false;
                for (int px = -BORDER_SIZE; px < BORDER_SIZE + 1; px++){
                    for (int py = -BORDER_SIZE; py < BORDER_SIZE + 1; py++){
                        if ((x-px) >= 0 && (x-px) < 0 + 160 && (y-py) >= 0 && (y-py) < 0 + 32){
                            // Source pixel (sx, sy) sits at offset + sx + sy*160. Pixels whose RGB
                            // equals the split-image transparent colour are ignored.
                            if ((eventFadeData[(offset+(x-px))+((y-py)*160)] & 0xffffff) != SplitImage.TOUKA_COLOR){
                                finded = true;
                                eventFadeData[outerOffset] = DtoSLib.getAlphaBlendColor(eventFadeData[outerOffset], eventFadeData[(offset+(x-px)) + ((y-py) * 160)], 30);
                            }
                        }
                    }
                }

                // Pixels with any opaque neighbour become fully opaque, and all others become
                // fully transparent. This works because the image is created with alpha processing
                // on.
                if (finded){
                    eventFadeData[outerOffset] = 0xFF000000 | eventFadeData[outerOffset];
                } else {
                    eventFadeData[outerOffset] = 0x00000000;
                }
            }
        }

        endFuchiImg = Image.createRGBImage(eventFadeData, 160 + BORDER_SIZE*2, 32 + BORDER_SIZE*2, true);
    }

    /**
     * Game clear (Dr_GmClear)
     */
    private void Dr_GmClear(){
        if (isNew){
            Snd.bgmStop();

            f_cnt_gm = 0;

            Gb.copyVec(pl.pos, db_pos[0]);
            Gb.setZeroVec(pl.dw_pos);

            if (getElev(pl.pos)){
                pl.sy = (int)el_y;
                pl.pos.y = pl.sy;
            }

            pl.ang.y = 0.0f;
            pl.isMtn = false;

            Gb.setVec(vec, -140, 0, -160);
            // The offset (-140, -160) gives a 2D camera distance of about 212.6.
            cam_length = Gb.getLength2D(vec);
            Gb.addVec2D(camPos, pl.pos, vec);
            camPos.y = 600 + pl.sy;

            Gb.getAngleFromDirectionVector(camAng, vec);
            setAng(camAng, 0.0f);
            Gb.copyVec(camMov, camAng);
            cam_init_ang = 0.0f;

            InitEndImage(winImg);
            Snd.bgmPlay(25);

            Util.setSK2(null, null);
            Util.resetButtonParam();
        }

        // From frame 80 the next scene is requested and game resources are swapped for menu ones
        // every frame.
        if (f_cnt_gm >= 80){
            if (Menu.sel_mode == 4){
                ReqNewScene(94);
            } else if (Menu.sel_mode == 3){
                ReqQuitScene(48);
                boolean retryEnabled = true;
                // Retry is refused when def_un exists and is still first.
                if (def_un != null && def_un.isFirst) retryEnabled = false;
                // f_cnt_tm is at most 59999, so 59999*1000 = 59,999,000 still fits in an int
                // before the division.
                Menu.orignal.tellGameEnd(true, retryEnabled, f_cnt_tm * 1000 / 10);
            } else {
                // Weapons earned take priority over items when choosing the next scene.
                if (n_get_eqwep > 0){
                    ReqNewScene(95);
                } else if (n_get_eqitem > 0){
                    ReqNewScene(96);
                } else {
                    ReqNewScene(92);
                }
            }
            DisposeGmRes();
            LoadMnRes();
        }

        if (f_cnt_gm < 20){
            pl.setMtn(50);
        } else {
            if (f_cnt_gm == 20) {
                pl.setMtn(51);
            } else {
                pl.setMtn(52);
            }
        }
        Pr_Chara_MtnEx(pl);
        f_cnt_gm++;
        // The camera drops 15 per frame from 600 above the player. It reaches the clamp at 5 above
        // after about 40 frames.
        camPos.y -= 15.0f;
        if (pl.sy + 5 > camPos.y) camPos.y = pl.sy + 5;

        // The orbit turns -128 per frame for 48 frames, -6144 in all.
        if (cam_init_ang < 48.0f){
            addAng(camMov, -128.0f);
            cam_init_ang += 1.0f;
        }
        Gb.setVec(vec, 0, 0, 100);
        Gb.revVecY(mtx, vec, camMov.y);
        Gb.normalize2D(vec, (int)cam_length);
        Gb.addVec2D(camPos, pl.pos, vec);

        // The camera aims at this height above the player's feet.
        int camHeight = 105;
        if (Menu.sel_name == 22) camHeight = 80;

        Gb.setVec(vec, pl.pos.x, pl.pos.y+(camHeight), pl.pos.z);
        Gb.subVec3D(vec, camPos, vec);
        Gb.getAngleFromDirectionVector(camAng, vec);
    }

    /**
     * Game Over (Dr_GmOver)
     */
    private void Dr_GmOver(){
        if (isNew){
            Snd.bgmStop();

            f_cnt_gm = 0;

            Gb.copyVec(pl.pos, db_pos[0]);

            if (getElev(pl.pos)){
                pl.sy = (int)el_y;
                pl.pos.y = pl.sy;
            }

            pl.ang.y = 0.0f;
            pl.isMtn = false;

            // The offset (140, 140) gives a starting 2D distance of about 198.
            Gb.setVec(vec, 140, 0, 140);
            cam_length = Gb.getLength2D(vec);
            Gb.addVec2D(camPos, pl.pos, vec);
            camPos.y = 280 + pl.sy;

            Gb.getAngleFromDirectionVector(camAng, vec);
            setAng(camAng, 1536.0f);
            Gb.copyVec(camMov, camAng);
            cam_init_ang = 0.0f;

            InitEndImage(loseImg);
            Snd.bgmPlay(26);

            Util.setSK2(null, null);
            Util.resetButtonParam();
        }

        if (f_cnt_gm >= 80){
            if (Menu.sel_mode == 4 && Menu.sel_ch_mode == 0) {
                ReqNewScene(94);
            } else if (Menu.sel_mode == 3){
                ReqQuitScene(48);
                boolean retryEnabled = true;
                if (def_un != null && def_un.isFirst) retryEnabled = false;
                Menu.orignal.tellGameEnd(false, retryEnabled, 0L);
            } else {
                ReqNewScene(97);
            }
            DisposeGmRes();
            LoadMnRes();
        }

        if (f_cnt_gm < 10){
            pl.setMtn(54);
        } else {
            if (f_cnt_gm == 10){
                pl.setMtn(55);
            } else {
                pl.setMtn(56);
            }
        }
        Pr_Chara_MtnEx(pl);

        f_cnt_gm++;

        // f_cnt_gm is already incremented here. So the distance grows on 24 frames (+72), the
        // height on 59 frames (+236) and the angle on 49 frames.
        if (f_cnt_gm < 25){
            cam_length += 3.0f;
        }
        if (f_cnt_gm < 60){
            camPos.y += 4.0f;
        }

        if (f_cnt_gm < 50){
            addAng(camMov, 6.0f);
            cam_init_ang += 1.0f;
        }

        Gb.setVec(vec, 0, 0, 100);
        Gb.revVecY(mtx, vec, camMov.y);
        Gb.normalize2D(vec, (int)cam_length);
        Gb.addVec2D(camPos, pl.pos, vec);

        Gb.setVec(vec, pl.pos.x, pl.pos.y+160, pl.pos.z);
        Gb.subVec3D(vec, camPos, vec);
        Gb.getAngleFromDirectionVector(camAng, vec);
    }

    /**
     * 3D Death (Dr_GmOver_D)
     */
    private void Dr_GmOver_D(){
        if (isNew){
            Snd.bgmStop();

            f_cnt_gm = 0;

            // camMov here holds the camera-to-player offset, not an angle. The existing view
            // direction is kept and only its length changes.
            Gb.subVec3D(camMov, camPos, pl.pos);
            cam_length = Gb.getLength3D(camMov);

            // The loss image is used in mode 4 with character mode 0. The death image is used
            // otherwise.
            if (Menu.sel_mode == 4 && Menu.sel_ch_mode == 0) {
                InitEndImage(loseImg);
            } else {
                InitEndImage(deadImg);
            }
            Snd.bgmPlay(26);

            Util.setSK2(null, null);
            Util.resetButtonParam();
        }

        if (f_cnt_gm >= 80){
            if (Menu.sel_mode == 4 && Menu.sel_ch_mode == 0) {
                ReqNewScene(94);
            } else if (Menu.sel_mode == 3){
                ReqQuitScene(48);
                boolean retryEnabled = true;
                if (def_un != null && def_un.isFirst) retryEnabled = false;
                Menu.orignal.tellGameEnd(false, retryEnabled, 0L);
            } else {
                ReqNewScene(97);
            }
            DisposeGmRes();
            LoadMnRes();
        }

        Pr_Chara_MtnEx(pl);

        f_cnt_gm++;

        // Pulls in by 8 per frame until 250 or less. It can end slightly under 250, for example
        // 254 becomes 246.
        if (cam_length > 250.0f){
            cam_length -= 8.0f;
        }

        Gb.normalize3D(camMov, (int)cam_length);
        Gb.addVec3D(camPos, pl.pos, camMov);
        Gb.setVec(vec, pl.pos.x, pl.pos.y+40, pl.pos.z);
        Gb.subVec3D(vec, camPos, vec);
        Gb.getAngleFromDirectionVector(camAng, vec);
    }

	private int cur_brf;
	private int cut_pos, cut_spd;
	private Vector cutin_pos;
	private int cutin_mtn;
	private int cutin_x1, cutin_y1, cutin_off1, cutin_a1;
	private int cutin_x2, cutin_y2, cutin_off2, cutin_a2;

	private void Dr_GmEvent_2D() {

		//初期設定関数 
		if (isNew) {
			f_cnt_gm = 0;
			isRevs = false;
			fade_cnt = 0;
			if (cut_type == 1) {
				cut_pos = 120;
			} else if (cut_type == 2) {
				cut_pos = 240;
			} else {
				cut_pos = 0;
			}
			LoadEvent();
			Util.setSK2("ｽｷｯﾌﾟ", null);
			Util.resetButtonParam();
		}
		// スキップ
		if (Util.getPadShot(16777216)) {
			// fade_cnt 5 with isRevs set lets the fade block below reach 6 in this same frame, so
			// skip ends the event at once.
			isRevs = true;
			fade_cnt = 5;
		}
		// フェードアウト
		if (fade_cnt < 6) {
			fade_cnt++;
			if (!isRevs) {
				if (fade_cnt >= 6) {
				}
			} else {
				// フェードアウト終了
				if (fade_cnt >= 6) {
					isRevs = true;
					fade_cnt = 4;
					fade_type = 0;
					if (!isClear && !isOver) {
						if (isFlar) {
							ReqNewScene(52);
						} else {
							ReqNewScene(0);
						}
					} else {
						CheckGame();
					}
					cutbgImg = null;
				}
			}
		}
		// カットイン画像の移動
		if (!isRevs) {
			if (cut_type == 1) {
				if (cut_mov == 1) {
					// With cut_mov 1 the step shrinks as the picture nears its stop but never
					// reaches zero. Type 1 starts at (60 + 120) / 8 = 22 and is still 60 / 8 = 7
					// near 0; type 0 also runs 22 down to 7, and types 2 and 3 run 40 down to 10.
					cut_spd = (180 - (120 - cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 8;
				}
				cut_pos -= cut_spd;
				if (cut_pos <= 0) {
					cut_pos = 0;
					isRevs = true;
				}
			} else if (cut_type == 0) {
				if (cut_mov == 1) {
					cut_spd = (180 - (cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 8;
				}
				cut_pos += cut_spd;
				if (cut_pos >= 120) {
					cut_pos = 120;
					isRevs = true;
				}
			} else if (cut_type == 2) {
				if (cut_mov == 1) {
					cut_spd = (320 - (240 - cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 16;
				}
				cut_pos -= cut_spd;
				if (cut_pos <= 0) {
					cut_pos = 0;
					isRevs = true;
				}
			} else if (cut_type == 3) {
				if (cut_mov == 1) {
					cut_spd = (320 - (cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 16;
				}
				cut_pos += cut_spd;
				if (cut_pos >= 240) {
					cut_pos = 240;
					isRevs = true;
				}
			} else if (cut_type == 4) {
				f_cnt_gm++;
				if (f_cnt_gm >= 20) {
					f_cnt_gm = 0;
					isRevs = true;
				}
			} else if (cut_type == 5) {
				f_cnt_gm++;
				if (f_cnt_gm >= 20) {
					f_cnt_gm = 0;
					isRevs = true;
				}
			}
		} else {
			// After the fade-in the finished picture is held while f_cnt_gm counts to 15. Then
			// fade_cnt 0 restarts the fade above as a fade-out.
			if (fade_cnt >= 6) {
				if (f_cnt_gm >= 15) {
					fade_cnt = 0;
				}
				f_cnt_gm++;
			}
		}
	}

	private void Dr_GmEvent_2D2() {

		//初期設定関数 
		if (isNew) {
			f_cnt_gm = 0;
			fade_cnt = 0;
			cur = 0;
			cunter = 0;
			isRevs = false;
			LoadEvent();
			LoadEventData();
			if (cutin_fst_pic == 0) {
				cutin_off1 = 0;
				cutin_off2 = 120;
			} else {
				cutin_off1 = 120;
				cutin_off2 = 0;
			}
			if (cutin_sw == 0) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 0;
				cutin_y2 = 120;
			} else if (cutin_sw == 1) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 0;
				cutin_y2 = -120;
			} else if (cutin_sw == 2) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = -240;
				cutin_y2 = 0;
			} else if (cutin_sw == 3) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 240;
				cutin_y2 = 0;
			} else if (cutin_sw == 4) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 0;
				cutin_y2 = 120;
			}
			Util.setSK2("ｽｷｯﾌﾟ", null);
			Util.resetButtonParam();
		}

		// スキップ
		if (Util.getPadShot(16777216)) {
			// Skip enters the exit state with fade_cnt 0, so its first decrement goes below zero
			// and the event ends this same frame with no fade-out.
			cunter = 20;
			fade_cnt = 0;
		}
		boolean flag = false;
		switch (cunter) {
		case 0:	//フェードイン
			fade_cnt++;
			if (fade_cnt >= 6) {
				flag = true;
			}
			break;
		case 1:	//停止
			f_cnt_gm++;
			if (cutin_time[cur] <= f_cnt_gm) {
				flag = true;
				cur++;
			}
			break;
		case 2:	//クロスフェード準備
			f_cnt_gm++;
			if (f_cnt_gm >= 3) {
				cunter++;
				f_cnt_gm = 0;
			}
			break;
		case 3:	//クロスフェード
			f_cnt_gm++;
			if (cutin_time[cur] <= f_cnt_gm) {
				cunter++;
				// State 4 counts this back down, so the crossfade ends with 2 more frames after
				// cutin_time[cur].
				f_cnt_gm = 2;
			}
			break;
		case 4: //クロスフェード終了
			f_cnt_gm--;
			if (f_cnt_gm <= 0) {
				flag = true;
				cur++;
			}
			break;
		case 5:
			if (cutin_sw == 0) {
				cunter = 6;
			} else if (cutin_sw == 1) {
				cunter = 7;
			} else if (cutin_sw == 2) {
				cunter = 8;
			} else if (cutin_sw == 3) {
				cunter = 9;
			} else if (cutin_sw == 4) {
				cunter = 10;
				cutin_a1 = 255;
				cutin_a2 = 0;
				cutin_y2 = 0;
			}
			break;
		case 6:	//上スクロール
			// Steps of 5 move both pictures 120 in 24 frames, and the end test snaps them to exact
			// positions. States 8 and 9 move 240 in steps of 10, also 24 frames.
			cutin_y1 -= 5;
			cutin_y2 -= 5;
			if (cutin_y1 > -120 && cutin_y2 > 0) {
				break;
			}
			cutin_y1 = -120;
			cutin_y2 = 0;
			flag = true;
			cur++;
			break;
		case 7:	//下スクロール
			cutin_y1 += 5;
			cutin_y2 += 5;
			if (cutin_y1 < 120 && cutin_y2 < 0) {
				break;
			}
			cutin_y1 = 120;
			cutin_y2 = 0;
			flag = true;
			cur++;
			break;
		case 8:	//右スクロール
			cutin_x1 += 10;
			cutin_x2 += 10;
			if (cutin_x1 < 240 && cutin_x2 < 0) {
				break;
			}
			cutin_x1 = 240;
			cutin_x2 = 0;
			flag = true;
			cur++;
			break;
		case 9:	//左スクロール
			cutin_x1 -= 10;
			cutin_x2 -= 10;
			if (cutin_x1 > -240 && cutin_x2 > 0) {
				break;
			}
			cutin_x1 = -240;
			cutin_x2 = 0;
			flag = true;
			cur++;
			break;
		case 10:	//アルファフェード
			// cutin_a1 stays 255 from state 5, so only cutin_a2 ends this. At 20 per frame it
			// passes 255 on the 13th frame and is clamped.
			cutin_a2 += 20;
			if (cutin_a1 > 0 && cutin_a2 < 255) {
				break;
			}
			cutin_a2 = 255;
			flag = true;
			cur++;
			break;
		case 20:	//終了準備
			fade_cnt--;
			if (fade_cnt <= 0) {
				isRevs = true;
				fade_cnt = 4;
				fade_type = 0;
				if (!isClear && !isOver) {
					if (isFlar) {
						ReqNewScene(52);
					} else {
						ReqNewScene(0);
					}
				} else {
					CheckGame();
				}
				cutbgImg = null;
				cutin_time = null;
				cutin_dw = null;
				cutin_name = null;
				// cutin_str must still be non-null here or this loop throws. The arrays are
				// dropped and System.gc() called so their memory can be reclaimed before the next
				// scene.
				for (int i = 0; i < cutin_str.length; i++) {
					cutin_str[i] = null;
				}
				cutin_str = null;
				
				System.gc();
			}
			break;
		}
		if (flag) {
			// Past the last picture, cur steps back to n_cutin - 1 before the exit state. fade_cnt
			// is still 6 from the fade-in, so the fade-out takes 6 frames.
			if (n_cutin <= cur) {
				cur--;
				cunter = 20;
			} else {
				// cutin_dw picks how the next picture appears: 0 holds it, 1 crossfades, 2 scrolls
				// or alpha-fades by cutin_sw. Any other value keeps the state that just finished.
				if (cutin_dw[cur] == 0) {
					cunter = 1;
				} else if (cutin_dw[cur] == 1) {
					cunter = 2;
				} else if (cutin_dw[cur] == 2) {
					cunter = 5;
				}
			}
			f_cnt_gm = 0;
		}
	}

	private void Dr_GmEvent_3D() {
		//初期設定関数 
		if (isNew) {
			f_cnt_gm = 0;
			isRevs = false;
			fade_cnt = 0;
			// イベントカメラ設定
			Gb.copyVec(cutin_pos, db_pos[0]);
			if (getElev(cutin_pos)) {
				cutin_pos.y = (int) el_y;
			}
			Gb.copyVec(brf_camPos, camPos);
			Gb.copyVec(brf_camAng, camAng);
			Gb.setVec(vec, 200, 0, -400);
			cam_length = Gb.getLength2D(vec);
			Gb.addVec3D(camPos, cutin_pos, vec);
			camPos.y += 50;
			Gb.getAngleFromDirectionVector(camAng, vec);
			addAng(camAng, 0);
			Gb.copyVec(camMov, camAng);
			cam_init_ang = 0;
			Util.setSK2("ｽｷｯﾌﾟ", null);
			Util.resetButtonParam();
		}
		// スキップ
		if (Util.getPadShot(16777216)) {
			isRevs = true;
			fade_cnt = 5;
		}
		// フェードアウト
		if (fade_cnt < 6) {
			fade_cnt++;
			if (!isRevs) {
				if (fade_cnt >= 6) {
				}
			} else {
				// フェードアウト終了
				if (fade_cnt >= 6) {
					isRevs = true;
					fade_cnt = 4;
					fade_type = 0;
					Gb.copyVec(camPos, brf_camPos);
					Gb.copyVec(camAng, brf_camAng);
					if (!isClear && !isOver) {
						ReqNewScene(0);
					} else {
						CheckGame();
					}
				}
			}
		}
		// イベントカメラの移動
		if (!isRevs) {
			// Only cut_type 0 moves the camera and sets isRevs; any other value ends only through
			// skip.
			if (cut_type == 0) {
				if (isMS_fig) {
					// Orbits for 13 frames (cam_init_ang 0 to 12), then holds until it passes 20.
					if (cam_init_ang <= 12) {
						cutin_mtn++;
					}
					if (cam_init_ang <= 12) {
						addAng(camMov, 12);
						cam_init_ang++;
						Gb.setVec(vec, 0, 0, 100);
						Gb.revVecY(mtx, vec, camMov.y);
						Gb.normalize2D(vec, (int) cam_length);
						Gb.addVec2D(camPos, cutin_pos, vec);
						Gb.setVec(vec, cutin_pos.x, cutin_pos.y + 80, cutin_pos.z);
						Gb.subVec3D(vec, camPos, vec);
						Gb.getAngleFromDirectionVector(camAng, vec);
					} else if (cam_init_ang <= 20) {
						cam_init_ang++;
					} else {
						isRevs = true;
					}
				} else {
					cutin_mtn++;
					// Orbits for 23 frames. At 23 it cuts to a view 400 above and 50 back in z,
					// then rises 8 per frame for 19 frames (152 units) until cam_init_ang passes
					// 42.
					if (cam_init_ang <= 22) {
						addAng(camMov, 12);
						cam_init_ang++;
						Gb.setVec(vec, 0, 0, 100);
						Gb.revVecY(mtx, vec, camMov.y);
						Gb.normalize2D(vec, (int) cam_length);
						Gb.addVec2D(camPos, cutin_pos, vec);
						Gb.setVec(vec, cutin_pos.x, cutin_pos.y + 80, cutin_pos.z);
						Gb.subVec3D(vec, camPos, vec);
						Gb.getAngleFromDirectionVector(camAng, vec);
					} else if (cam_init_ang == 23) {
						cam_init_ang++;
						Gb.setVec(camPos, cutin_pos.x, cutin_pos.y + 400,
								cutin_pos.z - 50);
						Gb.setVec(camAng, -1024, 0, 0);
					} else if (cam_init_ang <= 42) {
						cam_init_ang++;
						camPos.y += 8;
					} else {
						isRevs = true;
					}
				}
			}
		} else {
			if (fade_cnt >= 6) {
				fade_cnt = 0;
			}
		}
	}

	private void Dr_Menu() {
		if (isNew) {
			Util.setSK2("戻る", "再開");
			Util.resetButtonParam();
		}
		if (Util.getPadShot(16777216)) {
			ReqNewScene(79);
		} else if (Util.getPadShot(33554432)) {
			ReqNewScene(0);
		}
		Pr_Cam_Map_Pos();
	}

	private void Dr_Flar() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			f_cnt_gm = 0;
			isRevs = false;
			fade_cnt = 0;
		}
		// フェードアウト
		if (fade_cnt < 6) {
			fade_cnt++;
			if (!isRevs) {
				if (fade_cnt >= 6) {
				}
			} else {
				// フェードアウト終了
				if (fade_cnt >= 6) {
					isRevs = true;
					fade_cnt = 4;
					fade_type = 0;
					// Clearing isFlar makes the next cut-in event end in scene 0 instead of 52.
					isFlar = false;
					n_flar = 0;
					ReqNewScene(0);
				}
			}
		}
		// f_cnt_gm is tested before it grows, so isRevs is set on the 21st frame.
		if (!isRevs) {
			if (f_cnt_gm >= 20) {
				isRevs = true;
			}
			f_cnt_gm++;
		} else {
			if (fade_cnt >= 6) {
				fade_cnt = 0;
			}
		}
		Pr_Cam_Map_Pos();
	}

	private void Dr_Briefing() {
		if (isNew) {
			Gb.setZeroVec(brf_camPos);
			Gb.setZeroVec(brf_camAng);
			cunter = 40;
			updateGage();
			DisposeGmRes();
			updateGage();
			LoadMnRes();
			updateGage();
			Snd.bgmPlay(21);
			// isFirstBr keeps the menu image from being rebuilt on every entry. Leaving through
			// the last item clears it, so the next briefing rebuilds its own layout.
			if (!isFirstBr) {
				sptImg = new SplitImage(100, 144);
				sptImg.setImage(menuImg2, 0, 0, 0, 0, 66, 18, 0);
				sptImg.setImage(menuImg2, 0, 18, 0, 18, 66, 18, 1);
				sptImg.setImage(menuImg2, 0, 36, 0, 36, 66, 18, 2);
				sptImg.setImage(menuImg2, 0, 54, 0, 54, 66, 18, 3);
				sptImg.setImage(menuImg2, 0, 72, 0, 72, 66, 18, 4);
				sptImg.setImage(menuImg1, 0, 90, 0, 214, 66, 17, 10);
				sptImg.setImage(menuImg1, 0, 108, 121, 157, 98, 17, 11);
				sptImg.setImage(menuImg1, 0, 126, 66, 197, 83, 17, 12);
				sptImg.compSet(128);
				isFirstBr = true;
			}
			updateGage();
			Gb.stopWaitScreen();
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
		}
		if (cunter > 0) {
			cunter--;
		}
		if (!Gb.isDialog) {
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				Util.setSK2(null, null);
				Gb.Set_Dialog(1, "メニューに戻ります|よろしいですか？");
			} else if (Util.getPadShot(4096)) {
				Snd.sePlay(0, false, -1);
				cur_brf--;
				cunter = 40;
				if (cur_brf < 0) {
					cur_brf = 4;
				}
			} else if (Util.getPadShot(32768)) {
				Snd.sePlay(0, false, -1);
				cur_brf++;
				cunter = 40;
				if (cur_brf > 4) {
					cur_brf = 0;
				}
			} else if (Util.getPadDown(8192)) {
				brf_camAng.y += 64;
				cunter = 0;
			} else if (Util.getPadDown(16384)) {
				brf_camAng.y -= 64;
				cunter = 0;
			} else if (Util.getPadShot(65536)) {
				// cunter counts down from 40 after entry or a cursor move, and turning the view
				// zeroes it. Confirm acts only while cunter is 3 or more; otherwise it just
				// restarts the countdown, so a second press is needed.
				if (3 - cunter > 0) {
					Snd.sePlay(0, false, -1);
					cunter = 40;
				} else {
					Snd.sePlay(1, false, -1);
					if (cur_brf == 0) {
						ReqNewScene(71);
					} else if (cur_brf == 1) {
						ReqNewScene(75);
					} else if (cur_brf == 2) {
						ReqNewScene(76);
					} else if (cur_brf == 3) {
						ReqNewScene(77);

					} else if (cur_brf == 4) {
						Snd.bgmStop();
						isFirstBr = false;
						Gb.changeLoadMessage();
						Gb.startWaitScreen(4, 0, null);
						setGageReset(31);
						ReqNewScene(102);
						//並列処理を終了
						Util.stopKeyThread();
					}
				}
			}
			Pr_Cam_Brf();
		} else {
			int i = Gb.Dr_Dialog();
			if (i == 0) {
				ReqQuitScene(48);
				Menu.isMode = true;
			}
			// The soft keys were blanked when the dialog opened; any result of 0 or more restores
			// them.
			if (i >= 0) {
				Util.setSK2("戻る", null);
			}
		}
	}

	private void Dr_Briefing2() {
		if (isNew) {
			Gb.setZeroVec(brf_camPos);
			Gb.setZeroVec(brf_camAng);
			cunter = 40;
			// Only when prevCode is 0 is the cursor reset; otherwise the last selection is kept.
			if (prevCode == 0) {
				cur_brf = 0;
			}
			LoadMnRes();
			if (!isFirstBr) {
				sptImg = new SplitImage(100, 144);
				sptImg.setImage(menuImg2, 0, 0, 0, 157, 66, 18, 0);
				sptImg.setImage(menuImg2, 0, 18, 0, 18, 66, 18, 1);
				sptImg.setImage(menuImg2, 0, 36, 0, 36, 66, 18, 2);
				sptImg.setImage(menuImg2, 0, 54, 0, 193, 66, 18, 3);
				sptImg.setImage(menuImg2, 0, 72, 0, 211, 66, 18, 4);
				sptImg.setImage(menuImg2, 0, 90, 66, 175, 66, 18, 10);
				sptImg.setImage(menuImg2, 0, 108, 66, 157, 98, 18, 11);
				sptImg.setImage(menuImg3, 0, 126, 158, 223, 81, 17, 12);
				sptImg.compSet(128);
				isFirstBr = true;
			}
			Gb.stopWaitScreen();
			Util.setSK2("再開", "ﾏｯﾌﾟ");
			Util.resetButtonParam();
		}
		if (cunter > 0) {
			cunter--;
		}
		if (!Gb.isDialog) {
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				ReqNewScene(0);
			}
			if (Util.getPadShot(33554432)) {
				Snd.sePlay(1, false, -1);
				ReqNewScene(50);
			} else if (Util.getPadShot(4096)) {
				Snd.sePlay(0, false, -1);
				cur_brf--;
				cunter = 40;
				if (cur_brf < 0) {
					cur_brf = 4;
				}
			} else if (Util.getPadShot(32768)) {
				Snd.sePlay(0, false, -1);
				cur_brf++;
				cunter = 40;
				if (cur_brf > 4) {
					cur_brf = 0;
				}
			} else if (Util.getPadDown(8192)) {
				brf_camAng.y += 64;
				cunter = 0;
			} else if (Util.getPadDown(16384)) {
				brf_camAng.y -= 64;
				cunter = 0;
			} else if (Util.getPadShot(65536)) {
				if (3 - cunter > 0) {
					Snd.sePlay(0, false, -1);
					cunter = 40;
				} else {
					Snd.sePlay(0, false, -1);
					if (cur_brf == 0) {
						ReqNewScene(72);
					} else if (cur_brf == 1) {
						ReqNewScene(75);
					} else if (cur_brf == 2) {
						ReqNewScene(76);
					} else if (cur_brf == 3) {
						Util.setSK2(null, null);
						Gb.Set_Dialog(1, "現在の状態を保存して終了します|よろしいですか？");
					} else if (cur_brf == 4) {
						ReqNewScene(83);
						isFirstBr = false;
					}
				}
			}
			Pr_Cam_Brf();
		} else {
			int i = Gb.Dr_Dialog();
			if (i == 0) {
				_ContinueSave();
				DisposeGmRes();
				ReqQuitScene(48);
				Menu.isMode = true;
			}
			if (i >= 0) {
				Util.setSK2("再開", "ﾏｯﾌﾟ");
			}
		}
	}

    private int cur_pre;
    // アイテムチェック
    // 装備アイテムチェック表
    private boolean isItem;
    /**
     * Each row holds the leader's index into Gb.names at [0] and subordinates from [1] on; a
     * negative entry marks an empty slot and is skipped.
     */
    // 軍団組織内容
    private int[][] fl_names;
    private int[][] en_names;
    // 味方兵士の士気
    private int[] fl_morals;
    // 敵兵士の士気
    private int[] en_morals;
    // 味方兵士の兵力
    private int[] fl_forces;
    // 敵兵士の兵力
    private int[] en_forces;
    // 味方兵士のインデックス
    private int[] fl_idxs;
    // 敵兵士のインデックス
    private int[] en_idxs;
    private int n_fl_names;
    private int n_en_names;
    private String[] summary_str;
    // サマリ情報
    private int summary_idx;

    // ブリーフィング
    private void Dr_Briefing3() {

        if (isNew) {

            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            cunter = 40;

            updateGage();

            // Game resources are disposed before the menu ones are loaded. updateGage between the
            // steps moves the loading gauge forward.
            DisposeGmRes();
            updateGage();

            LoadMnRes();
            updateGage();

            Snd.bgmPlay(21);

            // The split image is built once and then kept across later visits. isFirstBr is
            // cleared only when leaving for scene 102, so it is rebuilt on the next entry. It
            // reads menuImg2 and menuImg3, so it must run after LoadMnRes.
            if (!isFirstBr) {

                sptImg = new SplitImage(100, 144);

                final int step = 18;

                sptImg.setImage(menuImg2, 0, 0, 0, 157, 66, step, 0);

                sptImg.setImage(menuImg2, 0, 18, 0, 18, 66, step, 1);
                sptImg.setImage(menuImg2, 0, 36, 0, 36, 66, step, 2);
                sptImg.setImage(menuImg2, 0, 54, 0, 54, 66, step, 3);
                sptImg.setImage(menuImg2, 0, 72, 0, 72, 66, step, 4);

                sptImg.setImage(menuImg2, 0, 90, 66, 175, 66, step, 10);

                sptImg.setImage(menuImg2, 0, 108, 66, 157, 98, step, 11);

                sptImg.setImage(menuImg3, 0, 126, 158, 223, 81, 17, 12);

                sptImg.compSet(128);

                isFirstBr = true;
            }

            updateGage();

            Gb.stopWaitScreen();

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (cunter > 0) {
            cunter--;
        }

        if (!Gb.isDialog) {
            if (Util.getPadShot(16777216)) {
                Snd.sePlay(2, false, -1);

                Util.setSK2(null, null);
                Gb.Set_Dialog(1, "メニューに戻ります|よろしいですか？");

            } else if (Util.getPadShot(4096)) {

                Snd.sePlay(0, false, -1);

                // Five briefing pages, 0 to 4, wrapping at both ends. Each change sets cunter back
                // to 40.
                cur_brf--;
                cunter = 40;

                if (cur_brf < 0) {
                    cur_brf = 4;
                }

            } else if (Util.getPadShot(32768)) {

                Snd.sePlay(0, false, -1);

                cur_brf++;
                cunter = 40;

                if (cur_brf > 4) {
                    cur_brf = 0;
                }

            } else if (Util.getPadDown(8192)) {
                // Holding the key turns the camera by 64 per frame. cunter = 0 means the next
                // confirm only resets it rather than acting.
                brf_camAng.y += 64;

                cunter = 0;

            } else if (Util.getPadDown(16384)) {
                brf_camAng.y -= 64;

                cunter = 0;

            } else if (Util.getPadShot(65536)) {
                // Confirm acts only while cunter is 3 or more, so within about 37 frames of entry
                // or of a page change. Once it has counted down, or camera rotation has set it to
                // 0, the first press only plays a sound and resets it to 40. A second press is
                // then needed.
                if (3 - cunter > 0) {

                    Snd.sePlay(0, false, -1);

                    cunter = 40;

                } else {

                    Snd.sePlay(1, false, -1);

                    if (cur_brf == 0) {

                        ReqNewScene(90);

                    } else if (cur_brf == 1) {

                        ReqNewScene(75);

                    } else if (cur_brf == 2) {

                        ReqNewScene(76);

                    } else if (cur_brf == 3) {

                        ReqNewScene(77);

                    } else if (cur_brf == 4) {

                        // BGM停止
                        Snd.bgmStop();

                        Gb.changeLoadMessage();

                        Gb.startWaitScreen(4, 0, null);

                        setGageReset(31);
                        isFirstBr = false;
                        ReqNewScene(102);
                    }
                }
            }

            Pr_Cam_Brf();

        } else {
            // Any dialog result of 0 or more means the dialog closed, so the soft key label
            // cleared on opening it is set again. Result 0 also leaves for scene 48 in menu mode.
            int ret = Gb.Dr_Dialog();

            if (ret == 0) { // メニューに戻る
                ReqQuitScene(48);
                Menu.isMode = true;
            }

            if (ret >= 0) {

                Util.setSK2("戻る", null);
            }
        }

    }

    // 準備
    private void Dr_Prepar() {

        if (isNew) {

            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            // The cursor is reset only on entry from scene 70, so coming back from a sub-screen
            // keeps the last choice.
            if (prevCode == 70) {
                cur_pre = 0;
            }

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(70);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur_pre--;

            if (cur_pre < 0) {
                cur_pre = 2;
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur_pre++;

            if (cur_pre > 2) {
                cur_pre = 0;
            }

        } else if (Util.getPadShot(65536)) {

            Snd.sePlay(1, false, -1);

            if (cur_pre == 0) {

                ReqNewScene(73);

            } else if (cur_pre == 1) {

                ReqNewScene(74);

            } else if (cur_pre == 2) {

                ReqNewScene(78);
            }
        }

        // Integer division happens before the float conversion: stage_w of 25000 gives sx = 2, not
        // 2.5.
        float sx = stage_w / 10000;
        float sz = stage_h / 10000;
        Pr_Cam_Brf_Pos(pl_un.pos.x / sx, 12000, pl_un.pos.z / sz);

    }

    // 自分の状況
    private void Dr_My_Info() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            // The cursor is reset only on entry from scene 79, so returning from a sub-screen
            // keeps the last row.
            if (prevCode == 79) {
                cur_pre = 0;
            }
        }

        if (cur_pre == 2 && isGoei) {

            Util.setSK2("戻る", "方針");

        } else {

            Util.setSK2("戻る", null);
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            // Back leads to 89 when this screen runs as scene 90, otherwise to 79.
            if (sceneCode == 90) {
                ReqNewScene(89);

            } else {
                ReqNewScene(79);
            }

        } else if (cur_pre == 2 && Util.getPadShot(33554432) && isGoei) {

            if (pl_goei_pol == 0) {
                pl_goei_pol = 1;

            } else {
                pl_goei_pol = 0;
            }

            if (plg != null) {
                if (pl_goei_pol == 1) {
                    plg.algLv = 1;
                } else {
                    plg.algLv = 8;
                }
            }

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur_pre--;

            if (cur_pre < 0) {
                cur_pre = 2;
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur_pre++;

            if (cur_pre > 2) {
                cur_pre = 0;
            }

        } else if (Util.getPadShot(65536)) {

            // A row is entered only if it can be used, so row 2 with escort off gives no sound and
            // no scene change.
            if (cur_pre != 2 || isGoei) {
                Snd.sePlay(1, false, -1);
            }

            if (cur_pre == 0) {

                ReqNewScene(81);

            } else if (cur_pre == 1) {

                ReqNewScene(82);

            } else if (cur_pre == 2 && isGoei) {

                ReqNewScene(115);
            }
        }

        float sx = stage_w / 10000;
        float sz = stage_h / 10000;
        Pr_Cam_Brf_Pos(pl_un.pos.x / sx, 12000, pl_un.pos.z / sz);

    }

    // 武器の変更
    private void Dr_Sel_Wep() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            cur = 0;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            ReqNewScene(prevCode);

        } else if (Util.getPadShot(8192)) {

            Snd.sePlay(0, false, -1);

            cur--;

            if (cur < 0) {
                cur = 3;
            }

        } else if (Util.getPadShot(16384)) {

            Snd.sePlay(0, false, -1);

            cur++;

            if (cur > 3) {
                cur = 0;
            }

        } else if (Util.getPadShot(65536)) {

            Snd.sePlay(1, false, -1);

            // The cursor moves over 4 weapons, so get_plwep needs 4 entries. Only owned weapons
            // can be equipped; a confirm on others plays a sound and does nothing.
            if (get_plwep[cur] == true) {
                pleq = cur;
            }
        }

    }

    // アイテムの変更
    private void Dr_Sel_Item() {

        if (isNew) {
            Util.resetButtonParam();

            cur = 0;
            cur2 = 0;
            isItem = false;
        }

        if (!isItem && pleq_item[cur] >= 0) {
            Util.setSK2("戻る", "はずす");

        } else {
            Util.setSK2("戻る", null);
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            if (isItem == false) {
                ReqNewScene(prevCode);

            } else {
                isItem = false;
            }
        }

        if (Util.getPadShot(33554432)) {

            if (!isItem && pleq_item[cur] >= 0) {
                Snd.sePlay(2, false, -1);
                pleq_item[cur] = -1;
            }

        } else {
            if (Util.getPadShot(4096)) {

                Snd.sePlay(0, false, -1);

                if (isItem == true) {

                    // Up in the item grid wraps from the top row to the bottom: 0 goes to 16, and
                    // 1 to 3 go up by 12 to 13 to 15.
                    if (cur2 - 4 < 0) {
                        if (cur2 == 0) {
                            cur2 += 16;
                        } else {
                            cur2 += 12;
                        }

                    } else {
                        cur2 = cur2 - 4;
                    }

                } else {

                    cur--;

                    if (cur < 0) {
                        cur = pleq_item.length - 1;
                    }
                }

            } else if (Util.getPadShot(32768)) {

                Snd.sePlay(0, false, -1);

                if (isItem == true) {

                    // Down in the item grid of 17 slots (rows of 4, with slot 16 alone on the last
                    // row): a move past 16 wraps to the top, so 16 goes to 0 and 13 goes to 1;
                    // otherwise it moves one row down.
                    if (cur2 + 4 > 16) {
                        if (cur2 >= 16) {
                            cur2 -= 16;
                        } else {
                            cur2 -= 12;
                        }

                    } else {
                        cur2 = cur2 + 4;

                        if (cur2 > 16) {
                            cur2 = 16;
                        }
                    }

                } else {

                    cur++;

                    if (cur > pleq_item.length - 1) {
                        cur = 0;
                    }
                }

            } else if (Util.getPadShot(8192)) {

                if (isItem == true) {

                    Snd.sePlay(0, false, -1);

                    // Left at the start of a row wraps to that row's end, so 4 goes to 7; 16 would
                    // give 19 and is held at 16.
                    if (cur2 - 1 < (cur2 / 4) * 4) {

                        cur2 += 3;

                        if (cur2 > 16) {
                            cur2 = 16;
                        }
                    } else {
                        cur2--;
                    }
                }

            } else if (Util.getPadShot(16384)) {

                if (isItem == true) {

                    Snd.sePlay(0, false, -1);

                    // Right at the end of a row wraps to its start, so 7 goes to 4; 16 would give
                    // 17 and is stepped back, which keeps slot 16 in place.
                    if (cur2 + 1 > ((cur2 / 4) + 1) * 4 - 1) {

                        cur2 -= 3;

                    } else {
                        cur2++;

                        if (cur2 > 16) {
                            cur2--;
                        }
                    }
                }

            } else if (Util.getPadShot(65536)) {

                Snd.sePlay(1, false, -1);

                if (isItem == true) {

                    isItem = false;

                    if (get_eqitem[cur2] == true) {

                        // An item may sit in only one slot, so any slot already holding cur2 is
                        // cleared before it goes into slot cur. Items not in get_eqitem leave the
                        // slots as they are. get_eqitem needs at least 17 entries for the grid
                        // indexes.
                        for (int i = 0; i < pleq_item.length; i++) {

                            if (pleq_item[i] == cur2) {

                                pleq_item[i] = -1;
                            }
                        }

                        pleq_item[cur] = cur2;
                    }

                } else {

                    isItem = true;
                    cur2 = 0;

                    // The grid opens on the item already in this slot. Both -1 (empty) and 0 open
                    // on slot 0.
                    if (pleq_item[cur] > 0) {
                        cur2 = pleq_item[cur];
                    }

                }
            }
        }
    }

    // 護衛設定
    private void Dr_Sel_Goei() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            cur = 0;
            cunter = 0;

            isMoveLeft = false;
            isMoveRight = false;
        }

        if (cunter > 0) {
            cunter--;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            // 護衛設定保存
            try {
                // 保存位置
                ScratchPad.set(7672);

                ScratchPad.writeBoolean(isGoei);
                ScratchPad.writeByte(pl_goei);
                ScratchPad.writeByte(pl_goei_pol);
                ScratchPad.update();

            } catch (Exception ex) {
                Gb.tr("err pl save");
            }

            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            // The other rows are only open while escort is on; with it off the cursor stays on row
            // 0, which can still be toggled.
            if (isGoei) {

                cur--;

                if (cur < 0) {
                    cur = 2;
                }
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            if (isGoei) {

                cur++;

                if (cur > 2) {
                    cur = 0;
                }
            }

        } else if (Util.getPadShot(8192)) {

            Snd.sePlay(0, false, -1);

            // cunter = 2 with the direction flags marks a two-frame move toward left or right. The
            // flags stay set until the next press.
            cunter = 2;
            isMoveLeft = true;
            isMoveRight = false;

            if (cur == 0) {

                if (isGoei) {

                    isGoei = false;

                } else {

                    isGoei = true;
                }

            } else if (cur == 1) {

                pl_goei--;

                if (pl_goei < 0) {
                    pl_goei = 2;
                }

            } else if (cur == 2) {

                pl_goei_pol--;

                if (pl_goei_pol < 0) {
                    pl_goei_pol = 1;
                }
            }

        } else if (Util.getPadShot(16384)) {

            Snd.sePlay(0, false, -1);

            cunter = 2;
            isMoveLeft = false;
            isMoveRight = true;

            if (cur == 0) {

                if (isGoei) {

                    isGoei = false;

                } else {

                    isGoei = true;
                }

            } else if (cur == 1) {

                pl_goei++;

                if (pl_goei > 2) {
                    pl_goei = 0;
                }

            } else if (cur == 2) {

                pl_goei_pol++;

                if (pl_goei_pol > 1) {
                    pl_goei_pol = 0;
                }
            }
        }

    }

    // クリア条件
    private void Dr_Ck_Clear() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);
        }

        // The camera turns by 32 every frame for as long as this screen is open.
        brf_camAng.y += 32;

        Pr_Cam_Brf();

    }

    // ユニットリスト ユニットの所属 名前など
    private void Dr_Unit_List() {

        if (isNew) {
            cur = 0; // 項目
            cur2 = 0; // 0:主人公チーム 1:敵チーム
            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            // Every entry is set to -1 so that free crew columns and unused rows can be found
            // later. en_names is indexed with fl_names' sizes, so both arrays must have the same
            // shape.
            n_fl_names = 0;
            n_en_names = 0;
            for (int h = 0; h < fl_names.length; h++) {
                for (int i = 0; i < fl_names[h].length; i++) {
                    fl_names[h][i] = -1;
                    en_names[h][i] = -1;
                }
                fl_morals[h] = -1;
                en_morals[h] = -1;
                fl_forces[h] = -1;
                en_forces[h] = -1;
                fl_idxs[h] = -1;
                en_idxs[h] = -1;
            }

            // リーダー、キャラクター、クルーの順に登録

            // リーダー
            for (int i = 0; i < N_UNITS; i++) {
                if (unit[i].isAct) {
                    // 主人公チーム
                    if (fl_un.cap_name_idx == unit[i].cap_name_idx && unit[i].tm_type == 0) {
                        fl_names[0][0] = unit[i].cap_name_idx;
                        fl_morals[0] = unit[i].moral;
                        fl_forces[0] = unit[i].force;
                        fl_idxs[0] = i;
                        n_fl_names = 1;

                        // 敵チーム
                    } else if (en_un.cap_name_idx == unit[i].cap_name_idx && unit[i].tm_type == 1) {
                        en_names[0][0] = unit[i].cap_name_idx;
                        en_morals[0] = unit[i].moral;
                        en_forces[0] = unit[i].force;
                        en_idxs[0] = i;
                        n_en_names = 1;
                    }
                }
            }

            // キャラクター(2枠目以降)
            for (int i = 0; i < N_UNITS; i++) {
                if (unit[i].isAct) {
                    // 主人公格以外
                    if (fl_un != unit[i] && fl_un.cap_name_idx != unit[i].cap_name_idx) {
                        // 敵格以外
                        if (en_un != unit[i] && en_un.cap_name_idx != unit[i].cap_name_idx) {
                            // ランク8,9
                            if (unit[i].rank == 8 || unit[i].rank == 9) {
                                // 主人公チーム
                                if (unit[i].tm_type == 0) {
                                    fl_names[n_fl_names][0] = unit[i].cap_name_idx;
                                    fl_morals[n_fl_names] = unit[i].moral;
                                    fl_forces[n_fl_names] = unit[i].force;
                                    fl_idxs[n_fl_names] = i;
                                    n_fl_names++;

                                    // 敵チーム
                                } else if (unit[i].tm_type == 1) {
                                    en_names[n_en_names][0] = unit[i].cap_name_idx;
                                    en_morals[n_en_names] = unit[i].moral;
                                    en_forces[n_en_names] = unit[i].force;
                                    en_idxs[n_en_names] = i;
                                    n_en_names++;
                                }
                            }
                        }
                    }
                }
            }

            // クルー
            for (int i = 0; i < N_UNITS; i++) {
                if (unit[i].isAct) {
                    // ランク7
                    if (unit[i].rank == 7) {

                        // 所属ユニット
                        if (unit[i].blog_u != null) {

                            // 主人公チーム
                            if (unit[i].tm_type == 0) {

                                for (int h = 0; h < n_fl_names; h++) {

                                    if (unit[i].blog_u.cap_name_idx == fl_names[h][0]) {

                                        for (int j = 1; j < fl_names[h].length; j++) {

                                            if (fl_names[h][j] < 0) {
                                                fl_names[h][j] = unit[i].cap_name_idx;

                                                break;
                                            }
                                        }

                                        break;
                                    }
                                }

                                // 敵チーム
                            } else if (unit[i].tm_type == 1) {
                                for (int h = 0; h < n_en_names; h++) {

                                    if (unit[i].blog_u.cap_name_idx == en_names[h][0]) {

                                        for (int j = 1; j < en_names[h].length; j++) {

                                            if (en_names[h][j] < 0) {
                                                en_names[h][j] = unit[i].cap_name_idx;

                                                break;
                                            }
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur--;

            if (cur < 0) {
                if (cur2 == 0) {
                    cur = n_fl_names - 1;
                } else {
                    cur = n_en_names - 1;
                }
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur++;

            if (cur2 == 0) {
                if (cur > n_fl_names - 1) {
                    cur = 0;
                }
            } else {
                if (cur > n_en_names - 1) {
                    cur = 0;
                }
            }

        } else if (Util.getPadShot(8192)) {

            // Switching teams happens only if the target team has entries, and the cursor is
            // clamped to that team's last row.
            Snd.sePlay(0, false, -1);

            if (n_fl_names > 0) {
                cur2 = 0;
                if (cur > n_fl_names - 1) {
                    cur = n_fl_names - 1;
                }
            }

        } else if (Util.getPadShot(16384)) {

            Snd.sePlay(0, false, -1);

            if (n_en_names > 0) {
                cur2 = 1;
                if (cur > n_en_names - 1) {
                    cur = n_en_names - 1;
                }
            }
        }

        int idx = 0;

        if (cur2 == 0) {
            idx = fl_idxs[cur];
        } else {
            idx = en_idxs[cur];
        }

        float sx = stage_w / 10000;
        float sz = stage_h / 10000;
        Pr_Cam_Brf_Pos(unit[idx].pos.x / sx, 12000, unit[idx].pos.z / sz);
    }

    // 状況メッセージ
    private void Dr_Summary() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
            cur = 0;
            summary_idx = 0;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(65536)) {

            Snd.sePlay(1, false, -1);

            // The first confirm shows the whole message at once, the next goes to the following
            // message, and after the last message it leaves.
            if (cur < summary_str[summary_idx].length()) {
                cur = summary_str[summary_idx].length();

            } else if (summary_idx + 1 >= summary_str.length) {
                ReqNewScene(prevCode);

            } else {
                cur = 0;
                summary_idx++;
            }

        }

        // The text is shown 3 characters per frame and clamped at the end: with a length of 10,
        // cur goes 0, 3, 6, 9, 10.
        if (cur < summary_str[summary_idx].length()) {
            cur += 3;

            if (cur > summary_str[summary_idx].length()) {
                cur = summary_str[summary_idx].length();
            }
        }

    }

    // ヒストリー
    private void Dr_Info_His() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
            cur = 0;

            cunter = 0;
            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            isMoveUp = false;
            isMoveDown = false;
        }

        if (cunter > 0) {
            cunter--;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            // The history cursor stays within 0 to n_his_now-1 and does not wrap. The camera only
            // follows an entry when there is at least one.
            if (cur < n_his_now - 1) {
                Snd.sePlay(0, false, -1);

                cur++;
                cunter = 2;
                isMoveUp = true;
                isMoveDown = false;
            }

        } else if (Util.getPadShot(32768)) {

            if (cur > 0) {
                Snd.sePlay(0, false, -1);

                cur--;
                cunter = 2;
                isMoveUp = false;
                isMoveDown = true;
            }
        }

        // カメラワーク
        if (n_his_now > 0) {
            float sx = stage_w / 10000;
            float sz = stage_h / 10000;
            Pr_Cam_Brf_Pos(his_x[cur] / sx, 12000, his_z[cur] / sz);

        } else {
            Pr_Cam_Brf();
        }

    }

    // 武器紹介
    private void Dr_CheckWep() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);
        }

    }

    // アイテム紹介
    private void Dr_CheckItem() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            cur = 0;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur--;

            if (cur < 0) {
                cur = pleq_item.length - 1;
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur++;

            if (cur > pleq_item.length - 1) {
                cur = 0;
            }

        }

    }

//=========================================
// ゲームロジッククラス
//=========================================
	// オプション画面
	private int          cur_opt;				//オプション
	private boolean      isCastam;				//キーコンフィグ
	private boolean      isWindow;				//コンフィグウィンドウ
	//戦果ボーナス用
	private int          kill_pt;				//キルボーナス
	private int          kill_bs_pt;			//撃破ボーナス
	private int          time_pt;				//タイムボーナス
	private int          bonus_pt;				//全滅ボーナス
	private int          get_pt;				//戦闘戦功
	// 通信エラーが起きたか
	private boolean      isConectErr;			//接続エラー
	//-------------------------------------
	// 護衛確認画面
	//-------------------------------------
	private void Dr_CheckGoei() {
		if (isNew) {
			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
			cur = 0;
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(prevCode);
		}
		
	}
	//-------------------------------------
	// オプション画面
	//-------------------------------------
	private void Dr_Option() {		
		if (isNew) {
			// The cursor is reset only when arriving from scene 79, so coming back from a
			// sub-screen keeps the last entry.
			if (prevCode == 79) {
				cur_opt = 0;
			}
			// Five 16-pixel rows stacked at y 0..64 fill the 80-pixel height.
			sptImg = new SplitImage(86, 80);
			sptImg.setImage(menuImg2,  0, 0, 132, 175, 86, 16, 0);
			sptImg.setImage(menuImg2,  0,16, 164, 159, 58, 16, 1);
			sptImg.setImage(menuImg2,  0,32, 136, 101, 58, 16, 2);
			sptImg.setImage(menuImg2,  0,48, 164, 143, 58, 16, 3);
			sptImg.setImage(menuImg2,  0,64,   0, 228, 86, 16, 4);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			// Options are saved before leaving, so settings changed in the sub-screens persist.
			Gb.SaveOption();
			ReqNewScene(79);
		}
		//UP
		else if(Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			// Five entries 0..4 wrap around and map in order to scenes 84..88.
			if (--cur_opt < 0) cur_opt = 4;
		}
		//DOWN
		else if(Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			if (++cur_opt > 4) cur_opt = 0;
		}
		//決定
		else if(Util.getPadShot(65536)) {
			Snd.sePlay(1, false, -1);
			switch(cur_opt) {
			case 0:
				ReqNewScene(84);
				break;
			case 1:
				ReqNewScene(85);
				break;
			case 2:
				ReqNewScene(86);
				break;
			case 3:
				ReqNewScene(87);
				break;
			case 4:
				ReqNewScene(88);
				break;
			}
		}
	}
	//-------------------------------------
	// オプション画面-イベント
	//-------------------------------------
	private void Dr_SetEvent() {		
		if (isNew) {
			// The cursor starts on the current setting: 0 when on, 1 when off.
			if(Menu.isEvent) cur = 0;
			else             cur = 1;
			sptImg = new SplitImage(30, 48);
			sptImg.setImage(menuImg2,  0,  0,  99, 223, 27, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 126, 223, 30, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			// With two choices, left and right both toggle. cur 0 sets the flag true and 1 sets it
			// false.
			if (--cur < 0) cur = 1;
			if(cur==0) Menu.isEvent = true;
			else       Menu.isEvent = false;
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
			if(cur==0) Menu.isEvent = true;
			else       Menu.isEvent = false;
		}
	}
	//-------------------------------------
	// キーコンフィグ画面
	//-------------------------------------
	private void Dr_Control() {
		if (isNew) {
			cur = 0;
			cur2 = 0;
			cunter = 0;
			isCastam = false;
			isWindow = false;
			isMoveUp = false;
			isMoveDown = false;
			isMoveLeft = false;
			isMoveRight = false;
			Util.resetButtonParam();
		}
		// This is set every frame because the second label depends on control and the
		// custom/window state.
		if ((Menu.control == 2) && (!isCastam || isWindow)) {
			Util.setSK2("\u623b\u308b","\u5909\u66f4");
		} else {
			Util.setSK2("\u623b\u308b",null);
		}
		if (cunter > 0) cunter--;
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			if (isWindow) {
				isWindow = false;
			} else if (isCastam) {
				isCastam = false;
			} else {
				// Key settings are applied before leaving, on both the back and confirm paths.
				Menu.setKey();
				ReqNewScene(83);
			}
		}
		//変更アクション
		else if(Util.getPadShot(33554432)) {
			if ((Menu.control == 2) && (!isCastam) && (!isWindow)) {
				//カスタム押下
				Snd.sePlay(1, false, -1);
				isCastam = true;
				cur2 = 1;
			} else if ((Menu.control == 2) && isWindow) {
				//カスタム変更決定
				isWindow = false;
				int old = Menu.key_stats[Menu.control][cur2]; //変更前のボタン状態
				Menu.key_stats[Menu.control][cur2] = Menu.customlistID[cur];  //変更
				//重複した最初のボタンに変更前の状態を入れ替える
				for (int i = 0; i < 15; i++) {
					if (cur2 != i && Menu.key_stats[Menu.control][cur2] == Menu.key_stats[Menu.control][i]) {
						Menu.key_stats[Menu.control][i] = old;
						return;
					}
				}
				return;
			}
		}
		//上
		else if(Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			if (isWindow) {
				// Adding customListCount before % keeps the result non-negative, since Java % can
				// return a negative value. It needs customListCount > 0.
				cur = (cur - 1 + Menu.customListCount) % Menu.customListCount;
			} else if (isCastam) {
				// In custom mode cur2 cycles through 1..14. Slot 0 is never picked by the cursor,
				// but the swap loop still checks it.
				if (--cur2 < 1) cur2 = 14;
			} else {
				if (--Menu.control < 0) { 
					Menu.control = 2;
				}
				// Starts a two-frame countdown together with the direction flag; it is decremented
				// once per frame above.
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;
			}
		}
		//下
		else if(Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			if (isWindow) {
				cur = (cur + 1) % Menu.customListCount;
			} else if (isCastam) {
				if (++cur2 > 14) cur2 = 1;
			} else {
				if (++Menu.control > 2) { 
					Menu.control = 0;
				}
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;
			}
		}
		//決定
		else if(Util.getPadShot(65536)) {
			Snd.sePlay(1, false, -1);
			if (isWindow) {
				//カスタム変更決定
				isWindow = false;
				int old = Menu.key_stats[Menu.control][cur2]; //変更前のボタン状態
				Menu.key_stats[Menu.control][cur2] = Menu.customlistID[cur];  //変更
				//重複した最初のボタンに変更前の状態を入れ替える
				for (int i = 0; i < 15; i++) {
					if (cur2 != i && Menu.key_stats[Menu.control][cur2] == Menu.key_stats[Menu.control][i]) {
						Menu.key_stats[Menu.control][i] = old;
						return;
					}
				}
				return;
			} else if (isCastam) {
				//カスタム決定
				isWindow = true;
				cur = Menu.setCustomList(cur2);
			} else {
				Menu.setKey();
				ReqNewScene(83);
			}
		}
	}
	//-------------------------------------
	// 音量変更画面
	//-------------------------------------
	private void Dr_Vol() {		
		if (isNew) {
			cur = 0;
			cunter = 0;
			isMoveLeft = false;
			isMoveRight = false;
			sptImg = new SplitImage(44, 48);
			sptImg.setImage(menuImg2,  0,  0, 200, 223, 40, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 156, 223, 44, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		if (cunter > 0) cunter--;
		//UP
		if(Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			if (--cur < 0) cur = 1;
		}
		//DOWN
		else if(Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			cunter = 2;
			isMoveLeft = true;
			isMoveRight = false;
			if (cur == 0) {
				Menu.volbgm--;
				// Volume wraps over 0..N_VOL inclusive and is applied at once, scaled by VOL_SIZE.
				if (Menu.volbgm < 0)  Menu.volbgm = Snd.N_VOL;
				Snd.setBgmVolume(Menu.volbgm * Snd.VOL_SIZE );
			} else {
				Menu.volse--;
				if (Menu.volse < 0 )  Menu.volse = Snd.N_VOL;
				Snd.setSeVolume(Menu.volse * Snd.VOL_SIZE);
			}
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			cunter = 2;
			isMoveLeft = false;
			isMoveRight = true;
			if (cur == 0) {
				Menu.volbgm++;
				if (Menu.volbgm > Snd.N_VOL)  Menu.volbgm = 0;
				Snd.setBgmVolume(Menu.volbgm * Snd.VOL_SIZE );
			} else {
				Menu.volse++;
				if (Menu.volse > Snd.N_VOL )  Menu.volse = 0;
				Snd.setSeVolume(Menu.volse * Snd.VOL_SIZE);
			}
		}
		//戻る
		else if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
	}

	//-------------------------------------
	// バイブ画面
	//-------------------------------------
	private void Dr_Vib() {
		if (isNew) {
			if(Menu.isVib) cur = 0;
			else             cur = 1;
			sptImg = new SplitImage(30, 32);
			sptImg.setImage(menuImg2,  0,  0,  99, 223, 27, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 126, 223, 30, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			if (--cur < 0) cur = 1;
			if(cur==0) Menu.isVib = true;
			else       Menu.isVib = false;
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
			if(cur==0) Menu.isVib = true;
			else       Menu.isVib = false;
		}
	}
	//-------------------------------------
	// オートセーブ画面
	//-------------------------------------
	private void Dr_Auto_Save() {
		if (isNew) {
			if(Menu.isAutoSave) cur = 0;
			else                cur = 1;
			sptImg = new SplitImage(30, 32);
			sptImg.setImage(menuImg2,  0,  0,  99, 223, 27, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 126, 223, 30, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			if (--cur < 0) cur = 1;
			if(cur==0) Menu.isAutoSave = true;
			else       Menu.isAutoSave = false;
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
			if(cur==0) Menu.isAutoSave = true;
			else       Menu.isAutoSave = false;
		}
	}
	//-------------------------------------
	// 結果画面
	//-------------------------------------
	private void Dr_Result1() {
		if (isNew) {
			isFirstBr = false;
			Snd.bgmPlay(19);

			f_cnt_gm = 0;
			// Integer division squares the kill count first. 30 kills gives 900/200 = 4, and any
			// count under 15 gives 0.
			kill_pt = pl_un.n_kill * pl_un.n_kill/200;
			kill_bs_pt = kill_point;
			time_pt = 2000;
			// limit_time is a long, so this expression is long; the compound -= narrows it back to
			// int implicitly. Example: tg_time 10, limit_time 6000, f_cnt_tm 1200 gives 10 -
			// 4800/600 = 2, and 2*40 = 80, so time_pt is 1920 before clamping to 0..2000.
			time_pt -= (tg_time - (limit_time-f_cnt_tm)/600)*40;
			if ( time_pt > 2000 ) time_pt = 2000;
			if ( time_pt < 0 ) time_pt = 0;
			bonus_pt = n_kill_io * 100;
			get_pt = kill_pt + kill_bs_pt + time_pt + bonus_pt;

			Util.setSK2(null,null);
			Util.resetButtonParam();
		}

		// The counter rises to 30 while the result builds. The first confirm jumps straight to 30,
		// and only a later one leaves the screen.
		if (f_cnt_gm < 30) f_cnt_gm++;
		//決定
		if(Util.getPadShot(65536)) {
			Snd.sePlay(1, false, -1);
			if (f_cnt_gm < 30) f_cnt_gm = 30;
			else               ReqNewScene(93);
		}
	}

	private void Dr_Result2() {
		if (isNew) {
			Snd.bgmPlay(19);

			f_cnt_gm = 0;
			isConectErr = false;
			//戦功計算
			ms_bukun += get_pt;
			if ( ms_bukun > 99999 ) ms_bukun = 99999;
			
			// Caps the held total at 60000. Example: pl_bukun 59000 and get_pt 1500 makes get_pt
			// 1000. If pl_bukun is already above 60000, get_pt turns negative and pulls the total
			// back to 60000.
			if (pl_bukun + get_pt > 60000) 
				get_pt = 60000 - pl_bukun;
			
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		
		// Gb.dialog表示中はゲームの方を動かさない。
		if(!Gb.isDialog) {
			if (f_cnt_gm < 30) f_cnt_gm++;
			//決定
			if(Util.getPadShot(65536)) {
				Snd.sePlay(1, false, -1);
				if (f_cnt_gm < 30) f_cnt_gm = 30;
				else {
					pl_bukun += get_pt;
					//Rms書き込み-装備品の獲得状態
					try {
						ScratchPad.set(528);
						for(int ii=0; ii<17; ii++) 
							ScratchPad.writeBoolean(get_eqitem[ii]);
						for(int ii=0; ii<17; ii++)
							ScratchPad.writeByte(eqitem_prm[ii]);
					} catch (Exception e) {
						Gb.tr("err item save");
					}
					//Rms書き込み-キャラ成長値
					try {
						ScratchPad.set(952+(Menu.sel_ch_no*Util.CH_GROW_SIZE));
						for(int ii=0; ii<11; ii++) 
							ScratchPad.writeShort(plGrowPR[ii]);
					} catch (Exception e) {
						Gb.tr("err ch_grow save");
					}
					//Rms書き込み-キャラ初期時状態
					//	保持戦功-装備-武器ランク-武器性能
					try {
						ScratchPad.set(2296+(Menu.sel_ch_no*Util.CH_SIZE));
						ScratchPad.writeInt(pl_bukun);
						ScratchPad.writeByte(pleq);
						for(int ii=0; ii<5; ii++) 
							ScratchPad.writeByte(pleq_item[ii]);
						for(int ii=0; ii<4; ii++) 
							ScratchPad.writeBoolean(get_plwep[ii]);
						for(int ii=0; ii<4; ii++)
							for(int jj=0; jj<11; jj++)
								ScratchPad.writeShort(pl_wep_prm[ii][jj]);					
					} catch (Exception e) {
						Gb.tr("err ch initsave");
					}
					//Rms書き込み-セーブファイル　コンティニュー状態
					if(Menu.sel_mode == 0 || Menu.sel_mode == 5) {
						// The continue flag is cleared only for modes 0 and 5.
						try {
							ScratchPad.set(8627);
							ScratchPad.writeBoolean(false);
						} catch (Exception e) {
							Gb.tr("err continue save");
						}
					}
					//ミッションモード
					if(Menu.sel_mode == 0) {
						//撃墜数を保管
						ms_kill[stg_no] = pl_un.n_kill;
						//Rms書き込み-章の状態
						try {
							ScratchPad.set(7755);
							ScratchPad.writeBoolean(true);
							ScratchPad.writeByte(Menu.sel_ch_no);
							ScratchPad.writeByte(Menu.sel_name);
							ScratchPad.writeByte(Menu.sel_army);
							stg_no++;
							ScratchPad.writeByte(stg_no);
							ScratchPad.writeByte(stg_max);
							for(int ii=0; ii<stg_max; ii++) ScratchPad.writeByte(ms_stg[ii]);
							for(int ii=0; ii<stg_max; ii++) ScratchPad.writeByte(ms_fig[ii]);
							for(int ii=0; ii<stg_max; ii++) ScratchPad.writeShort(ms_kill[ii]);
							ScratchPad.writeInt(ms_bukun);
						} catch (Exception e) {
							Gb.tr("err ms save");
						}
						//Rms書込み-シナリオ解除状況
						Menu.isSinario[Menu.sel_sina_no] = true;
						try {
							ScratchPad.set(784);
							for(int ii=0; ii<29; ii++) 
								ScratchPad.writeBoolean(Menu.isSinario[ii]);
						} catch (Exception e) {
							Gb.tr("err sina save");
						}
						//stg_noが最終ステージをクリアした場合のみ
						if (stg_no >= stg_max) {
							//Rms書き込み-キャラクリア状態
							try {
								ScratchPad.set(2232+Menu.sel_ch_no);
								ScratchPad.writeBoolean(true);
							} catch (Exception e) {
								Gb.tr("err ch_cl save");
							}
							//送信確認
							Gb.Set_Dialog(1, "\u30af\u30ea\u30a2\u30c7\u30fc\u30bf\u3092\u9001\u4fe1\u3057\u307e\u3059\u304b\uff1f");
						} else {
							//ミッション中間セーブ
							ReqQuitScene(32);
						}
					}
					//モード5
					else if (Menu.sel_mode == 5) {
						Gb.Set_Dialog(1, "\u30af\u30ea\u30a2\u30c7\u30fc\u30bf\u3092\u9001\u4fe1\u3057\u307e\u3059\u304b\uff1f");
					}
					//その他のモード
					else {
						ReqNewScene(97);
					}

					//MOBILE JOY-ITEM-ID登録を行う
					try {
						ScratchPad.set(853);
						int id;
						for(int ii=0; ii < 60; ii++) {
							//JOY状態ロード
							id = Menu.mobile_joy_item[ii];
							//状態2以外はリンク条件を満たせば1にする
							if (id != 2) {
								//リンクアイテム
								if (ii < Menu.mobile_joy_link_item.length) {
									if (get_eqitem[Menu.mobile_joy_link_item[ii]]) id = 1;
								} else
								//キャラ別の武器を獲得していれば1
								if (20 <= ii && ii <= 56 && Menu.mobile_joy_link_ch[Menu.sel_name] == ii - 20
										&& get_plwep[3]) {
									id = 1;
								}
							}
							ScratchPad.writeByte(id);
						}					
					} catch (Exception e) {
						Gb.tr("err joy item flag save");
					}
					//Mobile Joyの点数登録
					SaveMobjoy();
					
					try {
						ScratchPad.update();
					} catch (Exception e) {
						Gb.tr("Dr_Result2 update err :" + e.toString());
					}
					Util.resetButtonParam();
				} //f_cnt_gm 
			}
		}else{

			// While a dialog is open, only its answer is handled; the result screen's own input
			// and counter are frozen.
			int id = Gb.Dr_Dialog();
			
			//ミッションモード時
			if(Menu.sel_mode == 0) {
				if      (id == 0) {  //YES
					//全章の撃墜数を合計して送信
					int pt = 0;
					for(int ii=0; ii < stg_max; ii++) pt += ms_kill[ii];
					if (!SaveRanking(3,0,Menu.sel_ch_no,ms_bukun,pt))
						Gb.Set_Dialog(1, "\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
					else 
						ReqQuitScene(32);
				} else if (id == 1) {  //NO
					//送信せずにミッションマップ
					ReqQuitScene(32);
				}
			}
			//その他のモード
			else {
				if      (id == 0) {  //YES
					// The character number and difficulty share one value, e.g. character 3 on
					// difficulty 2 sends 203.
					if (!SaveRanking(2,Menu.sel_sina_no,Menu.sel_ch_no+difcul*100,
							pl.n_kill,f_cnt_tm*10+ms_time))
						Gb.Set_Dialog(1, "\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
					else 
						ReqNewScene(97);
				} else if (id == 1) {  //NO
					//送信しない
					ReqNewScene(97);
				}
			}
		}
	}

	private Image stgNImg;
	private final int[] eqitem_add;
	private int n_op;
	private int n_op_pict;
	private Image[] opImg;
	private int[] op_time;
	private String[] op_str;
	private int[] op_name;
	private int[] op_pict;
	private String op_nen_str;
	
	private void Dr_Result_Ch(){
		int num;
		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmPlay(19);

			f_cnt_gm=0;
		}

		if(Gb.isDialog == false){
			if(f_cnt_gm<30)f_cnt_gm++;

			// ｷｰ調整
			if(Util.getPadShot(65536)){
				Snd.sePlay(1, false, -1);
				if(f_cnt_gm<30){
					// A press during the first 30 frames only ends the wait, so a held key cannot
					// confirm the result straight away.
					f_cnt_gm=30; // ｵｰﾄ遷移防止
				}
				else{
					int chk_flag=0;
					if(Menu.sel_ch_mode == 0){
							// 暫定チャレンジモード
						if(pl.n_kill > Menu.zangou_kill){
							Menu.zangou_ch  = pl.name_idx;
							Menu.zangou_kill = pl.n_kill;
							chk_flag=1;
						}
					}
					else if(Menu.sel_ch_mode == 1){
							// 音速チャレンジモード
						if(f_cnt_tm*10+ms_time < Menu.sinsoku_time){
							Menu.sinsoku_ch   = pl.name_idx;
							Menu.sinsoku_time = f_cnt_tm*10+ms_time;
							chk_flag=1;
						}
					}
						// データ保存
					if(chk_flag!=0){
						try{
							ScratchPad.set(0x1DFB);

							// The write order (byte, int, byte, int) fixes the record layout at
							// this offset.
							ScratchPad.writeByte(Menu.zangou_ch);
							ScratchPad.writeInt(Menu.zangou_kill);

							ScratchPad.writeByte(Menu.sinsoku_ch);
							ScratchPad.writeInt(Menu.sinsoku_time);
						}catch(Exception e){Gb.tr("err chalenge save");}
					}

					Gb.Set_Dialog(1,"結果をランキングに登録します|よろしいですか？");
					SaveMobjoy();

					try{
						// データ保存
						ScratchPad.update();
					}catch(Exception e){
						Gb.tr("Dr_Result_Ch update err :"+e.toString());
					}


					Util.resetButtonParam();
				}					
			}
		}
		else{
			// ダイアログ
			num=Gb.Dr_Dialog();

			if(num==0){
				// はい
				int ranking_mode = -1, score = 0;

				if( Menu.sel_ch_mode == 0){
					ranking_mode = 0;
					score = pl.n_kill;
				}else if(  Menu.sel_ch_mode == 1){
					ranking_mode = 1;
					score = f_cnt_tm*10+ms_time;
				}

				// On failure the same dialog is raised again, so the player can retry or decline.
				if( SaveRanking(ranking_mode,Menu.sel_stage_no,Menu.sel_ch_no,score,0) ==false ){
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");		
				}else{
					ReqNewScene(97);
				}
			}
			else if(num==1){
				// いいえ	
				ReqNewScene(97);
			}		
		}

	}	// end Dr_Result_Ch()

	private void Dr_Get_Wep(){

		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmPlay(19);

			cur=0;
			_setWepPR();
		}

		// ｶｰﾄﾞ選択
		if(Util.getPadShot(8192)){
			if(get_plwep[get_eqwep_in[cur]]==true){
				Snd.sePlay(0, false, -1);
				// The choice only toggles between 0 and 1, and only when the slot is already held.
				cur2--;
				if(cur2<0)cur2=1;
			}
		}
		else if(Util.getPadShot(16384)){
			if(get_plwep[get_eqwep_in[cur]]==true){
				Snd.sePlay(0, false, -1);
				cur2++;
				if(cur2>1)cur2=0;
			}
		}
		else if(Util.getPadShot(65536)){
			// 現能力値代入
			Snd.sePlay(1, false, -1);
			if(cur2==1){
				for(int i=0; i<11; i++){
					pl_wep_prm[get_eqwep_in[cur]][i]=workPR[i];
				}
				get_plwep[get_eqwep_in[cur]]=true;
			}

			// 遷移
			if(cur+1>=n_get_eqwep){
				if(n_get_eqitem<=0){
					// 完了
					ReqNewScene(92);
				}
				else{
					// 次段階装備アイテム
					ReqNewScene(96);
				}
			}
			else{
				cur++;
				_setWepPR();
			}
		}		

	}	// end Dr_Get_Wep()

	private void _setWepPR(){
		int i, n;

		// 装備があるかの制御用共有	
		if(get_plwep[get_eqwep_in[cur]]==true){
			// With the slot already held the cursor starts on 0 (keep the old values); a new slot
			// starts on 1, so confirming stores the new values.
			cur2=0;
		}
		else{
			cur2=1;
		}
						
		// 能力値獲得	
		for(i=0; i<11; i++){
			workPR[i]=0;
		}
		// Index 3 never gets parameters; workPR stays all 0.
		if(get_eqwep_in[cur]!=3){
			n=0;
			for(i=0; i<11; i++){
				if(Menu.sel_stage_lv>=3){
					Menu.sel_stage_lv=2;
				}
				if(isprm_prc[this.difcul][Menu.sel_stage_lv]>Gb.getRand(100,true)){
					// 最大幅の確立
					int maxprc=(addprm_prc[this.difcul][Menu.sel_stage_lv]+pl.prm[5]);
					// The cap keeps the roll within 0..100, e.g. 30 + pl.prm[5] of 80 gives 110,
					// capped to 100. prc is then forced to at least 1.
					if(maxprc>100)maxprc=100;
					int prc=Gb.getRand(maxprc,true);
					if(prc<=0)prc=1;
					workPR[i]=Gb.getParcent(PR_MAX[i],prc);
					n++;
					// At most 5 of the 11 parameters get a value; the rest stay 0.
					if(n>=5)return;
				}
			}
		}

	}	// end _setWepPR()

	private void Dr_Get_Item(){

		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmPlay(19);			

			cur=0;
			n_del_eqitem=0;
			_setItemPR();
		}

		// 遷移
		if(Util.getPadShot(65536)){
			Snd.sePlay(1, false, -1);
			// An already sealed item of equal or higher value is kept and the new one is only
			// counted as discarded.
			if(get_eqitem[get_eqitem_in[cur]]==true && eqitem_prm[get_eqitem_in[cur]]>=prm ){
				// すでにレアｱｲﾃﾑを封印している
				n_del_eqitem++;
			}
			else{
				eqitem_prm[get_eqitem_in[cur]]=prm;
				get_eqitem[get_eqitem_in[cur]]=true;
			}
			if(cur+1>=n_get_eqitem){
				// 完了
				ReqNewScene(92);
			}
			else{
				cur++;
				_setItemPR();
			}
		}

	}	// end Dr_Get_Item()

	private void _setItemPR(){

		if(eqitem_add[get_eqitem_in[cur]]>=0){
			// 最大幅の確立
			int maxprc=(addprm_prc[this.difcul][Menu.sel_stage_lv]+pl.prm[5]);
			if(maxprc>100)maxprc=100;
			int prc=Gb.getRand(maxprc,true);
			if(prc<=0)prc=1;
			// The +1 keeps any rolled value at 1 or more, so 0 only ever means the item adds no
			// parameter (eqitem_add below 0).
			prm=Gb.getParcent(PR_MAX[eqitem_add[get_eqitem_in[cur]]],prc)+1;		
			if(prm<=0){
				prm=1;
			}
		}
		else{
			prm=0;
		}	

	}	// end _setItemPR()

	private void Dr_End(){
		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmStop();

			f_cnt_gm=0;
		}
		f_cnt_gm++;

		// 遷移
		if(f_cnt_gm>=45){
			ReqQuitScene(48);
			Menu.isMode=true;
		}	

	}	// end Dr_End()

	private void Dr_Opening(){
		int num;

		if(isNew==true){

			Snd.bgmStop();
			isConectErr=false;

			f_cnt_gm=-1;
			fade_cnt=0;
			cur=0;
			cunter=0;
			isRevs=false;

			setBackGageNum();
			updateGage();

			// オープン文字のセット
			try{

			op_nen_str="";
			if(Menu.sel_sina_no==8){
							Menu.sel_stage_no=3;
							op_nen_str="建安十三年　秋";	
			}
			else if(Menu.sel_sina_no==13){
							Menu.sel_stage_no=4;
							op_nen_str="建安十三年　冬";	
			}

				

				jis = DtoSLib.getSDBindingData("op_"+Menu.sel_sina_no+".osd");
				updateGage();
				ji=new JarInflater(jis);
				updateGage();
				// 文字グラ
				is = ji.getInputStream("name.png");
				stgNImg=Image.createImage(is);
				is.close();
				// オープニングデータ
				is = ji.getInputStream("open.bcv");
				dis_b = new DataInputStream(is);
				n_op=dis_b.readShort();				
				// temp keeps the entry count read from the file. When stg_no is not 0 one extra
				// entry is appended after them, marked by op_name -2.
				int temp = n_op;
				if(stg_no!=0){
					n_op++;
				}				
				dis_b.readShort();
				n_op_pict=0;
				op_time=new int[n_op]; 
				op_str=new String[n_op]; 
				op_name=new int[n_op]; 
				op_pict=new int[n_op]; 
				int i=0;
				for(i=0; i<temp; i++){
					// 流れる時間
					op_time[i]=dis_b.readShort();
					// キャラ名
					op_name[i]=dis_b.readShort();
					// 背景
					op_pict[i]=dis_b.readShort();
					// 文字
					buf=new byte[dis_b.readShort()];
					dis_b.read(buf);
					op_str[i]=new String(buf);	
					// This assumes background indices never decrease, so the last entry's picture
					// plus one is the number of open*.jpg files to load.
					n_op_pict=op_pict[i]+1;
				}
				if(stg_no!=0){
					op_time[i]=40;
					op_name[i]= -2 ;
					op_pict[i]=op_pict[i-1];
					op_str[i]= "　体験版は以上です|　製品版をプレイされる場合は|　入会が必要です";
				}				
				// 背景
				opImg=new Image[n_op_pict];
				for(int q=0; q<n_op_pict; q++){
					is = ji.getInputStream("open"+q+".jpg");
					opImg[q]=Image.createImage(is);
					is.close();
				}
														
				// 終了
				ji.close();

			}catch(Exception e){
				Gb.tr("op data sclipt Err "+e.getMessage());
				// On any load failure the connections are closed and the gauge is rolled back
				// before the retry dialog.
				try{
					if(odis!=null) odis.close();
					if(dos!=null) dos.close();
					if(hc!=null) hc.close();
				}catch(Exception e1){}

				// ゲージを戻す
				roolBackGageNum();

				isConectErr=true;
				Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");
			}

			System.gc();
			Gb.stopWaitScreen();
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}

		if(isConectErr==true){

			// ダイアログ
			num=Gb.Dr_Dialog();

			if(num==0){
				// はい
				ReqNewScene(98);
			}
			else if(num==1){
				// いいえ
				ReqQuitScene(48);
			}
		}else{
			if(isRevs==false){
				f_cnt_gm++;

				// ｷｰ調整
				if(f_cnt_gm>40){

					// 開始。
					if(n_op<=0){
						// 空白
						_DispOpen();
						Util.stopKeyThread();
						return;
					}
					else{
						Snd.bgmPlay(21);
						Util.setSK2("ｽｷｯﾌﾟ",null);
						isRevs=true;
						f_cnt_gm=0;
					}
				}
				else if(f_cnt_gm==3){
					Snd.sePlay(15, false, -1);	
				}
			}
			else{

				// スキップ
				if(op_name[cur]!= -2 && Util.getPadShot(16777216)){
		
				// When stg_no is not 0, skipping jumps straight to the -2 entry in the display
				// state with text fully faded in (fade_cnt 5), so the closing prompt cannot be
				// skipped.
				if(stg_no!=0){
					cunter=2;
					f_cnt_gm=0;
					for(int i=0; i<op_name.length; i++){
						if(op_name[i]== -2){
							cur=i;
							break;
						}
					}
					fade_cnt=5;
					Util.resetButtonParam();
					Util.setSK2(null,null);
					return;
				}else{
						_DispOpen();
						return;
				}	
			
				}

				// 文字フェード処理
				switch(cunter){
					// 始め
				case 0:
					fade_cnt++;

					if(fade_cnt>=5){
						cunter++;
						f_cnt_gm=0;
					}

					break;
					// フェード待ち
				case 1:
					f_cnt_gm++;

					if(f_cnt_gm>=3){
						cunter++;
						f_cnt_gm=0;
					}

					break;
					// 表示
				case 2:
					// スキップ処理
					if(op_name[cur]== -2){
						
						
						if(Util.getPadShot(65536)){
												cunter = 5;
												f_cnt_gm=2;	
							Util.setSK2(null,null);
												Gb.Set_Dialog(1,"サイトにアクセスしますか？");
						}
					}
					
					else{
					f_cnt_gm++;

					if(f_cnt_gm>=op_time[cur]){
						cunter++;
						f_cnt_gm=2;
					}
					
					}		
					break;
					// フェードアウト
				case 3:
					// Counts down from the 2 set when display time ends.
					f_cnt_gm--;

					if(f_cnt_gm<=0){
						if(cur+1>=n_op){
							// 終了
									cunter=10;
									f_cnt_gm=2;
							}							
						
						else if(op_pict[cur]!=op_pict[cur+1]){
							cunter++;
							f_cnt_gm=0;

							// event fade
							int datCash1=-1;
							int datCash2=-1;
							// Two 240x120 ARGB slots in eventFadeData hold the outgoing and
							// incoming backgrounds, each at offset slot*28800 (240*120). A slot
							// already holding the needed picture is reused, so only missing images
							// are read back with getRGB.
							for(int q=0; q<2; q++){
								if(eventfade_num[q]==op_pict[cur]){
									datCash1=q;
								}
								else if(eventfade_num[q]==op_pict[cur+1]){
									datCash2=q;
								}
							}
							if(datCash1 == -1 && datCash2 == -1){
								datCash1=0;
								eventfade_num[datCash1]=op_pict[cur];
								opImg[op_pict[cur]].getRGB(eventFadeData, datCash1*240*120,  240, 0, 0, 240, 120);		
							}
							else if(datCash1 == -1){
								datCash1 = 1-datCash2;
								eventfade_num[datCash1]=op_pict[cur];
								opImg[op_pict[cur]].getRGB(eventFadeData, datCash1*240*120,  240, 0, 0, 240, 120);		
							}

							if(datCash2 == -1){
								int datCash3 = 1-datCash1;
								eventfade_num[datCash3]=op_pict[cur+1];
								opImg[op_pict[cur+1]].getRGB(eventFadeData, datCash3*240*120,  240, 0, 0, 240, 120);	
							}

							// 下準備
							f_cnt_gm++;
							if(f_cnt_gm>=3){
								cur++;
								cunter=1;
								f_cnt_gm=0;
							}

						}
						else{
							cur++;
							cunter=1;
							f_cnt_gm=0;
						}
					}

					break;
					// 下準備
				case 4:
					f_cnt_gm++;

					if(f_cnt_gm>=3){
						cur++;
						cunter=1;
						f_cnt_gm=0;
					}

					break;
				case 5:
						// ダイアログ
						num=Gb.Dr_Dialog();
						
						if(num==0){
							// はい
							try{
							// The app ends only if the platform accepts the request; otherwise it
							// falls back to the fade-out.
							if( Util.app.platformRequest(Gb.WEB_SITE[0]) == true)
							{
								Util.app.terminate();//アプリを終了 
							}	
							
							}catch(Exception e){											
										}
										
							cunter = 3;
							f_cnt_gm=2;						
							
						}
						else if(num==1)
						{
						    // いいえ	
							Util.setSK2(null,null);
												Gb.Set_Dialog(0, "体験版はこれで終了です|本編をプレイする場合は|次の画面でサイトへ移動し|会員登録を行ってください");						
												cunter ++;
						}					
											break;
											
					// ダイアログ
				case 6:
						// ダイアログ
    					num=Gb.Dr_Dialog();
						
						if(num==0){
							// はい
							cunter = 3;
							f_cnt_gm=2;		
						}
							
					break;
				case 10:
				

				fade_cnt--;
// Fades the text out one step per frame before releasing everything.
if(fade_cnt<=0){
						// 終了
						_DispOpen();
						Util.stopKeyThread();
						fade_cnt=0;
						return ;
					}
				

				
				break;

				}
			}
		}
		}	// end Dr_Opening()

	/**
	 * Releases all opening images and tables. When stg_no is not 0 it leaves through scene 48,
	 * otherwise it moves on to scene 100.
	 */
	private void _DispOpen(){
		int i; 

		stgNImg=null;
		for(i=0; i<n_op_pict; i++){
			opImg[i]=null;
		}
		opImg=null;
		op_time=null;
		op_str=null;
		op_name=null;
		op_pict=null;
		System.gc();

		Snd.bgmStop();
		if( stg_no != 0 ){
			ReqQuitScene(48);
		}else{
			Snd.bgmStop();
			ReqNewScene(100);
			setGageReset(22);
			Gb.startWaitScreen(4,0,null);
		}

	}	

	//フェイス画像
	//絵画像
	// 武器
	//武器画像
	private Image faceImg,wepImg,mskImg;
	// 勝利条件
	// 敗北条件
	private String  winStr,loseStr;

	private Image bgImg,kanImg;
	private Figure      rekiMdl;
	private ActionTable rekiMtn;
	private Texture     rekiTex;

	private String[]   rekiStr;
	private int []     reki_y,reki_h;

	private String  cutin_pl_mes[];

	private int n_cut_in_mes;
	private String[] cut_in_mes;
	private int n_event_mes;
	private String[] event_mes;

	private String str;
	// 読み込みエラーが起きたか
	private boolean isLoadErr;
	
	//デバッグ
	private int dbg;


	//戦歴表示
	private void Dr_Senreki()
	{
		if(isNew)
		{
			Snd.bgmStop();

			isRevs=false;
			isConectErr=false;
			
			 f_cnt_gm=0;
			    fade_cnt=0;
			    cunter=0;
			    
			    dbg=0;
			    
			    Gb.startWaitScreen(  0,0,null);
				util.flushWaitScreen(0);

			try
			{
				res ="OK  ";
				if( res.compareTo("OK  ") == 0)
				{
					ji = new JarInflater(DtoSLib.getSDBindingData("reki.osd"));

					//文字解析
					int keisu_y=sc_h+15;
					
					//戦歴テキストを読み込み
					is = ji.getInputStream("senreki.bcv");
					dis_b = new DataInputStream(is);
					
					short num_str =dis_b.readShort();
					dis_b.readShort();//未使用

					rekiStr = new String[num_str];
					reki_y = new int[num_str];

					reki_h = new int[num_str];


					for(int i=0;i<num_str;i++)
					{
						short str_size = dis_b.readShort();

						buf        = new byte[dis_b.readShort()];
						dis_b.read(buf);

						rekiStr[i] = new String(buf);

						//先頭と末尾以外は"$ko"を撃破数に置き換える
						if((i!=0)&&(i!=(num_str-1)))
						{
							str="";
							str = rekiStr[i];

							int index=str.indexOf("$ko");

							// Every line except the first and last must contain "$ko". If it is
							// missing, indexOf gives -1, substring throws, and the catch shows the
							// communication error dialog.
							rekiStr[i] = str.substring(0,index);
							// Middle line i takes ms_kill[i-1], so ms_kill needs at least
							// num_str-2 entries. For example, with 5 lines, entries 0 to 2 are
							// used.
							rekiStr[i] +=ms_kill[i-1];		
							rekiStr[i] +=str.substring(index+3);
						}

						//座標、高さ
						reki_y[i]=keisu_y;
						// Block height is str_size*14, and the next block starts 32 px lower. For
						// example, starting at sc_h+15 with str_size 2 gives h=28, so the next y
						// is sc_h+75.
						reki_h[i]=str_size*14;

						keisu_y +=reki_h[i]+32;	
					}

					dis_b.close();
					is.close(); 

					//背景ロード
					is = ji.getInputStream("bg_reki.jpg" );
					bgImg = Image.createImage( is );
					is.close();

					//モデルロード
					is = ji.getInputStream("rmdl.mbac" );
					rekiMdl  = new Figure(is);
					is.close();   

					//テクスチャ
					is = ji.getInputStream("rtex.bmp" );
					rekiTex  = new Texture(is);
					is.close();

					//モーションデータ
					is = ji.getInputStream("rmtn.mtra" );
					rekiMtn = new ActionTable( is );
					is.close();

					ji.close();
				 	buf=null;
				}
				// The reki.osd connection is closed before res3.osd is loaded with loadFile.
				DtoSLib.closeSDConnection();

				jis = DtoSLib.loadFile("res3.osd");

				ji = new JarInflater(jis);
				is = ji.getInputStream("kan.png" );
				kanImg   = Image.createImage( is );
				is.close();




				ji.close();

				jis.close();

				//戦歴モデル初期化
				initSenrekiModel();
				


				Snd.bgmPlay(27);
			}
			catch(Exception e)
			{
				Gb.tr("reki data sclipt Err "+e.getMessage());


				//コネクション切断
				try
				{
					if(odis!=null)  odis.close();
					if(dos!=null)   dos.close();
					if(hc!=null)    hc.close();
				}
				catch(Exception e2)
				{
				}

				isConectErr=true;
				Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");
			}
			System.gc();

			Gb.stopWaitScreen();
			//コマンド表示
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		
		

		//描画部
		if(isConectErr)
		{
			//エラー描画
			int res_id= Gb.Dr_Dialog();
			switch(res_id)
			{
			case 0:
				//再読み込み
				ReqNewScene(99);
				break;
			case 1:
				//シーン終了
				ReqQuitScene(48);
				break;
			}
		}  
		else
		{
			switch(cunter)
			{
			case 0://フェード
				if(fade_cnt<5)
				{
					fade_cnt++;
				}
				else
				{
					// After 5 fade frames the state jumps straight to 2; there is no state 1.
					cunter=2;   
				}
				break;
			case 2://スクロール
				for(int n=0;n<rekiStr.length;n++)
				{
					reki_y[n]-=2;
				}

                  // Scrolling moves 2 px per frame and ends once the bottom of the last block has
                  // risen above y=100.
                  if((reki_y[reki_y.length-1]+reki_h[reki_y.length-1]-100)<0)
				 {
					 cunter=3; 
				 }

				break;
			case 3:

				//スクロール継続
				for(int n=0;n<rekiStr.length;n++)
				{
					reki_y[n]-=2;
				}


				updateSenrekiModel();
				break;
			case 6://フェード
				if(f_cnt_gm<5)
				{
					f_cnt_gm++;
				}
				else
				{
					cunter++;  
				}
				break;	
			case 7:

				Util.setSK2(null,"次へ");

				cunter++;
				break;
			case 8:

				// Either of the two keys advances the state, and the soft key label is cleared at
				// the same moment.
				if((Util.getPadShot(65536))||(Util.getPadShot(33554432)))
				{
					cunter++;

					Util.setSK2(null,null);
				} 

				break;
			case 9:
				// This fades back down from fade_cnt to 0 before releasing resources and quitting.
				if(fade_cnt>0)
				{
					fade_cnt--;
				}
				else
				{
					rekiStr = null;
					reki_y  = null;
					reki_h  = null;

					bgImg=null;
					kanImg=null;

					//モデルの解放
					if(__disObj(rekiMdl))
					{
						rekiMdl=null;
					}

					if(__disObj(rekiMtn))
					{
						rekiMtn=null;
					}

					if(__disObj(rekiTex))
					{
						rekiTex=null;
					}


					System.gc();
					ReqQuitScene(48);
				}      
				break;
			}
		}  	
	}
	//ステージ読み込み
	private void Dr_Load_Stage()
	{

		if(isNew)
		{

			setBackGageNum();

			isConectErr=false;
			isLoadErr=false;

			System.gc();

			try
			{
				updateGage();

				jis = DtoSLib.getSDBindingData("stage.osd");

				updateGage();

				Gb.tr(" get sinario "+Menu.sel_sina_no);
				ji = new JarInflater(jis);

				updateGage();

				System.gc();    

				// From here on a failure is reported as an extraction error rather than a
				// communication error, because the archive has already been fetched and opened.
				isLoadErr=true;
				//マスク画像ロード
				is = ji.getInputStream("msk.png" );
				mskImg   = Image.createImage( is );
				is.close();	

				//マスク画像設定
				Gb.setMskImage(mskImg);


				//マップのモデルデータ読み込み
				is = ji.getInputStream("stg.jkm" );
				mapMdl  = new Model(is);
				is.close();

				//マップのテクスチャデータ取得
				is = ji.getInputStream("stg.jft" );
				mapTex1  = ksg.Texture.CreateFromJFTX(is);
				is.close();

				//第2テクスチャ（あれば）
				if(ji.getSize("stg2.jft")>=0)
				{
					is = ji.getInputStream("stg2.jft" );
					mapTex2  = ksg.Texture.CreateFromJFTX(is);
					is.close();
				}
				else
				{
					mapTex2=null;
				}

				mapMdlInst = new ModelInst(mapMdl.GetNodeNum());


				//マップデータ読み込み
				updateGage();
				is = ji.getInputStream("stg.wb" );
				dis_b = new DataInputStream(is);
				if(!LoadWb(dis_b)) Gb.tr("err wb data");
				dis_b.close();
				is.close();

				is = ji.getInputStream("stg.wub" );
				dis_b = new DataInputStream(is);

				if(!LoadWub(dis_b)) Gb.tr("err wub data");
				dis_b.close();
				is.close();

				is = ji.getInputStream("stg.wgb" );
				dis_b = new DataInputStream(is);
				if(!LoadWgb(dis_b)) Gb.tr("err wgb data");
				dis_b.close();
				is.close();

				
				is = ji.getInputStream("stg.wpb" );
				dis_b = new DataInputStream(is);
				if(!LoadWpb(dis_b)) Gb.tr("err wpb data");
				dis_b.close();
				is.close();

				is = ji.getInputStream("stg.wdb" );
				dis_b = new DataInputStream(is);
				if(!LoadWdb(dis_b)) Gb.tr("err wdb data");
				dis_b.close();
				is.close();


				is = ji.getInputStream("stg.wib" );

				dis_b = new DataInputStream(is);			


				if(!LoadWib(dis_b)) Gb.tr("err wib data");
				dis_b.close();
				is.close();

				//ウィンLOSEロード
				is = ji.getInputStream("win.png" );
				winImg = Image.createImage( is );
				is.close();	 

				is = ji.getInputStream("lose.png" );
				loseImg = Image.createImage( is );
				is.close();

				//ステージ名画像ロード
				is = ji.getInputStream("name.png" );
				stgNImg = Image.createImage( is );
				is.close();

				//カットインメッセージ

				is = ji.getInputStream("cutinmes.bcv" );
				dis_b = new DataInputStream(is);	


				cut_in_mes = LoadMes( dis_b );
				n_cut_in_mes=cut_in_mes.length;
				if(n_cut_in_mes<=0) Gb.tr("err cutinmes");

				dis_b.close();
				is.close();



				//イベントメッセージ
				is = ji.getInputStream("eventmes.bcv" );
				dis_b = new DataInputStream(is);	
				event_mes = LoadMes( dis_b );
				n_event_mes=event_mes.length;
				if(n_event_mes<=0) Gb.tr("err eventmes");

				dis_b.close();
				is.close();

				//イベント数取得
				is = ji.getInputStream("condition.bcv" );
				dis_b = new DataInputStream(is);	

				int e_cond_n=getNumEvent(dis_b);


				dis_b.close();
				is.close();

				int e_acti_n;

				is = ji.getInputStream("effect.bcv" );
				dis_b = new DataInputStream(is);	

				e_acti_n=getNumEvent(dis_b);

				dis_b.close();
				is.close();

				// Events are set up only when condition.bcv and effect.bcv report the same count.
				// On a mismatch, n_event_dat and event_act keep their earlier values.
				if(e_cond_n==e_acti_n)
				{
					n_event_dat=e_cond_n;
					Gb.tr("event dat:"+n_event_dat);

					event_act = new boolean[n_event_dat]; 

					for(int ev=0;ev<n_event_dat;ev++)
					{

						event_act[ev]=false;
					}


				}
				else
				{
					Gb.tr("err event dat zero!!");
				}


				//条件
				is = ji.getInputStream("condition.bcv" );
				dis_b = new DataInputStream(is);
				LoadCondition(dis_b);
				dis_b.close();
				is.close();
				//動作
				is = ji.getInputStream("effect.bcv" );
				dis_b = new DataInputStream(is);
				LoadEffect(dis_b);
				dis_b.close();
				is.close();

				updateGage();

				//イベント画像ロード
				int ns;

				n_event_stm=0;
				// This counts event0.jpg, event1.jpg and so on, and stops at the first missing
				// index. Images after a gap are never loaded.
				for(ns=0;;ns++)
				{

					if(ji.getSize("event"+ns+".jpg")>=0)
					{
						n_event_stm++;
					}
					else
					{
						break;
					}
				}
				event_is = new Image[n_event_stm];
				event_dis = new byte[n_event_stm][];

				for(ns=0;ns<n_event_stm;ns++)
				{
					event_is[ns] = Image.createImage( ji.getInputStream("event"+ns+".jpg") );	  

					//イベントデータ読み込み
					if(ji.getSize("event"+ns+".bcv")>=0)
					{
						is = ji.getInputStream("event"+ns+".bcv" );

						// The buffer size is taken from available(), so the whole entry must be
						// reported as available at once.
						event_dis[ns] = new byte[is.available()];	

						Gb.readDataInputStream(is,event_dis[ns],is.available());
						is.close(); 

					}
					else
					{
						// An event image without a matching .bcv has null data.
						event_dis[ns] = null;            
					}	   

				}



				updateGage();

				//メンバーのメッセージ取得
				if(ji.getSize("plmes.bcv")>=0)
				{
					is = ji.getInputStream("plmes.bcv" );

					dis_b = new DataInputStream(is);

					// These are two header shorts, laid out the same way as the other .bcv
					// headers; they are not used here.
					dis_b.readShort();
					dis_b.readShort();

					// Exactly 39 strings are read, so cutin_pl_mes must have at least 39 slots.
					// When plmes.bcv is absent, all 39 slots are set to null.
					for(int i=0;i<39;i++)
					{

						buf = new byte[dis_b.readShort()];
						dis_b.read(buf);
						cutin_pl_mes[i] = new String(buf);

					}  

					dis_b.close();
					is.close();
				}
				else
				{
					for(int i=0;i<39;i++)
					{

						cutin_pl_mes[i] =null;

					}
				}


				//空の初期化

				is = ji.getInputStream("sky.jkm" );
				sky_mdl  = new Model(is);
				is.close();
				is = ji.getInputStream("sky.jft" );
			
				sky_tex  = ksg.Texture.CreateFromJFTX(is);
				is.close();


				is = ji.getInputStream("gaiyou.bcv" );		
				dis_b = new DataInputStream(is);
				short smax =dis_b.readShort();
				dis_b.readShort();


				summary_str = new String[smax];
				for(int i=0;i<smax;i++)
				{
					buf        = new byte[dis_b.readShort()];
					dis_b.read(buf);

					summary_str[i] = new String(buf);   
				}


				dis_b.close();
				is.close();

				is = ji.getInputStream("lv.bcv" );		
				dis_b = new DataInputStream(is);

				dis_b.readShort();
				dis_b.readShort();

				// The file stores the level counting from 1, and sel_stage_lv counts from 0. For
				// example, 3 is stored as 2.
				Menu.sel_stage_lv=dis_b.readShort()-1;

				dis_b.close();
				is.close();


				is = ji.getInputStream("syohai.bcv" );		
				dis_b = new DataInputStream(is);

				dis_b.readShort();
				dis_b.readShort();

				buf        = new byte[dis_b.readShort()];
				dis_b.read(buf);

				winStr = new String(buf);

				buf        = new byte[dis_b.readShort()];
				dis_b.read(buf);
				loseStr = new String(buf);





				dis_b.close();
				is.close();  

				ji.close();

				jis.close();

				buf=null;


                  updateGage();
			}
			catch(Exception e)
			{
				roolBackGageNum();


				Gb.tr("stage sclipt Err "+e.getMessage());


				//コネクション切断
				try
				{
					if(odis!=null)  odis.close();
					if(dos!=null)   dos.close();
					if(hc!=null)    hc.close();
				}
				catch(Exception e2)
				{
				}

				Gb.stopWaitScreen();
				isConectErr=true;

				// The dialog text depends on how far loading got before the exception.
				if(isLoadErr)
					Gb.Set_Dialog(1,"展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
			}



			// This runs after both success and failure so the SD connection is always closed
			// before the next attempt; errors while closing are ignored.
			try
			{
				DtoSLib.closeSDConnection();
			}
			catch(Exception e5)
			{
			}
			System.gc();
		}


		//描画部
		if(isConectErr)
		{
			//エラー描画
			int res_id= Gb.Dr_Dialog();
			switch(res_id)
			{
			case 0:
				//再読み込み
				Gb.startWaitScreen( 4 , 0,null );
				ReqNewScene(100);
				break;
			case 1:
				//シーン終了
				ReqQuitScene(48);
				break;
			}
		}
		else
		{
			// After a successful load the next scene is requested at once, within the same call.
			ReqNewScene(101);
		}


	}
	
	//プレイヤー読み込み
	private void Dr_Load_Player()
	{

		if(isNew)
		{
			setBackGageNum();
			isConectErr=false;
			isLoadErr=false;
			updateGage();

			System.gc();

			try
			{
				jis = DtoSLib.getSDBindingData(getFileNameForNameID(Menu.sel_ch_no));

				updateGage();

				Gb.tr(" get chara "+Menu.sel_ch_no);
				ji = new JarInflater(jis);
				updateGage();	 
				System.gc();    
				isLoadErr=true;



				//主人公モデル
				is = ji.getInputStream("mdl.jkm" );
				plMdl  = new Model(is);
				is.close();

				is = ji.getInputStream("tex.jft" );
				plTex  = ksg.Texture.CreateFromJFTX(is);
				is.close();


				is = ji.getInputStream("mtn.pmjt" );
				plMtn= DtoSLib.readMotionData(is);		
				is.close();

				m_ModelInst = newModelInst(plMdl,plMtn);


				is = ji.getInputStream("atk.bcv" );
				dis_b = new DataInputStream(is);	   
				plAD = CreAtkData(dis_b);
				dis_b.close();
				is.close();	  

				is = ji.getInputStream("prm.bcv" );

				dis_b = new DataInputStream(is);	 

				plPR=CreParam( dis_b );  

				//パラメータ補正
				plPR[2]=(int)((float)plPR[2]/0.25f);
				plPR[3]=(int)((float)plPR[3]/0.20f);



				dis_b.close();
				is.close();


				is = ji.getInputStream("wep.bcv" );
				dis_b = new DataInputStream(is);   
				CreWP( dis_b );
				dis_b.close();
				is.close();

				//tk_fnameのモデル読み込み

				for(int t0=0;t0<19;t0++)
				{
					is = ji.getInputStream(tk_fname[t0]+".jkm");
					pl_tkMdl[t0]  = new Model(is);
					pl_tkMdlInst[t0] = new ModelInst(pl_tkMdl[t0].GetNodeNum());    

					is.close();
				}


				updateGage();
				is = ji.getInputStream("tk.jft" );
				pl_tkTex[0]  = ksg.Texture.CreateFromJFTX(is);

				is.close();

				is = ji.getInputStream("tk_rnb.jft" );
				pl_tkTex[1]  = ksg.Texture.CreateFromJFTX(is);

				is.close();

				is = ji.getInputStream("tk.pmjt" );


				pl_tkMtn= DtoSLib.readMotionData(is);  

				is.close();

				is = ji.getInputStream("dead.png" );
				deadImg  = Image.createImage( is );
				is.close();

				is = ji.getInputStream("wep.jpg" );
				wepImg  = Image.createImage( is );
				is.close();


				is = ji.getInputStream("face.png" );
				faceImg  = Image.createImage( is );
				is.close(); 
				
				//ボイスロード
				Snd.LoadSnd_Voice(ji);
				
				ji.close();
				jis.close();

				buf=null;

                 updateGage();
			}
			catch(Exception e)
			{
				roolBackGageNum();

				Gb.tr("player sclipt Err "+e.toString()+" "+e.getMessage());

				//コネクション切断
				try
				{
					if(odis!=null)  odis.close();
					if(dos!=null)   dos.close();
					if(hc!=null)    hc.close();
				}
				catch(Exception e2)
				{
				}
				
			
				isConectErr=true;


				Gb.stopWaitScreen();
				
				if(isLoadErr)
					Gb.Set_Dialog(1,"展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
			}


			try
			{
				DtoSLib.closeSDConnection();
			}
			catch(Exception e6)
			{
			}


			System.gc();
		}


		//描画部
		if(isConectErr)
		{
			//エラー描画
			int res_id= Gb.Dr_Dialog();
			switch(res_id)
			{
			case 0:
				//再読み込み
				Gb.startWaitScreen(  4, 0,null );
				ReqNewScene(101);
				break;
			case 1:
				//シーン終了
				ReqQuitScene(48);
				break;
			}
		}
		else
		{
			ReqNewScene(104);
		}

	}

    private   int           bs_name;    //敵ボスの名前
    private   int           bss_name;   //敵準ボスの名前
    private   int           bsd_name;   //敵準ボスの名前
    
    public static Communication comu_bs = null;
    
//################################################################################################                    
    
    private void Dr_Load_Res ()
    {
			int i, j, d;
    	boolean       fl = false;
    	// The loading below runs only while isNew is set. The dialog and scene requests after it
    	// run on every call, so an open error dialog keeps being polled until a choice is made.
    	if( isNew){
	    	setBackGageNum();
				isConectErr = false;
				isLoadErr   = true;
				updateGage();
			
				System.gc();
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				try{
					jis = DtoSLib.loadFile("res3.osd");
			    ji =  new JarInflater(jis);		
			    is = ji.getInputStream("rank.bcv");
			    dis_b = new DataInputStream(is);
			    CreMiritry(dis_b);
			    dis_b.close(); is.close();
			   //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
			    ji.close();  jis.close();
					
				}catch (Exception ex ){
					Gb.tr("resdata read err:"+ex.toString());
					// A read failure does not stop the method. The flag and dialog are set and the
					// remaining steps still run, and the choice is handled at the end.
					isConectErr   = true;
					Gb.Set_Dialog (1, "データの読み込みに失敗しました|再度読み込みをしますか？");

				}
				
				updateGage();
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				try{
					jis = DtoSLib.loadFile("enemy.osd");
			    ji =  new JarInflater(jis);		
			    is = ji.getInputStream("zk_sw_atk.bcv"); dis_b = new DataInputStream(is);
			    // Only zkAD slots 0, 1, 3 and 4 are filled here; slot 2 keeps whatever it held.
			    zkAD[0] = CreAtkData(dis_b); dis_b.close(); is.close();
			    is = ji.getInputStream("zk_yr_atk.bcv"); dis_b = new DataInputStream(is);
			    zkAD[1] = CreAtkData(dis_b); dis_b.close(); is.close();
			    is = ji.getInputStream("bs_sw_atk.bcv"); dis_b = new DataInputStream(is);
			    zkAD[3] = CreAtkData(dis_b); dis_b.close(); is.close();
			    is = ji.getInputStream("bs_yr_atk.bcv"); dis_b = new DataInputStream(is);
			    zkAD[4] = CreAtkData(dis_b); dis_b.close(); is.close();	
			    is = ji.getInputStream("prm.bcv"); dis_b  = new DataInputStream(is);
			    zkPR = CreParam(dis_b); dis_b.close(); is.close();
					ji.close();  jis.close();
					
				}catch (Exception ex ){
					Gb.tr("enemy read err:"+ex.toString());
					isConectErr   = true;
					Gb.Set_Dialog (1, "データの読み込みに失敗しました|再度読み込みをしますか？");
										
				}
				
				updateGage();
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				System.gc();
				// The last player-controlled (think 0) record of the selected army decides
				// pl_team. If none matches, pl_team keeps its previous value.
				for(i = 0; i < n_wub; i++){
					if((wub_think[i] == 0)&&(wub_army[i] == Menu.sel_army)){
						pl_team = wub_team[i];
					}
				}
				
				// en_team ends up as the team of the last record whose team differs from pl_team.
				// Each wub_ge_id is turned from a base ID into its index in wgb_id, which Ge_Unit
				// is given later. An ID with no match is left unchanged.
				for(i = 0, j = 0; j < n_wub; j++){
					if((pl_team != wub_team[j])) en_team = wub_team[j]; //敵のチーム番号
					for(d = 0; d < n_wgb; d++){
						if(wub_ge_id[j] == wgb_id[d]){
							wub_ge_id[j] = (short)d;
							break;						
						}	
					}
					i += wub_num[j];
					i--;
				}
				
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				for(d = 0; d < N_UNITS; d++){
					// Every slot gets a fresh inactive Unit with isDat false, so slots not filled
					// below are skipped by the player swap.
					unit[d] = null;
					unit[d] = new Unit();
					unit[d].isAct = false;
					unit[d].isDat = false;
				}	
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				for(d = 0; d < n_wib; d++){	
					w_obj[d] = null;
					w_obj[d] = new Obj();
					w_obj[d].isAct = false; 
				}
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				//プレイヤーの初期化
				pl_un = null;
				un_cnt = 0;
				pl = null;
				ch_cnt = 0;
				d = 0;

				for(i = 0, j = 0; i < n_wub; i++){
					fl = false;
				  //ユニット化 プレイヤー軍とプレイヤーデータ保存
					//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
					if(wub_think[i] == 0){//プレイヤー軍
						if(Menu.sel_mode == 3){//本能寺モード	
							if(wub_army[i] != Menu.orignal.getPlayerPos()){//オリジナルと違う軍
								continue;
							}
						}else if(wub_army[i] != Menu.sel_army)  continue;

						// Only the first record that passes the army filter and is on pl_team
						// becomes pl_un. Other player-army records get no unit.
						if((wub_team[i] == pl_team)&&(pl_un == null)){		
							Gb.setVec(vec, wub_pos[i].x, 0.0f, wub_pos[i].z);

							fl = Ge_Unit(unit[i],
									 		 	   i,           //座標管理番号
												   vec,         //位置
												   DIR_8[wub_ang[i]], //向き
												   wub_act[i],	//状態 初期設定後 Execで実行
												   wub_gid[i],	//地形C番号
												   wub_id[i],   //キャラC番号
												   wub_cap_name[i],	  //武将名前
												   wub_mem_name[i],   //兵種名前
												   wub_item[i],       
												   wub_in[i],
												   wub_num[i],		//隊数
												   wub_tg_poch[i],
												   wub_think[i],	 //思考													

												   0,			//友軍モード 0=味方 1=敵
												   1,			//後方フラグ -1=無視
												   wub_type[i],
												   wub_rank[i],  //武将ランク

												   wub_team[i], 
												   wub_pw_rank[i], 
												   wub_ge_id[i],      //自分に帰る拠点ID 変換後
												   wub_moral[i],
												   wub_force[i],
												   wub_point[i],
												   wub_blog[i],
												   wub_cap_lv[i],
												   wub_mem_lv[i],

												   wub_cap_hp[i],     //ゲージの長さ
												   wub_cap_atk[i],
												   wub_cap_def[i],
												   wub_mem_perc[i]
												   );	
		
							if(fl){
								pl_un = unit[i];
								pl_un.hp = 0;	
								pl_area = pl_un.gid;
							}
								
						}	
						if(fl == true) unit[i].isFirst = true;
					
					//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					}else{			//敵軍
						int tm;
						// Enemy-side records get tm 0 on the player's team and tm 1 on en_team.
						// Records of any third team are skipped and their slot stays empty.
						if(pl_team == wub_team[i]) tm = 0;
						else if(en_team == wub_team[i]) tm = 1;
						else continue;
						int loy = -1; 
						// Only weapon type 2 passes a rear flag of 2; every other type passes -1.
						if(	wub_type[i] == 2) loy = 2;	

						Gb.setVec(vec, wub_pos[i].x, 0.0f, wub_pos[i].z);

						fl = Ge_Unit(unit[i],
								 	   i, 	  //座標管理番号				   
										 	   vec,         //位置
											   DIR_8[wub_ang[i]], //向き
											   wub_act[i],	//状態 初期設定後 Execで実行
											   wub_gid[i],	//地形C番号
											   wub_id[i],   //キャラC番号
											   wub_cap_name[i],	  //武将名前
											   wub_mem_name[i],   //兵種名前
											   wub_item[i],       
											   wub_in[i],
											   wub_num[i],		//隊数
											   wub_tg_poch[i],
											   wub_think[i],	 //思考													

											   tm,			//友軍モード 0=味方 1=敵
											   loy,			//後方フラグ -1=無視
											   wub_type[i],
											   wub_rank[i],  //武将ランク

											   wub_team[i], 
											   wub_pw_rank[i], 
											   wub_ge_id[i],      //自分に帰る拠点ID 変換後
											   wub_moral[i],
											   wub_force[i],
											   wub_point[i],
											   wub_blog[i],
											   wub_cap_lv[i],
											   wub_mem_lv[i],
 
											   wub_cap_hp[i],     //ゲージの長さ
											   wub_cap_atk[i],
											   wub_cap_def[i],
											   wub_mem_perc[i]
											   );	
						if(fl == true) unit[i].isFirst = true;

						// In mode 3, rank 8 and 9 units from any army but the original player's
						// are deactivated and fl is cleared. They therefore never become fl_un,
						// en_un, sub_un or def_un.
						if(Menu.sel_mode == 3){//本能寺モード
							if(((wub_rank[i] == 8)||
									(wub_rank[i] == 9))&&(wub_army[i] != Menu.orignal.getPlayerPos())){
								unit[i].isAct = false;
								fl = false;  
							}	
						}
						
						//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
						}
							// Boss references are set by rank. Rank 8 with tm_type 0 is the allied
							// boss and with tm_type 1 the enemy boss. A later record of the same
							// kind overwrites an earlier one.
							if(fl == true){
						
						if(unit[i].rank == 8){
							if(unit[i].tm_type == 0){
								fl_un = unit[i];
							}else if(unit[i].tm_type == 1){
								en_un = unit[i];
								//++++++++++++++++++++++++++++++++++++++++
								if(Menu.sel_mode == 3){//本能寺モード
									// A negative bs_name keeps the unit's own name and activation.
									if(bs_name >= 0){
										en_un.cap_name_idx = bs_name;
										en_un.isAct = true;
									}
								}
							}
						}else if(unit[i].rank == 9){
							if(unit[i].tm_type == 1){	
								// Rank 9 enemies are taken up only with name index 216 (to sub_un)
								// or 217 (to def_un), and only when the replacement name is not
								// negative. Otherwise they stay ordinary units.
								if((unit[i].cap_name_idx == 216)&&(bss_name >= 0)) {   	   
									unit[i].cap_name_idx = bss_name;
									unit[i].isAct = true;
									sub_un = unit[i];
								}else if((unit[i].cap_name_idx == 217)&&(bsd_name >= 0)) {
									unit[i].cap_name_idx = bsd_name;
									unit[i].isAct = true; 
									def_un = unit[i];
								}
							}
						}
							unit[i].isFirst = true;
					}

			
			}
				
			//+++++++++++++++++++++++++++++++++++++++++++
			//プレイヤーと同じ武将の味方ユニットがあれば、そちらをプレイヤーユニットにする

			for(i = 0; i < n_wub; i++){
				// If another allied unit with data has the same commander name as pl_un, it
				// becomes the player unit and the first one is switched off. Because of the break
				// this happens at most once.
				if((pl_un == unit[i])||(unit[i].isDat == false)
					||(unit[i].tm_type != 0)||(unit[i].cap_name_idx != pl_un.cap_name_idx)) continue;
					// un_cnt drops by one for the unit that is switched off.
					un_cnt--;
          pl_un.isAct = false;
          pl_un.isDat = false;
          pl_un.isFirst = false;
          pl_un = unit[i];
					pl_un.hp = 0;	 
					pl_un.isAct = true;

					  
					// The new player unit is put under player control (th_type 0). Its troops
					// become a single member with name index 220 at level 4.
					pl_un.th_type = 0;
				  pl_area = pl_un.gid;
					
					pl_un.mem_name_idx = 220;
					pl_un.mem = 1;
					pl_un.mem_max = 1;
					pl_un.mem_lv = 4;
					pl_un.mem_max = 4;
					break;
			}
				
			//++++++++++++++++++++++++
			
			pl_un.mem = 1;

			for(i = 0; i < n_wib; i++){
				Gb.setVec(vec, wib_pos[i].x, 0.0f, wib_pos[i].z);
				Init_Object(w_obj[i],     //オブジェクト
						 			vec,          //位置
									DIR_8[wib_dir[i]],  //方向
									wib_gid[i],	 //陣配置番号
									wib_type[i], 
			
									wib_item[i],	//アイテム配置番号
									wib_in[i],
									wib_act[i]

									);	
			}	
			System.gc();
			updateGage();
			// On any read error the wait screen is stopped and the gauge is rolled back before the
			// dialog is shown.
			if(isConectErr){	
				Gb.stopWaitScreen();
				roolBackGageNum();
			}
		}//if(isNew)
		
		if( isConectErr )
		{
			// A result of 0 retries with a wait screen and scene 104, and 1 quits to scene 48. Any
			// other value changes nothing until a later call.
			d = Gb.Dr_Dialog();
			if( d == 0 ){
				Gb.startWaitScreen(4, 0, null);  
				ReqNewScene( 104 );
			}
			else if( d == 1 )
			{	
				ReqQuitScene( 48 );
			}
		}
		else{
		    
		    // Modes 3 and 4 go straight to scene 102 and skip the continue handling.
		    if(Menu.sel_mode == 4||Menu.sel_mode == 3){
				ReqNewScene( 102 );
			}else{
				if(Menu.isContinue){
					// The pending continue is cleared before the saved data is loaded.
					Menu.isContinue = false;
					updateGage();
					_ContinueLoad();
					updateGage();
					ReqNewScene( 89 );
				}else{
					updateGage();
					try{
						// Starting fresh clears the stored continue flag. A write failure is only
						// logged and the scene still advances.
						ScratchPad.set(0x21B3);//コンテニューフラグセット
						ScratchPad.writeBoolean(false);
						ScratchPad.update();
					}catch (Exception ex ){
						Gb.tr("err continue save");  
					}
					updateGage();
			    ReqNewScene( 70 );
				}
			}	
		}
    }
  
  private void Dr_Load_Master(){
		// As in Dr_Load_Res, loading runs only while isNew is set, and the dialog handling below
		// runs on every call.
		if(isNew){
			
			setBackGageNum();
    	isConectErr = false;
			updateGage();
			DisposeMnRes ();
			updateGage();
			System.gc();
			//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			if(pl_goei == 2){//自動
				if(Gb.getRand(2, true) == 0){
					stg_wep = 0;
					bs_wep = 3;
				}else{
					stg_wep = 1;
					bs_wep = 4;
				}
			}else {
				stg_wep = pl_goei;
				if(stg_wep == 0) bs_wep = 3;
				else bs_wep = 4;
			}
							
			// Only units with a negative wp_type take the stage weapon; the rest keep their own.
			for( int i=0 ; i < N_UNITS ; i++ ){      //兵種を変更していいものだけを変更する
				if( unit[i].wp_type < 0 )
					unit[i].wp_type = stg_wep;
			}
			Gb.tr("stage weapon "+stg_wep+":"+ bs_wep);
			//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			try{
				// isLoadErr stays false while the archive is fetched and turns true once it is
				// open. This lets the catch below tell a communication failure from an unpacking
				// failure.
				isLoadErr = false;
				// When the allied boss is the player unit, it shares the player's model, textures,
				// motions and tables. Only the model instance is new.
				if(fl_un == pl_un){
					Gb.tr(" fl master pl");
					flMdl = plMdl;
					flTex = plTex;
					flMtn = plMtn;
					flPR = plPR;
					flAD = plAD;
					flMdlInst = new ModelInst (plMdl.GetNodeNum());
				}else if( fl_un.cap_name_idx <= 38){
					 
					//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					if(__disObj(flMdl))  flMdl = null;
					if(__disObj(flTex))  flTex = null;
					if(__disObj(flMtn))  flMtn = null;
				  if(__disObj(flMdlInst))  flMdlInst = null;
				  flPR = null;
				  flAD	= null;
				//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++				
					System.gc();
					
					// The fetch is tried up to five times, and the shared stream is closed between
					// tries. After the fifth null result the loop ends with jis still null.
					for(int i = 0; ; ){
					    jis = DtoSLib.getSDBindingData(getFileNameForNameID(fl_un.cap_name_idx));
				  		updateGage();
							Gb.tr(" get fl master " + fl_un.cap_name_idx );
				  		if(jis != null) break;
				  		if(++i >= 5) break;
				  		comu_bs.closeStream();
					}
			    ji =  new JarInflater(jis);		
					
					updateGage();
					buf = null;
					System.gc(); isLoadErr = true;
				    is = ji.getInputStream("mdl.jkm");
				    flMdl =  new Model(is);
				    is.close();	
				    is = ji.getInputStream("tex.jft");
				    flTex = ksg.Texture.CreateFromJFTX (is);
				    is.close();
				    is = ji.getInputStream("mtn.pmjt");
				    flMtn = DtoSLib.readMotionData (is);
				    is.close();
				    flMdlInst = new ModelInst (flMdl.GetNodeNum());
				    is = ji.getInputStream("prm.bcv"); dis_b  = new DataInputStream(is);
				    flPR = CreParam(dis_b); dis_b.close(); is.close();
				    is = ji.getInputStream("atk.bcv"); dis_b  = new DataInputStream(is);
				    flAD = CreAtkData(dis_b); dis_b.close(); is.close();
				    updateGage();
				    
				    ji.close(); jis.close();
					buf = null;
					DtoSLib.closeSDConnection();
				}else{
				    Gb.tr(" fl master all");	
			  	// Higher name indices load nothing here; the flag records that the whole-data set
			  	// is used instead.
			  	isAllBsFl = true;
				}	
				
				//++++++++++++++++++++++++++++++++++++++++++++++++
			    System.gc();
				// This reset makes a fetch failure for the enemy boss report as a communication
				// error, even after the allied load set the flag.
				isLoadErr = false;
				updateGage();
				if(en_un == pl_un){
					Gb.tr(" en master pl");		
					enMdl = plMdl;
					enTex = plTex;
					enMtn = plMtn;
					enPR = plPR;
					enAD = plAD;
					flMdlInst = new ModelInst (plMdl.GetNodeNum());
				}else if( en_un.cap_name_idx <= 38){	
		
					//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					if(__disObj(enMdl))  enMdl = null;
					if(__disObj(enTex))  enTex = null;
					if(__disObj(enMtn))  enMtn = null;
				  if(__disObj(enMdlInst))  enMdlInst = null;
				  enPR = null;
				  enAD	= null;
				  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					System.gc();
					
					for(int i = 0; ; ){
					    jis = DtoSLib.getSDBindingData(getFileNameForNameID(en_un.cap_name_idx));
				  		Gb.tr(" get en master " + en_un.cap_name_idx );
				  		if(jis != null) break;
				  		if(++i >= 5) break;
				  		comu_bs.closeStream();
					}
					    
				    ji =  new JarInflater(jis);		
					System.gc(); isLoadErr = true;
				    is = ji.getInputStream("mdl.jkm");
				    enMdl =  new Model(is);
				    is.close();	
				    is = ji.getInputStream("tex.jft");
				    enTex = ksg.Texture.CreateFromJFTX (is);
				    is.close();
				    is = ji.getInputStream("mtn.pmjt");
				    enMtn = DtoSLib.readMotionData (is);
				    is.close();
				    enMdlInst = new ModelInst (enMdl.GetNodeNum());
				    is = ji.getInputStream("prm.bcv"); dis_b  = new DataInputStream(is);
				    enPR = CreParam (dis_b); dis_b.close(); is.close();
				    is = ji.getInputStream("atk.bcv"); dis_b  = new DataInputStream(is);
				    enAD = CreAtkData(dis_b); dis_b.close(); is.close();
				    
				    ji.close(); jis.close();
					buf = null;
					DtoSLib.closeSDConnection();
				}else{
					Gb.tr(" en master all");	
					isAllBsEn = true;
				}
				updateGage();
			}catch (Exception ex ){
				roolBackGageNum();
				Gb.tr ("master sclipt Err " + ex.getMessage());
				try{
					// Leftover connection objects are closed. Errors while closing are ignored so
					// that the retry dialog still appears.
					if(odis  != null) odis.close();
					if(dos != null) dos.close();
					if(hc != null) hc.close();
		
				}catch (Exception ex2 ){}
				isConectErr   = true;
				Gb.stopWaitScreen();
				if(isLoadErr)  Gb.Set_Dialog (1, "展開エラーが発生しました|再度読み込みを行いますか？");
				else  Gb.Set_Dialog (1, "通信エラーが発生しました|再度通信を行いますか？");
			}//end try
			try {
				// The shared stream is closed on success and on failure alike, and any exception
				// here is ignored.
				comu_bs.closeStream();
			}catch (Exception ex ){}
	
			System.gc();
		
		}//isnew
		if( isConectErr )
		{
			// A result of 0 retries through scene 102 and 1 quits to scene 48. Without an error
			// the method moves on to scene 105.
			int d = Gb.Dr_Dialog();
			if( d == 0 )
			{
				Gb.startWaitScreen(4, 0, null);
				ReqNewScene( 102 );
			}
			else if( d == 1 )	ReqQuitScene( 48 );
		}else{
	
			ReqNewScene( 105 );
		}
			
	}//メソッドend

		private String getFileNameForNameID(int nemeIndex){
			// Any index other than 3, 11 or 14 gets the same archive as index 0.
			if(nemeIndex == 0) return "chouun_player.osd";
			if(nemeIndex == 3) return "kakouton_player.osd";
			if(nemeIndex == 11) return "sousou_player.osd";
			if(nemeIndex == 14) return "ryubi_player.osd";
			return "chouun_player.osd";
		}

  private Image[] areaImg1;
  private Image[] areaImg2;
  private int[] my_life_bar;
  private Image my_life_bar_img;
  private int my_life_w;
  private int my_life_h;
  private int[] en_life_bar;
  private Image en_life_bar_img;
  private int en_life_w;
  private int en_life_h;
  private int my_ms_w;	// 無双ゲージ

  public static Communication comu_area = null;

  /**
   * Runs once per scene entry (isNew): loads the stage archive for pl_area. On every frame after
   * that it only routes to the next scene or polls the error dialog.
   */
  private void Dr_Load_Area() {
    // シーン初期化
    if(isNew) {
        
        setBackGageNum();

        isConectErr = false;
        isLoadErr = false;

        pl_un.gid = pl_area;

        // Falls back to warp slot 0 when no warp entry has this area's ID, so wb_area and wb_pos
        // lookups below stay in range.
        pl_area_idx = 0;
        for(int i = 0; i < n_wb; i++) {
            if(pl_area == wb_gid[i]) {
                pl_area_idx = i;
                break;
            }
        }
      
        updateGage();
        // 武将 のリソースを解放
        DisposeMnRes();

        updateGage();
        System.gc();
        try {
            // Frees all four commander slots before the stage loads, so both data sets are never
            // held in memory at once.
            for(int i = 0; i < 4; i++){
                if(__disObj(bsMdl[i])) {bsMdl[i] = null;}
                if(__disObj(bsTex[i])) {bsTex[i] = null;}
                if(__disObj(bsMtn[i])) {bsMtn[i] = null;}
                if(__disObj(bsMtnInst[i])) {bsMtnInst[i] = null;}
                bsPR[i] = null;
                bsAD[i] = null;
                bs_unit[i] = null;
            }
        }
        catch(Exception e) {Gb.tr("busyou dispose err");}
        System.gc();

        int retry = 0;
        // This loop repeats only through the continue in the catch. That gives five attempts in
        // all: the fifth failure makes retry 5 and shows the dialog.
        while(true) {
            try {
                // Stage resources are released at the top of every attempt, which also drops
                // anything a failed attempt left half-loaded.
                if(__disObj(stgMdl)) {stgMdl = null;}
                if(__disObj(stgMtn)) {stgMtn = null;}
                if(__disObj(stgTex)) {stgTex = null;}
                if(__disDis(col_dis[0])) {col_dis[0] = null;}
                if(__disDis(col_dis[1])) {col_dis[1] = null;}
            }
            catch(Exception e) {Gb.tr("area dispose err"+e.toString());}
            System.gc();

            try {
                int area_get = pl_area;
                // Mode 3 reads a separate archive set offset by 200, e.g. area 12 reads "212.osd".
                if(Menu.sel_mode == 3) {
                    area_get += 200;
                }
                jis = DtoSLib.getSDBindingData(""+area_get+".osd");
                updateGage();
                Gb.tr(" get area "+area_get);
                ji = new JarInflater(jis);
                System.gc();
                // Failures before this point (fetching or opening the archive) are reported as a
                // communication error, and failures after it as an extraction error.
                isLoadErr=true;

                // ステージモデル
                is = ji.getInputStream("area.jkm");
                stgMdl = new Model(is);
                is.close();
                stgMtn = new ActionTable(is);
                // テクスチャ
                is = ji.getInputStream("area.jft");
                stgTex = ksg.Texture.CreateFromJFTX2(is);
                is.close();
                // コリジョン
                // バイナリ読み込み
                is = ji.getInputStream("area1.col");
                col_dis[0] = new DataInputStream(is);
                is.close();

                // Cleared so a second collision set from an earlier area cannot stay active here.
                col_dis[1] = null;
                System.gc();

                // コレ２確認
                if(ji.getSize("area2.col")>= 0) {
                    // バイナリ読み込み
                    is = ji.getInputStream("area2.col");
                    col_dis[1] = new DataInputStream(is);
                    is.close();
                }
                else {
                    // With no area2.col the active collision index is forced to 0, because
                    // col_dis[1] is null. wb_area values must be 0 or 1.
                    wb_area[pl_area_idx] = 0;
                } 
                if(CreGData(col_dis[wb_area[pl_area_idx]])==false) {Gb.tr("err col");}

                // エリア画像
                is = ji.getInputStream("area1.png");
                areaImg1[0] = Image.createImage(is);
                is.close();
                is = ji.getInputStream("area2.png");
                areaImg2[0] = Image.createImage(is);
                is.close();

                // エリア画像 2
                if(ji.getSize("area1_2.png") > 0) {
                    is = ji.getInputStream("area1_2.png");
                    areaImg1[1] = Image.createImage(is);
                    is.close();
                    is = ji.getInputStream("area2_2.png");
                    areaImg2[1] = Image.createImage(is);
                    is.close();
                }
                else {
                    areaImg1[1] = null;
                    areaImg2[1] = null;
                }

                // プレイヤー配置データ読み込み
                is = ji.getInputStream("area.pb");
                dis_b = new DataInputStream(is);
                // A false result from a placement loader is only logged and does not trigger a
                // retry.
                if(LoadPb(dis_b) == false) {Gb.tr("err pb data");}
                dis_b.close();
                is.close();
                // エネミー配置データ読み込み
                is = ji.getInputStream("area.eb");
                dis_b = new DataInputStream(is);
                if(LoadEb(dis_b) == false) {Gb.tr("err eb data");}
                dis_b.close();
                is.close();
                // 表示配置データ読み込み
                is = ji.getInputStream("area.lb");
                dis_b = new DataInputStream(is);
                if(LoadLb(dis_b) == false) {Gb.tr("err lb data");}
                dis_b.close();
                is.close();
                // ab 配置データ読み込み
                is = ji.getInputStream("area.ab");
                dis_b = new DataInputStream(is);
                if(LoadAb(dis_b) == false) {Gb.tr("err ab data");}
                dis_b.close();
                is.close();
                // 焚き火配置データ読み込み
                is = ji.getInputStream("area.fb");
                dis_b = new DataInputStream(is);
                if(LoadFb(dis_b) == false) {Gb.tr("err fb data");}
                dis_b.close();
                is.close();
                // db 配置データ読み込み
                is = ji.getInputStream("area.db");
                dis_b = new DataInputStream(is);
                if(LoadDb(dis_b) == false) {Gb.tr("err db data");}
                dis_b.close();
                is.close();

                ji.close();
                jis.close();
                buf = null;
                DtoSLib.closeSDConnection();
                updateGage();
            }
            catch(Exception e) {
                // Paired with setBackGageNum at scene start, so a retry does not add to the gauge
                // twice.
                roolBackGageNum();
                // 5回まで再試行
                if(++retry < 5) {
                    continue;
                }
                Gb.tr("area read err:"+e.toString());
                Gb.stopWaitScreen();
                isConectErr=true;
                if(isLoadErr) {
                    String msg;
                    msg = "展開エラーが発生しました|再度読み込みを行いますか？";
                    Gb.Set_Dialog(1,msg);
                }
                else {
                    String msg;
                    msg = "通信エラーが発生しました|再度通信を行いますか？";
                    Gb.Set_Dialog(1,msg);
                }
            }
      
            // Reached after success or after the last failed attempt; retries skip it through
            // continue. Close errors are ignored.
            try {
                comu_area.closeStream();
            }
            catch(Exception e) {}

            System.gc();
            break;
        }
    }

    // Polled every frame. Dialog result 0 re-requests scene 105 behind a wait screen and 1 quits
    // to scene 48. Any other result leaves the dialog up for the next frame.
    if(isConectErr){
		int dia = Gb.Dr_Dialog();
		if(dia==0){
	        Gb.startWaitScreen(4, 0, null); // 待ち画面表示
			ReqNewScene(105);
		}
        else if(dia==1){
			ReqQuitScene(48);
        }
	}
    else if(Menu.sel_mode == 4) {
        ReqNewScene(106); 
    }
	else {
        ReqNewScene(103);
    }
  }

  /**
   * Loads models, textures, motions, parameters and attack data for up to four commanders in the
   * player's area, one archive per commander.
   */
  private void Dr_Load_Busyou() {
    // シーン初期化
    if(isNew) {
        setBackGageNum();

        isConectErr = false;
        isLoadErr = false;

        updateGage();
        System.gc();
        try {
            for(int i = 0; i < 4; i++){
                if(__disObj(bsMdl[i])) {bsMdl[i] = null;}
                if(__disObj(bsTex[i])) {bsTex[i] = null;}
                if(__disObj(bsMtn[i])) {bsMtn[i] = null;}
                if(__disObj(bsMtnInst[i])) {bsMtnInst[i] = null;}
                bsPR[i] = null;
                bsAD[i] = null;
                bs_unit[i] = null;
            }
        }
        catch(Exception e) {Gb.tr("busyou dispose err");}
        System.gc();

        // 武将ユニットの選定処理
        int bi = 0;
        // Every unit's mdl_id is reset to -1. The first four units in array order that are not the
        // player, fl_un or en_un, are marked isFirst, are in pl_area and have cap_name_idx at most
        // 38 take slots 0–3.
        for(int i = 0; i < N_UNITS; i++) {
            unit[i].mdl_id = -1;
            if(4 > bi && pl_un != unit[i] && fl_un != unit[i] && en_un != unit[i] && unit[i].isFirst && pl_area == unit[i].gid && unit[i].cap_name_idx <= 38) {
                bs_unit[bi] = unit[i];
                bi++;
            }
        }
        // These two get fixed model IDs outside the 0–3 commander slot range.
        fl_un.mdl_id = 10;
        en_un.mdl_id = 11;

        try {
            for(int i = 0; i < 4; i++) {
                updateGage();

                if(bs_unit[i] != null) {
                    // Reset per commander so a fetch failure is reported as communication rather
                    // than extraction.
                    isLoadErr=false;
                    System.gc();

                    jis = DtoSLib.getSDBindingData(getFileNameForNameID(bs_unit[i].cap_name_idx));
                    System.gc();
                    Gb.tr(" get busyou "+bs_unit[i].cap_name_idx);
                    ji = new JarInflater(jis);
                    buf = null;
       
                    System.gc();
                    isLoadErr=true;

                    // キャラモデル
                    is = ji.getInputStream("mdl.jkm");
                    bsMdl[i] = new Model(is);
                    is.close();
                    // キャラテクスチャ
                    is = ji.getInputStream("tex.jft");
                    bsTex[i] = ksg.Texture.CreateFromJFTX(is);
                    is.close();
                    // モーション
                    is = ji.getInputStream("mtn.pmjt");
                    bsMtn[i] = DtoSLib.readMotionData(is);
                    is.close();
                    // 動作用インスタンス作成
                    bsMtnInst[i] = new ModelInst(bsMdl[i].GetNodeNum());
                    // パラメータ
                    is = ji.getInputStream("prm.bcv");
                    dis_b = new DataInputStream(is);
                    bsPR[i] = CreParam(dis_b);
                    dis_b.close();
                    is.close();
                    // 当たり判定
                    is = ji.getInputStream("atk.bcv");
                    dis_b = new DataInputStream(is);
                    bsAD[i] = CreAtkData(dis_b);
                    dis_b.close();
                    is.close();

                    ji.close();
                    jis.close();
                    buf = null;

                    // Set only after all five files load; a slot that fails keeps mdl_id -1.
                    bs_unit[i].mdl_id = i;

                    DtoSLib.closeSDConnection();
                    System.gc();
                }
            }
            updateGage();
        }
        catch(Exception e) {
            Gb.tr("busyou sclipt Err "+e.getMessage());
            try {
                if(odis!= null) {odis.close();}
                if(dos!= null) {dos.close();}
                if(hc!= null) {hc.close();}
            }
            catch(Exception e_) {}

            roolBackGageNum();
            Gb.stopWaitScreen();
            isConectErr=true;
            if(isLoadErr) {
                String msg;
                msg = "展開エラーが発生しました|再度読み込みを行いますか？";
                Gb.Set_Dialog(1,msg);
            }
            else {
                String msg;
                msg = "通信エラーが発生しました|再度通信を行いますか？";
                Gb.Set_Dialog(1,msg);
            }
        }
      
        try {
            comu_bs.closeStream();
        }
        catch(Exception e) {}
      
        System.gc();
    }

	if(isConectErr){
		int dia = Gb.Dr_Dialog();
		if(dia==0){
	        Gb.startWaitScreen(4, 0, null); // 待ち画面表示
			ReqNewScene(103);
		}
        else if(dia==1){
			ReqQuitScene(48);
        }
	}
	else {
        ReqNewScene(106);
    }
  }

  /**
   * Builds the playable area: resets the character, effect, item and trap pools, places the player
   * (and escort), collects area objects and fires, and builds the life bar images once.
   */
  private void Dr_Init_Area() {
    if(isNew) {
        setBackGageNum();
        isConectErr = false;
    
        updateGage();
        System.gc();
        pl = null;

        // キャラクター配列の生成
        ch_cnt = 0;

        CHARA_DST_BIL = Util.joy.getBoardDistance();
      
        // ユニットとキャラの関連を解除
        for(int i = 0; i < N_UNITS; i++) {
            unit[i].c = null;
        }
        // Pool sizes (48 effects, 8 items, 10 traps, 12 area objects) must match the array
        // lengths.
        for(int i = 0; i < N_CHARAS; i++) {
            ch[i] = null;
            ch[i] = new Chara();
            ch[i].isAct = false;
            ch[i].prm = new int[11];
            for(int j = 0; j < 11; j++) {
                ch[i].prm[j] = 0;
            }
        }
        for(int i = 0; i < 48; i++) {
            ef[i] = null;
            ef[i] = new Obj();
            ef[i].isAct = false;
        }
        for(int i = 0; i < 8; i++) {
            it[i] = null;
            it[i] = new Obj();
            it[i].isAct = false;
        }
        for(int i = 0; i < 10; i++) {
            trap[i] = null;
            trap[i] = new Obj();
            trap[i].isAct = false;
        }    
        for(int i = 0; i < 12; i++) {
            a_obj[i] = null;
        }

        float angy = 0.0f;

        // 始まる場所と方向を所属エリアと連動させる
        if(my_link<0) {
            Gb.setVec(vec, pl_un.pos.x, 0.0f, pl_un.pos.z);

            // セット
            for(int i = 0; i < n_wb; i++) {
                if(pl_un.gid == wb_gid[i]) {
                    Gb.subVec2D(vec, vec, wb_pos[i]);
                    vec.y = 0;
                    break;
                }
            }
            angy = pl_un.ang.y;
        }
        else {
            int i = 0;

            for(i = 0; i < n_lb; i++) {
                if(my_link == lb_dir[i]) {
                    break;
                }
            }
            Gb.setVec(vec, lb_pos[i].x, 0.0f, lb_pos[i].z);

            // 移動時の向きセット
            if(my_link==0) {angy = (float)0x800;}
            else if(my_link==2) {angy = 0;}
            else if(my_link==3) {angy = (float)0xc00;}
            else if(my_link==1) {angy = (float)0x400;}
        }

        Chara chara = Ge_Chara(vec, angy,
	  		                   pl_un.set_id,
                               pl_un.no_unit, pl_un.blog_u.cap_name_idx, pl_un.cap_name_idx,
			                   pl_un.item_id, pl_un.eqitem_id,
	  		                   pl_un.pw_rank, pl_un.th_type, pl_un.tm_type, pl_un.wp_type,
	  		                   pl_un.cap_lv, pl_un.add_hp, pl_un.add_atk, pl_un.add_def,
                               pl_un.hp, pl_un.muso, pl_un.n_kill, -1);
      
        if(chara != null) {
            // プレイヤー として設定
            pl_un.c = chara;
            chara.unit = pl_un;

            // Local position plus warp origin gives the world position kept on the unit, e.g.
            // local (10,0,5) + origin (1000,0,2000) = (1010,0,2005).
            Gb.addVec2D(vec, chara.pos, wb_pos[pl_area_idx]);

            Gb.copyVec(chara.unit.pos, vec);
            Gb.copyVec(chara.unit.ang, chara.ang);
            pl = chara;
            pl.atk_up_cnt = pl_atk_up_cnt;
            pl.def_up_cnt = pl_def_up_cnt;
            pl.ms_max_cnt = pl_ms_max_cnt;
            pl.wp_type = pl_goei;
            pl_un.wp_type = pl_goei;
            chara.unit.hp = chara.hp;
 
            // No escort is spawned in modes 3 and 4.
            if(Menu.sel_mode != 4 
            && Menu.sel_mode != 3
            && pl_un.mem > 0
            && isGoei == true) {
                Ge_Member(pl, 220,  pl_un.mem_lv, pl_un.mem, true);
  
                // HP引継ぎ
                if(pl_goei_hp > 0) {
                    plg.hp=pl_goei_hp;
                }
            }
      
        }
        updateGage();

        // セット 2
        int areac = 0;
        // At most 12 objects, the a_obj capacity; the check follows the increment, so the 12th
        // fills the last slot and later matches are dropped.
        for(int i = 0; i < n_wib; i++) {
            if(pl_area == w_obj[i].gid) {
                a_obj[areac] = w_obj[i];
                // Y is snapped to ground height only when getElev finds it.
                if(getElev(a_obj[areac].pos)) {
                    a_obj[areac].pos.y = (int)el_y;
                }
                areac++;
                if(areac >= 12) {
                    Gb.tr("object err num !!!!!!!!!!!!!!!!!!!!!");
                    break;
                }
            }
        } 
   
        // 焚き火表示チェック
        for(int i = 0; i < n_fb; i++) {
            fire[i].isAct=true;
            Gb.setVec(fire[i].pos, fb_pos[i].x, fb_pos[i].y, fb_pos[i].z);
            // For fires, ang carries the x/y scale, not a rotation.
            Gb.setVec(fire[i].ang, fb_scl[i].x, fb_scl[i].y, 0.0f);
            fire[i].type = Gb.getRand(5, true);
            fire[i].val1 = Gb.getRand(20, true);
        }

        // Built once per game. Bar width grows linearly with the stat above plPR[0], gaining 40 px
        // at HP 290. E.g. base 60, plPR[0]=100, hp_max=195: 60 + 40/190*95 = 80. plPR[0] must not
        // be 290, and plPR[1] must not be 200.
        if(my_life_bar_img == null) {
            my_life_w = (int)((float)my_life_w+(((float)40/(float)(290-plPR[0]))*(float)(pl.hp_max-plPR[0])));
            my_ms_w = (int)((float)my_ms_w+(((float)40/(float)(200-plPR[1]))*(float)(pl.muso_max-plPR[1])));

            // 自分用 ライフバー (長さはHPに対応)
            my_life_bar = new int[my_life_w*my_life_h];
            // Horizontal gradient: red 36→96, green 128→255, blue 118→224 across the width. At x =
            // w/2 red is 66. The clamps keep each channel at its end value.
            float sv_xr = (float)(60.0f/(float)my_life_w); // 赤
            float sv_xg = (float)(127.0f/(float)my_life_w); // 緑
            float sv_xb = (float)(106.0f/(float)my_life_w); // 青
            for(int y = 0; y < my_life_h; y++) {
                for(int x = 0; x < my_life_w; x++) {
                    int pix_r = 36+(int)(sv_xr*(float)x);
                    if(pix_r > 96) {pix_r = 96;}

                    int pix_g = 128+(int)(sv_xg*(float)x);
                    if(pix_g > 255) {pix_g = 255;}

                    int pix_b = 118+(int)(sv_xb*(float)x);
                    if(pix_b > 224) {pix_b = 224;}

                    // Alpha bits are left zero; only RGB is packed.
                    my_life_bar[y*my_life_w+x] = (pix_r<<16)|(pix_g<<8)|(pix_b<<0);
                }
            }
            my_life_bar_img = DtoSLib.createImage(my_life_w, my_life_h, my_life_bar, 0);
        }
        if(en_life_bar_img == null) {
            // 敵用 ライフバー
            en_life_bar = new int[en_life_w*en_life_h];
            // Enemy gradient: red 187→255, green 19→112, blue 59→132.
            float sv_xr = (float)(68.0f/(float)en_life_w); // 赤
            float sv_xg = (float)(93.0f/(float)en_life_w); // 緑
            float sv_xb = (float)(73.0f/(float)en_life_w); // 青
            for(int y = 0; y < en_life_h; y++) {
                for(int x = 0; x < en_life_w; x++) {
                    int pix_r = 187+(int)(sv_xr*(float)x);
                    if(pix_r > 255) {pix_r = 255;}

                    int pix_g = 19+(int)(sv_xg*(float)x);
                    if(pix_g > 112) {pix_g = 112;}

                    int pix_b = 59+(int)(sv_xb*(float)x);
                    if(pix_b > 132) {pix_b = 132;}

                    en_life_bar[y*en_life_w+x] = (pix_r<<16)|(pix_g<<8)|(pix_b<<0);
                }
            }
            en_life_bar_img = DtoSLib.createImage(en_life_w, en_life_h, en_life_bar, 0);
        } 

        Gb.copyVec(camAng, pl.ang);

        updateGage();
        System.gc();
    
        // The first entry only sets isInit. Auto-save runs on later entries, and only in modes 0
        // and 5.
        if(isInit && Menu.isAutoSave) {
            if(Menu.sel_mode == 0 || Menu.sel_mode == 5) {
                _ContinueSave();
            }
        }
        else {
            isInit = true;
        }

        updateGage();

        if(isConectErr) {
            Gb.stopWaitScreen();
            roolBackGageNum();
        }
    }

    if(isConectErr) {
        int dia = Gb.Dr_Dialog();
        if(dia==0) {
            Gb.startWaitScreen(4, 0, null); // 待ち画面表示
            ReqNewScene(106);
        }
        else if(dia==1) {
            ReqQuitScene(48);
        }
    }
    else { 
        // Motion, state and camera are set up before the fade starts, so the first faded-in frame
        // already shows the player posed.
        Pr_Chara_Mtn(pl);
        Pr_Chara_MtnEx(pl);
        St_Chara(pl);
        Pr_Cam();
	  
        isRevs = true;
        fade_cnt = 4;
        fade_type = 2;

        ReqNewScene(0);
    }
  }


  private void Dr_Debug3()
  {
    if (isNew)
    {
      Util.setSK2("戻る", null);
      Util.resetButtonParam();

      cur = 0;
    }
    if (Util.getPadShot(16777216))
    {


      ReqNewScene(prevCode);
    }
  }



  private void Dr_Debug2()
  {
    if (isNew)
    {
      Util.setSK2("戻る", null);
      Util.resetButtonParam();

      cur = 0;
    }
    if (Util.getPadShot(16777216))
    {


      ReqNewScene(prevCode);
    }


    if (Util.getPadShot(4096))
    {
      cur--;
      // cur cycles through the five rows 0..4, wrapping at both ends.
      if (cur < 0)
      {
        cur = 4;
      }
    }
    if (Util.getPadShot(32768))
    {
      cur++;
      if (cur > 4)
      {
        cur = 0;
      }
    }
    if (Util.getPadDown(8192))
    {
      if (cur == 0)
      {
        // Decreases stop at zero growth; for hp and muso the current value is refilled to the new
        // maximum.
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.hp_max--;
          pl.hp = pl.hp_max;
        }
      }
      else if (cur == 1)
      {
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.muso_max--;
          pl.muso = pl.muso_max;
        }
      }
      else if (cur == 2)
      {
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.atk--;
        }
      }
      else if (cur == 3)
      {
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.def--;
        }
      }
      else if (cur == 4)
      {
        if (dbg_alg > 0)
        {
          dbg_alg--;

        }
      }
    }
    if (Util.getPadDown(16384))
    {
      if (cur == 0)
      {
        // Caps base plus growth at 220, so with plPR[0] of 100 growth can reach 120; the other
        // stats use 150, 280 and 300.
        if (plGrowPR[cur] < 220 - plPR[0])
        {
          plGrowPR[cur]++;

          pl.hp_max++;
          pl.hp = pl.hp_max;
        }
      }
      else if (cur == 1)
      {
        if (plGrowPR[cur] < 150 - plPR[1])
        {
          plGrowPR[cur]++;

          pl.muso_max++;
          pl.muso = pl.muso_max;
        }
      }
      else if (cur == 2)
      {
        if (plGrowPR[cur] < 280 - plPR[2])
        {
          plGrowPR[cur]++;

          pl.atk++;
        }
      }
      else if (cur == 3)
      {
        if (plGrowPR[cur] < 300 - plPR[3])
        {
          plGrowPR[cur]++;

          pl.def++;
        }
      }
      else if (cur == 4)
      {
        // dbg_alg stays within 0..9 and does not wrap, unlike cur.
        if (dbg_alg < 9)
        {
          dbg_alg++;

        }
      }
    }
    if (Util.getPadDown(2))
    {
      isDbgAlg = !isDbgAlg;
    }
    if (Util.getPadShot(256))
    {
      Snd.sePlay(29, false, -1);
    }
    if (Util.getPadShot(1))
    {
      Snd.sePlay(28, false, -1);
    }
    if (Util.getPadShot(2048))
    {
      if (plg != null)
      {

        // Integer halving rounds down, so 7 becomes 3 and 1 becomes 0; skipped when plg is null.
        plg.hp = plg.hp / 2;
      }
    }
  }


  private void Dr_Debug()
  {
    if (isNew)
    {
      Util.setSK2("戻る", null);
      Util.resetButtonParam();
    }
    if (Util.getPadShot(16777216))
    {
      ReqNewScene(prevCode);
    }
    if (Util.getPadShot(2))
    {

      en_un.hp = 0;
    }
    if (Util.getPadShot(4))
    {

      fl_un.hp = 0;
    }
    if (Util.getPadShot(8))
    {
      isEvClear = true;
    }
    if (Util.getPadShot(16))
    {
      isUnMov = !isUnMov;
    }
    if (Util.getPadShot(32))
    {
      isUnBat = !isUnBat;
    }
    if (Util.getPadShot(64))
    {
      isDash2 = !isDash2;
    }
    if (Util.getPadShot(128))
    {
      pl.n_kill = 199;
    }
    if (Util.getPadShot(256))
    {
      pl.isMtk = !pl.isMtk;
    }
    if (Util.getPadShot(512))
    {
      isAdTime = !isAdTime;
    }
    if (Util.getPadShot(1))
    {
      isDash = !isDash;
    }
    if (Util.getPadShot(1024))
    {
      isDbg = !isDbg;
    }
    if (Util.getPadShot(2048))
    {
      isFps = !isFps;
    }
    if (Util.getPadShot(32768))
    {
      pl_bukun = 60000;
    }
    if (Util.getPadShot(4096))
    {
      isInfo = !isInfo;
    }
    if (Util.getPadShot(8192))
    {
      isBrim = !isBrim;
    }
    if (Util.getPadShot(16384))
    {
      f_cnt_tm = 33000;
    }
    if (Util.getPadShot(65536))
    {
      pl.state = 8;
      pl.setMtn(43);
      pl.piyo_cnt = 30;
      pl.piyo_cnt2 = 15;
    }
    return;
  }

  private void Dr_Key()
  {
    if (isNew)
    {
      Util.setSK2(null, null);
      Util.resetButtonParam();
    }
    // Both keys must register in the same frame to leave.
    if (Util.getPadShot(1024) && Util.getPadShot(2048))
    {

      ReqNewScene(prevCode);
    }
    return;
  }

  private void initSenrekiModel()
  {
    gc3 = new Graphics3D(gc);
    identity = new Transform();
    identity.setIdentity();
    identity.translate(0, -1.6f, 0);
    identity.rotate(0, 1, 0, 180);

    pos = new Vector3D(0, 0, 22);
    tgt = new Vector3D(0, 0, 0);
    up = new Vector3D(0, 1, 0);
    viewMatrix = new Transform();
    viewMatrix.lookAt(pos, tgt, up);
    m_Camera.m_vPos.Set(pos);
    m_Camera.m_vRef.Set(tgt);
    m_Camera.UpdateW2VMatrix();
    m_Camera.Apply();

    gc3.setPerspectiveView(1,500,10);
    Light light = new Light();
    int armyRgb[]= color[Menu.sel_army];
    // Packs the army's red, green and blue into one 0xRRGGBB value, so each part must stay within
    // 0..255; {255,128,0} gives 0xFF8000.
    int armyCol=( armyRgb[0] <<16 )+(armyRgb[1]<<8 )+armyRgb[2];
    light.setMode(0);
    light.setColor(armyCol);
   gc3.resetLights();
    gc3.addLight(light, null);

    // Staggers the ten trail slots half a frame step apart: slot 9 starts at 0, slot 8 at -32768,
    // down to slot 0 at -294912, so slot 0 lags the most.
    for (int i = 0; i < 10; ++i)
    {
      actionIndex[10 - i - 1] = 0;
      actionTime[10 - i - 1] = -(65536 * i) / 2;
    }
    rekiMdl.setTexture(rekiTex);
    // Starting in mode 3 with alpha 0 makes the model fade in before its actions play.
    rekiMode = 3;
    alpha = 0;
    wait = 0;
  }


  private void updateSenrekiModel()
  {
    if ( rekiMode == 0 )
    {
      final int idx = actionIndex[0];
      // Tests slot 0, the most delayed copy, so playback ends only after every trail copy has
      // reached the last frame of the last action.
      if ( rekiMtn.getNumActions() - 1 == idx &&
          rekiMtn.getMaxFrame(idx) <= actionTime[0] ) rekiMode = 1;
    }
    else
    if ( rekiMode == 1 )
    {
      if ( ++wait > 10 )
       {
        rekiMode = 2;
       }
    }
    else
    if ( rekiMode == 2 )
    {
     // Starting from 0 this takes five frames, since 5 times 51 is 255, before moving to the fade
     // stage.
     dbg += 51;
     if(dbg > 250 )
      {
       dbg = 255;
       rekiMode = 3;
       cunter=6;
      }
    }
    else
    if ( rekiMode == 3 )
    {
      alpha += 20;
      // alpha is a byte, so the cap at 100 keeps the step in range; 100 plus 20 is 120, below 127.
      if ( alpha > 100 )
      {
          alpha = 100;
          rekiMode = 0;
      }
    }
  }

  private void drawSenrekiModel()
  {
    if ( rekiMode == 0
    || rekiMode == 1 || rekiMode == 2 )
    {


      for (int i = 0; i < 10; ++i)
      {
         // Every slot advances by 65536 per frame; only non-final actions roll over to the next
         // action at time 0, so the last action keeps running past its end.
         actionTime[i] += 65536;

        if ( actionTime[i] > rekiMtn.getMaxFrame( actionIndex[i] )
        && rekiMtn.getNumActions() - 1 > actionIndex[i] )
        {
          actionTime[i] = 0;
          actionIndex[i]++;

        }
        rekiMdl.setAction(rekiMtn, actionIndex[i]);
        rekiMdl.setTime(actionTime[i]);
        // Slot 9 is drawn without setting transparency here; the other nine are trail copies at
        // transparency 20.
        if ( i == 9 )
        {
          rekiMdl.setBlendMode( 0 );
        }
         else
        {
          rekiMdl.setBlendMode( 0 );
          rekiMdl.setTransparency(20);
        }
        gc3.renderObject3D(rekiMdl, identity);
      }

    }
    else
     if ( rekiMode == 3 )
    {

        // Mode 3 draws only slot 0, faded by alpha, and nothing while alpha is 0.
        if ( alpha > 0 )
        {
         rekiMdl.setAction(rekiMtn, actionIndex[0] );
         rekiMdl.setTime(actionTime[0]);
         rekiMdl.setBlendMode( 0 );
         rekiMdl.setTransparency(alpha);
         gc3.renderObject3D(rekiMdl, identity);
        }


    }
    // Flushes every frame, even when nothing was rendered.
    gc3.flushBuffer();

  }

  private int og_mode; //オリジナルで選択された設定の種類
  private int pl_name;
  //level
  private int pl_level;
  private int bs_level;
  private int bss_level;
  private int bsd_level;

  private int[] gaijiColor2;

  private void Dr_Init()
  {
    updateGage();
    
    // event_str must have at least 32 entries.
    for (int i = 0; i < 32; i++)
    {
      event_str[i] = new String();
    }
    // -1 marks an empty slot; the tm_ arrays must be at least as long as flar_type.
    for (int i = 0; i < flar_type.length; i++)
    {
      flar_type[i] = -1; flar_val1[i] = -1; flar_val2[i] = -1;

      tm_flar_type[i] = -1; tm_flar_val1[i] = -1; tm_flar_val2[i] = -1; tm_flar_cnt[i] = -1;
    }
    if ( Menu.sel_mode == 3 )
    {
      // Divides by 100: a value of 60000 gives 600 ticks.
      limit_time = Menu.orignal.getTime()*10/1000;

      og_mode = Menu.orignal.getTerm();
      isClearOG=false;

      pl_name = Menu.orignal.getChara();
      bs_name = Menu.orignal.getGeneral();
      bss_name = Menu.orignal.getGeneralSub();
      bsd_name = Menu.orignal.getGeneralGuard();

      // Converts the 1-based level from the original settings to a 0-based index, clamping at 0;
      // level 1 and level 0 both give 0.
      pl_level = Menu.orignal.getPlayerLv()-1;
      if ( pl_level < 0 )
      {
        pl_level = 0;
      }
      bs_level = Menu.orignal.getGeneralLv()-1;
      if ( bs_level < 0 )
      {
        bs_level = 0;
      }
      bss_level = Menu.orignal.getGeneralSubLv()-1;
      if ( bss_level < 0 )
      {
        bss_level = 0;
      }
      bsd_level = Menu.orignal.getGeneralGuardLv()-1;
      if ( bsd_level < 0 )
      {
        bsd_level = 0;
      }

      if ( og_mode == 2 )
      {
        battle_range = 20400 ;
      }
      else
      {
        battle_range = 1700 ;
      }
    }
    else
    {
      limit_time=36000;//1tick 0.1秒
      og_mode=-1; //エラー設定

      isClearOG=true;

      pl_name = -1;
      bs_name = -1;
      bss_name = -1;
      bsd_name = -1;

      pl_level = 1;
      bs_level = 1;
      bss_level = 1;
      bsd_level = 1;

      battle_range = 1700 ;
    }
    if ( ( Menu.sel_mode == 4 && Menu.sel_ch_mode == 1 )
    || ( Menu.sel_mode == 3 && og_mode == 0 ) )
    {
      // Set only for mode 4 with character mode 1, or for original battles whose term is 0.
      isClear100=true;

    }
    else
    {
      isClear100=false;
    }
    //難易度設定
    if ( Menu.sel_mode == 4 )
    {
      difcul=1;
    }
    else if ( Menu.sel_mode == 3 )
    {
      difcul = Menu.og_difcul;
    }
    else//他
    {
      	difcul = Menu.difcul; }

    //歴史改変時の文字ＸＹ・時ｚ
    n_his_now = 0;
    for (int i = 0; i < 12; i++)
    {
      his_str[i] = new String();

      his_time[i] = 0;
      his_x[i] = 0;
      his_z[i] = 0;
    }

    if ( Menu.sel_mode == 0 )
    {

     try
     {

      ScratchPad.set( 7755 );
      ScratchPad.readBoolean();
      //選択キャラ番号を読み出す
      Menu.sel_ch_no=ScratchPad.readByte();
      //軍団番号を読み出す
      Menu.sel_name=ScratchPad.readByte();
      //勢力番号を読み出す
      Menu.sel_army=ScratchPad.readByte();
      //ステージ番号
      stg_no=ScratchPad.readByte();
      // The arrays below are sized from this byte, so the read order must match the stored layout:
      // stages, figures, kills as shorts, an int, then 39 bytes per stage.
      stg_max=ScratchPad.readByte();
      ms_stg=new int[ stg_max ];
      ms_fig=new byte[ stg_max ];
      ms_kill=new int[ stg_max ];
      ms_ch_fig=new byte[ stg_max][39 ];
      for( int i=0;i<stg_max;i++ )
      {
        ms_stg[i]=ScratchPad.readByte();
      }

      for ( int i = 0; i < stg_max; i++ )
      {
        ms_fig[i] = ScratchPad.readByte();

      }
      for ( int i = 0; i < stg_max; i++ )
      {
        ms_kill[i] = ScratchPad.readShort();
      }

      ms_bukun = ScratchPad.readInt();

      for( int j=0;j<stg_max;j++ )
      {
       for( int i=0;i<39;i++ )
       {
        ms_ch_fig[j][i] = ScratchPad.readByte();
       }
      }
     }
     catch(Exception e )
     {
       Gb.tr( "err ms load" );
      }
     Gb.tr( "ms stage "+stg_no );

     // A stage index at or past the count goes to scene 99 instead of indexing ms_stg.
     if ( stg_no >= stg_max )
     {
      ReqNewScene( 99 );
     }
     else
     {
      Menu.sel_sina_no=ms_stg[stg_no];
      if ( ms_fig[stg_no] > 0 )
      {
        isMS_fig = true;
      }

      if ( !Menu.isContinue )
      {
        ReqNewScene( 98 );
      }
     }
    }



    // Each section sits in its own try, so a failed read only logs and leaves that section's
    // defaults; later sections still load.
    get_eqitem = new boolean[ 17 ];
    eqitem_prm = new int[ 17 ];
    try
    {
      ScratchPad.set( 528 );

      for ( int i = 0; i < 17; i++ )
      {
        get_eqitem[i]=ScratchPad.readBoolean();

      }

      for ( int i = 0; i < 17; i++ )
      {
        eqitem_prm[i] = ScratchPad.readByte();
      }
    }
    catch(Exception e )
    {
      Gb.tr( "err item load" );
    }

    plGrowPR=new int[11];
    try
    {
     // Each character has its own block of Util.CH_GROW_SIZE bytes; 11 shorts are read from it.
     ScratchPad.set( 952+( Menu.sel_ch_no*( Util.CH_GROW_SIZE ) ) );
     for( int i=0;i<11;i++ )
     {

       plGrowPR[i] = ScratchPad.readShort();
     }
    }
     catch(Exception e )
     {
      Gb.tr( "err ch_grow load" );
     }



    pleq_item = new int[5];
    get_plwep = new boolean[4];
    pl_wep_prm = new int[ 4 ][11];

    try
    {
      // Per-character record: an int, a byte, 5 item bytes, 4 weapon flags, then 4 by 11 shorts,
      // in that order.
      ScratchPad.set( 2296+( Menu.sel_ch_no*( Util.CH_SIZE ) ) );

      pl_bukun = ScratchPad.readInt();
      pleq = ScratchPad.readByte();
      for ( int i = 0; i < 5; i++ )
      {
        pleq_item[i] = ScratchPad.readByte();
      }
      for( int i=0;i<4;i++ )
      {
       get_plwep[i]=ScratchPad.readBoolean();
      }
      for( int i=0;i<4;i++ )
      {
        for( int j=0;j<11;j++ )
        {
          pl_wep_prm[i][j] = ScratchPad.readShort();
        }
      }
    }
     catch(Exception e )
     {
      Gb.tr( "err ch load" );
     }

     try
     {
      ScratchPad.set( 913+Menu.mobile_joy_link_ch[Menu.sel_name] );

      // Can only add weapon slot 3; a false flag leaves the value read from the character record.
      if( ScratchPad.readBoolean() )
      {
       get_plwep[3]=true;
      }
     }
    catch(Exception e )
     {
      Gb.tr( "err joy wep load" );
     }

   try
   {
    ScratchPad.set( 7672 );
    isGoei = ScratchPad.readBoolean();
    pl_goei = ScratchPad.readByte();
    pl_goei_pol = ScratchPad.readByte();
   }
   catch(Exception e )
   {
      Gb.tr( "err pl load" );
   }

   try
   {
     ScratchPad.set( 8527 );
     isAutoMov = ScratchPad.readBoolean();
     isAutoAtk = ScratchPad.readBoolean();
     isBar = ScratchPad.readBoolean();
   }
   catch(Exception e )
   {
      Gb.tr( "err auto load" );
   }


   updateGage();
   try
   {
    jis=DtoSLib.loadFile("res.osd");
    ji=new JarInflater( jis );
    is = ji.getInputStream("gaiji.png");


    Image img = Image.createImage( is );
    is.close();
    //色を変えたImageを得る
    for ( int i = 0; i < gaijiColor2.length; i++ )
    {
      gaijiImg[i] = DtoSLib.createImage( img, gaijiColor2[i] );
    }
    ji.close();
    jis.close();
    // Drops the untinted image so the System.gc() below can reclaim it.
    img = null;
   }
   catch(Exception e )
   {
    Gb.tr( "resdata read err:"+e.toString() );
   }

   updateGage();

      ReqNewScene( 100 );

   System.gc();
   return;


  }

    // 処理時間チェック用
    private long t_tm;
    private long s_tm;

    /**
     * Draws one frame of the field: the background fill, the fog setup, the sky, then the stage,
     * and finally restores the lights.
     */
    private void Dw_Field() {
        this.n_render = 0;
        this.t_tm = System.currentTimeMillis();

        float fPos[];

        int width = Util.GetViewPortWidth();

        gc.clipRect( 0, 0, width, Util.SCR_REAL_H );

        //--- 各ライトの設定
        this.m_Light[ 0 ].Apply( OpglGraphics.GL_LIGHT0 );

        this.m_Light[ 1 ].Apply( OpglGraphics.GL_LIGHT1 );

        setCamPosAng( this.camPos, this.camAng );
        setCamDispAng( this.camPos, this.camAng, 43 );

        // The 2D fill uses the same fog colour set that the 3D fog uses below, so the background
        // matches the fog; areas without fire are filled with black.
        if( this.f_stop > 0 ) {
            // pl_area_idx must be a valid index into wb_fire.
            if( this.wb_fire[ this.pl_area_idx ] == true ) {
                gc.setColor( DtoSLib.getColorOfRGB( this.fl_rnb_fog_r, this.fl_rnb_fog_g, this.fl_rnb_fog_b ) );
                // ゲーム背景の表示.
                gc.fillRect( 0, 0, this.sc_w, this.sc_h );
            } else {
                gc.setColor( Gb.CL_BLACK );
                // ゲーム背景の表示.
                gc.fillRect( 0, 0, this.sc_w, this.sc_h );
            }
        } else {
            if( this.wb_fire[ this.pl_area_idx ] == true ) {
                gc.setColor( DtoSLib.getColorOfRGB( this.fl_fog_r, this.fl_fog_g, this.fl_fog_b ) );
                // ゲーム背景の表示.
                gc.fillRect( 0, 0, this.sc_w, this.sc_h );
            } else {
                gc.setColor( Gb.CL_BLACK );
                // ゲーム背景の表示.
                gc.fillRect( 0, 0, this.sc_w, this.sc_h );
            }
        }

        this.m_GL.glClearColor( 0.0f, 0.0f, 0.0f, 1 );
        this.m_GL.glClear( OpglGraphics.GL_COLOR_BUFFER_BIT | OpglGraphics.GL_DEPTH_BUFFER_BIT );

        //--- 2D
        KSGSystem.BeginRender();

        // While f_stop is positive, fog is set before the sky is drawn, using the R&B sets:
        // fire-left when the player's area burns, plain R&B otherwise.
        if( this.f_stop > 0 ) {
            if( this.wb_fire[ this.pl_area_idx ] == true ) {
                //--- フォグデータを書き換え
                fPos = new float[]{
                        this.fl_rnb_fog_r / 255.0f, this.fl_rnb_fog_g / 255.0f, this.fl_rnb_fog_b / 255.0f, 1.0f
                };
                this.m_GL.glFogfv( OpglGraphics.GL_FOG_COLOR, fPos );
                // A negative distance selects exponential fog, with deep used as the density.
                // Otherwise fog is linear, with deep as the start and dst as the end, so deep has
                // a different meaning in each mode.
                if( this.fl_rnb_dst < 0 ) {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_EXP );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_DENSITY, this.fl_rnb_deep );
                } else {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_LINEAR );
                    //--- フォグ密度を再設定
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_START, this.fl_rnb_deep );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_END, this.fl_rnb_dst );
                }
            } else {
                //--- フォグデータを書き換え
                fPos = new float[]{
                        this.rnb_fog_r / 255.0f, this.rnb_fog_g / 255.0f, this.rnb_fog_b / 255.0f, 1.0f
                };
                this.m_GL.glFogfv( OpglGraphics.GL_FOG_COLOR, fPos );
                if( this.rnb_dst < 0 ) {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_EXP );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_DENSITY, this.rnb_deep );
                } else {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_LINEAR );
                    //--- フォグ密度を再設定
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_START, this.rnb_deep );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_END, this.rnb_dst );
                }
            }
            this.m_GL.glEnable( OpglGraphics.GL_FOG );
        } else {
            this.m_GL.glDisable( OpglGraphics.GL_FOG );
        }

        // The sky is drawn only in areas without fire; burning areas show the 2D fill colour
        // behind the stage instead.
        if( this.wb_fire[ this.pl_area_idx ] == false ) {
            Dp_Sky();
        }

        // Integer math multiplies before dividing, so 1024 gives 1024 * 360 / 4096 = 90; dividing
        // first would truncate 1024 / 4096 to 0.
        this.gc3.setPerspectiveView( 1.0f, this.far_clp, this.camDispAng * 360 / 4096 );
        // When f_stop is 0 or less, fog stays off while the sky is drawn and is switched on only
        // here, so only the stage is fogged. When f_stop is positive, the fog set above already
        // covers both sky and stage.
        if( this.f_stop <= 0 ) {
            if( this.wb_fire[ this.pl_area_idx ] == true ) {
                //--- フォグデータを書き換え
                fPos = new float[]{
                        this.fl_fog_r / 255.0f, this.fl_fog_g / 255.0f, this.fl_fog_b / 255.0f, 1.0f
                };
                this.m_GL.glFogfv( OpglGraphics.GL_FOG_COLOR, fPos );
                if( this.fl_dst < 0 ) {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_EXP );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_DENSITY, this.fl_deep );
                } else {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_LINEAR );
                    //--- フォグ密度を再設定
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_START, this.fl_deep );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_END, this.fl_dst );
                }
            } else {
                //--- フォグデータを書き換え
                fPos = new float[]{
                        this.sky_fog_r / 255.0f, this.sky_fog_g / 255.0f, this.sky_fog_b / 255.0f, 1.0f
                };
                this.m_GL.glFogfv( OpglGraphics.GL_FOG_COLOR, fPos );
                if( this.sky_dst < 0 ) {
                    //--- フォグデータを書き換え
                    this.fog.setMode( 0 );
                    this.fog.setDensity( this.sky_deep );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_EXP );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_DENSITY, this.sky_deep );
                } else {
                    //--- フォグデータを書き換え
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_MODE, OpglGraphics.GL_LINEAR );
                    //--- フォグ密度を再設定
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_START, this.sky_deep );
                    this.m_GL.glFogf( OpglGraphics.GL_FOG_END, this.sky_dst );
                }
            }
            this.m_GL.glEnable( OpglGraphics.GL_FOG );
        }

        // t_tm covers the setup from entry up to here, including the sky; s_tm below times
        // Dp_Stage alone.
        this.t_tm = System.currentTimeMillis() - this.t_tm;

        this.s_tm = System.currentTimeMillis();

        Dp_Stage();

        this.s_tm = System.currentTimeMillis() - this.s_tm;

        //--- ライトを再設定
        gc3.resetLights();
        gc3.addLight( this.amb_lt, null );
        gc3.addLight( this.dir_lt, null );

    }

    private void SetHelpOffsetY( int nValue ) {
        this.m_nHelpOffsetY = nValue;
    }

    private int GetHelpOffsetY() {
        return this.m_nHelpOffsetY;
    }

	private ModelInst [][]m_ModelInst = null;	//プレイヤー(クピくん)モデルインスタンス

	private int kill_num_cnt;					//倒した数を表示するカウント
	private int combo_num_cnt;					//コンボ数を表示するカウント
	private int big_kill_num_cnt;				//倒した数を表示するカウント
	private int n_big_kill;						//盛り上がり数

	/**
	 * Frames left in the banner; 20 starts it and the fade runs from 4 down.
	 */
	private int item_efe_cnt;					//アイテム表記のカウント

	long c2_tm, c3_tm;
	long cd1_tm, cd2_tm;
	long hai_tm;
	long ob_tm;
	private long c1_tm, ef_tm, fl_tm, cp_tm;

	private Transform compMtx;					//プリミティブ描画用の行列
	/**
	 * Number of quads already written into the shared vertex and texture-coordinate arrays, which
	 * is also the slot index for the next one.
	 */
	private int n_prm;							//プリミティブ数

	/**
	 *描画系処理
	*/
	private void Dw_Main()
	{
		int i, j, k;

		CreateEvent();

		if( Camera.GetStyle() == 0 ) {
			// ヘルプの縦位置
			SetHelpOffsetY( -Gb.GetFontHeight() );
		}
		else {
			// ヘルプの縦位置
			SetHelpOffsetY( 0 );
		}
		m_GL.bind(gc);

	    hai_tm = System.currentTimeMillis();

	    //ゲーム画面
	    Dw_Field();

	    hai_tm = System.currentTimeMillis() - hai_tm;

	    c1_tm = System.currentTimeMillis();

	    //ソートするキャラをここで選択
	    n_sort = 0;
	    for( i=0; i<N_CHARAS; ++i ){
	    	if( ch[i].isAct ){
	    		Motion []mt = null;
	    		switch( ch[i].th_type ){
	    			case 0:
	    				mt = plMtn;
	    				break;
	    			default:
	    				// This motion choice must follow the same branches as the model choice in
	    				// the draw loop below. mdl_id 10 and 11 come first. Then name_idx 214 or
	    				// less uses bsMtn, or zkMtn[3]/[4] when mdl_id is negative. Above 214,
	    				// zkMtn is indexed by wp_type.
	    				if( ch[i].mdl_id == 10 ){
	    					mt = flMtn;	//DE入った時のフェル
	    				}else
	    				if( ch[i].mdl_id == 11 ){
	    					mt = enMtn;	//DE入った時のエピキリ
	    				}else
	    				if( ch[i].name_idx <= 214 ){
	    					if( ch[i].mdl_id >= 0 )
	    						mt =  bsMtn[ch[i].mdl_id];
	    					else{
	    						if( ch[i].wp_type == 0 )
	    							mt = zkMtn[3];
	    						else
	    							mt = zkMtn[4];
	    					}
	    				}else{
	    					mt = zkMtn[ch[i].wp_type];
	    				}
	    				break;
	    		}
	    		Dw_SortCh( ch[i], camPos, mt );
	    	}
	    }

	    c1_tm = System.currentTimeMillis() - c1_tm;

	    c2_tm = System.currentTimeMillis();

	    c2_tm = System.currentTimeMillis() - c2_tm;

	    c3_tm = System.currentTimeMillis();
	    cd1_tm =0;
	    cd2_tm =0;

	    //キャラ描画
	    int shadow_alpha = 100;
	    for( i=0; i<n_sort; ++i ){
	    	// A character gets its full model if any of these hold: it is among the first
	    	// max_render_mdl sorted entries, it is the player, its wp_type is 2, it is within
	    	// CHARA_DST_BIL, or its name_idx is 214 or less. Every other character is drawn as a
	    	// billboard.
	    	if( i < max_render_mdl || sort_ch[i] == pl || sort_ch[i].wp_type == 2 || sort_dst[i] <= CHARA_DST_BIL || sort_ch[i].name_idx <= 214 ) {
	    		switch( sort_ch[i].th_type ){
	    			case 0:
	    				{
	    					//能力アップ時のライト調整
	    					if ( pl.state != 5 )
	    					{
			    				//能力アップ中は点滅
			    				if ( pl.atk_up_cnt > 0 || pl.def_up_cnt > 0 || pl.ms_max_cnt > 0 )
			    				{
			    					// The blink level falls by 8 per blink_cnt. For example,
			    					// blink_cnt 5 gives 180, about 0.71 after dividing by 255.
			    					// blink_idx 0 keeps red full, 1 keeps green full, and 2 keeps
			    					// red and green full, so the dimmed channels tint the player.
			    					// Light 1 always gets half of light 0's value.
			    					int last_blink = 220 - 8 * pl.blink_cnt;
			    					for ( j = 0; j < m_Light.length; ++j )
			    					{
			    						if ( pl.blink_idx == 0 )
			    						{
			    							m_Light[j].m_fDiffuse[0] = m_Light[j].m_fAmbient[0] = ((j == 0 ) ? 1.0f : 0.5f);
			    							m_Light[j].m_fDiffuse[1] = m_Light[j].m_fAmbient[1] = ((j == 0 ) ? last_blink/255.0f : 0.5f * ( last_blink/255.0f));
			    							m_Light[j].m_fDiffuse[2] = m_Light[j].m_fAmbient[2] = ((j == 0 ) ? last_blink/255.0f : 0.5f * ( last_blink/255.0f));
			    						}
			    						else if ( pl.blink_idx == 1 )
			    						{
			    							m_Light[j].m_fDiffuse[0] = m_Light[j].m_fAmbient[0] = ((j == 0 ) ? last_blink/255.0f : 0.5f * ( last_blink/255.0f));
			    							m_Light[j].m_fDiffuse[1] = m_Light[j].m_fAmbient[1] = ((j == 0 ) ? 1.0f: 0.5f);
			    							m_Light[j].m_fDiffuse[2] = m_Light[j].m_fAmbient[2] = ((j == 0 ) ? last_blink/255.0f : 0.5f * ( last_blink/255.0f));
			    						}
			    						else if ( pl.blink_idx == 2 )
			    						{
			    							m_Light[j].m_fDiffuse[0] = m_Light[j].m_fAmbient[0] = ((j == 0 ) ? 1.0f : 0.5f);
			    							m_Light[j].m_fDiffuse[1] = m_Light[j].m_fAmbient[1] = ((j == 0 ) ? 1.0f: 0.5f);
			    							m_Light[j].m_fDiffuse[2] = m_Light[j].m_fAmbient[2] = ((j == 0 ) ? last_blink/255.0f : 0.5f * ( last_blink/255.0f));
			    						}

				    					// 16384 and 16385 are the OpenGL GL_LIGHT0 and GL_LIGHT1
				    					// ids. The tint must be applied before the player is
				    					// drawn.
				    					m_Light[0].Apply(16384);
				    					m_Light[1].Apply(16385);
			    					}
			    				}

		    					// This sits inside the pl.state != 5 block, so in state 5 the
		    					// player model is not drawn here at all.
		    					Dw_CharaUpdated( pl, plMdl, plTex, plMtn, pl_tkMdl, pl_tkTex, pl_tkMtn, m_ModelInst );

		    					//ライトを元に戻す
		    					if ( pl.atk_up_cnt > 0 || pl.def_up_cnt > 0 || pl.ms_max_cnt > 0 )
		    					{
			    					// The restore writes lit_amb_* into both diffuse and ambient,
			    					// with light 1 at half. It runs only when a buff is active,
			    					// matching the branch that changed the lights.
			    					for ( j = 0; j < m_Light.length; ++j )
			    					{
			    						m_Light[j].m_fDiffuse[0] = m_Light[j].m_fAmbient[0] = ((j == 0 ) ? lit_amb_r/255.0f : 0.5f * ( lit_amb_r/ 255.0f));
			    						m_Light[j].m_fDiffuse[1] = m_Light[j].m_fAmbient[1] = ((j == 0 ) ? lit_amb_g/255.0f : 0.5f * ( lit_amb_g/ 255.0f));
			    						m_Light[j].m_fDiffuse[2] = m_Light[j].m_fAmbient[2] = ((j == 0 ) ? lit_amb_b/255.0f : 0.5f * ( lit_amb_b/ 255.0f));
			    					}
			    					m_Light[0].Apply(16384);
			    					m_Light[1].Apply(16385);
		    					}
	    					}
	    				}
	    				break;
	    			default:
	    				if( sort_ch[i].mdl_id == 10 ){//DE入った時のフェル
	    					Dw_Chara( sort_ch[i], flMdl, flTex, flMtn, null, null, null, flMdlInst );
	    				}else
	    				if( sort_ch[i].mdl_id == 11 ){//DE入った時のエピキリ
	    					Dw_Chara( sort_ch[i], enMdl, enTex, enMtn, null, null, null, enMdlInst );
	    				}else
	    				if( sort_ch[i].name_idx <= 214 ){
		    				if( sort_ch[i].mdl_id >= 0 ) {
		    					Dw_Chara( sort_ch[i], bsMdl[sort_ch[i].mdl_id], bsTex[sort_ch[i].mdl_id], bsMtn[sort_ch[i].mdl_id], null, null, null, bsMtnInst[sort_ch[i].mdl_id] );
		    				}
		    				else{
		    					if( sort_ch[i].wp_type == 0 ){
		    						if( sort_ch[i].tm_type == 0 ){
		    							// A zako listed by name_idx with a negative mdl_id always
		    							// uses texture set 4, whatever its weapon.
		    							Dw_Zako( sort_ch[i], zkMdl[3], zkTex1[4], zkMtn[3], null, null, null, zkMslInst[3] );
		    						}else{
		    							Dw_Zako( sort_ch[i], zkMdl[3], zkTex2[4], zkMtn[3], null, null, null, zkMslInst[3] );
		    						}
		    					}else{
		    						if( sort_ch[i].tm_type == 0 ){
		    							Dw_Zako( sort_ch[i], zkMdl[4], zkTex1[4], zkMtn[4], null, null, null, zkMslInst[4] );
		    						}else{
		    							Dw_Zako( sort_ch[i], zkMdl[4], zkTex2[4], zkMtn[4], null, null, null, zkMslInst[4] );
		    						}
		    					}
		    				}
	    				}else{
	    					if( sort_ch[i].wp_type == 0 ){
	    						if( sort_ch[i].tm_type == 0 ){
		    						// A wp_type 0 zako uses texture set 1, not 0. zkTex2 is the
		    						// glowing set, chosen whenever tm_type is not 0.
		    						Dw_Zako( sort_ch[i], zkMdl[sort_ch[i].wp_type], zkTex1[1], zkMtn[sort_ch[i].wp_type], null, null, null, zkMslInst[sort_ch[i].wp_type] );
	    						}else{
		    						Dw_Zako( sort_ch[i], zkMdl[sort_ch[i].wp_type], zkTex2[1], zkMtn[sort_ch[i].wp_type], null, null, null, zkMslInst[sort_ch[i].wp_type] );
	    						}
		    				}else{
		    					if( sort_ch[i].tm_type == 0 ){
		    						Dw_Zako( sort_ch[i], zkMdl[sort_ch[i].wp_type], zkTex1[sort_ch[i].wp_type], zkMtn[sort_ch[i].wp_type], null, null, null, zkMslInst[sort_ch[i].wp_type] );
	    						}else{
		    						Dw_Zako( sort_ch[i], zkMdl[sort_ch[i].wp_type], zkTex2[sort_ch[i].wp_type], zkMtn[sort_ch[i].wp_type], null, null, null, zkMslInst[sort_ch[i].wp_type] );
	    						}
		    				}
	    				}
	    				break;
	    		}
	    	}else{
	    		Dp_BillCh( sort_ch[i] );
	    		if( sort_ch[i].alpha < shadow_alpha ) shadow_alpha = sort_ch[i].alpha;
	    	}
	    	// Both full models and billboards are marked here. The name and gauge pass relies on
	    	// isDraw.
	    	sort_ch[i].isDraw = true;
	    }

	    c3_tm = System.currentTimeMillis() - c3_tm;

	    //トラップ描画
	    ob_tm = System.currentTimeMillis();

	    // The loops use fixed counts of 10 traps, 12 objects, 8 items and 48 effects, so each
	    // array must be at least that long. Only a_obj entries may be null.
	    for( i=0; i<10; ++i ){
	    	if( trap[i].isAct ) {
	    		Dw_Trap( trap[i] );
	    	}
	    }

	    if( sky_type == 4 ) {
	    	Dw_Snow();
	    }

	    //オブジェクト描画
	    for( i=0; i<12; ++i ) {
	    	if( a_obj[i] != null ){
	    		if( a_obj[i].isAct ) {
	    			Dw_Object( a_obj[i] );
	    		}
	    	}
	    }

    	// n_prm counts primitives queued since the last reset, and each RenderPrimitive batch
    	// draws that many.
    	n_prm = 0;
	    Dw_Shadow( pl );

	    //火
	    if( wb_fire[pl_area_idx] ) {
	    	n_prm = 0;
	    	for( i=0; i<fire.length; ++i ){
	    		if( fire[i].isAct ) {
	    			Dw_Flame( fire[i], fire[i].ang.x, fire[i].ang.y, 1.0f );
	    		}
	    	}

		    compMtx.SetIdentity();

		    //プリミティブ描画
		    {
		    	// 3042 is GL_BLEND. 770/772 is source-alpha times destination-alpha blending for
		    	// fire and effects. The names pass further down uses 770/771, the usual alpha
		    	// blend.
		    	m_GL.glBlendFunc(770, 772);
		    	m_GL.glEnable(3042);
			    Primitive.RenderPrimitive(n_prm, m_EffectTex[0], compMtx );
			    m_GL.glDisable(3042);
		    }
	    }

	    //アイテム出てる？
    	n_prm = 0;
    	for( i=0; i<8; ++i )
	    {
	    	if( it[i].isAct )
	    	{
	    		Dw_Item( it[i] );
	    	}
	    }

		compMtx.SetIdentity();
		//プリミティブ描画
	    {
		    Primitive.RenderPrimitive(n_prm, m_ItemTex[0], compMtx );
	    }

		// Fog is off only while effects are drawn and is restored right after. Items and names are
		// still fogged.
		gc3.setFog(null);

	    //エフェクト描画
	    n_prm = 0;
	    ef_tm = System.currentTimeMillis();
	    for( i=0; i<48; ++i ) {
	    	if( ef[i].isAct ) {
	    		Dw_Effect( ef[i] );
	    	}
	    }


	    compMtx.SetIdentity();
	    //プリミティブ描画
	    {
	    	m_GL.glBlendFunc(770, 772);
	    	m_GL.glEnable(3042);
		    Primitive.RenderPrimitive(n_prm, m_EffectTex[0], compMtx );
		    m_GL.glDisable(3042);
	    }
	    ef_tm = System.currentTimeMillis() - ef_tm;

		gc3.setFog(fog);

	    //キャラの名前やゲージを表示
	    n_prm = 0;
	    for( i=0; i<n_sort; ++i ) {
	    	// The player never gets a name or gauge. Others get them only within distance 1600. A
	    	// gauge goes on every opposing-team character, and on teammates only when name_idx is
	    	// 220 or less.
	    	if( sort_ch[i] != pl && sort_ch[i].isDraw && sort_dst[i] <= 1600 ) {
	    		int alpha = 0;
	    		if( isBar ){
	    			if( pl.tm_type != sort_ch[i].tm_type ){
						Dw_Bar( sort_ch[i].pos, sort_ch[i].ang, 0, sort_ch[i].hp, sort_ch[i].hp_max, alpha, 1.0f);
						Dw_Bar( sort_ch[i].pos, sort_ch[i].ang, 2, -1, -1, alpha, 0 );
	    			}else{
	    				if( sort_ch[i].name_idx <= 220 ) {
							Dw_Bar( sort_ch[i].pos, sort_ch[i].ang, 1, sort_ch[i].hp, sort_ch[i].hp_max, alpha, 1.0f);
							Dw_Bar( sort_ch[i].pos, sort_ch[i].ang, 2, -1, -1, alpha, 0 );
	    				}
	    			}
	    		}
	    		// names_tex is indexed [tm_type][name_idx], so name_idx must be a valid index, and
	    		// only 220 or less is used.
	    		if( sort_ch[i].name_idx <= 220 ) { Dw_Name( sort_ch[i].pos, names_tex[sort_ch[i].tm_type][sort_ch[i].name_idx], alpha ); }
	    	}
	    }

	    compMtx.SetIdentity();
	    //プリミティブ描画
	    {
	    	m_GL.glBlendFunc(770, 771);
	    	m_GL.glEnable(3042);
		    Primitive.RenderPrimitive(n_prm, m_ItemTex[0], compMtx );
		    m_GL.glDisable(3042);
	    }

	    fl_tm = System.currentTimeMillis();
	    // The GL context is released and 3D rendering ended before any 2D HUD drawing, so the HUD
	    // lies on top.
	    m_GL.release();
	    fl_tm = System.currentTimeMillis() - fl_tm;

	    KSGSystem.EndRender();

	    cp_tm = System.currentTimeMillis();
	    //画面を白く
	    if( f_white_out > 0 ){
	    	f_white_out--;
	    	// The counter is decremented before the alpha is computed. A count of 2 draws at 255,
	    	// and the last frame draws at 127, half white.
	    	Gb.Dw_Rect( 0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB( 255, 255, 255, 127 + 128*f_white_out ) );
	    }

		//プレイヤー情報
		Dw_Player_Info();

		//敵情報
		if( tg_cnt > 0 )
			Dw_Enemy_Info();

		int oy = GetHelpOffsetY();

		//倒した数
		Dw_KillNum( sc_w + 5, sc_h - 30 + oy, pl.n_kill, kill_num_cnt );
		//倒した数全体
		DtoSLib.drawImageRB( gc, panelImg, sc_w - 59, sc_h - 15 + oy,   187, 0, 49, 8 );

		//倒した数
		Dw_BigKillNum( sc_w/2, sc_h/2, n_big_kill, big_kill_num_cnt );

		//ステータス
		DtoSLib.drawImageLB( gc, panelImg, 2, sc_h - 42 + oy, 0, 18, 42, 40 );

		//顔
		DtoSLib.drawImageLB( gc, faceImg, 0, sc_h - 63 + oy, 0, 0, 42, 53 );

		//ゲージ
		if( Menu.sel_mode == 4 || Menu.sel_mode == 3 ){
			// Modes 3 and 4 show only the limit time. Other modes show the moral gauge with the
			// time placed lower.
			Gb.Dw_Time( panelImg, sc_w-72, 1, limit_time - f_cnt_tm, ms_time, true );	//リミット時間
		}else{
			Dw_Moral();	//モラル
			Gb.Dw_TimeRT( panelImg, sc_w-72, 15, limit_time - f_cnt_tm, ms_time, true );
		}

		//攻撃力アップ
		if( pl.atk_up_cnt > 0 ){
			DtoSLib.drawImageLB( gc, panelImg, 38, sc_h - 15 + oy,   45, 52, 4, 4 );
			// The bar width scales with the remaining count. atk_up_cnt 600 gives 112 px, and for
			// movement speed ms_max_cnt 200 also gives 112 px.
			Gb.Dw_RectLB( 42, sc_h - 14,   (int)( 1.12f / 6.0f * pl.atk_up_cnt), 2, Gb.CL_P_BAR );
		}else
			DtoSLib.drawImageLB( gc, panelImg, 38, sc_h - 15 + oy,   45, 40, 4, 4 );

		//防御力アップ
		if( pl.def_up_cnt > 0 ){
			DtoSLib.drawImageLB( gc, panelImg, 34, sc_h - 11 + oy,   45, 44, 4, 4 );
			Gb.Dw_RectLB( 38, sc_h - 10,   (int)( 1.12f / 6.0f * pl.def_up_cnt), 2, Gb.CL_D_BAR );
		}else
			DtoSLib.drawImageLB( gc, panelImg, 34, sc_h - 11 + oy,   45, 40, 4, 4 );

		//移動速度アップ
		if( pl.ms_max_cnt > 0 ){
			DtoSLib.drawImageLB( gc, panelImg, 30, sc_h - 7 + oy,   45, 48, 4, 4 );
			Gb.Dw_RectLB( 34, sc_h - 6,   (int)( 3.36f / 6.0f * pl.ms_max_cnt), 2, Gb.CL_M_BAR );
		}else
			DtoSLib.drawImageLB( gc, panelImg, 30, sc_h - 7 + oy,   45, 40, 4, 4 );

		//ナビ
		if( navi_cnt > 0 ){
			Dw_Navi();
		}

		if( item_efe_cnt > 0 ) {
			Dw_ItemEffect();
		}

		//コンボ数
		if( pl.combo >= 5 ) {
			// The combo is shown only from 5 hits up.
			Dw_Combo( sc_w/2-69, sc_h/2-42-22, pl.combo, combo_num_cnt );
		}

		if( wb_map[pl_area_idx] == false ){
			Dw_Info_Map();
		}

		// While a fade runs, Dw_Event is skipped. Events are drawn only when fade_cnt is 0.
		if( 0 < fade_cnt ) {
			// In camera style 0 the screen is used rotated, so width and height swap, and the mask
			// is drawn with rad -1024.
			int ol_h = sc_h;
			int ol_w = sc_w;
			if( Camera.GetStyle() == 0 ) {
				ol_h = sc_w;
				ol_w = sc_h;
			}
			if( fade_type == 0 ) {
				int total = 0;
				int alp = 0;
				float ofs_x = 0.0f;

				int x = 0;
				int y = 0;
				float rad = 0.0f;

				// マスクのUV(u,v,幅,高さ)と次の帯への横・縦の送り量
				float [][]mask_data = {	{ 0.00078125f, 0.00078125f, 0.3828125f, 0.65625f, 16.0f, 84.0f },
										{ 0.390625f, 0.00078125f, 0.3046875f, 0.65625f, 12.0f, 84.0f },
										{ 0.6953125f, 0.00078125f, 0.234375f, 0.53125f, 18.0f, 68.0f } };

				if( !isRevs ) {
					if( fade_cnt < 3 ) {
						int xx = 0;

						// The band offset grows as fade_cnt falls. In style 0, fade_cnt 2 gives
						// 120 and fade_cnt 0 gives 360. In other styles the value is scaled by
						// ol_w/ol_h.
						xx = 120*(4-(fade_cnt+1))*ol_w;
						if( Camera.GetStyle() == 0 ) {
							xx /= ol_w;
							rad = -1024.0f;
						}else {
							xx /= ol_h;
						}
						// Each strip is drawn four times, 5 px further left each time, and twice,
						// 1 px lower, to cover gaps.
						for( j=0; j<4; ++j ) {
							for( k=0; k<2; ++k ) {
								x = 0;
								y = 0;
								int idx = 0;
								// Strips run down the screen, cycling through the three mask
								// entries. Each step adds that entry's height to y and the next
								// entry's shift to x, so the edge is stepped. The UVs are scaled
								// by 128 to get pixel sizes, and the black rectangle fills
								// everything left of the mask.
								while( y < ol_h ) {
									if( Camera.GetStyle() == 0 ) { ofs_x = mask_data[idx][3]*128.0f; }
									Rect3D.drawRectTex3D( gc, maskTex[0], mask_data[idx][0], mask_data[idx][1], mask_data[idx][2], mask_data[idx][3], DtoSLib.ConvertLTX(total+xx+x-j*5, k+y)-ofs_x, DtoSLib.ConvertLTY(total+xx+x-j*5, k+y), mask_data[idx][2]*128.0f, mask_data[idx][3]*128.0f, 0.5f, rad, false );
			    					Gb.Dw_RectLT( 0, k+y, total+xx+x-j*5, (int)(mask_data[idx][3]*128.0f), Gb.CL_BLACK );
									y += mask_data[idx][5];
									idx++;
									if(idx >= mask_data.length) idx = 0;
									x += mask_data[idx][4];
								}
							}
						}
					}
				}else {
					int xx = 0;

					// The reverse fade opens by 70 px per count, so fade_cnt 3 gives 210 in style
					// 0.
					xx = 70*fade_cnt*ol_w;
					if( Camera.GetStyle() == 0 ) {
						xx /= ol_w;
						rad = -1024.0f;
					}else {
						xx /= ol_h;
					}
					for( j=0; j<4; ++j ) {
						for( k=0; k<2; ++k ) {
							x = 0;
							y = 0;
							int idx = 0;
							while( y < ol_h ) {
								if( Camera.GetStyle() == 0 ) { ofs_x = mask_data[idx][3]*128.0f; }
								Rect3D.drawRectTex3D( gc, maskTex[0], mask_data[idx][0], mask_data[idx][1], mask_data[idx][2], mask_data[idx][3], DtoSLib.ConvertLTX(total+xx+x-j*5, k+y)-ofs_x, DtoSLib.ConvertLTY(total+xx+x-j*5, k+y), mask_data[idx][2]*128.0f, mask_data[idx][3]*128.0f, 0.5f, rad, false );
	    						Gb.Dw_RectLT( 0, k+y, total+xx+x-j*5, (int)(mask_data[idx][3]*128.0f), Gb.CL_BLACK );
								y += mask_data[idx][5];
								idx++;
								if(idx >= mask_data.length) idx = 0;
								x += mask_data[idx][4];
							}
						}
					}
				}
			}else if( fade_type == 2 ) {
				int alp = 0;
				if( !isRevs )
					alp = 255 - fade_cnt*62;
				else
					alp = fade_cnt*62;
				Gb.Dw_RectLT( 0, 0, ol_w, ol_h, DtoSLib.getColorOfRGB( 0, 0, 0, alp ) );
			}
		}else
			Dw_Event();

		// This is drawn after the HUD so it blanks everything. The light debug text below stays
		// visible.
		if( newCode == 79 || newCode == 1 ){
			gc.setColor( Gb.CL_BLACK );
			gc.fillRect( 0, 0, sc_w, sc_h );
		}

		cp_tm = System.currentTimeMillis() - cp_tm;

		if( isLitDbg )
		{
			Gb.Dw_Str( 80, 20 + lit_cur * 15,  Gb.CL_BLACK, ">" );
			Gb.Dw_Str( 100, 15,        Gb.CL_BLACK, "lit_dir_r "+lit_dir_r );
			Gb.Dw_Str( 100, 15 * 2,    Gb.CL_BLACK, "lit_dir_g "+lit_dir_g );
			Gb.Dw_Str( 100, 15 * 3,    Gb.CL_BLACK, "lit_dir_b "+lit_dir_b );
			Gb.Dw_Str( 100, 15 * 4,    Gb.CL_BLACK, "lit_amb_r "+lit_amb_r );
			Gb.Dw_Str( 100, 15 * 5,    Gb.CL_BLACK, "lit_amb_g "+lit_amb_g );
			Gb.Dw_Str( 100, 15 * 6,    Gb.CL_BLACK, "lit_amb_b "+lit_amb_b );

			Gb.Dw_Str( 100, 15 * 7,    Gb.CL_BLACK, "lit_px    "+lit_pos.x );
			Gb.Dw_Str( 100, 15 * 8,    Gb.CL_BLACK, "lit_py    "+lit_pos.y );
			Gb.Dw_Str( 100, 15 * 9,    Gb.CL_BLACK, "lit_pz    "+lit_pos.z );

			Gb.Dw_Str( 100, 15 * 10,   Gb.CL_BLACK, "lit_ax    "+lit_ang.x );
			Gb.Dw_Str( 100, 15 * 11,   Gb.CL_BLACK, "lit_ay    "+lit_ang.y );
			Gb.Dw_Str( 100, 15 * 12,   Gb.CL_BLACK, "lit_az    "+lit_ang.z );

			Gb.Dw_Str( 100, 15 * 13,   Gb.CL_BLACK, "lit_dir_i "+lit_dir_int );
			Gb.Dw_Str( 100, 15 * 14,   Gb.CL_BLACK, "lit_amb_i "+lit_amb_int );
		}
	}

	//コンテキスト
	/**
	 * Every screen draws into this buffer first and then copies it to gc in one call.
	 */
	// 描画用の一時バッファ
	//回転前
	private Image m_TempImg;
	//回転前
	private Graphics m_TempGC;

	/**************************************************/
	private void Dw_Navi()
	{
		// Centres the 32-pixel icon, for example (240 - 32) * 0.5 = 104. When the camera style is
		// 0 the screen is rotated, so the height is used instead.
		int cx = (int) ((float) (sc_w - 32) * 0.5f);
		int cy = 0;
		float fRotSpeedZ = 0.0f;

		if (Camera.GetStyle() == 0)
		{
			fRotSpeedZ = -1024.0f;
			cx = (int) ((float) (sc_h - 32) * 0.5f);
		}
		// Only one icon shows, with priority U, then H, then L. Each picks the texture column 2/8,
		// 1/8 or 0/8.
		if (isUNavi)
		{
			Rect3D.drawRectTex3D(gc, panelTex[0],
					(float) (2) / 8, (float) (1) / 256, (float) (1) / 8,
					(float) (1) / 8,
					DtoSLib.ConvertLTX(cx, 37) - cy, DtoSLib.ConvertLTY(cx, 37), 32.0f, 32.0f,
					(float) (navi_cnt * 13) / 255, fRotSpeedZ, false);
		} else if (isHNavi)
		{
			Rect3D.drawRectTex3D(gc, panelTex[0],
					(float) (1) / 8, (float) (1) / 256, (float) (1) / 8,
					(float) (1) / 8,
					DtoSLib.ConvertLTX(cx, 37) - cy, DtoSLib.ConvertLTY(cx, 37), 32.0f, 32.0f,
					(float) (navi_cnt * 13) / 255, fRotSpeedZ, false);
		} else if (isLNavi)
		{
			Rect3D.drawRectTex3D(gc, panelTex[0],
					(float) (0) / 8, (float) (1) / 256, (float) (1) / 8,
					(float) (1) / 8,
					DtoSLib.ConvertLTX(cx, 37) - cy, DtoSLib.ConvertLTY(cx, 37), 32.0f, 32.0f,
					(float) (navi_cnt * 13) / 255, fRotSpeedZ, false);
		}
		// The counter falls once per draw, and at zero or below all three icons are turned off.
		navi_cnt--;
		if (navi_cnt <= 0)
		{
			isUNavi = false;
			isHNavi = false;
			isLNavi = false;
		}
	}

	/**************************************************/

	private void Dw_Pause()
	{

		if (Menu.sel_mode == 3)
		{
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, sc_w, sc_h);
			int gw = sc_w;
			int gh = sc_h;
			int gx = 0;
			int gy = 0;
			gw = sc_w;
			gh = sc_h;
			Gb.font.getHeight();

			/* 仮画面用意 */

			Graphics gc = m_TempGC;
			Image img = m_TempImg;

			gc.setFont(Gb.font);
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, gw, gh);

			int ctx;
			int cty;

			int TY = 4;

			ctx = GetCTX(Gb.GetFontHeight() * TY, gw);
			cty = 9;

			// On a portrait screen the content moves down by half the extra height, for example
			// (320 - 240) / 2 = 40.
			if (sc_w < sc_h)
			{
				cty += (sc_h - sc_w) / 2;
			}

			SetBasePos(90, 9);
			SetOffsetPos(ctx, cty);

			if (Camera.GetStyle() == 0)
			{
				// With the camera style 0 and a 240x320 screen, the buffer is copied at (40, -40)
				// so it sits centred on the rotated screen.
				gx = (sc_h - sc_w) / 2;
				gy = (sc_w - sc_h) / 2;
			}

			////////////////////////////////////
			Dw_RotBack(gc);
			////////////////////////////////////
			Dw_Fuchi(gc);

			//////////////////////////////

			Gb.Dw_EdgeStr(gc, GetConvPosX(90), GetConvPosY(9), Gb.CL_WHITE,
					Gb.CL_GRAY2, "勝利条件");

			int i;
			int Tty;
			String[] str;
			str = Menu.orignal.getTermMessages();

			for (i = 0; i < str.length; i++)
			{
				Tty = 29 + i * 18;
				Gb.Dw_EdgeStrEx(gc, GetConvPosX(110), GetConvPosY(Tty), 4, 5,
						gaijiColor, gaijiImg, (str[i]));
			}

			String tm_str;

			tm_str = "制限時間:" + Gb.Dw_Time_Str(limit_time - f_cnt_tm, ms_time);

			Gb.Dw_EdgeStr(gc, GetConvPosX(69), GetConvPosY(108), Gb.CL_WHITE,
					Gb.CL_GRAY2, tm_str);

			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(1),
					GetConvPosY(5), 49, 40, (short) pl_name,
					(byte) (pl_level + 1));

			int tmp_d;
			// Name -1 is passed when the unit is absent or its isFirst is not set. The level is
			// sent one-based as a byte.
			tmp_d = -1;
			if (def_un != null)
			{
				if (def_un.isFirst == true)
				{
					tmp_d = bsd_name;
				}
			}
			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(1),
					GetConvPosY(134), 49, 40, (short) tmp_d,
					(byte) (bsd_level + 1));

			Gb.Dw_EdgeStr(gc, GetConvPosX(19), GetConvPosY(225), Gb.CL_WHITE,
					Gb.CL_GRAY2, "防　御");

			int tmp_ss;
			tmp_ss = -1;
			if (sub_un != null)
			{
				if (sub_un.isFirst == true)
				{
					tmp_ss = bss_name;
				}
			}

			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(77),
					GetConvPosY(134), 49, 40, (short) tmp_ss,
					(byte) (bss_level + 1));

			Gb.Dw_EdgeStr(gc, GetConvPosX(95), GetConvPosY(225), Gb.CL_WHITE,
					Gb.CL_GRAY2, "軍団長");

			int tmp_s;
			tmp_s = -1;
			if (en_un != null)
			{
				if (en_un.isFirst == true)
				{
					tmp_s = bs_name;
				}
			}

			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(153),
					GetConvPosY(134), 49, 40, (short) tmp_s,
					(byte) (bs_level + 1));

			Gb.Dw_EdgeStr(gc, GetConvPosX(171), GetConvPosY(225), Gb.CL_WHITE,
					Gb.CL_GRAY2, "総大将");

			DtoSLib.drawImageLT(this.gc, img, gx, gy);
		} else if (!Menu.isMode)
		{
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, sc_w, sc_h);

			int gw = sc_w;
			int gh = sc_h;
			int gx = 0;
			int gy = 0;

			gw = sc_w;
			gh = sc_h;

			Gb.font.getHeight();

			/* 画面設定 */
			Graphics gc = m_TempGC;
			Image img = m_TempImg;

			gc.setFont(Gb.font);
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, gw, gh);

			int ctx;
			int cty;

			ctx = GetCTX(9 * 9, gw);
			cty = 73;

			if (sc_w < sc_h)
			{
				cty += (sc_h - sc_w) / 2;
			}

			SetBasePos(80, 73);
			SetOffsetPos(ctx, cty);

			if (Camera.GetStyle() == 0)
			{
				gx = (sc_h - sc_w) / 2;
				gy = (sc_w - sc_h) / 2;
			}

			////////////////////////////////////
			Dw_RotBack(gc);
			////////////////////////////////////
			Dw_Fuchi(gc);

			Gb.Dw_Rect(gc, GetConvPosX(0), GetConvPosY(72), 240, 82, Gb.CL_RECT);
			int ani = f_cnt_gm % 12;

			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(80), GetConvPosY(73),
					0, 213, 81, 20);
			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(31), GetConvPosY(105),
					91, 122, 80, 14);// 残り時間ﾊﾞｰ

			Gb.Dw_Time(gc, panelImg, GetConvPosX(128), GetConvPosY(111),
					limit_time - f_cnt_tm, ms_time, false);

			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(15), GetConvPosY(122),
					147, 0, 76, 12);
			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(145), GetConvPosY(122),
					66, 136, 80, 12);

			if (Menu.sel_ch_mode == 0)
			{
				Gb.Dw_Num(gc, menuImg1, GetConvPosX(50), GetConvPosY(136), 1,
						Menu.zangou_kill);
				// 自キル
				Gb.Dw_Num(gc, menuImg1, GetConvPosX(178), GetConvPosY(136), 1,
						pl.n_kill);
			} else
			{
				// Splits the time into a quotient and remainder by 10, for example 1234 gives 123
				// and 4.
				int tmp_sk = Menu.sinsoku_time / 10;
				int tmp_sk2 = Menu.sinsoku_time - tmp_sk * 10;

				Gb.Dw_Time(gc, panelImg, GetConvPosX(23), GetConvPosY(139),
						tmp_sk, tmp_sk2, false);

				Gb.Dw_Time(gc, panelImg, GetConvPosX(155), GetConvPosY(139),
						f_cnt_tm, ms_time, false);
			}

			////////////////////////////
			DtoSLib.drawImageLT(this.gc, img, gx, gy);
			////////////////////////////

			if (Gb.isDialog == true)
			{
				Dw_Dialog();
			}
		}

		// This uses the field gc, because the local gc ends with each branch.
		Dw_BackPanel(gc);
	}

	private void Dw_Sinple()
	{
		/****************************************/

		m_GL.bind(gc);

		Dw_Field();// フィールド
		// Passes the index of the last frame of the current motion.
		chackMtn(pl, plMtn[pl.now_mtn].GetFrameNum() - 1);
		Dw_CharaUpdated(pl, plMdl, plTex, plMtn, null, null, null, m_ModelInst);

		m_GL.release();

		/****************************************/

	}

	////////////////////////////////////////

	private void Dw_GmEndFrame(int sc_w, int sc_h)
	{
		// Frames 51..60 darken the screen outside the centre band, 25 per frame: frame 51 gives 25
		// and frame 60 gives 250. From frame 61 on, the black is opaque.
		if ((50 < f_cnt_gm) && (f_cnt_gm <= 60))
		{
			int alpha;
			int cnt;

			alpha = f_cnt_gm - 50;
			cnt = alpha * 25;

			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, cnt));
			Gb.Dw_RectLT(0, sc_h / 2 + 26, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, cnt));
		} else if (f_cnt_gm == 61)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 26, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
		} else if (f_cnt_gm == 62)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 18,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 18, sc_w, sc_h / 2 - 18,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
		} else if (f_cnt_gm == 63)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 10,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 10, sc_w, sc_h / 2 - 10,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
		} else if (f_cnt_gm >= 64)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0, 0, 0, 255));
		}

		// The band opens over frames 1..5 and closes in mirror order over frames 61..65. A white
		// line widens into a shaded strip framed by white edges, 50 pixels tall at full size.
		if ((f_cnt_gm == 1) || (f_cnt_gm == 65))
		{
			Gb.Dw_RectLT(sc_w / 2 - 60, sc_h / 2 - 1, 120, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((f_cnt_gm == 2) || (f_cnt_gm == 64))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 1, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((f_cnt_gm == 3) || (f_cnt_gm == 63))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 8, sc_w, 16,
					DtoSLib.getColorOfRGB(0, 0, 0, 64));
			Gb.Dw_RectLT(0, sc_h / 2 - 8 - 2, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 8, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((f_cnt_gm == 4) || (f_cnt_gm == 62))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 16, sc_w, 32,
					DtoSLib.getColorOfRGB(0, 0, 0, 64));
			Gb.Dw_RectLT(0, sc_h / 2 - 16 - 2, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 16, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((5 <= f_cnt_gm) && (f_cnt_gm <= 61))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 25, sc_w, 50,
					DtoSLib.getColorOfRGB(0, 0, 0, 64));
			Gb.Dw_RectLT(0, sc_h / 2 - 25 - 2, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 25, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		}

	}

	///////////////////////////////////////

	private void Dw_GmClear()
	{
		Dw_Sinple();

		int gw = sc_w;
		int gh = sc_h;

		if (Camera.GetStyle() == 0)
		{
			gw = sc_h;
			gh = sc_w;
		}
		Dw_GmEndFrame(gw, gh);

		// Frames 5 and 61 stretch the 160x32 banner to 240 wide as a one-frame pop. Frames 6..60
		// draw it at normal size inside a frame image offset by 3 pixels.
		if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
		{
			DtoSLib.drawScaledImageLT(gc, winImg, gw / 2 - 120,
					gh / 2 - 16, 240, 32, 0, 0, 160, 32);
		} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
		{
			int wx;
			int wy;

			wx = gw / 2 - 80;
			wy = gh / 2 - 16;

			DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
			DtoSLib.drawImageLT(gc, winImg, wx, wy, 0, 0, 160, 32);
		}
	}

	private void Dw_GmOver()
	{
		Dw_Sinple();

		int gw = sc_w;
		int gh = sc_h;

		if (Camera.GetStyle() == 0)
		{
			gw = sc_h;
			gh = sc_w;
		}
		Dw_GmEndFrame(gw, gh);

		if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
		{
			DtoSLib.drawScaledImageLT(gc, loseImg, gw / 2 - 120,
					gh / 2 - 16, 240, 32, 0, 0, 160, 32);
		} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
		{
			int wx;
			int wy;

			wx = gw / 2 - 80;
			wy = gh / 2 - 16;

			DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
			DtoSLib.drawImageLT(gc, loseImg, wx, wy, 0, 0, 160, 32);
		}
	}

	private void Dw_GmOver_D()
	{
		Dw_Sinple();

		int gw = sc_w;
		int gh = sc_h;

		if (Camera.GetStyle() == 0)
		{
			gw = sc_h;
			gh = sc_w;
		}
		Dw_GmEndFrame(gw, gh);

		// Only select mode 4 with challenge mode 0 shows the lose banner. Every other mode shows
		// the dead banner.
		if ((Menu.sel_mode == 4)
				&& (Menu.sel_ch_mode == 0))
		{
			if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
			{
				DtoSLib.drawScaledImageLT(gc, loseImg, gw / 2 - 120,
						gh / 2 - 16, 240, 32, 0, 0, 160, 32);
			} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
			{
				int wx;
				int wy;

				wx = gw / 2 - 80;
				wy = gh / 2 - 16;

				DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
				DtoSLib.drawImageLT(gc, loseImg, wx, wy, 0, 0, 160, 32);
			}
		} else
		{
			if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
			{
				DtoSLib.drawScaledImageLT(gc, deadImg, gw / 2 - 120,
						gh / 2 - 16, 240, 32, 0, 0, 160, 32);
			} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
			{
				int wx;
				int wy;

				wx = gw / 2 - 80;
				wy = gh / 2 - 16;

				DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
				DtoSLib.drawImageLT(gc, deadImg, wx, wy, 0, 0, 160, 32);
			}
		}
	}

	// //////////////////////////////////

	private void Dw_GmEvent_2D()
	{

		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		//////////////////

		if (isReqChange == true)
		{
			return;
		}

		//////////////////////////////////

		if (cutbgImg != null)
		{
			int gw = sc_w;
			int gh = sc_h;
			int gx = 0;
			int gy = 0;

			if (Camera.GetStyle() == 0)
			{
				gx = (sc_h - sc_w) / 2;
				gy = (sc_w - sc_h) / 2;
			}

			/* 画面設定 */

			Graphics gc = m_TempGC;
			Image img = m_TempImg;

			gc.setFont(Gb.font);
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, sc_w, sc_h);

			////////////////////////////

			if (isRevs == true)
			{
				// Centres the text on x 120 at 12 pixels per character, for example 5 characters
				// start at 90.
				Gb.Dw_StrEx(gc, 120 - (cut_str.length() * 12) / 2, 190,
						Gb.CL_WHITE, gaijiImg[4], cut_str);
			}

			// Type 1 is drawn only here. The else chain below has no branch for it, so it is not
			// drawn twice.
			if (cut_type == 1)
			{
				DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, cut_pos, 240, 120);
			}

			if (cut_type == 0)
			{
				DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, cut_pos, 240, 120);
			} else
			{
				if (cut_type == 2)
				{
					// Types 2 and 3 split the view at cut_pos. The left part comes from the top
					// 120-row strip, starting at source x 240 - cut_pos. The right part comes from
					// the lower strip, starting at x 0. For example, cut_pos 100 puts top-strip
					// columns 140..239 at x 0..99 and lower-strip columns 0..139 at x 100..239.
					DtoSLib.drawImage(gc, cutbgImg, 0, 60, 240 - cut_pos, 0,
							cut_pos, 120);
					DtoSLib.drawImage(gc, cutbgImg, cut_pos, 60, 0, 120,
							240 - cut_pos, 120);
				} else if (cut_type == 3)
				{
					DtoSLib.drawImage(gc, cutbgImg, 0, 60, 240 - cut_pos, 0,
							cut_pos, 120);
					DtoSLib.drawImage(gc, cutbgImg, cut_pos, 60, 0, 120,
							240 - cut_pos, 120);
				} else if (cut_type == 4)
				{
					DtoSLib.drawImage(gc, cutbgImg, 0, 60);
				} else if (cut_type == 5)
				{
					int cx;
					cx = 0;
					if (isRevs == false)
					{

						DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, 0, 240, 120);

						// The fade to black starts at frame 17 and rises by 82 per frame: frame 18
						// gives 82, 19 gives 164 and 20 gives 246.
						if ((f_cnt_gm - 17) >= 0)
						{
							cx = (f_cnt_gm - 17);

							Gb.Dw_Rect(gc, 0, 0, gw, gh,
									DtoSLib.getColorOfRGB(0, 0, 0, cx * 82));
						}
					} else
					{
						DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, 120, 240, 120);
						if (f_cnt_gm <= 3)
						{
							// The reverse fade falls from full black: frame 0 gives 255, 1 gives
							// 173, 2 gives 91 and 3 gives 9.
							cx = 255 - f_cnt_gm * 82;

							Gb.Dw_Rect(gc, 0, 0, gw, gh,
									DtoSLib.getColorOfRGB(0, 0, 0, cx));
						}
					}
				}
			}

			////////////////////////////

			DtoSLib.drawImageLT(this.gc, img, gx, gy);
		}

		if (fade_cnt < 6)
		{
			int alpha;
			if (isRevs == false)
			{
				// Six fade steps of 42 each. Forward goes from 255 at count 0 to 45 at count 5;
				// reverse goes from 0 to 210. From count 6 on, no overlay is drawn.
				alpha = 255 - fade_cnt * 42;
			} else
			{
				alpha = fade_cnt * 42;
			}

			Gb.Dw_Rect(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0, 0, 0, alpha));
		}

		//////////////////////////////////

	}

	private Image m_Event3DImg;
	private Graphics m_Event3DGC;
	private Transform rotMtx;

	/**
	 * Draws the 2D cut-in event with its caption, face and message line.
	 */
	private void Dw_GmEvent_2D2() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		// The screen stays cleared to black while a change is requested.
		if(this.isReqChange) return;
		
		int nw = sc_w;
		int nh = sc_h;
		int off_x1 = 0, off_y1 = 0;
		int cut_x = (nw - 240) / 2;
		int cut_y = (nh - 120) / 2;
		
		if(Camera.GetStyle() == 0) {
			// In style 0 the temp image is shifted by half the side difference in opposite
			// directions. For example, 240x320 gives +40 on x and -40 on y.
			off_x1 = (sc_h - sc_w) / 2;
			off_y1 = (sc_w - sc_h) / 2;
		}
		
		Graphics tmp_gc = this.m_TempGC;
		Image tmp_img = this.m_TempImg;
		
		tmp_gc.setFont(Gb.font);
		tmp_gc.setColor(Gb.CL_BLACK);
		tmp_gc.fillRect(0, 0, sc_w, sc_h);
		
		if(this.cunter == 10) {
			// The crossfade reads two 240x120 blocks from eventFadeData, the second starting at
			// 240*120. The array must therefore hold at least 57600 entries.
			DtoSLib.crossImage(tmp_gc, eventFadeData,
					0, cutin_a1, 
					eventFadeData, 240*120, cutin_a2,
					cut_x + cutin_x1, cut_y + cutin_y1, 240, 120);
		} else {
			DtoSLib.drawImage(tmp_gc, cutbgImg,
					cut_x + cutin_x1, cut_y + cutin_y1,
					0, cutin_off1, 240, 120);
			DtoSLib.drawImage(tmp_gc, cutbgImg,
					cut_x + cutin_x2, cut_y + cutin_y2,
					0, cutin_off2, 240, 120);
		}

		// These black bands hide anything drawn outside the 240x120 panel, such as a panel moved
		// by cutin_x1 or cutin_y1.
		Gb.Dw_Rect(tmp_gc, 0f, 0f, nw, cut_y, Gb.CL_BLACK);
		Gb.Dw_Rect(tmp_gc, 0f, cut_y + 120, nw, nh - (cut_y + 120), Gb.CL_BLACK);
		Gb.Dw_Rect(tmp_gc, 0f, 0f, cut_x, nh, Gb.CL_BLACK);
		Gb.Dw_Rect(tmp_gc, cut_x + 240, 0f, nw - (cut_x + 240), nh, Gb.CL_BLACK);

		Gb.Dw_Rect(tmp_gc, cut_x, cut_y - 18, 240, 16, Gb.CL_RECT_EV);

		if(Camera.GetStyle() == 0 && sc_h < 240) {
			Gb.Dw_WakuWindow(tmp_gc, (nw - nh)/2, cut_y - 22, nh, 9 * 16);
		} else if(Camera.GetStyle() == 1 && sc_w < 240) {
			Gb.Dw_WakuWindow(tmp_gc, 0, cut_y - 22, nw, 9 * 16);
		} else {
			Gb.Dw_WakuWindow(tmp_gc, cut_x, cut_y - 22, 240, 9 * 16);
		}
		// Centring assumes 12 pixels per character. A 10-character title starts at cut_x + 60.
		Gb.Dw_StrEx(tmp_gc, cut_x + 120 - cutin_title.length() * 12 / 2, cut_y - 18, Gb.CL_WHITE,
				gaijiImg[4], cutin_title);
		
		cut_y -= 60;

		int ch_idx = 0;
		String name = null;
		if(cutin_name[cur] == 0xff) {	// 0xff: the player character speaks
			ch_idx = pl.name_idx;
			name = cutin_pl_mes[ch_idx];
		} else {
			ch_idx = cutin_name[cur];
			name = cutin_str[cur];
		}
		if(cunter == 2 || cunter == 4) {	// face slides in/out unless the speaker stays the same
			// A negative entry means no face is shown, and the line starts at cut_x + 6.
			if(cutin_name[cur] >= 0) {
				int mov = this.f_cnt_gm;
				
				// The index checks keep cur-1 and cur+1 inside cutin_name.
				if(cunter == 2 && cur > 0) {
					if(cutin_name[cur] == cutin_name[cur - 1]) {
						mov = Game.NAME_DD;
					}
				} else if(cunter == 4 && cur < (cutin_name.length - 1)) {
					if(cutin_name[cur] == cutin_name[cur + 1]) {
						mov = Game.NAME_DD;
					}
				}
				
				// Slide offset per frame: f_cnt_gm 0 gives -60 (face fully off the left), 1 gives
				// -5, and 2 gives +50, clamped to 0. NAME_DD 3 gives +105, clamped to 0, so a
				// repeated speaker's face stays in place.
				mov = -(Game.FACE_W - mov * Game.NAME_MOV);
				if(mov > 0) mov = 0;
				Gb.Dw_Face(tmp_gc, cut_x + 0 + mov, cut_y + 164, Game.FACE_W, Game.FACE_H,
					Gb.faces[ch_idx], 255);
				
				Gb.Dw_EdgeStrEx(tmp_gc, cut_x + 0 + mov  + 3, cut_y + 164 + 60, 4,
						0, gaijiColor, gaijiImg, Gb.names[ch_idx]);
				// Grey level 0, 85, 170, 255 for f_cnt_gm 0 to 3.
				Gb.Dw_LineStr(tmp_gc, cut_x + 69,
						cut_y + 164 + 30, DtoSLib.getColorOfRGB(
								f_cnt_gm * 85, f_cnt_gm * 85, f_cnt_gm * 85), sc_w, name);
			} else {
				Gb.Dw_LineStr(tmp_gc, cut_x + 6,
						cut_y + 164 + 23, DtoSLib.getColorOfRGB(
								f_cnt_gm * 85, f_cnt_gm * 85, f_cnt_gm * 85), sc_w, name);
			}
		} else if(cunter == 3) {
			if(cutin_name[cur] >= 0) {
				Gb.Dw_Face(tmp_gc, cut_x + 0, cut_y + 164, Game.FACE_W, Game.FACE_H,
						Gb.faces[ch_idx], 255);
				
				Gb.Dw_EdgeStrEx(tmp_gc, cut_x + 0  + 3, cut_y + 164 + 60, 4,
						0, gaijiColor, gaijiImg, Gb.names[ch_idx]);
				Gb.Dw_LineStr(tmp_gc, cut_x + 69,
						cut_y + 164 + 30, Gb.CL_WHITE, sc_w, name);
			} else {
				Gb.Dw_LineStr(tmp_gc, cut_x + 6,
						cut_y + 164 + 23, Gb.CL_WHITE, sc_w, name);
			}
		}

		DtoSLib.drawImageLT(gc, tmp_img, off_x1, off_y1);
		
		int a;
		if(fade_cnt != 6) {
			// fade_cnt 0 gives alpha 255 and 5 gives 15. At 6 no overlay is drawn.
			a = 255 - fade_cnt * 48;
			Gb.Dw_Rect(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0,0,0,a));
		}
	}
	
	public static final int FACE_W = 60;
	public static final int FACE_H = 75;
	public static final int NAME_MOV = 55;
	public static final int NAME_DD = 3;
	
	/**
	 * Draws the 3D cut-in event with its caption.
	 */
	private void Dw_GmEvent_3D() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		if(this.isReqChange) return;
		
		// 3D drawing runs between bind and release. The 2D bars and caption are drawn only after
		// release.
		m_GL.bind(gc);
		this.Dw_Field();
		
		rotMtx.setIdentity();
		mtx.setIdentity();
		mtx.rotate(0.0f, 1.0f, 0.0f, 180.0f);
		rotMtx.multiply(mtx);
		
		compMtx.setIdentity();
		compMtx.multiply(rotMtx);
		
		// Negating the first matrix row mirrors the model along X after the 180 degree turn.
		compMtx.SetM00(compMtx.GetM00() * -1f);
		compMtx.SetM01(compMtx.GetM01() * -1f);
		compMtx.SetM02(compMtx.GetM02() * -1f);
		compMtx.SetM03(compMtx.GetM03() * -1f);
		compMtx.translate(cutin_pos.x, cutin_pos.y, cutin_pos.z);
		
		if(cutinMtn[53].GetFrameNum() == 0) {
			this.cutinMdlInst.Update(this.cutinMdl, this.cutinMtn[53], 
					this.cutin_mtn % this.cutinMtn[53].GetFrameNum());
			cutinMdlInst.Render(this.cutinMdl, this.cutinTex[0], compMtx);
		} else {
			// hold the last frame once the motion has finished
			int f = this.cutin_mtn;
			if(f >= cutinMtn[53].GetFrameNum()) f = cutinMtn[53].GetFrameNum() - 1;
			
			this.cutinMdlInst.Update(this.cutinMdl, this.cutinMtn[53], f % this.cutinMtn[53].GetFrameNum());
			cutinMdlInst.Render(this.cutinMdl, this.cutinTex[0], compMtx);
		}
		
		m_GL.release();
		
		int nw = sc_w;
		int nh = sc_h;
		
		// Style 0 swaps width and height for the bars and caption.
		if(Camera.GetStyle() == 0) {
			nw = sc_h;
			nh = sc_w;
		}
		
		// A 20-pixel top bar and a 60-pixel bottom bar. The caption sits 10 pixels into the bottom
		// bar.
		Gb.Dw_RectLT(0, 0, nw, 20, Gb.CL_BLACK);
		Gb.Dw_RectLT(0, nh - 60, nw, 60, Gb.CL_BLACK);

		//Image
        Graphics tmp_gc = m_Event3DGC;
        Image tmp_img = m_Event3DImg;

        int ofs_x = (nw / 2) - (12 * cut_str.length()) / 2;
        int ofs_y = (nh - 60) + 10;
		int x, y;

        tmp_gc.setFont(Gb.font);
        tmp_gc.setColor(Gb.CL_BLACK);
        tmp_gc.fillRect(0, 0, tmp_img.getWidth(), tmp_img.getHeight());
        x = ofs_x;
        y = 0;
        Gb.Dw_Str(tmp_gc, x, y, Gb.CL_WHITE, cut_str);
		//Blit
		DtoSLib.drawImageLT(gc, tmp_img, 0, ofs_y);
		
		int a;
		if(fade_cnt < 6) {
			if(!isRevs) {
				// Fades in from 255 at step 0 to 45 at step 5. Reversed, it fades out from 0 to
				// 210.
				a = 255 - fade_cnt * 42;
			} else {
				a = fade_cnt * 42;
			}
			Gb.Dw_Rect(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0,0,0,a));
		}
	}

	/**
	 * Draws the menu map screen.
	 */
	private void Dw_Menu() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int nw = sc_w;
		int nh = sc_h;
		int off_x1 = 0, off_y1 = 0;
		
		Graphics tmp_gc = m_TempGC;
		Image tmp_img = m_TempImg;

		if(Camera.GetStyle() == 0) {
			off_x1 = (sc_h - sc_w) / 2;
			off_y1 = (sc_w - sc_h) / 2;
		}
		
		tmp_gc.setColor(Gb.CL_BLACK);
		tmp_gc.fillRect(0, 0, nw, nh);
		
		Dw_Map(tmp_gc, nw, nh);
		
		DtoSLib.drawImageLT(gc, tmp_img, off_x1, off_y1);
	}
	
	/**
	 * Draws the map with the flare markers.
	 */
	private void Dw_Flar() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		if(this.isReqChange) return;
		
		int nw = sc_w;
		int nh = sc_h;
		int off_x1 = 0, off_y1 = 0;
		int a;
		
		Graphics tmp_gc = m_TempGC;
		Image tmp_img = m_TempImg;

		if(Camera.GetStyle() == 0) {
			off_x1 = (sc_h - sc_w) / 2;
			off_y1 = (sc_w - sc_h) / 2;
		}
		
		tmp_gc.setColor(Gb.CL_BLACK);
		tmp_gc.fillRect(0, 0, sc_w, sc_h);
		Dw_Map(tmp_gc, nw, nh);
		
		float smallW;
		// The map is a square of the shorter screen side.
		if(nh > nw) smallW = nw;
		else smallW = nh;
		float stage = smallW;
		float ofsx = nw / 2;
		float ofsy = nh / 2;
		// Stage units per map pixel. For example, stage_w 2400 on a 240-pixel map gives sx 10, so
		// flar_val1 500 lands 50 pixels right of centre.
		float sx = this.stage_w / stage;
		float sy = this.stage_h / stage;
		
		for(int i = 0; i < n_flar; ++i) {
			if(flar_type[i] == 1) {
				// stage coordinates scaled onto the map, relative to its centre
				Dw_Maru(
					tmp_gc,
					(ofsx + (flar_val1[i] / sx)),
					(ofsy + (flar_val2[i] / sy))
					);
			} else {
				// Other flare types are already in map pixels and only need the margin around the
				// square map. For example, at 320x240 that adds 40 to x.
				Dw_Maru(
					tmp_gc,
					(flar_val1[i] + (nw - smallW) / 2),
					(flar_val2[i] + (nh - smallW) / 2)
					);
			}
		}

		DtoSLib.drawImageLT(gc, tmp_img, off_x1, off_y1);
		
		if(fade_cnt < 6) {
			if(!isRevs) {
				a = 255 - fade_cnt * 42;
			} else {
				a = fade_cnt * 42;
			}
			Gb.Dw_Rect(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0,0,0,a));
		}
	}
	private void Dw_Maru(Graphics gc, float x, float y) {
		for(int i = 0; i < 3; ++i) {
			// Reads as ((f_cnt_st + i*4) % 12) * 5, so sc runs 60 down to 5 in a 12-frame cycle.
			// The three rings are 4 frames apart, and larger rings are fainter (alpha 40 at sc 60,
			// 95 at sc 5).
			int sc = 60 - (f_cnt_st + i * 4) % 12 * 5;
			Rect3D.drawCircle3D(gc, x, y,
					sc / 2,
					DtoSLib.getColorOfRGB(224,238,197),
					100 - sc);
		}
	}
	private void Dw_Maru(float x, float y) {
		Dw_Maru(gc, x, y);
	}

	/**
	 * These overloads default to the screen Graphics and to isFlip false.
	 */
	private void Dw_3DMap(float bx, int by_2, float camx, float camy, boolean isTown, boolean isHit) {
		Dw_3DMap(gc, bx, by_2, camx, camy, isTown, isHit, false);
	}
	private void Dw_3DMap(float bx, int by_2, float camx, float camy, boolean isTown, boolean isHit, boolean isFlip) {
		Dw_3DMap(gc, bx, by_2, camx, camy, isTown, isHit, isFlip);
	}

	private void Dw_3DMap(Graphics gc, float bx, int by_2, float camx, float camy, boolean isTown, boolean isHit) {
		Dw_3DMap(gc, bx, by_2, camx, camy, isTown, isHit, false);
	}

    private int n_rare;
    private short[] rare_x, rare_y;
    
    // 線の終点（負値なら描かない）
    private float fl_x, fl_y, en_x, en_y;
    private Image m_DialogImg;
    private Graphics m_DialogGC;


    private void Dw_3DMap(Graphics gc2, float fovy, int ins_pl, float tx, float ty, boolean ins, boolean isPlay, boolean back)
    {
        final int tmp_w = sc_w;
        final int tmp_h = sc_h;
        
        m_GL.bind(gc2);
        m_GL.glViewport(0, 0, tmp_w, tmp_h);


        Rect3D.updateCamera(tmp_w, tmp_h);

        m_GL.glClearColor(0,0,0,1);
        // color and depth buffer bits
        m_GL.glClear(0x4000 | 0x100);

        setCamPosAng(brf_camPos, brf_camAng);

        setCamDispAng(brf_camPos, brf_camAng, 43);

        m_Camera.m_fFar = 60000;
        m_Camera.UpdateV2CMatrix();
        m_Camera.ApplyConst();
        
        m_Light[0].Apply(16384);

        KSGSystem.BeginRender();

        if(back) Dw_RotBack(gc2, false);


        compMtx.setIdentity();
        rotMtx.setIdentity();
        mtx.setIdentity();
        rotMtx.multiply(mtx);

        compMtx.multiply(rotMtx);
        // Negating the third row mirrors the z axis after any rotation. The unit and ins_pl
        // markers repeat these four lines, so a change here must be made there too.
        compMtx.SetM20( compMtx.GetM20()*-1.0f);
        compMtx.SetM21( compMtx.GetM21()*-1.0f);
        compMtx.SetM22( compMtx.GetM22()*-1.0f);
        compMtx.SetM23( compMtx.GetM23()*-1.0f);
        
        if (mapTex2 != null && wb_stg == 1) {
            ModelInst.RenderDirect(mapMdl, mapTex2, compMtx);
        } else {
            ModelInst.RenderDirect(mapMdl, mapTex1, compMtx);
        }


        if (isPlay) {
            int ins_pl_tm;
            // world-to-map scale divisors (integer division)
            float m = stage_w / 9980, x, z;
            float t = stage_h / 9870, y = 0.0f, ang = 0.0f;
            Model model;
            ModelInst inst;

            ins_pl_tm = -1;
            model = null;
            inst = null;
            // -1 marks "no screen position found this frame". fl_* and en_* keep -1 unless a
            // matching unit is drawn.
            fl_x = -1.0f;
            fl_y = -1.0f;
            en_x = -1.0f;
            en_y = -1.0f;

            for(int i = 0; i < N_UNITS; i++) {
                // Only active units of rank 8 or 9 get a marker, plus the player unit whatever its
                // rank.
                if (!unit[i].isAct || (unit[i].rank != 8 && unit[i].rank != 9 && pl_un != unit[i]))
                    continue;
                if (i == ins_pl) {
                    ins_pl_tm = i;
                } else {
                    if (pl_un == unit[i]) {
                        // A negative pl_area_idx means the player is in no area. The player marker
                        // is hidden only when its area is flagged in wb_map.
                        if (pl_area_idx < 0 || !wb_map[pl_area_idx]) {
                            model = komaMdl_p;
                            inst = komaMdlInst_p;
                        } else {
                            continue;
                        }
                    } else if (unit[i].tm_type == 0) {
                        model = komaMdl_f;
                        inst = komaMdlInst_f;
                    } else if (unit[i].tm_type == 1) {
                        model = komaMdl_e;
                        inst = komaMdlInst_e;
                    }

                    if (model != null) {
                        x = unit[i].pos.x / m;
                        z = unit[i].pos.z / t;
                        ang = unit[i].ang.y;
                        // The screen position is recorded for a friend unit sharing fl_un's
                        // cap_name_idx. If several match, the last one drawn wins.
                        if (unit[i].cap_name_idx == fl_un.cap_name_idx && unit[i].tm_type == 0) {
                            Gb.setVec(vec, x, 0.0f, z);
                            compMtx.Set(m_Camera.GetW2VMatrix());
                            Gb.To2DTransForm(vec, vec, compMtx);
                            fl_x = vec.x;
                            fl_y = vec.y;
                        } else if (unit[i].cap_name_idx == en_un.cap_name_idx && unit[i].tm_type == 1) {
                            Gb.setVec(vec, x, 0.0f, z);
                            compMtx.Set(m_Camera.GetW2VMatrix());
                            Gb.To2DTransForm(vec, vec, compMtx);
                            en_x = vec.x;
                            en_y = vec.y;
                        }

                        rotMtx.setIdentity();
                        mtx.setIdentity();
                        // ang.y is scaled by 360, so a value of 0.25 becomes a 90-degree turn
                        // about the y axis.
                        mtx.rotate(0.0f, 1.0f, 0.0f, ang*360.0f);
                        rotMtx.multiply(mtx);
                        compMtx.setIdentity();
                        compMtx.multiply(rotMtx);
                        compMtx.SetM20( compMtx.GetM20()*-1.0f);
                        compMtx.SetM21( compMtx.GetM21()*-1.0f);
                        compMtx.SetM22( compMtx.GetM22()*-1.0f);
                        compMtx.SetM23( compMtx.GetM23()*-1.0f);
                        // Normal markers sit at height 10. The ins_pl unit uses 2000 so it stays
                        // above them.
                        compMtx.translate(x, 10.0f, z);
                        ModelInst.RenderDirect(model, komaTex, compMtx);
                    }
                }
            }

            // the unit at ins_pl is drawn last, raised above the others
            if(ins_pl_tm >= 0) {
                int i = ins_pl_tm;
                if (pl_un == unit[i]) {
                    boolean b = false;
                    if (pl_area_idx >= 0 && wb_map[pl_area_idx]) {
                        b = true;
                    }
                    if(!b) {
                        model = komaMdl_p;
                    }
                } else if (unit[i].tm_type == 0) {
                    model = komaMdl_f;
                } else if (unit[i].tm_type == 1) {
                    model = komaMdl_e;
                }
                if (model != null) {
                    x = unit[i].pos.x / m;
                    z = unit[i].pos.z / t;
                    ang = unit[i].ang.y;
                    if (unit[i].cap_name_idx == fl_un.cap_name_idx && unit[i].tm_type == 0) {
                        Gb.setVec(vec, x, 0.0f, z);
                        compMtx.Set(m_Camera.GetW2VMatrix());
                        Gb.To2DTransForm(vec, vec, compMtx);
                        fl_x = vec.x;
                        fl_y = vec.y;
                    } else if (unit[i].cap_name_idx == en_un.cap_name_idx && unit[i].tm_type == 1) {
                        Gb.setVec(vec, x, 0.0f, z);
                        compMtx.Set(m_Camera.GetW2VMatrix());
                        Gb.To2DTransForm(vec, vec, compMtx);
                        en_x = vec.x;
                        en_y = vec.y;
                    }
                    rotMtx.setIdentity();
                    mtx.setIdentity();
                    mtx.rotate(0.0f, 1.0f, 0.0f, ang*360.0f);
                    rotMtx.multiply(mtx);
                    compMtx.setIdentity();
                    compMtx.multiply(rotMtx);
                    compMtx.SetM20( compMtx.GetM20()*-1.0f);
                    compMtx.SetM21( compMtx.GetM21()*-1.0f);
                    compMtx.SetM22( compMtx.GetM22()*-1.0f);
                    compMtx.SetM23( compMtx.GetM23()*-1.0f);
                    compMtx.translate(x, 2000.0f, z);
                    ModelInst.RenderDirect(model, komaTex, compMtx);
                }
            }

            // These markers are drawn at height y with no rotation and no z flip, unlike the unit
            // markers.
            for (int i0 = 0; i0 < N_UNITS; i0++) {
                if (!unit[i0].isAct || unit[i0].th_type != 5)
                    continue;
                if (unit[i0].tm_type == 0) {
                    model = komaMdl_g_f;
                    inst = komaMdlInst_g_f;
                } else if (unit[i0].tm_type == 1) {
                    model = komaMdl_g_e;
                    inst = komaMdlInst_g_e;
                }
                if (model != null) {
                    x = unit[i0].pos.x / m;
                    z = unit[i0].pos.z / t;
                    compMtx.setIdentity();
                    compMtx.translate(x, y, z);
                    ModelInst.RenderDirect(model, komaTex, compMtx);
                }
            }

            n_rare = 0;
            for (int i1 = 0; i1 < w_obj.length; i1++) {
                if (!w_obj[i1].isAct || (w_obj[i1].item_id != 25 && w_obj[i1].item_id != 29))
                    continue;
                Gb.setZeroVec(vec);
                // Only an object whose gid is found in wb_gid gets its offset added. With no
                // match, vec stays zero and the marker goes to the map origin.
                for (int j = 0; j < n_wb; j++) {
                    if (wb_gid[j] == w_obj[i1].gid) {
                        Gb.addVec2D(vec, w_obj[i1].pos, wb_pos[j]);
                        break;
                    }
                }

                model = komaMdl_cur;
                inst = komaMdlInst_cur;
                x = vec.x / m;
                z = vec.z / t;
                Gb.setVec(vec, x, y, z);

                compMtx.Set(m_Camera.GetW2VMatrix());
                Gb.To2DTransForm(vec, vec, compMtx);
                rare_x[n_rare] = (short)vec.x;
                rare_y[n_rare] = (short)vec.y;

                // The slot at n_rare is written before this clamp, so the rare arrays need at
                // least nine entries. Every marker past the eighth rewrites slot 8.
                if(++n_rare > 8)
                    n_rare = 8;
                compMtx.setIdentity();
                compMtx.translate(x, y, z);
                ModelInst.RenderDirect(model, komaTex, compMtx);
            }
            for (int i2 = 0; i2 < N_UNITS; i2++) {
                // Units with cap_name_idx 219 that carry item 25 or 29 count as rare markers too,
                // sharing the same arrays and their cap of eight.
                if (!unit[i2].isAct || unit[i2].cap_name_idx != 219 || (unit[i2].item_id != 25 && unit[i2].item_id != 29))
                    continue;
                model = komaMdl_cur;
                inst = komaMdlInst_cur;
                x = unit[i2].pos.x / m;
                z = unit[i2].pos.z / t;
                Gb.setVec(vec, x, y, z);
                compMtx.Set(m_Camera.GetW2VMatrix());
                Gb.To2DTransForm(vec, vec, compMtx);
                rare_x[n_rare] = (short)vec.x;
                rare_y[n_rare] = (short)vec.y;
                if(++n_rare > 8)
                    n_rare = 8;
                rotMtx.setIdentity();
                // This marker starts from camMtx rather than identity, so it follows the camera's
                // orientation.
                Gb.copyMtx(compMtx, camMtx);
                mtx.setIdentity();
                mtx.translate(x, y, z);
                compMtx.multiply(mtx);
                compMtx.multiply(rotMtx);
                ModelInst.RenderDirect(model, komaTex, compMtx);
            }

            // The free cursor at (tx, ty) is drawn only when no unit is highlighted. tx and ty are
            // world units scaled by m and t like unit positions.
            if (ins_pl < 0 && ins) {
                model = komaMdl_cur;
                inst = komaMdlInst_cur;
                x = tx / m;
                z = ty / t;
                compMtx.setIdentity();
                compMtx.translate(x, y, z);
                ModelInst.RenderDirect(model, komaTex, compMtx);
            }
        }
        
        // The GL binding is released before KSGSystem.EndRender closes the frame.
        m_GL.release();
        KSGSystem.EndRender();
    }

    private void Dw_Dialog()
    {
        Graphics gc = m_DialogGC;
        Image img = m_DialogImg;

        gc.setFont(Gb.font);
        Gb.Dw_Dialog(gc, 0, 0, img.getWidth(), img.getHeight(), Gb.CL_BLACK, img.getWidth(), img.getHeight());

        int w = sc_w;
        int h = sc_h;
        // In style 0 the screen is rotated, so width and height are swapped before centering. For
        // example, sc_w 240 and sc_h 320 with a 200x100 dialog give x = 60 and y = 70.
        if (ksg.Camera.GetStyle() == 0)
        {
            w = sc_h;
            h = sc_w;
        }

        int x = (w - img.getWidth()) / 2;
        int y = (h - img.getHeight()) / 2;
        
        DtoSLib.drawImageLT(Game.this.gc, img, x, y);
    }

    /**
     * Half the gap between a and b. For example, a = 24 and b = 240 give 108.
     */
    private int GetCTX(int a, int b) { return (int)((b - a) * 0.5); }

    void SetBasePos(int x, int y)
    {
        m_nBaseX = x;
        m_nBaseY = y;
    }

    void SetOffsetPos(int x, int y)
    {
        m_nOffsetX = x;
        m_nOffsetY = y;
    }

    /**
     * The result is the offset plus the distance from the base. With base 114 and offset 100, an
     * input of 51 gives 37.
     */
    int GetConvPosX(int x)
    {
        return m_nOffsetX + (x - m_nBaseX);
    }

    int GetConvPosY(int y)
    {
        return m_nOffsetY + (y - m_nBaseY);
    }

    private void Dw_BacK_Brf(Graphics gc, boolean flg)
    {
        int w = sc_w;
        int h = sc_h;
        int cx = 0;
        int cy = 0;

        int ya = 0;
        int yh = Gb.font.getHeight();

        gc.setFont(Gb.font);
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, w, h);

        if (ksg.Camera.GetStyle() == 0)
        {
            cx = (sc_h - sc_w) / 2;
            cy = (sc_w - sc_h) / 2;
        }

        Dw_3DMap(gc, 100.0f, -1, 0.0f, 0.0f, false, true, true);

        Dw_BriefingTime(gc, flg);
        Dw_Fuchi(gc);

        int str_x = GetCTX(yh * 2, w);
        int str_y = 24;
        if (sc_w < sc_h)
            str_y += (sc_h - sc_w) / 2;

        // The layout numbers below are relative to (114, 24), the "VS" position, which is moved to
        // (str_x, str_y).
        SetBasePos(114, 24);
        SetOffsetPos(str_x, str_y);

        Gb.Dw_Rect(gc, GetConvPosX(51), GetConvPosY(22), 147, 1, Gb.CL_LINE);
        Gb.Dw_Rect(gc, GetConvPosX(36), GetConvPosY(38), 180, 1, Gb.CL_LINE);
        Gb.Dw_Rect(gc, GetConvPosX(24), GetConvPosY(54), 203, 1, Gb.CL_LINE);

        Gb.Dw_Str(gc, GetConvPosX(114), GetConvPosY(24), Gb.CL_WHITE, "VS");
        Gb.Dw_Str(gc, GetConvPosX(114), GetConvPosY(41), Gb.CL_WHITE, "VS");

        // Names are padded with ideographic spaces so shorter names end at the same column and sit
        // right-aligned before "VS". For example, a two-character faction name gets one space. The
        // enemy side starts at a fixed x, so it is not padded.
        if (Gb.seiryokus[fl_un.team].length() == 2)
            str = "\u3000" + Gb.seiryokus[fl_un.team];
        else
            str = Gb.seiryokus[fl_un.team];

        Gb.Dw_EdgeStr(gc, GetConvPosX(66), GetConvPosY(24), Gb.CL_FRIEND, Gb.CL_FRIEND_EG, str);
        Gb.Dw_EdgeStr(gc, GetConvPosX(139), GetConvPosY(24), Gb.CL_ENEMY, Gb.CL_ENEMY_EG, Gb.seiryokus[en_un.team]);

        if (Gb.names[fl_un.cap_name_idx].length() == 2)
            str = "\u3000\u3000" + Gb.names[fl_un.cap_name_idx];
        else if (Gb.names[fl_un.cap_name_idx].length() == 3)
            str = "\u3000" + Gb.names[fl_un.cap_name_idx];
        else
            str = Gb.names[fl_un.cap_name_idx];

        Gb.Dw_EdgeStr(gc, GetConvPosX(54), GetConvPosY(41), Gb.CL_FRIEND, Gb.CL_FRIEND_EG, str);
        Gb.Dw_EdgeStr(gc, GetConvPosX(139), GetConvPosY(41), Gb.CL_ENEMY, Gb.CL_ENEMY_EG, Gb.names[en_un.cap_name_idx]);

        DtoSLib.drawImage(gc, stgNImg, GetConvPosX(60), GetConvPosY(6));
    }

    private void Dw_Briefing()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);

        // With newCode 0, only the black fill is drawn.
        if (newCode == 0) {
            return;
        }

        Graphics gc = m_TempGC;
        Image img = m_TempImg;

        Dw_BacK_Brf(gc, false);

        m_GL.release();
        
        int dx = 0;
        // The menu slides in from the left. cunter 0 shifts it 78 px, cunter 2 shifts it 26 px,
        // and cunter 3 or more leaves it in place.
        if (3 - cunter > 0)
            dx = (3 - cunter) * 26;
        
        int w = sc_w;
        int h = sc_h;
        int cx = 0;
        int cy = 0;

        // Five rows at 22 px make 110 px, so this centers the menu vertically. For example, h =
        // 320 gives sy = 105.
        int sy = (h - 110) / 2;
        int ly = sy + 18;
        int lx = 0;
        // On landscape screens, lx shifts everything right by half the width excess. For example,
        // 320x240 gives 40.
        if (sc_w < sc_h)
            lx = 0;
        else
            lx = Math.abs(sc_w - sc_h) / 2;

        if (ksg.Camera.GetStyle() == 0)
        {
            cx = (sc_h - sc_w) / 2;
            cy = (sc_w - sc_h) / 2;
        }

        // Rare markers appear only once cunter is at or below zero.
        if (cunter <= 0)
        {
            for (int j6 = 0; j6 < n_rare; j6++)
            {
                // The 23x9 sprite is shifted 11 px left, about half its width, and 16 px up from
                // the projected point.
                DtoSLib.drawImage(gc, menuImg3, rare_x[j6] - 11 + lx, rare_y[j6] - 16, 44, 0, 23, 9);
            }
        }
        
        // These are the source y offsets of each highlighted row in menuImg2, 18 px apart.
        int[] aryrect = {0, 18, 36, 54, 72};
        
        for (int i = 0; i < 5; ++i)
        {
            Gb.Dw_Rect(gc, 0-dx+lx, ly + i * 22, 76, 2, Gb.CL_LINE);
            if(cur_brf == i)
                DtoSLib.drawImage(gc, menuImg2, 8 - dx + lx, sy + 22 * i, 0, aryrect[i], 66, 18);
            else
                sptImg.drawImage(gc, i,8-dx+lx, sy + 22 * i);
        }

        // cx and cy re-center the off-screen image when style 0 swaps the screen axes.
        DtoSLib.drawImageLT(Game.this.gc, img, cx, cy);
        Dw_BackPanel(Game.this.gc);

        if (Gb.isDialog)
            Dw_Dialog();
    }

    private void Dw_Briefing2()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        
        if (newCode == 0) {
            return;
        }

        Graphics gc = m_TempGC;
        Image img = m_TempImg;

        Dw_BacK_Brf(gc, true);

        int dx = 0;
        if (3 - cunter > 0)
            dx = (3 - cunter) * 26;

        int w = sc_w;
        int h = sc_h;
        int cx = 0;
        int cy = 0;

        int sy = (h - 110) / 2;
        int ly = sy + 18;
        int lx = 0;
        if (sc_w < sc_h)
            lx = 0;
        else
            lx = Math.abs(sc_w - sc_h) / 2;

        if (ksg.Camera.GetStyle() == 0)
        {
            cx = (sc_h - sc_w) / 2;
            cy = (sc_w - sc_h) / 2;
        }
        
        if (cunter <= 0)
        {
            for (int j6 = 0; j6 < n_rare; j6++)
            {
                DtoSLib.drawImage(gc, menuImg3, rare_x[j6] - 11 + lx, rare_y[j6] - 16, 44, 0, 23, 9);
            }
        }
        
        // Rows 0, 3 and 4 use different highlighted images here than in Dw_Briefing.
        int[] aryrect = {157, 18, 36, 193, 211};
        for (int i = 0; i < 5; ++i)
        {
            Gb.Dw_Rect(gc, 0-dx+lx, ly + i * 22, 76, 2, Gb.CL_LINE);
            if(cur_brf == i)
                DtoSLib.drawImage(gc, menuImg2, 8 - dx + lx, sy + 22 * i, 0, aryrect[i], 66, 18);
            else
                sptImg.drawImage(gc, i,8-dx+lx, sy + 22 * i);
        }

        DtoSLib.drawImageLT(Game.this.gc, img, cx, cy);
        Dw_BackPanel(Game.this.gc);

        if (Gb.isDialog)
            Dw_Dialog();
    }

	//装備：アイテム
	private String[] eqitem_name;
	private final int[] eqitem_color;

	private void Dw_Briefing3() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		// With code 0 only the black fill is shown; nothing else is drawn.
		if (newCode == 0) {
			return;
		}
		Graphics memg = m_TempGC;
		Image memi = m_TempImg;

		Dw_BacK_Brf(memg, false);

		// the menu slides in from the left while the counter runs down
		int sidex = 0;
		// The offset grows as the counter falls: 0 while cunter is 3 or more, 26 at 2, 52 at 1 and
		// 78 at 0. Items are drawn at 8 - sidex, so a larger offset moves them further left.
		if ((3 - cunter) > 0) {
			sidex = (3 - cunter) * 26;
		}
		int memw = sc_w;
		int memh = sc_h;
		int ofsx = 0;
		int ofsy = 0;
		int px = 0;
		int py = 0;

		int py0 = (memh - 110) / 2;
		int liney = py0 + 18;
		// In landscape this centres the square layout horizontally; for example, 320x240 gives 40.
		// In portrait it is 0.
		int centx = sc_w < sc_h ? 0 : Math.abs(sc_w - sc_h) / 2;
		// In camera style 0 the buffer is copied with swapped-dimension offsets. For example, a
		// 240x320 screen gives ofsx -40 and ofsy 40.
		if (Camera.GetStyle() == 0) {
			ofsx = (sc_h - sc_w) / 2;
			ofsy = (sc_w - sc_h) / 2;
		}

		// Markers appear only once the counter has reached zero. Each is drawn 11 px left of and
		// 16 px above its stored point.
		if (cunter <= 0) {
			for (int i=0; i<n_rare; i++)
				DtoSLib.drawImage(memg, menuImg3, (int)rare_x[i] - 11 + centx, (int)rare_y[i] - 16, 44, 0, 23, 9);
		}

		// The source row for the highlighted entry: entry 0 uses row 157, and the others step by
		// 18 from row 18. Unselected entries come from sptImg tiles 0..4 instead.
		int[] selSrcY = {157, 18, 36, 54, 72};
		for (int i=0; i<5; i++) {
			Gb.Dw_Rect(memg, 0 - sidex + centx, liney + i * 22, 76, 2, Gb.CL_LINE);
			if (cur_brf == i) {
				DtoSLib.drawImage(memg, menuImg2, 8 - sidex + centx, py0 + 22 * i, 0, selSrcY[i], 66, 18);
			} else {
				sptImg.drawImage(memg, i, 8 - sidex + centx, py0 + 22 * i);
			}
		}
		// The buffer is composed first and copied in one call, so the back panel and dialog are
		// drawn over it.
		DtoSLib.drawImageLT(gc, memi, ofsx, ofsy);

		Dw_BackPanel(gc);
		if (Gb.isDialog){
			Dw_Dialog();
		}
	}

private void Dw_BriefingTime(Graphics g, boolean isActive) {
	// This centres the 224 px wide panel. The panel sits 32 px above the shorter screen side.
	int o_x = (sc_w - 224) / 2;
	int o_y = sc_w < sc_h ? sc_w : sc_h;

	if (isActive) {
		DtoSLib.drawImage(g, panelImg, o_x+19, o_y-32, 0, 0, 187, 11);
		DtoSLib.drawImage(g, panelImg, o_x+42, o_y-31, 198, 8, 39, 9);
		DtoSLib.drawImage(g, panelImg, o_x+81, o_y-31, 198, 17, 20, 9);
	} else {
		DtoSLib.drawImage(g, panelImg, o_x+19, o_y-32, 0, 0, 187, 11);
		DtoSLib.drawImage(g, panelImg, o_x+61, o_y-31, 198, 8, 39, 9);
	}

	// The value passed is the time remaining, limit_time minus the elapsed frame count.
	Gb.Dw_Time(g, panelImg, o_x+108, o_y-29, limit_time - f_cnt_tm, ms_time, false);
}

private void Dw_My_Data(Graphics g) {
	int lv = getMiritry(pl_bukun);

	// 武器・防具などの補正能力値を取得
	for (int i=0; i<workPR.length; i++) {
		workPR[i] = 0;
	}
	AddPR(workPR, plPR);
	AddPR(workPR, plGrowPR);
	// Base plus growth is capped before any equipment bonus is added, so equipment can still raise
	// a stat above these caps.
	if (workPR[0] > 220) {
		workPR[0] = 220;
	}
	if (workPR[1] > 150) {
		workPR[1] = 150;
	}
	if (workPR[2] > 280) {
		workPR[2] = 280;
	}
	if (workPR[3] > 300) {
		workPR[3] = 300;
	}
	AddPR(workPR, plWP[pleq]);
	// For pleq 3 the bonus comes from plWpUn rather than pl_wep_prm.
	if (pleq == 3) {
		AddPR(workPR, plWpUn);
	} else {
		AddPR(workPR, pl_wep_prm[pleq]);
	}
	for (int i=0; i<pleq_item.length; i++) {
		// A negative slot is empty. A negative eqitem_add means the item adds to no stat;
		// otherwise it is the workPR index that gets the item's value.
		if (pleq_item[i] >= 0) {
			if (eqitem_add[pleq_item[i]] >= 0) {
				workPR[eqitem_add[pleq_item[i]]] += eqitem_prm[pleq_item[i]];
			}
		}
	}
	// These final caps equal the divisors used for the bars below, so a capped stat fills the full
	// 76 px.
	if (workPR[0] > 290) {
		workPR[0] = 290;
	}
	if (workPR[1] > 200) {
		workPR[1] = 200;
	}
	if (workPR[2] > 704) {
		workPR[2] = 704;
	}
	if (workPR[3] > 400) {
		workPR[3] = 400;
	}

	int sc_w = this.sc_w;
	int sc_h = this.sc_h;
	if (Camera.GetStyle() == 0) {
		int h = this.sc_h;
		int w = this.sc_w;
	}

	   Gb.Dw_Rect(g, GetConvPosX(0), GetConvPosY(142), 224, 98, Gb.CL_RECT);
	     Gb.Dw_Rect(g, GetConvPosX(0 + 116), GetConvPosY(46), 110, 95, Gb.CL_RECT);

	if (cur_pre == 0) {
		int l = plWpN[pleq].length();
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 125), GetConvPosY(46 - 1), 66, 214, 40, 20);
		// This centres the name in a 100 px box at 12 px per character; for example, 5 characters
		// gives an offset of 20. Names over 8 characters get a negative offset.
		Gb.Dw_EdgeStr(g, GetConvPosX( 0 + 125 + (100 - 12 * l) / 2), GetConvPosY(67), Gb.CL_WHITE, Gb.CL_BLACK, plWpN[pleq]);

	    _getWepPos(pleq);
	     int zm;
	     // The 100x70 weapon cell is drawn at 80%, which is 80x56, shifted right by (100 - 80) / 2
	     // = 10 px.
	     zm = 80;
	     DtoSLib.drawScaledImage(g, wepImg, GetConvPosX(0 + 125 + (100 - 100 * zm / 100) / 2), GetConvPosY(83), 100 * zm / 100, 70 * zm / 100,
	    		 wepb[0], wepb[1], 100, 70);
	} else if (cur_pre == 1) {
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 125), GetConvPosY(46 - 1), 100, 175, 42, 20);
		for (int i=0; i<pleq_item.length; i++) {
			if (pleq_item[i] < 0) {
				Gb.Dw_Str(g, GetConvPosX(0 + 134), GetConvPosY(68 - 1) + 14 * i, Gb.CL_WHITE, "--------");
			} else {
				Gb.Dw_EdgeStr(g, GetConvPosX(0 + 134), GetConvPosY(68 - 1 + 14 * i), Gb.CL_WHITE, eqitem_color[pleq_item[i]], eqitem_name[pleq_item[i]]);
			}
		}
	} else if (cur_pre == 2) {
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 125), GetConvPosY(46 - 1), 106, 214, 55, 20);
		int x, y;
		x = 0 + 125;
		y = 69 + 1;
		DtoSLib.drawImage(g, menuImg2, GetConvPosX(x), GetConvPosY(y), 0, 129, 44, 14);
		y += 14+4;
		DtoSLib.drawImage(g, menuImg3, GetConvPosX(x), GetConvPosY(y), 0, 0, 44, 14);
		y += 14+4;
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(x), GetConvPosY(y), 167, 134, 41, 15);
		y += 14+4;
		DtoSLib.drawImage(g, menuImg2, GetConvPosX(x), GetConvPosY(y), 0, 143, 44, 14);
		y = 69 + 1;
		// This centres the value column in the space right of the 44 px labels: (224 - 169 - 24) /
		// 2 + 169 = 184.
		x = (224 - (x + 44) - 24) / 2 + (x + 44);
		if (isGoei) {
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, wep_name[pl_goei]);
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_pol_s[pl_goei_pol]);
			y += 14+4;
			// Rank strings of length 3 are moved 6 px left.
			if (goei_ranks[lv].length() == 3) {
				   Gb.Dw_EdgeStr(g, GetConvPosX(x -6), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[lv]);
			} else {
				   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[lv]);
			}
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_miris[lv]);
		} else {
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
		}
	}

	   Gb.Dw_EdgeStr(g, GetConvPosX(0 + 15), GetConvPosY(141 + 3 + 80), Gb.CL_WHITE, Gb.CL_BLACK, Gb.names[Menu.sel_name]);
	   Gb.Dw_Face(g, GetConvPosX(0 + 5), GetConvPosY(145 - 2), 60, 75, Gb.faces[Menu.sel_name], 255);

	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(145 - 2),   167, 134, 41, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(159), 42, 119, 40, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(175), 0, 119, 42, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(190), 82, 119, 41, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(206), 123, 119, 41, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(222), 164, 119, 69, 15);

	float benbai = 76.0f;
	int w = 0;
	// Level 0 shows a fixed image instead of a number.
	if (lv == 0) {
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 47 + 94), GetConvPosY(145), 161, 229, 26, 11);
	} else {
		 Gb.Dw_Num(g, menuImg1, GetConvPosX(0 + 49 + 94), GetConvPosY(145), 0, lv);
	}
	   Gb.Dw_EdgeStr(g, GetConvPosX(0 + 76 + 94), GetConvPosY(144), Gb.CL_WHITE, Gb.CL_GRAY, pl_miris[lv]);

	// The bar width is 76 px times stat / cap. For example, workPR[0] = 145 gives 38. Each bar is
	// three rects: a 4 px wider frame, then the fill.
	w = (int)(benbai / 290 * workPR[0]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(164), w + 4, 5, Gb.CL_ST_BAR_G);
	   Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(165), w + 2, 3, Gb.CL_ST_BAR_L);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(166), w, 1, Gb.CL_ST_BAR_L);
	w = (int)(benbai / 200 * workPR[1]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(181), w + 4, 5, Gb.CL_ST_BAR_G);
	Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(182), w + 2, 3, Gb.CL_ST_BAR_M);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(183), w, 1, Gb.CL_ST_BAR_M);
	w = (int)(benbai / 704 * workPR[2]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(196), w + 4, 5, Gb.CL_ST_BAR_G);
	   Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(197), w + 2, 3, Gb.CL_ST_BAR_A);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(198), w, 1, Gb.CL_ST_BAR_A);
	w = (int)(benbai / 400 * workPR[3]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(212), w + 4, 5, Gb.CL_ST_BAR_G);
	   Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(213), w + 2, 3, Gb.CL_ST_BAR_D);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(214), w, 1, Gb.CL_ST_BAR_D);

	   Gb.Dw_Num(g, menuImg1, GetConvPosX(0 + 74 + 94), GetConvPosY(224), 0, pl_bukun);
}

private void Dw_Prepar() {
	gc.setColor(Gb.CL_BLACK);
	gc.fillRect(0, 0, sc_w, sc_h);

	int memw = sc_w;
	int memh = sc_h;
	int ofsx = 0;
	int ofsy = 0;

	Graphics memg = m_TempGC;
	Image memi = m_TempImg;
	memg.setFont(Gb.font);
	memg.setColor(Gb.CL_BLACK);
	memg.fillRect(0, 0, memw, memh);

	int dix = GetCTX(66, sc_w) + (5 + 3);
	int diy = 0 - 12 - 4;
	if (sc_w < sc_h) {
		// In portrait, diy moves the layout down by half the extra height. For example, 240x320
		// gives -16 + 40 = 24.
		diy += (sc_h - sc_w) / 2;
	}
	if (Camera.GetStyle() == 0) {
		ofsx = (sc_h - sc_w) / 2;
		ofsy = (sc_w - sc_h) / 2;
	}

	// Base and offset are set before anything below converts positions with GetConvPosX/Y.
	SetBasePos(87, 4);
	SetOffsetPos(dix, diy);
	Dw_RotBack(memg);

	Dw_Fuchi(memg);
	Dw_My_Data(memg);
	   Gb.Dw_Rect(memg, GetConvPosX(0 - 28 + 87), GetConvPosY(46 - 6), 106, 2, Gb.CL_LINE);
	DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 + 79), GetConvPosY(43 - 19), 0, 197, 66, 17);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(80 - 5), 110, 2, Gb.CL_LINE);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(99), 110, 2, Gb.CL_LINE);
			Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(122), 110, 2, Gb.CL_LINE);

	// The selected tab is drawn from the menu atlas; unselected tabs use sptImg tiles 10 to 12.
	if (cur_pre == 0) {
		DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 - 20 + 28), GetConvPosY(64 - 5), 0, 214, 66, 17);
	} else {
		sptImg.drawImage(memg, 10, GetConvPosX(0 - 20 + 28), GetConvPosY(64 - 5));
	}
	if (cur_pre == 1) {
		DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 - 20 + 28), GetConvPosY(88 - 5), 121, 157, 98, 17);
	} else {
		sptImg.drawImage(memg, 11, GetConvPosX(0 - 20 + 28), GetConvPosY(88 - 5));
	}
	if (cur_pre == 2) {
		DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 - 20 + 28), GetConvPosY(110 - 5), 66, 197, 83, 17);
	} else {
		sptImg.drawImage(memg, 12, GetConvPosX(0 - 20 + 28), GetConvPosY(110 - 5));
	}
	DtoSLib.drawImageLT(gc, memi, ofsx, ofsy);
	Dw_BackPanel(gc);
}

private void Dw_My_Info() {
	gc.setColor(Gb.CL_BLACK);
	gc.fillRect(0, 0, sc_w, sc_h);

	int memw = sc_w;
	int memh = sc_h;
	int ofsx = 0;
	int ofsy = 0;

	Graphics memg = m_TempGC;
	Image memi = m_TempImg;
	memg.setFont(Gb.font);
	memg.setColor(Gb.CL_BLACK);
	memg.fillRect(0, 0, memw, memh);

	int dix = GetCTX(66, sc_w) + (5 + 3);
	int diy = 0 - 12 - 4;
	if (sc_w < sc_h) {
		diy += (sc_h - sc_w) / 2;
	}
	if (Camera.GetStyle() == 0) {
		ofsx = (sc_h - sc_w) / 2;
		ofsy = (sc_w - sc_h) / 2;
	}

	SetBasePos(87, 4);
	SetOffsetPos(dix, diy);
	// Same layout as Dw_Prepar, but with the header, tab images and separator heights taken from
	// different atlas cells.
	Dw_RotBack(memg);

	Dw_Fuchi(memg);
	Dw_My_Data(memg);
	   Gb.Dw_Rect(memg, GetConvPosX(0 - 28 + 87), GetConvPosY(46 - 6), 106, 2, Gb.CL_LINE);
	DtoSLib.drawImage(memg, menuImg2, GetConvPosX(0 + 79), GetConvPosY(43 - 19), 0, 157, 66, 18);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(70 - 0), 110, 2, Gb.CL_LINE);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(94), 110, 2, Gb.CL_LINE);
			Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(117 + 1), 110, 2, Gb.CL_LINE);

	if (cur_pre == 0) {
		DtoSLib.drawImage(memg, menuImg2, GetConvPosX(0 - 20 + 28), GetConvPosY(54), 66, 175, 66, 18);
	} else {
		sptImg.drawImage(memg, 10, GetConvPosX(0 - 20 + 28), GetConvPosY(54));
	}
	if (cur_pre == 1) {
		DtoSLib.drawImage(memg, menuImg2, GetConvPosX(0 - 20 + 28), GetConvPosY(78), 66, 157, 98, 18);
	} else {
		sptImg.drawImage(memg, 11, GetConvPosX(0 - 20 + 28), GetConvPosY(78));
	}
	if (cur_pre == 2) {
		DtoSLib.drawImage(memg, menuImg3, GetConvPosX(0 - 20 + 28), GetConvPosY(102), 158, 223, 81, 17);
	} else {
		sptImg.drawImage(memg, 12, GetConvPosX(0 - 20 + 28), GetConvPosY(102));
	}
	DtoSLib.drawImageLT(gc, memi, ofsx, ofsy);
	Dw_BackPanel(gc);
}

//装備画面
	private final String[] eqwep_com;
	private final int[] eqitem_no;

	private final String[][] eqitem_com;
	
	private void Dw_Wep(Graphics gc,int x,int y,int i,int[] wplist,int width)
	{
		Gb.Dw_Rect(gc,x,y+99,width,83,Gb.CL_RECT);

		//攻撃力の表示
		DtoSLib.drawImage(gc, menuImg1, x+9-6,y+143,149,197,69,16);

		str = "+ "+plWP[i][2];
		// "+ 7" has length 3 and gets a leading space so it lines up with two-digit values like "+
		// 12".
		if(str.length()==3)
		{
			str = " "+str;
		}

		Gb.Dw_Str(gc, x+70+2, y+143,Gb.CL_WHITE, str);

		//属性の表示
		DtoSLib.drawImage(gc, menuImg1, x+9-6,y+160,161,213,69,16);
		// The digit shown depends only on the weapon index: 0 gives 4, 1 gives 5, any other gives
		// 6.
		if (i==0)
			Gb.Dw_Str(gc, x+88+2,y+160,Gb.CL_WHITE, "4");
		else if (i==1)
			Gb.Dw_Str(gc, x+88+2,y+160,Gb.CL_WHITE, "5");
		else
			Gb.Dw_Str(gc, x+88+2,y+160,Gb.CL_WHITE, "6");


		//属性アイコンの表示
		if (plWpAT[i]==1)
		{
			DtoSLib.drawImage(gc, menuImg1, x+70,y+160,219,134,16,15);
		}
		else if (plWpAT[i]==2)
		{
			DtoSLib.drawImage(gc, menuImg1, x+70,y+160,219,149,16,15);
		}
		else if (plWpAT[i]==3)
		{
			DtoSLib.drawImage(gc, menuImg1, x+70,y+160,219,164,16,15);
		}


		//武器の表示
		_getWepPos(i);
		DtoSLib.drawScaledImage(gc, wepImg, x, y+52,100, 70,wepb[0],wepb[1],100,70);




		// Weapon 3 reuses weapon 2's sprite, so this strip from menuImg2 is what tells them apart.
		if (i==3)
		{
			DtoSLib.drawScaledImage(gc,menuImg2,x+40,y+117,51, 7,66,0,34,5);
		}

		//武器名の表示
		Gb.Dw_EdgeStr(gc,x+(100-Gb.font.stringWidth(plWpN[i])) / 2,y+127,Gb.CL_WHITE,Gb.CL_BLACK,plWpN[i]);




		//武器の付加値の表示（最大5件）
		int j2 =0;
		// Reads wplist[0..9], so wplist and eqwep_com need at least 10 entries. Only positive
		// bonuses are listed, and drawing stops after the fifth.
		for(int j=0;j<10;j++)
		{
			if(wplist[j]>0)
			{
				DtoSLib.drawImage(gc ,menuImg1,x+107,	y+110+(j2*14),208,134,10,10);  //アイコン
				Gb.Dw_Str(gc,x+118,y+108+(j2*14), Gb.CL_WHITE,eqwep_com[j]);
				Gb.Dw_Str(gc,x+188,y+108+(j2*14), Gb.CL_WHITE,"+ "+wplist[j]);
				j2++;
				if(j2>=5)
				{
					return;
				}

			}
		}

}


	private void Dw_Sel_Wep()
	{
		int x,y;
		int x2,y2;
		int w,h;

			// The whole screen is cleared first, because the buffer is copied at an offset and may
			// not cover every edge.
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,00,sc_w,sc_h);

         w=sc_w;
		  h=sc_h;
		  x2 = 0;
		  y2 = 0;

		  Graphics gcz=m_TempGC;
		  Image imgz=m_TempImg;

		  gcz.setFont(Gb.font);
		  gcz.setColor(Gb.CL_BLACK);
		  gcz.fillRect(0, 0, w, h);

		  x = GetCTX(66,sc_w)+8;

		  y=-16;
		  // On portrait screens content moves down by half the height excess, e.g. 240x320 gives y
		  // = -16 + 40 = 24.
		  if(sc_w < sc_h )   //ytを足しとく
		  {
		  	y += (sc_h - sc_w)/2;
		  }

		  // For style 0 the buffer is copied with swapped offsets, e.g. 240x320 gives x2=40,
		  // y2=-40.
		  if(Camera.GetStyle()==0)		//ytとxtの分
		  {
		  	x2 = (sc_h - sc_w)/2;
		  	y2 = (sc_w - sc_h)/2;
		  }



		  SetBasePos(87,4);
		  SetOffsetPos(x,y);

			//背景
			Dw_RotBack(gcz);		// 回転した背景
			Dw_Fuchi(gcz);

			Gb.Dw_Rect(gcz,(w-111)/2,GetConvPosY(40),111,2,Gb.CL_LINE);							// 線
			DtoSLib.drawImage(gcz, menuImg1, (w-66)/2,GetConvPosY(24),0,214,66,17);			// 見出し

			SetBasePos(87,4);
			SetOffsetPos(x,y);
			// This call replaces the offset set just above. With h=320, y = 35 + 48 - 53 = 30.
			SetOffsetPos(x,35+((h-188-35)/2)-53);

		  	int t;

		  	// Panel width is capped at 224 so wide screens do not stretch the layout.
		  	if(w > 224)		// 幅が大きすぎた時
		  	{
		  		t = 224;
		  	}
		  	else
		  	{
		  		t = w;
		  	}

		    int wt,xt;
		    wt = 120;
		    // Centres the 120-wide name box right of the 100 px weapon picture, e.g. t=224 gives
		    // xt=102.
		    xt = 100 + ((t- wt -100)/2);

			Gb.Dw_Rect(gcz,GetConvPosX(xt),GetConvPosY(58),wt,40,Gb.CL_RECT);					//名前の枠
			Gb.Dw_EdgeStr(gcz,GetConvPosX(xt),GetConvPosY(75),Gb.CL_WHITE, Gb.CL_BLACK,plWpN[pleq]);

			//装備中の武器

			_getWepPos(pleq);
			DtoSLib.drawScaledImage(gcz,wepImg,GetConvPosX(xt+60+2),GetConvPosY(61),50,35,wepb[0],wepb[1],100,70);

			if (pleq == 3 )
			{
				DtoSLib.drawScaledImage(gcz, menuImg2,GetConvPosX(xt+60+2+15), GetConvPosY(61+31), 34, 5, 66, 0, 34, 5);
			}

			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(xt),GetConvPosY(53),68,89,68,19);


			//装備武器

			if(get_plwep[cur])
			{
				// Weapon 3 takes its bonus list from plWpUn, not from a pl_wep_prm row.
				if (cur == 3)
				{
					Dw_Wep(gcz,GetConvPosX(0),GetConvPosY(0),cur,plWpUn,t);
				}
				else
				{
					Dw_Wep(gcz,GetConvPosX(0),GetConvPosY(0),cur,pl_wep_prm[cur],t);
				}
			}

			//武器(小)

			Gb.Dw_Rect(gcz,GetConvPosX(0),GetConvPosY(183),t,57,Gb.CL_RECT);
			DtoSLib.drawImage(gcz ,menuImg2,GetConvPosX(4),GetConvPosY(178),68,109,68,20);

			int xt2;
			// Centres four 48 px slots, e.g. t=224 gives xt2 = 8 + 12 = 20.
			xt2 = 8+((t - 192- 8)/2);

			for(int i=0 ;i<4; i++)
			{
				if(get_plwep[i])
				{
					_getWepPos(i);
					DtoSLib.drawScaledImage(gcz, wepImg, GetConvPosX(xt2+(i*48)),GetConvPosY(201), 40, 35,wepb[0],wepb[1],100,70);

					if (i == 3 )
					{
						DtoSLib.drawScaledImage( gcz, menuImg2, GetConvPosX(xt2+(i*48)+58-34),GetConvPosY(231), 34, 5, 66,0, 34,5);
					}

					if (cur != i)
					{
						// Owned but unselected weapons are dimmed with translucent black; unowned
						// slots below are solid black.
						Gb.Dw_Rect(gcz,GetConvPosX(xt2+(i*48)),GetConvPosY(201),40,35,DtoSLib.getColorOfRGB( 0, 0, 0 ,100 ));
					}
				}
				else
				{
					Gb.Dw_Rect(gcz,GetConvPosX(xt2+(i*48)),GetConvPosY(201),40,35,Gb.CL_BLACK);
				}
				// The cursor box is drawn last so it stays on top of the dimming.
				if(cur == i)
				{
					Gb.Dw_Box(gcz,GetConvPosX(xt2+(i*48)),GetConvPosY(201),40,35,Gb.CL_RECT_GRE);
				}
			}


		// The scene is built in the temp buffer, then copied; the back panel goes over it.
		DtoSLib.drawImageLT(gc,imgz,x2,y2);
		Dw_BackPanel(gc);		// 背面パネル

	}
	//武器のx,yをセット
	private void _getWepPos(int p_wp)
	{
		// Weapons 2 and 3 share one 100x70 cell. Any other index leaves wepb as the previous call
		// set it.
		if (p_wp == 0)
		{
			wepb[0] = 0;
			wepb[1] = 0;
		}
		else if (p_wp == 1)
		{
			wepb[0] = 100;
			wepb[1] = 0;
		}
		else if (p_wp == 2 || p_wp == 3)
		{
			wepb[0] = 0;
			wepb[1] = 70;
		}



	}

	private void Dw_Sel_Item()
	{
		int x,y;
		int w,h;
		int x2,y2;

			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,00,sc_w,sc_h);

         w=sc_w;
		  h=sc_h;
		  x2 = 0;
		  y2 = 0;



		  Graphics gcz=m_TempGC;
		  Image imgz=m_TempImg;

		  gcz.setFont(Gb.font);
		  gcz.setColor(Gb.CL_BLACK);
		  gcz.fillRect(0, 0, w, h);

		  x = GetCTX(66,sc_w)+8;

		  y=-16;
		  if(sc_w < sc_h)
		  {
		  	y += (sc_h - sc_w)/2;
		  }

		  if(Camera.GetStyle()==0)		//ytとxtの分
		  {
		  	x2 = (sc_h - sc_w)/2;
		  	y2 = (sc_w - sc_h)/2;
		  }


			//背景
			Dw_RotBack(gcz);		// 回転した背景
			Dw_Fuchi(gcz);

			SetBasePos(87,4);
			SetOffsetPos(x,y);
			Gb.Dw_Rect(gcz,(w-106)/2,GetConvPosY(40),106,2,Gb.CL_LINE);						// 線
			DtoSLib.drawImage(gcz, menuImg1, (w-98)/2,GetConvPosY(24),121 ,157 ,98,17);		// 見出し


			Gb.Dw_Rect(gcz,GetConvPosX(0),GetConvPosY(119),224,121,Gb.CL_RECT);

			// In item mode cur2 is an item index; otherwise cur is a slot and a negative entry
			// means an empty slot, which skips the detail panel.
			int ienum = 0;
			if(isItem)
			{
				ienum = cur2;
			}
			else
			{
				ienum = pleq_item[cur];
			}

			if(ienum >=0)
			{
				if(get_eqitem[ienum])
				{
				Gb.Dw_Rect(gcz,GetConvPosX(86),GetConvPosY(52),140,50,Gb.CL_RECT);

				Gb.Dw_EdgeStr(gcz,GetConvPosX(89),GetConvPosY(53),Gb.CL_WHITE, eqitem_color[ienum],eqitem_name[ienum]);
				Gb.Dw_Str(gcz,GetConvPosX(89),GetConvPosY(69),Gb.CL_WHITE,eqitem_com[ienum][0]);
				Gb.Dw_Str(gcz,GetConvPosX(89),GetConvPosY(86),Gb.CL_WHITE,eqitem_com[ienum][1]);

					if (eqitem_prm[ienum] > 0)		//増減値
					{
						Gb.Dw_Str(gcz,GetConvPosX(86+80+28),GetConvPosY(69),Gb.CL_WHITE,"+ "+eqitem_prm[ienum]);
					}

					Dw_EqItem(gcz,GetConvPosX(13),GetConvPosY(52),66,60,eqitem_no[ienum],255);
				}
			}


			//装備

			DtoSLib.drawImage(gcz ,menuImg2,GetConvPosX(103),GetConvPosY(112),0 ,89 ,68 ,20);
			DtoSLib.drawImage(gcz ,menuImg2,GetConvPosX(2),GetConvPosY(112),0 ,109 ,68 ,20);


		int t =0;
		for(int i=0;i<pleq_item.length;i++)		//装備一覧
		{
			 if(i == cur && (isItem == false))
			 {
			 	Gb.Dw_Rect(gcz,GetConvPosX(38),GetConvPosY(141+(i*17)),48,13,Gb.CL_RECT_Y);	//装備枠
			 }

			 if(pleq_item[i]<0)//装備されていない
			 {
			 	int tc =0;
				if (i ==cur && (isItem==false))	// カーソルも合っていたら
				{
					tc = Gb.CL_BLUE;
				}
				else
				{
				 tc=Gb.CL_GRAY;
				}

				Gb.Dw_EdgeStr(gcz,GetConvPosX(38),GetConvPosY(139+(i*17)),Gb.CL_WHITE,tc,"--------");
			 }
			 else
			 {
	 			int tc2 =0;
				if (i ==cur && (isItem==false))	// カーソルも合っていたら
				{
					tc2 = eqitem_color[pleq_item[i]];
				}
				else
				{
				 tc2=Gb.CL_GRAY;
				}

				Dw_EqItem(gcz,GetConvPosX(15),GetConvPosY(140+(i*17)),17,15,eqitem_no[pleq_item[i]],255);//アイコン

				Gb.Dw_EdgeStr(gcz,GetConvPosX(38),GetConvPosY(140+(i*17)),Gb.CL_WHITE,tc2,eqitem_name[pleq_item[i]]);



			 	//装備されている
			 }
		}


			for(int ix=0;ix<eqitem_name.length;ix++)		//アイテム一覧
			{
				if(get_eqitem[ix])	// アイテムを持っているとき
				{
					// Owned items are drawn at 192, and the one under the cursor at 255.
					int col_fl = 192;

					if(cur2 == ix &&(isItem))
					{
						col_fl = 255;
					}

				// Four columns of 25x20 cells, e.g. ix=5 is column 1, row 1, at (140,153) before
				// conversion.
				Dw_EqItem(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,eqitem_no[ix],col_fl);
				// Stops at the first matching slot so the frame is drawn once.
				for(int i2 = 0; i2 < pleq_item.length; i2++)
				{
					 if(pleq_item[i2] == ix)	//装備されているならば、枠
					 {
					 	Gb.Dw_Box(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,Gb.CL_RECT_Y);
					 	break;
					 }
				}
				}
				else	//アイテムを所持していないとき
				{
					Gb.Dw_Rect(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,Gb.CL_BLACK);
				}

				if(cur2 == ix && (isItem))	// カーソルが合っている場合
				{
					Gb.Dw_Box(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,Gb.CL_RECT_GRE);
				}
			}



		DtoSLib.drawImageLT(gc,imgz,x2,y2);
		Dw_BackPanel(gc);		// 背面パネル

		}

	private void Dw_Sel_Goei()
	{
	// This rank index selects the row in goei_ranks, goei_miris and goeiPR alike.
	int pt_mi = getMiritry(pl_bukun);

	int bar = 0;
		int x,y;
		int w,h;
		int x2,y2;

			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,00,sc_w,sc_h);


		  w=sc_w;
		  h=sc_h;
		  x2 = 0;
		  y2 = 0;



		  Graphics gcz=m_TempGC;
		  Image imgz=m_TempImg;

		  gcz.setFont(Gb.font);
		  gcz.setColor(Gb.CL_BLACK);
		  gcz.fillRect(0, 0, w, h);

     		  x = GetCTX(66,sc_w)+8;
			y=-16;
			  if(sc_w < sc_h)
		 	{
		 		y += (sc_h - sc_w)/2;
		  	}

		  if(Camera.GetStyle()==0)		//ytとxtの分
		  {
		  	x2 = (sc_h - sc_w)/2;
		  	y2 = (sc_w - sc_h)/2;
		  }
			//背景

			Dw_RotBack(gcz);		// 回転した背景
			Dw_Fuchi(gcz);

			SetBasePos(87,4);
			SetOffsetPos(x,y);

			Gb.Dw_Rect(gcz,(w-106)/2,GetConvPosY(40),106,2,Gb.CL_LINE);	// 線
			DtoSLib.drawImage(gcz, menuImg1, (w-83)/2,GetConvPosY(24),66  ,197 ,83  ,17);	// 見出し

			// With h=320 the panel y is (320 - 192)/2 - 40 = 24.
			SetOffsetPos(x,((h-20-172)/2)+(20-60)); // y位置移動

			Gb.Dw_Rect(gcz,GetConvPosX(41),GetConvPosY(63),150,173,Gb.CL_RECT);		// 枠


			//カーソル
			Gb.Dw_Rect(gcz,GetConvPosX(115),GetConvPosY(82+(cur*16)),58,15,Gb.CL_RECT_Y);
			Gb.Dw_Rect(gcz,GetConvPosX(115+1),GetConvPosY(82+(cur*16)+1),56,13,Gb.CL_RECT_Y);

			//アイコン
				//各コンテンツ
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48),GetConvPosY(60),106,214,55,20);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56),GetConvPosY(84),121,146,11 ,11);
			// Without isGoei only the first row of arrows is drawn.
			if(isGoei)
			{
				DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56),GetConvPosY(84+16),121,146,11 ,11);
				DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56),GetConvPosY(84+16*2),121,146,11 ,11);
			}

			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56+69),GetConvPosY(84),154,146,11 ,11);
			if(isGoei)
			{
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56+69),GetConvPosY(84+16),154,146,11 ,11);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56+69),GetConvPosY(84+16*2),154,146,11 ,11);
			}

			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(53),GetConvPosY(82),194,111,45 ,15);
			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(53),GetConvPosY(98),0,129,44 ,14);
			DtoSLib.drawImage(gcz, menuImg3, GetConvPosX(53),GetConvPosY(114),0,0,44 ,14);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(54),GetConvPosY(130),167,134,41 ,15);
			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(53),GetConvPosY(146),0,143,44 ,14);

				if(isGoei)
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(82),Gb.CL_WHITE,Gb.CL_BLACK,"あり");
			}
			else
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(82),Gb.CL_WHITE,Gb.CL_BLACK,"なし");
			}

						Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(98),Gb.CL_WHITE,Gb.CL_BLACK,wep_name[pl_goei]);
						Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(114),Gb.CL_WHITE,Gb.CL_BLACK,goei_pol_s[pl_goei_pol]);
			// Three-character ranks start 6 px further left than the others.
			if(goei_ranks[pt_mi].length()==3)
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(124),GetConvPosY(130),Gb.CL_WHITE,Gb.CL_BLACK,goei_ranks[pt_mi]);
			}
			else
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(130),Gb.CL_WHITE,Gb.CL_BLACK,goei_ranks[pt_mi]);
			}
			Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(146),Gb.CL_WHITE,Gb.CL_BLACK,goei_miris[pt_mi]);

			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(162),41 ,119,41 ,15);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(178),0,119,41 ,15);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(194),82,119,41 ,15);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(210),123,119,41 ,15);

			//ゲージ

			int brg = 80;

			// Computed in float so 80/220 does not truncate to zero. Bar length is 80 * value /
			// scale, e.g. 110 on the 220 scale gives 40 px; a value at the scale gives the full
			// 80, and above it the bar runs longer.
			float brg_f = (float)brg;
			bar = 0;
			bar = (int)(brg_f /220 *goeiPR[pt_mi][0]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(168),bar+2,3,Gb.CL_ST_BAR_L);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(169),bar,1,Gb.CL_ST_BAR_L);


			bar = 0;
			bar = (int)(brg_f /150 *goeiPR[pt_mi][1]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(184),bar+2,3,Gb.CL_ST_BAR_M);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(185),bar,1,Gb.CL_ST_BAR_M);

			bar = 0;
			bar = (int)(brg_f /280* goeiPR[pt_mi][2]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(200),bar+2,3,Gb.CL_ST_BAR_A);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(201),bar,1,Gb.CL_ST_BAR_A);

			bar = 0;
			bar = (int)(brg_f /300* goeiPR[pt_mi][3]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(216),bar+2,3,Gb.CL_ST_BAR_D);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(217),bar,1,Gb.CL_ST_BAR_D);

		DtoSLib.drawImageLT(gc,imgz,x2,y2);
		Dw_BackPanel(gc);		// 背面パネル

	}

//-------------------------------------------------------------------------
// MIDP 汎用 2D-3D ゲーム
//-------------------------------------------------------------------------

	//-------------------------------------------------------------------------
	// 機能	勝利・敗北条件画面の描画
	//-------------------------------------------------------------------------
	private void Dw_Ck_Clear() {
		// The whole real screen is cleared because the buffer may be copied at an offset and leave
		// parts of it uncovered.
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		// The -17 base is pushed down by half the excess height on tall screens, e.g. 240x320
		// gives offY = -17 + 40 = 23.
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			// When the style is 0, width and height swap, so the buffer is shifted to stay
			// centred; e.g. 240x320 gives dispX 40 and dispY -40.
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		Dw_3DMap(m_TempGC, 100.0F, -1, 0.0F, 0.0F, false, true, true);
		Dw_Fuchi(m_TempGC);
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(81), GetConvPosY(23), 0, 18, 66, 18);
		// Three-character names start 6 px further left than other names.
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(Gb.names[fl_un.cap_name_idx].length() != 3 ? 42 : 36), GetConvPosY(60),
				Gb.CL_FRIEND, Gb.CL_FRIEND_EG, Gb.names[fl_un.cap_name_idx]);
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(Gb.names[en_un.cap_name_idx].length() != 3 ? 158 : 152), GetConvPosY(60),
				Gb.CL_ENEMY, Gb.CL_ENEMY_EG, Gb.names[en_un.cap_name_idx]);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(35), GetConvPosY(74), 40, 1, Gb.CL_LINE_TG);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(151), GetConvPosY(74), 40, 1, Gb.CL_LINE_TG);
		if (fl_x >= 0.0F && fl_y >= 0.0F) {
			Gb.Dw_Line(m_TempGC, GetConvPosX(75), GetConvPosY(74), fl_x, fl_y, Gb.CL_LINE_TG);
		}
		if (en_x >= 0.0F && en_y >= 0.0F) {
			Gb.Dw_Line(m_TempGC, GetConvPosX(150), GetConvPosY(74), en_x, en_y, Gb.CL_LINE_TG);
		}
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(130), 224, 110, Gb.CL_RECT);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(13), GetConvPosY(138), 66, 26, 59, 15);
		// 特定のシナリオ・君主では勝利条件を固定文言にする
		if (Menu.sel_sina_no == 8 && Menu.sel_name == 14 || Menu.sel_sina_no == 17 && Menu.sel_name == 16) {
			Gb.Dw_LineStr(m_TempGC, GetConvPosX(76), GetConvPosY(139), Gb.CL_WHITE, this.sc_w,
					"\u66f9\u64cd\u306e\u6483\u7834");
		} else {
			Gb.Dw_LineStr(m_TempGC, GetConvPosX(76), GetConvPosY(139), Gb.CL_WHITE, this.sc_w, winStr);
		}
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(13), GetConvPosY(171), 66, 41, 59, 15);
		Gb.Dw_LineStr(m_TempGC, GetConvPosX(76), GetConvPosY(172), Gb.CL_WHITE, this.sc_w, loseStr);
		// The back panel is drawn after the buffer is copied so that it stays on top.
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	部隊一覧画面の描画
	//-------------------------------------------------------------------------
	private void Dw_Unit_List() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		if (cur2 == 0) {
			// cur must be a valid index into the array of the side chosen by cur2.
			Dw_3DMap(m_TempGC, 100.0F, fl_idxs[cur], 0.0F, 0.0F, false, true, true);
		} else {
			Dw_3DMap(m_TempGC, 100.0F, en_idxs[cur], 0.0F, 0.0F, false, true, true);
		}
		Dw_Fuchi(m_TempGC);
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(79), GetConvPosY(23), 0, 36, 66, 18);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(6), GetConvPosY(55), 56, 2, Gb.CL_LINE);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(163), GetConvPosY(55), 56, 2, Gb.CL_LINE);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(190), 224, 50, Gb.CL_RECT);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(32), GetConvPosY(206), 66, 73, 31, 16);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(32), GetConvPosY(222), 97, 73, 31, 16);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(106), GetConvPosY(191), 66, 56, 59, 17);
		// 選択中の部隊長の顔と名前
		if (cur2 == 0) {
			Gb.Dw_Face(m_TempGC, GetConvPosX(2), GetConvPosY(197), 30, 38, Gb.faces[fl_names[cur][0]], 255);
			Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(32), GetConvPosY(191), 1, 5, gaijiColor, gaijiImg,
					Gb.names[fl_names[cur][0]]);
		} else {
			Gb.Dw_Face(m_TempGC, GetConvPosX(2), GetConvPosY(197), 30, 38, Gb.faces[en_names[cur][0]], 255);
			Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(32), GetConvPosY(191), 2, 5, gaijiColor, gaijiImg,
					Gb.names[en_names[cur][0]]);
		}
		// 士気を星の数で表示
		int starX = 63;
		int starY = 0;
		int stars;
		if (cur2 == 0) {
			// This gives 0 to 8 stars, each 7 px wide; e.g. a morale of 450 gives 4 stars spanning
			// x 63 to 91.
			stars = fl_morals[cur] / 100 % 9;
		} else {
			stars = en_morals[cur] / 100 % 9;
		}
		for (int n = 0; n < stars; n++) {
			DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(starX), GetConvPosY(210), 100, 0, 7, 7);
			starX += 7;
		}
		int tmp = 0;
		// 兵力をバーで表示
		int force;
		if (cur2 == 0) {
			force = fl_forces[cur];
		} else {
			force = en_forces[cur];
		}
		// The bar width is truncated to whole pixels, e.g. a force of 1000 gives 71 px.
		Gb.Dw_Rect(m_TempGC, GetConvPosX(63), GetConvPosY(226), (int) (0.07125F * force), 7, Gb.CL_RECT_G2);
		// 配下の武将名
		int subX = 124;
		int subY = 206;
		if (cur2 == 0) {
			for (int n = 1; n < fl_names[cur].length; n++) {
				if (fl_names[cur][n] >= 0) {
					// The name is centred on subX at 12 px per character, e.g. two characters at
					// 124 start at 112.
					Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(subX - Gb.names[fl_names[cur][n]].length() * 12 / 2),
							GetConvPosY(subY), 1, 5, gaijiColor, gaijiImg, Gb.names[fl_names[cur][n]]);
					// With a step of 38 the names sit at 124, 162 and 200 before wrapping, so
					// three fit in a row.
					subX += 38;
					if (200 < subX) {
						subX = 124;
						subY += 15;
					}
				}
			}
		} else {
			for (int n = 1; n < en_names[cur].length; n++) {
				if (en_names[cur][n] >= 0) {
					Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(subX - Gb.names[en_names[cur][n]].length() * 12 / 2),
							GetConvPosY(subY), 2, 5, gaijiColor, gaijiImg, Gb.names[en_names[cur][n]]);
					// With a step of 39 the third position would be 202, which is over 200, so
					// enemy rows hold only two names.
					subX += 39;
					if (200 < subX) {
						subX = 124;
						subY += 15;
					}
				}
			}
		}
		// 勢力名
		String str = "";
		String flTeam = Gb.seiryokus[fl_un.team];
		// The team name is centred in the 56 px column starting at x 6, e.g. two characters start
		// at 22.
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(6 + (56 - flTeam.length() * 12) / 2), GetConvPosY(42), Gb.CL_FRIEND,
				Gb.CL_FRIEND_EG, flTeam);
		String enTeam = Gb.seiryokus[en_un.team];
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(163 + (56 - enTeam.length() * 12) / 2), GetConvPosY(42), Gb.CL_ENEMY,
				Gb.CL_ENEMY_EG, enTeam);
		// 部隊長一覧（選択中の部隊は強調）
		int flY = 57;
		int enY = 57;
		int flCnt = 0;
		int enCnt = 0;
		for (int n = 0; n < fl_names.length; n++) {
			if (fl_names[n][0] >= 0) {
				int color;
				int edge;
				if (cur == n && cur2 == 0) {
					color = 1;
					edge = 5;
				} else {
					color = 0;
					edge = 5;
				}
				String name = Gb.names[fl_names[n][0]];
				Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(6 + (56 - name.length() * 12) / 2), GetConvPosY(flY), color, edge,
						gaijiColor, gaijiImg, name);
				flY += 13;
			}
		}
		for (int n = 0; n < en_names.length; n++) {
			if (en_names[n][0] >= 0) {
				int color;
				int edge;
				if (cur == n && cur2 == 1) {
					color = 2;
					edge = 5;
				} else {
					color = 0;
					edge = 5;
				}
				String name = Gb.names[en_names[n][0]];
				Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(163 + (56 - name.length() * 12) / 2), GetConvPosY(enY), color, edge,
						gaijiColor, gaijiImg, name);
				enY += 13;
			}
		}
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	サマリ画面の描画（cur 文字目まで表示）
	//-------------------------------------------------------------------------
	private void Dw_Summary() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		Dw_RotBack(m_TempGC);
		Dw_Fuchi(m_TempGC);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(79), GetConvPosY(23), 0, 53, 66, 18);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(81), 224, 100, Gb.CL_RECT);
		Gb.Dw_LineStrEx(m_TempGC, GetConvPosX(20), GetConvPosY(83), Gb.CL_WHITE, gaijiImg[4], 216,
				summary_str[summary_idx].substring(0, cur));
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	履歴情報画面の描画
	//-------------------------------------------------------------------------
	private void Dw_Info_His() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		// 履歴があればその地点を中心に描く
		if (n_his_now <= 0) {
			Dw_3DMap(m_TempGC, 100.0F, -1, 0.0F, 0.0F, false, true);
		} else {
			Dw_3DMap(m_TempGC, 100.0F, -1, his_x[cur], his_z[cur], true, true);
		}
		Dw_Fuchi(m_TempGC);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(79), GetConvPosY(23), 0, 175, 66, 18);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(123), 224, 68, Gb.CL_RECT_G);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(125), 224, 64, Gb.CL_RECT_G);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(127), 224, 62, Gb.CL_RECT_G);
		if (n_his_now > 0) {
			// スクロール矢印
			if (cur < n_his_now - 1) {
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(6), GetConvPosY(132), 132, 146, 11, 11);
			}
			if (cur > 0) {
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(6), GetConvPosY(174), 143, 146, 11, 11);
			}
			// The time shown is the time left when the entry was recorded.
			Gb.Dw_Time(m_TempGC, panelImg, GetConvPosX(15), GetConvPosY(144), limit_time - his_time[cur], 0L, false);
			Gb.Dw_StrEx(m_TempGC, GetConvPosX(5), GetConvPosY(155), Gb.CL_WHITE, gaijiImg[4], his_str[cur]);
		}
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	装備武具確認画面の描画
	//-------------------------------------------------------------------------
	private void Dw_CheckWep() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		// This centres a 216 px wide area, e.g. a 240 px screen gives 12.
		int offX = (sc_w - 216) / 2;
		int offY = 0;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		SetBasePos(0, 0);
		SetOffsetPos(offX, offY);
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		Dw_RotBack(m_TempGC);
		Dw_Fuchi(m_TempGC);
		// The title is centred on the raw screen width, not through the converted position.
		Gb.Dw_Rect(m_TempGC, (sc_w - 106) / 2, GetConvPosY(20), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, (sc_w - 66) / 2, GetConvPosY(4), 66, 175, 66, 18);
		// This centres a 178 px block below a 24 px header, e.g. a height of 320 gives 59.
		SetOffsetPos(offX, (sc_h - 24 - 178) / 2);
		// 装備場所 3 は装備武具そのものを表示
		if (pleq == 3) {
			// The drawing width is capped at 224 px.
			Dw_Wep(m_TempGC, GetConvPosX(0), GetConvPosY(0), pleq, plWpUn, sc_w > 224 ? 224 : sc_w);
		} else {
			// Any pleq other than 3 must be a valid row of pl_wep_prm.
			Dw_Wep(m_TempGC, GetConvPosX(0), GetConvPosY(0), pleq, pl_wep_prm[pleq], sc_w > 224 ? 224 : sc_w);
		}
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}
	
	/**
	 * Draws the equipped-item check screen: a detail box for the chosen item and one row per slot
	 * in pleq_item.
	 */
	private void Dw_CheckItem() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		// This local gc shadows the field, so everything below draws into the off-screen buffer.
		// Only this.gc reaches the real screen, so the fill above clears it before the blit.
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -4;
		// In portrait the layout moves down by half the extra height. For example, 240x320 gives y
		// = -4 + 40 = 36.
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		// Style 0 shifts the buffer by the width/height difference, with x and y shifts of
		// opposite sign. For example, 240x320 gives ofx = 40 and ofy = -40.
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, (w - 106) / 2, GetConvPosY(28), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg2, (w - 98) / 2, GetConvPosY(12), 66, 157, 98, 18);
		
		Gb.Dw_Rect(gc, GetConvPosX(0), GetConvPosY(119), 110, 121, Gb.CL_RECT);
		
		// 説明欄
		int tmpEqI = 0;
		// With isItem, cur2 is an item index itself. Otherwise cur picks a slot and the slot's
		// item is used. A negative index means nothing, so it is tested before get_eqitem is
		// indexed.
		if (isItem) tmpEqI = cur2; else tmpEqI = pleq_item[cur];
		if (tmpEqI >= 0 && get_eqitem[tmpEqI]) {
			Gb.Dw_Rect(gc, GetConvPosX(86), GetConvPosY(52), 140, 50, Gb.CL_RECT);
			Gb.Dw_EdgeStr(gc, GetConvPosX(89), GetConvPosY(53), Gb.CL_WHITE, eqitem_color[tmpEqI], eqitem_name[tmpEqI]);
			Gb.Dw_Str(gc, GetConvPosX(89), GetConvPosY(69), Gb.CL_WHITE, eqitem_com[tmpEqI][0]);
			Gb.Dw_Str(gc, GetConvPosX(89), GetConvPosY(86), Gb.CL_WHITE, eqitem_com[tmpEqI][1]);
			// The bonus is shown only when positive, so zero or negative values print nothing.
			if (eqitem_prm[tmpEqI] > 0) {
				Gb.Dw_Str(gc, GetConvPosX(194), GetConvPosY(69), Gb.CL_WHITE, "+ "+ eqitem_prm[tmpEqI]);
			}
			Dw_EqItem(gc, GetConvPosX(13), GetConvPosY(66), 66, 60, eqitem_no[tmpEqI], 255);
		}
		
		// MEMO
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(2), GetConvPosY(112), 0, 109, 68, 20);
		
		// チェック
		for (int i = 0; i < pleq_item.length; i++) {
			// Rows are 17 px apart, and the highlight sits behind the row at the cursor.
			if (i == cur) Gb.Dw_Rect(gc, GetConvPosX(38), GetConvPosY(141) + i * 17, 48, 13, Gb.CL_RECT_Y);
			// An empty slot is negative and shows dashes. The continue keeps the negative value
			// out of the eqitem arrays below.
			if (pleq_item[i] < 0) {
				int clr = (i == cur) ? Gb.CL_BLUE : Gb.CL_GRAY;
				Gb.Dw_EdgeStr(gc, GetConvPosX(38), GetConvPosY(139) + i * 17, Gb.CL_WHITE, clr, "--------");
				continue;
			}
			int clr = (i == cur) ? eqitem_color[pleq_item[i]] : Gb.CL_GRAY;
			Dw_EqItem(gc, GetConvPosX(15), GetConvPosY(140) + i * 17, 17, 15, eqitem_no[pleq_item[i]], 255);
			Gb.Dw_EdgeStr(gc, GetConvPosX(38), GetConvPosY(140) + i * 17, Gb.CL_WHITE, clr, eqitem_name[pleq_item[i]]);
		}
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx, ofy);
		
		Dw_BackPanel(this.gc);
	}
	/**
	 * Draws the status screen for the rank that getMiritry derives from pl_bukun. miri must be a
	 * valid index into goei_ranks, goei_miris and goeiPR.
	 */
	private void Dw_CheckGoei() {
		int miri = getMiritry(pl_bukun);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -4;
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, (w - 106) / 2, GetConvPosY(28), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg3, (w - 81) / 2, GetConvPosY(12), 158, 223, 81, 17);
		
		// 中央配置
		SetOffsetPos(x, 20 + (h - 20 - 172) / 2 - 60);
		Gb.Dw_Rect(gc, GetConvPosX(41), GetConvPosY(63), 150, 173, Gb.CL_RECT);
		
		// PL状態
		// ＜PL状態＞
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(48), GetConvPosY(60), 106, 214, 55, 20);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(53), GetConvPosY(82), 194, 111, 45, 15);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(53), GetConvPosY(98), 0, 129, 44, 14);
		DtoSLib.drawImage(gc, menuImg3, GetConvPosX(53), GetConvPosY(114), 0, 0, 44, 14);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(54), GetConvPosY(130), 167, 134, 41, 15);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(53), GetConvPosY(146), 0, 143, 44, 14);
		
		if (isGoei) {
			Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(82), Gb.CL_WHITE, Gb.CL_BLACK, "あり");
		} else {
			Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(82), Gb.CL_WHITE, Gb.CL_BLACK, "なし");
		}
		Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(98), Gb.CL_WHITE, Gb.CL_BLACK, wep_name[pl_goei]);
		Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(114), Gb.CL_WHITE, Gb.CL_BLACK, goei_pol_s[pl_goei_pol]);
		// A 3-character rank starts 6 px further left than shorter ones.
		if (goei_ranks[miri].length() == 3) {
			Gb.Dw_EdgeStr(gc, GetConvPosX(124), GetConvPosY(130), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[miri]);
		} else {
			Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(130), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[miri]);
		}
		Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(146), Gb.CL_WHITE, Gb.CL_BLACK, goei_miris[miri]);
		
		// ＜PL能力値＞
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(162), 41, 119, 41, 15);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(178), 0, 119, 41, 15);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(194), 82, 119, 41, 15);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(210), 123, 119, 41, 15);
		
		// 各項目の最大値を設定
		int hp_max = 220;
		int boma_max = 150;
		int aura_max = 280;
		int dame_max = 300;
		int ofs_l = 0, ofs_m = 0, ofs_a = 0, ofs_d = 0;
		// The float keeps the scale from truncating to zero. Bar length is 80 * value / max, so HP
		// 110 of 220 gives 40 px. A value above its max gives a bar longer than 80.
		float wmax = 80;
		// ＜ステータス＞
		// HP
		ofs_l = (int)((wmax / (float)hp_max) * (float)goeiPR[miri][0]);
		// The outer bar is 2 px wider and 3 px tall, and the inner 1-px line sits 1 px inside it.
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(168), 2 + ofs_l, 3, Gb.CL_ST_BAR_L);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(169), ofs_l, 1, Gb.CL_ST_BAR_L);
		// Mbom
		ofs_m = (int)((wmax / (float)boma_max) * (float)goeiPR[miri][1]);
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(184), 2 + ofs_m, 3, Gb.CL_ST_BAR_M);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(185), ofs_m, 1, Gb.CL_ST_BAR_M);
		// ＡＵＲＡ
		ofs_a = (int)((wmax / (float)aura_max) * (float)goeiPR[miri][2]);
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(200), 2 + ofs_a, 3, Gb.CL_ST_BAR_A);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(201), ofs_a, 1, Gb.CL_ST_BAR_A);
		// ダメージ
		ofs_d = (int)((wmax / (float)dame_max) * (float)goeiPR[miri][3]);
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(216), 2 + ofs_d, 3, Gb.CL_ST_BAR_D);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(217), ofs_d, 1, Gb.CL_ST_BAR_D);
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx, ofy);
		// The back panel is drawn straight onto the screen after the blit, so it stays on top of
		// the buffer.
		Dw_BackPanel(this.gc);
	}
	/**
	 * Draws the option menu. cur_opt 0 to 4 picks the highlighted entry.
	 */
	private void Dw_Option() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -16, pad = 0;
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(24), 0, 211, 66, 18);
		
		// 本体
		Image tmpImg = Gb.getDgImage();
		Gb.Dw_Rect(gc, GetConvPosX(7), GetConvPosY(49), 210, 132, Gb.CL_RECT);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(49), 212, 24, 0, 0, 234, 24);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(157), 212, 24, 0, 25, 234, 24);
		Gb.Dw_Line(gc, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(177), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(177), DtoSLib.getColorOfRGB(148, 86, 23));
		Gb.Dw_Line(gc, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(177), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(177), DtoSLib.getColorOfRGB(148, 86, 23));
		
		tmpImg = null;
		
		// Option
		if (cur_opt == 0) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(65), GetConvPosY(64), 132, 175, 86, 16);
		} else {
			sptImg.drawImage(gc, 0, GetConvPosX(65), GetConvPosY(64));
		}
		if (cur_opt == 1) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(85), 164, 159, 58, 16);
		} else {
			sptImg.drawImage(gc, 1, GetConvPosX(79), GetConvPosY(85));
		}
		if (cur_opt == 2) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(106), 136, 101, 58, 16);
		} else {
			sptImg.drawImage(gc, 2, GetConvPosX(79), GetConvPosY(106));
		}
		if (cur_opt == 3) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(127), 164, 143, 58, 16);
		} else {
			sptImg.drawImage(gc, 3, GetConvPosX(79), GetConvPosY(127));
		}
		if (cur_opt == 4) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(65), GetConvPosY(148), 0, 228, 86, 16);
		} else {
			sptImg.drawImage(gc, 4, GetConvPosX(65), GetConvPosY(148));
		}
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx - pad, ofy);
		Dw_BackPanel(this.gc);
	}
	/**
	 * Draws the event on/off setting. cur 0 or 1 is the highlighted choice, and this cursor is
	 * shared with the item check screen.
	 */
	private void Dw_SetEvent() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -16;
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(69), GetConvPosY(24), 132, 175, 86, 16);
		
		// 本体
		Image tmpImg = Gb.getDgImage();
		Gb.Dw_Rect(gc, GetConvPosX(7), GetConvPosY(49), 210, 129, Gb.CL_RECT);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(49), 212, 24, 0, 0, 234, 24);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(154), 212, 24, 0, 25, 234, 24);
		Gb.Dw_Line(gc, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(174), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(174), DtoSLib.getColorOfRGB(148, 86, 23));
		Gb.Dw_Line(gc, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(174), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(174), DtoSLib.getColorOfRGB(148, 86, 23));
		
		tmpImg = null;
		
		// チェックボックスと現在の設定
		DtoSLib.drawImage(gc, menuImg3, GetConvPosX(53), GetConvPosY(105), 196, 12, 16, 16);
		DtoSLib.drawImage(gc, menuImg3, GetConvPosX(116), GetConvPosY(105), 196, 12, 16, 16);
		// The check mark goes in the left box when Menu.isEvent is true and in the right box
		// otherwise.
		if (Menu.isEvent) {
			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(55), GetConvPosY(107), 212, 12, 12, 12);
		} else {
		    DtoSLib.drawImage(gc, menuImg3, GetConvPosX(118), GetConvPosY(107), 212, 12, 12, 12);
		}
		
		// 選択肢
		if (cur == 0) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(73), GetConvPosY(105), 99, 223, 27, 16);
		} else {
			sptImg.drawImage(gc, 0, GetConvPosX(73), GetConvPosY(105));
		}
		if (cur == 1) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(136), GetConvPosY(105), 126, 223, 30, 16);
		} else {
			sptImg.drawImage(gc, 1, GetConvPosX(136), GetConvPosY(105));
		}
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx, ofy);
		Dw_BackPanel(this.gc);
	}

	private void Dw_Control() {
		int i;
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
				int w, h;
				w = sc_w;
				h = sc_h;
				int ox = 0;
				int oy = 0;
				int offX = GetCTX(58, sc_w) + 8;
				// Shifts the panel down by half the extra height on a portrait screen, less 16;
				// for 240x320 that is -16 + 40 = 24. On landscape or square screens it stays -16.
				int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
				SetBasePos(91, 4);
				SetOffsetPos(offX, offY);
				m_TempGC.setFont(Gb.font);

				m_TempGC.setColor(Gb.CL_BLACK);
				// The off-screen image is reused every frame, so it is cleared first or the last
				// menu's pixels would show through.
				m_TempGC.fillRect(0, 0, w, h);
				// offset of the off-screen image on the screen in the rotated style
				if (Camera.GetStyle() == 0) {
					ox = (sc_h - sc_w)/2;
					oy = (sc_w - sc_h)/2;
				}

				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);

				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(83), GetConvPosY(24), 164, 159, 58, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(44), 210, 194, Gb.CL_RECT);

				// The 234 px source strip is squeezed to 212 px so it matches the panel width; the
				// second strip starts one row lower at source y = 25.
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(44),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(210),
						212, 24,
						0,25,234,24);

				// Each side edge is a two-tone pair: the light line sits outside and the dark line
				// inside, one pixel apart.
				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(48), GetConvPosX(6), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(48), GetConvPosX(7), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(48), GetConvPosX(217), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(48), GetConvPosX(216), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				String tmpstr;

				Gb.Dw_Rect(m_TempGC, GetConvPosX(27), GetConvPosY(47), 1, 184, Gb.CL_RED);
				Gb.Dw_Rect(m_TempGC, GetConvPosX(98), GetConvPosY(47), 1, 184, Gb.CL_RED);
				// Only control values 0, 1 and 2 draw an indicator; any other value leaves this
				// area empty.
				if(Menu.control == 0)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(9), GetConvPosY(117), 162, 138, 16, 44);
				else if(Menu.control == 1)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(9), GetConvPosY(117), 178, 138, 16, 44);
				else if(Menu.control == 2)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(9), GetConvPosY(110), 194, 138, 16, 57);

				// While moving, the arrow is pushed outward by twice cunter, so it moves 2 px per
				// count.
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(12), GetConvPosY(75-(	isMoveUp ? 2*cunter : 0 )),
						132, 146, 11, 11);
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(12), GetConvPosY(191 +(isMoveDown ? 2*cunter : 0) ),
						143, 146, 11, 11);


				// Exactly 15 rows, 12 px apart from y = 48 (last at 216). key_rabels and each
				// key_stats row need at least 15 entries.
				for(i=0;i<15;i++) {
					Gb.Dw_Str(m_TempGC, GetConvPosX(41), GetConvPosY(48+i*12), Gb.CL_WHITE, Menu.key_rabels[i]);
				}

				if(isCastam) {
					// cur2 picks which of the 15 key rows gets the highlight bar while isCastam is
					// set.
					Gb.Dw_Rect(m_TempGC, GetConvPosX(101), GetConvPosY(48 + 12*cur2), 114, 12, Gb.CL_RECT_Y);
				}

				for(i=0;i<15;i++) {
					// A negative entry means the action has no key, and it shows a dashed
					// placeholder. Any other value indexes key_stat_rabels, so it must be below
					// that array's length.
					if(Menu.key_stats[Menu.control][i] >= 0) {
						tmpstr = Menu.key_stat_rabels[Menu.key_stats[Menu.control][i]];
					} else {
						tmpstr = "--------";
					}
					// Centres each key name on x = 164 by subtracting half its pixel width in the
					// current font.
					Gb.Dw_Str(m_TempGC, GetConvPosX(164-Gb.font.stringWidth(tmpstr)/2), GetConvPosY(48+i*12), Gb.CL_WHITE, tmpstr);
				}

				if(isWindow) {
					// Two-pixel frame around the pop-up list, sized by customListCount. With 3
					// entries it is 43 px tall and its bottom edge sits at y = 61 + 36 + 5 = 102.
					Gb.Dw_Rect(m_TempGC, GetConvPosX(66), GetConvPosY(61),
							2, 12*Menu.customListCount+7, Gb.CL_WHITE);
					Gb.Dw_Rect(m_TempGC, GetConvPosX(66), GetConvPosY(61),
							164-66, 2, Gb.CL_WHITE);
					Gb.Dw_Rect(m_TempGC, GetConvPosX(66), GetConvPosY(61 + 12*Menu.customListCount+5),
							164-66, 2, Gb.CL_WHITE);
					Gb.Dw_Rect(m_TempGC, GetConvPosX(164), GetConvPosY(61),
							2, 12*Menu.customListCount+7, Gb.CL_WHITE);

					// Black fill inside the frame, 4 px shorter than it, so later rows are not
					// drawn over the menu behind.
					Gb.Dw_Rect(m_TempGC, GetConvPosX(68), GetConvPosY(61+2),
							164-68, 12*Menu.customListCount+3, Gb.CL_BLACK);
					for(i=0;i<Menu.customListCount;i++) {
						// cur marks the selected pop-up entry; if it is outside
						// 0..customListCount-1, no row is highlighted.
						if(cur == i) Gb.Dw_Rect(m_TempGC, GetConvPosX(68), GetConvPosY(61+3+i*12),
								164-68, 12, Gb.CL_RECT_Y);
						Gb.Dw_Str(m_TempGC, GetConvPosX(116-Gb.font.stringWidth(Menu.strCustomList[i])/2), GetConvPosY(61+3+i*12),
								Gb.CL_WHITE, Menu.strCustomList[i]);
					}
				}


				// The panel is built off-screen and copied in one step, so the screen never shows
				// a half-drawn frame. In style 0 with a 240x320 screen the copy lands at (40,
				// -40).
				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}
			// Drawn straight onto the screen after the copy, so it sits above the panel image.
			Dw_BackPanel(gc);
		}
	}

	private void Dw_Vol() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
			int w, h;
			w = sc_w;
			h = sc_h;
			int ox = 0;
			int oy = 0;
			int offX = GetCTX(58, sc_w) + 8;
			int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
			SetBasePos(91, 4);
			SetOffsetPos(offX, offY);
			m_TempGC.setFont(Gb.font);

			m_TempGC.setColor(Gb.CL_BLACK);
			m_TempGC.fillRect(0, 0, w, h);
			if (Camera.GetStyle() == 0) {
				ox = (sc_h - sc_w)/2;
				oy = (sc_w - sc_h)/2;
			}


				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);
				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(83), GetConvPosY(24), 136, 101, 58, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(49), 210, 129, Gb.CL_RECT);

				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(49),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(154),
						212, 24,
						0,25,234,24);

				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				// The selected option uses the highlighted graphic from menuImg2. The unselected
				// one uses frame 0 or 1 of sptImg.
				if(cur == 0) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(89), GetConvPosY(74), 200, 223, 40, 16);
				else sptImg.drawImage(m_TempGC, 0, GetConvPosX(89), GetConvPosY(74));

				if(cur == 1) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(87), GetConvPosY(117), 156, 223, 44, 16);
				else sptImg.drawImage(m_TempGC, 1, GetConvPosX(87), GetConvPosY(117));

				// Both arrows follow the selected row: y is 97 for cur 0 and 140 for cur 1, which
				// is the same 43 px step as the labels.
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(61 -( isMoveLeft ? 2*cunter : 0) ), GetConvPosY(97+cur*43),
						121, 146, 11, 11);
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(146 +( isMoveRight ? 2*cunter : 0) ), GetConvPosY(97+cur*43),
						154, 146, 11, 11);

				// volbgm and volse index vol_str directly, so both must stay within its bounds.
				Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(91), GetConvPosY(94), Gb.CL_WHITE, Gb.CL_GRAY, Menu.vol_str[Menu.volbgm]);
				Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(91), GetConvPosY(137), Gb.CL_WHITE, Gb.CL_GRAY, Menu.vol_str[Menu.volse]);


				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}

			Dw_BackPanel(gc);
		}
	}

	private void Dw_Vib() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
				int w, h;
				w = sc_w;
				h = sc_h;
				int ox = 0;
				int oy = 0;
				int offX = GetCTX(58, sc_w) + 8;
				int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
				SetBasePos(91, 4);
				SetOffsetPos(offX, offY);
				m_TempGC.setFont(Gb.font);

				m_TempGC.setColor(Gb.CL_BLACK);
				m_TempGC.fillRect(0, 0, w, h);
				if (Camera.GetStyle() == 0) {
					ox = (sc_h - sc_w)/2;
					oy = (sc_w - sc_h)/2;
				}


				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);
				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(83), GetConvPosY(24), 164, 143, 58, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(49), 210, 129, Gb.CL_RECT);


				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(49),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(154),
						212, 24,
						0,25,234,24);

				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				// Both tick boxes are always drawn. Only the tick moves: left when the option is
				// on, right when it is off.
				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(53), GetConvPosY(105), 196, 12, 16, 16);
				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(116), GetConvPosY(105), 196, 12, 16, 16);
				if(Menu.isVib)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(55), GetConvPosY(107), 212, 12, 12, 12);
				else
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(118), GetConvPosY(107), 212, 12, 12, 12);

				if(cur == 0) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(73), GetConvPosY(105), 99, 223, 27, 16);
				else sptImg.drawImage(m_TempGC, 0, GetConvPosX(73), GetConvPosY(105));

				if(cur == 1) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(136), GetConvPosY(105), 126, 223, 30, 16);
				else sptImg.drawImage(m_TempGC, 1, GetConvPosX(136), GetConvPosY(105));

				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}
			Dw_BackPanel(gc);
		}
	}

	private void Dw_Auto_Save() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
				int w, h;
				w = sc_w;
				h = sc_h;
				int ox = 0;
				int oy = 0;
				int offX = GetCTX(58, sc_w) + 8;
				int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
				SetBasePos(91, 4);
				SetOffsetPos(offX, offY);
				m_TempGC.setFont(Gb.font);

				m_TempGC.setColor(Gb.CL_BLACK);
				m_TempGC.fillRect(0, 0, w, h);
				if (Camera.GetStyle() == 0) {
					ox = (sc_h - sc_w)/2;
					oy = (sc_w - sc_h)/2;
				}


				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);
				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(69), GetConvPosY(24), 0, 228, 86, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(67), 210, 90, Gb.CL_RECT);

				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(66),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(134),
						212, 24,
						0,25,234,24);

				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(70), GetConvPosX(6), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(70), GetConvPosX(7), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(70), GetConvPosX(217), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(70), GetConvPosX(216), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(53), GetConvPosY(105), 196, 12, 16, 16);
				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(116), GetConvPosY(105), 196, 12, 16, 16);
				if(Menu.isAutoSave)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(55), GetConvPosY(107), 212, 12, 12, 12);
				else
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(118), GetConvPosY(107), 212, 12, 12, 12);

				if(cur == 0) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(73), GetConvPosY(105), 99, 223, 27, 16);
				else sptImg.drawImage(m_TempGC, 0, GetConvPosX(73), GetConvPosY(105));

				if(cur == 1) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(136), GetConvPosY(105), 126, 223, 30, 16);
				else sptImg.drawImage(m_TempGC, 1, GetConvPosX(136), GetConvPosY(105));

				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}
			Dw_BackPanel(gc);
		}
	}

    /**
     * Draws the first result page: kill count, names of killed units, and the kill, boss, time,
     * bonus and total points, each counting up over 30 frames.
     */
    private void Dw_Result1()
    {
        int ang1 = 0;
        // The real screen is cleared first because the off-screen image may not cover it once
        // offset.
        gc.setColor( Gb.CL_BLACK );
        gc.fillRect(
            0,
            0,
            sc_w,
            sc_h );
        int m_TempW = sc_w;
        int m_TempH = sc_h;
        int deg_23 = 0;
        int deg_24 = 0;
        int t_h = Gb.font.getHeight();
        Graphics t_gc = m_TempGC;
        Image t_img = m_TempImg;
        t_gc.setFont( Gb.font );
        // The off-screen buffer is cleared every call so nothing from the previous frame shows
        // through.
        t_gc.setColor( Gb.CL_BLACK );
        t_gc.fillRect(
            0,
            0,
            m_TempW,
            m_TempH );
        
        // Only for camera style 0 is the off-screen image copied to the screen with an offset of
        // half the width/height difference. A 240x320 screen gives (40, -40); other styles copy it
        // at (0, 0).
        if( Camera.GetStyle() ==  0 )
        {
            deg_23 = (sc_h - sc_w)/2;
            deg_24 = (sc_w - sc_h)/2;
        }
        int boss_sx = 0,boss_sy = 0;
        boss_sx = GetCTX( stgNImg.getWidth(), sc_w );
        boss_sy = 34 - stgNImg.getHeight()/2;
        // On portrait screens the layout moves down by half the surplus height, so 240x320 adds
        // 40.
        if( sc_w < sc_h ){
            boss_sy += (sc_h - sc_w)/2;
        }
        // Every GetConvPosX/Y call below maps 224-wide layout coordinates through this base point
        // and screen offset. Both must be set before the first conversion.
        SetBasePos( (224 - stgNImg.getWidth())/2, 34 - stgNImg.getHeight()/2 );
        SetOffsetPos( boss_sx, boss_sy );
        Dw_RotBack( t_gc );
        Dw_Fuchi( t_gc );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(0),
            GetConvPosY(18),
            0,
            110,
            215,
            4 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(12),
            GetConvPosY(6),
            174,
            0,
            66,
            17 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(25),
            224,
            20,
            Gb.CL_RECT );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(46),
            224,
            110,
            Gb.CL_RECT_R );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(158),
            224,
            61,
            Gb.CL_RECT );
        DtoSLib.drawImage(
            t_gc,
            stgNImg,
            GetConvPosX(( 224 - stgNImg.getWidth())/2),
            GetConvPosY(34 - stgNImg.getHeight()/2));
        Gb.Dw_Face(
            t_gc,
            GetConvPosX(3),
            GetConvPosY(66),
            60,
            71,
            Gb.faces[Menu.sel_name],
            255 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(64),
            GetConvPosY(47),
            44,
            129,
            45,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(152),
            224,
            1,
            Gb.CL_RED );
        Gb.Dw_Num(
            t_gc,
            menuImg1,
            GetConvPosX( 147 ),
            GetConvPosY( 48 ),
            2,
            pl_un.n_kill );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(155),
            GetConvPosY( 46 ),
            203,
            128,
            15,
            15 );
        if( f_cnt_gm < 30 )
        {
            // Scores count up over the first 30 frames, then show the exact value. The division
            // runs first, so with kill_pt 90 at frame 15 this shows 90/30*15 = 45.
            int t_int = kill_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 209),
                GetConvPosY( 48 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 209),
                GetConvPosY( 48 ),
                2,
                kill_pt );
        }
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY(160),
            102,
            143,
            57,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(118),
            GetConvPosY(173),
            106,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = kill_bs_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 161 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 161 ),
                2,
                kill_bs_pt );
        }
        // Killed names are laid out three per row, 45 px apart, with rows 13 px apart. Entry 4
        // lands at column 1, row 1, i.e. layout (134, 77). kill_name_idx must not exceed
        // kill_name_id's length.
        for (int i = 0; i < this.kill_name_idx; i++) {
            int deg_25 = (i % 3) * 45;
            int deg_26 = (i / 3) * 13;
            Gb.Dw_StrEx(t_gc,
                    GetConvPosX(89 + deg_25),
                    GetConvPosY(64 + deg_26),
                    Gb.CL_WHITE,
                    gaijiImg[4],
                    Gb.names[this.kill_name_id[i]]);
        }
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY(175),
            89,
            129,
            56,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(113),
            GetConvPosY(186),
            111,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = time_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 174 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 174 ),
                2,
                time_pt );
        }
        Gb.Dw_Time(
            t_gc,
            panelImg,
            GetConvPosX( 114 ),
            GetConvPosY( 177),
            f_cnt_tm,
            ms_time,
            false );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY( 188 ),
            44,
            143,
            58,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(108),
            GetConvPosY(201),
            116,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = bonus_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 189 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 189 ),
                2,
                bonus_pt );
        }
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY(203),
            145,
            129,
            58,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(103),
            GetConvPosY(218),
            121,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = get_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 205 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 205 ),
                2,
                get_pt );
        }
        // The result page is built on m_TempGC and copied to the real screen in one step.
        // Dw_BackPanel is drawn after it so it stays on top.
        DtoSLib.drawImageLT(
            gc,
            t_img,
            deg_23,
            deg_24 );
        Dw_BackPanel(gc);
        return;
    }

    /**
     * Draws the rank page: running total, rank, four player stat bars, and the goei name, rank and
     * stat bars for that rank.
     */
    private void Dw_Result2()
    {
        int deg_27 = 0;
        int deg_28 = 0;
        int t_int;
        gc.setColor( Gb.CL_BLACK );
        gc.fillRect(
            0,
            0,
            sc_w,
            sc_h );
        // While a screen change or quit is pending, only the black clear is drawn.
        if( isReqChange || isReqQuit )
            return;
        Graphics t_gc = m_TempGC;
        Image t_img = m_TempImg;
        // With a dialog open, the result content is skipped entirely.
        if( Gb.isDialog ){
            Dw_RotBack( t_gc );
            Dw_Fuchi( t_gc );
            Dw_Dialog();
            Dw_BackPanel(gc);
            return;
        }
        int m_TempW = sc_w;
        int m_TempH = sc_h;
        int deg_29 = 0;
        int deg_30 = 0;
        int t_h = Gb.font.getHeight();
        t_gc.setFont( Gb.font );
        t_gc.setColor( Gb.CL_BLACK );
        t_gc.fillRect(
            0,
            0,
            m_TempW,
            m_TempH );
        if( Camera.GetStyle() ==  0){
            deg_29 = (sc_h - sc_w)/2;
            deg_30 = (sc_w - sc_h)/2;
        }
        int boss_sx = 0,boss_sy = 0;
        boss_sx = GetCTX( stgNImg.getWidth(), sc_w );
        boss_sy = 34 - stgNImg.getHeight()/2;
        if( sc_w < sc_h ){
            boss_sy += (sc_h - sc_w)/2;
        }
        SetBasePos( (224 - stgNImg.getWidth())/2, 34 - stgNImg.getHeight()/2 );
        SetOffsetPos( boss_sx, boss_sy );
        Dw_RotBack( t_gc );
        Dw_Fuchi( t_gc );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(0),
            GetConvPosY(18),
            0,
            110,
            215,
            4 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(12),
            GetConvPosY(6),
            174,
            0,
            66,
            17 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(25),
            224,
            20,
            Gb.CL_RECT );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(46),
            224,
            110,
            Gb.CL_RECT_R );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(158),
            224,
            61,
            Gb.CL_RECT );
        DtoSLib.drawImage(
            t_gc,
            stgNImg,
            GetConvPosX( (224 - stgNImg.getWidth())/2),
            GetConvPosY(34 - stgNImg.getHeight()/2));
        Gb.Dw_Face(
            t_gc,
            GetConvPosX(3),
            GetConvPosY(66),
            60,
            75,
            Gb.faces[ Menu.sel_name ],
            255 );
        // Centres the name in the 60 px face column on the assumption that each glyph is as wide
        // as the font is high. Four glyphs at height 12 start at 3 + (60 - 48)/2 = 9.
        Gb.Dw_EdgeStrEx(
            t_gc,
            GetConvPosX( 3 +
                (60 - Gb.names[ Menu.sel_name ].length()*Gb.font.getHeight())/2 ),
            GetConvPosY( 49 ),
            1,
            5,
            gaijiColor,
            gaijiImg,
            Gb.names[ Menu.sel_name ] );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 61 ),
            164,
            119,
            69,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 77 ),
            167,
            134,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 93 ),
            42,
            119,
            40,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 109 ),
            0,
            119,
            42,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 125 ),
            82,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 141 ),
            123,
            119,
            41,
            15 );
        
        if( f_cnt_gm < 30 ){
            // Float count-up from pl_bukun toward pl_bukun + get_pt. With pl_bukun 100, get_pt 60
            // and frame 15 it shows 100 + 60/30*15 = 130.
            t_int = (int)(pl_bukun + ((float)get_pt)/30.0F*((float)f_cnt_gm));
        }
        else{
            t_int = pl_bukun + get_pt;
        }
        // pl_miri indexes pl_miris, goei_ranks, goei_miris and goeiPR below, so every one of those
        // arrays must have an entry for each value getMiritry can return.
        int pl_miri = getMiritry(t_int);
        int count = 0, t_cx = 0,t_cw = 0;
        float dw_wd = 80.0F;
        Gb.Dw_Num(
            t_gc,
            menuImg1,
            GetConvPosX( 165 ),
            GetConvPosY( 63 ),
            0,
            t_int );
        // A rank of 0 shows a fixed image in place of a number.
        if( pl_miri != 0 ){
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 136 ),
                GetConvPosY( 79 ),
                0,
                pl_miri );
        }
        else{
            DtoSLib.drawImage(
                t_gc,
                menuImg1,
                GetConvPosX(134),
                GetConvPosY(79),
                161,
                229,
                26,
                11 );
        }
        Gb.Dw_EdgeStr(
            t_gc,
            GetConvPosX(163),
            GetConvPosY(78),
            Gb.CL_WHITE,
            Gb.CL_GRAY,
            pl_miris[ pl_miri ] );
        // Each stat is clamped to its own maximum (220, 150, 280, 300) and scaled to an 80 px bar.
        // A sum of 110 out of 220 gives 40 px, and anything above 220 stops at 80 px.
        count = plPR[0] + plGrowPR[0];
        if( count > 220 ){
            count = 220;
        }
        t_int = (int)((dw_wd/220.0F)*((float)count));
        // Three nested rectangles, each 1 px further in and 2 px narrower, give the bar a frame. A
        // zero-length bar still draws a 4 px frame.
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(99),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(100),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_L );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(101),
            t_int,
            1,
            Gb.CL_ST_BAR_L );
        count = plPR[1] + plGrowPR[1];
        if( count > 150 ){
            count = 150;
        }
        t_int = (int)((dw_wd/150.0F)*((float)count));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(115),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(116),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_M );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(117),
            t_int,
            1,
            Gb.CL_ST_BAR_M );
        count = plPR[2] + plGrowPR[2];
        if( count > 280 ){
            count = 280;
        }
        t_int = (int)((dw_wd/280.0F)*((float)count));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(131),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(132),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_A );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(133),
            t_int,
            1,
            Gb.CL_ST_BAR_A );
        count = plPR[3] + plGrowPR[3];
        if( count > 300 ){
            count = 300;
        }
        t_int = (int)((dw_wd/300.0F)*((float)count));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(147),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(148),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_D );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(149),
            t_int,
            1,
            Gb.CL_ST_BAR_D );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(4),
            GetConvPosY(149),
            106,
            214,
            55,
            20 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(6),
            GetConvPosY(170),
            0,
            129,
            44,
            14 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(6),
            GetConvPosY(187),
            167,
            134,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(6),
            GetConvPosY(203),
            0,
            143,
            44,
            14 );
        Gb.Dw_EdgeStr(
            t_gc,
            GetConvPosX(54),
            GetConvPosY(171),
            Gb.CL_WHITE,
            Gb.CL_BLACK,
            wep_name[ pl_goei ] );
        // Three-character ranks start 6 px further left than the others.
        if( goei_ranks[pl_miri].length() == 3 ){
            Gb.Dw_EdgeStr(
                t_gc,
                GetConvPosX(48),
                GetConvPosY(188),
                Gb.CL_WHITE,
                Gb.CL_BLACK,
                goei_ranks[pl_miri] );
        }
        else{
            Gb.Dw_EdgeStr(
                t_gc,
                GetConvPosX(54),
                GetConvPosY(188),
                Gb.CL_WHITE,
                Gb.CL_BLACK,
                goei_ranks[pl_miri] );
        }
        Gb.Dw_EdgeStr(
            t_gc,
            GetConvPosX(54),
            GetConvPosY(205),
            Gb.CL_WHITE,
            Gb.CL_BLACK,
            goei_miris[ pl_miri ] );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 157 ),
            41,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 173 ),
            0,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 189 ),
            82,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 205 ),
            123,
            119,
            41,
            15 );
        // These bars use the same per-stat scales as the player bars above but only two layers, so
        // they sit one frame thinner.
        t_int = (int)((dw_wd/220.0F)*((float)goeiPR[pl_miri][0]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(163),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_L );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(164),
            t_int,
            1,
            Gb.CL_ST_BAR_L );
        t_int = (int)((dw_wd/150.0F)*((float)goeiPR[pl_miri][1]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(179),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_M );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(180),
            t_int,
            1,
            Gb.CL_ST_BAR_M );
        t_int = (int)((dw_wd/280.0F)*((float)goeiPR[pl_miri][2]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(195),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_A );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(196),
            t_int,
            1,
            Gb.CL_ST_BAR_A );
        t_int = (int)((dw_wd/300.0F)*((float)goeiPR[pl_miri][3]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(210),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_D );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(211),
            t_int,
            1,
            Gb.CL_ST_BAR_D );
        DtoSLib.drawImageLT(
            gc,
            t_img,
            deg_29,
            deg_30 );
        Dw_BackPanel(gc);
        return;
    }

    /**
     * Draws the result for Menu.sel_ch_mode. Mode 0 shows the kill count and mode 1 the time, both
     * counting up over 30 frames. Any other mode draws only the frame and face.
     */
    private void Dw_Result_Ch()
    {
        gc.setColor( Gb.CL_BLACK );
        gc.fillRect(
            0,
            0,
            sc_w,
            sc_h );
        if( isReqChange || isReqQuit )
            return;
        Graphics t_gc = m_TempGC;
        Image t_img = m_TempImg;
        
        int m_TempW = sc_w;
        int m_TempH = sc_h;
        int deg_31 = 0;
        int deg_32 = 0;
        int t_h = Gb.font.getHeight();
        t_gc.setFont( Gb.font );
        t_gc.setColor( Gb.CL_BLACK );
        t_gc.fillRect(
            0,
            0,
            m_TempW,
            m_TempH );
        
        if( Camera.GetStyle() ==  0){
            deg_31 = (sc_h - sc_w)/2;
            deg_32 = (sc_w - sc_h)/2;
        }
        // The background is copied to the screen before Dw_Dialog so the dialog is drawn over it.
        if( Gb.isDialog ){
            Dw_RotBack( t_gc );
            Dw_Fuchi( t_gc );
            DtoSLib.drawImageLT(
                gc,
                t_img,
                deg_31,
                deg_32 );
            Dw_Dialog();
            Dw_BackPanel(gc);
            return;
        }
        int deg_33 = 0;
        int boss_sx = 0,boss_sy = 0;
        // 66 is the width of the mode-0 title image drawn at base x 90, so that title is what
        // GetCTX centres.
        boss_sx = GetCTX( 228 - 162 ,sc_w );
        boss_sy = 4;
        if( sc_w < sc_h ){
            boss_sy += (sc_h - sc_w)/2;
        }
        SetBasePos( 90, 4 );
        SetOffsetPos( boss_sx, boss_sy );
        Dw_RotBack( t_gc );
        Dw_Fuchi( t_gc );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(67),
            GetConvPosY(20),
            111,
            2,
            Gb.CL_LINE );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(86),
            224,
            72,
            Gb.CL_RECT );
        Gb.Dw_Face(
            t_gc,
            GetConvPosX(11),
            GetConvPosY(80),
            60,
            75,
            Gb.faces[ Menu.sel_name ],
            255 );
        deg_33 = 0;
        if( Menu.sel_ch_mode == 0 ){
            DtoSLib.drawImage(
                t_gc,
                menuImg3,
                GetConvPosX(90),
                GetConvPosY(4),
                171,
                121,
                66,
                17 );
            DtoSLib.drawImage(
                t_gc,
                menuImg2,
                GetConvPosX(106),
                GetConvPosY(90),
                218,
                128,
                15,
                15 );
            DtoSLib.drawImage(
                t_gc,
                menuImg2,
                GetConvPosX(122),
                GetConvPosY(90),
                44,
                129,
                45,
                14 );
            String Str_1 = "";
            String Str_2 = "";
            int pt_chk = 0;
            if( 30 <= f_cnt_gm ){
            	pt_chk = pl.n_kill;
            }
            else{
                pt_chk = (int)(((float)pl.n_kill)/30.0F*((float)f_cnt_gm));
            }
            // Str_1 is only measured, to right-align the count so it ends at layout x 188. Str_2,
            // with a leading space, is what gets drawn. If Str_1 is 30 px wide, drawing starts at
            // 158.
            Str_1 = Str_1 + pt_chk;
            Str_2 = " " + Str_1 + "\u4eba";
            Str_1 = Str_1 + "\u4eba";
            deg_33 = (188 - Gb.font.stringWidth( Str_1 ));
            Gb.Dw_EdgeStr(
                t_gc,
                GetConvPosX(deg_33),
                GetConvPosY(113),
                Gb.CL_WHITE,
                Gb.CL_GRAY,
                Str_2 );
        }
        else if( Menu.sel_ch_mode == 1 ){
            DtoSLib.drawImage(
                t_gc,
                menuImg3,
                GetConvPosX(87),
                GetConvPosY(4),
                170,
                104,
                68,
                17 );
            DtoSLib.drawImage(
                t_gc,
                menuImg2,
                GetConvPosX(108),
                GetConvPosY(90),
                89,
                129,
                56,
                14 );
            int pt_m = 0, pt_s = 0;
            if( 30 <= f_cnt_gm ){
                pt_m = f_cnt_tm;
                pt_s = ms_time;
            }
            else{
                // During the count-up the minute value scales with the frame and the second value
                // is a fresh random number each frame. The exact time shows from frame 30 on.
                pt_m = (int)(((float)f_cnt_tm)/30.0F*((float)f_cnt_gm));
                pt_s = Gb.getRand(10,true);
            }
            Gb.Dw_Time(
                t_gc,
                panelImg,
                GetConvPosX(165),
                GetConvPosY(116),
                pt_m,
                pt_s,
                false );
        }
        DtoSLib.drawImageLT( gc, t_img, deg_31, deg_32 );
        Dw_BackPanel( gc );
        return;
    }

    private Image[] m_BackPanelImg;
    private Graphics[] m_BackPanelGC;

    private void Dw_Get_Wep()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        // While a change is requested the screen is only cleared to black and nothing else is
        // drawn.
        if (this.isReqChange)
        {
            return;
        }
        int ww = sc_w;
        int wh = sc_h;
        int dx = 0;
        int dy = 0;
        Graphics gcw = m_TempGC;
        Image imgw = m_TempImg;
        gcw.setFont(Gb.font);
        gcw.setColor(Gb.CL_BLACK);
        gcw.fillRect(0, 0, ww, wh);
        // The two offsets are equal and opposite, e.g. 240x320 gives dx = 40 and dy = -40, so the
        // off-screen image is shifted when it is copied to the screen in this camera style.
        if (Camera.GetStyle() == 0)
        {
            dx = (sc_h - sc_w) / 2;
            dy = (sc_w - sc_h) / 2;
        }

        int bw = GetCTX(215, sc_w);
        int bx = 0;
        int by = 16;
        // Portrait screens push the layout down by half the height surplus, e.g. 240x320 gives by
        // = 16 + 40 = 56.
        if(sc_w < sc_h)
        {
            by += (sc_h - sc_w) / 2;
        }
        SetBasePos(bx, 16);
        SetOffsetPos(bw, by);
        Dw_RotBack(gcw);
        Dw_Fuchi(gcw);
        DtoSLib.drawImage(gcw, menuImg1, //背景
            GetConvPosX(0), GetConvPosY(16), 0, 110, 215, 4);
        DtoSLib.drawImage(gcw, menuImg2, //文字
            GetConvPosX(12), GetConvPosY(8), 107, 0, 67, 17);
        // The panel width is capped at 216 on screens wider than 224.
        Gb.Dw_Rect(gcw, GetConvPosX(0), GetConvPosY(161), (ww > 224 ? 216 : ww), 58, Gb.CL_RECT); //取得武器背景
        // Weapon 3 always shows the plWpUn stats whatever cur2 is. Other weapons show the owned
        // stats when cur2 is 0 and workPR otherwise.
        if (get_eqwep_in[cur] == 3)
        {
            Dw_Wep(gcw, GetConvPosX(0), GetConvPosY(-27), get_eqwep_in[cur], plWpUn, (ww > 224 ? 216 : ww)); //武器HP,　ダメージ
        } else
        if (cur2 == 0)
        {
            Dw_Wep(gcw, GetConvPosX(0), GetConvPosY(-27), get_eqwep_in[cur], pl_wep_prm[get_eqwep_in[cur]], (ww > 224 ? 216 : ww));
        } else
        {
            Dw_Wep(gcw, GetConvPosX(0), GetConvPosY(-27), get_eqwep_in[cur], workPR, (ww > 224 ? 216 : ww)); //武器HP,　ダメージ
        }
        _getWepPos(get_eqwep_in[cur]);
        DtoSLib.drawScaledImage(gcw, wepImg, GetConvPosX(153), GetConvPosY(165), 50, 35, wepb[0], wepb[1], 100, 70); //武器1画像
        if (get_eqwep_in[cur] == 3)
        {
            DtoSLib.drawScaledImage(gcw, menuImg2, GetConvPosX(182), GetConvPosY(195), 17, 4, 66, 0, 34, 5); //落ちている部分
        }
        // cur2 1 selects the new weapon. That box gets a green frame, and the unselected one is
        // dimmed with translucent black.
        if (cur2 != 1)
        {
            Gb.Dw_Rect(gcw, GetConvPosX(153), GetConvPosY(165), 50, 35, DtoSLib.getColorOfRGB(0, 0, 0, 100)); //背景セット
        }
        if (cur2 == 1)
        {
            Gb.Dw_Box(gcw, GetConvPosX(153), GetConvPosY(165), 50, 35, Gb.CL_RECT_GRE);
        }
        DtoSLib.drawImage(gcw, menuImg2, GetConvPosX(124), GetConvPosY(151), 66, 193, 67, 20); //新規
        //プレイー武器の画像
        if (get_plwep[get_eqwep_in[cur]])
        {
            _getWepPos(get_eqwep_in[cur]);
            DtoSLib.drawScaledImage(gcw, wepImg, GetConvPosX(36), GetConvPosY(165), 50, 35, wepb[0], wepb[1], 100, 70); //武器1画像
            if (get_eqwep_in[cur] == 3)
            {
                DtoSLib.drawScaledImage(gcw, menuImg2, GetConvPosX(66), GetConvPosY(195), 17, 4, 66, 0, 34, 5); //落ちている部分
            }
            if (cur2 != 0)
            {
                Gb.Dw_Rect(gcw, GetConvPosX(36), GetConvPosY(165), 50, 35, DtoSLib.getColorOfRGB(0, 0, 0, 100)); //背景セット
            }
            if (cur2 == 0)
            {
                Gb.Dw_Box(gcw, GetConvPosX(36), GetConvPosY(165), 50, 35, Gb.CL_RECT_GRE);
            }
            DtoSLib.drawImage(gcw, menuImg2, GetConvPosX(10), GetConvPosY(151), 68, 109, 68, 20); //現在の
        } else
        {
            DtoSLib.drawImage(gcw, menuImg2, GetConvPosX(134), GetConvPosY(188), 66, 214, 33, 15); //新規
        }
        // The choice prompt appears only when the player already owns this weapon. Otherwise the
        // new weapon is simply announced.
        if (get_plwep[get_eqwep_in[cur]])
        {
            // Text is centred on x 112, assuming 12 pixels per character. A 15-character string
            // starts at 112 - 90 = 22.
            Gb.Dw_Str(gcw, GetConvPosX(112 - ("取得する武器を選択してください"/*"Select a weapon to be obtained."*/.length() * 12) / 2), GetConvPosY(205), Gb.CL_WHITE, "取得する武器を選択してください"/*"Select a weapon to be obtained."*/);
        } else
        {
            Gb.Dw_Str(gcw, GetConvPosX(112 - ("新しい武器を獲得しました"/*"Obtained new weapon."*/.length() * 12) / 2), GetConvPosY(205), Gb.CL_WHITE, "新しい武器を獲得しました"/*"Obtained new weapon."*/);
        }
        DtoSLib.drawImageLT(gc, imgw, dx, dy);
        Dw_BackPanel(gc);
    }

    private void Dw_Get_Item()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        if (this.isReqChange)
        {
            return;
        }

        int ww = sc_w;
        int wh = sc_h;
        int dx = 0;
        int dy = 0;
        Graphics gcw = m_TempGC;
        Image imgw = m_TempImg;
        gcw.setFont(Gb.font);
        gcw.setColor(Gb.CL_BLACK);
        gcw.fillRect(0, 0, ww, wh);
        if (Camera.GetStyle() == 0)
        {
            dx = (sc_h - sc_w) / 2;
            dy = (sc_w - sc_h) / 2;
        }

        int bw = GetCTX(215, sc_w);
        int bx = 0;
        int by = 16;

        if(sc_w < sc_h)
        {
            by += (sc_h - sc_w) / 2;
        }
        SetBasePos(bx, 16);
        SetOffsetPos(bw, by);
        Dw_RotBack(gcw);
        Dw_Fuchi(gcw);
        DtoSLib.drawImage(gcw, menuImg1, //背景
            GetConvPosX(0), GetConvPosY(16), 0, 110, 215, 4);
        DtoSLib.drawImage(gcw, menuImg2, //文字
            GetConvPosX(12), GetConvPosY(8), 125, 17, 98, 18);
        Gb.Dw_Rect(gcw, GetConvPosX(151), GetConvPosY(27), 73, 40, Gb.CL_RECT); //入手数・破棄数の枠
        Gb.Dw_Rect(gcw, GetConvPosX(81), GetConvPosY(75), 143, 72, Gb.CL_RECT); //アイテム情報の枠
        Gb.Dw_Rect(gcw, GetConvPosX(0), GetConvPosY(199), (ww > 224 ? 216 : ww), 20, Gb.CL_RECT); //案内文の枠
        Gb.Dw_EdgeStr(gcw, GetConvPosX(158), GetConvPosY(32), Gb.CL_WHITE, Gb.CL_GRAY, "入手数"/*"Number obtained."*/);
        // cur counts from zero, so one is added for display.
        Gb.Dw_Str(gcw, GetConvPosX(206), GetConvPosY(32), Gb.CL_WHITE, "" + (cur + 1));
        Gb.Dw_EdgeStr(gcw, GetConvPosX(158), GetConvPosY(49), Gb.CL_WHITE, Gb.CL_GRAY, "破棄数"/*"Number of discards."*/);
        Gb.Dw_Str(gcw, GetConvPosX(206), GetConvPosY(49), Gb.CL_WHITE, "" + n_del_eqitem);
        Gb.Dw_EdgeStr(gcw, GetConvPosX(108), GetConvPosY(68), Gb.CL_WHITE, eqitem_color[get_eqitem_in[cur]], eqitem_name[get_eqitem_in[cur]]);
        Gb.Dw_Str(gcw, GetConvPosX(84), GetConvPosY(91), Gb.CL_WHITE, eqitem_com[get_eqitem_in[cur]][0]);
        Gb.Dw_Str(gcw, GetConvPosX(84), GetConvPosY(107), Gb.CL_WHITE, eqitem_com[get_eqitem_in[cur]][1]);
        // The bonus value is shown only when it is positive.
        if (prm > 0)
        {
            Gb.Dw_Str(gcw, GetConvPosX(188), GetConvPosY(91), Gb.CL_WHITE, "+ " + prm);
        }
        Dw_EqItem(gcw, GetConvPosX(3), GetConvPosY(81), 66, 60, eqitem_no[get_eqitem_in[cur]], 255); //アイテム大きな画像/*int w,int h,no,alpha*/
        if (!get_eqitem[get_eqitem_in[cur]])
        {
            Gb.Dw_Str(gcw, GetConvPosX(160), GetConvPosY(130), Gb.CL_WHITE, "新規獲得");
        } else
        {
            Gb.Dw_Str(gcw, GetConvPosX(160), GetConvPosY(130), Gb.CL_WHITE, "獲得済み");
        }
        // An owned item is discarded when its stored value is at least the new one. An unowned or
        // better item is taken.
        if ((get_eqitem[get_eqitem_in[cur]]) && (eqitem_prm[get_eqitem_in[cur]] >= prm))
        {
            Gb.Dw_Str(gcw, GetConvPosX(143), GetConvPosY(202), Gb.CL_WHITE, "破棄します");
        } else
        {
            Gb.Dw_Str(gcw, GetConvPosX(143), GetConvPosY(202), Gb.CL_WHITE, "獲得します");
        }
        DtoSLib.drawImageLT(gc, imgw, dx, dy);
        Dw_BackPanel(gc);
    }

    private void Dw_Fuchi()
    {
        Dw_Fuchi(gc);
    }

    private void Dw_Fuchi(Graphics gcw)
    {
        int w = sc_w;
        int h = sc_h;
        int KooldScreenTop = 0;
        int KooldScreenLeft, StartTop, StartLeft, LastLeft, LastTop;
        int p0 = 0;
        int p1 = 65;
        int p2 = 80;
        int p3 = 160;
        int p5 = 175;

        //画面中央の正方形にふちを合わせる
        KooldScreenLeft = Math.abs((sc_w - sc_h) / 2);
        // The frame fits the centred square with side min(w, h). For 240x320 it starts 40 pixels
        // down and is 240 on each side.
        if (w > h)
        {
            w = h;
        } else
        {
            KooldScreenLeft = 0;
            KooldScreenTop = (h - w) / 2;
            h = w;
        }

        // The corner pieces are 80 wide and 65 tall, taken from the four corners of the frame
        // image.
        StartLeft = KooldScreenLeft + 0;
        StartTop = KooldScreenTop + 0;
        LastLeft = KooldScreenLeft + w - p2;
        LastTop = KooldScreenTop + h - p1;

        //左上
        DtoSLib.drawImage(gcw, brfbackImg, StartLeft, StartTop, p0, p0, p2, p1);

        //右上
        DtoSLib.drawImage(gcw, brfbackImg, LastLeft, StartTop, p3, p0, p2, p1);

        //左下
        DtoSLib.drawImage(gcw, brfbackImg, StartLeft, LastTop, p0, p5, p2, p1);

        //右下
        DtoSLib.drawImage(gcw, brfbackImg, LastLeft, LastTop, p3, p5, p2, p1);

        //上下辺
        for (int loop0 = p2; loop0 < (w - p2); loop0 += 40)
        {
            // Edges are tiled in 40-pixel steps between the corners. The last tile may overlap a
            // corner piece.
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + loop0, KooldScreenTop + 0, p2, p0, 40, 10);
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + loop0, KooldScreenTop + h - 10, p2, 230, 40, 10);
        }
        //左右辺
        for (int loop1 = p1; loop1 < (h - p1); loop1 += 40)
        {
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + 0, KooldScreenTop + loop1, p0, p1, 10, 40);
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + w - 10, KooldScreenTop + loop1, 230, p1, 10, 40);
        }
    }

    private void Dw_BackPanel(Graphics gcw)
    {
        // Camera style 0 uses panel set 1, and every other style uses set 0.
        int style = (Camera.GetStyle() == 0 ? 1 : 0);
        Graphics backPanelGc = m_BackPanelGC[style];
        Image backPanelImg = m_BackPanelImg[style];

        int ph = backPanelImg.getHeight();
        int pw = backPanelImg.getWidth();
        int sx = 0;
        int sy = 0;
        int dx = 0;
        int dy = 0;

        // In style 0 both branches place the second copy at the bottom right. In other styles
        // portrait screens use the bottom left and landscape screens the top right.
        if (Camera.GetStyle() == 0)
        {
            if (sc_h > sc_w)
            {
                dy = sc_h - ph;
                dx = sc_w - pw;
            } else
            {
                dy = sc_h - ph;
                dx = sc_w - pw;
            }
        } else
        if (sc_h > sc_w)
        {
            dx = 0;
            dy = sc_h - ph;
        } else
        {
            dx = sc_w - pw;
            dy = 0;
        }

        // The panel contents are redrawn before each use because the same image is copied twice
        // below.
        Gb.allBackDraw(backPanelGc, sx, sy, pw, ph, DtoSLib.getDeviceStyle());

        DtoSLib.drawImageLT(gcw, backPanelImg, 0, 0, 0, 0, pw, ph);
        DtoSLib.drawImageRB(gcw, backPanelImg, dx, dy, 0, 0, pw, ph);
    }

    private void Dw_End()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        if (this.isReqChange || this.isReqQuit)
        {
            return;
        }
        int alpha;
        // Fade curve from the frame counter: counts 0 to 5 give alpha 0 to 250 in steps of 50, 6
        // to 39 hold 255, and 40 to 45 fall back from 250 to 0.
        if (f_cnt_gm <= 5)
        {
            alpha = f_cnt_gm * 50;
        } else
        if (f_cnt_gm >= 40)
        {
            alpha = (45 - f_cnt_gm) * 50;
        } else
        {
            alpha = 255;
        }
        if (Camera.GetStyle() == 0)
        {
            // With camera style 0 the logo is drawn with transform 5, so it is centred as a 64 by
            // 215 box instead of 215 by 64.
            DtoSLib.drawImage(gc, menuImg3, (sc_w - 64) / 2, (sc_h - 215) / 2, 0, 38, 215, 64, 5);
        } else
        {
            DtoSLib.drawImage(gc, menuImg3, (sc_w - 215) / 2, (sc_h - 64) / 2, 0, 38, 215, 64, 0);
        }
        // The black overlay uses 255 - alpha, so the logo shows fully only while alpha is 255.
        Gb.Dw_Rect(0.0F, 0.0F, sc_w, sc_h, DtoSLib.getColorOfRGB(0, 0, 0, 255 - alpha));
    }

	/**
	 * Scene art is drawn into the turned full-screen buffer and blitted back to the saved target,
	 * then the overlays are drawn directly. gc and Gb's graphics must point at the buffer only in
	 * between.
	 */
	private void Dw_Opening() {
		int[] s = new int[3];
		Graphics g = DtoSLib.getTurnFullGraphics(s);
		int mid2 = 0;
        int mid3 = 0;
		Graphics og = gc;
		int w = DtoSLib.getTurnWidth();
		int h = DtoSLib.getTurnHeight();

		// While a change or quit is pending, the frame is only cleared on the current target and
		// the buffer swap is skipped.
		if(isReqChange || isReqQuit){

			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,0,w,h);
		}
		else{
			Gb.setGraphics(g);
			gc = g;
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,0,w,h);
			gc.setFont(Gb.font);

			if(isConectErr){
				Gb.Dw_Dialog(gc,0,3,s[2]-6,103,Gb.CL_BLACK,DtoSLib.getTurnWidth(),DtoSLib.getTurnHeight());
			}
			else {
				// Centres a 240-high layout on the turned height, e.g. h=208 gives ycut=-16.
				int ycut = -(240-h)/2;
				if (!isRevs) {
					int csx = 0,csy = 0;

					// Frames 0..2 fade in: alpha 0,125,250, with the image offset right and the
					// year text left by 60,40,20 px so they meet at the centre.
					if (f_cnt_gm < 3) {
						int sa = f_cnt_gm*125;
						int add = 3-f_cnt_gm;
						Image tmpImg = DtoSLib.createAlphaImage(stgNImg,f_cnt_gm*125,0,0,stgNImg.getWidth(),stgNImg.getHeight());
						DtoSLib.drawImage(gc,tmpImg,(w-stgNImg.getWidth())/2+add*20,76+ycut);
						Gb.Dw_Str(w/2-op_nen_str.length()*12/2-add*20,127+ycut,DtoSLib.getColorOfRGB(sa,sa,sa),op_nen_str);
					}
					else if (f_cnt_gm >= 38) {
						int sa = (40-f_cnt_gm)*125;
						int add = f_cnt_gm-38;
						Image tmpImg = DtoSLib.createAlphaImage(stgNImg,sa,0,0,stgNImg.getWidth(),stgNImg.getHeight());
						DtoSLib.drawImage(gc,tmpImg,(w-stgNImg.getWidth())/2-add*20,76+ycut);
						Gb.Dw_Str(w/2-op_nen_str.length()*12/2+add*20,127+ycut,DtoSLib.getColorOfRGB(sa,sa,sa),op_nen_str);
					}
					else{
						Image tmpImg = DtoSLib.createAlphaImage(stgNImg,255,0,0,stgNImg.getWidth(),stgNImg.getHeight());
						DtoSLib.drawImage(gc,tmpImg,(w-stgNImg.getWidth())/2,76+ycut);
						Gb.Dw_Str(w/2-op_nen_str.length()*12/2,127+ycut,Gb.CL_WHITE,op_nen_str);
					}
				}
				else {

					int px = (w-opImg[op_pict[cur]].getWidth())/2;
					int py = h/2+opImg[op_pict[cur]].getHeight()/2;

					// Keeps at least 56 px below py for the face and line of text.
					if(py+56>h) py=h-56;
					// The gap between face and text is -4 below 228 px width (with the four-dot
					// face), w-228 from 228 to 233 px, and 6 otherwise.
					int add = 6;
	                int x = 0;
	                if (DtoSLib.getTurnWidth() < 228) {
	                    x = 1;
	                    add = -4;
	                }
	                else if (DtoSLib.getTurnWidth() < 234) {
	                    add = DtoSLib.getTurnWidth() - 228;
	                }

					// The cross-fade in case 4 draws both pictures itself.
					if(cunter!=4)
						DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

					switch(cunter){

						case 1:
						case 3:
						{
							if(fade_cnt==5){
								DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

								if(op_name[cur]>=0){

									int sh = f_cnt_gm;

									//同じ人物が続く場合はスライドしない
									if(cunter==1){
										if(cur>0)
											if(op_name[cur]==op_name[cur-1])
												sh=3;
									}
									else if(cunter==3){
										if(cur<op_name.length-1)
											if(op_name[cur]==op_name[cur+1])
												sh=3;
									}

									// Centres the 60 px face, the gap and the 168 px text block,
									// e.g. w=240, add=6 gives 3.
									int fqx = (DtoSLib.getTurnWidth()-(60+add+168))/2;
									// Slide offset by frame: 0 gives -60, 1 gives -5, and 2 or
									// more clamps to 0. A value of 3 means no slide.
									int shift = -(60-sh*55);

									if(shift > 0)
										shift=0;

									if(cunter==3){
										shift=0;
									}

									//スライドが終わってから顔と台詞を表示
									if(fqx+shift==fqx){

				                        if ( x != 0){
				                            Gb.Dw_FaceFourDot(gc, fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
				                        }
				                        else {
				                            Gb.Dw_Face(fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
				                        }
										Gb.Dw_EdgeStrEx(3+fqx,py+44,4,0,gaijiColor,gaijiImg,Gb.names[op_name[cur]]);
										Gb.Dw_LineStrEx(fqx+60+add,py+14,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
									}
								}
								else{

									mid2 = (DtoSLib.getTurnWidth()-228)/2;

									Gb.Dw_LineStrExCenter(gc,DtoSLib.getTurnWidth(),py+7, gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								}
							}
						}break;
						case 2:
						{
							if(fade_cnt==5){

								DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

								if(op_name[cur]>=0){
									int fqx = (DtoSLib.getTurnWidth()-(60+add+168))/2;
			                        if ( x != 0){
			                            Gb.Dw_FaceFourDot(gc, fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
			                        }
			                        else {
			                            Gb.Dw_Face(fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
			                        }
									Gb.Dw_EdgeStrEx(3+fqx,py+44,4,0,gaijiColor,gaijiImg,Gb.names[op_name[cur]]);
									Gb.Dw_LineStrEx(fqx+60+add,py+14,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								}
								else{

									mid3 = (DtoSLib.getTurnWidth()-228)/2;

									Gb.Dw_LineStrExCenter(gc,DtoSLib.getTurnWidth(),py+7 ,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								}
							}
						}break;

						case 4:	//クロスフェード
						{
							if(fade_cnt==5){
								// Each index is the slot of the current or next picture among the
								// first two entries of eventfade_num. Reading cur+1 means this
								// step needs a following picture.
								int crossfadecnt = -1,crossfadecnt2 = -1;
								for(int i=0;i<2;i++){
									if(op_pict[cur]==eventfade_num[i]){
										crossfadecnt = i;
									}
									else if(op_pict[cur+1]==eventfade_num[i]){
										crossfadecnt2 = i;
									}
								}
								//1枚240x120ピクセル
								DtoSLib.crossImage(gc,eventFadeData, 240*120*crossfadecnt,255,eventFadeData, 240*120*crossfadecnt2,f_cnt_gm*85,px,py-opImg[op_pict[cur]].getHeight(),240,120);
							}
						}break;
						case 5:
						case 6:
						{

							if(fade_cnt==5){

								DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

								mid3 = (DtoSLib.getTurnWidth()-228)/2;

								Gb.Dw_LineStrExCenter(gc,DtoSLib.getTurnWidth(),py+7,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								Gb.Dw_Dialog(gc,0,3,s[2]-6,103,Gb.CL_BLACK,DtoSLib.getTurnWidth(),DtoSLib.getTurnHeight());
							}

						}break;
					}

				}
			}

			// Overlays below draw on the real target, so the target is restored first.
			DtoSLib.drawTurnFullGraphics(og);
			gc = og;
			Gb.setGraphics(gc);

			if(!isConectErr){

				if (!isRevs) {

					int ycut = -(240-h)/2;
					if(f_cnt_gm<3){
						int sc = f_cnt_gm*125;
						int add = 3-f_cnt_gm;

						// Style 0 draws the red rules as vertical lines near the right edge; other
						// styles draw them horizontally at y 108 and 110. Their alpha follows the
						// same frame ramp as the stage name.
						if(Camera.GetStyle()==0){

							Gb.Dw_Rect(Util.SCR_REAL_W-(107+ycut),0,1,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(Util.SCR_REAL_W-(110+ycut),0,2,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
						else{
							Gb.Dw_Rect(0,108+ycut,Util.SCR_REAL_W,1,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(0,110+ycut,Util.SCR_REAL_W,2,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
					}
					else if(f_cnt_gm>=38){
						int sc = (40-f_cnt_gm)*125;
						int add = f_cnt_gm-38;

						if(Camera.GetStyle()==0){
							Gb.Dw_Rect(Util.SCR_REAL_W-(107+ycut),0,1,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(Util.SCR_REAL_W-(110+ycut),0,2,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
						else{
							Gb.Dw_Rect(0,108+ycut,Util.SCR_REAL_W,1,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(0,110+ycut,Util.SCR_REAL_W,2,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
					}
					else{
						if(Camera.GetStyle()==0){

							Gb.Dw_Rect(Util.SCR_REAL_W-(107+ycut),0,1,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0));
							Gb.Dw_Rect(Util.SCR_REAL_W-(110+ycut),0,2,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0));
						}
						else{
							Gb.Dw_Rect(0,108+ycut,Util.SCR_REAL_W,1,DtoSLib.getColorOfRGB(255,0,0));
							Gb.Dw_Rect(0,110+ycut,Util.SCR_REAL_W,2,DtoSLib.getColorOfRGB(255,0,0));
						}
					}
				}
				else{

					// Black veil alpha for fade_cnt 0..4 is 255,192,129,66,3; at 5 none is drawn.
					if(fade_cnt != 5)
						Gb.Dw_Rect(0,0,Util.SCR_REAL_W,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(0,0,0,255-63*fade_cnt));
				}
			}
		}

	}

	private void Dw_Senreki(){

		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);

		// The screen is already cleared, so a pending change or quit leaves a black frame.
		if(isReqChange || isReqQuit) return;

		if(isConectErr){
			Dw_Dialog();
		}
		else{

			DtoSLib.drawImage(gc, bgImg, 0, 0);

			switch(cunter){

			case 2:{
				for(int i = 0; i < rekiStr.length; i++){
					// Only lines overlapping 0..sc_h are drawn, since rekiStr lines scroll through
					// reki_y.
					if(reki_y[i] < sc_h && reki_y[i]+reki_h[i] > 0){
			              Gb.Dw_LineEdgeStr(12, reki_y[i], Gb.CL_WHITE, Gb.CL_GRAY, 220, rekiStr[i]);
					}
				}
			}break;

			case 3:{
				drawSenrekiModel();
                for(int i = 0; i < rekiStr.length; i++){
                    if(reki_y[i] < sc_h && reki_y[i]+reki_h[i] > 0){
                          Gb.Dw_LineEdgeStr(12, reki_y[i], Gb.CL_WHITE, Gb.CL_GRAY, 220, rekiStr[i]);
                    }
                }
				if(dbg > 0) DtoSLib.drawImage(gc, bgImg, 0, 0);
			}break;
			case 6:
			case 7:
			case 8:
			case 9:
			{
				DtoSLib.drawImage(gc, kanImg, 59, 59);
			}break;
			}

			// Same fade ramp as the opening: 255 minus 63 per step until fade_cnt reaches 5.
			if(fade_cnt < 5)
				Gb.Dw_Rect(0,0,sc_w,sc_h,DtoSLib.getColorOfRGB(0,0,0,255-63*fade_cnt));
		}
	}

	/**
	 * Draws nothing unless there is a connection error.
	 */
	private void Dw_Load(){
		if(isConectErr){
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,0,sc_w,sc_h);
			Dw_Dialog();
			return;
		}
	}

	private void Dw_Debug(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);
		Gb.Dw_Str(5,5,Gb.CL_WHITE,"1ｷｰ:敵総大将死亡");
		Gb.Dw_Str(5,5+15,Gb.CL_WHITE,"2ｷｰ:味方総大将死亡");
		Gb.Dw_Str(5,5+15*2,Gb.CL_WHITE,"3ｷｰ:ｲﾍﾞﾝﾄｸﾘｱ"+isEvClear);
		Gb.Dw_Str(5,5+15*3,Gb.CL_WHITE,"4ｷｰ:部隊移動上昇"+isUnMov);
		Gb.Dw_Str(5,5+15*4,Gb.CL_WHITE,"5ｷｰ:部隊戦闘上昇"+isUnBat);
		Gb.Dw_Str(5,5+15*5,Gb.CL_WHITE,"6ｷｰ:移動速度上昇(ﾊﾟﾗﾒｰﾀ最大)"+isDash2);
		Gb.Dw_Str(5,5+15*6,Gb.CL_WHITE,"7ｷｰ:ﾌﾟﾚｲﾔｰ撃破数変更"+pl.n_kill);
		Gb.Dw_Str(5,5+15*7,Gb.CL_WHITE,"8ｷｰ:ﾌﾟﾚｲﾔｰ無敵(現在のｴﾘｱのみ)"+pl.isMtk);
		Gb.Dw_Str(5,5+15*8,Gb.CL_WHITE,"9ｷｰ:時間をとめる"+isAdTime);
		Gb.Dw_Str(5,5+15*9,Gb.CL_WHITE,"*ｷｰ:ﾃﾞﾊﾞｯｸﾞ表示"+isDbg);
		Gb.Dw_Str(5,5+15*10,Gb.CL_WHITE,"0ｷｰ:移動速度上昇"+isDash);
		Gb.Dw_Str(5,5+15*11,Gb.CL_WHITE,"#ｷｰ:FPS表示"+isFps);
		Gb.Dw_Str(5,5+15*12,Gb.CL_WHITE,"下ｷｰ:武勲MAX "+pl_bukun);
		Gb.Dw_Str(5,5+15*13,Gb.CL_WHITE,"上ｷｰ:ﾏｯﾌﾟ点表示 "+isInfo);
		Gb.Dw_Str(5,5+15*14,Gb.CL_WHITE,"左ｷｰ:鍔競り合い "+isBrim);

		return;
	}

	private void Dw_Debug2(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);
		String[] dbgstr = new String[]{"体力　:","無双　:","攻撃力:","防御力:","アルゴ："};
		for(int i=0;i<dbgstr.length;i++){
			// cur selects one of the five rows. Rows 0..3 show plGrowPR, so it needs at least four
			// entries.
			if(i==cur)
				Gb.Dw_Str(20,20+i*15,Gb.CL_WHITE,">");
			if(i<4){
				Gb.Dw_Str(40,20+i*15,Gb.CL_WHITE,dbgstr[i]+plGrowPR[i]);
			}
			else if(i==4){
				Gb.Dw_Str(40,20+i*15,Gb.CL_WHITE,dbgstr[i]+dbg_alg);
			}

		}
		Gb.Dw_Str(40,200,Gb.CL_WHITE,"1ｷｰアルゴ操作:"+isDbgAlg);
        Object o = null;
        System.gc();
	}

	private void Dw_Debug3(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);

		Gb.Dw_Str(90,10,Gb.CL_WHITE,"プレイヤー");
		Gb.Dw_Str(180,10,Gb.CL_WHITE,"護衛兵");


		// Labels and values share a 16 px row pitch, so prm[i] lines up with eqwep_com[i]. A null
		// character leaves its column blank.
		for(int i=0;i<eqwep_com.length;i++){
			Gb.Dw_Str(10,32+i*16,Gb.CL_WHITE,eqwep_com[i]);
		}
		if(pl!=null){
			for(int i=0;i<pl.prm.length;i++){
				Gb.Dw_Str(95,32+i*16,Gb.CL_WHITE,""+pl.prm[i]);
			}
		}
		if(plg!=null){
			for(int i=0;i<plg.prm.length;i++){
				Gb.Dw_Str(185,32+i*16,Gb.CL_WHITE,""+plg.prm[i]);
			}
		}
		return;
	}

	private int				get_item_type;			// 取得アイテムの種類
	
	private boolean			isVib;
	private int				vib_cnt;
	//使いまわし一時変数
	private Vector			c_pt;
	private Vector			l_vec;
	private Vector			r_vec;
	private Vector			lv;
	private Vector			rv;
	
//-----------------------------------------------------------------------------------
	// キー入力状態の表示
	private void Dw_Key(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		// keys and names are parallel arrays and must keep the same length and order. Each row is
		// drawn 12 pixels lower.
		int[] keys = {16777216, 33554432, 4096, 32768, 8192, 16384, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1, 1024, 2048};
		String[] names = {"soft1", "soft2", "up   ", "down ", "left ", "right", "1    ", "2    ", "3    ", "4    ",
				"5    ", "6    ", "7    ", "8    ", "9    ", "0    ", "*    ", "#    "};
		for(int i=0;i<names.length;i++){
			if(Util.getPadShot(keys[i])){
				Gb.Dw_Str(20.0F, 0+i*12, Gb.CL_WHITE, names[i]+" shot");
			}else if(Util.getPadDown(keys[i])){
				Gb.Dw_Str(20.0F, 0+i*12, Gb.CL_WHITE, names[i]+" down");
			}else{
				Gb.Dw_Str(20.0F, 0+i*12, Gb.CL_WHITE, names[i]+" not");
			}
		}
		keys=null;
		names=null;
		System.gc();
	}

	// 向きに対して4方向のどの範囲にあるか判定
	private int forDirCheck(Vector v1,Vector v2,float dir){
		// Returns 0 for front, 1 for back, 2 for the +0x400 side, 3 for the -0x400 side, and -1
		// when v2 lies in none of these ±0x264 sectors around dir.
		int num=0;
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 前方範囲
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x264);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		// The target is inside the sector only when it lies on the inner side of both rotated edge
		// vectors.
		if(dot_lv>0&&dot_rv<0){
			num=0;
			return(num);
		}

		// 後方範囲
		Gb.setVec(rv, 0, 0, 100);
		// Order matters: the forward and backward sectors are tested before the side sectors, so a
		// direction in the overlap of two ±0x264 sectors returns the earlier index.
		Gb.revVecY(mtx, rv, dir + 0x800 + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir + 0x800 - 0x264);

		dot_lv = Gb.getCross2D(b_dir, rv);
		dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=1;
			return(num);
		}

		// 横範囲(+0x400)
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x400 + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir + 0x400 - 0x264);

		dot_lv = Gb.getCross2D(b_dir, rv);
		dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=2;
			return(num);
		}

		// 横範囲(-0x400)
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir - 0x400 + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x400 - 0x264);

		dot_lv = Gb.getCross2D(b_dir, rv);
		dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=3;
			return(num);
		}
		num=-1;
		return(num);
	}

	private int NearCheck(Vector v1,Vector v2,float dir){
		int num=0;
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 前方範囲
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x264);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=0;
			return(num);
		}
		num=-1;
		return(num);
	}

	private int NearCheck2(Vector v1,Vector v2,float dir){
		int num=0;
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 前方範囲(±0x400)
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x400);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x400);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=0;
			return(num);
		}
		num=-1;
		return(num);
	}

	private boolean DirCheck(Vector v1,Vector v2,int dir,int range){
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 向きから±rangeの範囲
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + range);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - range);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			// For a quarter turn (1024) or less, the target must be inside both edges.
			if(range<=1024){
				return(true);
			}
		}
		// Above a quarter turn, either edge is enough, so the accepted sector is wider than a half
		// turn.
		if(dot_lv>0||dot_rv<0){
			if(range>1024){
				return(true);
			}
		}
		return(false);
	}
	private boolean DrawCheck(Vector v1,int dir,boolean isdist){
		if(isdist){
			// Here dir is used as a maximum distance from camPos. When isdist is false, only the
			// view-edge test applies.
			if(Gb.getDist2D(v1, camPos)>dir){
				return(false);
			}
		}
		Gb.subVec2D(b_dir, v1, camPos);
        float dx = 0;
        float dz = 0;

		float dot_lv = Gb.getCross2D(b_dir, r_vec);	// 外積
		float dot_rv = Gb.getCross2D(b_dir, l_vec);	// 外積

		if(dot_lv>0&&dot_rv<0){
			return(true);
			}
		return(false);
	}
	private boolean DrawCheckDst(Vector v1,int dir){
		if(Gb.getDist2D(v1, camPos)>dir){
			return(false);
		}
		return(true);
	}
	/**
	 * A full turn is 0x1000. Only one wrap is applied, so the input must be within one turn of the
	 * range. For example, 4200 becomes 104, but 8500 stays out of range.
	 */
	private void setAng(Vector v1,float num){
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		v1.y=num;
	}

	private void addAng(Vector v1,float num){
	   num += v1.y;
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		v1.y=num;
	}
	/**
	 * Example: addAng(4000, 200) gives 104.
	 */
	private float addAng(float num,float num2){
	   num += num2;
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		return(num);
		}
	private float subAng(float num,float num2){
	   num -= num2;
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		return(num);
	}
	
	
	private void	PlaySe(int mode,boolean is,int vol,Chara chara){
		// Sound plays only for the player character.
		if(chara==pl){
			Snd.sePlay(mode,is,vol);
		}
	}	
	
	private boolean CheckKey(int key, int mode)
	{
	   // Mode 0 tests with getPadShot and any other mode with getPadDown, using the key mapped in
	   // Menu.key.
	   if(mode==0){
		return(Util.getPadShot(Menu.key[key]));
		}else{
		return(Util.getPadDown(Menu.key[key]));
		}
	}

	private void playGmBGM(){
		if(Menu.sel_mode==4||Menu.sel_mode==3){
			   Snd.bgmPlay(23);
		}else{
				if(Menu.sel_mode==0){
			   Snd.bgmPlay(21);
		}else{
			   Snd.bgmPlay(22);
		}
		}
	}

	private void SetVib(int time){
		vib_cnt=time;
	}
	
		private void Pr_Vib(){
		if(!Menu.isVib)return;		// オプションで振動OFFの場合終了
		if(vib_cnt>0){
		 if(!isVib){
		   device.setDeviceActive(4, true);    // バイブレータ ON
		   isVib=true;
		  }
		 }else if(vib_cnt<=0){
		   if(isVib){
		    device.setDeviceActive(4, false);    // バイブレータ OFF
		    isVib=false;
	  		vib_cnt=0;
		   }
		 }
		if(isReqChange||isReqQuit){	// 画面切り替え・終了要求時は振動を止める
		 vib_cnt=0;
		 if(isVib){
		    device.setDeviceActive(4, false);    // バイブレータ OFF
		    isVib=false;
		   }
		}	
		// The counter keeps going below zero. The vibrator switches off on the first frame it is
		// at or below 0.
		vib_cnt--;
	}

	
	private void Hitcheck_CH(){
		for(int i=0;i<N_CHARAS;i++){
		if(!ch[i].isAct)continue;
        if(ch[i].state==7)continue;

		// キャラ同士の押し出し
		if(i<N_CHARAS-1){
		for(int j=i+1;j<N_CHARAS;j++){
		    if(!ch[j].isAct)continue;
	        if(ch[j].state==7)continue;

			int d_min = 100;

			Vector v1=ch[i].pos;
			Vector v2=ch[j].pos;
			// Skips identical centres, where the push direction would have no length.
			if(Gb.sameVec2D(v1,v2)){
			 continue;
			}

			int d = (int)Gb.getDist2D(v1,v2);			// 中心間の距離
			if(d<d_min){
			Gb.subVec2D(vec, v1, v2);		// 2の中心1への方向ベクトルを求める
			Gb.normalize2D(vec, d/2+5);			// 長さを調整

			Gb.addVec2D(c_pt, v2, vec);		// これで接触点が求まりました

			int d_th = d_min-d;				// 戻さなくてはならない距離
			int d_k1, d_k2;

			// The player takes one sixth of the overlap and the other chara the rest. With d=70,
			// d_th=30: the player moves 5+5, the other 25+5.
			if(pl==ch[i]){
			d_k1 = d_th/6;
			d_k2 = d_th-d_k1;
			}else if(pl==ch[j]){
			d_k2 = d_th/6;
			d_k1 = d_th-d_k2;
			}else{
			d_k1 = d_th/2;
			d_k2 = d_th-d_k1;
			}

			Gb.subVec2D(vec, v1, c_pt);
			// The extra 5 leaves both charas slightly apart, so they do not stay in contact the
			// next frame.
			Gb.normalize2D(vec, d_k1+5);				// ちょっとヌケ対策
			Gb.addVec2D(v1,v1, vec);			// 1の座標を補正

			Gb.subVec2D(vec, v2, c_pt);
			Gb.normalize2D(vec, d_k2+5);				// ちょっとヌケ対策
			Gb.addVec2D(v2,v2, vec);			// 2の座標を補正
			}

		  }
		}
		// 衝突判定 トラップとの当たり
		if(!HitObjCheck(ch[i]))continue;

 	 // トラップによるダメージ
      for(int j=0;j<10;j++){
       if(!trap[j].isAct)continue;

		   switch(trap[j].type){
		    case 0:
		 	if(trap[j].val1!=0){
		      // A type 0 trap's radius grows by 20 per d_cnt. It hits only a chara no more than 30
		      // above it, or no more than 300 below it.
		      if((int)Gb.getDist2D(ch[i].pos, trap[j].pos)<=80+trap[j].d_cnt*20){
			   if(trap[j].pos.y<=ch[i].pos.y){
			   if(ch[i].pos.y>trap[j].pos.y+30)continue;
			   }else{
			   if(trap[j].pos.y>ch[i].pos.y+300)continue;
			   }
		       Dmg_Chara(ch[i], Gb.getParcent(ch[i].hp,25), trap[j].pos, null, 0,2,0);
		      }
		    }
			break;
		    case 1:
		 	// Type 0 hurts only while val1 is not 0, and type 1 only while val1 is not 1.
		 	if(trap[j].val1!=1){
		      	if((int)Gb.getDist2D(ch[i].pos, trap[j].pos)<=130){
		       Dmg_Chara(ch[i], Gb.getParcent(ch[i].hp,25), trap[j].pos, null, 0,2,0);
		      }
		    }
			break;
		    case 2:
		      if((int)Gb.getDist2D(ch[i].pos, trap[j].pos)<=150){
		       Dmg_Chara(ch[i], Gb.getParcent(ch[i].hp,25), trap[j].pos, null, 0,2,0);
		      }
			break;
		    case 3:
			  break;
		   }
		  }
		}
	}

	// アイテムのあたり判定
	private boolean Hitcheck_PLIT(){
		// Only one item is taken per call. The method returns right after the first pickup.
		for(int i=0;i<8;i++){
		  if(!it[i].isAct)continue;
		 if((int)Gb.getDist2D(pl.pos, it[i].pos)>=110)continue;
	  // 取得
		it[i].isAct=false;
		float plm=pl.muso;
		Chara mp=null;

		switch(it[i].type){
		case 1:	// HP50回復
			// Healing goes to plg instead when the player's HP is full and plg exists.
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(50);
			break;
		case 2:	// HP100回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(100);
			break;
		case 3:	// HP200回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(200);
			break;
		case 4:	// HP全回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(mp.hp_max);
			break;
		case 5:	// 無双ゲージ回復
			pl.RvMuso(pl.muso_max);
			break;
		case 6:	// 完全回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(mp.hp_max);
			pl.RvMuso(pl.muso_max);
			break;
		case 11:	// 攻撃力UP
			pl.AtkUp((int)(300),isSonsi);
			break;
		case 12:	// 防御力UP
			pl.DefUp((int)(300),isSonsi);
			break;
		case 13:	// 無双ゲージ回復＋MAX維持
			pl.RvMuso(pl.muso_max);
			pl.ms_max_cnt=100;
            if (isSonsi)pl.ms_max_cnt+=25;
			break;
		case 14:	// 攻撃力+1
			int mxpl=1;
			// Growth is capped so that plPR plus plGrowPR stays at or below 280. With plPR[2]=270
			// and plGrowPR[2]=7, a +8 item adds only 3.
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 15:	// 攻撃力+2
			mxpl=2;
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 16:	// 攻撃力+4
			mxpl=4;
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 17:	// 攻撃力+8
			mxpl=8;
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 18:	// 防御力+1
			mxpl=1;
			// The defence cap is 300, max HP is 220 and max muso is 150, checked the same way.
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 19:	// 防御力+2
			mxpl=2;
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 20:	// 防御力+4
			mxpl=4;
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 21:	// 防御力+8
			mxpl=8;
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 22:	// 最大HP+10
			mxpl=10;
			if(plGrowPR[0]+mxpl>220-plPR[0]){
				mxpl=220-plPR[0]-plGrowPR[0];
			}
			plGrowPR[0]+=mxpl;
			pl.hp_max+=mxpl;
			break;
		case 23:	// 最大無双+10
			mxpl=10;
			if(plGrowPR[1]+mxpl>150-plPR[1]){
				mxpl=150-plPR[1]-plGrowPR[1];
			}
			plGrowPR[1]+=mxpl;
			pl.muso_max+=mxpl;
			break;
		case 24:	// 装備アイテムをランダムで取得
			if(n_get_eqitem<get_eqitem_in.length){	// 装備アイテム所持済み数
				int r = Gb.getRand(100,true);
				for(int ii=0;ii<get_eqit_prc.length;ii++){
				// The first entry above the roll wins, so the entries act as ascending cumulative
				// thresholds.
				if(r<get_eqit_prc[ii]){
				get_eqitem_in[n_get_eqitem]=ii;
				break;
				}
				}
				n_get_eqitem++;
			}
			break;
		case 25:	// アイテムに設定された装備アイテムを取得
			if(n_get_eqitem<get_eqitem_in.length){	// 装備アイテム所持済み数
				get_eqitem_in[n_get_eqitem]=it[i].eqitem_id;
				n_get_eqitem++;
			}
			break;
		case 26:	// 新しい武器追加
		case 27:
		case 28:
		case 29:
			if(n_get_eqwep<get_eqwep_in.length){	// 装備武器所持済み数
				// Types 26 to 29 map to weapon ids 0 to 3.
				get_eqwep_in[n_get_eqwep]=it[i].type-26;
				n_get_eqwep++;
			}
			break;
		case 30:
			  f_cnt_tm-=100;		// f_cnt_tmを減らす
			  if(f_cnt_tm<0){
			  f_cnt_tm = 0;
			  }
			break;
		}
		get_item_type=it[i].type;
		item_efe_cnt=20;
		// Sound 7 plays if the pickup changed muso, otherwise sound 11.
		if(plm!=pl.muso){
			PlaySe(7,true,-1,pl);
		}else{
			PlaySe(11,true,-1,pl);
		}
		return(true);
		} 
		return(false);
	}

	// オブジェクトに対するプレイヤーの押し出し判定
	private void Hitcheck_CHBX(){
		for(int ii=0;ii<12;ii++){
			if(a_obj[ii]==null)continue;
			if(!a_obj[ii].isAct)continue;
			// Objects with val1 above 0 do not block the player.
			if(a_obj[ii].val1>0)continue;

			Vector v1=pl.pos;
			Vector v2=a_obj[ii].pos;

			int d_min = 50+50;
			int d = (int)Gb.getDist2D(v1,v2);			// 中心間の距離

			if(d<d_min){
			Gb.subVec2D(vec, v1, v2);			// 2の中心1への方向ベクトルを求める
			Gb.normalize2D(vec, d/2);			// 長さを調整

			Gb.addVec2D(c_pt, v2, vec);		// これで接触点が求まりました
			{
			int d_th = d_min-d;				// 戻さなくてはならない距離

			Gb.subVec2D(vec, v1, c_pt);
			// Only the player is moved, by the full overlap. With d=60 the player is pushed 40
			// away from the contact point.
			Gb.normalize2D(vec, d_th);
			Gb.addVec2D(v1,v1, vec);			// 1の座標を補正
			}
			}
		}
	}

	private int f_cnt_cl;

	/**
	 * The order of checks sets priority: time-out wins over every clear, and a clear wins over
	 * player or ally defeat. Each outcome returning true takes two calls. The first sets the flag
	 * (and may start a cut event), and the second requests the scene.
	 */
	private boolean CheckGame()
	{
		//over check
		if(limit_time - f_cnt_tm <= 0)
		{
			isOver = true;
			ReqNewScene(3);
			return true;
		}

		//original clear
		if(!isClearOG)
		{
			// The original clear is reached once no active first-state unit of rank 9 is left. The
			// story clear below is only checked on later calls, after this flag is set.
			int n_un = 0;
			for(int i = 0; i < N_UNITS; i++)
			{
				if(unit[i].isAct && unit[i].isFirst)
				{
					if(unit[i].rank == 9)
					{
						n_un++;
					}
				}
			}
			if(n_un <= 0)
			{
				isClearOG = true;

				Gb.tr("original clear !!!!");
			}
		}

		//story clear
		else if(en_un.hp <= 0)
		{
			// In mode 3 the death cut event is skipped and the scene is requested at once.
			if(isClear || Menu.sel_mode == 3)
			{
				ReqNewScene(2);

			}
			else
			{
				isClear = true;
				if(isMS_fig)
				{
					SetCutEvent3D(enMdl,enMtn,enTex,enMdlInst,0,
								Gb.serifu[en_un.cap_name_idx][3+Gb.getRand(3, true)]);
				}
				else
				{
					SetCutEvent3D(enMdl,enMtn,enTex,enMdlInst,0,
								Gb.serifu[en_un.cap_name_idx][6]);
				}

			}
			return true;
		}

		//normal clear
		else if(isClear100)
		{
			if(Menu.sel_mode == 4)
			{
				if(pl_un.n_kill >= 100)
				{
					// The scene is requested on the third call that meets the kill target, so the
					// first two return false.
					f_cnt_cl++;
					if(f_cnt_cl > 2)
					{
						ReqNewScene(2);
						return true;
					}
					return false;
				}
			}
			else if(Menu.sel_mode == 3)
			{
				if(pl_un.n_kill >= 25)
				{
					f_cnt_cl++;
					if(f_cnt_cl > 2)
					{
						ReqNewScene(2);
						return true;
					}
					return false;
				}
			}
			
		}


		// Event clear takes effect only if none of the branches above returned.
		if(isEvClear)
		{
			if(isClear)
				ReqNewScene(2);

			else
				isClear = true;

			return true;
		}

		if(pl_un.hp <= 0)
		{
			ReqNewScene(4);
			return true;
		}

		if(fl_un.hp <= 0)
		{

			if(isOver)
			{
				ReqNewScene(3);
			}
			else
			{
				isOver = true;

				isMS_fig = false;
				SetCutEvent3D(flMdl,flMtn,flTex,flMdlInst,0,
							Gb.serifu[fl_un.cap_name_idx][6]);
			}

			return true;
		}

		if(isEvOver)
		{
			if(isOver)
			{
				ReqNewScene(3);
			}
			else
			{
				isOver = true;
			}
			return true;
		}
		return false;
	}


	private void CheckEvent()
	{
		Unit tg_un = null;
		int event_cnt;
		float tg_dst;

		// An event fires at most once and only when every condition counts. An event with an empty
		// condition list fires on its first check.
		for(int i = 0; i < n_event_dat; i++)
		{
			if(event_act[i])
				continue;

			event_cnt = 0;
			for(int c = 0; c < event_cond[i].length; c++)
			{
				// The value 0xff in a unit id field selects the player unit instead of an index
				// into unit.
				switch(event_cond[i][c][0])
				{
					//(event_cond[i][c][1]:time)
					case 0:
					if(f_cnt_tm >= event_cond[i][c][1])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					case 1:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(!tg_un.isFirst)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:gid)
					//(event_cond[i][c][3]:wdb id)
					case 2:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.gid == event_cond[i][c][2])
					{
						
						tg_dst = Gb.getDist2D(tg_un.pos, wdb_pos[event_cond[i][c][3]]);
						if(tg_dst < wdb_rds[event_cond[i][c][3]])
						{
							event_cnt++;
						}
					}
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:mem limit)
					case 3:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
					{
						if(tg_un.mem < event_cond[i][c][2])
						{
							event_cnt++;
						}
					}
					break;

					//(event_cond[i][c][1]:event id)
					case 4:
					// This depends on loop order: an earlier event that fired in this same pass
					// already counts here.
					if(event_act[event_cond[i][c][1]])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:event id)
					case 5:
					if(!event_act[event_cond[i][c][1]])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					case 6:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:unit id)
					case 7:
					{
						
						Unit tmp_un = null;
						Unit tmp_pl = null;

						
						if(event_cond[i][c][1] == 0xff)
							tmp_un = pl_un;
						else
							tmp_un = unit[event_cond[i][c][1]];

						if(tmp_un.isAct && tmp_un.isFirst)
						{
							if(event_cond[i][c][2] == 0xff)
							{
								tmp_pl = pl_un;
							}
							else
							{
								tmp_pl = unit[event_cond[i][c][2]];
							}

							if(tmp_pl.isAct && tmp_pl.isFirst)
							{
								if(tmp_un.gid == tmp_pl.gid)
								{
									// Counts only when both units are active, first-state, share a
									// group and stand closer than 1500 on the ground plane.
									if(Gb.getDist2D(tmp_un.pos,tmp_pl.pos)<1500.0f)
									{
										event_cnt++;
									}
								}
							}
						}
					}
					break;

					//(event_cond[i][c][1]:timer id)
					//(event_cond[i][c][2]:time)
					//(event_cond[i][c][3]:compare type)
					case 8:
					// An unstarted timer never counts, whatever the compare type.
					if(!isEvent_timer[event_cond[i][c][1]])
						break;

					if(event_cond[i][c][3] == 0)
					{
						if(event_timer[event_cond[i][c][1]] ==
											event_cond[i][c][2])

							event_cnt++;
					}

					else if(event_cond[i][c][3] == 1)
					{
						if(event_timer[event_cond[i][c][1]] >
										event_cond[i][c][2])

							event_cnt++;
					}

					else if(event_cond[i][c][3] == 2)
					{
						if(event_timer[event_cond[i][c][1]] <
											event_cond[i][c][2])

							event_cnt++;
					}
					break;

					//(event_cond[i][c][1]:hero id)
					case 9:
					if(pl_un.cap_name_idx == event_cond[i][c][1])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:diff level)
					case 10:
					if(event_cond[i][c][1] == difcul)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:hero id)
					case 11:
					if(pl_un.cap_name_idx != event_cond[i][c][1])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:hero id)
					case 12:
					for(int j = 0; j < kill_name_idx; j++)
					{
						if(kill_name_id[j] == event_cond[i][c][1])
						{
							event_cnt++;
							break;
						}
					}
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:moral)
					//(event_cond[i][c][3]:compare type)
					case 13:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
					{
						// Type 0 counts when the unit's moral is above the value, 1 when equal,
						// and 2 when below.
						if(event_cond[i][c][3] == 0)
						{
							if(event_cond[i][c][2] < tg_un.moral)
								event_cnt++;
						}
						else if(event_cond[i][c][3] == 1)
						{
							if(event_cond[i][c][2] == tg_un.moral)
								event_cnt++;
						}
						else if(event_cond[i][c][3] == 2)
						{
							if(event_cond[i][c][2] > tg_un.moral)
								event_cnt++;
						}
					}
					break;

					//(event_cond[i][c][1]:area id)
					case 14:
					// Counts while the player is anywhere except the given area.
					if(event_cond[i][c][1] != pl_area_idx)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:poch id)
					case 15:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
					{
						if(tg_un.now_poch == event_cond[i][c][2])
							event_cnt++;
					}
					break;
				}
			}

			if(event_cond[i].length == event_cnt)
			{

				// The event is marked before its effects run, so effects that test or set
				// event_act see it as fired.
				event_act[i] = true;

				for(int j = 0; j < event_efct[i].length; j++)
				{
					switch(event_efct[i][j][0])
					{

						//(event_efct[i][j][1]:cut in event number)
						//(event_efct[i][j][2]:cut type)
						//(event_efct[i][j][3]:cut move)
						//(event_efct[i][j][4]:cut string number)
						case 0:

						if(Menu.isEvent)
						{
							Gb.tr(i+" set cutEvent no "+event_efct[i][j][1]);

							// Image plus data uses the 2D2 cut. Image alone uses the plain 2D cut
							// with a message. With no image nothing is shown.
							if(event_is[event_efct[i][j][1]] != null &&
										event_dis[event_efct[i][j][1]] != null)
							{
								SetCutEvent2D2(event_efct[i][j][1]);
							}
							else if(event_is[event_efct[i][j][1]] != null)
							{
								SetCutEvent2D(event_efct[i][j][1], event_efct[i][j][2],
											event_efct[i][j][3],cut_in_mes[event_efct[i][j][4]]);
							}
						}
						break;

						//(event_efct[i][j][1]:string)
						//(event_efct[i][j][2]:type, 1: dialog)
						//(event_efct[i][j][3]:pos x, unit id for dialog)
						//(event_efct[i][j][4]:pos z)
						case 1:

						if(event_efct[i][j][2] == 1)
						{
							if(event_efct[i][j][3] == 0xff)
							{
								tg_un = pl_un;
							}
							else
							{
								tg_un = unit[event_efct[i][j][3]];
							}

							if(tg_un.isFirst)
							{
								SetDialog(event_mes[event_efct[i][j][1]],tg_un.cap_name_idx,tg_un.tm_type,-1);
							}
						}
						else
						{
							mes_val[0] = 0;
							//type
							int ev_type = 0;
							// Maps effect types 2, 3, 4 to event types 1, 3, 2. Any other type
							// gives 0.
							if(event_efct[i][j][2] == 2)
							{
								ev_type = 1;
							}
							else if(event_efct[i][j][2] == 3)
							{
								ev_type = 3;
							}
							else if(event_efct[i][j][2] == 4)
							{
								ev_type = 2;
							}
							//set pos
							float pos_w = stage_w/240;
							float pos_h = stage_h/240;
							// Both divisions are integer divisions, so the grid step is truncated.
							// With stage_w = 1000, pos_w is 4 rather than 4.17, and x = 120 maps
							// to 480 - 500 = -20.
							float x = (event_efct[i][j][3]*pos_w)-stage_w/2;
							float y = (event_efct[i][j][4]*pos_h)-stage_h/2;

							SetEvent(event_mes[event_efct[i][j][1]],x,y,ev_type,0,-1,mes_val);
						}
						break;

						case 2:

						isDpRock = true;
						break;

						case 3:

						isDpRock = false;
						break;

						case 4:

						isBgRock = true;
						break;

						case 5:

						isBgRock = false;
						break;

						case 17:

						w_obj[event_efct[i][j][1]].isAct = true;
						break;

						case 22:
						//(event_efct[i][j][1]:wb id)
						wb_map[event_efct[i][j][1]] = true;
						break;

						case 23:

						wb_stg = 1;
						break;

						case 9:

						if(event_efct[i][j][1] == 0xff)
							tg_un = pl_un;
						else
							tg_un = unit[event_efct[i][j][1]];

						if(tg_un.isAct && tg_un.isFirst)
						{


							// The old group's count is lowered before gid is overwritten, because
							// the search matches on the current gid. Only cap_name_idx up to 38 is
							// counted in wb_fms_bs.
							if(tg_un.cap_name_idx <= 38)
							{
								for(int k = 0; k < n_wb; k++)
								{
									if(tg_un.gid == wb_gid[k])
									{
										wb_fms_bs[k] -= 1;
										break;
									}
								}
							}

							tg_un.gid = event_efct[i][j][2];
							tg_un.pos.x = wdb_pos[event_efct[i][j][3]].x;
							tg_un.pos.z = wdb_pos[event_efct[i][j][3]].z;
							tg_un.tg_poch = event_efct[i][j][4];

							if(tg_un.cap_name_idx <= 38)
							{
								for(int k = 0; k < n_wb; k++)
								{
									if(tg_un.gid == wb_gid[k])
									{
										wb_fms_bs[k] += 1;
										break;
									}
								}
							}

							if(tg_un.now_poch >= 0)
							{

								// Frees the unit's slot in its current poch. A poch whose side has
								// no units left stops being in battle.
								for(int k = 0; k < N_POCH_UNIT[tg_un.tm_type]; k++)
								{
									if(wpb_unit[tg_un.now_poch][tg_un.tm_type][k] == tg_un)
									{
										wpb_n_unit[tg_un.now_poch][tg_un.tm_type]--;
										wpb_unit[tg_un.now_poch][tg_un.tm_type][k] = null;
										if(wpb_n_unit[tg_un.now_poch][tg_un.tm_type] <= 0)
										{
											wpb_isBatl[tg_un.now_poch] = false;
										}

										break;
									}
								}
							}

							// Route state is reset, and move_dst of -1 marks "no candidate yet".
							// If the new group owns no poch, next_poch stays -1.
							tg_un.next_poch = -1;
							tg_un.now_poch = -1;
							tg_un.prev_poch = -1;
							tg_un.move_dst = -1.0f;

							//nearest poch of the new group
							for(int p = 0; p < n_wpb; p++)
							{
								if(tg_un.gid == wpb_gid[p])
								{
									float dst = Gb.getDist2D(tg_un.pos,wpb_pos[p]);
									if(dst < tg_un.move_dst || tg_un.move_dst < 0.0f)
									{

										tg_un.move_dst = dst;
										tg_un.next_poch = p;
									}
								}
							}

						}
						break;

						case 20:

						isEvClear = true;
						break;

						case 21:

						isEvOver = true;
						break;

						case 18:
						//(event_efct[i][j][1..4]:event id)

						//start all but one random event

						int res = Gb.getRand(4, true);
						// Three of the four listed events are marked as fired, so their effects
						// never run. Only the one at position res stays eligible.
						for(int k = 0; k < 4; k++)
						{
							if(k == res)
								continue;

							event_act[event_efct[i][j][k+1]] = true;
						}
						break;

						case 7:

						// Marks the event as fired without running its effects.
						event_act[event_efct[i][j][1]] = true;
						break;

						case 8:

						//(event_efct[i][j][1]:unit id)

						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						// Only a unit with data, not yet active and in first state is switched on.
						if(tg_un.isDat && !tg_un.isAct)
						{
							if(tg_un.isFirst)
							{
								tg_un.isAct = true;
							}
						}
						break;

						case 13:
						//(event_efct[i][j][1]:unit id)
						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						if(tg_un.isDat && tg_un.isAct && tg_un.isFirst)
						{

							// The linked unit is zeroed and switched off before the unit is
							// disposed.
							if(tg_un.c != null)
							{
								tg_un.c.hp = 0;
								tg_un.c.isAct = false;
							}
							DisposeUnit(tg_un ,null, true, false, false);
						}
						break;

						case 15:
						//(event_efct[i][j][1]:timer id)
						isEvent_timer[event_efct[i][j][1]] = true;
						// Starting or stopping a timer always resets it to 0.
						event_timer[event_efct[i][j][1]] = 0;
						break;

						case 16:
						//(event_efct[i][j][1]:timer id)
						isEvent_timer[event_efct[i][j][1]] = false;
						event_timer[event_efct[i][j][1]] = 0;
						break;

						case 6:
						//all wb

						for(int k = 0; k < n_wb; k++)
						{
							// Every group moves to area 1. Collision data is reloaded only for the
							// group matching the player's area. A failed or throwing load is only
							// logged, and play goes on.
							wb_area[k] = 1;
							if(pl_area == wb_gid[k])
							{
								if(col_dis[wb_area[k]] != null)
								{
									try
									{
										if(! CreGData(col_dis[wb_area[k]]))
										{
											Gb.tr("err col");
										}
									}
									catch(Exception e)
									{
										Gb.tr("col read err:"+e.toString());
									}
								}
							}
						}
						break;

						case 14:
						//(event_efct[i][j][1]:wb id)

						wb_area[event_efct[i][j][1]] = 1;
						if(pl_area == wb_gid[event_efct[i][j][1]])
						{
							if(col_dis[wb_area[event_efct[i][j][1]]] != null)
							{
								try
								{
									if(! CreGData(col_dis[wb_area[event_efct[i][j][1]]]))
									{
										Gb.tr("err col");
									}
								}
								catch(Exception e)
								{
									Gb.tr("col read err:"+e.toString());
								}
							}
						}
						break;

						case 24:
						isTornado = true;
						break;

						case 25:
						//arrow attack
						isArrow = true;
						break;

						case 19:
						//(event_efct[i][j][1]:wb id)

						wb_fire[event_efct[i][j][1]] = true;
						break;

						case 10:
						//(event_efct[i][j][1]:unit id)
						//(event_efct[i][j][2]:moral)

						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						if(tg_un.isFirst)
						{
							tg_un.addMoral(event_efct[i][j][2]);
						}
						break;

						case 11:
						//(event_efct[i][j][1]:fl type, 1: at unit pos)
						//(event_efct[i][j][2]:x, unit id for type 1)
						//(event_efct[i][j][3]:z)
						//(event_efct[i][j][4]:fl id)


						if(Menu.isEvent)
						{
							if(event_efct[i][j][1] == 1)
							{
								if(event_efct[i][j][2] == 0xff)
								{
									tg_un = pl_un;
								}
								else
								{
									tg_un = unit[event_efct[i][j][2]];
								}

								if(tg_un.isFirst)
								{
									// Type 1 places the effect at the unit's position, truncated
									// to int.
									setFlarTM(event_efct[i][j][1],
										(int)tg_un.pos.x, (int)tg_un.pos.z, event_efct[i][j][4]);
								}
							}
							else
							{
								setFlarTM(event_efct[i][j][1],
										event_efct[i][j][2], event_efct[i][j][3], event_efct[i][j][4]);
							}
						}

						break;
						case 12:
						//(event_efct[i][j][1]:un id)
						//(event_efct[i][j][2]:tg_poch)

						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						// Units with th_type 0 are left unchanged.
						if(tg_un.isFirst && tg_un.th_type != 0)
						{
							tg_un.th_type = 1;
							tg_un.tg_poch = event_efct[i][j][2];
						}
						break;

						default:
					}
				}
			}
		}
	}


	/**
	 * Returns false without changing tmp_un once un_cnt has reached N_UNITS. This method does not
	 * advance un_cnt itself.
	 */
	private boolean Ge_Unit(Unit tmp_un, int name_id, Vector evmap, float agl,
								int poch, int wb_num, int kknt, int rank, int typ, int tmt_typ, int pl_type, int itm,
								int dpoch, int wb_id, int fi_poch, int pow, int exp, int num, int l_mn,
								int l_hp, int l_hit, int l_scl, int l_evd,int l_luk, int l_mov, int culn, int culh,
								int culhs, int cula, int mor,int alod)
	{
		if(un_cnt >= N_UNITS)

			return false;

		Init_Unit(tmp_un, evmap, agl,  poch,  wb_num,  kknt,  rank,  typ,  tmt_typ,  pl_type,
				 itm,  dpoch,  wb_id,  fi_poch,  pow,  exp,  num,  l_mn,  l_hp,  l_hit,
				 l_scl,  l_evd,  l_luk,  l_mov,  culn,  culh,  culhs,  cula,  mor,  alod);

		// no_unit is assigned after Init_Unit, so this is the value left on the unit.
		tmp_un.no_unit = name_id;
		return true;
	}

/*--------------------------------------------------------------------------------
						ゲーム画面クラス
--------------------------------------------------------------------------------*/
    
	private void Init_Unit(Unit u,Vector pos,float ang_y,int isAct,int gid,int set_id,
			   			int cap_name_id,int mem_name_id,
			   			int item_id ,int eq_id , int mem ,int tg_poch ,
						int th_type, int tm_type	,int wp_type,int sol_type,
						int rank, int team, int pw_rank, int ge_id,
						int moral , int force, int point,int ba_id,
						int cap_lv,int mem_lv, int c_hp , int c_atk ,int c_def, int c_perc ) {
		// un_cnt rises on every init, including respawns, and DisposeUnit lowers it again, so the
		// two calls must stay paired.
		un_cnt++; 
		Gb.copyVec(u.pos,pos);
		Gb.setVec(u.ang,0,ang_y,0);
		Gb.setZeroVec(u.mov);
		u.set_id 		= set_id;
		u.gid 			= gid;
		u.cap_name_idx 		= cap_name_id;
		u.mem_name_idx 		= mem_name_id;

        // シナリオ1で名前22を選んだ場合、同名の指揮官は135に差し替える
        if( Menu.sel_mode == 0 && Menu.sel_sina_no == 1 && Menu.sel_name == 22 
        && u.cap_name_idx== 22){u.cap_name_idx	 	= 135;}
		u.item_id 		= item_id;
		u.eqitem_id 	= eq_id;
		u.rank 			= rank; 
		u.pw_rank 		= pw_rank;
		u.team 		= team; 
		u.ge_id = ge_id;
		u.blog_id = ba_id;
		if(ba_id<0){ Gb.tr(" ERR BELOG UNIT!!!!!!!!!!!!!!! "); }
		// ba_id must index unit[], because blog_u is read from it straight away; the trace above
		// does not stop the call.
		u.blog_u = unit[u.blog_id];
		u.kill_sol		= 0;
		u.moral = moral  	;
		u.force = force  	;
		u.point = point	;
		u.th_type = th_type	;
		u.tm_type = tm_type	;
		u.wp_type = wp_type	;
		u.sol_type= sol_type;
		u.mem = mem;		
		
		// A unit always has at least one member, its commander; Ge_Member later creates mem-1
		// ordinary members.
		if(u.mem<1){u.mem=1;}
		u.mem_max = u.mem	;		// 歩兵数 (指揮官を含む)
		u.cap_lv = cap_lv; // 指揮官の歩兵レベル 0でノーマル
		u.mem_lv = mem_lv; // 一般歩兵のレベル 0でノーマル
		u.add_hp	= c_hp 	 ;			// 指揮官の追加HP
		u.add_atk = c_atk 	; 	// 指揮官の追加ATK
		u.add_def = c_def 	; 	// 指揮官の追加DEF
		u.perc = c_perc;		// 指揮官　パーセント表示
		u.recv_cnt = 0;
		u.mdl_id = -1;
		u.pnt = Gb.getRand(2,true);
		u.trans_cnt = 0;

		// Difficulty changes are applied on every init, so a respawned unit gets them again on top
		// of its stored values. Mode 0 takes the level offset from def_addalg, so stg_no must be
		// in range for that table.
		if(difcul ==0){
			u.add_hp	-=Gb.getParcent(u.add_hp,20);
			if(Menu.sel_mode!=3){u.add_atk -= 5; u.add_def -=  10;}
	       if( Menu.sel_mode==0){
			u.cap_lv += def_addalg[difcul][stg_no]; u.mem_lv += def_addalg[difcul][stg_no];
	     }else {	u.cap_lv -= 1; u.mem_lv -= 1;}
		}else if(difcul ==1){
	        if( Menu.sel_mode==0){
	        	u.cap_lv += def_addalg[difcul][stg_no]; u.mem_lv += def_addalg[difcul][stg_no];
	    	}else if( Menu.sel_mode==4){
	        	u.cap_lv += 2; u.mem_lv += 2;
	    	}
				
		}else if(difcul ==2){
			u.add_hp	+=Gb.getParcent(u.add_hp,20);
			if(Menu.sel_mode!=3){u.add_atk  +=  20; u.add_def  +=  20;}
	        if( Menu.sel_mode==0){
	        	u.cap_lv += def_addalg[difcul][stg_no]; u.mem_lv += def_addalg[difcul][stg_no];
	    	}else {	u.cap_lv += 1; u.mem_lv += 1;}
		}
		// Levels are kept within 0..9 after the offsets; for example cap_lv 9 with +1 stays 9.
		if(u.cap_lv<0){
			u.cap_lv=0;
		}else if(u.cap_lv>9){
			u.cap_lv=9; 
		}
		if(u.mem_lv<0){
			u.mem_lv=0;
		}else if(u.mem_lv>9){
			u.mem_lv=9; 
		}
		// HP starts at the adjusted add_hp, so it has to come after the difficulty block.
		u.hp = u.add_hp;
		u.muso = 0;
		u.n_kill        = 0                   ;// 累計キルスコア

		u.isRide = false; 	
		u.isDat = true;
		u.isFirst = false;
		u.isCh      = false;                 // キャラ作成済み..
		if(isAct>0)	u.isAct = true                  ;
		else 		u.isAct = false                  ;
		
		// This condition on cap_name_idx must match the one in DisposeUnit, or wb_fms_bs drifts.
		if( u.th_type==0 ){
			u.cap_name_idx = Menu.sel_name;
			
		}else if( (u.cap_name_idx<=38)	){		// 基地建物はカウントアップ
			for(int w=0;w<n_wb;w++){
				if(u.gid==wb_gid[w]){
					wb_fms_bs[w] ++;
					break;
				}
			}
		}
		u.n_batl_unit = 0	;
		for(int w=0;w<u.batl_unit_id.length;w++){ u.batl_unit_id[w] = -1 ;}

		u.next_poch = -1	;	// 次の経路ポイント
		u.now_poch = -1	;	// 現在の経路ポイント
		u.prev_poch = -1	;	// 前の経路ポイント
		u.tg_poch =tg_poch;		// 狙う経路
		u.move_dst=-1;
		
		// 同じグループで最も近い経路ポイントを次の目標にする
		for(int w=0;w<n_wpb;w++){
			if(u.gid == wpb_gid[w]){
				float dst =  Gb.getDist2D(u.pos,wpb_pos[w]);
				if(dst<u.move_dst || u.move_dst <0){
					u.move_dst = dst;
					u.next_poch = w;
				}
			}
		}
		// For example, a distance of 240 gives move_cnt 10.
		u.move_cnt = (int)(u.move_dst/24.0F);
		u.batl_cnt=0;
	}	

	    private void DisposeUnit(Unit un,Unit kl,boolean isJ,boolean isE, boolean isK){		// ユニット壊滅
        un.hp = 0 ;
        un.isAct = false ;
        un.isFirst = false ;
        
        un_cnt --;  // ユニットカウンタ

								//----------部隊経路管理データ初期化-----------
		if( (isJ)&&(un.now_poch>=0) ){		// 部隊-経路管理データに登録済みのユニットが消滅
			for(int i=0;i<N_POCH_UNIT[un.tm_type];i++){
				if(wpb_unit[un.now_poch][un.tm_type][i]==un ){
					wpb_n_unit[un.now_poch][un.tm_type]--;			// 配置数を1つ減らす
					wpb_unit[un.now_poch][un.tm_type][i] = null ;	//管理データ消去
					// Only the count for this tm_type is checked before the battle flag on the
					// point is cleared.
					if( wpb_n_unit[un.now_poch][un.tm_type] <=0 ){
						wpb_isBatl[un.now_poch] = false ;			// 戦闘中解除
					}
					break;
				} 
			}
		}
								//----------基地所属数更新-----------
		if( un.cap_name_idx<=38	){
			for(int w = 0; w < n_wb; w++){
				if( un.gid == wb_gid[w] ){
					wb_fms_bs[w]--;
					break;
				}
			}
		}

		// The base's remaining count goes back up so the base can spawn again; recv_cnt is the
		// countdown used by the mode 4 respawn.
		if (un.ge_id < wgb_num.length) wgb_num[un.ge_id] ++;	//基地残機
		un.recv_cnt = 1800;		//リスポーンカウント
		
		
								//----------イベントメッセージ-----------
		if( isE){
			if(un.th_type==5){
				if(un.tm_type == 0){	 SetEvent( "進入拠点陥落！", un.pos.x, un.pos.z ,3, 0, -1, mes_val);	}
				else{ 					 SetEvent( "敵進入拠点を封鎖！", un.pos.x, un.pos.z ,1, 0, -1, mes_val);	 }
			}
			if(un.rank>=7){					// 隊長機の場合
				if(un.tm_type == 0){	 SetEvent( Gb.names[un.cap_name_idx]+"隊、敗走！", un.pos.x, un.pos.z ,3, 0, -1, mes_val);	}
				else{ 					 SetEvent( Gb.names[un.cap_name_idx]+"隊を撃破！", un.pos.x, un.pos.z ,1, 0, -1, mes_val);	 }
			}
			if(un.rank==8 || un.rank==9 ){	// スペシャル機の場合
				// A special unit with the same name as en_un raises no army-destroyed message.
				if(un.cap_name_idx != en_un.cap_name_idx) {
					int trm ;
					if(un.tm_type == 0){ 	trm = 3;}
					else 				{	trm = 1; }
					SetEvent( Gb.names[un.cap_name_idx]+"軍消滅！", un.pos.x, un.pos.z ,trm, 0, -1, mes_val); 
				}
			}
		}
        
		if(un.c != null){		// キャラ解除..
			un.c.unit = null ;
			un.c = null;	
		}
					//---------士気変動-----------//
		if((Menu.sel_mode==4))return;
		if((Menu.sel_mode==3))return;
		if(isK==false)return;
		Unit num ,muu=null; int mn =0,ml=0;
		// Two passes: pass 0 charges the loss to the destroyed unit's owner (a rank 8 or 9 unit
		// owns itself), pass 1 credits the killer's owner. A null owner returns from the whole
		// method, while a null killer only ends the loop.
		for(int u2=0;u2<2;u2++){
			if(u2==0 ){// 味方の士気変動
				if(un.rank==8 || un.rank==9 ){num =un;}else{num =un.blog_u;}
				muu=num;
				if (muu==null)return;
				// The tier is moral/100, and an event fires only when the tier changes and the
				// owner is flagged isFirst; for example 350 lowered by 100 gives 250, so the tier
				// goes from 3 to 2.
				ml=muu.moral/100;
				if(un.rank>=7)muu.subMoral(100 );			// 指揮兵撃墜分士気低下
				if(un.tm_type == 5 ) muu.subMoral(40 );
				// Force drops by 5 per member and never goes below 10; for example mem_max 4 costs
				// 20.
				muu.force -= un.mem_max * 5;	// 機数・歩兵数による撃墜時兵力低下
				if(muu.force <10) muu.force = 10;
				muu.kill_sol += un.mem_max;		// 複数歩兵分が加算される
				// The remainder carries over: kill_sol 23 plus mem_max 4 gives 27, which costs 40
				// morale and leaves 2.
				if(muu.kill_sol>=25){ 			// 25人やられで士気低下
					muu.kill_sol-=25; muu.subMoral(40 );
				}
				mn =muu.moral/100;
				if(ml>mn && muu.isFirst){
					if(muu.tm_type==0){
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気低下！", muu.pos.x, muu.pos.z ,1, 0, -1, mes_val);	
					}else{
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気低下！", muu.pos.x, muu.pos.z ,3, 0, -1, mes_val);
					}
				}
				
			}else{// 敵の士気変動
				if(kl==null)break;
				if(kl.rank==8 || kl.rank==9 ){num =kl;}else{num =kl.blog_u;}
				muu=num;
				if (muu==null)return;
				ml=muu.moral/100;
				if(un.rank>=7)muu.addMoral(100 );			// 指揮兵撃墜分士気上昇
				if(un.tm_type == 5 ) muu.addMoral(40 );		
				mn =muu.moral/100;
				if(ml<mn && muu.isFirst){
					if(muu.tm_type==0){ 
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気上昇！", muu.pos.x, muu.pos.z ,1, 0, -1, mes_val);
					}else{
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気上昇！", muu.pos.x, muu.pos.z ,3, 0, -1, mes_val);
					}
				}
				
			}
		}
	}

    private void ChengeUnitCap(Unit un,Chara retCh){// 部隊の指揮官を変更する
		un.cap_name_idx = un.mem_name_idx;
		un.item_id = -1;
		un.add_hp	   =  retCh.hp_max 		;			// 指揮官の追加HP
		un.add_atk	   =  retCh.atk;
		un.add_def	   =  retCh.def;
		un.perc	   		=  100	; 		//pc
		
		un.hp 	  = un.add_hp ;
		un.muso 	= 0 ;
		un.n_kill = 0;
		un.isFirst = false;
		
    	// un.c must be non-null here. The old character's back-link is cleared before retCh is
    	// linked to this unit.
    	un.c.unit  = null;
    	un.c = null;
    	un.c = retCh;
    	un.c.unit = un;
	}
    
    private Unit getSerifuUnit(){
    	Unit un = null;		// 臨時収得
    	for(int u=0;u<N_UNITS ;u++){
			if( (unit[u].isAct)&&(unit[u]!=pl_un) ){
				if(unit[u].tm_type==0 ){
					if(unit[u].rank == 8 || unit[u].rank == 9 ){			//隊長機
						if(un==null)un = unit[u];
						// Each candidate has a random chance to be returned at once; otherwise the
						// first candidate found is returned, or null when there is none.
						if( Gb.getRand(4,true) == 0 ){
							return unit[u];
						}
					}
				}
			}
    	}
    	return un;
    }

	private void Pr_Unit() {
		
		// Totals are rebuilt on every call and only count rank 8 and 9 units.
		n_fl_un  = 0 ;
		n_en_un   = 0 ;
		fl_moral  = 0 ;
		en_moral  = 0 ;
		// ユニットループ
		for(int u=0;u<N_UNITS;u++){
			if( pl_un == unit[u] )	continue;	// プレイヤー機
			if( (unit[u].isAct) ==false ){		// ユニット未作成時
									//----------復帰処理-----------
				if(unit[u].isDat==true && unit[u].isFirst==false){
					if( (Menu.sel_mode == 4) && (Menu.sel_ch_mode == 0) ){
						unit[u].recv_cnt--;	      // リスポーンカウント
				       	if( unit[u].recv_cnt <= 0 ){
							// The stored HP, ATK and DEF values grow by 30, 2 and 2 on each
							// respawn, so the increases accumulate.
							Init_Unit(unit[u],unit[u].pos
									,unit[u].ang.y,1					//isAct
									, unit[u].gid,unit[u].set_id
									, unit[u].cap_name_idx, unit[u].mem_name_idx
									, unit[u].item_id,unit[u].eqitem_id,
									unit[u].mem_max
									,unit[u].tg_poch
									,unit[u].th_type,unit[u].tm_type
									,unit[u].wp_type,unit[u].sol_type
									, unit[u].rank
									, unit[u].team, unit[u].pw_rank,unit[u].ge_id
									, unit[u].moral  
									, unit[u].force 
									, unit[u].point
									, unit[u].blog_id
									, unit[u].cap_lv
									, unit[u].mem_lv
									, unit[u].add_hp    +30
									, unit[u].add_atk   +2	
									, unit[u].add_def   +2	
									, unit[u].perc
									);	
						}
					}else if( (wgb_act[unit[u].ge_id] == true)						// 生存中の基地
							&& (wgb_cnt[unit[u].ge_id] == 0)						// 再生中
							&& (wgb_num[unit[u].ge_id] > 0)						// 残機がある
							&& ( (unit[u].tm_type==0)
								?(wgb_team[unit[u].ge_id]==pl_team)
								:(wgb_team[unit[u].ge_id]==en_team) ) ){
						// Setting -1 lets this base spawn only one unit until its counter is
						// reset; clearing isDat keeps this slot from being revived by this branch
						// again.
						wgb_cnt[unit[u].ge_id] =-1;		// 再生不可設定
						wgb_num[unit[u].ge_id] --;
						unit[u].isDat = false;
						float mlt = 0;
						Gb.setVec(vec,wgb_pos[unit[u].ge_id].x, mlt, wgb_pos[unit[u].ge_id].z);
						
						if(Ge_Unit(unit[u],u,vec, 0,
						1, wgb_gid[unit[u].ge_id], unit[u].set_id, wgb_cap_name[unit[u].ge_id], wgb_mem_name[unit[u].ge_id],
						-1, -1 ,
						3,unit[wgb_gd_id[unit[u].ge_id]].blog_u.tg_poch,
						6, unit[u].tm_type, stg_wep, 1, 5, unit[u].team, 2 , unit[u].ge_id, 0,0,0, unit[wgb_gd_id[unit[u].ge_id]].blog_id,
						wgb_cap_lv[unit[u].ge_id], wgb_mem_lv[unit[u].ge_id]	,wgb_cap_hp[unit[u].ge_id], wgb_cap_atk[unit[u].ge_id], wgb_cap_def[unit[u].ge_id], wgb_mem_perc[unit[u].ge_id] 
						))
						{
							Gb.tr("---------"+unit[u].no_unit+"create unit gid"+ wgb_gid[unit[u].ge_id] +"----------------");
						}
					}
				}
			}else{					// ユニット動作処理
				// 所属する隊長機・スペシャル機の消失
				if( (unit[u].rank !=8)&&(unit[u].rank !=9)){
					// When the owner is gone, a th_type 5 unit is handed to the base or army unit
					// of its side; any other unit is disposed without events or morale changes.
					if(unit[u].blog_u.isFirst == false){
						if(unit[u].th_type == 5){
							unit[u].isFirst = false;
							if(unit[u].tm_type == 0){
							   unit[ u ].blog_u = fl_un;
							   unit[ u ].blog_id = fl_un.no_unit;
							}else{	
							   unit[ u ].blog_u = en_un;
							  unit[ u ].blog_id = en_un.no_unit;
						  	}
							continue;
						}else{
							DisposeUnit(unit[u],null,true,false,false);
							Gb.tr("---------dispose army"+unit[u].no_unit+"----------------" );
							continue;
						}
					}
				}
				
				if( (unit[u].rank ==8)||(unit[u].rank ==9)){
					if( unit[u].tm_type == 0 ){
						 n_fl_un++; 		fl_moral  = fl_moral+ unit[u].moral;
					}else{
						 n_en_un++; 		en_moral   = en_moral  + unit[u].moral; }
				}
				
				if(unit[u].c == null ){		// キャラ未作成
					if(pl_un.gid != unit[u].gid ){
						Think_Unit(unit[u]);
					}else if(Gb.getDist2D(pl_un.pos, unit[u].pos)>1900){		// プレイヤーから遠いユニットはキャラなし
						Think_Unit(unit[u]);
					}else{
				      // A character is built only near the player and in the same group, and only
				      // when enough free character slots are left for the commander and all
				      // members; trans_cnt delays this by one call per count.
				      if((N_CHARAS-ch_cnt)>=unit[u].mem){		// 残りキャラ数が必要数以上の場合
						  if(unit[u].trans_cnt<=0){
							Gb.tr("create char");
							for(int w=0;w<n_wb;w++){
								if(unit[u].gid==wb_gid[w]){ 
									Gb.subVec2D(vec,unit[u].pos,wb_pos[w]);
									// The same random value is added to x and z, so the offset is
									// always diagonal.
									int rand=Gb.getRand(150,false);
									Gb.setVec(vec,vec.x+rand,0,vec.z+rand);
									break;
								}
                			}

			//------------------------キャラ空きデータ検索 -------------------------
							Chara retCh;
							retCh=Ge_Chara(vec,unit[u].ang.y,
						      		unit[u].set_id, unit[u].no_unit
							       , unit[u].blog_u.cap_name_idx
								  			, unit[u].cap_name_idx
								  			, unit[u].item_id
								  			, unit[u].eqitem_id
								  			, unit[u].pw_rank
											, unit[u].th_type, unit[u].tm_type,unit[u].wp_type
											, unit[u].cap_lv    
											, unit[u].add_hp
										   	, unit[u].add_atk
										   	, unit[u].add_def
										  	,  unit[u].hp											
											,  unit[u].muso
											,  unit[u].n_kill
											,  unit[u].mdl_id	);
								if(retCh != null){
									unit[u].c = retCh;
									retCh.unit=unit[u];
									unit[u].isCh    = true   ;
									 Ge_Member(retCh,unit[u].mem_name_idx,unit[u].mem_lv,(unit[u].mem-1) , false);
								}
							}else{
								unit[u].trans_cnt--;
							}
						}
					}
				}
				} // 更新処理終了 ループ

		}
	}	

  private void Think_Unit(Unit u) {
    int p,k;
    int lose;
    int tmps,tmpf,n_me,n_fo,avg_me,avg_fo,bt;
    Unit sgu,sgu1;
    float tmpd,dif;
    Unit u1,u2;

    if (u.isCh) {
      if (u.now_poch >= 0) { Gb.copyVec(u.pos, wpb_pos[u.now_poch]); }
      u.isCh = false;
    }

    u.setTrans();

    // While a fight runs at this unit's poch, the unit does nothing but count down its battle
    // timer. Every unit in the fight got the same count, so the first one to reach zero ends the
    // fight for the whole poch.
    if (u.now_poch >= 0 && wpb_isBatl[u.now_poch]) {			      /* fight in progress */
      if (u.batl_cnt > 0) {
        if (!isUnBat) { u.batl_cnt--; }
        else {
          // In fast mode the count drops by 10 and is clamped to 0, so the check for exactly zero
          // below is still reached.
          u.batl_cnt -= 10;
          if (u.batl_cnt < 0) { u.batl_cnt = 0; }
        }
        if (u.batl_cnt == 0) {
          /* fight over: the losing side is disposed */
          lose = wpb_lose[u.now_poch];
          // wpb_lose holds 0 or 1, so p is the winning side.
          if (wpb_lose[u.now_poch] == 0) { p = 1; } else { p = 0; }
          u1 = null;
          // u1 is the first winner found and is passed to DisposeUnit; it stays null if every
          // winner slot is empty.
          for(k = 0; k < N_POCH_UNIT[p]; k++) {
            u1 = wpb_unit[u.now_poch][p][k];
            if (u1 != null) { break; }
          }
          for(k = 0; k < N_POCH_UNIT[lose]; k++) {
            u2 = wpb_unit[u.now_poch][lose][k];
            if (u2 != null) {
              DisposeUnit(u2,u1,false,true,true);
              wpb_unit[u.now_poch][lose][k] = null;
            }
          }
          wpb_n_unit[u.now_poch][lose] = 0;

          wpb_isBatl[u.now_poch] = false;
          Gb.tr("end fight poch "+u.now_poch);
        }
      }
      return;
    }

    int mp;

    // Ranks 8 and 9 choose their own target poch. Other units follow their blog_u's target, or
    // hold their current or next poch when blog_u has th_type 8.
    if (u.rank != 8 && u.rank != 9) {
      if (u.th_type == 5) { mp = u.tg_poch; }
      else if (u.th_type == 6) { mp = u.blog_u.tg_poch;  }
      else {
        if (u.blog_u.th_type == 8) {
          if (u.now_poch >= 0) { mp = u.now_poch; }
          else { mp = u.next_poch; }
        }
        else { mp = u.blog_u.tg_poch; }
      }
    }
    else {
      if (u.th_type == 8) {
        if (u.now_poch >= 0) { mp = u.now_poch; }
        else { mp = u.next_poch; }
      }
      else { mp = u.blog_u.tg_poch; }
    }

    if (u.now_poch != mp && u.move_cnt > 0) {
      if (!isUnMov) { u.move_cnt--; }
      else {
        u.move_cnt -= 10;
        if (u.move_cnt < 0) { u.move_cnt = 0; }
      }
      if (u.move_cnt == 0) {
        if (u.now_poch != u.next_poch) {
          // If the destination is full for this team or is fighting, the unit waits one more full
          // travel time and retries. For example, move_dst 480 gives 20 ticks.
          if (wpb_n_unit[u.next_poch][u.tm_type] >= N_POCH_UNIT[u.tm_type] || wpb_isBatl[u.next_poch]) {
            u.move_cnt = (int)(u.move_dst / 24.0F);
            return;
          }
          else if (u.cap_name_idx > 38 || u.gid == wpb_gid[u.next_poch]) {
            /* no famous-unit limit applies */
          }
          else if (wpb_gid[u.next_poch] == pl_area) {
            /* famous units may not enter the player's area */
            u.move_cnt = (int)(u.move_dst / 24.0F);
            Gb.tr(" move famus unit player!!!!!!! ");
            return;
          }
          else {
            // A move is refused when the destination group already counts more than 4 famous
            // units.
            for(p = 0; p < n_wb; p++) {
              if (wpb_gid[u.next_poch] == wb_gid[p]) {
                if (wb_fms_bs[p] > 4) {
                  /* too many famous units there already */
                  u.move_cnt = (int)(u.move_dst / 24.0F);
                  Gb.tr(" move famus unit limit!!!!!!! ");
                  return;
                }
                break;
              }
            }
          }
              /* update famous-unit counts */
          if (u.cap_name_idx <= 38) {
            for(p = 0; p < n_wb; p++) {
              if (u.gid == wb_gid[p]) { wb_fms_bs[p]--; }
              if (wpb_gid[u.next_poch] == wb_gid[p]) { wb_fms_bs[p]++; }
            }
          }

          // now_poch is negative before the unit is first placed, so there is no slot to clear.
          if (u.now_poch >= 0) {
            for(p = 0; p < N_POCH_UNIT[u.tm_type]; p++) {
              if (wpb_unit[u.now_poch][u.tm_type][p] == u) {
                wpb_n_unit[u.now_poch][u.tm_type]--;
                wpb_unit[u.now_poch][u.tm_type][p] = null;
                break;
              }
            }
          }
          u.prev_poch = u.now_poch;
          u.now_poch = u.next_poch;
          for(p = 0; p < N_POCH_UNIT[u.tm_type]; p++) {
            if (wpb_unit[u.now_poch][u.tm_type][p] == null) {
              wpb_n_unit[u.now_poch][u.tm_type]++;
              wpb_unit[u.now_poch][u.tm_type][p] = u;
              break;
            }
          }

          Gb.copyVec(u.pos, wpb_pos[u.now_poch]);
          u.gid = wpb_gid[u.now_poch];
        }

        if (u.now_poch != mp) {
          // -1 means no neighbour chosen yet. The poch just left is skipped so the unit does not
          // step straight back.
          u.move_dst = -1;			/* choose the neighbour closest to the target */
          for(p = 0; p < wpb_n_go[u.now_poch]; p++) {
            if (wpb_go[u.now_poch][p] == u.prev_poch) { continue; }
            tmpd = Gb.getDist2D(wpb_pos[mp] , wpb_pos[ wpb_go[u.now_poch][p] ]);
            if (tmpd < u.move_dst || u.move_dst < 0) {
              u.move_dst = tmpd;
              u.next_poch = wpb_go[u.now_poch][p];
            }
          }

          if (u.move_dst < 0) {			/* dead end: go back */
            if (u.prev_poch >= 0) {
              u.move_dst = Gb.getDist2D(wpb_pos[u.now_poch] , wpb_pos[u.prev_poch]);
              u.next_poch = u.prev_poch;
            }
            else {
              u.move_dst = 15000;
              u.next_poch = u.now_poch;
            }
          }
          // Travel time is distance/24, cut by a quarter when crossing into another group. For
          // example, 480 gives 20 ticks, or 15 ticks across groups.
          u.move_dst = Gb.getDist2D(wpb_pos[u.next_poch] , wpb_pos[u.now_poch]);
          u.move_cnt = (int)(u.move_dst / 24.0F);
          if (wpb_gid[u.next_poch] != wpb_gid[u.now_poch]) {
            u.move_cnt -= u.move_cnt / 4;
          }
        }
        else { u.move_cnt = 50; }

        // Fights are only checked when both teams hold this poch.
        if (wpb_n_unit[u.now_poch][0] > 0 && wpb_n_unit[u.now_poch][1] > 0) {
          tmps = 0;
          n_me = 0;
          boolean isGalMe = false;
          // Strength is the sum of each unit's blog_u moral plus a leader bonus. On team 1, rank 8
          // adds 5000.
          for(p = 0; p < N_POCH_UNIT[0]; p++) {
            if (wpb_unit[u.now_poch][0][p] == null) continue;
            tmps += wpb_unit[u.now_poch][0][p].blog_u.moral;
            if (wpb_unit[u.now_poch][0][p].rank == 8) {
              tmps += 130;
              isGalMe = true;
              Gb.tr("name1 "+Gb.names[wpb_unit[u.now_poch][0][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][0][p].rank == 9)  {
              tmps += 100;
              isGalMe = true;
              Gb.tr("name2 "+Gb.names[wpb_unit[u.now_poch][0][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][0][p].rank == 7)  {
              tmps += 80;
              isGalMe = true;
              Gb.tr("name3 "+Gb.names[wpb_unit[u.now_poch][0][p].cap_name_idx]);
            }
            n_me++;
          }

          n_fo = 0;
          tmpf = 0;
          boolean isGalFo = false;
          for(p = 0; p < N_POCH_UNIT[1]; p++) {
            if (wpb_unit[u.now_poch][1][p] == null) continue;
            tmpf += wpb_unit[u.now_poch][1][p].blog_u.moral;
            if (wpb_unit[u.now_poch][1][p].rank == 8) {
              tmpf += 5000;
              isGalFo = true;
              Gb.tr("name4 "+Gb.names[wpb_unit[u.now_poch][1][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][1][p].rank == 9)  {
              tmpf += 100;
              isGalFo = true;
              Gb.tr("name5 "+Gb.names[wpb_unit[u.now_poch][1][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][1][p].rank == 7)  {
              tmpf += 80;
              isGalFo = true;
              Gb.tr("name6 "+Gb.names[wpb_unit[u.now_poch][1][p].cap_name_idx]);
            }
            n_fo++;
          }

          /* a fight always starts when both sides have a leader, otherwise by chance */
          if (isGalMe && isGalFo) { wpb_isBatl[u.now_poch] = true; }
          else if (isGalMe && !isGalFo) {
            if (Gb.getRand(100,true) > 50) return;
            wpb_isBatl[u.now_poch] = true;
          }
          else if (!isGalMe && isGalFo ) {
            if (Gb.getRand(100,true) > 50) return;
            wpb_isBatl[u.now_poch] = true;
          }
          else {
            if (Gb.getRand(100,true) > 70) return;
            wpb_isBatl[u.now_poch] = true;
          }
          // Team 0's average is lowered by 50 and team 1's is raised by 5; a negative dif means
          // team 0 loses.
          avg_me = tmps / n_me - 50;
          avg_fo = tmpf / n_fo + 5;
          dif = avg_me - avg_fo;
          if (dif < 0) wpb_lose[u.now_poch] = 0;
          else wpb_lose[u.now_poch] = 1;

          /* Start fight */
          tmpd = 10000.0F / dif;
          bt = (int)(tmpd*tmpd);
          if (bt > 1200) bt = 1200;	/* longest fight */
          else if (400 > bt) bt = 400;	/* shortest fight */
          for(p = 0; p < N_POCH_UNIT[0]; p++) {
            if (wpb_unit[u.now_poch][0][p] == null) continue;
            u1 = wpb_unit[u.now_poch][0][p];
            u1.batl_cnt = bt;
            // Ranks 8 and 9 lead themselves; other units speak for their blog_u.
            if (u1.rank != 8 && u1.rank != 9) sgu = u1.blog_u;
            else sgu = u1;
            for(k = 0; k < N_POCH_UNIT[1]; k++) {
              if (wpb_unit[u.now_poch][1][k] == null) continue;
              u2 = wpb_unit[u.now_poch][1][k];
              u2.batl_cnt = bt;
              if (u2.rank != 8 && u2.rank != 9) sgu1 = u2.blog_u;
              else sgu1 = u2;
              // The vs-flags make each leader pair announce its fight only once.
              if (!sgu.checkVS(sgu1.cap_name_idx) && !sgu1.checkVS(sgu.cap_name_idx)) {
                SetEvent(Gb.names[sgu.cap_name_idx]+"\u8ecd\u3001"+Gb.names[sgu1.cap_name_idx]+"\u8ecd\u3068\u6226\u95d8\u958b\u59cb\uff01",wpb_pos[u.now_poch].x,wpb_pos[u.now_poch].z,0,0,-1,mes_val);

                sgu.setVS(sgu1.cap_name_idx);
                sgu1.setVS(sgu.cap_name_idx);
                if (sgu.tm_type == 0)
                  SetDialog(Gb.serifu[sgu.cap_name_idx][7+Gb.getRand(6,true)],sgu.cap_name_idx,0,-1);
                else
                  SetDialog(Gb.serifu[sgu1.cap_name_idx][7+Gb.getRand(6,true)],sgu1.cap_name_idx,0,-1);
              }
            }

            // When team 0 is losing, each of its units with cap_name_idx up to 214 speaks a line
            // from offset 16.
            if (wpb_lose[u.now_poch] == 0 && u1.cap_name_idx <= 214) {
              SetDialog(Gb.serifu[u1.cap_name_idx][16+Gb.getRand(6,true)],u1.cap_name_idx,0,-1);
            }
          }
          Gb.tr("fight poch:"+ u.now_poch +"  lose:" + wpb_lose[u.now_poch] + "  time:"+bt);
          Gb.tr("fight siki cnt "+ dif +"//"+avg_me+":"+avg_fo+"="+n_me+":"+n_fo);
          Gb.tr("fight throw "+isGalMe+":"+isGalFo);
        }
      }
    }
  }


  /**
   * Takes the first inactive slot and records its index in no_ch. Returns null when the count is
   * at N_CHARAS or no slot is inactive.
   */
  private Chara Ge_Chara(Vector pos,
                         float ang,
                         int set_id,
                         int no_unit,
                         int blog_name_idx,
                         int enemy_type,
                         int now_poch,
                         int next_poch,
                         int pw_rank,
                         int rank,
                         int tm_type,
                         int wp_type,
                         int nVoice,
                         int hp_p,
                         int atk_p,
                         int def_p,
                         int cur_hp_p,
                         float fas,
                         int prev_poch,
                         int set_pt) {

    if (ch_cnt >= N_CHARAS) return null;
    for(int i = 0; i < N_CHARAS; i++) {
      if (!ch[i].isAct) {
        Init_Chara(ch[i],pos,ang,set_id,null,no_unit,blog_name_idx,
                 enemy_type,now_poch,next_poch,pw_rank,rank,tm_type,wp_type,nVoice,hp_p,atk_p,def_p,cur_hp_p,fas,prev_poch,set_pt);
        ch[i].no_ch = i;
        return (ch[i]);
      }
    }
    return null;
  }

  /**
   * Spawns up to n_member members beside cp, with hp, atk and def scaled by cp.unit.perc.
   */
  private void Ge_Member(Chara cp, int num, int nVoice, int n_member, boolean isBoth) {
    if (ch_cnt >= N_CHARAS) return;
    if (n_member <= 0) return;
    int nc = 0;
    int i,k;
    int hp_p = Gb.getParcent(cp.hp_max,cp.unit.perc);
    int atk_p = Gb.getParcent(cp.atk,cp.unit.perc);
    int def_p = Gb.getParcent(cp.def,cp.unit.perc);

    for(i = 0; i < N_CHARAS; i++) {
      if (!ch[i].isAct) {
        // With isBoth, the member uses the far offset and a getGeo placement, and is stored in
        // plg.
        if (isBoth) {
          nc = 1;
          Gb.setVec(b_dir,-300,0,-320);
          plg = ch[i];
        }
        else Gb.setVec(b_dir,0,0,100);
        // Each further member is turned 256 angle units more, so nc 1 gives 3072 - 256 = 2816.
        k = (int)addAng(cp.ang.y,3072-nc*256);
        Gb.revVecY(mtx, b_dir, k);
        Gb.addVec2D(b_dir,cp.pos,b_dir);
        if (isBoth) getGeo(b_dir,b_dir,cp.pos,cp.ang.y,20,5,false);

        Init_Chara(ch[i],b_dir,cp.ang.y,cp.set_id,cp,cp.no_unit,cp.blog_name_idx,
                  num,-1,-1,cp.pw_rank,1,cp.tm_type,cp.wp_type,nVoice,hp_p,atk_p,def_p,hp_p,0.0F,0,-1);
        ch[i].no_ch = i;

        nc++;
        if (nc >= n_member) return;

      }
    }
  }


    private void Init_Chara(Chara ch,
	    Vector pos, float ang_y, int set_id,
	    Chara cap, int no_unit, int blog_name_idx,
	    int name_idx, int item_id, int eqitem_id,
	    int pw_rank, int th_type, int tm_type, int wp_type,
	    int algLv, int hp_max, int atk, int def, int hp, float muso, int n_kill, int mdl_id) {
	// base values that the level growth is applied to: hp, muso, atk, def
	float tmp_prm[] = {99.5f, 75.33f, 15.66f, 13.5f};

	ch.isAct = true;
	ch_cnt++;


	if (pos != null) Gb.copyVec(ch.pos, pos);
	else Gb.setZeroVec(ch.pos);
	// These copies are taken before the elevation snap below, so they keep the unsnapped y.
	Gb.copyVec(ch.pr_pos, ch.pos);
	Gb.copyVec(ch.ini_pos, ch.pos);
	Gb.setZeroVec(ch.mv);
	Gb.setZeroVec(ch.dw_pos);
	Gb.copyVec(ch.back_pos, ch.pos);
	// The spawn height is truncated to an int and reset to ground level.
	if (getElev(ch.pos)) {
	    ch.sy = (int) el_y;
	    ch.pos.y = ch.sy;
	    ch.gy = 0;
	}

	Gb.setVec(ch.ang, 0.0f, ang_y, 0.0f);

	ch.name_idx = name_idx;
	ch.tm_type = tm_type;
	ch.wp_type = wp_type;
	ch.th_type = th_type;
	ch.set_id = set_id;
	ch.item_id = item_id;
	ch.eqitem_id = eqitem_id;
	ch.pw_rank = pw_rank;
	ch.inp_cnt = 0;
	ch.isSvA = false;
	ch.isSvR = false;
	ch.isSvC = false;
	ch.no_unit = no_unit;
	ch.cap = cap;
	ch.blog_name_idx = blog_name_idx;
	ch.tg = null;
	ch.tg_pos = null;
	ch.isMtn = false;
	ch.isRevs = false;
	ch.new_mtn = 0;
	ch.now_mtn = 0;
	// mtn_cnt is staggered between characters. Stepping by 2 mod 7 cycles 0,2,4,6,1,3,5 before
	// repeating.
	ch.mtn_cnt = mtn_blink;
	mtn_blink += 2;
	mtn_blink %= 7;
	// Guard and zako branches below adjust or replace this value.
	if (isDbgAlg) {
	    ch.algLv = dbg_alg;
	} else {
	    ch.algLv = algLv;
	}

	ch.state = 0;
	ch.isDraw = false;
	ch.isDispos = false;
	ch.isMovSame = false;
	ch.isCamNear = false;
	ch.alpha = 0x00;
	ch.combo = 0;
	ch.combo_cnt = 0;
	ch.atk_up_cnt = 0;
	ch.def_up_cnt = 0;
	ch.ms_max_cnt = 0;
	ch.blink_cnt = 0;
	ch.blink_idx = 0;
	ch.isTrack = false;
	ch.isHitWall = false;
	ch.isDownView = false;
	ch.isPrevSY = false;
	ch.isFight = false;
	ch.downview_cnt = 0;
	ch.atr = 0;
	ch.atr_cnt = 0;


	ch.n_kill = n_kill;
	ch.mdl_id = mdl_id;
	ch.th_pr = 0;
	ch.th_cnt = 0;
	ch.escap_cnt = 0;
	ch.look_cnt = 0;
	ch.shift_cnt = -1;

	int i;
	// prm is accumulated by AddPR, so the first 11 entries must start at zero.
	for (i = 0; i < 11; i++) {
	    ch.prm[i] = 0;
	}

	if (ch.th_type == 0) {
	    //player
	    isSonsi = false;
	    isPwGoei = false;
	    isSinRnb = false;
	    isPwAtk = false;
	    isPwDef = false;
	    isPwGrd = false;
	    isWinBrim = false;
	    ch.ad = plAD;
	    AddPR(ch.prm, plPR);
	    if (Menu.sel_mode != 4 && Menu.sel_mode != 3) {
		// workPR is zeroed before each reuse because AddPR adds into it.
		for (i = 0; i < workPR.length; i++) {
		    workPR[i] = 0;
		}
		AddPR(workPR, plGrowPR);
		AddPR(ch.prm, workPR);
		// These first caps bound level growth alone, before weapon and item bonuses are added.
		if (ch.prm[0] > 220) ch.prm[0] = 220;
		if (ch.prm[1] > 150) ch.prm[1] = 150;
		if (ch.prm[2] > 280) ch.prm[2] = 280;
		if (ch.prm[3] > 300) ch.prm[3] = 300;

		for (i = 0; i < workPR.length; i++) {
		    workPR[i] = 0;
		}
		AddPR(workPR, plWP[pleq]);
		// Weapon 3 takes its bonus from plWpUn instead of pl_wep_prm.
		if (pleq == 3) AddPR(workPR, plWpUn);
		else AddPR(workPR, pl_wep_prm[pleq]);
		AddPR(ch.prm, workPR);

		for (i = 0; i < pleq_item.length; i++) {
		    // A negative slot is empty.
		    if (pleq_item[i] < 0) continue;
		    // A negative eqitem_add marks a flag item, and only ids 10–16 set a flag. Otherwise it
		    // names the prm slot that receives eqitem_prm.
		    if (eqitem_add[pleq_item[i]] < 0) {
			switch (pleq_item[i]) {
			case 10:
			    isSonsi = true;
			    break;
			case 11:
			    isPwGoei = true;
			    break;
			case 12:
			    isSinRnb = true;
			    break;
			case 13:
			    isPwAtk = true;
			    break;
			case 14:
			    isPwDef = true;
			    break;
			case 15:
			    isPwGrd = true;
			    break;
			case 16:
			    isWinBrim = true;
			    break;
			}
		    } else {
			ch.prm[eqitem_add[pleq_item[i]]] += eqitem_prm[pleq_item[i]];
		    }
		}


		// The second caps bound the total after equipment.
		if (ch.prm[0] > 290) ch.prm[0] = 290;
		if (ch.prm[1] > 200) ch.prm[1] = 200;
		if (ch.prm[2] > 704) ch.prm[2] = 704;
		if (ch.prm[3] > 400) ch.prm[3] = 400;

		// Compound assignment truncates to int. Example: the atk cap 704 becomes 176 and the def
		// cap 400 becomes 80.
		ch.prm[2] *= 0.25f;
		ch.prm[3] *= 0.20f;
		if (pleq == 0) ch.max_at = 4;
		else if (pleq == 1) ch.max_at = 5;
		else ch.max_at = 6;

		ch.wp_atr = plWpAT[pleq];

	    } else if (Menu.sel_mode == 3) {

		ch.prm[2] *= 0.25f;
		ch.prm[3] *= 0.20f;

		float lv_hp, lv_ms, lv_atk, lv_def;
		lv_hp = lv_ms = lv_atk = lv_def = 0;
		lv_hp = tmp_prm[0];
		lv_ms = tmp_prm[1];
		lv_atk = tmp_prm[2];
		lv_def = tmp_prm[3];
		// Growth compounds from level 1, and level 1 or below adds nothing. Only the growth is
		// added to plPR, while the plPR base atk/def is scaled. Example: level 3 hp is
		// 99.5→109.45→120.395, adding about 20.9.
		for (i = 1;i < pl_level;++i) {
		    lv_hp = lv_hp / 100 * 110;
		    lv_ms = lv_ms / 100 * 115;
		    lv_atk = lv_atk / 100 * 121;
		    lv_def = lv_def / 100 * 140;
		}
		lv_hp -= tmp_prm[0];
		lv_ms -= tmp_prm[1];
		lv_atk -= tmp_prm[2];
		lv_def -= tmp_prm[3];
		lv_hp += plPR[0];
		lv_ms += plPR[1];
		lv_atk += (plPR[2] * 0.25f);
		lv_def += (plPR[3] * 0.20f);
		ch.prm[0] = (int) lv_hp;
		ch.prm[1] = (int) lv_ms;
		ch.prm[2] = (int) lv_atk;
		ch.prm[3] = (int) lv_def;
		Gb.tr("original " + "pl" + " " + pl_level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);

		ch.max_at = 6;
		ch.wp_atr = 0;

	    } else {
		ch.prm[2] *= 0.25f;
		ch.prm[3] *= 0.20f;

		ch.max_at = 6;
		ch.wp_atr = 0;
	    }
	    ch.hp_max = ch.prm[0];
	    // An hp of 0 or less means start at full hp.
	    ch.hp = (hp > 0) ? hp : ch.prm[0];
	    ch.muso_max = ch.prm[1];
	    ch.muso = muso;
	    ch.atk = ch.prm[2];
	    ch.def = ch.prm[3];
	} else {
		ch.wp_atr = 0;
	    //guard of the player
	    if (ch.cap == pl) {
		ch.ad = zkAD[ch.wp_type];
		AddPR(ch.prm, goeiPR[getMiritry(pl_bukun)]);
		ch.max_at = 4;
		ch.hp_max = ch.prm[0];
		ch.hp = ch.hp_max;
		ch.muso_max = ch.prm[1];
		ch.muso = ch.muso_max;
		ch.atk = ch.prm[2];
		ch.def = ch.prm[3];
		if (pl_goei_pol == 1) {
		    ch.algLv = 1;
		} else {
		    ch.algLv = 8; //default
		}

		// This is applied after the base stats, so the bonus stacks on goeiPR values.
		if (isPwGoei) {
		    ch.algLv += 1;
		    ch.hp_max += 30;
		    ch.hp += 30;
		    ch.atk += 5;
		    ch.def += 5;
		}
	    } else {
		AddPR(ch.prm, zkPR);
		// Model ids 10 and 11 are tested before name_idx, so they never fall into the mob or zako
		// branches.
		if (ch.mdl_id == 10) {
		    //boss
		    ch.ad = flAD;
		    if (Menu.sel_mode == 3) {
			{
			float lv_hp, lv_ms, lv_atk, lv_def;
			lv_hp = lv_ms = lv_atk = lv_def = 0;
			lv_hp = tmp_prm[0];
			lv_ms = tmp_prm[1];
			lv_atk = tmp_prm[2];
			lv_def = tmp_prm[3];
			for (i = 1;i < bs_level;++i) {
			    lv_hp = lv_hp / 100 * 110;
			    lv_ms = lv_ms / 100 * 115;
			    // Attack grows only in the first three steps, so levels above 4 add no more.
			    // Example: 15.66×1.21³≈27.74, adding about 12.08.
			    if (i <= 3) lv_atk = lv_atk / 100 * 121;
			    lv_def = lv_def / 100 * 140;
			}
			lv_hp -= tmp_prm[0];
			lv_ms -= tmp_prm[1];
			lv_atk -= tmp_prm[2];
			lv_def -= tmp_prm[3];
			lv_hp += flPR[0];
			lv_ms += flPR[1];
			lv_atk += flPR[2];
			lv_def += flPR[3];
			ch.prm[0] = (int) lv_hp;
			ch.prm[1] = (int) lv_ms;
			ch.prm[2] = (int) lv_atk;
			ch.prm[3] = (int) lv_def;
			Gb.tr("original " + "fl" + " " + bs_level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);
		    }




			ch.hp_max = ch.prm[0];
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = ch.prm[1];
			ch.muso = ch.muso_max;
			ch.atk = ch.prm[2];
			ch.def = ch.prm[3];

		    } else {
			ch.hp_max = hp_max;
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = 20;
			ch.muso = ch.muso_max;
			ch.atk = atk;
			ch.def = def;
		    }

		    ch.max_at = 6;
		} else if (ch.mdl_id == 11) {
		    //ene
		    ch.ad = enAD;
		    if (Menu.sel_mode == 3) {
			{
			float lv_hp, lv_ms, lv_atk, lv_def;
			lv_hp = lv_ms = lv_atk = lv_def = 0;
			lv_hp = tmp_prm[0];
			lv_ms = tmp_prm[1];
			lv_atk = tmp_prm[2];
			lv_def = tmp_prm[3];
			for (i = 1;i < bs_level;++i) {
			    lv_hp = lv_hp / 100 * 110;
			    lv_ms = lv_ms / 100 * 115;
			    if (i <= 3) lv_atk = lv_atk / 100 * 121;
			    lv_def = lv_def / 100 * 140;
			}
			lv_hp -= tmp_prm[0];
			lv_ms -= tmp_prm[1];
			lv_atk -= tmp_prm[2];
			lv_def -= tmp_prm[3];
			lv_hp += enPR[0];
			lv_ms += enPR[1];
			lv_atk += enPR[2];
			lv_def += enPR[3];
			ch.prm[0] = (int) lv_hp;
			ch.prm[1] = (int) lv_ms;
			ch.prm[2] = (int) lv_atk;
			ch.prm[3] = (int) lv_def;
			Gb.tr("original " + "en" + " " + bs_level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);
		    }




			ch.hp_max = ch.prm[0];
			ch.hp = ch.hp_max;
			ch.muso_max = ch.prm[1];
			ch.muso = ch.muso_max;
			ch.atk = ch.prm[2];
			ch.def = ch.prm[3];



		    } else {
			ch.hp_max = hp_max;
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = 20;
			ch.muso = ch.muso_max;
			ch.atk = atk;
			ch.def = def;
		    }

		    ch.max_at = 6;
		} else if (ch.name_idx <= 214) {
		    //mob
		    if (ch.mdl_id >= 0) {
			ch.ad = bsAD[ch.mdl_id];
			if (Menu.sel_mode == 3) {
			    int level=0;
				// A name matching neither bss_name nor bsd_name keeps level 0, so the loop is
				// skipped and only bsPR applies.
				if(ch.name_idx==bss_name) {
				    level=bss_level;
				}else if(ch.name_idx==bsd_name) {
				    level=bsd_level;
				}
			    float lv_hp, lv_ms, lv_atk, lv_def;
			    lv_hp = lv_ms = lv_atk = lv_def = 0;
			    lv_hp = tmp_prm[0];
			    lv_ms = tmp_prm[1];
			    lv_atk = tmp_prm[2];
			    lv_def = tmp_prm[3];
			    for (i = 1;i < level;++i) {
				lv_hp = lv_hp / 100 * 110;
				lv_ms = lv_ms / 100 * 115;
				if (i <= 3) lv_atk = lv_atk / 100 * 121;
				lv_def = lv_def / 100 * 140;
			    }
				lv_hp -= tmp_prm[0];
				lv_ms -= tmp_prm[1];
				lv_atk -= tmp_prm[2];
				lv_def -= tmp_prm[3];
			    lv_hp += bsPR[ch.mdl_id][0];
				lv_ms += bsPR[ch.mdl_id][1];
				lv_atk += bsPR[ch.mdl_id][2];
			    lv_def += bsPR[ch.mdl_id][3];
				ch.prm[0] = (int) lv_hp;
				ch.prm[1] = (int) lv_ms;
				ch.prm[2] = (int) lv_atk;
				ch.prm[3] = (int) lv_def;
				ch.hp_max = ch.prm[0];
				ch.hp = ch.hp_max;
				ch.muso_max = ch.prm[1];
				ch.muso = ch.muso_max;
				ch.atk = ch.prm[2];
				ch.def = ch.prm[3];
				Gb.tr("original " + "bs" + " " + level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);
			} else {
			    ch.hp_max = hp_max;
			    ch.hp = (hp > 0) ? hp : ch.hp_max;
			    ch.muso_max = 20;
			    ch.muso = ch.muso_max;
			    ch.atk = atk;
			    ch.def = def;
			}
		    } else {
			// Mobs with a negative mdl_id have no bsAD entry and use zkAD[3] or zkAD[4] by weapon
			// type.
			if (ch.wp_type == 0) {
			    ch.ad = zkAD[3];
			} else {
			    ch.ad = zkAD[4];
			}
			ch.hp_max = hp_max;
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = 20;
			ch.muso = ch.muso_max;
			ch.atk = atk;
			ch.def = def;
		    }
		    ch.max_at = 6;
		} else {
		    //zako
		    ch.ad = zkAD[ch.wp_type];
		    ch.hp_max = hp_max;
		    ch.hp = ch.hp_max;
		    ch.muso_max = 20;
		    ch.muso = ch.muso_max;
		    ch.atk = atk;
		    ch.def = def;
		    ch.max_at = 4;
		    // Zako play one algorithm level lower, never below 0.
		    ch.algLv--;
		    if (ch.algLv < 0) ch.algLv = 0;
		}

		// In mode 3 this overwrites every earlier algLv for non-players, guards included. Example:
		// bs_level 3 gives 7, then 6 for zako and 8 for the rest, capped at 9.
		if (Menu.sel_mode == 3) {
		    ch.algLv = ((bs_level) * 2+1);
		    if (ch.cap != pl && !(ch.mdl_id == 11) && ch.name_idx > 214) {
			ch.algLv -= 1;
			if (ch.algLv < 0) ch.algLv = 0;
		    } else {
			ch.algLv += 1;
			if (ch.algLv > 9) ch.algLv = 9;
		    }
		}
	    }
	}
    }

    private Vector o_dir;
    private Vector p_dir;

    // プレイヤーの毎フレームの入力処理
    private void Pr_Player(Chara c) {
        isCamRev = false;

        // isUDLR carries whether the player walked last frame, so isInpMove is true only from the
        // second walking frame on. isInpMove2 is cleared whenever a frame passes without walking.
        if (isUDLR) {
            isUDLR = false;
            c.isInpMove = true;
        } else {
            c.isInpMove = false;
            c.isInpMove2 = false;
        }
        isAutoAdvc = false;	//オートフォーワード解除

        // The auto-move flag is cleared here and restored only on the walking path or the
        // start-button path, so every other early return or non-zero state ends auto-move for this
        // frame.
        boolean b_ForceAutoMove = isAutoMove;
        isAutoMove = false;

        //タッチする可能性のある敵を求める
        if (c.tg == null) {
            for (int i=0; i < N_CHARAS; i++) {
                if (ch[i].isAct && ch[i].hp > 0) {
                    if (ch[i].cap == null
                            && (c.tm_type != ch[i].tm_type) && (int)Gb.getDist2D(c.pos, ch[i].pos) < 1000) {
                        c.tg = ch[i];
                        break;
                    }
                }
            }
        } else {
            if (c.tg.isAct == false || c.tg.hp <= 0) {
                c.tg = null;
            } else if ((int)Gb.getDist2D(c.tg.pos, c.tg.pos == null ? c.pos : c.pos) > 1000) {
                c.tg = null;
            }
        }

        // The target update above still runs while damaged or while both buttons are held.
        if (c.isDmg) {
            //ダメージ演出・ダメージ状態では何もしない
            return;
        }
        if (Util.getPadDown(16777216) && Util.getPadDown(33554432)) {
            //2ボタン同時押し中は何もしない
            return;
        }
        // Auto-move and the walk flag are put back before returning, so movement resumes once the
        // requested scene hands control back.
        if (CheckKey(11, 0)) {
            Snd.sePlay(1, false, -1);

            // スタートボタン押し下げ
            if (Menu.sel_mode != 3 && Menu.sel_mode != 4) {
                ReqNewScene(79);
            } else {
                ReqNewScene(1);
            }

            Util.stopKeyThread();
            if (b_ForceAutoMove) {
                isUDLR = true;
                isAutoMove = true;
            }
            return;
        }
        // This is an else-if chain, so at most one setting toggles per frame.
        if (CheckKey(8, 0)) {
            // バーヘルス表示ﾄｸﾞﾙ
            if (isBar) {
                isBar = false;
            } else {
                isBar = true;
            }
        } else if (CheckKey(9, 0)) {
            // 常にMAP時に敵位置を表示する設定ﾄｸﾞﾙ
            if (isInfoMapAll) {
                isInfoMapAll = false;
            } else {
                isInfoMapAll = true;
            }
        } else if (CheckKey(5, 0)) {
            //オートアタック切替
            if (isAutoAtk) {
                isAutoAtk = false;
            } else {
                isAutoAtk = true;
            }
        } else if (CheckKey(6, 0)) {
            //オート移動切替
            if (isAutoMov) {
                isAutoMov = false;
            } else {
                isAutoMov = true;
            }
        }

        // プレイヤーのアクション
        if (c.state == 0) {
            //プレイヤーのY座標が地面の高さではない時
            if (c.pos.y != c.sy) {
                // Checking now_mtn != 25 keeps a held jump-attack input from restarting the same
                // attack.
                if (CheckKey(1, 0) && c.now_mtn != 25) {
                    // ジャンプ攻撃
                    c.isMtn    = false;
                    c.n_at     = 0;
                    c.at_cnt    = 0;
                    c.setMtn(25);
                    c.gy = 16;
                }
            } else {
                //プレイヤーのY座標が地面の時、

                //ガード状態ではなければ、練気を徐々に上昇させる
                if (c.now_mtn == 8 && !c.isGuard) {
                    c.addMuso(1.0F);
                    if (c.muso >= c.muso_max) {
                        //練気が最大値に達した時
                        PlaySe(7, true, -1, c);
                        Ge_Effect(c.pos, c.ang.y, 30, 1, 0, null);//効果　MAX時
                        Ge_Effect(c.pos, c.ang.y, 33, 8, 0, null);//効果　MAX時
                        SetVib(3);	// プレイヤーがパワーを貯めた時

                    } else {
                        //練気が最大値まで達していない時
                        Ge_Effect(pl.pos, pl.ang.y, 11, 1, 0, null);	//効果　練気上昇
                        // The extra rising effect is added on every 15th frame.
                        if (f_cnt_st % 15 ==0) {
                            Ge_Effect(pl.pos, pl.ang.y, 16, 1, 0, null);
                        }
                    }
                }

                if (c.muso >= c.muso_max && c.now_mtn != 21 && CheckKey(0, 0)) {
                    //練気気玉発動
                    c.isSvR     = false;
                    c.isMtn     = false;
                    c.n_at     = 0;
                    c.at_cnt    = 0;
                    c.setMtn(22);
                    c.state     = 4;
                    // Releasing costs a third of the maximum. With muso_max 300, it spends 100 and
                    // leaves at least 200, which state 4 then drains by 2 every frame.
                    c.muso     -= c.muso_max / 3;
                    PlaySe(8, true, -1, c);
                    PlaySe(28, true, -1, c);
                    Ge_Effect(c.pos, c.ang.y, 3, 1, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 2, 1, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 4, 1, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 5, 4, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 7, 1, 0, null);
                    // The longer freeze of 15 frames and the rotating camera are used only when
                    // checkDng() or isSinRnb holds. Otherwise the freeze is 2 frames.
                    if (c.checkDng() || isSinRnb) {
                        isRotCam = true;
                        isUpCam = false;
                        f_stop = 15;
                        isSinMusou = true;
                    } else {
                        isRotCam = false;
                        isUpCam = false;
                        f_stop = 2;
                        isSinMusou = false;
                    }
                    return;
                }
            }
        } else if (c.state == 4) {
            //練気状態
            //達人力をどんどん減らす
            if (c.muso > 0) c.subMuso(2.0F);

            //達人力がある間はＶ状態をキープ
            if (c.muso > 0)     c.isSvR =  true;
            else    c.isSvR = false;

        } else if (c.state == 2) {
            // hp >= 0 also lets a character with exactly 0 hp take this input.
            if (CheckKey(1, 0) && c.hp >= 0) {
                if ((c.now_mtn == 3 && c.mtn_cnt >= 3) || c.now_mtn == 4) {
                    c.setMtn(41);
                    c.isMtn = false;
                    c.state = 0;
                    c.gy = 50;
                    // From motion 4, the character is also lifted 40 above sy, so the airborne
                    // branch applies on the next frame.
                    if (c.now_mtn == 4) {
                        c.now_mtn = 41;
                        c.isMtn = true;
                        c.isLoop = true;
                        c.mtn_cnt = 0;
                        c.isPrevSY = false;
                        c.pos.y = c.sy+40;
                    }
                }
            }
        }

        //攻撃モーション中の入力受付
        if (c.isMtn) {
            if (c.isAtk) {
                // Without auto attack, key 2 wins over key 1. With auto attack, a press of either
                // key buffers isSvC, and isSvA follows whether key 1 is held.
                if (!isAutoAtk) {
                    if (CheckKey(2, 0)) {
                        c.isSvC     =  true;
                    } else if (CheckKey(1, 0)) {
                        c.isSvA = true;
                    }
                } else {
                    if (CheckKey(1, 0) || CheckKey(2, 0)) {
                        c.isSvC = true;
                    } else {
                        if (CheckKey(1, 1)) {
                            c.isSvA = true;
                        } else {
                            c.isSvA = false;
                        }
                    }
                }

                // Facing can change only on the motion's first frame. The vector length of 10 only
                // sets a direction, and the 2048 offset must match the one used when walking.
                if (c.mtn_cnt == 0) {
                    Gb.setZeroVec(p_dir);

                    if (CheckKey(12, 1)) {
                        p_dir.z -= 10;
                        isDown = false;
                    } else if (CheckKey(13, 1)) {
                        p_dir.z += 10;
                        isDown = true;
                    }

                    if (CheckKey(14, 1)) {
                        p_dir.x -= 10;
                    } else if (CheckKey(15, 1)) {
                        p_dir.x += 10;
                    }

                    if (p_dir.x != 0.0f || p_dir.z != 0.0f) {
                        //攻撃開始時は、向き変更のみ行う
                        Gb.revVecY(mtx,p_dir,camAng.y);
                        Gb.getAngleFromDirectionVector2(c.ang,p_dir);
                        addAng(c.ang,2048.0F);
                    }
                }
            }

            return;
        }

        // ガードリセット
        c.isGuard = false;
        c.isCamNear = false;

        // プレイヤーのアクション
        if (c.state == 0) {
            //プレイヤーのY座標が地面の高さではない時
            if (c.pos.y != c.sy) {
                // Holding the key extends the jump only in its early part. For example, with
                // prm[8]=40 it adds 8 per frame while gy is above 20.
                if (CheckKey(3, 1) && c.gy > c.prm[8]/2) {
                    //押し続けている間はジャンプを伸ばす
                    c.gy += 8;
                }
            } else {
                //プレイヤーのY座標が地面の時、

                if (CheckKey(7, 1)) {
                    //ＦＰＳカメラ
                    c.state = 6;

                    // The FPS pitch starts clamped between ang.x-192 and ang.x+64, the same band
                    // that state 6 steps within.
                    Gb.setVec(c.fps_ang, camAng.x, camAng.y, 0);
                    if (c.ang.x+64.0F < c.fps_ang.x) {
                        c.fps_ang.x = c.ang.x+64.0F;
                    }
                    if (c.ang.x-192.0F > c.fps_ang.x) {
                        c.fps_ang.x = c.ang.x-192.0F;
                    }
                } else if (CheckKey(10, 1)) {
                    //練気溜め
                    if (c.muso < c.muso_max) {
                        // At a full gauge, key 10 still takes this branch, so it blocks attacks
                        // and movement without charging.
                        c.isCamNear = true;

                        c.setMtn(8);
                        // camCnt is set only when the slide starts. Walking clears isCamSort at
                        // 462.
                        if (!isCamSort) {
                            isCamSort = true;
                            camCnt = 3;
                        }
                    }
                } else if (CheckKey(2, 1)) {
                    PlaySe(6, true, -1, c);
                    c.isSvA	= false;
                    c.isSvC	= false;
                    c.inp_cnt = 0;
                    c.n_at = 0;
                    c.at_cnt = 0;
                    c.setMtn(15);
                } else if (CheckKey(1, 1)) {
                    c.isSvA	= false;
                    c.isSvC	= false;
                    c.inp_cnt = 0;
                    // After 18 or more dash frames, the attack becomes the dash attack (motion
                    // 26).
                    if (c.dash_cnt >= 18) {
                        //ダッシュ中の攻撃
                        c.n_at = 0;
                        c.at_cnt = 0;
                        c.setMtn(26);
                    } else {
                        c.n_at = 0;
                        c.at_cnt = 0;
                        c.setMtn(9);
                    }

                } else {
                    //各種ボタンを未入力の時

                    //ガード
                    if (CheckKey(4, 1)) {
                        c.isGuard = true;
                        c.isCamNear = true;
                        c.setMtn(8);
                        if (!isCamSort) {
                            isCamSort = true;
                            camCnt = 3;
                        }
                    }

                    int r = 0;
                    Gb.setZeroVec(p_dir);

                    // Guarding moves at prm[10], and walking moves at prm[4].
                    if (c.isGuard) {
                        r = c.prm[10];
                        if (CheckKey(12, 1)) {
                            p_dir.z = -r;
                        } else if (CheckKey(13, 1)) {
                            p_dir.z = r;
                        }

                        if (CheckKey(14, 1)) {
                            p_dir.x = -r;
                        } else if (CheckKey(15, 1)) {
                            p_dir.x = r;
                        }
                        isDown = false;
                    } else {
                        r = c.prm[4];

                        if (b_ForceAutoMove) isAutoMove = true;		//自動移動を継続

                        if (isAutoMove) {
                            // During auto-move, only the locked vertical direction counts and side
                            // keys still steer. A press of the opposite direction cancels it.
                            if (CheckKey(12, 1) && isAutoUp) {
                                p_dir.z = -r;
                            } else if (CheckKey(13, 1) && isAutoDown) {
                                p_dir.z = r;
                            }

                            if (CheckKey(14, 1)) {
                                p_dir.x = -r;
                            } else if (CheckKey(15, 1)) {
                                p_dir.x = r;
                            }

                            //プレイヤーが逆方向を押したらオート移動解除
                            if (CheckKey(13, 0) && isAutoUp) isAutoMove = false;
                            if (CheckKey(12, 0) && isAutoDown) isAutoMove = false;

                            // With no keys held, isAutoAdvc keeps the character walking along its
                            // own facing (see 476).
                            if (p_dir.x == 0.0f && p_dir.z == 0.0f) {
                                isAutoAdvc = true;	//前進
                            }

                        } else {
                            if (isAutoUp || isAutoDown) {
                                isAutoUp = false;
                                isAutoDown = false;
                            }

                            if (!isAutoUp && !isAutoDown) {
                                //共通
                                if (CheckKey(12, 1)) {
                                    p_dir.z = -r;
                                    isDown = false;
                                } else if (CheckKey(13, 1)) {
                                    p_dir.z = r;
                                    isDown = true;
                                }

                                if (CheckKey(14, 1)) {
                                    p_dir.x = -r;
                                } else if (CheckKey(15, 1)) {
                                    p_dir.x = r;
                                }

                                //オート移動始動を受付
                                if (isAutoMov) {
                                    // Holding up or down for 18 frames in a row starts auto-move,
                                    // locked to that direction. Any frame without it resets the
                                    // count.
                                    if (CheckKey(12, 1) || CheckKey(13, 1)) {
                                        auto_cnt++;
                                        if (auto_cnt >= 18) {
                                            auto_cnt = 0;
                                            isAutoMove = true;
                                            isAutoAdvc = true;	//前進
                                            if (CheckKey(12, 1)) {
                                                isAutoUp = true;
                                                isAutoDown = false;
                                            } else if (CheckKey(13, 1)) {
                                                isAutoUp = false;
                                                isAutoDown = true;
                                            }
                                        }
                                    } else {
                                        auto_cnt = 0;
                                    }
                                }
                            }
                        }
                    }


                    // isAutoAdvc alone can drive movement even when p_dir is zero.
                    if (p_dir.x != 0.0f || p_dir.z != 0.0f || isAutoAdvc) {
                        Gb.revVecY(mtx,p_dir,camAng.y);
                        // Guard steps have the priority back, left, right, forward, and p_dir
                        // still moves the character at the guard speed.
                        if (c.isGuard) {
                            // ガード中に方向キー入力
                            if (CheckKey(13, 1)) {
                                // バック
                                c.setMtn(37);
                            }else if (CheckKey(14, 1)) {
                                // 左サイドステップ
                                c.setMtn(39);
                            } else if (CheckKey(15, 1)) {
                                // 右サイドステップ
                                c.setMtn(38);
                            } else if (CheckKey(12, 1)) {
                                // 前進
                                c.setMtn(36);
                            }
                        } else {
                            //歩き
                            isUDLR = true;  //プレイヤーの十字キーや方向キーの入力状態を保持

                            // camVal adds to the per-frame turn limit. That gives 240+70=310 per
                            // frame for manual walking and 80+70=150 under auto-move.
                            camVal = 70;
                            isCamRev = true;
                            isCamSort = false;	//カメラスライド解除

                            c.setMtn(1);

                            //十字キー＆移動スティック移動でプレイヤーの体の向き調整。
                            //（キーの入れた方向に体は向く）
                            if (!c.isInpMove) {
                                // This is the first walking frame. The body only turns to face the
                                // input, and p_dir is zeroed so the character does not step.
                                Gb.getAngleFromDirectionVector2(c.ang, p_dir);
                                addAng(c.ang, 2048.0F);

                                Gb.setZeroVec(p_dir);
                            } else {

                                if (isAutoAdvc) {
                                    Gb.setVec(p_dir, 0, 0, -r);
                                    Gb.revVecY(mtx, p_dir, c.ang.y);
                                } else {
                                    Gb.setVec(b_dir,0,0,-r);	//初期向き
                                    Gb.revVecY(mtx, b_dir, c.ang.y);
                                    Gb.getAngleFromDirectionVector2(vec, p_dir);
                                    addAng(vec, 2048.0F);

                                    //入力向き
                                    Gb.setVec(o_dir,0,0,-r);
                                    Gb.revVecY(mtx, o_dir, vec.y);

                                    //1フレームで回転できる角度
                                    int b_ang = 0;
                                    if (!isAutoMove) {
                                        b_ang = 240;
                                    } else {
                                        b_ang = 80;
                                    }

                                    // The sign of the cross product picks the turn direction. If
                                    // the sign flips after turning, the turn went past the input
                                    // direction, so the angle snaps to it instead.
                                    float a = Gb.getCross2D(b_dir, o_dir);
                                    if (a == 0) {
                                        Gb.copyVec(p_dir, o_dir);
                                        c.ang.y = vec.y;
                                    } else if (a < 0) {
                                        addAng(c.ang,b_ang+camVal);
                                        Gb.setVec(b_dir,0,0,-r);	//プレイヤーの初期向き
                                        Gb.revVecY(mtx, b_dir, c.ang.y);
                                        if (Gb.getCross2D(b_dir, o_dir) > 0) {//かぶったら
                                            Gb.copyVec(p_dir, o_dir);
                                            c.ang.y = vec.y;
                                        } else {
                                            Gb.copyVec(p_dir, b_dir);
                                        }

                                    } else if (a > 0) {
                                        addAng(c.ang,-(b_ang+camVal));
                                        Gb.setVec(b_dir,0,0,-r);	//プレイヤーの初期向き
                                        Gb.revVecY(mtx, b_dir, c.ang.y);
                                        if (Gb.getCross2D(b_dir, o_dir) < 0) {//かぶったら
                                            Gb.copyVec(p_dir, o_dir);
                                            c.ang.y = vec.y;
                                        } else {
                                            Gb.copyVec(p_dir, b_dir);
                                        }

                                    }
                                }


                                // The first moving frame after facing goes at half speed, for
                                // example prm[4]=40 gives 20. A dash at 535 overrides this.
                                if (!c.isInpMove2) {
                                    r /= 2;
                                    c.isInpMove2 = true;
                                }
                            }
                        }

                        //プレイヤーの歩く速さ
                        if (isDash) {
                            // Dash speeds replace r after the halving and the guard speed, so a
                            // dash always moves at 300, or 71 for isDash2.
                            r = 300;
                        } else if (isDash2) {
                            r = 71;
                        }

                        Gb.normalize2D(p_dir, r);

                        Gb.addVec3D(c.pos, c.pos, p_dir);
                    }

                    if (CheckKey(3, 0)) {
                        //ジャンプ
                        c.gy += c.prm[8];
                        c.setMtn(46);
                        c.isPrevSY = false;

                        // The jump keeps this frame's scaled move vector as its momentum. It is
                        // zero when there was no movement input or on a first facing frame.
                        Gb.copyVec(c.mv, p_dir);
                    }
                }
            }
        } else if (c.state == 1) {

            // The character recovers on any direction or attack key, or after 20 frames, but only
            // while hp > 0. The buffs then go to pl, not c.
            if (c.hp > 0) {
                c.th_cnt++;
                if (CheckKey(12, 1) || CheckKey(13, 1)
                        || CheckKey(14, 1) || CheckKey(15, 1)
                        || CheckKey(1, 1) || (c.th_cnt >= 20)
                      ) {

                    c.th_cnt = 0;
                    c.state = 0;

                    c.setMtn(6);

                    if (c.checkDng()) {
                        if (isPwAtk) {
                            pl.AtkUp(300,isSonsi);
                        }
                        if (isPwDef) {
                            pl.DefUp(300,isSonsi);
                        }
                    }
                }
            }
        } else if (c.state == 5) {	//FPSモード

            //ＦＰＳカメラ
            if (CheckKey(7,1)) {
                // State 5 steps 64 at a time, within ±512 of the body angle on both axes. Letting
                // go of key 7 restores the camera yaw and resets pitch to 0.
                if (CheckKey(12, 1)) {
                    if (c.ang.x+512.0F > c.fps_ang.x) {
                        c.fps_ang.x += 64.0F;
                    }
                } else if (CheckKey(13, 1)) {
                    if (c.ang.x-512.0F < c.fps_ang.x) {
                        c.fps_ang.x -= 64.0F;
                    }
                }

                if (CheckKey(14, 1)) {
                    if (c.ang.y+512.0F > c.fps_ang.y) {
                        c.fps_ang.y += 64.0F;
                    }
                } else if (CheckKey(15, 1)) {
                    if (c.ang.y-512.0F < c.fps_ang.y) {
                        c.fps_ang.y -= 64.0F;
                    }
                }
            } else {
                c.state = 0;

                //カメラを戻す
                Gb.setVec(camAng, 0, c.fps_ang.y, 0);
            }
        } else if (c.state == 6) {	//FPSモード
            //ＦＰＳカメラ
            if (CheckKey(7,1)) {
                if (CheckKey(12, 1)) {
                    if (c.ang.x+64.0F > c.fps_ang.x) {
                        c.fps_ang.x += 32.0F;
                    }
                } else if (CheckKey(13, 1)) {
                    if (c.ang.x-192.0F < c.fps_ang.x) {
                        c.fps_ang.x -= 32.0F;
                    }
                }

                // In state 6, yaw is not limited, and pitch steps 32 within the band set at 294.
                if (CheckKey(14, 1)) {
                    c.fps_ang.y += 64.0F;
                } else if (CheckKey(15, 1)) {
                    c.fps_ang.y -= 64.0F;
                }
            } else {
                c.state = 0;

                //カメラを戻す
                Gb.setVec(camAng, 0, c.fps_ang.y, 0);
            }
        } else if (c.state == 7) {
            //達人戦ステート

            if (CheckKey(1, 0)) {
                c.brim_inp++;
            }

            // A forced win sets the count to 2000 so it beats any smaller opponent count.
            if (isWinBrim) {
                c.brim_inp = 2000;
            }

            c.brim_cnt++;
            if (c.brim_cnt >= 30 && c.brim_c != null) {
                // After 30 frames a tie goes to the opponent, and the loser also drops to a gauge
                // of 0. While brim_c is null, the duel keeps counting and drawing.
                if (c.brim_inp <= c.brim_c.brim_inp) {
                    c.setMtn(30);
                    c.state = 0;
                    c.brim_c = null;
                    c.muso = 0;
                } else {
                    c.setMtn(29);
                    c.state = 0;
                    c.brim_c = null;
                }
            } else {

                // The effects appear 62 units in front of c, but they use pl's facing.
                Gb.setVec(vec,0,0,-62);
                Gb.revVecY(mtx,vec,c.ang.y);
                Gb.addVec3D(vec, c.pos,vec);

                Ge_Effect(vec, pl.ang.y, 17, 1, 0, null);
                Ge_Effect(vec, pl.ang.y, 18, 1, 0, null);
                Ge_Effect(vec, pl.ang.y, 19, 1, 0, null);

            }

        } else if (c.state == 8) {

            c.piyo_cnt--;
            // Stun ends when the timer runs out or when mashing has worn piyo_cnt2 down. The check
            // comes before this frame's presses, so reaching zero takes effect on the next frame.
            if (c.piyo_cnt <= 0 || c.piyo_cnt2 <= 0) {
                c.piyo_cnt = 0;
                c.piyo_cnt2 = 0;
                c.state = 0;
                c.setMtn(45);
            }

            // ボタン連打で早く回復する
            int[] keys = {
                    0x0000001000,
                    0x0000008000,
                    0x0000002000,
                    0x0000004000,

                    0x0001000000,
                    0x0002000000,
                    0x0000000002,
                    0x0000000004,

                    0x0000000008,
                    0x0000000010,
                    0x0000000020,
                    0x0000000040,

                    0x0000000080,
                    0x0000000100,
                    0x0000000200,
                    0x0000000001,

                    0x0000000400,
                    0x0000000800,
            };

            // Each listed button pressed this frame counts once, so several buttons in the same
            // frame shorten the stun faster.
            for (int i=0; i < keys.length; i++) {
                if (Util.getPadShot(keys[i])) {
                    c.piyo_cnt2--;
                }
            }

            return;
        }
    }

	private byte	n_time_up;

	private void Pr_Enemy(Chara c) {
		int i;
		int id;

		int len = 0;
		int rp = 0;
		int speed = c.prm[4];

		if (c.cap == null) {
			len = (int)Gb.getDist2D(pl.pos, c.pos);

			if(len >= 2500)	{
				c.isDispos = true;
			}
		}

		if(c.isDmg)	{
			return;
		}

		if(c.isMtn)	{
			if(c.isAtk)	{
				if(c.state == 4) {
					if(c.muso > 0f) {
						c.subMuso(2f);
					}

					if(c.muso > 0) {
						c.isSvR = true;
					} else {
						c.isSvR = false;
					}
				} else {
					// One roll per attack step, at the first motion frame only. at_cnt < 5 keeps
					// the column at 1..5, and column 0 is the opener used in Pr_Atk_Think.
					if(c.mtn_cnt == 0)	{
						if(c.at_cnt < 5)	{
							i = Gb.getRand(100,true);
							if(i <= chg_alg[c.algLv][c.at_cnt + 1])
								c.isSvC = true;

							if(i <= sl_alg[c.algLv][c.at_cnt + 1])
								c.isSvA = true;
							
							c.at_cnt++;
						}
					}
				}
			}

			return;
		}


		if(c.state == 0 || c.state == 9) {
			if(c.isNoThk) {
				return;
			}

			if(c.cap == null) {

				if(c.tg != null) {

					if(c.tg.isAct == false || c.tg.hp <= 0)	{
						c.tg = null;
						return;
					}

					// The leash is measured from back_pos, not the current position, so a target
					// that lures the unit away is dropped.
					if((int)Gb.getDist2D(c.tg.pos, c.back_pos) > battle_range)	{
						c.look_cnt++;
						if(c.look_cnt > 20)	{

						}
						c.tg = null;
						return;
					}

					c.look_cnt = 0;
					Pr_Atk_Think(c);
				}
				else	{

					if(c.state == 9)	{
						c.state = 0;
						c.setMtn(35);
						return;
					}

					// This takes the first eligible enemy in array order within 1700 of home, not
					// the nearest one.
					for(id = 0; id < N_CHARAS; id++) {

						if(ch[id].isAct == false || ch[id].hp <= 0 || ch[id].cap != null) {
							continue;
						}

						if(c.tm_type == ch[id].tm_type) {
							continue;
						}

						rp = (int)Gb.getDist2D(c.back_pos, ch[id].pos);

						if(rp < 1700) {
							c.tg = ch[id];
							c.isFight = true;
							c.look_cnt = 0;
							return;
						}
					}

					rp = (int)Gb.getDist2D(c.pos, c.back_pos);

					if(c.isFight || c.name_idx <= 220) {
						if(rp > 650) {

							MovePnt(c,c.back_pos,speed);
							setAng(c.ang,Gb.getAngleYFromPoints(c.pos,c.back_pos));
						} else {
							c.isFight = false;
						}

					} else	{

						// len is nonzero only when cap is null. It keeps the retreat within 2100
						// of the player.
						if(len <= 2100 && rp <= 1700 && !c.isHitWall) {
							MoveFB(c,-speed);
							c.setMtn(1);
						} else {
							c.isFight = true;
						}
					}
				}
			}
			else
			{
				// A follower copies its leader's target every frame.
				Chara p = c.cap;
				if(p == null) {
					return;
				}

				if(p.tg != null)
				{
					c.tg = p.tg;
				} else {
					c.tg = null;
				}

				if(c.tg != null) {
					if(c.tg.isAct == false || c.tg.hp <= 0)	{
						return;
					}

					Pr_Atk_Think(c);
				} else {
					if(c.state == 9)	{
						c.state = 0;
						c.setMtn(35);
						return;
					}

					len = (int)Gb.getDist2D(c.pos, p.pos);
					if(len > 650) {

						MovePnt(c, p.pos, speed);
						setAng(c.ang, Gb.getAngleYFromPoints(c.pos, p.pos));
					}
				}
			}
		} else if(c.state == 1) {

			if(c.hp > 0) {

				c.th_cnt++;
				if(c.th_cnt >= 10) {
					c.th_cnt = 0;
					c.state = 0;
					c.setMtn(6);
					return;
				}
			}
			else {
					if(c.alpha > 0)	{
						return;
					}

					// Drop roll. In story mode the table row is (difcul + 1) * ms_difcul[stg_no] -
					// 1, e.g. difcul 1 and multiplier 2 give row 3. A zero multiplier would give
					// row -1.
					if(c.item_id > 0) {
						int item_id		= c.item_id;
						int eqitem_id	= c.eqitem_id;
						int in = 0;

						if(c.name_idx <= 214) {
							int idx;

							i = Gb.getRand(100, true);

							if(Menu.sel_mode == 0) {
								idx = (Menu.difcul + 1) * ms_difcul[stg_no];
								idx--;
							}
							else{
								idx = Menu.difcul;
							}

							// Items 14..16 and 18..20 may move up one tier on the same roll, so at
							// most to 17 or 21.
							if(14 <= item_id && item_id < 17) {
								if(i < git_prc[idx]) {
									item_id += 1;
								}
							}
							else if(18 <= item_id && item_id < 21) {
								if(i < git_prc[idx]) {
									item_id += 1;
								}
							}
							else if(26 <= item_id && item_id <= 28) {
								// The thresholds are cumulative. A roll at or above the third one
								// keeps the original id.
								if(i < eqwep_prc[idx][0]) {
									item_id = 26;
								} else if(i < eqwep_prc[idx][1]) {
									item_id = 27;
								} else if(i < eqwep_prc[idx][2]) {
									item_id = 28;
								}
							}
						}

						// && binds tighter than ||. The combo check uses the id after any upgrade,
						// so an upgraded 15 needs combo 16.
						if((item_id == 14 || item_id == 18) && c.combo >= 8 ||
						   (item_id == 15 || item_id == 19) && c.combo >=16 ||
						   (item_id == 16 || item_id == 20) && c.combo >=24) {
							in += 1;
						}

						Ge_Item(c.pos, item_id + in, eqitem_id);

					} else {
						if(Menu.sel_mode == 3) {
							if(c.combo >= 8) {
								if(n_time_up < 6) {
									Ge_Item(c.pos, 30, 0);
									n_time_up++;
								}
							}
						} else {
							if(c.combo >= 16) {
								Ge_Item(c.pos, 1, 0);
							}
						}
					}

					// Removal waits until alpha reaches 0, and ch_cnt drops once per unit.
					c.isAct = false;
					ch_cnt--;
			}
		} else if(c.state == 7) {
			if(Gb.getRand(5, true) == 0) {
				c.brim_inp++;
			}

		    // After 30 frames the counts are compared. A tie counts as a loss, and the loser's
		    // muso is cleared.
		    c.brim_cnt++;
		    if(c.brim_cnt >= 30) {
		        if(c.brim_c != null) {
					if(c.brim_inp > c.brim_c.brim_inp) {
						c.setMtn(29);
						c.state = 0;
						c.brim_c = null;
					} else {
						{
							c.setMtn(30);
							c.state = 0;
							c.brim_c = null;
							c.muso = 0;
						}
					}
				}
		    }
		} else if(c.state == 8) {
			c.piyo_cnt--;
			if(c.piyo_cnt<=0) {
				c.piyo_cnt = 0;
				c.piyo_cnt2= 0;
				c.state = 0;
				c.setMtn(45);
			}
		}

		return;
	}

	private void Pr_Atk_Think(Chara t) {
		int w = 0;
		Vector v = vec;

		int len;
		int speed = t.prm[4];
		int shift = t.prm[10];
		int step = 10;
 
		setAng(t.ang, Gb.getAngleYFromPoints(t.pos, t.tg.pos));

		if(t.name_idx <= 214) {
			// Units with name_idx <= 214 think twice as fast.
			t.th_cnt+=2;
		}else{
			t.th_cnt++;
		}

		if(t.wp_type == 2) {
			// Every 22nd count, a target closer than 480 switches the unit to fleeing (th_pr 4)
			// for up to 10 frames.
			if(t.th_cnt % 22 == 0)	{
				len = (int)Gb.getDist2D(t.pos, t.tg.pos);
				if(len < 480) {
					t.th_pr = 4;
					t.th_cnt = 0;
					t.escap_cnt = 0;
				}
			} else {
				if(t.th_cnt >= arw_alg[t.algLv]) {
					if(t.state == 9)
						t.th_pr = 3;

					t.th_cnt = Gb.getRand(20, true);
				}
			}

			if(t.now_mtn == 33) {
				t.setMtn(34);
			}

			switch(t.th_pr)	{

			case 3:
				if(t.state == 9) {
					t.setMtn(33);
				}

				t.th_pr = 0;
				break;

			case 0:
				len = (int)Gb.getDist2D(t.pos, t.tg.pos);

				if(len > 1200) {
					Gb.subVec2D(v, t.tg.pos, t.pos);
					Gb.normalize2D(v, speed);
					Gb.addVec2D(t.pos, t.pos, v);

					t.setMtn(1);
				} else {
					if(t.state != 9) {
						t.state = 9;
						t.setMtn(31);
						t.th_cnt = Gb.getRand(20, true);
					}
				}
				break;

			case 4:
				if(t.state == 9) {
					t.state=0;
					t.setMtn(35);
					return;
				}

				t.escap_cnt++;

				if(t.escap_cnt >= 10)
				{
					t.th_pr=0;
					t.th_cnt = Gb.getRand(20, true);
					t.escap_cnt = 0;
					t.state = 9;
					t.setMtn(31);
				} else {
					Gb.subVec2D(v, t.pos, t.tg.pos);
					Gb.normalize2D(v, speed);
					Gb.addVec2D(t.pos, t.pos, v);

					addAng(t.ang, 2048);
					t.setMtn(1);
				}
				break;
			}
		}
		else {
			len = (int)Gb.getDist2D(t.pos,t.tg.pos);

			if(len > 480) {
				if(t.isHitWall) {
					// On a wall hit, the side is chosen by the cross product of the facing with
					// shift_norm. The unit then sidesteps for frames 6..1, idles at 0 and resumes
					// the chase at -1.
					if(t.shift_cnt < 0) {
						Gb.setVec(v, 0.0f, 0.0f, 10.0f);
						Gb.revVecY(mtx, v, t.ang.y);

						if(Gb.getCross2D(v, t.shift_norm) <= 0.0f) {
							t.isShiftL = false;
						} else {
							t.isShiftL = true;
						}

						t.shift_cnt = 6;
					}
				}

				if(t.shift_cnt >= 0)	{

					if(t.shift_cnt != 0) {
						if(t.isShiftL) {
							MoveLR(t, -shift);
						} else {
							MoveLR(t, shift);
						}

						t.setMtn(40);
					}

					t.shift_cnt--;
				} else {

					MovePnt(t, t.tg.pos, speed);
				}
			} else {
				if(t.th_cnt >= 30) {
					t.th_cnt = 0;

					w = Gb.getRand(100, true);
					// Re-decides every 30 counts. It attacks with chance sl_alg[..][0] unless the
					// target is in state 1 or 2. Otherwise 1% picks guard, and even or odd rolls
					// pick a strafe direction.
					if(w < sl_alg[t.algLv][0] && t.tg.state != 1 && t.tg.state != 2) {
						t.th_pr = 3;
					} else {
						w = Gb.getRand(100, true);
						if(w < 1) {
							t.th_pr = 0;
						} else {
							if(w % 2 == 0) {
								t.th_pr = 1;
							} else {
								t.th_pr = 2;
							}
						}
					}
				}

				switch(t.th_pr) {
				case 0:
					if(t.tg.isAtk) {
						if(t.max_at >= 6) {
							t.isGuard = true;
							t.setMtn(8);
						}
					}
					break;

				case 1:
					MoveLR(t, -step);
					t.setMtn(40);
					break;

				case 2:
					MoveLR(t, step);
					t.setMtn(40);
					break;

				case 3:
					if(t.tg.state == 1 || t.tg.state == 2) {
						t.th_pr = 0;
						return;
					}

					if(len >= 120) {
						MovePnt(t,t.tg.pos, speed);
						return;
					}

					t.th_pr = 0;
					t.isSvR = false;
					t.isSvA = false;
					t.isSvC = false;
					t.inp_cnt = 0;
					t.n_at = 0;
					t.at_cnt = 0;

					// This needs full muso. It costs a third of muso_max, e.g. 90 spends 30.
					if(t.muso >= t.muso_max && 
					   t.max_at >= 6 &&
					   Gb.getRand(100,true) < rnb_alg[t.algLv]) {

						t.setMtn(22);
						t.state = 4;
						t.isMtn = false;
						t.muso -= (t.muso_max / 3);

						Ge_Effect(t.pos,t.ang.y, 3, 1, 0, null);
						Ge_Effect(t.pos,t.ang.y, 2, 1, 0, null);
						Ge_Effect(t.pos,t.ang.y, 4, 1, 0, null);
						Ge_Effect(t.pos,t.ang.y, 5, 4, 0, null);
						Ge_Effect(t.pos,t.ang.y, 7, 1, 0, null);
					} else {

						if(Gb.getRand(100, true) <= chg_alg[t.algLv][0]) {
							t.setMtn(15);
						} else {
							t.setMtn(9);
						}
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * vec is shared scratch space, so callers must not rely on its contents across this call. The
	 * negative length turns c.pos - p into a step of speed toward p.
	 */
	private void MovePnt(Chara c, Vector p, int speed) {
		Gb.subVec2D(vec, c.pos, p);

		Gb.normalize2D(vec,-speed);

		Gb.addVec2D(c.pos, c.pos, vec);

		c.setMtn(1);
	}

	/**
	 * The step is along local z, rotated by ang.y. A negative speed reverses it.
	 */
	private void MoveFB(Chara c, int speed) {
		Gb.setVec(vec, 0.0f, 0.0f, (float)speed);

		Gb.revVecY(mtx, vec, c.ang.y);

		Gb.addVec2D(c.pos, c.pos, vec);
	}

	private void MoveLR(Chara c, int shift) {
		Gb.setVec(vec, (float)shift, 0.0f, 0.0f);

		Gb.revVecY(mtx, vec, c.ang.y);

		Gb.addVec2D(c.pos, c.pos, vec);
	}

	/**
	 * Applies one hit to chara. Returns false when the hit is ignored: negative dmg, NoHitCheck,
	 * state 4 with an attacker, or motion 21 or 6. Returns true for every accepted hit, even one
	 * dealing 0.
	 */
	private boolean Dmg_Chara(Chara chara, int dmg, Vector wv, Chara a_ch, int v_id, int mt, int atr_tp) {
		if (dmg < 0)
			return false;
		if (NoHitCheck(chara))
			return false;
		if (chara.state == 4 && a_ch != null)
			return false;
		if (chara.now_mtn == 21 || chara.now_mtn == 6) {
			return false;
		}
		// mv takes its direction here from pos and wv. The reactions below only rescale it with
		// normalize2D.
		Gb.subVec2D(chara.mv, chara.pos, wv);
		float w_ang = Gb.getAngleYFromPoints(chara.pos, wv);
		// A hit on the player cancels camera reversal and sorting and all auto movement before
		// vibrating.
		if (pl == chara) {
			isCamRev = false;
			isCamSort = false;
			isAutoMove = false;
			isAutoUp = false;
			isAutoDown = false;
			SetVib(3);
		}
		chara.isDmg = true;
		if (chara.state == 5 || chara.state == 6) {
			Gb.setVec(camAng, 0, chara.fps_ang.y, 0);
		}
		if (a_ch != null) {
			int df = chara.def;
			if (chara.def_up_cnt > 0)
				df *= 2;
			// defense adjustment on the highest difficulty
			if ((Menu.sel_mode == 0 || Menu.sel_mode == 5) && difcul == 2) {
				if (a_ch.name_idx <= 214 && a_ch.tm_type == 1) {
					if (a_ch.unit != null) {
						if (a_ch.unit.rank == 9 || a_ch.unit.rank == 8) {
							df = df * 9 / 10;
						} else {
							df = df * 12 / 10;
						}
					} else {
						df = df * 12 / 10;
					}
				} else {
					if (chara.name_idx <= 214 && chara.tm_type == 1) {
						df = df * 12 / 10;
					}
				}
			}
			if (atr_tp == 5) {
				// Attribute 5 replaces df outright, discarding the def_up doubling and the
				// difficulty scaling.
				df = chara.prm[9];
			}
			if (chara == pl) {
				if (a_ch.name_idx <= 214) {
					// Example: dmg 100, df 40 gives (100 - 20) / 2 = 40, or 26 with the /3
					// divisor.
					dmg = (dmg - df / 2) / 2;
				} else {
					dmg = (dmg - df / 2) / 3;
				}
			} else {
				dmg = (dmg - df / 2) / 2;
			}
			int mx_at = a_ch.max_at;
			// The player attacker always uses 4 here, whatever its own max_at.
			if (pl == a_ch) {
				mx_at = 4;
			}
			// Bonus is (dmg * mx_at) >> max(mx_at - v_id, 1). Example: dmg 40, mx_at 4, v_id 2
			// adds 160 >> 2 = 40; v_id 4 or more adds 80.
			if (v_id > 0 && atr_tp != 5) {
				int num = dmg * mx_at;
				int i = mx_at - v_id;
				if (i < 1)
					i = 1;
				dmg += (num >> i);
			}
		}
		// At least 1 damage gets through any defense, but isMtk then zeroes it.
		if (dmg < 1)
			dmg = 1;
		if (chara.isMtk)
			dmg = 0;
		int hp_b = chara.hp;
		if (atr_tp == 1) {
			chara.atr = atr_tp;
			chara.atr_cnt = 20;
			chara.hp -= dmg;
		} else if (atr_tp == 2) {
			chara.atr = atr_tp;
			chara.atr_cnt = 0;
			chara.hp -= dmg;
		} else if (atr_tp == 3) {
			chara.atr = atr_tp;
			chara.atr_cnt = 0;
			// Attribute 3 ignores dmg: chara.hp becomes Gb.getParcent(hp, 25) for name_idx up to
			// 214, and 0 otherwise.
			if (chara.name_idx <= 214) {
				chara.hp = Gb.getParcent(chara.hp, 25);
			} else {
				chara.hp = 0;
			}
		} else {
			chara.hp -= dmg;
			chara.atr_cnt = 0;
			chara.atr = atr_tp;
		}
		// the enemy unit can only be finished off by the player's unit
		if (chara.unit == en_un && (a_ch == null || a_ch.unit != pl_un)) {
			// Held at 2, so the kill branch below never runs for the enemy unit unless the hit
			// comes from the player's unit.
			if (chara.hp <= 2) {
				chara.hp = 2;
			}
		} else {
			if (chara.hp <= 0) {
				chara.hp = 0;
			}
		}
		// Set on every accepted hit, including zero-damage ones.
		chara.muteki_cnt = 3;
		if (chara != pl && a_ch == pl) {
			chara.combo++;
			if (chara.combo > 255) {
				chara.combo = 255;
			}
			chara.combo_cnt = 20;
		}
		if (a_ch != null) {
			a_ch.isHit = true;
			if (chara.state != 4) {
				chara.addMuso(chara.prm[6]);
			}
			if (a_ch.state != 4) {
				a_ch.addMuso(a_ch.prm[6]);
			}
			if (pl == a_ch) {
				tg_blog_name_idx = chara.blog_name_idx;
				tg_moral = chara.getMoral();
				tg_name_idx = chara.name_idx;
				tg_hp_max = chara.hp_max;
				tg_hp = chara.hp;
				tg_pvhp = hp_b;
				tg_cnt = 20;
				if (a_ch == pl) {
					if (a_ch.combo < chara.combo) {
						a_ch.combo = chara.combo;
						a_ch.combo_cnt = 20;
						combo_num_cnt = 4;
					}
				}
			}
		}
		// Only the drop from positive hp counts as a kill. Further hits on a downed chara take the
		// reaction branch instead.
		if (chara.hp <= 0 && hp_b > 0) {// 倒す
			chara.th_cnt = 0;
			if (chara.name_idx <= 38) {
				if (fl_un.cap_name_idx != chara.name_idx && en_un.cap_name_idx != chara.name_idx) {
					if (Menu.sel_mode == 0) {
						if (ms_ch_fig[stg_no][chara.name_idx] == 0) {
							SetDialog(Gb.serifu[chara.name_idx][6], chara.name_idx, chara.tm_type, -1);
						} else {
							SetDialog(Gb.serifu[chara.name_idx][6 - 3 + Gb.getRand(3, true)], chara.name_idx,
									chara.tm_type, -1);
						}
					} else {
						SetDialog(Gb.serifu[chara.name_idx][6], chara.name_idx, chara.tm_type, -1);
					}
				}
			}
			if (a_ch != null) {
				// Capped at 9999. Since 9999 % 50 is 49, no milestone repeats at the cap.
				if (a_ch.n_kill < 9999)
					a_ch.n_kill++;
				if (a_ch == pl) {
					kill_num_cnt = 4;
					// Larger multiples are tested first because each is also a multiple of the
					// smaller ones. Only one milestone line plays.
					if (a_ch.n_kill % 1000 == 0) {
						if (pl_un == fl_un) {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][25], fl_un.cap_name_idx, 0, -1);
						} else {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][24], fl_un.cap_name_idx, 0, -1);
						}
					} else if (a_ch.n_kill % 500 == 0) {
						if (pl_un == fl_un) {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][27], fl_un.cap_name_idx, 0, -1);
						} else {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][26], fl_un.cap_name_idx, 0, -1);
						}
					} else if (a_ch.n_kill % 100 == 0) {
						Unit unit = getSerifuUnit();
						if (unit != null) {
							SetDialog(Gb.serifu[unit.cap_name_idx][15], unit.cap_name_idx, 0, -1);
						}
					} else if (a_ch.n_kill % 50 == 0) {
						Unit unit = getSerifuUnit();
						if (unit != null) {
							SetDialog(Gb.serifu[unit.cap_name_idx][14], unit.cap_name_idx, 0, -1);
						}
					}
					// This runs apart from the dialog chain. Every 50th kill adds 40 morale.
					if (a_ch.n_kill % 50 == 0) {
						big_kill_num_cnt = 4;
						n_big_kill = a_ch.n_kill;
						if (Menu.sel_mode != 4 && Menu.sel_mode != 3) {
							// The event fires only when morale crosses a hundred, e.g. 380 to 420
							// moves lv from 3 to 4.
							int lv = a_ch.unit.blog_u.moral / 100;
							a_ch.unit.blog_u.addMoral(40);
							if (lv < a_ch.unit.blog_u.moral / 100) {
								SetEvent(Gb.names[a_ch.unit.blog_u.cap_name_idx] + "軍、士気上昇！", a_ch.unit.blog_u.pos.x,
										a_ch.unit.blog_u.pos.z, 1, 0, -1, mes_val);
							}
						}
					}
					if (chara.th_type == 5) {
						n_kill_io++;
					}
					if (chara.unit != null && chara.unit.point > 0) {
						if (chara.unit.rank >= 7) {// 下級兵は加算しない
							kill_point += chara.unit.point;
							if (kill_name_idx < kill_name_id.length && (chara.unit == en_un || chara.name_idx != en_un.cap_name_idx)) {
								kill_name_id[kill_name_idx] = chara.unit.cap_name_idx;
								kill_name_idx++;
							}
						}
					}
					if (chara.name_idx <= 214 && chara.unit != en_un) {
						SetDialog(Gb.serifu[a_ch.name_idx][23], a_ch.name_idx, a_ch.tm_type, 29);
						Unit unit = getSerifuUnit();
						if (unit != null) {
							SetDialog(Gb.serifu[unit.cap_name_idx][13], unit.cap_name_idx, unit.tm_type, -1);
						}
					}
				}
				// This applies to any attacker, not only the player.
				if (a_ch.n_kill % 50 == 0 && a_ch.unit != null && a_ch.name_idx <= 214) {
					int tp = 0;
					if (a_ch.tm_type == 0)
						tp = 1;
					else
						tp = 3;
					SetEvent(Gb.names[a_ch.name_idx] + "、" + a_ch.n_kill + "人撃破！", a_ch.unit.pos.x, a_ch.unit.pos.z, tp, 0,
							-1, mes_val);
				}
			}
			// a fallen captain hands his followers to the first surviving one
			Chara cp = null;
			// A null cap marks chara as a captain. The first live follower in ch order becomes the
			// new captain, with cap null, and the rest follow it.
			if (chara.cap == null) {
				for (int i = 0; i < N_CHARAS; i++) {
					if (ch[i].isAct && ch[i].hp > 0) {
						if (chara != ch[i] && chara == ch[i].cap) {
							if (cp == null) {
								ch[i].cap = null;
								cp = ch[i];
							} else {
								ch[i].cap = cp;
							}
						}
					}
				}
				if (chara.unit != null)
					chara.unit.mem--;
			} else {
				if (chara.cap == pl) {
					SetEvent("護衛兵戦死!", pl_un.pos.x, pl_un.pos.z, 2, 0, -1, mes_val);
				}
				if (chara.cap.unit != null)
					chara.cap.unit.mem--;
			}
			if (chara.unit != null) {
				// The unit continues under cp only when isClear100 is set, a follower survived,
				// and it is not the enemy unit. Otherwise it is disposed, crediting the attacker's
				// unit.
				if (isClear100 && cp != null && en_un != chara.unit) {
					ChengeUnitCap(chara.unit, cp);
				} else {
					Unit un = null;
					if (a_ch != null && a_ch.unit != null)
						un = a_ch.unit;
					DisposeUnit(chara.unit, un, true, true, true);
				}
			}
			chara.isGuard = false;
			chara.mtn_cnt = 0;
			chara.isMtn = false;
			chara.state = 2;
			chara.setMtn(3);
			Gb.normalize2D(chara.mv, 30);
			// A hit within 90 of sy launches higher (larger gy) than one already high above it.
			if (chara.pos.y - chara.sy < 90.0F) {
				chara.gy = 80;
			} else chara.gy = 25;
			Ge_Effect(chara.pos, w_ang, 1, 1, 0, null);
			Ge_Effect(chara.pos, w_ang, 6, 1, 0, null);
			return true;
		} else {
			int pl_guard = 0;
			// A standing player hit by a wp_type 2 attacker keeps its current motion under mt 0
			// and 1. isGuard is still cleared.
			if (chara == pl && a_ch!=null && a_ch.wp_type == 2) {
				pl_guard = 1;
			}
			chara.isGuard = false;
			// mt selects the hit reaction
			if (mt == 0) {
				// Airborne, downed (2) or stunned (8) targets are always knocked down rather than
				// staggered.
				if (chara.state == 2 || chara.state == 8
						|| chara.pos.y != chara.sy) {
					// リセット
					chara.mtn_cnt = 0;
					chara.isMtn = false;
					chara.state = 2;
					chara.setMtn(3);
					Gb.normalize2D(chara.mv, 0);
					if (chara.pos.y - chara.sy < 90.0F) {
						chara.gy = 70;
					} else chara.gy = 20;
				} else {
					if (pl_guard == 0) {
						// リセット
						chara.mtn_cnt = 0;
						chara.isMtn = false;
						chara.state = 0;// ダメージ
						chara.setMtn(2);
						Gb.normalize2D(chara.mv, 0);
					}
				}
			} else if (mt == 1) {
				if (chara.state == 2 || chara.state == 8
						|| chara.pos.y != chara.sy) {
					// リセット
					chara.mtn_cnt = 0;
					chara.isMtn = false;
					chara.state = 2;
					chara.setMtn(3);
					Gb.normalize2D(chara.mv, 12);
					if (chara.pos.y - chara.sy < 90.0F) {
						chara.gy = 70;
					} else chara.gy = 20;
				} else {
					if (pl_guard == 0) {
						// リセット
						chara.mtn_cnt = 0;
						chara.isMtn = false;
						chara.state = 0;// ダメージ
						chara.setMtn(2);
						Gb.normalize2D(chara.mv, 20);
					}
				}
			} else if (mt == 2) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 55);
				if (chara.pos.y - chara.sy < 90.0F) {
					chara.gy = 80;
				} else chara.gy = 25;
			} else if (mt == 3) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 0);
				if (chara.pos.y - chara.sy < 90.0F) {
					chara.gy = 78;
				} else chara.gy = 30;
			} else if (mt == 4) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 0);
				if (chara.pos.y - chara.sy < 90.0F) {
					chara.gy = 118;
				} else chara.gy = 30;
			} else if (mt == 5) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 0);
				// mt 5 uses a negative gy whatever the height.
				chara.gy = -20;
			} else if (mt == 6) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				// A stun cannot chain: hitting an airborne, downed or stunned target knocks it
				// down and clears the piyo counters.
				if (chara.state == 2 || chara.state == 8
						|| chara.pos.y != chara.sy) {
					chara.state = 2;
					chara.setMtn(3);
					chara.piyo_cnt = 0;
					chara.piyo_cnt2 = 0;
					Gb.normalize2D(chara.mv, 0);
					if (chara.pos.y - chara.sy < 90.0F) {
						chara.gy = 80;
					} else chara.gy = 20;
				} else {
					chara.state = 8;
					chara.setMtn(43);
					chara.piyo_cnt = 30;
					chara.piyo_cnt2 = 15;
				}
			}
			if (chara.state == 2)
				chara.th_cnt = 0;
			Ge_Effect(chara.pos, w_ang, 0, 1, 0, null);
			return true;
		}
	}

	private void Pr_Chara_Mtn(Chara c){//キャラモーションプロセス
		int i;
		float f;
		c.ang.x=0;
		Gb.setZeroVec(c.dw_pos);
		
		if(c==pl&&c.now_mtn==21){//回避時のカメラ処理
			// During the first 5 frames camH rises by 90 and camD by 45 per frame, and frames e-7
			// to e-3 take the same amounts back. With e=30 that is frames 23..27, so the camera
			// returns to its start when e>=13.
			int e=plMtn[c.now_mtn].GetFrameNum();
			if(c.mtn_cnt<5){camH+=90;camD+=45;}
			else if(e-8<c.mtn_cnt&&c.mtn_cnt<=e-3){camH-=90;camD-=45;}
		}

		switch(c.now_mtn){
		case 1://開始
			if(c==pl){
				if(c.mtn_cnt==3||c.mtn_cnt==6){
					Ge_Effect(pl.pos, pl.ang.y, 8, 1, 0, null);
					}
				}
			break;
			
		case 2:
			// Motion 2 moves only during its first 3 frames.
			if(c.mtn_cnt<3){
				Gb.addVec2D(c.pos,c.pos,c.mv);
			}
			break;

		case 3: case 4: case 41:
			Gb.addVec2D(c.pos,c.pos,c.mv);
			break;

		case 9:case 15:
			if(c==pl&&c.mtn_cnt==0){
				//最も近い相手へ向きを更新
				f=-1;
				Vector v=null;
				for(i=0;i<12;i++){	//オブジェクト
					if(a_obj[i]!=null&&a_obj[i].isAct&&a_obj[i].val1<=0){
						float e=Gb.getDist2D(c.pos,a_obj[i].pos);
						if(e>500)continue;
						if(e<f||f<0){f=e;v=a_obj[i].pos;}
					}
				}
				isRevFmBS=false;isRevAlBS=false;
				for(i=0;i<N_CHARAS;i++){
					if(ch[i].isAct){
						if(c.tm_type!=ch[i].tm_type&&c.hp>0&&c.state!=1){//ふっ飛びではない
							float e=Gb.getDist2D(c.pos,ch[i].pos);
							if(e>500)continue;
							if(e<f||f<0){
								if(ch[i].name_idx<=38){
									isRevFmBS=true;f=e;v=ch[i].pos;
								}else if(isRevFmBS){}
								else if(ch[i].name_idx<=214){
									isRevAlBS=true;f=e;v=ch[i].pos;
								}else if(isRevFmBS||isRevAlBS){}
								else {f=e;v=ch[i].pos;}	//優先する相手が決まっていなければ上書き
							}
						}
					}
				}
				if(v!=null)setAng(c.ang,Gb.getAngleYFromPoints(c.pos, v));
			}
        	
		// Case 9 and 15 have no break and fall through here after re-aiming, so they also run the
		// attack-data step below.
		case 10: case 11: case 12: case 13: case 14: case 16: case 17:
		case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
			// Attack table row is motion minus 9, so motion 9 reads ad[0] and motion 27 reads
			// ad[18].
			i=c.now_mtn-9;		//モーションから攻撃データを参照
			if(c.n_at<c.ad[i].length){
				int j;
				int [] at=c.ad[i][c.n_at];
				
				if(c.mtn_cnt==0&&c==pl){
					hit_cnt=0;guard_cnt=0;rev_ang=0;isRevFmBS=false;isRevAlBS=false;
				}
				if(c.mtn_cnt==at[1]){//データの設定 *** 攻撃判定開始フレーム
					// n_at moves past this hit before any branch can reset it, so each hit fires
					// once.
					c.n_at++;	//攻撃1回ごとを数値上でコントロールするためかならず最初に足す

					if(at[8]>0){//コリジョン *** コリジョンフレーム
						float z;
						
						//オブジェクトの処理
						if(c==pl){
						for(j=0;j<12;j++){
							if(a_obj[j]==null||!a_obj[j].isAct)continue;
							if(a_obj[j].val1<=0){
								z=a_obj[j].pos.y;
								if(c.now_mtn==21||
							(c.pos.y<=z?z<=c.pos.y+at[5]:
								c.pos.y<=z+150)){
									if((int)Gb.getDist2D(c.pos, a_obj[j].pos)
										<=at[4]+c.prm[7]){
										int ang=(int)addAng(c.ang.y,at[2]);
										if(DirCheck(c.pos,a_obj[j].pos,ang,at[3])){
											Bk_Object(a_obj[j]);
										}
									}
								}
							}
						}}
						
						//Chara処理
						for(j=0;j<N_CHARAS;j++){
							if(ch[j].isAct&&c.tm_type!=ch[j].tm_type
								&&ch[j].muteki_cnt<=0){
								z=ch[j].pos.y;
								// Evade motion 21 ignores the height window and instead needs the
								// target 90 or more above its sy. Otherwise the target must lie
								// between the attacker's y and y+at[5], or at most 300 below it
								// (150 for objects).
								if(c.now_mtn==21?z-ch[j].sy>=90:
									(c.pos.y<=z?z<=c.pos.y+at[5]:
										c.pos.y<=z+300)){	//ナナメ避け許容オフセット
									if((int)Gb.getDist2D(c.pos, ch[j].pos)
										<=at[4]+c.prm[7]){
										int ang=(int)addAng(c.ang.y,at[2]);
										if(DirCheck(c.pos,ch[j].pos,ang,at[3])){
											ch[j].th_cnt=0;ch[j].th_pr=0;
											if(c.state==4&&ch[j].state==4||isBrim){	//ブリッツ
												c.brim_c=ch[j];c.brim_cnt=0;c.brim_inp=0;
												c.state=7;c.isMtn=false;c.isAtk=false;c.setMtn(28);
												ch[j].brim_c=c;ch[j].brim_cnt=0;ch[j].brim_inp=0;
												ch[j].state=7;ch[j].isMtn=false;ch[j].isAtk=false;ch[j].setMtn(28);
												Chara u=null,v=null;
												if(c==pl){u=c;v=ch[j];}else{v=c;u=ch[j];}
												u.ang.y=v.ang.y=u.ang.y=Gb.getAngleYFromPoints(u.pos, v.pos);
												// v's heading is set 2048 angle units away from u's
												// heading, and v is placed 125 units along u's
												// heading.
												v.ang.y=u.ang.y-2048;
												Gb.setVec(vec,0,0,-125);
												Gb.revVecY(mtx, vec, u.ang.y);
												Gb.addVec2D(v.pos, u.pos, vec); 
												// This break leaves only the character loop, so
												// after a blitz no further targets are checked on
												// this frame.
												break;//ブリッツ成立で判定を打ち切る
											}
											if(ch[j].isGuard&&ch[j].now_mtn==8
												&&NearCheck2(ch[j].pos, c.pos, ch[j].ang.y)==0){
												if(ch[j]==pl&&isPwGrd){//押し戻し
													ch[j].mtn_cnt=0;ch[j].setMtn(8);
													Gb.subVec2D(ch[j].mv, ch[j].pos, c.pos);
													Gb.normalize2D(ch[j].mv, 70);
													Gb.addVec2D(ch[j].pos, ch[j].pos, ch[j].mv);
												}else if(c.now_mtn==15||c.now_mtn==24//ガード不能
															||c.now_mtn==27
															||(c.max_at==4&&c.now_mtn==12)
															||(c.max_at==5&&c.now_mtn==13)
															||(c.max_at==6&&c.now_mtn==14)
															){
													// Unblockable hits put the guard straight into
													// motion 30 without setMtn and drop the guard flag.
													ch[j].mtn_cnt=0;ch[j].isMtn=true;ch[j].now_mtn=30;ch[j].isGuard=false;
												}else{//ガード
													ch[j].mtn_cnt=0;ch[j].setMtn(8);
													Gb.subVec2D(ch[j].mv, ch[j].pos, c.pos);
													Gb.normalize2D(ch[j].mv, 70);
													Gb.addVec2D(ch[j].pos, ch[j].pos, ch[j].mv);
												}
												PlaySe(5, true, -1,ch[j]);
												Ge_Effect(ch[j].pos, ch[j].ang.y, 31, 1, 0,null);
												
												if(c==pl){//ヒット数返し
													guard_cnt++;
													if(ch[j].name_idx<=38){
														isRevFmBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
													}else if(isRevFmBS){}
													else if(ch[j].name_idx<=214){
														isRevAlBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
													}else if(isRevFmBS||isRevAlBS){}
													else {rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);}
												}
											}else{
												int w=c.atk;
												// Attack power doubles while atk_up_cnt>0. The same
												// rule feeds the projectile effects.
												if(c.atk_up_cnt>0)w*=2;
												int st;
												if(c.max_at==4&&c.now_mtn==12)st=2;
												else if(c.max_at==5&&c.now_mtn==13)st=2;
												else st=at[6];
												int wp=0;	//属性
												if(pl==c||c.name_idx==27){
													if(at[13]==4&&(c.wp_atr==1||(isSinMusou&&c.state==4)||c.name_idx==27))wp=1;
													else if(at[13]==5&&c.wp_atr==2)wp=2;
													else if(at[13]==6&&c.wp_atr==3)wp=3;
												}
												if(Dmg_Chara(ch[j], w, c.pos, c,at[12], st, wp)){//発生フラグ
													if(c==pl){//ヒット数返し
														hit_cnt++;
														if(ch[j].name_idx<=38){
															isRevFmBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
														}else if(isRevFmBS){}
														else if(ch[j].name_idx<=214){
															isRevAlBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
														}else if(isRevFmBS||isRevAlBS){}
														else {rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);}
													}
													else if(ch[j]==pl){
														PlaySe(4, true, -1,ch[j]);
													}
												}
											}
										}
									}
								}
							}
						}
					}

					if(at[8]>1){
						if(c==pl){
						if(guard_cnt>0)PlaySe(5, true, -1,c);
						else if(hit_cnt<=0){PlaySe(3, true, -1,c);}
						else if(hit_cnt<=2){PlaySe(4, true, -1,c);}
						else if(hit_cnt>2){PlaySe(13, true, -1,c);}
						// Counts gather over all collision frames of one swing and are reported
						// and cleared only on a frame where at[8]>1.
						guard_cnt=0;hit_cnt=0;
						}
					}

					if(at[7]>0){//キンケリ *** キンケリフレーム＊＊＊
						//不自由モーションはキャンセル補正
						if(c.state==4){if(c.isSvR){c.n_at=0;c.isMtn=false;c.setMtn(23);}else if(c==pl&&isSinMusou){c.n_at=0;c.isMtn=false;c.setMtn(27);}else{c.n_at=0;c.isMtn=false;c.setMtn(24);	}}
						else {
							if(c.now_mtn==19) {//ヒットしていれば即回避
								if(c.isSvC&&c.isHit){c.n_at=0;c.isMtn=false;c.setMtn(21);}
							}
							else if(c.isSvC&&i<c.max_at-1){
								PlaySe(6, true, -1,c);
								c.n_at=0;c.isMtn=false;c.setMtn(c.now_mtn+7);
							}else if(c.isSvA&&i<c.max_at-1){
								c.n_at=0;c.isMtn=false;c.setMtn(c.now_mtn+1);
							}
							// A rev_ang of exactly 0 counts as no target, so the player does not
							// turn.
							if(c==pl&&rev_ang!=0)setAng(c.ang,rev_ang);
						}
						// The buffered inputs are cleared whether or not a cancel happened.
						c.isSvC=false;c.isSvA=false;c.isSvR=false;c.isHit=false;
					}
					
					if(at[9]>0){//エフェクト *** エフェクトフレーム
						if(at[9]!=27&&at[9]!=28){
							if(at[9]==40)
								{
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), at[9], 1, 0,c);
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 41, 5, 0,c);
								}
							else if(at[9]==33)//発射の時発生
								{
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 33, 8, 0,c);
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 41, 5, 0,c);
								}
							else if(at[9]==42)//榴弾！
							{
								int e=c.atk;
								if(c.atk_up_cnt>0)e*=2;
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), at[9], 1, e,c);	//攻撃力を渡す
							}
							else 
								Ge_Effect(c.pos, c.ang.y, at[9], 1, 0,c);
						}
						else{int e=c.atk;if(c.atk_up_cnt>0)e*=2;Ge_Effect(c.pos, addAng(c.ang.y,at[2]), at[9], 1, e,c);Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 29, 1, 0,c);}
					}
					if(at[10]>0){
						c.isTrack=true;c.tk_idx=i;//突っ込み速度が＊＊＊＊＊変わる
						if(at[7]>0){//切り替え後反映
							c.tk_cnt=c.mtn_cnt;
						}else{//切り替え前反映
							c.tk_cnt=c.mtn_cnt+1;
						}
                        c.tk_cnt=c.mtn_cnt+1;

					}
					
					if(at[11]!=0){//設定した前方移動を設定 *** 前移動
						MoveFB(c, -at[11]);
						if(c==pl){camVal=30;isCamRev=true;isCamSort=false;}
					}
					
					if(at[13]>0&&(pl==c||c.name_idx==27)){//属性プロセス name_idx 27以外は自機のみ
					if(at[13]<4){//自機の軌跡
						// -1 in all three fields marks an unused trail point.
						if(at[14]!=-1||at[15]!=-1||at[16]!=-1){
							// The offset length is saved, scaled to 10, rotated by the heading and
							// restored. For example (30,0,-40) has length 50, is rotated at length
							// 10, then set back to 50 and added to pos.
							Gb.setVec(vec, at[14], 0, -at[16]);
							f=Gb.getLength2D(vec);
							Gb.normalize2D(vec, 10);
							Gb.revVecY(mtx, vec, c.ang.y);
							Gb.normalize2D(vec, (int)f);
							Gb.addVec2D(vec, c.pos,vec);
							vec.y=c.pos.y+at[15];
							Ge_Effect(vec, c.ang.y, 22, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 23, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 24, 1, at[13],null);
						}if(at[17]!=-1||at[18]!=-1||at[19]!=-1){
							Gb.setVec(vec, at[17], 0, -at[19]);
							f=Gb.getLength2D(vec);
							Gb.normalize2D(vec, 10);
							Gb.revVecY(mtx, vec, c.ang.y);
							Gb.normalize2D(vec, (int)f);
							Gb.addVec2D(vec, c.pos,vec);
							vec.y=c.pos.y+at[18];
							Ge_Effect(vec, c.ang.y, 22, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 23, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 24, 1, at[13],null);
						}
					}else if(at[13]==4){//魔人武具セット
						if(((isSinMusou||c.name_idx==27)&&c.state==4)||c.wp_atr==1||c.name_idx==27){
							// j=0,3,6,9 reads four offset triples from at[14] to at[25]. Attribute
							// 6 uses only the first.
							for(j=0;j<12;j+=3){
									Gb.setVec(vec, at[14+j], 0, -at[16+j]);
									f=Gb.getLength2D(vec);
									Gb.normalize2D(vec, 10);
									Gb.revVecY(mtx, vec, c.ang.y);
									Gb.normalize2D(vec, (int)f);
									Gb.addVec2D(vec, c.pos,vec);
									vec.y=c.pos.y+at[15+j];
									Ge_Effect(vec, c.ang.y, 32, 1, at[13],null);
								}
						}
					}else if(at[13]==5){//魔人武具セット
						if(c.wp_atr==2){
							for(j=0;j<12;j+=3){
									Gb.setVec(vec, at[14+j], 0, -at[16+j]);
									f=Gb.getLength2D(vec);
									Gb.normalize2D(vec, 10);
									Gb.revVecY(mtx, vec, c.ang.y);
									Gb.normalize2D(vec, (int)f);
									Gb.addVec2D(vec, c.pos,vec);
									vec.y=c.pos.y+at[15+j];
									Ge_Effect(vec, c.ang.y, 38, 1, at[13],null);
								}
						}
					}else if(at[13]==6){//魔人武具セット
						if(c.wp_atr==3){int p=14;
								Gb.setVec(vec, at[p], 0, -at[p+2]);
								f=Gb.getLength2D(vec);
								Gb.normalize2D(vec, 10);
								Gb.revVecY(mtx, vec, c.ang.y);
								Gb.normalize2D(vec, (int)f);
								Gb.addVec2D(vec, c.pos,vec);
								vec.y=c.pos.y+at[p+1];
								Ge_Effect(vec, c.ang.y, 37, 1, at[13],null);
								}
						}}
				}
			}
			
			if(c.now_mtn==26&&c.mtn_cnt==5){
				Gb.setVec(vec, 50, 0, 0);
				Gb.revVecY(mtx,vec, c.ang.y);
				Gb.addVec3D(c_pt, c.pos, vec);
				Ge_Effect(c_pt, c.ang.y, 8, 1, 0,null);
				// A length of -50 flips the offset to the opposite side, so the two effects sit 50
				// units left and right of pos.
				Gb.normalize2D(vec, -50);
				Gb.addVec3D(c_pt, c.pos, vec);
				Ge_Effect(c_pt, c.ang.y, 8, 1, 0,null);
			}
	
			if(c.now_mtn==25){//空中移動処理
				Gb.addVec2D(c.pos,c.pos,c.mv);
				
				if(c.state==0){	//操作プロセス
					if(!Gb.sameVec2D(c.pos, c.pr_pos)){camVal=30;isCamRev=true;isCamSort=false;}
					// Height strictly between 0 and 48 switches to correction motion 47 unless
					// evade is queued.
					if(0<c.gy&&c.gy<48){//高度を戻す
						if(c.new_mtn!=25){c.setMtn(47);}//回避以外で
					}
				}
				break;
			}else break;

		case 46:case 47:case 48://補正モーション
			Gb.addVec2D(c.pos,c.pos,c.mv);
            if(c.state==0){	//操作プロセス
                if(!Gb.sameVec2D(c.pos, c.pr_pos)){camVal=30;isCamRev=true;isCamSort=false;}
                if(0<c.gy&&c.gy<48){//高度を戻す
                    if(c.new_mtn!=25){c.setMtn(47);}//回避以外で
                }
            }
			break;
		case 33://ミサイル
			if(c.mtn_cnt==2){
				Ge_Effect(c.pos, c.ang.y, 34, 1, c.atk,c);}
			break;

		default:
			break;
		}
	}

	private int prev_hp;

	int el_suf;

	private Vector wkvec;


private void Pr_Chara_MtnEx(Chara ch) {
    // Ground height before this call's elevation probe. It is compared with the new sy below to
    // tell uphill from downhill.
    final int psy = ch.sy;

    if (!Gb.sameVec3D(ch.pos, ch.pr_pos) && getElev(ch.pos)) {
        ch.sy = (int) el_y;
    }

    // While standing (isPrevSY) with no upward speed, gravity is 80 per call so the character
    // stays pinned to slopes. In the air it is 18 per call.
    ch.gy -= (ch.isPrevSY && ch.gy <= 0) ? 80 : 18;
    ch.pos.y += ch.gy;

    if (ch.sy <= ch.pos.y) {
        ch.isPrevSY = false;

    } else {
        // landed on the ground
        ch.pos.y = ch.sy;
        ch.gy = 0;
        ch.isPrevSY = true;

        if (ch.now_mtn == 3) {
            ch.isMtn = false;
            ch.setMtn(4);
            Ge_Effect(ch.pos, ch.ang.y, 8, 1, 0, null);
        } else if (ch.now_mtn == 48 || ch.now_mtn == 25) {
            ch.isMtn = false;
            ch.setMtn(49);
            Ge_Effect(ch.pos, ch.ang.y, 8, 1, 0, null);
        }

        // On a type-2 elevation surface with horizontal movement, push half of prm[4] forward when
        // the ground rose and backward when it fell.
        if (el_suf == 2 && !Gb.sameVec2D(ch.pos, ch.pr_pos)) {
            if (ch.sy > psy) {
                MoveFB(ch, ch.prm[4] / 2);
            } else if (ch.sy < psy) {
                MoveFB(ch, -ch.prm[4] / 2);
            }
        }
    }


    ch.mtn_cnt++;

    if (!ch.isMtn) {
        if (ch.now_mtn != ch.new_mtn) {
            // Entering motion 8 from any motion outside 7, 8 and 36-39 goes through motion 7
            // first.
            if (ch.new_mtn == 8
                    && ch.now_mtn != 8
                    && ch.now_mtn != 7
                    && ch.now_mtn != 36
                    && ch.now_mtn != 37
                    && ch.now_mtn != 39
                    && ch.now_mtn != 38) {
                ch.new_mtn = 7;
            }
            ch.now_mtn = ch.new_mtn;
            ch.mtn_cnt = 0;
        }

        switch (ch.now_mtn) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 26:
            case 29:
            case 30:
            case 31:
            case 33:
            case 34:
            case 35:
            case 41:
            case 43:
            case 45:
            case 47:
            case 49:
            case 51:
            case 55:
                ch.isMtn = true;
                ch.isAtk = false;
                ch.isLoop = true;
                break;

            case 3:
            case 25:
            case 53:
                ch.isMtn = true;
                ch.isAtk = false;
                ch.isLoop = false;
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 27:
                ch.isMtn = true;
                ch.isAtk = true;
                ch.isLoop = true;
                break;

            default:
                ch.isMtn = false;
                ch.isAtk = false;
                ch.isLoop = true;
                break;
        }
    }


    // new_mtn chosen here takes effect on the next call, and only once isMtn is false. In state 0:
    // on ground 0, rising 46, falling 48, and motion 25 is kept.
    if (ch.state == 0) {
        if (ch.pos.y == ch.sy) {
            ch.new_mtn = 0;
        } else if (ch.now_mtn==25) {
            ch.new_mtn=25;
        } else if (ch.gy > 0) {
            ch.new_mtn = 46;
        } else {
            ch.new_mtn = 48;
        }

    } else if (ch.state == 1) {
        ch.new_mtn = 5;

    } else if (ch.state == 2) {
        ch.new_mtn = 3;

    } else if (ch.state == 4) {
        ch.new_mtn = 23;

    } else  if (ch.state == 7) {
        ch.new_mtn = 28;

    } else if (ch.state == 8) {
        ch.new_mtn = 44;

    } else if (ch.state == 9) {
        ch.new_mtn = 32;
    }

}

private void chackMtn(Chara ch, int mtnMax) {
    // When the count reaches the frame count, the motion is released. Motions 24 and 27 return to
    // state 0, and motion 4 returns to state 1 with motion 5.
    if (ch.mtn_cnt == mtnMax) {
        ch.isMtn = false;
        if (ch.now_mtn == 24 || ch.now_mtn == 27) {
            ch.state = 0;
            ch.new_mtn = 0;
        } else if (ch.now_mtn == 4) {
            ch.state = 1;
            ch.new_mtn = 5;
        }
    }

    if (ch.isLoop) {
        // Motion 1 wraps to 0..mtnMax-1 and every other looping motion wraps to 0..mtnMax. With
        // mtnMax 10, a count of 11 becomes 0, but motion 1 already wraps at 10.
        ch.mtn_cnt = ch.now_mtn != 1
                ? ch.mtn_cnt % (mtnMax + 1)
                : ch.mtn_cnt % mtnMax;
    } else {
        // Non-looping motions hold on their last frame.
        if (ch.mtn_cnt >= mtnMax) {
            ch.mtn_cnt = mtnMax;
        }
    }
}


    private void St_Chara(Chara ch) {
        sc1_tm = System.currentTimeMillis();

        ch.isHitWall = false;
        ch.isDownView = false;

        ch.isMovSame = true;
        if (!Gb.sameVec2D(ch.pos, ch.pr_pos)) {
            // Position before getGeo adjusts it. It is the damage source for ge_suf 20.
            Gb.copyVec(wkvec, ch.pos);

            if (getGeo(ch.pos, ch.pos, ch.pr_pos, ch.ang.y, 20, 5, false)) {
                if (ge_suf == 11 &&
                        (ch.now_mtn == 5 || ch.now_mtn == 4 || ch.now_mtn == 5)) {
                    ch.pos.y = ch.sy;
                }

                if (ch == pl) {
                    // area links
                    if (ge_suf == 0) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 2;
                        isLink = true;
                    } else if (ge_suf == 1) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 0;
                        isLink = true;
                    } else if (ge_suf == 2) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 1;
                        isLink = true;
                    } else if (ge_suf == 3) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 3;
                        isLink = true;
                    }

                    if (pl_area == -1) {
                        isLink = false;
                    }

                    if (ge_suf == 11) {
                        isHNavi = true;
                        navi_cnt = 10;
                    } else if (ge_suf == 20 && ch.sy <= ch.pos.y && ch.pos.y <= ch.sy + 100) {
                        // Damage is 20% of hp plus 1, and only when the player is at most 100
                        // above the ground.
                        Dmg_Chara(ch, Gb.getParcent(ch.hp, 20) + 1, wkvec, null, 0, 2, 0);
                    }

                    if (ge_suf == 21) {
                        ch.isDownView = true;
                    }
                } else {
                    ch.isHitWall = true;
                    Gb.copyVec(ch.shift_norm, b_dir);
                }
            }
            ch.isMovSame = false;
        }
        sc1_tm = System.currentTimeMillis() - sc1_tm;

        if (ch.isDownView) {
            if (ch.downview_cnt < 4) {
                ch.downview_cnt++;
            }
        } else if (ch.downview_cnt > 0) {
            ch.downview_cnt--;
        }

        sc2_tm = System.currentTimeMillis();
        // pr_pos takes the resolved position, so the next call compares against where collision
        // left the character.
        Gb.copyVec(ch.pr_pos, ch.pos);
        if (ch.unit != null) {
            // The unit keeps the position offset by wb_pos of the current area. Other stats are
            // mirrored each call.
            Gb.addVec2D(vec, ch.pos, wb_pos[pl_area_idx]);
            Gb.copyVec(ch.unit.pos, vec);
            Gb.copyVec(ch.unit.ang, ch.ang);
            ch.unit.hp = ch.hp;
            ch.unit.muso = ch.muso;
            ch.unit.n_kill = ch.n_kill;
            
            if (ch == pl) {
                pl_atk_up_cnt = ch.atk_up_cnt;
                pl_def_up_cnt = ch.def_up_cnt;
                pl_ms_max_cnt = ch.ms_max_cnt;
                if (plg != null) {
                    pl_goei_hp = plg.hp;
                }
            }
        }
        sc2_tm = System.currentTimeMillis() - sc2_tm;

        sc3_tm = System.currentTimeMillis();

        ch.isDraw = false;
        ch.isDmg = false;

        if(ch==pl){
            // prev_hp follows rises at once but drains by 5 per call after a hit, so it lags
            // behind hp.
            if( prev_hp <= ch.hp){
                prev_hp = ch.hp;
            } else{
                prev_hp-=5;
            }
        }

        // dash_cnt counts consecutive calls spent in motion 1.
        if (ch.now_mtn != 1)
            ch.dash_cnt = 0;
        else
            ch.dash_cnt++;

        if(ch.muteki_cnt>0) {
            ch.muteki_cnt--;
        }

        // While ms_max_cnt runs, muso is refilled to its maximum every call. Otherwise only the
        // player gains 1 per call, and only when checkDng is true and state is not 4.
        if (ch.ms_max_cnt > 0) {
            ch.RvMuso(ch.muso_max);
        } else if(ch.state!=4){
            if(ch == pl){
                if(ch.checkDng()){
                    ch.addMuso(1.0F);
                }
            }
        }
        sc3_tm = System.currentTimeMillis() - sc3_tm;

        sc4_tm = System.currentTimeMillis();
        if (ch.combo_cnt > 0) {
            if (--ch.combo_cnt <= 0)
                ch.combo = 0;
        }

        if (ch.state == 8) {
            Ge_Effect(ch.pos, ch.ang.y, 25, 4, 0, null);
        }
        sc4_tm = System.currentTimeMillis() - sc4_tm;

        sc5_tm = System.currentTimeMillis();
        if (ch.atr != 0) {
            if (ch.atr == 1) {
                ch.atr_cnt--;
                if(ch.atr_cnt <= 0){
                    ch.atr_cnt = 0;
                    ch.atr = 0;
                } else{
                    // The per-call drain never takes hp below 1.
                    if (ch.hp > 1) {
                        ch.hp--;
                    }
                    int ptbefore = ch.state == 1 || ch.state == 2 ? 20 : 100;
                    Gb.setVec(vec, ch.pos.x, ch.pos.y + ptbefore, ch.pos.z);
                    Ge_Effect(vec, ch.ang.y, 32, 1, 0, null);
                }
            } else if (ch.atr == 2) {
                if (ch.state != 2) {
                    ch.atr = 0;
                } else if (ch.now_mtn == 4) {
                    ch.atr = 0;

                    Ge_Effect(ch.pos, ch.ang.y, 39, 5, 0, null);
                    for (int j = 0; j < N_CHARAS; ++j) {
                        if (!this.ch[j].isAct || ch == this.ch[j])
                            continue;
                        if (ch.hp <= 0 || this.ch[j].state != 0)
                            continue;
                        if( ch.tm_type != this.ch[j].tm_type )
                            continue;
                        if (Gb.getDist2D(this.ch[j].pos, ch.pos) <= 500.0F) {
                            Dmg_Chara(this.ch[j], 10, ch.pos, null, 0, 2, 0);
                        }
                    }
                }
            } else if (ch.atr == 3) {
                ch.atr = 0;
                Ge_Effect(ch.pos, ch.ang.y, 37, 1, 0, null);
            }
        }
        sc5_tm = System.currentTimeMillis() - sc5_tm;

        sc6_tm = System.currentTimeMillis();
        // Counters are decremented before the blink check, so a buff that reaches 0 on this call
        // is already skipped.
        if (ch.atk_up_cnt > 0 || ch.def_up_cnt > 0 || ch.ms_max_cnt > 0 ) {
            if(ch.atk_up_cnt>0)
                ch.atk_up_cnt--;
            if(ch.def_up_cnt>0)
                ch.def_up_cnt--;
            if(ch.ms_max_cnt>0) {
                ch.ms_max_cnt--;
            }

            ch.blink_cnt++;
            if (ch.blink_cnt >= 12) {
                ch.blink_cnt = 0;
                ch.blink_idx++;
                ch.blink_idx %= 3;
            }
            // skip to the next buff that is still active
            for (int tbk = 0; tbk < 3; ++tbk) {
                if ((ch.blink_idx == 0
                        && ch.atk_up_cnt > 0)
                        ||
                        (ch.blink_idx == 1
                                && ch.def_up_cnt > 0) ||
                        (ch.blink_idx == 2
                                && ch.ms_max_cnt > 0))
                    break;
                ch.blink_idx++;
                ch.blink_idx %= 3;
            }
        }
        sc6_tm = System.currentTimeMillis() - sc6_tm;

        // Without a cap, the character removes itself on isDispos and unlinks its unit both ways.
        // With a cap, it follows the cap's dispose flag.
        if (ch.cap == null) {
            if (ch.isDispos) {
                ch.isAct = false;
                --ch_cnt;
                if (ch.unit != null) {
                    Gb.tr("dispose unit");
                    ch.unit.c = null;
                    ch.unit = null;
                }
            }
        } else if (ch.cap.isDispos) {
            ch.isAct = false;
            --ch_cnt;
        }
    }

private void Dw_SortCh(Chara ch, Vector vc, Motion[] mtn2) {
    // The motion counter is wrapped or clamped even for characters that are culled below.
    chackMtn(ch, mtn2[ch.now_mtn].GetFrameNum());

    int ln = (int) Gb.getDist2D(ch.pos, vc);

    // Beyond 2200, alpha drops straight to 0, so the character fades back in over 5 calls when it
    // returns.
    if (ln > 2200) {
        ch.alpha = 0;
        return;
    }
    // A dead character in state 1 fades out one step per call. Alpha stays within 0..5.
    if (ch.state == 1 && ch.hp <= 0) {
        ch.alpha--;
        if (ch.alpha < 0) {
            ch.alpha = 0;
        }
    } else {
        ch.alpha++;
        if (ch.alpha > 5) {
            ch.alpha = 5;
        }
    }
    if (!DrawCheck(ch.pos, 2200, false)) {
        return;
    }

    ch.dir = forDirCheck(ch.pos, camPos, ch.ang.y);

    // insert into the list sorted by distance
    int max = n_sort;
    int i = 0;
    for (; i < max; i++)
        if (ln < sort_dst[i] || sort_dst[i] < 0) {
            break;
        }

    // Shifting writes index n_sort, so the arrays need room for one entry beyond the current
    // count.
    for (int j = n_sort; j > i; j--) {
        sort_ch[j] = sort_ch[j - 1];
        sort_dst[j] = sort_dst[j - 1];
    }
    sort_ch[i] = ch;
    sort_dst[i] = ln;
    n_sort++;
}

private void Dw_Chara(Chara ch, Model pmd, ksg.Texture[ ] ptx,
                      Motion[ ] mtn, Model[ ] tkmd,
                      ksg.Texture[ ][ ] tktx, Motion[ ] tkmtn,
                      ModelInst inst) {
    long t = System.currentTimeMillis();
    float yShift = 0;

    if (ch.now_mtn == 5
            || ch.now_mtn == 42) {
        // Motions 5 and 42 lower the model. name_idx 3 uses its own offset.
        yShift = ch.name_idx == 3 ? -68 : -82;
    }

    compMtx.setIdentity();
    compMtx.rotXYtrsXYZ2(
            ch.ang.x, ch.ang.y + 2048.0F,
            ch.pos.x,
            ch.pos.y + ch.dw_pos.y + yShift,
            ch.pos.z + ch.dw_pos.z);
    // cd1_tm and cd2_tm accumulate across calls instead of being reset here.
    cd1_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(2896); // GL_LIGHTING
        m_GL.glEnable(3042); // GL_BLEND
        m_GL.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        // Alpha steps of 0.2: alpha 3 draws at 0.6 opacity. Lighting is off for the faded draw and
        // restored afterwards.
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, ch.alpha * 0.2f);
    } else {
        m_GL.glDisable(3042);
    }

    t = System.currentTimeMillis();
    int mtn_cnt = ch.mtn_cnt;
    // A motion with no frames falls back to looping motion 0.
    if (mtn[ch.now_mtn].GetFrameNum() == 0) {
        inst.Update(pmd, mtn[0], mtn_cnt % mtn[0].GetFrameNum());
        inst.Render(pmd, ptx[0], compMtx);
    } else {
        // Clamped to the last frame, because chackMtn lets the count reach the frame count itself.
        if (mtn_cnt >= mtn[ch.now_mtn].GetFrameNum())
            mtn_cnt = mtn[ch.now_mtn].GetFrameNum() - 1;
        inst.Update(pmd, mtn[ch.now_mtn], mtn_cnt % mtn[ch.now_mtn].GetFrameNum());
        inst.Render(pmd, ptx[0], compMtx);
    }
    cd2_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(3042);
        m_GL.glEnable(2896);
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    if (ch.isTrack && ch == pl) {
        // The track model is drawn only for the player and only when tk_idx is within 0..18.
        if (tkmd != null && 0 <= ch.tk_idx && ch.tk_idx < 19) {
            OpglGraphics gl = KSGBase.GetGL();
            gl.glEnable(3042);
            gl.glBlendFunc(770, 772); // GL_SRC_ALPHA, GL_DST_ALPHA

            ch.tk_cnt %= tkmtn[ch.tk_idx].GetFrameNum();
            pl_tkMdlInst[ch.tk_idx].Update(tkmd[ch.tk_idx], tkmtn[ch.tk_idx], ch.tk_cnt);

            // Motions 22, 23, 24 and 27 use the second track texture set.
            if (ch.now_mtn == 22 ||
                    ch.now_mtn == 23 ||
                    ch.now_mtn == 24 ||
                    ch.now_mtn == 27) {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[1][0], compMtx);
            } else {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[0][0], compMtx);
            }

            gl.glDisable(3042);
        }
        // Cleared after each draw, so isTrack must be set again every frame to keep the track
        // visible.
        ch.isTrack = false;
    }
}

    private void Dw_CharaUpdated(Chara ch, Model pmd, ksg.Texture[ ] ptx,
                              Motion[ ] mtn, Model[ ] tkmd,
                              ksg.Texture[ ][ ] tktx, Motion[ ] tkmtn,
                              ModelInst[][] Alf2Inst) {
    long t = System.currentTimeMillis();
    float yShift = 0;

    if (ch.now_mtn == 5
            || ch.now_mtn == 42) {
        yShift = ch.name_idx == 3 ? -68 : -82;
    }

    compMtx.setIdentity();
    compMtx.rotXYtrsXYZ2(
            ch.ang.x, ch.ang.y + 2048.0F,
            ch.pos.x,
            ch.pos.y + ch.dw_pos.y + yShift,
            ch.pos.z + ch.dw_pos.z);
    cd1_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(2896); // GL_LIGHTING
        m_GL.glEnable(3042); // GL_BLEND
        m_GL.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, ch.alpha * 0.2f);
    } else {
        m_GL.glDisable(3042);
    }

    t = System.currentTimeMillis();
    int mtn_cnt = ch.mtn_cnt;
    if (mtn[ch.now_mtn].GetFrameNum() == 0) {
        // Alf2Inst holds one instance per motion and frame. A motion with no frames uses entry
        // [0][0].
        updateMotionInst(pmd, mtn, Alf2Inst, 0, 0);
        Alf2Inst[0][0].Render(pmd, ptx[0], compMtx);
    } else {
        if (mtn_cnt >= mtn[ch.now_mtn].GetFrameNum())
            mtn_cnt = mtn[ch.now_mtn].GetFrameNum() - 1;
        updateMotionInst(pmd, mtn, Alf2Inst, ch.now_mtn, mtn_cnt);
        Alf2Inst[ch.now_mtn][mtn_cnt].Render(pmd, ptx[0], compMtx);

        // Forces a collection whenever motion 22 is at frame 2.
        if (ch.now_mtn == 22 && ch.mtn_cnt == 2) {
            System.gc();
        }
    }
    cd2_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(3042);
        m_GL.glEnable(2896);
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    if (ch.isTrack && ch == pl) {
        if (tkmd != null && 0 <= ch.tk_idx && ch.tk_idx < 19) {
            OpglGraphics gl = KSGBase.GetGL();
            gl.glEnable(3042);
            gl.glBlendFunc(770, 772); // GL_SRC_ALPHA, GL_DST_ALPHA

            ch.tk_cnt %= tkmtn[ch.tk_idx].GetFrameNum();
            pl_tkMdlInst[ch.tk_idx].Update(tkmd[ch.tk_idx], tkmtn[ch.tk_idx], ch.tk_cnt);

            if (ch.now_mtn == 22 ||
                    ch.now_mtn == 23 ||
                    ch.now_mtn == 24 ||
                    ch.now_mtn == 27) {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[1][0], compMtx);
            } else {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[0][0], compMtx);
            }

            gl.glDisable(3042);
        }
        ch.isTrack = false;
    }
}

	/**
	 * Scratch vector used to rotate each corner in turn.
	 */
	private Vector3D v3d1;
	// ビルボード
	private Transform bil_mtx;

	private void Dw_Zako(Chara ch,Model mdl,ksg.Texture[] tex,
	Motion[] mtn,Model[] im_mdl,ksg.Texture[][] im_tex,
	Motion[] im_mtn,ModelInst[][] mdl_ist) {

		// cd1_tm and cd2_tm accumulate the milliseconds spent on matrix setup and on rendering.
		long xx=System.currentTimeMillis();

		float clon_y=0;
		if(ch.now_mtn==5){
			if(ch.name_idx>214){
				clon_y=-82;
			}
		}else if(ch.now_mtn==42){
			clon_y=-82;

		}
		compMtx.setIdentity();
		compMtx.rotXYtrsXYZ2(ch.ang.x,ch.ang.y+2048f,ch.pos.x, ch.pos.y+ch.dw_pos.y+clon_y,ch.pos.z+ch.dw_pos.z);
		xx=	System.currentTimeMillis()-xx;
		cd1_tm+=xx;

		// An alpha under 5 draws translucent at 0.2 per step, so alpha 4 gives 0.8. The restore at
		// the end must test the same condition.
		if(ch.alpha<5){
			m_GL.glDisable(GL10.GL_LIGHTING);//ライティングをOFF
  		m_GL.glEnable(GL10.GL_BLEND);
			m_GL.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
			m_GL.glColor4f(1, 1, 1,0.2f*ch.alpha);
		}else{
			m_GL.glDisable(GL10.GL_BLEND);//ブレンドをOFF
		}

		xx=System.currentTimeMillis();;
		int fr=ch.mtn_cnt;
		// A motion with no frames falls back to instance [0][0].
		if(mtn[ch.now_mtn].GetFrameNum()==0){
			updateMotionInst(mdl, mtn,mdl_ist,0,0);
			mdl_ist[0][0].Render(mdl,tex[0],compMtx);
		}else{
			//アニメーション
			if(fr>=mtn[ch.now_mtn].GetFrameNum())fr=mtn[ch.now_mtn].GetFrameNum()-1;//最後のフレーム
			updateMotionInst(mdl, mtn,mdl_ist,ch.now_mtn,fr);
			mdl_ist[ch.now_mtn][fr].Render(mdl,tex[0],compMtx);
		}

		if(ch.alpha<5){
			m_GL.glDisable(GL10.GL_BLEND);//ブレンドをOFF
			m_GL.glEnable(GL10.GL_LIGHTING);//ライティングをON
			m_GL.glColor4f(1, 1, 1,1);
		}

		xx=	System.currentTimeMillis()-xx;
		cd2_tm+=xx;


	}

	private void Dp_BillCh(Chara cha){
		OpglGraphics m_GL=KSGBase.GetGL();
		// Texture index is dir*8, plus 32 for motion 1, plus 4 for the other team, plus the frame
		// f_cnt_st%4. For example, dir 2, motion 1, other team and f_cnt_st 7 give 55.
		int c=cha.dir*8;

		if(cha.dir<0){
			return;
		}
		if(cha.now_mtn==1){
			c+=32;
		}

		if(pl.tm_type!=cha.tm_type){
			c+=+4;
		}
		c+=f_cnt_st%4;

		m_ChPlane.BeginRender();
		m_GL.glEnable(GL10.GL_TEXTURE_2D);//テクスチャをON

		billTex_p[c][0].Bind();
		compMtx.setIdentity();
		compMtx.rotYsclXYZtrsXYZ(camAng.y,128.0f,128.0f,128.0f,cha.pos.x, cha.sy+96.0f,cha.pos.z);
		m_ChPlane.Render(compMtx);
		m_ChPlane.EndRender();

	}

	private void Dw_Name(Vector pos,ksg.Texture[] tex,int val){
		vec.x=pos.x;
		vec.y=pos.y+140;
		vec.z=pos.z;
		Gb.subVec3D(vec, vec, camPos);
		// Distance scaling works as in Dw_Bar. The plate sits 200+val above pos.
		float si=Gb.getLength3D(vec)/900;
		compMtx.SetIdentity();
		compMtx.rotYsclXYZtrsXYZ(camAng.y,si*8.96f,si*22.4f,si*8.96f ,pos.x, pos.y+200+val,pos.z);
		OpglGraphics m_GL=KSGBase.GetGL();
		m_NamePlane.BeginRender();
		m_GL.glEnable(GL10.GL_TEXTURE_2D);//テクスチャをON

		tex[0].Bind();
		m_NamePlane.Render(compMtx);
		m_NamePlane.EndRender();
	}

	/**
	 * Scratch corners reused by every call. Their values only matter between a case's setVec calls
	 * and the writes into varr.
	 */
	private Vector v1,v2,v3,v4;
	private void Dw_Bar(Vector pos,Vector sc,int type,int now,int max,int top,float z) {
		// Each call appends one quad to the shared arrays at slot n_prm, and n_prm is advanced
		// only at the end. Callers must reset it before a frame's quads are written.
		int n0=n_prm*Primitive.PLANE_VERTEX_NUM;
		int n20=n_prm*Primitive.PLANE_TEXCODE_NUM;


		final float[] CdA=Primitive.getVertexArray();
		final float[] TcA=Primitive.getTextureCoordArray();



		float px=100 ;//サイズ固定(拡大縮小するとだめ)
  	// Bar length is proportional to now/max, e.g. max 200 and now 50 give px 25. If max is 0 or
  	// less, or now reaches max, the bar stays at the full 100.
  	if(max>0&&now<max) px=100.0f/max*now;
  	Gb.setVec(v1,  -50,-3,z);
  	Gb.setVec(v2,  -50, 3,z);
  	Gb.setVec(v3,px-50, 3,z);
  	Gb.setVec(v4,px-50,-3,z);

  	if(type==0){//ＨＰ
			TcA[n20 + 0] = 116.5f / 128.0f;TcA[n20 + 1] = 127.5f / 128.0f;
			TcA[n20 + 2] = 116.5f / 128.0f;TcA[n20 + 3] = 123.5f / 128.0f;
			TcA[n20 + 4] = 127.5f / 128.0f;TcA[n20 + 5] = 123.5f / 128.0f;
			TcA[n20 + 6] = 127.5f / 128.0f;TcA[n20 + 7] = 123.5f / 128.0f;
			TcA[n20 + 8] = 127.5f / 128.0f;TcA[n20 + 9] = 127.5f / 128.0f;
			TcA[n20 + 10] = 116.5f / 128.0f;TcA[n20 + 11] = 127.5f / 128.0f;
  	}else if(type==1){//TP
			TcA[n20 + 0] = 116.5f / 128.0f;TcA[n20 + 1] = 122.5f / 128.0f;
			TcA[n20 + 2] = 116.5f / 128.0f;TcA[n20 + 3] = 118.5f / 128.0f;
			TcA[n20 + 4] = 127.5f / 128.0f;TcA[n20 + 5] = 118.5f / 128.0f;
			TcA[n20 + 6] = 127.5f / 128.0f;TcA[n20 + 7] = 118.5f / 128.0f;
			TcA[n20 + 8] = 127.5f / 128.0f;TcA[n20 + 9] = 122.5f / 128.0f;
			TcA[n20 + 10] = 116.5f / 128.0f;TcA[n20 + 11] = 122.5f / 128.0f;
  	}else{
			TcA[n20 + 0] = 116.5f / 128.0f;TcA[n20 + 1] = 117.5f / 128.0f;
			TcA[n20 + 2] = 116.5f / 128.0f;TcA[n20 + 3] = 113.5f / 128.0f;
			TcA[n20 + 4] = 127.5f / 128.0f;TcA[n20 + 5] = 113.5f / 128.0f;
			TcA[n20 + 6] = 127.5f / 128.0f;TcA[n20 + 7] = 113.5f / 128.0f;
			TcA[n20 + 8] = 127.5f / 128.0f;TcA[n20 + 9] = 117.5f / 128.0f;
			TcA[n20 + 10] = 116.5f / 128.0f;TcA[n20 + 11] = 117.5f / 128.0f;
  	}



		vec.x=pos.x;
		vec.y=pos.y+140;
		vec.z=pos.z;
		Gb.subVec3D(vec, vec, camPos);

		// The scale grows with camera distance, so the bar keeps a steady screen size. At 900
		// units si is 1, at 1800 it is 2.
		float si=Gb.getLength3D(vec)/900;

		// The billboard matrix is copied first so that scaling leaves bil_mtx untouched for later
		// bars.
		Gb.copyMtx(mtx, bil_mtx);
		mtx.scale(si, si, si);

		v1.getVec(v3d1);
		mtx.transVector(v3d1, v3d1);
		v1.setVec(v3d1);
		v2.getVec(v3d1);
		mtx.transVector(v3d1, v3d1);
		v2.setVec(v3d1);
		v3.getVec(v3d1);
		mtx.transVector(v3d1, v3d1);
		v3.setVec(v3d1);
		v4.getVec(v3d1);
		mtx.transVector(v3d1, v3d1);
		v4.setVec(v3d1);

		// Two triangles, v1-v2-v3 and v3-v4-v1, fill the bar. Their six texture coordinate pairs
		// above follow the same corner order.
		CdA[n0 + 0] = v1.x+pos.x;
		CdA[n0 + 1] = v1.y+pos.y+188+top;
		CdA[n0 + 2] = v1.z+pos.z;
		CdA[n0 + 3] = v2.x+pos.x;
		CdA[n0 + 4] = v2.y+pos.y+188+top;
		CdA[n0 + 5] = v2.z+pos.z;
		CdA[n0 + 6] = v3.x+pos.x;
		CdA[n0 + 7] = v3.y+pos.y+188+top;;
		CdA[n0 + 8] = v3.z+pos.z;

		CdA[n0 + 9] = v3.x+pos.x;
		CdA[n0 + 10] = v3.y+pos.y+188+top;
		CdA[n0 + 11] = v3.z+pos.z;
		CdA[n0 + 12] = v4.x+pos.x;
		CdA[n0+ 13] = v4.y+pos.y+188+top;
		CdA[n0 + 14] = v4.z+pos.z;
		CdA[n0 + 15] = v1.x+pos.x;
		CdA[n0 + 16] = v1.y+pos.y+188+top;
		CdA[n0 + 17] = v1.z+pos.z;

		n_prm++;
	}


	private void Ge_Trap(Vector pos,float an,int type) {
		// There are only 10 trap slots. When all are active, the request is dropped.
		for (int i = 0; i < 10; i++) {
			if (trap[i].isAct == false) {
				Init_Trap(trap[i], pos, an, type);
				break;
			}
		}
	}

	/**
	 * @param type 0:岩
	 */
	private void Init_Trap(Obj tp,Vector pos,float an,int type) {
		Gb.copyVec(tp.pos, pos);
		Gb.copyVec(tp.pr_pos, tp.pos);
		Gb.setVec(tp.ang, 0f,an,0f);
		Gb.setZeroVec(tp.mov);
		tp.sy=0;
		if(getElev(tp.pos)){
			tp.sy=(int)el_y;
		}
		tp.pos.y=tp.sy;

		tp.type=type;

		tp.d_cnt=0;
		switch(tp.type){
			case 0:tp.pos.x+=Gb.getRand(300, false);
						 tp.pos.y+=1000;
						 tp.pos.z+=Gb.getRand(300, false);
						 tp.d_max=9;//モーション全部
						 tp.val1=0;
			break;
			case 1:
				tp.d_max=10;
				tp.val1=0;
			break;
			default:
			break;
		}
		tp.isAct=true;

	}

	private void Pr_Trap(Obj tp) {
		float len=Gb.getDist2D(tp.pos, pl.pos);
		tp.d_cnt++;
		// Wrapping keeps the modulo timers below 10000.
		if(tp.d_cnt>=10000)tp.d_cnt=0;

		switch(tp.type){
		case 0:
			if(len>2500){ tp.isAct=false;return; }
			if(tp.val1==0){
				// A type 0 rock falls from 1000 above ground, accelerating 18 per frame. On
				// landing it switches to val1 1 and expires after d_max frames.
				tp.mov.y-=18;
				tp.pos.y+=tp.mov.y;
				if(tp.pos.y<=tp.sy){
					tp.pos.y=tp.sy;
					tp.val1=1;
					tp.d_cnt=0;
				}
			}else{
				if(tp.d_cnt>=tp.d_max){
					tp.isAct=false;
				}
			}
			break;
		case 1://移動する岩
			if(len>10000){ tp.isAct=false;return; }
			if(tp.val1==0){
				Gb.setVec(vec, 0, 0,-75.0f);
				Gb.revVecY(mtx, vec, tp.ang.y);
				Gb.addVec2D(tp.pos,tp.pos,vec);
				// Collision is tested only when the rock actually moved. On a hit it stops and
				// turns by 2048.
				if(Gb.sameVec2D(tp.pos, tp.pr_pos)==false){
					if(getGeo(tp.pos, tp.pos, tp.pr_pos,tp.ang.y,40,5,false)){
						tp.val1=1;
						tp.d_cnt=0;
						tp.ang.y=addAng(tp.ang.y,2048);
					}
				}
				//位置を決める
				if(getElev(tp.pos)){
					tp.sy=(int)el_y;
				}
				tp.pos.y=tp.sy;
				// pr_pos keeps this frame's position for the next collision test.
				Gb.copyVec(tp.pr_pos, tp.pos);

			}else{
				if(tp.d_cnt>=tp.d_max){
					tp.isAct=false;
				}

			}
			break;
		case 2:
			if(len>2500){ tp.isAct=false;return; }
			if(tp.d_cnt%5==0){
				Ge_Effect(tp.pos, tp.ang.y, 14, 1, 0,null);
			}
			if(tp.d_cnt%3==0){
				Ge_Effect(tp.pos, tp.ang.y, 12, 5, 0,null);
			}
			break;
		case 3:
			if(len>2500){ tp.isAct=false;return; }
			if(tp.d_cnt%40==0){
				Ge_Effect(tp.pos, tp.ang.y, 34, 1, 30,null);
			}
			break;
		default:
			break;
		}

	}

	private void Dw_Trap(Obj tp) {

	if(DrawCheck(tp.pos, 3000, true)==false)return;
	int ism=0;
		switch(tp.type){
		case 0:
			compMtx.setIdentity();
			compMtx.sclXYZtrsXYZ2(0.8f, 0.8f, 0.8f, tp.pos.x, tp.pos.y, tp.pos.z);
			// val1 picks the falling or landed model, and d_cnt picks the frame within its motion.
			dp_rockMdlInst[tp.val1].Update(dp_rockMdl[tp.val1],dp_rockMtn[tp.val1], tp.d_cnt% dp_rockMtn[tp.val1].GetFrameNum());
			dp_rockMdlInst[tp.val1].Render(dp_rockMdl[tp.val1],dp_rockTex[ism],compMtx);
			break;
		case 1:
			compMtx.setIdentity();
			compMtx.rotYtrsXYZ2(tp.ang.y, tp.pos.x, tp.pos.y, tp.pos.z);
			bg_rockMdlInst[tp.val1].Update(bg_rockMdl[tp.val1],bg_rockMtn[tp.val1], tp.d_cnt% bg_rockMtn[tp.val1].GetFrameNum());
			if(tp.val1==1){
				bg_rockMdlInst[tp.val1].Render(bg_rockMdl[tp.val1],dp_rockTex[ism],compMtx);
			}else{
				bg_rockMdlInst[tp.val1].Render(bg_rockMdl[tp.val1],bg_rockTex[ism],compMtx);
			}			break;
		default:
			break;

	}


}


	private void Init_Object(Obj ob,Vector pos,float an,int id,int type,int itm_id,int eqi_id,int act) {
		Gb.copyVec(ob.pos, pos);
		Gb.setVec(ob.ang, 0f,an,0f);
		ob.gid=id;
		ob.type=type;
		ob.item_id=itm_id;
		ob.eqitem_id=eqi_id;
		ob.val1=0;
		if(act>0){
			ob.isAct=true;
		}else{
			ob.isAct=false;
		}
	}
	private void Bk_Object(Obj ob) {
		ob.val1 = 1;
		// Starting at -1 lets the first increment in Dw_Object show frame 0.
		ob.d_cnt = -1;

		if (ob.type == 0) {
			PlaySe(9, true, -1, pl);

		} else if (ob.type == 1) {

			PlaySe(12, true, -1, pl);
		}

		if (ob.item_id > 0) {
			Ge_Item(ob.pos, ob.item_id, ob.eqitem_id);
		}
	}
	private void Dw_Object(Obj ob) {
		// Broken objects age before the visibility cull, so they expire after 10 draws even off
		// screen.
		if(ob.val1>0){
			if(ob.d_cnt>=10){
				ob.isAct=false;
				return;
			}
			ob.d_cnt++;
		}
		if(DrawCheck(ob.pos, 3000, true)==false){
			return;
		}


		// This overwrites ob.type itself, so Bk_Object later sees type 0.
		ob.type=0;//常に箱として描画
m_GL.glDisable(GL10.GL_LIGHTING);//ライティングをOFF
m_GL.glEnable(GL10.GL_FOG);//フォグをON
		compMtx.setIdentity();
		compMtx.rotYsclXYZtrsXYZ2(ob.ang.y, 0.8f, 0.8f, 0.8f, ob.pos.x,  ob.pos.y, ob.pos.z);
		if(ob.type==0){

			if(ob.val1>0){
				wboxMdlIst[ob.val1].Update(wboxMdl[ob.val1],wboxMtn,ob.d_cnt%wboxMtn.GetFrameNum());
				wboxMdlIst[ob.val1].Render(wboxMdl[ob.val1],wboxTex[ob.val1][0],compMtx);
			}else{
				// The intact box is rotated -90 about X before direct rendering.
				compMtx.rotate(1, 0, 0, -90);
				wboxMdlIst[ob.val1].RenderDirect(wboxMdl[ob.val1],wboxTex[ob.val1][0],compMtx);
			}
		}else if(ob.type==1){
			if(ob.val1>0){
				int bb=ob.d_cnt;
				if(bb>=jarMtn.GetFrameNum())bb=jarMtn.GetFrameNum()-1;
				jarMdlIst[ob.val1].Update(jarMdl[ob.val1],jarMtn,bb%jarMtn.GetFrameNum());
				jarMdlIst[ob.val1].Render(jarMdl[ob.val1],jarTex[ob.val1][0],compMtx);
			}else{
				jarMdlIst[ob.val1].RenderDirect(jarMdl[ob.val1],jarTex[ob.val1][0],compMtx);
			}
		}
m_GL.glEnable(GL10.GL_LIGHTING);//ライティングをON
m_GL.glDisable(GL10.GL_FOG);//フォグをOFF
	}

	private void Ge_Effect(Vector pos,float an,int type,int cnt,int val1,Chara wch) {

		int len=(int)Gb.getDist2D(pos, pl.pos);
		if(len>2000)return;
		int co=0;
		// Up to cnt effects take free slots among 48, with val1 rising by one for each. At least
		// one is made if a slot is free, even when cnt is 0 or less.
		for (int i = 0; i < 48; i++) {
			if (ef[i].isAct == false) {
				Init_Effect(ef[i], pos, an, type,val1+co,wch);
				co++;
				cnt--;
				if(cnt<=0)break;
			}
		} // end of for ()
	}

		private int piyo_x[][];
		private int piyo_z[][];

	/**
	 * Advances one frame. d_cnt is raised before the type step, and reaching d_max deactivates
	 * without running it, so the step runs for d_cnt 1 to d_max-1 only (d_max 3 gives steps at 1
	 * and 2).
	 */
	private void Pr_Effect(Obj eff) {// エフェクトを表示・移動させます
		eff.d_cnt++;
		if (eff.d_cnt >= eff.d_max) {
			eff.isAct = false;
			return;
		}

		switch (eff.type) {
		case 2:
		case 3: // 魔法陣
			eff.pos.y+=80*0.250f;
			break;
		case 5: // 降り飛び散る水
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// The added amount grows with the square of the frame count: +10, +40, +90 on steps 1
			// to 3.
			eff.pos.y += eff.d_cnt * eff.d_cnt * 10; // 重力
			// 2回目以降描画しない
			if (eff.d_cnt >= 2)
				eff.val1 = 1;
			break;
		case 9: // 雪
			eff.pos.y+=80*0.1875f;
			break;
		case 10: // 雪の結晶
			eff.pos.y+=80*0.375f;
			if (eff.d_cnt >= 1)
				eff.val1 = 1;
			else if (eff.d_cnt >= 2)
				eff.val1 = 2;
			break;
		case 12: // 飛び散る血
			Gb.addVec3D(eff.pos, eff.pos, eff.mov); // 移動
			break;
		case 13: // 飛び散る血
			Gb.addVec3D(eff.pos, eff.pos, eff.mov); // 移動
			break;

		// --炎--
		case 20:
		case 35:
			// Init sets val1 to 92, so l is 30. Two type 21 flames are spawned 30 and 60 units
			// along mov, then the effect itself moves the full 92.
			int l = eff.val1 / 3;
			Gb.copyVec(vec, eff.mov);
			Gb.normalize2D(vec, l);
			Gb.copyVec(c_pt, eff.pos);
			for (int ii = 0; ii < 2; ii++) {
				Gb.addVec2D(c_pt, c_pt, vec);
				Ge_Effect(c_pt, eff.ang.y, 21, 1, 0, null);
			}
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;
		case 21: // 炎
			// With d_max 5, d_cnt 1-2 shows frame 1 and 3-4 shows frame 2. Frame 0 is only seen
			// before the first step.
			if (eff.d_cnt >= 3)
				eff.val1 = 2;
			else if (eff.d_cnt >= 1)
				eff.val1 = 1;
			else
				eff.val1 = 0;
			break;

		// --雷--
		case 26: // まわりに出る稲妻
			// With d_max 6, this fires at d_cnt 1 and 4.
			if (eff.d_cnt % 3 == 1) {
				Ge_Effect(eff.pos, eff.ang.y, 15, 1, 0, null);
			}
			break;
		case 27: // 雷
		case 28: // 雷
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// hit_cnt[k] is the target's distance in 80-unit steps, so damage lands when the bolt
			// front reaches it. The slot is nulled so each target is hit only once.
			for (int k = 0; k < eff.n_hit_ch; k++) {
				if (eff.hit_chs[k] == null)
					continue;
				if (eff.d_cnt >= eff.hit_cnt[k]) {
					if (Dmg_Chara(eff.hit_chs[k], eff.val1, eff.shot_ch.pos,
							eff.shot_ch, 4, eff.val2, 0)) {
						// 「キャッ」のＳＥ
						PlaySe(4, true, -1, eff.shot_ch);
					}
					eff.hit_chs[k] = null;
				}
			}
			break;

		// --鎖--
		case 33:
			// Chain frame index: d_cnt 1 gives 0, 2 gives 1, 3 and later give 2.
			if (eff.d_cnt <= 1)
				eff.val2 = 0;
			else if (eff.d_cnt <= 2)
				eff.val2 = 1;
			else
				eff.val2 = 2;
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			break;

		// --飛ぶ刃--
		case 34: // 飛ぶ刃
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// 誰かに当たってる
			if (eff.hit_ch != null) {
				// hit_ch was picked at init as the nearest target in the cone. Forcing d_cnt to
				// d_max makes the next call deactivate the blade. A blade that never gets within
				// 100 units is deactivated one step early.
				if (Gb.getDist2D(eff.hit_ch.pos, eff.pos) < 100) {
					// ガード中
					if (eff.hit_ch.isGuard && eff.hit_ch.now_mtn == 8
							&& NearCheck2(eff.hit_ch.pos, eff.pos,
									eff.hit_ch.ang.y) == 0) {
						eff.hit_ch.mtn_cnt = 0;
						eff.hit_ch.setMtn(8);
						// ガードキャンセルＳＥ
						PlaySe(5, true, -1, eff.hit_ch);
						// パシッエフェクト
						Ge_Effect(eff.hit_ch.pos, eff.hit_ch.ang.y, 31, 1,
								0, null);
					} else {
						// ダメージ
						if (Dmg_Chara(eff.hit_ch, eff.val2, eff.pos,
								eff.shot_ch, 4, 0, 5)) {
							// 「キャッ」のＳＥ
							PlaySe(4, true, -1, eff.hit_ch);
						}
					}
					eff.d_cnt = eff.d_max;
				}else if (eff.d_cnt+1>=eff.d_max) eff.isAct=false;
			}
			break;
		
		case 39:
			if (eff.d_cnt <= 1)
				eff.val2 = 0;
			else if (eff.d_cnt <= 2)
				eff.val2 = 1;
			else
				eff.val2 = 2;
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			break;
			
		case 41:
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			eff.pos.y+=80*0.150f;
			if (eff.d_cnt >= 2)
				eff.val1 = 1;
			break;
		case 42: // 飛ぶ刃
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// 誰かに当たってる
			if (eff.hit_ch != null) {
				if (Gb.getDist2D(eff.hit_ch.pos, eff.pos) < 100) {
					// ガード中
					if (eff.hit_ch.isGuard && eff.hit_ch.now_mtn == 8
							&& NearCheck2(eff.hit_ch.pos, eff.pos,
									eff.hit_ch.ang.y) == 0) {
						eff.hit_ch.mtn_cnt = 0;
						eff.hit_ch.setMtn(8);
						// ガードキャンセルＳＥ
						PlaySe(5, true, -1, eff.hit_ch);
						// パシッエフェクト
						Ge_Effect(eff.hit_ch.pos, eff.hit_ch.ang.y, 31, 1,
								0, null);
					} else {
						// ダメージ
						if (Dmg_Chara(eff.hit_ch, eff.val1, eff.pos,
							eff.shot_ch, 4, 2, 1)) {
							// 「キャッ」のＳＥ
							PlaySe(4, true, -1, eff.hit_ch);
						}
					}
					eff.d_cnt = eff.d_max;
				}else if (eff.d_cnt+1>=eff.d_max) eff.isAct=false;
			}
			break;
		}
	}

	// ******************************
	// エフェクトのセット
	//type 種類 pos 位置 ang 方向 val1 追加の値 c_ch キャラ
	private void Init_Effect(Obj eff, Vector pos, float ang, int type, int val1,
			Chara c_ch) {
		// Only pos, ang, mov, type, d_cnt and hit_ch are reset here. val1, val2, shot_ch and
		// n_hit_ch keep their values from the object's last use unless the type sets them.
		eff.isAct=true;
		Gb.copyVec(eff.pos, pos);
		Gb.setVec(eff.ang, 0, ang, 0);
		Gb.setZeroVec(eff.mov);
		eff.type = type;
		eff.d_cnt = 0;
		eff.hit_ch = null;
		int pat,r1,num,dist,mindist;
		switch (eff.type) {
		case 0: // 爆発
			eff.d_max = 2;
			eff.pos.y+=80*1.250f;
			break;
		case 1: // 丸い水
			eff.d_max = 3;
			eff.pos.y+=80*1.250f;
			break;
		case 2: // 魔法陣（青）
			eff.d_max = 2;
			eff.pos.y+=80*2.250f;
			Gb.setVec(vec,-80*0.625f,0,80*0.625f);
			Gb.revVecY(mtx,vec,camAng.y);
			Gb.addVec2D(eff.pos,eff.pos,vec);
			break;
		case 3: // 魔法陣（紫）
			eff.d_max = 2;
			eff.pos.y+=80*2.375f;
			Gb.setVec(vec,-80*1,0,80*1);
			Gb.revVecY(mtx,vec,camAng.y);
			Gb.addVec2D(eff.pos,eff.pos,vec);
			break;
		case 4: // 裸足の足跡
			eff.d_max = 2;
			eff.pos.y+=80*1.250f;
			break;
		case 5: // 水降り注ぐ
			eff.d_max = 4;
			eff.val1 = 0;
			eff.pos.y+=80*1.250f;
			// val1 0 to 3 picks a side offset. Any other value leaves mov at zero, so only the
			// per-step y growth moves the drop.
			if (val1 == 0) {
				Gb.setVec(eff.mov, -80/2.0f, 0, 80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			} else if (val1 == 1) {
				Gb.setVec(eff.mov, -80/2.0f, 0, -80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			} else if (val1 == 2) {
				Gb.setVec(eff.mov, -80/2.0f, 0, 80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y + 2048);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			} else if (val1 == 3) {
				Gb.setVec(eff.mov, -80/2.0f, 0, -80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y + 2048);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			}
			break;
		case 6: // スタイリッシュならモクモクなエフェクト
			eff.d_max = 4;
			eff.pos.y+=80*1.250f;
			break;

		// --黄色い風モーション--------------------------
		case 7:
			eff.d_max = 4;
			Gb.setVec(eff.ang, 0, camAng.y, 0);
			break;
		//---------------------------------------------
		case 8:
			eff.d_max = 6;
			break;
		//---------------------------------------------
		case 9: // 雪
			eff.d_max = 3;
			Gb.setVec(eff.pos, eff.pos.x + Gb.getRand(40,false), eff.pos.y - 10, eff.pos.z + Gb.getRand(40,false));
			break;
		case 10: // 雪の結晶
			eff.d_max = Gb.getRand(3,true) + 3;
			Gb.setVec(eff.pos, eff.pos.x + Gb.getRand(20,false), eff.pos.y - Gb.getRand(30,true)
					+ 80/2.0f, eff.pos.z + Gb.getRand(20,false));
			eff.val1 = 0;
			break;
		case 11: // 相手の攻撃力を弱めるエフェクト
			eff.d_max = 1;
			break;
		//---------------------------------------------

		// --返り血(全キャラ共通)-----------------------
		case 12:
			eff.d_max = 6;
			eff.pos.x += Gb.getRand(25,false);
			eff.pos.z += Gb.getRand(25,false);
			Gb.setVec(eff.mov, Gb.getRand(50,false), 50 + Gb.getRand(50,true),
					Gb.getRand(50,false));
			break;
		case 13:
			eff.d_max = 6;
			eff.pos.x += Gb.getRand(25,false);
			eff.pos.y += 80/2.0f;
			eff.pos.z += Gb.getRand(25,false);
			Gb.setVec(eff.mov, Gb.getRand(10,false) * 3, 0, Gb.getRand(10,false) * 3);
			break;
		//---------------------------------------------

		// --てるみの魔法(雷)----------------------------
		case 14:
			// 出現点決め
			eff.d_max = 1;
			pat=Gb.getRand(6, true);
			eff.val1=pat;
			eff.val2=Gb.getRand(2, true);
			r1=Gb.getRand(3*80, true);
			eff.pos.y+=r1+80*1.250f;
			eff.pos.x+=Gb.getRand(r1,false);
			eff.pos.z+=Gb.getRand(r1,false);
			break;
		//---------------------------------------------
		case 15: // 雷のリーフ
			eff.d_max = 2;
			eff.val1=3;
			eff.val2=Gb.getRand(2,true);
			eff.pos.y += 80*1.875f;
			break;

		// --炎--
		case 16: // 炎
			eff.d_max = 3;
			eff.pos.y+=80*1.250f;
			break;

		case 17: // 頭の上のエフェクト
			eff.d_max = 1;
			break;
		case 18: // 感情？
			eff.d_max = 1;
			break;
		// ---------------------------------------------

		case 19: // 感情？
			eff.d_max = 1;
			eff.pos.y+=80*1.250f;
			break;

		// --炎--
		case 20:
		case 35: // 火事
			eff.d_max = 3;
			eff.shot_ch = c_ch;
			eff.val1 = 92;
			Gb.setVec(eff.mov, 0, 0, -eff.val1);
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;
		case 21: // 炎
			eff.d_max = 5;
			eff.val1 = 0;
			eff.pos.y+=80*0.250f;
			break;

		// --風--
		case 22: // 風
			eff.d_max = 1;
			break;
		//---------------------------------------------


		// --動き--
		case 23: // 動き
			eff.d_max = 1;
			eff.val1 = val1;
			if (eff.val1 == 1)
				eff.val2 = 0;
			else if (eff.val1 == 2)
				eff.val2 = f_cnt_st % 2 + 1;
			else if (eff.val1 == 3)
				eff.val2 = 3;
			break;
		case 24: // 移動線
			eff.d_max = 1;
			eff.val1 = val1;
			if (eff.val1 == 1)
				eff.val2 = 0;
			else if (eff.val1 == 2)
				eff.val2 = f_cnt_st % 2 + 1;
			else if (eff.val1 == 3)
				eff.val2 = 3;
			break;
		case 25: // ぴよ
			eff.d_max = 1;
			eff.pos.y+=80*2.000f;
			// Row comes from f_cnt_st % 4. val1 must be a valid column of piyo_x and piyo_z.
			pat = f_cnt_st % 4;
			Gb.setVec(eff.pos, eff.pos.x + piyo_x[pat][val1], eff.pos.y, eff.pos.z
					+ piyo_z[pat][val1]);
			break;

		// --てるみの魔法(雷)----------------------------
		case 26: // 雷
			eff.d_max = 6;
			Ge_Effect(eff.pos, eff.ang.y, 13, 5, 0, null);
			break;
		// Type 28 spawns two type 27 bolts rotated by ±320, then falls through to set itself up as
		// a type 27.
		case 28:
			Ge_Effect(eff.pos, eff.ang.y + 320, 27, 1, val1, c_ch);
			Ge_Effect(eff.pos, eff.ang.y - 320, 27, 1, val1, c_ch);
		case 27: // 雷のリーフ
			eff.d_max = 10;
			eff.shot_ch = c_ch;
			eff.pos.y += 80*1.875f;
			eff.val1 = val1;
			// shot_ch is dereferenced here, so types 27 and 28 need a non-null c_ch.
			if (eff.shot_ch.now_mtn == 17 || eff.shot_ch.now_mtn == 20)
				eff.val2 = 6;
			else
				eff.val2 = 2;
			Gb.setVec(eff.mov, 0, 80/2.0f, -(80*1));
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			eff.n_hit_ch = 0;
			// mov is stretched to 880 to probe terrain. On a hit, p_dir is the contact point and
			// the length becomes whole 80-unit steps plus one (400 units gives 6). mov is then cut
			// back to 80 per frame.
			num = 880; // 地形を調べる距離
			Gb.normalize2D(eff.mov, num);
			Gb.addVec2D(p_dir, eff.shot_ch.pos, eff.mov);
			if (getGeo2(p_dir, p_dir, eff.shot_ch.pos, eff.ang.y,
					20, 5, true)) {
				// エフェクトの長さ
				eff.d_max = (int) Gb.getDist2D(eff.pos, p_dir) / (80*1) + 1;
			}
			Gb.normalize2D(eff.mov, (80*1));
			for (int i = 0; i < N_CHARAS; i++) {
				if (!ch[i].isAct || eff.shot_ch == ch[i]
						|| eff.shot_ch.tm_type == ch[i].tm_type)
					continue;
				num = (int) Gb.getDist2D(eff.shot_ch.pos, ch[i].pos);
				// Targets count within d_max*80+80 and a 256-wide DirCheck cone. For example, 250
				// units gives hit_cnt 3. The loop stops once hit_chs is full.
				if (num <= eff.d_max * (80*1) + (80*1)
						&& DirCheck(eff.shot_ch.pos, ch[i].pos, (int) eff.ang.y,
								256)) {
					eff.hit_cnt[eff.n_hit_ch] = num / (80*1);
					eff.hit_chs[eff.n_hit_ch] = ch[i];
					eff.n_hit_ch++;
					if (eff.n_hit_ch >= eff.hit_chs.length)
						break;
				}
			}
			break;
		//---------------------------------------------
		case 29: // ダッシュミス
			eff.d_max = 3;
			break;

		// --投げ--
		case 30: // 地に叩きつけ
			eff.d_max = 5;
			break;
		case 31: // 星、ハート
			eff.d_max = 11;
			break;
		case 32: // 逆さ
			eff.d_max = 1;
			eff.val1=Gb.getRand(2,true);
			break;

		// --鎖--
		case 33:
			eff.d_max = 4;
			eff.pos.y+=80*0.0625f;
			eff.val1 = val1;
			eff.val2 = 0;
			Gb.setVec(eff.mov, 0, 0, 80*0.5625f);
			Gb.revVecY(mtx, eff.mov, val1 * 512);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;

		case 36: // 土
			eff.d_max = 7;
			break;
		case 41:
			eff.d_max = 4;
			eff.pos.y+=80*1.250f;
			eff.val1 = 0;
			eff.val2 = 0;
			Gb.setVec(eff.mov, 0, 0, 80*1.125f);
			Gb.revVecY(mtx, eff.mov, val1 * 680);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			Gb.normalize2D(eff.mov, 12);
			break;
		case 37: // 走りの土煙
			eff.d_max = 3;
			eff.pos.y+=80*0.1875f;
			break;
		case 40:
			eff.d_max = 4;
			break;
		// 飛ぶ刃
		case 42:
			eff.d_max = 10;
			eff.shot_ch = c_ch;
			eff.val1 = val1;
			Gb.setVec(eff.mov, 0, 0, -(80*0.125f));
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			eff.n_hit_ch = 0;
			num = 880; // 地形を調べる距離
			Gb.normalize2D(eff.mov, num);
			Gb.addVec2D(p_dir, eff.pos, eff.mov);
			// If getGeo returns false, num stays 880 and that is the blade's reach.
			if (getGeo(p_dir, p_dir, eff.pos, eff.ang.y, 20,
					5, true)) {
				// エフェクトの長さ
				num = (int) Gb.getDist2D(eff.pos, p_dir);
				eff.d_max = num / (80*1) + 1;
			}
			Gb.normalize2D(eff.mov, (80*1));
			mindist =-1;
			// Only the nearest enemy inside the 128 cone is kept. mindist -1 means none has been
			// found yet.
			for (int i = 0; i < N_CHARAS; i++) {
				if (!ch[i].isAct || eff.shot_ch == ch[i]
						|| eff.shot_ch.tm_type == ch[i].tm_type)
					continue;
				dist = (int) Gb.getDist2D(eff.pos, ch[i].pos);
				if (dist <= num
						&& DirCheck(eff.pos, ch[i].pos, (int) eff.ang.y, 128)&&(dist<mindist||mindist<0)) {
					eff.hit_ch = ch[i];
					mindist=dist;
				}
			}
			break;
		case 38:
			eff.d_max=1;
			eff.val1=Gb.getRand(2,true);
			break;
		case 39:
			eff.d_max = 4;
			eff.pos.y+=80*0.1875f;
			eff.val1 = val1;
			eff.val2 = 0;
			Gb.setVec(eff.mov, 0, 0, 80*0.750f);
			Gb.revVecY(mtx, eff.mov, val1 * 810);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;
		// 飛ぶ刃
		case 34:
			// The probe reaches 2080 units. When terrain is hit, num becomes the distance to it
			// and limits target range below.
			num= 80*26; // 地形を調べる距離
			eff.d_max = 25;
			eff.shot_ch = c_ch;
			eff.pos.y += 80*1.875f;
			Gb.setVec(eff.mov, 0, 0, -(80*0.125f));
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			eff.n_hit_ch = 0;
			eff.val2 = val1;
			// val1 holds the team used to skip allies. A null c_ch falls back to team 1, and the
			// later steps do not dereference shot_ch.
			if (eff.shot_ch != null) {
				eff.val1 = eff.shot_ch.tm_type;
			} else
				eff.val1 = 1;
			Gb.normalize2D(eff.mov, num);
			Gb.addVec2D(p_dir, eff.pos, eff.mov);
			if (getGeo(p_dir, p_dir, eff.pos, eff.ang.y, 20, 5,
					true)) {
				// エフェクトの長さ
				num = (int) Gb.getDist2D(eff.pos, p_dir);
				eff.d_max = num / (80*1) + 1;
			}
			Gb.normalize2D(eff.mov, (80*1));
			mindist=-1;
			for (int i = 0; i < N_CHARAS; i++) {
				if (!ch[i].isAct || eff.shot_ch == ch[i]
						|| eff.val1 == ch[i].tm_type)
					continue;
				dist= (int) Gb.getDist2D(eff.pos,ch[i].pos);
				// A target counts only if its y lies between eff.pos.y - 150 and eff.pos.y + 50.
				if ( dist<= num
						&& !(ch[i].pos.y < eff.pos.y - (80*1.875f))
						&& !(eff.pos.y + (80*0.625f) < ch[i].pos
								.y)
						&& DirCheck(eff.pos, ch[i].pos, (int) eff.ang.y,128)&& (dist<mindist||mindist<0)) {
					eff.hit_ch = ch[i];
					mindist=dist;
				}
			}
			break;

		}
	}

	
	/**
	 * null means the type has no motion. Types 21, 35, 36, 40 and 42 share m_EffMtn[6]. Numbers
	 * not listed also return null.
	 */
	private Motion GetEffMtn(int no) {//モーション取得
		switch(no){
		case 0:return null;	//爆発
		case 1:return null;	//丸い水
		case 2:return null;	//魔法陣（青）
		case 3:return null;	//魔法陣（紫）
		case 4:return null;	//裸足の足跡
		case 5:return null;	//水降り注ぐ
		case 6:return m_EffMtn[0];	//登場
		case 7:return m_EffMtn[1];	//黄色い風モーション
		case 8:return null;
		case 9:return null;	//雪
		case 10:return null;//雪の結晶
		case 11:return m_EffMtn[2];//相手の攻撃力を弱めるエフェクト
		case 12:return null;//飛び散る血
		case 13:return null;//飛び散る血
		case 14:return null;//てるみの魔法(雷)
		case 15:return null;//雷のリーフ
		case 16:return null;//炎
		case 17:return m_EffMtn[3];	//頭の上のエフェクト
		case 18:return m_EffMtn[4];	//感情？
		case 19:return null;//感情？
		case 20:return m_EffMtn[5];//火事
		case 21:return m_EffMtn[6];//炎
		case 22:return m_EffMtn[7];//風
		case 23:return null;//動き
		case 24:return null;//移動線
		case 25:return null;//ぴよ
		case 26:return m_EffMtn[8];//てるみの魔法(雷)
		case 28:case 27:return m_EffMtn[9];//てるみの魔法(雷)
		case 29:return m_EffMtn[10];	//ダッシュミス
		case 30:return m_EffMtn[11];	//地に叩きつけ
		case 31:return m_EffMtn[12];	//星、ハート
		case 32:return null;//逆さ
		case 33:return null;//鎖
		case 34:return m_EffMtn[13];	//飛ぶ刃
		case 36:return m_EffMtn[6];	//炎
		case 35:return m_EffMtn[6];	//炎
		case 37:
		case 38:return null;
		case 39:return null;	//鎖
		case 40:return m_EffMtn[6];	//炎
		case 41:return null;
		case 42:return m_EffMtn[6];	//炎
		
		}
		return null;
	}

    // Модель эффекта по его номеру; null, если у эффекта нет модели
    private Model GetEffMdl(int i) {
        // Several effect numbers share one slot of m_EffMdl, so a change to a shared model affects
        // all of them. Slots 0..13 are read, so m_EffMdl needs at least 14 entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        switch( i ) {
        case  0:    return(null);
        case  1:    return(null);
        case  2:    return(null);
        case  3:    return(null);
        case  4:    return(null);
        case  5:    return(null);
        case  6:    return(m_EffMdl[0]);
        case  7:    return(m_EffMdl[1]);
        case  8:    return(null);
        case  9:    return(null);
        case 10:    return(null);
        case 11:    return(m_EffMdl[2]);
        case 12:    return(null);
        case 13:    return(null);
        case 14:    return(null);
        case 15:    return(null);
        case 16:    return(null);
        case 17:    return(m_EffMdl[3]);
        case 18:    return(m_EffMdl[4]);
        case 19:    return(null);
        case 20:    return(m_EffMdl[5]);
        case 21:    return(m_EffMdl[6]);
        case 22:    return(m_EffMdl[7]);
        case 23:    return(null);
        case 24:    return(null);
        case 25:    return(null);
        case 26:    return(m_EffMdl[8]);
        case 27:    return(m_EffMdl[9]);
        // Effects 27 and 28 share slot 9.
        case 28:    return(m_EffMdl[9]);
        case 29:    return(m_EffMdl[10]);
        case 30:    return(m_EffMdl[11]);
        case 31:    return(m_EffMdl[12]);
        case 32:    return(null);
        case 33:    return(null);
        case 34:    return(m_EffMdl[13]);
        // Slot 6 serves effects 21, 35, 36, 40 and 42.
        case 35:    return(m_EffMdl[6]);
        case 36:    return(m_EffMdl[6]);
        case 37:    return(null);
        case 38:    return(null);
        case 39:    return(null);
        case 40:    return(m_EffMdl[6]);
        case 41:    return(null);
        case 42:    return(m_EffMdl[6]);
        }

        // Numbers outside 0..42, negatives included, give null, just like effects without a model.
        return(null);
    }

    // Экземпляр модели эффекта по его номеру; null, если у эффекта его нет
    private ModelInst GetEffMdlInst(int i) {
        // Slots 0..13 are read, so m_EffMdlInst needs at least 14 entries. A shared slot hands the
        // same instance to every effect number mapped to it.
        switch( i ) {
        case  0:    return(null);
        case  1:    return(null);
        case  2:    return(null);
        case  3:    return(null);
        case  4:    return(null);
        case  5:    return(null);
        case  6:    return(m_EffMdlInst[0]);
        case  7:    return(m_EffMdlInst[1]);
        case  8:    return(null);
        case  9:    return(null);
        case 10:    return(null);
        case 11:    return(m_EffMdlInst[2]);
        case 12:    return(null);
        case 13:    return(null);
        case 14:    return(null);
        case 15:    return(null);
        case 16:    return(null);
        case 17:    return(m_EffMdlInst[3]);
        case 18:    return(m_EffMdlInst[4]);
        case 19:    return(null);
        case 20:    return(m_EffMdlInst[5]);
        case 22:    return(m_EffMdlInst[7]);
        case 23:    return(null);
        case 24:    return(null);
        case 25:    return(null);
        case 26:    return(m_EffMdlInst[8]);
        case 27:    return(m_EffMdlInst[9]);
        case 28:    return(m_EffMdlInst[9]);
        case 29:    return(m_EffMdlInst[10]);
        case 30:    return(m_EffMdlInst[11]);
        case 31:    return(m_EffMdlInst[12]);
        case 32:    return(null);
        case 33:    return(null);
        case 34:    return(m_EffMdlInst[13]);
        case 35:    return(m_EffMdlInst[6]);
        // Effects 35, 36, 40 and 42 all get the instance in slot 6.
        case 36:    return(m_EffMdlInst[6]);
        case 37:    return(null);
        case 38:    return(null);
        case 39:    return(null);
        case 40:    return(m_EffMdlInst[6]);
        case 41:    return(null);
        case 42:    return(m_EffMdlInst[6]);
        }

        // Any number without a case, negatives included, gives null.
        return(null);
    }



	/**
	 * Draws one effect object. Sprite types write a camera-facing quad into the next free slot of
	 * the shared primitive arrays and then advance n_prm. Model types render straight away and
	 * return before that, so they take no slot. Objects that fail DrawCheck write nothing and
	 * change no GL state.
	 */
	private void Dw_Effect(Obj obj) {


		int vidx,tcidx;
		float xc,yc;

		
		// The check runs before any shared array or field is touched, so a skipped object leaves
		// the current batch exactly as it was.
		if(!DrawCheck(obj.pos,2000,true)){
			return;
		}


		// Each slot takes 18 vertex floats (six xyz vertices, written below) and 12 texcoord
		// floats (six uv pairs). The stride constants must be at least that large or neighbouring
		// quads overwrite each other.
		vidx	= n_prm*Primitive.PLANE_VERTEX_NUM;
		tcidx	= n_prm*Primitive.PLANE_TEXCODE_NUM;

		
		float[]	vc,tc;
		vc	= Primitive.getVertexArray();
		tc	= Primitive.getTextureCoordArray();

		// The handle is only used by the model-based cases; the sprite path sets no blend state
		// here.
		OpglGraphics	gl	= KSGBase.GetGL();

		switch(obj.type){
		
		//炎
		case 0:
			Gb.setVec(v1,-80,-80,0);
			Gb.setVec(v2,-80,80,0);
			Gb.setVec(v3,80,80,0);
			Gb.setVec(v4,80,-80,0);

			xc = 0;	
			yc = 2*32;
			// The animation frame picks a column, so d_cnt must stay within the number of cells in
			// this row.
			tc[tcidx + 0] = (xc + 32*obj.d_cnt)/255.0f;	tc[tcidx + 1] = (yc -1*32)/256.0f;
			tc[tcidx + 2] = (xc + 32*obj.d_cnt)/255.0f;	tc[tcidx + 3] = (yc -2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 5] = (yc -2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 7] = (yc -2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 9] = (yc -1*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 11] = (yc -1*32)/256.0f;
			break;
		
		//プリズムファイア
		case 1:
			Gb.setVec(v1,-80,-80,0);
			Gb.setVec(v2,-80,80,0);
			Gb.setVec(v3,80,80,0);
			Gb.setVec(v4,80,-80,0);

			xc = 0;	
			yc = 4*32;
			tc[tcidx + 0] = (xc + 32*obj.d_cnt)/255.0f;	tc[tcidx + 1] = (yc -1*32)/256.0f;
			tc[tcidx + 2] = (xc + 32*obj.d_cnt)/255.0f;	tc[tcidx + 3] = (yc -2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 5] = (yc -2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 7] = (yc -2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 9] = (yc -1*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + 32*obj.d_cnt)/255.0f;	tc[tcidx + 11] = (yc -1*32)/256.0f;
			break;

		//剣衝撃波
		case 2:
			Gb.setVec(v1,-64,-64,0);
			Gb.setVec(v2,-64,64,0);
			Gb.setVec(v3,64,64,0);
			Gb.setVec(v4,64,-64,0);

			xc = 3*32;	
			yc = 2*32;
			
			tc[tcidx + 0] = (xc + 0*32)/256.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + 0*32)/256.0f;	tc[tcidx + 3] = (yc - 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 2*32)/256.0f;	tc[tcidx + 5] = (yc - 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 2*32)/256.0f;	tc[tcidx + 7] = (yc - 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 2*32)/256.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32)/256.0f;	tc[tcidx + 11] = (yc - 0*32)/256.0f;
			break;

		//剣衝撃波
		case 3:
			Gb.setVec(v1,-70,-70,0);
			Gb.setVec(v2,-70,70,0);
			Gb.setVec(v3,70,70,0);
			Gb.setVec(v4,70,-70,0);

			xc = 3*32;	
			yc = 2*32;
			
			tc[tcidx + 0] = (xc + 0*32)/256.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + 0*32)/256.0f;	tc[tcidx + 3] = (yc - 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 2*32)/256.0f;	tc[tcidx + 5] = (yc - 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 2*32)/256.0f;	tc[tcidx + 7] = (yc - 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 2*32)/256.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32)/256.0f;	tc[tcidx + 11] = (yc - 0*32)/256.0f;
			break;

		//剣衝撃波（水)
		case 4:
			Gb.setVec(v1,-64,-64,0);
			Gb.setVec(v2,-64,64,0);
			Gb.setVec(v3,64,64,0);
			Gb.setVec(v4,64,-64,0);

			xc = 7*32;	
			yc = 1*32;
			
			tc[tcidx + 0] = (xc + 0*32)/256.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + 0*32)/256.0f;	tc[tcidx + 3] = (yc - 32)/256.0f;
			tc[tcidx + 4] = (xc + 31)/256.0f;	tc[tcidx + 5] = (yc - 32)/256.0f;
			tc[tcidx + 6] = (xc + 31)/256.0f;	tc[tcidx + 7] = (yc - 32)/256.0f;
			tc[tcidx + 8] = (xc + 31)/256.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32)/256.0f;	tc[tcidx + 11] = (yc - 0*32)/256.0f;
			break;

		//小火炎
		case 5:
			Gb.setVec(v1,-80,-80,0);
			Gb.setVec(v2,-80,80,0);
			Gb.setVec(v3,80,80,0);
			Gb.setVec(v4,80,-80,0);

			xc = 0;	
			yc = 3*32;
			tc[tcidx + 0] = (xc + 32*obj.val1)/255.0f;	tc[tcidx + 1] = (yc -1*32)/256.0f;
			tc[tcidx + 2] = (xc + 32*obj.val1)/255.0f;	tc[tcidx + 3] = (yc -2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + 32*obj.val1)/255.0f;	tc[tcidx + 5] = (yc -2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + 32*obj.val1)/255.0f;	tc[tcidx + 7] = (yc -2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + 32*obj.val1)/255.0f;	tc[tcidx + 9] = (yc -1*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + 32*obj.val1)/255.0f;	tc[tcidx + 11] = (yc -1*32)/256.0f;
			break;
		
			//シャドウボール
		case 6:

			// Model-based effect. The matrix is reset before rotYtrsXYZ so nothing carries over
			// from the previous object. The pose is updated immediately before Render because the
			// instance is shared by every object of this type.
			mdlwork		= GetEffMdl(6);
			mtnwork		= GetEffMtn(6);
			mdlinstwork	= GetEffMdlInst(6);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			// Java's % keeps the sign of the dividend, so d_cnt must be non-negative or the frame
			// index goes negative.
			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());


			// Blending is source times source alpha plus destination times destination alpha. It
			// is switched on only around this Render and switched off again, so later draws are
			// not blended.
			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);

			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
			
			//ボルケーノバスター(外)
		case 7:
			mdlwork		= GetEffMdl(7);
			mtnwork		= GetEffMtn(7);
			mdlinstwork	= GetEffMdlInst(7);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);

			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;

			//ボルケーノバスター(内)
		case 8:

			// The whole quad slides diagonally by 10 units per count instead of growing. At
			// d_cnt=3 the corners run from (0,0) to (60,60).
			Gb.setVec(v1,-30+obj.d_cnt*10,-30+obj.d_cnt*10,0);
			Gb.setVec(v2,-30+obj.d_cnt*10,30+obj.d_cnt*10,0);
			Gb.setVec(v3,30+obj.d_cnt*10,30+obj.d_cnt*10,0);
			Gb.setVec(v4,30+obj.d_cnt*10,-30+obj.d_cnt*10,0);

			xc = 96;	
			yc = 3*32;

			// The frame cycles through three cells starting at u=96 pixels.
			tc[tcidx + 0] = (xc + 32*(obj.d_cnt%3))/255.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + 32*(obj.d_cnt%3))/255.0f;	tc[tcidx + 3] = (yc - 32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + 32*(obj.d_cnt%3))/255.0f;	tc[tcidx + 5] = (yc - 32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + 32*(obj.d_cnt%3))/255.0f;	tc[tcidx + 7] = (yc - 32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + 32*(obj.d_cnt%3))/255.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32 + 32*(obj.d_cnt%3))/255.0f;	tc[tcidx + 11] = (yc + 0*32)/256.0f;

			break;
			
			/* ランサーのY字斬り*/
		case 9:
			// The bottom edge sits at y=0, so the quad rises upward from obj.pos instead of being
			// centred on it.
			Gb.setVec(v1,-28,0,0);
			Gb.setVec(v2,-28,58,0);
			Gb.setVec(v3,28,58,0);
			Gb.setVec(v4,28,0,0);

			xc = 5*32;	
			yc = 4*32;

			tc[tcidx + 0] = (xc + obj.d_cnt*32)/255.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + obj.d_cnt*32)/255.0f;	tc[tcidx + 3] = (yc - 32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.d_cnt*32)/255.0f;	tc[tcidx + 5] = (yc - 32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.d_cnt*32)/255.0f;	tc[tcidx + 7] = (yc - 32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.d_cnt*32)/255.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.d_cnt*32)/255.0f;	tc[tcidx + 11] = (yc + 0*32)/256.0f;

			break;
			
			//剣エンチャント(悪)
		case 10:

			// randomly alternates between a long and a short quad
			if(Gb.getRand(2,true)==0){
			Gb.setVec(v1,-16,-30,0);
			Gb.setVec(v2,-16,80,0);
			Gb.setVec(v3,16,80,0);
			Gb.setVec(v4,16,-30,0);
			}else{
			Gb.setVec(v1,-16,-30,0);
			Gb.setVec(v2,-16,30,0);
			Gb.setVec(v3,16,30,0);
			Gb.setVec(v4,16,-30,0);
			}
			xc = 0;	
			yc = 5*32;

			tc[tcidx + 0] = (xc + obj.val1*32)/255.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + obj.val1*32)/255.0f;	tc[tcidx + 3] = (yc - 32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 5] = (yc - 32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 7] = (yc - 32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.val1*32)/255.0f;	tc[tcidx + 11] = (yc + 0*32)/256.0f;

			break;
			
		case 11:
			mdlwork		= GetEffMdl(11);
			mtnwork		= GetEffMtn(11);
			mdlinstwork	= GetEffMdlInst(11);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%11);


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;


			//haste
		case 12:
		case 13:
			Gb.setVec(v1,-120,-120,0);
			Gb.setVec(v2,-120,120,0);
			Gb.setVec(v3,120,120,0);
			Gb.setVec(v4,120,-120,0);

			xc = 3*32;	
			yc = 5*32;

			// The frame advances once every two counts. For example, d_cnt=5 gives cell 2, so u
			// runs from 160 to 192 pixels.
			tc[tcidx + 0] = (xc + (obj.d_cnt/2)*32)/255.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + (obj.d_cnt/2)*32)/255.0f;	tc[tcidx + 3] = (yc - 32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + (obj.d_cnt/2)*32)/255.0f;	tc[tcidx + 5] = (yc - 32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + (obj.d_cnt/2)*32)/255.0f;	tc[tcidx + 7] = (yc - 32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + (obj.d_cnt/2)*32)/255.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + (obj.d_cnt/2)*32)/255.0f;	tc[tcidx + 11] = (yc + 0*32)/256.0f;

			break;
			
			
			//プリズミックレイ
		case 14:
		case 15:

			// Size grows with val1, while val2 picks the frame. For example, val1=2 gives a
			// half-width of 60 and a half-height of 80.
			Gb.setVec(v1,-30-obj.val1*15,-60-obj.val1*10,0);
			Gb.setVec(v2,-30-obj.val1*15,60+obj.val1*10,0);
			Gb.setVec(v3,30+obj.val1*15,60+obj.val1*10,0);
			Gb.setVec(v4,30+obj.val1*15,-60-obj.val1*10,0);

			xc = 192;	
			yc = 4*32;
			

			tc[tcidx + 0] = (xc + obj.val2*32)/255.0f;	tc[tcidx + 1] = (yc -1*32)/256.0f;
			tc[tcidx + 2] = (xc + obj.val2*32)/255.0f;	tc[tcidx + 3] = (yc -2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 5] = (yc -2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 7] = (yc -2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 9] = (yc -1*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.val2*32)/255.0f;	tc[tcidx + 11] = (yc -1*32)/256.0f;

			break;
			
			
			//ディスペル
		case 16:

			// The quad grows by 32 units per count on every side. At d_cnt=2 the half-size is 104.
			Gb.setVec(v1,-40-obj.d_cnt*32,-40-obj.d_cnt*32,0);
			Gb.setVec(v2,-40-obj.d_cnt*32,40+obj.d_cnt*32,0);
			Gb.setVec(v3,40+obj.d_cnt*32,40+obj.d_cnt*32,0);
			Gb.setVec(v4,40+obj.d_cnt*32,-40-obj.d_cnt*32,0);

			xc = 3*32;	
			yc = 2*32;
			
			tc[tcidx + 0] = (xc + 0*32)/256.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + 0*32)/256.0f;	tc[tcidx + 3] = (yc - 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 2*32)/256.0f;	tc[tcidx + 5] = (yc - 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 2*32)/256.0f;	tc[tcidx + 7] = (yc - 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 2*32)/256.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32)/256.0f;	tc[tcidx + 11] = (yc - 0*32)/256.0f;

			break;
			
			
			//リフレク
		case 17:
			mdlwork		= GetEffMdl(17);
			mtnwork		= GetEffMtn(17);
			mdlinstwork	= GetEffMdlInst(17);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			// Driven by the shared counter f_cnt_st rather than the object's own count, so the
			// motion loops every 40 frames whenever the object exists.
			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%40);


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
			
			//NOL炎
		case 18:
			mdlwork		= GetEffMdl(18);
			mtnwork		= GetEffMtn(18);
			mdlinstwork	= GetEffMdlInst(18);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			// Loops every 3 frames of f_cnt_st.
			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%3);


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;


			//エンチャント攻撃（炎）
		case 19:
			Gb.setVec(v1,-70,-70,0);
			Gb.setVec(v2,-70,70,0);
			Gb.setVec(v3,70,70,0);
			Gb.setVec(v4,70,-70,0);
			

			xc = 0;	
			yc = 3*32;
			
			// These rows lie above yc, at 160 to 192 pixels (0.625 to 0.75).
			tc[tcidx + 0] = (xc + (f_cnt_st%3)*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc + (f_cnt_st%3)*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + (f_cnt_st%3)*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + (f_cnt_st%3)*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + (f_cnt_st%3)*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + (f_cnt_st%3)*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
			
			//フレア
		case 20:
			mdlwork		= GetEffMdl(20);
			mtnwork		= GetEffMtn(20);
			mdlinstwork	= GetEffMdlInst(20);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
			
			//花吹雪
		case 21:
			// The quad grows by 14 units per count on every side.
			Gb.setVec(v1,-40-obj.d_cnt*14,-40-obj.d_cnt*14,0);
			Gb.setVec(v2,-40-obj.d_cnt*14,40+obj.d_cnt*14,0);
			Gb.setVec(v3,40+obj.d_cnt*14,40+obj.d_cnt*14,0);
			Gb.setVec(v4,40+obj.d_cnt*14,-40-obj.d_cnt*14,0);

			xc = 3*32;	
			yc = 3*32;
			
			tc[tcidx + 0] = (xc + obj.val1*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc + obj.val1*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.val1*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
			//竜巻
		case 22:
			mdlwork		= GetEffMdl(22);
			mtnwork		= GetEffMtn(22);
			mdlinstwork	= GetEffMdlInst(22);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			// Loops every 8 frames of f_cnt_st.
			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%8);


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
			
			//風の団扇
		case 23:

			Gb.setVec(v1,-30,-30,0);
			Gb.setVec(v2,-30,30,0);
			Gb.setVec(v3,30,30,0);
			Gb.setVec(v4,30,-30,0);

			xc = 0;	
			yc = 8*32;
			
			tc[tcidx + 0] = (xc + obj.val2*32)/255.0f;	tc[tcidx + 1] = (yc -1*32)/256.0f;
			tc[tcidx + 2] = (xc + obj.val2*32)/255.0f;	tc[tcidx + 3] = (yc -2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 5] = (yc -2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 7] = (yc -2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 9] = (yc -1*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.val2*32)/255.0f;	tc[tcidx + 11] = (yc -1*32)/256.0f;

			break;
			
			
			//風の団扇
		case 24:

			Gb.setVec(v1,-40,-40,0);
			Gb.setVec(v2,-40,40,0);
			Gb.setVec(v3,40,40,0);
			Gb.setVec(v4,40,-40,0);

			xc = 0;	
			yc = 7*32;
			
			tc[tcidx + 0] = (xc + obj.val2*32)/255.0f;	tc[tcidx + 1] = (yc + 31)/256.0f;
			tc[tcidx + 2] = (xc + obj.val2*32)/255.0f;	tc[tcidx + 3] = (yc + 0*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 5] = (yc + 0*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 7] = (yc + 0*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 9] = (yc + 31)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.val2*32)/255.0f;	tc[tcidx + 11] = (yc + 31)/256.0f;

			break;
			
			
			//角速度バー
		case 25:

			Gb.setVec(v1,-15,-15,0);
			Gb.setVec(v2,-15,15,0);
			Gb.setVec(v3,15,15,0);
			Gb.setVec(v4,15,-15,0);

			xc = 64;	
			yc = 1*32;
			
			tc[tcidx + 0] = (xc + 0*32)/256.0f;	tc[tcidx + 1] = (yc + 0*32)/256.0f;
			tc[tcidx + 2] = (xc + 0*32)/256.0f;	tc[tcidx + 3] = (yc - 1*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + 0*32)/256.0f;	tc[tcidx + 5] = (yc - 1*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + 0*32)/256.0f;	tc[tcidx + 7] = (yc - 1*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + 0*32)/256.0f;	tc[tcidx + 9] = (yc + 0*32)/256.0f;
			tc[tcidx + 10] = (xc + 0 + 0*32)/256.0f;	tc[tcidx + 11] = (yc + 0*32)/256.0f;

			break;
			
		//ストレートスライサー
		case 26:
			mdlwork		= GetEffMdl(26);
			mtnwork		= GetEffMtn(26);
			mdlinstwork	= GetEffMdlInst(26);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
		case 27:
		case 28:
			// A count of zero or less draws nothing, which also keeps the frame index below
			// non-negative.
			if(obj.d_cnt<=0){
				return;
			}
			
			// Types 27 and 28 reuse type 26's model, motion and instance. Update runs right before
			// Render, so the pose drawn is always this object's.
			mdlwork		= GetEffMdl(26);
			mtnwork		= GetEffMtn(26);
			mdlinstwork	= GetEffMdlInst(26);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
//クリプトン		
		case 29:
			mdlwork		= GetEffMdl(29);
			mtnwork		= GetEffMtn(29);
			mdlinstwork	= GetEffMdlInst(29);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());

			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;

			//デッドマン
		case 30:
			mdlwork		= GetEffMdl(30);
			mtnwork		= GetEffMtn(30);
			mdlinstwork	= GetEffMdlInst(30);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
			//ディスペルボール
		case 31:
			mdlwork		= GetEffMdl(31);
			mtnwork		= GetEffMtn(31);
			mdlinstwork	= GetEffMdlInst(31);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, obj.d_cnt%mtnwork.GetFrameNum());

			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);

			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;

			
			
			//斬〜魔法
		case 32:

			Gb.setVec(v1,-48,-48,0);
			Gb.setVec(v2,-48,48,0);
			Gb.setVec(v3,48,48,0);
			Gb.setVec(v4,48,-48,0);

			xc = 192;	
			yc = 2*32;
			
			tc[tcidx + 0] = (xc  + obj.val1*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc  + obj.val1*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32 + obj.val1*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
			//Fairと霧の重なった奴
		case 33:

			Gb.setVec(v1,-64,-64,0);
			Gb.setVec(v2,-64,64,0);
			Gb.setVec(v3,64,64,0);
			Gb.setVec(v4,64,-64,0);

			xc = 96;	
			yc = 3*32;
			
			tc[tcidx + 0] = (xc  + obj.val2*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc  + obj.val2*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32 + obj.val2*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
			
			//THE・WIND（拳）
		case 34:
			// Nothing is drawn until the count is positive.
			if(obj.d_cnt<=0){
				return;
			}
			
			mdlwork		= GetEffMdl(34);
			mtnwork		= GetEffMtn(34);
			mdlinstwork	= GetEffMdlInst(34);


			compMtx.setIdentity();
			// Unlike the other model cases, this one is scaled by 2 on every axis and uses an
			// offset angle.
			compMtx.rotYsclXYZtrsXYZ(obj.ang.y+2048.0f, 2, 2, 2,obj.pos.x, obj.pos.y, obj.pos.z);

			// Blending is turned off before drawing, so this model is opaque whatever state
			// earlier draws left behind.
			gl.glDisable(GLES20.GL_BLEND);


			// There is no Update call here. The model is drawn through RenderDirect with the whole
			// m_ArrowTex array instead of the first effect texture.
			mdlinstwork.RenderDirect(mdlwork, m_ArrowTex, compMtx);

		return;
		//攻撃を食らうと...
		case 35:

			mdlwork		= GetEffMdl(35);
			mtnwork		= GetEffMtn(35);
			mdlinstwork	= GetEffMdlInst(35);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);
			return;

		//エイミング
		case 36:
			mdlwork		= GetEffMdl(36);
			mtnwork		= GetEffMtn(36);
			mdlinstwork	= GetEffMdlInst(35);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%mtnwork.GetFrameNum());


			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);
			return;
		
		//ミラージュ（テスト)
		case 37:

			Gb.setVec(v1,-60,-120,0);
			Gb.setVec(v2,-60,120,0);
			Gb.setVec(v3,60,120,0);
			Gb.setVec(v4,60,-120,0);

			xc = 128;	
			yc = 8*32;
			

			// The v range covers 224 to 255 pixels, the last row of the atlas.
			tc[tcidx + 0] = (xc + obj.d_cnt*32)/255.0f;	tc[tcidx + 1] = (yc -1)/256.0f;
			tc[tcidx + 2] = (xc + obj.d_cnt*32)/255.0f;	tc[tcidx + 3] = (yc -1*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.d_cnt*32)/255.0f;	tc[tcidx + 5] = (yc -1*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.d_cnt*32)/255.0f;	tc[tcidx + 7] = (yc -1*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.d_cnt*32)/255.0f;	tc[tcidx + 9] = (yc -1)/256.0f;
			tc[tcidx + 10] = (xc + 0 + obj.d_cnt*32)/255.0f;	tc[tcidx + 11] = (yc -1)/256.0f;

			break;
			
			//素早さ上昇
		case 38:

			Gb.setVec(v1,-48,-48,0);
			Gb.setVec(v2,-48,48,0);
			Gb.setVec(v3,48,48,0);
			Gb.setVec(v4,48,-48,0);

			xc = 128;	
			yc = 4*32;
			
			tc[tcidx + 0] = (xc  + obj.val1*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc  + obj.val1*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val1*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32 + obj.val1*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
			//素早さ低下
		case 39:

			Gb.setVec(v1,-50,-50,0);
			Gb.setVec(v2,-50,50,0);
			Gb.setVec(v3,50,50,0);
			Gb.setVec(v4,50,-50,0);

			xc = 128;	
			yc = 4*32;
			
			tc[tcidx + 0] = (xc  + obj.val2*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc  + obj.val2*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 32 + obj.val2*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32 + obj.val2*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
		//スターホーン
		case 40:
			mdlwork		= GetEffMdl(40);
			mtnwork		= GetEffMtn(40);
			mdlinstwork	= GetEffMdlInst(40);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%mtnwork.GetFrameNum());

			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
			
			//結魔法（氷）
		case 41:

			Gb.setVec(v1,-64,-64,0);
			Gb.setVec(v2,-64,64,0);
			Gb.setVec(v3,64,64,0);
			Gb.setVec(v4,64,-64,0);

			xc = 193;	
			yc = 3*32;
			
			tc[tcidx + 0] = (xc  + obj.val1*32)/255.0f;	tc[tcidx + 1] = (yc + 3*32)/256.0f;
			tc[tcidx + 2] = (xc  + obj.val1*32)/255.0f;	tc[tcidx + 3] = (yc + 2*32)/256.0f;
			tc[tcidx + 4] = (xc + 30 + obj.val1*32)/255.0f;	tc[tcidx + 5] = (yc + 2*32)/256.0f;
			tc[tcidx + 6] = (xc + 30 + obj.val1*32)/255.0f;	tc[tcidx + 7] = (yc + 2*32)/256.0f;
			tc[tcidx + 8] = (xc + 30 + obj.val1*32)/255.0f;	tc[tcidx + 9] = (yc + 3*32)/256.0f;
			tc[tcidx + 10] = (xc + 0*32 + obj.val1*32)/255.0f;	tc[tcidx + 11] = (yc + 3*32)/256.0f;

			break;
			
			
		//カンバス紙
		case 42:
			if(obj.d_cnt<=0){
				return;
			}
			
			mdlwork		= GetEffMdl(42);
			mtnwork		= GetEffMtn(42);
			mdlinstwork	= GetEffMdlInst(42);


			compMtx.setIdentity();
			compMtx.rotYtrsXYZ(obj.ang.y, obj.pos.x, obj.pos.y, obj.pos.z);

			mdlinstwork.Update(mdlwork, mtnwork, f_cnt_st%mtnwork.GetFrameNum());

			gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_DST_ALPHA);


			gl.glEnable(GLES20.GL_BLEND);

			mdlinstwork.Render(mdlwork, m_EffMdlTex[0], compMtx);

			gl.glDisable(GLES20.GL_BLEND);

			return;
			
		default:
			break;
		}


		// billboard: rotate the quad corners by bil_mtx
		v1.getVec(v3d1);
		bil_mtx.transVector(v3d1, v3d1);
		v1.setVec(v3d1);
		
		v2.getVec(v3d1);
		bil_mtx.transVector(v3d1, v3d1);
		v2.setVec(v3d1);
		
		v3.getVec(v3d1);
		bil_mtx.transVector(v3d1, v3d1);
		v3.setVec(v3d1);
				
		v4.getVec(v3d1);
		bil_mtx.transVector(v3d1, v3d1);
		v4.setVec(v3d1);
		
		
		// The position is added only after rotation, so the quad turns about obj.pos. The two
		// triangles are v1,v2,v3 and v3,v4,v1, matching the uv order written above.
		vc[vidx + 0] = (float)(v1.x + obj.pos.x);	vc[vidx + 1] = v1.y + obj.pos.y;	vc[vidx + 2] = (float)(v1.z + obj.pos.z);
		vc[vidx + 3] = (float)(v2.x + obj.pos.x);	vc[vidx + 4] = v2.y + obj.pos.y;	vc[vidx + 5] = (float)(v2.z + obj.pos.z);
		vc[vidx + 6] = (float)(v3.x + obj.pos.x);	vc[vidx + 7] = v3.y + obj.pos.y;	vc[vidx + 8] = (float)(v3.z + obj.pos.z);


		vc[vidx + 9] = (float)(v3.x + obj.pos.x);	vc[vidx + 10] = v3.y + obj.pos.y;	vc[vidx + 11] = (float)(v3.z + obj.pos.z);
		vc[vidx + 12] = (float)(v4.x + obj.pos.x);	vc[vidx + 13] = v4.y + obj.pos.y;	vc[vidx + 14] = (float)(v4.z + obj.pos.z);
		vc[vidx + 15] = (float)(v1.x + obj.pos.x);	vc[vidx + 16] = v1.y + obj.pos.y;	vc[vidx + 17] = (float)(v1.z + obj.pos.z);

		// The slot is claimed only after all 18 vertex floats are written. A later object
		// therefore starts at the next stride.
		n_prm++;

	}

		/* obj config */
		private static final int MAX_IT = 8	;

	private void Dw_Flame(Obj pF,float sx,float sy ,float sz) {
		int num;
		if (DrawCheck(pF.pos, 6000, true) == false) {
			return;
		}

		KSGBase.GetGL();
		num = (pF.type + f_cnt_st) % 5;
		if (sx > 4) sx = 4;
		if (sy > 4) sy = 4;
		if (sz > 4) sz = 4;

		int ofs = n_prm * Primitive.PLANE_VERTEX_NUM;
		int o_tex = n_prm * Primitive.PLANE_TEXCODE_NUM;
		float[] varr = Primitive.getVertexArray();
		float[] tarr = Primitive.getTextureCoordArray();

		// Corners are reset on every call because the transform below overwrites them in place.
		Gb.setVec(v1,-30,-30, 0);
		Gb.setVec(v2,-30, 30,0);
		Gb.setVec(v3, 30, 30,0);
		Gb.setVec(v4,30,-30,0);

		num = (pF.type + f_cnt_st) % 5;		// texture frame cycles with the frame count
		// Each of the 5 frames is 32 texels wide; num 2 gives u from 64/255 to 96/255, with v
		// between 0.375 and 0.5.
		tarr[o_tex + 0]=(0	+ num*32)/255.0f;
		tarr[o_tex + 1]=0.5f;
		tarr[o_tex + 2]=(0	+ num*32)/255.0f;
		tarr[o_tex + 3]=0.375f;
		tarr[o_tex + 4]=(32 + num*32)/255.0f;
		tarr[o_tex + 5]=0.375f;
		tarr[o_tex + 6]=(32 + num*32)/255.0f;
		tarr[o_tex + 7]=0.375f;
		tarr[o_tex + 8]=(32 + num*32)/255.0f;
		tarr[o_tex + 9]=0.5f;
		tarr[o_tex +10]=(0	+ num*32)/255.0f;
		tarr[o_tex +11]=0.5f;

		Gb.copyMtx(mtx,bil_mtx);
		if (sx > 4) sx = 4;
		if (sy > 4) sy = 4;
		if (sz > 4) sz = 4;
		// With scale capped at 4, the 60-unit quad grows to at most 240 units.
		mtx.scale(sx,sy,sz);
		v1.getVec(v3d1);
		mtx.transVector(v3d1,v3d1);
		v1.setVec(v3d1);

		v2.getVec(v3d1);
		mtx.transVector(v3d1,v3d1);
		v2.setVec(v3d1);

		v3.getVec(v3d1);
		mtx.transVector(v3d1,v3d1);
		v3.setVec(v3d1);

		v4.getVec(v3d1);
		mtx.transVector(v3d1,v3d1);
		v4.setVec(v3d1);
		varr[ofs+0 ] = v1.x + pF.pos.x;
		varr[ofs+1 ] = v1.y + pF.pos.y;
		varr[ofs+2 ] = v1.z + pF.pos.z;

		varr[ofs+3 ] = v2.x + pF.pos.x;
		varr[ofs+4 ] = v2.y + pF.pos.y;
		varr[ofs+5 ] = v2.z + pF.pos.z;

		varr[ofs+6 ] = v3.x + pF.pos.x;
		varr[ofs+7 ] = v3.y + pF.pos.y;
		varr[ofs+8 ] = v3.z + pF.pos.z;

		// The quad is written as two triangles, v1-v2-v3 and v3-v4-v1, so v3 and v1 appear twice:
		// 6 vertices, 18 floats per primitive.
		varr[ofs+9 ] = v3.x + pF.pos.x;
		varr[ofs+10] = v3.y + pF.pos.y;
		varr[ofs+11] = v3.z + pF.pos.z;

		varr[ofs+12] = v4.x + pF.pos.x;
		varr[ofs+13] = v4.y + pF.pos.y;
		varr[ofs+14] = v4.z + pF.pos.z;

		varr[ofs+15] = v1.x + pF.pos.x;
		varr[ofs+16] = v1.y + pF.pos.y;
		varr[ofs+17] = v1.z + pF.pos.z;
		// Each call fills slot n_prm and advances it, so the arrays need room for one primitive
		// per drawn flame.
		n_prm++;
	}
	/*******************************************************************
	 * アイテム出現
	 *******************************************************************/
	private void Ge_Item(Vector pos, int type,int eqitemId) {

		if (type <= 0) {
			return;
		}
		// The first free slot is taken; when all MAX_IT slots are active, the item is dropped.
		for (int i = 0; i < MAX_IT; i++) {
			if (it[i].isAct == false) {
				Init_Item(it[i], pos, type, eqitemId);
				break;
			}
		}
	}
	/*******************************************************************
	 * アイテム初期化
	 *******************************************************************/
	private void Init_Item(Obj itm_p, Vector pos, int type,int eqitem_id) {
		Gb.copyVec(itm_p.pos, pos);

		itm_p.sy = 10 ;
		// Rest height is 10, raised by el_y when getElev returns true.
		if(getElev( itm_p.pos) == true) {
			itm_p.sy += el_y;
		}
		itm_p.pos.y = itm_p.sy;
		itm_p.type = type;
		itm_p.val1 = 0;
		itm_p.val2 = 0;
		itm_p.eqitem_id = eqitem_id;
		itm_p.d_cnt = 0;
		itm_p.init_cnt = 15;
		itm_p.isAct = true;
		PlaySe(10, true, -1, pl);

	}

	/*******************************************************************
	 * アイテム処理
	 *******************************************************************/
	private void Pr_Item(Obj itm_p) {

		itm_p.d_cnt++;
		// The item expires after 500 updates, but the rest of this update still runs.
		if (itm_p.d_cnt >= 500) {
			itm_p.isAct = false;
		}
		// It bobs 2 units per update and turns once it is more than 5 above or below sy.
		if (itm_p.val1 == 0) {
			itm_p.pos.y += 2.0f;
			if( itm_p.sy + 5 < itm_p.pos.y){
				itm_p.val1 = 1 ;
			}
		} else {
			itm_p.pos.y -= 2.0f;
			if( itm_p.sy  - 5  > itm_p.pos.y){
				itm_p.val1 = 0 ;
			}
		}
		// val2 alternates 0 and 1, so an effect spawns every other update; the first 15 updates
		// use different effect values.
		if (itm_p.val2 == 0) {
			if (itm_p.init_cnt <= 0) {
				Ge_Effect(itm_p.pos, 0, 10, 2, 0, null);
			} else {
				Ge_Effect(itm_p.pos, 0, 9, 3, 0, null);
			}
		}
		itm_p.val2++;
		itm_p.val2 %= 2;

		if (itm_p.init_cnt > 0) {
			itm_p.init_cnt--;
		}
	}
	
    //---------------------------------------------------------------------------
    // アイテムの描画
    //---------------------------------------------------------------------------
    private void Dw_Item(Obj obj) {
        // 描画チェック
        if (!DrawCheck(obj.pos, 2000,true)) return;

        KSGBase.GetGL();

        // Each primitive takes 18 floats here: two triangles of three xyz corners, written at vofs
        // + 0 to 17.
        int vofs = n_prm * Primitive.PLANE_VERTEX_NUM;                                        // プリミティブにおける頂点の配列索引のオフセット
        // Each primitive takes 12 floats here: six uv pairs, one per vertex, written at cofs + 0
        // to 11.
        int cofs = n_prm * Primitive.PLANE_TEXCODE_NUM;                                        // プリミティブにおけるテクスチャ座標(頂点カラー)の配列索引のオフセット
        float[] varr = Primitive.getVertexArray();
        float[] carr = Primitive.getTextureCoordArray();

		// In every case h equals the quad's half-height, so adding it to y lifts the quad's centre
		// by half its size. For example, type 1 reaches 44 × 0.75 = 33 each side of centre, and h
		// = 33.
		int h = 0;
        switch (obj.type) {

        case 1:
            h = 33;

            // Type 1's 96 × 88 extent is scaled by 0.75, giving a 72 × 66 quad with half extents
            // 36 and 33. Types 2 to 4 reuse this size.
            Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            // UV pairs follow the vertex order v1 v2 v3 v3 v4 v1. v1 is the bottom-left corner and
            // gets the larger v. This sprite spans u 0.125 to 0.25 and v 0 to 0.125, which is one
            // 1/8 cell.
            carr[cofs + 0] = 0.125f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.125f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.25f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.25f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.25f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.125f;
            carr[cofs + 11] = 0.125f;
            break;

        case 2:
            h = 33;

        	Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            carr[cofs + 0] = 0.25f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.25f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.375f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.375f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.375f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.25f;
            carr[cofs + 11] = 0.125f;
            break;

        case 3:
            h = 33;

            Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            carr[cofs + 0] = 0.375f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] =  0.375f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.500f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.500f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.500f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.375f;
            carr[cofs + 11] = 0.125f;
            break;

        case 4:
            h = 33;

            Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            // Type 4 has the same size as types 1 to 3, but its cell comes from the row at v 0.5
            // to 0.625.
            carr[cofs +  0] = 0.750f;
            carr[cofs +  1] = 0.625f;
            carr[cofs +  2] = 0.750f;
            carr[cofs +  3] = 0.500f;
            carr[cofs +  4] = 0.875f;
            carr[cofs +  5] = 0.500f;
            carr[cofs +  6] = 0.875f;
            carr[cofs +  7] = 0.500f;
            carr[cofs +  8] = 0.875f;
            carr[cofs +  9] = 0.625f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.625f;
            break;

        case 5:
            h = 60;

            Gb.setVec(v1, -55,  -60, 0);
            Gb.setVec(v2, -55,  60 , 0);
            Gb.setVec(v3,  55,  60 , 0);
            Gb.setVec(v4,  55, -60, 0);

            // This sprite covers a block two cells wide and two tall: u 0 to 0.25, v 0.125 to
            // 0.375. That matches the 110 × 120 quad.
            carr[cofs + 0] = 0.000f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.000f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.250f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.250f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.250f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.000f;
            carr[cofs + 11] = 0.375f;
            break;

        case 6:
            h = 45;

            Gb.setVec(v1, -45, -45, 0);
            Gb.setVec(v2, -45,  45, 0);
            Gb.setVec(v3,  45,  45, 0);
            Gb.setVec(v4,  45, -45, 0);

            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.625f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.625f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.625f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.125f;
            break;

        case 7:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.750f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.750f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.750f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.125f;
            break;

        case 8:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.875f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.875f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.875f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.125f;
            break;

        case 9:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0 / 1024f;
            // The right edge stops at 1020/1024 instead of 1.0, which is 4/1024 inside the
            // texture. The same 4/1024 inset appears at 636, 764 and 892, each 4 short of a
            // 128/1024 cell boundary.
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.125f;
            break;

        case 10:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.250f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.750f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.750f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.750f;
            carr[cofs + 9] = 0.250f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.250f;
            break;

        case 11:
            h = 80;

            Gb.setVec(v1, -36, -80, 0);
            Gb.setVec(v2, -36,  80, 0);
            Gb.setVec(v3,  36,  80, 0);
            Gb.setVec(v4,  36, -80, 0);

            // This cell is one wide and two tall (v 0.125 to 0.375), which matches the 72 × 160
            // quad.
            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.625f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.625f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.625f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.375f;
            break;

        case 12:
            h = 55;

            Gb.setVec(v1, -55, -55, 0);
            Gb.setVec(v2, -55,  55, 0);
            Gb.setVec(v3,  55,  55, 0);
            Gb.setVec(v4,  55, -55, 0);

            carr[cofs + 0] = 0.250f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.250f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.500f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.500f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.500f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.250f;
            carr[cofs + 11] = 0.375f;
            break;

        case 13:
            h = 32;

            Gb.setVec(v1, -32, -32, 0);
            Gb.setVec(v2, -32,  32, 0);
            Gb.setVec(v3,  32,  32, 0);
            Gb.setVec(v4,  32, -32, 0);

            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0.500f;
            // 636/1024 ends 4/1024 short of 0.625, the same inset used at the other right edges.
            carr[cofs + 4] = 636 / 1024f;
            carr[cofs + 5] = 0.500f;
            carr[cofs + 6] = 636 / 1024f;
            carr[cofs + 7] = 0.500f;
            carr[cofs + 8] = 636 / 1024f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.625f;
            break;

        case 14:
            h = 64;

            Gb.setVec(v1, -32, -64, 0);
            Gb.setVec(v2, -32,  64, 0);
            Gb.setVec(v3,  32,  64, 0);
            Gb.setVec(v4,  32, -64, 0);

            carr[cofs + 0] = 0.000f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.000f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 0.125f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 0.125f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 0.125f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.000f;
            carr[cofs + 11] = 0.625f;
            break;

        case 15:
            h = 66;

            Gb.setVec(v1, -32, -66, 0);
            Gb.setVec(v2, -32,  66, 0);
            Gb.setVec(v3,  32,  66, 0);
            Gb.setVec(v4,  32, -66, 0);

            carr[cofs + 0] = 0.125f;
            // Indices 01 to 07 are octal literals. Below 8 they equal their decimal values, so
            // this case fills the same slots 0 to 11 as the other cases.
            carr[cofs + 01] = 0.625f;
            carr[cofs + 02] = 0.125f;
            carr[cofs + 03] = 0.375f;
            carr[cofs + 04] = 0.250f;
            carr[cofs + 05] = 0.375f;
            carr[cofs + 06] = 0.250f;
            carr[cofs + 07] = 0.375f;
            carr[cofs + 8] = 0.250f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.125f;
            carr[cofs + 11] = 0.625f;
            break;

        case 16:
            h = 68;

            Gb.setVec(v1, -34, -68, 0);
            Gb.setVec(v2, -34,  68, 0);
            Gb.setVec(v3,  34,  68, 0);
            Gb.setVec(v4,  34, -68, 0);

            carr[cofs + 0] = 0.250f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.250f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 0.375f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 0.375f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 0.375f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.250f;
            carr[cofs + 11] = 0.625f;
            break;

        case 17:
            h = 72;

            Gb.setVec(v1, -36, -72, 0);
            Gb.setVec(v2, -36,  72, 0);
            Gb.setVec(v3,  36,  72, 0);
            Gb.setVec(v4,  36, -72, 0);

            carr[cofs + 0] = 0.375f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.375f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 0.500f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 0.500f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 0.500f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.375f;
            carr[cofs + 11] = 0.625f;
            break;

        case 18:
            h = 32;

            Gb.setVec(v1, -32, -32, 0);
            Gb.setVec(v2, -32,  32, 0);
            Gb.setVec(v3,  32,  32, 0);
            Gb.setVec(v4,  32, -32, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.250f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.875f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.875f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.875f;
            carr[cofs + 9] = 0.250f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.250f;
            break;

        case 19:
            h = 34;

            Gb.setVec(v1, -34, -34, 0);
            Gb.setVec(v2, -34,  34, 0);
            Gb.setVec(v3,  34,  34, 0);
            Gb.setVec(v4,  34, -34, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.250f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.250f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.250f;
            break;

        case 20:
            h = 36;

            Gb.setVec(v1, -36, -36, 0);
            Gb.setVec(v2, -36,  36, 0);
            Gb.setVec(v3,  36,  36, 0);
            Gb.setVec(v4,  36, -36, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0.250f;
            carr[cofs + 4] = 0.875f;
            carr[cofs + 5] = 0.250f;
            carr[cofs + 6] = 0.875f;
            carr[cofs + 7] = 0.250f;
            carr[cofs + 8] = 0.875f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.375f;
            break;

        case 21:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.250f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.250f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.250f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.375f;
            break;

        case 22:
            h = 32;

            Gb.setVec(v1, -50, -32, 0);
            Gb.setVec(v2, -50,  32, 0);
            Gb.setVec(v3,  50,  32, 0);
            Gb.setVec(v4,  50, -32, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.500f;
            carr[cofs + 4] = 764 / 1024f;
            carr[cofs + 5] = 0.500f;
            carr[cofs + 6] = 764 / 1024f;
            carr[cofs + 7] = 0.500f;
            carr[cofs + 8] = 764 / 1024f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.625f;
            break;

        case 23:
            h = 64;

            Gb.setVec(v1, -60, -64, 0);
            Gb.setVec(v2, -60,  64, 0);
            Gb.setVec(v3,  60,  64, 0);
            Gb.setVec(v4,  60, -64, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.250f;
            carr[cofs + 4] = 0.750f;
            carr[cofs + 5] = 0.250f;
            carr[cofs + 6] = 0.750f;
            carr[cofs + 7] = 0.250f;
            carr[cofs + 8] = 0.750f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.375f;
            break;

        case 24:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.500f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 892 / 1024f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 892 / 1024f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 892 / 1024f;
            carr[cofs + 9] = 0.500f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.500f;
            break;

        case 25:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.500f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.500f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.500f;
            break;

        // Types 26, 27 and 28 share one sprite and size. The quad spans two cells in u, from 0.5
        // to 764/1024.
        case 26:
        case 27:
        case 28:
            h = 45;

            Gb.setVec(v1, -64, -45, 0);
            Gb.setVec(v2, -64,  45, 0);
            Gb.setVec(v3,  64,  45, 0);
            Gb.setVec(v4,  64,  -45, 0);

            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.500f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 764 / 1024f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 764 / 1024f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 764 / 1024f;
            carr[cofs + 9] = 0.500f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.500f;
            break;

        case 29:
            h = 45;

            Gb.setVec(v1, -64, -45, 0);
            Gb.setVec(v2, -64,  45, 0);
            Gb.setVec(v3,  64,  45, 0);
            Gb.setVec(v4,  64, -45, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.750f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.625f;
            carr[cofs + 4] = 892 / 1024f;
            carr[cofs + 5] = 0.625f;
            carr[cofs + 6] = 892 / 1024f;
            carr[cofs + 7] = 0.625f;
            carr[cofs + 8] = 892 / 1024f;
            carr[cofs + 9] = 0.750f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.750f;
            break;

        case 30:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.750f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.625f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.625f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.625f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.750f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.750f;
            break;

        // Unknown types return here, before any array write and before n_prm++, so they draw
        // nothing and use no primitive slot.
        default:
            return;
        }

        // 回転
        v1.getVec(v3d1);
        // Corners are built in the local XY plane at z = 0. The billboard matrix turns them to
        // face the view, and only afterwards are obj.pos and h added, so neither is rotated.
        bil_mtx.transVector(v3d1, v3d1);
        v1.setVec(v3d1);

        v2.getVec(v3d1);
        bil_mtx.transVector(v3d1, v3d1);
        v2.setVec(v3d1);

        v3.getVec(v3d1);
        bil_mtx.transVector(v3d1, v3d1);
        v3.setVec(v3d1);

        v4.getVec(v3d1);
        bil_mtx.transVector(v3d1, v3d1);
        v4.setVec(v3d1);

        // The corner order here (v1 v2 v3, then v3 v4 v1) must stay in step with the six UV pairs
        // written in every case. Reordering one without the other mirrors or scrambles the sprite.
        varr[vofs +  0] = v1.x + obj.pos.x;           // 1枚目(123)
        varr[vofs +  1] = v1.y + obj.pos.y + h;
        varr[vofs +  2] = v1.z + obj.pos.z;

        varr[vofs +  3] = v2.x + obj.pos.x;
        varr[vofs +  4] = v2.y + obj.pos.y + h;
        varr[vofs +  5] = v2.z + obj.pos.z;

        varr[vofs +  6] = v3.x + obj.pos.x;
        varr[vofs +  7] = v3.y + obj.pos.y + h;
        varr[vofs +  8] = v3.z + obj.pos.z;

        // The second triangle reuses v3 and v1, so the two triangles share the v3 to v1 diagonal
        // and together cover the quad.
        varr[vofs + 9] = v3.x + obj.pos.x;               // 2枚目(341)
        varr[vofs +  10] = v3.y + obj.pos.y + h;
        varr[vofs +  11] = v3.z + obj.pos.z;

        varr[vofs + 12] = v4.x + obj.pos.x;
        varr[vofs + 13] = v4.y + obj.pos.y + h;
        varr[vofs + 14] = v4.z + obj.pos.z;

        varr[vofs + 15] = v1.x + obj.pos.x;
        varr[vofs + 16] = v1.y + obj.pos.y + h;
        varr[vofs + 17] = v1.z + obj.pos.z;

        // Advancing only after both arrays are filled makes the next call write the following
        // slot. The arrays and the counter are shared by every primitive written through n_prm.
        n_prm++;
    }

    Vector ge_vec;
    private Vector cp_v, ca_v;
    private Vector[] v_vec, p_vec;
    private Vector3D v3d2, v3d3;

    private void Dw_Shadow(Chara p) {
        // Without a shadow texture nothing is drawn.
        if (m_ShadowTex == null) return;
        m_Shadow.BeginRender();
        OpglGraphics GL = KSGBase.GetGL();
        // テクスチャの設定
        GL.glEnable(GL.GL_TEXTURE_2D);
        m_ShadowTex[0].Bind();
        compMtx.setIdentity();
        // Placed 10 units above p.sy, scaled by 64.
        compMtx.rotXYsclXYZtrsXYZ(p.ang.x, p.ang.y, 64, 64, 64, p.pos.x, p.sy + 10, p.pos.z);

        GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        GL.glEnable(GL.GL_BLEND);
        m_Shadow.Render(compMtx);
        m_Shadow.EndRender();
        // Blending is left disabled afterward.
        GL.glDisable(GL.GL_BLEND);
    }

private void Dw_LinkPit(Vector v1, float h1, float h2, float ofsH1) {
}

    private void Dw_Moon() {
    }

    private void Dp_Stage() {
        compMtx.SetIdentity();
        // Z is mirrored. Lighting is turned off and fog on only for the stage, and both are set
        // back afterward.
        compMtx.scale(1.0f, 1.0f, -1.0f);
        m_GL.glDisable(m_GL.GL_LIGHTING);
        m_GL.glEnable(m_GL.GL_FOG);
        ModelInst.RenderDirect(stgMdl, stgTex, compMtx);
        m_GL.glEnable(m_GL.GL_LIGHTING);
        m_GL.glDisable(m_GL.GL_FOG);
    }

    private void Dp_Sky() {
        if (isSky_flow) { // スカイフロー系
            if (sky_type != 2) {
                sky_ang += sky_flow_spd;
                // Keeps the angle below 360. Sky type 2 never advances.
                if (sky_ang > 360) sky_ang %= 360;
            }
        }
        compMtx.setIdentity();
        if (isSky_rev) sky_ang *= -1;
        // The sky is centred on the player, 2000 units below, so it never comes closer as the
        // player moves.
        compMtx.rotXYtrsXYZsclXYZ(0, sky_ang, pl.pos.x, pl.pos.y - 2000, pl.pos.z, 2, 2, 2);
        m_GL.glDisable(m_GL.GL_LIGHTING);
        sky_mdlInst.RenderDirect(sky_mdl, sky_tex[0], compMtx);
        m_GL.glEnable(m_GL.GL_LIGHTING);
    }

private void Dw_Snow() {
        rotMtx.setIdentity();
        mtx.setIdentity();
        // Angles here use 4096 units per turn. For example, 1024 gives 90 degrees.
        mtx.rotate(0, 1, 0, camAng.y * 360 / 4096);
        rotMtx.multiply(mtx);
        Gb.copyMtx(compMtx, camMtx);
        mtx.setIdentity();
        // Player position is scaled down by 64 to the snow model's space.
        mtx.translate(pl.pos.x / 64, pl.pos.y / 64, pl.pos.z / 64);
        compMtx.multiply(mtx);
        compMtx.multiply(rotMtx);

        snowMdl.setTexture(efemdlTex);
        snowMdl.setAction(snowMtn, 0);
        // The animation loops every 40 frames. The frame number goes into the upper 16 bits.
        snowMdl.setTime((f_cnt_st % 40) << 16);
        snowMdl.setPerspectiveCorrectionEnabled(true);
        render3D(snowMdl, compMtx);
    }

    private boolean getElev(Vector pv) {
        float f1 = (float) pv.x - el_x;
        float f2 = (float) pv.z - el_z;
        // Reject points outside the grid. The grid spans el_w*el_n_h by el_h*el_n_v from (el_x,
        // el_z), and the check keeps idx in range.
        if (f1 < 0 || el_w * el_n_h <= f1 || f2 < 0 || el_h * el_n_v <= f2) return false;
        // Row-major cell index. For example, with el_w = el_h = 100 and el_n_h = 4, an offset of
        // (250, 130) gives column 2, row 1, so idx = 2 + 1*4 = 6.
        int idx = (int) (f1 / el_w) + (int) (f2 / el_h) * el_n_h;
        int[] f = new int[3];

        for (int i = 0; i < el_nFs[idx]; i++) {
            // Cheap bounding-box reject before the cross-product test.
            if (pv.x < el_bbMinX[idx][i] || el_bbMaxX[idx][i] < pv.x
                    || pv.z < el_bbMinZ[idx][i] || el_bbMaxZ[idx][i] < pv.z) continue;
            Gb.subVec2D(v_vec[0], el_vert2[idx][i], el_vert1[idx][i]);
            Gb.subVec2D(v_vec[1], el_vert3[idx][i], el_vert2[idx][i]);
            Gb.subVec2D(v_vec[2], el_vert1[idx][i], el_vert3[idx][i]);
            Gb.setVec(p_vec[0], pv.x - el_vert1[idx][i].x, 0.0f, pv.z - el_vert1[idx][i].z);
            Gb.setVec(p_vec[1], pv.x - el_vert2[idx][i].x, 0.0f, pv.z - el_vert2[idx][i].z);
            Gb.setVec(p_vec[2], pv.x - el_vert3[idx][i].x, 0.0f, pv.z - el_vert3[idx][i].z);
            for (int j = 0; j < 3; j++) {
                f[j] = (int) Gb.getCross2D(v_vec[j], p_vec[j]);
            }
            // 外積がすべて同符号なら三角形の内側
            if (!((f[0] <= 0 && f[1] <= 0 && f[2] <= 0)
                    || (0 <= f[0] && 0 <= f[1] && 0 <= f[2]))) continue;
            // A face with a zero normal Y has no height. The search stops there and returns false
            // instead of trying the remaining faces.
            if (el_norm[idx][i].y == 0) break;
            f1 = (float) pv.x - el_vert1[idx][i].x;
            f2 = (float) pv.z - el_vert1[idx][i].z;
            // Solves n·(p - v1) = 0 for y, giving the height of the triangle's plane at (pv.x,
            // pv.z).
            el_y = (float) el_vert1[idx][i].y - ((f1 * (float) el_norm[idx][i].x + f2 * (float) el_norm[idx][i].z)
                    / (float) el_norm[idx][i].y);
            el_suf = el_sufIdx[idx][i];
            return true;
        }
        return false;
    }

    private boolean getGeo(Vector contPos, Vector p_vec, Vector v_vec, float WallWidth, int dist, int sameWallDist,
                           boolean b) {
        // p_vec から v_vec への移動線と壁の線分の交点を求め、その点を元に contPos を壁の手前に置く
        int idx;
        boolean flag = false;

        // Every cell is scanned, not only the one under the path. The first wall hit found is
        // used, not the nearest.
        for (int y = 0; y < ge_n_v; y++) {
            for (int x = 0; x < ge_n_h; x++) {
                idx = x + y * ge_n_h;

                for (int i = 0; i < ge_nFs[idx]; i++) {
                    if (b && ((ge_sufIdx[idx][i] == 10 || ge_sufIdx[idx][i] == 11 || ge_sufIdx[idx][i] == 20 || ge_sufIdx[idx][i] == 21) ||
                            (0 <= ge_sufIdx[idx][i] && ge_sufIdx[idx][i] <= 3))) continue;
                    // 交わる点を計算する
                    flag = Gb.getCrossPntLimitedLineAndLimitedLine2D(vec, p_vec, v_vec, ge_vert1[idx][i], ge_vert2[idx][i], sameWallDist);
                    if (flag) {
                        // The raw hit point stays in vecCross for callers.
                        Gb.copyVec(vecCross, vec);
                        Gb.copyVec(b_dir, ge_norm[idx][i]);
                        // Pushes the result dist units off the wall along its normal. It then
                        // steps 10 units toward v_vec.
                        Gb.normalize2D(b_dir, dist);
                        Gb.addVec2D(contPos, vec, b_dir);
                        Gb.subVec2D(vec, v_vec, contPos);
                        Gb.normalize2D(vec, 10);
                        Gb.addVec2D(contPos, contPos, vec);
                        ge_suf = ge_sufIdx[idx][i];

                        // For surfaces 0 to 3 the move is not blocked: contPos becomes the target
                        // and ge_suf becomes 11. The exceptions are the two pl_area pairings. When
                        // b is true these surfaces are already skipped above.
                        if(!(ge_suf == 0 && pl_area == 0x93)
                                && !(ge_suf == 1 && pl_area == 0x8f)
                                && ( ge_suf == 0 || ge_suf == 1
                                || ge_suf == 3 || ge_suf == 2)) {
                            ge_suf = 11;
                            Gb.copyVec(contPos, v_vec);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean getGeo2(Vector contPos, Vector p_vec, Vector v_vec, float WallWidth, int dist, int sameWallDist,
                            boolean b) {
        int idx;
        int mV1;
        // 最も近い交点までの距離(整数に切り捨て)、未検出なら -1
        mV1 = -1;
        int idx_x = 0, idx_y = 0, idx_i = 0;
        for (int y = 0; y < ge_n_v; y++) {
            for (int x = 0; x < ge_n_h; x++) {
                idx = x + y * ge_n_h;
                for (int i = 0; i < ge_nFs[idx]; i++) {
                    // 交わる点を計算する

                    if (b && ((ge_sufIdx[idx][i] == 10 || ge_sufIdx[idx][i] == 11 || ge_sufIdx[idx][i] == 20 || ge_sufIdx[idx][i] == 21) ||
                            (0 <= ge_sufIdx[idx][i] && ge_sufIdx[idx][i] <= 3))) continue;
                    if (Gb.getCrossPntLimitedLineAndLimitedLine2D(vec, p_vec, v_vec, ge_vert1[idx][i], ge_vert2[idx][i], sameWallDist)) {
                        float f = Gb.getDist2D(vec, v_vec);
                        if (f < mV1 || mV1 == -1) {
                            Gb.copyVec(ge_vec, vec);
                            mV1 = (int) f;
                            idx_x = x;
                            idx_y = y;
                            idx_i = i;
                        }
                    }
                }
            }
        }
        // Only the nearest hit is resolved. Unlike getGeo, there is no extra 10-unit step toward
        // v_vec.
        if (mV1 >= 0) {
            Gb.copyVec(b_dir, ge_norm[idx_x + idx_y * ge_n_h][idx_i]);
            Gb.normalize2D(b_dir, dist);
            Gb.addVec2D(contPos, ge_vec, b_dir);
            ge_suf = ge_sufIdx[idx_x + idx_y * ge_n_h][idx_i];
            if(!(ge_suf == 0 && pl_area == 0x93)
                        && !(ge_suf == 1 && pl_area == 0x8f)
                        && ( ge_suf == 0
                        || ge_suf == 1
                        || ge_suf == 3
                        || ge_suf == 2)) {
                Gb.copyVec(contPos, v_vec);
                ge_suf = 11;
            }
            return true;
        }
        // With no hit, contPos falls back to the start point.
        Gb.copyVec(contPos, p_vec);
        return false;
    }

    private void setCamPosAng(Vector ct, Vector cv) {
        Gb.setVec(cp_v, (float) ct.x, (float) ct.y, (float) ct.z);
        Gb.setVec(ca_v, (float) cv.x, (float) cv.y, (float) cv.z);
        // The look point is the position plus the forward unit vector turned by yaw and pitch.
        Gb.setVec(camLook, 0, 0, -1);
        compMtx.setIdentity();
        compMtx.rotYX(ca_v.y, ca_v.x);
        camLook.getVec(v3d1);
        compMtx.transVector(v3d1, v3d1);
        camLook.setVec(v3d1);
        Gb.addVec3D(camLook, camLook, cp_v);
        Gb.setVec(camUp, 0, 1, 0);
        // Roll is applied after yaw and pitch and affects only the up vector.
        compMtx.rotate(0, 0, 1, ca_v.z);
        camUp.getVec(v3d1);
        compMtx.transVector(v3d1, v3d1);
        camUp.setVec(v3d1);

        camMtx.setIdentity();
        cp_v.getVec(v3d1);
        camLook.getVec(v3d2);
        camUp.getVec(v3d3);
        camMtx.lookAt(v3d1, v3d2, v3d3);

        m_Camera.m_vPos.Set(v3d1);
        m_Camera.m_vRef.Set(v3d2);
        m_Camera.UpdateW2VMatrix();
    }

    private void setCamDispAng(Vector cp, Vector ca, int disp) {
        m_Camera.m_fNear = 1.0f;
        m_Camera.m_fFar = 48000;
        camDispAng = disp;
        m_Camera.m_fFov = disp;
        m_Camera.UpdateV2CMatrix();
        m_Camera.Apply();
        Gb.setVec(camLeft, 0, 0, -0x1000);
        Gb.setVec(camRight, 0, 0, -0x1000);

        Gb.setVec(r_vec, 0, 0, 100);
        // 0x100 + 0xc0 = 448 of 4096 units, about 39.4 degrees to either side of the view.
        Gb.revVecY(mtx, r_vec, (float) (ca.y + 0x100 + 0xc0));
        Gb.setVec(l_vec, 0, 0, 100);
        Gb.revVecY(mtx, l_vec, (float) (ca.y - 0x100 - 0xc0));
        bil_mtx.setIdentity();
        // Y軸ビルボード用の回転行列
        bil_mtx.rotate(0, 1, 0, ca.y * 360 / 4096);
    }

    private int event_cnt, event_cnt2;

    private final int[] event_idxs;

    private final int[][] event_bk_color;

    private Image[] m_EvntStrImg;
    private Graphics[] m_EvntStrGC;

    private Image m_NameImg;
    private Graphics m_NameGC;

    private void Pr_Cam() {

        if (pl.state == 5) {

            // first-person camera at eye height
            cam1_tm = System.currentTimeMillis();

            Gb.setVec(camPos, pl.pos.x, pl.pos.y + 150, pl.pos.z);
            Gb.copyVec(camAng, pl.fps_ang);

            cam1_tm = System.currentTimeMillis() - cam1_tm;

        } else if (pl.state == 6) {

            cam2_tm = System.currentTimeMillis();

            // camera behind the player along the first-person heading
            Gb.setVec(camMov, 0.0F, 0.0F, 100.0F);
            Gb.revVecY(mtx, camMov, pl.fps_ang.y);

            Gb.normalize2D(camMov, cam_z);

            Gb.addVec2D(camPos, pl.pos, camMov);

            cam2_tm = System.currentTimeMillis() - cam2_tm;

            cam3_tm = System.currentTimeMillis();

            int camAddH = 0;
            int camAddAng = 0;

            // keep the camera in front of geometry between it and the player
            if (getGeo(camPos, camPos, pl.pos, pl.fps_ang.y, -5, 1, true)) {

                float dist = Gb.getDist2D(vecCross, pl.pos);

                camAddH = (int)(cam_z-dist)/3;
                camAddAng = (int)(cam_z-dist);

                float cameraRestDist;

                // Same placement rule as the third-person branch.
                if (dist > cam_z / 2) {

                    cameraRestDist = cam_z;

                } else {

                    cameraRestDist = (cam_z / 2) + dist;

                }

                Gb.copyVec(camPos, vecCross);

                Gb.normalize2D(camMov, (int)(cam_z-cameraRestDist)/3);
                Gb.addVec2D(camPos, camPos, camMov);

            }

            camPos.y = 240 + pl.pos.y + camH + camAddH;

            Gb.setVec(camAng, pl.fps_ang.x - (camAddAng + camD), pl.fps_ang.y, 0);

        } else {
            /*
             * third-person camera
             */
            cam5_tm = System.currentTimeMillis();

            // facing directions of the player and of the camera
            Gb.setVec(b_dir, 0.0F, 0.0F, 100.0F);
            Gb.setVec(o_dir, 0.0F, 0.0F, 100.0F);
            Gb.revVecY(mtx, b_dir, pl.ang.y);
            Gb.revVecY(mtx, o_dir, camAng.y);

            cam5_tm = System.currentTimeMillis() - cam5_tm;

            cam6_tm = System.currentTimeMillis();

            // turn the camera toward the player's heading
            if (isCamRev) {
                int min, max;
                min = (int)addAng(pl.ang.y, -camVal);
                max = (int)addAng(pl.ang.y, camVal);
                // Each bound has a second clause for a window that crosses 0 or 4096. The camera
                // snaps when it is within camVal of the heading.
                if ((min <= camAng.y || (pl.ang.y - camVal < 0 && 0 <= camAng.y)) &&
                            (camAng.y <= max || (pl.ang.y + camVal < 0 && 4096 >= camAng.y))) {

                    // close enough: snap to the heading
                    setAng(camAng, pl.ang.y);

                } else {

                    // Same window test with the camera turned by 2048, half of the 4096 range. A
                    // camera facing away snaps to the reverse heading instead of turning.
                    if ((min <= addAng(camAng.y, 2048) || (pl.ang.y - camVal < 0 && 0 <= addAng(camAng.y, 2048))) &&
                            (addAng(camAng.y, 2048) <= max || (pl.ang.y + camVal < 0 && 4096 >= addAng(camAng.y, 2048)))) {

                        setAng(camAng, pl.ang.y + 2048);

                    } else {

                        // Otherwise camAng steps by camVal toward the side given by the sign of
                        // cross. If the sign flips after the step, the heading was passed and the
                        // camera snaps to it. A cross of 0 leaves camAng as it is.
                        int cross = (int) Gb.getCross2D(b_dir, o_dir);

                        if (cross != 0) {
                            if (cross < 0) {
                                addAng(camAng, -camVal);
                                Gb.setVec(o_dir, 0.0F, 0.0F, 100.0F);
                                Gb.revVecY(mtx, o_dir, camAng.y);
                                cross = (int) Gb.getCross2D(b_dir, o_dir);
                                if (cross > 0) {
                                    setAng(camAng, pl.ang.y);
                                }
                            } else if (cross > 0) {
                                addAng(camAng, camVal);
                                Gb.setVec(o_dir, 0.0F, 0.0F, 100.0F);
                                Gb.revVecY(mtx, o_dir, camAng.y);
                                cross = (int) Gb.getCross2D(b_dir, o_dir);
                                if (cross < 0) {
                                    setAng(camAng, pl.ang.y);
                                }
                            }
                        }

                    }

                }

            }

            cam6_tm = System.currentTimeMillis() - cam6_tm;

            cam7_tm = System.currentTimeMillis();

            // realign the camera behind the player over a few frames
            if (isCamSort) {
                // camVal is computed only on the frame where camCnt is 3. Two frames then add
                // camVal and the third frame snaps to the heading, so a sort is expected to start
                // with camCnt at 3.
                if (camCnt == 3) {
                    int cross = (int)Gb.getCross2D(b_dir, o_dir);

                    if (cross == 0) {
                        if (pl.ang.y != camAng.y) {
                            // 682 is about a third of 2048, so a camera facing the other way turns
                            // half of the 4096 range over the three frames.
                            camVal = 682;
                        } else {
                            // Already aligned: camCnt 0 lets the decrement below end the sort on
                            // this frame.
                            camCnt = 0;
                            camVal = 0;
                        }
                    } else if (cross < 0) {

                        int sub1 = (int)(pl.ang.y - (4096 + camAng.y));
                        int sub2 = (int)(pl.ang.y - camAng.y);

                        if (Gb.abs(sub1) < Gb.abs(sub2)) {
                            camVal = sub1 / 3;
                        } else if (Gb.abs(sub1) > Gb.abs(sub2)){
                            camVal = sub2 / 3;
                        }
                    } else if (cross > 0) {
                        // sub1 is the difference across the 4096 wrap and sub2 the direct one; a
                        // third of the smaller is used. pl.ang.y 1000 and camAng.y 3800 give sub1
                        // 1296 and sub2 -2800, so camVal is 432. When both have equal size, camVal
                        // keeps its previous value.
                        int sub1 = (int)(pl.ang.y + (4096 - camAng.y));
                        int sub2 = (int)(pl.ang.y - camAng.y);
                        if (Gb.abs(sub1) < Gb.abs(sub2)) {
                            camVal = sub1 / 3;
                        } else if (Gb.abs(sub1) > Gb.abs(sub2)) {
                            camVal = sub2 / 3;
                        }
                    }
                }
                camCnt--;
                if (camCnt <= 0) {
                    setAng(camAng, pl.ang.y);
                    isCamSort = false;
                } else {
                    addAng(camAng, camVal);
                }
            }

            cam7_tm = System.currentTimeMillis() - cam7_tm;

            if (isRotCam) {
                cam8_tm = System.currentTimeMillis();
                // 480 is the lowest distance the easing below allows, and cam_z persists, so later
                // frames ease out from here.
                cam_z = 480;
                Gb.setVec(vec, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, vec, camAng.y);
                Gb.normalize2D(vec, cam_z);
                Gb.addVec2D(camPos, pl.pos, vec);
                camPos.y = 80 + pl.pos.y + camH;
                Gb.setVec(camAng, 0, camAng.y, 0);
                cam8_tm = System.currentTimeMillis() - cam8_tm;
            } else if (isUpCam) {

                cam9_tm = System.currentTimeMillis();

                cam_z = 480;
                Gb.setVec(vec, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, vec, camAng.y);
                Gb.normalize2D(vec, cam_z);
                Gb.addVec2D(camPos, pl.pos, vec);
                // Unlike the other fixed-distance branches, camPos.y is not assigned here.
                Gb.setVec(camAng, 0, camAng.y, 0);
                cam9_tm = System.currentTimeMillis() - cam9_tm;
            } else if (pl.state == 7) {
                cam10_tm = System.currentTimeMillis();
                // camera slightly turned from its current heading
                float ang = addAng(camAng.y, 136);
                cam_z = 480;
                Gb.setVec(vec, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, vec, ang);
                Gb.normalize2D(vec, cam_z);
                Gb.addVec2D(camPos, pl.pos, vec);
                camPos.y = 80 + pl.pos.y + camH;
                Gb.setVec(camAng, 0, ang, 0);
                cam10_tm = System.currentTimeMillis() - cam10_tm;
            } else {

                cam11_tm = System.currentTimeMillis();

                // This empty branch keeps cam_z from the last frame.
                if (pl.isMovSame && !pl.isCamNear) {

                    // camera distance stays as it is

                } else {

                    // cam_z eases toward the current distance by at most 25 per frame and stays
                    // between 480 and 580; each bound is checked only in its own direction.
                    // isCamNear instead pulls in 40 per frame down to 480. Example: cam_z 500 and
                    // dist 560 give 525.
                    float dist = Gb.getDist2D(pl.pos, camPos);

                    if (pl.isCamNear) {
                        cam_z -= 40;
                        if (cam_z < 480) cam_z = 480;
                    } else {
                        if (cam_z > dist) {
                            if (cam_z-25 < dist) {
                                cam_z = (int)dist;
                            } else {
                                cam_z -= 25;
                            }

                            if (cam_z < 480) cam_z = 480;

                        } else if (cam_z < dist) {

                            if (cam_z+25 > dist) {
                                cam_z = (int)dist;
                            } else {
                                cam_z += 25;
                            }
                            if (cam_z > 580) cam_z = 580;
                        }
                    }

                }

                cam11_tm = System.currentTimeMillis() - cam11_tm;

                cam12_tm = System.currentTimeMillis();

                if (pl.isDownView) {
                    // Moves a quarter of the way toward 480 per frame in whole units, so 580
                    // becomes 555.
                    cam_z -= (cam_z - 480) / 4;
                }

                // Each downview_cnt step adds 45 to both height and pitch: a count of 2 gives
                // cam_y 330 and cam_ang 230.
                cam_y = 240 + pl.downview_cnt * 45;
                cam_ang = 140 + pl.downview_cnt * 45;

                Gb.setVec(camMov, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, camMov, camAng.y);
                Gb.normalize2D(camMov, cam_z);
                Gb.addVec2D(camPos, pl.pos, camMov);

                cam12_tm = System.currentTimeMillis() - cam12_tm;

                cam13_tm = System.currentTimeMillis();

                int camAddH = 0;
                int camAddAng = 0;

                // keep the camera in front of geometry between it and the player
                if (getGeo(camPos, camPos, pl.pos, camAng.y, -5, 1, true)) {

                    float dist = Gb.getDist2D(vecCross, pl.pos);

                    camAddH = (int)(cam_z-dist)/3;

                    camAddAng = (int)(cam_z-dist);

                    float cameraRestDist;

                    // The camera ends at the hit when the hit is farther than half of cam_z;
                    // nearer hits push it out by (cam_z/2 - dist)/3. With cam_z 480 and dist 120,
                    // camAddH is 120, camAddAng 360, cameraRestDist 360 and the push length 40.
                    // The (int) cast comes before the /3.
                    if (dist > cam_z / 2) {

                        cameraRestDist = cam_z;

                    } else {

                        cameraRestDist = (cam_z / 2) + dist;

                    }

                    // camMov is reused from the offset built above, so these lines must stay after
                    // it.
                    Gb.copyVec(camPos, vecCross);

                    Gb.normalize2D(camMov, (int)(cam_z-cameraRestDist)/3);
                    Gb.addVec2D(camPos, camPos, camMov);

                }

                camPos.y = cam_y + pl.pos.y + camH + camAddH;

                Gb.setVec(camAng, -(cam_ang + camAddAng + camD), camAng.y, 0);

                cam13_tm = System.currentTimeMillis() - cam13_tm;

            }

        }
    }

    private void Pr_Cam_Brf() {

        // Only brf_camAng.y carries over between calls. The camera pitches -512 from height 12000,
        // with 13000 as the horizontal offset length.
        Gb.setVec(brf_camAng, -512, brf_camAng.y, 0);
        Gb.setVec(brf_camPos, 0.0F, 0.0F, 100.0F);
        Gb.revVecY(mtx, brf_camPos, brf_camAng.y);
        Gb.normalize2D(brf_camPos, 13000);
        brf_camPos.y = 12000;

    }

    private void Pr_Cam_Brf_Pos(float x, float y, float z) {
        Gb.setVec(brf_camAng, -1024, brf_camAng.y, 0);
        Gb.setVec(brf_camPos, x, y, z);
    }

    private void Pr_Cam_Map_Pos() {
        // -1024 is a quarter of the 4096 range, from height 13000 above the origin.
        Gb.setVec(brf_camAng, -1024.0F, 0.0F, 0.0F);
        Gb.setVec(brf_camPos, 0.0F, 13000.0F, 0.0F);
    }



    /**
     * t is not read: every overload draws with compMtx, so compMtx must be set before the call.
     * n_render counts draw calls.
     */
    private void render3D(DrawableObject3D o3d, Transform t) {
        gc3.renderObject3D(o3d, compMtx); n_render++;
    }


    private void render3D(Figure o3d, Transform t) {
        gc3.renderObject3D(o3d, compMtx); n_render++;
    }



    private void render3D(Primitive o3d, Transform t) {
        gc3.renderObject3D(o3d, compMtx); n_render++;
    }



    private void renderPrimitive(Texture obj, int i, int j) {}


    /*
     * Draws the stage map into a w x h area with a marker for each active unit
     * and an arrow for the player.
     */
    private void Dw_Map(Graphics gc, int w, int h) {

        int half_w = w / 2;
        int half_h = h / 2;

        float scale;
        // fit the map to the shorter side
        if (h > w) {
            scale = w;
        } else {
            scale = h;
        }


        // Stage units per map pixel. Each axis is stretched to the shorter side, so the map fills
        // a square of scale pixels with the stage origin at w/2, h/2. Example: stage_w 20000 on a
        // 160-pixel side gives 125, so x 5000 lands 40 pixels right of centre.
        float mx_scale = stage_w / scale;
        float mz_scale = stage_h / scale;
        float mx = 0;
        float mz = 0;

        float cx = 0;
        float cz = 0;

        Dw_3DMap(gc, 100.0F, -1, 0.0F, 0.0F, false, false);

        for (int id = 0; id < N_UNITS; id++) {
            if (unit[id].isAct) {
                if (unit[id] != pl_un) {

                    mx = unit[id].pos.x / mx_scale;
                    mz = unit[id].pos.z / mz_scale;

                    if (unit[id].pnt == 0) {
                        if (unit[id].tm_type == 0) {

                            // -6 and -5 centre the 13 by 11 icon; pnt and tm_type pick the source
                            // x in panelImg.
                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 197, 103, 13, 11);

                        } else {

                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 184, 103, 13, 11);
                        }

                    } else {

                        if (unit[id].tm_type == 0) {
                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 223, 103, 13, 11);

                        } else {
                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 210, 103, 13, 11);
                        }
                    }
                }
            }
        }

        // player arrow
        if (!wb_map[pl_area_idx]) {

            mx = pl_un.pos.x / mx_scale;
            mz = pl_un.pos.z / mz_scale;

            // Texture coordinates are pixel positions over 256. The arrow gets the player's
            // heading and is drawn only where wb_map is false for the player's area.
            Rect3D.drawRectTex3D(
                    gc, panelTex[0],
                    221.0f/256.0f, 17.0f/256.0f,
                    12.0f/256.0f, 22.0f/256.0f,
                    (int)(half_w + mx), (int)(half_h + mz), 12.0f, 22.0f, 0.9f, pl_un.ang.y, true);
        }
    }

    private void Dw_Event() {

        int flar = 0;

        int helpOffsetY = GetHelpOffsetY();

        if (image_event_idx != -1) {

            if (event_idx < event_add) {

                // Events sit in a 32-slot ring. event_idx counts shown events and event_add counts
                // added ones, so an entry is pending while event_idx is below event_add. Neighbour
                // lookups below wrap between 31 and 0 the same way.
                int new_idx = event_idx % 32;

                // no event text while a flare is being shown
                for (int N = 0; N < tm_flar_type.length; N++) {
                    // A flare count in 0..2 hides the face and text, but the sound and step
                    // counter below still run, so steps are used up while hidden.
                    if (0 <= tm_flar_cnt[N] && tm_flar_cnt[N] <= 2) {
                        flar = 1;
                    }
                }

                String st = "";

                if (flar == 0) {

                    // speaker face
                    if (event_type[new_idx] == 1) {

                        // event_idxs is the step sequence for one event, indexed by event_cnt.
                        // Step 0 draws no face, 1 to 6 set how far the face has slid and which
                        // band is drawn, and 7 draws no band.
                        if (event_idxs[event_cnt] != 0) {

                            // edge_b 63 puts the 60-pixel face 45 pixels past the left edge; 255
                            // shows it whole.
                            int edge_b = 0;

                            if (event_idxs[event_cnt] ==  1 || event_idxs[event_cnt] ==  6) {
                                edge_b = 63;

                            } else if (event_idxs[event_cnt] == 2) {
                                edge_b = 127;

                            } else if (event_idxs[event_cnt] == 3 || event_idxs[event_cnt] == 5) {
                                edge_b = 191;

                            } else if (event_idxs[event_cnt] == 4) {
                                edge_b = 255;
                            }

                            // the face stays fully shown when the neighbouring event has the same speaker
                            if (event_idxs[event_cnt] == 7) {
                                int _new_idx = new_idx + 1;

                                if (_new_idx > 31) {
                                    _new_idx = 0;
                                }

                                if (event_type[_new_idx] == 1 && ((event_val[new_idx][0] == event_val[_new_idx][0]) && (event_val[new_idx][2] == event_val[_new_idx][2]))) {
                                    edge_b = 255;
                                }

                            } else {

                                // Steps below 4 look at the previous event and steps above 4 at
                                // the next. When the same speaker continues (equal
                                // event_val[..][0] and [2]), the face stays fully in.
                                if (event_idxs[event_cnt] <  4) {
                                    int _new_idx = new_idx - 1;

                                    if (_new_idx < 0) {
                                        _new_idx = 31;
                                    }

                                    if (event_type[_new_idx] == 1 && ((event_val[new_idx][0] == event_val[_new_idx][0]) && (event_val[new_idx][2] == event_val[_new_idx][2]))) {
                                        edge_b = 255;
                                    }

                                } else if (event_idxs[event_cnt] >  4) {
                                    int _new_idx = new_idx + 1;

                                    if (_new_idx > 31) {
                                        _new_idx = 0;
                                    }

                                    if (event_type[_new_idx] == 1 && ((event_val[new_idx][0] == event_val[_new_idx][0]) && (event_val[new_idx][2] == event_val[_new_idx][2]))) {
                                        edge_b = 255;
                                    }
                                }
                            }

                            // the face slides in from the left edge as edge_b grows
                            Gb.Dw_FaceLB(0 - (255 - edge_b) * 60 / 255, sc_h - 135 + helpOffsetY, 60, 77, Gb.faces[event_val[new_idx][0]], 0xff);

                        }
                    }


                    // event text band
                    if (event_idxs[event_cnt] != 7) {

                        int w;

                        // Style 0 takes the band width from sc_h, style 1 from sc_w.
                        if (Camera.GetStyle() == 0) {
                            w = sc_h;

                        } else {
                            w = sc_w;
                        }

                        int idx;
                        Image tmp;
                        int y;

                        // Band height grows with the step: 6, 14, then 20 pixels, each image drawn
                        // at its own y.
                        if (event_idxs[event_cnt] == 1 || event_idxs[event_cnt] == 6) {
                            idx = 0;
                            tmp = m_EvntStrImg[0];
                            y = sc_h - 53 + helpOffsetY;

                            Gb.Dw_Rect(m_EvntStrGC[idx], 0.0F, 0.0F, w, 6, event_bk_color[event_color[new_idx]][2]);

                        } else if (event_idxs[event_cnt] == 2 || event_idxs[event_cnt] == 5) {
                            idx = 1;
                            tmp = m_EvntStrImg[1];
                            y = sc_h - 57 + helpOffsetY;

                            Gb.Dw_Rect(m_EvntStrGC[idx], 0.0F, 0.0F, w, 14, event_bk_color[event_color[new_idx]][2]);

                        } else {
                            idx = 2;
                            tmp = m_EvntStrImg[2];
                            y = sc_h - 60 + helpOffsetY;

                            // The tallest band cycles through four background colours by f_cnt_st.
                            Gb.Dw_Rect(m_EvntStrGC[idx], 0.0F, 0.0F, w, 20, event_bk_color[event_color[new_idx]][f_cnt_st % 4]);
                        }


                        m_EvntStrGC[idx].setFont(Gb.font);

                        // Only step 4 writes the text; other steps draw the band image without new
                        // text.
                        if (event_idxs[event_cnt] == 4) {

                            String name = "";
                            String event_str2 = event_str[image_event_idx];

                            // on small screens the speaker name goes onto its own plate
                            if (
                                    (Camera.GetStyle() == 0 && sc_h < 240)
                                    || (Camera.GetStyle() == 1 && sc_w < 240)
                               ) {

                                // indexOf > 0 needs a non-empty name before the opening bracket.
                                // The line is the text after it minus the last character, which is
                                // taken to be the closing bracket.
                                if (event_type[new_idx] == 1
                                        && event_str[image_event_idx].indexOf("｢") > 0
                                   ) {

                                    name = event_str[image_event_idx].substring(0, event_str[image_event_idx].indexOf("｢"));

                                    event_str2 = event_str[image_event_idx].substring(event_str[image_event_idx].indexOf("｢") + 1, event_str[image_event_idx].length() - 1);

                                    m_NameGC.setFont(Gb.font);
                                    m_NameGC.setColor(event_bk_color[event_color[new_idx]][2]);

                                    m_NameGC.fillRect(0, 0, m_NameImg.getWidth(), m_NameImg.getHeight());

                                    // The name is centred at 12 pixels per character.
                                    Gb.Dw_StrEx(m_NameGC, (m_NameImg.getWidth() - name.length() * 12) / 2, 1.0F, Gb.CL_WHITE, gaijiImg[4], name);

                                    int y2 = sc_h - 135 + 75 - m_NameImg.getHeight() + helpOffsetY;

                                    DtoSLib.drawImageLB(gc, m_NameImg, 0, y2);
                                }
                            }

                            // centre the text in the band
                            int st_x2 = w / 2 - Gb.font.stringWidth(event_str2) / 2;

                            // For speaker events only colours 1 and 3 draw the line; other events
                            // always draw it.
                            if (event_type[image_event_idx] == 1) {
                                if (event_color[image_event_idx] == 1) {

                                    Gb.Dw_StrEx(m_EvntStrGC[idx], st_x2, 3.0F, Gb.CL_WHITE, gaijiImg[4], event_str2);

                                } else if (event_color[image_event_idx] == 3) {

                                    Gb.Dw_StrEx(m_EvntStrGC[idx], st_x2, 3.0F, Gb.CL_WHITE, gaijiImg[4], event_str2);
                                }

                            } else {

                                Gb.Dw_StrEx(m_EvntStrGC[idx], st_x2, 3.0F, Gb.CL_WHITE, gaijiImg[4], event_str2);

                            }

                            DtoSLib.drawImageLB(gc, tmp, 0, y);

                        } else {

                            DtoSLib.drawImageLB(gc, tmp, 0, y);

                        }
                    }

                }

                // isEvent makes the sound play once per event; it is cleared only when the
                // sequence ends.
                if (!isEvent) {
                    isEvent = true;
                    if (event_snd[new_idx] >= 0) {
                        PlaySe(event_snd[new_idx], false, -1, pl);
                    }
                }

                // full text frames are held for a while before moving on
                if (event_type[new_idx] == 1 && event_idxs[event_cnt] == 4) {

                    if (event_cnt2 < 12) {
                        event_cnt2++;

                    } else {
                        event_cnt++;
                        if (event_cnt >= event_idxs.length) {

                            // Finishing the sequence moves to the next ring slot and resets both
                            // counters.
                            event_idx++;
                            event_cnt = 0;
                            event_cnt2 = 0;

                            isEvent = false;
                        }

                    }
                } else {

                    event_cnt++;
                    if (event_cnt >= event_idxs.length) {

                        event_idx++;
                        event_cnt = 0;
                        event_cnt2 = 0;

                        isEvent = false;
                    }
                }
            }
        }
    }

	//---インフォマップ
	private int n_info ;				//何個のインフォがあるのか
	private float info_pos_x[] ;
	private float info_pos_y[] ;
	private int info_team[] ;
	private int info_type[] ;
	private boolean info_pil[] ;
	private byte info_mem[] ;

	//   　　インフォマップ描画

	private void Dw_Info_Map(){
		int x_ofs = sc_w-42 ;
		int y_ofs = 64 ;
		int bgix ;
		n_info = 0 ;
		
		if(isInfoMapAll){
			boolean noahic = false ;
			x_ofs-=32 ;
			y_ofs-=32 ;
			int a1=0,b1=0,a2=64,b2=64 ;
			bgix = wb_area[pl_area_idx]==1 && areaImg1.length==2 ? 1 : 0 ;
			DtoSLib.drawImage(gc, areaImg1[bgix], DtoSLib.ConvertRTX(x_ofs, y_ofs)-a1,DtoSLib.ConvertRTY(x_ofs, y_ofs),a1,b1,a2,b2) ;
			
			// World units per map pixel across the 64-pixel overview. For example, if wb_wh.x is
			// 6400, a unit 640 right of wb_pos is drawn at 640/100+32 = 38.4.
			float xz_rt_x = (float)wb_wh[pl_area_idx].x/64f ;
			float xz_rt_z = (float)wb_wh[pl_area_idx].z/64f ;
			
			if(og_mode == 2){
				for(int i=0;i<N_UNITS;i++){
					// Entries stop when the info arrays are full, and later units are dropped for
					// this frame.
					if(n_info>=info_type.length)break ;
					if(unit[i].isAct){
						if(pl_un.gid == unit[i].gid){
							if(unit[i] != pl_un){
								Gb.subVec2D(vec, unit[i].pos, wb_pos[pl_area_idx]) ;
								float ux = (float)vec.x / xz_rt_x + 32 ;
								float uy = (float)vec.z / xz_rt_z + 32 ;
								info_pos_x[n_info] = ux ;
								info_pos_y[n_info] = uy ;
								info_team[n_info] = unit[i].tm_type ;
								info_type[n_info] = unit[i].pnt ;
								info_pil[n_info] = false ;
								info_mem[n_info] = (byte)unit[i].mem ;
								n_info++ ;
							}
						}
					}
				}
			}else{
				for(int i=0;i<N_UNITS;i++){
					if(n_info>=info_type.length)break ;
					if(unit[i].isAct){
						if(pl_un.gid == unit[i].gid){
							if(unit[i] != pl_un){
								Gb.subVec2D(vec, unit[i].pos, wb_pos[pl_area_idx]) ;
								float ux = (float)vec.x / xz_rt_x + 32 ;
								float uy = (float)vec.z / xz_rt_z + 32 ;
								//
								v1.x=ux-1 ;
								v1.z=uy-1 ;
								v2.x=ux+1 ;
								v2.z=uy+1 ;
								//ここで重なる物があればcontinue
								boolean b = false ;
								for(int j=0;j<n_info;j++){
									if(info_team[j]!=unit[i].tm_type)continue ;
									v3.x=info_pos_x[j]-1 ;
									v3.z=info_pos_y[j]-1 ;
									v4.x=info_pos_x[j]+1 ;
									v4.z=info_pos_y[j]+1 ;
									if(Gb.isRect2DInRect2D(v1, v2, v3, v4, 3)){
										b = true ;
										info_pil[j] = true ;
										break ;
									}
								}if(b)continue ;
								//
								info_pos_x[n_info] = ux ;
								info_pos_y[n_info] = uy ;
								info_team[n_info] = unit[i].tm_type ;
								info_type[n_info] = unit[i].pnt ;
								info_pil[n_info] = false ;
								info_mem[n_info] = (byte)unit[i].mem ;
								n_info++ ;
							}
						}
					}
				}
				//キャラクター
				if(n_info>=info_type.length)noahic = true ;
				if(!noahic)for(int i=0;i<N_CHARAS;i++){
					if(ch[i].isAct && ch[i]!=pl){
						if(ch[i].cap != pl && ch[i].cap == null){  //誰にも捕まっていないキャラのみ
						float ux = (float)ch[i].pos.x / xz_rt_x + 32 ;
						float uy = (float)ch[i].pos.z / xz_rt_z + 32 ;
						
						info_pos_x[n_info] = ux ;
						info_pos_y[n_info] = uy ;
						info_team[n_info] = ch[i].tm_type ;
						info_type[n_info] = 0 ;
						info_pil[n_info] = false ;
						// Character entries use type 0, so they get the 114-row icon.
						info_mem[n_info] = 2 ;
						n_info++ ;
						}
					}if(n_info>=info_type.length)break ;
				}
			}
			// Icon precedence: merged group, then mem<=1 in og_mode 2, then type 0, then the rest.
			// Team 0 uses column 227 and all others use 216. Each icon is 11x11, and the -5
			// centres it.
			for(int i=0;i<n_info;i++){
				if(info_pil[i]){
					if(info_team[i]==0)DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 227,136,11,11);
					else               DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 216,136,11,11);
				}else if(info_mem[i]<=1 && og_mode == 2){
					if(info_team[i]==0)DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 227,147,11,11);
					else               DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 216,147,11,11);
				}else if(info_type[i]==0){
					if(info_team[i]==0)DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 227,114,11,11);
					else               DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 216,114,11,11);
				}else{
					if(info_team[i]==0)DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 227,125,11,11);
					else               DtoSLib.drawImageRT(gc, panelImg, (int)info_pos_x[i]-5+x_ofs, (int)info_pos_y[i]-5+y_ofs, 216,125,11,11);
				}
			}
			//プレイヤーをここで表示
			Gb.subVec2D(vec, pl_un.pos, wb_pos[pl_area_idx]) ;
			float px = (float)vec.x / xz_rt_x + 32 ;
			float pz = (float)vec.z / xz_rt_z + 32 ;
			float pa = (float)pl.ang.y ;
			int xoo = 0 ;
			float aoo = 0 ;
			int xx = 3,yy=6 ;
			// Camera style 0 turns the 7x13 arrow, so the half-size offsets swap to match.
			if(Camera.GetStyle() == 0){
				aoo=-1024 ;
				yy=3 ;
				xx=6 ;
			}
			Rect3D.drawRectTex3D(gc,panelTex[0],233f/256f,17f/256f,7f/256f,13f/256f, DtoSLib.ConvertRTX((int)(x_ofs+px-xx), (int)(y_ofs+pz-yy))-xoo,DtoSLib.ConvertRTY((int)(x_ofs+px-xx), (int)(y_ofs+pz-yy)), 7, 13,0.9f,pa+aoo,true);
		}else{
			bgix = wb_area[pl_area_idx]==1 && areaImg2.length==2 ? 1 : 0 ;
			x_ofs-=32 ;
			y_ofs-=32 ;
			//MAP背景描き用
			float mx = 128 ;
			float my = 128 ;
			float xz_rt_x = wb_wh[pl_area_idx].x/120f ;
			float xz_rt_z = wb_wh[pl_area_idx].z/120f ;
			float npx = pl.pos.x / xz_rt_x ;
			float npy = pl.pos.z / xz_rt_z ;
			mx+=npx ;
			my+=npy ;
			float axx=0,axx2=32,axy=0,axy2=32 ;
			
			int xoo = 0 ;
			if(Camera.GetStyle() == 0){
				xoo=0 ;
			}
			DtoSLib.drawScaledImage(gc, areaImg2[bgix], DtoSLib.ConvertRTX(x_ofs, y_ofs)-xoo, DtoSLib.ConvertRTY(x_ofs, y_ofs), 64, 64, (int)mx-16,(int)my-16,32,32) ;
			//
			xz_rt_x = wb_wh[pl_area_idx].x/256f ;
			xz_rt_z = wb_wh[pl_area_idx].z/256f ;
			TriFunc.Cos4096(0) ;
			TriFunc.Sin4096(0) ;
			float rad_r_3 = 921.6f ;
			for(int i=0;i<N_CHARAS;i++){
				if(ch[i].isAct && ch[i]!=pl){
					Gb.subVec2D(vec, ch[i].pos, pl.pos) ;
					float ux = (float)vec.x / xz_rt_x ;
					float uy = (float)vec.z / xz_rt_z ;
					float rad2 = ux*ux + uy*uy ;
						if (ux > 30 || ux < -30 || uy > 30 || uy < -30)continue;  //ミニマップの範囲外は描かない
						ux += axx2 ;
						uy += axy2 ;
						if(ch[i].tm_type == 0)DtoSLib.drawImageRT(gc, panelImg, (int)ux+x_ofs, (int)uy+y_ofs, 42,52,3,3);
						else                  DtoSLib.drawImageRT(gc, panelImg, (int)ux+x_ofs, (int)uy+y_ofs, 42,49,3,3);
				}
			}
			//プレイヤーをここで表示
			int xx = 3,yy=6 ;
			float aoo = 0 ;
			if(Camera.GetStyle() == 0){
				xx=6 ;
				yy=3 ;
				aoo=-1024 ;
			}
			// In the radar the player arrow stays at the panel centre and turns by the negated
			// player angle.
			Rect3D.drawRectTex3D(gc,panelTex[0],233f/256f,17f/256f,7f/256f,13f/256f, DtoSLib.ConvertRTX((int)(x_ofs+axx+32-xx), (int)(y_ofs+axy+32-yy))-xoo,DtoSLib.ConvertRTY((int)(x_ofs+axx+32-xx), (int)(y_ofs+axy+32-yy)), 7, 13,0.9f,-subAng(0,pl.ang.y)+aoo,true);
		}
		
	}

// Draws the item pickup banner with its value overlay, and the combo counter digits.
   private  int     get_item_y1;
   private  int     get_item_y2;

   private void Dw_ItemEffect()
   {
     int max_y;

     // Style 0 swaps the screen axes, so the vertical extent comes from sc_w and the horizontal
     // one below from sc_h.
     max_y = sc_h;
     if (Camera.GetStyle() == 0)
       max_y = sc_w;

     // モーション
     if (get_item_y1 > (max_y / 2 - 68))
     {
       get_item_y1 -= 24;

       // 補正
       if (get_item_y1 < (max_y / 2 - 68)) get_item_y1 = (max_y / 2 - 68);
     }
     else
     {
       get_item_y1 = (max_y / 2 - 68);
     }

     // モーション
     if (get_item_y2 > (max_y / 2 - 54))
     {
       get_item_y2 -= 24;

       // 補正
       if (get_item_y2 < (max_y / 2 - 54)) get_item_y2 = (max_y / 2 - 54);
     }
     else
     {
       get_item_y2 = (max_y / 2 - 54);
     }

     // These resets run after the slide above, so they win on their frame. At 20 the name row
     // starts at max_y/2 - 6 and -1 hides the value row. At 19 the value row starts at max_y/2 +
     // 6, one frame later and 12 px lower.
     if (item_efe_cnt == 20)
     {
       get_item_y1 = max_y / 2 - 6;
       get_item_y2 = -1;
     }
     else  if (item_efe_cnt == 19)
     {
       get_item_y2 = max_y / 2 + 6;
     }

     // This is decremented after the checks above, so they see the count from before this frame.
     item_efe_cnt--;

     // The banner fades over the last frames: counts 4, 3, 2, 1 and 0 give alpha 240, 180, 120, 60
     // and 0. Earlier frames stay fully opaque.
     if (item_efe_cnt <= 4)
     {
       setItemAlpha(60 * item_efe_cnt);
     }
     else
     {
       setItemAlpha(255);
     }

    int max_x = sc_w;
    int start_x = 0;
    // The horizontal extent swaps with the vertical one in style 0
    max_x = Camera.GetStyle() == 0 ? sc_h : sc_w;

    switch (get_item_type)
    {
    case 1:
      {
        int draw_x;

        // This centers the name row: a 25 px decoration, a 2 px gap and a 39 px name make 66 px in
        // all. With max_x 240 the row spans 87 to 153.
        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        // The value row is skipped while y2 is -1 on the first banner frame. It is skipped on
        // every frame if max_y/2 - 54 is zero or less.
        if(get_item_y2 <= 0)
        {
         break;
        }

        // The value row is right-aligned with the name row, so its first 12 px glyph ends at the
        // same edge (153 for max_x 240). Each later piece steps 12 px left.
        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 124, 103, 12, 12);

        draw_x -= 12;
        // The 8x8 piece is drawn 4 px lower so its bottom lines up with the 12 px glyphs.
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 2:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 3:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 88, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 4:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 27;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 184, 42, 27, 12);
      }
      break;

    case 5:
      {
        int draw_x;

        draw_x = max_x / 2 - ((45 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 68, 45, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 47, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((45 + 2 + 39) / 2) - 27;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 184, 42, 27, 12);
      }
      break;

    case 6:
      {
        int draw_x;

        draw_x = max_x / 2 - ((21 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 165, 68, 21, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 23, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((21 + 2 + 39) / 2) - 27;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 184, 42, 27, 12);
      }
      break;

    case 11:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 138, 30, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 24;
        // The 24 px piece sits 2 px lower than the glyphs. The step of 12 + 2 leaves a 2 px gap to
        // its left.
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 100, 103, 12, 12);
      }
      break;

    case 12:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 138, 30, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 24;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 100, 103, 12, 12);
      }
      break;

    case 13:
      {
        int draw_x;

        draw_x = max_x / 2 - ((45 + 2 + 27) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 68, 45, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 47, get_item_y1, 194, 30, 27, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((45 + 2 + 27) / 2) - 24;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);
      }
      break;

    case 14:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 15:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 88, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 16:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 112, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 17:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 160, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 18:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 19:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 88, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 20:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 112, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 21:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 160, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 22:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 23:
      {
        int draw_x;

        draw_x = max_x / 2 - ((45 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 68, 45, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 47, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((45 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    // These types show only the name row. The width 22 + 2 + 31 is 55, which integer division
    // halves to 27, so the row ends one pixel past center + 27.
    case 24:
    case 25:
      // 装飾部品
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 31) / 2, get_item_y1, 138, 42, 22, 12);

      // アイテムの名前
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 31) / 2 + 24, get_item_y1, 109, 68, 31, 12);
      break;

    case 26:
    case 27:
    case 28:
    case 29:
      // 装飾部品
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 51) / 2, get_item_y1, 138, 42, 22, 12);

      // アイテムの名前
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 51) / 2 + 24, get_item_y1, 162, 56, 51, 12);
      break;

    case 30:
      {
        int draw_x;

        draw_x = max_x / 2 - ((31 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 186, 68, 31, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 33, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((31 + 2 + 39) / 2) - 24;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);
      }
      break;
    }
  }

  private void setItemAlpha(int alpha)
  {
    item_alpha = alpha;
  }

  // Draws one piece of the item pickup banner from the panel texture
  private void Dw_ItemImageSub(Graphics g, int x, int y, int u, int v,
                               int width, int height)
  {
    float adjust_z;

    // Style 0 draws with a depth offset of -1024; other styles use 0.
    adjust_z = Camera.GetStyle() == 0 ? -1024.0f : 0.0f;
    // Texture pixel coordinates are divided by 256 to give 0..1 coordinates on the panel texture.
    // Alpha is scaled from 0..255 to 0..1.
    Rect3D.drawRectTex3D(g, panelTex[0], (float)((float)u / 256.f), (float)((float)v / 256.f), (float)((float)width / 256.f), (float)((float)height / 256.f), DtoSLib.ConvertLTX(x, y) - 0, DtoSLib.ConvertLTY(x, y), width, height, (float)((float)item_alpha / 255.0f), adjust_z, false);
  }

  private void Dw_Combo(int x, int y, int combo_num, int alpha)
  {
     int adjust_x;
     int color_idx;

    // This counts down once per call and stops at 0. While it is 3 or more nothing is drawn.
    // Counts 2 and 1 are the two pop-in frames, and 0 is normal size.
    if (combo_num_cnt > 0)
      combo_num_cnt--;

    if (combo_num_cnt >= 3)
    {
      return;
    }

    if (pl.combo_cnt <= 4)
    {
      color_idx = 60 * pl.combo_cnt;
    }
    else
    {
      color_idx = 255;
    }

    str = new StringBuffer().append("").append(combo_num).toString();
    int combo_digit = str.length();
    // Only values with 1 to 3 digits are drawn. At 1000 or more the method returns before the
    // label is drawn as well.
    if (combo_digit <= 0  || combo_digit > 3)
    {
      return;					// エラー回避
    }

    float combo_num_exp_rate = 1.0f;
    if (combo_num_cnt == 2)
    {
      combo_num_exp_rate = 2.0f;
    }
    else if (combo_num_cnt == 1)
    {
      combo_num_exp_rate = 1.5f;
    }

    adjust_x = 0;

    if (Camera.GetStyle() == 0)
      adjust_x = (int)((Util.SCR_REAL_W - Util.SCR_REAL_H) * (-0.5));

    // 画像の描画
    DtoSLib.drawImageLT(gc, panelImg, x + 5 + 63 + adjust_x - (int)combo_num_exp_rate * 63, y, 58, 34, 63, 22);

    // 画像の描画（数字）
    if (combo_num_cnt == 2)
    {
      adjust_x -= 8;
      combo_num_exp_rate = 2.5f;
    }
    else if (combo_num_cnt == 1)
    {
      adjust_x -= 4;
      combo_num_exp_rate = 1.5f;
    }

    for (int i = 0; i < combo_digit; i++)
    {
      int n = Integer.parseInt(str.substring(i, i + 1));
      // Digits are laid out right to left from x. At normal size, 123 is drawn at x - 51, x - 34
      // and x - 17, ending 5 px before the label. Glyph n is cut at u = 64 + 17n, so the digit 7
      // uses u = 183.
      DtoSLib.drawImageLT(gc, panelImg, x + adjust_x - ((combo_digit - i - 1) * 17) - (int)combo_num_exp_rate * 17, y, 64 + (n * 17), 80, 17, 23);
    }
  }

//*********************************************************************************************************//
//ゲーム画面処理

	private final int[] num_ini;	//数値初期位置
	private final int[] num_width;	//数値幅
	private int my_ms_h;
	void updateMotionInst(Model model, Motion[] motions, ModelInst[][] modelInst, int inst_num, int index) {
		
	}
	/**
	 * Builds one ModelInst per frame of every motion and poses each one ahead of time, so drawing
	 * can pick a frame without posing it again. Memory grows with motions × frames; for example, 3
	 * motions of 20 frames give 60 instances, each sized to the model's node count.
	 */
	ModelInst[][] newModelInst(Model model, Motion[] motions) {
		ModelInst[][] modelInst = new ModelInst[motions.length][];
		for (int i = 0; i < motions.length; i++) {
			int iFrameNum = motions[i].GetFrameNum();
			modelInst[i] = new ModelInst[iFrameNum];
			for (int j = 0; j < iFrameNum; j++) {
				modelInst[i][j] = new ModelInst(model.GetNodeNum());
				// No.[j] の描画するモデルを最新の状態に更新する.
				modelInst[i][j].Update(model, motions[i], j);
			}
		}
		return modelInst;
	}

	//******************************************************************************//
	private void Dw_KillNum(int px, int py, int num, int cd) {
		if(kill_num_cnt > 0) kill_num_cnt--;
		if(kill_num_cnt < 3) {

			str = ""+num;
			int len = str.length();
			// Only 1 to 4 digit numbers are drawn; longer ones are skipped for this frame.
			if(0 < len && len <= 4) {
				// Moves px left by the summed glyph widths, so the number ends at the px that was
				// passed in.
				for(int ii = 0; ii < len; ii++) {
					px -= num_width[Integer.parseInt(str.substring(len - (ii + 1), 
																																							len - (ii)))];
				}
				
				int a = 255;
				int x = 0,y = 0;
				float zx = 0.0f;
				float zy = 0.0f;

				if(kill_num_cnt == 2) a = 128;

				for(int cnt = 0; cnt < len; cnt++) {
					if((kill_num_cnt == 2) && (cnt == 0)) continue;
					int n = Integer.parseInt(str.substring(cnt, cnt + 1));

					// (4-len)+cnt is the digit's slot when the number is right-aligned in 4
					// places; for example, 57 puts digit 5 in slot 2 and digit 7 in slot 3.
					switch(kill_num_cnt){
					case 2:
						if((4-len) + cnt == 1) {
							x = px + 26;
							y = py + 5;
							zx = 1.35f;
							zy = 1.35f;
						}else if((4-len) + cnt == 2) {
							x = px + 23;
							y = py + 3;
							zx = 1.4f;
							zy = 1.4f;
						}else if((4-len) + cnt == 3) {
							x = px + 28;
							y = py - 2;
							zx = 1.7f;
							zy = 1.7f;
						}
						break;
					case 1:
						if((4-len) + cnt == 0) {
							x = px + 12;
							y = py + 1;
							zx = 1.6f;
							zy = 1.6f;
						}else if((4-len) + cnt == 1) {
							x = px + 10;
							y = py + 2;
							zx = 1.4f;
							zy = 1.4f;
						}else if((4-len) + cnt == 2) {
							x = px + 4;
							y = py + 0;
							zx = 1.3f;
							zy = 1.3f;
						}else if((4-len) + cnt == 3) {
							x = px + 3;
							y = py - 1;
							zx = 1.1f;
							zy = 1.1f;
						}
						break;
					default:
						// Together with the step after the draw, this advances px by about one
						// glyph width per digit.
						if(cnt != 0) px += num_width[n]/2 - 1;
						x = px;
						y = py;
						zx = 1.0f;
						zy = 1.0f;
						break;
					}

					DtoSLib.drawImageRB(gc, panelImg, x - 0 - num_width[n] * (int)zx, y - 16*(int)zy, num_ini[n], 122, num_width[n], 24);

					px += num_width[n]/2;

				}
			}
			
		}
	
	}
	//********************************************//
	private void Dw_BigKillNum(int px, int py, int num, int cd) {
		int a = 255;
		int x;
		int y;
		float zx;
		float zy;

		if(big_kill_num_cnt > 0) {
			big_kill_num_cnt--;

			str = ""+num;
			int len = str.length();
			// 43 is the digit cell width. For len 3, 3*43/2 = 64 and 64 - 21 = 43, so x = px - 43
			// and the row of digits is centred on px.
			x = px - (len * ((50  * 43)/50) / 2 - ((50  * 21)/50));
			y = py - 23;

			if(0 < len && len <= 4) {
				for(int cnt = 0; cnt < len; cnt++) {
					int n = Integer.parseInt(str.substring(cnt, cnt + 1));

					// Count 3 stretches each digit tall and narrow, and the last frame (count 0)
					// fades to alpha 96.
					if(big_kill_num_cnt == 3) {
						zx = 0.5f;
						zy = 2.0f;

						a = 192;
					}else {
						if(big_kill_num_cnt != 0) {
							zx = 1.0f;
							zy = 1.0f;

							a = 192;
						}else {
							zx = 1.0f;
							zy = 1.0f;

							a = (64+32);
						}
					}

					// Digits sit in the texture as 5 columns of 43x47 cells, starting at y 146.
					// For example, 7 is column 2, row 1, giving u = 86/256 and v = 193/256.
					Rect3D.drawRectTex3D(gc,panelTex[0],((n%5) * 43) / 256.0f, (146 + (n/5) * 47) / 256.0f, 43/256.0f, 47/256.0f,x - 0 - ((50 * 43)/50) * zx / 2.0f - 0, y - 0 - ((50 * 47)/50) * zy / 2.0f - 0,((50  * 43)/50) * zx, ((50  * 47)/50) * zy, a/255.0f,0.0f,false);

					x += ((50  * 43)/50);
				}
			}

		}
	}

	//******************************************************************************//
	private void drawRotScale(Graphics gc, Image img_tex, int Xp, int Yp, int Xs, int Ys, int w, int h, int rot, float px, float py, float sx, float sy) {
		int[] affine_matrix = new int[6];

		// rot goes to Math.cos and Math.sin, so it is read as radians. Xp and Yp are scaled by
		// 4096, so the translation entries are in fixed point with 4096 as one pixel.
		affine_matrix[0] = (int)(Math.cos(rot) * px);
		affine_matrix[1] = (int)(-Math.sin(rot) * py + sx * 4096.0f);
		affine_matrix[2] = (int)(Math.cos(rot) * (-w/2) * px - Math.sin(rot) * (-h/2) * py + Xp * 4096);
		affine_matrix[3] = (int)(Math.sin(rot) * px + sy * 4096.0f);
		affine_matrix[4] = (int)(Math.cos(rot) * py);
		affine_matrix[5] = (int)(Math.sin(rot) * (-w/2) * px + Math.cos(rot) * (-h/2) * py + Yp * 4096);

		DtoSLib.drawImage(gc, img_tex, affine_matrix, Xs, Ys, w, h);
	}
	//******************************************************************************//
	private void drawRotScale2(Graphics gc, Image img_tex, int Xp, int Yp, int Xs, int Ys, int w, int h, int rot, float px, float py, float sx, float sy) {
		int[] affine_matrix = new int[6];

		affine_matrix[0] = (int)(Math.cos(rot) * px);
		affine_matrix[1] = (int)(-Math.sin(rot) * py + sx * 4096.0f);
		affine_matrix[2] = (int)(Math.cos(rot) * (-w) * px - Math.sin(rot) * (-h/2) * py + Xp * 4096);
		affine_matrix[3] = (int)(Math.sin(rot) * px + sy * 4096.0f);
		affine_matrix[4] = (int)(Math.cos(rot) * py);
		affine_matrix[5] = (int)(Math.sin(rot) * (-w/2) + Math.cos(rot) * (-h/2) * py + Yp * 4096);

		DtoSLib.drawImage(gc, img_tex, affine_matrix, Xs, Ys, w, h);
	}
	//******************************************************************************//
	private void Dw_Player_Info() {
		// bonus shifts the whole player panel vertically. The name box allows 12 px per character.
		int bonus = GetHelpOffsetY();

		int sw_wid = Gb.names[pl.name_idx].length() * 12;
		Gb.Dw_RectLB(44, sc_h - 47 + bonus, sw_wid + 5 + 12, 14, DtoSLib.getColorOfRGB(175, 161, 137));
		DtoSLib.drawImageLB(gc, names_img[pl.name_idx], 53, sc_h - 49 + bonus + 1);

		//============================ 自動攻撃 ====================================//
		if(isAutoAtk) DtoSLib.drawImageLB(gc, panelImg, 44 + sw_wid + 20, sc_h - 44 + bonus, 69 + 118, 0 + 20, 10, 10);

		//============================ 自動移動 ====================================//
		if(isAutoMov) {
			if(isAutoMove) DtoSLib.drawImageLB(gc, panelImg, 46 + sw_wid + 20 + 11, sc_h - 44 + bonus, 60 + 118, 0 + 20, 10, 10);
			else DtoSLib.drawImageLB(gc, panelImg, 44 + sw_wid + 20 + 11, sc_h - 44 + bonus, 49 + 118, 0 + 20, 10, 10);
		}
		//================================================================================//

		float lf_sc = 0;
		//HP
		{
			int px = 40;
			Gb.Dw_LineLB(px, sc_h - 33 + bonus, -4 + (int)(my_life_w) + px, sc_h - 33 + bonus, DtoSLib.getColorOfRGB(0x92, 0x61, 0x1c));
			Gb.Dw_LineLB(px, sc_h - 33 + 1 + bonus, -4 + (int)(my_life_w) + px, sc_h - 33 + 1 + bonus, DtoSLib.getColorOfRGB(0xae, 0x7d, 0x28));
			Gb.Dw_LineLB(px, sc_h - 33 + 2 + bonus, -4 + (int)(my_life_w) + px, sc_h - 33 + 2 + bonus, DtoSLib.getColorOfRGB(0x4d, 0x24, 0x04));

			Gb.Dw_LineLB(px, sc_h - 33 + 9 + bonus, -4 + (int)(my_life_w) + px, sc_h - 33 + 9 + bonus, DtoSLib.getColorOfRGB(0x92, 0x61, 0x1c));
			Gb.Dw_LineLB(px, sc_h - 33 + 10 + bonus, -4 + (int)(my_life_w) + px, sc_h - 33 + 10 + bonus, DtoSLib.getColorOfRGB(0xae, 0x7d, 0x28));
			Gb.Dw_LineLB(px, sc_h - 33 + 11 + bonus, -4 + (int)(my_life_w) + px, sc_h - 33 + 11 + bonus, DtoSLib.getColorOfRGB(0x4d, 0x24, 0x04));

			DtoSLib.drawImageLB(gc, panelImg, px + my_life_w - 2 - 2, sc_h - 33 + bonus, 51, 19, 8, 12);

			Gb.Dw_RectLB(px, sc_h - 33 + 3 + bonus, my_life_w, my_life_h, DtoSLib.getColorOfRGB(0, 0, 0));

			float sw_len;
			// When HP has dropped, a purple bar out to prev_hp shows the lost part under the
			// current bar. For example, with width 60, hp_max 200, prev_hp 150 and hp 100, the
			// purple bar is 45 px and the current bar 30 px.
			if(pl.hp < prev_hp) {
				sw_len = my_life_w/((float)pl.hp_max) *prev_hp;
				Gb.Dw_RectLB(px, sc_h - 33 + 3 + bonus, (int)sw_len, my_life_h, DtoSLib.getColorOfRGB(0x75, 0x14, 0x7b));
			}

			if(pl.hp > 0) {
				// Width is clamped to the full bar once hp reaches or passes hp_max.
				if(pl.hp_max > pl.hp) sw_len = my_life_w / ((float)pl .hp_max) * pl.hp;
				else sw_len = my_life_w;
				
				// Danger colour takes priority over courage colour, which takes priority over the
				// normal bar image.
				if(pl.checkDng()) Gb.Dw_RectLB(px, sc_h - 33 + 3 + bonus, (int)sw_len, my_life_h, DtoSLib.getColorOfRGB(0xf2, 0x17, 0x01));
				else if(pl.checkCou()) Gb.Dw_RectLB(px, sc_h - 33 + 3 + bonus, (int)sw_len, my_life_h, DtoSLib.getColorOfRGB(0xd0, 0x92, 0x45));
				else DtoSLib.drawImageLB(gc, my_life_bar_img, px, sc_h - 33 + 3 + bonus, 0, 0, (int)sw_len, my_life_h);
			}
		}
		//無双
		{
			int px = 40;
			Gb.Dw_LineLB(px, sc_h - 24 + bonus, -4 + (int)(my_ms_w) + px, sc_h - 24 + bonus, DtoSLib.getColorOfRGB(0x4d, 0x21, 0x00));
			Gb.Dw_LineLB(px,     sc_h - 24 + 1 + bonus, -4 + (int)(my_ms_w) + px,     sc_h - 24 + 1 + bonus, DtoSLib.getColorOfRGB(0xad, 0x7b, 0x29));
			Gb.Dw_LineLB(px,     sc_h - 24 + 2 + bonus, -4 + (int)(my_ms_w) + px,     sc_h - 24 + 2 + bonus, DtoSLib.getColorOfRGB(0x4d, 0x21, 0x00));

			Gb.Dw_LineLB(px,     sc_h - 24 + 7 + bonus, -4 + (int)(my_ms_w) + px,     sc_h - 24 + 7 + bonus, DtoSLib.getColorOfRGB(0x92, 0x61, 0x26));
			Gb.Dw_LineLB(px, sc_h - 24 + 8 + bonus, -4 + (int)(my_ms_w) + px, sc_h - 24 + 8 + bonus, DtoSLib.getColorOfRGB(0xae, 0x7d, 0x28));
			Gb.Dw_LineLB(px, sc_h - 24 + 9 + bonus, -4 + (int)(my_ms_w) + px, sc_h - 24 + 9 + bonus, DtoSLib.getColorOfRGB (0x4d, 0x24, 0x04));

			DtoSLib.drawImageLB(gc, panelImg, px + my_ms_w - 2 - 2, sc_h - 24 + bonus, 50, 30, 8, 10);

			Gb.Dw_RectLB(px, sc_h - 21 + bonus, my_ms_w, my_ms_h, DtoSLib.getColorOfRGB(0, 0, 0));

			float sw_len;
			if(pl.muso > 0) {
				if(pl.muso_max > pl.muso) {
					sw_len = my_ms_w/((float)pl .muso_max) * pl .muso;
					Gb.Dw_RectLB(px, sc_h - 21 + bonus, (int)sw_len, 4, DtoSLib.getColorOfRGB(0xcf, 0x9a, 0x30));	//黄
					Gb.Dw_RectLB(px, sc_h - 21 + 1 + bonus, (int)sw_len, 2, DtoSLib.getColorOfRGB(0xf3, 0xdf, 0x61));
				}else {
					// A full gauge alternates between yellow and red on every frame, following the
					// parity of f_cnt_st.
					if(f_cnt_st%2 == 0) {
						Gb.Dw_RectLB(px, sc_h - 21 + bonus, (int)my_ms_w, 4, DtoSLib.getColorOfRGB(0xcf, 0x9a, 0x30));
						Gb.Dw_RectLB(px, sc_h - 21 + 1 + bonus, (int)my_ms_w, 2, DtoSLib.getColorOfRGB(0xf3, 0xdf, 0x61));
					}else {

						Gb.Dw_RectLB(px, sc_h - 21 + bonus, (int)my_ms_w, 4, DtoSLib.getColorOfRGB(0xcb, 0x3c, 0x3c));
						Gb.Dw_RectLB(px, sc_h - 21 + 1 + bonus, (int)my_ms_w, 2, DtoSLib.getColorOfRGB(0xfb, 0x6d, 0x8a));
					}
				}
			}
		}
	}
	//******************************************************************************//
	private void Dw_Enemy_Info() {
		int sw_wid = 15+Gb.names[tg_name_idx].length()*12;	//1文字12px
		Gb.Dw_RectLT(4, 27, sw_wid, 13, DtoSLib.getColorOfRGB(175, 161, 137));	//名前
		DtoSLib.drawImageLT(gc, names_img[tg_name_idx], 11, 25);

		// Modes 3 and 4 use a narrower header and draw no morale pips.
		if(Menu.sel_mode == 4 || Menu.sel_mode == 3) {
			sw_wid = 82;
			Gb.Dw_RectLT(4, 13, sw_wid, 13, DtoSLib.getColorOfRGB(175, 161, 137));
		}else {
			sw_wid = 118;
			Gb.Dw_RectLT(4, 13, sw_wid, 13, DtoSLib.getColorOfRGB(175, 161, 137));
		}

		if(tg_blog_name_idx >= 0) {
			int sw_wid2 = Gb.names[tg_blog_name_idx].length()*12;
			DtoSLib.drawImageLT(gc, names_img[tg_blog_name_idx], 11, 11);

			if(gundan_img != null) DtoSLib.drawImageLT(gc, gundan_img, 11 + sw_wid2 + 1, 11);

			if(Menu.sel_mode == 4 || Menu.sel_mode == 3) {}else {
				{
					// Shows (tg_moral/100)%9 pips, from 0 to 8: the first four go on the upper row
					// from x 78 and the rest on the lower row from x 82. For example, 650 gives 4
					// pips on top and 2 below, while 900 wraps to 0.
					int tamas_con = tg_moral/100;
					int tamas = tamas_con % 9;
					for(int ii=0;ii<tamas;ii++) {
						if(ii/4 == 0) {
							sw_wid = 78;
							sw_wid += (ii%4)*8;
							DtoSLib.drawImageLT(gc, panelImg, sw_wid, 13, 49, 40, 7, 7);
						}else {
							sw_wid = 82;
							sw_wid += (ii%4)*8;
							DtoSLib.drawImageLT(gc, panelImg, sw_wid, 13+6, 49, 40, 7, 7);
						}
					}
				}
			}
		}

		float lf_sc = 0;
		//HP
		{
			{
				int px = 12;
				Gb.Dw_LineLT(px, 2 - 1, 103, 2 - 1, DtoSLib.getColorOfRGB(0x92, 0x61, 0x1c));	//上線
				Gb.Dw_LineLT(px, 2, 103, 2, DtoSLib.getColorOfRGB(0x92, 0x61, 0x1c));

				Gb.Dw_LineLT(px, 2 + 1, 103, 2 + 1, DtoSLib.getColorOfRGB(0x4d, 0x24, 0x04));

				Gb.Dw_LineLT(px, 2 + 6 + 1, 103, 2 + 6 + 1, DtoSLib.getColorOfRGB(0xaf, 0x7d, 0x28));	//下線
				Gb.Dw_LineLT(px, 2 + 6 + 2, 103, 2 + 6 + 2, DtoSLib.getColorOfRGB(0x92, 0x61, 0x1c));

				Gb.Dw_LineLT(px, 2 + 6 + 3, 103, 2 + 6 + 3, DtoSLib.getColorOfRGB(0x4d, 0x24, 0x04));

				DtoSLib.drawImageLT(gc, panelImg, 4, 2 - 1, 221, 38 + 1, 8, 11);

				DtoSLib.drawImageLT(gc, panelImg, 103, 2 - 1, 222, 49 + 1, 7, 11);
			}

			int px = 6;
			Gb.Dw_RectLT(px, 3 + 1, en_life_w, en_life_h, DtoSLib.getColorOfRGB(0, 0, 0));

			// The lag bar drains 5 HP per frame until tg_pvhp reaches tg_hp. tg_cnt only counts
			// down on frames where no lag is shown.
			if(tg_hp < tg_pvhp) {
				float sw_len;
				{
					sw_len = en_life_w / ((float)tg_hp_max) * tg_pvhp;
				}
				Gb.Dw_RectLT(px, 3 + 1, (int)sw_len, en_life_h, DtoSLib.getColorOfRGB(0x75, 0x14, 0x7b));

				tg_pvhp -= 5;
			}else {
					tg_cnt--;

				}

			if(tg_hp > 0) {
				float sw_len;
				if(tg_hp_max > tg_hp) sw_len = en_life_w / ((float)tg_hp_max) * tg_hp;
				else sw_len = en_life_w;

				DtoSLib.drawImageLT(gc, en_life_bar_img, px, 3 + 1, 0, 0, (int)sw_len, en_life_h);
			}
		}
	}

	//******************************************************************************//
	private void Dw_Moral() {
		// Splits a 64 px gauge by share of morale, and each part gets 1 extra px. For example,
		// fl_moral 30 and en_moral 10 give 1.6 px per point, so the friendly bar is 49 px and the
		// enemy bar 17 px. If both are 0, the product is NaN and both widths cast to 0.
		float flg_1per = 64/((float)fl_moral + en_moral);

		//味方:青
		float x1 = fl_moral * flg_1per + 1;
		//敵:赤
		float x2 = en_moral * flg_1per + 1;

		// The enemy bar grows left from 3 px inside the right edge, while the friendly bar grows
		// right from sc_w - 67.
		Gb.Dw_RectRT(sc_w - 3 - (int)x2, 2, (int)x2, 1 * 8, DtoSLib.getColorOfRGB(215, 48, 34));	//敵
		Gb.Dw_RectRT(sc_w - 67, 2, (int)x1, 1 * 8, DtoSLib.getColorOfRGB(0x06, 0x66, 0xb8));

		DtoSLib.drawImageRT(gc, panelImg, sc_w - 69, 1, 58, 20, 68, 14);

	}
	//******************************************************************************//
	private void BeginRotBack(Graphics gc) {
		//背景
		OpglGraphics gl = m_GL;
		gl.bind(gc);

		gl.glViewport(0, 0, sc_w, sc_h);
		Rect3D.updateCamera(sc_w, sc_h);

		// バッファをクリア
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// カラーバッファ | デプスバッファ
		gl.glClear(0x4000 | 0x100);

		// カメラの更新
		setCamPosAng(brf_camPos, brf_camAng);
		setCamDispAng(brf_camPos, brf_camAng, 43);
		// The far plane has to be set before UpdateV2CMatrix for the matrix to use it.
		m_Camera.m_fFar = 60000.0f;
		m_Camera.UpdateV2CMatrix();
		m_Camera.ApplyConst();

		// ライトの更新 (GL_LIGHT0)
		m_Light[0].Apply(16384);

		// The camera and light are applied before BeginRender. EndRotBack releases the GL binding
		// taken here.
		KSGSystem.BeginRender();
	}
	//******************************************************************************//
	private void EndRotBack() {

		// OpenGLの後処理
		m_GL.release();

		KSGSystem.EndRender();
	}
	private void Dw_RotBack() {
		int rotaion = ((f_cnt_st%128)*32);
	}
	//******************************************************************************//
	private void Dw_RotBack(boolean is_net) {
		Dw_RotBack(gc,is_net);
	}
	//******************************************************************************//
	private void Dw_RotBack(Graphics gc) {
		Dw_RotBack(gc,true);
	}
	//******************************************************************************//
	private void Dw_RotBack(Graphics gc,boolean is_net) {
		// With is_net false, the caller must already have bound GL and begun rendering.
		if(is_net) BeginRotBack(gc);

		// rotate runs from 0 to 4064, one full turn every 128 frames on a 4096 scale. For example,
		// frame 64 gives 2048, which is 180 degrees after the conversion below.
		int rotate = ((f_cnt_st%128)*32);
		float tempPos = Gb.sqrt((int)(brf_camPos.x*brf_camPos.x + brf_camPos.y*brf_camPos.y + brf_camPos.z*brf_camPos.z));
		float rot_base = 10000;

		// OpenGLコンテキストを取得.
		OpglGraphics gl = KSGBase.GetGL();

		rotbackPlane.BeginRender();

		// GL_TEXTURE_2D
		gl.glEnable(3553);
		rotbackTex[0].Bind();

		compMtx.setIdentity();
		compMtx.scale(1.7f,1.7f,1.7f);
		// The plane is pushed back 10000 units beyond the camera's distance from the origin, so it
		// stays behind the scene.
		compMtx.translate(0, 0, (rot_base + tempPos) * -1.0f);
		compMtx.rotate(0, 0, 1, (rotate*360)/4096.0f);

		Matrix44 mat = Transform.Push();
		// Multiplying by the inverse world-to-view matrix ties the plane to the camera, so it
		// stays fixed on screen.
		mat.Invert(m_Camera.GetW2VMatrix());
		compMtx.Mul34(mat);

		rotbackPlane.Render(compMtx);
		rotbackPlane.EndRender();

		// Pops the matrix pushed by Transform.Push above; the two must stay paired.
		Matrix44.Pop(1);

		if(is_net) EndRotBack();
	}
	//******************************************************************************//
	private void Dw_Mode() {

		// Each mode's label sits 11 px higher in menuImg1. Mode 4 is 120 px wide and starts 20 px
		// further left, so all labels end at x 240.
		if(Menu.sel_mode == 0) {
			DtoSLib.drawImage(gc, menuImg1, 140, 27, 0, 186, 100, 11);
		}
		else if(Menu.sel_mode == 5) {
			DtoSLib.drawImage(gc, menuImg1, 140, 27, 0, 186 - 11, 100, 11);
		}
		else if(Menu.sel_mode == 4) {
			DtoSLib.drawImage(gc, menuImg1, 120, 27, 0, 186 - 11 - 11, 120, 11);
		}
	}
	//******************************************************************************//
	private void Dw_EqItem(int x, int y, int w, int h, int item_idx, int a) {
		Dw_EqItem(gc,x,y,w,h,item_idx,a);
	}
	//******************************************************************************//
	private void Dw_EqItem(Graphics gc, int x, int y, int w, int h, int item_idx, int a) {
		// Icons form a grid 3 columns wide of 66x60 cells. Indices 0 to 11 come from itemImg[0],
		// and later indices restart their row count on itemImg[1]. For example, item 14 gives t 2,
		// r 4, which maps to sheet 1 at source (132, 0).
		int t  = item_idx % 3; 
		int r = item_idx / 3; 

		int  iTexIdx = 0;
		if(r < 4) {
		} else {
			iTexIdx = 1;
			r -= 4;
		}
		DtoSLib.drawScaledImage(gc, itemImg[iTexIdx], x, y, w, h, t * 66, r * 60, 66, 60);
		// An alpha below 255 darkens the icon with black at alpha 255 - a.
		if(a != 255) Gb.Dw_Rect(x, y, w, h, DtoSLib.getColorOfRGB(0, 0, 0, 255 - a));

	}

	class Plane {
		protected int m_nVBOs[];
		final protected int VBO_VERTEX = 0;
		final protected int VBO_TEXCOORD = 1;
		final protected int VBO_NUM = 2;
		
		Plane() {
		}
		
		/*!
		 * @brief 平面の作成
		 * @param pos [in] 平面の頂点座標
		 * @param texCoord [in] 平面のテクスチャ座標
		 */
		public void Create(float pos[], float texCoord[])
		{
			OpglGraphics gl = KSGBase.GetGL();
			
			//バッファ領域作成
			m_nVBOs = new int[VBO_NUM];
			gl.glGenBuffers( m_nVBOs );	//バッファの名前を取得
			
			int i;
			float va[] = new float[4*3];	//板ポリゴンの3×4の頂点座標
			float pu[] = new float[4*2];	//UV座標変換の一時的保存配列

			// pos needs at least 12 floats (4 vertices × xyz) and texCoord at least 8 (4 × uv), or
			// the copy throws; extra values are ignored.
			for(i=0; i<12; i++) {
				va[i] = pos[i];
			}
			for(i=0; i<8; i++) {
				pu[i] = texCoord[i];
			}

			//頂点座標配列バッファ作成
			FloatBuffer buffer = FloatBuffer.allocateDirect( va.length );
			buffer.put( 0 , va , 0, va.length ); //配列データを頭から頂点バッファへコピー
			gl.glBindBuffer(34962, m_nVBOs[VBO_VERTEX]);	// GL_ARRAY_BUFFER
			gl.glBufferData(34962, buffer, 35044);	// GL_ARRAY_BUFFER, GL_STATIC_DRAW

			//頂点テクスチャ座標配列バッファ作成
			FloatBuffer buffer2 = FloatBuffer.allocateDirect( pu.length );
			buffer2.put( 0 , pu , 0, pu.length ); //配列データを頭から頂点バッファへコピー
			gl.glBindBuffer(34962, m_nVBOs[VBO_TEXCOORD]);	// GL_ARRAY_BUFFER
			gl.glBufferData(34962, buffer2, 35044);	// GL_ARRAY_BUFFER, GL_STATIC_DRAW
		}
		/*!
		 * @brief 平面の解放
		 */
		public void Destroy()
		{
			if(m_nVBOs != null) {
				KSGBase.GetGL().glDeleteBuffers( m_nVBOs );
				// Nulling makes a repeated Destroy a no-op, but BeginRender will then throw.
				m_nVBOs = null;
			}
		}

		/*!
		 * @brief レンダリングの前処理（平面の設定後実行）
		 */
		public void BeginRender()
		{
			OpglGraphics gl = KSGBase.GetGL();

			//stateの設定
			gl.glDisable(2896);	// GL_LIGHTING
			gl.glEnableClientState( 32884 );	// GL_VERTEX_ARRAY
			// Each pointer call captures whichever buffer is bound at that moment, so each bind
			// must come right before its pointer call; stride 0 means tightly packed.
			gl.glBindBuffer( 34962, m_nVBOs[VBO_VERTEX] );	// GL_ARRAY_BUFFER
			gl.glVertexPointer( 3, 5126, 0, 0);	// GL_FLOAT

			gl.glEnableClientState( 32888 );	// GL_TEXTURE_COORD_ARRAY
			gl.glBindBuffer( 34962, m_nVBOs[VBO_TEXCOORD] );	// GL_ARRAY_BUFFER
			gl.glTexCoordPointer( 2, 5126, 0, 0);	// GL_FLOAT
		}
		
		/*!
		 * @brief レンダリングの後処理
		 */
		public void EndRender()
		{
			OpglGraphics gl = KSGBase.GetGL();

			gl.glEnable(2896);	// 照明オン (GL_LIGHTING)
			gl.glDisableClientState( 32888 );	// GL_TEXTURE_COORD_ARRAY
			gl.glDisableClientState( 32884 );	// GL_VERTEX_ARRAY
		}
		/*!
		 * @brief 行列指定のレンダリング
		 * @param mat [in] 描画行列
		 */
		public void Render(Matrix44 mat)
		{
			OpglGraphics gl = KSGBase.GetGL();
			gl.glMatrixMode(5888);	// GL_MODELVIEW
			// The push/pop pair leaves the modelview matrix as it was after drawing.
			gl.glPushMatrix();							// 現在の行列を保存
			gl.glMultMatrixf(mat.GetElems());
			Render();
			gl.glPopMatrix();	
		}
		/*!
		 * @brief 現在の行列でのレンダリング
		 */
		public void Render()
		{
			OpglGraphics gl = KSGBase.GetGL();
			// The 4 vertices form two triangles (0,1,2 and 1,2,3), so pos must be in strip order.
			// Call only between BeginRender and EndRender.
			gl.glDrawArrays(5,0,4);	// 三角板ポリゴン (GL_TRIANGLE_STRIP)
		}
	};
}//class   Game
