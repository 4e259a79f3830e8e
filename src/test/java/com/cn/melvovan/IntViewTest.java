/*
 * Exercises the IntView singleton directly against the ads folder that the ad server answers from,
 * with the listener's events recorded in order. The show helper opens an ad and waits for its
 * dialog, and the tests use it to step through the ad list. The tests cover where keys come from,
 * failed requests, window sizing, loading without showing, paging through lists, and teardown with
 * onDestory. IntView is one shared instance, so the listener is set again before each test.
 */
package com.cn.melvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.WindowManager;

import com.cn.melvovan.intad.IntView;

import org.junit.Before;
import org.junit.Test;

import stubs.AdServerStub;
import stubs.PageStart;

import java.io.File;
import java.util.Arrays;

public class IntViewTest extends AdServerCase {
	private IntView intView = IntView.getInstance();

	@Before
	public void listen() {
		intView.setOnAdsListener(events);
	}

	private void show() throws Exception {
		// getIntADView only starts the work and the dialog opens later, so the test has to wait
		// for it.
		intView.getIntADView(activity);
		waitFor(intView::isShowing);
	}

	@Test
	public void manifestKeysShowFirstAdAndCloseTellsListener() throws Exception {
		show();
		// With no keys registered, IntView takes the app key and the interstitial key from the
		// app's manifest meta-data.
		assertEquals(1, got("POST", "ak=app_key_sample&adk=intad_key_sample&at=2", "page=1"));
		assertTrue(shownPi().endsWith("/int1.png"));
		intAdView().getImageView().performClick();
		assertFalse(intView.isShowing());
		show();
		intView.dialog.onBackPressed();
		assertFalse(intView.isShowing());
		// Running queued main-thread work lets the last close event arrive before the list is
		// checked. The single request event shows that the second ad came from the cached list.
		PageStart.runLooper(0);
		assertEquals(Arrays.asList("request", "cached", "show", "close", "cached", "show", "close"), events.list);
	}

	@Test
	public void unreadableMetaDataTellsListener() {
		// The key lookup fails for a context whose package can't be resolved, so no request is
		// sent.
		intView.getIntADView(unknownPackage());
		assertTrue(events.list.contains("failed appKey or bannerKey is not ok!!!"));
		assertEquals(0, server.requests.size());
	}

	@Test
	public void failedFirstRequestTellsCacheFailedAndEmptyListShowsNothing() throws Exception {
		// Deleting the page-1 list makes the server answer 404.
		new File(ads, "ad_2_1.json").delete();
		intView.getIntADView(activity);
		waitFor(() -> events.list.contains("failed do request error"));
		assertFalse(intView.isShowing());
		write("ad_2_1.json", "{\"al\": []}");
		intView.getIntADView(activity);
		// After the empty list, the next call reaches a page-2 request and still no dialog opens.
		waitFor(() -> got("POST", "page=2") == 1);
		PageStart.runLooper(200);
		assertFalse(intView.isShowing());
	}

	@Test
	public void setWidthSizesWindowByFirstImage() throws Exception {
		intView.setWidth(0.5f);
		show();
		// The window is half the screen width: a 480 px screen gives a window 240 px wide and 160
		// px high.
		int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
		WindowManager.LayoutParams window = intView.dialog.getWindow().getAttributes();
		assertEquals(width, window.width);
		assertEquals((int) (width / 600f * 400), window.height);
	}

	@Test
	public void setShowFalseLoadsWithoutShowing() throws Exception {
		intView.setShow(false);
		intView.getIntADView(activity);
		waitFor(() -> events.list.contains("cached"));
		PageStart.runLooper(200);
		assertFalse(intView.isShowing());
		// No show report is sent when nothing is displayed.
		assertEquals(0, got("/show?"));
	}

	@Test
	public void nextPageFollowsListThenFailedPageCycles() throws Exception {
		write("ad_2_2.json", "{\"al\": [{\"a\": 1, \"pi\": \"{server}/banner1.png\"}]}");
		// Page 1 gives int1 and int2 and page 2 gives banner1. Page 3 has no list, which sends the
		// sequence back to page 1 without a failure event.
		String[] order = { "/int1.png", "/int2.png", "/banner1.png", "/int1.png", "/int2.png" };
		for (String pi : order) {
			show();
			assertTrue(shownPi().endsWith(pi));
		}
		assertEquals(1, got("POST", "page=2"));
		assertEquals(1, got("POST", "page=3"));
		assertFalse(events.list.toString().contains("failed"));
	}

	@Test
	public void adWhoseImageFailsIsSkipped() throws Exception {
		// A stopped server refuses connections, so the first ad's image cannot load and int2 is
		// shown instead.
		AdServerStub gone = new AdServerStub(ads);
		gone.stop();
		write("ad_2_1.json", "{\"al\": [{\"pi\": \"" + gone.url() + "/int1.png\"}, {\"pi\": \"{server}/int2.png\"}]}");
		show();
		assertTrue(shownPi().endsWith("/int2.png"));
	}

	@Test
	public void onDestoryClosesDialogDropsLateAnswerAndRequestsAfresh() throws Exception {
		show();
		show();
		Dialog shown = intView.dialog;
		intView.onDestory();
		assertFalse(shown.isShowing());
		intView.getIntADView(activity);
		// Tearing down straight after the call leaves the request in flight. Its answer is
		// dropped, so no dialog opens.
		intView.onDestory();
		waitFor(() -> got("POST", "page=1") == 2);
		PageStart.runLooper(200);
		assertFalse(intView.isShowing());
		show();
		assertTrue(shownPi().endsWith("/int1.png"));
		// The first two shows made one page-1 request, the dropped call made a second, and this
		// show made a third.
		assertEquals(3, got("POST", "page=1"));
	}
}
