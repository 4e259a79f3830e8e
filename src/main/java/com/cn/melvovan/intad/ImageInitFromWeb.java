/*
 * Loads interstitial ad images one at a time on a single background thread and works out the
 * dialog size for them. doTask sets the target width and creates the file helper and executor on
 * first use, then submits an IntImageLoadTask. fetchBitmap reads the image from the file cache or
 * downloads and saves it. It derives the height from the first bitmap's shape and keeps weak
 * references so clear can recycle them. postResult hands the bitmap to IntView's handler inside an
 * ImageShowTask.
 */
package com.cn.melvovan.intad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import apiCloud.ImageInitHolder;
import apiCloud.ImageShowTask;
import apiCloud.IntImageLoadTask;

import com.cn.melvovan.model.ShowImageViewTask;
import com.cn.melvovan.tools.DisplayUtil;
import com.cn.melvovan.tools.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageInitFromWeb {
	private FileUtils fileUtils;
	private ExecutorService executor;
	private ArrayList<WeakReference<Bitmap>> bitmaps = new ArrayList<WeakReference<Bitmap>>();
	
	/**
	 * Width in pixels; it stays 0 until doTask first runs, and height stays 0 until a bitmap has
	 * loaded.
	 */
	public int width = 0;
	
	public int  height= 0;
	
	// Used by the singleton holder
	public ImageInitFromWeb(byte ignored)
	{
		this();
	}
	
	private ImageInitFromWeb()
	{
		super();
	}

	public static ImageInitFromWeb getInstance() {
		
		return ImageInitHolder.getInstance();
	}
	
	public static Bitmap loadImage(ImageInitFromWeb obj,String imageUrl) {
		return obj.fetchBitmap(imageUrl);
	}

	
	private Bitmap fetchBitmap(String imageUrl) {
		Bitmap bitmap=fileUtils.getImage(imageUrl);
		if(bitmap==null){
			try {
				bitmap = FileUtils.getImageFromUrl(imageUrl);
				fileUtils.saveBitmap(bitmap, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			Log.e("error", "null drawable");
		}else{
			// Height is derived only once, while width is set and height is still 0, so later
			// images of another shape keep the first height. Example: width 648 and a 600x500
			// bitmap give a percent of 1.08 and a height of 540.
			if(width!=0&&height==0){
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				float percent =(float)width / w;
				height = (int)(percent*h);
			}
			bitmaps.add(new WeakReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
	
	
	public void clear(){
		if(bitmaps==null||bitmaps.size()==0){
			return;
		}else{
			for(int i = 0;i<bitmaps.size();i++){
				Bitmap bitmap = bitmaps.get(i).get();
				if(bitmap!=null){
					bitmap.recycle();
				}
			}
		}
	}
	
	public void doTask(ShowImageViewTask task,Context ct){
		if(width==0){
			// Example: a fraction of 0.9 and a 720 px screen give 648. The width is only set while
			// it is 0, so later IntView.setWidth calls do not change it in this object.
			width = (int)(IntView.getInstance().width * DisplayUtil.getScreenWidth(ct));
		}
		
		if (fileUtils == null) {
			fileUtils = new FileUtils();
		}
		if(executor ==null){
			// A single thread loads the images strictly one after another.
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new IntImageLoadTask(this,task));
	}

	/**
	 * The bitmap goes through IntView's handler rather than being applied to the view on the
	 * loader thread.
	 */
	public static void postResult(ImageInitFromWeb obj,ShowImageViewTask task,Bitmap bitmap) {
		IntView.getInstance().mHandler.post(new ImageShowTask(obj,task,bitmap));
	}
}
