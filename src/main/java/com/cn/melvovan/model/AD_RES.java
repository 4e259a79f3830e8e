package com.cn.melvovan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of the ad server: al the ads, il the banner's page interval in seconds
 */
public class AD_RES {
	private ArrayList<AL> al = new ArrayList<AL>();
	private String il;

	public AD_RES(JSONObject json) throws JSONException {
		// Throws when al is missing. An empty list still parses, so emptiness is left to the
		// caller.
		JSONArray array = json.getJSONArray("al");
		for (int i = 0; i < array.length(); i++) {
			al.add(new AL(array.getJSONObject(i)));
		}
		// null, not "", when the answer has no il.
		il = json.optString("il", null);
	}

	public ArrayList<AL> getAl() {
		return al;
	}

	public String getIl() {
		return il;
	}
}
