import javax.microedition.lcdui.Graphics;

/**
 * Render context of the old 3D API. The drawing itself goes through OpenGL ES and ksg; the
 * projection, light and fog settings are handed on to Pricra, and the old API's objects (Figure,
 * DrawableObject3D, Primitive) draw nothing here.
 */
public class Graphics3D {
	private Pricra pr;

	public Graphics3D(Graphics g) {
		pr = new Pricra(g);
	}

	/** fov is in degrees. */
	public void setPerspectiveView(float near, float far, float fov) {
		pr.setProjection(near, far, fov);
	}

	public void resetLights() {}

	public void addLight(Light light, Transform t) {
		pr.setAddLight(light, t);
	}

	public void setFog(Fog fog) {
		pr.setFog(fog);
	}

	public void renderObject3D(Figure o, Transform t) {}
	public void renderObject3D(DrawableObject3D o, Transform t) {}
	public void renderObject3D(Primitive o, Transform t) {}

	public void flushBuffer() {}
}
