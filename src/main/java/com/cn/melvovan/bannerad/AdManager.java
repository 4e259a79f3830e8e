/*
 * Drives one banner ad flow, used as a singleton through AdManagerHolder. getBannerAD resets
 * state, builds the request, creates a hidden AdBannerView and starts a BannerRequestTask for page
 * 1 on a new thread; the result returns through mHandler to onAdResult, which fills the ViewPager
 * or, for later pages, stages views that appendViews adds. The page index, the loading and paused
 * flags, canLoadMore and the view lists are shared with the apiCloud listener and task classes
 * through static accessors. bannerOnFail reports a failed first page to the listener; a failed
 * later page returns to page 0 and clears canLoadMore.
 */
package com.cn.melvovan.bannerad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apiCloud.AdManagerHolder;
import apiCloud.BannerAdClickListener;
import apiCloud.BannerDismissListener;
import apiCloud.BannerPageListener;
import apiCloud.BannerPicCacheListener;
import apiCloud.BannerRefreshTask;
import apiCloud.BannerRequestTask;
import apiCloud.BannerSwitchHandler;
import apiCloud.BannerTouchListener;

import com.cn.melvovan.adapter.CusPagerAdapter;
import com.cn.melvovan.listener.OnAdsListener;
import com.cn.melvovan.listener.OnBannerDimssListener;
import com.cn.melvovan.listener.OnPicCacheOverListener;
import com.cn.melvovan.model.AD_REQUEST;
import com.cn.melvovan.model.AD_RES;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.model.ShowImageViewTask;
import com.cn.melvovan.service.ReportUtil;
import com.cn.melvovan.tools.DeviceInf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main class used to cache, show and track ads
 *
 */

public class AdManager {

	/**
	 * Static, so it is shared by all instances; reset sets it to null and initViewPager takes it
	 * from the current banner view.
	 */
	private static ViewPager pagerView;
	public static String url = "http://ga.a.adserver.example";
	private Context context;

	private String appKey = null;
	private String bannerKey = "0";

	/**
	 * Page index
	 */
	private AtomicInteger pageIndex = new AtomicInteger(0);

	/**
	 * false once loading further banners has failed
	 */
	public boolean canLoadMore = true;

	private boolean autoScroll = true;

	/**
	 * true when the Banner is loading
	 */
	private boolean bannerLoading = false;

	/**
	 * Interval in ms, taken from the ad response
	 */
	public int intervalMs = 5 * 1000;

	/**
	 * Handler used to post request results and the scroll task
	 */
	public Handler mHandler = new Handler();

	/**
	 * Views to display in the {@code pagerView}
	 */
	public List<View> views;

	/**
	 * Views built for a later page, held until appendViews adds them to views; null when nothing
	 * is waiting.
	 */
	private List<View> pendingViews = null;

	public OnPicCacheOverListener picChache;


	/**
	 * Runnable to execute when the {@code mHandler} timer expires
	 */
	public Runnable scrollTask;

	/**
	 * Set by BannerPageListener on the last page when no load is running; read through isPaused.
	 */
	private boolean paused = false;

	/**
	 * A BannerSwitchHandler; bannerOnFail sends it message 0 when it goes back to the first page.
	 */
	private final Handler pageHandler;
	private AdBannerView bannerView;
	private ImageInitFromWebByBanner imageInit;
	private View.OnClickListener itemClickListener;
	protected OnBannerDimssListener onBannerDimssListener;

	/**
	 * We only allow one instance of {@code AdManager} class
	 * 
	 * @see AdManagerHolder
	 */
	public static final AdManager getInstance() {
		return AdManagerHolder.getAdManager();
	}

	public static Context getAppContext(AdManager ad) {
		return ad.context;
	}

	public static ViewPager getPagerView() {
		return pagerView;
	}

	public static AtomicInteger getPageIndex(AdManager ad) {
		return ad.pageIndex;
	}

	public static void setAutoScroll(AdManager ad, boolean autoScroll) {
		ad.autoScroll = autoScroll;
	}

	public static boolean isAutoScroll(AdManager ad) {
		return ad.autoScroll;
	}

	/**
	 * Used by {@link AdManagerHolder}; the argument is ignored.
	 */
	public AdManager(byte ignored) {
		this();
	}

	private AdManager() {
		picChache = new BannerPicCacheListener(this);
		scrollTask = new BannerRefreshTask(this);

		pageHandler = new BannerSwitchHandler(this);
		itemClickListener = new BannerAdClickListener(this);
	}

	public static void resetLoading(AdManager ad,boolean isLoadFailed) {
		ad.bannerLoading = false;
	}
	

	public static boolean isBannerLoading(AdManager ad) {
		return ad.bannerLoading;
	}
	public static AdBannerView getBannerView(AdManager ad) {
		return ad.bannerView;
	}

	public OnBannerDimssListener getOnBannerDimssListener() {
		// Without a set listener, a new BannerDismissListener is made on each call and not stored.
		if (onBannerDimssListener == null) {
			return new BannerDismissListener(this);
		} else {
			return onBannerDimssListener;
		}
	}

	public void setOnBannerDimssListener(
            OnBannerDimssListener onBannerDimssListener) {
		this.onBannerDimssListener = onBannerDimssListener;
	}

	public void setOnAdsListener(OnAdsListener bannerListenr) {
		// Kept in a static ReportUtil field, so the report calls share it rather than this
		// instance holding it.
		ReportUtil.bannerListenr = bannerListenr;
	}

	public OnAdsListener getOnAdsListener() {
		return ReportUtil.bannerListenr;
	}

	public View getBannerAD(Context context, String appKey, String bannerKey) {
		// reset runs first so the previous banner's views, callbacks and counters are cleared; it
		// also sets the banner count to 1, which getJson below sends as the page, so the answer
		// goes to initViewPager.
		reset();
		this.bannerKey = bannerKey;
		this.context = context;
		this.appKey = appKey;

		ReportUtil.adRequestBanner = DeviceInf
				.getAD_REQUEST(context, this.bannerKey, this.appKey, "1");
		bannerView = new AdBannerView(context);
		bannerView.setVisibility(View.GONE);
		imageInit = ImageInitFromWebByBanner.getInstance();
		if (ReportUtil.bannerListenr != null) {
			ReportUtil.bannerListenr.onRequest();
		}
		getJson(context, ReportUtil.getBannerCount.get(),ReportUtil.adRequestBanner);
		return bannerView;
	}

	private void reset() {
		if (views != null) {
			views.clear();
			views = null;
		}
		pagerView = null;
		removeAdBannerView();
		ReportUtil.getBannerCount.getAndSet(1);
		pageIndex.getAndSet(0);
		canLoadMore = true;
		try {
			mHandler.removeCallbacks(scrollTask);
		} catch (Exception e) {
		}
		bannerLoading = false;		
	}

	public void removeAdBannerView() {
		
		try {
			// The scroll task is removed only when a banner exists; any failure while detaching,
			// such as no banner or no parent, is ignored and the field is cleared anyway.
			if(bannerView != null){
				if(mHandler != null){
					mHandler.removeCallbacks(scrollTask);
				}		
			}
			ViewGroup vp = (ViewGroup)bannerView.getParent();
			vp.removeView(bannerView);
		} catch (Exception e) {
		}
		
		bannerView = null;
	}

	public AdBannerView getBannerAD(Context context) {
		// Reads both keys from the manifest metadata; on success getBannerAD sets bannerView,
		// otherwise the current field is returned, which may be null.
		if (loadAppKeys(context)) {
			getBannerAD(context, appKey, bannerKey);
		} else if (ReportUtil.bannerListenr != null) {
			ReportUtil.bannerListenr.onCacheFailed("appKey or bannerKey is not ok!!!");
		}

		return bannerView;
	}

	private boolean loadAppKeys(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing metaData bundle throws into the catch; a missing key only leaves that
			// field null and still returns true.
			appKey = appInfo.metaData.getString("DIANKAI_APP_KEY");
			bannerKey = appInfo.metaData.getString("DIANKAI_BANNER_KEY");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ExampleAD", "Example_appKey or adkey not found!");
			if (ReportUtil.bannerListenr != null) {
				ReportUtil.bannerListenr.onCacheFailed("adId is not found");
			}
		}
		return false;
	}

	/**
	 * Handles the result of the ad request. Performs items in pager view based
	 * on ad result, including displaying ad items, or clearing the event.
	 * 
	 * @param page
	 *            the request number
	 * @param res
	 *            the Ad result or null
	 */
	public final void onAdResult(int page, AD_RES res) {
		// An answer that comes after onDestory is dropped: the banner is gone
		if (bannerView == null) {
			return;
		}
		// A null response, or a missing or empty ad list, all count as a failure for this page.
		if (res == null) {
			bannerOnFail(page);
			return;
		} else {
			ArrayList<AL> list = res.getAl();
			if (list == null || list.size() == 0) {
				bannerOnFail(page);
				return;
			} else {
				if (page == 1) {
					initViewPager(list, res.getIl());
				} else {
					pendingViews = buildViews(list);
				}
			}
		}
	}

	public void bannerOnFail(int page) {
		// Example: page 3 fails, so the index goes back to 0, the page handler gets message 0,
		// scrolling restarts after intervalMs, and BannerPageListener no longer pauses on the last
		// page.
		if (page > 1) {
			pageIndex.getAndSet(0);
			// Back to the first page, turning again; not once onDestory has taken the pager
			if (pagerView != null) {
				pageHandler.obtainMessage(0).sendToTarget();
				mHandler.postDelayed(scrollTask, intervalMs);
			}
			canLoadMore = false;
		} else {
			if (ReportUtil.bannerListenr != null) {
				ReportUtil.bannerListenr.onCacheFailed("error resolve");
			}
		}
	}

	public static void appendViews(AdManager ad) {
		if (ad.pendingViews == null || ad.pendingViews.size() == 0) {
			return;
		}
		ad.views.addAll(ad.pendingViews);
		ad.pendingViews = null;
		((CusPagerAdapter) pagerView.getAdapter())
				.notifyDataSetChanged(ad.views);
		// Restarts scrolling 100 ms later; startLoading had removed the scroll task.
		ad.mHandler.postDelayed(ad.scrollTask, 100);
	}

	private List<View> buildViews(ArrayList<AL> list) {
		List<View> vlist = new ArrayList<View>();
		// Each ad becomes an ImageView tagged with its AL, which the page listener and showBanner
		// read back for reports; its image is queued by the getPi URL, and all queued tasks start
		// after the loop.
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setTag(list.get(i));
			// Ad Click event
			imageView.setOnClickListener(itemClickListener);
			imageInit.AddTask(new ShowImageViewTask(list.get(i).getPi(), imageView));
			vlist.add(imageView);
		}
		imageInit.startTask(context);
		return vlist;
	}

	/**
	 * Initializes the ViewPager with the given ads
	 * 
	 * @param ads
	 *            ArrayList<AL> List of the elements for each ad position
	 *            (AL).
	 * @param interval
	 *            page interval in seconds, or null
	 */
	public boolean initViewPager(ArrayList<AL> ads, String interval) {
		pagerView = bannerView.getViewPager();
		// The interval arrives in seconds: "3" gives 3000 ms; null or empty keeps the current
		// value, and a non-number throws NumberFormatException.
		if (interval != null && !interval.equals("")) {
			intervalMs = Integer.parseInt(interval) * 1000;
		}
		views = buildViews(ads);
		CusPagerAdapter pAdapter = new CusPagerAdapter(views);
		pagerView.setAdapter(pAdapter);
		pagerView.setOnPageChangeListener(new BannerPageListener(this));
		pagerView.setOnTouchListener(new BannerTouchListener(this));
		return true;
	}

	public static void advancePage(AdManager ad) {
		// Wraps past the end: with 4 views, index 3 becomes 4, then 4 - 4 = 0.
		ad.pageIndex.incrementAndGet();
		if (ad.pageIndex.get() > ad.views.size() - 1) {
			ad.pageIndex.getAndAdd(-ad.views.size());
		}
	}

	/**
	 * Stops the animation, clears all state through reset and releases the image loader; a later
	 * getBannerAD starts again from page 1.
	 */
	public void onDestory() {
		if (bannerView != null) {
			bannerView.clear();
		}
		reset();
		mHandler.removeCallbacks(scrollTask);
		if (imageInit != null) {
			imageInit.clear();
			imageInit = null;
		}
	}

	public static void showBanner(AdManager ad) {
		// Shows the banner and reports the first ad only when it was not yet visible; a missing
		// first view is only logged.
		if (ad.bannerView.getVisibility() != View.VISIBLE) {
			try {
				ad.bannerView.setVisibility(View.VISIBLE);
				ReportUtil.StartReport(ReportUtil.type_s, (AL) ad.views.get(0)
						.getTag(), ReportUtil.adRequestBanner,
						ReportUtil.getBannerCount.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

	public static void setPaused(AdManager ad, boolean paused) {
		ad.paused = paused;
	}

	public static boolean isPaused(AdManager ad ) {
		return ad.paused;
	}

	/**
	 * Marks a load in progress, advances the shared page count and requests that page, e.g. 2
	 * after page 1; the scroll task is removed so the pager stops turning while the request runs.
	 */
	public static void startLoading(AdManager ad) {
		ad.bannerLoading = true;
		ReportUtil.getBannerCount.getAndIncrement();
		ad.getJson(ad.context, ReportUtil.getBannerCount.get(),ReportUtil.adRequestBanner);
		ad.mHandler.removeCallbacks(ad.scrollTask);
	}

	public static Handler getPageHandler(AdManager ad) {
		return ad.pageHandler;
	}

	/**
	 * Each request runs on a new thread; its result comes back through mHandler.
	 */
	protected void getJson(Context context, int page,AD_REQUEST request) {
		new Thread(new BannerRequestTask(this, context, request, page)).start();
	}
}
