// Stands in for AMap (a map renderer/location device, not rebuilt): distance between two positions.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
	// Great-circle (haversine) distance in metres on a sphere of the Earth's mean radius.
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return (float) (2 * 6371008.8 * Math.asin(Math.sqrt(Math.min(1, h))));
	}
}
