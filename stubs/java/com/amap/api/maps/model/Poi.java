// Stands in for AMap (a map renderer/location device, not rebuilt): a named point.
package com.amap.api.maps.model;

public class Poi {
	public final LatLng coordinate;

	public Poi(String name, LatLng coordinate, String poiId) {
		this.coordinate = coordinate;
	}
}
