import com.mexa.opgl.OpglGraphics;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.KSGBase;
import ksg.KSGSystem;
import ksg.Matrix44;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;
import ksg.SimpleLight;

//*********************************************************************************************************//
//ゲーム画面処理
public class Game {
	private Graphics gc;

	private boolean isAutoAtk;	//自動攻撃フラグ
	private boolean isAutoMov;	//自動移動有効フラグ
	private boolean isAutoMove;	//自動移動フラグ
	
	private Image panelImg;
	
	private Vector brf_camPos;	//カメラ座標
	private Vector brf_camAng;	//カメラ角度
	private int f_cnt_st;	//フレームカウンタ
	
	private Image gundan_img;
	private Image menuImg1;
	private Image[] names_img;
	private int tg_cnt;
	private int tg_name_idx;	//頭目のインデックス
	private int tg_blog_name_idx;	//傭兵団のインデックス
	private int en_moral;
	private int tg_hp_max;
	private int tg_hp;
	private int tg_pvhp;	//頭目のhp（前フレーム）
	private int tg_moral;
	private int sc_w,sc_h;
	private Image[] itemImg;
	private Chara pl;	//プレイヤー
	private int fl_moral;

	private final int[] num_ini;	//数値初期位置
	private final int[] num_width;	//数値幅
	//**********************************************************************************************//
	private int kill_num_cnt;
	private int big_kill_num_cnt;
	private int my_life_w,my_life_h;
	private Image my_life_bar_img;
	private int en_life_w,en_life_h;
	private Image en_life_bar_img;
	private int prev_hp;
	private int my_ms_w,my_ms_h;
	private Transform compMtx;
	private String str;
	private InputStream is;
	private Plane rotbackPlane;
	private ksg.Texture[] rotbackTex;
	private ksg.Texture[] panelTex;
	
	//************** KSG **************//
	public Camera m_Camera;
	protected OpglGraphics m_GL;
	protected SimpleLight[] m_Light;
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

}
