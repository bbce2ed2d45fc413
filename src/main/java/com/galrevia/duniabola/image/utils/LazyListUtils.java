package com.galrevia.duniabola.image.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LazyListUtils {
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here. A failed
	 * read or write is thrown to the caller, as the copy is then incomplete.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		while (true) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

}
