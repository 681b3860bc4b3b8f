// Stands in for AMap (a map renderer/location device, not rebuilt): reports the position set in the system
// property "amap.location" ("lat,lng"), none without it; once on start, then every interval unless once-only.
// The listener is called on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private final Runnable report = new Runnable() {
		public void run() {
			String value = System.getProperty("amap.location");
			if (value != null && listener != null) {
				String[] p = value.split(",");
				listener.onLocationChanged(new AMapLocation(Double.parseDouble(p[0].trim()),
						Double.parseDouble(p[1].trim())));
			}
			if (!option.onceLocation) {
				main.postDelayed(this, option.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		main.removeCallbacks(report);
		main.post(report);
	}

	public void onDestroy() {
		main.removeCallbacks(report);
		listener = null;
	}
}
