// Stands in for AMap (a map renderer/location device, not rebuilt): nothing is drawn; the map keeps what the app
// adds (markers, lines, circles, the info window shown, camera, map type, traffic) so that it can be read back,
// and calls the app's listeners where the app's flow waits for them (map loaded, camera change finished).
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

/**
 * Keeps added overlays, the camera and settings in public fields, and replays the load and camera
 * callbacks on the main looper. Unlike AMap, it never draws or handles touch, so marker-click,
 * drag, map-click and touch events never reach listeners.
 */
public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private boolean loaded;
	public final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	public final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
	public final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
	public Marker infoWindowMarker;
	public View infoWindow;
	public LatLng target = new LatLng(39.90923, 116.397428);
	public float zoom = 10;
	public int mapType = MAP_TYPE_NORMAL;
	public boolean trafficEnabled;
	public OnMapLoadedListener mapLoadedListener;
	public OnMarkerClickListener markerClickListener;
	public InfoWindowAdapter infoWindowAdapter;
	public OnCameraChangeListener cameraChangeListener;
	public OnMapLongClickListener mapLongClickListener;

	AMap(MapView view) {
		this.view = view;
	}

	// The map counts as loaded once its view has been laid out; the camera then reports where it stands.
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		view.post(new Runnable() {
			public void run() {
				if (!loaded && mapLoadedListener != null) {
					loaded = true;
					mapLoadedListener.onMapLoaded();
					cameraChanged();
				}
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/**
	 * Ignored here, unlike AMap, which calls this listener when an info window is tapped.
	 */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	/**
	 * Ignored, unlike AMap, which then shows the user's position.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public float getMaxZoomLevel() {
		return 19;
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.getWidth(), view.getHeight());
	}

	/**
	 * Unlike AMap, the move is applied at once, not animated. Bounds set the centre and zoom
	 * first, then a target or zoom overrides them, and listeners hear of the change on a later
	 * main-looper pass.
	 */
	public void animateCamera(CameraUpdate update) {
		if (update.bounds != null) {
			LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
			target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
			zoom = fitZoom(sw, ne, update.padding);
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		main.post(new Runnable() {
			public void run() {
				cameraChanged();
			}
		});
	}

	// Largest zoom at which both corners fit in the view (256-pixel Mercator tiles).
	private float fitZoom(LatLng sw, LatLng ne, int padding) {
		double w = Math.max(view.getWidth() - 2 * padding, 256), h = Math.max(view.getHeight() - 2 * padding, 256);
		double dx = Math.abs(ne.longitude - sw.longitude) / 360;
		double dy = Math.abs(Projection.mercatorY(ne.latitude) - Projection.mercatorY(sw.latitude));
		double z = Math.log(Math.min(w / 256 / Math.max(dx, 1e-9), h / 256 / Math.max(dy, 1e-9))) / Math.log(2);
		return (float) Math.max(3, Math.min(getMaxZoomLevel(), z));
	}

	private void cameraChanged() {
		if (cameraChangeListener != null) {
			CameraPosition position = getCameraPosition();
			cameraChangeListener.onCameraChange(position);
			cameraChangeListener.onCameraChangeFinish(position);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(this, options);
		polylines.add(line);
		return line;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		circles.add(circle);
		return circle;
	}

	// Nothing is hidden off screen here: every visible marker counts as on screen.
	public List<Marker> getMapScreenMarkers() {
		List<Marker> list = new ArrayList<Marker>();
		for (Marker m : markers) {
			if (m.visible) {
				list.add(m);
			}
		}
		return list;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		circles.clear();
		infoWindowMarker = null;
		infoWindow = null;
	}

	public void showInfoWindow(Marker marker) {
		if (infoWindowAdapter != null) {
			View v = infoWindowAdapter.getInfoWindow(marker);
			infoWindow = v != null ? v : infoWindowAdapter.getInfoContents(marker);
		}
		infoWindowMarker = marker;
	}

	public void hideInfoWindow(Marker marker) {
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
			infoWindow = null;
		}
	}

	public void remove(Object item) {
		if (item instanceof Marker) {
			hideInfoWindow((Marker) item);
		}
		markers.remove(item);
		polylines.remove(item);
		circles.remove(item);
	}
}
