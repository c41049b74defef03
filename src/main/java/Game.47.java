import ksg.KSGBase;

public class Game
{
		/* obj config */
		private static final int MAX_IT = 8	;

	private  Chara pl  ;

	private int f_cnt_st  ;

	private Vector3D v3d1;
	private Transform mtx;
	private Transform bil_mtx;

	private int n_prm;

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

	private Vector v1;
	private Vector v2;
	private Vector v3;
	private Vector v4;

	private Obj[] it;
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

	float el_y ;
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

}
