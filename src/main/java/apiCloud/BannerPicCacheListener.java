/*
 * Reacts to a banner picture finishing its cache. When ReportUtil's banner count is 1, it reports
 * cache success, shows the banner and schedules manager.scrollTask after intervalMs; on later
 * counts it appends the new views instead. Loading is reset to false in both cases, and a cache
 * error only notifies the banner listener.
 */
package apiCloud;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.listener.OnPicCacheOverListener;
import com.cn.melvovan.service.ReportUtil;

public final class BannerPicCacheListener implements OnPicCacheOverListener {
    private AdManager manager;

	public BannerPicCacheListener(AdManager adManager) {
		manager = adManager;
	}

	@Override
	public final void onPicChacheOver(int position) {
		if (ReportUtil.getBannerCount.get() == 1) {
			if (ReportUtil.bannerListenr != null) {
				ReportUtil.bannerListenr.onCacheSuccess();
			}
			AdManager.showBanner(manager);
			manager.mHandler.postDelayed(manager.scrollTask, manager.intervalMs);
		}else{
			AdManager.appendViews(manager);
		}
		AdManager.resetLoading(manager, false);
	}
	
	@Override
	public final void onPicChacheError(int position) {
		if (ReportUtil.bannerListenr != null) {
			ReportUtil.bannerListenr.onCacheFailed("pic cache error");
		}
	}
}
