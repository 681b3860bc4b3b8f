// Stands in for AMap (a map renderer/location device, not rebuilt): makes icons that keep their source.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		BitmapDescriptor d = new BitmapDescriptor();
		d.resourceId = resourceId;
		return d;
	}

	public static BitmapDescriptor fromView(View view) {
		BitmapDescriptor d = new BitmapDescriptor();
		d.view = view;
		return d;
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		BitmapDescriptor d = new BitmapDescriptor();
		d.bitmap = bitmap;
		return d;
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		BitmapDescriptor d = new BitmapDescriptor();
		d.hue = hue;
		return d;
	}
}
