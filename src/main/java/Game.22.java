import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game
{

	/**************************************************/

	private Graphics gc;

	private int sc_w;
	private int sc_h;

	private boolean isReqChange;
	private boolean isLNavi;
	private boolean isHNavi;
	private boolean isUNavi;
	private int navi_cnt;

	private Unit en_un;
	private Unit sub_un;
	private Unit def_un;

	private Chara pl;

	private Model plMdl;
	private ksg.Texture[] plTex;
	private Motion[] plMtn;

	private ModelInst[][] m_ModelInst;

	private Image panelImg;
	private Image menuImg1;
	private Image menuImg3;
	private Image winImg;
	private Image loseImg;
	private Image deadImg;
	private Image cardImg;

	private int pl_name;
	private int bs_name;
	private int bss_name;
	private int bsd_name;
	private int pl_level;
	private int bs_level;
	private int bss_level;
	private int bsd_level;

	private int gaijiColor[];
	private Image gaijiImg[];

	private Image cutbgImg;

	private int fade_cnt;
	private boolean isRevs;
	private int cut_type, cut_pos;
	private String cut_str;

	private Image m_TempImg;
	private Graphics m_TempGC;

	private int f_cnt_tm;
	private int f_cnt_gm;

	private long limit_time;

	private int ms_time;

	/**************************************************/

	protected OpglGraphics m_GL;
	// スプライト用
	private ksg.Texture[] panelTex;

	/**************************************************/

	private Image endFuchiImg;

	/**************************************************/
	private void Dw_Navi()
	{
		// Centres the 32-pixel icon, for example (240 - 32) * 0.5 = 104. When the camera style is
		// 0 the screen is rotated, so the height is used instead.
		int cx = (int) ((float) (sc_w - 32) * 0.5f);
		int cy = 0;
		float fRotSpeedZ = 0.0f;

		if (Camera.GetStyle() == 0)
		{
			fRotSpeedZ = -1024.0f;
			cx = (int) ((float) (sc_h - 32) * 0.5f);
		}
		// Only one icon shows, with priority U, then H, then L. Each picks the texture column 2/8,
		// 1/8 or 0/8.
		if (isUNavi)
		{
			Rect3D.drawRectTex3D(gc, panelTex[0],
					(float) (2) / 8, (float) (1) / 256, (float) (1) / 8,
					(float) (1) / 8,
					DtoSLib.ConvertLTX(cx, 37) - cy, DtoSLib.ConvertLTY(cx, 37), 32.0f, 32.0f,
					(float) (navi_cnt * 13) / 255, fRotSpeedZ, false);
		} else if (isHNavi)
		{
			Rect3D.drawRectTex3D(gc, panelTex[0],
					(float) (1) / 8, (float) (1) / 256, (float) (1) / 8,
					(float) (1) / 8,
					DtoSLib.ConvertLTX(cx, 37) - cy, DtoSLib.ConvertLTY(cx, 37), 32.0f, 32.0f,
					(float) (navi_cnt * 13) / 255, fRotSpeedZ, false);
		} else if (isLNavi)
		{
			Rect3D.drawRectTex3D(gc, panelTex[0],
					(float) (0) / 8, (float) (1) / 256, (float) (1) / 8,
					(float) (1) / 8,
					DtoSLib.ConvertLTX(cx, 37) - cy, DtoSLib.ConvertLTY(cx, 37), 32.0f, 32.0f,
					(float) (navi_cnt * 13) / 255, fRotSpeedZ, false);
		}
		// The counter falls once per draw, and at zero or below all three icons are turned off.
		navi_cnt--;
		if (navi_cnt <= 0)
		{
			isUNavi = false;
			isHNavi = false;
			isLNavi = false;
		}
	}

	/**************************************************/

	private void Dw_Pause()
	{

		if (Menu.sel_mode == 3)
		{
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, sc_w, sc_h);
			int gw = sc_w;
			int gh = sc_h;
			int gx = 0;
			int gy = 0;
			gw = sc_w;
			gh = sc_h;
			Gb.font.getHeight();

			/* 仮画面用意 */

			Graphics gc = m_TempGC;
			Image img = m_TempImg;

			gc.setFont(Gb.font);
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, gw, gh);

			int ctx;
			int cty;

			int TY = 4;

			ctx = GetCTX(Gb.GetFontHeight() * TY, gw);
			cty = 9;

			// On a portrait screen the content moves down by half the extra height, for example
			// (320 - 240) / 2 = 40.
			if (sc_w < sc_h)
			{
				cty += (sc_h - sc_w) / 2;
			}

			SetBasePos(90, 9);
			SetOffsetPos(ctx, cty);

			if (Camera.GetStyle() == 0)
			{
				// With the camera style 0 and a 240x320 screen, the buffer is copied at (40, -40)
				// so it sits centred on the rotated screen.
				gx = (sc_h - sc_w) / 2;
				gy = (sc_w - sc_h) / 2;
			}

			////////////////////////////////////
			Dw_RotBack(gc);
			////////////////////////////////////
			Dw_Fuchi(gc);

			//////////////////////////////

			Gb.Dw_EdgeStr(gc, GetConvPosX(90), GetConvPosY(9), Gb.CL_WHITE,
					Gb.CL_GRAY2, "勝利条件");

			int i;
			int Tty;
			String[] str;
			str = Menu.orignal.getTermMessages();

			for (i = 0; i < str.length; i++)
			{
				Tty = 29 + i * 18;
				Gb.Dw_EdgeStrEx(gc, GetConvPosX(110), GetConvPosY(Tty), 4, 5,
						gaijiColor, gaijiImg, (str[i]));
			}

			String tm_str;

			tm_str = "制限時間:" + Gb.Dw_Time_Str(limit_time - f_cnt_tm, ms_time);

			Gb.Dw_EdgeStr(gc, GetConvPosX(69), GetConvPosY(108), Gb.CL_WHITE,
					Gb.CL_GRAY2, tm_str);

			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(1),
					GetConvPosY(5), 49, 40, (short) pl_name,
					(byte) (pl_level + 1));

			int tmp_d;
			// Name -1 is passed when the unit is absent or its isFirst is not set. The level is
			// sent one-based as a byte.
			tmp_d = -1;
			if (def_un != null)
			{
				if (def_un.isFirst == true)
				{
					tmp_d = bsd_name;
				}
			}
			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(1),
					GetConvPosY(134), 49, 40, (short) tmp_d,
					(byte) (bsd_level + 1));

			Gb.Dw_EdgeStr(gc, GetConvPosX(19), GetConvPosY(225), Gb.CL_WHITE,
					Gb.CL_GRAY2, "防　御");

			int tmp_ss;
			tmp_ss = -1;
			if (sub_un != null)
			{
				if (sub_un.isFirst == true)
				{
					tmp_ss = bss_name;
				}
			}

			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(77),
					GetConvPosY(134), 49, 40, (short) tmp_ss,
					(byte) (bss_level + 1));

			Gb.Dw_EdgeStr(gc, GetConvPosX(95), GetConvPosY(225), Gb.CL_WHITE,
					Gb.CL_GRAY2, "軍団長");

			int tmp_s;
			tmp_s = -1;
			if (en_un != null)
			{
				if (en_un.isFirst == true)
				{
					tmp_s = bs_name;
				}
			}

			Original.drawCardStatic(gc, cardImg, panelImg, GetConvPosX(153),
					GetConvPosY(134), 49, 40, (short) tmp_s,
					(byte) (bs_level + 1));

			Gb.Dw_EdgeStr(gc, GetConvPosX(171), GetConvPosY(225), Gb.CL_WHITE,
					Gb.CL_GRAY2, "総大将");

			DtoSLib.drawImageLT(this.gc, img, gx, gy);
		} else if (!Menu.isMode)
		{
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, sc_w, sc_h);

			int gw = sc_w;
			int gh = sc_h;
			int gx = 0;
			int gy = 0;

			gw = sc_w;
			gh = sc_h;

			Gb.font.getHeight();

			/* 画面設定 */
			Graphics gc = m_TempGC;
			Image img = m_TempImg;

			gc.setFont(Gb.font);
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, gw, gh);

			int ctx;
			int cty;

			ctx = GetCTX(9 * 9, gw);
			cty = 73;

			if (sc_w < sc_h)
			{
				cty += (sc_h - sc_w) / 2;
			}

			SetBasePos(80, 73);
			SetOffsetPos(ctx, cty);

			if (Camera.GetStyle() == 0)
			{
				gx = (sc_h - sc_w) / 2;
				gy = (sc_w - sc_h) / 2;
			}

			////////////////////////////////////
			Dw_RotBack(gc);
			////////////////////////////////////
			Dw_Fuchi(gc);

			Gb.Dw_Rect(gc, GetConvPosX(0), GetConvPosY(72), 240, 82, Gb.CL_RECT);
			int ani = f_cnt_gm % 12;

			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(80), GetConvPosY(73),
					0, 213, 81, 20);
			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(31), GetConvPosY(105),
					91, 122, 80, 14);// 残り時間ﾊﾞｰ

			Gb.Dw_Time(gc, panelImg, GetConvPosX(128), GetConvPosY(111),
					limit_time - f_cnt_tm, ms_time, false);

			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(15), GetConvPosY(122),
					147, 0, 76, 12);
			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(145), GetConvPosY(122),
					66, 136, 80, 12);

			if (Menu.sel_ch_mode == 0)
			{
				Gb.Dw_Num(gc, menuImg1, GetConvPosX(50), GetConvPosY(136), 1,
						Menu.zangou_kill);
				// 自キル
				Gb.Dw_Num(gc, menuImg1, GetConvPosX(178), GetConvPosY(136), 1,
						pl.n_kill);
			} else
			{
				// Splits the time into a quotient and remainder by 10, for example 1234 gives 123
				// and 4.
				int tmp_sk = Menu.sinsoku_time / 10;
				int tmp_sk2 = Menu.sinsoku_time - tmp_sk * 10;

				Gb.Dw_Time(gc, panelImg, GetConvPosX(23), GetConvPosY(139),
						tmp_sk, tmp_sk2, false);

				Gb.Dw_Time(gc, panelImg, GetConvPosX(155), GetConvPosY(139),
						f_cnt_tm, ms_time, false);
			}

			////////////////////////////
			DtoSLib.drawImageLT(this.gc, img, gx, gy);
			////////////////////////////

			if (Gb.isDialog == true)
			{
				Dw_Dialog();
			}
		}

		// This uses the field gc, because the local gc ends with each branch.
		Dw_BackPanel(gc);
	}

	private void Dw_Sinple()
	{
		/****************************************/

		m_GL.bind(gc);

		Dw_Field();// フィールド
		// Passes the index of the last frame of the current motion.
		chackMtn(pl, plMtn[pl.now_mtn].GetFrameNum() - 1);
		Dw_CharaUpdated(pl, plMdl, plTex, plMtn, null, null, null, m_ModelInst);

		m_GL.release();

		/****************************************/

	}

	////////////////////////////////////////

	private void Dw_GmEndFrame(int sc_w, int sc_h)
	{
		// Frames 51..60 darken the screen outside the centre band, 25 per frame: frame 51 gives 25
		// and frame 60 gives 250. From frame 61 on, the black is opaque.
		if ((50 < f_cnt_gm) && (f_cnt_gm <= 60))
		{
			int alpha;
			int cnt;

			alpha = f_cnt_gm - 50;
			cnt = alpha * 25;

			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, cnt));
			Gb.Dw_RectLT(0, sc_h / 2 + 26, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, cnt));
		} else if (f_cnt_gm == 61)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 26, sc_w, sc_h / 2 - 26,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
		} else if (f_cnt_gm == 62)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 18,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 18, sc_w, sc_h / 2 - 18,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
		} else if (f_cnt_gm == 63)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h / 2 - 10,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 10, sc_w, sc_h / 2 - 10,
					DtoSLib.getColorOfRGB(0, 0, 0, 255));
		} else if (f_cnt_gm >= 64)
		{
			Gb.Dw_RectLT(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0, 0, 0, 255));
		}

		// The band opens over frames 1..5 and closes in mirror order over frames 61..65. A white
		// line widens into a shaded strip framed by white edges, 50 pixels tall at full size.
		if ((f_cnt_gm == 1) || (f_cnt_gm == 65))
		{
			Gb.Dw_RectLT(sc_w / 2 - 60, sc_h / 2 - 1, 120, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((f_cnt_gm == 2) || (f_cnt_gm == 64))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 1, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((f_cnt_gm == 3) || (f_cnt_gm == 63))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 8, sc_w, 16,
					DtoSLib.getColorOfRGB(0, 0, 0, 64));
			Gb.Dw_RectLT(0, sc_h / 2 - 8 - 2, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 8, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((f_cnt_gm == 4) || (f_cnt_gm == 62))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 16, sc_w, 32,
					DtoSLib.getColorOfRGB(0, 0, 0, 64));
			Gb.Dw_RectLT(0, sc_h / 2 - 16 - 2, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 16, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		} else if ((5 <= f_cnt_gm) && (f_cnt_gm <= 61))
		{
			Gb.Dw_RectLT(0, sc_h / 2 - 25, sc_w, 50,
					DtoSLib.getColorOfRGB(0, 0, 0, 64));
			Gb.Dw_RectLT(0, sc_h / 2 - 25 - 2, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
			Gb.Dw_RectLT(0, sc_h / 2 + 25, sc_w, 2,
					DtoSLib.getColorOfRGB(255, 255, 255));
		}

	}

	///////////////////////////////////////

	private void Dw_GmClear()
	{
		Dw_Sinple();

		int gw = sc_w;
		int gh = sc_h;

		if (Camera.GetStyle() == 0)
		{
			gw = sc_h;
			gh = sc_w;
		}
		Dw_GmEndFrame(gw, gh);

		// Frames 5 and 61 stretch the 160x32 banner to 240 wide as a one-frame pop. Frames 6..60
		// draw it at normal size inside a frame image offset by 3 pixels.
		if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
		{
			DtoSLib.drawScaledImageLT(gc, winImg, gw / 2 - 120,
					gh / 2 - 16, 240, 32, 0, 0, 160, 32);
		} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
		{
			int wx;
			int wy;

			wx = gw / 2 - 80;
			wy = gh / 2 - 16;

			DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
			DtoSLib.drawImageLT(gc, winImg, wx, wy, 0, 0, 160, 32);
		}
	}

	private void Dw_GmOver()
	{
		Dw_Sinple();

		int gw = sc_w;
		int gh = sc_h;

		if (Camera.GetStyle() == 0)
		{
			gw = sc_h;
			gh = sc_w;
		}
		Dw_GmEndFrame(gw, gh);

		if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
		{
			DtoSLib.drawScaledImageLT(gc, loseImg, gw / 2 - 120,
					gh / 2 - 16, 240, 32, 0, 0, 160, 32);
		} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
		{
			int wx;
			int wy;

			wx = gw / 2 - 80;
			wy = gh / 2 - 16;

			DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
			DtoSLib.drawImageLT(gc, loseImg, wx, wy, 0, 0, 160, 32);
		}
	}

	private void Dw_GmOver_D()
	{
		Dw_Sinple();

		int gw = sc_w;
		int gh = sc_h;

		if (Camera.GetStyle() == 0)
		{
			gw = sc_h;
			gh = sc_w;
		}
		Dw_GmEndFrame(gw, gh);

		// Only select mode 4 with challenge mode 0 shows the lose banner. Every other mode shows
		// the dead banner.
		if ((Menu.sel_mode == 4)
				&& (Menu.sel_ch_mode == 0))
		{
			if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
			{
				DtoSLib.drawScaledImageLT(gc, loseImg, gw / 2 - 120,
						gh / 2 - 16, 240, 32, 0, 0, 160, 32);
			} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
			{
				int wx;
				int wy;

				wx = gw / 2 - 80;
				wy = gh / 2 - 16;

				DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
				DtoSLib.drawImageLT(gc, loseImg, wx, wy, 0, 0, 160, 32);
			}
		} else
		{
			if ((f_cnt_gm == 5) || (f_cnt_gm == 61))
			{
				DtoSLib.drawScaledImageLT(gc, deadImg, gw / 2 - 120,
						gh / 2 - 16, 240, 32, 0, 0, 160, 32);
			} else if ((6 <= f_cnt_gm) && (f_cnt_gm <= 60))
			{
				int wx;
				int wy;

				wx = gw / 2 - 80;
				wy = gh / 2 - 16;

				DtoSLib.drawImageLT(gc, endFuchiImg, wx - 3, wy - 3);
				DtoSLib.drawImageLT(gc, deadImg, wx, wy, 0, 0, 160, 32);
			}
		}
	}

	// //////////////////////////////////

	private void Dw_GmEvent_2D()
	{

		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		//////////////////

		if (isReqChange == true)
		{
			return;
		}

		//////////////////////////////////

		if (cutbgImg != null)
		{
			int gw = sc_w;
			int gh = sc_h;
			int gx = 0;
			int gy = 0;

			if (Camera.GetStyle() == 0)
			{
				gx = (sc_h - sc_w) / 2;
				gy = (sc_w - sc_h) / 2;
			}

			/* 画面設定 */

			Graphics gc = m_TempGC;
			Image img = m_TempImg;

			gc.setFont(Gb.font);
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0, 0, sc_w, sc_h);

			////////////////////////////

			if (isRevs == true)
			{
				// Centres the text on x 120 at 12 pixels per character, for example 5 characters
				// start at 90.
				Gb.Dw_StrEx(gc, 120 - (cut_str.length() * 12) / 2, 190,
						Gb.CL_WHITE, gaijiImg[4], cut_str);
			}

			// Type 1 is drawn only here. The else chain below has no branch for it, so it is not
			// drawn twice.
			if (cut_type == 1)
			{
				DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, cut_pos, 240, 120);
			}

			if (cut_type == 0)
			{
				DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, cut_pos, 240, 120);
			} else
			{
				if (cut_type == 2)
				{
					// Types 2 and 3 split the view at cut_pos. The left part comes from the top
					// 120-row strip, starting at source x 240 - cut_pos. The right part comes from
					// the lower strip, starting at x 0. For example, cut_pos 100 puts top-strip
					// columns 140..239 at x 0..99 and lower-strip columns 0..139 at x 100..239.
					DtoSLib.drawImage(gc, cutbgImg, 0, 60, 240 - cut_pos, 0,
							cut_pos, 120);
					DtoSLib.drawImage(gc, cutbgImg, cut_pos, 60, 0, 120,
							240 - cut_pos, 120);
				} else if (cut_type == 3)
				{
					DtoSLib.drawImage(gc, cutbgImg, 0, 60, 240 - cut_pos, 0,
							cut_pos, 120);
					DtoSLib.drawImage(gc, cutbgImg, cut_pos, 60, 0, 120,
							240 - cut_pos, 120);
				} else if (cut_type == 4)
				{
					DtoSLib.drawImage(gc, cutbgImg, 0, 60);
				} else if (cut_type == 5)
				{
					int cx;
					cx = 0;
					if (isRevs == false)
					{

						DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, 0, 240, 120);

						// The fade to black starts at frame 17 and rises by 82 per frame: frame 18
						// gives 82, 19 gives 164 and 20 gives 246.
						if ((f_cnt_gm - 17) >= 0)
						{
							cx = (f_cnt_gm - 17);

							Gb.Dw_Rect(gc, 0, 0, gw, gh,
									DtoSLib.getColorOfRGB(0, 0, 0, cx * 82));
						}
					} else
					{
						DtoSLib.drawImage(gc, cutbgImg, 0, 60, 0, 120, 240, 120);
						if (f_cnt_gm <= 3)
						{
							// The reverse fade falls from full black: frame 0 gives 255, 1 gives
							// 173, 2 gives 91 and 3 gives 9.
							cx = 255 - f_cnt_gm * 82;

							Gb.Dw_Rect(gc, 0, 0, gw, gh,
									DtoSLib.getColorOfRGB(0, 0, 0, cx));
						}
					}
				}
			}

			////////////////////////////

			DtoSLib.drawImageLT(this.gc, img, gx, gy);
		}

		if (fade_cnt < 6)
		{
			int alpha;
			if (isRevs == false)
			{
				// Six fade steps of 42 each. Forward goes from 255 at count 0 to 45 at count 5;
				// reverse goes from 0 to 210. From count 6 on, no overlay is drawn.
				alpha = 255 - fade_cnt * 42;
			} else
			{
				alpha = fade_cnt * 42;
			}

			Gb.Dw_Rect(0, 0, sc_w, sc_h, DtoSLib.getColorOfRGB(0, 0, 0, alpha));
		}

		//////////////////////////////////

	}

}
