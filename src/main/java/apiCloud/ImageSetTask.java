package apiCloud;

import android.graphics.Bitmap;

 final class ImageSetTask implements Runnable {
	private ImageLoadTask task;
	private final Bitmap bitmap;
	ImageSetTask(ImageLoadTask task,Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;

	}

	public final void run() {
		task.task.getImageView().setImageBitmap(bitmap);
		task.banner.loadCount++;
	}
}
