/*
 * Collapses the banner: installed on the anim view by BannerExpandClickListener, it hides that
 * view and shows the bang view of the parent's AdBannerView.
 */
package apiCloud;

import android.view.View;

import com.cn.melvovan.bannerad.AdBannerView;

final class BannerCollapseClickListener implements View.OnClickListener {
    private BannerExpandClickListener parent;

	BannerCollapseClickListener(BannerExpandClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		AdBannerView.getAnimView(parent.view).setVisibility(View.GONE);
		AdBannerView.getBangView(parent.view).setVisibility(View.VISIBLE);
	}
}
