/*
 * Handler that does nothing: handleMessage ignores every message, and the IntView argument is not
 * kept.
 */
package apiCloud;

import android.os.Handler;
import android.os.Message;

import com.cn.melvovan.intad.IntView;

public final class IntHandler extends Handler {
	public IntHandler(IntView intView) {
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
