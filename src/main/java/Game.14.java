import javax.microedition.lcdui.Image;

//=========================================
// ゲームロジッククラス
//=========================================
public class Game {
	//パラメータ
	private int          prevCode;				//前回のモード
	private boolean      isNew;					//新規入場フラグ
	private int          cur;					//カーソル
	private int          cur2;					//カーソル
	private int          cunter;				//カウンタ
	private int          difcul;				//難易度ID
	private boolean      isMoveUp;				//マップ方向移動フラグ
	private boolean      isMoveDown;			//マップ方向移動フラグ
	private boolean      isMoveLeft;			//マップ方向移動フラグ
	private boolean      isMoveRight;			//マップ方向移動フラグ
	private Unit         pl_un;					//ユニット参照用
	private Chara        pl;					//キャラクタ参照用
	private int          n_kill_io;				//キル数
	private int          kill_point;			//キルボーナス
	private int          stg_no;				//クリアステージ数
	private int          stg_max;				//最大ミッションステージ数
	private int[]        ms_stg;  				//各章の到達ステージNO
	private byte[]       ms_fig;  				//各章の選択ユニットID
	private int[]        ms_kill; 				//各章の撃墜数
	private int          ms_bukun;  			//ミッ章の戦功
	private int[]        plGrowPR;				//プレイヤの成長値
	private int          pleq;					//プレイヤの現在の成長装備
	private int          pl_bukun;				//現在所持している戦功
	private int[]        pleq_item;				//プレイヤの現在の装備
	private boolean[]    get_plwep;				//プレイヤのステージクリア時武器ランクアップ
	private int[][]      pl_wep_prm;			//ステージクリア時の武器性能
	private boolean[]    get_eqitem;     		//取得したアイテム
	private int[]        eqitem_prm;     		//装備性能
	private Image        menuImg2;				//画像
	private int          cur_opt;				//オプション
	private boolean      isCastam;				//キーコンフィグ
	private boolean      isWindow;				//コンフィグウィンドウ
	//戦果ボーナス用
	private int          kill_pt;				//キルボーナス
	private int          kill_bs_pt;			//撃破ボーナス
	private int          time_pt;				//タイムボーナス
	private int          bonus_pt;				//全滅ボーナス
	private int          get_pt;				//戦闘戦功
	private byte         tg_time;				//タイムゲージ
	private int          f_cnt_tm;				//経過(フレーム)
	private int          f_cnt_gm;				//結果表示カウンタ
	private long         limit_time;			//制限時間
	private int          ms_time;				//ミッション時間
	private boolean      isConectErr;			//接続エラー
	boolean              isFirstBr;

	SplitImage           sptImg;
	//-------------------------------------
	// 護衛確認画面
	//-------------------------------------
	private void Dr_CheckGoei() {
		if (isNew) {
			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
			cur = 0;
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(prevCode);
		}
		
	}
	//-------------------------------------
	// オプション画面
	//-------------------------------------
	private void Dr_Option() {		
		if (isNew) {
			// The cursor is reset only when arriving from scene 79, so coming back from a
			// sub-screen keeps the last entry.
			if (prevCode == 79) {
				cur_opt = 0;
			}
			// Five 16-pixel rows stacked at y 0..64 fill the 80-pixel height.
			sptImg = new SplitImage(86, 80);
			sptImg.setImage(menuImg2,  0, 0, 132, 175, 86, 16, 0);
			sptImg.setImage(menuImg2,  0,16, 164, 159, 58, 16, 1);
			sptImg.setImage(menuImg2,  0,32, 136, 101, 58, 16, 2);
			sptImg.setImage(menuImg2,  0,48, 164, 143, 58, 16, 3);
			sptImg.setImage(menuImg2,  0,64,   0, 228, 86, 16, 4);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			// Options are saved before leaving, so settings changed in the sub-screens persist.
			Gb.SaveOption();
			ReqNewScene(79);
		}
		//UP
		else if(Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			// Five entries 0..4 wrap around and map in order to scenes 84..88.
			if (--cur_opt < 0) cur_opt = 4;
		}
		//DOWN
		else if(Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			if (++cur_opt > 4) cur_opt = 0;
		}
		//決定
		else if(Util.getPadShot(65536)) {
			Snd.sePlay(1, false, -1);
			switch(cur_opt) {
			case 0:
				ReqNewScene(84);
				break;
			case 1:
				ReqNewScene(85);
				break;
			case 2:
				ReqNewScene(86);
				break;
			case 3:
				ReqNewScene(87);
				break;
			case 4:
				ReqNewScene(88);
				break;
			}
		}
	}
	//-------------------------------------
	// オプション画面-イベント
	//-------------------------------------
	private void Dr_SetEvent() {		
		if (isNew) {
			// The cursor starts on the current setting: 0 when on, 1 when off.
			if(Menu.isEvent) cur = 0;
			else             cur = 1;
			sptImg = new SplitImage(30, 48);
			sptImg.setImage(menuImg2,  0,  0,  99, 223, 27, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 126, 223, 30, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			// With two choices, left and right both toggle. cur 0 sets the flag true and 1 sets it
			// false.
			if (--cur < 0) cur = 1;
			if(cur==0) Menu.isEvent = true;
			else       Menu.isEvent = false;
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
			if(cur==0) Menu.isEvent = true;
			else       Menu.isEvent = false;
		}
	}
	//-------------------------------------
	// キーコンフィグ画面
	//-------------------------------------
	private void Dr_Control() {
		if (isNew) {
			cur = 0;
			cur2 = 0;
			cunter = 0;
			isCastam = false;
			isWindow = false;
			isMoveUp = false;
			isMoveDown = false;
			isMoveLeft = false;
			isMoveRight = false;
			Util.resetButtonParam();
		}
		// This is set every frame because the second label depends on control and the
		// custom/window state.
		if ((Menu.control == 2) && (!isCastam || isWindow)) {
			Util.setSK2("\u623b\u308b","\u5909\u66f4");
		} else {
			Util.setSK2("\u623b\u308b",null);
		}
		if (cunter > 0) cunter--;
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			if (isWindow) {
				isWindow = false;
			} else if (isCastam) {
				isCastam = false;
			} else {
				// Key settings are applied before leaving, on both the back and confirm paths.
				Menu.setKey();
				ReqNewScene(83);
			}
		}
		//変更アクション
		else if(Util.getPadShot(33554432)) {
			if ((Menu.control == 2) && (!isCastam) && (!isWindow)) {
				//カスタム押下
				Snd.sePlay(1, false, -1);
				isCastam = true;
				cur2 = 1;
			} else if ((Menu.control == 2) && isWindow) {
				//カスタム変更決定
				isWindow = false;
				int old = Menu.key_stats[Menu.control][cur2]; //変更前のボタン状態
				Menu.key_stats[Menu.control][cur2] = Menu.customlistID[cur];  //変更
				//重複した最初のボタンに変更前の状態を入れ替える
				for (int i = 0; i < 15; i++) {
					if (cur2 != i && Menu.key_stats[Menu.control][cur2] == Menu.key_stats[Menu.control][i]) {
						Menu.key_stats[Menu.control][i] = old;
						return;
					}
				}
				return;
			}
		}
		//上
		else if(Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			if (isWindow) {
				// Adding customListCount before % keeps the result non-negative, since Java % can
				// return a negative value. It needs customListCount > 0.
				cur = (cur - 1 + Menu.customListCount) % Menu.customListCount;
			} else if (isCastam) {
				// In custom mode cur2 cycles through 1..14. Slot 0 is never picked by the cursor,
				// but the swap loop still checks it.
				if (--cur2 < 1) cur2 = 14;
			} else {
				if (--Menu.control < 0) { 
					Menu.control = 2;
				}
				// Starts a two-frame countdown together with the direction flag; it is decremented
				// once per frame above.
				cunter = 2;
				isMoveUp = true;
				isMoveDown = false;
				isMoveLeft = false;
				isMoveRight = false;
			}
		}
		//下
		else if(Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			if (isWindow) {
				cur = (cur + 1) % Menu.customListCount;
			} else if (isCastam) {
				if (++cur2 > 14) cur2 = 1;
			} else {
				if (++Menu.control > 2) { 
					Menu.control = 0;
				}
				cunter = 2;
				isMoveUp = false;
				isMoveDown = true;
				isMoveLeft = false;
				isMoveRight = false;
			}
		}
		//決定
		else if(Util.getPadShot(65536)) {
			Snd.sePlay(1, false, -1);
			if (isWindow) {
				//カスタム変更決定
				isWindow = false;
				int old = Menu.key_stats[Menu.control][cur2]; //変更前のボタン状態
				Menu.key_stats[Menu.control][cur2] = Menu.customlistID[cur];  //変更
				//重複した最初のボタンに変更前の状態を入れ替える
				for (int i = 0; i < 15; i++) {
					if (cur2 != i && Menu.key_stats[Menu.control][cur2] == Menu.key_stats[Menu.control][i]) {
						Menu.key_stats[Menu.control][i] = old;
						return;
					}
				}
				return;
			} else if (isCastam) {
				//カスタム決定
				isWindow = true;
				cur = Menu.setCustomList(cur2);
			} else {
				Menu.setKey();
				ReqNewScene(83);
			}
		}
	}
	//-------------------------------------
	// 音量変更画面
	//-------------------------------------
	private void Dr_Vol() {		
		if (isNew) {
			cur = 0;
			cunter = 0;
			isMoveLeft = false;
			isMoveRight = false;
			sptImg = new SplitImage(44, 48);
			sptImg.setImage(menuImg2,  0,  0, 200, 223, 40, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 156, 223, 44, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		if (cunter > 0) cunter--;
		//UP
		if(Util.getPadShot(4096)) {
			Snd.sePlay(0, false, -1);
			if (--cur < 0) cur = 1;
		}
		//DOWN
		else if(Util.getPadShot(32768)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			cunter = 2;
			isMoveLeft = true;
			isMoveRight = false;
			if (cur == 0) {
				Menu.volbgm--;
				// Volume wraps over 0..N_VOL inclusive and is applied at once, scaled by VOL_SIZE.
				if (Menu.volbgm < 0)  Menu.volbgm = Snd.N_VOL;
				Snd.setBgmVolume(Menu.volbgm * Snd.VOL_SIZE );
			} else {
				Menu.volse--;
				if (Menu.volse < 0 )  Menu.volse = Snd.N_VOL;
				Snd.setSeVolume(Menu.volse * Snd.VOL_SIZE);
			}
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			cunter = 2;
			isMoveLeft = false;
			isMoveRight = true;
			if (cur == 0) {
				Menu.volbgm++;
				if (Menu.volbgm > Snd.N_VOL)  Menu.volbgm = 0;
				Snd.setBgmVolume(Menu.volbgm * Snd.VOL_SIZE );
			} else {
				Menu.volse++;
				if (Menu.volse > Snd.N_VOL )  Menu.volse = 0;
				Snd.setSeVolume(Menu.volse * Snd.VOL_SIZE);
			}
		}
		//戻る
		else if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
	}

	//-------------------------------------
	// バイブ画面
	//-------------------------------------
	private void Dr_Vib() {
		if (isNew) {
			if(Menu.isVib) cur = 0;
			else             cur = 1;
			sptImg = new SplitImage(30, 32);
			sptImg.setImage(menuImg2,  0,  0,  99, 223, 27, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 126, 223, 30, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			if (--cur < 0) cur = 1;
			if(cur==0) Menu.isVib = true;
			else       Menu.isVib = false;
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
			if(cur==0) Menu.isVib = true;
			else       Menu.isVib = false;
		}
	}
	//-------------------------------------
	// オートセーブ画面
	//-------------------------------------
	private void Dr_Auto_Save() {
		if (isNew) {
			if(Menu.isAutoSave) cur = 0;
			else                cur = 1;
			sptImg = new SplitImage(30, 32);
			sptImg.setImage(menuImg2,  0,  0,  99, 223, 27, 16, 0);
			sptImg.setImage(menuImg2,  0, 16, 126, 223, 30, 16, 1);
			sptImg.compSet(128);

			Util.setSK2("\u623b\u308b",null);
			Util.resetButtonParam();
		}
		//戻る
		if(Util.getPadShot(16777216)) {
			Snd.sePlay(2, false, -1);
			ReqNewScene(83);
		}
		//LEFT
		else if(Util.getPadShot(8192)) {
			Snd.sePlay(0, false, -1);
			if (--cur < 0) cur = 1;
			if(cur==0) Menu.isAutoSave = true;
			else       Menu.isAutoSave = false;
		}
		//RIGHT
		else if(Util.getPadShot(16384)) {
			Snd.sePlay(0, false, -1);
			if (++cur > 1) cur = 0;
			if(cur==0) Menu.isAutoSave = true;
			else       Menu.isAutoSave = false;
		}
	}
	//-------------------------------------
	// 結果画面
	//-------------------------------------
	private void Dr_Result1() {
		if (isNew) {
			isFirstBr = false;
			Snd.bgmPlay(19);

			f_cnt_gm = 0;
			// Integer division squares the kill count first. 30 kills gives 900/200 = 4, and any
			// count under 15 gives 0.
			kill_pt = pl_un.n_kill * pl_un.n_kill/200;
			kill_bs_pt = kill_point;
			time_pt = 2000;
			// limit_time is a long, so this expression is long; the compound -= narrows it back to
			// int implicitly. Example: tg_time 10, limit_time 6000, f_cnt_tm 1200 gives 10 -
			// 4800/600 = 2, and 2*40 = 80, so time_pt is 1920 before clamping to 0..2000.
			time_pt -= (tg_time - (limit_time-f_cnt_tm)/600)*40;
			if ( time_pt > 2000 ) time_pt = 2000;
			if ( time_pt < 0 ) time_pt = 0;
			bonus_pt = n_kill_io * 100;
			get_pt = kill_pt + kill_bs_pt + time_pt + bonus_pt;

			Util.setSK2(null,null);
			Util.resetButtonParam();
		}

		// The counter rises to 30 while the result builds. The first confirm jumps straight to 30,
		// and only a later one leaves the screen.
		if (f_cnt_gm < 30) f_cnt_gm++;
		//決定
		if(Util.getPadShot(65536)) {
			Snd.sePlay(1, false, -1);
			if (f_cnt_gm < 30) f_cnt_gm = 30;
			else               ReqNewScene(93);
		}
	}

	private void Dr_Result2() {
		if (isNew) {
			Snd.bgmPlay(19);

			f_cnt_gm = 0;
			isConectErr = false;
			//戦功計算
			ms_bukun += get_pt;
			if ( ms_bukun > 99999 ) ms_bukun = 99999;
			
			// Caps the held total at 60000. Example: pl_bukun 59000 and get_pt 1500 makes get_pt
			// 1000. If pl_bukun is already above 60000, get_pt turns negative and pulls the total
			// back to 60000.
			if (pl_bukun + get_pt > 60000) 
				get_pt = 60000 - pl_bukun;
			
			Util.setSK2(null,null);
			Util.resetButtonParam();
		}
		
		// Gb.dialog表示中はゲームの方を動かさない。
		if(!Gb.isDialog) {
			if (f_cnt_gm < 30) f_cnt_gm++;
			//決定
			if(Util.getPadShot(65536)) {
				Snd.sePlay(1, false, -1);
				if (f_cnt_gm < 30) f_cnt_gm = 30;
				else {
					pl_bukun += get_pt;
					//Rms書き込み-装備品の獲得状態
					try {
						ScratchPad.set(784);
						for(int ii=0; ii<17; ii++) 
							ScratchPad.writeBoolean(get_eqitem[ii]);
						for(int ii=0; ii<17; ii++)
							ScratchPad.writeByte(eqitem_prm[ii]);
					} catch (Exception e) {
						Gb.tr("err item save");
					}
					//Rms書き込み-キャラ成長値
					try {
						ScratchPad.set(952+(Menu.sel_ch_no*Util.CH_GROW_SIZE));
						for(int ii=0; ii<11; ii++) 
							ScratchPad.writeShort(plGrowPR[ii]);
					} catch (Exception e) {
						Gb.tr("err ch_grow save");
					}
					//Rms書き込み-キャラ初期時状態
					//	保持戦功-装備-武器ランク-武器性能
					try {
						ScratchPad.set(2296+(Menu.sel_ch_no*Util.CH_SIZE));
						ScratchPad.writeInt(pl_bukun);
						ScratchPad.writeByte(pleq);
						for(int ii=0; ii<5; ii++) 
							ScratchPad.writeByte(pleq_item[ii]);
						for(int ii=0; ii<4; ii++) 
							ScratchPad.writeBoolean(get_plwep[ii]);
						for(int ii=0; ii<4; ii++)
							for(int jj=0; jj<11; jj++)
								ScratchPad.writeShort(pl_wep_prm[ii][jj]);					
					} catch (Exception e) {
						Gb.tr("err ch initsave");
					}
					//Rms書き込み-セーブファイル　コンティニュー状態
					if(Menu.sel_mode == 0 || Menu.sel_mode == 5) {
						// The continue flag is cleared only for modes 0 and 5.
						try {
							ScratchPad.set(8627);
							ScratchPad.writeBoolean(false);
						} catch (Exception e) {
							Gb.tr("err continue save");
						}
					}
					//ミッションモード
					if(Menu.sel_mode == 0) {
						//撃墜数を保管
						ms_kill[stg_no] = pl_un.n_kill;
						//Rms書き込み-章の状態
						try {
							ScratchPad.set(7755);
							ScratchPad.writeBoolean(true);
							ScratchPad.writeByte(Menu.sel_ch_no);
							ScratchPad.writeByte(Menu.sel_name);
							ScratchPad.writeByte(Menu.sel_army);
							stg_no++;
							ScratchPad.writeByte(stg_no);
							ScratchPad.writeByte(stg_max);
							for(int ii=0; ii<stg_max; ii++) ScratchPad.writeByte(ms_stg[ii]);
							for(int ii=0; ii<stg_max; ii++) ScratchPad.writeByte(ms_fig[ii]);
							for(int ii=0; ii<stg_max; ii++) ScratchPad.writeShort(ms_kill[ii]);
							ScratchPad.writeInt(ms_bukun);
						} catch (Exception e) {
							Gb.tr("err ms save");
						}
						//Rms書込み-シナリオ解除状況
						Menu.isSinario[Menu.sel_sina_no] = true;
						try {
							ScratchPad.set(784);
							for(int ii=0; ii<29; ii++) 
								ScratchPad.writeBoolean(Menu.isSinario[ii]);
						} catch (Exception e) {
							Gb.tr("err sina save");
						}
						//stg_noが最終ステージをクリアした場合のみ
						if (stg_no >= stg_max) {
							//Rms書き込み-キャラクリア状態
							try {
								ScratchPad.set(2232+Menu.sel_ch_no);
								ScratchPad.writeBoolean(true);
							} catch (Exception e) {
								Gb.tr("err ch_cl save");
							}
							//送信確認
							Gb.Set_Dialog(1, "\u30af\u30ea\u30a2\u30c7\u30fc\u30bf\u3092\u9001\u4fe1\u3057\u307e\u3059\u304b\uff1f");
						} else {
							//ミッション中間セーブ
							ReqQuitScene(32);
						}
					}
					//モード5
					else if (Menu.sel_mode == 5) {
						Gb.Set_Dialog(1, "\u30af\u30ea\u30a2\u30c7\u30fc\u30bf\u3092\u9001\u4fe1\u3057\u307e\u3059\u304b\uff1f");
					}
					//その他のモード
					else {
						ReqNewScene(97);
					}

					//MOBILE JOY-ITEM-ID登録を行う
					try {
						ScratchPad.set(853);
						int id;
						for(int ii=0; ii < 60; ii++) {
							//JOY状態ロード
							id = Menu.mobile_joy_item[ii];
							//状態2以外はリンク条件を満たせば1にする
							if (id != 2) {
								//リンクアイテム
								if (ii < Menu.mobile_joy_link_item.length) {
									if (get_eqitem[Menu.mobile_joy_link_item[ii]]) id = 1;
								} else
								//キャラ別の武器を獲得していれば1
								if (20 <= ii && ii <= 56 && Menu.mobile_joy_link_ch[Menu.sel_name] == ii - 20
										&& get_plwep[3]) {
									id = 1;
								}
							}
							ScratchPad.writeByte(id);
						}					
					} catch (Exception e) {
						Gb.tr("err joy item flag save");
					}
					//Mobile Joyの点数登録
					SaveMobjoy();
					
					try {
						ScratchPad.update();
					} catch (Exception e) {
						Gb.tr("Dr_Result2 update err :" + e.toString());
					}
					Util.resetButtonParam();
				} //f_cnt_gm 
			}
		}else{

			// While a dialog is open, only its answer is handled; the result screen's own input
			// and counter are frozen.
			int id = Gb.Dr_Dialog();
			
			//ミッションモード時
			if(Menu.sel_mode == 0) {
				if      (id == 0) {  //YES
					//全章の撃墜数を合計して送信
					int pt = 0;
					for(int ii=0; ii < stg_max; ii++) pt += ms_kill[ii];
					if (!SaveRanking(3,0,Menu.sel_ch_no,ms_bukun,pt))
						Gb.Set_Dialog(1, "\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
					else 
						ReqQuitScene(32);
				} else if (id == 1) {  //NO
					//送信せずにミッションマップ
					ReqQuitScene(32);
				}
			}
			//その他のモード
			else {
				if      (id == 0) {  //YES
					// The character number and difficulty share one value, e.g. character 3 on
					// difficulty 2 sends 203.
					if (!SaveRanking(2,Menu.sel_sina_no,Menu.sel_ch_no+difcul*100,
							pl.n_kill,f_cnt_tm*10+ms_time))
						Gb.Set_Dialog(1, "\u901a\u4fe1\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f|\u518d\u5ea6\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u304b\uff1f");
					else 
						ReqNewScene(97);
				} else if (id == 1) {  //NO
					//送信しない
					ReqNewScene(97);
				}
			}
		}
	}
}
