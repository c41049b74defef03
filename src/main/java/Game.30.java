import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game {

    /**
     * Draws the first result page: kill count, names of killed units, and the kill, boss, time,
     * bonus and total points, each counting up over 30 frames.
     */
    private void Dw_Result1()
    {
        int ang1 = 0;
        // The real screen is cleared first because the off-screen image may not cover it once
        // offset.
        gc.setColor( Gb.CL_BLACK );
        gc.fillRect(
            0,
            0,
            sc_w,
            sc_h );
        int m_TempW = sc_w;
        int m_TempH = sc_h;
        int deg_23 = 0;
        int deg_24 = 0;
        int t_h = Gb.font.getHeight();
        Graphics t_gc = m_TempGC;
        Image t_img = m_TempImg;
        t_gc.setFont( Gb.font );
        // The off-screen buffer is cleared every call so nothing from the previous frame shows
        // through.
        t_gc.setColor( Gb.CL_BLACK );
        t_gc.fillRect(
            0,
            0,
            m_TempW,
            m_TempH );
        
        // Only for camera style 0 is the off-screen image copied to the screen with an offset of
        // half the width/height difference. A 240x320 screen gives (40, -40); other styles copy it
        // at (0, 0).
        if( Camera.GetStyle() ==  0 )
        {
            deg_23 = (sc_h - sc_w)/2;
            deg_24 = (sc_w - sc_h)/2;
        }
        int boss_sx = 0,boss_sy = 0;
        boss_sx = GetCTX( stgNImg.getWidth(), sc_w );
        boss_sy = 34 - stgNImg.getHeight()/2;
        // On portrait screens the layout moves down by half the surplus height, so 240x320 adds
        // 40.
        if( sc_w < sc_h ){
            boss_sy += (sc_h - sc_w)/2;
        }
        // Every GetConvPosX/Y call below maps 224-wide layout coordinates through this base point
        // and screen offset. Both must be set before the first conversion.
        SetBasePos( (224 - stgNImg.getWidth())/2, 34 - stgNImg.getHeight()/2 );
        SetOffsetPos( boss_sx, boss_sy );
        Dw_RotBack( t_gc );
        Dw_Fuchi( t_gc );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(0),
            GetConvPosY(18),
            0,
            110,
            215,
            4 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(12),
            GetConvPosY(6),
            174,
            0,
            66,
            17 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(25),
            224,
            20,
            Gb.CL_RECT );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(46),
            224,
            110,
            Gb.CL_RECT_R );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(158),
            224,
            61,
            Gb.CL_RECT );
        DtoSLib.drawImage(
            t_gc,
            stgNImg,
            GetConvPosX(( 224 - stgNImg.getWidth())/2),
            GetConvPosY(34 - stgNImg.getHeight()/2));
        Gb.Dw_Face(
            t_gc,
            GetConvPosX(3),
            GetConvPosY(66),
            60,
            71,
            Gb.faces[Menu.sel_name],
            255 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(64),
            GetConvPosY(47),
            44,
            129,
            45,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(152),
            224,
            1,
            Gb.CL_RED );
        Gb.Dw_Num(
            t_gc,
            menuImg1,
            GetConvPosX( 147 ),
            GetConvPosY( 48 ),
            2,
            pl_un.n_kill );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(155),
            GetConvPosY( 46 ),
            203,
            128,
            15,
            15 );
        if( f_cnt_gm < 30 )
        {
            // Scores count up over the first 30 frames, then show the exact value. The division
            // runs first, so with kill_pt 90 at frame 15 this shows 90/30*15 = 45.
            int t_int = kill_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 209),
                GetConvPosY( 48 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 209),
                GetConvPosY( 48 ),
                2,
                kill_pt );
        }
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY(160),
            102,
            143,
            57,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(118),
            GetConvPosY(173),
            106,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = kill_bs_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 161 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 161 ),
                2,
                kill_bs_pt );
        }
        // Killed names are laid out three per row, 45 px apart, with rows 13 px apart. Entry 4
        // lands at column 1, row 1, i.e. layout (134, 77). kill_name_idx must not exceed
        // kill_name_id's length.
        for (int i = 0; i < this.kill_name_idx; i++) {
            int deg_25 = (i % 3) * 45;
            int deg_26 = (i / 3) * 13;
            Gb.Dw_StrEx(t_gc,
                    GetConvPosX(89 + deg_25),
                    GetConvPosY(64 + deg_26),
                    Gb.CL_WHITE,
                    gaijiImg[4],
                    Gb.names[this.kill_name_id[i]]);
        }
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY(175),
            89,
            129,
            56,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(113),
            GetConvPosY(186),
            111,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = time_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 174 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 174 ),
                2,
                time_pt );
        }
        Gb.Dw_Time(
            t_gc,
            panelImg,
            GetConvPosX( 114 ),
            GetConvPosY( 177),
            f_cnt_tm,
            ms_time,
            false );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY( 188 ),
            44,
            143,
            58,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(108),
            GetConvPosY(201),
            116,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = bonus_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 189 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 189 ),
                2,
                bonus_pt );
        }
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(9),
            GetConvPosY(203),
            145,
            129,
            58,
            14 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(103),
            GetConvPosY(218),
            121,
            1,
            Gb.CL_RED );
        if( f_cnt_gm < 30 )
        {
            int t_int = get_pt/30*f_cnt_gm;
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 205 ),
                2,
                t_int );
        }
        else
        {
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 207 ),
                GetConvPosY( 205 ),
                2,
                get_pt );
        }
        // The result page is built on m_TempGC and copied to the real screen in one step.
        // Dw_BackPanel is drawn after it so it stays on top.
        DtoSLib.drawImageLT(
            gc,
            t_img,
            deg_23,
            deg_24 );
        Dw_BackPanel(gc);
        return;
    }

    /**
     * Draws the rank page: running total, rank, four player stat bars, and the goei name, rank and
     * stat bars for that rank.
     */
    private void Dw_Result2()
    {
        int deg_27 = 0;
        int deg_28 = 0;
        int t_int;
        gc.setColor( Gb.CL_BLACK );
        gc.fillRect(
            0,
            0,
            sc_w,
            sc_h );
        // While a screen change or quit is pending, only the black clear is drawn.
        if( isReqChange || isReqQuit )
            return;
        Graphics t_gc = m_TempGC;
        Image t_img = m_TempImg;
        // With a dialog open, the result content is skipped entirely.
        if( Gb.isDialog ){
            Dw_RotBack( t_gc );
            Dw_Fuchi( t_gc );
            Dw_Dialog();
            Dw_BackPanel(gc);
            return;
        }
        int m_TempW = sc_w;
        int m_TempH = sc_h;
        int deg_29 = 0;
        int deg_30 = 0;
        int t_h = Gb.font.getHeight();
        t_gc.setFont( Gb.font );
        t_gc.setColor( Gb.CL_BLACK );
        t_gc.fillRect(
            0,
            0,
            m_TempW,
            m_TempH );
        if( Camera.GetStyle() ==  0){
            deg_29 = (sc_h - sc_w)/2;
            deg_30 = (sc_w - sc_h)/2;
        }
        int boss_sx = 0,boss_sy = 0;
        boss_sx = GetCTX( stgNImg.getWidth(), sc_w );
        boss_sy = 34 - stgNImg.getHeight()/2;
        if( sc_w < sc_h ){
            boss_sy += (sc_h - sc_w)/2;
        }
        SetBasePos( (224 - stgNImg.getWidth())/2, 34 - stgNImg.getHeight()/2 );
        SetOffsetPos( boss_sx, boss_sy );
        Dw_RotBack( t_gc );
        Dw_Fuchi( t_gc );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(0),
            GetConvPosY(18),
            0,
            110,
            215,
            4 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(12),
            GetConvPosY(6),
            174,
            0,
            66,
            17 );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(25),
            224,
            20,
            Gb.CL_RECT );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(46),
            224,
            110,
            Gb.CL_RECT_R );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(158),
            224,
            61,
            Gb.CL_RECT );
        DtoSLib.drawImage(
            t_gc,
            stgNImg,
            GetConvPosX( (224 - stgNImg.getWidth())/2),
            GetConvPosY(34 - stgNImg.getHeight()/2));
        Gb.Dw_Face(
            t_gc,
            GetConvPosX(3),
            GetConvPosY(66),
            60,
            75,
            Gb.faces[ Menu.sel_name ],
            255 );
        // Centres the name in the 60 px face column on the assumption that each glyph is as wide
        // as the font is high. Four glyphs at height 12 start at 3 + (60 - 48)/2 = 9.
        Gb.Dw_EdgeStrEx(
            t_gc,
            GetConvPosX( 3 +
                (60 - Gb.names[ Menu.sel_name ].length()*Gb.font.getHeight())/2 ),
            GetConvPosY( 49 ),
            1,
            5,
            gaijiColor,
            gaijiImg,
            Gb.names[ Menu.sel_name ] );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 61 ),
            164,
            119,
            69,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 77 ),
            167,
            134,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 93 ),
            42,
            119,
            40,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 109 ),
            0,
            119,
            42,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 125 ),
            82,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 141 ),
            123,
            119,
            41,
            15 );
        
        if( f_cnt_gm < 30 ){
            // Float count-up from pl_bukun toward pl_bukun + get_pt. With pl_bukun 100, get_pt 60
            // and frame 15 it shows 100 + 60/30*15 = 130.
            t_int = (int)(pl_bukun + ((float)get_pt)/30.0F*((float)f_cnt_gm));
        }
        else{
            t_int = pl_bukun + get_pt;
        }
        // pl_miri indexes pl_miris, goei_ranks, goei_miris and goeiPR below, so every one of those
        // arrays must have an entry for each value getMiritry can return.
        int pl_miri = getMiritry(t_int);
        int count = 0, t_cx = 0,t_cw = 0;
        float dw_wd = 80.0F;
        Gb.Dw_Num(
            t_gc,
            menuImg1,
            GetConvPosX( 165 ),
            GetConvPosY( 63 ),
            0,
            t_int );
        // A rank of 0 shows a fixed image in place of a number.
        if( pl_miri != 0 ){
            Gb.Dw_Num(
                t_gc,
                menuImg1,
                GetConvPosX( 136 ),
                GetConvPosY( 79 ),
                0,
                pl_miri );
        }
        else{
            DtoSLib.drawImage(
                t_gc,
                menuImg1,
                GetConvPosX(134),
                GetConvPosY(79),
                161,
                229,
                26,
                11 );
        }
        Gb.Dw_EdgeStr(
            t_gc,
            GetConvPosX(163),
            GetConvPosY(78),
            Gb.CL_WHITE,
            Gb.CL_GRAY,
            pl_miris[ pl_miri ] );
        // Each stat is clamped to its own maximum (220, 150, 280, 300) and scaled to an 80 px bar.
        // A sum of 110 out of 220 gives 40 px, and anything above 220 stops at 80 px.
        count = plPR[0] + plGrowPR[0];
        if( count > 220 ){
            count = 220;
        }
        t_int = (int)((dw_wd/220.0F)*((float)count));
        // Three nested rectangles, each 1 px further in and 2 px narrower, give the bar a frame. A
        // zero-length bar still draws a 4 px frame.
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(99),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(100),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_L );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(101),
            t_int,
            1,
            Gb.CL_ST_BAR_L );
        count = plPR[1] + plGrowPR[1];
        if( count > 150 ){
            count = 150;
        }
        t_int = (int)((dw_wd/150.0F)*((float)count));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(115),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(116),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_M );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(117),
            t_int,
            1,
            Gb.CL_ST_BAR_M );
        count = plPR[2] + plGrowPR[2];
        if( count > 280 ){
            count = 280;
        }
        t_int = (int)((dw_wd/280.0F)*((float)count));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(131),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(132),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_A );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(133),
            t_int,
            1,
            Gb.CL_ST_BAR_A );
        count = plPR[3] + plGrowPR[3];
        if( count > 300 ){
            count = 300;
        }
        t_int = (int)((dw_wd/300.0F)*((float)count));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(147),
            t_int + 4,
            5,
            Gb.CL_ST_BAR_G );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(148),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_D );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(134),
            GetConvPosY(149),
            t_int,
            1,
            Gb.CL_ST_BAR_D );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(4),
            GetConvPosY(149),
            106,
            214,
            55,
            20 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(6),
            GetConvPosY(170),
            0,
            129,
            44,
            14 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX(6),
            GetConvPosY(187),
            167,
            134,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg2,
            GetConvPosX(6),
            GetConvPosY(203),
            0,
            143,
            44,
            14 );
        Gb.Dw_EdgeStr(
            t_gc,
            GetConvPosX(54),
            GetConvPosY(171),
            Gb.CL_WHITE,
            Gb.CL_BLACK,
            wep_name[ pl_goei ] );
        // Three-character ranks start 6 px further left than the others.
        if( goei_ranks[pl_miri].length() == 3 ){
            Gb.Dw_EdgeStr(
                t_gc,
                GetConvPosX(48),
                GetConvPosY(188),
                Gb.CL_WHITE,
                Gb.CL_BLACK,
                goei_ranks[pl_miri] );
        }
        else{
            Gb.Dw_EdgeStr(
                t_gc,
                GetConvPosX(54),
                GetConvPosY(188),
                Gb.CL_WHITE,
                Gb.CL_BLACK,
                goei_ranks[pl_miri] );
        }
        Gb.Dw_EdgeStr(
            t_gc,
            GetConvPosX(54),
            GetConvPosY(205),
            Gb.CL_WHITE,
            Gb.CL_BLACK,
            goei_miris[ pl_miri ] );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 157 ),
            41,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 173 ),
            0,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 189 ),
            82,
            119,
            41,
            15 );
        DtoSLib.drawImage(
            t_gc,
            menuImg1,
            GetConvPosX( 88 ),
            GetConvPosY( 205 ),
            123,
            119,
            41,
            15 );
        // These bars use the same per-stat scales as the player bars above but only two layers, so
        // they sit one frame thinner.
        t_int = (int)((dw_wd/220.0F)*((float)goeiPR[pl_miri][0]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(163),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_L );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(164),
            t_int,
            1,
            Gb.CL_ST_BAR_L );
        t_int = (int)((dw_wd/150.0F)*((float)goeiPR[pl_miri][1]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(179),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_M );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(180),
            t_int,
            1,
            Gb.CL_ST_BAR_M );
        t_int = (int)((dw_wd/280.0F)*((float)goeiPR[pl_miri][2]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(195),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_A );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(196),
            t_int,
            1,
            Gb.CL_ST_BAR_A );
        t_int = (int)((dw_wd/300.0F)*((float)goeiPR[pl_miri][3]));
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(132),
            GetConvPosY(210),
            t_int + 2,
            3,
            Gb.CL_ST_BAR_D );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(133),
            GetConvPosY(211),
            t_int,
            1,
            Gb.CL_ST_BAR_D );
        DtoSLib.drawImageLT(
            gc,
            t_img,
            deg_29,
            deg_30 );
        Dw_BackPanel(gc);
        return;
    }

    /**
     * Draws the result for Menu.sel_ch_mode. Mode 0 shows the kill count and mode 1 the time, both
     * counting up over 30 frames. Any other mode draws only the frame and face.
     */
    private void Dw_Result_Ch()
    {
        gc.setColor( Gb.CL_BLACK );
        gc.fillRect(
            0,
            0,
            sc_w,
            sc_h );
        if( isReqChange || isReqQuit )
            return;
        Graphics t_gc = m_TempGC;
        Image t_img = m_TempImg;
        
        int m_TempW = sc_w;
        int m_TempH = sc_h;
        int deg_31 = 0;
        int deg_32 = 0;
        int t_h = Gb.font.getHeight();
        t_gc.setFont( Gb.font );
        t_gc.setColor( Gb.CL_BLACK );
        t_gc.fillRect(
            0,
            0,
            m_TempW,
            m_TempH );
        
        if( Camera.GetStyle() ==  0){
            deg_31 = (sc_h - sc_w)/2;
            deg_32 = (sc_w - sc_h)/2;
        }
        // The background is copied to the screen before Dw_Dialog so the dialog is drawn over it.
        if( Gb.isDialog ){
            Dw_RotBack( t_gc );
            Dw_Fuchi( t_gc );
            DtoSLib.drawImageLT(
                gc,
                t_img,
                deg_31,
                deg_32 );
            Dw_Dialog();
            Dw_BackPanel(gc);
            return;
        }
        int deg_33 = 0;
        int boss_sx = 0,boss_sy = 0;
        // 66 is the width of the mode-0 title image drawn at base x 90, so that title is what
        // GetCTX centres.
        boss_sx = GetCTX( 228 - 162 ,sc_w );
        boss_sy = 4;
        if( sc_w < sc_h ){
            boss_sy += (sc_h - sc_w)/2;
        }
        SetBasePos( 90, 4 );
        SetOffsetPos( boss_sx, boss_sy );
        Dw_RotBack( t_gc );
        Dw_Fuchi( t_gc );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(67),
            GetConvPosY(20),
            111,
            2,
            Gb.CL_LINE );
        Gb.Dw_Rect(
            t_gc,
            GetConvPosX(0),
            GetConvPosY(86),
            224,
            72,
            Gb.CL_RECT );
        Gb.Dw_Face(
            t_gc,
            GetConvPosX(11),
            GetConvPosY(80),
            60,
            75,
            Gb.faces[ Menu.sel_name ],
            255 );
        deg_33 = 0;
        if( Menu.sel_ch_mode == 0 ){
            DtoSLib.drawImage(
                t_gc,
                menuImg3,
                GetConvPosX(90),
                GetConvPosY(4),
                171,
                121,
                66,
                17 );
            DtoSLib.drawImage(
                t_gc,
                menuImg2,
                GetConvPosX(106),
                GetConvPosY(90),
                218,
                128,
                15,
                15 );
            DtoSLib.drawImage(
                t_gc,
                menuImg2,
                GetConvPosX(122),
                GetConvPosY(90),
                44,
                129,
                45,
                14 );
            String Str_1 = "";
            String Str_2 = "";
            int pt_chk = 0;
            if( 30 <= f_cnt_gm ){
            	pt_chk = pl.n_kill;
            }
            else{
                pt_chk = (int)(((float)pl.n_kill)/30.0F*((float)f_cnt_gm));
            }
            // Str_1 is only measured, to right-align the count so it ends at layout x 188. Str_2,
            // with a leading space, is what gets drawn. If Str_1 is 30 px wide, drawing starts at
            // 158.
            Str_1 = Str_1 + pt_chk;
            Str_2 = " " + Str_1 + "\u4eba";
            Str_1 = Str_1 + "\u4eba";
            deg_33 = (188 - Gb.font.stringWidth( Str_1 ));
            Gb.Dw_EdgeStr(
                t_gc,
                GetConvPosX(deg_33),
                GetConvPosY(113),
                Gb.CL_WHITE,
                Gb.CL_GRAY,
                Str_2 );
        }
        else if( Menu.sel_ch_mode == 1 ){
            DtoSLib.drawImage(
                t_gc,
                menuImg3,
                GetConvPosX(87),
                GetConvPosY(4),
                170,
                104,
                68,
                17 );
            DtoSLib.drawImage(
                t_gc,
                menuImg2,
                GetConvPosX(108),
                GetConvPosY(90),
                89,
                129,
                56,
                14 );
            int pt_m = 0, pt_s = 0;
            if( 30 <= f_cnt_gm ){
                pt_m = f_cnt_tm;
                pt_s = ms_time;
            }
            else{
                // During the count-up the minute value scales with the frame and the second value
                // is a fresh random number each frame. The exact time shows from frame 30 on.
                pt_m = (int)(((float)f_cnt_tm)/30.0F*((float)f_cnt_gm));
                pt_s = Gb.getRand(10,true);
            }
            Gb.Dw_Time(
                t_gc,
                panelImg,
                GetConvPosX(165),
                GetConvPosY(116),
                pt_m,
                pt_s,
                false );
        }
        DtoSLib.drawImageLT( gc, t_img, deg_31, deg_32 );
        Dw_BackPanel( gc );
        return;
    }

    private Graphics gc;

    private final String[] wep_name;

    private Unit pl_un;
    private Chara pl;
    private int ms_time;

    private Graphics m_TempGC;
    private Image m_TempImg;
    private boolean isReqQuit;
    private boolean isReqChange;

    /**
     * Frame counter for the result animation. Values below 30 make the numbers count up.
     */
    private int f_cnt_gm;
    private int f_cnt_tm;
    private int kill_name_idx;
    private int[] kill_name_id;
    private int pl_bukun;
    private int kill_pt;
    private int kill_bs_pt;
    private int time_pt;
    private int bonus_pt;
    private int get_pt;
    private int pl_goei;
    private Image menuImg1;
    private Image menuImg2;
    private Image menuImg3;
    private Image panelImg;
    private Image stgNImg;
    private Image[] gaijiImg;
    private int[] gaijiColor;
    private String[] goei_ranks;
    private String[] goei_miris;
    private String[] pl_miris;
    private int[] plPR;
    private int[] plGrowPR;
    private int[][] goeiPR;

    /**
     * Screen size. All layout offsets are half the difference between these two.
     */
    private int sc_w,sc_h;
}
