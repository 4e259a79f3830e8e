/*
 * Holds the APK download folder and builds the intent that opens a downloaded APK for install.
 */
package com.cn.melvovan.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Utils {
	/**
	 * Folder of the downloaded APKs
	 */
	public static final String SAVEPATH = Environment.getExternalStorageDirectory().getPath()
			+ "/download";

	public static Intent getInstallIntent(String apkName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file name is apkName plus .apk; e.g. sampleapp gives download/sampleapp.apk.
		intent.setDataAndType(Uri.fromFile(new File(SAVEPATH, apkName + ".apk")),
				"application/vnd.android.package-archive");
		return intent;
	}
}
