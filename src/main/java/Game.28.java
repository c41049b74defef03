import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game {
	// 画面描画用
	private Graphics gc;
	private int sc_w, sc_h;
	
	// アイテムチェック画面
	private int cur, cur2;
	private final String wep_name[];
	
	// 強化状態確認画面
	private boolean isGoei;
	private int pl_bukun;
	
	private int pl_goei;	// 現在の武器選択
	private int pl_goei_pol;// 現在の防具選択
	private final String goei_pol_s[];
	
	// リソース
	private Image menuImg1, menuImg2, menuImg3;
	
	// オプション画面
	private int cur_opt;
	
	/**
	 * Draws the equipped-item check screen: a detail box for the chosen item and one row per slot
	 * in pleq_item.
	 */
	private void Dw_CheckItem() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		// This local gc shadows the field, so everything below draws into the off-screen buffer.
		// Only this.gc reaches the real screen, so the fill above clears it before the blit.
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -4;
		// In portrait the layout moves down by half the extra height. For example, 240x320 gives y
		// = -4 + 40 = 36.
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		// Style 0 shifts the buffer by the width/height difference, with x and y shifts of
		// opposite sign. For example, 240x320 gives ofx = 40 and ofy = -40.
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, (w - 106) / 2, GetConvPosY(28), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg2, (w - 98) / 2, GetConvPosY(12), 66, 157, 98, 18);
		
		Gb.Dw_Rect(gc, GetConvPosX(0), GetConvPosY(119), 110, 121, Gb.CL_RECT);
		
		// 説明欄
		int tmpEqI = 0;
		// With isItem, cur2 is an item index itself. Otherwise cur picks a slot and the slot's
		// item is used. A negative index means nothing, so it is tested before get_eqitem is
		// indexed.
		if (isItem) tmpEqI = cur2; else tmpEqI = pleq_item[cur];
		if (tmpEqI >= 0 && get_eqitem[tmpEqI]) {
			Gb.Dw_Rect(gc, GetConvPosX(86), GetConvPosY(52), 140, 50, Gb.CL_RECT);
			Gb.Dw_EdgeStr(gc, GetConvPosX(89), GetConvPosY(53), Gb.CL_WHITE, eqitem_color[tmpEqI], eqitem_name[tmpEqI]);
			Gb.Dw_Str(gc, GetConvPosX(89), GetConvPosY(69), Gb.CL_WHITE, eqitem_com[tmpEqI][0]);
			Gb.Dw_Str(gc, GetConvPosX(89), GetConvPosY(86), Gb.CL_WHITE, eqitem_com[tmpEqI][1]);
			// The bonus is shown only when positive, so zero or negative values print nothing.
			if (eqitem_prm[tmpEqI] > 0) {
				Gb.Dw_Str(gc, GetConvPosX(194), GetConvPosY(69), Gb.CL_WHITE, "+ "+ eqitem_prm[tmpEqI]);
			}
			Dw_EqItem(gc, GetConvPosX(13), GetConvPosY(66), 66, 60, eqitem_no[tmpEqI], 255);
		}
		
		// MEMO
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(2), GetConvPosY(112), 0, 109, 68, 20);
		
		// チェック
		for (int i = 0; i < pleq_item.length; i++) {
			// Rows are 17 px apart, and the highlight sits behind the row at the cursor.
			if (i == cur) Gb.Dw_Rect(gc, GetConvPosX(38), GetConvPosY(141) + i * 17, 48, 13, Gb.CL_RECT_Y);
			// An empty slot is negative and shows dashes. The continue keeps the negative value
			// out of the eqitem arrays below.
			if (pleq_item[i] < 0) {
				int clr = (i == cur) ? Gb.CL_BLUE : Gb.CL_GRAY;
				Gb.Dw_EdgeStr(gc, GetConvPosX(38), GetConvPosY(139) + i * 17, Gb.CL_WHITE, clr, "--------");
				continue;
			}
			int clr = (i == cur) ? eqitem_color[pleq_item[i]] : Gb.CL_GRAY;
			Dw_EqItem(gc, GetConvPosX(15), GetConvPosY(140) + i * 17, 17, 15, eqitem_no[pleq_item[i]], 255);
			Gb.Dw_EdgeStr(gc, GetConvPosX(38), GetConvPosY(140) + i * 17, Gb.CL_WHITE, clr, eqitem_name[pleq_item[i]]);
		}
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx, ofy);
		
		Dw_BackPanel(this.gc);
	}
	/**
	 * Draws the status screen for the rank that getMiritry derives from pl_bukun. miri must be a
	 * valid index into goei_ranks, goei_miris and goeiPR.
	 */
	private void Dw_CheckGoei() {
		int miri = getMiritry(pl_bukun);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -4;
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, (w - 106) / 2, GetConvPosY(28), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg3, (w - 81) / 2, GetConvPosY(12), 158, 223, 81, 17);
		
		// 中央配置
		SetOffsetPos(x, 20 + (h - 20 - 172) / 2 - 60);
		Gb.Dw_Rect(gc, GetConvPosX(41), GetConvPosY(63), 150, 173, Gb.CL_RECT);
		
		// PL状態
		// ＜PL状態＞
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(48), GetConvPosY(60), 106, 214, 55, 20);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(53), GetConvPosY(82), 194, 111, 45, 15);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(53), GetConvPosY(98), 0, 129, 44, 14);
		DtoSLib.drawImage(gc, menuImg3, GetConvPosX(53), GetConvPosY(114), 0, 0, 44, 14);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(54), GetConvPosY(130), 167, 134, 41, 15);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(53), GetConvPosY(146), 0, 143, 44, 14);
		
		if (isGoei) {
			Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(82), Gb.CL_WHITE, Gb.CL_BLACK, "あり");
		} else {
			Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(82), Gb.CL_WHITE, Gb.CL_BLACK, "なし");
		}
		Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(98), Gb.CL_WHITE, Gb.CL_BLACK, wep_name[pl_goei]);
		Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(114), Gb.CL_WHITE, Gb.CL_BLACK, goei_pol_s[pl_goei_pol]);
		// A 3-character rank starts 6 px further left than shorter ones.
		if (goei_ranks[miri].length() == 3) {
			Gb.Dw_EdgeStr(gc, GetConvPosX(124), GetConvPosY(130), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[miri]);
		} else {
			Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(130), Gb.CL_WHITE, Gb.CL_BLACK, goei_ranks[miri]);
		}
		Gb.Dw_EdgeStr(gc, GetConvPosX(130), GetConvPosY(146), Gb.CL_WHITE, Gb.CL_BLACK, goei_miris[miri]);
		
		// ＜PL能力値＞
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(162), 41, 119, 41, 15);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(178), 0, 119, 41, 15);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(194), 82, 119, 41, 15);
		DtoSLib.drawImage(gc, menuImg1, GetConvPosX(53), GetConvPosY(210), 123, 119, 41, 15);
		
		// 各項目の最大値を設定
		int hp_max = 220;
		int boma_max = 150;
		int aura_max = 280;
		int dame_max = 300;
		int ofs_l = 0, ofs_m = 0, ofs_a = 0, ofs_d = 0;
		// The float keeps the scale from truncating to zero. Bar length is 80 * value / max, so HP
		// 110 of 220 gives 40 px. A value above its max gives a bar longer than 80.
		float wmax = 80;
		// ＜ステータス＞
		// HP
		ofs_l = (int)((wmax / (float)hp_max) * (float)goeiPR[miri][0]);
		// The outer bar is 2 px wider and 3 px tall, and the inner 1-px line sits 1 px inside it.
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(168), 2 + ofs_l, 3, Gb.CL_ST_BAR_L);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(169), ofs_l, 1, Gb.CL_ST_BAR_L);
		// Mbom
		ofs_m = (int)((wmax / (float)boma_max) * (float)goeiPR[miri][1]);
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(184), 2 + ofs_m, 3, Gb.CL_ST_BAR_M);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(185), ofs_m, 1, Gb.CL_ST_BAR_M);
		// ＡＵＲＡ
		ofs_a = (int)((wmax / (float)aura_max) * (float)goeiPR[miri][2]);
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(200), 2 + ofs_a, 3, Gb.CL_ST_BAR_A);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(201), ofs_a, 1, Gb.CL_ST_BAR_A);
		// ダメージ
		ofs_d = (int)((wmax / (float)dame_max) * (float)goeiPR[miri][3]);
		Gb.Dw_Rect(gc, GetConvPosX(97), GetConvPosY(216), 2 + ofs_d, 3, Gb.CL_ST_BAR_D);
		Gb.Dw_Rect(gc, GetConvPosX(98), GetConvPosY(217), ofs_d, 1, Gb.CL_ST_BAR_D);
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx, ofy);
		// The back panel is drawn straight onto the screen after the blit, so it stays on top of
		// the buffer.
		Dw_BackPanel(this.gc);
	}
	/**
	 * Draws the option menu. cur_opt 0 to 4 picks the highlighted entry.
	 */
	private void Dw_Option() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -16, pad = 0;
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(24), 0, 211, 66, 18);
		
		// 本体
		Image tmpImg = Gb.getDgImage();
		Gb.Dw_Rect(gc, GetConvPosX(7), GetConvPosY(49), 210, 132, Gb.CL_RECT);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(49), 212, 24, 0, 0, 234, 24);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(157), 212, 24, 0, 25, 234, 24);
		Gb.Dw_Line(gc, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(177), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(177), DtoSLib.getColorOfRGB(148, 86, 23));
		Gb.Dw_Line(gc, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(177), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(177), DtoSLib.getColorOfRGB(148, 86, 23));
		
		tmpImg = null;
		
		// Option
		if (cur_opt == 0) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(65), GetConvPosY(64), 132, 175, 86, 16);
		} else {
			sptImg.drawImage(gc, 0, GetConvPosX(65), GetConvPosY(64));
		}
		if (cur_opt == 1) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(85), 164, 159, 58, 16);
		} else {
			sptImg.drawImage(gc, 1, GetConvPosX(79), GetConvPosY(85));
		}
		if (cur_opt == 2) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(106), 136, 101, 58, 16);
		} else {
			sptImg.drawImage(gc, 2, GetConvPosX(79), GetConvPosY(106));
		}
		if (cur_opt == 3) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(79), GetConvPosY(127), 164, 143, 58, 16);
		} else {
			sptImg.drawImage(gc, 3, GetConvPosX(79), GetConvPosY(127));
		}
		if (cur_opt == 4) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(65), GetConvPosY(148), 0, 228, 86, 16);
		} else {
			sptImg.drawImage(gc, 4, GetConvPosX(65), GetConvPosY(148));
		}
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx - pad, ofy);
		Dw_BackPanel(this.gc);
	}
	/**
	 * Draws the event on/off setting. cur 0 or 1 is the highlighted choice, and this cursor is
	 * shared with the item check screen.
	 */
	private void Dw_SetEvent() {
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		
		int w = sc_w, h = sc_h;
		int ofx = 0, ofy = 0;
		Graphics gc = m_TempGC;
		Image img = m_TempImg;
		
		// ポジション設定
		int x = GetCTX(66, sc_w) + 8;
		int y = -16;
		if (sc_w < sc_h) y += (sc_h - sc_w) / 2;
		SetBasePos(87, 4);
		SetOffsetPos(x, y);
		
		gc.setFont(Gb.font);
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, w, h);
		
		if (Camera.GetStyle() == 0) {
			ofx = (sc_h - sc_w) / 2;
			ofy = (sc_w - sc_h) / 2;
		}
		
		Dw_RotBack(gc);			// 背景(回転)
		Dw_Fuchi(gc);
		Gb.Dw_Rect(gc, GetConvPosX(59), GetConvPosY(40), 106, 2, Gb.CL_LINE);
		DtoSLib.drawImage(gc, menuImg2, GetConvPosX(69), GetConvPosY(24), 132, 175, 86, 16);
		
		// 本体
		Image tmpImg = Gb.getDgImage();
		Gb.Dw_Rect(gc, GetConvPosX(7), GetConvPosY(49), 210, 129, Gb.CL_RECT);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(49), 212, 24, 0, 0, 234, 24);
		DtoSLib.drawScaledImage(gc, tmpImg, GetConvPosX(6), GetConvPosY(154), 212, 24, 0, 25, 234, 24);
		Gb.Dw_Line(gc, GetConvPosX(6), GetConvPosY(53), GetConvPosX(6), GetConvPosY(174), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(7), GetConvPosY(53), GetConvPosX(7), GetConvPosY(174), DtoSLib.getColorOfRGB(148, 86, 23));
		Gb.Dw_Line(gc, GetConvPosX(217), GetConvPosY(53), GetConvPosX(217), GetConvPosY(174), DtoSLib.getColorOfRGB(233, 199, 77));
		Gb.Dw_Line(gc, GetConvPosX(216), GetConvPosY(53), GetConvPosX(216), GetConvPosY(174), DtoSLib.getColorOfRGB(148, 86, 23));
		
		tmpImg = null;
		
		// チェックボックスと現在の設定
		DtoSLib.drawImage(gc, menuImg3, GetConvPosX(53), GetConvPosY(105), 196, 12, 16, 16);
		DtoSLib.drawImage(gc, menuImg3, GetConvPosX(116), GetConvPosY(105), 196, 12, 16, 16);
		// The check mark goes in the left box when Menu.isEvent is true and in the right box
		// otherwise.
		if (Menu.isEvent) {
			DtoSLib.drawImage(gc, menuImg3, GetConvPosX(55), GetConvPosY(107), 212, 12, 12, 12);
		} else {
		    DtoSLib.drawImage(gc, menuImg3, GetConvPosX(118), GetConvPosY(107), 212, 12, 12, 12);
		}
		
		// 選択肢
		if (cur == 0) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(73), GetConvPosY(105), 99, 223, 27, 16);
		} else {
			sptImg.drawImage(gc, 0, GetConvPosX(73), GetConvPosY(105));
		}
		if (cur == 1) {
			DtoSLib.drawImage(gc, menuImg2, GetConvPosX(136), GetConvPosY(105), 126, 223, 30, 16);
		} else {
			sptImg.drawImage(gc, 1, GetConvPosX(136), GetConvPosY(105));
		}
		
		// 画面へ描画
		DtoSLib.drawImageLT(this.gc, img, ofx, ofy);
		Dw_BackPanel(this.gc);
	}
	
	// アイテムチェック
	// 装備アイテムチェック表
	private boolean isItem;
	private int[] pleq_item;
	private String[] eqitem_name;
	private final int[] eqitem_no;
	private final String[][] eqitem_com;
	private final int[] eqitem_color;
	private boolean[] get_eqitem;
	private int[] eqitem_prm;
	private String[] goei_ranks;
	private String[] goei_miris;
	private int[][] goeiPR;
	
	// 描画用の一時バッファ
	private Image m_TempImg;
	private Graphics m_TempGC;
	SplitImage sptImg;
}
