/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes each crash, with
 * time, device model and stack trace, to a text file under external storage. init must run first:
 * it remembers the previous default handler and builds the report directory. When a crash arrives,
 * uncaughtException writes the report through saveCrashReport and writeStringToFile. It then
 * either kills the process or, if writing failed, passes the crash to the remembered handler.
 */
package com.lb.library;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误捕获工具类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private Thread.UncaughtExceptionHandler defaultHandler;
	private String crashDir;

	/**
	 * Must run before any crash reaches this handler, since crashDir and defaultHandler are set
	 * only here; dir becomes a folder under external storage with an error subfolder, e.g. dir
	 * "app" gives <storage>/app/error/.
	 */
	public void init(String dir) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		crashDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ dir + File.separator + "error" + File.separator;
	}

	private boolean writeStringToFile(String data, String file) {
		FileUtils.createFile(file, true);
		FileOutputStream fos = null;
		try {
			// Opened in append mode, so a second report with the same file name is added after the
			// first rather than replacing it.
			fos = new FileOutputStream(file, true);
			fos.write(data.getBytes());
			fos.flush();
			return true;
		} catch (Exception e) {
			LogUtil.e("FileUtils", "writeStringToFile error");
			return false;
		} finally {
			StreamUtil.close(fos);
		}
	}

	private boolean saveCrashReport(Throwable t) {
		// A null throwable writes nothing and returns false, which sends the crash on to the
		// previous handler.
		if (t != null) {
			StringBuffer buf = new StringBuffer();
			// HH is the 24-hour field, so only crashes in the same second share a file name.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
			String cTime = dateFormat.format(new Date(System
					.currentTimeMillis()));
			buf.append("Time: " + cTime).append("\n")
					.append("Phone :" + Build.MODEL).append("\n")
					.append("Exception: " + getStackTrace(t));
			String name = "crash-" + cTime + ".txt";
			return writeStringToFile(buf.toString(), crashDir + name);
		}
		return false;
	}

	/**
	 * 获得异常信息
	 */
	private String getStackTrace(Throwable t) {
		StringWriter stackWriter = null;
		PrintWriter printWriter = null;
		try {
			stackWriter = new StringWriter();
			printWriter = new PrintWriter(stackWriter);
			// Prints t's own trace, then walks getCause() and prints each cause's trace in turn
			// until the chain ends.
			Throwable e = t;
			e.printStackTrace(printWriter);
			while ((e = e.getCause()) != null) {
				e.printStackTrace(printWriter);
			}
			return stackWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtil.close(printWriter);
			StreamUtil.close(stackWriter);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		// True only when the report was written. Otherwise the previous handler, if any, gets the
		// crash.
		boolean success = saveCrashReport(t);
		if (success || defaultHandler == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			defaultHandler.uncaughtException(thread, t);
		}
	}

}
