/*
 * Drives interstitial ads shown in a Dialog. getIntADView takes keys from the manifest metadata or
 * its arguments, builds the request in ReportUtil and fetches a page of ads on a new thread.
 * doRequestSuccess appends that page to adList, and initPupWindow builds the dialog for the ad at
 * adIndex and has ImageInitFromWeb load its image. showIntDialog shows it, reports it and moves to
 * the next ad. When the list runs out, the next page is requested; after a later page fails, the
 * list is replayed from the start. Shared state lives in ReportUtil statics, and onDestory resets
 * it and releases the dialog and bitmaps.
 */
package com.cn.melvovan.intad;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import apiCloud.AdRequestTask;
import apiCloud.IntCancelListener;
import apiCloud.IntClickListener;
import apiCloud.IntCloseClickListener;
import apiCloud.IntHandler;
import apiCloud.IntViewHolder;

import com.cn.melvovan.listener.OnAdsListener;
import com.cn.melvovan.model.AD_REQUEST;
import com.cn.melvovan.model.AD_RES;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.model.ShowImageViewTask;
import com.cn.melvovan.service.ReportUtil;
import com.cn.melvovan.tools.DeviceInf;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class IntView {
	public static String url = "http://ga.adserver.example";
	
	private Context context = null;
	
	private String appKey = null;
	
	private String intAdKey = "0";
	
	private ArrayList<AL> adList;
	
	private ImageInitFromWeb imageLoader;
	
	/**
	 * Stays true until a page after the first fails; from then on, initPupWindow cycles the
	 * current list instead of requesting more.
	 */
	private boolean retryEnabled = true;
	
	/**
	 * Position in adList of the next ad to prepare; it advances after each show, whether the show
	 * worked or failed.
	 */
	private AtomicInteger adIndex= new AtomicInteger(0);
	
	/**
	 * Cleared while an ad is being prepared or a page request is pending, and set again when a
	 * show ends, so at most one new page is asked for at a time.
	 */
	private boolean canRequest = true;
	
	private AL currentAd;
	

	public boolean isShow = true;
	
	/**
	 * Fraction of screen width; ImageInitFromWeb multiplies it by the screen width in pixels.
	 */
	public float width = 0.9f;
	
	public void setShow(boolean isShow) 
	{
		this.isShow = isShow;
	}
	
	public void setWidth(float width)
	{
		this.width = width;
	}
	
	public static final IntView getInstance() {
		return IntViewHolder.getInstance();
	}
	
	public OnAdsListener getListener()
	{
		return ReportUtil.intListenr;
	}
	
	public void setOnAdsListener(OnAdsListener list)
	{
		ReportUtil.intListenr = list;
	}

	private IntView() {
	}

	// Used by the singleton holder
	public IntView(byte ignored) {
		this();
	}

	public static Context getContext(IntView view) {
		return view.context;
	}

	public static AL getCurrentAd(IntView view) {
		return view.currentAd;
	}

	public static void setCurrentAd(IntView view, AL ad) {
		view.currentAd = ad;
	}

	public void getIntADView(Context context) {
		// A true result only means the metadata bundle was read; a missing key still leaves null
		// in appKey or intAdKey.
		if(readMetaData(context)){
			getIntADView(context,appKey,intAdKey);
		}else{
			if(ReportUtil.intListenr!=null){
				ReportUtil.intListenr.onCacheFailed("appKey or bannerKey is not ok!!!");
			}
		}
	}
	
	public void getIntADView(Context context, String appkey,String intAdKey) {
		// Cancelling, unlike dismissing, fires the IntCancelListener set in initPupWindow.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		// With ads already loaded, the next ad is prepared at once and the keys passed in are
		// ignored.
		if (adList != null && adList.size() != 0) {
			this.context = context;
			initPupWindow(adList);
		} else {
			this.intAdKey = intAdKey;
			this.context = context;
			this.appKey = appkey;
			ReportUtil.adRequestInt = DeviceInf.getAD_REQUEST(context, intAdKey,
					appkey, "2");
			imageLoader = ImageInitFromWeb.getInstance();
			if (ReportUtil.intListenr != null) {
				ReportUtil.intListenr.onRequest();
			}
			// The page number comes from ReportUtil.getIntCount, which onDestory resets to 1.
			getJson(context, ReportUtil.getIntCount.get(), ReportUtil.adRequestInt);
		}
	}
	
	public boolean isShowing(){
		if(dialog==null){
			return false;
		}else{
			return dialog.isShowing();
		}
	}
	private boolean readMetaData(Context context){
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			appKey = appInfo.metaData
					.getString("DIANKAI_APP_KEY");
			intAdKey = appInfo.metaData.getString(
					"DIANKAI_INTAD_KEY");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AdSdk", "AdSdk_appKey or adkey not found!");
			if (ReportUtil.intListenr != null) {
				ReportUtil.intListenr.onCacheFailed("adId is not found");
			}
		}
		return false;
	}
	
	private void restartAds(){
		adIndex.getAndSet(0);
		initPupWindow(adList);
	}

	public void incrementShowInt() {
		canRequest = true;
		adIndex.getAndIncrement();
		initPupWindow(adList);
	}
	
	/**
	 * One shared click listener serves every ad image; it finds the ad through the view's tag.
	 */
	private View.OnClickListener clickListener = new IntClickListener(this);
	
	public Dialog dialog = null;

	protected void initPupWindow(ArrayList<AL> adList) {
		// There are three cases: an index inside the list prepares that ad; an index past the end,
		// with no pending request and retries on, asks for the next page; retries off with a
		// non-empty list restarts at index 0. Example: with 3 ads at index 3, the counter goes
		// from 1 to 2 and page 2 is requested.
		if (adIndex.get() < adList.size()) {
			canRequest = false;
			AL adInfo = adList.get(adIndex.get());
			AdView view = new AdView(context);
			ImageView imageView = view.getAdimageView();
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(clickListener);
			imageView.setTag(adInfo);

			ImageView closeView = view.getImageView();
			
			// A new dialog is made on each call and replaces the dialog field.
			dialog = new Dialog(context,android.R.style.Theme_Holo_Dialog_NoActionBar);
			closeView.setOnClickListener(new IntCloseClickListener(this));
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new IntCancelListener(this));
			ShowImageViewTask task = new ShowImageViewTask(adInfo.getPi(), imageView);
			// The image loads asynchronously, and the dialog is not shown here.
			imageLoader.doTask(task, context);
			currentAd = adInfo;
		} else if (adIndex.get() >= adList.size() && canRequest && retryEnabled) {
			// Pinning the index to the list size means the first ad of the appended page comes
			// next. Example: index 5 with 3 ads becomes 3, and a 2-ad page then fills indices 3
			// and 4.
			adIndex.set(adList.size());
			canRequest = false;
			ReportUtil.getIntCount.getAndIncrement();
			getJson(context, ReportUtil.getIntCount.get(), ReportUtil.adRequestInt);
		} else if (!retryEnabled && adList.size() != 0) {
			// An empty list has nothing to cycle through
			restartAds();
		}
	}

	public void showIntDialog() {
		try {
			dialog.show();
			// The size comes from the pixel values computed in ImageInitFromWeb.
			dialog.getWindow().setLayout(imageLoader.width, imageLoader.height);
		} catch (Exception e) {
			// A failed show, including a null dialog, still advances the index, so the next
			// attempt moves on to the next ad.
			canRequest = true;
			adIndex.getAndIncrement();
			if (ReportUtil.intListenr != null) {
				ReportUtil.intListenr.onCacheFailed(e.getMessage());
			}
			return;
		}
		if (currentAd != null) {
			ReportUtil.StartReport(ReportUtil.type_s, currentAd, ReportUtil.adRequestInt,ReportUtil.getIntCount.get());
		}
		canRequest = true;
		adIndex.getAndIncrement();
	}

	public void onDestory() {
		// Resets the page counter to 1, the same page a fresh request starts from.
		ReportUtil.getIntCount.getAndSet(1);
		adIndex.getAndSet(0);
		// The dialog goes before its bitmaps are recycled; dismiss, unlike cancel, tells no onClose.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (imageLoader != null) {
			imageLoader.clear();
			imageLoader = null;
		}
		if (adList != null) {
			// The list is emptied rather than nulled, so the next getIntADView sees size 0 and
			// sends a fresh request.
			adList.clear();
		}
	}
	
	protected void getJson(Context context, int page, AD_REQUEST adRequest) {
		new Thread(new AdRequestTask(this,context, adRequest, page)).start();
	}
	
	public void doRequestError(int page){
		// A failed first page is only reported to the listener. A failure on a later page turns
		// retries off and replays the ads already held.
		if(page ==1){
			if (ReportUtil.intListenr != null) {
				ReportUtil.intListenr.onCacheFailed("do request error");
			}
		}
			
		if (page > 1){
			retryEnabled = false;
			restartAds();
		}
	}
	
	public void doRequestSuccess(AD_RES result){
		// An answer that comes after onDestory is dropped: imageLoader is gone
		if(result!=null && imageLoader!=null){
			ArrayList<AL> tempAdList = result.getAl();
			if(adList==null){
				adList = tempAdList;
			}else{
				// Appending keeps the ads already shown and lets adIndex run on into the new ones.
				adList.addAll(tempAdList);
			}
			initPupWindow(adList);
		}
	}

	/**
	 * postResult posts image results here.
	 */
	public Handler mHandler = new IntHandler(this);
}
