/*
 * Holds one IntView, built with the byte constructor when the class initializes; getInstance
 * returns it.
 */
package apiCloud;

import com.cn.melvovan.intad.IntView;

public final class IntViewHolder {
	private static final IntView instance = new IntView((byte) 0);

	public static IntView getInstance() {
		return instance;
	}
}
