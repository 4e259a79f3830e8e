package apiCloud;

import com.cn.melvovan.model.AD_RES;

final class BannerResultTask implements Runnable {

	private BannerRequestTask task;
	private final int index;
	private final AD_RES result;

	BannerResultTask(BannerRequestTask task, int index, AD_RES result) {
		this.task = task;
		this.index = index;
		this.result = result;
	}

	public final void run() {
		task.adManager.onAdResult(index, result);
	}

}
