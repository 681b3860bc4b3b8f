package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.manage.DanVehicleUpdateActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.AmapTTSController;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
		AMap.OnMapLongClickListener, AMap.OnMarkerDragListener, View.OnClickListener, AMap.OnMapClickListener {
	private Marker marker = null;
	private AMap aMap;
	private ArrayList<Vehicle> mFilterData;
	private Context context;
	private Handler mainHandler;
	public UserSetting userSetting;
	public Vehicle selectVehicle;
	private LatLng centerlatlnt;
	private int ZHUIZONG_STATE = 0;
	private ArrayList<Marker> ZHUIZONG_Marker = new ArrayList<>();
	private List<Circle> list = new ArrayList<>();
	private String simString = "";
	// 获取视野中的车辆
	public void DanloadVehiclesByRangeInUser() {
		if (selectVehicle != null) {
			mainHandler.sendEmptyMessage(1);
			if (ZHUIZONG_STATE == 1) {
				MarkerOptions markerOptionsZ = EXMapTool.addZhuiZongMarker(
						getActivity(), aMap, selectVehicle, false);
				marker = aMap.addMarker(markerOptionsZ);
				ZHUIZONG_Marker.add(marker);
			}
		} else if (EXData.kind == 1) {
		} else {
			return;
		}
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 设置查询坐标
		if (EXData.kind == 0) {
			params.addBodyParameter("version", "3");
			params.addBodyParameter("method", "loadVehiclesByRangeInUser");
			params.addBodyParameter("uid", EXData.uid + "");
			params.addBodyParameter("key", EXData.key);
			params.addBodyParameter("timestamp", EXData.timestamp + "");
			params.addBodyParameter("vid", selectVehicle.getId() + "");

			LatLng target = null;
			if (centerlatlnt != null) {
				if (MapAbout.isOnMapmarker(aMap, centerlatlnt)) {
					params.addBodyParameter("lng", centerlatlnt.longitude + "");
					System.out.println(centerlatlnt.longitude + "");
					params.addBodyParameter("lat", centerlatlnt.latitude + "");
					System.out.println(centerlatlnt.latitude + "");

				}
			}
			if (selectVehicle != null) {
				if (MapAbout.isOnMapmarker(
						aMap,
						new LatLng(selectVehicle.getLat().floatValue()
								+ selectVehicle.getLat_xz().floatValue(), selectVehicle
								.getLng().floatValue() + selectVehicle.getLng_xz().floatValue()))) {
					// 用户获取的车辆位置
					params.addBodyParameter("lng", ""
							+ (selectVehicle.getLng().floatValue() + selectVehicle
									.getLng_xz().floatValue()));
					System.out.println(""
							+ (selectVehicle.getLng().floatValue() + selectVehicle
									.getLng_xz().floatValue()));
					params.addBodyParameter("lat", ""
							+ (selectVehicle.getLat().floatValue() + selectVehicle
									.getLat_xz().floatValue()));
					System.out.println(""
							+ (selectVehicle.getLat().floatValue() + selectVehicle
									.getLat_xz().floatValue()));
					target = new LatLng(selectVehicle.getLat().floatValue()
							+ selectVehicle.getLat_xz().floatValue(), selectVehicle.getLng().floatValue()
							+ selectVehicle.getLng_xz().floatValue());
				} else if (aMap.getCameraPosition() != null
						&& MapAbout.isOnMapmarker(aMap, aMap.getCameraPosition().target)) {
					params.addBodyParameter("lng", aMap.getCameraPosition().target.longitude
							+ "");
					params.addBodyParameter("lat",  aMap.getCameraPosition().target.latitude
							+ "");
					target =  aMap.getCameraPosition().target;
				} else {
					if (aMap.getCameraPosition() != null) {
						params.addBodyParameter("lng",  aMap.getCameraPosition().target.longitude
								+ "");
						params.addBodyParameter("lat", aMap.getCameraPosition().target.latitude
								+ "");
					} else {
						if (selectVehicle != null) {
							params.addBodyParameter(
									"lng",
									(selectVehicle.getLng().floatValue() + selectVehicle
											.getLng_xz().floatValue()) + "");
							params.addBodyParameter(
									"lat",
									(selectVehicle.getLat().floatValue() + selectVehicle
											.getLat_xz().floatValue()) + "");
						} else {
							params.addBodyParameter("lng", 108.8888 + "");
							params.addBodyParameter("lat", 34.4444 + "");
						}
					}
				}
			} else {
				params.addBodyParameter("lng", 108.8888 + "");
				params.addBodyParameter("lat", 34.4444 + "");
			}
			double radius = 0.0;
			params.addBodyParameter("radius", radius + "");
		}
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					// 数据请求返回
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						try {
							if (GlobalApplication.activitylist.size() > 1) {
								String result = res.result;
								if (result != null) {
									final JSONObject jsonObject = HelpUtil
											.getJSONObject(result);
									System.out.println("单个车辆数据为" + jsonObject);
									x.task().post(new Runnable() {
										@Override
										public void run() {
											try {
												JSONArray jsonArray = jsonObject
														.getJSONArray("data");
												int shebeilen = jsonArray
														.length();
												// 将数据显示在地图 上
												for (int i = 0; i < shebeilen; i++) {
													Context context = getActivity();
													if (context == null)
														break;
													JSONObject everyVhcJsonObject = jsonArray
															.getJSONObject(i);
													Vehicle vhc = EXData
															.jsonObjToVhcByKind(
																	everyVhcJsonObject,
																	EXData.kind);
													if (vhc.isOnline()) {
														if (EXData.onlinevhccount
																.indexOf(vhc
																		.getId()) == -1) {
															HelpUtil.addOnlineId(
																	EXData.shebeiId_list,
																	vhc.getId());
														}
													} else {
														HelpUtil.removeInteger(
																EXData.onlinevhccount,
																vhc.getId());
													}
													//过期
													int overday = HelpUtil
															.convertIntKey(everyVhcJsonObject,
																	"overdueDays");
													vhc.setOverdueDays(overday);
													EXData.shebei_map.put(vhc
															.getId() + "", vhc);

													if (selectVehicle.getId()
															.intValue() == vhc
															.getId()
															.intValue()) {
														addSheBeiToMap(context,
																vhc);
														centerVhcMark(vhc);
														selectVehicle = vhc;
														EXData.currvhc = selectVehicle;
														showSheBeiInfo(vhc
																.getId());
														mainHandler
																.sendEmptyMessage(7);
													}
												}
												// 发送数据到广播，对分组里面的数据进行刷新
												Intent intent = new Intent();
												intent.setAction("cn.lantaria.vhc.fenzu.refresh");
												getActivity().sendBroadcast(
														intent);

												EXData.timestamp = jsonObject
														.getLong("timestamp");
												Intent it = new Intent();
												it.setAction("cn.lantaria.vhc.jiejing.refresh");
												it.putExtra("lat", selectVehicle.getLat()
														.doubleValue()
														+ selectVehicle.getLat_xz()
																.doubleValue());
												it.putExtra("lng", selectVehicle.getLng()
														.doubleValue()
														+ selectVehicle.getLng_xz()
																.doubleValue());
												getActivity().sendBroadcast(it);
												Intent its = new Intent();
												its.setAction("cn.lantaria.map.daohang");
												its.putExtra("lat", selectVehicle.getLat()
														.doubleValue()
														+ selectVehicle.getLat_xz()
																.doubleValue());

												its.putExtra("lng", selectVehicle.getLng()
														.doubleValue()
														+ selectVehicle.getLng_xz()
																.doubleValue());
												getActivity().sendBroadcast(its);
												Circles();
											} catch (Exception e) {
											}
										}
									});
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
	public void sheBeiGuanLi() {
		if (EXData.utype == -1 || EXData.utype == 10) {
			ToastUtils.show(context,
					context.getResources().getString(R.string.powershebei));
			return;
		}
		if (JsonUitl.is(103000) || JsonUitl.is(103030) || JsonUitl.is(992010)
				|| JsonUitl.is(992020) || JsonUitl.is(992030)
				|| JsonUitl.is(992060) || JsonUitl.is(992070)) {
			EXData.updateChePai = false;
			Intent intent = new Intent(context, DanVehicleUpdateActivity.class);
			intent.putExtra("name", selectVehicle.getOwner());
			intent.putExtra("phone", selectVehicle.getPhone());
			intent.putExtra("sim", selectVehicle.getSim());
			intent.putExtra("vhcId", selectVehicle.getId());
			intent.putExtra("vhcGprs", selectVehicle.getGprs());
			intent.putExtra("vhcName", selectVehicle.getName());
			context.startActivity(intent);
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.powershebei));
		}
	}
	public void autonAvi(LatLng slatlng, LatLng elatlng) {
		Poi start = new Poi("我的位置", slatlng, "");
		Poi end = new Poi("车的位置", elatlng, "");
		AmapNaviPage
				.getInstance()
				.showRouteActivity(context,
						new AmapNaviParams(start, null, end,
								AmapNaviType.DRIVER), new naviInfoCallback());
	}
	public class naviInfoCallback implements INaviInfoCallback {
		@Override
		public void onInitNaviFailure() {
		}
		@Override
		public void onGetNavigationText(String s) {
			amapTTSController.onGetNavigationText(s);
		}
		@Override
		public void onLocationChange(AMapNaviLocation location) {
		}
		@Override
		public void onArriveDestination(boolean b) {
		}
		@Override
		public void onStartNavi(int i) {
		}
		@Override
		public void onCalculateRouteSuccess(int[] ints) {
		}
		@Override
		public void onCalculateRouteFailure(int i) {
			Toast.makeText(context, "路径规划失败!", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onStopSpeaking() {
			amapTTSController.stopSpeaking();
		}
	}
	public class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int maptype = intent.getIntExtra("maptype", -1);
				if (aMap != null && userSetting != null) {
					if (userSetting == null) {
						userSetting = UserSettingDB.getInstance(
								getActivity().getApplicationContext())
								.findUserSettingByUVId(EXData.uid, EXData.kind);
					}
					if (maptype == -1 && userSetting != null) {
						if (userSetting.getMapType() == 0) {
							aMap.setMapType(AMap.MAP_TYPE_NORMAL);
						} else if (userSetting.getMapType() == 1) {
							aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
						} else if (userSetting.getMapType() == 2) {
							aMap.setTrafficEnabled(true);
							return;
						}
					} else if (maptype == 0) {
						aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					} else if (maptype == 1) {
						aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
					} else if (maptype == 2) {
						aMap.setTrafficEnabled(true);
						return;
					}
					aMap.setTrafficEnabled(false);
				}
			} catch (Exception e) {
			}
		}
	}
	public void simKa() {
		String url = "http://sim.card-service.example/sim/card/api/weixin/queryCard.do?";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", simString);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					// 数据请求返回
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						try {
							String result = res.result;
							JSONObject jsondata = new JSONObject(result);
							if (jsondata.getBoolean("flag")) {
								JSONObject jsonresult = jsondata
										.getJSONObject("result");
								double defaultGprsCount = jsonresult
										.getInt("defaultGprsCount") / 1024;
								double gprs = jsonresult.getInt("gprs") / 1024;
								String yiYong = String
										.valueOf(defaultGprsCount - gprs);
								String expireTime = jsonresult
										.getString("expireTime");
								EXData.simString = "已用:" + gprs + "M  剩余:"
										+ yiYong + "M 过期:" + expireTime;
							} else {
								EXData.simString = jsondata.getString("error");
							}
							if (EXData.wulianka != null) {
								EXData.wulianka.setText(EXData.simString);
							}
						} catch (Exception e) {
						}
					}
				});
	}
	// 搜索自服务器获取的数据
	public class MyAdapter extends BaseAdapter implements Filterable {
		public int getCount() {
			if (mFilterData != null && mFilterData.size() > 0) {
				return mFilterData.size();
			}
			return 0;
		}
		@Override
		public Object getItem(int position) {
			if (mFilterData != null && mFilterData.size() > 0) {
				return mFilterData.get(position).getName();
			}
			return "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_autosearch, null);
			TextView vhcname = (TextView) view.findViewById(R.id.jk_autosearch);
			TextView vhcstate = (TextView) view.findViewById(R.id.jk_vhcstate);
			if (mFilterData != null && mFilterData.size() > 0) {
				Vehicle vhc = mFilterData.get(position);
				Resources resources = context.getResources();
				if (vhc != null) {
					int state = EXMapTool.getIconState(vhc);
					String s = !vhc.isOnline() ? context
							.getString(R.string.vhcoff) : context
							.getString(R.string.vhconline);
					if (!vhc.isOnline()) { // 不在线
						vhcstate.setTextColor(resources.getColor(R.color.gary));
					}
					if (state == 0) { // 行驶中
						s = context.getString(R.string.vhcdriving);
						vhcstate.setTextColor(resources
								.getColor(R.color.ex_login_ziti));
					}
					if (vhc.isOnline()) {
						if (vhc.getState().indexOf(
								context.getString(R.string.vhcalarm)) > -1) {
							s = context.getString(R.string.vhcalarm);
							vhcstate.setTextColor(resources
									.getColor(R.color.red));
						}
					}
					vhcname.setText(vhc.getName() + " [" + vhc.getGprs() + "]");
					vhcstate.setText(s);
				}
			}
			return view;
		}
		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					Log.d("AutoCompleteTest",
							String.format("prefix = %s", prefix));
					FilterResults result = new FilterResults();
					ArrayList<Vehicle> newData = new ArrayList<Vehicle>();
					int size = EXData.shebei_map.values().size();
					for (int i = 0; i < size; i++) {
						if (newData.size() > 10)
							break;
						ArrayList<Vehicle> list = new ArrayList<Vehicle>(
								EXData.shebei_map.values());
						Vehicle item = list.get(i);
						if (prefix != null
								&& (item.getName()
										.toUpperCase()
										.contains(
												prefix.toString().toUpperCase()) || item
										.getGprs()
										.toUpperCase()
										.contains(
												prefix.toString().toUpperCase()))) {
							newData.add(list.get(i));
						}
					}
					result.values = newData;
					result.count = newData.size();
					return result;
				}
				@Override
				protected void publishResults(CharSequence prefix,
						FilterResults results) {
					mFilterData = (ArrayList<Vehicle>) results.values;
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
	}
	float juliDistance = 0;
	// 计算两个点的距离
	public float juli(LatLng oldlatlng, Vehicle vhc) {
		LatLng newlatlng = new LatLng(vhc.getLng().floatValue(), vhc.getLat()
				.floatValue());
		juliDistance = AMapUtils.calculateLineDistance(newlatlng, oldlatlng);
		return juliDistance;
	}
	private AmapTTSController amapTTSController;
}
