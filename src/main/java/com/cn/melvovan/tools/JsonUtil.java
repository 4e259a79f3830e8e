package com.cn.melvovan.tools;

import com.cn.melvovan.model.AD_RES;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Reads the ad server's answer; throws when it is no JSON object holding an "al" list
	 */
	public static AD_RES String2Res(String json) throws JSONException {
		// An answer with "al": [] is accepted here.
		return new AD_RES(new JSONObject(json));
	}
}
