/*
 * Holds the ad settings as mutable fields with defaults, plus a map of ad units keyed by name.
 * Setters return this so calls can be chained, and getters are read by AdvManager during init and
 * when ads are shown. Fields that have no setter here keep their initial value for the life of the
 * object.
 */
package com.prisario.ads;

import com.prisario.ads.core.item.AdItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告的相关配置
 */
public class AdvConfig {

    /**
     * AdvManager.applyConfig ANDs this flag with the exit flag for the native loader and with the
     * enter flag for the interstitial loader. Turning it off disables both.
     */
    private boolean rectAdEnabled = true;

    private boolean bannerEnabled = true;      // 是否开启banner广告
    private boolean exitAdEnabled = true;      // 是否开启退出方块广告
    private boolean enterAdEnabled = true;     // 是否开启进入插屏广告
    private boolean giftEnabled = true;
    private boolean rateAdEnabled = true;   // 是否开启推广广告
    private boolean delayEnabled = true;
    private boolean nativeAdEnabled = true;
    private int dialogColor = 0xFF2A8FF7;
    /**
     * Milliseconds, passed to Handler.postDelayed by AdvManager before showing the app wall or the
     * rect ad dialog when finishFlag is true.
     */
    private int exitDelay = 2000; // 退出延迟时间，默认2s
    /**
     * Milliseconds that AdvManager waits after the exit interstitial closes, before it dismisses
     * the leave dialog and runs the callback.
     */
    private int enterDelay = 2000; // 进入延迟时间，默认2s
    private boolean forceShowAd = false;
    private boolean showOnBack = false;
    private boolean showOnLaunch = false;
    private boolean showOnResume = false;
    /**
     * Defaults to false. AdvManager.init sets the log level to 1 when this is true and to 3 when
     * it is false.
     */
    private boolean progressEnabled;
    private boolean autoRefresh = true;
    private float showProbability = 1; // 广告出现概率，范围是[0, 1]
    private boolean preloadAds = false;

    /**
     * Passed unchanged to the native ad loader in AdvManager.applyConfig.
     */
    private int displayMode = 1;

    private boolean loadingDialogEnabled = true;
    private int retryInterval = 500;

    private Map<String, AdItem> adUnits = new HashMap<>();

    /**
     * The value is not checked. AdvManager.shouldShowAd compares probability*100 with a draw of
     * 0..99, so any value of 1 or more always passes and any value of 0 or less never passes.
     */
    public AdvConfig setShowProbability(float showProbability) {
        this.showProbability = showProbability;
        return this;
    }


    /**
     * 添加一个广告单元
     *
     * @param adUnit adUnit 不能为null
     */
    public AdvConfig addAdUnit(AdItem adUnit) {
        // Throws NullPointerException on a null unit. A second unit with the same name replaces
        // the first.
        adUnits.put(adUnit.getName(), adUnit);
        return this;
    }


    public AdvConfig setRectAdEnabled(boolean rectAdEnabled) {
        this.rectAdEnabled = rectAdEnabled;
        return this;

    }

    /**
     * Returns null for a name that was never added. AdvManager.init looks up "ADMOB" and casts the
     * result to AdMobConfig.
     */
    public AdItem getAdUnit(String name) {
        return adUnits.get(name);
    }

    public boolean isRectAdEnabled() {
        return rectAdEnabled;
    }

    public AdvConfig setRateAdEnabled(boolean rateEnabled) {
        this.rateAdEnabled = rateEnabled;
        return this;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public AdvConfig setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        return this;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public AdvConfig setForceShowAd(boolean forceShowAd) {
        this.forceShowAd = forceShowAd;
        return this;
    }

    public boolean isRateAdEnabled() {
        return rateAdEnabled;
    }

    public AdvConfig setShowOnBack(boolean showOnBack) {
        this.showOnBack = showOnBack;
        return this;
    }

    public boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public AdvConfig setShowOnLaunch(boolean showOnLaunch) {
        this.showOnLaunch = showOnLaunch;
        return this;
    }

    public int getDialogColor() {
        return dialogColor;
    }

    public AdvConfig setShowOnResume(boolean showOnResume) {
        this.showOnResume = showOnResume;
        return this;
    }

    public int getExitDelay() {
        return exitDelay;
    }

    public AdvConfig setDelayEnabled(boolean delayEnabled) {
        this.delayEnabled = delayEnabled;
        return this;
    }

    public int getEnterDelay() {
        return enterDelay;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    public boolean isForceShowAd() {
        return forceShowAd;
    }

    public float getShowProbability() {
        return showProbability;
    }

    public boolean isShowOnBack() {
        return showOnBack;
    }

    public boolean isShowOnLaunch() {
        return showOnLaunch;
    }

    public boolean isDelayEnabled() {
        return delayEnabled;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isExitAdEnabled() {
        return exitAdEnabled;
    }

    public boolean isEnterAdEnabled() {
        return enterAdEnabled;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isLoadingDialogEnabled() {
        return loadingDialogEnabled;
    }

    /**
     * Returns the map's live values view rather than a copy, so units added later appear in it.
     * Like any HashMap, its iteration order is not the order in which units were added.
     */
    public Collection<AdItem> getAdUnits() {
        return adUnits.values();
    }
}
