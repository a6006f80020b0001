/*
 * Tests the ad loaders both as single classes and as AdLoaderManager builds them from a config.
 * Fake loaders and the recorder listener append each call and result to the calls list, and each
 * test compares that list with the order it expects. JUnit creates a new instance for every test,
 * so the list starts empty each time. The loadAll helper registers one interstitial, one rect and
 * one banner unit, then idles the main looper so the first loads finish before anything is
 * asserted.
 */
package com.prisario.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.ads.AdvConfig;
import com.prisario.ads.admob.AdMobConfig;
import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.InterstitialAd2;
import com.prisario.ads2.AdListener2;
import com.prisario.ads2.WeightedSorter;
import com.prisario.ads2.WeightedSorter.WeightedItem;

import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the ad flows rest on: composites, loadAll's enable flags, the interstitial loader, WeightedSorter. */
@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {
	/**
	 * The order log that the fakes and the recorder write to. A composite's fallback path can be
	 * read from it step by step.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * Logs "loaded", or "failed " followed by the reason, so each loader's result sits in calls
	 * directly after its name.
	 */
	private final AdListener2 recorder = new AdListener2() {
		@Override
		public void onLoaded() {
			calls.add("loaded");
		}

		@Override
		public void onFailed(String reason) {
			calls.add("failed " + reason);
		}
	};

	private static <T> WeightedItem<T> item(T value, int weight) {
		return new WeightedItem<>(value, weight);
	}

	/**
	 * A fake banner loader of type 2. It logs its name, then calls back at once with success, or
	 * with a failure whose reason is its name. Because the callback is synchronous, a composite's
	 * whole chain runs inside a single loadBanner call.
	 */
	private BannerAdLoader banner(String name, boolean loads) {
		return new BannerAdLoader() {
			public int getType() {
				return 2;
			}

			public void setEnabled(boolean enabled) {
			}

			public void loadBanner(ViewGroup container, AdListener2 listener) {
				calls.add(name);
				if (loads)
					listener.onLoaded();
				else
					listener.onFailed(name);
			}
		};
	}

	/**
	 * A fake rect loader of type 1. It logs its name and returns the given agent; a null agent
	 * means no ad is ready.
	 */
	private RectLoader rect(String name, AdAgent agent) {
		return new RectLoader() {
			public int getType() {
				return 1;
			}

			public void setEnabled(boolean enabled) {
			}

			public AdAgent getRectAd() {
				calls.add(name);
				return agent;
			}
		};
	}

	/** Loaders as AdMobConfig registers them, after their first loads. */
	private static AdLoaderManager loadAll(AdvConfig config, boolean isResume, String interstitialUnit) {
		// A new manager for each call keeps loaders configured with different flags apart.
		AdLoaderManager manager = new AdLoaderManager();
		manager.loadAll(RuntimeEnvironment.getApplication(), config.addAdUnit(new AdMobConfig()
				.setInterstitialId("I", interstitialUnit).setRectId("R", "r").setBannerId("B", "b")), isResume);
		TestGame.idle();
		return manager;
	}

	private static AdAgent rectAdAfterLoad(AdLoaderManager manager) {
		// The first call only starts a load. After the idle, the second call sees its result.
		manager.getRectLoader("R").getRectAd(); // starts the load
		TestGame.idle();
		return manager.getRectLoader("R").getRectAd();
	}

	@Test
	public void compositeBannerTriesHeadThenTheOthersUntilOneLoads() {
		new CompositeBannerLoader(banner("head", false), List.of(item(banner("a", false), 1),
				item(banner("b", true), 1), item(banner("c", true), 1)), false).loadBanner(null, recorder);
		// The head and a fail, then b loads. The chain stops there, so c is never asked.
		assertEquals(List.of("head", "failed head", "a", "failed a", "b", "loaded"), calls);

		calls.clear(); // weighted order leaves zero weights out
		// With the last argument true the order is weighted, and the weight-0 item is left out
		// even though it would load. The null head is skipped, so d alone runs.
		new CompositeBannerLoader(null, List.of(item(banner("zero", true), 0), item(banner("d", false), 1)), true)
				.loadBanner(null, recorder);
		assertEquals(List.of("d", "failed d"), calls);
	}

	@Test
	public void compositeRectReturnsTheFirstAdFromHeadThenTheOthers() {
		// This agent always reports itself as loaded, so any loader that returns it counts as
		// having an ad.
		AdAgent ad = new AdAgent(null) {
			public void loadInto(ViewGroup container) {
			}

			public View getView() {
				return null;
			}

			public void setAdListener(AdListener2 listener) {
			}

			public void loadAd() {
			}

			public boolean isLoaded() {
				return true;
			}

			public boolean isLoading() {
				return false;
			}
		};
		RectLoader loader = new CompositeRectLoader(rect("head", null), List.of(item(rect("a", null), 1),
				item(rect("b", ad), 1), item(rect("c", ad), 1)), false);
		assertSame(ad, loader.getRectAd());
		// b returned an ad, so c is never asked.
		assertEquals(List.of("head", "a", "b"), calls);
		// With a head that has no ad and no other loaders, the result is null.
		assertNull(new CompositeRectLoader(rect("none", null), List.of(), false).getRectAd());
	}

	@Test
	public void loadAllEnablesLoadersByTheConfigFlagsAndResume() {
		// forceShowAd and showOnBack are off by default: on resume rect and interstitial loaders stay off
		AdLoaderManager resumed = loadAll(new AdvConfig(), true, "i");
		// On resume with default flags, neither the rect nor the interstitial loader loads.
		assertNull(rectAdAfterLoad(resumed));
		assertFalse(resumed.getInterstitialLoader("I").isAdReady());
		AdLoaderManager fresh = loadAll(new AdvConfig(), false, "i");
		assertNotNull(rectAdAfterLoad(fresh));
		assertTrue(fresh.getInterstitialLoader("I").isAdReady());

		// With rect ads disabled, the rect and interstitial loaders stay empty. The banner loader
		// adds no view and never calls the listener, which leaves calls empty.
		AdLoaderManager rectOff = loadAll(new AdvConfig().setRectAdEnabled(false), false, "i");
		assertNull(rectAdAfterLoad(rectOff));
		assertFalse(rectOff.getInterstitialLoader("I").isAdReady());
		FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
		rectOff.getBannerLoader("B").loadBanner(container, recorder);
		TestGame.idle();
		assertEquals(0, container.getChildCount());
		assertTrue(calls.isEmpty());
	}

	@Test
	public void interstitialLoaderHandsEachAdOutOnceAndRetriesAFailureOnlyOnTheNextCall() {
		InterstitialAdLoader loader = loadAll(new AdvConfig(), false, "i").getInterstitialLoader("I");
		// The first ad comes from the preload that loadAll started.
		InterstitialAd2 first = loader.getInterstitialAd();
		assertNotNull(first);
		assertNull(loader.getInterstitialAd()); // the replacement still loads
		TestGame.idle();
		InterstitialAd2 second = loader.getInterstitialAd();
		assertNotNull(second);
		// Each ad is handed out only once, so the second ad is a different object.
		assertNotSame(first, second);
		// with preload off, handing an ad out starts the next load too
		InterstitialAdLoader noPreload = loadAll(new AdvConfig().setRateAdEnabled(false), false, "i").getInterstitialLoader("I");
		InterstitialAd2 once = noPreload.getInterstitialAd();
		assertNotNull(once);
		TestGame.idle();
		assertNotSame(once, noPreload.getInterstitialAd());

		// an empty unit fails, and AdMob's factory gives no second source
		InterstitialAdLoader failing = loadAll(new AdvConfig(), false, "").getInterstitialLoader("I");
		assertFalse(failing.isAdReady());
		assertNull(failing.getInterstitialAd());
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle()); // that call started a new load
	}

	@Test
	public void weightedSortLeavesZeroWeightsOutAndPlainSortKeepsAllInOrder() {
		List<WeightedItem<String>> items = List.of(item("a", 0), item("b", 2), item("c", 0));
		WeightedSorter<String> sorter = new WeightedSorter<>();
		// Weighted sorting drops a and c because their weight is 0, which leaves only b. Plain
		// sorting keeps all three in their input order.
		assertEquals(List.of("b"), sorter.sort(items, true));
		assertEquals(List.of("a", "b", "c"), sorter.sort(items, false));
	}
}
