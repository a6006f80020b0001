/*
 * Keeps at most one loaded AdMob native ad and hands it out wrapped in a NativeAdView. load builds
 * an AdLoader whose listener stores the ad in nativeAd. getNativeAdView takes that ad, clears the
 * field and calls load again, so each ad is shown once and the next one is fetched at once. Failed
 * loads are only logged; the next getNativeAdView call with nothing held starts another load.
 */
package com.prisario.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prisario.ads.admob.AdmobRequestFactory;

/**
 * Keeps one AdMob native ad loaded for the exit square. Each loaded ad is handed out once, in a
 * NativeAdView, and handing it out starts the next load.
 */
public class NativeAdLoader {
    /**
     * Used both to build the AdLoader and to create the returned views.
     */
    private final Context context;
    private final String unitId;
    private boolean enabled = true;
    private boolean loadingDialogEnabled;
    private int displayMode;

    /**
     * The last loader built, kept so that load can skip while it is still loading.
     */
    private AdLoader adLoader;
    /**
     * The ad waiting to be shown. While it is set, load does nothing; getNativeAdView clears it
     * when handing it out.
     */
    private UnifiedNativeAd nativeAd;

    public NativeAdLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoadingDialogEnabled(boolean loadingDialogEnabled) {
        this.loadingDialogEnabled = loadingDialogEnabled;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Starts a load unless disabled, one is running, or an ad is waiting to be shown.
     */
    public void load() {
        // Example: once onUnifiedNativeAdLoaded has set nativeAd, every call returns here until
        // getNativeAdView takes the ad.
        if (!enabled || nativeAd != null || (adLoader != null && adLoader.isLoading()))
            return;
        AdvLog.log("NativeAdLoader", "load");
        adLoader = new AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The ad is only stored here; its view is built when a caller asks for
                        // one.
                        nativeAd = ad;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Nothing is retried here; a later getNativeAdView or load call starts
                        // over.
                        AdvLog.log("NativeAdLoader", "onAdFailedToLoad:" + errorCode);
                    }
                })
                .build();
        // The request carries the test device set through AdMobConfig.setTestDevice.
        adLoader.loadAd(AdmobRequestFactory.create());
    }

    /**
     * Returns null while no ad has loaded.
     */
    public NativeAdView getNativeAdView(int width, int height) {
        // With nothing loaded, the caller gets null, but this call starts a load so that a later
        // call can succeed.
        if (nativeAd == null) {
            load();
            return null;
        }
        NativeAdView view = new NativeAdView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The headline is the only asset shown: the TextView displays it and is registered as the
        // headline view before the ad is bound.
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        view.addView(headline);
        view.setHeadlineView(headline);
        view.setNativeAd(nativeAd);
        // Must be cleared before load, because load returns early while nativeAd is set.
        nativeAd = null;
        load();
        return view;
    }
}
