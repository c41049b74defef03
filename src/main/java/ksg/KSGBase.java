package ksg;

import com.mexa.opgl.OpglGraphics;
import com.mexa.opgl.ShortBuffer;

import java.util.Random;

public class KSGBase {
	private static Random m_Random = new Random();
	public static float TOLERANCE = 0.00001f;

	protected static void Init() {
		// Reseeds from the clock; before Init the generator keeps its construction seed.
		m_Random.setSeed(System.currentTimeMillis());
	}

	public static OpglGraphics GetGL() {
		return OpglGraphics.getInstance();
	}

	/**
	 * Builds a short buffer from big-endian byte pairs.
	 */
	public static ShortBuffer CreateShortBuffer(byte[] buffer) {
		short[] temp = new short[buffer.length / 2];
		
		for (int i = 0; i < temp.length; i++) {
			// Big-endian pairs: bytes 0x12, 0x34 give 0x1234. An odd trailing byte is ignored.
			temp[i] = (short)(((buffer[2 * i + 0] & 0xFF) << 8) | (buffer[2 * i + 1] & 0xFF)); 
		}
		
		ShortBuffer p = ShortBuffer.allocateDirect(temp.length);
		p.put(0, temp, 0, temp.length);
		return p;
	}

	// Some useful functions
	public static int RandI() {
		return m_Random.nextInt();
	}

	public static int RandI(int nMin, int nMax) {
		// Both bounds are inclusive, so (1, 6) gives 1 to 6. If nMax is below nMin, or the range
		// overflows int, nextInt throws.
		return Math.min(nMin + m_Random.nextInt(nMax - nMin + 1), nMax);
	}

	public static float RandF() {
		return m_Random.nextFloat();
	}

	public static float RandF(float fMin, float fMax) {
		// nextFloat is in [0, 1); min keeps rounding from exceeding fMax.
		return Math.min(fMin + RandF() * (fMax - fMin), fMax);
	}

	public static boolean AlmostEqual(float lhs, float rhs)
	{
		// The tolerance of 1e-5 is absolute, independent of magnitude.
		return (Math.abs(lhs - rhs) <= TOLERANCE) ? true : false;
	}

	public static boolean IsAlmostZero(float V)
	{
		return (Math.abs(V) <= TOLERANCE) ? true : false;
	}

	/**
	 * Reverses the byte order of a 4-byte int.
	 */
	public static int SwapByte4Int(int n) {
		// 0x11223344 becomes 0x44332211; the masks drop the sign bits from the arithmetic shifts.
		return (n >> 24 & 0xFF)
				| (n >> 16 & 0xFF) << 8
				| (n >> 8 & 0xFF) << 16
				| (n >> 0 & 0xFF) << 24;
	}
	
	/**
	 * Returns the bits of a float with their byte order reversed.
	 */
	public static int SwapByte4Float(float f) {
		int n = Float.floatToIntBits(f);
		return SwapByte4Int(n);
	}

	/**
	 * Reverses the byte order of a 2-byte short.
	 */
	public static short SwapByte4Short(short s) {
		// 0x1234 becomes 0x3412.
		return (short)((s >> 8) & 0xFF | (s & 0xFF) << 8);
	}
}
