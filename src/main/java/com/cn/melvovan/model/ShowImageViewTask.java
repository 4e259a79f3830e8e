package com.cn.melvovan.model;

import android.widget.ImageView;

/**
 * An image URL and the view it is loaded into
 */
public class ShowImageViewTask {
	/**
	 * Both are fixed at construction: one URL for one target view.
	 */
	private final String url;
	private final ImageView imageView;

	public ShowImageViewTask(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
