/*
 * Holds one light's parameters as public float arrays and sends them all to one fixed-function
 * light in Apply. Apply then enables that light and lighting.
 */
package ksg;

import com.mexa.opgl.OpglGraphics;

public class SimpleLight
{
// @ METHOD Apply Light
// @ PARAMS light: Light number(GL_LIGHT0 to GL_LIGHT7)
	public void Apply(int light)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		// The arrays are passed as they are on every call, so changing their contents takes effect
		// at the next Apply.
		gl.glLightfv(light, OpglGraphics.GL_POSITION, m_fPos);
		gl.glLightfv(light, OpglGraphics.GL_SPOT_DIRECTION, m_fDirection);
		gl.glLightfv(light, OpglGraphics.GL_SPOT_EXPONENT, m_fExponent);
		gl.glLightfv(light, OpglGraphics.GL_SPOT_CUTOFF, m_fCutoff);
		gl.glLightfv(light, OpglGraphics.GL_DIFFUSE, m_fDiffuse);
		gl.glLightfv(light, OpglGraphics.GL_AMBIENT, m_fAmbient);
		gl.glLightfv(light, OpglGraphics.GL_SPECULAR, m_fSpecular);
		gl.glEnable(light);
		gl.glEnable(OpglGraphics.GL_LIGHTING);
	}
	
	public float[] m_fPos;
	public float[] m_fAmbient;
	public float[] m_fDiffuse;
	public float[] m_fSpecular;
	public float[] m_fExponent;
	public float[] m_fDirection;
	public float[] m_fCutoff;
	
	{
		// A w of 0 makes a directional light, and a cutoff of 180 disables the spotlight cone.
		m_fPos = new float[]{1.0f, 1.0f, 1.0f, 0.0f};
		m_fAmbient = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
		m_fDiffuse = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
		m_fSpecular = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
		m_fExponent = new float[]{0.0f};
		m_fDirection = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
		m_fCutoff = new float[]{180.0f};
	}
}
