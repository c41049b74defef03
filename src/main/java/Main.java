import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It makes Util the current screen and runs its frame loop on a
 * thread of its own; Util reads the switches below every frame.
 */
public class Main extends MIDlet {
	/** Sleep while the fold is closed (Util.checkSleepHook). */
	public static boolean bFoldCloseSleep = true;
	/** Sleep while the screen is closed; the phone has no such state (Util.getIsScreenClose). */
	public static boolean bScreenCloseSleep = false;
	/** True while the application is paused: Util's loop sleeps until it is cleared. */
	public static boolean isPause = false;
	/**
	 * Skip the next screen flush. Once no pause holds, Util clears it, resets the keys and starts
	 * the key thread again.
	 */
	public static boolean isDrawSkip = false;
	/** The application is played on a landscape screen (first boot shows scene 101). */
	public static boolean bYokoPlay = true;

	private Util util = null;

	/** Ends the frame thread from inside (see terminate). */
	private static class End extends Error {
	}

	protected void startApp() {
		if (util == null) {
			// every resource load goes through this MIDlet's class
			DtoSLib.mainMdlet = this;
			util = new Util(this);
			javax.microedition.lcdui.Display.getDisplay(this).setCurrent(util);
			new Thread() {
				public void run() {
					try {
						util.run();
					} catch (End e) {
					}
				}
			}.start();
		} else {
			// resume
			isPause = false;
		}
	}

	protected void pauseApp() {
		isDrawSkip = true;
		isPause = true;
	}

	protected void destroyApp(boolean unconditional) {
		Util.stopKeyThread();
	}

	/**
	 * Ends the application. It is called on the frame thread, and like the phone ending the
	 * MIDlet, nothing after the call runs there.
	 */
	public void terminate() {
		destroyApp(true);
		notifyDestroyed();
		throw new End();
	}
}
