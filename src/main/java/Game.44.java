import ksg.Motion;

public class Game {
		private Vector camAng;
		private int N_CHARAS;
		private Chara ch[];
		private int piyo_x[][];
		private int piyo_z[][];
		private int f_cnt_st;
		private Vector vec;
		private Vector c_pt;
		private Vector p_dir;
		private Transform mtx;
		private Motion m_EffMtn[]; // エフェクトのモーションデータ

	/**
	 * Advances one frame. d_cnt is raised before the type step, and reaching d_max deactivates
	 * without running it, so the step runs for d_cnt 1 to d_max-1 only (d_max 3 gives steps at 1
	 * and 2).
	 */
	private void Pr_Effect(Obj eff) {// エフェクトを表示・移動させます
		eff.d_cnt++;
		if (eff.d_cnt >= eff.d_max) {
			eff.isAct = false;
			return;
		}

		switch (eff.type) {
		case 2:
		case 3: // 魔法陣
			eff.pos.y+=80*0.250f;
			break;
		case 5: // 降り飛び散る水
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// The added amount grows with the square of the frame count: +10, +40, +90 on steps 1
			// to 3.
			eff.pos.y += eff.d_cnt * eff.d_cnt * 10; // 重力
			// 2回目以降描画しない
			if (eff.d_cnt >= 2)
				eff.val1 = 1;
			break;
		case 9: // 雪
			eff.pos.y+=80*0.1875f;
			break;
		case 10: // 雪の結晶
			eff.pos.y+=80*0.375f;
			if (eff.d_cnt >= 1)
				eff.val1 = 1;
			else if (eff.d_cnt >= 2)
				eff.val1 = 2;
			break;
		case 12: // 飛び散る血
			Gb.addVec3D(eff.pos, eff.pos, eff.mov); // 移動
			break;
		case 13: // 飛び散る血
			Gb.addVec3D(eff.pos, eff.pos, eff.mov); // 移動
			break;

		// --炎--
		case 20:
		case 35:
			// Init sets val1 to 92, so l is 30. Two type 21 flames are spawned 30 and 60 units
			// along mov, then the effect itself moves the full 92.
			int l = eff.val1 / 3;
			Gb.copyVec(vec, eff.mov);
			Gb.normalize2D(vec, l);
			Gb.copyVec(c_pt, eff.pos);
			for (int ii = 0; ii < 2; ii++) {
				Gb.addVec2D(c_pt, c_pt, vec);
				Ge_Effect(c_pt, eff.ang.y, 21, 1, 0, null);
			}
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;
		case 21: // 炎
			// With d_max 5, d_cnt 1-2 shows frame 1 and 3-4 shows frame 2. Frame 0 is only seen
			// before the first step.
			if (eff.d_cnt >= 3)
				eff.val1 = 2;
			else if (eff.d_cnt >= 1)
				eff.val1 = 1;
			else
				eff.val1 = 0;
			break;

		// --雷--
		case 26: // まわりに出る稲妻
			// With d_max 6, this fires at d_cnt 1 and 4.
			if (eff.d_cnt % 3 == 1) {
				Ge_Effect(eff.pos, eff.ang.y, 15, 1, 0, null);
			}
			break;
		case 27: // 雷
		case 28: // 雷
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// hit_cnt[k] is the target's distance in 80-unit steps, so damage lands when the bolt
			// front reaches it. The slot is nulled so each target is hit only once.
			for (int k = 0; k < eff.n_hit_ch; k++) {
				if (eff.hit_chs[k] == null)
					continue;
				if (eff.d_cnt >= eff.hit_cnt[k]) {
					if (Dmg_Chara(eff.hit_chs[k], eff.val1, eff.shot_ch.pos,
							eff.shot_ch, 4, eff.val2, 0)) {
						// 「キャッ」のＳＥ
						PlaySe(4, true, -1, eff.shot_ch);
					}
					eff.hit_chs[k] = null;
				}
			}
			break;

		// --鎖--
		case 33:
			// Chain frame index: d_cnt 1 gives 0, 2 gives 1, 3 and later give 2.
			if (eff.d_cnt <= 1)
				eff.val2 = 0;
			else if (eff.d_cnt <= 2)
				eff.val2 = 1;
			else
				eff.val2 = 2;
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			break;

		// --飛ぶ刃--
		case 34: // 飛ぶ刃
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// 誰かに当たってる
			if (eff.hit_ch != null) {
				// hit_ch was picked at init as the nearest target in the cone. Forcing d_cnt to
				// d_max makes the next call deactivate the blade. A blade that never gets within
				// 100 units is deactivated one step early.
				if (Gb.getDist2D(eff.hit_ch.pos, eff.pos) < 100) {
					// ガード中
					if (eff.hit_ch.isGuard && eff.hit_ch.now_mtn == 8
							&& NearCheck2(eff.hit_ch.pos, eff.pos,
									eff.hit_ch.ang.y) == 0) {
						eff.hit_ch.mtn_cnt = 0;
						eff.hit_ch.setMtn(8);
						// ガードキャンセルＳＥ
						PlaySe(5, true, -1, eff.hit_ch);
						// パシッエフェクト
						Ge_Effect(eff.hit_ch.pos, eff.hit_ch.ang.y, 31, 1,
								0, null);
					} else {
						// ダメージ
						if (Dmg_Chara(eff.hit_ch, eff.val2, eff.pos,
								eff.shot_ch, 4, 0, 5)) {
							// 「キャッ」のＳＥ
							PlaySe(4, true, -1, eff.hit_ch);
						}
					}
					eff.d_cnt = eff.d_max;
				}else if (eff.d_cnt+1>=eff.d_max) eff.isAct=false;
			}
			break;
		
		case 39:
			if (eff.d_cnt <= 1)
				eff.val2 = 0;
			else if (eff.d_cnt <= 2)
				eff.val2 = 1;
			else
				eff.val2 = 2;
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			break;
			
		case 41:
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			eff.pos.y+=80*0.150f;
			if (eff.d_cnt >= 2)
				eff.val1 = 1;
			break;
		case 42: // 飛ぶ刃
			Gb.addVec2D(eff.pos, eff.pos, eff.mov); // 移動
			// 誰かに当たってる
			if (eff.hit_ch != null) {
				if (Gb.getDist2D(eff.hit_ch.pos, eff.pos) < 100) {
					// ガード中
					if (eff.hit_ch.isGuard && eff.hit_ch.now_mtn == 8
							&& NearCheck2(eff.hit_ch.pos, eff.pos,
									eff.hit_ch.ang.y) == 0) {
						eff.hit_ch.mtn_cnt = 0;
						eff.hit_ch.setMtn(8);
						// ガードキャンセルＳＥ
						PlaySe(5, true, -1, eff.hit_ch);
						// パシッエフェクト
						Ge_Effect(eff.hit_ch.pos, eff.hit_ch.ang.y, 31, 1,
								0, null);
					} else {
						// ダメージ
						if (Dmg_Chara(eff.hit_ch, eff.val1, eff.pos,
							eff.shot_ch, 4, 2, 1)) {
							// 「キャッ」のＳＥ
							PlaySe(4, true, -1, eff.hit_ch);
						}
					}
					eff.d_cnt = eff.d_max;
				}else if (eff.d_cnt+1>=eff.d_max) eff.isAct=false;
			}
			break;
		}
	}

	// ******************************
	// エフェクトのセット
	//type 種類 pos 位置 ang 方向 val1 追加の値 c_ch キャラ
	private void Init_Effect(Obj eff, Vector pos, float ang, int type, int val1,
			Chara c_ch) {
		// Only pos, ang, mov, type, d_cnt and hit_ch are reset here. val1, val2, shot_ch and
		// n_hit_ch keep their values from the object's last use unless the type sets them.
		eff.isAct=true;
		Gb.copyVec(eff.pos, pos);
		Gb.setVec(eff.ang, 0, ang, 0);
		Gb.setZeroVec(eff.mov);
		eff.type = type;
		eff.d_cnt = 0;
		eff.hit_ch = null;
		int pat,r1,num,dist,mindist;
		switch (eff.type) {
		case 0: // 爆発
			eff.d_max = 2;
			eff.pos.y+=80*1.250f;
			break;
		case 1: // 丸い水
			eff.d_max = 3;
			eff.pos.y+=80*1.250f;
			break;
		case 2: // 魔法陣（青）
			eff.d_max = 2;
			eff.pos.y+=80*2.250f;
			Gb.setVec(vec,-80*0.625f,0,80*0.625f);
			Gb.revVecY(mtx,vec,camAng.y);
			Gb.addVec2D(eff.pos,eff.pos,vec);
			break;
		case 3: // 魔法陣（紫）
			eff.d_max = 2;
			eff.pos.y+=80*2.375f;
			Gb.setVec(vec,-80*1,0,80*1);
			Gb.revVecY(mtx,vec,camAng.y);
			Gb.addVec2D(eff.pos,eff.pos,vec);
			break;
		case 4: // 裸足の足跡
			eff.d_max = 2;
			eff.pos.y+=80*1.250f;
			break;
		case 5: // 水降り注ぐ
			eff.d_max = 4;
			eff.val1 = 0;
			eff.pos.y+=80*1.250f;
			// val1 0 to 3 picks a side offset. Any other value leaves mov at zero, so only the
			// per-step y growth moves the drop.
			if (val1 == 0) {
				Gb.setVec(eff.mov, -80/2.0f, 0, 80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			} else if (val1 == 1) {
				Gb.setVec(eff.mov, -80/2.0f, 0, -80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			} else if (val1 == 2) {
				Gb.setVec(eff.mov, -80/2.0f, 0, 80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y + 2048);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			} else if (val1 == 3) {
				Gb.setVec(eff.mov, -80/2.0f, 0, -80*0.750f);
				Gb.revVecY(mtx, eff.mov, camAng.y + 2048);
				Gb.addVec2D(eff.pos, eff.pos, eff.mov);
				Gb.normalize2D(eff.mov, 30);
			}
			break;
		case 6: // スタイリッシュならモクモクなエフェクト
			eff.d_max = 4;
			eff.pos.y+=80*1.250f;
			break;

		// --黄色い風モーション--------------------------
		case 7:
			eff.d_max = 4;
			Gb.setVec(eff.ang, 0, camAng.y, 0);
			break;
		//---------------------------------------------
		case 8:
			eff.d_max = 6;
			break;
		//---------------------------------------------
		case 9: // 雪
			eff.d_max = 3;
			Gb.setVec(eff.pos, eff.pos.x + Gb.getRand(40,false), eff.pos.y - 10, eff.pos.z + Gb.getRand(40,false));
			break;
		case 10: // 雪の結晶
			eff.d_max = Gb.getRand(3,true) + 3;
			Gb.setVec(eff.pos, eff.pos.x + Gb.getRand(20,false), eff.pos.y - Gb.getRand(30,true)
					+ 80/2.0f, eff.pos.z + Gb.getRand(20,false));
			eff.val1 = 0;
			break;
		case 11: // 相手の攻撃力を弱めるエフェクト
			eff.d_max = 1;
			break;
		//---------------------------------------------

		// --返り血(全キャラ共通)-----------------------
		case 12:
			eff.d_max = 6;
			eff.pos.x += Gb.getRand(25,false);
			eff.pos.z += Gb.getRand(25,false);
			Gb.setVec(eff.mov, Gb.getRand(50,false), 50 + Gb.getRand(50,true),
					Gb.getRand(50,false));
			break;
		case 13:
			eff.d_max = 6;
			eff.pos.x += Gb.getRand(25,false);
			eff.pos.y += 80/2.0f;
			eff.pos.z += Gb.getRand(25,false);
			Gb.setVec(eff.mov, Gb.getRand(10,false) * 3, 0, Gb.getRand(10,false) * 3);
			break;
		//---------------------------------------------

		// --てるみの魔法(雷)----------------------------
		case 14:
			// 出現点決め
			eff.d_max = 1;
			pat=Gb.getRand(6, true);
			eff.val1=pat;
			eff.val2=Gb.getRand(2, true);
			r1=Gb.getRand(3*80, true);
			eff.pos.y+=r1+80*1.250f;
			eff.pos.x+=Gb.getRand(r1,false);
			eff.pos.z+=Gb.getRand(r1,false);
			break;
		//---------------------------------------------
		case 15: // 雷のリーフ
			eff.d_max = 2;
			eff.val1=3;
			eff.val2=Gb.getRand(2,true);
			eff.pos.y += 80*1.875f;
			break;

		// --炎--
		case 16: // 炎
			eff.d_max = 3;
			eff.pos.y+=80*1.250f;
			break;

		case 17: // 頭の上のエフェクト
			eff.d_max = 1;
			break;
		case 18: // 感情？
			eff.d_max = 1;
			break;
		// ---------------------------------------------

		case 19: // 感情？
			eff.d_max = 1;
			eff.pos.y+=80*1.250f;
			break;

		// --炎--
		case 20:
		case 35: // 火事
			eff.d_max = 3;
			eff.shot_ch = c_ch;
			eff.val1 = 92;
			Gb.setVec(eff.mov, 0, 0, -eff.val1);
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;
		case 21: // 炎
			eff.d_max = 5;
			eff.val1 = 0;
			eff.pos.y+=80*0.250f;
			break;

		// --風--
		case 22: // 風
			eff.d_max = 1;
			break;
		//---------------------------------------------


		// --動き--
		case 23: // 動き
			eff.d_max = 1;
			eff.val1 = val1;
			if (eff.val1 == 1)
				eff.val2 = 0;
			else if (eff.val1 == 2)
				eff.val2 = f_cnt_st % 2 + 1;
			else if (eff.val1 == 3)
				eff.val2 = 3;
			break;
		case 24: // 移動線
			eff.d_max = 1;
			eff.val1 = val1;
			if (eff.val1 == 1)
				eff.val2 = 0;
			else if (eff.val1 == 2)
				eff.val2 = f_cnt_st % 2 + 1;
			else if (eff.val1 == 3)
				eff.val2 = 3;
			break;
		case 25: // ぴよ
			eff.d_max = 1;
			eff.pos.y+=80*2.000f;
			// Row comes from f_cnt_st % 4. val1 must be a valid column of piyo_x and piyo_z.
			pat = f_cnt_st % 4;
			Gb.setVec(eff.pos, eff.pos.x + piyo_x[pat][val1], eff.pos.y, eff.pos.z
					+ piyo_z[pat][val1]);
			break;

		// --てるみの魔法(雷)----------------------------
		case 26: // 雷
			eff.d_max = 6;
			Ge_Effect(eff.pos, eff.ang.y, 13, 5, 0, null);
			break;
		// Type 28 spawns two type 27 bolts rotated by ±320, then falls through to set itself up as
		// a type 27.
		case 28:
			Ge_Effect(eff.pos, eff.ang.y + 320, 27, 1, val1, c_ch);
			Ge_Effect(eff.pos, eff.ang.y - 320, 27, 1, val1, c_ch);
		case 27: // 雷のリーフ
			eff.d_max = 10;
			eff.shot_ch = c_ch;
			eff.pos.y += 80*1.875f;
			eff.val1 = val1;
			// shot_ch is dereferenced here, so types 27 and 28 need a non-null c_ch.
			if (eff.shot_ch.now_mtn == 17 || eff.shot_ch.now_mtn == 20)
				eff.val2 = 6;
			else
				eff.val2 = 2;
			Gb.setVec(eff.mov, 0, 80/2.0f, -(80*1));
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			eff.n_hit_ch = 0;
			// mov is stretched to 880 to probe terrain. On a hit, p_dir is the contact point and
			// the length becomes whole 80-unit steps plus one (400 units gives 6). mov is then cut
			// back to 80 per frame.
			num = 880; // 地形を調べる距離
			Gb.normalize2D(eff.mov, num);
			Gb.addVec2D(p_dir, eff.shot_ch.pos, eff.mov);
			if (getGeo2(p_dir, p_dir, eff.shot_ch.pos, eff.ang.y,
					20, 5, true)) {
				// エフェクトの長さ
				eff.d_max = (int) Gb.getDist2D(eff.pos, p_dir) / (80*1) + 1;
			}
			Gb.normalize2D(eff.mov, (80*1));
			for (int i = 0; i < N_CHARAS; i++) {
				if (!ch[i].isAct || eff.shot_ch == ch[i]
						|| eff.shot_ch.tm_type == ch[i].tm_type)
					continue;
				num = (int) Gb.getDist2D(eff.shot_ch.pos, ch[i].pos);
				// Targets count within d_max*80+80 and a 256-wide DirCheck cone. For example, 250
				// units gives hit_cnt 3. The loop stops once hit_chs is full.
				if (num <= eff.d_max * (80*1) + (80*1)
						&& DirCheck(eff.shot_ch.pos, ch[i].pos, (int) eff.ang.y,
								256)) {
					eff.hit_cnt[eff.n_hit_ch] = num / (80*1);
					eff.hit_chs[eff.n_hit_ch] = ch[i];
					eff.n_hit_ch++;
					if (eff.n_hit_ch >= eff.hit_chs.length)
						break;
				}
			}
			break;
		//---------------------------------------------
		case 29: // ダッシュミス
			eff.d_max = 3;
			break;

		// --投げ--
		case 30: // 地に叩きつけ
			eff.d_max = 5;
			break;
		case 31: // 星、ハート
			eff.d_max = 11;
			break;
		case 32: // 逆さ
			eff.d_max = 1;
			eff.val1=Gb.getRand(2,true);
			break;

		// --鎖--
		case 33:
			eff.d_max = 4;
			eff.pos.y+=80*0.0625f;
			eff.val1 = val1;
			eff.val2 = 0;
			Gb.setVec(eff.mov, 0, 0, 80*0.5625f);
			Gb.revVecY(mtx, eff.mov, val1 * 512);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;

		case 36: // 土
			eff.d_max = 7;
			break;
		case 41:
			eff.d_max = 4;
			eff.pos.y+=80*1.250f;
			eff.val1 = 0;
			eff.val2 = 0;
			Gb.setVec(eff.mov, 0, 0, 80*1.125f);
			Gb.revVecY(mtx, eff.mov, val1 * 680);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			Gb.normalize2D(eff.mov, 12);
			break;
		case 37: // 走りの土煙
			eff.d_max = 3;
			eff.pos.y+=80*0.1875f;
			break;
		case 40:
			eff.d_max = 4;
			break;
		// 飛ぶ刃
		case 42:
			eff.d_max = 10;
			eff.shot_ch = c_ch;
			eff.val1 = val1;
			Gb.setVec(eff.mov, 0, 0, -(80*0.125f));
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			eff.n_hit_ch = 0;
			num = 880; // 地形を調べる距離
			Gb.normalize2D(eff.mov, num);
			Gb.addVec2D(p_dir, eff.pos, eff.mov);
			// If getGeo returns false, num stays 880 and that is the blade's reach.
			if (getGeo(p_dir, p_dir, eff.pos, eff.ang.y, 20,
					5, true)) {
				// エフェクトの長さ
				num = (int) Gb.getDist2D(eff.pos, p_dir);
				eff.d_max = num / (80*1) + 1;
			}
			Gb.normalize2D(eff.mov, (80*1));
			mindist =-1;
			// Only the nearest enemy inside the 128 cone is kept. mindist -1 means none has been
			// found yet.
			for (int i = 0; i < N_CHARAS; i++) {
				if (!ch[i].isAct || eff.shot_ch == ch[i]
						|| eff.shot_ch.tm_type == ch[i].tm_type)
					continue;
				dist = (int) Gb.getDist2D(eff.pos, ch[i].pos);
				if (dist <= num
						&& DirCheck(eff.pos, ch[i].pos, (int) eff.ang.y, 128)&&(dist<mindist||mindist<0)) {
					eff.hit_ch = ch[i];
					mindist=dist;
				}
			}
			break;
		case 38:
			eff.d_max=1;
			eff.val1=Gb.getRand(2,true);
			break;
		case 39:
			eff.d_max = 4;
			eff.pos.y+=80*0.1875f;
			eff.val1 = val1;
			eff.val2 = 0;
			Gb.setVec(eff.mov, 0, 0, 80*0.750f);
			Gb.revVecY(mtx, eff.mov, val1 * 810);
			Gb.addVec2D(eff.pos, eff.pos, eff.mov);
			break;
		// 飛ぶ刃
		case 34:
			// The probe reaches 2080 units. When terrain is hit, num becomes the distance to it
			// and limits target range below.
			num= 80*26; // 地形を調べる距離
			eff.d_max = 25;
			eff.shot_ch = c_ch;
			eff.pos.y += 80*1.875f;
			Gb.setVec(eff.mov, 0, 0, -(80*0.125f));
			Gb.revVecY(mtx, eff.mov, eff.ang.y);
			eff.n_hit_ch = 0;
			eff.val2 = val1;
			// val1 holds the team used to skip allies. A null c_ch falls back to team 1, and the
			// later steps do not dereference shot_ch.
			if (eff.shot_ch != null) {
				eff.val1 = eff.shot_ch.tm_type;
			} else
				eff.val1 = 1;
			Gb.normalize2D(eff.mov, num);
			Gb.addVec2D(p_dir, eff.pos, eff.mov);
			if (getGeo(p_dir, p_dir, eff.pos, eff.ang.y, 20, 5,
					true)) {
				// エフェクトの長さ
				num = (int) Gb.getDist2D(eff.pos, p_dir);
				eff.d_max = num / (80*1) + 1;
			}
			Gb.normalize2D(eff.mov, (80*1));
			mindist=-1;
			for (int i = 0; i < N_CHARAS; i++) {
				if (!ch[i].isAct || eff.shot_ch == ch[i]
						|| eff.val1 == ch[i].tm_type)
					continue;
				dist= (int) Gb.getDist2D(eff.pos,ch[i].pos);
				// A target counts only if its y lies between eff.pos.y - 150 and eff.pos.y + 50.
				if ( dist<= num
						&& !(ch[i].pos.y < eff.pos.y - (80*1.875f))
						&& !(eff.pos.y + (80*0.625f) < ch[i].pos
								.y)
						&& DirCheck(eff.pos, ch[i].pos, (int) eff.ang.y,128)&& (dist<mindist||mindist<0)) {
					eff.hit_ch = ch[i];
					mindist=dist;
				}
			}
			break;

		}
	}

	
	/**
	 * null means the type has no motion. Types 21, 35, 36, 40 and 42 share m_EffMtn[6]. Numbers
	 * not listed also return null.
	 */
	private Motion GetEffMtn(int no) {//モーション取得
		switch(no){
		case 0:return null;	//爆発
		case 1:return null;	//丸い水
		case 2:return null;	//魔法陣（青）
		case 3:return null;	//魔法陣（紫）
		case 4:return null;	//裸足の足跡
		case 5:return null;	//水降り注ぐ
		case 6:return m_EffMtn[0];	//登場
		case 7:return m_EffMtn[1];	//黄色い風モーション
		case 8:return null;
		case 9:return null;	//雪
		case 10:return null;//雪の結晶
		case 11:return m_EffMtn[2];//相手の攻撃力を弱めるエフェクト
		case 12:return null;//飛び散る血
		case 13:return null;//飛び散る血
		case 14:return null;//てるみの魔法(雷)
		case 15:return null;//雷のリーフ
		case 16:return null;//炎
		case 17:return m_EffMtn[3];	//頭の上のエフェクト
		case 18:return m_EffMtn[4];	//感情？
		case 19:return null;//感情？
		case 20:return m_EffMtn[5];//火事
		case 21:return m_EffMtn[6];//炎
		case 22:return m_EffMtn[7];//風
		case 23:return null;//動き
		case 24:return null;//移動線
		case 25:return null;//ぴよ
		case 26:return m_EffMtn[8];//てるみの魔法(雷)
		case 28:case 27:return m_EffMtn[9];//てるみの魔法(雷)
		case 29:return m_EffMtn[10];	//ダッシュミス
		case 30:return m_EffMtn[11];	//地に叩きつけ
		case 31:return m_EffMtn[12];	//星、ハート
		case 32:return null;//逆さ
		case 33:return null;//鎖
		case 34:return m_EffMtn[13];	//飛ぶ刃
		case 36:return m_EffMtn[6];	//炎
		case 35:return m_EffMtn[6];	//炎
		case 37:
		case 38:return null;
		case 39:return null;	//鎖
		case 40:return m_EffMtn[6];	//炎
		case 41:return null;
		case 42:return m_EffMtn[6];	//炎
		
		}
		return null;
	}
}
