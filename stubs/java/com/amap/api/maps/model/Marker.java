// Stands in for AMap (a map renderer/location device, not rebuilt): a marker the map keeps.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Keeps the position, title, snippet, visibility and attached object. Unlike AMap, where setIcon
 * and setRotateAngle change the drawn marker, here they store nothing.
 */
public class Marker {
	private final AMap map;
	public LatLng position;
	public String title;
	public String snippet;
	public boolean visible = true;
	public Object object;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setRotateAngle(float rotateAngle) {
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	public void remove() {
		map.remove(this);
	}
}
