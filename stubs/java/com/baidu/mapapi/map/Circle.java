// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
	private final LatLng center;
	private final int radius;
	private final int fillColor;

	Circle(LatLng center, int radius, int fillColor) {
		this.center = center;
		this.radius = radius;
		this.fillColor = fillColor;
	}

	public LatLng getCenter() {
		return center;
	}

	public int getRadius() {
		return radius;
	}

	public int getFillColor() {
		return fillColor;
	}
}
