// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Web Mercator around the map status target, 256 * 2^zoom pixels per world. */
public class Projection {
	private final double cx, cy, scale;
	private final int w, h;

	Projection(MapStatus status, int w, int h) {
		cx = x(status.target.longitude);
		cy = y(status.target.latitude);
		scale = 256 * Math.pow(2, status.zoom);
		this.w = w;
		this.h = h;
	}

	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	private static double y(double lat) {
		double r = Math.toRadians(lat);
		return 0.5 - Math.log(Math.tan(Math.PI / 4 + r / 2)) / (2 * Math.PI);
	}

	public Point toScreenLocation(LatLng ll) {
		return new Point((int) Math.round((x(ll.longitude) - cx) * scale + w / 2.0),
				(int) Math.round((y(ll.latitude) - cy) * scale + h / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		double px = cx + (p.x - w / 2.0) / scale;
		double py = cy + (p.y - h / 2.0) / scale;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py)))), px * 360 - 180);
	}
}
