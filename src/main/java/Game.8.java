import com.mexa.opgl.OpglGraphics;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

/**
 * Holds the 3D models, textures and motions of a game session, along with the event tables and the
 * save-data tallies, and releases them all in Dispose.
 */
public class Game {

	private Graphics gc;
	//画面サイズ
	private int sc_w, sc_h;
	private Util util;
	private boolean isBar, isAutoAtk, isAutoMov;

	//キャラクタの名前タグ
	private ksg.Texture[][][] names_tex;
	private Plane m_NamePlane;

	private final int saver_dat_id[];
	private final int saver_name[];
	private final int saver_army[];

	private boolean ch_clear[];
	private int n_army_clear[] = new int[4];
	private int n_bukun_max[] = new int[4];
	private int[] ch_bukun;

	private Model komaMdl_e, komaMdl_f, komaMdl_p, komaMdl_g_e, komaMdl_g_f, komaMdl_cur;
	private ksg.Texture komaTex[];

	private ModelInst komaMdlInst_e, komaMdlInst_f, komaMdlInst_p, komaMdlInst_g_e, komaMdlInst_g_f, komaMdlInst_cur;

	private Model plMdl;
	private ksg.Texture[] plTex;
	private Motion[] plMtn;
	private ModelInst[][] m_ModelInst;

	private Model[] pl_tkMdl;
	private ksg.Texture[][] pl_tkTex;
	private Motion[] pl_tkMtn;
	private ModelInst[] pl_tkMdlInst;

	private Model[] bsMdl;
	private ksg.Texture[][] bsTex;
	private Motion[][] bsMtn;
	private ModelInst[] bsMtnInst;

	private Model flMdl;
	private ksg.Texture[] flTex;
	private Motion[] flMtn;
	private ModelInst flMdlInst;

	private Model enMdl;
	private ksg.Texture[] enTex;
	private Motion[] enMtn;
	private ModelInst enMdlInst;

	private Model[] zkMdl;
	private ksg.Texture[][] zkTex1;
	private ksg.Texture[][] zkTex2;
	private Motion[][] zkMtn;
	private ModelInst[][][] zkMslInst;

	private ksg.Texture[][] billTex_p;

	//岩 mdl,tex,mtn,mtninst
	private Model[] dp_rockMdl, bg_rockMdl;
	private ksg.Texture[] dp_rockTex, bg_rockTex;
	private Motion[] dp_rockMtn, bg_rockMtn;
	private ModelInst[] dp_rockMdlInst, bg_rockMdlInst;

	//木箱　タルの mdl,tex,mtn,mtninst
	private Model wboxMdl[], jarMdl[];
	private ksg.Texture wboxTex[][], jarTex[][];
	private Motion wboxMtn, jarMtn;	
	private ModelInst wboxMdlIst[], jarMdlIst[];

	private Texture efebilTex, efemdlTex, alphaTex;

	private int gaijiColor[];
	private Image gaijiImg[];

	private Image[] event_is;
	private byte event_dis[][];

	private Model stgMdl;
	private ActionTable stgMtn;
	private ksg.Texture[] stgTex;

	private Model mapMdl;
	private ModelInst mapMdlInst;
	private ksg.Texture[] mapTex1;
	private ksg.Texture[] mapTex2;

	//--------------------------
	//* Sky *
	//--------------------------
	private Model sky_mdl;
	private ksg.Texture[] sky_tex;
	private ModelInst sky_mdlInst;

	private Figure snowMdl;
	private ActionTable snowMtn;

	private int n_event_dat;
	private int[][][] event_cond;
	private int[][][] event_efct;
	private DataInputStream[] col_dis;

	private byte buf[];
	private DataInputStream odis;
	private DataOutputStream dos;
	private ByteArrayOutputStream baos;
	private String res;
	private HttpConnection hc;

	private int pixels[];

	private Figure[] naviMdl;
	protected OpglGraphics m_GL;

	Plane m_Shadow;
	private ksg.Texture m_ShadowTex[], m_EffMdlTex[], m_EffectTex[];
	private ksg.Texture m_ArrowTex[], m_ItemTex[];
	private Model m_EffMdl[];
	private Motion m_EffMtn[];
	private ModelInst m_EffMdlInst[];
	private Plane m_ChPlane;

	private ksg.Texture panelTex[];



	private int getNumEvent(DataInputStream dis) throws Exception {
		int num = 0;
		short n_mdl = dis.readShort();
		short size = dis.readShort();
		// Every row is size shorts. The first short is the row count of a group when positive, and
		// the rest are skipped, so only rows that open a group are counted.
		for (int i = 0; i < (int) n_mdl; i++) {
			if (dis.readShort() > 0) {
				num++;
			}
			for (int j = 0; j < (int) size - 1; j++) {
				dis.readShort();
			}
		}
		return num;
	}



	private void LoadCondition(DataInputStream dis) throws Exception {
		int curMdl = -1;
		int curCond = 0;
		short n_mdl = dis.readShort();
		short size = dis.readShort();


		// n_event_dat must already hold the group count from getNumEvent on the same table, or a
		// group index runs past the array. Each placeholder [1][1] entry is replaced when the
		// first row of its group is read.
		event_cond = new int[n_event_dat][1][1];
		for (int i = 0; i < (int) n_mdl; i++) {

			short n_cond = dis.readShort();
			// A positive count opens a new group of that many rows, and a zero count continues the
			// current group. The first row must be positive, or curMdl stays -1. Example: counts
			// 2,0,3,0,0 give two groups, one of 2 rows and one of 3.
			if (n_cond > 0) {
				curMdl++;
				curCond = 0;
				event_cond[curMdl] = new int[(int) n_cond][5];
			} else {
				curCond++;
			}
			// Each row is taken as the count plus five values. The width read above does not set
			// the row length.
			for (int j = 0; j < 5; j++) {
				event_cond[curMdl][curCond][j] = dis.readShort();
			}
		}
	}


	private void LoadEffect(DataInputStream dis) throws Exception {
		int curMdl = -1;
		int curCond = 0;
		short n_mdl = dis.readShort();
		short size = dis.readShort();


		// Same layout as the condition table, but with six values per row, so n_event_dat must
		// also match the group count of the effect table.
		event_efct = new int[n_event_dat][1][1];
		for (int i = 0; i < (int) n_mdl; i++) {

			short n_cond = dis.readShort();
			if (n_cond > 0) {
				curMdl++;
				curCond = 0;
				event_efct[curMdl] = new int[(int) n_cond][6];
			} else {
				curCond++;
			}
			for (int j = 0; j < 6; j++) {
				event_efct[curMdl][curCond][j] = dis.readShort();
			}
		}
	}

	/**
	 * Draws the string over a magenta-filled screen and copies the top-left w by h pixels into a
	 * texture. Returns null if the conversion throws. The whole of g2 is overwritten, and w and h
	 * must fit inside the screen.
	 */
	private ksg.Texture[] getStrTexture(Graphics g2, int x, int y, int w, int h, int gai_no, String str) {
		g2.setColor(DtoSLib.getColorOfRGB(255, 0, 255));
		g2.fillRect(0, 0, sc_w, sc_h);
		Gb.Dw_EdgeStrEx(x, y, gai_no, 0, gaijiColor, gaijiImg, str);
		ksg.Texture[] temp_tex = null;



			final int tex_w = w;
			final int tex_h = h;

			pixels = DtoSLib.getRGBPixels(g2, 0, 0, tex_w, tex_h, null, 0);

			try {
				baos = new ByteArrayOutputStream(tex_w * tex_h * 2);
				// i * tex_h + j walks the pixel buffer from 0 to w*h-1 in order, so the two loops
				// copy it linearly. With w = 4 and h = 2 they read indices 0 to 7.
				for (int i = 0; i < tex_w; i++) {
					for (int j = 0; j < tex_h; j++) {
						baos.write(Pricra.int2Byte(pixels[i * tex_h + j], 0x1f, 0, 0x1f, 0));
					}
				}

				temp_tex = ksg.Texture.CreateFromJFTX(baos.toByteArray(), (short) tex_w, (short) tex_h, (byte) 4, (byte) 3);
				baos.close();

			} catch (Exception e) {
				Gb.tr("string tex err:" + e.toString());
			}

		return temp_tex;
	}

	private Image getStrImage(Graphics g2, int x, int y, int w, int h, int gai_no, String str) {
		// The magenta fill is passed to createImage as the background colour, so the string's own
		// colours must not use it.
		int back_col = DtoSLib.getColorOfRGB(255, 0, 255);
		g2.setColor(back_col);
		g2.fillRect(0, 0, sc_w, sc_h);
		Gb.Dw_EdgeStrEx(x, y, gai_no, 0, gaijiColor, gaijiImg, str);
		Image temp_tex = null;


		final int tex_w = w;
		final int tex_h = h;

		pixels = DtoSLib.getRGBPixels(g2, 0, 0, tex_w, tex_h, null, 0);

		temp_tex = DtoSLib.createImage(tex_w, tex_h, pixels, 0, back_col);

		return temp_tex;
	}

	private Image getStrImage2(Graphics g2, int x, int y, int w, int h, int gai_no, String str) {
		int back_col = DtoSLib.getColorOfRGB(255, 0, 255);
		g2.setColor(back_col);
		g2.fillRect(0, 0, sc_w, sc_h);

		// Unlike getStrImage, this draws without the edge. gai_no indexes gaijiColor and gaijiImg
		// directly, so it must be in range.
		Gb.Dw_StrEx(x, y, gaijiColor[gai_no], gaijiImg[gai_no], str);
		Image temp_tex = null;


		final int tex_w = w;
		final int tex_h = h;

		pixels = DtoSLib.getRGBPixels(g2, 0, 0, tex_w, tex_h, null, 0);

		temp_tex = DtoSLib.createImage(tex_w, tex_h, pixels, 0, back_col);

		return temp_tex;
	}

	private boolean SaveRanking(int ch_id0,
			final int sky0, final int usrlvl, final int damagelvl, final int word) {
		final String SCRIPT_URL = "http://game.example/cgi/script_s.php";
		final String PARAM_UID = "uid=NULLGWDOCOMO";
		final String PARAM_SID = "sid=save_ranking2";
		final String PARAM_DATA = "data=";

		final String ENDPOINT_URL = SCRIPT_URL + "?" + PARAM_UID;

		// The wait screen is set up and flushed before the connection opens, because the calls
		// below block until the server answers or fails.
		Gb.changeLoadMessage();
		Gb.startWaitScreen(1, 0, null);
		util.flushWaitScreen(0);

		try {

			//HttpConnection接続
			hc = (HttpConnection) Connector.open(ENDPOINT_URL, Connector.READ_WRITE, true);
			hc.setRequestMethod("POST");

			//オプションヘッダ
			hc.setRequestProperty("Content-Type", "application/x-www-urlencoded");

			dos = hc.openDataOutputStream();
			//送信データ
			String sentence = "high_speed=1&"
					+ PARAM_SID + "&"
					+ PARAM_DATA +
					//MOD ID
					"mod=" + ch_id0
					//STAGE ID
					+ "/stg=" + sky0
					//CHARA ID
					+ "/ch=" + usrlvl
					+ "/point1=" + damagelvl
					+ "/point2=" + word
					//SID スクリプト名
					+ "/sid=save_ranking2";

			// The arguments go out under other labels: ch_id0 as mod, sky0 as stg, usrlvl as ch,
			// damagelvl as point1 and word as point2. All of them are ints, so the body is ASCII.
			byte data[] = sentence.getBytes();
			dos.write(data);
			dos.close();


			//レスポンス抽出
			final int buf_size = 4;
			odis = hc.openDataInputStream();

			// The reply is compared as exactly four bytes, which means "OK" padded with two
			// spaces. A shorter read leaves zero bytes in buf and fails the match.
			buf = new byte[buf_size];
			odis.read(buf);
			res = new String(buf);

			Gb.tr("ranking save res " + res);

			buf = null;

			//OK　文字判定
			if(res.compareTo("OK  ")==0)
			{
				Gb.tr("Save Ranking compleate!!!  " + damagelvl + ":" + word);
			}

			odis.close();
			//リソースの開放
			hc.close();
			// True means the request finished without an exception. A reply other than "OK  "
			// still returns true and is only logged.
			return true;
		} catch (Exception e) {
			Gb.tr("ranking sclipt Err " + e.getMessage());
			// Each stream is closed in the same try, so if one close throws, the ones after it are
			// skipped.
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
			} catch (Exception ee) {
			}
		}
		return false;
	}



	private void SaveMobjoy() {
		boolean[] sua_ch = new boolean[8];

		for (int i = 0; i < sua_ch.length; i++) {
			sua_ch[i] = false;
		}

		//キャラクタクリア・ステータス完了確認
		try {
			// All 39 clear flags are read in one try, so a failed read leaves the remaining flags
			// at their previous values.
			ScratchPad.set(2232);
			for (int i = 0; i < 39; i++) {
				ch_clear[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err ch_cl load");
		}
		//スコアチェック
		for (int i = 0; i < 39; i++) {
			try {
				ScratchPad.set(2296 + i * Util.CH_SIZE);
				ch_bukun[i] = ScratchPad.readInt();

			} catch (Exception e) {
				Gb.tr("err ch load");
			}
		}



		// Reset on each call so repeated calls do not add to earlier totals.
		for (int i = 0; i < 4; i++) {
			n_army_clear[i] = 0;
			n_bukun_max[i] = 0;
		}

		// saver_dat_id must index the 39-entry tables, and saver_army must be 0 to 3. A score of
		// 60000 or more counts as a maximum.
		for (int i = 0; i < 15; i++) {
			if (ch_clear[saver_dat_id[i]]) {
				n_army_clear[saver_army[i]]++;
			}
			if (ch_bukun[saver_dat_id[i]] >= 60000) {
				n_bukun_max[saver_army[i]]++;
			}
		}

		// Each saver name sets at most one of the eight flags, and only when that name is among
		// the 15 savers.
		for (int i = 0; i < 15; i++) {

			switch (saver_name[i]) {
				case 22:
					if (n_bukun_max[0] > 0) {
						//スコア達成
						sua_ch[0] = true;
					}
					break;

					case 30:
					if (n_army_clear[0] > 0) {
						//クリア達成
						sua_ch[3] = true;
					}
					break;

					case 10:
					if (n_army_clear[2] > 0) {
						//クリア達成
						sua_ch[4] = true;
					}
					break;

					case 1:
					if (Menu.zangou_kill >= 200) {

						sua_ch[6] = true;
					}
					break;

					case 14:
					if (n_bukun_max[2] > 0) {
						//スコア達成
						sua_ch[1] = true;
					}
					break;

					case 8:
					if (n_army_clear[1] > 0) {
						//クリア達成
						sua_ch[5] = true;
					}
					break;

					case 16:
					if (n_bukun_max[1] > 0) {
						//スコア達成
						sua_ch[2] = true;
					}
					break;


					//全員クリア
					case 12:
					// Flag 7 is set only when every saver whose name is in this list has cleared.
					// A single uncleared entry sets isParty and blocks it. Names outside the list
					// are ignored.
					boolean isParty = false;

					for (int j = 0; j < 15; j++) {
						if (saver_name[j] == 0 ||
								saver_name[j] == 3 ||
								saver_name[j] == 22 ||
								saver_name[j] == 30 ||
								saver_name[j] == 11 ||
								saver_name[j] == 23 ||
								saver_name[j] == 10 ||
								saver_name[j] == 1 ||
								saver_name[j] == 14 ||
								saver_name[j] == 6 ||
								saver_name[j] == 13 ||
								saver_name[j] == 8 ||
								saver_name[j] == 9 ||
								saver_name[j] == 16
								) {
							if (!ch_clear[saver_dat_id[j]]) {
								isParty = true;
							}
						}
					}

					if (!isParty) {
						//クリア達成
						sua_ch[7] = true;
					}
					break;

			}
		}

		try {
			// The 60 bytes at this offset go straight into Menu.mobile_joy_item. If a read fails,
			// the remaining entries keep their old values.
			ScratchPad.set(853);
			for (int i = 0; i < 60; i++) {
				Menu.mobile_joy_item[i] = ScratchPad.readByte();
			}
		} catch (Exception e) {
			Gb.tr("err joy item load");
		}
	}

	private void Init(){


	}


	private void Dispose() {
		Snd.bgmStop();
		// The 3D resources are released before the settings are saved.
		Dispose3D();
		//オートセーブ
		try {
			// The three flags are written in this order from offset 8527, so the code that reads
			// them back must use the same order. update() commits the writes. A failure is logged
			// and not rethrown.
			ScratchPad.set(8527);
			ScratchPad.writeBoolean(isAutoMov);
			ScratchPad.writeBoolean(isAutoAtk);
			ScratchPad.writeBoolean(isBar);
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("err auto save");
		}


		Gb.tr(" dispose data to game ");

	}


	private void Dispose3D() {

		// Every release below runs while m_GL is bound to gc, and release() at the end pairs with
		// this bind.
		m_GL.bind(gc);

		// A field is cleared only when __disObj returns true. When it returns false, the reference
		// is left as it is.
		if (__disObj(mapMdl)) {
			mapMdl = null;
		}

		if (__disObj(mapTex1)) {
			mapTex1 = null;
		}

		if (__disObj(mapTex2)) {
			mapTex2 = null;
		}

		if (__disObj(mapMdlInst)) {
			mapMdlInst = null;
		}

		if (__disObj(plMdl)) {
			plMdl = null;
		}

		if (__disObj(plTex)) {
			plTex = null;
		}

		if (__disObj(plMtn)) {
			plMtn = null;
		}

		if (__disObj(m_ModelInst)) {
			m_ModelInst = null;
		}

		for (int i = 0; i < names_tex.length; ++i) {
			for (int j = 0; j < names_tex[i].length; ++j) {
				if (__disObj(names_tex[i][j])) {
					names_tex[i][j] = null;
				}
			}
		}

		if (__disObj(m_NamePlane)) {
			m_NamePlane = null;
		}



		// The fixed counts here and below (19, 4, 3, 5, and two entries each for rocks, boxes and
		// jars) require each array to be at least that long.
		for (int i = 0; i < 19; i++) {
			if (__disObj(pl_tkMdl[i])) {
				pl_tkMdl[i] = null;
			}
			if (__disObj(pl_tkMdlInst[i])) {
				pl_tkMdlInst[i] = null;
			}
		}


		if (__disObj(pl_tkTex[0])) {
			pl_tkTex[0] = null;
		}
		if (__disObj(pl_tkTex[1])) {
			pl_tkTex[1] = null;
		}
		if (__disObj(pl_tkMtn)) {
			pl_tkMtn = null;
		}

		for (int i = 0; i < 4; i++) {
			if (__disObj(bsMdl[i])) {
				bsMdl[i] = null;
			}
			if (__disObj(bsTex[i])) {
				bsTex[i] = null;
			}
			if (__disObj(bsMtn[i])) {
				bsMtn[i] = null;
			}
			if (__disObj(bsMtnInst[i])) {
				bsMtnInst[i] = null;
			}
		}


		if (__disObj(flMdl)) {
			flMdl = null;
		}
		if (__disObj(flTex)) {
			flTex = null;
		}
		if (__disObj(flMtn)) {
			flMtn = null;
		}
		if (__disObj(flMdlInst)) {
			flMdlInst = null;
		}

		if (__disObj(enMdl)) {
			enMdl = null;
		}
		if (__disObj(enTex)) {
			enTex = null;
		}
		if (__disObj(enMtn)) {
			enMtn = null;
		}
		if (__disObj(enMdlInst)) {
			enMdlInst = null;
		}
		for (int i = 0; i < billTex_p.length; i++) {
			if (__disObj(billTex_p[i])) {
				billTex_p[i] = null;
			}
		}

		if (__disObj(m_ChPlane)) {
			m_ChPlane = null;
		}

		for(int i = 0;i<3;i++){
			if (__disObj(naviMdl[i])) {
				naviMdl[i] = null;
			}
		}


		if (__disObj(komaTex)) {
			komaTex = null;
		}

		if (__disObj(komaMdl_e)) {
			komaMdl_e = null;
		}
		if (__disObj(komaMdl_f)) {
			komaMdl_f = null;
		}
		if (__disObj(komaMdl_p)) {
			komaMdl_p = null;
		}
		if (__disObj(komaMdl_g_e)) {
			komaMdl_g_e = null;
		}
		if (__disObj(komaMdl_g_f)) {
			komaMdl_g_f = null;
		}
		if (__disObj(komaMdl_cur)) {
			komaMdl_cur = null;
		}


		if (__disObj(komaMdlInst_e)) {
			komaMdlInst_e = null;
		}
		if (__disObj(komaMdlInst_f)) {
			komaMdlInst_f = null;
		}
		if (__disObj(komaMdlInst_p)) {
			komaMdlInst_p = null;
		}
		if (__disObj(komaMdlInst_g_e)) {
			komaMdlInst_g_e = null;
		}
		if (__disObj(komaMdlInst_g_f)) {
			komaMdlInst_g_f = null;
		}
		if (__disObj(komaMdlInst_cur)) {
			komaMdlInst_cur = null;
		}

		if (__disObj(efebilTex)) {
			efebilTex = null;
		}
		if (__disObj(efemdlTex)) {
			efemdlTex = null;
		}
		if (__disObj(alphaTex)) {
			alphaTex = null;
		}

		if (__disObj(m_Shadow)) {
			m_Shadow = null;
		}
		if (__disObj(m_ShadowTex)) {
			m_ShadowTex = null;
		}

		if (__disObj(m_EffectTex)) {
			m_EffectTex = null;
		}

		if (__disObj(m_ArrowTex)) {
			m_ArrowTex = null;
		}

		if (__disObj(m_EffMdlTex)) {
			m_EffMdlTex = null;
		}

		if (__disObj(m_ItemTex)) {
			m_ItemTex = null;
		}

		if (__disObj(panelTex)) {
			panelTex = null;
		}


		for (int i = 0; i < m_EffMdl.length; i++) {
			if (__disObj(m_EffMdl[i])) {
				m_EffMdl[i] = null;
			}
		}

		for (int i = 0; i < m_EffMtn.length; i++) {
			if (__disObj(m_EffMtn[i])) {
				m_EffMtn[i] = null;
			}
		}
		for (int i = 0; i < m_EffMdlInst.length; i++) {
			if (__disObj(m_EffMdlInst[i])) {
				m_EffMdlInst[i] = null;
			}
		}


		if (__disObj(snowMtn)) {
			snowMtn = null;
		}

		if (__disObj(snowMdl)) {
			snowMdl = null;
		}

		if (__disObj(dp_rockMdl[0])) {
			dp_rockMdl[0] = null;
		}
		if (__disObj(dp_rockMdl[1])) {
			dp_rockMdl[1] = null;
		}
		if (__disObj(dp_rockTex)) {
			dp_rockTex = null;
		}
		if (__disObj(dp_rockMtn)) {
			dp_rockMtn = null;
		}
		__disObj(dp_rockMdlInst[0]);
		__disObj(dp_rockMdlInst[1]);

		if (__disObj(bg_rockMdl[0])) {
			bg_rockMdl[0] = null;
		}
		if (__disObj(bg_rockMdl[1])) {
			bg_rockMdl[1] = null;
		}
		if (__disObj(bg_rockTex)) {
			bg_rockTex = null;
		}
		if (__disObj(bg_rockMtn)) {
			bg_rockMtn = null;
		}
		__disObj(bg_rockMdlInst[0]);
		__disObj(bg_rockMdlInst[1]);

		if (__disObj(wboxMdl[0])) {
			wboxMdl[0] = null;
		}
		if (__disObj(wboxTex[0])) {
			wboxTex[0] = null;
		}

		if (__disObj(wboxMdl[1])) {
			wboxMdl[1] = null;
		}
		if (__disObj(wboxTex[1])) {
			wboxTex[1] = null;
		}

		if (__disObj(wboxMtn)) {
			wboxMtn = null;
		}

		__disObj(wboxMdlIst[0]);
		__disObj(wboxMdlIst[1]);



		if (__disObj(jarMdl[0])) {
			jarMdl[0] = null;
		}
		if (__disObj(jarTex[0])) {
			jarTex[0] = null;
		}

		if (__disObj(jarMdl[1])) {
			jarMdl[1] = null;
		}
		if (__disObj(jarTex[1])) {
			jarTex[1] = null;
		}

		if (__disObj(jarMtn)) {
			jarMtn = null;
		}

		__disObj(jarMdlIst[0]);
		__disObj(jarMdlIst[1]);

		for (int i = 0; i < 5; i++) {

			if (__disObj(zkMdl[i])) {
				zkMdl[i] = null;
			}

			if (__disObj(zkTex1[i])) {
				zkTex1[i] = null;
			}

			if (__disObj(zkTex2[i])) {
				zkTex2[i] = null;
			}

			if (__disObj(zkMtn[i])) {
				zkMtn[i] = null;
			}

			if (__disObj(zkMslInst[i])) {
				zkMslInst[i] = null;
			}
		}


		if (__disObj(stgMdl)) {
			stgMdl = null;
		}

		if (__disObj(stgMtn)) {
			stgMtn = null;
		}

		if (__disObj(stgTex)) {
			stgTex = null;
		}

		try {
			// The col_dis streams are closed inside a try, so a stream error does not stop the
			// rest of the release.
			if(__disDis(col_dis[0]))
				col_dis[0] = null;

			if(__disDis(col_dis[1]))
				col_dis[1] = null;
		} catch (Exception e) {
			Gb.tr("col stream dispose err");
		}
		try {
			if (event_is != null) {
				for (int i = 0; i < event_is.length; i++) {
					event_is[i] = null;
				}
			}
			if (event_dis != null) {
				for (int i = 0; i < event_dis.length; i++) {
					event_dis[i] = null;
				}
			}
		} catch (Exception e) {
			Gb.tr("event stream dispose err");
		}


		if (__disObj(sky_mdl)) {
			sky_mdl = null;
		}
		if (__disObj(sky_tex)) {
			sky_tex = null;
		}
		sky_mdlInst = null;

		m_GL.release();

		//使ったリソースを回収する
		System.gc();
	}

}
