/*
 * Adapts AdMob's AdListener callbacks to an AdListener2, forwarding close, failure, load and open;
 * with a null AdListener2 each callback does nothing. The ad classes here override these methods
 * and call super first.
 */
package com.prisario.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.prisario.ads2.AdListener2;

public class AdmobListener extends AdListener {
    private AdListener2 listener;

    public AdmobListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        if (listener != null)
            listener.onClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The AdMob error code is passed on only inside this message text.
        if (listener != null)
            listener.onFailed("Admob failed to load, error code is " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        if (listener != null)
            listener.onLoaded();
    }

    @Override
    public void onAdOpened() {
        if (listener != null)
            listener.onOpened();
    }

}
