/*
 * Loads textures in the JFTX layout and uploads them to OpenGL through the graphics object from
 * KSGBase. The stream factories skip a header, read a texture count and build one Texture per
 * record, consuming the records one after another from the same stream; the byte-array factory
 * builds a single texture from pixels already in memory. Each build sizes the pixel data with
 * GetDepthBit, generates a GL name, binds it, uploads the pixels and sets filtering and wrapping.
 * Instances keep the size, format, type and GL name for later Bind and Destroy calls.
 */
package ksg;

import com.mexa.opgl.Buffer;
import com.mexa.opgl.ByteBuffer;
import com.mexa.opgl.OpglGraphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * テクスチャークラス
 */

public class Texture {
    /** 横幅 */
    private short m_nWidth;
    /** 高さ */
    private short m_nHeight;
    /** フォーマット */
    private byte m_nFormat;
    /** データ型 */
    private byte m_nType;

    /** テクスチャーID */
    private int m_nTexID;

    /**
     * 内部Texture生成
     */
    private Texture() {
    }

    /**
     * コンストラクタ
     *
     * @param din   データストリーム
     * @param bNearest  FILTER_NEAREST設定フラグ
     * @throws IOException  ストリームの読み込みに失敗
     */
    private Texture(DataInputStream din, boolean bNearest) throws IOException {
        // Consumes exactly one record from the stream, so the stream position afterwards is the
        // start of the next record.
        Create(din, bNearest);
    }

    /**
     * コンストラクタ
     *
     * @param tex_data テクスチャーデータ
     * @param width 幅
     * @param height    高さ
     * @param format    フォーマット
     * @param type      データ型
     * @throws IOException  データ取得失敗
     */
    private Texture(byte[] tex_data, short width, short height, byte format, byte type) throws IOException {
        // Always passes false, so textures made from a byte array get linear filtering.
        Create(tex_data, width, height, format, type, false);
    }

    /**
     * テクスチャーをバインドする
     */
    public void Bind() {
        // Uses the stored GL name; after Destroy that name is 0.
        KSGBase.GetGL().glBindTexture(OpglGraphics.GL_TEXTURE_2D, GetTexID());
    }

    /**
     * 幅を取得する
     *
     * @return 幅
     */
    public short GetWidth() {
        return m_nWidth;
    }

    /**
     * 高さを取得する
     *
     * @return 高さ
     */
    public short GetHeight() {
        return m_nHeight;
    }

    /**
     * テクスチャーフォーマットを取得する
     *
     * @return テクスチャーのフォーマット
     */
    public byte GetFormat() {
        return m_nFormat;
    }

    /**
     * テクスチャーのデータ形式を取得する
     *
     * @return テクスチャーのデータ型
     */
    public byte GetType() {
        return m_nType;
    }

    /**
     * テクスチャー ID を取得する
     *
     * @return テクスチャー ID
     */
    public int GetTexID() {
        return m_nTexID;
    }

    /**
     * JFTXファイルからTextureを生成
     *
     * @param resource_name 拡張子を含むファイル名
     * @return 生成されたテクスチャ
     * @throws IOException Streamが見つからない
     */
    public static Texture[] CreateFromJFTX(String resource_name) throws IOException {
        // Connector.openInputStream is the Java ME resource opener; the finally block closes the
        // stream whether parsing succeeds or throws.
        InputStream is = Connector.openInputStream(resource_name);
        try {
            // Calls the InputStream overload, which uses linear filtering.
            return Texture.CreateFromJFTX(is);
        } finally {
            is.close();
        }
    }

    /**
     * ニアレストフィルタで JFTXファイルからTextureを生成
     *
     * @param resource_name 拡張子を含むファイル名
     * @return 生成されたテクスチャ
     * @throws IOException Streamが見つからない
     */
    public static Texture[] CreateFromJFTX2(String resource_name) throws IOException {
        InputStream is = Connector.openInputStream(resource_name);
        try {
            // Calls the InputStream overload of CreateFromJFTX2, which uses nearest filtering.
            return Texture.CreateFromJFTX2(is);
        } finally {
            is.close();
        }
    }

    /**
     * JFTXデータからTextureを生成
     *
     * @param tex_data テクスチャーデータ
     * @param width 幅
     * @param height    高さ
     * @param format    フォーマット
     * @param type      データ型
     * @return 生成されたテクスチャ
     * @throws IOException データ取得失敗
     */
    public static Texture[] CreateFromJFTX(byte[] tex_data, short width, short height, byte format, byte type) throws IOException {
        Texture[] texs = new Texture[1];
        // The array always holds exactly one element, which keeps the return type the same as the
        // stream factories.
        texs[0]= new Texture(tex_data, width, height, format, type);
        return texs;
    }

    /**
     * InputStreamからTextureを生成
     *
     * @param is POSITIONに帰ってくるストリーム
     * @return 生成されたテクスチャ
     * @throws IOException Streamが見つからない
     */
    public static Texture[] CreateFromJFTX(InputStream is) throws IOException {
        // The stream is not closed here, and it is left positioned after the last record.
        DataInputStream dis = new DataInputStream(is);

        // ヘッダー(8バイト)を読み飛ばす
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();

        // 未使用の値を読み飛ばし、テクスチャー数を取得する
        dis.readInt();
        // The first int after the 8-byte header is discarded; only the second one sets how many
        // records follow.
        int texmax=dis.readInt();

        // A zero or negative count returns null rather than an empty array, so callers must check
        // for null.
        if( texmax <= 0 ){
            return null;
        }

        Texture[] texs=new Texture[texmax];

        for( int i=0; i<texmax; ++i ){
            // Records are read in order with no per-record offsets, so each record must follow the
            // previous one directly.
            texs[i]=new Texture( dis, false );
        }

        return texs;
    }

    /**
     * InputStreamからTextureを生成(ニアレストフィルタ)
     *
     * @param is POSITIONに帰ってくるストリーム
     * @return 生成されたテクスチャ
     * @throws IOException Streamが見つからない
     */
    public static Texture[] CreateFromJFTX2(InputStream is) throws IOException {
        // Same parsing as the CreateFromJFTX stream overload; the only difference is the
        // nearest-filtering flag passed below.
        DataInputStream dis = new DataInputStream(is);

        // ヘッダー(8バイト)を読み飛ばす
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();
        dis.readByte();

        // 未使用の値を読み飛ばし、テクスチャー数を取得する
        dis.readInt();
        int texmax=dis.readInt();

        if( texmax <= 0 ){
            return null;
        }

        Texture[] texs=new Texture[texmax];

        for( int i=0; i<texmax; ++i ){
            // true selects GL_NEAREST for both minification and magnification in Create.
            texs[i]=new Texture( dis, true );
        }

        return texs;
    }

    /**
     * フォーマットとデータ型から深度を取得する
     *
     * @param format    フォーマット
     * @param type      データ型
     * @return 深度[bit]
     */
    public static int GetDepthBit(byte format, byte type) {
        int depth = 0;

        // A format outside the five FORMAT_ constants matches no case and yields 0 bits.
        switch (format) {
        case FORMAT_ALPHA:
            depth = 8;
            break;
        case FORMAT_LUMINANCE:
            depth = 8;
            break;
        case FORMAT_LUMINANCE_ALPHA:
            depth = 16;
            break;
        case FORMAT_RGB:
            // With 8-bit components RGB packs three bytes per pixel; every packed short type gives
            // 16 bits, e.g. TYPE_SHORT565 gives 16.
            depth = type == TYPE_BYTE ? 24 : 16;
            break;
        case FORMAT_RGBA:
            // For example, RGBA with TYPE_BYTE gives 32 bits, while RGBA with TYPE_SHORT4444 or
            // TYPE_SHORT5551 gives 16.
            depth = type == TYPE_BYTE ? 32 : 16;
            break;
        }

        return depth;
    }

    /**
     * InputStreamからTextureを生成
     *
     * @param dis POSITIONに帰ってくるストリーム
     * @param bNearest  フィルターネアレスト命令
     * @throws IOException Widthの取得に失敗
     */
    private void Create(DataInputStream dis, boolean bNearest) throws IOException {
        // getWidth
        m_nWidth=dis.readShort();
        // getHeight
        m_nHeight=dis.readShort();
        // getFormat
        m_nFormat=dis.readByte();
        // getType
        m_nType=dis.readByte();
        // Byte count = width × height × bits / 8; for example, a 64×32 RGBA byte texture needs
        // 64×32×32/8 = 8192 bytes, and the same size in 565 needs 4096.
        byte[] tex_data=new byte[m_nWidth*m_nHeight*GetDepthBit(m_nFormat, m_nType)/8];
        // readFully blocks until the whole array is filled and throws EOFException if the stream
        // ends first.
        dis.readFully( tex_data );

        Create( tex_data, m_nWidth, m_nHeight, m_nFormat, m_nType, bNearest );
    }

    /** 
     * データから生成 
     *
     * @param tex_data テクスチャーデータ
     * @param width 横幅
     * @param height    高さ
     * @param format    フォーマット
     * @param type      データ型
     * @param bNearest  FILTER_NEAREST設定フラグ
     * @throws IOException  データ取得失敗
     */
    private void Create(byte[] tex_data, short width, short height, byte format, byte type, boolean bNearest) throws IOException {
        m_nWidth = width;
        m_nHeight = height;
        m_nFormat = format;
        m_nType = type;
        // Recomputes the byte size from the arguments, because the byte-array constructor reaches
        // this method without the stream overload.
        int size = (m_nWidth * m_nHeight * GetDepthBit(m_nFormat, m_nType)) / 8;
        // data
        Buffer data;
        if (m_nType == TYPE_BYTE) {
            ByteBuffer buf = ByteBuffer.allocateDirect(size);
            // Copies the whole input array to offset 0, so tex_data must be no longer than size.
            buf.put(0, tex_data, 0, tex_data.length);
            data = buf;
        } else {
            // Non-byte types are uploaded as 16-bit packed pixels, so the bytes are handed to
            // KSGBase to wrap as a short buffer.
            data = KSGBase.CreateShortBuffer(tex_data);
        }
        {
            int[] tex=new int[1];
            OpglGraphics gl = KSGBase.GetGL();
            // glGenTextures writes one new name into the single-element array.
            gl.glGenTextures(tex);
            m_nTexID=tex[0];
            // The array is indexed by m_nFormat, so its order must match FORMAT_ALPHA through
            // FORMAT_RGBA; a format outside 0 to 4 throws ArrayIndexOutOfBoundsException.
            int[] sformat = { OpglGraphics.GL_ALPHA, OpglGraphics.GL_LUMINANCE,
                             OpglGraphics.GL_LUMINANCE_ALPHA, OpglGraphics.GL_RGB, OpglGraphics.GL_RGBA };
            // Indexed by m_nType, in the same order as TYPE_BYTE through TYPE_SHORT5551.
            int[] stype = { OpglGraphics.GL_UNSIGNED_BYTE, OpglGraphics.GL_UNSIGNED_SHORT_5_6_5,
                         OpglGraphics.GL_UNSIGNED_SHORT_4_4_4_4, OpglGraphics.GL_UNSIGNED_SHORT_5_5_5_1 };
            // The upload and the parameter calls below act on whichever texture is currently
            // bound, so the bind must come first.
            gl.glBindTexture(OpglGraphics.GL_TEXTURE_2D, GetTexID());
            // The same GL constant serves as both the internal format and the source format.
            gl.glTexImage2D(OpglGraphics.GL_TEXTURE_2D,
                         0,
                         sformat[m_nFormat],
                         m_nWidth,
                         m_nHeight,
                         0,
                         sformat[m_nFormat],
                         stype[m_nType],
                         data);

            // Nearest filtering samples a single texel, so pixels stay sharp when the texture is
            // scaled.
            if( bNearest ){
                gl.glTexParameterf(OpglGraphics.GL_TEXTURE_2D,
                                OpglGraphics.GL_TEXTURE_MIN_FILTER,
                                OpglGraphics.GL_NEAREST);
                gl.glTexParameterf(OpglGraphics.GL_TEXTURE_2D,
                                OpglGraphics.GL_TEXTURE_MAG_FILTER,
                                OpglGraphics.GL_NEAREST);
            }
            else{
                gl.glTexParameterf(OpglGraphics.GL_TEXTURE_2D,
                                OpglGraphics.GL_TEXTURE_MIN_FILTER,
                                OpglGraphics.GL_LINEAR);
                gl.glTexParameterf(OpglGraphics.GL_TEXTURE_2D,
                                OpglGraphics.GL_TEXTURE_MAG_FILTER,
                                OpglGraphics.GL_LINEAR);
            }
            // REPEAT on both S and T makes coordinates outside 0 to 1 tile the image.
            gl.glTexParameterf(OpglGraphics.GL_TEXTURE_2D,
                            OpglGraphics.GL_TEXTURE_WRAP_S,
                            OpglGraphics.GL_REPEAT);
            gl.glTexParameterf(OpglGraphics.GL_TEXTURE_2D,
                            OpglGraphics.GL_TEXTURE_WRAP_T,
                            OpglGraphics.GL_REPEAT);
            // The texture environment belongs to the active texture unit rather than to this
            // texture object, so this MODULATE setting also affects other textures drawn on that
            // unit.
            gl.glTexEnvf(OpglGraphics.GL_TEXTURE_ENV,
                        OpglGraphics.GL_TEXTURE_ENV_MODE,
                        OpglGraphics.GL_MODULATE);
        }
    }

    /**
     * 登録したテクスチャーを解放する
     */
    public void Destroy() {
        // テクスチャーの登録を解除する
        if (m_nTexID > 0) {
            // テクスチャをメモリから解放
            int[] tex=new int[1];
            // glDeleteTextures takes an array of names, so the single name is wrapped in one.
            tex[0]=m_nTexID;
            KSGBase.GetGL().glDeleteTextures(tex);
            // Resetting to 0 makes a second Destroy call do nothing.
            m_nTexID = 0;
        }
    }

    /** FORMAT_ALPHA */
    public static final byte FORMAT_ALPHA = 0;
    /** FORMAT_LUMINANCE */
    public static final byte FORMAT_LUMINANCE = 1;
    /** FORMAT_LUMINANCE_ALPHA */
    public static final byte FORMAT_LUMINANCE_ALPHA = 2;
    /** FORMAT_RGB */
    public static final byte FORMAT_RGB = 3;
    /** FORMAT_RGBA */
    public static final byte FORMAT_RGBA = 4;

    /** TYPE_BYTE */
    public static final byte TYPE_BYTE = 0;
    /** TYPE_SHORT565 */
    public static final byte TYPE_SHORT565 = 1;
    /** TYPE_SHORT4444 */
    public static final byte TYPE_SHORT4444 = 2;
    /** TYPE_SHORT5551 */
    public static final byte TYPE_SHORT5551 = 3;

}
