/*
 * Carries the target URL and an optional header map, whose values execute reads as lists of
 * strings.
 */
package com.gardatro.sdk.account;

import java.util.Map;

/**
 * @hide 这个类是不对外公开的http请求类
 */
class HttpRequest {
	final HttpClient client;
    public String url;
    public Map headers;

	public HttpRequest(HttpClient client, String url, Map headers) {
		this.client = client;
		this.url = url;
		this.headers = headers;
	}
}
