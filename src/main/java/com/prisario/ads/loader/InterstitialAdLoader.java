/*
 * Declares a loader for full-screen ads that hands out its InterstitialAd2, preloads, and reports
 * readiness.
 */
package com.prisario.ads.loader;

import com.prisario.ads.agent.InterstitialAd2;

public interface InterstitialAdLoader extends AdLoader {

    InterstitialAd2 getInterstitialAd();

    void setPreloadEnabled(boolean preloadEnabled);

    void preloadAd();

    boolean isAdReady();
}
