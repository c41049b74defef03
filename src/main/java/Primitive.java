/*
 * Primitive keeps one shared, static set of vertex and texture-coordinate arrays sized for up to
 * 64 planes, and mirrors them into direct float buffers and two GL buffer objects created by Init.
 * Callers write plane data through getVertexArray and getTextureCoordArray. RenderPrimitive then
 * uploads the first nPrimNum planes and draws them as textured triangles under the given
 * transform. Init must run before RenderPrimitive, and Destroy deletes the buffer objects.
 */
import com.mexa.opgl.FloatBuffer;
import com.mexa.opgl.OpglGraphics;

import ksg.KSGBase;

public class Primitive {
	/**
	 * Each plane is two triangles of three vertices: 6 × 3 = 18 position floats and 6 × 2 = 12
	 * texture floats.
	 */
	public static int PLANE_VERTEX_NUM  = 18;
	public static int PLANE_TEXCODE_NUM = 12;

	private static float[] m_fVertex;
	private static float[] m_fTexCood;

	protected static final int VBO_VERTEX   = 0;
	protected static final int VBO_TEXCOORD = 1;
	protected static final int VBO_NUM      = 2;
	protected static int[] m_nVBOs = new int[VBO_NUM];

	protected static FloatBuffer m_Vertex;
	protected static FloatBuffer m_TexCood;

	public static void Init() {
		// Capacity is 64 planes (64 × 18 = 1152 vertex floats), so nPrimNum above 64 would overrun
		// the uploads.
		m_fVertex  = new float[64 * PLANE_VERTEX_NUM ];
		m_fTexCood = new float[64 * PLANE_TEXCODE_NUM];

		m_Vertex  = FloatBuffer.allocateDirect(64 * PLANE_VERTEX_NUM );
		m_TexCood = FloatBuffer.allocateDirect(64 * PLANE_TEXCODE_NUM);
		
		OpglGraphics pgl = KSGBase.GetGL();
		
		// 34962: array buffer, 35048: dynamic draw
		if(m_nVBOs == null) m_nVBOs = new int[VBO_NUM];
		pgl.glGenBuffers(m_nVBOs);
		pgl.glBindBuffer(34962, m_nVBOs[VBO_VERTEX]);
		// Storage is sized once here at full capacity; RenderPrimitive only overwrites it with
		// glBufferSubData.
		pgl.glBufferData(34962, m_Vertex, 35048);
		pgl.glBindBuffer(34962, m_nVBOs[VBO_TEXCOORD]);
		pgl.glBufferData(34962, m_TexCood, 35048);
	}

	public static void Destroy() {
		if(m_nVBOs != null) {
			KSGBase.GetGL().glDeleteBuffers(m_nVBOs);
			m_nVBOs = null;
		}
	}

	public void setTransparency(int alpha) {
	}

	public void setBlendMode(String blendMode) {
	}

	public void setBlendMode(int blendMode) {
	}

	public void setPerspectiveCorrectionEnabled(boolean perspectiveEnabled) {
	}

	public static void RenderPrimitive(int nPrimNum, ksg.Texture texture, Transform t) {
		if(nPrimNum == 0) return;

		OpglGraphics pgl = KSGBase.GetGL();
		
		// lighting off
		pgl.glDisable(2896);

		// 2D texturing on
		pgl.glEnable(3553);
		texture.Bind();

		// set vertex coordinate array
		m_Vertex .put(0, m_fVertex,  0, nPrimNum * PLANE_VERTEX_NUM );
		m_TexCood.put(0, m_fTexCood, 0, nPrimNum * PLANE_TEXCODE_NUM);

		// vertex array, float components
		pgl.glEnableClientState(32884);
		pgl.glBindBuffer(34962, m_nVBOs[VBO_VERTEX]);
		pgl.glBufferSubData(34962,0, m_Vertex);
		// Offset 0 points into the bound buffer object rather than client memory.
		pgl.glVertexPointer(3, 5126, 0, 0);

		// texture coordinate array
		pgl.glEnableClientState(32888);
		pgl.glBindBuffer(34962, m_nVBOs[VBO_TEXCOORD]);
		pgl.glBufferSubData(34962, 0, m_TexCood);
		pgl.glTexCoordPointer(2, 5126, 0, 0);

		// world matrix (modelview)
		pgl.glMatrixMode(5888);
		pgl.glPushMatrix();
		pgl.glMultMatrixf(t.GetElems());

		// Draw Tri
		pgl.glDrawArrays(4, 0, nPrimNum * 3 * 2);

		// Popping restores the modelview matrix, so t does not build up across calls.
		pgl.glPopMatrix();

		pgl.glDisableClientState(32888);
		pgl.glDisableClientState(32884);
	}

	public void setTexture(Texture texture) {
	}

	public static void debugInfo(int nPrimNum) {
		for(int i = 0; i < PLANE_VERTEX_NUM *nPrimNum; i++) {
			Gb.tr("i(" + i + ")" + " m_fArray(" + m_fVertex[i] + ")");
		}
		for(int i = 0; i < PLANE_TEXCODE_NUM *nPrimNum; i++) {
			Gb.tr("i(" + i + ")" + " m_fTexCood(" + m_fTexCood[i] + ")");
		}
	}
	/**
	 * Returns the live array, so caller writes are what the next RenderPrimitive uploads.
	 */
	public static float[] getVertexArray() { return m_fVertex;  }
	public static float[] getTextureCoordArray() { return m_fTexCood; }
}
