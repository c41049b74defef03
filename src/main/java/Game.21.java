import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.KSGSystem;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;
import ksg.SimpleLight;

public class Game {
	private Graphics gc;
	private Graphics3D gc3;

	private int sc_w,sc_h;						//画面幅＆高さ

	private Fog fog = new Fog();				//フォグ
	private int newCode;

	private Vector camPos;						//カメラ位置

	private int max_render_mdl;					//レンダリングするモデル数
	private boolean isBar;						//ステータスバーを出すかのフラグ
	private int navi_cnt;						//ナビ表示カウンタ
	private int CHARA_DST_BIL;					//ビルボードにする距離

	private ksg.Texture [][][]names_tex;		//テクスチャ(キャラ名前)

	private int N_CHARAS;
	private Chara []ch;							//キャラ情報
	private Chara pl;							//プレイヤーキャラ
	private int tg_cnt;							//ロックオン処理用

	private Model plMdl;						//プレイヤー(クピくん)モデル
	private ksg.Texture []plTex;				//プレイヤー(クピくん)テクスチャ
	private Motion []plMtn;						//プレイヤー(クピくん)モーション
	private ModelInst [][]m_ModelInst = null;	//プレイヤー(クピくん)モデルインスタンス

	private Model []pl_tkMdl;					//プレイヤー武器モデル
	private ksg.Texture [][]pl_tkTex;			//プレイヤー武器テクスチャ
	private Motion []pl_tkMtn;					//プレイヤー武器モーション

	private int pl_area_idx;					//プレイヤー現在地

	private Model []bsMdl;						//味方キャラモデル
	private ksg.Texture [][]bsTex;				//味方キャラテクスチャ
	private Motion [][]bsMtn;					//味方キャラモーション
	private ModelInst [] bsMtnInst;				//味方キャラモデルインスタンス

	private Model flMdl;						//DE入った時のフェル
	private ksg.Texture []flTex;				//DE入った時のフェル
	private Motion []flMtn;						//DE入った時のフェル
	private ModelInst flMdlInst;				//DE入った時のフェルモデルインスタンス

	private Model enMdl;						//DE入った時のエピキリ
	private ksg.Texture []enTex;				//DE入った時のエピキリ
	private Motion []enMtn;						//DE入った時のエピキリ
	private ModelInst enMdlInst;				//DE入った時のエピキリモデルインスタンス

	//ザコ(剣・ヌンチャク＆盾・ステッキ＆盾・クロー・ムチ)
	private Model []zkMdl;						//ザコモデル
	private ksg.Texture [][]zkTex1;				//ザコテクスチャ
	private ksg.Texture [][]zkTex2;				//ザコテクスチャ(発光)
	private Motion [][]zkMtn;					//ザコモーション
	private ModelInst [][][]zkMslInst;			//ザコモデルインスタンス

	//キャラ描画テンポラリ
	private int n_sort;							//ソートするキャラ数
	private Chara []sort_ch;
	private int []sort_dst;

	//ゲーム中の変数
	private Obj []trap;							//トラップ
	private Obj []a_obj;						//オブジェクト
	private Obj []ef;							//３Ｄエフェクト
	private Obj []fire;							//火
	private Obj []it;							//アイテム

	private Image panelImg;						//画面全面の画像(パネル)
	private Image faceImg;						//フェイス画像

	private int kill_num_cnt;					//倒した数を表示するカウント
	private int combo_num_cnt;					//コンボ数を表示するカウント
	private int big_kill_num_cnt;				//倒した数を表示するカウント
	private int n_big_kill;						//盛り上がり数

	private int item_efe_cnt;					//アイテム表記のカウント

	private int fade_type;						//フェードタイプ
	private int fade_cnt;						//フェードのカウント
	private boolean isRevs;						//フェード戻しにするか

	private boolean []wb_fire;					//火が消えたか
	private boolean []wb_map;					//マップを確認したか

	private int sky_type;						//空のタイプ

	long c2_tm, c3_tm;
	long cd1_tm, cd2_tm;
	long hai_tm;
	long ob_tm;
	private long c1_tm, ef_tm, fl_tm, cp_tm;
	private int f_cnt_tm;						//ゲーム時間カウント
	private long limit_time;					//時間制限
	private int ms_time;						//ミッション用時間カウント

	private int f_white_out;					//白フラッシュのカウント

	private Transform compMtx;					//プリミティブ描画用の行列
	private int n_prm;							//プリミティブ数

	private boolean isLitDbg;					//ライトのデバッグON/OFF
	private int lit_dir_r,lit_dir_g,lit_dir_b;	//平行光源の色
	private int lit_amb_r,lit_amb_g,lit_amb_b;	//環境光の色

	private Vector lit_pos;						//ライトの位置
	private Vector lit_ang;						//ライトの方向
	private float lit_dir_int;					//平行光源の明るさ
	private float lit_amb_int;					//環境光の明るさ

	private int lit_cur;						//デバッグライトのカーソルカウント

	protected OpglGraphics m_GL;
	protected SimpleLight[] m_Light;

	private ksg.Texture []m_EffectTex;
	private ksg.Texture []m_ItemTex;
	private ksg.Texture []maskTex;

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
}
