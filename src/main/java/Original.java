/*
 * Runs the original-mode settings screen and, after a battle, its result screen, drawing both and
 * reading keys itself. The settings live in static fields so that they survive the Menu rebuilding
 * this object each time the screen opens. tellGameEnd stores a result, and the next constructor
 * takes it once and opens on the result view. update moves the cursor and changes values, and a
 * confirmed start sets req to the difficulty. From then on update ignores input, and the caller
 * polls requestGame and isReturn and reads the getters when it builds the battle.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.KSGBase;

/**
 * オリジナルモード (scene 80): 設定画面と結果画面を自分で描画・操作し、
 * Menu.sel_mode == 3 の戦闘が読む設定と、戦闘の結果 (tellGameEnd) を持つ。
 * Menu は画面に入るたびに作り直すので、設定と結果は static に残す。
 */
public class Original {

	// 設定画面の行
	private static final int IT_CHARA = 0;
	private static final int IT_PL_LV = 1;
	private static final int IT_AREA = 2;
	private static final int IT_GEN = 3;
	private static final int IT_GEN_LV = 4;
	private static final int IT_SUB = 5;
	private static final int IT_SUB_LV = 6;
	private static final int IT_GUARD = 7;
	private static final int IT_GUARD_LV = 8;
	private static final int IT_POS = 9;
	private static final int IT_TIME = 10;
	private static final int IT_TERM = 11;
	private static final int IT_DIFCUL = 12;
	private static final int IT_START = 13;

	/**
	 * Has fourteen labels, one per row from IT_CHARA to IT_START, while MIN, MAX and val stop at
	 * thirteen because the start row holds no value.
	 */
	private static final String[] ITEM_STR = { "キャラ", "レベル", "エリア", "総大将", "総大将Lv",
			"軍団長", "軍団長Lv", "防御", "防御Lv", "自軍", "制限時間", "勝利条件", "難易度", "開始" };

	// 各行の値の範囲。キャラと武将は Menu から渡された名前ID から選ぶ (武将は -1 = なし、面の武将のまま)。
	// Lv は 1 始まりで、5 で敵の思考レベル (bs_level*2+1) が上限 9 に届く。
	// エリアは Menu.sel_stage_no になる面番号 0..11。
	// 自軍は stage.osd に操作側 (think 0) の記録がある集団 0..2、難易度は Menu.difcul と同じ 0..2。
	// 名前の行 (キャラ・武将) の MIN/MAX は使わない。
	private static final int[] MIN = { 0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 0, 0, 0 };
	/**
	 * The time row's range 0..5 matches the six entries of TIME_MIN, and the condition and
	 * difficulty ranges 0..2 match the three entries of TERM_STR and DIFCUL_STR.
	 */
	private static final int[] MAX = { 0, 5, 11, 0, 5, 0, 5, 0, 5, 2, 5, 2, 2 };

	private static final int[] TIME_MIN = { 3, 5, 10, 15, 20, 30 };
	private static final String[] DIFCUL_STR = { "易しい", "普通", "難しい" };
	private static final String[] TERM_STR = { "撃破数", "総大将", "追撃戦" };

	// 勝利条件: 0 = 25人撃破でも勝利 (isClear100)、1 = 総大将撃破、2 = 同じく敵が全域で追撃 (battle_range)
	private static final String[][] TERM_MES = {
			{ "軍団長・防御を倒し", "２５人撃破か", "総大将を撃破せよ" },
			{ "軍団長・防御を倒し", "総大将を撃破せよ" },
			{ "軍団長・防御を倒し", "総大将を撃破せよ", "敵は全域で追撃" } };
	/**
	 * Indexed by the victory-condition value, so its three entries line up with TERM_MES and
	 * TERM_STR.
	 */
	private static final String[] TERM_EVENT = { "２５人撃破で勝利！", "総大将を撃破せよ！",
			"敵は全域で追撃してくる！" };

	// 負けた後の再挑戦で加える秒数
	private static final int ADD_TIME = 30;

	// 設定値 (IT_CHARA は名前ID、IT_TIME は TIME_MIN の番号)
	private static int[] val = { 0, 1, 1, -1, 1, -1, 1, -1, 1, 0, 1, 1, 1 };
	/**
	 * Holds the extra seconds given to a retry after a loss; a new start from the settings resets
	 * it to 0.
	 */
	private static int addTime = 0;

	// tellGameEnd で受けた結果 (次に作られた Original が表示する)
	private static boolean isEnd = false;
	private static boolean endClear;
	private static boolean endRetry;
	private static long endMs;

	private Graphics gc;
	private byte[] nameIds;
	private int cur = 0;
	private boolean isResult;
	private boolean isRet = false;
	private byte req = -1;

	public Original(Graphics g, byte[] nameIds) {
		gc = g;
		// 選べるキャラがいなければ Menu の既定 (名前ID 0)
		this.nameIds = (nameIds.length > 0) ? nameIds : new byte[] { 0 };
		// Resets a remembered character that is no longer in the offered list to the list's first
		// id, so valStr and Gb.faces never get an id outside it.
		if (indexOf(val[IT_CHARA]) < 0) {
			val[IT_CHARA] = this.nameIds[0];
		}
		// Steps i through 3, 5 and 7, the three general rows, and clears any general whose id is
		// not offered.
		for (int i = IT_GEN; i <= IT_GUARD; i += 2) {
			if (indexOf(val[i]) < 0) {
				val[i] = -1;
			}
		}
		// Takes the stored result just once: clearing isEnd means a later visit without a new
		// battle opens on the settings.
		isResult = isEnd;
		isEnd = false;
		// Without a retry only the 設定変更 row is drawn, so the cursor starts on row 1.
		if (isResult && !endRetry) {
			cur = 1;
		}
		Util.setSK2("戻る", null);
		Util.resetButtonParam();
	}

	private int indexOf(int id) {
		for (int i = 0; i < nameIds.length; i++) {
			if (nameIds[i] == id) {
				return i;
			}
		}
		return -1;
	}

	public boolean isReturn() {
		return isRet;
	}

	public byte requestGame() {
		return req;
	}

	public void update() {
		// Once a start is requested or a return is set, input stops until the caller acts on it.
		if (isRet || req >= 0) {
			return;
		}
		// An open dialog takes all input; Dr_Dialog returns -1 while no choice is made, and then
		// nothing happens.
		if (Gb.isDialog) {
			int res = Gb.Dr_Dialog();
			if (res == 0) { // はい
				addTime = 0;
				start();
			} else if (res == 1) { // いいえ
				Util.setSK2("戻る", null);
			}
			return;
		}
		if (Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			isRet = true;
		} else if (isResult) {
			// The cursor toggles between the two result rows only when a retry is offered;
			// otherwise it stays on 設定変更.
			if (endRetry && (Util.getPadShot(4096) || Util.getPadShot(32768))) {
				Snd.sePlay(0, false, -1);
				cur = 1 - cur;
			} else if (Util.getPadShot(65536)) {
				Snd.sePlay(1, false, -1);
				if (cur == 0) { // 再挑戦: 同じ設定で、負けていれば時間を加えて
					// Assigned rather than added, so every lost retry gets 30 s over the set limit
					// and the extra never grows: with a 3-minute limit getTime gives 180000 +
					// 30000 = 210000 ms.
					addTime = endClear ? 0 : ADD_TIME;
					start();
				} else {
					isResult = false;
					cur = 0;
				}
			}
		} else if (Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			// Adding 13 modulo 14 steps one row back with wrap-around: row 0 goes to 13, the start
			// row.
			cur = (cur + IT_START) % (IT_START + 1);
		} else if (Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			cur = (cur + 1) % (IT_START + 1);
		} else if (cur == IT_START) {
			// On the start row the only action is confirming, which opens a yes/no dialog; the yes
			// branch above then calls start.
			if (Util.getPadShot(65536)) {
				Snd.sePlay(1, false, -1);
				Util.setSK2(null, null);
				Util.resetButtonParam();
				Gb.Set_Dialog(1, "この設定で|開始しますか？");
			}
		} else if (Util.getPadMove(8192)) {
			Snd.sePlay(0, false, -1);
			change(-1);
		} else if (Util.getPadMove(16384)) {
			Snd.sePlay(0, false, -1);
			change(1);
		}
	}

	// 左右で値を1つ動かす (端で反対側へ回る)
	private void change(int d) {
		if (cur == IT_CHARA || cur == IT_GEN || cur == IT_SUB || cur == IT_GUARD) {
			// 武将は先頭に「なし」(-1) を置く
			int off = (cur == IT_CHARA) ? 0 : 1;
			int n = nameIds.length + off;
			// With nameIds {4, 7, 9} and a general row (off 1, n 4), -1 moves right to index
			// (-1+1+1+4)%4 = 1, id 4, and id 9 moves right to (2+1+1+4)%4 = 0, back to -1. The
			// added n keeps the sum non-negative when d is -1.
			int i = (indexOf(val[cur]) + off + d + n) % n;
			val[cur] = (i < off) ? -1 : nameIds[i - off];
		} else {
			int n = MAX[cur] - MIN[cur] + 1;
			// For a level row with range 1..5 (n = 5), value 1 moving left gives 1 + (0-1+5)%5 =
			// 5, so it wraps to the top.
			val[cur] = MIN[cur] + (val[cur] - MIN[cur] + d + n) % n;
		}
	}

	private void start() {
		// The difficulty 0..2 becomes the request, and since it is not negative, update stops
		// taking input from here on.
		req = (byte) val[IT_DIFCUL];
		Util.setSK2(null, null);
	}

	public void term() {
		gc = null;
		Util.setSK2(null, null);
		Util.resetButtonParam();
	}

	public void setGraphics(Graphics g) {
		gc = g;
	}

	public void draw() {
		// The turn width serves as both width and height, so the backdrop is a square.
		int base = DtoSLib.getTurnWidth();
		Gb.Dw_Rect(gc, 0, 0, base, base, Gb.CL_RECT);
		Gb.Dw_EdgeStr(gc, 8, 4, Gb.CL_WHITE, Gb.CL_GRAY2, "オリジナル");
		if (isResult) {
			Gb.Dw_EdgeStr(gc, base / 2 - 12, 40, endClear ? Gb.CL_RED : Gb.CL_BLUE, Gb.CL_WHITE,
					endClear ? "勝利" : "敗北");
			if (endClear) {
				// 100ms 単位で渡す
				Gb.Dw_EdgeStr(gc, 60, 64, Gb.CL_WHITE, Gb.CL_GRAY2,
						"時間 " + Gb.Dw_Time_Str(endMs / 100, 0));
			}
			if (endRetry) {
				drawRow(base, 110, cur == 0, "再挑戦" + (endClear ? "" : "（制限時間+" + ADD_TIME + "秒）"));
			}
			drawRow(base, 128, cur == 1, "設定変更");
		} else {
			for (int i = 0; i <= IT_START; i++) {
				// Rows sit 14 px apart from y 22, so the start row, 13, is at 22 + 13*14 = 204.
				int y = 22 + i * 14;
				drawRow(base, y, i == cur, ITEM_STR[i]);
				if (i < IT_START) {
					Gb.Dw_Str(gc, 84, y, Gb.CL_WHITE, (i == cur) ? "< " + valStr(i) + " >" : valStr(i));
				}
			}
			// 人物の行では顔を出す
			int id = -1;
			if (cur <= IT_PL_LV) {
				id = val[IT_CHARA];
			} else if (cur >= IT_GEN && cur <= IT_GUARD_LV) {
				// Maps a level row to the general row just above it: row 4 gives 3 + (1/2)*2 = 3,
				// row 6 gives 5 and row 8 gives 7. A general set to -1 shows no face.
				id = val[IT_GEN + (cur - IT_GEN) / 2 * 2];
			}
			if (id >= 0) {
				Gb.Dw_Face(gc, base - 50, 22, 45, 57, Gb.faces[id], 255);
			}
		}
		// Drawn last so that the dialog covers the rows.
		if (Gb.isDialog) {
			Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base, base);
		}
	}

	private void drawRow(int base, int y, boolean isCur, String s) {
		if (isCur) {
			Gb.Dw_Rect(gc, 4, y - 1, base - 8, 14, Gb.CL_RECT_R);
			Gb.Dw_EdgeStr(gc, 8, y, Gb.CL_WHITE, Gb.CL_BLUE, s);
		} else {
			Gb.Dw_Str(gc, 8, y, Gb.CL_WHITE, s);
		}
	}

	private String valStr(int i) {
		int v = val[i];
		switch (i) {
		case IT_CHARA:
		case IT_GEN:
		case IT_SUB:
		case IT_GUARD:
			return (v < 0) ? "なし" : Gb.names[v];
		case IT_AREA:
			return Gb.stage_name[v];
		case IT_POS:
			return "第" + (v + 1) + "集団";
		case IT_TIME:
			return TIME_MIN[v] + "分";
		case IT_TERM:
			return TERM_STR[v];
		case IT_DIFCUL:
			return DIFCUL_STR[v];
		default:
			return "" + v;
		}
	}

	// ---- 戦闘が読む設定 ----

	public int getArea() {
		return val[IT_AREA];
	}

	public short getChara() {
		return (short) val[IT_CHARA];
	}

	/** 制限時間 (ms)。再挑戦の加算分を含む。 */
	public int getTime() {
		// The time index picks minutes from TIME_MIN: index 1 is 5 × 60000 = 300000 ms, plus
		// addTime in seconds times 1000.
		return TIME_MIN[val[IT_TIME]] * 60000 + addTime * 1000;
	}

	public int getTerm() {
		return val[IT_TERM];
	}

	public int getGeneral() {
		return val[IT_GEN];
	}

	public int getGeneralSub() {
		return val[IT_SUB];
	}

	public int getGeneralGuard() {
		return val[IT_GUARD];
	}

	public int getPlayerLv() {
		return val[IT_PL_LV];
	}

	public int getGeneralLv() {
		return val[IT_GEN_LV];
	}

	public int getGeneralSubLv() {
		return val[IT_SUB_LV];
	}

	public int getGeneralGuardLv() {
		return val[IT_GUARD_LV];
	}

	public int getPlayerPos() {
		return val[IT_POS];
	}

	/** 制限時間に加えた秒数 */
	public int getAddTime() {
		return addTime;
	}

	public String getTermMessage() {
		return TERM_EVENT[val[IT_TERM]];
	}

	public String[] getTermMessages() {
		return TERM_MES[val[IT_TERM]];
	}

	/** 戦闘の結果。次にこの画面へ戻ったときに表示する。ms はクリアまでの時間。 */
	public void tellGameEnd(boolean cleared, boolean retryEnabled, long ms) {
		isEnd = true;
		endClear = cleared;
		endRetry = retryEnabled;
		endMs = ms;
	}

	/**
	 * w x h の武将の札 (顔・名前・Lv)。nameId が負なら何も描かない。
	 */
	public static void drawCardStatic(Graphics g, Image card, Image panel, int x, int y, int w,
			int h, short nameId, byte level) {
		if (nameId < 0) {
			return;
		}
		if (card != null) {
			DtoSLib.drawScaledImage(g, card, x, y, w, h, 0, 0, card.getWidth(), card.getHeight());
		} else {
			Gb.Dw_Rect(g, x, y, w, h, Gb.CL_RECT);
		}
		// Keeps the bottom 13 px for the name and makes the face 4/5 as wide as it is high: h 70
		// gives fh 57 and fw 45, the same 45×57 size draw uses.
		int fh = h - 13;
		int fw = fh * 4 / 5;
		Gb.Dw_Face(g, x + w - fw - 1, y + 1, fw, fh, Gb.faces[nameId], 255);
		Gb.Dw_EdgeStr(g, x + 1, y + 1, Gb.CL_WHITE, Gb.CL_BLACK, "Lv" + level);
		String name = Gb.names[nameId];
		// Centres the name horizontally by its measured width in Gb.font.
		Gb.Dw_EdgeStr(g, x + (w - DtoSLib.getBBoxWidth(Gb.font, name)) / 2, y + h - 13,
				Gb.CL_WHITE, Gb.CL_BLACK, name);
	}

	/** リトルエンディアンの4バイト整数。終端では EOFException。 */
	public static int stream2IntReverse(InputStream in) throws IOException {
		// DataInputStream.readInt reads four bytes high byte first and throws EOFException when
		// fewer are left, and KSGBase.SwapByte4Int is then applied to that value. A new
		// DataInputStream each call holds no buffer, so no bytes past the four are consumed.
		return KSGBase.SwapByte4Int(new DataInputStream(in).readInt());
	}
}
