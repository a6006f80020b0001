package com.prisario.ads.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds every AdMob request, carrying the test device that AdMobConfig was given.
 */
public class AdmobRequestFactory {
    static String testDevice;

    public static AdRequest create() {
        return new AdRequest.Builder().addTestDevice(testDevice).build();
    }
}
