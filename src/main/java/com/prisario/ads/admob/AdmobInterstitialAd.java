/*
 * Wraps an AdMob interstitial as an InterstitialAd2 and tracks readiness in a loaded flag. The
 * listener sets the flag on load and clears it when the ad opens, so an ad that has been shown is
 * no longer reported as loaded.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.prisario.ads.AdvLog;
import com.prisario.ads2.AdListener2;
import com.prisario.ads2.AdUtils;
import com.prisario.ads.agent.InterstitialAd2;

public class AdmobInterstitialAd extends InterstitialAd2 {

    private boolean loaded;
    private final InterstitialAd interstitialAd;

    public AdmobInterstitialAd(Context context, String adUnitId) {
        super(context);
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(AdUtils.validate(adUnitId));
    }

    @Override
    public void setAdListener(AdListener2 listener2) {
        this.interstitialAd.setAdListener(new AdmobListener(listener2) {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The listener detaches itself after a close or a failed load, so setAdListener
                // must be called again before the next loadAd for callbacks and the loaded flag to
                // work.
                interstitialAd.setAdListener(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialAd.setAdListener(null);
                AdvLog.log("AdmobInterstitialAdAgent", "onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loaded = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                loaded = false;
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        return interstitialAd != null ? interstitialAd.isLoading() : false;
    }

    @Override
    public void loadAd() {
        // Cleared before requesting so a previous load is not reported while the new one is
        // pending.
        loaded = false;
        interstitialAd.loadAd(AdmobRequestFactory.create());
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

}
