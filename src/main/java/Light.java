/**
 * Light of the old 3D API. The lighting in use is ksg.SimpleLight, so both setters are no-ops.
 */
public class Light {
	public void setMode(int mode) {}
	public void setColor(int rgb) {}
}
