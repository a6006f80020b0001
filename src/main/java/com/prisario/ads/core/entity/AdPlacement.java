/*
 * Names a place in the app. Each time a loader is asked for, it maps the loader type to the loader
 * registered under that name in the given AdLoaderManager.
 */
package com.prisario.ads.core.entity;

import com.prisario.ads.core.group.AdLoaderGroup;
import com.prisario.ads.loader.AdLoader;
import com.prisario.ads.loader.AdLoaderManager;

/**
 * A place in the app that shows ads, named after the loaders registered for it.
 */
public class AdPlacement implements AdLoaderGroup {
    /**
     * One key for all three loader kinds, so the rect, banner and interstitial loaders must share
     * this name.
     */
    private String name;

    /**
     * Returns this so a placement can be built inline, as in with2(new
     * AdPlacement().setName(name)).
     */
    public AdPlacement setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public AdLoader getLoader(int type, AdLoaderManager manager) {
        switch (type) {
            case 1:
                return manager.getRectLoader(name);
            case 2:
                return manager.getBannerLoader(name);
            case 3:
                return manager.getInterstitialLoader(name);
            // Any type outside 1 to 3 returns null without asking the manager.
            default:
                return null;
        }
    }
}
