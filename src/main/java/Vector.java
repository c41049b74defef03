import ksg.Vector3;

/**
 * Game-side 3-component vector (public float x, y, z from Vector3).
 */
public class Vector extends Vector3 {
	public Vector() {
		super();
	}

	public Vector(float x, float y, float z) {
		super(x, y, z);
	}

	/** Copies this vector into v. */
	public void getVec(Vector3D v) {
		v.Set(this);
	}

	/** Copies v into this vector. */
	public void setVec(Vector3D v) {
		Set(v);
	}
}
