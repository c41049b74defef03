import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Original mode (Menu scene 80, entered directly behind the membership and trial checks): the
 * settings chosen with keys are what the battle reads, leaving returns, a lost battle offers a
 * retry with added time, and the download lists' little-endian ints.
 */
class OriginalTest {
	static Graphics gc;

	@BeforeAll
	static void start() throws Exception {
		// a headless MicroEmulator device, so Menu's Graphics can be made as on the phone
		SdDownloadTest.device();
		gc = Image.createImage(240, 240).getGraphics();
	}

	/** One frame of Menu's Dr_Orignal with these keys newly pressed. */
	static void frame(Original o, int keys) {
		Util.keyonflg = keys;
		Util.getButtonParam();
		assertFalse(o.isReturn());
		o.update();
	}

	@Test
	void keysChooseTheSettingsTheBattleReads() {
		// chog_name as Dr_Get_ChOg leaves it: the playable name ids 0, 3, 6
		Original o = new Original(gc, new byte[] { 0, 3, 6 });
		frame(o, 16384);            // キャラ: 0 -> 3
		frame(o, 32768);
		frame(o, 16384);            // レベル 1 -> 2
		frame(o, 32768);
		frame(o, 32768);
		frame(o, 8192);             // 総大将: なし -> 6 (wraps to the last)
		for (int i = 0; i < 7; i++) frame(o, 32768);
		frame(o, 16384);            // 制限時間 5 -> 10 min
		frame(o, 32768);
		frame(o, 8192);             // 勝利条件 1 -> 0
		frame(o, 32768);
		frame(o, 16384);            // 難易度 1 -> 2
		frame(o, 32768);
		frame(o, 65536);            // 開始 -> confirmation
		assertTrue(Gb.isDialog);
		assertEquals(-1, o.requestGame());
		frame(o, 65536);            // はい

		assertEquals(2, o.requestGame());
		assertEquals(3, o.getChara());
		assertEquals(2, o.getPlayerLv());
		assertEquals(6, o.getGeneral());
		assertEquals(-1, o.getGeneralSub());
		assertEquals(600000, o.getTime());
		assertEquals(0, o.getAddTime());
		assertEquals(0, o.getTerm());
		assertEquals(3, o.getTermMessages().length);
		o.term();
	}

	@Test
	void backLeavesWithoutAGame() {
		Original o = new Original(gc, new byte[] { 0 });
		frame(o, 16777216);
		assertTrue(o.isReturn());
		assertEquals(-1, o.requestGame());
	}

	@Test
	void aLostBattleOffersARetryWithAddedTime() {
		Original o = new Original(gc, new byte[] { 0, 3 });
		// the settings' time, without what an earlier retry in this JVM added
		int time = o.getTime() - o.getAddTime() * 1000;
		o.tellGameEnd(false, true, 0L);
		// Menu builds a new one when it comes back through scene 61
		o = new Original(gc, new byte[] { 0, 3 });
		frame(o, 65536);            // 再挑戦
		assertTrue(o.requestGame() >= 0);
		assertEquals(30, o.getAddTime());
		assertEquals(time + 30000, o.getTime());

		// without retry the result screen only leads back to the settings
		o.tellGameEnd(false, false, 0L);
		o = new Original(gc, new byte[] { 0, 3 });
		frame(o, 65536);
		assertEquals(-1, o.requestGame());
	}

	@Test
	void stream2IntReverseIsLittleEndianAndThrowsAtTheEnd() throws IOException {
		InputStream in = new ByteArrayInputStream(new byte[] { 0x44, 0x33, 0x22, 0x11, (byte) 0xFE, -1, -1, -1, 1 });
		assertEquals(0x11223344, Original.stream2IntReverse(in));
		assertEquals(-2, Original.stream2IntReverse(in));
		assertThrows(IOException.class, () -> Original.stream2IntReverse(in));
	}
}
