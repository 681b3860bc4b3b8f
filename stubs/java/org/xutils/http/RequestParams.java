// Stand-in for xUtils 3 RequestParams (not served by any registry): the URL and connect timeout of a request.
package org.xutils.http;

public class RequestParams {
	private final String uri;
	private int connectTimeout = 15000;

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}
}
