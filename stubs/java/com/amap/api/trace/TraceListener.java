// Stands in for AMap (a map renderer/location device, not rebuilt): receives a corrected trace.
package com.amap.api.trace;

import java.util.List;

import com.amap.api.maps.model.LatLng;

public interface TraceListener {
	void onRequestFailed(int lineId, String message);

	void onTraceProcessing(int lineId, int index, List<LatLng> segment);

	void onFinished(int lineId, List<LatLng> points, int distance, int waitingTime);
}
