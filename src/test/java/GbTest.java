/*
 * Checks Gb's yes/no and message dialogs under simulated key presses, the option record written by
 * SaveOption and read back by Menu's private _LoadOption, and Util's first-boot test around
 * InitSave. It also checks the big-endian length helpers and the 4096-units-per-turn angle helpers
 * against Transform.rotate. start installs an in-memory record store only when no emulator is
 * present, and stop removes only a store it installed itself. Private readers are reached by
 * reflection on instances made without running their constructors.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ksg.KSGSystem;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Gb: the dialog's answers, the option save that Menu reads back, the first-boot mark that Util's
 * boot checks, and the angle conventions the game code relies on.
 */
class GbTest {
	@BeforeAll
	static void start() {
		KSGSystem.Init();
		Snd.init(null);
		// The phone's record store, kept in memory, so ScratchPad.update and initread work.
		if (MIDletBridge.getMicroEmulator() == null) {
			ownStore = true;
			MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
			// The proxy answers getRecordStoreManager with the in-memory manager and returns null
			// for every other call.
			MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(GbTest.class.getClassLoader(),
					new Class<?>[] { MicroEmulator.class },
					(p, m, a) -> m.getName().equals("getRecordStoreManager") ? rms : null));
		}
	}

	static boolean ownStore;

	@AfterAll
	static void stop() {
		if (ownStore)
			MIDletBridge.setMicroEmulator(null);
	}

	/** Keys pressed since the last frame, as Util's key thread leaves them. */
	static void press(int keys) {
		// Sets the key bits directly and lets getButtonParam turn them into this frame's presses,
		// as the key thread would.
		Util.keyonflg = keys;
		Util.getButtonParam();
	}

	/** An instance without running its constructor, for the private readers under test. */
	static Object bare(Class<?> c) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object u = f.get(null);
		// allocateInstance builds the object without running any constructor, so no screen or
		// thread starts.
		return u.getClass().getMethod("allocateInstance", Class.class).invoke(u, c);
	}

	static Object callPrivate(Object o, String name) throws Exception {
		Method m = o.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(o);
	}

	@Test
	void yesNoDialogAnswersAndCloses() {
		assertEquals(-1, Gb.Dr_Dialog(), "no dialog open");

		Gb.Set_Dialog(1, "終了します|よろしいですか？");
		assertTrue(Gb.isDialog);
		assertEquals(0, Gb.dg_cur);
		press(0);
		assertEquals(-1, Gb.Dr_Dialog());
		// Moving to "no" changes only the cursor; Dr_Dialog gives a result just on the confirm
		// press.
		press(16384); // right: no
		assertEquals(-1, Gb.Dr_Dialog());
		assertEquals(1, Gb.dg_cur);
		press(65536);
		assertEquals(1, Gb.Dr_Dialog());
		assertFalse(Gb.isDialog);
		press(65536);
		assertEquals(-1, Gb.Dr_Dialog(), "a decision is given once");

		Gb.dg_cur = 1;
		Gb.Set_Dialog(1, "もう一度");
		assertEquals(0, Gb.dg_cur, "each dialog starts on yes");
		press(32768);
		Gb.Dr_DialogNoSnd();
		press(4096); // up: back to yes
		Gb.Dr_DialogNoSnd();
		press(65536);
		assertEquals(0, Gb.Dr_DialogNoSnd());

		Gb.Set_Dialog(0, "アプリを終了します");
		press(16384);
		assertEquals(-1, Gb.Dr_Dialog());
		press(65536);
		assertEquals(0, Gb.Dr_Dialog(), "a message dialog only confirms");
		assertFalse(Gb.isDialog);
	}

	@Test
	void firstBootMarkAndOptionsReadBackByMenu() throws Exception {
		Object util = bare(Util.class);
		// A formatted store counts as a first boot; zeroing the memory image and calling initread
		// afterwards proves the mark came from the stored record.
		ScratchPad.format();
		assertEquals(true, callPrivate(util, "isFirstBoot"), "a zeroed save is a first boot");
		Gb.InitSave();
		java.util.Arrays.fill(ScratchPad.getBytes(), (byte) 0);
		ScratchPad.initread();
		assertEquals(false, callPrivate(util, "isFirstBoot"), "after InitSave the next start is not");

		Menu.difcul = 2;
		Menu.isEvent = false;
		Menu.isAutoSave = false;
		Menu.volbgm = 3;
		Menu.volse = 1;
		Menu.isVib = false;
		Menu.control = 2;
		int[] keys = Menu.key_stats[2].clone();
		for (int i = 1; i < 15; i++)
			Menu.key_stats[2][i] = 14 - i;
		Gb.SaveOption();

		// Overwrites every saved value, so the asserts below can only pass if _LoadOption reads
		// them back.
		Menu.difcul = 1;
		Menu.isEvent = Menu.isAutoSave = Menu.isVib = true;
		Menu.volbgm = Menu.volse = 2;
		Menu.control = 0;
		for (int i = 1; i < 15; i++)
			Menu.key_stats[2][i] = 0;
		callPrivate(bare(Menu.class), "_LoadOption");

		assertEquals(2, Menu.difcul);
		assertFalse(Menu.isEvent);
		assertFalse(Menu.isAutoSave);
		assertEquals(3, Menu.volbgm);
		assertEquals(1, Menu.volse);
		assertFalse(Menu.isVib);
		assertEquals(2, Menu.control);
		for (int i = 1; i < 15; i++)
			assertEquals(14 - i, Menu.key_stats[2][i]);
		assertEquals(false, callPrivate(util, "isFirstBoot"), "saving options keeps the mark");

		Menu.key_stats[2] = keys;
		Menu.control = 0;
	}

	@Test
	void lengthFieldsAreBigEndian() throws Exception {
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, (byte) 0x9a }, Gb.chgIntByte(0x1234569a));
		assertEquals(-2, Gb.chgByteInt(Gb.chgIntByte(-2)));
		byte[] buf = new byte[6];
		// Returns at most two bytes per read, so readDataInputStream has to loop to fill four;
		// after that only one byte is left, and asking for two ends in EOFException.
		java.io.InputStream trickle = new java.io.ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5 }) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 2));
			}
		};
		Gb.readDataInputStream(trickle, buf, 1, 4);
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 4, 0 }, buf);
		assertThrows(java.io.EOFException.class, () -> Gb.readDataInputStream(trickle, buf, 2));
	}

	@Test
	void turningAndFacingFollowTransformRotate() {
		Transform scratch = new Transform();
		Transform rot = new Transform();
		rot.rotate(0, 1, 0, 30);
		Vector3D ref = new Vector3D();
		ref.Set(3, 7, -5);
		rot.transVector(ref, ref);
		Vector v = new Vector(3, 7, -5);
		// Angles use 4096 units per full turn, so 30 degrees is 4096*30/360 ≈ 341.3 units.
		Gb.revVecY(scratch, v, 4096 * 30 / 360f);
		assertEquals(ref.x, v.x, 1e-3);
		assertEquals(7, v.y, 1e-6);
		assertEquals(ref.z, v.z, 1e-3);

		// (0,0,1) turned by the angle of a direction points along it.
		Vector d = new Vector(-4, 9, 3);
		Vector ang = new Vector();
		Gb.getAngleFromDirectionVector2(ang, d);
		Vector f = new Vector(0, 0, 5);
		Gb.revVecY(scratch, f, ang.y);
		assertEquals(-4, f.x, 0.05);
		assertEquals(3, f.z, 0.05);
		// a camera above and behind its target looks down
		Gb.getAngleFromDirectionVector(ang, d);
		assertTrue(ang.x < 0);

		// A character at a facing b (front is -z) has b straight ahead.
		Vector a = new Vector(100, 0, 100);
		Vector b = new Vector(40, 0, 180);
		float face = Gb.getAngleYFromPoints(a, b);
		Vector front = new Vector(0, 0, -100);
		Gb.revVecY(scratch, front, face);
		Gb.addVec2D(front, a, front);
		assertEquals(b.x, front.x, 0.5);
		assertEquals(b.z, front.z, 0.5);

		// a point right of the facing gives a positive cross, and 2D ops keep y
		Vector right = new Vector(0, 0, -1);
		// -1024 is a quarter turn, so (0,0,-1) turns to the right of the forward vector.
		Gb.revVecY(scratch, right, -1024);
		Vector fwd = new Vector(0, 0, -1);
		assertTrue(Gb.getCross2D(fwd, right) > 0);
		Vector c = new Vector(3, 42, 4);
		// (3, 4) has length 5; scaling it to length -10 gives (-6, -8), and y stays 42.
		Gb.normalize2D(c, -10);
		assertEquals(-6, c.x, 1e-4);
		assertEquals(42, c.y);
		assertEquals(-8, c.z, 1e-4);
	}
}
