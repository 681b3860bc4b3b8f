/*
 * Haversine distance on a sphere of radius 6378.137 km.
 */
package cn.lantaria.util;

public class ZhuanHuanUtil {
	private static final double EARTH_RADIUS = 6378.137;// 地球半径（公里）

	/** Great-circle distance in kilometres between two points given in degrees. */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Two points 0.01° of latitude apart on one meridian give about 0.0001745 rad × 6378.137 ≈
		// 1.11 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
