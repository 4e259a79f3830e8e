package com.cn.melvovan.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad of the ad list: a is the click action (1 page, 3 SMS, 5 APK download), pi the image,
 * cu the page or APK, ph and me the SMS, an the APK name, mo the tracking URLs
 */
public class AL implements Serializable {
	private int a;
	private String cu;
	private String pi;
	private String ph;
	private String me;
	private String an;
	private ArrayList<Mo> mo;
	/**
	 * adtype and type never come from the JSON; they stay 0 until their setters run.
	 */
	private int adtype;
	private int type;

	/**
	 * Missing keys become 0 or "", so an ad without cu has cu "" rather than null.
	 */
	public AL(JSONObject json) {
		a = json.optInt("a");
		cu = json.optString("cu");
		pi = json.optString("pi");
		ph = json.optString("ph");
		me = json.optString("me");
		an = json.optString("an");
		// mo stays null when the key is absent, so callers must check before iterating.
		JSONArray array = json.optJSONArray("mo");
		if (array != null) {
			mo = new ArrayList<Mo>();
			for (int i = 0; i < array.length(); i++) {
				mo.add(new Mo(array.optJSONObject(i)));
			}
		}
	}

	public int getA() {
		return a;
	}

	public String getCu() {
		return cu;
	}

	public String getPi() {
		return pi;
	}

	public String getPh() {
		return ph;
	}

	public String getMe() {
		return me;
	}

	public String getAn() {
		return an;
	}

	public ArrayList<Mo> getMo() {
		return mo;
	}

	/**
	 * 2 for an interstitial ad, else a banner ad
	 */
	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public void setType(int type) {
		this.type = type;
	}
}
