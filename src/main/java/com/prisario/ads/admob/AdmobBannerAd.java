/*
 * Wraps an AdMob AdView as an AdAgent. setAdListener installs an AdmobListener that also records a
 * successful load, loadAd starts a request unless one is already running, and loadInto places the
 * view in a layout. isLoaded stays false unless setAdListener was called before loading, because
 * only that listener sets the flag.
 */
package com.prisario.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.ads.AdvLog;
import com.prisario.ads2.AdListener2;
import com.prisario.ads2.AdUtils;
import com.prisario.ads.agent.AdAgent;

public class AdmobBannerAd extends AdAgent {

	private final AdView adView;
	private boolean loaded;

	public AdmobBannerAd(Context context, String unitId, int adType) {
		super(context);
		adView = new AdView(context);
		adView.setAdUnitId(AdUtils.validate(unitId));
		setAdSize(adType);
	}

	private void setAdSize(int adType) {
		// Type 0 selects the smart banner, and every other value selects the medium rectangle.
		AdSize adSize = adType == 0 ? AdSize.SMART_BANNER : AdSize.MEDIUM_RECTANGLE;
		adView.setAdSize(adSize);
	}
 
	@Override
	public void loadInto(ViewGroup layout) {
		if (layout != null) {
			layout.removeAllViews();
			// The same AdView may be moved between layouts, and a view can have only one parent.
			if (adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			layout.addView(adView);
		}
	}

	@Override
	public void setAdListener(AdListener2 listener2) {
		adView.setAdListener(new AdmobListener(listener2) {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				AdvLog.log("AdmobBannerAdAgent", "onAdFailedToLoad:" + errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				loaded = true;
			}
		});
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public boolean isLoading() {
		return adView.isLoading();
	}

	@Override
	public void loadAd() {
		String logMessage;
		if (!adView.isLoading()) {
			AdvLog.log("AdmobBannerAdAgent->loadAd");
			// AdView.loadAd returns before the ad arrives, so the logged time covers only issuing
			// the request.
			long startTime = System.currentTimeMillis();
			loaded = false;
			adView.loadAd(AdmobRequestFactory.create());
			logMessage = "AdmobBannerAdAgent->loadAd time:" + (System.currentTimeMillis() - startTime);
		} else {
			logMessage = "AdmobBannerAdAgent->loadAd canceled";
		}
		AdvLog.log(logMessage);
	}

	@Override
	public View getView() {
		return adView;
	}
}
