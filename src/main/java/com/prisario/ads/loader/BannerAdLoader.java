/*
 * Declares the banner load call, which takes a container and a listener.
 */
package com.prisario.ads.loader;

import android.view.ViewGroup;

import com.prisario.ads2.AdListener2;

public interface BannerAdLoader extends AdLoader {

    void loadBanner(ViewGroup container, AdListener2 listener);
}
