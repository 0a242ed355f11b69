/*
 * Null-tolerant wrappers around org.json. They parse with up-front validation, and their typed
 * getters return a fallback when the object is null, the key is missing or the type does not fit.
 * The fallbacks are the caller's default, false, 0 or null. A Bundle can also be flattened into a
 * JSON string.
 */
package com.gardatro.sdk.util;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static JSONObject parseJson(String pJsonStr) {
        JSONObject object = null;
        // isJson also accepts arrays, so "[1]" passes this check, but the JSONObject constructor
        // then throws and null is returned. Valid objects are parsed twice.
        if (!(CommonUtils.isEmpty(pJsonStr) || !isJson(pJsonStr))) {
            try {
                object = new JSONObject(pJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static boolean isJson(String str) {
        if (CommonUtils.isEmpty(str)) {
            return false;
        }
        try {
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(str);
                return true;
            } catch (JSONException arrayException) {
                return false;
            }
        }
    }

    public static String optString(JSONObject json, String key, String defaultV) {
        if (json != null) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                // The default is returned when the key is missing or the value cannot be read as a
                // string.
                return defaultV;
            }
        }
        return defaultV;
    }

    public static boolean optBoolean(JSONObject json, String key) {
        if (json != null) {
            try {
                return json.getBoolean(key);
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }

    public static int optInt(JSONObject json, String key) {
        if (json != null) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
            }
        }
        // A result of 0 can mean a stored 0 or a failure; the two cases cannot be told apart.
        return 0;
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        if (json != null) {
            try {
                return json.getJSONObject(key);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        if (json != null) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // A value that put rejects, such as a NaN double, is skipped silently and the
                // other keys are kept.
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }
}
