import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Holds the title, item download and option screens; the static sel_ fields carry the chosen mode,
 * stage and character into the scenes started from here.
 */
public class Menu {

 ////////////////////////////////
 // モード＆選択キャラ定義
 ////////////////////////////////
 public  static int sel_ch_no = -1;// 選択されたキャラ
 public  static int sel_name  =  0;// 選択された名前
 public  static int sel_army  =  0;// 選択された軍
 public  static int  sel_stage_no = -1;// 選択された面
 public  static int  sel_sina_no  =  0;// 選択されたシナリオ
 private               int  prevCode;            // 前状況
 private               boolean  isNew;                 // 状況の初回処理判定
 private               InputStream is;                 // ロードするバイナリストリーム
 private               DataInputStream dis_b;          // 読み込みストリーム
 private               DataOutputStream dos;           // 書き込みストリーム

 private               int cur;                          // メニュー内カーソル位置
 private               int cunter;                       // カウンター
 private               Image menuImg1;                 // メニュー用イメージ1
 private               Image menuImg2;                 // メニュー用イメージ2
 private               Image menuImg3;                 // メニュー用イメージ3

 public    static int     sel_mode    = -1;
 public    static boolean isContinue   = false;    // 継続判定
 private               boolean isMoveUp    = false;    // 上に動いたか
 private static       boolean     isTit      = false;    // タイトルモードか


 private              boolean isMusou;      // 無双モードの選択表示中か
 private              boolean isGetJoy;     // 獲得アイテム入手表示中か
 private              boolean isGetJoy2;    // 獲得アイテム入手表示中か
 private              boolean isJoySkip;    // アイテム入手をスキップするか
 private              boolean isGetBounus;  // ボーナスを入手したか

 private              boolean isGetRankList;
 private              boolean isGetCharaList;
 private              boolean isGetStageList;

 private              int cur_tit;
 private              int n_tit_mode ;
 private              int[] tit_mode;

 private              boolean isCont;
 private              boolean isContQ;
 private              int cont_ch;
 private              int cont_time;
 private              int cont_stg;
 private              int cont_mod;

 private              String joyStr;

 private              int         n_option;
 private              int         cur_opt;

  //アイテム名称
  private    String[]   mobliejoy_item_name;

  //アイテム対応（アイテム取得フラグ）
  public static final byte[] mobile_joy_link_item = {
          10,11,13,14,15,16,
           0, 1, 2, 3, 4, 5, 6, 7, 8, 9
  };

  //アイテム対応(6～15番のパラメータ値)
  public static final byte[] ItemPlusParam = {1, 2, 3, 3, 3, 1, 1, 3, 3, 3};

  //アイテム取得フラグ
  public static byte[]  mobile_joy_item = new byte[60];

  //今獲得したアイテムフラグ
  private boolean[]  mobile_joy_isItem;

  private SDBinding sd;
  final boolean[] selected;
  boolean isTrialNGDialog;
  SplitImage sptImg;  // リスト用イメージ

  private int[] b1;                   // ベースラインテーブル1
  private int[] b2;                   // ベースラインテーブル2

 //////////////////////////////////
 // タイトル画面
 //////////////////////////////////
private void Dr_Title() {
      //////////////////////////////////
      // 最初だけの処理
      //////////////////////////////////
      if (isNew) {
        updateGage(false);
        isGetCharaList  = false;
        isGetStageList  = false;
        isGetRankList  = false;
        if (isTit) {
            Snd.bgmPlay(16);
            cunter = 0;
            Util.setSK2("戻る", null);
        }else {
          cunter = 6;
          Util.setSK2("終了", "ｻｲﾄ");
        }

        updateGage(false);

        ////////////////////////////////////////////////////////////
        // 主な読み込み
        ////////////////////////////////////////////////////////////
        // 中断ファイル情報
        isCont = false;
        isContQ = false;
        try {
          // The suspend record is read field by field from 8627; skipped bytes are still read so
          // later fields stay aligned. If a read fails, the fields read before it keep their
          // values.
          ScratchPad.set(8627);
          isCont = ScratchPad.readBoolean();
          cont_mod = ScratchPad.readByte();
          cont_stg = ScratchPad.readByte();
          ScratchPad.readByte();
          ScratchPad.readByte();
          cont_ch = ScratchPad.readByte();
          ScratchPad.readByte();
          ScratchPad.readByte();
          cont_time = ScratchPad.readInt();
        } catch (Exception e) {
          Gb.tr("err is continue load");
        }

        updateGage(false);
       // 判定結果に関係なく両モードとも追加する
       boolean r=true;
       if(!Util.joy.isWakeRanking()){

       }
       boolean o=true;
       if(!Util.joy.isWakeOriginal()){

       }
        ///////////////////////////////////////////
        // モード一覧の作成
        ///////////////////////////////////////////
        n_tit_mode = 8;
        // The array is sized for the longest list: five fixed entries plus ranking, original and
        // continue make eight, for example 6,1,7,2,3,4,5,0 when a suspend record exists.
        tit_mode = new int[n_tit_mode];

        n_tit_mode = 5;
        tit_mode[0] = 0;  // NEWGAME
        tit_mode[1] = 1;
        tit_mode[2] = 7;
        tit_mode[3] = 4;
        tit_mode[4] = 5;

        // Each insert shifts everything from index 3 up by one and then writes index 3, so the
        // entry at index 2 stays where it is; after both inserts the list reads 0,1,7,2,3,4,5.
        if(o){
          n_tit_mode++;
          for(int i=tit_mode.length-1;i>2;i--){
            // ひとつずつ後へ
            tit_mode[i] = tit_mode[i-1];
          }
          tit_mode[3] = 3;  // オリジナル
        }

       if(r){
         n_tit_mode++;
         for(int i=tit_mode.length-1;i>2;i--){
           // ひとつずつ後へ
           tit_mode[i] = tit_mode[i-1];
         }
        tit_mode[3] = 2;  // ランキング
       }

      // The continue entry takes the top slot and the entry it displaces moves to the new last
      // slot.
      if (isCont) {
        n_tit_mode++;
        tit_mode[n_tit_mode-1] = tit_mode[0];
        tit_mode[0] = 6; // 一番上

      }
      updateGage(false);

      System.gc();

      isMusou = false;
      isGetJoy = false;
      isGetJoy2 = false;
      isJoySkip = false;

      cur_tit = 0;

      ///////////////////////////////////////////////////////////////
      // 前モードで選択されている場合、その位置を初期カーソルにする。
      ///////////////////////////////////////////////////////////////
      if (sel_mode >= 0) {
       for (int i = 0; i < n_tit_mode; i++) {
        // When the previous mode was 0 or 5 and a suspend record exists, the first pass stops at
        // index 0, which holds the continue entry.
        if (((sel_mode==0) || (sel_mode==5)) && isCont) {
         cur_tit = i;
         break;
        }
        if (sel_mode == tit_mode[i]) {
         cur_tit = i;
         break;
        }
       }
      }


      // 画像作成
      sptImg = new SplitImage(200, 155);
      // Rows are 17 pixels apart with two pieces each, ids i*2 and i*2+1 at x 0 and 125; eight
      // rows end at y 136, where footer pieces 100 and 101, 19 high, fill the 155-pixel image.
      for (int i = 0; i < 8; i++) {
       _getBasePos(i, false);
       sptImg.setImage(menuImg1, 0, 17*i, b1[0], b1[1], b1[2], b1[3], i*2);
       sptImg.setImage(menuImg1, 125,17*i, b2[0], b2[1], b2[2], b2[3], i*2+1);
      }
      updateGage(false);

      sptImg.setImage(menuImg3, 0, 136, 66, 167, 96, 19, 100);
      sptImg.setImage(menuImg3, 96, 136, 66, 148, 96, 19, 101);
      sptImg.compSet(128);
      updateGage(false);

      Util.resetButtonParam();
      Gb.stopWaitScreen();
     }

  //////////////////////////////////
  // 音楽の再生
  //////////////////////////////////
  if (cunter > 0) {
    cunter--;
  }else {
    if (isTit) {
      Snd.bgmPlay(16);
    }else {
      Snd.bgmPlay(16);
    }
  }


  if (Gb.isDialog) {
   // Decide on the exit dialog with its cursor on yes marks the dialog sound; the continue, musou
   // and trial dialogs are excluded.
   if(Util.getPadShot(65536)&&!isContQ&&!isMusou&&!isTrialNGDialog&&Gb.dg_cur==0){
     Gb.isSndDG = true;
   }
  int diag_reault = Gb.Dr_Dialog();
  if (diag_reault == 0) {
      // 「はい」
      if (isTrialNGDialog) {
        Util.setSK2("戻る", null);
        isTrialNGDialog = false;
      }
     else if (isContQ) {
      if (sel_mode == 0){
       boolean ms_aruruka=false;
       try {
        ScratchPad.set(7755);
        ms_aruruka=ScratchPad.readBoolean();
       } catch (Exception e) {
        Gb.tr("err ms q load");
       }
       if(ms_aruruka){
        cur=0;
        isMusou = true;
        Util.setSK2("戻る",null);
       }
       else{
        ReqNewScene(60);
       }
      }
      else if(sel_mode==5){
        ReqNewScene(62);
      }
      isContQ = false;
      }else if (isMusou) {
          ReqNewScene(60);
      }else {
          Util.app.terminate();
      }
     }
    else if(diag_reault==1){
     // 「いいえ」

     if (isContQ) {
      Util.setSK2("戻る",null);
      isContQ = false;
     }
     else if (isMusou) {
      Util.setSK2("戻る",null);
     }
     else if (isTit) {
      Util.setSK2("終了",null);
     }
     else {
      Util.setSK2("終了","ｻｲﾄ");
     }


    }
  }
  ////////////////////////////////////
  // タイトル画面描画
  ////////////////////////////////////
  else if (isTit) {

   if (isMusou) {
    // キーシュート判定
    if (Util.getPadShot(16777216)) {
     Snd.sePlay(2,false,-1);
     isMusou = false;
     Util.setSK2("戻る",null);
	}else if (Util.getPadShot(4096)) {             // 上
            Snd.sePlay(0,false,-1);
            cur++;
            // The selector has two entries, so up and down both just toggle between 0 and 1.
            if (cur > 1) {
                cur = 0;
            }
       }else if (Util.getPadShot(32768)) {           // 下
          Snd.sePlay(0,false,-1);
         cur--;
         if (cur < 0) {
           cur = 1;
         }
	}else if (Util.getPadShot(65536)) {              // 決定
             Snd.sePlay(1,false,-1);
             // Entry 0 goes to scene 32 keeping the save; entry 1 asks before a new game
             // overwrites it.
             if(cur==0){
                 ReqQuitScene(32);
             }else{
		   Gb.Set_Dialog(1,"NEW GAMEを始めると|以前のセーブデータが失われますが|よろしいですか？");
                 Util.setSK2(null,null);
             }
          }
         }else {
        // メニュー部分
        if (cunter > 0) {       cunter--;       }
        if (Util.getPadShot(16777216)) {
          Snd.sePlay(2,false,-1);
          cunter = 6;
          Util.setSK2("終了", "ｻｲﾄ");
          isTit = false;
        }else if (Util.getPadShot(4096)) {               // カーソル上
            Snd.sePlay(0,false,-1);
            cur_tit--;
            cunter = 2;
            isMoveUp = true;
            if (cur_tit < 0) {
                cur_tit = n_tit_mode - 1;
            }
        }else if (Util.getPadShot(32768)) {             // カーソル下
           Snd.sePlay(0,false,-1);
            cur_tit++;
            cunter = 2;
            isMoveUp = false;
            if (cur_tit > n_tit_mode-1) {
                cur_tit = 0;
            }
        }else if(Util.getPadShot(65536)) {            // 決定
               // Modes 2 to 5 play no sound and do nothing when chosen.
               if(tit_mode[cur_tit]==4 || tit_mode[cur_tit]==5 || tit_mode[cur_tit]==2 ||tit_mode[cur_tit]==3){
               }
            else{
                Snd.sePlay(1,false,-1);
                sel_mode = tit_mode[cur_tit];

                switch (sel_mode) {
                case 0:// NEW GAME
                  // 継続データがある場合、強制的に問い合わせ
                  if (isCont) {
                      Util.setSK2(null,null);
                      Gb.Set_Dialog(1,"現在の中断データは破棄されます|開始しますか？");
                      // The cursor starts on no, so discarding the suspend record needs an
                      // explicit move.
                      Gb.dg_cur=1;
                      isContQ=true;
                  }
                  else {
                  // 中断データがない場合はそのまま続行。
                      boolean ms_aruruka = false;
                      try {
                        ScratchPad.set(7755);
                        ms_aruruka=ScratchPad.readBoolean();
                      } catch (Exception e) {
                        Gb.tr("err ms load");
                      }
                      if(ms_aruruka){
                        cur=0;
                        isMusou = true;
                        Util.setSK2("戻る",null);
                      }
                      else{
                        ReqNewScene(60);
                        // The key thread is stopped only on this direct start path.
                        Util.stopKeyThread();
                      }
                  }
                break;
                case 1:
                  ReqNewScene(1);
                break;
                case 2:// ランキング
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 3:
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 4:
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 5:
                  //試用版の場合
                  Gb.Set_Dialog(0,"体験版ではご利用できません");
                  Util.setSK2(null,null);
                  isTrialNGDialog=true;
                  break;
                case 6:
                    //////////////////////////////
                    // 「続きから」
                    //////////////////////////////
                    try {
                        // Copies the suspend record into the static selections used by the next
                        // scene; on a read failure the fields already read stay set and the scene
                        // still starts.
                        ScratchPad.set(8627);
                        ScratchPad.readBoolean();
                        sel_mode = ScratchPad.readByte();
                        sel_stage_no = ScratchPad.readByte();
                        sel_sina_no = ScratchPad.readByte();
                        sel_ch_no = ScratchPad.readByte();
                        sel_name = ScratchPad.readByte();
                        sel_army = ScratchPad.readByte();
                    } catch (Exception e) {
                        Gb.tr("err continue load! " +e.toString());
                    }
                    isContinue = true;
                    ReqQuitScene(32);
                    break;
                case 7:
                    ReqNewScene(100);
                    break;
                }
            }
        }
    }
  }
////////////////////////////////////
  // 初期ダウンロード描画
////////////////////////////////////
  else if (!isGetJoy) {
   if (cunter > 0) {
    cunter--;
    // Music restarts here only at the moment the delay reaches zero.
    if (cunter == 0) {
     Snd.bgmPlay(16);
    }
   }else if(Util.getPadShot(16777216)) {
    Snd.sePlay(2,false,-1);
    Gb.Set_Dialog(1,"アプリを終了します|よろしいですか？");
    Gb.dg_cur=1;
    Util.setSK2(null,null);
   }
   else if (Util.getPadShot(33554432)) {
       try {
          // A true result from platformRequest means the request is served only after the
          // application exits, so it terminates.
          if(Util.app.platformRequest(Gb.WEB_SITE[0])){
            Util.app.terminate();
          }
      }
      catch(Exception e){
      }
   }

   else if (Util.getPadShot(65536)) {
    Snd.sePlay(1,false,-1);
    isGetJoy   = true;
    isGetJoy2  = false;
    isJoySkip  = false;
    isGetBounus = false;

    int[] tmp_arr = new int[11];

    try {
      int tmp_cur_ch         = Util.joy.getGrownCharaNameIdx();   // 成長キャラ
      int tmp_grown_id       = Util.joy.getGrownCharaDataIdx();  // 成長値テーブル番号
      // A character index outside 0..38 or a table number outside 0..14 skips the record, so no
      // offset beyond the grow tables is computed.
      if ((tmp_cur_ch >= 0)&&(tmp_cur_ch < 39)&&(tmp_grown_id >= 0)&&(tmp_grown_id < 15)) {
          // Each table holds 11 shorts at 952 plus table number times CH_GROW_SIZE; index 2 is
          // power and index 3 is defence.
          ScratchPad.set(952+tmp_grown_id*Util.CH_GROW_SIZE);
          for (int i = 0; i < 11; i++) {
              tmp_arr[i] = ScratchPad.readShort();
          }
          // Both power and defence are replaced by the grown values when either is lower, e.g.
          // stored 50/80 with grown 60/70 is written back as 60/70.
          if (tmp_arr[2] < Util.joy.getGrownPower() || tmp_arr[3] < Util.joy.getGrownDeffence()) {
              // 保存値より大きい場合は成長値で上書き
              try {
                  tmp_arr[2] = Util.joy.getGrownPower();
                  tmp_arr[3] = Util.joy.getGrownDeffence();
                  ScratchPad.set(952+tmp_grown_id*Util.CH_GROW_SIZE);
                  for (int i = 0; i < 11;) {
                      ScratchPad.writeShort(tmp_arr[i++]);
                  }
                  ScratchPad.update();
              } catch (Exception e) {
                  Gb.tr("err ch_grow initsave");
                  try {
                      if (dos != null) {
                          dos.close();
                      }
                  } catch (Exception e2) {
                  }
              }
              isGetBounus = true;
          }
      }
    } catch (Exception e) {
          Gb.tr("err ch_grow load");
          isGetCharaList = false;
          try {
            if (dis_b != null) dis_b.close();
          } catch (Exception e2) {
          }
      }
    }
   }else {// item added screen
    if (!isGetJoy2) {
      // The bonus message is shown before any item, and the item scan waits until it is dismissed.
      if(isGetBounus){
        isGetJoy2 = true;
        Util.setSK2("ｽｷｯﾌﾟ", null);
        Snd.sePlay(11,false,-1);
        return;
      }
      // getjoy itemロード
      int tmp_item;
      boolean joyitemFlag = false;
      for (int i = 0; i < 60; i++) {
        tmp_item = mobile_joy_item[i];  // 現在の持ち物中身
        byte st = Util.joy.getItemInfo((byte)i);
        // For items 6 to 15 a saved parameter below ItemPlusParam counts as not yet held, so the
        // item is announced again; a failed read counts it as held.
        if (tmp_item == 1 && st == 2 && i >= 6 && i <= 15) {// 6～15番は保存済みのパラメータ値でも判定
            try {
                ScratchPad.set(545+(i-6));
                if (ScratchPad.readByte() < ItemPlusParam[i-6]) {
                    tmp_item = 0;
                }
            } catch (Exception e) {
            Gb.tr("err normal item load");
                tmp_item = 1;
                try {
                  if (dis_b != null) dis_b.close();
                } catch (Exception e2) {
                }
            }
        }
        // The held state is updated before the new-item test, so an item already announced is not
        // found again on the next pass.
        mobile_joy_item[i] = st;
        if (tmp_item == 0 && st == 2) {// 新規入手チェック
            joyitemFlag = true;
            mobile_joy_isItem [i] = true;
            if (!isJoySkip) {
                isGetJoy2 = true;
                joyStr = mobliejoy_item_name[i] + "を入手しました";
                Util.setSK2("ｽｷｯﾌﾟ",null);
                Snd.sePlay(11,false,-1);
                // Only one item is announced per pass; the scan restarts from 0 once decide or
                // skip clears isGetJoy2.
                break;
            }
          }
      }
      // Saving and leaving happen only on a pass that finds nothing new, so after any announcement
      // or a skip one more pass runs first.
      if (!joyitemFlag) {
          // 新しく入手したアイテムがなければ保存＆メニューへ
           _SaveJoyItem();
          isTit = true;
          isGetJoy = false;
          Util.setSK2("戻る", null);
          Util.resetButtonParam();
          Snd.bgmPlay(16);
       }

      } else if (Util.getPadShot(16777216)) {
          // With skip set, the next pass marks every remaining new item without showing a message.
          isJoySkip = true;
          isGetJoy2 = false;
          isGetBounus = false;
      } else if (Util.getPadShot(65536)) {
          isGetJoy2 = false;
          isGetBounus = false;
      }
    }
 }

  /**
   * アイテムのセーブデータをアップデート（アイテムを所有するか否か）
   */
  private void _SaveJoyItem() {
    try {
      int n = 0;
      for (n = 0; n < 60; n++) {
        // モバイルジョイリンクアイテム対応
        if (mobile_joy_isItem[n]) {
          // Only the first 16 items have a link entry; items 0 to 5 map to 10,11,13..16 and items
          // 6 to 15 to 0..9, so offsets 528 to 544 are used.
          if (mobile_joy_link_item.length > n && mobile_joy_item[n] == 2) {
            try {
                ScratchPad.set(528+mobile_joy_link_item[n]);
                ScratchPad.writeByte(1);
            } catch (Exception e) {
                Gb.tr("err joy item save");
            }

            // 6～15番はパラメータ値も保存
            if(n>=6&&n<=15){
              // For items 6 to 15 the flag byte just written is overwritten with the parameter
              // value, e.g. 3 instead of 1. This write is outside the inner try, so a failure ends
              // the loop and leaves later isItem flags set.
              ScratchPad.set(528+mobile_joy_link_item[n]);
              ScratchPad.writeByte(ItemPlusParam[n-6]);
            }
          }
          // Items 20 to 56 each also set one boolean at 913 to 949.
          if (20 <= n && n <= 56) {
            if(mobile_joy_item[n]==2){
              ScratchPad.set(913+(n-20));
              ScratchPad.writeBoolean(true);
            }
          }
          mobile_joy_isItem[n] = false;
        }
      }
    } catch (Exception e) {
      Gb.tr("err joy total save");
    }
    try {
      // The 60-byte state block goes to 853..912, ending where the boolean block at 913 begins; it
      // is written even if the loop above failed.
      ScratchPad.set(853);
      for (int i = 0; i < 60; i++) {
        ScratchPad.writeByte(mobile_joy_item[i]);
      }
      ScratchPad.update();
    } catch (Exception e) {
      Gb.tr("err joy item flag save");
    }
  }

  //////////////////////////////////
  // オプション画面
  //////////////////////////////////
  private void Dr_Option() {
     if (isNew) {
        // sd and the cursor are set up only when coming from scene 0, so returning from a
        // sub-screen keeps the cursor on the same entry.
        if (prevCode == 0) {
            sd = new SDBinding();
            cur_opt = 0;
            n_option = 7;
        }
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }

        // 画像作成
        sptImg = new SplitImage(86, 112);
        // Seven 16-pixel rows fill the 86 by 112 image, one per option entry.
        sptImg.setImage(menuImg2, 0, 0, 136, 85, 72, 16, 0);
        sptImg.setImage(menuImg2, 0, 16, 132, 175, 86, 16, 1);
        sptImg.setImage(menuImg2, 0, 32, 164, 159, 58, 16, 2);
        sptImg.setImage(menuImg2, 0, 48, 136, 101, 58, 16, 3);
        sptImg.setImage(menuImg2, 0, 64, 164, 143, 58, 16, 4);
        sptImg.setImage(menuImg2, 0, 80, 0, 228, 86, 16, 5);
        sptImg.setImage(menuImg2, 0, 96, 125, 53, 86, 16, 6);
        sptImg.compSet(128);

        Util.setSK2("戻る", null);
        Util.resetButtonParam();
    }

    if (!Gb.isDialog) {
        // キーシュート判定
     if (Util.getPadShot(16777216)) {
                Snd.sePlay(2,false,-1);
                // Options are saved only when leaving with back.
                Gb.SaveOption();
                ReqNewScene(0);
        }
          // 上
        else if (Util.getPadShot(4096)) {
                Snd.sePlay(0,false,-1);
                cur_opt--;
                if (cur_opt < 0) {
                    cur_opt = n_option -1;
                }

        }
    // 下
        else if (Util.getPadShot(32768)) {
                Snd.sePlay(0,false,-1);
                cur_opt++;
                if (cur_opt > n_option-1) {
                    cur_opt = 0;
                }
        }
    // 決定
        else if(Util.getPadShot(65536)) {
               // Entry 6 does nothing when chosen.
               if (cur_opt == 6) {
               }else {
                   Snd.sePlay(1,false,-1);
                   switch (cur_opt) {
                   case 0:  ReqNewScene(2); break;
                   case 1:  ReqNewScene(3); break;
                   case 2:  ReqNewScene(5); break;
                   case 3:  ReqNewScene(4); break;
                   case 4:  ReqNewScene(6); break;
                   case 5:  ReqNewScene(7); break;
                   case 6:{
                     //試用版の場合
                    Gb.Set_Dialog(0,"体験版ではご利用できません");
                    Util.setSK2(null,null);
                    break;
                   }
                   case 7:
                     //試用版の場合
                    Gb.Set_Dialog(0,"体験版ではご利用できません");
                    Util.setSK2(null,null);
                    break;
                   default:
                    // Any cursor value outside 0..7 throws.
                    throw new IllegalStateException("unknone option type");
                   }

                   }
                 }
         }
     else {
       if (Gb.Dr_Dialog() == 0) {
           Util.setSK2("戻る", null);
         }
     }
  }

}
