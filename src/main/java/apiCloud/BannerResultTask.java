/*
 * Carries a response and its page number to the handler, where AdManager.onAdResult builds the
 * pager, stages views or fails the page.
 */
package apiCloud;

import com.cn.melvovan.model.AD_RES;

final class BannerResultTask implements Runnable {

	private BannerRequestTask task;
	private final int page;
	private final AD_RES result;

	BannerResultTask(BannerRequestTask task, int page, AD_RES result) {
		this.task = task;
		this.page = page;
		this.result = result;
	}

	public final void run() {
		task.adManager.onAdResult(page, result);
	}

}
