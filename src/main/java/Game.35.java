public class Game{

/*--------------------------------------------------------------------------------
						ゲーム画面クラス
--------------------------------------------------------------------------------*/
 
    private int difcul;         // 難易度

	private final int[][] def_addalg;	// [難易度][面No.]のレベル補正
    
//----------------------------------------
	private int stg_wep;		// 面別の兵器番号
	private int N_UNITS;		// 使用ユニット数
	private Unit[] unit;		// ユニット
	private Unit	pl_un;	// プレイヤー機ユニット
	private Unit	fl_un;		// 味方基地ユニット
	private Unit	en_un;		// 敵軍隊ユニット
	private int	n_fl_un;		// 味方生存ユニット数
    private int n_en_un;		// 敵生存ユニット数
    private int fl_moral;		// 味方ユニット士気合計
    private int en_moral;		// 敵ユニット士気合計

//-----------
    private int N_CHARAS;			// キャラ数
    private int ch_cnt;			// キャラカウンタ
    private int un_cnt;			// ユニットカウンタ
	
    private int stg_no;		// 面No.
	private int pl_team;		// プレイヤー陣営
	private int en_team;		// 敵陣営
	private int n_wb;		// 建物基地数
	
    private short[] wb_gid;	// 基地グループ
	private Vector[]wb_pos;	// 基地座標
	private byte[] wb_fms_bs; 	// 基地所属ユニット数
	
    private short[] wgb_gid;	// 建物グループ・基地
	private Vector[] wgb_pos;	// 建物座標
	private byte[] wgb_team;	// チーム
	private short[] wgb_gd_id;	// 建物の接続基地ID
	private short[] wgb_cap_name;	// 建物指揮兵設定用
	private short[] wgb_cap_hp;	// 建物指揮兵　HP設定用
	private byte[] wgb_cap_lv;	// 建物指揮兵　LV設定用
	private byte[] wgb_cap_def;	// 建物指揮兵　DEF設定用
	private byte[] wgb_cap_atk;	// 建物指揮兵　ATK設定用
	private short[] wgb_mem_name;	// 建物兵設定用
	private byte[] wgb_mem_lv;	// 建物兵　LV設定用
	private byte[] wgb_mem_perc;	// 建物兵　perc設定用
	private boolean[] wgb_act;	// 建物活性フラグ
	private int[] wgb_cnt;	// 建物再生カウンタ 0>=:再生中 -1: 再生停止中
	private int[] wgb_num;	// 建物残り数
	
	private int n_wpb;		// 建物経路数
	private short[] wpb_gid;	// 経路グループ
	private Vector[] wpb_pos;	// 経路座標
    private final int[] N_POCH_UNIT;	// [ユニットタイプ]ごとの経路配置数
	private int[][] wpb_n_unit;	// [経路ナンバー][ユニットタイプ]の数
	private Unit[][][] wpb_unit;	// [経路ナンバー][ユニットタイプ][配置ユニット]
	private boolean[] wpb_isBatl;	// [経路ナンバー]戦闘状態か
	
	private int[] mes_val;	// イベントsetのdefault引数対策用
    private Vector vec;
    
	private void Init_Unit(Unit u,Vector pos,float ang_y,int isAct,int gid,int set_id,
			   			int cap_name_id,int mem_name_id,
			   			int item_id ,int eq_id , int mem ,int tg_poch ,
						int th_type, int tm_type	,int wp_type,int sol_type,
						int rank, int team, int pw_rank, int ge_id,
						int moral , int force, int point,int ba_id,
						int cap_lv,int mem_lv, int c_hp , int c_atk ,int c_def, int c_perc ) {
		// un_cnt rises on every init, including respawns, and DisposeUnit lowers it again, so the
		// two calls must stay paired.
		un_cnt++; 
		Gb.copyVec(u.pos,pos);
		Gb.setVec(u.ang,0,ang_y,0);
		Gb.setZeroVec(u.mov);
		u.set_id 		= set_id;
		u.gid 			= gid;
		u.cap_name_idx 		= cap_name_id;
		u.mem_name_idx 		= mem_name_id;

        // シナリオ1で名前22を選んだ場合、同名の指揮官は135に差し替える
        if( Menu.sel_mode == 0 && Menu.sel_sina_no == 1 && Menu.sel_name == 22 
        && u.cap_name_idx== 22){u.cap_name_idx	 	= 135;}
		u.item_id 		= item_id;
		u.eqitem_id 	= eq_id;
		u.rank 			= rank; 
		u.pw_rank 		= pw_rank;
		u.team 		= team; 
		u.ge_id = ge_id;
		u.blog_id = ba_id;
		if(ba_id<0){ Gb.tr(" ERR BELOG UNIT!!!!!!!!!!!!!!! "); }
		// ba_id must index unit[], because blog_u is read from it straight away; the trace above
		// does not stop the call.
		u.blog_u = unit[u.blog_id];
		u.kill_sol		= 0;
		u.moral = moral  	;
		u.force = force  	;
		u.point = point	;
		u.th_type = th_type	;
		u.tm_type = tm_type	;
		u.wp_type = wp_type	;
		u.sol_type= sol_type;
		u.mem = mem;		
		
		// A unit always has at least one member, its commander; Ge_Member later creates mem-1
		// ordinary members.
		if(u.mem<1){u.mem=1;}
		u.mem_max = u.mem	;		// 歩兵数 (指揮官を含む)
		u.cap_lv = cap_lv; // 指揮官の歩兵レベル 0でノーマル
		u.mem_lv = mem_lv; // 一般歩兵のレベル 0でノーマル
		u.add_hp	= c_hp 	 ;			// 指揮官の追加HP
		u.add_atk = c_atk 	; 	// 指揮官の追加ATK
		u.add_def = c_def 	; 	// 指揮官の追加DEF
		u.perc = c_perc;		// 指揮官　パーセント表示
		u.recv_cnt = 0;
		u.mdl_id = -1;
		u.pnt = Gb.getRand(2,true);
		u.trans_cnt = 0;

		// Difficulty changes are applied on every init, so a respawned unit gets them again on top
		// of its stored values. Mode 0 takes the level offset from def_addalg, so stg_no must be
		// in range for that table.
		if(difcul ==0){
			u.add_hp	-=Gb.getParcent(u.add_hp,20);
			if(Menu.sel_mode!=3){u.add_atk -= 5; u.add_def -=  10;}
	       if( Menu.sel_mode==0){
			u.cap_lv += def_addalg[difcul][stg_no]; u.mem_lv += def_addalg[difcul][stg_no];
	     }else {	u.cap_lv -= 1; u.mem_lv -= 1;}
		}else if(difcul ==1){
	        if( Menu.sel_mode==0){
	        	u.cap_lv += def_addalg[difcul][stg_no]; u.mem_lv += def_addalg[difcul][stg_no];
	    	}else if( Menu.sel_mode==4){
	        	u.cap_lv += 2; u.mem_lv += 2;
	    	}
				
		}else if(difcul ==2){
			u.add_hp	+=Gb.getParcent(u.add_hp,20);
			if(Menu.sel_mode!=3){u.add_atk  +=  20; u.add_def  +=  20;}
	        if( Menu.sel_mode==0){
	        	u.cap_lv += def_addalg[difcul][stg_no]; u.mem_lv += def_addalg[difcul][stg_no];
	    	}else {	u.cap_lv += 1; u.mem_lv += 1;}
		}
		// Levels are kept within 0..9 after the offsets; for example cap_lv 9 with +1 stays 9.
		if(u.cap_lv<0){
			u.cap_lv=0;
		}else if(u.cap_lv>9){
			u.cap_lv=9; 
		}
		if(u.mem_lv<0){
			u.mem_lv=0;
		}else if(u.mem_lv>9){
			u.mem_lv=9; 
		}
		// HP starts at the adjusted add_hp, so it has to come after the difficulty block.
		u.hp = u.add_hp;
		u.muso = 0;
		u.n_kill        = 0                   ;// 累計キルスコア

		u.isRide = false; 	
		u.isDat = true;
		u.isFirst = false;
		u.isCh      = false;                 // キャラ作成済み..
		if(isAct>0)	u.isAct = true                  ;
		else 		u.isAct = false                  ;
		
		// This condition on cap_name_idx must match the one in DisposeUnit, or wb_fms_bs drifts.
		if( u.th_type==0 ){
			u.cap_name_idx = Menu.sel_name;
			
		}else if( (u.cap_name_idx<=38)	){		// 基地建物はカウントアップ
			for(int w=0;w<n_wb;w++){
				if(u.gid==wb_gid[w]){
					wb_fms_bs[w] ++;
					break;
				}
			}
		}
		u.n_batl_unit = 0	;
		for(int w=0;w<u.batl_unit_id.length;w++){ u.batl_unit_id[w] = -1 ;}

		u.next_poch = -1	;	// 次の経路ポイント
		u.now_poch = -1	;	// 現在の経路ポイント
		u.prev_poch = -1	;	// 前の経路ポイント
		u.tg_poch =tg_poch;		// 狙う経路
		u.move_dst=-1;
		
		// 同じグループで最も近い経路ポイントを次の目標にする
		for(int w=0;w<n_wpb;w++){
			if(u.gid == wpb_gid[w]){
				float dst =  Gb.getDist2D(u.pos,wpb_pos[w]);
				if(dst<u.move_dst || u.move_dst <0){
					u.move_dst = dst;
					u.next_poch = w;
				}
			}
		}
		// For example, a distance of 240 gives move_cnt 10.
		u.move_cnt = (int)(u.move_dst/24.0F);
		u.batl_cnt=0;
	}	

	    private void DisposeUnit(Unit un,Unit kl,boolean isJ,boolean isE, boolean isK){		// ユニット壊滅
        un.hp = 0 ;
        un.isAct = false ;
        un.isFirst = false ;
        
        un_cnt --;  // ユニットカウンタ

								//----------部隊経路管理データ初期化-----------
		if( (isJ)&&(un.now_poch>=0) ){		// 部隊-経路管理データに登録済みのユニットが消滅
			for(int i=0;i<N_POCH_UNIT[un.tm_type];i++){
				if(wpb_unit[un.now_poch][un.tm_type][i]==un ){
					wpb_n_unit[un.now_poch][un.tm_type]--;			// 配置数を1つ減らす
					wpb_unit[un.now_poch][un.tm_type][i] = null ;	//管理データ消去
					// Only the count for this tm_type is checked before the battle flag on the
					// point is cleared.
					if( wpb_n_unit[un.now_poch][un.tm_type] <=0 ){
						wpb_isBatl[un.now_poch] = false ;			// 戦闘中解除
					}
					break;
				} 
			}
		}
								//----------基地所属数更新-----------
		if( un.cap_name_idx<=38	){
			for(int w = 0; w < n_wb; w++){
				if( un.gid == wb_gid[w] ){
					wb_fms_bs[w]--;
					break;
				}
			}
		}

		// The base's remaining count goes back up so the base can spawn again; recv_cnt is the
		// countdown used by the mode 4 respawn.
		if (un.ge_id < wgb_num.length) wgb_num[un.ge_id] ++;	//基地残機
		un.recv_cnt = 1800;		//リスポーンカウント
		
		
								//----------イベントメッセージ-----------
		if( isE){
			if(un.th_type==5){
				if(un.tm_type == 0){	 SetEvent( "進入拠点陥落！", un.pos.x, un.pos.z ,3, 0, -1, mes_val);	}
				else{ 					 SetEvent( "敵進入拠点を封鎖！", un.pos.x, un.pos.z ,1, 0, -1, mes_val);	 }
			}
			if(un.rank>=7){					// 隊長機の場合
				if(un.tm_type == 0){	 SetEvent( Gb.names[un.cap_name_idx]+"隊、敗走！", un.pos.x, un.pos.z ,3, 0, -1, mes_val);	}
				else{ 					 SetEvent( Gb.names[un.cap_name_idx]+"隊を撃破！", un.pos.x, un.pos.z ,1, 0, -1, mes_val);	 }
			}
			if(un.rank==8 || un.rank==9 ){	// スペシャル機の場合
				// A special unit with the same name as en_un raises no army-destroyed message.
				if(un.cap_name_idx != en_un.cap_name_idx) {
					int trm ;
					if(un.tm_type == 0){ 	trm = 3;}
					else 				{	trm = 1; }
					SetEvent( Gb.names[un.cap_name_idx]+"軍消滅！", un.pos.x, un.pos.z ,trm, 0, -1, mes_val); 
				}
			}
		}
        
		if(un.c != null){		// キャラ解除..
			un.c.unit = null ;
			un.c = null;	
		}
					//---------士気変動-----------//
		if((Menu.sel_mode==4))return;
		if((Menu.sel_mode==3))return;
		if(isK==false)return;
		Unit num ,muu=null; int mn =0,ml=0;
		// Two passes: pass 0 charges the loss to the destroyed unit's owner (a rank 8 or 9 unit
		// owns itself), pass 1 credits the killer's owner. A null owner returns from the whole
		// method, while a null killer only ends the loop.
		for(int u2=0;u2<2;u2++){
			if(u2==0 ){// 味方の士気変動
				if(un.rank==8 || un.rank==9 ){num =un;}else{num =un.blog_u;}
				muu=num;
				if (muu==null)return;
				// The tier is moral/100, and an event fires only when the tier changes and the
				// owner is flagged isFirst; for example 350 lowered by 100 gives 250, so the tier
				// goes from 3 to 2.
				ml=muu.moral/100;
				if(un.rank>=7)muu.subMoral(100 );			// 指揮兵撃墜分士気低下
				if(un.tm_type == 5 ) muu.subMoral(40 );
				// Force drops by 5 per member and never goes below 10; for example mem_max 4 costs
				// 20.
				muu.force -= un.mem_max * 5;	// 機数・歩兵数による撃墜時兵力低下
				if(muu.force <10) muu.force = 10;
				muu.kill_sol += un.mem_max;		// 複数歩兵分が加算される
				// The remainder carries over: kill_sol 23 plus mem_max 4 gives 27, which costs 40
				// morale and leaves 2.
				if(muu.kill_sol>=25){ 			// 25人やられで士気低下
					muu.kill_sol-=25; muu.subMoral(40 );
				}
				mn =muu.moral/100;
				if(ml>mn && muu.isFirst){
					if(muu.tm_type==0){
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気低下！", muu.pos.x, muu.pos.z ,1, 0, -1, mes_val);	
					}else{
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気低下！", muu.pos.x, muu.pos.z ,3, 0, -1, mes_val);
					}
				}
				
			}else{// 敵の士気変動
				if(kl==null)break;
				if(kl.rank==8 || kl.rank==9 ){num =kl;}else{num =kl.blog_u;}
				muu=num;
				if (muu==null)return;
				ml=muu.moral/100;
				if(un.rank>=7)muu.addMoral(100 );			// 指揮兵撃墜分士気上昇
				if(un.tm_type == 5 ) muu.addMoral(40 );		
				mn =muu.moral/100;
				if(ml<mn && muu.isFirst){
					if(muu.tm_type==0){ 
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気上昇！", muu.pos.x, muu.pos.z ,1, 0, -1, mes_val);
					}else{
						SetEvent(Gb.names[muu.cap_name_idx]+"軍、士気上昇！", muu.pos.x, muu.pos.z ,3, 0, -1, mes_val);
					}
				}
				
			}
		}
	}

    private void ChengeUnitCap(Unit un,Chara retCh){// 部隊の指揮官を変更する
		un.cap_name_idx = un.mem_name_idx;
		un.item_id = -1;
		un.add_hp	   =  retCh.hp_max 		;			// 指揮官の追加HP
		un.add_atk	   =  retCh.atk;
		un.add_def	   =  retCh.def;
		un.perc	   		=  100	; 		//pc
		
		un.hp 	  = un.add_hp ;
		un.muso 	= 0 ;
		un.n_kill = 0;
		un.isFirst = false;
		
    	// un.c must be non-null here. The old character's back-link is cleared before retCh is
    	// linked to this unit.
    	un.c.unit  = null;
    	un.c = null;
    	un.c = retCh;
    	un.c.unit = un;
	}
    
    private Unit getSerifuUnit(){
    	Unit un = null;		// 臨時収得
    	for(int u=0;u<N_UNITS ;u++){
			if( (unit[u].isAct)&&(unit[u]!=pl_un) ){
				if(unit[u].tm_type==0 ){
					if(unit[u].rank == 8 || unit[u].rank == 9 ){			//隊長機
						if(un==null)un = unit[u];
						// Each candidate has a random chance to be returned at once; otherwise the
						// first candidate found is returned, or null when there is none.
						if( Gb.getRand(4,true) == 0 ){
							return unit[u];
						}
					}
				}
			}
    	}
    	return un;
    }

	private void Pr_Unit() {
		
		// Totals are rebuilt on every call and only count rank 8 and 9 units.
		n_fl_un  = 0 ;
		n_en_un   = 0 ;
		fl_moral  = 0 ;
		en_moral  = 0 ;
		// ユニットループ
		for(int u=0;u<N_UNITS;u++){
			if( pl_un == unit[u] )	continue;	// プレイヤー機
			if( (unit[u].isAct) ==false ){		// ユニット未作成時
									//----------復帰処理-----------
				if(unit[u].isDat==true && unit[u].isFirst==false){
					if( (Menu.sel_mode == 4) && (Menu.sel_ch_mode == 0) ){
						unit[u].recv_cnt--;	      // リスポーンカウント
				       	if( unit[u].recv_cnt <= 0 ){
							// The stored HP, ATK and DEF values grow by 30, 2 and 2 on each
							// respawn, so the increases accumulate.
							Init_Unit(unit[u],unit[u].pos
									,unit[u].ang.y,1					//isAct
									, unit[u].gid,unit[u].set_id
									, unit[u].cap_name_idx, unit[u].mem_name_idx
									, unit[u].item_id,unit[u].eqitem_id,
									unit[u].mem_max
									,unit[u].tg_poch
									,unit[u].th_type,unit[u].tm_type
									,unit[u].wp_type,unit[u].sol_type
									, unit[u].rank
									, unit[u].team, unit[u].pw_rank,unit[u].ge_id
									, unit[u].moral  
									, unit[u].force 
									, unit[u].point
									, unit[u].blog_id
									, unit[u].cap_lv
									, unit[u].mem_lv
									, unit[u].add_hp    +30
									, unit[u].add_atk   +2	
									, unit[u].add_def   +2	
									, unit[u].perc
									);	
						}
					}else if( (wgb_act[unit[u].ge_id] == true)						// 生存中の基地
							&& (wgb_cnt[unit[u].ge_id] == 0)						// 再生中
							&& (wgb_num[unit[u].ge_id] > 0)						// 残機がある
							&& ( (unit[u].tm_type==0)
								?(wgb_team[unit[u].ge_id]==pl_team)
								:(wgb_team[unit[u].ge_id]==en_team) ) ){
						// Setting -1 lets this base spawn only one unit until its counter is
						// reset; clearing isDat keeps this slot from being revived by this branch
						// again.
						wgb_cnt[unit[u].ge_id] =-1;		// 再生不可設定
						wgb_num[unit[u].ge_id] --;
						unit[u].isDat = false;
						float mlt = 0;
						Gb.setVec(vec,wgb_pos[unit[u].ge_id].x, mlt, wgb_pos[unit[u].ge_id].z);
						
						if(Ge_Unit(unit[u],u,vec, 0,
						1, wgb_gid[unit[u].ge_id], unit[u].set_id, wgb_cap_name[unit[u].ge_id], wgb_mem_name[unit[u].ge_id],
						-1, -1 ,
						3,unit[wgb_gd_id[unit[u].ge_id]].blog_u.tg_poch,
						6, unit[u].tm_type, stg_wep, 1, 5, unit[u].team, 2 , unit[u].ge_id, 0,0,0, unit[wgb_gd_id[unit[u].ge_id]].blog_id,
						wgb_cap_lv[unit[u].ge_id], wgb_mem_lv[unit[u].ge_id]	,wgb_cap_hp[unit[u].ge_id], wgb_cap_atk[unit[u].ge_id], wgb_cap_def[unit[u].ge_id], wgb_mem_perc[unit[u].ge_id] 
						))
						{
							Gb.tr("---------"+unit[u].no_unit+"create unit gid"+ wgb_gid[unit[u].ge_id] +"----------------");
						}
					}
				}
			}else{					// ユニット動作処理
				// 所属する隊長機・スペシャル機の消失
				if( (unit[u].rank !=8)&&(unit[u].rank !=9)){
					// When the owner is gone, a th_type 5 unit is handed to the base or army unit
					// of its side; any other unit is disposed without events or morale changes.
					if(unit[u].blog_u.isFirst == false){
						if(unit[u].th_type == 5){
							unit[u].isFirst = false;
							if(unit[u].tm_type == 0){
							   unit[ u ].blog_u = fl_un;
							   unit[ u ].blog_id = fl_un.no_unit;
							}else{	
							   unit[ u ].blog_u = en_un;
							  unit[ u ].blog_id = en_un.no_unit;
						  	}
							continue;
						}else{
							DisposeUnit(unit[u],null,true,false,false);
							Gb.tr("---------dispose army"+unit[u].no_unit+"----------------" );
							continue;
						}
					}
				}
				
				if( (unit[u].rank ==8)||(unit[u].rank ==9)){
					if( unit[u].tm_type == 0 ){
						 n_fl_un++; 		fl_moral  = fl_moral+ unit[u].moral;
					}else{
						 n_en_un++; 		en_moral   = en_moral  + unit[u].moral; }
				}
				
				if(unit[u].c == null ){		// キャラ未作成
					if(pl_un.gid != unit[u].gid ){
						Think_Unit(unit[u]);
					}else if(Gb.getDist2D(pl_un.pos, unit[u].pos)>1900){		// プレイヤーから遠いユニットはキャラなし
						Think_Unit(unit[u]);
					}else{
				      // A character is built only near the player and in the same group, and only
				      // when enough free character slots are left for the commander and all
				      // members; trans_cnt delays this by one call per count.
				      if((N_CHARAS-ch_cnt)>=unit[u].mem){		// 残りキャラ数が必要数以上の場合
						  if(unit[u].trans_cnt<=0){
							Gb.tr("create char");
							for(int w=0;w<n_wb;w++){
								if(unit[u].gid==wb_gid[w]){ 
									Gb.subVec2D(vec,unit[u].pos,wb_pos[w]);
									// The same random value is added to x and z, so the offset is
									// always diagonal.
									int rand=Gb.getRand(150,false);
									Gb.setVec(vec,vec.x+rand,0,vec.z+rand);
									break;
								}
                			}

			//------------------------キャラ空きデータ検索 -------------------------
							Chara retCh;
							retCh=Ge_Chara(vec,unit[u].ang.y,
						      		unit[u].set_id, unit[u].no_unit
							       , unit[u].blog_u.cap_name_idx
								  			, unit[u].cap_name_idx
								  			, unit[u].item_id
								  			, unit[u].eqitem_id
								  			, unit[u].pw_rank
											, unit[u].th_type, unit[u].tm_type,unit[u].wp_type
											, unit[u].cap_lv    
											, unit[u].add_hp
										   	, unit[u].add_atk
										   	, unit[u].add_def
										  	,  unit[u].hp											
											,  unit[u].muso
											,  unit[u].n_kill
											,  unit[u].mdl_id	);
								if(retCh != null){
									unit[u].c = retCh;
									retCh.unit=unit[u];
									unit[u].isCh    = true   ;
									 Ge_Member(retCh,unit[u].mem_name_idx,unit[u].mem_lv,(unit[u].mem-1) , false);
								}
							}else{
								unit[u].trans_cnt--;
							}
						}
					}
				}
				} // 更新処理終了 ループ

		}
	}	

	

}
