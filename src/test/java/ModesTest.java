import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import server.GameServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The modes behind the trial check, headless as a member plays them (StoryGameTest's start and
 * keys), against the game-server stand-in on port 80: a challenge result (94) and its upload, the
 * free-mode battle of a stage from the list 62 / 51 and its upload, Original mode (61, 80, its
 * battle in sel_mode 3 lost, retried and won, Menu opening 61 again), and the end of
 * the story (its last stage, the upload, the service record 99). Each upload is seen in the
 * server's ranking reply.
 */
class ModesTest {
	final StoryGameTest sg = new StoryGameTest();

	/** Waits until Menu shows the scene and takes keys. */
	void mwait(Main m, int scene) throws Exception {
		sg.menuWait(m, scene);
		MenuJobsTest.frames(StartTest.menu(m), 2);
		Field input = Util.class.getDeclaredField("isInputThread");
		input.setAccessible(true);
		StartTest.waitFor(() -> {
			try {
				return input.getBoolean(null) && !Main.isDrawSkip;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, "menu keys");
	}

	/** Waits, in steps of the bounded wait, for a Game scene that takes a while (scrolling, loading). */
	void gwaitLong(Main m, int scene, int steps) throws Exception {
		for (int i = 0;; i++) {
			try {
				sg.gwait(m, scene);
				return;
			} catch (AssertionError e) {
				if (i >= steps)
					throw e;
			}
		}
	}

	/**
	 * Wins the running battle after a second of battle time (free mode sends the time): the enemy
	 * commander's hp set to 0, StoryGameTest's last resort.
	 */
	void win(Main m) throws Exception {
		StartTest.waitFor(() -> (Integer) StoryGameTest.field(m, "f_cnt_tm") >= 10, "a second of battle time");
		((Unit) StoryGameTest.field(m, "en_un")).hp = 0;
		sg.gwait(m, 12); // the commander's fall, skipped with the left soft key
		sg.go(m, 17, 2);
		StoryGameTest.halfway(m);
	}

	/**
	 * Ends the Original battle after a second of battle time, won (2: the enemy commander's hp
	 * set to 0; sel_mode 3 shows no cut-in) or lost on time (3), and waits for Menu's 61 to open
	 * Original's screen again with that result and a retry.
	 */
	void originalEnd(Main m, int end) throws Exception {
		StartTest.waitFor(() -> (Integer) StoryGameTest.field(m, "f_cnt_tm") >= 10, "a second of battle time");
		if (end == 2)
			((Unit) StoryGameTest.field(m, "en_un")).hp = 0;
		else
			StoryGameTest.set(m, "limit_time", (long) (Integer) StoryGameTest.field(m, "f_cnt_tm"));
		StartTest.waitFor(() -> StoryGameTest.gscene(m) == end, "battle end " + end + " after " + sg.seen);
		StoryGameTest.halfway(m);
		mwait(m, 80);
		assertTrue(sg.seen.lastIndexOf("M61") > sg.seen.lastIndexOf("G" + end), "61 again: " + sg.seen);
		assertTrue((Boolean) StartTest.get(Menu.orignal, Original.class, "isResult"), "result shown");
		assertEquals(end == 2, StartTest.get(null, Original.class, "endClear"), "won");
		assertTrue((Boolean) StartTest.get(null, Original.class, "endRetry"), "retry offered");
		if (end == 2)
			assertTrue((Long) StartTest.get(null, Original.class, "endMs") > 0, "clear time");
	}

	/** The server's ranking reply for a mode, every character: "nick/ch/point" rows. */
	static List<String> ranking(int mod) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/cgi/script_s.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("sid=get_ranking2&mod=" + mod + "&ch=-1").getBytes());
		DataInputStream in = new DataInputStream(c.getInputStream());
		byte[] ok = new byte[4];
		in.readFully(ok);
		assertEquals("OK  ", new String(ok));
		List<String> rows = new ArrayList<>();
		for (int n = in.readByte(); n > 0; n--) {
			byte[] nick = new byte[in.readInt()];
			in.readFully(nick);
			rows.add(new String(nick) + "/" + in.readByte() + "/" + in.readInt());
		}
		return rows;
	}

	/** From the score (92) through the record (93) to the question to send the clear data. */
	void resultsToSendQuestion(Main m) throws Exception {
		StartTest.waitFor(() -> StoryGameTest.gscene(m) == 92, "score after " + sg.seen);
		StartTest.press(16);
		sg.go(m, 16, 93);
		StartTest.press(16);
		StartTest.press(16);
		StartTest.waitFor(() -> Gb.isDialog, "send question");
		assertEquals("クリアデータを送信しますか？", StartTest.dialog());
	}

	@Test
	void challengeFreeModeOriginalAndStoryEnd() throws Exception {
		HttpServer hs = GameServer.start(80, new File("src/main/resources"));
		try {
			Main m = sg.title();

			// scenario 8 cleared, as the first story stage leaves it: free mode lists its stage
			ScratchPad.set(784 + 8);
			ScratchPad.writeBoolean(true);
			ScratchPad.update();
			// job 30: a challenge result (94): 斬合 (kills) ends at the player's death
			sg.challenge(m, 0);
			StoryGameTest.pl(m).hp = 0;
			StartTest.waitFor(() -> StoryGameTest.gscene(m) == 4, "death after " + sg.seen);
			StoryGameTest.halfway(m);
			StartTest.waitFor(() -> StoryGameTest.gscene(m) == 94, "challenge result after " + sg.seen);
			sg.gwait(m, 94);
			int kills = StoryGameTest.pl(m).n_kill;
			StoryGameTest.rankingQuestion();
			StartTest.press(16);
			sg.menuWait(m, 0);
			assertEquals(List.of("NULLGWDOCOMO/" + Menu.sel_ch_no + "/" + kills), ranking(0));

			// job 16's battle: free mode, the stage list (62) holds the scenario cleared;
			// the trial edition's stage select (51) refuses a choice, so the test chooses its
			// first stage and scenario and goes on to the character list, where 51 leads
			Menu.sel_mode = 5;
			Thread.sleep(500);
			SdDownloadTest.call(StartTest.menu(m), "ReqNewScene", 62);
			mwait(m, 51);
			Object mn = StartTest.menu(m);
			assertEquals(1, StartTest.get(mn, Menu.class, "n_stg_list"));
			int[][] idx = (int[][]) StartTest.get(mn, Menu.class, "stg_dat_idx");
			assertEquals(8, idx[0][0]);
			Menu.sel_stage_no = ((int[]) StartTest.get(mn, Menu.class, "stg_dat_id"))[0];
			Menu.sel_sina_no = idx[0][0];
			SdDownloadTest.call(mn, "ReqNewScene", 60);
			mwait(m, 50);
			StartTest.press(15); // the army of name id 0
			StartTest.press(16);
			sg.gwait(m, 70);
			for (int i = 0; i < 4; i++)
				StartTest.press(15);
			sg.go(m, 16, 0);
			Chara pl = StoryGameTest.pl(m);
			win(m);
			int time = (Integer) StoryGameTest.field(m, "f_cnt_tm");
			assertTrue(time >= 10, "battle time " + time);
			// job 30: free mode sends kills and time (SaveRanking mode 2)
			resultsToSendQuestion(m);
			StartTest.press(16);
			sg.menuWait(m, 0);
			// character and difficulty in one value (ch + difcul * 100); the reply's character is
			// a byte, as Menu's ranking screen reads it
			assertEquals(List.of("NULLGWDOCOMO/" + (byte) (Menu.sel_ch_no + Menu.difcul * 100) + "/" + pl.n_kill), ranking(2));

			// job 17: Original mode (title mode 3, greyed in the trial): the character list
			// from the server (61), the settings screen (80), its settings, start
			Thread.sleep(500);
			Menu.sel_mode = 3;
			SdDownloadTest.call(StartTest.menu(m), "ReqNewScene", 61);
			mwait(m, 80);
			assertArrayEquals(new byte[] { 0, 3, 6 }, (byte[]) StartTest.get(StartTest.menu(m), Menu.class, "chog_name"));
			// 自軍 第2集団: the battle (0) keeps that army's commanders; lost on time, retried with
			// 30 s more, then won, each result told back
			for (int i = 0; i < 5; i++)
				StartTest.press(12); // up wraps to 開始, then up to 自軍
			for (int i = 0; i < 3 && Menu.orignal.getPlayerPos() != 1; i++)
				StartTest.press(14);
			assertEquals(1, Menu.orignal.getPlayerPos());
			for (int i = 0; i < 4; i++)
				StartTest.press(15); // down to 開始
			StartTest.press(16);
			StartTest.waitFor(() -> Gb.isDialog, "start question");
			assertEquals("この設定で|開始しますか？", StartTest.dialog());
			MenuJobsTest.frames(StartTest.menu(m), 3);
			StartTest.press(16);
			gwaitLong(m, 0, 2);
			// the Game (sel_mode 3) read the settings (110)
			assertEquals(3, Menu.sel_mode);
			long limit = (Long) StoryGameTest.field(m, "limit_time");
			assertEquals(Menu.orignal.getTime() * 10 / 1000, limit);
			assertEquals(Menu.orignal.getTerm(), StoryGameTest.field(m, "og_mode"));
			assertEquals(Menu.orignal.getChara(), (int) (Integer) StoryGameTest.field(m, "pl_name"));
			originalEnd(m, 3);
			StartTest.press(16); // 再挑戦（制限時間+30秒）
			gwaitLong(m, 0, 2);
			assertEquals(limit + 300, (long) (Long) StoryGameTest.field(m, "limit_time"));
			originalEnd(m, 2);
			StartTest.press(17); // back to the title
			sg.menuWait(m, 0);

			// job 31: the story record on its last stage (scenario 13 of 8, 13), as the first
			// stage's result leaves it, for name id 0 (army 0, data 0 in charalist)
			ScratchPad.set(7755);
			ScratchPad.writeBoolean(true);
			for (int b : new int[] { 0, 0, 0, 1, 2, 8, 13, 0, 0 })
				ScratchPad.writeByte(b);
			ScratchPad.writeShort(5);
			ScratchPad.writeShort(0);
			ScratchPad.writeInt(1000);
			ScratchPad.update();
			Menu.sel_mode = 0;
			Menu.isContinue = false;
			SdDownloadTest.call(StartTest.menu(m), "ReqQuitScene", 32); // LOAD GAME (MenuJobsTest) hands over so
			sg.gwait(m, 98);
			assertEquals(1, StoryGameTest.field(m, "stg_no"));
			assertEquals(13, Menu.sel_sina_no);
			// the trial edition ends a later stage's opening at its notice; behind that check the
			// test goes on to the stage's loading, where the first stage's opening goes
			StartTest.waitFor(() -> (Boolean) StoryGameTest.field(m, "isRevs"), "opening text");
			SdDownloadTest.call(StoryGameTest.game(m), "ReqNewScene", 100);
			gwaitLong(m, 70, 1);
			for (int i = 0; i < 4; i++)
				StartTest.press(15); // the briefing's last entry starts the battle
			sg.go(m, 16, 0);
			win(m);
			// job 30: the last stage's result offers to send the clear data (SaveRanking mode 3)
			resultsToSendQuestion(m);
			int bukun = (Integer) StoryGameTest.field(m, "ms_bukun");
			assertTrue(bukun > 1000, "the stage's score added: " + bukun);
			assertTrue(Menu.isSinario[13], "the last scenario cleared");
			StartTest.press(16);
			// job 31: a new Game reads the record past its last stage: the service record
			gwaitLong(m, 99, 1);
			assertEquals(2, StoryGameTest.field(m, "stg_no"));
			assertEquals(List.of("NULLGWDOCOMO/0/" + bukun), ranking(3));
			// the record scrolls (cunter 2), then shows its model (3), whose end needs the model's
			// last action to end, which the ActionTable stand-in (no actions) never reports; the
			// test ends the MIDlet once the record scrolls (StoryGameTest's error-screen cleanup,
			// in end())
			StartTest.waitFor(() -> (Integer) StoryGameTest.field(m, "cunter") >= 2, "service record scrolls");
			String[] record = (String[]) StoryGameTest.field(m, "rekiStr");
			assertTrue(record.length > 0, "service record text");
		} finally {
			hs.stop(0);
		}
	}

	@AfterEach
	void end() throws Exception {
		sg.end();
		ScratchPad.set(7755);
		ScratchPad.writeBoolean(false);
		Menu.isSinario[8] = Menu.isSinario[13] = false;
		ScratchPad.set(784 + 8);
		ScratchPad.writeBoolean(false);
		ScratchPad.set(784 + 13);
		ScratchPad.writeBoolean(false);
		ScratchPad.update();
	}
}
