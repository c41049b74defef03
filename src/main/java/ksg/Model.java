/*
 * Reads a binary model from a big-endian stream in a fixed order: header, nodes, then either
 * clusters with one block of cluster vertices, or matrices with their infos, primitives and vertex
 * buffers. Vertex and index bytes are copied into direct buffers and uploaded at once to GL buffer
 * objects that Create generates, so loading issues GL calls. CreateCommonVBOs and
 * DestroyCommonVBOs manage one static weight buffer shared by all models, apart from the per-model
 * buffers that Destroy deletes.
 */
package ksg;

import com.mexa.opgl.ByteBuffer;
import com.mexa.opgl.FloatBuffer;
import com.mexa.opgl.OpglGraphics;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

public class Model {
	/**
	 * Of the 8 leading bytes only the seventh, the mode, is kept; with six bounding floats, the
	 * node count and 3 or 7 mode-specific bytes the header takes 36 or 40 bytes. Counts are signed
	 * bytes, so only 0 to 127 fit.
	 */
	class SFileHeader {
		public float fMinX;
		public float fMinY;
		public float fMinZ;
		public float fMaxX;
		public float fMaxY;
		public float fMaxZ;
		public byte nNodeNum;
		public byte nMatrixNum;
		public byte nVBNum;
		public byte nPrimNum;
		public byte nAlphaPrimNum;
		public byte nClusterNum;
		public short nPolyNum;

		public void Create(DataInputStream dis) throws IOException {
			dis.readByte();
			dis.readByte();
			dis.readByte();
			dis.readByte();
			dis.readByte();
			dis.readByte();
			byte modeType = dis.readByte();
			dis.readByte();

			fMinX = dis.readFloat();
			fMinY = dis.readFloat();
			fMinZ = dis.readFloat();
			fMaxX = dis.readFloat();
			fMaxY = dis.readFloat();
			fMaxZ = dis.readFloat();
			nNodeNum = dis.readByte();

			// Mode 0x33 stores clusters instead of matrices and vertex buffers
			if (modeType == 0x33) {
				// Cluster mode leaves the matrix, vertex buffer and primitive counts at zero, so
				// Model.Create skips those sections.
				nClusterNum = dis.readByte();
				nPolyNum = dis.readShort();
			}
			else {
				nMatrixNum = dis.readByte();
				nVBNum = dis.readByte();
				nPrimNum = dis.readByte();
				nAlphaPrimNum = dis.readByte();
				
				dis.skip(3);	// padding
			}
		}
	}

	/**
	 * One 28-byte record: two shorts, then three rotation and three translation floats.
	 */
	class SNodeInfo {
		public short nMatrixID;
		public short nParentID;
		public float fRotX;
		public float fRotY;
		public float fRotZ;
		public float fTransX;
		public float fTransY;
		public float fTransZ;

		public void Create(DataInputStream dis) throws IOException {
			nMatrixID = dis.readShort();
			nParentID = dis.readShort();

			fRotX = dis.readFloat();
			fRotY = dis.readFloat();
			fRotZ = dis.readFloat();
			fTransX = dis.readFloat();
			fTransY = dis.readFloat();
			fTransZ = dis.readFloat();
		}

	}

	/**
	 * One 4-byte record per matrix, read after all the matrices.
	 */
	class SMatrixInfo {
		public short nNodeID;
		public short nSkeletonID;

		public void Create(DataInputStream dis) throws IOException {
			nNodeID = dis.readShort();
			nSkeletonID = dis.readShort();
		}
	}

	/**
	 * One vertex buffer: an 8-byte header of vertex count, index count, type and padding, then
	 * vertex data and 16-bit indices, kept in direct buffers and in the two GL buffer objects
	 * handed in by Model.Create.
	 */
	class SVBInfo {
		public byte nType;
		public ByteBuffer vertices;
		public ByteBuffer indices;
		
		public int nVertexVBO;
		public int nIndexVBO;
		
		public int GetVertexSize() {
			return VERTEX_SIZE[nType];
		}

		public void Create(DataInputStream dis, int nVertexVBO, int nIndexVBO) throws IOException {
			short nVertexNum = dis.readShort();
			short nIndexNum = dis.readShort();

			nType = dis.readByte();
			
			dis.skip(3);	// padding
			
			byte[] readBuffer;
			// This is the uploaded size; for type 8 it is the expanded 28 bytes per vertex, not
			// the size read from the stream.
			int totalSize = nVertexNum * GetVertexSize();
			if (nType != 8) {
				readBuffer = new byte[totalSize];
				dis.readFully(readBuffer);
			}
			else {
				// Compressed vertices are expanded to the 28-byte layout
				short[] pos = new short[nVertexNum * 3];
				byte[] normal = new byte[nVertexNum * 3];
				byte[] uv = new byte[nVertexNum * 2];
				
				// Type 8 stores all positions as shorts, then all normals, then all UVs, 11 bytes
				// per vertex; 5 vertices take 30 + 15 + 10 = 55 bytes, padded by 1 to 56.
				int sizeOfStruct = 2 * pos.length + 1 * normal.length + 1 * uv.length;
				
				for (int i = 0; i < pos.length; i++) {
					pos[i] = dis.readShort();
				}
				
				dis.readFully(normal);
				dis.readFully(uv);
				
				if (sizeOfStruct % 4 != 0) {
					dis.skip(4 - sizeOfStruct % 4);
				}
				
				float[] fpos = new float[pos.length];
				float[] fuv = new float[uv.length];
				
				for (int i = 0; i < pos.length; i++) {
					fpos[i] = (float)pos[i];
				}
				
				// UV bytes are read unsigned and mapped to 0..1: 255 gives 1.0, 128 about 0.502;
				// positions above are converted unscaled.
				for (int i = 0; i < uv.length; i++) {
					fuv[i] = (float)(uv[i] & 0xFF) / 255.0f;
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				// Each expanded vertex is 28 bytes: position and UV floats, a 0xffffffff word,
				// three normal bytes and a zero byte. SwapByte4Float before the big-endian
				// writeInt leaves every float in little-endian byte order.
				for (int i = 0; i < nVertexNum; i++) {
					dos.writeInt(KSGBase.SwapByte4Float(fpos[i * 3 + 0]));
					dos.writeInt(KSGBase.SwapByte4Float(fpos[i * 3 + 1]));
					dos.writeInt(KSGBase.SwapByte4Float(fpos[i * 3 + 2]));
					dos.writeInt(KSGBase.SwapByte4Float(fuv[i * 2 + 0]));
					dos.writeInt(KSGBase.SwapByte4Float(fuv[i * 2 + 1]));
					dos.writeInt(0xffffffff);
					dos.writeByte(normal[i * 3 + 0]);
					dos.writeByte(normal[i * 3 + 1]);
					dos.writeByte(normal[i * 3 + 2]);
					dos.writeByte(0);
				}
				
				readBuffer = baos.toByteArray();
			}
			
			// For type 8 the expanded array is exactly totalSize long; other types copy the stream
			// bytes unchanged.
			vertices = ByteBuffer.allocateDirect(totalSize);
			vertices.put(0, readBuffer, 0, readBuffer.length);
			
			// 300 indices read 600 bytes; no padding is skipped after them.
			int indexSize = nIndexNum * 2; // 16bit index
			readBuffer = new byte[indexSize];
			dis.readFully(readBuffer);
			indices = ByteBuffer.allocateDirect(indexSize);
			indices.put(0, readBuffer, 0, indexSize);
			
			this.nVertexVBO = nVertexVBO;
			this.nIndexVBO = nIndexVBO;
			
			OpglGraphics gl = KSGBase.GetGL();
			
			// Both buffers stay bound to their targets after the upload.
			gl.glBindBuffer(34962, this.nVertexVBO); // GL_ARRAY_BUFFER
			gl.glBufferData(34962, this.vertices, 35044); // GL_STATIC_DRAW
			gl.glBindBuffer(34963, this.nIndexVBO); // GL_ELEMENT_ARRAY_BUFFER
			gl.glBufferData(34963, this.indices, 35044); // GL_STATIC_DRAW
		}
	}

	/**
	 * One 16-byte record: eight matrix id bytes, then matrix count, vertex buffer index and
	 * texture id in that order, one pad byte, then start index and index count.
	 */
	class SPrimData {
		public byte[] nMatrixIDs;
		public byte nVBIndex;
		public byte nMatrixNum;
		public byte nTexID;
		public short nStartIndex;
		public short nIndexNum;

		public void Create(DataInputStream dis) throws IOException {
			nMatrixIDs = new byte[8];
			
			for (int i = 0; i < 8; i++) {
				nMatrixIDs[i] = dis.readByte();
			}
			
			nMatrixNum = dis.readByte();
			nVBIndex = dis.readByte();
			nTexID = dis.readByte();
			
			dis.skip(1);	// padding

			nStartIndex = dis.readShort();
			nIndexNum = dis.readShort();
		}
	}

	/**
	 * Filled directly by Model.Create: a variable-length matrix id list, a polygon count and an
	 * offset.
	 */
	class SCluster {
		byte[] nMatrixIDs;
		short nPolyNum;
		short nOffset;
	}

	public static final int COMMON_VBO_WEIGHT = 0;
	public static final int COMMON_VBO_NUM = 1;

	public static int[] s_nVBOs;

	/**
	 * Fills slot COMMON_VBO_WEIGHT with maxVertexCount floats of 1.0, so 1000 vertices upload 4000
	 * bytes; the buffer stays bound to GL_ARRAY_BUFFER.
	 */
	public static void CreateCommonVBOs(int maxVertexCount) {
		OpglGraphics gl = KSGBase.GetGL();
		
		// Create common VBOs.
		s_nVBOs = new int[COMMON_VBO_NUM];
		gl.glGenBuffers(s_nVBOs);
		
		// Create weight table.
		float[] weight = new float[maxVertexCount];
		
		for (int i = 0; i < weight.length; i++) {
			weight[i] = 1.0f;
		}
		
		// Initialize weight table.
		FloatBuffer buf = FloatBuffer.allocateDirect(weight.length);
		buf.put(0, weight, 0, weight.length);
		// Bind to the common VBO.
		gl.glBindBuffer(34962, s_nVBOs[COMMON_VBO_WEIGHT]); // GL_ARRAY_BUFFER
		gl.glBufferData(34962, buf, 35044); // GL_STATIC_DRAW
	}

	public static void DestroyCommonVBOs() {
		if (s_nVBOs != null) {
			KSGBase.GetGL().glDeleteBuffers(s_nVBOs);
			s_nVBOs = null;
		}
	}

	public Model() {
	}

	public Model(String sFName) throws IOException {
		Create(sFName);
	}
	
	public Model(InputStream is) throws IOException {
		Create(is);
	}
	
	/**
	 * The stream is closed even when parsing throws; the InputStream overload leaves closing to
	 * its caller.
	 */
	public void Create(String sFName) throws IOException {
		InputStream is = Connector.openInputStream(sFName);
		try {
			Create(is);
		} finally {
			is.close();
		}
	}
	
	public void Create(InputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);

		m_Header = new SFileHeader();
		m_Header.Create(dis);

		// Read nodes
		m_Nodes = new SNodeInfo[m_Header.nNodeNum];
		for (int i = 0; i < m_Header.nNodeNum; i++) {
			m_Nodes[i] = new SNodeInfo();
			m_Nodes[i].Create(dis);
		}

		OpglGraphics gl = KSGBase.GetGL();
		
		// Create VBOs and readStream data.
		m_nVBOs = new int[m_Header.nClusterNum > 0
				? 1
						: (m_Header.nVBNum * 2)];
		// Cluster mode needs one buffer for its vertex block; otherwise vertex buffer i uses
		// handle 2i for vertices and 2i+1 for indices.
		gl.glGenBuffers(m_nVBOs);
		
		if (m_Header.nClusterNum > 0) {
			// Read clusters
			m_Clusters = new SCluster[m_Header.nClusterNum];
			
			for (int i = 0; i < m_Header.nClusterNum; i++) {
				SCluster cluster = new SCluster();
				m_Clusters[i] = cluster;
				
				// Each cluster record is a count byte, that many id bytes and two shorts, so 3 ids
				// take 8 bytes.
				byte matrixCount = dis.readByte();
				cluster.nMatrixIDs = new byte[matrixCount];
				
				for (byte j = 0; j < matrixCount; j++) {
					cluster.nMatrixIDs[j] = dis.readByte();
				}
				
				cluster.nPolyNum = dis.readShort();
				cluster.nOffset = dis.readShort();
			}
			
			// Three 28-byte vertices per polygon and no index data, so 10 polygons read 840 bytes.
			int size = m_Header.nPolyNum * 3 * CLUSTER_VERTEX_SIZE;
			byte[] readBuffer = new byte[size];
			dis.readFully(readBuffer);
			
			ByteBuffer vertices = ByteBuffer.allocateDirect(size);
			vertices.put(0, readBuffer, 0, readBuffer.length);
			
			gl.glBindBuffer(34962, m_nVBOs[0]); // GL_ARRAY_BUFFER
			gl.glBufferData(34962, vertices, 35044); // GL_STATIC_DRAW
		}
		
		if (m_Header.nMatrixNum > 0) {
			// Read matrices
			m_Matrices = new Matrix44[m_Header.nMatrixNum];
			
			// Each matrix is 16 floats, 64 bytes, passed to Matrix44 in stream order.
			for (int i = 0; i < m_Header.nMatrixNum; i++) {
				float f00 = dis.readFloat();
				float f01 = dis.readFloat();
				float f02 = dis.readFloat();
				float f03 = dis.readFloat();
				float f04 = dis.readFloat();
				float f05 = dis.readFloat();
				float f06 = dis.readFloat();
				float f07 = dis.readFloat();
				float f08 = dis.readFloat();
				float f09 = dis.readFloat();
				float f10 = dis.readFloat();
				float f11 = dis.readFloat();
				float f12 = dis.readFloat();
				float f13 = dis.readFloat();
				float f14 = dis.readFloat();
				float f15 = dis.readFloat();
				
				m_Matrices[i] = new Matrix44(
						f00, f01, f02, f03,
						f04, f05, f06, f07,
						f08, f09, f10, f11,
						f12, f13, f14, f15);
			}
			
			// Read matrix infos
			m_MatrixInfos = new SMatrixInfo[m_Header.nMatrixNum];
			
			for (int i = 0; i < m_Header.nMatrixNum; i++) {
				m_MatrixInfos[i] = new SMatrixInfo();
				m_MatrixInfos[i].Create(dis);
			}
		}
		
		if (m_Header.nPrimNum > 0) {
			// Read primitives
			m_Prims = new SPrimData[m_Header.nPrimNum];
			
			for (int i = 0; i < m_Header.nPrimNum; i++) {
				m_Prims[i] = new SPrimData();
				m_Prims[i].Create(dis);
			}
		}

		if (m_Header.nVBNum > 0) {
			// Read VBs
			m_VBs = new SVBInfo[m_Header.nVBNum];
			
			for (int i = 0; i < m_Header.nVBNum; i++) {
				m_VBs[i] = new SVBInfo();
				m_VBs[i].Create(dis, m_nVBOs[i * 2 + 0], m_nVBOs[i * 2 + 1]);
			}
		}
	}

	/**
	 * Deletes only this model's GL buffers; direct buffers and parsed records stay, and a second
	 * call does nothing.
	 */
	public void Destroy() {
		if (m_nVBOs != null) {
			KSGBase.GetGL().glDeleteBuffers(m_nVBOs);
			m_nVBOs = null;
		}
	}

	public byte GetNodeNum() {
		return m_Header.nNodeNum;
	}

	protected byte GetMatrixNum() {
		return m_Header.nMatrixNum;
	}

	protected byte GetVBNum() {
		return m_Header.nVBNum;
	}

	protected byte GetPrimNum() {
		return m_Header.nPrimNum;
	}

	protected byte GetClusterNum() {
		return m_Header.nClusterNum;
	}

	private byte GetAlphaPrimNum() {
		return m_Header.nAlphaPrimNum;
	}

	public SNodeInfo GetNode(byte nIdx) {
		return m_Nodes[nIdx];
	}

	protected Matrix44 GetMatrix(byte nIdx) {
		return m_Matrices[nIdx];
	}

	protected SMatrixInfo GetMatrixInfo(byte nIdx) {
		return m_MatrixInfos[nIdx];
	}

	protected SVBInfo GetVBInfo(byte nIdx) {
		return m_VBs[nIdx];
	}

	protected SPrimData GetPrim(byte nIdx) {
		return m_Prims[nIdx];
	}

	protected SCluster GetCluster(byte nIdx) {
		return m_Clusters[nIdx];
	}

	/**
	 * Index follows the layout set in Create: 0 in cluster mode, otherwise 2i or 2i+1 for vertex
	 * buffer i.
	 */
	protected int GetVBO(int nIdx) {
		return m_nVBOs[nIdx];
	}

	private SFileHeader m_Header;
	private SNodeInfo[] m_Nodes;
	private Matrix44[] m_Matrices;
	private SMatrixInfo[] m_MatrixInfos;
	private SVBInfo[] m_VBs;
	private SPrimData[] m_Prims;
	private SCluster[] m_Clusters;
	private int[] m_nVBOs;
	
	// Vertex size in bytes, indexed by vertex buffer type
	private static final int VERTEX_SIZE[] = {
		32,
		40,
		48,
		
		0,
		0,
		0,
		0,
		0,
		
		28,
		28,
	};

	public static final int CLUSTER_VERTEX_SIZE = 28;
	
}
