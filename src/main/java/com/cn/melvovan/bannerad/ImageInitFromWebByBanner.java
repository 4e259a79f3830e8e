/*
 * Loads banner images on a pool of four threads. Callers queue ShowImageViewTask objects with
 * AddTask. Then startTask submits an ImageLoadTask for each task not yet submitted, followed by
 * one ImageLoadWaitTask. fetchBitmap reads the image from the FileUtils cache, or downloads it and
 * saves it. It keeps a weak reference to each bitmap it returns, so clear can recycle those still
 * alive. The one shared instance comes from BannerImageHolder, and the static helpers give those
 * outside classes access to private state.
 */
package com.cn.melvovan.bannerad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import apiCloud.BannerImageHolder;
import apiCloud.ImageLoadTask;
import apiCloud.ImageLoadWaitTask;

import com.cn.melvovan.model.ShowImageViewTask;
import com.cn.melvovan.tools.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageInitFromWebByBanner {
	private ArrayList<ShowImageViewTask> taskList = null;
	/**
	 * Set false by startTask and set back to true by clear.
	 */
	private boolean idle = true;
	/**
	 * Index of the first queued task not yet submitted; startTask resumes from here, so each task
	 * is submitted only once.
	 */
	public int startedCount = 0;
	private FileUtils fileUtils = null;
	public int loadCount = 0;
	private ExecutorService executor;
	// Added to by the four loader threads at once
	private List<WeakReference<Bitmap>> bitmaps = Collections.synchronizedList(new ArrayList<WeakReference<Bitmap>>());
	
	// Used by the singleton holder
	public ImageInitFromWebByBanner(byte ignored)
	{
		this();
	}
	
	private ImageInitFromWebByBanner()
	{
		super();
	}
	
	public static ImageInitFromWebByBanner getInstance() {
		return BannerImageHolder.getInstance();
	}
	
	public static Bitmap loadImage(ImageInitFromWebByBanner obj,String imageUrl) {
		return obj.fetchBitmap(imageUrl);
	}
	
	/**
	 * startTask must run first, since fileUtils is created there and is null before then.
	 */
	private Bitmap fetchBitmap(String imageUrl) {
		Bitmap bitmap=fileUtils.getImage(imageUrl);
		if(bitmap==null){
			try {
				bitmap = FileUtils.getImageFromUrl(imageUrl);
				// If the download throws, the exception is printed and bitmap stays null, so null
				// is returned.
				fileUtils.saveBitmap(bitmap, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			Log.e("error", "null drawable");
		}else{
			bitmaps.add(new WeakReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
	
	public static void clearTasks(ImageInitFromWebByBanner obj,ArrayList taskList) {
		obj.taskList = null;
	}
	
	public void AddTask(ShowImageViewTask task) {
		if (taskList == null) {
			taskList = new ArrayList<ShowImageViewTask>();
		}
		taskList.add(task);
	}
	
	public static void setIdle(ImageInitFromWebByBanner obj,boolean idle) {
		obj.idle = true;
	}
	
	public static boolean isIdle(ImageInitFromWebByBanner obj) {
		return obj.idle;
	}

	public void startTask(Context ct){
			idle = false;
			if (fileUtils == null) {
				fileUtils = new FileUtils();
			}
			if(executor==null){
				executor = Executors.newFixedThreadPool(4);
			}
			
			// AddTask must have run at least once, or taskList is null here. Example: after 3
			// tasks were started and 2 more added, this pass submits indices 3 and 4 and leaves
			// startedCount at 5.
			for (int i = startedCount; i <taskList.size(); i++) {
				startedCount++;
				ShowImageViewTask task = taskList.get(i);
				executor.execute(new ImageLoadTask(this,task));
			}
			executor.execute(new ImageLoadWaitTask(this));

	}
	
	public void clear(){
		idle = true;
		if(bitmaps==null||bitmaps.size()==0){
			return;
		}else{
			for(int i = 0;i<bitmaps.size();i++){
				// A reference whose bitmap has already been collected yields null and is skipped.
				Bitmap bitmap = bitmaps.get(i).get();
				if(bitmap!=null){
					bitmap.recycle();
				}
			}
		}
	}
}
