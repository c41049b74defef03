import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game{

	private Graphics	gc;
	private int			sc_w;
	private int			sc_h;
	private boolean		isReqQuit;
	private boolean		isReqChange;
	private int			cur;
	private int			cunter;
	private boolean		isEvClear;

	private Chara		pl;		//プレイヤー
	private Chara		plg;	//護衛兵
	private int[]		plGrowPR;

	private int			pl_bukun;

	private Image		stgNImg;
	private final String[]	eqwep_com;
	private Image[]		opImg;
	private String[]	op_str;
	private int[]		op_name;
	private int[]		op_pict;
	private String		op_nen_str;
	private Image		bgImg;
	private Image		kanImg;
	private String[]	rekiStr;
	private int[]		reki_y;
	private int[]		reki_h;
	private int[]		gaijiColor;
	private Image[]		gaijiImg;

	private int			fade_cnt;			//フェードカウンタ(0～5)
	private boolean		isRevs;
	private int			f_cnt_gm;

	private InputStream	is;
	private boolean		isConectErr;

	private int			dbg;
	private boolean		isDbg;
	private boolean		isFps;
	private boolean		isDbgAlg;
	private int			dbg_alg;
	private boolean		isDash;
	private boolean		isDash2;
	private boolean		isUnMov;
	private boolean		isUnBat;
	private boolean		isAdTime;
	private boolean		isInfo;
	private boolean		isBrim;

	int[] eventFadeData;
	int[] eventfade_num;

	/**
	 * Scene art is drawn into the turned full-screen buffer and blitted back to the saved target,
	 * then the overlays are drawn directly. gc and Gb's graphics must point at the buffer only in
	 * between.
	 */
	private void Dw_Opening() {
		int[] s = new int[3];
		Graphics g = DtoSLib.getTurnFullGraphics(s);
		int mid2 = 0;
        int mid3 = 0;
		Graphics og = gc;
		int w = DtoSLib.getTurnWidth();
		int h = DtoSLib.getTurnHeight();

		// While a change or quit is pending, the frame is only cleared on the current target and
		// the buffer swap is skipped.
		if(isReqChange || isReqQuit){

			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,0,w,h);
		}
		else{
			Gb.setGraphics(g);
			gc = g;
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,0,w,h);
			gc.setFont(Gb.font);

			if(isConectErr){
				Gb.Dw_Dialog(gc,0,3,s[2]-6,103,Gb.CL_BLACK,DtoSLib.getTurnWidth(),DtoSLib.getTurnHeight());
			}
			else {
				// Centres a 240-high layout on the turned height, e.g. h=208 gives ycut=-16.
				int ycut = -(240-h)/2;
				if (!isRevs) {
					int csx = 0,csy = 0;

					// Frames 0..2 fade in: alpha 0,125,250, with the image offset right and the
					// year text left by 60,40,20 px so they meet at the centre.
					if (f_cnt_gm < 3) {
						int sa = f_cnt_gm*125;
						int add = 3-f_cnt_gm;
						Image tmpImg = DtoSLib.createAlphaImage(stgNImg,f_cnt_gm*125,0,0,stgNImg.getWidth(),stgNImg.getHeight());
						DtoSLib.drawImage(gc,tmpImg,(w-stgNImg.getWidth())/2+add*20,76+ycut);
						Gb.Dw_Str(w/2-op_nen_str.length()*12/2-add*20,127+ycut,DtoSLib.getColorOfRGB(sa,sa,sa),op_nen_str);
					}
					else if (f_cnt_gm >= 38) {
						int sa = (40-f_cnt_gm)*125;
						int add = f_cnt_gm-38;
						Image tmpImg = DtoSLib.createAlphaImage(stgNImg,sa,0,0,stgNImg.getWidth(),stgNImg.getHeight());
						DtoSLib.drawImage(gc,tmpImg,(w-stgNImg.getWidth())/2-add*20,76+ycut);
						Gb.Dw_Str(w/2-op_nen_str.length()*12/2+add*20,127+ycut,DtoSLib.getColorOfRGB(sa,sa,sa),op_nen_str);
					}
					else{
						Image tmpImg = DtoSLib.createAlphaImage(stgNImg,255,0,0,stgNImg.getWidth(),stgNImg.getHeight());
						DtoSLib.drawImage(gc,tmpImg,(w-stgNImg.getWidth())/2,76+ycut);
						Gb.Dw_Str(w/2-op_nen_str.length()*12/2,127+ycut,Gb.CL_WHITE,op_nen_str);
					}
				}
				else {

					int px = (w-opImg[op_pict[cur]].getWidth())/2;
					int py = h/2+opImg[op_pict[cur]].getHeight()/2;

					// Keeps at least 56 px below py for the face and line of text.
					if(py+56>h) py=h-56;
					// The gap between face and text is -4 below 228 px width (with the four-dot
					// face), w-228 from 228 to 233 px, and 6 otherwise.
					int add = 6;
	                int x = 0;
	                if (DtoSLib.getTurnWidth() < 228) {
	                    x = 1;
	                    add = -4;
	                }
	                else if (DtoSLib.getTurnWidth() < 234) {
	                    add = DtoSLib.getTurnWidth() - 228;
	                }

					// The cross-fade in case 4 draws both pictures itself.
					if(cunter!=4)
						DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

					switch(cunter){

						case 1:
						case 3:
						{
							if(fade_cnt==5){
								DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

								if(op_name[cur]>=0){

									int sh = f_cnt_gm;

									//同じ人物が続く場合はスライドしない
									if(cunter==1){
										if(cur>0)
											if(op_name[cur]==op_name[cur-1])
												sh=3;
									}
									else if(cunter==3){
										if(cur<op_name.length-1)
											if(op_name[cur]==op_name[cur+1])
												sh=3;
									}

									// Centres the 60 px face, the gap and the 168 px text block,
									// e.g. w=240, add=6 gives 3.
									int fqx = (DtoSLib.getTurnWidth()-(60+add+168))/2;
									// Slide offset by frame: 0 gives -60, 1 gives -5, and 2 or
									// more clamps to 0. A value of 3 means no slide.
									int shift = -(60-sh*55);

									if(shift > 0)
										shift=0;

									if(cunter==3){
										shift=0;
									}

									//スライドが終わってから顔と台詞を表示
									if(fqx+shift==fqx){

				                        if ( x != 0){
				                            Gb.Dw_FaceFourDot(gc, fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
				                        }
				                        else {
				                            Gb.Dw_Face(fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
				                        }
										Gb.Dw_EdgeStrEx(3+fqx,py+44,4,0,gaijiColor,gaijiImg,Gb.names[op_name[cur]]);
										Gb.Dw_LineStrEx(fqx+60+add,py+14,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
									}
								}
								else{

									mid2 = (DtoSLib.getTurnWidth()-228)/2;

									Gb.Dw_LineStrExCenter(gc,DtoSLib.getTurnWidth(),py+7, gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								}
							}
						}break;
						case 2:
						{
							if(fade_cnt==5){

								DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

								if(op_name[cur]>=0){
									int fqx = (DtoSLib.getTurnWidth()-(60+add+168))/2;
			                        if ( x != 0){
			                            Gb.Dw_FaceFourDot(gc, fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
			                        }
			                        else {
			                            Gb.Dw_Face(fqx, py-16, 60, 75, Gb.faces[op_name[cur]], 255);
			                        }
									Gb.Dw_EdgeStrEx(3+fqx,py+44,4,0,gaijiColor,gaijiImg,Gb.names[op_name[cur]]);
									Gb.Dw_LineStrEx(fqx+60+add,py+14,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								}
								else{

									mid3 = (DtoSLib.getTurnWidth()-228)/2;

									Gb.Dw_LineStrExCenter(gc,DtoSLib.getTurnWidth(),py+7 ,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								}
							}
						}break;

						case 4:	//クロスフェード
						{
							if(fade_cnt==5){
								// Each index is the slot of the current or next picture among the
								// first two entries of eventfade_num. Reading cur+1 means this
								// step needs a following picture.
								int crossfadecnt = -1,crossfadecnt2 = -1;
								for(int i=0;i<2;i++){
									if(op_pict[cur]==eventfade_num[i]){
										crossfadecnt = i;
									}
									else if(op_pict[cur+1]==eventfade_num[i]){
										crossfadecnt2 = i;
									}
								}
								//1枚240x120ピクセル
								DtoSLib.crossImage(gc,eventFadeData, 240*120*crossfadecnt,255,eventFadeData, 240*120*crossfadecnt2,f_cnt_gm*85,px,py-opImg[op_pict[cur]].getHeight(),240,120);
							}
						}break;
						case 5:
						case 6:
						{

							if(fade_cnt==5){

								DtoSLib.drawImage(gc,opImg[op_pict[cur]],px,py-opImg[op_pict[cur]].getHeight());

								mid3 = (DtoSLib.getTurnWidth()-228)/2;

								Gb.Dw_LineStrExCenter(gc,DtoSLib.getTurnWidth(),py+7,gaijiColor[4],gaijiImg[4],240,op_str[cur]);
								Gb.Dw_Dialog(gc,0,3,s[2]-6,103,Gb.CL_BLACK,DtoSLib.getTurnWidth(),DtoSLib.getTurnHeight());
							}

						}break;
					}

				}
			}

			// Overlays below draw on the real target, so the target is restored first.
			DtoSLib.drawTurnFullGraphics(og);
			gc = og;
			Gb.setGraphics(gc);

			if(!isConectErr){

				if (!isRevs) {

					int ycut = -(240-h)/2;
					if(f_cnt_gm<3){
						int sc = f_cnt_gm*125;
						int add = 3-f_cnt_gm;

						// Style 0 draws the red rules as vertical lines near the right edge; other
						// styles draw them horizontally at y 108 and 110. Their alpha follows the
						// same frame ramp as the stage name.
						if(Camera.GetStyle()==0){

							Gb.Dw_Rect(Util.SCR_REAL_W-(107+ycut),0,1,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(Util.SCR_REAL_W-(110+ycut),0,2,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
						else{
							Gb.Dw_Rect(0,108+ycut,Util.SCR_REAL_W,1,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(0,110+ycut,Util.SCR_REAL_W,2,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
					}
					else if(f_cnt_gm>=38){
						int sc = (40-f_cnt_gm)*125;
						int add = f_cnt_gm-38;

						if(Camera.GetStyle()==0){
							Gb.Dw_Rect(Util.SCR_REAL_W-(107+ycut),0,1,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(Util.SCR_REAL_W-(110+ycut),0,2,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
						else{
							Gb.Dw_Rect(0,108+ycut,Util.SCR_REAL_W,1,DtoSLib.getColorOfRGB(255,0,0,sc));
							Gb.Dw_Rect(0,110+ycut,Util.SCR_REAL_W,2,DtoSLib.getColorOfRGB(255,0,0,sc));
						}
					}
					else{
						if(Camera.GetStyle()==0){

							Gb.Dw_Rect(Util.SCR_REAL_W-(107+ycut),0,1,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0));
							Gb.Dw_Rect(Util.SCR_REAL_W-(110+ycut),0,2,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(255,0,0));
						}
						else{
							Gb.Dw_Rect(0,108+ycut,Util.SCR_REAL_W,1,DtoSLib.getColorOfRGB(255,0,0));
							Gb.Dw_Rect(0,110+ycut,Util.SCR_REAL_W,2,DtoSLib.getColorOfRGB(255,0,0));
						}
					}
				}
				else{

					// Black veil alpha for fade_cnt 0..4 is 255,192,129,66,3; at 5 none is drawn.
					if(fade_cnt != 5)
						Gb.Dw_Rect(0,0,Util.SCR_REAL_W,Util.SCR_REAL_H,DtoSLib.getColorOfRGB(0,0,0,255-63*fade_cnt));
				}
			}
		}

	}

	private void Dw_Senreki(){

		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);

		// The screen is already cleared, so a pending change or quit leaves a black frame.
		if(isReqChange || isReqQuit) return;

		if(isConectErr){
			Dw_Dialog();
		}
		else{

			DtoSLib.drawImage(gc, bgImg, 0, 0);

			switch(cunter){

			case 2:{
				for(int i = 0; i < rekiStr.length; i++){
					// Only lines overlapping 0..sc_h are drawn, since rekiStr lines scroll through
					// reki_y.
					if(reki_y[i] < sc_h && reki_y[i]+reki_h[i] > 0){
			              Gb.Dw_LineEdgeStr(12, reki_y[i], Gb.CL_WHITE, Gb.CL_GRAY, 220, rekiStr[i]);
					}
				}
			}break;

			case 3:{
				drawSenrekiModel();
                for(int i = 0; i < rekiStr.length; i++){
                    if(reki_y[i] < sc_h && reki_y[i]+reki_h[i] > 0){
                          Gb.Dw_LineEdgeStr(12, reki_y[i], Gb.CL_WHITE, Gb.CL_GRAY, 220, rekiStr[i]);
                    }
                }
				if(dbg > 0) DtoSLib.drawImage(gc, bgImg, 0, 0);
			}break;
			case 6:
			case 7:
			case 8:
			case 9:
			{
				DtoSLib.drawImage(gc, kanImg, 59, 59);
			}break;
			}

			// Same fade ramp as the opening: 255 minus 63 per step until fade_cnt reaches 5.
			if(fade_cnt < 5)
				Gb.Dw_Rect(0,0,sc_w,sc_h,DtoSLib.getColorOfRGB(0,0,0,255-63*fade_cnt));
		}
	}

	/**
	 * Draws nothing unless there is a connection error.
	 */
	private void Dw_Load(){
		if(isConectErr){
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,0,sc_w,sc_h);
			Dw_Dialog();
			return;
		}
	}

	private void Dw_Debug(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);
		Gb.Dw_Str(5,5,Gb.CL_WHITE,"1ｷｰ:敵総大将死亡");
		Gb.Dw_Str(5,5+15,Gb.CL_WHITE,"2ｷｰ:味方総大将死亡");
		Gb.Dw_Str(5,5+15*2,Gb.CL_WHITE,"3ｷｰ:ｲﾍﾞﾝﾄｸﾘｱ"+isEvClear);
		Gb.Dw_Str(5,5+15*3,Gb.CL_WHITE,"4ｷｰ:部隊移動上昇"+isUnMov);
		Gb.Dw_Str(5,5+15*4,Gb.CL_WHITE,"5ｷｰ:部隊戦闘上昇"+isUnBat);
		Gb.Dw_Str(5,5+15*5,Gb.CL_WHITE,"6ｷｰ:移動速度上昇(ﾊﾟﾗﾒｰﾀ最大)"+isDash2);
		Gb.Dw_Str(5,5+15*6,Gb.CL_WHITE,"7ｷｰ:ﾌﾟﾚｲﾔｰ撃破数変更"+pl.n_kill);
		Gb.Dw_Str(5,5+15*7,Gb.CL_WHITE,"8ｷｰ:ﾌﾟﾚｲﾔｰ無敵(現在のｴﾘｱのみ)"+pl.isMtk);
		Gb.Dw_Str(5,5+15*8,Gb.CL_WHITE,"9ｷｰ:時間をとめる"+isAdTime);
		Gb.Dw_Str(5,5+15*9,Gb.CL_WHITE,"*ｷｰ:ﾃﾞﾊﾞｯｸﾞ表示"+isDbg);
		Gb.Dw_Str(5,5+15*10,Gb.CL_WHITE,"0ｷｰ:移動速度上昇"+isDash);
		Gb.Dw_Str(5,5+15*11,Gb.CL_WHITE,"#ｷｰ:FPS表示"+isFps);
		Gb.Dw_Str(5,5+15*12,Gb.CL_WHITE,"下ｷｰ:武勲MAX "+pl_bukun);
		Gb.Dw_Str(5,5+15*13,Gb.CL_WHITE,"上ｷｰ:ﾏｯﾌﾟ点表示 "+isInfo);
		Gb.Dw_Str(5,5+15*14,Gb.CL_WHITE,"左ｷｰ:鍔競り合い "+isBrim);

		return;
	}

	private void Dw_Debug2(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);
		String[] dbgstr = new String[]{"体力　:","無双　:","攻撃力:","防御力:","アルゴ："};
		for(int i=0;i<dbgstr.length;i++){
			// cur selects one of the five rows. Rows 0..3 show plGrowPR, so it needs at least four
			// entries.
			if(i==cur)
				Gb.Dw_Str(20,20+i*15,Gb.CL_WHITE,">");
			if(i<4){
				Gb.Dw_Str(40,20+i*15,Gb.CL_WHITE,dbgstr[i]+plGrowPR[i]);
			}
			else if(i==4){
				Gb.Dw_Str(40,20+i*15,Gb.CL_WHITE,dbgstr[i]+dbg_alg);
			}

		}
		Gb.Dw_Str(40,200,Gb.CL_WHITE,"1ｷｰアルゴ操作:"+isDbgAlg);
        Object o = null;
        System.gc();
	}

	private void Dw_Debug3(){
		gc.setColor(Gb.CL_BLACK);
		gc.fillRect(0,0,sc_w,sc_h);

		Gb.Dw_Str(90,10,Gb.CL_WHITE,"プレイヤー");
		Gb.Dw_Str(180,10,Gb.CL_WHITE,"護衛兵");


		// Labels and values share a 16 px row pitch, so prm[i] lines up with eqwep_com[i]. A null
		// character leaves its column blank.
		for(int i=0;i<eqwep_com.length;i++){
			Gb.Dw_Str(10,32+i*16,Gb.CL_WHITE,eqwep_com[i]);
		}
		if(pl!=null){
			for(int i=0;i<pl.prm.length;i++){
				Gb.Dw_Str(95,32+i*16,Gb.CL_WHITE,""+pl.prm[i]);
			}
		}
		if(plg!=null){
			for(int i=0;i<plg.prm.length;i++){
				Gb.Dw_Str(185,32+i*16,Gb.CL_WHITE,""+plg.prm[i]);
			}
		}
		return;
	}

}
