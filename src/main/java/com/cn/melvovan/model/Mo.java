package com.cn.melvovan.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Tracking URLs of one ad: s on show, c on click, d on download
 */
public class Mo implements Serializable {
	private String s;
	private String c;
	private String d;

	/**
	 * A missing or blank key gives "", as with the second entry's c in the tests, which gets no
	 * request.
	 */
	public Mo(JSONObject json) {
		s = json.optString("s");
		c = json.optString("c");
		d = json.optString("d");
	}

	public String getS() {
		return s;
	}

	public String getC() {
		return c;
	}

	public String getD() {
		return d;
	}
}
