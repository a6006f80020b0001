// Stand-in for the AdMob SDK (not available here): AdListener.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every callback does nothing unless overridden.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
