import com.mexa.opgl.OpglGraphics;
import ksg.KSGBase;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game
{

	private Vector camPos;

	private int my_link;

	private boolean isLink;

	private boolean isHNavi;

	private int navi_cnt;

	private int N_CHARAS;

	private Chara[] ch;

	private Chara pl;

	private Chara plg;

	private int ch_cnt;

	private int pl_atk_up_cnt;

	private int pl_def_up_cnt;

	private int pl_ms_max_cnt;

	private ModelInst[] pl_tkMdlInst;

	private int pl_goei_hp;

	private int pl_area;

	private int pl_area_idx;

	private int n_sort;

	private Chara[] sort_ch;

	private int[] sort_dst;

	private int prev_hp;

	private Vector[ ] wb_pos;

	private int[ ] lb_gid;

	float el_y;

	int el_suf;

	int ge_suf;

	long cd1_tm, cd2_tm;

	private Vector vec;

	private Vector wkvec;

	private Vector b_dir;

	private Transform compMtx;

	protected OpglGraphics m_GL;

	// per-section timings of St_Chara
	long sc1_tm;

	long sc2_tm;

	long sc3_tm;

	long sc4_tm;

	long sc5_tm;

	long sc6_tm;


private void Pr_Chara_MtnEx(Chara ch) {
    // Ground height before this call's elevation probe. It is compared with the new sy below to
    // tell uphill from downhill.
    final int psy = ch.sy;

    if (!Gb.sameVec3D(ch.pos, ch.pr_pos) && getElev(ch.pos)) {
        ch.sy = (int) el_y;
    }

    // While standing (isPrevSY) with no upward speed, gravity is 80 per call so the character
    // stays pinned to slopes. In the air it is 18 per call.
    ch.gy -= (ch.isPrevSY && ch.gy <= 0) ? 80 : 18;
    ch.pos.y += ch.gy;

    if (ch.sy <= ch.pos.y) {
        ch.isPrevSY = false;

    } else {
        // landed on the ground
        ch.pos.y = ch.sy;
        ch.gy = 0;
        ch.isPrevSY = true;

        if (ch.now_mtn == 3) {
            ch.isMtn = false;
            ch.setMtn(4);
            Ge_Effect(ch.pos, ch.ang.y, 8, 1, 0, null);
        } else if (ch.now_mtn == 48 || ch.now_mtn == 25) {
            ch.isMtn = false;
            ch.setMtn(49);
            Ge_Effect(ch.pos, ch.ang.y, 8, 1, 0, null);
        }

        // On a type-2 elevation surface with horizontal movement, push half of prm[4] forward when
        // the ground rose and backward when it fell.
        if (el_suf == 2 && !Gb.sameVec2D(ch.pos, ch.pr_pos)) {
            if (ch.sy > psy) {
                MoveFB(ch, ch.prm[4] / 2);
            } else if (ch.sy < psy) {
                MoveFB(ch, -ch.prm[4] / 2);
            }
        }
    }


    ch.mtn_cnt++;

    if (!ch.isMtn) {
        if (ch.now_mtn != ch.new_mtn) {
            // Entering motion 8 from any motion outside 7, 8 and 36-39 goes through motion 7
            // first.
            if (ch.new_mtn == 8
                    && ch.now_mtn != 8
                    && ch.now_mtn != 7
                    && ch.now_mtn != 36
                    && ch.now_mtn != 37
                    && ch.now_mtn != 39
                    && ch.now_mtn != 38) {
                ch.new_mtn = 7;
            }
            ch.now_mtn = ch.new_mtn;
            ch.mtn_cnt = 0;
        }

        switch (ch.now_mtn) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 26:
            case 29:
            case 30:
            case 31:
            case 33:
            case 34:
            case 35:
            case 41:
            case 43:
            case 45:
            case 47:
            case 49:
            case 51:
            case 55:
                ch.isMtn = true;
                ch.isAtk = false;
                ch.isLoop = true;
                break;

            case 3:
            case 25:
            case 53:
                ch.isMtn = true;
                ch.isAtk = false;
                ch.isLoop = false;
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 27:
                ch.isMtn = true;
                ch.isAtk = true;
                ch.isLoop = true;
                break;

            default:
                ch.isMtn = false;
                ch.isAtk = false;
                ch.isLoop = true;
                break;
        }
    }


    // new_mtn chosen here takes effect on the next call, and only once isMtn is false. In state 0:
    // on ground 0, rising 46, falling 48, and motion 25 is kept.
    if (ch.state == 0) {
        if (ch.pos.y == ch.sy) {
            ch.new_mtn = 0;
        } else if (ch.now_mtn==25) {
            ch.new_mtn=25;
        } else if (ch.gy > 0) {
            ch.new_mtn = 46;
        } else {
            ch.new_mtn = 48;
        }

    } else if (ch.state == 1) {
        ch.new_mtn = 5;

    } else if (ch.state == 2) {
        ch.new_mtn = 3;

    } else if (ch.state == 4) {
        ch.new_mtn = 23;

    } else  if (ch.state == 7) {
        ch.new_mtn = 28;

    } else if (ch.state == 8) {
        ch.new_mtn = 44;

    } else if (ch.state == 9) {
        ch.new_mtn = 32;
    }

}

private void chackMtn(Chara ch, int mtnMax) {
    // When the count reaches the frame count, the motion is released. Motions 24 and 27 return to
    // state 0, and motion 4 returns to state 1 with motion 5.
    if (ch.mtn_cnt == mtnMax) {
        ch.isMtn = false;
        if (ch.now_mtn == 24 || ch.now_mtn == 27) {
            ch.state = 0;
            ch.new_mtn = 0;
        } else if (ch.now_mtn == 4) {
            ch.state = 1;
            ch.new_mtn = 5;
        }
    }

    if (ch.isLoop) {
        // Motion 1 wraps to 0..mtnMax-1 and every other looping motion wraps to 0..mtnMax. With
        // mtnMax 10, a count of 11 becomes 0, but motion 1 already wraps at 10.
        ch.mtn_cnt = ch.now_mtn != 1
                ? ch.mtn_cnt % (mtnMax + 1)
                : ch.mtn_cnt % mtnMax;
    } else {
        // Non-looping motions hold on their last frame.
        if (ch.mtn_cnt >= mtnMax) {
            ch.mtn_cnt = mtnMax;
        }
    }
}


    private void St_Chara(Chara ch) {
        sc1_tm = System.currentTimeMillis();

        ch.isHitWall = false;
        ch.isDownView = false;

        ch.isMovSame = true;
        if (!Gb.sameVec2D(ch.pos, ch.pr_pos)) {
            // Position before getGeo adjusts it. It is the damage source for ge_suf 20.
            Gb.copyVec(wkvec, ch.pos);

            if (getGeo(ch.pos, ch.pos, ch.pr_pos, ch.ang.y, 20, 5, false)) {
                if (ge_suf == 11 &&
                        (ch.now_mtn == 5 || ch.now_mtn == 4 || ch.now_mtn == 5)) {
                    ch.pos.y = ch.sy;
                }

                if (ch == pl) {
                    // area links
                    if (ge_suf == 0) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 2;
                        isLink = true;
                    } else if (ge_suf == 1) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 0;
                        isLink = true;
                    } else if (ge_suf == 2) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 1;
                        isLink = true;
                    } else if (ge_suf == 3) {
                        pl_area = lb_gid[ge_suf];
                        my_link = 3;
                        isLink = true;
                    }

                    if (pl_area == -1) {
                        isLink = false;
                    }

                    if (ge_suf == 11) {
                        isHNavi = true;
                        navi_cnt = 10;
                    } else if (ge_suf == 20 && ch.sy <= ch.pos.y && ch.pos.y <= ch.sy + 100) {
                        // Damage is 20% of hp plus 1, and only when the player is at most 100
                        // above the ground.
                        Dmg_Chara(ch, Gb.getParcent(ch.hp, 20) + 1, wkvec, null, 0, 2, 0);
                    }

                    if (ge_suf == 21) {
                        ch.isDownView = true;
                    }
                } else {
                    ch.isHitWall = true;
                    Gb.copyVec(ch.shift_norm, b_dir);
                }
            }
            ch.isMovSame = false;
        }
        sc1_tm = System.currentTimeMillis() - sc1_tm;

        if (ch.isDownView) {
            if (ch.downview_cnt < 4) {
                ch.downview_cnt++;
            }
        } else if (ch.downview_cnt > 0) {
            ch.downview_cnt--;
        }

        sc2_tm = System.currentTimeMillis();
        // pr_pos takes the resolved position, so the next call compares against where collision
        // left the character.
        Gb.copyVec(ch.pr_pos, ch.pos);
        if (ch.unit != null) {
            // The unit keeps the position offset by wb_pos of the current area. Other stats are
            // mirrored each call.
            Gb.addVec2D(vec, ch.pos, wb_pos[pl_area_idx]);
            Gb.copyVec(ch.unit.pos, vec);
            Gb.copyVec(ch.unit.ang, ch.ang);
            ch.unit.hp = ch.hp;
            ch.unit.muso = ch.muso;
            ch.unit.n_kill = ch.n_kill;
            
            if (ch == pl) {
                pl_atk_up_cnt = ch.atk_up_cnt;
                pl_def_up_cnt = ch.def_up_cnt;
                pl_ms_max_cnt = ch.ms_max_cnt;
                if (plg != null) {
                    pl_goei_hp = plg.hp;
                }
            }
        }
        sc2_tm = System.currentTimeMillis() - sc2_tm;

        sc3_tm = System.currentTimeMillis();

        ch.isDraw = false;
        ch.isDmg = false;

        if(ch==pl){
            // prev_hp follows rises at once but drains by 5 per call after a hit, so it lags
            // behind hp.
            if( prev_hp <= ch.hp){
                prev_hp = ch.hp;
            } else{
                prev_hp-=5;
            }
        }

        // dash_cnt counts consecutive calls spent in motion 1.
        if (ch.now_mtn != 1)
            ch.dash_cnt = 0;
        else
            ch.dash_cnt++;

        if(ch.muteki_cnt>0) {
            ch.muteki_cnt--;
        }

        // While ms_max_cnt runs, muso is refilled to its maximum every call. Otherwise only the
        // player gains 1 per call, and only when checkDng is true and state is not 4.
        if (ch.ms_max_cnt > 0) {
            ch.RvMuso(ch.muso_max);
        } else if(ch.state!=4){
            if(ch == pl){
                if(ch.checkDng()){
                    ch.addMuso(1.0F);
                }
            }
        }
        sc3_tm = System.currentTimeMillis() - sc3_tm;

        sc4_tm = System.currentTimeMillis();
        if (ch.combo_cnt > 0) {
            if (--ch.combo_cnt <= 0)
                ch.combo = 0;
        }

        if (ch.state == 8) {
            Ge_Effect(ch.pos, ch.ang.y, 25, 4, 0, null);
        }
        sc4_tm = System.currentTimeMillis() - sc4_tm;

        sc5_tm = System.currentTimeMillis();
        if (ch.atr != 0) {
            if (ch.atr == 1) {
                ch.atr_cnt--;
                if(ch.atr_cnt <= 0){
                    ch.atr_cnt = 0;
                    ch.atr = 0;
                } else{
                    // The per-call drain never takes hp below 1.
                    if (ch.hp > 1) {
                        ch.hp--;
                    }
                    int ptbefore = ch.state == 1 || ch.state == 2 ? 20 : 100;
                    Gb.setVec(vec, ch.pos.x, ch.pos.y + ptbefore, ch.pos.z);
                    Ge_Effect(vec, ch.ang.y, 32, 1, 0, null);
                }
            } else if (ch.atr == 2) {
                if (ch.state != 2) {
                    ch.atr = 0;
                } else if (ch.now_mtn == 4) {
                    ch.atr = 0;

                    Ge_Effect(ch.pos, ch.ang.y, 39, 5, 0, null);
                    for (int j = 0; j < N_CHARAS; ++j) {
                        if (!this.ch[j].isAct || ch == this.ch[j])
                            continue;
                        if (ch.hp <= 0 || this.ch[j].state != 0)
                            continue;
                        if( ch.tm_type != this.ch[j].tm_type )
                            continue;
                        if (Gb.getDist2D(this.ch[j].pos, ch.pos) <= 500.0F) {
                            Dmg_Chara(this.ch[j], 10, ch.pos, null, 0, 2, 0);
                        }
                    }
                }
            } else if (ch.atr == 3) {
                ch.atr = 0;
                Ge_Effect(ch.pos, ch.ang.y, 37, 1, 0, null);
            }
        }
        sc5_tm = System.currentTimeMillis() - sc5_tm;

        sc6_tm = System.currentTimeMillis();
        // Counters are decremented before the blink check, so a buff that reaches 0 on this call
        // is already skipped.
        if (ch.atk_up_cnt > 0 || ch.def_up_cnt > 0 || ch.ms_max_cnt > 0 ) {
            if(ch.atk_up_cnt>0)
                ch.atk_up_cnt--;
            if(ch.def_up_cnt>0)
                ch.def_up_cnt--;
            if(ch.ms_max_cnt>0) {
                ch.ms_max_cnt--;
            }

            ch.blink_cnt++;
            if (ch.blink_cnt >= 12) {
                ch.blink_cnt = 0;
                ch.blink_idx++;
                ch.blink_idx %= 3;
            }
            // skip to the next buff that is still active
            for (int tbk = 0; tbk < 3; ++tbk) {
                if ((ch.blink_idx == 0
                        && ch.atk_up_cnt > 0)
                        ||
                        (ch.blink_idx == 1
                                && ch.def_up_cnt > 0) ||
                        (ch.blink_idx == 2
                                && ch.ms_max_cnt > 0))
                    break;
                ch.blink_idx++;
                ch.blink_idx %= 3;
            }
        }
        sc6_tm = System.currentTimeMillis() - sc6_tm;

        // Without a cap, the character removes itself on isDispos and unlinks its unit both ways.
        // With a cap, it follows the cap's dispose flag.
        if (ch.cap == null) {
            if (ch.isDispos) {
                ch.isAct = false;
                --ch_cnt;
                if (ch.unit != null) {
                    Gb.tr("dispose unit");
                    ch.unit.c = null;
                    ch.unit = null;
                }
            }
        } else if (ch.cap.isDispos) {
            ch.isAct = false;
            --ch_cnt;
        }
    }

private void Dw_SortCh(Chara ch, Vector vc, Motion[] mtn2) {
    // The motion counter is wrapped or clamped even for characters that are culled below.
    chackMtn(ch, mtn2[ch.now_mtn].GetFrameNum());

    int ln = (int) Gb.getDist2D(ch.pos, vc);

    // Beyond 2200, alpha drops straight to 0, so the character fades back in over 5 calls when it
    // returns.
    if (ln > 2200) {
        ch.alpha = 0;
        return;
    }
    // A dead character in state 1 fades out one step per call. Alpha stays within 0..5.
    if (ch.state == 1 && ch.hp <= 0) {
        ch.alpha--;
        if (ch.alpha < 0) {
            ch.alpha = 0;
        }
    } else {
        ch.alpha++;
        if (ch.alpha > 5) {
            ch.alpha = 5;
        }
    }
    if (!DrawCheck(ch.pos, 2200, false)) {
        return;
    }

    ch.dir = forDirCheck(ch.pos, camPos, ch.ang.y);

    // insert into the list sorted by distance
    int max = n_sort;
    int i = 0;
    for (; i < max; i++)
        if (ln < sort_dst[i] || sort_dst[i] < 0) {
            break;
        }

    // Shifting writes index n_sort, so the arrays need room for one entry beyond the current
    // count.
    for (int j = n_sort; j > i; j--) {
        sort_ch[j] = sort_ch[j - 1];
        sort_dst[j] = sort_dst[j - 1];
    }
    sort_ch[i] = ch;
    sort_dst[i] = ln;
    n_sort++;
}

private void Dw_Chara(Chara ch, Model pmd, ksg.Texture[ ] ptx,
                      Motion[ ] mtn, Model[ ] tkmd,
                      ksg.Texture[ ][ ] tktx, Motion[ ] tkmtn,
                      ModelInst inst) {
    long t = System.currentTimeMillis();
    float yShift = 0;

    if (ch.now_mtn == 5
            || ch.now_mtn == 42) {
        // Motions 5 and 42 lower the model. name_idx 3 uses its own offset.
        yShift = ch.name_idx == 3 ? -68 : -82;
    }

    compMtx.setIdentity();
    compMtx.rotXYtrsXYZ2(
            ch.ang.x, ch.ang.y + 2048.0F,
            ch.pos.x,
            ch.pos.y + ch.dw_pos.y + yShift,
            ch.pos.z + ch.dw_pos.z);
    // cd1_tm and cd2_tm accumulate across calls instead of being reset here.
    cd1_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(2896); // GL_LIGHTING
        m_GL.glEnable(3042); // GL_BLEND
        m_GL.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        // Alpha steps of 0.2: alpha 3 draws at 0.6 opacity. Lighting is off for the faded draw and
        // restored afterwards.
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, ch.alpha * 0.2f);
    } else {
        m_GL.glDisable(3042);
    }

    t = System.currentTimeMillis();
    int mtn_cnt = ch.mtn_cnt;
    // A motion with no frames falls back to looping motion 0.
    if (mtn[ch.now_mtn].GetFrameNum() == 0) {
        inst.Update(pmd, mtn[0], mtn_cnt % mtn[0].GetFrameNum());
        inst.Render(pmd, ptx[0], compMtx);
    } else {
        // Clamped to the last frame, because chackMtn lets the count reach the frame count itself.
        if (mtn_cnt >= mtn[ch.now_mtn].GetFrameNum())
            mtn_cnt = mtn[ch.now_mtn].GetFrameNum() - 1;
        inst.Update(pmd, mtn[ch.now_mtn], mtn_cnt % mtn[ch.now_mtn].GetFrameNum());
        inst.Render(pmd, ptx[0], compMtx);
    }
    cd2_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(3042);
        m_GL.glEnable(2896);
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    if (ch.isTrack && ch == pl) {
        // The track model is drawn only for the player and only when tk_idx is within 0..18.
        if (tkmd != null && 0 <= ch.tk_idx && ch.tk_idx < 19) {
            OpglGraphics gl = KSGBase.GetGL();
            gl.glEnable(3042);
            gl.glBlendFunc(770, 772); // GL_SRC_ALPHA, GL_DST_ALPHA

            ch.tk_cnt %= tkmtn[ch.tk_idx].GetFrameNum();
            pl_tkMdlInst[ch.tk_idx].Update(tkmd[ch.tk_idx], tkmtn[ch.tk_idx], ch.tk_cnt);

            // Motions 22, 23, 24 and 27 use the second track texture set.
            if (ch.now_mtn == 22 ||
                    ch.now_mtn == 23 ||
                    ch.now_mtn == 24 ||
                    ch.now_mtn == 27) {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[1][0], compMtx);
            } else {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[0][0], compMtx);
            }

            gl.glDisable(3042);
        }
        // Cleared after each draw, so isTrack must be set again every frame to keep the track
        // visible.
        ch.isTrack = false;
    }
}

    private void Dw_CharaUpdated(Chara ch, Model pmd, ksg.Texture[ ] ptx,
                              Motion[ ] mtn, Model[ ] tkmd,
                              ksg.Texture[ ][ ] tktx, Motion[ ] tkmtn,
                              ModelInst[][] Alf2Inst) {
    long t = System.currentTimeMillis();
    float yShift = 0;

    if (ch.now_mtn == 5
            || ch.now_mtn == 42) {
        yShift = ch.name_idx == 3 ? -68 : -82;
    }

    compMtx.setIdentity();
    compMtx.rotXYtrsXYZ2(
            ch.ang.x, ch.ang.y + 2048.0F,
            ch.pos.x,
            ch.pos.y + ch.dw_pos.y + yShift,
            ch.pos.z + ch.dw_pos.z);
    cd1_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(2896); // GL_LIGHTING
        m_GL.glEnable(3042); // GL_BLEND
        m_GL.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, ch.alpha * 0.2f);
    } else {
        m_GL.glDisable(3042);
    }

    t = System.currentTimeMillis();
    int mtn_cnt = ch.mtn_cnt;
    if (mtn[ch.now_mtn].GetFrameNum() == 0) {
        // Alf2Inst holds one instance per motion and frame. A motion with no frames uses entry
        // [0][0].
        updateMotionInst(pmd, mtn, Alf2Inst, 0, 0);
        Alf2Inst[0][0].Render(pmd, ptx[0], compMtx);
    } else {
        if (mtn_cnt >= mtn[ch.now_mtn].GetFrameNum())
            mtn_cnt = mtn[ch.now_mtn].GetFrameNum() - 1;
        updateMotionInst(pmd, mtn, Alf2Inst, ch.now_mtn, mtn_cnt);
        Alf2Inst[ch.now_mtn][mtn_cnt].Render(pmd, ptx[0], compMtx);

        // Forces a collection whenever motion 22 is at frame 2.
        if (ch.now_mtn == 22 && ch.mtn_cnt == 2) {
            System.gc();
        }
    }
    cd2_tm += System.currentTimeMillis() - t;
    if (ch.alpha < 5) {
        m_GL.glDisable(3042);
        m_GL.glEnable(2896);
        m_GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    if (ch.isTrack && ch == pl) {
        if (tkmd != null && 0 <= ch.tk_idx && ch.tk_idx < 19) {
            OpglGraphics gl = KSGBase.GetGL();
            gl.glEnable(3042);
            gl.glBlendFunc(770, 772); // GL_SRC_ALPHA, GL_DST_ALPHA

            ch.tk_cnt %= tkmtn[ch.tk_idx].GetFrameNum();
            pl_tkMdlInst[ch.tk_idx].Update(tkmd[ch.tk_idx], tkmtn[ch.tk_idx], ch.tk_cnt);

            if (ch.now_mtn == 22 ||
                    ch.now_mtn == 23 ||
                    ch.now_mtn == 24 ||
                    ch.now_mtn == 27) {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[1][0], compMtx);
            } else {
                pl_tkMdlInst[ch.tk_idx].Render(tkmd[ch.tk_idx], tktx[0][0], compMtx);
            }

            gl.glDisable(3042);
        }
        ch.isTrack = false;
    }
}

}
