import com.mexa.opgl.OpglGraphics;
import javax.microedition.khronos.opengles.GL10;
import ksg.KSGBase;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game{


	private Vector camPos,vec;
	private Vector camAng;
	private Vector3D v3d1;
	private Plane m_NamePlane;

	private Chara pl;
	private ksg.Texture[][] billTex_p;
	private Obj[] trap;
	private Obj[] ef;
	private Transform mtx;
	private Transform compMtx;
	private Transform bil_mtx;

	private Model[] dp_rockMdl;
	private ksg.Texture[] dp_rockTex;
	private Motion[] dp_rockMtn;
	private ModelInst[] dp_rockMdlInst;
	private Model[] bg_rockMdl;
	private ksg.Texture[] bg_rockTex;
	private Motion[] bg_rockMtn;
	private ModelInst[] bg_rockMdlInst;
	private Model[] wboxMdl;
	private ksg.Texture[][] wboxTex;
	private Motion wboxMtn;
	private ModelInst[] wboxMdlIst;
	private Model[] jarMdl;
	private ksg.Texture[][] jarTex;
	private Motion jarMtn;
	private ModelInst[] jarMdlIst;

	float el_y;
	long cd1_tm;
	long cd2_tm;
	private int f_cnt_st;

	private int n_prm;

	protected OpglGraphics  m_GL;


private Plane m_ChPlane;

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

}
