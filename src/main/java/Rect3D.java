/*
 * Draws flat 2D shapes (solid rectangles, solid circles, textured circles and textured, rotatable
 * rectangles) with OpenGL-style calls, on the z=0 plane in front of a shared perspective camera.
 * updateCamera builds m_Camera from the screen size, and init creates the VBOs in m_nVBOs. Both
 * must have run before any draw method, because each draw reads them. Each draw adds the
 * translateOffset offset, maps pixel coordinates through setVertices, fills the shared static
 * arrays and copies them into the FloatBuffers. It then uploads them with glBufferSubData and
 * draws between bind/BeginRender and EndRender/release. Every draw rewrites the same static
 * arrays, buffers and tmpMtx, so draws must not run concurrently.
 */
import com.mexa.opgl.FloatBuffer;
import com.mexa.opgl.OpglGraphics;

import javax.microedition.lcdui.Graphics;

import ksg.Camera;
import ksg.KSGBase;
import ksg.KSGSystem;
import ksg.TriFunc;

class Rect3D {
    private static final int nVertexNum = 4;           // 頂点数
    private static final int margin     = 5;           // マージン
    /**
     * One center vertex plus 73 rim points (theta 0 to 360 inclusive in steps of 5), which is
     * exactly how many vertices the circle loops write.
     */
    private static final int nCircleVertexNum = 74;    // 円の頂点数
	
    /**
     * Buffer names filled by glGenBuffers in init and indexed by the VBO_ constants; null until
     * init has run.
     */
    protected static int[]	m_nVBOs;                    //!< 頂点配列格納用
    protected static final int VBO_VERTEX = 0;          //!< 頂点
    protected static final int VBO_CIRCLE_VERTEX = 1;   //!< 円頂点
    protected static final int VBO_COLORVERTEX = 2;     //!< 頂点色
    protected static final int VBO_CIRCLE_COLORVERTEX = 3;  //!< 頂点色
    protected static final int VBO_CIRCLE_TEXCOORDS = 4;    //!< テクスチャ座標
    protected static final int VBO_TEXCOORDS = 5;       //!< テクスチャ座標
    protected static final int VBO_NUM = 6;             //!< VBO数

    /**
     * Floats per vertex color; 4 means RGBA, and the color array sizes and the glColorPointer size
     * are derived from it.
     */
    protected static int   colorPattern   = 4;           //!< 色パターン（色要素）

    protected static float fVertices[] = new float[3*nVertexNum];   //!< 頂点配列
    protected static float fColorVertices[] = new float[colorPattern*nVertexNum];   //!< 頂点色配列
    protected static float fTexCoords[] = new float[2*nVertexNum];  //!< テクスチャ座標配列
    /**
     * init uploads these buffers once to fix each VBO's size; each draw later copies its array in
     * and replaces the VBO contents from offset 0.
     */
    protected static FloatBuffer buff  = FloatBuffer.allocateDirect(fVertices.length);  //!< 頂点配列
    protected static FloatBuffer ColorBuff = FloatBuffer.allocateDirect(fColorVertices.length);  //!< 頂点色配列
    protected static FloatBuffer TexBuff   = FloatBuffer.allocateDirect(fTexCoords.length);  //!< テクスチャ座標配列
    
    static float fCircleVertices[] = new float[3*nCircleVertexNum];        //!< 内接円配列
    static float fCircleColorVertices[] = new float[colorPattern*nCircleVertexNum]; //!< 内接円頂点色配列
    static float fCircleTexCoords[] = new float[2*nCircleVertexNum];        //!< 内接円テクスチャ座標配列
    protected static FloatBuffer circleVertices  = FloatBuffer.allocateDirect(fCircleVertices.length);  //!< 内接円配列
    protected static FloatBuffer circleColorVertices  = FloatBuffer.allocateDirect(fCircleColorVertices.length); //!< 内接円頂点色配列
    protected static FloatBuffer circleTexcoords  = FloatBuffer.allocateDirect(fCircleTexCoords.length);        //!< 内接円テクスチャ座標配列
    
    
    
    /**
     * Built by updateCamera; stays null until the first call with a size other than the initial
     * 0x0.
     */
    protected static Camera				m_Camera;





    /**
     * Screen size in pixels that setVertices divides by to normalize coordinates; starts at 0.
     */
    protected static float     r_width;                         //!< 描画領域の横サイズ

    /**
     * 
     * get描画領域の横サイズ
     * @return      描画領域の横サイズ
     */
    public static float getWidth(){
        return r_width;
    }

    protected static float     r_height;                        //!< 描画領域の縦サイズ

    /**
     * 
     * get描画領域の縦サイズ
     * @return      描画領域の縦サイズ
     */
    public static float getHeight(){
        return r_height;
    }




    /**
     * Scratch matrix that every draw resets to identity before use.
     */
    protected static Transform		tmpMtx = new Transform();			//!< 変換行列（汎用）


    /**
     * 
     * VBOの生成
     */
    public static void init(){
        // Must run once a GL context is available from KSGBase and before any draw. Each
        // glBufferData call sizes its VBO to the matching FloatBuffer, so the later
        // glBufferSubData calls at offset 0 always fit.
        m_nVBOs = new int[VBO_NUM];
        

        OpglGraphics gl = KSGBase.GetGL();

        gl.glGenBuffers(m_nVBOs);

        //! 頂点の設定
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_VERTEX]);
        // DYNAMIC_DRAW because the draw methods replace these contents on every call.
        gl.glBufferData(OpglGraphics.GL_ARRAY_BUFFER, buff, OpglGraphics.GL_DYNAMIC_DRAW); 

        //! 頂点の設定
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_VERTEX]);
        gl.glBufferData(OpglGraphics.GL_ARRAY_BUFFER, circleVertices, OpglGraphics.GL_DYNAMIC_DRAW); 
        
        //! 頂点色の設定
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_COLORVERTEX]);
        gl.glBufferData(OpglGraphics.GL_ARRAY_BUFFER, ColorBuff, OpglGraphics.GL_DYNAMIC_DRAW); 
        
        
        //! 頂点色の設定
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_COLORVERTEX]);
        gl.glBufferData(OpglGraphics.GL_ARRAY_BUFFER, circleColorVertices, OpglGraphics.GL_DYNAMIC_DRAW); 
        
        
        //! テクスチャ座標軸
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_TEXCOORDS]);
        gl.glBufferData(OpglGraphics.GL_ARRAY_BUFFER, circleTexcoords, OpglGraphics.GL_DYNAMIC_DRAW); 

        //! テクスチャ座標軸
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_TEXCOORDS]);
        gl.glBufferData(OpglGraphics.GL_ARRAY_BUFFER, TexBuff, OpglGraphics.GL_DYNAMIC_DRAW); 
    }


     //! カメラ更新
    /**
     * 
     * camera情報更新
     * @param width   幅
     * @param height  高さ
     */
    public static void updateCamera(float width, float height) {

        // 画面サイズに変化が無ければ何もしない
        if((r_width == width) && (r_height == height)) {
            // Keeping the existing camera avoids rebuilding it every frame; because both stored
            // values start at 0, the first call with any other size always builds it.
            return;
        }
        else {
            r_width  = width;
            r_height = height;
        }
        
      //! カメラ情報設定
        float[] aspects = { r_width / r_height, r_width / r_height };
        // Both entries are width/height; for example, 240x320 gives 0.75.
        m_Camera = new Camera(aspects);
        // The camera sits 1.001 in front of the origin and looks at it, just beyond the near
        // distance of 1.0 set below, so the z=0 plane used by every shape lies in view.
        m_Camera.m_vPos.Set(0.0f, 0.0f, 1.001f);
        m_Camera.m_vRef.Set(0.0f, 0.0f, 0.0f );
        m_Camera.UpdateW2VMatrix();
        // Near, far and fov are set before UpdateV2CMatrix is called; getAspectRate also reads fov
        // and near.
        m_Camera.m_fNear = 1.00f;
        m_Camera.m_fFar  = 500.0f;
        m_Camera.m_fFov  = 43.0f;
        m_Camera.UpdateV2CMatrix(); 
        m_Camera.Apply();
    }
    
    
    /**
     * Pixel offset added to every draw's coordinates. translateOffset replaces it rather than
     * adding to it, so translateOffset(10,5) followed by drawRect3D at (0,0) draws at (10,5) until
     * resetOffset.
     */
    static int offset_x = 0;
    static int offset_y = 0;
    
    public static void translateOffset(int x, int y)
    {
        offset_x = x;
        offset_y = y;
    }
    
    public static void resetOffset()
    {
        offset_x = 0;
        offset_y = 0;
    }
    
    
    /**
     * width_ and height_ are in pixels. The corners (x1,y1),(x2,y1),(x1,y2),(x2,y2) feed a
     * triangle strip that covers the rectangle with two triangles; for example, x=10, y=20, w=30,
     * h=40 spans pixels 10 to 40 across and 20 to 60 down.
     */
    public static void drawRect3D(Graphics g,int x,int y,int width_,int height_,int color,int alpha) {
        int x1 = x+offset_x;
        int y1 = y+offset_y;
        int x2 = x1+width_;
        int y2 = y1+height_;
        
        
        OpglGraphics gl = KSGBase.GetGL();
        gl.bind (g);
        gl.glPushMatrix();

        KSGSystem.BeginRender();
        // Clearing depth before each shape keeps depth values from earlier drawing from hiding it.
        gl.glClear       (OpglGraphics.GL_DEPTH_BUFFER_BIT);
        // With texturing and lighting off, the per-vertex colors alone decide the fill. Lighting
        // is re-enabled at the end, but texturing is left off.
        gl.glDisable     (OpglGraphics.GL_TEXTURE_2D);
        gl.glDisable     (OpglGraphics.GL_LIGHTING);




        // 頂点設定
        float aspect = getAspectRate();

        // Each vertex takes 3 floats (x, y, z), so the start indices step by 3.
        setVertices(fVertices,  0,    x1,   y1,        aspect);
        setVertices(fVertices,  3,    x2,   y1,        aspect);
        setVertices(fVertices,  6,    x1,   y2,        aspect);
        setVertices(fVertices,  9,    x2,   y2,        aspect);
        
        // All 4 vertices get the same color, giving a flat fill.
        setSameColorVertices( fColorVertices, 0, 4, color, alpha);

        m_Camera.ApplyConst();
        
        // 配列のコピー
        buff.put(    0,  fVertices,      0,  3*nVertexNum);
        ColorBuff.put(0,  fColorVertices, 0,  colorPattern*nVertexNum);  

        // VBOへの書き込み
        //! 頂点の設定
        gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        // With a VBO bound, glVertexPointer's last argument 0 is a byte offset into that buffer,
        // so the bind must come before the pointer call.
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_VERTEX]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, buff); 
        gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, 0, 0); 

        //! 頂点色の設定
        gl.glEnableClientState(OpglGraphics.GL_COLOR_ARRAY);
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_COLORVERTEX]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, ColorBuff); 
        gl.glColorPointer(colorPattern, OpglGraphics.GL_FLOAT, 0, 0); 

        // 設定
        gl.glBlendFunc(OpglGraphics.GL_SRC_ALPHA, OpglGraphics.GL_ONE_MINUS_SRC_ALPHA);
        // Standard alpha blending: alpha/255 taken from the color array weights the new color
        // against what is already on screen.
        gl.glEnable(OpglGraphics.GL_BLEND);

        // 各種状態の設定
        gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
        // Multiplying by identity leaves the modelview exactly as ApplyConst set it.
        tmpMtx.SetIdentity();
        gl.glMultMatrixf(tmpMtx.GetElems());

        // 描画
        gl.glDrawArrays(OpglGraphics.GL_TRIANGLE_STRIP, 0, 4);

        // 後処理
        gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        gl.glDisableClientState(OpglGraphics.GL_COLOR_ARRAY);
        gl.glDisable(OpglGraphics.GL_BLEND);

        gl.glEnable      (OpglGraphics.GL_LIGHTING);
        
        // Restores the matrix pushed at the start; release then pairs with the bind(g) call.
        gl.glPopMatrix();
        
        KSGSystem.EndRender();
        
        gl.release();
    }
    
    
    /**
     * 
     * 現在のアスペクト比取得
     * @return  アスペクト比
     */
    public static float getAspectRate(){
        
        // Returns 2 * near * Tan360(fov/2) using the camera's near of 1.0 and fov of 43.
        // setVertices scales by this value so that the full screen height maps onto a span of
        // exactly this size.
        return TriFunc.Tan360(m_Camera.m_fFov / 2.0f) * m_Camera.m_fNear * 2.0f;
    }
    
    /**
     * 
     * 引数を[0,w]の空間⇒[-0.5aspect,0.5aspect]の空間へ変換
     * @param arry      書き込み先配列
     * @param startIndex 書き込み先の起点
     * @param x         X座標(描画すべき座標)
     * @param y         Y座標(描画すべき座標)
     * @param aspect    アスペクト比
     */
    public static void setVertices(float[] arry,int startIndex, float x,float y,float aspect){
        
        // ⇒[-0.5aspect,0.5aspect]の処理
        arry[startIndex+0] = -0.5f*aspect*m_Camera.m_fSelAspect * (1 - x*2/getWidth());
        // In the statement above, x maps linearly from 0..width to -0.5*a*s..+0.5*a*s, where a is
        // aspect and s is the camera's m_fSelAspect. Here y maps from 0..height to +0.5*a..-0.5*a,
        // so screen y grows downward. For example, width 240 and x=60 give 1-120/240=0.5, so the
        // result is -0.25*a*s. The screen center always maps to 0.
        arry[startIndex+1] =  0.5f*aspect * (1 - y*2/getHeight());
        // Every shape lies on the z=0 plane.
        arry[startIndex+2] =  0.0f;
    }

    /**
     * 
     * テクスチャ座標の設定
     * @param arry      書き込み先配列
     * @param startIndex 書き込み先の起点
     * @param u         U座標
     * @param v         V座標
     */
    public static void setTexCoords(float[] arry,int startIndex,float u,float v){
        // Two floats per vertex, so callers pass startIndex as 2 times the vertex number.
        arry[startIndex+0] = u;
        arry[startIndex+1] = v;
    }
    
    /**
     * 
     * 引数[0,255]の空間⇒[0,1]の空間へ変換
     * @param arry      書き込み先配列
     * @param startIndex 書き込み先の起点
     * @param size      頂点数
     * @param color     色(RGB)
     * @param alpha     アルファ値
     */
    public static void setSameColorVertices(float[] arry,int startIndex,int size,int color,int alpha){
        

        
        // color is read as 0xRRGGBB and bits above the low 24 are masked off. For example,
        // 0xFF8000 with alpha 128 gives (1.0, 0.502, 0.0, 0.502). size counts vertices, and each
        // one takes colorPattern floats from startIndex.
        for(int i=0; i<size; i++)
        {
            // RGBへのコピー
            // [0,255] ⇒ [0,1]
            arry[startIndex+i*colorPattern+0] = ((float) ((color >> 16) & 0xff)) / 255f;
            arry[startIndex+i*colorPattern+1] = ((float) ((color >>  8) & 0xff)) / 255f;
            arry[startIndex+i*colorPattern+2] = ((float) ((color      ) & 0xff)) / 255f;
            
            // Alpha is written only when colors have four components.
            if(colorPattern == 4){
                arry[startIndex+i*colorPattern+3] = alpha / 255f;
            }
        }
    
    }
    
    
    
    /**
     * 
     * 内接円の描画
     * 
     * @param g         描画対象
     * @param x1        中心X
     * @param y1        中心Y
     * @param radius_   半径
     * @param color     色(RGB)
     * @param alpha     アルファ値
     */
    public static void drawCircle3D(Graphics g, float x1, float y1, int radius_, int color, int alpha) {
        
        // The center and the radius are in pixels; the offset shifts only the center.
        x1 += offset_x;
        y1 += offset_y;
        
        OpglGraphics gl = KSGBase.GetGL();
        gl.bind (g);
        gl.glPushMatrix();

        KSGSystem.BeginRender();
        gl.glClear       (OpglGraphics.GL_DEPTH_BUFFER_BIT);
        gl.glDisable     (OpglGraphics.GL_TEXTURE_2D);
        gl.glDisable     (OpglGraphics.GL_LIGHTING);
        
        
        // 頂点設定
        float aspect = getAspectRate();
        
        // 始点座標の設定
        int i=1;
        // Vertex 0 is the fan center; i starts at 1 so that the rim vertices follow it.
        setVertices(fCircleVertices,  0,  x1,  y1,  aspect);
        
        // 5度刻みで円
        for(int theta=0; theta<=360; theta += 5)
        {
            // theta runs from 0 to 360 inclusive, which gives 73 rim points. The last point
            // repeats the first, so the fan closes, and i ends at 74, which equals
            // nCircleVertexNum.
            setVertices(fCircleVertices,  3*i,
                    (float) (x1 + TriFunc.Cos360(theta)*radius_),
                    (float) (y1 + TriFunc.Sin360(theta)*radius_),
                    aspect);
            i++;
        }
        // Colors i vertices, center included, so the whole disc has one color.
        setSameColorVertices(fCircleColorVertices, 0, i, color, alpha);

        m_Camera.ApplyConst();
        
        // 配列のコピー
        circleVertices.put(    0,      fCircleVertices,       0,      3*i);
        circleColorVertices.put(0,      fCircleColorVertices,  0,      colorPattern*i);  

        // VBOへの書き込み
        //! 頂点の設定
        gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_VERTEX]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, circleVertices); 
        gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, 0, 0); 

        //! 頂点色の設定
        gl.glEnableClientState(OpglGraphics.GL_COLOR_ARRAY);
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_COLORVERTEX]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, circleColorVertices); 
        gl.glColorPointer(colorPattern, OpglGraphics.GL_FLOAT, 0, 0); 

        // 設定
        gl.glBlendFunc(OpglGraphics.GL_SRC_ALPHA, OpglGraphics.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(OpglGraphics.GL_BLEND);

        // 各種状態の設定
        gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
        // The identity keeps the ApplyConst modelview. The triangle fan then draws 72 triangles
        // from the 74 vertices around vertex 0.
        tmpMtx.SetIdentity();
        gl.glMultMatrixf(tmpMtx.GetElems());

        // 描画
        gl.glDrawArrays(OpglGraphics.GL_TRIANGLE_FAN, 0, i);
        gl.glPopMatrix();

        // 後処理
        gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        gl.glDisableClientState(OpglGraphics.GL_COLOR_ARRAY);
        gl.glDisable(OpglGraphics.GL_BLEND);

        gl.glEnable      (OpglGraphics.GL_LIGHTING);
        
        KSGSystem.EndRender();
        
        gl.release(); 

    }
    
    
    
    
    
    /**
     * 
     * 内接円更新(テクスチャ貼り付け)
     * @param g         描画対象
     * @param texture   テクスチャ画像
     * @param U         テクスチャU座標
     * @param V         テクスチャV座標
     * @param R         テクスチャ半径
     * @param x1        中心X
     * @param y1        中心Y
     * @param r_        半径
     * @param alpha     アルファ値
     * @param frame     テクスチャ回転角(度)
     */
    public static void drawCircleTexture(Graphics g, ksg.Texture texture, float U, float V, float R, float x1, float y1, float r_,float alpha, float frame) {
        // U,V is the texture-space center and R the texture-space radius. frame is added only to
        // the texture angles, so the sampled disc spins as frame changes while the drawn circle of
        // pixel radius r_ stays in place.
        x1 += offset_x;
        y1 += offset_y;
        OpglGraphics gl = KSGBase.GetGL();
        gl.bind (g);
        gl.glPushMatrix();

        KSGSystem.BeginRender();
        gl.glClear       (OpglGraphics.GL_DEPTH_BUFFER_BIT);
        gl.glDisable     (OpglGraphics.GL_LIGHTING);



        //! 頂点設定
        float aspect = getAspectRate();
        // 始点座標の設定
        int i=1;
        // The center texture coordinate pairs with the center vertex 0.
        setTexCoords(fCircleTexCoords,0,U, V);
        setVertices(fCircleVertices,  0,  x1,  y1,  aspect);

        // 5度刻みで円
        for(int theta = 0; theta<=360; theta += 5)
        {
            // テクスチャ座標セット
            setTexCoords(fCircleTexCoords,2*i,
                    (float) ((U + TriFunc.Cos360(theta+frame)*R)),
                    (float) ((V + TriFunc.Sin360(theta+frame)*R)));

            // Vertex i uses the same angle as texture coordinate i, but without frame.
            setVertices(fCircleVertices,  3*i,
                    (float) (x1 + TriFunc.Cos360(theta)*r_),
                    (float) (y1 + TriFunc.Sin360(theta)*r_),
                    aspect);
            
            i++;
        }


        m_Camera.ApplyConst();
        
        // 配列のコピー
        circleVertices.put( 0, fCircleVertices,   0, 3*i);
        circleTexcoords.put(0, fCircleTexCoords,  0, 2*i);

        

        // VBOへの書き込み
        //! 頂点の設定
        gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        // No color array is enabled here, so the glColor4f white below supplies the color for
        // every vertex.
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_VERTEX]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, circleVertices); 
        gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, 0, 0); 

        //! テクスチャ座標軸
        gl.glEnableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_CIRCLE_TEXCOORDS]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, circleTexcoords); 
        gl.glTexCoordPointer(2, OpglGraphics.GL_FLOAT, 0, 0); 




        // 各種状態の設定
        gl.glEnable(OpglGraphics.GL_TEXTURE_2D);

        // 設定
        gl.glColor4f (1.0f, 1.0f, 1.0f, alpha);
        // alpha goes straight to glColor4f, so it is a float in 0..1, not the 0..255 int that
        // drawCircle3D takes. The blend factors SRC_COLOR and DST_COLOR give result = src*src +
        // dst*dst for each component.
        gl.glBlendFunc(OpglGraphics.GL_SRC_COLOR, OpglGraphics.GL_DST_COLOR);
        gl.glEnable(OpglGraphics.GL_BLEND);

        texture.Bind();

        gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
        tmpMtx.SetIdentity();
        gl.glMultMatrixf(tmpMtx.GetElems());

        // 描画
        gl.glDrawArrays(OpglGraphics.GL_TRIANGLE_FAN, 0, i);
        
        // 後処理
        gl.glPopMatrix();
        // GL_TEXTURE_2D stays enabled after this method; drawRect3D and drawCircle3D turn it off
        // at their start.
        gl.glDisableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        gl.glDisable(OpglGraphics.GL_BLEND);

        gl.glEnable      (OpglGraphics.GL_LIGHTING);
        
        KSGSystem.EndRender();
        
        gl.release();

    }
    
    
    /**
     * Holds two mapped points, a target point at 0..2 and the screen center at 3..5; their
     * difference becomes the translation in drawRectTex3D.
     */
    static float move[] = new float[6];
    
    
    
    /**
     * 
     * 画像の表示
     * @param g         描画対象
     * @param texture   テクスチャ画像
     * @param U         テクスチャU座標
     * @param V         テクスチャV座標
     * @param W         テクスチャ幅
     * @param H         テクスチャ高さ
     * @param x         描画X座標
     * @param y         描画Y座標
     * @param w         描画幅
     * @param h         描画高さ
     * @param alpha     アルファ値
     * @param degree    回転角(4096で一周)
     * @param b_draw    画面中央座標補正
     */
    public static void drawRectTex3D(Graphics g, ksg.Texture texture, 
                    float U, float V, float W, float H,
                    float x, float y, float w, float h, float alpha, float degree, boolean b_draw) {
        // The offset shifts only the target position; the quad itself is built around the screen
        // center.
        x += offset_x;
        y += offset_y;
        OpglGraphics gl = KSGBase.GetGL();
        gl.bind (g);
        gl.glPushMatrix();

        KSGSystem.BeginRender();
        gl.glClear       (OpglGraphics.GL_DEPTH_BUFFER_BIT);
        gl.glDisable     (OpglGraphics.GL_LIGHTING);


        float aspect = getAspectRate();




        // 四角形配列
        // UV設定

        setTexCoords(fTexCoords, 0, U,   V);
        // The UV corners follow the same order as the vertex corners, so (U,V) lands on the quad's
        // top-left corner.
        setTexCoords(fTexCoords, 2, U+W, V);
        setTexCoords(fTexCoords, 4, U,   V+H);
        setTexCoords(fTexCoords, 6, U+W, V+H);


         // Here the quad is built centered on the screen center, which setVertices maps to the
         // origin. Because setVertices is linear, mapped target minus mapped center is the exact
         // displacement, so the translation puts the quad's center at (x+w/2, y+h/2), making (x,y)
         // its top-left corner. For example, x=10, y=20, w=40, h=60 centers it at (30,50).
         if(b_draw){ 
             // 座標設定
             setVertices(fVertices, 0, getWidth()/ 2 -w/2    , getHeight() / 2 -h/2  , aspect);
             setVertices(fVertices, 3, getWidth()/ 2 +w/2    , getHeight() / 2 -h/2  , aspect);
             setVertices(fVertices, 6, getWidth()/ 2 -w/2    , getHeight() / 2 +h/2  , aspect);
             setVertices(fVertices, 9, getWidth()/ 2 +w/2    , getHeight() / 2 +h/2  , aspect);

             setVertices(move, 0,x+w/2       ,   y+h/2,   aspect);
             setVertices(move, 3,getWidth()/ 2, getHeight() / 2, aspect);
         }
         else{
             // 座標設定
             setVertices(fVertices, 0, getWidth()/ 2,   getHeight() / 2  , aspect);
             setVertices(fVertices, 3, getWidth()/ 2 +w ,   getHeight() / 2    , aspect);
             setVertices(fVertices, 6, getWidth()/ 2    , getHeight() / 2 +h    , aspect);
             setVertices(fVertices, 9, getWidth()/ 2 +w , getHeight() / 2 +h    , aspect);

             
             setVertices(move, 0,x   , y, aspect);
             setVertices(move, 3,getWidth()/ 2   ,getHeight()/2 ,    aspect );
         }

        // 配列のコピー
        buff.put(    0,  fVertices,      0,  3*nVertexNum);
        // Both uploads always copy the full four vertices.
        TexBuff.put( 0,  fTexCoords,   0,  2*nVertexNum);


        gl.glEnable (OpglGraphics.GL_TEXTURE_2D);
      
        m_Camera.ApplyConst();
        
        // 各種状態の設定
        gl.glColor4f (1.0f, 1.0f, 1.0f, alpha);
        gl.glBlendFunc(OpglGraphics.GL_SRC_COLOR, OpglGraphics.GL_DST_COLOR);
        gl.glEnable(OpglGraphics.GL_BLEND);
        texture.Bind();


        // テクスチャ座標軸
        gl.glEnableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_TEXCOORDS]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, TexBuff); 
        gl.glTexCoordPointer(2, OpglGraphics.GL_FLOAT, 0, 0); 



        // VBOへの書き込み
        //! 頂点の設定
        gl.glEnableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        gl.glBindBuffer(OpglGraphics.GL_ARRAY_BUFFER, m_nVBOs[VBO_VERTEX]);
        gl.glBufferSubData(OpglGraphics.GL_ARRAY_BUFFER, 0, buff); 
        gl.glVertexPointer(3, OpglGraphics.GL_FLOAT, 0, 0); 

        // 各種状態の設定
        gl.glMatrixMode(OpglGraphics.GL_MODELVIEW);
        // For example, degree 1024 gives 1024*360/4096 = 90 degrees about the z axis. Both z
        // entries of move are 0, so the translation stays in the plane.
        tmpMtx.SetIdentity();
        // 4096単位の角度を度へ変換して回転
        tmpMtx.rotate(0.0f, 0.0f, 1.0f, degree * 360.0f / 4096.0f);
        tmpMtx.translate(move[0]-move[3],move[1]-move[4],move[2]-move[5]);
        
        gl.glMultMatrixf(tmpMtx.GetElems());

        // 描画
        gl.glDrawArrays(OpglGraphics.GL_TRIANGLE_STRIP, 0, 4);
        
        // 後処理
        gl.glDisableClientState(OpglGraphics.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(OpglGraphics.GL_VERTEX_ARRAY);
        gl.glDisable(OpglGraphics.GL_BLEND);
        // Lighting is restored, but GL_TEXTURE_2D is left enabled.
        gl.glEnable(OpglGraphics.GL_LIGHTING);
        
        gl.glPopMatrix();
        
        KSGSystem.EndRender();
        
        gl.release();

    }
    
    
}
