// Stand-in for the AdMob SDK (not available here): NativeAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a native ad and the view showing its headline. It does not fill the headline view.
 */
public class NativeAdView extends FrameLayout {

	private NativeAd nativeAd;
	private View headlineView;

	public NativeAdView(Context context) {
		super(context);
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	public void setHeadlineView(View headlineView) {
		this.headlineView = headlineView;
	}

	public View getHeadlineView() {
		return headlineView;
	}
}
