/*
 * Second step of the failure path: posted to IntView's mHandler by AdRequestTask, it posts a
 * RequestErrorTask with the same page to that handler again.
 */
package apiCloud;

final class RequestErrorPoster implements Runnable {
	private final int page;
	final AdRequestTask task;

	RequestErrorPoster(AdRequestTask adRequestTask, int page) {
		this.task = adRequestTask;
		this.page = page;
	}

	@Override
	public final void run() {
		this.task.intView.mHandler.post(new RequestErrorTask(this, page));
	}
}
