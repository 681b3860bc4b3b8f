package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import cn.lantaria.data.EXData;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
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

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapLongClickListener,
        AMap.OnMarkerDragListener, View.OnClickListener, AMap.OnMapClickListener {

    private Handler mainHandler;

    public static LatLng clv;

    private int ZHUIZONG_STATE = 0;

    private static int SHOW_INIT_SHEBEI = 100;

    private static Map<Integer, SmoothMoveMarker> movemarks = new HashMap<Integer, SmoothMoveMarker>();

    private AMap aMap;
    private Context context;
    private Dialog dialog;
    private LBSTraceClient lbstraceclient;
    public Vehicle selectVehicle;
    private List<TraceLocation> tracelist;
    private TraceLocation tracelocation;

    public UserSetting userSetting;

    private List<Vehicle> soonovertime = new ArrayList<Vehicle>();

    private List<Vehicle> overtime = new ArrayList<Vehicle>();

    public List<LatLng> points = new ArrayList<LatLng>();

    private Map<Integer, LatLng> movelatlngs = new HashMap<Integer, LatLng>();

    public void loadVehicleTreeInUser() {
        dialog = UpdateUi.createLoadingDialog(getActivity(),
                getResources().getString(R.string.dataSumbit));
        dialog.show();
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils(2 * 60 * 1000);// 设置连接超时
        RequestParams params = new RequestParams();
        if (EXData.kind == -1) {
            params.addBodyParameter("method", "experience");
        } else {
            params.addBodyParameter("version", "" + EXData.version);
            params.addBodyParameter("method", "loadVehicleTreeInUser");
            params.addBodyParameter("uid", "" + EXData.uid);
            params.addBodyParameter("key", "" + EXData.key);
        }

        // 不在日志中输出key
        System.out.println("aaa," + url + "?version=2"
                + "&method=loadVehicleTreeInUser"
                + "&uid=" + EXData.uid + "&key=***");
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.show(context,
                        context.getString(R.string.requesterror));
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                System.out.println("所有设备" + result);
                if (result != null) {
                    JSONObject jsonObject = HelpUtil.getJSONObject(result);
                    try {
                        EXData.onlinevhccount.clear();
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = HelpUtil.convertArrayKey(
                                    jsonObject, "groups");

                            if (EXData.shebeiId_list != null) {
                                EXData.shebeiId_list.clear();
                            }

                            if (jsonArray == null) {
                                return;
                            }


                            EXData.oldAllmFilterData = EXData.allmFilterData;
                            EXData.allmFilterData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject everyJsonObject = jsonArray
                                        .getJSONObject(i);
                                int group_id = HelpUtil.convertIntKey(
                                        everyJsonObject, "id");
                                String group_name = HelpUtil.convertStrKey(
                                        everyJsonObject, "name");
                                JSONArray vhcJsonObject = HelpUtil
                                        .convertArrayKey(everyJsonObject,
                                                "vehicles");
                                if (vhcJsonObject == null) {
                                    break;
                                }


                                for (int j = 0; j < vhcJsonObject.length(); j++) {
                                    JSONObject vhcJson = (JSONObject) vhcJsonObject.get(j);
                                    Vehicle vhc = new Vehicle();
                                    vhc.setOwner(vhcJson.getString("owner"));
                                    vhc.setPhone(vhcJson.getString("phone"));
                                    EXData.allmFilterData.put(String.valueOf(vhcJson.getInt("id")), vhc);
                                }

                                int group_onlines;
                                int vhcInGroup_total;
                                if (EXData.kind == -1) {
                                    group_onlines = vhcJsonObject.length();
                                    vhcInGroup_total = vhcJsonObject.length();
                                } else {
                                    group_onlines = HelpUtil.convertIntKey(
                                            everyJsonObject, "onlines", 0); // 在线
                                    vhcInGroup_total = HelpUtil.convertIntKey(
                                            everyJsonObject, "total", 0); // 车辆总数
                                }

                                // 保存车辆组列表数据、车辆列表数据
                                Group group = new Group();
                                group.setId(group_id);
                                group.setName(group_name);
                                group.setOnlines(group_onlines);
                                group.setTotal(vhcInGroup_total);

                                for (int k = 0; k < vhcInGroup_total; k++) {
                                    Context context = getActivity();
                                    if (context == null) {
                                        break;
                                    }
                                    JSONObject everyVhcJsonObject = vhcJsonObject
                                            .getJSONObject(k);
                                    int overday = HelpUtil
                                            .convertIntKey(everyVhcJsonObject,
                                                    "overdueDays", 10000);

                                    Vehicle vhc = EXData.jsonObjToVhc(
                                            everyVhcJsonObject, group);
                                    // 用户所有车辆信息保存
                                    vhc.setOverdueDays(overday);
                                    group.getList().add(vhc);


                                    EXData.shebei_map.put("" + vhc.getId(),
                                            vhc);
                                    EXData.shebeiId_list.add(vhc.getId());

                                    if (vhc.isOnline()) {
                                        if (EXData.onlinevhccount.indexOf(vhc
                                                .getId()) == -1) {
                                            HelpUtil.addOnlineId(
                                                    EXData.onlinevhccount,
                                                    vhc.getId());
                                        }
                                    } else {
                                        HelpUtil.removeInteger(
                                                EXData.onlinevhccount,
                                                vhc.getId());
                                    }

                                    if (overday < 11 && overday > 0) {// 快过期的车辆
                                        soonovertime.add(vhc);
                                        group.setOvervhcs(group.getOvervhcs() + 1);
                                        EXData.overvhccount.add(vhc.getId());
                                    } else if (overday <= 0) {// 时间过期
                                        overtime.add(vhc);
                                        group.setOvervhcs(group.getOvervhcs() + 1);
                                        EXData.overvhccount.add(vhc.getId());
                                    }

                                    if (selectVehicle == null) {
                                        addSheBeiToMap(context, vhc);
                                        centerVhcMark(vhc);
                                        selectVehicle = vhc;
                                        EXData.currvhc = selectVehicle;
                                        mainHandler
                                                .sendEmptyMessage(3);
                                    } else {

                                        if (userSetting.getShowOtherSheBei()
                                                && EXData.shebei_marker_map
                                                .values().size() < SHOW_INIT_SHEBEI) {
                                            addSheBeiToMap(context, vhc);
                                            centerVhcMark(vhc);
                                        }

                                    }

                                }

                                EXData.shebei_tree_data.add(group);
                            }

                            mainHandler.sendEmptyMessage(0);


                            if (EXData.kind == 0) {


                                EXData.timestamp = HelpUtil.convertLongKey(
                                        jsonObject, "timestamp");


                            }

                            // 取得所有的单次功能
                            if (EXData.kind > -1) {
                                UtilData.TOTAL_VEHICLE = UtilData.vehicle__map.size();

                                JSONArray jsonArrayCMD = jsonObject.getJSONArray("cmd");
                                for (int i = 0; i < jsonArrayCMD.length(); i++) {
                                    JSONObject obj = jsonArrayCMD.getJSONObject(i);
                                    JSONArray jsonArrayParams = HelpUtil.convertArrayKey(obj, "params");
                                    if (jsonArrayParams == null) {
                                        break;
                                    }
                                    int paramsCount = jsonArrayParams.length();
                                    Order order = new Order();
                                    //获取key值数据
                                    int orderId = HelpUtil.convertIntKey(obj, "id");
                                    int mobileId = HelpUtil.convertIntKey(obj, "mobileId");
                                    int mask = HelpUtil.convertIntKey(obj, "mask");
                                    String pass = HelpUtil.convertStrKey(obj, "pass");
                                    String mean = HelpUtil.convertStrKey(obj, "mean");
                                    String description = HelpUtil.convertStrKey(obj, "description");

                                    order.setMobileId(mobileId);
                                    order.setId(orderId);
                                    order.setMean(mean);
                                    order.setPass(pass);
                                    order.setMask(mask);
                                    order.setDescription(description);
                                    order.setParamsCount(paramsCount);
                                    //获取Params数据
                                    List<OrderParams> getParamsList = new ArrayList<>();
                                    for (int k = 0; k < paramsCount; k++) {
                                        OrderParams op = new OrderParams();
                                        JSONObject obj_params = jsonArrayParams.getJSONObject(k);
                                        String params_name = HelpUtil.convertStrKey(obj_params, "name");
                                        String params_size = HelpUtil.convertStrKey(obj_params, "size");
                                        String params_type = HelpUtil.convertStrKey(obj_params, "type");
                                        String params_value = "";
                                        if (obj_params.has("value")) {
                                            params_value = HelpUtil.convertStrKey(obj_params, "value");
                                        }
                                        if (!"password".equals(params_type)) {
                                            op.setNeedPwd(true);
                                        } else {
                                            op.setNeedPwd(false);
                                        }
                                        op.setParamsName(params_name);
                                        op.setSize(params_size);
                                        op.setType(params_type);
                                        op.setValue(params_value);
                                        op.setParamsId(k);
                                        getParamsList.add(op);
                                    }
                                    order.setParamsList(getParamsList);
                                    // 把命令按id保存到order_show中
                                    UtilData.order_show.put(String.valueOf(orderId), order);
                                }
                            }
                        }
                        mainHandler.sendEmptyMessage(6);

                        Circles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void  centerVhcMark(Vehicle vhc) {
        if (vhc != null && selectVehicle != null && selectVehicle.getId().intValue() == vhc.getId().intValue()) {
            clv = new LatLng(vhc.getLat().floatValue() + vhc.getLat_xz().floatValue(),
                    vhc.getLng().floatValue() + vhc.getLng_xz().floatValue());
            x.task().post(new Runnable() {

                @Override
                public void run() {
                    if (!MapAbout.isOnMapmarker(aMap, clv)) {
                        aMap.animateCamera(CameraUpdateFactory
                                .changeLatLng(clv));
                    }
                }
            });

        }

    }

    public void addSheBeiToMap(Context context, Vehicle vhc) {

        if (aMap.getCameraPosition().zoom < 8 && aMap.getMapScreenMarkers().size() <= 50) {
            addVhcMarkerToMap(context, vhc);
        }
        if (aMap.getCameraPosition().zoom >= 8 && aMap.getCameraPosition().zoom <= 14
                && aMap.getMapScreenMarkers().size() <= 100) {
            addVhcMarkerToMap(context, vhc);
        }
        if (aMap.getCameraPosition().zoom >= 14 && aMap.getMapScreenMarkers().size() <= 200) {
            addVhcMarkerToMap(context, vhc);
        }

    }

    public void addVhcMarkerToMap(Context context, Vehicle vhc) {

        Marker marker = EXData.shebei_marker_map.get("" + vhc.getId());
        LatLng oldlatlng;
        if (marker == null) {
            oldlatlng = movelatlngs.get(vhc.getId());
        } else {
            oldlatlng = marker.getPosition();
        }
        MarkerOptions markerOptions = EXMapTool.addVhcMarker(getActivity(), aMap, vhc, userSetting.getShowSheBeiName());

        if (selectVehicle == null) {
            selectVehicle = vhc;
        }
        if (selectVehicle != null) {

            if (userSetting != null && userSetting.getJksmooth().intValue() == 1) {
                if (movemarks != null && movemarks.size() > 0) {
                    for (Integer id : movemarks.keySet()) {
                        if (id != null && id.intValue() > 0) {
                            SmoothMoveMarker sm = movemarks.get(id);
                            if (sm != null) {
                                sm.destroy();
                            }
                            Vehicle v = EXData.shebei_map.get(id);
                            if (v != null) {
                                MarkerOptions mOptions = EXMapTool.addVhcMarker(getActivity(), aMap, v, userSetting.getShowSheBeiName());
                                UpdateMark(mOptions, null, vhc);
                            }
                        }
                    }
                    return;
                } else {
                    UpdateMark(markerOptions, marker, vhc);
                    zhuiZong(vhc, markerOptions);
                }

            } else {
                int state = EXMapTool.getIconState(vhc);
                if (this.ZHUIZONG_STATE == 1 && selectVehicle != null &&
                        vhc.getId().intValue() == selectVehicle.getId().intValue()) {
                    float juli = juli(oldlatlng, vhc);
                    if (markerOptions != null && oldlatlng != null &&
                            vhc.getState().indexOf("补发") == -1 && vhc.getState().indexOf("无效") == -1 && state == 0 && juli < 1000) {
                        this.points = new ArrayList<LatLng>();
                        this.points.add(oldlatlng);
                        this.points.add(markerOptions.getPosition());
                        startSmoothMoveMarker(markerOptions, vhc, this.points);
                    } else {
                        if (markerOptions != null && vhc != null) {
                            UpdateMark(markerOptions, marker, vhc);
                        }
                    }
                    zhuiZong(vhc, markerOptions);
                } else {
                    if (markerOptions != null && oldlatlng != null &&
                            vhc.getState().indexOf("补发") == -1 && vhc.getState().indexOf("无效") == -1 && state == 0 && aMap.getCameraPosition().zoom >= 10.0f && vhc.getSpeed() > 1.0f) {
                        // 移动点
                        MoveMarker(vhc, markerOptions, marker);
                    } else {
                        if (markerOptions != null && vhc != null) {
                            UpdateMark(markerOptions, marker, vhc);
                        }
                    }
                }
            }

        }

    }


    public void MoveMarker(Vehicle vhc, MarkerOptions markerOptions, Marker marker) {
        LatLng oldlatlng;
        if (marker == null) {
            oldlatlng = movelatlngs.get(vhc.getId());
        } else {
            oldlatlng = marker.getPosition();
        }
        int state = EXMapTool.getIconState(vhc);
        if (vhc.isOnline() && oldlatlng != null && state == 0 && aMap.getCameraPosition().zoom >= 10.0f) {
            boolean inmarkboo = MapAbout.isOnMapmarker(aMap, oldlatlng);
            if (inmarkboo) {
                if (aMap.getMapScreenMarkers() != null
                        && aMap.getMapScreenMarkers().size() < 50) {
                    if (vhc.getState().toUpperCase().indexOf("LBS") > -1 || vhc.getState().toUpperCase().indexOf("WIFI") > -1) {
                        this.points = new ArrayList<LatLng>();
                        this.points.add(oldlatlng);
                        this.points.add(markerOptions.getPosition());
                        startSmoothMoveMarker(markerOptions, vhc, points);
                    } else {
                        updateSmoothMoveMarker(markerOptions, vhc, oldlatlng);

                    }
                } else {
                    if (selectVehicle.getId().intValue() == vhc.getId().intValue()) {
                        if (vhc.getState().toUpperCase().indexOf("LBS") > -1 || vhc.getState().toUpperCase().indexOf("WIFI") > -1) {
                            this.points = new ArrayList<LatLng>();
                            this.points.add(oldlatlng);
                            this.points.add(markerOptions.getPosition());
                            startSmoothMoveMarker(markerOptions, vhc, points);
                        } else {
                            updateSmoothMoveMarker(markerOptions, vhc, oldlatlng);

                        }

                    } else {
                        UpdateMark(markerOptions, marker, vhc);
                    }
                }
            } else {
                UpdateMark(markerOptions, marker, vhc);
            }

        } else {
            if (markerOptions != null && marker != null) {
                UpdateMark(markerOptions, marker, vhc);
            } else if (markerOptions != null && marker == null) {
                UpdateMark(markerOptions, marker, vhc);
            }

        }
    }

    public void updateSmoothMoveMarker(final MarkerOptions markerOptions,
                                       final Vehicle vhc, final LatLng oldlatlng) {
        this.points = new ArrayList<LatLng>();
        this.points.add(oldlatlng);
        this.points.add(markerOptions.getPosition());
        tracelist = new ArrayList<TraceLocation>();
        tracelocation = new TraceLocation();
        tracelocation.setLatitude(oldlatlng.latitude);
        tracelocation.setLongitude(oldlatlng.longitude);
        tracelocation.setBearing(vhc.getDirect().intValue());
        tracelocation.setSpeed(vhc.getSpeed());
        tracelist.add(tracelocation);

        tracelocation = new TraceLocation();
        tracelocation.setLatitude(markerOptions.getPosition().latitude);
        tracelocation.setLongitude(markerOptions.getPosition().longitude);
        tracelocation.setBearing(vhc.getDirect().intValue());
        tracelocation.setSpeed(vhc.getSpeed());
        tracelist.add(tracelocation);

        lbstraceclient.queryProcessedTrace(vhc.getId(), tracelist,
                1, new TraceListener() {

                    @Override
                    public void onTraceProcessing(int vhcid, int arg1,
                                                  List<LatLng> arg2) {

                    }

                    @Override
                    public void onRequestFailed(int vhcid, String arg1) {
                        if (vhc.getId().intValue() == vhcid) {
                            x.task().post(new Runnable() {

                                @Override
                                public void run() {
                                    startSmoothMoveMarker(markerOptions, vhc, points);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinished(int vhcid, List<LatLng> vhclatlngs,
                                           int arg2, int arg3) {
                        points = vhclatlngs;
                        final List<LatLng> ps = vhclatlngs;
                        if (vhc.getId().intValue() == vhcid) {
                            x.task().post(new Runnable() {

                                @Override
                                public void run() {
                                    startSmoothMoveMarker(markerOptions, vhc, ps);
                                }
                            });
                        }
                    }
                });
    }


}
