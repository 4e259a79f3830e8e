/*
 * Forwards a click to the OnBannerDimssListener registered on the AdManager singleton and does
 * nothing when none is set; the AdBannerView argument is not kept.
 */
package apiCloud;

import android.view.View;

import com.cn.melvovan.bannerad.AdBannerView;
import com.cn.melvovan.bannerad.AdManager;

public final class BannerDismissClickListener implements View.OnClickListener {
	public BannerDismissClickListener(AdBannerView adBannerView) {
	}

	@Override
	public final void onClick(View v) {
		if (AdManager.getInstance().getOnBannerDimssListener() != null) {
			AdManager.getInstance().getOnBannerDimssListener()
					.onDismiss();
		}
	}
}
