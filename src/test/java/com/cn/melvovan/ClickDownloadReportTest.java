/*
 * Tests what follows a click. Banner and interstitial ads open a page, an SMS composer or the
 * DownUtil download service, and they send click reports. DownUtil saves the APK into
 * Utils.SAVEPATH, notifies, starts the installer and reports. ReportUtil sends each event to the
 * server's event path, then to the ad's tracking URLs, and tells the listener of the ad's kind.
 */
package com.cn.melvovan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.model.AD_REQUEST;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.service.DownUtil;
import com.cn.melvovan.service.ReportUtil;
import com.cn.melvovan.tools.DeviceInf;
import com.cn.melvovan.tools.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class ClickDownloadReportTest extends AdServerCase {
	private Application app;

	@Before
	public void mountStorage() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Utils.SAVEPATH).mkdirs();
	}

	private AL ad(String an, String cu) throws Exception {
		// An a=5 download ad with the given name and APK URL and one d tracking URL on the test
		// server.
		return new AL(new JSONObject("{a: 5, an: '" + an + "', cu: '" + cu + "', pi: 'p', mo: [{d: '" + server.url() + "/track/d'}]}"));
	}

	private DownUtil startDownload(AL ad) {
		// Creates the service and delivers one start with id 1, carrying the ad as the AL extra.
		return Robolectric.buildService(DownUtil.class, new Intent().putExtra("AL", ad)).create().startCommand(0, 1).get();
	}

	private String notice(int id) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return String.valueOf(shadowOf(manager).getNotification(id).tickerText);
	}

	@Test
	public void bannerClicksOpenPageSmsOrDownloadAndReport() throws Exception {
		write("ad_1_1.json", Files.readString(new File(ads, "ad_1_1.json").toPath()).replace("{server}/page1.html", "example.org/p"));
		AdManager manager = AdManager.getInstance();
		manager.setOnAdsListener(events);
		View banner = manager.getBannerAD(activity);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		List<View> views = manager.views;
		// The asserts that follow show views 0, 1 and 2 of page 1 to be a page, an SMS and a
		// download ad.
		views.get(0).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://example.org/p", page.getDataString());
		views.get(1).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("sample", sms.getStringExtra("sms_body"));
		views.get(2).performClick();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(DownUtil.class.getName(), download.getComponent().getClassName());
		assertEquals(server.url() + "/app.apk", ((AL) download.getSerializableExtra("AL")).getCu());
		// Setting another AL as the view's tag shows that the click reads its ad from the tag; an
		// https URL is kept as is.
		views.get(0).setTag(new AL(new JSONObject("{a: 1, cu: 'https://example.org/s'}")));
		views.get(0).performClick();
		assertEquals("https://example.org/s", shadowOf(activity).getNextStartedActivity().getDataString());
		// Four clicks give four click reports with at=1 but only three tracking hits, since the
		// retagged ad has no mo list.
		waitFor(() -> got("/click?", "t=type_c", "at=1") == 4 && got("/track/c") == 3);
		assertEquals(4, events.list.stream().filter("click"::equals).count());
	}

	@Test
	public void intClicksOpenPageOrDownloadAndReport() throws Exception {
		IntView intView = IntView.getInstance();
		intView.setOnAdsListener(events);
		// The interstitial is shown and clicked twice; between them the two clicks open one page
		// and start one download marked adtype 2.
		for (int i = 0; i < 2; i++) {
			intView.getIntADView(activity);
			waitFor(intView::isShowing);
			intAdView().getAdimageView().performClick();
		}
		assertEquals(server.url() + "/page2.html", shadowOf(activity).getNextStartedActivity().getDataString());
		AL ad = (AL) shadowOf(activity).getNextStartedService().getSerializableExtra("AL");
		assertEquals(2, ad.getAdtype());
		waitFor(() -> got("/click?", "t=type_c", "at=2") == 2 && got("/track/ic1") == 1 && got("/track/ic2") == 1);
		assertEquals(2, events.list.stream().filter("click"::equals).count());
	}

	@Test
	public void downloadSavesApkThenNotifiesInstallsAndReports() throws Exception {
		ReportUtil.bannerListenr = events;
		ReportUtil.adRequestBanner = DeviceInf.getAD_REQUEST(app, "B2", "A2", "1");
		startDownload(ad("sampleapp", server.url() + "/app.apk"));
		waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(Files.readAllBytes(new File(ads, "app.apk").toPath()),
				Files.readAllBytes(new File(Utils.SAVEPATH, "sampleapp.apk").toPath()));
		assertFalse(new File(Utils.SAVEPATH, "sampleapp.dk").exists());
		assertEquals("下载完成", notice(1));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(Utils.SAVEPATH, "sampleapp.apk").getPath(), install.getData().getPath());
		// The download report uses ReportUtil.adRequestBanner, so its adk is B2; the d tracking
		// URL follows.
		waitFor(() -> got("/download?", "t=type_d", "adk=B2") == 1 && got("/track/d") == 1);
		assertEquals(Arrays.asList("download"), events.list);
	}

	@Test
	public void secondStartRefusedAndFailedDownloadLeavesNoFile() throws Exception {
		// A server socket that never answers keeps the first download open while a second start
		// with the same ad arrives.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AL ad = ad("slowapp", "http://127.0.0.1:" + silent.getLocalPort() + "/slow.apk");
			DownUtil service = startDownload(ad);
			// A second start with the same cu while the first runs is refused with a toast and
			// starts no second task.
			service.onStartCommand(new Intent().putExtra("AL", ad), 0, 2);
			assertEquals("已存在此下载任务", ShadowToast.getTextOfLatestToast());
			// Accepting and closing the connection makes the download fail, which must clear the
			// map entry and leave neither file.
			silent.accept().close();
			silent.close();
			waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("下载失败", notice(1));
			assertFalse(service.map_downloadtask.containsKey(ad.getCu()));
		}
		assertFalse(new File(Utils.SAVEPATH, "slowapp.dk").exists());
		assertFalse(new File(Utils.SAVEPATH, "slowapp.apk").exists());
	}

	@Test
	public void apkAlreadyThereInstallsAtOnceAndNameOutsideFolderIsRefused() throws Exception {
		new File(Utils.SAVEPATH, "ready.apk").createNewFile();
		startDownload(ad("ready", server.url() + "/app.apk"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("/ready.apk"));
		// A name with ../ would write outside SAVEPATH; the service refuses it without any
		// request, so app.apk is never fetched.
		startDownload(ad("../outside", server.url() + "/app.apk"));
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(Utils.SAVEPATH, "../outside.apk").exists());
		assertEquals(0, got("/app.apk"));
	}

	@Test
	public void reportsGoToEventUrlThenTrackingUrlsAndTellKindListener() throws Exception {
		Events bannerEvents = new Events();
		ReportUtil.bannerListenr = bannerEvents;
		ReportUtil.intListenr = events;
		AD_REQUEST request = DeviceInf.getAD_REQUEST(app, "I3", "A3", "2");
		String track = server.url() + "/tr/";
		// There are two mo entries and the second has an empty c, so click reports hit only c1
		// while show and download reports hit both.
		AL ad = new AL(new JSONObject("{pi: 'img', mo: [{s: '" + track + "s1', c: '" + track + "c1', d: '" + track
				+ "d1'}, {s: '" + track + "s2', c: '', d: '" + track + "d2'}]}"));
		ReportUtil.StartReport(ReportUtil.type_s, ad, request, 4);
		waitFor(() -> server.requests.size() == 3);
		// The event report is a GET to /show with the request's parameters, then page 4, the type
		// and the image; the tracking hits follow it.
		assertTrue(server.requests.get(0).startsWith("GET /show?ak=A3&adk=I3&at=2&"));
		assertTrue(server.requests.get(0).endsWith("&page=4&t=type_s&pi=img"));
		assertEquals(Arrays.asList("GET /tr/s1", "GET /tr/s2"), server.requests.subList(1, 3));
		// more reports than the client's pool of 30 connections
		for (int i = 0; i < 10; i++) {
			ReportUtil.StartReport(ReportUtil.type_c, ad, request, 4);
			ReportUtil.StartReport(ReportUtil.type_d, ad, request, 4);
		}
		waitFor(() -> got("/click?", "t=type_c") == 10 && got("/tr/c1") == 10 && got("/download?", "t=type_d") == 10
				&& got("/tr/d1") == 10 && got("/tr/d2") == 10);
		// The twenty at=2 reports plus the first show give 21 interstitial events; the banner
		// listener hears nothing until an at=1 report.
		assertEquals(21, events.list.size());
		assertEquals(10, events.list.stream().filter("click"::equals).count());
		assertTrue(bannerEvents.list.isEmpty());
		// With at=1 the event goes to the banner listener, which is told before StartReport
		// returns.
		ReportUtil.StartReport(ReportUtil.type_s, ad, DeviceInf.getAD_REQUEST(app, "B3", "A3", "1"), 1);
		assertEquals(Arrays.asList("show"), bannerEvents.list);
	}
}
