import static org.junit.jupiter.api.Assertions.*;

import com.j_phone.system.DeviceControl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start as users run it, headless: MicroEmulator's Headless launcher starts the MIDlet Main on
 * the project's device (240 pixels wide, record store in memory, so every start is a first start);
 * keys go in through DeviceControl.
 */
class StartTest {
	/** Messages MicroEmulator shows, such as the site platformRequest asks for. */
	static final List<String> messages = new CopyOnWriteArrayList<>();

	static {
		Message.addListener((level, title, text, t) -> messages.add(text));
	}

	static Object get(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Starts Main with this membership answer and waits for its canvas. */
	static Main start(MobileJoy joy) throws Exception {
		Util.joy = joy;
		Field f = Menu.class.getDeclaredField("isInited");
		f.setAccessible(true);
		// as in a new process: the first Menu goes to the membership check, no save read yet
		f.set(null, false);
		Arrays.fill(ScratchPad.getBytes(), (byte) 0);
		Util.isFirstBoot = false;
		Util.app = null;
		Headless.main(new String[] { "--appclassloader", "system", "--device", "device/device.xml", "Main" });
		waitFor(() -> Util.app != null, "Main started");
		return Util.app;
	}

	static Object menu(Main m) throws Exception {
		return get(get(m, Main.class, "util"), Util.class, "mm");
	}

	/** Menu's scene, -1 while no Menu runs. */
	static int scene(Main m) {
		try {
			Object menu = menu(m);
			return menu == null ? -1 : (Integer) get(menu, Menu.class, "sceneCode");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String dialog() throws Exception {
		return Gb.isDialog ? String.join("|", (String[]) get(null, Gb.class, "dg_lines")) : null;
	}

	static void waitFor(BooleanSupplier ok, String what) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 8000; !ok.getAsBoolean(); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for: " + what);
	}

	/** Presses and releases the key of DeviceControl bit k, a few frames apart. */
	static void press(int k) throws InterruptedException {
		Thread.sleep(300);
		DeviceControl.setKey(k, true);
		Thread.sleep(150);
		DeviceControl.setKey(k, false);
	}

	/** The MIDlet is destroyed: MicroEmulator's launcher took its place and the frame thread ended. */
	static void waitEnd(Main m) throws InterruptedException {
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != m, "MIDlet destroyed");
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().equals("Main$1")), "frame thread ended");
	}

	@Test
	void nonMemberIsRefusedAndTheAppEnds() throws Exception {
		for (boolean yes : new boolean[] { true, false }) {
			messages.clear();
			Main m = start(new MobileJoy());
			waitFor(() -> scene(m) == 27 && Gb.isDialog, "membership dialog");
			assertTrue(Util.isFirstBoot, "a new record store is formatted");
			assertEquals(240, Util.SCRW);
			// the last image Menu reads from each archive
			assertNotNull(((Object[]) get(menu(m), Menu.class, "gaijiImg"))[3], "res.osd");
			assertNotNull(get(menu(m), Menu.class, "menuImg3"), "res2.osd");
			assertNotNull(Gb.saveImg, "res3.osd");
			assertNotNull(Gb.faceImg[Gb.faceImg.length - 1], "face.osd");
			assertEquals("会員登録されておりません|サイトにアクセスしますか？", dialog());
			if (!yes)
				press(14);
			press(16);
			waitFor(() -> scene(m) == 28, "exit notice");
			assertEquals("アプリを終了します", dialog());
			if (yes)
				waitFor(() -> messages.stream().anyMatch(s -> s.contains(Gb.WEB_SITE[0])), "the site asked for");
			else
				assertTrue(messages.isEmpty(), "no leaves the site alone");
			press(16);
			waitEnd(m);
		}
	}

	@Test
	void memberReachesLogoAndTitle() throws Exception {
		Main m = start(new MobileJoy() {
			public byte getMember() {
				return 1;
			}
		});
		Field comu = Menu.class.getDeclaredField("isComu");
		comu.setAccessible(true);
		comu.set(null, true); // connection set-up (32) done: no server here
		waitFor(() -> scene(m) == 101, "first-boot landscape notice");
		press(16);
		waitFor(() -> scene(m) == 30, "logo");
		waitFor(() -> scene(m) == 34, "start-up volume");
		press(16);
		waitFor(() -> scene(m) == 0, "title");
		// a pause puts the backlight out and the resume lights it again (DeviceControl device 5)
		DeviceControl dc = DeviceControl.getDefaultDeviceControl();
		assertTrue(dc.isDeviceActive(5));
		m.pauseApp();
		waitFor(() -> !dc.isDeviceActive(5), "backlight off in the pause");
		m.startApp();
		waitFor(() -> dc.isDeviceActive(5), "backlight on after the resume");
		// leave by the title's own exit: left soft key, yes
		Thread.sleep(1000);
		press(17);
		waitFor(() -> Gb.isDialog, "exit question");
		press(13);
		press(16);
		waitEnd(m);
	}

	@AfterEach
	void plainJoy() {
		Util.joy = new MobileJoy();
	}
}
