import com.j_phone.system.DeviceControl;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

public class Game
{
	private	Graphics		gc;
	private	int				sc_w, sc_h;

	// フラグ
	private	boolean			isReqQuit;
	private	boolean			isReqChange;

	// カメラ
	private	Vector			camPos;
	private final int[]		get_eqit_prc;		// 装備アイテムドロップ率

	// PC
	private	int				N_CHARAS;
	private	Chara[]			ch;
	private	Chara			pl, plg;
	private	int[]			plPR,plGrowPR;
	private boolean			isSonsi;

	private int				n_get_eqitem;			// 所持装備アイテム
	private int[]			get_eqitem_in;
	private int				n_get_eqwep;			// 装備武器
	private int[]			get_eqwep_in;

	private	Obj[]			trap;					// トラップ
	private	Obj[]			a_obj;					// インタラクティブオブジェクト
	private	Obj[]			it;						// アイテム

	private int				get_item_type;			// 取得アイテムの種類
	private int				item_efe_cnt;

	private int				f_cnt_tm;
	
	private boolean			isVib;
	private int				vib_cnt;

	private Vector			vec;					// あたり判定計算用
	private Vector			c_pt;
	private Vector			b_dir;					// 視界用
	private Vector			l_vec;
	private Vector			r_vec;
	private Vector			lv;
	private Vector			rv;
	private Transform		mtx;

	private	InputStream		is;

	public	static DeviceControl	device;

	private	Vector3D		pos;
	
//-----------------------------------------------------------------------------------
	// キー入力状態の表示
	private void Dw_Key(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0, 0, sc_w, sc_h);
		// keys and names are parallel arrays and must keep the same length and order. Each row is
		// drawn 12 pixels lower.
		int[] keys = {16777216, 33554432, 4096, 32768, 8192, 16384, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1, 1024, 2048};
		String[] names = {"soft1", "soft2", "up   ", "down ", "left ", "right", "1    ", "2    ", "3    ", "4    ",
				"5    ", "6    ", "7    ", "8    ", "9    ", "0    ", "*    ", "#    "};
		for(int i=0;i<names.length;i++){
			if(Util.getPadShot(keys[i])){
				Gb.Dw_Str(20.0F, 0+i*12, Gb.CL_WHITE, names[i]+" shot");
			}else if(Util.getPadDown(keys[i])){
				Gb.Dw_Str(20.0F, 0+i*12, Gb.CL_WHITE, names[i]+" down");
			}else{
				Gb.Dw_Str(20.0F, 0+i*12, Gb.CL_WHITE, names[i]+" not");
			}
		}
		keys=null;
		names=null;
		System.gc();
	}

	// 向きに対して4方向のどの範囲にあるか判定
	private int forDirCheck(Vector v1,Vector v2,float dir){
		// Returns 0 for front, 1 for back, 2 for the +0x400 side, 3 for the -0x400 side, and -1
		// when v2 lies in none of these ±0x264 sectors around dir.
		int num=0;
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 前方範囲
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x264);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		// The target is inside the sector only when it lies on the inner side of both rotated edge
		// vectors.
		if(dot_lv>0&&dot_rv<0){
			num=0;
			return(num);
		}

		// 後方範囲
		Gb.setVec(rv, 0, 0, 100);
		// Order matters: the forward and backward sectors are tested before the side sectors, so a
		// direction in the overlap of two ±0x264 sectors returns the earlier index.
		Gb.revVecY(mtx, rv, dir + 0x800 + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir + 0x800 - 0x264);

		dot_lv = Gb.getCross2D(b_dir, rv);
		dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=1;
			return(num);
		}

		// 横範囲(+0x400)
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x400 + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir + 0x400 - 0x264);

		dot_lv = Gb.getCross2D(b_dir, rv);
		dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=2;
			return(num);
		}

		// 横範囲(-0x400)
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir - 0x400 + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x400 - 0x264);

		dot_lv = Gb.getCross2D(b_dir, rv);
		dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=3;
			return(num);
		}
		num=-1;
		return(num);
	}

	private int NearCheck(Vector v1,Vector v2,float dir){
		int num=0;
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 前方範囲
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x264);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x264);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=0;
			return(num);
		}
		num=-1;
		return(num);
	}

	private int NearCheck2(Vector v1,Vector v2,float dir){
		int num=0;
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 前方範囲(±0x400)
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + 0x400);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - 0x400);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			num=0;
			return(num);
		}
		num=-1;
		return(num);
	}

	private boolean DirCheck(Vector v1,Vector v2,int dir,int range){
		float dx;
	   	float dz;
	   // v1からv2への方向ベクトル
	   Gb.subVec2D(b_dir, v2, v1);

		// 向きから±rangeの範囲
		Gb.setVec(rv, 0, 0, 100);
		Gb.revVecY(mtx, rv, dir + range);
		Gb.setVec(lv, 0, 0, 100);
		Gb.revVecY(mtx, lv, dir - range);

		float dot_lv = Gb.getCross2D(b_dir, rv);
		float dot_rv = Gb.getCross2D(b_dir, lv);

		if(dot_lv>0&&dot_rv<0){
			// For a quarter turn (1024) or less, the target must be inside both edges.
			if(range<=1024){
				return(true);
			}
		}
		// Above a quarter turn, either edge is enough, so the accepted sector is wider than a half
		// turn.
		if(dot_lv>0||dot_rv<0){
			if(range>1024){
				return(true);
			}
		}
		return(false);
	}
	private boolean DrawCheck(Vector v1,int dir,boolean isdist){
		if(isdist){
			// Here dir is used as a maximum distance from camPos. When isdist is false, only the
			// view-edge test applies.
			if(Gb.getDist2D(v1, camPos)>dir){
				return(false);
			}
		}
		Gb.subVec2D(b_dir, v1, camPos);
        float dx = 0;
        float dz = 0;

		float dot_lv = Gb.getCross2D(b_dir, r_vec);	// 外積
		float dot_rv = Gb.getCross2D(b_dir, l_vec);	// 外積

		if(dot_lv>0&&dot_rv<0){
			return(true);
			}
		return(false);
	}
	private boolean DrawCheckDst(Vector v1,int dir){
		if(Gb.getDist2D(v1, camPos)>dir){
			return(false);
		}
		return(true);
	}
	/**
	 * A full turn is 0x1000. Only one wrap is applied, so the input must be within one turn of the
	 * range. For example, 4200 becomes 104, but 8500 stays out of range.
	 */
	private void setAng(Vector v1,float num){
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		v1.y=num;
	}

	private void addAng(Vector v1,float num){
	   num += v1.y;
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		v1.y=num;
	}
	/**
	 * Example: addAng(4000, 200) gives 104.
	 */
	private float addAng(float num,float num2){
	   num += num2;
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		return(num);
		}
	private float subAng(float num,float num2){
	   num -= num2;
	   if(num<0){
			num += 0x1000;
		}	else if(num>=0x1000){
			num -= 0x1000;
		}
		return(num);
	}
	
	
	private void	PlaySe(int mode,boolean is,int vol,Chara chara){
		// Sound plays only for the player character.
		if(chara==pl){
			Snd.sePlay(mode,is,vol);
		}
	}	
	
	private boolean CheckKey(int key, int mode)
	{
	   // Mode 0 tests with getPadShot and any other mode with getPadDown, using the key mapped in
	   // Menu.key.
	   if(mode==0){
		return(Util.getPadShot(Menu.key[key]));
		}else{
		return(Util.getPadDown(Menu.key[key]));
		}
	}

	private void playGmBGM(){
		if(Menu.sel_mode==4||Menu.sel_mode==3){
			   Snd.bgmPlay(23);
		}else{
				if(Menu.sel_mode==0){
			   Snd.bgmPlay(21);
		}else{
			   Snd.bgmPlay(22);
		}
		}
	}

	private void SetVib(int time){
		vib_cnt=time;
	}
	
		private void Pr_Vib(){
		if(!Menu.isVib)return;		// オプションで振動OFFの場合終了
		if(vib_cnt>0){
		 if(!isVib){
		   device.setDeviceActive(4, true);    // バイブレータ ON
		   isVib=true;
		  }
		 }else if(vib_cnt<=0){
		   if(isVib){
		    device.setDeviceActive(4, false);    // バイブレータ OFF
		    isVib=false;
	  		vib_cnt=0;
		   }
		 }
		if(isReqChange||isReqQuit){	// 画面切り替え・終了要求時は振動を止める
		 vib_cnt=0;
		 if(isVib){
		    device.setDeviceActive(4, false);    // バイブレータ OFF
		    isVib=false;
		   }
		}	
		// The counter keeps going below zero. The vibrator switches off on the first frame it is
		// at or below 0.
		vib_cnt--;
	}

	
	private void Hitcheck_CH(){
		for(int i=0;i<N_CHARAS;i++){
		if(!ch[i].isAct)continue;
        if(ch[i].state==7)continue;

		// キャラ同士の押し出し
		if(i<N_CHARAS-1){
		for(int j=i+1;j<N_CHARAS;j++){
		    if(!ch[j].isAct)continue;
	        if(ch[j].state==7)continue;

			int d_min = 100;

			Vector v1=ch[i].pos;
			Vector v2=ch[j].pos;
			// Skips identical centres, where the push direction would have no length.
			if(Gb.sameVec2D(v1,v2)){
			 continue;
			}

			int d = (int)Gb.getDist2D(v1,v2);			// 中心間の距離
			if(d<d_min){
			Gb.subVec2D(vec, v1, v2);		// 2の中心1への方向ベクトルを求める
			Gb.normalize2D(vec, d/2+5);			// 長さを調整

			Gb.addVec2D(c_pt, v2, vec);		// これで接触点が求まりました

			int d_th = d_min-d;				// 戻さなくてはならない距離
			int d_k1, d_k2;

			// The player takes one sixth of the overlap and the other chara the rest. With d=70,
			// d_th=30: the player moves 5+5, the other 25+5.
			if(pl==ch[i]){
			d_k1 = d_th/6;
			d_k2 = d_th-d_k1;
			}else if(pl==ch[j]){
			d_k2 = d_th/6;
			d_k1 = d_th-d_k2;
			}else{
			d_k1 = d_th/2;
			d_k2 = d_th-d_k1;
			}

			Gb.subVec2D(vec, v1, c_pt);
			// The extra 5 leaves both charas slightly apart, so they do not stay in contact the
			// next frame.
			Gb.normalize2D(vec, d_k1+5);				// ちょっとヌケ対策
			Gb.addVec2D(v1,v1, vec);			// 1の座標を補正

			Gb.subVec2D(vec, v2, c_pt);
			Gb.normalize2D(vec, d_k2+5);				// ちょっとヌケ対策
			Gb.addVec2D(v2,v2, vec);			// 2の座標を補正
			}

		  }
		}
		// 衝突判定 トラップとの当たり
		if(!HitObjCheck(ch[i]))continue;

 	 // トラップによるダメージ
      for(int j=0;j<10;j++){
       if(!trap[j].isAct)continue;

		   switch(trap[j].type){
		    case 0:
		 	if(trap[j].val1!=0){
		      // A type 0 trap's radius grows by 20 per d_cnt. It hits only a chara no more than 30
		      // above it, or no more than 300 below it.
		      if((int)Gb.getDist2D(ch[i].pos, trap[j].pos)<=80+trap[j].d_cnt*20){
			   if(trap[j].pos.y<=ch[i].pos.y){
			   if(ch[i].pos.y>trap[j].pos.y+30)continue;
			   }else{
			   if(trap[j].pos.y>ch[i].pos.y+300)continue;
			   }
		       Dmg_Chara(ch[i], Gb.getParcent(ch[i].hp,25), trap[j].pos, null, 0,2,0);
		      }
		    }
			break;
		    case 1:
		 	// Type 0 hurts only while val1 is not 0, and type 1 only while val1 is not 1.
		 	if(trap[j].val1!=1){
		      	if((int)Gb.getDist2D(ch[i].pos, trap[j].pos)<=130){
		       Dmg_Chara(ch[i], Gb.getParcent(ch[i].hp,25), trap[j].pos, null, 0,2,0);
		      }
		    }
			break;
		    case 2:
		      if((int)Gb.getDist2D(ch[i].pos, trap[j].pos)<=150){
		       Dmg_Chara(ch[i], Gb.getParcent(ch[i].hp,25), trap[j].pos, null, 0,2,0);
		      }
			break;
		    case 3:
			  break;
		   }
		  }
		}
	}

	// アイテムのあたり判定
	private boolean Hitcheck_PLIT(){
		// Only one item is taken per call. The method returns right after the first pickup.
		for(int i=0;i<8;i++){
		  if(!it[i].isAct)continue;
		 if((int)Gb.getDist2D(pl.pos, it[i].pos)>=110)continue;
	  // 取得
		it[i].isAct=false;
		float plm=pl.muso;
		Chara mp=null;

		switch(it[i].type){
		case 1:	// HP50回復
			// Healing goes to plg instead when the player's HP is full and plg exists.
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(50);
			break;
		case 2:	// HP100回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(100);
			break;
		case 3:	// HP200回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(200);
			break;
		case 4:	// HP全回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(mp.hp_max);
			break;
		case 5:	// 無双ゲージ回復
			pl.RvMuso(pl.muso_max);
			break;
		case 6:	// 完全回復
			if(pl.hp>=pl.hp_max&&plg!=null){
				mp=plg;
			}else{
				mp=pl;
			}
			mp.RvHp(mp.hp_max);
			pl.RvMuso(pl.muso_max);
			break;
		case 11:	// 攻撃力UP
			pl.AtkUp((int)(300),isSonsi);
			break;
		case 12:	// 防御力UP
			pl.DefUp((int)(300),isSonsi);
			break;
		case 13:	// 無双ゲージ回復＋MAX維持
			pl.RvMuso(pl.muso_max);
			pl.ms_max_cnt=100;
            if (isSonsi)pl.ms_max_cnt+=25;
			break;
		case 14:	// 攻撃力+1
			int mxpl=1;
			// Growth is capped so that plPR plus plGrowPR stays at or below 280. With plPR[2]=270
			// and plGrowPR[2]=7, a +8 item adds only 3.
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 15:	// 攻撃力+2
			mxpl=2;
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 16:	// 攻撃力+4
			mxpl=4;
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 17:	// 攻撃力+8
			mxpl=8;
			if(plGrowPR[2]+mxpl>280-plPR[2]){
				mxpl=280-plPR[2]-plGrowPR[2];
			}
			plGrowPR[2]+=mxpl;
			pl.atk+=mxpl;
			break;
		case 18:	// 防御力+1
			mxpl=1;
			// The defence cap is 300, max HP is 220 and max muso is 150, checked the same way.
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 19:	// 防御力+2
			mxpl=2;
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 20:	// 防御力+4
			mxpl=4;
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 21:	// 防御力+8
			mxpl=8;
			if(plGrowPR[3]+mxpl>300-plPR[3]){
				mxpl=300-plPR[3]-plGrowPR[3];
			}
			plGrowPR[3]+=mxpl;
			pl.def+=mxpl;
			break;
		case 22:	// 最大HP+10
			mxpl=10;
			if(plGrowPR[0]+mxpl>220-plPR[0]){
				mxpl=220-plPR[0]-plGrowPR[0];
			}
			plGrowPR[0]+=mxpl;
			pl.hp_max+=mxpl;
			break;
		case 23:	// 最大無双+10
			mxpl=10;
			if(plGrowPR[1]+mxpl>150-plPR[1]){
				mxpl=150-plPR[1]-plGrowPR[1];
			}
			plGrowPR[1]+=mxpl;
			pl.muso_max+=mxpl;
			break;
		case 24:	// 装備アイテムをランダムで取得
			if(n_get_eqitem<get_eqitem_in.length){	// 装備アイテム所持済み数
				int r = Gb.getRand(100,true);
				for(int ii=0;ii<get_eqit_prc.length;ii++){
				// The first entry above the roll wins, so the entries act as ascending cumulative
				// thresholds.
				if(r<get_eqit_prc[ii]){
				get_eqitem_in[n_get_eqitem]=ii;
				break;
				}
				}
				n_get_eqitem++;
			}
			break;
		case 25:	// アイテムに設定された装備アイテムを取得
			if(n_get_eqitem<get_eqitem_in.length){	// 装備アイテム所持済み数
				get_eqitem_in[n_get_eqitem]=it[i].eqitem_id;
				n_get_eqitem++;
			}
			break;
		case 26:	// 新しい武器追加
		case 27:
		case 28:
		case 29:
			if(n_get_eqwep<get_eqwep_in.length){	// 装備武器所持済み数
				// Types 26 to 29 map to weapon ids 0 to 3.
				get_eqwep_in[n_get_eqwep]=it[i].type-26;
				n_get_eqwep++;
			}
			break;
		case 30:
			  f_cnt_tm-=100;		// f_cnt_tmを減らす
			  if(f_cnt_tm<0){
			  f_cnt_tm = 0;
			  }
			break;
		}
		get_item_type=it[i].type;
		item_efe_cnt=20;
		// Sound 7 plays if the pickup changed muso, otherwise sound 11.
		if(plm!=pl.muso){
			PlaySe(7,true,-1,pl);
		}else{
			PlaySe(11,true,-1,pl);
		}
		return(true);
		} 
		return(false);
	}

	// オブジェクトに対するプレイヤーの押し出し判定
	private void Hitcheck_CHBX(){
		for(int ii=0;ii<12;ii++){
			if(a_obj[ii]==null)continue;
			if(!a_obj[ii].isAct)continue;
			// Objects with val1 above 0 do not block the player.
			if(a_obj[ii].val1>0)continue;

			Vector v1=pl.pos;
			Vector v2=a_obj[ii].pos;

			int d_min = 50+50;
			int d = (int)Gb.getDist2D(v1,v2);			// 中心間の距離

			if(d<d_min){
			Gb.subVec2D(vec, v1, v2);			// 2の中心1への方向ベクトルを求める
			Gb.normalize2D(vec, d/2);			// 長さを調整

			Gb.addVec2D(c_pt, v2, vec);		// これで接触点が求まりました
			{
			int d_th = d_min-d;				// 戻さなくてはならない距離

			Gb.subVec2D(vec, v1, c_pt);
			// Only the player is moved, by the full overlap. With d=60 the player is pushed 40
			// away from the contact point.
			Gb.normalize2D(vec, d_th);
			Gb.addVec2D(v1,v1, vec);			// 1の座標を補正
			}
			}
		}
	}

}
