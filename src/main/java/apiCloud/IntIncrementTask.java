/*
 * When run, calls incrementShowInt on the IntView singleton; the IntImageLoadTask argument is not
 * kept.
 */
package apiCloud;

import com.cn.melvovan.intad.IntView;

final class IntIncrementTask implements Runnable {
	IntIncrementTask(IntImageLoadTask task) {
	}

	@Override
	public final void run() {
		IntView.getInstance().incrementShowInt();
	}
}
