// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps what the app puts on the map so that it can be read back. */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	final MapView view;
	final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean loaded;
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
	private InfoWindow infoWindow;
	private MyLocationData locationData;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	void laidOut() {
		if (!loaded) {
			loaded = true;
			postLoaded();
		}
	}

	private void postLoaded() {
		main.post(() -> {
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		});
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded) {
			postLoaded();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	/**
	 * The listener is ignored in this stub, so no drag is ever reported; Baidu's BaiduMap calls it
	 * while a marker is dragged.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener l) {
	}

	/**
	 * The listener is ignored in this stub, so no map or POI click is ever reported; Baidu's
	 * BaiduMap calls it on taps.
	 */
	public void setOnMapClickListener(OnMapClickListener l) {
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		mapLongClickListener = l;
	}

	public OnMapLongClickListener getOnMapLongClickListener() {
		return mapLongClickListener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	/** Moves the target at once and reports start/change/finish on the main looper. */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus s = new MapStatus(update.target, status.zoom);
		status = s;
		main.post(() -> {
			if (statusListener != null) {
				statusListener.onMapStatusChangeStart(s);
				statusListener.onMapStatusChange(s);
				statusListener.onMapStatusChangeFinish(s);
			}
		});
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		o.map = this;
		overlays.add(o);
		return o;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/**
	 * This switch and the traffic and my-location switches below are ignored in this stub; in
	 * Baidu's BaiduMap they change what is drawn.
	 */
	public void setMapType(int type) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}
