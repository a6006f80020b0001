/*
 * Ad event callback that passes each event on to an optional wrapped listener, so subclasses
 * calling super forward events along a chain; with none set, events are dropped.
 * setOnAdLoadListener replaces the wrapped listener.
 */
package com.prisario.ads2;

public class AdListener2 {
    private AdListener2 listener;

    public AdListener2() {
    }

    public AdListener2(AdListener2 listener) {
        this.listener = listener;
    }

    public void onClosed() {
        if (listener != null)
            listener.onClosed();
    }

    public void onFailed(String msg) {
        if (listener != null)
            listener.onFailed(msg);
    }

    public void onLoaded() {
        if (listener != null)
            listener.onLoaded();
    }

    public void onOpened() {
        if (listener != null)
            listener.onOpened();
    }

    public void setOnAdLoadListener(AdListener2 listener) {
        this.listener = listener;
    }
}
