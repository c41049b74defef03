package com.j_phone.system;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashMap;

/**
 * Stand-in for the phone's device control (com.j_phone.system.DeviceControl).
 *
 * State 3 is the key bitmap; bit k pressed means the game mask Display.DeviceStateSort[k]:
 *   bit 0..9 = keys 0..9, 10 = *, 11 = #, 12 = up, 13 = left, 14 = right, 15 = down,
 *   16 = select, 17 = left soft key, 18 = right soft key.
 * It is fed by the keyboard of the emulator window (digits, *, #, arrows, Enter = select,
 * F1 / F2 = left / right soft key) through an AWT key hook, and by tests through setKey.
 * State 7 is the fold: always 0 (open). Device 5 is the backlight and 4 the vibrator; both only
 * keep the on/off state last set.
 */
public class DeviceControl {
	private static final DeviceControl instance = new DeviceControl();
	private static volatile int keys;
	private final boolean[] active = { false, false, false, false, false, true, false, false }; // backlight on

	static {
		if (!GraphicsEnvironment.isHeadless()) {
			final HashMap<Integer, Integer> down = new HashMap<>(); // key code -> bit, so release clears the bit its press set
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					int bit = bitOf(e);
					if (bit >= 0) {
						down.put(e.getKeyCode(), bit);
						setKey(bit, true);
					}
				} else if (e.getID() == KeyEvent.KEY_RELEASED) {
					Integer bit = down.remove(e.getKeyCode());
					if (bit != null)
						setKey(bit, false);
				}
				return false;
			});
		}
	}

	private static int bitOf(KeyEvent e) {
		char c = e.getKeyChar();
		if (c == '*') return 10;
		if (c == '#') return 11;
		int k = e.getKeyCode();
		if (k >= KeyEvent.VK_0 && k <= KeyEvent.VK_9) return k - KeyEvent.VK_0;
		if (k >= KeyEvent.VK_NUMPAD0 && k <= KeyEvent.VK_NUMPAD9) return k - KeyEvent.VK_NUMPAD0;
		switch (k) {
		case KeyEvent.VK_MULTIPLY: return 10;
		case KeyEvent.VK_UP: return 12;
		case KeyEvent.VK_LEFT: return 13;
		case KeyEvent.VK_RIGHT: return 14;
		case KeyEvent.VK_DOWN: return 15;
		case KeyEvent.VK_ENTER: return 16;
		case KeyEvent.VK_F1: return 17;
		case KeyEvent.VK_F2: return 18;
		}
		return -1;
	}

	/** Presses or releases the key of bit k (see the table above). */
	public static void setKey(int k, boolean pressed) {
		synchronized (DeviceControl.class) {
			keys = pressed ? keys | 1 << k : keys & ~(1 << k);
		}
	}

	public static DeviceControl getDefaultDeviceControl() {
		return instance;
	}

	public int getDeviceState(int id) {
		return id == 3 ? keys : 0;
	}

	public boolean isDeviceActive(int id) {
		return active[id];
	}

	public boolean setDeviceActive(int id, boolean on) {
		active[id] = on;
		return true;
	}
}
