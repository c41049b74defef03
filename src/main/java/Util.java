/*
 * Runs the whole app as one game canvas. The constructor records the screen size, starts a thread
 * that polls the keypad every 20 ms, and builds small images for the soft-key labels. run() then
 * loops forever, one pass per frame: it latches the resume flag, rebuilds changed soft keys,
 * snapshots the key state, runs the current scene (boot, menu or game), ages the scene flags,
 * advances the blink counter, waits out sleep, and pads the frame to SYNCTIME. Key state passes
 * from the polling thread to the frame loop through static fields. The thread's accumulate step
 * and the frame's snapshot step share the class lock. The file also holds the scratch-pad offsets
 * of each save region, the IME input hooks and the key-code mapping.
 */
import com.j_phone.system.DeviceControl;
import com.j_phone.ui.FEPControl;
import com.mexa.opgl.OpglGraphics;

import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import ksg.Camera;
import ksg.KSGBase;
import ksg.KSGSystem;
import ksg.Model;

public class Util extends GameCanvas implements CommandListener, Runnable {
    //////////////////////////////////////////////////////////////
    // generic
    ///////////////////////////////////////////////////////////////
    static public int f_cnt = 0;

    static public Main app = null;
    /**
     * True on 5 of every 8 frames, because frameAfterProc tests the low three bits of f_cnt.
     */
    static public boolean blink = false;

    /**
     * The constructor sets these from the canvas size; the logical and real sizes start equal.
     */
    static public int SCRH = 0;
    static public int SCRW = 0;
    static public int SCR_REAL_H = 0;
    static public int SCR_REAL_W = 0;

    /** 初回起動時のみ true */
    static public boolean isFirstBoot = false;

    /**
     * Canvas graphics, used as the bind target for every GL flush and for soft-key drawing.
     */
    private final Graphics m_gcCanvas;

    /**
     * Fetched at the start of run() and used for the per-frame glFlush.
     */
    private static OpglGraphics m_GL = null;

    /** ユーザーデータ領域の先頭 */
    static public final int USER_DATA_TOP = 16;
    /**
     * The regions are contiguous: each TOP is the previous TOP plus the previous SIZE. For example
     * 16 + 256 = 272, 784 + 29 = 813, and 7672 + 3 = 7675.
     */
    static public final int USER_DATA_SIZE = 256; // 256
    static public final int OPTION_DATA_TOP = 272;
    static public final int OPTION_DATA_SIZE = 256; // 256
    static public final int ITEM_DATA_TOP = 528;
    static public final int ITEM_DATA_SIZE = 256;
    static public final int SINA_DATA_TOP = 784;
    static public final int SINA_DATA_SIZE = 256 - 227;
    static public final int SCH_DATA_TOP = 813;
    static public final int SCH_DATA_SIZE = 309 - 269;
    static public final int JOY_IT_DATA_TOP = 853;
    static public final int JOY_IT_DATA_SIZE = 373 - 313;
    static public final int WEP_DATA_TOP = 913;
    static public final int WEP_DATA_SIZE = 413 - 374;
    static public final int CH_GROW_DATA_TOP = 952;
    static public final int CH_GROW_DATA_SIZE = 1280;
    static public int CH_GROW_SIZE = 22;
    static public final int CH_CL_DATA_TOP = 2232;
    static public final int CH_CL_DATA_SIZE = 64;
    static public final int CH_DATA_TOP = 2296;
    static public final int CH_DATA_SIZE = 5376;
    static public int CH_SIZE = 102;
    static public final int PL_DATA_TOP = 7672;
    static public final int PL_DATA_SIZE = 9 * 2 - 15;
    static public final int SCORE_DATA_TOP = 7675;
    static public final int SCORE_DATA_SIZE = 80;
    static public final int MS_DATA_TOP = 7755;
    static public final int MS_DATA_SIZE = 193 * 4;
    static public final int AUTO_DATA_TOP = 8527;
    static public final int AUTO_DATA_SIZE = 4;
    static public final int SD_DATA_TOP = 8531;
    static public final int SD_DATA_SIZE = 96;

    static public final int CT_DATA_TOP = 8627;
    static public final int CT_DATA_SIZE = 25984;

    static public final int EMP_DATA_SIZE = 2;
    /**
     * Total span 8627 + 25984 + 2 = 34613 bytes.
     */
    static public final int ALL_SIZE = CT_DATA_TOP + CT_DATA_SIZE + EMP_DATA_SIZE;


    private String[] dlFileName = { "sound.emd" };

    // 効果音のIDを定義
    static final public int SP_SND = 0;

    private final int[] spDataVersion = { 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255 };
    // jarファイルに同梱するサイズ
    private final int[] spAddDataSize = { 256 };

    /**
     * Label images are 5 font heights wide and 1 font height tall; m_imgTemp is a black strip
     * drawn behind them in full-screen style.
     */
    private Image[] m_imgSoftKey = new Image[2]; // ソフトキー
    private Graphics[] m_gcSoftKey = new Graphics[2];
    private Image m_imgTemp;
    private Graphics m_gcTemp;
    // before softkey system control
    private int m_bPrevStyle = 0;

    /** 同期 */
    private static long SYNCTIME = 100;
    /**
     * Time at which synchro last released the frame loop.
     */
    public static long llasttm = System.currentTimeMillis();
    public static long lspan;
    /**
     * Time spent on a frame's work, from the last release to entry into synchro.
     */
    public static long procTime;
    /**
     * When true, synchro returns at once and frames run unpaced.
     */
    public static boolean noWaitSw = false;

    /** 日本語入力状態 */
    private static int imeState = 0;

    /** 日本語入力状態:キャンセル */
    public static final int IME_CANCELED = 1;

    /** 日本語入力状態:確定 */
    public static final int IME_COMMITTED = 2;

    /** 日本語入力文字列 */
    private static String imeString = "";

    /** キー関連(高速化のため直接参照が基本) */
    /** キーコードをフレーム単位でOR */
    public static final int KEY_FRAME_RATE = 20; // ms
    /**
     * The polling thread ORs into keys, keyonflg and keyoffflg. getButtonParam copies them into
     * the tmp* fields once per frame and clears them, so a press shorter than a frame still shows
     * up.
     */
    public static int keys; // フレーム間OR
    public static int keyonflg; // フレーム間OR(キーダウンのみ
    public static int keyoffflg; // フレーム間OR(キーアップのみ
    public static int oldkeys; // 一個前のフレームのkeys(キーダウン取得用
    public static int newkeys; // 新しいフレームのkeys
    public static int tmpkeys;
    public static int tmpkeyon;
    public static int tmpkeyoff;
    /**
     * Repeat counter for getPadMove. One counter is shared by all masks.
     */
    public static int padCnt;

    /**
     * isInputThread is set by the thread itself when it starts and cleared when it exits. It
     * blocks a second start and is what start/stopKeyThread wait on.
     */
    private static Thread inputThread;
    private static boolean isInputThread = false;

    /** KeyEvent取得用スレッドの動作フラグ */
    private static boolean KeyEventThreadFlag = false;
    /** 入力情報を格納 */
    private static int stock_keyinfo = 0;

    /**
     * softKeyStr holds the requested labels and softKeyStrTemp the labels last drawn.
     * _setSoftKeyMode compares them by reference.
     */
    private static boolean[] chgSoftKey = new boolean[2];
    private static String[] softKeyStr = new String[2];
    private static String[] softKeyStrTemp = new String[2];
    private static boolean isFirst = true;
    private static Command[] cmdSoft = new Command[2];
    public static final String SK_NEXT = "次へ";
    public static final String SK_BACK = "戻る";
    public static final String SK_END = "終了";
    public static final String SK_INFO = "情報";

    public static final String SK_SITE = "\uff7b\uff72\uff84";

    public static final String SK_PAUSE = "ﾎﾟｰｽﾞ";
    public static final String SK_MAP = "ﾏｯﾌﾟ";
    public static final String SK_SAIKAI = "再開";

    public static final String SK_TAKE = "はずす";
    public static final String SK_CHNGE = "変更";

    public static final String SK_SKIP = "ｽｷｯﾌﾟ";

    public static final String SK_SERCH = "検索";

    public static final String SK_TG = "目標";
    public static final String SK_HOUSIN = "方針";
    
    public static final String[] SK_CASTAM = { "無双", "攻撃", "ﾁｬ-ｼﾞ", "\uff7c\uff9e\uff6c\uff9d\uff8c\uff9f", "ｶﾞｰﾄﾞ", "ｵｰﾄ攻", "ｵｰﾄ移", "視点", "体力", "ﾏｯﾌﾟ" };

    private boolean m_bKeyUpdate = false;

    public static MobileJoy joy = new MobileJoy();

    static public final int SC_BOOT = 0x00;
    static public final int SC_GAME = 0x20;
    static public final int SC_MENU = 0x30;
    static public final int SC_TEST = 0x30;

    private Game gm;
    private Menu mm;

    /**
     * sceneModePop keeps the scene left behind, for setPopScene. sceneReset marks the first proc
     * of a new scene. sceneProcAfter blocks a second switch within the same frame.
     */
    private int sceneMode = SC_BOOT;
    private int sceneModePop = 0;

    private boolean sceneReset = true;
    private boolean sceneProcAfter = false; // 遷移直後

    /** resume要求フラグ */
    private static boolean resumeFlg = false;
    /**
     * Latched from resumeFlg at the start of each frame, so it is true for exactly one proc after
     * a resume request.
     */
    private static boolean bResume = false; // 現在resume処理をしているか

    /**
     * Duration of the last flushGraphics in ms, copied to Game for display.
     */
    long flbuf_tm = 0L;

    /**
     * コンストラクタ 画面サイズの取得、ダブルバッファ用のイメージを作成し、グラフィックスを取得します
     */
    public Util(Main app) {
        // In MIDP, passing true suppresses the normal key events for game keys. Input comes from
        // the polling thread instead.
        super(true);
        Util.app = app;
        m_gcCanvas = getGraphics();
        SCRW = getWidth();
        SCRH = getHeight();
        SCR_REAL_W = getWidth();
        SCR_REAL_H = getHeight();
        Display.setHeight(SCRH);
        Display.setWidth(SCRW);
        Gb.SetProjectionData(SCR_REAL_W, SCR_REAL_H);
        Gb.setScreenSize(SCRW, SCRH);

        // Started here so keys accumulate from the first frame; repeat calls return early once the
        // thread is running.
        createButtonThread(); // キーイベントスレッド呼び出し

        // Label images scale with the font. With a 12 px font each is 60x12.
        int hh = Gb.font.getHeight();
        for(int i=0;i<2;i++){
            m_imgSoftKey[i]  = Image.createImage(hh*5, hh);
            m_gcSoftKey[i] = m_imgSoftKey[i].getGraphics();
        }
        // Uses the longer screen side so the black strip spans the width in either orientation.
        int len;
        if(SCR_REAL_W > SCR_REAL_H)
            len = SCR_REAL_W;
        else
            len = SCR_REAL_H;
        m_imgTemp = Image.createImage(len,hh);
        m_gcTemp = m_imgTemp.getGraphics();
        m_gcTemp.setColor(Gb.CL_BLACK);
        m_gcTemp.fillRect(0, 0, len, hh);

        // Starting at 1 means the first RenderHelp rebuilds soft keys only if the camera style is
        // not 1.
        m_bPrevStyle = 1;
    }

    static public int GetViewPortWidth(){
        return SCR_REAL_W;
    }

    /**
     * Never returns. The order of steps inside the loop matters: the resume latch and key snapshot
     * must precede proc, and the scene flags must be aged after it.
     */
    public void run() {
        // スレッド開始

        setBackLight(true); // バックライト有り（適宜変更

        // 3Dライブラリの初期化
        KSGSystem.Init();

        long cfltm = System.currentTimeMillis();
        int fcnt = 0;
        m_GL = KSGBase.GetGL();
        for (;;) {
            // フレームレート計算
            long tm2 = System.currentTimeMillis();
            // Once a second it publishes the frame count and mean frame time. For example, 13
            // frames in 1040 ms gives 80.0 ms; the zero check avoids dividing by zero.
            if (tm2 - cfltm >= 1000) {
                if (fcnt != 0) {
                    Game.dbg_frame_time = (double)(tm2 - cfltm) / fcnt;
                }
                cfltm = tm2;
                Game.dbg_frame = fcnt;
                fcnt = 0;
            }

            frameFastProc();

            // ソフトキーモードを設定
            _setSoftKeyMode();

            // One snapshot per frame, so every getPad* call in this frame sees the same keys.
            getButtonParam();

            // サウンド（毎回立てる
            Snd.isSoundFlag = false;

            proc(bResume); // メインロジック

            // Runs after proc, so a scene set this frame still has sceneReset true on its first
            // proc next frame.
            sceneFlgsOpration();

            // フレーム処理
            frameAfterProc();
            
            // May block indefinitely while the device is folded or paused.
            sleepOpration();

            synchro();

            fcnt++;
        }

    }

    /**
     * Yields in a loop until SYNCTIME ms have passed since the last release. With SYNCTIME 100, a
     * release at t=1000 and 30 ms of work, procTime is 30 and the loop releases at t≥1100. A frame
     * that already took longer returns on the first check.
     */
    static public void synchro() {
        if (noWaitSw)
            return;
        // SYNCTIME 毎に実行するのが目的
        procTime = System.currentTimeMillis() - llasttm;
        for (;;) {
            Thread.yield(); // 他スレッドに処理を譲る

            long newtm = System.currentTimeMillis();
            lspan = newtm - llasttm;
            // The clock went backwards. Rebasing makes the wait end SYNCTIME after the new time,
            // so it does not stall.
            if (lspan < 0) {
                // 時刻の巻き戻りが発生した
                llasttm = newtm;
            }
            if (lspan < SYNCTIME)
                continue;
            // The base becomes the release time, so time lost in a slow frame is not made up
            // later.
            llasttm = newtm;
            return;
        }

    }
    /**
     * Sets the frame period in ms used by synchro.
     */
    static public void setWaitTime(long val){
        SYNCTIME = val;
    }
    static public long getWaitTime(){
        return SYNCTIME;
    }

    /**
     * 日本語入力を行う
     * 
     * @param hint
     *            ヒント
     */
    static public void wakeIme(String hint) {
        // Blocks while the user types. A null result becomes "" with state COMMITTED; any
        // Throwable gives "" with state CANCELED.
        FEPControl FC = FEPControl.getDefaultFEPControl();
        try {
            imeString = FC.getInputText(hint, 0,
                4, false);

            if (imeString == null)
                imeString = "";

            imeState = IME_COMMITTED;
        } catch (Throwable e) {
            imeString = "";
            imeState = IME_CANCELED;
        }
    }

    /**
     * 取得したIMEの入力文字列を返す
     * 
     * @return IMEの入力文字列
     */
    static public String getImeString() {
        return imeString;
    }

    /**
     * 取得したIMEの入力状態を返す
     * 
     * @return IMEの入力状態
    */
    static public int getImeState() {
        return imeState;
    }

    /* 日本語入力イベントの処理 */
    public void processIMEEvent(int command, String data) {
        // Stores the command as the state unchanged, so callers may see values other than
        // IME_CANCELED and IME_COMMITTED.
        imeString = new String(data);
        imeState = command;
    }

    /**
     * keyイベント取得用のスレッドを作成するメソッド
     */
    static private void createButtonThread() {
        // Guard against a second poller. The flag is set only once the new thread actually runs.
        if (isInputThread)
            return;

        resetButtonParam();

        inputThread = new Thread() {
            public void run() {

                KeyEventThreadFlag = true;
                isInputThread = true;
                final int SLEEP = 20;

                while (KeyEventThreadFlag) {
                    // Reads device state 3 as a bitmask. Bit k sets or clears the key bit
                    // Display.DeviceStateSort[k], so stock_keyinfo mirrors the currently held
                    // keys.
                    int int_tmp = DeviceControl.getDefaultDeviceControl()
                        .getDeviceState(3);
                    for (int k = 0; k < Display.DeviceStateSort.length; k++) {
                        if ((int_tmp & 1 << k) != 0)
                            stock_keyinfo |= Display.DeviceStateSort[k];
                        else
                            stock_keyinfo &= ~Display.DeviceStateSort[k];
                    }

                    newkeys = getKeypadState();
                    synchronized (Util.class) {
                        // Edge detection. With old 0110 and new 0011, the changed bits are 0101;
                        // key-on gets 0001 and key-off gets 0100.
                        keyonflg |= (oldkeys ^ newkeys) & newkeys;
                        keyoffflg |= (oldkeys ^ newkeys) & ~newkeys;
                        keys |= newkeys; // フレーム間での積算
                    }
                    // Written outside the lock because only this thread uses oldkeys.
                    oldkeys = newkeys; // 現在のキーを保存

                    try {
                        Thread.sleep(SLEEP);
                    } catch (Exception e) {
                    }
                }
                isInputThread = false;
            }
        };
        inputThread.start();

    }

    /**
     * keyイベント取得用のスレッドを作成するメソッドを呼び出すメソッド
     */
    static public void startKeyThread() {
        // Returns immediately if the thread already runs; otherwise it waits until the new thread
        // has set isInputThread.
        createButtonThread();

        // 起動するまで待つ
        while (!isInputThread) {
            try {
                Thread.yield();
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }

    static public void stopKeyThread() {
        // The thread sees the cleared flag after at most one 20 ms sleep, so the wait is short.
        KeyEventThreadFlag = false;
        // 停止するまで待つ
        while (isInputThread) {
            try {
                Thread.yield();
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }

    /**
     * キー状態を取得
     * KeyEventThreadに蓄えたキー状態を返します。
     */
    static public int getKeypadState() {
        return stock_keyinfo;
    }

    /**
     * キーパラメータを取得します
     */
    static synchronized public void getButtonParam() {
        // Static synchronized methods lock Util.class, the same lock as the thread's update block.
        // The copy and clear therefore cannot interleave with an accumulation.
        tmpkeys = keys;
        tmpkeyon = keyonflg;
        tmpkeyoff = keyoffflg;
        keys = 0;
        keyonflg = 0;
        keyoffflg = 0;
    }

    /**
     * キーパラメータをリセットします
     */
    static synchronized public void resetButtonParam() {
        // oldkeys is kept, so a key still held after a reset does not produce a new key-on edge.
        keys = 0;
        keyonflg = 0;
        keyoffflg = 0;
        tmpkeys = 0;
        tmpkeyon = 0;
        tmpkeyoff = 0;
        padCnt = 0;
    }

    /**
     * キーが押された瞬間かチェックします
     * 
     * @param mask
     *            チェックするキー
     * @return true 押されています
     */
    static public boolean getPadShot(int mask) {
        return (tmpkeyon & mask) != 0;
    }

    /**
     * 押された瞬間のキーを取得します
     * 
     * @return 押された瞬間のキーを返す
     */
    static public int getPadShot() {
        // Masking with ~0 keeps every bit, so this is just tmpkeyon.
        return tmpkeyon & ~0;
    }

    /**
     * キーが離されたかチェックします
     * 
     * @param mask
     *            チェックするキー
     * @return true 離されています
     */
    static public boolean getPadUp(int mask) {

        return (tmpkeyoff & mask) != 0;
    }

    static public int getPadUp() {

        return tmpkeyoff;
    }

    /**
     * キーが押されているかチェックします
     * 
     * @param mask
     *            チェックするキー
     * @return true 押されています
     */
    static public boolean getPadDown(int mask) {
        return (tmpkeys & mask) != 0;
    }

    static public int getPadDown() {
        return tmpkeys;
    }

    /**
     * キーリピートを考慮して押下をチェックします
     * 
     * @param mask
     *            チェックするキー
     * @return true 押されています
     */
    static public boolean getPadMove(int mask) {
        // A fresh press returns true and restarts the counter. A held key then returns false for
        // three frames (padCnt 0→1→2→3) and true on every frame after that.
        if ((tmpkeyon & mask) != 0) {
            padCnt = 0;
            return true;
        }
        if ((tmpkeys & mask) != 0) {
            if (padCnt >= 3)
                return true;
            padCnt++;
        }
        return false;
    }

    /**
     * ソフトキーを設定します 引数が null の場合は、空文字に置換されます
     * 
     * @param sk
     *            0 (左)SK1、1 (右)SK2
     * @param str
     *            ソフトキーに表示する文字列
     */
    static public void setSK1(int sk, String str) {
        // sk must be 0 or 1. The label is applied on the next _setSoftKeyMode.
        if (str == null) str = "";
        softKeyStr[sk] = str;
        chgSoftKey[sk] = true;
    }

    static public void setSK2(String str1, String str2) {
        if (str1 == null) str1 = "";
        if (str2 == null) str2 = "";

        softKeyStr[0] = str1;
        chgSoftKey[0] = true;
        softKeyStr[1] = str2;
        chgSoftKey[1] = true;
    }

    /**
     * ソフトキーの文字を設定します。文字列に変更があればコマンドを作り直します
     */
    public void _setSoftKeyMode() {

        // The first call creates both commands and registers the listener; later calls rebuild
        // only the side whose label reference changed.
        if (isFirst) {
            // 最初の一度だけ

            if (softKeyStr[0] == null) softKeyStr[0] = "";
            if (softKeyStr[1] == null) softKeyStr[1] = "";

            // ソフトキー作製とリスナー登録
            AddCommand(0, Command.BACK, 0);
            AddCommand(1, Command.SCREEN, 1);
            setCommandListener(this);
            isFirst = false;

        } else {

            m_bKeyUpdate = false;

            // 差異があれば既存のコマンドオブジェクトを削除
            if (softKeyStr[1] != softKeyStrTemp[1])
                RemoveCommand(1, Command.SCREEN, 1);
            if (softKeyStr[0] != softKeyStrTemp[0])
                RemoveCommand(0, Command.BACK, 0);

            // ソフトキー1を追加
            if (softKeyStr[0] != softKeyStrTemp[0]) {
                AddCommand(0, Command.BACK, 0);
                m_bKeyUpdate = true;
            }
            if (softKeyStr[1] != softKeyStrTemp[1]) {
                // ソフトキー2を追加
                AddCommand(1, Command.SCREEN, 1);
                m_bKeyUpdate = true;
            }
            // 変更があればコマンドリスナー登録
            if (m_bKeyUpdate) {
                setCommandListener(this);
                // Change marks are cleared only when a rebuild happened.
                chgSoftKey[0] = chgSoftKey[1] = false;
            }
        }
    }

    /**
     * コマンド削除
     */
    private void RemoveCommand(int see, int id, int no) {
        // 既存のCommandを削除し、ソフトキー画像をクリア
        if (cmdSoft[see] != null)
            removeCommand(cmdSoft[see]);
        // Blanks the label image to white so the next AddCommand draws on a clean area.
        m_gcSoftKey[see].setColor(Gb.CL_WHITE);
        m_gcSoftKey[see].fillRect(0, 0, Gb.GetFontHeight() * 5, Gb.GetFontHeight());
    }

    /**
     * コマンド追加
     */
    private void AddCommand(int see, int id, int no) {

        // ソフトキー画像に文字列を描画
        m_gcSoftKey[see].setFont(Gb.font);
        // Draws the label in black at the image origin and records it as the drawn label.
        Gb.Dw_Str(m_gcSoftKey[see], 0.0F, 0.0F, Gb.CL_BLACK, softKeyStr[see]);
        softKeyStrTemp[see] = softKeyStr[see];

        // In style 0 no system command exists; RenderHelp draws the label image onto the canvas
        // instead.
        if (Camera.GetStyle() != 0) {
            cmdSoft[see] = new Command(softKeyStr[see], id, no);
            addCommand(cmdSoft[see]);
        } else {
            cmdSoft[see] = null;
        }

    }

    /**
     * ソフトキー文字をクリアします
     */
    public void clearSK() {
        setSK2(null, null);
    }

    /** エラー処理 */
    static private boolean isErr = false;
    static private String err_mes = "";

    static public void setErr(String mes) {
        isErr = true;
        err_mes = mes;
    }

    /**
     * シーンを切り替えます
     */
    public void setNewScene(int nsc) {
        // 直後は設定しない
        if (!sceneProcAfter) {
            sceneModePop = sceneMode;
            sceneReset = true;
            sceneMode = nsc;
            sceneProcAfter = true;
            setSK2(null, null);
        }

    }

    public void setPopScene() {
        // Goes back to the previous scene; since that call records the current one, repeated pops
        // alternate between two scenes.
        setNewScene(sceneModePop);
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public boolean getSceneResetFlg() {
        return sceneReset;
    }

    private void sceneFlgsOpration() {
        if (sceneProcAfter) {
            sceneProcAfter = false;
        } else if (sceneReset) {
            sceneReset = false;
        }
    }

    static public void setBackLight(boolean bb) {
        DeviceControl d = DeviceControl.getDefaultDeviceControl();
        // Device 5 is toggled only when its state differs from the request.
        if (bb && !d.isDeviceActive(5)) {
           d.setDeviceActive(5, true);
        } else if (!bb && d.isDeviceActive(5)) {
           d.setDeviceActive(5, false);
        }
    }

    /**
     * スリープフック 折り畳みクローズを検出
     * */
    private boolean getIsFoldClose() {
        DeviceControl d = DeviceControl.getDefaultDeviceControl(); 
        try{ 
           // A nonzero device state 7 is read as folded; a failed query counts as open.
           if ( d.getDeviceState(7) != 0 ) { 
               return true; } 
           else { 
               return false; } 
        }catch(Exception ex){ 
               return false; 
        } 
     }
    
    
    /**
     * スリープフック 画面クローズを検出
     * */
    private boolean getIsScreenClose() {
        return false; // 未対応
    }
    
    /**
     * スリープフック メインチェック 
     * @return スリープする場合 true
     * */
    private boolean checkSleepHook() {
        boolean sleepNow = false;
        if(Main.bFoldCloseSleep) {
            sleepNow = getIsFoldClose();
        }
        if(Main.bScreenCloseSleep && !sleepNow) {
            sleepNow = getIsScreenClose();
        }
        // Pause forces sleep whatever the fold state.
        if(Main.isPause){sleepNow = true;}
        return sleepNow;
    }
    
    private void sleepOpration() {
        if (checkSleepHook()) {
            // スリープ条件が解除されるまで待つ
            Gb.tr("in sleep");
            setBackLight(false);
            // Polls every 10 ms and clears keys each time, so presses made while asleep do not
            // reach the game.
            while (checkSleepHook()) {
                try {
                    resetButtonParam();
                    Thread.sleep(10);
                } catch (InterruptedException ie) {}
            }
            Gb.tr("wake up");
            setBackLight(true);
            // The next frame's frameFastProc turns this into bResume for one proc.
            setResumeFlg();
        }
    }

    private void bootSequence() {
        // A read failure is only logged, and boot continues.
        try {
            ScratchPad.initread();
        } catch (Exception e) {
            Gb.tr("Scra first err : " + e.toString());
        }

        // 初回起動時の処理を行う
        if (isFirstBoot()) {
            isFirstBoot = true;
            // ユーザーデータを初期化
            ScratchPad.format();
            Gb.InitSave();
        }

        // サウンド設定
        Snd.init(this);
        Snd.LoadSnd_Init();

        {
            // 3D初期化
            OpglGraphics GL = KSGBase.GetGL();
            GL.bind(m_gcCanvas);

            Rect3D.init();
            Rect3D.updateCamera(GetViewPortWidth(), SCR_REAL_H);
            Model.CreateCommonVBOs(3000);

            Primitive.Init();

            GL.release();
        }
    }

    /**
     * 初回起動時のみtrueを返す
     * 
     */
    private boolean isFirstBoot() {
        DataInputStream dad = null;
        boolean res = true;
        try {
            // First boot when the int at OPTION_DATA_TOP differs from Gb's magic code, or when
            // reading it fails.
            ScratchPad.set(OPTION_DATA_TOP);
            if (ScratchPad.readInt() != Gb.getMazicCode()) {
                res = true;
            }else{
                res = false;
            }
        } catch (Exception e) {
            res = true;
        } finally {
            try { if (dad != null) dad.close(); } catch (Exception e) { }
        }
        return res;
    }

    public void proc(boolean resume) {
        // In error mode nothing is drawn, and only the bit that getKeyNumber assigns to FIRE
        // (65536) terminates the app.
        if (isErr) {
            // エラー時は決定キーで終了
            if(getPadShot(65536))app.terminate();
            return;
        }

        // Read once, so both the create and proc calls below see the same reset value.
        boolean sceneReset = getSceneResetFlg();
        switch (getSceneMode()) {
        case SC_BOOT: // ブート
            // Boot runs in a single frame and returns before rendering or flushing.
            bootSequence();
            setNewScene(SC_MENU);

            return;

        case SC_GAME: // ゲーム処理
            if (sceneReset) {
                gm = new Game(this, m_gcCanvas, SCRW, SCRH);
                if (gm == null) {
                    Gb.tr("Game not make.");
                    app.terminate(); // 終了
                }
            }
            // A false result drops the scene object; the next scene reset creates a new one.
            if (!gm.procGame(sceneReset, resume)) {
                gm = null; // 終了したら破棄
                System.gc();
            }
            break;
        case SC_MENU: // メニュー処理
            if (sceneReset) {
                mm = new Menu(this, m_gcCanvas, SCRW, SCRH);
                if (mm == null) {
                    Gb.tr("Menu not make.");
                    app.terminate(); // 終了
                }
            }
            if (!mm.procMenu(sceneReset, resume)) {
                mm = null; // 終了したら破棄
                System.gc();
            }
            break;
        default:
            Gb.tr("scene error");
            app.terminate(); // 終了
            return;
        }

        RenderHelp();

        // FlushGraphics の所要時間を計測
        flbuf_tm = System.currentTimeMillis();

        // The GL output is flushed into the canvas buffer before flushGraphics shows it.
        m_GL.bind(m_gcCanvas);
        m_GL.glFlush();
        m_GL.release();

        // While drawing is skipped the frame is not shown. Once unpaused, keys are reset, the
        // poller is restarted and the skip flag is cleared.
        if (Main.isDrawSkip) {
            if(!Main.isPause){
                resetButtonParam();
                startKeyThread();
                Main.isDrawSkip = false;
            }
            return;
        }
        flushGraphics();

        flbuf_tm = System.currentTimeMillis() - flbuf_tm;
        Game.flbuf_tm = flbuf_tm; // dbg
    }

    private void RenderHelp() {
        // スタイルが変わったらソフトキーを作り直す
        int style = Camera.GetStyle();

        // A style change rebuilds both commands; style 0 switches to full screen, and any other
        // style shows system soft keys.
        if (style != m_bPrevStyle) {
            // softkey remake
            RemoveCommand(1, Command.SCREEN, 1);
            RemoveCommand(0, Command.BACK, 0);
            
            AddCommand(0, Command.BACK, 0);
            AddCommand(1, Command.SCREEN, 1);
            setCommandListener(this);
            
            if (style ==0 )
                //フルスクリーンモード
                    setFullScreenMode(true);
            else
                //ソフトキーが表示される
                setFullScreenMode(false);
            m_bPrevStyle = style;
        }

        // In style 0 the labels sit on the bottom row. With SCRW 240 and a 12 px font, the strip
        // and left label go at x 0 and the right label at x 180, with y = SCRH - 12.
        if (style == 0) {
            int h = Gb.GetFontHeight();
            int y = SCRH - h;
            DtoSLib.drawImageLB(m_gcCanvas, m_imgTemp, 0, y);
            DtoSLib.drawImageLB(m_gcCanvas, m_imgSoftKey[0], 0, y);
            DtoSLib.drawImageRB(m_gcCanvas, m_imgSoftKey[1], SCRW-(h*5), y);
               
        }
    }

    // resumeFlgをセット
    public void setResumeFlg() {
        resumeFlg = true;
    }

    private void frameFastProc() {
        // Consumes the request, so resume is seen for only one frame.
        bResume =resumeFlg;
        resumeFlg = false;

        // Resets the camera style to 1 every frame, before proc can change it.
        Camera.SetStyle(1);
    }

    private void frameAfterProc() {
        // blink
        f_cnt++;
        // The low three bits cycle 0 to 7; values 0 to 4 give 5 frames on and 3 off.
        if ((f_cnt & 7) < 5)
            blink = true;
        else
            blink = false;
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    public int getKeyNumber(int kcode) {
        int kstat = 0;
        // Digit n maps to 1<<n (NUM0 is 1, NUM9 is 512), star to 1024, pound to 2048, directions
        // to 4096 through 32768, FIRE to 65536, and anything else to 0.
        switch (kcode) {
        // キーコードの振り分け
        case KEY_POUND:
            return 2048;
        case KEY_STAR:
            return 1024;
        case KEY_NUM0:
            return 1;
        case KEY_NUM1:
            return 2;
        case KEY_NUM2:
            return 4;
        case KEY_NUM3:
            return 8;
        case KEY_NUM4:
            return 16;
        case KEY_NUM5:
            return 32;
        case KEY_NUM6:
            return 64;
        case KEY_NUM7:
            return 128;
        case KEY_NUM8:
            return 256;
        case KEY_NUM9:
            return 512;

        default:

            try {
                // getGameAction throws on an invalid key code, and that is treated as no key.
                kstat = super.getGameAction(kcode);
            } catch (Throwable t) {
                // 不正なキーコード
                kstat = 0;
            }

            if (kstat != 0) {
                switch (kstat) {
                case UP:
                    return 4096;
                case LEFT:
                    return 8192;
                case RIGHT:
                    return 16384;
                case DOWN:
                    return 32768;
                case FIRE:
                    return 65536;
               default:
                   return 0;
                }
            }
            return 0;
        }
    }

    public void flushWaitScreen(int per){
        // 読み込み待ち画面を描画する

        if(!Gb.isInit) return; // 初期化前は何もしない

        Graphics gr;
        Gb.read_per = per;
        // The tile setting picks the off-screen target. Either way, Gb is pointed back at the
        // canvas graphics afterwards, so later drawing goes to the screen.
        if(Gb.bTile)
            gr = DtoSLib.getTurnSquareGraphics();
        else
            gr = DtoSLib.getTurnFullGraphics();
        Gb.setGraphics(gr);
        Gb.Dw_Wait();
        if(Gb.bTile){
            Gb.allBackDraw(gr, 0, 0, SCR_REAL_W, SCR_REAL_H, DtoSLib.getDeviceStyle());
            DtoSLib.drawTurnGraphics(gr);
        }else{
            DtoSLib.drawTurnFullGraphics(m_gcCanvas);
        }
        Gb.setGraphics(m_gcCanvas);

        // Ends with the same GL flush, soft-key render and draw-skip handling as proc, so the wait
        // screen is shown the same way as a game frame.
        m_GL.bind(m_gcCanvas);
        m_GL.glFlush();
        m_GL.release();

        RenderHelp();
        
        
        if (Main.isDrawSkip) {
            if(!Main.isPause){
                resetButtonParam();
                startKeyThread();
                Main.isDrawSkip = false;
            }
            return;
        }
        flushGraphics();
    }
}
