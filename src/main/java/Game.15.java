import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class Game {
	private boolean isNew;
	private int cur, cur2;
	private int cunter;
	
	private int difcul; // 0 < > 1 * < > 2** < > 3*** < > 4****
	public static final int[] PR_MAX = {30,20,20,40,7,20,20,20,16,40,1}; // 初期能力上限
	private final int[][] addprm_prc;		// 加算能力　確立　[難易度][兵士　レベル]
	private final int[][] isprm_prc;		// 能力の有無　確立　[難易度][兵士　レベル]
	private Chara pl; 
	private int stg_no;
	private int[] workPR; // 一時保管用　
	private int prm;  // 封印　アイテム用　能力値
	private boolean[] get_plwep;	// 今いる兵士　　得たことのある　装備
	private int[][] pl_wep_prm;	// 今いる兵士　　当時の既に保存された　装備能力
	private boolean[] get_eqitem;	// 今いる兵士　　得たことのある　封印力石
	private int[] eqitem_prm;	// 今いる兵士　　当時の既に保存された　封印力石
	private int n_get_eqitem;	// 選択　アイテムのカウント変数
	private int n_del_eqitem;	// 削除　アイテムのカウント変数
	private int[] get_eqitem_in;	// 選択　アイテムのインデックス
	private int n_get_eqwep;	// 選択　装備のカウント変数
	private int[] get_eqwep_in;	// 選択　装備のインデックス
	private Image stgNImg;
	private final int[] eqitem_add;
	private int n_op;
	private int n_op_pict;
	private Image[] opImg;
	private int[] op_time;
	private String[] op_str;
	private int[] op_name;
	private int[] op_pict;
	private String op_nen_str;
	private int fade_cnt;
	private boolean isRevs;
	private int f_cnt_tm;
	private int f_cnt_gm;
	private int ms_time;

	private byte[] buf ;
	private InputStream jis;
	private JarInflater ji;
	private InputStream is;
	private DataInputStream odis;
	private DataInputStream dis_b;
	private DataOutputStream dos;
	private HttpConnection hc;

	private boolean isConectErr;
	
	// event fade
	int[] eventFadeData;

	int[] eventfade_num;
	
	private void Dr_Result_Ch(){
		int num;
		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmPlay(19);

			f_cnt_gm=0;
		}

		if(Gb.isDialog == false){
			if(f_cnt_gm<30)f_cnt_gm++;

			// ｷｰ調整
			if(Util.getPadShot(65536)){
				Snd.sePlay(1, false, -1);
				if(f_cnt_gm<30){
					// A press during the first 30 frames only ends the wait, so a held key cannot
					// confirm the result straight away.
					f_cnt_gm=30; // ｵｰﾄ遷移防止
				}
				else{
					int chk_flag=0;
					if(Menu.sel_ch_mode == 0){
							// 暫定チャレンジモード
						if(pl.n_kill > Menu.zangou_kill){
							Menu.zangou_ch  = pl.name_idx;
							Menu.zangou_kill = pl.n_kill;
							chk_flag=1;
						}
					}
					else if(Menu.sel_ch_mode == 1){
							// 音速チャレンジモード
						if(f_cnt_tm*10+ms_time < Menu.sinsoku_time){
							Menu.sinsoku_ch   = pl.name_idx;
							Menu.sinsoku_time = f_cnt_tm*10+ms_time;
							chk_flag=1;
						}
					}
						// データ保存
					if(chk_flag!=0){
						try{
							ScratchPad.set(0x1DFB);

							// The write order (byte, int, byte, int) fixes the record layout at
							// this offset.
							ScratchPad.writeByte(Menu.zangou_ch);
							ScratchPad.writeInt(Menu.zangou_kill);

							ScratchPad.writeByte(Menu.sinsoku_ch);
							ScratchPad.writeInt(Menu.sinsoku_time);
						}catch(Exception e){Gb.tr("err chalenge save");}
					}

					Gb.Set_Dialog(1,"結果をランキングに登録します|よろしいですか？");
					SaveMobjoy();

					try{
						// データ保存
						ScratchPad.update();
					}catch(Exception e){
						Gb.tr("Dr_Result_Ch update err :"+e.toString());
					}


					Util.resetButtonParam();
				}					
			}
		}
		else{
			// ダイアログ
			num=Gb.Dr_Dialog();

			if(num==0){
				// はい
				int ranking_mode = -1, score = 0;

				if( Menu.sel_ch_mode == 0){
					ranking_mode = 0;
					score = pl.n_kill;
				}else if(  Menu.sel_ch_mode == 1){
					ranking_mode = 1;
					score = f_cnt_tm*10+ms_time;
				}

				// On failure the same dialog is raised again, so the player can retry or decline.
				if( SaveRanking(ranking_mode,Menu.sel_stage_no,Menu.sel_ch_no,score,0) ==false ){
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");		
				}else{
					ReqNewScene(97);
				}
			}
			else if(num==1){
				// いいえ	
				ReqNewScene(97);
			}		
		}

	}	// end Dr_Result_Ch()

	private void Dr_Get_Wep(){

		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmPlay(19);

			cur=0;
			_setWepPR();
		}

		// ｶｰﾄﾞ選択
		if(Util.getPadShot(8192)){
			if(get_plwep[get_eqwep_in[cur]]==true){
				Snd.sePlay(0, false, -1);
				// The choice only toggles between 0 and 1, and only when the slot is already held.
				cur2--;
				if(cur2<0)cur2=1;
			}
		}
		else if(Util.getPadShot(16384)){
			if(get_plwep[get_eqwep_in[cur]]==true){
				Snd.sePlay(0, false, -1);
				cur2++;
				if(cur2>1)cur2=0;
			}
		}
		else if(Util.getPadShot(65536)){
			// 現能力値代入
			Snd.sePlay(1, false, -1);
			if(cur2==1){
				for(int i=0; i<11; i++){
					pl_wep_prm[get_eqwep_in[cur]][i]=workPR[i];
				}
				get_plwep[get_eqwep_in[cur]]=true;
			}

			// 遷移
			if(cur+1>=n_get_eqwep){
				if(n_get_eqitem<=0){
					// 完了
					ReqNewScene(92);
				}
				else{
					// 次段階装備アイテム
					ReqNewScene(96);
				}
			}
			else{
				cur++;
				_setWepPR();
			}
		}		

	}	// end Dr_Get_Wep()

	private void _setWepPR(){
		int i, n;

		// 装備があるかの制御用共有	
		if(get_plwep[get_eqwep_in[cur]]==true){
			// With the slot already held the cursor starts on 0 (keep the old values); a new slot
			// starts on 1, so confirming stores the new values.
			cur2=0;
		}
		else{
			cur2=1;
		}
						
		// 能力値獲得	
		for(i=0; i<11; i++){
			workPR[i]=0;
		}
		// Index 3 never gets parameters; workPR stays all 0.
		if(get_eqwep_in[cur]!=3){
			n=0;
			for(i=0; i<11; i++){
				if(3>=Menu.sel_stage_lv){
					Menu.sel_stage_lv=2;
				}
				if(isprm_prc[this.difcul][Menu.sel_stage_lv]>Gb.getRand(100,true)){
					// 最大幅の確立
					int maxprc=(addprm_prc[this.difcul][Menu.sel_stage_lv]+pl.prm[5]);
					// The cap keeps the roll within 0..100, e.g. 30 + pl.prm[5] of 80 gives 110,
					// capped to 100. prc is then forced to at least 1.
					if(maxprc>100)maxprc=100;
					int prc=Gb.getRand(maxprc,true);
					if(prc<=0)prc=1;
					workPR[i]=Gb.getParcent(PR_MAX[i],prc);
					n++;
					// At most 5 of the 11 parameters get a value; the rest stay 0.
					if(n>=5)return;
				}
			}
		}

	}	// end _setWepPR()

	private void Dr_Get_Item(){

		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmPlay(19);			

			cur=0;
			n_del_eqitem=0;
			_setItemPR();
		}

		// 遷移
		if(Util.getPadShot(65536)){
			Snd.sePlay(1, false, -1);
			// An already sealed item of equal or higher value is kept and the new one is only
			// counted as discarded.
			if(get_eqitem[get_eqitem_in[cur]]==true && eqitem_prm[get_eqitem_in[cur]]>=prm ){
				// すでにレアｱｲﾃﾑを封印している
				n_del_eqitem++;
			}
			else{
				eqitem_prm[get_eqitem_in[cur]]=prm;
				get_eqitem[get_eqitem_in[cur]]=true;
			}
			if(cur+1>=n_get_eqitem){
				// 完了
				ReqNewScene(92);
			}
			else{
				cur++;
				_setItemPR();
			}
		}

	}	// end Dr_Get_Item()

	private void _setItemPR(){

		if(eqitem_add[get_eqitem_in[cur]]>=0){
			// 最大幅の確立
			int maxprc=(addprm_prc[this.difcul][Menu.sel_stage_lv]+pl.prm[5]);
			if(maxprc>100)maxprc=100;
			int prc=Gb.getRand(maxprc,true);
			if(prc<=0)prc=1;
			// The +1 keeps any rolled value at 1 or more, so 0 only ever means the item adds no
			// parameter (eqitem_add below 0).
			prm=Gb.getParcent(PR_MAX[eqitem_add[get_eqitem_in[cur]]],prc)+1;		
			if(prm<=0){
				prm=1;
			}
		}
		else{
			prm=0;
		}	

	}	// end _setItemPR()

	private void Dr_End(){
		if(isNew==true){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Snd.bgmStop();

			f_cnt_gm=0;
		}
		f_cnt_gm++;

		// 遷移
		if(f_cnt_gm>=45){
			ReqQuitScene(48);
			Menu.isMode=true;
		}	

	}	// end Dr_End()

	private void Dr_Opening(){
		int num;

		if(isNew==true){

			Snd.bgmStop();
			isConectErr=false;

			f_cnt_gm=-1;
			fade_cnt=0;
			cur=0;
			cunter=0;
			isRevs=false;

			setBackGageNum();
			updateGage();

			// オープン文字のセット
			try{

			if(Menu.sel_sina_no==8){
							Menu.sel_stage_no=3;
							op_nen_str="建安十三年　秋";	
			}
			else if(Menu.sel_sina_no==13){
							Menu.sel_stage_no=4;
							op_nen_str="建安十三年　冬";	
			}

				

				jis = DtoSLib.getSDBindingData("op_"+Menu.sel_sina_no+".osd");
				updateGage();
				ji=new JarInflater(jis);
				updateGage();
				// 文字グラ
				is = ji.getInputStream("name.png");
				stgNImg=Image.createImage(is);
				is.close();
				// オープニングデータ
				is = ji.getInputStream("open.bcv");
				dis_b = new DataInputStream(is);
				n_op=dis_b.readShort();				
				// temp keeps the entry count read from the file. When stg_no is not 0 one extra
				// entry is appended after them, marked by op_name -2.
				int temp = n_op;
				if(stg_no!=0){
					n_op++;
				}				
				dis_b.readShort();
				n_op_pict=0;
				op_time=new int[n_op]; 
				op_str=new String[n_op]; 
				op_name=new int[n_op]; 
				op_pict=new int[n_op]; 
				int i=0;
				for(i=0; i<temp; i++){
					// 流れる時間
					op_time[i]=dis_b.readShort();
					// キャラ名
					op_name[i]=dis_b.readShort();
					// 背景
					op_pict[i]=dis_b.readShort();
					// 文字
					buf=new byte[dis_b.readShort()];
					dis_b.read(buf);
					op_str[i]=new String(buf);	
					// This assumes background indices never decrease, so the last entry's picture
					// plus one is the number of open*.jpg files to load.
					n_op_pict=op_pict[i]+1;
				}
				if(stg_no!=0){
					op_time[i]=40;
					op_name[i]= -2 ;
					op_pict[i]=op_pict[i-1];
					op_str[i]= "　体験版は以上です|　製品版をプレイされる場合は|　入会が必要です";
				}				
				// 背景
				opImg=new Image[n_op_pict];
				for(int q=0; q<n_op_pict; q++){
					is = ji.getInputStream("open"+q+".jpg");
					opImg[q]=Image.createImage(is);
					is.close();
				}
														
				// 終了
				ji.close();

			}catch(Exception e){
				Gb.tr("op data sclipt Err "+e.getMessage());
				// On any load failure the connections are closed and the gauge is rolled back
				// before the retry dialog.
				try{
					if(odis!=null) odis.close();
					if(dos!=null) dos.close();
					if(hc!=null) hc.close();
				}catch(Exception e1){}

				// ゲージを戻す
				roolBackGageNum();

				isConectErr=true;
				Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");
			}

			System.gc();
			Gb.stopWaitScreen();
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}

		if(isConectErr==true){

			// ダイアログ
			num=Gb.Dr_Dialog();

			if(num==0){
				// はい
				ReqNewScene(98);
			}
			else if(num==1){
				// いいえ
				ReqQuitScene(48);
			}
		}else{
			if(isRevs==false){
				f_cnt_gm++;

				// ｷｰ調整
				if(f_cnt_gm>40){

					// 開始。
					if(n_op<=0){
						// 空白
						_DispOpen();
						Util.stopKeyThread();
						return;
					}
					else{
						Snd.bgmPlay(21);
						Util.setSK2("ｽｷｯﾌﾟ",null);
						isRevs=true;
						f_cnt_gm=0;
					}
				}
				else if(f_cnt_gm==3){
					Snd.sePlay(15, false, -1);	
				}
			}
			else{

				// スキップ
				if(op_name[cur]!= -2 && Util.getPadShot(16777216)){
		
				// When stg_no is not 0, skipping jumps straight to the -2 entry in the display
				// state with text fully faded in (fade_cnt 5), so the closing prompt cannot be
				// skipped.
				if(stg_no!=0){
					cunter=2;
					f_cnt_gm=0;
					for(int i=0; i<op_name.length; i++){
						if(op_name[i]== -2){
							cur=i;
							break;
						}
					}
					fade_cnt=5;
					Util.resetButtonParam();
					Util.setSK2(null,null);
					return;
				}else{
						_DispOpen();
						return;
				}	
			
				}

				// 文字フェード処理
				switch(cunter){
					// 始め
				case 0:
					fade_cnt++;

					if(fade_cnt>=5){
						cunter++;
						f_cnt_gm=0;
					}

					break;
					// フェード待ち
				case 1:
					f_cnt_gm++;

					if(f_cnt_gm>=3){
						cunter++;
						f_cnt_gm=0;
					}

					break;
					// 表示
				case 2:
					// スキップ処理
					if(op_name[cur]== -2){
						
						
						if(Util.getPadShot(65536)){
												cunter = 5;
												f_cnt_gm=2;	
							Util.setSK2(null,null);
												Gb.Set_Dialog(1,"サイトにアクセスしますか？");
						}
					}
					
					else{
					f_cnt_gm++;

					if(f_cnt_gm>=op_time[cur]){
						cunter++;
						f_cnt_gm=2;
					}
					
					}		
					break;
					// フェードアウト
				case 3:
					// Counts down from the 2 set when display time ends.
					f_cnt_gm--;

					if(f_cnt_gm<=0){
						if(cur+1>=n_op){
							// 終了
									cunter=10;
									f_cnt_gm=2;
							}							
						
						else if(op_pict[cur]!=op_pict[cur+1]){
							cunter++;
							f_cnt_gm=0;

							// event fade
							int datCash1=-1;
							int datCash2=-1;
							// Two 240x120 ARGB slots in eventFadeData hold the outgoing and
							// incoming backgrounds, each at offset slot*28800 (240*120). A slot
							// already holding the needed picture is reused, so only missing images
							// are read back with getRGB.
							for(int q=0; q<2; q++){
								if(eventfade_num[q]==op_pict[cur]){
									datCash1=q;
								}
								else if(eventfade_num[q]==op_pict[cur+1]){
									datCash2=q;
								}
							}
							if(datCash1 == -1 && datCash2 == -1){
								datCash1=0;
								eventfade_num[datCash1]=op_pict[cur];
								opImg[op_pict[cur]].getRGB(eventFadeData, datCash1*240*120,  240, 0, 0, 240, 120);		
							}
							else if(datCash1 == -1){
								datCash1 = 1-datCash2;
								eventfade_num[datCash1]=op_pict[cur];
								opImg[op_pict[cur]].getRGB(eventFadeData, datCash1*240*120,  240, 0, 0, 240, 120);		
							}

							if(datCash2 == -1){
								int datCash3 = 1-datCash1;
								eventfade_num[datCash3]=op_pict[cur+1];
								opImg[op_pict[cur+1]].getRGB(eventFadeData, datCash3*240*120,  240, 0, 0, 240, 120);	
							}

							// 下準備
							f_cnt_gm++;
							if(f_cnt_gm>=3){
								cur++;
								cunter=1;
								f_cnt_gm=0;
							}

						}
						else{
							cur++;
							cunter=1;
							f_cnt_gm=0;
						}
					}

					break;
					// 下準備
				case 4:
					f_cnt_gm++;

					if(f_cnt_gm>=3){
						cur++;
						cunter=1;
						f_cnt_gm=0;
					}

					break;
				case 5:
						// ダイアログ
						num=Gb.Dr_Dialog();
						
						if(num==0){
							// はい
							try{
							// The app ends only if the platform accepts the request; otherwise it
							// falls back to the fade-out.
							if( Util.app.platformRequest(Gb.WEB_SITE[0]) == true)
							{
								Util.app.terminate();//アプリを終了 
							}	
							
							}catch(Exception e){											
										}
										
							cunter = 3;
							f_cnt_gm=2;						
							
						}
						else if(num==1)
						{
						    // いいえ	
							Util.setSK2(null,null);
												Gb.Set_Dialog(0, "体験版はこれで終了です|本編をプレイする場合は|次の画面でサイトへ移動し|会員登録を行ってください");						
												cunter ++;
						}					
											break;
											
					// ダイアログ
				case 6:
						// ダイアログ
    					num=Gb.Dr_Dialog();
						
						if(num==0){
							// はい
							cunter = 3;
							f_cnt_gm=2;		
						}
							
					break;
				case 10:
				

				fade_cnt--;
// Fades the text out one step per frame before releasing everything.
if(fade_cnt<=0){
						// 終了
						_DispOpen();
						Util.stopKeyThread();
						fade_cnt=0;
						return ;
					}
				

				
				break;

				}
			}
		}
		}	// end Dr_Opening()

	/**
	 * Releases all opening images and tables. When stg_no is not 0 it leaves through scene 48,
	 * otherwise it moves on to scene 100.
	 */
	private void _DispOpen(){
		int i; 

		stgNImg=null;
		for(i=0; i<n_op_pict; i++){
			opImg[i]=null;
		}
		opImg=null;
		op_time=null;
		op_str=null;
		op_name=null;
		op_pict=null;
		System.gc();

		Snd.bgmStop();
		if( stg_no != 0 ){
			ReqQuitScene(48);
		}else{
			Snd.bgmStop();
			ReqNewScene(100);
			setGageReset(22);
			Gb.startWaitScreen(4,0,null);
		}

	}	
	
}
