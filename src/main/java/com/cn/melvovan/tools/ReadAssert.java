/*
 * Loads the SDK's asset images by file name, opening and decoding the asset anew on each call.
 */
package com.cn.melvovan.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the SDK's images from the assets folder
 */
public class ReadAssert {
	private Context context;

	private ReadAssert(Context context) {
		this.context = context;
	}

	public static ReadAssert getInstance(Context context) {
		return new ReadAssert(context);
	}

	public Bitmap getBitmap(String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset gives null rather than an exception; getDrawable then
			// wraps that null bitmap.
			e.printStackTrace();
			return null;
		}
	}

	public Drawable getDrawable(String name) {
		return new BitmapDrawable(context.getResources(), getBitmap(name));
	}
}
