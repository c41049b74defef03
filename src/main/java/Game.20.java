import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Graphics;
import ksg.KSGSystem;
import ksg.SimpleLight;

/**
 * このクラスにゲーム進行に関することを記述する.
 */
public class Game {

    private Graphics gc;
    private Graphics3D gc3;
    // Game Display Size.
    private int sc_w;
    private int sc_h;
    // Light.
    private Light dir_lt = new Light();        // 太陽の方向光源
    private Light amb_lt = new Light();        // 環境光源
    // Fog.
    private Fog fog = new Fog();            // フォグ
    // Camera.
    private Vector camPos;                    // カメラポジション
    private Vector camAng;                    // カメラアングル
    private int camDispAng;                // カメラアングル
    private int n_render;
    private int pl_area_idx;                // プレイヤーの存在エリア index
    private boolean wb_fire[];                // 各エリアの炎の有無
    // Fog Color & Density.
    // SKY
    private int sky_fog_r;
    private int sky_fog_g;
    private int sky_fog_b;
    private float sky_deep;
    private float sky_dst;
    // Field
    private int fl_fog_r;
    private int fl_fog_g;
    private int fl_fog_b;
    private float fl_deep;
    private float fl_dst;
    // R&B
    private int rnb_fog_r;
    private int rnb_fog_g;
    private int rnb_fog_b;
    private float rnb_deep;
    private float rnb_dst;
    // Fire Left.
    private int fl_rnb_fog_r;
    private int fl_rnb_fog_g;
    private int fl_rnb_fog_b;
    private float fl_rnb_deep;
    private float fl_rnb_dst;
    // 処理時間チェック用
    private long t_tm;
    private long s_tm;
    // タイマーカウンタ
    private int f_stop;

    // 遠クリップ面
    private float far_clp;

    protected OpglGraphics m_GL;
    protected SimpleLight[] m_Light;
    private int m_nHelpOffsetY;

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

}
