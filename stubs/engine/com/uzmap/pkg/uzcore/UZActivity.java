// Stand-in for the APICloud engine's activity that holds the page.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UZActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Runs the action on the main thread after delayMillis ms
	 */
	public void runOnUiThread(Runnable action, long delayMillis) {
		handler.postDelayed(action, delayMillis);
	}
}
