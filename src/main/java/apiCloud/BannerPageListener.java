/*
 * Follows ViewPager page changes for AdManager: each selected position goes into the manager's
 * shared page index, a show is reported for that page's ad while the pager is visible, and on the
 * last page the manager is paused when more ads may still load.
 */
package apiCloud;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.service.ReportUtil;

/**
 * Listen for changes in {@code ViewPager} pages
 * 
 */
public final class BannerPageListener implements
ViewPager.OnPageChangeListener {

	private AdManager adManager = null;

	public BannerPageListener(AdManager ad) {
		adManager = ad;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		AdManager.getPageIndex(adManager).getAndSet(position);

		if (AdManager.getPagerView().getVisibility() == View.VISIBLE) {
			AL al = null;
			try{
				al = (AL) adManager.views.get(position).getTag();
			}catch(Exception e){
				// A position with no view, or a tag that is not an AL, returns here and so also
				// skips the last-page check below.
				return;
			}
			 
			ReportUtil.StartReport(ReportUtil.type_s, al,
					ReportUtil.adRequestBanner, ReportUtil.getBannerCount.get());
		}

		if (position == adManager.views.size() - 1 && adManager.canLoadMore) {
			if(!AdManager.isBannerLoading(adManager)){
				AdManager.setPaused(adManager,true);
			}
		}

	}
}
