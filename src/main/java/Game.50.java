import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game {

    private Graphics gc;
    private Graphics3D gc3;
    private int sc_w, sc_h;
    private Vector camPos, camAng, camMov;
    private int cam_z;

    private int cam_y;

    private int cam_ang;
    private boolean isCamRev, isCamSort;
    private int camVal, camCnt, camH, camD;
    private boolean isRotCam, isUpCam;
    private Vector brf_camPos, brf_camAng;
    private int n_render;

    private int N_UNITS;
    private Unit[] unit;
    private Unit pl_un;
    private Chara pl;
    private int pl_area_idx;

    private Image panelImg;

    private Image[] gaijiImg;

    private String[] event_str;
    private int[] event_color;
    private int[] event_type;
    private int[] event_snd;
    private int[][] event_val;
    private int event_idx, event_add, event_cnt, event_cnt2;
    private boolean isEvent;

    private final int[] event_idxs;

    private final int[][] event_bk_color;

    private int[] tm_flar_type;
    private int[] tm_flar_cnt;

    private int stage_w, stage_h;
    private boolean[] wb_map;

    private Image[] m_EvntStrImg;
    private Graphics[] m_EvntStrGC;

    private Image m_NameImg;
    private Graphics m_NameGC;

    private int f_cnt_st;

    private Vector vec;
    private Vector b_dir, o_dir;

    private Transform mtx;
    private Transform compMtx;

    private ksg.Texture[] panelTex;

    int image_event_idx;
    Vector vecCross;

    // elapsed time of each camera step, in milliseconds
    long cam1_tm;
    long cam2_tm;
    long cam3_tm;
    long cam5_tm;
    long cam6_tm;
    long cam7_tm;
    long cam8_tm;
    long cam9_tm;
    long cam10_tm;
    long cam11_tm;
    long cam12_tm;
    long cam13_tm;

    private void Pr_Cam() {

        if (pl.state == 5) {

            // first-person camera at eye height
            cam1_tm = System.currentTimeMillis();

            Gb.setVec(camPos, pl.pos.x, pl.pos.y + 150, pl.pos.z);
            Gb.copyVec(camAng, pl.fps_ang);

            cam1_tm = System.currentTimeMillis() - cam1_tm;

        } else if (pl.state == 6) {

            cam2_tm = System.currentTimeMillis();

            // camera behind the player along the first-person heading
            Gb.setVec(camMov, 0.0F, 0.0F, 100.0F);
            Gb.revVecY(mtx, camMov, pl.fps_ang.y);

            Gb.normalize2D(camMov, cam_z);

            Gb.addVec2D(camPos, pl.pos, camMov);

            cam2_tm = System.currentTimeMillis() - cam2_tm;

            cam3_tm = System.currentTimeMillis();

            int camAddH = 0;
            int camAddAng = 0;

            // keep the camera in front of geometry between it and the player
            if (getGeo(camPos, camPos, pl.pos, pl.fps_ang.y, -5, 1, true)) {

                float dist = Gb.getDist2D(vecCross, pl.pos);

                camAddH = (int)(cam_z-dist)/3;
                camAddAng = (int)(cam_z-dist);

                float cameraRestDist;

                // Same placement rule as the third-person branch.
                if (dist > cam_z / 2) {

                    cameraRestDist = cam_z;

                } else {

                    cameraRestDist = (cam_z / 2) + dist;

                }

                Gb.copyVec(camPos, vecCross);

                Gb.normalize2D(camMov, (int)(cam_z-cameraRestDist)/3);
                Gb.addVec2D(camPos, camPos, camMov);

            }

            camPos.y = 240 + pl.pos.y + camH + camAddH;

            Gb.setVec(camAng, pl.fps_ang.x - (camAddAng + camD), pl.fps_ang.y, 0);

        } else {
            /*
             * third-person camera
             */
            cam5_tm = System.currentTimeMillis();

            // facing directions of the player and of the camera
            Gb.setVec(b_dir, 0.0F, 0.0F, 100.0F);
            Gb.setVec(o_dir, 0.0F, 0.0F, 100.0F);
            Gb.revVecY(mtx, b_dir, pl.ang.y);
            Gb.revVecY(mtx, o_dir, camAng.y);

            cam5_tm = System.currentTimeMillis() - cam5_tm;

            cam6_tm = System.currentTimeMillis();

            // turn the camera toward the player's heading
            if (isCamRev) {
                int min, max;
                min = (int)addAng(pl.ang.y, -camVal);
                max = (int)addAng(pl.ang.y, camVal);
                // Each bound has a second clause for a window that crosses 0 or 4096. The camera
                // snaps when it is within camVal of the heading.
                if ((min <= camAng.y || (pl.ang.y - camVal < 0 && 0 <= camAng.y)) &&
                            (camAng.y <= max || (pl.ang.y + camVal < 0 && 4096 >= camAng.y))) {

                    // close enough: snap to the heading
                    setAng(camAng, pl.ang.y);

                } else {

                    // Same window test with the camera turned by 2048, half of the 4096 range. A
                    // camera facing away snaps to the reverse heading instead of turning.
                    if ((min <= addAng(camAng.y, 2048) || (pl.ang.y - camVal < 0 && 0 <= addAng(camAng.y, 2048))) &&
                            (addAng(camAng.y, 2048) <= max || (pl.ang.y + camVal < 0 && 4096 >= addAng(camAng.y, 2048)))) {

                        setAng(camAng, pl.ang.y + 2048);

                    } else {

                        // Otherwise camAng steps by camVal toward the side given by the sign of
                        // cross. If the sign flips after the step, the heading was passed and the
                        // camera snaps to it. A cross of 0 leaves camAng as it is.
                        int cross = (int) Gb.getCross2D(b_dir, o_dir);

                        if (cross != 0) {
                            if (cross < 0) {
                                addAng(camAng, -camVal);
                                Gb.setVec(o_dir, 0.0F, 0.0F, 100.0F);
                                Gb.revVecY(mtx, o_dir, camAng.y);
                                cross = (int) Gb.getCross2D(b_dir, o_dir);
                                if (cross > 0) {
                                    setAng(camAng, pl.ang.y);
                                }
                            } else if (cross > 0) {
                                addAng(camAng, camVal);
                                Gb.setVec(o_dir, 0.0F, 0.0F, 100.0F);
                                Gb.revVecY(mtx, o_dir, camAng.y);
                                cross = (int) Gb.getCross2D(b_dir, o_dir);
                                if (cross < 0) {
                                    setAng(camAng, pl.ang.y);
                                }
                            }
                        }

                    }

                }

            }

            cam6_tm = System.currentTimeMillis() - cam6_tm;

            cam7_tm = System.currentTimeMillis();

            // realign the camera behind the player over a few frames
            if (isCamSort) {
                // camVal is computed only on the frame where camCnt is 3. Two frames then add
                // camVal and the third frame snaps to the heading, so a sort is expected to start
                // with camCnt at 3.
                if (camCnt == 3) {
                    int cross = (int)Gb.getCross2D(b_dir, o_dir);

                    if (cross == 0) {
                        if (pl.ang.y != camAng.y) {
                            // 682 is about a third of 2048, so a camera facing the other way turns
                            // half of the 4096 range over the three frames.
                            camVal = 682;
                        } else {
                            // Already aligned: camCnt 0 lets the decrement below end the sort on
                            // this frame.
                            camCnt = 0;
                            camVal = 0;
                        }
                    } else if (cross < 0) {

                        int sub1 = (int)(pl.ang.y - (4096 + camAng.y));
                        int sub2 = (int)(pl.ang.y - camAng.y);

                        if (Gb.abs(sub1) < Gb.abs(sub2)) {
                            camVal = sub1 / 3;
                        } else if (Gb.abs(sub1) > Gb.abs(sub2)){
                            camVal = sub2 / 3;
                        }
                    } else if (cross > 0) {
                        // sub1 is the difference across the 4096 wrap and sub2 the direct one; a
                        // third of the smaller is used. pl.ang.y 1000 and camAng.y 3800 give sub1
                        // 1296 and sub2 -2800, so camVal is 432. When both have equal size, camVal
                        // keeps its previous value.
                        int sub1 = (int)(pl.ang.y + (4096 - camAng.y));
                        int sub2 = (int)(pl.ang.y - camAng.y);
                        if (Gb.abs(sub1) < Gb.abs(sub2)) {
                            camVal = sub1 / 3;
                        } else if (Gb.abs(sub1) > Gb.abs(sub2)) {
                            camVal = sub2 / 3;
                        }
                    }
                }
                camCnt--;
                if (camCnt <= 0) {
                    setAng(camAng, pl.ang.y);
                    isCamSort = false;
                } else {
                    addAng(camAng, camVal);
                }
            }

            cam7_tm = System.currentTimeMillis() - cam7_tm;

            if (isRotCam) {
                cam8_tm = System.currentTimeMillis();
                // 480 is the lowest distance the easing below allows, and cam_z persists, so later
                // frames ease out from here.
                cam_z = 480;
                Gb.setVec(vec, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, vec, camAng.y);
                Gb.normalize2D(vec, cam_z);
                Gb.addVec2D(camPos, pl.pos, vec);
                camPos.y = 80 + pl.pos.y + camH;
                Gb.setVec(camAng, 0, camAng.y, 0);
                cam8_tm = System.currentTimeMillis() - cam8_tm;
            } else if (isUpCam) {

                cam9_tm = System.currentTimeMillis();

                cam_z = 480;
                Gb.setVec(vec, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, vec, camAng.y);
                Gb.normalize2D(vec, cam_z);
                Gb.addVec2D(camPos, pl.pos, vec);
                // Unlike the other fixed-distance branches, camPos.y is not assigned here.
                Gb.setVec(camAng, 0, camAng.y, 0);
                cam9_tm = System.currentTimeMillis() - cam9_tm;
            } else if (pl.state == 7) {
                cam10_tm = System.currentTimeMillis();
                // camera slightly turned from its current heading
                float ang = addAng(camAng.y, 136);
                cam_z = 480;
                Gb.setVec(vec, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, vec, ang);
                Gb.normalize2D(vec, cam_z);
                Gb.addVec2D(camPos, pl.pos, vec);
                camPos.y = 80 + pl.pos.y + camH;
                Gb.setVec(camAng, 0, ang, 0);
                cam10_tm = System.currentTimeMillis() - cam10_tm;
            } else {

                cam11_tm = System.currentTimeMillis();

                // This empty branch keeps cam_z from the last frame.
                if (pl.isMovSame && !pl.isCamNear) {

                    // camera distance stays as it is

                } else {

                    // cam_z eases toward the current distance by at most 25 per frame and stays
                    // between 480 and 580; each bound is checked only in its own direction.
                    // isCamNear instead pulls in 40 per frame down to 480. Example: cam_z 500 and
                    // dist 560 give 525.
                    float dist = Gb.getDist2D(pl.pos, camPos);

                    if (pl.isCamNear) {
                        cam_z -= 40;
                        if (cam_z < 480) cam_z = 480;
                    } else {
                        if (cam_z > dist) {
                            if (cam_z-25 < dist) {
                                cam_z = (int)dist;
                            } else {
                                cam_z -= 25;
                            }

                            if (cam_z < 480) cam_z = 480;

                        } else if (cam_z < dist) {

                            if (cam_z+25 > dist) {
                                cam_z = (int)dist;
                            } else {
                                cam_z += 25;
                            }
                            if (cam_z > 580) cam_z = 580;
                        }
                    }

                }

                cam11_tm = System.currentTimeMillis() - cam11_tm;

                cam12_tm = System.currentTimeMillis();

                if (pl.isDownView) {
                    // Moves a quarter of the way toward 480 per frame in whole units, so 580
                    // becomes 555.
                    cam_z -= (cam_z - 480) / 4;
                }

                // Each downview_cnt step adds 45 to both height and pitch: a count of 2 gives
                // cam_y 330 and cam_ang 230.
                cam_y = 240 + pl.downview_cnt * 45;
                cam_ang = 140 + pl.downview_cnt * 45;

                Gb.setVec(camMov, 0.0F, 0.0F, 100.0F);
                Gb.revVecY(mtx, camMov, camAng.y);
                Gb.normalize2D(camMov, cam_z);
                Gb.addVec2D(camPos, pl.pos, camMov);

                cam12_tm = System.currentTimeMillis() - cam12_tm;

                cam13_tm = System.currentTimeMillis();

                int camAddH = 0;
                int camAddAng = 0;

                // keep the camera in front of geometry between it and the player
                if (getGeo(camPos, camPos, pl.pos, camAng.y, -5, 1, true)) {

                    float dist = Gb.getDist2D(vecCross, pl.pos);

                    camAddH = (int)(cam_z-dist)/3;

                    camAddAng = (int)(cam_z-dist);

                    float cameraRestDist;

                    // The camera ends at the hit when the hit is farther than half of cam_z;
                    // nearer hits push it out by (cam_z/2 - dist)/3. With cam_z 480 and dist 120,
                    // camAddH is 120, camAddAng 360, cameraRestDist 360 and the push length 40.
                    // The (int) cast comes before the /3.
                    if (dist > cam_z / 2) {

                        cameraRestDist = cam_z;

                    } else {

                        cameraRestDist = (cam_z / 2) + dist;

                    }

                    // camMov is reused from the offset built above, so these lines must stay after
                    // it.
                    Gb.copyVec(camPos, vecCross);

                    Gb.normalize2D(camMov, (int)(cam_z-cameraRestDist)/3);
                    Gb.addVec2D(camPos, camPos, camMov);

                }

                camPos.y = cam_y + pl.pos.y + camH + camAddH;

                Gb.setVec(camAng, -(cam_ang + camAddAng + camD), camAng.y, 0);

                cam13_tm = System.currentTimeMillis() - cam13_tm;

            }

        }
    }

    private void Pr_Cam_Brf() {

        // Only brf_camAng.y carries over between calls. The camera pitches -512 from height 12000,
        // with 13000 as the horizontal offset length.
        Gb.setVec(brf_camAng, -512, brf_camAng.y, 0);
        Gb.setVec(brf_camPos, 0.0F, 0.0F, 100.0F);
        Gb.revVecY(mtx, brf_camPos, brf_camAng.y);
        Gb.normalize2D(brf_camPos, 13000);
        brf_camPos.y = 12000;

    }

    private void Pr_Cam_Brf_Pos(float x, float y, float z) {
        Gb.setVec(brf_camAng, -1024, brf_camAng.y, 0);
        Gb.setVec(brf_camPos, x, y, z);
    }

    private void Pr_Cam_Map_Pos() {
        // -1024 is a quarter of the 4096 range, from height 13000 above the origin.
        Gb.setVec(brf_camAng, -1024.0F, 0.0F, 0.0F);
        Gb.setVec(brf_camPos, 0.0F, 13000.0F, 0.0F);
    }



    /**
     * t is not read: every overload draws with compMtx, so compMtx must be set before the call.
     * n_render counts draw calls.
     */
    private void render3D(DrawableObject3D o3d, Transform t) {
        gc3.renderObject3D(o3d, compMtx); n_render++;
    }


    private void render3D(Figure o3d, Transform t) {
        gc3.renderObject3D(o3d, compMtx); n_render++;
    }



    private void render3D(Primitive o3d, Transform t) {
        gc3.renderObject3D(o3d, compMtx); n_render++;
    }



    private void renderPrimitive(Texture obj, int i, int j) {}


    /*
     * Draws the stage map into a w x h area with a marker for each active unit
     * and an arrow for the player.
     */
    private void Dw_Map(Graphics gc, int w, int h) {

        int half_w = w / 2;
        int half_h = h / 2;

        float scale;
        // fit the map to the shorter side
        if (h > w) {
            scale = w;
        } else {
            scale = h;
        }


        // Stage units per map pixel. Each axis is stretched to the shorter side, so the map fills
        // a square of scale pixels with the stage origin at w/2, h/2. Example: stage_w 20000 on a
        // 160-pixel side gives 125, so x 5000 lands 40 pixels right of centre.
        float mx_scale = stage_w / scale;
        float mz_scale = stage_h / scale;
        float mx = 0;
        float mz = 0;

        float cx = 0;
        float cz = 0;

        Dw_3DMap(gc, 100.0F, -1, 0.0F, 0.0F, false, false);

        for (int id = 0; id < N_UNITS; id++) {
            if (unit[id].isAct) {
                if (unit[id] != pl_un) {

                    mx = unit[id].pos.x / mx_scale;
                    mz = unit[id].pos.z / mz_scale;

                    if (unit[id].pnt == 0) {
                        if (unit[id].tm_type == 0) {

                            // -6 and -5 centre the 13 by 11 icon; pnt and tm_type pick the source
                            // x in panelImg.
                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 197, 103, 13, 11);

                        } else {

                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 184, 103, 13, 11);
                        }

                    } else {

                        if (unit[id].tm_type == 0) {
                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 223, 103, 13, 11);

                        } else {
                            DtoSLib.drawImage(gc, panelImg, (int) (half_w + mx - 6.0F), (int) (half_h + mz - 5.0F), 210, 103, 13, 11);
                        }
                    }
                }
            }
        }

        // player arrow
        if (!wb_map[pl_area_idx]) {

            mx = pl_un.pos.x / mx_scale;
            mz = pl_un.pos.z / mz_scale;

            // Texture coordinates are pixel positions over 256. The arrow gets the player's
            // heading and is drawn only where wb_map is false for the player's area.
            Rect3D.drawRectTex3D(
                    gc, panelTex[0],
                    221.0f/256.0f, 17.0f/256.0f,
                    12.0f/256.0f, 22.0f/256.0f,
                    (int)(half_w + mx), (int)(half_h + mz), 12.0f, 22.0f, 0.9f, pl_un.ang.y, true);
        }
    }

    private void Dw_Event() {

        int flar = 0;

        int helpOffsetY = GetHelpOffsetY();

        if (image_event_idx != -1) {

            if (event_idx < event_add) {

                // Events sit in a 32-slot ring. event_idx counts shown events and event_add counts
                // added ones, so an entry is pending while event_idx is below event_add. Neighbour
                // lookups below wrap between 31 and 0 the same way.
                int new_idx = event_idx % 32;

                // no event text while a flare is being shown
                for (int N = 0; N < tm_flar_type.length; N++) {
                    // A flare count in 0..2 hides the face and text, but the sound and step
                    // counter below still run, so steps are used up while hidden.
                    if (0 <= tm_flar_cnt[N] && tm_flar_cnt[N] <= 2) {
                        flar = 1;
                    }
                }

                String st = "";

                if (flar == 0) {

                    // speaker face
                    if (event_type[new_idx] == 1) {

                        // event_idxs is the step sequence for one event, indexed by event_cnt.
                        // Step 0 draws no face, 1 to 6 set how far the face has slid and which
                        // band is drawn, and 7 draws no band.
                        if (event_idxs[event_cnt] != 0) {

                            // edge_b 63 puts the 60-pixel face 45 pixels past the left edge; 255
                            // shows it whole.
                            int edge_b = 0;

                            if (event_idxs[event_cnt] ==  1 || event_idxs[event_cnt] ==  6) {
                                edge_b = 63;

                            } else if (event_idxs[event_cnt] == 2) {
                                edge_b = 127;

                            } else if (event_idxs[event_cnt] == 3 || event_idxs[event_cnt] == 5) {
                                edge_b = 191;

                            } else if (event_idxs[event_cnt] == 4) {
                                edge_b = 255;
                            }

                            // the face stays fully shown when the neighbouring event has the same speaker
                            if (event_idxs[event_cnt] == 7) {
                                int _new_idx = new_idx + 1;

                                if (_new_idx > 31) {
                                    _new_idx = 0;
                                }

                                if (event_type[_new_idx] == 1 && ((event_val[new_idx][0] == event_val[_new_idx][0]) && (event_val[new_idx][2] == event_val[_new_idx][2]))) {
                                    edge_b = 255;
                                }

                            } else {

                                // Steps below 4 look at the previous event and steps above 4 at
                                // the next. When the same speaker continues (equal
                                // event_val[..][0] and [2]), the face stays fully in.
                                if (event_idxs[event_cnt] <  4) {
                                    int _new_idx = new_idx - 1;

                                    if (_new_idx < 0) {
                                        _new_idx = 31;
                                    }

                                    if (event_type[_new_idx] == 1 && ((event_val[new_idx][0] == event_val[_new_idx][0]) && (event_val[new_idx][2] == event_val[_new_idx][2]))) {
                                        edge_b = 255;
                                    }

                                } else if (event_idxs[event_cnt] >  4) {
                                    int _new_idx = new_idx + 1;

                                    if (_new_idx > 31) {
                                        _new_idx = 0;
                                    }

                                    if (event_type[_new_idx] == 1 && ((event_val[new_idx][0] == event_val[_new_idx][0]) && (event_val[new_idx][2] == event_val[_new_idx][2]))) {
                                        edge_b = 255;
                                    }
                                }
                            }

                            // the face slides in from the left edge as edge_b grows
                            Gb.Dw_FaceLB(0 - (255 - edge_b) * 60 / 255, sc_h - 135 + helpOffsetY, 60, 77, Gb.faces[event_val[new_idx][0]], 0xff);

                        }
                    }


                    // event text band
                    if (event_idxs[event_cnt] != 7) {

                        int w;

                        // Style 0 takes the band width from sc_h, style 1 from sc_w.
                        if (Camera.GetStyle() == 0) {
                            w = sc_h;

                        } else {
                            w = sc_w;
                        }

                        int idx;
                        Image tmp;
                        int y;

                        // Band height grows with the step: 6, 14, then 20 pixels, each image drawn
                        // at its own y.
                        if (event_idxs[event_cnt] == 1 || event_idxs[event_cnt] == 6) {
                            idx = 0;
                            tmp = m_EvntStrImg[0];
                            y = sc_h - 53 + helpOffsetY;

                            Gb.Dw_Rect(m_EvntStrGC[idx], 0.0F, 0.0F, w, 6, event_bk_color[event_color[new_idx]][2]);

                        } else if (event_idxs[event_cnt] == 2 || event_idxs[event_cnt] == 5) {
                            idx = 1;
                            tmp = m_EvntStrImg[1];
                            y = sc_h - 57 + helpOffsetY;

                            Gb.Dw_Rect(m_EvntStrGC[idx], 0.0F, 0.0F, w, 14, event_bk_color[event_color[new_idx]][2]);

                        } else {
                            idx = 2;
                            tmp = m_EvntStrImg[2];
                            y = sc_h - 60 + helpOffsetY;

                            // The tallest band cycles through four background colours by f_cnt_st.
                            Gb.Dw_Rect(m_EvntStrGC[idx], 0.0F, 0.0F, w, 20, event_bk_color[event_color[new_idx]][f_cnt_st % 4]);
                        }


                        m_EvntStrGC[idx].setFont(Gb.font);

                        // Only step 4 writes the text; other steps draw the band image without new
                        // text.
                        if (event_idxs[event_cnt] == 4) {

                            String name = "";
                            String event_str2 = event_str[image_event_idx];

                            // on small screens the speaker name goes onto its own plate
                            if (
                                    (Camera.GetStyle() == 0 && sc_h < 240)
                                    || (Camera.GetStyle() == 1 && sc_w < 240)
                               ) {

                                // indexOf > 0 needs a non-empty name before the opening bracket.
                                // The line is the text after it minus the last character, which is
                                // taken to be the closing bracket.
                                if (event_type[new_idx] == 1
                                        && event_str[image_event_idx].indexOf("｢") > 0
                                   ) {

                                    name = event_str[image_event_idx].substring(0, event_str[image_event_idx].indexOf("｢"));

                                    event_str2 = event_str[image_event_idx].substring(event_str[image_event_idx].indexOf("｢") + 1, event_str[image_event_idx].length() - 1);

                                    m_NameGC.setFont(Gb.font);
                                    m_NameGC.setColor(event_bk_color[event_color[new_idx]][2]);

                                    m_NameGC.fillRect(0, 0, m_NameImg.getWidth(), m_NameImg.getHeight());

                                    // The name is centred at 12 pixels per character.
                                    Gb.Dw_StrEx(m_NameGC, (m_NameImg.getWidth() - name.length() * 12) / 2, 1.0F, Gb.CL_WHITE, gaijiImg[4], name);

                                    int y2 = sc_h - 135 + 75 - m_NameImg.getHeight() + helpOffsetY;

                                    DtoSLib.drawImageLB(gc, m_NameImg, 0, y2);
                                }
                            }

                            // centre the text in the band
                            int st_x2 = w / 2 - Gb.font.stringWidth(event_str2) / 2;

                            // For speaker events only colours 1 and 3 draw the line; other events
                            // always draw it.
                            if (event_type[image_event_idx] == 1) {
                                if (event_color[image_event_idx] == 1) {

                                    Gb.Dw_StrEx(m_EvntStrGC[idx], st_x2, 3.0F, Gb.CL_WHITE, gaijiImg[4], event_str2);

                                } else if (event_color[image_event_idx] == 3) {

                                    Gb.Dw_StrEx(m_EvntStrGC[idx], st_x2, 3.0F, Gb.CL_WHITE, gaijiImg[4], event_str2);
                                }

                            } else {

                                Gb.Dw_StrEx(m_EvntStrGC[idx], st_x2, 3.0F, Gb.CL_WHITE, gaijiImg[4], event_str2);

                            }

                            DtoSLib.drawImageLB(gc, tmp, 0, y);

                        } else {

                            DtoSLib.drawImageLB(gc, tmp, 0, y);

                        }
                    }

                }

                // isEvent makes the sound play once per event; it is cleared only when the
                // sequence ends.
                if (!isEvent) {
                    isEvent = true;
                    if (event_snd[new_idx] >= 0) {
                        PlaySe(event_snd[new_idx], false, -1, pl);
                    }
                }

                // full text frames are held for a while before moving on
                if (event_type[new_idx] == 1 && event_idxs[event_cnt] == 4) {

                    if (event_cnt2 < 12) {
                        event_cnt2++;

                    } else {
                        event_cnt++;
                        if (event_cnt >= event_idxs.length) {

                            // Finishing the sequence moves to the next ring slot and resets both
                            // counters.
                            event_idx++;
                            event_cnt = 0;
                            event_cnt2 = 0;

                            isEvent = false;
                        }

                    }
                } else {

                    event_cnt++;
                    if (event_cnt >= event_idxs.length) {

                        event_idx++;
                        event_cnt = 0;
                        event_cnt2 = 0;

                        isEvent = false;
                    }
                }
            }
        }
    }


}
