// Stand-in for the APICloud engine's web view: it only carries the page's activity to the module.
package com.uzmap.pkg.uzcore;

public class UZWebView {
	private final UZActivity activity;

	public UZWebView(UZActivity activity) {
		this.activity = activity;
	}

	public UZActivity getActivity() {
		return activity;
	}
}
