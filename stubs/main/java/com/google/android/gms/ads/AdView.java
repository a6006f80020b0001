// Stand-in for the AdMob SDK (not available here): AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view. A successful load shows a plain "Ad" placeholder; no ad is fetched.
 */
public class AdView extends FrameLayout {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private int pendingLoads;
	private TextView placeholder;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports the result later on the main looper, to the listener set at that time. A null or
	 * empty ad unit id fails with {@link AdRequest#ERROR_CODE_INVALID_REQUEST}.
	 */
	public void loadAd(AdRequest request) {
		final boolean valid = adUnitId != null && !adUnitId.isEmpty();
		pendingLoads++;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pendingLoads--;
				if (valid) {
					showPlaceholder();
				}
				AdListener.deliver(adListener, valid);
			}
		});
	}

	public boolean isLoading() {
		return pendingLoads > 0;
	}

	private void showPlaceholder() {
		if (placeholder != null) {
			return;
		}
		placeholder = new TextView(getContext());
		placeholder.setText("Ad");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.LTGRAY);
		addView(placeholder, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
