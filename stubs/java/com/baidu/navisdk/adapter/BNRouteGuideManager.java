// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): takes what it is asked and keeps nothing.
package com.baidu.navisdk.adapter;

public class BNRouteGuideManager {
	private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

	public static BNRouteGuideManager getInstance() {
		return INSTANCE;
	}

	public void showCustomizedLayer(boolean show) {
	}
}
