import com.j_phone.system.DeviceControl;
import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;
import ksg.SimpleLight;
import ksg.Vector3;

public class Game
{
	/**
	 * n_miri may be smaller than pl_bukuns.length; getMiritry never reads entries past it.
	 */
	private int n_miri;			// pl_bukuns の有効数
	private int[] pl_bukuns;

	private boolean isDbgAlg = false;
	private int dbg_alg = 0;
	private boolean isDash  = false;
	private boolean isDash2 = false;
	private boolean isUnMov = false;
	private boolean isUnBat = false;
	private boolean isAdTime= false;
	private boolean isInfo  = false;
	private boolean isBrim  = false;

	private float far_clp;

	// ライトデバッグ用
	private boolean isLitDbg = false;
	private int lit_dir_r;
	private int lit_dir_g;
	private int lit_dir_b;
	private int lit_amb_r;
	private int lit_amb_g;
	private int lit_amb_b;
	private Vector lit_pos;
	/**
	 * Starts as null, unlike lit_pos, which has no initializer here.
	 */
	private Vector lit_ang = null;
	private float lit_dir_int;
	private float lit_amb_int;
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


	Plane m_Shadow;

	private ksg.Texture m_ShadowTex[];


	static final int EF_DUST_NUM  = 3;
	static final int EF_PLANE_NUM = 58;

	private ksg.Texture m_EffectTex[];

	static final int EFF_MODEL_NUM = 17;

	private ksg.Texture m_EffMdlTex[];

	private ksg.Texture m_ArrowTex[];


	private Model	m_EffMdl[];
	private Motion	m_EffMtn[];
	private ModelInst m_EffMdlInst[];

	private ksg.Texture m_ItemTex[];



	private Plane m_ChPlane;				// フェード用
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
	public Camera m_Camera;

	Vector3 plus_pos;

	Vector lock_camPos;
	Vector lock_camAng;
	boolean isLock;


	// シナリオのリアルタイム計測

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

}
