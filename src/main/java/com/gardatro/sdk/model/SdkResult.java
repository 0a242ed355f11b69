/*
 * Result code and message pair, where 1000 means success and the default code is -990000.
 * setCodeMsg builds the message "error(code:N)" when none is given, and toJsonString turns a code
 * and message into a JSON object with the keys "errno" and "errmsg".
 */
package com.gardatro.sdk.model;

import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkResult implements Serializable {
    private int code = -990000;
    private String msg;

    public SdkResult() {
    }

    /**
     * Creates a result carrying the generic failure code -990001.
     */
    public SdkResult(byte marker) {
        setCodeMsg(-990001, null);
    }

    private SdkResult(int code, String msg) {
        setCodeMsg(code, msg);
    }

    public static String toJsonString(int code, String msg) {
        Bundle params = new Bundle();
        SdkResult sdkResult = new SdkResult(code, msg);
        params.putInt("errno", sdkResult.code);
        params.putString("errmsg", sdkResult.msg);

        JSONObject jsonObj = new JSONObject();
        // Copies each Bundle entry into the JSONObject; a put that throws JSONException simply
        // leaves that key out.
        for(String key: params.keySet()) {
            try {
                jsonObj.put(key, params.get(key));
            } catch(JSONException e){
            }
        }
        return jsonObj.toString();
    }

    /**
     * Wraps a message with the default failure code -990000.
     */
    public static SdkResult fromMessage(String message) {
        return new SdkResult(-990000, message);
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final boolean isOK() {
        return code == 1000;
    }

    public final void setCodeMsg(int code, String msg) {
        this.code = code;
        if (msg == null) {
            // For example, code -990001 with a null msg gives "error(code:-990001)".
            msg = (new StringBuilder("error(code:")).append(code).append(")").toString();
        }
        this.msg = msg;
    }
}
