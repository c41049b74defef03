/*
 * Checks that device keys held down reach Util's keypad mask. keysWith presses device keys, starts
 * Util's key thread, waits for it to poll, reads the mask, then releases the keys and waits again.
 * The thread is stopped after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.j_phone.system.DeviceControl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Keys of the device (DeviceControl state 3) reach the game's key masks through Util's key
 * thread and the table in Display.
 */
class KeyTableTest {
	static int keysWith(int... bits) throws InterruptedException {
		for (int b : bits)
			DeviceControl.setKey(b, true);
		Util.startKeyThread();
		Thread.sleep(100);
		int k = Util.getKeypadState();
		for (int b : bits)
			DeviceControl.setKey(b, false);
		Thread.sleep(100);
		return k;
	}

	@AfterEach
	void stop() {
		Util.stopKeyThread();
	}

	@Test
	void selectAndSoftKeys() throws Exception {
		assertEquals(65536 | 16777216, keysWith(16, 17));
		assertEquals(33554432, keysWith(18));
		assertEquals(0, Util.getKeypadState());
	}

	@Test
	void digitsStarPoundAndArrows() throws Exception {
		assertEquals(1 | 32 | 512, keysWith(0, 5, 9));
		assertEquals(1024 | 2048, keysWith(10, 11));
		assertEquals(4096, keysWith(12));
		assertEquals(8192 | 16384, keysWith(13, 14));
		assertEquals(32768, keysWith(15));
	}
}
