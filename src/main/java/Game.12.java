import javax.microedition.lcdui.Image;

public class Game {
	private int prevCode;
	private boolean isNew;
	private Vector camPos, camAng, camMov;
	private Vector brf_camPos, brf_camAng;
	private float cam_length, cam_init_ang;
	private int cur;
	private int cunter;
	private boolean isClear, isOver, isMS_fig;
	private Image menuImg1, menuImg2, menuImg3;
	private int cur_brf;
	private Image cutbgImg;
	private int fade_type;
	private int fade_cnt;
	private boolean isRevs;
	private int cut_type, cut_mov, cut_pos, cut_spd;
	private Vector cutin_pos;
	private int cutin_mtn;
	// CUTIN DATA
	private int n_cutin;
	private int cutin_sw;
	private int cutin_fst_pic;
	private int cutin_time[];
	private int cutin_dw[];
	private int cutin_name[];
	private String cutin_str[];
	private int cutin_x1, cutin_y1, cutin_off1, cutin_a1;
	private int cutin_x2, cutin_y2, cutin_off2, cutin_a2;
	// flare
	private int n_flar;
	private boolean isFlar;
	private Vector db_pos[];
	float el_y;
	private int f_cnt_gm;
	private Vector vec;
	private Transform mtx;
	boolean isFirstBr;
	SplitImage sptImg;

	private void Dr_GmEvent_2D() {

		//初期設定関数 
		if (isNew) {
			f_cnt_gm = 0;
			isRevs = false;
			fade_cnt = 0;
			if (cut_type == 1) {
				cut_pos = 120;
			} else if (cut_type == 2) {
				cut_pos = 240;
			} else {
				cut_pos = 0;
			}
			LoadEvent();
			Util.setSK2("ｽｷｯﾌﾟ", null);
			Util.resetButtonParam();
		}
		// スキップ
		if (Util.getPadShot(16777216)) {
			// fade_cnt 5 with isRevs set lets the fade block below reach 6 in this same frame, so
			// skip ends the event at once.
			isRevs = true;
			fade_cnt = 5;
		}
		// フェードアウト
		if (fade_cnt < 6) {
			fade_cnt++;
			if (!isRevs) {
				if (fade_cnt >= 6) {
				}
			} else {
				// フェードアウト終了
				if (fade_cnt >= 6) {
					isRevs = true;
					fade_cnt = 4;
					fade_type = 0;
					if (!isClear && !isOver) {
						if (isFlar) {
							ReqNewScene(52);
						} else {
							ReqNewScene(0);
						}
					} else {
						CheckGame();
					}
					cutbgImg = null;
				}
			}
		}
		// カットイン画像の移動
		if (!isRevs) {
			if (cut_type == 1) {
				if (cut_mov == 1) {
					// With cut_mov 1 the step shrinks as the picture nears its stop but never
					// reaches zero. Type 1 starts at (60 + 120) / 8 = 22 and is still 60 / 8 = 7
					// near 0; type 0 also runs 22 down to 7, and types 2 and 3 run 40 down to 10.
					cut_spd = (180 - (120 - cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 8;
				}
				cut_pos -= cut_spd;
				if (cut_pos <= 0) {
					cut_pos = 0;
					isRevs = true;
				}
			} else if (cut_type == 0) {
				if (cut_mov == 1) {
					cut_spd = (180 - (cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 8;
				}
				cut_pos += cut_spd;
				if (cut_pos >= 120) {
					cut_pos = 120;
					isRevs = true;
				}
			} else if (cut_type == 2) {
				if (cut_mov == 1) {
					cut_spd = (320 - (240 - cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 16;
				}
				cut_pos -= cut_spd;
				if (cut_pos <= 0) {
					cut_pos = 0;
					isRevs = true;
				}
			} else if (cut_type == 3) {
				if (cut_mov == 1) {
					cut_spd = (320 - (cut_pos)) / 8;
				} else if (cut_mov == 0) {
					cut_spd = 16;
				}
				cut_pos += cut_spd;
				if (cut_pos >= 240) {
					cut_pos = 240;
					isRevs = true;
				}
			} else if (cut_type == 4) {
				f_cnt_gm++;
				if (f_cnt_gm >= 20) {
					f_cnt_gm = 0;
					isRevs = true;
				}
			} else if (cut_type == 5) {
				f_cnt_gm++;
				if (f_cnt_gm >= 20) {
					f_cnt_gm = 0;
					isRevs = true;
				}
			}
		} else {
			// After the fade-in the finished picture is held while f_cnt_gm counts to 15. Then
			// fade_cnt 0 restarts the fade above as a fade-out.
			if (fade_cnt >= 6) {
				if (f_cnt_gm >= 15) {
					fade_cnt = 0;
				}
				f_cnt_gm++;
			}
		}
	}

	private void Dr_GmEvent_2D2() {

		//初期設定関数 
		if (isNew) {
			f_cnt_gm = 0;
			fade_cnt = 0;
			cur = 0;
			cunter = 0;
			isRevs = false;
			LoadEvent();
			LoadEventData();
			if (cutin_fst_pic == 0) {
				cutin_off1 = 0;
				cutin_off2 = 120;
			} else {
				cutin_off1 = 120;
				cutin_off2 = 0;
			}
			if (cutin_sw == 0) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 0;
				cutin_y2 = 120;
			} else if (cutin_sw == 1) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 0;
				cutin_y2 = -120;
			} else if (cutin_sw == 2) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = -240;
				cutin_y2 = 0;
			} else if (cutin_sw == 3) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 240;
				cutin_y2 = 0;
			} else if (cutin_sw == 4) {
				cutin_x1 = 0;
				cutin_y1 = 0;
				cutin_x2 = 0;
				cutin_y2 = 120;
			}
			Util.setSK2("ｽｷｯﾌﾟ", null);
			Util.resetButtonParam();
		}

		// スキップ
		if (Util.getPadShot(16777216)) {
			// Skip enters the exit state with fade_cnt 0, so its first decrement goes below zero
			// and the event ends this same frame with no fade-out.
			cunter = 20;
			fade_cnt = 0;
		}
		boolean flag = false;
		switch (cunter) {
		case 0:	//フェードイン
			fade_cnt++;
			if (fade_cnt >= 6) {
				flag = true;
			}
			break;
		case 1:	//停止
			f_cnt_gm++;
			if (cutin_time[cur] <= f_cnt_gm) {
				flag = true;
				cur++;
			}
			break;
		case 2:	//クロスフェード準備
			f_cnt_gm++;
			if (f_cnt_gm >= 3) {
				cunter++;
				f_cnt_gm = 0;
			}
			break;
		case 3:	//クロスフェード
			f_cnt_gm++;
			if (cutin_time[cur] <= f_cnt_gm) {
				cunter++;
				// State 4 counts this back down, so the crossfade ends with 2 more frames after
				// cutin_time[cur].
				f_cnt_gm = 2;
			}
			break;
		case 4: //クロスフェード終了
			f_cnt_gm--;
			if (f_cnt_gm <= 0) {
				flag = true;
				cur++;
			}
			break;
		case 5:
			if (cutin_sw == 0) {
				cunter = 6;
			} else if (cutin_sw == 1) {
				cunter = 7;
			} else if (cutin_sw == 2) {
				cunter = 8;
			} else if (cutin_sw == 3) {
				cunter = 9;
			} else if (cutin_sw == 4) {
				cunter = 10;
				cutin_a1 = 255;
				cutin_a2 = 0;
				cutin_y2 = 0;
			}
			break;
		case 6:	//上スクロール
			// Steps of 5 move both pictures 120 in 24 frames, and the end test snaps them to exact
			// positions. States 8 and 9 move 240 in steps of 10, also 24 frames.
			cutin_y1 -= 5;
			cutin_y2 -= 5;
			if (cutin_y1 > -120 && cutin_y2 > 0) {
				break;
			}
			cutin_y1 = -120;
			cutin_y2 = 0;
			flag = true;
			cur++;
			break;
		case 7:	//下スクロール
			cutin_y1 += 5;
			cutin_y2 += 5;
			if (cutin_y1 < 120 && cutin_y2 < 0) {
				break;
			}
			cutin_y1 = 120;
			cutin_y2 = 0;
			flag = true;
			cur++;
			break;
		case 8:	//右スクロール
			cutin_x1 += 10;
			cutin_x2 += 10;
			if (cutin_x1 < 240 && cutin_x2 < 0) {
				break;
			}
			cutin_x1 = 240;
			cutin_x2 = 0;
			flag = true;
			cur++;
			break;
		case 9:	//左スクロール
			cutin_x1 -= 10;
			cutin_x2 -= 10;
			if (cutin_x1 > -240 && cutin_x2 > 0) {
				break;
			}
			cutin_x1 = -240;
			cutin_x2 = 0;
			flag = true;
			cur++;
			break;
		case 10:	//アルファフェード
			// cutin_a1 stays 255 from state 5, so only cutin_a2 ends this. At 20 per frame it
			// passes 255 on the 13th frame and is clamped.
			cutin_a2 += 20;
			if (cutin_a1 > 0 && cutin_a2 < 255) {
				break;
			}
			cutin_a2 = 255;
			flag = true;
			cur++;
			break;
		case 20:	//終了準備
			fade_cnt--;
			if (fade_cnt <= 0) {
				isRevs = true;
				fade_cnt = 4;
				fade_type = 0;
				if (!isClear && !isOver) {
					if (isFlar) {
						ReqNewScene(52);
					} else {
						ReqNewScene(0);
					}
				} else {
					CheckGame();
				}
				cutbgImg = null;
				cutin_time = null;
				cutin_dw = null;
				cutin_name = null;
				// cutin_str must still be non-null here or this loop throws. The arrays are
				// dropped and System.gc() called so their memory can be reclaimed before the next
				// scene.
				for (int i = 0; i < cutin_str.length; i++) {
					cutin_str[i] = null;
				}
				cutin_str = null;
				
				System.gc();
			}
			break;
		}
		if (flag) {
			// Past the last picture, cur steps back to n_cutin - 1 before the exit state. fade_cnt
			// is still 6 from the fade-in, so the fade-out takes 6 frames.
			if (n_cutin <= cur) {
				cur--;
				cunter = 20;
			} else {
				// cutin_dw picks how the next picture appears: 0 holds it, 1 crossfades, 2 scrolls
				// or alpha-fades by cutin_sw. Any other value keeps the state that just finished.
				if (cutin_dw[cur] == 0) {
					cunter = 1;
				} else if (cutin_dw[cur] == 1) {
					cunter = 2;
				} else if (cutin_dw[cur] == 2) {
					cunter = 5;
				}
			}
			f_cnt_gm = 0;
		}
	}

	private void Dr_GmEvent_3D() {
		//初期設定関数 
		if (isNew) {
			f_cnt_gm = 0;
			isRevs = false;
			fade_cnt = 0;
			// イベントカメラ設定
			Gb.copyVec(cutin_pos, db_pos[0]);
			if (getElev(cutin_pos)) {
				cutin_pos.y = (int) el_y;
			}
			Gb.copyVec(brf_camPos, camPos);
			Gb.copyVec(brf_camAng, camAng);
			Gb.setVec(vec, 200, 0, -400);
			cam_length = Gb.getLength2D(vec);
			Gb.addVec3D(camPos, cutin_pos, vec);
			camPos.y += 50;
			Gb.getAngleFromDirectionVector(camAng, vec);
			addAng(camAng, 0);
			Gb.copyVec(camMov, camAng);
			cam_init_ang = 0;
			Util.setSK2("ｽｷｯﾌﾟ", null);
			Util.resetButtonParam();
		}
		// スキップ
		if (Util.getPadShot(16777216)) {
			isRevs = true;
			fade_cnt = 5;
		}
		// フェードアウト
		if (fade_cnt < 6) {
			fade_cnt++;
			if (!isRevs) {
				if (fade_cnt >= 6) {
				}
			} else {
				// フェードアウト終了
				if (fade_cnt >= 6) {
					isRevs = true;
					fade_cnt = 4;
					fade_type = 0;
					Gb.copyVec(camPos, brf_camPos);
					Gb.copyVec(camAng, brf_camAng);
					if (!isClear && !isOver) {
						ReqNewScene(0);
					} else {
						CheckGame();
					}
				}
			}
		}
		// イベントカメラの移動
		if (!isRevs) {
			// Only cut_type 0 moves the camera and sets isRevs; any other value ends only through
			// skip.
			if (cut_type == 0) {
				if (isMS_fig) {
					// Orbits for 13 frames (cam_init_ang 0 to 12), then holds until it passes 20.
					if (cam_init_ang <= 12) {
						cutin_mtn++;
					}
					if (cam_init_ang <= 12) {
						addAng(camMov, 12);
						cam_init_ang++;
						Gb.setVec(vec, 0, 0, 100);
						Gb.revVecY(mtx, vec, camMov.y);
						Gb.normalize2D(vec, (int) cam_length);
						Gb.addVec2D(camPos, cutin_pos, vec);
						Gb.setVec(vec, cutin_pos.x, cutin_pos.y + 80, cutin_pos.z);
						Gb.subVec3D(vec, camPos, vec);
						Gb.getAngleFromDirectionVector(camAng, vec);
					} else if (cam_init_ang <= 20) {
						cam_init_ang++;
					} else {
						isRevs = true;
					}
				} else {
					cutin_mtn++;
					// Orbits for 23 frames. At 23 it cuts to a view 400 above and 50 back in z,
					// then rises 8 per frame for 19 frames (152 units) until cam_init_ang passes
					// 42.
					if (cam_init_ang <= 22) {
						addAng(camMov, 12);
						cam_init_ang++;
						Gb.setVec(vec, 0, 0, 100);
						Gb.revVecY(mtx, vec, camMov.y);
						Gb.normalize2D(vec, (int) cam_length);
						Gb.addVec2D(camPos, cutin_pos, vec);
						Gb.setVec(vec, cutin_pos.x, cutin_pos.y + 80, cutin_pos.z);
						Gb.subVec3D(vec, camPos, vec);
						Gb.getAngleFromDirectionVector(camAng, vec);
					} else if (cam_init_ang == 23) {
						cam_init_ang++;
						Gb.setVec(camPos, cutin_pos.x, cutin_pos.y + 400,
								cutin_pos.z - 50);
						Gb.setVec(camAng, -1024, 0, 0);
					} else if (cam_init_ang <= 42) {
						cam_init_ang++;
						camPos.y += 8;
					} else {
						isRevs = true;
					}
				}
			}
		} else {
			if (fade_cnt >= 6) {
				fade_cnt = 0;
			}
		}
	}

	private void Dr_Menu() {
		if (isNew) {
			Util.setSK2("戻る", "再開");
			Util.resetButtonParam();
		}
		if (Util.getPadShot(16777216)) {
			ReqNewScene(79);
		} else if (Util.getPadShot(33554432)) {
			ReqNewScene(0);
		}
		Pr_Cam_Map_Pos();
	}

	private void Dr_Flar() {
		if (isNew) {
			Util.setSK2(null, null);
			Util.resetButtonParam();
			f_cnt_gm = 0;
			isRevs = false;
			fade_cnt = 0;
		}
		// フェードアウト
		if (fade_cnt < 6) {
			fade_cnt++;
			if (!isRevs) {
				if (fade_cnt >= 6) {
				}
			} else {
				// フェードアウト終了
				if (fade_cnt >= 6) {
					isRevs = true;
					fade_cnt = 4;
					fade_type = 0;
					// Clearing isFlar makes the next cut-in event end in scene 0 instead of 52.
					isFlar = false;
					n_flar = 0;
					ReqNewScene(0);
				}
			}
		}
		// f_cnt_gm is tested before it grows, so isRevs is set on the 21st frame.
		if (!isRevs) {
			if (f_cnt_gm >= 20) {
				isRevs = true;
			}
			f_cnt_gm++;
		} else {
			if (fade_cnt >= 6) {
				fade_cnt = 0;
			}
		}
		Pr_Cam_Map_Pos();
	}

	private void Dr_Briefing() {
		if (isNew) {
			Gb.setZeroVec(brf_camPos);
			Gb.setZeroVec(brf_camAng);
			cunter = 40;
			updateGage();
			DisposeGmRes();
			updateGage();
			LoadMnRes();
			updateGage();
			Snd.bgmPlay(21);
			// isFirstBr keeps the menu image from being rebuilt on every entry. Leaving through
			// the last item clears it, so the next briefing rebuilds its own layout.
			if (!isFirstBr) {
				sptImg = new SplitImage(100, 144);
				sptImg.setImage(menuImg2, 0, 0, 0, 0, 66, 18, 0);
				sptImg.setImage(menuImg2, 0, 18, 0, 18, 66, 18, 1);
				sptImg.setImage(menuImg2, 0, 36, 0, 36, 66, 18, 2);
				sptImg.setImage(menuImg2, 0, 54, 0, 54, 66, 18, 3);
				sptImg.setImage(menuImg2, 0, 72, 0, 72, 66, 18, 4);
				sptImg.setImage(menuImg1, 0, 90, 0, 214, 66, 17, 10);
				sptImg.setImage(menuImg1, 0, 108, 121, 157, 98, 17, 11);
				sptImg.setImage(menuImg1, 0, 126, 66, 197, 83, 17, 12);
				sptImg.compSet(128);
				isFirstBr = true;
			}
			updateGage();
			Gb.stopWaitScreen();
			Util.setSK2("戻る", null);
			Util.resetButtonParam();
		}
		if (cunter > 0) {
			cunter--;
		}
		if (!Gb.isDialog) {
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				Util.setSK2(null, null);
				Gb.Set_Dialog(1, "メニューに戻ります|よろしいですか？");
			} else if (Util.getPadShot(4096)) {
				Snd.sePlay(0, false, -1);
				cur_brf--;
				cunter = 40;
				if (cur_brf < 0) {
					cur_brf = 4;
				}
			} else if (Util.getPadShot(32768)) {
				Snd.sePlay(0, false, -1);
				cur_brf++;
				cunter = 40;
				if (cur_brf > 4) {
					cur_brf = 0;
				}
			} else if (Util.getPadDown(8192)) {
				brf_camAng.y += 64;
				cunter = 0;
			} else if (Util.getPadDown(16384)) {
				brf_camAng.y -= 64;
				cunter = 0;
			} else if (Util.getPadShot(65536)) {
				// cunter counts down from 40 after entry or a cursor move, and turning the view
				// zeroes it. Confirm acts only while cunter is 3 or more; otherwise it just
				// restarts the countdown, so a second press is needed.
				if (3 - cunter > 0) {
					Snd.sePlay(0, false, -1);
					cunter = 40;
				} else {
					Snd.sePlay(1, false, -1);
					if (cur_brf == 0) {
						ReqNewScene(71);
					} else if (cur_brf == 1) {
						ReqNewScene(75);
					} else if (cur_brf == 2) {
						ReqNewScene(76);
					} else if (cur_brf == 3) {
						ReqNewScene(77);

					} else if (cur_brf == 4) {
						Snd.bgmStop();
						isFirstBr = false;
						Gb.changeLoadMessage();
						Gb.startWaitScreen(4, 0, null);
						setGageReset(31);
						ReqNewScene(102);
						//並列処理を終了
						Util.stopKeyThread();
					}
				}
			}
			Pr_Cam_Brf();
		} else {
			int i = Gb.Dr_Dialog();
			if (i == 0) {
				ReqQuitScene(48);
				Menu.isMode = true;
			}
			// The soft keys were blanked when the dialog opened; any result of 0 or more restores
			// them.
			if (i >= 0) {
				Util.setSK2("戻る", null);
			}
		}
	}

	private void Dr_Briefing2() {
		if (isNew) {
			Gb.setZeroVec(brf_camPos);
			Gb.setZeroVec(brf_camAng);
			cunter = 40;
			// Only when prevCode is 0 is the cursor reset; otherwise the last selection is kept.
			if (prevCode == 0) {
				cur_brf = 0;
			}
			LoadMnRes();
			if (!isFirstBr) {
				sptImg = new SplitImage(100, 144);
				sptImg.setImage(menuImg2, 0, 0, 0, 157, 66, 18, 0);
				sptImg.setImage(menuImg2, 0, 18, 0, 18, 66, 18, 1);
				sptImg.setImage(menuImg2, 0, 36, 0, 36, 66, 18, 2);
				sptImg.setImage(menuImg2, 0, 54, 0, 193, 66, 18, 3);
				sptImg.setImage(menuImg2, 0, 72, 0, 211, 66, 18, 4);
				sptImg.setImage(menuImg2, 0, 90, 66, 175, 66, 18, 10);
				sptImg.setImage(menuImg2, 0, 108, 66, 157, 98, 18, 11);
				sptImg.setImage(menuImg3, 0, 126, 158, 223, 81, 17, 12);
				sptImg.compSet(128);
				isFirstBr = true;
			}
			Gb.stopWaitScreen();
			Util.setSK2("再開", "ﾏｯﾌﾟ");
			Util.resetButtonParam();
		}
		if (cunter > 0) {
			cunter--;
		}
		if (!Gb.isDialog) {
			if (Util.getPadShot(16777216)) {
				Snd.sePlay(2, false, -1);
				ReqNewScene(0);
			}
			if (Util.getPadShot(33554432)) {
				Snd.sePlay(1, false, -1);
				ReqNewScene(50);
			} else if (Util.getPadShot(4096)) {
				Snd.sePlay(0, false, -1);
				cur_brf--;
				cunter = 40;
				if (cur_brf < 0) {
					cur_brf = 4;
				}
			} else if (Util.getPadShot(32768)) {
				Snd.sePlay(0, false, -1);
				cur_brf++;
				cunter = 40;
				if (cur_brf > 4) {
					cur_brf = 0;
				}
			} else if (Util.getPadDown(8192)) {
				brf_camAng.y += 64;
				cunter = 0;
			} else if (Util.getPadDown(16384)) {
				brf_camAng.y -= 64;
				cunter = 0;
			} else if (Util.getPadShot(65536)) {
				if (3 - cunter > 0) {
					Snd.sePlay(0, false, -1);
					cunter = 40;
				} else {
					Snd.sePlay(0, false, -1);
					if (cur_brf == 0) {
						ReqNewScene(72);
					} else if (cur_brf == 1) {
						ReqNewScene(75);
					} else if (cur_brf == 2) {
						ReqNewScene(76);
					} else if (cur_brf == 3) {
						Util.setSK2(null, null);
						Gb.Set_Dialog(1, "現在の状態を保存して終了します|よろしいですか？");
					} else if (cur_brf == 4) {
						ReqNewScene(83);
						isFirstBr = false;
					}
				}
			}
			Pr_Cam_Brf();
		} else {
			int i = Gb.Dr_Dialog();
			if (i == 0) {
				_ContinueSave();
				DisposeGmRes();
				ReqQuitScene(48);
				Menu.isMode = true;
			}
			if (i >= 0) {
				Util.setSK2("再開", "ﾏｯﾌﾟ");
			}
		}
	}

}
