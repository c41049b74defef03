import javax.microedition.lcdui.Image;

public class Game {
    private int sceneCode;
    private int prevCode;
    private boolean isNew;
    private Vector brf_camPos;
    private Vector brf_camAng;
    private int cur;
    private int cur2;
    private int cunter;
    private boolean isMoveUp;
    private boolean isMoveDown;
    private boolean isMoveLeft;
    private boolean isMoveRight;
    private int N_UNITS;
    private Unit[] unit;
    private Unit pl_un;
    private Unit fl_un;
    private Unit en_un;
    private Chara plg;
    private boolean isGoei;
    private int pleq;
    private int[] pleq_item;
    private boolean[] get_plwep;
    private boolean[] get_eqitem;
    private int pl_goei;
    private int pl_goei_pol;
    private Image menuImg2;
    private Image menuImg3;
    private int cur_brf;
    private int cur_pre;
    private boolean isItem;
    private int[][] fl_names;
    private int[][] en_names;
    private int[] fl_morals;
    private int[] en_morals;
    private int[] fl_forces;
    private int[] en_forces;
    private int[] fl_idxs;
    private int[] en_idxs;
    private int n_fl_names;
    private int n_en_names;
    private String[] summary_str;
    private int summary_idx;
    private float[] his_x;
    private float[] his_z;
    private int n_his_now;
    private int stage_w;
    private int stage_h;
    boolean isFirstBr;
    SplitImage sptImg;

    // ブリーフィング
    private void Dr_Briefing3() {

        if (isNew) {

            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            cunter = 40;

            updateGage();

            // Game resources are disposed before the menu ones are loaded. updateGage between the
            // steps moves the loading gauge forward.
            DisposeGmRes();
            updateGage();

            LoadMnRes();
            updateGage();

            Snd.bgmPlay(21);

            // The split image is built once and then kept across later visits. isFirstBr is
            // cleared only when leaving for scene 102, so it is rebuilt on the next entry. It
            // reads menuImg2 and menuImg3, so it must run after LoadMnRes.
            if (!isFirstBr) {

                sptImg = new SplitImage(100, 144);

                final int step = 18;

                sptImg.setImage(menuImg2, 0, 0, 0, 157, 66, step, 0);

                sptImg.setImage(menuImg2, 0, 18, 0, 18, 66, step, 1);
                sptImg.setImage(menuImg2, 0, 36, 0, 36, 66, step, 2);
                sptImg.setImage(menuImg2, 0, 54, 0, 54, 66, step, 3);
                sptImg.setImage(menuImg2, 0, 72, 0, 72, 66, step, 4);

                sptImg.setImage(menuImg2, 0, 90, 66, 175, 66, step, 10);

                sptImg.setImage(menuImg2, 0, 108, 66, 157, 98, step, 11);

                sptImg.setImage(menuImg3, 0, 126, 158, 223, 81, 17, 12);

                sptImg.compSet(128);

                isFirstBr = true;
            }

            updateGage();

            Gb.stopWaitScreen();

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (cunter > 0) {
            cunter--;
        }

        if (!Gb.isDialog) {
            if (Util.getPadShot(16777216)) {
                Snd.sePlay(2, false, -1);

                Util.setSK2(null, null);
                Gb.Set_Dialog(1, "メニューに戻ります|よろしいですか？");

            } else if (Util.getPadShot(4096)) {

                Snd.sePlay(0, false, -1);

                // Five briefing pages, 0 to 4, wrapping at both ends. Each change sets cunter back
                // to 40.
                cur_brf--;
                cunter = 40;

                if (cur_brf < 0) {
                    cur_brf = 4;
                }

            } else if (Util.getPadShot(32768)) {

                Snd.sePlay(0, false, -1);

                cur_brf++;
                cunter = 40;

                if (cur_brf > 4) {
                    cur_brf = 0;
                }

            } else if (Util.getPadDown(8192)) {
                // Holding the key turns the camera by 64 per frame. cunter = 0 means the next
                // confirm only resets it rather than acting.
                brf_camAng.y += 64;

                cunter = 0;

            } else if (Util.getPadDown(16384)) {
                brf_camAng.y -= 64;

                cunter = 0;

            } else if (Util.getPadShot(65536)) {
                // Confirm acts only while cunter is 3 or more, so within about 37 frames of entry
                // or of a page change. Once it has counted down, or camera rotation has set it to
                // 0, the first press only plays a sound and resets it to 40. A second press is
                // then needed.
                if (3 - cunter > 0) {

                    Snd.sePlay(0, false, -1);

                    cunter = 40;

                } else {

                    Snd.sePlay(1, false, -1);

                    if (cur_brf == 0) {

                        ReqNewScene(90);

                    } else if (cur_brf == 1) {

                        ReqNewScene(75);

                    } else if (cur_brf == 2) {

                        ReqNewScene(76);

                    } else if (cur_brf == 3) {

                        ReqNewScene(77);

                    } else if (cur_brf == 4) {

                        // BGM停止
                        Snd.bgmStop();

                        Gb.changeLoadMessage();

                        Gb.startWaitScreen(4, 0, null);

                        setGageReset(31);
                        isFirstBr = false;
                        ReqNewScene(102);
                    }
                }
            }

            Pr_Cam_Brf();

        } else {
            // Any dialog result of 0 or more means the dialog closed, so the soft key label
            // cleared on opening it is set again. Result 0 also leaves for scene 48 in menu mode.
            int ret = Gb.Dr_Dialog();

            if (ret == 0) { // メニューに戻る
                ReqQuitScene(48);
                Menu.isMode = true;
            }

            if (ret >= 0) {

                Util.setSK2("戻る", null);
            }
        }

    }

    // 準備
    private void Dr_Prepar() {

        if (isNew) {

            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            // The cursor is reset only on entry from scene 70, so coming back from a sub-screen
            // keeps the last choice.
            if (prevCode == 70) {
                cur_pre = 0;
            }

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(70);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur_pre--;

            if (cur_pre < 0) {
                cur_pre = 2;
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur_pre++;

            if (cur_pre > 2) {
                cur_pre = 0;
            }

        } else if (Util.getPadShot(65536)) {

            Snd.sePlay(1, false, -1);

            if (cur_pre == 0) {

                ReqNewScene(73);

            } else if (cur_pre == 1) {

                ReqNewScene(74);

            } else if (cur_pre == 2) {

                ReqNewScene(78);
            }
        }

        // Integer division happens before the float conversion: stage_w of 25000 gives sx = 2, not
        // 2.5.
        float sx = stage_w / 10000;
        float sz = stage_h / 10000;
        Pr_Cam_Brf_Pos(pl_un.pos.x / sx, 12000, pl_un.pos.z / sz);

    }

    // 自分の状況
    private void Dr_My_Info() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            // The cursor is reset only on entry from scene 79, so returning from a sub-screen
            // keeps the last row.
            if (prevCode == 79) {
                cur_pre = 0;
            }
        }

        if (cur_pre == 2 && isGoei) {

            Util.setSK2("戻る", "方針");

        } else {

            Util.setSK2("戻る", null);
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            // Back leads to 89 when this screen runs as scene 90, otherwise to 79.
            if (sceneCode == 90) {
                ReqNewScene(89);

            } else {
                ReqNewScene(79);
            }

        } else if (cur_pre == 2 && Util.getPadShot(33554432) && isGoei) {

            if (pl_goei_pol == 0) {
                pl_goei_pol = 1;

            } else {
                pl_goei_pol = 0;
            }

            if (plg != null) {
                if (pl_goei_pol == 1) {
                    plg.algLv = 1;
                } else {
                    plg.algLv = 8;
                }
            }

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur_pre--;

            if (cur_pre < 0) {
                cur_pre = 2;
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur_pre++;

            if (cur_pre > 2) {
                cur_pre = 0;
            }

        } else if (Util.getPadShot(65536)) {

            // A row is entered only if it can be used, so row 2 with escort off gives no sound and
            // no scene change.
            if (cur_pre != 2 || isGoei) {
                Snd.sePlay(1, false, -1);
            }

            if (cur_pre == 0) {

                ReqNewScene(81);

            } else if (cur_pre == 1) {

                ReqNewScene(82);

            } else if (cur_pre == 2 && isGoei) {

                ReqNewScene(115);
            }
        }

        float sx = stage_w / 10000;
        float sz = stage_h / 10000;
        Pr_Cam_Brf_Pos(pl_un.pos.x / sx, 12000, pl_un.pos.z / sz);

    }

    // 武器の変更
    private void Dr_Sel_Wep() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            cur = 0;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            ReqNewScene(prevCode);

        } else if (Util.getPadShot(8192)) {

            Snd.sePlay(0, false, -1);

            cur--;

            if (cur < 0) {
                cur = 3;
            }

        } else if (Util.getPadShot(16384)) {

            Snd.sePlay(0, false, -1);

            cur++;

            if (cur > 3) {
                cur = 0;
            }

        } else if (Util.getPadShot(65536)) {

            Snd.sePlay(1, false, -1);

            // The cursor moves over 4 weapons, so get_plwep needs 4 entries. Only owned weapons
            // can be equipped; a confirm on others plays a sound and does nothing.
            if (get_plwep[cur] == true) {
                pleq = cur;
            }
        }

    }

    // アイテムの変更
    private void Dr_Sel_Item() {

        if (isNew) {
            Util.resetButtonParam();

            cur = 0;
            cur2 = 0;
            isItem = false;
        }

        if (!isItem && pleq_item[cur] >= 0) {
            Util.setSK2("戻る", "はずす");

        } else {
            Util.setSK2("戻る", null);
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            if (isItem == false) {
                ReqNewScene(prevCode);

            } else {
                isItem = false;
            }
        }

        if (Util.getPadShot(33554432)) {

            if (!isItem && pleq_item[cur] >= 0) {
                Snd.sePlay(2, false, -1);
                pleq_item[cur] = -1;
            }

        } else {
            if (Util.getPadShot(4096)) {

                Snd.sePlay(0, false, -1);

                if (isItem == true) {

                    // Up in the item grid wraps from the top row to the bottom: 0 goes to 16, and
                    // 1 to 3 go up by 12 to 13 to 15.
                    if (cur2 - 4 < 0) {
                        if (cur2 == 0) {
                            cur2 += 16;
                        } else {
                            cur2 += 12;
                        }

                    } else {
                        cur2 = cur2 - 4;
                    }

                } else {

                    cur--;

                    if (cur < 0) {
                        cur = pleq_item.length - 1;
                    }
                }

            } else if (Util.getPadShot(32768)) {

                Snd.sePlay(0, false, -1);

                if (isItem == true) {

                    // Down in the item grid of 17 slots (rows of 4, with slot 16 alone on the last
                    // row): a move past 16 wraps to the top, so 16 goes to 0 and 13 goes to 1;
                    // otherwise it moves one row down.
                    if (cur2 + 4 > 16) {
                        if (cur2 >= 16) {
                            cur2 -= 16;
                        } else {
                            cur2 -= 12;
                        }

                    } else {
                        cur2 = cur2 + 4;

                        if (cur2 > 16) {
                            cur2 = 16;
                        }
                    }

                } else {

                    cur++;

                    if (cur > pleq_item.length - 1) {
                        cur = 0;
                    }
                }

            } else if (Util.getPadShot(8192)) {

                if (isItem == true) {

                    Snd.sePlay(0, false, -1);

                    // Left at the start of a row wraps to that row's end, so 4 goes to 7; 16 would
                    // give 19 and is held at 16.
                    if (cur2 - 1 < (cur2 / 4) * 4) {

                        cur2 += 3;

                        if (cur2 > 16) {
                            cur2 = 16;
                        }
                    } else {
                        cur2--;
                    }
                }

            } else if (Util.getPadShot(16384)) {

                if (isItem == true) {

                    Snd.sePlay(0, false, -1);

                    // Right at the end of a row wraps to its start, so 7 goes to 4; 16 would give
                    // 17 and is stepped back, which keeps slot 16 in place.
                    if (cur2 + 1 > ((cur2 / 4) + 1) * 4 - 1) {

                        cur2 -= 3;

                    } else {
                        cur2++;

                        if (cur2 > 16) {
                            cur2--;
                        }
                    }
                }

            } else if (Util.getPadShot(65536)) {

                Snd.sePlay(1, false, -1);

                if (isItem == true) {

                    isItem = false;

                    if (get_eqitem[cur2] == true) {

                        // An item may sit in only one slot, so any slot already holding cur2 is
                        // cleared before it goes into slot cur. Items not in get_eqitem leave the
                        // slots as they are. get_eqitem needs at least 17 entries for the grid
                        // indexes.
                        for (int i = 0; i < pleq_item.length; i++) {

                            if (pleq_item[i] == cur2) {

                                pleq_item[i] = -1;
                            }
                        }

                        pleq_item[cur] = cur2;
                    }

                } else {

                    isItem = true;
                    cur2 = 0;

                    // The grid opens on the item already in this slot. Both -1 (empty) and 0 open
                    // on slot 0.
                    if (pleq_item[cur] > 0) {
                        cur2 = pleq_item[cur];
                    }

                }
            }
        }
    }

    // 護衛設定
    private void Dr_Sel_Goei() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            cur = 0;
            cunter = 0;

            isMoveLeft = false;
            isMoveRight = false;
        }

        if (cunter > 0) {
            cunter--;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);

            // 護衛設定保存
            try {
                // 保存位置
                ScratchPad.set(7672);

                ScratchPad.writeBoolean(isGoei);
                ScratchPad.writeByte(pl_goei);
                ScratchPad.writeByte(pl_goei_pol);
                ScratchPad.update();

            } catch (Exception ex) {
                Gb.tr("err pl save");
            }

            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            // The other rows are only open while escort is on; with it off the cursor stays on row
            // 0, which can still be toggled.
            if (isGoei) {

                cur--;

                if (cur < 0) {
                    cur = 2;
                }
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            if (isGoei) {

                cur++;

                if (cur > 2) {
                    cur = 0;
                }
            }

        } else if (Util.getPadShot(8192)) {

            Snd.sePlay(0, false, -1);

            // cunter = 2 with the direction flags marks a two-frame move toward left or right. The
            // flags stay set until the next press.
            cunter = 2;
            isMoveLeft = true;
            isMoveRight = false;

            if (cur == 0) {

                if (isGoei) {

                    isGoei = false;

                } else {

                    isGoei = true;
                }

            } else if (cur == 1) {

                pl_goei--;

                if (pl_goei < 0) {
                    pl_goei = 2;
                }

            } else if (cur == 2) {

                pl_goei_pol--;

                if (pl_goei_pol < 0) {
                    pl_goei_pol = 1;
                }
            }

        } else if (Util.getPadShot(16384)) {

            Snd.sePlay(0, false, -1);

            cunter = 2;
            isMoveLeft = false;
            isMoveRight = true;

            if (cur == 0) {

                if (isGoei) {

                    isGoei = false;

                } else {

                    isGoei = true;
                }

            } else if (cur == 1) {

                pl_goei++;

                if (pl_goei > 2) {
                    pl_goei = 0;
                }

            } else if (cur == 2) {

                pl_goei_pol++;

                if (pl_goei_pol > 1) {
                    pl_goei_pol = 0;
                }
            }
        }

    }

    // クリア条件
    private void Dr_Ck_Clear() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);
        }

        // The camera turns by 32 every frame for as long as this screen is open.
        brf_camAng.y += 32;

        Pr_Cam_Brf();

    }

    // ユニットリスト ユニットの所属 名前など
    private void Dr_Unit_List() {

        if (isNew) {
            cur = 0; // 項目
            cur2 = 0; // 0:主人公チーム 1:敵チーム
            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            // Every entry is set to -1 so that free crew columns and unused rows can be found
            // later. en_names is indexed with fl_names' sizes, so both arrays must have the same
            // shape.
            n_fl_names = 0;
            n_en_names = 0;
            for (int h = 0; h < fl_names.length; h++) {
                for (int i = 0; i < fl_names[h].length; i++) {
                    fl_names[h][i] = -1;
                    en_names[h][i] = -1;
                }
                fl_morals[h] = -1;
                en_morals[h] = -1;
                fl_forces[h] = -1;
                en_forces[h] = -1;
                fl_idxs[h] = -1;
                en_idxs[h] = -1;
            }

            // リーダー、キャラクター、クルーの順に登録

            // リーダー
            for (int i = 0; i < N_UNITS; i++) {
                if (unit[i].isAct) {
                    // 主人公チーム
                    if (fl_un.cap_name_idx == unit[i].cap_name_idx && unit[i].tm_type == 0) {
                        fl_names[0][0] = unit[i].cap_name_idx;
                        fl_morals[0] = unit[i].moral;
                        fl_forces[0] = unit[i].force;
                        fl_idxs[0] = i;
                        n_fl_names = 1;

                        // 敵チーム
                    } else if (en_un.cap_name_idx == unit[i].cap_name_idx && unit[i].tm_type == 1) {
                        en_names[0][0] = unit[i].cap_name_idx;
                        en_morals[0] = unit[i].moral;
                        en_forces[0] = unit[i].force;
                        en_idxs[0] = i;
                        n_en_names = 1;
                    }
                }
            }

            // キャラクター(2枠目以降)
            for (int i = 0; i < N_UNITS; i++) {
                if (unit[i].isAct) {
                    // 主人公格以外
                    if (fl_un != unit[i] && fl_un.cap_name_idx != unit[i].cap_name_idx) {
                        // 敵格以外
                        if (en_un != unit[i] && en_un.cap_name_idx != unit[i].cap_name_idx) {
                            // ランク8,9
                            if (unit[i].rank == 8 || unit[i].rank == 9) {
                                // 主人公チーム
                                if (unit[i].tm_type == 0) {
                                    fl_names[n_fl_names][0] = unit[i].cap_name_idx;
                                    fl_morals[n_fl_names] = unit[i].moral;
                                    fl_forces[n_fl_names] = unit[i].force;
                                    fl_idxs[n_fl_names] = i;
                                    n_fl_names++;

                                    // 敵チーム
                                } else if (unit[i].tm_type == 1) {
                                    en_names[n_en_names][0] = unit[i].cap_name_idx;
                                    en_morals[n_en_names] = unit[i].moral;
                                    en_forces[n_en_names] = unit[i].force;
                                    en_idxs[n_en_names] = i;
                                    n_en_names++;
                                }
                            }
                        }
                    }
                }
            }

            // クルー
            for (int i = 0; i < N_UNITS; i++) {
                if (unit[i].isAct) {
                    // ランク7
                    if (unit[i].rank == 7) {

                        // 所属ユニット
                        if (unit[i].blog_u != null) {

                            // 主人公チーム
                            if (unit[i].tm_type == 0) {

                                for (int h = 0; h < n_fl_names; h++) {

                                    if (unit[i].blog_u.cap_name_idx == fl_names[h][0]) {

                                        for (int j = 1; j < fl_names[h].length; j++) {

                                            if (fl_names[h][j] < 0) {
                                                fl_names[h][j] = unit[i].cap_name_idx;

                                                break;
                                            }
                                        }

                                        break;
                                    }
                                }

                                // 敵チーム
                            } else if (unit[i].tm_type == 1) {
                                for (int h = 0; h < n_en_names; h++) {

                                    if (unit[i].blog_u.cap_name_idx == en_names[h][0]) {

                                        for (int j = 1; j < en_names[h].length; j++) {

                                            if (en_names[h][j] < 0) {
                                                en_names[h][j] = unit[i].cap_name_idx;

                                                break;
                                            }
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur--;

            if (cur < 0) {
                if (cur2 == 0) {
                    cur = n_fl_names - 1;
                } else {
                    cur = n_en_names - 1;
                }
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur++;

            if (cur2 == 0) {
                if (cur > n_fl_names - 1) {
                    cur = 0;
                }
            } else {
                if (cur > n_en_names - 1) {
                    cur = 0;
                }
            }

        } else if (Util.getPadShot(8192)) {

            // Switching teams happens only if the target team has entries, and the cursor is
            // clamped to that team's last row.
            Snd.sePlay(0, false, -1);

            if (n_fl_names > 0) {
                cur2 = 0;
                if (cur > n_fl_names - 1) {
                    cur = n_fl_names - 1;
                }
            }

        } else if (Util.getPadShot(16384)) {

            Snd.sePlay(0, false, -1);

            if (n_en_names > 0) {
                cur2 = 1;
                if (cur > n_en_names - 1) {
                    cur = n_en_names - 1;
                }
            }
        }

        int idx = 0;

        if (cur2 == 0) {
            idx = fl_idxs[cur];
        } else {
            idx = en_idxs[cur];
        }

        float sx = stage_w / 10000;
        float sz = stage_h / 10000;
        Pr_Cam_Brf_Pos(unit[idx].pos.x / sx, 12000, unit[idx].pos.z / sz);
    }

    // 状況メッセージ
    private void Dr_Summary() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
            cur = 0;
            summary_idx = 0;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(65536)) {

            Snd.sePlay(1, false, -1);

            // The first confirm shows the whole message at once, the next goes to the following
            // message, and after the last message it leaves.
            if (cur < summary_str[summary_idx].length()) {
                cur = summary_str[summary_idx].length();

            } else if (summary_idx + 1 >= summary_str.length) {
                ReqNewScene(prevCode);

            } else {
                cur = 0;
                summary_idx++;
            }

        }

        // The text is shown 3 characters per frame and clamped at the end: with a length of 10,
        // cur goes 0, 3, 6, 9, 10.
        if (cur < summary_str[summary_idx].length()) {
            cur += 3;

            if (cur > summary_str[summary_idx].length()) {
                cur = summary_str[summary_idx].length();
            }
        }

    }

    // ヒストリー
    private void Dr_Info_His() {

        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
            cur = 0;

            cunter = 0;
            Gb.setZeroVec(brf_camPos);
            Gb.setZeroVec(brf_camAng);

            isMoveUp = false;
            isMoveDown = false;
        }

        if (cunter > 0) {
            cunter--;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            // The history cursor stays within 0 to n_his_now-1 and does not wrap. The camera only
            // follows an entry when there is at least one.
            if (cur < n_his_now - 1) {
                Snd.sePlay(0, false, -1);

                cur++;
                cunter = 2;
                isMoveUp = true;
                isMoveDown = false;
            }

        } else if (Util.getPadShot(32768)) {

            if (cur > 0) {
                Snd.sePlay(0, false, -1);

                cur--;
                cunter = 2;
                isMoveUp = false;
                isMoveDown = true;
            }
        }

        // カメラワーク
        if (n_his_now > 0) {
            float sx = stage_w / 10000;
            float sz = stage_h / 10000;
            Pr_Cam_Brf_Pos(his_x[cur] / sx, 12000, his_z[cur] / sz);

        } else {
            Pr_Cam_Brf();
        }

    }

    // 武器紹介
    private void Dr_CheckWep() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);
        }

    }

    // アイテム紹介
    private void Dr_CheckItem() {
        if (isNew) {

            Util.setSK2("戻る", null);
            Util.resetButtonParam();

            cur = 0;
        }

        if (Util.getPadShot(16777216)) {

            Snd.sePlay(2, false, -1);
            ReqNewScene(prevCode);

        } else if (Util.getPadShot(4096)) {

            Snd.sePlay(0, false, -1);

            cur--;

            if (cur < 0) {
                cur = pleq_item.length - 1;
            }

        } else if (Util.getPadShot(32768)) {

            Snd.sePlay(0, false, -1);

            cur++;

            if (cur > pleq_item.length - 1) {
                cur = 0;
            }

        }

    }

}
