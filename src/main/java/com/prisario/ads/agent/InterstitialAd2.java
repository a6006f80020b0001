package com.prisario.ads.agent;

import android.content.Context;

/**
 * Base for full-screen ads; the constructor does not keep its context.
 */
public abstract class InterstitialAd2 implements AdSlot {

    public InterstitialAd2(Context context) {
    }

    public abstract void show();
}
