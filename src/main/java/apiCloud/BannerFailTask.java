package apiCloud;

final class BannerFailTask implements Runnable {

	private AdRequestTask2 task;
	private final int index;

	BannerFailTask(AdRequestTask2 task, int index) {
		this.task = task;
		this.index = index;
	}

	public final void run() {
		task.adManager.bannerOnFail(index);
	}

}
