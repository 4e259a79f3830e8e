/*
 * Turns auto-scroll off while a finger is down or moving and back on for any other action, so
 * BannerRefreshTask skips page changes during a drag. A touch on a paused banner also clears the
 * pause and starts loading. Returning false leaves the event to the view's normal handling.
 */
package apiCloud;

import android.view.MotionEvent;
import android.view.View;

import com.cn.melvovan.bannerad.AdManager;

public final class BannerTouchListener implements View.OnTouchListener {
    private AdManager manager;

	public BannerTouchListener(AdManager adManager) {
		manager = adManager;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (AdManager.isPaused(manager)) {
				AdManager.setPaused(manager, false);
				AdManager.startLoading(manager);
			}
			AdManager.setAutoScroll(manager, false);
			break;
		case MotionEvent.ACTION_UP:
			AdManager.setAutoScroll(manager, true);
			break;
		default:
			AdManager.setAutoScroll(manager, true);
			break;
		}
		return false;
	}
}
