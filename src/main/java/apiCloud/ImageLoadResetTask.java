/*
 * Posted by ImageLoadWaitTask once the loaded count catches up with the started count; it notifies
 * the pic-cache listener, zeroes both counters and calls clearTasks.
 */
package apiCloud;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.bannerad.ImageInitFromWebByBanner;

final class ImageLoadResetTask implements Runnable {
    private ImageLoadWaitTask task;

    ImageLoadResetTask(ImageLoadWaitTask task) {
        this.task = task;
    }

	public final void run() {
		// report that all banner pictures are loaded
		AdManager.getInstance().picChache.onPicChacheOver(13);
		task.banner.startedCount = 0;
		task.banner.loadCount = 0;
		ImageInitFromWebByBanner.clearTasks(task.banner, null);
	}
}
