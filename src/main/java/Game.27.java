import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

//-------------------------------------------------------------------------
// MIDP 汎用 2D-3D ゲーム
//-------------------------------------------------------------------------
public class Game {
	private Graphics gc;	// Graphicsオブジェクト
	private int sc_w;		// 画面サイズ
	private int sc_h;
	/**
	 * Index whose meaning depends on the screen: the unit row in the unit list, the history entry
	 * in the history screen, and the number of characters shown in the summary.
	 */
	private int cur;		// カーソル位置
	private int cur2;		// 選択側（0=味方、1=敵）

	private Unit fl_un;		// 味方軍
	private Unit en_un;		// 敵軍
	private int[] plWpUn; 		// 装備武具

	private int pleq;		 	// 武具装備場所
	private int[][] pl_wep_prm;

	private Image	panelImg;
	private Image   menuImg1;
	private Image   menuImg2;

	private String winStr;		// 勝利条件
	private String loseStr;		// 敗北条件

	private float fl_x;		// 線の終点（負値なら描かない）
	private float fl_y;
	private float en_x;
	private float en_y;

	/**
	 * Each row holds the leader's index into Gb.names at [0] and subordinates from [1] on; a
	 * negative entry marks an empty slot and is skipped.
	 */
	private int[][] fl_names;	// 軍団組織内容
	private int[][] en_names;

	private int[] fl_morals;		// 味方兵士の士気
	private int[] en_morals;		// 敵兵士の士気
	private int[] fl_forces;		// 味方兵士の兵力
	private int[] en_forces;		// 敵兵士の兵力

	private int[] fl_idxs;			// 味方兵士のインデックス
	private int[] en_idxs;			// 敵兵士のインデックス

	private String[] summary_str;
	private int summary_idx;		// サマリ情報

	/**
	 * These arrays run in parallel and share the same index; only the first n_his_now entries are
	 * read.
	 */
	private String[] his_str;
	private int[] his_time;
	private float[] his_x;
	private float[] his_z;
	private int n_his_now;			// 履歴の件数

	private int[] gaijiColor;
	private Image[] gaijiImg;

	/**
	 * Every screen draws into this buffer first and then copies it to gc in one call.
	 */
	private Image	m_TempImg;
	private Graphics m_TempGC;

	private long limit_time;		// 制限時間

	//-------------------------------------------------------------------------
	// 機能	勝利・敗北条件画面の描画
	//-------------------------------------------------------------------------
	private void Dw_Ck_Clear() {
		// The whole real screen is cleared because the buffer may be copied at an offset and leave
		// parts of it uncovered.
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		// The -17 base is pushed down by half the excess height on tall screens, e.g. 240x320
		// gives offY = -17 + 40 = 23.
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			// When the style is 0, width and height swap, so the buffer is shifted to stay
			// centred; e.g. 240x320 gives dispX 40 and dispY -40.
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		Dw_3DMap(m_TempGC, 100.0F, -1, 0.0F, 0.0F, false, true, true);
		Dw_Fuchi(m_TempGC);
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(81), GetConvPosY(23), 0, 18, 66, 18);
		// Three-character names start 6 px further left than other names.
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(Gb.names[fl_un.cap_name_idx].length() != 3 ? 42 : 36), GetConvPosY(60),
				Gb.CL_FRIEND, Gb.CL_FRIEND_EG, Gb.names[fl_un.cap_name_idx]);
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(Gb.names[en_un.cap_name_idx].length() != 3 ? 158 : 152), GetConvPosY(60),
				Gb.CL_ENEMY, Gb.CL_ENEMY_EG, Gb.names[en_un.cap_name_idx]);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(35), GetConvPosY(74), 40, 1, Gb.CL_LINE_TG);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(151), GetConvPosY(74), 40, 1, Gb.CL_LINE_TG);
		if (fl_x >= 0.0F && fl_y >= 0.0F) {
			Gb.Dw_Line(m_TempGC, GetConvPosX(75), GetConvPosY(74), fl_x, fl_y, Gb.CL_LINE_TG);
		}
		if (en_x >= 0.0F && en_y >= 0.0F) {
			Gb.Dw_Line(m_TempGC, GetConvPosX(150), GetConvPosY(74), en_x, en_y, Gb.CL_LINE_TG);
		}
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(130), 224, 110, Gb.CL_RECT);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(13), GetConvPosY(138), 66, 26, 59, 15);
		// 特定のシナリオ・君主では勝利条件を固定文言にする
		if (Menu.sel_sina_no == 8 && Menu.sel_name == 14 || Menu.sel_sina_no == 17 && Menu.sel_name == 16) {
			Gb.Dw_LineStr(m_TempGC, GetConvPosX(76), GetConvPosY(139), Gb.CL_WHITE, this.sc_w,
					"\u66f9\u64cd\u306e\u6483\u7834");
		} else {
			Gb.Dw_LineStr(m_TempGC, GetConvPosX(76), GetConvPosY(139), Gb.CL_WHITE, this.sc_w, winStr);
		}
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(13), GetConvPosY(171), 66, 41, 59, 15);
		Gb.Dw_LineStr(m_TempGC, GetConvPosX(76), GetConvPosY(172), Gb.CL_WHITE, this.sc_w, loseStr);
		// The back panel is drawn after the buffer is copied so that it stays on top.
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	部隊一覧画面の描画
	//-------------------------------------------------------------------------
	private void Dw_Unit_List() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		if (cur2 == 0) {
			// cur must be a valid index into the array of the side chosen by cur2.
			Dw_3DMap(m_TempGC, 100.0F, fl_idxs[cur], 0.0F, 0.0F, false, true, true);
		} else {
			Dw_3DMap(m_TempGC, 100.0F, en_idxs[cur], 0.0F, 0.0F, false, true, true);
		}
		Dw_Fuchi(m_TempGC);
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(79), GetConvPosY(23), 0, 36, 66, 18);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(6), GetConvPosY(55), 56, 2, Gb.CL_LINE);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(163), GetConvPosY(55), 56, 2, Gb.CL_LINE);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(190), 224, 50, Gb.CL_RECT);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(32), GetConvPosY(206), 66, 73, 31, 16);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(32), GetConvPosY(222), 97, 73, 31, 16);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(106), GetConvPosY(191), 66, 56, 59, 17);
		// 選択中の部隊長の顔と名前
		if (cur2 == 0) {
			Gb.Dw_Face(m_TempGC, GetConvPosX(2), GetConvPosY(197), 30, 38, Gb.faces[fl_names[cur][0]], 255);
			Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(32), GetConvPosY(191), 1, 5, gaijiColor, gaijiImg,
					Gb.names[fl_names[cur][0]]);
		} else {
			Gb.Dw_Face(m_TempGC, GetConvPosX(2), GetConvPosY(197), 30, 38, Gb.faces[en_names[cur][0]], 255);
			Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(32), GetConvPosY(191), 2, 5, gaijiColor, gaijiImg,
					Gb.names[en_names[cur][0]]);
		}
		// 士気を星の数で表示
		int starX = 63;
		int starY = 0;
		int stars;
		if (cur2 == 0) {
			// This gives 0 to 8 stars, each 7 px wide; e.g. a morale of 450 gives 4 stars spanning
			// x 63 to 91.
			stars = fl_morals[cur] / 100 % 9;
		} else {
			stars = en_morals[cur] / 100 % 9;
		}
		for (int n = 0; n < stars; n++) {
			DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(starX), GetConvPosY(210), 100, 0, 7, 7);
			starX += 7;
		}
		int tmp = 0;
		// 兵力をバーで表示
		int force;
		if (cur2 == 0) {
			force = fl_forces[cur];
		} else {
			force = en_forces[cur];
		}
		// The bar width is truncated to whole pixels, e.g. a force of 1000 gives 71 px.
		Gb.Dw_Rect(m_TempGC, GetConvPosX(63), GetConvPosY(226), (int) (0.07125F * force), 7, Gb.CL_RECT_G2);
		// 配下の武将名
		int subX = 124;
		int subY = 206;
		if (cur2 == 0) {
			for (int n = 1; n < fl_names[cur].length; n++) {
				if (fl_names[cur][n] >= 0) {
					// The name is centred on subX at 12 px per character, e.g. two characters at
					// 124 start at 112.
					Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(subX - Gb.names[fl_names[cur][n]].length() * 12 / 2),
							GetConvPosY(subY), 1, 5, gaijiColor, gaijiImg, Gb.names[fl_names[cur][n]]);
					// With a step of 38 the names sit at 124, 162 and 200 before wrapping, so
					// three fit in a row.
					subX += 38;
					if (200 < subX) {
						subX = 124;
						subY += 15;
					}
				}
			}
		} else {
			for (int n = 1; n < en_names[cur].length; n++) {
				if (en_names[cur][n] >= 0) {
					Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(subX - Gb.names[en_names[cur][n]].length() * 12 / 2),
							GetConvPosY(subY), 2, 5, gaijiColor, gaijiImg, Gb.names[en_names[cur][n]]);
					// With a step of 39 the third position would be 202, which is over 200, so
					// enemy rows hold only two names.
					subX += 39;
					if (200 < subX) {
						subX = 124;
						subY += 15;
					}
				}
			}
		}
		// 勢力名
		String str = "";
		String flTeam = Gb.seiryokus[fl_un.team];
		// The team name is centred in the 56 px column starting at x 6, e.g. two characters start
		// at 22.
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(6 + (56 - flTeam.length() * 12) / 2), GetConvPosY(42), Gb.CL_FRIEND,
				Gb.CL_FRIEND_EG, flTeam);
		String enTeam = Gb.seiryokus[en_un.team];
		Gb.Dw_EdgeStr(m_TempGC, GetConvPosX(163 + (56 - enTeam.length() * 12) / 2), GetConvPosY(42), Gb.CL_ENEMY,
				Gb.CL_ENEMY_EG, enTeam);
		// 部隊長一覧（選択中の部隊は強調）
		int flY = 57;
		int enY = 57;
		int flCnt = 0;
		int enCnt = 0;
		for (int n = 0; n < fl_names.length; n++) {
			if (fl_names[n][0] >= 0) {
				int color;
				int edge;
				if (cur == n && cur2 == 0) {
					color = 1;
					edge = 5;
				} else {
					color = 0;
					edge = 5;
				}
				String name = Gb.names[fl_names[n][0]];
				Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(6 + (56 - name.length() * 12) / 2), GetConvPosY(flY), color, edge,
						gaijiColor, gaijiImg, name);
				flY += 13;
			}
		}
		for (int n = 0; n < en_names.length; n++) {
			if (en_names[n][0] >= 0) {
				int color;
				int edge;
				if (cur == n && cur2 == 1) {
					color = 2;
					edge = 5;
				} else {
					color = 0;
					edge = 5;
				}
				String name = Gb.names[en_names[n][0]];
				Gb.Dw_EdgeStrEx(m_TempGC, GetConvPosX(163 + (56 - name.length() * 12) / 2), GetConvPosY(enY), color, edge,
						gaijiColor, gaijiImg, name);
				enY += 13;
			}
		}
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	サマリ画面の描画（cur 文字目まで表示）
	//-------------------------------------------------------------------------
	private void Dw_Summary() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		Dw_RotBack(m_TempGC);
		Dw_Fuchi(m_TempGC);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(79), GetConvPosY(23), 0, 53, 66, 18);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(81), 224, 100, Gb.CL_RECT);
		Gb.Dw_LineStrEx(m_TempGC, GetConvPosX(20), GetConvPosY(83), Gb.CL_WHITE, gaijiImg[4], 216,
				summary_str[summary_idx].substring(0, cur));
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	履歴情報画面の描画
	//-------------------------------------------------------------------------
	private void Dw_Info_His() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		int offX = GetCTX(66, this.sc_w) + 8;
		int offY = -17;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		SetBasePos(87, 3);
		SetOffsetPos(offX, offY);
		// 履歴があればその地点を中心に描く
		if (n_his_now <= 0) {
			Dw_3DMap(m_TempGC, 100.0F, -1, 0.0F, 0.0F, false, true);
		} else {
			Dw_3DMap(m_TempGC, 100.0F, -1, his_x[cur], his_z[cur], true, true);
		}
		Dw_Fuchi(m_TempGC);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, GetConvPosX(79), GetConvPosY(23), 0, 175, 66, 18);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(123), 224, 68, Gb.CL_RECT_G);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(125), 224, 64, Gb.CL_RECT_G);
		Gb.Dw_Rect(m_TempGC, GetConvPosX(0), GetConvPosY(127), 224, 62, Gb.CL_RECT_G);
		if (n_his_now > 0) {
			// スクロール矢印
			if (cur < n_his_now - 1) {
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(6), GetConvPosY(132), 132, 146, 11, 11);
			}
			if (cur > 0) {
				DtoSLib.drawImage(m_TempGC, menuImg1, GetConvPosX(6), GetConvPosY(174), 143, 146, 11, 11);
			}
			// The time shown is the time left when the entry was recorded.
			Gb.Dw_Time(m_TempGC, panelImg, GetConvPosX(15), GetConvPosY(144), limit_time - his_time[cur], 0L, false);
			Gb.Dw_StrEx(m_TempGC, GetConvPosX(5), GetConvPosY(155), Gb.CL_WHITE, gaijiImg[4], his_str[cur]);
		}
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}

	//-------------------------------------------------------------------------
	// 機能	装備武具確認画面の描画
	//-------------------------------------------------------------------------
	private void Dw_CheckWep() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, this.sc_w, this.sc_h);
		int sc_w = this.sc_w;
		int sc_h = this.sc_h;
		int dispX = 0;
		int dispY = 0;
		// This centres a 216 px wide area, e.g. a 240 px screen gives 12.
		int offX = (sc_w - 216) / 2;
		int offY = 0;
		if (this.sc_w < this.sc_h) {
			offY += (this.sc_h - this.sc_w) / 2;
		}
		Graphics m_TempGC = this.m_TempGC;
		Image m_TempImg = this.m_TempImg;
		SetBasePos(0, 0);
		SetOffsetPos(offX, offY);
		// 縦横入れ替え時の表示位置
		if (Camera.GetStyle() == 0) {
			dispX = (this.sc_h - this.sc_w) / 2;
			dispY = (this.sc_w - this.sc_h) / 2;
		}
		m_TempGC.setFont(Gb.font);
		m_TempGC.setColor(Gb.CL_BLACK);
		m_TempGC.fillRect(0, 0, sc_w, sc_h);
		Dw_RotBack(m_TempGC);
		Dw_Fuchi(m_TempGC);
		// The title is centred on the raw screen width, not through the converted position.
		Gb.Dw_Rect(m_TempGC, (sc_w - 106) / 2, GetConvPosY(20), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(m_TempGC, menuImg2, (sc_w - 66) / 2, GetConvPosY(4), 66, 175, 66, 18);
		// This centres a 178 px block below a 24 px header, e.g. a height of 320 gives 59.
		SetOffsetPos(offX, (sc_h - 24 - 178) / 2);
		// 装備場所 3 は装備武具そのものを表示
		if (pleq == 3) {
			// The drawing width is capped at 224 px.
			Dw_Wep(m_TempGC, GetConvPosX(0), GetConvPosY(0), pleq, plWpUn, sc_w > 224 ? 224 : sc_w);
		} else {
			// Any pleq other than 3 must be a valid row of pl_wep_prm.
			Dw_Wep(m_TempGC, GetConvPosX(0), GetConvPosY(0), pleq, pl_wep_prm[pleq], sc_w > 224 ? 224 : sc_w);
		}
		DtoSLib.drawImageLT(gc, m_TempImg, dispX, dispY);
		Dw_BackPanel(gc);
	}
}
