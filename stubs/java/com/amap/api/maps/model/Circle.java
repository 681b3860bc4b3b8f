// Stands in for AMap (a map renderer/location device, not rebuilt): a circle the map keeps.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {
	private final AMap map;
	public final LatLng center;
	public final double radius;
	public final int strokeColor;
	public final int fillColor;
	public final float strokeWidth;

	public Circle(AMap map, CircleOptions options) {
		this.map = map;
		center = options.center;
		radius = options.radius;
		strokeColor = options.strokeColor;
		fillColor = options.fillColor;
		strokeWidth = options.strokeWidth;
	}

	public void remove() {
		map.remove(this);
	}
}
