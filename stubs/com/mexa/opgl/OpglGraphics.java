/*
 * An OpenGL ES 1.1 renderer that draws nothing: its one shared instance takes every call and
 * ignores it, so no buffer, texture or matrix state is kept, unlike OpenGL ES, where these calls
 * change the context's state.
 */
package com.mexa.opgl;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the phone's OpenGL ES 1.1 renderer (com.mexa.opgl.OpglGraphics).
 * It draws nothing: every call is accepted and ignored, except that glGenBuffers and
 * glGenTextures hand out non-zero names. The GL_* constants have the standard OpenGL ES values,
 * because the code mixes them with numeric literals.
 */
public class OpglGraphics {
	public static final int GL_DEPTH_BUFFER_BIT = 0x0100, GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_TRIANGLES = 0x0004, GL_TRIANGLE_STRIP = 0x0005, GL_TRIANGLE_FAN = 0x0006;
	public static final int GL_SRC_COLOR = 0x0300, GL_SRC_ALPHA = 0x0302, GL_ONE_MINUS_SRC_ALPHA = 0x0303,
		GL_DST_COLOR = 0x0306;
	public static final int GL_LIGHTING = 0x0B50, GL_FOG = 0x0B60, GL_FOG_DENSITY = 0x0B62, GL_FOG_START = 0x0B63,
		GL_FOG_END = 0x0B64, GL_FOG_MODE = 0x0B65, GL_FOG_COLOR = 0x0B66, GL_BLEND = 0x0BE2, GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_EXP = 0x0800, GL_LINEAR = 0x2601, GL_NEAREST = 0x2600, GL_REPEAT = 0x2901;
	public static final int GL_AMBIENT = 0x1200, GL_DIFFUSE = 0x1201, GL_SPECULAR = 0x1202, GL_POSITION = 0x1203,
		GL_SPOT_DIRECTION = 0x1204, GL_SPOT_EXPONENT = 0x1205, GL_SPOT_CUTOFF = 0x1206;
	public static final int GL_LIGHT0 = 0x4000, GL_LIGHT1 = 0x4001;
	public static final int GL_BYTE = 0x1400, GL_UNSIGNED_BYTE = 0x1401, GL_UNSIGNED_SHORT = 0x1403, GL_FLOAT = 0x1406;
	public static final int GL_ALPHA = 0x1906, GL_RGB = 0x1907, GL_RGBA = 0x1908, GL_LUMINANCE = 0x1909,
		GL_LUMINANCE_ALPHA = 0x190A;
	public static final int GL_UNSIGNED_SHORT_4_4_4_4 = 0x8033, GL_UNSIGNED_SHORT_5_5_5_1 = 0x8034,
		GL_UNSIGNED_SHORT_5_6_5 = 0x8363;
	public static final int GL_MODELVIEW = 0x1700;
	public static final int GL_MODULATE = 0x2100, GL_TEXTURE_ENV_MODE = 0x2200, GL_TEXTURE_ENV = 0x2300;
	public static final int GL_TEXTURE_MAG_FILTER = 0x2800, GL_TEXTURE_MIN_FILTER = 0x2801, GL_TEXTURE_WRAP_S = 0x2802,
		GL_TEXTURE_WRAP_T = 0x2803;
	public static final int GL_VERTEX_ARRAY = 0x8074, GL_NORMAL_ARRAY = 0x8075, GL_COLOR_ARRAY = 0x8076,
		GL_TEXTURE_COORD_ARRAY = 0x8078;
	public static final int GL_ARRAY_BUFFER = 0x8892, GL_ELEMENT_ARRAY_BUFFER = 0x8893, GL_DYNAMIC_DRAW = 0x88E8;
	public static final int GL_MATRIX_PALETTE_OES = 0x8840, GL_MATRIX_INDEX_ARRAY_OES = 0x8844,
		GL_WEIGHT_ARRAY_OES = 0x86AD;

	private static final OpglGraphics instance = new OpglGraphics();
	private static int lastName;

	public static OpglGraphics getInstance() {
		return instance;
	}

	public void bind(Graphics g) {}
	public void release() {}

	/**
	 * Buffer and texture names come from one counter that counts up from 1, so a buffer and a
	 * texture never share a name and deleted names are never handed out again, whereas OpenGL ES
	 * keeps a separate name space for each object type.
	 */
	private static synchronized void gen(int[] names) {
		for (int i = 0; i < names.length; i++)
			names[i] = ++lastName;
	}

	public void glGenBuffers(int[] names) { gen(names); }
	public void glGenTextures(int[] names) { gen(names); }
	public void glDeleteBuffers(int[] names) {}
	public void glDeleteTextures(int[] names) {}

	public void glActiveTexture(int texture) {}
	public void glAlphaFunc(int func, float ref) {}
	public void glBindBuffer(int target, int name) {}
	public void glBindTexture(int target, int name) {}
	public void glBlendFunc(int sfactor, int dfactor) {}
	public void glBufferData(int target, Buffer data, int usage) {}
	public void glBufferSubData(int target, int offset, Buffer data) {}
	public void glClear(int mask) {}
	public void glClearColor(float r, float g, float b, float a) {}
	public void glColor4f(float r, float g, float b, float a) {}
	public void glColorPointer(int size, int type, int stride, int offset) {}
	public void glCurrentPaletteMatrixOES(int index) {}
	public void glDisable(int cap) {}
	public void glEnable(int cap) {}
	public void glDisableClientState(int array) {}
	public void glEnableClientState(int array) {}
	public void glDrawArrays(int mode, int first, int count) {}
	public void glDrawElements(int mode, int count, int type, int offset) {}
	public void glFlush() {}
	public void glFogf(int pname, float param) {}
	public void glFogfv(int pname, float[] params) {}
	public void glLightfv(int light, int pname, float[] params) {}
	public void glLoadMatrixf(float[] m) {}
	public void glLoadPaletteFromModelViewMatrixOES() {}
	public void glMatrixIndexPointerOES(int size, int type, int stride, int offset) {}
	public void glMatrixMode(int mode) {}
	public void glMultMatrixf(float[] m) {}
	public void glNormalPointer(int type, int stride, int offset) {}
	public void glPopMatrix() {}
	public void glPushMatrix() {}
	public void glRotatef(float angle, float x, float y, float z) {}
	public void glTexCoordPointer(int size, int type, int stride, int offset) {}
	public void glTexEnvf(int target, int pname, float param) {}
	public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
			int format, int type, Buffer pixels) {}
	public void glTexParameterf(int target, int pname, float param) {}
	public void glVertexPointer(int size, int type, int stride, int offset) {}
	public void glViewport(int x, int y, int w, int h) {}
	public void glWeightPointerOES(int size, int type, int stride, int offset) {}
}
