/**
 * Stand-in for the phone's paid membership service (sign-in and member data). It always answers
 * "not a member" (getMember() == 2), with nothing grown, no items and no message. Only test code
 * may answer otherwise, by putting a subclass in Util.joy.
 */
public class MobileJoy {
	/** User id sent with the server save; the same id the server load sends (Menu._SystemLoad). */
	public static final String UID = "00TESTTEST";

	public void send(byte[] items, boolean[] chFlags) {}

	public void checkOriginalGeneral() {}

	public boolean isN() {
		return false;
	}

	public boolean mustVersionUp() {
		return false;
	}

	/** 1 member, 2 not registered, 0 authentication failed. */
	public byte getMember() {
		return 2;
	}

	/** "" when there is no message. */
	public String getMessage() {
		return "";
	}

	public boolean isWakeRanking() {
		return false;
	}

	public boolean isWakeOriginal() {
		return false;
	}

	/** -1: no grown character. */
	public int getGrownCharaNameIdx() {
		return -1;
	}

	public int getGrownCharaDataIdx() {
		return -1;
	}

	public int getGrownPower() {
		return 0;
	}

	public int getGrownDeffence() {
		return 0;
	}

	/** State of item i: 0 not held (2 held). */
	public byte getItemInfo(byte i) {
		return 0;
	}

	/** Distance beyond which characters are drawn as billboards; the game's own default. */
	public int getBoardDistance() {
		return 1500;
	}
}
