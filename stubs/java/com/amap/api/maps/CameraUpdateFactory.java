// Stands in for AMap (a map renderer/location device, not rebuilt): makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Each update only holds a target, a zoom, or bounds with padding; a zoom that was never set stays
 * NaN.
 */
public class CameraUpdateFactory {
	public static CameraUpdate changeLatLng(LatLng target) {
		CameraUpdate u = new CameraUpdate();
		u.target = target;
		return u;
	}

	public static CameraUpdate zoomTo(float zoom) {
		CameraUpdate u = new CameraUpdate();
		u.zoom = zoom;
		return u;
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		CameraUpdate u = changeLatLng(target);
		u.zoom = zoom;
		return u;
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		CameraUpdate u = new CameraUpdate();
		u.bounds = bounds;
		u.padding = padding;
		return u;
	}
}
