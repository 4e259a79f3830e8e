/*
 * Downloads the APK named by the ad into Utils.SAVEPATH, or opens the install screen at once when
 * the .apk file already exists. Bytes go to a ".dk" temp file that is renamed to ".apk" only when
 * the stream ends, so a partial download never sits under the final name. Progress, completion and
 * failure go as Messages to the handler from DownUtil.getHandler, each with the notify ID in arg1
 * and the ad name under "name". Each of these outcomes removes the URL from
 * downUtil.map_downloadtask.
 */
package apiCloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.cn.melvovan.model.AL;
import com.cn.melvovan.model.DownloadTask;
import com.cn.melvovan.service.DownUtil;
import com.cn.melvovan.tools.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloadTask implements Runnable {
	private File apkFile;
	private String apkName;
	private AL ad;
	private String url;
    private DownloadTask task;
    private DownUtil downUtil;
    private File tempFile;
    
	public ApkDownloadTask(DownUtil downUtil, DownloadTask downloadTask) {
		this.downUtil = downUtil;
		task = downloadTask;
		ad = downloadTask.getAl();
		url = ad.getCu();
		apkName = ad.getAn();
		String path = Utils.SAVEPATH + "/" + apkName + ".apk";
		String tempPath = Utils.SAVEPATH + "/" + apkName + ".dk";
		apkFile = new File(path);
		tempFile = new File(tempPath);
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(downUtil.context, "SD卡未挂载", Toast.LENGTH_LONG).show();
		} else {
			File dir = new File(Utils.SAVEPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * Both paths are compared in canonical form, so ".." or separators inside a name are caught.
	 * For example, an apkName of "../x" gives SAVEPATH/../x.apk, whose parent is not SAVEPATH, so
	 * the result is false; an IOException also counts as outside.
	 */
	private static boolean isInSaveDir(File file) {
		try {
			File base = new File(Utils.SAVEPATH + "/").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final void run() {
		// A name that escapes the save directory is reported as DOWN_ERROR and dropped before any
		// network or file work.
		if (!isInSaveDir(apkFile) || !isInSaveDir(tempFile)) {
			Message message = new Message();
			Bundle bundledata = new Bundle();
			bundledata.putParcelable(DownUtil.DOWNLOADWHAT, task.getNotification());
			bundledata.putString("name", apkName);
			message.setData(bundledata);
			message.what = DownUtil.DOWN_ERROR;
			message.arg1 = task.getNotifyID();
			DownUtil.getHandler(downUtil).sendMessage(message);
			downUtil.map_downloadtask.remove(url);
			return;
		}
		if (apkFile.exists()) {
			Intent after = Utils.getInstallIntent(ad
					.getAn());
			// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
			// that is not an Activity, such as the DownUtil service.
			after.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downUtil.context.startActivity(after);

			downUtil.map_downloadtask.remove(url);

		} else {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream out = null;
			try {
				URL myURL = new URL(url);
				conn = (HttpURLConnection) myURL
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				conn.connect();
				int length = conn.getContentLength();
				// Without a known length no percentage can be computed, so this case goes straight
				// to the error path.
				if (length == -1) {
					throw new Exception("length==-1");
				}
				is = conn.getInputStream();
				out = new FileOutputStream(tempFile);
				byte[] buf = new byte[1024];
				int count = 0;
				int number = 0;
				int progress = 0;
				while (true) {
					number = is.read(buf);
					count += number;
					// Progress is sent on the first read and then roughly every five percent. With
					// length 100000 and full 1024-byte reads, the first message reports 1% and
					// sets progress to 5; the next fires at 11% (progress becomes 10), then at
					// 16%.
					if (progress == 0
							|| (int) (((float) count / length) * 100) - 5 > progress) {
						progress += 5;
						// 更改状态条
						Message message = new Message();
						Bundle bundledata = new Bundle();
						bundledata.putInt("progress",
								(int) (((float) count / length) * 100));
						bundledata.putParcelable(DownUtil.DOWNLOADWHAT, task.getNotification());
						bundledata.putString("name", apkName);
						message.setData(bundledata);
						message.what = DownUtil.DOWN_START;
						message.arg1 = task.getNotifyID();
						DownUtil.getHandler(downUtil).sendMessage(message);
					}

					// A non-positive read means the stream ended. DOWN_OVER carries the whole
					// DownloadTask as a Serializable, which DownloadHandler needs to report the
					// finish and build the install intent.
					if (number <= 0) {
						downUtil.map_downloadtask.remove(url);
						tempFile.renameTo(apkFile);
						Message message = new Message();
						Bundle bundledata = new Bundle();
						bundledata.putSerializable(DownUtil.DOWNLOADWHAT, task);
						bundledata.putString("name", apkName);
						message.setData(bundledata);
						message.what = DownUtil.DOWN_OVER;
						message.arg1 = task.getNotifyID();
						DownUtil.getHandler(downUtil).sendMessage(message);
						break;
					}

					out.write(buf, 0, number);
				}
				// Closing here and again in finally is harmless, since closing an already closed
				// stream has no effect.
				out.close();
				is.close();
			} catch (Exception e) {
				// Any failure, including the unknown-length case, sends DOWN_ERROR and deletes the
				// temp file so no partial .dk file is left.
				Message message = new Message();
				Bundle bundledata = new Bundle();
				bundledata.putParcelable(DownUtil.DOWNLOADWHAT, task.getNotification());
				bundledata.putString("name", apkName);
				message.setData(bundledata);
				message.what = DownUtil.DOWN_ERROR;
				message.arg1 = task.getNotifyID();
				DownUtil.getHandler(downUtil).sendMessage(message);
				e.printStackTrace();
				tempFile.delete();
				downUtil.map_downloadtask.remove(url);
			} finally {
				// Closed on the error path too
				try {
					if (out != null) {
						out.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
