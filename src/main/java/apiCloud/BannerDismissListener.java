/*
 * Answers a banner dismiss callback by calling dimiss() on the AdBannerView returned by
 * AdManager.getBannerView for this manager.
 */
package apiCloud;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.listener.OnBannerDimssListener;

public final class BannerDismissListener implements OnBannerDimssListener {
    private AdManager manager;

	public BannerDismissListener(AdManager adManager) {
		manager = adManager;
	}

	@Override
	public final void onDismiss() {
		AdManager.getBannerView(manager).dimiss();
	}
}
