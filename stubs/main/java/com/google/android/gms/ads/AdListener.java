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

	/**
	 * Delivers a load's result: loaded, or failed as an invalid request. A null listener hears
	 * nothing.
	 */
	static void deliver(AdListener listener, boolean loaded) {
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
	}
}
