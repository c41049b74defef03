import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.sun.net.httpserver.HttpServer;

import server.GameServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The menu's jobs behind the membership check: a Menu built as Util builds it (bare Util, the
 * emulator device for images and fonts, the record store in memory), run frame by frame through
 * procMenu with the keys newly pressed in each frame.
 */
class MenuJobsTest {
	static final int UP = 4096, LEFT = 8192, RIGHT = 16384, DOWN = 32768, SELECT = 65536,
			SOFT_L = 16777216, SOFT_R = 33554432;

	static boolean gbInit;

	@BeforeAll
	static void device() throws Exception {
		SdDownloadTest.device();
		GbTest.start();
		gbInit = Gb.isInit;
	}

	@AfterAll
	static void store() {
		GbTest.stop();
		Gb.isInit = gbInit;
	}

	static Object get(Object o, String name) throws Exception {
		return SdDownloadTest.field(o, name);
	}

	static void set(Object o, String name, Object v) throws Exception {
		Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		f.set(o instanceof Class ? null : o, v);
	}

	static int scene(Menu m) throws Exception {
		return (int) get(m, "sceneCode");
	}

	/**
	 * Util's boot (save read or formatted, sound, 3D) and then a later Menu of the process (the
	 * membership check passed), on a 240-pixel square.
	 */
	static Menu menu() throws Exception {
		return menu(() -> {});
	}

	interface Save {
		void write() throws Exception;
	}

	/** As menu(), with what an earlier run left in the save written after the boot read it. */
	static Menu menu(Save earlier) throws Exception {
		Util.SCRW = Util.SCRH = Util.SCR_REAL_W = Util.SCR_REAL_H = 240; // as Util's constructor
		Gb.SetProjectionData(240, 240);
		Gb.setScreenSize(240, 240);
		Gb.isInit = false; // no wait screen to draw
		if (DtoSLib.mainMdlet == null) DtoSLib.mainMdlet = (Main) GbTest.bare(Main.class); // resources
		Util util = (Util) GbTest.bare(Util.class);
		Graphics g = Image.createImage(240, 240).getGraphics();
		set(util, "m_gcCanvas", g);
		Method boot = Util.class.getDeclaredMethod("bootSequence");
		boot.setAccessible(true);
		boot.invoke(util);
		earlier.write();
		set(Menu.class, "isInited", true);
		Menu.sel_mode = -1;
		Menu m = new Menu(util, g, 240, 240);
		assertEquals(0, scene(m));
		return m;
	}

	/** One frame of Util.proc for the menu: keys newly pressed, then procMenu (logic and drawing). */
	static boolean frame(Menu m, int keys) throws Exception {
		Util.keyonflg = keys;
		Util.getButtonParam();
		return m.procMenu(false, false);
	}

	/** Presses each key in its own frame, with an idle frame after it. */
	static void keys(Menu m, int... keys) throws Exception {
		for (int k : keys) {
			frame(m, k);
			frame(m, 0);
		}
	}

	static void idle(Menu m, int frames) throws Exception {
		for (int i = 0; i < frames; i++) frame(m, 0);
	}

	/** From the press screen of the title to its mode list. */
	static void modeList(Menu m) throws Exception {
		for (int i = 0; i < 2 || (int) get(m, "cunter") > 0; i++) {
			assertTrue(i < 10, "the logo settles");
			frame(m, 0);
		}
		keys(m, SELECT);
		idle(m, 2);
		assertTrue((boolean) get(m, "isTit"), "mode list");
	}

	/** Moves the title's cursor to the given mode and chooses it. */
	static void mode(Menu m, int mode) throws Exception {
		int[] list = (int[]) get(m, "tit_mode");
		for (int i = 0; list[(int) get(m, "cur_tit")] != mode; i++) {
			assertTrue(i < 8, "mode " + mode + " in the list");
			keys(m, DOWN);
		}
		keys(m, SELECT);
	}

	/** The press screen's logo zoom with its flash (line, white, line), then help. */
	@Test
	void titleFlashAndHelpShowsEveryEntryAndPage() throws Exception {
		Menu m = menu();
		StringBuilder seen = new StringBuilder();
		int[] px = new int[1];
		for (int i = 0; i < 6; i++) {
			frame(m, 0);
			((Image) get(DtoSLib.class, "bufferImg")).getRGB(px, 0, 1, 120, 120, 1, 1);
			seen.append(px[0] == Gb.CL_LINE ? 'L' : px[0] == Gb.CL_WHITE ? 'W' : '-');
		}
		assertEquals("--LWL-", seen.toString());
		modeList(m);
		mode(m, 7);
		assertEquals(100, scene(m));
		String[] idx = (String[]) get(m, "help_idx");
		String[][] text = (String[][]) get(m, "help_text");
		assertEquals(1, get(m, "cur_help"));
		keys(m, UP);
		assertEquals(idx.length - 1, get(m, "cur_help"), "up from the first entry wraps to the last");
		keys(m, DOWN);
		assertEquals(1, get(m, "cur_help"), "down from the last entry wraps past the heading");
		int shown = 0;
		do {
			int e = (int) get(m, "cur_help");
			keys(m, SELECT);
			assertTrue((boolean) get(m, "isHelpWin"), idx[e]);
			for (int p = 1; p < text[e].length; p++) keys(m, RIGHT);
			keys(m, RIGHT);
			assertEquals(text[e].length - 1, get(m, "cur"), idx[e] + ": every page, and no further");
			assertFalse(text[e][(int) get(m, "cur")].isEmpty(), idx[e]);
			keys(m, SOFT_L, DOWN);
			shown++;
		} while ((int) get(m, "cur_help") != 1);
		assertEquals(31, shown, "every entry but the headings");
		keys(m, SOFT_L);
		assertEquals(0, scene(m));
	}

	/** The SD loading screen's tips at 27 characters: heading and two lines of 14, a page each. */
	@Test
	void everyTipPageOfTheSdLoadingScreenDraws() throws Exception {
		Menu m = menu();
		frame(m, 0); // the square's side, 240, as mainDraw finds it
		String[] text = new String[Gb.syoukai.length];
		for (int i = 0; i < text.length; i++) {
			text[i] = Gb.syoukai[i][1];
			Gb.syoukai[i][1] = "あ".repeat(27);
		}
		try {
			set(m, "charIndex", (short) 0);
			Gb.isDialog = true;
			for (int i = 0; i < m.getCharaTipsAllPage(); i++) {
				set(m, "timer", 0L);
				SdDownloadTest.call(m, "changeCharaTips");
				SdDownloadTest.call(m, "Dw_Load_SD");
			}
			assertEquals((short) 0, get(m, "charIndex"), "the last page wraps to the first");
		} finally {
			for (int i = 0; i < text.length; i++) Gb.syoukai[i][1] = text[i];
			Gb.isDialog = false;
		}
	}

	@Test
	void optionsAreSetSavedAndReadOnTheNextStart() throws Exception {
		Menu m = menu();
		modeList(m);
		mode(m, 1);
		assertEquals(1, scene(m));
		int difcul = Menu.difcul, bgm = Menu.volbgm, se = Menu.volse, n = Snd.N_VOL + 1;
		boolean event = Menu.isEvent, vib = Menu.isVib, auto = Menu.isAutoSave;
		int[] keys0 = Menu.key_stats[2].clone();

		keys(m, SELECT, RIGHT);
		assertEquals(2, scene(m), "difficulty");
		keys(m, SOFT_L, DOWN, SELECT, RIGHT);
		assertEquals(3, scene(m), "event display");
		keys(m, SOFT_L, DOWN, SELECT);
		assertEquals(5, scene(m), "controls");
		for (int i = 0; Menu.control != 2; i++) {
			assertTrue(i < 3, "custom controls");
			keys(m, DOWN);
		}
		keys(m, SOFT_R, DOWN, SELECT, DOWN); // edit key slot 2: its list, the next choice
		assertEquals(2, get(m, "cur2"));
		int chosen = Menu.customlistID[(int) get(m, "cur")];
		keys(m, SELECT);
		assertEquals(chosen, Menu.key_stats[2][2]);
		for (int i = 1; i < 15; i++)
			if (i != 2) assertEquals(keys0[i] == chosen ? keys0[2] : keys0[i], Menu.key_stats[2][i], "the slot that had it takes the old one");
		keys(m, SOFT_L, SOFT_L);
		assertEquals(1, scene(m));
		assertEquals(Menu.key_prms[2], Menu.key[chosen], "the game's key table follows");
		keys(m, DOWN, SELECT, RIGHT, DOWN, LEFT);
		assertEquals(4, scene(m), "volume");
		assertEquals((bgm + 1) % n, Menu.volbgm);
		assertEquals((se + n - 1) % n, Menu.volse);
		keys(m, SOFT_L, DOWN, SELECT, RIGHT);
		assertEquals(6, scene(m), "vibration");
		keys(m, SOFT_L, DOWN, SELECT, RIGHT);
		assertEquals(7, scene(m), "auto-save");
		keys(m, SOFT_L, DOWN, SELECT);
		assertEquals(1, scene(m), "server save: not in the trial");
		assertNull(StartTest.dialog());
		keys(m, SOFT_L);
		assertEquals(0, scene(m));

		int[] keys1 = Menu.key_stats[2].clone();
		Menu.difcul = difcul;
		Menu.isEvent = event;
		Menu.isVib = vib;
		Menu.isAutoSave = auto;
		Menu.volbgm = bgm;
		Menu.volse = se;
		Menu.control = 0;
		Menu.key_stats[2] = keys0.clone();
		menu(); // the next start
		assertEquals((difcul + 1) % 3, Menu.difcul);
		assertEquals(!event, Menu.isEvent);
		assertEquals(2, Menu.control);
		assertArrayEquals(keys1, Menu.key_stats[2]);
		assertEquals((bgm + 1) % n, Menu.volbgm);
		assertEquals((se + n - 1) % n, Menu.volse);
		assertEquals(!vib, Menu.isVib);
		assertEquals(!auto, Menu.isAutoSave);

		Menu.key_stats[2] = keys0;
		Menu.control = 0;
		Gb.SaveOption();
	}

	@Test
	void loadGameAndResumeHandOverToTheGame() throws Exception {
		// LOAD GAME (7): a story record and no suspended battle
		Menu m = menu(() -> {
			ScratchPad.set(7755);
			ScratchPad.writeBoolean(true);
			ScratchPad.set(8627);
			ScratchPad.writeBoolean(false);
		});
		modeList(m);
		mode(m, 0);
		assertTrue((boolean) get(m, "isMusou"), "LOAD GAME / NEW GAME");
		assertEquals(0, get(m, "cur"), "on LOAD GAME");
		assertFalse(frame(m, SELECT), "the menu ends");
		assertEquals(Util.SC_GAME, ((Util) get(m, "util")).getSceneMode());
		assertEquals(0, Menu.sel_mode);
		assertFalse(Menu.isContinue);

		// 再開 (8): a suspended battle heads the list; Game's _ContinueLoad takes it from here
		m = menu(() -> {
			ScratchPad.set(8627);
			for (int b : new int[] { 1, 0, 2, 8, 5, 0, 1, 1 }) ScratchPad.writeByte(b);
			ScratchPad.writeInt(1234);
		});
		modeList(m);
		assertEquals(6, ((int[]) get(m, "tit_mode"))[0]);
		assertEquals(0, get(m, "cur_tit"));
		assertFalse(frame(m, SELECT), "the menu ends");
		assertEquals(Util.SC_GAME, ((Util) get(m, "util")).getSceneMode());
		assertTrue(Menu.isContinue);
		assertArrayEquals(new int[] { 0, 2, 8, 5, 0, 1 }, new int[] { Menu.sel_mode, Menu.sel_stage_no, Menu.sel_sina_no,
				Menu.sel_ch_no, Menu.sel_name, Menu.sel_army });
		ScratchPad.set(8627);
		ScratchPad.writeBoolean(false);
		ScratchPad.set(7755);
		ScratchPad.writeBoolean(false);
		ScratchPad.update();
		Menu.isContinue = false;
		Menu.sel_mode = -1;
	}

	/** Enters a scene directly (as the title modes and option row greyed in the trial would) and runs its first frame. */
	static void enter(Menu m, int scene) throws Exception {
		SdDownloadTest.call(m, "ReqNewScene", scene);
		SdDownloadTest.call(m, "ExecChangeScene");
		frame(m, 0);
	}

	/** Confirms the one-button dialog that is up, which says this. */
	static void ok(Menu m, String text) throws Exception {
		assertEquals(text, StartTest.dialog());
		keys(m, SELECT);
		assertNull(StartTest.dialog());
	}

	@Test
	void serverScreensBehindTheTrialCheck() throws Exception {
		HttpServer hs = GameServer.start(80, new File("src/main/resources"));
		try {
			Menu m = menu(() -> {
				ScratchPad.set(784 + 8); // scenario 8 cleared: its stage is open in free mode
				ScratchPad.writeBoolean(true);
				ScratchPad.set(7675); // challenge records: 斬合 and 神速, character and value
				ScratchPad.writeByte(0);
				ScratchPad.writeInt(345);
				ScratchPad.writeByte(0);
				ScratchPad.writeInt(1234);
			});

			// 12: server save and load (8)
			enter(m, 8);
			keys(m, DOWN, SELECT);
			ok(m, "サーバーに保存されているセーブデ|ータはありません");
			keys(m, UP, SELECT);
			ok(m, "サーバーにデータを|保存しました");
			byte[] saved = ScratchPad.getBytes().clone();
			ScratchPad.getBytes()[7676] = 9;
			keys(m, DOWN, SELECT);
			assertTrue(StartTest.dialog().startsWith("サーバーからセーブデータを読み"));
			keys(m, SELECT);
			ok(m, "サーバーからデータを|読み込みました");
			assertArrayEquals(saved, ScratchPad.getBytes(), "the save as it was sent");
			keys(m, UP, SELECT);
			assertEquals("すでにサーバーにセーブデータがあ|ります。上書き保存しますか？", StartTest.dialog());
			keys(m, RIGHT, SELECT, SOFT_L); // no: keep it; back to the options
			assertEquals(1, scene(m));

			// 15: challenge records (20)
			enter(m, 20);
			assertEquals(345, Menu.zangou_kill);
			assertEquals(1234, Menu.sinsoku_time);
			keys(m, DOWN, SELECT);
			ok(m, "体験版ではご利用できません");
			keys(m, SOFT_L);
			assertEquals(0, scene(m));

			// 14: ranking lists (15, 16), with one score the game posted
			enter(m, 15);
			int chars = (int) get(m, "n_rank_ch");
			assertTrue(chars > 0, "characters to search by");
			int ch = ((int[]) get(m, "rank_ch_no"))[0];
			post("sid=save_ranking2&mod=0&stg=0&ch=" + ch + "&point1=345&point2=0&uid=TESTER");
			keys(m, DOWN, RIGHT);
			assertEquals(0, get(m, "ch_cur"));
			keys(m, SELECT);
			assertEquals(16, scene(m));
			assertEquals("TESTER", ((String[]) get(m, "rk_nick"))[0]);
			assertEquals(345, ((int[]) get(m, "rk_point"))[0]);
			assertFalse(((boolean[]) get(m, "isRK"))[1]);
			assertEquals(0, get(m, "my_rank"), "the caller's own place");
			keys(m, SOFT_L);
			assertEquals(15, scene(m));
			keys(m, RIGHT, SELECT); // the cursor back on the first row: 斬合 → 神速
			assertEquals(16, scene(m), "神速: nobody yet");
			assertFalse(((boolean[]) get(m, "isRK"))[0]);
			assertEquals(-1, get(m, "my_rank"));
			keys(m, SOFT_L, SOFT_L);
			assertEquals(0, scene(m));

			// 16: free mode stage list from the server (62) and stage select (51)
			Menu.sel_mode = 5;
			enter(m, 62);
			assertEquals(51, scene(m));
			assertEquals(1, get(m, "n_stg_list"), "the one stage with a cleared scenario");
			assertNotNull(((Image[]) get(m, "stg_names"))[0]);
			assertNotNull(((Image[]) get(m, "stg_sumne"))[0]);
			keys(m, UP, DOWN, SELECT);
			ok(m, "体験版ではご利用できません");
			keys(m, SOFT_L);
			assertEquals(0, scene(m));
		} finally {
			hs.stop(0);
			Menu.sel_mode = -1;
			ScratchPad.set(784 + 8);
			ScratchPad.writeBoolean(false);
			ScratchPad.set(7675);
			for (int i = 0; i < 10; i++) ScratchPad.writeByte(0);
			ScratchPad.update();
		}
	}

	/** A POST to the server stand-in. */
	static void post(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/cgi/script_s.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes());
		assertEquals("OK  ", new String(c.getInputStream().readAllBytes()));
	}

	/**
	 * The first start as users run it, for a member with a message from the service: the message,
	 * the packet-charge notice (25), the logo, the start-up volume (34, saved), the connections
	 * for the game (32), then the title: site link, exit question answered no, the item the
	 * service granted, the mode list with the trial modes doing nothing, and out through the exit.
	 */
	@Test
	void firstStartWithAMessageThroughTheTitleAndOut() throws Exception {
		set(Menu.class, "isComu", false);
		Menu.sel_mode = -1;
		Game.comu_area = Game.comu_pl = Game.comu_bs = Game.comu_stg = null;
		StartTest.messages.clear();
		try {
			Main m = StartTest.start(new MobileJoy() {
				public byte getMember() {
					return 1;
				}

				public String getMessage() {
					return "お知らせです";
				}

				public byte getItemInfo(byte i) {
					return (byte) (i == 0 ? 2 : 0);
				}
			});
			StartTest.waitFor(() -> StartTest.scene(m) == 27 && Gb.isDialog, "the service's message");
			assertEquals("お知らせです", StartTest.dialog());
			Object menu = StartTest.menu(m);
			StartTest.press(16);
			StartTest.waitFor(() -> StartTest.scene(m) == 25 && Gb.isDialog, "packet-charge notice");
			assertTrue(StartTest.dialog().startsWith("本アプリは大容量"), StartTest.dialog());
			StartTest.press(16);
			StartTest.waitFor(() -> StartTest.scene(m) == 30, "logo");
			StartTest.waitFor(() -> StartTest.scene(m) == 34, "start-up volume");
			frames(menu, 2);
			int bgm = Menu.volbgm, se = Menu.volse, n = Snd.N_VOL + 1;
			for (int k : new int[] { 14, 15, 13, 16 }) StartTest.press(k); // BGM up, SE down, done
			StartTest.waitFor(() -> StartTest.scene(m) == 0, "title");
			assertEquals((bgm + 1) % n, ScratchPad.getBytes()[Util.OPTION_DATA_TOP + 7], "BGM volume saved");
			assertEquals((se + n - 1) % n, ScratchPad.getBytes()[Util.OPTION_DATA_TOP + 8], "SE volume saved");
			for (Communication c : new Communication[] { Game.comu_area, Game.comu_pl, Game.comu_bs, Game.comu_stg })
				assertNotNull(c, "connections set up (32)");

			frames(menu, 2);
			StartTest.waitFor(() -> value(menu, "cunter") == 0, "press screen ready");
			StartTest.press(18);
			StartTest.waitFor(() -> StartTest.messages.stream().anyMatch(t -> t.contains(Gb.WEB_SITE[0])), "the site");
			StartTest.press(17);
			StartTest.waitFor(() -> Gb.isDialog, "exit question");
			assertEquals("アプリを終了します|よろしいですか？", StartTest.dialog());
			StartTest.press(16); // the cursor is on no
			StartTest.waitFor(() -> !Gb.isDialog, "answered");

			StartTest.press(16);
			StartTest.waitFor(() -> value(menu, "isGetJoy2") == 1, "the granted item");
			assertTrue(((String) StartTest.get(menu, Menu.class, "joyStr")).endsWith("を入手しました"));
			StartTest.press(16);
			StartTest.waitFor(() -> value(menu, "isTit") == 1, "mode list");
			assertEquals(2, ScratchPad.getBytes()[853], "the item saved as held");
			assertEquals(1, ScratchPad.getBytes()[528 + Menu.mobile_joy_link_item[0]]);
			int[] list = (int[]) StartTest.get(menu, Menu.class, "tit_mode");
			for (int i = 1; i < 7; i++) {
				int at = i;
				StartTest.press(15);
				StartTest.waitFor(() -> value(menu, "cur_tit") == at, "cursor on mode " + list[i]);
				if (list[i] >= 2 && list[i] <= 5) {
					StartTest.press(16);
					frames(menu, 2);
					assertFalse(Gb.isDialog, "trial mode " + list[i]);
					assertEquals(0, StartTest.scene(m), "trial mode " + list[i]);
					assertEquals(1, value(menu, "isTit"), "trial mode " + list[i]);
				}
			}
			StartTest.press(17); // back to the press screen
			frames(menu, 2);
			StartTest.waitFor(() -> value(menu, "isTit") == 0 && value(menu, "cunter") == 0, "press screen ready");
			StartTest.press(17);
			StartTest.waitFor(() -> Gb.isDialog, "exit question");
			StartTest.press(13);
			StartTest.press(16);
			StartTest.waitEnd(m);
		} finally {
			Util.joy = new MobileJoy();
		}
	}

	/** An int or boolean (1, 0) field of the running Menu. */
	static int value(Object menu, String name) {
		try {
			Object v = StartTest.get(menu, Menu.class, name);
			return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (Integer) v;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the running Menu has done this many more frames. */
	static void frames(Object menu, int n) throws InterruptedException {
		int end = value(menu, "f_cnt_st") + n;
		StartTest.waitFor(() -> value(menu, "f_cnt_st") >= end, n + " frames");
	}
}
