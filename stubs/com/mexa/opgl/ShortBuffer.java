package com.mexa.opgl;

/**
 * Stand-in for the phone's OpenGL ES short buffer (com.mexa.opgl): a plain array that
 * keeps what is put into it.
 */
public class ShortBuffer extends Buffer {
	final short[] data;

	private ShortBuffer(int n) {
		data = new short[n];
	}

	public static ShortBuffer allocateDirect(int n) {
		return new ShortBuffer(n);
	}

	public ShortBuffer put(int index, short[] src, int offset, int length) {
		System.arraycopy(src, offset, data, index, length);
		return this;
	}
}
