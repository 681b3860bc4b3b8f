// Stands in for AMap (a map renderer/location device, not rebuilt): trace correction is a server service, so the
// given points come back unchanged as the processed trace, on the main looper.
package com.amap.api.trace;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class LBSTraceClient {
	private static LBSTraceClient instance;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized LBSTraceClient getInstance(Context context) {
		if (instance == null) {
			instance = new LBSTraceClient();
		}
		return instance;
	}

	public void queryProcessedTrace(final int lineId, List<TraceLocation> locations, int coordType,
			final TraceListener listener) {
		final List<LatLng> points = new ArrayList<LatLng>();
		for (TraceLocation t : locations) {
			points.add(new LatLng(t.latitude, t.longitude));
		}
		main.post(new Runnable() {
			public void run() {
				float distance = 0;
				for (int i = 1; i < points.size(); i++) {
					distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
				}
				listener.onFinished(lineId, points, (int) distance, 0);
			}
		});
	}
}
