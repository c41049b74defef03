/*
 * Reads and writes files under a fixed application folder on external storage through
 * StorageConnection, and can XOR-scramble byte arrays with a repeating key. A path is the root
 * chosen by readWritePos, plus "Other Documents/", plus appFolder, plus the file name; for
 * example, index 0 and "a.dat" give "/ms/Other Documents/musou/a.dat". The connection and streams
 * are held in static fields shared by every instance. Opening another file overwrites those
 * references, after which closeStream no longer reaches the earlier ones. write closes its own
 * resources, but a stream returned by readStream stays held until closeStream is called.
 */
import com.j_phone.io.StorageConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDカード バインド処理を担うクラス
 *
 * 出力は「/ms/Other Documents/musou/」にて設定していますので
 * 出力フォルダ名任意に される場合は
 * "appFolder" の変数を変更してください。
 */
public class SDBinding{

    public static byte[] buff = new byte[400*1024];
    public static byte[] b4 = new byte[4];

    /**
     * 検索データフォルダへアクセスする為フラグ
     */
    public static final int READ_WRITE_DATAFOLDER = 0;

    /**
     * SDカードのフォルダへアクセスする為フラグ
     */
    public static final int READ_WRITE_SD = 1;

    /**
     * ベースディレクトリ
     */
    private final static String appFolder = "musou/";

    /**
     * FileReadRootディレクトリ
     */
    public static final String[] readWriteRoot = new String[]{"/ms/", "/mc/"};


    /**
     * エンコード数値
     */
    private final static String EncodeString = "DRINyq58koVOhbeXdYvinTZL2wHJE09z6jsE09z6HJWpMgcumCQ7FaUtG1BPl43xrfTZL2wSKA";

    /**
     * なるべく重複しないエンコード先頭数値
     * エンコード文字列がはみ出す部分のみ重複する
     */
    static private byte[] EncodeArray = EncodeString.getBytes();

    /**
     * 現在の管理者指定値
     */
    private static int readWritePos = READ_WRITE_DATAFOLDER;

    public static int debug_code = 0;
    public static int debug_code2 = 0;
    static byte[] time = new byte[8];

    //====startIndex>コンストラクタ

    /**
     *  デフォルト
     */
    public SDBinding(){
        
    }

    //====startIndex>メソッド

    /**
     * AppliDataDirectryのファイル名を返す
     *
     * @return ファイル名
     */
    private String getAppliDataDirectry(){
        return this.getOtherDirectry() +  appFolder;
    }

    /**
     * その他のデータディレクトリ名を返す
     * AppliDataDirectryの１つ上が含まれる
     *
     * @return ドキュメントディレクトリ
     */
    private String getOtherDirectry(){
        // readWritePos selects the root: 0 picks the first entry and 1 the second.
        return readWriteRoot [readWritePos]+"Other Documents/";
    }

    /**
     * AppliDataDirectryのファイル位置を設定する
     * @param      pos ファイル位置指定
     * @exception  Exception IllegalArgumentException
     */
    private void setAppliDataDirectry(int pos)throws Exception{
        // Only the two defined constants are accepted; anything else throws before readWritePos is
        // changed.
        if (pos != READ_WRITE_DATAFOLDER && pos != READ_WRITE_SD) {
            throw new IllegalArgumentException("No Define Number :"+pos);
        }
        readWritePos = pos;
    }


    /**
     * 指定されたファイルの読み出しストリームを返す
     *
     * @param      name ファイル名
     * @return     読み出し用の InputStream
     */
    public InputStream readStream( String name)
    {
        // ファイルがなければ null
        sc = new StorageConnection(getAppliDataDirectry() + name);
        // On success the stream is also kept in fileInputStream_ so that closeStream can close it;
        // sc is replaced whether or not the open succeeds.
        try{
            return fileInputStream_ = sc.openInputStream();
        }catch(IOException e){
            return null;
        }
    }

    /**
     * 指定されたファイルの読み出しストリームを返す
     *
     * @param      name ファイル名
     * @param      b_encode エンコード有無
     * @return     読み出し用の InputStream
     */
    public InputStream readStream( String name, boolean b_encode)
    {

        return null;
    }

    /**
     *  全情報の書き込み
     *
     * @param      name ファイル名
     * @param      args 書き込む情報の byte配列
     */
    public void write( String name, byte[] args)throws Exception{
        // The finally block runs closeStream even if opening or writing throws. It closes this
        // connection and stream, and also any input stream still held from readStream.
        try{
            sc = new StorageConnection(getAppliDataDirectry() + name);
            fileOutputStream_ = sc.openOutputStream();
            fileOutputStream_.write(args);
        }finally{
            closeStream();
        }
    }

    /**
     * BYTE数値のエンコード
     * @param strwrite エンコード
     */
    protected void encodeBinary(byte[] strwrite){
        // Scrambles the whole array with the key starting at key position 0.
        encodeBinary(strwrite, 0, strwrite.length);
    }
    protected void encodeBinary(byte[] strwrite, int pos, int len){
        // XORs strwrite[0..len) with the key, starting at key position pos and wrapping at the
        // key's length. For example, pos=3 XORs strwrite[0] with key byte 3 and strwrite[1] with
        // key byte 4. Applying it again with the same pos restores the original bytes.
        for( int i = 0;i < len; i++){
            strwrite[i] ^= EncodeArray[( i + pos) % EncodeArray.length];
        }
    }
    /**
     * fileInputStream_ リソース
     */
    private static InputStream fileInputStream_ = null;

    /**
     * fileOutputStream_ リソース
     */
    private static OutputStream fileOutputStream_ = null;

    /**
     * FileConnection リソース
     */    
    private static StorageConnection sc = null;

    /**
     * 指定されたファイルへの書き込み
     *
     * @param      fname ファイル名
     * @param      wdata 書き込む情報
     * @param      ins   書き込む情報の InputStream
     */
    public void writeStream( String fname, byte[] wdata, InputStream ins) throws Exception{
    }
    public void closeStream(){
            // Each close has its own try, so a failure on one still lets the others run. A field
            // is nulled only after its close succeeds, and all exceptions are discarded.
            try{
                if(fileInputStream_!=null){
                    fileInputStream_.close();
                    fileInputStream_=null;
                }
            }catch(Exception e){}
            try{
                if(fileOutputStream_!=null){
                    fileOutputStream_.close();
                    fileOutputStream_=null;
                }
            }catch(Exception e){}
            try{
                if(sc!=null){
                    sc.close();
                    sc=null;
                }
            }catch(Exception e){}
    }

    /**
     *  指定ファイルの削除
     *
     * @param      fname ファイル名
     */
    public void delete(String fname)throws Exception{}


    /**
     * アプリケーション領域の空き容量を取得する。
     *
     * @return     空き容量
     */
    public long getFreeSize(){
        // Measures free space for StorageConnection.folder(), not for the path built from
        // readWritePos.
        return StorageConnection.folder().getUsableSpace();
    }

    /**
     * ファイルの更新時間を取得する。
     *
     * @return     該当ファイル情報の更新時間
     * @param      filename  ファイル名
     */
    public long getLastModified( String filename){
        // ファイルがなければ 0
        return new StorageConnection(getAppliDataDirectry() + filename).getFile().lastModified();
    }

    /**
     * 外部媒体にファイルがあるかどうかを調べる
     *
     * @return     ファイル存在有無
     */
    public boolean isAccessible() {
        // isReadable and isWritable both return this same directory check.
        return StorageConnection.folder().isDirectory();
    }
    
    /**
     * 外部メディアからの読み出しが有効かチェック。
     * @return 有効/無効の状態
     */
    public boolean isReadable() {
        return isAccessible();
    }

    /**
     * 外部メディアからの書き込みが有効かチェック。
     * @return 有効/無効の状態
     */
    public boolean isWritable() {
        return isAccessible();
    }
    
    public static class NoneDeviceException extends IOException{
        /**
         * The instance that raised the exception.
         */
        private final SDBinding owner;
        public NoneDeviceException(SDBinding sdBinding){
            owner = sdBinding;
        }
    }

}
