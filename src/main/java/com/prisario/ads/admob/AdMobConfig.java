/*
 * Holds the AdMob unit ids for the interstitial, rect and banner slots, each paired with the name
 * it is registered under. The setters chain by returning this. register then puts one loader per
 * slot into the AdLoaderManager, each built on an AdFactory that yields an AdMob agent for source
 * 0 and null for any other source. setTestDevice writes a static field that every later request
 * reads, so it affects all configs.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.prisario.ads.agent.AdFactory;
import com.prisario.ads.agent.AdSlot;
import com.prisario.ads.core.item.AdItem;
import com.prisario.ads.loader.AdLoaderManager;
import com.prisario.ads.loader.DefaultBannerLoader;
import com.prisario.ads.loader.DefaultInterstitialLoader;
import com.prisario.ads.loader.DefaultRectLoader;

/**
 * The AdMob units, each under the name its loader is registered with. AdMob is the only source,
 * so the factories give no fallback agent.
 */
public class AdMobConfig implements AdItem {
    private String interstitialName;
    private String interstitialId;
    private String rectName;
    private String rectId;
    private String bannerName;
    private String bannerId;

    @Override
    public String getName() {
        // A fixed network name that serves as this item's name.
        return "ADMOB";
    }

    public AdMobConfig setInterstitialId(String name, String unitId) {
        interstitialName = name;
        interstitialId = unitId;
        return this;
    }

    public AdMobConfig setRectId(String name, String unitId) {
        rectName = name;
        rectId = unitId;
        return this;
    }

    public AdMobConfig setBannerId(String name, String unitId) {
        bannerName = name;
        bannerId = unitId;
        return this;
    }

    public AdMobConfig setTestDevice(String deviceId) {
        // Static, so it is shared by every config and every request built afterwards.
        AdmobRequestFactory.testDevice = deviceId;
        return this;
    }

    public String getInterstitialAdUnit() {
        return interstitialId;
    }

    /**
     * The exit square's native ad uses the rect unit: the config has no other native slot.
     */
    public String getNativeAdUnit() {
        return rectId;
    }

    @Override
    public void register(final Context context, AdLoaderManager manager) {
        manager.putInterstitialLoader(interstitialName, new DefaultInterstitialLoader(new AdFactory() {
            @Override
            public AdSlot create(int index) {
                // Only index 0 gets an agent. Any other index, including the fallback, gets null,
                // so each loader has a single source.
                return index == 0 ? new AdmobInterstitialAd(context, interstitialId) : null;
            }
        }));
        manager.putRectLoader(rectName, new DefaultRectLoader(new AdFactory() {
            @Override
            public AdSlot create(int index) {
                // The rect and banner slots both use AdmobBannerAd, differing only in the unit id
                // and the last argument (1 here, 0 below).
                return index == 0 ? new AdmobBannerAd(context, rectId, 1) : null;
            }
        }));
        manager.putBannerLoader(bannerName, new DefaultBannerLoader(new AdFactory() {
            @Override
            public AdSlot create(int index) {
                return index == 0 ? new AdmobBannerAd(context, bannerId, 0) : null;
            }
        }));
    }
}
