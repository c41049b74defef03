/**
 * Key table and screen size of the device (not javax.microedition.lcdui.Display).
 */
public class Display {
	/**
	 * Game key mask for each bit of DeviceControl state 3: bits 0-9 keys 0-9, 10 *, 11 #, 12 up,
	 * 13 left, 14 right, 15 down, 16 select, 17 left soft key, 18 right soft key.
	 */
	public static int[] DeviceStateSort = {
		1, 2, 4, 8, 16, 32, 64, 128, 256, 512,
		1024, 2048,
		4096, 8192, 16384, 32768,
		65536,
		1 << 24, 1 << 25
	};

	/** Nothing reads the screen size back, so both setters are no-ops. */
	public static void setHeight(int h) {}
	public static void setWidth(int w) {}
}
