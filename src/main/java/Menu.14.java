import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the menu screens: challenge records, orignal, help pages and index, ranking choice and the
 * top-ten list.
 */
public class Menu {
    private Graphics gc;
    private boolean isReqQuit;
    private boolean isReqChange;
    private boolean isConectErr = false;
    private int cur;
    private int cunter;
    private Image menuImg1;
    private Image menuImg2;
    private Image menuImg3;
    private Image[] gaijiImg = new Image[4];
    private int[] gaijiColor = {16777215, 0, 255, 13421772};
    private boolean isMoveUp = false;
    private boolean isMoveDown = false;
    private boolean isMoveLeft = false;
    private boolean isMoveRight = false;
    public static int zangou_ch = 0;
    public static int zangou_kill = 0;
    public static int sinsoku_ch = 0;
    public static int sinsoku_time = 0;
    static Original orignal = null;
    private final String[] rankStr;
    private final String[] rankModStr;
    private final boolean[][] rankCoice;
    private int mod_cur;
    private int ch_cur;
    private String[] work_ch_name;
    private String[] rank_ch_name;
    private final String[] jyunniStr;
    private boolean[] isRK;
    private String[] rk_nick;
    private int[] rk_ch_no;
    private int[] rk_point;
    private int my_rank;
    private String my_nick;
    private int my_ch_no;
    private int my_point;
    private String sh_str;
    private int cur_help;
    private boolean isHelpWin;
    private String[] help_idx;
    private boolean[] isHelp_idx;
    private String[][] help_tit;
    private String[][] help_text;
    private int n_chara_list;
    private int[] wk_dat_id;
    private static int base_length;

    private void Dw_Chalenge() {
        // Shifts a layout laid out for 240 px by half the size difference. base_length 200 gives
        // -20. Integer division truncates toward zero, so an odd difference of 1 gives 0.
        int quasi_sy = -(240 - base_length) / 2;
        Gb.Dw_Rect(0.0f, 80 + quasi_sy, base_length, 75, Gb.CL_RECT);
        Gb.Dw_Rect(0.0f, 158 + quasi_sy, base_length, 75, Gb.CL_RECT);
        Gb.Dw_Rect(6.0f, 0.0f, 10, base_length, Gb.CL_RECT_R);
        if (this.cur == 0) {
            Gb.Dw_Rect(22.0f, 86 + quasi_sy, base_length - 22, 64, Gb.CL_RECT_R);
            Gb.Dw_Rect(22.0f, 86 + quasi_sy, base_length - 22, 64, Gb.CL_RECT_R);
        } else if (this.cur == 1) {
            Gb.Dw_Rect(22.0f, 164 + quasi_sy, base_length - 22, 64, Gb.CL_RECT_R);
            Gb.Dw_Rect(22.0f, 164 + quasi_sy, base_length - 22, 64, Gb.CL_RECT_R);
        }
        DtoSLib.drawImage(this.gc, this.menuImg1, 0, 23, 0, 110, 215, 4);
        DtoSLib.drawImage(this.gc, this.menuImg1, 11, 6, 0, 5, 123, 17);
        DtoSLib.drawImage(this.gc, this.menuImg3, 5, 75 + quasi_sy, 225, 0, 15, 104);
        int quasi_cu = 0;
        if (this.isMoveUp) {
            // While a move is in progress the arrow is nudged outward by 2 px per cunter step.
            quasi_cu = 2 * this.cunter;
        }
        DtoSLib.drawImage(this.gc, this.menuImg1, 8, 59 - quasi_cu + quasi_sy, 132, 146, 11, 11);
        quasi_cu = 0;
        if (this.isMoveDown) {
            quasi_cu = 2 * this.cunter;
        }
        DtoSLib.drawImage(this.gc, this.menuImg1, 8, 186 + quasi_cu + quasi_sy, 143, 146, 11, 11);
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 88 + quasi_sy, 0, 136, 66, 30);
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 118 + quasi_sy, 130, 27, 66, 9);
        Gb.Dw_LineStr(90 + (base_length - 90 - 132) / 2, 92 + quasi_sy, Gb.CL_WHITE, 200, "\u4f53\u529b\u306e\u7d9a\u304f\u9650\u308a\u6575\u3092\u5012\u3057|\u6483\u7834\u6570\u3092\u7af6\u3046\u30b2\u30fc\u30e0");
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 133 + quasi_sy, 0, 122, 26, 14);
        DtoSLib.drawImage(this.gc, this.menuImg2, 51, 133 + quasi_sy, 44, 129, 45, 14);
        Gb.Dw_EdgeStr(110.0f, 133 + quasi_sy, Gb.CL_WHITE, Gb.CL_GRAY2, new StringBuffer().append("").append(zangou_kill).append("\u4eba").toString());
        // zangou_ch and sinsoku_ch index Gb.names, so they must stay within that array.
        Gb.Dw_EdgeStrEx(181.0f, 133 + quasi_sy, 2, 3, this.gaijiColor, this.gaijiImg, Gb.names[zangou_ch]);
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 166 + quasi_sy, 0, 166, 66, 30);
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 196 + quasi_sy, 130, 18, 66, 9);
        Gb.Dw_LineStr(102.0f, 169 + quasi_sy, Gb.CL_WHITE, 200, "100\u4eba\u6483\u7834\u3059\u308b\u307e\u3067\u306e|\u6642\u9593\u3092\u7af6\u3046\u30b2\u30fc\u30e0");
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 211 + quasi_sy, 26, 122, 65, 14);
        // Splits the value into value / 10 and its last digit for Gb.Dw_Time_Str. 1234 gives 123
        // and 4.
        int sec1 = sinsoku_time / 10;
        int sec2 = sinsoku_time - sec1 * 10;
        Gb.Dw_EdgeStr(110.0f, 211 + quasi_sy, Gb.CL_WHITE, Gb.CL_GRAY2, Gb.Dw_Time_Str(sec1, sec2));
        Gb.Dw_EdgeStrEx(181.0f, 211 + quasi_sy, 2, 3, this.gaijiColor, this.gaijiImg, Gb.names[sinsoku_ch]);
        // The dialog is drawn last so it covers the whole record screen.
        if (Gb.isDialog) {
            Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);
        }
    }

    private void Dw_Orignal() {
        // While a screen change or quit is pending, the area is blanked instead of calling
        // orignal. Otherwise orignal must already be set, since it starts out null.
        if (this.isReqChange || this.isReqQuit) {
            Gb.Dw_Rect(0.0f, 0.0f, base_length, base_length, Gb.CL_BLACK);
        } else {
            orignal.setGraphics(this.gc);
            orignal.draw();
        }
    }

    private void Dw_Help() {
        if (this.isHelpWin) {
            Gb.Dw_Window(1, 1, base_length - 2, base_length - 2, Gb.CL_RECT);
            Gb.Dw_Str(base_length / 2 - DtoSLib.getBBoxWidth(Gb.font, this.help_tit[this.cur_help][this.cur]) / 2, 19.0f, DtoSLib.getColorOfRGB(255, 156, 0), this.help_tit[this.cur_help][this.cur]);
            // The extra line spacing applies only to the help body. It is reset to 0 right after,
            // so later Dw_LineStr calls keep the default spacing.
            Gb.LINE_OFF = 3;
            Gb.Dw_LineStr((base_length - 220) / 2, 44.0f, Gb.CL_WHITE, 220, this.help_text[this.cur_help][this.cur]);
            Gb.LINE_OFF = 0;
            // cur is a 0-based page index inside help_text[cur_help]. Pages are shown as "cur+1 /
            // count".
            String pageStr = new StringBuffer().append(this.cur + 1).append(" / ").append(this.help_text[this.cur_help].length).toString();
            Gb.Dw_Str(base_length / 2 - DtoSLib.getBBoxWidth(Gb.font, pageStr) / 2, base_length - 20, Gb.CL_WHITE, pageStr);
            int quasi_sx = 0;
            // Left and right arrows appear only when a previous or next page exists.
            if (this.cur > 0) {
                if (this.isMoveLeft) {
                    quasi_sx = 2 * this.cunter;
                }
                DtoSLib.drawImage(this.gc, this.menuImg1, base_length / 2 - 24 - 11 - quasi_sx, base_length - 19, 121, 146, 11, 11);
            }
            if (this.cur < this.help_text[this.cur_help].length - 1) {
                quasi_sx = 0;
                if (this.isMoveRight) {
                    quasi_sx = 2 * this.cunter;
                }
                DtoSLib.drawImage(this.gc, this.menuImg1, base_length / 2 + 24 + quasi_sx, base_length - 19, 154, 146, 11, 11);
            }
        } else {
            int menuLim = 10;
            DtoSLib.drawImage(this.gc, this.menuImg1, 0, 23, 0, 110, 215, 4);
            DtoSLib.drawImage(this.gc, this.menuImg1, 11, 6, 159, 39, 49, 17);
            Gb.Dw_Window(0, 40, base_length, 42 + menuLim * 14, Gb.CL_RECT, base_length, base_length);
            // Centres the rows in the window: 40 + 182 / 2 - 140 / 2 = 61.
            int quasi_sy = 40 + (42 + menuLim * 14) / 2 - menuLim * 14 / 2;
            int move = this.cur_help - 5;
            // Scrolls the ten-row window so the selection sits near the sixth row, clamped at the
            // bottom and then at 0. With 25 entries and cur_help 22, move becomes 15 and rows
            // 15..24 are shown. The loop reads move + i up to move + 9, so help_idx and isHelp_idx
            // need at least menuLim entries.
            if (this.help_idx.length - menuLim <= move) {
                move = this.help_idx.length - menuLim;
            }
            if (0 > move) {
                move = 0;
            }
            for (int i = 0; i < menuLim; ++i) {
                if (this.cur_help == move + i) {
                    Gb.Dw_Rect(10.0f, quasi_sy - 1 + i * 14, base_length - 20, 13, Gb.CL_RECT_Y);
                }
                int quasi_cl = 0;
                // Entries whose isHelp_idx flag is false are drawn in orange, the rest in white.
                if (!this.isHelp_idx[move + i]) {
                    quasi_cl = DtoSLib.getColorOfRGB(255, 156, 0);
                } else {
                    quasi_cl = Gb.CL_WHITE;
                }
                Gb.Dw_Str(base_length / 2 - DtoSLib.getBBoxWidth(Gb.font, this.help_idx[move + i]) / 2, quasi_sy + i * 14, quasi_cl, this.help_idx[move + i]);
            }
            int quasi_sx = 0;
            if (this.isMoveUp) {
                quasi_sx = 2 * this.cunter;
            }
            DtoSLib.drawImage(this.gc, this.menuImg1, (base_length - 11) / 2, quasi_sy - 11 - 2 - quasi_sx, 132, 146, 11, 11);
            quasi_sx = 0;
            if (this.isMoveDown) {
                quasi_sx = 2 * this.cunter;
            }
            DtoSLib.drawImage(this.gc, this.menuImg1, (base_length - 11) / 2, quasi_sy + menuLim * 14 + quasi_sx, 143, 146, 11, 11);
        }
    }

    private void Dw_Rank() {
        // On a connection error only a black screen and dialog 103 are drawn; the ranking rows are
        // not.
        if (this.isConectErr) {
            Gb.Dw_Rect(0.0f, 0.0f, base_length, base_length, Gb.CL_BLACK);
            Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);
        } else {
            int quasi_sx;
            int quasi_cl;
            DtoSLib.drawImage(this.gc, this.menuImg1, 0, 23, 0, 110, 215, 4);
            DtoSLib.drawImage(this.gc, this.menuImg1, 11, 6, 158, 5, 79, 17);
            Gb.Dw_Window(3, 45, base_length - 6, 133, Gb.CL_RECT, base_length, base_length);
            int quasi_cu = 0;
            int quasi_sy = -(240 - base_length) / 2;
            for (int i = 0; i < this.rankStr.length; ++i) {
                if (this.cur == i) {
                    Gb.Dw_Rect((base_length - 158) / 2, 58 + 43 * i, 158, 14, Gb.CL_RECT_Y);
                } else {
                    quasi_cl = Gb.CL_GRAY;
                }
                // Text is centred at x = 120 assuming 12 px per character. The same
                // half-difference offset is applied horizontally because the screen area is
                // base_length square.
                Gb.Dw_Str(120 - this.rankStr[i].length() * 12 / 2 + quasi_sy, 59 + 43 * i, Gb.CL_WHITE, this.rankStr[i]);
            }
            for (int i = 0; i < this.rankStr.length; ++i) {
                // Row 2 has no value line under its label.
                if (i == 2) continue;
                quasi_cl = Gb.CL_GRAY;
                if (this.cur == i) {
                    quasi_cl = DtoSLib.getColorOfRGB(255, 156, 0);
                }
                // When the current mode does not allow this choice, a fixed placeholder is shown
                // instead of a value.
                if (this.rankCoice[this.mod_cur][i]) {
                    if (i == 0) {
                        Gb.Dw_Str(120 - this.rankModStr[this.mod_cur].length() * 12 / 2 + quasi_sy, 81 + 43 * i, quasi_cl, this.rankModStr[this.mod_cur]);
                        continue;
                    }
                    if (i != 1) continue;
                    // A negative ch_cur means no character is chosen, and a fixed text is drawn
                    // instead of a name.
                    if (this.ch_cur >= 0) {
                        Gb.Dw_Str(120 - this.rank_ch_name[this.ch_cur].length() * 12 / 2 + quasi_sy, 81 + 43 * i, quasi_cl, this.rank_ch_name[this.ch_cur]);
                        continue;
                    }
                    Gb.Dw_Str(96 + quasi_sy, 81 + 43 * i, quasi_cl, "\u9078\u629e\u306a\u3057");
                    continue;
                }
                Gb.Dw_Str(72 + quasi_sy, 81 + 43 * i, quasi_cl, " \u9078\u629e\u3067\u304d\u307e\u305b\u3093");
            }
            // Left and right arrows are drawn only on rows 0 and 1, and only when the choice is
            // available in the current mode.
            if (this.cur < 2 && this.rankCoice[this.mod_cur][this.cur]) {
                quasi_sx = 0;
                if (this.isMoveLeft) {
                    quasi_sx = 2 * this.cunter;
                }
                DtoSLib.drawImage(this.gc, this.menuImg1, 60 - quasi_sx + quasi_sy, 82 + this.cur * 43, 121, 146, 11, 11);
                quasi_sx = 0;
                if (this.isMoveRight) {
                    quasi_sx = 2 * this.cunter;
                }
                DtoSLib.drawImage(this.gc, this.menuImg1, 169 + quasi_sx + quasi_sy, 82 + this.cur * 43, 154, 146, 11, 11);
            }
        }
    }

    private void Dw_Rank10() {
        // The label lets the footer be skipped with break draw when the player is already inside
        // the top ten.
        draw : {
            if (this.isConectErr) {
                Gb.Dw_Rect(0.0f, 0.0f, base_length, base_length, Gb.CL_BLACK);
                Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);
            } else {
                int quasi_cl = 0;
                int cnt = 0;
                int quasi_sy = 0;
                int my_rank_print = 0;
                int my_my_print = 0;
                DtoSLib.drawImage(this.gc, this.menuImg1, 0, 23, 0, 110, 215, 4);
                DtoSLib.drawImage(this.gc, this.menuImg1, 11, 6, 158, 5, 79, 17);
                Gb.Dw_Rect(0.0f, 35.0f, base_length, 18, Gb.CL_RECT);
                Gb.Dw_EdgeStr(base_length / 2 - this.sh_str.length() * 12 / 2, 37.0f, Gb.CL_WHITE, Gb.CL_GRAY, this.sh_str);
                int i;
                for (i = 0; i < 10; ++i) {
                    int disp;
                    // once the player's own row is inserted, the following rows move down by one
                    if (my_my_print != 0 && my_rank_print == 0) {
                        disp = i + 1;
                        // While rows are shifted down, the tenth visible row would fall off the
                        // table, so the loop stops there and i holds the row count for the footer.
                        if (disp >= 10) break;
                    } else {
                        disp = i;
                    }
                    // Tied scores share a rank label: quasi_cl keeps the index where the current
                    // run of equal points began. Points 50, 50, 40 give labels jyunniStr[0],
                    // jyunniStr[0], jyunniStr[2].
                    if (i == 0) {
                        quasi_cl = 0;
                    } else if (this.rk_point[i] != this.rk_point[i - 1]) {
                        quasi_cl = i;
                    }
                    // Unfilled ranking slots are drawn as dashes in the same columns as real rows.
                    if (!this.isRK[i]) {
                        int quasi_cl2 = Gb.CL_WHITE;
                        Gb.Dw_EdgeStr(8.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "--");
                        Gb.Dw_EdgeStr(35.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "------------");
                        // Centres the 6-character name field between x = 107 and the score column.
                        // The score column is 12 px wider when mod_cur is 1. With base_length 240
                        // this gives x 133 for other modes and 127 for mode 1.
                        Gb.Dw_EdgeStr(107 + (base_length - 107 - 56 + (this.mod_cur == 1 ? 0 : 12) - 36) / 2, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "------");
                        if (this.mod_cur == 1) {
                            Gb.Dw_EdgeStr(base_length - 48 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "--------");
                            continue;
                        }
                        Gb.Dw_EdgeStr(base_length - 36 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "------");
                        continue;
                    }
                    // The player's own row is drawn in red where the first entry with an equal
                    // score appears, and --i makes that same entry come round again on the next
                    // pass, one row lower.
                    if (this.rk_point[i] == this.my_point && my_my_print == 0) {
                        my_my_print = 1;
                        --i;
                        int quasi_cl2 = Gb.CL_RED;
                        Gb.Dw_EdgeStr(8.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.jyunniStr[quasi_cl]);
                        Gb.Dw_EdgeStr(35.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.my_nick);
                        for (int j = 0; j < this.n_chara_list; ++j) {
                            // Looks the character name up by id among the first n_chara_list
                            // entries. If no id matches, the name column stays empty.
                            if (this.wk_dat_id[j] != this.my_ch_no) continue;
                            Gb.Dw_EdgeStr(107 + (base_length - 107 - 56 + (this.mod_cur == 1 ? 0 : 12) - 36) / 2, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.work_ch_name[j]);
                            break;
                        }
                        if (this.mod_cur == 1) {
                            // Same split as the challenge screen: 1234 gives 123 and 4.
                            int sec1 = this.my_point / 10;
                            int sec2 = this.my_point - sec1 * 10;
                            Gb.Dw_EdgeStr(base_length - 48 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, new StringBuffer().append(" ").append(Gb.Dw_Time_Str(sec1, sec2)).toString());
                            continue;
                        }
                        // Right-aligns the count to 4 characters with leading spaces: 37 becomes "
                        // 37". Numbers of 4 or more digits get no padding.
                        int pad = 4 - new StringBuffer().append("").append(this.my_point).toString().length();
                        if (0 > pad) {
                            pad = 0;
                        }
                        String bb = "";
                        for (int j = 0; j < pad; ++j) {
                            bb = new StringBuffer().append(bb).append(" ").toString();
                        }
                        bb = new StringBuffer().append(bb).append("").append(this.my_point).toString();
                        Gb.Dw_EdgeStr(base_length - 36 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, new StringBuffer().append(" ").append(bb).append("\u4eba").toString());
                        continue;
                    }
                    // The list entry that is the player's own record is skipped because the red
                    // row already shows it. From then on rows use disp = i again.
                    if (this.my_rank == quasi_cl && this.rk_nick[i].equals(this.my_nick) && this.rk_ch_no[i] == this.my_ch_no && this.rk_point[i] == this.my_point && my_rank_print == 0) {
                        my_rank_print = 1;
                        continue;
                    }
                    int quasi_cl2 = Gb.CL_WHITE;
                    Gb.Dw_EdgeStr(8.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.jyunniStr[quasi_cl]);
                    Gb.Dw_EdgeStr(35.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.rk_nick[i]);
                    for (int j = 0; j < this.n_chara_list; ++j) {
                        if (this.wk_dat_id[j] != this.rk_ch_no[i]) continue;
                        Gb.Dw_EdgeStr(107 + (base_length - 107 - 56 + (this.mod_cur == 1 ? 0 : 12) - 36) / 2, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.work_ch_name[j]);
                        break;
                    }
                    if (this.mod_cur == 1) {
                        int sec1 = this.rk_point[i] / 10;
                        int sec2 = this.rk_point[i] - sec1 * 10;
                        Gb.Dw_EdgeStr(base_length - 48 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, new StringBuffer().append(" ").append(Gb.Dw_Time_Str(sec1, sec2)).toString());
                        continue;
                    }
                    int pad = 4 - new StringBuffer().append("").append(this.rk_point[i]).toString().length();
                    if (0 > pad) {
                        pad = 0;
                    }
                    String bb = "";
                    for (int j = 0; j < pad; ++j) {
                        bb = new StringBuffer().append(bb).append(" ").toString();
                    }
                    bb = new StringBuffer().append(bb).append("").append(this.rk_point[i]).toString();
                    Gb.Dw_EdgeStr(base_length - 36 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, new StringBuffer().append(" ").append(bb).append("\u4eba").toString());
                }
                int quasi_cl3 = Gb.CL_WHITE;
                // my_rank is 0-based, so values 0..9 mean the player already appears in the list.
                // The footer goes below the last row drawn and shows my_rank + 1.
                if (this.my_rank < 10) break draw;
                String bb = "";
                int sec1 = this.my_point / 10;
                int sec2 = this.my_point - sec1 * 10;
                bb = this.mod_cur == 1 ? new StringBuffer().append("あなたの順位は ").append(this.my_rank + 1).append("位(").append(Gb.Dw_Time_Str(sec1, sec2)).append(")です").toString() : new StringBuffer().append("あなたの順位は ").append(this.my_rank + 1).append("位(").append(this.my_point).append("人)です").toString();
                Gb.Dw_EdgeStr((240 - DtoSLib.getBBoxWidth(Gb.font, bb)) / 2, 57 + 16 * i, quasi_cl3, Gb.CL_GRAY, bb);
            }
        }
    }

}
