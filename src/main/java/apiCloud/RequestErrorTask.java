/*
 * Last step of the failure path: calls doRequestError on the IntView, reached through the poster's
 * task field, with the page whose request failed.
 */
package apiCloud;

final class RequestErrorTask implements Runnable {
    private RequestErrorPoster parent;
    private final int page;

	RequestErrorTask(RequestErrorPoster requestErrorPoster, int page) {
		parent = requestErrorPoster;
		this.page = page;
	}

	@Override
	public final void run() {
        this.parent.task.intView.doRequestError(page);
	}
}
