/*
 * Turns ApkDownloadTask's messages into status-bar notifications keyed by the notify ID in arg1,
 * so each download updates its own entry. DOWN_START redraws the progress text, DOWN_ERROR marks
 * the entry failed and shows a toast, and DOWN_OVER makes the entry open the installer, reports
 * the finish through ReportUtil and starts the install screen. DOWN_START and DOWN_ERROR carry
 * only the Notification under DOWNLOADWHAT, while DOWN_OVER carries the whole DownloadTask.
 */
package apiCloud;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cn.melvovan.model.AL;
import com.cn.melvovan.model.DownloadTask;
import com.cn.melvovan.service.DownUtil;
import com.cn.melvovan.service.ReportUtil;
import com.cn.melvovan.tools.Utils;

public final class DownloadHandler extends Handler {
    private DownUtil downUtil;

	public DownloadHandler(DownUtil downUtil) {
		this.downUtil = downUtil;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent tempIntent;
		PendingIntent pendingIntent;
	
		switch (msg.what) {
			case DownUtil.DOWN_OVER:
				int id = msg.arg1;	
				// Read as a Serializable because ApkDownloadTask stores it with putSerializable;
				// Bundle's typed getters return null on a type mismatch.
				DownloadTask task = (DownloadTask) msg.getData().getSerializable(DownUtil.DOWNLOADWHAT);
				Notification notification = task.getNotification();
				String pname = msg.getData().getString("name");
				notification.tickerText = "下载完成";
				notification.icon = android.R.drawable.stat_sys_download_done;
				pendingIntent = PendingIntent.getActivity(
						downUtil.context, 0, Utils.getInstallIntent(pname), 0);
				// FLAG_AUTO_CANCEL removes the entry once tapped, and the pending intent then
				// launches the installer for the saved file.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(downUtil.context, pname,
						"下载完成", pendingIntent);
				DownUtil.getNotificationManager(downUtil).notify(id, notification);
				DownUtil.stopIfIdle(downUtil);
				if (downUtil.context != null) {
					DownUtil.showToast("下载完成", downUtil.context);
					AL ad = task.getAl();
					ad.setType(1);
					// IntClickListener sets adtype 2 before starting a download, so those finishes
					// are reported against the int request and count; other types go against the
					// banner ones. Each report is skipped while its request is null.
					if (ad.getAdtype() == 2) {
						if (ReportUtil.adRequestInt != null)
							ReportUtil.StartReport(ReportUtil.type_d, ad, ReportUtil.adRequestInt, ReportUtil.getIntCount.get());
					}else{
						if (ReportUtil.adRequestBanner != null)
							ReportUtil.StartReport(ReportUtil.type_d, ad, ReportUtil.adRequestBanner, ReportUtil.getBannerCount.get());
					}
					tempIntent = Utils.getInstallIntent(ad.getAn());
					if (downUtil.context != null && tempIntent != null) {
						tempIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						downUtil.context.startActivity(tempIntent);
					}
				}
	
				break;
			case DownUtil.DOWN_ERROR:
				int id1 = msg.arg1;
				Notification notification2 = (Notification) msg.getData().getParcelable(DownUtil.DOWNLOADWHAT);
				String name2 = msg.getData().getString("name");
				notification2.icon = android.R.drawable.stat_sys_download_done;
				notification2.tickerText = "下载失败";
				// The error and progress entries get a PendingIntent wrapping an empty Intent,
				// which gives them a content intent with no target.
				PendingIntent def = PendingIntent.getActivity(
						downUtil.context, 0, new Intent(), 0);
				notification2.setLatestEventInfo(downUtil.context, name2, "下载失败",
						def);
		
				DownUtil.getNotificationManager(downUtil).notify(id1, notification2);
				DownUtil.showToast("下载失败", downUtil.context);
				break;
			case DownUtil.DOWN_START:
				int id3 = msg.arg1;	
				Notification notification3 = (Notification) msg.getData().getParcelable(DownUtil.DOWNLOADWHAT);
				String name3 = msg.getData().getString("name");
				// The percentage is the one ApkDownloadTask computed; 37 shows as "37%" under the
				// name plus the downloading text.
				int progress = msg.getData().getInt("progress");
				notification3.icon = android.R.drawable.stat_sys_download;
				PendingIntent pendingIntent1 = PendingIntent.getActivity(
						downUtil.context, 0, new Intent(), 0);
				notification3.setLatestEventInfo(downUtil.context,
						name3 + "正在下载", progress + "%", pendingIntent1);
				notification3.tickerText = name3 + "正在下载";
				DownUtil.getNotificationManager(downUtil).notify(id3, notification3);
				super.handleMessage(msg);
		}
	}
}
