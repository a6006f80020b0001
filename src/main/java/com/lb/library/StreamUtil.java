package com.lb.library;

import java.io.Closeable;

public class StreamUtil {

	/**
	 * Closes the stream, ignoring a null one and any error from closing.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing left to do with a stream that fails to close
			}
		}
	}
}
