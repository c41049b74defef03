/*
 * Static drawing helpers for MIDP graphics. They map points and image regions onto a screen turned
 * a quarter turn whenever Camera.GetStyle() returns 0, blend ARGB pixels, and load resources and
 * motion data. The LT/LB/RT/RB draw methods convert the caller's point with the matching Convert
 * pair, shift it left by the region height and pass a rotation transform down to drawImage or
 * drawScaledImage. Several image builders write into the shared tmp array, so each result must be
 * used before the next such call. Off-screen rendering goes through one shared bufferImg: a
 * getTurn*Graphics call sizes it and records style, then drawTurnGraphics or drawTurnFullGraphics
 * scales it back onto the real screen.
 */
import com.j_phone.util.GraphicsUtil;
import com.mexa.opgl.OpglGraphics;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;
import ksg.KSGBase;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class DtoSLib {
	/**
	 * Must be assigned before loadFile or getSDBindingData runs, because loadFile looks resources
	 * up through this object's class.
	 */
	public static Main mainMdlet = null;

	/**
	 * Shared temporary pixel buffer.
	 */
	public static int [] tmp = new int[256*256];

	/*
	 * Coordinate conversion: with camera style 0 the screen is rotated,
	 * so x and y are mapped onto the rotated screen.
	 */
	protected static int ConvertLTX(int x,int y){
		int xx;
		// Style 0 maps the point (x, y) to (SCR_REAL_W - y, x), so with SCR_REAL_W 240 the point
		// (10, 20) becomes (220, 10); any other style leaves the point unchanged.
		if(Camera.GetStyle() != 0){
			xx = x;
		}else{
			xx = Util.SCR_REAL_W - y;
		}
		return xx;
	}
	protected static int ConvertLTY(int x,int y){
		int yy;
		// The y half of the same mapping: in style 0 the new y is the old x.
		if(Camera.GetStyle() != 0){
			yy = y;
		}else{
			yy = x;
		}
		return yy;
	}
	protected static int ConvertLBX(int x,int y){
		int xx;
		// In style 0 x is measured back from SCR_REAL_H instead of SCR_REAL_W: (10, 20) on a
		// 240x320 screen gives 300.
		if(Camera.GetStyle() != 0){
			xx = x;
		}else{
			xx = Util.SCR_REAL_H - y;
		}
		return xx;
	}
	protected static int ConvertLBY(int x,int y){
		int yy;
		if(Camera.GetStyle() != 0){
			yy = y;
		}else{
			yy = x;
		}
		return yy;
	}
	protected static int ConvertRTX(int x,int y){
		int xx;
		// Same x mapping as ConvertLTX.
		if(Camera.GetStyle() != 0){
			xx = x;
		}else{
			xx = Util.SCR_REAL_W - y;
		}
		return xx;
	}
	protected static int ConvertRTY(int x,int y){
		int yy;
		// In style 0, SCR_REAL_H - (SCR_REAL_W - x) equals x + SCR_REAL_H - SCR_REAL_W, so on a
		// 240x320 screen an x of 10 becomes 90.
		if(Camera.GetStyle() != 0){
			yy = y;
		}else{
			yy = Util.SCR_REAL_H - (Util.SCR_REAL_W - x);
		}
		return yy;
	}
	protected static int ConvertRBX(int x,int y){
		int xx;
		if(Camera.GetStyle() != 0){
			xx = x;
		}else{
			xx = Util.SCR_REAL_H - y;
		}
		return xx;
	}
	protected static int ConvertRBY(int x,int y){
		int yy;
		// Same offset as ConvertRTY.
		if(Camera.GetStyle() != 0){
			yy = y;
		}else{
			yy = Util.SCR_REAL_H - (Util.SCR_REAL_W - x);
		}
		return yy;
	}

	/**
	 * Draws an image region.
	 * @param g,img,dx,dy,sx,sy,w,h
	 */
	public static void drawImage(Graphics g,Image img,int dx,int dy,int sx,int sy,int w,int h){
		// Transform 0 draws the region unrotated.
		drawImage(g, img, dx, dy,sx,sy,w,h, 0);
	}
	/**
	 * Draws an image region, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,dx,dy,sx,sy,w,h
	 */
	public static void drawImageLT(Graphics g,Image img,int dx,int dy,int sx,int sy,int w,int h){
		int tate = 0;
		int anchor = 0;
		// After the rotation the region is h pixels wide on screen, so subtracting h puts its
		// right edge on the converted x.
		if(Camera.GetStyle() == 0){
			anchor = 5; // Sprite.TRANS_ROT90
			tate = h;
		}
		drawImage(g, img, ConvertLTX(dx, dy)-tate, ConvertLTY(dx, dy),sx,sy,w,h, anchor);
	}
	/**
	 * Draws an image region, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,dx,dy,sx,sy,w,h
	 */
	public static void drawImageLB(Graphics g,Image img,int dx,int dy,int sx,int sy,int w,int h){
		int tate = 0;
		int anchor = 0;
		// Same rotation and h shift as drawImageLT, with the point mapped by the LB pair.
		if(Camera.GetStyle() == 0){
			anchor = 5; // Sprite.TRANS_ROT90
			tate = h;
		}
		drawImage(g, img, ConvertLBX(dx, dy)-tate, ConvertLBY(dx, dy),sx,sy,w,h, anchor);
	}
	/**
	 * Draws an image region, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,dx,dy,sx,sy,w,h
	 */
	public static void drawImageRT(Graphics g,Image img,int dx,int dy,int sx,int sy,int w,int h){
		int tate = 0;
		int anchor = 0;
		// Same rotation and h shift as drawImageLT, with the point mapped by the RT pair.
		if(Camera.GetStyle() == 0){
			anchor = 5; // Sprite.TRANS_ROT90
			tate = h;
		}
		drawImage(g, img, ConvertRTX(dx, dy)-tate, ConvertRTY(dx, dy),sx,sy,w,h, anchor);
	}
	/**
	 * Draws an image region, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,dx,dy,sx,sy,w,h
	 */
	public static void drawImageRB(Graphics g,Image img,int dx,int dy,int sx,int sy,int w,int h){
		int tate = 0;
		int anchor = 0;
		// Same rotation and h shift as drawImageLT, with the point mapped by the RB pair.
		if(Camera.GetStyle() == 0){
			anchor = 5; // Sprite.TRANS_ROT90
			tate = h;
		}
		drawImage(g, img, ConvertRBX(dx, dy)-tate, ConvertRBY(dx, dy),sx,sy,w,h, anchor);
	}

	/**
	 * Draws an image region with the given transform.
	 * @param g,img,dx,dy,sx,sy,w,h,anchor
	 */
	public static void drawImage(Graphics g,Image img,int dx,int dy,int sx,int sy,int w,int h,int anchor){
		// drawRegion applies the transform to the source region first, then puts the top-left
		// corner of the result at (dx, dy).
		g.drawRegion(img,sx,sy,w,h,anchor,dx,dy,Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Draws an image.
	 * @param g,img,dx,dy
	 */
	public static void drawImage(Graphics g,Image img,int dx,int dy){
		g.drawImage(img, dx, dy, Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Draws an image, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,x,y
	 */
	public static void drawImageLT(Graphics g,Image img,int x,int y){
		// Whole image: source origin 0,0 and the image's full size.
		drawImageLT(g,img,x,y,0,0,img.getWidth(),img.getHeight());
	}
	/**
	 * Draws an image, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,x,y
	 */
	public static void drawImageLB(Graphics g,Image img,int x,int y){
		drawImageLB(g,img,x,y,0,0,img.getWidth(),img.getHeight());
	}
	public static void drawImageLB(Graphics g,Image img,int x,int y,int w,int h){
		// Draws only the w x h region at the image's top-left corner.
		drawImageLB(g,img,x,y,0,0,w,h);
	}
	/**
	 * Draws an image, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,x,y
	 */
	public static void drawImageRT(Graphics g,Image img,int x,int y){
		drawImageRT(g,img,x,y,0,0,img.getWidth(),img.getHeight());
	}
	/**
	 * Draws an image, rotated by 90 degrees when the camera style is 0.
	 * @param g,img,x,y
	 */
	public static void drawImageRB(Graphics g,Image img,int x,int y){
		drawImageRB(g,img,x,y,0,0,img.getWidth(),img.getHeight());
	}
	/**
	 * Draws a string.
	 * @param g,str,x,y.
	 */
	public static void drawString(Graphics g,String str,int x,int y){
		// The BOTTOM anchor makes y the text's bottom line, not its top.
		g.drawString(str, x, y, Graphics.LEFT | Graphics.BOTTOM);
	}
  /**
     * Blends a region of the image with the given ARGB color; pixels further
     * from the border are blended more times.
     * @return the blended image
     */
    public static Image getBackAlpha(Graphics g,Image img,int x,int y,int w,int h,int color){
        // Reads the region at (x, y) of img row by row into a w*h array.
        int back_data[] = new int[w*h];
        // An unsigned shift keeps alpha in 0..255; the channels are kept as bytes, and
        // getAplhaBlendColor adds 256 back to any that came out negative.
        int a = (color & 0xff000000)>>>24;
        byte r = (byte)((color &	0x00ff0000)>>16);
        byte gr = (byte)((color & 0x0000ff00)>>8);
        byte b = (byte)(color & 0x000000ff);
        img.getRGB(back_data,0,w,x,y,w,h);

        // The passes nest by distance from the edge: the outer ring is blended once, the next ring
        // twice, the next three times, and everything further in four times, so a 10x10 region has
        // a 4x4 core blended four times.
        for(int i = 0;i < back_data.length;i ++){
          back_data[i] = DtoSLib.getAlphaBlendColor(back_data[i],r,gr,b,a);
          int xx = (i%w),yy = (i/w);
          if(yy > 0 && yy < h - 1 && xx > 0 && xx < w - 1)
            back_data[i] = DtoSLib.getAlphaBlendColor(back_data[i],r,gr,b,a);
          if(yy > 1 && yy < h - 2 && xx > 1 && xx < w - 2)
            back_data[i] = DtoSLib.getAlphaBlendColor(back_data[i],r,gr,b,a);
          if(yy > 2 && yy < h - 3 && xx > 2 && xx < w - 3)
            back_data[i] = DtoSLib.getAlphaBlendColor(back_data[i],r,gr,b,a);
        }
        // getAlphaBlendColor sets every pixel's alpha to 0xff, so the result is opaque.
        return Image.createRGBImage(back_data,w,h,true);
    }
    /**
     * Splits blend_col into channels; alpha_p weights blend_col against color, where 0 keeps
     * color's RGB and 255 gives blend_col's RGB, and the result is always opaque.
     */
    public static int getAlphaBlendColor(int color,int blend_col,int alpha_p){
       return getAlphaBlendColor(color,(blend_col & 0x00ff0000)>>16,
                                       (blend_col & 0x0000ff00)>>8,
                                       blend_col & 0x000000ff,alpha_p);
    }
    public static int getAlphaBlendColor(int color,int r,int gr,int b,int alpha_p){
       return (getAplhaBlendColor(r, (byte)((color & 0x00ff0000)>>16), alpha_p)<<16)&0x00ff0000
            | (getAplhaBlendColor(gr, (byte)((color & 0x0000ff00)>>8), alpha_p)<<8)&0x0000ff00
            | getAplhaBlendColor(b, (byte)(color & 0x000000ff), alpha_p)&0x000000ff | 0xff000000;
    }
    /**
     * Blends one color channel from base towards col by alpha_p/255.
     */
    public static byte getAplhaBlendColor(int col,int base,int alpha_p){
        // Channels passed in as sign-extended bytes arrive as -128..-1 for 0x80..0xff and are
        // moved back to 128..255.
        if(col < 0)col += 256;
        if(base < 0)base += 256;
        // Linear step from base to col: base 0, col 255 and alpha_p 128 give 0 + 255*128/255 =
        // 128, and callers mask the byte back to 0..255.
        return (byte)(base + ((col - base)*alpha_p)/255);
    }
    public static Image createAlphaImage(Image src,int level,
                                     int sx,int sy,int sw,int sh) {
        return createAlphaImage(src, level, sx, sy, sw, sh, false);
    }
    public static Image createAlphaImage(Image src,int level,
                                     int sx,int sy,int sw,int sh,
                                     boolean w_flag) {
        return createAlphaImage(src, level, sx, sy, sw, sh, w_flag, -1);
    }

    public static Image createAlphaImage(Image src,int level,
                                     int sx,int sy,int sw,int sh,
                                     boolean w_flag,int dist_color) {
       int[] data_buf = new int[sw * sh];
       src.getRGB(data_buf,0,sw,sx,sy,sw,sh);
       for(int i = 0;i < data_buf.length;i ++) {
         // dist_color -1 means every pixel is changed; otherwise pixels whose full ARGB from
         // getRGB equals it keep their value, so opaque white, whose ARGB is -1, cannot be the
         // excluded color.
         if((dist_color==-1)||(dist_color!=data_buf[i])){
	           // w_flag picks lightening toward white (getAboutAlphaRGBW) over darkening toward
	           // black (getAboutAlphaRGB).
	           if(w_flag)
	             data_buf[i] = getAboutAlphaRGBW(data_buf[i],level);
	           else
	             data_buf[i] = getAboutAlphaRGB(data_buf[i],level);
         }
       }
       return Image.createRGBImage(data_buf,sw,sh,true);
     }
    public static void fillAlphaRect(Graphics g,int level,
    											   int x,int y,int w,int h) {
    	 int col = g.getColor();
    	 // Level 255 is a plain fill in the current color; any other level goes to
    	 // Rect3D.drawRect3D with that color and level.
    	 if(level==255){
    		g.setColor(col);
    		g.fillRect(x, y, w, h);
    	 }else{
    		 Rect3D.drawRect3D(g, x, y, w, h, col, level);

    	 }
     }
    
    public static void drawAlphaRect(Graphics gr,int lebel,int x,int y,int w,int h) {
          // Darkens the current color by lebel and leaves it set on gr, so later drawing also uses
          // the darkened color.
          gr.setColor(getAboutAlphaRGB(gr.getColor(),lebel));
          gr.drawRect(x,y,w,h);
       }
       public static int getAboutAlphaRGB(int col,int alpha_p){
         int r1,gr1,b1;
         int rp1,grp1,bp1;

         rp1 = (col>>16)&0xff;
         grp1 = (col>>8)&0xff;
         bp1 = col&0xff;

         // Each channel is scaled by alpha_p/255 while the alpha byte is kept: a channel of 200 at
         // alpha_p 128 becomes 200*128/255 = 100, and the byte cast followed by & 0xff returns it
         // to 0..255.
         gr1 = (byte)((grp1*alpha_p)/255);
         gr1 &= 0xff;

         r1 = (byte)((rp1*alpha_p)/255);
         r1 &= 0xff;

         b1 = (byte)((bp1*alpha_p)/255);
         b1 &= 0xff;
         return (r1<<16)&0x00ff0000 | (gr1<<8)&0x0000ff00 | b1&0x000000ff | col&0xff000000;
       }
       public static int getAboutAlphaRGBW(int col,int alpha_p){
         int r1,gr1,b1;
         int rp1,grp1,bp1;

         rp1 = ((col>>16)&0xff);
         grp1 = ((col>>8)&0xff);
         bp1 = (col&0xff);

         // Closes (255 - alpha_p)/255 of each channel's gap to 255: 100 at alpha_p 128 becomes 100
         // + 155*127/255 = 177, and alpha_p 255 leaves the color unchanged.
         gr1 = (byte)(grp1+((255 - grp1)*(255 -alpha_p))/255);
         gr1 &= 0xff;

         r1 = (byte)(rp1+((255 - rp1)*(255 -alpha_p))/255);
         r1 &= 0xff;

         b1 = (byte)(bp1+((255 - bp1)*(255 -alpha_p))/255);
         b1 &= 0xff;
         return (r1<<16)&0x00ff0000 | (gr1<<8)&0x0000ff00 | b1&0x000000ff | col&0xff000000;
       }

    public static int getLineBreak(Font f,String text,int now,int max,int w){
    	int cnt = 0;

    	// Adds one character's width at a time and returns the index of the first character that
    	// pushes the total past w. With 10-pixel characters and w 25 it returns now + 2; it
    	// returns max when all fit or when now >= max.
    	for(int i = now;i < max;i ++){
    		cnt += f.stringWidth(text.substring(i, i+1));
    		if(cnt > w)return i;
    	}
    	return max;
    }
    public static void drawScaledImage(Graphics g,Image img,
    								   int dx,int dy,int dw,int dh,
    								   int sx,int sy,int sw,int sh){
    	drawScaledImage(g, img, dx, dy,dw,dh,sx,sy,sw,sh, 0);
    }
    public static void drawScaledImage(Graphics g,Image img,
    								   int dx,int dy,int dw,int dh,
    								   int sx,int sy,int sw,int sh,int anchor){
		GraphicsUtil.drawRegion(g, img, sx,sy,sw,sh,anchor, dx, dy, dw, dh, Graphics.LEFT | Graphics.TOP,0);
    }
    public static void drawScaledImageLB(Graphics g,Image img,
			   int dx,int dy,int dw,int dh,
			   int sx,int sy,int sw,int sh){
		int tate = 0;
		int anchor = 0;
		if(Camera.GetStyle() == 0){
			anchor = 5; // Sprite.TRANS_ROT90
			// As in drawImageLB, the rotated box is shifted left by dh.
			tate = dh;
		}

		drawScaledImage(g, img, ConvertLBX(dx, dy)-tate, ConvertLBY(dx, dy),dw,dh,sx,sy,sw,sh, anchor);
    }
    public static void drawScaledImageLT(Graphics g,Image img,
			   int dx,int dy,int dw,int dh,
			   int sx,int sy,int sw,int sh){
		int tate = 0;
		int tmp = dw;
		int anchor = 0;
		// Style 0 swaps dw and dh so the box is given in the rotated frame; the left shift uses
		// the dh passed in, taken before the swap.
		if(Camera.GetStyle() == 0){
			anchor = 5; // Sprite.TRANS_ROT90
			tate = dh;
			tmp = dw;
			dw = dh;
			dh = tmp;
		}

		drawScaledImage(g, img, ConvertLTX(dx, dy)-tate, ConvertLTY(dx, dy),dw,dh,sx,sy,sw,sh, anchor);
    }

    public static InputStream loadFile(String fName) {
    	// The leading slash makes the name resolve from the resource root, not relative to the
    	// class's package.
    	return ((Object)mainMdlet).getClass().getResourceAsStream("/"+fName);
	}
    public static int getColorOfRGB(int r,int b,int g,int a){
    	// The second argument lands in bits 8-15 and the third in bits 0-7; parts are added, not
    	// ORed, so each must lie in 0..255. For example, (255, 0, 0) with the default alpha gives
    	// 0xFFFF0000.
    	return (r<<16)+(b<<8)+g + (a<<24);
    }
    public static int getColorOfRGB(int r,int b,int g){
    	return getColorOfRGB(r, b, g, 255);
    }
	public static Image createImage(int width,int height,int[]rgbData,int offset){
		// Copies into the shared tmp, so width*height must not exceed 65536; with processAlpha
		// false the alpha byte is ignored and every pixel is opaque.
		System.arraycopy(rgbData, offset, tmp, 0, width*height);
		return Image.createRGBImage(tmp, width, height, false);
    }
	public static Image createImage(int width,int height,int[]rgbData,int offset,int base_col){
		int len = width*height;
		int col = base_col& 0xffffff;
		for(int i = 0;i < len;i ++){
	    	tmp[i] = rgbData[offset+i];
	    	// The whole int is compared with base_col's RGB under a zero alpha byte. For base_col
	    	// 0xFF00FF, the value 0x00FF00FF matches and stays fully transparent, while 0xFFFF00FF
	    	// does not match; every non-matching pixel is forced to alpha 0xff.
	    	if(tmp[i] == col){
	    		tmp[i]&=0xffffff;
	    	}else{
	    		tmp[i]|=0xff000000;
			}
	    }
		return Image.createRGBImage(tmp, width, height, true);
    }

    public static void drawImage(Graphics g,Image img,int []buff_array,int x,int y,int w,int h){
    	
    }

	/**
	 * @return the pixel array
	 */
	public static int [] getRGBPixels(Graphics g,int x,int y,int w,int h,int []pbuff,int pos){
		// A null pbuff selects the shared tmp; pixels are read one at a time through
		// GraphicsUtil.getPixel and stored row-major with stride w from index pos.
		int pixels[] = pbuff ==null ?tmp:pbuff;
		for(int i = 0;i < w;i ++){
			for(int j = 0;j < h;j ++){
				pixels[pos + j*w + i] =GraphicsUtil.getPixel(g, x + i, y + j);
			}
		}
		return pixels;
    }
    public static String replaceAll(String src,String before,String after){
		int src_len = src.length();
		int bef_len = before.length();
		String s = "";
		for(int i = 0;i < src_len;i ++){
			// Matches are taken left to right without overlap, because after a hit the index skips
			// the rest of before: replaceAll("aaa", "aa", "b") gives "ba".
			if(i + bef_len <= src_len && src.substring(i, i+bef_len).equals(before)){
				s += after;
				i += (bef_len - 1);
			}else{
				s += src.substring(i,i+1);
			}
		}
		return s;
	}

    public static int getBBoxWidth(Font f,String text){
        return f.stringWidth(text);
     }
    /**
     * Creates a two-color image: black pixels get nuki_col, all others the transparent color.
     * @param in
     * @param nuki_col
     * @return the image
     * @throws Exception
     */
    public static Image createImage(InputStream in,int nuki_col)throws Exception{
    	return createImage(Image.createImage(in), nuki_col);
    }
    public static Image createImage(Image img,int nuki_col)throws Exception{
    	int width = img.getWidth();
        int height = img.getHeight();
        // Works inside the shared tmp, so the image must have at most 65536 pixels.
        int col = SplitImage.TOUKA_COLOR & 0xffffff;
        img.getRGB(tmp,0,width,0,0,width,height);
        for(int i = 0; i < width * height; i++){

          // Pixels whose RGB is 0, whatever their alpha, get nuki_col; all others get
          // TOUKA_COLOR's RGB with a zero alpha byte, which the base-color createImage then leaves
          // transparent, while nuki_col pixels come out opaque unless they equal that same value.
          if(0 == (tmp[i] & 0xffffff)){
        	  tmp[i] = nuki_col;
          }else{
        	  tmp[i] = col;
          }
      	}
  		// tmp is both source and target here, and each element is copied onto itself before being
  		// adjusted.
  		return createImage(width, height, tmp, 0,col);
    }
    
    /**
     * Blends two pixel buffers and draws the result at (dx, dy).
     */
    public static void crossImage(Graphics g,int []buf,int pos,int level_alpha_base,int []buf_sub,int pos_sub,int level_alphasub,int dx,int dy,int w,int h){
    	// Builds the blend with getCrossImage and draws it with its top-left corner at (dx, dy).
    	drawImage(g, getCrossImage(buf, pos, level_alpha_base, buf_sub, pos_sub, level_alphasub, w, h), dx, dy);
    }
    /**
     * Blends two pixel buffers into an image of w x h pixels.
     * @return the blended image
     */
    public static Image getCrossImage(int []buf,int pos,int level_alpha_base,int []buf_sub,int pos_sub,int level_alphasub,int w,int h){
    	int wh = w * h;
        int col;

    	// Three cases: a base level of 255 keeps buf where buf_sub holds the transparent color and
    	// elsewhere blends buf toward buf_sub by level_alphasub; a sub level of 255 blends buf_sub
    	// toward buf by level_alpha_base; otherwise both are faded in from black.
    	if(level_alpha_base == 255){
    		for(int i = 0;i < wh;i ++){
    			// transparent pixels of buf_sub leave buf unchanged
    			if((buf_sub[i + pos_sub]& 0xffffff) == SplitImage.TOUKA_COLOR){
    				col = buf[i + pos];
    			}else{
    				col = getAlphaBlendColor(buf[i + pos], buf_sub[i + pos_sub], level_alphasub);
    			}
    			tmp[i] = col;
    		}
    	}else if(level_alphasub == 255){
    		for(int i = 0;i < wh;i ++){
    			col = getAlphaBlendColor(buf_sub[i + pos_sub],buf[i + pos],level_alpha_base);
    			tmp[i] = col;
    		}
    	}else{
    		for(int i = 0;i < wh;i ++){
    			// With both levels at 128, a buf channel of 200 and a buf_sub channel of 0 give
    			// 200*128/255 = 100 first, then 100 + (0 - 100)*128/255 = 50.
    			col = getAlphaBlendColor(0,buf[i + pos],level_alpha_base);
    			col = getAlphaBlendColor(col,buf_sub[i + pos_sub],level_alphasub);
    			tmp[i] = col;
    		}
    	}
    	// The result is built in tmp, so w*h must not exceed 65536; blended pixels are opaque,
    	// while pixels copied from buf in the first case keep buf's alpha.
    	return Image.createRGBImage(tmp,w,h,true);
    }
	public static Graphics getTurnSquareGraphics(){
		return getTurnSquareGraphics(null);
	}

	/**
	 * One off-screen buffer serves both the square and full variants; asking for a different size
	 * drops it, requests garbage collection and allocates a new one.
	 */
	private static Image bufferImg = null;
	private static Graphics buffer_g = null;
	
	/**
	 * Stays -1 until a getTurn*Graphics call stores Camera.GetStyle(); the drawTurn methods rotate
	 * only when it is 0.
	 */
	private static int style = -1;
	public static int getDeviceStyle(){
		return style;
	}
	public static Graphics getTurnFullGraphics(){
		return getTurnFullGraphics(null);
	}
	public static Graphics getTurnFullGraphics(int s[]){
		int w = Util.SCR_REAL_W;
		int h = Util.SCR_REAL_H;
		int length;
		if(h < w)length = h;
		else length = w;
		// A shorter side outside 224..240 is scaled to 240, and the other side is scaled in
		// proportion: a 480x800 screen gives w 240 and h 800*240/480 = 400.
		if(length < 224 || length > 240){
			length = 240;
			if(w < h){
				h = h * 240 / w;
				w = 240;
			}else{
				w = w * 240 / h;
				h = 240;
			}
		}
		style = Camera.GetStyle();
		
		// Style 0 allocates the buffer with width and height swapped; for any style other than 0
		// or 1 the current buffer graphics are returned as they are, which is null before any
		// allocation.
		if(style == 1){
			if(bufferImg == null || bufferImg.getWidth() != w || bufferImg.getHeight() != h){
				bufferImg = null;
				System.gc();
				bufferImg = Image.createImage(w,h);
				buffer_g = bufferImg.getGraphics();
			}
		}else if(style == 0){
			if(bufferImg == null || bufferImg.getWidth() != h || bufferImg.getHeight() != w){
				bufferImg = null;
				System.gc();
				bufferImg = Image.createImage(h,w);
				buffer_g = bufferImg.getGraphics();
			}
		}

		// s needs room for three entries: the scaled width, the scaled height and the shorter
		// side.
		if(s != null){
			s[0] = w;
			s[1] = h;
			s[2] = length;
		}
		return buffer_g;
	}
	/**
	 * Returns the graphics of a square off-screen buffer and binds the GL viewport to it.
	 *
	 * @param s if not null, receives the side length in s[0]
	 * @return the buffer graphics
	 */
	public static Graphics getTurnSquareGraphics(int s[]){
		int w = Util.SCR_REAL_W;
		int h = Util.SCR_REAL_H;
		int length;
		if(h < w)length = h;
		else length = w;
		// Records the unscaled shorter side, which drawTurnGraphics uses to draw the square back
		// at the screen's own scale.
		before_scale_length = length;
		if(length < 224 || length > 240){
			length = 240;
			if(w < h){
				before_scale_length = w;
				h = h * 240 / w;
				w = 240;
			}else{
				before_scale_length = h;
				w = w * 240 / h;
				h = 240;
			}
		}
		style = Camera.GetStyle();
		
		// The buffer is square here, so alternating with getTurnFullGraphics reallocates it
		// whenever the shape changes.
		if(bufferImg == null || bufferImg.getWidth() != length || bufferImg.getHeight() != length){
			bufferImg = null;
			System.gc();
			bufferImg = Image.createImage(length,length);
			buffer_g = bufferImg.getGraphics();
		}
		// The GL context is bound to the buffer only long enough to set the viewport and camera to
		// the square's size, then released.
		OpglGraphics gl = KSGBase.GetGL();
		gl.bind(buffer_g);
		gl.glViewport(0,0,length,length);
		Rect3D.updateCamera(length,length);
		gl.release();
		if(s != null){
			s[0] = length;
		}
		return buffer_g;
	}

	public static int getTurnWidth() {
		// Needs bufferImg to have been allocated by a getTurn*Graphics call.
		return bufferImg.getWidth();
	}
	public static int getTurnHeight() {
		return bufferImg.getHeight();
	}
	
	private static int before_scale_length = 0;
	
	public static void drawTurnFullGraphics(Graphics g){
		if(style == 0){
			// Stretches the whole buffer over the full screen, applying transform 5 when style is
			// 0.
			drawScaledImage(g, bufferImg, 0, 0, Util.SCR_REAL_W,Util.SCR_REAL_H, 0, 0, bufferImg.getWidth(), bufferImg.getHeight(), 5);
		}else{
			drawScaledImage(g, bufferImg, 0, 0, Util.SCR_REAL_W,Util.SCR_REAL_H, 0, 0, bufferImg.getWidth(), bufferImg.getHeight());
		}
	}
	public static void drawTurnGraphics(Graphics g){
		if(style == 0){
			// Centers a square with side before_scale_length: on 240x320 it lands at (0, 40) with
			// side 240, and on 480x800 the 240-pixel buffer is stretched to 480 at (0, 160).
			drawScaledImage(g,bufferImg,(Util.SCR_REAL_W - before_scale_length)/2,(Util.SCR_REAL_H - before_scale_length)/2,before_scale_length,before_scale_length,0,0,bufferImg.getWidth(),bufferImg.getHeight(),5);
		}else{
			drawScaledImage(g,bufferImg,(Util.SCR_REAL_W - before_scale_length)/2,(Util.SCR_REAL_H - before_scale_length)/2,before_scale_length,before_scale_length,0,0,bufferImg.getWidth(),bufferImg.getHeight());
		}
	}
	public static int getBBoxHeight(Font f,String text){
		  // Uses the font's line height; the text does not affect the result.
		  return f.getHeight();
	}

	 public static int getAscent(Font f){
		 // Returns 0 for every font.
		 return 0;
	}

	 public static Motion []readMotionData(String p_filename)throws Exception{
		 // The stream is opened through Connector and closed in finally, including when parsing
		 // throws.
		 InputStream in = Connector.openInputStream(p_filename);
		 try{
			 return readMotionData(in);
		 }finally{
			 in.close();
		 }
	 }
	 public static Motion []readMotionData(InputStream in) throws Exception{
	   	 // Each count and length is read into the shared SDBinding.b4 and passed through
	   	 // Gb.chgByteInt, and record bytes go into the shared SDBinding.buff, so two reads must
	   	 // not run at once.
	   	 in.read(SDBinding.b4);
	   	 int num = Gb.chgByteInt(SDBinding.b4);

	   	 Motion []mot = new Motion[num];

	   	 for(int i = 0;i < num;i ++){
	   		 in.read(SDBinding.b4);
	   		 int len = Gb.chgByteInt(SDBinding.b4);

	   		 // A length of 0, or a record that throws, gives an empty Motion, and the error text
	   		 // goes to Gb.tr, so every slot of the returned array is filled.
	   		 if(len == 0){
	   			mot[i] = new Motion();
	   		 }else{
	   		 	try{
	   		 		Gb.readDataInputStream(in, SDBinding.buff, len);
	   		 		ByteArrayInputStream bais = new ByteArrayInputStream(SDBinding.buff,0,len);
	   		 		mot[i] = new Motion(bais);
	   		 		bais.close();
	   		 	}catch(Exception e){
	   		 		Gb.tr("MotionReadErr No."+i+"\u3000:"+e.toString());
	   		 		mot[i] = new Motion();
	   		 	}
	   		 }
		 }
		 return mot;
   }

public static ModelInst[] getModelInst(Model[] models){
	int len = models.length;
	int max_bone = 0;

	ModelInst []inst = new ModelInst[len];

	for(int i = 0;i < len;i ++){
		// Every instance is sized for the largest node count among the models, so any instance can
		// take any model; counts above 127 wrap negative in the byte cast, and an empty array
		// gives an empty result.
		if(max_bone < models[i].GetNodeNum())
			max_bone = models[i].GetNodeNum();
	}


	for(int i = 0;i < len;i ++){
		inst[i] = new ModelInst((byte)max_bone);
	}

	return inst;
}

    private static SDBinding sd = null;

    public static InputStream getSDBindingData(String fName) {
    	// Same lookup as loadFile.
    	return loadFile(fName);
   }

   public static void closeSDConnection(){
    try{
        // Does nothing while sd is null; a failure while closing is handed to Gb.tr instead of
        // being thrown.
        if(sd!=null){
            sd.closeStream();
        }
    }catch(Exception e){
      Gb.tr(e.toString());
    }
   }

}
