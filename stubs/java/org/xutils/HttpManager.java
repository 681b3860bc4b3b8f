// Stand-in for xUtils 3 HttpManager (not served by any registry): GET with HttpURLConnection on a background
// thread; the reply (a JSONObject when the callback's type asks for one, else the String) goes to the
// callback on the main thread, then onFinished.
package org.xutils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpManager {
	@SuppressWarnings("unchecked")
	public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
		Type[] types = callback.getClass().getGenericInterfaces();
		boolean json = types.length > 0 && types[0] instanceof ParameterizedType
				&& ((ParameterizedType) types[0]).getActualTypeArguments()[0] == JSONObject.class;
		x.task().run(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(params.getUri()).openConnection();
				c.setConnectTimeout(params.getConnectTimeout());
				c.setReadTimeout(15000);
				if (c.getResponseCode() >= 300) throw new IOException("HTTP " + c.getResponseCode());
				String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				c.disconnect();
				T result = (T) (json ? new JSONObject(body) : body);
				x.task().post(() -> {
					callback.onSuccess(result);
					callback.onFinished();
				});
			} catch (Exception e) {
				x.task().post(() -> {
					callback.onError(e, false);
					callback.onFinished();
				});
			}
		});
	}
}
