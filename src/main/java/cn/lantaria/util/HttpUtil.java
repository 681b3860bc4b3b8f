package cn.lantaria.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Synchronous HTTP POST over HttpURLConnection. Both methods block, so call them off the UI
 * thread. They return the reply body (UTF-8) on status 200, and null on any other status or
 * on a network error.
 */
public class HttpUtil {

	/** POSTs to the url as it is (parameters in its query string) with an empty body. */
	public static String queryStringForPost(String url) {
		return post(url, null);
	}

	/** POSTs params as a form body (application/x-www-form-urlencoded); params may be null. */
	public static String post(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair p : params) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new String(UtilData.readInputStream(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			System.out.println("HttpUtil.post:" + e.getMessage());
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
