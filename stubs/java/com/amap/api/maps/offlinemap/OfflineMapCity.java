// Stands in for AMap (a map renderer, not rebuilt): one city of the offline map list.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	private final String city;
	private final long size;

	OfflineMapCity(String city, long size) {
		this.city = city;
		this.size = size;
	}

	public String getCity() {
		return city;
	}

	/** Size of the city's map data in bytes. */
	public long getSize() {
		return size;
	}
}
