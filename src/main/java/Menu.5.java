import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class Menu
{

    private boolean isNew;

    private DataInputStream odis;
    private DataOutputStream dos;

    private String res;
    private HttpConnection hc;
    private byte buf[];
    private boolean isConectErr = false;
    private int cur;

    /**
     * This buffer is static, so every instance shares it. It is filled before each send.
     */
    public static byte[] mobile_joy_item = new byte[60];

    private boolean[] mobile_joy_isCh;

    //ダイアログ分岐宣言用変数
    byte joyMode;

    private SDBinding sd;

    private int dl_y;

    private long timer;
    private short charIndex;

    private static final String[] check = {"&sid0=check_update_area_s", "&sid1=check_update_pl_s",
            "&sid2=check_update_bs_s", "&sid3=check_update_stg_s"};
    private static final String[] cgiNames = {"&sid=get_area", "&sid=get_chara", "&sid=get_busyou", "&sid=get_stage_s"};
    private static final String[] gidNames = {"&gid=", "&no=", "&name_id=", "&no="};
    /**
     * check, cgiNames and gidNames are parallel, and com_ follows the same order: 0 area, 1 chara,
     * 2 busyou, 3 stage.
     */
    private static final int SID_MAX = Menu.gidNames.length;
    private static Communication[] com_ = null;

    private byte skip;
    private byte activeList_;
    private int totalLoadMax;
    private int totalLoadNum;
    private int lineLoadMax;
    private int lineLoadNum;

    final boolean[] selected;
    final short[] nowVer;
    final short[] ver;
    final boolean[][] checkLists;
    final int[][] gidAreaLists;
    final int[][] gidStageLists;

    private void Dr_Load_SD()
    {
        if (!sd.isWritable())
        {
            charIndex = -1;
            Gb.Set_Dialog(0, "SDカードの書き込みに失敗しました");

            ReqNewScene(39);
            skip = 0;
            return;
        }

        // skip counts frames spent showing the warning dialog before any work begins. Each call
        // does one step, so the screen can redraw between steps.
        if (skip > 0)
        {
            skip--;
            Gb.Set_Dialog(0, "SDカードのデータを更新しています|キーを入力したりカードを抜き差し|しないでください|アプリが正常に動作しなくなる可能|性があります");

            return;
        }


        // A null com_ means setup is still pending. Because com_ is static, setting it back to
        // null on retry makes the next step redo the version request.
        if (com_ == null)
        {
            Util.resetButtonParam();
            cur = 0;
            com_ = new Communication[SID_MAX];
            charIndex = 0;
            try
            {
                for (int i = 0; i < com_.length; i++)
                {
                    com_[i] = new Communication("http://server.example/cgi/script_s.php", check[i], true);
                }

                hc = (HttpConnection) Connector.open("http://server.example/cgi/script_s.php", Connector.READ_WRITE, true);
                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                dos = hc.openDataOutputStream();
                String sl = "sid=get_all_version_s&data=";
                for (int i = 0; i < check.length; i++)
                {
                    // check[0] already starts with '&' and goes in as is. Each later entry gets an
                    // extra '&' in front.
                    if (i == 0)
                        sl += check[i];
                    else
                        sl += "&" + check[i];
                }
                byte[] postMess = sl.getBytes();
                dos.write(postMess);
                // The request body must be closed before the response stream is opened.
                dos.close();

                odis = hc.openDataInputStream();
                buf = new byte[4];
                odis.read(buf);
                res = new String(buf);
                buf = null;

                // The status is compared as exactly four characters, two of them trailing spaces,
                // because only four bytes were read. If it doesn't match, the per-table check data
                // is never read, yet setup still carries on.
                if (res.compareTo("OK  ") == 0)
                {
                    for (int i = 0; i < check.length; i++)
                        com_[i].setCommunicationCeckServer(odis);
                }
            } catch (Exception e2)
            {
                // The finally block still closes the streams before this return takes effect. The
                // next steps then wait in the retry dialog below.
                isConectErr = true;
                charIndex = -1;
                dl_y = 0;
                Gb.Set_Dialog(1, "通信エラーが発生しました|再度通信を行いますか？");
                return;
            } finally
            {

                try
                {
                    if (odis != null)
                        odis.close();
                } catch (Exception e3)
                {
                }
                try
                {
                    if (hc != null)
                        hc.close();
                } catch (Exception e3)
                {
                }
            }

            // totalLoadMax counts every area, stage, character and busyou entry, so the run ends
            // exactly when the last one has been checked.
            activeList_ = -1;
            lineLoadMax = -1;
            lineLoadNum = 0;
            totalLoadNum = 0;
            totalLoadMax = 0;
            for (int i = 0; i < gidAreaLists.length; i++)
            {
                totalLoadMax += gidAreaLists[i].length;
            }
            for (int i = 0; i < gidStageLists.length; i++)
            {
                totalLoadMax += gidStageLists[i].length;
            }
            totalLoadMax += com_[2].getGidList().length;
            totalLoadMax += com_[1].getGidList().length;

            for (int i = 0; i < checkLists.length; i++)
            {
                if (i == 12)
                {
                    int num = com_[2].getGidList().length + com_[1].getGidList().length;
                    checkLists[i] = new boolean[num];
                } else
                {
                    int num = gidAreaLists[i].length + gidStageLists[i].length;
                    checkLists[i] = new boolean[num];
                }
            }

            timer = System.currentTimeMillis();
            Util.resetButtonParam();
        }


        if (isConectErr)
        {
            //メッセージがでているときの処理
            {
                int select_ = Gb.Dr_Dialog();
                // 0 means retry and 1 means quit.
                if (select_ == 0)
                {
                    com_ = null;
                    dl_y = -61;
                    Gb.Set_Dialog(0, "SDカードにデータをダウンロードし|ています。キーを入力したりカード|を抜き差ししたりしないでください|アプリが正常に動作しなくなる可能|性があります");
                    ReqNewScene(38);
                } else if (select_ == 1)
                {
                    ReqNewScene(22);
                    Gb.Set_Dialog(0, "アプリを終了します");
                }
            }
            return;
        }

        // Setup leaves activeList_ at -1 and lineLoadMax at -1, so the first step always lands
        // here and starts list 0 at entry 0. After that, a list advances only once all of its
        // entries are done.
        if (lineLoadMax <= lineLoadNum)
        {
            activeList_++;
            // List 12 holds character and busyou entries, with com_[1] first and com_[2] after it.
            // If com_[1] has 3 gids and com_[2] has 2, the list has 5 entries, and entry 3 maps to
            // com_[2] gid index 0.
            if (activeList_ == 12)
            {
                lineLoadMax = com_[1].getGidList().length + com_[2].getGidList().length;
            } else
            {
                lineLoadMax = gidAreaLists[activeList_].length + gidStageLists[activeList_].length;
            }

            lineLoadNum = 0;
        }

        Gb.tr("[" + activeList_ + "]:" + lineLoadNum + "/" + lineLoadMax);

        if (selected[activeList_])
        {
            int newdata = 0;

            Communication com0 = null;
            InputStream in = null;
            if (activeList_ == 12)
            {
                if (lineLoadNum < com_[1].getGidList().length)
                {
                    int gid = com_[1].getGidList()[lineLoadNum];
                    com0 = com_[1];
                    try
                    {
                        in = com0.readJarStream(gidNames[1] + gid + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                } else
                {
                    int gid = com_[2].getGidList()[lineLoadNum - com_[1].getGidList().length];
                    com0 = com_[2];
                    try
                    {
                        in = com0.readJarStream(gidNames[2] + gid + cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            } else
            {
                // Every other list holds its area gids first and then its stage gids. A stage
                // gid's index is lineLoadNum minus the area count, so 4 area gids and lineLoadNum
                // 6 gives stage index 2.
                if (lineLoadNum < gidAreaLists[activeList_].length)
                {
                    int gid = gidAreaLists[activeList_][lineLoadNum];
                    com0 = com_[0];
                    try
                    {
                        in = com0.readJarStream(gidNames[0] + gid + cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                } else
                {
                    int gid = gidStageLists[activeList_][lineLoadNum - gidAreaLists[activeList_].length];
                    com0 = com_[3];
                    try
                    {
                        in = com0.readJarStream(gidNames[3] + gid + cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            }
            if (in != null)
            {
                try
                {
                    // The stream is opened only to estimate the download size. If it could not be
                    // opened, the size counts as 0 and the entry is still marked done.
                    newdata = in.available();
                } catch (IOException e)
                {
                    newdata = 0;
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (Exception e)
                {
                }
            }
            if (com0 != null)
            {
                try
                {
                    com0.closeStream();
                } catch (Exception e)
                {
                }
            }
            // A single entry that does not fit on the card stops the whole run before any flags
            // are saved.
            if (sd.getFreeSize() < newdata)
            {
                charIndex = -1;
                Gb.Set_Dialog(0, "SDカードが容量不足のためデータを|保存できませんでした");
                ReqNewScene(13);
                return;
            }
            checkLists[activeList_][lineLoadNum] = true;

        } else
        {
            long lastModi, serverDate;
            String path = "";
            Communication com0 = null;
            if (activeList_ == 12)
            {
                if (lineLoadNum < com_[1].getGidList().length)
                {
                    int gid = com_[1].getGidList()[lineLoadNum];
                    com0 = com_[1];
                    path = gidNames[1] + gid + cgiNames[1] + "&mdl=" + Gb.PHONE_MODEL;
                } else
                {
                    int gid = com_[2].getGidList()[lineLoadNum - com_[1].getGidList().length];
                    com0 = com_[2];
                    path = gidNames[2] + gid + cgiNames[2] + "&mdl=" + Gb.PHONE_MODEL;
                }
            } else
            {
                if (lineLoadNum < gidAreaLists[activeList_].length)
                {
                    int gid = gidAreaLists[activeList_][lineLoadNum];
                    com0 = com_[0];
                    path = gidNames[0] + gid + cgiNames[0] + "&mdl=" + Gb.PHONE_MODEL;
                } else
                {
                    int gid = gidStageLists[activeList_][lineLoadNum - gidAreaLists[activeList_].length];
                    com0 = com_[3];
                    path = gidNames[3] + gid + cgiNames[3] + "&mdl=" + Gb.PHONE_MODEL;
                }
            }
            String adr = Communication.address2name(path);
            // Both times are yyyyMMddhhmmss numbers, so a plain numeric compare orders them by
            // date. A local copy at least as new as the server's counts as current.
            lastModi = Communication.ms2yyyyMMddhhmmss(sd.getLastModified(adr));
            serverDate = com0._getLastModified(path);
            checkLists[activeList_][lineLoadNum] = lastModi >= serverDate;
        }

        lineLoadNum++;
        totalLoadNum++;
        changeCharaTips();

        Gb.tr("" + totalLoadNum + "/" + totalLoadMax);

        if (totalLoadNum >= totalLoadMax)
        {
            for (int i = 0; i < checkLists.length; i++)
            {
                boolean all_true = true;
                for (int j = 0; j < checkLists[i].length; j++)
                {
                    all_true &= checkLists[i][j];
                }
                // A list keeps its new version only if every entry is current or was fetched. A
                // list with no entries stays all true and gets ver[i].
                nowVer[i] = all_true ? ver[i] : (short) 0;
            }
            saveAllSdDataVer();

            // Selections are cleared only after the versions are saved, so a run that stops early
            // keeps them.
            for (int i = 0; i < selected.length; i++)
            {
                selected[i] = false;
            }
            charIndex = -1;
            Gb.Set_Dialog(0, "データ保存が終わりました");
            ReqNewScene(39);
            return;
        }
    }

    private void Dr_Finish_SD()
    {
        if (isNew)
        {
            // Soft keys and button state are reset only on the scene's first frame.
            Util.setSK2(null, null);
            Util.resetButtonParam();
            cur = 0;
        }

        int choice = Gb.Dr_Dialog();
        if (choice == 0)
        {
            ReqNewScene(30);
        }
    }

    private void Dr_LoopJoy()
    {


        MobileJoy joy = Util.joy;
        Gb.tr("isNew" + isNew);

        // Authentication runs only on the scene's first frame. It sets joyMode, which decides what
        // YES does in the dialog below.
        if (isNew)
        {
            Util.resetButtonParam();
            Gb.tr("認証");

            try
            {

                _CreateJoyItemData();
                _CreateJoyChData();
                //送信処理を行う

                joy.send(mobile_joy_item, mobile_joy_isCh);

                //MobileJoyからユーザーデータのデシリアライズ処理を行う
                joy.checkOriginalGeneral();

                // A required version-up is checked before membership, so it wins even for members.
                boolean isInstalled = joy.mustVersionUp();
                byte member = joy.getMember();

                //アプリのバージョンが不正かどうかチェック
                if (isInstalled)
                {
                    // convertMessage turns '\n' into '|', the line separator the dialogs use.
                    Gb.Set_Dialog(0, convertMessage("バージョンアップする必要が\nあります", "\n", "|"));
                    joyMode = 1;
                } //会員かどうかをチェック
                else if (member == 1)
                {
                    //エラーメッセージがあるか
                    String str = joy.getMessage();
                    //エラーなし
                    if (str.equals(""))
                    {
                        //とりあえずメインメニューに飛ばす
                        ReqNewScene(0);
                    }
                    //エラーあり
                    else
                    {
                        Gb.Set_Dialog(0, str);
                        joyMode = 3;
                    }
                }
                //ジョイ非会員ユーザ
                else if (member == 2)
                {
                    Gb.Set_Dialog(1, convertMessage("会員登録されておりません\nサイトにアクセスしますか？", "\n", "|"));
                    joyMode = 0;
                }
                //通信失敗時？
                else if (member == 0)
                {
                    Gb.Set_Dialog(1, convertMessage("会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
                    joyMode = 2;
                }

            } catch (SecurityException se)
            {
                Gb.Set_Dialog(0, convertMessage("アプリケーションの\n通信設定を有効にしてください", "\n", "|"));
                joyMode = 4;

            } catch (Exception e)
            {
                Gb.Set_Dialog(1, convertMessage("会員認証に失敗しました\n時間をおいて再度実行してください\nもう一度アクセスしますか？", "\n", "|"));
                joyMode = 2;
            }
            Util.resetButtonParam();
        }
        //ダイアログを表示
        int sel = Gb.Dr_Dialog();
        //YESが押されたとき
        if (sel == 0)
        {
            //ジョイ非会員ユーザ
            if (0 == joyMode)
            {
                //ブラウザ起動
                try
                {
                    // platformRequest returning true means the app has to exit before the site can
                    // open, so it terminates.
                    if (Util.app.platformRequest(Gb.WEB_SITE[0]))
                        Util.app.terminate();
                } catch (Exception e)
                {
                }
                //ジョイログイン画面に戻す
                ReqNewScene(28);
                Gb.Set_Dialog(0, "アプリを終了します");
            }
            //通信失敗の場合
            else if (2 == joyMode)
            {
                ReqNewScene(29);
            }
            //アプリのバージョンが不正な場合
            else if (1 == joyMode)
            {
                //アプリ終了
                Util.app.terminate();
            }
            //Getでエラーが来た場合
            else if (3 == joyMode)
            {
                //とりあえずメインメニューに飛ばす
                ReqNewScene(0);
            }
            //SecurityExceptionの場合
            else if (4 == joyMode)
            {
                //ジョイログイン画面に戻す
                ReqNewScene(28);
                Gb.Set_Dialog(0, "アプリを終了します");
            }
        } //NOが押されたとき
        else if (sel == 1)
        {
            ReqNewScene(23);
            Gb.Set_Dialog(0, "アプリを終了します");
        }
    }

}
