import android.opengl.GLES20;

import com.mexa.opgl.OpglGraphics;
import ksg.KSGBase;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game {

	private Vector	v1,v2,v3,v4;

	private int			f_cnt_st;

	private Vector3D	v3d1;


	private Transform	compMtx, bil_mtx;


	private Motion		mtnwork;
	private Model		mdlwork;
	private ModelInst	mdlinstwork;
	
	private int			n_prm;
	
	private ksg.Texture[]	m_EffMdlTex,m_ArrowTex;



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

}
