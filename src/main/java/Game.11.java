import javax.microedition.lcdui.Image;

public class Game {

    // ===== Fields =====

    private boolean isNew = false;
    private Vector camPos, camAng;
    private Vector camMov = null;
    private boolean isRotCam = false;
    private boolean isUpCam = false;
    private float cam_length;
    private float cam_init_ang;
    private boolean isLink;
    private boolean isLNavi;
    private int navi_cnt;
    private Unit[] unit;
    private Unit def_un;
    private int N_CHARAS;
    private Chara[] ch;
    private Chara pl;
    private int tg_cnt;
    private int n_get_eqitem, n_get_eqwep;
    private Obj[] trap;
    private boolean isDpRock;
    private boolean isBgRock; // Boulder trap active
    private boolean isTornado;
    private boolean isArrow;
    private Obj[] ef;
    private Obj[] it;
    private Image winImg, loseImg, deadImg;
    private int fade_type;
    private int fade_cnt;
    private boolean isRevs;
    private boolean isCutin2D2;
    private boolean isCutin3D; // 3D cutin
    private int[] tm_flar_type;
    private int[] tm_flar_val1;
    private int[] tm_flar_val2;
    private int[] tm_flar_cnt;
    private final int[] DIR_8;
    private int n_wgb;
    private short[] wgb_gd_id;
    private boolean[] wgb_act;
    private int[] wgb_cnt, wgb_num;
    private int n_eb;
    private Vector[] eb_pos, db_pos;
    private byte[] eb_dir, eb_type;
    private int[] mes_val;
    private int[] event_timer;
    private boolean[] isEvent_timer;
    float el_y;
    int ge_suf;
    private long sp_tm, ep_tm, ch_tm, wp_tm, ip_tm, hp_tm, mp_tm, op_tm, ed_tm, ev_tm, un_tm;
    private int f_cnt_st = 0;
    private int f_cnt_tm = 0;
    private int f_cnt_gm = 0;
    private long limit_time;
    private int ms_time;
    private int f_stop = 0;
    private int f_white_out = 0;
    private Vector vec, b_dir;
    private Transform mtx;
    private boolean isAdTime = false;
    private int n_render_mdl;
    long spall_tm, op1_tm, op2_tm, op3_tm, op4_tm, op5_tm, mp1_tm;
    private Image endFuchiImg;
    int[] eventFadeData;

    // ==========================================================================
    // Scene processing
    // ==========================================================================

    /**
     * Main game scene (Dr_Main)
     */
    private void Dr_Main() {
        if (isNew){
            DisposeMnRes();
            LoadGmRes();

            String keyName = null;
            for (int i = 0; i < Menu.key.length; i++) {
                // Finds which soft-key slot is bound to 16777216 and uses that slot's label for
                // the left soft key.
                if (Menu.key[i] == 16777216) {
                    keyName = Util.SK_CASTAM[i];
                    break;
                }
            }
            
			playGmBGM();
			
            if (Menu.sel_mode == 4) {
                Util.setSK2(keyName, "ﾎﾟｰｽﾞ");
            } else if (Menu.sel_mode == 3) {
                Util.setSK2(keyName, "目標");
            } else {
                Util.setSK2(keyName, "情報");
            }
            Util.resetButtonParam();
            Gb.stopWaitScreen();


            // The loading frame ends here, so game logic starts on the next call.
            return;
        }

spall_tm = System.currentTimeMillis();

sp_tm = System.currentTimeMillis();

        // STAGE START
        if (fade_cnt > 0){
            // While a fade runs, only the fade advances. Scene changes are requested once fade_cnt
            // reaches 1, unless reversing.
            fade_cnt--;

            if (fade_type == 0){
                if (isCutin2D2 && fade_cnt <= 1 && !isRevs){
                    ReqNewScene(11);
                }
                if (isCutin3D){
                    if (fade_cnt <= 1 && !isRevs){
                        ReqNewScene(12);
                    }
                } else {
                    if (fade_cnt <= 1 && !isRevs){
                        ReqNewScene(10);
                    }
                }
            } else if (fade_type == 1){
                ReqNewScene(52);
            } else if (fade_type == 2){
                if (fade_cnt <= 1 && !isRevs){
                    ReqNewScene(105);
                    Gb.startWaitScreen(4, 0, null);
                    setGageReset(15);
                }
            }

            return;
        }

        // Frame stop: camera spins, then rises
        if (f_stop > 0){
            // Decrement comes first, so the spin-to-rise switch happens when 2 frames remain.
            // Reaching 0 starts the white-out.
            f_stop--;
            if (f_stop == 0){
                f_white_out = 2;
                isRotCam = false;
                isUpCam = false;
            }
            if (isRotCam == true){
                addAng(camAng, -315.0f);
                if (f_stop == 2){
                    isRotCam = false;
                    isUpCam = true;
                }
            } else {
                if (isUpCam == true){
                    camPos.y += 20.0f;
                }
            }

            Pr_Cam(); // Set Matrix
            return;
        }

sp_tm = System.currentTimeMillis() - sp_tm;


ev_tm = System.currentTimeMillis();

        // Event
        CheckEvent();

ev_tm = System.currentTimeMillis() - ev_tm;


ed_tm = System.currentTimeMillis();

        // Game End evaluation
        if (CheckGame()){
            // A finished game skips the rest of the frame. The timing fields after this point keep
            // their previous values.
            return;
        }

ed_tm = System.currentTimeMillis() - ed_tm;


un_tm = System.currentTimeMillis();

        // Unit overview
        Pr_Unit();

un_tm = System.currentTimeMillis() - un_tm;

ep_tm = System.currentTimeMillis();

        // Effect processing
        for (int i = 0; i < 48; i++){
            if (!ef[i].isAct) continue;
            Pr_Effect(ef[i]);
        }

ep_tm = System.currentTimeMillis() - ep_tm;


ch_tm = System.currentTimeMillis();

        // Character processing
        for (int i = 0; i < N_CHARAS; i++){
            if (!ch[i].isAct) continue;

            switch (ch[i].th_type) {
                case 0:
                    Pr_Player(ch[i]);
                    break;
                default:
                    Pr_Enemy(ch[i]);
                    break;
            }

            Pr_Chara_Mtn(ch[i]);
        }

ch_tm = System.currentTimeMillis() - ch_tm;


wp_tm = System.currentTimeMillis();

        // Trap processing
        for (int i = 0; i < 10; i++){
            if (!trap[i].isAct) continue;
            Pr_Trap(trap[i]);
        }

        // Trap spawner processing
        for (int i = 0; i < n_eb; i++){
            // stone
            if (eb_type[i] == 0 && isDpRock) {
                // Stones and boulders spawn only on frames where f_cnt_st is a multiple of 30.
                if (f_cnt_st % 30 == 0){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, 0, 0);
                }
            } else if (eb_type[i] == 1 && isBgRock) {
                // Boulder
                if (f_cnt_st % 30 == 0){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, DIR_8[eb_dir[i]], 1);
                }
            } else if (eb_type[i] == 2 && isTornado) {
                // Tornado
                boolean sameFlag = false;
                for(int j = 0; j < 10; j++){
                    if (!trap[j].isAct) continue;
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    // Tornado and arrow spawners add a trap only when no active trap stands at
                    // their 2D position. This gives at most one live trap per spawner.
                    if (Gb.sameVec2D(trap[j].pos, vec)){
                        sameFlag = true;
                        break;
                    }
                }
                if (!sameFlag){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, 0, 2);
                }
            } else if (eb_type[i] == 3 && isArrow) {
                // Arrow trap
                boolean sameFlag = false;
                for(int j = 0; j < 10; j++){
                    if (!trap[j].isAct) continue;
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    if (Gb.sameVec2D(trap[j].pos, vec)){
                        sameFlag = true;
                        break;
                    }
                }
                if (!sameFlag){
                    Gb.setVec(vec, eb_pos[i].x, 0, eb_pos[i].z);
                    Ge_Trap(vec, DIR_8[eb_dir[i]], 3);
                }
            }
        }

wp_tm = System.currentTimeMillis() - wp_tm;

ip_tm = System.currentTimeMillis();

        // Item processing
        for (int i = 0; i < 8; i++){
            if (!it[i].isAct) continue;
            Pr_Item(it[i]);
        }

ip_tm = System.currentTimeMillis() - ip_tm;

hp_tm = System.currentTimeMillis();

        // Hit check
        Hitcheck_CH();
        Hitcheck_PLIT();
        Hitcheck_CHBX();

hp_tm = System.currentTimeMillis() - hp_tm;


mp_tm = System.currentTimeMillis(); //matrix
mp1_tm = System.currentTimeMillis(); //matrix

        // Model matrix calculation
        n_render_mdl=0;
        // Matrices are built after movement and hit checks, so drawing uses this frame's final
        // positions.
        for (int i = 0; i < N_CHARAS; i++){
            if (!ch[i].isAct) continue;
            Pr_Chara_MtnEx(ch[i]);
            St_Chara(ch[i]);
        }

mp1_tm = System.currentTimeMillis() - mp1_tm; //matrix
mp_tm = System.currentTimeMillis() - mp_tm; //matrix

op_tm = System.currentTimeMillis();

op1_tm = System.currentTimeMillis(); //camera

        // Other processing

        // Camera processing
        Pr_Cam();

op1_tm = System.currentTimeMillis() - op1_tm; //camera
op2_tm = System.currentTimeMillis(); //addTime

        Pr_AddTime(true);

op2_tm = System.currentTimeMillis() - op2_tm; //addTime
op3_tm = System.currentTimeMillis(); //unit check

        // Generators are not run in modes 3 and 4.
        if (Menu.sel_mode != 4 && Menu.sel_mode != 3){
            for(int i = 0; i < n_wgb; i++){
                if (wgb_act[i] == true){
                    // A generator is switched off for good once its unit, or that unit's blog_u,
                    // is gone or no longer first. Otherwise it counts down and reloads to 80 while
                    // wgb_num is positive.
                    if (unit[wgb_gd_id[i]].isFirst == false){
                        wgb_act[i] = false;
                        Gb.tr("gene  1");
                    } else {
                        if (unit[wgb_gd_id[i]].blog_u == null){
                            wgb_act[i] = false;
                            Gb.tr("gene  2");
                        } else {
                            if (unit[wgb_gd_id[i]].blog_u.isFirst == false){
                                wgb_act[i] = false;
                                Gb.tr("gene 3");
                            } else {
                                if (wgb_cnt[i] > 0){
                                    wgb_cnt[i]--;
                                } else {
                                    if (wgb_num[i] > 0){
                                        wgb_cnt[i] = 80;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
op3_tm = System.currentTimeMillis() - op3_tm; //unit check
op4_tm = System.currentTimeMillis(); //events

        for (int i = 0; i < event_timer.length; i++){
            if (isEvent_timer[i] == true) event_timer[i]++;
        }
        for (int i = 0; i < tm_flar_type.length; i++){
            if (tm_flar_cnt[i] < 0) continue;
            tm_flar_cnt[i] -= 1;
            // Each flare timer fires once, on the frame its count drops from 0 to -1. A negative
            // count means idle, so a count of 2 fires on the third frame.
            if (tm_flar_cnt[i] < 0) setFlar(tm_flar_type[i], tm_flar_val1[i], tm_flar_val2[i]);
        }

op4_tm = System.currentTimeMillis() - op4_tm; //events

        if (isLink == true){
            isLink = false;

            isRevs = false;
            // The link fade is handled at the top of later frames. The count goes 4 to 3 to 2 to
            // 1, so scene 105 is requested on the third frame.
            fade_cnt = 4;
            fade_type = 2;

            Gb.load_cnt = 50;
            Gb.changeLoadMessage();

            tg_cnt = 0;
        }

op5_tm = System.currentTimeMillis(); //navi

        Gb.setVec(b_dir, 0, 0, -100);
        Gb.revVecY(mtx, b_dir, camAng.y);
        // Probes 800 units ahead of the player along the camera yaw. A geometry hit with ge_suf of
        // 3 or less shows the navigation hint for 10 frames.
        Gb.normalize2D(b_dir, 800);
        Gb.addVec2D(b_dir, b_dir, pl.pos);
        if (getGeo(b_dir, b_dir, pl.pos, camAng.y, 1, 1, false)){
            if (ge_suf <= 3){
                isLNavi = true;
                navi_cnt = 10;
            }
        }

op5_tm = System.currentTimeMillis() - op5_tm; //navi
op_tm = System.currentTimeMillis() - op_tm;

spall_tm = System.currentTimeMillis() - spall_tm;
    }

    /**
     * Time additional evaluation
     * @param msgEnabled true if message drawing enabled (event)
     */
    private void Pr_AddTime(boolean msgEnabled){
        // Returns without clearing ms_time, so the previous value is kept.
        if (isAdTime == true) return; // Time addition disabled

        ms_time = 0;
        // The counter stops at 59999 or at the limit. While stopped, ms_time stays 0.
        if (f_cnt_tm >= 59999 || limit_time - f_cnt_tm <= 0){
            // Counter capped or time limit reached
        } else {
            f_cnt_tm++;

            // ms time processing
            ms_time = Gb.getRand(10, true);
            if (ms_time < 0) ms_time = -ms_time;

            if (Menu.sel_mode == 3 && msgEnabled == true){
                // With the clear report's f_cnt_tm*1000/10, one tick is 100 ms. So 603 remaining
                // ticks is 60.3 s, and each warning appears just before its mark.
                if (limit_time - f_cnt_tm == 603){
                    _set_event("残り１分！", 0, 0, 0, 0, -1, mes_val);
                } else if (limit_time - f_cnt_tm == 303){
                    _set_event("残り３０秒！", 0, 0, 0, 0, -1, mes_val);
                } else if (limit_time - f_cnt_tm == 103){
                    _set_event("残り１０秒！", 0, 0, 0, 0, -1, mes_val);
                }
                // The add-time and term messages are shown once, on the second tick. This happens
                // only when messages are enabled in mode 3.
                if (f_cnt_tm == 2){
                    int addTime = Menu.orignal.getAddTime();
                    if (addTime > 0) _set_event("制限時間が" + addTime + "秒加算！", 0, 0, 0, 0, -1, mes_val);
                    _set_event(Menu.orignal.getTermMessage(), 0, 0, 0, 0, -1, mes_val);
                }
            }
        }
    }

    /**
     * Pause screen (Dr_Pause)
     */
    private void Dr_Pause(){
        if (isNew){
            f_cnt_gm = 0;

            // Unload resources
            DisposeGmRes();

            // Load menu resources
            LoadMnRes();
            
            if (Menu.sel_mode == 3) {
                Util.setSK2("戻る", null);
            } else {
                Util.setSK2("戻る", "終了");
            }
            Util.resetButtonParam();
        }

        f_cnt_gm++;
        
        if (Menu.sel_mode == 3) {
            if (Util.getPadShot(16777216)){
                ReqNewScene(0);
            }
            // In mode 3 the time limit keeps running during pause, but with no messages.
            Pr_AddTime(false);
        } else {
            if (!Gb.isDialog){
                if (Util.getPadShot(33554432)){
                    Snd.sePlay(2, false, -1);
                    Util.setSK2(null, null);
                    Gb.Set_Dialog(1, "メニューに戻ります|よろしいですか？");
                } else {
                    if (Util.getPadShot(16777216)){
                        ReqNewScene(0);
                    }
                }
            } else {
                int selec = Gb.Dr_Dialog();
                // 0 means the quit was confirmed. Any non-negative result means the dialog was
                // answered, so the soft keys are restored. Negative means it is still open.
                if (selec == 0){
                    ReqQuitScene(48);
                    Menu.isMode = true;
                }

                if (selec >= 0){
                    Util.setSK2("戻る", "終了");
                }
            }
        }
    }

    /**
     * Builds the outlined end-screen caption image from a 160x32 strip of the source.
     */
    private void InitEndImage(Image src){
        int BORDER_SIZE = 3;

        // The caption is built in the same array as its source. The outlined output is 166x38 =
        // 6308 pixels and fills indices 0..6307. The source strip is therefore copied to start at
        // 6308, so writes never overwrite source pixels still to be read. The array needs at least
        // 6308 + 160*32 = 11428 entries.
        int offset = 6308;
        // Copies the 160x32 block at x 0, y 32 of the source image, with a row stride of 160.
        src.getRGB(eventFadeData, offset, 160, 0, 32, 160, 32);

        for (int y = -BORDER_SIZE; y < 32 + BORDER_SIZE; y++){
            for (int x = -BORDER_SIZE; x < 160 + BORDER_SIZE; x++){
                // The output is 166 pixels wide, since the 3-pixel border sits on both sides. For
                // example, x = -3, y = -3 maps to 0, and x = 162, y = 34 maps to 6307.
                int outerOffset = x + BORDER_SIZE + (y + BORDER_SIZE) * (160 + BORDER_SIZE*2);

                // Each output pixel starts grey. It is then blended with every non-transparent
                // source pixel within 3 pixels in each direction, a 7x7 window.
                eventFadeData[outerOffset] = 0x707070;

                boolean finded = false;
                for (int px = -BORDER_SIZE; px < BORDER_SIZE + 1; px++){
                    for (int py = -BORDER_SIZE; py < BORDER_SIZE + 1; py++){
                        if ((x-px) >= 0 && (x-px) < 0 + 160 && (y-py) >= 0 && (y-py) < 0 + 32){
                            // Source pixel (sx, sy) sits at offset + sx + sy*160. Pixels whose RGB
                            // equals the split-image transparent colour are ignored.
                            if ((eventFadeData[(offset+(x-px))+((y-py)*160)] & 0xffffff) != SplitImage.TOUKA_COLOR){
                                finded = true;
                                eventFadeData[outerOffset] = DtoSLib.getAlphaBlendColor(eventFadeData[outerOffset], eventFadeData[(offset+(x-px)) + ((y-py) * 160)], 30);
                            }
                        }
                    }
                }

                // Pixels with any opaque neighbour become fully opaque, and all others become
                // fully transparent. This works because the image is created with alpha processing
                // on.
                if (finded){
                    eventFadeData[outerOffset] = 0xFF000000 | eventFadeData[outerOffset];
                } else {
                    eventFadeData[outerOffset] = 0x00000000;
                }
            }
        }

        endFuchiImg = Image.createRGBImage(eventFadeData, 160 + BORDER_SIZE*2, 32 + BORDER_SIZE*2, true);
    }

    /**
     * Game clear (Dr_GmClear)
     */
    private void Dr_GmClear(){
        if (isNew){
            Snd.bgmStop();

            f_cnt_gm = 0;

            Gb.copyVec(pl.pos, db_pos[0]);
            Gb.setZeroVec(pl.dw_pos);

            if (getElev(pl.pos)){
                pl.sy = (int)el_y;
                pl.pos.y = pl.sy;
            }

            pl.ang.y = 0.0f;
            pl.isMtn = false;

            Gb.setVec(vec, -140, 0, -160);
            // The offset (-140, -160) gives a 2D camera distance of about 212.6.
            cam_length = Gb.getLength2D(vec);
            Gb.addVec2D(camPos, pl.pos, vec);
            camPos.y = 600 + pl.sy;

            Gb.getAngleFromDirectionVector(camAng, vec);
            setAng(camAng, 0.0f);
            Gb.copyVec(camMov, camAng);
            cam_init_ang = 0.0f;

            InitEndImage(winImg);
            Snd.bgmPlay(25);

            Util.setSK2(null, null);
            Util.resetButtonParam();
        }

        // From frame 80 the next scene is requested and game resources are swapped for menu ones
        // every frame.
        if (f_cnt_gm >= 80){
            if (Menu.sel_mode == 4){
                ReqNewScene(94);
            } else if (Menu.sel_mode == 3){
                ReqQuitScene(48);
                boolean retryEnabled = true;
                // Retry is refused when def_un exists and is still first.
                if (def_un != null && def_un.isFirst) retryEnabled = false;
                // f_cnt_tm is at most 59999, so 59999*1000 = 59,999,000 still fits in an int
                // before the division.
                Menu.orignal.tellGameEnd(true, retryEnabled, f_cnt_tm * 1000 / 10);
            } else {
                // Weapons earned take priority over items when choosing the next scene.
                if (n_get_eqwep > 0){
                    ReqNewScene(95);
                } else if (n_get_eqitem > 0){
                    ReqNewScene(96);
                } else {
                    ReqNewScene(92);
                }
            }
            DisposeGmRes();
            LoadMnRes();
        }

        if (f_cnt_gm < 20){
            pl.setMtn(50);
        } else {
            if (f_cnt_gm == 20) {
                pl.setMtn(51);
            } else {
                pl.setMtn(52);
            }
        }
        Pr_Chara_MtnEx(pl);
        f_cnt_gm++;
        // The camera drops 15 per frame from 600 above the player. It reaches the clamp at 5 above
        // after about 40 frames.
        camPos.y -= 15.0f;
        if (pl.sy + 5 > camPos.y) camPos.y = pl.sy + 5;

        // The orbit turns -128 per frame for 48 frames, -6144 in all.
        if (cam_init_ang < 48.0f){
            addAng(camMov, -128.0f);
            cam_init_ang += 1.0f;
        }
        Gb.setVec(vec, 0, 0, 100);
        Gb.revVecY(mtx, vec, camMov.y);
        Gb.normalize2D(vec, (int)cam_length);
        Gb.addVec2D(camPos, pl.pos, vec);

        // The camera aims at this height above the player's feet.
        int camHeight = 105;
        if (Menu.sel_name == 22) camHeight = 80;

        Gb.setVec(vec, pl.pos.x, pl.pos.y+(camHeight), pl.pos.z);
        Gb.subVec3D(vec, camPos, vec);
        Gb.getAngleFromDirectionVector(camAng, vec);
    }

    /**
     * Game Over (Dr_GmOver)
     */
    private void Dr_GmOver(){
        if (isNew){
            Snd.bgmStop();

            f_cnt_gm = 0;

            Gb.copyVec(pl.pos, db_pos[0]);

            if (getElev(pl.pos)){
                pl.sy = (int)el_y;
                pl.pos.y = pl.sy;
            }

            pl.ang.y = 0.0f;
            pl.isMtn = false;

            // The offset (140, 140) gives a starting 2D distance of about 198.
            Gb.setVec(vec, 140, 0, 140);
            cam_length = Gb.getLength2D(vec);
            Gb.addVec2D(camPos, pl.pos, vec);
            camPos.y = 280 + pl.sy;

            Gb.getAngleFromDirectionVector(camAng, vec);
            setAng(camAng, 1536.0f);
            Gb.copyVec(camMov, camAng);
            cam_init_ang = 0.0f;

            InitEndImage(loseImg);
            Snd.bgmPlay(26);

            Util.setSK2(null, null);
            Util.resetButtonParam();
        }

        if (f_cnt_gm >= 80){
            if (Menu.sel_mode == 4 && Menu.sel_ch_mode == 0) {
                ReqNewScene(94);
            } else if (Menu.sel_mode == 3){
                ReqQuitScene(48);
                boolean retryEnabled = true;
                if (def_un != null && def_un.isFirst) retryEnabled = false;
                Menu.orignal.tellGameEnd(false, retryEnabled, 0L);
            } else {
                ReqNewScene(97);
            }
            DisposeGmRes();
            LoadMnRes();
        }

        if (f_cnt_gm < 10){
            pl.setMtn(54);
        } else {
            if (f_cnt_gm == 10){
                pl.setMtn(55);
            } else {
                pl.setMtn(56);
            }
        }
        Pr_Chara_MtnEx(pl);

        f_cnt_gm++;

        // f_cnt_gm is already incremented here. So the distance grows on 24 frames (+72), the
        // height on 59 frames (+236) and the angle on 49 frames.
        if (f_cnt_gm < 25){
            cam_length += 3.0f;
        }
        if (f_cnt_gm < 60){
            camPos.y += 4.0f;
        }

        if (f_cnt_gm < 50){
            addAng(camMov, 6.0f);
            cam_init_ang += 1.0f;
        }

        Gb.setVec(vec, 0, 0, 100);
        Gb.revVecY(mtx, vec, camMov.y);
        Gb.normalize2D(vec, (int)cam_length);
        Gb.addVec2D(camPos, pl.pos, vec);

        Gb.setVec(vec, pl.pos.x, pl.pos.y+160, pl.pos.z);
        Gb.subVec3D(vec, camPos, vec);
        Gb.getAngleFromDirectionVector(camAng, vec);
    }

    /**
     * 3D Death (Dr_GmOver_D)
     */
    private void Dr_GmOver_D(){
        if (isNew){
            Snd.bgmStop();

            f_cnt_gm = 0;

            // camMov here holds the camera-to-player offset, not an angle. The existing view
            // direction is kept and only its length changes.
            Gb.subVec3D(camMov, camPos, pl.pos);
            cam_length = Gb.getLength3D(camMov);

            // The loss image is used in mode 4 with character mode 0. The death image is used
            // otherwise.
            if (Menu.sel_mode == 4 && Menu.sel_ch_mode == 0) {
                InitEndImage(loseImg);
            } else {
                InitEndImage(deadImg);
            }
            Snd.bgmPlay(26);

            Util.setSK2(null, null);
            Util.resetButtonParam();
        }

        if (f_cnt_gm >= 80){
            if (Menu.sel_mode == 4 && Menu.sel_ch_mode == 0) {
                ReqNewScene(94);
            } else if (Menu.sel_mode == 3){
                ReqQuitScene(48);
                boolean retryEnabled = true;
                if (def_un != null && def_un.isFirst) retryEnabled = false;
                Menu.orignal.tellGameEnd(false, retryEnabled, 0L);
            } else {
                ReqNewScene(97);
            }
            DisposeGmRes();
            LoadMnRes();
        }

        Pr_Chara_MtnEx(pl);

        f_cnt_gm++;

        // Pulls in by 8 per frame until 250 or less. It can end slightly under 250, for example
        // 254 becomes 246.
        if (cam_length > 250.0f){
            cam_length -= 8.0f;
        }

        Gb.normalize3D(camMov, (int)cam_length);
        Gb.addVec3D(camPos, pl.pos, camMov);
        Gb.setVec(vec, pl.pos.x, pl.pos.y+40, pl.pos.z);
        Gb.subVec3D(vec, camPos, vec);
        Gb.getAngleFromDirectionVector(camAng, vec);
    }

}
