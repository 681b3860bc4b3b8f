// Stand-in for xUtils 2 RequestParams (not served by any registry): body parameters, sent form-encoded
// (UTF-8), or as multipart/form-data once a file is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/**
	 * The multipart boundary here is a fixed string, unlike xUtils 2, whose multipart entity
	 * generates a random boundary for each request.
	 */
	private static final String BOUNDARY = "----xutils-stand-in-boundary";
	private final List<Object[]> params = new ArrayList<Object[]>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
		multipart = true;
	}

	/** The text parameters, URL-encoded (null values as empty). */
	public String toQuery() {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : params) {
			if (p[1] instanceof File) continue;
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode((String) p[0], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	public String getContentType() {
		return multipart ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public void writeTo(OutputStream out) throws IOException {
		if (!multipart) {
			out.write(toQuery().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (Object[] p : params) {
			String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
			if (p[1] instanceof File) {
				File f = (File) p[1];
				out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				Files.copy(f.toPath(), out);
			} else {
				out.write((head + "\r\n\r\n" + (p[1] == null ? "" : p[1])).getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}
}
