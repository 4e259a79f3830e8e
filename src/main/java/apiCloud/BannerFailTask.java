package apiCloud;

final class BannerFailTask implements Runnable {

	private BannerRequestTask task;
	private final int index;

	BannerFailTask(BannerRequestTask task, int index) {
		this.task = task;
		this.index = index;
	}

	public final void run() {
		task.adManager.bannerOnFail(index);
	}

}
