import com.mexa.opgl.OpglGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import ksg.Camera;
import ksg.KSGBase;
import ksg.KSGSystem;
import ksg.Matrix44;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;
import ksg.SimpleLight;

/**
 * pricra projector
 * note : Pricra is defined non public(default) Class
 *
 * @see Camera
 */
class Pricra {
    private Camera m_Camera;

    /** light of space */
    private SimpleLight m_Light;
    /** block size of width */
    private final int BLOCK_SIZE_X = 64;
    /** block size of height */
    private final int BLOCK_SIZE_Y = 32;
    /** row num */
    private final int ROW_NUM = 8;
    /** col num */
    private final int COL_NUM = 8;
    /** captured pixels per shot */
    private int[][] pixels_ = new int[BLOCK_SIZE_X][];
    /** current shot index */
    private int current_ = 0;
    /** drawing x position */
    private final int x_ = (Util.SCR_REAL_W - BLOCK_SIZE_X) / 2;
    /** drawing y position */
    private final int y_ = (Util.SCR_REAL_H - BLOCK_SIZE_Y) / 2;
    /** view matrix */
    private Transform viewMatrix_;
    /** graphics */
    private Graphics gc_;
    /** figure to be subject */
    private Model figure_;
    /** figure instance to be subject */
    private ModelInst[][] figureInst_;
    /** action table */
    private Motion[] actionTable_;
    /** texture */
    private ksg.Texture[] texture_;
    /** action index */
    private int actionIndex_;
    /** time */
    private int time_;
    /** if true, end projector setting */
    private boolean isFinishedProjection_;

    /** texture bill names */
    public static final String[] billTexName = {"WPSWD","WPSPR"};
    /** temporary buffer for int2Byte */
    static byte[] buf = new byte[2];

    /**
     * constructor
     *
     * @param gc graphics
     */
    public Pricra(Graphics gc) {
        gc_ = gc;
        // make view resolution
        float[] fViewRes = new float[2];
        // Both ratios come to 1.0 here (64/64 and 32/32), so the camera gets a unit view
        // resolution.
        fViewRes[0] = BLOCK_SIZE_X / 64.0f;
        fViewRes[1] = BLOCK_SIZE_Y / 32.0f;
        m_Camera = new Camera(fViewRes);

        m_Camera.m_vPos.y = 0.0f;

        m_Camera.m_vRef.y = 0.0f;
        m_Camera.m_vRef.z = 0.0f;
        // The world-to-view matrix is rebuilt after the position and reference changes so that
        // they take effect.
        m_Camera.UpdateW2VMatrix();
        m_Camera.UpdateV2CMatrix();

        // make light
        m_Light = new SimpleLight();
        // view matrix
        viewMatrix_ = new Transform();
        // figure
        figure_ = null;
        // action
        actionTable_ = null;
        // texture
        texture_ = null;
        actionIndex_ = 0;
        time_ = 0;
        isFinishedProjection_ = false;
    }

    /**
     * term process
     */
    public void term() {

    }

    /**
     * set projection settings
     *
     * @param near near clipping plane
     * @param far far clipping plane
     * @param fovy view angle
     */
    public void setProjection(float near, float far, float fovy) {
        m_Camera.m_fNear = near;
        m_Camera.m_fFar = far;
        m_Camera.m_fFov = fovy;
        m_Camera.UpdateV2CMatrix();
        // The projection must be set before shoot() runs, or shoot() only logs a warning and
        // captures nothing.
        isFinishedProjection_ = true;
        return;
    }

    /**
     * add a light
     *
     * @param light light
     * @param viewMatrix view matrix
     */
    public void setAddLight(Light light, Matrix44 viewMatrix) {
        return;
    }

    /**
     * set fog
     *
     * @param fog fog
     */
    public void setFog(Fog fog) {
        return;
    }

    /**
     * set camera
     *
     * @param y camera height
     * @param z camera distance
     * @param angle camera's rotation
     */
    public void setCamera(float y, float z, float angle) {
        // The matrix is reset first so that repeated calls replace the camera instead of stacking
        // on the previous one.
        viewMatrix_.SetIdentity();
        viewMatrix_.translate(0, y, z);
        viewMatrix_.rotate(0, 1, 0, angle);
        return;
    }

    /**
     * figure to be displayed
     *
     * @param figure      model
     * @param figureInst  model instances per action and time
     */
    public void setFigure(Model figure, ModelInst[][] figureInst) {
   
        this.figure_ = figure;
        this.figureInst_ = figureInst;
    }

    /**
     * action table
     *
     * @param motions motions
     */
    public void setActionTable(Motion[] motions) {
        // copy action table
        actionTable_ = new Motion[motions.length];
        for(int i = 0; i < motions.length; i++) {
        	actionTable_[i] = motions[i];
        }
    }

    /**
     * setting of texture
     *
     * @param textures set textures
     */
    public void setTexture(ksg.Texture[] textures) {
        // copy textures
        texture_ = new ksg.Texture[textures.length];
        for(int i = 0; i < textures.length; i++) {
        	texture_[i] = textures[i];
        }
    }

    /**
     * action (subject index)
     *
     * @param actionIndex action index
     */
    public void setAction(int actionIndex) {
        // An out-of-range index is only logged; it is still stored and later used by setTime() and
        // paint().
        if(null != actionTable_ && actionTable_.length <= actionIndex) {
            Gb.tr("[warning] actionTable_.getNumActions() <= index");
        }
        actionIndex_ = actionIndex;
    }

    /**
     * set time
     *
     * @param time time
     */
    public void setTime(int time) {
        // This check reads the action chosen by setAction(), so call setAction() before setTime().
        if(null != actionTable_ && actionTable_[actionIndex_].GetFrameNum() <= time) {
            Gb.tr("[warning] actionTable_.getMaxFrame (actionIndex_) <= time");
        }
        time_ = time;
    }

    /**
     * shoot
     */
    public void shoot() {
        if(!isFinishedProjection_) {
            Gb.tr("[warning] Setting of projection is not over");
            return;
        }
        // There are 64 slots, one per block of the 8 by 8 grid.
        if(current_ >= BLOCK_SIZE_X) {
            Gb.tr("[warning] over shooting");
            return;
        }
        OpglGraphics gl = KSGBase.GetGL();
        // limit painting area to one block
        gl.glViewport(x_, y_, BLOCK_SIZE_X, BLOCK_SIZE_Y);
        // light (GL_LIGHT0)
        m_Light.Apply(16384);

        // camera position
        m_Camera.Apply();

        // render
        paint();

        // release context
        gl.glFlush();
        // The GL context is released before binding gc_ so the rendered block can be read back
        // through the Graphics.
        gl.release();

        // acquire image
        gl.bind(gc_);
        // Each shot gets its own 64 * 32 = 2048 pixel buffer.
        pixels_[current_] = new int[BLOCK_SIZE_X * BLOCK_SIZE_Y];
        pixels_[current_] = DtoSLib.getRGBPixels(gc_, x_, y_, BLOCK_SIZE_X, BLOCK_SIZE_Y, pixels_[current_], 0);
        current_++;
    }

    /**
     * next line
     * called when you wrote in next line
     */
    public void nextLine() {
        // If the index is already at the start of a row (including 0), it stays unchanged.
        if(0 == (current_ % COL_NUM)) {
            return;
        }
        // This skips to the next multiple of COL_NUM; for example, 11 becomes 11 + (8 - 3) = 16.
        current_ += COL_NUM - (current_ % COL_NUM);
    }

    /**
     * create texture
     *
     * @param texture texture
     * @param billNo   bill number
     * @throws IOException
     */
    public void createTexture(ksg.Texture[][] texture, int billNo) throws IOException {
    	// billNo indexes billTexName, so it must be 0 or 1.
    	InputStream is = DtoSLib.getSDBindingData(Pricra.billTexName[billNo]);
        is.read(SDBinding.b4);
        // The first four bytes hold the block count, which overwrites the shot index, and texture
        // must have at least that many entries.
        current_ = Gb.chgByteInt(SDBinding.b4);
        // This is 64 * 32 texels at two bytes each, which is 4096 bytes, the same two-byte layout
        // that int2Byte produces.
        byte[] byteTex = new byte[BLOCK_SIZE_X * BLOCK_SIZE_Y * 2];
        for(int i = 0; i < current_; i++) {
            Gb.readDataInputStream(is, byteTex, byteTex.length);

            texture[i] = ksg.Texture.CreateFromJFTX(
                    byteTex, (short) BLOCK_SIZE_X, (short) BLOCK_SIZE_Y,
                    (byte) 4,(byte) 3);
        }
        is.close();
    }

    /**
     * conversion from int to byte[]
     */
    public static byte[] int2Byte(int rgb, int r_c, int g_c, int b_c, int a) {
        // Each channel is reduced from 8 to 5 bits by dividing by 8, so 0xFF becomes 31.
        int a_ = rgb >>> 24 & 0x000000FF;
        int r = rgb >>> 16 & 0x000000FF;
        int g = rgb >>> 8 & 0x000000FF;
        int b = rgb >>> 0 & 0x000000FF;
        a_ /= 0x08;
        r /= 0x08;
        g /= 0x08;
        b /= 0x08;

        // The layout is RRRRRGGG GGBBBBBA; for example, opaque white gives 0xFF 0xFF.
        buf[0] = (byte) (r << 3 & 0x000000F8);
        buf[0] |= (byte) (g >> 2 & 0x00000007);
        buf[1] = (byte) (g << 6 & 0x000000C0);
        buf[1] |= (byte) (b << 1 & 0x0000003E);
        // transparent when matching the key color, otherwise set the opaque bit
        if(r == r_c && g == g_c && b == b_c && a_ == a) {
            buf[0] = 0;
            buf[1] = 0;
        }
        else {
            buf[1] |= 1;
        }
        // The shared static buf is returned, so the next call overwrites it; copy the bytes before
        // calling again.
        return buf;
    }

    /**
     * setFigure() and setTexture() must have been called first; only texture_[0] is used.
     */
    private void paint() {
    	OpglGraphics gl = KSGBase.GetGL();
    	gl.glClearColor(0, 0, 0, 0);
    	// color and depth buffer bits
    	gl.glClear(0x4000 | 0x100);
    	
    	KSGSystem.BeginRender();
    	// render
    	figureInst_[actionIndex_][time_].Render(figure_, texture_[0], viewMatrix_);
    	
    	// finish render
    	KSGSystem.EndRender();
    }
}
