/*
 * Robolectric tests of the banner. AdManager.getBannerAD requests page 1 with the manifest's keys,
 * shows the pager once its images load and reports events to the shared Events listener. The tests
 * cover missing keys, failed or empty answers, and the corner bar's open, close, about and dismiss
 * cells. They also cover paging that appends the next server page on a touch at the last page, the
 * image file cache and its trimming, and the reset done by onDestory.
 */
package com.cn.melvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cn.melvovan.bannerad.AdBannerView;
import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.bannerad.BangView;
import com.cn.melvovan.tools.FileUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import stubs.PageStart;

public class BannerTest extends AdServerCase {
	private AdManager manager = AdManager.getInstance();

	@Before
	public void listen() {
		manager.setOnAdsListener(events);
	}

	private AdBannerView show() throws Exception {
		AdBannerView banner = manager.getBannerAD(activity);
		activity.setContentView(banner);
		// show returns only after the banner has turned visible, so its first page has loaded.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		return banner;
	}

	private static void touch(View view) {
		// A down and an up at one point: the touch the paging test makes on the last item.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void manifestKeysLoadAndShowBanner() throws Exception {
		show();
		assertEquals(1, got("POST", "ak=app_key_sample&adk=banner_key_sample&at=1"));
		waitFor(() -> events.list.contains("show"));
		assertEquals(Arrays.asList("request", "cached", "show"), events.list);
	}

	@Test
	public void unreadableMetaDataTellsListener() {
		assertNull(manager.getBannerAD(unknownPackage()));
		assertTrue(events.list.contains("failed appKey or bannerKey is not ok!!!"));
		assertEquals(0, server.requests.size());
	}

	@Test
	public void failedEmptyOrMalformedAnswerTellsCacheFailed() throws Exception {
		// Three failing answers: no file (null), an empty list, and text that isn't JSON; each
		// must end in the same failure event and a hidden banner.
		for (String answer : new String[] { null, "{\"al\": []}", "no ads here" }) {
			// For null the file stays deleted, so page 1 has no answer file.
			new File(ads, "ad_1_1.json").delete();
			if (answer != null) {
				write("ad_1_1.json", answer);
			}
			events.list.clear();
			AdBannerView banner = manager.getBannerAD(activity);
			waitFor(() -> events.list.contains("failed error resolve"));
			assertEquals(View.GONE, banner.getVisibility());
		}
	}

	@Test
	public void barOpensClosesDismissesAndAbout() throws Exception {
		AdBannerView banner = show();
		ImageView icon = AdBannerView.getAnimView(banner);
		BangView bar = AdBannerView.getBangView(banner);
		AnimationDrawable frames = (AnimationDrawable) icon.getDrawable();
		// The two frames of the corner icon's animation, the bar's image and both cells'
		// backgrounds must each hold a bitmap.
		assertEquals(2, frames.getNumberOfFrames());
		for (Drawable image : new Drawable[] { frames.getFrame(0), frames.getFrame(1), bar.getImageView().getDrawable(),
				bar.getDiankaiRelativeLayout().getChildAt(0).getBackground(),
				bar.getCancelRelativeLayout().getChildAt(0).getBackground() }) {
			assertNotNull(((BitmapDrawable) image).getBitmap());
		}
		icon.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, icon.getVisibility());
		bar.getImageView().performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		bar.getDiankaiRelativeLayout().performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals(AdManager.url, about.getDataString());
		// With no dismiss listener, the cancel cell hides the pager and the bar; tapping the icon
		// then brings the pager back.
		bar.getCancelRelativeLayout().performClick();
		assertEquals(View.GONE, banner.getViewPager().getVisibility());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		assertEquals(View.VISIBLE, banner.getViewPager().getVisibility());
		icon.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		boolean[] told = { false };
		// With a listener set, cancel only tells it and leaves the pager visible.
		manager.setOnBannerDimssListener(() -> told[0] = true);
		bar.getCancelRelativeLayout().performClick();
		assertTrue(told[0]);
		assertEquals(View.VISIBLE, banner.getViewPager().getVisibility());
	}

	@Test
	public void touchOnLastPageAppendsNextPageUntilOneFails() throws Exception {
		// Page 2 holds two more ads; no page 3 file is written, so that request fails and
		// canLoadMore turns false.
		write("ad_1_2.json", "{\"al\": [{\"a\": 1, \"pi\": \"{server}/int1.png\"}, {\"a\": 1, \"pi\": \"{server}/int2.png\"}]}");
		show();
		ViewPager pager = AdManager.getPagerView();
		// Page 1 gave three views, so item 2 is the last; touching there requests page 2, and the
		// views grow to five.
		pager.setCurrentItem(2);
		touch(pager);
		waitFor(() -> manager.views.size() == 5);
		assertEquals(1, got("POST", "page=2"));
		PageStart.runLooper(200);
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(4);
		touch(pager);
		waitFor(() -> got("POST", "page=3") == 1);
		PageStart.runLooper(500);
		assertFalse(manager.canLoadMore);
		// After the failed load the pager is back at item 0, and auto-scroll then moves it to item
		// 1 within the next 2000 ms.
		assertEquals(0, pager.getCurrentItem());
		PageStart.runLooper(2000);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(4);
		touch(pager);
		// Once canLoadMore is false, a touch on the last page sends no request, and the listener
		// never hears of the failure.
		PageStart.runLooper(500);
		assertEquals(1, got("POST", "page=3"));
		assertEquals(5, manager.views.size());
		assertFalse(events.list.toString().contains("failed"));
	}

	@Test
	public void imagesComeFromCacheFileNextTime() throws Exception {
		show();
		// The second show decodes banner1.png from the file cache, so the image is fetched once
		// while page 1 is requested twice.
		assertEquals(1, got("GET /banner1.png"));
		manager.onDestory();
		show();
		assertEquals(1, got("GET /banner1.png"));
		assertEquals(2, got("POST", "page=1"));
	}

	@Test
	public void fullCacheDropsOldestFiles() throws Exception {
		File dir = new File(FileUtils.CACHEPATH);
		dir.mkdirs();
		File old = new File(dir, "old");
		File newer = new File(dir, "newer");
		// A CACHE_SIZE-long old file plus the new PNG is over the limit; deleting by age from the
		// oldest removes only old.
		try (RandomAccessFile file = new RandomAccessFile(old, "rw")) {
			file.setLength(FileUtils.CACHE_SIZE);
		}
		newer.createNewFile();
		old.setLastModified(1000);
		newer.setLastModified(2000);
		FileUtils cache = new FileUtils();
		cache.saveBitmap(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), "http://x/y.png");
		assertFalse(old.exists());
		assertTrue(newer.exists());
		assertEquals(4, cache.getImage("http://x/y.png").getWidth());
	}

	@Test
	public void onDestoryStopsAndResetsThenStartsClean() throws Exception {
		AdBannerView banner = show();
		AnimationDrawable animation = (AnimationDrawable) AdBannerView.getAnimView(banner).getDrawable();
		PageStart.runLooper(2100);
		manager.onDestory();
		assertFalse(animation.isRunning());
		assertNull(manager.views);
		assertNull(AdManager.getPagerView());
		assertNull(banner.getParent());
		assertEquals(0, AdManager.getPageIndex(manager).get());
		int shows = got("/show?");
		PageStart.runLooper(4000);
		assertEquals(shows, got("/show?"));
		show();
		assertEquals(2, got("POST", "page=1"));
		assertEquals(0, AdManager.getPagerView().getCurrentItem());
		// getBannerAD followed at once by onDestory: the request still reaches the server, but its
		// late answer must not rebuild the views.
		manager.getBannerAD(activity);
		manager.onDestory();
		waitFor(() -> got("POST", "page=1") == 3);
		PageStart.runLooper(200);
		assertNull(manager.views);
	}
}
