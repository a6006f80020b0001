// Stand-in for the AdMob SDK (not available here): AdLoader.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads. A successful load gives a UnifiedNativeAd headed "Test Ad: " + ad unit id.
 */
public class AdLoader {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
	private final AdListener adListener;
	private int pendingLoads;

	private AdLoader(Builder builder) {
		this.adUnitId = builder.adUnitId;
		this.nativeAdListener = builder.nativeAdListener;
		this.adListener = builder.adListener;
	}

	public static class Builder {

		private final String adUnitId;
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
			this.nativeAdListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			this.adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}

	/**
	 * Reports the result later on the main looper. A null or empty ad unit id fails through the
	 * AdListener with {@link AdRequest#ERROR_CODE_INVALID_REQUEST}.
	 */
	public void loadAd(AdRequest request) {
		pendingLoads++;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pendingLoads--;
				if (adUnitId == null || adUnitId.isEmpty()) {
					if (adListener != null) {
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					}
				} else if (nativeAdListener != null) {
					nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test Ad: " + adUnitId));
				}
			}
		});
	}

	public boolean isLoading() {
		return pendingLoads > 0;
	}
}
