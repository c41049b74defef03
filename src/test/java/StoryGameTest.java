import static org.junit.jupiter.api.Assertions.*;

import com.j_phone.system.DeviceControl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.microemu.MIDletBridge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The game part, headless, as a member plays it (StartTest's start and keys): the story from the
 * title to the trial notice of its second stage, then pause and the two lost ends in challenge
 * battles, entered at the character list (the challenge mode is greyed in the trial edition).
 */
class StoryGameTest {
	static final MobileJoy MEMBER = new MobileJoy() {
		public byte getMember() {
			return 1;
		}
	};

	/** Scenes as they came ("M" Menu, "G" Game) and the loading gauge while Game loads. */
	final List<String> seen = new CopyOnWriteArrayList<>();
	/** Gauge values seen in the loading before the briefing (0) and before the battle (1). */
	final List<List<Integer>> gauge = List.of(new CopyOnWriteArrayList<>(), new CopyOnWriteArrayList<>());
	volatile boolean watching;
	Main main;

	static Object game(Main m) {
		try {
			return StartTest.get(StartTest.get(m, Main.class, "util"), Util.class, "gm");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Object field(Main m, String name) {
		try {
			return StartTest.get(game(m), Game.class, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void set(Main m, String name, Object value) throws Exception {
		Field f = Game.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(game(m), value);
	}

	/** Game's scene, -1 while no Game runs. */
	static int gscene(Main m) {
		try {
			Object g = game(m);
			return g == null ? -1 : (Integer) StartTest.get(g, Game.class, "sceneCode");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until Game shows the scene and takes keys (past its first frame, key thread running). */
	void gwait(Main m, int scene) throws Exception {
		Field input = Util.class.getDeclaredField("isInputThread");
		input.setAccessible(true);
		StartTest.waitFor(() -> {
			try {
				return gscene(m) == scene && !(Boolean) field(m, "isNew") && input.getBoolean(null) && !Main.isDrawSkip
						&& seen.get(seen.size() - 1).equals("G" + scene);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, "game scene " + scene + " after " + seen);
	}

	/** Presses DeviceControl key k, then waits for Game's scene. */
	void go(Main m, int k, int scene) throws Exception {
		StartTest.press(k);
		gwait(m, scene);
	}

	void menuWait(Main m, int scene) throws InterruptedException {
		StartTest.waitFor(() -> game(m) == null && StartTest.scene(m) == scene, "menu scene " + scene + " after " + seen);
	}

	/** Records every scene change and, while Game loads, each new gauge value. */
	void watch(Main m) {
		watching = true;
		Thread t = new Thread(() -> {
			String last = "";
			int per = -1;
			while (watching) {
				int g;
				try {
					g = gscene(m);
				} catch (AssertionError e) {
					g = -2; // the frame thread changed Game or Menu meanwhile: look again
				}
				String s = g >= 0 ? "G" + g : "M" + StartTest.scene(m);
				if (g != -2 && !s.equals(last))
					seen.add(last = s);
				if (g >= 100 && g <= 106 && Gb.read_per != per && Gb.read_per != 100)
					gauge.get(g == 100 || g == 101 || g == 104 ? 0 : 1).add(per = Gb.read_per);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Starts as a member and goes through the first-boot notices to the title. */
	Main title() throws Exception {
		Main m = main = StartTest.start(MEMBER);
		Field comu = Menu.class.getDeclaredField("isComu");
		comu.setAccessible(true);
		comu.set(null, true); // connection set-up (32) done: no server here
		watch(m);
		StartTest.waitFor(() -> StartTest.scene(m) == 101, "landscape notice");
		StartTest.press(16);
		StartTest.waitFor(() -> StartTest.scene(m) == 34, "start-up volume");
		StartTest.press(16);
		StartTest.waitFor(() -> StartTest.scene(m) == 0, "title");
		Thread.sleep(1000);
		return m;
	}

	/** Leaves by the title's own exit (left soft key, yes) and waits for the MIDlet's end. */
	void exit(Main m) throws Exception {
		menuWait(m, 0);
		Thread.sleep(1000);
		for (int i = 0; i < 3 && !Gb.isDialog; i++)
			StartTest.press(17);
		assertEquals("アプリを終了します|よろしいですか？", StartTest.dialog());
		StartTest.press(13);
		StartTest.press(16);
		StartTest.waitEnd(m);
	}

	static Object dialogLines() {
		try {
			return StartTest.get(null, Gb.class, "dg_lines");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The end scenes (2, 3, 4) last 80 frames: waits for the first half of them. */
	static void halfway(Main m) throws InterruptedException {
		StartTest.waitFor(() -> game(m) == null || (Integer) field(m, "f_cnt_gm") >= 40, "end scene halfway");
	}

	/** The challenge result (94): the first select shows it whole, the second asks to upload. */
	static void rankingQuestion() throws Exception {
		StartTest.press(16);
		StartTest.press(16);
		StartTest.waitFor(() -> Gb.isDialog, "ranking question");
		assertEquals("結果をランキングに登録します|よろしいですか？", StartTest.dialog());
	}

	/**
	 * A challenge battle (mode 4) of the kind (Menu.sel_ch_mode), entered at the character list,
	 * which goes straight into the game.
	 */
	void challenge(Main m, int kind) throws Exception {
		Thread.sleep(500);
		Menu.sel_mode = 4;
		Menu.sel_ch_mode = kind;
		SdDownloadTest.call(StartTest.menu(m), "ReqNewScene", 60);
		menuWait(m, 50);
		StartTest.press(15);
		StartTest.press(16);
		gwait(m, 0);
	}

	/** Player Chara of the running Game. */
	static Chara pl(Main m) {
		return (Chara) field(m, "pl");
	}

	/**
	 * Game's scenes seen after index from, less 110: the new Game's first scene, which it may
	 * leave within the frame that makes it visible.
	 */
	List<String> gameScenes(int from) {
		List<String> l = new ArrayList<>(seen.subList(from, seen.size()));
		l.removeIf(s -> !s.startsWith("G") || s.equals("G110"));
		return l;
	}

	/**
	 * The scenes seen follow the expected chain in its order and end where it ends. The watcher
	 * samples, so a loading scene that lasts one short frame may be missed.
	 */
	static void assertChain(List<String> expected, List<String> got) {
		int i = 0;
		for (String s : got) {
			while (i < expected.size() && !expected.get(i).equals(s))
				i++;
			assertTrue(i < expected.size(), "scenes " + got + " not in the order of " + expected);
		}
		assertEquals(expected.get(expected.size() - 1), got.get(got.size() - 1), "scenes " + got);
		assertTrue(got.size() > expected.size() / 2, "scenes " + got + " of " + expected);
	}

	@Test
	void storyToTheTrialNoticeThenChallengeEnds() throws Exception {
		Main m = title();
		// job 6: title, NEW GAME (the first mode; no story record yet), character list, select
		StartTest.press(16);
		Thread.sleep(1000);
		StartTest.press(16);
		menuWait(m, 50);
		assertTrue(seen.indexOf("M60") > seen.indexOf("M0"), "character list loaded: " + seen);
		// trial check: the select opens on an army whose character is not name id 0
		StartTest.press(16);
		StartTest.waitFor(() -> Gb.isDialog, "trial dialog");
		assertTrue(StartTest.dialog().startsWith("体験版では使用できません"), StartTest.dialog());
		StartTest.press(16);
		StartTest.press(15); // the next army holds name id 0
		StartTest.press(16);
		// the new story record (63) and the game: its first scene reads the record back
		gwait(m, 98);
		assertTrue(seen.indexOf("M63") > seen.indexOf("M50"), "new story record: " + seen);
		assertEquals(0, Menu.sel_name);
		assertEquals(0, field(m, "stg_no"));
		assertEquals(2, field(m, "stg_max"));
		assertArrayEquals(new int[] { 8, 13 }, (int[]) field(m, "ms_stg"));
		assertEquals(8, Menu.sel_sina_no);

		// job 19: the opening runs, the left soft key skips it; job 18: the loading chain
		StartTest.waitFor(() -> (Boolean) field(m, "isRevs"), "opening text");
		go(m, 17, 70);
		assertChain(List.of("G98", "G100", "G101", "G104", "G70"), gameScenes(seen.indexOf("M63")));
		assertNotNull(field(m, "en_un"), "units built (104)");
		// nine rare item boxes on the briefing map, as a stage with nine holds them: eight markers
		// show, and the briefing goes on
		Obj[] boxes = (Obj[]) field(m, "w_obj");
		Obj[] nine = new Obj[9];
		Arrays.fill(nine, boxes[0]);
		set(m, "w_obj", nine);
		StartTest.waitFor(() -> (Integer) field(m, "n_rare") == 8, "eight rare markers");
		Thread.sleep(500);
		set(m, "w_obj", boxes);

		// job 21: preparation (71) from the briefing's first entry
		go(m, 16, 71);
		go(m, 16, 73); // weapon: a fresh record holds the first one, so another cannot be equipped
		assertArrayEquals(new boolean[] { true, false, false, false }, (boolean[]) field(m, "get_plwep"));
		StartTest.press(14);
		StartTest.press(16);
		assertEquals(0, field(m, "pleq"));
		go(m, 17, 71);
		StartTest.press(15);
		go(m, 16, 74); // items: five empty slots
		assertArrayEquals(new int[] { -1, -1, -1, -1, -1 }, (int[]) field(m, "pleq_item"));
		go(m, 17, 71);
		StartTest.press(15);
		go(m, 16, 78); // escort: on, saved when leaving
		assertFalse((Boolean) field(m, "isGoei"));
		StartTest.press(14);
		go(m, 17, 71);
		ScratchPad.set(7672);
		assertTrue(ScratchPad.readBoolean(), "escort setting saved");
		go(m, 17, 70);
		// job 20: conditions (75), unit list (76), summary (77)
		StartTest.press(15);
		go(m, 16, 75);
		assertNotNull(field(m, "winStr"));
		assertNotNull(field(m, "loseStr"));
		go(m, 17, 70);
		StartTest.press(15);
		go(m, 16, 76);
		assertTrue((Integer) field(m, "n_fl_names") > 0 && (Integer) field(m, "n_en_names") > 0, "both sides listed");
		StartTest.press(14);
		StartTest.waitFor(() -> (Integer) field(m, "cur2") == 1, "enemy side");
		go(m, 17, 70);
		StartTest.press(15);
		go(m, 16, 77);
		String[] summary = (String[]) field(m, "summary_str");
		StartTest.press(16); // the whole first message at once
		StartTest.waitFor(() -> (Integer) field(m, "cur") == summary[0].length(), "summary shown");
		go(m, 17, 70);
		// the last entry starts the battle: loading chain behind the gauge
		StartTest.press(15);
		go(m, 16, 0);
		assertChain(List.of("G70", "G102", "G105", "G103", "G106", "G0"), gameScenes(seen.lastIndexOf("G70")));
		// the gauge rose in both stretches (sampled, so not every step is seen)
		for (List<Integer> r : gauge)
			assertTrue(r.size() >= 3 && r.get(0) < r.get(r.size() - 1) && r.get(r.size() - 1) > 50, "gauge " + gauge);

		// job 22: the battle; the escort came along
		assertNotNull(field(m, "plg"), "escort in the field");
		float z = pl(m).pos.z;
		DeviceControl.setKey(12, true);
		StartTest.waitFor(() -> gscene(m) != 0 || pl(m).pos.z > z + 200, "walking forward");
		DeviceControl.setKey(12, false);
		gwait(m, 0);
		DeviceControl.setKey(16, true);
		StartTest.waitFor(() -> pl(m).isAtk, "attack");
		DeviceControl.setKey(16, false);

		// job 28: victory. Beating the enemy commander by keys takes minutes with this data; as a
		// last resort the test sets its hp to 0, and the game's own check takes it from there
		// (its fall shown in the 3-D cut-in 12, then the victory scene 2).
		// job 29: a weapon (1) and an item (3) are put in the game's found lists, as picking them
		// up in the field does, so the reward scenes 95 and 96 come up.
		set(m, "n_get_eqwep", 1);
		((int[]) field(m, "get_eqwep_in"))[0] = 1;
		set(m, "n_get_eqitem", 1);
		((int[]) field(m, "get_eqitem_in"))[0] = 3;
		int level = Menu.sel_stage_lv; // the stage's level, from its lv.bcv
		((Unit) field(m, "en_un")).hp = 0;
		gwait(m, 12); // the commander's fall, skipped with the left soft key
		// a 33rd pointed commander defeated in one battle (this stage's data gives no commander
		// points, so the test gives an enemy officer some, and sets the 32 before it): the
		// results list the first 32
		Chara officer = null;
		for (Chara c : (Chara[]) field(m, "ch"))
			if (officer == null && c != null && c.unit != null && c.unit.rank >= 7 && c.tm_type == 1 && c.hp > 0)
				officer = c;
		officer.unit.point = 10;
		set(m, "kill_name_idx", 32);
		SdDownloadTest.call(game(m), "Dmg_Chara", officer, 100000, pl(m).pos, pl(m), 0, 0, 0);
		assertTrue(officer.hp <= 0, "officer defeated");
		assertEquals(32, field(m, "kill_name_idx"));
		go(m, 17, 2);
		halfway(m);
		StartTest.waitFor(() -> gscene(m) == 95, "new weapon after " + seen);
		go(m, 16, 96); // the new weapon is taken
		assertEquals(level, Menu.sel_stage_lv, "the weapon's roll keeps the stage's level");
		go(m, 16, 92); // the item is sealed
		StartTest.press(16); // the first select shows the whole score, the second goes on
		go(m, 16, 93);
		int score = (Integer) field(m, "get_pt");
		StartTest.press(16);
		StartTest.press(16);

		// the story goes on with a new Game for the second stage, which reads the save back
		StartTest.waitFor(() -> seen.lastIndexOf("G98") > seen.indexOf("G93"), "next stage after " + seen);
		gwait(m, 98);
		assertEquals(1, field(m, "stg_no"));
		assertEquals(13, Menu.sel_sina_no);
		assertEquals(score, field(m, "ms_bukun"));
		assertEquals(score, field(m, "pl_bukun"));
		assertTrue(((boolean[]) field(m, "get_plwep"))[1], "weapon kept");
		assertTrue(((boolean[]) field(m, "get_eqitem"))[3], "item kept");
		assertEquals(-1, ((int[]) field(m, "pleq_item"))[0], "empty slot kept");
		assertTrue((Boolean) field(m, "isGoei"), "escort kept");

		// job 19, trial: the second stage's opening ends at the trial notice
		String[] text = (String[]) field(m, "op_str");
		assertTrue(text[text.length - 1].contains("体験版は以上です"), text[text.length - 1]);
		StartTest.waitFor(() -> (Boolean) field(m, "isRevs"), "opening text");
		StartTest.press(17); // skipping goes to the notice, not past it
		StartTest.waitFor(() -> (Integer) field(m, "cur") == text.length - 1, "trial notice");
		StartTest.waitFor(() -> (Integer) field(m, "cunter") == 2, "trial notice shown");
		StartTest.press(16);
		StartTest.waitFor(() -> Gb.isDialog, "site question");
		assertEquals("サイトにアクセスしますか？", StartTest.dialog());
		StartTest.press(14); // no
		StartTest.press(16);
		StartTest.waitFor(() -> Gb.isDialog && ((String[]) dialogLines())[0].startsWith("体験版はこれで終了です"), "trial end");
		StartTest.press(16);
		menuWait(m, 0);
		assertFalse(seen.subList(seen.lastIndexOf("G98"), seen.size()).contains("G100"), "no battle: " + seen);

		// challenge battles (mode 4, speed kind; greyed in the trial edition), entered at the
		// character list, which goes straight into the game; a fresh save's speed record is the
		// longest time the record screen can show
		assertEquals(599999, Menu.sinsoku_time);
		for (int end : new int[] { 4, 3, 2 }) {
			Menu.sel_sina_no = 8;
			challenge(m, 1);
			// no opening, no briefing
			assertChain(List.of("G100", "G101", "G104", "G102", "G105", "G106", "G0"), gameScenes(seen.lastIndexOf("M50")));
			if (end == 4) {
				// job 27: the info key pauses; the time stands still; the left soft key goes on
				go(m, BattleMenuTest.infoBit(), 1);
				int t = (Integer) field(m, "f_cnt_tm");
				Thread.sleep(500);
				assertEquals(t, field(m, "f_cnt_tm"), "time stands still in pause");
				go(m, 17, 0);
				StartTest.waitFor(() -> (Integer) field(m, "f_cnt_tm") > t, "time runs again");
				// job 28: death (4); the test empties the player's hp, the game mirrors it to the
				// unit and ends the battle
				pl(m).hp = 0;
			} else if (end == 3) {
				// job 28: defeat (3) when the time is up; the test moves the limit to now
				set(m, "limit_time", (long) (Integer) field(m, "f_cnt_tm"));
			} else {
				// job 30: the 100th kill clears it (2); the test sets the count
				pl(m).n_kill = 100;
			}
			StartTest.waitFor(() -> gscene(m) == end, "battle end " + end + " after " + seen);
			halfway(m);
			if (end == 2) {
				// the result (94): any time beats the fresh record, which is kept and saved
				gwait(m, 94);
				int time = (Integer) field(m, "f_cnt_tm") * 10 + (Integer) field(m, "ms_time");
				rankingQuestion();
				assertEquals(time, Menu.sinsoku_time);
				ScratchPad.set(7675 + 6);
				assertEquals(time, ScratchPad.readInt());
				StartTest.press(14); // no upload
				StartTest.press(16);
			}
			// after the end scene, the logo (97) and back to the Menu
			StartTest.waitFor(() -> seen.lastIndexOf("G97") > seen.lastIndexOf("G" + end), "logo after " + seen);
			menuWait(m, 0);
		}
		exit(m);
	}

	@AfterEach
	void end() throws Exception {
		watching = false;
		for (int b = 12; b <= 18; b++)
			DeviceControl.setKey(b, false);
		Util.joy = new MobileJoy();
		Menu.sel_mode = 0;
		Menu.sel_ch_mode = -1;
		// a failed test leaves its MIDlet running: end it through the program's error screen,
		// whose select key terminates it
		if (main != null && MIDletBridge.getCurrentMIDlet() == main) {
			Util.setErr("test failed");
			for (int i = 0; i < 10 && MIDletBridge.getCurrentMIDlet() == main; i++)
				StartTest.press(16);
			StartTest.waitEnd(main);
			Field err = Util.class.getDeclaredField("isErr");
			err.setAccessible(true);
			err.set(null, false);
		}
	}
}
