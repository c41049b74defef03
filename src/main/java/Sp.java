/**
 * スクラッチパッド管理クラス
 */
public class Sp {
	
	private static final boolean DEBUG = false;
	
	private static final String URL = "http://dl.example/app/app";
	private static final String PARAM = "uid=NULLGWDOCOMO" + "&Act=FD" + "&f=";
	
	// スクラッチパッド書き込み関係定数
	public static final int SP_USER_DAT_TOP = 16;
	private static final int SCRATCHPAD_HEDDER_PRIM_SIZE  = 16; // スクラッチパッド上のみ有効のサイズ数値	

	// SCRATCHPADのセーブデータFAT数値
	private static int sp_user_data_size; // データ分サイズ
	/**
	 * Offset where the download file table starts, right after the 16-byte header and the user
	 * data.
	 */
	private static int sp_dl_data_fat_top;
	private static int sp_dl_data_file_max; // 固定ファイル数＋動的ファイル数
	private static int sp_dl_data_fat_size; // 16 * sp_dl_data_file_max
	
	private static final String datPath = "";

	private boolean[] dataAllRight = 
		{
			false, false, false, false,
			false, false, false, false,
			false, false, false, false,
			false, false, false, false,
		};

	private int curSpNumber = 0; // 書き込みを行っているプログラムナンバー
	/**
	 * Its length gives the number of fixed files.
	 */
	private String[] dataFileTBL;
	private int[] dataVersionTBL;
	/**
	 * Allocated zeroed in the constructor with one entry per file, fixed and dynamic, and read by
	 * `getSpDataItem`.
	 */
	private int[] spDataTopTbl;
	private int[] spDataSizeTbl;
	private int[] spDynamicFat;
	private int spDynamicDataSize;
	
	/**
	 * The layout fields are static, so each new instance overwrites them for all instances. For
	 * example, user size 100, five fixed files and dynamic sizes {200, 300} give table start 116,
	 * seven files, table size 112 and dynamic total 500.
	 */
	public Sp(int seq, String[] dataFileTBL, int[] dataVersionTBL, int sp_user_data_size,
		int[] spDynamicFat) {
		curSpNumber = seq;
		this.dataFileTBL = dataFileTBL;
		this.dataVersionTBL = dataVersionTBL;
		Sp.sp_user_data_size = sp_user_data_size;
		sp_dl_data_fat_top = SCRATCHPAD_HEDDER_PRIM_SIZE + Sp.sp_user_data_size; 
		sp_dl_data_file_max = this.dataFileTBL.length;
		if ( spDynamicFat!=null ) {
			this.spDynamicFat = spDynamicFat;
			sp_dl_data_file_max += this.spDynamicFat.length;
			for ( int i=0; i < this.spDynamicFat.length; i++ ){
				spDynamicDataSize += this.spDynamicFat[ i ];
			}
		} else {
			spDynamicDataSize = 0;
		}
		sp_dl_data_fat_size = sp_dl_data_file_max * 16;
		
		System.gc();
		spDataTopTbl = new int[ sp_dl_data_file_max ];
		spDataSizeTbl = new int[ sp_dl_data_file_max ];
		System.gc();
	}
	/**
	 * `seq` must lie in 0 to file count minus one, or the table lookup throws
	 * `ArrayIndexOutOfBoundsException`.
	 */
	public SItem getSpDataItem( int seq ) {
		SItem item = new SItem( spDataTopTbl[ seq ], spDataSizeTbl[ seq ] );	
		System.gc();
		return item;
	}
	public boolean isHttpNetNow=false;
}
