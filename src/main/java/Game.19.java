import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ksg.Camera;

public class Game
{

  private Graphics gc;
  private int prevCode;
  private boolean isNew;
  private int difcul;
  private Unit fl_un;
  private Unit en_un;


  private void Dr_Debug3()
  {
    if (isNew)
    {
      Util.setSK2("戻る", null);
      Util.resetButtonParam();

      cur = 0;
    }
    if (Util.getPadShot(16777216))
    {


      ReqNewScene(prevCode);
    }
  }



  private void Dr_Debug2()
  {
    if (isNew)
    {
      Util.setSK2("戻る", null);
      Util.resetButtonParam();

      cur = 0;
    }
    if (Util.getPadShot(16777216))
    {


      ReqNewScene(prevCode);
    }


    if (Util.getPadShot(4096))
    {
      cur--;
      // cur cycles through the five rows 0..4, wrapping at both ends.
      if (cur < 0)
      {
        cur = 4;
      }
    }
    if (Util.getPadShot(32768))
    {
      cur++;
      if (cur > 4)
      {
        cur = 0;
      }
    }
    if (Util.getPadDown(8192))
    {
      if (cur == 0)
      {
        // Decreases stop at zero growth; for hp and muso the current value is refilled to the new
        // maximum.
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.hp_max--;
          pl.hp = pl.hp_max;
        }
      }
      else if (cur == 1)
      {
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.muso_max--;
          pl.muso = pl.muso_max;
        }
      }
      else if (cur == 2)
      {
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.atk--;
        }
      }
      else if (cur == 3)
      {
        if (plGrowPR[cur] > 0)
        {
          plGrowPR[cur]--;

          pl.def--;
        }
      }
      else if (cur == 4)
      {
        if (dbg_alg > 0)
        {
          dbg_alg--;

        }
      }
    }
    if (Util.getPadDown(16384))
    {
      if (cur == 0)
      {
        // Caps base plus growth at 220, so with plPR[0] of 100 growth can reach 120; the other
        // stats use 150, 280 and 300.
        if (plGrowPR[cur] < 220 - plPR[0])
        {
          plGrowPR[cur]++;

          pl.hp_max++;
          pl.hp = pl.hp_max;
        }
      }
      else if (cur == 1)
      {
        if (plGrowPR[cur] < 150 - plPR[1])
        {
          plGrowPR[cur]++;

          pl.muso_max++;
          pl.muso = pl.muso_max;
        }
      }
      else if (cur == 2)
      {
        if (plGrowPR[cur] < 280 - plPR[2])
        {
          plGrowPR[cur]++;

          pl.atk++;
        }
      }
      else if (cur == 3)
      {
        if (plGrowPR[cur] < 300 - plPR[3])
        {
          plGrowPR[cur]++;

          pl.def++;
        }
      }
      else if (cur == 4)
      {
        // dbg_alg stays within 0..9 and does not wrap, unlike cur.
        if (dbg_alg < 9)
        {
          dbg_alg++;

        }
      }
    }
    if (Util.getPadDown(2))
    {
      isDbgAlg = !isDbgAlg;
    }
    if (Util.getPadShot(256))
    {
      Snd.sePlay(29, false, -1);
    }
    if (Util.getPadShot(1))
    {
      Snd.sePlay(28, false, -1);
    }
    if (Util.getPadShot(2048))
    {
      if (plg != null)
      {

        // Integer halving rounds down, so 7 becomes 3 and 1 becomes 0; skipped when plg is null.
        plg.hp = plg.hp / 2;
      }
    }
  }


  private void Dr_Debug()
  {
    if (isNew)
    {
      Util.setSK2("戻る", null);
      Util.resetButtonParam();
    }
    if (Util.getPadShot(16777216))
    {
      ReqNewScene(prevCode);
    }
    if (Util.getPadShot(2))
    {

      en_un.hp = 0;
    }
    if (Util.getPadShot(4))
    {

      fl_un.hp = 0;
    }
    if (Util.getPadShot(8))
    {
      isEvClear = true;
    }
    if (Util.getPadShot(16))
    {
      isUnMov = !isUnMov;
    }
    if (Util.getPadShot(32))
    {
      isUnBat = !isUnBat;
    }
    if (Util.getPadShot(64))
    {
      isDash2 = !isDash2;
    }
    if (Util.getPadShot(128))
    {
      pl.n_kill = 199;
    }
    if (Util.getPadShot(256))
    {
      pl.isMtk = !pl.isMtk;
    }
    if (Util.getPadShot(512))
    {
      isAdTime = !isAdTime;
    }
    if (Util.getPadShot(1))
    {
      isDash = !isDash;
    }
    if (Util.getPadShot(1024))
    {
      isDbg = !isDbg;
    }
    if (Util.getPadShot(2048))
    {
      isFps = !isFps;
    }
    if (Util.getPadShot(32768))
    {
      pl_bukun = 60000;
    }
    if (Util.getPadShot(4096))
    {
      isInfo = !isInfo;
    }
    if (Util.getPadShot(8192))
    {
      isBrim = !isBrim;
    }
    if (Util.getPadShot(16384))
    {
      f_cnt_tm = 33000;
    }
    if (Util.getPadShot(65536))
    {
      pl.state = 8;
      pl.setMtn(43);
      pl.piyo_cnt = 30;
      pl.piyo_cnt2 = 15;
    }
    return;
  }

  private void Dr_Key()
  {
    if (isNew)
    {
      Util.setSK2(null, null);
      Util.resetButtonParam();
    }
    // Both keys must register in the same frame to leave.
    if (Util.getPadShot(1024) && Util.getPadShot(2048))
    {

      ReqNewScene(prevCode);
    }
    return;
  }



  /** Camera */
  public Camera m_Camera;

  private void initSenrekiModel()
  {
    gc3 = new Graphics3D(gc);
    identity = new Transform();
    identity.setIdentity();
    identity.translate(0, -1.6f, 0);
    identity.rotate(0, 1, 0, 180);

    pos = new Vector3D(0, 0, 22);
    tgt = new Vector3D(0, 0, 0);
    up = new Vector3D(0, 1, 0);
    viewMatrix = new Transform();
    viewMatrix.lookAt(pos, tgt, up);
    m_Camera.m_vPos.Set(pos);
    m_Camera.m_vRef.Set(tgt);
    m_Camera.UpdateW2VMatrix();
    m_Camera.Apply();

    gc3.setPerspectiveView(1,500,10);
    Light light = new Light();
    int armyRgb[]= color[Menu.sel_army];
    // Packs the army's red, green and blue into one 0xRRGGBB value, so each part must stay within
    // 0..255; {255,128,0} gives 0xFF8000.
    int armyCol=( armyRgb[0] <<16 )+(armyRgb[1]<<8 )+armyRgb[2];
    light.setMode(0);
    light.setColor(armyCol);
   gc3.resetLights();
    gc3.addLight(light, null);

    // Staggers the ten trail slots half a frame step apart: slot 9 starts at 0, slot 8 at -32768,
    // down to slot 0 at -294912, so slot 0 lags the most.
    for (int i = 0; i < 10; ++i)
    {
      actionIndex[10 - i - 1] = 0;
      actionTime[10 - i - 1] = -(65536 * i) / 2;
    }
    rekiMdl.setTexture(rekiTex);
    // Starting in mode 3 with alpha 0 makes the model fade in before its actions play.
    rekiMode = 3;
    alpha = 0;
    wait = 0;
  }


  private void updateSenrekiModel()
  {
    if ( rekiMode == 0 )
    {
      final int idx = actionIndex[0];
      // Tests slot 0, the most delayed copy, so playback ends only after every trail copy has
      // reached the last frame of the last action.
      if ( rekiMtn.getNumActions() - 1 == idx &&
          rekiMtn.getMaxFrame(idx) <= actionTime[0] ) rekiMode = 1;
    }
    else
    if ( rekiMode == 1 )
    {
      if ( ++wait > 10 )
       {
        rekiMode = 2;
       }
    }
    else
    if ( rekiMode == 2 )
    {
     // Starting from 0 this takes five frames, since 5 times 51 is 255, before moving to the fade
     // stage.
     dbg += 51;
     if(dbg > 250 )
      {
       dbg = 255;
       rekiMode = 3;
       cunter=6;
      }
    }
    else
    if ( rekiMode == 3 )
    {
      alpha += 20;
      // alpha is a byte, so the cap at 100 keeps the step in range; 100 plus 20 is 120, below 127.
      if ( alpha > 100 )
      {
          alpha = 100;
          rekiMode = 0;
      }
    }
  }

  private void drawSenrekiModel()
  {
    if ( rekiMode == 0
    || rekiMode == 1 || rekiMode == 2 )
    {


      for (int i = 0; i < 10; ++i)
      {
         // Every slot advances by 65536 per frame; only non-final actions roll over to the next
         // action at time 0, so the last action keeps running past its end.
         actionTime[i] += 65536;

        if ( actionTime[i] > rekiMtn.getMaxFrame( actionIndex[i] )
        && rekiMtn.getNumActions() - 1 > actionIndex[i] )
        {
          actionTime[i] = 0;
          actionIndex[i]++;

        }
        rekiMdl.setAction(rekiMtn, actionIndex[i]);
        rekiMdl.setTime(actionTime[i]);
        // Slot 9 is drawn without setting transparency here; the other nine are trail copies at
        // transparency 20.
        if ( i == 9 )
        {
          rekiMdl.setBlendMode( 0 );
        }
         else
        {
          rekiMdl.setBlendMode( 0 );
          rekiMdl.setTransparency(20);
        }
        gc3.renderObject3D(rekiMdl, identity);
      }

    }
    else
     if ( rekiMode == 3 )
    {

        // Mode 3 draws only slot 0, faded by alpha, and nothing while alpha is 0.
        if ( alpha > 0 )
        {
         rekiMdl.setAction(rekiMtn, actionIndex[0] );
         rekiMdl.setTime(actionTime[0]);
         rekiMdl.setBlendMode( 0 );
         rekiMdl.setTransparency(alpha);
         gc3.renderObject3D(rekiMdl, identity);
        }


    }
    // Flushes every frame, even when nothing was rendered.
    gc3.flushBuffer();

  }

  private Chara pl;
  private Chara plg;
  private boolean isGoei;

  private int stg_no;
  private int stg_max;
  private int[] ms_stg;
  private byte[] ms_fig;
  private int[] ms_kill;
  private int ms_bukun;
  private byte[][] ms_ch_fig;

  private boolean isMS_fig;

  private int[] plPR;
  private int[] plGrowPR;
  private int pleq;
  private int pl_bukun;
  private int[] pleq_item;
  private boolean[] get_plwep;
  private int[][] pl_wep_prm;
  private boolean[] get_eqitem;
  private int[] eqitem_prm;
  private int pl_goei;
  private int pl_goei_pol;

  private String[] his_str;
  private int[] his_time;
  private float[] his_x;
  private float[] his_z;
  private int n_his_now;

  private Graphics3D gc3;
  private Figure rekiMdl;
  private ActionTable rekiMtn;
  private Texture rekiTex;
  private Transform identity;
  private Transform viewMatrix;
  private Vector3D pos;
  private Vector3D tgt;
  private Vector3D up;
  private int[] actionTime, actionIndex;
  private byte rekiMode;
  private byte alpha;
  private int wait;
  final int[][] color;

  private int og_mode; //オリジナルで選択された設定の種類
  private int pl_name;
  private int bs_name;
  private int bss_name;
  private int bsd_name;
  private int pl_level;
  private int bs_level;
  private int bss_level;
  private int bsd_level;

  private int[] gaijiColor2;
  private Image[] gaijiImg;


  private String event_str[];
  private int flar_type[];
  private int flar_val1[];
  private int flar_val2[];

  private int tm_flar_type[];
  private int tm_flar_val1[];
  private int tm_flar_val2[];
  private int tm_flar_cnt[];
  private int f_cnt_tm;
  private long limit_time;

  private InputStream jis,is;
  private JarInflater ji;

  private int dbg;
  private boolean isDbg;
  private boolean isFps;
  private boolean isDbgAlg;
  private int dbg_alg;
  private boolean isDash;
  private boolean isDash2;

  private boolean isUnMov;
  private boolean isUnBat;

  private boolean isAdTime;
  private boolean isInfo;
  private boolean isBrim;
  private int cur;
  private int cunter;
  private boolean isBar;
  private boolean isAutoAtk;
  private boolean isAutoMov;
  private boolean isEvClear;
  private boolean isClear100;
  private boolean isClearOG; //オリジナルクリア
  private int battle_range;

  private void Dr_Init()
  {
    updateGage();
    
    // event_str must have at least 32 entries.
    for (int i = 0; i < 32; i++)
    {
      event_str[i] = new String();
    }
    // -1 marks an empty slot; the tm_ arrays must be at least as long as flar_type.
    for (int i = 0; i < flar_type.length; i++)
    {
      flar_type[i] = -1; flar_val1[i] = -1; flar_val2[i] = -1;

      tm_flar_type[i] = -1; tm_flar_val1[i] = -1; tm_flar_val2[i] = -1; tm_flar_cnt[i] = -1;
    }
    if ( Menu.sel_mode == 3 )
    {
      // Divides by 100: a value of 60000 gives 600 ticks.
      limit_time = Menu.orignal.getTime()*10/1000;

      og_mode = Menu.orignal.getTerm();
      isClearOG=false;

      pl_name = Menu.orignal.getChara();
      bs_name = Menu.orignal.getGeneral();
      bss_name = Menu.orignal.getGeneralSub();
      bsd_name = Menu.orignal.getGeneralGuard();

      // Converts the 1-based level from the original settings to a 0-based index, clamping at 0;
      // level 1 and level 0 both give 0.
      pl_level = Menu.orignal.getPlayerLv()-1;
      if ( pl_level < 0 )
      {
        pl_level = 0;
      }
      bs_level = Menu.orignal.getGeneralLv()-1;
      if ( bs_level < 0 )
      {
        bs_level = 0;
      }
      bss_level = Menu.orignal.getGeneralSubLv()-1;
      if ( bss_level < 0 )
      {
        bss_level = 0;
      }
      bsd_level = Menu.orignal.getGeneralGuardLv()-1;
      if ( bsd_level < 0 )
      {
        bsd_level = 0;
      }

      if ( og_mode == 2 )
      {
        battle_range = 20400 ;
      }
      else
      {
        battle_range = 1700 ;
      }
    }
    else
    {
      limit_time=36000;//1tick 0.1秒
      og_mode=-1; //エラー設定

      isClearOG=true;

      pl_name = -1;
      bs_name = -1;
      bss_name = -1;
      bsd_name = -1;

      pl_level = 1;
      bs_level = 1;
      bss_level = 1;
      bsd_level = 1;

      battle_range = 1700 ;
    }
    if ( ( Menu.sel_mode == 4 && Menu.sel_ch_mode == 1 )
    || ( Menu.sel_mode == 3 && og_mode == 0 ) )
    {
      // Set only for mode 4 with character mode 1, or for original battles whose term is 0.
      isClear100=true;

    }
    else
    {
      isClear100=false;
    }
    //難易度設定
    if ( Menu.sel_mode == 4 )
    {
      difcul=1;
    }
    else if ( Menu.sel_mode == 3 )
    {
      difcul = Menu.og_difcul;
    }
    else//他
    {
      	difcul = Menu.difcul; }

    //歴史改変時の文字ＸＹ・時ｚ
    n_his_now = 0;
    for (int i = 0; i < 12; i++)
    {
      his_str[i] = new String();

      his_time[i] = 0;
      his_x[i] = 0;
      his_z[i] = 0;
    }

    if ( Menu.sel_mode == 0 )
    {

     try
     {

      ScratchPad.set( 7755 );
      ScratchPad.readBoolean();
      //選択キャラ番号を読み出す
      Menu.sel_ch_no=ScratchPad.readByte();
      //軍団番号を読み出す
      Menu.sel_name=ScratchPad.readByte();
      //勢力番号を読み出す
      Menu.sel_army=ScratchPad.readByte();
      //ステージ番号
      stg_no=ScratchPad.readByte();
      // The arrays below are sized from this byte, so the read order must match the stored layout:
      // stages, figures, kills as shorts, an int, then 39 bytes per stage.
      stg_max=ScratchPad.readByte();
      ms_stg=new int[ stg_max ];
      ms_fig=new byte[ stg_max ];
      ms_kill=new int[ stg_max ];
      ms_ch_fig=new byte[ stg_max][39 ];
      for( int i=0;i<stg_max;i++ )
      {
        ms_stg[i]=ScratchPad.readByte();
      }

      for ( int i = 0; i < stg_max; i++ )
      {
        ms_fig[i] = ScratchPad.readByte();

      }
      for ( int i = 0; i < stg_max; i++ )
      {
        ms_kill[i] = ScratchPad.readShort();
      }

      ms_bukun = ScratchPad.readInt();

      for( int j=0;j<stg_max;j++ )
      {
       for( int i=0;i<39;i++ )
       {
        ms_ch_fig[j][i] = ScratchPad.readByte();
       }
      }
     }
     catch(Exception e )
     {
       Gb.tr( "err ms load" );
      }
     Gb.tr( "ms stage "+stg_no );

     // A stage index at or past the count goes to scene 99 instead of indexing ms_stg.
     if ( stg_no >= stg_max )
     {
      ReqNewScene( 99 );
     }
     else
     {
      Menu.sel_sina_no=ms_stg[stg_no];
      if ( ms_fig[stg_no] > 0 )
      {
        isMS_fig = true;
      }

      if ( !Menu.isContinue )
      {
        ReqNewScene( 98 );
      }
     }
    }



    // Each section sits in its own try, so a failed read only logs and leaves that section's
    // defaults; later sections still load.
    get_eqitem = new boolean[ 17 ];
    eqitem_prm = new int[ 17 ];
    try
    {
      ScratchPad.set( 528 );

      for ( int i = 0; i < 17; i++ )
      {
        get_eqitem[i]=ScratchPad.readBoolean();

      }

      for ( int i = 0; i < 17; i++ )
      {
        eqitem_prm[i] = ScratchPad.readByte();
      }
    }
    catch(Exception e )
    {
      Gb.tr( "err item load" );
    }

    plGrowPR=new int[11];
    try
    {
     // Each character has its own block of Util.CH_GROW_SIZE bytes; 11 shorts are read from it.
     ScratchPad.set( 952+( Menu.sel_ch_no*( Util.CH_GROW_SIZE ) ) );
     for( int i=0;i<11;i++ )
     {

       plGrowPR[i] = ScratchPad.readShort();
     }
    }
     catch(Exception e )
     {
      Gb.tr( "err ch_grow load" );
     }



    pleq_item = new int[5];
    get_plwep = new boolean[4];
    pl_wep_prm = new int[ 4 ][11];

    try
    {
      // Per-character record: an int, a byte, 5 item bytes, 4 weapon flags, then 4 by 11 shorts,
      // in that order.
      ScratchPad.set( 2296+( Menu.sel_ch_no*( Util.CH_SIZE ) ) );

      pl_bukun = ScratchPad.readInt();
      pleq = ScratchPad.readByte();
      for ( int i = 0; i < 5; i++ )
      {
        pleq_item[i] = ScratchPad.readByte();
      }
      for( int i=0;i<4;i++ )
      {
       get_plwep[i]=ScratchPad.readBoolean();
      }
      for( int i=0;i<4;i++ )
      {
        for( int j=0;j<11;j++ )
        {
          pl_wep_prm[i][j] = ScratchPad.readShort();
        }
      }
    }
     catch(Exception e )
     {
      Gb.tr( "err ch load" );
     }

     try
     {
      ScratchPad.set( 913+Menu.mobile_joy_link_ch[Menu.sel_name] );

      // Can only add weapon slot 3; a false flag leaves the value read from the character record.
      if( ScratchPad.readBoolean() )
      {
       get_plwep[3]=true;
      }
     }
    catch(Exception e )
     {
      Gb.tr( "err joy wep load" );
     }

   try
   {
    ScratchPad.set( 7672 );
    isGoei = ScratchPad.readBoolean();
    pl_goei = ScratchPad.readByte();
    pl_goei_pol = ScratchPad.readByte();
   }
   catch(Exception e )
   {
      Gb.tr( "err pl load" );
   }

   try
   {
     ScratchPad.set( 8527 );
     isAutoMov = ScratchPad.readBoolean();
     isAutoAtk = ScratchPad.readBoolean();
     isBar = ScratchPad.readBoolean();
   }
   catch(Exception e )
   {
      Gb.tr( "err auto load" );
   }


   updateGage();
   try
   {
    jis=DtoSLib.loadFile("res.osd");
    ji=new JarInflater( jis );
    is = ji.getInputStream("gaiji.png");


    Image img = Image.createImage( is );
    is.close();
    //色を変えたImageを得る
    for ( int i = 0; i < gaijiColor2.length; i++ )
    {
      gaijiImg[i] = DtoSLib.createImage( img, gaijiColor2[i] );
    }
    ji.close();
    jis.close();
    // Drops the untinted image so the System.gc() below can reclaim it.
    img = null;
   }
   catch(Exception e )
   {
    Gb.tr( "resdata read err:"+e.toString() );
   }

   updateGage();

      ReqNewScene( 100 );

   System.gc();
   return;


  }

}
