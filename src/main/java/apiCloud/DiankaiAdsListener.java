/*
 * Ad listener whose only active callback is onClose. When DiankaiD's hideDateMillis is nonzero,
 * onClose passes an IntViewInitTask to mContext.runOnUiThread with that value as the second
 * argument, so IntView.getIntADView is called again. Every other callback is empty.
 */
package apiCloud;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.cn.melvovan.listener.OnAdsListener;

public final class DiankaiAdsListener extends OnAdsListener {
    DiankaiD diankai;

	public DiankaiAdsListener(DiankaiD diankaiD) {
		diankai = diankaiD;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onRequest() {
	}

	@Override
	public final void onCacheSuccess() {
	}

	@Override
	public final void onCacheFailed(String reason) {
	}

	@Override
	public final void onClick() {
	}

	@Override
	public final void onClose() {
		if(diankai.hideDateMillis != 0L){
			diankai.mContext.runOnUiThread(new IntViewInitTask(this), diankai.hideDateMillis);
		}
	}

	@Override
	public final void downloadSuccess() {
	}
}
