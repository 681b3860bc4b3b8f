// Stands in for AMap (a map renderer/location device, not rebuilt): screen points to positions on a Web Mercator
// map of 256-pixel tiles centred on the camera target.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
	private final LatLng target;
	private final double scale;
	private final int width, height;

	Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		this.scale = 256 * Math.pow(2, zoom);
		this.width = width;
		this.height = height;
	}

	// Fraction of the world's height from the top, 0..1.
	static double mercatorY(double latitude) {
		double s = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	public LatLng fromScreenLocation(Point point) {
		double x = (target.longitude + 180) / 360 + (point.x - width / 2.0) / scale;
		double y = mercatorY(target.latitude) + (point.y - height / 2.0) / scale;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
