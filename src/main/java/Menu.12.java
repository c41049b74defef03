import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Loading-screen and title-screen drawing of the menu, along with the helpers
// that choose the draw and source positions for the title items.
public class Menu {
	private Graphics gc;
	
	
	private int f_cnt_st;			//タイトル画面前のカウンタ
	
	private InputStream is;
	private int cur;		//カーソル
	private int cunter;
	
	private Image		menuImg1;
	private Image		menuImg3;
	//メニューイメージ
	private Image		panelImg;
	private ksg.Texture[][] logoTex=new ksg.Texture[2][];
	private Image		logoImg2;
	private Image[] gaijiImg=new Image[4];
	private int[] gaijiColor={0xffffff,0x000000,0xff,0xCCCCCC};
	private boolean isMoveUp=false;
	private static boolean isTit=false;
	private boolean isMusou;		//自動無双か
	private boolean isGetJoy;		//データ引継ぎができるか
	private boolean isGetJoy2;
	private boolean isGetBounus;		//ボーナスを得たか
	private int cur_tit=0;
	private int n_tit_mode;
	private int n_dw_tit_mode;
	private int[] tit_mode;
	private boolean isCont;
	private int cont_ch;
	private int cont_time;
	private int cont_stg;
	private int cont_mod;
	
	private String joyStr;
	
	private short charIndex;
	private byte skip;
	private int totalLoadMax;
	private int totalLoadNum;
	

	private static int base_length;
	private static int screen_type;

	SplitImage sptImg;
	private int[] d1;		//項目の描画位置
	private int[] d2;		//項目の描画位置(下段)
	private int[] b1;		//項目の切り出し位置
	private int[] b2;		//項目の切り出し位置(下段)

	
//SDカード読み込み中の画面表示メソッド
	private void Dw_Load_SD(){
		Gb.Dw_Rect(0, 0, base_length, base_length, Gb.CL_WHITE);
		
		if(skip>0)return;
		Gb.Dw_Rect(0, 0, base_length, base_length, Gb.CL_BLACK);
		if(!Gb.isDialog)return;
		Gb.Dw_Dialog(0,3,103, Gb.CL_BLACK,base_length,base_length);
		
		if(charIndex==-1)return;
		
		
		int textLength=0;
		int total=0;
		// With no load total set, both values are 1, so the gauge and percentage show full.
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
		int per=(curLoad*100/maxLoad);
		if(per<10)str="  "+per+"%";
		else if(per<100)str=" "+per+"%";
		else  str="100%";
		Gb.Dw_Str(base_length-27, h+1, Gb.CL_WHITE,str);
		

		
		// Characters per line at 12 px each; base_length 240 gives 14.
		textLength=(base_length-70)/num;		//1行の文字数


		int mojiCounter=0;
		int linePer=3;		//1ページの行数
		int syoukaiN=-1;		//表示するキャラクターの番号
		int pageN=-1;			//キャラクター内のページ番号
		//charIndexが何番目のキャラクターの何ページ目かを求める
		for(int i=0;i < Gb.syoukai.length;i++){
			// One header line plus the body rounded up to whole lines, then pages rounded up to
			// whole pages. A 30-char body at 14 chars per line gives 4 lines and 2 pages.
			int lines=1+Gb.syoukai[i][1].length()/textLength;
			if(Gb.syoukai[i][1].length()%textLength !=0)lines++;
			total=lines/linePer;
			if(lines%linePer !=0)total++;
			
			
			// charIndex counts pages across all entries in order. It must be below the total page
			// count, so that syoukaiN and pageN get set before they are used as indexes.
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
			// Page line 0 is the entry's heading. Line k>0 shows body chunk k-1, the final chunk
			// runs to the string end, and lines past the body draw nothing.
			if(j+(pageN)*linePer==0) {
				Gb.Dw_StrEx(53,147+j*17,Gb.CL_WHITE,gaijiImg[0] ,Gb.syoukai[syoukaiN][0]);
			}else if((j+(pageN)*linePer-1)*textLength <Gb.syoukai[syoukaiN][1].length()) {
				if(Gb.syoukai[syoukaiN][1].length()-(j+(pageN)*linePer-1)*textLength <=textLength) {
					Gb.Dw_StrEx(53,147+j*17,Gb.CL_WHITE,gaijiImg[0] ,Gb.syoukai[syoukaiN][1].substring((j+(pageN)*linePer-1)*textLength));
				}else {
					Gb.Dw_StrEx(53,147+j*17,Gb.CL_WHITE,gaijiImg[0] ,Gb.syoukai[syoukaiN][1].substring((j+(pageN)*linePer-1)*textLength,(j+(pageN)*linePer)*textLength));							}
			}
		}
	}
	
	

	private void Dw_Title() {
		// Horizontal offset that centres the 240-wide layout.
		int d=(((base_length-240)/2));
		//タイトル画面描画
				if(isTit) {
					//タイトル項目を表示
					int tmp=0;
					int cur_tmp=cur_tit;
					for(int i=0;i<n_dw_tit_mode;i++) {
						// While not moving, slot 0 is skipped here because the selected item is
						// drawn below.
						if(!(cunter<=1&&i==0)){_getDrawPos(i);
						_getBasePos(tit_mode[cur_tmp],false);
						// The lower piece goes first so the upper piece overlaps it.
						sptImg.drawImage(gc,tit_mode[cur_tmp]*2+1,d2[0], d2[1]);
						sptImg.drawImage(gc,tit_mode[cur_tmp]*2  ,d1[0], d1[1]);
						}
						// After half the visible slots, the index skips ahead by
						// n_tit_mode-n_dw_tit_mode+1, so the remaining slots show the items just
						// before cur_tit. With 8 modes and 5 slots at cur_tit 0, the slots show
						// 0,1,2,6,7.
						if(n_dw_tit_mode/2==i) {
							cur_tmp+=n_tit_mode-n_dw_tit_mode+1;
						}else {
							cur_tmp++;
						}cur_tmp%=n_tit_mode;
					}
					// Resets slot 0 without the half-step shift for the selected item, whose lower
					// piece uses its own offset.
					d1[0]=7;
					d1[1]=107;
					d2[0]=120;
					d2[1]=124;
					_getBasePos(tit_mode[cur_tit],true);
					
					//選択中の項目
					int plus=cunter*20;
					DtoSLib.drawImage(gc, menuImg1, 0,119, 0,0,219,5);
					DtoSLib.drawImage(gc, menuImg1, d2[0]+plus,d2[1], b2[0],b2[1],b2[2],b2[3]);
					DtoSLib.drawImage(gc, menuImg1, d1[0]-plus,d1[1], b1[0],b1[1],b1[2],b1[3]);
					
					//コンティニュー
					if(isCont && tit_mode[cur_tit]==6) {
						int dd=(((base_length-240)/2));
						Gb.Dw_Rect(0, 163+dd, base_length, 70, Gb.CL_RECT_CT);
						Gb.Dw_Face(           188+d,        168+dd,                  45, 56, Gb.faces[cont_ch], 255);					
						Gb.Dw_EdgeStrEx(    152+d,    216+dd,     2,3,gaijiColor,gaijiImg,    Gb.names[cont_ch]);					
						//ステージ名表示
						Gb.Dw_EdgeStr(	60+d,182+dd,Gb.CL_WHITE,Gb.CL_GRAY,Gb.stage_name[cont_stg]);
						Gb.Dw_EdgeStr(	60+d,197+dd,Gb.CL_WHITE,Gb.CL_GRAY,"残り時間");
						
						//残り時間表示
						int sec=cont_time/10;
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
					if(tit_mode[cur_tit]==4 || tit_mode[cur_tit]==5||tit_mode[cur_tit]==2||tit_mode[cur_tit]==3) {
						Gb.Dw_Rect(0, 0, base_length, base_length-28,DtoSLib.getColorOfRGB(0,0,0,80));
						Gb.Dw_Rect(0, base_length-28, base_length,28,Gb.CL_RECT_CT);
						Gb.Dw_EdgeStr((base_length-"体験版ではご利用できません".length()*12)/2,base_length-28+8,Gb.CL_WHITE,Gb.CL_GRAY,"体験版ではご利用できません");
					}

				}else if(!isGetJoy){
					if(cunter<=1){
						//ロゴの縁を点滅させる
						int[] color =new int[] {128,144,160,176,192,208,224,240,255,255,255,255,255,240,224,208,192,176,160,144};
						// Only the current entry is brightened by 20% and capped at 255, so 160
						// becomes 192 and 255 stays 255. The table is rebuilt on every call.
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
						// Blinks, shown on 5 of every 6 frames.
						if(f_cnt_st%6<=4)Rect3D.drawRectTex3D(gc, logoTex[1][0],0.54296875f,0, 0.390625f, 0.05859375f,70+d,       147f,      100f,      16f,             1.0f, 1.0f,false); 
						DtoSLib.drawImage(gc,logoImg2, base_length/2-logoImg2.getWidth()/2,base_length-22);
					}else{
						//ロゴを拡大させる
						int x=0;
						int y=0;
						int sx=0;
						int sy=0;
						// x and y shift back by half the growth on each side, so the logo stays
						// centred. With cunter 4: add 12, x-144, width+288, y-72, height+144.
						int add=cunter*3;
						int addx=add*add;
						int addy=add*(add/2);
						int addw=add*(add*2);
						int addh=add*(add/2*2);
						
						Rect3D.drawRectTex3D(gc, logoTex[1][0],1/256f,151/256f, 217/256f, 86/256f,16+d-addx,       24-addy, 217f+addw,      86f+addh,        1.0f, 0.0f,false);
					}
					
					// Flash frames of the transition; the sound plays on frame 2 only.
					if(cunter==1 || cunter==3){
						Gb.Dw_Rect(0,0,base_length,base_length,Gb.CL_LINE);
					}else if(cunter==2) {
						Gb.Dw_Rect(0,0,base_length,base_length,Gb.CL_WHITE);
						Snd.sePlay(15,false,-1);
					}
					
				} else if(isGetJoy2){
					if(isGetBounus){
						int chr = Util.joy.getGrownCharaNameIdx();
						
						// Values outside 0..38 fall back to 0 before indexing faces and names.
						if(chr<0 || chr>=39)chr=0;
						
						Gb.Dw_Window(0,0,234,100,Gb.CL_RECT);
						
						Gb.Dw_Face(10,80,60,75,Gb.faces[chr],0xff);
						
						Gb.Dw_EdgeStr(66, 75,Gb.CL_RED,Gb.CL_BLACK,"データ引継ぎ成功!!");
						int index=110;
						if(Util.joy.getGrownPower()>0){
							Gb.Dw_EdgeStr(120,index,Gb.CL_WHITE,Gb.CL_BLACK,"攻撃力:+"+Util.joy.getGrownPower()+" UP!");
							// Moves the defence line down only when the power line was drawn.
							index+=20;
						}
						if(Util.joy.getGrownDeffence()>0){
							Gb.Dw_EdgeStr(120,index,Gb.CL_WHITE,Gb.CL_BLACK,"防御力:+"+Util.joy.getGrownDeffence()+" UP!");
							
						}
						Gb.Dw_EdgeStr(60,150,Gb.CL_BLUE,Gb.CL_WHITE,Gb.names[chr]);
						
					}else{
						Image dgImage = Gb.getDgImage();
						Gb.Dw_Rect(3, 96, 234,48,Gb.CL_RECT);
						DtoSLib.drawImage(gc,dgImage,3, 95,0,0,234,49);
						dgImage 			= null;
						
						
						// Centres the text on x=120 at 12 px per character.
						Gb.Dw_Str(120-joyStr.length()*12/2,113,Gb.CL_WHITE,joyStr);
					}
				}
				
			    // Drawn last so the dialog covers everything else.
			    if(Gb.isDialog)Gb.Dw_Dialog(0,3,103, Gb.CL_BLACK,base_length,base_length);
	
	}
	
	//タイトル項目idxの描画位置をd1,d2に求める
	private void _getDrawPos(int idx){
		int rangeX=48;
		int rangeY=98;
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
		d2[0]=d1[0]+22;
		d2[1]=d1[1]+18;
	}
	
	//モードmodeの画像切り出し位置をb1,b2に求める (selectedなら選択中の画像)
	private void _getBasePos(int mode,boolean selected){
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
	
}
