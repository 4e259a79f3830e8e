/*
 * Exposes the ad SDK to JavaScript through UZModule methods: registerKey stores three keys in
 * static fields that getIntAD and getBannerAD pass to the IntView and AdManager singletons.
 * getBannerAD places the returned banner in mContext's content at x, y with size w, h, and
 * removeBannerAD detaches it.
 */
package com.cn.meldarix.eventdemo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import apiCloud.DiankaiAdsListener;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.intad.IntView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class DiankaiD extends UZModule {

	public DiankaiD(UZWebView webView) {
		super(webView);
	}

	/**
	 * Static, so keys registered once are shared by every module instance; they stay empty until
	 * registerKey runs.
	 */
	public static String DIANKAI_APP_KEY = "";
	public static String DIANKAI_BANNER_KEY = "";
	public static String DIANKAI_INTAD_KEY = "";

	@UzJavascriptMethod
	public void jsmethod_registerKey(UZModuleContext moduleContext) {
		DIANKAI_APP_KEY = moduleContext.optString("DIANKAI_APP_KEY");
		DIANKAI_BANNER_KEY = moduleContext.optString("DIANKAI_BANNER_KEY");
		DIANKAI_INTAD_KEY = moduleContext.optString("DIANKAI_INTAD_KEY");
		Log.i("test", "register ok");
	}

	public long hideDateMillis = 0;

	@UzJavascriptMethod
	public void jsmethod_getIntAD(UZModuleContext moduleContext) {
		// The listener is attached only after setHideDate has stored a nonzero value, and only
		// when IntView has none yet.
		if (hideDateMillis != 0) {
			if (IntView.getInstance().getListener() == null) {
				IntView.getInstance().setOnAdsListener(
						new DiankaiAdsListener(this));
			}
		}

		// Only a fraction in (0, 1] is applied; a value such as 1.5 or 0 leaves IntView's width
		// unchanged.
		float width = (float) moduleContext.optDouble("weight");

		if (width > 0 && width <= 1.0f) {
			IntView.getInstance().setWidth(width);
		}

		IntView.getInstance().getIntADView(mContext, DIANKAI_APP_KEY,
				DIANKAI_INTAD_KEY);
		Log.i("test", "getAD2ok");
	}

	@UzJavascriptMethod
	public void jsmethod_setHideDate(UZModuleContext moduleContext) {
		hideDateMillis = moduleContext.optLong("hideDate");
	}

	private View bannerView;

	@UzJavascriptMethod
	public void jsmethod_getBannerAD(UZModuleContext moduleContext) {
		int h = moduleContext.optInt("h");
		// A zero h or w falls back to WRAP_CONTENT for the height and MATCH_PARENT for the width.
		if (h == 0) {
			h = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		int w = moduleContext.optInt("w");
		if (w == 0) {
			w = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,
				h);
		bannerView = AdManager.getInstance().getBannerAD(mContext,
				DIANKAI_APP_KEY, DIANKAI_BANNER_KEY);

		int x = moduleContext.optInt("x");
		int y = moduleContext.optInt("y");
		// Errors while positioning or adding the view are only logged, so the JS call still
		// returns normally.
		try {
			bannerView.setX(x);
			bannerView.setY(y);
			mContext.addContentView(bannerView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("test", "getAD1ok");
	}

	@UzJavascriptMethod
	public void jsmethod_removeBannerAD(UZModuleContext moduleContext) {
		// With no banner shown or no parent, the exception is logged and bannerView is left
		// unchanged.
		try {
			ViewGroup vp = (ViewGroup) bannerView.getParent();
			vp.removeView(bannerView);
			bannerView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("test", "removeADok");
	}
}
