import static org.junit.jupiter.api.Assertions.*;

import ksg.KSGSystem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A game Vector carried through a Transform by way of Vector3D, as the billboard and camera code
 * does (v.getVec(v3d); mtx.transVector(v3d, v3d); v.setVec(v3d)), with the sine tables started by
 * the 3D library's start-up.
 */
class TransformVectorTest {
	@BeforeAll
	static void start3D() {
		KSGSystem.Init();
	}

	static void move(Vector v, Transform mtx) {
		Vector3D v3d = new Vector3D();
		v.getVec(v3d);
		mtx.transVector(v3d, v3d);
		v.setVec(v3d);
	}

	@Test
	void quarterTurnIn4096UnitsThenTranslation() {
		Transform mtx = new Transform();
		mtx.rotYtrsXYZ(1024, 10, 20, 30);
		Vector v = new Vector(1, 0, 0);
		move(v, mtx);
		assertEquals(10, v.x, 1e-4);
		assertEquals(20, v.y, 1e-4);
		assertEquals(29, v.z, 1e-4);

		// a copy, as Game takes of the camera matrix, moves a vector alike
		Transform copy = new Transform();
		Gb.copyMtx(copy, mtx);
		Vector w = new Vector(1, 0, 0);
		move(w, copy);
		assertEquals(10, w.x, 1e-4);
		assertEquals(20, w.y, 1e-4);
		assertEquals(29, w.z, 1e-4);
	}

	@Test
	void rotationAboutAVector3DAxisInDegreesMatchesThe4096Table() {
		Transform deg = new Transform();
		deg.rotate(new Vector3D(0, 1, 0), 90);
		Transform u4096 = new Transform();
		u4096.rotYtrsXYZ(1024, 0, 0, 0);
		Vector a = new Vector(3, 2, 1);
		Vector b = new Vector(3, 2, 1);
		move(a, deg);
		move(b, u4096);
		assertEquals(b.x, a.x, 1e-4);
		assertEquals(b.y, a.y, 1e-4);
		assertEquals(b.z, a.z, 1e-4);
		assertEquals(1, a.x, 1e-4);
		assertEquals(-3, a.z, 1e-4);
	}

	@Test
	void translationByAVector3D() {
		Transform mtx = new Transform();
		mtx.translate(new Vector3D(5, -1, 2));
		Vector v = new Vector(1, 1, 1);
		move(v, mtx);
		assertEquals(6, v.x, 1e-4);
		assertEquals(0, v.y, 1e-4);
		assertEquals(3, v.z, 1e-4);
	}
}
