/*
 * Drives DiankaiD's page calls on a Robolectric UZActivity, then checks both the views placed on
 * that activity and the HTTP requests the module sends. Each test starts from buildModule, which
 * registers one app key and separate banner and interstitial keys, so every request can be matched
 * by those keys. Banner checks go through AdManager's singleton and its pager. Interstitial checks
 * go through the IntView singleton's dialog window and the image it shows. Time-driven steps such
 * as page turns and delayed reshows are moved forward with PageStart.runLooper.
 */
package com.cn.melvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.cn.melvovan.bannerad.AdBannerView;
import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.intad.IntView;
import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.PageStart;

public class DiankaiDTest extends AdServerCase {
	private UZActivity page;
	private DiankaiD module;

	@Before
	public void buildModule() throws Exception {
		page = Robolectric.buildActivity(UZActivity.class).setup().get();
		module = new DiankaiD(new UZWebView(page));
		// The module keeps the keys registered here. Later calls send A1 with B1 for banners
		// (at=1) and with I1 for interstitials (at=2).
		module.jsmethod_registerKey(call("{DIANKAI_APP_KEY: 'A1', DIANKAI_BANNER_KEY: 'B1', DIANKAI_INTAD_KEY: 'I1'}"));
	}

	private static UZModuleContext call(String json) throws Exception {
		return new UZModuleContext(new JSONObject(json));
	}

	@Test
	public void registerKeyKeepsKeysForLaterCalls() throws Exception {
		module.jsmethod_getIntAD(call("{}"));
		waitFor(() -> got("POST", "ak=A1&adk=I1&at=2") == 1);
	}

	@Test
	public void getBannerADShowsStripThatTurnsPages() throws Exception {
		// Width and height of 0 still give a full-width strip, as the MATCH_PARENT check below
		// shows, while x and y become the view's position.
		module.jsmethod_getBannerAD(call("{x: 5, y: 60, w: 0, h: 0}"));
		AdBannerView banner = AdManager.getBannerView(AdManager.getInstance());
		assertSame(page.findViewById(android.R.id.content), banner.getParent());
		assertEquals(5f, banner.getX(), 0);
		assertEquals(60f, banner.getY(), 0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
		// The strip stays hidden until its ads have loaded, so the test waits for it to become
		// visible before reading the request count.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(1, got("POST", "ak=A1&adk=B1&at=1", "page=1"));
		ViewPager pager = AdManager.getPagerView();
		assertEquals(3, pager.getAdapter().getCount());
		for (View page : AdManager.getInstance().views) {
			assertNotNull(((ImageView) page).getDrawable());
		}
		// Pages turn about every 2000 ms. After 2100 ms the pager sits on page 1, and after
		// another 2000 ms it is on page 2.
		PageStart.runLooper(2100);
		assertEquals(1, pager.getCurrentItem());
		PageStart.runLooper(2000);
		assertEquals(2, pager.getCurrentItem());
		// Reaching the third image reports its show with t=type_s and banner2.png, and each page's
		// track address is requested once.
		waitFor(() -> got("/show?", "t=type_s", "banner2.png") == 1 && got("/track/s1") == 1
				&& got("/track/s2") == 1 && got("/track/s3") == 1);
	}

	@Test
	public void removeBannerADTakesBannerOff() throws Exception {
		module.jsmethod_getBannerAD(call("{}"));
		AdBannerView banner = AdManager.getBannerView(AdManager.getInstance());
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		module.jsmethod_removeBannerAD(call("{}"));
		assertNull(banner.getParent());
	}

	@Test
	public void getIntADShowsEachAdInTurnThenCycles() throws Exception {
		IntView intView = IntView.getInstance();
		module.jsmethod_getIntAD(call("{weight: 2}"));
		waitFor(intView::isShowing);
		// A weight of 2 does not widen the window past 0.9 of the screen width; on a 480 px screen
		// that is 432 px.
		int width = (int) (0.9f * page.getResources().getDisplayMetrics().widthPixels);
		WindowManager.LayoutParams window = intView.dialog.getWindow().getAttributes();
		assertEquals(width, window.width);
		// Height keeps the image's 600 by 400 ratio, so a window 432 px wide is 288 px high.
		assertEquals((int) (width / 600f * 400), window.height);
		assertTrue(shownPi().endsWith("/int1.png"));
		module.jsmethod_getIntAD(call("{weight: 0.5}"));
		assertEquals(0.5f, intView.width, 0);
		waitFor(intView::isShowing);
		assertTrue(shownPi().endsWith("/int2.png"));
		module.jsmethod_getIntAD(call("{}"));
		// With page 1's two ads used up, the third call requests page 2 and then shows int1 again,
		// so the sequence starts over.
		waitFor(() -> got("POST", "at=2", "page=2") == 1 && intView.isShowing());
		assertTrue(shownPi().endsWith("/int1.png"));
	}

	@Test
	public void hideDateShowsNextAdThatLongAfterClose() throws Exception {
		IntView intView = IntView.getInstance();
		// hideDate is in milliseconds. Closing the ad schedules the next one 3000 ms later, so
		// nothing shows at 2900 ms and int2 shows by 3100 ms.
		module.jsmethod_setHideDate(call("{hideDate: 3000}"));
		module.jsmethod_getIntAD(call("{}"));
		waitFor(intView::isShowing);
		intAdView().getImageView().performClick();
		PageStart.runLooper(2900);
		assertFalse(intView.isShowing());
		PageStart.runLooper(200);
		waitFor(intView::isShowing);
		assertTrue(shownPi().endsWith("/int2.png"));
	}
}
