/*
 * Bridges the native game code to an ads SDK: native code calls the static underscore methods,
 * which hop onto the UI thread and call the matching instance method on the shared instance. Those
 * methods ask AdvManager to show an interstitial, a rectangle dialog or an app wall. They hand it
 * callbacks that either end the app or return to the game thread through runOnGLThread and the
 * native GameShow or FullAdvFun. init must run first, since the static activity it sets is used by
 * every show call. getInstance must also have been called, since the underscore methods read the
 * instance field directly.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.ads.AdvConfig;
import com.prisario.ads.AdvManager;
import com.prisario.ads.admob.AdMobConfig;
import com.prisario.ads.core.entity.AdPlacement;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class AdvertisementFactory {
	public static final String ADMOB_BANNER_MAIN = "ADMOB_BANNER_MAIN";
	public static final String ADMOB_RECT_MAIN = "ADMOB_RECT_MAIN";
	public static final String ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
	
	private static AdvertisementFactory instance = null;

	private static Activity activity;
	private static boolean advloaded=false;
	public static AdvertisementFactory getInstance() {
		if (instance == null) {
			instance = new AdvertisementFactory();
		}
		return instance;
	}
	
	public  AdvertisementFactory(){

	}
	
	/**
	 * Stores the activity in the static field used by every later call and configures AdvManager
	 * once, with AdMob ids for the three placement names above.
	 */
	public void init(AppActivity act) {
		activity = act;
		AdvManager
				.with2(null)
				.init(activity.getApplicationContext(),
						new AdvConfig()
								.setRectAdEnabled(true)
								.setShowProbability(1.0f)
								.setProgressEnabled(false)
								.setRectAdEnabled(true)
								.setShowOnResume(false)
								.setShowOnLaunch(false)
								.setRateAdEnabled(true)
								.setForceShowAd(true)
								.setShowOnBack(true)
								.setRateAdEnabled(true)
								.setDelayEnabled(true)
								.addAdUnit(
										new AdMobConfig()
												.setInterstitialId(ADMOB_INTERSTITIAL_MAIN,
																"YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
												.setRectId(ADMOB_RECT_MAIN,
																"YOUR_ADMOB_RECT_UNIT_ID")
				
												.setBannerId(ADMOB_BANNER_MAIN,
																"YOUR_ADMOB_BANNER_UNIT_ID")
												.setTestDevice("YOUR_TEST_DEVICE_ID")));
	}

	
	/**
	 * Asks whether the exit ad is ready for the interstitial placement and keeps the answer in
	 * advloaded as well as returning it.
	 */
	public static boolean isInterstitialAdvLoaded(){
		advloaded=AdvManager
				.with2(new AdPlacement().setName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN)).isExitAdvReady();
		return advloaded;
	}
	
	public static boolean isEnterAdvExcuted(){
		return AdvManager.with2(null).isEnterAdShown();
	
		}
	
	public void showExitFullAdv() {
		AdvManager
		.with2(
				new AdPlacement()
						.setName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN))
		.showExitInterstitialAdv(activity, exitRunnable, true);
	}
	
	public static void _showExitFullAdv(){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				instance.showExitFullAdv();
			}
		});
		
	}
	
	
	
	/**
	 * type is not used here except to pass it back to native code through FullAdvFun when the SDK
	 * runs the callback.
	 */
	public void showfullScreenAdv(final int type){
		
		AdvManager
		.with2(
				new AdPlacement()
						.setName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN))
		.showInterstitialAdv(activity, false, new Runnable() {
					
					@Override
					public void run() {
						
						FullAdvFun(type);
					}
				});
		
		
	}
	public static void _showfullScreenAdv(final int type){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				instance.showfullScreenAdv(type);
			}
		});
	}
	
	public void showExitAdv() {
		// When the SDK decides no ad should show, the game's exit runs on the GL thread instead;
		// otherwise the rectangle dialog gets exitRunnable, which finishes the activity and exits
		// the process.
		if (AdvManager.with2(null).shouldShowAd()) {
			AdvManager.with2(new AdPlacement()
					.setName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN))
					.showRectAdvDialogAsync2(activity, exitRunnable);
		} else {
			
			((Cocos2dxActivity) activity).runOnGLThread(
					new Runnable() {

						@Override
						public void run() {
							// 关闭游戏主线程
							((AppActivity) activity).gameexit();
						}
					});
		}
	}
	
	public static void _showExitAdv(){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				instance.showExitAdv();
			}
		});
	}
	
	
	
	
	public static void _showAdvDialog(){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AdvManager
				.with2(new AdPlacement()
						.setName(AdvertisementFactory.ADMOB_RECT_MAIN)).showRectAdvDialogSync(activity, false);
				
			}
		});
	}
	Runnable exitRunnable = new Runnable() {

		@Override
		public void run() {
			activity.finish();
			System.exit(0);
		}
	};

public static native void GameShow();	
public static native void FullAdvFun(int index);
	public static void _showCountfullScreenAdv(){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				   instance.showCountfullScreenAdv();
			}
		});
	}
	
	
	public void showCountfullScreenAdv(){
		
		// The counter lives in the activity's private preferences, so it survives restarts and
		// counts calls, not ads actually shown.
		SharedPreferences preference=activity.getPreferences(Context.MODE_PRIVATE);
        int showCount=preference.getInt("preference_show_count", 0);
      
        // every third call shows the app wall instead, if it is ready
        boolean isWallReady = ((showCount - 1)%3 == 0 && AdvManager.with2(null).isAppWallReady());
		
		// With the stored count starting at 0, Java's (0 - 1) % 3 is -1, so the first call shows
		// an interstitial. Counts 1, 4, 7 and so on pick the wall when it is ready; any other
		// count, or a wall that is not ready, falls back to the interstitial.
		if(!isWallReady){
		AdvManager
		.with2(
				new AdPlacement()
						.setName(AdvertisementFactory.ADMOB_INTERSTITIAL_MAIN))
		.showInterstitialAdv(activity, false, new Runnable() {
					
					@Override
					public void run() {
						
						
						((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								GameShow();
							}
						});
					
					}
				});
		}
		else{
			
			AdvManager.with2(null).showAppWall(activity, false, new Runnable() {
				
				@Override
				public void run() {
					((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							GameShow();
						}
					});
				}
			});
		
			
		}
		
			// Incremented after either branch, whatever the SDK does with the ad, and saved with
			// apply, which writes asynchronously.
			showCount++;
            preference.edit().putInt("preference_show_count",  showCount).apply();
       
		
	}
	


}
