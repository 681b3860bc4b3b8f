// Stands in for AMap (a map renderer/location device, not rebuilt): a line the map keeps.
package com.amap.api.maps.model;

import java.util.List;

import com.amap.api.maps.AMap;

public class Polyline {
	private final AMap map;
	public final List<LatLng> points;

	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		points = options.points;
	}

	public void setColor(int color) {
	}

	public void setWidth(float width) {
	}

	public void remove() {
		map.remove(this);
	}
}
