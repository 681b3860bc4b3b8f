package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.lantaria.activity.CanOBDActivity;
import cn.lantaria.activity.EXOBDActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.VhcOBDActivity;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapLongClickListener, AMap.OnMarkerDragListener,
        View.OnClickListener, AMap.OnMapClickListener {

    private static Polyline currzuizong;

    private LatLng latlng = null;
    private Marker marker = null;
    private AlertDialog dlg;
    private AlertDialog dlgd;
    public Vehicle selectVehicle;
    private int ZHUIZONG_STATE = 0;
    private ArrayList<Marker> ZHUIZONG_Marker = new ArrayList<Marker>();
    private ArrayList<Polyline> ZHUIZONG_Line = new ArrayList<Polyline>();

    private int currIndex = -1;


    private Context context;
    private LinearLayout shebeifenyebtnlinear;
    private Button shebeibt_prev;
    private Button shebeibt_next;
    private Button button_zhuizong;

    private Vibrator mVibrator;
    MapMarker mapmarker = null;
    private Dialog dialog;
    private Handler mainHandler;

    private LinearLayout julibtnlinear;
    private TextView julitext;

    /**
     * 删除标注点
     */
    private void deleteMarker() {
        dialog = UpdateUi.createLoadingDialog(getActivity(), getResources().getString(
                R.string.dataSumbit));
        dialog.show();
        String url = "http://" + UtilData.address + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", EXData.version + "".trim());
        params.addBodyParameter("method", "deleteMarker".trim());
        params.addBodyParameter("uid", EXData.uid + "".trim());
        params.addBodyParameter("key", EXData.key + "".trim());
        params.addBodyParameter("gid", mapmarker.getGid() + "".trim());
        params.addBodyParameter("mid", mapmarker.getId() + "".trim());
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dialog.dismiss();
                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        dialog.dismiss();
                        String result = res.result;
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil
                                    .getJSONObject(result);
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    dialog.hide();

                                    Marker mk = EXData.biaozhu_marker_map
                                            .get("" + mapmarker.getId());
                                    if (mk != null) {
                                        mk.remove();
                                    }
                                    for (MarkerGroup group : EXData.biaozhu_tree_data) {
                                        if (group.getId().intValue() == mapmarker
                                                .getGid().intValue()) {
                                            MapMarker mm = EXData.biaozhu_map
                                                    .get("" + mapmarker.getId());
                                            group.getList().remove(mm);
                                        }
                                    }
                                    // 标注点表以字符串形式的 id 为键
                                    EXData.biaozhu_map.remove("" + mapmarker.getId());
                                    mainHandler.sendEmptyMessage(4);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });
    }

    /**
     * 修改标注点
     */
    public void showDialog(Activity activity) {
        dlg = new AlertDialog.Builder(activity).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        window.setContentView(R.layout.item_client_update);
        window.setGravity(Gravity.BOTTOM);
        TextView client_update = (TextView) window
                .findViewById(R.id.client_update);
        TextView client_del = (TextView) window
                .findViewById(R.id.client_del);
        TextView client_cancel = (TextView) window.findViewById(R.id.client_cancel);

        client_update.setOnClickListener(this);
        client_del.setOnClickListener(this);
        client_cancel.setOnClickListener(this);
    }

    /**
     * 删除标注点选择确认框
     */
    public void showChooseDialog(Activity activity, String title,
                                 String content) {
        dlg.cancel();
        dlgd = new AlertDialog.Builder(activity).create();
        dlgd.show();
        Window window = dlgd.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.shrew_choose_dialog);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        TextView show_message_name = (TextView) window
                .findViewById(R.id.show_message_name);
        show_message_name.setText(title.toString());
        TextView show_message_content = (TextView) window
                .findViewById(R.id.show_message_content);
        show_message_content.setText(content.toString());
    }

    public void openDaoHang(Boolean isShowDialog, Double lat, Double lng) {
        if (EXData.dangqianLatLng != null) {
            launchNavigator(EXData.dangqianLatLng, lat, lng);
        } else {
            String str = getResources().getString(R.string.dingweipower);
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开启追踪
     */
    public void openZhuiZong() {
        ZHUIZONG_STATE = 1;

        Drawable zhuizongqx = getResources().getDrawable(
                R.drawable.ex_ico_zhuizong_quxiao);
        zhuizongqx.setBounds(0, 0, zhuizongqx.getMinimumWidth(),
                zhuizongqx.getMinimumHeight());
        button_zhuizong.setCompoundDrawables(null, zhuizongqx, null, null);

        String str = getResources().getString(R.string.zhuizongkaiqi);
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();

        UserDis();
    }

    /**
     * 计算距离
     */
    public void UserDis() {
        x.task().post(new Runnable() {//使用xUtils
            @Override
            public void run() {
                if (ZHUIZONG_STATE == 1) {
                    if (EXData.dangqianLatLng != null
                            && selectVehicle != null) {
                        julibtnlinear.setVisibility(View.VISIBLE);
                        shebeifenyebtnlinear.setVisibility(View.GONE);

                        LatLng slatlng = new LatLng(
                                EXData.dangqianLatLng.latitude,
                                EXData.dangqianLatLng.longitude);
                        LatLng latlng = new LatLng(selectVehicle.getLat().floatValue()
                                + selectVehicle.getLat_xz().floatValue(),
                                selectVehicle.getLng().floatValue()
                                        + selectVehicle.getLng_xz().floatValue());
                        julitext.setText(HelpUtil.convertFloatFix(
                                AMapUtils.calculateLineDistance(slatlng, latlng) / 1000, 2)
                                + "");
                    }
                } else {
                    julibtnlinear.setVisibility(View.GONE);
                    shebeifenyebtnlinear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 取消追踪
     */
    public void cancelZhuiZong() {
        ZHUIZONG_STATE = 0;

        for (Marker marker : ZHUIZONG_Marker) {
            marker.remove();
        }
        for (Polyline line : ZHUIZONG_Line) {
            line.remove();
        }
        if (currzuizong != null) {
            currzuizong.remove();
        }

        Drawable zhuizong = getResources()
                .getDrawable(R.drawable.ex_ico_zhuizong);
        zhuizong.setBounds(0, 0, zhuizong.getMinimumWidth(),
                zhuizong.getMinimumHeight());
        button_zhuizong.setCompoundDrawables(null, zhuizong, null, null);

        ZHUIZONG_Marker.clear();

        String str = getResources().getString(R.string.zhuizongguanbi);
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();

        julibtnlinear.setVisibility(View.GONE);
        shebeifenyebtnlinear.setVisibility(View.VISIBLE);
    }


    /**
     * 加载所选设备的OBD数据
     */
    public void loadOBDBySheBei() {
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "" + EXData.version);
        params.addBodyParameter("method", "loadOBD");
        if (EXData.kind == 0) {
            params.addBodyParameter("uid", "" + EXData.uid);
            params.addBodyParameter("vid", "" + selectVehicle.getId());
        } else {
            params.addBodyParameter("vid", "" + EXData.vid);
        }
        params.addBodyParameter("key", EXData.key);
        params.addBodyParameter("offsetTime", "0");
        params.addBodyParameter("length", "1");
        params.addBodyParameter("type", "0");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                if (result != null) {
                    JSONObject jsonObject = HelpUtil.getJSONObject(result);
                    try {
                        boolean isSuc = jsonObject.getBoolean("success");
                        if (isSuc) {
                            JSONArray jsonArrData = jsonObject.getJSONArray("data");
                            if (jsonArrData.length() > 0) {
                                Intent intent = null;
                                if (jsonObject.getInt("type") == 0) {
                                    intent = new Intent(getActivity(), VhcOBDActivity.class);
                                    intent.putExtra("vhcId", selectVehicle.getId());
                                    intent.putExtra("vhcName", selectVehicle.getName());
                                    intent.putExtra("OBDJsonObj", jsonArrData.getJSONObject(0).toString());
                                } else if (jsonObject.getInt("type") == 1) {
                                    intent = new Intent(getActivity(), CanOBDActivity.class);
                                    intent.putExtra("vhcId", selectVehicle.getId());
                                    intent.putExtra("vhcName", selectVehicle.getName());
                                    intent.putExtra("OBDJsonObj", jsonArrData.getJSONObject(0).toString());
                                } else if (jsonObject.getInt("type") == 2) {
                                    intent = new Intent(getActivity(), EXOBDActivity.class);
                                    intent.putExtra("vhcId", selectVehicle.getId());
                                    intent.putExtra("vhcName", selectVehicle.getName());
                                    intent.putExtra("OBDJsonObj", jsonArrData.getJSONObject(0).toString());
                                }
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtils.show(context, context.getString(R.string.noOBDData));
                            }
                        } else {
                            ToastUtils.show(context, context.getString(R.string.loadVhcOBDFail));
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * 震动提醒
     */
    public void startVibrato() {
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);// 震动一次
        }
    }

    @SuppressWarnings({"deprecation", "unused"})
    public void prevshebei() {

        if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
                && EXData.shebei_marker_map != null
                && EXData.shebei_marker_map.size() > 0) {
            if (EXData.shebeiId_list != null && EXData.shebeiId_list.size() > 0) {
                if (currIndex > 0) {
                    currIndex = currIndex - 1;
                    int vhcId = EXData.shebeiId_list.get(currIndex + 1);
                    if (vhcId > 0) {
                        shebeibt_prev.setBackgroundResource(R.drawable.map_left);
                        shebeibt_next.setBackgroundResource(R.drawable.map_right);
                        showSheBeiInfo(vhcId);
                    }
                } else {
                    if (currIndex == 0) {
                        currIndex = currIndex - 1;
                    }
                    shebeibt_prev
                            .setBackgroundResource(R.drawable.map_left_hui);
                    shebeibt_next.setBackgroundResource(R.drawable.map_right);
                }

                hideshebeibtnlinear();

            }
        }
    }

    // 获取车辆标注点并且定位
    @SuppressWarnings("deprecation")
    public void nextshebei() {
        if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
                && EXData.shebei_marker_map != null
                && EXData.shebei_marker_map.size() > 0) {
            if (EXData.shebeiId_list != null && EXData.shebeiId_list.size() > 0) {
                if (currIndex + 1 != EXData.shebei_map.size()) {

                    currIndex = currIndex + 1;
                    int vhcId = EXData.shebeiId_list.get(currIndex);
                    if (vhcId > 0) {
                        shebeibt_prev.setBackgroundResource(R.drawable.map_left);
                        shebeibt_next.setBackgroundResource(R.drawable.map_right);

                        showSheBeiInfo(vhcId);
                    }

                } else {
                    shebeibt_prev.setBackgroundResource(R.drawable.map_left);
                    shebeibt_next
                            .setBackgroundResource(R.drawable.map_right_hui);
                }

                hideshebeibtnlinear();

            }
        }
    }

    private void launchNavigator(LatLng start, Double lat, Double lng) {
    }


    public void hideshebeibtnlinear() {
    }


    public void getShebeiIndex(int id) {
        try {
            if (currIndex == -1 && EXData.shebeiId_list != null
                    && EXData.shebeiId_list.size() > 0) {
                if (EXData.shebeiId_list.indexOf(id) > -1) {
                    currIndex = EXData.shebeiId_list.indexOf(id);
                }
            }
            if (currIndex > -1) {
                shebeifenyebtnlinear.setVisibility(View.VISIBLE);
                hideshebeibtnlinear();
            }
        } catch (Exception ex) {
        }

    }
}
