package com.prisario.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's stored state. init must run before any other call.
 */
public class AdPreferences {
    private static final String FIRST_START = "first_start";
    private static final String RATE_COUNT = "rate_count";
    private static final String RATE_ENABLED = "rate_enabled";

    private static AdPreferences instance;
    private SharedPreferences preferences;

    private AdPreferences() {
    }

    public static AdPreferences getInstance() {
        if (instance == null) {
            instance = new AdPreferences();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("adv_preferences", Context.MODE_PRIVATE);
    }

    public boolean isFirstStart() {
        return preferences.getBoolean(FIRST_START, true);
    }

    public void setFirstStart(boolean firstStart) {
        preferences.edit().putBoolean(FIRST_START, firstStart).apply();
    }

    /**
     * How many times the rate dialog was built.
     */
    public int getRateCount() {
        return preferences.getInt(RATE_COUNT, 0);
    }

    public void setRateCount(int count) {
        preferences.edit().putInt(RATE_COUNT, count).apply();
    }

    /**
     * Turned off once the user rated or ticked "no remind".
     */
    public void setRateEnabled(boolean enabled) {
        preferences.edit().putBoolean(RATE_ENABLED, enabled).apply();
    }

    public boolean canShowAd() {
        return preferences.getBoolean(RATE_ENABLED, true);
    }
}
