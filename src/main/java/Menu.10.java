import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class Menu {
	private Util util;
	
	public static int sel_ch_no = -1;//選択キャラ
	public static int sel_name = 0;//選択キャラ名
	public static int sel_army = 0;//選択キャラ集団
	
	private boolean isNew;
	
	private InputStream is;
	private DataInputStream dis_b;
	private DataInputStream odis;
	private DataOutputStream dos;
	
	private String res;
	
	private HttpConnection hc;
	private byte[] buf;
	private boolean isConectErr = false;
	private boolean isLoadErr = false;
	private int cur;
	private int cur2;
	private int cunter;
	private Image menuImg1;
	public static int sel_mode = -1;
	private boolean isMoveUp = false;
	private boolean isMoveDown = false;
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;
	
	private boolean isGetCharaList;
	private boolean isGetStageList;
	private int n_chara_list;
	private int [] ch_totals;
	private int [][] ch_name_id;
	private int [][] ch_dat_idx;

	private int [][][] ch_prms;
	private int [][] ch_grow_prm;
	
	private boolean[] ch_clear;//クリア済みキャラ一覧
	
	private int[] n_army_clear;//クリア済み集団キャラ数
	private int[] n_bukun_max;//武勲が満タンの数
	
	private int[] ch_bukun;
	
	private int cur_gun;
	private int cur_ch;
	private int n_armys;

	private int [] wk_name;
	private int [] wk_dat_id;
	private int [] wk_army;
	private int [][] wk_prm;
	
	private int n_chog;
	private int [] chog_dat_id;
	private int [] chog_name_id;
	private int [] chog_army_id;
	private byte [] chog_name;
	
	private int n_stg_list;
	private Image [] stg_sumne;
	private Image [] stg_names;
	private int [] n_stg_dat_idx;
	
	private boolean isSel;
	
	SplitImage sptImg;
	
	private void Dr_Sel_Ch() {
		if(isNew) {
			cur_gun = 2;
			cur_ch = 0;
			updateGage(false);
			Snd.bgmPlay(16);
			sptImg = new SplitImage(240, 242);
			sptImg.setImage(menuImg1, 0, 0, 30, 134, 30, 30, 0);
			sptImg.setImage(menuImg1, 30, 0, 60, 134, 30, 30, 1);
			sptImg.setImage(menuImg1, 60, 0, 0, 134, 30, 30, 2);
			sptImg.setImage(menuImg1, 90, 0, 90, 134, 30, 30, 3);
			updateGage(false);
			updateGage(false);
			sptImg.compSet(128);
			updateGage(false);
			
			Gb.stopWaitScreen();
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
		}
		if(cunter > 0)
			cunter--;
		if(!Gb.isDialog) {
			if(Util.getPadShot(16777216)) {
				Snd.sePlay(2,false,-1);
				if(sel_mode == 0)
					ReqNewScene(0);
				else if(sel_mode == 4)
					ReqNewScene(20);
				else
					ReqNewScene(62);
			}else
			if(Util.getPadShot(4096)) {
				Snd.sePlay(0,false,-1);
				cur_gun--;
				cur_ch = 0;
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;
				if(cur_gun < 0)
					cur_gun = n_armys - 1;
			}else
			if(Util.getPadShot(32768)) {
				Snd.sePlay(0,false,-1);
				cur_gun++;
				cur_ch = 0;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;
				if(cur_gun > n_armys - 1)
					cur_gun = 0;
			}else
			if(Util.getPadShot(8192)) {
				Snd.sePlay(0,false,-1);
				cur_ch--;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = true;
				isMoveRight = false;
				if(cur_ch < 0)
					cur_ch = ch_totals[cur_gun] - 1;
				if(cur_ch < 0)
					cur_ch = 0;
			}else
			if(Util.getPadShot(16384)) {
				Snd.sePlay(0,false,-1);
				cur_ch++;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = true;
				if(cur_ch > ch_totals[cur_gun] - 1)
					cur_ch = 0;
			}else
			if(Util.getPadShot(65536)) {
				if(ch_name_id[cur_gun][cur_ch] >= 0 && ch_dat_idx[cur_gun][cur_ch] >= 0) {
					Snd.sePlay(1,false,-1);
					
					if(ch_dat_idx[cur_gun][cur_ch] < 0 || ch_name_id[cur_gun][cur_ch] != 0) {
						Gb.Set_Dialog(
								0,
								"体験版では使用できません|製品版では、ご契約継続月数や、|アプリ内で特定条件を満たすことで|プレイできるキャラクターが|増加します"
								);
						Util.setSK2(null, null);
						return;
					}
					
					sel_ch_no = ch_dat_idx[cur_gun][cur_ch];//格納
					sel_name = ch_name_id[cur_gun][cur_ch];//名前
					sel_army = cur_gun;//集団No
					if(sel_mode == 0)
						ReqNewScene(63);
					else
					{
						if(sel_mode == 5)
						{
							isGetCharaList = false;
							isGetStageList = false;
							for(int i = 0; i < n_stg_list; i++) {
								stg_sumne[i] = null;
								stg_names[i] = null;
							}
							System.gc();
						}
						ReqQuitScene(32);
					}
				}
			}
		}else{
			if(Gb.Dr_Dialog() >= 0)
				Util.setSK2("戻る", null);
		}
	}
	
	private void Dr_Sel_Stg() {
		if(isNew) {
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
			cur = 0;
			cur2 = 0;
			isSel = false;
			Snd.bgmPlay(16);
		}
		if(cunter > 0)
			cunter--;
		if(Gb.isDialog) {
			if(Gb.Dr_Dialog() == 0) {
				Util.setSK2("戻る", null);
				Util.resetButtonParam();
			}
		}
		else if(!isSel) {
			if(Util.getPadShot(16777216)) {
				Snd.sePlay(2,false,-1);
				for(int i = 0; i < n_stg_list; i++) {
					stg_sumne[i] = null;
					stg_names[i] = null;
				}
				System.gc();
				ReqNewScene(0);
			}else
			if(Util.getPadShot(4096)) {
				Snd.sePlay(0,false,-1);
				cur++;
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				if(cur > n_stg_list - 1)
					cur = 0;
			}else
			if(Util.getPadShot(32768)) {
				Snd.sePlay(0,false,-1);
				cur--;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				if(cur < 0)
					cur = n_stg_list - 1;
			}else
			if(Util.getPadShot(65536)) {
				Snd.sePlay(1,false,-1);
				Gb.Set_Dialog(0, "体験版ではご利用できません");
				Util.setSK2(null, null); 
		   }
		}else{
			if(Util.getPadShot(16777216)) {
				Snd.sePlay(2,false,-1);
				isSel = false;
			}else
			if(Util.getPadShot(4096)) {
				Snd.sePlay(0,false,-1);
				cur2--;
				if(cur2 < 0)
					cur2 = n_stg_dat_idx[cur] - 1;
			}else
			if(Util.getPadShot(32768)) {
				Snd.sePlay(0,false,-1);
				cur2++;
				if(cur2 > n_stg_dat_idx[cur] - 1)
					cur2 = 0;
			}else
			if(Util.getPadShot(65536)) {
			}
		}
	}
	
	private void Dr_Get_Ch() {
		/***集団別キャラ取得　処理
		 * ch_totals[集団Num]に各集団Numのキャラ数が格納
		 ***/
		String wk = "";
		if(sel_mode == 5 && isGetCharaList) {
			ReqNewScene(50);
			return;
		}
		if(isNew) {
			isConectErr = false;
			isLoadErr = false;
			for(int i = 0; i < 4; i++) {//集団初期化
				ch_totals[i] = 0;
				for(int j = 0; j < 32; j++) {
					ch_name_id[i][j] = -1;
					ch_dat_idx[i][j] = -1;
				}
			}
			Gb.changeLoadMessage();
			setGageReset(8);
			Gb.startWaitScreen(0, 0, null);
			updateGage(false);
			try {
				odis = new DataInputStream(DtoSLib.getSDBindingData("charalist"));
				updateGage(false);
				isLoadErr = true;
				odis.read(SDBinding.b4);
				res = new String(SDBinding.b4);
				Gb.tr("chara_list res " + res);
				
				buf = null;
				
				if(res.compareTo("OK  ") == 0){
					odis.read(SDBinding.b4);
					n_chara_list = Gb.chgByteInt(SDBinding.b4);
					for(int i = 0; i < n_chara_list; i++) {
						wk_name[i] = odis.readByte();//名前ID
						wk_army[i] = odis.readByte();//集団ID
						wk_dat_id[i] = odis.readByte();//データ番号
						
						odis.read(SDBinding.b4);
						int len = Gb.chgByteInt(SDBinding.b4);
						wk = wk + String.valueOf(len) + " ";
						Gb.readDataInputStream(odis, SDBinding.buff, len);
						is = new ByteArrayInputStream(SDBinding.buff, 0, len);
						dis_b = new DataInputStream(is);
						dis_b.readShort();
						dis_b.readShort();
						for(int j = 0; j < 4; j++) {
							if(j == 2)
								wk_prm[i][j] = (int) (dis_b.readShort() / 0.25F);
							else if(j == 3)
								wk_prm[i][j] = (int) (dis_b.readShort() / 0.2F);
							else
								wk_prm[i][j] = dis_b.readShort();
						}
						dis_b.close();
						is.close();
					}
				}
				updateGage(false);
				odis.close();
				
				_setLib(n_chara_list);
				for(int i = 0; i < 40; i++) {
					SDBinding.buff[i] = 0;
				}
				//プレイできるキャラを集団ごとに振り分ける
				for(int i = 0; i < n_chara_list; i++) {
					if(_checkPlayCh2(SDBinding.buff, wk_name[i], wk_dat_id[i], wk_army[i], n_chara_list)) {
						ch_name_id[wk_army[i]][ch_totals[wk_army[i]]] = wk_name[i];
						ch_dat_idx[wk_army[i]][ch_totals[wk_army[i]]] = wk_dat_id[i];
						for(int j = 0; j < 4; j++) {
							ch_prms[wk_army[i]][ch_totals[wk_army[i]]][j] = wk_prm[i][j];
						}
						ch_totals[wk_army[i]]++;
					}
				}
				_SaveSch(SDBinding.buff);
				isGetCharaList = true;
			} catch (Exception e) {
				Gb.tr("chara_list sclipt Err " + e.getMessage());
				try{
					if(odis != null) odis.close();
					if(dos != null)dos.close();
					if(hc != null)hc.close();
				}catch(Exception e2){}
				isConectErr = true;
				
				if(isLoadErr)
					Gb.Set_Dialog(1, "展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
			}
			updateGage(false);
			//成長パラメータをScratchPadから読み込む
			ch_grow_prm = new int [39][11];
			try {
				ScratchPad.set(952);
				for(int i = 0; i < 39; i++) {
					for(int j = 0; j < 11; j++) {
						ch_grow_prm[i][j] = ScratchPad.readShort();
					}
				}
			} catch (Exception e) {
				Gb.tr("err ch_grow load");
				isGetCharaList = false;
			}
			if(ch_totals[3] <= 0)
				n_armys = 3;
			else
				n_armys = 4;
			System.gc();
			Thread.yield();
		}
		if(isConectErr) {
			int dialog_res = Gb.Dr_Dialog();
			Gb.stopWaitScreen();
			isGetCharaList = false;//キャラリスト取得を失敗としておく
			if(dialog_res == 0)
				ReqNewScene(60);
			else if(dialog_res == 1)
				ReqNewScene(0);
		}else
		ReqNewScene(50);
	}

	private void Dr_Get_ChOg() {
		if(isNew) {
			isConectErr = false;
			isLoadErr = false;
			n_chog = 0;
			for(int i = 0; i < 0x04; i++) {//集団初期化
				chog_dat_id[i] = -1;
				chog_name_id[i] = -1;
				chog_army_id[i] = -1;
			}
			System.gc();
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(-1);
			try {
				hc = (HttpConnection)Connector.open("http://server.example/sanmusou/sanmusou/cgi/script_s.php",Connector.READ_WRITE, true);
				hc.setRequestMethod("POST");
				hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				dos = hc.openDataOutputStream();
				byte [] out = ("high_speed=1&sid=get_chara_list_s").getBytes();
				dos.write(out);
				dos.close();
				
				odis = hc.openDataInputStream();
				isLoadErr = true;
				buf = new byte [4];
				odis.read(buf);
				res = new String(buf);
				Gb.tr("chara_list res " + res);
				
				buf = null;
				
				if(res.compareTo("OK  ") == 0){
					buf = new byte [4];
					odis.read(buf);
					n_chog = Gb.chgByteInt(buf);
					if(n_chog < 0 || n_chog > wk_name.length)
						throw new IOException("chara count " + n_chog);
					for(int i = 0; i < n_chog; i++) {
						wk_name[i] = odis.readByte();//名前ID
						wk_army[i] = odis.readByte();//集団ID
						wk_dat_id[i] = odis.readByte();//データ番号
						
						buf = new byte [4];
						odis.read(buf);
						int len = Gb.chgByteInt(buf);
						skipBlock(odis, len);
						buf = null;
					}
				}
				odis.close();
				hc.close();
				
				//取得した「キャラリスト」からプレイできるキャラを抜き出す
				_setLib(n_chog);
				
				int count = 0;
				for(int i = 0; i < n_chog; i++) {
					if(_checkPlayCh(wk_name[i], wk_dat_id[i], wk_army[i], n_chog)) {
						chog_name_id[count] = wk_name[i];
						chog_dat_id[count] = wk_dat_id[i];
						chog_army_id[count] = wk_army[i];
						count++;
					}
				}
				
				n_chog = count;
				
				chog_name = new byte[n_chog];
				
				for(int i = 0; i < n_chog; i++) {
					chog_name[i] = (byte) chog_name_id[i];
				}
			} catch (Exception e) {
				Gb.tr("chara_list_og sclipt Err " + e.getMessage());
				try{
					if(odis != null) odis.close();
					if(dos != null)dos.close();
					if(hc != null)hc.close();
				}catch(Exception e2){}
				isConectErr = true;
				
				if(isLoadErr)
					Gb.Set_Dialog(1, "展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
			}
			System.gc();
			Gb.stopWaitScreen();
		}
		if(isConectErr) {
			int dialog_res = Gb.Dr_Dialog();
			switch(dialog_res) {
			case 0://再度読み込み
				ReqNewScene(61);
				break;
			case 1://中止
				ReqNewScene(0);
				break;
			}
		}else
		ReqNewScene(80);
	}
	
	private static void skipBlock(DataInputStream in, int len) throws IOException {
		if(len < 0)
			throw new IOException("block length " + len);
		byte[] tmp = new byte[256];
		while(len > 0) {
			int n = len < tmp.length ? len : tmp.length;
			in.readFully(tmp, 0, n);
			len -= n;
		}
	}

	private void _setLib(int total) {
		for(int i = 0; i < 4; i++) {
			n_army_clear[i] = 0;
			n_bukun_max[i] = 0;
		}
		
		//集団ごとに、クリア済みのキャラ数と、武勲が満タンの数を割り出す
		for(int i = 0; i < total; i++) {
			if(ch_clear[wk_dat_id[i]]) {
				n_army_clear[wk_army[i]]++;
			}
			if(ch_bukun[wk_dat_id[i]] >= 60000) {
				n_bukun_max[wk_army[i]]++;
			}
		}
	}

	private boolean _checkPlayCh(int name, int no, int a, int list_num) {
		//名前IDが 0, 3, 6 のキャラのみプレイ可
		if(name != 0 && name != 3 && name != 6)
			return false;
		else
			return true;
	}

	private boolean _checkPlayCh2(byte [] savebuff, int name, int no, int a, int list_num) {
		//名前IDが 0, 3, 6 のキャラのみプレイ可
		if(name != 0 && name != 3 && name != 6)
			return false;
		else
			return true;
	}

	private void _SaveSch(int t) {
		try {
			ScratchPad.set(813 + t);
			ScratchPad.writeBoolean(true);
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("err sch save");
		}
	}
	
	private void _SaveSch(byte [] seterposition) {
		try {
			ScratchPad.set(813);
			for(int i = 0; i < 40; i++) {
				if(seterposition[i] == 1)
					ScratchPad.writeBoolean(true);
				else
					ScratchPad.skip(1);
			}
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("err sch save");
		}
	}
}
