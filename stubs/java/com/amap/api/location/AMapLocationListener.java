// Stands in for AMap (a map renderer/location device, not rebuilt): receives position fixes.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
