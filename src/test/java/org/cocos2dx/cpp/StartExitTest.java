/*
 * Tests the game's start and exit paths through AppActivity and the static AdvertisementFactory
 * calls that the game's native side makes. The start test checks the ad config that AppActivity
 * sets up, and that the app wall opens. The exit tests press the rate dialog's exit button, or
 * call exit with rating turned off. Each one expects System.exit with status 0, seen through
 * TestGame.exitStatusOf, and a finishing activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.prisario.ads.AdPreferences;
import com.prisario.ads.AdvDialog;
import com.prisario.ads.AdvManager;
import com.prisario.ads.RateDialog;
import com.prisario.ads.R;
import com.prisario.ads.admob.AdMobConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartExitTest {

	@Test
	public void startSetsUpAdsAndAppWall() {
		TestGame.start();
		AdMobConfig admob = (AdMobConfig) AdvManager.with2(null).getConfig().getAdUnit("ADMOB");
		// These ids are the values AppActivity's config gives the ADMOB unit.
		assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", admob.getInterstitialAdUnit());
		assertEquals("YOUR_ADMOB_RECT_UNIT_ID", admob.getNativeAdUnit());
		// the interstitial loader is registered under its name and preloaded (AdFlowsTest uses the others)
		assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
		// Opening the app wall shows an alert dialog.
		AppWall_SDK.IntentActivity();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitButtonShowsExitInterstitialThenExits() {
		AppActivity activity = TestGame.start();
		AdvertisementFactory._showExitAdv();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate.isShowing());
		// The exit happens only after the leave delay, so the click and both idles must run inside
		// exitStatusOf.
		assertEquals(0, TestGame.exitStatusOf(() -> {
			rate.findViewById(R.id.adv_rate_exit).performClick();
			TestGame.idle(); // the ad opens and closes; the leave cover stays until the delay ends
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Moving the clock on 2000 ms passes the leave cover's delay, which lets the exit run.
			TestGame.idleFor(2000);
		}));
		Dialog leave = ShadowDialog.getLatestDialog();
		// The latest dialog is now the leave AdvDialog, and it was closed before the exit.
		assertTrue(leave instanceof AdvDialog && !leave.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithoutAdExitsAtOnce() {
		AppActivity activity = TestGame.start();
		AdvertisementFactory._showfullScreenAdv(1); // takes the preloaded ad; the next one loads
		AdvertisementFactory._showExitAdv();
		Dialog rate = ShadowDialog.getLatestDialog();
		// With no ad ready, the exit click exits without any looper idle.
		assertEquals(0, TestGame.exitStatusOf(() -> rate.findViewById(R.id.adv_rate_exit).performClick()));
		assertTrue(activity.isFinishing() && !rate.isShowing());

		// no ad should show: gameexit() on the GL thread, no dialog
		activity = TestGame.start();
		// With rating turned off, _showExitAdv exits directly.
		AdPreferences.getInstance().setRateEnabled(false);
		assertEquals(0, TestGame.exitStatusOf(AdvertisementFactory::_showExitAdv));
		assertTrue(activity.isFinishing());
		// No new dialog was shown, so the latest is still the rate dialog from the first part.
		assertSame(rate, ShadowDialog.getLatestDialog());
	}
}
