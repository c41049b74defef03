import java.io.InputStream;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game {
	private boolean isGmRes;
	private boolean isMnRes;
	private boolean isPnRes;
	private boolean isNameRes;
	private ksg.Texture names_tex[][][];
	private Plane m_NamePlane;
	private Image names_img[];
	private Image gundan_img;

	private Model komaMdl_e;	/*モデルデータ*/
	private Model komaMdl_f;
	private Model komaMdl_p;
	private Model komaMdl_g_e;
	private Model komaMdl_g_f;
	private Model komaMdl_cur;
	private ksg.Texture komaTex[];	/*テクスチャデータ(みんな同じ)*/
	private ModelInst komaMdlInst_e;
	private ModelInst komaMdlInst_f;
	private ModelInst komaMdlInst_p;
	private ModelInst komaMdlInst_g_e;
	private ModelInst komaMdlInst_g_f;
	private ModelInst komaMdlInst_cur;

	private Model zkMdl[];
	private ksg.Texture zkTex1[][];
	private ksg.Texture zkTex2[][];
	private Motion zkMtn[][];
	private ModelInst zkMslInst[][][];

	private ksg.Texture billTex_p[][];

	private Model dp_rockMdl[];
	private ksg.Texture dp_rockTex[];
	private Motion dp_rockMtn[];

	private Model bg_rockMdl[];
	private ksg.Texture bg_rockTex[];
	private Motion bg_rockMtn[];


	private Model wboxMdl[];
	private ksg.Texture wboxTex[][];
	private Motion wboxMtn;
	private ModelInst wboxMdlIst[];
	private Model jarMdl[];
	private ksg.Texture jarTex[][];
	private Motion jarMtn;

	private Texture efebilTex;
	private Texture efemdlTex;
	private Texture alphaTex;

	/*Game*/
	private Image panelImg;
	private Image menuImg1;
	private Image menuImg2;
	private Image menuImg3;
	private Image itemImg[];
	private Image cardImg;

	private Plane rotbackPlane;
	private ksg.Texture rotbackTex[];
	private Image brfbackImg;
	private Image fadeImg;
	private Image cutbgImg;

	/*event*/
	private Image event_is[];
	private byte event_dis[][];
	private int cut_no;
	private int n_cutin;
	private String cutin_title;
	private int cutin_sw;
	private int cutin_fst_pic;
	private int cutin_time[];
	private int cutin_dw[];
	private int cutin_name[];
	private String cutin_str[];

	/*snow*/
	private Figure snowMdl;
	private ActionTable snowMtn;

	private InputStream jis;
	private JarInflater ji;
	private InputStream is;

	/*Shadow*/
	Plane m_Shadow;
	private ksg.Texture m_ShadowTex[];

	/*Effect*/
	private ksg.Texture m_EffectTex[];	/*テクスチャ */
	private ksg.Texture m_EffMdlTex[];
	private ksg.Texture m_ArrowTex[];
	private Model m_EffMdl[];
	private Motion m_EffMtn[];
	private ModelInst[] m_EffMdlInst;

	private ksg.Texture m_ItemTex[];	/*テクスチャ */

	private Plane m_ChPlane;
	private ksg.Texture panelTex[];

	int eventFadeData[];

	private void DisposeGmRes(){
	/*一時的処理用Gameのリソースのみ*/
		if(isGmRes){
			System.gc();
			// Assumes each zk array holds at least five entries.
			for(int i=0; i<5; i++){
				// A reference is cleared only when __disObj reports success; otherwise the field
				// keeps the object.
				if(__disObj(zkMdl[i]))
					zkMdl[i]=null;
				if(__disObj(zkTex1[i]))
					zkTex1[i]=null;
				if(__disObj(zkTex2[i]))
					zkTex2[i]=null;
				if(__disObj(zkMtn[i]))
					zkMtn[i]=null;
				if(__disObj(zkMslInst[i]))
					zkMslInst[i]=null;
			}
			System.gc();
			if(__disImg(fadeImg))
				fadeImg=null;
			if(__disObj(efebilTex))
				efebilTex=null;
			if(__disObj(efemdlTex))
				efemdlTex=null;
			if(__disObj(alphaTex))
				alphaTex=null;

			if(__disObj(m_Shadow))
				m_Shadow=null;
			if(__disObj(m_ShadowTex))
				m_ShadowTex=null;
			if(__disObj(m_EffectTex))
				m_EffectTex=null;
			if(__disObj(m_ArrowTex))
				m_ArrowTex=null;
			if(__disObj(m_EffMdlTex))
				m_EffMdlTex=null;
			if(__disObj(m_ItemTex))
				m_ItemTex=null;
			for(int i=0;  i < m_EffMdl.length; i++){
				if(__disObj(m_EffMdl[i]))
					m_EffMdl[i]=null;
			}
			for(int i=0;  i < m_EffMtn.length; i++){
				if(__disObj(m_EffMtn[i]))
					m_EffMtn[i]=null;
			}
			for(int i=0;  i < m_EffMdlInst.length; i++){
				if(__disObj(m_EffMdlInst[i]))
					m_EffMdlInst[i]=null;
			}
			System.gc();
			if(__disObj(snowMtn))
				snowMtn=null;
			if(__disObj(snowMdl))
				snowMdl=null;

			if(__disObj(dp_rockMdl[0]))
				dp_rockMdl[0]=null;
			if(__disObj(dp_rockMdl[1]))
				dp_rockMdl[1]=null;
			if(__disObj(dp_rockTex))
				dp_rockTex=null;
			if(__disObj(dp_rockMtn[0]))
				dp_rockMtn[0]=null;
			if(__disObj(dp_rockMtn[1]))
				dp_rockMtn[1]=null;

			if(__disObj(bg_rockMdl[0]))
				bg_rockMdl[0]=null;
			if(__disObj(bg_rockMdl[1]))
				bg_rockMdl[1]=null;
			if(__disObj(bg_rockTex))
				bg_rockTex=null;
			if(__disObj(bg_rockMtn[0]))
				bg_rockMtn[0]=null;
			if(__disObj(bg_rockMtn[1]))
				bg_rockMtn[1]=null;

			if(__disObj(wboxMdl[0]))
				wboxMdl[0]=null;
			if(__disObj(wboxTex[0]))
				wboxTex[0]=null;
			if(__disObj(wboxMdlIst[0]))
				wboxMdlIst[0]=null;
			if(__disObj(wboxMdl[1]))
				wboxMdl[1]=null;
			if(__disObj(wboxTex[1]))
				wboxTex[1]=null;
			if(__disObj(wboxMdlIst[1]))
				wboxMdlIst[1]=null;
			if(__disObj(wboxMtn))
				wboxMtn=null;

			if(__disObj(jarMdl[0]))
				jarMdl[0]=null;
			if(__disObj(jarTex[0]))
				jarTex[0]=null;
			if(__disObj(jarMdl[1]))
				jarMdl[1]=null;
			if(__disObj(jarTex[1]))
				jarTex[1]=null;
			if(__disObj(jarMtn))
				jarMtn=null;
			System.gc();

			isGmRes=false;
			Gb.tr("dispose Game");
		}
	}

	/**
	 * Unlike the other dispose methods, this has no flag guard, so every array it walks must be
	 * non-null. It always clears isNameRes.
	 */
	private void DisposeGmARes(){
	/*一時的処理用Gameのリソースのみ*/
			for(int i=0;  i < billTex_p.length; i++){
				if(__disObj(billTex_p[i]))
					billTex_p[i]=null;
			}
			if(__disObj(m_ChPlane))
				m_ChPlane=null;

	/*共通項目*/
		for(int i=0; i < names_tex.length; i++){
			for(int j=0; j < names_tex[i].length; j++){
				if(__disObj(names_tex[i][j]))
					names_tex[i][j]=null;
			}
		}
		if(__disObj(m_NamePlane))
			m_NamePlane=null;
		for(int i=0; i < names_img.length; i++){
			if(__disImg(names_img[i]))
				names_img[i]=null;
		}
		if(__disImg(gundan_img))
			gundan_img=null;

		isNameRes=false;
		System.gc();
		Gb.tr("dispose Name");
}


	private void LoadMnRes(){
		if(!isMnRes){
			System.gc();
	/*inputMenu*/
			try {
				jis = DtoSLib.loadFile("res2.osd");
				ji = new JarInflater(jis);
				System.gc();

/*MenuBack(計算面)*/
				is = ji.getInputStream("back_wave.jft");
				rotbackTex=ksg.Texture.CreateFromJFTX(is);
				is.close();
				// Square of side 16384 centred on the origin at z=0, with vertices in the same
				// order as the UV pairs below.
				float PlVtx[]={
					-8192.0f, -8192.0f,     0.0f,
					-8192.0f,  8192.0f,     0.0f,
					 8192.0f, -8192.0f,     0.0f,
					 8192.0f,  8192.0f,     0.0f
				};
				// V runs opposite to Y: the y=-8192 corners get v=255/256 and the y=+8192 corners
				// get v=0. U and V both top out at 255/256, not 1.
				float PlUv[]={
					       0.0f,  255.0f / 256.0f,
					       0.0f,        0.0f,
					255.0f/256.0f,  255.0f / 256.0f,
					255.0f/256.0f,        0.0f
				};
				rotbackPlane = new Plane();
				rotbackPlane.Create(PlVtx, PlUv);
				is = ji.getInputStream("br_back.png");
				brfbackImg = Image.createImage(is);
				is.close();

/*MENU*/
				is = ji.getInputStream("menu1.png");
				menuImg1 = Image.createImage(is);
				is.close();
				is = ji.getInputStream("menu2.png");
				menuImg2 = Image.createImage(is);
				is.close();
				is = ji.getInputStream("menu3.png");
				menuImg3 = Image.createImage(is);
				is.close();

				System.gc();

/*ItemList*/
				for(int i=0; i < itemImg.length; i++){
					is = ji.getInputStream("item" + i + ".jpg");
					itemImg[i] = Image.createImage(is);
					is.close();
				}
				System.gc();

				/*komaTex*/
				is = ji.getInputStream("koma.jft");
				komaTex=ksg.Texture.CreateFromJFTX(is);
				is.close();
				/*komaMdl*/
				/*ブリーフィングマップ駒*/
				is = ji.getInputStream("brief_koma_aka.jkm");
				komaMdl_e = new Model(is);
				is.close();
				// Each instance is sized by its model's node count, so the model must be loaded
				// first.
				komaMdlInst_e = new ModelInst(komaMdl_e.GetNodeNum());

				/*ブリーフィングマップ駒*/
				is = ji.getInputStream("brief_koma_ao.jkm");
				komaMdl_f = new Model(is);
				is.close();
				komaMdlInst_f = new ModelInst(komaMdl_f.GetNodeNum());

				/*ブリーフィングマップ駒*/
				is = ji.getInputStream("brief_koma_player.jkm");
				komaMdl_p = new Model(is);
				is.close();
				komaMdlInst_p = new ModelInst(komaMdl_p.GetNodeNum());

				/*ブリーフィングマップ移動先*/
				is = ji.getInputStream("brief_kyoten_aka.jkm");
				komaMdl_g_e = new Model(is);
				is.close();
				komaMdlInst_g_e = new ModelInst(komaMdl_g_e.GetNodeNum());

				/*ブリーフィングマップ移動先*/
				is = ji.getInputStream("brief_kyoten_ao.jkm");
				komaMdl_g_f = new Model(is);
				is.close();
				komaMdlInst_g_f = new ModelInst(komaMdl_g_f.GetNodeNum());

				/*ブリーフィングマップ現在位置用*/
				is = ji.getInputStream("brief_ivent_point.jkm");
				komaMdl_cur = new Model(is);
				is.close();
				komaMdlInst_cur = new ModelInst(komaMdl_cur.GetNodeNum());
				System.gc();

				is = ji.getInputStream("og_card.jpg");
				cardImg = Image.createImage(is);
				is.close();

				// The entry reader is closed before the archive stream it reads from.
				ji.close();
				jis.close();

			} catch (Exception ex) {
				Gb.tr("resdata read err:" + ex.toString());
			}
			System.gc();

			isMnRes=true;
			Gb.tr("load Menu");
		}
		// Runs on every call, loaded or not; LoadPnRes checks its own flag.
		LoadPnRes();
	}

	private void DisposeMnRes(){
	/*一時的処理用Menuのリソースのみ*/
		if(isMnRes){
			// Also releases the shared Gb images rubiImg and saveImg.
			if(__disImg(Gb.rubiImg))
				Gb.rubiImg=null;
			if(__disImg(Gb.saveImg))
				Gb.saveImg=null;

			if(__disObj(rotbackTex))
				rotbackTex=null;
			if(__disObj(rotbackPlane))
				rotbackPlane=null;
			if(__disImg(brfbackImg))
				brfbackImg=null;

			if(__disImg(menuImg1))
				menuImg1=null;
			if(__disImg(menuImg2))
				menuImg2=null;
			if(__disImg(menuImg3))
				menuImg3=null;

			for(int i=0; i < itemImg.length; i++){
				if(__disImg(itemImg[i]))
					itemImg[i]=null;
			}
			if(__disObj(komaTex))
				komaTex=null;
			if(__disObj(komaMdl_e))
				komaMdl_e=null;
			if(__disObj(komaMdl_f))
				komaMdl_f=null;
			if(__disObj(komaMdl_p))
				komaMdl_p=null;
			if(__disObj(komaMdl_g_e))
				komaMdl_g_e=null;
			if(__disObj(komaMdl_g_f))
				komaMdl_g_f=null;
			if(__disObj(komaMdl_cur))
				komaMdl_cur=null;

			if(__disObj(komaMdlInst_e))
				komaMdlInst_e=null;
			if(__disObj(komaMdlInst_f))
				komaMdlInst_f=null;
			if(__disObj(komaMdlInst_p))
				komaMdlInst_p=null;
			if(__disObj(komaMdlInst_g_e))
				komaMdlInst_g_e=null;
			if(__disObj(komaMdlInst_g_f))
				komaMdlInst_g_f=null;
			if(__disObj(komaMdlInst_cur))
				komaMdlInst_cur=null;
			System.gc();

			isMnRes=false;
			Gb.tr("dispose Menu");
		}
	}

	private void LoadPnRes(){
		if(!isPnRes){
			try {
			/*panel*/
				jis = DtoSLib.loadFile("res3.osd");
				ji = new JarInflater(jis);

				is = ji.getInputStream("panel.png");
				panelImg = Image.createImage(is);
				is.close();

				is = ji.getInputStream("texPanel.jft");
				panelTex=ksg.Texture.CreateFromJFTX(is);
				is.close();
				ji.close();
				jis.close();
			} catch (Exception ex) {
				Gb.tr("panel read err:" + ex.toString());
			}
			System.gc();

/*Face*/
			try {
				jis = DtoSLib.loadFile("face.osd");
				ji = new JarInflater(jis);
				// Face files are numbered from 1, so index 0 reads face1.png.
				for(int i=0; i < Gb.faceImg.length; i++){
					is = ji.getInputStream("face"+(i+1)+".png");
					Gb.faceImg[i]=Image.createImage(is);
					is.close();
				}
				ji.close();
				jis.close();
			} catch (Exception ex) {
				Gb.tr("face read err:" + ex.toString());
			}
			System.gc();

			isPnRes=true;
			Gb.tr("load Paenl");
		}
	}

	private void DisposePnRes(){
		/*一時的処理用Panelのリソースのみ*/
			if(isPnRes){
				if(__disImg(panelImg))
					panelImg=null;

				if(__disObj(panelTex))
					panelTex=null;

						// Clears the entries but keeps the Gb.faceImg array itself, so LoadPnRes
						// can refill it at the same length.
						for(int i=0; i < Gb.faceImg.length; i++){
							if(__disImg(Gb.faceImg[i]))
								Gb.faceImg[i]=null;
						}

				System.gc();
				isPnRes=false;
				Gb.tr("dispose Panel");
			}
	}

	private void LoadEvent(){
		Gb.tr("event image 1");
		try {
			// Takes the preloaded image by reference; nothing is decoded here.
			cutbgImg = event_is[cut_no];
			// Copies pixels from offset 0 with a scan length equal to the width, so eventFadeData
			// needs at least width × height entries (e.g. 240 × 240 = 57600). A smaller array
			// throws, and the error is only logged.
			cutbgImg.getRGB(eventFadeData,  0, cutbgImg.getWidth(), 0, 0, cutbgImg.getWidth(), cutbgImg.getHeight());
		} catch (Exception ex) {
			Gb.tr("event back read err:" + ex.toString());
		}
		Gb.tr("event image 2");
	}

	/**
	 * Parses event_dis[cut_no] into the cut-in fields. The layout is count, one skipped short,
	 * title length and title bytes, switch, first picture index, then for each cut-in: time, dw,
	 * name, string length and string bytes.
	 */
	private void LoadEventData(){
		try {
			// One-element array so that getShort can move the shared read position.
			int tmp_h[]=new int[1];
			tmp_h[0]=0;
			n_cutin = (int)getShort(event_dis[cut_no], tmp_h);
			getShort(event_dis[cut_no], tmp_h);	/*読み飛ばし*/
			short title_len = getShort(event_dis[cut_no], tmp_h);
			// Title and cut-in strings are decoded with the platform default encoding.
			cutin_title = new String(event_dis[cut_no], tmp_h[0], title_len);
			tmp_h[0]+=title_len;
			cutin_sw = (int)getShort(event_dis[cut_no], tmp_h);
			cutin_fst_pic = (int)getShort(event_dis[cut_no], tmp_h);	/*初めの絵の表示インデックス*/
			cutin_time = new int[n_cutin];
			cutin_dw = new int[n_cutin];
			cutin_name = new int[n_cutin];
			cutin_str = new String[n_cutin];

			for(int i=0; i < n_cutin; i++){
				cutin_time[i] = (int)getShort(event_dis[cut_no], tmp_h);
				cutin_dw[i] = (int)getShort(event_dis[cut_no], tmp_h);
				cutin_name[i] = (int)getShort(event_dis[cut_no], tmp_h);
				short str_len = getShort(event_dis[cut_no], tmp_h);
				cutin_str[i] = new String(event_dis[cut_no], tmp_h[0], str_len);
				tmp_h[0]+=str_len;
			}
			// The raw record is dropped after parsing, so a second call for the same cut_no throws
			// at the first read on the null array. The catch only logs it, and the earlier cut-in
			// values stay.
			event_dis[cut_no] = null;
			System.gc();

		} catch (Exception ex) {
			Gb.tr("event data read err:" + ex.toString());
		}
}

	/* ビッグエンディアンの2バイトを読み、位置を進める */
	private short getShort(byte[] buf, int[] count){
		// Advances the cursor by two first, then reads the two bytes just passed as a big-endian
		// signed short. The masks stop the low byte's sign from spreading, so bytes 0x01 0x2C give
		// 300 and 0xFF 0xFE give -2.
		count[0]+=2;
		return (short)((((buf[count[0]-2] << 8) & 0xFF00) | (buf[count[0]-1] & 0x00FF)));
	}

}
