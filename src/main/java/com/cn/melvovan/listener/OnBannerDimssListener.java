package com.cn.melvovan.listener;

/**
 * Told when the banner bar's "取消广告" cell is tapped
 */
public interface OnBannerDimssListener {

	/**
	 * Once set, tapping cancel calls only this, and the pager stays visible.
	 */
	void onDismiss();
}
