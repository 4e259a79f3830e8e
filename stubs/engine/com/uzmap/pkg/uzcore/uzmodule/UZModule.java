// Stand-in for the APICloud engine's module base class: the engine builds a module on a web view.
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	public UZActivity mContext;

	public UZModule(UZWebView webView) {
		mContext = webView.getActivity();
	}
}
