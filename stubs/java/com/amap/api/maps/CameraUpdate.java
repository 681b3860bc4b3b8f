// Stands in for AMap (a map renderer/location device, not rebuilt): a camera move the map applies.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	LatLng target;
	float zoom = Float.NaN;
	LatLngBounds bounds;
	int padding;
}
