/*
 * Robolectric tests for the crash handler and the AndroidUtil bridge. The first test installs
 * CrashHandler as the default handler and feeds it a chained exception. It then checks the exit
 * status of 0, the killed process and the single report under game/error on external storage. The
 * second test checks that AndroidUtil.init passes its arguments through unchanged.
 */
package com.lb.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionWritesReportThenEndsProcess() throws Exception {
		// init replaces the JVM-wide default handler, so the old one is saved and restored in
		// finally to keep other tests unaffected.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		try {
			CrashHandler.getInstance().init("game");
			Throwable crash = new IllegalStateException("outer", new RuntimeException("inner"));
			// Calling the installed handler directly on this thread drives the whole crash path
			// without a real crash.
			assertEquals(0, TestGame.exitStatusOf(() -> Thread.getDefaultUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), crash)));
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		File[] reports = new File(Environment.getExternalStorageDirectory(), "game/error").listFiles();
		// Exactly one report must exist, so a report left over from an earlier run would fail
		// this.
		assertEquals(1, reports.length);
		// The name is crash- followed by six numbers joined by underscores, the first with four
		// digits and the rest with two, then .txt.
		assertTrue(reports[0].getName().matches("crash-\\d{4}(_\\d\\d){5}\\.txt"));
		String report = new String(Files.readAllBytes(reports[0].toPath()));
		assertTrue(report.startsWith("Time: "));
		assertTrue(report.contains("Phone :" + Build.MODEL + "\n"));
		// Both the outer message and its cause must appear, so the report includes the cause
		// chain.
		assertTrue(report.contains("IllegalStateException: outer") && report.contains("RuntimeException: inner"));
	}

	@Test
	public void androidUtilInitReachesNativeLibrary() {
		Context context = RuntimeEnvironment.getApplication();
		TestGame.reset(); // clears the recorded calls
		AndroidUtil.init(context, 3, 5);
		// ShadowAndroidUtil records each init call as an array of its arguments; exactly one such
		// call is expected.
		assertEquals(1, ShadowAndroidUtil.initCalls.size());
		assertArrayEquals(new Object[]{context, 3, 5}, ShadowAndroidUtil.initCalls.get(0));
	}
}
