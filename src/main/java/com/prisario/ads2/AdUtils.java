/*
 * Returns the slot string it receives unchanged, whatever its content.
 */
package com.prisario.ads2;

import android.text.TextUtils;

public class AdUtils {
    public static String validate(String slot) {
        if (TextUtils.isEmpty(slot)) {
        }
        return slot;
    }
}
