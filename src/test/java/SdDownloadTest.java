import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Image;

import ksg.KSGSystem;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * SD-card download from the options (Menu scenes 10-13, entered directly behind the membership
 * and trial checks) against the game-server stand-in on port 80 serving the project's data.
 */
class SdDownloadTest {
	static final String[] SCENES = { "Dr_OptionInitSD", "Dr_OptionListSD", "Dr_OptionLoadingSD", "Dr_OptionFinishSD" };

	@TempDir
	Path dir;

	static Object field(Object o, String name) throws Exception {
		Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}

	static void call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				m.invoke(o, args);
				return;
			}
		}
		fail(name);
	}

	/** One frame of Menu's procMenu for the SD scenes (without the drawing), keys newly pressed. */
	static int frame(Menu m, int keys) throws Exception {
		Util.keyonflg = keys;
		Util.getButtonParam();
		call(m, SCENES[(int) field(m, "sceneCode") - 10]);
		call(m, "ExecChangeScene");
		return (int) field(m, "sceneCode");
	}

	/** Runs the download (scene 12) to its finish dialog (scene 13), a frame at a time. */
	static void download(Menu m) throws Exception {
		assertEquals(12, frame(m, 33554432), "更新 starts it");
		int frames = 0;
		while (frame(m, 0) == 12) assertTrue(++frames < 1000);
		assertEquals(13, (int) field(m, "sceneCode"));
		assertEquals("データ保存が終わりました", ((String[]) field(Gb.class, "dg_lines"))[0]);
		frame(m, 0);
		assertEquals(11, frame(m, 65536), "OK goes back to the list");
		frame(m, 0);
	}

	/** MicroEmulator's device for images and fonts, and sound, as Util's boot leaves them. */
	static void device() throws Exception {
		KSGSystem.Init();
		Snd.init(null);
		Snd.LoadSnd_Init(); // as Util's boot does before the first Menu
		InputMethod im = new J2SEInputMethod();
		FontManager fm = new J2SEFontManager();
		DeviceDisplay[] dd = new DeviceDisplay[1];
		EmulatorContext ctx = new EmulatorContext() {
			public DisplayComponent getDisplayComponent() { return null; }
			public InputMethod getDeviceInputMethod() { return im; }
			public DeviceDisplay getDeviceDisplay() { return dd[0]; }
			public FontManager getDeviceFontManager() { return fm; }
			public InputStream getResourceAsStream(String name) { return SdDownloadTest.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		dd[0] = new J2SEDeviceDisplay(ctx);
		DeviceFactory.setDevice(DeviceImpl.create(ctx, SdDownloadTest.class.getClassLoader(),
				DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
	}

	@Test
	void downloadRunsToItsFinishAndStoresTheItems() throws Exception {
		device();
		File sd = dir.toFile();
		String oldSd = System.getProperty("sdcard.dir");
		System.setProperty("sdcard.dir", sd.getPath());
		boolean init = Gb.isInit;
		Gb.isInit = false; // no wait screen to draw
		HttpServer hs = server.GameServer.start(80, new File("src/main/resources"));
		try {
			Menu m = new Menu((Util) GbTest.bare(Util.class), Image.createImage(240, 240).getGraphics(), 240, 240);
			Field sdf = Menu.class.getDeclaredField("sd");
			sdf.setAccessible(true);
			sdf.set(m, new SDBinding()); // as the option menu (scene 1) sets it
			call(m, "ReqNewScene", 10);
			call(m, "ExecChangeScene");
			assertEquals(11, frame(m, 0), "the list arrived");
			frame(m, 0); // a scene's first frame resets the keys

			// every list selected: each item is fetched to the card
			for (int i = 0; i < Menu.title.length; i++) {
				frame(m, 65536);
				frame(m, 32768);
			}
			download(m);
			File card = new File(sd, "ms/Other Documents/musou");
			String[] items = { "get_area_147", "get_area_347", "get_area_143", "get_area_343", "get_stage_s_8",
					"get_stage_s_13", "get_chara_0", "get_chara_3", "get_busyou_0", "get_busyou_3" };
			String[] data = { "147.osd", "347.osd", "143.osd", "343.osd", "op_8.osd", "op_13.osd",
					"chouun_player.osd", "kakouton_player.osd", "chouun_player.osd", "kakouton_player.osd" };
			for (int i = 0; i < items.length; i++) {
				assertArrayEquals(Files.readAllBytes(Path.of("src/main/resources", data[i])),
						Files.readAllBytes(new File(card, items[i]).toPath()), items[i]);
			}
			short[] ver = (short[]) field(m, "ver");
			for (int i = 0; i <= 12; i++) assertTrue(ver[i] > 0, "version of list " + i);
			assertArrayEquals(ver, load1(card), "every list complete");

			// nothing selected: the stored items are as new as the server's, so all stay complete
			download(m);
			assertArrayEquals(ver, load1(card));
		} finally {
			hs.stop(0);
			Gb.isInit = init;
			if (oldSd == null) System.clearProperty("sdcard.dir");
			else System.setProperty("sdcard.dir", oldSd);
		}
	}

	/** The SD card's version table: one big-endian short per list. */
	static short[] load1(File card) throws Exception {
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(card, "LOAD_1")))) {
			short[] v = new short[Menu.title.length];
			for (int i = 0; i < v.length; i++) v[i] = in.readShort();
			assertEquals(-1, in.read());
			return v;
		}
	}
}
