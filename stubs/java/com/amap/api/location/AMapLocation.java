// Stands in for AMap (a map renderer/location device, not rebuilt): a position fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(double latitude, double longitude) {
		super("amap");
		setLatitude(latitude);
		setLongitude(longitude);
	}
}
