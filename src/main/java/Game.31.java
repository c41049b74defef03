import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game
{
    private Graphics gc;
    private Graphics m_TempGC;	//回転前

    private int sc_w;
    private int sc_h;
    private Image m_TempImg;	//回転前

    private Image[] m_BackPanelImg;
    private Graphics[] m_BackPanelGC;

    private boolean isReqChange;

    private Image wepImg;    //武器画像
    private Image menuImg1;
    private Image menuImg2;
    private Image menuImg3;
    private Image brfbackImg;  //ふち画像

    private String eqitem_name[];
    private final int eqitem_no[];
    private final String eqitem_com[][];
    private final int eqitem_color[];

    private boolean isReqQuit;
    private int prm;
    private int wepb[];
    private int plWpUn[];
    private int workPR[];

    private boolean get_plwep[];
    private int pl_wep_prm[][];
    private boolean get_eqitem[];
    private int eqitem_prm[];
    private int get_eqitem_in[];
    private int get_eqwep_in[];
    private int cur;
    private int cur2;
    private int n_del_eqitem;

    private int f_cnt_gm;

    private void Dw_Get_Wep()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        // While a change is requested the screen is only cleared to black and nothing else is
        // drawn.
        if (this.isReqChange)
        {
            return;
        }
        int ww = sc_w;
        int wh = sc_h;
        int dx = 0;
        int dy = 0;
        Graphics gcw = m_TempGC;
        Image imgw = m_TempImg;
        gcw.setFont(Gb.font);
        gcw.setColor(Gb.CL_BLACK);
        gcw.fillRect(0, 0, ww, wh);
        // The two offsets are equal and opposite, e.g. 240x320 gives dx = 40 and dy = -40, so the
        // off-screen image is shifted when it is copied to the screen in this camera style.
        if (Camera.GetStyle() == 0)
        {
            dx = (sc_h - sc_w) / 2;
            dy = (sc_w - sc_h) / 2;
        }

        int bw = GetCTX(215, sc_w);
        int bx = 0;
        int by = 16;
        // Portrait screens push the layout down by half the height surplus, e.g. 240x320 gives by
        // = 16 + 40 = 56.
        if(sc_w < sc_h)
        {
            by += (sc_h - sc_w) / 2;
        }
        SetBasePos(bx, 16);
        SetOffsetPos(bw, by);
        Dw_RotBack(gcw);
        Dw_Fuchi(gcw);
        DtoSLib.drawImage(gcw, menuImg1, //背景
            GetConvPosX(0), GetConvPosY(16), 0, 110, 215, 4);
        DtoSLib.drawImage(gcw, menuImg2, //文字
            GetConvPosX(12), GetConvPosY(8), 107, 0, 67, 17);
        // The panel width is capped at 216 on screens wider than 224.
        Gb.Dw_Rect(gcw, GetConvPosX(0), GetConvPosY(161), (ww > 224 ? 216 : ww), 58, Gb.CL_RECT); //取得武器背景
        // Weapon 3 always shows the plWpUn stats whatever cur2 is. Other weapons show the owned
        // stats when cur2 is 0 and workPR otherwise.
        if (get_eqwep_in[cur] == 3)
        {
            Dw_Wep(gcw, GetConvPosX(0), GetConvPosY(-27), get_eqwep_in[cur], plWpUn, (ww > 224 ? 216 : ww)); //武器HP,　ダメージ
        } else
        if (cur2 == 0)
        {
            Dw_Wep(gcw, GetConvPosX(0), GetConvPosY(-27), get_eqwep_in[cur], pl_wep_prm[get_eqwep_in[cur]], (ww > 224 ? 216 : ww));
        } else
        {
            Dw_Wep(gcw, GetConvPosX(0), GetConvPosY(-27), get_eqwep_in[cur], workPR, (ww > 224 ? 216 : ww)); //武器HP,　ダメージ
        }
        _getWepPos(get_eqwep_in[cur]);
        DtoSLib.drawScaledImage(gcw, wepImg, GetConvPosX(153), GetConvPosY(165), 50, 35, wepb[0], wepb[1], 100, 70); //武器1画像
        if (get_eqwep_in[cur] == 3)
        {
            DtoSLib.drawScaledImage(gcw, menuImg2, GetConvPosX(182), GetConvPosY(195), 17, 4, 66, 0, 34, 5); //落ちている部分
        }
        // cur2 1 selects the new weapon. That box gets a green frame, and the unselected one is
        // dimmed with translucent black.
        if (cur2 != 1)
        {
            Gb.Dw_Rect(gcw, GetConvPosX(153), GetConvPosY(165), 50, 35, DtoSLib.getColorOfRGB(0, 0, 0, 100)); //背景セット
        }
        if (cur2 == 1)
        {
            Gb.Dw_Box(gcw, GetConvPosX(153), GetConvPosY(165), 50, 35, Gb.CL_RECT_GRE);
        }
        DtoSLib.drawImage(gcw, menuImg2, GetConvPosX(124), GetConvPosY(151), 66, 193, 67, 20); //新規
        //プレイー武器の画像
        if (get_plwep[get_eqwep_in[cur]])
        {
            _getWepPos(get_eqwep_in[cur]);
            DtoSLib.drawScaledImage(gcw, wepImg, GetConvPosX(36), GetConvPosY(165), 50, 35, wepb[0], wepb[1], 100, 70); //武器1画像
            if (get_eqwep_in[cur] == 3)
            {
                DtoSLib.drawScaledImage(gcw, menuImg2, GetConvPosX(66), GetConvPosY(195), 17, 4, 66, 0, 34, 5); //落ちている部分
            }
            if (cur2 != 0)
            {
                Gb.Dw_Rect(gcw, GetConvPosX(36), GetConvPosY(165), 50, 35, DtoSLib.getColorOfRGB(0, 0, 0, 100)); //背景セット
            }
            if (cur2 == 0)
            {
                Gb.Dw_Box(gcw, GetConvPosX(36), GetConvPosY(165), 50, 35, Gb.CL_RECT_GRE);
            }
            DtoSLib.drawImage(gcw, menuImg2, GetConvPosX(10), GetConvPosY(151), 68, 109, 68, 20); //現在の
        } else
        {
            DtoSLib.drawImage(gcw, menuImg2, GetConvPosX(134), GetConvPosY(188), 66, 214, 33, 15); //新規
        }
        // The choice prompt appears only when the player already owns this weapon. Otherwise the
        // new weapon is simply announced.
        if (get_plwep[get_eqwep_in[cur]])
        {
            // Text is centred on x 112, assuming 12 pixels per character. A 15-character string
            // starts at 112 - 90 = 22.
            Gb.Dw_Str(gcw, GetConvPosX(112 - ("取得する武器を選択してください"/*"Select a weapon to be obtained."*/.length() * 12) / 2), GetConvPosY(205), Gb.CL_WHITE, "取得する武器を選択してください"/*"Select a weapon to be obtained."*/);
        } else
        {
            Gb.Dw_Str(gcw, GetConvPosX(112 - ("新しい武器を獲得しました"/*"Obtained new weapon."*/.length() * 12) / 2), GetConvPosY(205), Gb.CL_WHITE, "新しい武器を獲得しました"/*"Obtained new weapon."*/);
        }
        DtoSLib.drawImageLT(gc, imgw, dx, dy);
        Dw_BackPanel(gc);
    }

    private void Dw_Get_Item()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        if (this.isReqChange)
        {
            return;
        }

        int ww = sc_w;
        int wh = sc_h;
        int dx = 0;
        int dy = 0;
        Graphics gcw = m_TempGC;
        Image imgw = m_TempImg;
        gcw.setFont(Gb.font);
        gcw.setColor(Gb.CL_BLACK);
        gcw.fillRect(0, 0, ww, wh);
        if (Camera.GetStyle() == 0)
        {
            dx = (sc_h - sc_w) / 2;
            dy = (sc_w - sc_h) / 2;
        }

        int bw = GetCTX(215, sc_w);
        int bx = 0;
        int by = 16;

        if(sc_w < sc_h)
        {
            by += (sc_h - sc_w) / 2;
        }
        SetBasePos(bx, 16);
        SetOffsetPos(bw, by);
        Dw_RotBack(gcw);
        Dw_Fuchi(gcw);
        DtoSLib.drawImage(gcw, menuImg1, //背景
            GetConvPosX(0), GetConvPosY(16), 0, 110, 215, 4);
        DtoSLib.drawImage(gcw, menuImg2, //文字
            GetConvPosX(12), GetConvPosY(8), 125, 17, 98, 18);
        Gb.Dw_Rect(gcw, GetConvPosX(151), GetConvPosY(27), 73, 40, Gb.CL_RECT); //入手数・破棄数の枠
        Gb.Dw_Rect(gcw, GetConvPosX(81), GetConvPosY(75), 143, 72, Gb.CL_RECT); //アイテム情報の枠
        Gb.Dw_Rect(gcw, GetConvPosX(0), GetConvPosY(199), (ww > 224 ? 216 : ww), 20, Gb.CL_RECT); //案内文の枠
        Gb.Dw_EdgeStr(gcw, GetConvPosX(158), GetConvPosY(32), Gb.CL_WHITE, Gb.CL_GRAY, "入手数"/*"Number obtained."*/);
        // cur counts from zero, so one is added for display.
        Gb.Dw_Str(gcw, GetConvPosX(206), GetConvPosY(32), Gb.CL_WHITE, "" + (cur + 1));
        Gb.Dw_EdgeStr(gcw, GetConvPosX(158), GetConvPosY(49), Gb.CL_WHITE, Gb.CL_GRAY, "破棄数"/*"Number of discards."*/);
        Gb.Dw_Str(gcw, GetConvPosX(206), GetConvPosY(49), Gb.CL_WHITE, "" + n_del_eqitem);
        Gb.Dw_EdgeStr(gcw, GetConvPosX(108), GetConvPosY(68), Gb.CL_WHITE, eqitem_color[get_eqitem_in[cur]], eqitem_name[get_eqitem_in[cur]]);
        Gb.Dw_Str(gcw, GetConvPosX(84), GetConvPosY(91), Gb.CL_WHITE, eqitem_com[get_eqitem_in[cur]][0]);
        Gb.Dw_Str(gcw, GetConvPosX(84), GetConvPosY(107), Gb.CL_WHITE, eqitem_com[get_eqitem_in[cur]][1]);
        // The bonus value is shown only when it is positive.
        if (prm > 0)
        {
            Gb.Dw_Str(gcw, GetConvPosX(188), GetConvPosY(91), Gb.CL_WHITE, "+ " + prm);
        }
        Dw_EqItem(gcw, GetConvPosX(3), GetConvPosY(81), 66, 60, eqitem_no[get_eqitem_in[cur]], 255); //アイテム大きな画像/*int w,int h,no,alpha*/
        if (!get_eqitem[get_eqitem_in[cur]])
        {
            Gb.Dw_Str(gcw, GetConvPosX(160), GetConvPosY(130), Gb.CL_WHITE, "新規獲得");
        } else
        {
            Gb.Dw_Str(gcw, GetConvPosX(160), GetConvPosY(130), Gb.CL_WHITE, "獲得済み");
        }
        // An owned item is discarded when its stored value is at least the new one. An unowned or
        // better item is taken.
        if ((get_eqitem[get_eqitem_in[cur]]) && (eqitem_prm[get_eqitem_in[cur]] >= prm))
        {
            Gb.Dw_Str(gcw, GetConvPosX(143), GetConvPosY(202), Gb.CL_WHITE, "破棄します");
        } else
        {
            Gb.Dw_Str(gcw, GetConvPosX(143), GetConvPosY(202), Gb.CL_WHITE, "獲得します");
        }
        DtoSLib.drawImageLT(gc, imgw, dx, dy);
        Dw_BackPanel(gc);
    }

    private void Dw_Fuchi()
    {
        Dw_Fuchi(gc);
    }

    private void Dw_Fuchi(Graphics gcw)
    {
        int w = sc_w;
        int h = sc_h;
        int KooldScreenTop = 0;
        int KooldScreenLeft, StartTop, StartLeft, LastLeft, LastTop;
        int p0 = 0;
        int p1 = 65;
        int p2 = 80;
        int p3 = 160;
        int p5 = 175;

        //画面中央の正方形にふちを合わせる
        KooldScreenLeft = Math.abs((sc_w - sc_h) / 2);
        // The frame fits the centred square with side min(w, h). For 240x320 it starts 40 pixels
        // down and is 240 on each side.
        if (w > h)
        {
            w = h;
        } else
        {
            KooldScreenLeft = 0;
            KooldScreenTop = (h - w) / 2;
            h = w;
        }

        // The corner pieces are 80 wide and 65 tall, taken from the four corners of the frame
        // image.
        StartLeft = KooldScreenLeft + 0;
        StartTop = KooldScreenTop + 0;
        LastLeft = KooldScreenLeft + w - p2;
        LastTop = KooldScreenTop + h - p1;

        //左上
        DtoSLib.drawImage(gcw, brfbackImg, StartLeft, StartTop, p0, p0, p2, p1);

        //右上
        DtoSLib.drawImage(gcw, brfbackImg, LastLeft, StartTop, p3, p0, p2, p1);

        //左下
        DtoSLib.drawImage(gcw, brfbackImg, StartLeft, LastTop, p0, p5, p2, p1);

        //右下
        DtoSLib.drawImage(gcw, brfbackImg, LastLeft, LastTop, p3, p5, p2, p1);

        //上下辺
        for (int loop0 = p2; loop0 < (w - p2); loop0 += 40)
        {
            // Edges are tiled in 40-pixel steps between the corners. The last tile may overlap a
            // corner piece.
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + loop0, KooldScreenTop + 0, p2, p0, 40, 10);
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + loop0, KooldScreenTop + h - 10, p2, 230, 40, 10);
        }
        //左右辺
        for (int loop1 = p1; loop1 < (h - p1); loop1 += 40)
        {
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + 0, KooldScreenTop + loop1, p0, p1, 10, 40);
            DtoSLib.drawImage(gcw, brfbackImg, KooldScreenLeft + w - 10, KooldScreenTop + loop1, 230, p1, 10, 40);
        }
    }

    private void Dw_BackPanel(Graphics gcw)
    {
        // Camera style 0 uses panel set 1, and every other style uses set 0.
        int style = (Camera.GetStyle() == 0 ? 1 : 0);
        Graphics backPanelGc = m_BackPanelGC[style];
        Image backPanelImg = m_BackPanelImg[style];

        int ph = backPanelImg.getHeight();
        int pw = backPanelImg.getWidth();
        int sx = 0;
        int sy = 0;
        int dx = 0;
        int dy = 0;

        // In style 0 both branches place the second copy at the bottom right. In other styles
        // portrait screens use the bottom left and landscape screens the top right.
        if (Camera.GetStyle() == 0)
        {
            if (sc_h > sc_w)
            {
                dy = sc_h - ph;
                dx = sc_w - pw;
            } else
            {
                dy = sc_h - ph;
                dx = sc_w - pw;
            }
        } else
        if (sc_h > sc_w)
        {
            dx = 0;
            dy = sc_h - ph;
        } else
        {
            dx = sc_w - pw;
            dy = 0;
        }

        // The panel contents are redrawn before each use because the same image is copied twice
        // below.
        Gb.allBackDraw(backPanelGc, sx, sy, pw, ph, DtoSLib.getDeviceStyle());

        DtoSLib.drawImageLT(gcw, backPanelImg, 0, 0, 0, 0, pw, ph);
        DtoSLib.drawImageRB(gcw, backPanelImg, dx, dy, 0, 0, pw, ph);
    }

    private void Dw_End()
    {
        gc.setColor(Gb.CL_BLACK);
        gc.fillRect(0, 0, sc_w, sc_h);
        if (this.isReqChange || this.isReqQuit)
        {
            return;
        }
        int alpha;
        // Fade curve from the frame counter: counts 0 to 5 give alpha 0 to 250 in steps of 50, 6
        // to 39 hold 255, and 40 to 45 fall back from 250 to 0.
        if (f_cnt_gm <= 5)
        {
            alpha = f_cnt_gm * 50;
        } else
        if (f_cnt_gm >= 40)
        {
            alpha = (45 - f_cnt_gm) * 50;
        } else
        {
            alpha = 255;
        }
        if (Camera.GetStyle() == 0)
        {
            // With camera style 0 the logo is drawn with transform 5, so it is centred as a 64 by
            // 215 box instead of 215 by 64.
            DtoSLib.drawImage(gc, menuImg3, (sc_w - 64) / 2, (sc_h - 215) / 2, 0, 38, 215, 64, 5);
        } else
        {
            DtoSLib.drawImage(gc, menuImg3, (sc_w - 215) / 2, (sc_h - 64) / 2, 0, 38, 215, 64, 0);
        }
        // The black overlay uses 255 - alpha, so the logo shows fully only while alpha is 255.
        Gb.Dw_Rect(0.0F, 0.0F, sc_w, sc_h, DtoSLib.getColorOfRGB(0, 0, 0, 255 - alpha));
    }
}
