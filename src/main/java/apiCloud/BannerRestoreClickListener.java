/*
 * Restores the banner on click by hiding the bang view and showing the anim view again, the
 * reverse of the toggle and collapse listeners.
 */
package apiCloud;

import android.view.View;

import com.cn.melvovan.bannerad.AdBannerView;

public final class BannerRestoreClickListener implements View.OnClickListener {
    private AdBannerView view;

	public BannerRestoreClickListener(AdBannerView adBannerView) {
		view = adBannerView;
	}

	@Override
	public final void onClick(View v) {
		AdBannerView.getBangView(view).setVisibility(View.GONE);
		AdBannerView.getAnimView(view).setVisibility(View.VISIBLE);
	}
}
