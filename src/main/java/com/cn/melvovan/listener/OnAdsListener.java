package com.cn.melvovan.listener;

/**
 * Events of one ad kind, banner or interstitial, told through ReportUtil
 */
public abstract class OnAdsListener {

	public abstract void onRequest();

	public abstract void onCacheSuccess();

	/**
	 * reason is a text such as "error resolve" or "appKey or bannerKey is not ok!!!".
	 */
	public abstract void onCacheFailed(String reason);

	public abstract void onShow();

	public abstract void onClick();

	public abstract void onClose();

	public abstract void downloadSuccess();
}
