import ksg.Vector3;

/**
 * Vector of the old 3D API; Transform and the camera use it as a Vector3.
 */
public class Vector3D extends Vector3 {
	public Vector3D() {
		super();
	}

	public Vector3D(float x, float y, float z) {
		super(x, y, z);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}
}
