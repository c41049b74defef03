import static org.junit.jupiter.api.Assertions.*;

import com.j_phone.system.DeviceControl;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The battle's own menus and events, headless, as a member plays them (StoryGameTest's start, keys
 * and helpers): cut-ins and event markers, the info menu with the own status and
 * the map, the in-battle options, and save-and-quit with the resume from the title's 再開.
 */
class BattleMenuTest {
	/** StoryGameTest's watcher and helpers, driven from here. */
	final StoryGameTest s = new StoryGameTest();

	static int intField(Main m, String name) {
		return (Integer) StoryGameTest.field(m, name);
	}

	/** DeviceControl bit of the info key (Menu.key[11]). */
	static int infoBit() {
		return bitOf(Menu.key[11]);
	}

	/** DeviceControl bit of a game key mask. */
	static int bitOf(int mask) {
		int bit = 0;
		while (Display.DeviceStateSort[bit] != mask)
			bit++;
		return bit;
	}

	/**
	 * Opens the info menu (79) with the info key (the right soft key here), once the battle's fade
	 * is over: Dr_Main reads no keys while it runs.
	 */
	void info(Main m) throws Exception {
		StartTest.waitFor(() -> intField(m, "fade_cnt") == 0, "fade over");
		s.go(m, infoBit(), 79);
	}

	/**
	 * Selects in the briefing menus (79, 89): a select acts while the menu is in (cunter 3 or
	 * more); once it has slid out, the first select only brings it back.
	 */
	void confirm(Main m, int scene) throws Exception {
		if (intField(m, "cunter") < 3)
			StartTest.press(16);
		s.go(m, 16, scene);
	}

	/** Info menu entry 3 (中断), yes: the game saves its state and goes back to the Menu's title. */
	void saveAndQuit(Main m) throws Exception {
		info(m);
		StartTest.press(12);
		StartTest.press(12);
		StartTest.waitFor(() -> intField(m, "cur_brf") == 3, "save entry");
		if (intField(m, "cunter") < 3)
			StartTest.press(16);
		StartTest.press(16);
		StartTest.waitFor(() -> Gb.isDialog, "save question");
		assertEquals("現在の状態を保存して終了します|よろしいですか？", StartTest.dialog());
		StartTest.press(16);
		s.menuWait(m, 0);
	}

	@Test
	void infoMenuOptionsEventsSaveAndResume() throws Exception {
		Main m = s.title();
		// into the first story stage: NEW GAME, the army of name id 0, the opening skipped
		StartTest.press(16);
		Thread.sleep(1000);
		StartTest.press(16);
		s.menuWait(m, 50);
		StartTest.press(15);
		StartTest.press(16);
		s.gwait(m, 98);
		StartTest.waitFor(() -> (Boolean) StoryGameTest.field(m, "isRevs"), "opening text");
		s.go(m, 17, 70);
		// an escort, so that its page (115) opens in the battle
		s.go(m, 16, 71);
		StartTest.press(15);
		StartTest.press(15);
		s.go(m, 16, 78);
		StartTest.press(14);
		s.go(m, 17, 71);
		s.go(m, 17, 70);
		for (int i = 0; i < 4; i++)
			StartTest.press(15);
		s.go(m, 16, 0);

		// job 23: the event at 3 s shows cut-in 0 with its talk data (11); skipped
		s.gwait(m, 11);
		s.go(m, 17, 0);

		// job 24: the info key opens the info menu (79); own status (72) and its pages
		info(m);
		confirm(m, 72);
		s.go(m, 16, 81); // weapon
		s.go(m, 17, 72);
		StartTest.press(15);
		s.go(m, 16, 82); // items
		s.go(m, 17, 72);
		StartTest.press(15);
		int pol = intField(m, "pl_goei_pol");
		StartTest.press(18); // escort policy
		StartTest.waitFor(() -> intField(m, "pl_goei_pol") != pol, "escort policy changed");
		assertEquals(pol == 0 ? 1 : 8, pl(m, "plg").algLv);
		s.go(m, 16, 115); // escort
		s.go(m, 17, 72);
		s.go(m, 17, 79);
		s.go(m, 18, 50); // map
		s.go(m, 17, 79);

		// job 25: options (83): event display, key layout, volume, vibration, auto-save
		StartTest.press(12); // the last entry
		confirm(m, 83);
		s.go(m, 16, 84);
		StartTest.press(14);
		StartTest.waitFor(() -> !Menu.isEvent, "event display off");
		StartTest.press(14);
		StartTest.waitFor(() -> Menu.isEvent, "event display on");
		s.go(m, 17, 83);
		StartTest.press(15);
		s.go(m, 16, 85);
		int control = Menu.control;
		assertEquals(0, control);
		StartTest.press(15);
		StartTest.waitFor(() -> Menu.control == (control + 1) % 3, "key layout changed");
		StartTest.press(12);
		StartTest.waitFor(() -> Menu.control == control, "key layout back");
		s.go(m, 17, 83);
		StartTest.press(15);
		s.go(m, 16, 86);
		int bgm = Menu.volbgm;
		StartTest.press(14);
		StartTest.waitFor(() -> Menu.volbgm == (bgm == Snd.N_VOL ? 0 : bgm + 1), "bgm volume");
		s.go(m, 17, 83);
		StartTest.press(15);
		s.go(m, 16, 87);
		boolean vib = Menu.isVib;
		StartTest.press(14);
		StartTest.waitFor(() -> Menu.isVib != vib, "vibration");
		s.go(m, 17, 83);
		StartTest.press(15);
		s.go(m, 16, 88);
		if (!Menu.isAutoSave)
			StartTest.press(14);
		StartTest.waitFor(() -> Menu.isAutoSave, "auto-save on");
		s.go(m, 17, 83);
		s.go(m, 17, 79); // leaving the options saves them
		ScratchPad.set(Util.OPTION_DATA_TOP);
		ScratchPad.readInt();
		ScratchPad.readByte();
		assertTrue(ScratchPad.readBoolean(), "event display saved");
		assertTrue(ScratchPad.readBoolean(), "auto-save saved");
		assertEquals(Menu.volbgm, ScratchPad.readByte(), "bgm volume saved");
		ScratchPad.readByte();
		assertEquals(!vib, ScratchPad.readBoolean(), "vibration saved");
		assertEquals(control, ScratchPad.readByte(), "key layout saved");
		s.go(m, 17, 0); // 再開

		// job 23: walking north into the event area at the centre: the plain cut-in (10), then
		// the event marker (52)
		int from = s.seen.size();
		DeviceControl.setKey(bitOf(Menu.key[12]), true); // forward
		StartTest.waitFor(() -> StoryGameTest.gscene(m) == 10, "cut-in 10 after " + s.seen);
		DeviceControl.setKey(bitOf(Menu.key[12]), false);
		s.gwait(m, 10);
		StartTest.press(17);
		StartTest.waitFor(() -> s.seen.subList(from, s.seen.size()).contains("G52"), "event marker after " + s.seen);
		s.gwait(m, 0);

		Unit[] units = (Unit[]) StoryGameTest.field(m, "unit");

		// job 26: save and quit from the info menu, then 再開 at the title resumes it. (The auto-save
		// runs when the player enters another area (Dr_Init_Area), and this stage has one area:
		// only its setting is tested, above.)
		int kills = StoryGameTest.pl(m).n_kill, mem4 = units[4].mem, mem5 = units[5].mem;
		int time = intField(m, "f_cnt_tm");
		saveAndQuit(m);
		ScratchPad.set(8627);
		assertTrue(ScratchPad.readBoolean(), "suspend record written");
		Object menu = StartTest.menu(m);
		int[] modes = (int[]) StartTest.get(menu, Menu.class, "tit_mode");
		for (int i = 0; i < modes.length && modes[(Integer) StartTest.get(menu, Menu.class, "cur_tit")] != 6; i++)
			StartTest.press(15);
		assertEquals(6, modes[(Integer) StartTest.get(menu, Menu.class, "cur_tit")], "再開 in the mode list");
		int at = s.seen.size();
		StartTest.press(16);
		s.gwait(m, 89); // read back by _ContinueLoad, into the resumed briefing
		StoryGameTest.assertChain(List.of("G110", "G100", "G101", "G104", "G89"), s.gameScenes(at));
		StartTest.press(12); // its last entry: back to the battle
		confirm(m, 0);
		Unit[] back = (Unit[]) StoryGameTest.field(m, "unit");
		assertEquals(kills, StoryGameTest.pl(m).n_kill, "kills kept");
		assertEquals(mem4, back[4].mem, "enemy commander's troop kept");
		assertEquals(mem5, back[5].mem, "enemy troop kept");
		assertTrue(intField(m, "f_cnt_tm") >= time, "battle time kept");

		// leave: save and quit again, then the title's exit
		saveAndQuit(m);
		s.exit(m);
	}

	static Chara pl(Main m, String name) {
		return (Chara) StoryGameTest.field(m, name);
	}

	/** The option settings as they were before this test: it sets some and the game changes others. */
	boolean savedEvent, savedAuto, savedVib;
	int savedBgm, savedControl;

	@BeforeEach
	void options() {
		savedEvent = Menu.isEvent;
		savedAuto = Menu.isAutoSave;
		savedVib = Menu.isVib;
		savedBgm = Menu.volbgm;
		savedControl = Menu.control;
		// as in a new process (field values): event display on, right-handed keys
		Menu.isEvent = true;
		Menu.control = 0;
		Menu.setKey();
	}

	@AfterEach
	void end() throws Exception {
		s.end();
		Menu.isEvent = savedEvent;
		Menu.isAutoSave = savedAuto;
		Menu.isVib = savedVib;
		Menu.volbgm = savedBgm;
		Menu.control = savedControl;
		Menu.setKey();
	}
}
