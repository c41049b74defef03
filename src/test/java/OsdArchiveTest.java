import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An .osd archive loaded the way the game loads one (DtoSLib.getSDBindingData through the
 * MIDlet's resources, then JarInflater), read the way Game reads an area and its events.
 */
class OsdArchiveTest {
	static final String NAME = "osd_archive_test.osd";
	static File file;

	@BeforeAll
	static void writeArchive() throws Exception {
		// the archive goes next to the test classes, where the MIDlet's resource lookup finds it
		file = new File(new File(OsdArchiveTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), NAME);
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file));
		// collision files start with the header int and the version
		put(z, "area1.col", col(100), ZipEntry.DEFLATED);
		put(z, "area2.col", col(101), ZipEntry.STORED);
		put(z, "event0.jpg", new byte[3], ZipEntry.DEFLATED);
		put(z, "event1.jpg", new byte[5], ZipEntry.DEFLATED);
		put(z, "event1.bcv", new byte[2000], ZipEntry.DEFLATED);
		put(z, "area1_2.png", new byte[0], ZipEntry.DEFLATED);
		z.close();
		DtoSLib.mainMdlet = new Main();
	}

	static byte[] col(int version) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(575092066);
		d.writeInt(version);
		return b.toByteArray();
	}

	static void put(ZipOutputStream z, String name, byte[] data, int method) throws Exception {
		ZipEntry e = new ZipEntry(name);
		e.setMethod(method);
		if (method == ZipEntry.STORED) {
			CRC32 crc = new CRC32();
			crc.update(data);
			e.setSize(data.length);
			e.setCrc(crc.getValue());
		}
		z.putNextEntry(e);
		z.write(data);
		z.closeEntry();
	}

	@AfterAll
	static void removeArchive() {
		file.delete();
	}

	@Test
	void areaCollisionStaysReadableAfterTheArchiveIsClosed() throws Exception {
		InputStream jis = DtoSLib.getSDBindingData(NAME);
		JarInflater ji = new JarInflater(jis);
		// as Game.18: the entry stream is closed before it is read, the archive before the
		// second collision set is read mid-battle
		InputStream is = ji.getInputStream("area1.col");
		DataInputStream col0 = new DataInputStream(is);
		is.close();
		assertTrue(ji.getSize("area2.col") >= 0);
		is = ji.getInputStream("area2.col");
		DataInputStream col1 = new DataInputStream(is);
		is.close();
		ji.close();
		jis.close();

		assertEquals(575092066, col0.readInt());
		assertEquals(100, col0.readInt());
		assertEquals(575092066, col1.readInt());
		assertEquals(101, col1.readInt());
	}

	@Test
	void eventsAreCountedUpToTheFirstMissingOne() throws Exception {
		JarInflater ji = new JarInflater(DtoSLib.getSDBindingData(NAME));
		// as Game.16: the count loop ends only because a missing entry has a negative size
		int n = 0;
		while (n < 10 && ji.getSize("event" + n + ".jpg") >= 0)
			n++;
		assertEquals(2, n);
		assertTrue(ji.getSize("event0.bcv") < 0);
		assertNull(ji.getInputStream("event0.bcv"));
		// an empty entry counts as absent where the game asks for a size above 0
		assertEquals(0, ji.getSize("area1_2.png"));

		// the event data buffer is sized by available(): the whole entry at once
		InputStream is = ji.getInputStream("event1.bcv");
		assertEquals(2000, is.available());
		assertEquals(ji.getSize("event1.bcv"), is.available());
		ji.close();
	}

	@Test
	void aMissingArchiveFailsToOpen() {
		assertThrows(Exception.class, () -> new JarInflater(DtoSLib.getSDBindingData("no_such_archive.osd")));
	}
}
