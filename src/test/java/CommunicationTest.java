/*
 * Checks the client's version query and area download against a local HTTP server that serves one
 * area archive with a set modification time. versions() sends one POST that carries all four check
 * blocks, and each Communication object reads its own block from the shared response in turn. The
 * tests then compare that server time with the SD copy's time before and after a download, and
 * check that an unknown gid fails.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** Communication against the game-server stand-in (port 80, hosts from stubs/hosts). */
class CommunicationTest {
	static final String URL = "http://server.example/cgi/script_s.php";
	static final String[] CHECK = {"&sid0=check_update_area_s", "&sid1=check_update_pl_s",
			"&sid2=check_update_bs_s", "&sid3=check_update_stg_s"};
	/**
	 * gid 12 is the id of the 12.osd archive the setup writes.
	 */
	static final String PATH = "&gid=12&sid=get_area&mdl=0";

	@TempDir
	static Path dir;
	static HttpServer hs;
	static File area;

	@BeforeAll
	static void start() throws Exception {
		File data = dir.resolve("data").toFile();
		data.mkdirs();
		area = new File(data, "12.osd");
		// Creates a zip archive with a single 77-byte entry, which the server sends back whole.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(area))) {
			z.putNextEntry(new ZipEntry("area.ab"));
			z.write(new byte[77]);
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		// Pins the file's timestamp so the test can expect the same instant back as a
		// yyyyMMddhhmmss number.
		c.set(2007, Calendar.APRIL, 1, 12, 30, 0);
		area.setLastModified(c.getTimeInMillis());
		File sd = dir.resolve("sd").toFile();
		sd.mkdirs();
		// Points the sdcard.dir system property at a temporary directory, away from any real one.
		System.setProperty("sdcard.dir", sd.getPath());
		hs = server.GameServer.start(80, data);
	}

	@AfterAll
	static void stop() {
		hs.stop(0);
	}

	/** The version request as Menu sends it, each object reading its own block. */
	static Communication[] versions() throws Exception {
		Communication[] com = new Communication[CHECK.length];
		String body = "sid=get_all_version_s&data=";
		for (int i = 0; i < com.length; i++) {
			com[i] = new Communication(URL, CHECK[i], true);
			body += (i == 0 ? "" : "&") + CHECK[i];
		}
		HttpConnection hc = (HttpConnection) Connector.open(URL, Connector.READ_WRITE, true);
		hc.setRequestMethod(HttpConnection.POST);
		hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		DataOutputStream dos = hc.openDataOutputStream();
		dos.write(body.getBytes());
		dos.close();
		// Reads a four-byte status, then each block in the order the checks were sent; the final
		// -1 shows the objects consumed the whole response.
		DataInputStream odis = hc.openDataInputStream();
		byte[] res = new byte[4];
		odis.read(res);
		assertEquals("OK  ", new String(res));
		for (Communication c : com) c.setCommunicationCeckServer(odis);
		assertEquals(-1, odis.read());
		odis.close();
		hc.close();
		return com;
	}

	@Test
	void areaFetchedToSdAndDateCompared() throws Exception {
		Communication[] com = versions();
		assertArrayEquals(new int[] {12}, com[0].getGidList());
		assertEquals(0, com[1].getGidList().length);
		assertEquals(20070401123000L, com[0]._getLastModified(PATH));

		SDBinding sd = new SDBinding();
		String name = Communication.address2name(PATH);
		// Before the download the SD copy is older than the server's file, the case that calls for
		// a fetch.
		assertTrue(Communication.ms2yyyyMMddhhmmss(sd.getLastModified(name)) < com[0]._getLastModified(PATH));

		InputStream in = com[0].readJarStream(PATH);
		assertEquals(area.length(), in.available());
		in.close();
		com[0].closeStream();
		InputStream saved = sd.readStream(name);
		assertArrayEquals(Files.readAllBytes(area.toPath()), saved.readAllBytes());
		sd.closeStream();
		// After readJarStream has saved its copy to the SD, the local time is no earlier than the
		// server's.
		assertTrue(Communication.ms2yyyyMMddhhmmss(sd.getLastModified(name)) >= com[0]._getLastModified(PATH));
	}

	@Test
	void missingItemIsAnError() throws Exception {
		Communication com = versions()[0];
		assertThrows(java.io.IOException.class, () -> com.readJarStream("&gid=13&sid=get_area&mdl=0"));
		com.closeStream();
		// An area that does not exist reports 0 as its time.
		assertEquals(0, com._getLastModified("&gid=13&sid=get_area&mdl=0"));
	}
}
