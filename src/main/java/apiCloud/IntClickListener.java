/*
 * Handles a click on an ad view whose AL sits in the view tag. It stores that AL as the IntView's
 * current ad, reports the click with the int request and count, and then acts on getA(). 1 opens
 * getCu() with ACTION_VIEW, 3 opens an SMS composer, and 5 starts the DownUtil service; other
 * values only report.
 */
package apiCloud;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.service.DownUtil;
import com.cn.melvovan.service.ReportUtil;

public final class IntClickListener implements View.OnClickListener {
    private IntView view;

	public IntClickListener(IntView intView) {
		view = intView;
	}

	@Override
	public final void onClick(View v) {
		IntView.setCurrentAd(view, (AL)v.getTag());
		ReportUtil.StartReport(ReportUtil.type_c, IntView.getCurrentAd(view), ReportUtil.adRequestInt, ReportUtil.getIntCount.get());
		Intent intent = null;
		switch (IntView.getCurrentAd(view).getA()) {
        case 1:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(IntView.getCurrentAd(view).getCu()));
            break;
        case 2:
            break;
        case 3:
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + IntView.getCurrentAd(view).getPh()));
            intent.putExtra("sms_body", IntView.getCurrentAd(view).getMe());
            break;
        case 4:
            break;
        case 5:
            Intent serviceIntent = new Intent(IntView.getContext(view), DownUtil.class);
            // Adtype 2 travels with the AL to the download service, so DownloadHandler reports the
            // finished download against the int request rather than the banner one.
            IntView.getCurrentAd(view).setAdtype(2);
            serviceIntent.putExtra("AL", IntView.getCurrentAd(view));
            IntView.getContext(view).startService(serviceIntent);
            break;
		}
		if (intent != null) {
			IntView.getContext(view).startActivity(intent);
		}
	}
}
