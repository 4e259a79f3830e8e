/*
 * PagerAdapter whose pages are the listed views themselves: instantiateItem adds the view at a
 * position to the ViewPager and returns it as the page key, isViewFromObject matches by identity,
 * and destroyItem removes the same list entry.
 */
package com.cn.melvovan.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Adapter to handle the image views used internally
 * the {@code AdManager}
 * 
 */
public final class CusPagerAdapter extends PagerAdapter {
	private List<View> views = null;

	/**
	 * Constructor
	 * 
	 * @param vlist
	 *            List of views to use in the pager
	 */
	public CusPagerAdapter(List<View> vlist) {
		views = vlist;
	}

	/**
	 * Swaps in the new list before notifying, so getCount and later lookups use it; AdManager
	 * passes its grown views list.
	 */
	public final void notifyDataSetChanged(List<View> vlist) {
		views = vlist;
		super.notifyDataSetChanged();
	}

	public final void destroyItem(View container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		vp.removeView(views.get(position));
	}

	public final void finishUpdate(View container) {
	}

	public final int getCount() {
		return views.size();
	}

	public final Object instantiateItem(View container, int position) {
		ViewPager vp = (ViewPager) container;
		vp.addView(views.get(position), 0);
		return views.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returning null keeps no adapter state across save and restore.
	 */
	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}
}
