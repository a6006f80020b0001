// Stand-in for the AdMob SDK (not available here): UnifiedNativeAd.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd extends NativeAd {

	/** Created by com.google.android.gms.ads.AdLoader. */
	public UnifiedNativeAd(String headline) {
		super(headline);
	}

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}
}
