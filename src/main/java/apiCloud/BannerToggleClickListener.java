/*
 * Switches the banner to its bang view on click by hiding the anim view, the same effect as
 * BannerCollapseClickListener but holding the AdBannerView directly.
 */
package apiCloud;

import android.view.View;

import com.cn.melvovan.bannerad.AdBannerView;

public final class BannerToggleClickListener implements View.OnClickListener {
    private AdBannerView view;

	public BannerToggleClickListener(AdBannerView adBannerView) {
		view = adBannerView;
	}

	@Override
	public final void onClick(View v) {
		AdBannerView.getAnimView(view).setVisibility(View.GONE);
		AdBannerView.getBangView(view).setVisibility(View.VISIBLE);
	}
}
