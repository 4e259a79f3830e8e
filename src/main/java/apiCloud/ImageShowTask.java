/*
 * In one run, puts the loaded bitmap into the task's ImageView, tells the IntView singleton's
 * listener the cache succeeded, and shows the dialog when isShow is set. The ImageInitFromWeb
 * argument is not kept.
 */
package apiCloud;

import android.graphics.Bitmap;

import com.cn.melvovan.intad.ImageInitFromWeb;
import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.model.ShowImageViewTask;

public final class ImageShowTask implements Runnable {
    private final Bitmap bitmap;
    private final ShowImageViewTask task;

	public ImageShowTask(ImageInitFromWeb fromWeb, ShowImageViewTask showImageViewTask, Bitmap bitmap) {
		task = showImageViewTask;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		task.getImageView().setImageBitmap(bitmap);
		if (IntView.getInstance().getListener() != null) {
			IntView.getInstance().getListener().onCacheSuccess();
		}
		if (IntView.getInstance().isShow) {
			IntView.getInstance().showIntDialog();
		}
	}
}
