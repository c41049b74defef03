/*
 * Runs the game's front-end menu as a scene machine that advances one frame at a time. The
 * constructor loads the menu art, reads the saved options and picks the first scene. Each frame
 * the host calls procMenu, which runs the Dr_ update method for sceneCode and then mainDraw.
 * mainDraw runs the matching Dw_ method on a square off-screen graphics and copies the result to
 * the real screen. ReqNewScene only records a request; ExecChangeScene applies it at the end of
 * the frame, so isNew is true for the first frame of the new scene. ReqQuitScene hands a scene
 * code back to Util and releases the menu's resources. State that must outlive the menu sits in
 * static fields and in ScratchPad at fixed offsets. Server data comes from HTTP scripts, and data
 * downloaded to the SD card has its versions tracked in the LOAD_1 file.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.mexa.opgl.OpglGraphics;
import ksg.KSGBase;
import java.io.IOException;
import javax.microedition.io.Connector;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

/**
 * One Menu exists per visit to the menu, but the static selections, options and key layout stay in
 * place after Dispose, so the game reads them later and the next Menu starts from them.
 */
public class Menu{
	//--------------------------------------------------------------------
	//変数
	private Graphics gc;				//表示
	/**
	 * Screen size passed to the constructor; only Dw_Get uses it, to fill the whole screen black
	 * behind the loading dialogs.
	 */
	private int sc_w, sc_h;				//画面サイズ
	/**
	 * Frame counter, set to 0 in the constructor and raised once per procMenu call and never reset
	 * on a scene change; the title glow, the blinking prompt and the stage highlight read it
	 * modulo their table lengths.
	 */
	private int f_cnt_st;				//シーン開始時の F_CNT

	private Util util;				//便利系

	/**
	 * Reset every frame from procMenu's argument, so it is true only in the frame the caller
	 * reports a resume.
	 */
	private boolean	isResume=false;

	//========================================================================
	//定数
	//難易度
	public static final int EASY	= 0;
	/**
	 * Difficulty values stored in difcul and walked by Dr_Difcul, which wraps between 0 and 2.
	 */
	public static final int NORMAL	= 1;
	/**
	 * HARD is the upper bound that Dr_Difcul wraps at; moving right from 2 goes back to EASY.
	 */
	public static final int HARD	= 2;
	/**
	 * Loaded from the option block at ScratchPad offset 272 and written back through Gb.SaveOption
	 * when the option screen is left.
	 */
	public static int difcul = NORMAL;
	//========================================================================
	//オプション
	//ｲﾍﾞﾝﾄ ON/OFF
	public static boolean isEvent=true;
	//オートセーブ
	public static boolean isAutoSave = true;
	//BGM・SE音量
	public static int volbgm = 2;
	/**
	 * Volume steps for BGM and sound effects, wrapped between 0 and Snd.N_VOL and multiplied by
	 * Snd.VOL_SIZE when they are applied; they also index vol_str when drawn.
	 */
	public static int volse = 2;
	/**
	 * Vibration switch toggled by Dr_Vib; it is loaded and saved with the other options.
	 */
	public static boolean isVib = true;
	//選択キャラ
	public static int	sel_ch_no = -1;				//選択したﾁｬｰｼﾞｷャラ台帳No.

	/**
	 * Name id and army of the chosen character, set together with sel_ch_no by character select,
	 * by the continue record or by original mode, and read through the statics once the menu
	 * quits.
	 */
	public static int	sel_name = 0;
	/**
	 * For a character picked in Dr_Sel_Ch this is the army row it was picked from; in original
	 * mode it defaults to 2 when no match is found.
	 */
	public static int sel_army = 0;
	//選択ｽﾃｰｼﾞ
	public static int	sel_stage_no = -1;			//選択ｽﾃｰｼﾞ
	//									-1：なし
	public static int sel_stage_lv = 1;				// 選択難易度
	//選択シナリオ
	public static int sel_sina_no = 0;

	//遷移定数
	private static final int	SC_TITLE			= 0;
	/**
	 * Scene codes; the switches in procMenu and mainDraw and the ReqNewScene calls use the numbers
	 * directly, so a new or renumbered scene must be changed there as well.
	 */
	private static final int	SC_OPTION			= 1;
	/**
	 * Codes 2 to 8 are the option sub-screens that Dr_Option opens, and each of them returns to 1
	 * on back.
	 */
	private static final int	SC_DIFCUL			= 2;
	/**
	 * Dr_Option opens this scene (event talk on or off) from item 1 of its list.
	 */
	private static final int	SC_EVENT			= 3;
	/**
	 * Dr_Option's item 3 leads here, while its item 2 leads to the layout screen, code 5.
	 */
	private static final int	SC_VOL				= 4;
	/**
	 * Code 5 is the key layout screen with its custom editor.
	 */
	private static final int	SC_CONTROL			= 5;
	/**
	 * Code 6 is the vibration on/off screen.
	 */
	private static final int	SC_VIB				= 6;
	/**
	 * Code 7 is the auto-save on/off screen.
	 */
	private static final int	SC_AUTO_SAVE		= 7;
	/**
	 * Code 8 is the server save/load screen, which checks for a server save when it is entered.
	 */
	private static final int	SC_SAVER			= 8;

	/**
	 * Codes 10 to 14 are the SD download path entered from the options: fetch the list, pick
	 * lists, load, finish, and the card-not-writable notice.
	 */
	private static final int	SC_OPTION_INIT_SD	= 10;
	/**
	 * Code 11 is the list picker and also the place that codes 13 and 14 return to or leave from.
	 */
	private static final int	SC_OPTION_LIST_SD	= 11;
	/**
	 * Code 12 downloads or checks one item per frame, following the lists chosen on 11.
	 */
	private static final int	SC_OPTION_LOAD_SD	= 12;
	/**
	 * Code 13 shows the closing dialog and then returns to the list on 11.
	 */
	private static final int	SC_OPTION_END_SD	= 13;
	/**
	 * Code 14 shows the card-not-writable dialog and then returns to the options.
	 */
	private static final int	SC_OPTION_NONE_SD	= 14;
	/**
	 * Codes 15 and 16 are the ranking filter screen and the top-ten list.
	 */
	private static final int	SC_RANK				= 15;
	/**
	 * Code 16 posts the chosen filters and lists the results; back returns to 15.
	 */
	private static final int	SC_RANK10			= 16;
	/**
	 * Code 20 is the challenge mode screen, and back from character select returns here when
	 * sel_mode is 4.
	 */
	private static final int	SC_CHALENGE			= 20;
	/**
	 * Code 25 is the first-boot packet notice, which leads to the logo.
	 */
	private static final int	SC_PAKE				= 25;
	/**
	 * Codes 26 and 27 both run Dr_Joy; the argument passed with each is the scene re-entered when
	 * the user chooses to retry.
	 */
	private static final int	SC_FIRST_JOY		= 26;
	/**
	 * The first Menu built requests 27, so the membership check runs before anything else.
	 */
	private static final int	SC_JOY				= 27;
	/**
	 * Scene 28 only waits for the exit dialog and then terminates the application.
	 */
	private static final int	SC_BREAK			= 28;
	/**
	 * Codes 22 and 23 both run Dr_Break2, which terminates on OK; they differ only in drawing, 22
	 * on a black screen through Dw_JoyBrack and 23 through Dw_JoySub.
	 */
	private static final int	SC_BREAK_2			= 23;
	/**
	 * Code 22 is the exit target after refused retries on the server-check and SD screens.
	 */
	private static final int	SC_BREAK_B			= 22;
	/**
	 * Code 29 repeats the membership check like Dr_Joy, but a success goes to the title.
	 */
	private static final int	SC_LOOP_JOY			= 29;
	/**
	 * Codes 30 and 31 are the fading logo screens, which count 25 frames and then go to the volume
	 * setup.
	 */
	private static final int	SC_LOGO				= 30;
	/**
	 * Code 31 fades logoImg3 instead of the logo texture but has the same timing.
	 */
	private static final int	SC_LOGO2			= 31;
	/**
	 * Code 32 creates the four update-check connections and then opens the title.
	 */
	private static final int	SC_COMU				= 32;
	/**
	 * Code 34 is the first-run volume setup shown after the logo.
	 */
	private static final int	SC_INIT_VOL			= 34;
	/**
	 * Codes 36 to 40 are the first-run SD path: forward, list fetch and question, per-frame load,
	 * finish, and list selection.
	 */
	private static final int	SC_ONE_SD			= 36;
	/**
	 * Code 37 fetches the download list and asks whether to download to the card.
	 */
	private static final int	SC_INIT_SD			= 37;
	/**
	 * Code 38 does one download or check step per frame.
	 */
	private static final int	SC_LOAD_SD			= 38;
	/**
	 * Code 39 shows the result dialog and then goes to the logo.
	 */
	private static final int	SC_FINISH_SD		= 39;
	/**
	 * Code 40 lets the user mark the lists to download before starting on 38.
	 */
	private static final int	SC_SELECT_SD 		= 40;

	/**
	 * Codes 50 and 51 are character select and stage select.
	 */
	private static final int	SC_SEL_CH			= 50;
	/**
	 * Stage select draws the stages fetched on code 62.
	 */
	private static final int	SC_SEL_STG			= 51;

	/**
	 * Codes 60 to 63 load the data that the following screen needs and then move on.
	 */
	private static final int	SC_GET_CH			= 60;
	/**
	 * Code 61 loads the original-mode character list and then opens scene 80.
	 */
	private static final int	SC_GET_CHOG			= 61;
	/**
	 * Code 62 loads the stage list and then opens scene 51.
	 */
	private static final int	SC_GET_STG			= 62;
	/**
	 * Code 63 writes the story-mode record after a story character is chosen and then quits the
	 * menu.
	 */
	private static final int	SC_GET_MS			= 63;
	/**
	 * Code 80 hands control to the Original object until it returns or asks to start a game.
	 */
	private static final int	SC_ORIGNAL			= 80;
	/**
	 * Code 100 is the help browser, opened from the title's help item.
	 */
	private static final int	SC_HELP				= 100;
	/**
	 * Code 101 is the landscape-play notice shown on first boot when Main.bYokoPlay is set.
	 */
	private static final int	SC_YOKOPLAY			= 101;

	/**
	 * Scene code handed to util.setNewScene when the menu quits; it is -1 until ReqQuitScene sets
	 * it.
	 */
	private int quitCode;
	/**
	 * procMenu checks the flag only after mainDraw, so the frame that asks to quit is still drawn
	 * before Dispose runs.
	 */
	private boolean isReqQuit;		// if : true QUITする

	//シーン設定
	private int			sceneCode;
	/**
	 * Scene that was active before the last change; Dr_Option and Dr_Help reset their cursors only
	 * when entered from the title (0), so coming back from a sub-screen keeps the cursor where it
	 * was.
	 */
	private int			prevCode;
	private int			callbackCode;
	/**
	 * Scene requested by ReqNewScene and waiting for ExecChangeScene.
	 */
	private int			newCode;
	/**
	 * Once set, further ReqNewScene calls in the same frame are ignored, so the first request of a
	 * frame wins; Dw_Logo, Dw_Logo2 and others also skip drawing while it is set.
	 */
	private boolean		isReqChange;
	/**
	 * True for the first frame after a scene switch; every Dr_ method does its one-time setup
	 * under it.
	 */
	private boolean		isNew;

	//マイクロエジション関連
	private InputStream jis;		//JAR読み取り用ｽﾄﾘｰﾑ
	/**
	 * Reader for one .osd archive opened with DtoSLib.loadFile; the constructor reuses it for each
	 * archive in turn and reads entries by file name.
	 */
	private JarInflater ji;			//JAR読み取り用
	/**
	 * Shared stream field, reused for archive entries, HTTP response bodies and in-memory blocks;
	 * whoever opens it closes it.
	 */
	private InputStream is;		//JAR読み取り用ｽﾄﾘｰﾑ
	/**
	 * Wraps one character block read from the SD character list so its parameter shorts can be
	 * decoded.
	 */
	private DataInputStream dis_b;		//JAR読み取り用ｽﾄﾘｰﾑ
	/**
	 * HTTP or SD response stream shared by the loaders; readBytes and readLength read from it, so
	 * a scene must open it before calling them.
	 */
	private DataInputStream odis;		//入力ｽﾄﾘｰﾑ
	/**
	 * Request body stream for the current POST, closed before the response is opened.
	 */
	private DataOutputStream dos;		//出力ｽﾄﾘｰﾑ

	//通信
	private ByteArrayInputStream bais = null;
	/**
	 * The response methods store their four-byte status text here and compare it with "OK  ".
	 */
	private String url;//URL文字列
	/**
	 * Holds the status text of the last response, or the error text read after a failure.
	 */
	private String res;
	/**
	 * Connection of the request in progress, shared between scenes; the finally and catch blocks
	 * close whatever it holds.
	 */
	private HttpConnection hc;//comu用変数
	/**
	 * Four-byte scratch buffer for status codes and length prefixes, reused and cleared between
	 * reads.
	 */
	private byte[] buf;

	/**
	 * Set when a load or request fails; while it is true each loading scene only runs its retry
	 * dialog, and the draw methods show the dialog on black.
	 */
	private boolean	isConectErr = false;	//サーバ接続エラー発生したか
	/**
	 * Set as soon as a response stream opens, so a later failure is reported as a data error
	 * (展開エラー) and not a connection error (通信エラー).
	 */
	private boolean	isLoadErr = false;		//ロードエラー発生したか

	//カウンタ
	private int cur;
	/**
	 * Second cursor for scenes with two levels, such as the custom key row on the layout screen
	 * and the scenario row on stage select.
	 */
	private int cur2;
	/**
	 * Frame counter. After a cursor move it is set to 2 and counted down to shift arrows and items
	 * during the slide, the logos count it up to 25, and the title counts down from 6 for the
	 * zoom-in.
	 */
	private int cunter;
	//============================================================
	//ロード済み内部データ
	//画像
	private Image[] backImg = new Image[2];//背景画像
	/**
	 * menuImg1 to menuImg3 are sprite sheets; the draw methods cut items from them by fixed source
	 * rectangles.
	 */
	private Image menuImg1;//選択枠画像
	private Image menuImg2;//決定ボックス画像
	private Image menuImg3;//左下画像
	private Image panelImg;
	/**
	 * Logo textures per screen class; they are created and destroyed with the GL context bound to
	 * the graphics, as the constructor and Dispose do.
	 */
	private ksg.Texture[][] logoTex = new ksg.Texture[2][];
	private Image logoImg2;
	private Image logoImg3;

	//色代替用画像
	private Image[] gaijiImg = new Image[4];
	/**
	 * gaijiImg[i] is gaiji.png recoloured to gaijiColor[i] in the constructor; the text helpers
	 * that take gaijiColor and gaijiImg pick matching entries.
	 */
	private int[] gaijiColor = {0xFFFFFF, 0x000000, 0x0000FF, 0xCCCCCC};

	//INGAMEとIF
	private static boolean isInited = false;
	/**
	 * Static, set the first time Dr_Comu runs; after that, confirming the first-run volume screen
	 * goes straight to the title instead of running the update check again.
	 */
	private static boolean isComu = false;
	/**
	 * Mode picked on the title (the MODE_ values), or -1 before any choice; it restores the title
	 * cursor and decides where character select goes next.
	 */
	public static int	sel_mode = -1;			//選択モード
	public static boolean isContinue = false; //★復活

	/**
	 * Menu index recorded with the character choice; -1 means none.
	 */
	public static int	sel_ch_mode = -1;			//選択ﾒﾆｭｰ

	/**
	 * Direction of the last cursor move; draw methods combine it with cunter to slide arrows or
	 * items by 2*cunter pixels, or by larger steps on the title.
	 */
	private boolean isMoveUp = false;
	private boolean	isMoveDown = false;
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;

	/**
	 * Steps for the stage-select highlight: alpha = 40 + blink*40, so it pulses between 40 and 200
	 * over eight frames.
	 */
	private int[] blink = {0, 1, 2, 3, 4, 3, 2, 1};
	//========================================================================
	//タイトル用
	private static boolean isTit = false;
	/**
	 * Title sub-state showing the two-button box that appears when a story save exists (ScratchPad
	 * 7755 is true).
	 */
	private boolean isMusou;
	//パッケージ
	public static boolean isMode = false;
	/**
	 * Title intro states. While isGetJoy is false the title shows the press screen; once confirm
	 * sets it, the reward messages run. isGetJoy2 means one message is on screen, and isJoySkip
	 * makes the remaining scan run without stopping.
	 */
	private boolean	isGetJoy;
	private boolean isGetJoy2;
	private boolean isJoySkip;

	/**
	 * Set when the stored growth values were raised from the server, so the bonus panel is shown
	 * before any reward message.
	 */
	private boolean isGetBounus;
	/**
	 * The ranking, character and stage lists are fetched once and reused while these flags stay
	 * true; the title clears them on entry.
	 */
	private boolean isGetRankList;
	private boolean isGetCharaList;
	private boolean isGetStageList;

	/**
	 * Index into tit_mode of the highlighted title entry.
	 */
	private int cur_tit;

	public static final int MODE_STORY	 = 0;
	/**
	 * Mode codes stored in tit_mode and sel_mode; Dr_Title's switch uses the same numbers as
	 * literals.
	 */
	public static final int MODE_OPTION  = 1;
	/**
	 * Ranking and original are inserted at slot 3 of the title list when the list is built.
	 */
	public static final int MODE_RANKING = 2;
	/**
	 * sel_mode 3 makes the constructor enter scene 61 directly, which is how the menu returns into
	 * original mode.
	 */
	public static final int MODE_ORIGNAL = 3;
	/**
	 * Modes 2 to 5 pressed on the title do nothing, while Dw_Title shows the trial notice over
	 * them.
	 */
	public static final int MODE_CHALENGE = 4;
	/**
	 * Free mode (5) is one of the values that put the title cursor on the continue entry when a
	 * continue record exists.
	 */
	public static final int MODE_FREE = 5;
	/**
	 * The continue entry is placed at slot 0 of tit_mode whenever a continue record exists.
	 */
	public static final int MODE_CONT = 6;
	/**
	 * Help (7) opens scene 100.
	 */
	public static final int MODE_HELP = 7;
	/**
	 * Title entries in display order; only the first n_tit_mode are used.
	 */
	private int tit_mode[];

	/**
	 * isCont and the cont_ fields come from the continue record at ScratchPad 8627 and feed the
	 * continue panel on the title.
	 */
	private boolean isCont;
	/**
	 * True while the title asks whether to discard the continue data before a new game.
	 */
	private boolean isContQ;
	/**
	 * Character of the continue record, used to pick the face and name on the continue panel.
	 */
	private int cont_ch;
	/**
	 * Time of the continue record, read as a ScratchPad int; the title panel splits it into
	 * seconds and tenths.
	 */
	private int cont_time;
	/**
	 * Stage of the continue record, shown by name on the panel.
	 */
	private int cont_stg;
	/**
	 * Mode of the continue record; 0 and 5 each pick a different mode badge on the panel.
	 */
	private int cont_mod;
	/**
	 * Challenge record values, loaded from ScratchPad 7675 and shown on the challenge screen.
	 */
	public static final int MODE_CH_ZANGOU = 0;
	public static final int MODE_CH_SINSOKU = 1;
	/**
	 * zangou_ch is a character index for Gb.names and zangou_kill the record count of enemies
	 * beaten.
	 */
	public static int zangou_ch = 0;
	public static int zangou_kill = 0;
	/**
	 * sinsoku_ch and sinsoku_time work the same way; the time is split into seconds and tenths
	 * when drawn.
	 */
	public static int sinsoku_ch = 0;
	public static int sinsoku_time = 0;

	//☆オリジナルデータ
	static Original orignal = null;
	/**
	 * Difficulty returned by the Original object when it asks to start a game.
	 */
	public static int og_difcul = 0;

	/**
	 * Ranking kinds; rankModStr lists their labels in the same order.
	 */
	public static final int RANK_ZAN	= 0;
	public static final int RANK_SIN	= 1;
	public static final int RANK_FREE	= 2;
	public static final int RANK_STORY	= 3;
	/**
	 * mod_cur indexes rankModStr (left and right only cycle 0..1); ch_cur is an index into the
	 * compacted rank_ch lists, with -1 meaning no character filter.
	 */
	private int mod_cur;
	/**
	 * Stage filter index into rank_stg_no; Dr_Rank resets it to -1 (no stage).
	 */
	private int stg_cur;
	/**
	 * Character filter index; -1 is drawn as 選択なし and sent as ch=-1.
	 */
	private int ch_cur;
	//ランキング用
	private int n_rank_stg;

	/**
	 * Number of playable characters kept in rank_ch_no and rank_ch_name after filtering.
	 */
	private int n_rank_ch;

	//記録データ

	private int my_rank;
	/**
	 * The player's own record from the last ranking load; when my_rank is below 0 there is none,
	 * my_nick is empty and my_point is -1.
	 */
	private String my_nick;
	/**
	 * Data id of the player's character, matched against wk_dat_id to find its name.
	 */
	private int my_ch_no;
	/**
	 * Stage of the player's own record; Dr_Rank10 does not assign it.
	 */
	private int my_stg_no;
	/**
	 * The player's score; Dw_Rank10 inserts the own row in front of the first entry with the same
	 * score.
	 */
	private int my_point;

	//ヘルプ
	private int cur_help;
	/**
	 * False while the help index list is shown, true while the pages of one entry are shown.
	 */
	private boolean isHelpWin;

	//オプション
	private int cur_opt;

	/**
	 * Indexed by volbgm and volse.
	 */
	public static final String[] vol_str	=	{"無　音",  "小音量", "中音量", "大音量"};
	/**
	 * Rows shown and editable on the layout screen: the first 15 entries of key_rabels.
	 */
	public static final int N_CASTAM_KEY	= 15;
	/**
	 * N_CASTAM_STAT and N_KEY_STAT count the actions: key_stat_rabels and key have 16 entries.
	 */
	public static final int N_CASTAM_STAT	= 11;
	/**
	 * Size of key[], one pad code per action id.
	 */
	public static final int N_KEY_STAT		= 16;
	/**
	 * One slot (0, the right soft key) is never editable; the custom editor only visits rows 1 to
	 * 14.
	 */
	public static final int N_NOT_CASTAM	= 1;
	/**
	 * Current layout, an index into key_stats; 2 is the custom layout, whose slots 1..14 are
	 * stored with the options.
	 */
	public static int control = 0;
	/**
	 * Number of layouts in key_stats; the layout cursor wraps between 0 and 2.
	 */
	public static final int N_CONTROL		= 3;

	/**
	 * Custom editing state: isCastam selects a key row, and isWindow shows the popup list of
	 * actions for that row.
	 */
	private boolean isCastam;
	/**
	 * While the popup is open, up and down move cur inside the list instead of changing rows.
	 */
	private boolean isWindow;

	/**
	 * Labels for physical keys; index i lines up with key_prms[i] and with column i of each
	 * key_stats row.
	 */
	public static final String[] key_rabels	= 	{"右ソフト",   "左ソフト",   "決定キー",   "１キー",   "２キー",   "３キー",   "４キー", "５キー", "６キー", "７キー", "８キー", "９キー", "０キー", "＊キー", "＃キー", "上",     "下",     "左",     "右"};
	/**
	 * Pad codes passed to Util.getPadShot; by the label table, 65536 is 決定キー (confirm), 4096 and
	 * 32768 are up and down, 8192 and 16384 left and right, 16777216 the left soft key and
	 * 33554432 the right soft key.
	 */
	public static final int[] key_prms =	 {33554432, 16777216, 65536, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1, 1024, 2048, 4096, 32768, 8192, 16384};
	/**
	 * Action ids; they index key_stat_rabels and key, and are the values held in key_stats (-1 for
	 * no action).
	 */
	public static final int NONE_KEY = -1;
	/**
	 * RNB_KEY, the first action id, is what slot 1 of layout 0 maps to.
	 */
	public static final int RNB_KEY = 0;
	/**
	 * ATK_KEY is one of the actions isNGSoftKey refuses for slot 1, with GRD_KEY, POSE_KEY and
	 * RNB_TAME_KEY.
	 */
	public static final int ATK_KEY = 1;
	/**
	 * The custom popup offers action ids -1 to 10 only, so ids from 11 up keep the slots the
	 * layout table gives them.
	 */
	public static final int CHG_KEY = 2;
	/**
	 * JUMP_KEY, with the other ids, is a column value in key_stats, not a key position.
	 */
	public static final int JUMP_KEY = 3;
	/**
	 * GRD_KEY is refused for slot 1 in the custom editor.
	 */
	public static final int GRD_KEY = 4;
	/**
	 * AUTO_ATK_KEY and AUTO_MOV_KEY are ids 5 and 6 in key_stat_rabels.
	 */
	public static final int AUTO_ATK_KEY = 5;
	/**
	 * These two toggle actions can be put on any editable slot, slot 1 included.
	 */
	public static final int AUTO_MOV_KEY = 6;

	/**
	 * POSE_KEY is refused for slot 1 in the custom editor.
	 */
	public static final int POSE_KEY = 7;
	/**
	 * BAR_KEY, the health display toggle, can be assigned freely.
	 */
	public static final int BAR_KEY = 8;
	/**
	 * MAP_KEY, id 9, is the highest id that slot 1 can take without a restriction.
	 */
	public static final int MAP_KEY = 9;
	/**
	 * RNB_TAME_KEY is the last id the popup offers and is refused for slot 1.
	 */
	public static final int RNB_TAME_KEY = 10;
	/**
	 * INFO_KEY is mapped to slot 0 (the right soft key) in every layout and is not offered in the
	 * popup.
	 */
	public static final int INFO_KEY = 11;
	/**
	 * The direction actions 12 to 15 sit on the four direction keys in every layout.
	 */
	public static final int UP_KEY = 12;
	/**
	 * DOWN_KEY is id 13, placed on the 下 key in every layout.
	 */
	public static final int DOWN_KEY = 13;
	/**
	 * LEFT_KEY is id 14, placed on the 左 key in every layout.
	 */
	public static final int LEFT_KEY = 14;
	/**
	 * RIGHT_KEY is id 15, placed on the 右 key in every layout.
	 */
	public static final int RIGHT_KEY = 15;

	/**
	 * Actions kept off the soft keys.
	 */
	public static final int[] softkey_NG_keys =	 {RNB_KEY, ATK_KEY, GRD_KEY, RNB_TAME_KEY};//キーコンフィグ不可


	/**
	 * Labels for action ids; Dw_Control prints key_stat_rabels[key_stats[control][i]] for each row
	 * and the popup uses the first eleven.
	 */
	public static final String[] key_stat_rabels = {"無双乱舞(発動)", "通常攻撃", "チャージ攻撃", "ジャンプ", "ガード", "オート攻撃切替", "オート移動切替", "視点移動", "体力表示", "マップ切替", "無双乱舞(溜め)", "情報画面", "上", "下", "左", "右"};
	//★キーコンフィグ
	//[操作タイプ][キー(key_prmsの並び)]: 割り当てる操作 (-1:なし)
	public static int[][] key_stats = {{11, 0, 1, 4, 10, 8, 2, 3, 5, 9, 7, 6, -1, -1, -1, 12, 13, 14, 15},
										{11, 0, 1, 8, 10,  4, 5, 3, 2, 6, 7, 9, -1, -1, -1, 12, 13, 14, 15},
										{11, 0, 1, 4, 10, 8, 2, 3, 5, 9, 7, 6, -1, -1, -1, 12, 13, 14, 15}};

	/**
	 * Pad code for each action under the current layout, filled by setKey; an action that no slot
	 * maps to keeps its previous value, 0 at first.
	 */
	public static int[] key = new int[N_KEY_STAT];

	//セーブデータ
	private boolean	isSVData;
	/**
	 * Which confirmation is open on the saver screen: overwrite the server save, or load over the
	 * current data.
	 */
	private boolean	isSVSave;
	/**
	 * Cleared when the dialog is answered with no, and after the load it guards has run.
	 */
	private boolean	isSVLoad;

	//軍団選択
	private int n_chara_list;
	/**
	 * Growth values per character data index, 11 shorts each, read from ScratchPad 952; entries 0
	 * to 3 are added to the base stats in Dw_Sel_Ch.
	 */
	private int[][] ch_grow_prm;//[軍][強・速・体]

	/**
	 * cur_gun is the army row in character select, starting at 2; cur_ch is the slot within that
	 * army.
	 */
	private int cur_gun;
	/**
	 * Index into the current army's slots, wrapped by ch_totals[cur_gun].
	 */
	private int cur_ch;
	/**
	 * 4 when army 3 has any playable character, else 3, so the empty last army is not offered.
	 */
	private int n_armys;
	/**
	 * n_chog and chog_name describe the playable characters of original mode; chog_name holds
	 * their name ids as bytes for the Original object.
	 */
	private int n_chog;
	/**
	 * Built by Dr_Get_ChOg after filtering and passed to the Original constructor.
	 */
	private byte[] chog_name;

	/**
	 * Scenario count; isSinario has one flag per scenario.
	 */
	public static final int N_SINARIO = 29;
	/**
	 * Owned scenarios, read from ScratchPad 784; Dr_Get_Stg keeps a scenario only when its flag is
	 * set.
	 */
	public static boolean[] isSinario = new boolean[N_SINARIO];
	/**
	 * Stages with at least one owned scenario, counted after compaction.
	 */
	private int n_stg_list;	//ステージリスト数

	//判定用
	private boolean isSel;
	private boolean bDebug;

	//★モバエジ得点
					/*01*//*02*//*03*//*04*/
	public static final byte[] mobile_joy_link_ch = {  5,  6,  20, 0,
	/*05*//*06*//*07*//*08*/
						15,  17,  9, 31,
	/*09*//*10*//*11*//*12*/
						10,  13,  7,  1,
	/*13*//*14*//*15*//*16*/
						14,  11,  8,  26,
	/*17*//*18*//*19*//*20*/
						12,  34,  35, 21,
	/*21*//*22*//*23*//*24*/
						22,  18,  2, 3,
	/*25*//*26*//*27*//*28*/
						32,  30,  24,  36,
	/*29*//*30*//*31*//*32*/
						19,  16,  4,  29,
	/*33*//*34*//*35*//*36*/
						33,  23,  25, 38,
	/*37*//*38*//*39*//*40*/
						39,  27,  28, 37};

	/**
	 * For reward indices 0 to 15, the offset added to 528 (owned flag) and to 545 (parameter byte)
	 * in _SaveJoyItem.
	 */
	public static final byte[] mobile_joy_link_item =                   {10, 11,  13, 14, 15, 16, 0,   1,    2,    3,    4,   5, 6,  7,   8,    9};
	/**
	 * Parameter value for rewards 6 to 15, indexed by reward minus 6; it is written on save and
	 * compared against the stored byte on load.
	 */
	public static final byte[] ItemPlusParam = {1,  2,   3,  3,  3,  1,  1,  3,  3, 3};

	/**
	 * Status byte per reward, mirrored at ScratchPad 853; a status of 2 counts as obtained in
	 * Dr_Title and _SaveJoyItem.
	 */
	public static byte[] mobile_joy_item = new byte[60];
	/**
	 * Which dialog the membership check showed: 0 not a member, 1 version update needed, 2 check
	 * failed (retry offered), 3 server message, 4 network blocked.
	 */
	byte joyMode;

	/**
	 * SD card access, created on the membership path or when the option screen is entered from the
	 * title.
	 */
	private SDBinding sd;

	private int dl_y;

	/**
	 * Time the tip page last changed; changeCharaTips moves to the next page after 15 seconds.
	 */
	private long timer;

	/**
	 * Update-check parameters per data kind; index 0 area, 1 player characters, 2 generals, 3
	 * stages, matching COM_ values.
	 */
	private static final String[] check = {	"&sid0=check_update_area_s",
											"&sid1=check_update_pl_s",
											"&sid2=check_update_bs_s",
											"&sid3=check_update_stg_s"};

	//cgi名
	private static final String[] cgiNames =
	{	"&sid=get_area",
		"&sid=get_chara",
		"&sid=get_busyou",
		"&sid=get_stage_s"};
	/**
	 * Id parameter per data kind; a download path is gidNames[k] + id + cgiNames[k] + "&mdl=" +
	 * Gb.PHONE_MODEL.
	 */
	private static final String[] gidNames =
	{
		"&gid=",
		"&no=",
		"&name_id=",
		"&no="
	};

	/**
	 * Data kind indices for check, gidNames, cgiNames and com_.
	 */
	private static final int COM_AREA		= 0;
	/**
	 * Kind 1 lists the player-character ids that list 12 downloads first.
	 */
	private static final int COM_CHARA		= 1;
	/**
	 * Kind 2 lists the general ids that list 12 downloads after kind 1.
	 */
	private static final int COM_BUSYOU		= 2;
	/**
	 * Kind 3 is the stage kind, whose ids come from gidStageLists.
	 */
	private static final int COM_STAGE		= 3;
	/**
	 * Number of data kinds (4), the size of com_.
	 */
	private static final int SID_MAX 		= gidNames.length;

	/**
	 * Tip page period in milliseconds; changeCharaTips uses the same 15000 as a literal.
	 */
	private static final long ONE_CHARA_TIME	= 15000;
	private static final int[][] downList_ 		= new int[SID_MAX][];
	/**
	 * One connection object per data kind for the SD download; null means the next load frame
	 * opens them again, which is how a retry restarts.
	 */
	private static Communication[] com_ 		= null;

	/**
	 * True when at least one list is selected on the first-run SD list screen; it gates the start
	 * key.
	 */
	private boolean canDown;

	/**
	 * Frames to wait before the first download step, so the "updating" dialog can be shown before
	 * work starts.
	 */
	private byte skip;
	/**
	 * List being processed, 0 to 13; list 12 downloads the character lists of com_[1] and com_[2]
	 * instead of area and stage data.
	 */
	private byte activeList_;
	/**
	 * Items processed overall, and within the current list.
	 */
	private int totalLoadNum;
	private int lineLoadNum;

	/**
	 * Names of the 14 downloadable lists; the index lines up with selected, ver, nowVer, kbytes,
	 * checkLists, gidAreaLists and gidStageLists.
	 */
	static final String[] title = {
						"黄巾の乱",
						"虎牢関の戦い",
						"官渡の戦い",
						"長坂の戦い",
						"赤壁の戦い",
						"合肥の戦い",
						"定軍山の戦い",
						"夷陵の戦い",
						"合肥新城包囲戦",
						"五丈原の戦い",
						"石亭謀略戦",
						"街亭の戦い",
						"武将データ",
						"その他"};

	/**
	 * Size in KB per list, shown in the SD list and overwritten with the area size plus the stage
	 * size read from the server list.
	 */
	static final long[] kbytes = {99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999,99999};

	/**
	 * Side of the square off-screen canvas, read every frame in mainDraw; layouts are written for
	 * 240 and shift by (base_length-240)/2.
	 */
	private	static int base_length ;
	/**
	 * 0 when base_length is below 232, else 1; it picks the 224 or 240 background and logo.
	 */
	private	static int screen_type ;

	/**
	 * Filled by DtoSLib.getTurnSquareGraphics; only size[0] is used.
	 */
	private static int[] size = new int[3];

	/**
	 * Whether the card was readable and writable when the packet notice opened; it picks the
	 * notice text and dialog height.
	 */
	private boolean haveSd_ ;

	/**
	 * Progress gauge: updateGage reports gage_param*100/max_param and then adds one to gage_param.
	 */
	protected int gage_param;
	/**
	 * Steps that make up 100% in the gauge, set by setGageReset.
	 */
	protected int max_param;
	/**
	 * Copy saved by setBackGageNum so roolBackGageNum can restore gage_param.
	 */
	protected int back_param;
	public static final int CONST_TIME		= 7;
	public static final int TITLE_TIME		= 6;

	/**
	 * True while the title shows the "trial version" notice, so OK only restores the soft key.
	 */
	boolean isTrialNGDialog;
	/**
	 * Rebuilt in each scene's isNew block from pieces of the menu images and drawn by index for
	 * items that are not highlighted; highlighted items are drawn straight from the source image.
	 */
	SplitImage sptImg;
	/**
	 * Value passed to compSet each time a SplitImage is built.
	 */
	public static final int default_alpha = 128;
	/**
	 * Popup list built by setCustomList: customListCount entries, strCustomList labels and
	 * customlistID action ids (-1 for none).
	 */
	public static int customListCount = 0;
	/**
	 * Holds 12 labels: "--------" for no action and then action ids 0 to 10.
	 */
	public static String[] strCustomList = new String[12];
	/**
	 * Action id for each popup entry; choosing an entry writes this id into the key slot.
	 */
	public static int[] customlistID = new int[12];


	//現在の操作タイプに合わせてキー割り当てを設定
	public static void setKey()	{
		// For each action id, searches the current layout's row for the first slot holding it and
		// stores that slot's pad code. In layout 0, action 1 sits in slot 2, so key[ATK_KEY]
		// becomes key_prms[2] = 65536.
		for (int in=0; in < (key.length); ++in)			{
			for (int ins=0; ins < (key_stats[control].length); ++ins)			{
				if (in == key_stats[control][ins])				{
					key[in] = key_prms[ins];
					break;
				}
			}
		}
	}

    //-------------------------------------------------------------------------------------------
    private final int LOGO_INV = 25,LOGO_FADE_INV = 8;
    //-------------------------------------------------------------------------------------------
    //[2]タイトル用
    //-------------------------------------------------------------------------------------------
    private final int TITLE_INV = 6;		//移動間隔
    /**
     * Number of title entries in use, rebuilt in Dr_Title: 5 base entries, plus original, ranking
     * and continue when present.
     */
    private int n_tit_mode = 7;			//メニュー項目数 ★★★モード追加時に変更必要
    /**
     * Entries drawn on the title wheel; Dw_Title and _getDrawPos place half of them below the
     * highlighted one and half above.
     */
    private int n_dw_tit_mode = 5;			//ショートカット項目数 ★★★モード追加時に変更必要

    /**
     * Text of the current reward message on the title.
     */
    private String joyStr = new String();
    //-------------------------------------------------------------------------------------------
    //[3]ランキング用
    //-------------------------------------------------------------------------------------------
    private final String[] rankStr  = {"ランキングタイプ","キャラクター","ＷＥＢサイトへ"};
    /**
     * Number of ranking kinds the left and right keys cycle through.
     */
    private final int N_RANK_MOD = 2;
    /**
     * Labels indexed by mod_cur; only the first two are reachable.
     */
    private final String[] rankModStr = {"斬合","神速","フリーモード","無双モード"};		//★★★
    /**
     * [kind][row]: whether row 0 (kind) or row 1 (character) can be changed for that kind.
     */
    private final boolean[][] rankCoice = {{true,true},{true,true},{true,true},{true,true}};	//ランキングモード表示真偽

    //★★★ステージID、武将ID随時追加しなければならない！！！
    private int[] rank_stg_no	= new int[20];				//ステージＮＯ
    /**
     * rank_stg_no and rank_stg_name are indexed by stage number, with -1 and null for stages the
     * server did not list.
     */
    private String[] rank_stg_name	= new String[20];	//ステージ名
    /**
     * Compacted list of playable characters for the ranking filter, in server order.
     */
    private int[] rank_ch_no	= new int[39];				//キャラＮＯ
    /**
     * Names from the server list by list position, parallel to wk_dat_id; Dw_Rank10 looks names up
     * here.
     */
    private String[] work_ch_name	= new String[39];
    /**
     * Names of the playable characters, parallel to rank_ch_no.
     */
    private String[] rank_ch_name	= new String[39];
    //-------------------------------------------------------------------------------------------
    //ランキング表示
    //-------------------------------------------------------------------------------------------
    private final int N_RANKING	= 10;
    /**
     * Rank labels 1 to 10; tied scores share a label in Dw_Rank10.
     */
    private final String[] jyunniStr = {"１","２","３","４","５","６","７","８","９","10"};
    /**
     * Slots of the top-ten list; isRK marks the ones filled by the last load, the rest are drawn
     * as dashes.
     */
    private boolean[] isRK	= new boolean[N_RANKING];
    /**
     * Nicknames of the loaded records, read as length-prefixed bytes.
     */
    private String[] rk_nick	= new String[N_RANKING];
    /**
     * Character data id of each record, matched against wk_dat_id to find the name.
     */
    private int[] rk_ch_no	= new int[N_RANKING];
    /**
     * Stage per record, reset to -1 before each load.
     */
    private int[] rk_stg_no	= new int[N_RANKING];
    /**
     * Score per record; a score that differs from the previous one starts a new rank label.
     */
    private int[] rk_point	= new int[N_RANKING];
    /**
     * Header text of the ranking list: the kind label, then "／ name" when a character filter is
     * set.
     */
    private String sh_str = new String();
    //-------------------------------------------------------------------------------------------
    // ★★ヘルプ処理
    //-------------------------------------------------------------------------------------------
    private String[] help_idx = {"【体験版について】","体験版の制限","【メインメニュー】","無双モード","フリーモード","再開","チャレンジモード","オプション","【基本操作】","移動","攻撃","ガード","受身","つばぜり合い","マップ切替","体力表示","オート移動切替","オート攻撃切替","【ゲームの説明】","ゲームの主な流れ","勝利条件","敗北条件","【情報画面】","情報画面とは","戦闘準備","勝敗条件","軍団情報","概要","戦闘開始／戦闘再開","中断","設定変更","【結果表示】","結果表示","【アイテム】","アイテム概要","アイテム紹介","【その他】","選択できるキャラクター","フリーモード選択時のステージ・所属軍"};
    /**
     * False for heading entries; Dr_Help skips them when moving and Dw_Help draws them in orange.
     */
    private boolean[] isHelp_idx = {false,true,false,true,true,true,true,true,false,true,true,true,true,true,true,true,true,true,false,true,true,true,false,true,true,true,true,true,true,true,true,false,true,false,true,true,false,true,true};
    /**
     * [entry][page] titles; their length is the page count that the left and right keys clamp to.
     */
    private String[][] help_tit = {{""},{"【体験版の制限】"},{""},{"【無双モード】"},{"【フリーモード】"},{"【再開】"},{"【斬合】","【神速】"},{"【難易度設定】","【イベント設定】","【操作設定】","【音量設定】","【振動設定】","【オートセーブ】","【サーバー保存】"},{""},{"【操作設定】","【通常移動】","【オート移動】","【シフト移動】","【視点移動】","【ジャンプ】"},{"【通常攻撃】","【オート攻撃】","【チャージ攻撃】","【無双乱舞】","【ジャンプ攻撃】","【ダッシュ攻撃】"},{"【ガード】"},{"【受身】"},{"【つばぜり合い】"},{"【マップ切替】"},{"【体力表示】"},{"【オート移動切替】"},{"【オート攻撃切替】"},{""},{"【ゲームの主な流れ】","【ゲームの主な流れ】"},{"【勝利条件】"},{"【敗北条件】"},{""},{"【情報画面とは】"},{"【武器変更】","【アイテム変更】","【護衛兵編制】"},{"【勝敗条件】"},{"【軍団情報】"},{"【概要】"},{"【戦闘開始／戦闘再開】"},{"【中断】"},{"【設定変更】"},{""},{"【結果表示】"},{""},{"【アイテム概要】"},{"【肉まん】","【剣】","【盾】","【戦神の斧】","【戦神の鎧】","【老酒】","【その他】"},{""},{"【選択できるキャラクター】"},{"【フリーモード時のステージ・所属軍】"}};
    /**
     * [entry][page] texts parallel to help_tit; '|' separates lines, as the convertMessage callers
     * turn '\n' into it.
     */
    private String[][] help_text = {{""},{"遊べるシナリオは蜀軍の「長坂の戦い」のみで、遊べるキャラクターは趙雲のみとなります。|遊べるエリアは2箇所となります。|再生される音楽や効果音は一部の楽曲の|みとなります。"},{""},{"武将ごとに用意されたシナリオ（5─8ス|テージ）を戦い抜きます。|ステージクリア時のセーブデータがある|場合には「LOAD GAME」により続きから|プレイすることができます。|特定条件を満たすことで選択できる武将|が増えていきます"},{"任意のステージと所属軍（シナリオ）を|選択して戦います。|無双モードをプレイしたり、特定条件を|満たしたりすることで、選択できるステ|ージや所属軍が増えていきます"},{"無双モード・フリーモードの戦闘中に情|報画面の「中断」を行った箇所、または|エリア移動した際のオートセーブ箇所|（「オートセーブ/あり」の場合）から|ゲームを再開します"},{"体力の続く限り敵を倒し、その撃破数を|競います。|プレイヤーの体力もしくは制限時間が無|くなると、終了となります",                  "敵を100人撃破するまでの時間を競いま|す。|途中でプレイヤーの体力が無くなると、|ゲームオーバーとなります"},{"難易度は「易しい」「普通」「難しい」|の3種類があり、難易度が上がるほどク|リアが難しくなります。|なお「中断データ」から再開した場合は|中断前の難易度設定が引き継がれます。|また「チャレンジモード」では難易度設|定は反映されません",                "無双モード・フリーモードの戦闘中に発|生するイベントの有無を設定します",                "キー操作を「右利き」「左利き」「カス|タム」から設定します。|「カスタム」では自分の好みの機能を各|キーに振り分けることができます",                "BGM・効果音/音声の音量を「無音」「小|音量」「中音量」「大音量」から設定し|ます",                "戦闘中のバイブレーターの振動の有無を|設定します。|バイブレーターは、敵の攻撃を受けた時|や無双ゲージが溜まった時に振動します",    "無双モード・フリーモードの戦闘中、エ|リア間移動時のオートセーブの有無を設|定します",                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "「無双モードのセーブデータ」や「中断|データ」「オプションの設定」などアプ|リ内の各種データをサーバーへ保存しま|す。|また同様にサーバーから読み込むことも|できます"},{""},{"ゲームをプレイする前に「オプション/|操作設定」で好みの操作体系に設定して|ください。|操作の内容については、各項目の説明を|ご確認ください","方向キーを押した方向に移動します",               "「オート移動/ON」の時、方向キーを一|定時間押し続けると、自動的に移動し続|けます。|オート移動を解除するときは、入力時の|逆方向のキー、または攻撃ボタンを押し|ます","「ガード」をしたまま方向キーを押すと|正面を向いたまま移動します","視点移動キーを押したまま方向キーを操|作すると、カメラの視点を変えることが|できます","ジャンプします。|方向キーを押しながらジャンプキーを押|すと、進行方向にジャンプします。|ジャンプキーを押す長さによって、ジャ|ンプの高さが変わります"},{"通常の技で攻撃します。|攻撃キーを続けて押すと、武器によって|最大4─6発の連続攻撃を繰り出します","「オート攻撃/ON」の時、攻撃キーを押|し続けると、自動的に連続攻撃します。|キーを離した直後に再度押すと、チャー|ジ攻撃に連係します","通常より強力な技で攻撃します。|通常攻撃から続けてチャージ攻撃キーを|押すと、チャージ攻撃に連係します||※）チャージ5、チャージ6攻撃を行うに|は、それぞれ装備武器の「連続攻撃数」|が5または6必要です","無双ゲージが最大の時に、その武将固有|の必殺技で攻撃します。|無双乱舞キーを押すと発動し、無双ゲー|ジが無くなるまで攻撃し続けます。|体力ゲージが赤色の時に無双乱舞キーを|押すと、より強力な「真・無双乱舞」を|発動します。|無双乱舞中は敵の攻撃を受けません","ジャンプしながら攻撃します。|多くの敵に囲まれた時などに使うと有効|です","大きく前進しながら攻撃します。|ある程度走って通常攻撃キーを押すと、|ダッシュ攻撃になります。|効果は武将によって異なります"},{"正面からの攻撃をガードします。|ガードキーを押している間はガードし続|けます。|弓攻撃にも有効です"},{"敵に飛ばされた時に攻撃キーを押すと、|空中で体勢を立て直します"},{"敵と同時に無双乱舞を発動すると「つば|ぜり合い」になります。|攻撃キーを連打し、勝てば相手の体勢が|崩れてスキができます"},{"現エリアの「全体マップ」と、周辺をク|ローズアップした「拡大マップ」を切り|替えます。|マップ上の矢印マーカーは隣接するエリ|アとの境目を示しています。ここから隣|のエリアに移動することができます"},{"各キャラクターの体力ゲージを、頭上に|表示します"},{"戦闘中にオート移動の「ON/OFF」を切り|替えることができます。|ONの時は、画面左下の武将名の横に人型|のマーカーが表示されます"},{"戦闘中にオート攻撃の「ON/OFF」を切り|替えることができます。|ONの時は、画面左下の武将名の横に剣の|マーカーが表示されます "},{""},{"「情報画面」で勝利条件や部隊の配置を|確認したら、戦闘準備を整えて戦場へ！|マップで現在地を確認し、戦況メッセー|ジにも注意しながら、勝利条件の達成を|目指しましょう。|戦闘中、有名武将の撃破などによりアイ|テムを獲得すれば、武将の能力が上がり|戦闘を楽に進めることができます",        "見事、敵総大将を倒すなど、勝利条件を|満たせばステージクリアです。|クリア後には、戦闘中に獲得した戦利品|を確認し、装備をそろえていきます。|また獲得した武勲によって、武将の階級|があがり、護衛兵は成長していきます。|このようにステージの攻略を繰り返し、|天下無双の武将へと育て上げましょう"},{"・敵総大将を倒す|・設定された勝利条件を満たす"},{"・プレイヤーの体力が0になる|・自軍の総大将が倒される|・制限時間が過ぎる|・設定された敗北条件を満たす"},{""},{"ステージのスタート時、または戦闘中に|情報キーを押した時に、情報画面が表示|され、様々な情報を見ることができます"},{"プレイヤーが装備する武器を1つ選択し|ます。|装備で選択できる武器は、1人の武将に|つき4種類までです","プレイヤーが装備するアイテムを選択し|ます。|装備できるアイテムは、5種類までです",                 "プレイヤーには護衛兵をつけられます。|ここで護衛兵の有無・兵種・行動方針を|決めます。|兵種により護衛兵の武器が変わります。|行動方針が「攻撃」の場合は武将と共に|戦い、「防御」の場合は攻撃を控えます"},{"ステージの勝敗条件を確認できます。|勝利条件を満たすとステージクリアとな|り、敗北条件を満たすとゲームオーバー|となります"},{"自軍・敵軍の軍団ごとの情報を確認でき|ます。|軍団長・軍団の士気・兵力・所属武将・|現在の位置が表示されます。|方向キーの左右で勢力が、上下で軍団が|切り替わります"},{"そのステージの歴史的背景などの説明を|見ることができます。|（ステージのスタート時のみ表示されま|す）"},{"「戦闘開始」はステージのスタート時に|のみ表示され、選択すると戦闘を開始し|ます。|「戦闘再開」は戦闘中に情報キーを押し|た時のみ左ソフトキーに「再開」と表示|され、選択すると戦闘画面に戻ります"},{"プレイを中断して、一時的にデータをセ|ーブします。|メインメニューの「再開」を選択すると|続きからゲームを始められます。|（戦闘中に情報キーを押した時のみ表示|されます）"},{"「イベント設定」「操作設定」「音量設|定」「振動設定」「オートセーブ」を変|更できます。|（戦闘中に情報キーを押した時のみ表示|されます）"},{""},{"ステージをクリアすると、獲得した武器|や装備アイテムが表示されます。|すでに持っている武器を入手した時は、|どれを残すか選びます。装備アイテムは|自動的に効果の高い方が残ります。|次に、撃破数やクリアタイムなどの戦闘|結果に応じた獲得武勲が表示されます。|獲得武勲はポイントとして加算され、一|定値になると武将や護衛兵が成長します"},{""},{"アイテムは、箱や壺を壊したり、隊長ク|ラス以上の敵を倒したりすると出現しま|す。|アイテムを獲得することで、武将の能力|を上げたり、ゲージを回復したり、武器|や装備アイテムを増やしたりできます。|獲得せずに一定時間が過ぎるとアイテム|は消えてしまいます"},{"体力を回復します。|肉まんの数や大きさにより、50からMAX|まで回復します",                          "攻撃力が上がります。ステージ後も有効|です。|剣には4種類あり、1─8まで上がります","防御力が上がります。ステージ後も有効|です。|盾には4種類あり、1─8まで上がります","30秒間、攻撃力が2倍になります","30秒間、防御力が2倍になります","無双ゲージをMAXにします","アイテムには、前項までに紹介したもの|以外にも、装備アイテムや消費アイテム|が数多くあります。|特定条件でのみ出現する「強力な武器」|や「レアアイテム」などもありますので|様々なプレイをお試しください"},{""},{"ゲーム開始時に選択できるキャラクター|は3人です。継続利用月数や特定条件を|満たすことで、選択できるキャラクター|が増えていきます "},{"無双モードをクリアすることで、フリー|モードで選択できるステージや所属軍の|種類が増えていきます"}};
    //-------------------------------------------------------------------------------------------
    // ★★オプション
    //-------------------------------------------------------------------------------------------
    private int n_option = 8;		//オプション項目数
    /**
     * Number of difficulty levels.
     */
    private final int n_defcul = 3;

    //-------------------------------------------------------------------------------------------
    //★★　キャラクター読み込み
    //-------------------------------------------------------------------------------------------
    private int[] ch_totals	= {0,0,0,0};						//読み込みデータの国ごとの武将数を格納★初期は0
    /**
     * Playable characters per army: slot j of army a holds the name id, the data index and four
     * stats; empty slots have -1.
     */
    private int[][] ch_name_id	= new int[4][32];			//読み込みデータの国ごとの武将ＩＤを格納
    /**
     * Data index per slot, used for the growth table and the clear flags; a negative value marks
     * an empty slot.
     */
    private int[][] ch_dat_idx	= new int[4][32];		//読み込みデータの国ごとのチップインデックスを格納（IDチェックに使用）
    /**
     * Base stats of each slot: 0 health, 1 musou, 2 attack, 3 defence, in the units decoded in
     * Dr_Get_Ch.
     */
    private int[][][] ch_prms	= new int[4][32][4];		//読み込みデータの国ごと武将のパラメータを格納（チェックの必要はない）

    /**
     * Clear flag per character data index, read from ScratchPad 2232.
     */
    private boolean[] ch_clear	= new boolean[39];							//キャプテンクリアフラグ
    //各軍最低クリア数★数修正必要
    private int[] n_army_clear	= {0,0,0,0};
    //各軍最大武勲値★数修正必要
    private int[] n_bukun_max	= {0,0,0,0};
    /**
     * Bukun value per character, read from ScratchPad 2296 + i*Util.CH_SIZE; _setLib counts 60000
     * or more as full.
     */
    private int[] ch_bukun	= new int[39];
    //-------------------------------------------------------------------------------------------
    //★★非選択武将サーチ

    private int[] wk_name	= new int[39];			//対象軍の武将名ID
    /**
     * Raw list from the server or SD before filtering; position i in wk_name, wk_dat_id, wk_army
     * and wk_prm describes one entry.
     */
    private int[] wk_dat_id	= new int[39];		//対象軍の武将ＩＤ
    /**
     * Army of each raw entry, 0 to 3, used as a row index into the per-army arrays.
     */
    private int[] wk_army	= new int[39];		//対象軍の軍ＩＤ
    /**
     * Four decoded stats per raw entry, copied into ch_prms when the entry is playable.
     */
    private int[][] wk_prm	= new int[39][4];			//対象軍のパラメータ

    /**
     * Filtered original-mode characters; Dr_Orignal looks up the chosen name here.
     */
    private int[] chog_dat_id	= new int[39];		//対象軍の護衛兵のＩＤ
    /**
     * Name ids of the filtered characters, compared against the name the Original object returns.
     */
    private int[] chog_name_id	= new int[39];		//対象軍の護衛兵の名前ＩＤ
    /**
     * Army of each filtered character, copied into sel_army when the name matches.
     */
    private int[] chog_army_id	= new int[39];		//対象軍の軍ＩＤ

    //★★　ステージ情報保存
    //-------------------------------------------------------------------------------------------
    private String[] stg_nen_str	= new String[20];		//ステージの年表
    /**
     * Stage data indexed by stage number while reading and by position after compaction in
     * Dr_Get_Stg.
     */
    private String[] stg_vs_str	= new String[20];
    /**
     * Season image per stage, also used as the "already read" marker while parsing.
     */
    private Image[] stg_sumne	= new Image[20];			//ステージの季節画像を格納
    /**
     * Stage name image per stage, drawn under the year text on stage select.
     */
    private Image[] stg_names	= new Image[20];			//ステージ名の画像
    /**
     * Owned scenarios kept for each stage, at most 4.
     */
    private int[] n_stg_dat_idx	= new int[20];			//登録されているデータの数
    /**
     * Stage number per position after compaction.
     */
    private int[] stg_dat_id	= new int[20];				//読み取ったステージＩＤ
    /**
     * Scenario numbers per stage, -1 for unused slots.
     */
    private int[][] stg_dat_idx	= new int[20][4];		//読み取ったチップインデックス
    /**
     * Scenario names per stage, "" for unused slots.
     */
    private String[][] stg_sina_str	= new String[20][4];		//該当軍の名前
    //-------------------------------------------------------------------------------------------
    //★無双モード受け渡し
    //-------------------------------------------------------------------------------------------
    private String[] mobliejoy_item_name = {
            "孫子兵法","護衛心得",
            "発破伝書","頑鉄甲","角鬼腕","剛柔法書","神速符","翔靴","青龍胆","朱雀翼","白虎牙","玄武甲","籐甲鎧","七星玉","真空書","活丹",
            "11","12","13","14",
            "滅麒麟牙","倚天の奸剣","黄龍鉤鎌刀","窮奇羽扇","月妖日狂","豪竜胆","黄龍堰月刀","朱雀羽扇",
            "真黄龍剣","古錠刀真打","虎撲殴狼改","日月乾坤圏",
            "真王狼剣","金麗玉錘","無双方天戟",
            "真極牛頭","朱雀虹","蚩尤瀑布砲",
            "神狗牙","白虎牙断","破軍蛇矛","龍騎尖","黄仙秘刀",
            "双極滅星","恒一閃","豪風神杖","真天狼剣","喬美麗","喬佳麗","断海鞭","覇海","閃飛燕","白虎顎","覇王","真大星剣","真覇道剣","轟火神杖",
            "15","16","17"
    };
    /**
     * Marks rewards first obtained in this pass; _SaveJoyItem writes them and clears the marks.
     */
    private boolean[] mobile_joy_isItem	= new boolean[60];
    /**
     * Chapter flags read from ScratchPad 813 and sent with the reward data.
     */
    private boolean[] mobile_joy_isCh	= new boolean[40];
    //-------------------------------------------------------------------------------------------
    //★★WEBサイトアクセス用
    //-------------------------------------------------------------------------------------------

    private short charIndex = -1;
    /**
     * Name of the SD file holding one version short per list; the code uses the same literal.
     */
    final String InfoFileName = "LOAD_1";
    // トータルダウンロードの合計ファイル数
    private int totalLoadMax = -1;
    // ラインダウンロードの合計ファイル数
    private int lineLoadMax = -1;

    //================== ファイルロード番号 ==========================
    final boolean selected[]={false,false,false,false,
            false,false,false,false,
            false,false,false,false,
            false,false};
    /**
     * Version stored on the card per list; 0 means the list is not fully up to date. Dw_List_SD
     * shows 完了 when it is at least ver.
     */
    final short[] nowVer={ 0,0,0,0,
            0,0,0,0,
            0,0,0,0,
            0,0 };
    /**
     * Server version per list: the larger of the area and stage versions from the download list.
     */
    final short[] ver={ 0,0,0,0,
            0,0,0,0,
            0,0,0,0,
            0,0 };
    /**
     * [list][item]: true once the item was downloaded or found no older than the server copy;
     * sized on the first load frame.
     */
    final boolean [][] checkLists={{false},{false},{false},{false},
            {false},{false},{false},{false},
            {false},{false},{false},{false},
            {false},{false}};
    /**
     * Area and stage ids to download per list, replaced by the server list.
     */
    final int[][] gidAreaLists={{0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0}};
    /**
     * Stage ids per list; within a list they are numbered after the area ids.
     */
    final int[][] gidStageLists={{0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0},{0},{0},
            {0},{0}};


    /**
     * -------------------------------------------------------------------------------------------
     * 共通ゲージパラメータ
     * -------------------------------------------------------------------------------------------
     */

    public final int COMU_TIME = 4;
    /**
     * Gauge step counts for the save and load requests.
     */
    public final int SERVER_SAVE_TIME = 4;
    /**
     * _SystemLoad resets the gauge to 5 steps.
     */
    public final int SERVER_LOAD_TIME = 5;
    /**
     * Gauge steps used while loading the character list.
     */
    public final int CHARA_R_TIME = 8;
    /**
     * Scratch positions shared by the title helpers: d1 and d2 are draw positions {x, y}, b1 and
     * b2 source rectangles {x, y, w, h}; each call overwrites them, so the caller must draw before
     * the next call.
     */
    private int[] d1 = new int[4];
    /**
     * Position of the second piece, set by _getDrawPos to d1 plus (22, 18).
     */
    private int[] d2 = new int[4];
    /**
     * Source rectangle of the first piece, set by _getBasePos.
     */
    private int[] b1 = new int[4];
    /**
     * Source rectangle of the second piece; its size depends on the selected flag.
     */
    private int[] b2 = new int[4];

    //-------------------------------------------------------------------------------------------
    public Menu(Util util,Graphics gc, int sc_w, int sc_h) {
        // Clears the soft key labels and stops the music before the slow asset loading starts.
        Util.setSK2(null,null);
        Snd.bgmStop();
        // Resets Gb's load counter before this menu starts its own gauge.
        Gb.load_cnt = 0;
        this.util = util;

        // gc is the real screen graphics here; mainDraw swaps it for the off-screen canvas during
        // drawing.
        this.gc = gc;
        // The first menu of the process gets a 7-step gauge on wait screen type 2; later menus get
        // 13 steps on type 0.
        if(!isInited) {
            this.setGageReset(7);
            Gb.startWaitScreen(2,0,null);
        }else {
            this.setGageReset(13);
            Gb.startWaitScreen(0,0,null);
        }
        updateGage(false);

        this.sc_w = sc_w;
        this.sc_h = sc_h;

        Gb.tr("first"+Util.isFirstBoot);

        // sel_mode 3 means the game returned from original mode, so the menu re-enters the
        // original-mode character fetch (61). The first menu runs the membership check (27), and
        // the others open the title.
        if(sel_mode == 3){
            ReqNewScene(61);
        }else if(!isInited) {
            // isInited is static, so only the first Menu in the process runs the check.
            isInited = true;
            ReqNewScene(27);
        }else if (isMode) {
            ReqNewScene(0);
        }else {
            // Restarts the title at its press screen, not at the menu list.
            cunter = 0;
            isTit = false;
            ReqNewScene(0);
        }
        isMode = false;
        // Applies the request at once, so sceneCode is set and isNew is true on the first procMenu
        // call.
        ExecChangeScene();

        // No quit pending; ReqQuitScene sets both fields later.
        quitCode = -1;
        isReqQuit = false;
        f_cnt_st = 0;

        // The continue flag is set again only when the title's continue entry is chosen.
        isContinue = false;	// ★

        // Reads the options before the sounds are reloaded; _LoadOption also applies the saved
        // volumes.
        _LoadOption();
        updateGage(false);

        // Menu sounds replace whatever the previous scene loaded.
        Snd.DisposeSnd();
        Snd.LoadSnd_Menu();
        updateGage(false);

        try {
            // Each archive block opens an .osd file, reads entries by name and closes the file. An
            // exception ends only its own block, so a missing entry leaves that block's later
            // fields null while the next blocks still load.
            jis = DtoSLib.loadFile("res.osd");
            ji = new JarInflater(jis);
            is = ji.getInputStream("menu_back_224.jpg");
            backImg[0] = Image.createImage(is);
            is.close();
            is = ji.getInputStream("menu_back_240.jpg");
            backImg[1] = Image.createImage(is);
            is.close();

            // Textures must be created with the GL context bound to this graphics, and the context
            // is released right after.
            OpglGraphics gl = KSGBase.GetGL();
            gl.bind(this.gc);
            is = ji.getInputStream("logoTex_224.jft");
            logoTex[0] = ksg.Texture.CreateFromJFTX(is);
            is.close();
            is = ji.getInputStream("logoTex_240.jft");
            logoTex[1] = ksg.Texture.CreateFromJFTX(is);
            is.close();
            gl.release();

            is = ji.getInputStream("logo2.png");
            logoImg2 = Image.createImage(is);
            is.close();

            is = ji.getInputStream("gaiji.png");
            Image tmp_img = Image.createImage(is);
            is.close();
            // One recoloured copy of gaiji.png per colour, in gaijiColor order.
            for(int i=0; i<gaijiColor.length; i++) {
                gaijiImg[i] = DtoSLib.createImage(tmp_img,gaijiColor[i]);
            }
            // Drops the source image so System.gc can reclaim it.
            tmp_img = null;

            ji.close();
            jis.close();
            System.gc();

        } catch(Exception e) {
            Gb.tr("menu read err:"+e.toString());
        }
        updateGage(false);

        try {
            jis = DtoSLib.loadFile("res2.osd");
            ji = new JarInflater(jis);

            is = ji.getInputStream("menu1.png");
            menuImg1 = Image.createImage(is);
            is.close();

            is = ji.getInputStream("menu2.png");
            menuImg2 = Image.createImage(is);
            is.close();

            is = ji.getInputStream("menu3.png");
            menuImg3 = Image.createImage(is);
            is.close();

            ji.close();
            jis.close();
            System.gc();

        } catch(Exception e) {
            Gb.tr("menu2 read err:"+e.toString());
        }
        updateGage(false);

        try {
            jis = DtoSLib.loadFile("res3.osd");
            ji = new JarInflater(jis);

            is = ji.getInputStream("panel.png");
            panelImg = Image.createImage(is);
            is.close();

            // The old ruby and save images are dropped and the collector run before the new ones
            // are decoded, so both copies need not be in memory at once.
            if(Gb.rubiImg != null) {
                Gb.rubiImg = null;
            }
            System.gc();

            is = ji.getInputStream("rubi.png");
            Gb.rubiImg = Image.createImage(is);
            is.close();

            if(Gb.saveImg != null) {
                Gb.saveImg = null;

            }
            System.gc();

            is = ji.getInputStream("save.png");
            Gb.saveImg = Image.createImage(is);
            is.close();

            ji.close();
            jis.close();
            System.gc();

        } catch(Exception e) {
            Gb.tr("menu3 read err:"+e.toString());
        }
        updateGage(false);

        //-----------------------------------------------------------------------------------------------
        //顔
        try {
            jis = DtoSLib.loadFile("face.osd");
            ji = new JarInflater(jis);

            // All faces are dropped and collected first, then reloaded as face1.png to faceN.png,
            // where N is Gb.faceImg.length.
            for(int i=0; i<Gb.faceImg.length; i++) {
                if(Gb.faceImg[i] != null) {
                    Gb.faceImg[i] = null;
                }
            }
            System.gc();

            for(int i=0; i<Gb.faceImg.length; i++) {

                is = ji.getInputStream("face"+(i+1)+".png");
                Gb.faceImg[i] = Image.createImage(is);
                is.close();

            }

            ji.close();
            jis.close();

        } catch(Exception e) {
            Gb.tr("face read err:"+e.toString());
        }
        updateGage(false);
        //-----------------------------------------------------------------------------------------------
        Gb.setMskImage(null);
    }


	/**
	 * Restores options and records from ScratchPad. Each block has its own try, so a failed block
	 * leaves its fields at their current values and the remaining blocks still load.
	 */
	private void _LoadOption() {
		try {
			// Option block at offset 272: one int that is skipped, then difficulty, event,
			// auto-save, BGM volume, SE volume, vibration and layout.
			ScratchPad.set(272);
			ScratchPad.readInt();
			difcul = ScratchPad.readByte();
			isEvent = ScratchPad.readBoolean();
			isAutoSave = ScratchPad.readBoolean();
			volbgm = ScratchPad.readByte();
			volse = ScratchPad.readByte();
			isVib = ScratchPad.readBoolean();
			control = ScratchPad.readByte();
			//key store
			for(int i = 1;i < 15;i++){
				// Custom slots 1 to 14 follow; slot 0 is not stored, so it keeps its table value,
				// 11.
				key_stats[2][i] = ScratchPad.readByte();
			}
			// Recomputes key[] for the layout just read.
			setKey();
		} catch (Exception e) {
			Gb.tr("err option load"+e.toString());
		}
		// Volumes are applied even when the read failed, using whatever values the fields hold.
		Snd.setBgmVolume(Snd.VOL_SIZE * volbgm);
		Snd.setSeVolume(Snd.VOL_SIZE * volse);
		try {
			// Challenge records at 7675: character byte, kill count int, character byte, time int.
			ScratchPad.set(7675);
			zangou_ch = ScratchPad.readByte();
			zangou_kill = ScratchPad.readInt();
			sinsoku_ch = ScratchPad.readByte();
			sinsoku_time = ScratchPad.readInt();

		} catch (Exception e) {
			Gb.tr("err chalenge load");
		}
		try {
			// One owned flag per scenario at 784.
			ScratchPad.set(784);
			for (int i = 0; i < 29; i++) {
				isSinario[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err sinario load");
		}

		try {
			// Clear flags at 2232, one per character data index.
			ScratchPad.set(2232);
			for (int i = 0; i < 39; i++) {
				ch_clear[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err ch_cl load");
		}
		// Bukun ints lie Util.CH_SIZE bytes apart from 2296, each read under its own try so one
		// bad entry does not stop the others.
		for (int i = 0; i < 39; i++) {
			try {
				ScratchPad.set(2296 + i * Util.CH_SIZE);
				ch_bukun[i] = ScratchPad.readInt();
			} catch (Exception e) {
				Gb.tr("err ch load");
			}
		}
		System.gc();
	}

	/**
	 * Records the next scene for ExecChangeScene. A second call in the same frame is ignored, so a
	 * later request cannot override an earlier one; code that must override has to avoid
	 * requesting before.
	 */
	private void ReqNewScene(int newSceneCode) {
		if (isReqChange) {
			return;//2度目の処理防止
		}
		isReqChange = true;
		this.newCode = newSceneCode;
	}

	/**
	 * Applies a pending request. isNew is always cleared and set again only on a change, so it is
	 * true for exactly the next frame. The soft keys are cleared so the new scene starts without
	 * labels.
	 */
	private void ExecChangeScene() {
		isNew = false;
		if (isReqChange) {
			isReqChange = false;// 処理したらクリア
			prevCode = sceneCode;
			// A request for the current scene still counts as a change, so re-requesting a scene
			// reruns its isNew setup; the retry paths rely on this.
			sceneCode = newCode;
			isNew = true;
			Util.setSK2(null, null);
		}
	}

	/**
	 * Stops the key thread and marks the quit; procMenu hands quitCode to util after this frame's
	 * drawing.
	 */
	private void ReqQuitScene(int quitSceneCode) {
		quitCode = quitSceneCode;
		isReqQuit = true;
		Util.stopKeyThread();
	}

	/**
	 * Runs one frame. The isNew argument only triggers Init. Returns false in the frame the menu
	 * quits, after util gets quitCode and Dispose runs; otherwise true.
	 */
	public boolean procMenu(boolean isNew, boolean isResume) {
		if (isNew) {
			Init();
		}
		this.isResume = false;
		// While isResume is true the button state is reset, so keys held across a resume do not
		// fire.
		if (isResume) {
			this.isResume = true;
			Util.resetButtonParam();
		}

		// Dispatch to the update method of the current scene; 22 and 23 share Dr_Break2, and 26
		// and 27 call Dr_Joy with the scene to re-enter on retry.
		switch (sceneCode) {
		case 0:
			Dr_Title();
			break;
		case 1:
			Dr_Option();
			break;
		case 2:
			Dr_Difcul();
			break;
		case 3:
			Dr_Event();
			break;
		case 4:
			Dr_Vol();
			break;
		case 5:
			Dr_Control();
			break;
		case 6:
			Dr_Vib();
			break;
		case 7:
			Dr_Auto_Save();
			break;
		case 8:
			Dr_Saver();
			break;
		case 10:
			Dr_OptionInitSD();
			break;
		case 11:
			Dr_OptionListSD();
			break;
		case 12:
			Dr_OptionLoadingSD();
			break;
		case 13:
			Dr_OptionFinishSD();
			break;
		case 14:
			Dr_OptionNoneSD();
			break;
		case 15:
			Dr_Rank();
			break;
		case 16:
			Dr_Rank10();
			break;
		case 20:
			Dr_Chalenge();
			break;
		case 22:
			Dr_Break2();
			break;
		case 23:
			Dr_Break2();
			break;
		case 25:
			Dr_Pake();
			break;
		case 26:
			Dr_Joy(26,37);
			break;
		case 27:
			Dr_Joy(27,30);
			break;
		case 28:
			Dr_Break();
			break;
		case 29:
			Dr_LoopJoy();
			break;
		case 30:
			Dr_Logo();
			break;
		case 31:
			Dr_Logo2();
			break;
		case 32:
			Dr_Comu();
			break;
		case 34:
			Dr_Init_Vol();
			break;
		case 36:
			Dr_One_SD();
			break;
		case 37:
			Dr_Init_SD();
			break;
		case 38:
			Dr_Load_SD();
			break;
		case 39:
			Dr_Finish_SD();
			break;
		case 40:
			Dr_Select_SD();
			break;
		case 50:
			Dr_Sel_Ch();
			break;
		case 51:
			Dr_Sel_Stg();
			break;
		case 60:
			Dr_Get_Ch();
			break;
		case 61:
			Dr_Get_ChOg();
			break;
		case 62:
			Dr_Get_Stg();
			break;
		case 63:
			Dr_Get_Ms();
			break;
		case 80:
			Dr_Orignal();
			break;
		case 100:
			Dr_Help();
			break;
		case 101:
			Dr_YokoPlay();
			break;
		default:
			Gb.tr("未確認シーン");
			break;
		}

		// Drawing runs after the update, so the screen shows the state just after this frame's
		// input.
		mainDraw(gc);
		f_cnt_st++;
		//処理

		if (isReqQuit) {
			util.setNewScene(quitCode);
			Dispose();
			return false;
		}
		// Scene changes requested this frame take effect here, after both update and draw.
		ExecChangeScene();
		return true;
	}

	/**
	 * Draws the frame into a square off-screen canvas sized by DtoSLib, then copies it to g unless
	 * a wait screen is up or the menu is quitting.
	 */
	public void mainDraw(Graphics g) {
		Graphics g2 = DtoSLib.getTurnSquareGraphics(size);
		base_length = size[0];
		// Example: a 224 canvas gives screen_type 0 and the 224 art; 240 gives type 1.
		if (base_length < 232) {
			screen_type = 0;
		} else {
			screen_type = 1;
		}
		// gc and Gb point at the off-screen canvas while the Dw_ methods draw and are restored at
		// the end.
		gc = g2;
		Gb.setGraphics(g2);
		if (Gb.font != null) {
			gc.setFont(Gb.font);
		}
		Rect3D.translateOffset(0, 0);

		// Draws the background unscaled when its height already equals base_length, otherwise
		// scales it to a base_length square.
		if (backImg[screen_type].getHeight() == base_length) {
			DtoSLib.drawImage(gc, backImg[screen_type], 0, 0);
		} else {
			DtoSLib.drawScaledImage(gc, backImg[screen_type], 0, 0, base_length,
					base_length, 0, 0, backImg[screen_type].getWidth(),
					backImg[screen_type].getHeight());
		}

		// Several scenes share draw methods: 10 and 11 use Dw_SdManage; 12, 13, 14 and 37 to 39
		// use Dw_Load_SD; 32 and 60 to 63 use Dw_Get.
		switch (sceneCode) {
		case 0:
			Dw_Title();
			break;
		case 1:
			Dw_Option();
			break;
		case 2:
			Dw_Difcul();
			break;
		case 3:
			Dw_Event();
			break;
		case 4:
			Dw_Vol();
			break;
		case 5:
			Dw_Control();
			break;
		case 6:
			Dw_Vib();
			break;
		case 7:
			Dw_Auto_Save();
			break;
		case 8:
			Dw_Saver();
			break;
		case 10:
			Dw_SdManage();
			break;
		case 11:
			Dw_SdManage();
			break;
		case 12:
			Dw_Load_SD();
			break;
		case 13:
			Dw_Load_SD();
			break;
		case 14:
			Dw_Load_SD();
			break;
		case 15:
			Dw_Rank();
			break;
		case 16:
			Dw_Rank10();
			break;
		case 20:
			Dw_Chalenge();
			break;
		case 22:
			Dw_JoyBrack();
			break;
		case 23:
			Dw_JoySub();
			break;
		case 25:
			Dw_Pake();
			break;
		case 26:
			Dw_Joy();
			break;
		case 27:
			Dw_Joy();
			break;
		case 28:
			Dw_Joy();
			break;
		case 29:
			Dw_JoySub();
			break;
		case 30:
			Dw_Logo();
			break;
		case 31:
			Dw_Logo2();
			break;
		case 32:
			Dw_Get();
			break;
		case 34:
			Dw_Init_Vol();
			break;
		case 36:
			Dw_One_SD();
			break;
		case 37:
			Dw_Load_SD();
			break;
		case 38:
			Dw_Load_SD();
			break;
		case 39:
			Dw_Load_SD();
			break;
		case 40:
			Dw_Select_SD();
			break;
		case 50:
			Dw_Sel_Ch();
			break;
		case 51:
			Dw_Sel_Stg();
			break;
		case 60:
			Dw_Get();
			break;
		case 61:
			Dw_Get();
			break;
		case 62:
			Dw_Get();
			break;
		case 63:
			Dw_Get();
			break;
		case 80:
			Dw_Orignal();
			break;
		case 100:
			Dw_Help();
			break;
		case 101:
			Dw_YokoPlay();
			break;
		default:
			Gb.tr("未確認シーン");
			break;
		}

		// mobile DtoS転移
		if (!Gb.isWaitScreen() && !isReqQuit) {
			// The listed scenes are full white or black pages, so the area around the square is
			// filled white; the others use Gb.allBackDraw.
			if(sceneCode==25||sceneCode==26||sceneCode==27||sceneCode==28||
				sceneCode==23||sceneCode==22||sceneCode==30||sceneCode==31
				||sceneCode==34||sceneCode==101){
				g.setColor(0xffffff);
				g.fillRect(0, 0, Util.SCR_REAL_W, Util.SCR_REAL_H);
			} else {
				Gb.allBackDraw(g,0,0,Util.SCR_REAL_W,Util.SCR_REAL_H,DtoSLib.getDeviceStyle());
			}
			// Copies the square canvas onto the real screen.
			DtoSLib.drawTurnGraphics(g);
		}
		Gb.setGraphics(g);
		gc = g;
	}

	private void Init() {
	}

	/**
	 * Releases menu images. Textures are destroyed with the GL context bound, as they were
	 * created; the loop bound backImg.length is 2, the same as logoTex.length.
	 */
	private void Dispose() {
		Snd.bgmStop();
		for (int i = 0; i < backImg.length; i++) {
			backImg[i] = null;
		}
		menuImg1 = null;
		menuImg2 = null;
		menuImg3 = null;
		panelImg = null;
		OpglGraphics g = KSGBase.GetGL();
		g.bind(gc);
		for (int i = 0; i < backImg.length; i++) {
			// /intro image
			if (logoTex[i] != null) {
				for (int j = 0; j < logoTex[i].length; j++) {
					logoTex[i][j].Destroy();
				}
			}
			logoTex[i] = null;
		}
		g.release();
		logoImg2 = null;
		logoImg3 = null;

		for (int i = 0; i < gaijiImg.length; i++) {

			gaijiImg[i] = null;
		}

		System.gc();
	}

	/**
	 * First-boot notice about packet charges. The text depends on whether the card can be read and
	 * written, and OK leads to the logo scene either way.
	 */
	private void Dr_Pake() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			// sd was created by Dr_Joy on the member path that leads here.
			haveSd_ = sd.isAccessible() && sd.isWritable();
			if (haveSd_) {
				Gb.Set_Dialog(0, "本アプリは大容量データをダウンロ|ードするため、通信料の負担増が予|想されます|お客様にはパケット通信料定額サー|ビスへのご加入をお勧めいたします");
			} else {
				Gb.Set_Dialog(0, "本アプリは大容量のデータを通信で|取得するため、通信料の負担増が予|想されます。お客様にはパケット通|信料定額サービスへのご加入をお勧|めいたします。また、SDカードは必|須ではございませんが、SDカードに|データを保存することでより快適に|プレイいただけます。");
			}
		}
		// 0 is the OK answer of the dialog.
		if (Gb.Dr_DialogNoSnd() == 0) {
			if(haveSd_) {
				ReqNewScene(30);
			} else {
				ReqNewScene(30);
			}
		}
	}
	
	/**
	 * Membership check. Sends the saved reward statuses and chapter flags, then reads the version,
	 * membership and message results and shows the dialog that joyMode records. The argument m is
	 * the scene re-entered on retry.
	 */
	private void Dr_Joy(int m, int m2) {
		MobileJoy joy = Util.joy;
		if (isNew) {
			Gb.tr("認証");
			Util.setSK2(null, null);
			Util.resetButtonParam();
			try {
				// Reward statuses come from 853 and chapter flags from 813 before they are sent.
				_CreateJoyItemData();
				_CreateJoyChData();
				joy.send(mobile_joy_item,mobile_joy_isCh);
				Gb.tr("x");
				joy.checkOriginalGeneral();
				Gb.tr("y");
				// PHONE_MODEL becomes the "&mdl=" value in every download path.
				if (Util.joy.isN()) {
					Gb.PHONE_MODEL = 1;
				} else {
					Gb.PHONE_MODEL = 0;
				}
				Gb.tr("x");
				boolean upv = joy.mustVersionUp();
				Gb.tr("a");
				byte mem = joy.getMember();
				Gb.tr("b");
				// The version result is checked before membership, so an update notice hides the
				// other results.
				if (upv) {
					Gb.Set_Dialog(0, convertMessage(
							"バージョンアップする必要が\nあります", "\n", "|"));
					joyMode = 1;
				} else if (mem == 1) {
					// A member without a message goes on at once; a non-empty message is shown
					// first (joyMode 3).
					String joyMes = joy.getMessage();
					// Creates the card access object that later SD scenes use.
					if(sd == null){
						sd = new SDBinding();
					}
					if(joyMes.equals("")) {
						// Only the first boot shows the landscape notice (when Main.bYokoPlay is
						// set); every other case goes to the logo.
						if(Util.isFirstBoot) {
							Util.isFirstBoot = false;
							if(Main.bYokoPlay) {
								ReqNewScene(101);
							} else {
								ReqNewScene(30);
							}
						} else {
							ReqNewScene(30);
						}
					} else {
						Gb.Set_Dialog(0, joyMes);
						joyMode = 3;
					}
				} else if (mem == 2) {
					Gb.Set_Dialog(1, convertMessage(
							"会員登録されておりません\nサイトにアクセスしますか？", "\n", "|"));
					joyMode = 0;
				} else if (mem == 0) {
					Gb.Set_Dialog(1, convertMessage(
							"会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
					joyMode = 2;
				}

			} catch (SecurityException se) {
				// A SecurityException means network access was refused; the user can only exit
				// (joyMode 4).
				Gb.Set_Dialog(0, convertMessage("アプリケーションの\n通信設定を有効にしてください", "\n", "|"));
				joyMode = 4;
			} catch (Exception e) {
				//エラー処理
				Gb.Set_Dialog(1, convertMessage(
						"会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
				joyMode = 2;
			}
			// The wait screen from the constructor is closed once the dialog is ready.
			Gb.stopWaitScreen();
			Util.setSK2(null, null);
			Util.resetButtonParam();
		}
		// Dialog results: 0 is yes/OK and 1 is no.
		int ret = Gb.Dr_DialogNoSnd();
		if (ret == 0) {
			// Not a member: opens the web site, terminating when platformRequest returns true, and
			// otherwise leaves through scene 28 with the exit dialog.
			if (0 == joyMode) {
				//サイトに飛ぶ
				try {
					// Terminates when platformRequest returns true.
					if (Util.app.platformRequest(Gb.WEB_SITE[0])) {
						Util.app.terminate();
					}
				} catch (Exception e) {
				}
				// Reached when the request returned false or failed; scene 28 shows the exit
				// dialog.
				ReqNewScene(28);
				Gb.Set_Dialog(0, "アプリを終了します");
			} else if (2 == joyMode) {
				// Retry: re-requesting m sets isNew again, so the whole check runs once more.
				ReqNewScene(m);
			} else if (1 == joyMode) {
				// Version update needed: OK exits the application.
				Util.app.terminate();
			} else if (3 == joyMode) {
				// After a server message, the first boot goes to the packet notice (25) and later
				// boots to the logo.
				if(Util.isFirstBoot) {
					Util.isFirstBoot = false;
					ReqNewScene(25);
				} else {
					ReqNewScene(30);
				}
			} else if (4 == joyMode) {
				ReqNewScene(28);
				Gb.Set_Dialog(0, "アプリを終了します");
			}

		} else if (ret == 1) {
			// Answering no to any yes/no dialog leaves through the exit scene.
			ReqNewScene(28);
			Gb.Set_Dialog(0, "アプリを終了します");
		}
	}
	
	private void downloadTips() throws Exception {
		Gb.tr("INIT TIPS");
		Object s = null;
		Object t = null;
	}
	
	//アイテム情報生成
	private void _CreateJoyItemData() {
		// Loads the 60 reward status bytes from 853 and clears the new-reward marks before they
		// are sent.
		try {
			ScratchPad.set(853);
			for (int i = 0; i < 60; i++) {
				mobile_joy_item[i] = ScratchPad.readByte();
				mobile_joy_isItem[i] = false;
			}
		} catch (Exception e) {
			Gb.tr("err joy item load");
			Gb.tr(e.toString());
		}
	}
	
	//章別情報生成
	private void _CreateJoyChData() {
		// Loads the 40 chapter flags from 813, the area that _SaveSch writes.
		try {
			ScratchPad.set(813);
			for (int i = 0; i < 40; i++) {
				mobile_joy_isCh[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err joy ch load");
			Gb.tr(e.toString());
		}			
	}
	

	/**
	 * Waits for the exit dialog that the caller set before switching here, then terminates.
	 */
	private void Dr_Break() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
		}

		if (Gb.Dr_DialogNoSnd() == 0) {
			Util.app.terminate();
		}
	}

	/**
	 * Same as Dr_Break but answers through Dr_Dialog instead of Dr_DialogNoSnd.
	 */
	private void Dr_Break2() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
		}

		if (Gb.Dr_Dialog() == 0) {
			Util.app.terminate();
		}
	}

	/**
	 * Holds the logo for 25 frames while Dw_Logo fades it in and out, then opens the volume setup.
	 */
	private void Dr_Logo() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			Snd.bgmStop();
			cunter = 0;
			// Makes the later title start at its press screen.
			isTit = false;
		}
		// Example: cunter counts 0, 1, … and reaching 25 requests scene 34; the request is applied
		// at the end of that frame.
		if (cunter >= 25) {
			ReqNewScene(34);
		}
		cunter++;
	}
	/**
	 * Same timing as Dr_Logo for the logoImg3 screen, but isTit is left as it is.
	 */
	private void Dr_Logo2() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			Snd.bgmStop();
			cunter = 0;
		}
		if (cunter >= 25) {
			ReqNewScene(34);
		}
		cunter++;
	}

	
	/**
	 * Landscape-play notice shown once on first boot; OK continues to the logo.
	 */
	private void Dr_YokoPlay(){
		if( isNew ){
			Util.setSK2(null,null);
			Util.resetButtonParam();
			Gb.Set_Dialog(0,"\u672c\u30a2\u30d7\u30ea\u306f\u6a2a\u753b\u9762\u3067\u30d7\u30ec\u30a4\u3044\u305f\u3060\u304f|\u30a2\u30d7\u30ea\u3067\u3059\u306e\u3067\u30d7\u30ec\u30a4\u306e\u969b\u306f\u753b\u9762\u3092|\u6a2a\u306b\u3057\u3066\u304a\u697d\u3057\u307f\u304f\u3060\u3055\u3044" ) ;
		}
		if ( Gb.Dr_Dialog () == 0 )  {
			ReqNewScene(30);
		}
	}
	
	/**
	 * Restarts the gauge at step 1 of hyouji.
	 */
	public void setGageReset( int hyouji ){
		gage_param = 1;
		max_param  = hyouji;
	}
	
	/**
	 * setBackGageNum and roolBackGageNum save and restore the step count.
	 */
	public void setBackGageNum(){
		back_param = gage_param;
	}
	
	public void roolBackGageNum(){
		gage_param = back_param;
	}
	
	public void updateGage(){
		updateGage( true );
	}
	/**
	 * Reports the current step as a percentage and advances. Example: with max 10 the first call
	 * shows 10% and the tenth 100%.
	 */
	public void updateGage(boolean flash){
		util.flushWaitScreen(gage_param++ * 100 / max_param );
	}
	
	
	/**
	 * Creates the four update-check objects for area, player characters, generals and stages and
	 * stores them in Game's static fields. On failure it offers a retry; otherwise the title opens
	 * in the same frame.
	 */
	private void Dr_Comu(){
		if( isNew ){
			isConectErr = false;
			Snd.bgmStop();
			Gb.changeLoadMessage();//取得画面変更
			// A 10-step gauge; the wait screen is shown until the title's setup stops it.
			setGageReset(10);
			Gb.startWaitScreen(0,0,null);
			updateGage(false);
			try{
				Game.comu_area = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_area_s",true);
				Game.comu_pl = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_pl_s",true);
				Game.comu_bs = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_bs_s",true);
				Game.comu_stg = new Communication( "http://app.example/game/game/cgi/script_s.php","&sid=check_update_stg_s",true);
				// Three extra steps follow the four objects.
				updateGage(false);
				updateGage(false);
				updateGage(false);
			} catch (Exception e) {
				Gb.tr(e.toString());
				Gb.stopWaitScreen();
				isConectErr = true;
				Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
			}finally{
				
				// Closes whatever odis and hc still hold from earlier requests.
				try{
					if(odis != null ) odis.close();
				}catch(Exception e){
				}
				try{
					if( hc != null ) hc.close();
				}catch(Exception e){
				}
			}
			// Set whether or not the check succeeded, so later volume setups go to the title.
			isComu = true;
		}
		// On error only the dialog runs: yes retries scene 32, no leaves through scene 22 with the
		// exit dialog.
		if ( isConectErr ) {
			int res = Gb.Dr_Dialog ();
			if ( res== 0) {
				ReqNewScene(32);
			} else if ( res== 1 ) {
				ReqNewScene(22);
				Gb.Set_Dialog(0,"アプリを終了します");
			}
				return;
		}
		
		// Without an error the title follows at once.
		ReqNewScene(0);
	}
	
	
	/**
	 * First-run volume screen. Up and down choose BGM or SE, left and right wrap that level and
	 * apply it at once, and confirm saves the options and continues.
	 */
	private void Dr_Init_Vol(){
		if( isNew ){
			Snd.bgmStop();
			Snd.bgmPlay(16);
			cur = 0;
			cunter = 0;
			isMoveLeft = false;
			isMoveRight = false;
			// Two label pieces drawn when the row is not highlighted.
			sptImg = new SplitImage(44,32);
			sptImg.setImage(menuImg2,0,0,200,223,40,16,0);
			sptImg.setImage(menuImg2,0,16,156,223,44,16,1);
			sptImg.compSet(128);
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		
		
		// Counts down the arrow slide started by left or right.
		if( cunter > 0 ) cunter--;
		if( Util.getPadShot(4096) ){
			Snd.sePlay(0,false,-1);
			cur--;//上ボタンルーチン
			if( cur < 0 ) cur = 1;
		}else if( Util.getPadShot(32768) ){
			Snd.sePlay(0,false,-1);
			cur++;//下ボタンルーチン
			if( cur > 1 ) cur = 0;
		}else if( Util.getPadShot(8192) ){
			Snd.sePlay(0,false,-1);
			cunter = 2;
			isMoveLeft = true;
			isMoveRight = false;
			if( cur == 0 ){
				volbgm--;
				// Wraps below 0 to Snd.N_VOL, so left from the silent level goes to the loudest.
				if( volbgm < 0 ) volbgm = Snd.N_VOL;
				
				Snd.setBgmVolume(volbgm*Snd.VOL_SIZE);
			}else{
				volse--;
				if( volse < 0 ) volse = Snd.N_VOL;
				
				Snd.setSeVolume(volse*Snd.VOL_SIZE);
			}
		}else if( Util.getPadShot(16384) ){
			Snd.sePlay(0,false,-1);
			cunter = 2;
			isMoveLeft = false;
			isMoveRight = true;
			if( cur == 0 ){
				volbgm++;
				// Wraps above Snd.N_VOL back to 0.
				if( volbgm > Snd.N_VOL ) volbgm = 0;
				Snd.setBgmVolume(volbgm*Snd.VOL_SIZE);
			}else{
				volse++;
				if( volse > Snd.N_VOL ) volse = 0;
				Snd.setSeVolume(volse*Snd.VOL_SIZE);
			}
		}else if( Util.getPadShot(65536) ){
			Snd.sePlay(1,false,-1);
			// Saves the options before leaving, so the chosen levels are kept.
			Gb.SaveOption();
			Snd.bgmStop();
			// The first time, confirm runs the update check (32); after it has run once, the title
			// opens directly.
			if(!isComu)
				ReqNewScene(32);

			else ReqNewScene(0);
		}
	}
	
	
	/**
	 * Forwards to the SD list fetch.
	 */
	private void Dr_One_SD(){
		ReqNewScene(37);
	}
	
	/**
	 * Fetches the SD download list and the versions stored on the card, then asks whether to
	 * download. Any failure switches to a retry dialog.
	 */
	private void Dr_Init_SD(){
		if ( isNew ){
			Gb.tr("SD:1");
			isConectErr = false;
			cur         = 0 ;
			Gb.tr("SD:2");
			Gb.Set_Dialog(1,"SD\u30ab\u30fc\u30c9\u3092\u691c\u51fa\u3057\u307e\u3057\u305f\u3002SD\u30ab\u30fc\u30c9|\u3078\u306e\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u306b\u306f\u7d0460\u5206\u3092\u8981\u3057|\u307e\u3059\u3002\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u3057\u307e\u3059\u304b\uff1f");
			// The default answer of the yes/no dialog is "no".
			Gb.dg_cur  = 1 ;
			
			// データダウンロード
			Gb.tr("SD:3");
			try{
				hc = (HttpConnection)Connector.open("http://app.example/game/game/cgi/script_s.php?high_speed=1&sid=sd_download_list",Connector.READ_WRITE,true);
				hc.setRequestMethod(HttpConnection.POST);
				hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				Gb.tr("SD:4");
				byte[] buff;
				
				is = hc.openInputStream();
				// Content length of the response, or a negative value when unknown; it bounds the
				// list sizes below.
				long len = hc.getLength();
				Gb.tr("SD:5");
				buff = new byte[4];
				// The first four bytes are the status; only "OK  " continues.
				is.read(buff);
				
				
				if( new String(buff).equals( "OK  " ) ){
					Gb.tr("OK");
					// Count of lists in the area section, read with Original.stream2IntReverse
					// like every int here. A count other than title.length is only traced, but a
					// count larger than the arrays throws.
					int to = Original.stream2IntReverse(is);
					if( to != title.length ){ 
						Gb.tr("upload miss!!");
					
					}
					if( to < 0 || to > kbytes.length || to > ver.length || to > gidAreaLists.length ){
						throw new IOException("upload miss!!");
					}
					// Per list: size, version, id count, then that many area ids.
					for( int i = 0; i < to; i++ ){
						kbytes[i] = Original.stream2IntReverse(is);
						ver[i] = (short)Original.stream2IntReverse(is);
						int size = Original.stream2IntReverse(is);
						// Each id takes 4 bytes, so a count above len/4 cannot fit in the
						// response; a negative len means the length is unknown and skips that
						// bound.
						if( size < 0 || ( len >= 0 && size > len / 4 ) ){
							throw new IOException("upload miss!!");
						}
						gidAreaLists[i] = new int[size];
						for( int j = 0; j < size; j++ ){
							gidAreaLists[i][j] = Original.stream2IntReverse(is);
						}
					}
					Gb.tr("SD:6");
					// The stage section has the same layout as the area section.
					int to2 = Original.stream2IntReverse(is);
					if( to2 != title.length ){
						Gb.tr("upload miss!!");
					}
					if( to2 < 0 || to2 > kbytes.length || to2 > ver.length || to2 > gidStageLists.length ){
						throw new IOException("upload miss!!");
					}
					for( int i = 0; i < to2; i++ ){
						// The stage size is added to the area size, and the larger of the two
						// versions is kept as the list's version.
						kbytes[i] += Original.stream2IntReverse(is);
						int v2 = Original.stream2IntReverse(is);
						ver[i] = (short)(ver[i] > v2? ver[i] : v2);
						int size = Original.stream2IntReverse(is);
						if( size < 0 || ( len >= 0 && size > len / 4 ) ){
							throw new IOException("upload miss!!");
						}
						gidStageLists[i] = new int[size];
						for( int j = 0; j < size; j++ ){
							gidStageLists[i][j] = Original.stream2IntReverse(is);
						}
					}
					Gb.tr("SD:7");
					
				}else{
					// エラー
					Gb.tr("BAD");
					// Non-OK status: reads up to 4000 bytes of the error body and switches to the
					// retry dialog; the finally block still closes the connection.
					byte[] b = new byte[4000];
					is.read(b);
					String res = new String(buff);
					Gb.stopWaitScreen();
					isConectErr = true;
					Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
					return;
					
				}
			}catch(Exception e){
				Gb.tr("SD:10");
				e.printStackTrace();
				isConectErr = true;
				Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
				return;
			}finally{
				try{
					if(is!=null){ is.close(); }
				}catch(IOException e){
				}
				try{
					if(hc!=null){ hc.close(); }
				}catch(IOException e){
				}
			}
			// versionlistをSDカードから読み込む
			Gb.tr("SD:8");
			InputStream in = null;
			try{
				in = sd.readStream("LOAD_1");
				Gb.tr("SD:11");
				// LOAD_1 holds one big-endian short per list. A missing file is created as zeros
				// (2 bytes per list), which marks every list incomplete.
				if( in == null ){
					// ファイルが存在しなければ作るだけ
					Gb.tr("SD:12");
					byte[] bs = new byte[ver.length*2];
					for( int i = 0; i < nowVer.length; i++ ){
						nowVer[i] = 0;
					}
					sd.write("LOAD_1",bs);
					
				}else{
					// ファイルが存在するのでverを読み込む
					Gb.tr("SD:13");
					// readShort reads the high byte first, matching how saveAllSdDataVer writes.
					DataInputStream dis = new DataInputStream(in);
					for( int i = 0; i < nowVer.length; i++ ){
						nowVer[i] = dis.readShort();
					}
					dis.close();
				}
				Gb.tr("SD:14");
				
			}catch(Exception e){
				Gb.tr("SD:15:"+e.toString());
				isConectErr = true;
				Gb.Set_Dialog(1,"\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
				return;
			}finally{
				// Closes the card stream and the input stream even after an error.
				if( sd != null ){
					try{
						sd.closeStream();
					}catch(Exception e){
					}
				}
				if( in != null ){
					try{
						in.close();
					}catch(Exception e){
					}
				}
			}
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		// Retry reruns this scene; no leaves through scene 22 with the exit dialog.
		if( isConectErr ){
			int res = Gb.Dr_Dialog();
			if( res == 0 ){
				ReqNewScene(37);
				
			}else if( res == 1 ){
				ReqNewScene(22);
				Gb.Set_Dialog(0,"アプリを終了します");
			}
			return;
		}
		
		// Yes opens the list selection (40); no skips the download and goes to the logo.
		int res = Gb.Dr_Dialog();
		if( res == 1 ){
			// いいえ
			ReqNewScene(30);
		}else if( res == 0 ){
			// はい
			Gb.Set_Dialog(0,"");
			// シーン移動
			ReqNewScene(40);
		}
	}
	
	/**
	 * List selection for the first-run download. Confirm toggles a list, up and down wrap over the
	 * 14 lists, the left soft key skips to the logo and the right soft key starts when something
	 * is selected.
	 */
	private void Dr_Select_SD(){
		
		// イニシャライズ
		if( isNew ){
			Util.setSK2("ｷｬﾝｾﾙ",null);
			Util.resetButtonParam();
			cur = 0;
		}
		
		// キーにより処理をわける
		if( Util.getPadShot( 65536 ) ){
			selected[cur] = !selected[cur];
			canDown = false;
			// canDown is rebuilt from every list after each toggle, so deselecting the last list
			// hides the start key again.
			for( int i = 0; i < selected.length; i++ ){
				canDown |= selected[i];
			}
			if( canDown ){
				Util.setSK2("ｷｬﾝｾﾙ","開始");
			}else{
				Util.setSK2("ｷｬﾝｾﾙ",null);
			}
		}else if( Util.getPadShot(32768) ){
			// Wraps from the last list back to the first.
			cur++;
			if( cur >= title.length ){
				cur = 0;
			}
		}else if( Util.getPadShot(4096) ){
			cur--;
			if( cur < 0 ){
				cur = title.length-1;
			}
		}else if( Util.getPadShot(16777216) ){
			// Drops the open dialog state before going to the logo.
			Gb.isDialog = false;
			ReqNewScene(30);
		}else if( canDown && Util.getPadShot(33554432) ){
			// 選択したデータをSDカードにダウンロードする
			dl_y = -61;
			// The first frame of scene 38 only posts the "updating" dialog, then the download
			// starts.
			skip = 1;
			ReqNewScene( 38 );
		}
	}


    /**
     * Processes one download or check step per frame. The first frame after the skip opens the
     * connections and sizes the work. Each later frame handles one item of the current list, and
     * the last one writes the list versions and shows the result.
     */
    private void Dr_Load_SD()
    {
        // A card that cannot be written stops the process at once; scene 39 shows the message and
        // goes on to the logo.
        if (!sd.isWritable())
        {
            charIndex = -1;
            Gb.Set_Dialog(0, "SDカードの書き込みに失敗しました");

            ReqNewScene(39);
            skip = 0;
            return;
        }

        // Spends one frame posting the notice so it is visible before the slow steps.
        if (skip > 0)
        {
            skip--;
            Gb.Set_Dialog(0, "SDカードのデータを更新しています|キーを入力したりカードを抜き差し|しないでください|アプリが正常に動作しなくなる可能|性があります");

            return;
        }


        // com_ is null on the first work frame and after a retry, so the connections are built
        // here once per run.
        if (com_ == null)
        {
            Util.resetButtonParam();
            cur = 0;
            com_ = new Communication[SID_MAX];
            charIndex = 0;
            try
            {
                // One object per data kind, each given its own check parameter.
                for (int i = 0; i < com_.length; i++)
                {
                    com_[i] = new Communication("http://server.example/cgi/script_s.php", check[i], true);
                }

                hc = (HttpConnection) Connector.open("http://server.example/cgi/script_s.php", Connector.READ_WRITE, true);
                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                dos = hc.openDataOutputStream();
                // A single request asks for all versions, with the check parameters joined by "&".
                String sl = "sid=get_all_version_s&data=";
                for (int i = 0; i < check.length; i++)
                {
                    if (i == 0)
                        sl += check[i];
                    else
                        sl += "&" + check[i];
                }
                byte[] postMess = sl.getBytes();
                dos.write(postMess);
                dos.close();

                odis = hc.openDataInputStream();
                buf = new byte[4];
                odis.read(buf);
                res = new String(buf);
                buf = null;

                // Each object reads its own part of the shared response in turn, so the order of
                // com_ must match the order of check.
                if (res.compareTo("OK  ") == 0)
                {
                    for (int i = 0; i < check.length; i++)
                        com_[i].setCommunicationCeckServer(odis);
                }
            } catch (Exception e2)
            {
                isConectErr = true;
                charIndex = -1;
                dl_y = 0;
                Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                return;
            } finally
            {

                try
                {
                    if (odis != null)
                        odis.close();
                } catch (Exception e3)
                {
                }
                try
                {
                    if (hc != null)
                        hc.close();
                } catch (Exception e3)
                {
                }
            }

            // activeList_ and lineLoadMax start at -1, so the first item frame advances to list 0.
            activeList_ = -1;
            lineLoadMax = -1;
            lineLoadNum = 0;
            totalLoadNum = 0;
            totalLoadMax = 0;
            // Total items: area and stage ids of all lists plus both character lists; this is what
            // the completion test compares against.
            for (int i = 0; i < gidAreaLists.length; i++)
            {
                totalLoadMax += gidAreaLists[i].length;
            }
            for (int i = 0; i < gidStageLists.length; i++)
            {
                totalLoadMax += gidStageLists[i].length;
            }
            totalLoadMax += com_[2].getGidList().length;
            totalLoadMax += com_[1].getGidList().length;

            // List 12 holds the character lists (com_[1] ids first, then com_[2]); the others hold
            // their area ids followed by their stage ids.
            for (int i = 0; i < checkLists.length; i++)
            {
                if (i == 12)
                {
                    int num = com_[2].getGidList().length + com_[1].getGidList().length;
                    checkLists[i] = new boolean[num];
                } else
                {
                    int num = gidAreaLists[i].length + gidStageLists[i].length;
                    checkLists[i] = new boolean[num];
                }
            }

            // Starts the 15-second tip timer.
            timer = System.currentTimeMillis();
            Util.resetButtonParam();
        }


        if (isConectErr)
        {
            //メッセージがでているときの処理
            {
                // Yes drops com_ so the next frame reconnects and starts over; no leaves through
                // scene 22.
                int select_ = Gb.Dr_Dialog();
                if (select_ == 0)
                {
                    com_ = null;
                    dl_y = -61;
                    Gb.Set_Dialog(0, "SDカードにデータをダウンロードし|ています。キーを入力したりカード|を抜き差ししたりしないでください|アプリが正常に動作しなくなる可能|性があります");
                    ReqNewScene(38);
                } else if (select_ == 1)
                {
                    ReqNewScene(22);
                    Gb.Set_Dialog(0, "アプリを終了します");
                }
            }
            return;
        }

        // Moves to the next list when the current one is done. Example: list 0 with 2 area and 3
        // stage ids has lineLoadMax 5; items 0 and 1 are area ids, items 2 to 4 are
        // gidStageLists[0][lineLoadNum-2].
        if (lineLoadMax <= lineLoadNum)
        {
            activeList_++;
            if (activeList_ == 12)
            {
                lineLoadMax = com_[1].getGidList().length + com_[2].getGidList().length;
            } else
            {
                lineLoadMax = gidAreaLists[activeList_].length + gidStageLists[activeList_].length;
            }

            lineLoadNum = 0;
        }

        Gb.tr("[" + activeList_ + "]:" + lineLoadNum + "/" + lineLoadMax);

        // Selected lists are downloaded to the card; the others are only compared by date.
        if (selected[activeList_])
        {
            int newdata = 0;

            Communication com0 = null;
            InputStream in = null;
            if (activeList_ == 12)
            {
                // In list 12, positions below the com_[1] count are player characters and the rest
                // are com_[2] ids, offset by that count.
                if (lineLoadNum < com_[1].getGidList().length)
                {
                    int gid = com_[1].getGidList()[lineLoadNum];
                    com0 = com_[1];
                    try
                    {
                        in = com0.readJarStream(gidNames[1] + gid + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                } else
                {
                    int gid = com_[2].getGidList()[lineLoadNum - com_[1].getGidList().length];
                    com0 = com_[2];
                    try
                    {
                        in = com0.readJarStream(gidNames[2] + gid + cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            } else
            {
                // In other lists, area ids use kind 0 and stage ids kind 3.
                if (lineLoadNum < gidAreaLists[activeList_].length)
                {
                    int gid = gidAreaLists[activeList_][lineLoadNum];
                    com0 = com_[0];
                    try
                    {
                        in = com0.readJarStream(gidNames[0] + gid + cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                } else
                {
                    int gid = gidStageLists[activeList_][lineLoadNum - gidAreaLists[activeList_].length];
                    com0 = com_[3];
                    try
                    {
                        in = com0.readJarStream(gidNames[3] + gid + cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            }
            if (in != null)
            {
                try
                {
                    // The size of the item read (readJarStream stored it on the card). If it could
                    // not be read, the size counts as 0 and the entry is still marked done.
                    newdata = in.available();
                } catch (IOException e)
                {
                    newdata = 0;
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (Exception e)
                {
                }
            }
            if (com0 != null)
            {
                try
                {
                    com0.closeStream();
                } catch (Exception e)
                {
                }
            }
            // After an item is stored, a card with less free space than its size stops the run
            // with a message.
            if (sd.getFreeSize() < newdata)
            {
                charIndex = -1;
                Gb.Set_Dialog(0, "SDカードが容量不足のためデータを|保存できませんでした");
                ReqNewScene(13);
                return;
            }
            // A downloaded item counts as current.
            checkLists[activeList_][lineLoadNum] = true;

        } else
        {
            // Unselected lists are not downloaded; an item is current when the card copy's date,
            // converted to a yyyyMMddhhmmss number, is not older than the server's.
            long lastModi, serverDate;
            String path = "";
            Communication com0 = null;
            if (activeList_ == 12)
            {
                if (lineLoadNum < com_[1].getGidList().length)
                {
                    int gid = com_[1].getGidList()[lineLoadNum];
                    com0 = com_[1];
                    path = gidNames[1] + gid + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL;
                } else
                {
                    int gid = com_[2].getGidList()[lineLoadNum - com_[1].getGidList().length];
                    com0 = com_[2];
                    path = gidNames[2] + gid + cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL;
                }
            } else
            {
                if (lineLoadNum < gidAreaLists[activeList_].length)
                {
                    int gid = gidAreaLists[activeList_][lineLoadNum];
                    com0 = com_[0];
                    path = gidNames[0] + gid + cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL;
                } else
                {
                    int gid = gidStageLists[activeList_][lineLoadNum - gidAreaLists[activeList_].length];
                    com0 = com_[3];
                    path = gidNames[3] + gid + cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL;
                }
            }
            String adr = Communication.address2name(path);
            lastModi = Communication.ms2yyyyMMddhhmmss(sd.getLastModified(adr));
            serverDate = com0._getLastModified(path);
            checkLists[activeList_][lineLoadNum] = lastModi >= serverDate;
        }

        // Each frame counts one item and may rotate the tip page shown under the progress bar.
        lineLoadNum++;
        totalLoadNum++;
        changeCharaTips();

        Gb.tr("" + totalLoadNum + "/" + totalLoadMax);

        // When every item is counted, each list's version is kept only if all its items are
        // current, and the versions are written to LOAD_1.
        if (totalLoadNum >= totalLoadMax)
        {
            for (int i = 0; i < checkLists.length; i++)
            {
                boolean all_true = true;
                for (int j = 0; j < checkLists[i].length; j++)
                {
                    all_true &= checkLists[i][j];
                }
                // One stale item sets the list's stored version to 0, so it shows 未完了 until fully
                // updated.
                nowVer[i] = all_true ? ver[i] : (short) 0;
            }
            // LOAD_1 is rewritten only here, after every item has been handled.
            saveAllSdDataVer();

            for (int i = 0; i < selected.length; i++)
            {
                // Selections are cleared so the next visit starts empty.
                selected[i] = false;
            }
            charIndex = -1;
            Gb.Set_Dialog(0, "データ保存が終わりました");
            ReqNewScene(39);
            return;
        }
    }

    /**
     * Waits for OK on the result dialog and then goes to the logo.
     */
    private void Dr_Finish_SD()
    {
        if (isNew)
        {
            Util.setSK2(null, null);
            Util.resetButtonParam();
            cur = 0;
        }

        int choice = Gb.Dr_Dialog();
        if (choice == 0)
        {
            ReqNewScene(30);
        }
    }

    /**
     * Repeats the membership check like Dr_Joy. Success goes to the title, retry re-enters 29, and
     * no leaves through scene 23 with the exit dialog.
     */
    private void Dr_LoopJoy()
    {


        MobileJoy joy = Util.joy;
        Gb.tr("isNew" + isNew);

        if (isNew)
        {
            Util.resetButtonParam();
            Gb.tr("認証");

            try
            {

                // Reloads the reward statuses and chapter flags before each send.
                _CreateJoyItemData();
                _CreateJoyChData();
                //送信処理を行う

                joy.send(mobile_joy_item, mobile_joy_isCh);

                //MobileJoyからユーザーデータのデシリアライズ処理を行う
                joy.checkOriginalGeneral();

                // true here means a version update is required.
                boolean isInstalled = joy.mustVersionUp();
                byte member = joy.getMember();

                //アプリのバージョンが不正かどうかチェック
                if (isInstalled)
                {
                    Gb.Set_Dialog(0, convertMessage("バージョンアップする必要が\nあります", "\n", "|"));
                    joyMode = 1;
                } //会員かどうかをチェック
                else if (member == 1)
                {
                    //エラーメッセージがあるか
                    String str = joy.getMessage();
                    //エラーなし
                    if (str.equals(""))
                    {
                        //とりあえずメインメニューに飛ばす
                        ReqNewScene(0);
                    }
                    //エラーあり
                    else
                    {
                        Gb.Set_Dialog(0, str);
                        joyMode = 3;
                    }
                }
                //ジョイ非会員ユーザ
                else if (member == 2)
                {
                    Gb.Set_Dialog(1, convertMessage("会員登録されておりません\nサイトにアクセスしますか？", "\n", "|"));
                    joyMode = 0;
                }
                //通信失敗時？
                else if (member == 0)
                {
                    Gb.Set_Dialog(1, convertMessage("会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
                    joyMode = 2;
                }

            } catch (SecurityException se)
            {
                Gb.Set_Dialog(0, convertMessage("アプリケーションの\n通信設定を有効にしてください", "\n", "|"));
                joyMode = 4;

            } catch (Exception e)
            {
                Gb.Set_Dialog(1, convertMessage("会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
                joyMode = 2;
            }
            Util.resetButtonParam();
        }
        //ダイアログを表示
        int sel = Gb.Dr_Dialog();
        //YESが押されたとき
        if (sel == 0)
        {
            //ジョイ非会員ユーザ
            if (0 == joyMode)
            {
                //ブラウザ起動
                try
                {
                    if (Util.app.platformRequest(Gb.WEB_SITE[0]))
                        Util.app.terminate();
                } catch (Exception e)
                {
                }
                //ジョイログイン画面に戻す
                ReqNewScene(28);
                Gb.Set_Dialog(0, "アプリを終了します");
            }
            //通信失敗の場合
            else if (2 == joyMode)
            {
                // Re-requesting this scene reruns the check because isNew is set again.
                ReqNewScene(29);
            }
            //アプリのバージョンが不正な場合
            else if (1 == joyMode)
            {
                //アプリ終了
                Util.app.terminate();
            }
            //Getでエラーが来た場合
            else if (3 == joyMode)
            {
                //とりあえずメインメニューに飛ばす
                ReqNewScene(0);
            }
            //SecurityExceptionの場合
            else if (4 == joyMode)
            {
                //ジョイログイン画面に戻す
                ReqNewScene(28);
                Gb.Set_Dialog(0, "アプリを終了します");
            }
        } //NOが押されたとき
        else if (sel == 1)
        {
            // Declining any yes/no dialog exits through scene 23.
            ReqNewScene(23);
            Gb.Set_Dialog(0, "アプリを終了します");
        }
    }


 //////////////////////////////////
 // タイトル画面
 //////////////////////////////////
private void Dr_Title() {
      //////////////////////////////////
      // 最初だけの処理
      //////////////////////////////////
      if (isNew) {
        // Title screen. It has three states: the press screen (isTit false, isGetJoy false), the
        // reward messages (isGetJoy), and the menu (isTit). The isNew block reads the continue
        // record, builds the entry list and cuts the item images.
        updateGage(false);
        isGetCharaList  = false;
        isGetStageList  = false;
        isGetRankList  = false;
        // Returning to the title menu plays the music at once; otherwise the press screen starts
        // with a 6-frame zoom.
        if (isTit) {
            Snd.bgmPlay(16);
            cunter = 0;
            Util.setSK2("戻る", null);
        }else {
          // While cunter counts down from 6, the press screen ignores keys and Dw_Title zooms the
          // logo.
          cunter = 6;
          Util.setSK2("終了", "ｻｲﾄ");
        }

        updateGage(false);

        ////////////////////////////////////////////////////////////
        // 主な読み込み
        ////////////////////////////////////////////////////////////
        // 中断ファイル情報
        isCont = false;
        // Cleared before reading, so a failed read leaves no continue entry.
        isContQ = false;
        try {
          // Continue record at 8627: flag, mode, stage, two skipped bytes, character, two skipped
          // bytes, remaining time.
          ScratchPad.set(8627);
          isCont = ScratchPad.readBoolean();
          cont_mod = ScratchPad.readByte();
          cont_stg = ScratchPad.readByte();
          ScratchPad.readByte();
          ScratchPad.readByte();
          cont_ch = ScratchPad.readByte();
          ScratchPad.readByte();
          ScratchPad.readByte();
          cont_time = ScratchPad.readInt();
        } catch (Exception e) {
          Gb.tr("err is continue load");
        }

        updateGage(false);
       // 判定結果に関係なく両モードとも追加する
       boolean r=true;
       if(!Util.joy.isWakeRanking()){

       }
       boolean o=true;
       if(!Util.joy.isWakeOriginal()){

       }
        ///////////////////////////////////////////
        // モード一覧の作成
        ///////////////////////////////////////////
        n_tit_mode = 8;
        // Sized for the largest list, then filled with the 5 base entries. Original (3) and then
        // ranking (2) are each inserted at slot 3 by shifting later entries right, giving
        // {0,1,7,2,3,4,5}. A continue record moves slot 0 to the end and puts 6 first:
        // {6,1,7,2,3,4,5,0}.
        tit_mode = new int[n_tit_mode];

        n_tit_mode = 5;
        tit_mode[0] = 0;  // NEWGAME
        tit_mode[1] = 1;
        tit_mode[2] = 7;
        tit_mode[3] = 4;
        tit_mode[4] = 5;

        if(o){
          n_tit_mode++;
          for(int i=tit_mode.length-1;i>2;i--){
            // ひとつずつ後へ
            tit_mode[i] = tit_mode[i-1];
          }
          tit_mode[3] = 3;  // オリジナル
        }

       if(r){
         n_tit_mode++;
         for(int i=tit_mode.length-1;i>2;i--){
           // ひとつずつ後へ
           tit_mode[i] = tit_mode[i-1];
         }
        tit_mode[3] = 2;  // ランキング
       }

      // The continue entry goes first; the new-game entry it displaces moves to the last slot.
      if (isCont) {
        n_tit_mode++;
        tit_mode[n_tit_mode-1] = tit_mode[0];
        tit_mode[0] = 6; // 一番上

      }
      updateGage(false);

      System.gc();

      // The sub-states start closed every time the title is entered.
      isMusou = false;
      isGetJoy = false;
      isGetJoy2 = false;
      isJoySkip = false;

      cur_tit = 0;

      ///////////////////////////////////////////////////////////////
      // 前モードで選択されている場合、その位置を初期カーソルにする。
      ///////////////////////////////////////////////////////////////
      if (sel_mode >= 0) {
       // Restores the cursor to the mode chosen last time. When that was story or free mode and a
       // continue record exists, the cursor goes to slot 0, the continue entry.
       for (int i = 0; i < n_tit_mode; i++) {
        if (((sel_mode==0) || (sel_mode==5)) && isCont) {
         cur_tit = i;
         break;
        }
        if (sel_mode == tit_mode[i]) {
         cur_tit = i;
         break;
        }
       }
      }


      // 画像作成
      sptImg = new SplitImage(200, 155);
      // Two pieces per mode code: index mode*2 is the label, mode*2+1 the second piece, cut from
      // rows 17 pixels apart. Indices 100 and 101 are the story-box buttons.
      for (int i = 0; i < 8; i++) {
       _getBasePos(i, false);
       sptImg.setImage(menuImg1, 0, 17*i, b1[0], b1[1], b1[2], b1[3], i*2);
       sptImg.setImage(menuImg1, 125,17*i, b2[0], b2[1], b2[2], b2[3], i*2+1);
      }
      updateGage(false);

      sptImg.setImage(menuImg3, 0, 136, 66, 167, 96, 19, 100);
      sptImg.setImage(menuImg3, 96, 136, 66, 148, 96, 19, 101);
      sptImg.compSet(128);
      updateGage(false);

      Util.resetButtonParam();
      // Ends any wait screen left from the loading scenes.
      Gb.stopWaitScreen();
     }

  //////////////////////////////////
  // 音楽の再生
  //////////////////////////////////
  if (cunter == 0) {
    // Music starts when the countdown reaches 0.
    if (isTit) {
      Snd.bgmPlay(16);
    }else {
      Snd.bgmPlay(16);
    }
  }


  // While a dialog is open, only the dialog gets input.
  if (Gb.isDialog) {
   // Sets the dialog sound flag for a confirm on the plain exit question.
   if(Util.getPadShot(65536)&&!isContQ&&!isMusou&&!isTrialNGDialog&&Gb.dg_cur==0){
     Gb.isSndDG = true;
   }
  // 0 is yes/OK and 1 is no, for whichever dialog is open.
  int diag_reault = Gb.Dr_Dialog();
  if (diag_reault == 0) {
      // 「はい」
      if (isTrialNGDialog) {
        // The trial notice only needs closing.
        Util.setSK2("戻る", null);
        isTrialNGDialog = false;
      }
     else if (isContQ) {
      // After agreeing to discard the continue data: story mode opens the story box when a story
      // record exists at 7755, otherwise fetches characters; free mode fetches stages.
      if (sel_mode == 0){
       boolean ms_aruruka=false;
       try {
        ScratchPad.set(7755);
        ms_aruruka=ScratchPad.readBoolean();
       } catch (Exception e) {
        Gb.tr("err ms q load");
       }
       if(ms_aruruka){
        cur=0;
        isMusou = true;
        Util.setSK2("戻る",null);
       }
       else{
        ReqNewScene(60);
       }
      }
      else if(sel_mode==5){
        ReqNewScene(62);
      }
      isContQ = false;
      }else if (isMusou) {
          // Yes on the story box's new-game warning starts a new game from the character fetch.
          ReqNewScene(60);
      }else {
          // The remaining yes is the exit question.
          Util.app.terminate();
      }
     }
    else if(diag_reault==1){
     // 「いいえ」

     if (isContQ) {
      // No only restores the soft keys for the state that stays on screen.
      Util.setSK2("戻る",null);
      isContQ = false;
     }
     else if (isMusou) {
      Util.setSK2("戻る",null);
     }
     else if (isTit) {
      Util.setSK2("終了",null);
     }
     else {
      Util.setSK2("終了","ｻｲﾄ");
     }


    }
  }
  ////////////////////////////////////
  // タイトル画面描画
  ////////////////////////////////////
  else if (isTit) {

   // Story box: up and down toggle between continue (cur 0), which quits with the story record,
   // and new game (cur 1), which first warns that the save will be lost.
   if (isMusou) {
    // キーシュート判定
    if (Util.getPadShot(16777216)) {
     Snd.sePlay(2,false,-1);
     isMusou = false;
     Util.setSK2("戻る",null);
	}else if (Util.getPadShot(4096)) {             // 上
            Snd.sePlay(0,false,-1);
            cur++;
            if (cur > 1) {
                cur = 0;
            }
       }else if (Util.getPadShot(32768)) {           // 下
          Snd.sePlay(0,false,-1);
         cur--;
         if (cur < 0) {
           cur = 1;
         }
	}else if (Util.getPadShot(65536)) {              // 決定
             Snd.sePlay(1,false,-1);
             if(cur==0){
                 // Leaves the menu for the game with the story record at 7755.
                 ReqQuitScene(32);
             }else{
		   Gb.Set_Dialog(1,"NEW GAMEを始めると|以前のセーブデータが失われますが|よろしいですか？");
                 Util.setSK2(null,null);
             }
          }
         }else {
        // メニュー部分
        if (cunter > 0) {       cunter--;       }
        // Back leaves the menu and returns to the press screen with its zoom.
        if (Util.getPadShot(16777216)) {
          Snd.sePlay(2,false,-1);
          cunter = 6;
          Util.setSK2("終了", "ｻｲﾄ");
          isTit = false;
        }else if (Util.getPadShot(4096)) {               // カーソル上
            Snd.sePlay(0,false,-1);
            cur_tit--;
            cunter = 2;
            isMoveUp = true;
            // Wraps from the first entry to the last.
            if (cur_tit < 0) {
                cur_tit = n_tit_mode - 1;
            }
        }else if (Util.getPadShot(32768)) {             // カーソル下
           Snd.sePlay(0,false,-1);
            cur_tit++;
            cunter = 2;
            isMoveUp = false;
            if (cur_tit > n_tit_mode-1) {
                cur_tit = 0;
            }
        }else if(Util.getPadShot(65536)) {            // 決定
               // Entries for modes 4, 5, 2 and 3 do nothing on confirm; Dw_Title already covers
               // them with the trial notice.
               if(tit_mode[cur_tit]==4 || tit_mode[cur_tit]==5 || tit_mode[cur_tit]==2 ||tit_mode[cur_tit]==3){
               }
            else{
                Snd.sePlay(1,false,-1);
                // Remembered so the title can restore the cursor and later scenes can branch on
                // the mode.
                sel_mode = tit_mode[cur_tit];

                switch (sel_mode) {
                case 0:// NEW GAME
                  // 継続データがある場合、強制的に問い合わせ
                  if (isCont) {
                      // With a continue record, a new game first asks whether to discard it; the
                      // default answer is no.
                      Util.setSK2(null,null);
                      Gb.Set_Dialog(1,"現在の中断データは破棄されます|開始しますか？");
                      Gb.dg_cur=1;
                      isContQ=true;
                  }
                  else {
                  // 中断データがない場合はそのまま続行。
                      boolean ms_aruruka = false;
                      try {
                        ScratchPad.set(7755);
                        ms_aruruka=ScratchPad.readBoolean();
                      } catch (Exception e) {
                        Gb.tr("err ms load");
                      }
                      // Without a continue record, an existing story record opens the story box;
                      // otherwise the character fetch starts and the key thread is stopped.
                      if(ms_aruruka){
                        cur=0;
                        isMusou = true;
                        Util.setSK2("戻る",null);
                      }
                      else{
                        ReqNewScene(60);
                        Util.stopKeyThread();
                      }
                  }
                break;
                case 1:
                  ReqNewScene(1);
                break;
                case 2:// ランキング
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 3:
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 4:
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 5:
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 6:
                    //////////////////////////////
                    // 「続きから」
                    //////////////////////////////
                    try {
                        // Copies the continue record into the static selections, skipping its
                        // flag, then quits to the game with isContinue set.
                        ScratchPad.set(8627);
                        ScratchPad.readBoolean();
                        sel_mode = ScratchPad.readByte();
                        sel_stage_no = ScratchPad.readByte();
                        sel_sina_no = ScratchPad.readByte();
                        sel_ch_no = ScratchPad.readByte();
                        sel_name = ScratchPad.readByte();
                        sel_army = ScratchPad.readByte();
                    } catch (Exception e) {
                        Gb.tr("err continue load! " +e.toString());
                    }
                    isContinue = true;
                    ReqQuitScene(32);
                    break;
                case 7:
                    // Help is the only entry that opens a menu scene.
                    ReqNewScene(100);
                    break;
                }
            }
        }
    }
  }
////////////////////////////////////
  // 初期ダウンロード描画
////////////////////////////////////
  else if (!isGetJoy) {
   // The press screen ignores keys until the zoom countdown ends; the music starts when it reaches
   // 0.
   if (cunter > 0) {
    cunter--;
    if (cunter == 0) {
     Snd.bgmPlay(16);
    }
   }else if(Util.getPadShot(16777216)) {
    // Back asks whether to exit, with no as the default.
    Snd.sePlay(2,false,-1);
    Gb.Set_Dialog(1,"アプリを終了します|よろしいですか？");
    Gb.dg_cur=1;
    Util.setSK2(null,null);
   }
   else if (Util.getPadShot(33554432)) {
       // The right soft key opens the web site and terminates when platformRequest returns true.
       try {
          if(Util.app.platformRequest(Gb.WEB_SITE[0])){
            Util.app.terminate();
          }
      }
      catch(Exception e){
      }
   }

   else if (Util.getPadShot(65536)) {
    // Confirm starts the reward pass, first checking the growth values carried over from the
    // server.
    Snd.sePlay(1,false,-1);
    isGetJoy   = true;
    isGetJoy2  = false;
    isJoySkip  = false;
    isGetBounus = false;

    int[] tmp_arr = new int[11];

    try {
      int tmp_cur_ch         = Util.joy.getGrownCharaNameIdx();   // 成長キャラ
      int tmp_grown_id       = Util.joy.getGrownCharaDataIdx();  // 成長値テーブル番号
      // Applies only for a character index 0 to 38 and a growth table 0 to 14. The 11-short record
      // lies at 952 + table*Util.CH_GROW_SIZE.
      if ((tmp_cur_ch >= 0)&&(tmp_cur_ch < 39)&&(tmp_grown_id >= 0)&&(tmp_grown_id < 15)) {
          ScratchPad.set(952+tmp_grown_id*Util.CH_GROW_SIZE);
          for (int i = 0; i < 11; i++) {
              tmp_arr[i] = ScratchPad.readShort();
          }
          // When either stored value 2 or 3 is below the server's, both are set to the server's
          // values and the record is rewritten. Example: stored 5 and 7 with server 8 and 9 become
          // 8 and 9.
          if (tmp_arr[2] < Util.joy.getGrownPower() || tmp_arr[3] < Util.joy.getGrownDeffence()) {
              // 保存値より大きい場合は成長値で上書き
              try {
                  tmp_arr[2] = Util.joy.getGrownPower();
                  tmp_arr[3] = Util.joy.getGrownDeffence();
                  ScratchPad.set(952+tmp_grown_id*Util.CH_GROW_SIZE);
                  for (int i = 0; i < 11;) {
                      ScratchPad.writeShort(tmp_arr[i++]);
                  }
                  ScratchPad.update();
              } catch (Exception e) {
                  Gb.tr("err ch_grow initsave");
                  try {
                      if (dos != null) {
                          dos.close();
                      }
                  } catch (Exception e2) {
                  }
              }
              // Shows the bonus panel before any reward message.
              isGetBounus = true;
          }
      }
    } catch (Exception e) {
          Gb.tr("err ch_grow load");
          isGetCharaList = false;
          try {
            if (dis_b != null) dis_b.close();
          } catch (Exception e2) {
          }
      }
    }
   }else {// item added screen
    // Shows the bonus panel first; each later frame without a message scans the rewards.
    if (!isGetJoy2) {
      if(isGetBounus){
        isGetJoy2 = true;
        Util.setSK2("ｽｷｯﾌﾟ", null);
        Snd.sePlay(11,false,-1);
        return;
      }
      // getjoy itemロード
      int tmp_item;
      boolean joyitemFlag = false;
      // A reward is new when its saved status was 0 and the server status is 2.
      for (int i = 0; i < 60; i++) {
        tmp_item = mobile_joy_item[i];  // 現在の持ち物中身
        byte st = Util.joy.getItemInfo((byte)i);
        // For rewards 6 to 15 a saved 1 also counts as new when the stored parameter at 545+(i-6)
        // is below ItemPlusParam[i-6].
        if (tmp_item == 1 && st == 2 && i >= 6 && i <= 15) {// 6～15番は保存済みのパラメータ値でも判定
            try {
                ScratchPad.set(545+(i-6));
                if (ScratchPad.readByte() < ItemPlusParam[i-6]) {
                    tmp_item = 0;
                }
            } catch (Exception e) {
            Gb.tr("err normal item load");
                tmp_item = 1;
                try {
                  if (dis_b != null) dis_b.close();
                } catch (Exception e2) {
                }
            }
        }
        // The status is updated before any break, so a reward already announced is not found again
        // on the next scan.
        mobile_joy_item[i] = st;
        if (tmp_item == 0 && st == 2) {// 新規入手チェック
            joyitemFlag = true;
            mobile_joy_isItem [i] = true;
            // Stops at the first new reward unless skipping; confirm or skip resumes the scan on
            // the next frame.
            if (!isJoySkip) {
                isGetJoy2 = true;
                joyStr = mobliejoy_item_name[i] + "を入手しました";
                Util.setSK2("ｽｷｯﾌﾟ",null);
                Snd.sePlay(11,false,-1);
                break;
            }
          }
      }
      // A scan without new rewards saves them and opens the title menu. After a skip, the first
      // scan marks every new reward and the next one finds none.
      if (!joyitemFlag) {
          // 新しく入手したアイテムがなければ保存＆メニューへ
           _SaveJoyItem();
          isTit = true;
          isGetJoy = false;
          Util.setSK2("戻る", null);
          Util.resetButtonParam();
          Snd.bgmPlay(16);
       }

      } else if (Util.getPadShot(16777216)) {
          // Skip lets the next scan mark every remaining reward without stopping.
          isJoySkip = true;
          isGetJoy2 = false;
          isGetBounus = false;
      } else if (Util.getPadShot(65536)) {
          isGetJoy2 = false;
          isGetBounus = false;
      }
    }
 }

  /**
   * アイテムのセーブデータをアップデート（アイテムを所有するか否か）
   */
  private void _SaveJoyItem() {
    // Writes every reward marked new and clears its mark, then stores all 60 status bytes at 853
    // and commits with update.
    try {
      int n = 0;
      for (n = 0; n < 60; n++) {
        // モバイルジョイリンクアイテム対応
        if (mobile_joy_isItem[n]) {
          // Rewards 0 to 15 with status 2 set an owned flag at 528 + link offset.
          if (mobile_joy_link_item.length > n && mobile_joy_item[n] == 2) {
            try {
                ScratchPad.set(528+mobile_joy_link_item[n]);
                ScratchPad.writeByte(1);
            } catch (Exception e) {
                Gb.tr("err joy item save");
            }

            // 6～15番はパラメータ値も保存
            if(n>=6&&n<=15){
              // For items 6 to 15 the parameter value goes to the parameter block at 545, beside
              // the flag. This write is outside the inner try, so a failure ends
              // the loop and leaves later isItem flags set.
              ScratchPad.set(545+mobile_joy_link_item[n]);
              ScratchPad.writeByte(ItemPlusParam[n-6]);
            }
          }
          // Rewards 20 to 56 with status 2 set a flag at 913+(n-20).
          if (20 <= n && n <= 56) {
            if(mobile_joy_item[n]==2){
              ScratchPad.set(913+(n-20));
              ScratchPad.writeBoolean(true);
            }
          }
          mobile_joy_isItem[n] = false;
        }
      }
    } catch (Exception e) {
      Gb.tr("err joy total save");
    }
    try {
      // The status mirror is written even if the loop above failed part way, so the next start
      // compares against these statuses.
      ScratchPad.set(853);
      for (int i = 0; i < 60; i++) {
        ScratchPad.writeByte(mobile_joy_item[i]);
      }
      ScratchPad.update();
    } catch (Exception e) {
      Gb.tr("err joy item flag save");
    }
  }

  //////////////////////////////////
  // オプション画面
  //////////////////////////////////
  private void Dr_Option() {
     if (isNew) {
        // Entered from the title: opens the card access object, resets the cursor and uses 7
        // items. Returning from a sub-screen keeps the cursor.
        if (prevCode == 0) {
            sd = new SDBinding();
            cur_opt = 0;
            n_option = 7;
        }
        // Clears any SD list selection left from an earlier visit.
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }

        // 画像作成
        sptImg = new SplitImage(86, 112);
        // Unhighlighted pieces of the seven labels; the source rectangles match those Dw_Option
        // uses for the highlighted ones.
        sptImg.setImage(menuImg2, 0, 0, 136, 85, 72, 16, 0);
        sptImg.setImage(menuImg2, 0, 16, 132, 175, 86, 16, 1);
        sptImg.setImage(menuImg2, 0, 32, 164, 159, 58, 16, 2);
        sptImg.setImage(menuImg2, 0, 48, 136, 101, 58, 16, 3);
        sptImg.setImage(menuImg2, 0, 64, 164, 143, 58, 16, 4);
        sptImg.setImage(menuImg2, 0, 80, 0, 228, 86, 16, 5);
        sptImg.setImage(menuImg2, 0, 96, 125, 53, 86, 16, 6);
        sptImg.compSet(128);

        Util.setSK2("戻る", null);
        Util.resetButtonParam();
    }

    if (!Gb.isDialog) {
        // キーシュート判定
     if (Util.getPadShot(16777216)) {
                // Back saves all options before returning to the title.
                Snd.sePlay(2,false,-1);
                Gb.SaveOption();
                ReqNewScene(0);
        }
          // 上
        else if (Util.getPadShot(4096)) {
                Snd.sePlay(0,false,-1);
                // Wraps from the first item to the last.
                cur_opt--;
                if (cur_opt < 0) {
                    cur_opt = n_option -1;
                }

        }
    // 下
        else if (Util.getPadShot(32768)) {
                Snd.sePlay(0,false,-1);
                cur_opt++;
                if (cur_opt > n_option-1) {
                    cur_opt = 0;
                }
        }
    // 決定
        else if(Util.getPadShot(65536)) {
               // Item 6 does nothing on confirm; Dw_Option shows the trial notice while the cursor
               // is on it.
               if (cur_opt == 6) {
               }else {
                   Snd.sePlay(1,false,-1);
                   // The list order differs from the scene numbers: item 2 opens the layout screen
                   // (5) and item 3 the volume screen (4).
                   switch (cur_opt) {
                   case 0:  ReqNewScene(2); break;
                   case 1:  ReqNewScene(3); break;
                   case 2:  ReqNewScene(5); break;
                   case 3:  ReqNewScene(4); break;
                   case 4:  ReqNewScene(6); break;
                   case 5:  ReqNewScene(7); break;
                   case 6:{
                     //試用版の場合
                    Gb.Set_Dialog(0,"体験版ではご利用できません");
                    Util.setSK2(null,null);
                    break;
                   }
                   case 7:
                     //試用版の場合
                    Gb.Set_Dialog(0,"体験版ではご利用できません");
                    Util.setSK2(null,null);
                    break;
                   default:
                    throw new IllegalStateException("unknone option type");
                   }

                   }
                 }
         }
     else {
       // The only dialog here is the trial notice; OK restores the back key.
       if (Gb.Dr_Dialog() == 0) {
           Util.setSK2("戻る", null);
         }
     }
  }

	
	/**
	 * Difficulty screen. Left and right change difcul at once, wrapping between 0 and 2, and back
	 * returns to the options, which save on leaving.
	 */
	private void Dr_Difcul(){
		if(isNew){
			cur = difcul;
			
			sptImg = new SplitImage(43,48);
			
			sptImg.setImage(menuImg2, 0, 0, 163, (276-85), 43, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 206, (276-85), 30, 16, 1);
			sptImg.setImage(menuImg2, 0, 32, 133, (276-69), 43, 16, 2);
			
			sptImg.compSet( 128 );
			
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 2;
			}
			difcul = cur;
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 2 ) {
				cur = 0;
			}
			difcul = cur;
		}
	}
	
	private void  Dr_Event(){
		if(isNew){
			// Maps the flag to the cursor: on is 0, off is 1.
			if ( isEvent ) {
				cur = 0;
			} else {
				cur = 1;
			}
			sptImg = new SplitImage(30,48);
			sptImg.setImage(menuImg2, 0, 0, 99, (276-53), 27, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 126, (276-53), 30, 16, 1);
			sptImg.compSet( 128 );
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		// Event talk screen: left and right toggle between on and off and set isEvent at once.
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
			if ( cur == 0 ) {
				isEvent = true;
			} else {
				isEvent = false;
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
			if ( cur == 0 ) {
				isEvent = true;
			} else {
				isEvent = false;
			}
		}
	}
	
	/**
	 * Layout screen with three levels. Up and down change the layout; on the custom layout, row
	 * mode picks key rows 1 to 14 and a popup picks the action for that row. Back closes one level
	 * at a time.
	 */
	private void Dr_Control(){
		int i;
		if(isNew){
			Util.resetButtonParam();
			cur = 0;
			cur2 = 0;
			cunter = 0;
			isCastam = false;
			isWindow = false;
			isMoveUp = false;
			isMoveDown = false;
			isMoveLeft = false;
			isMoveRight = false;
		}
		
		// 変更 is offered on the custom layout except while a row is being picked.
		if ( (control == 2) && (isCastam == false || isWindow == true) ) {
			Util.setSK2( "戻る", "変更" );
		} else {
			Util.setSK2( "戻る", null );
		}
		
		if(cunter>0){
			cunter--;
		}
		
		// Back closes the popup, then leaves row mode, and finally applies the layout with setKey
		// and returns to the options.
		if ( Util.getPadShot( 16777216 ) == true ) {
			Snd.sePlay(2, false, -1);
			if(isWindow==true){
				isWindow = false;
			} else {
				if(isCastam==true){
					isCastam = false;
				} else {
					setKey();
					ReqNewScene( 1 );
				}
			}
		} else if(Util.getPadShot(33554432)){
			// On the custom layout the right soft key enters row mode at row 1, or applies the
			// popup choice just like confirm.
			if(control == 2 && isCastam == false && isWindow == false ){
				Snd.sePlay(1, false, -1);
				isCastam = true;
				cur2 = 1;
			}
			else if ( control == 2 && isWindow == true ) {
				isWindow = false;
				// Writes the chosen action into the row. The old action goes to the first other
				// slot among 0 to 14 that already held the chosen one, so no action ends up on two
				// keys. Example: slot 3 holds 4 and slot 5 holds 8; choosing 8 for slot 3 leaves
				// slot 3 with 8 and slot 5 with 4.
				i = key_stats[control][cur2];
				key_stats[control][cur2] = customlistID[cur];
				// give the slot that already held the chosen key the old key
				for(int i2 = 0; i2 < 15;i2++){
					if(cur2 != i2){
						if(key_stats[control][cur2] == key_stats[control][i2]){	
							key_stats[control][i2]= i;
							return;
						}
					}
				}
			}
		}else if ( Util.getPadShot( 4096 ) == true ) {
			Snd.sePlay(0, false, -1);
			if(isWindow==true){
				cur --;
				// Wraps backwards in the popup: from 0 with 5 entries, (0-1+5)%5 = 4.
				cur = (cur+customListCount)%customListCount;
			} else if(isCastam==true){
				cur2 --;	
				
				// Row mode wraps between rows 1 and 14; row 0 is never edited.
				if(cur2 < 1){
					cur2 = 14;
				}
			} else {
				// The layout wraps between 0 and 2 and the arrow slides for two frames.
				control --;	
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;
				if(control < 0){
					control = 2;
				}
			}
		}else if(Util.getPadShot(32768)==true){
			Snd.sePlay(0, false, -1);
			if(isWindow==true){
				cur ++;
				cur = cur%customListCount;
			}else if(isCastam==true){
				cur2 ++;
				if(cur2 > 14){
					cur2 = 1;
				}
			} else {
				control ++;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;
				if(control > 2){
					control=0;
				}
			}
		} else if ( Util.getPadShot( 65536 ) ) {
			Snd.sePlay(1, false, -1);
			if ( isWindow ) {
				isWindow = false;
				i = key_stats[control][cur2];
				key_stats[control][cur2] = customlistID[cur];
				// give the slot that already held the chosen key the old key
				for ( int i2 = 0; i2 < 15; i2++ ) {
					if ( cur2 != i2 ) {
						if ( key_stats[control][cur2] == key_stats[control][i2] ) {		
							key_stats[control][i2] = i;	
							return;
						}
					}
				}
			} else if ( isCastam ) {
				isWindow = true;
				// Opens the popup for the row with the cursor on the row's current action.
				cur = setCustomList( cur2 );
			} else {
				// Confirm outside the custom editor applies the layout and returns to the options.
				setKey();
				ReqNewScene( 1 );
			}
		}
	}
	
	/**
	 * Volume screen in the options: the same controls as the first-run screen, but back returns to
	 * the options, which save the levels.
	 */
	private void Dr_Vol(){
		
		if(isNew){
			cur = 0;
			cunter = 0;
			isMoveLeft = false;
			isMoveRight = false;
			
			sptImg = new SplitImage(44,48);
			sptImg.setImage(menuImg2, 0, 0, 200, (276-53), 40, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 156, (276-53), 44, 16, 1);
			sptImg.compSet( 128 );
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if(cunter>0){
			cunter--;
		}
		if ( Util.getPadShot( 4096 ) ) {
			Snd.sePlay( 0, false, -1 );
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
		} else if ( Util.getPadShot( 32768 ) ) {
			Snd.sePlay( 0, false, -1 );
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay( 0, false, -1 );
			cunter = 2;
			isMoveLeft = true;
			isMoveRight = false;
			if ( cur == 0 ) {
				volbgm--;
				if ( volbgm < 0 ) {
					volbgm = Snd.N_VOL;
				}
				Snd.setBgmVolume( volbgm * Snd.VOL_SIZE );
			} else {
				volse--;
				if ( volse < 0 ) {
					volse = Snd.N_VOL;
				}
				Snd.setSeVolume( volse * Snd.VOL_SIZE );
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay( 0, false, -1 );
			cunter = 2;
			isMoveLeft = false;
			isMoveRight = true;
			if ( cur == 0 ) {
				volbgm++;
				if ( volbgm > Snd.N_VOL ) {
					volbgm = 0;
				}
				Snd.setBgmVolume( volbgm * Snd.VOL_SIZE );
			} else {
				volse++;
				if ( volse > Snd.N_VOL ) {
					volse = 0;
				}
				Snd.setSeVolume( volse * Snd.VOL_SIZE );
			}
		} else if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		}
	}
	
	/**
	 * Vibration screen: left and right toggle isVib, with on at cursor 0.
	 */
	private void Dr_Vib(){
		
		if(isNew){
			if ( isVib ) {
				cur = 0;
			} else {
				cur = 1;
			}
			
			sptImg = new SplitImage(30,32);
			sptImg.setImage(menuImg2, 0, 0, 99, (276-53), 27, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 126, (276-53), 30, 16, 1);
			sptImg.compSet( 128 );
			
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
			if ( cur == 0 ) {
				isVib = true;
			} else {
				isVib = false;
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
			if ( cur == 0 ) {
				isVib = true;
			} else {
				isVib = false;
			}
		}
	}
	
	/**
	 * Auto-save screen: left and right toggle isAutoSave, with on at cursor 0.
	 */
	private void Dr_Auto_Save(){
		if ( isNew ) {
			if ( isAutoSave ) {
				cur = 0;
			} else {
				cur = 1;
			}
			sptImg = new SplitImage(30,32);
			sptImg.setImage(menuImg2, 0, 0, 99, (276-53), 27, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 126, (276-53), 30, 16, 1);
			sptImg.compSet( 128 );
			Util.setSK2( "戻る", null );
			Util.resetButtonParam();
		}
		
		if ( Util.getPadShot( 16777216 ) ) {
			Snd.sePlay(2, false, -1);
			ReqNewScene( 1 );
		} else if ( Util.getPadShot( 8192 ) ) {
			Snd.sePlay(0, false, -1);
			cur--;
			if ( cur < 0 ) {
				cur = 1;
			}
			if ( cur == 0 ) {
				isAutoSave = true;
			} else {
				isAutoSave = false;
			}
		} else if ( Util.getPadShot( 16384 ) ) {
			Snd.sePlay(0, false, -1);
			cur++;
			if ( cur > 1 ) {
				cur = 0;
			}
			if ( cur == 0 ) {
				isAutoSave = true;
			} else {
				isAutoSave = false;
			}
		}
	}
	
	/**
	 * Server save/load screen. On entry it asks the server whether this user has a save. Confirm
	 * on save or load then opens a confirmation or runs the request, and the result is shown in a
	 * dialog.
	 */
	private void Dr_Saver(){
		if ( isNew ) {
			cur = 0;
			isSVData = false;
			isSVSave = false;
			isSVLoad = false;
			isConectErr = false;
			isLoadErr = false;
			Gb.changeLoadMessage();
			Gb.startWaitScreen( 0, 0, null );
            util.flushWaitScreen(-1);
			sptImg = new SplitImage(58,32);
			sptImg.setImage(menuImg2, 0, 0, 133, (276-85), 30, 16, 0);
			sptImg.setImage(menuImg2, 0, 16, 176, (276-69), 58, 16, 1);
			sptImg.compSet( 128 );
			
			try {
				hc = (HttpConnection)Connector.open( "http://saves.example/game/game/cgi/script_s.php",Connector.READ_WRITE,true );
				hc.setRequestMethod( HttpConnection.POST );
				hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				dos = hc.openDataOutputStream();
				
				// The user is identified by MobileJoy.UID.
				String param = "sid=check_save&uid=" + MobileJoy.UID;
				byte[] data = param.getBytes();
				dos.write( data );
				dos.close();
				odis = hc.openDataInputStream();
				// From here on a failure is reported as a data error.
				isLoadErr = true;
				buf = new byte[4];
				odis.read(buf);
				res = new String(buf);
				Gb.tr( "is save res " + res );
				buf=null;
				if( res.compareTo("OK  ") == 0 ) {
					// After "OK  " one byte follows; 1 means a server save exists.
					if(odis.readByte()==1){
						isSVData = true;
						Gb.tr("save on");
					}else{
						isSVData = false;
						Gb.tr("save off");
					}
				}
				odis.close();
				hc.close();
				Util.setSK2( "戻る", null );
			}catch( Exception e ) {
				Gb.tr( "is save sclipt Err " + e.getMessage() );
				try {
					if(odis!=null) odis.close();
					if(dos!=null) dos.close();
					if(hc!=null) hc.close();
				}catch(Exception e2) {}
				isConectErr = true;
				if(isLoadErr){
					Gb.Set_Dialog(1,"展開エラーが発生しました|再度読み込みを行いますか？");	
				} else {
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");	
				}
			}
			System.gc();
			Util.resetButtonParam();
			
			Gb.stopWaitScreen();
		}
		
		// Retry reruns the check; no returns to the options.
		if ( isConectErr ) {
			switch ( Gb.Dr_Dialog() ) {
			case 0:
				ReqNewScene( 8 );
				break;
			case 1:
				ReqNewScene( 1 );
				break;
			}
		} else {
			if ( Gb.isDialog == false ) {
				if ( Util.getPadShot( 16777216 ) ) {
					Snd.sePlay(2, false, -1);
					ReqNewScene( 1 );
				} else if ( Util.getPadShot( 4096 ) ) {
					Snd.sePlay(0, false, -1);
					cur--;
					if ( cur < 0 ) {
						cur = 1;
					}
				} else if ( Util.getPadShot( 32768 ) ) {
					Snd.sePlay(0, false, -1);
					cur++;
					if ( cur > 1 ) {
						cur = 0;
					}
				} else if ( Util.getPadShot( 65536 ) ) {
					Snd.sePlay(1, false, -1);
					util.clearSK();
					// Save asks before overwriting an existing server save; without one it saves
					// at once.
					if(cur == 0){
						if(isSVData==true){
							isSVSave = true;
							Gb.Set_Dialog(1,"すでにサーバーにセーブデータがあ|ります。上書き保存しますか？");	
						}else{
							if(_SystemSave()){
								isSVData = true;
								Gb.Set_Dialog(0,"サーバーにデータを|保存しました");							
							}else{
								Gb.Set_Dialog(0,"保存に失敗しました");							
							}
						}
					} else if(cur == 1){
						// Load is offered only when a server save exists.
						if(isSVData==true){
							isSVLoad = true;
							Gb.Set_Dialog(1,"サーバーからセーブデータを読み|込みますか？サーバーからデータ|を読み込むと現在の状態に上書き|されます");
						}else{
							Gb.Set_Dialog(0,"サーバーに保存されているセーブデ|ータはありません");
						}
					}
				}
			} else {
				// Yes runs whichever request the dialog asked about; a plain notice just restores
				// the back key.
				switch ( Gb.Dr_Dialog() ) {
				case 0:
					if(isSVLoad){
						isSVLoad = false;
						if(_SystemLoad()){
							Gb.Set_Dialog(0,"サーバーからデータを|読み込みました");Util.setSK2( null, null );
						}
						else{
							Gb.Set_Dialog(0,"読み込みに失敗しました");Util.setSK2( null, null );
						}
					} else if(isSVSave){
						isSVSave = false;
						if(_SystemSave()){
							Gb.Set_Dialog(0,"サーバーにデータを|保存しました");Util.setSK2( null, null );
						}
						else{
							Gb.Set_Dialog(0,"保存に失敗しました");Util.setSK2( null, null );
						}						
					} else {
						Util.setSK2( "戻る", null );
					}
					break;
				case 1:
					isSVLoad = false;
					isSVSave = false;
					Util.setSK2( "戻る", null );
					break;
				}
			}
		}
	}
	
	/**
	 * Uploads the whole ScratchPad image. The body is a 4-byte length from Gb.chgIntByte followed
	 * by the bytes. Returns true only when the reply starts with "OK  ".
	 */
	private boolean _SystemSave() {
		boolean ret = false;
		
		Gb.changeLoadMessage();
		setGageReset(4);
		Gb.startWaitScreen( 1, 0, null);
		updateGage( false );
		
		try {
			hc = (HttpConnection)Connector.open( "http://saves.example/game/game/cgi/script_s.php?sid=save_saver&psb=1"
					+"&uid="+ MobileJoy.UID ,Connector.READ_WRITE,true );
			hc.setRequestMethod( HttpConnection.POST );
			hc.setRequestProperty("Content-Type", "application/octet-stream");
			dos = hc.openDataOutputStream();
			// length header followed by the save data
			dos.write( Gb.chgIntByte( ScratchPad.getBytes().length ) );
			// The server copy replaces the previous one as a whole.
			dos.write( ScratchPad.getBytes() );
			dos.close();
			updateGage( false );
			odis = hc.openDataInputStream();
			updateGage( false );
			byte[] bs = new byte[4];
			odis.read(bs);
			res = new String(bs);
			Gb.tr( "save res " + res );
			// Any other status counts as a failed save.
			if( res.compareTo("OK  ") != 0 ) {
				odis.close();
				hc.close();
				return false;
			}
			odis.close();
			hc.close();
			updateGage( false );
			buf = null;
			ret = true;
		} catch( Exception e ) {
			Gb.tr( "save1 sclipt Err " + e.getMessage() );
			try {
				if(odis!=null) odis.close();
				if(dos!=null) dos.close();
				if(hc!=null) hc.close();
			}catch(Exception e2) {}
		}
		System.gc();
		Util.resetButtonParam();
		Gb.stopWaitScreen();
		return ret;
	}
	


  /**
   * Downloads the server save into ScratchPad and reloads the options from it. Returns true when
   * the exchange ends without an exception; ScratchPad is replaced only when the status is "OK  ".
   */
  private boolean _SystemLoad() {
      Gb.changeLoadMessage();
      setGageReset(5);
      Gb.startWaitScreen(0, 0, null);
      updateGage(false);
      boolean result = false;

      try {
          hc = (HttpConnection) Connector.open("http://app.example/game/cgi/script_s.php?high_speed=1&sid=load_saver" + "&uid=" + MobileJoy.UID, Connector.READ_WRITE, true);

          // post
          hc.setRequestMethod(HttpConnection.POST);
          hc.setRequestProperty("Content-Type", "application/octet-stream");

          //response
          odis = hc.openDataInputStream();
          int total;
          updateGage(false);

          // SDBinding.b4 is a shared 4-byte buffer used for the status and the length.
          odis.read(SDBinding.b4);
          res = new String(SDBinding.b4);
          Gb.tr("load1 res " + res);
          if (res.compareTo("OK  ") == 0) {
              odis.read(SDBinding.b4);
              // The length of the save image follows the status.
              total = Gb.chgByteInt(SDBinding.b4);
              // The bytes go straight into ScratchPad's backing array from offset 0; update then
              // commits them.
              Gb.readDataInputStream(odis, ScratchPad.getBytes(), 0, total);
              updateGage(false);
              ScratchPad.update();

              updateGage(false);
          }

          odis.close();
          hc.close();
          updateGage(false);
          // SDカードからのオプションのロード
          _LoadOption();
          updateGage(false);

          // Reached only when no exception occurred.
          result = true;
      
      } catch (Exception e1) {
          Gb.tr("load1 sclipt Err " + e1.getMessage());
          try {
              if (odis != null) {
                  odis.close();
              }
              if (dos != null) {
                  dos.close();
              }
              if (hc != null) {
                  hc.close();
              }
          }
          catch (Exception e2) {
          }
      }
      System.gc();
      Util.resetButtonParam();
      Gb.stopWaitScreen();

      return result;
    }

    //オプション画面
    private void Dr_OptionInitSD() {
        // Option-menu version of the list fetch. A card that cannot be written goes to scene 14
        // and back to the options. Otherwise the list is read in the same layout as in Dr_Init_SD,
        // LOAD_1 is read, and the picker on 11 opens.
        if (!sd.isWritable()) {
            Gb.Set_Dialog(0, "SDカードの書き込みに失敗しました");
            ReqNewScene(14);

        } else {
            if(isNew) {
                isConectErr = false;
                Util.setSK2(null, null);
                Gb.changeLoadMessage();
                // ロードメッセージ表示
                Gb.startWaitScreen(0, 0, null);
                util.flushWaitScreen(0);
                // インターネット接続
                try {
                    // Runs once per entry into the scene; a retry re-requests scene 10 to run it
                    // again.
                    hc = (HttpConnection) Connector.open("http://app.example/game/cgi/script_s.php?high_speed=1&sid=sd_download_list", Connector.READ_WRITE, true);
                    // set post
                    hc.setRequestMethod(HttpConnection.POST);
                    hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // response
                    is = hc.openInputStream();
                    byte[] bs = new byte[4];
                    is.read(bs);
                    // The same list layout as Dr_Init_SD: area section, then stage section.
                    if ((new String(bs)).equals("OK  ")) {
                        // 取得成功
                        Gb.tr("OK");
                        int length;
                        int test =Original.stream2IntReverse(is);
                        final int MAX= title.length;//titleと同じ数
                        if(test != MAX){
                            Gb.tr("upload miss!!");
                        }
                        for(int i=0;i<test;i++){
                            Menu.kbytes[i] = Original.stream2IntReverse(is);
                            ver[i] = (short)Original.stream2IntReverse(is);
                            length = Original.stream2IntReverse(is);
                            gidAreaLists[i] = new int[length];
                            for(int j=0;j<length;j++){
                                gidAreaLists[i][j] = Original.stream2IntReverse(is);
                            }
                        }

                        int count =Original.stream2IntReverse(is);
                        if(count != MAX){
                            Gb.tr("upload miss!!");
                        }                        for(int i=0;i<count;i++){
                            Menu.kbytes[i] += Original.stream2IntReverse(is);
                            test = Original.stream2IntReverse(is);
                            // Keeps the larger of the area and stage versions.
                            ver[i] = (short)(ver[i] > test ?  ver[i]: test);//どっちか大きい方が入る
                            length = Original.stream2IntReverse(is);
                            gidStageLists[i] = new int[length];
                            for(int j=0;j<length;j++){
                                gidStageLists[i][j] = Original.stream2IntReverse(is);
                            }
                        }
                    } else {
                        // 取得失敗
                        Gb.tr("BAD");
                        // Non-OK: reads up to 4000 bytes of the body and offers a retry.
                        byte[] bs1 = new byte[4000];
                        is.read(bs1);
                        new String(bs);
                       
                        Gb.stopWaitScreen();
                        isConectErr = true;
                        Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Gb.stopWaitScreen();
                    isConectErr = true;
                     Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                    return;
                } finally {
                    
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ex) {
                    }
                    try {
                        if (hc != null) {
                            hc.close();
                        }
                    } catch (IOException ex) {
                    }
                }
                 InputStream rstream = null;
                // ||||||||||||||現在のデータ読み込み||||||||||||||||||
                try {
                    // A missing LOAD_1 is created as zeros, so every list starts incomplete.
                    rstream = sd.readStream("LOAD_1");
                    if (rstream == null) {
                        byte[] buf1 = new byte[ver.length*2];
                        for (int i = 0; i < nowVer.length; i++) {
                            nowVer[i] = 0;//ひとまず初期化
                        }
                        sd.write("LOAD_1", buf1);
                    } else {
                        DataInputStream in = new DataInputStream(rstream);
                        for (int i = 0; i < nowVer.length; i++) {
                            nowVer[i] = in.readShort();
                        }
                        in.close();
                    }
                } catch (Exception ex) {
                    Gb.stopWaitScreen();
                    isConectErr = true;
                 Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                    return;
                } finally {
                    if (sd != null) {
                        try {
                            sd.closeStream();
                        }
                        catch (Exception ex2) {
                        }
                    }
                    if (rstream != null) {
                        try {
                            rstream.close();
                        }
                        catch (Exception ex3) {
                        }
                    }
                }
            }
            // 通信エラー時はダイアログの選択を待つ
            if (isConectErr) {
                // Yes retries the fetch; no returns to the options.
                int ans = Gb.Dr_Dialog();
                if (ans == 0) {
                    // 再接続
                    ReqNewScene(10);
                } else if (ans == 1) {
                    ReqNewScene(1);
                }
            } else {
                // Success opens the list picker.
                ReqNewScene(11);
                Gb.stopWaitScreen();
            }
        }
    }

    private void Dr_OptionListSD() {
        if (isNew) {
            // Resets the download counters and drops com_, so the next load reconnects.
            Util.setSK2("戻る", "更新");
             Util.resetButtonParam();
            cur = 0;

            charIndex = -1;
            totalLoadNum = 0;
            totalLoadMax = -1;
            lineLoadNum = 0;
            lineLoadMax = -1;
            skip = 0;
            com_ = null;
        }
        if (Util.getPadShot(65536)) {
            // 選択の切り替え
            Snd.sePlay(1, false, -1);
            // Confirm toggles the list under the cursor.
            selected[cur] = !selected[cur];
        } else if (Util.getPadShot(32768)) {
            Snd.sePlay(0, false, -1);
            if (++cur >= title.length) {
                cur = 0;
            }
        } else if (Util.getPadShot(4096)) {
            Snd.sePlay(0, false, -1);
            if (--cur < 0) {
                cur = title.length - 1;
            }
        } else if (Util.getPadShot(16777216)) {
            // 戻る
            Snd.sePlay(2, false, -1);
            ReqNewScene(1);
        } else if (Util.getPadShot(33554432)) {
            Snd.sePlay(1, false, -1);
            // The first frame of scene 12 only posts the "updating" notice.
            dl_y = -61;
           // 更新処理
            skip = 1;
            ReqNewScene(12);
        }
    }

    /**
     * Option-menu version of the per-frame download. It matches Dr_Load_SD, but a refused retry
     * returns to the options, and the finish and out-of-space cases go to 13 and back to the list.
     */
    private void Dr_OptionLoadingSD() {
        if (sd.isWritable()) {
            if (skip > 0) {
                skip--;
                Gb.Set_Dialog(0, "SDカードのデータを更新しています|キーを入力したりカードを抜き差し|しないでください|アプリが正常に動作しなくなる可能|性があります");
                return;
            } else {
                // Connects and sizes the work on the first frame, or again after a retry dropped
                // com_.
                if (com_ == null) {
                    Util.resetButtonParam();
                    cur = 0;
                    com_ = new Communication[SID_MAX];
                    charIndex = 0;
                    // インターネット接続
                    try {
                        for (int i = 0; i < com_.length; i++) {
                            com_[i] = new Communication(
                                    "http://app.example/game/cgi/script_s.php",
                                    check[i], true);
                        }
                        hc = (HttpConnection) Connector.open("http://app.example/game/cgi/script_s.php", Connector.READ_WRITE, true);
                        // set post
                        hc.setRequestMethod(HttpConnection.POST);
                        hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // request
                        dos = hc.openDataOutputStream();
                        String send = "sid=get_all_version_s&data=";
                        byte[] bs = null;
                        for (int i = 0; i < check.length; i++) {
                            if (i == 0) {
                                send += check[i];
                            } else {
                                send += "&" + check[i];
                            }
                        }
                        bs = send.getBytes();
                        dos.write(bs);
                        dos.close();
                        // response
                        odis = hc.openDataInputStream();
                        buf = new byte[4];
                        odis.read(buf);
                        res = new String(buf);
                        buf = null;
                        // Each connection object reads its own part of the shared version response
                        // in order.
                        if (res.compareTo("OK  ") == 0) {
                            for (int i = 0; i < check.length; i++) {
                                com_[i].setCommunicationCeckServer(odis);
                            }
                        }
                    } catch (Exception e) {
                        isConectErr = true;
                        charIndex = -1;
                        dl_y = 0;
                        Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                        return;
                    } finally {
                        try {
                            if (odis != null) {
                                odis.close();
                            }
                        }
                        catch (Exception ioe) {
                        }
                        try {
                            if(hc != null){
                            hc.close();
                            }
                        }
                        catch (Exception ex) {
                        }
                    }
                    // activeList_ -1 makes the first item frame advance to list 0.
                    activeList_ = -1;
                    lineLoadMax = -1;
                    lineLoadNum = 0;
                    totalLoadNum = 0;
                    totalLoadMax = 0;
                    for (int i = 0; i < gidAreaLists.length; i++) {
                        totalLoadMax += gidAreaLists[i].length;
                    }
                    for (int i = 0; i < gidStageLists.length; i++) {
                        totalLoadMax += gidStageLists[i].length;
                    }
                    totalLoadMax += com_[1].getGidList().length;
                    totalLoadMax += com_[2].getGidList().length;
                    // List 12 holds the character lists; the others hold area ids followed by
                    // stage ids.
                    for(int i =0;i <checkLists.length;i++){
                        if(i==12){//PLとBSのリスト
                            int size = com_[2].getGidList().length + com_[1].getGidList().length;
                            checkLists[i] = new boolean[size];
                        }else{
                            int size = gidAreaLists[i].length + gidStageLists[i].length;
                            checkLists[i] = new boolean[size];
                        }
                        
                    }
                    timer= System.currentTimeMillis() ;
                    Util.resetButtonParam();
                }
            }
        } else {
            // A card that became unwritable stops the run.
            charIndex = -1;
            Gb.Set_Dialog(0, "SDカードの書き込みに失敗しました");
            ReqNewScene(13);
            skip = 0;
            return;
        }
        if (isConectErr) {
            // Yes drops com_ so the next frame reconnects; no returns to the options.
            int ans = Gb.Dr_Dialog();
            if (ans == 0) {
                // 再接続
                com_ = null;
                dl_y = -61;
                Gb.Set_Dialog(0, "SDカードにデータをダウンロードし|ています。キーを入力したりカード|を抜き差ししたりしないでください|アプリが正常に動作しなくなる可能|性があります");
                ReqNewScene(12);
            } else if (ans == 1) {
                ReqNewScene(1);
            }
        } else {
            InputStream s = null;
            // Moves to the next list when the current one is done.
            if(lineLoadMax <=lineLoadNum ){
                activeList_++;
                if(activeList_ == 12){
                    lineLoadMax = com_[1].getGidList().length + com_[2].getGidList().length;
                }else{
                lineLoadMax = gidAreaLists[activeList_].length + gidStageLists[activeList_].length;
                }
                lineLoadNum = 0;
            }
            Gb.tr( "["+activeList_ +"]:"+ lineLoadNum+"/"+lineLoadMax);
          // Selected lists are downloaded; the others are compared by date.
          if(selected[activeList_]){//選択表示されていたら
            //選択されている場合は強制的にダウンロード
            Communication c = null;
            s = null;
            int len = 0;
            if(activeList_==12){
                if(lineLoadNum < com_[1].getGidList().length){
                    //まずPLのものを取得
                    int gid = com_[1].getGidList()[lineLoadNum];
                    c = com_[1];
                    try{
                    s = c.readJarStream(gidNames[1] + gid + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    int gid = com_[2].getGidList()[lineLoadNum-com_[1].getGidList().length];
                    c = com_[2];
                    try{
                    s = c.readJarStream(gidNames[2] + gid + cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                if(lineLoadNum < gidAreaLists[activeList_].length){
                    int gid = gidAreaLists[activeList_][lineLoadNum];
                    c = com_[0];
                    try{
                    s = c.readJarStream(gidNames[0] + gid + cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    int gid = gidStageLists[activeList_][lineLoadNum-gidAreaLists[activeList_].length];
                    c = com_[3];
                    try{
                    s = c.readJarStream(gidNames[3] + gid + cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if (s != null) {
                try {
                    len = s.available();
                } catch (IOException ex1) {
                    len = 0;
                }
            }
            if (s != null) {
                try {
                    s.close();
                    s = null;
                } catch (Exception e) {
                }
            }
            if (c != null) {
                try {
                    c.closeStream();
                    c = null;
                } catch (Exception e2) {
                }
            }
            // A card with less free space than the item stops the run.
            if (sd.getFreeSize() < len) {
                charIndex = -1;
                Gb.Set_Dialog(0, "SDカードが容量不足のためデータを|保存できませんでした");
                ReqNewScene(13);
                return;
            }
            checkLists[activeList_][lineLoadNum] = true;
          }else{
              //選択されていない場合
              Communication c;
              String file;
              String parsFile ="";
              s =null;
              int no;
              // 更新日時の確認
              if(activeList_==12){
                if(lineLoadNum < com_[1].getGidList().length){
                    no = com_[1].getGidList()[lineLoadNum];
                    c = com_[1];
                    file = gidNames[1] + no  + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL;
                }else{
                    no = com_[2].getGidList()[lineLoadNum-com_[1].getGidList().length];
                    c = com_[2];
                    file = gidNames[2] + no+ cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL;
                }
              }else{
                if(lineLoadNum < gidAreaLists[activeList_].length){
                    no = gidAreaLists[activeList_][lineLoadNum];
                    c = com_[0];
                    file = gidNames[0] + no+ cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL;
                }else{
                    no = gidStageLists[activeList_][lineLoadNum-gidAreaLists[activeList_].length];
                    c = com_[3];
                    file = gidNames[3] + no+ cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL;
                }
              }
                String address = Communication.address2name(file);
                long s_upd = Communication.ms2yyyyMMddhhmmss(sd.getLastModified(address));
           
               long c_upd = c._getLastModified(file);
                // An unselected item counts as current when the card copy is not older than the
                // server copy.
                checkLists[activeList_][lineLoadNum] = (s_upd >= c_upd);//保存済みの方が新しければ最新
            
          }
            lineLoadNum++;
           totalLoadNum ++;
           changeCharaTips();
           Gb.tr(""+totalLoadNum+"/"+totalLoadMax);
           // The run ends when every counted item is done.
           if(totalLoadNum >= totalLoadMax){
               //全て最新のリストだけバージョンを記録
               for(int i=0;i<checkLists.length;i++){
                   boolean[] page = checkLists[i];
                   int fail=0;
                   for(int j =0;j<page.length;j++){
                        // fail becomes 1 when any item of the list is false. Example: {true,
                        // false, true} gives fail 1 and a stored version of 0.
                        fail |= (page[j]?0:1);
                   }
                   
                   nowVer[i]  = fail>0 ? 0:ver[i];
               }
               saveAllSdDataVer();
               for(int i=0;i<selected.length;i++){
                   selected[i] = false;
               }
               charIndex = -1;
               Gb.Set_Dialog(0, "データ保存が終わりました");
               // The result dialog on 13 returns to the list.
               ReqNewScene(13);
               return;
           }
        }
    }


	/**
	 * Reads exactly len bytes from odis in chunks of at most 256. Example: len 600 reads 256, 256
	 * and 88 bytes, or more rounds if the stream returns less. len 0 returns an empty array,
	 * negative len throws, and EOF before the end throws EOFException.
	 */
	private byte[] readBytes(int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length " + len);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 256));
		byte[] chunk = new byte[Math.min(len, 256)];
		while (len > 0) {
			int n = odis.read(chunk, 0, Math.min(len, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			len -= n;
		}
		return out.toByteArray();
	}

	private void changeCharaTips() {
		// Called once per processed item, so the page changes only when an item completes after 15
		// seconds. charIndex -1 becomes page 0.
		if (System.currentTimeMillis() - timer > 15000L) {
			charIndex = (short) ((charIndex + 1) % getCharaTipsAllPage());
			timer = System.currentTimeMillis();
		}
	}

	/**
	 * Counts tip pages at the drawer's characters per line, (base_length-70)/12, and 3 lines per
	 * page. At 13 per line a 30-character text gives 1 + 30/13 = 3 lines, plus 1 for the remainder
	 * = 4 lines, which is 1 page plus 1 for the remainder = 2 pages.
	 */
	public short getCharaTipsAllPage() {
		int charPerLineCount = (base_length - 70) / 12;
		short pageCount = 0;
		for (int i = 0; i < Gb.syoukai.length; i++) {
			// The leading 1 counts the heading line, which Dw_Load_SD fills with syoukai[i][0].
			short lineCount = (short) (1 + Gb.syoukai[i][1].length()
					/ charPerLineCount);
			if (Gb.syoukai[i][1].length() % charPerLineCount != 0) {
				lineCount += 1;
			}

			pageCount += (short) (lineCount / 3);
			if (lineCount % 3 != 0) {
				pageCount += 1;
			}
		}
		return pageCount;
	}

	/**
	 * Result dialog of the option download; OK returns to the list.
	 */
	private void Dr_OptionFinishSD() {

		if (isNew) {

			Util.setSK2(null, null);
			Util.resetButtonParam();
			cur = 0;
		}

		if (Gb.Dr_Dialog() == 0) {
			ReqNewScene(11);
		}
	}

	/**
	 * Shown when the card cannot be written; OK returns to the options.
	 */
	private void Dr_OptionNoneSD() {

		if (isNew) {

			Util.setSK2(null, null);
			Util.resetButtonParam();
			cur = 0;
		}

		if (Gb.Dr_Dialog() == 0) {
			ReqNewScene(1);
		}
	}

	/**
	 * Challenge screen: up and down move between the two challenge kinds and confirm shows the
	 * trial notice.
	 */
	private void Dr_Chalenge() {

		if (isNew) //初期化処理
		{
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
			cur = 0;
			Snd.bgmPlay(16);
		}

		if (cunter > 0) {
			cunter--;
		}

		if (Gb.isDialog) {
			if (Gb.Dr_Dialog() == 0) {
				Util.setSK2("戻る", null);
				Util.resetButtonParam();
			}
		} else {
			//キー操作
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				ReqNewScene(0);
			} else if (Util.getPadShot(4096)) {
				Snd.sePlay(0, false, -1);
				cur--;
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;

				if (cur < 0) {
					cur = 1;
				}
			} else if (Util.getPadShot(32768)) {
				Snd.sePlay(0, false, -1);
				cur++;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;

				if (cur > 1) {
					cur = 0;
				}
			} else if (Util.getPadShot(65536)) {
				Snd.sePlay(1, false, -1);
				// Soft keys are cleared until the notice is dismissed.
				Gb.Set_Dialog(0, "体験版ではご利用できません");
				Util.setSK2(null, null);
			}
		}
	}

	/**
	 * Original mode. The Original object is created on entry with the playable name list and then
	 * updated every frame. It either returns to the title or asks to start a game with a
	 * difficulty, area and character.
	 */
	private void Dr_Orignal() {
		if (isNew) {
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(0);

			try {
				// Without a list from Dr_Get_ChOg, chog_name is null here.
				orignal = new Original(gc, chog_name);
			} catch (Exception e) {
				Gb.tr("orignal read err:" + e.toString());
				orignal = null;
			}

			Gb.stopWaitScreen();
			System.gc();
		}

		// If the object could not be created, the title opens in the same frame.
		if (orignal == null) {
			ReqNewScene(0);
			return;
		}

		if (orignal.isReturn()) {
			ReqNewScene(0);
			// Terminated after the title request; Dw_Orignal draws black this frame instead of
			// using it.
			orignal.term();
		} else {

			orignal.update();

			// A negative value means no game was requested this frame.
			byte byRequest = orignal.requestGame();

			if (byRequest >= 0) {

				og_difcul = (int) byRequest;
				// The area serves as both stage and scenario.
				sel_stage_no = orignal.getArea();
				sel_sina_no = orignal.getArea();

				short ch_name = orignal.getChara();

				// Defaults when the name is not in the list: data 0, name 0, army 2.
				sel_ch_no = 0;
				sel_name = 0;
				sel_army = 2; //初期値は国
				for (int i = 0; i < n_chog; i++) {
					if (chog_name_id[i] == ch_name) {
						sel_ch_no = chog_dat_id[i];
						sel_name = chog_name_id[i];
						sel_army = chog_army_id[i];
						break;
					}
				}

				// Leaves the menu for the game.
				ReqQuitScene(32);
				orignal.term();
			}
		}
	}

	/**
	 * Help browser. In the index, up and down move between entries and confirm opens one. In the
	 * pages, left and right move and clamp at the ends, and back closes the entry.
	 */
	private void Dr_Help() {

		if (isNew) //初期化処理
		{
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
			// Entered from the title, the cursor starts at entry 1, the first non-heading entry.
			if (prevCode == 0) {
				cur_help = 1;
			}
			cur = 0;
			cunter = 0;
			isMoveUp = false;
			isMoveDown = false;
			isMoveLeft = false;
			isMoveRight = false;
			isHelpWin = false;
		}

		if (cunter > 0) {
			cunter--;
		}

		//キー操作
		if (Util.getPadShot(16777216)) {
			// Back closes the pages, or leaves help from the index.
			Snd.sePlay(2, false, -1);
			if (isHelpWin) {
				isHelpWin = false;
			} else {
				ReqNewScene(0);
			}
		} else if (Util.getPadShot(4096)) {

			Snd.sePlay(0, false, -1);

			if (!isHelpWin) {

				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;

				// Moving up wraps below 1 to the last entry and steps once more past a heading.
				// Example: from 3, entry 2 is a heading, so the cursor lands on 1.
				cur_help--;

				if (cur_help < 1) {
					cur_help = help_idx.length - 1;
				}

				if (!isHelp_idx[cur_help]) {
					cur_help--;
				}
			}
		} else if (Util.getPadShot(32768)) {

			Snd.sePlay(0, false, -1);

			if (!isHelpWin) {

				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;

				// Moving down wraps past the last entry to 0 and steps past a heading. Example:
				// from 7, entry 8 is a heading, so the cursor lands on 9.
				cur_help++;

				if (cur_help > help_idx.length - 1) {
					cur_help = 0;
				}

				if (!isHelp_idx[cur_help]) {
					cur_help++;
				}
			}
		} else if (Util.getPadShot(8192)) {

			Snd.sePlay(0, false, -1);

			if (isHelpWin) {

				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = true;
				isMoveRight = false;

				// Page moves clamp between 0 and the entry's last page.
				cur--;

				if (cur < 0) {
					cur = 0;
				}
			}
		} else if (Util.getPadShot(16384)) {

			Snd.sePlay(0, false, -1);

			if (isHelpWin) {

				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = true;

				cur++;

				if (cur > help_tit[cur_help].length - 1) {
					cur = help_tit[cur_help].length - 1;
				}
			}
		} else if (Util.getPadShot(65536)) {

			Snd.sePlay(1, false, -1);

			// Opens the entry at its first page.
			if (!isHelpWin) {
				cur = 0;
				isHelpWin = true;
			}
		}
	}

	/**
	 * Ranking filter screen. On first entry it loads the stage and character lists unless they are
	 * cached. Row 0 picks the kind, row 1 the character, row 2 opens the web site. Confirm on row
	 * 0 or 1 opens the top-ten list.
	 */
	private void Dr_Rank() {
		// With a cached list only the cursors and flags are reset.
		if (isNew && isGetRankList) {
			cur = 0;
			mod_cur = 0;
			stg_cur = -1;
			ch_cur = -1;

			cunter = 0;
			isLoadErr = false;
			isConectErr = false;
			isMoveLeft = false;
			isMoveRight = false;
		} else if (isNew) {
			// The lists are cleared before loading, so stages and characters the server omits stay
			// at -1 and null.
			cur = 0;
			mod_cur = 0;
			stg_cur = -1;
			ch_cur = -1;

			cunter = 0;
			isLoadErr = false;
			isConectErr = false;
			isMoveLeft = false;
			isMoveRight = false;

			Gb.changeLoadMessage();
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(-1);

			for (int i = 0; i < rank_stg_name.length; i++) {
				rank_stg_no[i] = -1;
				rank_stg_name[i] = null;
			}

			for (int i = 0; i < rank_ch_name.length; i++) {
				rank_ch_no[i] = -1;
				rank_ch_name[i] = null;
			}

			try {
				hc = (HttpConnection) Connector.open(
						"http://ranking.example/game/cgi/script_s.php",
						Connector.READ_WRITE, true);
				hc.setRequestMethod(HttpConnection.POST);
				hc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				dos = hc.openDataOutputStream();
				// Asks for the ranking stage and character lists.
				byte[] data = ("high_speed=1&sid=get_ranking_list").getBytes();
				dos.write(data);
				dos.close();

				odis = hc.openDataInputStream();
				// From here on a failure is reported as a data error.
				isLoadErr = true;

				buf = new byte[4];
				odis.read(buf);
				res = new String(buf);

				Gb.tr("rank_list res " + res);
				buf = null;

				if (res.compareTo("OK  ") == 0) {
					int i;
					int tyar;

					buf = new byte[4];
					odis.read(buf);
					// Stage section: a 4-byte count, then per stage a number byte and a
					// length-prefixed name.
					n_rank_stg = (int) Gb.chgByteInt(buf);

					for (i = 0; i < n_rank_stg; i++) {
						byte byStageNo = odis.readByte();
						if (byStageNo < 0 || byStageNo >= rank_stg_no.length
								|| byStageNo >= rank_stg_name.length) {
							throw new IOException("invalid stage " + byStageNo);
						}
						// Stages are stored at their own number, so the count is recomputed below
						// as the number of filled entries.
						rank_stg_no[byStageNo] = byStageNo;

						buf = new byte[4];
						odis.read(buf);
						tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						rank_stg_name[byStageNo] = new String(buf);
					}

					int nNotNeg = 0;
					for (i = 0; i < rank_stg_no.length; i++) {
						if (rank_stg_no[i] >= 0) {
							nNotNeg++;
						}
					}
					n_rank_stg = nNotNeg;

					buf = new byte[4];
					odis.read(buf);
					// Character section: a 4-byte count bounded by the work arrays, then per
					// character name id, army, data id and a length-prefixed name.
					int nList = (int) Gb.chgByteInt(buf);
					if (nList < 0 || nList > wk_name.length
							|| nList > wk_army.length
							|| nList > wk_dat_id.length
							|| nList > work_ch_name.length) {
						throw new IOException("invalid count " + nList);
					}
					n_chara_list = nList;

					for (i = 0; i < n_chara_list; i++) {

						wk_name[i] = (int) (odis.readByte());
						wk_army[i] = (int) (odis.readByte());
						wk_dat_id[i] = (int) (odis.readByte());

						buf = new byte[4];
						odis.read(buf);
						tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						work_ch_name[i] = new String(buf);
					}
				}

				odis.close();
				hc.close();

				// Counts clears per army before filtering.
				_setLib(n_chara_list);

				int nCount = 0;

				for (int i = 0; i < n_chara_list; i++) {

					// Keeps only playable characters, in server order, for the character filter.
					if (_checkPlayCh(wk_name[i], wk_dat_id[i], wk_army[i],
							n_chara_list)) {
						rank_ch_no[nCount] = wk_dat_id[i];
						rank_ch_name[nCount] = work_ch_name[i];
						nCount++;
					}
				}

				n_rank_ch = nCount;

				isGetRankList = true;

			} catch (Exception e) {
				// A failed load is not cached; the retry dialog decides what happens next.
				isGetRankList = false;

				Gb.tr("rank_list sclipt Err " + e.getMessage());

				try {
					if (odis != null) {
						odis.close();
					}

					if (dos != null) {
						dos.close();
					}

					if (hc != null) {
						hc.close();
					}

				} catch (Exception se) {
				}

				isConectErr = true;

				if (isLoadErr) {
					Gb.Set_Dialog(1,
							"展開エラーが発生しました|再度読み込みを行いますか？");
				} else {
					Gb.Set_Dialog(1,
							"通信エラーが発生しました|再度通信を行いますか？");
				}
			}

			System.gc();
			Util.resetButtonParam();
			Gb.stopWaitScreen();
		}

		//エラーループ
		if (isConectErr) {

			// While the error dialog is open the cache is marked invalid, so a retry reloads.
			isGetRankList = false;

			int Ret_id = Gb.Dr_Dialog();

			if (Ret_id == 0) {
				ReqNewScene(15);
			} else if (Ret_id == 1) {
				ReqNewScene(0);
			}
		} else {

			// 検索 is offered on the two filter rows.
			if (cur < 2) {
				Util.setSK2("戻る", "検索");
			} else {
				Util.setSK2("戻る", null);
			}

			//キー処理
			if (cunter > 0) {
				cunter--;
			}

			if (Util.getPadShot(16777216)) {

				Snd.sePlay(2, false, -1);

				ReqNewScene(0);
			} else if (Util.getPadShot(4096)) {

				Snd.sePlay(0, false, -1);

				cur--;

				if (cur < 0) {
					cur = 2;
				}
			} else if (Util.getPadShot(32768)) {

				Snd.sePlay(0, false, -1);

				cur++;

				if (cur > 2) {
					cur = 0;
				}
			} else if (Util.getPadShot(8192)) {

				// Left or right change only the rows rankCoice allows for the current kind.
				if (cur < 2 && rankCoice[mod_cur][cur]) {

					Snd.sePlay(0, false, -1);

					cunter = 2;
					isMoveLeft = true;
					isMoveRight = false;
					if (cur == 0) {
						// Changing the kind wraps between 0 and 1 and clears both filters.
						mod_cur--;
						if (mod_cur < 0) {
							mod_cur = 1;
						}

						stg_cur = -1;
						ch_cur = -1;
					} else if (cur == 1) {
						// Character filter wraps through -1 (none). Example with 3 characters:
						// left from -1 goes to 2, and right from 2 goes to -1.
						ch_cur--;
						if (ch_cur < -1) {
							ch_cur = n_rank_ch - 1;
						}
					}
				}
			} else if (Util.getPadShot(16384)) {

				if (cur < 2 && rankCoice[mod_cur][cur]) {

					Snd.sePlay(0, false, -1);

					cunter = 2;
					isMoveLeft = false;
					isMoveRight = true;
					if (cur == 0) {
						mod_cur++;
						if (mod_cur > 1) {
							mod_cur = 0;
						}

						stg_cur = -1;
						ch_cur = -1;
					} else if (cur == 1) {
						ch_cur++;
						if (ch_cur > n_rank_ch - 1) {
							ch_cur = -1;
						}
					}
				}
			} else if (Util.getPadShot(65536)
					|| Util.getPadShot(33554432)) {

				// Confirm or the right soft key on a filter row opens the list; on row 2 only
				// confirm opens the site.
				if (cur < 2) {
					Snd.sePlay(1, false, -1);
					ReqNewScene(16);
				} else if (cur == 2) {
					if (Util.getPadShot(65536)) {
						try {
							if (Util.app.platformRequest(Gb.WEB_SITE[0])) {
								Util.app.terminate();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Loads and shows the top ten for the chosen kind and character. Back returns to the filter
	 * screen; a failure offers a retry.
	 */
	private void Dr_Rank10() {
		if (isNew) {
			isConectErr = false;
			isLoadErr = false;

			// stg_no is looked up but not sent; the request carries mod and ch only.
			int stg_no = -1;
			int ch_no = -1;

			int _mod_cur = mod_cur;

			if (stg_cur >= 0) {
				stg_no = rank_stg_no[stg_cur];
			}

			if (ch_cur >= 0) {
				ch_no = rank_ch_no[ch_cur];
			}

			// Clears all ten slots, so records the server does not send are drawn as dashes.
			for (int i = 0; i < 10; i++) {
				isRK[i] = false;
				rk_nick[i] = null;
				rk_ch_no[i] = -1;
				rk_stg_no[i] = -1;
				rk_point[i] = -1;
			}

			Gb.changeLoadMessage();
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(-1);

			try {
				hc = (HttpConnection) Connector.open(
						"http://ranking.example/game/cgi/script_s.php",
						Connector.READ_WRITE, true);

				hc.setRequestMethod(HttpConnection.POST);

				hc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				dos = hc.openDataOutputStream();
				// Body: high_speed=1&data=mod=<kind>/ch=<data id or -1>/sid=get_ranking2.
				String str = "high_speed=1&data=";
				str = str + "mod=" + _mod_cur;
				str = str + "/ch=" + ch_no;
				str = str + "/sid=get_ranking2";

				byte data[] = str.getBytes();
				dos.write(data);
				dos.close();

				odis = hc.openDataInputStream();
				isLoadErr = true;

				buf = new byte[4];
				odis.read(buf);
				res = new String(buf);

				Gb.tr("ranking load res " + res);
				buf = null;

				if (res.compareTo("OK  ") == 0) {

					// Count byte, bounded by the slot arrays; each record is a length-prefixed
					// nick, a character byte and a 4-byte score.
					int rec = (int) odis.readByte();
					if (rec > rk_nick.length || rec > rk_ch_no.length
							|| rec > rk_point.length || rec > isRK.length) {
						throw new IOException("invalid count " + rec);
					}

					for (int i = 0; i < rec; i++) {

						buf = new byte[4];
						odis.read(buf);
						int tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						rk_nick[i] = new String(buf);

						rk_ch_no[i] = (int) odis.readByte();

						buf = new byte[4];
						odis.read(buf);
						rk_point[i] = (int) Gb.chgByteInt(buf);

						isRK[i] = true;
					}
					//自分の分
					buf = new byte[4];
					odis.read(buf);
					// The player's own rank follows; a value of 0 or more is followed by the
					// player's nick, character and score.
					my_rank = (int) Gb.chgByteInt(buf);

					if (my_rank >= 0) {
						buf = new byte[4];
						odis.read(buf);
						int tyar = (int) Gb.chgByteInt(buf);
						buf = readBytes(tyar);
						my_nick = new String(buf);

						my_ch_no = (int) odis.readByte();

						buf = new byte[4];
						odis.read(buf);
						my_point = (int) Gb.chgByteInt(buf);
					} else {
						// No own record: the score -1 keeps Dw_Rank10 from inserting an own row.
						my_nick = "";
						my_ch_no = 0;
						my_point = -1;
					}

				} else {
					//エラー出力
					buf = new byte[500];
					// Non-OK: keeps up to 500 bytes of the server message in res.
					odis.read(buf);
					res = new String(buf);
				}

				odis.close();
				hc.close();

				// Header for the list, such as "斬合 ／ name".
				sh_str = rankModStr[mod_cur];
				sh_str += " ";

				if (ch_cur >= 0) {
					sh_str += "／ " + rank_ch_name[ch_cur];
				}

				Util.setSK2("戻る", null);

			} catch (Exception e) {

				Gb.tr("ranking sclipt Err " + e.getMessage());

				try {
					if (odis != null) {
						odis.close();
					}

					if (dos != null) {
						dos.close();
					}

					if (hc != null) {
						hc.close();
					}

				} catch (Exception se) {
				}
				isConectErr = true;

				if (isLoadErr) {
					Gb.Set_Dialog(1,
							"展開エラーが発生しました|再度読み込みを行いますか？");
				} else {
					Gb.Set_Dialog(1,
							"通信エラーが発生しました|再度通信を行いますか？");
				}
			}

			System.gc();
			Util.resetButtonParam();
			Gb.stopWaitScreen();
		}

		//エラーループ
		if (isConectErr) {

			// Retry reloads the list; no returns to the title.
			int Ret_id = Gb.Dr_Dialog();

			if (Ret_id == 0) {
				ReqNewScene(16);
			} else if (Ret_id == 1) {
				ReqNewScene(0);
			}
		} else {

			//キー操作
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				ReqNewScene(15);
			}
		}
	}

	
	/**
	 * Character select. Up and down change army, left and right move within it, and confirm picks
	 * a character. Only the character with name id 0 is playable here; others get the trial
	 * notice. Back depends on the mode.
	 */
	private void Dr_Sel_Ch() {
		if(isNew) {
			// Starts on army row 2.
			cur_gun = 2;
			cur_ch = 0;
			updateGage(false);
			Snd.bgmPlay(16);
			// Unhighlighted army icons, index = army.
			sptImg = new SplitImage(240, 242);
			sptImg.setImage(menuImg1, 0, 0, 30, 134, 30, 30, 0);
			sptImg.setImage(menuImg1, 30, 0, 60, 134, 30, 30, 1);
			sptImg.setImage(menuImg1, 60, 0, 0, 134, 30, 30, 2);
			sptImg.setImage(menuImg1, 90, 0, 90, 134, 30, 30, 3);
			updateGage(false);
			updateGage(false);
			sptImg.compSet(128);
			updateGage(false);
			
			Gb.stopWaitScreen();
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
		}
		if(cunter > 0)
			cunter--;
		if(!Gb.isDialog) {
			if(Util.getPadShot(16777216)) {
				Snd.sePlay(2,false,-1);
				// Back: story mode returns to the title, challenge (4) to its screen, and the
				// others to the stage list.
				if(sel_mode == 0)
					ReqNewScene(0);
				else if(sel_mode == 4)
					ReqNewScene(20);
				else
					ReqNewScene(62);
			}else
			if(Util.getPadShot(4096)) {
				Snd.sePlay(0,false,-1);
				// Changing army resets the character cursor and wraps over n_armys.
				cur_gun--;
				cur_ch = 0;
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;
				if(cur_gun < 0)
					cur_gun = n_armys - 1;
			}else
			if(Util.getPadShot(32768)) {
				Snd.sePlay(0,false,-1);
				cur_gun++;
				cur_ch = 0;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;
				if(cur_gun > n_armys - 1)
					cur_gun = 0;
			}else
			if(Util.getPadShot(8192)) {
				Snd.sePlay(0,false,-1);
				// Wraps to the army's last character; an empty army keeps the cursor at 0.
				cur_ch--;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = true;
				isMoveRight = false;
				if(cur_ch < 0)
					cur_ch = ch_totals[cur_gun] - 1;
				if(cur_ch < 0)
					cur_ch = 0;
			}else
			if(Util.getPadShot(16384)) {
				Snd.sePlay(0,false,-1);
				cur_ch++;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = true;
				if(cur_ch > ch_totals[cur_gun] - 1)
					cur_ch = 0;
			}else
			if(Util.getPadShot(65536)) {
				// Only a filled slot reacts.
				if(ch_name_id[cur_gun][cur_ch] >= 0 && ch_dat_idx[cur_gun][cur_ch] >= 0) {
					Snd.sePlay(1,false,-1);
					
					// Only name id 0 passes; every other name shows the trial notice.
					if(ch_dat_idx[cur_gun][cur_ch] < 0 || ch_name_id[cur_gun][cur_ch] != 0) {
						Gb.Set_Dialog(
								0,
								"体験版では使用できません|製品版では、ご契約継続月数や、|アプリ内で特定条件を満たすことで|プレイできるキャラクターが|増加します"
								);
						Util.setSK2(null, null);
						return;
					}
					
					sel_ch_no = ch_dat_idx[cur_gun][cur_ch];//格納
					sel_name = ch_name_id[cur_gun][cur_ch];//名前
					sel_army = cur_gun;//集団No
					// Story mode writes the story record next (63); other modes quit to the game.
					if(sel_mode == 0)
						ReqNewScene(63);
					else
					{
						if(sel_mode == 5)
						{
							// Free mode drops the stage list and images, so the next visit fetches
							// them again.
							isGetCharaList = false;
							isGetStageList = false;
							for(int i = 0; i < n_stg_list; i++) {
								stg_sumne[i] = null;
								stg_names[i] = null;
							}
							System.gc();
						}
						ReqQuitScene(32);
					}
				}
			}
		}else{
			// Any dialog answer restores the back key.
			if(Gb.Dr_Dialog() >= 0)
				Util.setSK2("戻る", null);
		}
	}
	
	/**
	 * Stage select. Up moves to the next stage and down to the previous one, wrapping over
	 * n_stg_list. Confirm shows the trial notice and back drops the stage images and returns to
	 * the title.
	 */
	private void Dr_Sel_Stg() {
		if(isNew) {
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
			cur = 0;
			cur2 = 0;
			isSel = false;
			Snd.bgmPlay(16);
		}
		if(cunter > 0)
			cunter--;
		if(Gb.isDialog) {
			if(Gb.Dr_Dialog() == 0) {
				Util.setSK2("戻る", null);
				Util.resetButtonParam();
			}
		}
		else if(!isSel) {
			if(Util.getPadShot(16777216)) {
				Snd.sePlay(2,false,-1);
				for(int i = 0; i < n_stg_list; i++) {
					stg_sumne[i] = null;
					stg_names[i] = null;
				}
				System.gc();
				ReqNewScene(0);
			}else
			if(Util.getPadShot(4096)) {
				Snd.sePlay(0,false,-1);
				cur++;
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				if(cur > n_stg_list - 1)
					cur = 0;
			}else
			if(Util.getPadShot(32768)) {
				Snd.sePlay(0,false,-1);
				cur--;
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				if(cur < 0)
					cur = n_stg_list - 1;
			}else
			if(Util.getPadShot(65536)) {
				Snd.sePlay(1,false,-1);
				Gb.Set_Dialog(0, "体験版ではご利用できません");
				Util.setSK2(null, null); 
		   }
		}else{
			// Scenario rows wrap over the stage's owned scenarios.
			if(Util.getPadShot(16777216)) {
				Snd.sePlay(2,false,-1);
				isSel = false;
			}else
			if(Util.getPadShot(4096)) {
				Snd.sePlay(0,false,-1);
				cur2--;
				if(cur2 < 0)
					cur2 = n_stg_dat_idx[cur] - 1;
			}else
			if(Util.getPadShot(32768)) {
				Snd.sePlay(0,false,-1);
				cur2++;
				if(cur2 > n_stg_dat_idx[cur] - 1)
					cur2 = 0;
			}else
			if(Util.getPadShot(65536)) {
			}
		}
	}
	
	/**
	 * Loads the character list from the SD-bound "charalist" data, decodes each entry's stats,
	 * sorts the playable ones into army slots, then reads the growth table. A cached list in free
	 * mode goes straight to character select.
	 */
	private void Dr_Get_Ch() {
		/***集団別キャラ取得　処理
		 * ch_totals[集団Num]に各集団Numのキャラ数が格納
		 ***/
		String wk = "";
		if(sel_mode == 5 && isGetCharaList) {
			ReqNewScene(50);
			return;
		}
		if(isNew) {
			isConectErr = false;
			isLoadErr = false;
			// All four armies are emptied first, so slots not filled below stay -1.
			for(int i = 0; i < 4; i++) {//集団初期化
				ch_totals[i] = 0;
				for(int j = 0; j < 32; j++) {
					ch_name_id[i][j] = -1;
					ch_dat_idx[i][j] = -1;
				}
			}
			Gb.changeLoadMessage();
			setGageReset(8);
			Gb.startWaitScreen(0, 0, null);
			updateGage(false);
			try {
				odis = new DataInputStream(DtoSLib.getSDBindingData("charalist"));
				updateGage(false);
				// From here on a failure is reported as a data error.
				isLoadErr = true;
				odis.read(SDBinding.b4);
				res = new String(SDBinding.b4);
				Gb.tr("chara_list res " + res);
				
				buf = null;
				
				if(res.compareTo("OK  ") == 0){
					odis.read(SDBinding.b4);
					// Layout: "OK  ", a 4-byte count, then per entry name id, army, data id, a
					// 4-byte block length and the block.
					n_chara_list = Gb.chgByteInt(SDBinding.b4);
					for(int i = 0; i < n_chara_list; i++) {
						wk_name[i] = odis.readByte();//名前ID
						wk_army[i] = odis.readByte();//集団ID
						wk_dat_id[i] = odis.readByte();//データ番号
						
						odis.read(SDBinding.b4);
						int len = Gb.chgByteInt(SDBinding.b4);
						wk = wk + String.valueOf(len) + " ";
						// The block is read into the shared SDBinding.buff and parsed from there.
						Gb.readDataInputStream(odis, SDBinding.buff, len);
						is = new ByteArrayInputStream(SDBinding.buff, 0, len);
						dis_b = new DataInputStream(is);
						// Two shorts are skipped, then four stat shorts follow.
						dis_b.readShort();
						dis_b.readShort();
						for(int j = 0; j < 4; j++) {
							// Stat 2 is divided by 0.25 and stat 3 by 0.2. Example: a raw 30 gives
							// 120 for stat 2 and 150 for stat 3.
							if(j == 2)
								wk_prm[i][j] = (int) (dis_b.readShort() / 0.25F);
							else if(j == 3)
								wk_prm[i][j] = (int) (dis_b.readShort() / 0.2F);
							else
								wk_prm[i][j] = dis_b.readShort();
						}
						dis_b.close();
						is.close();
					}
				}
				updateGage(false);
				odis.close();
				
				_setLib(n_chara_list);
				// Reuses the start of SDBinding.buff as 40 chapter flags after the blocks are
				// parsed.
				for(int i = 0; i < 40; i++) {
					SDBinding.buff[i] = 0;
				}
				//プレイできるキャラを集団ごとに振り分ける
				for(int i = 0; i < n_chara_list; i++) {
					if(_checkPlayCh2(SDBinding.buff, wk_name[i], wk_dat_id[i], wk_army[i], n_chara_list)) {
						// Appends to the army's next slot; the army and slot count are used as
						// array indices, so armies must be 0 to 3 and at most 32 per army.
						ch_name_id[wk_army[i]][ch_totals[wk_army[i]]] = wk_name[i];
						ch_dat_idx[wk_army[i]][ch_totals[wk_army[i]]] = wk_dat_id[i];
						for(int j = 0; j < 4; j++) {
							ch_prms[wk_army[i]][ch_totals[wk_army[i]]][j] = wk_prm[i][j];
						}
						ch_totals[wk_army[i]]++;
					}
				}
				// Writes the chapter flags that are set.
				_SaveSch(SDBinding.buff);
				isGetCharaList = true;
			} catch (Exception e) {
				Gb.tr("chara_list sclipt Err " + e.getMessage());
				try{
					if(odis != null) odis.close();
					if(dos != null)dos.close();
					if(hc != null)hc.close();
				}catch(Exception e2){}
				isConectErr = true;
				
				if(isLoadErr)
					Gb.Set_Dialog(1, "展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
			}
			updateGage(false);
			//成長パラメータをScratchPadから読み込む
			ch_grow_prm = new int [39][11];
			// Growth table: 39 characters of 11 shorts from offset 952.
			try {
				ScratchPad.set(952);
				for(int i = 0; i < 39; i++) {
					for(int j = 0; j < 11; j++) {
						ch_grow_prm[i][j] = ScratchPad.readShort();
					}
				}
			} catch (Exception e) {
				Gb.tr("err ch_grow load");
				isGetCharaList = false;
			}
			// Army 3 is offered only when it has a playable character.
			if(ch_totals[3] <= 0)
				n_armys = 3;
			else
				n_armys = 4;
			System.gc();
			Thread.yield();
		}
		if(isConectErr) {
			int dialog_res = Gb.Dr_Dialog();
			Gb.stopWaitScreen();
			// A failed load is not cached; yes retries and no returns to the title.
			isGetCharaList = false;//キャラリスト取得を失敗としておく
			if(dialog_res == 0)
				ReqNewScene(60);
			else if(dialog_res == 1)
				ReqNewScene(0);
		}else
		ReqNewScene(50);
	}

	/**
	 * Loads the original-mode character list from the server. Blocks are skipped, the playable
	 * characters are kept, and their name ids go into chog_name for the Original object.
	 */
	private void Dr_Get_ChOg() {
		if(isNew) {
			isConectErr = false;
			isLoadErr = false;
			n_chog = 0;
			// Resets only the first four entries; the filter below writes entries from 0 up.
			for(int i = 0; i < 0x04; i++) {//集団初期化
				chog_dat_id[i] = -1;
				chog_name_id[i] = -1;
				chog_army_id[i] = -1;
			}
			System.gc();
			Gb.startWaitScreen(0, 0, null);
			util.flushWaitScreen(-1);
			try {
				hc = (HttpConnection)Connector.open("http://server.example/sanmusou/sanmusou/cgi/script_s.php",Connector.READ_WRITE, true);
				hc.setRequestMethod("POST");
				hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				dos = hc.openDataOutputStream();
				byte [] out = ("high_speed=1&sid=get_chara_list_s").getBytes();
				dos.write(out);
				dos.close();
				
				odis = hc.openDataInputStream();
				isLoadErr = true;
				buf = new byte [4];
				odis.read(buf);
				res = new String(buf);
				Gb.tr("chara_list res " + res);
				
				buf = null;
				
				if(res.compareTo("OK  ") == 0){
					buf = new byte [4];
					odis.read(buf);
					// The count is bounded by the work arrays before the entries are read.
					n_chog = Gb.chgByteInt(buf);
					if(n_chog < 0 || n_chog > wk_name.length)
						throw new IOException("chara count " + n_chog);
					for(int i = 0; i < n_chog; i++) {
						wk_name[i] = odis.readByte();//名前ID
						wk_army[i] = odis.readByte();//集団ID
						wk_dat_id[i] = odis.readByte();//データ番号
						
						buf = new byte [4];
						odis.read(buf);
						int len = Gb.chgByteInt(buf);
						// Each entry's data block is discarded; only the ids are needed.
						skipBlock(odis, len);
						buf = null;
					}
				}
				odis.close();
				hc.close();
				
				//取得した「キャラリスト」からプレイできるキャラを抜き出す
				_setLib(n_chog);
				
				// Compacts the playable characters to the front.
				int count = 0;
				for(int i = 0; i < n_chog; i++) {
					if(_checkPlayCh(wk_name[i], wk_dat_id[i], wk_army[i], n_chog)) {
						chog_name_id[count] = wk_name[i];
						chog_dat_id[count] = wk_dat_id[i];
						chog_army_id[count] = wk_army[i];
						count++;
					}
				}
				
				n_chog = count;
				
				// Name ids as bytes in list order; empty when no character passes.
				chog_name = new byte[n_chog];
				
				for(int i = 0; i < n_chog; i++) {
					chog_name[i] = (byte) chog_name_id[i];
				}
			} catch (Exception e) {
				Gb.tr("chara_list_og sclipt Err " + e.getMessage());
				try{
					if(odis != null) odis.close();
					if(dos != null)dos.close();
					if(hc != null)hc.close();
				}catch(Exception e2){}
				isConectErr = true;
				
				if(isLoadErr)
					Gb.Set_Dialog(1, "展開エラーが発生しました|再度読み込みを行いますか？");
				else
					Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
			}
			System.gc();
			Gb.stopWaitScreen();
		}
		// Retry reloads; cancel returns to the title; success opens original mode.
		if(isConectErr) {
			int dialog_res = Gb.Dr_Dialog();
			switch(dialog_res) {
			case 0://再度読み込み
				ReqNewScene(61);
				break;
			case 1://中止
				ReqNewScene(0);
				break;
			}
		}else
		ReqNewScene(80);
	}
	
	/**
	 * Discards exactly len bytes with readFully, 256 at a time. A negative length or an early end
	 * of stream throws.
	 */
	private static void skipBlock(DataInputStream in, int len) throws IOException {
		if(len < 0)
			throw new IOException("block length " + len);
		byte[] tmp = new byte[256];
		while(len > 0) {
			int n = len < tmp.length ? len : tmp.length;
			in.readFully(tmp, 0, n);
			len -= n;
		}
	}

	/**
	 * Counts, per army, the listed characters with a clear flag and those with a bukun of 60000 or
	 * more. It reads the first total entries of wk_dat_id and wk_army, which must be valid
	 * indices.
	 */
	private void _setLib(int total) {
		for(int i = 0; i < 4; i++) {
			n_army_clear[i] = 0;
			n_bukun_max[i] = 0;
		}
		
		//集団ごとに、クリア済みのキャラ数と、武勲が満タンの数を割り出す
		for(int i = 0; i < total; i++) {
			if(ch_clear[wk_dat_id[i]]) {
				n_army_clear[wk_army[i]]++;
			}
			if(ch_bukun[wk_dat_id[i]] >= 60000) {
				n_bukun_max[wk_army[i]]++;
			}
		}
	}

	/**
	 * Only name ids 0, 3 and 6 are playable; the other arguments do not change the result.
	 */
	private boolean _checkPlayCh(int name, int no, int a, int list_num) {
		//名前IDが 0, 3, 6 のキャラのみプレイ可
		if(name != 0 && name != 3 && name != 6)
			return false;
		else
			return true;
	}

	/**
	 * Same test as _checkPlayCh; the flag buffer is not touched.
	 */
	private boolean _checkPlayCh2(byte [] savebuff, int name, int no, int a, int list_num) {
		//名前IDが 0, 3, 6 のキャラのみプレイ可
		if(name != 0 && name != 3 && name != 6)
			return false;
		else
			return true;
	}

	/**
	 * Sets one chapter flag at 813+t and commits.
	 */
	private void _SaveSch(int t) {
		try {
			ScratchPad.set(813 + t);
			ScratchPad.writeBoolean(true);
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("err sch save");
		}
	}
	
	/**
	 * For 40 flags, writes true where the byte is 1 and skips the rest, so flags already set are
	 * never cleared.
	 */
	private void _SaveSch(byte [] seterposition) {
		try {
			ScratchPad.set(813);
			for(int i = 0; i < 40; i++) {
				if(seterposition[i] == 1)
					ScratchPad.writeBoolean(true);
				else
					ScratchPad.skip(1);
			}
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("err sch save");
		}
	}


	/**
	 * Loads the stage list from the server. Scenarios are grouped by stage, only owned scenarios
	 * are kept, and the stages that have any are compacted to the front. A cached list in free
	 * mode goes straight to stage select.
	 */
	private void Dr_Get_Stg(){

		if( sel_mode == 5 && isGetStageList ){
			this.ReqNewScene( 51 );
			return;
		}
		if( this.isNew ){
			/********************************************
			 *   スクリプト実行  ＆  データダウンロード
			 *********************************************/
			this.isConectErr = false;
			this.isLoadErr = false;
			this.n_stg_list=0;
			// Clears all 20 stages, so stages the server omits end with no scenarios.
			for(int i=0;i<20;i++){
				this.stg_nen_str[i]="";
				this.stg_vs_str[i]="";
				this.stg_sumne[i]=null;
				this.stg_names[i]=null;
				this.stg_dat_id[i]=-1;
				this.n_stg_dat_idx[i]=0;
				for(int j=0;j<4;j++){
					this.stg_dat_idx[i][j]=-1;
					this.stg_sina_str[i][j]="";
				}        
			}
			System.gc();
			Gb.changeLoadMessage();
			Gb.startWaitScreen(0,0,null);
			util.flushWaitScreen(-1);
			try{
				this.hc = (HttpConnection)Connector.open("http://game-server.example/sanmusou/sanmusou/cgi/script_s.php",Connector.READ_WRITE ,true);
				this.hc.setRequestMethod(HttpConnection.POST);
				this.hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				this.dos=this.hc.openDataOutputStream();
				byte[] bytes = "high_speed=1&sid=get_stage_list_s".getBytes();
				this.dos.write(bytes);
				this.dos.close();

				this.odis=this.hc.openDataInputStream();
				this.isLoadErr = true;
				this.buf=new byte[4];
				this.odis.read(this.buf);
				this.res=new String(this.buf);	
				Gb.tr("stage_list res "+this.res);
				this.buf=null;
				if(this.res.compareTo("OK  ")==0 ){
					this.buf=new byte[4];
					this.odis.read(this.buf);
					// Entry count, then per entry: stage number, scenario number and a
					// length-prefixed scenario name.
					this.n_stg_list=Gb.chgByteInt(this.buf);
					for(int i=0;i<this.n_stg_list;i++){
						byte dat_no=this.odis.readByte();        //ステージ番号
						// The stage number must index the arrays and the stage must have a free
						// scenario slot (fewer than 4 kept).
						if( dat_no < 0 || dat_no >= this.stg_dat_id.length
								|| this.n_stg_dat_idx[dat_no] >= this.stg_dat_idx[dat_no].length ){
							throw new IOException("invalid stage " + dat_no);
						}
						this.stg_dat_id[dat_no]=dat_no;
						byte sina_idx = this.odis.readByte();
						if( sina_idx < 0 || sina_idx >= isSinario.length ){
							throw new IOException("invalid scenario " + sina_idx);
						}
						this.stg_dat_idx[dat_no][this.n_stg_dat_idx[dat_no]]= sina_idx;
						int sina_len=this.readLength(); //文字列長さ
						this.buf=new byte[sina_len];
						Gb.readDataInputStream(this.odis,this.buf,sina_len);
						this.stg_sina_str[dat_no][this.n_stg_dat_idx[dat_no]]=new String(this.buf); //シナリオ名

						// The first entry of a stage also carries the year text, the vs text, the
						// name image and the season image; a null season image marks a stage not
						// yet seen.
						if( this.stg_sumne[dat_no] == null ){
							//文字列読み込み
							int nen_len=this.readLength(); //文字列長さ
							this.buf=new byte[nen_len];
							Gb.readDataInputStream(this.odis,this.buf,nen_len);
							this.stg_nen_str[dat_no]=new String(this.buf);  //年月
							int str_len=this.readLength(); //文字列長さ
							this.buf=new byte[str_len];
							Gb.readDataInputStream(this.odis,this.buf,str_len);
							this.stg_vs_str[dat_no]=new String(this.buf);
							//画像読み込み
							int len = this.readLength();
							this.buf=new byte[len];
							Gb.readDataInputStream(this.odis,this.buf,len);
							this.stg_names[dat_no]=Image.createImage(this.buf,0,this.buf.length);
							len = this.readLength();
							this.buf=new byte[len];
							Gb.readDataInputStream(this.odis,this.buf,len);
							this.stg_sumne[dat_no]=Image.createImage(this.buf,0,this.buf.length);
						}
						// The slot is kept only for an owned scenario; otherwise the next entry of
						// the same stage overwrites it.
						if(isSinario[this.stg_dat_idx[dat_no][this.n_stg_dat_idx[dat_no]]]){
							this.n_stg_dat_idx[dat_no]++;
						}
					} 
					int j=0;
					// シナリオを持つステージだけを前に詰める
					for(int i=0;i<this.n_stg_dat_idx.length;i++){
						// Example: if only stages 2 and 5 own scenarios, they move to positions 0
						// and 1 and n_stg_list becomes 2.
						if( this.n_stg_dat_idx[i] > 0 ){
							this.stg_nen_str[j]= this.stg_nen_str[i];
							this.stg_vs_str[j]= this.stg_vs_str[i];
							this.stg_sumne[j]=this.stg_sumne[i];
							this.stg_names[j]=this.stg_names[i];
							this.stg_dat_id[j]=this.stg_dat_id[i];
							this.n_stg_dat_idx[j]=this.n_stg_dat_idx[i];
							for(int k=0;k<4;k++){
								// Slots beyond the kept count are reset to -1 and "".
								if( this.n_stg_dat_idx[j] > k ){
									this.stg_dat_idx[j][k]= this.stg_dat_idx[i][k];
									this.stg_sina_str[j][k]= this.stg_sina_str[i][k];
								}
								else{
									this.stg_dat_idx[j][k]=-1;
									this.stg_sina_str[j][k]="";
								}
							}
							j++;
						}
					}
					this.n_stg_list=j;
				}
				this.odis.close();
				this.hc.close();
				// Marks the list cached, so free mode skips the reload next time.
				this.isGetStageList=true;
			}
			catch(Exception e){
				Gb.tr("stage_list sclipt Err "+e.getMessage());
				try{
					if( this.odis != null )this.odis.close();
					if( this.dos!= null )this.dos.close();
					if( this.hc != null )this.hc.close();
				}catch( Exception e2 ){
				}				
				this.isConectErr = true;
				if( this.isLoadErr ){
					Gb.Set_Dialog( 1, "展開エラーが発生しました|再度読み込みを行いますか？");  
				}        
				else{
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
				}
			}
			System.gc();
			Gb.stopWaitScreen();
		}	
		if( this.isConectErr ){
			int ret = Gb.Dr_Dialog();
			if( ret == 0 ){
				this.ReqNewScene( 62 );
			}
			else if( ret == 1 ){
				this.ReqNewScene( 0 );
			}
		}
		else{
			this.ReqNewScene( 51 );
		}

	}

	/**
	 * Reads a 4-byte length from odis and rejects a negative value, or one larger than the
	 * response when the content length is known; hc must still be open.
	 */
	private int readLength() throws IOException {
		this.buf=new byte[4];
		this.odis.read(this.buf);
		int len = Gb.chgByteInt(this.buf);
		long total = this.hc.getLength();
		if( len < 0 || ( total >= 0 && len > total ) ){
			throw new IOException("invalid length " + len);
		}
		return len;
	}

	/**
	 * Reads musou.bcv from the SD-bound data and writes the story record at ScratchPad 7755 for
	 * the chosen character, then quits to the game. The record's first flag is what the title
	 * reads as an existing story save.
	 */
	private void Dr_Get_Ms(){


		if( this.isNew ){
			this.isConectErr = false;
			this.isLoadErr = false;
			int[] cs_no=null;
			String[] cs_nen_str=null;
			int[][] cs_dat=null;
			Gb.changeLoadMessage();
			Gb.startWaitScreen(0,0,null);
			util.flushWaitScreen(-1);
			try{
				// SDバインディングデータから無双データを読み込み、ScratchPadへ保存
				this.is = DtoSLib.getSDBindingData("musou.bcv");
				dis_b = new DataInputStream(this.is);
				// Header: item count, then a record count that is skipped; each item is an id, a
				// record size and 39 shorts.
				short dataItemCount = dis_b.readShort();	// データ項目数
				dis_b.readShort();	// データレコード数（未使用）

				int[] dataInfoId = new int[dataItemCount];
				int[] dataRecodeSize;
				int[][] dataList;

				dataRecodeSize = new int[dataItemCount];
				dataList = new int[dataItemCount][39];

				for( int i = 0; i < dataItemCount; i++ ) {

					dataInfoId[i] = dis_b.readShort();
					dataRecodeSize[i] = dis_b.readShort();	// レコードサイズ
					for( int j = 0; j < 39; j++) {
						dataList[i][j] = dis_b.readShort();
					}
				}


				dis_b.close();
				this.is.close();
				// Closes the SD-bound data connection before writing ScratchPad.
				DtoSLib.closeSDConnection();
				ji.close();


				this.buf=null;
				ScratchPad.set( 7755 );
				// Record layout: flag, character, name, army, a 0 byte, item count, the ids, the
				// sizes, a zero short per item, a zero int, then 39 bytes per item.
				ScratchPad.writeBoolean( true );
				ScratchPad.writeByte( sel_ch_no );
				ScratchPad.writeByte( sel_name );
				ScratchPad.writeByte( sel_army );
				ScratchPad.writeByte( 0 );
				ScratchPad.writeByte( dataInfoId.length );
				for( int i = 0; i < dataInfoId.length; i++ ) {
					ScratchPad.writeByte( dataInfoId[i] );
				}
				for( int i = 0; i < dataRecodeSize.length; i++ ) {
					ScratchPad.writeByte( dataRecodeSize[i] );
				}
				for( int i = 0; i < dataRecodeSize.length; i++ ) {
					ScratchPad.writeShort( 0 );
				}
				ScratchPad.writeInt( 0 );
				for( int i = 0; i < dataList.length; i++ ) {
					for( int j = 0; j < 39; j++ ) {
						ScratchPad.writeByte( dataList[i][j] );
					}
				}
				// Commits the record before leaving the menu.
				ScratchPad.update();
				dataInfoId = null;
				dataRecodeSize = null;
				dataList = null;
			}
			catch(Exception e){
				Gb.tr("musou data sclipt Err "+e.getMessage());
				try{
					if( dis_b != null )dis_b.close();
				}catch( Exception e2 ){
				}
				try{
					if( this.is != null )this.is.close();
				}catch( Exception e2 ){
				}
				DtoSLib.closeSDConnection();
				try{
					if( this.odis != null )this.odis.close();
					if( this.dos!= null )this.dos.close();
					if( this.hc != null )this.hc.close();
				}catch( Exception e2 ){
				}				
				this.isConectErr = true;
				if( this.isLoadErr ){
					Gb.Set_Dialog( 1, "展開エラーが発生しました|再度読み込みを行いますか？");
				}
				else{
					Gb.Set_Dialog(1,"通信エラーが発生しました|再度通信を行いますか？");  
				}
			}
			System.gc();
			Gb.stopWaitScreen();
		}	
		if( this.isConectErr ){
			int ret = Gb.Dr_Dialog();
			if( ret == 0 ){
				this.ReqNewScene( 63 );
			}
			else if( ret == 1 ){
				this.ReqNewScene( 0 );
			}
		}
		else{
			// Success quits to the game; a failure offers a retry.
			this.ReqQuitScene( 32 );
		}
	}


	/**
	 * Writes nowVer to LOAD_1 as big-endian shorts, two bytes per list, matching the readShort
	 * calls. Example: 258 becomes the bytes 1 and 2.
	 */
	private void saveAllSdDataVer() {

        ByteArrayOutputStream bin = null;
        try {

			// エントリーファイルデータの作成
            bin = new ByteArrayOutputStream();

            for ( int i = 0; i < this.nowVer.length; i++ ) {
            	bin.write( new byte[] { (byte) ( this.nowVer[i] >>> 8 & 0xff ), (byte) ( this.nowVer[i] >>> 0 & 0xff ) } );
            }
			bin.close();

			// SDカードに書き込み
			this.sd.write( "LOAD_1", bin.toByteArray() );

        } catch ( Exception e ) {

            e.printStackTrace();

        } finally {

            try {

				if ( bin != null) bin.close();

            } catch ( Exception e ) {
            }

        }

	}

	/**
	 * Replaces each occurrence of target with replacement, scanning left to right; it steps one
	 * character past each match, as needed for the one-character targets used here. Example:
	 * "a\nb" with "\n" and "|" gives "a|b". Without a match a copy of str is returned.
	 */
	private String convertMessage( String str, String target, String replacement ) {
		StringBuffer sbuf = new StringBuffer();
		int index = 0;
		String temp = "";
		while (index < str.length()) {
			int sindex = str.indexOf(target, index);
			if (sindex == -1) {
				break;
			}
			String datasub = str.substring(index, sindex);
			sbuf.append(datasub);
			sbuf.append(replacement);
			index = sindex + 1;
		}
		temp = str.substring(index, str.length());
		sbuf.append(temp);

		return sbuf.toString();
	}

	private void Dw_Pake(){

		// White page with the notice dialog; the no-card text uses height 143 instead of 103.
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( !Gb.isDialog ){

			return ;

		}

		if( this.haveSd_ ){

			Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );

		} else {

			Gb.Dw_Dialog( 0, 0, 143, Gb.CL_BLACK, base_length, base_length );

		}
	}

	private void Dw_Joy(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	private void Dw_JoySub(){

		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	private void Dw_JoyBrack(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_BLACK );
		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	private void Dw_YokoPlay(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( !Gb.isDialog ){

			return ;

		}

		Gb.Dw_Dialog( 0, 0, 103, Gb.CL_BLACK, base_length, base_length );
	}

	/**
	 * Fades the logo texture in over frames 0 to 8 and out after 17. Example: cunter 4 gives alpha
	 * 124, and cunter 25 gives 255-8*31 = 7.
	 */
	private void Dw_Logo(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		// Skips the logo while a scene change is pending, leaving the page white.
		if( isReqChange ) return ;
		int col = 255;
		if( cunter <= 8 ) {
			col = cunter * 31;
		} else if( 17 < cunter ) {
			col = 255 - ( cunter - 17 ) * 31;
		}
		Rect3D.drawRectTex3D( gc,
				logoTex[1][0],
				0.0f, 0.0f,
				139.0f/256.0f,
				64.0f/256.0f,
				(base_length/2-69), (base_length/2-32),
				139.0f, 64.0f,
				col/255.0f, 0.0f,
				false );

	}

	private void Dw_Logo2(){

		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );
		if( isReqChange ) return ;
		Image itmp = null;
		if( cunter <= 8 ) {
			// Same fade as Dw_Logo, built each frame as an alpha copy of logoImg3.
			itmp = DtoSLib.createAlphaImage( logoImg3, cunter * 31, 0, 0, logoImg3.getWidth(), logoImg3.getHeight() );
		} else if( 17 < cunter ) {
			itmp = DtoSLib.createAlphaImage( logoImg3, 255 - ( cunter - 17 ) * 31, 0, 0, logoImg3.getWidth(), logoImg3.getHeight() );
		} else {
			itmp = DtoSLib.createAlphaImage( logoImg3, 255 , 0, 0, logoImg3.getWidth(), logoImg3.getHeight() );
		}
		DtoSLib.drawImage( gc, itmp, base_length/2-logoImg3.getWidth()/2, base_length/2-logoImg3.getHeight()/2 );
		itmp = null;

	}

	private void Dw_Init_Vol(){
		//Fill_Bg
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );

		// Window holding the two volume rows, 43 pixels apart.
		Gb.Dw_Window( 3, 49, base_length-6, 129, Gb.CL_BLACK, base_length, base_length );

		Gb.Dw_EdgeStr( (base_length-132)/2, 60, Gb.CL_WHITE, Gb.CL_GRAY, "音量を設定してください" );	//タイトル

		// The highlighted row is drawn from menuImg2 and the other from the split image.
		if( cur == 0 ) {
			DtoSLib.drawImage( gc, menuImg2, (base_length-40)/2, 84, 200, 223, 40, 16 );	//サウンドMNG
		} else {
			sptImg.drawImage( gc, 0, (base_length-40)/2, 84 );	//サウンドMNG
		}

		if( cur == 1 ) {
			DtoSLib.drawImage( gc, menuImg2, (base_length-44)/2, 127, 156, 223, 44, 16 );	//サウンドEFF
		} else {
			sptImg.drawImage( gc, 1, (base_length-44)/2, 127 );	//サウンドEFF
		}

		// The arrows move outward by 2*cunter pixels in the direction of the last change.
		int move = 0;
		if( isMoveLeft ) {
			move = cunter * 2;
		}
		DtoSLib.drawImage( gc, menuImg1, (base_length-85-11)/2-move, 105+cur*43, 121, 146, 11, 11 );	//左カーソル
		move = 0;
		if( isMoveRight ) {
			move = cunter * 2;
		}
		DtoSLib.drawImage( gc, menuImg1, (base_length+85-11)/2+move, 105+cur*43, 154, 146, 11, 11 );	//右カーソル

		Gb.Dw_EdgeStr( (base_length-36)/2, 104, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volbgm] );	//BGM
		Gb.Dw_EdgeStr( (base_length-36)/2, 147, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volse] );	//SE

	}

	private void Dw_One_SD() {
		//Fill_Bg
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_WHITE );

	}

	private void Dw_Select_SD() {
		//Fill_Bg
		Gb.Dw_Rect( 0, 0, base_length, base_length, Gb.CL_BLACK );

		/* ウインドウ表示 */
		Gb.Dw_Window( 0, 0, base_length-6, base_length, Gb.CL_RECT, base_length, base_length );

		this.Dw_List_SD();
	}

	private void Dw_List_SD() {
		// Rows are 15 pixels apart from top; the highlight bar follows cur.
		int top = (base_length - 192) / 2;
		int left = 83;

		Gb.Dw_Str( left, 5, Gb.CL_WHITE, "SDカード管理" );
		Gb.Dw_Rect( 10, top+(15*cur), 215, 14, Gb.CL_RECT_Y );
		for( int i = 0; i < this.ver.length; i++ ) {
			String sel = "";
			sel = this.selected[i] ? "■" : "□";
			String label = sel+Menu.title[i];
			String size = ""+this.kbytes[i]+"KB";
			// 完了 when the stored version has reached the server version, else 未完了.
			String load = (this.nowVer[i] >= this.ver[i])
			? "完了" : "未完了";
			Gb.Dw_Str( 14, top+(15*i), Gb.CL_WHITE, label );
			this.Dw_StrRight( 126, top+(15*i), 40, Gb.CL_WHITE, size );
			this.Dw_StrRight( 180, top+(15*i), 40, Gb.CL_WHITE, load );
		}
	}

	/**
	 * Right-aligns text in a box of width starting at lp. Example: width 40 and a 24-pixel text at
	 * lp 126 start at 142.
	 */
	private void Dw_StrRight( int lp, int y, int width, int color, String text ) {
		Gb.Dw_Str( (width-DtoSLib.getBBoxWidth( Gb.font, text ))+lp, y, color, text );
	}

// Loading-screen and title-screen drawing of the menu, along with the helpers
// that choose the draw and source positions for the title items.

	
//SDカード読み込み中の画面表示メソッド
	private void Dw_Load_SD(){
		// Loading page for the SD download. It is blank white during the skip frame, then shows
		// the dialog and, once a page is chosen, the progress bar and a character tip.
		Gb.Dw_Rect(0, 0, base_length, base_length, Gb.CL_WHITE);
		
		if(skip>0)return;
		Gb.Dw_Rect(0, 0, base_length, base_length, Gb.CL_BLACK);
		if(!Gb.isDialog)return;
		Gb.Dw_Dialog(0,3,103, Gb.CL_BLACK,base_length,base_length);
		
		// charIndex -1 means no tips: before the connection or after the run ends.
		if(charIndex==-1)return;
		
		
		int textLength=0;
		int total=0;
		// With no items counted, the bar shows full.
		int maxLoad=(totalLoadMax==0)?1:totalLoadMax;
		int curLoad=(totalLoadMax==0)?1:totalLoadNum;
		
		
		gc.setColor(DtoSLib.getColorOfRGB(255,153,0));
		gc.fillRect(0,(base_length-14)/2,base_length,14);
		Gb.Dw_Str(36, (base_length-14)/2+1, Gb.CL_WHITE,"真・三國無双キャラクター紹介");
		
		
		int rectWidth=base_length-40;		//ゲージの横幅
		int num=12;			//1文字の幅
		int h=(base_length+193-12)/2;			//ゲージのY座標
		
		
		//ゲージの背景を描画
		gc.setColor(DtoSLib.getColorOfRGB(140,140,140));
		gc.fillRect(3,h,rectWidth,12);
		//ゲージ描画
		gc.setColor(DtoSLib.getColorOfRGB(66,204,0));
		gc.fillRect(3,h,rectWidth*curLoad/maxLoad,12);
		
		//パーセント表示
		String str="";
		// Percentage padded to four characters. Example: 3 of 40 gives 7, shown as "  7%".
		int per=(curLoad*100/maxLoad);
		if(per<10)str="  "+per+"%";
		else if(per<100)str=" "+per+"%";
		else  str="100%";
		Gb.Dw_Str(base_length-27, h+1, Gb.CL_WHITE,str);
		

		
		// Characters per line; the page count follows the same rule as getCharaTipsAllPage.
		textLength=(base_length-70)/num;		//1行の文字数


		int mojiCounter=0;
		int linePer=3;		//1ページの行数
		int syoukaiN=-1;		//表示するキャラクターの番号
		int pageN=-1;			//キャラクター内のページ番号
		//charIndexが何番目のキャラクターの何ページ目かを求める
		for(int i=0;i < Gb.syoukai.length;i++){
			// Walks the characters' page counts to find which character and page charIndex falls
			// on.
			int lines=1+Gb.syoukai[i][1].length()/textLength;
			if(Gb.syoukai[i][1].length()%textLength !=0)lines++;
			total=lines/linePer;
			if(lines%linePer !=0)total++;
			
			
			if(mojiCounter<=charIndex && charIndex<mojiCounter+total){
				syoukaiN=i;
				pageN=(charIndex-mojiCounter);
				break;
			}else {
				mojiCounter+=total;
			}
		}
		
		
		Gb.Dw_Face(           4,        136,                  45, 57, Gb.faces[syoukaiN],      255);
		Gb.Dw_EdgeStrEx(3,179,0,1,new int[]{Gb.CL_WHITE,Gb.CL_BLACK},gaijiImg,Gb.names[syoukaiN]);
		
		
		for(int j=0;j<linePer;j++) {
			if(j+(pageN)*linePer==0) {
				Gb.Dw_StrEx(53,147+j*17,Gb.CL_WHITE,gaijiImg[0] ,Gb.syoukai[syoukaiN][0]);
			}else if((j+(pageN)*linePer-1)*textLength <Gb.syoukai[syoukaiN][1].length()) {
				// The last line takes the rest of the body.
				if(Gb.syoukai[syoukaiN][1].length()-(j+(pageN)*linePer-1)*textLength <=textLength) {
					Gb.Dw_StrEx(53,147+j*17,Gb.CL_WHITE,gaijiImg[0] ,Gb.syoukai[syoukaiN][1].substring((j+(pageN)*linePer-1)*textLength));
				}else {
					Gb.Dw_StrEx(53,147+j*17,Gb.CL_WHITE,gaijiImg[0] ,Gb.syoukai[syoukaiN][1].substring((j+(pageN)*linePer-1)*textLength,(j+(pageN)*linePer)*textLength));							}
			}
		}
	}
	
	

	private void Dw_Title() {
		// Horizontal shift for canvases narrower or wider than 240.
		int d=(((base_length-240)/2));
		//タイトル画面描画
				if(isTit) {
					//タイトル項目を表示
					int tmp=0;
					// Draws the wheel from the highlighted entry: the first half below it, then,
					// after the middle, the entries just before it. Example: 7 entries and cursor
					// 0 draw entries 0, 1, 2, then 5 and 6.
					int cur_tmp=cur_tit;
					for(int i=0;i<n_dw_tit_mode;i++) {
						// Item 0, the highlighted one, is drawn separately below at rest, so the
						// wheel skips it when cunter is 1 or less.
						if(!(cunter<=1&&i==0)){_getDrawPos(i);
						_getBasePos(tit_mode[cur_tmp],false);
						sptImg.drawImage(gc,tit_mode[cur_tmp]*2+1,d2[0], d2[1]);
						sptImg.drawImage(gc,tit_mode[cur_tmp]*2  ,d1[0], d1[1]);
						}
						if(n_dw_tit_mode/2==i) {
							// Jumps n_tit_mode - n_dw_tit_mode + 1 entries after the middle; with
							// 7 entries that is 3, from 2 to 5.
							cur_tmp+=n_tit_mode-n_dw_tit_mode+1;
						}else {
							cur_tmp++;
						}cur_tmp%=n_tit_mode;
					}
					// Fixed spot for the highlighted entry, drawn with its selected pieces.
					d1[0]=7;
					d1[1]=107;
					d2[0]=120;
					d2[1]=124;
					_getBasePos(tit_mode[cur_tit],true);
					
					//選択中の項目
					int plus=cunter*20;
					// The highlighted entry slides apart by cunter*20 pixels while the cursor
					// moves.
					DtoSLib.drawImage(gc, menuImg1, 0,119, 0,0,219,5);
					DtoSLib.drawImage(gc, menuImg1, d2[0]+plus,d2[1], b2[0],b2[1],b2[2],b2[3]);
					DtoSLib.drawImage(gc, menuImg1, d1[0]-plus,d1[1], b1[0],b1[1],b1[2],b1[3]);
					
					//コンティニュー
					if(isCont && tit_mode[cur_tit]==6) {
						// Continue panel: face, name, stage, remaining time and a mode badge.
						int dd=(((base_length-240)/2));
						Gb.Dw_Rect(0, 163+dd, base_length, 70, Gb.CL_RECT_CT);
						Gb.Dw_Face(           188+d,        168+dd,                  45, 56, Gb.faces[cont_ch], 255);					
						Gb.Dw_EdgeStrEx(    152+d,    216+dd,     2,3,gaijiColor,gaijiImg,    Gb.names[cont_ch]);					
						//ステージ名表示
						Gb.Dw_EdgeStr(	60+d,182+dd,Gb.CL_WHITE,Gb.CL_GRAY,Gb.stage_name[cont_stg]);
						Gb.Dw_EdgeStr(	60+d,197+dd,Gb.CL_WHITE,Gb.CL_GRAY,"残り時間");
						
						//残り時間表示
						int sec=cont_time/10;
						// cont_time is in tenths: 1234 gives 123 seconds and 4 tenths.
						int ms=cont_time-sec*10;
						Gb.Dw_Time(panelImg, 121+d,  202+dd, 60*600-sec,ms, false);		

						if(cont_mod==0) {
							DtoSLib.drawImage(gc, menuImg1, 60+d,168+dd,   0,186,  100,11);
						}else if(cont_mod==5) {
							DtoSLib.drawImage(gc, menuImg1, 60+d,168+dd,   0,175,  100,11);
						}
					}
						
					
					//自動無双の表示
					if(isMusou) {
						Gb.Dw_Rect(base_length-119,144,119,50,Gb.CL_RECT);
						if(cur==0) {
							DtoSLib.drawImage(gc, menuImg3, base_length-119+11,171,66,167,96,19);
						} else {
							sptImg.drawImage(gc,100,base_length-119+11,171);
						}
						if(cur==1) {
							DtoSLib.drawImage(gc, menuImg3, base_length-119+11+2,148,66,148,96,19);
						} else {
							sptImg.drawImage(gc,101,base_length-119+11+2,148);
						}
					}
					// Modes 2 to 5 are covered by the trial notice bar.
					if(tit_mode[cur_tit]==4 || tit_mode[cur_tit]==5||tit_mode[cur_tit]==2||tit_mode[cur_tit]==3) {
						Gb.Dw_Rect(0, 0, base_length, base_length-28,DtoSLib.getColorOfRGB(0,0,0,80));
						Gb.Dw_Rect(0, base_length-28, base_length,28,Gb.CL_RECT_CT);
						Gb.Dw_EdgeStr((base_length-"体験版ではご利用できません".length()*12)/2,base_length-28+8,Gb.CL_WHITE,Gb.CL_GRAY,"体験版ではご利用できません");
					}

				}else if(!isGetJoy){
					// Press screen at rest: the glow alpha cycles through a 20-step table driven
					// by f_cnt_st.
					if(cunter<=1){
						//ロゴの縁を点滅させる
						int[] color =new int[] {128,144,160,176,192,208,224,240,255,255,255,255,255,240,224,208,192,176,160,144};
						// The current step is raised by 20% and capped at 255. Example: step 3 is
						// 176, shown as 211.
						color[f_cnt_st%color.length]=color[f_cnt_st%color.length]*120/100;
						if(color[f_cnt_st%color.length]>255)color[f_cnt_st%color.length]=255;
						if(screen_type==1) {		
							Rect3D.drawRectTex3D(gc, logoTex[1][0],0,0.5859375f,0.9375f, 0.3515625f,0+d,       22, 240f,      90f,       color[f_cnt_st%color.length]/255f, 0.0f,false);
							Rect3D.drawRectTex3D(gc, logoTex[1][0],0.00000f,0.2500f,0.84765625f, 0.3359375f,21+d,23, 217f,      86f,        1.0f, 0.0f,false);
						}else {
							Rect3D.drawRectTex3D(gc, logoTex[0][0],0.19921875f,0.67578125f, 0.80078125f, 0.3203125f, 17f,       21f, 205f,      82f,color[f_cnt_st%color.length]/255f, 0.0f,false);
							Rect3D.drawRectTex3D(gc, logoTex[0][0],0.00000f,0.37109375f, 0.77734375f, 0.30078125f, 20f,       23f, 199f,      77f,        1.0f, 0.0f,false);
						}
						Rect3D.drawRectTex3D(gc, logoTex[1][0],0.54296875f,0.1484375f, 0.265625f, 0.1015625f,86+d,       114f,      68f,      26f, color[f_cnt_st%color.length]/255f, 0.0f,false);
						Rect3D.drawRectTex3D(gc, logoTex[1][0],0.54296875f,0.06250f, 0.265625f, 0.0859375f,86+d,       116f,      68f,      22f,        1.0f, 0.0f,false);
						// The prompt shows in 5 frames out of 6.
						if(f_cnt_st%6<=4)Rect3D.drawRectTex3D(gc, logoTex[1][0],0.54296875f,0, 0.390625f, 0.05859375f,70+d,       147f,      100f,      16f,             1.0f, 1.0f,false); 
						DtoSLib.drawImage(gc,logoImg2, base_length/2-logoImg2.getWidth()/2,base_length-22);
					}else{
						//ロゴを拡大させる
						int x=0;
						int y=0;
						int sx=0;
						int sy=0;
						// Zoom while cunter is above 1: with cunter 6, add is 18, so the logo
						// grows by 648 by 324 pixels and is shifted left by 324 and up by 162.
						int add=cunter*3;
						int addx=add*add;
						int addy=add*(add/2);
						int addw=add*(add*2);
						int addh=add*(add/2*2);
						
						Rect3D.drawRectTex3D(gc, logoTex[1][0],1/256f,151/256f, 217/256f, 86/256f,16+d-addx,       24-addy, 217f+addw,      86f+addh,        1.0f, 0.0f,false);
					}
					
					// Flash frames: the line colour at 3 and 1, white with sound 15 at 2.
					if(cunter==1 || cunter==3){
						Gb.Dw_Rect(0,0,base_length,base_length,Gb.CL_LINE);
					}else if(cunter==2) {
						Gb.Dw_Rect(0,0,base_length,base_length,Gb.CL_WHITE);
						Snd.sePlay(15,false,-1);
					}
					
				} else if(isGetJoy2){
					if(isGetBounus){
						int chr = Util.joy.getGrownCharaNameIdx();
						
						// The character index is clamped to 0 when out of range.
						if(chr<0 || chr>=39)chr=0;
						
						Gb.Dw_Window(0,0,234,100,Gb.CL_RECT);
						
						Gb.Dw_Face(10,80,60,75,Gb.faces[chr],0xff);
						
						Gb.Dw_EdgeStr(66, 75,Gb.CL_RED,Gb.CL_BLACK,"データ引継ぎ成功!!");
						int index=110;
						if(Util.joy.getGrownPower()>0){
							Gb.Dw_EdgeStr(120,index,Gb.CL_WHITE,Gb.CL_BLACK,"攻撃力:+"+Util.joy.getGrownPower()+" UP!");
							index+=20;
						}
						if(Util.joy.getGrownDeffence()>0){
							Gb.Dw_EdgeStr(120,index,Gb.CL_WHITE,Gb.CL_BLACK,"防御力:+"+Util.joy.getGrownDeffence()+" UP!");
							
						}
						Gb.Dw_EdgeStr(60,150,Gb.CL_BLUE,Gb.CL_WHITE,Gb.names[chr]);
						
					}else{
						// Reward message over the dialog image, centred on 12-pixel characters.
						Image dgImage = Gb.getDgImage();
						Gb.Dw_Rect(3, 96, 234,48,Gb.CL_RECT);
						DtoSLib.drawImage(gc,dgImage,3, 95,0,0,234,49);
						dgImage 			= null;
						
						
						Gb.Dw_Str(120-joyStr.length()*12/2,113,Gb.CL_WHITE,joyStr);
					}
				}
				
			    // Any open dialog is drawn on top.
			    if(Gb.isDialog)Gb.Dw_Dialog(0,3,103, Gb.CL_BLACK,base_length,base_length);
	
	}
	
	//タイトル項目idxの描画位置をd1,d2に求める
	private void _getDrawPos(int idx){
		// Puts title wheel item idx into d1 and d2. Items after the highlighted one run down and
		// right in steps of rangeX/half and rangeY/half, and items past the middle come back up.
		int rangeX=48;
		int rangeY=98;
		// With 5 items: half 2, step 24 by 49. Item 0 is at (7,107), 1 at (31,156), 2 at (55,205),
		// 3 at (55,9), and 4 at (31,58).
		int half=n_dw_tit_mode/2;
		int stepX=rangeX/half;
		int stepY=rangeY/half;
		d1[0]=7;
		d1[1]=107;
		if(0!=idx){
			if(idx<=half){
				d1[0]+=stepX*idx;
				d1[1]+=stepY*idx;
			}else{
				// rest counts back from the last item, so the last item sits one step above the
				// highlighted one.
				int rest=n_dw_tit_mode-idx;
				if(n_dw_tit_mode%2==0){
					d1[0]+=rangeX/(half-1)*rest;
					d1[1]-=rangeY/(half-1)*rest;
				}else{
					d1[0]+=stepX*rest;
					d1[1]-=stepY*rest;
				}
			}
		}
		//移動中は半歩ずらす
		if(cunter>1){
			// While moving, every item shifts half a step (12 by 24 with 5 items) toward where it
			// came from.
			int halfX=stepX/2;
			int halfY=stepY/2;
			if(!isMoveUp){
				d1[1]+=halfY;
				if(idx<=half){
					d1[0]+=halfX;
				}else{
					d1[0]-=halfX;
				}
			}else{
				d1[1]-=halfY;
				if(idx!=0 && idx<=half){
					d1[0]-=halfX;
				}else{
					d1[0]+=halfX;
				}
			}
		}
		// The second piece sits 22 right and 18 below the first.
		d2[0]=d1[0]+22;
		d2[1]=d1[1]+18;
	}
	
	//モードmodeの画像切り出し位置をb1,b2に求める (selectedなら選択中の画像)
	private void _getBasePos(int mode,boolean selected){
		// Sets b1 and b2 to the source rectangles in menuImg1 for a title entry; the selected flag
		// picks the larger highlighted second piece. An unknown mode leaves both arrays as they
		// were.
		switch(mode){
		case 0:
			b1[0]=0;
			b1[1]=39;
			b1[2]=79;
			b1[3]=17;
			if(selected){
				b2[0]=0;
				b2[1]=67;
				b2[2]=70;
				b2[3]=13;
			}else{
				b2[0]=169;
				b2[1]=67;
				b2[2]=54;
				b2[3]=11;
			}
			break;
		case 1:
			b1[0]=93;
			b1[1]=22;
			b1[2]=77;
			b1[3]=17;
			if(selected){
				b2[0]=70;
				b2[1]=67;
				b2[2]=43;
				b2[3]=13;
			}else{
				b2[0]=0;
				b2[1]=56;
				b2[2]=33;
				b2[3]=11;
			}
			break;
		case 2:
			b1[0]=158;
			b1[1]=5;
			b1[2]=79;
			b1[3]=17;
			if(selected){
				b2[0]=170;
				b2[1]=26;
				b2[2]=51;
				b2[3]=13;
			}else{
				b2[0]=148;
				b2[1]=56;
				b2[2]=41;
				b2[3]=11;
			}
			break;
		case 3:
			b1[0]=79;
			b1[1]=39;
			b1[2]=80;
			b1[3]=17;
			if(selected){
				b2[0]=0;
				b2[1]=93;
				b2[2]=97;
				b2[3]=13;
			}else{
				b2[0]=158;
				b2[1]=80;
				b2[2]=73;
				b2[3]=11;
			}
			break;
		case 4:
			b1[0]=0;
			b1[1]=5;
			b1[2]=123;
			b1[3]=17;
			if(selected){
				b2[0]=0;
				b2[1]=80;
				b2[2]=95;
				b2[3]=13;
			}else{
				b2[0]=33;
				b2[1]=56;
				b2[2]=73;
				b2[3]=11;
			}
			break;
		case 5:
			b1[0]=0;
			b1[1]=22;
			b1[2]=93;
			b1[3]=17;
			if(selected){
				b2[0]=95;
				b2[1]=80;
				b2[2]=63;
				b2[3]=13;
			}else{
				b2[0]=189;
				b2[1]=56;
				b2[2]=48;
				b2[3]=11;
			}
			break;
		case 6:
			b1[0]=123;
			b1[1]=5;
			b1[2]=35;
			b1[3]=17;
			if(selected){
				b2[0]=113;
				b2[1]=67;
				b2[2]=56;
				b2[3]=13;
			}else{
				b2[0]=105;
				b2[1]=56;
				b2[2]=44;
				b2[3]=11;
			}
			break;
		case 7:
			b1[0]=159;
			b1[1]=39;
			b1[2]=49;
			b1[3]=17;
			if(selected){
				b2[0]=208;
				b2[1]=39;
				b2[2]=31;
				b2[3]=14;
			}else{
				b2[0]=187;
				b2[1]=229;
				b2[2]=24;
				b2[3]=11;
			}
			break;
		default:
			break;
		}
	}
	

    /**
     * 設定
     */
    private void Dw_Option() {
        // Header line and title, then seven rows 19 pixels apart; the highlighted row comes from
        // menuImg2 and the others from the split image at the same index.
        DtoSLib.drawImage(gc, menuImg1, 0, 23, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg1, 11, 6, 93, 22, 77, 17);
        Gb.Dw_Window(3, (base_length - 161 + 20) / 2, base_length - 6, 141, Gb.CL_RECT, base_length, base_length);
        // Left edge and top of the rows, shifted for canvas size.
        short rabel_x = (short)((base_length-240)/2+1);
        short rabel_y = (short)((base_length-161+20)/2+6);
        int spt_idx = 0;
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

        // The trial notice bar covers the screen while the cursor is on item 6 or 7 and no dialog
        // is open.
        if( Gb.isDialog ){
            Gb.Dw_Dialog( 0, 3, 103, Gb.CL_BLACK, base_length, base_length );
        }else if( (cur_opt == 6) || (cur_opt == 7) ){
            Gb.Dw_Rect( 0.0F, 0.0F, base_length, base_length-28, DtoSLib.getColorOfRGB( 0, 0, 0, 80 ) );
            Gb.Dw_Rect( 0.0F, base_length-28, base_length, 28,        Gb.CL_RECT_CT    );
            Gb.Dw_EdgeStr((base_length-12*"体験版ではご利用できません".length())/2, base_length-28+8, Gb.CL_WHITE, Gb.CL_GRAY, "体験版ではご利用できません" );

        }
    }
    /**
     * 難易度設定
     */
    private void Dw_Difcul() {
        int base_length = this.base_length;
        int dy = 23;
        DtoSLib.drawImage(gc, menuImg1, 0, dy, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg2, 11, 6, 136, 85, 72, 16);
        Gb.Dw_Window(3, 67, base_length - 6, 90, Gb.CL_RECT, base_length, base_length);
        // Shift for a 240-pixel layout: a 224 canvas gives -8.
        int x_ofs = -(240-base_length)/2;
        DtoSLib.drawImage(gc, menuImg3, 24 + x_ofs, 105, 196, 12, 16, 16);
        DtoSLib.drawImage(gc, menuImg3, 95 + x_ofs, 105, 196, 12, 16, 16);
        DtoSLib.drawImage(gc, menuImg3,153 + x_ofs, 105, 196, 12, 16, 16);
        // The dot marks the saved difficulty, independent of the highlighted label.
        if(difcul == 0) {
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
        // The dot marks the current setting; the highlighted label follows cur.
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
        // The arrows move outward by 2*cunter pixels after a change.
        int move = 0;
        if(isMoveLeft) {
            move = 2 * cunter;
        }
        DtoSLib.drawImage(gc, menuImg1, 72 + x_ofs - move, 97 + 43 * cur, 121, 146, 11, 11);
        move = 0;
        if(isMoveRight) {
            move = 2 * cunter;
        }
        DtoSLib.drawImage(gc, menuImg1, 157 + x_ofs + move, 97 + 43 * cur, 154, 146, 11, 11);
        Gb.Dw_EdgeStr(102 + x_ofs,  94.0F, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volbgm]);
        Gb.Dw_EdgeStr(102 + x_ofs, 137.0F, Gb.CL_WHITE, Gb.CL_GRAY, vol_str[volse]); 
    }

    /**
     * コントロール変更
     */
	private void Dw_Control() {
		// Draws the layout screen: key labels on the left, assigned actions on the right, the
		// layout tag and arrows at the side, and the popup when open.
		int x_ = 31;
		// Row height: 12 below 237 pixels, else 13.
		int rabel_h = base_length<237 ? 12 : 13;
		// Column divider. Example on a 240 canvas: (240-3-31)*4/7 = 117.
		int sft_x = (base_length - 3 - x_) * 4/7;
		DtoSLib.drawImage(gc, menuImg1, 0, 23, 0, 110, 215, 4);
        DtoSLib.drawImage(gc, menuImg2, 11, 6, 164, 159, 58, 16);
        // Centres the 15-row window vertically below the header. Example: 240 with rows of 13
        // gives y = 33.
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
		// The arrows slide by 2*cunter after a layout change.
		if(isMoveUp) {
			move = 2 * cunter;
		}
		DtoSLib.drawImage(gc, menuImg1, 14, y+40 - move, 132, 146, 11, 11);
		move = 0;
		if(isMoveDown) {
			move = 2 * cunter;
		}
		DtoSLib.drawImage(gc, menuImg1, 14, y+156 + move, 143, 146, 11, 11);
		
		for(byte i = 0; i < 15; i++) {
			Gb.Dw_Str(x_+(sft_x-x_-48)/2, y+4+i*rabel_h, Gb.CL_WHITE, key_rabels[i]); 
		}
		// Highlights the row being edited.
		if(isCastam) {
			Gb.Dw_Rect(sft_x + 1, y+4+rabel_h*cur2, (base_length - 3) - sft_x - 3,  rabel_h, Gb.CL_RECT_Y);
		}
		for(byte i = 0; i < 15; i++) {
	    	String key_stat_rabel = null;
        // A -1 action is drawn as dashes.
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
        // Row 0 makes the popup one entry shorter.
        if(cur2 == 0) {
	    	window_h--;
        }
        Gb.Dw_Rect(49 + 24 + x_ofs,          50.0F, 2, window_h*13+7, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + x_ofs,          50.0F, 92, 2, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + x_ofs,  50+window_h*13+5, 92, 2, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + 90 + x_ofs,     50.0F, 2, window_h*13+7, Gb.CL_WHITE);
        Gb.Dw_Rect(49 + 24 + 2 + x_ofs,      52.0F, 88, window_h*13+3, Gb.CL_BLACK);
	    	// Popup entries are 13 pixels apart, with the cursor entry highlighted.
	    	for(int i = 0; i < customListCount; i++) {
        	if(cur == i) {
            	Gb.Dw_Rect(49 + 24 + 2 + x_ofs, 53+13*i, 88, 14, Gb.CL_RECT_Y );
        	}
        	Gb.Dw_Str(49 + 24 + 47 - DtoSLib.getBBoxWidth(Gb.font, strCustomList[i])/2 + x_ofs, 53+i*13, Gb.CL_WHITE, strCustomList[i]); 
	    	}
		}
	}
	/**
	 * Builds the selectable list for key slot t and returns the list index of its current setting.
	 */
	public static int setCustomList(int t) {
    // Builds the popup for slot t. The entries are "--------" (id -1) and actions 0 to 10, and the
    // return value is the list position of the slot's current action.
    int rtn = 0;
    	// Action currently on slot 1, the slot whose choices are limited.
    	int isNomove = key_stats[control][1];
    int target_key = key_stats[control][t];
	    customListCount = 0;
	    	for(int i = 0; i < strCustomList.length; i++) {
	        int key_stat_num = (i - 1);
	    		if(key_stats[control][t] == key_stat_num) {
        		rtn = customListCount;
	    	}
        if(key_stat_num >= 0) {
        		// For slot 1 itself, the actions that isNGSoftKey names are left out.
        		if (t == 1) {
	        		if (isNGSoftKey(key_stat_num)) continue;
        		} else {
                	// For another slot that holds such an action, slot 1's current action is left
                	// out. Choosing it would make the swap in Dr_Control move the restricted
                	// action onto slot 1.
                	if(isNGSoftKey(target_key)) {
        			if(isNomove == key_stat_num) {
    					continue;
                	}
        		}
	    	}
	    		strCustomList[customListCount] = key_stat_rabels[key_stat_num];
	    	}else {
	    		// The same rule leaves out "--------" when slot 1 is empty.
	    		if(isNGSoftKey(target_key)) {
	    			if(isNomove < 0 ) {
 						continue;
	    		}
	    		}
	    		strCustomList[customListCount] = "--------";
	    	}
    	customlistID[customListCount] = key_stat_num;
	    	customListCount++;
	    }
	    return rtn;
	}
    /**
     * Actions that may not go on slot 1: 1, 4, 7 and 10 (attack, guard, camera, musou charge).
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
        // On error only the dialog is shown on black.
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
	    	Gb.Dw_Dialog(0, 3, 103, Gb.CL_BLACK, base_length, base_length);
        }
	}
	
	/**
	 * The SD list inside a full window; on error only the dialog shows.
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


    private void Dw_Chalenge() {
        // Vertical shift: a 224 canvas moves everything up 8 pixels.
        int quasi_sy = -(240 - base_length) / 2;
        Gb.Dw_Rect(0.0f, 80 + quasi_sy, base_length, 75, Gb.CL_RECT);
        Gb.Dw_Rect(0.0f, 158 + quasi_sy, base_length, 75, Gb.CL_RECT);
        Gb.Dw_Rect(6.0f, 0.0f, 10, base_length, Gb.CL_RECT_R);
        // Highlights the kind under the cursor.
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
        Gb.Dw_EdgeStrEx(181.0f, 133 + quasi_sy, 2, 3, this.gaijiColor, this.gaijiImg, Gb.names[zangou_ch]);
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 166 + quasi_sy, 0, 166, 66, 30);
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 196 + quasi_sy, 130, 18, 66, 9);
        Gb.Dw_LineStr(102.0f, 169 + quasi_sy, Gb.CL_WHITE, 200, "100\u4eba\u6483\u7834\u3059\u308b\u307e\u3067\u306e|\u6642\u9593\u3092\u7af6\u3046\u30b2\u30fc\u30e0");
        DtoSLib.drawImage(this.gc, this.menuImg3, 24, 211 + quasi_sy, 26, 122, 65, 14);
        // The time record is in tenths and is split into seconds and tenths for display.
        int sec1 = sinsoku_time / 10;
        int sec2 = sinsoku_time - sec1 * 10;
        Gb.Dw_EdgeStr(110.0f, 211 + quasi_sy, Gb.CL_WHITE, Gb.CL_GRAY2, Gb.Dw_Time_Str(sec1, sec2));
        Gb.Dw_EdgeStrEx(181.0f, 211 + quasi_sy, 2, 3, this.gaijiColor, this.gaijiImg, Gb.names[sinsoku_ch]);
        if (Gb.isDialog) {
            Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);
        }
    }

    private void Dw_Orignal() {
        // Blank while a change is pending, because Dr_Orignal may already have terminated the
        // Original object.
        if (this.isReqChange || this.isReqQuit) {
            Gb.Dw_Rect(0.0f, 0.0f, base_length, base_length, Gb.CL_BLACK);
        } else {
            orignal.setGraphics(this.gc);
            orignal.draw();
        }
    }

    private void Dw_Help() {
        // Page view: title, text, page count and arrows for pages that exist on either side.
        if (this.isHelpWin) {
            Gb.Dw_Window(1, 1, base_length - 2, base_length - 2, Gb.CL_RECT);
            Gb.Dw_Str(base_length / 2 - DtoSLib.getBBoxWidth(Gb.font, this.help_tit[this.cur_help][this.cur]) / 2, 19.0f, DtoSLib.getColorOfRGB(255, 156, 0), this.help_tit[this.cur_help][this.cur]);
            // Extra line spacing for the help text only, reset afterwards.
            Gb.LINE_OFF = 3;
            Gb.Dw_LineStr((base_length - 220) / 2, 44.0f, Gb.CL_WHITE, 220, this.help_text[this.cur_help][this.cur]);
            Gb.LINE_OFF = 0;
            String pageStr = new StringBuffer().append(this.cur + 1).append(" / ").append(this.help_text[this.cur_help].length).toString();
            Gb.Dw_Str(base_length / 2 - DtoSLib.getBBoxWidth(Gb.font, pageStr) / 2, base_length - 20, Gb.CL_WHITE, pageStr);
            int quasi_sx = 0;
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
            int quasi_sy = 40 + (42 + menuLim * 14) / 2 - menuLim * 14 / 2;
            // Scrolls the 10-row index so the cursor sits about half way. Example with 39 entries:
            // cursor 3 shows from 0, cursor 36 from 29.
            int move = this.cur_help - 5;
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
                // Headings are drawn in orange.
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
            // Three rows 43 pixels apart, with the highlight on the cursor row.
            for (int i = 0; i < this.rankStr.length; ++i) {
                if (this.cur == i) {
                    Gb.Dw_Rect((base_length - 158) / 2, 58 + 43 * i, 158, 14, Gb.CL_RECT_Y);
                } else {
                    quasi_cl = Gb.CL_GRAY;
                }
                Gb.Dw_Str(120 - this.rankStr[i].length() * 12 / 2 + quasi_sy, 59 + 43 * i, Gb.CL_WHITE, this.rankStr[i]);
            }
            for (int i = 0; i < this.rankStr.length; ++i) {
                if (i == 2) continue;
                quasi_cl = Gb.CL_GRAY;
                if (this.cur == i) {
                    quasi_cl = DtoSLib.getColorOfRGB(255, 156, 0);
                }
                // A changeable row shows its value; otherwise it shows 選択できません.
                if (this.rankCoice[this.mod_cur][i]) {
                    if (i == 0) {
                        Gb.Dw_Str(120 - this.rankModStr[this.mod_cur].length() * 12 / 2 + quasi_sy, 81 + 43 * i, quasi_cl, this.rankModStr[this.mod_cur]);
                        continue;
                    }
                    if (i != 1) continue;
                    if (this.ch_cur >= 0) {
                        Gb.Dw_Str(120 - this.rank_ch_name[this.ch_cur].length() * 12 / 2 + quasi_sy, 81 + 43 * i, quasi_cl, this.rank_ch_name[this.ch_cur]);
                        continue;
                    }
                    Gb.Dw_Str(96 + quasi_sy, 81 + 43 * i, quasi_cl, "\u9078\u629e\u306a\u3057");
                    continue;
                }
                Gb.Dw_Str(72 + quasi_sy, 81 + 43 * i, quasi_cl, " \u9078\u629e\u3067\u304d\u307e\u305b\u3093");
            }
            // The arrows appear only on a row that can be changed.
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
        // Breaking out of draw skips the own-rank line once the own row is already in the top ten.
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
                // Ten rows 16 pixels apart. disp is the drawn row, shifted down by one after the
                // own row is inserted until the server's copy of it is skipped.
                for (i = 0; i < 10; ++i) {
                    int disp;
                    // once the player's own row is inserted, the following rows move down by one
                    if (my_my_print != 0 && my_rank_print == 0) {
                        disp = i + 1;
                        if (disp >= 10) break;
                    } else {
                        disp = i;
                    }
                    // Rank label index: ties keep the previous label. Example: scores 50, 50, 40
                    // give labels 1, 1, 3.
                    if (i == 0) {
                        quasi_cl = 0;
                    } else if (this.rk_point[i] != this.rk_point[i - 1]) {
                        quasi_cl = i;
                    }
                    if (!this.isRK[i]) {
                        int quasi_cl2 = Gb.CL_WHITE;
                        Gb.Dw_EdgeStr(8.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "--");
                        Gb.Dw_EdgeStr(35.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "------------");
                        Gb.Dw_EdgeStr(107 + (base_length - 107 - 56 + (this.mod_cur == 1 ? 0 : 12) - 36) / 2, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "------");
                        if (this.mod_cur == 1) {
                            Gb.Dw_EdgeStr(base_length - 48 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "--------");
                            continue;
                        }
                        Gb.Dw_EdgeStr(base_length - 36 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, "------");
                        continue;
                    }
                    // The own row, in red, goes in front of the first record with the same score;
                    // i is stepped back so that record is drawn on the next row.
                    if (this.rk_point[i] == this.my_point && my_my_print == 0) {
                        my_my_print = 1;
                        --i;
                        int quasi_cl2 = Gb.CL_RED;
                        Gb.Dw_EdgeStr(8.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.jyunniStr[quasi_cl]);
                        Gb.Dw_EdgeStr(35.0f, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.my_nick);
                        for (int j = 0; j < this.n_chara_list; ++j) {
                            if (this.wk_dat_id[j] != this.my_ch_no) continue;
                            Gb.Dw_EdgeStr(107 + (base_length - 107 - 56 + (this.mod_cur == 1 ? 0 : 12) - 36) / 2, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, this.work_ch_name[j]);
                            break;
                        }
                        if (this.mod_cur == 1) {
                            // Kind 1 shows a time in tenths; the other kinds show a count.
                            int sec1 = this.my_point / 10;
                            int sec2 = this.my_point - sec1 * 10;
                            Gb.Dw_EdgeStr(base_length - 48 - 8, 57 + 16 * disp, quasi_cl2, Gb.CL_GRAY, new StringBuffer().append(" ").append(Gb.Dw_Time_Str(sec1, sec2)).toString());
                            continue;
                        }
                        // Counts are padded to 4 characters: 57 becomes "  57".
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
                    // The server's copy of the player's own record is skipped, since the red row
                    // already shows it.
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
                // Players below tenth place get a line with their own rank.
                if (this.my_rank < 10) break draw;
                String bb = "";
                int sec1 = this.my_point / 10;
                int sec2 = this.my_point - sec1 * 10;
                bb = this.mod_cur == 1 ? new StringBuffer().append("あなたの順位は ").append(this.my_rank + 1).append("位(").append(Gb.Dw_Time_Str(sec1, sec2)).append(")です").toString() : new StringBuffer().append("あなたの順位は ").append(this.my_rank + 1).append("位(").append(this.my_point).append("人)です").toString();
                Gb.Dw_EdgeStr((240 - DtoSLib.getBBoxWidth(Gb.font, bb)) / 2, 57 + 16 * i, quasi_cl3, Gb.CL_GRAY, bb);
            }
        }
    }


    //キャラ描画
    private void Dw_Sel_Ch() {
        // Character select: header and mode badge, the stats and face of the highlighted
        // character, the army band and icons, then up to five faces of the army starting at the
        // cursor.
        int xx = 0, yy = 0;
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

        // Stats and face only for a filled slot.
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
            // Each bar is 98 pixels at its cap. Example: health 110 of 220 gives 49 pixels.
            if (hp > 220) hp = 220;
            len = (int) (m / (220.0f) * hp);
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


            // The face slides in from the left and fades during a move.
            if (cunter > 0) {
                xx = cunter * 12;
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
            if (ch_clear[ch_dat_idx[cur_gun][cur_ch]] && sel_mode == 0) DtoSLib.drawImage(gc, menuImg1, 12 - xx, 223, 121, 134, 46, 12);
        }
        // Band colour per army.
        switch (cur_gun) {
            case 0:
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
        // Three army icons: previous, next and current; the current one comes from menuImg1 and
        // the others from the split image.
        for (int i = 0; i < 3; i++) {
            isSpt = true;

            if (i == 0) {
                //前の武器
                idx = cur_gun - 1;
                // Previous army wraps to the last one.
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


            // Here yy is the x position and xx the y position.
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

        // The faces slide by 12 pixels per counted frame toward the move direction.
        if (cunter > 0) {
            if (isMoveRight) xx = cunter * 12;
            else xx = -(cunter * 12);
            iz = 255 - (cunter * 120);
        } else {
            xx = 0;
            iz = 255;
        }

        cur2 = cur_ch;
        // At most five faces, starting at the cursor and wrapping within the army.
        int n_list = ch_totals[cur_gun];								//この武器で選択できるキャラの数
        int yoko_ketan = 4;
        // Gap between small faces: 4 pixels, or 2 below 230.
        if (base_length < 230) yoko_ketan = 2;
        if (n_list > 5) n_list = 5;

        int sx = 0, sy = 0, sw = 0, sh = 0;

        for (int i = 0; i < n_list; i++) {
            if (i == 0) {
                sx = 46;
                sy = 69;
                sw = 46;
                sh = 57;
            } else {
                // Example on 240: the first small face is at 96 and the next at 130.
                sx = 46 * 2 + yoko_ketan + (i - 1) * (30 + yoko_ketan);
                sy = 86;
                sw = 30;
                sh = 38;
            }

            Gb.Dw_Face(sx + xx, sy, sw, sh, Gb.faces[ch_name_id[cur_gun][cur2]], iz);

            cur2++;
            cur2 %= ch_totals[cur_gun];
        }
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

        if (Gb.isDialog) Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);

    }


    //ステージ選択描画
    private void Dw_Sel_Stg() {

        // Stage select: four thumbnails around the cursor, the current stage large with year and
        // name, the header and badge, then the dialog or the scenario rows.
        if (!isReqChange && !isReqQuit) {
            int w = 80;
            int mg = 0;
            int yy = 0;
            int iz = 0;
            int rr = 0;
            // Vertical shift: 224 gives 3 - 1 = 2.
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

                // s = 2 is the current stage. Example with 5 stages and cursor 0: s 0 to 3 show
                // stages 3, 4, 0 and 1.
                int idx = (cur + s - 2 + n_stg_list) % n_stg_list;

                // During a move the thumbnails slide toward their rest positions over two frames.
                if (cunter == 2) {
                    if (isMoveUp) iz = -35 + 12;
                    else if (isMoveDown) iz = 35 - 7;
                } else if (cunter == 1) {
                    if (isMoveUp) iz = -35 + 24;
                    else if (isMoveDown) iz = 35 - 21;
                } else {
                    iz = 0;
                }
                if (s == 2 && cunter <= 0) {
                    DtoSLib.drawImage(gc, stg_sumne[idx], 0, iz + 75 + (70 - stg_sumne[idx].getHeight()) / 2 - y_ofs2);
                    Gb.Dw_EdgeStr((base_length + (0 + stg_sumne[idx].getWidth()) - Gb.font.stringWidth(stg_nen_str[idx])) / 2, 95 - y_ofs2, Gb.CL_WHITE, Gb.CL_GRAY, stg_nen_str[idx]);
                    DtoSLib.drawImage(gc, stg_names[idx], (base_length + (0 + stg_sumne[idx].getWidth()) - stg_names[idx].getWidth()) / 2, 115 - y_ofs2);
                } else {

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


            if (Gb.isDialog)
                Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);
            else if (isSel) {
                //ステージ詳細
                rr = 151 - y_ofs2;

                w = 115;
                mg = 115;

                for (int j = 0; j < n_stg_dat_idx[cur]; j++) {
                    Gb.Dw_Rect(base_length - mg, rr + 18 * j, w, 15, Gb.CL_RECT);

                    if (j == cur2) {
                        // The highlighted scenario row pulses with the blink table.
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
        // Loading scenes draw black over the whole screen and add the dialog on error.
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);

        if (isConectErr)
            Gb.Dw_Dialog(0, 0, 103, Gb.CL_BLACK, base_length, base_length);

    }

    private void Dw_Mode() {

        // Mode badge: story, free or challenge; other modes draw none.
        if (sel_mode == 0)
            DtoSLib.drawImage(gc, menuImg1, base_length - 100, 27, 0, 186, 100, 11);
        else if (sel_mode == 5)
            DtoSLib.drawImage(gc, menuImg1, base_length - 100, 27, 0, 175, 100, 11);
        else if (sel_mode == 4)
            DtoSLib.drawImage(gc, menuImg1, base_length - 120, 27, 0, 164, 120, 11);
    }
}
