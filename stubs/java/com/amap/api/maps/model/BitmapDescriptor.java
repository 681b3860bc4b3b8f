// Stands in for AMap (a map renderer/location device, not rebuilt): keeps what an icon was made from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
	public int resourceId;
	public View view;
	public Bitmap bitmap;
	public float hue;
}
