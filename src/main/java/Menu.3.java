import com.mexa.opgl.OpglGraphics;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.KSGBase;

public class Menu {
	private Graphics gc;

	private int f_cnt_st;//シーン入ってからのフレーム数

	private Util util;

	private boolean isResume = false;//中断から復帰した場合の処理
//設定項目　難易度など
	public static int difcul = 1;
	public static boolean isEvent = true;
	public static boolean isAutoSave = true;
	public static int volbgm = 2;
	public static int volse = 2;
	public static boolean isVib = true;
	public static int control = 0;
	private int quitCode;//クイット後のシーン
	private boolean isReqQuit;//クイットした
	private int sceneCode;
	private int prevCode;
	private int newCode;
	private boolean isReqChange;
	private boolean isNew;
	private int cunter = 0;

	private Image[] backImg = new Image[2];
	private Image menuImg1;
	private Image menuImg2;
	private Image menuImg3;
	private Image panelImg;
	private ksg.Texture[][] logoTex = new ksg.Texture[2][];
	private Image logoImg2;
	private Image logoImg3;
	private Image[] gaijiImg = new Image[4];

	private static boolean isTit;

	public static int zangou_ch = 0;
	public static int zangou_kill = 0;
	public static int sinsoku_ch = 0;
	public static int sinsoku_time = 0;
	private boolean[] ch_clear;
	private int[] ch_bukun;

	//シナリオムービーの閲覧
	public static boolean[] isSinario = new boolean[29];
	//Joyの項目
	public static byte[] mobile_joy_item = new byte[60];
	private boolean[] mobile_joy_isItem;
	private boolean[] mobile_joy_isCh;
	//SDカード関連

	private SDBinding sd;


	//画面分割
	private static int base_length;
	private static int screen_type;
	private static int[] size = new int[3];

	private boolean haveSd_;

	/**
	 * Each block has its own try, so a failed read keeps the defaults and the values read so far,
	 * and the other blocks still load.
	 */
	private void _LoadOption() {
		try {
			ScratchPad.set(272);
			// This int is read and discarded so that difcul comes from the next byte.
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
				key_stats[2][i] = ScratchPad.readByte();
			}
			setKey();
		} catch (Exception e) {
			Gb.tr("err option load"+e.toString());
		}
		// Volumes are applied even if the option read failed. With volbgm 2 the BGM volume is 2 *
		// Snd.VOL_SIZE.
		Snd.setBgmVolume(Snd.VOL_SIZE * volbgm);
		Snd.setSeVolume(Snd.VOL_SIZE * volse);
		try {
			ScratchPad.set(7675);
			zangou_ch = ScratchPad.readByte();
			zangou_kill = ScratchPad.readInt();
			sinsoku_ch = ScratchPad.readByte();
			sinsoku_time = ScratchPad.readInt();

		} catch (Exception e) {
			Gb.tr("err chalenge load");
		}
		try {
			ScratchPad.set(784);
			for (int i = 0; i < 29; i++) {
				isSinario[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err sinario load");
		}

		try {
			ScratchPad.set(2232);
			for (int i = 0; i < 39; i++) {
				ch_clear[i] = ScratchPad.readBoolean();
			}
		} catch (Exception e) {
			Gb.tr("err ch_cl load");
		}
		// One try per chapter: chapter i starts at 2296 + i * Util.CH_SIZE, so a bad record skips
		// only that chapter.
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
	 * The first request in a frame wins; later calls are ignored until ExecChangeScene consumes
	 * it. Dr_Logo relies on this when it requests scene 34 on every frame past the limit.
	 */
	private void ReqNewScene(int newSceneCode) {
		if (isReqChange) {
			return;//2度目の処理防止
		}
		isReqChange = true;
		this.newCode = newSceneCode;
	}

	/**
	 * Runs after drawing, so the new scene first runs on the next frame, with isNew true for
	 * exactly that one frame.
	 */
	private void ExecChangeScene() {
		isNew = false;
		if (isReqChange) {
			isReqChange = false;// 処理したらクリア
			prevCode = sceneCode;
			sceneCode = newCode;
			isNew = true;
			Util.setSK2(null, null);
		}
	}

	/**
	 * The key thread stops at once, but the scene switch happens at the end of procMenu.
	 */
	private void ReqQuitScene(int quitSceneCode) {
		quitCode = quitSceneCode;
		isReqQuit = true;
		Util.stopKeyThread();
	}

	/**
	 * Runs one frame: the scene's logic, then drawing, then any quit or scene change. Returns
	 * false once a quit was requested, after Dispose. The isNew parameter only triggers Init; the
	 * Dr_ handlers read the isNew field instead.
	 */
	public boolean procMenu(boolean isNew, boolean isResume) {
		if (isNew) {
			Init();
		}
		// isResume holds only for the frame in which the caller passed it.
		this.isResume = false;
		if (isResume) {
			this.isResume = true;
			Util.resetButtonParam();
		}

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

		mainDraw(gc);
		f_cnt_st++;
		//処理

		if (isReqQuit) {
			util.setNewScene(quitCode);
			Dispose();
			return false;
		}
		ExecChangeScene();
		return true;
	}

	/**
	 * Draws into the square buffer from DtoSLib, whose side length comes back in size[0], then
	 * turns it onto the real screen g.
	 */
	public void mainDraw(Graphics g) {
		Graphics g2 = DtoSLib.getTurnSquareGraphics(size);
		base_length = size[0];
		// A side below 232 selects backImg[0], otherwise backImg[1]. The chosen image must be
		// loaded.
		if (base_length < 232) {
			screen_type = 0;
		} else {
			screen_type = 1;
		}
		gc = g2;
		Gb.setGraphics(g2);
		if (Gb.font != null) {
			gc.setFont(Gb.font);
		}
		Rect3D.translateOffset(0, 0);

		// The background is drawn unscaled only when its height already equals the side length;
		// otherwise it is stretched to a square.
		if (backImg[screen_type].getHeight() == base_length) {
			DtoSLib.drawImage(gc, backImg[screen_type], 0, 0);
		} else {
			DtoSLib.drawScaledImage(gc, backImg[screen_type], 0, 0, base_length,
					base_length, 0, 0, backImg[screen_type].getWidth(),
					backImg[screen_type].getHeight());
		}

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
			// These scenes get a plain white border instead of Gb.allBackDraw.
			if(sceneCode==25||sceneCode==26||sceneCode==27||sceneCode==28||
				sceneCode==23||sceneCode==22||sceneCode==30||sceneCode==31
				||sceneCode==34||sceneCode==101){
				g.setColor(0xffffff);
				g.fillRect(0, 0, Util.SCR_REAL_W, Util.SCR_REAL_H);
			} else {
				Gb.allBackDraw(g,0,0,Util.SCR_REAL_W,Util.SCR_REAL_H,DtoSLib.getDeviceStyle());
			}
			DtoSLib.drawTurnGraphics(g);
		}
		// Restores g as the target so later drawing outside the menu does not go into the turned
		// buffer.
		Gb.setGraphics(g);
		gc = g;
	}

	private void Init() {
	}

	private void Dispose() {
		Snd.bgmStop();
		for (int i = 0; i < backImg.length; i++) {
			backImg[i] = null;
		}
		menuImg1 = null;
		menuImg2 = null;
		menuImg3 = null;
		panelImg = null;
		// The GL context is bound before textures are destroyed and released afterwards.
		OpglGraphics g = KSGBase.GetGL();
		g.bind(gc);
		// The bound is backImg.length, which works because backImg and logoTex both have length 2.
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

	private void Dr_Pake() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			// The SD card counts only if it is both accessible and writable; that choice picks the
			// notice text.
			haveSd_ = sd.isAccessible() && sd.isWritable();
			if (haveSd_) {
				Gb.Set_Dialog(0, "本アプリは大容量データをダウンロ|ードするため、通信料の負担増が予|想されます|お客様にはパケット通信料定額サー|ビスへのご加入をお勧めいたします");
			} else {
				Gb.Set_Dialog(0, "本アプリは大容量のデータを通信で|取得するため、通信料の負担増が予|想されます。お客様にはパケット通|信料定額サービスへのご加入をお勧|めいたします。また、SDカードは必|須ではございませんが、SDカードに|データを保存することでより快適に|プレイいただけます。");
			}
		}
		if (Gb.Dr_DialogNoSnd() == 0) {
			if(haveSd_) {
				ReqNewScene(30);
			} else {
				ReqNewScene(30);
			}
		}
	}

	// 0:サイトへ 1:バージョンアップ 2:再認証 3:メッセージ表示 4:通信不可
	byte joyMode;
	
	/**
	 * m is the scene re-entered when the user retries after a failed authentication.
	 */
	private void Dr_Joy(int m, int m2) {
		MobileJoy joy = Util.joy;
		// Authentication runs in full on the scene's first frame; later frames only run the
		// dialog.
		if (isNew) {
			Gb.tr("認証");
			Util.setSK2(null, null);
			Util.resetButtonParam();
			try {
				_CreateJoyItemData();
				_CreateJoyChData();
				joy.send(mobile_joy_item,mobile_joy_isCh);
				Gb.tr("x");
				joy.checkOriginalGeneral();
				Gb.tr("y");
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
				// A required version up takes priority over the membership result.
				if (upv) {
					Gb.Set_Dialog(0, convertMessage(
							"バージョンアップする必要が\nあります", "\n", "|"));
					joyMode = 1;
				} else if (mem == 1) {
					String joyMes = joy.getMessage();
					if(sd == null){
						sd = new SDBinding();
					}
					if(joyMes.equals("")) {
						// isFirstBoot is cleared here, so the first-boot branch runs once.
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
				Gb.Set_Dialog(0, convertMessage("アプリケーションの\n通信設定を有効にしてください", "\n", "|"));
				joyMode = 4;
			} catch (Exception e) {
				//エラー処理
				Gb.Set_Dialog(1, convertMessage(
						"会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
				joyMode = 2;
			}
			Gb.stopWaitScreen();
			Util.setSK2(null, null);
			Util.resetButtonParam();
		}
		// Type 1 dialogs return 1 for the second choice, which leads to the exit flow below.
		int ret = Gb.Dr_DialogNoSnd();
		if (ret == 0) {
			if (0 == joyMode) {
				//サイトに飛ぶ
				try {
					// The app terminates only if platformRequest returns true. Otherwise, or on an
					// exception, it falls through to the exit dialog in scene 28.
					if (Util.app.platformRequest(Gb.WEB_SITE[0])) {
						Util.app.terminate();
					}
				} catch (Exception e) {
				}
				// The dialog set here is the one Dr_Break shows; dismissing it terminates the app.
				ReqNewScene(28);
				Gb.Set_Dialog(0, "アプリを終了します");
			} else if (2 == joyMode) {
				ReqNewScene(m);
			} else if (1 == joyMode) {
				Util.app.terminate();
			} else if (3 == joyMode) {
				// After a server message on first boot, the packet notice (scene 25) is shown
				// before the logo.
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
		// The item bytes go into the shared static array passed to joy.send. If a read fails,
		// entries already read stay.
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
	 * Shows the dialog set by the scene that requested 28 and terminates the app when it is
	 * dismissed.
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

	private void Dr_Break2() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
		}

		if (Gb.Dr_Dialog() == 0) {
			Util.app.terminate();
		}
	}

	private void Dr_Logo() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			Snd.bgmStop();
			cunter = 0;
			isTit = false;
		}
		// cunter runs from 0, so the request first happens on the 26th frame of the scene.
		if (cunter >= 25) {
			ReqNewScene(34);
		}
		cunter++;
	}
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
}
