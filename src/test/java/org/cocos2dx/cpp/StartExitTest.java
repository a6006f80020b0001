package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.ads.AdDialog;
import com.prisario.ads.AdPreferences;
import com.prisario.ads.AdvDialog;
import com.prisario.ads.AdvManager;
import com.prisario.ads.RateDialog;
import com.prisario.ads.R;
import com.prisario.ads.admob.AdMobConfig;
import com.prisario.ads.core.entity.AdPlacement;
import com.prisario.ads2.AdListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartExitTest {

	@Test
	public void startSetsUpAdsAndAppWall() {
		AppActivity activity = TestGame.start();
		AdMobConfig admob = (AdMobConfig) AdvManager.with2(null).getConfig().getAdUnit("ADMOB");
		assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", admob.getInterstitialAdUnit());
		assertEquals("YOUR_ADMOB_RECT_UNIT_ID", admob.getNativeAdUnit());
		// each ADMOB_* loader answers under its name
		assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
		AdvertisementFactory._showAdvDialog();
		TestGame.idle();
		AdvertisementFactory._showAdvDialog();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
		FrameLayout banner = new FrameLayout(activity);
		AdvManager.with2(new AdPlacement().setName(AdvertisementFactory.ADMOB_BANNER_MAIN))
				.showBanner(banner, new AdListener2());
		TestGame.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		AppWall_SDK.IntentActivity();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitButtonShowsExitInterstitialThenExits() {
		AppActivity activity = TestGame.start();
		AdvertisementFactory._showExitAdv();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate.isShowing());
		assertEquals(0, TestGame.exitStatusOf(() -> {
			rate.findViewById(R.id.adv_rate_exit).performClick();
			TestGame.idle(); // the ad opens and closes; the leave cover stays until the delay ends
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			TestGame.idleFor(2000);
		}));
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave instanceof AdvDialog && !leave.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithoutAdExitsAtOnce() {
		AppActivity activity = TestGame.start();
		AdvertisementFactory._showfullScreenAdv(1); // takes the preloaded ad; the next one loads
		AdvertisementFactory._showExitAdv();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals(0, TestGame.exitStatusOf(() -> rate.findViewById(R.id.adv_rate_exit).performClick()));
		assertTrue(activity.isFinishing() && !rate.isShowing());

		// no ad should show: gameexit() on the GL thread, no dialog
		activity = TestGame.start();
		AdPreferences.getInstance().setRateEnabled(false);
		assertEquals(0, TestGame.exitStatusOf(AdvertisementFactory::_showExitAdv));
		assertTrue(activity.isFinishing());
		assertSame(rate, ShadowDialog.getLatestDialog());
	}
}
