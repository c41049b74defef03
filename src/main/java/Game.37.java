public class Game {

    private Chara pl;
    private int ch_cnt;
    private int mtn_blink;

    //pl default param
    private int plPR[];
    private int plGrowPR[];
    private int plWP[][];
    private int plWpAT[];
    private int plWpUn[];
    private int plAD[][][];
    private int workPR[];

    //pl param
    private int prm;
    private int pleq;
    private int pl_bukun;

    private int pleq_item[];
    private int pl_wep_prm[][];
    private int eqitem_prm[];
    private boolean isSonsi; //0
    private boolean isPwGoei; //1
    private boolean isSinRnb; //2
    private boolean isPwAtk; //3
    private boolean isPwDef; //4
    private boolean isPwGrd; //5
    private boolean isWinBrim; //6

    private int goeiPR[][];

    private int pl_goei_pol;

    //mob default param
    private int bsPR[][];
    private int bsAD[][][][];

    private int flPR[];
    private int flAD[][][];

    private int enPR[];
    private int enAD[][][];

    private int zkPR[];
    private int zkAD[][][][];
    private final int eqitem_add[];
    private int bss_name;
    private int bsd_name;
    //level
    private int pl_level;
    private int bs_level;
    private int bss_level;
    private int bsd_level;

    float el_y;

    private boolean isDbgAlg;
    private int dbg_alg;


    private void Init_Chara(Chara ch,
	    Vector pos, float ang_y, int set_id,
	    Chara cap, int no_unit, int blog_name_idx,
	    int name_idx, int item_id, int eqitem_id,
	    int pw_rank, int th_type, int tm_type, int wp_type,
	    int algLv, int hp_max, int atk, int def, int hp, float muso, int n_kill, int mdl_id) {
	// base values that the level growth is applied to: hp, muso, atk, def
	float tmp_prm[] = {99.5f, 75.33f, 15.66f, 13.5f};

	ch.isAct = true;
	ch_cnt++;


	if (pos != null) Gb.copyVec(ch.pos, pos);
	else Gb.setZeroVec(ch.pos);
	// These copies are taken before the elevation snap below, so they keep the unsnapped y.
	Gb.copyVec(ch.pr_pos, ch.pos);
	Gb.copyVec(ch.ini_pos, ch.pos);
	Gb.setZeroVec(ch.mv);
	Gb.setZeroVec(ch.dw_pos);
	Gb.copyVec(ch.back_pos, ch.pos);
	// The spawn height is truncated to an int and reset to ground level.
	if (getElev(ch.pos)) {
	    ch.sy = (int) el_y;
	    ch.pos.y = ch.sy;
	    ch.gy = 0;
	}

	Gb.setVec(ch.ang, 0.0f, ang_y, 0.0f);

	ch.name_idx = name_idx;
	ch.tm_type = tm_type;
	ch.wp_type = wp_type;
	ch.th_type = th_type;
	ch.set_id = set_id;
	ch.item_id = item_id;
	ch.eqitem_id = eqitem_id;
	ch.pw_rank = pw_rank;
	ch.inp_cnt = 0;
	ch.isSvA = false;
	ch.isSvR = false;
	ch.isSvC = false;
	ch.no_unit = no_unit;
	ch.cap = cap;
	ch.blog_name_idx = blog_name_idx;
	ch.tg = null;
	ch.tg_pos = null;
	ch.isMtn = false;
	ch.isRevs = false;
	ch.new_mtn = 0;
	ch.now_mtn = 0;
	// mtn_cnt is staggered between characters. Stepping by 2 mod 7 cycles 0,2,4,6,1,3,5 before
	// repeating.
	ch.mtn_cnt = mtn_blink;
	mtn_blink += 2;
	mtn_blink %= 7;
	// Guard and zako branches below adjust or replace this value.
	if (isDbgAlg) {
	    ch.algLv = dbg_alg;
	} else {
	    ch.algLv = algLv;
	}

	ch.state = 0;
	ch.isDraw = false;
	ch.isDispos = false;
	ch.isMovSame = false;
	ch.isCamNear = false;
	ch.alpha = 0x00;
	ch.combo = 0;
	ch.combo_cnt = 0;
	ch.atk_up_cnt = 0;
	ch.def_up_cnt = 0;
	ch.ms_max_cnt = 0;
	ch.blink_cnt = 0;
	ch.blink_idx = 0;
	ch.isTrack = false;
	ch.isHitWall = false;
	ch.isDownView = false;
	ch.isPrevSY = false;
	ch.isFight = false;
	ch.downview_cnt = 0;
	ch.atr = 0;
	ch.atr_cnt = 0;


	ch.n_kill = n_kill;
	ch.mdl_id = mdl_id;
	ch.th_pr = 0;
	ch.th_cnt = 0;
	ch.escap_cnt = 0;
	ch.look_cnt = 0;
	ch.shift_cnt = -1;

	int i;
	// prm is accumulated by AddPR, so the first 11 entries must start at zero.
	for (i = 0; i < 11; i++) {
	    ch.prm[i] = 0;
	}

	if (ch.th_type == 0) {
	    //player
	    isSonsi = false;
	    isPwGoei = false;
	    isSinRnb = false;
	    isPwAtk = false;
	    isPwDef = false;
	    isPwGrd = false;
	    isWinBrim = false;
	    ch.ad = plAD;
	    AddPR(ch.prm, plPR);
	    if (Menu.sel_mode != 4 && Menu.sel_mode != 3) {
		// workPR is zeroed before each reuse because AddPR adds into it.
		for (i = 0; i < workPR.length; i++) {
		    workPR[i] = 0;
		}
		AddPR(workPR, plGrowPR);
		AddPR(ch.prm, workPR);
		// These first caps bound level growth alone, before weapon and item bonuses are added.
		if (ch.prm[0] > 220) ch.prm[0] = 220;
		if (ch.prm[1] > 150) ch.prm[1] = 150;
		if (ch.prm[2] > 280) ch.prm[2] = 280;
		if (ch.prm[3] > 300) ch.prm[3] = 300;

		for (i = 0; i < workPR.length; i++) {
		    workPR[i] = 0;
		}
		AddPR(workPR, plWP[pleq]);
		// Weapon 3 takes its bonus from plWpUn instead of pl_wep_prm.
		if (pleq == 3) AddPR(workPR, plWpUn);
		else AddPR(workPR, pl_wep_prm[pleq]);
		AddPR(ch.prm, workPR);

		for (i = 0; i < pleq_item.length; i++) {
		    // A negative slot is empty.
		    if (pleq_item[i] < 0) continue;
		    // A negative eqitem_add marks a flag item, and only ids 10–16 set a flag. Otherwise it
		    // names the prm slot that receives eqitem_prm.
		    if (eqitem_add[pleq_item[i]] < 0) {
			switch (pleq_item[i]) {
			case 10:
			    isSonsi = true;
			    break;
			case 11:
			    isPwGoei = true;
			    break;
			case 12:
			    isSinRnb = true;
			    break;
			case 13:
			    isPwAtk = true;
			    break;
			case 14:
			    isPwDef = true;
			    break;
			case 15:
			    isPwGrd = true;
			    break;
			case 16:
			    isWinBrim = true;
			    break;
			}
		    } else {
			ch.prm[eqitem_add[pleq_item[i]]] += eqitem_prm[pleq_item[i]];
		    }
		}


		// The second caps bound the total after equipment.
		if (ch.prm[0] > 290) ch.prm[0] = 290;
		if (ch.prm[1] > 200) ch.prm[1] = 200;
		if (ch.prm[2] > 704) ch.prm[2] = 704;
		if (ch.prm[3] > 400) ch.prm[3] = 400;

		// Compound assignment truncates to int. Example: the atk cap 704 becomes 176 and the def
		// cap 400 becomes 80.
		ch.prm[2] *= 0.25f;
		ch.prm[3] *= 0.20f;
		if (pleq == 0) ch.max_at = 4;
		else if (pleq == 1) ch.max_at = 5;
		else ch.max_at = 6;

		ch.wp_atr = plWpAT[pleq];

	    } else if (Menu.sel_mode == 3) {

		ch.prm[2] *= 0.25f;
		ch.prm[3] *= 0.20f;

		float lv_hp, lv_ms, lv_atk, lv_def;
		lv_hp = lv_ms = lv_atk = lv_def = 0;
		lv_hp = tmp_prm[0];
		lv_ms = tmp_prm[1];
		lv_atk = tmp_prm[2];
		lv_def = tmp_prm[3];
		// Growth compounds from level 1, and level 1 or below adds nothing. Only the growth is
		// added to plPR, while the plPR base atk/def is scaled. Example: level 3 hp is
		// 99.5→109.45→120.395, adding about 20.9.
		for (i = 1;i < pl_level;++i) {
		    lv_hp = lv_hp / 100 * 110;
		    lv_ms = lv_ms / 100 * 115;
		    lv_atk = lv_atk / 100 * 121;
		    lv_def = lv_def / 100 * 140;
		}
		lv_hp -= tmp_prm[0];
		lv_ms -= tmp_prm[1];
		lv_atk -= tmp_prm[2];
		lv_def -= tmp_prm[3];
		lv_hp += plPR[0];
		lv_ms += plPR[1];
		lv_atk += (plPR[2] * 0.25f);
		lv_def += (plPR[3] * 0.20f);
		ch.prm[0] = (int) lv_hp;
		ch.prm[1] = (int) lv_ms;
		ch.prm[2] = (int) lv_atk;
		ch.prm[3] = (int) lv_def;
		Gb.tr("original " + "pl" + " " + pl_level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);

		ch.max_at = 6;
		ch.wp_atr = 0;

	    } else {
		ch.prm[2] *= 0.25f;
		ch.prm[3] *= 0.20f;

		ch.max_at = 6;
		ch.wp_atr = 0;
	    }
	    ch.hp_max = ch.prm[0];
	    // An hp of 0 or less means start at full hp.
	    ch.hp = (hp > 0) ? hp : ch.prm[0];
	    ch.muso_max = ch.prm[1];
	    ch.muso = muso;
	    ch.atk = ch.prm[2];
	    ch.def = ch.prm[3];
	} else {
		ch.wp_atr = 0;
	    //guard of the player
	    if (ch.cap == pl) {
		ch.ad = zkAD[ch.wp_type];
		AddPR(ch.prm, goeiPR[getMiritry(pl_bukun)]);
		ch.max_at = 4;
		ch.hp_max = ch.prm[0];
		ch.hp = ch.hp_max;
		ch.muso_max = ch.prm[1];
		ch.muso = ch.muso_max;
		ch.atk = ch.prm[2];
		ch.def = ch.prm[3];
		if (pl_goei_pol == 1) {
		    ch.algLv = 1;
		} else {
		    ch.algLv = 8; //default
		}

		// This is applied after the base stats, so the bonus stacks on goeiPR values.
		if (isPwGoei) {
		    ch.algLv += 1;
		    ch.hp_max += 30;
		    ch.hp += 30;
		    ch.atk += 5;
		    ch.def += 5;
		}
	    } else {
		AddPR(ch.prm, zkPR);
		// Model ids 10 and 11 are tested before name_idx, so they never fall into the mob or zako
		// branches.
		if (ch.mdl_id == 10) {
		    //boss
		    ch.ad = flAD;
		    if (Menu.sel_mode == 3) {
			{
			float lv_hp, lv_ms, lv_atk, lv_def;
			lv_hp = lv_ms = lv_atk = lv_def = 0;
			lv_hp = tmp_prm[0];
			lv_ms = tmp_prm[1];
			lv_atk = tmp_prm[2];
			lv_def = tmp_prm[3];
			for (i = 1;i < bs_level;++i) {
			    lv_hp = lv_hp / 100 * 110;
			    lv_ms = lv_ms / 100 * 115;
			    // Attack grows only in the first three steps, so levels above 4 add no more.
			    // Example: 15.66×1.21³≈27.74, adding about 12.08.
			    if (i <= 3) lv_atk = lv_atk / 100 * 121;
			    lv_def = lv_def / 100 * 140;
			}
			lv_hp -= tmp_prm[0];
			lv_ms -= tmp_prm[1];
			lv_atk -= tmp_prm[2];
			lv_def -= tmp_prm[3];
			lv_hp += flPR[0];
			lv_ms += flPR[1];
			lv_atk += flPR[2];
			lv_def += flPR[3];
			ch.prm[0] = (int) lv_hp;
			ch.prm[1] = (int) lv_ms;
			ch.prm[2] = (int) lv_atk;
			ch.prm[3] = (int) lv_def;
			Gb.tr("original " + "fl" + " " + bs_level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);
		    }




			ch.hp_max = ch.prm[0];
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = ch.prm[1];
			ch.muso = ch.muso_max;
			ch.atk = ch.prm[2];
			ch.def = ch.prm[3];

		    } else {
			ch.hp_max = hp_max;
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = 20;
			ch.muso = ch.muso_max;
			ch.atk = atk;
			ch.def = def;
		    }

		    ch.max_at = 6;
		} else if (ch.mdl_id == 11) {
		    //ene
		    ch.ad = enAD;
		    if (Menu.sel_mode == 3) {
			{
			float lv_hp, lv_ms, lv_atk, lv_def;
			lv_hp = lv_ms = lv_atk = lv_def = 0;
			lv_hp = tmp_prm[0];
			lv_ms = tmp_prm[1];
			lv_atk = tmp_prm[2];
			lv_def = tmp_prm[3];
			for (i = 1;i < bs_level;++i) {
			    lv_hp = lv_hp / 100 * 110;
			    lv_ms = lv_ms / 100 * 115;
			    if (i <= 3) lv_atk = lv_atk / 100 * 121;
			    lv_def = lv_def / 100 * 140;
			}
			lv_hp -= tmp_prm[0];
			lv_ms -= tmp_prm[1];
			lv_atk -= tmp_prm[2];
			lv_def -= tmp_prm[3];
			lv_hp += enPR[0];
			lv_ms += enPR[1];
			lv_atk += enPR[2];
			lv_def += enPR[3];
			ch.prm[0] = (int) lv_hp;
			ch.prm[1] = (int) lv_ms;
			ch.prm[2] = (int) lv_atk;
			ch.prm[3] = (int) lv_def;
			Gb.tr("original " + "en" + " " + bs_level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);
		    }




			ch.hp_max = ch.prm[0];
			ch.hp = ch.hp_max;
			ch.muso_max = ch.prm[1];
			ch.muso = ch.muso_max;
			ch.atk = ch.prm[2];
			ch.def = ch.prm[3];



		    } else {
			ch.hp_max = hp_max;
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = 20;
			ch.muso = ch.muso_max;
			ch.atk = atk;
			ch.def = def;
		    }

		    ch.max_at = 6;
		} else if (ch.name_idx <= 214) {
		    //mob
		    if (ch.mdl_id >= 0) {
			ch.ad = bsAD[ch.mdl_id];
			if (Menu.sel_mode == 3) {
			    int level=0;
				// A name matching neither bss_name nor bsd_name keeps level 0, so the loop is
				// skipped and only bsPR applies.
				if(ch.name_idx==bss_name) {
				    level=bss_level;
				}else if(ch.name_idx==bsd_name) {
				    level=bsd_level;
				}
			    float lv_hp, lv_ms, lv_atk, lv_def;
			    lv_hp = lv_ms = lv_atk = lv_def = 0;
			    lv_hp = tmp_prm[0];
			    lv_ms = tmp_prm[1];
			    lv_atk = tmp_prm[2];
			    lv_def = tmp_prm[3];
			    for (i = 1;i < level;++i) {
				lv_hp = lv_hp / 100 * 110;
				lv_ms = lv_ms / 100 * 115;
				if (i <= 3) lv_atk = lv_atk / 100 * 121;
				lv_def = lv_def / 100 * 140;
			    }
				lv_hp -= tmp_prm[0];
				lv_ms -= tmp_prm[1];
				lv_atk -= tmp_prm[2];
				lv_def -= tmp_prm[3];
			    lv_hp += bsPR[ch.mdl_id][0];
				lv_ms += bsPR[ch.mdl_id][1];
				lv_atk += bsPR[ch.mdl_id][2];
			    lv_def += bsPR[ch.mdl_id][3];
				ch.prm[0] = (int) lv_hp;
				ch.prm[1] = (int) lv_ms;
				ch.prm[2] = (int) lv_atk;
				ch.prm[3] = (int) lv_def;
				ch.hp_max = ch.prm[0];
				ch.hp = ch.hp_max;
				ch.muso_max = ch.prm[1];
				ch.muso = ch.muso_max;
				ch.atk = ch.prm[2];
				ch.def = ch.prm[3];
				Gb.tr("original " + "bs" + " " + level + "  hp:" + lv_hp + "  ms:" + lv_ms + "  atk:" + lv_atk + "  def:" + lv_def);
			} else {
			    ch.hp_max = hp_max;
			    ch.hp = (hp > 0) ? hp : ch.hp_max;
			    ch.muso_max = 20;
			    ch.muso = ch.muso_max;
			    ch.atk = atk;
			    ch.def = def;
			}
		    } else {
			// Mobs with a negative mdl_id have no bsAD entry and use zkAD[3] or zkAD[4] by weapon
			// type.
			if (ch.wp_type == 0) {
			    ch.ad = zkAD[3];
			} else {
			    ch.ad = zkAD[4];
			}
			ch.hp_max = hp_max;
			ch.hp = (hp > 0) ? hp : ch.hp_max;
			ch.muso_max = 20;
			ch.muso = ch.muso_max;
			ch.atk = atk;
			ch.def = def;
		    }
		    ch.max_at = 6;
		} else {
		    //zako
		    ch.ad = zkAD[ch.wp_type];
		    ch.hp_max = hp_max;
		    ch.hp = ch.hp_max;
		    ch.muso_max = 20;
		    ch.muso = ch.muso_max;
		    ch.atk = atk;
		    ch.def = def;
		    ch.max_at = 4;
		    // Zako play one algorithm level lower, never below 0.
		    ch.algLv--;
		    if (ch.algLv < 0) ch.algLv = 0;
		}

		// In mode 3 this overwrites every earlier algLv for non-players, guards included. Example:
		// bs_level 3 gives 7, then 6 for zako and 8 for the rest, capped at 9.
		if (Menu.sel_mode == 3) {
		    ch.algLv = ((bs_level) * 2+1);
		    if (ch.cap != pl && !(ch.mdl_id == 11) && ch.name_idx > 214) {
			ch.algLv -= 1;
			if (ch.algLv < 0) ch.algLv = 0;
		    } else {
			ch.algLv += 1;
			if (ch.algLv > 9) ch.algLv = 9;
		    }
		}
	    }
	}
    }

}
