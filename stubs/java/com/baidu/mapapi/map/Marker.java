// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private LatLng position;
	private String title;

	Marker(MarkerOptions o) {
		position = o.getPosition();
		title = o.getTitle();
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

	/**
	 * The icon is ignored in this stub, unlike Baidu's Marker, which is redrawn with it.
	 */
	public void setIcon(BitmapDescriptor icon) {
	}
}
