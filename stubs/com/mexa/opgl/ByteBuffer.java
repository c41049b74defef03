package com.mexa.opgl;

/**
 * Stand-in for the phone's OpenGL ES byte buffer (com.mexa.opgl): a plain array that
 * keeps what is put into it.
 */
public class ByteBuffer extends Buffer {
	final byte[] data;

	private ByteBuffer(int n) {
		data = new byte[n];
	}

	public static ByteBuffer allocateDirect(int n) {
		return new ByteBuffer(n);
	}

	public ByteBuffer put(int index, byte[] src, int offset, int length) {
		System.arraycopy(src, offset, data, index, length);
		return this;
	}
}
