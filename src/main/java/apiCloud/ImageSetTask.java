/*
 * On AdManager's handler, sets the bitmap on the task's ImageView and counts one finished load in
 * loadCount.
 */
package apiCloud;

import android.graphics.Bitmap;

 final class ImageSetTask implements Runnable {
	private ImageLoadTask loadTask;
	private final Bitmap bitmap;
	ImageSetTask(ImageLoadTask loadTask,Bitmap bitmap) {
		this.loadTask = loadTask;
		this.bitmap = bitmap;

	}

	public final void run() {
		loadTask.task.getImageView().setImageBitmap(bitmap);
		loadTask.banner.loadCount++;
	}
}
