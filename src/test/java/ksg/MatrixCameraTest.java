package ksg;

import static ksg.FileReadersTest.assertVec;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Row-vector matrix rules and the camera's world-to-view matrix built on them. */
class MatrixCameraTest {
	@BeforeAll
	static void init() {
		KSGSystem.Init();
	}

	private static Vector3 apply(Matrix44 m, float x, float y, float z) {
		Vector3 v = new Vector3(x, y, z);
		m.Apply34(v);
		return v;
	}

	@Test
	void productAppliesLeftMatrixFirst() {
		Matrix44 rot = new Matrix44();
		rot.RotY((float) (Math.PI / 2));
		assertVec(0, 0, -1, apply(rot, 1, 0, 0));
		Matrix44 move = new Matrix44();
		move.SetIdentity();
		move.SetRow(3, 0, 0, 5);

		Matrix44 m = new Matrix44();
		m.Mul(rot, move); // turn, then move
		assertVec(0, 0, 4, apply(m, 1, 0, 0));
		m.Mul34(move, rot); // move, then turn
		assertVec(5, 0, -1, apply(m, 1, 0, 0));
	}

	@Test
	void inversesUndoTheTransform() {
		Matrix44 m = new Matrix44();
		m.SetIdentity();
		m.RotXYZ33(0.3f, -1.1f, 2.0f);
		m.SetRow(3, 4, -2, 7);
		Matrix44 inv = new Matrix44();
		inv.InvertRT(m);
		Vector3 p = apply(m, 1, 2, 3);
		inv.Apply34(p);
		assertVec(1, 2, 3, p);

		m.SetM11(m.GetM11() * 3); // no longer a pure rotation: the full inverse is needed
		inv.Invert(m);
		p = apply(m, 1, 2, 3);
		inv.Apply34(p);
		assertVec(1, 2, 3, p);
	}

	@Test
	void vectorProducts() {
		Vector3 z = new Vector3();
		z.Cross(new Vector3(1, 0, 0), new Vector3(0, 1, 0));
		assertVec(0, 0, 1, z);
		Vector3 v = new Vector3(3, 0, 4);
		assertEquals(5f, v.Length(), 1e-6);
		assertEquals(11f, v.Dot(new Vector3(1, 7, 2)), 1e-6);
		v.Normalize();
		assertVec(0.6f, 0, 0.8f, v);
	}

	@Test
	void cameraViewPutsEyeAtOriginLookingDownMinusZ() {
		Camera cam = new Camera();
		cam.m_vPos.Set(3, 4, 10);
		cam.m_vRef.Set(3, 4, 0);
		cam.UpdateW2VMatrix();
		Matrix44 w2v = cam.GetW2VMatrix();
		assertVec(0, 0, 0, apply(w2v, 3, 4, 10));
		assertVec(0, 0, -10, apply(w2v, 3, 4, 0));
		assertVec(1, 0, -10, apply(w2v, 4, 4, 0)); // +x stays to the right

		cam.m_vPos.Set(0, 10, 0.0f); // straight down the y axis: the special case of MakeRotMatrix
		cam.m_vRef.Set(0, 0, 0);
		cam.UpdateW2VMatrix();
		assertVec(0, 0, -10, apply(cam.GetW2VMatrix(), 0, 0, 0));
	}
}
