// Stands in for Baidu Maps (renderer/location device, not rebuilt): plain stand-in.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker image: a drawable resource id or a bitmap drawn from a view. */
public class BitmapDescriptor {
	private final int resId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	public int getResId() {
		return resId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
