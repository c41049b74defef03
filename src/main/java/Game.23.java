import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game {
	private Graphics gc;
	private int sc_w;
	private int sc_h;
	private boolean isReqChange;
	private int cur;
	private int cunter;
	private Chara pl;
	private int[] gaijiColor;
	private Image[] gaijiImg;
	private Image cutbgImg;
	private int fade_cnt;
	private boolean isRevs;
	private String cut_str;
	private Model cutinMdl;
	private ksg.Texture[] cutinTex;
	private Motion[] cutinMtn;
	private ModelInst cutinMdlInst;
	private Vector cutin_pos;
	private int cutin_mtn;
	private String[] cutin_pl_mes;
	private String cutin_title;
	private int[] cutin_name;
	private String[] cutin_str;
	private int cutin_x1;
	private int cutin_y1;
	private int cutin_off1;
	private int cutin_a1;
	private int cutin_x2;
	private int cutin_y2;
	private int cutin_off2;
	private int cutin_a2;
	private int n_flar;
	private int[] flar_type;
	private int[] flar_val1;
	private int[] flar_val2;
	private int stage_w;
	private int stage_h;
	private Image m_Event3DImg;
	private Graphics m_Event3DGC;
	private Image m_TempImg;
	private Graphics m_TempGC;
	private int f_cnt_gm;
	private Transform mtx;
	private Transform rotMtx;
	private Transform compMtx;
	protected OpglGraphics m_GL;
	int[] eventFadeData;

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
	


	private int f_cnt_st = 0;
	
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

}
