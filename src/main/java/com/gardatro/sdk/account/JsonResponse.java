/*
 * Wraps a server reply of the form {errno, errmsg, data}. parseResponse sets the status and, for
 * errno 1000, keeps the data object that the getters read. Before parsing, or after any other
 * errno, getBoolean and getString return their defaults.
 */
package com.gardatro.sdk.account;

import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析通用返回值
 */
public final class JsonResponse {

	public final SdkResult getStatus() {
		return status;
	}

	private SdkResult status = new SdkResult();
	private JSONObject json;
	
	public final boolean getBoolean(String name) {
		if(json == null) return false;
		return JsonUtils.optBoolean(json, name);
	}
	
	private String getStringOr(String name, String dflt) {
		String v = null;
		if(json != null) {
			v = JsonUtils.optString(json, name, null);
		}
		return v != null ? v : dflt;
	}
	
	public final String getString(String name) {
		return getStringOr(name, "");
	}
	
	public final String getString(String name, String dflt) {
		return getStringOr(name, dflt);
	}
	
	public final JsonResponse parseResponse(String json) {
		JSONObject obj = JsonUtils.parseJson(json);
		if(obj == null) {
			// Text that is not a JSON object gives status -990001 with an empty message and no
			// data.
			status.setCodeMsg(-990001, "");
		} else {
			int errno = JsonUtils.optInt(obj, "errno");
			String error = "";
			// 1000 marks success; e.g. {"errno":1000,"data":{"token":"t"}} makes
			// getString("token") return "t".
			if(errno == 1000) {
				this.json = JsonUtils.optJSONObject(obj, "data");
			} else {
				error = JsonUtils.optString(obj, "errmsg", "");
			}
			status.setCodeMsg(errno, error);
		}
		return this;
	}
	
	public final JSONArray getArray(String name) {
		return JsonUtils.optJSONArray(json, name);
	}
}
