/*
 * Robolectric tests that drive the ad flows end to end, from the game's static
 * AdvertisementFactory calls and AdvManager calls through the loaders AdMobConfig registers. They
 * check when the game is called back after full-screen ads, the exit and rect dialogs, banner
 * visibility, the once-only native ad view, and shouldShowAd across launches. Time advances
 * through TestGame.idle and idleFor and single main-looper tasks. Callbacks to the game are read
 * from ShadowAdvertisementFactory.calls.
 */
package com.prisario.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.ads.admob.AdMobConfig;
import com.prisario.ads.core.entity.AdPlacement;
import com.prisario.ads2.AdListener2;

import org.cocos2dx.cpp.AdvertisementFactory;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ShadowAdvertisementFactory;
import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The ad flows, from the game's calls or app code through the project's loaders and the AdMob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {
	/**
	 * Records the listener's events in order for the banner test.
	 */
	private final List<String> events = new ArrayList<>();
	private final AdListener2 recorder = new AdListener2() {
		@Override
		public void onLoaded() {
			events.add("loaded");
		}

		@Override
		public void onFailed(String reason) {
			events.add("failed");
		}
	};

	/**
	 * Wraps a loader name in an AdPlacement so that calls reach the loaders registered under that
	 * name.
	 */
	private static AdvManager with(String name) {
		return AdvManager.with2(new AdPlacement().setName(name));
	}

	/** App code's own start, with the banner unit given. */
	private static void initApp(AdvConfig config, String bannerUnit) {
		// Resets the shared game state before running init again with the new config.
		TestGame.reset();
		// The units are registered under the names I, R and B, so with("B") later reaches the
		// banner unit passed here.
		AdvManager.with2(null).init(RuntimeEnvironment.getApplication(), config.addAdUnit(new AdMobConfig()
				.setInterstitialId("I", "i").setRectId("R", "r").setBannerId("B", bannerUnit)));
	}

	@Test
	public void fullScreenAdvCallsBackAfterTheAdClosesOrAtOnceWhenNoneIsReady() {
		TestGame.start();
		List<String> calls = ShadowAdvertisementFactory.calls;
		// Type 3 takes the preloaded ad. Type 4 then finds none ready and is answered at once,
		// while a replacement load is queued.
		AdvertisementFactory._showfullScreenAdv(3);
		AdvertisementFactory._showfullScreenAdv(4); // the replacement still loads
		assertEquals(List.of("FullAdvFun(4)"), calls);
		// Running these two queued tasks opens the ad but still calls nothing back.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the replacement's load
		shadowOf(Looper.getMainLooper()).runOneTask(); // onAdOpened
		assertEquals(List.of("FullAdvFun(4)"), calls);
		// After 3000 ms the ad has closed and type 3 is answered, and by then the replacement is
		// loaded.
		TestGame.idleFor(3000);
		assertEquals(List.of("FullAdvFun(4)", "FullAdvFun(3)"), calls);
		assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
	}

	@Test
	public void enterInterstitialThatNeverOpensCallsBackOnceAfterThreeSeconds() {
		AppActivity activity = TestGame.start();
		TestGame.idleFor(60 * 60 * 1000); // the preloaded ad expires, so its show() does nothing
		int[] callbacks = {0};
		// The counter is an array so that the lambda can change it.
		with(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN).showEnterInterstitialAdv(activity, false, () -> callbacks[0]++);
		TestGame.idleFor(2999);
		// The callback waits the full 3000 ms: none at 2999, and exactly one by 12999 even though
		// the ad never opened.
		assertEquals(0, callbacks[0]);
		TestGame.idleFor(10000);
		assertEquals(1, callbacks[0]);
		// The ad never opened, so the enter ad is not counted as executed.
		assertFalse(AdvertisementFactory.isEnterAdvExcuted());
	}

	@Test
	public void exitFullAdvCoversTheGameWhileTheAdIsOpenThenExits() {
		AppActivity activity = TestGame.start();
		AdvertisementFactory._showExitFullAdv();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the replacement's load
		shadowOf(Looper.getMainLooper()).runOneTask(); // onAdOpened
		// Once the exit ad is open, an AdvDialog with the leaving text covers the game.
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave instanceof AdvDialog && leave.isShowing());
		assertTrue(shadowOf(leave.getWindow().getDecorView()).innerText().contains(activity.getString(R.string.adv_leaving)));
		boolean[] waited = {false};
		// The exit must come inside exitStatusOf with status 0. waited shows that it did not come
		// before the end of the 2000 ms delay.
		assertEquals(0, TestGame.exitStatusOf(() -> {
			TestGame.idleFor(1999); // onAdClosed, then most of the 2000 ms delay
			waited[0] = true;
			TestGame.idleFor(1);
		}));
		assertTrue(waited[0]);
		// After exiting, the activity is finishing and the covering dialog is gone.
		assertTrue(activity.isFinishing());
		assertFalse(leave.isShowing());
	}

	@Test
	public void advDialogShowsTheRectAdOnceItLoaded() {
		TestGame.start();
		AdvertisementFactory._showAdvDialog();
		// The first call finds no rect ad loaded and shows nothing, but idling lets the load
		// finish.
		TestGame.idle();
		assertNull(ShadowDialog.getLatestDialog());
		AdvertisementFactory._showAdvDialog();
		// The second call has a loaded ad, so an AdDialog shows with the AdView inside
		// rect_container.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AdDialog && dialog.isShowing());
		AdView ad = (AdView) ((ViewGroup) dialog.findViewById(R.id.rect_container)).getChildAt(0);
		assertSame(AdSize.MEDIUM_RECTANGLE, ad.getAdSize());
	}

	@Test
	public void stateQueriesFollowThePreloadedInterstitial() {
		TestGame.start();
		// Startup preloads the interstitial, and showing one uses it up.
		assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
		AdvertisementFactory._showfullScreenAdv(1);
		assertFalse(AdvertisementFactory.isInterstitialAdvLoaded());
		// The flag turns true only after the looper runs the shown ad.
		assertFalse(AdvertisementFactory.isEnterAdvExcuted());
		TestGame.idle();
		assertTrue(AdvertisementFactory.isEnterAdvExcuted());
	}

	@Test
	public void bannerContainerStaysHiddenUntilTheBannerLoadsOrFails() {
		AppActivity activity = TestGame.start();
		FrameLayout container = new FrameLayout(activity);
		with(AdvertisementFactory.ADMOB_BANNER_MAIN).showBanner(container, recorder);
		// The container is hidden as soon as the banner is requested, and no event fires until the
		// looper runs.
		assertEquals(View.GONE, container.getVisibility());
		assertTrue(events.isEmpty());
		TestGame.idle();
		// Once the banner loads, the container becomes visible and the listener gets exactly one
		// onLoaded.
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(List.of("loaded"), events);

		// Init runs again with a different unit for B. Its banner load fails, so the listener gets
		// onFailed and the container stays GONE.
		initApp(new AdvConfig(), "");
		events.clear();
		FrameLayout emptyUnitContainer = new FrameLayout(activity);
		with("B").showBanner(emptyUnitContainer, recorder);
		TestGame.idle();
		assertEquals(List.of("failed"), events);
		assertEquals(View.GONE, emptyUnitContainer.getVisibility());
	}

	@Test
	public void nativeAdViewHandsOutEachLoadedAdOnceAndNoneWhenDisabled() {
		TestGame.start(); // its setup already loaded the native ad
		// The first view takes the preloaded ad and carries the requested 300 by 200 size and the
		// ad's headline.
		NativeAdView view = AdvManager.with2(null).getNativeAdView(300, 200);
		assertEquals(300, view.getLayoutParams().width);
		assertEquals(200, view.getLayoutParams().height);
		assertEquals("Test Ad: YOUR_ADMOB_RECT_UNIT_ID", view.getNativeAd().getHeadline());
		assertEquals(view.getNativeAd().getHeadline(), ((TextView) view.getHeadlineView()).getText().toString());
		assertNull(AdvManager.with2(null).getNativeAdView(300, 200)); // the next one still loads
		TestGame.idle();
		// After idling the next ad has loaded and is handed out.
		assertNotNull(AdvManager.with2(null).getNativeAdView(300, 200));

		// With rect ads turned off in the config, getNativeAdView stays null both before and after
		// idling.
		initApp(new AdvConfig().setRectAdEnabled(false), "b");
		assertNull(AdvManager.with2(null).getNativeAdView(300, 200));
		TestGame.idle();
		assertNull(AdvManager.with2(null).getNativeAdView(300, 200));
	}

	@Test
	public void shouldShowAdOnTheFirstLaunchUntilRatingTurnsItOff() {
		initApp(new AdvConfig().setShowProbability(0), "b");
		// On the first launch ads show even with probability 0. Turning rating off through
		// AdPreferences then stops them.
		assertTrue(AdvManager.with2(null).shouldShowAd());
		AdPreferences.getInstance().setRateEnabled(false);
		assertFalse(AdvManager.with2(null).shouldShowAd());

		AdPreferences.getInstance().setRateEnabled(true);
		initApp(new AdvConfig().setShowProbability(0), "b"); // a later launch draws, and 0 never passes
		assertFalse(AdvManager.with2(null).shouldShowAd());
	}
}
