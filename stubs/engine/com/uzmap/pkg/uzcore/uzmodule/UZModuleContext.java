// Stand-in for the APICloud engine's context of one call from a page: it answers from the call's JSON.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {
	private final JSONObject json;

	public UZModuleContext(JSONObject json) {
		this.json = json;
	}

	public String optString(String name) {
		return json.optString(name);
	}

	public int optInt(String name) {
		return json.optInt(name);
	}

	public long optLong(String name) {
		return json.optLong(name);
	}

	public double optDouble(String name) {
		return json.optDouble(name);
	}
}
