import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {
    private Graphics gc;
    private int cur;
    private int cur2;
    private int cunter;
    private Image menuImg1;
    private Image menuImg2;
    private Image menuImg3;
    private boolean isMoveUp = false;
    private boolean isMoveDown = false;
    private boolean isMoveLeft = false;
    private boolean isMoveRight = false;

    private int cur_opt;

    /**
     * Indexed by volbgm and volse, so index 2 is the default middle volume.
     */
    public static final String[] vol_str = {"無　音", "小音量", "中音量", "大音量"};
    SplitImage sptImg;
    /**
     * 設定
     */
    private void Dw_Option() {
        DtoSLib.drawImage(gc, menuImg1, 0, 23, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg1, 11, 6, 93, 22, 77, 17);
        Gb.Dw_Window(3, (base_length - 161 + 20) / 2, base_length - 6, 141, Gb.CL_RECT, base_length, base_length);
        short rabel_x = (short)((base_length-240)/2+1);
        short rabel_y = (short)((base_length-161+20)/2+6);
        int spt_idx = 0;
        // Seven rows, 19 px apart. The row equal to cur_opt uses its highlighted graphic from
        // menuImg2, and the others use sptImg frame spt_idx.
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+82, rabel_y+spt_idx*19, 136, 85, 72, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+82, rabel_y+spt_idx*19 );
        }
        spt_idx++;
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+76, rabel_y+spt_idx*19, 132, 175, 86, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+76, rabel_y+spt_idx*19 );
        }
        spt_idx++;
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+90, rabel_y+spt_idx*19, 164, 159, 58, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+90, rabel_y+spt_idx*19 );
        }
        spt_idx++;
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+90, rabel_y+spt_idx*19, 136, 101, 58, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+90, rabel_y+spt_idx*19 );
        }
        spt_idx++;
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+90, rabel_y+spt_idx*19, 164, 143, 58, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+90, rabel_y+spt_idx*19 );
        }
        spt_idx++;
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+76, rabel_y+spt_idx*19, 0, 228, 86, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+76, rabel_y+spt_idx*19 );
        }
        spt_idx++;
        if( cur_opt == spt_idx ){
            DtoSLib.drawImage( gc, menuImg2, rabel_x+76, rabel_y+spt_idx*19, 125, 53, 86, 16 );
        }else{
            sptImg.drawImage( gc, spt_idx, rabel_x+76, rabel_y+spt_idx*19 );
        }
        spt_idx++;

        if( Gb.isDialog ){
            Gb.Dw_Dialog( 0, 3, 103, Gb.CL_BLACK, base_length, base_length );
        }else if( (cur_opt == 6) || (cur_opt == 7) ){
            Gb.Dw_Rect( 0.0F, 0.0F, base_length, base_length-28, DtoSLib.getColorOfRGB( 0, 0, 0, 80 ) );
            Gb.Dw_Rect( 0.0F, base_length-28, base_length, 28,        Gb.CL_RECT_CT    );
            // Centred on the assumption of 12 px per character. The 13-character text is 156 px
            // wide, so x is 42 at a width of 240.
            Gb.Dw_EdgeStr((base_length-12*"体験版ではご利用できません".length())/2, base_length-28+8, Gb.CL_WHITE, Gb.CL_GRAY, "体験版ではご利用できません" );

        }
    }

    public  static int difcul = 1;
    /**
     * 難易度設定
     */
    private void Dw_Difcul() {
        int base_length = this.base_length;
        int dy = 23;
        DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg2, 11, 6, 136, 85, 72, 16);
        Gb.Dw_Window(3, 67, base_length - 6, 90, Gb.CL_RECT, base_length, base_length);
        // Layout coordinates assume a 240 px width. This shifts them left by half the shortfall,
        // e.g. -5 for 230.
        int x_ofs = -(240-base_length)/2;
        DtoSLib.drawImage(gc, menuImg3, 24 + x_ofs, 105, 196, 12, 16, 16);
        DtoSLib.drawImage(gc, menuImg3, 95 + x_ofs, 105, 196, 12, 16, 16);
        DtoSLib.drawImage(gc, menuImg3,153 + x_ofs, 105, 196, 12, 16, 16);
        if(difcul == 0) {
            // The 12 px mark is inset 2 px inside the 16 px box drawn above it. For difcul values
            // outside 0..2, no mark is drawn.
            DtoSLib.drawImage(gc, menuImg3, 26 + x_ofs, 107, 212, 12, 12, 12);
        } else if(difcul == 1) {
            DtoSLib.drawImage(gc, menuImg3, 97 + x_ofs, 107, 212, 12, 12, 12);
        } else if(difcul == 2) {
            DtoSLib.drawImage(gc, menuImg3, 155 + x_ofs, 107, 212, 12, 12, 12);
        }
        if(cur == 0) {
            DtoSLib.drawImage(gc, menuImg2, 44 + x_ofs, 105, 163, 191, 43, 16);
        } else {
            sptImg.drawImage(gc, 0, 44 + x_ofs, 105);
        }
        if(cur == 1) {
            DtoSLib.drawImage(gc, menuImg2, 115 + x_ofs, 105, 206, 191, 30, 16);
        } else {
            sptImg.drawImage(gc, 1, 115 + x_ofs, 105);
        }
        if(cur == 2) {
            DtoSLib.drawImage(gc, menuImg2, 173 + x_ofs, 105, 133, 207, 43, 16);
        } else {
            sptImg.drawImage(gc, 2, 173 + x_ofs, 105);
        }
    }

    public static boolean isEvent = true;
    /**
     * イベント会話
     */
    private void Dw_Event() {
        int base_length = this.base_length;
        int dy = 23;
        DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg2, 11, 6, 132, 175, 86, 16);
        Gb.Dw_Window(3, 67, base_length - 6, 90, Gb.CL_RECT, base_length, base_length);
        int x_ofs = -(240-base_length)/2;
        DtoSLib.drawImage(gc, menuImg3, 64 + x_ofs, 105, 196, 12, 16, 16);
        DtoSLib.drawImage(gc, menuImg3,127 + x_ofs, 105, 196, 12, 16, 16);
        if(isEvent) {
            DtoSLib.drawImage(gc, menuImg3, 66 + x_ofs, 107, 212, 12, 12, 12);
        } else {
            DtoSLib.drawImage(gc, menuImg3,129 + x_ofs, 107, 212, 12, 12, 12);
        }
        if(cur == 0) {
            DtoSLib.drawImage(gc, menuImg2, 84 + x_ofs, 105, 99, 223, 27, 16);
        } else {
            sptImg.drawImage(gc, 0, 84 + x_ofs, 105);
        }
        if(cur == 1) {
            DtoSLib.drawImage(gc, menuImg2, 147 + x_ofs, 105, 126, 223, 30, 16);
        } else {
            sptImg.drawImage(gc, 1, 147 + x_ofs, 105);
        }
    }

    public static boolean isAutoSave = true;

    public static int volbgm = 2;
    public static int volse =  2;
    private boolean isConectErr = false;
    /** 音量調整 */
    private void Dw_Vol() {
        int base_length = this.base_length;
        int dy = 23;
        DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg2, 11, 6, 136, 101, 58, 16);
        Gb.Dw_Window(3, 49, base_length - 6, 129, Gb.CL_RECT, base_length, base_length);
        int x_ofs = -(240-base_length)/2;
        if(cur == 0) {
            DtoSLib.drawImage(gc, menuImg2, 100 + x_ofs, 74, 200, 223, 40, 16);
        } else {
            sptImg.drawImage(gc, 0, 100 + x_ofs, 74);
        }
        if(cur == 1) {
            DtoSLib.drawImage(gc, menuImg2, 98 + x_ofs, 117, 156, 223, 44, 16);
        } else {
            sptImg.drawImage(gc, 1, 98 + x_ofs, 117);
        }
        int move = 0;
        if(isMoveLeft) {
            move = 2 * cunter;
        }
        // Arrows follow the selected row (rows are 43 px apart, 74 and 117). The arrow for the
        // pressed direction moves outward by 2 px per cunter step.
        DtoSLib.drawImage(gc, menuImg1, 72 + x_ofs - move, 97 + 43 * cur, 121, 146, 11, 11);
        move = 0;
        if(isMoveRight) {
            move = 2 * cunter;
        }
        DtoSLib.drawImage(gc, menuImg1, 157 + x_ofs + move, 97 + 43 * cur, 154, 146, 11, 11);
        // volbgm and volse index vol_str directly, so they must stay in 0..3.
        Gb.Dw_EdgeStr(102 + x_ofs,  94.0F, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volbgm]);
        Gb.Dw_EdgeStr(102 + x_ofs, 137.0F, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volse]); 
    }

    public static int control = 0;

    private boolean isCastam;
    private boolean isWindow;
    private static int base_length;

    /**
     * コントロール変更
     */
	private void Dw_Control() {
		int x_ = 31;
		// Row height shrinks to 12 px below 237 px so the 15 rows, plus 4 px of padding at the top
		// and bottom, fit the screen.
		int rabel_h = base_length<237 ? 12 : 13;
		// Divider between the label and value columns at 4/7 of the inner width. For 240 that is
		// 206*4/7 = 117.
		int sft_x = (base_length - 3 - x_) * 4/7;
		DtoSLib.drawImage(gc, menuImg1, 0, 23, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg2, 11, 6, 164, 159, 58, 16);
        // Centres the window in the area below the 30 px header. For example, base_length 240
        // gives rabel_h 13, a height of 203 and y = 30+(240-203-30)/2 = 33.
        int y = 30 + (base_length - (rabel_h*15+8) - 30)/2;
		Gb.Dw_Window(3, y, base_length-6, rabel_h*15+8, Gb.CL_RECT, base_length, base_length);
		Gb.Dw_Line(x_, y+4, x_, y+4+rabel_h*15, Gb.CL_RED);
		Gb.Dw_Line(sft_x, y+4, sft_x, y+4+rabel_h*15, Gb.CL_RED);
		if(control == 0) {
			DtoSLib.drawImage(gc, menuImg3, 12,   y+82, 162, 138, 16, 44);
        } else if(control == 1) {
			DtoSLib.drawImage(gc, menuImg3, 12,   y+82, 178, 138, 16, 44);
        } else if(control == 2) {
			DtoSLib.drawImage(gc, menuImg3, 12,   y+75, 194, 138, 16, 57);
        }
		// 矢印
		int move = 0;
		if(isMoveUp) {
			move = 2 * cunter;
		}
		DtoSLib.drawImage(gc, menuImg1, 14, y+40 - move, 132, 146, 11, 11);
		move = 0;
		if(isMoveDown) {
			move = 2 * cunter;
		}
		// The down arrow sits 116 px below the up arrow and moves downward while held.
		DtoSLib.drawImage(gc, menuImg1, 14, y+156 + move, 143, 146, 11, 11);
		
		for(byte i = 0; i < 15; i++) {
			Gb.Dw_Str(x_+(sft_x-x_-48)/2, y+4+i*rabel_h, Gb.CL_WHITE, key_rabels[i]); 
		}
		if(isCastam) {
			Gb.Dw_Rect(sft_x + 1, y+4+rabel_h*cur2, (base_length - 3) - sft_x - 3,  rabel_h, Gb.CL_RECT_Y);
		}
		for(byte i = 0; i < 15; i++) {
	    	String key_stat_rabel = null;
        // A negative setting means the key is unassigned and shows dashes.
        if(key_stats[control][i] >= 0) {
	    		key_stat_rabel = key_stat_rabels[key_stats[control][i]];
        } else {
	    		key_stat_rabel = "--------";
        }
        Gb.Dw_Str((base_length - 3+sft_x)/2 - DtoSLib.getBBoxWidth(Gb.font, key_stat_rabel)/2, y+4+i*rabel_h, Gb.CL_WHITE, key_stat_rabel);
		}
		if(isWindow) {
        int x_ofs = -(240-base_length)/2;
	    	int window_h = customListCount;
        // The popup frame is one row shorter when the cursor is on the first slot; rows are 13 px
        // plus 7 px of border.
        if(cur2 == 0) {
	    	window_h--;
        }
        Gb.Dw_Rect(49 + 24 + x_ofs,          50.0F, 2, window_h*13+7, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + x_ofs,          50.0F, 92, 2, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + x_ofs,  50+window_h*13+5, 92, 2, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + 90 + x_ofs,     50.0F, 2, window_h*13+7, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + 2 + x_ofs,      52.0F, 88, window_h*13+3, Gb.CL_BLACK);
	    	for(int i = 0; i < customListCount; i++) {
        	if(cur == i) {
            	Gb.Dw_Rect(49 + 24 + 2 + x_ofs, 53+13*i, 88, 14, Gb.CL_RECT_Y );
        	}
        	Gb.Dw_Str(49 + 24 + 47 - DtoSLib.getBBoxWidth(Gb.font, strCustomList[i])/2 + x_ofs, 53+i*13, Gb.CL_WHITE, strCustomList[i]); 
	    	}
		}
	}
	public static int customListCount = 0;
	public static String[] strCustomList = new String[12];
	public static int[] customlistID = new int[12];
	/**
	 * Builds the selectable list for key slot t and returns the list index of its current setting.
	 */
	public static int setCustomList(int t) {
    int rtn = 0;
    	int isNomove = key_stats[control][1];
    int target_key = key_stats[control][t];
	    customListCount = 0;
	    	for(int i = 0; i < strCustomList.length; i++) {
	        int key_stat_num = (i - 1);
	    		// The match is recorded before the skip checks, so rtn is the position the current
	    		// value takes, or would have taken, in the filtered list.
	    		if(key_stats[control][t] == key_stat_num) {
        		rtn = customListCount;
	    	}
        if(key_stat_num >= 0) {
        		if (t == 1) {
	        		// Slot 1 never offers the values isNGSoftKey accepts.
	        		if (isNGSoftKey(key_stat_num)) continue;
        		} else {
                	// When slot t currently holds an NG value, slot 1's value is removed from the
                	// choices.
                	if(isNGSoftKey(target_key)) {
        			if(isNomove == key_stat_num) {
    					continue;
                	}
        		}
	    	}
	    		strCustomList[customListCount] = key_stat_rabels[key_stat_num];
	    	}else {
	    		// In the same case, the unassigned entry is offered only while slot 1 holds a
	    		// non-negative value.
	    		if(isNGSoftKey(target_key)) {
	    			if(isNomove < 0 ) {
 						continue;
	    		}
	    		}
	    		strCustomList[customListCount] = "--------";
	    	}
    	// Maps each visible row back to its key value, with -1 meaning unassigned.
    	customlistID[customListCount] = key_stat_num;
	    	customListCount++;
	    }
	    return rtn;
	}
    /**
     * True only for 1, 4, 7 and 10.
     */
    public static boolean isNGSoftKey(int t) {
	    	switch(t) {
	    	case  1:
	    	case  4:
	    	case  7:
	    	case  10:
	    		return true;
	    	default:
	    		return false;
	    	}
	}
	/**
     * 振動
     */
    public static boolean isVib = true;
	private void Dw_Vib() {
        int base_length = this.base_length;
        int dy = 23;
		DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
		DtoSLib.drawImage(gc, menuImg2, 11, 6, 164, 143, 58, 16);
        Gb.Dw_Window(3, 67, base_length - 6, 90, Gb.CL_RECT, base_length, base_length);
        int x_ofs = -(240-base_length)/2;
		DtoSLib.drawImage(gc, menuImg3, 64 + x_ofs, 105, 196, 12, 16, 16);
		DtoSLib.drawImage(gc, menuImg3,127 + x_ofs, 105, 196, 12, 16, 16);
        if(isVib) {
			DtoSLib.drawImage(gc, menuImg3, 66 + x_ofs, 107, 212, 12, 12, 12);
        } else {
			DtoSLib.drawImage(gc, menuImg3,129 + x_ofs, 107, 212, 12, 12, 12);
        }
        if(cur == 0) {
			DtoSLib.drawImage(gc, menuImg2, 84 + x_ofs, 105, 99, 223, 27, 16);
        } else {
			sptImg.drawImage(gc, 0, 84 + x_ofs, 105);
        }
        if(cur == 1) {
			DtoSLib.drawImage(gc, menuImg2, 147 + x_ofs, 105, 126, 223, 30, 16);
        } else {
			sptImg.drawImage(gc, 1, 147 + x_ofs, 105);
		}
	}

	/**
     * オートセーブ
     */
	private void Dw_Auto_Save() {
        int base_length = this.base_length;
        int dy = 23;
		DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
		DtoSLib.drawImage(gc, menuImg2, 11, 6, 0, 228, 86, 16);
        Gb.Dw_Window(3, 67, base_length - 6, 90, Gb.CL_RECT, base_length, base_length);
        int x_ofs = -(240-base_length)/2;
		DtoSLib.drawImage(gc, menuImg3, 64 + x_ofs, 105, 196, 12, 16, 16);
		DtoSLib.drawImage(gc, menuImg3,127 + x_ofs, 105, 196, 12, 16, 16);
        if(isAutoSave) {
			DtoSLib.drawImage(gc, menuImg3, 66 + x_ofs, 107, 212, 12, 12, 12);
        } else {
			DtoSLib.drawImage(gc, menuImg3,129 + x_ofs, 107, 212, 12, 12, 12);
        }
        if(cur == 0) {
			DtoSLib.drawImage(gc, menuImg2, 84 + x_ofs, 105, 99, 223, 27, 16);
        } else {
			sptImg.drawImage(gc, 0, 84 + x_ofs, 105);
        }
        if(cur == 1) {
			DtoSLib.drawImage(gc, menuImg2, 147 + x_ofs, 105, 126, 223, 30, 16);
        } else {
			sptImg.drawImage(gc, 1, 147 + x_ofs, 105);
		}
	}

	/**
	 * セーブ・ロード選択
	 */
	private void Dw_Saver() {
        // A connection error replaces the whole screen with a black fill and the dialog, and
        // nothing else of the menu is drawn.
        if(isConectErr) {
	    	Gb.Dw_Rect(0.0F, 0.0F, base_length, base_length, Gb.CL_BLACK);
	    	Gb.Dw_Dialog(0, 3, 103, Gb.CL_BLACK, base_length, base_length);
	        return;
        }
        if(!Gb.isDialog) {
        	int base_length = this.base_length;
        	int dy = 23;
			DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
			DtoSLib.drawImage(gc, menuImg2, 11, 6, 125, 53, 86, 16);
        	Gb.Dw_Window(3, 49, base_length - 6, 129, Gb.CL_RECT, base_length, base_length);
        	int x_ofs = -(240-base_length)/2;
        	if(cur == 0){
				DtoSLib.drawImage(gc, menuImg2, 104 + x_ofs,  81, 133, 191, 30, 16);
        	} else {
				sptImg.drawImage(gc, 0, 104 + x_ofs,  81);
        	}
        	if(cur == 1) {
				DtoSLib.drawImage(gc, menuImg2,  91 + x_ofs, 124, 176, 207, 58, 16);
        	} else {
				sptImg.drawImage(gc, 1, 91 + x_ofs, 124);
        	}
        } else {
	    	// While a dialog is open, it is drawn instead of the save/load choices.
	    	Gb.Dw_Dialog(0, 3, 103, Gb.CL_BLACK, base_length, base_length);
        }
	}
	
	/**
	 * Follows the same error rule as Dw_Saver; otherwise draws a full-height window and the SD
	 * list inside it.
	 */
	private void Dw_SdManage() {
	    if(isConectErr) {
	    		Gb.Dw_Rect(0.0F, 0.0F, base_length, base_length, Gb.CL_BLACK);
	    		Gb.Dw_Dialog(0, 3, 103, Gb.CL_BLACK, base_length, base_length);
	    		return;
	    	}
    	Gb.Dw_Window(0, 0, base_length - 6, base_length, Gb.CL_RECT, base_length, base_length);
    	Dw_List_SD();
	}

}
