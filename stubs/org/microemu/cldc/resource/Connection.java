package org.microemu.cldc.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.InputConnection;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's "resource:" connections, which MicroEmulator lacks: Connector finds it
 * by the scheme's name. "resource:///mask.jft" reads the application's resource /mask.jft.
 */
public class Connection implements ClosedConnection, InputConnection {
	private String name;

	public javax.microedition.io.Connection open(String url) throws IOException {
		Connection c = new Connection();
		c.name = "/" + url.substring(url.indexOf(':') + 1).replaceFirst("^/+", "");
		return c;
	}

	public InputStream openInputStream() throws IOException {
		InputStream in = Connection.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		return in;
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public void close() {
	}
}
