package com.prisario.ads.core.item;

import android.content.Context;

import com.prisario.ads.loader.AdLoaderManager;

/**
 * One ad network's unit settings, added to AdvConfig under its name.
 */
public interface AdItem {

    String getName();

    /**
     * Puts this unit's loaders into the manager under their names.
     */
    void register(Context context, AdLoaderManager manager);
}
