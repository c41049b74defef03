/*
 * Constructors ignore their input; dispose only requests garbage collection.
 */
import java.io.InputStream;

public class Texture {
	public Texture(InputStream is) {

	}

	protected Texture(byte[] ref) {

	}

	public void dispose() {
		try {
			System.gc();
		} catch (Exception e) {

		}
	}
}
