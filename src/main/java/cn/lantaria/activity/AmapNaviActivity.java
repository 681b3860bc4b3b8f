/*
 * Shows a full-screen turn-by-turn driving navigation view and runs one navigation session through
 * the SDK's callbacks. onCreate binds the layout's navigation view, registers this activity as its
 * view listener and then calls amapNavi, which takes the shared AMapNavi instance and attaches an
 * anonymous listener. When the engine reports a successful init, the listener plans a drive route
 * between the start and end point lists held in EXData, and a successful route plan starts
 * navigation. Most other callbacks only show a toast naming the event. The view's lifecycle calls
 * are forwarded from the activity's own, and onDestroy stops navigation and detaches the listener.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.guangdong015.monitor.R;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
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

public class AmapNaviActivity extends Activity implements
		AMapNaviViewListener {

	/**
	 * Navigation view from the layout; it needs each lifecycle call forwarded, so it must be bound
	 * in onCreate before onResume runs.
	 */
	AMapNaviView mAMapNaviView;
	Context context;
	/**
	 * Shared engine instance from getInstance, which is why onDestroy detaches this activity's
	 * listener and stops navigation rather than discarding the engine.
	 */
	AMapNavi mAMapNavi;
	/**
	 * Kept so the same listener object can be removed in onDestroy; an anonymous listener held by
	 * no field could not be detached.
	 */
	AMapNaviListener mNaviListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amapnavi_view);

		// Stored before amapNavi runs because every listener callback builds its toast from this
		// field.
		context = this;
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		mAMapNaviView.setAMapNaviViewListener(this);
		amapNavi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAMapNaviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAMapNaviView.onPause();
	}

	/**
	 * The view is destroyed first; navigation is then stopped and the listener removed only if
	 * amapNavi ran, so the engine stops calling into this finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAMapNaviView.onDestroy();
		if (mAMapNavi != null) {
			mAMapNavi.stopNavi();
			mAMapNavi.removeAMapNaviListener(mNaviListener);
		}
	}

	/**
	 * Gets the engine and registers the listener; route planning does not start here but waits for
	 * onInitNaviSuccess. Calling it again would add a second listener while mNaviListener keeps
	 * only the newest.
	 */
	public void amapNavi() {
		// 获得AMapNavi的对象，在单例模式中进行使用，可以保证AMapNavi的唯一性。
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		// 添加状态回调的Listener
		mAMapNavi.addAMapNaviListener(mNaviListener = new AMapNaviListener() {

			@Override
			public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
				// 电子眼摄像头信息更新回调，数据为传入的数组。
				Toast.makeText(context, "updateCameraInfo", 200).show();
			}

			@Override
			public void updateAimlessModeStatistics(AimLessModeStat statistics) {
				// 无目的地模式下，返回本次巡航的统计信息。
				Toast.makeText(context, "updateAimlessModeStatistics", 200)
						.show();
			}

			@Override
			public void updateAimlessModeCongestionInfo(
					AimLessModeCongestionInfo congestionInfo) {
				// 无目的地模式下，返回当前所在的道路的畅通拥挤信息回调。

				Toast.makeText(context, "updateAimlessModeCongestionInfo", 200)
						.show();
			}

			@Override
			public void showLaneInfo(AMapLaneInfo[] laneInfos,
					byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
				// 展示车道信息的回调。
				Toast.makeText(context, "showLaneInfo", 200).show();
			}

			@Override
			public void showCross(AMapNaviCross cross) {
				// 展示路口放大图的回调。
				Toast.makeText(context, "showCross", 200).show();

			}

			@Override
			public void onTrafficStatusUpdate() {
				// 交通拥堵状态的更新
				Toast.makeText(context, "onTrafficStatusUpdate", 200).show();

			}

			@Override
			public void onStartNavi(int type) {
				// 开始导航的回调函数
				Toast.makeText(context, "onStartNavi", 200).show();

			}

			@Override
			public void onServiceAreaUpdate(
					AMapServiceAreaInfo[] serviceAreaInfos) {
				// 服务区的更新回调通知
				Toast.makeText(context, "onServiceAreaUpdate", 200).show();

			}

			@Override
			public void onReCalculateRouteForYaw() {
				// 偏航后重新计算路线回调
				Toast.makeText(context, "onReCalculateRouteForYaw", 200).show();

			}

			@Override
			public void onReCalculateRouteForTrafficJam() {
				// 拥堵后重新计算路线回调
				Toast.makeText(context, "onReCalculateRouteForTrafficJam", 200)
						.show();

			}

			@Override
			public void onPlayRing(int ringType) {
				// 播放电子狗信息播报的回调，ringType为播报的声音类型。
				Toast.makeText(context, "onPlayRing", 200).show();

			}

			@Override
			@Deprecated
			public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
				Toast.makeText(context, "onNaviInfoUpdated", 200).show();

			}

			@Override
			public void onNaviInfoUpdate(NaviInfo naviinfo) {
				// 导航过程中的信息更新
				Toast.makeText(context, "onNaviInfoUpdate", 200).show();

			}

			@Override
			public void onLocationChange(AMapNaviLocation location) {
				// 导航过程中的GPS回调信息。
				Toast.makeText(context, "onLocationChange", 200).show();

			}

			// Start of the route flow: chooses a route strategy, then plans a drive route only
			// when EXData already holds at least one start and one end point.
			@Override
			public void onInitNaviSuccess() {
				Toast.makeText(context, "onInitNaviSuccess", 200).show();
				// Stays 0 if strategyConvert throws, so route planning still goes ahead with that
				// strategy value.
				int strategy = 0;
				try {
					strategy = mAMapNavi.strategyConvert(true, false, false,
							false, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If either list is empty no route is planned and a locating toast is shown; this
				// callback does not retry on its own.
				if(EXData.sList.size() > 0 && EXData.eList.size() > 0)
				mAMapNavi.calculateDriveRoute(EXData.sList, EXData.eList, null,
						strategy);
				else
					Toast.makeText(context, "定位中", 2000).show();
			}

			@Override
			public void onInitNaviFailure() {
				Toast.makeText(context, "onInitNaviFailure", 200).show();

			}

			@Override
			public void onGpsOpenStatus(boolean enabled) {
				// GPS开关状态回调
				Toast.makeText(context, "onGpsOpenStatus", 200).show();

			}

			@Override
			public void onGetNavigationText(int type, String text) {
				// 播报类型和播报文字回调
				Toast.makeText(context, "onGetNavigationText", 200).show();

			}

			@Override
			public void onGetNavigationText(String text) {
				Toast.makeText(context, "onGetNavigationText", 200).show();

			}

			@Override
			public void onEndEmulatorNavi() {
				// 模拟导航到终点
				Toast.makeText(context, "onEndEmulatorNavi", 200).show();
			}

			// Last step of the flow: a planned route starts navigation with type 1 right away,
			// without using the returned route ids.
			@Override
			public void onCalculateRouteSuccess(int[] ids) {
				// 路线计算成功，开始导航
				Toast.makeText(context, "路线规划成功", 200).show();
				mAMapNavi.startNavi(1);
			}

			@Override
			public void onCalculateRouteFailure(int errorInfo) {
				// 路线计算失败
				Toast.makeText(context, "路线规划失败", 200).show();
			}

			@Override
			public void onArrivedWayPoint(int wayID) {
				// 到达途径点
				Toast.makeText(context, "onArrivedWayPoint", 200).show();
			}

			@Override
			public void onArriveDestination() {
				// 到达目的地
				Toast.makeText(context, "onArriveDestination", 200).show();
			}

			@Override
			public void notifyParallelRoad(int arg0) {
				// 并行路线回调通知
				Toast.makeText(context, "notifyParallelRoad", 200).show();
			}

			@Override
			public void hideLaneInfo() {
				// 隐藏车道线
				Toast.makeText(context, "hideLaneInfo", 200).show();
			}

			@Override
			public void hideCross() {
				// 隐藏路口放大图
				Toast.makeText(context, "hideCross", 200).show();
			}

			// The three traffic-facility overloads are left empty, so these updates show no toast,
			// unlike the other callbacks.
			@Override
			@Deprecated
			public void OnUpdateTrafficFacility(
					TrafficFacilityInfo arg0) {
				// 已过时
			}

			@Override
			public void OnUpdateTrafficFacility(
					AMapNaviTrafficFacilityInfo[] trafficFacilityInfos) {
				// 前方路况信息回调（数组）
			}

			@Override
			@Deprecated
			public void OnUpdateTrafficFacility(
					AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
				// 已过时
			}
		});

	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviViewLoaded() {
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviCancel() {
	}

	@Override
	public void onNaviMapMode(int arg0) {
	}

	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public void onLockMap(boolean arg0) {
	}
}
