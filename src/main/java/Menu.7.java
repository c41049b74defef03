import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class Menu{
	private Util util;
	public static int difcul = 1;
	public static boolean isEvent = true;
	public static boolean isAutoSave = true;
	public static int volbgm = 2;
	public static int volse = 2;
	public static boolean isVib = true;
	
	private boolean isNew;
	private DataInputStream	odis;
	private DataOutputStream dos;
	private String res;
	private HttpConnection hc;
	private byte[] buf;
	private boolean isConectErr = false;
	private boolean isLoadErr = false;
	
	private int cur,cur2;
	private int cunter;
	
	private Image menuImg2;
	
	private boolean isMoveUp=false, isMoveDown=false, isMoveLeft=false, isMoveRight=false;
	
	public static int control = 0;
	private boolean isCastam,isWindow;
	private boolean isSVData,isSVSave,isSVLoad;
	
	SplitImage sptImg;
	
	public static int customListCount = 0;
	public static int[] customlistID = new int[12];
	
	private void Dr_Difcul(){
		if(isNew){
			cur = difcul;
			
			sptImg = new SplitImage(43,48);
			
			sptImg.setImage(menuImg2, 0, 0, 163, (276-85), 43, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 206, (276-85), 30, 16, 1);
			sptImg.setImage(menuImg2, 0, 32, 133, (276-69), 43, 16, 2);
			
			sptImg.compSet( 128 );
			
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 2;
			}
			difcul = cur;
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 2 ) {
				cur = 0;
			}
			difcul = cur;
		}
	}
	
	private void  Dr_Event(){
		if(isNew){
			if ( isEvent ) {
				cur = 0;
			} else {
				cur = 1;
			}
			sptImg = new SplitImage(30,48);
			sptImg.setImage(menuImg2, 0, 0, 99, (276-53), 27, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 126, (276-53), 30, 16, 1);
			sptImg.compSet( 128 );
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
			if ( cur == 0 ) {
				isEvent = true;
			} else {
				isEvent = false;
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
			if ( cur == 0 ) {
				isEvent = true;
			} else {
				isEvent = false;
			}
		}
	}
	
	private void Dr_Control(){
		int i;
		if(isNew){
			Util.resetButtonParam();
			cur = 0;
			cur2 = 0;
			cunter = 0;
			isCastam = false;
			isWindow = false;
			isMoveUp = false;
			isMoveDown = false;
			isMoveLeft = false;
			isMoveRight = false;
		}
		
		if ( (control == 2) && (isCastam == false || isWindow == true) ) {
			Util.setSK2( "戻る", "変更" );
		} else {
			Util.setSK2( "戻る", null );
		}
		
		if(cunter>0){
			cunter--;
		}
		
		if ( Util.getPadShot( 16777216 ) == true ) {
			Snd.sePlay(2, false, -1);
			if(isWindow==true){
				isWindow = false;
			} else {
				if(isCastam==true){
					isCastam = false;
				} else {
					setKey();
					ReqNewScene( 1 );
				}
			}
		} else if(Util.getPadShot(33554432)){
			if(control == 2 && isCastam == false && isWindow == false ){
				Snd.sePlay(1, false, -1);
				isCastam = true;
				cur2 = 1;
			}
			else if ( control == 2 && isWindow == true ) {
				isWindow = false;
				i = key_stats[control][cur2];
				key_stats[control][cur2] = customlistID[cur];
				// give the slot that already held the chosen key the old key
				for(int i2 = 0; i2 < 15;i2++){
					if(cur2 != i2){
						if(key_stats[control][cur2] == key_stats[control][i2]){	
							key_stats[control][i2]= i;
							return;
						}
					}
				}
			}
		}else if ( Util.getPadShot( 4096 ) == true ) {
			Snd.sePlay(0, false, -1);
			if(isWindow==true){
				cur --;
				cur = (cur+customListCount)%customListCount;
			} else if(isCastam==true){
				cur2 --;	
				
				if(cur2 < 1){
					cur2 = 14;
				}
			} else {
				control --;	
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;
				if(control < 0){
					control = 2;
				}
			}
		}else if(Util.getPadShot(32768)==true){
			Snd.sePlay(0, false, -1);
			if(isWindow==true){
				cur ++;
				cur = cur%customListCount;
			}else if(isCastam==true){
				cur2 ++;
				if(cur2 > 14){
					cur2 = 1;
				}
			} else {
				control ++;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;
				if(control > 2){
					control=0;
				}
			}
		} else if ( Util.getPadShot( 65536 ) ) {
			Snd.sePlay(1, false, -1);
			if ( isWindow ) {
				isWindow = false;
				i = key_stats[control][cur2];
				key_stats[control][cur2] = customlistID[cur];
				// give the slot that already held the chosen key the old key
				for ( int i2 = 0; i2 < 15; i2++ ) {
					if ( cur2 != i2 ) {
						if ( key_stats[control][cur2] == key_stats[control][i2] ) {		
							key_stats[control][i2] = i;	
							return;
						}
					}
				}
			} else if ( isCastam ) {
				isWindow = true;
				cur = setCustomList( cur2 );
			} else {
				setKey();
				ReqNewScene( 1 );
			}
		}
	}
	
	private void Dr_Vol(){
		
		if(isNew){
			cur = 0;
			cunter = 0;
			isMoveLeft = false;
			isMoveRight = false;
			
			sptImg = new SplitImage(44,48);
			sptImg.setImage(menuImg2, 0, 0, 200, (276-53), 40, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 156, (276-53), 44, 16, 1);
			sptImg.compSet( 128 );
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if(cunter>0){
			cunter--;
		}
		if ( Util.getPadShot( 4096 ) ) {
			Snd.sePlay( 0, false, -1 );
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
		} else if ( Util.getPadShot( 32768 ) ) {
			Snd.sePlay( 0, false, -1 );
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay( 0, false, -1 );
			cunter = 2;
			isMoveLeft = true;
			isMoveRight = false;
			if ( cur == 0 ) {
				volbgm--;
				if ( volbgm < 0 ) {
					volbgm = Snd.N_VOL;
				}
				Snd.setBgmVolume( volbgm * Snd.VOL_SIZE );
			} else {
				volse--;
				if ( volse < 0 ) {
					volse = Snd.N_VOL;
				}
				Snd.setSeVolume( volse * Snd.VOL_SIZE );
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay( 0, false, -1 );
			cunter = 2;
			isMoveLeft = false;
			isMoveRight = true;
			if ( cur == 0 ) {
				volbgm++;
				if ( volbgm > Snd.N_VOL ) {
					volbgm = 0;
				}
				Snd.setBgmVolume( volbgm * Snd.VOL_SIZE );
			} else {
				volse++;
				if ( volse > Snd.N_VOL ) {
					volse = 0;
				}
				Snd.setSeVolume( volse * Snd.VOL_SIZE );
			}
		} else if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		}
	}
	
	private void Dr_Vib(){
		
		if(isNew){
			if ( isVib ) {
				cur = 0;
			} else {
				cur = 1;
			}
			
			sptImg = new SplitImage(30,32);
			sptImg.setImage(menuImg2, 0, 0, 99, (276-53), 27, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 126, (276-53), 30, 16, 1);
			sptImg.compSet( 128 );
			
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
			if ( cur == 0 ) {
				isVib = true;
			} else {
				isVib = false;
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
			if ( cur == 0 ) {
				isVib = true;
			} else {
				isVib = false;
			}
		}
	}
	
	private void Dr_Auto_Save(){
		if ( isNew ) {
			if ( isAutoSave ) {
				cur = 0;
			} else {
				cur = 1;
			}
			sptImg = new SplitImage(30,32);
			sptImg.setImage(menuImg2, 0, 0, 99, (276-53), 27, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 126, (276-53), 30, 16, 1);
			sptImg.compSet( 128 );
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
			if ( cur == 0 ) {
				isAutoSave = true;
			} else {
				isAutoSave = false;
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
			if ( cur == 0 ) {
				isAutoSave = true;
			} else {
				isAutoSave = false;
			}
		}
	}
	
	private void Dr_Saver(){
		if ( isNew ) {
			cur = 0;
			isSVData = false;
			isSVSave = false;
			isSVLoad = false;
			isConectErr = false;
			isLoadErr = false;
			Gb.changeLoadMessage();
			Gb.startWaitScreen( 0, 0, null );
            util.flushWaitScreen(-1);
			sptImg = new SplitImage(58,32);
			sptImg.setImage(menuImg2, 0, 0, 133, (276-85), 30, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 176, (276-69), 58, 16, 1);
			sptImg.compSet( 128 );
			
			try {
				hc = (HttpConnection)Connector.open( "http://saves.example/game/game/cgi/script_s.php",Connector.READ_WRITE,true );
				hc.setRequestMethod( HttpConnection.POST );
				hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				dos = hc.openDataOutputStream();
				
				String param = "sid=check_save&uid=" + MobileJoy.UID;
				byte[] data = param.getBytes();
				dos.write( data );
				dos.close();
				odis = hc.openDataInputStream();
				isLoadErr = true;
				buf = new byte[4];
				odis.read(buf);
				res = new String(buf);
				Gb.tr( "is save res " + res );
				buf=null;
				if( res.compareTo("OK  ") == 0 ) {
					if(odis.readByte()==1){
						isSVData = true;
						Gb.tr("save on");
					}else{
						isSVData = false;
						Gb.tr("save off");
					}
				}
				odis.close();
				hc.close();
				Util.setSK2( "戻る", null );
			}catch( Exception e ) {
				Gb.tr( "is save sclipt Err " + e.getMessage() );
				try {
					if(odis!=null) odis.close();
					if(dos!=null) dos.close();
					if(hc!=null) hc.close();
				}catch(Exception e2) {}
				isConectErr = true;
				if(isLoadErr){
					Gb.Set_Dialog(1,"展開エラーが発生しました|再度読み込みを行いますか？");	
				} else {
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");	
				}
			}
			System.gc();
			Util.resetButtonParam();
			
			Gb.stopWaitScreen();
		}
		
		if ( isConectErr ) {
			switch ( Gb.Dr_Dialog() ) {
			case 0:
				ReqNewScene( 8 );
				break;
			case 1:
				ReqNewScene( 1 );
				break;
			}
		} else {
			if ( Gb.isDialog == false ) {
				if ( Util.getPadShot( 16777216 ) ) {
					Snd.sePlay(2, false, -1);
					ReqNewScene( 1 );
				} else if ( Util.getPadShot( 4096 ) ) {
					Snd.sePlay(0, false, -1);
					cur--;
					if ( cur < 0 ) {
						cur = 1;
					}
				} else if ( Util.getPadShot( 32768 ) ) {
					Snd.sePlay(0, false, -1);
					cur++;
					if ( cur > 1 ) {
						cur = 0;
					}
				} else if ( Util.getPadShot( 65536 ) ) {
					Snd.sePlay(1, false, -1);
					util.clearSK();
					if(cur == 0){
						if(isSVData==true){
							isSVSave = true;
							Gb.Set_Dialog(1,"すでにサーバーにセーブデータがあ|ります。上書き保存しますか？");	
						}else{
							if(_SystemSave()){
								isSVData = true;
								Gb.Set_Dialog(0,"サーバーにデータを|保存しました");							
							}else{
								Gb.Set_Dialog(0,"保存に失敗しました");							
							}
						}
					} else if(cur == 1){
						if(isSVData==true){
							isSVLoad = true;
							Gb.Set_Dialog(1,"サーバーからセーブデータを読み|込みますか？サーバーからデータ|を読み込むと現在の状態に上書き|されます");
						}else{
							Gb.Set_Dialog(0,"サーバーに保存されているセーブデ|ータはありません");
						}
					}
				}
			} else {
				switch ( Gb.Dr_Dialog() ) {
				case 0:
					if(isSVLoad){
						isSVLoad = false;
						if(_SystemLoad()){
							Gb.Set_Dialog(0,"サーバーからデータを|読み込みました");Util.setSK2( null, null );
						}
						else{
							Gb.Set_Dialog(0,"読み込みに失敗しました");Util.setSK2( null, null );
						}
					} else if(isSVSave){
						isSVSave = false;
						if(_SystemSave()){
							Gb.Set_Dialog(0,"サーバーにデータを|保存しました");Util.setSK2( null, null );
						}
						else{
							Gb.Set_Dialog(0,"保存に失敗しました");Util.setSK2( null, null );
						}						
					} else {
						Util.setSK2( "戻る", null );
					}
					break;
				case 1:
					isSVLoad = false;
					isSVSave = false;
					Util.setSK2( "戻る", null );
					break;
				}
			}
		}
	}
	
	private boolean _SystemSave() {
		boolean ret = false;
		
		Gb.changeLoadMessage();
		setGageReset(4);
		Gb.startWaitScreen( 1, 0, null);
		updateGage( false );
		
		try {
			hc = (HttpConnection)Connector.open( "http://saves.example/game/game/cgi/script_s.php?sid=save_saver&psb=1"
					+"&uid="+ MobileJoy.UID ,Connector.READ_WRITE,true );
			hc.setRequestMethod( HttpConnection.POST );
			hc.setRequestProperty("Content-Type", "application/octet-stream");
			dos = hc.openDataOutputStream();
			// length header followed by the save data
			dos.write( Gb.chgIntByte( ScratchPad.getBytes().length ) );
			dos.write( ScratchPad.getBytes() );
			dos.close();
			updateGage( false );
			odis = hc.openDataInputStream();
			updateGage( false );
			byte[] bs = new byte[4];
			odis.read(bs);
			res = new String(bs);
			Gb.tr( "save res " + res );
			if( res.compareTo("OK  ") != 0 ) {
				odis.close();
				hc.close();
				return false;
			}
			odis.close();
			hc.close();
			updateGage( false );
			buf = null;
			ret = true;
		} catch( Exception e ) {
			Gb.tr( "save1 sclipt Err " + e.getMessage() );
			try {
				if(odis!=null) odis.close();
				if(dos!=null) dos.close();
				if(hc!=null) hc.close();
			}catch(Exception e2) {}
		}
		System.gc();
		Util.resetButtonParam();
		Gb.stopWaitScreen();
		return ret;
	}
	
}
