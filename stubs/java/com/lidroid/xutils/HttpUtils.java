// Stand-in for xUtils 2 HttpUtils (not served by any registry): sends the request with HttpURLConnection
// on a background thread (GET with the parameters as query, POST form-encoded, or multipart once a file
// is added) and calls the callback on the main thread. Timeouts are honoured; no cache is kept.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});

	/** Holds the connection and read timeouts (the client's parameters). */
	public static class HttpClient {
		private final HttpParams params = new BasicHttpParams();

		public HttpParams getParams() {
			return params;
		}
	}

	private final HttpClient client = new HttpClient();

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		configTimeout(connTimeout);
		configSoTimeout(connTimeout);
	}

	public HttpClient getHttpClient() {
		return client;
	}

	public HttpUtils configTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(client.params, timeout);
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(client.params, timeout);
		return this;
	}

	/** This stand-in keeps no cache, so the expiry has nothing to act on. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		POOL.execute(() -> {
			Runnable report;
			try {
				boolean get = method == HttpRequest.HttpMethod.GET;
				String query = params == null ? "" : params.toQuery();
				String target = get && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
				HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
				c.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(client.params));
				c.setReadTimeout(HttpConnectionParams.getSoTimeout(client.params));
				c.setRequestMethod(method.name());
				if (!get && params != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", params.getContentType());
					try (OutputStream out = c.getOutputStream()) {
						params.writeTo(out);
					}
				}
				int code = c.getResponseCode();
				InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
				String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				c.disconnect();
				if (code >= 300) {
					HttpException e = new HttpException("HTTP " + code);
					report = () -> callBack.onFailure(e, body);
				} else {
					report = () -> callBack.onSuccess(new ResponseInfo<T>((T) body));
				}
			} catch (Exception e) {
				report = () -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
			}
			new Handler(Looper.getMainLooper()).post(report);
		});
	}
}
