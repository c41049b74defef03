/**
 * Keeps one character's state: position and angle vectors, motion flags, combat stats and
 * counters, and links to a captain, a target and a unit. Its methods keep HP and muso within
 * bounds, test HP against percentage thresholds through Gb.getParcent, read morale from a unit's
 * blog_u, and set the buff counters. None of these methods moves the character or advances a
 * motion.
 */
class Chara
{

	boolean isAct;
	Vector pos = new Vector();
	Vector pr_pos = new Vector();
	Vector ang = new Vector();
	Vector fps_ang = new Vector();
	Vector mv = new Vector();
	int gy;
	int sy;
	Vector ini_pos = new Vector();
	Vector dw_pos = new Vector();

	boolean isMtn, isAtk, isLoop, isRevs;
	int now_mtn, new_mtn, mtn_cnt;

	int state;
	int dir;
	boolean isDraw;
	boolean isDispos, isPrevSY;

	int n_kill, set_id, item_id, eqitem_id, alpha, atr,
			atr_cnt,
			name_idx,
			hp, hp_max;
	float muso;
	int muso_max;

	int atk, def, prm[];
	int wp_atr, n_at,
			at_cnt;
	int ad[][][], max_at;
	int atk_up_cnt, def_up_cnt, ms_max_cnt;
	int blink_cnt, blink_idx;

	boolean isSvA, isSvC, isSvR;
	int inp_cnt, combo, combo_cnt;
	boolean isHit, isDmg;
	int dash_cnt, piyo_cnt, piyo_cnt2;
	int muteki_cnt;
	boolean isTrack,
			isInpMove, isInpMove2,
			isMovSame, isCamNear, isGuard;
	int tk_idx, tk_cnt;

	int tm_type, wp_type, th_type, pw_rank,
			no_ch,
			no_unit;
	Chara cap;
	Chara tg;
	Unit unit;
	int blog_name_idx;
	Chara brim_c;
	int brim_cnt;
	int brim_inp;
	int th_pr, th_cnt, escap_cnt,
			look_cnt;
	Vector tg_pos = new Vector();
	Vector back_pos = new Vector();

	int algLv;
	boolean isHitWall;
	boolean isDownView, isFight;
	int downview_cnt;
	int shift_cnt;
	boolean isShiftL;
	Vector shift_norm = new Vector();

	int mdl_id;
	boolean isMtk, isNoThk;

	public Chara() {
	}

	void setMtn(int mn) {
		// Only stores the request in new_mtn; now_mtn and mtn_cnt are left as they are.
		new_mtn = mn;
	}

	// true when HP is at or below 20% of its maximum
	boolean checkDng() {
		if (hp <= Gb.getParcent(hp_max, 20))
			return true;
		else
			return false;
	}

	// true when HP is at or below 30% of its maximum
	boolean checkCou() {
		if (hp <= Gb.getParcent(hp_max, 30))
			return true;
		else
			return false;
	}

	void RvHp(int rv) {
		// Zero or negative amounts are ignored, so this never lowers HP; the sum is capped at
		// hp_max.
		if (rv <= 0)
			return;
		hp += rv;
		if (hp > hp_max)
			hp = hp_max;
	}

	void RvMuso(float rv) {
		if (rv <= 0)
			return;
		muso += rv;
		if (muso > muso_max)
			muso = muso_max;
	}

	// gains only half of the given amount
	void addMuso(float i) {
		if (i <= 0)
			return;
		// Example: addMuso(10) adds 5, then the sum is capped at muso_max.
		muso += i / 2;
		if (muso > muso_max)
			muso = muso_max;
	}

	void subMuso(float i) {
		if (i <= 0)
			return;
		muso -= i;
		// Muso never drops below zero.
		if (muso < 0)
			muso = 0;
	}

	// morale of the own unit, or of the captain's unit when there is a captain
	int getMoral() {
		if (cap == null) {
			if (unit != null && unit.blog_u != null) {
				return unit.blog_u.moral;
			}
		} else {
			if (cap != null && cap.unit != null && cap.unit.blog_u != null) {
				// A captain without a unit or blog_u gives 0, not this character's own unit
				// morale.
				return cap.unit.blog_u.moral;
			}
		}
		return 0;
	}

	void AtkUp(int cnt, boolean isBig) {
		atk_up_cnt = cnt;
		if (isBig) {
			// Big buffs add a quarter by integer division, so cnt 10 gives 12; any earlier count
			// is replaced, not added to.
			atk_up_cnt += cnt / 4;
		}
	}

	void DefUp(int cnt, boolean isBig) {
		// Same rule as AtkUp: cnt 100 with isBig gives 125.
		def_up_cnt = cnt;
		if (isBig) {
			def_up_cnt += cnt / 4;
		}
	}
}
