package com.cn.melvovan.shape;

import android.graphics.drawable.GradientDrawable;

/**
 * Background of the banner bar's cells: dark, with a grey border between them
 */
public class BangBackGroundShape {

	public static GradientDrawable getBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(0xff202020);
		// A 1 px stroke on every cell; neighbouring strokes form the grey line between cells.
		drawable.setStroke(1, 0xff949494);
		return drawable;
	}
}
