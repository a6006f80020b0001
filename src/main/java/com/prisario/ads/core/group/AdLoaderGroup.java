package com.prisario.ads.core.group;

import com.prisario.ads.loader.AdLoader;
import com.prisario.ads.loader.AdLoaderManager;

/**
 * Picks the loader for a call, passed to AdvManager.with2.
 */
public interface AdLoaderGroup {

    /**
     * @param type 1 rect, 2 banner, 3 interstitial
     * @return the loader, or null when the manager holds none for this group
     */
    AdLoader getLoader(int type, AdLoaderManager manager);
}
