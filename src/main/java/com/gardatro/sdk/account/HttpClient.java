/*
 * Sends POST requests with multipart/form-data bodies built from Bundles and returns the outcome
 * as an HttpResponse. postForm and sendRaw block the caller's thread. postAsync signs the form
 * with an MD5 of its sorted fields plus SdkState.signKey, then hands the bytes to a RequestThread,
 * which calls sendRaw and passes the result to the callback. execute does the network work and
 * turns every exception into an HttpResponse with a negative code and a JSON message, so callers
 * get a response object instead of an exception.
 */
package com.gardatro.sdk.account;

import android.os.Build;
import android.os.Bundle;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.HttpResponse;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求的实现类<br>
 * 异步post请求会对请求参数进行签名
 */
public final class HttpClient {

    private static String TAG = "QWHttpClient";

    // 请求的超时等待时间
    public static int timeoutSeconds = 20;

    /**
     * Separator between form parts; the same value must appear in the Content-Type header and in
     * every body built here.
     */
    private static String boundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

    public HttpClient() {
        // Build.VERSION.SDK is the API level as a string; below level 8, connection reuse is
        // turned off for the whole process.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private static HttpResponse execute(HttpRequest request) {

        URL url;
        HttpURLConnection connection = null;
        HttpResponse respObj = null;
        byte[] data = null;
        InputStream in;
        BufferedInputStream bis = null;
        int sc;
        Set<String> keys;
        List<String> values;
        try {
            url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            // timeoutSeconds is in seconds: the default 20 gives 20000 ms for both connecting and
            // reading.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            if (request.headers != null) {
                keys = request.headers.keySet();
                for (String key : keys) {
                    // Each header value must be a List of strings; every entry is added, so one
                    // name can repeat.
                    values = (List<String>) request.headers.get(key);
                    for (String value : values) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }
            // The User-Agent is the system http.agent property with TAG appended.
            connection.setRequestProperty("User-Agent", System.getProperties()
                    .getProperty("http.agent") + TAG);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            // Every request built in this class is a MultipartRequest; another subtype would fail
            // the cast and end in the -990005 branch, as would a null body.
            data = ((MultipartRequest) request).body;
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Fixed-length streaming sends the body without buffering it and needs the exact byte
            // count.
            connection.setFixedLengthStreamingMode(data.length);
            connection.getOutputStream().write(data);
            sc = connection.getResponseCode();
            // Integer division keeps only the status class, e.g. 404 / 100 = 4. Any non-2xx code
            // therefore gives a response with that code, no headers and a JSON message built from
            // the status line.
            if (sc / 100 != 2) {
                respObj = new HttpResponse(sc, null, SdkResult.toJsonString(sc,
                        connection.getResponseMessage()).getBytes());
            }
            // Only 2xx replies read the stream, keeping their headers and full body.
            if (respObj == null) {
                in = connection.getInputStream();
                bis = new BufferedInputStream(in);
                data = readStream(bis);
                respObj = new HttpResponse(connection.getResponseCode(), connection
                        .getHeaderFields(), data);
            }
        } catch (UnknownHostException e) {
            // The two more specific IOException subclasses are caught before IOException, so a
            // missing host maps to -990003 and a timeout to -990006 rather than the generic
            // -990004.
            e.printStackTrace(System.err);
            respObj = new HttpResponse(-990003,
                    null, SdkResult.toJsonString(-990003, "网络连接失败,请检查网络").getBytes());
        } catch (SocketTimeoutException e) {
            e.printStackTrace(System.err);
            respObj = new HttpResponse(-990006,
                    null, SdkResult.toJsonString(-990006, "请求超时,请重试").getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            respObj = new HttpResponse(-990004,
                    null, SdkResult.toJsonString(-990004, "数据获取失败,请稍后重试").getBytes());
        } catch (Exception e) {
            // Any other exception becomes -990005, so every exception thrown inside the try still
            // yields a non-null response.
            e.printStackTrace(System.err);
            respObj = new HttpResponse(-990005,
                    null, SdkResult.toJsonString(-990005, "未知错误,请稍后重试").getBytes());
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including failures.
                connection.disconnect();
            }
        }
        return respObj;
    }

    private static String buildMultipart(Bundle bundle, String boundary,
                                         String prefix) {
        // A null Bundle gives an empty body.
        if (bundle == null) {
            return "";
        }
        StringBuilder multipartBody = new StringBuilder();
        // Only the top-level call writes the opening delimiter; a nested call continues right
        // after the delimiter its parent already wrote.
        if (CommonUtils.isEmpty(prefix)) {
            multipartBody.append("--" + boundary + "\r\n");
        }
        Set<String> keys = bundle.keySet();
        String key;
        Object value;
        String finalKey;
        String finalValue;
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            value = bundle.get(key);
            // Nested fields are named prefix[key], e.g. prefix "role" and key "id" give role[id].
            finalKey = CommonUtils.isEmpty(prefix) ? key : prefix + "["
                    + key + "]";
            if (value instanceof Bundle) {
                // A nested Bundle's parts are inlined with its own key as prefix, and no part is
                // written for that key itself.
                multipartBody.append(buildMultipart((Bundle) value, boundary, key));
                continue;
            } else if (value instanceof String) {
                finalValue = (String) value;
            } else if (value instanceof Integer || value instanceof Float
                    || value instanceof Double || value instanceof Boolean) {
                finalValue = String.valueOf(value);
            } else {
                // Any other type uses toString, and null becomes an empty value.
                finalValue = value != null ? value.toString() : "";
            }
            multipartBody.append("Content-Disposition: form-data; name=\""
                    + finalKey + "\"\r\n\r\n" + finalValue);
            // Every part ends with a delimiter line, ready for the next part.
            multipartBody.append("\r\n--" + boundary + "\r\n");
        }
        // the form's last delimiter closes it; a nested bundle's parts go on inside the outer form
        if (CommonUtils.isEmpty(prefix)) {
            // Inserting before the final CRLF turns "--boundary\r\n" into "--boundary--\r\n"; an
            // empty top-level Bundle thus yields only the closing delimiter.
            multipartBody.insert(multipartBody.length() - 2, "--");
        }
        return multipartBody.toString();
    }

    private static byte[] readStream(BufferedInputStream stream)
            throws IOException {
        // Copies the whole stream in 1024-byte chunks until read returns -1.
        byte[] buf = new byte[1024];
        int readLength = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        while ((readLength = stream.read(buf)) != -1) {
            out.write(buf, 0, readLength);
        }
        return out.toByteArray();
    }

    private static String buildSignedBody(Bundle bundle, String boundary,
                                          String prefix) {
        if (bundle == null) {
            return "";
        }
        StringBuilder encodedBody = new StringBuilder();
        StringBuilder multipartBody = new StringBuilder();
        Set<String> keySet = bundle.keySet();
        List<String> keys = new ArrayList<String>();
        keys.addAll(keySet);
        // Fields are ordered by CommonUtils.stringComparator, so both the body and the signed
        // string follow that order; changing the comparator changes the signature.
        Collections.sort(keys, CommonUtils.stringComparator);
        multipartBody.append("--" + boundary + "\r\n");
        String key;
        Object value;
        String finalKey;
        String finalValue;
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            value = bundle.get(key);
            finalKey = CommonUtils.isEmpty(prefix) ? key : prefix + "["
                    + key + "]";
            if (value instanceof Bundle) {
                // Values of a nested Bundle go into the body through buildMultipart, but the
                // continue leaves them out of the signed string.
                multipartBody.append(buildMultipart((Bundle) value, boundary, key));
                continue;
            } else if (value instanceof String) {
                finalValue = (String) value;
            } else if (value instanceof Integer || value instanceof Float
                    || value instanceof Double || value instanceof Boolean) {
                finalValue = String.valueOf(value);
            } else {
                finalValue = value != null ? value.toString() : "";
            }
            multipartBody.append("Content-Disposition: form-data; name=\""
                    + finalKey + "\"\r\n\r\n" + finalValue);
            multipartBody.append("\r\n--" + boundary + "\r\n");
            try {
                // The signed string joins URL-encoded values as key=value&key=value, while the
                // body carries the raw values.
                encodedBody.append(finalKey + "=" +
                        URLEncoder.encode(finalValue, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // If utf-8 is unavailable, the raw value is signed instead.
                encodedBody.append(finalKey + "=" + finalValue);
            }
            encodedBody.append("&");
        }
        String tmpStr = encodedBody.toString();
        // Drops the trailing "&"; Math.max keeps an empty Bundle at length 0, giving "".
        tmpStr = tmpStr.substring(0, Math.max(0, tmpStr.length() - 1));
        LogUtils.info("before sign:" + tmpStr);
        // sign is the MD5 of that string with SdkState.signKey appended, e.g. of "a=1&b=2"
        // followed by the key.
        String sign = CommonUtils.md5(tmpStr + SdkState.signKey);
        LogUtils.info("after sign:" + sign);
        // The signature is sent as the last field, named "sign", followed at once by the closing
        // delimiter, so no insert is needed here.
        multipartBody.append("Content-Disposition: form-data; name=\"sign\"\r\n\r\n" + sign);
        multipartBody.append("\r\n--" + boundary + "--\r\n");
        return multipartBody.toString();
    }

    /**
     * 用来发送post表单
     */
    final public HttpResponse postForm(String url, Bundle data) {
        // Unsigned, and blocks the calling thread until execute returns; getBytes uses the
        // platform default charset.
        String body = buildMultipart(data, boundary, "");
        return execute(new MultipartRequest(this, url, null, body.getBytes()));
    }

    /**
     * 发送请求
     *
     * @param url     请求地址
     * @param headers 请求头
     * @param data    请求的数据
     */
    final public HttpResponse sendRaw(String url, Map headers, byte[] data) {
        // The bytes are sent unchanged under the multipart Content-Type set in execute.
        return execute(new MultipartRequest(this, url, headers, data));
    }

    /**
     * 签名后在新线程中发送post表单
     *
     * @param url          待发送地址
     * @param data         待发送数据
     * @param eventCallback 回调对象
     */
    final public void postAsync(String url, Bundle data, EventCallback eventCallback) {
        // Returns at once; the callback runs on the new thread, not on the caller's.
        String body = buildSignedBody(data, boundary, "");
        LogUtils.info("post-url:" + url);
        LogUtils.info("post-body:" + body);
        byte[] bytes = body.getBytes();
        new RequestThread(this, url, bytes, eventCallback).start();
    }

}
