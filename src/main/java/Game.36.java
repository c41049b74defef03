public class Game {

  private int N_CHARAS;
  private Chara[] ch;
  private Chara plg;
  private int ch_cnt;
  private int pl_area;
  private int n_wb;
  private short[] wb_gid;
  private byte[] wb_fms_bs;
  private short[] wpb_gid;
  private Vector[] wpb_pos;
  private short[] wpb_n_go;
  private short[][] wpb_go;
  private final int[] N_POCH_UNIT;
  private int[][] wpb_n_unit;
  private Unit[][][] wpb_unit;
  private boolean[] wpb_isBatl;
  private int[] wpb_lose;
  private int[] mes_val;
  private Vector b_dir;
  private Transform mtx;

  private boolean isUnMov;
  private boolean isUnBat;

  private void Think_Unit(Unit u) {
    int p,k;
    int lose;
    int tmps,tmpf,n_me,n_fo,avg_me,avg_fo,bt;
    Unit sgu,sgu1;
    float tmpd,dif;
    Unit u1,u2;

    if (u.isCh) {
      if (u.now_poch >= 0) { Gb.copyVec(u.pos, wpb_pos[u.now_poch]); }
      u.isCh = false;
    }

    u.setTrans();

    // While a fight runs at this unit's poch, the unit does nothing but count down its battle
    // timer. Every unit in the fight got the same count, so the first one to reach zero ends the
    // fight for the whole poch.
    if (u.now_poch >= 0 && wpb_isBatl[u.now_poch]) {			      /* fight in progress */
      if (u.batl_cnt > 0) {
        if (!isUnBat) { u.batl_cnt--; }
        else {
          // In fast mode the count drops by 10 and is clamped to 0, so the check for exactly zero
          // below is still reached.
          u.batl_cnt -= 10;
          if (u.batl_cnt < 0) { u.batl_cnt = 0; }
        }
        if (u.batl_cnt == 0) {
          /* fight over: the losing side is disposed */
          lose = wpb_lose[u.now_poch];
          // wpb_lose holds 0 or 1, so p is the winning side.
          if (wpb_lose[u.now_poch] == 0) { p = 1; } else { p = 0; }
          u1 = null;
          // u1 is the first winner found and is passed to DisposeUnit; it stays null if every
          // winner slot is empty.
          for(k = 0; k < N_POCH_UNIT[p]; k++) {
            u1 = wpb_unit[u.now_poch][p][k];
            if (u1 != null) { break; }
          }
          for(k = 0; k < N_POCH_UNIT[lose]; k++) {
            u2 = wpb_unit[u.now_poch][lose][k];
            if (u2 != null) {
              DisposeUnit(u2,u1,false,true,true);
              wpb_unit[u.now_poch][lose][k] = null;
            }
          }
          wpb_n_unit[u.now_poch][lose] = 0;

          wpb_isBatl[u.now_poch] = false;
          Gb.tr("end fight poch "+u.now_poch);
        }
      }
      return;
    }

    int mp;

    // Ranks 8 and 9 choose their own target poch. Other units follow their blog_u's target, or
    // hold their current or next poch when blog_u has th_type 8.
    if (u.rank != 8 && u.rank != 9) {
      if (u.th_type == 5) { mp = u.tg_poch; }
      else if (u.th_type == 6) { mp = u.blog_u.tg_poch;  }
      else {
        if (u.blog_u.th_type == 8) {
          if (u.now_poch >= 0) { mp = u.now_poch; }
          else { mp = u.next_poch; }
        }
        else { mp = u.blog_u.tg_poch; }
      }
    }
    else {
      if (u.th_type == 8) {
        if (u.now_poch >= 0) { mp = u.now_poch; }
        else { mp = u.next_poch; }
      }
      else { mp = u.blog_u.tg_poch; }
    }

    if (u.now_poch != mp && u.move_cnt > 0) {
      if (!isUnMov) { u.move_cnt--; }
      else {
        u.move_cnt -= 10;
        if (u.move_cnt < 0) { u.move_cnt = 0; }
      }
      if (u.move_cnt == 0) {
        if (u.now_poch != u.next_poch) {
          // If the destination is full for this team or is fighting, the unit waits one more full
          // travel time and retries. For example, move_dst 480 gives 20 ticks.
          if (wpb_n_unit[u.next_poch][u.tm_type] >= N_POCH_UNIT[u.tm_type] || wpb_isBatl[u.next_poch]) {
            u.move_cnt = (int)(u.move_dst / 24.0F);
            return;
          }
          else if (u.cap_name_idx > 38 || u.gid == wpb_gid[u.next_poch]) {
            /* no famous-unit limit applies */
          }
          else if (wpb_gid[u.next_poch] == pl_area) {
            /* famous units may not enter the player's area */
            u.move_cnt = (int)(u.move_dst / 24.0F);
            Gb.tr(" move famus unit player!!!!!!! ");
            return;
          }
          else {
            // A move is refused when the destination group already counts more than 4 famous
            // units.
            for(p = 0; p < n_wb; p++) {
              if (wpb_gid[u.next_poch] == wb_gid[p]) {
                if (wb_fms_bs[p] > 4) {
                  /* too many famous units there already */
                  u.move_cnt = (int)(u.move_dst / 24.0F);
                  Gb.tr(" move famus unit limit!!!!!!! ");
                  return;
                }
                break;
              }
            }
          }
              /* update famous-unit counts */
          if (u.cap_name_idx <= 38) {
            for(p = 0; p < n_wb; p++) {
              if (u.gid == wb_gid[p]) { wb_fms_bs[p]--; }
              if (wpb_gid[u.next_poch] == wb_gid[p]) { wb_fms_bs[p]++; }
            }
          }

          // now_poch is negative before the unit is first placed, so there is no slot to clear.
          if (u.now_poch >= 0) {
            for(p = 0; p < N_POCH_UNIT[u.tm_type]; p++) {
              if (wpb_unit[u.now_poch][u.tm_type][p] == u) {
                wpb_n_unit[u.now_poch][u.tm_type]--;
                wpb_unit[u.now_poch][u.tm_type][p] = null;
                break;
              }
            }
          }
          u.prev_poch = u.now_poch;
          u.now_poch = u.next_poch;
          for(p = 0; p < N_POCH_UNIT[u.tm_type]; p++) {
            if (wpb_unit[u.now_poch][u.tm_type][p] == null) {
              wpb_n_unit[u.now_poch][u.tm_type]++;
              wpb_unit[u.now_poch][u.tm_type][p] = u;
              break;
            }
          }

          Gb.copyVec(u.pos, wpb_pos[u.now_poch]);
          u.gid = wpb_gid[u.now_poch];
        }

        if (u.now_poch != mp) {
          // -1 means no neighbour chosen yet. The poch just left is skipped so the unit does not
          // step straight back.
          u.move_dst = -1;			/* choose the neighbour closest to the target */
          for(p = 0; p < wpb_n_go[u.now_poch]; p++) {
            if (wpb_go[u.now_poch][p] == u.prev_poch) { continue; }
            tmpd = Gb.getDist2D(wpb_pos[mp] , wpb_pos[ wpb_go[u.now_poch][p] ]);
            if (tmpd < u.move_dst || u.move_dst < 0) {
              u.move_dst = tmpd;
              u.next_poch = wpb_go[u.now_poch][p];
            }
          }

          if (u.move_dst < 0) {			/* dead end: go back */
            if (u.prev_poch >= 0) {
              u.move_dst = Gb.getDist2D(wpb_pos[u.now_poch] , wpb_pos[u.prev_poch]);
              u.next_poch = u.prev_poch;
            }
            else {
              u.move_dst = 15000;
              u.next_poch = u.now_poch;
            }
          }
          // Travel time is distance/24, cut by a quarter when crossing into another group. For
          // example, 480 gives 20 ticks, or 15 ticks across groups.
          u.move_dst = Gb.getDist2D(wpb_pos[u.next_poch] , wpb_pos[u.now_poch]);
          u.move_cnt = (int)(u.move_dst / 24.0F);
          if (wpb_gid[u.next_poch] != wpb_gid[u.now_poch]) {
            u.move_cnt -= u.move_cnt / 4;
          }
        }
        else { u.move_cnt = 50; }

        // Fights are only checked when both teams hold this poch.
        if (wpb_n_unit[u.now_poch][0] > 0 && wpb_n_unit[u.now_poch][1] > 0) {
          tmps = 0;
          n_me = 0;
          boolean isGalMe = false;
          // Strength is the sum of each unit's blog_u moral plus a leader bonus. On team 1, rank 8
          // adds 5000.
          for(p = 0; p < N_POCH_UNIT[0]; p++) {
            if (wpb_unit[u.now_poch][0][p] == null) continue;
            tmps += wpb_unit[u.now_poch][0][p].blog_u.moral;
            if (wpb_unit[u.now_poch][0][p].rank == 8) {
              tmps += 130;
              isGalMe = true;
              Gb.tr("name1 "+Gb.names[wpb_unit[u.now_poch][0][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][0][p].rank == 9)  {
              tmps += 100;
              isGalMe = true;
              Gb.tr("name2 "+Gb.names[wpb_unit[u.now_poch][0][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][0][p].rank == 7)  {
              tmps += 80;
              isGalMe = true;
              Gb.tr("name3 "+Gb.names[wpb_unit[u.now_poch][0][p].cap_name_idx]);
            }
            n_me++;
          }

          n_fo = 0;
          tmpf = 0;
          boolean isGalFo = false;
          for(p = 0; p < N_POCH_UNIT[1]; p++) {
            if (wpb_unit[u.now_poch][1][p] == null) continue;
            tmpf += wpb_unit[u.now_poch][1][p].blog_u.moral;
            if (wpb_unit[u.now_poch][1][p].rank == 8) {
              tmpf += 5000;
              isGalFo = true;
              Gb.tr("name4 "+Gb.names[wpb_unit[u.now_poch][1][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][1][p].rank == 9)  {
              tmpf += 100;
              isGalFo = true;
              Gb.tr("name5 "+Gb.names[wpb_unit[u.now_poch][1][p].cap_name_idx]);
            }
            else if (wpb_unit[u.now_poch][1][p].rank == 7)  {
              tmpf += 80;
              isGalFo = true;
              Gb.tr("name6 "+Gb.names[wpb_unit[u.now_poch][1][p].cap_name_idx]);
            }
            n_fo++;
          }

          /* a fight always starts when both sides have a leader, otherwise by chance */
          if (isGalMe && isGalFo) { wpb_isBatl[u.now_poch] = true; }
          else if (isGalMe && !isGalFo) {
            if (Gb.getRand(100,true) > 50) return;
            wpb_isBatl[u.now_poch] = true;
          }
          else if (!isGalMe && isGalFo ) {
            if (Gb.getRand(100,true) > 50) return;
            wpb_isBatl[u.now_poch] = true;
          }
          else {
            if (Gb.getRand(100,true) > 70) return;
            wpb_isBatl[u.now_poch] = true;
          }
          // Team 0's average is lowered by 50 and team 1's is raised by 5; a negative dif means
          // team 0 loses.
          avg_me = tmps / n_me - 50;
          avg_fo = tmpf / n_fo + 5;
          dif = avg_me - avg_fo;
          if (dif < 0) wpb_lose[u.now_poch] = 0;
          else wpb_lose[u.now_poch] = 1;

          /* Start fight */
          tmpd = 10000.0F / dif;
          bt = (int)(tmpd*tmpd);
          if (bt > 1200) bt = 1200;	/* longest fight */
          else if (400 > bt) bt = 400;	/* shortest fight */
          for(p = 0; p < N_POCH_UNIT[0]; p++) {
            if (wpb_unit[u.now_poch][0][p] == null) continue;
            u1 = wpb_unit[u.now_poch][0][p];
            u1.batl_cnt = bt;
            // Ranks 8 and 9 lead themselves; other units speak for their blog_u.
            if (u1.rank != 8 && u1.rank != 9) sgu = u1.blog_u;
            else sgu = u1;
            for(k = 0; k < N_POCH_UNIT[1]; k++) {
              if (wpb_unit[u.now_poch][1][k] == null) continue;
              u2 = wpb_unit[u.now_poch][1][k];
              u2.batl_cnt = bt;
              if (u2.rank != 8 && u2.rank != 9) sgu1 = u2.blog_u;
              else sgu1 = u2;
              // The vs-flags make each leader pair announce its fight only once.
              if (!sgu.checkVS(sgu1.cap_name_idx) && !sgu1.checkVS(sgu.cap_name_idx)) {
                SetEvent(Gb.names[sgu.cap_name_idx]+"\u8ecd\u3001"+Gb.names[sgu1.cap_name_idx]+"\u8ecd\u3068\u6226\u95d8\u958b\u59cb\uff01",wpb_pos[u.now_poch].x,wpb_pos[u.now_poch].z,0,0,-1,mes_val);

                sgu.setVS(sgu1.cap_name_idx);
                sgu1.setVS(sgu.cap_name_idx);
                if (sgu.tm_type == 0)
                  SetDialog(Gb.serifu[sgu.cap_name_idx][7+Gb.getRand(6,true)],sgu.cap_name_idx,0,-1);
                else
                  SetDialog(Gb.serifu[sgu1.cap_name_idx][7+Gb.getRand(6,true)],sgu1.cap_name_idx,0,-1);
              }
            }

            // When team 0 is losing, each of its units with cap_name_idx up to 214 speaks a line
            // from offset 16.
            if (wpb_lose[u.now_poch] == 0 && u1.cap_name_idx <= 214) {
              SetDialog(Gb.serifu[u1.cap_name_idx][16+Gb.getRand(6,true)],u1.cap_name_idx,0,-1);
            }
          }
          Gb.tr("fight poch:"+ u.now_poch +"  lose:" + wpb_lose[u.now_poch] + "  time:"+bt);
          Gb.tr("fight siki cnt "+ dif +"//"+avg_me+":"+avg_fo+"="+n_me+":"+n_fo);
          Gb.tr("fight throw "+isGalMe+":"+isGalFo);
        }
      }
    }
  }


  /**
   * Takes the first inactive slot and records its index in no_ch. Returns null when the count is
   * at N_CHARAS or no slot is inactive.
   */
  private Chara Ge_Chara(Vector pos,
                         float ang,
                         int set_id,
                         int no_unit,
                         int blog_name_idx,
                         int enemy_type,
                         int now_poch,
                         int next_poch,
                         int pw_rank,
                         int rank,
                         int tm_type,
                         int wp_type,
                         int nVoice,
                         int hp_p,
                         int atk_p,
                         int def_p,
                         int cur_hp_p,
                         float fas,
                         int prev_poch,
                         int set_pt) {

    if (ch_cnt >= N_CHARAS) return null;
    for(int i = 0; i < N_CHARAS; i++) {
      if (!ch[i].isAct) {
        Init_Chara(ch[i],pos,ang,set_id,null,no_unit,blog_name_idx,
                 enemy_type,now_poch,next_poch,pw_rank,rank,tm_type,wp_type,nVoice,hp_p,atk_p,def_p,cur_hp_p,fas,prev_poch,set_pt);
        ch[i].no_ch = i;
        return (ch[i]);
      }
    }
    return null;
  }

  /**
   * Spawns up to n_member members beside cp, with hp, atk and def scaled by cp.unit.perc.
   */
  private void Ge_Member(Chara cp, int num, int nVoice, int n_member, boolean isBoth) {
    if (ch_cnt >= N_CHARAS) return;
    if (n_member <= 0) return;
    int nc = 0;
    int i,k;
    int hp_p = Gb.getParcent(cp.hp_max,cp.unit.perc);
    int atk_p = Gb.getParcent(cp.atk,cp.unit.perc);
    int def_p = Gb.getParcent(cp.def,cp.unit.perc);

    for(i = 0; i < N_CHARAS; i++) {
      if (!ch[i].isAct) {
        // With isBoth, the member uses the far offset and a getGeo placement, and is stored in
        // plg.
        if (isBoth) {
          nc = 1;
          Gb.setVec(b_dir,-300,0,-320);
          plg = ch[i];
        }
        else Gb.setVec(b_dir,0,0,100);
        // Each further member is turned 256 angle units more, so nc 1 gives 3072 - 256 = 2816.
        k = (int)addAng(cp.ang.y,3072-nc*256);
        Gb.revVecY(mtx, b_dir, k);
        Gb.addVec2D(b_dir,cp.pos,b_dir);
        if (isBoth) getGeo(b_dir,b_dir,cp.pos,cp.ang.y,20,5,false);

        Init_Chara(ch[i],b_dir,cp.ang.y,cp.set_id,cp,cp.no_unit,cp.blog_name_idx,
                  num,-1,-1,cp.pw_rank,1,cp.tm_type,cp.wp_type,nVoice,hp_p,atk_p,def_p,hp_p,0.0F,0,-1);
        ch[i].no_ch = i;

        nc++;
        if (nc >= n_member) return;

      }
    }
  }

}
