package cn.lantaria.util;

import java.security.MessageDigest;

/**
 * MD5 digest of a string (UTF-8) as 32 lower-case hex digits. Used for the NBAPI login key and
 * the track-share key.
 */
public class MD5 {

	public String md5String(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
