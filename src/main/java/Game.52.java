import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

// Draws the item pickup banner with its value overlay, and the combo counter digits.
public class Game
{

   private  Graphics gc;

   private  int    sc_w;
   private  int    sc_h;
   private  Chara  pl;

   // 画像 2D
   private  Image  panelImg;

   private  int     combo_num_cnt;
   private  int     get_item_type;
   /**
    * Frames left in the banner; 20 starts it and the fade runs from 4 down.
    */
   private  int     item_efe_cnt;
   private  int     get_item_y1;
   private  int     get_item_y2;
   private  String  str;
   private  ksg.Texture panelTex[];
   int item_alpha;

   private void Dw_ItemEffect()
   {
     int max_y;

     // Style 0 swaps the screen axes, so the vertical extent comes from sc_w and the horizontal
     // one below from sc_h.
     max_y = sc_h;
     if (Camera.GetStyle() == 0)
       max_y = sc_w;

     // モーション
     if (get_item_y1 > (max_y / 2 - 68))
     {
       get_item_y1 -= 24;

       // 補正
       if (get_item_y1 < (max_y / 2 - 68)) get_item_y1 = (max_y / 2 - 68);
     }
     else
     {
       get_item_y1 = (max_y / 2 - 68);
     }

     // モーション
     if (get_item_y2 > (max_y / 2 - 54))
     {
       get_item_y2 -= 24;

       // 補正
       if (get_item_y2 < (max_y / 2 - 54)) get_item_y2 = (max_y / 2 - 54);
     }
     else
     {
       get_item_y2 = (max_y / 2 - 54);
     }

     // These resets run after the slide above, so they win on their frame. At 20 the name row
     // starts at max_y/2 - 6 and -1 hides the value row. At 19 the value row starts at max_y/2 +
     // 6, one frame later and 12 px lower.
     if (item_efe_cnt == 20)
     {
       get_item_y1 = max_y / 2 - 6;
       get_item_y2 = -1;
     }
     else  if (item_efe_cnt == 19)
     {
       get_item_y2 = max_y / 2 + 6;
     }

     // This is decremented after the checks above, so they see the count from before this frame.
     item_efe_cnt--;

     // The banner fades over the last frames: counts 4, 3, 2, 1 and 0 give alpha 240, 180, 120, 60
     // and 0. Earlier frames stay fully opaque.
     if (item_efe_cnt <= 4)
     {
       setItemAlpha(60 * item_efe_cnt);
     }
     else
     {
       setItemAlpha(255);
     }

    int max_x = sc_w;
    int start_x = 0;
    // The horizontal extent swaps with the vertical one in style 0
    max_x = Camera.GetStyle() == 0 ? sc_h : sc_w;

    switch (get_item_type)
    {
    case 1:
      {
        int draw_x;

        // This centers the name row: a 25 px decoration, a 2 px gap and a 39 px name make 66 px in
        // all. With max_x 240 the row spans 87 to 153.
        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        // The value row is skipped while y2 is -1 on the first banner frame. It is skipped on
        // every frame if max_y/2 - 54 is zero or less.
        if(get_item_y2 <= 0)
        {
         break;
        }

        // The value row is right-aligned with the name row, so its first 12 px glyph ends at the
        // same edge (153 for max_x 240). Each later piece steps 12 px left.
        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 124, 103, 12, 12);

        draw_x -= 12;
        // The 8x8 piece is drawn 4 px lower so its bottom lines up with the 12 px glyphs.
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 2:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 3:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 88, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 4:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 39) / 2) - 27;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 184, 42, 27, 12);
      }
      break;

    case 5:
      {
        int draw_x;

        draw_x = max_x / 2 - ((45 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 68, 45, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 47, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((45 + 2 + 39) / 2) - 27;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 184, 42, 27, 12);
      }
      break;

    case 6:
      {
        int draw_x;

        draw_x = max_x / 2 - ((21 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 165, 68, 21, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 23, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((21 + 2 + 39) / 2) - 27;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 184, 42, 27, 12);
      }
      break;

    case 11:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 138, 30, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 24;
        // The 24 px piece sits 2 px lower than the glyphs. The step of 12 + 2 leaves a 2 px gap to
        // its left.
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 100, 103, 12, 12);
      }
      break;

    case 12:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 138, 30, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 24;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 100, 103, 12, 12);
      }
      break;

    case 13:
      {
        int draw_x;

        draw_x = max_x / 2 - ((45 + 2 + 27) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 68, 45, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 47, get_item_y1, 194, 30, 27, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((45 + 2 + 27) / 2) - 24;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);
      }
      break;

    case 14:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 15:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 88, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 16:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 112, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 17:
      {
        int draw_x;

        draw_x = max_x / 2 - ((47 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 56, 47, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 49, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((47 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 160, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 18:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 19:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 88, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 20:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 112, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 21:
      {
        int draw_x;

        draw_x = max_x / 2 - ((51 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 111, 56, 51, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 53, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((51 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 160, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 22:
      {
        int draw_x;

        draw_x = max_x / 2 - ((25 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 140, 68, 25, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 27, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((25 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    case 23:
      {
        int draw_x;

        draw_x = max_x / 2 - ((45 + 2 + 17) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 64, 68, 45, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 47, get_item_y1, 121, 35, 17, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((45 + 2 + 17) / 2) - 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 4, 211, 42, 8, 8);
      }
      break;

    // These types show only the name row. The width 22 + 2 + 31 is 55, which integer division
    // halves to 27, so the row ends one pixel past center + 27.
    case 24:
    case 25:
      // 装飾部品
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 31) / 2, get_item_y1, 138, 42, 22, 12);

      // アイテムの名前
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 31) / 2 + 24, get_item_y1, 109, 68, 31, 12);
      break;

    case 26:
    case 27:
    case 28:
    case 29:
      // 装飾部品
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 51) / 2, get_item_y1, 138, 42, 22, 12);

      // アイテムの名前
      Dw_ItemImageSub(gc, max_x / 2 - (22 + 2 + 51) / 2 + 24, get_item_y1, 162, 56, 51, 12);
      break;

    case 30:
      {
        int draw_x;

        draw_x = max_x / 2 - ((31 + 2 + 39) / 2);
        // 装飾部品
        Dw_ItemImageSub(gc, draw_x, get_item_y1, 186, 68, 31, 12);

        // アイテムの名前
        Dw_ItemImageSub(gc, draw_x + 33, get_item_y1, 155, 30, 39, 12);

        if(get_item_y2 <= 0)
        {
         break;
        }

        draw_x = max_x / 2 + ((31 + 2 + 39) / 2) - 24;
        Dw_ItemImageSub(gc, draw_x, get_item_y2 + 2, 160, 42, 24, 12);

        draw_x -= 12 + 2;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 64, 103, 12, 12);

        draw_x -= 12;
        Dw_ItemImageSub(gc, draw_x, get_item_y2, 76, 103, 12, 12);
      }
      break;
    }
  }

  private void setItemAlpha(int alpha)
  {
    item_alpha = alpha;
  }

  // Draws one piece of the item pickup banner from the panel texture
  private void Dw_ItemImageSub(Graphics g, int x, int y, int u, int v,
                               int width, int height)
  {
    float adjust_z;

    // Style 0 draws with a depth offset of -1024; other styles use 0.
    adjust_z = Camera.GetStyle() == 0 ? -1024.0f : 0.0f;
    // Texture pixel coordinates are divided by 256 to give 0..1 coordinates on the panel texture.
    // Alpha is scaled from 0..255 to 0..1.
    Rect3D.drawRectTex3D(g, panelTex[0], (float)((float)u / 256.f), (float)((float)v / 256.f), (float)((float)width / 256.f), (float)((float)height / 256.f), DtoSLib.ConvertLTX(x, y) - 0, DtoSLib.ConvertLTY(x, y), width, height, (float)((float)item_alpha / 255.0f), adjust_z, false);
  }

  private void Dw_Combo(int x, int y, int combo_num, int alpha)
  {
     int adjust_x;
     int color_idx;

    // This counts down once per call and stops at 0. While it is 3 or more nothing is drawn.
    // Counts 2 and 1 are the two pop-in frames, and 0 is normal size.
    if (combo_num_cnt > 0)
      combo_num_cnt--;

    if (combo_num_cnt >= 3)
    {
      return;
    }

    if (pl.combo_cnt <= 4)
    {
      color_idx = 60 * pl.combo_cnt;
    }
    else
    {
      color_idx = 255;
    }

    str = new StringBuffer().append("").append(combo_num).toString();
    int combo_digit = str.length();
    // Only values with 1 to 3 digits are drawn. At 1000 or more the method returns before the
    // label is drawn as well.
    if (combo_digit <= 0  || combo_digit > 3)
    {
      return;					// エラー回避
    }

    float combo_num_exp_rate = 1.0f;
    if (combo_num_cnt == 2)
    {
      combo_num_exp_rate = 2.0f;
    }
    else if (combo_num_cnt == 1)
    {
      combo_num_exp_rate = 1.5f;
    }

    adjust_x = 0;

    if (Camera.GetStyle() == 0)
      adjust_x = (int)((Util.SCR_REAL_W - Util.SCR_REAL_H) * (-0.5));

    // 画像の描画
    DtoSLib.drawImageLT(gc, panelImg, x + 5 + 63 + adjust_x - (int)combo_num_exp_rate * 63, y, 58, 34, 63, 22);

    // 画像の描画（数字）
    if (combo_num_cnt == 2)
    {
      adjust_x -= 8;
      combo_num_exp_rate = 2.5f;
    }
    else if (combo_num_cnt == 1)
    {
      adjust_x -= 4;
      combo_num_exp_rate = 1.5f;
    }

    for (int i = 0; i < combo_digit; i++)
    {
      int n = Integer.parseInt(str.substring(i, i + 1));
      // Digits are laid out right to left from x. At normal size, 123 is drawn at x - 51, x - 34
      // and x - 17, ending 5 px before the label. Glyph n is cut at u = 64 + 17n, so the digit 7
      // uses u = 183.
      DtoSLib.drawImageLT(gc, panelImg, x + adjust_x - ((combo_digit - i - 1) * 17) - (int)combo_num_exp_rate * 17, y, 64 + (n * 17), 80, 17, 23);
    }
  }

}
