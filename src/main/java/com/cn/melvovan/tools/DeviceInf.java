package com.cn.melvovan.tools;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cn.melvovan.model.AD_REQUEST;

/**
 * Device facts for the ad request, all readable without a permission
 */
public class DeviceInf {

	/**
	 * @param at
	 *            "1" banner, "2" interstitial
	 */
	public static AD_REQUEST getAD_REQUEST(Context context, String adKey, String appKey, String at) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The keys are taken adKey first but passed appKey first, matching AD_REQUEST. Sizes are
		// pixels of the current orientation.
		return new AD_REQUEST(appKey, adKey, at, context.getPackageName(), Build.MODEL,
				Build.VERSION.RELEASE, dm.widthPixels, dm.heightPixels);
	}
}
