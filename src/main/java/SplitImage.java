/*
 * Builds one sheet image and draws rectangles of it by code. startSet creates a blank sheet filled
 * with the key color. setImage copies sub-images onto the sheet and records each rectangle under a
 * code. compSet can fade the non-key pixels and rebuilds the sheet, and the drawImage overloads
 * draw either the whole sheet or the rectangle stored for a code. setImage only draws between
 * startSet and compSet, because compSet drops the Graphics.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplitImage {
  Image image;
  Graphics gc;
  public final static int TOUKA_COLOR = DtoSLib.getColorOfRGB( 255 , 0x00, 0xff, 0x00 );

  ImageList imgList;

  /**
   * Pixel buffer shared by every instance for compSet. It holds 320*280 = 89600 pixels, so a
   * 320x280 sheet fits exactly and the sheet must not be larger.
   */
  private static int[] tmp = new int[320*280];
  //透過マッピング版
  public SplitImage ( int w , int h ) {
    startSet( w, h );
  }
  
  public void setImage( Image i , int x , int y , int sx , int sy , int w , int h , int code ) {
    if ( gc == null )
      return ;
    DtoSLib.drawImage( gc,  i, x, y , sx , sy , w , h );
    imgList.set( code , x , y , w , h );
  }
  
  //全体の乗算
  public void compSet( int a ) {
    image.getRGB( tmp , 0 , image.getWidth() , 0 , 0 , image.getWidth() , image.getHeight() );

    // With a equal to 255 the loop is skipped, and the pixels are rebuilt unchanged.
    if ( a != 255 ) {
      for ( int i = 0 ; i < image.getWidth()*image.getHeight() ; i++ ) {
        // Masking off the top byte compares color only, so key-colored pixels stay the key color
        // and are never faded.
        if ( TOUKA_COLOR == ( 0x00ffffff & tmp[i] ) ) {
          tmp[i] = TOUKA_COLOR;
        } else {
          tmp[i] = DtoSLib.getAboutAlphaRGB( tmp[i] , a ); 
        }
      }
    }
    image = DtoSLib.createImage( image.getWidth() , image.getHeight() , tmp , 0 , TOUKA_COLOR );
    // The rebuilt image gets no Graphics, so later setImage calls return without drawing until
    // startSet runs again.
    gc = null;
  }
  
  public void startSet( int w , int h ) {
    image = null;
    image = Image.createImage( w,h );
    gc = image.getGraphics();

    if ( imgList != null )
      imgList.clear();
    imgList = new ImageList();
    gc.setColor( TOUKA_COLOR );
    gc.fillRect( 0,0,w,h );
  }
  
  public class ImageList {
    int code;
    int x,y,width,height;

    ImageList next;
    public ImageList() {
      // The head node holds code -1 and no rectangle, and real entries follow it in the chain.
      code = -1;
      next = null;
    }

    public ImageList( int c , int x , int y , int w , int h ) {
      code = c;
      this.x = x;
      this.y = y;
      width = w;
      height = h;
    }

    public void set( int c , int x , int y , int w , int h ) {
      // A node with the same code has its rectangle replaced. Otherwise the walk continues to the
      // tail and appends a new node, so each code is stored once.
      if ( next == null && code != c ) {
        next = new ImageList( c , x , y , w , h );
      } else {
        if ( code == c ) {
          this.x = x;
          this.y = y;
          width = w;
          height = h;
        } else {
          next.set( c , x , y , w , h );
        }
      }
    }
    
    public void clear() {
      if ( next != null )
        next.clear();
      next = null;
    }

    public ImageList search( int c ) {
      if ( code == c ) {
        return this;
      } else {
        if ( next != null )
          return next.search( c );
        else
          return null;
      }
    }
    
  }
  public void drawImage( Graphics g ) {
    DtoSLib.drawImage( g, image, 0, 0 );
  }

  public void drawImage( Graphics g , int sc , int dx , int dy) {
    // search returns null for a code that was never set, and then nothing is drawn.
    ImageList im = imgList.search( sc ); 
    if ( im != null ) {
      DtoSLib.drawImage( g , image , dx , dy , im.x , im.y , im.width , im.height );
    }
  }

  public void drawImageLT( Graphics g , int sc , int dx , int dy) {
    ImageList im = imgList.search( sc ); 
    if ( im != null ) {
      DtoSLib.drawImageLT( g , image , dx , dy , im.x , im.y , im.width , im.height );
    }
  }
}
