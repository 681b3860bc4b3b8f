// Stands in for AMap (a map renderer/location device, not rebuilt): one point of a trace to be corrected.
package com.amap.api.trace;

public class TraceLocation {
	double latitude;
	double longitude;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setBearing(float bearing) {
	}

	public void setSpeed(float speed) {
	}
}
