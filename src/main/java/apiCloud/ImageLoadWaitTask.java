/*
 * Polls every 100 ms while the banner loader is not idle; when loadCount equals startedCount it
 * marks the loader idle and posts an ImageLoadResetTask to AdManager's handler.
 */
package apiCloud;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.bannerad.ImageInitFromWebByBanner;

public final class ImageLoadWaitTask implements Runnable {

	final ImageInitFromWebByBanner banner;

	public ImageLoadWaitTask(ImageInitFromWebByBanner banner) {
		this.banner = banner;
	}

	public final void run() {
		while (!ImageInitFromWebByBanner.isIdle(banner)) {
			if (banner.loadCount == banner.startedCount) {
				ImageInitFromWebByBanner.setIdle(banner,true);
				AdManager.getInstance().mHandler
						.post(new ImageLoadResetTask(this));
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
