import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Each Dr_ method runs once per frame, does its setup only while isNew is set, and leaves through
 * ReqNewScene.
 */
public class Menu {
	
	private Util util;
	
	public static int volbgm = 2;
	public static int volse = 2;
	private boolean isNew; //レイヤ移動時、いっかいだけ
	private InputStream is;
	private DataInputStream odis;
	private HttpConnection hc;
	private boolean isConectErr = false;
	private int cur; //表示カーソル
	private int cunter; //右、左ボタン押下時、カーソル移動までのウェイト値
	private Image menuImg2;
	private static boolean isComu = false; //通信をしたかどうか
	private boolean isMoveLeft = false; //ボリューム調節の左か右をあらわす
	private boolean isMoveRight = false;
	private SDBinding sd;
	
	private int dl_y;
	private boolean canDown;
	private byte skip;
	
	final boolean[] selected;
	final short[] nowVer;
	final short[] ver;
	final int[][] gidAreaLists;
	final int[][] gidStageLists;

	/**
	 * One entry per downloadable item; the length caps the item count accepted from the server.
	 */
	static final long[] kbytes = {
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999,
		99999
	};
	
	private void Dr_YokoPlay(){
		if( isNew ){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Gb.Set_Dialog(0,"\u672c\u30a2\u30d7\u30ea\u306f\u6a2a\u753b\u9762\u3067\u30d7\u30ec\u30a4\u3044\u305f\u3060\u304f|\u30a2\u30d7\u30ea\u3067\u3059\u306e\u3067\u30d7\u30ec\u30a4\u306e\u969b\u306f\u753b\u9762\u3092|\u6a2a\u306b\u3057\u3066\u304a\u697d\u3057\u307f\u304f\u3060\u3055\u3044" ) ;
		}
		if ( Gb.Dr_Dialog () == 0 )  {
			ReqNewScene(30);
		}
	}
	
	protected int gage_param;
	protected int max_param;
	protected int back_param;
	
	public void setGageReset( int hyouji ){
		gage_param = 1;
		max_param  = hyouji;
	}
	
	public void setBackGageNum(){
		back_param = gage_param;
	}
	
	public void roolBackGageNum(){
		gage_param = back_param;
	}
	
	public void updateGage(){
		updateGage( true );
	}
	public void updateGage(boolean flash){
		// Shows progress as a percentage and then advances it. After setGageReset(10), successive
		// calls show 10, 20, 30 and so on. A max_param of zero would divide by zero.
		util.flushWaitScreen(gage_param++ * 100 / max_param );
	}
	
	
	private void Dr_Comu(){
		if( isNew ){
			isConectErr = false;
			Snd.bgmStop();
			Gb.changeLoadMessage();//取得画面変更
			setGageReset(10);
			Gb.startWaitScreen(0,0,null);
			updateGage(false);
			try{
				Game.comu_area = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_area_s",true);
				Game.comu_pl = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_pl_s",true);
				Game.comu_bs = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_bs_s",true);
				Game.comu_stg = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_stg_s",true);
				// Together with the call before the try block, these bring the gauge to 40
				// percent.
				updateGage(false);
				updateGage(false);
				updateGage(false);
			} catch (Exception e) {
				Gb.tr(e.toString());
				Gb.stopWaitScreen();
				isConectErr = true;
				Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
			}finally{
				
				try{
					if(odis != null ) odis.close();
				}catch(Exception e){
				}
				try{
					if( hc != null ) hc.close();
				}catch(Exception e){
				}
			}
			// This is set even when the connection failed, so the options screen below returns to
			// scene 0 from then on.
			isComu = true;
		}
		if ( isConectErr ) {
			int res = Gb.Dr_Dialog ();
			if ( res== 0) {
				ReqNewScene(32);
			} else if ( res== 1 ) {
				ReqNewScene(22);
				Gb.Set_Dialog(0,"アプリを終了します");
			}
				return;
		}
		
		ReqNewScene(0);
	}
	
	
	private void Dr_Init_Vol(){
		if( isNew ){
			Snd.bgmStop();
			Snd.bgmPlay(16);
			cur = 0;
			cunter = 0;
			isMoveLeft = false;
			isMoveRight = false;
			sptImg = new SplitImage(44,32);
			sptImg.setImage(menuImg2,0,0,200,223,40,16,0);
			sptImg.setImage(menuImg2,0,16,156,223,44,16,1);
			sptImg.compSet(128);
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		
		
		// Set to 2 on each left or right press and counted down once per frame.
		if( cunter > 0 ) cunter--;
		if( Util.getPadShot(4096) ){
			Snd.sePlay(0,false,-1);
			cur--;//上ボタンルーチン
			if( cur < 0 ) cur = 1;
		}else if( Util.getPadShot(32768) ){
			Snd.sePlay(0,false,-1);
			cur++;//下ボタンルーチン
			if( cur > 1 ) cur = 0;
		}else if( Util.getPadShot(8192) ){
			Snd.sePlay(0,false,-1);
			cunter = 2;
			isMoveLeft = true;
			isMoveRight = false;
			if( cur == 0 ){
				volbgm--;
				// Volume wraps within 0..Snd.N_VOL in both directions.
				if( volbgm < 0 ) volbgm = Snd.N_VOL;
				
				Snd.setBgmVolume(volbgm*Snd.VOL_SIZE);
			}else{
				volse--;
				if( volse < 0 ) volse = Snd.N_VOL;
				
				Snd.setSeVolume(volse*Snd.VOL_SIZE);
			}
		}else if( Util.getPadShot(16384) ){
			Snd.sePlay(0,false,-1);
			cunter = 2;
			isMoveLeft = false;
			isMoveRight = true;
			if( cur == 0 ){
				volbgm++;
				if( volbgm > Snd.N_VOL ) volbgm = 0;
				Snd.setBgmVolume(volbgm*Snd.VOL_SIZE);
			}else{
				volse++;
				if( volse > Snd.N_VOL ) volse = 0;
				Snd.setSeVolume(volse*Snd.VOL_SIZE);
			}
		}else if( Util.getPadShot(65536) ){
			Snd.sePlay(1,false,-1);
			Gb.SaveOption();
			Snd.bgmStop();
			// isComu is static, so this choice holds across every Menu instance.
			if(!isComu)
				ReqNewScene(32);

			else ReqNewScene(0);
		}
	}
	
	
	private void Dr_One_SD(){
		ReqNewScene(37);
	}
	
	private void Dr_Init_SD(){
		if ( isNew ){
			Gb.tr("SD:1");
			isConectErr = false;
			cur         = 0 ;
			Gb.tr("SD:2");
			Gb.Set_Dialog(1,"SD\u30ab\u30fc\u30c9\u3092\u691c\u51fa\u3057\u307e\u3057\u305f\u3002SD\u30ab\u30fc\u30c9|\u3078\u306e\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u306b\u306f\u7d0460\u5206\u3092\u8981\u3057|\u307e\u3059\u3002\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u3057\u307e\u3059\u304b\uff1f");
			Gb.dg_cur  = 1 ;
			
			// データダウンロード
			Gb.tr("SD:3");
			try{
				hc = (HttpConnection)Connector.open("http://app.example/game/game/cgi/script_s.php?high_speed=1&sid=sd_download_list",Connector.READ_WRITE,true);
				hc.setRequestMethod(HttpConnection.POST);
				hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				Gb.tr("SD:4");
				byte[] buff;
				
				is = hc.openInputStream();
				long len = hc.getLength();
				Gb.tr("SD:5");
				buff = new byte[4];
				is.read(buff);
				
				
				// The reply must start with exactly these four bytes, two letters and two spaces,
				// before any counts follow.
				if( new String(buff).equals( "OK  " ) ){
					Gb.tr("OK");
					int to = Original.stream2IntReverse(is);
					if( to != title.length ){ 
						Gb.tr("upload miss!!");
					
					}
					// A count that does not match title.length is only logged, but one that would
					// overrun kbytes, ver or gidAreaLists aborts the read before any array is
					// indexed.
					if( to < 0 || to > kbytes.length || to > ver.length || to > gidAreaLists.length ){
						throw new IOException("upload miss!!");
					}
					for( int i = 0; i < to; i++ ){
						kbytes[i] = Original.stream2IntReverse(is);
						ver[i] = (short)Original.stream2IntReverse(is);
						int size = Original.stream2IntReverse(is);
						// Each list entry is four bytes, so a size above len / 4 cannot fit in the
						// response; for example, len 400 allows at most 100 entries. When the
						// length is unknown, len is -1 and only negative sizes are rejected.
						if( size < 0 || ( len >= 0 && size > len / 4 ) ){
							throw new IOException("upload miss!!");
						}
						gidAreaLists[i] = new int[size];
						for( int j = 0; j < size; j++ ){
							gidAreaLists[i][j] = Original.stream2IntReverse(is);
						}
					}
					Gb.tr("SD:6");
					int to2 = Original.stream2IntReverse(is);
					if( to2 != title.length ){
						Gb.tr("upload miss!!");
					}
					if( to2 < 0 || to2 > kbytes.length || to2 > ver.length || to2 > gidStageLists.length ){
						throw new IOException("upload miss!!");
					}
					for( int i = 0; i < to2; i++ ){
						// The second pass adds the stage sizes onto the area sizes already stored
						// in kbytes, so each entry ends up holding the total for that item.
						kbytes[i] += Original.stream2IntReverse(is);
						int v2 = Original.stream2IntReverse(is);
						// Keeps the newer of the area and stage versions; for example, area 3 and
						// stage 5 give 5.
						ver[i] = (short)(ver[i] > v2? ver[i] : v2);
						int size = Original.stream2IntReverse(is);
						if( size < 0 || ( len >= 0 && size > len / 4 ) ){
							throw new IOException("upload miss!!");
						}
						gidStageLists[i] = new int[size];
						for( int j = 0; j < size; j++ ){
							gidStageLists[i][j] = Original.stream2IntReverse(is);
						}
					}
					Gb.tr("SD:7");
					
				}else{
					// エラー
					Gb.tr("BAD");
					byte[] b = new byte[4000];
					is.read(b);
					String res = new String(buff);
					Gb.stopWaitScreen();
					isConectErr = true;
					Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
					return;
					
				}
			}catch(Exception e){
				Gb.tr("SD:10");
				e.printStackTrace();
				isConectErr = true;
				Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
				return;
			}finally{
				try{
					if(is!=null){ is.close(); }
				}catch(IOException e){
				}
				try{
					if(hc!=null){ hc.close(); }
				}catch(IOException e){
				}
			}
			// versionlistをSDカードから読み込む
			Gb.tr("SD:8");
			InputStream in = null;
			try{
				in = sd.readStream("LOAD_1");
				Gb.tr("SD:11");
				if( in == null ){
					// ファイルが存在しなければ作るだけ
					Gb.tr("SD:12");
					// The new file holds two bytes per version, all zero, which matches nowVer
					// being reset to zero here.
					byte[] bs = new byte[ver.length*2];
					for( int i = 0; i < nowVer.length; i++ ){
						nowVer[i] = 0;
					}
					sd.write("LOAD_1",bs);
					
				}else{
					// ファイルが存在するのでverを読み込む
					Gb.tr("SD:13");
					DataInputStream dis = new DataInputStream(in);
					// Reads one big-endian short per entry; a file shorter than nowVer.length * 2
					// bytes throws and falls into the error dialog below.
					for( int i = 0; i < nowVer.length; i++ ){
						nowVer[i] = dis.readShort();
					}
					dis.close();
				}
				Gb.tr("SD:14");
				
			}catch(Exception e){
				Gb.tr("SD:15:"+e.toString());
				isConectErr = true;
				Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
				return;
			}finally{
				if( sd != null ){
					try{
						sd.closeStream();
					}catch(Exception e){
					}
				}
				if( in != null ){
					try{
						in.close();
					}catch(Exception e){
					}
				}
			}
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		if( isConectErr ){
			int res = Gb.Dr_Dialog();
			if( res == 0 ){
				ReqNewScene(37);
				
			}else if( res == 1 ){
				ReqNewScene(22);
				Gb.Set_Dialog(0,"アプリを終了します");
			}
			return;
		}
		
		int res = Gb.Dr_Dialog();
		if( res == 1 ){
			// いいえ
			ReqNewScene(30);
		}else if( res == 0 ){
			// はい
			Gb.Set_Dialog(0,"");
			// シーン移動
			ReqNewScene(40);
		}
	}
	
	private void Dr_Select_SD(){
		
		// イニシャライズ
		if( isNew ){
			Util.setSK2("ｷｬﾝｾﾙ",null);
			Util.resetButtonParam();
			cur = 0;
		}
		
		// キーにより処理をわける
		if( Util.getPadShot( 65536 ) ){
			// Toggling an entry recomputes canDown from all the entries, and the start key is
			// shown only while at least one entry is selected.
			selected[cur] = !selected[cur];
			canDown = false;
			for( int i = 0; i < selected.length; i++ ){
				canDown |= selected[i];
			}
			if( canDown ){
				Util.setSK2("ｷｬﾝｾﾙ","開始");
			}else{
				Util.setSK2("ｷｬﾝｾﾙ",null);
			}
		}else if( Util.getPadShot(32768) ){
			cur++;
			if( cur >= title.length ){
				cur = 0;
			}
		}else if( Util.getPadShot(4096) ){
			cur--;
			if( cur < 0 ){
				cur = title.length-1;
			}
		}else if( Util.getPadShot(16777216) ){
			Gb.isDialog = false;
			ReqNewScene(30);
		}else if( canDown && Util.getPadShot(33554432) ){
			// 選択したデータをSDカードにダウンロードする
			dl_y = -61;
			skip = 1;
			ReqNewScene( 38 );
		}
	}
	
	
	
	
	
	
	
	SplitImage sptImg;
}
