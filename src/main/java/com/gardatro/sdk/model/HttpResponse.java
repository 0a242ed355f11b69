/*
 * Holds a raw HTTP result: status code, header map and body bytes. A null header map is replaced
 * by an empty Hashtable, so callers can read headers without a null check.
 */
package com.gardatro.sdk.model;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

public class HttpResponse {
    public int status;
    public Map headers;
    public byte data[];

    public HttpResponse(int statusCode, Map responseHeaders, byte body[]) {
        status = statusCode;
        headers = responseHeaders;
        data = body;
        if (headers == null) {
            headers = new Hashtable();
        }
    }

    /**
     * Decodes the body as UTF-8; the empty-string fallback is reached only if that encoding is
     * reported unsupported.
     */
    public final String getBodyAsString() {
        String s = "";
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
}
