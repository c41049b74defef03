import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.KSGSystem;
import ksg.Model;
import ksg.ModelInst;

public class Game
{
    private Graphics gc;
    private int sc_w, sc_h;

    private int newCode;

    private Transform camMtx;
    private Vector brf_camPos, brf_camAng;
    private int cunter;
    private int N_UNITS;
    private Unit[] unit;
    private Unit pl_un, fl_un, en_un;

    private Model komaMdl_e, komaMdl_f, komaMdl_p, komaMdl_g_e, komaMdl_g_f, komaMdl_cur;
    private ksg.Texture[] komaTex;
    private ModelInst komaMdlInst_e, komaMdlInst_f, komaMdlInst_p, komaMdlInst_g_e, komaMdlInst_g_f, komaMdlInst_cur;
    private Obj[] w_obj;

    private Image menuImg2, menuImg3;
    private Image stgNImg;
    private int cur_brf;

    private int n_rare;
    private short[] rare_x, rare_y;
    
    private float fl_x, fl_y, en_x, en_y;
    private int pl_area_idx;


    private Model mapMdl;
    private ModelInst mapMdlInst;
    private ksg.Texture[] mapTex1, mapTex2;
    private int stage_w, stage_h;


    private int n_wb;
    private short[] wb_gid;
    private Vector[] wb_pos;
    private boolean[] wb_map;
    private int wb_stg;

    private Image m_TempImg;
    private Graphics m_TempGC;
    private Image m_DialogImg;
    private Graphics m_DialogGC;

    private Vector vec;
    private Transform mtx, rotMtx, compMtx;
    private String str;
    private java.io.InputStream is;


    protected OpglGraphics m_GL;
    protected ksg.SimpleLight[] m_Light;
    SplitImage sptImg;

    int m_nBaseX;
    int m_nBaseY;
    int m_nOffsetX;
    int m_nOffsetY;

    public ksg.Camera m_Camera;


    private void Dw_3DMap(Graphics gc2, float fovy, int ins_pl, float tx, float ty, boolean ins, boolean isPlay, boolean back)
    {
        final int tmp_w = sc_w;
        final int tmp_h = sc_h;
        
        m_GL.bind(gc2);
        m_GL.glViewport(0, 0, tmp_w, tmp_h);


        Rect3D.updateCamera(tmp_w, tmp_h);

        m_GL.glClearColor(0,0,0,1);
        // color and depth buffer bits
        m_GL.glClear(0x4000 | 0x100);

        setCamPosAng(brf_camPos, brf_camAng);

        setCamDispAng(brf_camPos, brf_camAng, 43);

        m_Camera.m_fFar = 60000;
        m_Camera.UpdateV2CMatrix();
        m_Camera.ApplyConst();
        
        m_Light[0].Apply(16384);

        KSGSystem.BeginRender();

        if(back) Dw_RotBack(gc2, false);


        compMtx.setIdentity();
        rotMtx.setIdentity();
        mtx.setIdentity();
        rotMtx.multiply(mtx);

        compMtx.multiply(rotMtx);
        // Negating the third row mirrors the z axis after any rotation. The unit and ins_pl
        // markers repeat these four lines, so a change here must be made there too.
        compMtx.SetM20( compMtx.GetM20()*-1.0f);
        compMtx.SetM21( compMtx.GetM21()*-1.0f);
        compMtx.SetM22( compMtx.GetM22()*-1.0f);
        compMtx.SetM23( compMtx.GetM23()*-1.0f);
        
        if (mapTex2 != null && wb_stg == 1) {
            ModelInst.RenderDirect(mapMdl, mapTex2, compMtx);
        } else {
            ModelInst.RenderDirect(mapMdl, mapTex1, compMtx);
        }


        if (isPlay) {
            int ins_pl_tm;
            // world-to-map scale divisors (integer division)
            float m = stage_w / 9980, x, z;
            float t = stage_h / 9870, y = 0.0f, ang = 0.0f;
            Model model;
            ModelInst inst;

            ins_pl_tm = -1;
            model = null;
            inst = null;
            // -1 marks "no screen position found this frame". fl_* and en_* keep -1 unless a
            // matching unit is drawn.
            fl_x = -1.0f;
            fl_y = -1.0f;
            en_x = -1.0f;
            en_y = -1.0f;

            for(int i = 0; i < N_UNITS; i++) {
                // Only active units of rank 8 or 9 get a marker, plus the player unit whatever its
                // rank.
                if (!unit[i].isAct || (unit[i].rank != 8 && unit[i].rank != 9 && pl_un != unit[i]))
                    continue;
                if (i == ins_pl) {
                    ins_pl_tm = i;
                } else {
                    if (pl_un == unit[i]) {
                        // A negative pl_area_idx means the player is in no area. The player marker
                        // is hidden only when its area is flagged in wb_map.
                        if (pl_area_idx < 0 || !wb_map[pl_area_idx]) {
                            model = komaMdl_p;
                            inst = komaMdlInst_p;
                        } else {
                            continue;
                        }
                    } else if (unit[i].tm_type == 0) {
                        model = komaMdl_f;
                        inst = komaMdlInst_f;
                    } else if (unit[i].tm_type == 1) {
                        model = komaMdl_e;
                        inst = komaMdlInst_e;
                    }

                    if (model != null) {
                        x = unit[i].pos.x / m;
                        z = unit[i].pos.z / t;
                        ang = unit[i].ang.y;
                        // The screen position is recorded for a friend unit sharing fl_un's
                        // cap_name_idx. If several match, the last one drawn wins.
                        if (unit[i].cap_name_idx == fl_un.cap_name_idx && unit[i].tm_type == 0) {
                            Gb.setVec(vec, x, 0.0f, z);
                            compMtx.Set(m_Camera.GetW2VMatrix());
                            Gb.To2DTransForm(vec, vec, compMtx);
                            fl_x = vec.x;
                            fl_y = vec.y;
                        } else if (unit[i].cap_name_idx == en_un.cap_name_idx && unit[i].tm_type == 1) {
                            Gb.setVec(vec, x, 0.0f, z);
                            compMtx.Set(m_Camera.GetW2VMatrix());
                            Gb.To2DTransForm(vec, vec, compMtx);
                            en_x = vec.x;
                            en_y = vec.y;
                        }

                        rotMtx.setIdentity();
                        mtx.setIdentity();
                        // ang.y is scaled by 360, so a value of 0.25 becomes a 90-degree turn
                        // about the y axis.
                        mtx.rotate(0.0f, 1.0f, 0.0f, ang*360.0f);
                        rotMtx.multiply(mtx);
                        compMtx.setIdentity();
                        compMtx.multiply(rotMtx);
                        compMtx.SetM20( compMtx.GetM20()*-1.0f);
                        compMtx.SetM21( compMtx.GetM21()*-1.0f);
                        compMtx.SetM22( compMtx.GetM22()*-1.0f);
                        compMtx.SetM23( compMtx.GetM23()*-1.0f);
                        // Normal markers sit at height 10. The ins_pl unit uses 2000 so it stays
                        // above them.
                        compMtx.translate(x, 10.0f, z);
                        ModelInst.RenderDirect(model, komaTex, compMtx);
                    }
                }
            }

            // the unit at ins_pl is drawn last, raised above the others
            if(ins_pl_tm >= 0) {
                int i = ins_pl_tm;
                if (pl_un == unit[i]) {
                    boolean b = false;
                    if (pl_area_idx >= 0 && wb_map[pl_area_idx]) {
                        b = true;
                    }
                    if(!b) {
                        model = komaMdl_p;
                    }
                } else if (unit[i].tm_type == 0) {
                    model = komaMdl_f;
                } else if (unit[i].tm_type == 1) {
                    model = komaMdl_e;
                }
                if (model != null) {
                    x = unit[i].pos.x / m;
                    z = unit[i].pos.z / t;
                    ang = unit[i].ang.y;
                    if (unit[i].cap_name_idx == fl_un.cap_name_idx && unit[i].tm_type == 0) {
                        Gb.setVec(vec, x, 0.0f, z);
                        compMtx.Set(m_Camera.GetW2VMatrix());
                        Gb.To2DTransForm(vec, vec, compMtx);
                        fl_x = vec.x;
                        fl_y = vec.y;
                    } else if (unit[i].cap_name_idx == en_un.cap_name_idx && unit[i].tm_type == 1) {
                        Gb.setVec(vec, x, 0.0f, z);
                        compMtx.Set(m_Camera.GetW2VMatrix());
                        Gb.To2DTransForm(vec, vec, compMtx);
                        en_x = vec.x;
                        en_y = vec.y;
                    }
                    rotMtx.setIdentity();
                    mtx.setIdentity();
                    mtx.rotate(0.0f, 1.0f, 0.0f, ang*360.0f);
                    rotMtx.multiply(mtx);
                    compMtx.setIdentity();
                    compMtx.multiply(rotMtx);
                    compMtx.SetM20( compMtx.GetM20()*-1.0f);
                    compMtx.SetM21( compMtx.GetM21()*-1.0f);
                    compMtx.SetM22( compMtx.GetM22()*-1.0f);
                    compMtx.SetM23( compMtx.GetM23()*-1.0f);
                    compMtx.translate(x, 2000.0f, z);
                    ModelInst.RenderDirect(model, komaTex, compMtx);
                }
            }

            // These markers are drawn at height y with no rotation and no z flip, unlike the unit
            // markers.
            for (int i0 = 0; i0 < N_UNITS; i0++) {
                if (!unit[i0].isAct || unit[i0].th_type != 5)
                    continue;
                if (unit[i0].tm_type == 0) {
                    model = komaMdl_g_f;
                    inst = komaMdlInst_g_f;
                } else if (unit[i0].tm_type == 1) {
                    model = komaMdl_g_e;
                    inst = komaMdlInst_g_e;
                }
                if (model != null) {
                    x = unit[i0].pos.x / m;
                    z = unit[i0].pos.z / t;
                    compMtx.setIdentity();
                    compMtx.translate(x, y, z);
                    ModelInst.RenderDirect(model, komaTex, compMtx);
                }
            }

            n_rare = 0;
            for (int i1 = 0; i1 < w_obj.length; i1++) {
                if (!w_obj[i1].isAct || (w_obj[i1].item_id != 25 && w_obj[i1].item_id != 29))
                    continue;
                Gb.setZeroVec(vec);
                // Only an object whose gid is found in wb_gid gets its offset added. With no
                // match, vec stays zero and the marker goes to the map origin.
                for (int j = 0; j < n_wb; j++) {
                    if (wb_gid[j] == w_obj[i1].gid) {
                        Gb.addVec2D(vec, w_obj[i1].pos, wb_pos[j]);
                        break;
                    }
                }

                model = komaMdl_cur;
                inst = komaMdlInst_cur;
                x = vec.x / m;
                z = vec.z / t;
                Gb.setVec(vec, x, y, z);

                compMtx.Set(m_Camera.GetW2VMatrix());
                Gb.To2DTransForm(vec, vec, compMtx);
                rare_x[n_rare] = (short)vec.x;
                rare_y[n_rare] = (short)vec.y;

                // The slot at n_rare is written before this clamp, so the rare arrays need at
                // least nine entries. Every marker past the eighth rewrites slot 8.
                if(++n_rare > 8)
                    n_rare = 8;
                compMtx.setIdentity();
                compMtx.translate(x, y, z);
                ModelInst.RenderDirect(model, komaTex, compMtx);
            }
            for (int i2 = 0; i2 < N_UNITS; i2++) {
                // Units with cap_name_idx 219 that carry item 25 or 29 count as rare markers too,
                // sharing the same eight-slot arrays.
                if (!unit[i2].isAct || unit[i2].cap_name_idx != 219 || (unit[i2].item_id != 25 && unit[i2].item_id != 29))
                    continue;
                model = komaMdl_cur;
                inst = komaMdlInst_cur;
                x = unit[i2].pos.x / m;
                z = unit[i2].pos.z / t;
                Gb.setVec(vec, x, y, z);
                compMtx.Set(m_Camera.GetW2VMatrix());
                Gb.To2DTransForm(vec, vec, compMtx);
                rare_x[n_rare] = (short)vec.x;
                rare_y[n_rare] = (short)vec.y;
                if(++n_rare > 8)
                    n_rare = 8;
                rotMtx.setIdentity();
                // This marker starts from camMtx rather than identity, so it follows the camera's
                // orientation.
                Gb.copyMtx(compMtx, camMtx);
                mtx.setIdentity();
                mtx.translate(x, y, z);
                compMtx.multiply(mtx);
                compMtx.multiply(rotMtx);
                ModelInst.RenderDirect(model, komaTex, compMtx);
            }

            // The free cursor at (tx, ty) is drawn only when no unit is highlighted. tx and ty are
            // world units scaled by m and t like unit positions.
            if (ins_pl < 0 && ins) {
                model = komaMdl_cur;
                inst = komaMdlInst_cur;
                x = tx / m;
                z = ty / t;
                compMtx.setIdentity();
                compMtx.translate(x, y, z);
                ModelInst.RenderDirect(model, komaTex, compMtx);
            }
        }
        
        // The GL binding is released before KSGSystem.EndRender closes the frame.
        m_GL.release();
        KSGSystem.EndRender();
    }

    private void Dw_Dialog()
    {
        Graphics gc = m_DialogGC;
        Image img = m_DialogImg;

        gc.setFont(Gb.font);
        Gb.Dw_Dialog(gc, 0, 0, img.getWidth(), img.getHeight(), Gb.CL_BLACK, img.getWidth(), img.getHeight());

        int w = sc_w;
        int h = sc_h;
        // In style 0 the screen is rotated, so width and height are swapped before centering. For
        // example, sc_w 240 and sc_h 320 with a 200x100 dialog give x = 60 and y = 70.
        if (ksg.Camera.GetStyle() == 0)
        {
            w = sc_h;
            h = sc_w;
        }

        int x = (w - img.getWidth()) / 2;
        int y = (h - img.getHeight()) / 2;
        
        DtoSLib.drawImageLT(Game.this.gc, img, x, y);
    }

    /**
     * Half the gap between a and b. For example, a = 24 and b = 240 give 108.
     */
    private int GetCTX(int a, int b) { return (int)((b - a) * 0.5); }

    void SetBasePos(int x, int y)
    {
        m_nBaseX = x;
        m_nBaseY = y;
    }

    void SetOffsetPos(int x, int y)
    {
        m_nOffsetX = x;
        m_nOffsetY = y;
    }

    /**
     * The result is the offset plus the distance from the base. With base 114 and offset 100, an
     * input of 51 gives 37.
     */
    int GetConvPosX(int x)
    {
        return m_nOffsetX + (x - m_nBaseX);
    }

    int GetConvPosY(int y)
    {
        return m_nOffsetY + (y - m_nBaseY);
    }

    private void Dw_BacK_Brf(Graphics gc, boolean flg)
    {
        int w = sc_w;
        int h = sc_h;
        int cx = 0;
        int cy = 0;

        int ya = 0;
        int yh = Gb.font.getHeight();

        gc.setFont(Gb.font);
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, w, h);

        if (ksg.Camera.GetStyle() == 0)
        {
            cx = (sc_h - sc_w) / 2;
            cy = (sc_w - sc_h) / 2;
        }

        Dw_3DMap(gc, 100.0f, -1, 0.0f, 0.0f, false, true, true);

        Dw_BriefingTime(gc, flg);
        Dw_Fuchi(gc);

        int str_x = GetCTX(yh * 2, w);
        int str_y = 24;
        if (sc_w < sc_h)
            str_y += (sc_h - sc_w) / 2;

        // The layout numbers below are relative to (114, 24), the "VS" position, which is moved to
        // (str_x, str_y).
        SetBasePos(114, 24);
        SetOffsetPos(str_x, str_y);

        Gb.Dw_Rect(gc, GetConvPosX(51), GetConvPosY(22), 147, 1, Gb.CL_LINE);
        Gb.Dw_Rect(gc, GetConvPosX(36), GetConvPosY(38), 180, 1, Gb.CL_LINE);
        Gb.Dw_Rect(gc, GetConvPosX(24), GetConvPosY(54), 203, 1, Gb.CL_LINE);

        Gb.Dw_Str(gc, GetConvPosX(114), GetConvPosY(24), Gb.CL_WHITE, "VS");
        Gb.Dw_Str(gc, GetConvPosX(114), GetConvPosY(41), Gb.CL_WHITE, "VS");

        // Names are padded with ideographic spaces so shorter names end at the same column and sit
        // right-aligned before "VS". For example, a two-character faction name gets one space. The
        // enemy side starts at a fixed x, so it is not padded.
        if (Gb.seiryokus[fl_un.team].length() == 2)
            str = "\u3000" + Gb.seiryokus[fl_un.team];
        else
            str = Gb.seiryokus[fl_un.team];

        Gb.Dw_EdgeStr(gc, GetConvPosX(66), GetConvPosY(24), Gb.CL_FRIEND, Gb.CL_FRIEND_EG, str);
        Gb.Dw_EdgeStr(gc, GetConvPosX(139), GetConvPosY(24), Gb.CL_ENEMY, Gb.CL_ENEMY_EG, Gb.seiryokus[en_un.team]);

        if (Gb.names[fl_un.cap_name_idx].length() == 2)
            str = "\u3000\u3000" + Gb.names[fl_un.cap_name_idx];
        else if (Gb.names[fl_un.cap_name_idx].length() == 3)
            str = "\u3000" + Gb.names[fl_un.cap_name_idx];
        else
            str = Gb.names[fl_un.cap_name_idx];

        Gb.Dw_EdgeStr(gc, GetConvPosX(54), GetConvPosY(41), Gb.CL_FRIEND, Gb.CL_FRIEND_EG, str);
        Gb.Dw_EdgeStr(gc, GetConvPosX(139), GetConvPosY(41), Gb.CL_ENEMY, Gb.CL_ENEMY_EG, Gb.names[en_un.cap_name_idx]);

        DtoSLib.drawImage(gc, stgNImg, GetConvPosX(60), GetConvPosY(6));
    }

    private void Dw_Briefing()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);

        // With newCode 0, only the black fill is drawn.
        if (newCode == 0) {
            return;
        }

        Graphics gc = m_TempGC;
        Image img = m_TempImg;

        Dw_BacK_Brf(gc, false);

        m_GL.release();
        
        int dx = 0;
        // The menu slides in from the left. cunter 0 shifts it 78 px, cunter 2 shifts it 26 px,
        // and cunter 3 or more leaves it in place.
        if (3 - cunter > 0)
            dx = (3 - cunter) * 26;
        
        int w = sc_w;
        int h = sc_h;
        int cx = 0;
        int cy = 0;

        // Five rows at 22 px make 110 px, so this centers the menu vertically. For example, h =
        // 320 gives sy = 105.
        int sy = (h - 110) / 2;
        int ly = sy + 18;
        int lx = 0;
        // On landscape screens, lx shifts everything right by half the width excess. For example,
        // 320x240 gives 40.
        if (sc_w < sc_h)
            lx = 0;
        else
            lx = Math.abs(sc_w - sc_h) / 2;

        if (ksg.Camera.GetStyle() == 0)
        {
            cx = (sc_h - sc_w) / 2;
            cy = (sc_w - sc_h) / 2;
        }

        // Rare markers appear only once cunter is at or below zero.
        if (cunter <= 0)
        {
            for (int j6 = 0; j6 < n_rare; j6++)
            {
                // The 23x9 sprite is shifted 11 px left, about half its width, and 16 px up from
                // the projected point.
                DtoSLib.drawImage(gc, menuImg3, rare_x[j6] - 11 + lx, rare_y[j6] - 16, 44, 0, 23, 9);
            }
        }
        
        // These are the source y offsets of each highlighted row in menuImg2, 18 px apart.
        int[] aryrect = {0, 18, 36, 54, 72};
        
        for (int i = 0; i < 5; ++i)
        {
            Gb.Dw_Rect(gc, 0-dx+lx, ly + i * 22, 76, 2, Gb.CL_LINE);
            if(cur_brf == i)
                DtoSLib.drawImage(gc, menuImg2, 8 - dx + lx, sy + 22 * i, 0, aryrect[i], 66, 18);
            else
                sptImg.drawImage(gc, i,8-dx+lx, sy + 22 * i);
        }

        // cx and cy re-center the off-screen image when style 0 swaps the screen axes.
        DtoSLib.drawImageLT(Game.this.gc, img, cx, cy);
        Dw_BackPanel(Game.this.gc);

        if (Gb.isDialog)
            Dw_Dialog();
    }

    private void Dw_Briefing2()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        
        if (newCode == 0) {
            return;
        }

        Graphics gc = m_TempGC;
        Image img = m_TempImg;

        Dw_BacK_Brf(gc, true);

        int dx = 0;
        if (3 - cunter > 0)
            dx = (3 - cunter) * 26;

        int w = sc_w;
        int h = sc_h;
        int cx = 0;
        int cy = 0;

        int sy = (h - 110) / 2;
        int ly = sy + 18;
        int lx = 0;
        if (sc_w < sc_h)
            lx = 0;
        else
            lx = Math.abs(sc_w - sc_h) / 2;

        if (ksg.Camera.GetStyle() == 0)
        {
            cx = (sc_h - sc_w) / 2;
            cy = (sc_w - sc_h) / 2;
        }
        
        if (cunter <= 0)
        {
            for (int j6 = 0; j6 < n_rare; j6++)
            {
                DtoSLib.drawImage(gc, menuImg3, rare_x[j6] - 11 + lx, rare_y[j6] - 16, 44, 0, 23, 9);
            }
        }
        
        // Rows 0, 3 and 4 use different highlighted images here than in Dw_Briefing.
        int[] aryrect = {157, 18, 36, 193, 211};
        for (int i = 0; i < 5; ++i)
        {
            Gb.Dw_Rect(gc, 0-dx+lx, ly + i * 22, 76, 2, Gb.CL_LINE);
            if(cur_brf == i)
                DtoSLib.drawImage(gc, menuImg2, 8 - dx + lx, sy + 22 * i, 0, aryrect[i], 66, 18);
            else
                sptImg.drawImage(gc, i,8-dx+lx, sy + 22 * i);
        }

        DtoSLib.drawImageLT(Game.this.gc, img, cx, cy);
        Dw_BackPanel(Game.this.gc);

        if (Gb.isDialog)
            Dw_Dialog();
    }
}
