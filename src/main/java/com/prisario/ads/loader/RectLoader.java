/*
 * AdLoader that also hands out AdAgent instances through getRectAd.
 */
package com.prisario.ads.loader;

import com.prisario.ads.agent.AdAgent;

public interface RectLoader extends AdLoader {
    AdAgent getRectAd();
}
