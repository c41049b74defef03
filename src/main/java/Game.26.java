import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game
{
	private Graphics gc;
	private int sc_w ,sc_h;

	private int cur,cur2;

	private final String[] wep_name;
	private boolean isGoei;

	private int[][] plWP;			//PLが持ってる武器
	private String[] plWpN;	  				//武器名
	private int[] plWpAT;					//武器属性
	private int[] plWpUn;
	private int pleq;				//装備武器

	private int pl_bukun;			//Plの武勲
	private int[] pleq_item;	//装備アイテム
	private boolean[] get_plwep;	//武器を持っているかどうかフラグ
	private int[][] pl_wep_prm;  //武器のパラメーター
	private boolean[] get_eqitem;

	private int[] eqitem_prm;
	
	private String[] goei_ranks;
	private String[] goei_miris;
	private int[][] goeiPR;
	
	private int pl_goei;
	private int pl_goei_pol;
	private final String[] goei_pol_s;			//方針名

//絵画像
	private Image wepImg;			// 武器
	private Image menuImg1;
	private Image menuImg2;
	private Image menuImg3;

//装備画面
	private final String[] eqwep_com;

	private boolean isItem;

//装備：アイテム
	private String[] eqitem_name;
	private final int[] eqitem_no;

	private final String[][] eqitem_com;
	private final int[] eqitem_color;

		//コンテキスト

	private Image m_TempImg;
	private Graphics m_TempGC;

	private String str;
	private InputStream is;
	private int[] wepb; 	// 武器画像の切り出し位置
	
	private void Dw_Wep(Graphics gc,int x,int y,int i,int[] wplist,int width)
	{
		Gb.Dw_Rect(gc,x,y+99,width,83,Gb.CL_RECT);

		//攻撃力の表示
		DtoSLib.drawImage(gc, menuImg1, x+9-6,y+143,149,197,69,16);

		str = "+ "+plWP[i][2];
		// "+ 7" has length 3 and gets a leading space so it lines up with two-digit values like "+
		// 12".
		if(str.length()==3)
		{
			str = " "+str;
		}

		Gb.Dw_Str(gc, x+70+2, y+143,Gb.CL_WHITE, str);

		//属性の表示
		DtoSLib.drawImage(gc, menuImg1, x+9-6,y+160,161,213,69,16);
		// The digit shown depends only on the weapon index: 0 gives 4, 1 gives 5, any other gives
		// 6.
		if (i==0)
			Gb.Dw_Str(gc, x+88+2,y+160,Gb.CL_WHITE, "4");
		else if (i==1)
			Gb.Dw_Str(gc, x+88+2,y+160,Gb.CL_WHITE, "5");
		else
			Gb.Dw_Str(gc, x+88+2,y+160,Gb.CL_WHITE, "6");


		//属性アイコンの表示
		if (plWpAT[i]==1)
		{
			DtoSLib.drawImage(gc, menuImg1, x+70,y+160,219,134,16,15);
		}
		else if (plWpAT[i]==2)
		{
			DtoSLib.drawImage(gc, menuImg1, x+70,y+160,219,149,16,15);
		}
		else if (plWpAT[i]==3)
		{
			DtoSLib.drawImage(gc, menuImg1, x+70,y+160,219,164,16,15);
		}


		//武器の表示
		_getWepPos(i);
		DtoSLib.drawScaledImage(gc, wepImg, x, y+52,100, 70,wepb[0],wepb[1],100,70);




		// Weapon 3 reuses weapon 2's sprite, so this strip from menuImg2 is what tells them apart.
		if (i==3)
		{
			DtoSLib.drawScaledImage(gc,menuImg2,x+40,y+117,51, 7,66,0,34,5);
		}

		//武器名の表示
		Gb.Dw_EdgeStr(gc,x+(100-Gb.font.stringWidth(plWpN[i])) / 2,y+127,Gb.CL_WHITE,Gb.CL_BLACK,plWpN[i]);




		//武器の付加値の表示（最大5件）
		int j2 =0;
		// Reads wplist[0..9], so wplist and eqwep_com need at least 10 entries. Only positive
		// bonuses are listed, and drawing stops after the fifth.
		for(int j=0;j<10;j++)
		{
			if(wplist[j]>0)
			{
				DtoSLib.drawImage(gc ,menuImg1,x+107,	y+110+(j2*14),208,134,10,10);  //アイコン
				Gb.Dw_Str(gc,x+118,y+108+(j2*14), Gb.CL_WHITE,eqwep_com[j]);
				Gb.Dw_Str(gc,x+188,y+108+(j2*14), Gb.CL_WHITE,"+ "+wplist[j]);
				j2++;
				if(j2>=5)
				{
					return;
				}

			}
		}

}


	private void Dw_Sel_Wep()
	{
		int x,y;
		int x2,y2;
		int w,h;

			// The whole screen is cleared first, because the buffer is copied at an offset and may
			// not cover every edge.
			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,00,sc_w,sc_h);

         w=sc_w;
		  h=sc_h;
		  x2 = 0;
		  y2 = 0;

		  Graphics gcz=m_TempGC;
		  Image imgz=m_TempImg;

		  gcz.setFont(Gb.font);
		  gcz.setColor(Gb.CL_BLACK);
		  gcz.fillRect(0, 0, w, h);

		  x = GetCTX(66,sc_w)+8;

		  y=-16;
		  // On portrait screens content moves down by half the height excess, e.g. 240x320 gives y
		  // = -16 + 40 = 24.
		  if(sc_w < sc_h )   //ytを足しとく
		  {
		  	y += (sc_h - sc_w)/2;
		  }

		  // For style 0 the buffer is copied with swapped offsets, e.g. 240x320 gives x2=40,
		  // y2=-40.
		  if(Camera.GetStyle()==0)		//ytとxtの分
		  {
		  	x2 = (sc_h - sc_w)/2;
		  	y2 = (sc_w - sc_h)/2;
		  }



		  SetBasePos(87,4);
		  SetOffsetPos(x,y);

			//背景
			Dw_RotBack(gcz);		// 回転した背景
			Dw_Fuchi(gcz);

			Gb.Dw_Rect(gcz,(w-111)/2,GetConvPosY(40),111,2,Gb.CL_LINE);							// 線
			DtoSLib.drawImage(gcz, menuImg1, (w-66)/2,GetConvPosY(24),0,214,66,17);			// 見出し

			SetBasePos(87,4);
			SetOffsetPos(x,y);
			// This call replaces the offset set just above. With h=320, y = 35 + 48 - 53 = 30.
			SetOffsetPos(x,35+((h-188-35)/2)-53);

		  	int t;

		  	// Panel width is capped at 224 so wide screens do not stretch the layout.
		  	if(w > 224)		// 幅が大きすぎた時
		  	{
		  		t = 224;
		  	}
		  	else
		  	{
		  		t = w;
		  	}

		    int wt,xt;
		    wt = 120;
		    // Centres the 120-wide name box right of the 100 px weapon picture, e.g. t=224 gives
		    // xt=102.
		    xt = 100 + ((t- wt -100)/2);

			Gb.Dw_Rect(gcz,GetConvPosX(xt),GetConvPosY(58),wt,40,Gb.CL_RECT);					//名前の枠
			Gb.Dw_EdgeStr(gcz,GetConvPosX(xt),GetConvPosY(75),Gb.CL_WHITE, Gb.CL_BLACK,plWpN[pleq]);

			//装備中の武器

			_getWepPos(pleq);
			DtoSLib.drawScaledImage(gcz,wepImg,GetConvPosX(xt+60+2),GetConvPosY(61),50,35,wepb[0],wepb[1],100,70);

			if (pleq == 3 )
			{
				DtoSLib.drawScaledImage(gcz, menuImg2,GetConvPosX(xt+60+2+15), GetConvPosY(61+31), 34, 5, 66, 0, 34, 5);
			}

			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(xt),GetConvPosY(53),68,89,68,19);


			//装備武器

			if(get_plwep[cur])
			{
				// Weapon 3 takes its bonus list from plWpUn, not from a pl_wep_prm row.
				if (cur == 3)
				{
					Dw_Wep(gcz,GetConvPosX(0),GetConvPosY(0),cur,plWpUn,t);
				}
				else
				{
					Dw_Wep(gcz,GetConvPosX(0),GetConvPosY(0),cur,pl_wep_prm[cur],t);
				}
			}

			//武器(小)

			Gb.Dw_Rect(gcz,GetConvPosX(0),GetConvPosY(183),t,57,Gb.CL_RECT);
			DtoSLib.drawImage(gcz ,menuImg2,GetConvPosX(4),GetConvPosY(178),68,109,68,20);

			int xt2;
			// Centres four 48 px slots, e.g. t=224 gives xt2 = 8 + 12 = 20.
			xt2 = 8+((t - 192- 8)/2);

			for(int i=0 ;i<4; i++)
			{
				if(get_plwep[i])
				{
					_getWepPos(i);
					DtoSLib.drawScaledImage(gcz, wepImg, GetConvPosX(xt2+(i*48)),GetConvPosY(201), 40, 35,wepb[0],wepb[1],100,70);

					if (i == 3 )
					{
						DtoSLib.drawScaledImage( gcz, menuImg2, GetConvPosX(xt2+(i*48)+58-34),GetConvPosY(231), 34, 5, 66,0, 34,5);
					}

					if (cur != i)
					{
						// Owned but unselected weapons are dimmed with translucent black; unowned
						// slots below are solid black.
						Gb.Dw_Rect(gcz,GetConvPosX(xt2+(i*48)),GetConvPosY(201),40,35,DtoSLib.getColorOfRGB( 0, 0, 0 ,100 ));
					}
				}
				else
				{
					Gb.Dw_Rect(gcz,GetConvPosX(xt2+(i*48)),GetConvPosY(201),40,35,Gb.CL_BLACK);
				}
				// The cursor box is drawn last so it stays on top of the dimming.
				if(cur == i)
				{
					Gb.Dw_Box(gcz,GetConvPosX(xt2+(i*48)),GetConvPosY(201),40,35,Gb.CL_RECT_GRE);
				}
			}


		// The scene is built in the temp buffer, then copied; the back panel goes over it.
		DtoSLib.drawImageLT(gc,imgz,x2,y2);
		Dw_BackPanel(gc);		// 背面パネル

	}
	//武器のx,yをセット
	private void _getWepPos(int p_wp)
	{
		// Weapons 2 and 3 share one 100x70 cell. Any other index leaves wepb as the previous call
		// set it.
		if (p_wp == 0)
		{
			wepb[0] = 0;
			wepb[1] = 0;
		}
		else if (p_wp == 1)
		{
			wepb[0] = 100;
			wepb[1] = 0;
		}
		else if (p_wp == 2 || p_wp == 3)
		{
			wepb[0] = 0;
			wepb[1] = 70;
		}



	}

	private void Dw_Sel_Item()
	{
		int x,y;
		int w,h;
		int x2,y2;

			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,00,sc_w,sc_h);

         w=sc_w;
		  h=sc_h;
		  x2 = 0;
		  y2 = 0;



		  Graphics gcz=m_TempGC;
		  Image imgz=m_TempImg;

		  gcz.setFont(Gb.font);
		  gcz.setColor(Gb.CL_BLACK);
		  gcz.fillRect(0, 0, w, h);

		  x = GetCTX(66,sc_w)+8;

		  y=-16;
		  if(sc_w < sc_h)
		  {
		  	y += (sc_h - sc_w)/2;
		  }

		  if(Camera.GetStyle()==0)		//ytとxtの分
		  {
		  	x2 = (sc_h - sc_w)/2;
		  	y2 = (sc_w - sc_h)/2;
		  }


			//背景
			Dw_RotBack(gcz);		// 回転した背景
			Dw_Fuchi(gcz);

			SetBasePos(87,4);
			SetOffsetPos(x,y);
			Gb.Dw_Rect(gcz,(w-106)/2,GetConvPosY(40),106,2,Gb.CL_LINE);						// 線
			DtoSLib.drawImage(gcz, menuImg1, (w-98)/2,GetConvPosY(24),121 ,157 ,98,17);		// 見出し


			Gb.Dw_Rect(gcz,GetConvPosX(0),GetConvPosY(119),224,121,Gb.CL_RECT);

			// In item mode cur2 is an item index; otherwise cur is a slot and a negative entry
			// means an empty slot, which skips the detail panel.
			int ienum = 0;
			if(isItem)
			{
				ienum = cur2;
			}
			else
			{
				ienum = pleq_item[cur];
			}

			if(ienum >=0)
			{
				if(get_eqitem[ienum])
				{
				Gb.Dw_Rect(gcz,GetConvPosX(86),GetConvPosY(52),140,50,Gb.CL_RECT);

				Gb.Dw_EdgeStr(gcz,GetConvPosX(89),GetConvPosY(53),Gb.CL_WHITE, eqitem_color[ienum],eqitem_name[ienum]);
				Gb.Dw_Str(gcz,GetConvPosX(89),GetConvPosY(69),Gb.CL_WHITE,eqitem_com[ienum][0]);
				Gb.Dw_Str(gcz,GetConvPosX(89),GetConvPosY(86),Gb.CL_WHITE,eqitem_com[ienum][1]);

					if (eqitem_prm[ienum] > 0)		//増減値
					{
						Gb.Dw_Str(gcz,GetConvPosX(86+80+28),GetConvPosY(69),Gb.CL_WHITE,"+ "+eqitem_prm[ienum]);
					}

					Dw_EqItem(gcz,GetConvPosX(13),GetConvPosY(52),66,60,eqitem_no[ienum],255);
				}
			}


			//装備

			DtoSLib.drawImage(gcz ,menuImg2,GetConvPosX(103),GetConvPosY(112),0 ,89 ,68 ,20);
			DtoSLib.drawImage(gcz ,menuImg2,GetConvPosX(2),GetConvPosY(112),0 ,109 ,68 ,20);


		int t =0;
		for(int i=0;i<pleq_item.length;i++)		//装備一覧
		{
			 if(i == cur && (isItem == false))
			 {
			 	Gb.Dw_Rect(gcz,GetConvPosX(38),GetConvPosY(141+(i*17)),48,13,Gb.CL_RECT_Y);	//装備枠
			 }

			 if(pleq_item[i]<0)//装備されていない
			 {
			 	int tc =0;
				if (i ==cur && (isItem==false))	// カーソルも合っていたら
				{
					tc = Gb.CL_BLUE;
				}
				else
				{
				 tc=Gb.CL_GRAY;
				}

				Gb.Dw_EdgeStr(gcz,GetConvPosX(38),GetConvPosY(139+(i*17)),Gb.CL_WHITE,tc,"--------");
			 }
			 else
			 {
	 			int tc2 =0;
				if (i ==cur && (isItem==false))	// カーソルも合っていたら
				{
					tc2 = eqitem_color[pleq_item[i]];
				}
				else
				{
				 tc2=Gb.CL_GRAY;
				}

				Dw_EqItem(gcz,GetConvPosX(15),GetConvPosY(140+(i*17)),17,15,eqitem_no[pleq_item[i]],255);//アイコン

				Gb.Dw_EdgeStr(gcz,GetConvPosX(38),GetConvPosY(140+(i*17)),Gb.CL_WHITE,tc2,eqitem_name[pleq_item[i]]);



			 	//装備されている
			 }
		}


			for(int ix=0;ix<eqitem_name.length;ix++)		//アイテム一覧
			{
				if(get_eqitem[ix])	// アイテムを持っているとき
				{
					// Owned items are drawn at 192, and the one under the cursor at 255.
					int col_fl = 192;

					if(cur2 == ix &&(isItem))
					{
						col_fl = 255;
					}

				// Four columns of 25x20 cells, e.g. ix=5 is column 1, row 1, at (140,153) before
				// conversion.
				Dw_EqItem(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,eqitem_no[ix],col_fl);
				// Stops at the first matching slot so the frame is drawn once.
				for(int i2 = 0; i2 < pleq_item.length; i2++)
				{
					 if(pleq_item[i2] == ix)	//装備されているならば、枠
					 {
					 	Gb.Dw_Box(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,Gb.CL_RECT_Y);
					 	break;
					 }
				}
				}
				else	//アイテムを所持していないとき
				{
					Gb.Dw_Rect(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,Gb.CL_BLACK);
				}

				if(cur2 == ix && (isItem))	// カーソルが合っている場合
				{
					Gb.Dw_Box(gcz,GetConvPosX(115+((ix%4)*25)),GetConvPosY(133+((ix/4)*20)),21,18,Gb.CL_RECT_GRE);
				}
			}



		DtoSLib.drawImageLT(gc,imgz,x2,y2);
		Dw_BackPanel(gc);		// 背面パネル

		}

	private void Dw_Sel_Goei()
	{
	// This rank index selects the row in goei_ranks, goei_miris and goeiPR alike.
	int pt_mi = getMiritry(pl_bukun);

	int bar = 0;
		int x,y;
		int w,h;
		int x2,y2;

			gc.setColor(Gb.CL_BLACK);
			gc.fillRect(0,00,sc_w,sc_h);


		  w=sc_w;
		  h=sc_h;
		  x2 = 0;
		  y2 = 0;



		  Graphics gcz=m_TempGC;
		  Image imgz=m_TempImg;

		  gcz.setFont(Gb.font);
		  gcz.setColor(Gb.CL_BLACK);
		  gcz.fillRect(0, 0, w, h);

     		  x = GetCTX(66,sc_w)+8;
			y=-16;
			  if(sc_w < sc_h)
		 	{
		 		y += (sc_h - sc_w)/2;
		  	}

		  if(Camera.GetStyle()==0)		//ytとxtの分
		  {
		  	x2 = (sc_h - sc_w)/2;
		  	y2 = (sc_w - sc_h)/2;
		  }
			//背景

			Dw_RotBack(gcz);		// 回転した背景
			Dw_Fuchi(gcz);

			SetBasePos(87,4);
			SetOffsetPos(x,y);

			Gb.Dw_Rect(gcz,(w-106)/2,GetConvPosY(40),106,2,Gb.CL_LINE);	// 線
			DtoSLib.drawImage(gcz, menuImg1, (w-83)/2,GetConvPosY(24),66  ,197 ,83  ,17);	// 見出し

			// With h=320 the panel y is (320 - 192)/2 - 40 = 24.
			SetOffsetPos(x,((h-20-172)/2)+(20-60)); // y位置移動

			Gb.Dw_Rect(gcz,GetConvPosX(41),GetConvPosY(63),150,173,Gb.CL_RECT);		// 枠


			//カーソル
			Gb.Dw_Rect(gcz,GetConvPosX(115),GetConvPosY(82+(cur*16)),58,15,Gb.CL_RECT_Y);
			Gb.Dw_Rect(gcz,GetConvPosX(115+1),GetConvPosY(82+(cur*16)+1),56,13,Gb.CL_RECT_Y);

			//アイコン
				//各コンテンツ
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48),GetConvPosY(60),106,214,55,20);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56),GetConvPosY(84),121,146,11 ,11);
			// Without isGoei only the first row of arrows is drawn.
			if(isGoei)
			{
				DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56),GetConvPosY(84+16),121,146,11 ,11);
				DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56),GetConvPosY(84+16*2),121,146,11 ,11);
			}

			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56+69),GetConvPosY(84),154,146,11 ,11);
			if(isGoei)
			{
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56+69),GetConvPosY(84+16),154,146,11 ,11);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(48+56+69),GetConvPosY(84+16*2),154,146,11 ,11);
			}

			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(53),GetConvPosY(82),194,111,45 ,15);
			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(53),GetConvPosY(98),0,129,44 ,14);
			DtoSLib.drawImage(gcz, menuImg3, GetConvPosX(53),GetConvPosY(114),0,0,44 ,14);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(54),GetConvPosY(130),167,134,41 ,15);
			DtoSLib.drawImage(gcz, menuImg2, GetConvPosX(53),GetConvPosY(146),0,143,44 ,14);

				if(isGoei)
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(82),Gb.CL_WHITE,Gb.CL_BLACK,"あり");
			}
			else
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(82),Gb.CL_WHITE,Gb.CL_BLACK,"なし");
			}

						Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(98),Gb.CL_WHITE,Gb.CL_BLACK,wep_name[pl_goei]);
						Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(114),Gb.CL_WHITE,Gb.CL_BLACK,goei_pol_s[pl_goei_pol]);
			// Three-character ranks start 6 px further left than the others.
			if(goei_ranks[pt_mi].length()==3)
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(124),GetConvPosY(130),Gb.CL_WHITE,Gb.CL_BLACK,goei_ranks[pt_mi]);
			}
			else
			{
				Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(130),Gb.CL_WHITE,Gb.CL_BLACK,goei_ranks[pt_mi]);
			}
			Gb.Dw_EdgeStr(gcz,GetConvPosX(130),GetConvPosY(146),Gb.CL_WHITE,Gb.CL_BLACK,goei_miris[pt_mi]);

			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(162),41 ,119,41 ,15);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(178),0,119,41 ,15);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(194),82,119,41 ,15);
			DtoSLib.drawImage(gcz, menuImg1, GetConvPosX(53),GetConvPosY(210),123,119,41 ,15);

			//ゲージ

			int brg = 80;

			// Computed in float so 80/220 does not truncate to zero. Bar length is 80 * value /
			// scale, e.g. 110 on the 220 scale gives 40 px; a value at the scale gives the full
			// 80, and above it the bar runs longer.
			float brg_f = (float)brg;
			bar = 0;
			bar = (int)(brg_f /220 *goeiPR[pt_mi][0]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(168),bar+2,3,Gb.CL_ST_BAR_L);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(169),bar,1,Gb.CL_ST_BAR_L);


			bar = 0;
			bar = (int)(brg_f /150 *goeiPR[pt_mi][1]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(184),bar+2,3,Gb.CL_ST_BAR_M);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(185),bar,1,Gb.CL_ST_BAR_M);

			bar = 0;
			bar = (int)(brg_f /280* goeiPR[pt_mi][2]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(200),bar+2,3,Gb.CL_ST_BAR_A);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(201),bar,1,Gb.CL_ST_BAR_A);

			bar = 0;
			bar = (int)(brg_f /300* goeiPR[pt_mi][3]);
			Gb.Dw_Rect(gcz,GetConvPosX(97),GetConvPosY(216),bar+2,3,Gb.CL_ST_BAR_D);
			Gb.Dw_Rect(gcz,GetConvPosX(98),GetConvPosY(217),bar,1,Gb.CL_ST_BAR_D);

		DtoSLib.drawImageLT(gc,imgz,x2,y2);
		Dw_BackPanel(gc);		// 背面パネル

	}
}
