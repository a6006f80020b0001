/*
 * Tests FileUtil's helpers: deleting files, finding a photo path from a file or content URI,
 * scaling down large images and saving a bitmap as PNG. Every file is created in the app's cache
 * directory. The write helper encodes a blank bitmap of the given size as PNG and returns its path
 * for resetImage to read. MediaProvider is registered under the media.test authority and answers
 * content URI queries with one DATA row.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deleteFilesRefusesFoldersAndMissingPaths() throws Exception {
		File file = new File(context.getCacheDir(), "a.txt");
		File file1 = new File(context.getCacheDir(), "b.txt");
		// Both files must exist first, so that the true results below come from real deletions.
		assertTrue(file.createNewFile() && file1.createNewFile());
		assertTrue(FileUtil.deleteFile(file.getPath()));
		assertTrue(FileUtil.deleteFile1(file1.getPath()));
		assertFalse(file.exists() || file1.exists());
		// Deleting a path a second time returns false, because it no longer exists.
		assertFalse(FileUtil.deleteFile(file.getPath()));
		assertFalse(FileUtil.deleteFile1(file1.getPath()));
		// Both delete methods refuse a directory, and the check after them confirms the cache
		// directory is still there.
		assertFalse(FileUtil.deleteFile(context.getCacheDir().getPath()));
		assertFalse(FileUtil.deleteFile1(context.getCacheDir().getPath()));
		assertTrue(context.getCacheDir().isDirectory());
	}

	@Test
	public void photoPathOfFileAndContentUris() {
		// For a file URI, the path is taken from the URI itself and no query is made.
		assertEquals("/sdcard/DCIM/a.jpg", FileUtil.getPhotoPathByLocalUri(context, Uri.parse("file:///sdcard/DCIM/a.jpg")));
		// The provider must be registered before the content URI is resolved, or the query has
		// nobody to answer it.
		Robolectric.setupContentProvider(MediaProvider.class, "media.test");
		assertEquals("/sdcard/DCIM/b.jpg", FileUtil.getPhotoPathByLocalUri(context, Uri.parse("content://media.test/images/7")));
		// nobody serves this authority: null cursor
		assertNull(FileUtil.getPhotoPathByLocalUri(context, Uri.parse("content://nobody/images/7")));
	}

	@Test
	public void resetImageDownscalesLargeImagesAndSaveImageWritesPng() throws Exception {
		// A 2600 by 1000 image comes back halved to 1300 by 500, which keeps its 2.6 ratio, while
		// 1000 by 800 comes back at full size.
		assertSize(1300, 500, FileUtil.resetImage(write(2600, 1000)));
		assertSize(1000, 800, FileUtil.resetImage(write(1000, 800)));
		String path = new File(context.getCacheDir(), "saved.png").getPath();
		FileUtil.saveImage(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), path);
		// Decoding the file again shows that saveImage wrote a readable image of the same size.
		assertSize(30, 20, BitmapFactory.decodeFile(path));
	}

	private String write(int width, int height) throws Exception {
		// The file name is built from the size, so each written image gets its own file.
		File file = new File(context.getCacheDir(), width + "x" + height + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private static void assertSize(int width, int height, Bitmap bitmap) {
		// Width and height are compared as one string, so a failure shows both dimensions.
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
