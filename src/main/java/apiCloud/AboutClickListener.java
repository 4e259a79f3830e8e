/*
 * Click handler for the banner's about cell: opens AdManager.url in a viewer through an
 * ACTION_VIEW intent.
 */
package apiCloud;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.melvovan.bannerad.AdBannerView;
import com.cn.melvovan.bannerad.AdManager;

/**
 * Opens the ad platform's page in the browser
 */
public final class AboutClickListener implements View.OnClickListener {
	private AdBannerView view;

	public AboutClickListener(AdBannerView adBannerView) {
		view = adBannerView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.url));
		// Started from the banner's context, not from the clicked view v.
		AdBannerView.getAppContext(view).startActivity(intent);
	}
}
