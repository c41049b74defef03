/*
 * Poses and draws one skinned instance of a Model, keeping one Matrix44 per model node in
 * m_matNodes. An Update call fills each node's local matrix, either from the model's rest values
 * or from one frame of a Motion, and then SolveHierarchy folds parent matrices into child matrices
 * in place. Render then loads those node matrices into the OpenGL ES matrix palette, so the GPU
 * blends vertices by per-vertex weights and matrix indices. It takes either the cluster path or
 * the per-primitive path. The static RenderDirect methods draw the same vertex buffers without any
 * palette skinning, so they need no instance state.
 */
package ksg;

import com.mexa.opgl.OpglGraphics;

public class ModelInst
{
// @ METHOD Constructor
	public ModelInst()
	{
	}
	
	/**
	 * Allocates the node matrices at once; the no-argument constructor leaves m_matNodes null
	 * until CreateNode is called, and every Update, ApplyMotion and Render call indexes into it.
	 */
	public ModelInst(byte nNodeNum)
	{
		CreateNode(nNodeNum);
	}
	
	public void CreateNode(byte nNodeNum)
	{
		// The count is a byte, so at most 127 nodes, and each slot gets its own Matrix44 so
		// per-node writes never share an object.
		m_matNodes = new Matrix44[nNodeNum];
		for (byte i=0; i<nNodeNum; ++i) {
			m_matNodes[i] = new Matrix44();
		}
	}

	public Matrix44 GetNode(byte nID)
	{
		// Returns the stored matrix object itself, so writing to it changes what the next Render
		// draws, until the next Update overwrites it.
		return m_matNodes[nID];
	}

// @ METHOD Update Node Information from Model
	public void Update(Model model)
	{
		// The array must hold at least the model's node count, since each node index is written
		// directly.
		for (byte i=0; i<model.GetNodeNum(); ++i)
		{
			Model.SNodeInfo info = model.GetNode(i);
			m_matNodes[i].RotXYZ33(info.fRotX, info.fRotY, info.fRotZ);
			m_matNodes[i].SetRow(3, info.fTransX, info.fTransY, info.fTransZ);
		}
		// All local matrices must be set before this step, because it overwrites each child with
		// its combined matrix in place.
		SolveHierarchy(model);
	}

// @ METHOD Update Node Information from Model and Motion
	public void Update(Model model, Motion motion, int nFrame)
	{
		ApplyMotion(model, motion, nFrame);
		SolveHierarchy(model);
	}

// @ METHOD Apply Node Information from Model and Motion
	public void ApplyMotion(Model model, Motion motion, int nFrame)
	{
		// The loop runs over the motion's node count. Nodes beyond it take the model's rest
		// values.
		for (byte i=0; i<motion.GetNodeNum(); ++i)
		{
			Model.SNodeInfo nodeModel = model.GetNode(i);
			Motion.INode nodeMotion = motion.GetNode(i);
			
			// Each of the six channels is chosen on its own: a node whose motion only has RY still
			// takes RX, RZ and all translations from the model's rest values.
			float fRotX = (nodeMotion.IsValidRX() ? nodeMotion.GetRX(nFrame) : nodeModel.fRotX);
			float fRotY = (nodeMotion.IsValidRY() ? nodeMotion.GetRY(nFrame) : nodeModel.fRotY);
			float fRotZ = (nodeMotion.IsValidRZ() ? nodeMotion.GetRZ(nFrame) : nodeModel.fRotZ);

			float fTransX = (nodeMotion.IsValidTX() ? nodeMotion.GetTX(nFrame) : nodeModel.fTransX);
			float fTransY = (nodeMotion.IsValidTY() ? nodeMotion.GetTY(nFrame) : nodeModel.fTransY);
			float fTransZ = (nodeMotion.IsValidTZ() ? nodeMotion.GetTZ(nFrame) : nodeModel.fTransZ);
			
			m_matNodes[i].RotXYZ33(fRotX, fRotY, fRotZ);
			m_matNodes[i].SetRow(3, fTransX, fTransY, fTransZ);
		}
		// Starts at the motion's node count, so when the motion covers every model node this loop
		// does nothing.
		for (byte i=(byte)motion.GetNodeNum(); i<model.GetNodeNum(); ++i)
		{
			Model.SNodeInfo info = model.GetNode(i);
			m_matNodes[i].RotXYZ33(info.fRotX, info.fRotY, info.fRotZ);
			m_matNodes[i].SetRow(3, info.fTransX, info.fTransY, info.fTransZ);
		}
	}
	
// @ METHOD Solve the node hierachy
	public void SolveHierarchy(Model model)
	{
		// Node 0 is skipped and keeps its local matrix. Because the loop runs upward, a parent's
		// matrix already includes its own ancestors only when the parent's index is lower than the
		// child's.
		for (byte i=1; i<model.GetNodeNum(); ++i)
		{
			Model.SNodeInfo info = model.GetNode(i);
			// A negative parent ID leaves that node's local matrix as it is.
			if (info.nParentID >= 0) {
				m_matNodes[i].Mul34(m_matNodes[info.nParentID]);
			}
		}
	}
	
// @ METHOD Render the model instance
	public void Render(Model model, Texture tex, Matrix44 matWorld)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		gl.glBindTexture(OpglGraphics.GL_TEXTURE_2D, tex.GetTexID());
		gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
		// The push here is paired with the pop at the end, so the world matrix applies only to
		// this instance and the caller's modelview comes back unchanged.
		gl.glPushMatrix();
		gl.glMultMatrixf(matWorld.GetElems());

		// While the palette is enabled, each vertex is transformed by its weighted palette
		// matrices instead of the plain modelview.
		gl.glEnable(OpglGraphics.GL_MATRIX_PALETTE_OES);
		// A model with clusters is drawn through the single shared-buffer cluster path; otherwise
		// each primitive sets up its own vertex buffer.
		if (model.GetClusterNum() > 0) {
			RenderCluster(model);
		}
		else
		{
			byte nPrimNum = model.GetPrimNum();
			for (byte i=0; i<nPrimNum; ++i) {
				Render(model, model.GetPrim(i));
			}
		}
		gl.glDisable(OpglGraphics.GL_MATRIX_PALETTE_OES);

		// Client arrays stay enabled in GL until they are disabled, so both paths' arrays are
		// switched off here to keep later draws from reading these pointers.
		gl.glDisableClientState(OpglGraphics.GL_MATRIX_INDEX_ARRAY_OES);
		gl.glDisableClientState(OpglGraphics.GL_WEIGHT_ARRAY_OES);
		gl.glDisableClientState(OpglGraphics.GL_NORMAL_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_COLOR_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
		
		gl.glPopMatrix();
	}

// @ METHOD Render a model directly, binding each primitive's texture
	public static void RenderDirect(Model model, Texture[] tex, Matrix44 matWorld)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		// Starting at -1 forces a bind before the first primitive, since a texture index read from
		// the model is taken to be zero or more.
		byte curTex = -1;
		
		gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glMultMatrixf(matWorld.GetElems());

		byte nPrimNum = model.GetPrimNum();
		for (byte i=0; i<nPrimNum; ++i)
		{
			Model.SPrimData data = model.GetPrim(i);
			
			if (curTex != data.nTexID)
			{ //Rebind only when the texture changes.
				curTex = data.nTexID;
				gl.glBindTexture(OpglGraphics.GL_TEXTURE_2D, tex[curTex].GetTexID());
			}
			
			RenderDirect(model, data); //Direct call to draw the model
		}				
		
		gl.glDisableClientState(OpglGraphics.GL_NORMAL_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_COLOR_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
		
		gl.glPopMatrix();
	}

// @ METHOD Render a model directly with a single texture
	public static void RenderDirect(Model model, Texture tex, Matrix44 matWorld)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		// One texture is bound for every primitive, so unlike the array overload there is no
		// per-primitive check.
		gl.glBindTexture(OpglGraphics.GL_TEXTURE_2D, tex.GetTexID());
		gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glMultMatrixf(matWorld.GetElems());

		byte nPrimNum = model.GetPrimNum();
		for (byte i=0; i<nPrimNum; ++i) {
			RenderDirect(model, model.GetPrim(i)); //Direct call to draw the model
		}
		
		// These overloads enable no weight or matrix-index arrays, so only these four are turned
		// off.
		gl.glDisableClientState(OpglGraphics.GL_NORMAL_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_COLOR_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
		
		gl.glPopMatrix();		
	}
	
	protected void Render(Model model, Model.SPrimData data)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		// The primitive's nVBIndex selects which vertex buffer, and so which vertex size and
		// layout, it uses.
		Model.SVBInfo vb = model.GetVBInfo(data.nVBIndex);
		int nVertexSize = vb.GetVertexSize();

		gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
		// All attributes are interleaved in one buffer with stride nVertexSize: position as 3
		// floats at byte 0, texture coordinates as 2 floats at byte 12.
		gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, nVertexSize, 0);

		gl.glEnableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
		gl.glTexCoordPointer(2, OpglGraphics.GL_FLOAT, nVertexSize, 12);

		// Type 0 layout: one weight float at 24, a byte normal at 28 and a single matrix index
		// byte at 31.
		if (vb.nType == 0)
		{
			gl.glEnableClientState(OpglGraphics.GL_NORMAL_ARRAY);
			gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
			gl.glNormalPointer(OpglGraphics.GL_BYTE, nVertexSize, 28);

			gl.glEnableClientState(OpglGraphics.GL_WEIGHT_ARRAY_OES);
			gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
			gl.glWeightPointerOES(1, OpglGraphics.GL_FLOAT, nVertexSize, 24);

			gl.glEnableClientState(OpglGraphics.GL_MATRIX_INDEX_ARRAY_OES);
			gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
			gl.glMatrixIndexPointerOES(1, OpglGraphics.GL_UNSIGNED_BYTE, nVertexSize, 31);

			// Palette slot i receives node nMatrixIDs[i], so a vertex index byte of i picks that
			// node.
			for (int i=0; i<data.nMatrixNum; ++i)
			{
				gl.glPushMatrix();
				
				// The matrix is multiplied onto the pushed modelview, so the palette entry is view
				// times world times node. The pop then restores view times world for the next
				// slot.
				gl.glMultMatrixf(m_matNodes[ data.nMatrixIDs[i] ].GetElems());
				
				gl.glCurrentPaletteMatrixOES(i);
				gl.glLoadPaletteFromModelViewMatrixOES();
				
				gl.glPopMatrix();
			}
		}
		else
		{
			// Vertex layout: weights at 24, then normal, then matrix indices
			int nNodes = vb.nType * 2;
			// For nType 1, nNodes is 2: two weight floats fill bytes 24 to 31, the normal starts
			// at 32 and the index bytes at 36.
			int nColorOffset = 24 + 4*nNodes;
			int nMatOffset =  nColorOffset + 4;

			gl.glEnableClientState(OpglGraphics.GL_NORMAL_ARRAY);
			gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
			gl.glNormalPointer(OpglGraphics.GL_BYTE, nVertexSize, nColorOffset);

			gl.glEnableClientState(OpglGraphics.GL_WEIGHT_ARRAY_OES);
			gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
			gl.glWeightPointerOES(nNodes, OpglGraphics.GL_FLOAT, nVertexSize, 24);

			gl.glEnableClientState(OpglGraphics.GL_MATRIX_INDEX_ARRAY_OES);
			gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
			gl.glMatrixIndexPointerOES(nNodes, OpglGraphics.GL_UNSIGNED_BYTE, nVertexSize, nMatOffset);

			Matrix44 matWorld;
			Model.SMatrixInfo info;
			// There is one palette slot per weight per matrix, so the slot number i runs over
			// nMatrixNum times nNodes entries.
			for (int i=0; i<data.nMatrixNum*nNodes; ++i)
			{
				// An ID of 0 leaves slot i untouched, so it keeps whatever the last load put
				// there.
				if (data.nMatrixIDs[i] != 0)
				{
					gl.glPushMatrix();

					info = model.GetMatrixInfo( data.nMatrixIDs[i] );
					// When the skeleton and node IDs match, the node matrix is used alone;
					// otherwise the model's stored matrix for this ID is applied after the
					// skeleton node's matrix.
					if (info.nSkeletonID == info.nNodeID) {
						gl.glMultMatrixf(m_matNodes[info.nNodeID].GetElems());
					}
					else
					{
						matWorld = model.GetMatrix( data.nMatrixIDs[i] );
						gl.glMultMatrixf(m_matNodes[info.nSkeletonID].GetElems());
						gl.glMultMatrixf(matWorld.GetElems());
					} 

					gl.glCurrentPaletteMatrixOES(i);
					gl.glLoadPaletteFromModelViewMatrixOES();

					gl.glPopMatrix();
				}
			}
		}

		gl.glBindBuffer(OpglGraphics.GL_ELEMENT_ARRAY_BUFFER, vb.nIndexVBO);
		// Indices are unsigned shorts, so the byte offset is twice the start index: nStartIndex 10
		// begins at byte 20.
		gl.glDrawElements(OpglGraphics.GL_TRIANGLE_STRIP, data.nIndexNum, OpglGraphics.GL_UNSIGNED_SHORT, data.nStartIndex*2);
	}
	
	protected void RenderCluster(Model model)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		// The cluster path assumes a fixed 28-byte vertex in the model's first buffer: position at
		// 0, texture coordinates at 12, normal bytes at 24 and one matrix index byte at 27.
		int vbo = model.GetVBO(0);
		
		gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vbo);
		gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, 28, 0);

		gl.glEnableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vbo);
		gl.glTexCoordPointer(2, OpglGraphics.GL_FLOAT, 28, 12);

		gl.glEnableClientState(OpglGraphics.GL_NORMAL_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vbo);
		gl.glNormalPointer(OpglGraphics.GL_BYTE, 28, 24);

		gl.glEnableClientState(OpglGraphics.GL_WEIGHT_ARRAY_OES);
		// Weights come from the shared Model.s_nVBOs[0] buffer instead, packed as one float per
		// vertex with a 4-byte stride.
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, Model.s_nVBOs[0]);
		gl.glWeightPointerOES(1, OpglGraphics.GL_FLOAT, 4, 0);

		gl.glEnableClientState(OpglGraphics.GL_MATRIX_INDEX_ARRAY_OES);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vbo);
		gl.glMatrixIndexPointerOES(1, OpglGraphics.GL_UNSIGNED_BYTE, 28, 27);

		for (byte nClusterID=0; nClusterID<model.GetClusterNum(); ++nClusterID)
		{
			Model.SCluster cluster = model.GetCluster(nClusterID);

			for (int j=0; j<cluster.nMatrixIDs.length; ++j)
			{
				gl.glPushMatrix();
				
				// Slot numbers restart at 0 for each cluster, so a vertex's index byte refers to
				// its own cluster's matrix list.
				gl.glMultMatrixf(m_matNodes[ cluster.nMatrixIDs[j] ].GetElems());
				
				gl.glCurrentPaletteMatrixOES(j);
				gl.glLoadPaletteFromModelViewMatrixOES();
				
				gl.glPopMatrix();
			}
			
			// Triangles are unindexed, with three vertices each: nOffset 5 and nPolyNum 4 draw
			// vertices 15 through 26.
			gl.glDrawArrays(OpglGraphics.GL_TRIANGLES, cluster.nOffset*3, cluster.nPolyNum*3);
		}
	}
	
	/**
	 * Uses no node matrices, so it is static and can draw a model without an instance.
	 */
	protected static void RenderDirect(Model model, Model.SPrimData data)
	{
		OpglGraphics gl = KSGBase.GetGL();
		
		Model.SVBInfo vb = model.GetVBInfo(data.nVBIndex);
		int nVertexSize = vb.GetVertexSize();

		gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
		gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, nVertexSize, 0);

		gl.glEnableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
		gl.glTexCoordPointer(2, OpglGraphics.GL_FLOAT, nVertexSize, 12);

		gl.glEnableClientState(OpglGraphics.GL_COLOR_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
		// Unlike the skinned path, this layout reads a 4-byte RGBA color at byte 20 and the normal
		// at 24.
		gl.glColorPointer(4, OpglGraphics.GL_UNSIGNED_BYTE, nVertexSize, 20);

		gl.glEnableClientState(OpglGraphics.GL_NORMAL_ARRAY);
		gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, vb.nVertexVBO);
		gl.glNormalPointer(OpglGraphics.GL_BYTE, nVertexSize, 24);

		gl.glBindBuffer(OpglGraphics.GL_ELEMENT_ARRAY_BUFFER, vb.nIndexVBO);
		gl.glDrawElements(OpglGraphics.GL_TRIANGLE_STRIP, data.nIndexNum, OpglGraphics.GL_UNSIGNED_SHORT, data.nStartIndex*2);
	}
	

	/**
	 * Indexed by node ID, and after SolveHierarchy each entry holds that node's combined matrix.
	 */
	public Matrix44[] m_matNodes;
}
