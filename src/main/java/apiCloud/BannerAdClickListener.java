/*
 * Handles a click on a banner ad whose AL is stored as the view's tag. It first reports the click
 * with the banner request and count, then acts on getA(): 1 opens getCu() with ACTION_VIEW, 3
 * opens an SMS composer with getPh() and getMe(), and 5 starts the DownUtil service with the AL as
 * an extra. Other values only report.
 */
package apiCloud;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.service.DownUtil;
import com.cn.melvovan.service.ReportUtil;

public final class BannerAdClickListener implements View.OnClickListener {
    private AdManager manager;

	public BannerAdClickListener(AdManager adManager) {
		manager = adManager;
	}

	@Override
	public final void onClick(View v) {
		AL ad = (AL) v.getTag();
		ReportUtil.StartReport(ReportUtil.type_c, ad,
				ReportUtil.adRequestBanner, ReportUtil.getBannerCount.get());
		Intent intent = null;
		switch (ad.getA()) {
		case 1:
			if (!ad.getCu().startsWith("http://") && !ad.getCu().startsWith("https://")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://" + ad.getCu()));
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ad.getCu()));
			}
			break;
		case 2:
			break;
		case 3:
			intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + ad.getPh()));
			intent.putExtra("sms_body", ad.getMe());
			break;
		case 4:
			break;
		case 5:
			Intent serviceIntent = new Intent(
					AdManager.getAppContext(manager), DownUtil.class);
			serviceIntent.putExtra("AL", ad);
			AdManager.getAppContext(manager).startService(serviceIntent);
			break;
		}
		if (intent != null) {
			// A failed launch, for example when no app handles the intent, is only logged.
			try {
				AdManager.getAppContext(manager).startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
