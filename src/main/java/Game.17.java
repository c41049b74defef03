import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.io.HttpConnection;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game{

    private boolean     isNew;
    
    private   int           stg_wep;    //味方武器
    private   int           bs_wep;	//ボス戦武器
    private   boolean       isAllBsFl;  //丸ごとのデータか？
    private   boolean       isAllBsEn;  //丸ごとのデータか？
    
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++			

    private   int           N_UNITS;    //数
    private   Unit[]        unit;       //ユニットデータ
    private   Unit          pl_un;      //プレイヤー武将ユニット
    private   Unit          fl_un;      //味方のボス
    private   Unit          en_un;      //敵のボス
    private   Unit          sub_un;     //準ボス
    private   Unit          def_un;     //準ボス
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++			

    private   Chara         pl;         //プレイヤー部隊
    private   int           ch_cnt;
    private   int           un_cnt;


    private   Model         plMdl;		
    private   Motion[]      plMtn;		
    private   ksg.Texture[] plTex;		
    private   int[]         plPR;		
    private   int[][][]     plAD;
    private   int           pl_goei;    //どの護衛にするか
    private   int           pl_team;    //プレイヤーのチーム番号
    private   int           en_team;    //敵のチーム番号    
    private   int           pl_area;    //プレイヤーがどのエリアに居るのか

    //++++++++++++++++++++++++++++++++		


    private   Model         flMdl;		
    private   ksg.Texture[] flTex;		
    private   Motion[]      flMtn;
    private   ModelInst     flMdlInst;

    private   int[]         flPR;		
    private   int[][][]     flAD;


    //++++++++++++++++++++++++++++++++		

    private   Model         enMdl;		
    private   ksg.Texture[] enTex;		
    private   Motion[]      enMtn;		
    private   ModelInst     enMdlInst;
    
    private   int[]         enPR;		
    private   int[][][]     enAD;

     //++++++++++++++++++++++++++++++++++++
     
    private   int[]         zkPR;		
    private   int[][][][]   zkAD;
    
    
    private   Obj[]         w_obj;
    private   int           bs_name;    //敵ボスの名前
    private   int           bss_name;   //敵準ボスの名前
    private   int           bsd_name;   //敵準ボスの名前
    //+++++++++++++++++++++++++++++++++++++++++++
    private   final int[]   DIR_8;
    //+++++++++++++++++++++++++++++++++++++++++++
    private   int           n_wub;
    private   short[]       wub_id;		    //番号
    private   short[]       wub_gid;		//配置番号
    private   Vector[]      wub_pos;		//位置
    private   short[]       wub_force;	    //総兵数
    private   short[]       wub_blog;
    private   short[]       wub_ge_id;	 
    private   short[]       wub_tg_poch;	
    private   short[]       wub_point;
    private   byte[]        wub_ang;		
    private   byte[]        wub_think;	    //思考
    private   byte[]        wub_pw_rank;
    private   byte[]        wub_army;	    //軍
    private   byte[]        wub_item;	    //アイテム
    private   byte[]        wub_in;
    private   byte[]        wub_team;	    //チーム
    private   byte[]        wub_act;
    private   short[]       wub_moral;	
    private   short[]       wub_cap_name;	 
    
    private   short[]       wub_cap_hp;	    //ゲージの長さ
    private   byte[]        wub_cap_lv;	
    private   byte[]        wub_type;	    //武器タイプ
    private   byte[]        wub_rank;       //武将ランク
    private   byte[]        wub_cap_def;
    private   byte[]        wub_cap_atk;	
    private   short[]       wub_mem_name;	
    private   byte[]        wub_num;		
    private   byte[]        wub_mem_lv;
    private   byte[]        wub_mem_perc;

    //++++++++++++++++++++++++
    
    private   int           n_wgb;
    private   short[]       wgb_id;		//拠点ID 
    
    //++++++++++++++++++++++++
    
    private   int           n_wib;
    private   short[]       wib_gid;	  //配置番号
    private   Vector[]      wib_pos;	  //位置
    private   byte[]        wib_dir;	  //向き
    private   byte[]        wib_type;
    private   byte[]        wib_item;	  //アイテム
    private   byte[]        wib_in;
    private   byte[]        wib_act;
    
    
        
    private   Vector            vec;
    
    private   byte[]            buf;
    
    private   InputStream       jis;
    private   JarInflater       ji;
    private   InputStream       is;
    private   DataInputStream   odis, dis_b;
    private   DataOutputStream  dos;
    private   HttpConnection    hc;
    private   boolean           isConectErr;
    private   boolean           isLoadErr;
    
    public static Communication comu_bs = null;
    
//################################################################################################                    
    
    private void Dr_Load_Res ()
    {
			int i, j, d;
    	boolean       fl = false;
    	// The loading below runs only while isNew is set. The dialog and scene requests after it
    	// run on every call, so an open error dialog keeps being polled until a choice is made.
    	if( isNew){
	    	setBackGageNum();
				isConectErr = false;
				isLoadErr   = true;
				updateGage();
			
				System.gc();
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				try{
					jis = DtoSLib.loadFile("res3.osd");
			    ji =  new JarInflater(jis);		
			    is = ji.getInputStream("rank.bcv");
			    dis_b = new DataInputStream(is);
			    CreMiritry(dis_b);
			    dis_b.close(); is.close();
			   //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
			    ji.close();  jis.close();
					
				}catch (Exception ex ){
					Gb.tr("resdata read err:"+ex.toString());
					// A read failure does not stop the method. The flag and dialog are set and the
					// remaining steps still run, and the choice is handled at the end.
					isConectErr   = true;
					Gb.Set_Dialog (1, "データの読み込みに失敗しました|再度読み込みをしますか？");

				}
				
				updateGage();
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				try{
					jis = DtoSLib.loadFile("enemy.osd");
			    ji =  new JarInflater(jis);		
			    is = ji.getInputStream("zk_sw_atk.bcv"); dis_b = new DataInputStream(is);
			    // Only zkAD slots 0, 1, 3 and 4 are filled here; slot 2 keeps whatever it held.
			    zkAD[0] = CreAtkData(dis_b); dis_b.close(); is.close();
			    is = ji.getInputStream("zk_yr_atk.bcv"); dis_b = new DataInputStream(is);
			    zkAD[1] = CreAtkData(dis_b); dis_b.close(); is.close();
			    is = ji.getInputStream("bs_sw_atk.bcv"); dis_b = new DataInputStream(is);
			    zkAD[3] = CreAtkData(dis_b); dis_b.close(); is.close();
			    is = ji.getInputStream("bs_yr_atk.bcv"); dis_b = new DataInputStream(is);
			    zkAD[4] = CreAtkData(dis_b); dis_b.close(); is.close();	
			    is = ji.getInputStream("prm.bcv"); dis_b  = new DataInputStream(is);
			    zkPR = CreParam(dis_b); dis_b.close(); is.close();
					ji.close();  jis.close();
					
				}catch (Exception ex ){
					Gb.tr("enemy read err:"+ex.toString());
					isConectErr   = true;
					Gb.Set_Dialog (1, "データの読み込みに失敗しました|再度読み込みをしますか？");
										
				}
				
				updateGage();
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				System.gc();
				// The last player-controlled (think 0) record of the selected army decides
				// pl_team. If none matches, pl_team keeps its previous value.
				for(i = 0; i < n_wub; i++){
					if((wub_think[i] == 0)&&(wub_army[i] == Menu.sel_army)){
						pl_team = wub_team[i];
					}
				}
				
				// en_team ends up as the team of the last record whose team differs from pl_team.
				// Each wub_ge_id is turned from a base ID into its index in wgb_id, which Ge_Unit
				// is given later. An ID with no match is left unchanged.
				for(i = 0, j = 0; j < n_wub; j++){
					if((pl_team != wub_team[j])) en_team = wub_team[j]; //敵のチーム番号
					for(d = 0; d < n_wgb; d++){
						if(wub_ge_id[j] == wgb_id[d]){
							wub_ge_id[j] = (short)d;
							break;						
						}	
					}
					i += wub_num[j];
					i--;
				}
				
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				for(d = 0; d < N_UNITS; d++){
					// Every slot gets a fresh inactive Unit with isDat false, so slots not filled
					// below are skipped by the player swap.
					unit[d] = null;
					unit[d] = new Unit();
					unit[d].isAct = false;
					unit[d].isDat = false;
				}	
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				for(d = 0; d < n_wib; d++){	
					w_obj[d] = null;
					w_obj[d] = new Obj();
					w_obj[d].isAct = false; 
				}
				//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
				//プレイヤーの初期化
				pl_un = null;
				un_cnt = 0;
				pl = null;
				ch_cnt = 0;
				d = 0;

				for(i = 0, j = 0; i < n_wub; i++){
					fl = false;
				  //ユニット化 プレイヤー軍とプレイヤーデータ保存
					//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
					if(wub_think[i] == 0){//プレイヤー軍
						if(Menu.sel_mode == 3){//本能寺モード	
							if(wub_army[i] != Menu.orignal.getPlayerPos()){//オリジナルと違う軍
								continue;
							}
						}else if(wub_army[i] != Menu.sel_army)  continue;

						// Only the first record that passes the army filter and is on pl_team
						// becomes pl_un. Other player-army records get no unit.
						if((wub_team[i] == pl_team)&&(pl_un == null)){		
							Gb.setVec(vec, wub_pos[i].x, 0.0f, wub_pos[i].z);

							fl = Ge_Unit(unit[i],
									 		 	   i,           //座標管理番号
												   vec,         //位置
												   DIR_8[wub_ang[i]], //向き
												   wub_act[i],	//状態 初期設定後 Execで実行
												   wub_gid[i],	//地形C番号
												   wub_id[i],   //キャラC番号
												   wub_cap_name[i],	  //武将名前
												   wub_mem_name[i],   //兵種名前
												   wub_item[i],       
												   wub_in[i],
												   wub_num[i],		//隊数
												   wub_tg_poch[i],
												   wub_think[i],	 //思考													

												   0,			//友軍モード 0=味方 1=敵
												   1,			//後方フラグ -1=無視
												   wub_type[i],
												   wub_rank[i],  //武将ランク

												   wub_team[i], 
												   wub_pw_rank[i], 
												   wub_ge_id[i],      //自分に帰る拠点ID 変換後
												   wub_moral[i],
												   wub_force[i],
												   wub_point[i],
												   wub_blog[i],
												   wub_cap_lv[i],
												   wub_mem_lv[i],

												   wub_cap_hp[i],     //ゲージの長さ
												   wub_cap_atk[i],
												   wub_cap_def[i],
												   wub_mem_perc[i]
												   );	
		
							if(fl){
								pl_un = unit[i];
								pl_un.hp = 0;	
								pl_area = pl_un.gid;
							}
								
						}	
						if(fl == true) unit[i].isFirst = true;
					
					//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					}else{			//敵軍
						int tm;
						// Enemy-side records get tm 0 on the player's team and tm 1 on en_team.
						// Records of any third team are skipped and their slot stays empty.
						if(pl_team == wub_team[i]) tm = 0;
						else if(en_team == wub_team[i]) tm = 1;
						else continue;
						int loy = -1; 
						// Only weapon type 2 passes a rear flag of 2; every other type passes -1.
						if(	wub_type[i] == 2) loy = 2;	

						Gb.setVec(vec, wub_pos[i].x, 0.0f, wub_pos[i].z);

						fl = Ge_Unit(unit[i],
								 	   i, 	  //座標管理番号				   
										 	   vec,         //位置
											   DIR_8[wub_ang[i]], //向き
											   wub_act[i],	//状態 初期設定後 Execで実行
											   wub_gid[i],	//地形C番号
											   wub_id[i],   //キャラC番号
											   wub_cap_name[i],	  //武将名前
											   wub_mem_name[i],   //兵種名前
											   wub_item[i],       
											   wub_in[i],
											   wub_num[i],		//隊数
											   wub_tg_poch[i],
											   wub_think[i],	 //思考													

											   tm,			//友軍モード 0=味方 1=敵
											   loy,			//後方フラグ -1=無視
											   wub_type[i],
											   wub_rank[i],  //武将ランク

											   wub_team[i], 
											   wub_pw_rank[i], 
											   wub_ge_id[i],      //自分に帰る拠点ID 変換後
											   wub_moral[i],
											   wub_force[i],
											   wub_point[i],
											   wub_blog[i],
											   wub_cap_lv[i],
											   wub_mem_lv[i],
 
											   wub_cap_hp[i],     //ゲージの長さ
											   wub_cap_atk[i],
											   wub_cap_def[i],
											   wub_mem_perc[i]
											   );	
						if(fl == true) unit[i].isFirst = true;

						// In mode 3, rank 8 and 9 units from any army but the original player's
						// are deactivated and fl is cleared. They therefore never become fl_un,
						// en_un, sub_un or def_un.
						if(Menu.sel_mode == 3){//本能寺モード
							if(((wub_rank[i] == 8)||
									(wub_rank[i] == 9))&&(wub_army[i] != Menu.orignal.getPlayerPos())){
								unit[i].isAct = false;
								fl = false;  
							}	
						}
						
						//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
						}
							// Boss references are set by rank. Rank 8 with tm_type 0 is the allied
							// boss and with tm_type 1 the enemy boss. A later record of the same
							// kind overwrites an earlier one.
							if(fl == true){
						
						if(unit[i].rank == 8){
							if(unit[i].tm_type == 0){
								fl_un = unit[i];
							}else if(unit[i].tm_type == 1){
								en_un = unit[i];
								//++++++++++++++++++++++++++++++++++++++++
								if(Menu.sel_mode == 3){//本能寺モード
									// A negative bs_name keeps the unit's own name and activation.
									if(bs_name >= 0){
										en_un.cap_name_idx = bs_name;
										en_un.isAct = true;
									}
								}
							}
						}else if(unit[i].rank == 9){
							if(unit[i].tm_type == 1){	
								// Rank 9 enemies are taken up only with name index 216 (to sub_un)
								// or 217 (to def_un), and only when the replacement name is not
								// negative. Otherwise they stay ordinary units.
								if((unit[i].cap_name_idx == 216)&&(bss_name >= 0)) {   	   
									unit[i].cap_name_idx = bss_name;
									unit[i].isAct = true;
									sub_un = unit[i];
								}else if((unit[i].cap_name_idx == 217)&&(bsd_name >= 0)) {
									unit[i].cap_name_idx = bsd_name;
									unit[i].isAct = true; 
									def_un = unit[i];
								}
							}
						}
							unit[i].isFirst = true;
					}

			
			}
				
			//+++++++++++++++++++++++++++++++++++++++++++
			//プレイヤーと同じ武将の味方ユニットがあれば、そちらをプレイヤーユニットにする

			for(i = 0; i < n_wub; i++){
				// If another allied unit with data has the same commander name as pl_un, it
				// becomes the player unit and the first one is switched off. Because of the break
				// this happens at most once.
				if((pl_un == unit[i])||(unit[i].isDat == false)
					||(unit[i].tm_type != 0)||(unit[i].cap_name_idx != pl_un.cap_name_idx)) continue;
					// un_cnt drops by one for the unit that is switched off.
					un_cnt--;
          pl_un.isAct = false;
          pl_un.isDat = false;
          pl_un.isFirst = false;
          pl_un = unit[i];
					pl_un.hp = 0;	 
					pl_un.isAct = true;

					  
					// The new player unit is put under player control (th_type 0). Its troops
					// become a single member with name index 220 at level 4.
					pl_un.th_type = 0;
				  pl_area = pl_un.gid;
					
					pl_un.mem_name_idx = 220;
					pl_un.mem = 1;
					pl_un.mem_max = 1;
					pl_un.mem_lv = 4;
					pl_un.mem_max = 4;
					break;
			}
				
			//++++++++++++++++++++++++
			
			pl_un.mem = 1;

			for(i = 0; i < n_wib; i++){
				Gb.setVec(vec, wib_pos[i].x, 0.0f, wib_pos[i].z);
				Init_Object(w_obj[i],     //オブジェクト
						 			vec,          //位置
									DIR_8[wib_dir[i]],  //方向
									wib_gid[i],	 //陣配置番号
									wib_type[i], 
			
									wib_item[i],	//アイテム配置番号
									wib_in[i],
									wib_act[i]

									);	
			}	
			System.gc();
			updateGage();
			// On any read error the wait screen is stopped and the gauge is rolled back before the
			// dialog is shown.
			if(isConectErr){	
				Gb.stopWaitScreen();
				roolBackGageNum();
			}
		}//if(isNew)
		
		if( isConectErr )
		{
			// A result of 0 retries with a wait screen and scene 104, and 1 quits to scene 48. Any
			// other value changes nothing until a later call.
			d = Gb.Dr_Dialog();
			if( d == 0 ){
				Gb.startWaitScreen(4, 0, null);  
				ReqNewScene( 104 );
			}
			else if( d == 1 )
			{	
				ReqQuitScene( 48 );
			}
		}
		else{
		    
		    // Modes 3 and 4 go straight to scene 102 and skip the continue handling.
		    if(Menu.sel_mode == 4||Menu.sel_mode == 3){
				ReqNewScene( 102 );
			}else{
				if(Menu.isContinue){
					// The pending continue is cleared before the saved data is loaded.
					Menu.isContinue = false;
					updateGage();
					_ContinueLoad();
					updateGage();
					ReqNewScene( 89 );
				}else{
					updateGage();
					try{
						// Starting fresh clears the stored continue flag. A write failure is only
						// logged and the scene still advances.
						ScratchPad.set(0x21B3);//コンテニューフラグセット
						ScratchPad.writeBoolean(false);
						ScratchPad.update();
					}catch (Exception ex ){
						Gb.tr("err continue save");  
					}
					updateGage();
			    ReqNewScene( 70 );
				}
			}	
		}
    }
  
  private void Dr_Load_Master(){
		// As in Dr_Load_Res, loading runs only while isNew is set, and the dialog handling below
		// runs on every call.
		if(isNew){
			
			setBackGageNum();
    	isConectErr = false;
			updateGage();
			DisposeMnRes ();
			updateGage();
			System.gc();
			//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			if(pl_goei == 2){//自動
				if(Gb.getRand(2, true) == 0){
					stg_wep = 0;
					bs_wep = 3;
				}else{
					stg_wep = 1;
					bs_wep = 4;
				}
			}else {
				stg_wep = pl_goei;
				if(stg_wep == 0) bs_wep = 3;
				else bs_wep = 4;
			}
							
			// Only units with a negative wp_type take the stage weapon; the rest keep their own.
			for( int i=0 ; i < N_UNITS ; i++ ){      //兵種を変更していいものだけを変更する
				if( unit[i].wp_type < 0 )
					unit[i].wp_type = stg_wep;
			}
			Gb.tr("stage weapon "+stg_wep+":"+ bs_wep);
			//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			try{
				// isLoadErr stays false while the archive is fetched and turns true once it is
				// open. This lets the catch below tell a communication failure from an unpacking
				// failure.
				isLoadErr = false;
				// When the allied boss is the player unit, it shares the player's model, textures,
				// motions and tables. Only the model instance is new.
				if(fl_un == pl_un){
					Gb.tr(" fl master pl");
					flMdl = plMdl;
					flTex = plTex;
					flMtn = plMtn;
					flPR = plPR;
					flAD = plAD;
					flMdlInst = new ModelInst (plMdl.GetNodeNum());
				}else if( fl_un.cap_name_idx <= 38){
					 
					//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					if(__disObj(flMdl))  flMdl = null;
					if(__disObj(flTex))  flTex = null;
					if(__disObj(flMtn))  flMtn = null;
				  if(__disObj(flMdlInst))  flMdlInst = null;
				  flPR = null;
				  flAD	= null;
				//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++				
					System.gc();
					
					// The fetch is tried up to five times, and the shared stream is closed between
					// tries. After the fifth null result the loop ends with jis still null.
					for(int i = 0; ; ){
					    jis = DtoSLib.getSDBindingData(getFileNameForNameID(fl_un.cap_name_idx));
				  		updateGage();
							Gb.tr(" get fl master " + fl_un.cap_name_idx );
				  		if(jis != null) break;
				  		if(++i >= 5) break;
				  		comu_bs.closeStream();
					}
			    ji =  new JarInflater(jis);		
					
					updateGage();
					buf = null;
					System.gc(); isLoadErr = true;
				    is = ji.getInputStream("mdl.jkm");
				    flMdl =  new Model(is);
				    is.close();	
				    is = ji.getInputStream("tex.jft");
				    flTex = ksg.Texture.CreateFromJFTX (is);
				    is.close();
				    is = ji.getInputStream("mtn.pmjt");
				    flMtn = DtoSLib.readMotionData (is);
				    is.close();
				    flMdlInst = new ModelInst (flMdl.GetNodeNum());
				    is = ji.getInputStream("prm.bcv"); dis_b  = new DataInputStream(is);
				    flPR = CreParam(dis_b); dis_b.close(); is.close();
				    is = ji.getInputStream("atk.bcv"); dis_b  = new DataInputStream(is);
				    flAD = CreAtkData(dis_b); dis_b.close(); is.close();
				    updateGage();
				    
				    ji.close(); jis.close();
					buf = null;
					DtoSLib.closeSDConnection();
				}else{
				    Gb.tr(" fl master all");	
			  	// Higher name indices load nothing here; the flag records that the whole-data set
			  	// is used instead.
			  	isAllBsFl = true;
				}	
				
				//++++++++++++++++++++++++++++++++++++++++++++++++
			    System.gc();
				// This reset makes a fetch failure for the enemy boss report as a communication
				// error, even after the allied load set the flag.
				isLoadErr = false;
				updateGage();
				if(en_un == pl_un){
					Gb.tr(" en master pl");		
					enMdl = plMdl;
					enTex = plTex;
					enMtn = plMtn;
					enPR = plPR;
					enAD = plAD;
					flMdlInst = new ModelInst (plMdl.GetNodeNum());
				}else if( en_un.cap_name_idx <= 38){	
		
					//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					if(__disObj(enMdl))  enMdl = null;
					if(__disObj(enTex))  enTex = null;
					if(__disObj(enMtn))  enMtn = null;
				  if(__disObj(enMdlInst))  enMdlInst = null;
				  enPR = null;
				  enAD	= null;
				  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
					System.gc();
					
					for(int i = 0; ; ){
					    jis = DtoSLib.getSDBindingData(getFileNameForNameID(en_un.cap_name_idx));
				  		Gb.tr(" get en master " + en_un.cap_name_idx );
				  		if(jis != null) break;
				  		if(++i >= 5) break;
				  		comu_bs.closeStream();
					}
					    
				    ji =  new JarInflater(jis);		
					System.gc(); isLoadErr = true;
				    is = ji.getInputStream("mdl.jkm");
				    enMdl =  new Model(is);
				    is.close();	
				    is = ji.getInputStream("tex.jft");
				    enTex = ksg.Texture.CreateFromJFTX (is);
				    is.close();
				    is = ji.getInputStream("mtn.pmjt");
				    enMtn = DtoSLib.readMotionData (is);
				    is.close();
				    enMdlInst = new ModelInst (enMdl.GetNodeNum());
				    is = ji.getInputStream("prm.bcv"); dis_b  = new DataInputStream(is);
				    enPR = CreParam (dis_b); dis_b.close(); is.close();
				    is = ji.getInputStream("atk.bcv"); dis_b  = new DataInputStream(is);
				    enAD = CreAtkData(dis_b); dis_b.close(); is.close();
				    
				    ji.close(); jis.close();
					buf = null;
					DtoSLib.closeSDConnection();
				}else{
					Gb.tr(" en master all");	
					isAllBsEn = true;
				}
				updateGage();
			}catch (Exception ex ){
				roolBackGageNum();
				Gb.tr ("master sclipt Err " + ex.getMessage());
				try{
					// Leftover connection objects are closed. Errors while closing are ignored so
					// that the retry dialog still appears.
					if(odis  != null) odis.close();
					if(dos != null) dos.close();
					if(hc != null) hc.close();
		
				}catch (Exception ex2 ){}
				isConectErr   = true;
				Gb.stopWaitScreen();
				if(isLoadErr)  Gb.Set_Dialog (1, "展開エラーが発生しました|再度読み込みを行いますか？");
				else  Gb.Set_Dialog (1, "通信エラーが発生しました|再度通信を行いますか？");
			}//end try
			try {
				// The shared stream is closed on success and on failure alike, and any exception
				// here is ignored.
				comu_bs.closeStream();
			}catch (Exception ex ){}
	
			System.gc();
		
		}//isnew
		if( isConectErr )
		{
			// A result of 0 retries through scene 102 and 1 quits to scene 48. Without an error
			// the method moves on to scene 105.
			int d = Gb.Dr_Dialog();
			if( d == 0 )
			{
				Gb.startWaitScreen(4, 0, null);
				ReqNewScene( 102 );
			}
			else if( d == 1 )	ReqQuitScene( 48 );
		}else{
	
			ReqNewScene( 105 );
		}
			
	}//メソッドend

		private String getFileNameForNameID(int nemeIndex){
			// Any index other than 3, 11 or 14 gets the same archive as index 0.
			if(nemeIndex == 0) return "chouun_player.osd";
			if(nemeIndex == 3) return "kakouton_player.osd";
			if(nemeIndex == 11) return "sousou_player.osd";
			if(nemeIndex == 14) return "ryubi_player.osd";
			return "chouun_player.osd";
		}

}//class   Game
