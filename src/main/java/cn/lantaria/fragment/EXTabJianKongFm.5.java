package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MapAbout;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements AMap.OnMapLoadedListener,AMap.OnMarkerClickListener,AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMap.OnMapLongClickListener, AMap.OnMarkerDragListener,View.OnClickListener, AMap.OnMapClickListener{
	private AMap aMap;
	private LatLng centerlatlnt;
	private Context context;
	private Handler mainHandler;
	public Vehicle selectVehicle;
	private static int SHOW_MAX_SHEBEI = 200;
	private static int SHOW_MAX_BIAOZHU = 50;
	public UserSetting userSetting;
	private Marker marker = null;
	private int ZHUIZONG_STATE = 0; // 0为不追踪
	private ArrayList<Marker> ZHUIZONG_Marker = new ArrayList<Marker>();
	private ArrayList<Polyline> ZHUIZONG_Line = new ArrayList<Polyline>();
	private LatLng lefttoplatlnt;
	private float maxzoom = 0;
	public List<LatLng> zzpoints = new ArrayList<LatLng>();
	public List<LatLng> points = new ArrayList<LatLng>();
	private static Polyline currzuizong;
	private Map<Integer, LatLng> movelatlngs = new HashMap<Integer, LatLng>();
	private static BitmapDescriptor movebitmap;
	private static Drawable movedraw;
	private static Map<Integer, SmoothMoveMarker>movemarks = new HashMap<Integer, SmoothMoveMarker>();
	public void startSmoothMoveMarker(final MarkerOptions markerOptions, final Vehicle vhc, List<LatLng> points) {
		if (!points.isEmpty()) {
			x.task().post(new Runnable() {
				public void run() {
					Marker marker = EXData.shebei_marker_map.get(""+ vhc.getId());
					SmoothMoveMarker smoothMarker = movemarks.get(vhc.getId());
					if (movedraw == null) {
						if (vhc.getIcon() != 0) {
							movedraw = context.getResources().getDrawable(R.drawable.a_green_0);
						} else {
							movedraw = context.getResources().getDrawable(R.drawable.green_0);
						}
					}
					movebitmap = EXMapTool.createVhcIcon(context, false, vhc,movedraw);
					if (movebitmap == null) {
						// 移动点为空
						UpdateMark(markerOptions, marker, vhc);
					} else {
						if (smoothMarker == null) {
							smoothMarker = new SmoothMoveMarker(aMap);
						} else {
							smoothMarker.setVisible(true);
							smoothMarker.stopMove();
						}
						smoothMarker.setDescriptor(movebitmap);
						movelatlngs.put(vhc.getId(),markerOptions.getPosition());
						if (marker != null) {
							marker.remove();
							EXData.shebei_marker_map.remove(""+ vhc.getId());
						}
						smoothMarker.setPoints(points);
						smoothMarker.setTotalDuration(userSetting.getInterval() + 8);
						smoothMarker.getMarker().setSnippet(markerOptions.getSnippet());
						smoothMarker.getMarker().setTitle(markerOptions.getTitle());
						smoothMarker.startSmoothMove();
						movemarks.put(vhc.getId(), smoothMarker);
					}
				}
			});
		}
	}

	public Marker UpdateMark(final MarkerOptions markerOptions,
			Marker marker, final Vehicle vhc) {
		if (marker != null) {
			marker.setTitle(markerOptions.getTitle());
			marker.setSnippet(markerOptions.getSnippet());
			marker.setIcon(markerOptions.getIcon());
			if (markerOptions.getPosition() != null) {
				marker.setPosition(markerOptions.getPosition());
			}
			marker.setVisible(true);
		} else {
			SmoothMoveMarker smoothMarker = movemarks.get(vhc.getId()); // 停止车辆
			if (smoothMarker != null) {
				smoothMarker.setVisible(false);
				smoothMarker.stopMove();
			}
			marker = aMap.addMarker(markerOptions);
			EXData.shebei_marker_map.put("" + vhc.getId(), marker);
		}
		return marker;
	}

	// 地图车辆点追踪
	public void zhuiZong(Vehicle vhc, final MarkerOptions markerOptions) {
		if (ZHUIZONG_STATE == 1) {
			if (selectVehicle != null&& vhc.getId().intValue() == selectVehicle.getId().intValue()) { 
				if (ZHUIZONG_Marker.size() > 0) {
					Marker mk = ZHUIZONG_Marker.get(ZHUIZONG_Marker.size() - 1);
					if (mk != null) {
						// 计算行驶里程
						UserDis();
						if (currzuizong != null) {
							currzuizong.remove();
						}
						if (EXData.dangqianLatLng != null) {
							currzuizong = aMap.addPolyline(new PolylineOptions().add(EXData.dangqianLatLng, markerOptions.getPosition()).color(Color.GREEN));
						}
						// 新位置不在屏幕。地图中心移动到新位置
						x.task().post(new Runnable() {
							public void run() {
								if (!MapAbout.isOnMapmarker(aMap,markerOptions.getPosition())) {
									aMap.animateCamera(CameraUpdateFactory.changeLatLng(markerOptions.getPosition()));
								}
							}
						});
						zzpoints = new ArrayList<LatLng>();
						zzpoints.add(mk.getPosition());
						zzpoints.add(markerOptions.getPosition());
						// 绘制航迹线
						Polyline line = aMap.addPolyline(new PolylineOptions()
								.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night)).addAll(zzpoints).useGradient(true).width(22));
						ZHUIZONG_Line.add(line);
					}
				}
			}
		}
	}

	public void loadMarkerTreeInUser(final int mid) {
		EXData.biaozhu_tree_data.clear();
		if (mid > 0) {
			if (marker != null) {
				marker.remove();
			}
		}
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "" + EXData.version);
		params.addBodyParameter("method", "loadMarkerTreeInUser");
		params.addBodyParameter("uid", "" + EXData.uid);
		params.addBodyParameter("key", EXData.key);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject everyJsonObject = jsonArray.getJSONObject(i);
							MarkerGroup group = new MarkerGroup();
							group.setId(everyJsonObject.getInt("id"));
							group.setName(everyJsonObject.getString("name"));
							group.setOperate(everyJsonObject.getBoolean("op"));
							if (everyJsonObject.has("markers")) {
								JSONArray markers = everyJsonObject.getJSONArray("markers");
								for (int k = 0; k < markers.length(); k++) {
									Context context = getActivity();
									if (context == null) {
										break;
									}
									JSONObject markerJsonObject = markers.getJSONObject(k);
									MapMarker mMarker = EXData.markerJsonToObj(markerJsonObject, group);
									group.getList().add(mMarker);
									EXData.biaozhu_map.put("" + mMarker.getId(), mMarker);
									Marker marker = EXData.biaozhu_marker_map.
											get("" + mMarker.getId());
									if (marker != null) {
										marker.remove();
									}
									if (mid == mMarker.getId()) {
										marker = EXMapTool.addMarkerForMarker(context, aMap, mMarker);
										EXData.biaozhu_marker_map.put("" + mMarker.getId(), marker);
									} else {
										if (userSetting.getShowBiaoZhu() && EXData.biaozhu_marker_map.size() < SHOW_MAX_BIAOZHU) {
											marker = EXMapTool.addMarkerForMarker(context, aMap, mMarker);
											EXData.biaozhu_marker_map.put("" + mMarker.getId(), marker);
										}
									}
								}
							}
							EXData.biaozhu_tree_data.add(group);
						}
						if (mid > 0) {
							mainHandler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}

			public void onFailure(HttpException error, String msg) {
			}
		});
		System.out.println(EXData.biaozhu_map);
	}

	public boolean getMarkerByScreenMarks(Vehicle vhc, Marker marker) {
		try {
			List<Marker> marks = aMap.getMapScreenMarkers();
			if (marks != null && marks.size() > 0) {
				if (!marks.contains(marker)) {
					for (Marker m : marks) {
						if (m.getTitle().indexOf(vhc.getId().toString()) > -1) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	public void loadVehiclesByRangeInUser() {
		if (selectVehicle != null) {
			mainHandler.sendEmptyMessage(1);
			if (ZHUIZONG_STATE == 1) {
				MarkerOptions markerOptionsZ = EXMapTool.addZhuiZongMarker(getActivity(),aMap, selectVehicle, false);
				marker = aMap.addMarker(markerOptionsZ);
				ZHUIZONG_Marker.add(marker);
			}
		} else {
			if (EXData.kind != 1) {
				return;
			}
		}
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if (EXData.kind == 0) {
			params.addBodyParameter("version", "" + 3);
			params.addBodyParameter("method", "loadVehiclesByRangeInUser");
			params.addBodyParameter("uid", "" + EXData.uid);
			params.addBodyParameter("key", EXData.key);
			params.addBodyParameter("timestamp", "" + EXData.timestamp);
			params.addBodyParameter("vid", selectVehicle.getId() + "");
			double d = 100000;
			if (aMap != null && centerlatlnt != null && lefttoplatlnt != null) {
				d = AMapUtils.calculateLineDistance(lefttoplatlnt, centerlatlnt);
				if (d < 5000) {
					d = 5000;
				}
			}
			LatLng cl = null;
			if (centerlatlnt != null
					&& MapAbout.isOnMapmarker(aMap, centerlatlnt)) {
				params.addBodyParameter("lng", centerlatlnt.longitude + "");
				params.addBodyParameter("lat", centerlatlnt.latitude + "");
			} else if (selectVehicle != null && MapAbout.isOnMapmarker(aMap, new LatLng(selectVehicle.getLat().floatValue()+ selectVehicle.getLat_xz().floatValue(), selectVehicle.getLng().floatValue()+ selectVehicle.getLng_xz().floatValue()))) {
				params.addBodyParameter("lng", (selectVehicle.getLng().floatValue()+ selectVehicle.getLng_xz().floatValue()) + "");
				params.addBodyParameter("lat", (selectVehicle.getLat().floatValue()+ selectVehicle.getLat_xz().floatValue()) + "");
				cl = new LatLng(selectVehicle.getLat().floatValue()+ selectVehicle.getLat_xz().floatValue(),selectVehicle.getLng().floatValue()+ selectVehicle.getLng_xz().floatValue());
			} else if (aMap.getCameraPosition() != null&& MapAbout.isOnMapmarker(aMap, aMap.getCameraPosition().target)) {
				params.addBodyParameter("lng",aMap.getCameraPosition().target.longitude + "");
				params.addBodyParameter("lat", aMap.getCameraPosition().target.latitude + "");
				cl = aMap.getCameraPosition().target;
			} else {
				if (aMap.getCameraPosition() != null) {
					params.addBodyParameter("lng",aMap.getCameraPosition().target.longitude + "");
					params.addBodyParameter("lat", aMap.getCameraPosition().target.latitude + "");
				} else if (selectVehicle != null) {
					params.addBodyParameter("lng", (selectVehicle.getLng().floatValue() + selectVehicle.getLng_xz().floatValue()) + "");
					params.addBodyParameter("lat", (selectVehicle.getLat().floatValue()+ selectVehicle.getLat_xz().floatValue()) + "");
				} else {
					params.addBodyParameter("lng", "108.8888");
					params.addBodyParameter("lat", "34.4444");
				}
			}
			if (aMap != null && cl != null && lefttoplatlnt != null) {
				d = AMapUtils.calculateLineDistance(lefttoplatlnt, centerlatlnt);
				if (d < 5000) {
					d = 5000;
				}
			}
			if (EXData.visualvids != "" && EXData.visualvids.length() > 0) {
				url += "?" + EXData.visualvids;
				d = 5000;
			}
			params.addBodyParameter("radius", "" + d);
			if (EXData.shebei_map != null && EXData.shebei_map.size() < 10) {
				params.addBodyParameter("maxnum", "100");
			} else {
				if (maxzoom <= 6) {
					params.addBodyParameter("maxnum", "100");
				} else if (maxzoom > 6 && maxzoom <= 11) {
					params.addBodyParameter("maxnum", "500");
				} else {
					params.addBodyParameter("maxnum", "1000");
				}
			}
		} else if (EXData.kind == 1) {
			params.addBodyParameter("version", "" + EXData.version);
			params.addBodyParameter("method", "loadVehiclesInVehicle");
			params.addBodyParameter("vid", "" + EXData.vid);
			params.addBodyParameter("key", EXData.key);
			params.addBodyParameter("timestamp", EXData.timestamp + "");
		} else if (EXData.kind == -1) {
			params.addBodyParameter("version", "" + EXData.version);
			params.addBodyParameter("method", "loadVehiclesInVehicle");
			params.addBodyParameter("vid", "" + selectVehicle.getId());
			params.addBodyParameter("key", "experience");
			params.addBodyParameter("timestamp", EXData.timestamp + "");
			System.out.println(url + "?version=" + EXData.version
					+ "&method=loadVehiclesInVehicle" + "&vid="
					+ selectVehicle.getId() + "&key=experience" + "&timestamp="
					+ EXData.timestamp);
		}
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> res) {
				try {
					if (GlobalApplication.activitylist.size() > 1) {
						final String result = res.result;
						if (result != null) {
							final JSONObject jsonObject = HelpUtil.getJSONObject(result);
							System.out.println("所有刷新" + result);
							x.task().post(new Runnable() {
								public void run() {
									try {
										JSONArray jsonArray = jsonObject.getJSONArray("data");
										Vehicle vhc = null;
										for (int k = 0; k < jsonArray.length(); k++) {
											Context context = getActivity();
											if (context == null) {
												break;
											}
											JSONObject everyVhcJsonObject = jsonArray.getJSONObject(k);
											vhc = EXData.jsonObjToVhcByKind(everyVhcJsonObject, EXData.kind);
											if (vhc.isOnline()) {
												if (EXData.onlinevhccount.indexOf(vhc.getId()) == -1) {
													HelpUtil.addOnlineId(EXData.shebeiId_list, vhc.getId());
												}
											} else {
												HelpUtil.removeInteger(EXData.onlinevhccount, vhc.getId());
											}
											int overday = HelpUtil.convertIntKey(everyVhcJsonObject, "overdueDays");
											vhc.setOverdueDays(overday);
											EXData.shebei_map.put("" + vhc.getId(),vhc);
											if (selectVehicle == null) {
												addSheBeiToMap(context, vhc);
												centerVhcMark(vhc);
												selectVehicle = vhc;
												EXData.currvhc = selectVehicle;
												mainHandler.sendEmptyMessage(3);
												mainHandler.sendEmptyMessage(7);
											} else {
												if (selectVehicle.getId().intValue() == vhc
														.getId().intValue()) {
													addSheBeiToMap(context,vhc);
													if (EXData.kind == 1|| ZHUIZONG_STATE == 1) {
														centerVhcMark(vhc);
													}
													selectVehicle = vhc;
													EXData.currvhc = selectVehicle;
													showSheBeiInfo(vhc.getId()); // 更新车辆信息
													mainHandler.sendEmptyMessage(7);
												} else {
													if (userSetting.getShowOtherSheBei()) {
														if (EXData.shebei_marker_map.get(""+ vhc.getId()) != null
																|| EXData.shebei_marker_map.size() < SHOW_MAX_SHEBEI) {
															addSheBeiToMap(context,vhc);
															if (EXData.kind == 1) {
																centerVhcMark(vhc);
															}
														}
													}
												}
											}
										}

										Intent intent = new Intent();
										intent.setAction("cn.lantaria.vhc.fenzu.refresh");
										getActivity().sendBroadcast(intent);
										EXData.timestamp = jsonObject.getLong("timestamp");
										Intent it = new Intent();
										it.setAction("cn.lantaria.vhc.jiejing.refresh");
										it.putExtra("lat", selectVehicle.getLat().doubleValue()+ selectVehicle.getLat_xz().doubleValue());
										it.putExtra("lng", selectVehicle.getLng().doubleValue()+ selectVehicle.getLng_xz().doubleValue());
										getActivity().sendBroadcast(it);
										Intent its = new Intent();
										its.setAction("cn.lantaria.map.daohang");
										its.putExtra("lat", selectVehicle.getLat().doubleValue()+ selectVehicle.getLat_xz().doubleValue());
										its.putExtra("lng", selectVehicle.getLng().doubleValue()+ selectVehicle.getLng_xz().doubleValue());
										getActivity().sendBroadcast(its);
										Circles();// 生成圈

									} catch (Exception e) {
									}
								};
							});

						}
					}
				} catch (Exception e) {
				}
			}

			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
