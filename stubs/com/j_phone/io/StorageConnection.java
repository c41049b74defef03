package com.j_phone.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;

/**
 * Stand-in for a connection to a file on the phone's SD card (com.j_phone.io.StorageConnection).
 * The SD card is a folder on this machine: the system property "sdcard.dir", by default the
 * folder "sdcard" in the working directory. Phone paths such as "/ms/Other Documents/musou/x"
 * are taken relative to that folder.
 */
public class StorageConnection implements Connection {
	private final File file;
	private InputStream in;
	private OutputStream out;

	public static File folder() {
		return new File(System.getProperty("sdcard.dir", "sdcard"));
	}

	public StorageConnection(String path) {
		file = new File(folder(), path);
	}

	public File getFile() {
		return file;
	}

	public InputStream openInputStream() throws IOException {
		return in = new FileInputStream(file);
	}

	public OutputStream openOutputStream() throws IOException {
		file.getParentFile().mkdirs();
		return out = new FileOutputStream(file);
	}

	public void close() throws IOException {
		if (in != null)
			in.close();
		if (out != null)
			out.close();
	}
}
