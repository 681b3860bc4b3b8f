// Stands in for AMap (a map renderer/location device, not rebuilt): a named point.
package com.amap.api.maps.model;

public class Poi {
	public final String name;
	public final LatLng coordinate;
	public final String poiId;

	public Poi(String name, LatLng coordinate, String poiId) {
		this.name = name;
		this.coordinate = coordinate;
		this.poiId = poiId;
	}
}
