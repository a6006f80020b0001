/*
 * Static wrapper that lets native code show an app wall and read its count through AppWallManager.
 * init must run first: it configures the manager and keeps the context as the activity used to
 * post to the UI thread, so that context must be a Cocos2dxActivity or the cast fails.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppWall_SDK {

	private static Cocos2dxActivity activity;
	private static AppWall_SDK instance;
	private static int num = 1;


	public static void getTitleNum() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	public static void IntentActivity() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AppWallManager.getInstance().show(activity);
			}
		});

	}

	public static AppWall_SDK getInstance() {
		if (instance == null) {
			instance = new AppWall_SDK();
		}
		return instance;
	}

	/**
	 * Reads the count straight from AppWallManager, not from num.
	 */
	public static int getNum()
	{
		return AppWallManager.getInstance().getCount();
	}
	public void init(Context cxt) {
		AppWallConfig config = new AppWallConfig();
		AppWallManager.getInstance().init(cxt, config);
		activity = (Cocos2dxActivity) cxt;
	}

	public void setNum(int count) {
		if (count != num) {
			num = count;
		}
	}

}
