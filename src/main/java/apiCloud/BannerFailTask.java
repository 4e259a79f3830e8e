/*
 * Posted to AdManager's handler so bannerOnFail(page) runs there after a failed banner request.
 */
package apiCloud;

final class BannerFailTask implements Runnable {

	private BannerRequestTask task;
	private final int page;

	BannerFailTask(BannerRequestTask task, int page) {
		this.task = task;
		this.page = page;
	}

	public final void run() {
		task.adManager.bannerOnFail(page);
	}

}
