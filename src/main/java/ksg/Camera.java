package ksg;

import com.mexa.opgl.OpglGraphics;

public class Camera {
	public Vector3 m_vPos; // camera position
	public Vector3 m_vRef; // point the camera looks at
	public float m_fFov; // field of view in degrees
	/**
	 * Index 0 is used by style 0 and index 1 by any other style; both are copied from the
	 * constructor argument.
	 */
	public float[] m_fAspect = new float[2];
	public float m_fSelAspect; // aspect ratio selected by the current style
	public float m_fNear; // near clip distance
	public float m_fFar; // far clip distance
	public float m_fFogStart;
	public float m_fFogEnd;
	public float[] m_fFogColor;
	private Matrix44 m_matW2V; // world to view
	private Matrix44 m_matV2C; // view to clip (projection)
	private Matrix44 m_matW2C; // world to clip

	// 0: projection is rotated by 270 degrees and uses m_fAspect[0]
	// otherwise: m_fAspect[1] is used
	private static int m_nStyle = 1;

	public Camera() {
		float[] fAspect = new float[2];
		fAspect[0] = 1.0f;
		fAspect[1] = 1.0f;
		Init(fAspect);
	}

	public Camera(float[] fAspect) {
		Init(fAspect);
	}

	/**
	 * The argument needs at least two entries; only the first two are copied, so later changes to
	 * that array do not reach the camera.
	 */
	private void Init(float[] fAspect) {
		int i;
		m_fFov = 25;
		for (i = 0; i < m_fAspect.length; i++)
			m_fAspect[i] = fAspect[i];
		m_fSelAspect = m_fAspect[1];
		m_fNear = 1.0f;
		m_fFar = 128.0f;
		// Fog runs from the near plane to twice the far plane, 1 to 256 with these defaults, so it
		// is only about half applied at the far clip distance.
		m_fFogEnd = m_fFar * 2.0f;
		m_fFogStart = m_fNear;
		m_fFogColor = new float[4];
		m_fFogColor[0] = 1.0f;
		m_fFogColor[1] = 1.0f;
		m_fFogColor[2] = 1.0f;
		m_fFogColor[3] = 1.0f;
		
		m_vPos = new Vector3();
		m_vRef = new Vector3();
		m_matW2V = new Matrix44();
		m_matV2C = new Matrix44();
		m_matW2C = new Matrix44();

		// Default camera placement
		m_vPos.z = 9.0f;
		m_vPos.y = 2.5f;
		m_vRef.y = 1.5f;

		// Each update also rebuilds the world to clip matrix, so after both calls that matrix
		// holds the final view and projection.
		UpdateW2VMatrix();
		UpdateV2CMatrix();
	}

	/**
	 * Rebuilds the world to view matrix from the position and the reference point.
	 */
	public void UpdateW2VMatrix() {
		Vector3 vWork = Vector3.Push();
		Matrix44 w2m = Matrix44.Push();
		vWork.Sub(m_vPos, m_vRef);
		w2m.MakeRotMatrix(vWork);
		// Row 3 holds the position, so w2m maps view space to world space and its inverse is the
		// world to view matrix.
		w2m.SetRow(3, m_vPos);
		// Pops must match the pushes in this method; vWork is no longer needed once w2m is built.
		Vector3.Pop(1);

		m_matW2V.InvertRT(w2m);

		Matrix44.Pop(1);
		UpdateW2CMatrix();
	}

	/**
	 * Rebuilds the perspective projection matrix.
	 */
	public void UpdateV2CMatrix() {
		Matrix44 m_v2c = m_matV2C;
		// This is the cotangent of half the field of view: for the default 25 degrees, 1 /
		// tan(12.5°) ≈ 4.51.
		float f1Tanh = 1.0f / (float) Math.tan(Math.toRadians(m_fFov) * 0.5f);
		// Equal near and far distances divide by zero here; the defaults give -1/127.
		float fClipBase = -1.0f / (m_fFar - m_fNear);

		// Uses whatever aspect Apply last selected; a style change reaches this matrix only
		// through the next call to this method.
		m_v2c.SetM00(f1Tanh / m_fSelAspect);
		m_v2c.SetM11(f1Tanh);
		// With near 1 and far 128 this is -129/127 ≈ -1.016 and the next value is -256/127 ≈
		// -2.016, mapping view depth -1 to -1 and -128 to 1.
		m_v2c.SetM22((m_fFar + m_fNear) * fClipBase);
		m_v2c.SetM32(2.0f * m_fFar * m_fNear * fClipBase);
		m_v2c.SetM23(-1.0f);
		UpdateW2CMatrix();
	}

	private void UpdateW2CMatrix() {
		// World to view comes first, so a row vector is transformed as v * W2V * V2C.
		m_matW2C.Mul(m_matW2V, m_matV2C);
	}

	/**
	 * Sets fog and matrices, rotating the projection according to the style.
	 */
	public void Apply() {
		OpglGraphics gl = KSGBase.GetGL();
		// glFogf takes a float, so the GL_LINEAR enum is passed as 9729.0f.
		gl.glFogf(2917, 9729.0f); // GL_FOG_MODE, GL_LINEAR
		gl.glFogf(2915, m_fFogStart); // GL_FOG_START
		gl.glFogf(2916, m_fFogEnd); // GL_FOG_END
		gl.glFogfv(2918, m_fFogColor); // GL_FOG_COLOR
		
		gl.glMatrixMode(5889); // GL_PROJECTION
		gl.glLoadMatrixf(m_matV2C.GetElems());
		// Style 0 turns the projected image 270 degrees about the view axis. The aspect selected
		// here is used only by the next UpdateV2CMatrix, not by the matrix just loaded.
		if(m_nStyle == 0)
		{
			gl.glRotatef(270f,0f,0f,1f);
			m_fSelAspect = m_fAspect[0];
		}
		else
		{
			m_fSelAspect = m_fAspect[1];
		}

		gl.glMatrixMode(5888); // GL_MODELVIEW
		gl.glLoadMatrixf(m_matW2V.GetElems());
	}

	/**
	 * Sets fog and matrices without applying the style rotation.
	 */
	public void ApplyConst()
	{
		OpglGraphics gl = KSGBase.GetGL();
		gl.glFogf(2917, 9729.0f); // GL_FOG_MODE, GL_LINEAR
		gl.glFogf(2915, m_fFogStart); // GL_FOG_START
		gl.glFogf(2916, m_fFogEnd); // GL_FOG_END
		gl.glFogfv(2918, m_fFogColor); // GL_FOG_COLOR
		
		gl.glMatrixMode(5889); // GL_PROJECTION
		gl.glLoadMatrixf(m_matV2C.GetElems());

		gl.glMatrixMode(5888); // GL_MODELVIEW
		gl.glLoadMatrixf(m_matW2V.GetElems());
	}

	/**
	 * Rotates the camera position around the reference point.
	 * 
	 * @param fTheta
	 *            rotation around the X axis
	 * @param fPhi
	 *            rotation around the Y axis
	 */
	public void AddRotation(float fTheta, float fPhi) {
		Vector3 vWork = Vector3.Push();
		Matrix44 r = Matrix44.Push();
		Matrix44 rt = Matrix44.Push();
		Matrix44 ix = Matrix44.Push();
		Matrix44 iy = Matrix44.Push();
		// This is the offset from the camera to the reference point; it is rotated and subtracted
		// from the reference, so the reference stays fixed.
		vWork.Sub(m_vRef, m_vPos);
		r.MakeRotMatrix(vWork);
		rt.Transpose(r);
		// Both angles are negated before the X and Y rotations are built.
		ix.RotX(-fTheta);
		iy.RotY(-fPhi);
		rt.Mul(ix);
		rt.Mul(iy);
		r.Mul(rt, r);
		r.Apply(vWork);
		m_vPos.Sub(m_vRef, vWork);
		// Four matrices and one vector were pushed above, and the pop counts must match.
		Matrix44.Pop(4);
		Vector3.Pop(1);

		UpdateW2VMatrix();
	}

	/**
	 * Moves the camera along the line to the reference point.
	 * 
	 * @param fRate
	 *            scale of the current offset added to the position
	 */
	public void AddDistance(float fRate) {
		Vector3 vWork = Vector3.Push();
		vWork.Sub(m_vPos, m_vRef);
		// The reference-to-camera offset is scaled by fRate: 0.1 moves a camera 10 units away to
		// 11, -1 puts it on the reference point, and below -1 it passes through.
		vWork.Scale(fRate);
		m_vPos.Add(vWork);
		Vector3.Pop(1);
		UpdateW2VMatrix();		
	}

	// Getter
	public Matrix44 GetW2VMatrix() {
		// Returns the camera's own matrix, so changes to it alter the camera until the next update
		// overwrites them.
		return m_matW2V;
	}

	public Matrix44 GetV2CMatrix() {
		return m_matV2C;
	}

	public Matrix44 GetW2CMatrix() {
		return m_matW2C;
	}
	
	/**
	 * This is static, so the style is shared by every Camera; the return value is the one just
	 * stored.
	 */
	public static int SetStyle(int style) {
		m_nStyle = style;
		return m_nStyle;
	}
	public static int GetStyle() {
		return m_nStyle;
	}
}
