/**
 * Accepts fog color, mode, density and range settings but stores none.
 */
public class Fog {
	public static final int EXPONENTIAL = 0;
	public static final int LINEAR = 0;

	public void setColor(int col){}
	public void setMode(int mode){}
	public void setDensity(float den){}
	public void setLinear(float near, float far){};
}
