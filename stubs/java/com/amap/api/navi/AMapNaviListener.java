// Stands in for AMap (a map renderer/location device, not rebuilt): news from the navigation engine.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {
	void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos);

	void updateAimlessModeStatistics(AimLessModeStat statistics);

	void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo);

	void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

	void showCross(AMapNaviCross cross);

	void hideCross();

	void hideLaneInfo();

	void onTrafficStatusUpdate();

	void onStartNavi(int type);

	void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos);

	void onReCalculateRouteForYaw();

	void onReCalculateRouteForTrafficJam();

	void onPlayRing(int ringType);

	void onNaviInfoUpdated(AMapNaviInfo naviInfo);

	void onNaviInfoUpdate(NaviInfo naviInfo);

	void onLocationChange(AMapNaviLocation location);

	void onInitNaviSuccess();

	void onInitNaviFailure();

	void onGpsOpenStatus(boolean enabled);

	void onGetNavigationText(int type, String text);

	void onGetNavigationText(String text);

	void onEndEmulatorNavi();

	void onCalculateRouteSuccess(int[] routeIds);

	void onCalculateRouteFailure(int error);

	void onArrivedWayPoint(int wayId);

	void onArriveDestination();

	void notifyParallelRoad(int type);

	void OnUpdateTrafficFacility(TrafficFacilityInfo info);

	void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

	void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);
}
