import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * データサーバーとの通信 (SDカード用データ1種類分)
 *
 * 1つのオブジェクトが1種類 (エリア/キャラ/武将/ステージ) を受け持つ。
 * 版情報は get_all_version_s の返信のうち自分のブロックを setCommunicationCeckServer で読み、
 * データ本体は readJarStream で取得して SDカードの address2name(path) に保存する。
 *
 * 版情報ブロック (数値はすべてビッグエンディアン):
 *   int 名前長, 名前 (sid の値。例 "check_update_area_s"),
 *   int 件数, 件数 × { int ID, long 更新日時 (yyyyMMddHHmmss, 24時間制, 端末の標準時間帯) }
 * データ取得の返信: "OK  ", int 長さ, 長さ分のデータ (.osd アーカイブ)
 */
public class Communication {

	/** 送信先 URL */
	private final String url;
	/** 受け持つ版情報の名前 (sid の値) */
	private final String sid;
	/** 送信データの先頭に high_speed=1 を付けるか */
	private final boolean highSpeed;

	/** サーバーにあるデータの ID と更新日時 (同じ順) */
	private int[] gidList = new int[0];
	private long[] lastModified = new long[0];

	/** 取得中の接続 */
	private HttpConnection hc = null;
	private InputStream in = null;

	/**
	 * @param url       送信先 URL
	 * @param sid       受け持つ版情報 ("&sid=check_update_area_s" または "&sid0=check_update_area_s" の形)
	 * @param highSpeed 送信データに high_speed=1 を付ける
	 */
	public Communication(String url, String sid, boolean highSpeed) {
		this.url = url;
		this.sid = sid.substring(sid.indexOf('=') + 1);
		this.highSpeed = highSpeed;
	}

	/**
	 * get_all_version_s の返信から自分のブロックを読む。ブロックは種類の順に並ぶので、
	 * 呼び出しも同じ順で行うこと。
	 */
	public void setCommunicationCeckServer(DataInputStream dis) throws IOException {
		byte[] name = new byte[dis.readInt()];
		dis.readFully(name);
		if (!sid.equals(new String(name))) {
			throw new IOException("version block " + new String(name) + " for " + sid);
		}
		int n = dis.readInt();
		if (n < 0) {
			throw new IOException("version count " + n);
		}
		int[] ids = new int[n];
		long[] dates = new long[n];
		for (int i = 0; i < n; i++) {
			ids[i] = dis.readInt();
			dates[i] = dis.readLong();
		}
		gidList = ids;
		lastModified = dates;
	}

	/** サーバーにあるデータの ID 一覧 (版情報を読む前は空) */
	public int[] getGidList() {
		return gidList;
	}

	/**
	 * データを1件取得して SDカードに保存し、その内容を読むストリームを返す
	 * (available() がデータの大きさを返す)。
	 *
	 * @param path "&gid=12&sid=get_area&mdl=0" の形
	 */
	public InputStream readJarStream(String path) throws Exception {
		closeStream();
		hc = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
		hc.setRequestMethod(HttpConnection.POST);
		hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = hc.openOutputStream();
		os.write(((highSpeed ? "high_speed=1" : "") + path).getBytes());
		os.close();

		DataInputStream dis = hc.openDataInputStream();
		in = dis;
		byte[] res = new byte[4];
		dis.readFully(res);
		if (!new String(res).equals("OK  ")) {
			throw new IOException("get " + path + ": " + new String(res));
		}
		int len = dis.readInt();
		if (len < 0) {
			throw new IOException("get " + path + ": length " + len);
		}
		byte[] data = new byte[len];
		dis.readFully(data);

		SDBinding sd = new SDBinding();
		sd.write(address2name(path), data);
		return new ByteArrayInputStream(data);
	}

	/** 取得中の接続を閉じる (閉じる時の失敗は無視する) */
	public void closeStream() {
		try {
			if (in != null) {
				in.close();
			}
			if (hc != null) {
				hc.close();
			}
		} catch (IOException e) {
		}
		in = null;
		hc = null;
	}

	/**
	 * 版情報にあるデータの更新日時 (yyyyMMddHHmmss)。版情報にない ID は 0。
	 */
	public long _getLastModified(String path) {
		int id = Integer.parseInt(param(path, 0));
		for (int i = 0; i < gidList.length; i++) {
			if (gidList[i] == id) {
				return lastModified[i];
			}
		}
		return 0;
	}

	/**
	 * 取得パスから SDカードのファイル名を作る。"&gid=12&sid=get_area&mdl=0" は "get_area_12"。
	 */
	public static String address2name(String path) {
		return param(path, 1) + "_" + param(path, 0);
	}

	/**
	 * ミリ秒 (1970年からの経過) を端末の標準時間帯の yyyyMMddHHmmss の数値にする。
	 * 例 2007年4月1日 12:30:00 は 20070401123000。
	 */
	public static long ms2yyyyMMddhhmmss(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(ms));
		return ((((c.get(Calendar.YEAR) * 100L + c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)) * 100
				+ c.get(Calendar.HOUR_OF_DAY)) * 100 + c.get(Calendar.MINUTE)) * 100 + c.get(Calendar.SECOND);
	}

	/** "&a=1&b=2" の k 番目 (0から) の値 */
	private static String param(String path, int k) {
		int p = -1;
		for (int i = 0; i <= k; i++) {
			p = path.indexOf('=', p + 1);
		}
		int e = path.indexOf('&', p);
		return path.substring(p + 1, e < 0 ? path.length() : e);
	}
}
