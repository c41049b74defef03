import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {

	private Graphics gc;
	private Util util;
	//共通変数
	static public int volbgm = 2;	//Text list		0:無 1:小 2:中 3:大
	static public int volse = 2;		//        〃
	static public int sel_ch_no = -1;	//キャラ選択番号
	static public int sel_name = 0;	//名前選択番号
	static public int sel_army = 0;	//兵種選択番号

	private boolean isReqChange;

	//通信用変数ー
	private boolean isNew;
	private JarInflater ji;
	private InputStream is;
	private DataInputStream dis_b;
	private DataInputStream odis;
	private DataOutputStream dos;
	private String res;
	private HttpConnection hc;
	/**
	 * Shared read buffer, replaced for each field read from a stream.
	 */
	private byte[] buf;
	private boolean isConectErr = false;
	private boolean isLoadErr = false;
	//ロゴ
	private int cur;
	private int cunter;
	private Image menuImg1;
	private Image menuImg2;
	private ksg.Texture logoTex[][] = new ksg.Texture[2][];
	private Image logoImg3;
	//モード選択変数
	static public int sel_mode = -1;

	//音量設定変数
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;

	//１人プレイ用変数
	private boolean isGetStageList;
	static public final String[] vol_str = { "無　音", "小音量", "中音量", "大音量" };
	/**
	 * Holds one flag per scenario index. Scenario indices received for the stage list are
	 * range-checked against this length.
	 */
	static public boolean[] isSinario = new boolean[29];
	private int n_stg_list;
	private String[] stg_nen_str;
	private String[] stg_vs_str;
	private Image[] stg_sumne;
	private Image[] stg_names;

	//シナリオダウンロード時に使用
	private int[] n_stg_dat_idx;
	private int[] stg_dat_id;
	private int[][] stg_dat_idx;
	private String[][] stg_sina_str;

	private SDBinding sd;

	final boolean[] selected;
	final short[] nowVer;
	final short[] ver;
	/**
	 * Holds one size per SD entry. Dw_List_SD indexes it by the ver index, so it needs at least
	 * ver.length entries.
	 */
	static final long[] kbytes = {
		99999L, 99999L, 99999L, 99999L,
		99999L, 99999L, 99999L, 99999L,
		99999L, 99999L, 99999L, 99999L,
		99999L, 99999L
	};

	private static int base_length;			//パターンの基準画面サイズ
	private boolean haveSd_;

	/**
	 * Fetches the stage list over HTTP on the first call of the scene, then either drives the
	 * retry dialog or moves on to scene 51. In mode 5 a list that was already fetched is reused
	 * and no new request is sent.
	 */
	private void Dr_Get_Stg(){

		if( sel_mode == 5 && isGetStageList ){
			this.ReqNewScene( 51 );
			return;
		}
		if( this.isNew ){
			/********************************************
			 *   スクリプト実行  ＆  データダウンロード
			 *********************************************/
			this.isConectErr = false;
			this.isLoadErr = false;
			this.n_stg_list=0;
			// Clears the first 20 stages, each with 4 scenario slots, so every per-stage array
			// must hold at least that many entries.
			for(int i=0;i<20;i++){
				this.stg_nen_str[i]="";
				this.stg_vs_str[i]="";
				this.stg_sumne[i]=null;
				this.stg_names[i]=null;
				this.stg_dat_id[i]=-1;
				this.n_stg_dat_idx[i]=0;
				for(int j=0;j<4;j++){
					this.stg_dat_idx[i][j]=-1;
					this.stg_sina_str[i][j]="";
				}        
			}
			System.gc();
			Gb.changeLoadMessage();
			Gb.startWaitScreen(0,0,null);
			util.flushWaitScreen(-1);
			try{
				this.hc = (HttpConnection)Connector.open("http://game-server.example/sanmusou/sanmusou/cgi/script_s.php",Connector.READ_WRITE ,true);
				this.hc.setRequestMethod(HttpConnection.POST);
				this.hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				this.dos=this.hc.openDataOutputStream();
				byte[] bytes = "high_speed=1&sid=get_stage_list_s".getBytes();
				this.dos.write(bytes);
				this.dos.close();

				this.odis=this.hc.openDataInputStream();
				// From here on, a failure is reported as an expansion error instead of a
				// connection error.
				this.isLoadErr = true;
				this.buf=new byte[4];
				this.odis.read(this.buf);
				this.res=new String(this.buf);	
				Gb.tr("stage_list res "+this.res);
				this.buf=null;
				// The status is four bytes, "OK" padded with two spaces. Any other status leaves
				// n_stg_list at 0 but still marks the list as fetched.
				if(this.res.compareTo("OK  ")==0 ){
					this.buf=new byte[4];
					this.odis.read(this.buf);
					this.n_stg_list=Gb.chgByteInt(this.buf);
					// Each record holds a stage number, a scenario index and a scenario name. Only
					// the first record of a stage also holds year text, versus text and two
					// images, and the read order must match the sender byte for byte.
					for(int i=0;i<this.n_stg_list;i++){
						byte dat_no=this.odis.readByte();        //ステージ番号
						// Both indices come from the network and are bounds-checked before use, so
						// a bad value ends the parse as a load error.
						if( dat_no < 0 || dat_no >= this.stg_dat_id.length
								|| this.n_stg_dat_idx[dat_no] >= this.stg_dat_idx[dat_no].length ){
							throw new IOException("invalid stage " + dat_no);
						}
						this.stg_dat_id[dat_no]=dat_no;
						byte sina_idx = this.odis.readByte();
						if( sina_idx < 0 || sina_idx >= isSinario.length ){
							throw new IOException("invalid scenario " + sina_idx);
						}
						this.stg_dat_idx[dat_no][this.n_stg_dat_idx[dat_no]]= sina_idx;
						int sina_len=this.readLength(); //文字列長さ
						this.buf=new byte[sina_len];
						Gb.readDataInputStream(this.odis,this.buf,sina_len);
						this.stg_sina_str[dat_no][this.n_stg_dat_idx[dat_no]]=new String(this.buf); //シナリオ名

						// A null thumbnail marks a stage not yet seen in this response, so its
						// header fields are read once.
						if( this.stg_sumne[dat_no] == null ){
							//文字列読み込み
							int nen_len=this.readLength(); //文字列長さ
							this.buf=new byte[nen_len];
							Gb.readDataInputStream(this.odis,this.buf,nen_len);
							this.stg_nen_str[dat_no]=new String(this.buf);  //年月
							int str_len=this.readLength(); //文字列長さ
							this.buf=new byte[str_len];
							Gb.readDataInputStream(this.odis,this.buf,str_len);
							this.stg_vs_str[dat_no]=new String(this.buf);
							//画像読み込み
							int len = this.readLength();
							this.buf=new byte[len];
							Gb.readDataInputStream(this.odis,this.buf,len);
							this.stg_names[dat_no]=Image.createImage(this.buf,0,this.buf.length);
							len = this.readLength();
							this.buf=new byte[len];
							Gb.readDataInputStream(this.odis,this.buf,len);
							this.stg_sumne[dat_no]=Image.createImage(this.buf,0,this.buf.length);
						}
						// The slot count advances only for scenarios flagged in isSinario. An
						// unflagged scenario is overwritten by the next record for the same stage.
						if(isSinario[this.stg_dat_idx[dat_no][this.n_stg_dat_idx[dat_no]]]){
							this.n_stg_dat_idx[dat_no]++;
						}
					} 
					int j=0;
					// シナリオを持つステージだけを前に詰める
					for(int i=0;i<this.n_stg_dat_idx.length;i++){
						if( this.n_stg_dat_idx[i] > 0 ){
							this.stg_nen_str[j]= this.stg_nen_str[i];
							this.stg_vs_str[j]= this.stg_vs_str[i];
							this.stg_sumne[j]=this.stg_sumne[i];
							this.stg_names[j]=this.stg_names[i];
							this.stg_dat_id[j]=this.stg_dat_id[i];
							this.n_stg_dat_idx[j]=this.n_stg_dat_idx[i];
							for(int k=0;k<4;k++){
								if( this.n_stg_dat_idx[j] > k ){
									this.stg_dat_idx[j][k]= this.stg_dat_idx[i][k];
									this.stg_sina_str[j][k]= this.stg_sina_str[i][k];
								}
								else{
									this.stg_dat_idx[j][k]=-1;
									this.stg_sina_str[j][k]="";
								}
							}
							j++;
						}
					}
					this.n_stg_list=j;
				}
				this.odis.close();
				this.hc.close();
				this.isGetStageList=true;
			}
			catch(Exception e){
				Gb.tr("stage_list sclipt Err "+e.getMessage());
				try{
					if( this.odis != null )this.odis.close();
					if( this.dos!= null )this.dos.close();
					if( this.hc != null )this.hc.close();
				}catch( Exception e2 ){
				}				
				this.isConectErr = true;
				if( this.isLoadErr ){
					Gb.Set_Dialog( 1, "展開エラーが発生しました|再度読み込みを行いますか？");  
				}        
				else{
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
				}
			}
			System.gc();
			Gb.stopWaitScreen();
		}	
		// Dialog result 0 requests scene 62 and result 1 returns to scene 0. Any other result
		// requests no scene change.
		if( this.isConectErr ){
			int ret = Gb.Dr_Dialog();
			if( ret == 0 ){
				this.ReqNewScene( 62 );
			}
			else if( ret == 1 ){
				this.ReqNewScene( 0 );
			}
		}
		else{
			this.ReqNewScene( 51 );
		}

	}

	/**
	 * Reads a four-byte length and rejects it if it is negative or larger than the HTTP content
	 * length. getLength returns -1 when the length is unknown, and then only the sign is checked.
	 */
	private int readLength() throws IOException {
		this.buf=new byte[4];
		this.odis.read(this.buf);
		int len = Gb.chgByteInt(this.buf);
		long total = this.hc.getLength();
		if( len < 0 || ( total >= 0 && len > total ) ){
			throw new IOException("invalid length " + len);
		}
		return len;
	}

	/**
	 * Copies the musou table from the SD binding file "musou.bcv" into ScratchPad at 7755, then
	 * quits to scene 32 on success.
	 */
	private void Dr_Get_Ms(){


		if( this.isNew ){
			this.isConectErr = false;
			this.isLoadErr = false;
			int[] cs_no=null;
			String[] cs_nen_str=null;
			int[][] cs_dat=null;
			Gb.changeLoadMessage();
			Gb.startWaitScreen(0,0,null);
			util.flushWaitScreen(-1);
			try{
				// SDバインディングデータから無双データを読み込み、ScratchPadへ保存
				this.is = DtoSLib.getSDBindingData("musou.bcv");
				dis_b = new DataInputStream(this.is);
				// File layout: item count, unused record count, then for each item an id, a record
				// size and 39 shorts.
				short dataItemCount = dis_b.readShort();	// データ項目数
				dis_b.readShort();	// データレコード数（未使用）

				int[] dataInfoId = new int[dataItemCount];
				int[] dataRecodeSize;
				int[][] dataList;

				dataRecodeSize = new int[dataItemCount];
				dataList = new int[dataItemCount][39];

				for( int i = 0; i < dataItemCount; i++ ) {

					dataInfoId[i] = dis_b.readShort();
					dataRecodeSize[i] = dis_b.readShort();	// レコードサイズ
					for( int j = 0; j < 39; j++) {
						dataList[i][j] = dis_b.readShort();
					}
				}


				dis_b.close();
				this.is.close();
				DtoSLib.closeSDConnection();
				ji.close();


				this.buf=null;
				// The write order fixes the layout: flag, the three selections, a zero byte, item
				// count, ids, record sizes, one zero short per item, a zero int, then 39 values
				// per item.
				ScratchPad.set( 7755 );
				ScratchPad.writeBoolean( true );
				ScratchPad.writeByte( sel_ch_no );
				ScratchPad.writeByte( sel_name );
				ScratchPad.writeByte( sel_army );
				ScratchPad.writeByte( 0 );
				ScratchPad.writeByte( dataInfoId.length );
				for( int i = 0; i < dataInfoId.length; i++ ) {
					ScratchPad.writeByte( dataInfoId[i] );
				}
				for( int i = 0; i < dataRecodeSize.length; i++ ) {
					ScratchPad.writeByte( dataRecodeSize[i] );
				}
				for( int i = 0; i < dataRecodeSize.length; i++ ) {
					ScratchPad.writeShort( 0 );
				}
				ScratchPad.writeInt( 0 );
				for( int i = 0; i < dataList.length; i++ ) {
					for( int j = 0; j < 39; j++ ) {
						ScratchPad.writeByte( dataList[i][j] );
					}
				}
				ScratchPad.update();
				dataInfoId = null;
				dataRecodeSize = null;
				dataList = null;
			}
			catch(Exception e){
				Gb.tr("musou data sclipt Err "+e.getMessage());
				try{
					if( this.odis != null )this.odis.close();
					if( this.dos!= null )this.dos.close();
					if( this.hc != null )this.hc.close();
				}catch( Exception e2 ){
				}				
				// isLoadErr is never set in this method, so any failure here shows the
				// connection-error message.
				this.isConectErr = true;
				if( this.isLoadErr ){
					Gb.Set_Dialog( 1, "展開エラーが発生しました|再度読み込みを行いますか？");
				}
				else{
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
				}
			}
			System.gc();
			Gb.stopWaitScreen();
		}	
		if( this.isConectErr ){
			int ret = Gb.Dr_Dialog();
			if( ret == 0 ){
				this.ReqNewScene( 63 );
			}
			else if( ret == 1 ){
				this.ReqNewScene( 0 );
			}
		}
		else{
			this.ReqQuitScene( 32 );
		}
	}


	/**
	 * Stores each nowVer entry as two bytes, high byte first, under "LOAD_1". For example, 0x0102
	 * becomes 0x01, 0x02. Write failures are only printed.
	 */
	private void saveAllSdDataVer() {

        ByteArrayOutputStream bin = null;
        try {

			// エントリーファイルデータの作成
            bin = new ByteArrayOutputStream();

            for ( int i = 0; i < this.nowVer.length; i++ ) {
            	bin.write( new byte[] { (byte) ( this.nowVer[i] >>> 8 & 0xff ), (byte) ( this.nowVer[i] >>> 0 & 0xff ) } );
            }
			bin.close();

			// SDカードに書き込み
			this.sd.write( "LOAD_1", bin.toByteArray() );

        } catch ( Exception e ) {

            e.printStackTrace();

        } finally {

            try {

				if ( bin != null) bin.close();

            } catch ( Exception e ) {
            }

        }

	}

	/**
	 * Replaces each occurrence of target with replacement, so ("a|b", "|", "\n") gives "a\nb". The
	 * scan resumes one character past each match, so target is expected to be a single character.
	 */
	private String convertMessage( String str, String target, String replacement ) {
		StringBuffer sbuf = new StringBuffer();
		int index = 0;
		String temp = "";
		while (index < str.length()) {
			int sindex = str.indexOf(target, index);
			if (sindex == -1) {
				break;
			}
			String datasub = str.substring(index, sindex);
			sbuf.append(datasub);
			sbuf.append(replacement);
			index = sindex + 1;
		}
		temp = str.substring(index, str.length());
		sbuf.append(temp);

		return sbuf.toString();
	}

	private void Dw_Pake(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( !Gb.isDialog ){

			return ;

		}

		// With an SD card dialog 103 is shown, otherwise dialog 143.
		if( this.haveSd_ ){

			Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );

		} else {

			Gb.Dw_Dialog( 0, 0, 143, Gb.CL_BLACK, base_length, base_length );

		}
	}

	private void Dw_Joy(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	/**
	 * This draws no background and lays the dialog over the current frame.
	 */
	private void Dw_JoySub(){

		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	private void Dw_JoyBrack(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_BLACK );
		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	private void Dw_YokoPlay(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	private void Dw_Logo(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( isReqChange ) return ;
		int col = 255;
		// Alpha ramps up over counts 0 to 8 (8 gives 248), holds at 255 through 17, and ramps down
		// from 18 (18 gives 224, 25 gives 7).
		if( cunter <= 8 ) {
			col = cunter * 31;
		} else if( 17 < cunter ) {
			col = 255 - ( cunter - 17 ) * 31;
		}
		// Draws the 139x64 top-left region of the texture, given as fractions of 256, centred on
		// the screen. 69 and 32 are about half its width and height.
		Rect3D.drawRectTex3D( gc,
				logoTex[1][0],
				0.0f, 0.0f,
				139.0f/256.0f,
				64.0f/256.0f,
				(base_length/2-69), (base_length/2-32),
				139.0f, 64.0f,
				col/255.0f, 0.0f,
				false );

	}

	private void Dw_Logo2(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( isReqChange ) return ;
		Image itmp = null;
		// Uses the same fade timing as Dw_Logo, but builds a new alpha copy of logoImg3 every
		// frame.
		if( cunter <= 8 ) {
			itmp = DtoSLib.createAlphaImage( logoImg3, cunter * 31, 0, 0, logoImg3.getWidth(), logoImg3.getHeight() );
		} else if( 17 < cunter ) {
			itmp = DtoSLib.createAlphaImage( logoImg3, 255 - ( cunter - 17 ) * 31, 0, 0, logoImg3.getWidth(), logoImg3.getHeight() );
		} else {
			itmp = DtoSLib.createAlphaImage( logoImg3, 255 , 0, 0, logoImg3.getWidth(), logoImg3.getHeight() );
		}
		DtoSLib.drawImage( gc, itmp, base_length/2-logoImg3.getWidth()/2, base_length/2-logoImg3.getHeight()/2 );
		itmp = null;

	}

	private void Dw_Init_Vol(){
		//Fill_Bg
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );

		Gb.Dw_Window( 3, 49, base_length-6, 129, Gb.CL_BLACK, base_length, base_length );

		Gb.Dw_EdgeStr( (base_length-132)/2, 60, Gb.CL_WHITE, Gb.CL_GRAY, "音量を設定してください" );	//タイトル

		// The selected row (cur 0 for BGM, 1 for SE) is cut from menuImg2, and the other row uses
		// a SplitImage frame.
		if( cur == 0 ) {
			DtoSLib.drawImage( gc, menuImg2, (base_length-40)/2, 84, 200, 223, 40, 16 );	//サウンドMNG
		} else {
			sptImg.drawImage( gc, 0, (base_length-40)/2, 84 );	//サウンドMNG
		}

		if( cur == 1 ) {
			DtoSLib.drawImage( gc, menuImg2, (base_length-44)/2, 127, 156, 223, 44, 16 );	//サウンドEFF
		} else {
			sptImg.drawImage( gc, 1, (base_length-44)/2, 127 );	//サウンドEFF
		}

		// While a side is moving, its arrow is pushed outward by 2 pixels per count. Rows are 43
		// pixels apart, matching the label positions 104 and 147.
		int move = 0;
		if( isMoveLeft ) {
			move = cunter * 2;
		}
		DtoSLib.drawImage( gc, menuImg1, (base_length-85-11)/2-move, 105+cur*43, 121, 146, 11, 11 );	//左カーソル
		move = 0;
		if( isMoveRight ) {
			move = cunter * 2;
		}
		DtoSLib.drawImage( gc, menuImg1, (base_length+85-11)/2+move, 105+cur*43, 154, 146, 11, 11 );	//右カーソル

		// vol_str is indexed directly, so volbgm and volse must stay within 0 to 3.
		Gb.Dw_EdgeStr( (base_length-36)/2, 104, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volbgm] );	//BGM
		Gb.Dw_EdgeStr( (base_length-36)/2, 147, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volse] );	//SE

	}

	private void Dw_One_SD() {
		//Fill_Bg
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );

	}

	private void Dw_Select_SD() {
		//Fill_Bg
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_BLACK );

		/* ウインドウ表示 */
		Gb.Dw_Window( 0, 0, base_length-6, base_length, Gb.CL_RECT, base_length, base_length );

		this.Dw_List_SD();
	}

	private void Dw_List_SD() {
		// Centres a 192-pixel list with rows 15 pixels high. The highlight bar follows cur.
		int top = (base_length - 192) / 2;
		int left = 83;

		Gb.Dw_Str( left, 5, Gb.CL_WHITE, "SDカード管理" );
		Gb.Dw_Rect( 10, top+(15*cur), 215, 14, Gb.CL_RECT_Y );
		for( int i = 0; i < this.ver.length; i++ ) {
			String sel = "";
			sel = this.selected[i] ? "■" : "□";
			String label = sel+Menu.title[i];
			String size = ""+this.kbytes[i]+"KB";
			// An entry counts as done once the installed version reaches the required one.
			String load = (this.nowVer[i] >= this.ver[i])
			? "完了" : "未完了";
			Gb.Dw_Str( 14, top+(15*i), Gb.CL_WHITE, label );
			this.Dw_StrRight( 126, top+(15*i), 40, Gb.CL_WHITE, size );
			this.Dw_StrRight( 180, top+(15*i), 40, Gb.CL_WHITE, load );
		}
	}

	/**
	 * Right-aligns text in a box of the given width that starts at lp: x = lp + width - text
	 * width.
	 */
	private void Dw_StrRight( int lp, int y, int width, int color, String text ) {
		Gb.Dw_Str( (width-DtoSLib.getBBoxWidth( Gb.font, text ))+lp, y, color, text );
	}

	SplitImage sptImg;
}
