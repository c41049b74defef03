package com.mexa.opgl;

/**
 * Stand-in for the phone's OpenGL ES float buffer (com.mexa.opgl): a plain array that
 * keeps what is put into it.
 */
public class FloatBuffer extends Buffer {
	final float[] data;

	private FloatBuffer(int n) {
		data = new float[n];
	}

	public static FloatBuffer allocateDirect(int n) {
		return new FloatBuffer(n);
	}

	public FloatBuffer put(int index, float[] src, int offset, int length) {
		System.arraycopy(src, offset, data, index, length);
		return this;
	}
}
