package cn.lantaria.util;

/** Standard Base64 (with padding), used for the track-playback sid parameter. */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
