// Stands in for AMap (a map renderer/location device, not rebuilt): a marker that steps through the given points,
// one point per equal share of the total duration, on the main looper.
package com.amap.api.maps.utils.overlay;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class SmoothMoveMarker {
	public interface MoveListener {
		void move(double distance);
	}

	private final AMap map;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<LatLng> points = new ArrayList<LatLng>();
	private BitmapDescriptor descriptor;
	private Marker marker;
	private MoveListener listener;
	private int index;
	private long totalMillis = 10000;
	private final Runnable step = new Runnable() {
		public void run() {
			if (marker == null || index >= points.size() - 1) {
				return;
			}
			index++;
			// Jumps straight to the next point at each step, whereas AMap's SmoothMoveMarker
			// glides the marker along each segment between points.
			marker.setPosition(points.get(index));
			if (listener != null) {
				double rest = 0;
				for (int i = index; i < points.size() - 1; i++) {
					rest += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
				}
				listener.move(rest);
			}
			main.postDelayed(this, stepMillis());
		}
	};

	public SmoothMoveMarker(AMap map) {
		this.map = map;
	}

	private long stepMillis() {
		return totalMillis / Math.max(1, points.size() - 1);
	}

	public void setDescriptor(BitmapDescriptor descriptor) {
		this.descriptor = descriptor;
		if (marker != null) {
			marker.setIcon(descriptor);
		}
	}

	public void setPoints(List<LatLng> points) {
		stopMove();
		this.points.clear();
		this.points.addAll(points);
		index = 0;
		if (points.isEmpty()) {
			return;
		}
		if (marker == null) {
			marker = map.addMarker(new MarkerOptions().icon(descriptor).position(points.get(0)));
		} else {
			marker.setPosition(points.get(0));
		}
	}

	public void setTotalDuration(int seconds) {
		totalMillis = seconds * 1000L;
	}

	public void setMoveListener(MoveListener listener) {
		this.listener = listener;
	}

	public void startSmoothMove() {
		main.removeCallbacks(step);
		main.postDelayed(step, stepMillis());
	}

	public void stopMove() {
		main.removeCallbacks(step);
	}

	public void setVisible(boolean visible) {
		if (marker != null) {
			marker.setVisible(visible);
		}
	}

	public Marker getMarker() {
		return marker;
	}

	public LatLng getPosition() {
		return marker == null ? null : marker.getPosition();
	}

	public int getIndex() {
		return index;
	}

	public void destroy() {
		stopMove();
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}
}
