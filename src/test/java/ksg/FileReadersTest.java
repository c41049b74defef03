package ksg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Model (.jkm), Motion (.jmt) and Texture (.jft) read from minimal files built here. */
class FileReadersTest {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	@BeforeAll
	static void init() {
		KSGSystem.Init();
	}

	/** Wraps the bytes written so far; the tests check that the reader used them all. */
	private ByteArrayInputStream in() {
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	private void zeros(int n) throws IOException {
		out.write(new byte[n]);
	}

	/** Header of a VB-mode model: nodes, matrices, VBs, prims. */
	private void vbHeader(int nodes) throws IOException {
		zeros(32);
		out.write(new byte[] { (byte) nodes, 0, 1, 1, 0, 0, 0, 0 });
	}

	private void node(int parent, float rotY, float tx, float ty, float tz) throws IOException {
		out.writeShort(0);
		out.writeShort(parent);
		out.writeFloat(0); out.writeFloat(rotY); out.writeFloat(0);
		out.writeFloat(tx); out.writeFloat(ty); out.writeFloat(tz);
	}

	/** One primitive of 3 indices on VB 0, then VB 0 of 3 vertices of the given type and size. */
	private void triangle(int type, int vertexBytes) throws IOException {
		out.write(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 });
		out.writeShort(0);
		out.writeShort(3);
		out.writeShort(3);
		out.writeShort(3);
		out.write(new byte[] { (byte) type, 0, 0, 0 });
		zeros(vertexBytes);
		out.write(new byte[] { 0, 0, 1, 0, 2, 0 });
	}

	@Test
	void modelPosedByMotionThroughNodeHierarchy() throws IOException {
		vbHeader(2);
		node(-1, (float) (Math.PI / 2), 0, 0, 5);
		node(0, 0, 1, 0, 0);
		triangle(0, 3 * 32);
		ByteArrayInputStream mdl = in();
		Model model = new Model(mdl);
		assertEquals(0, mdl.available());
		assertEquals(2, model.GetNodeNum());
		assertEquals(-1, model.GetNode((byte) 0).nParentID);

		ModelInst inst = new ModelInst((byte) 2);
		inst.Update(model);
		// child at (1,0,0) under a root turned a quarter about y and moved to z = 5
		assertVec(0, 0, 4, origin(inst.GetNode((byte) 1)));

		// keyed motion: the root gets only ty = 0.5 * frame over frames 0..9, all else stays at rest
		bytes.reset();
		out.write(new byte[] { 'J', 'K', 0, 0, 0, 0, 0, 0, 2, 0 });
		out.writeShort(10);
		out.write(new byte[] { 0, 0, 0, 0, 1 });
		out.writeFloat(0); out.writeFloat(0.5f); out.writeFloat(0); out.writeShort(9);
		zeros(1 + 6);
		Motion mtn = new Motion(in());
		inst.Update(model, mtn, 4);
		assertVec(0, 2, 4, origin(inst.GetNode((byte) 1)));

		// the same root keys in a motion of the root alone: the child takes its rest pose under it
		bytes.reset();
		out.write(new byte[] { 'J', 'K', 0, 0, 0, 0, 0, 0, 1, 0 });
		out.writeShort(10);
		out.write(new byte[] { 0, 0, 0, 0, 1 });
		out.writeFloat(0); out.writeFloat(0.5f); out.writeFloat(0); out.writeShort(9);
		zeros(1);
		inst.Update(model, new Motion(in()), 4);
		assertVec(0, 2, 4, origin(inst.GetNode((byte) 1)));
	}

	@Test
	void compressedAndClusterModelsAreReadToTheirEnd() throws IOException {
		// type 8: 18 position + 9 normal + 6 uv bytes, padded to 36
		vbHeader(1);
		node(-1, 0, 0, 0, 0);
		triangle(8, 36);
		ByteArrayInputStream mdl = in();
		new Model(mdl);
		assertEquals(0, mdl.available());

		bytes.reset();
		zeros(6);
		out.writeByte(0x33);
		zeros(25);
		out.write(new byte[] { 1, 1, 0, 1 });
		node(-1, 0, 0, 0, 0);
		out.write(new byte[] { 1, 0, 0, 1, 0, 0 });
		zeros(3 * 28);
		mdl = in();
		Model cluster = new Model(mdl);
		assertEquals(0, mdl.available());
		assertEquals(1, cluster.GetClusterNum());
	}

	@Test
	void simpleMotionScalesRotationsAndFallsBackForAbsentChannels() throws IOException {
		out.write(new byte[] { 1, 2, 0x21 }); // 1 node, 2 frames, rx and tz
		out.writeShort(32767); out.writeShort(-16384);
		out.writeFloat(1.5f); out.writeFloat(-2f);
		Motion mtn = new Motion(in());
		Motion.INode n = mtn.GetNode((byte) 0);
		assertEquals(2, mtn.GetFrameNum());
		assertEquals(Math.PI, n.GetRX(0), 1e-5);
		assertEquals(-Math.PI / 2, n.GetRX(1), 1e-3);
		assertEquals(-2f, n.GetTZ(1));
		assertFalse(n.IsValidRY() || n.IsValidTX());
	}

	@Test
	void keyedMotionUsesFirstKeyEndingAtOrAfterTheFrame() throws IOException {
		out.write(new byte[] { 'J', 'K', 0, 0, 0, 0, 0, 0, 1, 0 });
		out.writeShort(10);
		out.writeByte(3);
		int[] ends = { 2, 5, 9 };
		for (int k = 0; k < 3; k++) {
			out.writeFloat(10 * (k + 1)); out.writeFloat(0); out.writeFloat(k == 2 ? 1 : 0); out.writeShort(ends[k]);
		}
		zeros(5);
		Motion.INode n = new Motion(in()).GetNode((byte) 0);
		assertEquals(10f, n.GetRX(0));
		assertEquals(10f, n.GetRX(2));
		assertEquals(20f, n.GetRX(3));
		assertEquals(20f, n.GetRX(5));
		assertEquals(30f + 36f, n.GetRX(6)); // A + C * f * f
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> n.GetRX(10));
	}

	@Test
	void texturesAreReadRecordAfterRecord() throws IOException {
		zeros(12);
		out.writeInt(3);
		out.write(new byte[] { 0, 1, 0, 1, 4, 0, -1, -1, -1, -1 }); // 1x1 RGBA bytes
		out.write(new byte[] { 0, 2, 0, 1, 4, 3, 0x7C, 0x01, 0x03, (byte) 0xE1 }); // 2x1 RGBA 5551
		out.write(new byte[] { 0, 1, 0, 1, 1, 0, 0x40 }); // 1x1 luminance
		ByteArrayInputStream jft = in();
		Texture[] tex = Texture.CreateFromJFTX(jft);
		assertEquals(0, jft.available());
		assertEquals(3, tex.length);
		assertEquals(2, tex[1].GetWidth());
		assertEquals(Texture.TYPE_SHORT5551, tex[1].GetType());
		assertEquals(Texture.FORMAT_LUMINANCE, tex[2].GetFormat());
		assertTrue(tex[0].GetTexID() > 0 && tex[0].GetTexID() != tex[1].GetTexID());

		bytes.reset();
		zeros(16);
		assertNull(Texture.CreateFromJFTX2(in()));
	}

	static Vector3 origin(Matrix44 m) {
		Vector3 v = new Vector3();
		m.Apply34(v);
		return v;
	}

	static void assertVec(float x, float y, float z, Vector3 v) {
		assertEquals(x, v.x, 1e-5, "x");
		assertEquals(y, v.y, 1e-5, "y");
		assertEquals(z, v.z, 1e-5, "z");
	}
}
