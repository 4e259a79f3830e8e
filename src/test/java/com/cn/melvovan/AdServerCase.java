/*
 * Base for the Robolectric tests. Before each test it copies stubs/sample into a temporary folder,
 * serves that folder through AdServerStub, builds an activity and resets the SDK's shared
 * singletons so no state leaks from one test into the next. After each test both ad kinds are
 * destroyed and the server is stopped. Helpers let a test rewrite served files, count the requests
 * the server logged and pump the main looper until a condition holds; Events records listener
 * calls as strings.
 */
package com.cn.melvovan;

import static org.junit.Assert.assertTrue;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.bannerad.ImageInitFromWebByBanner;
import com.cn.melvovan.intad.AdView;
import com.cn.melvovan.intad.ImageInitFromWeb;
import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.listener.OnAdsListener;
import com.cn.melvovan.service.ReportUtil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AdServerStub;
import stubs.PageStart;

/**
 * Serves a copy of stubs/sample from the ad server stand-in, points the SDK at it and gives each
 * test fresh singletons
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdServerCase {
	/**
	 * Temporary copy of the sample files; tests edit it to change what the server returns.
	 */
	protected File ads;
	protected AdServerStub server;
	protected final Events events = new Events();
	protected Activity activity;

	@Before
	public void startServer() throws Exception {
		ads = Files.createTempDirectory("ads").toFile();
		for (File file : new File("stubs/sample").listFiles()) {
			Files.copy(file.toPath(), new File(ads, file.getName()).toPath());
		}
		server = new AdServerStub(ads);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PageStart.pointAt(server.url());
		IntView intView = IntView.getInstance();
		set(intView, "retryEnabled", true);
		set(intView, "canRequest", true);
		intView.setShow(true);
		intView.setWidth(0.9f);
		// Clearing the dialog and the loaders' sizes and counters resets state the singletons keep
		// across tests.
		intView.dialog = null;
		ImageInitFromWeb.getInstance().width = 0;
		ImageInitFromWeb.getInstance().height = 0;
		ImageInitFromWebByBanner loader = ImageInitFromWebByBanner.getInstance();
		ImageInitFromWebByBanner.clearTasks(loader, null);
		loader.startedCount = 0;
		loader.loadCount = 0;
		// Otherwise listeners from a previous test would still receive events.
		AdManager.getInstance().setOnBannerDimssListener(null);
		AdManager.setAutoScroll(AdManager.getInstance(), true);
		ReportUtil.bannerListenr = null;
		ReportUtil.intListenr = null;
	}

	@After
	public void stopServer() {
		AdManager.getInstance().onDestory();
		IntView.getInstance().onDestory();
		server.stop();
	}

	/**
	 * The activity under a package name that has no manifest to read
	 */
	protected Context unknownPackage() {
		return new ContextWrapper(activity) {
			@Override
			public String getPackageName() {
				return "no.such.app";
			}
		};
	}

	protected void write(String name, String text) throws Exception {
		Files.writeString(new File(ads, name).toPath(), text);
	}

	/**
	 * The interstitial dialog's view
	 */
	protected static AdView intAdView() {
		// Needs a dialog to be showing; the AdView is the first child of its content frame.
		ViewGroup content = IntView.getInstance().dialog.findViewById(android.R.id.content);
		return (AdView) content.getChildAt(0);
	}

	protected static String shownPi() {
		return IntView.getCurrentAd(IntView.getInstance()).getPi();
	}

	protected static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/**
	 * Runs the main looper until the condition holds, 5 s at most
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 10 ms of looper time give the 5-second limit; the final assert fails the
		// test if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			PageStart.runLooper(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Number of requests the server got that contain all the parts
	 */
	protected int got(String... parts) {
		int n = 0;
		// Holds the list's own lock so requests logged meanwhile can't change it during the loop.
		synchronized (server.requests) {
			for (String request : server.requests) {
				boolean all = true;
				for (String part : parts) {
					// A request counts once when it contains every part; e.g. got("POST",
					// "page=2") counts POSTs that name page 2. With no parts, every request
					// counts.
					all &= request.contains(part);
				}
				n += all ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Records each event as a word, and failures as "failed" plus the reason, in a synchronized
	 * list that tests compare with expected sequences.
	 */
	protected static class Events extends OnAdsListener {
		public final List<String> list = Collections.synchronizedList(new ArrayList<String>());

		public void onRequest() {
			list.add("request");
		}

		public void onCacheSuccess() {
			list.add("cached");
		}

		public void onCacheFailed(String reason) {
			list.add("failed " + reason);
		}

		public void onShow() {
			list.add("show");
		}

		public void onClick() {
			list.add("click");
		}

		public void onClose() {
			list.add("close");
		}

		public void downloadSuccess() {
			list.add("download");
		}
	}
}
