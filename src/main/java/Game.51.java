import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.TriFunc;

public class Game{

	//---グラフィックスコンテキスト
	private Graphics gc ;  //描画処理はこのクラスのメソッドを呼び出して行われる．
	private int sc_w ;
	private boolean isInfoMapAll ;

	//---賞金稼ぎ
	private int N_UNITS ;				//ユニットの数[ワールド定義]
	private Unit unit[] ;				//ユニット（ビークル含む）[ワールド定義]
	private Unit pl_un ;				//プレイヤーに市民権のある兵器のID

	//---キャラクター
	private int N_CHARAS ;				//味方も含める[ワールド定義]
	private Chara ch[] ;
	private Chara pl ;
	private int pl_area_idx ;
	//
	private Vector v1,v2,v3,v4 ;

	private Image panelImg ;
	private Image areaImg1[] ;
	private Image areaImg2[] ;
	private int og_mode ;

	//---インフォマップ
	private int n_info ;				//何個のインフォがあるのか
	private float info_pos_x[] ;
	private float info_pos_y[] ;
	private int info_team[] ;
	private int info_type[] ;
	private boolean info_pil[] ;
	private byte info_mem[] ;

	private Vector wb_wh[] ;
	private Vector wb_pos[] ;
	private byte wb_area[] ;
	private Vector vec ;
	private ksg.Texture panelTex[] ;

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
	
}
