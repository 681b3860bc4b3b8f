/*
 * Hosts a Baidu map inside a three-pane SlidingMenu and fills it with the account's vehicles,
 * saved place markers and circles read from SheFangDB. Once the map has loaded, initData fetches
 * the grouped vehicle list. mainHandler message 0 then fetches place markers and starts a Timer
 * whose ticks fetch live positions. The vehicle and marker fetches write into the static maps and
 * lists of EXData, which the other methods read back. Tapping a marker opens an info window whose
 * buttons act on selectVehicle, and EXData.kind (-1, 0 or 1) picks request parameters and visible
 * controls throughout. onCreateView must run initRight before initCenter, because mainHandler is
 * built in initRight and the map-loaded callback set up in initCenter leads to code that sends to
 * it.
 */
package cn.lantaria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.activity.BNavigatorActivity;
import cn.lantaria.activity.BubbleAcitivty;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXJieJingActivity;
import cn.lantaria.activity.EXMarkerAddActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.SheZhiQiPaoActivity;
import cn.lantaria.activity.SimSelectActivity;
import cn.lantaria.activity.VhcDetailActivity;
import cn.lantaria.activity.WeiZhangActivity;
import cn.lantaria.adapter.EXGongNengListViewAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.VhcDriverActivity;
import cn.lantaria.layout.VhcInfoActivity;
import cn.lantaria.layout.VhcOBDActivity;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.manage.DanVehicleUpdateActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pay.SimRenewActivity;
import cn.lantaria.pay.SmsRenewActivity;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.pojo.SheFangBean;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.cameraUtil.CameraUtil;
import cn.lantaria.tool.map.EXBaiduMapTool;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AmapTTSController;
import cn.lantaria.util.DownShowDialog;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.ShakeListener;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UdpClientSocket;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Registers itself in initBaidu as the map's marker-click, long-press, drag, tap and status
 * listener. It is also the click listener for the paging buttons, the temporary-marker window and
 * the place-marker dialogs, so onClick dispatches on view id. The route-plan callbacks from
 * OnGetRoutePlanResultListener have empty bodies.
 */
public class EXTabJianKongBaiduFm extends Fragment implements
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLongClickListener, BaiduMap.OnMarkerDragListener,
        OnClickListener, OnGetRoutePlanResultListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener {
    /**
     * Speech controller fetched in onCreate. naviInfoCallback speaks navigation text through it,
     * and onDestroy releases it.
     */
    private AmapTTSController amapTTSController;
    /**
     * Legend drop-down built in onCreateView and shown under tubiaoshuoming on tap. It gets an
     * empty BitmapDrawable background because older PopupWindow versions only close on outside
     * touches when some background is set.
     */
    PopupWindow pop;

    /**
     * Bundle key under which BaiduNavRoutePlanListener hands its route-plan node to
     * BNavigatorActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Request codes that paizhaolistener passes to this fragment's startActivityForResult;
     * onActivityResult matches them to tell a camera capture from an album pick.
     */
    private static final int REQEST_CODE_CAMERA = 100;
    private static final int REQEST_CODE_ALBUM = 101;
    private LinearLayout julibtnlinear;
    private LinearLayout shebeifenyebtnlinear;
    /**
     * Group id sent with a new place marker when button_queren is pressed. No code in this class
     * assigns another value, so new markers are sent with 0.
     */
    private int gid = 0;
    private Circle circle = null;
    /**
     * Photo chooser shown by button_paizhao; paizhaolistener cancels it after starting the camera
     * or album intent.
     */
    private AlertDialog paizhaodlg;
    private Button simka;
    /**
     * Marker caps. SHOW_INIT_SHEBEI limits vehicle markers while the first vehicle tree is parsed.
     * SHOW_MAX_SHEBEI limits new vehicle markers during refreshes and refreshUserSetting.
     * SHOW_MAX_BIAOZHU limits place markers. Each check compares with the size of the matching
     * EXData marker map, so markers already present count toward the cap.
     */
    private static int SHOW_INIT_SHEBEI = 100;
    private static int SHOW_MAX_SHEBEI = 150;
    private static int SHOW_MAX_BIAOZHU = 50;
    /**
     * The single temporary long-press marker titled "t". addMarkersToMap removes the previous one
     * before adding, and loadMarkerTreeInUser removes it after a marker has been saved (mid > 0).
     * The drag callbacks read its position.
     */
    private Marker marker = null;     // 地图中的点标
    public MapView mapView;
    private Button tabmap, tabweixing, tablukuang;
    private RelativeLayout rl_daohang = null;
    private TextView countTime = null;
    private TextView countlu = null;
    /**
     * Root view returned by onCreateView; showCenterView and showRightView switch which pane is
     * visible.
     */
    public SlidingMenu ex_tab_jiankong;
    public LocationClient mLocClient;
    public Boolean isFirstLoc = true;// 是否首次定位
    private Button rightBtn;
    private BaiduMap mBaiduMap;
    /**
     * Registered with mLocClient in initBaidu, and unregistered in onDestroy before the client is
     * stopped.
     */
    public BaiduLocationListenner baiduListener = new BaiduLocationListenner();
    private Button bt_dangqian;
    /**
     * Text "lat,lng" of the temporary marker, set on long press and on drag. button_queren passes
     * it to EXMarkerAddActivity.
     */
    private String str_latlng = "";
    /**
     * Position in EXData.shebeiId_list, used by the shake handler and the previous/next buttons.
     * -1 means no position yet, and getShebeiIndex only sets it while it is still -1.
     */
    private int currIndex = -1;
    private Button bt_shebei, shebeibt_prev, shebeibt_next;
    /**
     * Backs the right-pane menu. getPayFunState may add rows from its network callback after the
     * first notifyDataSetChanged.
     */
    public EXGongNengListViewAdapter listViewAdapter;
    private Marker currmarker = null;
    private NotificationManager nm;
    private ShakeListener mShakeListener = null; // 摇一摇传感器
    public TextView tv_title;
    public AutoCompleteTextView sousuoTxt;
    /**
     * Latest result of MyAdapter's filter. The search adapter reads counts and rows from it, and
     * onItemClick maps the tapped position back to a Vehicle through it.
     */
    private ArrayList<Vehicle> mFilterData;
    private TextView marker_message;
    /**
     * Filled by loadVehicleTreeInUser according to overdueDays; mainHandler message 6 reads both
     * lists' sizes to build the expiry notification.
     */
    private List<Vehicle> soonovertime = new ArrayList<Vehicle>();// 即将过期的车
    private List<Vehicle> overtime = new ArrayList<Vehicle>();// 过期的车
    /**
     * Zoom of the last settled map state, set in onMapStatusChangeFinish. It chooses maxnum in
     * position requests and stays 0, the lowest band, until the map first settles.
     */
    private float maxzoom = 0;
    private static EXTabJianKongBaiduFm fragment = null;
    /**
     * The hosting activity captured in onCreate. Network callbacks use it for toasts and intents,
     * while the per-item loops check getActivity for null.
     */
    private Context context;
    /**
     * Most recently inflated vehicle info window. addSheBeiToMap reopens it at the new position
     * when the selected vehicle's marker moves.
     */
    private View shebeiInfoWindow;
    public TextView locationBtn;
    /**
     * Loading dialog shared by deleteMarker and the photo upload; their callbacks dismiss it.
     */
    private Dialog dialog;
    private static int REQUEST_CODE = 0;
    /**
     * Vehicle the info window, right-pane menu and most buttons act on. It is set from the first
     * loaded vehicle, marker taps, search picks, the shake handler and paging, and is mirrored
     * into EXData.currvhc.
     */
    public Vehicle selectVehicle;
    private int DAOHANG_STATE = 0;
    /**
     * 1 after openZhuiZong and 0 after cancelZhuiZong. While it is 1, each refresh drops a trail
     * marker for the selected vehicle, and addSheBeiToMap draws the connecting lines and the
     * distance.
     */
    private int ZHUIZONG_STATE = 0;
    @ViewInject(R.id.text_latlng)
    private TextView text_latlng;

    private Button tixing, markerbtn_daohang;
    TextView marker_lanlat;
    Button button_quxiao;
    Button button_queren;
    Button button_daohang;
    /**
     * dlg is the place-marker menu and dlgd its delete confirmation; onClick cancels whichever one
     * the tapped view belongs to.
     */
    private AlertDialog dlg;
    private AlertDialog dlgd;
    public UserSetting userSetting;
    /**
     * Rows read from SheFangDB by Circles; each row whose vehicle is known becomes one circle.
     */
    private List<SheFangBean> sfbs;
    /**
     * Circles currently on the map; Circles removes them all and rebuilds the list on every call.
     */
    private List<Circle> list = new ArrayList<Circle>();
    /**
     * Set together in onMapStatusChangeFinish. When both are non-null the map has settled at least
     * once, and position requests send the real centre and a derived radius instead of fixed
     * fallback values.
     */
    private LatLng centerlatlnt;// 地图中心点经纬度
    private LatLng lefttoplatlnt;// 地图左下角位置经纬度
    /**
     * SIM number last passed to simKa. renderVhc only queries again when the selected vehicle's
     * getMobile differs from it.
     */
    private String simString = "";
    private Button button_zhuizong;
    /**
     * cancelZhuiZong removes these markers from the map and empties the list, so the next follow
     * session starts a new trail.
     */
    private ArrayList<Marker> ZHUIZONG_Marker = new ArrayList<Marker>();// 追踪车辆时的marker
    private ArrayList<Polyline> ZHUIZONG_Line = new ArrayList<Polyline>();// 追踪车辆时的polyline
    private TextView julitext;
    /**
     * Per-user flag read from the preferences file and key both named after the user id. "0" shows
     * tubiaoshuoming, "1" hides it, and any other value leaves its visibility unchanged.
     */
    String tubiao = null;
    SharedPreferences preferences;
    private com.amap.api.maps.model.LatLng slat; // 当前位置经纬度
    private com.amap.api.maps.model.LatLng elat; // 选择车辆位置经纬度
    /**
     * Client used only by visitMethod for photo uploads; the other requests build their own
     * HttpUtils with their own timeouts.
     */
    private HttpUtils http;
    Button tubiaoshuoming;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("AAAAAAAAAA____onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(getActivity());
        context = getActivity();
        http = new HttpUtils();
        // The speech module is initialised on every fragment creation and released in onDestroy.
        amapTTSController = AmapTTSController.getInstance(getActivity()
                .getApplicationContext());// 获取语音单例类
        amapTTSController.init();// 初始化语音模块
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 获取spf
        preferences = getActivity().getSharedPreferences("" + EXData.uid,
                Context.MODE_PRIVATE);
        // Read before the views exist; the preferences file name and the key are both the user id
        // as a string.
        try {
            tubiao = preferences.getString("" + EXData.uid, "");
        } catch (Exception e1) {
        }

        // userSetting must be loaded before initCenter, because initBaidu reads the map type from
        // it and openAutoRefreshTimer reads the refresh interval. It is looked up by user id and
        // kind.
        if (userSetting == null) {
            userSetting = UserSettingDB.getInstance(
                    getActivity().getApplicationContext())
                    .findUserSettingByUVId(EXData.uid, EXData.kind);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ex_tab_jiankong = (SlidingMenu) inflater.inflate(
                R.layout.ex_tab_jiankong, container, false);
        // Integer division rounds the width down to a multiple of five; for example 1082 / 5 * 5 =
        // 1080.
        ex_tab_jiankong.setAlignScreenWidth(dm.widthPixels / 5 * 5);

        // left
        View leftView = inflater.inflate(R.layout.ex_tab_jiankong_left, null);
        ex_tab_jiankong.setLeftView(leftView, 10);

        // right
        View rightView = inflater.inflate(R.layout.ex_tab_jiankong_right, null);
        ex_tab_jiankong.setRightView(rightView);

        // center
        View centerView = inflater.inflate(R.layout.ex_tab_jiankong_center,
                null);

        // The last constructor argument makes the legend popup focusable, so it takes input while
        // it is shown.
        View popView = inflater.inflate(R.layout.view_tubiaoshuoming, null);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(popView);
        pop.setBackgroundDrawable(new BitmapDrawable());

        tubiaoshuoming = (Button) centerView
                .findViewById(R.id.tubiaoshuoming);
        // Visibility follows tubiao. onResume repeats this check, so a preference changed
        // elsewhere takes effect when the user returns.
        if (tubiao.equals("0")) {
            if (tubiaoshuoming.getVisibility() == View.GONE) {
                tubiaoshuoming.setVisibility(View.VISIBLE);
            }
        } else if (tubiao.equals("1")) {
            if (tubiaoshuoming.getVisibility() == View.VISIBLE) {
                tubiaoshuoming.setVisibility(View.GONE);
            }
        }
        tubiaoshuoming.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showAsDropDown(tubiaoshuoming);
            }
        });
        ex_tab_jiankong.setCenterView(centerView);

        // initRight runs first so that mainHandler and listViewAdapter exist before initCenter
        // starts the map and location client, whose callbacks lead into code that uses both.
        initRight(rightView);
        initCenter(centerView, savedInstanceState);
        mVibrator = (Vibrator) getActivity().getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);

        // The shake sensor is set up for every kind except 1; for kind 1, initData registers only
        // the vehicle EXData.vid.
        if (EXData.kind != 1) {
            mShakeListener = new ShakeListener(getActivity());// 摇一摇传感器初始化
            mShakeListener.setOnShakeListener(onshake);
        }

        return ex_tab_jiankong;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("AAAAAAAAAA____onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing EXData.visualvids makes the next position request use the map-derived radius,
        // instead of appending the ids as a query and forcing 1000 m.
        EXData.visualvids = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            tubiao = preferences.getString("" + EXData.uid, "");
            if (tubiao.equals("0")) {
                if (tubiaoshuoming.getVisibility() == View.GONE) {
                    tubiaoshuoming.setVisibility(View.VISIBLE);
                }
            } else if (tubiao.equals("1")) {
                if (tubiaoshuoming.getVisibility() == View.VISIBLE) {
                    tubiaoshuoming.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        // MapView must receive the fragment's resume, pause and destroy so the map can manage its
        // own rendering.
        mapView.onResume();
        EXData.visualvids = "";
        /** 开始自动定时刷新车辆位置等数据 **/
        if (autoRefreshTimer == null) {
            openAutoRefreshTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("AAAAAAAAAA____onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("AAAAAAAAAA____onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // Releases everything started in onCreate, onCreateView and initCenter: the shake sensor,
        // the refresh timer, the map-type receiver, location updates and speech.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }

        // 取消自动定时刷新车辆位置等数据
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
        }
        if (broadcast != null) {
            this.getActivity().unregisterReceiver(broadcast);
        }
        // The listener is removed before the client stops, so no fix arrives after the map has
        // been destroyed.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(baiduListener);
            mLocClient.stop();
        }
        amapTTSController.destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("AAAAAAAAAA____onDetach");
    }

    /**
     * Stays null until openAutoRefreshTimer succeeds; onResume and mainHandler message 0 check it
     * so that no second timer is started.
     */
    public Timer autoRefreshTimer;

    /**
     * Starts periodic refreshes only when EXData.shebei_map already holds vehicles. The first run
     * and the period both equal userSetting.getInterval() seconds; for example, an interval of 15
     * gives a first refresh after 15000 ms and then one every 15000 ms.
     */
    public void openAutoRefreshTimer() {
        if (EXData.shebei_map.size() > 0) {
            autoRefreshTimer = new Timer();
            autoRefreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts work. loadVehiclesByRangeInUser runs on
                    // handler's thread, so map overlays are never touched from the Timer thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadVehiclesByRangeInUser();
                        }
                    });
                }
            }, userSetting.getInterval() * 1000, userSetting.getInterval() * 1000);// 设备实时定位刷新
        }
    }

    private Broadcast broadcast;

    /**
     * Wires the centre pane: map and location set-up, the map-type receiver, the locate and
     * vehicle buttons, the search box and its adapter, the paging buttons and the three map-style
     * tabs.
     */
    public void initCenter(View centerView, Bundle savedInstanceState) {
        mapView = (MapView) centerView.findViewById(R.id.bmapView);
        // initBaidu needs userSetting and registers this fragment as map listener, so it runs
        // before any button that touches mBaiduMap is wired.
        initBaidu(mapView);

        rl_daohang = (RelativeLayout) centerView.findViewById(R.id.rl_daohang);
        countTime = (TextView) centerView.findViewById(R.id.countTime);
        countlu = (TextView) centerView.findViewById(R.id.countlu);

        // Registered here and unregistered in onDestroy; applies map-type changes broadcast
        // elsewhere in the app.
        InitBroadcast();

        bt_dangqian = (Button) centerView.findViewById(R.id.bt_dangqian);
        bt_dangqian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationData stays null until BaiduLocationListenner receives its first fix;
                // until then a toast is shown instead of moving the map.
                if (mBaiduMap.getLocationData() != null) {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(new LatLng(mBaiduMap.getLocationData().latitude,
                                    mBaiduMap.getLocationData().longitude));
                    mBaiduMap.animateMapStatus(u);
                } else {
                    String str = getResources().getString(R.string.dingweipower);
                    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                }
            }
        });

        bt_shebei = (Button) centerView.findViewById(R.id.bt_shebei);
        bt_shebei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectVehicle != null) {
                    // getShebeiIndex lines currIndex up with the selected vehicle, so paging and
                    // shaking continue from it.
                    getShebeiIndex(selectVehicle.getId());
                    showSheBeiInfo(selectVehicle.getId());
                } else {
                    String str = getResources().getString(R.string.zhengzaijiazai);
                    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                }
                // The UDP send runs on xUtils' background task pool, because Android forbids
                // network I/O on the main thread. The command embeds the vehicle id, so id 57
                // gives *EXCMD,DATA,008,57#. Send errors are ignored.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (selectVehicle != null) {
                                UdpClientSocket client = new UdpClientSocket();
                                String cmd = "*EXCMD,DATA,008," + selectVehicle.getId() + "#";
                                client.send(EXData.sip, 6767, cmd.getBytes());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

        // Hidden at first; mainHandler message 3 shows it for kind 0 once a vehicle is selected. A
        // tap shows a toast and forces an immediate position refresh.
        rightBtn = (Button) centerView.findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(context,
                        context.getString(R.string.dataSumbit));
                loadVehiclesByRangeInUser();
            }
        });

        tv_title = (TextView) centerView.findViewById(R.id.tv_title);
        sousuoTxt = (AutoCompleteTextView) centerView
                .findViewById(R.id.sousuoTxt);

        // setThreshold(1) starts filtering after one typed character; MyAdapter matches names and
        // gprs strings.
        sousuoTxt.setAdapter(new MyAdapter());
        sousuoTxt.setThreshold(1);
        // The hint doubles as the display of the current selection: it is cleared while typing and
        // restored to the selected vehicle's name when focus leaves.
        sousuoTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    sousuoTxt.setHint("");
                } else {
                    if (selectVehicle != null) {
                        sousuoTxt.setHint(selectVehicle.getName());
                    }
                }
            }
        });

        sousuoTxt.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes mFilterData, the list the adapter was showing when the row
                // was tapped.
                final Vehicle vehicle = mFilterData.get(position);
                // Follow mode is cancelled only when another vehicle is picked and only for map
                // provider 1; picking the same vehicle keeps the trail.
                if (userSetting.getMapProvider() == 1) {// 百度地图
                    if (ZHUIZONG_STATE == 1) {// 开启追踪状态
                        if (selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
                            cancelZhuiZong();
                        }
                    }
                }
                selectVehicle = vehicle;
                if (selectVehicle != null) {
                    EXData.currvhc = selectVehicle;
                }
                // The vehicle's marker is removed and rebuilt so that icon and label reflect the
                // current data. The new marker replaces the old one in
                // EXData.shebei_marker_baidumap.
                Marker marker = EXData.shebei_marker_baidumap.get(vehicle
                        .getId() + "");
                if (marker != null) {
                    marker.remove();
                }
                MarkerOptions markerOptions = EXBaiduMapTool.addVhcMarker(
                        getActivity(), selectVehicle,
                        userSetting.getShowSheBeiName());
                Marker marker1 = (Marker) mBaiduMap.addOverlay(markerOptions);
                EXData.shebei_marker_baidumap.put(selectVehicle.getId() + "",
                        marker1);

                showSheBeiInfo(selectVehicle.getId());

                sousuoTxt.setHint(vehicle.getName());
                sousuoTxt.setText("");

                // Hides the keyboard using the focused view's window token. The typed text is
                // cleared, and the chosen name stays only as the hint.
                InputMethodManager im = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sousuoTxt.clearFocus();
            }
        });

        // kind 1 shows a fixed title in place of the search box.
        if (EXData.kind == 1) {
            tv_title.setVisibility(View.VISIBLE);
            sousuoTxt.setVisibility(View.GONE);
        }

        shebeibt_prev = (Button) centerView.findViewById(R.id.shebeibt_prev);
        shebeibt_next = (Button) centerView.findViewById(R.id.shebeibt_next);

        shebeifenyebtnlinear = (LinearLayout) centerView
                .findViewById(R.id.shebeifenyebtnlinear);

        julibtnlinear = (LinearLayout) centerView
                .findViewById(R.id.julibtnlinear);
        julitext = (TextView) centerView.findViewById(R.id.juli);

        // The paging buttons only work for kinds other than 1 and are hidden for kind 1. Their
        // clicks reach onClick, which calls prevshebei or nextshebei.
        if (shebeibt_prev != null && shebeibt_next != null) {
            if (EXData.kind != 1) {
                shebeibt_prev.setOnClickListener(this);
                shebeibt_next.setOnClickListener(this);
            } else {
                shebeibt_prev.setVisibility(View.GONE);
                shebeibt_next.setVisibility(View.GONE);
            }
        }

        // The three tabs act as a radio group, with selection state and text colour marking the
        // active one. tabmap sets a normal map without traffic, tabweixing a satellite map without
        // traffic, and tablukuang a normal map with traffic.
        tabmap = (Button) centerView.findViewById(R.id.tabmap);
        tabweixing = (Button) centerView.findViewById(R.id.tabweixing);
        tablukuang = (Button) centerView.findViewById(R.id.tablukuang);
        tabmap.setSelected(true);
        tabweixing.setSelected(false);
        tablukuang.setSelected(false);

        final Resources resources = getResources();

        tabmap.setTextColor(resources.getColor(R.color.white));
        tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
        tablukuang.setTextColor(resources.getColor(R.color.green_btbg));

        tabmap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                mBaiduMap.setTrafficEnabled(false);
                tabmap.setSelected(true);
                tabweixing.setSelected(false);
                tablukuang.setSelected(false);
                tabmap.setTextColor(resources.getColor(R.color.white));
                tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
                tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
            }
        });

        tabweixing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                mBaiduMap.setTrafficEnabled(false);
                tabmap.setSelected(false);
                tabweixing.setSelected(true);
                tablukuang.setSelected(false);
                tabmap.setTextColor(resources.getColor(R.color.green_btbg));
                tabweixing.setTextColor(resources.getColor(R.color.white));
                tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
            }
        });

        tablukuang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                mBaiduMap.setTrafficEnabled(true);
                tabmap.setSelected(false);
                tabweixing.setSelected(false);
                tablukuang.setSelected(true);
                tabmap.setTextColor(resources.getColor(R.color.green_btbg));
                tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
                tablukuang.setTextColor(resources.getColor(R.color.white));
            }
        });
    }

    /**
     * Creates the location client, connects this fragment to every map event it handles, then
     * applies the stored map type.
     */
    public void initBaidu(MapView mapView) {
        mapView.setVisibility(View.VISIBLE);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // The application context is passed so that the location client does not hold on to the
        // activity.
        mLocClient = new LocationClient(getActivity().getApplicationContext()); // 声明LocationClient类
        mLocClient.registerLocationListener(baiduListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Requests bd09ll coordinates, the type BaiduMap draws in, with GPS enabled and a fix
        // every 5000 ms.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // Data loading waits for this callback, so vehicle markers are only added to a map that
        // has finished loading.
        mBaiduMap.setOnMapLoadedCallback(callback);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapLongClickListener(this);
        mBaiduMap.setOnMarkerDragListener(this);
        mBaiduMap.setOnMapClickListener(this);

        // Stored type 0 is normal and 1 is satellite. 2 turns traffic on and keeps the default
        // type. Other values change nothing.
        if (userSetting.getMapType() == 0) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else if (userSetting.getMapType() == 1) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else if (userSetting.getMapType() == 2) {
            mBaiduMap.setTrafficEnabled(true);
        }
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    /**
     * Listens for the cn.lantaria.map.maptype action; the receiver stays registered until
     * onDestroy.
     */
    public void InitBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.lantaria.map.maptype");
        broadcast = new Broadcast();
        getActivity().registerReceiver(broadcast, intentFilter);
    }

    BaiduMap.OnMapLoadedCallback callback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            initData();
        }
    };

    /**
     * Loads only when both EXData trees are empty, so a map that loads again over existing data
     * does not fetch again. Kinds -1 and 0 fetch the grouped list, whose success path starts the
     * timer. Any other kind registers a Vehicle holding only EXData.vid, starts the timer (which
     * now sees one vehicle) and fetches its position at once.
     */
    public void initData() {// 地图加载完加载数据
        if (EXData.shebei_tree_data.size() == 0
                && EXData.biaozhu_tree_data.size() == 0) {
            if (EXData.kind == -1) {
                loadVehicleTreeInUser();
            } else if (EXData.kind == 0) {
                loadVehicleTreeInUser();// 获取用户设备集合
            } else {
                Vehicle vhc = new Vehicle();
                vhc.setId(EXData.vid);
                EXData.shebei_map.put(vhc.getId() + "", vhc);
                openAutoRefreshTimer();
                loadVehiclesByRangeInUser();
            }
        }
    }

    /**
     * Builds the right-hand function pane: a back button, a menu whose rows are keyed by string
     * resource ids, and mainHandler, through which the network callbacks hand work to the UI
     * thread.
     */
    public void initRight(View rightView) {
        ex_gongneng = (TextView) rightView.findViewById(R.id.ex_gongneng);
        // Also stored in EXData.exGongNeng; the info window's more button sets the title through
        // the local field.
        EXData.exGongNeng = ex_gongneng;
        Button backBtn = (Button) rightView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a plate edit (EXData.updateChePai), the marker is rebuilt from
                // EXData.shebei_map before the info window reopens, and the flag is reset. Both
                // branches need selectVehicle to be set.
                if (EXData.updateChePai) {
                    Vehicle vhc = EXData.shebei_map.get(selectVehicle.getId()
                            + "");
                    addSheBeiToMap(context, vhc);
                    showSheBeiInfo(vhc.getId());
                    EXData.updateChePai = false;
                } else {
                    Vehicle vhc = EXData.shebei_map.get(selectVehicle.getId()
                            + "");
                    showSheBeiInfo(vhc.getId());
                }

                ex_tab_jiankong.showCenterView();
            }
        });

        listViewAdapter = new EXGongNengListViewAdapter(getActivity());
        ListView ex_gongnengListView = (ListView) rightView
                .findViewById(R.id.ex_gongnengListView);
        ex_gongnengListView.setAdapter(listViewAdapter);

        // 设备轨迹
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("title", getResources().getString(R.string.guijihuifang));
        hashMap.put("id", R.string.guijihuifang);
        listViewAdapter.addData(hashMap);

        // 发送命令
        hashMap = new HashMap<String, Object>();
        hashMap.put("title", getResources().getString(R.string.fasongmingling));
        hashMap.put("id", R.string.fasongmingling);
        listViewAdapter.addData(hashMap);

        // 违章查询
        hashMap = new HashMap<String, Object>();
        hashMap.put("title", getResources().getString(R.string.weizhangselect));
        hashMap.put("id", R.string.weizhangselect);
        listViewAdapter.addData(hashMap);

        hashMap = new HashMap<String, Object>();
        hashMap.put("title", getResources().getString(R.string.vhcdetail));
        hashMap.put("id", R.string.vhcdetail);
        listViewAdapter.addData(hashMap);

        // The management row is added only for kind 0; the SIM query row is added for kinds 0 and
        // 1.
        if (EXData.kind == 0) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("title", getResources().getString(R.string.vhcManage));
            hashMap.put("id", R.string.vhcManage);
            listViewAdapter.addData(hashMap);
        }

        if (EXData.kind == 0 || EXData.kind == 1) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("title", getResources().getString(R.string.simselect));
            hashMap.put("id", R.string.simselect);
            listViewAdapter.addData(hashMap);
        }

        listViewAdapter.notifyDataSetChanged();
        // May append the two renew rows later, from the network callback.
        getPayFunState();
        ex_gongnengListView.setItemsCanFocus(false);

        ex_gongnengListView
                .setOnItemClickListener(new OnItemClickListener() {
                    Intent intent = null;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Every row acts on selectVehicle, so a tap before any vehicle is selected
                        // only shows a toast.
                        if (selectVehicle != null) {
                            HashMap<String, Object> map = listViewAdapter
                                    .getDatas().get(position);
                            itemClick(intent,
                                    Integer.parseInt(map.get("id").toString()));
                        } else {
                            ToastUtils.show(context,
                                    context.getString(R.string.wushuju));
                        }
                    }
                });

        // Message codes: 0 after the vehicle tree is parsed, 1 at the start of a refresh, 3 when
        // the selection changes, 4 when place markers change, 6 to check expiry, 7 to update the
        // distance. The Handler is created here on the UI thread, so network callbacks can post UI
        // work to it.
        mainHandler = new Handler() {
            @SuppressWarnings("deprecation")
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // The activity is cast to EXRootActivity, and its group pane is refreshed
                        // when present. Place markers are then fetched with mid 0, which removes
                        // no temporary marker and sends no message 4.
                        EXRootActivity rootActivity = (EXRootActivity) getActivity();
                        if (rootActivity != null && rootActivity.fenzuFm != null) {
                            rootActivity.fenzuFm.refreshSheBeiFenZu();
                        }
                        // 获取标注组
                        loadMarkerTreeInUser(0);
                        /** 开始自动定时刷新车辆位置等数据 **/
                        if (autoRefreshTimer == null) {
                            openAutoRefreshTimer();
                        }
                        break;
                    case 1:
                        if (userSetting.getMapProvider() == 0) {

                            Marker marker = EXData.shebei_marker_baidumap
                                    .get(selectVehicle.getId() + "");

                        }
                        break;
                    // Puts the selected vehicle's name into the search hint, and into the title
                    // for kind 1, and reveals the manual refresh button for kind 0.
                    case 3:
                        sousuoTxt.setHint(selectVehicle.getName());
                        sousuoTxt.clearFocus();
                        if (EXData.kind == 1) {
                            tv_title.setText(selectVehicle.getName());
                        }

                        if (EXData.kind == 0) {
                            rightBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        EXRootActivity rootActivity4 = (EXRootActivity) getActivity();
                        if (rootActivity4 != null
                                && rootActivity4.fenzuFm != null) {
                            rootActivity4.fenzuFm.refreshBiaoZhuFenZu();
                        }
                        break;
                    case 6:

                        // Notifies at most once per process, because
                        // GlobalApplication.soonovertimeboo is set after the first notice. With 2
                        // vehicles soon due and 1 overdue, the text carries the counts 2 and 1.
                        if (!GlobalApplication.soonovertimeboo) {// 车辆过期通知
                            if ((soonovertime != null && soonovertime.size() > 0)
                                    || (overtime != null && overtime.size() > 0)) {

                                String content = "您有" + soonovertime.size() + "辆车即将过期,"
                                        + overtime.size() + "辆车已经过期";

                                HelpUtil.showNotification(context, content, nm);
                                GlobalApplication.soonovertimeboo = true;
                                // The notice is also saved in msg.db as a BROADCAST message with
                                // vhcid -1. Older rows with vhcid -1 are deleted first, so only
                                // the latest notice remains. uid holds the user id for kind 0 and
                                // the vehicle id otherwise.
                                Msgs msgs = new Msgs();
                                msgs.setVhcid(-1);
                                msgs.setTime(HelpUtil.ConverDate(new Date(),
                                        "yyyy-MM-dd HH:mm:ss"));
                                msgs.setVhcnumber("");
                                msgs.setContent(content);
                                msgs.setMsgtype("BROADCAST");
                                if (EXData.kind == 0) {
                                    msgs.setUid(EXData.uid);
                                } else {
                                    msgs.setUid(EXData.vid);
                                }
                                try {
                                    DbUtils db = DbUtils.create(context,
                                            "msg.db");
                                    db.configAllowTransaction(true);
                                    db.configDebug(true);
                                    db.delete(Msgs.class,
                                            WhereBuilder.b("vhcid", "=",
                                                    Integer.valueOf(-1)));
                                    db.save(msgs);
                                } catch (Exception ex) {
                                }
                            }
                        }
                        break;
                    case 7:
                        UserDis();
                        break;
                }
            }
        };
    }

    /**
     * Asks the server whether payment functions are enabled and stores the answer in EXData.pay.
     * The renew rows are added when pay is true, and also when the request fails, the body is null
     * or parsing throws; only an explicit false leaves them out.
     */
    public void getPayFunState() {
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        // This request uses a 10-second timeout.
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "getPayFunState");
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        addSimrenew();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String result = res.result;
                        if (result != null) {
                            try {
                                JSONObject jsonObject = HelpUtil
                                        .getJSONObject(result);
                                boolean pay = jsonObject.getBoolean("pay");
                                EXData.pay = pay;
                                if (pay) {
                                    addSimrenew();
                                }
                            } catch (Exception e) {
                                addSimrenew();
                            }
                        } else {
                            addSimrenew();
                        }
                    }
                });
    }

    /**
     * Adds the SIM and SMS renew rows for kind 0 only; for any other kind it changes nothing.
     */
    public void addSimrenew() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        if (EXData.kind == 0) {

            hashMap.put("title", context.getResources().getString(R.string.simrenew));
            hashMap.put("id", R.string.simrenew);
            listViewAdapter.addData(hashMap);

            hashMap = new HashMap<String, Object>();
            hashMap.put("title", context.getResources().getString(R.string.smsrenew));
            hashMap.put("id", R.string.smsrenew);
            listViewAdapter.addData(hashMap);
            listViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches a menu row by its string resource id. The intent argument is overwritten in each
     * case, and every case assumes selectVehicle is non-null, which the list click checks.
     */
    public void itemClick(Intent intent, int rid) {
        switch (rid) {
            case R.string.vhcManage:
                sheBeiGuanLi();
                break;
            case R.string.guijihuifang:
                // 设备轨迹回放
                intent = new Intent(getActivity(), EXGuiJiActivity.class);
                intent.putExtra("id", selectVehicle.getId());
                intent.putExtra("name", selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.fasongmingling:
                // 发送命令
                intent = new Intent(getActivity(), OrderViewActivty.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                UtilData.vhcOrderId = selectVehicle.getId();
                intent.putExtra("vhc_mobileId", selectVehicle.getMobileId());
                intent.putExtra("vhc_gprs", selectVehicle.getGprs());
                intent.putExtra("vhc_name", selectVehicle.getName());
                intent.putExtra("vhc_lat", selectVehicle.getLat().doubleValue()
                        + selectVehicle.getLat_xz().doubleValue());
                intent.putExtra("vhc_lng", selectVehicle.getLng().doubleValue()
                        + selectVehicle.getLng_xz().doubleValue());
                getActivity().startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.string.shebeituku:
                // 设备图库
                intent = new Intent(getActivity(), VhcPhotosActivity.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                intent.putExtra("vhcGprs", selectVehicle.getGprs());
                intent.putExtra("vhcName", selectVehicle.getName());
                getActivity().startActivityForResult(intent, 10002);
                break;
            case R.string.cheliangziliao:
                // 车辆资料
                intent = new Intent(getActivity(), VhcInfoActivity.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                intent.putExtra("vhcName", selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.jiashiyuanziliao:
                // 驾驶员资料
                intent = new Intent(getActivity(), VhcDriverActivity.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                intent.putExtra("vhcName", selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.weizhangselect:
                intent = new Intent(context, WeiZhangActivity.class);
                intent.putExtra("userSetting", userSetting);
                intent.putExtra("vehicle", selectVehicle);
                context.startActivity(intent);
                break;
            // Access depends on kind and utype. For kind 0, utype 0, 1 or 2 opens the query; other
            // utypes except -1 and 10 do nothing; -1 or 10 defer to JsonUitl.is with a fixed code.
            // For kind 1 it depends on EXData.simPermissions.
            case R.string.simselect:
                if (EXData.kind == 0) {
                    if (EXData.utype != -1 && EXData.utype != 10) {
                        if (EXData.utype == 0 || EXData.utype == 1
                                || EXData.utype == 2) {
                            intent = new Intent(getActivity(),
                                    SimSelectActivity.class);
                            intent.putExtra("vehicle", selectVehicle);
                            context.startActivity(intent);
                        }
                    } else {
                        Boolean flag = JsonUitl.is(991030);
                        if (flag) {
                            intent = new Intent(getActivity(),
                                    SimSelectActivity.class);
                            intent.putExtra("vehicle", selectVehicle);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.show(context,
                                    getResources().getString(R.string.powersim));
                        }
                    }
                } else if (EXData.kind == 1) {
                    if (EXData.simPermissions) {// 查询卡号
                        intent = new Intent(getActivity(), SimSelectActivity.class);
                        intent.putExtra("vehicle", selectVehicle);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context,
                                getResources().getString(R.string.powersim));
                    }
                }
                break;
            case R.string.simrenew:
                intent = new Intent(getActivity(),
                        SimRenewActivity.class);
                intent.putExtra("vehicle", selectVehicle);
                context.startActivity(intent);
                break;
            case R.string.smsrenew:
                intent = new Intent(context, SmsRenewActivity.class);
                intent.putExtra("vehicle", selectVehicle);
                intent.putExtra("huoqu", true);
                context.startActivity(intent);
                break;
            case R.string.vhcdetail:
                intent = new Intent(context, VhcDetailActivity.class);
                intent.putExtra("vehicle", selectVehicle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Builds the popup at the search box's width and 400 px high; touching it dismisses it. Losing
     * focus dismisses it and drops the reference, so the next getPopupWindow builds a fresh one.
     * This replaces the focus listener set in initCenter.
     */
    protected void initPopuptWindow() {
        popupWindow = new PopupWindow(popupWindow_view,
                sousuoTxt.getWidth(), 400, false);
        popupWindow_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });

        sousuoTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

    }

    /**
     * Dismisses an existing popup, or builds one when none is held.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * method: 用户设备列表-含有分组信息的
     */
    public void loadVehicleTreeInUser() {
        // Fetches every group with its vehicles and rebuilds the shared vehicle state from the
        // reply: the id lists, the online and overdue ids, the vehicle map, markers, the group
        // tree and, for kinds 0 and 1, the command definitions.
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        // 60-second timeout, six times the one in getPayFunState.
        HttpUtils http = new HttpUtils(60000);
        RequestParams params = new RequestParams();
        // kind -1 sends only method "experience"; other kinds also send version, uid and key.
        if (EXData.kind == -1) {
            params.addBodyParameter("method", "experience");
        } else {
            params.addBodyParameter("version", EXData.version + "");
            params.addBodyParameter("method", "loadVehicleTreeInUser");
            params.addBodyParameter("uid", EXData.uid + "");
            params.addBodyParameter("key", EXData.key + "");
        }
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request only shows a toast. The trees stay empty, so a later
                        // initData call fetches again.
                        ToastUtils.show(context, "请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String result = res.result;
                        // Online ids are rebuilt from this reply; the list is cleared even when
                        // the body turns out to be null.
                        EXData.onlinevhccount.clear();
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil
                                    .getJSONObject(result);
                            try {
                                // With success false nothing is rebuilt, but message 6 and Circles
                                // still run.
                                boolean isSuc = jsonObject.getBoolean("success");
                                if (isSuc) {
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("groups");
                                    JSONObject everyJsonObject = null;
                                    int group_id = 0;
                                    String group_name = null;
                                    int group_onlines = 0;
                                    int vhcInGroup_total = 0;// 每个分组下面车辆数
                                    JSONArray vhcJsonObject = null;
                                    JSONObject everyVhcJsonObject;
                                    Vehicle vhc;

                                    // EXData.shebeiId_list is emptied and refilled in reply order,
                                    // which is the order the shake handler and the paging buttons
                                    // walk.
                                    if (EXData.shebeiId_list != null
                                            && EXData.shebeiId_list.size() > 0) {
                                        EXData.shebeiId_list.clear();
                                    }

                                    // allmFilterData keeps, per vehicle id, a Vehicle that holds
                                    // only owner and phone.
                                    EXData.allmFilterData.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        everyJsonObject = jsonArray
                                                .getJSONObject(i);
                                        group_id = everyJsonObject.getInt("id");
                                        group_name = everyJsonObject
                                                .getString("name");
                                        vhcJsonObject = everyJsonObject
                                                .getJSONArray("vehicles");
                                        // For kind -1 both the online and the total count become
                                        // the number of vehicles in the group; other kinds take
                                        // "onlines" and "total" from the reply.
                                        if (EXData.kind == -1) {
                                            group_onlines = vhcJsonObject
                                                    .length();
                                            vhcInGroup_total = vhcJsonObject
                                                    .length();
                                        } else {
                                            group_onlines = everyJsonObject
                                                    .getInt("onlines");
                                            vhcInGroup_total = everyJsonObject
                                                    .getInt("total");
                                        }

                                        JSONObject tempJsonObject = null;
                                        for (int j = 0; j < vhcJsonObject
                                                .length(); j++) {
                                            tempJsonObject = (JSONObject) vhcJsonObject
                                                    .get(j);
                                            Vehicle vhc2 = new Vehicle();
                                            vhc2.setOwner(tempJsonObject
                                                    .getString("owner"));
                                            vhc2.setPhone(tempJsonObject
                                                    .getString("phone"));
                                            EXData.allmFilterData
                                                    .put(String
                                                                    .valueOf(tempJsonObject
                                                                            .getInt("id")),
                                                            vhc2);
                                        }

                                        // The group gets its counts here; its vehicle list and
                                        // overvhcs fill in during the loop below.
                                        Group group = new Group();
                                        group.setId(group_id);
                                        group.setName(group_name);
                                        group.setOnlines(group_onlines);
                                        group.setTotal(vhcInGroup_total);

                                        Context context;
                                        // Stops parsing this group's vehicles once the fragment
                                        // has left its activity; the group is still added with the
                                        // vehicles parsed so far.
                                        for (int k = 0; k < vhcJsonObject.length(); k++) {
                                            context = getActivity();
                                            if (context == null) {
                                                break;
                                            }
                                            everyVhcJsonObject = vhcJsonObject
                                                    .getJSONObject(k);
                                            vhc = EXData.jsonObjToVhc(
                                                    everyVhcJsonObject, group);
                                            int overday = HelpUtil
                                                    .convertIntKey(
                                                            everyVhcJsonObject,
                                                            "overdueDays"); // 几天过期啊

                                            vhc.setOverdueDays(overday);
                                            group.getList().add(vhc);
                                            EXData.shebei_map.put(
                                                    vhc.getId() + "", vhc);
                                            EXData.shebeiId_list.add(vhc
                                                    .getId());
                                            if (vhc.isOnline()) {
                                                EXData.onlinevhccount.add(vhc
                                                        .getId());
                                            } else {
                                                HelpUtil.removeInteger(
                                                        EXData.onlinevhccount,
                                                        vhc.getId());
                                            }
                                            // overdueDays from 1 to 10 counts as soon due, 0 or
                                            // below as overdue, and 11 or more as neither; for
                                            // example 3 goes to soonovertime and -2 to overtime.
                                            // Both raise the group's overvhcs and add the id to
                                            // EXData.overvhccount.
                                            if (overday < 11 && overday > 0) {// 即将过期
                                                soonovertime.add(vhc);
                                                group.setOvervhcs(group
                                                        .getOvervhcs() + 1);
                                                EXData.overvhccount
                                                        .add(vhc.getId());

                                            } else if (overday <= 0) {// 过期
                                                overtime.add(vhc);
                                                group.setOvervhcs(group
                                                        .getOvervhcs() + 1);
                                                EXData.overvhccount
                                                        .add(vhc.getId());
                                            }
                                            // While nothing is selected, the first vehicle parsed
                                            // becomes the selection and the map centres on it;
                                            // message 3 updates the hint on the UI thread.
                                            if (selectVehicle == null) {
                                                addSheBeiToMap(context, vhc);
                                                MapStatusUpdate u = MapStatusUpdateFactory
                                                        .newLatLng(new LatLng(vhc
                                                                .getLat(), vhc
                                                                .getLng()));
                                                mBaiduMap.animateMapStatus(u);
                                                selectVehicle = vhc;
                                                EXData.currvhc = selectVehicle;
                                                mainHandler
                                                        .sendEmptyMessage(3);
                                            } else {
                                                // Other vehicles are drawn only when settings show
                                                // them and fewer than SHOW_INIT_SHEBEI (100) vehicle
                                                // markers exist. Once 100 are registered, the
                                                // remaining vehicles get no marker until a refresh.
                                                if (userSetting
                                                        .getShowOtherSheBei()) {
                                                    if (EXData.shebei_marker_baidumap
                                                            .values().size() < SHOW_INIT_SHEBEI) {
                                                        addSheBeiToMap(context,
                                                                vhc);
                                                    }
                                                }
                                            }
                                        }
                                        // Groups are appended to EXData.shebei_tree_data, whose
                                        // non-emptiness is what initData checks.
                                        EXData.shebei_tree_data.add(group);
                                    }
                                    // Sent once all groups are added: refreshes the group pane,
                                    // fetches place markers and starts the timer.
                                    mainHandler.sendEmptyMessage(0);

                                    // The server timestamp is kept for kind 0 and sent with later
                                    // position requests.
                                    if (EXData.kind == 0) {
                                        EXData.timestamp = jsonObject
                                                .getLong("timestamp");
                                    }

                                    // Command definitions are parsed only for kinds 0 and 1 and
                                    // stored in UtilData.order_show keyed by command id, each with
                                    // its parameters in reply order.
                                    if (EXData.kind > -1) {
                                        UtilData.TOTAL_VEHICLE = UtilData.vehicle__map
                                                .size();

                                        JSONArray jsonArrayCMD = jsonObject
                                                .getJSONArray("cmd");// 得到设备下面的发送命令
                                        int mobileid;
                                        JSONObject obj;
                                        int paramsCount;
                                        int mask;
                                        String pass, mean, description;
                                        for (int i = 0; i < jsonArrayCMD.length(); i++) {

                                            obj = jsonArrayCMD.getJSONObject(i);
                                            JSONArray jsonArrayParams = obj
                                                    .getJSONArray("params");
                                            // 有多少格参数
                                            paramsCount = jsonArrayParams.length();
                                            Order order = new Order();
                                            int orderId = obj.getInt("id");
                                            mobileid = obj.getInt("mobileId");
                                            mask = obj.getInt("mask");
                                            pass = obj.getString("pass");
                                            mean = obj.getString("mean");
                                            description = obj
                                                    .getString("description");
                                            order.setMobileId(mobileid);
                                            order.setId(orderId);
                                            order.setMean(mean);
                                            order.setPass(pass);
                                            order.setMask(mask);
                                            order.setDescription(description);
                                            order.setParamsCount(paramsCount);
                                            List<OrderParams> getParamsList = new ArrayList<OrderParams>();
                                            for (int k = 0; k < paramsCount; k++) {
                                                OrderParams op = new OrderParams();
                                                JSONObject obj_params = jsonArrayParams
                                                        .getJSONObject(k);
                                                String params_name = obj_params
                                                        .getString("name");
                                                String params_size = obj_params
                                                        .getString("size");
                                                String params_type = obj_params
                                                        .getString("type");
                                                String params_value = "";
                                                if (obj_params.has("value")) {
                                                    params_value = obj_params
                                                            .getString("value");
                                                }
                                                if (!"password"
                                                        .equals(params_type)) {
                                                    op.setNeedPwd(true);
                                                } else {
                                                    op.setNeedPwd(false);
                                                }
                                                op.setParamsName(params_name);
                                                op.setSize(params_size);
                                                op.setType(params_type);
                                                op.setValue(params_value);
                                                // The parameter's position in the reply becomes its
                                                // id.
                                                op.setParamsId(k);
                                                getParamsList.add(op);
                                            }
                                            order.setParamsList(getParamsList);
                                            // A later command with the same id replaces the
                                            // earlier entry.
                                            UtilData.order_show.put(
                                                    String.valueOf(orderId), order);

                                        }
                                    }
                                }
                                // Runs after any parse that gets this far, including a reply whose
                                // success is false.
                                mainHandler.sendEmptyMessage(6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Circles runs even when the body is null or parsing failed, redrawing
                        // circles from whatever vehicles EXData.shebei_map holds.
                        Circles();
                    }
                });
    }

    /**
     * Keeps one registered marker per vehicle id in EXData.shebei_marker_baidumap. An existing
     * marker is updated in place: title, icon and, when known, position. Otherwise a new marker is
     * added and registered. If the vehicle is the selected one and an info window was built, the
     * window reopens at the marker.
     */
    public void addSheBeiToMap(Context context, Vehicle vhc) {
        Marker marker = EXData.shebei_marker_baidumap.get(vhc.getId() + "");
        MarkerOptions markerOptions = EXBaiduMapTool.addVhcMarker(context,
                vhc, userSetting.getShowSheBeiName());
        if (marker != null) {
            marker.setTitle(markerOptions.getTitle());
            marker.setIcon(markerOptions.getIcon());
            if (markerOptions.getPosition() != null) {
                marker.setPosition(markerOptions.getPosition());
            }
            if (mBaiduMap != null && shebeiInfoWindow != null && selectVehicle != null) {
                if (selectVehicle.getId().intValue() == vhc.getId().intValue()) {
                    mBaiduMap.showInfoWindow(new InfoWindow(shebeiInfoWindow, marker
                            .getPosition(), 0));
                }
            }
        } else {
            marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            EXData.shebei_marker_baidumap.put(vhc.getId() + "", marker);
        }
        // While ZHUIZONG_STATE is 1 and the trail has at least one point, an update for the
        // selected vehicle refreshes the distance text and replaces the green line from the phone
        // to the vehicle. It also adds a red segment from the last trail marker to the new
        // position and centres the map there.
        if (ZHUIZONG_STATE == 1) {// 追踪设备处理
            if (selectVehicle != null) {
                if (vhc.getId().intValue() == selectVehicle.getId().intValue()) {
                    if (ZHUIZONG_Marker.size() > 0) {
                        UserDis();
                        Marker mk = ZHUIZONG_Marker.get(ZHUIZONG_Marker.size() - 1);

                        // currzuizong and currpolylineoptions are static, so the previous green
                        // line is found and removed here whichever instance drew it.
                        if (currzuizong != null) {
                            currzuizong.remove();
                        }
                        // The green line needs a phone fix; without EXData.baidudangqianLatLng
                        // only the red segment is drawn.
                        if (EXData.baidudangqianLatLng != null) {
                            List<LatLng> list = new ArrayList<>();
                            list.add(EXData.baidudangqianLatLng);
                            list.add(marker.getPosition());
                            if (currpolylineoptions == null) {
                                currpolylineoptions = new PolylineOptions();
                                currpolylineoptions.points(list);
                                currpolylineoptions.color(Color.GREEN);
                            } else {
                                currpolylineoptions.points(list);
                            }
                            currzuizong = (Polyline) mBaiduMap.addOverlay(currpolylineoptions);
                        }
                        PolylineOptions polylineoptions = new PolylineOptions();
                        List<LatLng> list = new ArrayList<LatLng>();
                        list.add(mk.getPosition());
                        list.add(marker.getPosition());
                        polylineoptions.points(list);
                        polylineoptions.color(Color.RED);
                        Polyline line = (Polyline) mBaiduMap.addOverlay(polylineoptions);
                        ZHUIZONG_Line.add(line);
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLng(marker.getPosition());
                        mBaiduMap.animateMapStatus(u);
                    }
                }
            }
        }
    }

    /**
     * method: 用户标注列表-含有分组信息的
     */
    public void loadMarkerTreeInUser(final int mid) {
        // Rebuilds the place-marker groups; the tree is cleared before the request, so it stays
        // empty if the request fails. mid is the id of a marker just saved, or 0. When mid > 0,
        // the temporary long-press marker is removed, that saved marker is drawn whatever the
        // settings say, and message 4 refreshes the group pane.
        EXData.biaozhu_tree_data.clear();
        if (mid > 0 && marker != null) {
            marker.remove();
        }
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", EXData.version + "");
        params.addBodyParameter("method", "loadMarkerTreeInUser");
        params.addBodyParameter("uid", EXData.uid + "");
        params.addBodyParameter("key", EXData.key);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String result = res.result;
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil
                                    .getJSONObject(result);
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                JSONObject everyJsonObject = null;
                                MapMarker mMarker;
                                JSONArray markers;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    everyJsonObject = jsonArray.getJSONObject(i);

                                    // The reply's op field becomes the group's operate flag.
                                    MarkerGroup group = new MarkerGroup();
                                    group.setId(everyJsonObject.getInt("id"));
                                    group.setName(everyJsonObject.getString("name"));
                                    group.setOperate(everyJsonObject.getBoolean("op"));
                                    markers = everyJsonObject.getJSONArray("markers");
                                    JSONObject markerJsonObject;
                                    for (int k = 0; k < markers.length(); k++) {
                                        Context context = getActivity();
                                        if (context == null) {
                                            break;
                                        }
                                        markerJsonObject = markers.getJSONObject(k);

                                        mMarker = EXData.markerJsonToObj(markerJsonObject, group);
                                        group.getList().add(mMarker);
                                        EXData.biaozhu_map.put(mMarker.getId() + "", mMarker);
                                        // 添加labelmarker
                                        Marker marker = EXData.biaozhu_marker_baidumap
                                                .get(mMarker.getId() + "");
                                        // Any marker already on the map for this id is removed
                                        // first, so a redraw never leaves two markers for one id.
                                        if (marker != null) {
                                            marker.remove();
                                        }

                                        if (mid == mMarker.getId()) {
                                            marker = EXBaiduMapTool.addMarkerForMarker(
                                                    context, mBaiduMap, mMarker);
                                            EXData.biaozhu_marker_baidumap.put(mMarker.getId() + "",marker);
                                        } else if (userSetting.getShowBiaoZhu()) {
                                            // Other markers are drawn only when settings show them
                                            // and fewer than SHOW_MAX_BIAOZHU (50) entries exist
                                            // in EXData.biaozhu_marker_baidumap.
                                            if (EXData.biaozhu_marker_baidumap.size() < SHOW_MAX_BIAOZHU) {
                                                marker = EXBaiduMapTool.addMarkerForMarker(
                                                        context, mBaiduMap, mMarker);
                                                EXData.biaozhu_marker_baidumap.put(mMarker.getId() + "",marker);
                                            }
                                        }
                                    }
                                    EXData.biaozhu_tree_data.add(group);// 加入到数据中
                                }

                                if (mid > 0) {
                                    mainHandler.sendEmptyMessage(4);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * method: 用户设备的实时位置
     */
    public void loadVehiclesByRangeInUser() {
        // Runs on each timer tick and from rightBtn. With a selection, message 1 is posted and,
        // while ZHUIZONG_STATE is 1, a trail marker is dropped at the selected vehicle's last
        // known position before the new one arrives. Without a selection only kind 1 continues,
        // since its request names EXData.vid.
        if (selectVehicle != null) {
            mainHandler.sendEmptyMessage(1);
            if (ZHUIZONG_STATE == 1) {
                MarkerOptions markerOptionsZ = EXBaiduMapTool
                        .addZhuiZongMarker(getActivity(), selectVehicle, false);
                ZHUIZONG_Marker.add((Marker) mBaiduMap.addOverlay(markerOptionsZ));
            }
        } else {
            if (EXData.kind != 1) {
                return;
            }
        }

        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        if (EXData.kind == 0 && selectVehicle != null) {
            params.addBodyParameter("version", 3 + "");
            params.addBodyParameter("method", "loadVehiclesByRangeInUser");
            params.addBodyParameter("uid", EXData.uid + "");
            params.addBodyParameter("key", EXData.key);
            params.addBodyParameter("timestamp", EXData.timestamp + "");
            params.addBodyParameter("vid", selectVehicle.getId() + "");
            // Radius in metres. It is 100000 until the map has settled; after that it is the
            // distance from the bottom-left screen corner to the centre, with a floor of 1000. For
            // example, 640 m becomes 1000 and 5200 m stays 5200.
            double d = 100000;
            if (mBaiduMap != null) {
                if (centerlatlnt != null && lefttoplatlnt != null) {
                    d = DistanceUtil.getDistance(lefttoplatlnt, centerlatlnt);
                    if (d < 1000) {
                        d = 1000;
                    }
                    params.addBodyParameter("lng",
                            centerlatlnt.longitude + "");
                    params.addBodyParameter("lat",
                            centerlatlnt.latitude + "");
                } else {
                    // Without a settled map, a fixed pair of coordinates is sent in place of the
                    // centre.
                    params.addBodyParameter("lng", 108.8888 + "");
                    params.addBodyParameter("lat", 34.4444 + "");
                }
            } else {
                params.addBodyParameter("lng", 108.8888 + "");
                params.addBodyParameter("lat", 34.4444 + "");
            }
            // A non-empty EXData.visualvids is appended to the URL as its query string and forces
            // the radius to 1000.
            if (!EXData.visualvids.equals("") && EXData.visualvids.length() > 0) {
                url = url + "?" + EXData.visualvids;
                d = 1000;
            }
            params.addBodyParameter("radius", d + "");
            // With fewer than 10 known vehicles, maxnum is 100. Otherwise zoom 6 or below gives
            // 100, above 6 up to 11 gives 500, and above 11 gives 1000; for example, 40 vehicles
            // at zoom 12.5 send 1000.
            if (EXData.shebei_map != null) {
                if (EXData.shebei_map.size() < 10) {// 数量小于10
                    params.addBodyParameter("maxnum", 100 + "");
                } else {// 数量大于10
                    if (maxzoom <= 6) {
                        params.addBodyParameter("maxnum", 100 + "");
                    } else if (maxzoom > 6 && maxzoom <= 11) {
                        params.addBodyParameter("maxnum", 500 + "");
                    } else {
                        params.addBodyParameter("maxnum", 1000 + "");
                    }
                }
            } else {
                if (maxzoom <= 6) {
                    params.addBodyParameter("maxnum", 100 + "");
                } else if (maxzoom > 6 && maxzoom <= 11) {
                    params.addBodyParameter("maxnum", 500 + "");
                } else {
                    params.addBodyParameter("maxnum", 1000 + "");
                }
            }
        } else if (EXData.kind == 1) {
            params.addBodyParameter("version", EXData.version + "");
            params.addBodyParameter("method", "loadVehiclesInVehicle");
            params.addBodyParameter("vid", EXData.vid + "");
            params.addBodyParameter("key", EXData.key);
            params.addBodyParameter("timestamp", EXData.timestamp + "");
        } else if (EXData.kind == -1 && selectVehicle != null) {
            params.addBodyParameter("version", EXData.version + "");
            params.addBodyParameter("method", "loadVehiclesInVehicle");
            params.addBodyParameter("vid", selectVehicle.getId() + "");
            params.addBodyParameter("key", "experience");
            params.addBodyParameter("timestamp", EXData.timestamp + "");
            // Prints an equivalent query-string URL to standard output; the request itself is a
            // POST with body parameters.
            System.out.println(url + "?version=" + EXData.version
                    + "&method=loadVehiclesInVehicle&vid="
                    + selectVehicle.getId() + "&key=experience&timestamp="
                    + EXData.timestamp);
        }
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GlobalApplication.activitylist.size();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        try {
                            // Replies are processed only while GlobalApplication.activitylist
                            // holds more than one activity; otherwise the reply is dropped.
                            int size = GlobalApplication.activitylist.size();
                            if (size > 1) {
                                String result = res.result;
                                if (result != null) {
                                    JSONObject jsonObject = HelpUtil
                                            .getJSONObject(result);
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("data");
                                    JSONObject everyVhcJsonObject;
                                    Vehicle vhc = null;
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        Context context = getActivity();
                                        if (context == null) {
                                            break;
                                        }
                                        everyVhcJsonObject = jsonArray
                                                .getJSONObject(j);
                                        vhc = EXData
                                                .jsonObjToVhcByKind(
                                                        everyVhcJsonObject,
                                                        EXData.kind);
                                        if (vhc != null) {
                                            // An online vehicle missing from onlinevhccount is
                                            // passed with shebeiId_list to HelpUtil.addOnlineId;
                                            // an offline vehicle is removed from onlinevhccount.
                                            if (vhc.isOnline()) {
                                                if (EXData.onlinevhccount
                                                        .indexOf(vhc.getId()) == -1) {
                                                    HelpUtil.addOnlineId(
                                                            EXData.shebeiId_list,
                                                            vhc.getId());
                                                }

                                            } else {
                                                HelpUtil.removeInteger(
                                                        EXData.onlinevhccount,
                                                        vhc.getId());
                                            }
                                        }
                                        // Same rule as the tree load: with nothing selected, the
                                        // first vehicle becomes the selection and is centred,
                                        // followed by messages 3 and 6.
                                        if (selectVehicle == null) {
                                            addSheBeiToMap(context, vhc);
                                            MapStatusUpdate u = MapStatusUpdateFactory
                                                    .newLatLng(new LatLng(vhc
                                                            .getLat(), vhc
                                                            .getLng()));
                                            mBaiduMap.animateMapStatus(u);
                                            selectVehicle = vhc;
                                            EXData.currvhc = selectVehicle;
                                            mainHandler.sendEmptyMessage(3);
                                            mainHandler.sendEmptyMessage(6);
                                        } else {
                                            // The selected vehicle is redrawn and its window
                                            // refreshed through showSheBeiInfo; the map follows it
                                            // for kind 1 or while ZHUIZONG_STATE is 1.
                                            if (selectVehicle.getId().intValue() == vhc
                                                    .getId().intValue()) {
                                                addSheBeiToMap(context, vhc);
                                                if (EXData.kind == 1
                                                        || ZHUIZONG_STATE == 1) {
                                                    MapStatusUpdate u = MapStatusUpdateFactory
                                                            .newLatLng(new LatLng(
                                                                    vhc.getLat(),
                                                                    vhc.getLng()));
                                                    mBaiduMap.animateMapStatus(u);
                                                }
                                                selectVehicle = vhc;
                                                showSheBeiInfo(vhc.getId());
                                                mainHandler.sendEmptyMessage(6);
                                            } else {
                                                // Other vehicles are updated when they already have
                                                // a marker, and added only while fewer than
                                                // SHOW_MAX_SHEBEI (150) exist, so the cap limits new
                                                // markers but never updates.
                                                if (userSetting
                                                        .getShowOtherSheBei()) {
                                                    if (EXData.shebei_marker_baidumap
                                                            .get(vhc.getId()
                                                                    + "") != null
                                                            || EXData.shebei_marker_baidumap
                                                            .size() < SHOW_MAX_SHEBEI) {
                                                        // 显示其它车辆的marker，或更新
                                                        addSheBeiToMap(context,
                                                                vhc);
                                                        if (EXData.kind == 1) {
                                                            MapStatusUpdate u = MapStatusUpdateFactory
                                                                    .newLatLng(new LatLng(
                                                                            vhc.getLat(),
                                                                            vhc.getLng()));
                                                            mBaiduMap
                                                                    .animateMapStatus(u);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // 通知刷新车辆分组
                                    Intent intent = new Intent();
                                    // Three broadcasts follow the loop: a group refresh, then two
                                    // carrying the selected vehicle's offset-corrected lat and
                                    // lng. The new timestamp is stored between them, so later
                                    // requests continue from it.
                                    intent.setAction("cn.lantaria.vhc.fenzu.refresh");
                                    getActivity().sendBroadcast(intent);
                                    // getLong throws when the reply lacks timestamp; the empty
                                    // catch then skips the remaining broadcasts and Circles.
                                    EXData.timestamp = jsonObject
                                            .getLong("timestamp");

                                    // 通知 刷新 解警 数据
                                    intent = new Intent();
                                    intent.setAction("cn.lantaria.vhc.jiejing.refresh");
                                    intent.putExtra(
                                            "lat",
                                            selectVehicle.getLat().doubleValue()
                                                    + selectVehicle
                                                    .getLat_xz().doubleValue());
                                    intent.putExtra(
                                            "lng",
                                            selectVehicle.getLng().doubleValue()
                                                    + selectVehicle
                                                    .getLng_xz().doubleValue());
                                    getActivity().sendBroadcast(intent);

                                    // 通知 刷新 导航 数据
                                    intent = new Intent();
                                    intent.setAction("cn.lantaria.map.daohang");
                                    intent.putExtra(
                                            "lat",
                                            selectVehicle.getLat().doubleValue()
                                                    + selectVehicle
                                                    .getLat_xz().doubleValue());
                                    intent.putExtra(
                                            "lng",
                                            selectVehicle.getLng().doubleValue()
                                                    + selectVehicle
                                                    .getLng_xz().doubleValue());
                                    getActivity().sendBroadcast(intent);
                                    Circles();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Receives a fix every 5000 ms, as set in initBaidu, and passes it to the my-location layer
     * and to EXData, where the follow lines and the distance read the phone position.
     */
    public class BaiduLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // The direction is fixed at 100 rather than taken from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Stored globally so that addSheBeiToMap can start the green follow line from the
            // phone.
            EXData.baidudangqianLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            try {
                Gson gson = new Gson();
                // EXData.zblatlng holds the same position as Gson JSON; a serialisation error
                // keeps the previous string.
                EXData.zblatlng = gson.toJson(EXData.baidudangqianLatLng);
            } catch (Exception e) {
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 实现Marker点击响应
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // The first letter of a title gives the marker type: s vehicle, m saved marker, t
        // temporary long-press marker, z text-only marker. Vehicle titles look like "s<id>&...";
        // for example "s123&..." is cut to "s123", and removing every "s" leaves the key "123".
        if (marker.getTitle().startsWith("s")) {
            String title = marker.getTitle();
            String id = title.substring(0, title.indexOf("&")).replaceAll("s",
                    "");

            Vehicle vehicle = EXData.shebei_map.get(id);

            try {
                // currIndex is aligned only when it was still -1.
                getShebeiIndex(Integer.parseInt(id));
            } catch (Exception e) {
            }

            // Picking a different vehicle ends follow mode first, so the trail is never joined
            // onto another vehicle.
            if (ZHUIZONG_STATE == 1) {// 开启追踪状态
                if (selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
                    cancelZhuiZong();
                }
            }
            selectVehicle = vehicle;
            if (selectVehicle != null) {
                EXData.currvhc = selectVehicle;
            }
            sousuoTxt.setHint(vehicle.getName());
            sousuoTxt.clearFocus();

            showBaiduInfoWindow(marker);
        } else if (marker.getTitle().startsWith("m")) {
            showBaiduInfoWindow(marker);
        } else if (marker.getTitle().startsWith("t")) {
            showBaiduInfoWindow(marker);
        } else if (marker.getTitle().startsWith("z")) {
            showBaiduInfoWindow(marker);
        }
        return false;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {

    }

    /**
     * Callbacks for the AMap route page opened by autonAvi. A route failure shows a toast,
     * navigation text is spoken, and stop-speaking stops the speech controller.
     */
    public class naviInfoCallback implements INaviInfoCallback {

        @Override
        public void onArriveDestination(boolean arg0) {
        }

        @Override
        public void onCalculateRouteFailure(int arg0) {
            Toast.makeText(context, "路径规划失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCalculateRouteSuccess(int[] arg0) {
        }

        @Override
        public void onGetNavigationText(String text) {
            amapTTSController.onGetNavigationText(text);// 导航语音播报
        }

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation arg0) {
        }

        @Override
        public void onStartNavi(int arg0) {
        }

        @Override
        public void onStopSpeaking() {
            amapTTSController.stopSpeaking();
        }
    }

    /**
     * Holds a route-plan node and, once the Baidu navigator is ready, passes it to
     * BNavigatorActivity under ROUTE_PLAN_NODE.
     */
    public class BaiduNavRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public BaiduNavRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            Intent intent = new Intent(context, BNavigatorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(context, "路径规划失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All three drag callbacks read the position from the marker field, which holds the draggable
     * marker created in addMarkersToMap, and show it in the temporary window's marker_lanlat.
     */
    @Override
    public void onMarkerDrag(Marker arg0) {
        str_latlng = marker.getPosition().latitude + ","
                + marker.getPosition().longitude;
        marker_lanlat.setText(str_latlng);
    }

    @Override
    public void onMarkerDragEnd(Marker arg0) {
        str_latlng = marker.getPosition().latitude + ","
                + marker.getPosition().longitude;
        marker_lanlat.setText(str_latlng);
    }

    @Override
    public void onMarkerDragStart(Marker arg0) {
        str_latlng = marker.getPosition().latitude + ","
                + marker.getPosition().longitude;
        marker_lanlat.setText(str_latlng);
    }

    /**
     * Position of the latest long press; addMarkersToMap reads it.
     */
    private LatLng latlng = null;

    /**
     * Keeps a single temporary marker: removes the previous one, adds a draggable "t" marker
     * centred on latlng, and opens its confirm window.
     */
    private void addMarkersToMap() {
        if (marker != null) {
            marker.remove();
        }
        MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latlng).title("t")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.history_point))
                .perspective(true).draggable(true);
        marker = (Marker) mBaiduMap.addOverlay(option);
        showBaiduInfoWindow(marker);
    }

    @Override
    public void onMapLongClick(LatLng lanlng) {
        // The point and its "lat,lng" text are stored before drawing, because the window rendered
        // from addMarkersToMap reads str_latlng.
        latlng = new LatLng(lanlng.latitude, lanlng.longitude);
        str_latlng = lanlng.latitude + "," + lanlng.longitude;
        addMarkersToMap();
    }

    /**
     * Shared click handler for every view registered with this fragment: temporary-marker cancel
     * and confirm, the place-marker menu, its delete confirmation and the paging buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_quxiao:
                if (marker != null) {
                    marker.remove();
                    mBaiduMap.hideInfoWindow();
                }
                break;
            // Opens EXMarkerAddActivity in create mode (type 0) with the long-press position and
            // gid. It is started from the activity, so the result reaches the activity's
            // onActivityResult, not this fragment's, which handles only camera and album codes.
            case R.id.button_queren: {
                mBaiduMap.hideInfoWindow();
                type = 0;
                Intent intente = new Intent(getActivity(),
                        EXMarkerAddActivity.class);
                // 创建一个bundle对象
                Bundle bundle = new Bundle();
                bundle.putString("str_latlng", str_latlng);
                bundle.putInt("type", type);
                bundle.putInt("gid", gid);
                intente.putExtras(bundle);
                getActivity().startActivityForResult(intente, 10001);
                break;
            }
            case R.id.tixing:
                showDialog(getActivity());
                break;

            case R.id.shebeibt_prev:
                prevshebei();
                break;
            case R.id.shebeibt_next:
                nextshebei();
                break;
            // Edit mode (type 1) passes the current mapmarker's fields. Its group name is looked
            // up in EXData.biaozhu_tree_data by gid; when no group matches, groupname keeps its
            // previous value.
            case R.id.client_update: {
                dlg.cancel();
                type = 1;
                for (MarkerGroup mg : EXData.biaozhu_tree_data) {
                    if (mg.getId().intValue() == mapmarker.getGid().intValue()) {
                        groupname = mg.getName();
                        break;
                    }
                }
                Intent intente = new Intent(getActivity(),
                        EXMarkerAddActivity.class);
                // 创建一个bundle对象
                Bundle bundle = new Bundle();
                bundle.putString("str_latlng", mapmarker.getLat() + ","
                        + mapmarker.getLng());
                bundle.putString("groupname", groupname);
                bundle.putInt("type", type);
                bundle.putString("markername", mapmarker.getName());
                bundle.putString("markerdesc", mapmarker.getRemark());
                bundle.putInt("gid", mapmarker.getGid());
                bundle.putInt("mid", mapmarker.getId());
                intente.putExtras(bundle);
                getActivity().startActivityForResult(intente, 10001);
                break;
            }
            case R.id.client_del:
                showChooseDialog(
                        getActivity(),
                        getResources().getString(R.string.wenxintishi),
                        getResources().getString(R.string.querenshanchu));
                break;
            case R.id.client_cancel:
                dlg.cancel();
                break;
            // Hides the window, closes the confirmation and deletes mapmarker on the server.
            case R.id.btn_ok:
                mBaiduMap.hideInfoWindow();
                dlgd.cancel();
                deleteMarker();
                break;
            case R.id.btn_cancel:
                dlgd.cancel();
                break;
        }
    }

    /**
     * Delayed UI work for the shake handler. STOPSHAKE, sent 2000 ms after a handled shake, stops
     * vibration and re-arms the sensor.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDESHEBEILINEAR:
                    if (shebeifenyebtnlinear != null) {
                        shebeifenyebtnlinear.setVisibility(View.GONE);
                    }
                    break;
                case STOPSHAKE:
                    if (mVibrator != null && mShakeListener != null) {
                        mVibrator.cancel();
                        mShakeListener.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each shake opens the next vehicle in EXData.shebeiId_list. The first shake with currIndex -1
     * reopens the selection and sets currIndex to 0. Later shakes step forward and wrap to 0 when
     * the next index would reach EXData.shebei_map's size; with 3 vehicles, index 2 wraps to 0.
     * The sensor is stopped until STOPSHAKE restarts it, so shakes in that window are ignored.
     */
    ShakeListener.OnShakeListener onshake = new ShakeListener.OnShakeListener() {
        @Override
        public void onShake() {
            try {
                if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
                        && EXData.shebei_marker_baidumap != null
                        && EXData.shebei_marker_baidumap.size() > 0
                        && EXData.shebeiId_list != null
                        && EXData.shebeiId_list.size() > 0) {
                    int openvhcid = 0;
                    if (currIndex == -1 && selectVehicle != null) {
                        openvhcid = selectVehicle.getId();
                        currIndex++;
                    } else {
                        if (currIndex + 1 >= EXData.shebei_map.size()) {
                            currIndex = 0;
                            openvhcid = EXData.shebeiId_list.get(currIndex);
                        } else {
                            openvhcid = EXData.shebeiId_list.get(currIndex + 1);
                            currIndex++;
                        }
                    }
                    if (openvhcid > 0) {
                        showSheBeiInfo(openvhcid);
                    }
                    startVibrato();

                    if (mShakeListener != null) {
                        mShakeListener.stop();
                    }

                    android.os.Message msg = new android.os.Message();
                    msg.what = STOPSHAKE;
                    handler.sendMessageDelayed(msg, 2000);

                    if (currmarker != null) {
                        showBaiduInfoWindow(currmarker);
                    }
                }
            } catch (Exception e) {
                // Any failure resets the position to -1, so the next shake starts again from the
                // selection.
                currIndex = -1;
            }
        }
    };
    private PopupWindow popupWindow;
    private View popupWindow_view;
    /**
     * Message codes handled by handler.
     */
    public static final int HIDESHEBEILINEAR = 0;
    public static final int STOPSHAKE = 1;
    private Vibrator mVibrator;

    /**
     * Makes vhcId the selection and opens its info window. The marker is updated in place when
     * registered and added otherwise, as in addSheBeiToMap. The id must be present in
     * EXData.shebei_map.
     */
    public void showSheBeiInfo(int vhcId) {
        Vehicle vehicle = EXData.shebei_map.get(vhcId + "");
        if (userSetting.getMapProvider() == 1) {// 百度地图
            if (ZHUIZONG_STATE == 1) {// 开启追踪状态
                if (selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
                    cancelZhuiZong();
                }
            }
        }
        selectVehicle = EXData.shebei_map.get(vhcId + "");
        EXData.currvhc = selectVehicle;
        Marker marker = EXData.shebei_marker_baidumap.get(selectVehicle.getId()
                + "");
        MarkerOptions markerOptions = EXBaiduMapTool.addVhcMarker(
                getActivity(), selectVehicle, userSetting.getShowSheBeiName());
        if (marker != null) {
            marker.setTitle(markerOptions.getTitle());
            marker.setIcon(markerOptions.getIcon());
            if (markerOptions.getPosition() != null) {
                marker.setPosition(markerOptions.getPosition());
            }
        } else {
            marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            EXData.shebei_marker_baidumap.put(selectVehicle.getId() + "",
                    marker);
        }
        // showBaiduInfoWindow inflates and renders a new window each time, so reopening after
        // every refresh keeps the shown data current.
        showBaiduInfoWindow(marker);

        // Clearing text and focus leaves the selected name visible only as the hint.
        sousuoTxt.setHint(selectVehicle.getName());
        sousuoTxt.setText("");
        sousuoTxt.clearFocus();
    }

    /**
     * 显示标注的信息框
     *
     * @param mId
     */
    public void showBiaoZhuInfo(int mId) {
        // Saved markers are always removed and recreated, then registered and opened. The id must
        // be present in EXData.biaozhu_map.
        Marker marker = EXData.biaozhu_marker_baidumap.get(mId + "");

        if (marker != null) {
            marker.remove();
        }
        MapMarker mMarker = EXData.biaozhu_map.get(mId + "");
        marker = EXBaiduMapTool.addMarkerForMarker(getActivity(),
                mBaiduMap, mMarker);
        EXData.biaozhu_marker_baidumap.put(mMarker.getId() + "", marker);

        showBaiduInfoWindow(marker);
    }

    /**
     * Redraws every circle from SheFangDB. All previous circles are removed, then one circle is
     * drawn per row whose vehicle is in EXData.shebei_map. Each is centred on the vehicle's
     * offset-corrected position passed through EXBaiduMapTool.Convert_GCJ02_To_BD09, with a radius
     * of getCircle() metres. Rows for unknown vehicles draw nothing.
     */
    public void Circles() {
        if (list != null) {
            for (Circle circle : list) {
                circle.remove();
            }
            list.clear();
        }
        try {
            // Reads all rows on every call. A database error lands in the empty catch with no
            // circles left, since the old ones were already removed.
            sfbs = SheFangDB.getInstance(context).findAll();
            if (sfbs != null) {
                CircleOptions options;
                for (SheFangBean sfb : sfbs) {
                    Vehicle vhc = EXData.shebei_map.get(sfb.getVid() + "");
                    if (vhc != null) {
                        options = new CircleOptions()
                                .center(EXBaiduMapTool.Convert_GCJ02_To_BD09(
                                        vhc.getLat().floatValue()
                                                + vhc.getLat_xz().floatValue(),
                                        vhc.getLng().floatValue()
                                                + vhc.getLng_xz().floatValue()))
                                .radius(sfb.getCircle())
                                .fillColor(Color.parseColor("#7f387ede"));
                        list.add((Circle) mBaiduMap.addOverlay(options));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void sheFang(int distance) {
        Circles();
    }

    /**
     * Returns to the centre pane and shows a photo marker built by EXBaiduMapTool.addPhotoMarker;
     * the marker is kept in no registry.
     */
    public void showPhoto(VhcPhoto photo) {
        ex_tab_jiankong.showCenterView();
        MarkerOptions markerOptions = EXBaiduMapTool.addPhotoMarker(
                getActivity(), photo);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        showBaiduInfoWindow(marker);
    }

    /**
     * 刷新用户设置界面
     *
     * @param us
     */
    public void refreshUserSetting(UserSetting us) {
        // Applies new settings. Clearing the map removes every overlay, so vehicle and place
        // markers are redrawn and registered again, replacing entries that point at removed
        // markers; circles and trail lines are not redrawn here. Any non-zero map type becomes
        // satellite.
        userSetting = us;
        mBaiduMap.clear();

        if (us.getMapType() == 0) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }

        // x.task().post runs the redraw on the UI thread after this method has returned.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (selectVehicle != null) {
                        EXData.currvhc = selectVehicle;
                    }
                    // Draws up to SHOW_MAX_SHEBEI vehicles in EXData.shebei_map's iteration order.
                    // With other vehicles hidden, only the selection is drawn, which needs
                    // selectVehicle to be non-null.
                    if (userSetting.getShowOtherSheBei()) {
                        int i = 0;
                        for (Vehicle vhc : EXData.shebei_map.values()) {
                            Context context = getActivity();
                            if (context != null) {
                                // The counter only rises when a marker is added, so the first
                                // SHOW_MAX_SHEBEI vehicles are drawn and the rest are skipped.
                                if (i < SHOW_MAX_SHEBEI) {
                                    MarkerOptions markerOptions = EXBaiduMapTool
                                            .addVhcMarker(context, vhc,
                                                    userSetting.getShowSheBeiName());
                                    Marker marker = (Marker) mBaiduMap
                                            .addOverlay(markerOptions);
                                    EXData.shebei_marker_baidumap.put(
                                            vhc.getId() + "", marker);
                                    i++;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        MarkerOptions markerOptions = EXBaiduMapTool
                                .addVhcMarker(getActivity(), selectVehicle,
                                        userSetting.getShowSheBeiName());
                        Marker marker = (Marker) mBaiduMap
                                .addOverlay(markerOptions);
                        EXData.shebei_marker_baidumap.put(
                                selectVehicle.getId() + "", marker);
                    }
                    // Place markers are redrawn only when shown in settings, capped at
                    // SHOW_MAX_BIAOZHU.
                    if (userSetting.getShowBiaoZhu()) {
                        int j = 0;
                        for (MapMarker mMarker : EXData.biaozhu_map.values()) {
                            Context context = getActivity();
                            if (context == null) {
                                break;
                            } else {
                                if (j < SHOW_MAX_BIAOZHU) {
                                    Marker marker = EXBaiduMapTool
                                            .addMarkerForMarker(context,
                                                    mBaiduMap, mMarker);
                                    EXData.biaozhu_marker_baidumap.put(
                                            mMarker.getId() + "", marker);
                                    j++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 设备信息弹框
     * view
     */
    public void renderVhc(Marker currmarker, View view) {
        // Fills the vehicle window and wires its buttons. The id cut from the title, as in
        // onMarkerClick, is used by button_guiji; the other buttons act on selectVehicle.
        String title = currmarker.getTitle();
        final String id = title.substring(0, title.indexOf("&")).replaceAll(
                "s", "");
        if (selectVehicle != null) {
            // The SIM lookup runs again only when the selected number changes. The shared status
            // text shows a placeholder until simKa's reply replaces it.
            if (!TextUtils.equals(simString, selectVehicle.getMobile())) {
                simString = selectVehicle.getMobile();
                EXData.baiDuSimString = "已用:获取中 剩余:获取中 过期:获取中";
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        simKa();
                    }
                });
            }
            // EXBaiduMapTool.InitWindowInfo fills the view from the vehicle and settings; without
            // a selection the window keeps its layout defaults.
            EXBaiduMapTool.InitWindowInfo(context, selectVehicle, view,
                    userSetting);
        }

        // locationBtn is shown for kind 0 only and triggers DanloadVehiclesByRangeInUser.
        if (EXData.kind == 0) {
            locationBtn = (TextView) view.findViewById(R.id.locationBtn);
            if (locationBtn.getVisibility() == View.GONE) {
                locationBtn.setVisibility(View.VISIBLE);
            }
            locationBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(context,
                            context.getString(R.string.dataSumbit));
                    DanloadVehiclesByRangeInUser();
                }
            });
        }

        Button bubblebtn = (Button) view.findViewById(R.id.bubblebtn);
        bubblebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BubbleAcitivty.class);
                // Request code 10000 is shared with button_xiangxi and button_shezhi; started from
                // the activity, their results go to the activity.
                getActivity().startActivityForResult(intent, 10000);
            }
        });

        Button button_xiangxi = (Button) view.findViewById(R.id.button_xiangxi);
        button_xiangxi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VhcDetailActivity.class);
                intent.putExtra("vehicle", selectVehicle);
                getActivity().startActivityForResult(intent, 10000);

            }
        });

        Button button_guanli = (Button) view.findViewById(R.id.button_guanli);
        button_guanli.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sheBeiGuanLi();
            }
        });

        Button button_guiji = (Button) view.findViewById(R.id.button_guiji);
        button_guiji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the vehicle by the id in this window's title, so the history opens for
                // the marker that was tapped.
                Vehicle vehicle = EXData.shebei_map.get(id);
                Intent intent = new Intent(getActivity(),
                        EXGuiJiActivity.class);
                intent.putExtra("id", vehicle.getId());
                intent.putExtra("name", vehicle.getName());
                getActivity().startActivity(intent);
            }
        });

        Button button_mingling = (Button) view.findViewById(R.id.button_mingling);
        button_mingling.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        OrderViewActivty.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                UtilData.vhcOrderId = selectVehicle.getId();
                intent.putExtra("vhc_mobileId", selectVehicle.getMobileId());
                intent.putExtra("vhc_gprs", selectVehicle.getGprs());
                intent.putExtra("vhc_name", selectVehicle.getName());
                intent.putExtra("vhc_lat",
                        selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue());
                intent.putExtra("vhc_lng",
                        selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue());
                getActivity().startActivityForResult(intent, REQUEST_CODE);
            }
        });

        Button button_tuku = (Button) view.findViewById(R.id.button_tuku);
        button_tuku.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        VhcPhotosActivity.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                intent.putExtra("vhcGprs", selectVehicle.getGprs());
                intent.putExtra("vhcName", selectVehicle.getName());
                getActivity().startActivityForResult(intent, 10002);
            }
        });

        Button button_obd = (Button) view.findViewById(R.id.button_obd);
        button_obd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOBDBySheBei();
            }
        });

        Button button_daohang = (Button) view.findViewById(R.id.button_daohang);
        button_daohang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                EXTabJianKongFm.isok = true;
                // Navigation needs a phone fix; with one, the route runs from the phone position
                // to the vehicle's offset-corrected position.
                if (mBaiduMap.getLocationData() == null) {
                    Toast.makeText(getActivity(), "正在获取位置信息", 2000).show();
                } else if (selectVehicle != null) {
                    slat = new com.amap.api.maps.model.LatLng(
                            mBaiduMap.getLocationData().latitude,
                            mBaiduMap.getLocationData().longitude);
                    elat = new com.amap.api.maps.model.LatLng(
                            selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue(),
                            selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue());
                    autonAvi(slat, elat);
                }

            }
        });

        // The SIM button follows the same permission rules as the SIM row in itemClick.
        simka = (Button) view.findViewById(R.id.button_simka);
        simka.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (EXData.kind == 0) {
                    if (EXData.utype != -1 && EXData.utype != 10) {
                        if (EXData.utype == 0 || EXData.utype == 1
                                || EXData.utype == 2) {
                            Intent intent;
                            intent = new Intent(getActivity(),
                                    SimSelectActivity.class);
                            intent.putExtra("vehicle", selectVehicle);
                            context.startActivity(intent);
                        }
                    } else {
                        Boolean flag = JsonUitl.is(991030);
                        if (flag) {
                            Intent intent;
                            intent = new Intent(getActivity(),
                                    SimSelectActivity.class);
                            intent.putExtra("vehicle", selectVehicle);
                            context.startActivity(intent);
                        } else {
                            ToastUtils
                                    .show(context, context.getResources()
                                            .getString(R.string.powersim));
                        }
                    }
                } else if (EXData.kind == 1) {
                    if (EXData.simPermissions) {
                        Intent intent;
                        intent = new Intent(getActivity(),
                                SimSelectActivity.class);
                        intent.putExtra("vehicle", selectVehicle);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context,
                                context.getResources().getString(
                                        R.string.powersim));
                    }
                }

            }
        });

        button_zhuizong = (Button) view.findViewById(R.id.button_zhuizong);
        // Toggles ZHUIZONG_STATE through openZhuiZong or cancelZhuiZong.
        button_zhuizong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZHUIZONG_STATE == 0) {
                    openZhuiZong();
                } else {
                    cancelZhuiZong();
                }
            }
        });

        Button button_jiejing = (Button) view.findViewById(R.id.button_jiejing);
        button_jiejing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        EXJieJingActivity.class);
                intent.putExtra("lat",
                        selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue());
                intent.putExtra("lng",
                        selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue());
                intent.putExtra("vhcName", selectVehicle.getName());
                getActivity().startActivity(intent);
            }
        });

        // ACTION_CALL dials directly and needs the CALL_PHONE permission; a null or blank phone
        // number shows a toast instead.
        Button button_hujiao = (Button) view.findViewById(R.id.button_hujiao);
        button_hujiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectVehicle.getPhone() != null
                        && !selectVehicle.getPhone().trim().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + selectVehicle.getPhone()));
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.konghaoma),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button button_shezhi = (Button) view.findViewById(R.id.button_shezhi);
        button_shezhi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SheZhiQiPaoActivity.class);
                intent.putExtra("userSetting", userSetting);
                getActivity().startActivityForResult(intent, 10000);
            }
        });

        Button button_paizhao = (Button) view.findViewById(R.id.button_paizhao);
        button_paizhao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // paizhaolistener starts the camera from the chooser's first entry and the album
                // from its second.
                paizhaodlg = DownShowDialog.showDialog(context,
                        paizhaolistener, "拍照", "相册");
            }
        });

        Button button_gengduo = (Button) view.findViewById(R.id.button_gengduo);
        button_gengduo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles the right pane with the selected vehicle's name before sliding it in.
                ex_gongneng
                        .setText(getActivity().getResources().getString(
                                R.string.ex_jiankong_gongneng)
                                + "(" + selectVehicle.getName() + ")");
                ex_tab_jiankong.showRightView();
            }
        });

        if (EXData.kind == 0) {
            button_paizhao.setVisibility(View.GONE);
        } else {
            button_paizhao.setVisibility(View.GONE);
        }
        // userSetting.getShowInfoBtns() is a bit mask with one bit per button from 0x001 to 0x200,
        // in this order: button_guiji, button_mingling, button_tuku, button_obd, button_daohang,
        // button_zhuizong, button_jiejing, button_hujiao, button_guanli, button_xiangxi. For
        // example 0x23 (35) keeps button_guiji, button_mingling and button_zhuizong visible and
        // hides the rest.
        if ((userSetting.getShowInfoBtns() & 0x01) == 1) {
            button_guiji.setVisibility(View.VISIBLE);// 可见
        } else {
            button_guiji.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000002) == 2) {
            button_mingling.setVisibility(View.VISIBLE);// 可见
        } else {
            button_mingling.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000004) == 4) {
            button_tuku.setVisibility(View.VISIBLE);// 可见
        } else {
            button_tuku.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000008) == 8) {
            button_obd.setVisibility(View.VISIBLE);// 可见
        } else {
            button_obd.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000010) == 16) {
            button_daohang.setVisibility(View.VISIBLE);// 可见
        } else {
            button_daohang.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000020) == 32) {
            button_zhuizong.setVisibility(View.VISIBLE);// 可见
        } else {
            button_zhuizong.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000040) == 64) {
            button_jiejing.setVisibility(View.VISIBLE);// 可见
        } else {
            button_jiejing.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000080) == 128) {
            button_hujiao.setVisibility(View.VISIBLE);// 可见
        } else {
            button_hujiao.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000100) == 256) {
            button_guanli.setVisibility(View.VISIBLE);// 可见
        } else {
            button_guanli.setVisibility(View.GONE);// 隐藏
        }
        if ((userSetting.getShowInfoBtns() & 0x00000200) == 512) {
            button_xiangxi.setVisibility(View.VISIBLE);// 可见
        } else {
            button_xiangxi.setVisibility(View.GONE);// 隐藏
        }
    }

    TextView hide_tv;
    private TextView ex_gongneng;

    /**
     * 弹出导航相关的现实标注
     *
     * @param type
     */
    public void renderMarker(Marker currmarker, View view, int type) {
        // type 0 renders the window of a saved "m" marker; any other value renders the temporary
        // "t" marker window.
        if (type == 0) {
            marker_message = (TextView) view.findViewById(R.id.marker_message);
            tixing = (Button) view.findViewById(R.id.tixing);
            markerbtn_daohang = (Button) view
                    .findViewById(R.id.markerbtn_daohang);
            tixing.setOnClickListener(this);
            markerbtn_daohang.setOnClickListener(this);
            // This listener replaces the one set two lines above, so the button routes from the
            // phone fix to the marker through autonAvi instead of reaching onClick.
            markerbtn_daohang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXTabJianKongFm.isok = false;
                    if (mBaiduMap.getLocationData() == null) {// 获取当前位置失败
                        Toast.makeText(getActivity(), "正在获取位置信息", 2000)
                                .show();
                    } else {
                        slat = new com.amap.api.maps.model.LatLng(
                                mBaiduMap.getLocationData().latitude,
                                mBaiduMap.getLocationData().longitude);
                        elat = new com.amap.api.maps.model.LatLng(
                                currmarker.getPosition().latitude,
                                currmarker.getPosition().longitude);
                        autonAvi(slat, elat);
                    }
                }
            });
            // Titles look like "m<id>&<text>": the text after "&" is shown and the part before it
            // selects mapmarker. For example "m42&Depot" shows "Depot" and looks up "42".
            marker_message.setText(currmarker.getTitle().substring(
                    currmarker.getTitle().indexOf("&") + 1));
            String title = currmarker.getTitle().substring(0,
                    currmarker.getTitle().indexOf("&"));
            getMarker(title);
        } else {
            marker_lanlat = (TextView) view.findViewById(R.id.marker_lanlat);
            button_queren = (Button) view.findViewById(R.id.button_queren);
            button_quxiao = (Button) view.findViewById(R.id.button_quxiao);
            button_daohang = (Button) view.findViewById(R.id.button_daohang);

            // button_quxiao and button_queren reach onClick; button_daohang's listener is replaced
            // just below.
            button_quxiao.setOnClickListener(this);
            button_queren.setOnClickListener(this);
            button_daohang.setOnClickListener(this);

            button_daohang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXTabJianKongFm.isok = false;
                    if (mBaiduMap.getLocationData() == null) {
                        Toast.makeText(getActivity(), "正在获取位置信息", 2000)
                                .show();
                    } else {

                        slat = new com.amap.api.maps.model.LatLng(
                                mBaiduMap.getLocationData().latitude,
                                mBaiduMap.getLocationData().longitude);
                        elat = new com.amap.api.maps.model.LatLng(
                                currmarker.getPosition().latitude,
                                currmarker.getPosition().longitude);
                        autonAvi(slat, elat);
                    }
                }
            });
            // Shows the position text stored by the long press.
            marker_lanlat.setText(str_latlng);
        }
    }

    /**
     * Opens the device edit screen when utype is neither -1 nor 10 and JsonUitl.is reports any one
     * of the listed codes; otherwise a permission toast is shown. EXData.updateChePai is reset
     * before the screen opens.
     */
    public void sheBeiGuanLi() {
        if (EXData.utype != -1 && EXData.utype != 10) {
            boolean isfind = JsonUitl.is(103000);
            boolean isfind2 = JsonUitl.is(103030);

            if (isfind || isfind2 || JsonUitl.is(992010)
                    || JsonUitl.is(992020) || JsonUitl.is(992030)
                    || JsonUitl.is(992060) || JsonUitl.is(992070)) {
                EXData.updateChePai = false;
                Intent intent = new Intent(context,
                        DanVehicleUpdateActivity.class);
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
        } else {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.powershebei));
        }
    }

    /**
     * Requests one OBD record for the selected vehicle (offsetTime 0, length 1, type 0). When data
     * is present, its first entry goes to VhcOBDActivity as a JSON string; an empty array gives a
     * no-data toast and success false a failure toast.
     */
    public void loadOBDBySheBei() {
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", EXData.version + "");
        params.addBodyParameter("method", "loadOBD");
        params.addBodyParameter("uid", EXData.uid + "");
        params.addBodyParameter("vid", selectVehicle.getId() + "");
        params.addBodyParameter("key", EXData.key);
        params.addBodyParameter("offsetTime", 0 + "");
        params.addBodyParameter("length", 1 + "");
        params.addBodyParameter("type", 0 + "");
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String result = res.result;
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil
                                    .getJSONObject(result);
                            try {
                                boolean isSuc = jsonObject.getBoolean("success");
                                if (isSuc) {
                                    JSONArray jsonArrData = jsonObject
                                            .getJSONArray("data");
                                    System.out.println("jsonArrData"
                                            + jsonArrData);
                                    // 有的 设备显示获取车辆OBD信息成功
                                    // 获取不到OBD信息
                                    if (jsonArrData.length() > 0) {
                                        Intent intent = new Intent(
                                                getActivity(),
                                                VhcOBDActivity.class);
                                        intent.putExtra("vhcId",
                                                selectVehicle.getId());
                                        intent.putExtra("vhcName",
                                                selectVehicle.getName());
                                        intent.putExtra("OBDJsonObj",
                                                jsonArrData.getJSONObject(0)
                                                        .toString());
                                        getActivity().startActivity(intent);
                                    } else {
                                        ToastUtils
                                                .show(context,
                                                        context.getString(R.string.noOBDData));
                                    }
                                } else {
                                    ToastUtils.show(
                                            context,
                                            context.getString(R.string.loadVhcOBDFail));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * Deletes mapmarker on the server. On success it removes the map marker, the entry in its
     * group's list and the EXData.biaozhu_map entry, then sends message 4. The loading dialog
     * closes on every reply, and success false changes no local state.
     */
    private void deleteMarker() {// 删除标注
        dialog = UpdateUi.createLoadingDialog(getActivity(),
                getResources().getString(R.string.dataSumbit));
        dialog.show();
        // This request goes to UtilData.address rather than EXData.sip.
        String url = "http://" + UtilData.address + ":89" + "/gpsonline/NBAPI";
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
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.show(context, "请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        dialog.dismiss();
                        String result = res.result;
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil
                                    .getJSONObject(result);
                            try {
                                Boolean flag = jsonObject.getBoolean("success");
                                if (flag) {
                                    dialog.hide();
                                    Marker mk = EXData.biaozhu_marker_baidumap
                                            .get(mapmarker.getId() + "");
                                    if (mk != null) {
                                        mk.remove();
                                    }
                                    MapMarker mm;
                                    // Only the group whose id equals the marker's gid loses the
                                    // entry.
                                    for (MarkerGroup group : EXData.biaozhu_tree_data) {
                                        if (group.getId().intValue() == mapmarker.getGid().intValue()) {
                                            mm = EXData.biaozhu_map
                                                    .get(mapmarker.getId() + "");
                                            group.getList().remove(mm);
                                        }
                                    }
                                    // 移除这个地图的标注
                                    EXData.biaozhu_map.remove(mapmarker
                                            .getId() + "");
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
     * Shows the place-marker menu as a full-width dialog at the bottom, with its three entries
     * handled in onClick. dlg must exist before showChooseDialog or client_cancel uses it.
     */
    public void showDialog(Activity activity) {
        dlg = new AlertDialog.Builder(activity).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content is set on the window after show, replacing the default dialog layout; the
        // views are then found through the window.
        window.setContentView(R.layout.item_client_update);
        window.setGravity(Gravity.BOTTOM);
        TextView client_update = (TextView) window
                .findViewById(R.id.client_update);
        TextView client_del = (TextView) window.findViewById(R.id.client_del);
        TextView client_cancel = (TextView) window
                .findViewById(R.id.client_cancel);

        client_update.setOnClickListener(this);
        client_del.setOnClickListener(this);
        client_cancel.setOnClickListener(this);
    }

    /**
     * Closes the menu dialog first, then shows a confirmation whose OK and cancel buttons reach
     * onClick.
     */
    public void showChooseDialog(Activity activity, String title, String content) {
        dlg.cancel();
        dlgd = new AlertDialog.Builder(activity).create();
        dlgd.show();

        Window window = dlgd.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /**
     * Needs a phone fix: with one it calls launchNavigator, otherwise it shows a toast.
     */
    public void openDaoHang(Double lat, Double lng) {
        if (mBaiduMap.getLocationData() != null) {
            launchNavigator(mBaiduMap, lat, lng);
        } else {
            String str = getResources().getString(R.string.dingweipower);
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    public void showWayInfo() {

    }

    /**
     * 点标车辆追踪.
     */
    public void openZhuiZong() {
        // Turns ZHUIZONG_STATE on, swaps button_zhuizong's top icon to the cancel icon and shows
        // the distance. The trail itself grows on later refreshes through
        // loadVehiclesByRangeInUser and addSheBeiToMap.
        ZHUIZONG_STATE = 1;
        Drawable zhuizongqx;
        zhuizongqx = getResources().getDrawable(R.drawable.ex_ico_zhuizong_quxiao);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum dimensions first.
        zhuizongqx.setBounds(0, 0, zhuizongqx.getMinimumWidth(),
                zhuizongqx.getMinimumHeight());
        button_zhuizong.setCompoundDrawables(null, zhuizongqx, null, null);
        String str = getResources().getString(R.string.zhuizongkaiqi);
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        UserDis();
    }

    /**
     * While ZHUIZONG_STATE is 1 and both a fix and a selection exist, shows the phone-to-vehicle
     * distance in kilometres to two decimals; for example 12345 m becomes 12.345 before
     * HelpUtil.convertDoubleFix(…, 2). With ZHUIZONG_STATE 0 the distance row is hidden and paging
     * is shown. The work is posted to the UI thread through x.task().post.
     */
    public void UserDis() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (ZHUIZONG_STATE == 1) {
                    if (mBaiduMap.getLocationData() != null) {
                        if (selectVehicle != null) {
                            // The distance row takes the place of the paging row while following.
                            julibtnlinear.setVisibility(View.VISIBLE);
                            shebeifenyebtnlinear.setVisibility(View.GONE);
                            LatLng slatlng = new LatLng(mBaiduMap
                                    .getLocationData().latitude, mBaiduMap
                                    .getLocationData().longitude);
                            // The vehicle position includes its _xz offsets, the same position
                            // that is sent to other screens.
                            LatLng latlng = new LatLng(
                                    selectVehicle.getLat()
                                            + selectVehicle.getLat_xz(),
                                    selectVehicle.getLng()
                                            + selectVehicle.getLng_xz());

                            julitext.setText(""
                                    + HelpUtil
                                    .convertDoubleFix(
                                            DistanceUtil
                                                    .getDistance(slatlng,
                                                            latlng) / 1000,
                                            2));
                        }
                    }
                } else {
                    julibtnlinear.setVisibility(View.GONE);
                    shebeifenyebtnlinear.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 取消车辆追踪所做的一些后台工作
     */
    public void cancelZhuiZong() {
        // Ends follow mode: removes every trail marker and segment and the green line, restores
        // the icon, empties the marker list and switches back to the paging row.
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
        Drawable zhuizongqx;
        zhuizongqx = getResources().getDrawable(R.drawable.ex_ico_zhuizong);
        zhuizongqx.setBounds(0, 0, zhuizongqx.getMinimumWidth(),
                zhuizongqx.getMinimumHeight());
        button_zhuizong.setCompoundDrawables(null, zhuizongqx, null, null);
        ZHUIZONG_Marker.clear();
        String str = getResources().getString(R.string.zhuizongguanbi);
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        julibtnlinear.setVisibility(View.GONE);
        shebeifenyebtnlinear.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a map type broadcast with cn.lantaria.map.maptype. The extra maptype 0 sets normal,
     * 1 satellite, and 2 turns traffic on and returns before traffic is reset; -1 or a missing
     * extra reapplies userSetting's type. Every other path ends with traffic off. Nothing changes
     * until the map and settings exist.
     */
    public class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int maptype = intent.getIntExtra("maptype", -1);
                if (mBaiduMap != null && userSetting != null) {
                    if (userSetting == null) {
                        userSetting = UserSettingDB.getInstance(
                                getActivity().getApplicationContext())
                                .findUserSettingByUVId(EXData.uid, EXData.kind);
                    }
                    if (maptype == -1 && userSetting != null) {
                        if (userSetting.getMapType() == 0) {
                            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        } else if (userSetting.getMapType() == 1) {
                            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        } else if (userSetting.getMapType() == 2) {
                            mBaiduMap.setTrafficEnabled(true);
                            return;
                        }
                    } else {
                        if (maptype == 0) {
                            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        } else if (maptype == 1) {
                            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        } else if (maptype == 2) {
                            mBaiduMap.setTrafficEnabled(true);
                            return;
                        }
                    }
                    mBaiduMap.setTrafficEnabled(false);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Opens the info window for a marker according to its title prefix, first hiding the three
     * map-style tabs, which onMapClick shows again. Vehicle windows are kept in shebeiInfoWindow
     * so addSheBeiToMap can reopen them; other windows use a local view. Any open window is
     * hidden, the map centres on the marker and the new window appears at its position; tapping
     * the window closes it.
     */
    public void showBaiduInfoWindow(Marker marker) {
        tabmap.setVisibility(View.GONE);
        tabweixing.setVisibility(View.GONE);
        tablukuang.setVisibility(View.GONE);
        View mPopView = null;
        if (marker.getTitle().startsWith("s")) {
            shebeiInfoWindow = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ex_show_top_baidushebei, null);
            renderVhc(marker, shebeiInfoWindow);
        } else if (marker.getTitle().startsWith("m")) {
            mPopView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ex_show_top_baidubiaozhu, null);
            renderMarker(marker, mPopView, 0);
        } else if (marker.getTitle().startsWith("t")) {
            mPopView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ex_show_baidubiaozhu, null);
            renderMarker(marker, mPopView, 1);
        } else if (marker.getTitle().startsWith("z")) {
            mPopView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ex_show_infowindow, null);
            TextView text = (TextView) mPopView.findViewById(R.id.marker_message);
            // z markers show their title minus its first letter.
            text.setText(marker.getTitle().substring(1));
        }
        if (mPopView == null && shebeiInfoWindow != null) {
            shebeiInfoWindow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.hideInfoWindow();
                }
            });
            mBaiduMap.hideInfoWindow();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
            mBaiduMap.animateMapStatus(u);
            mBaiduMap.showInfoWindow(new InfoWindow(shebeiInfoWindow, marker.getPosition(), 0));
        } else if (mPopView != null) {
            mPopView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.hideInfoWindow();
                }
            });
            mBaiduMap.hideInfoWindow();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
            mBaiduMap.animateMapStatus(u);
            mBaiduMap.showInfoWindow(new InfoWindow(mPopView, marker.getPosition(), 0));
        }
    }

    private void launchNavigator(BaiduMap baidumap, Double lat, Double lng) {
    }

    /**
     * Android vibration patterns start with a pause: wait 500 ms, vibrate 200 ms, wait 500 ms,
     * vibrate 200 ms. Repeat index -1 plays the pattern once.
     */
    public void startVibrato() {
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
        }
    }

    /**
     * Steps currIndex back one and opens that vehicle. At index 0 a press moves to -1 without
     * opening anything and greys the previous arrow, so the next shake or getShebeiIndex starts
     * again from the selection.
     */
    public void prevshebei() {

        if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
                && EXData.shebei_marker_baidumap != null
                && EXData.shebei_marker_baidumap.size() > 0
                && EXData.shebeiId_list != null
                && EXData.shebeiId_list.size() > 0) {
            int openvhcid = 0;
            if (currIndex > 0) {
                currIndex--;
                openvhcid = EXData.shebeiId_list.get(currIndex);
                if (openvhcid > 0) {
                    shebeibt_prev.setBackgroundResource(R.drawable.map_left);
                    shebeibt_next.setBackgroundResource(R.drawable.map_right);
                    showSheBeiInfo(openvhcid);
                }
            } else {
                if (currIndex == 0) {
                    currIndex--;
                }
                shebeibt_prev.setBackgroundResource(R.drawable.map_left_hui);
                shebeibt_next.setBackgroundResource(R.drawable.map_right);
            }
            hideshebeibtnlinear();
        }
    }

    /**
     * Steps forward unless currIndex + 1 equals EXData.shebei_map's size, in which case the next
     * arrow is greyed instead; with 4 vehicles, index 3 stays put. From -1 the first press opens
     * index 0.
     */
    public void nextshebei() {
        if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
                && EXData.shebei_marker_baidumap != null
                && EXData.shebei_marker_baidumap.size() > 0
                && EXData.shebeiId_list != null
                && EXData.shebeiId_list.size() > 0) {
            int openvhcid = 0;
            if (currIndex + 1 == EXData.shebei_map.size()) {
                shebeibt_prev.setBackgroundResource(R.drawable.map_left);
                shebeibt_next.setBackgroundResource(R.drawable.map_right_hui);
            } else {
                currIndex++;
                openvhcid = EXData.shebeiId_list.get(currIndex);
                if (openvhcid > 0) {
                    shebeibt_prev.setBackgroundResource(R.drawable.map_left);
                    shebeibt_next.setBackgroundResource(R.drawable.map_right);
                    showSheBeiInfo(openvhcid);
                }
            }
            hideshebeibtnlinear();
        }
    }

    /**
     * Static, so every instance of this fragment shares the last green follow line; addSheBeiToMap
     * replaces it and cancelZhuiZong removes it.
     */
    private static PolylineOptions currpolylineoptions;
    private static Polyline currzuizong;

    public void hideshebeibtnlinear() {
    }

    /**
     * Sets currIndex only when it is -1 and the id is listed, then shows the paging row whenever
     * an index is known.
     */
    public void getShebeiIndex(int id) {
        try {
            if (currIndex == -1 && EXData.shebeiId_list != null
                    && EXData.shebeiId_list.size() > 0
                    && EXData.shebeiId_list.indexOf(id) > -1) {
                currIndex = EXData.shebeiId_list.indexOf(id);
            }
            if (currIndex > -1) {
                shebeifenyebtnlinear.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    /**
     * Records what the position requests need: the centre, a corner point and the zoom.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mspstatus) {
        centerlatlnt = mspstatus.target;
        // fromScreenLocation(0, height) converts the bottom-left pixel of the map view, so the
        // radius sent later is the distance from centre to corner.
        lefttoplatlnt = mBaiduMap.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
        maxzoom = mspstatus.zoom;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    /**
     * Opens AMap's driving route page from slatlng to elatlng; route events and speech come back
     * through a new naviInfoCallback.
     */
    public void autonAvi(com.amap.api.maps.model.LatLng slatlng,
                         com.amap.api.maps.model.LatLng elatlng) {

        // Start and end POIs get fixed display names and empty ids.
        Poi start = new Poi("我的位置", slatlng, "");
        Poi end = new Poi("车的位置", elatlng, "");
        AmapNaviPage.getInstance().showRouteActivity(context,
                new AmapNaviParams(start, null, end, AmapNaviType.DRIVER),
                new naviInfoCallback());
    }

    /**
     * Saved marker whose window was rendered last; edit and delete act on it.
     */
    MapMarker mapmarker = null;
    /**
     * 0 for create or 1 for edit, sent to EXMarkerAddActivity.
     */
    private int type = 0;
    private String groupname;

    // 点标的信息实地址
    private void getMarker(String id) {
        // Removes every "m" from the title prefix to get the key, so "m42" gives "42"; an unknown
        // id leaves mapmarker null.
        mapmarker = EXData.biaozhu_map.get(id.replace("m", ""));
    }

    /**
     * Queries SIM card data for simString. With flag true, the shared text shows used and
     * remaining traffic, each divided by 1024 and suffixed "M", plus the expiry; for example
     * defaultGprsCount 30720 and gprs 10240 give used 10.0 and remaining 20.0. Otherwise the
     * server's error text is shown. EXData.wulianka is updated when present.
     */
    public void simKa() {// 用接口查询卡的信息
        String url = "http://sim.provider.example/sim/card/api/weixin/queryCard.do?";

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", simString);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        try {
                            String result = res.result;
                            String shengYu, expireTime;

                            // Parsed with JSONObject directly, so a malformed body falls into the
                            // empty catch and the placeholder text stays.
                            JSONObject jsondata = new JSONObject(result);
                            boolean state = jsondata.getBoolean("flag");

                            if (state) {
                                JSONObject jsonresult = jsondata
                                        .getJSONObject("result");
                                double defaultGprsCount = jsonresult
                                        .getInt("defaultGprsCount") / 1024.0;
                                double gprs = jsonresult.getInt("gprs") / 1024.0;
                                shengYu = String.valueOf(defaultGprsCount - gprs);
                                expireTime = jsonresult
                                        .getString("expireTime"); // 卡的过期时间
                                EXData.baiDuSimString = "已用:" + gprs + "M"
                                        + "  剩余:" + shengYu + "M" + " 过期:"
                                        + expireTime;
                            } else {
                                EXData.baiDuSimString = jsondata.getString("error");
                            }
                            if (EXData.wulianka != null) {
                                EXData.wulianka
                                        .setText(EXData.baiDuSimString);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * A tap on empty map closes any info window and brings back the map-style tabs that
     * showBaiduInfoWindow hid.
     */
    @Override
    public void onMapClick(LatLng point) {
        mBaiduMap.hideInfoWindow();
        tabmap.setVisibility(View.VISIBLE);
        tabweixing.setVisibility(View.VISIBLE);
        tablukuang.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    private Handler mainHandler;

    /**
     * Manual refresh triggered from the window's locationBtn. It builds the same request as
     * loadVehiclesByRangeInUser except for the radius. The radius is 0 until the map settles, then
     * the corner-to-centre distance with no 1000 m floor, and visualvids does not override it; a
     * 640 m distance is sent as 640. The reply is handled the same way.
     */
    public void DanloadVehiclesByRangeInUser() {
        if (selectVehicle != null) {
            mainHandler.sendEmptyMessage(1);
            if (ZHUIZONG_STATE == 1) {
                MarkerOptions markerOptionsZ = EXBaiduMapTool
                        .addZhuiZongMarker(getActivity(), selectVehicle, false);
                ZHUIZONG_Marker.add((Marker) mBaiduMap.addOverlay(markerOptionsZ));
            }
        } else {
            if (EXData.kind != 1) {
                return;
            }
        }

        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        if (EXData.kind == 0 && selectVehicle != null) {
            params.addBodyParameter("version", 3 + "");// 请求的版本
            params.addBodyParameter("method", "loadVehiclesByRangeInUser");
            params.addBodyParameter("uid", EXData.uid + "");
            params.addBodyParameter("key", EXData.key);
            params.addBodyParameter("timestamp", EXData.timestamp + "");
            params.addBodyParameter("vid", selectVehicle.getId() + "");
            double d = 0;
            if (mBaiduMap != null) {
                if (centerlatlnt != null && lefttoplatlnt != null) {
                    d = DistanceUtil.getDistance(lefttoplatlnt, centerlatlnt);
                    params.addBodyParameter("lng",
                            centerlatlnt.longitude + "");
                    params.addBodyParameter("lat",
                            centerlatlnt.latitude + "");
                } else {
                    params.addBodyParameter("lng", 108.8888 + "");
                    params.addBodyParameter("lat", 34.4444 + "");
                }
            } else {
                params.addBodyParameter("lng", 108.8888 + "");
                params.addBodyParameter("lat", 34.4444 + "");
            }
            if (!EXData.visualvids.equals("") && EXData.visualvids.length() > 0) {
                url = url + "?" + EXData.visualvids;
            }
            params.addBodyParameter("radius", d + "");
            if (EXData.shebei_map != null) {
                if (EXData.shebei_map.size() < 10) {// 数量小于10
                    params.addBodyParameter("maxnum", 100 + "");
                } else {// 数量大于10
                    if (maxzoom <= 6) {
                        params.addBodyParameter("maxnum", 100 + "");
                    } else if (maxzoom > 6 && maxzoom <= 11) {
                        params.addBodyParameter("maxnum", 500 + "");
                    } else {
                        params.addBodyParameter("maxnum", 1000 + "");
                    }
                }
            } else {
                if (maxzoom <= 6) {
                    params.addBodyParameter("maxnum", 100 + "");
                } else if (maxzoom > 6 && maxzoom <= 11) {
                    params.addBodyParameter("maxnum", 500 + "");
                } else {
                    params.addBodyParameter("maxnum", 1000 + "");
                }
            }
        } else if (EXData.kind == 1) {
            params.addBodyParameter("version", EXData.version + "");
            params.addBodyParameter("method", "loadVehiclesInVehicle");
            params.addBodyParameter("vid", EXData.vid + "");
            params.addBodyParameter("key", EXData.key);
            params.addBodyParameter("timestamp", EXData.timestamp + "");
        } else if (EXData.kind == -1 && selectVehicle != null) {
            params.addBodyParameter("version", EXData.version + "");
            params.addBodyParameter("method", "loadVehiclesInVehicle");
            params.addBodyParameter("vid", selectVehicle.getId() + "");
            params.addBodyParameter("key", "experience");
            params.addBodyParameter("timestamp", EXData.timestamp + "");

            System.out.println(url + "?version=" + EXData.version
                    + "&method=loadVehiclesInVehicle&vid="
                    + selectVehicle.getId() + "&key=experience&timestamp="
                    + EXData.timestamp);
        }
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GlobalApplication.activitylist.size();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        try {
                            int size = GlobalApplication.activitylist.size();
                            // The same activity-count gate as in loadVehiclesByRangeInUser.
                            if (size > 1) {
                                String result = res.result;
                                if (result != null) {
                                    JSONObject jsonObject = HelpUtil
                                            .getJSONObject(result);
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("data");
                                    JSONObject everyVhcJsonObject;
                                    Vehicle vhc = null;
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        Context context = getActivity();
                                        if (context == null) {
                                            break;
                                        }
                                        everyVhcJsonObject = jsonArray
                                                .getJSONObject(j);
                                        vhc = EXData
                                                .jsonObjToVhcByKind(
                                                        everyVhcJsonObject,
                                                        EXData.kind);
                                        if (vhc != null) {
                                            if (vhc.isOnline()) {
                                                if (EXData.onlinevhccount
                                                        .indexOf(vhc.getId()) == -1) {
                                                    HelpUtil.addOnlineId(
                                                            EXData.shebeiId_list,
                                                            vhc.getId());
                                                }
                                            } else {
                                                HelpUtil.removeInteger(
                                                        EXData.onlinevhccount,
                                                        vhc.getId());
                                            }
                                        }
                                        if (selectVehicle == null) {
                                            addSheBeiToMap(context, vhc);
                                            MapStatusUpdate u = MapStatusUpdateFactory
                                                    .newLatLng(new LatLng(vhc
                                                            .getLat(), vhc
                                                            .getLng()));
                                            mBaiduMap.animateMapStatus(u);
                                            selectVehicle = vhc;
                                            EXData.currvhc = selectVehicle;
                                            mainHandler.sendEmptyMessage(3);
                                            mainHandler.sendEmptyMessage(6);
                                        } else {
                                            if (selectVehicle.getId().intValue() == vhc
                                                    .getId().intValue()) {
                                                addSheBeiToMap(context, vhc);
                                                if (EXData.kind == 1
                                                        || ZHUIZONG_STATE == 1) {
                                                    MapStatusUpdate u = MapStatusUpdateFactory
                                                            .newLatLng(new LatLng(
                                                                    vhc.getLat(),
                                                                    vhc.getLng()));
                                                    mBaiduMap.animateMapStatus(u);
                                                }
                                                selectVehicle = vhc;
                                                showSheBeiInfo(vhc.getId());
                                                mainHandler.sendEmptyMessage(6);
                                            } else {
                                                if (userSetting
                                                        .getShowOtherSheBei()) {
                                                    if (EXData.shebei_marker_baidumap
                                                            .get(vhc.getId()
                                                                    + "") != null
                                                            || EXData.shebei_marker_baidumap
                                                            .size() < SHOW_MAX_SHEBEI) {
                                                        addSheBeiToMap(context,
                                                                vhc);
                                                        if (EXData.kind == 1) {
                                                            MapStatusUpdate u = MapStatusUpdateFactory
                                                                    .newLatLng(new LatLng(
                                                                            vhc.getLat(),
                                                                            vhc.getLng()));
                                                            mBaiduMap
                                                                    .animateMapStatus(u);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("cn.lantaria.vhc.fenzu.refresh");
                                    getActivity().sendBroadcast(intent);
                                    EXData.timestamp = jsonObject
                                            .getLong("timestamp");

                                    intent = new Intent();
                                    intent.setAction("cn.lantaria.vhc.jiejing.refresh");
                                    intent.putExtra(
                                            "lat",
                                            selectVehicle.getLat().doubleValue()
                                                    + selectVehicle
                                                    .getLat_xz().doubleValue());
                                    intent.putExtra(
                                            "lng",
                                            selectVehicle.getLng().doubleValue()
                                                    + selectVehicle
                                                    .getLng_xz().doubleValue());
                                    getActivity().sendBroadcast(intent);

                                    intent = new Intent();
                                    intent.setAction("cn.lantaria.map.daohang");
                                    intent.putExtra(
                                            "lat",
                                            selectVehicle.getLat().doubleValue()
                                                    + selectVehicle
                                                    .getLat_xz().doubleValue());
                                    intent.putExtra(
                                            "lng",
                                            selectVehicle.getLng().doubleValue()
                                                    + selectVehicle
                                                    .getLng_xz().doubleValue());
                                    getActivity().sendBroadcast(intent);

                                    Circles();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public static boolean isok = false;

    public void isoks(boolean ok) {
    }

    /**
     * Handles the photo chooser shown by button_paizhao, whose entries reuse the ids client_update
     * (camera) and client_del (album). The fragment's own startActivityForResult is used, so the
     * results come back to this fragment's onActivityResult.
     */
    View.OnClickListener paizhaolistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.client_update:
                    startActivityForResult(CameraUtil.getCameraIntent(),
                            REQEST_CODE_CAMERA);
                    paizhaodlg.cancel();
                    break;
                case R.id.client_del:
                    startActivityForResult(CameraUtil.getAlbumIntent(),
                            REQEST_CODE_ALBUM);
                    paizhaodlg.cancel();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles only the camera and album codes and ignores any result that is not RESULT_OK. A file
     * is uploaded only when the path returned by DownShowDialog.getImage exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQEST_CODE_CAMERA:
                String Path = CameraUtil.getRealFilePath();

                String realFilePath = DownShowDialog.getImage(Path,
                        "lantaria.JPEG");
                if (realFilePath != null
                        && new File(realFilePath).exists()) {
                    method(realFilePath);
                } else {
                    UpdateUi.showToast(getActivity(), "提示:没有找到图片");
                }
                break;
            case REQEST_CODE_ALBUM:
                if (data != null) {
                    String fileName = null;
                    try {
                        // Album picks resolve the content Uri to a path through
                        // CameraUtil.urifilePath. An empty path skips getImage, fails the
                        // existence check and shows the toast.
                        uri = data.getData();
                        fileName = CameraUtil.urifilePath(uri, getActivity());
                        if (fileName != null && !fileName.equals("")) {
                            fileName = DownShowDialog
                                    .getImage(fileName, "lantaria.JPEG");
                        }
                    } catch (Exception e) {
                        fileName = null;
                    }
                    if (fileName != null && new File(fileName).exists()) {
                        method(fileName);
                    } else {
                        UpdateUi.showToast(getActivity(), "提示:没有找到图片");
                    }
                }
                break;
        }
    }

    /**
     * Uploads the image with the selected vehicle's gprs as imei and its mobile number. The
     * request is sent before the loading dialog is shown, reusing dialog if one exists, and
     * visitMethod's callbacks dismiss it.
     */
    private void method(String file) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("imei", selectVehicle.getGprs());
        params.addBodyParameter("mobile", selectVehicle.getMobile());
        // The file is attached as a multipart body part named image.
        params.addBodyParameter("image", new File(file));

        String updateurl = "http://" + UtilData.address
                + ":89/mygpsonline/pub/upImgAction_upload.action";
        visitMethod(updateurl, params);
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = UpdateUi.createLoadingDialog(getActivity(), getResources()
                    .getString(R.string.dataSumbit));
            dialog.show();
        }

    }

    /**
     * Sends through the shared http client. Success is judged by the reply's flag field, and the
     * dialog is dismissed on failure and after any reply.
     */
    private void visitMethod(String updateurl, RequestParams params) {
        http.send(HttpRequest.HttpMethod.POST, updateurl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        ToastUtils.show(context, "请求失败");
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String result = res.result;
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil
                                    .getJSONObject(result);
                            try {
                                boolean isSuc = jsonObject.getBoolean("flag");
                                if (isSuc) {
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
     * Search adapter for the AutoCompleteTextView. getFilter picks matches from EXData.shebei_map
     * and publishResults stores them in mFilterData, which the other methods read.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        @Override
        public int getCount() {
            return mFilterData.size();
        }

        @Override
        public Object getItem(int position) {
            return mFilterData.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The status text is chosen in steps, each later one overriding the last. First online or
         * offline (offline is greyed), then driving when EXMapTool.getIconState returns 0, then
         * alarm in red when the vehicle is online and its state contains the alarm string. Each
         * row shows "name [gprs]" in a newly inflated view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_autosearch, null);
            TextView vhcname = (TextView) view
                    .findViewById(R.id.jk_autosearch);
            TextView vhcstate = (TextView) view.findViewById(R.id.jk_vhcstate);

            if (mFilterData != null && mFilterData.size() > 0) {
                Vehicle vhc = mFilterData.get(position);
                Resources resources = context.getResources();
                if (vhc != null) {
                    int state = EXMapTool.getIconState(vhc);
                    String s = "";
                    s = vhc.isOnline()?context.getString(R.string.vhconline): context.getString(R.string.vhcoff);
                    if (!vhc.isOnline()) {
                        vhcstate.setTextColor(resources.getColor(R.color.gary));
                    }
                    if (state == 0) {
                        s = context.getString(R.string.vhcdriving);
                        vhcstate.setTextColor(resources.getColor(R.color.ex_login_ziti));
                    }
                    if (vhc.isOnline()) {
                        if (vhc.getState().indexOf(context.getString(R.string.vhcalarm)) > -1) {
                            s = context.getString(R.string.vhcalarm);
                            vhcstate.setTextColor(resources.getColor(R.color.red));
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

                // Runs on Filter's worker thread. A vehicle matches when its name or gprs contains
                // the typed text, ignoring case. Matching stops once more than ten matches exist,
                // so at most eleven are returned.
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    Log.d("AutoCompleteTest", String.format("prefix = %s",
                            prefix));

                    FilterResults result = new FilterResults();
                    ArrayList<Vehicle> newData = new ArrayList<Vehicle>();
                    int size = EXData.shebei_map.values().size();
                    for (int i = 0; i < size; i++) {
                        if (newData.size() <= 10) {
                            ArrayList<Vehicle> list = new ArrayList<Vehicle>(
                                    EXData.shebei_map.values());
                            Vehicle item = list.get(i);
                            if (item.getName()
                                    .toUpperCase()
                                    .contains(prefix.toString().toUpperCase())
                                    || item.getGprs()
                                    .toUpperCase()
                                    .contains(
                                            prefix.toString().toUpperCase())) {
                                newData.add(list.get(i));
                            }
                        } else {
                            break;
                        }
                    }
                    result.values = newData;
                    result.count = newData.size();
                    return result;
                }

                // Runs on the UI thread. Replacing mFilterData before notifying keeps getCount and
                // getItem in step with the shown list, and an empty result invalidates the list.
                @Override
                protected void publishResults(CharSequence constraint,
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

}
