/*
 * HttpRequest that adds the raw body bytes; execute casts every request to this type.
 */
package com.gardatro.sdk.account;

import java.util.Map;

/**
 * @hide
 */
final class MultipartRequest extends HttpRequest {
	final HttpClient client;
    public byte[] body;
	public MultipartRequest(HttpClient client, String url, Map headers, byte[] body) {
		super(client, url, headers);
		this.client = client;
		this.body = body;
	}
}
