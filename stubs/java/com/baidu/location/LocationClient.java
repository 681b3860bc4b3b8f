// Stands in for Baidu Maps location SDK (location device, not rebuilt): plain stand-in.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports, once started, the position that the system property "baidu.location" ("lat,lng")
 * gives, to the listeners on the main looper; reports nothing without it.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		String value = System.getProperty("baidu.location");
		if (value == null || value.indexOf(',') < 0) {
			return;
		}
		String[] ll = value.split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(ll[0].trim()),
				Double.parseDouble(ll[1].trim()), 0f);
		new Handler(Looper.getMainLooper()).post(() -> {
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(location);
			}
		});
	}

	// The position is reported once, at start; nothing keeps running to stop.
	public void stop() {
	}
}
