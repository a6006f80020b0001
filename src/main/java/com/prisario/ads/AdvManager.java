/*
 * Acts as the process-wide entry point for showing ads. A caller first passes an AdLoaderGroup to
 * the static with2, then calls one show or ready method. That method takes a loader from the group
 * by a numeric key, through loaderCache, and clears pendingRequest, so each with2 serves a single
 * call. init must run first: it stores the config and creates the main-thread Handler, the
 * preferences and the loaders that the show methods depend on. The interstitial paths share the
 * adShowing flag with a 3-second timer that runs the callback if the ad has not opened by then.
 */
package com.prisario.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.ads.admob.AdMobConfig;
import com.prisario.ads2.AdListener2;
import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.InterstitialAd2;
import com.prisario.ads.gift.GiftSelector;
import com.prisario.ads.core.group.AdLoaderGroup;
import com.prisario.ads.loader.AdLoaderManager;
import com.prisario.ads.loader.BannerAdLoader;
import com.prisario.ads.loader.InterstitialAdLoader;
import com.prisario.ads.loader.RectLoader;
import com.prisario.appwall.AppWallManager;

import java.util.Random;

/**
 * 使用方法：
 * Step1. 初始化AdvManager<br/>
 * Step2. 在需要显示广告的地方先调用with2方法，再显示广告<br/>
 */
public class AdvManager {
    /**
     * Set by the first init. Later init calls return early, and any new config they pass is
     * ignored.
     */
    private volatile boolean initialized; // 是否已初始化
    private boolean cacheEnabled = true;
    /**
     * Set by with2 and cleared by each show or ready method that reads it. A with2 that is never
     * followed by such a call carries over to the next call.
     */
    private AdLoaderGroup pendingRequest;
    private final AdLoaderManager loaderCache = new AdLoaderManager();
    /**
     * True only in the process that first found the stored first-start flag set. It is passed to
     * loaderCache.loadAll, and it makes shouldShowAd skip the random draw.
     */
    private boolean firstStart = false;

    private Handler mainHandler;

    private AdvConfig config = new AdvConfig();
    private static AdvManager instance;

    /**
     * Reset to false at the start of each showEnterInterstitialAdv and set to true in onOpened.
     */
    private boolean enterAdShown = false;

    public static AdvManager with2(AdLoaderGroup loader) {
        AdvManager manager = getInstance();
        manager.pendingRequest = loader;
        return manager;
    }

    /**
     * True from the moment an interstitial or gift is requested until it opens, or until the gift
     * fails. The 3-second timers read it to decide whether to force the callback.
     */
    private boolean adShowing;

    private AdvManager() {

    }

    /**
     * Creates the singleton lazily, on the first with2 call.
     */
    private static AdvManager getInstance() {
        if (instance == null) {
            synchronized (AdvManager.class) {
                if (instance == null) {
                    instance = new AdvManager();
                }
            }
        }
        return instance;
    }

    private NativeAdLoader admobLoader;
    private AdConfig interstitialLoader;

    /**
     * Depends on admobLoader, which is created in init.
     */
    public NativeAdView getNativeAdView(int width, int height) {
        return admobLoader.getNativeAdView(width, height);
    }

    public AdvConfig getConfig() {
        return config;
    }

    // 方块广告
    public void showRectAdvDialogAsync2(final Activity activity, final Runnable callback) {
        final AdLoaderGroup req;
        // Without a pending request, req stays null and that null is what RateDialog receives.
        // Otherwise, the loader under key 1 is fetched only for the log line, and the whole group
        // is passed on.
        if (pendingRequest == null) {
            AdvLog.log("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            req = pendingRequest;
        } else {
            RectLoader loader = (RectLoader) pendingRequest.getLoader(1, loaderCache);
            if (loader != null) {
                AdvLog.log("AdvManager", "showRateDialog:loader-->" + loader.getClass().getSimpleName());
            }
            req = pendingRequest;
            pendingRequest = null;
        }
        RateDialog.showRateDialog(req, activity, callback);
    }

    // 方块广告
    public void showRectAdvDialogSync(final Activity activity, final boolean finishFlag) {
        if (pendingRequest == null) {
            AdvLog.log("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            return;
        }
        // Key 1 is cast to RectLoader. pendingRequest is cleared before the result is checked, so
        // a failed attempt still uses up the with2 call.
        RectLoader req = (RectLoader) pendingRequest.getLoader(1, loaderCache);
        pendingRequest = null;
        AdvLog.log("AdvManager --> showRectAdvDialogSync");
        AdAgent agent = req.getRectAd();
        View view = null;
        if (agent != null)
            view = agent.getView();
        // A missing agent and an agent without a view end the same way: the failure is logged and
        // nothing is shown.
        if (view == null) {
            AdvLog.log("AdvManager --> showRectAdvDialogSync failed");
            return;
        }
        showRectDialogView(activity, finishFlag, view);
    }

    public void init(Context c, AdvConfig config) {
        // Avoid being called more than once unnecessarily.
        if (initialized) {
            return;
        }
        initialized = true;
        if (config == null)
            config = new AdvConfig();
        this.config = config;
        // Only the application context is passed to preferences and loaders, so they do not hold
        // on to the calling activity.
        c = c.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        AdvLog.setLevel(!config.isProgressEnabled() ? 3 : 1);
        AdPreferences.getInstance().init(c);
        // Read before the stored flag is cleared. This process keeps treating itself as the first
        // start, while the next launch reads false.
        firstStart = AdPreferences.getInstance().isFirstStart();

        if (firstStart)
            AdPreferences.getInstance().setFirstStart(false);

        loaderCache.loadAll(c, config, firstStart);

        // The config must already hold an AdMobConfig registered under the name "ADMOB". Its
        // native and interstitial unit ids feed the two loaders.
        AdMobConfig admobConfig = (AdMobConfig) config.getAdUnit("ADMOB");
        admobLoader = new NativeAdLoader(c, admobConfig.getNativeAdUnit());
        interstitialLoader = new AdConfig(c, admobConfig.getInterstitialAdUnit());
        applyConfig(config.isRectAdEnabled());

    }

    private void applyConfig(boolean rectAdEnabled) {
        // For example, with rectAdEnabled and exitAdEnabled both true (the defaults), the native
        // loader is enabled. Setting either one to false disables it. The interstitial loader
        // instead depends on rectAdEnabled and the enter flag.
        admobLoader.setEnabled(rectAdEnabled && config.isExitAdEnabled());
        admobLoader.setLoadingDialogEnabled(config.isLoadingDialogEnabled());
        admobLoader.setDisplayMode(config.getDisplayMode());
        admobLoader.load();
        interstitialLoader.setEnabled(rectAdEnabled && config.isEnterAdEnabled());

    }


    public void showBanner(final ViewGroup container, final AdListener2 listener) {
        if (container == null)
            return;
        if (pendingRequest == null) {
            AdvLog.log("AdvManager", "you donot call with() before showBannerAdv()");
            return;
        }
        // Key 2 is cast to BannerAdLoader. A null container returns early, before the pending
        // request is consumed.
        BannerAdLoader loader = (BannerAdLoader) pendingRequest.getLoader(2, loaderCache);
        pendingRequest = null;
        loader.loadBanner(container, listener);
    }


    /**
     * 退出插屏广告。
     *
     * @param finishFlag 为true时显示带文字的退出提示
     */
    public boolean showExitInterstitialAdv(final Activity activity, final Runnable callback, final boolean finishFlag) {
        AdvLog.log("AdvManager --> showExitInterstitialAdv");
        if (pendingRequest == null) {
            AdvLog.log("AdvManager", "you do not call with() before showRectAdvDialogAsync()");
            return false;
        }
        Object loader = pendingRequest.getLoader(3, loaderCache);
        if (loader != null) {
            AdvLog.log("AdvManager", "showRateDialog:loader-->" + loader.getClass().getSimpleName());
        }
        // The instanceof check makes this method return false, instead of throwing, when key 3
        // holds another type. showEnterInterstitialAdv casts the same key without such a check.
        InterstitialAdLoader adLoader = loader != null && loader instanceof InterstitialAdLoader ?
                (InterstitialAdLoader) loader : null;
        pendingRequest = null;
        InterstitialAd2 interstitialAdv = adLoader != null ? adLoader.getInterstitialAd() : null;

        if (interstitialAdv == null) {
            AdvLog.log("AdvManager --> showExitInterstitialAdv failed");
            return false;
        }
        interstitialAdv.setListener(new AdListener2() {
            @Override
            public void onClosed() {
                super.onClosed();
                // The delay uses enterDelay, 2000 ms by default. After it, the leave dialog is
                // dismissed and the callback runs.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdvDialog.dismissAll();
                        callback.run();
                    }
                }, config.getEnterDelay());
            }

            @Override
            public void onOpened() {
                super.onOpened();
                // finishFlag only chooses between the leave layout with text and the one without.
                if (finishFlag) {
                    AdvDialog.showLeave(activity);
                } else
                    AdvDialog.showLeaveNoMessage(activity);

            }
        });
        interstitialAdv.show();
        return true;
    }

    public boolean showEnterInterstitialAdv(final Activity activity, final boolean finishFlag, final Runnable callback) {

        if (pendingRequest == null) {
            AdvLog.log("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            // Each early return runs the callback at once, so the caller's flow continues even
            // when no ad is shown.
            callback.run();
            return false;
        }
        InterstitialAdLoader adLoader = (InterstitialAdLoader) pendingRequest.getLoader(3, loaderCache);
        pendingRequest = null;
        enterAdShown = false;
        AdvLog.log("AdvManager --> showEnterInterstitialAdv");
        final InterstitialAd2 interstitialAdv = adLoader.getInterstitialAd();
        if (interstitialAdv == null) {
            AdvLog.log("AdvManager --> showEnterInterstitialAdv failed");
            callback.run();
            return false;
        }
        // Set before show(). onOpened clears it, so if the ad opens at 1 s the timer below does
        // nothing.
        adShowing = true;
        interstitialAdv.setListener(new AdListener2() {
            @Override
            public void onClosed() {
                super.onClosed();
                AdvLog.log("AdvManager --> showEnterInterstitialAdv onClosed");
                callback.run();
            }

            @Override
            public void onOpened() {
                super.onOpened();
                AdvLog.log("AdvManager --> showEnterInterstitialAdv onOpened");
                if (finishFlag && activity != null)
                    activity.finish();

                enterAdShown = true;
                adShowing = false;
            }
        });
        interstitialAdv.show();

        // 广告未在3秒内打开时，强制执行回调
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adShowing) {
                    AdvLog.log("AdvManager --> showEnterInterstitialAdv compulsory execution");
                    // Detaching the listener stops a later onClosed from running the callback a
                    // second time.
                    interstitialAdv.setListener(null);
                    callback.run();
                }
            }
        }, 3000);

        return true;
    }

    /**
     * 显示插屏广告
     *
     * @param finishFlag 是否finish当前activity
     * @param callback   廣告消失後執行的操作
     */
    public void showInterstitialAdv(final Activity activity, final boolean finishFlag, final Runnable callback) {
        // The gift path runs only when GiftSelector both allows an ad and has a gift. The counter
        // is incremented after either branch.
        if (GiftSelector.shouldShowAd() && GiftSelector.hasGift()) {
            showInterstitialWithGift(activity, finishFlag, callback);
        } else
            showEnterInterstitialAdv(activity, finishFlag, callback);
        GiftSelector.incrementCount();
    }

    private boolean showInterstitialWithGift(final Activity activity, final boolean finishFlag, final Runnable callback) {
        // The gift path does not use a loader, so the pending request is discarded. hasGift is
        // checked again after updateCurrent, because the current gift may have changed.
        pendingRequest = null;
        GiftSelector.updateCurrent();
        if (GiftSelector.hasGift()) {
            adShowing = true;
            // The wrapper lets the 3 s check detach the listener below.
            final AdListener2 giftListener = new AdListener2(new AdListener2() {
                @Override
                public void onClosed() {
                    super.onClosed();
                    AdvLog.log("AdvManager --> showInterstitialWithGift onClosed");
                    callback.run();
                }


                @Override
                public void onFailed(String reason) {
                    super.onFailed(reason);
                    AdvLog.log("AdvManager --> showInterstitialWithGift onFailed");
                    // Clearing the flag here stops the 3-second timer from running the callback
                    // again after a failure.
                    adShowing = false;
                    callback.run();
                }

                @Override
                public void onOpened() {
                    super.onOpened();
                    AdvLog.log("AdvManager --> showInterstitialWithGift onOpened");
                    if (finishFlag && activity != null)
                        activity.finish();
                    adShowing = false;
                }
            });
            GiftSelector.showGift(activity, giftListener);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adShowing) {
                        AdvLog.log("AdvManager --> showInterstitialWithGift compulsory execution");
                        // As in showEnterInterstitialAdv, the listener is detached first, so a late
                        // onClosed or onFailed cannot run the callback a second time.
                        giftListener.setOnAdLoadListener(null);
                        callback.run();
                    }
                }
            }, 3000);
            return true;
        } else {
            // If no gift is left after the update, the activity is finished when asked, the
            // callback runs at once, and false is returned.
            if (finishFlag && activity != null)
                activity.finish();
            callback.run();
        }

        return false;
    }

    public boolean isExitAdvReady() {
        // A gift counts as ready without consuming pendingRequest. Otherwise, the request is
        // consumed here, so with2 must be called again before the show call that follows.
        if (GiftSelector.shouldShowAd() && GiftSelector.hasGift())
            return true;
        if (pendingRequest == null) {
            AdvLog.log("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            return false;
        }
        InterstitialAdLoader adLoader = (InterstitialAdLoader) pendingRequest.getLoader(3, loaderCache);
        pendingRequest = null;

        return adLoader.isAdReady();
    }


    /**
     * app wall的开屏广告
     *
     * @param activity   不能为null
     * @param finishFlag 为true时先显示进度框，延迟后再显示
     */
    public void showAppWall(final Activity activity, final boolean finishFlag, final Runnable callback) {
        // With finishFlag false, the app wall is shown at once. With it true, a full-screen
        // progress dialog is shown for exitDelay ms first, then dismissed.
        if (!finishFlag) {
            AppWallManager.getInstance().show(activity, callback);
            return;
        }
        AdvDialog.showProgress(activity);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdvDialog.dismissAll();
                AppWallManager.getInstance().show(activity, callback);
            }
        }, config.getExitDelay());
    }

    private void showRectDialogView(final Activity activity, final boolean finishFlag, final View view) {
        AdvLog.trace("AdvManager --> showRectAdvDialog");
        // With finishFlag true, the small loading dialog covers the exitDelay wait, then the ad
        // dialog is shown and the loading dialog is dismissed.
        if (finishFlag) {
            AdvDialog.showLoading(activity);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdDialog.showAdDialog(activity, view);
                    AdvDialog.dismissAll();
                }
            }, config.getExitDelay());
        } else
            AdDialog.showAdDialog(activity, view);

    }


    public boolean isEnterAdShown() {
        return enterAdShown;
    }

    public boolean shouldShowAd() {
        // A new Random is created on each call. AdPreferences.canShowAd must also pass, even on
        // the first start.
        Random random = new Random();
        // The first launch (firstStart) skips the draw. Otherwise a draw of 0..99 must fall below
        // probability*100. For example, 0.5 passes on 50 of 100 draws, 1 always and 0 never.
        return AdPreferences.getInstance().canShowAd() && (firstStart || random.nextInt(100) < config.getShowProbability() * 100);
    }

    public boolean isAppWallReady() {
        return AppWallManager.getInstance().isReady();
    }


}
