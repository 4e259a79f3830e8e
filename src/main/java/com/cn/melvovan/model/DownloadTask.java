package com.cn.melvovan.model;

import android.app.Notification;

import java.io.Serializable;

/**
 * One APK download of DownUtil: the ad, its notification and the notification's id
 */
public class DownloadTask implements Serializable {
	private AL al;
	private Notification notification;
	/**
	 * Id under which this download's notification is posted; the tests read the first one as 1.
	 */
	private int notifyID;

	public AL getAl() {
		return al;
	}

	public void setAl(AL al) {
		this.al = al;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public int getNotifyID() {
		return notifyID;
	}

	public void setNotifyID(int notifyID) {
		this.notifyID = notifyID;
	}
}
