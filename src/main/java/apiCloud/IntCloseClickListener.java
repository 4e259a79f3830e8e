/*
 * Closes the dialog on click through cancel(), which also runs any cancel listener set on that
 * dialog.
 */
package apiCloud;

import android.view.View;

import com.cn.melvovan.intad.IntView;

public final class IntCloseClickListener implements View.OnClickListener {
    private IntView intView;

	public IntCloseClickListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public final void onClick(View v) {
		intView.dialog.cancel();
	}
}
