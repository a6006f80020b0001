package org.cocos2dx.cpp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lb.library.ShadowAndroidUtil;
import com.prisario.ads.AdDialog;
import com.prisario.ads.AdvDialog;
import com.prisario.ads.AdvManager;
import com.prisario.ads.RateDialog;
import com.prisario.ads.gift.GiftSelector;
import com.prisario.appwall.AppWallManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/**
 * Test helper: starts the game as Android does, drives the main looper, and traps System.exit so
 * that an exit is seen without ending the test JVM.
 */
public final class TestGame {

	private TestGame() {
	}

	/** Clears the singletons that outlive a test, as a new process would, then launches AppActivity. */
	public static AppActivity start() {
		reset();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Clears the singletons that outlive a test, as a new process would. */
	public static void reset() {
		ShadowAdvertisementFactory.calls.clear();
		ShadowAndroidUtil.initCalls.clear();
		setStatic(AdvManager.class, "instance", null);
		setStatic(AppWallManager.class, "instance", null);
		setStatic(AdDialog.class, "instance", null);
		setStatic(AdvDialog.class, "progressDialog", null);
		setStatic(AdvDialog.class, "leaveDialog", null);
		setStatic(RateDialog.class, "current", null);
		setStatic(GiftSelector.class, "current", null);
		setStatic(GiftSelector.class, "pending", null);
		setStatic(GiftSelector.class, "showCount", 1);
		setStatic(GiftSelector.class, "levelRepeated", false);
		setStatic(GiftSelector.class, "lastLevel", -1);
	}

	/** Runs everything due on the main looper now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on and runs what falls due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the action and returns the status it gave System.exit; fails when it does not exit.
	 */
	@SuppressWarnings("removal")
	public static int exitStatusOf(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			action.run();
		} catch (ExitTrapped exit) {
			return exit.status;
		} finally {
			System.setSecurityManager(null);
		}
		fail("no System.exit");
		return -1;
	}

	private static final class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			this.status = status;
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
