/*
 * Sizes the banner once its width is known. On the first global layout it unregisters itself, so
 * the resize runs only once, then sets the height to 5/32 of the width and resizes the anim view
 * to match; a 640-pixel-wide banner becomes 100 pixels tall.
 */
package apiCloud;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn.melvovan.bannerad.AdBannerView;

public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private AdBannerView view;

	public BannerLayoutListener(AdBannerView adBannerView) {
		view = adBannerView;
	}

	@Override
	public final void onGlobalLayout() {
		view.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		final int height = view.getWidth() * 5 / 32;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
		AdBannerView.resizeAnimView(view, height);
	}
}
