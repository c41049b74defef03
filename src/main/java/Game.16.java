import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

/**
 * Each scene method here loads its data once while isNew is set, then runs its per-frame part on
 * every call, including the call that did the loading.
 */
public class Game
{
	private int sc_h;

	private Util util;

	private boolean isNew;
	private int    cunter;

	private final String tk_fname[];

	private int[] ms_kill;

	private Model plMdl;
	private ksg.Texture[] plTex;
	private Motion[] plMtn;

	private ModelInst[][] m_ModelInst;

	private int[] plPR;
	private int[][][] plAD;

	private Model[]  pl_tkMdl;
	private ksg.Texture[][] pl_tkTex;
	private Motion[] pl_tkMtn;

	private ModelInst[] pl_tkMdlInst;

	private Image faceImg,wepImg,winImg,loseImg,deadImg,mskImg,stgNImg;
	private String  winStr,loseStr;

	private String[] summary_str;

	private Image bgImg,kanImg;
	private Figure      rekiMdl;
	private ActionTable rekiMtn;
	private Texture     rekiTex;

	private String[]   rekiStr;
	private int []     reki_y,reki_h;

	private int     n_event_stm;
	private Image event_is[];

	private byte    event_dis[][];

	private int     fade_cnt;
	private boolean isRevs;

	private String  cutin_pl_mes[];

	private Model    mapMdl;
	private ModelInst mapMdlInst;
	private ksg.Texture  mapTex1[],mapTex2[];

	private Model  sky_mdl;
	private ksg.Texture  sky_tex[];

	private int n_cut_in_mes;
	private String[] cut_in_mes;
	private int n_event_mes;
	private String[] event_mes;
	private int n_event_dat;
	private boolean[] event_act;

	private int f_cnt_gm;//Game関連カウンター

	private String str;
	private byte    buf[];
	private InputStream jis;
	private JarInflater ji;
	private InputStream is;
	private DataInputStream odis,dis_b;
	private DataOutputStream dos;

	private String res;
	private HttpConnection hc;
	private boolean isConectErr;
	private boolean isLoadErr;
	
	//デバッグ
	private int dbg;


	//戦歴表示
	private void Dr_Senreki()
	{
		if(isNew)
		{
			Snd.bgmStop();

			isRevs=false;
			isConectErr=false;
			
			 f_cnt_gm=0;
			    fade_cnt=0;
			    cunter=0;
			    
			    dbg=0;
			    
			    Gb.startWaitScreen(  0,0,null);
				util.flushWaitScreen(0);

			try
			{
				res ="OK  ";
				if( res.compareTo("OK  ") == 0)
				{
					ji = new JarInflater(DtoSLib.getSDBindingData("reki.osd"));

					//文字解析
					int keisu_y=sc_h+15;
					
					//戦歴テキストを読み込み
					is = ji.getInputStream("senreki.bcv");
					dis_b = new DataInputStream(is);
					
					short num_str =dis_b.readShort();
					dis_b.readShort();//未使用

					rekiStr = new String[num_str];
					reki_y = new int[num_str];

					reki_h = new int[num_str];


					for(int i=0;i<num_str;i++)
					{
						short str_size = dis_b.readShort();

						buf        = new byte[dis_b.readShort()];
						dis_b.read(buf);

						rekiStr[i] = new String(buf);

						//先頭と末尾以外は"$ko"を撃破数に置き換える
						if((i!=0)&&(i!=(num_str-1)))
						{
							str="";
							str = rekiStr[i];

							int index=str.indexOf("$ko");

							// Every line except the first and last must contain "$ko". If it is
							// missing, indexOf gives -1, substring throws, and the catch shows the
							// communication error dialog.
							rekiStr[i] = str.substring(0,index);
							// Middle line i takes ms_kill[i-1], so ms_kill needs at least
							// num_str-2 entries. For example, with 5 lines, entries 0 to 2 are
							// used.
							rekiStr[i] +=ms_kill[i-1];		
							rekiStr[i] +=str.substring(index+3);
						}

						//座標、高さ
						reki_y[i]=keisu_y;
						// Block height is str_size*14, and the next block starts 32 px lower. For
						// example, starting at sc_h+15 with str_size 2 gives h=28, so the next y
						// is sc_h+75.
						reki_h[i]=str_size*14;

						keisu_y +=reki_h[i]+32;	
					}

					dis_b.close();
					is.close(); 

					//背景ロード
					is = ji.getInputStream("bg_reki.jpg" );
					bgImg = Image.createImage( is );
					is.close();

					//モデルロード
					is = ji.getInputStream("rmdl.mbac" );
					rekiMdl  = new Figure(is);
					is.close();   

					//テクスチャ
					is = ji.getInputStream("rtex.bmp" );
					rekiTex  = new Texture(is);
					is.close();

					//モーションデータ
					is = ji.getInputStream("rmtn.mtra" );
					rekiMtn = new ActionTable( is );
					is.close();

					ji.close();
				 	buf=null;
				}
				// The reki.osd connection is closed before res3.osd is loaded with loadFile.
				DtoSLib.closeSDConnection();

				jis = DtoSLib.loadFile("res3.osd");

				ji = new JarInflater(jis);
				is = ji.getInputStream("kan.png" );
				kanImg   = Image.createImage( is );
				is.close();




				ji.close();

				jis.close();

				//戦歴モデル初期化
				initSenrekiModel();
				


				Snd.bgmPlay(27);
			}
			catch(Exception e)
			{
				Gb.tr("reki data sclipt Err "+e.getMessage());


				//コネクション切断
				try
				{
					if(odis!=null)  odis.close();
					if(dos!=null)   dos.close();
					if(hc!=null)    hc.close();
				}
				catch(Exception e2)
				{
				}

				isConectErr=true;
				Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");
			}
			System.gc();

			Gb.stopWaitScreen();
			//コマンド表示
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		
		

		//描画部
		if(isConectErr)
		{
			//エラー描画
			int res_id= Gb.Dr_Dialog();
			switch(res_id)
			{
			case 0:
				//再読み込み
				ReqNewScene(99);
				break;
			case 1:
				//シーン終了
				ReqQuitScene(48);
				break;
			}
		}  
		else
		{
			switch(cunter)
			{
			case 0://フェード
				if(fade_cnt<5)
				{
					fade_cnt++;
				}
				else
				{
					// After 5 fade frames the state jumps straight to 2; there is no state 1.
					cunter=2;   
				}
				break;
			case 2://スクロール
				for(int n=0;n<rekiStr.length;n++)
				{
					reki_y[n]-=2;
				}

                  // Scrolling moves 2 px per frame and ends once the bottom of the last block has
                  // risen above y=100.
                  if((reki_y[reki_y.length-1]+reki_h[reki_y.length-1]-100)<0)
				 {
					 cunter=3; 
				 }

				break;
			case 3:

				//スクロール継続
				for(int n=0;n<rekiStr.length;n++)
				{
					reki_y[n]-=2;
				}


				updateSenrekiModel();
				break;
			case 6://フェード
				if(f_cnt_gm<5)
				{
					f_cnt_gm++;
				}
				else
				{
					cunter++;  
				}
				break;	
			case 7:

				Util.setSK2(null,"次へ");

				cunter++;
				break;
			case 8:

				// Either of the two keys advances the state, and the soft key label is cleared at
				// the same moment.
				if((Util.getPadShot(65536))||(Util.getPadShot(33554432)))
				{
					cunter++;

					Util.setSK2(null,null);
				} 

				break;
			case 9:
				// This fades back down from fade_cnt to 0 before releasing resources and quitting.
				if(fade_cnt>0)
				{
					fade_cnt--;
				}
				else
				{
					rekiStr = null;
					reki_y  = null;
					reki_h  = null;

					bgImg=null;
					kanImg=null;

					//モデルの解放
					if(__disObj(rekiMdl))
					{
						rekiMdl=null;
					}

					if(__disObj(rekiMtn))
					{
						rekiMtn=null;
					}

					if(__disObj(rekiTex))
					{
						rekiTex=null;
					}


					System.gc();
					ReqQuitScene(48);
				}      
				break;
			}
		}  	
	}
	//ステージ読み込み
	private void Dr_Load_Stage()
	{

		if(isNew)
		{

			setBackGageNum();

			isConectErr=false;
			isLoadErr=false;

			System.gc();

			try
			{
				updateGage();

				jis = DtoSLib.getSDBindingData("stage.osd");

				updateGage();

				Gb.tr(" get sinario "+Menu.sel_sina_no);
				ji = new JarInflater(jis);

				updateGage();

				System.gc();    

				// From here on a failure is reported as an extraction error rather than a
				// communication error, because the archive has already been fetched and opened.
				isLoadErr=true;
				//マスク画像ロード
				is = ji.getInputStream("msk.png" );
				mskImg   = Image.createImage( is );
				is.close();	

				//マスク画像設定
				Gb.setMskImage(mskImg);


				//マップのモデルデータ読み込み
				is = ji.getInputStream("stg.jkm" );
				mapMdl  = new Model(is);
				is.close();

				//マップのテクスチャデータ取得
				is = ji.getInputStream("stg.jft" );
				mapTex1  = ksg.Texture.CreateFromJFTX(is);
				is.close();

				//第2テクスチャ（あれば）
				if(ji.getSize("stg2.jft")>=0)
				{
					is = ji.getInputStream("stg2.jft" );
					mapTex2  = ksg.Texture.CreateFromJFTX(is);
					is.close();
				}
				else
				{
					mapTex2=null;
				}

				mapMdlInst = new ModelInst(mapMdl.GetNodeNum());


				//マップデータ読み込み
				updateGage();
				is = ji.getInputStream("stg.wb" );
				dis_b = new DataInputStream(is);
				if(!LoadWb(dis_b)) Gb.tr("err wb data");
				dis_b.close();
				is.close();

				is = ji.getInputStream("stg.wub" );
				dis_b = new DataInputStream(is);

				if(!LoadWub(dis_b)) Gb.tr("err wub data");
				dis_b.close();
				is.close();

				is = ji.getInputStream("stg.wgb" );
				dis_b = new DataInputStream(is);
				if(!LoadWgb(dis_b)) Gb.tr("err wgb data");
				dis_b.close();
				is.close();

				
				is = ji.getInputStream("stg.wpb" );
				dis_b = new DataInputStream(is);
				if(!LoadWpb(dis_b)) Gb.tr("err wpb data");
				dis_b.close();
				is.close();

				is = ji.getInputStream("stg.wdb" );
				dis_b = new DataInputStream(is);
				if(!LoadWdb(dis_b)) Gb.tr("err wdb data");
				dis_b.close();
				is.close();


				is = ji.getInputStream("stg.wib" );

				dis_b = new DataInputStream(is);			


				if(!LoadWib(dis_b)) Gb.tr("err wib data");
				dis_b.close();
				is.close();

				//ウィンLOSEロード
				is = ji.getInputStream("win.png" );
				winImg = Image.createImage( is );
				is.close();	 

				is = ji.getInputStream("lose.png" );
				loseImg = Image.createImage( is );
				is.close();

				//ステージ名画像ロード
				is = ji.getInputStream("name.png" );
				stgNImg = Image.createImage( is );
				is.close();

				//カットインメッセージ

				is = ji.getInputStream("cutinmes.bcv" );
				dis_b = new DataInputStream(is);	


				cut_in_mes = LoadMes( dis_b );
				n_cut_in_mes=cut_in_mes.length;
				if(n_cut_in_mes<=0) Gb.tr("err cutinmes");

				dis_b.close();
				is.close();



				//イベントメッセージ
				is = ji.getInputStream("eventmes.bcv" );
				dis_b = new DataInputStream(is);	
				event_mes = LoadMes( dis_b );
				n_event_mes=event_mes.length;
				if(n_event_mes<=0) Gb.tr("err eventmes");

				dis_b.close();
				is.close();

				//イベント数取得
				is = ji.getInputStream("condition.bcv" );
				dis_b = new DataInputStream(is);	

				int e_cond_n=getNumEvent(dis_b);


				dis_b.close();
				is.close();

				int e_acti_n;

				is = ji.getInputStream("effect.bcv" );
				dis_b = new DataInputStream(is);	

				e_acti_n=getNumEvent(dis_b);

				dis_b.close();
				is.close();

				// Events are set up only when condition.bcv and effect.bcv report the same count.
				// On a mismatch, n_event_dat and event_act keep their earlier values.
				if(e_cond_n==e_acti_n)
				{
					n_event_dat=e_cond_n;
					Gb.tr("event dat:"+n_event_dat);

					event_act = new boolean[n_event_dat]; 

					for(int ev=0;ev<n_event_dat;ev++)
					{

						event_act[ev]=false;
					}


				}
				else
				{
					Gb.tr("err event dat zero!!");
				}


				//条件
				is = ji.getInputStream("condition.bcv" );
				dis_b = new DataInputStream(is);
				LoadCondition(dis_b);
				dis_b.close();
				is.close();
				//動作
				is = ji.getInputStream("effect.bcv" );
				dis_b = new DataInputStream(is);
				LoadEffect(dis_b);
				dis_b.close();
				is.close();

				updateGage();

				//イベント画像ロード
				int ns;

				n_event_stm=0;
				// This counts event0.jpg, event1.jpg and so on, and stops at the first missing
				// index. Images after a gap are never loaded.
				for(ns=0;;ns++)
				{

					if(ji.getSize("event"+ns+".jpg")>=0)
					{
						n_event_stm++;
					}
					else
					{
						break;
					}
				}
				event_is = new Image[n_event_stm];
				event_dis = new byte[n_event_stm][];

				for(ns=0;ns<n_event_stm;ns++)
				{
					event_is[ns] = Image.createImage( ji.getInputStream("event"+ns+".jpg") );	  

					//イベントデータ読み込み
					if(ji.getSize("event"+ns+".bcv")>=0)
					{
						is = ji.getInputStream("event"+ns+".bcv" );

						// The buffer size is taken from available(), so the whole entry must be
						// reported as available at once.
						event_dis[ns] = new byte[is.available()];	

						Gb.readDataInputStream(is,event_dis[ns],is.available());
						is.close(); 

					}
					else
					{
						// An event image without a matching .bcv has null data.
						event_dis[ns] = null;            
					}	   

				}



				updateGage();

				//メンバーのメッセージ取得
				if(ji.getSize("plmes.bcv")>=0)
				{
					is = ji.getInputStream("plmes.bcv" );

					dis_b = new DataInputStream(is);

					// These are two header shorts, laid out the same way as the other .bcv
					// headers; they are not used here.
					dis_b.readShort();
					dis_b.readShort();

					// Exactly 39 strings are read, so cutin_pl_mes must have at least 39 slots.
					// When plmes.bcv is absent, all 39 slots are set to null.
					for(int i=0;i<39;i++)
					{

						buf = new byte[dis_b.readShort()];
						dis_b.read(buf);
						cutin_pl_mes[i] = new String(buf);

					}  

					dis_b.close();
					is.close();
				}
				else
				{
					for(int i=0;i<39;i++)
					{

						cutin_pl_mes[i] =null;

					}
				}


				//空の初期化

				is = ji.getInputStream("sky.jkm" );
				sky_mdl  = new Model(is);
				is.close();
				is = ji.getInputStream("sky.jft" );
			
				sky_tex  = ksg.Texture.CreateFromJFTX(is);
				is.close();


				is = ji.getInputStream("gaiyou.bcv" );		
				dis_b = new DataInputStream(is);
				short smax =dis_b.readShort();
				dis_b.readShort();


				summary_str = new String[smax];
				for(int i=0;i<smax;i++)
				{
					buf        = new byte[dis_b.readShort()];
					dis_b.read(buf);

					summary_str[i] = new String(buf);   
				}


				dis_b.close();
				is.close();

				is = ji.getInputStream("lv.bcv" );		
				dis_b = new DataInputStream(is);

				dis_b.readShort();
				dis_b.readShort();

				// The file stores the level counting from 1, and sel_stage_lv counts from 0. For
				// example, 3 is stored as 2.
				Menu.sel_stage_lv=dis_b.readShort()-1;

				dis_b.close();
				is.close();


				is = ji.getInputStream("syohai.bcv" );		
				dis_b = new DataInputStream(is);

				dis_b.readShort();
				dis_b.readShort();

				buf        = new byte[dis_b.readShort()];
				dis_b.read(buf);

				winStr = new String(buf);

				buf        = new byte[dis_b.readShort()];
				dis_b.read(buf);
				loseStr = new String(buf);





				dis_b.close();
				is.close();  

				ji.close();

				jis.close();

				buf=null;


                  updateGage();
			}
			catch(Exception e)
			{
				roolBackGageNum();


				Gb.tr("stage sclipt Err "+e.getMessage());


				//コネクション切断
				try
				{
					if(odis!=null)  odis.close();
					if(dos!=null)   dos.close();
					if(hc!=null)    hc.close();
				}
				catch(Exception e2)
				{
				}

				Gb.stopWaitScreen();
				isConectErr=true;

				// The dialog text depends on how far loading got before the exception.
				if(isLoadErr)
					Gb.Set_Dialog(1,"展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
			}



			// This runs after both success and failure so the SD connection is always closed
			// before the next attempt; errors while closing are ignored.
			try
			{
				DtoSLib.closeSDConnection();
			}
			catch(Exception e5)
			{
			}
			System.gc();
		}


		//描画部
		if(isConectErr)
		{
			//エラー描画
			int res_id= Gb.Dr_Dialog();
			switch(res_id)
			{
			case 0:
				//再読み込み
				Gb.startWaitScreen( 4 , 0,null );
				ReqNewScene(100);
				break;
			case 1:
				//シーン終了
				ReqQuitScene(48);
				break;
			}
		}
		else
		{
			// After a successful load the next scene is requested at once, within the same call.
			ReqNewScene(101);
		}


	}
	
	//プレイヤー読み込み
	private void Dr_Load_Player()
	{

		if(isNew)
		{
			setBackGageNum();
			isConectErr=false;
			isLoadErr=false;
			updateGage();

			System.gc();

			try
			{
				jis = DtoSLib.getSDBindingData(getFileNameForNameID(Menu.sel_ch_no));

				updateGage();

				Gb.tr(" get chara "+Menu.sel_ch_no);
				ji = new JarInflater(jis);
				updateGage();	 
				System.gc();    
				isLoadErr=true;



				//主人公モデル
				is = ji.getInputStream("mdl.jkm" );
				plMdl  = new Model(is);
				is.close();

				is = ji.getInputStream("tex.jft" );
				plTex  = ksg.Texture.CreateFromJFTX(is);
				is.close();


				is = ji.getInputStream("mtn.pmjt" );
				plMtn= DtoSLib.readMotionData(is);		
				is.close();

				m_ModelInst = newModelInst(plMdl,plMtn);


				is = ji.getInputStream("atk.bcv" );
				dis_b = new DataInputStream(is);	   
				plAD = CreAtkData(dis_b);
				dis_b.close();
				is.close();	  

				is = ji.getInputStream("prm.bcv" );

				dis_b = new DataInputStream(is);	 

				plPR=CreParam( dis_b );  

				//パラメータ補正
				plPR[2]=(int)((float)plPR[2]/0.25f);
				plPR[3]=(int)((float)plPR[3]/0.20f);



				dis_b.close();
				is.close();


				is = ji.getInputStream("wep.bcv" );
				dis_b = new DataInputStream(is);   
				CreWP( dis_b );
				dis_b.close();
				is.close();

				//tk_fnameのモデル読み込み

				for(int t0=0;t0<19;t0++)
				{
					is = ji.getInputStream(tk_fname[t0]+".jkm");
					pl_tkMdl[t0]  = new Model(is);
					pl_tkMdlInst[t0] = new ModelInst(pl_tkMdl[t0].GetNodeNum());    

					is.close();
				}


				updateGage();
				is = ji.getInputStream("tk.jft" );
				pl_tkTex[0]  = ksg.Texture.CreateFromJFTX(is);

				is.close();

				is = ji.getInputStream("tk_rnb.jft" );
				pl_tkTex[1]  = ksg.Texture.CreateFromJFTX(is);

				is.close();

				is = ji.getInputStream("tk.pmjt" );


				pl_tkMtn= DtoSLib.readMotionData(is);  

				is.close();

				is = ji.getInputStream("dead.png" );
				deadImg  = Image.createImage( is );
				is.close();

				is = ji.getInputStream("wep.jpg" );
				wepImg  = Image.createImage( is );
				is.close();


				is = ji.getInputStream("face.png" );
				faceImg  = Image.createImage( is );
				is.close(); 
				
				//ボイスロード
				Snd.LoadSnd_Voice(ji);
				
				ji.close();
				jis.close();

				buf=null;

                 updateGage();
			}
			catch(Exception e)
			{
				roolBackGageNum();

				Gb.tr("player sclipt Err "+e.toString()+" "+e.getMessage());

				//コネクション切断
				try
				{
					if(odis!=null)  odis.close();
					if(dos!=null)   dos.close();
					if(hc!=null)    hc.close();
				}
				catch(Exception e2)
				{
				}
				
			
				isConectErr=true;


				Gb.stopWaitScreen();
				
				if(isLoadErr)
					Gb.Set_Dialog(1,"展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
			}


			try
			{
				DtoSLib.closeSDConnection();
			}
			catch(Exception e6)
			{
			}


			System.gc();
		}


		//描画部
		if(isConectErr)
		{
			//エラー描画
			int res_id= Gb.Dr_Dialog();
			switch(res_id)
			{
			case 0:
				//再読み込み
				Gb.startWaitScreen(  4, 0,null );
				ReqNewScene(101);
				break;
			case 1:
				//シーン終了
				ReqQuitScene(48);
				break;
			}
		}
		else
		{
			ReqNewScene(104);
		}

	}
}
