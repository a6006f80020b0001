// Stand-in for the AdMob SDK (not available here): AdRequest.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final Set<String> testDevices;

	private AdRequest(Set<String> testDevices) {
		this.testDevices = Collections.unmodifiableSet(new HashSet<String>(testDevices));
	}

	public static final class Builder {

		private final Set<String> testDevices = new HashSet<String>();

		/** A null or empty id is ignored. */
		public Builder addTestDevice(String deviceId) {
			if (deviceId != null && !deviceId.isEmpty()) {
				testDevices.add(deviceId);
			}
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
