// The start: plays the APICloud engine's part and no more. It builds the engine's activity, a web view and
// DiankaiD, serves the ad folder with AdServerStub and plays a page's calls from a file, one a line:
// "name {json}" calls DiankaiD's @UzJavascriptMethod jsmethod_name, "wait MS" runs the main looper that long.
// Settings: -Dstart.ads=FOLDER (default stubs/sample), -Dstart.page=FILE (default stubs/sample/page.txt).
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.cn.melvovan.bannerad.AdBannerView;
import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.service.ReportUtil;
import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PageStart {

	@Test
	public void play() throws Exception {
		UZActivity activity = Robolectric.buildActivity(UZActivity.class).setup().get();
		DiankaiD module = new DiankaiD(new UZWebView(activity));
		AdServerStub server = new AdServerStub(new File(System.getProperty("start.ads", "stubs/sample")));
		pointAt(server.url());
		for (String line : Files.readAllLines(new File(System.getProperty("start.page", "stubs/sample/page.txt")).toPath())) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] call = line.split("\\s+", 2);
			if (call[0].equals("wait")) {
				runLooper(Long.parseLong(call[1]));
			} else {
				Method method = DiankaiD.class.getMethod("jsmethod_" + call[0], UZModuleContext.class);
				if (!method.isAnnotationPresent(UzJavascriptMethod.class)) {
					throw new IllegalArgumentException("not a page call: " + call[0]);
				}
				method.invoke(module, new UZModuleContext(new JSONObject(call.length > 1 ? call[1] : "{}")));
				runLooper(0);
			}
			System.out.println("  " + shows());
		}
		server.stop();
	}

	/**
	 * Points the ad and report URLs at the ad server stand-in
	 */
	public static void pointAt(String url) {
		AdManager.url = url + "/ad";
		IntView.url = url + "/ad";
		ReportUtil.showUrl = url + "/show";
		ReportUtil.clickUrl = url + "/click";
		ReportUtil.downloadUrl = url + "/download";
	}

	/**
	 * Runs the main looper for ms of its clock while as much real time passes, so that background
	 * loads finish and delayed posts fire
	 */
	public static void runLooper(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (long t = 0; t < ms; t += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/**
	 * What the page shows: the banner and the interstitial dialog
	 */
	public static String shows() {
		AdManager manager = AdManager.getInstance();
		AdBannerView banner = AdManager.getBannerView(manager);
		String text = "banner: " + (banner == null || banner.getParent() == null ? "not attached" : "attached, "
				+ (banner.isShown() ? "visible" : "hidden") + ", pages " + (manager.views == null ? 0 : manager.views.size())
				+ ", current " + (AdManager.getPagerView() == null ? "-" : AdManager.getPagerView().getCurrentItem()));
		Dialog dialog = IntView.getInstance().dialog;
		return text + " | dialog: " + (dialog != null && dialog.isShowing() ? "showing "
				+ dialog.getWindow().getAttributes().width + "x" + dialog.getWindow().getAttributes().height : "not showing");
	}
}
