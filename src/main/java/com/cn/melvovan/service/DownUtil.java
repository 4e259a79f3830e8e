/*
 * A started Android service that runs download jobs. Each start intent carries a serializable "AL"
 * extra, which is wrapped in a DownloadTask with a new Notification and a sequential notification
 * id. The task is recorded in map_downloadtask under its getCu() key and passed to a cached thread
 * pool as an ApkDownloadTask. The static accessors and stopIfIdle let other classes reach the
 * notification manager, the handler and the idle-stop check. onCreate must run before any of
 * these, since it builds all of this state.
 */
package com.cn.melvovan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import apiCloud.ApkDownloadTask;
import apiCloud.DownloadHandler;

import com.cn.melvovan.model.AL;
import com.cn.melvovan.model.DownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownUtil extends Service {

	private ExecutorService executor;
	private Handler handler;
	private NotificationManager notificationManager = null;
	/**
	 * Keyed by each item's getCu() value; used both to reject a repeated start and, through
	 * stopIfIdle, to decide whether the service may stop.
	 */
	public Map<String, DownloadTask> map_downloadtask;
	/**
	 * Ids start at 1 and grow by one per accepted task, so concurrent downloads get distinct
	 * notification ids.
	 */
	private int nextNotifyId = 1; 
	public Context context;
	public static final int DOWN_OVER = 1;
	public static final int DOWN_ERROR = 2;
	public static final int DOWN_START = 3;
	public static final String DOWNLOADWHAT = "what";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		map_downloadtask = new HashMap<String, DownloadTask>();
		context = this;
		// A cached pool creates threads on demand, so several downloads run in parallel instead of
		// waiting in a queue.
		executor = Executors.newCachedThreadPool();
		handler = new DownloadHandler(this);
	}

	public static NotificationManager getNotificationManager(DownUtil service) {
		return service.notificationManager;
	}

	public static Handler getHandler(DownUtil service) {
		return service.handler;
	}

	public static void stopIfIdle(DownUtil service) {
		// The service stops only when the map holds no task.
		if (service.map_downloadtask.isEmpty()) {
			service.stopSelf(-1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AL adInfo;
		// A null intent makes getSerializableExtra throw NullPointerException, which is caught
		// here; the method then returns 0 without a toast or any queued work.
		try {
			adInfo = (AL) intent.getSerializableExtra("AL");
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (adInfo == null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		} else {
			// A second request for the same key only shows the "already exists" toast.
			if (this.map_downloadtask.containsKey(adInfo.getCu())) {
				Toast.makeText(context, "已存在此下载任务", Toast.LENGTH_SHORT).show();
			} else {
				DownloadTask downloadTask = new DownloadTask();
				downloadTask.setAl(adInfo);
				downloadTask.setNotification(new Notification());
				downloadTask.setNotifyID(nextNotifyId);
				nextNotifyId++;
				// The task is registered before it is submitted, so a repeated intent arriving
				// while this download runs is already rejected.
				this.map_downloadtask.put(adInfo.getCu(), downloadTask);
				this.executor.execute(new ApkDownloadTask(this,downloadTask));
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public static void showToast(Object content, Context context) {
		Toast.makeText(context, String.valueOf(content), Toast.LENGTH_SHORT).show();
	}

}
