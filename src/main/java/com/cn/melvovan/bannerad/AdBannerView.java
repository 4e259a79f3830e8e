/*
 * A RelativeLayout for the banner ad with three layers: a ViewPager for the ad images, a hidden
 * BangView with about and cancel rows, and a small two-frame animated button at the bottom-left.
 * Clicks go to listener classes that receive this view and reach its private fields through the
 * static getters.
 */
package com.cn.melvovan.bannerad;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apiCloud.AboutClickListener;
import apiCloud.BannerDismissClickListener;
import apiCloud.BannerExpandClickListener;
import apiCloud.BannerLayoutListener;
import apiCloud.BannerRestoreClickListener;
import apiCloud.BannerToggleClickListener;

import com.cn.melvovan.tools.ReadAssert;

public class AdBannerView extends RelativeLayout {

	private Context context;
	private ImageView animView;
	private AnimationDrawable animation;
	private ViewPager viewPager;
	private BangView bangView;

	public static Context getAppContext(AdBannerView v) {
		return v.context;
	}

	public static ImageView getAnimView(AdBannerView v) {
		return v.animView;
	}

	public static ViewPager getPager(AdBannerView v) {
		return v.viewPager;
	}

	public static BangView getBangView(AdBannerView v) {
		return v.bangView;
	}

	/**
	 * Only this constructor builds the children; their order matters because later children draw
	 * on top, so the button sits above the BangView, which sits above the pager.
	 */
	public AdBannerView(Context context) {
		super(context);
		this.context = context;
		viewPager = new ViewPager(this.context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewPager.setLayoutParams(lp);
		addView(viewPager, lp);

		bangView = new BangView(context);

		RelativeLayout cancelLL = bangView.getCancelRelativeLayout();
		RelativeLayout dkLL = bangView.getDiankaiRelativeLayout();
		TextView dktv = bangView.getDiankaiTextView();
		TextView canceltv = bangView.getCancelTextView();
		ImageView iv = bangView.getImageView();

		dktv.setText("关于示例广告平台");
		canceltv.setText("取消广告");

		dkLL.setOnClickListener(new AboutClickListener(this));

		cancelLL.setOnClickListener(new BannerDismissClickListener(this));

		iv.setOnClickListener(new BannerRestoreClickListener(this));

		bangView.setVisibility(View.GONE);

		addView(bangView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		animView = new ImageView(this.context);
		// 给动画的帧设置标识
		animation = new AnimationDrawable();
		// 将所有帧播放完成后，是否重复播放当前帧动画。
		animation.setOneShot(false);

		Drawable normal = ReadAssert.getInstance(context).getDrawable(
				"animation_x_diankai_sdk.png");
		Drawable noticePress = ReadAssert.getInstance(context).getDrawable(
				"animation_bang_diankai_sdk.png");
		// Each frame shows for 2000 ms and, with setOneShot(false), the pair loops, so the button
		// switches image every 2 s until clear stops it.
		animation.addFrame(normal, 2000);
		animation.addFrame(noticePress, 2000);

		animView.setImageDrawable(animation);
		animation.start();
		animView.setVisibility(View.VISIBLE);
		// Starts at 30x30 pixels; resizeAnimView later sets both sides to a quarter of the banner
		// height.
		LayoutParams bp = new LayoutParams(30, 30);
		bp.addRule(ALIGN_PARENT_BOTTOM);

		animView.setOnClickListener(new BannerToggleClickListener(this));

		this.addView(animView, bp);
	}

	/**
	 * Only stores the context; no children are created here.
	 */
	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void clear() {
		animation.stop();
	}

	@Override
	public void setVisibility(int visibility) {
		// A new BannerLayoutListener is added on every VISIBLE call, before the visibility
		// actually changes.
		if (visibility == View.VISIBLE) {
			getViewTreeObserver().addOnGlobalLayoutListener(
					new BannerLayoutListener(this));
		}
		super.setVisibility(visibility);
	}

	public static void resizeAnimView(AdBannerView v, int bannerHeight) {
		LayoutParams param = (LayoutParams) v.animView.getLayoutParams();
		// Integer division: a 200-pixel banner gives a 50x50 button.
		param.width = bannerHeight / 4;
		param.height = bannerHeight / 4;
		v.animView.setLayoutParams(param);
	}

	/**
	 * Hides the pager and BangView, keeps the button visible and rebinds its click to
	 * BannerExpandClickListener in place of the toggle listener.
	 */
	public void dimiss() {
		bangView.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		animView.setVisibility(View.VISIBLE);
		animView.setOnClickListener(new BannerExpandClickListener(this));
	}
}
