package com.prisario.ads.agent;

import com.prisario.ads2.AdListener2;

/**
 * One ad from one source. The loaders call setListener and load, which are the agents'
 * setAdListener and loadAd.
 */
public interface AdSlot {

    void setAdListener(AdListener2 listener);

    void loadAd();

    boolean isLoaded();

    boolean isLoading();

    default void setListener(AdListener2 listener) {
        setAdListener(listener);
    }

    default void load() {
        loadAd();
    }
}
