// Stand-in for the game's C++ side (not available here): a Robolectric shadow that takes the native
// calls GameShow() and FullAdvFun(int) of AdvertisementFactory and records them in order.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AdvertisementFactory.class)
public class ShadowAdvertisementFactory {
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void GameShow() {
		calls.add("GameShow");
	}

	@Implementation
	protected static void FullAdvFun(int index) {
		calls.add("FullAdvFun(" + index + ")");
	}
}
