import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class Menu { 

  private Util util;
  private boolean isNew;

  private SDBinding sd;
  private int dl_y;

  private InputStream is;
  private DataInputStream odis;
  private DataOutputStream dos;
  private String res;
  private HttpConnection hc;
  private byte[] buf;
  
  private boolean isConectErr = false;

  private static final String[] check = {
    "&sid0=check_update_area_s",
    "&sid1=check_update_pl_s",
    "&sid2=check_update_bs_s",
    "&sid3=check_update_stg_s",
  };
  private static final String[] cgiNames = new String[] {
    "&sid=get_area",
    "&sid=get_chara",
    "&sid=get_busyou",
    "&sid=get_stage_s",

  };
  private static final String[] gidNames = new String[] {
    "&gid=",
    "&no=",
    "&name_id=",
    "&no=",
  };
  private static final int SID_MAX = gidNames.length;
  private static Communication[] com_ = null;
  private byte skip;
  private byte activeList_;
  private int totalLoadMax;
  private int totalLoadNum;
  private int lineLoadMax;
  private int lineLoadNum;
  final boolean[] selected;
  final short[] nowVer;//保存済みのバージョン
  final short[] ver;//全てのバージョン
  final boolean[][] checkLists;
  final int[][] gidAreaLists;
  final int[][] gidStageLists;

static final long[] kbytes = new long[] {
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999,
      99999
  };

  private int cur;
  private long timer;
  private short charIndex;

  private boolean _SystemLoad() {
      Gb.changeLoadMessage();
      setGageReset(5);
      Gb.startWaitScreen(0, 0, null);
      updateGage(false);
      boolean result = false;

      try {
          hc = (HttpConnection) Connector.open("http://app.example/game/cgi/script_s.php?high_speed=1&sid=load_saver" + "&uid=" + "00TESTTEST", Connector.READ_WRITE, true);

          // post
          hc.setRequestMethod(HttpConnection.POST);
          hc.setRequestProperty("Content-Type", "application/octet-stream");

          //response
          odis = hc.openDataInputStream();
          int total;
          updateGage(false);

          odis.read(SDBinding.b4);
          res = new String(SDBinding.b4);
          Gb.tr("load1 res " + res);
          if (res.compareTo("OK  ") == 0) {
              odis.read(SDBinding.b4);
              total = Gb.chgByteInt(SDBinding.b4);
              Gb.readDataInputStream(odis, ScratchPad.getBytes(), 0, total);
              updateGage(false);
              ScratchPad.update();

              updateGage(false);
          }

          odis.close();
          hc.close();
          updateGage(false);
          // SDカードからのオプションのロード
          _LoadOption();
          updateGage(false);

          result = true;
      
      } catch (Exception e1) {
          Gb.tr("load1 sclipt Err " + e1.getMessage());
          try {
              if (odis != null) {
                  odis.close();
              }
              if (dos != null) {
                  dos.close();
              }
              if (hc != null) {
                  hc.close();
              }
          }
          catch (Exception e2) {
          }
      }
      System.gc();
      Util.resetButtonParam();
      Gb.stopWaitScreen();

      return result;
    }

    //オプション画面
    private void Dr_OptionInitSD() {
        if (!sd.isWritable()) {
            Gb.Set_Dialog(0, "SDカードの書き込みに失敗しました");
            ReqNewScene(14);

        } else {
            if(isNew) {
                isConectErr = false;
                Util.setSK2(null, null);
                Gb.changeLoadMessage();
                // ロードメッセージ表示
                Gb.startWaitScreen(0, 0, null);
                util.flushWaitScreen(0);
                // インターネット接続
                try {
                    hc = (HttpConnection) Connector.open("http://app.example/game/cgi/script_s.php?high_speed=1&sid=sd_download_list", Connector.READ_WRITE, true);
                    // set post
                    hc.setRequestMethod(HttpConnection.POST);
                    hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // response
                    is = hc.openInputStream();
                    byte[] bs = new byte[4];
                    is.read(bs);
                    if ((new String(bs)).equals("OK  ")) {
                        // 取得成功
                        Gb.tr("OK");
                        int length;
                        int test =Original.stream2IntReverse(is);
                        final int MAX= title.length;//titleと同じ数
                        if(test != MAX){
                            Gb.tr("upload miss!!");
                        }
                        for(int i=0;i<test;i++){
                            Menu.kbytes[i] = Original.stream2IntReverse(is);
                            ver[i] = (short)Original.stream2IntReverse(is);
                            length = Original.stream2IntReverse(is);
                            gidAreaLists[i] = new int[length];
                            for(int j=0;j<length;j++){
                                gidAreaLists[i][j] = Original.stream2IntReverse(is);
                            }
                        }

                        int count =Original.stream2IntReverse(is);
                        if(count != MAX){
                            Gb.tr("upload miss!!");
                        }                        for(int i=0;i<count;i++){
                            Menu.kbytes[i] += Original.stream2IntReverse(is);
                            test = Original.stream2IntReverse(is);
                            ver[i] = (short)(ver[i] > test ?  ver[i]: test);//どっちか大きい方が入る
                            length = Original.stream2IntReverse(is);
                            gidStageLists[i] = new int[length];
                            for(int j=0;j<length;j++){
                                gidStageLists[i][j] = Original.stream2IntReverse(is);
                            }
                        }
                    } else {
                        // 取得失敗
                        Gb.tr("BAD");
                        byte[] bs1 = new byte[4000];
                        is.read(bs1);
                        new String(bs);
                       
                        Gb.stopWaitScreen();
                        isConectErr = true;
                        Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Gb.stopWaitScreen();
                    isConectErr = true;
                     Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                    return;
                } finally {
                    
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ex) {
                    }
                    try {
                        if (hc != null) {
                            hc.close();
                        }
                    } catch (IOException ex) {
                    }
                }
                 InputStream rstream = null;
                // ||||||||||||||現在のデータ読み込み||||||||||||||||||
                try {
                    rstream = sd.readStream("LOAD_1");
                    if (rstream == null) {
                        byte[] buf1 = new byte[ver.length*2];
                        for (int i = 0; i < nowVer.length; i++) {
                            nowVer[i] = 0;//ひとまず初期化
                        }
                        sd.write("LOAD_1", buf1);
                    } else {
                        DataInputStream in = new DataInputStream(rstream);
                        for (int i = 0; i < nowVer.length; i++) {
                            nowVer[i] = in.readShort();
                        }
                        in.close();
                    }
                } catch (Exception ex) {
                    Gb.stopWaitScreen();
                    isConectErr = true;
                 Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                    return;
                } finally {
                    if (sd != null) {
                        try {
                            sd.closeStream();
                        }
                        catch (Exception ex2) {
                        }
                    }
                    if (rstream != null) {
                        try {
                            rstream.close();
                        }
                        catch (Exception ex3) {
                        }
                    }
                }
            }
            // 通信エラー時はダイアログの選択を待つ
            if (isConectErr) {
                int ans = Gb.Dr_Dialog();
                if (ans == 0) {
                    // 再接続
                    ReqNewScene(10);
                } else if (ans == 1) {
                    ReqNewScene(1);
                }
            } else {
                ReqNewScene(11);
                Gb.stopWaitScreen();
            }
        }
    }

    private void Dr_OptionListSD() {
        if (isNew) {
            Util.setSK2("戻る", "更新");
             Util.resetButtonParam();
            cur = 0;

            charIndex = -1;
            totalLoadNum = 0;
            totalLoadMax = -1;
            lineLoadNum = 0;
            lineLoadMax = -1;
            skip = 0;
            com_ = null;
        }
        if (Util.getPadShot(65536)) {
            // 選択の切り替え
            Snd.sePlay(1, false, -1);
            selected[cur] = !selected[cur];
        } else if (Util.getPadShot(32768)) {
            Snd.sePlay(0, false, -1);
            if (++cur >= title.length) {
                cur = 0;
            }
        } else if (Util.getPadShot(4096)) {
            Snd.sePlay(0, false, -1);
            if (--cur < 0) {
                cur = title.length - 1;
            }
        } else if (Util.getPadShot(16777216)) {
            // 戻る
            Snd.sePlay(2, false, -1);
            ReqNewScene(1);
        } else if (Util.getPadShot(33554432)) {
            Snd.sePlay(1, false, -1);
            dl_y = -61;
           // 更新処理
            skip = 1;
            ReqNewScene(12);
        }
    }

    private void Dr_OptionLoadingSD() {
        if (sd.isWritable()) {
            if (skip > 0) {
                skip--;
                Gb.Set_Dialog(0, "SDカードのデータを更新しています|キーを入力したりカードを抜き差し|しないでください|アプリが正常に動作しなくなる可能|性があります");
                return;
            } else {
                if (com_ == null) {
                    Util.resetButtonParam();
                    cur = 0;
                    com_ = new Communication[SID_MAX];
                    charIndex = 0;
                    // インターネット接続
                    try {
                        for (int i = 0; i < com_.length; i++) {
                            com_[i] = new Communication(
                                    "http://app.example/game/cgi/script_s.php",
                                    check[i], true);
                        }
                        hc = (HttpConnection) Connector.open("http://app.example/game/cgi/script_s.php", Connector.READ_WRITE, true);
                        // set post
                        hc.setRequestMethod(HttpConnection.POST);
                        hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // request
                        dos = hc.openDataOutputStream();
                        String send = "sid=get_all_version_s&data=";
                        byte[] bs = null;
                        for (int i = 0; i < check.length; i++) {
                            if (i == 0) {
                                send += check[i];
                            } else {
                                send += "&" + check[i];
                            }
                        }
                        bs = send.getBytes();
                        dos.write(bs);
                        dos.close();
                        // response
                        odis = hc.openDataInputStream();
                        buf = new byte[4];
                        odis.read(buf);
                        res = new String(buf);
                        buf = null;
                        if (res.compareTo("OK  ") == 0) {
                            for (int i = 0; i < check.length; i++) {
                                com_[i].setCommunicationCeckServer(odis);
                            }
                        }
                    } catch (Exception e) {
                        isConectErr = true;
                        charIndex = -1;
                        dl_y = 0;
                        Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                        return;
                    } finally {
                        try {
                            if (odis != null) {
                                odis.close();
                            }
                        }
                        catch (Exception ioe) {
                        }
                        try {
                            if(hc != null){
                            hc.close();
                            }
                        }
                        catch (Exception ex) {
                        }
                    }
                    activeList_ = -1;
                    lineLoadMax = -1;
                    lineLoadNum = 0;
                    totalLoadNum = 0;
                    totalLoadMax = 0;
                    for (int i = 0; i < gidAreaLists.length; i++) {
                        totalLoadMax += gidAreaLists[i].length;
                    }
                    for (int i = 0; i < gidStageLists.length; i++) {
                        totalLoadMax += gidStageLists[i].length;
                    }
                    totalLoadMax += com_[1].getGidList().length;
                    totalLoadMax += com_[2].getGidList().length;
                    for(int i =0;i <checkLists.length;i++){
                        if(i==12){//PLとBSのリスト
                            int size = com_[2].getGidList().length + com_[1].getGidList().length;
                            checkLists[i] = new boolean[size];
                        }else{
                            int size = gidAreaLists[i].length + gidStageLists[i].length;
                            checkLists[i] = new boolean[size];
                        }
                        
                    }
                    timer= System.currentTimeMillis() ;
                    Util.resetButtonParam();
                }
            }
        } else {
            charIndex = -1;
            Gb.Set_Dialog(0, "SDカードの書き込みに失敗しました");
            ReqNewScene(13);
            skip = 0;
            return;
        }
        if (isConectErr) {
            int ans = Gb.Dr_Dialog();
            if (ans == 0) {
                // 再接続
                com_ = null;
                dl_y = -61;
                Gb.Set_Dialog(0, "SDカードにデータをダウンロードし|ています。キーを入力したりカード|を抜き差ししたりしないでください|アプリが正常に動作しなくなる可能|性があります");
                ReqNewScene(12);
            } else if (ans == 1) {
                ReqNewScene(1);
            }
        } else {
            InputStream s = null;
            if(lineLoadMax <=lineLoadNum ){
                activeList_++;
                if(activeList_ == 12){
                    lineLoadMax = com_[1].getGidList().length + com_[2].getGidList().length;
                }else{
                lineLoadMax = gidAreaLists[activeList_].length + gidStageLists[activeList_].length;
                }
                lineLoadNum = 0;
            }
            Gb.tr( "["+activeList_ +"]:"+ lineLoadNum+"/"+lineLoadMax);
          if(selected[activeList_]){//選択表示されていたら
            //選択されている場合は強制的にダウンロード
            Communication c = null;
            s = null;
            int len = 0;
            if(activeList_==12){
                if(lineLoadNum < com_[1].getGidList().length){
                    //まずPLのものを取得
                    int gid = com_[1].getGidList()[lineLoadNum];
                    c = com_[1];
                    try{
                    s = c.readJarStream(gidNames[1] + gid + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    int gid = com_[2].getGidList()[lineLoadNum-com_[1].getGidList().length];
                    c = com_[2];
                    try{
                    s = c.readJarStream(gidNames[2] + gid + cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                if(lineLoadNum < gidAreaLists[activeList_].length){
                    int gid = gidAreaLists[activeList_][lineLoadNum];
                    c = com_[0];
                    try{
                    s = c.readJarStream(gidNames[0] + gid + cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    int gid = gidStageLists[activeList_][lineLoadNum-gidAreaLists[activeList_].length];
                    c = com_[3];
                    try{
                    s = c.readJarStream(gidNames[3] + gid + cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if (s != null) {
                try {
                    len = s.available();
                } catch (IOException ex1) {
                    len = 0;
                }
            }
            if (s != null) {
                try {
                    s.close();
                    s = null;
                } catch (Exception e) {
                }
            }
            if (c != null) {
                try {
                    c.closeStream();
                    c = null;
                } catch (Exception e2) {
                }
            }
            if (sd.getFreeSize() < len) {
                charIndex = -1;
                Gb.Set_Dialog(0, "SDカードが容量不足のためデータを|保存できませんでした");
                ReqNewScene(13);
                return;
            }
            checkLists[activeList_][lineLoadNum] = true;
          }else{
              //選択されていない場合
              Communication c;
              String file;
              String parsFile ="";
              s =null;
              int no;
              // 更新日時の確認
              if(activeList_==12){
                if(lineLoadNum < com_[1].getGidList().length){
                    no = com_[1].getGidList()[lineLoadNum];
                    c = com_[1];
                    file = gidNames[1] + no  + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL;
                }else{
                    no = com_[2].getGidList()[lineLoadNum-com_[1].getGidList().length];
                    c = com_[2];
                    file = gidNames[2] + no+ cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL;
                }
              }else{
                if(lineLoadNum < gidAreaLists[activeList_].length){
                    no = gidAreaLists[activeList_][lineLoadNum];
                    c = com_[0];
                    file = gidNames[0] + no+ cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL;
                }else{
                    no = gidStageLists[activeList_][lineLoadNum-gidAreaLists[activeList_].length];
                    c = com_[3];
                    file = gidNames[3] + no+ cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL;
                }
              }
                String address = Communication.address2name(file);
                long s_upd = Communication.ms2yyyyMMddhhmmss(sd.getLastModified(address));
           
               long c_upd = c._getLastModified(file);
                checkLists[activeList_][lineLoadNum] = (s_upd >= c_upd);//保存済みの方が新しければ最新
            
          }
            lineLoadNum++;
           totalLoadNum ++;
           changeCharaTips();
           Gb.tr(""+totalLoadNum+"/"+totalLoadMax);
           if(totalLoadNum >= totalLoadMax){
               //全て最新のリストだけバージョンを記録
               for(int i=0;i<checkLists.length;i++){
                   boolean[] page = checkLists[i];
                   int fail=0;
                   for(int j =0;j<page.length;j++){
                        fail |= (page[j]?0:1);
                   }
                   
                   nowVer[i]  = fail>0 ? 0:ver[i];
               }
               saveAllSdDataVer();
               for(int i=0;i<selected.length;i++){
                   selected[i] = false;
               }
               charIndex = -1;
               Gb.Set_Dialog(0, "データ保存が終わりました");
               ReqNewScene(13);
               return;
           }
        }
    }

}
