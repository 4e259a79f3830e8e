/*
 * Holds one ImageInitFromWeb, built when the class initializes and returned by getInstance on
 * every call.
 */
package apiCloud;

import com.cn.melvovan.intad.ImageInitFromWeb;

public final class ImageInitHolder {
	private static final ImageInitFromWeb instance = new ImageInitFromWeb((byte) 0);

	public static ImageInitFromWeb getInstance() {
		return instance;
	}
}
