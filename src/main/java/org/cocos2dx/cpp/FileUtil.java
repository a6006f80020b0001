/*
 * Static file and image helpers: deleting regular files, resolving a content or file Uri to a
 * filesystem path, decoding a large image at reduced size and writing a bitmap out as PNG.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lb.library.StreamUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	public static boolean deleteFile(final String filePath) {
		File file = new File(filePath);
		// Directories and missing paths are not deleted and give false; deleteFile1 behaves the
		// same.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}

		return false;

	}

	public static boolean deleteFile1(String filePath) {
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	public static String getPhotoPathByLocalUri(Context context,
			final Uri localUri) {
		Cursor cursor = null;
		try {

			// A file Uri already holds the path. Other Uris are looked up in the MediaStore DATA
			// column of the first row, and any failure there, such as a null cursor or no rows, is
			// caught and gives null.
			if ("file".equals(localUri.getScheme())) {
				return localUri.getPath();
			} else {
				final String[] filePathColumn = { MediaStore.MediaColumns.DATA };
				cursor = context.getContentResolver().query(localUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				return cursor.getString(columnIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static Bitmap resetImage(final String pathName) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, newOpts);
		Log.e("---->", "options.outHeight:" + newOpts.outHeight);
		Log.e("---->", "options.outWidth:" + newOpts.outWidth);
		// Scale factors truncate toward zero, e.g. a 3000-wide, 4000-high image gives 4 and 2, so
		// inSampleSize is 4. Anything under 2500 wide and 1800 high keeps scale 1 and decodes at
		// full size.
		int scale1 = (int) (newOpts.outHeight / 900.0f);
		int scale2 = (int) (newOpts.outWidth / 1250.0f);
		int scale = Math.max(scale2, scale1);
		if (scale < 1) {
			scale = 1;
		}
		newOpts.inSampleSize = scale;
		newOpts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, newOpts);

	}

	public static void saveImage(Bitmap bitmap, String path) {
		final boolean append = false;
		BufferedOutputStream bos = null;
		try {
			// 输出到指定的图片文件路径，append参数设定为false，如果为true，会导致之前生成的图片文件，文件越大，读取的越慢!
			bos = new BufferedOutputStream(
					new FileOutputStream(path, append));
			// PNG is lossless, so the quality argument 80 has no effect; exceptions are printed
			// and swallowed, leaving the caller no sign of failure.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(bos);
		}

	}

		
}
