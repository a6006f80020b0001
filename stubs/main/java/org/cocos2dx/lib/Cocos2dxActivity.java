// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not available here): an
// Activity with no GL view, whose "GL thread" is the caller's thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	/**
	 * The engine queues the runnable for its GL thread; with no engine it runs at once.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
