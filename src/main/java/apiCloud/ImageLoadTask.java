/*
 * Fetches one banner image through loadImage and posts an ImageSetTask carrying the bitmap to
 * AdManager's handler.
 */
package apiCloud;

import android.graphics.Bitmap;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.bannerad.ImageInitFromWebByBanner;
import com.cn.melvovan.model.ShowImageViewTask;

public final class ImageLoadTask implements Runnable {

	final ImageInitFromWebByBanner banner;
	ShowImageViewTask task;

	public ImageLoadTask(ImageInitFromWebByBanner banner,
                         ShowImageViewTask task) {
		this.banner = banner;
		this.task = task;
	}

	public final void run() {
		Bitmap bitmap = ImageInitFromWebByBanner.loadImage(banner, task.getUrl());
		// Posted even when the bitmap is null, so loadCount still rises and ImageLoadWaitTask can
		// finish.
		AdManager.getInstance().mHandler.post(new ImageSetTask(this,bitmap));
	}


}
