/*
 * Loads one image for the ImageInitFromWeb loader: a non-null bitmap is handed on through
 * postResult, while a null one posts an IntIncrementTask to the IntView singleton's handler, so a
 * failed load is still reported there.
 */
package apiCloud;

import android.graphics.Bitmap;

import com.cn.melvovan.intad.ImageInitFromWeb;
import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.model.ShowImageViewTask;

public final class IntImageLoadTask implements Runnable {

	private final ShowImageViewTask task;
	private ImageInitFromWeb web;

	public IntImageLoadTask(ImageInitFromWeb web, ShowImageViewTask task) {
		this.web = web;
		this.task = task;
	}

	public final void run() {
		Bitmap bitmap = ImageInitFromWeb.loadImage(web, task.getUrl());
		if (bitmap != null) {
			ImageInitFromWeb.postResult(web, task, bitmap);
		} else {
			IntView.getInstance().mHandler.post(new IntIncrementTask(this));
		}
	}

}
