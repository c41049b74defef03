import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

public class Menu {

	private Graphics gc;
	private Util util;

	public static int sel_ch_no = -1; /* general no */
	public static int sel_name = 0; /* char name no */
	public static int sel_army = 0; /* army no */
	public static int sel_stage_no = -1; /* stage no */
	public static int sel_sina_no = 0; /* sina no */

	private int prevCode;
	private boolean isNew;

	private DataInputStream odis;
	private DataOutputStream dos;
	private String res;
	private javax.microedition.io.HttpConnection hc;
	private byte[] buf;

	private boolean isConectErr = false;
	private boolean isLoadErr = false;

	//menu共通
	private int cur;
	private int cunter;
	private boolean isMoveUp = false;
	private boolean isMoveDown = false;
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;

	//ランキング
	private boolean isGetRankList;

	//original
	static Original orignal = null;
	public static int og_difcul = 0;

	private final String rankModStr[];
	private final boolean[][] rankCoice;
	private int mod_cur;
	private int stg_cur;
	private int ch_cur;
	private int n_rank_stg;
	private int[] rank_stg_no;
	private String[] rank_stg_name;
	private int n_rank_ch;
	private int[] rank_ch_no;
	private String[] work_ch_name;
	private String[] rank_ch_name;
	private boolean[] isRK;
	private String[] rk_nick;
	private int[] rk_ch_no;
	private int[] rk_stg_no;
	private int[] rk_point;
	private int my_rank;
	private String my_nick;
	private int my_ch_no;
	private int my_point;
	private String sh_str;

	//ヘルプ
	private int cur_help;
	private boolean isHelpWin;
	private String[] help_idx;
	private boolean[] isHelp_idx;
	private String[][] help_tit;

	private int n_chara_list;
	private int[] wk_name; //実名
	private int[] wk_dat_id; //datNo
	private int[] wk_army; //国

	//獲得済みキャラ
	private int n_chog;
	private int[] chog_dat_id; //datNo
	private int[] chog_name_id;//name
	private int[] chog_army_id; //国
	private byte[] chog_name; //nickname

	private long timer;
	private short charIndex;

	/**
	 * Reads exactly len bytes from odis, at most 256 per read; len 600 arrives as 256, 256 and 88.
	 * A negative length throws IOException and an early end of stream throws EOFException, so a
	 * short body never yields a partial string.
	 */
	private byte[] readBytes(int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length " + len);
		}
		// The buffer starts at no more than 256 bytes and grows only with bytes actually received,
		// so a large declared length allocates nothing up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 256));
		byte[] chunk = new byte[Math.min(len, 256)];
		while (len > 0) {
			int n = odis.read(chunk, 0, Math.min(len, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			len -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Advances the tip page every 15000 ms and wraps to page 0 after the last one.
	 * getCharaTipsAllPage must return at least 1, since a count of 0 makes the modulo throw
	 * ArithmeticException.
	 */
	private void changeCharaTips() {
		if (System.currentTimeMillis() - timer > 15000L) {
			charIndex = (short) ((charIndex + 1) % getCharaTipsAllPage());
			timer = System.currentTimeMillis();
		}
	}

	/**
	 * Counts tip pages at 13 characters per line and 3 lines per page. A 30-character text gives 1
	 * + 30/13 = 3 lines, plus 1 for the remainder = 4 lines, which is 1 page plus 1 for the
	 * remainder = 2 pages.
	 */
	public short getCharaTipsAllPage() {
		int charPerLineCount = 13;
		short pageCount = 0;
		for (int i = 0; i < Gb.syoukai.length; i++) {
			short lineCount = (short) (1 + Gb.syoukai[i][1].length()
					/ charPerLineCount);
			if (Gb.syoukai[i][1].length() % charPerLineCount != 0) {
				lineCount += 1;
			}

			pageCount += (short) (lineCount / 3);
			if (lineCount % 3 != 0) {
				pageCount += 1;
			}
		}
		return pageCount;
	}

	private void Dr_OptionFinishSD() {

		if (isNew) {

			Util.setSK2(null, null);
			Util.resetButtonParam();
			cur = 0;
		}

		if (Gb.Dr_Dialog() == 0) {
			ReqNewScene(11);
		}
	}

	private void Dr_OptionNoneSD() {

		if (isNew) {

			Util.setSK2(null, null);
			Util.resetButtonParam();
			cur = 0;
		}

		if (Gb.Dr_Dialog() == 0) {
			ReqNewScene(1);
		}
	}

	private void Dr_Chalenge() {

		// Clearing the soft keys while a dialog is shown hides them, so they are set again once
		// the dialog returns 0.
		if (isNew) //初期化処理
		{
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
			cur = 0;
			Snd.bgmPlay(16);
		}

		if (cunter > 0) {
			cunter--;
		}

		if (Gb.isDialog) {
			if (Gb.Dr_Dialog() == 0) {
				Util.setSK2("戻る", null);
				Util.resetButtonParam();
			}
		} else {
			//キー操作
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				ReqNewScene(0);
			} else if (Util.getPadShot(4096)) {
				Snd.sePlay(0, false, -1);
				cur--;
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;

				// The cursor wraps between the two rows, 0 and 1.
				if (cur < 0) {
					cur = 1;
				}
			} else if (Util.getPadShot(32768)) {
				Snd.sePlay(0, false, -1);
				cur++;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;

				if (cur > 1) {
					cur = 0;
				}
			} else if (Util.getPadShot(65536)) {
				Snd.sePlay(1, false, -1);
				Gb.Set_Dialog(0, "体験版ではご利用できません");
				Util.setSK2(null, null);
			}
		}
	}

	private void Dr_Orignal() {
		if (isNew) {
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(0);

			try {
				orignal = new Original(gc, chog_name);
			} catch (Exception e) {
				Gb.tr("orignal read err:" + e.toString());
			}

			Gb.stopWaitScreen();
			System.gc();
		}

		if (orignal.isReturn()) {
			ReqNewScene(0);
			orignal.term();
		} else {

			orignal.update();

			byte byRequest = orignal.requestGame();

			if (byRequest >= 0) {

				// Stage and sina both take the area number.
				og_difcul = (int) byRequest;
				sel_stage_no = orignal.getArea();
				sel_sina_no = orignal.getArea();

				short ch_name = orignal.getChara();

				sel_ch_no = 0;
				sel_name = 0;
				// If the requested character is not among the n_chog acquired ones, selection
				// falls back to ch 0, name 0, army 2. Otherwise the first match wins.
				sel_army = 2; //初期値は国
				for (int i = 0; i < n_chog; i++) {
					if (chog_name_id[i] == ch_name) {
						sel_ch_no = chog_dat_id[i];
						sel_name = chog_name_id[i];
						sel_army = chog_army_id[i];
						break;
					}
				}

				ReqQuitScene(32);
				orignal.term();
			}
		}
	}

	private void Dr_Help() {

		if (isNew) //初期化処理
		{
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
			// Entering from scene 0 always opens at entry 1.
			if (prevCode == 0) {
				cur_help = 1;
			}
			cur = 0;
			cunter = 0;
			isMoveUp = false;
			isMoveDown = false;
			isMoveLeft = false;
			isMoveRight = false;
			isHelpWin = false;
		}

		if (cunter > 0) {
			cunter--;
		}

		//キー操作
		if (Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			if (isHelpWin) {
				isHelpWin = false;
			} else {
				ReqNewScene(0);
			}
		} else if (Util.getPadShot(4096)) {

			Snd.sePlay(0, false, -1);

			if (!isHelpWin) {

				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;

				cur_help--;

				// Upward moves wrap below 1 to the last entry. Downward moves wrap past the last
				// entry to 0.
				if (cur_help < 1) {
					cur_help = help_idx.length - 1;
				}

				// Only one hidden entry is skipped per press, so isHelp_idx must not hold two
				// hidden entries in a row.
				if (!isHelp_idx[cur_help]) {
					cur_help--;
				}
			}
		} else if (Util.getPadShot(32768)) {

			Snd.sePlay(0, false, -1);

			if (!isHelpWin) {

				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;

				cur_help++;

				if (cur_help > help_idx.length - 1) {
					cur_help = 0;
				}

				if (!isHelp_idx[cur_help]) {
					cur_help++;
				}
			}
		} else if (Util.getPadShot(8192)) {

			Snd.sePlay(0, false, -1);

			if (isHelpWin) {

				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = true;
				isMoveRight = false;

				cur--;

				if (cur < 0) {
					cur = 0;
				}
			}
		} else if (Util.getPadShot(16384)) {

			Snd.sePlay(0, false, -1);

			if (isHelpWin) {

				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = true;

				cur++;

				// Pages within an entry clamp at both ends instead of wrapping.
				if (cur > help_tit[cur_help].length - 1) {
					cur = help_tit[cur_help].length - 1;
				}
			}
		} else if (Util.getPadShot(65536)) {

			Snd.sePlay(1, false, -1);

			if (!isHelpWin) {
				cur = 0;
				isHelpWin = true;
			}
		}
	}

	private void Dr_Rank() {
		// A list that is already loaded is kept, so returning here resets only the cursors.
		if (isNew && isGetRankList) {
			cur = 0;
			mod_cur = 0;
			// A value of -1 means no stage or character filter.
			stg_cur = -1;
			ch_cur = -1;

			cunter = 0;
			isLoadErr = false;
			isConectErr = false;
			isMoveLeft = false;
			isMoveRight = false;
		} else if (isNew) {
			cur = 0;
			mod_cur = 0;
			stg_cur = -1;
			ch_cur = -1;

			cunter = 0;
			isLoadErr = false;
			isConectErr = false;
			isMoveLeft = false;
			isMoveRight = false;

			Gb.changeLoadMessage();
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(-1);

			for (int i = 0; i < rank_stg_name.length; i++) {
				rank_stg_no[i] = -1;
				rank_stg_name[i] = null;
			}

			for (int i = 0; i < rank_ch_name.length; i++) {
				rank_ch_no[i] = -1;
				rank_ch_name[i] = null;
			}

			try {
				hc = (HttpConnection) Connector.open(
						"http://ranking.example/game/cgi/script_s.php",
						Connector.READ_WRITE, true);
				hc.setRequestMethod(HttpConnection.POST);
				hc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				dos = hc.openDataOutputStream();
				byte[] data = ("high_speed=1&sid=get_ranking_list").getBytes();
				dos.write(data);
				dos.close();

				odis = hc.openDataInputStream();
				// From here on a failure counts as a parse error rather than a connection error,
				// which selects the dialog text below.
				isLoadErr = true;

				buf = new byte[4];
				odis.read(buf);
				res = new String(buf);

				Gb.tr("rank_list res " + res);
				buf = null;

				// The reply starts with a 4-byte status, and only "OK  " with two spaces is
				// accepted.
				if (res.compareTo("OK  ") == 0) {
					int i;
					int tyar;

					buf = new byte[4];
					odis.read(buf);
					n_rank_stg = (int) Gb.chgByteInt(buf);

					for (i = 0; i < n_rank_stg; i++) {
						byte byStageNo = odis.readByte();
						// Stage numbers index the arrays directly, so the server decides the slot
						// and an out-of-range number aborts the load.
						if (byStageNo < 0 || byStageNo >= rank_stg_no.length
								|| byStageNo >= rank_stg_name.length) {
							throw new IOException("invalid stage " + byStageNo);
						}
						rank_stg_no[byStageNo] = byStageNo;

						buf = new byte[4];
						odis.read(buf);
						tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						rank_stg_name[byStageNo] = new String(buf);
					}

					// Recounts filled slots, so a stage number sent twice counts once.
					int nNotNeg = 0;
					for (i = 0; i < rank_stg_no.length; i++) {
						if (rank_stg_no[i] >= 0) {
							nNotNeg++;
						}
					}
					n_rank_stg = nNotNeg;

					buf = new byte[4];
					odis.read(buf);
					int nList = (int) Gb.chgByteInt(buf);
					// Bounds the count so that the per-character loop cannot overrun any of the
					// four work arrays.
					if (nList < 0 || nList > wk_name.length
							|| nList > wk_army.length
							|| nList > wk_dat_id.length
							|| nList > work_ch_name.length) {
						throw new IOException("invalid count " + nList);
					}
					n_chara_list = nList;

					for (i = 0; i < n_chara_list; i++) {

						wk_name[i] = (int) (odis.readByte());
						wk_army[i] = (int) (odis.readByte());
						wk_dat_id[i] = (int) (odis.readByte());

						buf = new byte[4];
						odis.read(buf);
						tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						work_ch_name[i] = new String(buf);
					}
				}

				odis.close();
				hc.close();

				_setLib(n_chara_list);

				int nCount = 0;

				for (int i = 0; i < n_chara_list; i++) {

					// Only characters that pass _checkPlayCh are copied, packed from index 0, so
					// n_rank_ch can be smaller than n_chara_list.
					if (_checkPlayCh(wk_name[i], wk_dat_id[i], wk_army[i],
							n_chara_list)) {
						rank_ch_no[nCount] = wk_dat_id[i];
						rank_ch_name[nCount] = work_ch_name[i];
						nCount++;
					}
				}

				n_rank_ch = nCount;

				// Set only after a full successful load.
				isGetRankList = true;

			} catch (Exception e) {
				isGetRankList = false;

				Gb.tr("rank_list sclipt Err " + e.getMessage());

				try {
					if (odis != null) {
						odis.close();
					}

					if (dos != null) {
						dos.close();
					}

					if (hc != null) {
						hc.close();
					}

				} catch (Exception se) {
				}

				isConectErr = true;

				if (isLoadErr) {
					Gb.Set_Dialog(1,
							"展開エラーが発生しました|再度読み込みを行いますか？");
				} else {
					Gb.Set_Dialog(1,
							"通信エラーが発生しました|再度通信を行いますか？");
				}
			}

			System.gc();
			Util.resetButtonParam();
			Gb.stopWaitScreen();
		}

		//エラーループ
		if (isConectErr) {

			// Cleared so that the next entry into this scene fetches the list again.
			isGetRankList = false;

			int Ret_id = Gb.Dr_Dialog();

			if (Ret_id == 0) {
				ReqNewScene(15);
			} else if (Ret_id == 1) {
				ReqNewScene(0);
			}
		} else {

			// The search key shows only on the two selector rows.
			if (cur < 2) {
				Util.setSK2("戻る", "検索");
			} else {
				Util.setSK2("戻る", null);
			}

			//キー処理
			if (cunter > 0) {
				cunter--;
			}

			if (Util.getPadShot(16777216)) {

				Snd.sePlay(2, false, -1);

				ReqNewScene(0);
			} else if (Util.getPadShot(4096)) {

				Snd.sePlay(0, false, -1);

				cur--;

				if (cur < 0) {
					cur = 2;
				}
			} else if (Util.getPadShot(32768)) {

				Snd.sePlay(0, false, -1);

				cur++;

				if (cur > 2) {
					cur = 0;
				}
			} else if (Util.getPadShot(8192)) {

				// rankCoice says whether this row can be changed under the current mode.
				if (cur < 2 && rankCoice[mod_cur][cur]) {

					Snd.sePlay(0, false, -1);

					cunter = 2;
					isMoveLeft = true;
					isMoveRight = false;
					if (cur == 0) {
						mod_cur--;
						if (mod_cur < 0) {
							mod_cur = 1;
						}

						// Changing mode drops both filters.
						stg_cur = -1;
						ch_cur = -1;
					} else if (cur == 1) {
						ch_cur--;
						// The character filter cycles through -1 (none) and 0 to n_rank_ch - 1.
						if (ch_cur < -1) {
							ch_cur = n_rank_ch - 1;
						}
					}
				}
			} else if (Util.getPadShot(16384)) {

				if (cur < 2 && rankCoice[mod_cur][cur]) {

					Snd.sePlay(0, false, -1);

					cunter = 2;
					isMoveLeft = false;
					isMoveRight = true;
					if (cur == 0) {
						mod_cur++;
						if (mod_cur > 1) {
							mod_cur = 0;
						}

						stg_cur = -1;
						ch_cur = -1;
					} else if (cur == 1) {
						ch_cur++;
						if (ch_cur > n_rank_ch - 1) {
							ch_cur = -1;
						}
					}
				}
			} else if (Util.getPadShot(65536)
					|| Util.getPadShot(33554432)) {

				if (cur < 2) {
					Snd.sePlay(1, false, -1);
					ReqNewScene(16);
				} else if (cur == 2) {
					// Only the OK key opens the site. The app terminates only when platformRequest
					// returns true, which in MIDP means the request waits for the MIDlet to exit.
					if (Util.getPadShot(65536)) {
						try {
							if (Util.app.platformRequest(Gb.WEB_SITE[0])) {
								Util.app.terminate();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	private void Dr_Rank10() {
		if (isNew) {
			isConectErr = false;
			isLoadErr = false;

			int stg_no = -1;
			int ch_no = -1;

			// Example body for mode 1 with no character filter:
			// "high_speed=1&data=mod=1/ch=-1/sid=get_ranking2".
			int _mod_cur = mod_cur;

			if (stg_cur >= 0) {
				stg_no = rank_stg_no[stg_cur];
			}

			if (ch_cur >= 0) {
				ch_no = rank_ch_no[ch_cur];
			}

			// The 10 rows are cleared first, so isRK marks exactly the rows filled by this reply.
			for (int i = 0; i < 10; i++) {
				isRK[i] = false;
				rk_nick[i] = null;
				rk_ch_no[i] = -1;
				rk_stg_no[i] = -1;
				rk_point[i] = -1;
			}

			Gb.changeLoadMessage();
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(-1);

			try {
				hc = (HttpConnection) Connector.open(
						"http://ranking.example/game/cgi/script_s.php",
						Connector.READ_WRITE, true);

				hc.setRequestMethod(HttpConnection.POST);

				hc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				dos = hc.openDataOutputStream();
				String str = "high_speed=1&data=";
				str = str + "mod=" + _mod_cur;
				str = str + "/ch=" + ch_no;
				str = str + "/sid=get_ranking2";

				byte data[] = str.getBytes();
				dos.write(data);
				dos.close();

				odis = hc.openDataInputStream();
				isLoadErr = true;

				buf = new byte[4];
				odis.read(buf);
				res = new String(buf);

				Gb.tr("ranking load res " + res);
				buf = null;

				if (res.compareTo("OK  ") == 0) {

					// The count is a signed byte, so a negative value reads no rows. The upper
					// bound is checked against every row array.
					int rec = (int) odis.readByte();
					if (rec > rk_nick.length || rec > rk_ch_no.length
							|| rec > rk_point.length || rec > isRK.length) {
						throw new IOException("invalid count " + rec);
					}

					for (int i = 0; i < rec; i++) {

						buf = new byte[4];
						odis.read(buf);
						int tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						rk_nick[i] = new String(buf);

						rk_ch_no[i] = (int) odis.readByte();

						buf = new byte[4];
						odis.read(buf);
						rk_point[i] = (int) Gb.chgByteInt(buf);

						isRK[i] = true;
					}
					//自分の分
					buf = new byte[4];
					odis.read(buf);
					my_rank = (int) Gb.chgByteInt(buf);

					// A negative rank means the player has no entry, and the defaults below are
					// shown instead.
					if (my_rank >= 0) {
						buf = new byte[4];
						odis.read(buf);
						int tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						my_nick = new String(buf);

						my_ch_no = (int) odis.readByte();

						buf = new byte[4];
						odis.read(buf);
						my_point = (int) Gb.chgByteInt(buf);
					} else {
						my_nick = "";
						my_ch_no = 0;
						my_point = -1;
					}

				} else {
					//エラー出力
					buf = new byte[500];
					odis.read(buf);
					res = new String(buf);
				}

				odis.close();
				hc.close();

				sh_str = rankModStr[mod_cur];
				sh_str += " ";

				if (ch_cur >= 0) {
					sh_str += "／ " + rank_ch_name[ch_cur];
				}

				Util.setSK2("戻る", null);

			} catch (Exception e) {

				Gb.tr("ranking sclipt Err " + e.getMessage());

				try {
					if (odis != null) {
						odis.close();
					}

					if (dos != null) {
						dos.close();
					}

					if (hc != null) {
						hc.close();
					}

				} catch (Exception se) {
				}
				isConectErr = true;

				if (isLoadErr) {
					Gb.Set_Dialog(1,
							"展開エラーが発生しました|再度読み込みを行いますか？");
				} else {
					Gb.Set_Dialog(1,
							"通信エラーが発生しました|再度通信を行いますか？");
				}
			}

			System.gc();
			Util.resetButtonParam();
			Gb.stopWaitScreen();
		}

		//エラーループ
		if (isConectErr) {

			int Ret_id = Gb.Dr_Dialog();

			if (Ret_id == 0) {
				// Retrying re-enters scene 16, whose isNew pass runs the request again.
				ReqNewScene(16);
			} else if (Ret_id == 1) {
				ReqNewScene(0);
			}
		} else {

			//キー操作
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				ReqNewScene(15);
			}
		}
	}

}
