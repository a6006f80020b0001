package com.lb.library;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * Creates the folders that path needs, then the file itself when isFile is true, or the path as
	 * a folder when it is false. An existing file is kept as it is.
	 */
	public static boolean createFile(String path, boolean isFile) {
		File file = new File(path);
		if (!isFile) {
			return file.isDirectory() || file.mkdirs();
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return false;
		}
		try {
			return file.isFile() || file.createNewFile();
		} catch (IOException e) {
			LogUtil.e("FileUtils", "createFile error: " + e.getMessage());
			return false;
		}
	}
}
