// Stand-in for the AdMob SDK (not available here): NativeAd.
package com.google.android.gms.ads.formats;

public class NativeAd {

	private final String headline;

	protected NativeAd(String headline) {
		this.headline = headline;
	}

	public String getHeadline() {
		return headline;
	}
}
