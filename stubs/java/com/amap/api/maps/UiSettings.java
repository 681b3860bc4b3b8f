// Stands in for AMap (a map renderer/location device, not rebuilt): the map's on-screen controls; nothing is drawn.
package com.amap.api.maps;

public class UiSettings {
	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
