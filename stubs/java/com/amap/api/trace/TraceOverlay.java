// Stands in for AMap (a map renderer/location device, not rebuilt): a trace drawn as one line on the map.
package com.amap.api.trace;

import java.util.List;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class TraceOverlay {
	private final AMap map;
	private Polyline line;

	public TraceOverlay(AMap map) {
		this.map = map;
	}

	public void setTraceStatus(int status) {
	}

	public void add(List<LatLng> points) {
		if (line == null) {
			line = map.addPolyline(new PolylineOptions().addAll(points));
		} else {
			line.points.addAll(points);
		}
	}

	// Moves the camera so that all the points are in view.
	public void setProperCamera(List<LatLng> points) {
		if (points == null || points.isEmpty()) {
			return;
		}
		double s = 90, w = 180, n = -90, e = -180;
		for (LatLng p : points) {
			s = Math.min(s, p.latitude);
			n = Math.max(n, p.latitude);
			w = Math.min(w, p.longitude);
			e = Math.max(e, p.longitude);
		}
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(s, w), new LatLng(n, e)), 0));
	}

	public void remove() {
		if (line != null) {
			line.remove();
			line = null;
		}
	}
}
