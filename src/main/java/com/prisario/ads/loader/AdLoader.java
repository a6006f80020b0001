package com.prisario.ads.loader;

public interface AdLoader {

    /**
     * 1 rect, 2 banner, 3 interstitial, as AdLoaderGroup.getLoader takes it.
     */
    int getType();

    void setEnabled(boolean enabled);
}
