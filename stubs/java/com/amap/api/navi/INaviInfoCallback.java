// Stands in for AMap (a map renderer/location device, not rebuilt): news from the route page.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
	void onInitNaviFailure();

	void onGetNavigationText(String text);

	void onLocationChange(AMapNaviLocation location);

	void onArriveDestination(boolean arrived);

	void onStartNavi(int type);

	void onCalculateRouteSuccess(int[] routeIds);

	void onCalculateRouteFailure(int error);

	void onStopSpeaking();
}
