public class Game {

	private Vector camAng;
	private boolean isCamRev, isCamSort;
	private int difcul;
	private boolean isAutoMove, isClear100;
	private Unit unit[];
	private Unit pl_un, fl_un, en_un;
	private int N_CHARAS;
	private Chara ch[], pl;
	private int tg_cnt, n_kill_io;
	private int kill_point, kill_name_id[], kill_name_idx;
	private int stg_no;
	private byte ms_ch_fig[][];
	private int n_big_kill, kill_num_cnt, combo_num_cnt, big_kill_num_cnt;
	private int tg_blog_name_idx, tg_name_idx, tg_hp_max, tg_hp, tg_pvhp, tg_moral;
	private boolean isAutoUp, isAutoDown;
	private int mes_val[];

	/**
	 * Applies one hit to chara. Returns false when the hit is ignored: negative dmg, NoHitCheck,
	 * state 4 with an attacker, or motion 21 or 6. Returns true for every accepted hit, even one
	 * dealing 0.
	 */
	private boolean Dmg_Chara(Chara chara, int dmg, Vector wv, Chara a_ch, int v_id, int mt, int atr_tp) {
		if (dmg < 0)
			return false;
		if (NoHitCheck(chara))
			return false;
		if (chara.state == 4 && a_ch != null)
			return false;
		if (chara.now_mtn == 21 || chara.now_mtn == 6) {
			return false;
		}
		// mv takes its direction here from pos and wv. The reactions below only rescale it with
		// normalize2D.
		Gb.subVec2D(chara.mv, chara.pos, wv);
		float w_ang = Gb.getAngleYFromPoints(chara.pos, wv);
		// A hit on the player cancels camera reversal and sorting and all auto movement before
		// vibrating.
		if (pl == chara) {
			isCamRev = false;
			isCamSort = false;
			isAutoMove = false;
			isAutoUp = false;
			isAutoDown = false;
			SetVib(3);
		}
		chara.isDmg = true;
		if (chara.state == 5 || chara.state == 6) {
			Gb.setVec(camAng, 0, chara.fps_ang.y, 0);
		}
		if (a_ch != null) {
			int df = chara.def;
			if (chara.def_up_cnt > 0)
				df *= 2;
			// defense adjustment on the highest difficulty
			if ((Menu.sel_mode == 0 || Menu.sel_mode == 5) && difcul == 2) {
				if (a_ch.name_idx <= 214 && a_ch.tm_type == 1) {
					if (a_ch.unit != null) {
						if (a_ch.unit.rank == 9 || a_ch.unit.rank == 8) {
							df = df * 9 / 10;
						} else {
							df = df * 12 / 10;
						}
					} else {
						df = df * 12 / 10;
					}
				} else {
					if (chara.name_idx <= 214 && chara.tm_type == 1) {
						df = df * 12 / 10;
					}
				}
			}
			if (atr_tp == 5) {
				// Attribute 5 replaces df outright, discarding the def_up doubling and the
				// difficulty scaling.
				df = chara.prm[9];
			}
			if (chara == pl) {
				if (a_ch.name_idx <= 214) {
					// Example: dmg 100, df 40 gives (100 - 20) / 2 = 40, or 26 with the /3
					// divisor.
					dmg = (dmg - df / 2) / 2;
				} else {
					dmg = (dmg - df / 2) / 3;
				}
			} else {
				dmg = (dmg - df / 2) / 2;
			}
			int mx_at = a_ch.max_at;
			// The player attacker always uses 4 here, whatever its own max_at.
			if (pl == a_ch) {
				mx_at = 4;
			}
			// Bonus is (dmg * mx_at) >> max(mx_at - v_id, 1). Example: dmg 40, mx_at 4, v_id 2
			// adds 160 >> 2 = 40; v_id 4 or more adds 80.
			if (v_id > 0 && atr_tp != 5) {
				int num = dmg * mx_at;
				int i = mx_at - v_id;
				if (i < 1)
					i = 1;
				dmg += (num >> i);
			}
		}
		// At least 1 damage gets through any defense, but isMtk then zeroes it.
		if (dmg < 1)
			dmg = 1;
		if (chara.isMtk)
			dmg = 0;
		int hp_b = chara.hp;
		if (atr_tp == 1) {
			chara.atr = atr_tp;
			chara.atr_cnt = 20;
			chara.hp -= dmg;
		} else if (atr_tp == 2) {
			chara.atr = atr_tp;
			chara.atr_cnt = 0;
			chara.hp -= dmg;
		} else if (atr_tp == 3) {
			chara.atr = atr_tp;
			chara.atr_cnt = 0;
			// Attribute 3 ignores dmg: chara.hp becomes Gb.getParcent(hp, 25) for name_idx up to
			// 214, and 0 otherwise.
			if (chara.name_idx <= 214) {
				chara.hp = Gb.getParcent(chara.hp, 25);
			} else {
				chara.hp = 0;
			}
		} else {
			chara.hp -= dmg;
			chara.atr_cnt = 0;
			chara.atr = atr_tp;
		}
		// the enemy unit can only be finished off by the player's unit
		if (chara.unit == en_un && (a_ch == null || a_ch.unit != pl_un)) {
			// Held at 2, so the kill branch below never runs for the enemy unit unless the hit
			// comes from the player's unit.
			if (chara.hp <= 2) {
				chara.hp = 2;
			}
		} else {
			if (chara.hp <= 0) {
				chara.hp = 0;
			}
		}
		// Set on every accepted hit, including zero-damage ones.
		chara.muteki_cnt = 3;
		if (chara != pl && a_ch == pl) {
			chara.combo++;
			if (chara.combo > 255) {
				chara.combo = 255;
			}
			chara.combo_cnt = 20;
		}
		if (a_ch != null) {
			a_ch.isHit = true;
			if (chara.state != 4) {
				chara.addMuso(chara.prm[6]);
			}
			if (a_ch.state != 4) {
				a_ch.addMuso(a_ch.prm[6]);
			}
			if (pl == a_ch) {
				tg_blog_name_idx = chara.blog_name_idx;
				tg_moral = chara.getMoral();
				tg_name_idx = chara.name_idx;
				tg_hp_max = chara.hp_max;
				tg_hp = chara.hp;
				tg_pvhp = hp_b;
				tg_cnt = 20;
				if (a_ch == pl) {
					if (a_ch.combo < chara.combo) {
						a_ch.combo = chara.combo;
						a_ch.combo_cnt = 20;
						combo_num_cnt = 4;
					}
				}
			}
		}
		// Only the drop from positive hp counts as a kill. Further hits on a downed chara take the
		// reaction branch instead.
		if (chara.hp <= 0 && hp_b > 0) {// 倒す
			chara.th_cnt = 0;
			if (chara.name_idx <= 38) {
				if (fl_un.cap_name_idx != chara.name_idx && en_un.cap_name_idx != chara.name_idx) {
					if (Menu.sel_mode == 0) {
						if (ms_ch_fig[stg_no][chara.name_idx] == 0) {
							SetDialog(Gb.serifu[chara.name_idx][6], chara.name_idx, chara.tm_type, -1);
						} else {
							SetDialog(Gb.serifu[chara.name_idx][6 - 3 + Gb.getRand(3, true)], chara.name_idx,
									chara.tm_type, -1);
						}
					} else {
						SetDialog(Gb.serifu[chara.name_idx][6], chara.name_idx, chara.tm_type, -1);
					}
				}
			}
			if (a_ch != null) {
				// Capped at 9999. Since 9999 % 50 is 49, no milestone repeats at the cap.
				if (a_ch.n_kill < 9999)
					a_ch.n_kill++;
				if (a_ch == pl) {
					kill_num_cnt = 4;
					// Larger multiples are tested first because each is also a multiple of the
					// smaller ones. Only one milestone line plays.
					if (a_ch.n_kill % 1000 == 0) {
						if (pl_un == fl_un) {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][25], fl_un.cap_name_idx, 0, -1);
						} else {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][24], fl_un.cap_name_idx, 0, -1);
						}
					} else if (a_ch.n_kill % 500 == 0) {
						if (pl_un == fl_un) {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][27], fl_un.cap_name_idx, 0, -1);
						} else {
							SetDialog(Gb.serifu[fl_un.cap_name_idx][26], fl_un.cap_name_idx, 0, -1);
						}
					} else if (a_ch.n_kill % 100 == 0) {
						Unit unit = getSerifuUnit();
						if (unit != null) {
							SetDialog(Gb.serifu[unit.cap_name_idx][15], unit.cap_name_idx, 0, -1);
						}
					} else if (a_ch.n_kill % 50 == 0) {
						Unit unit = getSerifuUnit();
						if (unit != null) {
							SetDialog(Gb.serifu[unit.cap_name_idx][14], unit.cap_name_idx, 0, -1);
						}
					}
					// This runs apart from the dialog chain. Every 50th kill adds 40 morale.
					if (a_ch.n_kill % 50 == 0) {
						big_kill_num_cnt = 4;
						n_big_kill = a_ch.n_kill;
						if (Menu.sel_mode != 4 && Menu.sel_mode != 3) {
							// The event fires only when morale crosses a hundred, e.g. 380 to 420
							// moves lv from 3 to 4.
							int lv = a_ch.unit.blog_u.moral / 100;
							a_ch.unit.blog_u.addMoral(40);
							if (lv < a_ch.unit.blog_u.moral / 100) {
								SetEvent(Gb.names[a_ch.unit.blog_u.cap_name_idx] + "軍、士気上昇！", a_ch.unit.blog_u.pos.x,
										a_ch.unit.blog_u.pos.z, 1, 0, -1, mes_val);
							}
						}
					}
					if (chara.th_type == 5) {
						n_kill_io++;
					}
					if (chara.unit != null && chara.unit.point > 0) {
						if (chara.unit.rank >= 7) {// 下級兵は加算しない
							kill_point += chara.unit.point;
							if (chara.unit == en_un || chara.name_idx != en_un.cap_name_idx) {
								kill_name_id[kill_name_idx] = chara.unit.cap_name_idx;
								kill_name_idx++;
							}
						}
					}
					if (chara.name_idx <= 214 && chara.unit != en_un) {
						SetDialog(Gb.serifu[a_ch.name_idx][23], a_ch.name_idx, a_ch.tm_type, 29);
						Unit unit = getSerifuUnit();
						if (unit != null) {
							SetDialog(Gb.serifu[unit.cap_name_idx][13], unit.cap_name_idx, unit.tm_type, -1);
						}
					}
				}
				// This applies to any attacker, not only the player.
				if (a_ch.n_kill % 50 == 0 && a_ch.unit != null && a_ch.name_idx <= 214) {
					int tp = 0;
					if (a_ch.tm_type == 0)
						tp = 1;
					else
						tp = 3;
					SetEvent(Gb.names[a_ch.name_idx] + "、" + a_ch.n_kill + "人撃破！", a_ch.unit.pos.x, a_ch.unit.pos.z, tp, 0,
							-1, mes_val);
				}
			}
			// a fallen captain hands his followers to the first surviving one
			Chara cp = null;
			// A null cap marks chara as a captain. The first live follower in ch order becomes the
			// new captain, with cap null, and the rest follow it.
			if (chara.cap == null) {
				for (int i = 0; i < N_CHARAS; i++) {
					if (ch[i].isAct && ch[i].hp > 0) {
						if (chara != ch[i] && chara == ch[i].cap) {
							if (cp == null) {
								ch[i].cap = null;
								cp = ch[i];
							} else {
								ch[i].cap = cp;
							}
						}
					}
				}
				if (chara.unit != null)
					chara.unit.mem--;
			} else {
				if (chara.cap == pl) {
					SetEvent("護衛兵戦死!", pl_un.pos.x, pl_un.pos.z, 2, 0, -1, mes_val);
				}
				if (chara.cap.unit != null)
					chara.cap.unit.mem--;
			}
			if (chara.unit != null) {
				// The unit continues under cp only when isClear100 is set, a follower survived,
				// and it is not the enemy unit. Otherwise it is disposed, crediting the attacker's
				// unit.
				if (isClear100 && cp != null && en_un != chara.unit) {
					ChengeUnitCap(chara.unit, cp);
				} else {
					Unit un = null;
					if (a_ch != null && a_ch.unit != null)
						un = a_ch.unit;
					DisposeUnit(chara.unit, un, true, true, true);
				}
			}
			chara.isGuard = false;
			chara.mtn_cnt = 0;
			chara.isMtn = false;
			chara.state = 2;
			chara.setMtn(3);
			Gb.normalize2D(chara.mv, 30);
			// A hit within 90 of sy launches higher (larger gy) than one already high above it.
			if (chara.pos.y - chara.sy < 90.0F) {
				chara.gy = 80;
			} else chara.gy = 25;
			Ge_Effect(chara.pos, w_ang, 1, 1, 0, null);
			Ge_Effect(chara.pos, w_ang, 6, 1, 0, null);
			return true;
		} else {
			int pl_guard = 0;
			// A standing player hit by a wp_type 2 attacker keeps its current motion under mt 0
			// and 1. isGuard is still cleared.
			if (chara == pl && a_ch!=null && a_ch.wp_type == 2) {
				pl_guard = 1;
			}
			chara.isGuard = false;
			// mt selects the hit reaction
			if (mt == 0) {
				// Airborne, downed (2) or stunned (8) targets are always knocked down rather than
				// staggered.
				if (chara.state == 2 || chara.state == 8
						|| chara.pos.y != chara.sy) {
					// リセット
					chara.mtn_cnt = 0;
					chara.isMtn = false;
					chara.state = 2;
					chara.setMtn(3);
					Gb.normalize2D(chara.mv, 0);
					if (chara.pos.y - chara.sy < 90.0F) {
						chara.gy = 70;
					} else chara.gy = 20;
				} else {
					if (pl_guard == 0) {
						// リセット
						chara.mtn_cnt = 0;
						chara.isMtn = false;
						chara.state = 0;// ダメージ
						chara.setMtn(2);
						Gb.normalize2D(chara.mv, 0);
					}
				}
			} else if (mt == 1) {
				if (chara.state == 2 || chara.state == 8
						|| chara.pos.y != chara.sy) {
					// リセット
					chara.mtn_cnt = 0;
					chara.isMtn = false;
					chara.state = 2;
					chara.setMtn(3);
					Gb.normalize2D(chara.mv, 12);
					if (chara.pos.y - chara.sy < 90.0F) {
						chara.gy = 70;
					} else chara.gy = 20;
				} else {
					if (pl_guard == 0) {
						// リセット
						chara.mtn_cnt = 0;
						chara.isMtn = false;
						chara.state = 0;// ダメージ
						chara.setMtn(2);
						Gb.normalize2D(chara.mv, 20);
					}
				}
			} else if (mt == 2) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 55);
				if (chara.pos.y - chara.sy < 90.0F) {
					chara.gy = 80;
				} else chara.gy = 25;
			} else if (mt == 3) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 0);
				if (chara.pos.y - chara.sy < 90.0F) {
					chara.gy = 78;
				} else chara.gy = 30;
			} else if (mt == 4) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 0);
				if (chara.pos.y - chara.sy < 90.0F) {
					chara.gy = 118;
				} else chara.gy = 30;
			} else if (mt == 5) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				chara.state = 2;
				chara.setMtn(3);
				Gb.normalize2D(chara.mv, 0);
				// mt 5 uses a negative gy whatever the height.
				chara.gy = -20;
			} else if (mt == 6) {
				// リセット
				chara.mtn_cnt = 0;
				chara.isMtn = false;
				// A stun cannot chain: hitting an airborne, downed or stunned target knocks it
				// down and clears the piyo counters.
				if (chara.state == 2 || chara.state == 8
						|| chara.pos.y != chara.sy) {
					chara.state = 2;
					chara.setMtn(3);
					chara.piyo_cnt = 0;
					chara.piyo_cnt2 = 0;
					Gb.normalize2D(chara.mv, 0);
					if (chara.pos.y - chara.sy < 90.0F) {
						chara.gy = 80;
					} else chara.gy = 20;
				} else {
					chara.state = 8;
					chara.setMtn(43);
					chara.piyo_cnt = 30;
					chara.piyo_cnt2 = 15;
				}
			}
			if (chara.state == 2)
				chara.th_cnt = 0;
			Ge_Effect(chara.pos, w_ang, 0, 1, 0, null);
			return true;
		}
	}
}
