/*
 * Scroll tick that reschedules itself: it advances the page and sends the new index to the page
 * handler only while auto-scroll is on.
 */
package apiCloud;

import com.cn.melvovan.bannerad.AdManager;

public final class BannerRefreshTask implements Runnable {
    private AdManager manager;

	public BannerRefreshTask(AdManager adManager) {
		manager = adManager;
	}

	@Override
	public final void run() {
		if (AdManager.isAutoScroll(manager)) {
			AdManager.advancePage(manager);
			AdManager.getPageHandler(manager).sendEmptyMessage(AdManager.getPageIndex(manager).get());
		}
		// Reposting even when auto-scroll is off keeps the loop alive while a touch holds
		// scrolling back.
		manager.mHandler.postDelayed(this, manager.intervalMs);
	}
}
