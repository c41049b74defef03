import static org.junit.jupiter.api.Assertions.*;

import com.j_phone.system.DeviceControl;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The battle's own menus and events, headless, as a member plays them (StoryGameTest's start, keys
 * and helpers): cut-ins and event markers, the info menu with the own status and
 * the map, the in-battle options, save-and-quit with the resume from the title's 再開, an item
 * picked up, and the area link with its auto-save.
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

	/**
	 * The title's 再開, from the title's mode list.
	 */
	void resume(Main m) throws Exception {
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

		// job 26: save and quit from the info menu, then 再開 at the title resumes it
		int kills = StoryGameTest.pl(m).n_kill, mem4 = units[4].mem, mem5 = units[5].mem;
		int time = intField(m, "f_cnt_tm");
		saveAndQuit(m);
		ScratchPad.set(8627);
		assertTrue(ScratchPad.readBoolean(), "suspend record written");
		resume(m);
		Unit[] back = (Unit[]) StoryGameTest.field(m, "unit");
		assertEquals(kills, StoryGameTest.pl(m).n_kill, "kills kept");
		assertEquals(mem4, back[4].mem, "enemy commander's troop kept");
		assertEquals(mem5, back[5].mem, "enemy troop kept");
		assertTrue(intField(m, "f_cnt_tm") >= time, "battle time kept");

		// job 22: an item. The box ahead holds an equipment item (item 25 with its item 2): walked
		// into, the box holds the player off within reach; the first attack turns to it and breaks
		// it, and the item is taken into the items found, which the results count as won
		Obj box = ((Obj[]) StoryGameTest.field(m, "w_obj"))[0];
		DeviceControl.setKey(bitOf(Menu.key[12]), true);
		StartTest.waitFor(() -> Gb.getDist2D(StoryGameTest.pl(m).pos, box.pos) < 110, "at the box");
		DeviceControl.setKey(bitOf(Menu.key[12]), false);
		DeviceControl.setKey(16, true);
		StartTest.waitFor(() -> intField(m, "n_get_eqitem") == 1, "item taken");
		DeviceControl.setKey(16, false);
		assertEquals(2, ((int[]) StoryGameTest.field(m, "get_eqitem_in"))[0]);

		// job 22, 26: the area link. This area's (147) south wall leads to area 143: walking back
		// into it, that area loads behind the gauge and, AUTOSAVE being on (above), its entry
		// writes the suspend record
		ScratchPad.set(8627);
		ScratchPad.writeBoolean(false);
		s.gauge.get(1).clear();
		int link = s.seen.size();
		DeviceControl.setKey(bitOf(Menu.key[13]), true); // back
		StartTest.waitFor(() -> StoryGameTest.gscene(m) != 0, "area link");
		DeviceControl.setKey(bitOf(Menu.key[13]), false);
		s.gwait(m, 0);
		StoryGameTest.assertChain(List.of("G105", "G103", "G106", "G0"), s.gameScenes(link));
		List<Integer> gauge = s.gauge.get(1);
		// (sampled: its first value may still be the last load's)
		assertTrue(gauge.size() >= 3 && Collections.min(gauge) < gauge.get(gauge.size() - 1), "gauge " + gauge);
		assertEquals(143, intField(m, "pl_area"));
		ScratchPad.set(8627);
		assertTrue(ScratchPad.readBoolean(), "auto-saved");
		// the player falls (the test empties its hp), which ends the battle without a save: 再開
		// reads the auto-saved record and the battle goes on in area 143
		StoryGameTest.pl(m).hp = 0;
		StartTest.waitFor(() -> StoryGameTest.gscene(m) == 4, "death after " + s.seen);
		StoryGameTest.halfway(m);
		StartTest.waitFor(() -> s.seen.lastIndexOf("G97") > s.seen.lastIndexOf("G4"), "logo after " + s.seen);
		s.menuWait(m, 0);
		resume(m);
		assertEquals(143, intField(m, "pl_area"));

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
