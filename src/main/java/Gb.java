/*
 * Static helpers used by the game's screens: text, shapes, windows, faces and the loading screen
 * drawn onto a shared Graphics target, a yes/no dialog polled once per frame, x/z vector math with
 * projection to screen pixels, and the option save. Overloads without a Graphics argument draw to
 * the target last given to setGraphics, and setScreenSize must run before any text is laid out
 * because it creates the font. A dialog is opened with Set_Dialog, drawn with Dw_Dialog and polled
 * with Dr_Dialog each frame until the result is not -1. The loading screen runs from
 * startWaitScreen to stopWaitScreen, with Dw_Wait drawing it from read_per and load_cnt. The text
 * tables are filled with generated strings when the class loads.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.KSGBase;

/**
 * 共通処理: 描画、ダイアログ、ウエイト画面、ベクトル計算、セーブ、テキストテーブル。
 * 全て static。Dw_ = 描画、Dr_ = 毎フレームの処理。
 * 色は ARGB。角度は 1/4096 回転。2D のベクトル処理は x と z だけを扱い、y には触れない。
 */
public class Gb {

	//========================================================================
	// 色
	public static final int CL_BLACK = 0xFF000000;
	public static final int CL_WHITE = 0xFFFFFFFF;
	public static final int CL_GRAY = 0xFF666666;
	public static final int CL_GRAY2 = 0xFF999999;
	public static final int CL_RED = 0xFFFF0000;
	public static final int CL_BLUE = 0xFF0000FF;
	// 半透明(ウインドウ、ハイライト)
	public static final int CL_RECT = 0xA0000030;
	/**
	 * The top byte is alpha: Dw_Rect reads it as argb >>> 24, so 0x80 here fills at 128 of 255
	 * instead of opaque.
	 */
	public static final int CL_RECT_Y = 0x80FFCC00;
	public static final int CL_RECT_R = 0x60FF0000;
	public static final int CL_RECT_G = 0x4000FF00;
	public static final int CL_RECT_CT = 0x80000080;
	public static final int CL_RECT_EV = 0xC0800000;
	public static final int CL_SEL_CH_BG_GI = 0x400033FF;
	public static final int CL_SEL_CH_BG_GO = 0x40FF3300;
	public static final int CL_SEL_CH_BG_SYOKU = 0x4000CC33;
	public static final int CL_SEL_CH_BG_OTHER = 0x40CCCC00;
	// 不透明
	public static final int CL_RECT_G2 = 0xFF33CC33;
	public static final int CL_RECT_GRE = 0xFF00FF00;
	public static final int CL_LINE = 0xFFE9C74D;
	public static final int CL_LINE_TG = 0xFFFF3300;
	public static final int CL_FRIEND = 0xFF0033CC;
	public static final int CL_FRIEND_EG = 0xFFFFFFFF;
	public static final int CL_ENEMY = 0xFFCC0000;
	public static final int CL_ENEMY_EG = 0xFFFFFFFF;
	public static final int CL_P_BAR = 0xFFFF3300;
	public static final int CL_D_BAR = 0xFF3366FF;
	public static final int CL_M_BAR = 0xFFFFCC00;
	public static final int CL_ST_BAR_G = 0xFF404040;
	public static final int CL_ST_BAR_L = 0xFF33CC33;
	public static final int CL_ST_BAR_M = 0xFF3399FF;
	public static final int CL_ST_BAR_A = 0xFFFF6633;
	public static final int CL_ST_BAR_D = 0xFFCCCC33;

	//========================================================================
	// テキストテーブル(仮の内容)
	/** 名前ID 0..38 が操作キャラクター、〜214 が台詞のある武将、〜220 が画面に出る */
	public static final int N_NAMES = 221;
	public static final int N_PLAYABLE = 39;
	public static final String[] names = new String[N_NAMES];
	/** 名前ID → faceImg の番号。操作キャラクターは各自の顔、それ以外は共通の顔(最後の1枚) */
	public static final int[] faces = new int[N_NAMES];
	/** face1.png .. face40.png */
	public static final Image[] faceImg = new Image[N_PLAYABLE + 1];
	/** [名前ID][台詞番号 3..27] */
	public static final String[][] serifu = new String[215][28];
	/** [名前ID][0 見出し, 1 本文] */
	public static final String[][] syoukai = new String[N_PLAYABLE][2];
	/** 勢力名(Unit.team) */
	public static final String[] seiryokus = new String[16];
	/** 読み(Dw_Rubi、1文字6px) */
	public static final String[] rubis = new String[N_PLAYABLE];
	public static final String[] stage_name = new String[32];
	public static final String[] WEB_SITE = { "http://site.example/" };

	static {
		for (int i = 0; i < N_NAMES; i++) {
			// For example, i = 5 gives "武将05", i = 42 gives "武将42" and i = 150 gives "将150".
			names[i] = (i < 100 ? "武将" + (i < 10 ? "0" : "") : "将") + i;
			// IDs 0..38 map to their own face and every later ID maps to 39, the shared last image
			// in faceImg.
			faces[i] = i < N_PLAYABLE ? i : N_PLAYABLE;
		}
		for (int i = 0; i < serifu.length; i++) {
			for (int j = 0; j < serifu[i].length; j++) {
				// Every index 0..27 is filled, so the unused slots 0..2 also hold text.
				serifu[i][j] = "台詞" + j;
			}
		}
		for (int i = 0; i < N_PLAYABLE; i++) {
			syoukai[i][0] = names[i];
			syoukai[i][1] = names[i] + "の紹介文。";
			rubis[i] = "no." + i;
		}
		for (int i = 0; i < seiryokus.length; i++) {
			seiryokus[i] = "勢力" + i;
		}
		for (int i = 0; i < stage_name.length; i++) {
			stage_name[i] = "ステージ" + i;
		}
	}

	public static Image rubiImg;
	public static Image saveImg;
	/** 1 = N系端末(ダウンロードの mdl=) */
	public static int PHONE_MODEL = 0;

	//========================================================================
	// 描画先、フォント、画面
	public static Font font;
	/**
	 * Target of every overload without a Graphics argument; it is null until setGraphics is
	 * called.
	 */
	private static Graphics gg;
	private static int scrW, scrH;
	/**
	 * Read only by To2DTransForm as the projection's pixel size and centre.
	 */
	private static int prjW, prjH;
	/** 行送りに足す px(Dw_Line*Str) */
	public static int LINE_OFF = 0;
	/** To2DTransForm の画角(ブリーフィングマップのカメラ) */
	private static final float PRJ_FOV = 43.0f;

	public static void setGraphics(Graphics g) {
		gg = g;
	}

	public static int GetFontHeight() {
		return font.getHeight();
	}

	public static void SetProjectionData(int w, int h) {
		prjW = w;
		prjH = h;
	}

	public static void setScreenSize(int w, int h) {
		scrW = w;
		scrH = h;
		// Text layout in drawLines, Dw_Dialog and Dw_Wait reads this font, so those calls fail
		// until this method has run.
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		isInit = true;
	}

	//========================================================================
	// 文字
	public static void Dw_Str(float x, float y, int col, String s) {
		Dw_Str(gg, x, y, col, s);
	}

	public static void Dw_Str(Graphics g, float x, float y, int col, String s) {
		g.setColor(col);
		g.drawString(s, (int) x, (int) y, Graphics.TOP | Graphics.LEFT);
	}

	public static void Dw_EdgeStr(float x, float y, int col, int edge, String s) {
		Dw_EdgeStr(gg, x, y, col, edge, s);
	}

	public static void Dw_EdgeStr(Graphics g, float x, float y, int col, int edge, String s) {
		// The string is first drawn in the edge colour at the 8 one-pixel offsets around the
		// point, then in the main colour on top; drawing the main colour first would let the
		// outline cover it.
		int ix = (int) x, iy = (int) y;
		g.setColor(edge);
		for (int dy = -1; dy <= 1; dy++) {
			for (int dx = -1; dx <= 1; dx++) {
				if (dx != 0 || dy != 0) g.drawString(s, ix + dx, iy + dy, Graphics.TOP | Graphics.LEFT);
			}
		}
		Dw_Str(g, ix, iy, col, s);
	}

	// 外字は仮の名前に含まれないので、外字画像は使わない
	public static void Dw_EdgeStrEx(float x, float y, int col, int edge, int[] cols, Image[] gaiji, String s) {
		Dw_EdgeStr(gg, x, y, cols[col], cols[edge], s);
	}

	public static void Dw_EdgeStrEx(Graphics g, int x, int y, int col, int edge, int[] cols, Image[] gaiji, String s) {
		Dw_EdgeStr(g, x, y, cols[col], cols[edge], s);
	}

	public static void Dw_StrEx(float x, float y, int col, Image gaiji, String s) {
		Dw_Str(gg, x, y, col, s);
	}

	public static void Dw_StrEx(Graphics g, int x, float y, int col, Image gaiji, String s) {
		Dw_Str(g, x, y, col, s);
	}

	/** '|' で改行し、width px を超えると折り返す。行送りはフォントの高さ + LINE_OFF */
	private static void drawLines(Graphics g, int x, int y, int col, int edge, boolean center, int width, String s) {
		int pitch = font.getHeight() + LINE_OFF;
		int start = 0;
		while (start <= s.length()) {
			int end = s.indexOf('|', start);
			if (end < 0) end = s.length();
			int now = start;
			do {
				int br = DtoSLib.getLineBreak(font, s, now, end, width);
				// A break past the segment end or before now takes the rest of the segment. A
				// break equal to now, where not even one character fits, is forced to one
				// character so the loop always advances.
				if (br >= end || br < now) br = end;
				else if (br == now) br = now + 1;
				String line = s.substring(now, br);
				// When centring, x is the area width, so each line starts at half the space left
				// over; area 240 and a 100 px line start at 70.
				int lx = center ? (x - font.stringWidth(line)) / 2 : x;
				if (edge != 0) Dw_EdgeStr(g, lx, y, col, edge, line);
				else Dw_Str(g, lx, y, col, line);
				y += pitch;
				now = br;
			} while (now < end);
			// Skips the '|'. A string ending in '|' still draws one empty line because the loop
			// runs while start equals the length.
			start = end + 1;
		}
	}

	public static void Dw_LineStr(float x, float y, int col, int width, String s) {
		drawLines(gg, (int) x, (int) y, col, 0, false, width, s);
	}

	public static void Dw_LineStr(Graphics g, int x, int y, int col, int width, String s) {
		drawLines(g, x, y, col, 0, false, width, s);
	}

	public static void Dw_LineStrEx(int x, int y, int col, Image gaiji, int width, String s) {
		drawLines(gg, x, y, col, 0, false, width, s);
	}

	public static void Dw_LineStrEx(Graphics g, int x, int y, int col, Image gaiji, int width, String s) {
		drawLines(g, x, y, col, 0, false, width, s);
	}

	/** 各行を areaW の中央に置く */
	public static void Dw_LineStrExCenter(Graphics g, int areaW, int y, int col, Image gaiji, int width, String s) {
		drawLines(g, areaW, y, col, 0, true, width, s);
	}

	public static void Dw_LineEdgeStr(int x, int y, int col, int edge, int width, String s) {
		drawLines(gg, x, y, col, edge, false, width, s);
	}

	/** 読み。rubi.png の文字配置は分からないので、フォントで描く */
	public static void Dw_Rubi(int x, int y, String s) {
		Dw_EdgeStr(gg, x, y, CL_WHITE, CL_BLACK, s);
	}

	//========================================================================
	// 図形
	public static void Dw_Rect(float x, float y, int w, int h, int argb) {
		Dw_Rect(gg, x, y, w, h, argb);
	}

	/** アルファ 255 は fillRect、それ以外は Rect3D で半透明 */
	public static void Dw_Rect(Graphics g, float x, float y, int w, int h, int argb) {
		g.setColor(argb);
		// The unsigned shift keeps alpha in 0..255; a signed shift would make 0xA0 negative.
		DtoSLib.fillAlphaRect(g, argb >>> 24, (int) x, (int) y, w, h);
	}

	// LT/LB/RT: 画面の角を基準にした座標(スタイル 0 では回転)
	private static void rectTurn(int x, int y, int w, int h, int argb) {
		// Under style 0 the rectangle is rotated: width and height swap, and x moves left by the
		// new width so the shape keeps the same anchor corner.
		if (Camera.GetStyle() == 0) Dw_Rect(gg, x - h, y, h, w, argb);
		else Dw_Rect(gg, x, y, w, h, argb);
	}

	public static void Dw_RectLT(int x, int y, int w, int h, int argb) {
		rectTurn(DtoSLib.ConvertLTX(x, y), DtoSLib.ConvertLTY(x, y), w, h, argb);
	}

	public static void Dw_RectLB(int x, int y, int w, int h, int argb) {
		rectTurn(DtoSLib.ConvertLBX(x, y), DtoSLib.ConvertLBY(x, y), w, h, argb);
	}

	public static void Dw_RectRT(int x, int y, int w, int h, int argb) {
		rectTurn(DtoSLib.ConvertRTX(x, y), DtoSLib.ConvertRTY(x, y), w, h, argb);
	}

	/** 枠(塗らない)。w x h の内側に収める */
	public static void Dw_Box(Graphics g, int x, int y, int w, int h, int argb) {
		g.setColor(argb);
		// drawRect covers width + 1 pixels, so subtracting 1 keeps the outline inside w x h.
		g.drawRect(x, y, w - 1, h - 1);
	}

	public static void Dw_Line(float x1, float y1, float x2, float y2, int argb) {
		Dw_Line(gg, (int) x1, (int) y1, x2, y2, argb);
	}

	public static void Dw_Line(Graphics g, int x1, int y1, float x2, float y2, int argb) {
		g.setColor(argb);
		g.drawLine(x1, y1, (int) x2, (int) y2);
	}

	public static void Dw_LineLT(int x1, int y1, int x2, int y2, int argb) {
		Dw_Line(gg, DtoSLib.ConvertLTX(x1, y1), DtoSLib.ConvertLTY(x1, y1), DtoSLib.ConvertLTX(x2, y2), DtoSLib.ConvertLTY(x2, y2), argb);
	}

	public static void Dw_LineLB(int x1, int y1, int x2, int y2, int argb) {
		Dw_Line(gg, DtoSLib.ConvertLBX(x1, y1), DtoSLib.ConvertLBY(x1, y1), DtoSLib.ConvertLBX(x2, y2), DtoSLib.ConvertLBY(x2, y2), argb);
	}

	//========================================================================
	// ウインドウ
	private static Image dgImg;
	private static final int DG_W = 234, DG_H = 49;
	private static final int CL_EDGE_L = 0xFFE9C74D, CL_EDGE_D = 0xFF945617;

	/** ウインドウ枠の画像。0-23 行が上端、25-48 行が下端。枠線以外は透明 */
	public static Image getDgImage() {
		if (dgImg == null) {
			// Row 24 is never written, so it stays transparent (0) and separates the top strip
			// from the bottom strip.
			int[] p = new int[DG_W * DG_H];
			for (int y = 0; y < DG_H; y++) {
				if (y == 24) continue;
				// Vertical distance from the nearest outer edge: row 0 and row 48 give 0, row 1
				// and row 47 give 1.
				int e = y < 24 ? y : DG_H - 1 - y; // 外側からの距離
				for (int x = 0; x < DG_W; x++) {
					// The nearest of the vertical and horizontal edge distances decides the
					// colour; for example, x = 0 on any row is light, and row 5, x = 100 gives d =
					// 5, which is transparent.
					int d = Math.min(e, Math.min(x, DG_W - 1 - x));
					p[y * DG_W + x] = d == 0 ? CL_EDGE_L : d == 1 ? CL_EDGE_D : 0;
				}
			}
			dgImg = Image.createRGBImage(p, DG_W, DG_H, true);
		}
		return dgImg;
	}

	/** 枠だけ: 上下は getDgImage の帯、左右は二色の線 */
	public static void Dw_WakuWindow(Graphics g, int x, int y, int w, int h) {
		Image img = getDgImage();
		// The 24-row strips are stretched to width w; the two-colour vertical lines below fill the
		// height between them, 48 px less than h.
		DtoSLib.drawScaledImage(g, img, x, y, w, 24, 0, 0, DG_W, 24);
		DtoSLib.drawScaledImage(g, img, x, y + h - 24, w, 24, 0, 25, DG_W, 24);
		Dw_Line(g, x, y + 24, x, y + h - 24, CL_EDGE_L);
		Dw_Line(g, x + 1, y + 24, x + 1, y + h - 24, CL_EDGE_D);
		Dw_Line(g, x + w - 1, y + 24, x + w - 1, y + h - 24, CL_EDGE_L);
		Dw_Line(g, x + w - 2, y + 24, x + w - 2, y + h - 24, CL_EDGE_D);
	}

	private static void window(Graphics g, int x, int y, int w, int h, int argb) {
		// The fill starts 1 px in and is 2 px narrower so that the light outer column drawn by the
		// frame stays visible.
		Dw_Rect(g, x + 1, y, w - 2, h, argb);
		Dw_WakuWindow(g, x, y, w, h);
	}

	/** 描画先の中央に置く。x,y はずらし量 */
	public static void Dw_Window(int x, int y, int w, int h, int argb) {
		// Example: a turned width of 240, w 200 and x 0 give a left edge of 20.
		window(gg, (DtoSLib.getTurnWidth() - w) / 2 + x, (DtoSLib.getTurnHeight() - h) / 2 + y, w, h, argb);
	}

	/** x,y はそのまま。areaW,areaH は描画領域 */
	public static void Dw_Window(int x, int y, int w, int h, int argb, int areaW, int areaH) {
		window(gg, x, y, w, h, argb);
	}

	//========================================================================
	// 数字、時間(数字画像の配置は分からないので、フォントで描く)
	/** style 0: x から左寄せ、1: x を中心、2: x で右寄せ */
	public static void Dw_Num(Graphics g, Image digits, int x, int y, int style, int value) {
		String s = String.valueOf(value);
		int w = g.getFont().stringWidth(s);
		// Example for style 1: x 100 and a text width of 20 start the text at 90. The width is
		// measured with the Graphics object's current font, not with Gb.font.
		Dw_EdgeStr(g, style == 1 ? x - w / 2 : style == 2 ? x - w : x, y, CL_WHITE, CL_BLACK, s);
	}

	/** t は 0.1 秒単位、sub はその下の1桁。"分:秒.10分の1 sub" */
	public static String Dw_Time_Str(long t, long sub) {
		if (t < 0) t = 0;
		// t is in tenths of a second: t = 754, sub = 3 gives 1 minute, 75 / 60 remainder 15
		// seconds, and tenth 4, so "1:15.43".
		long s = t / 10 % 60;
		return (t / 600) + ":" + (s < 10 ? "0" : "") + s + "." + (t % 10) + sub;
	}

	public static void Dw_Time(Image digits, int x, int y, long t, long sub, boolean hud) {
		Dw_Time(gg, digits, x, y, t, sub, hud);
	}

	public static void Dw_Time(Graphics g, Image digits, int x, int y, long t, long sub, boolean hud) {
		Dw_EdgeStr(g, x, y, CL_WHITE, CL_BLACK, Dw_Time_Str(t, sub));
	}

	public static void Dw_TimeRT(Image digits, int x, int y, long t, long sub, boolean hud) {
		Dw_Time(gg, digits, DtoSLib.ConvertRTX(x, y), DtoSLib.ConvertRTY(x, y), t, sub, hud);
	}

	//========================================================================
	// 顔: faceImg[face] を w x h に拡大縮小、alpha 255 未満は暗くする
	private static void face(Graphics g, int x, int y, int w, int h, int face, int alpha, boolean lb) {
		Image img = faceImg[face];
		// A missing image or an alpha of 0 or less draws nothing.
		if (img == null || alpha <= 0) return;
		int iw = img.getWidth(), ih = img.getHeight();
		// A translucent copy is made on every call below 255, so faded faces cost an image build
		// each frame.
		if (alpha < 255) img = DtoSLib.createAlphaImage(img, alpha, 0, 0, iw, ih);
		if (lb) DtoSLib.drawScaledImageLB(g, img, x, y, w, h, 0, 0, iw, ih);
		else DtoSLib.drawScaledImage(g, img, x, y, w, h, 0, 0, iw, ih);
	}

	public static void Dw_Face(int x, int y, int w, int h, int face, int alpha) {
		face(gg, x, y, w, h, face, alpha, false);
	}

	public static void Dw_Face(Graphics g, int x, int y, int w, int h, int face, int alpha) {
		face(g, x, y, w, h, face, alpha, false);
	}

	public static void Dw_FaceLB(int x, int y, int w, int h, int face, int alpha) {
		face(gg, x, y, w, h, face, alpha, true);
	}

	/** 幅の狭い画面用: 4px 狭く描く */
	public static void Dw_FaceFourDot(Graphics g, int x, int y, int w, int h, int face, int alpha) {
		face(g, x, y, w - 4, h, face, alpha, false);
	}

	/** 背景の模様(余白を塗る) */
	public static void allBackDraw(Graphics g, int x, int y, int w, int h, int style) {
		g.setColor(CL_BLACK);
		g.fillRect(x, y, w, h);
	}

	//========================================================================
	// ダイアログ
	public static boolean isDialog = false;
	/** 0 = はい, 1 = いいえ */
	public static int dg_cur = 0;
	/** 決定音を鳴らさない(直後にアプリが終わる) */
	public static boolean isSndDG = false;
	private static int dg_type;
	private static String[] dg_lines = new String[0];

	/** type 0 = OK のみ、1 = はい/いいえ。'|' で改行 */
	public static void Set_Dialog(int type, String msg) {
		dg_type = type;
		int n = 1;
		// The line count is one more than the number of '|'; "A|B|C" gives 3 lines.
		for (int i = msg.indexOf('|'); i >= 0; i = msg.indexOf('|', i + 1)) n++;
		dg_lines = new String[n];
		int start = 0;
		for (int i = 0; i < n; i++) {
			int end = msg.indexOf('|', start);
			if (end < 0) end = msg.length();
			dg_lines[i] = msg.substring(start, end);
			start = end + 1;
		}
		dg_cur = 0;
		isDialog = true;
	}

	/** -1 = 未決定(または開いていない), 0 = はい/OK, 1 = いいえ。決定で閉じる */
	public static int Dr_Dialog() {
		return dialog(true);
	}

	public static int Dr_DialogNoSnd() {
		return dialog(false);
	}

	private static int dialog(boolean snd) {
		if (!isDialog) return -1;
		if (dg_type == 1) {
			int cur = dg_cur;
			// Masks follow Display.DeviceStateSort: 4096 and 8192 are up and left, and they choose
			// Yes (0); in the else branch, 16384 and 32768 are right and down, and they choose No
			// (1). Sound 0 plays only when the choice really changes.
			if (Util.getPadShot(4096 | 8192)) cur = 0;
			else if (Util.getPadShot(16384 | 32768)) cur = 1;
			if (cur != dg_cur) {
				dg_cur = cur;
				if (snd) Snd.sePlay(0, false, -1);
			}
		}
		// Only the select key (65536) closes the dialog; until it is pressed, every call returns
		// -1 and the dialog stays open.
		if (!Util.getPadShot(65536)) return -1;
		int res = dg_type == 1 ? dg_cur : 0;
		// Sound 1 plays for Yes/OK and sound 2 for No, unless isSndDG asked for silence.
		if (snd && !isSndDG) Snd.sePlay(res == 0 ? 1 : 2, false, -1);
		// isSndDG suppresses the sound for one decision only and is cleared here, whether or not
		// it was used.
		isSndDG = false;
		isDialog = false;
		return res;
	}

	/** 幅は描画領域 - 6 */
	public static void Dw_Dialog(int x, int y, int h, int col, int areaW, int areaH) {
		Dw_Dialog(gg, x, y, areaW - 6, h, col, areaW, areaH);
	}

	/** w x h の窓を areaW x areaH の中央に置き、x,y だけずらす。col は窓の地の色 */
	public static void Dw_Dialog(Graphics g, int x, int y, int w, int h, int col, int areaW, int areaH) {
		int left = (areaW - w) / 2 + x;
		int top = (areaH - h) / 2 + y;
		window(g, left, top, w, h, col);
		int pitch = font.getHeight() + 1;
		// Yes/no dialogs reserve one extra row under the message for the two choices.
		int rows = dg_lines.length + dg_type;
		// Centres the message block and the choice row vertically in the window.
		int ty = top + (h - rows * pitch) / 2;
		for (int i = 0; i < dg_lines.length; i++, ty += pitch) {
			Dw_Str(g, left + (w - font.stringWidth(dg_lines[i])) / 2, ty, CL_WHITE, dg_lines[i]);
		}
		if (dg_type == 1) {
			for (int i = 0; i < 2; i++) {
				String s = StringTable.YES_NO[i];
				int sw = font.stringWidth(s);
				// The choices are centred at one quarter and three quarters of the width: w 200 at
				// left 20 puts them at 70 and 170.
				int sx = left + w * (1 + 2 * i) / 4 - sw / 2;
				if (i == dg_cur) Dw_Rect(g, sx - 4, ty, sw + 8, pitch, CL_RECT_Y);
				Dw_Str(g, sx, ty, i == dg_cur ? CL_WHITE : CL_GRAY2, s);
			}
		}
	}

	//========================================================================
	// ウエイト画面
	public static boolean isInit = false;
	/** true なら正方形バッファ + 背景の模様。Util.flushWaitScreen が読む */
	public static boolean bTile = false;
	/** 読み込み率 0-100、-1 = 通信中(率なし) */
	public static int read_per = 0;
	/** ウエイト画面の描画回数(点の動き) */
	public static int load_cnt = 0;
	private static boolean isWait = false;
	private static int waitType;
	private static int tipIdx = 0;
	private static Image mskImg;

	/** type 0 = 通常, 1 = サーバーへ保存, 2 = 最初のメニュー, 4 = ゲーム中 */
	public static void startWaitScreen(int type, int sub, Object extra) {
		waitType = type;
		isWait = true;
	}

	/**
	 * Game と Menu は読み込みの前にキー入力スレッドを止める。Main.isDrawSkip で、次のフレームに
	 * Util がキー状態を消してスレッドを再開する(動いていればそのまま)。
	 */
	public static void stopWaitScreen() {
		isWait = false;
		Main.isDrawSkip = true;
	}

	public static boolean isWaitScreen() {
		return isWait;
	}

	/** 次のウエイト画面で紹介するキャラクターを選ぶ */
	public static void changeLoadMessage() {
		// tipIdx stays within 0..38, so syoukai[tipIdx] exists and faces[tipIdx] equals tipIdx.
		tipIdx = getRand(syoukai.length, true);
	}

	public static void setMskImage(Image img) {
		mskImg = img;
	}

	public static void Dw_Wait() {
		Graphics g = gg;
		int w = DtoSLib.getTurnWidth(), h = DtoSLib.getTurnHeight();
		g.setColor(CL_BLACK);
		g.fillRect(0, 0, w, h);
		g.setFont(font);
		int fh = font.getHeight();
		// Type 1 shows saveImg and type 4 shows mskImg; if type 1 has no saveImg, neither an image
		// nor a face is drawn.
		Image img = waitType == 1 ? saveImg : waitType == 4 ? mskImg : null;
		if (img != null) {
			DtoSLib.drawImage(g, img, (w - img.getWidth()) / 2, (h - img.getHeight()) / 2);
		} else if (waitType != 1) {
			Dw_Face(g, (w - 60) / 2, h / 2 - 75, 60, 75, faces[tipIdx], 255);
			Dw_EdgeStr(g, (w - font.stringWidth(syoukai[tipIdx][0])) / 2, h / 2 + 4, CL_WHITE, CL_GRAY, syoukai[tipIdx][0]);
		}
		int gy = h - fh * 3;
		if (read_per >= 0) {
			// Values above 100 are clamped; only negative values switch to the text form below.
			int per = Math.min(read_per, 100);
			g.setColor(DtoSLib.getColorOfRGB(140, 140, 140));
			g.fillRect(3, gy, w - 40, 12);
			g.setColor(DtoSLib.getColorOfRGB(66, 204, 0));
			// Example: w 240 gives a 200 px bar, and 50% fills 100 px of it.
			g.fillRect(3, gy, (w - 40) * per / 100, 12);
			Dw_Str(g, w - 33, gy, CL_WHITE, per + "%");
		} else {
			String s = "通信中";
			// The dots cycle through 0 to 3, changing every 8 draws. The x position is measured
			// from the longest form so that the text does not shift as dots appear.
			for (int i = load_cnt / 8 % 4; i > 0; i--) s += ".";
			Dw_Str(g, (w - font.stringWidth("通信中...")) / 2, gy, CL_WHITE, s);
		}
		// Counts draws, not time, so the dot speed follows the frame rate.
		load_cnt++;
	}

	//========================================================================
	// ベクトル
	public static void setVec(Vector v, float x, float y, float z) {
		v.Set(x, y, z);
	}

	public static void setZeroVec(Vector v) {
		v.Zero();
	}

	public static void copyVec(Vector dst, Vector src) {
		dst.Set(src);
	}

	public static void addVec2D(Vector dst, Vector a, Vector b) {
		dst.x = a.x + b.x;
		dst.z = a.z + b.z;
	}

	public static void subVec2D(Vector dst, Vector a, Vector b) {
		dst.x = a.x - b.x;
		dst.z = a.z - b.z;
	}

	public static void addVec3D(Vector dst, Vector a, Vector b) {
		dst.Add(a, b);
	}

	public static void subVec3D(Vector dst, Vector a, Vector b) {
		dst.Sub(a, b);
	}

	/** (x,z) の長さを len にする。負の len は逆向き、零ベクトルはそのまま */
	public static void normalize2D(Vector v, int len) {
		float l = getLength2D(v);
		if (l == 0) return;
		// Example: (3, 4) with len 10 has length 5 and becomes (6, 8); y is left unchanged.
		v.x = v.x * len / l;
		v.z = v.z * len / l;
	}

	public static void normalize3D(Vector v, int len) {
		float l = v.Length();
		if (l != 0) v.Scale(len / l);
	}

	public static float getLength2D(Vector v) {
		return (float) Math.sqrt(v.x * v.x + v.z * v.z);
	}

	public static float getLength3D(Vector v) {
		return v.Length();
	}

	public static float getDist2D(Vector a, Vector b) {
		float dx = a.x - b.x, dz = a.z - b.z;
		return (float) Math.sqrt(dx * dx + dz * dz);
	}

	/** a.x*b.z - a.z*b.x */
	public static float getCross2D(Vector a, Vector b) {
		return a.x * b.z - a.z * b.x;
	}

	public static boolean sameVec2D(Vector a, Vector b) {
		return a.x == b.x && a.z == b.z;
	}

	public static boolean sameVec3D(Vector a, Vector b) {
		return a.x == b.x && a.y == b.y && a.z == b.z;
	}

	public static void getMidPoint2D(Vector dst, Vector a, Vector b) {
		dst.x = (a.x + b.x) / 2;
		dst.z = (a.z + b.z) / 2;
	}

	/** Y 軸回りに ang 回す(Transform.rotate(0,1,0,…) と同じ向き)。m は作業用 */
	public static void revVecY(Transform m, Vector v, float ang) {
		m.setIdentity();
		// Converts 1/4096 turns to degrees: 1024 becomes 90.
		m.rotate(0, 1, 0, ang * 360 / 4096);
		m.Apply33(v);
	}

	private static float ang4096(double y, double x) {
		// atan2 gives radians in -π..π, so the result lies in -2048..2048; π/2 becomes 1024.
		return (float) (Math.atan2(y, x) * 2048 / Math.PI);
	}

	/** a にいるキャラクター(前は -z)が b を向く角度 */
	public static float getAngleYFromPoints(Vector a, Vector b) {
		// Uses a - b: when b lies straight ahead of a on -z, the x difference is 0 and the z
		// difference is positive, so the angle is 0.
		return ang4096(a.x - b.x, a.z - b.z);
	}

	/** ang.y = d の向き(revVecY で (0,0,1) が d に重なる角度)、ang.x = 仰角の逆 */
	public static void getAngleFromDirectionVector(Vector ang, Vector d) {
		ang.y = ang4096(d.x, d.z);
		// Example: d = (0, 1, 0) pointing straight up gives ang.x = -1024, and d = (1, 0, 0) gives
		// ang.y = 1024.
		ang.x = -ang4096(d.y, Math.sqrt(d.x * d.x + d.z * d.z));
	}

	public static void getAngleFromDirectionVector2(Vector ang, Vector d) {
		ang.y = ang4096(d.x, d.z);
	}

	/** ワールド座標 → 画面の px(w2v はビュー行列、画角 43°、SetProjectionData の大きさ) */
	public static void To2DTransForm(Vector dst, Vector src, Transform w2v) {
		dst.Set(src);
		w2v.Apply34(dst);
		float d = -dst.z;
		// Points at or behind the camera would divide by zero or flip sign, so the depth is
		// clamped to a small positive value.
		if (d < 0.001f) d = 0.001f;
		// Focal length in pixels: half the projection height divided by tan 21.5°. The result's z
		// keeps the depth, for sorting or culling by the caller.
		float s = prjH / 2.0f / (float) Math.tan(Math.toRadians(PRJ_FOV / 2));
		dst.Set(prjW / 2.0f + dst.x * s / d, prjH / 2.0f - dst.y * s / d, d);
	}

	public static void copyMtx(Transform dst, Transform src) {
		dst.set(src);
	}

	/** [a1,a2] と [b1,b2] の矩形(x,z)が margin 以内で重なるか */
	public static boolean isRect2DInRect2D(Vector a1, Vector a2, Vector b1, Vector b2, int margin) {
		// Intervals overlap on each axis when each one's minimum is no more than the other's
		// maximum plus margin; min and max let the corners come in either order.
		return Math.min(a1.x, a2.x) <= Math.max(b1.x, b2.x) + margin
			&& Math.min(b1.x, b2.x) <= Math.max(a1.x, a2.x) + margin
			&& Math.min(a1.z, a2.z) <= Math.max(b1.z, b2.z) + margin
			&& Math.min(b1.z, b2.z) <= Math.max(a1.z, a2.z) + margin;
	}

	/** 線分 p1-p2 と q1-q2(x,z)の交点を out に入れる。両端を tol だけ延ばして判定 */
	public static boolean getCrossPntLimitedLineAndLimitedLine2D(Vector out, Vector p1, Vector p2, Vector q1, Vector q2, int tol) {
		float px = p2.x - p1.x, pz = p2.z - p1.z;
		float qx = q2.x - q1.x, qz = q2.z - q1.z;
		float den = px * qz - pz * qx;
		// Parallel segments, including collinear ones and zero-length ones, give a zero
		// denominator and report no crossing.
		if (den == 0) return false;
		float rx = q1.x - p1.x, rz = q1.z - p1.z;
		// Solves p1 + t·P = q1 + u·Q with 2D cross products. Example: p from (0,0) to (10,0) and q
		// from (5,-5) to (5,5) give den 100, t = u = 0.5 and a crossing at (5, 0).
		float t = (rx * qz - rz * qx) / den;
		float u = (rx * pz - rz * px) / den;
		float lp = (float) Math.sqrt(px * px + pz * pz), lq = (float) Math.sqrt(qx * qx + qz * qz);
		// tol is converted to a fraction of each segment's length, so a tol of 2 on a 10-unit
		// segment allows t from -0.2 to 1.2.
		float ep = tol / lp, eq = tol / lq;
		if (t < -ep || t > 1 + ep || u < -eq || u > 1 + eq) return false;
		out.x = p1.x + px * t;
		out.z = p1.z + pz * t;
		return true;
	}

	//========================================================================
	// 数値
	public static int abs(int v) {
		return v < 0 ? -v : v;
	}

	public static float sqrt(int v) {
		return (float) Math.sqrt(v);
	}

	/** nonNeg: 0..n-1、それ以外: -(n-1)..n-1 */
	public static int getRand(int n, boolean nonNeg) {
		if (n <= 0) return 0;
		// Example: n = 5 asks RandI for 0..4, or -4..4 when negative values are allowed.
		return nonNeg ? KSGBase.RandI(0, n - 1) : KSGBase.RandI(1 - n, n - 1);
	}

	/** value の percent % */
	public static int getParcent(int value, int percent) {
		// Integer division truncates: 250 at 40% gives 100, and 7 at 33% gives 2.
		return value * percent / 100;
	}

	public static void tr(String s) {
		System.out.println(s);
	}

	//========================================================================
	// セーブ
	/** Util.OPTION_DATA_TOP にある、初期化済みの印 */
	public static int getMazicCode() {
		return 0x47620001;
	}

	/** 初回起動: 印と初期の設定を書く */
	public static void InitSave() {
		try {
			// 各キャラ (Game の読む順): 武勲 0、装備武器 0、アイテムなし (-1) x 5、最初の武器だけ所持
			for (int i = 0; i < N_PLAYABLE; i++) {
				// Positions each record 5 bytes in, past the first 5 bytes of the record, then
				// writes five -1 bytes and one true.
				ScratchPad.set(Util.CH_DATA_TOP + i * Util.CH_SIZE + 5);
				for (int j = 0; j < 5; j++) {
					ScratchPad.writeByte(-1);
				}
				ScratchPad.writeBoolean(true);
			}
			// 神速の記録: Dw_Time_Str で示せる最大 (99:59.99)、どのタイムでも更新される
			ScratchPad.set(Util.SCORE_DATA_TOP + 6);
			ScratchPad.writeInt(599999);
		} catch (Exception e) {
			tr("err init save" + e.toString());
		}
		// Outside the try, so the option block and its mark are written even if the character or
		// score writes failed.
		SaveOption();
	}

	/** Menu._LoadOption の逆 */
	public static void SaveOption() {
		try {
			ScratchPad.set(Util.OPTION_DATA_TOP);
			ScratchPad.writeInt(getMazicCode());
			ScratchPad.writeByte(Menu.difcul);
			ScratchPad.writeBoolean(Menu.isEvent);
			ScratchPad.writeBoolean(Menu.isAutoSave);
			ScratchPad.writeByte(Menu.volbgm);
			ScratchPad.writeByte(Menu.volse);
			ScratchPad.writeBoolean(Menu.isVib);
			ScratchPad.writeByte(Menu.control);
			// Writes key_stats[2][1..14], 14 bytes; index 0 is not saved. The order of every write
			// here must match the order the load reads.
			for (int i = 1; i < 15; i++) {
				ScratchPad.writeByte(Menu.key_stats[2][i]);
			}
			// Runs only after every field is written; any exception before it skips the update and
			// is only logged.
			ScratchPad.update();
		} catch (Exception e) {
			tr("err option save" + e.toString());
		}
	}

	/** ビッグエンディアン */
	public static int chgByteInt(byte[] b) {
		// Masking with 0xff stops sign extension: the bytes 00 00 01 FF give 511, not a negative
		// value.
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
	}

	public static byte[] chgIntByte(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	public static void readDataInputStream(InputStream in, byte[] buf, int len) throws IOException {
		readDataInputStream(in, buf, 0, len);
	}

	/** len バイトを読み切る */
	public static void readDataInputStream(InputStream in, byte[] buf, int off, int len) throws IOException {
		while (len > 0) {
			// read may return fewer bytes than asked, so the loop continues until len bytes
			// arrive; -1 becomes an EOFException, and len 0 returns at once.
			int n = in.read(buf, off, len);
			if (n < 0) throw new EOFException();
			off += n;
			len -= n;
		}
	}
}
