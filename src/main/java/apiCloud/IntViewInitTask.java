/*
 * Calls getIntADView on the IntView singleton with DiankaiD's context and its two static keys,
 * reaching the context through the listener's package-visible diankai field.
 */
package apiCloud;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.cn.melvovan.intad.IntView;

final class IntViewInitTask implements Runnable {
    private DiankaiAdsListener listener;

	IntViewInitTask(DiankaiAdsListener diankaiAdsListener) {
		listener = diankaiAdsListener;
	}

	@Override
	public final void run() {
		IntView.getInstance().getIntADView(
				listener.diankai.mContext, 
				DiankaiD.DIANKAI_APP_KEY,
				DiankaiD.DIANKAI_INTAD_KEY);
	}
}
