import com.mexa.opgl.OpglGraphics;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

/**
 * Runs one frame per procGame call: scene logic chosen by sceneCode, then drawing, then any
 * deferred quit or scene change. It also keeps the 32-slot event ring and the 12-entry history.
 */
public class Game {
    private Graphics gc;

    private Graphics3D gc3;

    private Util util;

    private int quitCode;

    private boolean isReqQuit;

    private int sceneCode;

    private int prevCode;

    private int newCode;

    private boolean isReqChange;

    private boolean isNew;

    private boolean isResume;

    private void ExecChangeScene() {
        // isNew is true for a single frame only; since this runs at the end of procGame, that
        // frame is the first one of the new scene.
        isNew = false;

        if (isReqChange) {
            isReqChange = false;
            prevCode = sceneCode;
            sceneCode = newCode;
            isNew = true;
            // Soft key labels are cleared on every switch, so each scene must set its own.
            Util.setSK2(null, null);
        }

    }

    /**
     * Quitting is deferred: procGame finishes the current frame, drawing included, before it acts
     * on the request.
     */
    private void ReqQuitScene(int code) {
        quitCode = code;
        isReqQuit = true;
    }

    private int SetDialog(String name, int busyou_no, int msg_type, int settype) {

        Gb.tr("speak name " + busyou_no);
        mes_val[0] = busyou_no;
        mes_val[1] = msg_type;
        mes_val[2] = f_cnt_tm;

        // Dialog always uses msg 1 and position 0,0; msg_type 0 gives event_color 1, any other
        // value gives 3. mes_val holds speaker, msg_type and f_cnt_tm and is overwritten on each
        // call.
        return SetEvent(name, 0, 0, (msg_type == 0) ? 1 : 3, 1, settype, mes_val);
    }

    private int SetEvent(String name, float x, float z, int msg_type, int msg, int settype,
            int[] busyou_no) {

        // While Menu.sel_mode is 3 or 4 nothing is queued and -1 is returned, the same value as a
        // full ring, so callers cannot tell the two cases apart.
        if (Menu.sel_mode == 4 || Menu.sel_mode == 3) {
            return -1;
        }
        return _set_event(name, x, z, msg_type, msg, settype, busyou_no);
    }

    private int _set_event(String name, float x, float z, int msg_type, int msg, int settype,
            int[] busyou_no) {

        // events are kept in a ring of 32 slots; it is full once the write index has lapped the read index
        int xy = (event_idx / 32);
        int add = (event_add / 32);
        int idx = (event_idx % 32);
        int inx = (event_add % 32);

        // Full when the write counter is a lap ahead and both map to the same slot, e.g. event_idx
        // 5 and event_add 37 both give slot 5; the event is then dropped and -1 returned.
        if (xy < add && idx == inx) {
            Gb.tr("Event Error");
            return -1;
        }
        event_color[inx] = msg_type;
        event_type[inx] = msg;
        event_snd[inx] = settype;
        // Values are copied into a fresh array, so a caller such as SetDialog can refill its own
        // array for the next event without changing this one.
        event_val[inx] = new int[busyou_no.length];

        for (int i = 0; i < busyou_no.length; i++) {
            event_val[inx][i] = busyou_no[i];
        }
        event_str[inx] = "";

        // Type 1 is a spoken line: the speaker from Gb.names followed by the text in halfwidth
        // corner brackets. Only other types enter the history below.
        if (event_type[inx] == 1) {
            event_str[inx] += Gb.names[event_val[inx][0]];
            event_str[inx] += "\uff62";
            event_str[inx] += name;
            event_str[inx] += "\uff63";
        } else {
            event_str[inx] = name;

            // shift the history down and put the new entry on top (12 entries kept)
            for (int i = 11; i > 0; i--) {

                his_str[i] = his_str[i - 1];
                his_time[i] = his_time[i - 1];
                his_x[i] = his_x[i - 1];
                his_z[i] = his_z[i - 1];
            }
            his_str[0] = event_str[inx];
            his_time[0] = this.f_cnt_tm;
            his_x[0] = x;
            his_z[0] = z;
            // n_his_now counts filled history entries and stops at 12, the number the shift loop
            // keeps.
            n_his_now++;

            if (n_his_now > 12) {
                n_his_now = 12;
            }
        }
        event_add++;
        // Returns the slot used, 0 to 31; event_add keeps counting past 32 and only its remainder
        // picks the slot.
        return inx;
    }

    private void CreateEvent() {

        int idx = (event_idx % 32);

        // Acts only when unread events remain and none is showing; image_event_idx then holds the
        // slot of the next unread event.
        if (event_idx < event_add && !isEvent) {

            if (image_event_idx != idx) {

                this.image_event_idx = idx;
            }
        }
    }

    private void SetCutEvent2D(int image_no, int sound_no, int base_sound, String str) {
        // Each cut-in setter clears the other mode flags, so only one of plain 2D, 2D2 and 3D is
        // active. image_no is stored in cut_no, sound_no in cut_type and base_sound in cut_mov.
        isCutin2D2 = false;
        isCutin3D = false;
        isRevs = false;
        fade_cnt = 4;
        fade_type = 0;
        cut_no = image_no;
        cut_type = sound_no;
        cut_mov = base_sound;
        cut_str = str;

        // isRevs was cleared just above, so sound 14 is always played here.
        if (isRevs == false) {
            PlaySe(14, true, -1, pl);
        }
    }

    private void SetCutEvent2D2(int no) {
        isCutin2D2 = true;
        isCutin3D = false;
        isRevs = false;
        fade_cnt = 4;
        fade_type = 0;
        cut_no = no;

        if (isRevs == false) {
            PlaySe(14, true, -1, pl);
        }
    }

    private void SetCutEvent3D(Model mdl, Motion[] mtn, ksg.Texture[] tex, ModelInst deki,
            int sound_no, String str) {
        isCutin2D2 = false;
        isCutin3D = true;
        isRevs = false;
        fade_cnt = 4;
        fade_type = 0;
        cutinMdl = mdl;
        cutinMtn = mtn;
        cutinTex = tex;
        cutinMdlInst = deki;
        cut_type = sound_no;
        cut_str = str;

        if (isRevs == false) {
            PlaySe(14, true, -1, pl);
        }
    }
    private Model cutinMdl;

    private ksg.Texture cutinTex[];

    private Motion cutinMtn[];

    private ModelInst cutinMdlInst;

    private int n_flar;

    private boolean isFlar;

    private int flar_type[];

    private int flar_val1[];

    private int flar_val2[];

    private int tm_flar_type[];

    private int tm_flar_val1[];

    private int tm_flar_val2[];

    private int tm_flar_cnt[];

    private int tm_flar_idx;

    private int mes_val[];

    private void setFlar(int type, int val1, int val2) {
        if (n_flar >= flar_type.length) {
            Gb.tr("flar err");
        }
        isRevs = false;
        fade_cnt = 4;
        fade_type = 1;
        flar_type[n_flar] = type;
        flar_val1[n_flar] = val1;
        flar_val2[n_flar] = val2;
        // Each call appends at n_flar, so flares keep their call order, and sets isFlar; flares
        // use fade_type 1 where cut-ins use 0.
        n_flar++;
        isFlar = true;
    }

    private void setFlarTM(
            int type,
            int val1,
            int val2,
            int tm) {
        tm_flar_type[tm_flar_idx] = type;
        tm_flar_val1[tm_flar_idx] = val1;
        tm_flar_val2[tm_flar_idx] = val2;
        // The counter is stored two higher than requested, e.g. tm 10 is stored as 12.
        tm_flar_cnt[tm_flar_idx] = tm + 2;
        tm_flar_idx++;
        // Wraps to 0 at the array length, so once every slot is used the oldest timed entry is
        // overwritten rather than rejected.
        tm_flar_idx %= tm_flar_type.length;
    }

    public boolean procGame(boolean update, boolean isResumed) {
        isResume = false;

        if (isResumed) {
            isResume = true;
            Util.resetButtonParam();
        }
        // GL is bound only around the scene logic and released before mainDraw, which binds it
        // again for its own viewport setup.
        m_GL.bind(gc);
        proc = System.currentTimeMillis();

        switch (sceneCode) {

            case 0:
                Dr_Main();
                break;

            case 1:
                Dr_Pause();
                break;

            case 2:
                Dr_GmClear();
                break;

            case 3:
                Dr_GmOver();
                break;

            case 4:
                Dr_GmOver_D();
                break;

            case 10:
                Dr_GmEvent_2D();
                break;

            case 11:
                Dr_GmEvent_2D2();
                break;

            case 12:
                Dr_GmEvent_3D();
                break;

            case 50:
                Dr_Menu();
                break;

            case 52:
                Dr_Flar();
                break;

            case 70:
                Dr_Briefing();
                break;

            case 71:
                Dr_Prepar();
                break;

            // Scenes 72 and 90 share one handler; an unknown code hits default and the frame runs
            // no logic.
            case 72:
            case 90:
                Dr_My_Info();
                break;

            case 73:
                Dr_Sel_Wep();
                break;

            case 74:
                Dr_Sel_Item();
                break;

            case 75:
                Dr_Ck_Clear();
                break;

            case 76:
                Dr_Unit_List();
                break;

            case 77:
                Dr_Summary();
                break;

            case 78:
                Dr_Sel_Goei();
                break;

            case 79:
                Dr_Briefing2();
                break;

            case 89:
                Dr_Briefing3();
                break;

            case 80:
                Dr_Info_His();
                break;

            case 81:
                Dr_CheckWep();
                break;

            case 82:
                Dr_CheckItem();
                break;

            case 83:
                Dr_Option();
                break;

            case 84:
                Dr_SetEvent();
                break;

            case 85:
                Dr_Control();
                break;

            case 86:
                Dr_Vol();
                break;

            case 87:
                Dr_Vib();
                break;

            case 88:
                Dr_Auto_Save();
                break;

            case 92:
                Dr_Result1();
                break;

            case 93:
                Dr_Result2();
                break;

            case 94:
                Dr_Result_Ch();
                break;

            case 95:
                Dr_Get_Wep();
                break;

            case 96:
                Dr_Get_Item();
                break;

            case 97:
                Dr_End();
                break;

            case 98:
                Dr_Opening();
                break;

            case 99:
                Dr_Senreki();
                break;

            case 100:
                Dr_Load_Stage();
                break;

            case 101:
                Dr_Load_Player();
                break;

            case 102:
                Dr_Load_Master();
                break;

            case 103:
                Dr_Load_Busyou();
                break;

            case 104:
                Dr_Load_Res();
                break;

            case 105:
                Dr_Load_Area();
                break;

            case 106:
                Dr_Init_Area();
                break;

            case 110:
                Dr_Init();
                break;

            case 111:
                Dr_Debug();
                break;

            case 112:
                Dr_Debug2();
                break;

            case 113:
                Dr_Debug3();
                break;

            case 114:
                Dr_Key();
                break;

            case 115:
                Dr_CheckGoei();
                break;

            default:
                break;
        }
        m_GL.release();
        proc = System.currentTimeMillis() - proc;
        mainDraw(gc);
        // Incremented after mainDraw, so the 10-frame check there sees the count from before this
        // frame.
        f_cnt_st++;
        Pr_Vib();

        // Quit is checked before the pending scene change, so a quit wins and a change requested
        // in the same frame is never applied.
        if (isReqQuit) {
            util.setNewScene(quitCode);
            Dispose();
            return false;
        }
        ExecChangeScene();
        return true;
    }

    public void mainDraw(Graphics g) {
        gc = g;
        // A new Graphics3D is made on every call, so it always wraps the Graphics passed in this
        // time.
        gc3 = new Graphics3D(gc);
        Gb.setGraphics(gc);
        m_GL.bind(gc);
        m_GL.glViewport(0, 0, Util.GetViewPortWidth(), Util.SCR_REAL_H);
        Rect3D.updateCamera(Util.GetViewPortWidth(), Util.SCR_REAL_H);
        m_GL.release();

        if (Gb.font != null) {
            gc.setFont(Gb.font);
        }
        draw = System.currentTimeMillis();

        switch (sceneCode) {
            case 0:
                Dw_Main();
                break;

            case 1:
                Dw_Pause();
                break;

            case 2:
                Dw_GmClear();
                break;

            case 3:
                Dw_GmOver();
                break;

            case 4:
                Dw_GmOver_D();
                break;

            case 10:
                Dw_GmEvent_2D();
                break;

            case 11:
                Dw_GmEvent_2D2();
                break;

            case 12:
                Dw_GmEvent_3D();
                break;

            case 50:
                Dw_Menu();
                break;

            case 52:
                Dw_Flar();
                break;

            case 70:
                Dw_Briefing();
                break;

            case 71:
                Dw_Prepar();
                break;

            case 72:
            case 90:
                Dw_My_Info();
                break;

            case 73:
                Dw_Sel_Wep();
                break;

            case 74:
                Dw_Sel_Item();
                break;

            case 75:
                Dw_Ck_Clear();
                break;

            case 76:
                Dw_Unit_List();
                break;

            case 77:
                Dw_Summary();
                break;

            case 78:
                Dw_Sel_Goei();
                break;

            case 79:
                Dw_Briefing2();
                break;

            case 89:
                Dw_Briefing3();
                break;

            case 80:
                Dw_Info_His();
                break;

            case 81:
                Dw_CheckWep();
                break;

            case 82:
                Dw_CheckItem();
                break;

            case 83:
                Dw_Option();
                break;

            case 84:
                Dw_SetEvent();
                break;

            case 85:
                Dw_Control();
                break;

            case 86:
                Dw_Vol();
                break;

            case 87:
                Dw_Vib();
                break;

            case 88:
                Dw_Auto_Save();
                break;

            case 92:
                Dw_Result1();
                break;

            case 93:
                Dw_Result2();
                break;

            case 94:
                Dw_Result_Ch();
                break;

            case 95:
                Dw_Get_Wep();
                break;

            case 96:
                Dw_Get_Item();
                break;

            case 97:
                Dw_End();
                break;

            case 98:
                Dw_Opening();
                break;

            case 99:
                Dw_Senreki();
                break;

            case 111:
                Dw_Debug();
                break;

            case 112:
                Dw_Debug2();
                break;

            case 113:
                Dw_Debug3();
                break;

            case 114:
                Dw_Key();
                break;

            case 115:
                Dw_CheckGoei();
                break;

            // All loading and init scenes share one draw routine.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 110:
                Dw_Load();
                break;

            default:
                break;
        }
        draw = System.currentTimeMillis() - draw;

        long ms = proc + draw;
        long rate = 0;

        if (ms > 0) {
            // Whole frames per second, e.g. 40 ms gives 25; a 0 ms frame leaves rate at 0 instead
            // of dividing by zero.
            rate = (1000 / ms);
        }

        // every 10 frames publish the best rate seen, capped at 10
        if (f_cnt_st % 10 == 0) {
            now_rate = new_rate;
            // -1 lets any rate, even 0, become the best of the next window; this frame's rate is
            // compared after the reset, so it counts toward the next window.
            new_rate = -1;

            if (now_rate > 10) {
                now_rate = 10;
            }
        }

        if (new_rate < rate) {
            new_rate = rate;
        }

        if (isDbg) {
            Gb.Dw_Str(10, 190, Gb.CL_WHITE, "proc\uff1a" + proc);
            Gb.Dw_Str(10, 200, Gb.CL_WHITE, "draw\uff1a" + draw);
            Gb.Dw_Str(10, 210, Gb.CL_WHITE, "ms  \uff1a" + ms);
            Gb.Dw_Str(10, 220, Gb.CL_WHITE, "fps \uff1a" + rate);
        }

        if (isFps) {
            Gb.Dw_Str(10, 220, Gb.CL_WHITE, "fps \uff1a" + now_rate);
        }
    }

    private long proc;

    private long draw;

    private long now_rate;

    private long new_rate;

    private int f_cnt_st;

    private int f_cnt_tm;

    private int fade_type;

    private int fade_cnt;

    private boolean isRevs;

    private int cut_type;

    private int cut_no;

    private int cut_mov;

    private String cut_str;

    private boolean isCutin2D2;

    private boolean isCutin3D;

    private int event_type[];

    private int event_snd[];

    private String event_str[];

    private int event_val[][];

    private int event_color[];

    private int event_idx;

    private int event_add;

    private boolean isEvent;

    private InputStream is;

    private boolean isDbg;

    private boolean isFps;

    protected OpglGraphics m_GL;

    private Chara pl;

    private String his_str[];

    private int his_time[];

    private float his_x[];

    private float his_z[];

    private int n_his_now;
    int image_event_idx;
}
