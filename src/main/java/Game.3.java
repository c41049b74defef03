import com.j_phone.system.DeviceControl;
import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.KSGBase;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;
import ksg.SimpleLight;
import ksg.Vector3;

/**
 * Battle scene state. Most constants and tables are assigned in the constructor rather than at
 * declaration. Construction stops key input and BGM, shows the wait screen, binds GL and builds
 * the camera and lights. It then runs scene 110, reloads game sound, releases GL and allocates
 * off-screen images sized from sc_w and sc_h.
 */
public class Game {

  private Graphics gc;
  private int sc_w, sc_h;
  private Util    util;

  //-------------------------------------
  // ダメージ
  //-------------------------------------
  private final int CH_DMG = 2;
  private final int BS_DMG = 2;
  private final int ZK_DMG = 3;


  /**
   * Set to -1, with isReqQuit set to false, at the end of construction after scene 110 has run.
   */
  private int     quitCode;   // ゲーム終了コード
  private boolean isReqQuit;  // 終了リクエスト

  private boolean isResume; // 復帰した

  //-------------------------------------
  // カメラ
  //-------------------------------------
  private Vector camPos = new Vector();
  private Vector camAng = new Vector();
  private Vector camMov = new Vector();    // カメラ

  /**
   * cam_z starts at CAM_DST_MAX, 580, and the two bounds are 100 apart.
   */
  private final int CAM_DST_MAX = 580;
  private final int CAM_DST_MIN = 480;

  private int cam_z = CAM_DST_MAX; // カメラZ
  private int cam_y = 0;     // カメラY

  private int cam_ang = 0;
  private Transform camMtx = new Transform();

  private int camDispAng   = 0; // ロケーター用
  private Vector camLeft  = new Vector();
  private Vector camRight = new Vector();
  private Vector camLook  = new Vector();
  private Vector camUp    = new Vector();

  private boolean isCamRev = false;
  private boolean isCamSort = false;
  private final   int CAM_SORT_CNT = 3;
  private int camH  = 0;    // 戦闘時カメラ角度
  private int camD  = 0;

  private boolean isRotCam = false;
  private boolean isUpCam = false;    // カメラ行列作成　リクエスト
  private Vector brf_camPos = new Vector();
  private Vector brf_camAng = new Vector();
  private final int N_CAM_ROT = 30;

  private float cam_length   = 0;
  private float cam_init_ang = 0;

  private boolean isInit         = false;
  private int    n_render        = 0;
  private int    max_render_mdl  = 6;

  private int cur  = 0;
  private int cur2 = 0;
  private int cunter = 0;

  private int difcul = 0;

  private boolean isMoveUp = false;
  private boolean isMoveDown = false;
  private boolean isMoveLeft = false;
  private boolean isMoveRight = false;
  private int   my_link  = -1;
  private boolean isLink = false;
  private boolean isBar  = false;

  private boolean isInfoMapAll = true;
  private boolean isAutoAtk    = false;
  private boolean isAutoMov    = false;
  private boolean isAutoMove   = false;
  private boolean isAutoAdvc   = false;
  private int     auto_cnt     = 0;

  private boolean isClear  = false;
  private boolean isOver   = false;
  private boolean isEvClear= false;  // イベントクリア
  private boolean isEvOver = false;  // イベントオーバー

  private boolean isClear100 = false;
  private boolean isClearOG  = false;

  //-------------------------------------
  // 重力関連
  //-------------------------------------
  private final int GRAVITY_SML = 18;    // 重力（小さい）
  private final int GRAVITY_BIG = 80;    // 重力（大きい）
  private final int LIMIT_HEIGHT = 90;  // 地面の限界高さ
  private final int MARGIN_DST = 5;     // 移動限界距離

  //-------------------------------------
  // ナビ
  //-------------------------------------
  private boolean isLNavi = false;
  private boolean isHNavi = false;
  private boolean isUNavi = false;
  private final int NAVI_INV = 10;
  private int  navi_cnt  = 0;

  //-------------------------------------
  // 武器
  //-------------------------------------
  private int stg_wep = -1;
  private int bs_wep  = -1;

  private boolean isAllBsFl = false;
  private boolean isAllBsEn = false;

  private boolean isGmRes  = false;
  private boolean isMnRes  = false;
  private boolean isPnRes  = false;
  private boolean isNameRes= false;

  //-------------------------------------
  // モデル＆モーション＆パラメータ
  //-------------------------------------
  private final int CHARA_RADIUS = 50;  // キャラの半径
  private final int CHARA_HEIGHT = 300;  // キャラの高さ

  private final int DASH_INV = 18;
  private final int AUTO_INV = 18;
  private final int PIYO_INV = 30;
  private final int PIYO_INV2= 15;
  private final int MUTEKI_INV  = 3;

  private final int COMBO_INV   = 20;
  private final int ATK_UP_INV  = 300;
  private final int DEF_UP_INV  = 300;
  private final int MS_MAX_INV  = 100;

  private final int BLINK_INV   = 12;

  private final int TG_INFO_INV = 20;

  private final int REV_ANG  = 80;
  private final int REV_ANG2 = 240;


  private final int TM_FRIEND = 0;
  private final int TM_ENEMY  = 1;

  /**
   * Motion numbers form one unbroken run. They go 0..54 here, then MT_LOSE_MID = 55 and MT_LOSE_ED
   * = 56 in the constructor.
   */
  private final int MT_DEFAULT  = 0;   // 中立
  private final int MT_RUN      = 1;  // 走行
  private final int MT_DMG      = 2;   // ダメ―ジ
  private final int MT_DOWN_ST  = 3;   // 転倒開始
  private final int MT_DOWN_ED  = 4;   // 転倒終了
  private final int MT_DOWN     = 5;   // 転倒
  private final int MT_UP       = 6;   // 転倒後起き上がり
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
  private final int MT_RANBU_ST= 22;  // ランブ初動
  private final int MT_RANBU   = 23;  // ランブ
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

  /**
   * State codes continue in the constructor with 1, 2 and 4..9; 3 is not assigned to any ST_ name.
   */
  private final int ST_DEFAULT  = 0;  // 通常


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
    rare_x = new short[8];
    rare_y = new short[8];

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



}
