// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): only keeps what it was asked.
package com.baidu.navisdk.adapter;

public class BNRouteGuideManager {
	private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();
	public boolean customizedLayer;

	public static BNRouteGuideManager getInstance() {
		return INSTANCE;
	}

	public void showCustomizedLayer(boolean show) {
		customizedLayer = show;
	}
}
