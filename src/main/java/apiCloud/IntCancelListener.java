/*
 * When the dialog is cancelled, forwards onClose to ReportUtil.intListenr if one is registered;
 * the IntView argument is not kept.
 */
package apiCloud;

import android.content.DialogInterface;

import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.service.ReportUtil;

public final class IntCancelListener implements DialogInterface.OnCancelListener {
	public IntCancelListener(IntView intView) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (ReportUtil.intListenr != null) {
			ReportUtil.intListenr.onClose();
		}
	}
}
