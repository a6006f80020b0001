package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it sets up the ads and the app wall that the C++ side calls.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdvertisementFactory.getInstance().init(this);
		AppWall_SDK.getInstance().init(this);
	}

	/**
	 * Closes the game: called on the GL thread when exit shows no ad. Ends the process like
	 * AdvertisementFactory's exitRunnable.
	 */
	public void gameexit() {
		finish();
		System.exit(0);
	}
}
