import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game {
  private boolean isNew;            // シーン の初期化 を 行う

  private int CHARA_DST_BIL;        // キャラクター ビルボード表示距離

  private Vector camAng; // カメラ 角度
  private boolean isInit; // 初期化処理が行われた事があるか

  private int my_link;

  private int N_UNITS;          private Unit[] unit;
                                private Unit pl_un;       // プレイヤー
                                private Unit fl_un;
                                private Unit en_un;


  private int N_CHARAS;         private Chara[] ch;       // 配列
                                private Chara pl;         // プレイヤーへのアクセス用
                                private Chara plg;        // 援軍へのアクセス用


  private int ch_cnt;           // キャラクター数
  private boolean isGoei;           // 援軍キャラ
  private int pl_atk_up_cnt;
  private int pl_def_up_cnt;
  private int pl_ms_max_cnt;
  private int[] plPR;
  private int pl_goei;
  private int pl_goei_hp;  
  private int pl_area; // プレイヤー のゾーン
  private int pl_area_idx; // プレイヤー のゾーン スロットID
 
  private Model[]       bsMdl;       // 武将 のモデル
  private ksg.Texture[][] bsTex;     // 武将 のテクスチャ
  private Motion[][]    bsMtn;       // 武将 のモーション
  private ModelInst[]   bsMtnInst;   // 武将 のモーション インスタンス
  private int[][] 	    bsPR; 		 // 武将 の能力値
  private int[][][][]   bsAD; 		 // 武将 の攻撃判定
  private Unit[] bs_unit;            // 武将 のユニット

  private Obj[] trap;                // トラップ
  private Obj[] w_obj;
  private Obj[] a_obj;
  private Obj[] ef;                  // エフェクト
  private Obj[] fire;                // 焚き火
  private Obj[] it;

  private Image[] areaImg1;
  private Image[] areaImg2;
  private int[] my_life_bar;
  private Image my_life_bar_img;
  private int my_life_w;
  private int my_life_h;
  private int[] en_life_bar;
  private Image en_life_bar_img;
  private int en_life_w;
  private int en_life_h;
  private int my_ms_w;	// 無双ゲージ

  private int fade_type;
  private int fade_cnt;

  private boolean isRevs;

  private Model       stgMdl;                  // ステージ モデル
  private ActionTable stgMtn;                  // ステージ モデル モーション
  private ksg.Texture[] stgTex;                // ステージ テクスチャ

  private int n_wb;                   // ワープ 配置 数
  private short[] wb_gid;             // ワープID
  private Vector[] wb_pos;            // 表示位置 Position
  private byte[] wb_area;             // 現在有効にしているコレ判定ID 

  private int n_wib;

  private int n_lb;                   // 表示 配置 数
  private byte[] lb_dir;              // 表示 向き
  private Vector[] lb_pos;            // 表示 Position

  private int n_fb;                   // 焚き火 配置 数
  private Vector[] fb_pos;            // Position
  private Vector[] fb_scl;            // Scale

  float el_y;

  private DataInputStream[] col_dis; // コリジョンデータ

  private Vector vec;

  private byte[] buf;
  private InputStream jis;
  private JarInflater ji;
  private InputStream is;
  private DataInputStream odis;
  private DataInputStream dis_b;
  private DataOutputStream dos;
  private HttpConnection hc;

  private boolean isConectErr;  // 通信エラーが起きたか
  private boolean isLoadErr;    // 読み込みエラーが起きたか

  public static Communication comu_area = null;
  public static Communication comu_bs = null;

  /**
   * Runs once per scene entry (isNew): loads the stage archive for pl_area. On every frame after
   * that it only routes to the next scene or polls the error dialog.
   */
  private void Dr_Load_Area() {
    // シーン初期化
    if(isNew) {
        
        setBackGageNum();

        isConectErr = false;
        isLoadErr = false;

        pl_un.gid = pl_area;

        // Falls back to warp slot 0 when no warp entry has this area's ID, so wb_area and wb_pos
        // lookups below stay in range.
        pl_area_idx = 0;
        for(int i = 0; i < n_wb; i++) {
            if(pl_area == wb_gid[i]) {
                pl_area_idx = i;
                break;
            }
        }
      
        updateGage();
        // 武将 のリソースを解放
        DisposeMnRes();

        updateGage();
        System.gc();
        try {
            // Frees all four commander slots before the stage loads, so both data sets are never
            // held in memory at once.
            for(int i = 0; i < 4; i++){
                if(__disObj(bsMdl[i])) {bsMdl[i] = null;}
                if(__disObj(bsTex[i])) {bsTex[i] = null;}
                if(__disObj(bsMtn[i])) {bsMtn[i] = null;}
                if(__disObj(bsMtnInst[i])) {bsMtnInst[i] = null;}
                bsPR[i] = null;
                bsAD[i] = null;
                bs_unit[i] = null;
            }
        }
        catch(Exception e) {Gb.tr("busyou dispose err");}
        System.gc();

        int retry = 0;
        // This loop repeats only through the continue in the catch. That gives five attempts in
        // all: the fifth failure makes retry 5 and shows the dialog.
        while(true) {
            try {
                // Stage resources are released at the top of every attempt, which also drops
                // anything a failed attempt left half-loaded.
                if(__disObj(stgMdl)) {stgMdl = null;}
                if(__disObj(stgMtn)) {stgMtn = null;}
                if(__disObj(stgTex)) {stgTex = null;}
                if(__disDis(col_dis[0])) {col_dis[0] = null;}
                if(__disDis(col_dis[1])) {col_dis[1] = null;}
            }
            catch(Exception e) {Gb.tr("area dispose err"+e.toString());}
            System.gc();

            try {
                int area_get = pl_area;
                // Mode 3 reads a separate archive set offset by 200, e.g. area 12 reads "212.osd".
                if(Menu.sel_mode == 3) {
                    area_get += 200;
                }
                jis = DtoSLib.getSDBindingData(""+area_get+".osd");
                updateGage();
                Gb.tr(" get area "+area_get);
                ji = new JarInflater(jis);
                System.gc();
                // Failures before this point (fetching or opening the archive) are reported as a
                // communication error, and failures after it as an extraction error.
                isLoadErr=true;

                // ステージモデル
                is = ji.getInputStream("area.jkm");
                stgMdl = new Model(is);
                is.close();
                stgMtn = new ActionTable(is);
                // テクスチャ
                is = ji.getInputStream("area.jft");
                stgTex = ksg.Texture.CreateFromJFTX2(is);
                is.close();
                // コリジョン
                // バイナリ読み込み
                is = ji.getInputStream("area1.col");
                col_dis[0] = new DataInputStream(is);
                is.close();

                // Cleared so a second collision set from an earlier area cannot stay active here.
                col_dis[1] = null;
                System.gc();

                // コレ２確認
                if(ji.getSize("area2.col")>= 0) {
                    // バイナリ読み込み
                    is = ji.getInputStream("area2.col");
                    col_dis[1] = new DataInputStream(is);
                    is.close();
                }
                else {
                    // With no area2.col the active collision index is forced to 0, because
                    // col_dis[1] is null. wb_area values must be 0 or 1.
                    wb_area[pl_area_idx] = 0;
                } 
                if(CreGData(col_dis[wb_area[pl_area_idx]])==false) {Gb.tr("err col");}

                // エリア画像
                is = ji.getInputStream("area1.png");
                areaImg1[0] = Image.createImage(is);
                is.close();
                is = ji.getInputStream("area2.png");
                areaImg2[0] = Image.createImage(is);
                is.close();

                // エリア画像 2
                if(ji.getSize("area1_2.png") > 0) {
                    is = ji.getInputStream("area1_2.png");
                    areaImg1[1] = Image.createImage(is);
                    is.close();
                    is = ji.getInputStream("area2_2.png");
                    areaImg2[1] = Image.createImage(is);
                    is.close();
                }
                else {
                    areaImg1[1] = null;
                    areaImg2[1] = null;
                }

                // プレイヤー配置データ読み込み
                is = ji.getInputStream("area.pb");
                dis_b = new DataInputStream(is);
                // A false result from a placement loader is only logged and does not trigger a
                // retry.
                if(LoadPb(dis_b) == false) {Gb.tr("err pb data");}
                dis_b.close();
                is.close();
                // エネミー配置データ読み込み
                is = ji.getInputStream("area.eb");
                dis_b = new DataInputStream(is);
                if(LoadEb(dis_b) == false) {Gb.tr("err eb data");}
                dis_b.close();
                is.close();
                // 表示配置データ読み込み
                is = ji.getInputStream("area.lb");
                dis_b = new DataInputStream(is);
                if(LoadLb(dis_b) == false) {Gb.tr("err lb data");}
                dis_b.close();
                is.close();
                // ab 配置データ読み込み
                is = ji.getInputStream("area.ab");
                dis_b = new DataInputStream(is);
                if(LoadAb(dis_b) == false) {Gb.tr("err ab data");}
                dis_b.close();
                is.close();
                // 焚き火配置データ読み込み
                is = ji.getInputStream("area.fb");
                dis_b = new DataInputStream(is);
                if(LoadFb(dis_b) == false) {Gb.tr("err fb data");}
                dis_b.close();
                is.close();
                // db 配置データ読み込み
                is = ji.getInputStream("area.db");
                dis_b = new DataInputStream(is);
                if(LoadDb(dis_b) == false) {Gb.tr("err db data");}
                dis_b.close();
                is.close();

                ji.close();
                jis.close();
                buf = null;
                DtoSLib.closeSDConnection();
                updateGage();
            }
            catch(Exception e) {
                // Paired with setBackGageNum at scene start, so a retry does not add to the gauge
                // twice.
                roolBackGageNum();
                // 5回まで再試行
                if(++retry < 5) {
                    continue;
                }
                Gb.tr("area read err:"+e.toString());
                Gb.stopWaitScreen();
                isConectErr=true;
                if(isLoadErr) {
                    String msg;
                    msg = "展開エラーが発生しました|再度読み込みを行いますか？";
                    Gb.Set_Dialog(1,msg);
                }
                else {
                    String msg;
                    msg = "通信エラーが発生しました|再度通信を行いますか？";
                    Gb.Set_Dialog(1,msg);
                }
            }
      
            // Reached after success or after the last failed attempt; retries skip it through
            // continue. Close errors are ignored.
            try {
                comu_area.closeStream();
            }
            catch(Exception e) {}

            System.gc();
            break;
        }
    }

    // Polled every frame. Dialog result 0 re-requests scene 105 behind a wait screen and 1 quits
    // to scene 48. Any other result leaves the dialog up for the next frame.
    if(isConectErr){
		int dia = Gb.Dr_Dialog();
		if(dia==0){
	        Gb.startWaitScreen(4, 0, null); // 待ち画面表示
			ReqNewScene(105);
		}
        else if(dia==1){
			ReqQuitScene(48);
        }
	}
    else if(Menu.sel_mode == 4) {
        ReqNewScene(106); 
    }
	else {
        ReqNewScene(103);
    }
  }

  /**
   * Loads models, textures, motions, parameters and attack data for up to four commanders in the
   * player's area, one archive per commander.
   */
  private void Dr_Load_Busyou() {
    // シーン初期化
    if(isNew) {
        setBackGageNum();

        isConectErr = false;
        isLoadErr = false;

        updateGage();
        System.gc();
        try {
            for(int i = 0; i < 4; i++){
                if(__disObj(bsMdl[i])) {bsMdl[i] = null;}
                if(__disObj(bsTex[i])) {bsTex[i] = null;}
                if(__disObj(bsMtn[i])) {bsMtn[i] = null;}
                if(__disObj(bsMtnInst[i])) {bsMtnInst[i] = null;}
                bsPR[i] = null;
                bsAD[i] = null;
                bs_unit[i] = null;
            }
        }
        catch(Exception e) {Gb.tr("busyou dispose err");}
        System.gc();

        // 武将ユニットの選定処理
        int bi = 0;
        // Every unit's mdl_id is reset to -1. The first four units in array order that are not the
        // player, fl_un or en_un, are marked isFirst, are in pl_area and have cap_name_idx at most
        // 38 take slots 0–3.
        for(int i = 0; i < N_UNITS; i++) {
            unit[i].mdl_id = -1;
            if(4 > bi && pl_un != unit[i] && fl_un != unit[i] && en_un != unit[i] && unit[i].isFirst && pl_area == unit[i].gid && unit[i].cap_name_idx <= 38) {
                bs_unit[bi] = unit[i];
                bi++;
            }
        }
        // These two get fixed model IDs outside the 0–3 commander slot range.
        fl_un.mdl_id = 10;
        en_un.mdl_id = 11;

        try {
            for(int i = 0; i < 4; i++) {
                updateGage();

                if(bs_unit[i] != null) {
                    // Reset per commander so a fetch failure is reported as communication rather
                    // than extraction.
                    isLoadErr=false;
                    System.gc();

                    jis = DtoSLib.getSDBindingData(getFileNameForNameID(bs_unit[i].cap_name_idx));
                    System.gc();
                    Gb.tr(" get busyou "+bs_unit[i].cap_name_idx);
                    ji = new JarInflater(jis);
                    buf = null;
       
                    System.gc();
                    isLoadErr=true;

                    // キャラモデル
                    is = ji.getInputStream("mdl.jkm");
                    bsMdl[i] = new Model(is);
                    is.close();
                    // キャラテクスチャ
                    is = ji.getInputStream("tex.jft");
                    bsTex[i] = ksg.Texture.CreateFromJFTX(is);
                    is.close();
                    // モーション
                    is = ji.getInputStream("mtn.pmjt");
                    bsMtn[i] = DtoSLib.readMotionData(is);
                    is.close();
                    // 動作用インスタンス作成
                    bsMtnInst[i] = new ModelInst(bsMdl[i].GetNodeNum());
                    // パラメータ
                    is = ji.getInputStream("prm.bcv");
                    dis_b = new DataInputStream(is);
                    bsPR[i] = CreParam(dis_b);
                    dis_b.close();
                    is.close();
                    // 当たり判定
                    is = ji.getInputStream("atk.bcv");
                    dis_b = new DataInputStream(is);
                    bsAD[i] = CreAtkData(dis_b);
                    dis_b.close();
                    is.close();

                    ji.close();
                    jis.close();
                    buf = null;

                    // Set only after all five files load; a slot that fails keeps mdl_id -1.
                    bs_unit[i].mdl_id = i;

                    DtoSLib.closeSDConnection();
                    System.gc();
                }
            }
            updateGage();
        }
        catch(Exception e) {
            Gb.tr("busyou sclipt Err "+e.getMessage());
            try {
                if(odis!= null) {odis.close();}
                if(dos!= null) {dos.close();}
                if(hc!= null) {hc.close();}
            }
            catch(Exception e_) {}

            roolBackGageNum();
            Gb.stopWaitScreen();
            isConectErr=true;
            if(isLoadErr) {
                String msg;
                msg = "展開エラーが発生しました|再度読み込みを行いますか？";
                Gb.Set_Dialog(1,msg);
            }
            else {
                String msg;
                msg = "通信エラーが発生しました|再度通信を行いますか？";
                Gb.Set_Dialog(1,msg);
            }
        }
      
        try {
            comu_bs.closeStream();
        }
        catch(Exception e) {}
      
        System.gc();
    }

	if(isConectErr){
		int dia = Gb.Dr_Dialog();
		if(dia==0){
	        Gb.startWaitScreen(4, 0, null); // 待ち画面表示
			ReqNewScene(103);
		}
        else if(dia==1){
			ReqQuitScene(48);
        }
	}
	else {
        ReqNewScene(106);
    }
  }

  /**
   * Builds the playable area: resets the character, effect, item and trap pools, places the player
   * (and escort), collects area objects and fires, and builds the life bar images once.
   */
  private void Dr_Init_Area() {
    if(isNew) {
        setBackGageNum();
        isConectErr = false;
    
        updateGage();
        System.gc();
        pl = null;

        // キャラクター配列の生成
        ch_cnt = 0;

        CHARA_DST_BIL = Util.joy.getBoardDistance();
      
        // ユニットとキャラの関連を解除
        for(int i = 0; i < N_UNITS; i++) {
            unit[i].c = null;
        }
        // Pool sizes (48 effects, 8 items, 10 traps, 12 area objects) must match the array
        // lengths.
        for(int i = 0; i < N_CHARAS; i++) {
            ch[i] = null;
            ch[i] = new Chara();
            ch[i].isAct = false;
            ch[i].prm = new int[11];
            for(int j = 0; j < 11; j++) {
                ch[i].prm[j] = 0;
            }
        }
        for(int i = 0; i < 48; i++) {
            ef[i] = null;
            ef[i] = new Obj();
            ef[i].isAct = false;
        }
        for(int i = 0; i < 8; i++) {
            it[i] = null;
            it[i] = new Obj();
            it[i].isAct = false;
        }
        for(int i = 0; i < 10; i++) {
            trap[i] = null;
            trap[i] = new Obj();
            trap[i].isAct = false;
        }    
        for(int i = 0; i < 12; i++) {
            a_obj[i] = null;
        }

        float angy = 0.0f;

        // 始まる場所と方向を所属エリアと連動させる
        if(my_link<0) {
            Gb.setVec(vec, pl_un.pos.x, 0.0f, pl_un.pos.z);

            // セット
            for(int i = 0; i < n_wb; i++) {
                if(pl_un.gid == wb_gid[i]) {
                    Gb.subVec2D(vec, vec, wb_pos[i]);
                    vec.y = 0;
                    break;
                }
            }
            angy = pl_un.ang.y;
        }
        else {
            int i = 0;

            for(i = 0; i < n_lb; i++) {
                if(my_link == lb_dir[i]) {
                    break;
                }
            }
            Gb.setVec(vec, lb_pos[i].x, 0.0f, lb_pos[i].z);

            // 移動時の向きセット
            if(my_link==0) {angy = (float)0x800;}
            else if(my_link==2) {angy = 0;}
            else if(my_link==3) {angy = (float)0xc00;}
            else if(my_link==1) {angy = (float)0x400;}
        }

        Chara chara = Ge_Chara(vec, angy,
	  		                   pl_un.set_id,
                               pl_un.no_unit, pl_un.blog_u.cap_name_idx, pl_un.cap_name_idx,
			                   pl_un.item_id, pl_un.eqitem_id,
	  		                   pl_un.pw_rank, pl_un.th_type, pl_un.tm_type, pl_un.wp_type,
	  		                   pl_un.cap_lv, pl_un.add_hp, pl_un.add_atk, pl_un.add_def,
                               pl_un.hp, pl_un.muso, pl_un.n_kill, -1);
      
        if(chara != null) {
            // プレイヤー として設定
            pl_un.c = chara;
            chara.unit = pl_un;

            // Local position plus warp origin gives the world position kept on the unit, e.g.
            // local (10,0,5) + origin (1000,0,2000) = (1010,0,2005).
            Gb.addVec2D(vec, chara.pos, wb_pos[pl_area_idx]);

            Gb.copyVec(chara.unit.pos, vec);
            Gb.copyVec(chara.unit.ang, chara.ang);
            pl = chara;
            pl.atk_up_cnt = pl_atk_up_cnt;
            pl.def_up_cnt = pl_def_up_cnt;
            pl.ms_max_cnt = pl_ms_max_cnt;
            pl.wp_type = pl_goei;
            pl_un.wp_type = pl_goei;
            chara.unit.hp = chara.hp;
 
            // No escort is spawned in modes 3 and 4.
            if(Menu.sel_mode != 4 
            && Menu.sel_mode != 3
            && pl_un.mem > 0
            && isGoei == true) {
                Ge_Member(pl, 220,  pl_un.mem_lv, pl_un.mem, true);
  
                // HP引継ぎ
                if(pl_goei_hp > 0) {
                    plg.hp=pl_goei_hp;
                }
            }
      
        }
        updateGage();

        // セット 2
        int areac = 0;
        // At most 12 objects, the a_obj capacity; the check follows the increment, so the 12th
        // fills the last slot and later matches are dropped.
        for(int i = 0; i < n_wib; i++) {
            if(pl_area == w_obj[i].gid) {
                a_obj[areac] = w_obj[i];
                // Y is snapped to ground height only when getElev finds it.
                if(getElev(a_obj[areac].pos)) {
                    a_obj[areac].pos.y = (int)el_y;
                }
                areac++;
                if(areac >= 12) {
                    Gb.tr("object err num !!!!!!!!!!!!!!!!!!!!!");
                    break;
                }
            }
        } 
   
        // 焚き火表示チェック
        for(int i = 0; i < n_fb; i++) {
            fire[i].isAct=true;
            Gb.setVec(fire[i].pos, fb_pos[i].x, fb_pos[i].y, fb_pos[i].z);
            // For fires, ang carries the x/y scale, not a rotation.
            Gb.setVec(fire[i].ang, fb_scl[i].x, fb_scl[i].y, 0.0f);
            fire[i].type = Gb.getRand(5, true);
            fire[i].val1 = Gb.getRand(20, true);
        }

        // Built once per game. Bar width grows linearly with the stat above plPR[0], gaining 40 px
        // at HP 290. E.g. base 60, plPR[0]=100, hp_max=195: 60 + 40/190*95 = 80. plPR[0] must not
        // be 290, and plPR[1] must not be 200.
        if(my_life_bar_img == null) {
            my_life_w = (int)((float)my_life_w+(((float)40/(float)(290-plPR[0]))*(float)(pl.hp_max-plPR[0])));
            my_ms_w = (int)((float)my_ms_w+(((float)40/(float)(200-plPR[1]))*(float)(pl.muso_max-plPR[1])));

            // 自分用 ライフバー (長さはHPに対応)
            my_life_bar = new int[my_life_w*my_life_h];
            // Horizontal gradient: red 36→96, green 128→255, blue 118→224 across the width. At x =
            // w/2 red is 66. The clamps keep each channel at its end value.
            float sv_xr = (float)(60.0f/(float)my_life_w); // 赤
            float sv_xg = (float)(127.0f/(float)my_life_w); // 緑
            float sv_xb = (float)(106.0f/(float)my_life_w); // 青
            for(int y = 0; y < my_life_h; y++) {
                for(int x = 0; x < my_life_w; x++) {
                    int pix_r = 36+(int)(sv_xr*(float)x);
                    if(pix_r > 96) {pix_r = 96;}

                    int pix_g = 128+(int)(sv_xg*(float)x);
                    if(pix_g > 255) {pix_g = 255;}

                    int pix_b = 118+(int)(sv_xb*(float)x);
                    if(pix_b > 224) {pix_b = 224;}

                    // Alpha bits are left zero; only RGB is packed.
                    my_life_bar[y*my_life_w+x] = (pix_r<<16)|(pix_g<<8)|(pix_b<<0);
                }
            }
            my_life_bar_img = DtoSLib.createImage(my_life_w, my_life_h, my_life_bar, 0);
        }
        if(en_life_bar_img == null) {
            // 敵用 ライフバー
            en_life_bar = new int[en_life_w*en_life_h];
            // Enemy gradient: red 187→255, green 19→112, blue 59→132.
            float sv_xr = (float)(68.0f/(float)en_life_w); // 赤
            float sv_xg = (float)(93.0f/(float)en_life_w); // 緑
            float sv_xb = (float)(73.0f/(float)en_life_w); // 青
            for(int y = 0; y < en_life_h; y++) {
                for(int x = 0; x < en_life_w; x++) {
                    int pix_r = 187+(int)(sv_xr*(float)x);
                    if(pix_r > 255) {pix_r = 255;}

                    int pix_g = 19+(int)(sv_xg*(float)x);
                    if(pix_g > 112) {pix_g = 112;}

                    int pix_b = 59+(int)(sv_xb*(float)x);
                    if(pix_b > 132) {pix_b = 132;}

                    en_life_bar[y*en_life_w+x] = (pix_r<<16)|(pix_g<<8)|(pix_b<<0);
                }
            }
            en_life_bar_img = DtoSLib.createImage(en_life_w, en_life_h, en_life_bar, 0);
        } 

        Gb.copyVec(camAng, pl.ang);

        updateGage();
        System.gc();
    
        // The first entry only sets isInit. Auto-save runs on later entries, and only in modes 0
        // and 5.
        if(isInit && Menu.isAutoSave) {
            if(Menu.sel_mode == 0 || Menu.sel_mode == 5) {
                _ContinueSave();
            }
        }
        else {
            isInit = true;
        }

        updateGage();

        if(isConectErr) {
            Gb.stopWaitScreen();
            roolBackGageNum();
        }
    }

    if(isConectErr) {
        int dia = Gb.Dr_Dialog();
        if(dia==0) {
            Gb.startWaitScreen(4, 0, null); // 待ち画面表示
            ReqNewScene(106);
        }
        else if(dia==1) {
            ReqQuitScene(48);
        }
    }
    else { 
        // Motion, state and camera are set up before the fade starts, so the first faded-in frame
        // already shows the player posed.
        Pr_Chara_Mtn(pl);
        Pr_Chara_MtnEx(pl);
        St_Chara(pl);
        Pr_Cam();
	  
        isRevs = true;
        fade_cnt = 4;
        fade_type = 2;

        ReqNewScene(0);
    }
  }
}
