import com.mexa.opgl.FloatBuffer;
import com.mexa.opgl.OpglGraphics;
import ksg.KSGBase;
import ksg.Matrix44;

public class Game {
	class Plane {
		protected int m_nVBOs[];
		final protected int VBO_VERTEX = 0;
		final protected int VBO_TEXCOORD = 1;
		final protected int VBO_NUM = 2;
		
		Plane() {
		}
		
		/*!
		 * @brief 平面の作成
		 * @param pos [in] 平面の頂点座標
		 * @param texCoord [in] 平面のテクスチャ座標
		 */
		public void Create(float pos[], float texCoord[])
		{
			OpglGraphics gl = KSGBase.GetGL();
			
			//バッファ領域作成
			m_nVBOs = new int[VBO_NUM];
			gl.glGenBuffers( m_nVBOs );	//バッファの名前を取得
			
			int i;
			float va[] = new float[4*3];	//板ポリゴンの3×4の頂点座標
			float pu[] = new float[4*2];	//UV座標変換の一時的保存配列

			// pos needs at least 12 floats (4 vertices × xyz) and texCoord at least 8 (4 × uv), or
			// the copy throws; extra values are ignored.
			for(i=0; i<12; i++) {
				va[i] = pos[i];
			}
			for(i=0; i<8; i++) {
				pu[i] = texCoord[i];
			}

			//頂点座標配列バッファ作成
			FloatBuffer buffer = FloatBuffer.allocateDirect( va.length );
			buffer.put( 0 , va , 0, va.length ); //配列データを頭から頂点バッファへコピー
			gl.glBindBuffer(34962, m_nVBOs[VBO_VERTEX]);	// GL_ARRAY_BUFFER
			gl.glBufferData(34962, buffer, 35044);	// GL_ARRAY_BUFFER, GL_STATIC_DRAW

			//頂点テクスチャ座標配列バッファ作成
			FloatBuffer buffer2 = FloatBuffer.allocateDirect( pu.length );
			buffer2.put( 0 , pu , 0, pu.length ); //配列データを頭から頂点バッファへコピー
			gl.glBindBuffer(34962, m_nVBOs[VBO_TEXCOORD]);	// GL_ARRAY_BUFFER
			gl.glBufferData(34962, buffer2, 35044);	// GL_ARRAY_BUFFER, GL_STATIC_DRAW
		}
		/*!
		 * @brief 平面の解放
		 */
		public void Destroy()
		{
			if(m_nVBOs != null) {
				KSGBase.GetGL().glDeleteBuffers( m_nVBOs );
				// Nulling makes a repeated Destroy a no-op, but BeginRender will then throw.
				m_nVBOs = null;
			}
		}

		/*!
		 * @brief レンダリングの前処理（平面の設定後実行）
		 */
		public void BeginRender()
		{
			OpglGraphics gl = KSGBase.GetGL();

			//stateの設定
			gl.glDisable(2896);	// GL_LIGHTING
			gl.glEnableClientState( 32884 );	// GL_VERTEX_ARRAY
			// Each pointer call captures whichever buffer is bound at that moment, so each bind
			// must come right before its pointer call; stride 0 means tightly packed.
			gl.glBindBuffer( 34962, m_nVBOs[VBO_VERTEX] );	// GL_ARRAY_BUFFER
			gl.glVertexPointer( 3, 5126, 0, 0);	// GL_FLOAT

			gl.glEnableClientState( 32888 );	// GL_TEXTURE_COORD_ARRAY
			gl.glBindBuffer( 34962, m_nVBOs[VBO_TEXCOORD] );	// GL_ARRAY_BUFFER
			gl.glTexCoordPointer( 2, 5126, 0, 0);	// GL_FLOAT
		}
		
		/*!
		 * @brief レンダリングの後処理
		 */
		public void EndRender()
		{
			OpglGraphics gl = KSGBase.GetGL();

			gl.glEnable(2896);	// 照明オン (GL_LIGHTING)
			gl.glDisableClientState( 32888 );	// GL_TEXTURE_COORD_ARRAY
			gl.glDisableClientState( 32884 );	// GL_VERTEX_ARRAY
		}
		/*!
		 * @brief 行列指定のレンダリング
		 * @param mat [in] 描画行列
		 */
		public void Render(Matrix44 mat)
		{
			OpglGraphics gl = KSGBase.GetGL();
			gl.glMatrixMode(5888);	// GL_MODELVIEW
			// The push/pop pair leaves the modelview matrix as it was after drawing.
			gl.glPushMatrix();							// 現在の行列を保存
			gl.glMultMatrixf(mat.GetElems());
			Render();
			gl.glPopMatrix();	
		}
		/*!
		 * @brief 現在の行列でのレンダリング
		 */
		public void Render()
		{
			OpglGraphics gl = KSGBase.GetGL();
			// The 4 vertices form two triangles (0,1,2 and 1,2,3), so pos must be in strip order.
			// Call only between BeginRender and EndRender.
			gl.glDrawArrays(5,0,4);	// 三角板ポリゴン (GL_TRIANGLE_STRIP)
		}
	};

}
