package com.cn.melvovan.model;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys and device facts sent with every ad request and report; at is "1" banner, "2" interstitial
 */
public class AD_REQUEST {
	/**
	 * The order here is the order sent: ak, adk, at, pn, md, ov, sw, sh. getAt reads index 2, so
	 * at must stay third.
	 */
	private final String[][] fields;

	public AD_REQUEST(String appKey, String adKey, String at, String packageName,
			String model, String os, int screenWidth, int screenHeight) {
		fields = new String[][] { { "ak", appKey }, { "adk", adKey }, { "at", at },
				{ "pn", packageName }, { "md", model }, { "ov", os },
				{ "sw", String.valueOf(screenWidth) }, { "sh", String.valueOf(screenHeight) } };
	}

	public String getAt() {
		return fields[2][1];
	}

	/**
	 * POST parameters of the ad request for the given page
	 */
	public List<NameValuePair> getParams(AD_REQUEST request, String page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String[] field : request.fields) {
			params.add(new BasicNameValuePair(field[0], field[1]));
		}
		// page always comes after the fixed fields, e.g. "...&sh=1920&page=2".
		params.add(new BasicNameValuePair("page", page));
		return params;
	}

	/**
	 * Query put after a report URL: the request's parameters, the event type and which ad
	 */
	public String getParams(AL al, String type, AD_REQUEST request, int k) {
		// k is sent as page, so a report ends as "&page=4&t=type_s&pi=img", in that order.
		List<NameValuePair> params = getParams(request, String.valueOf(k));
		params.add(new BasicNameValuePair("t", type));
		params.add(new BasicNameValuePair("pi", al.getPi()));
		return "?" + URLEncodedUtils.format(params, "UTF-8");
	}
}
