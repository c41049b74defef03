/*
 * Init runs the static setup of Matrix44, Vector3, KSGBase and TriFunc; BeginRender sets the
 * per-frame GL state: depth test, 2D textures on unit 0, alpha test above 0.1 and alpha blending.
 */
package ksg;

import com.mexa.opgl.OpglGraphics;

public class KSGSystem {
	public static void Init() {
		Matrix44.SystemInit();
		Vector3.SystemInit();
		KSGBase.Init();
		TriFunc.Init(4096);
	}

	public static void BeginRender()
	{
		OpglGraphics gl = KSGBase.GetGL();
		gl.glActiveTexture(33984); // GL_TEXTURE0
		gl.glEnable(2929); // GL_DEPTH_TEST
		gl.glEnable(3553); // GL_TEXTURE_2D
		
		gl.glAlphaFunc(516, 0.1f); // GL_GREATER
		gl.glEnable(3008); // GL_ALPHA_TEST

		gl.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA

		gl.glEnable(3042); // GL_BLEND
	}

	public static void EndRender()
	{
	}
}
