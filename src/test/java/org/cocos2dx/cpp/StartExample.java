package org.cocos2dx.cpp;

import com.prisario.ads.AdvManager;
import com.prisario.ads.admob.AdMobConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: does the host's part. Android (Robolectric) launches AppActivity, then the
 * game's C++ side makes some of its calls; it prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() {
		AppActivity activity = TestGame.start();
		AdMobConfig admob = (AdMobConfig) AdvManager.with2(null).getConfig().getAdUnit("ADMOB");
		print("AppActivity started; AdMob interstitial unit: " + admob.getInterstitialAdUnit());
		print("isInterstitialAdvLoaded(): " + AdvertisementFactory.isInterstitialAdvLoaded());
		AdvertisementFactory._showfullScreenAdv(1);
		TestGame.idle();
		print("calls back into the game after _showfullScreenAdv(1): " + ShadowAdvertisementFactory.calls);
		print("isEnterAdvExcuted(): " + AdvertisementFactory.isEnterAdvExcuted());
		print("AppWall_SDK.getNum(): " + AppWall_SDK.getNum());
		print("shouldShowAd() on the first launch: " + AdvManager.with2(null).shouldShowAd()
				+ ", activity finishing: " + activity.isFinishing());
	}

	private static void print(String line) {
		System.out.println("[game] " + line);
	}
}
