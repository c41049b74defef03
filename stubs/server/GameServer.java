package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's data server (the real one can't be had).
 *
 * One HTTP server answering every request the client code makes, whatever the host name and
 * path: the request's "sid" (from the query string, else from the form body, else from the
 * "data=a=1/b=2/sid=..." field) chooses the answer. Replies start with "OK  " ("NG  " when the
 * request can't be served) and carry the layouts the client parses. Ints are big-endian, except
 * in sd_download_list, which the client reads little-endian (Original.stream2IntReverse). Text
 * is int length + bytes in the default charset, which the client decodes with new String(bytes).
 *
 * What it serves comes from the project's data folder (by default src/main/resources;
 * -Dserver.data=DIR) and from what it was sent:
 * - items: area gid N is "N.osd"; stage no N is "op_N.osd"; chara no N and busyou name_id N are
 *   the player archive the game loads for that name id (as Game.getFileNameForNameID). Chara ids
 *   are the name ids listed in "charalist", busyou ids the name ids whose own archive is there.
 *   Item dates are the files' modification times as yyyyMMddHHmmss numbers in the default time
 *   zone, as Communication.ms2yyyyMMddhhmmss makes them.
 * - sd_download_list: the 14 lists of Menu.title, in that order: 12 battles, "武将データ" (12),
 *   "その他" (13). A battle's list holds the areas its stage uses and its scenarios' stage items.
 *   The game reads one stage archive, "stage.osd", whichever battle is played, so every battle
 *   uses the areas its base table (stg.wb) names, with their original-mode copies (gid + 200,
 *   which the game loads in sel_mode 3). A scenario belongs to the battle the game's opening
 *   sets for it (Menu.sel_stage_no 3 for scenario 8, 4 for 13). List 12 sends no ids (the client
 *   takes the chara and busyou ids from get_all_version_s) but gives their size and version;
 *   list 13 holds the area and stage items no battle uses. A list's version is the day (since
 *   2000-01-01) of its newest file. The client goes through the lists one a step and reads entry
 *   0 of each list it enters, so a reply in which an empty list comes before a non-empty one
 *   (list 12 counting its chara and busyou items) is not sent: the answer is then "NG  ".
 * - get_chara_list_s: the records of "charalist". get_stage_list_s: one record per "op_N.osd"
 *   (stage index = its place in order, scenario N, its name.png and open0.jpg).
 * - get_ranking_list: those stages and characters. save_ranking2 / get_ranking2: the scores
 *   posted, top 10 and the caller's place; the caller is told by its address, the name shown is
 *   the uid it sent.
 * - check_save / save_saver / load_saver: the save data last sent, per uid.
 * Everything sent is kept in memory while it runs.
 *
 * Run: java -cp target/classes server.GameServer [port]   (port 80 unless given)
 * The client's *.example hosts reach it through -Djdk.net.hosts.file=stubs/hosts.
 */
public class GameServer {

	static final String OK = "OK  ", NG = "NG  ";
	static final int LISTS = 14;

	final File data;
	final Map<String, byte[]> saves = new HashMap<>();
	final List<Score> scores = new ArrayList<>();

	static class Score {
		String caller, nick;
		int mod, stg, ch, point1, point2;
	}

	GameServer(File data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port, new File(System.getProperty("server.data", "src/main/resources")));
		System.out.println("game server stand-in on port " + port);
	}

	public static HttpServer start(int port, File data) throws IOException {
		GameServer gs = new GameServer(data);
		HttpServer hs = HttpServer.create(new InetSocketAddress(port), 0);
		hs.createContext("/", gs::handle);
		hs.start();
		return hs;
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		if (!p.containsKey("sid")) {
			p.putAll(form(new String(body, "ISO-8859-1")));
		}
		if (p.containsKey("data")) {
			for (String kv : p.get("data").split("/")) {
				int e = kv.indexOf('=');
				if (e > 0) p.putIfAbsent(kv.substring(0, e), kv.substring(e + 1));
			}
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeBytes(OK);
		String caller = ex.getRemoteAddress().getAddress().getHostAddress();
		boolean ok;
		try {
			ok = answer(p.getOrDefault("sid", ""), p, body, caller, o);
		} catch (RuntimeException e) {
			ok = false;
		}
		byte[] r = ok ? bo.toByteArray() : NG.getBytes();
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, r.length);
		ex.getResponseBody().write(r);
		ex.close();
	}

	boolean answer(String sid, Map<String, String> p, byte[] body, String caller, DataOutputStream o) throws IOException {
		switch (sid) {
		case "sd_download_list":
			return downloadList(o);
		case "get_all_version_s":
			for (int i = 0; p.containsKey("sid" + i); i++) {
				String name = p.get("sid" + i);
				str(o, name);
				Map<Integer, File> items = items(name.replace("check_update_", "").replace("_s", ""));
				o.writeInt(items.size());
				for (Map.Entry<Integer, File> e : items.entrySet()) {
					o.writeInt(e.getKey());
					o.writeLong(date(e.getValue().lastModified()));
				}
			}
			return true;
		case "get_area":
			return item("area", p.get("gid"), o);
		case "get_chara":
			return item("pl", p.get("no"), o);
		case "get_busyou":
			return item("bs", p.get("name_id"), o);
		case "get_stage_s":
			return item("stg", p.get("no"), o);
		case "check_save":
			o.writeByte(saves.containsKey(p.get("uid")) ? 1 : 0);
			return true;
		case "save_saver": {
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			saves.put(p.get("uid"), b);
			return true;
		}
		case "load_saver": {
			byte[] b = saves.get(p.get("uid"));
			if (b == null) return false;
			o.writeInt(b.length);
			o.write(b);
			return true;
		}
		case "get_chara_list_s":
			o.write(charalist(), 4, charalist().length - 4);
			return true;
		case "get_stage_list_s":
			stageList(o);
			return true;
		case "get_ranking_list":
			rankingList(o);
			return true;
		case "save_ranking2": {
			Score s = new Score();
			s.caller = caller;
			s.nick = p.getOrDefault("uid", caller);
			s.mod = Integer.parseInt(p.get("mod"));
			s.stg = Integer.parseInt(p.get("stg"));
			s.ch = Integer.parseInt(p.get("ch"));
			s.point1 = Integer.parseInt(p.get("point1"));
			s.point2 = Integer.parseInt(p.get("point2"));
			scores.add(s);
			return true;
		}
		case "get_ranking2":
			ranking(Integer.parseInt(p.get("mod")), Integer.parseInt(p.get("ch")), caller, o);
			return true;
		default:
			return false;
		}
	}

	// ---- data items ----

	/** The items of one kind ("area", "pl", "bs", "stg"), by id, in id order. */
	Map<Integer, File> items(String kind) throws IOException {
		Map<Integer, File> m = new TreeMap<>();
		String[] names = data.list();
		if (names == null) return m;
		switch (kind) {
		case "area":
		case "stg":
			for (String n : names) {
				String s = kind.equals("area") ? n : n.startsWith("op_") ? n.substring(3) : "";
				if (s.matches("[0-9]+\\.osd")) m.put(Integer.parseInt(s.substring(0, s.length() - 4)), new File(data, n));
			}
			break;
		case "pl":
			byte[] cl = charalist();
			if (cl == null) break;
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(cl, 4, cl.length - 4));
			for (int n = in.readInt(); n > 0; n--) {
				int nameId = in.readByte();
				in.readByte();
				in.readByte();
				in.skipBytes(in.readInt());
				File f = new File(data, playerArchive(nameId));
				if (f.isFile()) m.put(nameId, f);
			}
			break;
		case "bs":
			for (int id : new int[] {0, 3, 11, 14}) {
				File f = new File(data, playerArchive(id));
				if (f.isFile()) m.put(id, f);
			}
			break;
		}
		return m;
	}

	/** The archive the game loads for a name id (Game.getFileNameForNameID). */
	static String playerArchive(int nameId) {
		switch (nameId) {
		case 3: return "kakouton_player.osd";
		case 11: return "sousou_player.osd";
		case 14: return "ryubi_player.osd";
		default: return "chouun_player.osd";
		}
	}

	boolean item(String kind, String id, DataOutputStream o) throws IOException {
		File f = items(kind).get(Integer.valueOf(id));
		if (f == null) return false;
		byte[] b = Files.readAllBytes(f.toPath());
		o.writeInt(b.length);
		o.write(b);
		return true;
	}

	/** yyyyMMddHHmmss in the default time zone. */
	static long date(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		return ((((c.get(Calendar.YEAR) * 100L + c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)) * 100
				+ c.get(Calendar.HOUR_OF_DAY)) * 100 + c.get(Calendar.MINUTE)) * 100 + c.get(Calendar.SECOND);
	}

	// ---- sd_download_list (little-endian) ----

	/** Menu.title: 12 battles, then "武将データ" and "その他". */
	static final int BATTLES = 12, CHARA_LIST = 12, OTHER_LIST = 13;
	/** Mode 3 (original) reads area gid + 200 (Game: area_get += 200). */
	static final int ORIGINAL_AREA = 200;
	/** Scenario to battle, as the game's opening (Game.Dr_Opening) sets Menu.sel_stage_no for it. */
	static final Map<Integer, Integer> SCENARIO_BATTLE = Map.of(8, 3, 13, 4);

	/** false (answer "NG  ") when the lists can't be gone through by the client. */
	boolean downloadList(DataOutputStream o) throws IOException {
		Map<Integer, File> area = items("area"), stg = items("stg");
		List<Map<Integer, File>> areas = new ArrayList<>(), stages = new ArrayList<>();
		for (int i = 0; i < LISTS; i++) {
			areas.add(new TreeMap<>());
			stages.add(new TreeMap<>());
		}
		Set<Integer> used = stageAreas();
		for (Map.Entry<Integer, File> e : area.entrySet()) {
			int g = e.getKey();
			boolean battle = used.contains(g) || g >= ORIGINAL_AREA && used.contains(g - ORIGINAL_AREA);
			for (int i = 0; i < BATTLES && battle; i++) areas.get(i).put(g, e.getValue());
			if (!battle) areas.get(OTHER_LIST).put(g, e.getValue());
		}
		for (Map.Entry<Integer, File> e : stg.entrySet()) {
			Integer b = SCENARIO_BATTLE.get(e.getKey());
			stages.get(b != null ? b : OTHER_LIST).put(e.getKey(), e.getValue());
		}
		List<File> pb = new ArrayList<>(items("pl").values());
		pb.addAll(items("bs").values());

		// The client moves on one list a step and then reads entry 0 of the list it entered,
		// until it has done as many entries as all lists hold; an empty list before the last
		// non-empty one would be read past its end.
		boolean gap = false;
		for (int i = 0; i < LISTS; i++) {
			int n = i == CHARA_LIST ? pb.size() : areas.get(i).size() + stages.get(i).size();
			if (n == 0) {
				gap = true;
			} else if (gap) {
				return false;
			}
		}

		for (int pass = 0; pass < 2; pass++) {
			List<Map<Integer, File>> ids = pass == 0 ? areas : stages;
			le(o, LISTS);
			for (int i = 0; i < LISTS; i++) {
				List<File> files = new ArrayList<>(ids.get(i).values());
				if (i == CHARA_LIST && pass == 0) files = pb;
				long bytes = 0, newest = 0;
				for (File f : files) {
					bytes += f.length();
					newest = Math.max(newest, f.lastModified());
				}
				le(o, (int) ((bytes + 1023) / 1024));
				le(o, files.isEmpty() ? 0 : (int) ((newest - 946684800000L) / 86400000L));
				le(o, ids.get(i).size());
				for (int id : ids.get(i).keySet()) le(o, id);
			}
		}
		return true;
	}

	/** The area gids the story stage's base table names ("stage.osd", stg.wb; Game.LoadWb). */
	Set<Integer> stageAreas() throws IOException {
		Set<Integer> s = new TreeSet<>();
		File f = new File(data, "stage.osd");
		if (!f.isFile()) return s;
		try (ZipFile z = new ZipFile(f)) {
			ZipEntry e = z.getEntry("stg.wb");
			if (e == null) return s;
			DataInputStream in = new DataInputStream(z.getInputStream(e));
			byte[] magic = new byte[4];
			in.readFully(magic);
			if (!new String(magic, "ISO-8859-1").equals("PIYO") || in.readInt() != 47) return s;
			in.readInt();           // stage_w
			in.readInt();           // stage_h
			for (int t = 0; t < 3; t++) {
				in.readByte();      // team_type
				in.readShort();     // team_moral
			}
			in.readByte();          // tg_time
			for (int n = in.readInt(); n > 0; n--) {
				s.add((int) in.readShort());
				in.skipBytes(16);   // wh.x, wh.z, pos.x, pos.z
			}
		}
		return s;
	}

	static void le(DataOutputStream o, int v) throws IOException {
		o.writeInt(Integer.reverseBytes(v));
	}

	// ---- character and stage lists ----

	/** The "charalist" data file: "OK  ", int n, n records (null when missing). */
	byte[] charalist() throws IOException {
		File f = new File(data, "charalist");
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	void stageList(DataOutputStream o) throws IOException {
		Map<Integer, File> stg = items("stg");
		o.writeInt(stg.size());
		int datNo = 0;
		for (Map.Entry<Integer, File> e : stg.entrySet()) {
			o.writeByte(datNo);
			o.writeByte(e.getKey());
			str(o, "シナリオ" + e.getKey());
			str(o, "");
			str(o, "");
			try (ZipFile z = new ZipFile(e.getValue())) {
				bytes(o, entry(z, "name.png"));
				bytes(o, entry(z, "open0.jpg"));
			}
			datNo++;
		}
	}

	static byte[] entry(ZipFile z, String name) throws IOException {
		ZipEntry e = z.getEntry(name);
		if (e == null) throw new IOException(name + " missing in " + z.getName());
		try (InputStream in = z.getInputStream(e)) {
			return in.readAllBytes();
		}
	}

	void rankingList(DataOutputStream o) throws IOException {
		int n = items("stg").size();
		o.writeInt(n);
		for (int i = 0; i < n; i++) {
			o.writeByte(i);
			str(o, "ステージ" + (i + 1));
		}
		byte[] cl = charalist();
		if (cl == null) {
			o.writeInt(0);
			return;
		}
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(cl, 4, cl.length - 4));
		int m = in.readInt();
		o.writeInt(m);
		for (int i = 0; i < m; i++) {
			int name = in.readByte(), army = in.readByte(), dat = in.readByte();
			in.skipBytes(in.readInt());
			o.writeByte(name);
			o.writeByte(army);
			o.writeByte(dat);
			str(o, "キャラ" + dat);
		}
	}

	// ---- rankings ----

	/** Mode 1 (time) ranks the smaller point first, the others the larger. */
	void ranking(int mod, int ch, String caller, DataOutputStream o) throws IOException {
		List<Score> l = new ArrayList<>();
		for (Score s : scores) {
			if (s.mod == mod && (ch < 0 || s.ch == ch)) l.add(s);
		}
		l.sort((a, b) -> mod == 1 ? Integer.compare(a.point1, b.point1) : Integer.compare(b.point1, a.point1));
		int rec = Math.min(10, l.size());
		o.writeByte(rec);
		for (int i = 0; i < rec; i++) score(o, l.get(i));
		Score mine = null;
		for (Score s : l) {
			if (s.caller.equals(caller)) {
				mine = s;
				break;
			}
		}
		if (mine == null) {
			o.writeInt(-1);
			return;
		}
		int place = 0;
		while (l.get(place).point1 != mine.point1) place++;
		o.writeInt(place);
		score(o, mine);
	}

	static void score(DataOutputStream o, Score s) throws IOException {
		str(o, s.nick);
		o.writeByte(s.ch);
		o.writeInt(s.point1);
	}

	// ---- helpers ----

	static void str(DataOutputStream o, String s) throws IOException {
		bytes(o, s.getBytes());
	}

	static void bytes(DataOutputStream o, byte[] b) throws IOException {
		o.writeInt(b.length);
		o.write(b);
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null) return m;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			m.put(e < 0 ? kv : kv.substring(0, e), e < 0 ? "" : kv.substring(e + 1));
		}
		return m;
	}
}
