public class Game {

	private int battle_range;

	private final int[][] sl_alg;

	private final int[][] chg_alg;

	private final int rnb_alg[];

	private final int arw_alg[];

	private final int[][] eqwep_prc;

	private final int git_prc[];


	private final int ms_difcul[];

	private int N_CHARAS;
	private Chara	ch[];
	private Chara	pl;

	private int ch_cnt;

	private int stg_no;
	private byte	n_time_up;

	private Vector vec;
	private Transform mtx;

	private void Pr_Enemy(Chara c) {
		int i;
		int id;

		int len = 0;
		int rp = 0;
		int speed = c.prm[4];

		if (c.cap == null) {
			len = (int)Gb.getDist2D(pl.pos, c.pos);

			if(len >= 2500)	{
				c.isDispos = true;
			}
		}

		if(c.isDmg)	{
			return;
		}

		if(c.isMtn)	{
			if(c.isAtk)	{
				if(c.state == 4) {
					if(c.muso > 0f) {
						c.subMuso(2f);
					}

					if(c.muso > 0) {
						c.isSvR = true;
					} else {
						c.isSvR = false;
					}
				} else {
					// One roll per attack step, at the first motion frame only. at_cnt < 5 keeps
					// the column at 1..5, and column 0 is the opener used in Pr_Atk_Think.
					if(c.mtn_cnt == 0)	{
						if(c.at_cnt < 5)	{
							i = Gb.getRand(100,true);
							if(i <= chg_alg[c.algLv][c.at_cnt + 1])
								c.isSvC = true;

							if(i <= sl_alg[c.algLv][c.at_cnt + 1])
								c.isSvA = true;
							
							c.at_cnt++;
						}
					}
				}
			}

			return;
		}


		if(c.state == 0 || c.state == 9) {
			if(c.isNoThk) {
				return;
			}

			if(c.cap == null) {

				if(c.tg != null) {

					if(c.tg.isAct == false || c.tg.hp <= 0)	{
						c.tg = null;
						return;
					}

					// The leash is measured from back_pos, not the current position, so a target
					// that lures the unit away is dropped.
					if((int)Gb.getDist2D(c.tg.pos, c.back_pos) > battle_range)	{
						c.look_cnt++;
						if(c.look_cnt > 20)	{

						}
						c.tg = null;
						return;
					}

					c.look_cnt = 0;
					Pr_Atk_Think(c);
				}
				else	{

					if(c.state == 9)	{
						c.state = 0;
						c.setMtn(35);
						return;
					}

					// This takes the first eligible enemy in array order within 1700 of home, not
					// the nearest one.
					for(id = 0; id < N_CHARAS; id++) {

						if(ch[id].isAct == false || ch[id].hp <= 0 || ch[id].cap != null) {
							continue;
						}

						if(c.tm_type == ch[id].tm_type) {
							continue;
						}

						rp = (int)Gb.getDist2D(c.back_pos, ch[id].pos);

						if(rp < 1700) {
							c.tg = ch[id];
							c.isFight = true;
							c.look_cnt = 0;
							return;
						}
					}

					rp = (int)Gb.getDist2D(c.pos, c.back_pos);

					if(c.isFight || c.name_idx <= 220) {
						if(rp > 650) {

							MovePnt(c,c.back_pos,speed);
							setAng(c.ang,Gb.getAngleYFromPoints(c.pos,c.back_pos));
						} else {
							c.isFight = false;
						}

					} else	{

						// len is nonzero only when cap is null. It keeps the retreat within 2100
						// of the player.
						if(len <= 2100 && rp <= 1700 && !c.isHitWall) {
							MoveFB(c,-speed);
							c.setMtn(1);
						} else {
							c.isFight = true;
						}
					}
				}
			}
			else
			{
				// A follower copies its leader's target every frame.
				Chara p = c.cap;
				if(p == null) {
					return;
				}

				if(p.tg != null)
				{
					c.tg = p.tg;
				} else {
					c.tg = null;
				}

				if(c.tg != null) {
					if(c.tg.isAct == false || c.tg.hp <= 0)	{
						return;
					}

					Pr_Atk_Think(c);
				} else {
					if(c.state == 9)	{
						c.state = 0;
						c.setMtn(35);
						return;
					}

					len = (int)Gb.getDist2D(c.pos, p.pos);
					if(len > 650) {

						MovePnt(c, p.pos, speed);
						setAng(c.ang, Gb.getAngleYFromPoints(c.pos, p.pos));
					}
				}
			}
		} else if(c.state == 1) {

			if(c.hp > 0) {

				c.th_cnt++;
				if(c.th_cnt >= 10) {
					c.th_cnt = 0;
					c.state = 0;
					c.setMtn(6);
					return;
				}
			}
			else {
					if(c.alpha > 0)	{
						return;
					}

					// Drop roll. In story mode the table row is (difcul + 1) * ms_difcul[stg_no] -
					// 1, e.g. difcul 1 and multiplier 2 give row 3. A zero multiplier would give
					// row -1.
					if(c.item_id > 0) {
						int item_id		= c.item_id;
						int eqitem_id	= c.eqitem_id;
						int in = 0;

						if(c.name_idx <= 214) {
							int idx;

							i = Gb.getRand(100, true);

							if(Menu.sel_mode == 0) {
								idx = (Menu.difcul + 1) * ms_difcul[stg_no];
								idx--;
							}
							else{
								idx = Menu.difcul;
							}

							// Items 14..16 and 18..20 may move up one tier on the same roll, so at
							// most to 17 or 21.
							if(14 <= item_id && item_id < 17) {
								if(i < git_prc[idx]) {
									item_id += 1;
								}
							}
							else if(18 <= item_id && item_id < 21) {
								if(i < git_prc[idx]) {
									item_id += 1;
								}
							}
							else if(26 <= item_id && item_id <= 28) {
								// The thresholds are cumulative. A roll at or above the third one
								// keeps the original id.
								if(i < eqwep_prc[idx][0]) {
									item_id = 26;
								} else if(i < eqwep_prc[idx][1]) {
									item_id = 27;
								} else if(i < eqwep_prc[idx][2]) {
									item_id = 28;
								}
							}
						}

						// && binds tighter than ||. The combo check uses the id after any upgrade,
						// so an upgraded 15 needs combo 16.
						if((item_id == 14 || item_id == 18) && c.combo >= 8 ||
						   (item_id == 15 || item_id == 19) && c.combo >=16 ||
						   (item_id == 16 || item_id == 20) && c.combo >=24) {
							in += 1;
						}

						Ge_Item(c.pos, item_id + in, eqitem_id);

					} else {
						if(Menu.sel_mode == 3) {
							if(c.combo >= 8) {
								if(n_time_up < 6) {
									Ge_Item(c.pos, 30, 0);
									n_time_up++;
								}
							}
						} else {
							if(c.combo >= 16) {
								Ge_Item(c.pos, 1, 0);
							}
						}
					}

					// Removal waits until alpha reaches 0, and ch_cnt drops once per unit.
					c.isAct = false;
					ch_cnt--;
			}
		} else if(c.state == 7) {
			if(Gb.getRand(5, true) == 0) {
				c.brim_inp++;
			}

		    // After 30 frames the counts are compared. A tie counts as a loss, and the loser's
		    // muso is cleared.
		    c.brim_cnt++;
		    if(c.brim_cnt >= 30) {
		        if(c.brim_c != null) {
					if(c.brim_inp > c.brim_c.brim_inp) {
						c.setMtn(29);
						c.state = 0;
						c.brim_c = null;
					} else {
						{
							c.setMtn(30);
							c.state = 0;
							c.brim_c = null;
							c.muso = 0;
						}
					}
				}
		    }
		} else if(c.state == 8) {
			c.piyo_cnt--;
			if(c.piyo_cnt<=0) {
				c.piyo_cnt = 0;
				c.piyo_cnt2= 0;
				c.state = 0;
				c.setMtn(45);
			}
		}

		return;
	}

	private void Pr_Atk_Think(Chara t) {
		int w = 0;
		Vector v = vec;

		int len;
		int speed = t.prm[4];
		int shift = t.prm[10];
		int step = 10;
 
		setAng(t.ang, Gb.getAngleYFromPoints(t.pos, t.tg.pos));

		if(t.name_idx <= 214) {
			// Units with name_idx <= 214 think twice as fast.
			t.th_cnt+=2;
		}else{
			t.th_cnt++;
		}

		if(t.wp_type == 2) {
			// Every 22nd count, a target closer than 480 switches the unit to fleeing (th_pr 4)
			// for up to 10 frames.
			if(t.th_cnt % 22 == 0)	{
				len = (int)Gb.getDist2D(t.pos, t.tg.pos);
				if(len < 480) {
					t.th_pr = 4;
					t.th_cnt = 0;
					t.escap_cnt = 0;
				}
			} else {
				if(t.th_cnt >= arw_alg[t.algLv]) {
					if(t.state == 9)
						t.th_pr = 3;

					t.th_cnt = Gb.getRand(20, true);
				}
			}

			if(t.now_mtn == 33) {
				t.setMtn(34);
			}

			switch(t.th_pr)	{

			case 3:
				if(t.state == 9) {
					t.setMtn(33);
				}

				t.th_pr = 0;
				break;

			case 0:
				len = (int)Gb.getDist2D(t.pos, t.tg.pos);

				if(len > 1200) {
					Gb.subVec2D(v, t.tg.pos, t.pos);
					Gb.normalize2D(v, speed);
					Gb.addVec2D(t.pos, t.pos, v);

					t.setMtn(1);
				} else {
					if(t.state != 9) {
						t.state = 9;
						t.setMtn(31);
						t.th_cnt = Gb.getRand(20, true);
					}
				}
				break;

			case 4:
				if(t.state == 9) {
					t.state=0;
					t.setMtn(35);
					return;
				}

				t.escap_cnt++;

				if(t.escap_cnt >= 10)
				{
					t.th_pr=0;
					t.th_cnt = Gb.getRand(20, true);
					t.escap_cnt = 0;
					t.state = 9;
					t.setMtn(31);
				} else {
					Gb.subVec2D(v, t.pos, t.tg.pos);
					Gb.normalize2D(v, speed);
					Gb.addVec2D(t.pos, t.pos, v);

					addAng(t.ang, 2048);
					t.setMtn(1);
				}
				break;
			}
		}
		else {
			len = (int)Gb.getDist2D(t.pos,t.tg.pos);

			if(len > 480) {
				if(t.isHitWall) {
					// On a wall hit, the side is chosen by the cross product of the facing with
					// shift_norm. The unit then sidesteps for frames 6..1, idles at 0 and resumes
					// the chase at -1.
					if(t.shift_cnt < 0) {
						Gb.setVec(v, 0.0f, 0.0f, 10.0f);
						Gb.revVecY(mtx, v, t.ang.y);

						if(Gb.getCross2D(v, t.shift_norm) <= 0.0f) {
							t.isShiftL = false;
						} else {
							t.isShiftL = true;
						}

						t.shift_cnt = 6;
					}
				}

				if(t.shift_cnt >= 0)	{

					if(t.shift_cnt != 0) {
						if(t.isShiftL) {
							MoveLR(t, -shift);
						} else {
							MoveLR(t, shift);
						}

						t.setMtn(40);
					}

					t.shift_cnt--;
				} else {

					MovePnt(t, t.tg.pos, speed);
				}
			} else {
				if(t.th_cnt >= 30) {
					t.th_cnt = 0;

					w = Gb.getRand(100, true);
					// Re-decides every 30 counts. It attacks with chance sl_alg[..][0] unless the
					// target is in state 1 or 2. Otherwise 1% picks guard, and even or odd rolls
					// pick a strafe direction.
					if(w < sl_alg[t.algLv][0] && t.tg.state != 1 && t.tg.state != 2) {
						t.th_pr = 3;
					} else {
						w = Gb.getRand(100, true);
						if(w < 1) {
							t.th_pr = 0;
						} else {
							if(w % 2 == 0) {
								t.th_pr = 1;
							} else {
								t.th_pr = 2;
							}
						}
					}
				}

				switch(t.th_pr) {
				case 0:
					if(t.tg.isAtk) {
						if(t.max_at >= 6) {
							t.isGuard = true;
							t.setMtn(8);
						}
					}
					break;

				case 1:
					MoveLR(t, -step);
					t.setMtn(40);
					break;

				case 2:
					MoveLR(t, step);
					t.setMtn(40);
					break;

				case 3:
					if(t.tg.state == 1 || t.tg.state == 2) {
						t.th_pr = 0;
						return;
					}

					if(len >= 120) {
						MovePnt(t,t.tg.pos, speed);
						return;
					}

					t.th_pr = 0;
					t.isSvR = false;
					t.isSvA = false;
					t.isSvC = false;
					t.inp_cnt = 0;
					t.n_at = 0;
					t.at_cnt = 0;

					// This needs full muso. It costs a third of muso_max, e.g. 90 spends 30.
					if(t.muso >= t.muso_max && 
					   t.max_at >= 6 &&
					   Gb.getRand(100,true) < rnb_alg[t.algLv]) {

						t.setMtn(22);
						t.state = 4;
						t.isMtn = false;
						t.muso -= (t.muso_max / 3);

						Ge_Effect(t.pos,t.ang.y, 3, 1, 0, null);
						Ge_Effect(t.pos,t.ang.y, 2, 1, 0, null);
						Ge_Effect(t.pos,t.ang.y, 4, 1, 0, null);
						Ge_Effect(t.pos,t.ang.y, 5, 4, 0, null);
						Ge_Effect(t.pos,t.ang.y, 7, 1, 0, null);
					} else {

						if(Gb.getRand(100, true) <= chg_alg[t.algLv][0]) {
							t.setMtn(15);
						} else {
							t.setMtn(9);
						}
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * vec is shared scratch space, so callers must not rely on its contents across this call. The
	 * negative length turns c.pos - p into a step of speed toward p.
	 */
	private void MovePnt(Chara c, Vector p, int speed) {
		Gb.subVec2D(vec, c.pos, p);

		Gb.normalize2D(vec,-speed);

		Gb.addVec2D(c.pos, c.pos, vec);

		c.setMtn(1);
	}

	/**
	 * The step is along local z, rotated by ang.y. A negative speed reverses it.
	 */
	private void MoveFB(Chara c, int speed) {
		Gb.setVec(vec, 0.0f, 0.0f, (float)speed);

		Gb.revVecY(mtx, vec, c.ang.y);

		Gb.addVec2D(c.pos, c.pos, vec);
	}

	private void MoveLR(Chara c, int shift) {
		Gb.setVec(vec, (float)shift, 0.0f, 0.0f);

		Gb.revVecY(mtx, vec, c.ang.y);

		Gb.addVec2D(c.pos, c.pos, vec);
	}
}
