/*
 * Holds the banner, interstitial and rect loaders by key and switches them on from an AdvConfig.
 * loadAll first hands this manager to each ad unit's register, then sets enabled and preload flags
 * on whatever loaders the maps hold at that point.
 */
package com.prisario.ads.loader;

import android.content.Context;

import com.prisario.ads.AdvConfig;
import com.prisario.ads.core.item.AdItem;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderManager {
    private final Map<String, BannerAdLoader> bannerLoaders = new HashMap<>();
    private final Map<String, InterstitialAdLoader> interstitialLoaders = new HashMap<>();
    private final Map<String, RectLoader> rectLoaders = new HashMap<>();
    private final Map<String, Object> configs = new HashMap<>();

    public BannerAdLoader getBannerLoader(String key) {
        return bannerLoaders.get(key);
    }

    public InterstitialAdLoader getInterstitialLoader(String key) {
        return interstitialLoaders.get(key);
    }

    public RectLoader getRectLoader(String key) {
        return rectLoaders.get(key);
    }

    public void loadAll(Context context, AdvConfig config, boolean isResume) {
        for (AdItem item : config.getAdUnits()) {
            item.register(context, this);
        }

        // Rect loaders need both the banner and rect-ad flags, and on a resume they also need the
        // force flag.
        boolean rectEnabled = config.isBannerEnabled() && config.isRectAdEnabled() && (config.isForceShowAd() || !isResume);
        for (RectLoader loader : rectLoaders.values()) {
            loader.setEnabled(rectEnabled);
        }

        // Banner loaders follow the rect-ad flag alone.
        boolean bannerEnabled = config.isRectAdEnabled();
        for (BannerAdLoader loader : bannerLoaders.values()) {
            loader.setEnabled(bannerEnabled);
        }

        // On a resume, interstitials stay enabled only with the show-on-back flag, and preloading
        // stays on only with the delay flag.
        boolean backAdEnabled = config.isRectAdEnabled() && config.isGiftEnabled() && (config.isShowOnBack() || !isResume);
        boolean preloadEnabled = config.isRectAdEnabled() && config.isRateAdEnabled() && (!isResume || config.isDelayEnabled());
        for (String key : interstitialLoaders.keySet()) {
            InterstitialAdLoader loader = interstitialLoaders.get(key);
            loader.setEnabled(backAdEnabled);
            loader.setPreloadEnabled(preloadEnabled);
            // Runs after setEnabled, so a loader that checks its enabled state, as
            // DefaultInterstitialLoader does, sees the new value.
            if (config.isNativeAdEnabled()) {
                loader.preloadAd();
            }
        }

    }


    /**
     * A put with an existing key replaces the earlier loader.
     */
    public void putBannerLoader(String key, BannerAdLoader loader) {
        bannerLoaders.put(key, loader);
    }

    public void putInterstitialLoader(String key, InterstitialAdLoader loader) {
        interstitialLoaders.put(key, loader);
    }

    public void putRectLoader(String key, RectLoader loader) {
        rectLoaders.put(key, loader);
    }
}
