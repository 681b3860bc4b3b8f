package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import cn.lantaria.activity.EXMarkerAddActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.SheFangBean;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.cameraUtil.CameraUtil;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.DownShowDialog;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.xutils.x;

@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMap.OnMapLongClickListener,AMap.OnMarkerDragListener, View.OnClickListener, AMap.OnMapClickListener{
	public static boolean isok;
	private static int SHOW_MAX_SHEBEI = 200,SHOW_MAX_BIAOZHU=50;
	/**
	 * This map is static, so it is shared by every instance of the fragment.
	 */
	private static Map<Integer, SmoothMoveMarker> movemarks = new HashMap<Integer, SmoothMoveMarker>();
	public Vehicle selectVehicle;
	private AMap aMap;
	public MapView mapView;
	private int gid = 0;
	private HttpUtils http;
	private Context context;
	private Dialog dialog;
	private AlertDialog dlg;
	private AlertDialog dlgd;
	private Circle circle = null;
	private LatLng latlng = null;
	private Marker marker = null;
	private String str_latlng = "";
	private int ZHUIZONG_STATE=0;
	private LatLng centerlatlnt, lefttoplatlnt;
	private float maxzoom=0;
	/*** 弹出框的设计 ***/
	TextView marker_lanlat;
	private TextView marker_message;
	private Button tixing,markerbtn_daohang;
	Button button_queren, button_quxiao, button_daohang;
	private List<SheFangBean> sfbs;
	private List<Circle> list = new ArrayList<Circle>();
	public SlidingMenu ex_tab_jiankong;
	public AutoCompleteTextView sousuoTxt;
	public UserSetting userSetting;
	MapMarker mapmarker = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Code 100 reads the camera file and code 101 reads a picked
		// URI, and both produce "lantaria.JPEG".
		Activity at = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				String files = DownShowDialog.getImage(CameraUtil.getRealFilePath(), "lantaria.JPEG");
				if (files != null && new File(files).exists()) {
					method(files);
				} else {
					UpdateUi.showToast(getActivity(), "提示:没有找到图片");
				}

				break;
			case 101:
				if (data != null) {
					Uri uri = data.getData();
					String filepath = null;
					// Any failure while resolving the URI is treated the same as a missing image.
					try {
						String s = CameraUtil.urifilePath(uri, getActivity());

						if (s == null || s.equals("")) {
							filepath = null;
						} else {
							filepath = DownShowDialog.getImage(s, "lantaria.JPEG");
						}

					} catch (Exception e) {
						filepath = null;
					}
					if (filepath != null && new File(filepath).exists()) {
						method(filepath);
					} else {
						UpdateUi.showToast(getActivity(), "提示:没有找到图片");
					}
				}
				break;

			}
		}

	}

	/**
	 * selectVehicle must be set, because its imei and mobile go with the image. The loading dialog
	 * is created once and reused.
	 */
	private void method(String file) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("imei", selectVehicle.getGprs());
		params.addBodyParameter("mobile", selectVehicle.getMobile());
		params.addBodyParameter("image", new File(file));
		String url = "http://" + UtilData.address
				+ ":89/mygpsonline/pub/upImgAction_upload.action";


		visitMethod(url, params);
		if (dialog != null) {
			dialog.show();
		} else {
			dialog = UpdateUi.createLoadingDialog(getActivity(), getResources()
					.getString(R.string.dataSumbit));
			dialog.show();
		}
	}

	/**
	 * 发送上传请求
	 */
	private void visitMethod(String url, RequestParams params) {

		http.send(HttpRequest.HttpMethod.POST, // 请求方法
				url, // 请求地址
				params, // 请求参数
				new RequestCallBack<String>() { // 回调函数

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						ToastUtils.show(context, "请求失败");
						if (dialog != null) {
							dialog.dismiss();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result;
						// A null body shows no toast but still dismisses the dialog. A body
						// without a boolean "flag" lands in the catch and reports failure.
						if (result != null) {
							JSONObject jsonObject = HelpUtil
									.getJSONObject(result);
							try {
								if (jsonObject.getBoolean("flag")) {
									ToastUtils.show(context, "上传成功");
								} else {
									ToastUtils.show(context, "请求失败");
								}
							} catch (Exception e) {
								ToastUtils.show(context, "请求失败");
							}
						}
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				});

	}


	/**
	 * type 0 fills a saved annotation's window. Any other value fills the long-press point window.
	 */
	public void renderMarker(Marker marker, View view,int type) {
		if(type==0){
			String snippet = marker.getSnippet();
			marker_message = ((TextView) view.findViewById(R.id.marker_message));
			tixing = ((Button) view.findViewById(R.id.tixing));
			markerbtn_daohang= ((Button) view.findViewById(R.id.markerbtn_daohang));
			tixing.setOnClickListener(this);
			markerbtn_daohang.setOnClickListener(this);
			markerbtn_daohang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					isok=false;
					// Navigation needs the current location. Until EXData.dangqianLatLng is set,
					// only a toast is shown.
					if(EXData.dangqianLatLng==null){
						Toast.makeText(getActivity(), "正在获取位置信息", 2000).show();
					}else{
						autonAvi( new LatLng(EXData.dangqianLatLng.latitude, EXData.dangqianLatLng.longitude), 
								new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
					}
				
				}
			});
			marker_message.setText(snippet);
			String title = marker.getTitle();
			getMarker(title);
		}else{
			marker_lanlat = ((TextView) view.findViewById(R.id.marker_lanlat));
			button_queren = ((Button) view.findViewById(R.id.button_queren));
			button_quxiao = ((Button) view.findViewById(R.id.button_quxiao));
			button_daohang = ((Button) view.findViewById(R.id.button_daohang));
			button_quxiao.setOnClickListener(this);
			button_queren.setOnClickListener(this);
			button_daohang.setOnClickListener(this);
			button_daohang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					isok=false;
					if(EXData.dangqianLatLng==null){
						Toast.makeText(getActivity(), "正在获取位置信息", 2000).show();
					}else{
						autonAvi( new LatLng(EXData.dangqianLatLng.latitude, EXData.dangqianLatLng.longitude), 
								new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
					}
					
				}
			});
			marker_lanlat.setText(str_latlng);
		}
		
	}

	private String groupname;
	private void getMarker(String title) {
		// Every "m" in the title is stripped to form the biaozhu_map key, so "m12" becomes "12".
		// mapmarker is null when no entry matches.
		mapmarker = EXData.biaozhu_map.get(title.replace("m",""));
	}
	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}


	@Override
	public void onMapLoaded() {
		initData();
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}

	@Override
	public void onCameraChangeFinish(final CameraPosition camera) {
		centerlatlnt = camera.target;
		// Screen y grows downward, so the point (0, height) is the bottom-left corner of the map
		// view.
		lefttoplatlnt = aMap.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
		maxzoom=camera.zoom;

		// Trimming runs 2000 ms after the camera settles. When more than 200 markers are on
		// screen, count is the excess: 230 visible gives count 30, so up to 30 markers from the
		// head of the on-screen list are removed.
		x.task().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int count = 0;
				if (aMap.getMapScreenMarkers().size() > 200) {
					count = aMap.getMapScreenMarkers().size() - 200;
				}
				for (int i = 0; i < count; i++) {
					if (count<aMap.getMapScreenMarkers().size()) {
						Marker m = aMap.getMapScreenMarkers().get(i);
						if (m != null) {
							m.remove();
						}
					}
					
				}

			}
		}, 2000);

	}

	public void showSheBeiInfo(int vhcId) {
		// 如果设备ID不存在，则不处理
		Vehicle vehicle = EXData.shebei_map.get(vhcId + "");
		// Switching to a different vehicle while following (ZHUIZONG_STATE 1) on map provider 0
		// cancels following first. This needs selectVehicle to be non-null whenever following is
		// active, and it must run before selectVehicle is replaced.
		if (userSetting.getMapProvider().intValue() == 0 && ZHUIZONG_STATE == 1
				&& vehicle != null && selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
			cancelZhuiZong();
		}
		if (null == vehicle)
			return;

		selectVehicle = vehicle;
		EXData.currvhc=selectVehicle;

		// 显示设备
		Marker marker = EXData.shebei_marker_map.get(""
				+ selectVehicle.getId());
		MarkerOptions markerOptions = EXMapTool.addVhcMarker(getActivity(),
				aMap, selectVehicle, userSetting.getShowSheBeiName());
		marker = UpdateMark(markerOptions, marker, vehicle);

		// The anonymous Runnable can only read a final local, so the marker returned by UpdateMark
		// is copied into mkr.
		final Marker mkr = marker;
		x.task().post(new Runnable() {
			public void run() {
				if (null != mkr)
					aMap.animateCamera(CameraUpdateFactory
							.changeLatLng(mkr.getPosition()));
				
				if (null != mkr)
					mkr.showInfoWindow();
			}
		});

		// 并合上搜索框
		sousuoTxt.setHint(selectVehicle.getName());
		sousuoTxt.setText("");
		sousuoTxt.clearFocus();


	}
	public void showBiaoZhuInfo(int mId) {
		Marker marker = EXData.biaozhu_marker_map.get(mId + "");
		if (null != marker) {
			marker.remove();

		}
		MapMarker mMarker = EXData.biaozhu_map.get(""+mId);
		marker = EXMapTool.addMarkerForMarker(getActivity(), aMap, mMarker);
        EXData.biaozhu_marker_map.put(""+mMarker.getId(), marker);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng((marker.getPosition())));
		marker.showInfoWindow();


	}


	/**
	 * Earlier circles are removed before redrawing so repeated calls don't stack. Vehicles absent
	 * from shebei_map are skipped, and each centre is the position plus the lat_xz/lng_xz
	 * correction, in float precision.
	 */
	public void Circles() {
		if (list != null) {
			for (Circle circle : list) {
				circle.remove();
			}
			list.clear();
		}

		sfbs = SheFangDB.getInstance(getActivity()).findAll();
		if (sfbs != null) {
			for (SheFangBean sfb : sfbs) {
				Vehicle vhc = EXData.shebei_map.get("" + sfb.getVid());
				if (vhc != null) {
					list.add(aMap
							.addCircle(new CircleOptions()
									.center(new LatLng(vhc.getLat().floatValue()
											+ vhc.getLat_xz().floatValue(), vhc.getLng().floatValue()
											+ vhc.getLng_xz().floatValue()))
									.radius(sfb.getCircle().intValue())
									.strokeColor(Color.WHITE)
									.fillColor(Color.parseColor("#7f387ede"))
									.strokeWidth(2F)));
				}

			}
		}
	}


	public void sheFang(int distance) {
		Circles();
	}

	public void showPhoto(VhcPhoto photo) {
		ex_tab_jiankong.showCenterView();
		MarkerOptions markerOptions = EXMapTool.addPhotoMarker(getActivity(), aMap, photo);
		Marker marker = aMap.addMarker(markerOptions);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	public void refreshUserSetting(UserSetting us) {

		// When the info-buttons setting changes, every open info window on device markers and
		// moving markers is closed. Exceptions from the moving markers are swallowed.
		if (this.userSetting.getShowInfoBtns().intValue() != us.getShowInfoBtns().intValue()) {
			for (Marker _marker : EXData.shebei_marker_map.values()) {
				_marker.hideInfoWindow();
			}
			try {
				for (SmoothMoveMarker _marker : movemarks.values()) {
					_marker.getMarker().hideInfoWindow();
				}
			} catch (Exception e) {
			}

		}

		// A full redraw happens only when the other-devices or annotation visibility toggles.
		// aMap.clear() drops every overlay, so markers are re-added in the posted runnable, and
		// the map type is refreshed only on this path.
		if (this.userSetting.getShowOtherSheBei().booleanValue() != us.getShowOtherSheBei().booleanValue()
				|| this.userSetting.getShowBiaoZhu().booleanValue() != us.getShowBiaoZhu().booleanValue()) {


			aMap.clear();

			// === 刷新地图类型 ===/
			if (us.getMapType() == 0) {
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			} else {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}

			// xutils3: 异步添加连串标注
			x.task().post(new Runnable() {
				@Override
				public void run() {

					// === 添加设备 ==============================
					if (userSetting.getShowOtherSheBei()) {

						int i = 0;
						for (Vehicle vhc : EXData.shebei_map.values()) {
							Context context = getActivity();
							if (null != context) {
								// At most SHOW_MAX_SHEBEI (200) vehicles get markers. Later
								// entries are skipped, and the loop stops once the fragment has no
								// activity.
								if (i < SHOW_MAX_SHEBEI) {
									MarkerOptions markerOptions = EXMapTool
											.addVhcMarker(context, aMap, vhc,
													userSetting.getShowSheBeiName());
									Marker marker = EXData.shebei_marker_map.get(""
											+ vhc.getId());
									// === 更新标注；或者添加标注 ===/
									UpdateMark(markerOptions, marker, vhc);
									i++;
								}
							} else {
								break;
							}

						}
					} else {
						// 如果设定，不显示其他设备，只显示当前选中设备

						MarkerOptions markerOptions = EXMapTool.addVhcMarker(
								getActivity(), aMap, selectVehicle,
								userSetting.getShowSheBeiName());
						Marker marker = EXData.shebei_marker_map.get(""
								+ selectVehicle.getId());
						// === 更新标注；或者添加标注 ===/
						UpdateMark(markerOptions, marker, selectVehicle);

					}

					// === 添加标注 ==============================
					if (userSetting.getShowBiaoZhu()) {

						int j = 0;
						for (MapMarker mMarker : EXData.biaozhu_map.values()) {
							Context context = getActivity();
							if (null == context) {
								break;
							}

							// At most SHOW_MAX_BIAOZHU (50) annotations are drawn, and each one is
							// recorded in biaozhu_marker_map under its id.
							if (j < SHOW_MAX_BIAOZHU) {

								Marker marker = EXMapTool.addMarkerForMarker(
										context, aMap, mMarker);
								EXData.biaozhu_marker_map.put("" + mMarker.getId(),
										marker);
								j++;
							}
						}
					}

				}
			});
		} 

		// Reselecting the current vehicle restores its marker and info window after a possible
		// clear.
		if (null != selectVehicle) {
			getShebeiIndex(selectVehicle.getId());
			showSheBeiInfo(selectVehicle.getId());
		}

		// This must stay last, because every comparison above needs the previous setting.
		this.userSetting = us;

	}

	@Override
	public void onMapLongClick(LatLng lanlng) {
		latlng = new LatLng(lanlng.latitude, lanlng.longitude);
		// The point is kept as "lat,lng", the form handed to EXMarkerAddActivity.
		str_latlng = lanlng.latitude + "," + lanlng.longitude;
		addMarkersToMap();
	}

	/**
	 * 添加Marker
	 */
	private void addMarkersToMap() {
		// Only one long-press marker exists at a time.
		if (marker != null) {
			marker.remove();
		}
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng).title("t")
				.snippet("成都市:30.679879, 104.064855")
				.icon(BitmapDescriptorFactory.defaultMarker(210)).perspective(true).draggable(true).period(50));
		marker.setRotateAngle(0);
		marker.showInfoWindow();

	}

	@Override
	public void onMarkerDrag(Marker marker) {
		str_latlng = marker.getPosition().latitude + ","
				+ marker.getPosition().longitude;
		// marker_lanlat is assigned only in renderMarker's second branch.
		marker_lanlat.setText(str_latlng);
		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		str_latlng = marker.getPosition().latitude + ","
				+ marker.getPosition().longitude;

		marker_lanlat.setText(str_latlng);
		
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		str_latlng = marker.getPosition().latitude + ","
				+ marker.getPosition().longitude;
		marker_lanlat.setText(str_latlng);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_quxiao:// 取消标注
			if (marker != null)
				marker.remove();
			break;
		case R.id.button_queren:// 添加标注
			
			// type 0 opens EXMarkerAddActivity for a new point and type 1 for editing. Both start
			// from the activity with code 10001, so the result goes to the activity, not to this
			// fragment.
			type=0;
				Intent intente = new Intent(getActivity(),
						EXMarkerAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("str_latlng", str_latlng);
				bundle.putInt("type", type);
				bundle.putInt("gid", gid);
				intente.putExtras(bundle);
				getActivity().startActivityForResult(intente, 10001);
			
			break;
		case R.id.tixing:
			showDialog(getActivity());
			break;
		case R.id.shebeibt_prev:
			prevshebei();
			break;
		case R.id.shebeibt_next:
			nextshebei();
			break;
		case R.id.client_update:
			dlg.cancel();
			type=1;
			// If no group id matches, groupname keeps its earlier value, which is null at first.
			for (MarkerGroup mg : EXData.biaozhu_tree_data) {
				if (mg.getId().intValue() == mapmarker.getGid().intValue()) {
					groupname = mg.getName();
						break;
				    }
					}
					Intent intente1 = new Intent(getActivity(),
							EXMarkerAddActivity.class);
			Bundle bundle1 = new Bundle();
				bundle1.putString("str_latlng",mapmarker.getLat() + "," + mapmarker.getLng());
				bundle1.putString("groupname", groupname);
				bundle1.putInt("type", type);
				bundle1.putString("markername",mapmarker.getName());
				bundle1.putString("markerdesc",mapmarker.getRemark());
				bundle1.putInt("gid",mapmarker.getGid());
				bundle1.putInt("mid",mapmarker.getId());
				intente1.putExtras(bundle1);
				getActivity().startActivityForResult(intente1, 10001);
			break;
		case R.id.client_del:
			showChooseDialog(getActivity(), getResources().getString(
					R.string.wenxintishi), getResources().getString(
					R.string.querenshanchu));
			break;

		case R.id.client_cancel:
			dlg.cancel();
			break;
		case R.id.btn_ok:
			dlgd.cancel();
			deleteMarker();
			break;
		case R.id.btn_cancel:
			dlgd.cancel();
			break;
		default:
			break;
		}
	}
	private int type=0;
}
