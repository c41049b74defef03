import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the phone's JAR-archive reader, used for the .osd archives (ZIP format;
 * java.util.zip does the work). The constructor reads every entry into memory, so entries are
 * found by name in any order, each stream holds its whole entry, and entries stay readable after
 * close.
 */
public class JarInflater {
	private final InputStream in;
	private final Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();

	public JarInflater(InputStream archive) throws IOException {
		in = archive;
		ZipInputStream zis = new ZipInputStream(archive);
		byte[] buf = new byte[4096];
		for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
			if (e.isDirectory())
				continue;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int n; (n = zis.read(buf)) > 0;)
				out.write(buf, 0, n);
			entries.put(e.getName(), out.toByteArray());
		}
	}

	/** The entry's data, or null when the archive has no such entry. */
	public InputStream getInputStream(String name) {
		byte[] b = entries.get(name);
		return b == null ? null : new ByteArrayInputStream(b);
	}

	/** The entry's uncompressed size, or -1 when the archive has no such entry. */
	public int getSize(String name) {
		byte[] b = entries.get(name);
		return b == null ? -1 : b.length;
	}

	public void close() throws IOException {
		in.close();
	}
}
