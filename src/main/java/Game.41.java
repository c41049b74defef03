import java.io.InputStream;
import ksg.Motion;

public class Game {

		//カメラ制御用
	private boolean isCamSort;
	private boolean isCamRev;			//移動時true
	private int camH, camD, camVal;
	
		//試合管理用
	private int N_CHARAS;
	private Chara[] ch;			//キャラ
	private Chara pl;			//選択中のプレイヤー
	private boolean isSinMusou;	//真・無双発動
	private int hit_cnt, guard_cnt;
	private float rev_ang;
	
		//向き補正用
	private boolean isRevFmBS;	//name_idx<=38の相手を優先
	private boolean isRevAlBS;	//name_idx<=214の相手を次に優先
	
		//モーションモデル用 ksgModel
	private Motion[] plMtn; 
	
	private boolean isPwGrd;
	
		//各種エフェクト
	private Obj[] a_obj;		//ユニークオブジェクト
	
	private Vector vec, c_pt;	//使いまわし一時変数
	private Transform mtx;

	private InputStream is;

	private boolean isBrim;

	private void Pr_Chara_Mtn(Chara c){//キャラモーションプロセス
		int i;
		float f;
		c.ang.x=0;
		Gb.setZeroVec(c.dw_pos);
		
		if(c==pl&&c.now_mtn==21){//回避時のカメラ処理
			// During the first 5 frames camH rises by 90 and camD by 45 per frame, and frames e-7
			// to e-3 take the same amounts back. With e=30 that is frames 23..27, so the camera
			// returns to its start when e>=13.
			int e=plMtn[c.now_mtn].GetFrameNum();
			if(c.mtn_cnt<5){camH+=90;camD+=45;}
			else if(e-8<c.mtn_cnt&&c.mtn_cnt<=e-3){camH-=90;camD-=45;}
		}

		switch(c.now_mtn){
		case 1://開始
			if(c==pl){
				if(c.mtn_cnt==3||c.mtn_cnt==6){
					Ge_Effect(pl.pos, pl.ang.y, 8, 1, 0, null);
					}
				}
			break;
			
		case 2:
			// Motion 2 moves only during its first 3 frames.
			if(c.mtn_cnt<3){
				Gb.addVec2D(c.pos,c.pos,c.mv);
			}
			break;

		case 3: case 4: case 41:
			Gb.addVec2D(c.pos,c.pos,c.mv);
			break;

		case 9:case 15:
			if(c==pl&&c.mtn_cnt==0){
				//最も近い相手へ向きを更新
				f=-1;
				Vector v=null;
				for(i=0;i<12;i++){	//オブジェクト
					if(a_obj[i]!=null&&a_obj[i].isAct&&a_obj[i].val1<=0){
						float e=Gb.getDist2D(c.pos,a_obj[i].pos);
						if(e>500)continue;
						if(e<f||f<0){f=e;v=a_obj[i].pos;}
					}
				}
				isRevFmBS=false;isRevAlBS=false;
				for(i=0;i<N_CHARAS;i++){
					if(ch[i].isAct){
						if(c.tm_type!=ch[i].tm_type&&c.hp>0&&c.state!=1){//ふっ飛びではない
							float e=Gb.getDist2D(c.pos,ch[i].pos);
							if(e>500)continue;
							if(e<f||f<0){
								if(ch[i].name_idx<=38){
									isRevFmBS=true;f=e;v=ch[i].pos;
								}else if(isRevFmBS){}
								else if(ch[i].name_idx<=214){
									isRevAlBS=true;f=e;v=ch[i].pos;
								}else if(isRevFmBS||isRevAlBS){}
								else {f=e;v=ch[i].pos;}	//優先する相手が決まっていなければ上書き
							}
						}
					}
				}
				if(v!=null)setAng(c.ang,Gb.getAngleYFromPoints(c.pos, v));
			}
        	
		// Case 9 and 15 have no break and fall through here after re-aiming, so they also run the
		// attack-data step below.
		case 10: case 11: case 12: case 13: case 14: case 16: case 17:
		case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
			// Attack table row is motion minus 9, so motion 9 reads ad[0] and motion 27 reads
			// ad[18].
			i=c.now_mtn-9;		//モーションから攻撃データを参照
			if(c.n_at<c.ad[i].length){
				int j;
				int [] at=c.ad[i][c.n_at];
				
				if(c.mtn_cnt==0&&c==pl){
					hit_cnt=0;guard_cnt=0;rev_ang=0;isRevFmBS=false;isRevAlBS=false;
				}
				if(c.mtn_cnt==at[1]){//データの設定 *** 攻撃判定開始フレーム
					// n_at moves past this hit before any branch can reset it, so each hit fires
					// once.
					c.n_at++;	//攻撃1回ごとを数値上でコントロールするためかならず最初に足す

					if(at[8]>0){//コリジョン *** コリジョンフレーム
						float z;
						
						//オブジェクトの処理
						if(c==pl){
						for(j=0;j<12;j++){
							if(a_obj[j]==null||!a_obj[j].isAct)continue;
							if(a_obj[j].val1<=0){
								z=a_obj[j].pos.y;
								if(c.now_mtn==21||
							(c.pos.y<=z?z<=c.pos.y+at[5]:
								c.pos.y<=z+150)){
									if((int)Gb.getDist2D(c.pos, a_obj[j].pos)
										<=at[4]+c.prm[7]){
										int ang=(int)addAng(c.ang.y,at[2]);
										if(DirCheck(c.pos,a_obj[j].pos,ang,at[3])){
											Bk_Object(a_obj[j]);
										}
									}
								}
							}
						}}
						
						//Chara処理
						for(j=0;j<N_CHARAS;j++){
							if(ch[j].isAct&&c.tm_type!=ch[j].tm_type
								&&ch[j].muteki_cnt<=0){
								z=ch[j].pos.y;
								// Evade motion 21 ignores the height window and instead needs the
								// target 90 or more above its sy. Otherwise the target must lie
								// between the attacker's y and y+at[5], or at most 300 below it
								// (150 for objects).
								if(c.now_mtn==21?z-ch[j].sy>=90:
									(c.pos.y<=z?z<=c.pos.y+at[5]:
										c.pos.y<=z+300)){	//ナナメ避け許容オフセット
									if((int)Gb.getDist2D(c.pos, ch[j].pos)
										<=at[4]+c.prm[7]){
										int ang=(int)addAng(c.ang.y,at[2]);
										if(DirCheck(c.pos,ch[j].pos,ang,at[3])){
											ch[j].th_cnt=0;ch[j].th_pr=0;
											if(c.state==4&&ch[j].state==4||isBrim){	//ブリッツ
												c.brim_c=ch[j];c.brim_cnt=0;c.brim_inp=0;
												c.state=7;c.isMtn=false;c.isAtk=false;c.setMtn(28);
												ch[j].brim_c=c;ch[j].brim_cnt=0;ch[j].brim_inp=0;
												ch[j].state=7;ch[j].isMtn=false;ch[j].isAtk=false;ch[j].setMtn(28);
												Chara u=null,v=null;
												if(c==pl){u=c;v=ch[j];}else{v=c;u=ch[j];}
												u.ang.y=v.ang.y=u.ang.y=Gb.getAngleYFromPoints(u.pos, v.pos);
												// v's heading is set 2048 angle units away from u's
												// heading, and v is placed 125 units along u's
												// heading.
												v.ang.y=u.ang.y-2048;
												Gb.setVec(vec,0,0,-125);
												Gb.revVecY(mtx, vec, u.ang.y);
												Gb.addVec2D(v.pos, u.pos, vec); 
												// This break leaves only the character loop, so
												// after a blitz no further targets are checked on
												// this frame.
												break;//ブリッツ成立で判定を打ち切る
											}
											if(ch[j].isGuard&&ch[j].now_mtn==8
												&&NearCheck2(ch[j].pos, c.pos, ch[j].ang.y)==0){
												if(ch[j]==pl&&isPwGrd){//押し戻し
													ch[j].mtn_cnt=0;ch[j].setMtn(8);
													Gb.subVec2D(ch[j].mv, ch[j].pos, c.pos);
													Gb.normalize2D(ch[j].mv, 70);
													Gb.addVec2D(ch[j].pos, ch[j].pos, ch[j].mv);
												}else if(c.now_mtn==15||c.now_mtn==24//ガード不能
															||c.now_mtn==27
															||(c.max_at==4&&c.now_mtn==12)
															||(c.max_at==5&&c.now_mtn==13)
															||(c.max_at==6&&c.now_mtn==14)
															){
													// Unblockable hits put the guard straight into
													// motion 30 without setMtn and drop the guard flag.
													ch[j].mtn_cnt=0;ch[j].isMtn=true;ch[j].now_mtn=30;ch[j].isGuard=false;
												}else{//ガード
													ch[j].mtn_cnt=0;ch[j].setMtn(8);
													Gb.subVec2D(ch[j].mv, ch[j].pos, c.pos);
													Gb.normalize2D(ch[j].mv, 70);
													Gb.addVec2D(ch[j].pos, ch[j].pos, ch[j].mv);
												}
												PlaySe(5, true, -1,ch[j]);
												Ge_Effect(ch[j].pos, ch[j].ang.y, 31, 1, 0,null);
												
												if(c==pl){//ヒット数返し
													guard_cnt++;
													if(ch[j].name_idx<=38){
														isRevFmBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
													}else if(isRevFmBS){}
													else if(ch[j].name_idx<=214){
														isRevAlBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
													}else if(isRevFmBS||isRevAlBS){}
													else {rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);}
												}
											}else{
												int w=c.atk;
												// Attack power doubles while atk_up_cnt>0. The same
												// rule feeds the projectile effects.
												if(c.atk_up_cnt>0)w*=2;
												int st;
												if(c.max_at==4&&c.now_mtn==12)st=2;
												else if(c.max_at==5&&c.now_mtn==13)st=2;
												else st=at[6];
												int wp=0;	//属性
												if(pl==c||c.name_idx==27){
													if(at[13]==4&&(c.wp_atr==1||(isSinMusou&&c.state==4)||c.name_idx==27))wp=1;
													else if(at[13]==5&&c.wp_atr==2)wp=2;
													else if(at[13]==6&&c.wp_atr==3)wp=3;
												}
												if(Dmg_Chara(ch[j], w, c.pos, c,at[12], st, wp)){//発生フラグ
													if(c==pl){//ヒット数返し
														hit_cnt++;
														if(ch[j].name_idx<=38){
															isRevFmBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
														}else if(isRevFmBS){}
														else if(ch[j].name_idx<=214){
															isRevAlBS=true;rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);
														}else if(isRevFmBS||isRevAlBS){}
														else {rev_ang=Gb.getAngleYFromPoints(c.pos, ch[j].pos);}
													}
													else if(ch[j]==pl){
														PlaySe(4, true, -1,ch[j]);
													}
												}
											}
										}
									}
								}
							}
						}
					}

					if(at[8]>1){
						if(c==pl){
						if(guard_cnt>0)PlaySe(5, true, -1,c);
						else if(hit_cnt<=0){PlaySe(3, true, -1,c);}
						else if(hit_cnt<=2){PlaySe(4, true, -1,c);}
						else if(hit_cnt>2){PlaySe(13, true, -1,c);}
						// Counts gather over all collision frames of one swing and are reported
						// and cleared only on a frame where at[8]>1.
						guard_cnt=0;hit_cnt=0;
						}
					}

					if(at[7]>0){//キンケリ *** キンケリフレーム＊＊＊
						//不自由モーションはキャンセル補正
						if(c.state==4){if(c.isSvR){c.n_at=0;c.isMtn=false;c.setMtn(23);}else if(c==pl&&isSinMusou){c.n_at=0;c.isMtn=false;c.setMtn(27);}else{c.n_at=0;c.isMtn=false;c.setMtn(24);	}}
						else {
							if(c.now_mtn==19) {//ヒットしていれば即回避
								if(c.isSvC&&c.isHit){c.n_at=0;c.isMtn=false;c.setMtn(21);}
							}
							else if(c.isSvC&&i<c.max_at-1){
								PlaySe(6, true, -1,c);
								c.n_at=0;c.isMtn=false;c.setMtn(c.now_mtn+7);
							}else if(c.isSvA&&i<c.max_at-1){
								c.n_at=0;c.isMtn=false;c.setMtn(c.now_mtn+1);
							}
							// A rev_ang of exactly 0 counts as no target, so the player does not
							// turn.
							if(c==pl&&rev_ang!=0)setAng(c.ang,rev_ang);
						}
						// The buffered inputs are cleared whether or not a cancel happened.
						c.isSvC=false;c.isSvA=false;c.isSvR=false;c.isHit=false;
					}
					
					if(at[9]>0){//エフェクト *** エフェクトフレーム
						if(at[9]!=27&&at[9]!=28){
							if(at[9]==40)
								{
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), at[9], 1, 0,c);
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 41, 5, 0,c);
								}
							else if(at[9]==33)//発射の時発生
								{
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 33, 8, 0,c);
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 41, 5, 0,c);
								}
							else if(at[9]==42)//榴弾！
							{
								int e=c.atk;
								if(c.atk_up_cnt>0)e*=2;
								Ge_Effect(c.pos, addAng(c.ang.y,at[2]), at[9], 1, e,c);	//攻撃力を渡す
							}
							else 
								Ge_Effect(c.pos, c.ang.y, at[9], 1, 0,c);
						}
						else{int e=c.atk;if(c.atk_up_cnt>0)e*=2;Ge_Effect(c.pos, addAng(c.ang.y,at[2]), at[9], 1, e,c);Ge_Effect(c.pos, addAng(c.ang.y,at[2]), 29, 1, 0,c);}
					}
					if(at[10]>0){
						c.isTrack=true;c.tk_idx=i;//突っ込み速度が＊＊＊＊＊変わる
						if(at[7]>0){//切り替え後反映
							c.tk_cnt=c.mtn_cnt;
						}else{//切り替え前反映
							c.tk_cnt=c.mtn_cnt+1;
						}
                        c.tk_cnt=c.mtn_cnt+1;

					}
					
					if(at[11]!=0){//設定した前方移動を設定 *** 前移動
						MoveFB(c, -at[11]);
						if(c==pl){camVal=30;isCamRev=true;isCamSort=false;}
					}
					
					if(at[13]>0&&(pl==c||c.name_idx==27)){//属性プロセス name_idx 27以外は自機のみ
					if(at[13]<4){//自機の軌跡
						// -1 in all three fields marks an unused trail point.
						if(at[14]!=-1||at[15]!=-1||at[16]!=-1){
							// The offset length is saved, scaled to 10, rotated by the heading and
							// restored. For example (30,0,-40) has length 50, is rotated at length
							// 10, then set back to 50 and added to pos.
							Gb.setVec(vec, at[14], 0, -at[16]);
							f=Gb.getLength2D(vec);
							Gb.normalize2D(vec, 10);
							Gb.revVecY(mtx, vec, c.ang.y);
							Gb.normalize2D(vec, (int)f);
							Gb.addVec2D(vec, c.pos,vec);
							vec.y=c.pos.y+at[15];
							Ge_Effect(vec, c.ang.y, 22, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 23, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 24, 1, at[13],null);
						}if(at[17]!=-1||at[18]!=-1||at[19]!=-1){
							Gb.setVec(vec, at[17], 0, -at[19]);
							f=Gb.getLength2D(vec);
							Gb.normalize2D(vec, 10);
							Gb.revVecY(mtx, vec, c.ang.y);
							Gb.normalize2D(vec, (int)f);
							Gb.addVec2D(vec, c.pos,vec);
							vec.y=c.pos.y+at[18];
							Ge_Effect(vec, c.ang.y, 22, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 23, 1, at[13],null);
							Ge_Effect(vec, c.ang.y, 24, 1, at[13],null);
						}
					}else if(at[13]==4){//魔人武具セット
						if(((isSinMusou||c.name_idx==27)&&c.state==4)||c.wp_atr==1||c.name_idx==27){
							// j=0,3,6,9 reads four offset triples from at[14] to at[25]. Attribute
							// 6 uses only the first.
							for(j=0;j<12;j+=3){
									Gb.setVec(vec, at[14+j], 0, -at[16+j]);
									f=Gb.getLength2D(vec);
									Gb.normalize2D(vec, 10);
									Gb.revVecY(mtx, vec, c.ang.y);
									Gb.normalize2D(vec, (int)f);
									Gb.addVec2D(vec, c.pos,vec);
									vec.y=c.pos.y+at[15+j];
									Ge_Effect(vec, c.ang.y, 32, 1, at[13],null);
								}
						}
					}else if(at[13]==5){//魔人武具セット
						if(c.wp_atr==2){
							for(j=0;j<12;j+=3){
									Gb.setVec(vec, at[14+j], 0, -at[16+j]);
									f=Gb.getLength2D(vec);
									Gb.normalize2D(vec, 10);
									Gb.revVecY(mtx, vec, c.ang.y);
									Gb.normalize2D(vec, (int)f);
									Gb.addVec2D(vec, c.pos,vec);
									vec.y=c.pos.y+at[15+j];
									Ge_Effect(vec, c.ang.y, 38, 1, at[13],null);
								}
						}
					}else if(at[13]==6){//魔人武具セット
						if(c.wp_atr==3){int p=14;
								Gb.setVec(vec, at[p], 0, -at[p+2]);
								f=Gb.getLength2D(vec);
								Gb.normalize2D(vec, 10);
								Gb.revVecY(mtx, vec, c.ang.y);
								Gb.normalize2D(vec, (int)f);
								Gb.addVec2D(vec, c.pos,vec);
								vec.y=c.pos.y+at[p+1];
								Ge_Effect(vec, c.ang.y, 37, 1, at[13],null);
								}
						}}
				}
			}
			
			if(c.now_mtn==26&&c.mtn_cnt==5){
				Gb.setVec(vec, 50, 0, 0);
				Gb.revVecY(mtx,vec, c.ang.y);
				Gb.addVec3D(c_pt, c.pos, vec);
				Ge_Effect(c_pt, c.ang.y, 8, 1, 0,null);
				// A length of -50 flips the offset to the opposite side, so the two effects sit 50
				// units left and right of pos.
				Gb.normalize2D(vec, -50);
				Gb.addVec3D(c_pt, c.pos, vec);
				Ge_Effect(c_pt, c.ang.y, 8, 1, 0,null);
			}
	
			if(c.now_mtn==25){//空中移動処理
				Gb.addVec2D(c.pos,c.pos,c.mv);
				
				if(c.state==0){	//操作プロセス
					if(!Gb.sameVec2D(c.pos, c.pr_pos)){camVal=30;isCamRev=true;isCamSort=false;}
					// Height strictly between 0 and 48 switches to correction motion 47 unless
					// evade is queued.
					if(0<c.gy&&c.gy<48){//高度を戻す
						if(c.new_mtn!=25){c.setMtn(47);}//回避以外で
					}
				}
				break;
			}else break;

		case 46:case 47:case 48://補正モーション
			Gb.addVec2D(c.pos,c.pos,c.mv);
            if(c.state==0){	//操作プロセス
                if(!Gb.sameVec2D(c.pos, c.pr_pos)){camVal=30;isCamRev=true;isCamSort=false;}
                if(0<c.gy&&c.gy<48){//高度を戻す
                    if(c.new_mtn!=25){c.setMtn(47);}//回避以外で
                }
            }
			break;
		case 33://ミサイル
			if(c.mtn_cnt==2){
				Ge_Effect(c.pos, c.ang.y, 34, 1, c.atk,c);}
			break;

		default:
			break;
		}
	}
	

}
