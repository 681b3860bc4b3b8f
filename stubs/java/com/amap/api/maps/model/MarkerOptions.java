// Stands in for AMap (a map renderer/location device, not rebuilt): what a marker is made from.
package com.amap.api.maps.model;

/**
 * Keeps the position, title, snippet and icon. Unlike AMap, which keeps them, draggable, anchor,
 * perspective, period, info-window offset and flat are dropped here.
 */
public class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	// Drawing details only.
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	public MarkerOptions period(int period) {
		return this;
	}

	public MarkerOptions setInfoWindowOffset(int x, int y) {
		return this;
	}

	public MarkerOptions setFlat(boolean flat) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
