/*
 * Moves the banner pager to the page index carried in msg.what, as sent by BannerRefreshTask,
 * after clearing the manager's paused flag.
 */
package apiCloud;

import android.os.Handler;
import android.os.Message;

import com.cn.melvovan.bannerad.AdManager;

public final class BannerSwitchHandler extends Handler {
    private AdManager manager;

	public BannerSwitchHandler(AdManager adManager) {
		manager = adManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdManager.setPaused(manager, false);
		AdManager.getPagerView().setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
