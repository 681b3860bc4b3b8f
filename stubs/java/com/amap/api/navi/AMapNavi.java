// Stands in for AMap (a map renderer/location device, not rebuilt): there is no road network here, so the engine
// only keeps the started navigation type. It reports itself ready (onInitNaviSuccess, on the main looper) to each
// listener added, as the app waits for that.
package com.amap.api.navi;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

public class AMapNavi {
	private static AMapNavi instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	public int naviType;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void addAMapNaviListener(final AMapNaviListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onInitNaviSuccess();
			}
		});
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
	}

	// One bit per wish, in the order given.
	public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highway,
			boolean multipleRoute) {
		return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (highway ? 8 : 0)
				| (multipleRoute ? 16 : 0);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways,
			int strategy) {
		return true;
	}

	public boolean startNavi(int type) {
		naviType = type;
		return true;
	}

	public void stopNavi() {
		naviType = 0;
	}

	public int getNaviType() {
		return naviType;
	}
}
