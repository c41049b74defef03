import java.io.InputStream;

public class Game {
    private Vector camAng;
    private boolean isCamRev;
    private boolean isCamSort;
    private int camVal;
    private int camCnt;
    private boolean isRotCam;
    private boolean isUpCam;
    private boolean isBar;
    private boolean isInfoMapAll;
    private boolean isAutoAtk;
    private boolean isAutoMov;
    private boolean isAutoMove;
    private boolean isAutoAdvc;
    private int auto_cnt;
    private int N_CHARAS;
    private Chara[] ch;
    private Chara pl;
    private boolean isSinMusou;
    private boolean isSonsi;
    private boolean isSinRnb;
    private boolean isPwAtk;
    private boolean isPwDef;
    private boolean isWinBrim;
    private int f_cnt_st;
    private int f_stop;
    private Vector vec;
    private Vector b_dir;
    private Vector o_dir;
    private Vector p_dir;
    private Transform mtx;
    private InputStream is;
    private boolean isDash;
    private boolean isDash2;
    private boolean isUDLR;
    private boolean isDown;
    private boolean isAutoUp;
    private boolean isAutoDown;

    // プレイヤーの毎フレームの入力処理
    private void Pr_Player(Chara c) {
        isCamRev = false;

        // isUDLR carries whether the player walked last frame, so isInpMove is true only from the
        // second walking frame on. isInpMove2 is cleared whenever a frame passes without walking.
        if (isUDLR) {
            isUDLR = false;
            c.isInpMove = true;
        } else {
            c.isInpMove = false;
            c.isInpMove2 = false;
        }
        isAutoAdvc = false;	//オートフォーワード解除

        // The auto-move flag is cleared here and restored only on the walking path or the
        // start-button path, so every other early return or non-zero state ends auto-move for this
        // frame.
        boolean b_ForceAutoMove = isAutoMove;
        isAutoMove = false;

        //タッチする可能性のある敵を求める
        if (c.tg == null) {
            for (int i=0; i < N_CHARAS; i++) {
                if (ch[i].isAct && ch[i].hp > 0) {
                    if (ch[i].cap == null
                            && (c.tm_type != ch[i].tm_type) && (int)Gb.getDist2D(c.pos, ch[i].pos) < 1000) {
                        c.tg = ch[i];
                        break;
                    }
                }
            }
        } else {
            if (c.tg.isAct == false || c.tg.hp <= 0) {
                c.tg = null;
            } else if ((int)Gb.getDist2D(c.tg.pos, c.tg.pos == null ? c.pos : c.pos) > 1000) {
                c.tg = null;
            }
        }

        // The target update above still runs while damaged or while both buttons are held.
        if (c.isDmg) {
            //ダメージ演出・ダメージ状態では何もしない
            return;
        }
        if (Util.getPadDown(16777216) && Util.getPadDown(33554432)) {
            //2ボタン同時押し中は何もしない
            return;
        }
        // Auto-move and the walk flag are put back before returning, so movement resumes once the
        // requested scene hands control back.
        if (CheckKey(11, 0)) {
            Snd.sePlay(1, false, -1);

            // スタートボタン押し下げ
            if (Menu.sel_mode != 3 && Menu.sel_mode != 4) {
                ReqNewScene(79);
            } else {
                ReqNewScene(1);
            }

            Util.stopKeyThread();
            if (b_ForceAutoMove) {
                isUDLR = true;
                isAutoMove = true;
            }
            return;
        }
        // This is an else-if chain, so at most one setting toggles per frame.
        if (CheckKey(8, 0)) {
            // バーヘルス表示ﾄｸﾞﾙ
            if (isBar) {
                isBar = false;
            } else {
                isBar = true;
            }
        } else if (CheckKey(9, 0)) {
            // 常にMAP時に敵位置を表示する設定ﾄｸﾞﾙ
            if (isInfoMapAll) {
                isInfoMapAll = false;
            } else {
                isInfoMapAll = true;
            }
        } else if (CheckKey(5, 0)) {
            //オートアタック切替
            if (isAutoAtk) {
                isAutoAtk = false;
            } else {
                isAutoAtk = true;
            }
        } else if (CheckKey(6, 0)) {
            //オート移動切替
            if (isAutoMov) {
                isAutoMov = false;
            } else {
                isAutoMov = true;
            }
        }

        // プレイヤーのアクション
        if (c.state == 0) {
            //プレイヤーのY座標が地面の高さではない時
            if (c.pos.y != c.sy) {
                // Checking now_mtn != 25 keeps a held jump-attack input from restarting the same
                // attack.
                if (CheckKey(1, 0) && c.now_mtn != 25) {
                    // ジャンプ攻撃
                    c.isMtn    = false;
                    c.n_at     = 0;
                    c.at_cnt    = 0;
                    c.setMtn(25);
                    c.gy = 16;
                }
            } else {
                //プレイヤーのY座標が地面の時、

                //ガード状態ではなければ、練気を徐々に上昇させる
                if (c.now_mtn == 8 && !c.isGuard) {
                    c.addMuso(1.0F);
                    if (c.muso >= c.muso_max) {
                        //練気が最大値に達した時
                        PlaySe(7, true, -1, c);
                        Ge_Effect(c.pos, c.ang.y, 30, 1, 0, null);//効果　MAX時
                        Ge_Effect(c.pos, c.ang.y, 33, 8, 0, null);//効果　MAX時
                        SetVib(3);	// プレイヤーがパワーを貯めた時

                    } else {
                        //練気が最大値まで達していない時
                        Ge_Effect(pl.pos, pl.ang.y, 11, 1, 0, null);	//効果　練気上昇
                        // The extra rising effect is added on every 15th frame.
                        if (f_cnt_st % 15 ==0) {
                            Ge_Effect(pl.pos, pl.ang.y, 16, 1, 0, null);
                        }
                    }
                }

                if (c.muso >= c.muso_max && c.now_mtn != 21 && CheckKey(0, 0)) {
                    //練気気玉発動
                    c.isSvR     = false;
                    c.isMtn     = false;
                    c.n_at     = 0;
                    c.at_cnt    = 0;
                    c.setMtn(22);
                    c.state     = 4;
                    // Releasing costs a third of the maximum. With muso_max 300, it spends 100 and
                    // leaves at least 200, which state 4 then drains by 2 every frame.
                    c.muso     -= c.muso_max / 3;
                    PlaySe(8, true, -1, c);
                    PlaySe(28, true, -1, c);
                    Ge_Effect(c.pos, c.ang.y, 3, 1, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 2, 1, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 4, 1, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 5, 4, 0, null);
                    Ge_Effect(c.pos, c.ang.y, 7, 1, 0, null);
                    // The longer freeze of 15 frames and the rotating camera are used only when
                    // checkDng() or isSinRnb holds. Otherwise the freeze is 2 frames.
                    if (c.checkDng() || isSinRnb) {
                        isRotCam = true;
                        isUpCam = false;
                        f_stop = 15;
                        isSinMusou = true;
                    } else {
                        isRotCam = false;
                        isUpCam = false;
                        f_stop = 2;
                        isSinMusou = false;
                    }
                    return;
                }
            }
        } else if (c.state == 4) {
            //練気状態
            //達人力をどんどん減らす
            if (c.muso > 0) c.subMuso(2.0F);

            //達人力がある間はＶ状態をキープ
            if (c.muso > 0)     c.isSvR =  true;
            else    c.isSvR = false;

        } else if (c.state == 2) {
            // hp >= 0 also lets a character with exactly 0 hp take this input.
            if (CheckKey(1, 0) && c.hp >= 0) {
                if ((c.now_mtn == 3 && c.mtn_cnt >= 3) || c.now_mtn == 4) {
                    c.setMtn(41);
                    c.isMtn = false;
                    c.state = 0;
                    c.gy = 50;
                    // From motion 4, the character is also lifted 40 above sy, so the airborne
                    // branch applies on the next frame.
                    if (c.now_mtn == 4) {
                        c.now_mtn = 41;
                        c.isMtn = true;
                        c.isLoop = true;
                        c.mtn_cnt = 0;
                        c.isPrevSY = false;
                        c.pos.y = c.sy+40;
                    }
                }
            }
        }

        //攻撃モーション中の入力受付
        if (c.isMtn) {
            if (c.isAtk) {
                // Without auto attack, key 2 wins over key 1. With auto attack, a press of either
                // key buffers isSvC, and isSvA follows whether key 1 is held.
                if (!isAutoAtk) {
                    if (CheckKey(2, 0)) {
                        c.isSvC     =  true;
                    } else if (CheckKey(1, 0)) {
                        c.isSvA = true;
                    }
                } else {
                    if (CheckKey(1, 0) || CheckKey(2, 0)) {
                        c.isSvC = true;
                    } else {
                        if (CheckKey(1, 1)) {
                            c.isSvA = true;
                        } else {
                            c.isSvA = false;
                        }
                    }
                }

                // Facing can change only on the motion's first frame. The vector length of 10 only
                // sets a direction, and the 2048 offset must match the one used when walking.
                if (c.mtn_cnt == 0) {
                    Gb.setZeroVec(p_dir);

                    if (CheckKey(12, 1)) {
                        p_dir.z -= 10;
                        isDown = false;
                    } else if (CheckKey(13, 1)) {
                        p_dir.z += 10;
                        isDown = true;
                    }

                    if (CheckKey(14, 1)) {
                        p_dir.x -= 10;
                    } else if (CheckKey(15, 1)) {
                        p_dir.x += 10;
                    }

                    if (p_dir.x != 0.0f || p_dir.z != 0.0f) {
                        //攻撃開始時は、向き変更のみ行う
                        Gb.revVecY(mtx,p_dir,camAng.y);
                        Gb.getAngleFromDirectionVector2(c.ang,p_dir);
                        addAng(c.ang,2048.0F);
                    }
                }
            }

            return;
        }

        // ガードリセット
        c.isGuard = false;
        c.isCamNear = false;

        // プレイヤーのアクション
        if (c.state == 0) {
            //プレイヤーのY座標が地面の高さではない時
            if (c.pos.y != c.sy) {
                // Holding the key extends the jump only in its early part. For example, with
                // prm[8]=40 it adds 8 per frame while gy is above 20.
                if (CheckKey(3, 1) && c.gy > c.prm[8]/2) {
                    //押し続けている間はジャンプを伸ばす
                    c.gy += 8;
                }
            } else {
                //プレイヤーのY座標が地面の時、

                if (CheckKey(7, 1)) {
                    //ＦＰＳカメラ
                    c.state = 6;

                    // The FPS pitch starts clamped between ang.x-192 and ang.x+64, the same band
                    // that state 6 steps within.
                    Gb.setVec(c.fps_ang, camAng.x, camAng.y, 0);
                    if (c.ang.x+64.0F < c.fps_ang.x) {
                        c.fps_ang.x = c.ang.x+64.0F;
                    }
                    if (c.ang.x-192.0F > c.fps_ang.x) {
                        c.fps_ang.x = c.ang.x-192.0F;
                    }
                } else if (CheckKey(10, 1)) {
                    //練気溜め
                    if (c.muso < c.muso_max) {
                        // At a full gauge, key 10 still takes this branch, so it blocks attacks
                        // and movement without charging.
                        c.isCamNear = true;

                        c.setMtn(8);
                        // camCnt is set only when the slide starts. Walking clears isCamSort at
                        // 462.
                        if (!isCamSort) {
                            isCamSort = true;
                            camCnt = 3;
                        }
                    }
                } else if (CheckKey(2, 1)) {
                    PlaySe(6, true, -1, c);
                    c.isSvA	= false;
                    c.isSvC	= false;
                    c.inp_cnt = 0;
                    c.n_at = 0;
                    c.at_cnt = 0;
                    c.setMtn(15);
                } else if (CheckKey(1, 1)) {
                    c.isSvA	= false;
                    c.isSvC	= false;
                    c.inp_cnt = 0;
                    // After 18 or more dash frames, the attack becomes the dash attack (motion
                    // 26).
                    if (c.dash_cnt >= 18) {
                        //ダッシュ中の攻撃
                        c.n_at = 0;
                        c.at_cnt = 0;
                        c.setMtn(26);
                    } else {
                        c.n_at = 0;
                        c.at_cnt = 0;
                        c.setMtn(9);
                    }

                } else {
                    //各種ボタンを未入力の時

                    //ガード
                    if (CheckKey(4, 1)) {
                        c.isGuard = true;
                        c.isCamNear = true;
                        c.setMtn(8);
                        if (!isCamSort) {
                            isCamSort = true;
                            camCnt = 3;
                        }
                    }

                    int r = 0;
                    Gb.setZeroVec(p_dir);

                    // Guarding moves at prm[10], and walking moves at prm[4].
                    if (c.isGuard) {
                        r = c.prm[10];
                        if (CheckKey(12, 1)) {
                            p_dir.z = -r;
                        } else if (CheckKey(13, 1)) {
                            p_dir.z = r;
                        }

                        if (CheckKey(14, 1)) {
                            p_dir.x = -r;
                        } else if (CheckKey(15, 1)) {
                            p_dir.x = r;
                        }
                        isDown = false;
                    } else {
                        r = c.prm[4];

                        if (b_ForceAutoMove) isAutoMove = true;		//自動移動を継続

                        if (isAutoMove) {
                            // During auto-move, only the locked vertical direction counts and side
                            // keys still steer. A press of the opposite direction cancels it.
                            if (CheckKey(12, 1) && isAutoUp) {
                                p_dir.z = -r;
                            } else if (CheckKey(13, 1) && isAutoDown) {
                                p_dir.z = r;
                            }

                            if (CheckKey(14, 1)) {
                                p_dir.x = -r;
                            } else if (CheckKey(15, 1)) {
                                p_dir.x = r;
                            }

                            //プレイヤーが逆方向を押したらオート移動解除
                            if (CheckKey(13, 0) && isAutoUp) isAutoMove = false;
                            if (CheckKey(12, 0) && isAutoDown) isAutoMove = false;

                            // With no keys held, isAutoAdvc keeps the character walking along its
                            // own facing (see 476).
                            if (p_dir.x == 0.0f && p_dir.z == 0.0f) {
                                isAutoAdvc = true;	//前進
                            }

                        } else {
                            if (isAutoUp || isAutoDown) {
                                isAutoUp = false;
                                isAutoDown = false;
                            }

                            if (!isAutoUp && !isAutoDown) {
                                //共通
                                if (CheckKey(12, 1)) {
                                    p_dir.z = -r;
                                    isDown = false;
                                } else if (CheckKey(13, 1)) {
                                    p_dir.z = r;
                                    isDown = true;
                                }

                                if (CheckKey(14, 1)) {
                                    p_dir.x = -r;
                                } else if (CheckKey(15, 1)) {
                                    p_dir.x = r;
                                }

                                //オート移動始動を受付
                                if (isAutoMov) {
                                    // Holding up or down for 18 frames in a row starts auto-move,
                                    // locked to that direction. Any frame without it resets the
                                    // count.
                                    if (CheckKey(12, 1) || CheckKey(13, 1)) {
                                        auto_cnt++;
                                        if (auto_cnt >= 18) {
                                            auto_cnt = 0;
                                            isAutoMove = true;
                                            isAutoAdvc = true;	//前進
                                            if (CheckKey(12, 1)) {
                                                isAutoUp = true;
                                                isAutoDown = false;
                                            } else if (CheckKey(13, 1)) {
                                                isAutoUp = false;
                                                isAutoDown = true;
                                            }
                                        }
                                    } else {
                                        auto_cnt = 0;
                                    }
                                }
                            }
                        }
                    }


                    // isAutoAdvc alone can drive movement even when p_dir is zero.
                    if (p_dir.x != 0.0f || p_dir.z != 0.0f || isAutoAdvc) {
                        Gb.revVecY(mtx,p_dir,camAng.y);
                        // Guard steps have the priority back, left, right, forward, and p_dir
                        // still moves the character at the guard speed.
                        if (c.isGuard) {
                            // ガード中に方向キー入力
                            if (CheckKey(13, 1)) {
                                // バック
                                c.setMtn(37);
                            }else if (CheckKey(14, 1)) {
                                // 左サイドステップ
                                c.setMtn(39);
                            } else if (CheckKey(15, 1)) {
                                // 右サイドステップ
                                c.setMtn(38);
                            } else if (CheckKey(12, 1)) {
                                // 前進
                                c.setMtn(36);
                            }
                        } else {
                            //歩き
                            isUDLR = true;  //プレイヤーの十字キーや方向キーの入力状態を保持

                            // camVal adds to the per-frame turn limit. That gives 240+70=310 per
                            // frame for manual walking and 80+70=150 under auto-move.
                            camVal = 70;
                            isCamRev = true;
                            isCamSort = false;	//カメラスライド解除

                            c.setMtn(1);

                            //十字キー＆移動スティック移動でプレイヤーの体の向き調整。
                            //（キーの入れた方向に体は向く）
                            if (!c.isInpMove) {
                                // This is the first walking frame. The body only turns to face the
                                // input, and p_dir is zeroed so the character does not step.
                                Gb.getAngleFromDirectionVector2(c.ang, p_dir);
                                addAng(c.ang, 2048.0F);

                                Gb.setZeroVec(p_dir);
                            } else {

                                if (isAutoAdvc) {
                                    Gb.setVec(p_dir, 0, 0, -r);
                                    Gb.revVecY(mtx, p_dir, c.ang.y);
                                } else {
                                    Gb.setVec(b_dir,0,0,-r);	//初期向き
                                    Gb.revVecY(mtx, b_dir, c.ang.y);
                                    Gb.getAngleFromDirectionVector2(vec, p_dir);
                                    addAng(vec, 2048.0F);

                                    //入力向き
                                    Gb.setVec(o_dir,0,0,-r);
                                    Gb.revVecY(mtx, o_dir, vec.y);

                                    //1フレームで回転できる角度
                                    int b_ang = 0;
                                    if (!isAutoMove) {
                                        b_ang = 240;
                                    } else {
                                        b_ang = 80;
                                    }

                                    // The sign of the cross product picks the turn direction. If
                                    // the sign flips after turning, the turn went past the input
                                    // direction, so the angle snaps to it instead.
                                    float a = Gb.getCross2D(b_dir, o_dir);
                                    if (a == 0) {
                                        Gb.copyVec(p_dir, o_dir);
                                        c.ang.y = vec.y;
                                    } else if (a < 0) {
                                        addAng(c.ang,b_ang+camVal);
                                        Gb.setVec(b_dir,0,0,-r);	//プレイヤーの初期向き
                                        Gb.revVecY(mtx, b_dir, c.ang.y);
                                        if (Gb.getCross2D(b_dir, o_dir) > 0) {//かぶったら
                                            Gb.copyVec(p_dir, o_dir);
                                            c.ang.y = vec.y;
                                        } else {
                                            Gb.copyVec(p_dir, b_dir);
                                        }

                                    } else if (a > 0) {
                                        addAng(c.ang,-(b_ang+camVal));
                                        Gb.setVec(b_dir,0,0,-r);	//プレイヤーの初期向き
                                        Gb.revVecY(mtx, b_dir, c.ang.y);
                                        if (Gb.getCross2D(b_dir, o_dir) < 0) {//かぶったら
                                            Gb.copyVec(p_dir, o_dir);
                                            c.ang.y = vec.y;
                                        } else {
                                            Gb.copyVec(p_dir, b_dir);
                                        }

                                    }
                                }


                                // The first moving frame after facing goes at half speed, for
                                // example prm[4]=40 gives 20. A dash at 535 overrides this.
                                if (!c.isInpMove2) {
                                    r /= 2;
                                    c.isInpMove2 = true;
                                }
                            }
                        }

                        //プレイヤーの歩く速さ
                        if (isDash) {
                            // Dash speeds replace r after the halving and the guard speed, so a
                            // dash always moves at 300, or 71 for isDash2.
                            r = 300;
                        } else if (isDash2) {
                            r = 71;
                        }

                        Gb.normalize2D(p_dir, r);

                        Gb.addVec3D(c.pos, c.pos, p_dir);
                    }

                    if (CheckKey(3, 0)) {
                        //ジャンプ
                        c.gy += c.prm[8];
                        c.setMtn(46);
                        c.isPrevSY = false;

                        // The jump keeps this frame's scaled move vector as its momentum. It is
                        // zero when there was no movement input or on a first facing frame.
                        Gb.copyVec(c.mv, p_dir);
                    }
                }
            }
        } else if (c.state == 1) {

            // The character recovers on any direction or attack key, or after 20 frames, but only
            // while hp > 0. The buffs then go to pl, not c.
            if (c.hp > 0) {
                c.th_cnt++;
                if (CheckKey(12, 1) || CheckKey(13, 1)
                        || CheckKey(14, 1) || CheckKey(15, 1)
                        || CheckKey(1, 1) || (c.th_cnt >= 20)
                      ) {

                    c.th_cnt = 0;
                    c.state = 0;

                    c.setMtn(6);

                    if (c.checkDng()) {
                        if (isPwAtk) {
                            pl.AtkUp(300,isSonsi);
                        }
                        if (isPwDef) {
                            pl.DefUp(300,isSonsi);
                        }
                    }
                }
            }
        } else if (c.state == 5) {	//FPSモード

            //ＦＰＳカメラ
            if (CheckKey(7,1)) {
                // State 5 steps 64 at a time, within ±512 of the body angle on both axes. Letting
                // go of key 7 restores the camera yaw and resets pitch to 0.
                if (CheckKey(12, 1)) {
                    if (c.ang.x+512.0F > c.fps_ang.x) {
                        c.fps_ang.x += 64.0F;
                    }
                } else if (CheckKey(13, 1)) {
                    if (c.ang.x-512.0F < c.fps_ang.x) {
                        c.fps_ang.x -= 64.0F;
                    }
                }

                if (CheckKey(14, 1)) {
                    if (c.ang.y+512.0F > c.fps_ang.y) {
                        c.fps_ang.y += 64.0F;
                    }
                } else if (CheckKey(15, 1)) {
                    if (c.ang.y-512.0F < c.fps_ang.y) {
                        c.fps_ang.y -= 64.0F;
                    }
                }
            } else {
                c.state = 0;

                //カメラを戻す
                Gb.setVec(camAng, 0, c.fps_ang.y, 0);
            }
        } else if (c.state == 6) {	//FPSモード
            //ＦＰＳカメラ
            if (CheckKey(7,1)) {
                if (CheckKey(12, 1)) {
                    if (c.ang.x+64.0F > c.fps_ang.x) {
                        c.fps_ang.x += 32.0F;
                    }
                } else if (CheckKey(13, 1)) {
                    if (c.ang.x-192.0F < c.fps_ang.x) {
                        c.fps_ang.x -= 32.0F;
                    }
                }

                // In state 6, yaw is not limited, and pitch steps 32 within the band set at 294.
                if (CheckKey(14, 1)) {
                    c.fps_ang.y += 64.0F;
                } else if (CheckKey(15, 1)) {
                    c.fps_ang.y -= 64.0F;
                }
            } else {
                c.state = 0;

                //カメラを戻す
                Gb.setVec(camAng, 0, c.fps_ang.y, 0);
            }
        } else if (c.state == 7) {
            //達人戦ステート

            if (CheckKey(1, 0)) {
                c.brim_inp++;
            }

            // A forced win sets the count to 2000 so it beats any smaller opponent count.
            if (isWinBrim) {
                c.brim_inp = 2000;
            }

            c.brim_cnt++;
            if (c.brim_cnt >= 30 && c.brim_c != null) {
                // After 30 frames a tie goes to the opponent, and the loser also drops to a gauge
                // of 0. While brim_c is null, the duel keeps counting and drawing.
                if (c.brim_inp <= c.brim_c.brim_inp) {
                    c.setMtn(30);
                    c.state = 0;
                    c.brim_c = null;
                    c.muso = 0;
                } else {
                    c.setMtn(29);
                    c.state = 0;
                    c.brim_c = null;
                }
            } else {

                // The effects appear 62 units in front of c, but they use pl's facing.
                Gb.setVec(vec,0,0,-62);
                Gb.revVecY(mtx,vec,c.ang.y);
                Gb.addVec3D(vec, c.pos,vec);

                Ge_Effect(vec, pl.ang.y, 17, 1, 0, null);
                Ge_Effect(vec, pl.ang.y, 18, 1, 0, null);
                Ge_Effect(vec, pl.ang.y, 19, 1, 0, null);

            }

        } else if (c.state == 8) {

            c.piyo_cnt--;
            // Stun ends when the timer runs out or when mashing has worn piyo_cnt2 down. The check
            // comes before this frame's presses, so reaching zero takes effect on the next frame.
            if (c.piyo_cnt <= 0 || c.piyo_cnt2 <= 0) {
                c.piyo_cnt = 0;
                c.piyo_cnt2 = 0;
                c.state = 0;
                c.setMtn(45);
            }

            // ボタン連打で早く回復する
            int[] keys = {
                    0x0000001000,
                    0x0000008000,
                    0x0000002000,
                    0x0000004000,

                    0x0001000000,
                    0x0002000000,
                    0x0000000002,
                    0x0000000004,

                    0x0000000008,
                    0x0000000010,
                    0x0000000020,
                    0x0000000040,

                    0x0000000080,
                    0x0000000100,
                    0x0000000200,
                    0x0000000001,

                    0x0000000400,
                    0x0000000800,
            };

            // Each listed button pressed this frame counts once, so several buttons in the same
            // frame shorten the stun faster.
            for (int i=0; i < keys.length; i++) {
                if (Util.getPadShot(keys[i])) {
                    c.piyo_cnt2--;
                }
            }

            return;
        }
    }

}
