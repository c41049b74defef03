/*
 * Keeps the action table and number passed to setAction as its only state; the stream constructor,
 * setTime and the texture, blend and transparency setters leave it unchanged, and dispose just
 * requests garbage collection.
 */
import java.io.InputStream;

public class Figure {

	public ActionTable actiontable;
	public int action;

	public static final int BLEND_ALPHA = 0;

	public Figure(InputStream is){

	}

	public void setAction(ActionTable act_table, int action_no){
		try{
			actiontable = act_table;
			action = action_no;
		}catch(Exception e){

		}
	};
	public void setTime(int time){
	}

	public void setTexture(Texture tex){}
	public void setTextures(Texture tex[]){}
	public void setPerspectiveCorrectionEnabled(boolean bln){}

	public void setBlendMode(int i){}
	public void setTransparency(int i){}
	public void setTransparency(float f){}

	public void dispose(){
        try{
          System.gc();
          }catch(Exception e){
            Gb.tr("Texture Figure Err :"+e.toString());
          }
    }

}
