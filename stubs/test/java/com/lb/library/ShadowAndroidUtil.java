// Stand-in for the native library "AndroidUtil" (not available here): a Robolectric shadow that
// takes AndroidUtil's native init and records its arguments.
package com.lb.library;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AndroidUtil.class)
public class ShadowAndroidUtil {
	public static final List<Object[]> initCalls = new ArrayList<>();

	@Implementation
	protected static void init(Context context, int numKeys, int numKeyValuePairs) {
		initCalls.add(new Object[]{context, numKeys, numKeyValuePairs});
	}
}
