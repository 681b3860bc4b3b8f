// Stands in for AMap (a map renderer/location device, not rebuilt): the route page is not shown; it keeps what it
// was asked.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
	private static final AmapNaviPage instance = new AmapNaviPage();
	public AmapNaviParams params;

	public static AmapNaviPage getInstance() {
		return instance;
	}

	public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
		this.params = params;
	}
}
