/*
 * Shows one vehicle's record and lets the user change its plate, SIM, device id, owner name and
 * owner phone, either one field at a time or all at once, along with its vehicle type, device
 * type, groups and peripherals chosen in separate picker activities. onCreate reads the intent
 * extras, binds the views, shows a loading dialog and starts two tasks. One task loads the vehicle
 * through getVhcById and fills the fields. The other loads the vehicle's group ids and its
 * selected peripherals. Each edit button is a two-tap toggle: the first tap unlocks its field(s)
 * and the second validates and posts updateVhcAndDriver or saveOrUpdateVehicle. A successful full
 * save then chains the owner update with type 0, and results flow into EXData.shebei_map, static
 * lists of DeviceActivity and UtilData, and setResult(100) for the caller.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.DeviceActivity;
import cn.lantaria.manage.other.DeviceTypeShowActivity;
import cn.lantaria.manage.other.GroupShowActivity;
import cn.lantaria.manage.other.VhcTypeShowActivity;
import cn.lantaria.pojo.Device;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.pojo.MobileType;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcType;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 单车修改 将修改车牌、SIM卡、设备ID、车主姓名、车主电话合并到单一窗口中
 */
public class DanVehicleUpdateActivity extends Activity implements View.OnClickListener, Runnable {
    /**
     * Holds this activity so the asynchronous HTTP callbacks can build toasts and read string
     * resources without capturing a view.
     */
    private Context context;

    /**
     * Container for the vehicle fields; loadBicycle switches it from GONE to VISIBLE only when
     * getVhcById returns at least one record.
     */
    private LinearLayout content;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    private Button btnVhcType;    //车型设置
    private Button btnVhcGroup;    //分组设置
    private Button btnDeviceType;    //设备类型设置
    private Button btnWaishe;    //外设选择
    private Button btn_back;    //返回
    private TextView btn_finish;

    private EditText etVhcNumber;    //车牌
    private EditText etSimNumber;
    private EditText etFacilityID;    //设备ID
    private EditText etChezhu;    //车主
    private EditText etPhone;   //车主电话

    private TextView car_up;    //单车修改车牌、sim号、设备ID、车主、车主电话等
    private TextView chezhu;    //车主修改
    private TextView phone;    //车主电话修改
    private TextView VhcNumber;    //车牌修改
    private TextView SimNumber;    //SIM修改
    private TextView FacilityID;    //设备ID修改

    private RelativeLayout rl_overTime;    //过期时间显示
    private TextView tv_showVhcType;    //显示车辆类型
    private TextView tv_showOwnnGroup;    //显示分组
    private TextView tv_showDeviceType;    //显示设备类型
    private TextView tv_showWaishe;    //显示外设

    private TextView tv_titles;
    private ScrollView scrooll;
    private View oldView;
    /**
     * 已选外接设备名称
     */
    private static List<String> showWaisheList;
    /**
     * 外接设备抬头显示
     */
    private static String vehicle_dev_show = "";
    /**
     * 车辆所属分组抬头
     */
    private static String vehicle_group_first;
    /**
     * 车辆所属分组id抬头
     */
    private static int vehicle_groupId_first;


    private static Map<String, Vehicle> currvhcops;
    /**
     * Group ids sent as repeated gid parameters by saveOrUpdateVehicle; filled from the server in
     * getGroupId or from the group picker in case 333, and set to null when the picker returns no
     * selection.
     */
    List<Integer> groupIntArray = null;
    private Vehicle vhc = null;
    /**
     * Cached vehicle looked up from EXData.shebei_map when a single-field update starts; the
     * success callback changes it and puts it back under the same key.
     */
    private Vehicle vhcData;

    private Intent in;

    private ProgressDialog pd;
    /**
     * One shared field for every loading dialog; each submit assigns a new dialog here, so the
     * dismiss in a callback closes whichever dialog was shown last.
     */
    private Dialog dialog;    //修改提交提示框

    /**
     * Every picker is launched with this same code 0, so onActivityResult tells the pickers apart
     * by result code (111, 222, 333, 55) rather than by request code.
     */
    private static int REQUEST_CODE = 0; //回调 判断用

    /**
     * Static and shared by all instances; set from the vhcId extra in onCreate (0 when the extra
     * is missing), sent as vid or id in every request, and used as a decimal string key into
     * EXData.shebei_map.
     */
    private static int vehicle_Id;
    private static String vehicle_name = "";
    private static String vehicle_sim = "";
    private static String vehicle_vhcType = "";    //车辆型号
    private static String vehicle_devType = "";    //设备型号
    /**
     * Comma-joined group names of this vehicle from getGroupId; kept so the group label can fall
     * back to it when the picker comes back with nothing checked.
     */
    private static String vehicle_group = "";    //所属分组
    private static String vehicle_gps;

    public Intent intentToManage;

    /**
     * Outcome of the last submit: set true on each success path and false on each failure path of
     * the update callbacks.
     */
    private static boolean IS_UPDATE_SUC = false;//是否修改成功
    /**
     * Text of the last failure toast; for a full update it is the updateVhcFail string with the
     * server's msg appended when one is present.
     */
    private static String MSG = "";    //提交修改信息返回的信息

    /**
     * Display names below are filled from the server's type lists or from picker results, and
     * copied into the cached vehicle when a full update succeeds.
     */
    private String vehicle_Type;  //车辆型号
    private String Device_Type;  //设备型号
    private String GroupName;   //所属分组

    /**
     * Static client, replaced by a fresh HttpUtils in each onCreate; every request in this class
     * is sent through it.
     */
    private static HttpUtils http = null;

    /**
     * 车辆设备ID
     */
    public String shebeiId;
    public String vid;
    private Vehicle vehicle;
    /**
     * Starts as the sim extra, is overwritten by the server's value in loadBicycle, and then by
     * the trimmed edit text on submit; the same value is sent as sim and stored as both sim and
     * mobile.
     */
    private String sim = null;

    public String jsessionid = null;

    public String overduetime = null;

    private boolean type1 = true;

    private static String carname = "";
    private String remark, ShebeiType;
    private String sbYongtu = null;
    public String chepaih;
    private static int backGroupId;
    /**
     * Vehicle type id sent as vtid; comes from vehicleTypeId of the loaded record or from picker
     * result 111, which gives -1 when its extra is missing.
     */
    private static int vhcTypeId;
    /**
     * Device type id sent as mbid; comes from mobileId of the loaded record or from picker result
     * 222, which gives -1 when its extra is missing.
     */
    private static int deviceId;

    /**
     * State of the all-fields button car_up: 0 means the fields are locked, 1 means all five are
     * open and the next tap submits; saveOrUpdateVehicle's callback puts it back to 0.
     */
    private int updateId = 0; //修改标志
    // 各单项修改按钮状态：0 未编辑，1 编辑中
    private int VhcNumberIdType = 0;
    /**
     * Each of these toggles returns to 0 only inside the success branch of its own update, so a
     * rejected or failed single edit leaves the field open and its button reading submit.
     */
    private int SimNumberIdType = 0;
    private int FacilityIdType = 0;
    private int chezhuIdType = 0;
    private int phoneIdType = 0;

    private RelativeLayout cheZhuNameView;
    private RelativeLayout cheZhuPhoneView;
    private List<MobileType> mobileType_all = new ArrayList<MobileType>(); //设备型号
    /**
     * Owner name and phone start as intent extras, are replaced from EXData.shebei_map after the
     * vehicle loads, and are replaced again by the edit text on submit.
     */
    private String cheZhuName = null;
    private String cheZhuPhone = null;
    private String shebeiName;

    /**
     * Plate text read from etVhcNumber on submit; the back handlers also use it to rewrite the
     * monitor title after a plate change.
     */
    private String companyName = null;
    /**
     * Device id (gprs) text read from etFacilityID on submit, limited to 50 characters by the
     * validators.
     */
    private String address = null;

    /**
     * Device id passed in by the caller, sent as gprs with the getVhcById lookup.
     */
    private String vhcGprs;

    private List<VhcType> vhcType_all = new ArrayList<VhcType>();

    /**
     * handler对象
     */
    private Handler handler;


    /**
     * Order matters here: views are bound in initMainView before loadBicycle's callback writes to
     * them, and handler is created before x.task().run(this) because run() sends a message to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_manage_danvhc);
        context = this;
        cheZhuNameView = (RelativeLayout) findViewById(R.id.cheZhuNameView);
        cheZhuPhoneView = (RelativeLayout) findViewById(R.id.cheZhuPhoneView);

        in = getIntent();
        if (in != null) {
            sim = in.getStringExtra("sim");    //SIM
            // A missing vhcId extra yields 0, which is then sent as the vehicle id in every
            // request.
            vehicle_Id = in.getIntExtra("vhcId", 0);    // 车辆id
            vhcGprs = in.getStringExtra("vhcGprs");
            shebeiName = in.getStringExtra("vhcName");    //车牌
            cheZhuName = in.getStringExtra("name");    //车主姓名
            cheZhuPhone = in.getStringExtra("phone");    //车主电话

            vehicle = (Vehicle) in.getSerializableExtra("vehicle");


        }
        System.out.println("车主" + cheZhuName);
        System.out.println("车主电话" + cheZhuName);
        System.out.println(cheZhuPhone);
        // 车辆型号
        vhcType_all     = new ArrayList<VhcType>(UtilData.vehicle_type.values());
        // 设备型号
        mobileType_all  = new ArrayList<MobileType>(UtilData.mobileType.values());
        // A new client replaces the static instance, so requests from an earlier instance keep
        // their own callbacks but later sends use this one.
        http            = new HttpUtils();
        initMainView();
        // 启动一个自定义的提示对话框
        dialog          = UpdateUi.createLoadingDialog(context, getResources().getString(R.string.dataSumbit));
        // The startup dialog is dismissed by loadBicycle's callback on success or failure, and
        // cancelled by the group or peripheral request if one of those fails first.
        dialog.show();
        // 初始化handler对象
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
            }
        };
        //执行线程
        x.task().run(this);
        //获取车辆所属分组及外设信息
        x.task().run(new myThread());
    }

    /**
     * Binds every view and registers this activity as the click listener for the five edit
     * toggles, the four picker buttons and back; loadBicycle later reveals the edit controls when
     * the permission check passes.
     */
    private void initMainView() {
        content = (LinearLayout) findViewById(R.id.content);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        btnVhcType = (Button) findViewById(R.id.btnVhcType);
        btnVhcGroup = (Button) findViewById(R.id.btnVhcGroup);
        btnDeviceType = (Button) findViewById(R.id.btnDeviceType);
        btnWaishe = (Button) findViewById(R.id.btnWaishe);

        chezhu = (TextView) findViewById(R.id.chezhu);
        chezhu.setOnClickListener(this);
        phone = (TextView) findViewById(R.id.phone);
        phone.setOnClickListener(this);
        VhcNumber = (TextView) findViewById(R.id.VhcNumber);
        VhcNumber.setOnClickListener(this);
        SimNumber = (TextView) findViewById(R.id.SimNumber);
        SimNumber.setOnClickListener(this);
        FacilityID = (TextView) findViewById(R.id.FacilityID);
        FacilityID.setOnClickListener(this);
        car_up = (TextView) findViewById(R.id.car_up);    //车辆修改 车牌、sim号、设备ID、车主、车主电话等
        car_up.setOnClickListener(this);
        btnVhcType.setOnClickListener(this);
        btnVhcGroup.setOnClickListener(this);
        btnDeviceType.setOnClickListener(this);
        btnWaishe.setOnClickListener(this);
        tv_titles = (TextView) findViewById(R.id.tv_titles);    //标题
        // Only a non-null vhcName extra replaces the layout's title text.
        if (shebeiName != null)
            tv_titles.setText("设备管理（" + shebeiName + "）");
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.txtvhcId);
        textView3 = (TextView) findViewById(R.id.textView3);
        rl_overTime = (RelativeLayout) findViewById(R.id.rl_overTime);

        tv_showVhcType = (TextView) findViewById(R.id.tv_showVhcType);
        tv_showDeviceType = (TextView) findViewById(R.id.tv_showDeviceType);
        tv_showOwnnGroup = (TextView) findViewById(R.id.tv_showOwnnGroup);
        tv_showWaishe = (TextView) findViewById(R.id.tv_showWaishe);

        etVhcNumber = (EditText) findViewById(R.id.etVhcNumber);


        etSimNumber = (EditText) findViewById(R.id.etSimNumber);
        etFacilityID = (EditText) findViewById(R.id.etFacilityID);
        etChezhu = (EditText) findViewById(R.id.etChezhu);
        etPhone = (EditText) findViewById(R.id.etPhone);
        btn_back.setOnClickListener(this);
    }

    //根据车辆ID获取车辆信息
    public void loadBicycle() {
        // Posts getVhcById with the vehicle id, name, gprs and sim plus page 0 and pagenum 8; the
        // call only queues the request, and the callback fills the fields and type labels.
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        System.out.println("单车查询" + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "2");
        params.addBodyParameter("key", UtilData.key);
        params.addBodyParameter("uid", String.valueOf(EXData.uid));
        params.addBodyParameter("vid", String.valueOf(vehicle_Id));
        params.addBodyParameter("sid", String.valueOf(EXData.sid));
        params.addBodyParameter("page", "0");
        params.addBodyParameter("pagenum", "8");
        params.addBodyParameter("carname", shebeiName);
        params.addBodyParameter("gprs", vhcGprs);
        params.addBodyParameter("sim", sim);
        System.out.println("sim" + sim);
        System.out.println("method=getVhcById");
        params.addBodyParameter("method", "getVhcById");

        // The logged URL masks the key, while the real key still goes in the POST body above.
        System.out.println("http://" + EXData.sip + ":89/gpsonline/NBAPI;method=getVhcById&version=2&key=***"
                + "&uid=" + EXData.uid + "&vid=" + String.valueOf(vehicle_Id) + "&sid=" + EXData.sid
                + "&page=0&pagenum=8&carname" + shebeiName + "&gprs" + vhcGprs + "&sim=" + sim);

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String msg) {
                // A failed request still closes the startup dialog so the screen does not stay
                // blocked.
                if (dialog != null) dialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.networkTimeout));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                System.out.println("单辆车数据" + json);
                if (json != null) {
                    JSONObject jsonObject = HelpUtil.getJSONObject(json);
                    try {
                        // A successful reply must carry data, vehicleType and mobileType arrays;
                        // if any is missing a JSONException is caught below, the fields stay empty
                        // and the dialog is still dismissed at the end.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray array = jsonObject.getJSONArray("data");
                            JSONArray vehicleType_Array = jsonObject.getJSONArray("vehicleType");
                            JSONArray mobileType_Array = jsonObject.getJSONArray("mobileType");
                            if (array.length() > 0) {
                                if (content.getVisibility() == View.GONE)
                                    content.setVisibility(View.VISIBLE);
                                // Edit controls are only switched from GONE to VISIBLE when
                                // JsonUitl.is(103030) is true; nothing here hides them again.
                                Boolean suc_editor = JsonUitl.is(103030);
                                if (suc_editor) {
                                    if (car_up.getVisibility() == View.GONE)
                                        car_up.setVisibility(View.VISIBLE);    //车辆修改
                                    if (btnVhcType.getVisibility() == View.GONE)
                                        btnVhcType.setVisibility(View.VISIBLE);    //车辆型号
                                    if (btnDeviceType.getVisibility() == View.GONE)
                                        btnDeviceType.setVisibility(View.VISIBLE);    //设备型号
                                    if (btnVhcGroup.getVisibility() == View.GONE)
                                        btnVhcGroup.setVisibility(View.VISIBLE);    //所属分组
                                    if (btnWaishe.getVisibility() == View.GONE)
                                        btnWaishe.setVisibility(View.VISIBLE);    //外设
                                }
                                // Each record overwrites the same fields, so when data holds two
                                // records the second one's plate, SIM and ids are the ones shown.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = (JSONObject) array.get(i);

                                    chepaih = obj.getString("carName");    //车牌
                                    sim = obj.getString("sim");        //SIM
                                    shebeiId = obj.getString("gprs");//设备ID

                                    overduetime = obj.getString("overduetime");    //过期时间
                                    vid = obj.getString("id");
                                    deviceId = obj.getInt("mobileId");
                                    vhcTypeId = obj.getInt("vehicleTypeId");

                                    remark = obj.getString("remark");

                                }
                                // Owner name and phone come from the cached vehicle keyed by the
                                // server's id, not from the reply; a missing cache entry throws
                                // here, the catch below swallows it, and the plate, SIM and device
                                // id fields stay blank.
                                cheZhuName = EXData.shebei_map.get(vid).getOwner();
                                cheZhuPhone = EXData.shebei_map.get(vid).getPhone();

                                etChezhu.setText(cheZhuName);
                                etPhone.setText(cheZhuPhone);
                                System.out.println("车牌" + chepaih);
                                System.out.println("sim" + sim);
                                System.out.println("shebeiId" + shebeiId);
                                etVhcNumber.setText(chepaih);
                                etSimNumber.setText(sim);
                                etFacilityID.setText(shebeiId);
                                // 车辆型号
                                for (int i = 0; i < vehicleType_Array.length(); i++) {
                                    JSONObject obj1 = (JSONObject) vehicleType_Array.get(i);
                                    int id = obj1.getInt("id");
                                    String name = obj1.getString("use");
                                    if (id == vhcTypeId) {
                                        tv_showVhcType.setText(name);
                                        vehicle_Type = name;
                                    }
                                }
                                // 设备型号
                                for (int i = 0; i < mobileType_Array.length(); i++) {
                                    JSONObject obj2 = (JSONObject) mobileType_Array.get(i);
                                    int id = obj2.getInt("id");
                                    String name = obj2.getString("name");
                                    if (id == deviceId) {
                                        tv_showDeviceType.setText(name);
                                        Device_Type = name;
                                        deviceId = id;
                                    }
                                }

                            } else {
                                Toast.makeText(context, "当前没有此设备信息或无操作权限", 2 * 1000).show();
                            }

                        } else if (!jsonObject.getBoolean("success")
                                && jsonObject.getInt("errorType") == 1) {
                            Toast.makeText(context, "请更新服务器", 2 * 1000).show();
                        } else {
                            Toast.makeText(context, "当前没有此设备信息或无操作权限", 2 * 1000).show();
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed after every reply, including ones that failed to parse.
                if (dialog != null) dialog.dismiss();

            }

        });
    }

    /**
     * 车牌、sim号、设备ID单个修改
     */

    public void Danupdate(final int type) {
        // Looks up the cached vehicle before sending so the success callback can change it; type 1
        // is plate, 2 is SIM, 3 is device id, and the request targets tableName ptjky.
        vhcData = EXData.shebei_map.get(vehicle_Id + "");
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "2");
        params.addBodyParameter("key", UtilData.key);
        params.addBodyParameter("uid", String.valueOf(EXData.uid));
        params.addBodyParameter("id", String.valueOf(vehicle_Id)); // 车辆id
        params.addBodyParameter("sid", String.valueOf(EXData.sid));

        // Only the one changed field is sent, so a type 2 request carries sim but no carName or
        // gprs.
        if (type == 1) {
            params.addBodyParameter("carName", companyName);
        } else if (type == 2) {
            params.addBodyParameter("sim", sim);
        } else if (type == 3) {
            params.addBodyParameter("gprs", address); // 设备ID
        }
        params.addBodyParameter("tableName", "ptjky");
        params.addBodyParameter("method", "updateVhcAndDriver");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String msg) {
                if (dialog != null) dialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.networkTimeout));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                System.out.println("修改结果" + json);
                if (json != null) {
                    JSONObject jsonObject = HelpUtil.getJSONObject(json);
                    try {
                        // This method reports its result under "flag", unlike the "success" key of
                        // getVhcById and saveOrUpdateVehicle.
                        if (jsonObject.getBoolean("flag")) {
                            if (type == 1) {
                                vhcData.setName(companyName);
                            } else if (type == 2) {
                                // The SIM is stored as both the sim and the mobile of the cached
                                // vehicle, matching how saveOrUpdateVehicle updates it.
                                vhcData.setSim(sim);
                                vhcData.setMobile(sim);
                            } else if (type == 3) {
                                vhcData.setGprs(address);
                            }
                            Intent intent = new Intent();
                            // Result code 100 tells the launching activity that data changed; it
                            // stays set until this activity finishes.
                            setResult(100, intent);
                            IS_UPDATE_SUC = true;
                            // Writing the changed vehicle back lets other screens that read
                            // EXData.shebei_map see the new value.
                            EXData.shebei_map.put(vehicle_Id + "", vhcData);
                            ToastUtils.show(context, context.getString(R.string.updateVhcSucc));
                            // 修改成功后关闭编辑
                            if (type == 1) {
                                // Marks the plate as changed so both back handlers rewrite the
                                // monitor title with companyName.
                                EXData.updateChePai = true;

                                etVhcNumber.setCursorVisible(false);//失去光标
                                etVhcNumber.setFocusableInTouchMode(false);//失去焦点
                                VhcNumber.setText("修改");
                                // Locks the field and restores the edit label only on success,
                                // ending the two-tap cycle begun in onClick.
                                VhcNumberIdType = 0;
                            } else if (type == 2) {
                                etSimNumber.setCursorVisible(false);//失去光标
                                etSimNumber.setFocusableInTouchMode(false);//失去焦点
                                SimNumber.setText("修改");
                                SimNumberIdType = 0;
                            } else if (type == 3) {
                                etFacilityID.setCursorVisible(false);//失去光标
                                etFacilityID.setFocusableInTouchMode(false);//失去焦点
                                FacilityID.setText("修改");
                                FacilityIdType = 0;
                            }
                        } else if (!jsonObject.getBoolean("flag")
                                && jsonObject.getInt("errorType") == 1) {
                            Toast.makeText(context, "车辆信息修改失败，请更新服务器", 2 * 1000).show();
                        } else {
                            MSG = getResources().getString(R.string.updateVhcFail);
                            IS_UPDATE_SUC = false;
                            ToastUtils.show(context, MSG);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Update only calls this with 1 to 3, so the type check always passes and the
                // dialog is dismissed whenever one exists.
                if (type > 0 && dialog != null) dialog.dismiss();

            }

        });

    }

    /**
     * 车主姓名或电话修改
     */
    public void DanCheZhuUpdate(final int type) {
        // 如果单修改则获取该车辆，如果是全部修改则不去获取该车辆
        if (type > 0)
            vhcData = EXData.shebei_map.get(vehicle_Id + "");
        // Type 0 is the chained call from saveOrUpdateVehicle and sends name and mobile; type 4
        // sends only name and type 5 only mobile, all against tableName driver.
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "2");
        params.addBodyParameter("key", UtilData.key);
        params.addBodyParameter("uid", String.valueOf(EXData.uid));
        params.addBodyParameter("id", String.valueOf(vehicle_Id)); // 车辆id
        params.addBodyParameter("sid", String.valueOf(EXData.sid));
        // Type 0 sends both values even when empty, because AllUpdate reads them without checking
        // them.
        if (type == 0) {
            params.addBodyParameter("name", cheZhuName);
            params.addBodyParameter("mobile", cheZhuPhone);
            System.out.println("name=" + cheZhuName);
            System.out.println("mobile+" + cheZhuPhone);
        }
        if (type == 4) {
            params.addBodyParameter("name", cheZhuName);
            System.out.println("name=" + cheZhuName);
        }
        if (type == 5) {
            params.addBodyParameter("mobile", cheZhuPhone);
            System.out.println("mobile+" + cheZhuPhone);
        }
        params.addBodyParameter("tableName", "driver");
        params.addBodyParameter("method", "updateVhcAndDriver");
        System.out.println("url=" + url);
        System.out.println("version=2");
        System.out.println("uid=" + EXData.uid);
        System.out.println("id=" + String.valueOf(vehicle_Id));
        System.out.println("sid+" + EXData.sid);
        System.out.println("tableName=driver");
        System.out.println("method=updateVhcAndDriver");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String msg) {
                if (dialog != null) dialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.networkTimeout));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                System.out.println("修改结果" + json);
                if (json != null) {
                    JSONObject jsonObject = HelpUtil.getJSONObject(json);
                    try {
                        if (jsonObject.getBoolean("flag")) {
                            if (type == 0) {
                                // Type 0 depends on AllvhcData having been assigned in
                                // saveOrUpdateVehicle's success branch before this method was
                                // called.
                                AllvhcData.setOwner(cheZhuName);
                                AllvhcData.setPhone(cheZhuPhone);
                            } else if (type == 4) {
                                vhcData.setOwner(cheZhuName);
                            } else if (type == 5) {
                                vhcData.setPhone(cheZhuPhone);
                            }
                            Intent intent = new Intent();
                            setResult(100, intent);
                            IS_UPDATE_SUC = true;
                            // 单项修改保存该车辆，全部修改保存整体修改后的车辆
                            if (type > 0) {
                                EXData.shebei_map.put(vehicle_Id + "", vhcData);
                                System.out.println("成功");

                                // Only single-field updates toast here; the full path already
                                // shows its own success toast in saveOrUpdateVehicle.
                                ToastUtils.show(context, context.getString(R.string.updateVhcSucc));
                            } else {
                                EXData.shebei_map.put(vehicle_Id + "", AllvhcData);
                                System.out.println("全部修改成功");
                            }
                            // 修改成功后关闭编辑
                            if (type == 4) {
                                etChezhu.setCursorVisible(false);//失去光标
                                etChezhu.setFocusableInTouchMode(false);//失去焦点
                                chezhu.setText("修改");
                                chezhuIdType = 0;
                            } else if (type == 5) {
                                etPhone.setCursorVisible(false);//失去光标
                                etPhone.setFocusableInTouchMode(false);//失去焦点
                                phone.setText("修改");
                                phoneIdType = 0;
                            }
                        } else if (!jsonObject.getBoolean("flag")
                                && jsonObject.getInt("errorType") == 1) {
                            Toast.makeText(context, "车主信息修改失败，请更新服务器", 2 * 1000).show();
                        } else {
                            IS_UPDATE_SUC = false;
                            ToastUtils.show(context, "修改车主信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "修改车主信息失败");
                    }
                }
                // For type 0 the dialog is left alone because saveOrUpdateVehicle's callback
                // already cancelled it.
                if (type > 0 && dialog != null) dialog.dismiss();
            }

        });
    }

    private int lastItem = -1;

    /**
     * Validates just the field named by typeId and returns with a toast on bad input, leaving the
     * toggle at 1 so the button still reads submit; valid input shows a dialog and goes to the
     * vehicle or owner request.
     */
    public void Update(int typeId) {

        // 车牌
        if (typeId == 1) {
            companyName = etVhcNumber.getText().toString().trim();
            // Trimming first means a plate of only spaces counts as empty; a 17-character plate is
            // rejected and a 16-character one is accepted.
            if (companyName.equals("")) {
                ToastUtils.show(context, context.getString(R.string.vhcNumEmpty));
                return;
            } else if (companyName.length() > 16) {
                ToastUtils.show(context, context.getString(R.string.vhcNumCountTooLang));
                return;
            }
        } else if (typeId == 2) {    // sim
            // The SIM is checked for emptiness only; there is no length or format check.
            sim = etSimNumber.getText().toString().trim();
            if (sim.equals("")) {
                ToastUtils.show(context, context.getString(R.string.SIMEmpty));
                return;
            }
        } else if (typeId == 3) {    // 设备ID
            address = etFacilityID.getText().toString().trim();
            if (address.equals("")) {
                ToastUtils.show(context, context.getString(R.string.deviceIDEmpty));
                return;
            } else if (address.length() > 50) {
                ToastUtils.show(context, context.getString(R.string.deviceIDCountTooLang));
                return;
            }
        } else if (typeId == 4) {    //车主姓名
            cheZhuName = etChezhu.getText().toString().trim();
            if (cheZhuName.equals("")) {
                ToastUtils.show(context, context.getString(R.string.cheZhuName));
                return;
            }
        } else if (typeId == 5) {    //车主电话
            cheZhuPhone = etPhone.getText().toString().trim();
            if (cheZhuPhone.equals("")) {
                ToastUtils.show(context, context.getString(R.string.cheZhuPhone));
                return;
            }
        }
        //修改提交提示框
        dialog = UpdateUi.createLoadingDialog(DanVehicleUpdateActivity.this, getResources().getString(R.string.dataSumbit));
        dialog.show();
        //判断是车辆修改或车主信息修改
        if (typeId == 4 || typeId == 5) {
            // Types 4 and 5 go to the owner request; 1 to 3 go to the vehicle request, and any
            // other value only shows the dialog.
            DanCheZhuUpdate(typeId);
        } else if (typeId == 1 || typeId == 2 || typeId == 3) {
            Danupdate(typeId);
        }

    }

    /**
     * 车辆信息全部修改
     */
    public void AllUpdate() {
        // Checks plate, SIM, device id and device type label in that order and stops at the first
        // failure; owner name and phone are read but not checked, so empty values are sent as they
        // are.
        companyName = etVhcNumber.getText().toString().trim();
        if (companyName.equals("")) {
            ToastUtils.show(context, context.getString(R.string.vhcNumEmpty));
            return;
        } else if (companyName.length() > 16) {
            ToastUtils.show(context, context.getString(R.string.vhcNumCountTooLang));
            return;
        }
        sim = etSimNumber.getText().toString().trim();
        if (sim.equals("")) {
            ToastUtils.show(context, context.getString(R.string.SIMEmpty));
            return;
        }
        address = etFacilityID.getText().toString().trim();
        if (address.equals("")) {
            ToastUtils.show(context, context.getString(R.string.deviceIDEmpty));
            return;
        } else if (address.length() > 50) {
            ToastUtils.show(context, context.getString(R.string.deviceIDCountTooLang));
            return;
        }
        cheZhuName = etChezhu.getText().toString().trim();
        cheZhuPhone = etPhone.getText().toString().trim();
        // A blank device type label means no type was loaded or picked, and the full save is
        // refused.
        if (tv_showDeviceType.getText().toString().trim().equals("")) {
            ToastUtils.show(context, context.getString(R.string.deviceTypeEmpty));
            return;
        }
        dialog = UpdateUi.createLoadingDialog(DanVehicleUpdateActivity.this, getResources().getString(R.string.dataSumbit));
        dialog.show();
        saveOrUpdateVehicle();    //车辆修改提交
    }

    private Vehicle AllvhcData;

    /**
     * Sends the full record with UtilData's id, key, serverId and serverVersion, unlike the
     * single-field methods, which use EXData.uid and EXData.sid with version 2.
     */
    private void saveOrUpdateVehicle() {
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "" + UtilData.serverVersion);
        params.addBodyParameter("method", "saveOrUpdateVehicle");
        params.addBodyParameter("uid", "" + UtilData.id);
        params.addBodyParameter("key", "" + UtilData.key);
        params.addBodyParameter("sid", "" + UtilData.serverId);
        System.out.println("url=" + url);
        System.out.println("version=" + UtilData.serverVersion);
        System.out.println("method=saveOrUpdateVehicle");
        System.out.println("uid=" + UtilData.id);
        System.out.println("sid=" + UtilData.serverId);

        params.addBodyParameter("name", companyName);    //车辆名称
        System.out.println("name=" + companyName);
        params.addBodyParameter("gprs", address);    //车辆硬件
        System.out.println("gprs=" + address);
        params.addBodyParameter("sim", sim);    //SIM卡手机号
        System.out.println("sim=" + sim);
        params.addBodyParameter("mbid", deviceId + "");    //设备型号id
        System.out.println("mbid=" + deviceId);
        params.addBodyParameter("vtid", vhcTypeId + "");    //车型id
        System.out.println("vtid=" + vehicle_Id);
        // Each group id becomes its own gid parameter, so three groups send three gid entries;
        // none are sent when groupIntArray is null or empty.
        if (groupIntArray != null && groupIntArray.size() > 0) //分组多选
        {
            for (int i = 0; i < groupIntArray.size(); i++) {
                params.addBodyParameter("gid", "" + String.valueOf(groupIntArray.get(i)));
                System.out.println("gid=" + String.valueOf(groupIntArray.get(i)));
            }
        }
        params.addBodyParameter("id", "" + vehicle_Id);    //车辆id
        System.out.println("id" + vehicle_Id);
        // Each of the four peripheral lists is passed through UtilData.removeDuplicate and then
        // sent as repeated parameters, so two ws1 ids send two ws1 entries; an empty list sends
        // the single value "0" instead.
        if (DeviceActivity.ws1.size() != 0) {
            UtilData.removeDuplicate(DeviceActivity.ws1);
            for (int i = 0; i < DeviceActivity.ws1.size(); i++) {
                String s1 = DeviceActivity.ws1.get(i);
                params.addBodyParameter("ws1", s1);
                System.out.println("ws1=" + s1);
            }
        } else {
            params.addBodyParameter("ws1", "0");
            System.out.println("ws1=0");
        }
        if (DeviceActivity.ws2.size() != 0) {
            UtilData.removeDuplicate(DeviceActivity.ws2);
            for (int i = 0; i < DeviceActivity.ws2.size(); i++) {
                String s1 = DeviceActivity.ws2.get(i);
                params.addBodyParameter("ws2", s1);
                System.out.println("ws2=" + s1);
            }
        } else {
            params.addBodyParameter("ws2", "0");
            System.out.println("bj1=0");
        }
        if (DeviceActivity.bj1.size() != 0) {
            UtilData.removeDuplicate(DeviceActivity.bj1);
            for (int i = 0; i < DeviceActivity.bj1.size(); i++) {
                String s1 = DeviceActivity.bj1.get(i);
                params.addBodyParameter("bj1", s1);
                System.out.println("bj1=" + s1);
            }
        } else {
            params.addBodyParameter("bj1", "0");
            System.out.println("bj1=0");
        }

        if (DeviceActivity.bj2.size() != 0) {
            UtilData.removeDuplicate(DeviceActivity.bj2);
            for (int i = 0; i < DeviceActivity.bj2.size(); i++) {
                String s1 = DeviceActivity.bj2.get(i);
                params.addBodyParameter("bj2", s1);
                System.out.println("bj2=" + s1);
            }
        } else {
            params.addBodyParameter("bj2", "0");
            System.out.println("bj2=0");
        }

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String arg1) {
                // The dialog is cancelled first on both paths, before any parsing can throw.
                if (dialog != null) {
                    dialog.cancel();
                }
                ToastUtils.show(context, context.getString(R.string.updateVhcFail));
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                if (dialog != null) {
                    dialog.cancel();
                }
                String result = res.result;
                System.out.println("全部修改结果" + result);
                try {
                    if (result != null) {
                        String jsonstr = result.toString();
                        JSONObject json;
                        try {
                            json = new JSONObject(jsonstr);
                            boolean flag = json.getBoolean("success");
                            if (flag) {
                                //更新车辆显示
                                AllvhcData = EXData.shebei_map.get(vehicle_Id + "");
                                if (AllvhcData == null)
                                    AllvhcData = new Vehicle();
                                AllvhcData.setName(companyName);
                                AllvhcData.setSim(sim);
                                AllvhcData.setMobile(sim);
                                System.out.println("sim=====" + sim);
                                AllvhcData.setGprs(address);
                                if (groupIntArray != null && groupIntArray.size() > 0) //分组多选
                                {
                                    for (int i = 0; i < groupIntArray.size(); i++) {
                                        AllvhcData.setGid(groupIntArray.get(i));
                                    }
                                }
                                AllvhcData.setVhcTypeId(vhcTypeId);    //车型id
                                AllvhcData.setDeviceTypeId(deviceId);
                                AllvhcData.setVhcTypeName(vehicle_Type);
                                AllvhcData.setDeviceTypeName(Device_Type);
                                AllvhcData.setGname(GroupName);

                                Intent intent = new Intent();
                                setResult(100, intent);
                                IS_UPDATE_SUC = true;
                                // The owner update runs only after the vehicle save succeeds, and
                                // only its own success branch puts AllvhcData into
                                // EXData.shebei_map.
                                DanCheZhuUpdate(0);

                                EXData.updateChePai = true;
                                ToastUtils.show(context, context.getString(R.string.updateVhcSucc));
                            } else {
                                // When the server gives a msg, it is appended to the failure text;
                                // otherwise only the failure text is shown.
                                if (json.has("msg")) {
                                    String msg = json.getString("msg");
                                    if (msg != "" && msg != null)
                                        msg = getResources().getString(R.string.updateVhcFail) + msg;
                                    MSG = msg;
                                } else {
                                    MSG = getResources().getString(R.string.updateVhcFail);
                                }
                                IS_UPDATE_SUC = false;
                                ToastUtils.show(context, MSG);
                            }
                            //全部更新完成后，所有编辑框不可编辑
                            etVhcNumber.setCursorVisible(false);//失去光标
                            etVhcNumber.setFocusableInTouchMode(false);//失去焦点

                            etSimNumber.setCursorVisible(false);//失去光标
                            etSimNumber.setFocusableInTouchMode(false);//失去焦点

                            etFacilityID.setCursorVisible(false);//失去光标
                            etFacilityID.setFocusableInTouchMode(false);//失去焦点

                            etChezhu.setCursorVisible(false);//失去光标
                            etChezhu.setFocusableInTouchMode(false);//失去焦点

                            etPhone.setCursorVisible(false);//失去光标
                            etPhone.setFocusableInTouchMode(false);//失去焦点
                            car_up.setText("修改");

                            updateId = 0;
                        } catch (JSONException e) {
                            IS_UPDATE_SUC = false;
                            ToastUtils.show(context, context.getString(R.string.updateVhcFail));
                        }
                    } else {
                        IS_UPDATE_SUC = false;
                        ToastUtils.show(context, context.getString(R.string.updateVhcFail));
                    }
                } catch (Exception e) {
                    IS_UPDATE_SUC = false;
                    ToastUtils.show(context, context.getString(R.string.updateVhcFail));
                }

            }

        });
    }

    /**
     * 获取车辆关联所有分组名
     */
    private void getGroupId() {
        // Resets the shared group ids and the name string before sending, so a failed or empty
        // reply leaves both empty.
        UtilData.ownGroupIds = new ArrayList<Integer>();//初始化用户拥有权限组
        vehicle_group = "";
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "" + UtilData.serverVersion);    //方法版本
        params.addBodyParameter("method", "loadGroupIDsByVehicleID");
        params.addBodyParameter("uid", "" + UtilData.id);
        params.addBodyParameter("key", "" + UtilData.key);
        params.addBodyParameter("sid", "" + UtilData.serverId);
        params.addBodyParameter("vid", "" + vehicle_Id);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(result);
                    boolean isSuc = jsonObj.getBoolean("success");
                    if (isSuc) {
                        JSONArray grouopIdsArray = jsonObj.getJSONArray("data");
                        int gidIn;
                        List<Integer> groupIdList = new ArrayList<Integer>();
                        // Collects the vehicle's group ids in the order the server lists them.
                        for (int i = 0; i < grouopIdsArray.length(); i++) {
                            gidIn = grouopIdsArray.getInt(i);
                            groupIdList.add(gidIn);
                        }
                        UtilData.ownGroupIds = groupIdList;
                        List<Group> showGroups = new ArrayList<Group>();
                        // Each id is matched against the loaded EXData.shebei_tree_data groups; an
                        // id with no loaded group is dropped from both the label and
                        // groupIntArray.
                        for (int j = 0; j < groupIdList.size(); j++) {
                            int groupId = groupIdList.get(j);
                            for (int k = 0; k < EXData.shebei_tree_data.size(); k++) {
                                Group g = new Group();
                                g = EXData.shebei_tree_data.get(k);
                                if (groupId == g.getId()) {
                                    showGroups.add(g);
                                }
                            }

                        }
                        // Joins names with commas and none after the last, so groups A, B and C
                        // give "A,B,C".
                        for (int i = 0; i < showGroups.size(); i++) {
                            if (i < showGroups.size() - 1) {
                                vehicle_group = vehicle_group + showGroups.get(i).getName() + ",";
                            } else {
                                vehicle_group = vehicle_group + showGroups.get(i).getName();
                            }
                        }
                        // Holds the ids of the matched groups so a later full save resends the
                        // current groups unless the picker changes them.
                        groupIntArray = new ArrayList<Integer>();
                        for (int i = 0; i < showGroups.size(); i++) {
                            Group group = new Group();
                            group = showGroups.get(i);
                            groupIntArray.add(i, group.getId());
                        }


                    }


                } catch (Exception e) {
                    System.out.println("获取数据失败");
                }
                // The label update is posted whether or not parsing succeeded, so a bad reply
                // clears the label to an empty string.
                x.task().post(new Runnable() {

                    @Override
                    public void run() {
                        tv_showOwnnGroup.setText(vehicle_group);
                        GroupName = vehicle_group;
                    }
                });
            }
        });
    }

    /**
     * 根据车辆ID获取已选外接设备、外设管理:需要车辆ID查询已选择外设:选择车辆后对应车辆的外接设备
     */
    private void getVhcDevices() {
        // Clears DeviceActivity's static selection lists before the request so the peripheral
        // picker, when opened, starts from this vehicle's selection only.
        DeviceActivity.checked_devices = new ArrayList<Device>();
        DeviceActivity.ws1.clear();
        DeviceActivity.ws2.clear();
        DeviceActivity.bj1.clear();
        DeviceActivity.bj2.clear();
        vehicle_dev_show = "";
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "" + UtilData.serverVersion);    //方法版本
        params.addBodyParameter("method", "loadWSBJByVehicleID");
        params.addBodyParameter("uid", "" + UtilData.id);
        params.addBodyParameter("key", "" + UtilData.key);
        params.addBodyParameter("sid", "" + UtilData.serverId);
        params.addBodyParameter("vid", "" + vehicle_Id);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObj;
                try {
                    String jsonstr = res.result;
                    jsonObj = new JSONObject(jsonstr);
                    boolean isSuc = jsonObj.getBoolean("success");
                    if (isSuc) {
                        JSONArray deviceArray = jsonObj.getJSONArray("data");
                        // getDeviceJsonData clears the static lists on every call, so when data
                        // holds several elements only the last element's ids remain.
                        for (int i = 0; i < deviceArray.length(); i++) {
                            JSONObject jsonObjIN = deviceArray.getJSONObject(i);
                            getDeviceJsonData(jsonObjIN);
                        }
                        List<Device> dvcs = DeviceActivity.checked_devices;
                        List<Device> bdvcs = DeviceActivity.devices;
                        List<Device> showDevices = new ArrayList<Device>();
                        // Each checked entry is matched to the first catalogue device in
                        // DeviceActivity.devices with the same id and type; entries with no match
                        // are left out of the label.
                        for (int j = 0; j < dvcs.size(); j++) {
                            Device dev = dvcs.get(j);
                            int device_checked_Id = dev.getId();
                            for (int k = 0; k < bdvcs.size(); k++) {
                                Device dvc = new Device();
                                dvc = bdvcs.get(k);
                                if (device_checked_Id == dvc.getId()) {
                                    if (dvc.getType() == dev.getType()) {
                                        Device dvc1 = bdvcs.get(k);
                                        showDevices.add(dvc1);
                                        break;
                                    }
                                }
                            }
                        }
                        // Names pass through AttrToEnglish.otherDevice and are joined with commas,
                        // and entries whose name is null are skipped.
                        for (int i = 0; i < showDevices.size(); i++) {
                            if (i < showDevices.size() - 1) {
                                if (showDevices.get(i).getName() != null)
                                    vehicle_dev_show = vehicle_dev_show + AttrToEnglish.otherDevice(showDevices.get(i).getName()) + ",";
                            } else {
                                if (showDevices.get(i).getName() != null)
                                    vehicle_dev_show = vehicle_dev_show + AttrToEnglish.otherDevice(showDevices.get(i).getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("获取数据失败");
                }
                // The label is set on the main thread even when the request reported failure,
                // showing whatever vehicle_dev_show holds.
                x.task().post(new Runnable() {

                    @Override
                    public void run() {
                        tv_showWaishe.setText(vehicle_dev_show);

                    }
                });
            }
        });
    }

    /**
     * On back, a successful plate change rewrites the monitor title when that view exists; the
     * activity finishes and the key still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (EXData.updateChePai && EXData.exGongNeng != null) {
                    EXData.exGongNeng.setText("（" + getResources().getString(R.string.ex_jiankong_gongneng) + companyName + "）");
                }
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picker buttons launch their activities with REQUEST_CODE and a top-to-bottom animation; each
     * edit button toggles between unlocking its field and submitting it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //若修改是车牌，修改后返回至监控功能界面，标题显示更新后车牌
                if (EXData.updateChePai && EXData.exGongNeng != null) {
                    EXData.exGongNeng.setText("（" + getResources().getString(R.string.ex_jiankong_gongneng) + companyName + "）");
                }
                finish();
                break;

            case R.id.btnVhcType:
                Intent intentToType = new Intent(this, VhcTypeShowActivity.class);
                startActivityForResult(intentToType, REQUEST_CODE);
                overridePendingTransition(R.anim.top_to_bottom, 0);
                break;
            case R.id.btnDeviceType:
                Intent intentToDev = new Intent(this, DeviceTypeShowActivity.class);
                startActivityForResult(intentToDev, REQUEST_CODE);
                overridePendingTransition(R.anim.top_to_bottom, 0);
                break;
            case R.id.btnVhcGroup:
                Intent intentToGroup = new Intent(this, GroupShowActivity.class);
                startActivityForResult(intentToGroup, REQUEST_CODE);
                overridePendingTransition(R.anim.top_to_bottom, 0);
                break;
            case R.id.btnWaishe:
                Intent intentToDevice = new Intent(this, DeviceActivity.class);
                // Passes isAddVehilce=false to the peripheral picker; its result comes back as
                // code 55.
                intentToDevice.putExtra("isAddVehilce", false);
                startActivityForResult(intentToDevice, REQUEST_CODE);
                overridePendingTransition(R.anim.top_to_bottom, 0);
                break;
            case R.id.car_up:    //提交修改车辆信息
                // The first tap unlocks all five fields and focuses the plate; the second runs
                // AllUpdate, and updateId only returns to 0 after the server replies.
                if (updateId == 0) {
                    //打开全部编辑框编辑
                    etVhcNumber.setCursorVisible(true);
                    etVhcNumber.setFocusableInTouchMode(true);
                    etVhcNumber.requestFocus();

                    etSimNumber.setCursorVisible(true);
                    etSimNumber.setFocusableInTouchMode(true);

                    etFacilityID.setCursorVisible(true);
                    etFacilityID.setFocusableInTouchMode(true);

                    etChezhu.setCursorVisible(true);
                    etChezhu.setFocusableInTouchMode(true);

                    etPhone.setCursorVisible(true);
                    etPhone.setFocusableInTouchMode(true);
                    car_up.setText("提交");
                    updateId = 1;
                } else if (updateId == 1) {
                    AllUpdate();
                }
                break;
            case R.id.VhcNumber:    //单车修改车牌  类似车主修改提交
                // Same two-tap pattern for the plate alone: unlock and focus, then Update(1) on
                // the next tap.
                if (VhcNumberIdType == 0) {
                    etVhcNumber.setCursorVisible(true);//取得光标
                    etVhcNumber.setFocusableInTouchMode(true);
                    etVhcNumber.requestFocus();
                    VhcNumber.setText("提交");
                    VhcNumberIdType = 1;
                } else if (VhcNumberIdType == 1) {
                    Update(1);
                }
                break;
            case R.id.SimNumber:    //单车修改SIM
                if (SimNumberIdType == 0) {
                    etSimNumber.setCursorVisible(true);//取得光标
                    etSimNumber.setFocusableInTouchMode(true);
                    etSimNumber.requestFocus();
                    SimNumber.setText("提交");
                    SimNumberIdType = 1;
                } else if (SimNumberIdType == 1) {
                    Update(2);
                }
                break;
            case R.id.FacilityID:    //单车修改设备ID
                if (FacilityIdType == 0) {
                    etFacilityID.setCursorVisible(true);//取得光标
                    etFacilityID.setFocusableInTouchMode(true);
                    etFacilityID.requestFocus();
                    FacilityID.setText("提交");
                    FacilityIdType = 1;
                } else if (FacilityIdType == 1) {
                    Update(3);
                }
                break;
            case R.id.chezhu:    //单车修改车主姓名
                if (chezhuIdType == 0) {
                    etChezhu.setCursorVisible(true);//取得光标
                    etChezhu.setFocusableInTouchMode(true);
                    etChezhu.requestFocus();
                    chezhu.setText("提交");
                    chezhuIdType = 1;
                } else if (chezhuIdType == 1) {
                    Update(4);
                }
                break;
            case R.id.phone:    //单车修改车主电话
                if (phoneIdType == 0) {
                    etPhone.setCursorVisible(true);//取得光标
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    phone.setText("提交");
                    phoneIdType = 1;
                } else if (phoneIdType == 1) {
                    Update(5);
                }
                break;
            default:
                break;
        }
    }

    /*解析车辆外接设备 list 并设置已选设备的列表*/
    public static void getDeviceJsonData(JSONObject jsonObj) {
        // Expects an object holding ws with arrays ws1 and ws2 and bj with arrays bj1 and bj2; a
        // missing key throws before the lists are cleared, leaving them as they were.
        System.out.println("解析已选外接设备" + jsonObj.toString());
        List<Device> list = new Vector<Device>();
        try {
            JSONObject ws = jsonObj.getJSONObject("ws");
            JSONArray ws1 = ws.getJSONArray("ws1");
            JSONArray ws2 = ws.getJSONArray("ws2");
            JSONObject bj = jsonObj.getJSONObject("bj");
            JSONArray bj1 = bj.getJSONArray("bj1");
            JSONArray bj2 = bj.getJSONArray("bj2");
            DeviceActivity.ws1.clear();
            DeviceActivity.ws2.clear();
            DeviceActivity.bj1.clear();
            DeviceActivity.bj2.clear();
            DeviceActivity.checked_devices.clear();
            Device device;
            // getJSONArray throws instead of returning null, so once these lines are reached the
            // null checks always pass.
            if (ws1 != null && ws2 != null) {
                int length = ws1.length() - 1;
                for (int i = 0; i < length; i++) {
                    int ws1_id = ws1.getInt(i);
                    device = new Device();
                    device.setId(ws1_id);
                    // Type codes are ws1 0, ws2 1, bj1 2, bj2 3; getVhcDevices and case 55 match
                    // on these, and the id strings go into the parallel lists that
                    // saveOrUpdateVehicle sends.
                    device.setType(0);
                    DeviceActivity.ws1.add(String.valueOf(ws1_id));
                    device.setChecked(1);
                    list.add(device);
                }
                int length2 = ws2.length() - 1;
                for (int i = 0; i < length2; i++) {
                    device = new Device();
                    int ws2_id = ws2.getInt(i);
                    device.setId(ws2_id);
                    device.setType(1);
                    DeviceActivity.ws2.add(String.valueOf(ws2_id));
                    device.setChecked(1);
                    list.add(device);
                }
            }
            if (bj1 != null && bj2 != null) {
                int length = bj1.length() - 1;
                for (int i = 0; i < length; i++) {
                    device = new Device();
                    int bj1_id = bj1.getInt(i);
                    device.setId(bj1_id);
                    device.setType(2);
                    DeviceActivity.bj1.add(String.valueOf(bj1_id));
                    device.setChecked(1);
                    list.add(device);
                }
                int length2 = bj2.length() - 1;
                for (int i = 0; i < length2; i++) {
                    device = new Device();
                    int bj2_id = bj2.getInt(i);
                    device.setId(bj2_id);
                    device.setType(3);
                    DeviceActivity.bj2.add(String.valueOf(bj2_id));
                    device.setChecked(1);
                    list.add(device);
                }

            }

            // The parsed devices replace the checked list only after all four arrays were read
            // without error.
            DeviceActivity.checked_devices.addAll(list);
            System.out.println("已选外接设备" + DeviceActivity.checked_devices.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Result codes identify the picker: 222 device type, 111 vehicle type, 333 groups, 55
     * peripherals; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case 222:
                    String mobileTypeName = data.getStringExtra("mobileTypeName");
                    // A missing extra yields -1, which is then sent as mbid on the next full save.
                    deviceId = data.getIntExtra("mobileTypeId", -1);
                    Device_Type = mobileTypeName;
                    tv_showDeviceType.setText(mobileTypeName);
                    break;


                case 111:
                    String vhcTypeName = data.getStringExtra("vhcTypeName");
                    vhcTypeId = data.getIntExtra("vhcTypeId", -1);
                    vehicle_Type = vhcTypeName;
                    tv_showVhcType.setText(vhcTypeName);

                    break;


                case 333:
                    System.out.println("分组返回处理请求");
                    System.out.println("UtilData.groupChecked.size()" + UtilData.groupChecked.size());
                    String comma = ",";
                    // An empty selection sets groupIntArray to null, so a full save sends no gid,
                    // and the label falls back to the groups loaded at start.
                    if (UtilData.groupChecked.size() == 0) {
                        groupIntArray = null;
                        tv_showOwnnGroup.setText(vehicle_group);
                        GroupName = vehicle_group;
                    } else {
                        List<String> groupStringArray = new ArrayList<String>();
                        for (int i = 0; i < UtilData.groupChecked.size(); i++) {
                            GroupInUser group = new GroupInUser();
                            group = UtilData.groupChecked.get(i);
                            groupStringArray.add(i, group.getName());
                        }
                        groupIntArray = new ArrayList<Integer>();
                        for (int i = 0; i < UtilData.groupChecked.size(); i++) {
                            GroupInUser group = new GroupInUser();
                            group = UtilData.groupChecked.get(i);
                            groupIntArray.add(i, group.getId());
                        }
                        // UtilData.ownGroupIds now refers to the same list as groupIntArray rather
                        // than a copy.
                        UtilData.ownGroupIds = groupIntArray;
                        String showGroups = "";
                        System.out.println("分组数量：" + groupStringArray.size());
                        // Names are trimmed and joined with commas, so picked groups X and Y show
                        // as "X,Y".
                        for (int i = 0; i < groupStringArray.size(); i++) {
                            if (i < groupStringArray.size() - 1) {
                                showGroups = showGroups + groupStringArray.get(i).toString().trim() + comma;
                            } else {
                                showGroups = showGroups + groupStringArray.get(i).toString().trim();
                            }
                        }
                        System.out.println("分组数据：" + showGroups);

                        tv_showOwnnGroup.setText(showGroups);
                        GroupName = showGroups;
                    }
                    break;

                case 55:
                    String showDev = "";
                    // The label comes from the peripheral picker's name list after
                    // UtilData.removeDuplicate runs on it, with null entries skipped.
                    UtilData.removeDuplicate(DeviceActivity.showDevForAdd);
                    for (int j = 0; j < DeviceActivity.showDevForAdd.size(); j++) {
                        if (j < DeviceActivity.showDevForAdd.size() - 1) {
                            if (DeviceActivity.showDevForAdd.get(j) != null) {
                                showDev = showDev + DeviceActivity.showDevForAdd.get(j) + ",";
                            }
                        } else {
                            if (DeviceActivity.showDevForAdd.get(j) != null) {
                                showDev = showDev + DeviceActivity.showDevForAdd.get(j);
                            }
                        }
                    }
                    tv_showWaishe.setText(showDev);
                    List<Device> showDevices = new ArrayList<Device>();
                    // Rebuilds the names from checked_devices entries whose checked flag is 1 and
                    // whose id and type match a catalogue device.
                    for (int j = 0; j < DeviceActivity.checked_devices.size(); j++) {
                        Device des = DeviceActivity.checked_devices.get(j);
                        for (int k = 0; k < DeviceActivity.devices.size(); k++) {
                            Device dvc = new Device();
                            dvc = DeviceActivity.devices.get(k);
                            if (des.getId() == dvc.getId()) {
                                if (des.getType() == dvc.getType() && des.getChecked() == 1) {
                                    showDevices.add(dvc);
                                }
                            }
                        }
                    }
                    // The shared list is handed to DeviceActivity only inside the loop, so when no
                    // device matches, showDevForAdd keeps its old list.
                    showWaisheList = new ArrayList<String>();
                    for (int j = 0; j < showDevices.size(); j++) {
                        showWaisheList.add(showDevices.get(j).getName());
                        UtilData.removeDuplicate(showWaisheList);
                        DeviceActivity.showDevForAdd = showWaisheList;
                    }
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dismisses any dialog still showing because it is attached to this activity's window, which
     * goes away on destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Started through xUtils' task controller from onCreate; loadBicycle only queues the request,
     * so the message is sent before the vehicle data arrives.
     */
    @Override
    public void run() {
        loadBicycle();//根据车辆ID获取车辆信息
        handler.sendEmptyMessage(0);
    }

    /**
     * The group request is always sent; peripherals are fetched right away when the catalogues are
     * present, or after loadTypes when any of them is empty.
     */
    public void getGroup() {
        getGroupId();
        // the pickers list what the vehicle list's load reads; a panel opened before it loads that itself
        if (DeviceActivity.devices.isEmpty() || UtilData.vehicle_type.isEmpty() || UtilData.mobileType.isEmpty()) {
            loadTypes();
        } else {
            getVhcDevices();
        }
    }

    /** Reads the lists of the pickers from loadVehicles for this vehicle, then shows its peripherals. */
    private void loadTypes() {
        // Queries loadVehicles for this vehicle's name with EXData's version and credentials.
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", EXData.version + "");
        params.addBodyParameter("method", "loadVehicles");
        params.addBodyParameter("uid", EXData.uid + "");
        params.addBodyParameter("key", EXData.key + "");
        params.addBodyParameter("sid", EXData.sid + "");
        params.addBodyParameter("carname", shebeiName);
        http.send(HttpRequest.HttpMethod.POST, "http://" + EXData.sip + ":89/gpsonline/NBAPI", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request still goes on to fetch the peripherals, so the peripheral label
                // is still filled.
                getVhcDevices();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                try {
                    // Any exception from parsing or from readTypes is swallowed, and the
                    // peripheral fetch below runs either way.
                    VehicleManageActivity.readTypes(context, HelpUtil.getJSONObject(res.result));
                } catch (Exception e) {
                }
                getVhcDevices();
            }
        });
    }


    /**
     * Second task started in onCreate; it runs apart from the vehicle load, so the group and
     * peripheral labels may fill before or after the vehicle fields.
     */
    class myThread implements Runnable {
        @Override
        public void run() {
            // 请求分组及外接设备
            getGroup();
        }
    }


}
