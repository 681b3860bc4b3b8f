// Stands in for AMap (a map renderer/location device, not rebuilt): a circle the map keeps.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {
	private final AMap map;
	public final double radius;

	public Circle(AMap map, CircleOptions options) {
		this.map = map;
		radius = options.radius;
	}

	public void remove() {
		map.remove(this);
	}
}
