import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {

    //////////////////////
    // 外部インスタンス //
    //////////////////////
    private Graphics gc;

    /////////////
    // フィールド //
    /////////////
    private int sc_w, sc_h;				// 画面サイズ
    private int f_cnt_st;
    private boolean isReqQuit, isReqChange;
    private boolean isConectErr = false;

    private int cur, cur2;					// カーソル
    private int cunter;					// カーソルのアニメーションカウンタ

    private Image menuImg1, menuImg2;			// メニューのイメージ
    private Image[] gaijiImg = new Image[4];	// 外字のイメージ
    private int[] gaijiColor = {0xffffff, 0x000000, 0x0000ff, 0xcccccc};	// 外字の色指定
    /**
     * Static, so every Menu instance shares the selected mode.
     */
    public static int sel_mode = -1;							//選択モードを格納

    private boolean isMoveUp = false, isMoveDown = false, isMoveLeft = false, isMoveRight = false;			//キーアクセス
    private int[] blink = {0, 1, 2, 3, 4, 3, 2, 1};	// 点滅用

    //キャラ選択時フィールド
    private int[] ch_totals;								//武器選択時のキャラ選択数が入る
    private int[][] ch_name_id;						//ID代入、リストへアクセス
    private int[][] ch_dat_idx;						//成長したかのパラメータを見る。
    private int[][][] ch_prms;
    private int[][] ch_grow_prm;
    private boolean[] ch_clear;
    private int cur_gun, cur_ch;							//武器とキャラ
    private int n_armys;									//武器の数

    //ステージ選択時フィールド
    private int n_stg_list;									//ステージの数分をここで宣言
    private String[] stg_nen_str;							//ステージの年代文字列を格納
    private Image[] stg_sumne;								//ステージのサムネイル画像
    private Image[] stg_names;								//ステージの名前画像
    private int[] n_stg_dat_idx;							//ステージデータ番号
    private String[][] stg_sina_str;						//ステージ詳細の文字列を格納

    private boolean isSel;									//決定されたかのフラグ

    private static int base_length;

    SplitImage sptImg;

    //キャラ描画
    private void Dw_Sel_Ch() {
        int xx = 0, yy = 0;
        // This local shadows the field cur2, so the stage detail highlight is left unchanged.
        int cur2 = 0;
        int iz = 0;
        boolean isSpt = true;

        DtoSLib.drawImage(gc, menuImg1, 0, 23, 0, 110, 215, 4);


        DtoSLib.drawImage(gc, menuImg1, 11, 6, 97, 93, 124, 17);
        DtoSLib.drawImage(gc, menuImg1, base_length - 160, 36, 0, 114, 160, 5);
        Dw_Mode();

        //選択されたキャラ詳細
        DtoSLib.drawImage(gc, menuImg1, 70, 148, 41, 119, 41, 15);
        DtoSLib.drawImage(gc, menuImg1, 70, 163, 0, 119, 41, 15);
        DtoSLib.drawImage(gc, menuImg1, 70, 178, 82, 119, 41, 15);
        DtoSLib.drawImage(gc, menuImg1, 70, 193, 123, 119, 41, 15);

        // Both values index arrays below, so the detail panel is skipped when either is negative.
        if (ch_name_id[cur_gun][cur_ch] >= 0 && ch_dat_idx[cur_gun][cur_ch] >= 0) {
            int hp, mp, at, de;
            float m;
            int len;

            // バーの最大長
            m = 98.0f;

            iz = 0;
            cur2 = 0;

            //ＨＰ最大値
            hp = ch_prms[cur_gun][cur_ch][0] + ch_grow_prm[ch_dat_idx[cur_gun][cur_ch]][0];
            if (hp > 220) hp = 220;
            // Clamped to 220 above, so the bar is at most 98 px. HP 110 gives 49 px.
            len = (int) (m / (220.0f) * hp);
            // Three nested rects give a frame: len+4 by 5, then len+2 by 3, then a len by 1 core.
            Gb.Dw_Rect(114, 153, (int) len + 4, 5, Gb.CL_ST_BAR_G);
            Gb.Dw_Rect(115, 154, (int) len + 2, 3, Gb.CL_ST_BAR_L);
            Gb.Dw_Rect(116, 155, (int) len, 1, Gb.CL_ST_BAR_L);

            //ＭＰ最大値
            mp = ch_prms[cur_gun][cur_ch][1] + ch_grow_prm[ch_dat_idx[cur_gun][cur_ch]][1];
            if (mp > 150) mp = 150;
            len = (int) (m / (150.0f) * mp);
            Gb.Dw_Rect(114, 168, (int) len + 4, 5, Gb.CL_ST_BAR_G);
            Gb.Dw_Rect(115, 169, (int) len + 2, 3, Gb.CL_ST_BAR_M);
            Gb.Dw_Rect(116, 170, (int) len, 1, Gb.CL_ST_BAR_M);

            //攻撃力
            at = ch_prms[cur_gun][cur_ch][2] + ch_grow_prm[ch_dat_idx[cur_gun][cur_ch]][2];
            if (at > 280) at = 280;
            len = (int) (m / (280.0f) * at);
            Gb.Dw_Rect(114, 183, (int) len + 4, 5, Gb.CL_ST_BAR_G);
            Gb.Dw_Rect(115, 184, (int) len + 2, 3, Gb.CL_ST_BAR_A);
            Gb.Dw_Rect(116, 185, (int) len, 1, Gb.CL_ST_BAR_A);

            //防御力
            de = ch_prms[cur_gun][cur_ch][3] + ch_grow_prm[ch_dat_idx[cur_gun][cur_ch]][3];
            if (de > 300) de = 300;
            len = (int) (m / (300.0f) * de);
            Gb.Dw_Rect(114, 198, (int) len + 4, 5, Gb.CL_ST_BAR_G);
            Gb.Dw_Rect(115, 199, (int) len + 2, 3, Gb.CL_ST_BAR_D);
            Gb.Dw_Rect(116, 200, (int) len, 1, Gb.CL_ST_BAR_D);


            if (cunter > 0) {
                xx = cunter * 12;
                // Alpha falls 120 per step: 255 at rest, 135 at cunter 1, 15 at cunter 2. The face
                // also slides left 12 px per step.
                iz = 255 - (cunter * 120);
            } else {
                xx = 0;
                iz = 255;
            }

            //ここに顔画像
            Gb.Dw_Face(5 - xx, 126, 60, 75, Gb.faces[ch_name_id[cur_gun][cur_ch]], iz);

            //キャラ名
            Gb.Dw_Rubi(35 - (int) ((Gb.rubis[ch_name_id[cur_gun][cur_ch]].length() * 6) / 2) - xx, 202, Gb.rubis[ch_name_id[cur_gun][cur_ch]]);
            Gb.Dw_EdgeStrEx(35 - (int) ((Gb.names[ch_name_id[cur_gun][cur_ch]].length() * 12) / 2) - xx, 208, 0, 1, gaijiColor, gaijiImg, Gb.names[ch_name_id[cur_gun][cur_ch]]);
            // The clear mark shows only in mode 0.
            if (ch_clear[ch_dat_idx[cur_gun][cur_ch]] && sel_mode == 0) DtoSLib.drawImage(gc, menuImg1, 12 - xx, 223, 121, 134, 46, 12);
        }
        switch (cur_gun) {
            case 0:
                // These four overlapping rects fill the band behind the faces, y 71 to 124, in the
                // current weapon's colour.
                Gb.Dw_Rect(0, 71, base_length, 53, Gb.CL_SEL_CH_BG_GI);
                Gb.Dw_Rect(0, 72, base_length, 51, Gb.CL_SEL_CH_BG_GI);
                Gb.Dw_Rect(0, 73, base_length, 49, Gb.CL_SEL_CH_BG_GI);
                Gb.Dw_Rect(0, 74, base_length, 47, Gb.CL_SEL_CH_BG_GI);
                break;
            case 1:
                Gb.Dw_Rect(0, 71, base_length, 53, Gb.CL_SEL_CH_BG_GO);
                Gb.Dw_Rect(0, 72, base_length, 51, Gb.CL_SEL_CH_BG_GO);
                Gb.Dw_Rect(0, 73, base_length, 49, Gb.CL_SEL_CH_BG_GO);
                Gb.Dw_Rect(0, 74, base_length, 47, Gb.CL_SEL_CH_BG_GO);
                break;
            case 2:
                Gb.Dw_Rect(0, 71, base_length, 53, Gb.CL_SEL_CH_BG_SYOKU);
                Gb.Dw_Rect(0, 72, base_length, 51, Gb.CL_SEL_CH_BG_SYOKU);
                Gb.Dw_Rect(0, 73, base_length, 49, Gb.CL_SEL_CH_BG_SYOKU);
                Gb.Dw_Rect(0, 74, base_length, 47, Gb.CL_SEL_CH_BG_SYOKU);
                break;
            case 3:
                Gb.Dw_Rect(0, 71, base_length, 53, Gb.CL_SEL_CH_BG_OTHER);
                Gb.Dw_Rect(0, 72, base_length, 51, Gb.CL_SEL_CH_BG_OTHER);
                Gb.Dw_Rect(0, 73, base_length, 49, Gb.CL_SEL_CH_BG_OTHER);
                Gb.Dw_Rect(0, 74, base_length, 47, Gb.CL_SEL_CH_BG_OTHER);
                break;
        }


        //武器選択の残り画面表示
        int idx = 0;
        for (int i = 0; i < 3; i++) {
            isSpt = true;

            if (i == 0) {
                //前の武器
                idx = cur_gun - 1;
                // Wraps to the last weapon when the current one is the first.
                if (idx < 0) idx = n_armys - 1;

                if (isMoveUp && cunter > 0) {
                    //上に移動
                    if (cunter == 2) {
                        yy = 5;
                        xx = 77;
                    } else if (cunter == 1) {
                        yy = 5;
                        xx = 73;
                    }
                } else if (isMoveDown && cunter > 0) {
                    //下に移動
                    if (cunter == 2) {
                        yy = 5;
                        xx = 78;
                    } else if (cunter == 1) {
                        yy = 5;
                        xx = 73;
                    }
                } else {
                    yy = 5;
                    xx = 68;
                }
            } else if (i == 1) {
                //次の武器
                idx = cur_gun + 1;
                // Wraps to the first weapon when the current one is the last.
                if (idx > n_armys - 1) idx = 0;

                if (isMoveUp && cunter > 0) {
                    //上に移動
                    if (cunter == 2) {
                        yy = 5;
                        xx = 88;
                    } else if (cunter == 1) {
                        yy = 5;
                        xx = 92;
                    }
                } else if (isMoveDown && cunter > 0) {
                    //下に移動
                    if (cunter == 2) {
                        yy = 5;
                        xx = 89;
                        // このコマでは描画しない
                        continue;
                    } else if (cunter == 1) {
                        yy = 5;
                        xx = 93;
                    }
                } else {
                    yy = 5;
                    xx = 97;
                }
            } else if (i == 2) {
                //現在の武器
                idx = cur_gun;

                isSpt = false;

                if (isMoveUp && cunter > 0) {
                    //上に移動
                    if (cunter == 2) {
                        yy = 5;
                        xx = 68;
                    } else if (cunter == 1) {
                        yy = 5;
                        xx = 75;
                    }
                } else if (isMoveDown && cunter > 0) {
                    //下に移動
                    if (cunter == 2) {
                        yy = 5;
                        xx = 98;
                    } else if (cunter == 1) {
                        yy = 5;
                        xx = 91;
                    }
                } else {
                    yy = 5;
                    xx = 83;
                }

            }


            // Only the current weapon (i == 2) comes from menuImg1. An idx outside 0..3 draws
            // nothing.
            if (isSpt)
                sptImg.drawImage(gc, idx, yy, xx);
            else {
                switch (idx) {
                    case 0:
                        DtoSLib.drawImage(gc, menuImg1, yy, xx, 30, 134, 30, 30);
                        break;
                    case 1:
                        DtoSLib.drawImage(gc, menuImg1, yy, xx, 60, 134, 30, 30);
                        break;
                    case 2:
                        DtoSLib.drawImage(gc, menuImg1, yy, xx, 0, 134, 30, 30);
                        break;
                    case 3:
                        DtoSLib.drawImage(gc, menuImg1, yy, xx, 90, 134, 30, 30);
                        break;
                }//switch
            }
        }

        if (cunter > 0) {
            // The row slides the way of the horizontal move, 12 px per step.
            if (isMoveRight) xx = cunter * 12;
            else xx = -(cunter * 12);
            iz = 255 - (cunter * 120);
        } else {
            xx = 0;
            iz = 255;
        }

        cur2 = cur_ch;
        int n_list = ch_totals[cur_gun];								//この武器で選択できるキャラの数
        int yoko_ketan = 4;
        // The gap between small faces is 4 px, or 2 on screens narrower than 230.
        if (base_length < 230) yoko_ketan = 2;
        // At most 5 faces are shown. With fewer characters, none repeats.
        if (n_list > 5) n_list = 5;

        int sx = 0, sy = 0, sw = 0, sh = 0;

        for (int i = 0; i < n_list; i++) {
            if (i == 0) {
                sx = 46;
                sy = 69;
                sw = 46;
                sh = 57;
            } else {
                // Small faces start right of the large one. With gap 4, x is 96, 130, 164, 198.
                sx = 46 * 2 + yoko_ketan + (i - 1) * (30 + yoko_ketan);
                sy = 86;
                sw = 30;
                sh = 38;
            }

            Gb.Dw_Face(sx + xx, sy, sw, sh, Gb.faces[ch_name_id[cur_gun][cur2]], iz);

            cur2++;
            // Wraps through this weapon's list. The loop never runs when the total is 0, so this
            // modulus never divides by zero.
            cur2 %= ch_totals[cur_gun];
        }
        // Each arrow nudges 2 px per animation step in its own direction.
        if (isMoveUp) {
            //上
            yy = 2 * cunter;
        } else yy = 0;
        DtoSLib.drawImage(gc, menuImg1, 14, 70 - yy, 132, 146, 11, 11);


        //下
        if (isMoveDown) yy = 2 * cunter;
        else yy = 0;
        DtoSLib.drawImage(gc, menuImg1, 14, 115 + yy, 143, 146, 11, 11);


        //左
        if (isMoveLeft) yy = 2 * cunter;
        else yy = 0;
        DtoSLib.drawImage(gc, menuImg1, 35 - yy, 92, 121, 146, 11, 11);

        //右
        if (isMoveRight) yy = 2 * cunter;
        else yy = 0;
        DtoSLib.drawImage(gc, menuImg1, 228 + yy, 92, 154, 146, 11, 11);

        // Drawn last so the dialog covers the whole menu.
        if (Gb.isDialog) Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);

    }


    //ステージ選択描画
    private void Dw_Sel_Stg() {

        // Nothing is drawn while a screen change or quit is pending.
        if (!isReqChange && !isReqQuit) {
            int w = 80;
            int mg = 0;
            int yy = 0;
            int iz = 0;
            int rr = 0;
            // Integer division gives 3 at a base length of 240, 1 at 208 and -1 at 176, so the
            // stage list moves up on shorter screens.
            int y_ofs2 = 3 - (240 - base_length) / 16;
            //背景
            Gb.Dw_Rect(6, 0, 80, base_length, Gb.CL_RECT_R);
            Gb.Dw_Rect(0, 75 - y_ofs2, base_length, 70, Gb.CL_RECT);

            if (isMoveUp) {
                yy = 2 * cunter;
            } else yy = 0;

            if (isMoveDown) iz = 2 * cunter;
            else iz = 0;

            int limit = 4;
            if (limit > n_stg_list) limit = n_stg_list;

            for (int s = 0; s < limit; s++) {

                // Shows the stages from two before the cursor to one after; s == 2 is the cursor
                // itself. With 5 stages and cur 0 this gives 3, 4, 0, 1.
                int idx = (cur + s - 2 + n_stg_list) % n_stg_list;

                // This replaces iz from above with a fixed slide offset for each animation step,
                // and returns it to 0 at rest.
                if (cunter == 2) {
                    if (isMoveUp) iz = -35 + 12;
                    else if (isMoveDown) iz = 35 - 7;
                } else if (cunter == 1) {
                    if (isMoveUp) iz = -35 + 24;
                    else if (isMoveDown) iz = 35 - 21;
                } else {
                    iz = 0;
                }
                // The centre stage is drawn full size with its era and name only at rest; while
                // cunter runs, every slot is drawn as a 55x30 thumbnail.
                if (s == 2 && cunter <= 0) {
                    DtoSLib.drawImage(gc, stg_sumne[idx], 0, iz + 75 + (70 - stg_sumne[idx].getHeight()) / 2 - y_ofs2);
                    Gb.Dw_EdgeStr((base_length + (0 + stg_sumne[idx].getWidth()) - Gb.font.stringWidth(stg_nen_str[idx])) / 2, 95 - y_ofs2, Gb.CL_WHITE, Gb.CL_GRAY, stg_nen_str[idx]);
                    DtoSLib.drawImage(gc, stg_names[idx], (base_length + (0 + stg_sumne[idx].getWidth()) - stg_names[idx].getWidth()) / 2, 115 - y_ofs2);
                } else {

                    // Slots above the centre, and the centre while moving down, sit 35 px lower
                    // than the rest. For example, s=0 lands at 184 and s=3 at 44, before offsets.
                    if (s <= 1 || (isMoveDown && s == 2))
                        DtoSLib.drawScaledImage(gc, stg_sumne[idx], 18, 144 - s * 35 + 40 + iz - y_ofs2, 55, 30, 0, 0, stg_sumne[idx].getWidth(), stg_sumne[idx].getHeight());
                    else DtoSLib.drawScaledImage(gc, stg_sumne[idx], 18, 144 - s * 35 + iz + 5 - y_ofs2, 55, 30, 0, 0, stg_sumne[idx].getWidth(), stg_sumne[idx].getHeight());
                }

            }

            // 上矢印
            DtoSLib.drawImage(gc, menuImg1, 40, 33 - y_ofs2, 132, 146, 11, 11);
            // 下矢印
            DtoSLib.drawImage(gc, menuImg1, 40, 216 - y_ofs2, 143, 146, 11, 11);

            //上にヘッダー
            DtoSLib.drawImage(gc, menuImg1, 0, 23, 0, 110, 215, 4);
            DtoSLib.drawImage(gc, menuImg2, 11, 6, 125, 35, 98, 18);
            DtoSLib.drawImage(gc, menuImg1, base_length - 160, 36, 0, 114, 160, 5);
            Dw_Mode();


            // While a dialog is up, the stage detail list is not drawn.
            if (Gb.isDialog)
                Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);
            else if (isSel) {
                //ステージ詳細
                rr = 151 - y_ofs2;

                w = 115;
                mg = 115;

                // One row per entry of the current stage, at an 18 px pitch.
                for (int j = 0; j < n_stg_dat_idx[cur]; j++) {
                    Gb.Dw_Rect(base_length - mg, rr + 18 * j, w, 15, Gb.CL_RECT);

                    // This tests the field cur2, not the local of the same name in Dw_Sel_Ch.
                    if (j == cur2) {
                        // The blink table is 8 long, so alpha cycles 40, 80, 120, 160, 200, 160,
                        // 120, 80 with the frame count.
                        int alpha = 40 + (blink[f_cnt_st % blink.length] * 40);
                        Gb.Dw_Rect(base_length - mg, rr + 18 * j, w, 15, DtoSLib.getColorOfRGB(255, 255, 0, alpha));
                    }

                    Gb.Dw_EdgeStr(base_length - mg + 19, rr + 18 * j, Gb.CL_WHITE, Gb.CL_RED, stg_sina_str[cur][j]);

                }
            }
        }
    }


    //////////////
    //文字列取得系//
    //////////////
    private void Dw_Get() {
        gc.setColor(Gb.CL_BLACK);
        // Clears by the real screen size, not base_length.
        gc.fillRect(0, 0, sc_w, sc_h);

        if (isConectErr)
            Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);

    }

    private void Dw_Mode() {

        // Only modes 0, 5 and 4 have a label; any other mode draws none.
        if (sel_mode == 0)
            DtoSLib.drawImage(gc, menuImg1, base_length - 100, 27, 0, 186, 100, 11);
        else if (sel_mode == 5)
            DtoSLib.drawImage(gc, menuImg1, base_length - 100, 27, 0, 175, 100, 11);
        else if (sel_mode == 4)
            DtoSLib.drawImage(gc, menuImg1, base_length - 120, 27, 0, 164, 120, 11);
    }
}
