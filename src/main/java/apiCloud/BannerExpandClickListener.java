/*
 * Makes the banner pager visible and arms the anim view with a BannerCollapseClickListener. That
 * listener reads this class's package-visible view field to switch back to the bang view.
 */
package apiCloud;

import android.view.View;

import com.cn.melvovan.bannerad.AdBannerView;

public final class BannerExpandClickListener implements View.OnClickListener {
    final AdBannerView view;

	public BannerExpandClickListener(AdBannerView adBannerView) {
		view = adBannerView;
	}

	@Override
	public final void onClick(View v) {
		AdBannerView.getPager(view).setVisibility(View.VISIBLE);
		AdBannerView.getAnimView(view).setOnClickListener(new BannerCollapseClickListener(this));
	}
}
