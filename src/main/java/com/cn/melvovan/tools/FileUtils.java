/*
 * Disk cache for ad images under the external storage folder adcache, where each URL maps to a
 * file named by the hex MD5 of its text. saveBitmap writes a PNG and then trims the folder.
 * getImage decodes a cached file, or gives null when there is none. getImageFromUrl fetches an
 * image over HTTP without touching the cache.
 */
package com.cn.melvovan.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import apiCloud.FileTimeComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * File cache of the ad images, one file per image URL; the oldest files go first once the folder
 * is over CACHE_SIZE bytes
 */
public class FileUtils {
	public static final String CACHEPATH = Environment.getExternalStorageDirectory().getPath()
			+ "/adcache";
	public static final long CACHE_SIZE = 10 * 1024 * 1024;

	public Bitmap getImage(String url) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void saveBitmap(Bitmap bitmap, String url) throws IOException {
		File dir = new File(CACHEPATH);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(getFile(url));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		File[] files = dir.listFiles();
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		Arrays.sort(files, new FileTimeComparator(this, (byte) 0));
		// Deletes from the front until the total is at most CACHE_SIZE; e.g. a 10 MiB old file
		// plus the new PNG is over the limit, and dropping the old file alone brings it back
		// under, so the new file stays.
		for (int i = 0; i < files.length && size > CACHE_SIZE; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	public static Bitmap getImageFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		InputStream in = conn.getInputStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + url);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	private File getFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// BigInteger drops leading zeros, so a name can be shorter than 32 hex digits; names
			// still differ per digest.
			return new File(CACHEPATH, new BigInteger(1, digest).toString(16));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
