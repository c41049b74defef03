import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game {
	private Graphics gc;
	private int sc_w, sc_h;
	private int cur, cur2, cunter;
	private boolean isMoveUp, isMoveDown, isMoveLeft, isMoveRight;
	private Image menuImg1, menuImg2, menuImg3;
	private boolean isCastam, isWindow;
	private Image m_TempImg;
	private Graphics m_TempGC;
	SplitImage sptImg;

	private void Dw_Control() {
		int i;
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
				int w, h;
				w = sc_w;
				h = sc_h;
				int ox = 0;
				int oy = 0;
				int offX = GetCTX(58, sc_w) + 8;
				// Shifts the panel down by half the extra height on a portrait screen, less 16;
				// for 240x320 that is -16 + 40 = 24. On landscape or square screens it stays -16.
				int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
				SetBasePos(91, 4);
				SetOffsetPos(offX, offY);
				m_TempGC.setFont(Gb.font);

				m_TempGC.setColor(Gb.CL_BLACK);
				// The off-screen image is reused every frame, so it is cleared first or the last
				// menu's pixels would show through.
				m_TempGC.fillRect(0, 0, w, h);
				// offset of the off-screen image on the screen in the rotated style
				if (Camera.GetStyle() == 0) {
					ox = (sc_h - sc_w)/2;
					oy = (sc_w - sc_h)/2;
				}

				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);

				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(83), GetConvPosY(24), 164, 159, 58, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(44), 210, 194, Gb.CL_RECT);

				// The 234 px source strip is squeezed to 212 px so it matches the panel width; the
				// second strip starts one row lower at source y = 25.
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(44),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(210),
						212, 24,
						0,25,234,24);

				// Each side edge is a two-tone pair: the light line sits outside and the dark line
				// inside, one pixel apart.
				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(48), GetConvPosX(6), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(48), GetConvPosX(7), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(48), GetConvPosX(217), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(48), GetConvPosX(216), GetConvPosY(232),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				String tmpstr;

				Gb.Dw_Rect(m_TempGC, GetConvPosX(27), GetConvPosY(47), 1, 184, Gb.CL_RED);
				Gb.Dw_Rect(m_TempGC, GetConvPosX(98), GetConvPosY(47), 1, 184, Gb.CL_RED);
				// Only control values 0, 1 and 2 draw an indicator; any other value leaves this
				// area empty.
				if(Menu.control == 0)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(9), GetConvPosY(117), 162, 138, 16, 44);
				else if(Menu.control == 1)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(9), GetConvPosY(117), 178, 138, 16, 44);
				else if(Menu.control == 2)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(9), GetConvPosY(110), 194, 138, 16, 57);

				// While moving, the arrow is pushed outward by twice cunter, so it moves 2 px per
				// count.
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(12), GetConvPosY(75-(	isMoveUp ? 2*cunter : 0 )),
						132, 146, 11, 11);
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(12), GetConvPosY(191 +(isMoveDown ? 2*cunter : 0) ),
						143, 146, 11, 11);


				// Exactly 15 rows, 12 px apart from y = 48 (last at 216). key_rabels and each
				// key_stats row need at least 15 entries.
				for(i=0;i<15;i++) {
					Gb.Dw_Str(m_TempGC, GetConvPosX(41), GetConvPosY(48+i*12), Gb.CL_WHITE, Menu.key_rabels[i]);
				}

				if(isCastam) {
					// cur2 picks which of the 15 key rows gets the highlight bar while isCastam is
					// set.
					Gb.Dw_Rect(m_TempGC, GetConvPosX(101), GetConvPosY(48 + 12*cur2), 114, 12, Gb.CL_RECT_Y);
				}

				for(i=0;i<15;i++) {
					// A negative entry means the action has no key, and it shows a dashed
					// placeholder. Any other value indexes key_stat_rabels, so it must be below
					// that array's length.
					if(Menu.key_stats[Menu.control][i] >= 0) {
						tmpstr = Menu.key_stat_rabels[Menu.key_stats[Menu.control][i]];
					} else {
						tmpstr = "--------";
					}
					// Centres each key name on x = 164 by subtracting half its pixel width in the
					// current font.
					Gb.Dw_Str(m_TempGC, GetConvPosX(164-Gb.font.stringWidth(tmpstr)/2), GetConvPosY(48+i*12), Gb.CL_WHITE, tmpstr);
				}

				if(isWindow) {
					// Two-pixel frame around the pop-up list, sized by customListCount. With 3
					// entries it is 43 px tall and its bottom edge sits at y = 61 + 36 + 5 = 102.
					Gb.Dw_Rect(m_TempGC, GetConvPosX(66), GetConvPosY(61),
							2, 12*Menu.customListCount+7, Gb.CL_WHITE);
					Gb.Dw_Rect(m_TempGC, GetConvPosX(66), GetConvPosY(61),
							164-66, 2, Gb.CL_WHITE);
					Gb.Dw_Rect(m_TempGC, GetConvPosX(66), GetConvPosY(61 + 12*Menu.customListCount+5),
							164-66, 2, Gb.CL_WHITE);
					Gb.Dw_Rect(m_TempGC, GetConvPosX(164), GetConvPosY(61),
							2, 12*Menu.customListCount+7, Gb.CL_WHITE);

					// Black fill inside the frame, 4 px shorter than it, so later rows are not
					// drawn over the menu behind.
					Gb.Dw_Rect(m_TempGC, GetConvPosX(68), GetConvPosY(61+2),
							164-68, 12*Menu.customListCount+3, Gb.CL_BLACK);
					for(i=0;i<Menu.customListCount;i++) {
						// cur marks the selected pop-up entry; if it is outside
						// 0..customListCount-1, no row is highlighted.
						if(cur == i) Gb.Dw_Rect(m_TempGC, GetConvPosX(68), GetConvPosY(61+3+i*12),
								164-68, 12, Gb.CL_RECT_Y);
						Gb.Dw_Str(m_TempGC, GetConvPosX(116-Gb.font.stringWidth(Menu.strCustomList[i])/2), GetConvPosY(61+3+i*12),
								Gb.CL_WHITE, Menu.strCustomList[i]);
					}
				}


				// The panel is built off-screen and copied in one step, so the screen never shows
				// a half-drawn frame. In style 0 with a 240x320 screen the copy lands at (40,
				// -40).
				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}
			// Drawn straight onto the screen after the copy, so it sits above the panel image.
			Dw_BackPanel(gc);
		}
	}

	private void Dw_Vol() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
			int w, h;
			w = sc_w;
			h = sc_h;
			int ox = 0;
			int oy = 0;
			int offX = GetCTX(58, sc_w) + 8;
			int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
			SetBasePos(91, 4);
			SetOffsetPos(offX, offY);
			m_TempGC.setFont(Gb.font);

			m_TempGC.setColor(Gb.CL_BLACK);
			m_TempGC.fillRect(0, 0, w, h);
			if (Camera.GetStyle() == 0) {
				ox = (sc_h - sc_w)/2;
				oy = (sc_w - sc_h)/2;
			}


				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);
				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(83), GetConvPosY(24), 136, 101, 58, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(49), 210, 129, Gb.CL_RECT);

				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(49),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(154),
						212, 24,
						0,25,234,24);

				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				// The selected option uses the highlighted graphic from menuImg2. The unselected
				// one uses frame 0 or 1 of sptImg.
				if(cur == 0) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(89), GetConvPosY(74), 200, 223, 40, 16);
				else sptImg.drawImage(m_TempGC, 0, GetConvPosX(89), GetConvPosY(74));

				if(cur == 1) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(87), GetConvPosY(117), 156, 223, 44, 16);
				else sptImg.drawImage(m_TempGC, 1, GetConvPosX(87), GetConvPosY(117));

				// Both arrows follow the selected row: y is 97 for cur 0 and 140 for cur 1, which
				// is the same 43 px step as the labels.
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(61 -( isMoveLeft ? 2*cunter : 0) ), GetConvPosY(97+cur*43),
						121, 146, 11, 11);
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(146 +( isMoveRight ? 2*cunter : 0) ), GetConvPosY(97+cur*43),
						154, 146, 11, 11);

				// volbgm and volse index vol_str directly, so both must stay within its bounds.
				Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(91), GetConvPosY(94), Gb.CL_WHITE, Gb.CL_GRAY, Menu.vol_str[Menu.volbgm]);
				Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(91), GetConvPosY(137), Gb.CL_WHITE, Gb.CL_GRAY, Menu.vol_str[Menu.volse]);


				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}

			Dw_BackPanel(gc);
		}
	}

	private void Dw_Vib() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
				int w, h;
				w = sc_w;
				h = sc_h;
				int ox = 0;
				int oy = 0;
				int offX = GetCTX(58, sc_w) + 8;
				int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
				SetBasePos(91, 4);
				SetOffsetPos(offX, offY);
				m_TempGC.setFont(Gb.font);

				m_TempGC.setColor(Gb.CL_BLACK);
				m_TempGC.fillRect(0, 0, w, h);
				if (Camera.GetStyle() == 0) {
					ox = (sc_h - sc_w)/2;
					oy = (sc_w - sc_h)/2;
				}


				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);
				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(83), GetConvPosY(24), 164, 143, 58, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(49), 210, 129, Gb.CL_RECT);


				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(49),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(154),
						212, 24,
						0,25,234,24);

				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(174),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				// Both tick boxes are always drawn. Only the tick moves: left when the option is
				// on, right when it is off.
				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(53), GetConvPosY(105), 196, 12, 16, 16);
				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(116), GetConvPosY(105), 196, 12, 16, 16);
				if(Menu.isVib)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(55), GetConvPosY(107), 212, 12, 12, 12);
				else
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(118), GetConvPosY(107), 212, 12, 12, 12);

				if(cur == 0) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(73), GetConvPosY(105), 99, 223, 27, 16);
				else sptImg.drawImage(m_TempGC, 0, GetConvPosX(73), GetConvPosY(105));

				if(cur == 1) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(136), GetConvPosY(105), 126, 223, 30, 16);
				else sptImg.drawImage(m_TempGC, 1, GetConvPosX(136), GetConvPosY(105));

				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}
			Dw_BackPanel(gc);
		}
	}

	private void Dw_Auto_Save() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		{
			{
				int w, h;
				w = sc_w;
				h = sc_h;
				int ox = 0;
				int oy = 0;
				int offX = GetCTX(58, sc_w) + 8;
				int offY = 0-16 + (sc_w < sc_h ? (sc_h-sc_w)/2 : 0);
				SetBasePos(91, 4);
				SetOffsetPos(offX, offY);
				m_TempGC.setFont(Gb.font);

				m_TempGC.setColor(Gb.CL_BLACK);
				m_TempGC.fillRect(0, 0, w, h);
				if (Camera.GetStyle() == 0) {
					ox = (sc_h - sc_w)/2;
					oy = (sc_w - sc_h)/2;
				}


				Dw_RotBack(m_TempGC);
				Dw_Fuchi(m_TempGC);

				Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 212-106, 2, Gb.CL_LINE);
				DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(69), GetConvPosY(24), 0, 228, 86, 16);

				Image scl = Gb.getDgImage();

				Gb.Dw_Rect(m_TempGC, GetConvPosX(7), GetConvPosY(67), 210, 90, Gb.CL_RECT);

				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(66),
						212, 24,
						0,0,234,24);
				DtoSLib.drawScaledImage(m_TempGC, scl,
						GetConvPosX(6), GetConvPosY(134),
						212, 24,
						0,25,234,24);

				Gb.Dw_Line(m_TempGC, GetConvPosX(6), GetConvPosY(70), GetConvPosX(6), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(7), GetConvPosY(70), GetConvPosX(7), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));
				Gb.Dw_Line(m_TempGC, GetConvPosX(217), GetConvPosY(70), GetConvPosX(217), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0xe9,0xc7,0x4d));
				Gb.Dw_Line(m_TempGC, GetConvPosX(216), GetConvPosY(70), GetConvPosX(216), GetConvPosY(154),
						DtoSLib.getColorOfRGB(0x94,0x56,0x17));

				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(53), GetConvPosY(105), 196, 12, 16, 16);
				DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(116), GetConvPosY(105), 196, 12, 16, 16);
				if(Menu.isAutoSave)
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(55), GetConvPosY(107), 212, 12, 12, 12);
				else
					DtoSLib.drawImage(m_TempGC, menuImg3, GetConvPosX(118), GetConvPosY(107), 212, 12, 12, 12);

				if(cur == 0) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(73), GetConvPosY(105), 99, 223, 27, 16);
				else sptImg.drawImage(m_TempGC, 0, GetConvPosX(73), GetConvPosY(105));

				if(cur == 1) DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(136), GetConvPosY(105), 126, 223, 30, 16);
				else sptImg.drawImage(m_TempGC, 1, GetConvPosX(136), GetConvPosY(105));

				DtoSLib.drawImageLT(gc, m_TempImg, ox, oy);
			}
			Dw_BackPanel(gc);
		}
	}

}
