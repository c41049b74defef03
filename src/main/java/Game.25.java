import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game {
	private Graphics gc;
	private int sc_w;
	private int sc_h;

	private int newCode;
	private int cunter;

	private final String wep_name[];

	private boolean isGoei;

	private int[] plPR;
	private int[] plGrowPR;
	private int[][] plWP;
	private String[] plWpN;
	private int[] plWpUn;
	private int[] workPR;

	private int pleq;
	private int pl_bukun;
	private int[] pleq_item;
	private int[][] pl_wep_prm;

	private int[] eqitem_prm;

	private String[] pl_miris;

	private String[] goei_ranks;
	private String[] goei_miris;
	private int pl_goei;
	private int pl_goei_pol;

	private final String[] goei_pol_s;

	private Image panelImg;
	private Image wepImg;
	private Image menuImg1;
	private Image menuImg2;
	private Image menuImg3;

	private int cur_brf;

	private int n_rare;
	private short[] rare_x;
	private short[] rare_y;

	private int cur_pre;
	private String[] eqitem_name;
	private final int[] eqitem_color;
	private final int[] eqitem_add;

	private Image m_TempImg;
	private Graphics m_TempGC;
	private int f_cnt_tm;
	private long limit_time;
	private int ms_time;

    private InputStream is;
    SplitImage sptImg;

    private int[] wepb;

	private void Dw_Briefing3() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);

		// With code 0 only the black fill is shown; nothing else is drawn.
		if (newCode == 0) {
			return;
		}
		Graphics memg = m_TempGC;
		Image memi = m_TempImg;

		Dw_BacK_Brf(memg, false);

		// the menu slides in from the left while the counter runs down
		int sidex = 0;
		// The offset grows as the counter falls: 0 while cunter is 3 or more, 26 at 2, 52 at 1 and
		// 78 at 0. Items are drawn at 8 - sidex, so a larger offset moves them further left.
		if ((3 - cunter) > 0) {
			sidex = (3 - cunter) * 26;
		}
		int memw = sc_w;
		int memh = sc_h;
		int ofsx = 0;
		int ofsy = 0;
		int px = 0;
		int py = 0;

		int py0 = (memh - 110) / 2;
		int liney = py0 + 18;
		// In landscape this centres the square layout horizontally; for example, 320x240 gives 40.
		// In portrait it is 0.
		int centx = sc_w < sc_h ? 0 : Math.abs(sc_w - sc_h) / 2;
		// In camera style 0 the buffer is copied with swapped-dimension offsets. For example, a
		// 240x320 screen gives ofsx -40 and ofsy 40.
		if (Camera.GetStyle() == 0) {
			ofsx = (sc_h - sc_w) / 2;
			ofsy = (sc_w - sc_h) / 2;
		}

		// Markers appear only once the counter has reached zero. Each is drawn 11 px left of and
		// 16 px above its stored point.
		if (cunter <= 0) {
			for (int i=0; i<n_rare; i++)
				DtoSLib.drawImage(memg, menuImg3, (int)rare_x[i] - 11 + centx, (int)rare_y[i] - 16, 44, 0, 23, 9);
		}

		// The source row for the highlighted entry: entry 0 uses row 157, and the others step by
		// 18 from row 18. Unselected entries come from sptImg tiles 0..4 instead.
		int[] selSrcY = {157, 18, 36, 54, 72};
		for (int i=0; i<5; i++) {
			Gb.Dw_Rect(memg, 0 - sidex + centx, liney + i * 22, 76, 2, Gb.CL_LINE);
			if (cur_brf == i) {
				DtoSLib.drawImage(memg, menuImg2, 8 - sidex + centx, py0 + 22 * i, 0, selSrcY[i], 66, 18);
			} else {
				sptImg.drawImage(memg, i, 8 - sidex + centx, py0 + 22 * i);
			}
		}
		// The buffer is composed first and copied in one call, so the back panel and dialog are
		// drawn over it.
		DtoSLib.drawImageLT(gc, memi, ofsx, ofsy);

		Dw_BackPanel(gc);
		if (Gb.isDialog){
			Dw_Dialog();
		}
	}

private void Dw_BriefingTime(Graphics g, boolean isActive) {
	// This centres the 224 px wide panel. The panel sits 32 px above the shorter screen side.
	int o_x = (sc_w - 224) / 2;
	int o_y = sc_w < sc_h ? sc_w : sc_h;

	if (isActive) {
		DtoSLib.drawImage(g, panelImg, o_x+19, o_y-32, 0, 0, 187, 11);
		DtoSLib.drawImage(g, panelImg, o_x+42, o_y-31, 198, 8, 39, 9);
		DtoSLib.drawImage(g, panelImg, o_x+81, o_y-31, 198, 17, 20, 9);
	} else {
		DtoSLib.drawImage(g, panelImg, o_x+19, o_y-32, 0, 0, 187, 11);
		DtoSLib.drawImage(g, panelImg, o_x+61, o_y-31, 198, 8, 39, 9);
	}

	// The value passed is the time remaining, limit_time minus the elapsed frame count.
	Gb.Dw_Time(g, panelImg, o_x+108, o_y-29, limit_time - f_cnt_tm, ms_time, false);
}

private void Dw_My_Data(Graphics g) {
	int lv = getMiritry(pl_bukun);

	// 武器・防具などの補正能力値を取得
	for (int i=0; i<workPR.length; i++) {
		workPR[i] = 0;
	}
	AddPR(workPR, plPR);
	AddPR(workPR, plGrowPR);
	// Base plus growth is capped before any equipment bonus is added, so equipment can still raise
	// a stat above these caps.
	if (workPR[0] > 220) {
		workPR[0] = 220;
	}
	if (workPR[1] > 150) {
		workPR[1] = 150;
	}
	if (workPR[2] > 280) {
		workPR[2] = 280;
	}
	if (workPR[3] > 300) {
		workPR[3] = 300;
	}
	AddPR(workPR, plWP[pleq]);
	// For pleq 3 the bonus comes from plWpUn rather than pl_wep_prm.
	if (pleq == 3) {
		AddPR(workPR, plWpUn);
	} else {
		AddPR(workPR, pl_wep_prm[pleq]);
	}
	for (int i=0; i<pleq_item.length; i++) {
		// A negative slot is empty. A negative eqitem_add means the item adds to no stat;
		// otherwise it is the workPR index that gets the item's value.
		if (pleq_item[i] >= 0) {
			if (eqitem_add[pleq_item[i]] >= 0) {
				workPR[eqitem_add[pleq_item[i]]] += eqitem_prm[pleq_item[i]];
			}
		}
	}
	// These final caps equal the divisors used for the bars below, so a capped stat fills the full
	// 76 px.
	if (workPR[0] > 290) {
		workPR[0] = 290;
	}
	if (workPR[1] > 200) {
		workPR[1] = 200;
	}
	if (workPR[2] > 704) {
		workPR[2] = 704;
	}
	if (workPR[3] > 400) {
		workPR[3] = 400;
	}

	int sc_w = this.sc_w;
	int sc_h = this.sc_h;
	if (Camera.GetStyle() == 0) {
		int h = this.sc_h;
		int w = this.sc_w;
	}

	   Gb.Dw_Rect(g, GetConvPosX(0), GetConvPosY(142), 224, 98, Gb.CL_RECT);
	     Gb.Dw_Rect(g, GetConvPosX(0 + 116), GetConvPosY(46), 110, 95, Gb.CL_RECT);

	if (cur_pre == 0) {
		int l = plWpN[pleq].length();
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 125), GetConvPosY(46 - 1), 66, 214, 40, 20);
		// This centres the name in a 100 px box at 12 px per character; for example, 5 characters
		// gives an offset of 20. Names over 8 characters get a negative offset.
		Gb.Dw_EdgeStr(g, GetConvPosX( 0 + 125 + (100 - 12 * l) / 2), GetConvPosY(67), Gb.CL_WHITE, Gb.CL_BLACK, plWpN[pleq]);

	    _getWepPos(pleq);
	     int zm;
	     // The 100x70 weapon cell is drawn at 80%, which is 80x56, shifted right by (100 - 80) / 2
	     // = 10 px.
	     zm = 80;
	     DtoSLib.drawScaledImage(g, wepImg, GetConvPosX(0 + 125 + (100 - 100 * zm / 100) / 2), GetConvPosY(83), 100 * zm / 100, 70 * zm / 100,
	    		 wepb[0], wepb[1], 100, 70);
	} else if (cur_pre == 1) {
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 125), GetConvPosY(46 - 1), 100, 175, 42, 20);
		for (int i=0; i<pleq_item.length; i++) {
			if (pleq_item[i] < 0) {
				Gb.Dw_Str(g, GetConvPosX(0 + 134), GetConvPosY(68 - 1) + 14 * i, Gb.CL_WHITE, "--------");
			} else {
				Gb.Dw_EdgeStr(g, GetConvPosX(0 + 134), GetConvPosY(68 - 1 + 14 * i), Gb.CL_WHITE, eqitem_color[pleq_item[i]], eqitem_name[pleq_item[i]]);
			}
		}
	} else if (cur_pre == 2) {
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 125), GetConvPosY(46 - 1), 106, 214, 55, 20);
		int x, y;
		x = 0 + 125;
		y = 69 + 1;
		DtoSLib.drawImage(g, menuImg2, GetConvPosX(x), GetConvPosY(y), 0, 129, 44, 14);
		y += 14+4;
		DtoSLib.drawImage(g, menuImg3, GetConvPosX(x), GetConvPosY(y), 0, 0, 44, 14);
		y += 14+4;
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(x), GetConvPosY(y), 167, 134, 41, 15);
		y += 14+4;
		DtoSLib.drawImage(g, menuImg2, GetConvPosX(x), GetConvPosY(y), 0, 143, 44, 14);
		y = 69 + 1;
		// This centres the value column in the space right of the 44 px labels: (224 - 169 - 24) /
		// 2 + 169 = 184.
		x = (224 - (x + 44) - 24) / 2 + (x + 44);
		if (isGoei) {
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, wep_name[pl_goei]);
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_pol_s[pl_goei_pol]);
			y += 14+4;
			// Rank strings of length 3 are moved 6 px left.
			if (goei_ranks[lv].length() == 3) {
				   Gb.Dw_EdgeStr(g, GetConvPosX(x -6), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[lv]);
			} else {
				   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[lv]);
			}
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, goei_miris[lv]);
		} else {
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
			y += 14+4;
			   Gb.Dw_EdgeStr(g, GetConvPosX(x), GetConvPosY(y), Gb.CL_WHITE, Gb.CL_BLACK, "----");
		}
	}

	   Gb.Dw_EdgeStr(g, GetConvPosX(0 + 15), GetConvPosY(141 + 3 + 80), Gb.CL_WHITE, Gb.CL_BLACK, Gb.names[Menu.sel_name]);
	   Gb.Dw_Face(g, GetConvPosX(0 + 5), GetConvPosY(145 - 2), 60, 75, Gb.faces[Menu.sel_name], 255);

	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(145 - 2),   167, 134, 41, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(159), 42, 119, 40, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(175), 0, 119, 42, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(190), 82, 119, 41, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(206), 123, 119, 41, 15);
	DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 94), GetConvPosY(222), 164, 119, 69, 15);

	float benbai = 76.0f;
	int w = 0;
	// Level 0 shows a fixed image instead of a number.
	if (lv == 0) {
		DtoSLib.drawImage(g, menuImg1, GetConvPosX(0 + 47 + 94), GetConvPosY(145), 161, 229, 26, 11);
	} else {
		 Gb.Dw_Num(g, menuImg1, GetConvPosX(0 + 49 + 94), GetConvPosY(145), 0, lv);
	}
	   Gb.Dw_EdgeStr(g, GetConvPosX(0 + 76 + 94), GetConvPosY(144), Gb.CL_WHITE, Gb.CL_GRAY, pl_miris[lv]);

	// The bar width is 76 px times stat / cap. For example, workPR[0] = 145 gives 38. Each bar is
	// three rects: a 4 px wider frame, then the fill.
	w = (int)(benbai / 290 * workPR[0]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(164), w + 4, 5, Gb.CL_ST_BAR_G);
	   Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(165), w + 2, 3, Gb.CL_ST_BAR_L);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(166), w, 1, Gb.CL_ST_BAR_L);
	w = (int)(benbai / 200 * workPR[1]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(181), w + 4, 5, Gb.CL_ST_BAR_G);
	Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(182), w + 2, 3, Gb.CL_ST_BAR_M);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(183), w, 1, Gb.CL_ST_BAR_M);
	w = (int)(benbai / 704 * workPR[2]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(196), w + 4, 5, Gb.CL_ST_BAR_G);
	   Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(197), w + 2, 3, Gb.CL_ST_BAR_A);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(198), w, 1, Gb.CL_ST_BAR_A);
	w = (int)(benbai / 400 * workPR[3]);
	Gb.Dw_Rect(g, GetConvPosX(0 + 47 + 94), GetConvPosY(212), w + 4, 5, Gb.CL_ST_BAR_G);
	   Gb.Dw_Rect(g, GetConvPosX(0 + 48 + 94), GetConvPosY(213), w + 2, 3, Gb.CL_ST_BAR_D);
	Gb.Dw_Rect(g, GetConvPosX(0 + 49 + 94), GetConvPosY(214), w, 1, Gb.CL_ST_BAR_D);

	   Gb.Dw_Num(g, menuImg1, GetConvPosX(0 + 74 + 94), GetConvPosY(224), 0, pl_bukun);
}

private void Dw_Prepar() {
	gc.setColor(Gb.CL_BLACK);
	gc.fillRect(0, 0, sc_w, sc_h);

	int memw = sc_w;
	int memh = sc_h;
	int ofsx = 0;
	int ofsy = 0;

	Graphics memg = m_TempGC;
	Image memi = m_TempImg;
	memg.setFont(Gb.font);
	memg.setColor(Gb.CL_BLACK);
	memg.fillRect(0, 0, memw, memh);

	int dix = GetCTX(66, sc_w) + (5 + 3);
	int diy = 0 - 12 - 4;
	if (sc_w < sc_h) {
		// In portrait, diy moves the layout down by half the extra height. For example, 240x320
		// gives -16 + 40 = 24.
		diy += (sc_h - sc_w) / 2;
	}
	if (Camera.GetStyle() == 0) {
		ofsx = (sc_h - sc_w) / 2;
		ofsy = (sc_w - sc_h) / 2;
	}

	// Base and offset are set before anything below converts positions with GetConvPosX/Y.
	SetBasePos(87, 4);
	SetOffsetPos(dix, diy);
	Dw_RotBack(memg);

	Dw_Fuchi(memg);
	Dw_My_Data(memg);
	   Gb.Dw_Rect(memg, GetConvPosX(0 - 28 + 87), GetConvPosY(46 - 6), 106, 2, Gb.CL_LINE);
	DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 + 79), GetConvPosY(43 - 19), 0, 197, 66, 17);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(80 - 5), 110, 2, Gb.CL_LINE);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(99), 110, 2, Gb.CL_LINE);
			Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(122), 110, 2, Gb.CL_LINE);

	// The selected tab is drawn from the menu atlas; unselected tabs use sptImg tiles 10 to 12.
	if (cur_pre == 0) {
		DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 - 20 + 28), GetConvPosY(64 - 5), 0, 214, 66, 17);
	} else {
		sptImg.drawImage(memg, 10, GetConvPosX(0 - 20 + 28), GetConvPosY(64 - 5));
	}
	if (cur_pre == 1) {
		DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 - 20 + 28), GetConvPosY(88 - 5), 121, 157, 98, 17);
	} else {
		sptImg.drawImage(memg, 11, GetConvPosX(0 - 20 + 28), GetConvPosY(88 - 5));
	}
	if (cur_pre == 2) {
		DtoSLib.drawImage(memg, menuImg1, GetConvPosX(0 - 20 + 28), GetConvPosY(110 - 5), 66, 197, 83, 17);
	} else {
		sptImg.drawImage(memg, 12, GetConvPosX(0 - 20 + 28), GetConvPosY(110 - 5));
	}
	DtoSLib.drawImageLT(gc, memi, ofsx, ofsy);
	Dw_BackPanel(gc);
}

private void Dw_My_Info() {
	gc.setColor(Gb.CL_BLACK);
	gc.fillRect(0, 0, sc_w, sc_h);

	int memw = sc_w;
	int memh = sc_h;
	int ofsx = 0;
	int ofsy = 0;

	Graphics memg = m_TempGC;
	Image memi = m_TempImg;
	memg.setFont(Gb.font);
	memg.setColor(Gb.CL_BLACK);
	memg.fillRect(0, 0, memw, memh);

	int dix = GetCTX(66, sc_w) + (5 + 3);
	int diy = 0 - 12 - 4;
	if (sc_w < sc_h) {
		diy += (sc_h - sc_w) / 2;
	}
	if (Camera.GetStyle() == 0) {
		ofsx = (sc_h - sc_w) / 2;
		ofsy = (sc_w - sc_h) / 2;
	}

	SetBasePos(87, 4);
	SetOffsetPos(dix, diy);
	// Same layout as Dw_Prepar, but with the header, tab images and separator heights taken from
	// different atlas cells.
	Dw_RotBack(memg);

	Dw_Fuchi(memg);
	Dw_My_Data(memg);
	   Gb.Dw_Rect(memg, GetConvPosX(0 - 28 + 87), GetConvPosY(46 - 6), 106, 2, Gb.CL_LINE);
	DtoSLib.drawImage(memg, menuImg2, GetConvPosX(0 + 79), GetConvPosY(43 - 19), 0, 157, 66, 18);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(70 - 0), 110, 2, Gb.CL_LINE);
	      Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(94), 110, 2, Gb.CL_LINE);
			Gb.Dw_Rect(memg, GetConvPosX(0), GetConvPosY(117 + 1), 110, 2, Gb.CL_LINE);

	if (cur_pre == 0) {
		DtoSLib.drawImage(memg, menuImg2, GetConvPosX(0 - 20 + 28), GetConvPosY(54), 66, 175, 66, 18);
	} else {
		sptImg.drawImage(memg, 10, GetConvPosX(0 - 20 + 28), GetConvPosY(54));
	}
	if (cur_pre == 1) {
		DtoSLib.drawImage(memg, menuImg2, GetConvPosX(0 - 20 + 28), GetConvPosY(78), 66, 157, 98, 18);
	} else {
		sptImg.drawImage(memg, 11, GetConvPosX(0 - 20 + 28), GetConvPosY(78));
	}
	if (cur_pre == 2) {
		DtoSLib.drawImage(memg, menuImg3, GetConvPosX(0 - 20 + 28), GetConvPosY(102), 158, 223, 81, 17);
	} else {
		sptImg.drawImage(memg, 12, GetConvPosX(0 - 20 + 28), GetConvPosY(102));
	}
	DtoSLib.drawImageLT(gc, memi, ofsx, ofsy);
	Dw_BackPanel(gc);
}

}
