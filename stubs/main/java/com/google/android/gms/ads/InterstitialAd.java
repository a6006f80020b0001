// Stand-in for the AdMob SDK (not available here): InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/**
 * A full-screen ad. Nothing is displayed: show() only reports the open and close events.
 */
public final class InterstitialAd {

	private static final String TAG = "InterstitialAd";
	/** A loaded ad expires this long after it loaded (SystemClock.uptimeMillis). */
	private static final long EXPIRY_MILLIS = 60L * 60L * 1000L;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;
	private int pendingLoads;
	private boolean loaded;
	private long loadedAtMillis;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports the result later on the main looper, to the listener set at that time. A null or
	 * empty ad unit id fails with {@link AdRequest#ERROR_CODE_INVALID_REQUEST}.
	 */
	public void loadAd(AdRequest request) {
		final boolean valid = adUnitId != null && !adUnitId.isEmpty();
		pendingLoads++;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pendingLoads--;
				loaded = valid;
				loadedAtMillis = SystemClock.uptimeMillis();
				AdListener.deliver(adListener, valid);
			}
		});
	}

	public boolean isLoading() {
		return pendingLoads > 0;
	}

	/** True from a successful load until the ad is shown or an hour has passed. */
	public boolean isLoaded() {
		return loaded && SystemClock.uptimeMillis() - loadedAtMillis < EXPIRY_MILLIS;
	}

	/**
	 * When loaded, posts onAdOpened and then, as a separate post, onAdClosed to the main looper;
	 * the ad is then no longer loaded. Otherwise only logs a warning.
	 */
	public void show() {
		if (!isLoaded()) {
			Log.w(TAG, "The interstitial has not loaded (or has expired or was already shown).");
			return;
		}
		loaded = false;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onAdOpened();
				}
			}
		});
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
	}
}
