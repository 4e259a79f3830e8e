package com.cn.melvovan.listener;

/**
 * Told when the banner images of one request are all loaded
 */
public interface OnPicCacheOverListener {

	void onPicChacheOver(int position);

	/**
	 * The counterpart for a request whose images could not all be loaded.
	 */
	void onPicChacheError(int position);
}
