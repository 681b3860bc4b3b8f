package cn.lantaria.fragment;

import android.annotation.SuppressLint;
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
import android.os.Message;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import cn.lantaria.activity.BubbleAcitivty;
import cn.lantaria.activity.CanOBDActivity;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXJieJingActivity;
import cn.lantaria.activity.EXMarkerAddActivity;
import cn.lantaria.activity.EXOBDActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.HuoyuActivity;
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
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AmapTTSController;
import cn.lantaria.util.DownShowDialog;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.ShakeListener;
import cn.lantaria.util.TTSController;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UdpClientSocket;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

// Monitoring tab: map, vehicle markers, own location, shake-to-switch and lifecycle handling.
@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
		AMap.OnMapLongClickListener, AMap.OnMarkerDragListener, View.OnClickListener, AMap.OnMapClickListener{

	
	private static EXTabJianKongFm fragment = null;
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	private HttpUtils http;
	public SlidingMenu ex_tab_jiankong;
	public TextView tv_title;
	public TextView ex_gongneng;
	public AutoCompleteTextView sousuoTxt;
	public  TextView locationBtn;
	Button tubiaoshuoming;
	Button button_queren,button_quxiao,button_daohang;
	private Button tabmap;
	private Button tablukuang;
	private Button tabweixing;
	private Button tixing;
	public EXGongNengListViewAdapter listViewAdapter;
	public Vehicle selectVehicle;

	private Button rightBtn;
	private Button bt_shebei;
	private Button bt_dangqian;
	private Button button_zhuizong;
	private Button simka;
	/**
	 * Marker caps. The first tree load adds non-selected vehicles only while fewer than 100
	 * vehicle markers exist. Timed refreshes allow a new marker up to 200 (SHOW_MAX_SHEBEI), and
	 * refreshUserSetting redraws at most 200. Saved annotations are capped at 50 in
	 * loadMarkerTreeInUser and refreshUserSetting.
	 */
	private static int SHOW_INIT_SHEBEI=100;
	private static int SHOW_MAX_SHEBEI=200;
	private static int SHOW_MAX_BIAOZHU=50;
	public Timer autoRefreshTimer;
	private PopupWindow popupWindow;
	private View popupWindow_view;
	private Context context;
	private Dialog dialog;
	private AlertDialog dlg;
	private AlertDialog dlgd;
	private static final int REQEST_CODE_CAMERA = 100;
	private static final int REQEST_CODE_ALBUM = 101;
	private LinearLayout shebeifenyebtnlinear;
	/**
	 * Request code passed when the command screen is opened from the menu or the info window.
	 * Nothing in this class assigns it, so it holds Java's default of 0.
	 */
	private static int REQUEST_CODE;
    TextView marker_lanlat;
    TextView hide_tv;
    //图标说明
    PopupWindow pop;	
	// 设备翻页按钮
	private Button shebeibt_prev;
	private Button shebeibt_next;
	private ArrayList<Vehicle> mFilterData;
	private TextView marker_message;
	private String groupname;
	private AlertDialog paizhaodlg;
	/**
	 * what codes for the local handler. 0 hides the device paging bar. 1 is posted 2000 ms after a
	 * shake, to stop the vibration and re-arm the shake listener.
	 */
	public static final int HIDESHEBEILINEAR=0;
	public static final int STOPSHAKE=1;
	public UserSetting userSetting;
	public MapView mapView;
	private AMap aMap;
	/**
	 * Group id sent to the annotation-add screen when a long-press point is confirmed. It stays 0
	 * here, because only the edit path reads a real group id from mapmarker.
	 */
	private int gid = 0;
	public static LatLng clv;
	private LatLng centerlatlnt;
	private LatLng lefttoplatlnt;
	private LatLng latlng = null;
	private static Marker centermarker;
	private Marker marker = null;
	private String str_latlng = "";
	private Button markerbtn_daohang;
	/**
	 * 0 means tracking is off and 1 means it is on. Only openZhuiZong and cancelZhuiZong change
	 * it. While it is 1, every refresh drops a trail marker, zhuiZong draws segments, and
	 * selecting another vehicle cancels tracking first.
	 */
	private int ZHUIZONG_STATE = 0;
	/**
	 * Trail markers (one per refresh while tracking) and the textured segments between them.
	 * cancelZhuiZong removes both from the map. zhuiZong reads the last trail marker as the start
	 * of each new segment.
	 */
	private ArrayList<Marker> ZHUIZONG_Marker = new ArrayList<Marker>();
	private ArrayList<Polyline> ZHUIZONG_Line = new ArrayList<Polyline>();
	private static Polyline currzuizong;
	private Marker currmarker = null;
	private static LatLng currlatlng;
	private RelativeLayout rl_daohang = null;
	private TextView countTime = null;
	private TextView countlu = null;
	@ViewInject(R.id.text_latlng)
	private TextView text_latlng;

	private ShakeListener mShakeListener = null;
	public static boolean isok=false;
	/**
	 * Index into EXData.shebeiId_list for shake, previous and next navigation. -1 means no
	 * position is known yet; getShebeiIndex only fills it in from -1, and onShake treats -1 as
	 * "show the current selection first".
	 */
	private int currIndex = -1;
	private Handler mainHandler;
	private List<Vehicle> soonovertime = new ArrayList<Vehicle>();
	private List<Vehicle> overtime = new ArrayList<Vehicle>();
	/**
	 * Zoom at the end of the last camera move. It is set in onCameraChangeFinish and chooses the
	 * maxnum sent with kind 0 refreshes.
	 */
	private float maxzoom = 0;
	// 响应范围圈
	private Circle circle = null;
	/**
	 * Geofence circles drawn by Circles(). Each redraw removes every circle in this list and
	 * clears it before adding new ones, so only the latest set stays on the map.
	 */
	private List<Circle> list = new ArrayList<Circle>();

	private AMapLocationClient locationClient = null;
	/**
	 * A single option object that getDefaultOption fills in and returns. destroyLocation replaces
	 * it together with the client, so a new client never starts with settings left over from the
	 * old one.
	 */
	private AMapLocationClientOption mOption = new AMapLocationClientOption();

	public List<LatLng> zzpoints = new ArrayList<LatLng>();
	public List<LatLng> points = new ArrayList<LatLng>();
	SharedPreferences preferences;
	public String jsessionid = null;
	List<NaviLatLng> sList = null;
	List<NaviLatLng> eList = null;
	NaviLatLng mStartLatlng = null;
	NaviLatLng mEndLatlng = null;
	/**
	 * Mobile number from the last SIM usage query. renderVhc starts simKa again only when the
	 * selected vehicle's mobile differs from this value, so reopening the same info window does
	 * not repeat the request.
	 */
	private String simString = "";
	private TraceLocation tracelocation;
	private List<TraceLocation> tracelist;
	String tubiao=null;
	private LBSTraceClient lbstraceclient;
	private LatLng fistOldlatlng=null;
	float juliDistance=0;
	private LinearLayout julibtnlinear;
	private TextView julitext;
	private TTSController mTtsManager;
    private AmapTTSController amapTTSController;
	private Broadcast broadcast;
	private NotificationManager nm;
	private List<Integer> intlistNew;
	private List<SheFangBean> sfbs;
	/**
	 * Static animation state shared by every instance. movedraw is the base drawable, chosen once
	 * from the first animated vehicle's icon flag. movebitmap is rebuilt for each animation.
	 * movemarks keys SmoothMoveMarker objects by Integer vehicle id, unlike the String keys of
	 * EXData.shebei_marker_map.
	 */
	private static BitmapDescriptor movebitmap;
	private static Drawable movedraw;
	private static Map<Integer, SmoothMoveMarker> movemarks = new HashMap<Integer, SmoothMoveMarker>();
	/**
	 * End point of each vehicle's last smooth move. After startSmoothMoveMarker removes the plain
	 * marker, this is the only record of the previous position, so addVhcMarkerToMap and
	 * MoveMarker read it as the "old" point.
	 */
	private Map<Integer, LatLng> movelatlngs = new HashMap<Integer, LatLng>();
	MapMarker mapmarker = null;
	private int type = 0;

	// 拍照 / 相册选择
	View.OnClickListener paizhaolistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Actions of the camera/album sheet opened by the photo button. Each starts a pick
			// activity whose result reaches onActivityResult under code 100 or 101, then closes
			// the sheet.
			switch (v.getId()) {
			case R.id.client_update:
				startActivityForResult(CameraUtil.getCameraIntent(), REQEST_CODE_CAMERA);
				paizhaodlg.cancel();
				break;
			case R.id.client_del:
				startActivityForResult(CameraUtil.getAlbumIntent(), REQEST_CODE_ALBUM);
				paizhaodlg.cancel();
				break;
			default:
				break;
			}
		}
	};

	// 定位回调：更新当前位置标记
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation loc) {
			// Callbacks that arrive after destroyLocation has cleared the client are
			// ignored.
			if (locationClient != null && loc != null) {
				// This shared fix is read by the "current position" button, navigation, the
				// tracking distance and the green tracking line. Until the first callback it stays
				// null, and those paths show a toast instead.
				EXData.dangqianLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
				// centermarker is static, so it is created on the first fix and only moved after
				// that, until refreshUserSetting clears the map.
				if (centermarker == null) {
					centermarker = aMap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcenter))
							.position(EXData.dangqianLatLng));
				} else if (EXData.dangqianLatLng != null) {
					centermarker.setPosition(EXData.dangqianLatLng);
				}
				// A JSON copy of the fix is kept in EXData.zblatlng. If serialization fails, the
				// previous string is kept.
				try {
					EXData.zblatlng = new Gson().toJson(EXData.dangqianLatLng);
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this.getActivity());
		context=this.getActivity();
		// Shared client used only by visitMethod for photo uploads. The other requests each build
		// their own HttpUtils, some with their own timeouts.
		http = new HttpUtils();
      /*设置语音接口*/
		amapTTSController = AmapTTSController.getInstance(getActivity().getApplicationContext());
		amapTTSController.init();
	}

	/**
	 * Called once from initGaoDe. It starts continuous positioning with the options from
	 * getDefaultOption, and every fix arrives in locationListener.
	 */
	private void initLocation() {
		locationClient = new AMapLocationClient(context.getApplicationContext());
		locationClient.setLocationOption(getDefaultOption());
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
		locationClient.startLocation();
	}

	/**
	 * Runs from both onDestroyView and onDestroy. The null check turns the second call into a
	 * no-op.
	 */
	private void destroyLocation() {
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			// mOption is replaced together with the client, and getDefaultOption writes into this
			// same object.
			mOption = new AMapLocationClientOption();
		}
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// High-accuracy mode with GPS preferred, a fix every 30000 ms, a 30000 ms network timeout,
		// no address lookup and continuous updates. setLocationProtocol is static, so it applies
		// to every client in the process and not only to this option object.
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setGpsFirst(true); 
		mOption.setHttpTimeOut(30000);
		mOption.setInterval(30000);
		mOption.setNeedAddress(false);
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		mOption.setSensorEnable(false);
		mOption.setWifiScan(true);
		mOption.setLocationCacheEnable(true);
		return mOption;						
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Build order matters here. Preferences and userSetting load first because initCenter and
		// initGaoDe read userSetting. initRight runs before initCenter so that mainHandler exists
		// before map loading can lead to loadVehicleTreeInUser, which posts to it.
		sList = new ArrayList<NaviLatLng>();
		eList = new ArrayList<NaviLatLng>();

		preferences = this.getActivity().getSharedPreferences(EXData.uid + "",
				0);
		
		try{
			// The preference is stored under the user id. "0" shows the map-legend button and "1"
			// hides it; any other value, including the "" default, leaves the visibility from the
			// layout.
			tubiao = preferences.getString("" + EXData.uid, "");//0为打开，1为关闭
		}catch(Exception e){
			
		}
		
		// The setting is read from the local database only when none was set already, so a
		// userSetting supplied earlier is kept.
		if(userSetting == null){
			userSetting = UserSettingDB.getInstance(
					this.getActivity().getApplicationContext())
					.findUserSettingByUVId(EXData.uid, EXData.kind);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
	    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.ex_tab_jiankong = (SlidingMenu) inflater.inflate(
				R.layout.ex_tab_jiankong, container, false);
		
		// Integer division first and then multiplication rounds the width down to a multiple of 5.
		// For example, 1082 / 5 = 216 and 216 * 5 = 1080.
		this.ex_tab_jiankong.setAlignScreenWidth(dm.widthPixels/5*5);

		View leftView = inflater.inflate(R.layout.ex_tab_jiankong_left, null);
		this.ex_tab_jiankong.setLeftView(leftView, 10);
		
		// 右侧菜单
		View rightView = inflater.inflate(R.layout.ex_tab_jiankong_right, null);
		this.ex_tab_jiankong.setRightView(rightView);
		// 中间部分,地图
		View centerView = inflater
				.inflate(R.layout.ex_tab_jiankong_center, null);
		//图标说明
        View popView = inflater.inflate(R.layout.view_tubiaoshuoming,  null);
        // The legend popup wraps its content, takes focus, and is shown below the legend button on
        // each tap.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(popView);
        pop.setBackgroundDrawable(new BitmapDrawable());
		tubiaoshuoming=(Button)centerView.findViewById(R.id.tubiaoshuoming);
		if(tubiao.equals("0"))
	    {   
	    	if(tubiaoshuoming.getVisibility()==View.GONE){
	    		tubiaoshuoming.setVisibility(View.VISIBLE);
	    	}
	       }else if(tubiao.equals("1")){
	    	   if(tubiaoshuoming.getVisibility()==View.VISIBLE){
	    		   tubiaoshuoming.setVisibility(View.GONE);
	    	   }
	       }
      tubiaoshuoming.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			pop.showAsDropDown(tubiaoshuoming);
		}});
		this.ex_tab_jiankong.setCenterView(centerView);

		// initRight creates mainHandler, and initCenter registers map callbacks that later use it,
		// so these two calls must stay in this order.
		initRight(rightView);

		initCenter(centerView, savedInstanceState);

		mVibrator = (Vibrator) getActivity().getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		
		// kind 为 1 的用户不启用摇一摇
		if(EXData.kind != 1){
			// Shake switching is not set up for kind 1 accounts, which work with the single
			// vehicle EXData.vid. mShakeListener then stays null, and the STOPSHAKE and onDestroy
			// paths check for that.
			mShakeListener = new ShakeListener(this.getActivity());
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView keeps its own state and needs this call to restore it in onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// An empty string means no list of visible vehicles. When loadVehiclesByRangeInUser finds
		// a non-empty string, it appends it to the request URL and fixes the radius at 5000.
		EXData.visualvids="";
	}

	@Override
	public void onResume() {
		super.onResume();
		
		try{
			// The legend preference is read again on each resume, so a change made on another
			// screen shows up when returning to the map.
			tubiao = preferences.getString("" + EXData.uid, "");
			if(tubiao.equals("0"))
		    {   
		    	if(tubiaoshuoming.getVisibility()==View.GONE){
		    		tubiaoshuoming.setVisibility(View.VISIBLE);
		    	}
		       }else if(tubiao.equals("1")){
		    	   if(tubiaoshuoming.getVisibility()==View.VISIBLE){
		    		   tubiaoshuoming.setVisibility(View.GONE);
		    	   }
		       }
	    }catch(Exception e){
		
	    }
		mapView.onResume();
		EXData.visualvids="";
		// openAutoRefreshTimer creates a timer only when vehicles are loaded. On the first resume
		// the timer usually stays null, and mainHandler message 0 starts it after the first load.
		if (autoRefreshTimer == null) {
			this.openAutoRefreshTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		
		// Open info windows are closed when the fragment stops, on both plain and smooth-move
		// markers. The try block keeps a failure on a smooth marker from skipping super.onStop().
		for(Marker _marker :EXData.shebei_marker_map.values()){
			_marker.hideInfoWindow();
		}
		try {
			for(SmoothMoveMarker _marker :movemarks.values()){
				_marker.getMarker().hideInfoWindow();
			}
		}catch (Exception e){
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down the map view, shake listener, refresh timer, map-type receiver and speech
		// controller. destroyLocation runs again, but it does nothing if onDestroyView already
		// cleared the client.
		mapView.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (autoRefreshTimer != null) {
			autoRefreshTimer.cancel();
		}
		if(broadcast!=null){
			getActivity().unregisterReceiver(broadcast);
		}
		amapTTSController.destroy();
		destroyLocation();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}


	
	/** 控制抖动 **/
	private Vibrator mVibrator;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// HIDESHEBEILINEAR and STOPSHAKE are the only handled codes. The STOPSHAKE branch
			// needs both the vibrator and a shake listener, so kind 1 accounts never re-arm
			// shaking.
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
		};
	};

	/**
	 * Each shake moves to the next vehicle id in EXData.shebeiId_list, wrapping to the start, then
	 * vibrates and pauses shake detection for 2000 ms. It acts only when the vehicle, marker and
	 * id tables are all non-empty.
	 */
	ShakeListener.OnShakeListener onshake = new ShakeListener.OnShakeListener() {

		@Override
		public void onShake() {
			
			try {

				if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
						&& EXData.shebei_marker_map != null
						&& EXData.shebei_marker_map.size() > 0
						&& EXData.shebeiId_list != null
						&& EXData.shebeiId_list.size() > 0) {
					int vhcId = -1;
					// First shake with no index yet: the current selection is shown again and
					// currIndex becomes 0. Later shakes advance. For example, with 3 vehicles and
					// currIndex 2, 2 + 1 >= 3, so the index wraps to 0 and the id at position 0 is
					// shown.
					if (currIndex == -1 && selectVehicle != null) {
						vhcId = selectVehicle.getId();
						currIndex++;
					} else {
						if (currIndex + 1 >= EXData.shebei_map.size()) {
							currIndex=0;
							vhcId = EXData.shebeiId_list.get(currIndex);
						} else {
							vhcId = EXData.shebeiId_list.get(currIndex + 1);
							currIndex++;
						}

					}
					if(vhcId > 0){
						showSheBeiInfo(vhcId);
					}

					// Detection stops while the vibration plays. The STOPSHAKE message restarts it
					// 2000 ms later, so a single physical shake moves by only one vehicle.
					startVibrato(); // 开始 震动
					if (mShakeListener != null) {
						mShakeListener.stop();
					}
					Message msg = new Message();
					msg.what = STOPSHAKE;
					handler.sendMessageDelayed(msg, 2000);
					if(currmarker != null){
						currmarker.showInfoWindow();
					}
				}
			} catch (Exception e) {
				// Any failure while switching, such as an index past the end of shebeiId_list,
				// restarts navigation from position 0.
				currIndex=0;
			}
		}
	};

	public void openAutoRefreshTimer() {
		if (EXData.shebei_map.size() > 0) {
			// Runs only when vehicles are loaded. The first run and the period both equal the
			// interval in milliseconds: for interval 10, the first refresh comes after 10000 ms
			// and then every 10000 ms. The Timer thread posts each run to mainHandler, so the
			// request and the map work happen on the UI thread.
			autoRefreshTimer = new Timer();
			// The Timer's own thread hands each refresh to the UI thread.
			autoRefreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							loadVehiclesByRangeInUser();
						}
					});
				}
			}, userSetting.getInterval() * 1000,
					userSetting.getInterval() * 1000);
		}

	}

	public void initCenter(View v,Bundle savedInstanceState) {
		
		mapView = (MapView)v.findViewById(R.id.mapView_map);
		
		
		// The map provider is forced to 0 and saved, so the later provider checks (tracking
		// cancel, annotation loading, showSheBeiInfo) always see 0 after this setup.
		userSetting.setMapProvider(0);


		UserSettingDB.getInstance(
				this.getActivity().getApplicationContext()).updateUserSetting(
				userSetting, "mapProvider");

		// MapView.onCreate must run before initGaoDe calls getMap and registers listeners.
		mapView.onCreate(savedInstanceState);
		initGaoDe(mapView);
		mapView.setVisibility(View.VISIBLE);

		InitBroadcast();

		rl_daohang = (RelativeLayout) v.findViewById(R.id.rl_daohang);
		countTime = (TextView) v.findViewById(R.id.countTime);
		countlu = (TextView) v.findViewById(R.id.countlu);
		
		

		bt_dangqian = (Button)v.findViewById(R.id.bt_dangqian);
		// Centers on the last own-position fix. Before the first fix, a toast is shown instead.
		bt_dangqian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(EXData.dangqianLatLng!=null){
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(EXData.dangqianLatLng.latitude, EXData.dangqianLatLng.longitude)));
				}else{
					String str = getResources().getString(R.string.dingweipower);
					Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		bt_shebei = (Button)v.findViewById(R.id.bt_shebei);
		bt_shebei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(selectVehicle!=null){
					getShebeiIndex(selectVehicle.getId());
					showSheBeiInfo(selectVehicle.getId());
				}else{
					String str = getResources().getString(R.string.zhengzaijiazai);
					Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				}
				
				
				// Besides showing the selected vehicle, a command string containing its id is sent
				// over UDP to port 6767 of the server. This runs on an xUtils background task, and
				// send failures are dropped without notice.
				x.task().run(new Runnable() {
			        @Override
			        public void run() {
			            try {
			            	if(selectVehicle!=null){
			            		UdpClientSocket client = new UdpClientSocket();
			            		final String cmdStr = "*EXCMD,DATA,008,"+selectVehicle.getId()+"#";
			            		client.send(EXData.sip, 6767, cmdStr.getBytes());	
			            	}
			            	
			            } catch (Exception e) {

			            }
			        }
			    });
				
			}
		});
		
		rightBtn =  (Button)v.findViewById(R.id.rightBtn);

		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ToastUtils.show(context,context.getString(R.string.dataSumbit));
				loadVehiclesByRangeInUser();
			}
		});

		tv_title = (TextView)v.findViewById(R.id.tv_title);
		sousuoTxt = (AutoCompleteTextView) v.findViewById(R.id.sousuoTxt);
		
		sousuoTxt.setAdapter(new MyAdapter());
		
		// MyAdapter filters the loaded vehicles, and a threshold of 1 starts suggestions after the
		// first typed character.
		sousuoTxt.setThreshold(1);


		sousuoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					sousuoTxt.setHint("");
				}else{
					if(selectVehicle!=null){
						sousuoTxt.setHint(selectVehicle.getName());
					}
				}
			}
		});
		
		// Selecting a suggestion switches the selection. If tracking is on and a different vehicle
		// is picked, tracking is cancelled first. The marker is then updated or created, and the
		// camera pans to it with its info window open on a later UI-thread turn.
		sousuoTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(mFilterData!=null&&mFilterData.size()>0){
					Vehicle vhc = mFilterData.get(position);
					if(userSetting.getMapProvider() == 0){

						if(ZHUIZONG_STATE==1){

							if (selectVehicle.getId().intValue() != vhc.getId().intValue()) {
								cancelZhuiZong();
							}
						}
					}
					selectVehicle = vhc;
					EXData.currvhc = selectVehicle;
					// UpdateMark returns the marker that is finally used (the existing one
					// updated, or a new one added), so the posted camera move has a marker even
					// when none existed before.
					final Marker mkr = EXData.shebei_marker_map.get(""+vhc.getId());
					MarkerOptions markerOptions = EXMapTool.addVhcMarker(getActivity(), aMap,
							selectVehicle,userSetting.getShowSheBeiName());

					final Marker mkr2 = UpdateMark(markerOptions,mkr,vhc);
					
					x.task().post(new Runnable() {
				        @Override
				        public void run() {
				        	aMap.animateCamera(CameraUpdateFactory.changeLatLng(mkr2.getPosition()));
							mkr2.showInfoWindow();
				        }
				    });
					
					sousuoTxt.setHint(vhc.getName());
					sousuoTxt.setText("");
					// Closes the soft keyboard and clears focus, which brings back the
					// vehicle-name hint through the focus listener above.
					InputMethodManager im = (InputMethodManager) (getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE));
					im.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					sousuoTxt.clearFocus();
				}
			}
		});
		
		// Kind 1 accounts show a fixed title instead of search. The title text is set from the
		// selection in mainHandler case 3.
		if (EXData.kind == 1) {
			tv_title.setVisibility(View.VISIBLE);
			sousuoTxt.setVisibility(View.GONE);
		}
		
		shebeibt_prev = (Button)v.findViewById(R.id.shebeibt_prev);
		shebeibt_next = (Button)v.findViewById(R.id.shebeibt_next);
		shebeifenyebtnlinear = (LinearLayout)v.findViewById(R.id.shebeifenyebtnlinear);
		julibtnlinear = (LinearLayout)v.findViewById(R.id.julibtnlinear);
		julitext = (TextView)v.findViewById(R.id.juli);
		
		// Paging buttons are wired only for accounts with several vehicles. For kind 1 they are
		// hidden.
		if(EXData.kind!=1){
			shebeibt_prev.setOnClickListener(this);
			shebeibt_next.setOnClickListener(this);
		}else{
			shebeibt_prev.setVisibility(View.GONE);
			shebeibt_next.setVisibility(View.GONE);
		}
		
		tabmap = (Button)v.findViewById(R.id.tabmap);
		tabweixing = (Button)v.findViewById(R.id.tabweixing);
		tablukuang = (Button)v.findViewById(R.id.tablukuang);
		
		
		
		// The tab state starts as "normal map" whatever userSetting.getMapType() chose in
		// initGaoDe. Each tab sets the map type and traffic layer, marks itself selected with
		// white text, and gives the others the green text.
		tabmap.setSelected(true);
		tabweixing.setSelected(false);
		tablukuang.setSelected(false);
		
		final Resources resources = getResources();  
		tabmap.setTextColor(resources.getColor(R.color.white));
		tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
		tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
		
		tabmap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				aMap.setTrafficEnabled(false);
				
				tabmap.setSelected(true);
				tabweixing.setSelected(false);
				tablukuang.setSelected(false);
				
				tabmap.setTextColor(resources.getColor(R.color.white));
				tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
				tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
				
				
			}
		});
		
		tabweixing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
				aMap.setTrafficEnabled(false);
				
				tabmap.setSelected(false);
				tabweixing.setSelected(true);
				tablukuang.setSelected(false);
				
				tabmap.setTextColor(resources.getColor(R.color.green_btbg));
				tabweixing.setTextColor(resources.getColor(R.color.white));
				tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
				
			}
		});
		
		tablukuang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				aMap.setTrafficEnabled(true);
				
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
	 * Registers this fragment for every map callback it implements, applies the saved map type,
	 * records the starting center and zooms to 14, creates the trace-correction client used by
	 * updateSmoothMoveMarker, and starts positioning. Long-press adding of annotation points is
	 * enabled only for kind 0.
	 */
	public void initGaoDe(MapView mapview){
		this.aMap = mapview.getMap();
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapClickListener(this);
		if(EXData.kind==0){
			aMap.setOnMapLongClickListener(this);
		}
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		
		// Type 0 is normal and 1 is satellite. Type 2 turns on traffic and keeps the default map
		// type.
		if(userSetting.getMapType() == 0){
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}else if(userSetting.getMapType() == 1){
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}else if(userSetting.getMapType() == 2){
			aMap.setTrafficEnabled(true);
		}
		
		// Seeds the query center so that a refresh before the first camera move still has one.
		// lefttoplatlnt stays null until onCameraChangeFinish.
		if(aMap.getCameraPosition()!=null&&aMap.getCameraPosition().target!=null){
			centerlatlnt = aMap.getCameraPosition().target;
		}
		aMap.animateCamera(CameraUpdateFactory.zoomTo(14));
		lbstraceclient = LBSTraceClient.getInstance(context);
		initLocation();
	}
	
	public void InitBroadcast() {

		// The receiver listens for map-type changes sent by other screens; see
		// Broadcast.onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.lantaria.map.maptype");

		// Each call unregisters the previous receiver, then makes and registers a new one.
		if (broadcast != null) {
			getActivity().unregisterReceiver(broadcast);
		}
		broadcast = new Broadcast();
		getActivity().registerReceiver(broadcast, filter);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
				
		// Runs only while both trees are empty, so returning to a map that has already loaded does
		// not fetch again. Kinds -1 and 0 load the whole tree. Any other kind adds a placeholder
		// vehicle with id EXData.vid, which makes shebei_map non-empty so the timer can start, and
		// then refreshes at once.
		if (EXData.shebei_tree_data.size() == 0
				&& EXData.biaozhu_tree_data.size() == 0) {

			if (EXData.kind == -1) {
				loadVehicleTreeInUser();
			} else if (EXData.kind == 0) {
				loadVehicleTreeInUser();
			} else {
				Vehicle vhc = new Vehicle();
				vhc.setId(EXData.vid);
				EXData.shebei_map.put(""+vhc.getId(), vhc);

				openAutoRefreshTimer();
				loadVehiclesByRangeInUser();
			}
		}
		
	}

    /**
     * Builds the right-hand function menu. Each row stores its title and its string resource id
     * under "id", and itemClick switches on that id. The back button returns to the map and shows
     * the selected vehicle again, re-adding its marker first when EXData.updateChePai was set by
     * another screen.
     */
    public void initRight(View rightFm){
        //功能
        ex_gongneng = (TextView) rightFm.findViewById(R.id.ex_gongneng);
        EXData.exGongNeng = ex_gongneng;
        //切换到地图
        Button backBtn = (Button)rightFm.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(EXData.updateChePai){
                    Vehicle v = EXData.shebei_map.get(selectVehicle.getId()+"");
                    addSheBeiToMap(context,v);
                    centerVhcMark(v);
                    showSheBeiInfo(v.getId());
                    EXData.updateChePai = false;
                }else{
                    Vehicle v = EXData.shebei_map.get(selectVehicle.getId()+"");
                    showSheBeiInfo(v.getId());
                }
                ex_tab_jiankong.showCenterView();
            }
        });
        //功能菜单Listview
        listViewAdapter = new EXGongNengListViewAdapter(getActivity());
        ListView ex_gongnengListView = (ListView)rightFm.findViewById(R.id.ex_gongnengListView);
        ex_gongnengListView.setAdapter(listViewAdapter);
        
        // Track playback, command, violation query and vehicle details are added for every kind.
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("title",getResources().getString(R.string.guijihuifang).replace(" ",""));
        hashMap.put("id",R.string.guijihuifang);
        listViewAdapter.addData(hashMap);
        
        HashMap<String,Object> hashMap1 = new HashMap<String,Object>();
        hashMap1.put("title",getResources().getString(R.string.fasongmingling));
        hashMap1.put("id",R.string.fasongmingling);
        listViewAdapter.addData(hashMap1);

        HashMap<String,Object> hashMap3 = new HashMap<String,Object>();
        hashMap3.put("title",getResources().getString(R.string.weizhangselect));
        hashMap3.put("id",R.string.weizhangselect);
        listViewAdapter.addData(hashMap3);

        //设备详情
        HashMap<String,Object> hashMap4 = new HashMap<String,Object>();
        hashMap4.put("title",getResources().getString(R.string.vhcdetail));
        hashMap4.put("id",R.string.vhcdetail);
        listViewAdapter.addData(hashMap4);
        
        // Vehicle management appears only for kind 0. SIM lookup appears for kind 0 and 1.
        if(EXData.kind==0){
            HashMap<String,Object> hashMap5 = new HashMap<String,Object>();
            hashMap5.put("title",getResources().getString(R.string.vhcManage));
            hashMap5.put("id",R.string.vhcManage);
            listViewAdapter.addData(hashMap5);
        }
        if(EXData.kind==0||EXData.kind==1){
            HashMap<String,Object> hashMap6 = new HashMap<String,Object>();
            hashMap6.put("title",getResources().getString(R.string.simselect));
            hashMap6.put("id",R.string.simselect);
            listViewAdapter.addData(hashMap6);
        }
        listViewAdapter.notifyDataSetChanged();
        // getPayFunState may add two renewal rows later, when its response arrives, after the rows
        // above.
        getPayFunState();
        ex_gongnengListView.setItemsCanFocus(false);
        ex_gongnengListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            Intent intent = null;
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // Every menu action works on selectVehicle, so before the first load a toast is
                // shown instead.
                if(selectVehicle!=null){
                    HashMap<String,Object> map = listViewAdapter.getDatas().get(arg2);
                    itemClick(intent,Integer.parseInt(map.get("id").toString()));
                }else{
                    ToastUtils.show(context,context.getString(R.string.wushuju));
                }
            }
        });
        // Messages posted from HTTP callbacks and from the timer to the UI thread: 0 ends the
        // first load, 3 updates the selection labels, 4 refreshes the annotation group pane, 6
        // raises the expiry notice, and 7 updates the tracking distance.
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // After the tree loads, this refreshes the group pane, loads the saved
                    // annotations (mid 0, so none is forced onto the map), and starts the refresh
                    // timer if it is not running.
                    case 0://刷新设备分组
                        EXRootActivity rootActivity = (EXRootActivity)getActivity();
                        if(rootActivity!=null&&rootActivity.fenzuFm!=null){
                            rootActivity.fenzuFm.refreshSheBeiFenZu();
                        }
                        if(userSetting.getMapProvider()==0){
                            loadMarkerTreeInUser(0);
                        }
                        if(autoRefreshTimer==null){
                            //开启定时器
                            openAutoRefreshTimer();
                        }
                        break;
                    case 3://選擇車輛一辆
                        sousuoTxt.setHint(selectVehicle.getName());
                        sousuoTxt.clearFocus();
                        if(EXData.kind==1){
                            tv_title.setText(selectVehicle.getName());
                        }
                        if(EXData.kind==0){
                            rightBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        rootActivity = (EXRootActivity)getActivity();
                        if(rootActivity!=null&&rootActivity.fenzuFm!=null){
                            rootActivity.fenzuFm.refreshBiaoZhuFenZu();
                        }
                        break;
                    case 6://过期提醒展示
                        GlobalApplication.getInstance();
                        // The flag lives on the application class, so the expiry notice appears at
                        // most once per process even when the tree loads again.
                        if(!GlobalApplication.soonovertimeboo){//判断标志
                            if((soonovertime!=null&&soonovertime.size()>0)||(overtime!=null&&overtime.size()>0)){
                                // Built from the counts gathered during the tree load. For
                                // example, 2 vehicles due soon and 1 expired give
                                // "您有2辆车即将过期,1辆车已经过期".
                                String content = "您有"+soonovertime.size()+"辆车即将过期,"+overtime.size()+"辆车已经过期";
                                HelpUtil.showNotification(context,content,nm);
                                GlobalApplication.getInstance();
                                GlobalApplication.soonovertimeboo = true;
                                //本地保存消息
                                Msgs msgs = new Msgs();
                                msgs.setVhcid(-1);
                                msgs.setTime(HelpUtil.ConverDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
                                msgs.setVhcnumber("");
                                msgs.setContent(content);
                                msgs.setMsgtype("BROADCAST");
                                if(EXData.kind==0){
                                    msgs.setUid(EXData.uid);
                                }else{
                                    msgs.setUid(EXData.vid);
                                }
                                try{
                                    // Rows with vhcid -1 are deleted before saving, so the message
                                    // database keeps only the newest expiry notice. Kind 0 stores
                                    // it under the user id and other kinds under the vehicle id.
                                    DbUtils db = DbUtils.create(context,"msg.db");
                                    db.configAllowTransaction(true);
                                    db.configDebug(true);
                                    db.delete(Msgs.class, WhereBuilder.b("vhcid", "=", -1));
                                    db.save(msgs);
                                }catch (Exception e){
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
    
    //-----------------------------------------------监控页展示---------------------------------------
    
    /**
     * 获取用户可以使用的功能
     */
    public void getPayFunState(){
        // Asks the server whether paid features are enabled, with a 10000 ms timeout. Only a
        // successful response with "pay" false skips the renewal rows; failure, a null body and a
        // parse error all add them.
        String url = "http://"+EXData.sip+":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils(10*1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method","getPayFunState");
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                addSimrenew();
            }
            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                if(result!=null){
                    boolean pay;
                    try {
                        pay = HelpUtil.getJSONObject(result).getBoolean("pay");
                        EXData.pay = pay;
                        if(pay){
                            addSimrenew();
                        }
                    } catch (Exception e) {
                        addSimrenew();
                    }
                }else{
                    addSimrenew();
                }
            }
        });
    }

    /**
     * 添加GPRS流量续费和短信条数续费菜单
     */
    public void addSimrenew(){
        // Adds GPRS and SMS renewal rows only for kind 0 accounts, and only after the menu adapter
        // exists.
        if(listViewAdapter!=null){
            HashMap<String,Object> hashMap5 = new HashMap<String,Object>();
            if(EXData.kind==0){
                hashMap5.put("title",context.getResources().getString(R.string.simrenew));
                hashMap5.put("id",R.string.simrenew);
                listViewAdapter.addData(hashMap5);
                HashMap<String,Object> hashMap6 = new HashMap<String,Object>();
                hashMap6.put("title",context.getResources().getString(R.string.smsrenew));
                hashMap6.put("id",R.string.smsrenew);
                listViewAdapter.addData(hashMap6);
                listViewAdapter.notifyDataSetChanged();
            }

        }
    }
    
    /**
     * 点击菜单进行实际操作的功能
     * @param intent
     * @param id 菜单项的字符串资源id
     */
    public void itemClick(Intent intent, int id) {
        // Dispatches by the string resource id stored in the menu row, and every case reads
        // selectVehicle. The intent parameter is only a holder that each case overwrites.
        switch (id) {
            case R.string.vhcManage:
                sheBeiGuanLi();
                break;
            case R.string.guijihuifang:// 轨迹回放
                intent = new Intent(getActivity(), EXGuiJiActivity.class);
                intent.putExtra("id", selectVehicle.getId());
                intent.putExtra("name", selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.fasongmingling:// 发送命令
                intent = new Intent(getActivity(), OrderViewActivty.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                UtilData.vhcOrderId = selectVehicle.getId();
                intent.putExtra("vhc_mobileId", selectVehicle.getMobileId());
                intent.putExtra("vhc_gprs", selectVehicle.getGprs());
                intent.putExtra("vhc_name", selectVehicle.getName());
                intent.putExtra("vhc_lat", selectVehicle.getLat().doubleValue());
                intent.putExtra("vhc_lng", selectVehicle.getLng().doubleValue());
                getActivity().startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.string.shebeituku://设备图库
                intent = new Intent(getActivity(), VhcPhotosActivity.class);
                intent.putExtra("vhcId",selectVehicle.getId());
                intent.putExtra("vhcGprs",selectVehicle.getGprs());
                intent.putExtra("vhcName",selectVehicle.getName());
                getActivity().startActivityForResult(intent,10002);
                break;
            case R.string.cheliangziliao://车辆资料
                intent = new Intent(getActivity(), VhcInfoActivity.class);
                intent.putExtra("vhcId",selectVehicle.getId());
                intent.putExtra("vhcName",selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.jiashiyuanziliao://驾驶员资料
                intent = new Intent(getActivity(), VhcDriverActivity.class);
                intent.putExtra("vhcId",selectVehicle.getId());
                intent.putExtra("vhcName",selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.weizhangselect://违章查询
                intent = new Intent(context, WeiZhangActivity.class);
                intent.putExtra("userSetting",userSetting);
                intent.putExtra("vehicle",selectVehicle);
                context.startActivity(intent);
                break;
            case R.string.huoyun://货运
                intent = new Intent(getActivity(), HuoyuActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.string.simselect://SIM卡信息
                // SIM lookup access. For kind 0, user types -1 and 10 need the permission code
                // checked by JsonUitl.is, types 0 to 2 go straight through, and other types do
                // nothing. For kind 1, EXData.simPermissions decides.
                if(EXData.kind==0){
                    if(EXData.utype==-1||EXData.utype==10){
                        Boolean flag = JsonUitl.is(991030);
                        if(flag){
                            intent = new Intent(getActivity(), SimSelectActivity.class);
                            intent.putExtra("vehicle",selectVehicle);
                            context.startActivity(intent);
                        }else{
                            ToastUtils.show(context,getResources().getString(R.string.powersim));
                        }
                    }else if(EXData.utype==0||EXData.utype==1||EXData.utype==2){
                        intent = new Intent(getActivity(), SimSelectActivity.class);
                        intent.putExtra("vehicle",selectVehicle);
                        context.startActivity(intent);
                    }
                }else if (EXData.kind==1){
                    if(EXData.simPermissions){
                        intent = new Intent(getActivity(), SimSelectActivity.class);
                        intent.putExtra("vehicle",selectVehicle);
                        context.startActivity(intent);
                    }else{
                        ToastUtils.show(context,getResources().getString(R.string.powersim));
                    }
                }
                break;
            case R.string.simrenew://GPRS流量续费
                intent = new Intent(getActivity(), SimRenewActivity.class);
                intent.putExtra("vehicle",selectVehicle);
                context.startActivity(intent);
                break;
            case R.string.smsrenew://短信条数续费
                intent = new Intent(getActivity(), SmsRenewActivity.class);
                intent.putExtra("vehicle",selectVehicle);
                intent.putExtra("huoqu",true);
                context.startActivity(intent);
                break;
            case R.string.vhcdetail://设备详情
                intent = new Intent(getActivity(), VhcDetailActivity.class);
                intent.putExtra("vehicle",selectVehicle);
                context.startActivity(intent);
                break;
        }
    }
    
    //关键词查询
    protected void initPopuptWindow() {
    	// A non-focusable popup as wide as the search box and 400 px tall. Any touch on its
    	// content closes it, and losing focus in the search box closes it and clears the
    	// reference, so getPopupWindow builds a new one next time.
    	popupWindow = new PopupWindow(popupWindow_view,sousuoTxt.getWidth(), 400,false);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});
    	//设置搜索输入框无焦点的时候
    	sousuoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    		@Override
    		public void onFocusChange(View arg0, boolean arg1) {
    			if(!arg1 && popupWindow != null){
    				popupWindow.dismiss();
    				popupWindow = null;
    			}
    		}
    	});
    }
    
    /**
     * Toggles the popup: an existing one is dismissed, and a missing one is built.
     */
    private void getPopupWindow() {
    	if (popupWindow != null) {
    		popupWindow.dismiss();
    	} else {
    		initPopuptWindow();
    	}
    }

    /**
     * First full load: fetches every vehicle group, fills EXData.shebei_map, shebeiId_list,
     * shebei_tree_data and the expiry lists, places the first markers, and stores the command
     * definitions. A loading dialog covers the request, which has a 2-minute timeout.
     */
    public void loadVehicleTreeInUser() {
        dialog = UpdateUi.createLoadingDialog(getActivity(),
                getResources().getString(R.string.dataSumbit));
        dialog.show();
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils(2 * 60 * 1000);// 设置连接超时
        RequestParams params = new RequestParams();
        // Kind -1 calls a separate method with no credentials. Every other kind sends version, uid
        // and key.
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
        // The logged URL always shows the user-tree method, even for kind -1, and the key is
        // masked.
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
                        // Online ids and the id list are cleared before parsing so that a repeated
                        // load does not keep stale entries. A response without "groups" ends here,
                        // with only the dialog dismissed.
                        EXData.onlinevhccount.clear();
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = HelpUtil.convertArrayKey(
                                    jsonObject, "groups");

                            if (EXData.shebeiId_list != null) {
                                EXData.shebeiId_list.clear();
                            }

                            if (jsonArray == null) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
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
                                // A group without a "vehicles" array is skipped completely and is
                                // not added to shebei_tree_data.
                                if (vhcJsonObject == null) {
                                    continue;
                                }


                                // First pass: records each vehicle's owner and phone under its id
                                // string in EXData.allmFilterData.
                                for (int j = 0; j < vhcJsonObject.length(); j++) {
                                    JSONObject vhcJson = (JSONObject) vhcJsonObject.get(j);
                                    Vehicle vhc = new Vehicle();
                                    vhc.setOwner(vhcJson.getString("owner"));
                                    vhc.setPhone(vhcJson.getString("phone"));
                                    EXData.allmFilterData.put(String.valueOf(vhcJson.getInt("id")), vhc);
                                }

                                // Kind -1 responses have no counts, so every listed vehicle counts
                                // as both online and in the total. Other kinds read "onlines" and
                                // "total", with 0 when they are missing.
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

                                // If the fragment detaches during parsing, the loop stops and the
                                // group is still added with only the vehicles read so far.
                                for (int k = 0; k < vhcJsonObject.length(); k++) {
                                    Context context = getActivity();
                                    if (context == null) {
                                        break;
                                    }
                                    JSONObject everyVhcJsonObject = vhcJsonObject
                                            .getJSONObject(k);
                                    // A missing "overdueDays" reads as 10000, so the vehicle
                                    // counts as neither expiring nor expired.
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

                                    // Online vehicles go through HelpUtil.addOnlineId when they
                                    // are not yet in the online list. Offline ones are removed
                                    // from EXData.onlinevhccount.
                                    if (vhc.isOnline()) {
                                        if (EXData.onlinevhccount.indexOf(vhc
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

                                    // 1 to 10 days left counts as "due soon" and 0 or less as
                                    // "expired". For example, 5 goes to soonovertime, 0 and -3 go
                                    // to overtime, and the default 10000 goes to neither. Both
                                    // raise the group's count and EXData.overvhccount.
                                    if (overday < 11 && overday > 0) {// 快过期的车辆
                                        soonovertime.add(vhc);
                                        group.setOvervhcs(group.getOvervhcs() + 1);
                                        EXData.overvhccount.add(vhc.getId());
                                    } else if (overday <= 0) {// 时间过期
                                        overtime.add(vhc);
                                        group.setOvervhcs(group.getOvervhcs() + 1);
                                        EXData.overvhccount.add(vhc.getId());
                                    }

                                    // The first vehicle parsed becomes the selection. It is always
                                    // placed and centered, and message 3 updates the labels. Later
                                    // vehicles are placed only when others are shown and fewer
                                    // than 100 vehicle markers exist; centerVhcMark does nothing
                                    // for them because they are not selected.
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

                            // Sent once after all groups, so the group pane, the annotation load
                            // and the timer start only with complete data.
                            mainHandler.sendEmptyMessage(0);


                            if (EXData.kind == 0) {


                                // Only kind 0 keeps the server timestamp here. Later range
                                // refreshes send it back and replace it with the value from each
                                // response.
                                EXData.timestamp = HelpUtil.convertLongKey(
                                        jsonObject, "timestamp");


                            }

                            // 取得所有的单次功能
                            if (EXData.kind > -1) {
                                // Command definitions are stored in UtilData.order_show under the
                                // command id string. The loop stops at the first command that has
                                // no "params" array, so commands after it are not stored.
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
                                        // needPwd is set true for every parameter type other than
                                        // "password", and false for "password".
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
                        // The expiry notice and the geofence circles run after any response that
                        // parsed, even when "success" was false. A JSON exception skips both, and
                        // the dialog is dismissed in every case.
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
        // Acts only when vhc is the selected vehicle. The display point is the reported position
        // plus its _xz corrections, and it is stored in the static clv.
        if (vhc != null && selectVehicle != null && selectVehicle.getId().intValue() == vhc.getId().intValue()) {
            clv = new LatLng(vhc.getLat().floatValue() + vhc.getLat_xz().floatValue(),
                    vhc.getLng().floatValue() + vhc.getLng_xz().floatValue());
            // Posted so that it runs after the current marker work. The camera moves only when
            // MapAbout.isOnMapmarker reports the point as not on screen.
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

        // Adds or updates a vehicle only while the screen marker count is below a zoom-dependent
        // cap: 50 below zoom 8, 100 from 8 to 14, 200 above 14. For example, at zoom 12 with 80
        // markers the vehicle is drawn, and with 120 it is skipped. The ranges do not overlap, so
        // it is drawn at most once.
        if (aMap.getCameraPosition().zoom < 8 && aMap.getMapScreenMarkers().size() <= 50) {
            addVhcMarkerToMap(context, vhc);
        }
        if (aMap.getCameraPosition().zoom >= 8 && aMap.getCameraPosition().zoom <= 14
                && aMap.getMapScreenMarkers().size() <= 100) {
            addVhcMarkerToMap(context, vhc);
        }
        if (aMap.getCameraPosition().zoom > 14 && aMap.getMapScreenMarkers().size() <= 200) {
            addVhcMarkerToMap(context, vhc);
        }

    }

    public void addVhcMarkerToMap(Context context, Vehicle vhc) {

        // The previous position comes from the plain marker if there is one, otherwise from the
        // last smooth-move end point. It is null for a vehicle never drawn before.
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

            // With smooth mode (jksmooth 1) and animations already present, every smooth marker
            // with a positive id is destroyed and replaced by a plain marker, and the method
            // returns. With no animations yet, the vehicle gets a plain update, and tracking, if
            // on, adds its trail segment.
            if (userSetting != null && userSetting.getJksmooth().intValue() == 1) {
                if (movemarks != null && movemarks.size() > 0) {
                    for (Integer id : movemarks.keySet()) {
                        if (id != null && id.intValue() > 0) {
                            SmoothMoveMarker sm = movemarks.get(id);
                            if (sm != null) {
                                sm.destroy();
                            }
                            Vehicle v = EXData.shebei_map.get("" + id);
                            if (v != null) {
                                MarkerOptions mOptions = EXMapTool.addVhcMarker(getActivity(), aMap, v, userSetting.getShowSheBeiName());
                                UpdateMark(mOptions, EXData.shebei_marker_map.get("" + id), v);
                            }
                        }
                    }
                    return;
                } else {
                    UpdateMark(markerOptions, marker, vhc);
                    zhuiZong(vhc, markerOptions);
                }

            } else {
                // Icon state 0 is the state MyAdapter labels as driving, and it is the only state
                // that is animated.
                int state = EXMapTool.getIconState(vhc);
                if (this.ZHUIZONG_STATE == 1 && selectVehicle != null &&
                        vhc.getId().intValue() == selectVehicle.getId().intValue()) {
                    float juli = juli(oldlatlng, vhc);
                    // Animation for the tracked vehicle needs a known old point, a state text
                    // containing neither "补发" nor "无效", icon state 0, and a jump under 1000 m (see
                    // juli). Otherwise the marker jumps straight to the new place. The trail
                    // segment is drawn either way.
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
                    // Animation for other vehicles also needs zoom 10 or closer and a speed above
                    // 1. MoveMarker then decides between a straight move, a corrected move and a
                    // jump.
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


    /**
     * Chooses how a moving vehicle gets to its new point. An online vehicle with icon state 0, a
     * known old point, zoom 10 or closer, and an old point on screen is animated; in every other
     * case the marker is updated in place.
     */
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
                // Below 50 screen markers, any qualifying vehicle is animated. At 50 or more, only
                // the selected vehicle is animated and the others jump.
                if (aMap.getMapScreenMarkers() != null
                        && aMap.getMapScreenMarkers().size() < 50) {
                    // Positions from LBS or WIFI are animated along a straight two-point path.
                    // Other positions go through trace correction first.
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
            // With no qualifying movement, UpdateMark updates the existing marker or creates one
            // when marker is null.
            if (markerOptions != null && marker != null) {
                UpdateMark(markerOptions, marker, vhc);
            } else if (markerOptions != null && marker == null) {
                UpdateMark(markerOptions, marker, vhc);
            }

        }
    }

    /**
     * Sends the old and new points, each with the vehicle's heading and speed, to LBSTraceClient,
     * using the vehicle id as the query id. On success the corrected point list drives the
     * animation; on failure the straight two-point list in this.points is used.
     */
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

                    // Callbacks are matched to the vehicle by id and posted, so the animation
                    // starts on the UI thread.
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

                    // The corrected points are also stored in the shared points field. The posted
                    // runnable uses its own reference ps, so a later overwrite of the field does
                    // not change this animation.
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

	/**
	 * Runs on the UI thread through a post and does nothing for an empty path. An existing
	 * SmoothMoveMarker for the vehicle is reused (shown again and stopped), and a new one is
	 * created otherwise.
	 */
	public void startSmoothMoveMarker(final MarkerOptions markerOptions, final Vehicle vhc, List<LatLng> points) {
		if (!points.isEmpty()) {
			x.task().post(new Runnable() {
				public void run() {
					Marker marker = EXData.shebei_marker_map.get(""+ vhc.getId());
					SmoothMoveMarker smoothMarker = movemarks.get(vhc.getId());
					// The base drawable is picked once from the first animated vehicle (icon flag
					// non-zero or zero) and then reused for every vehicle. EXMapTool.createVhcIcon
					// builds the bitmap for each call.
					if (movedraw == null) {
						if (vhc.getIcon() != 0) {
							movedraw = context.getResources().getDrawable(R.drawable.a_green_0);
						} else {
							movedraw = context.getResources().getDrawable(R.drawable.green_0);
						}
					}
					// If no bitmap can be built, the vehicle stays a plain marker.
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
						// The end point is saved before the plain marker is removed. From then on
						// the SmoothMoveMarker stands for the vehicle, and movelatlngs is where
						// the next move finds its starting point.
						movelatlngs.put(vhc.getId(),markerOptions.getPosition());
						if (marker != null) {
							marker.remove();
							EXData.shebei_marker_map.remove(""+ vhc.getId());
						}
						smoothMarker.setPoints(points);
						// The animation lasts the refresh interval plus 8 seconds. For example, an
						// interval of 10 gives 18 s, so the marker is still moving when the next
						// update arrives.
						smoothMarker.setTotalDuration(userSetting.getInterval() + 8);
						// Title and snippet are copied so that clicks and info windows on the
						// animated marker route like the plain one (title containing "s").
						smoothMarker.getMarker().setSnippet(markerOptions.getSnippet());
						smoothMarker.getMarker().setTitle(markerOptions.getTitle());
						smoothMarker.startSmoothMove();
						movemarks.put(vhc.getId(), smoothMarker);
					}
				}
			});
		}
	}

	/**
	 * Returns the marker that now shows the vehicle. An existing one is updated in place (title,
	 * snippet, icon, position if known) and made visible.
	 */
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
			// Without a plain marker, any running animation for the vehicle is hidden and stopped
			// so the vehicle is not drawn twice. A new marker is then added and stored under the
			// vehicle's String id.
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
		// Acts only when tracking is on, vhc is the selected vehicle, and at least one trail
		// marker exists. That marker comes from loadVehiclesByRangeInUser before the request, so
		// the first segment joins the pre-refresh position to the new one.
		if (ZHUIZONG_STATE == 1) {
			if (selectVehicle != null&& vhc.getId().intValue() == selectVehicle.getId().intValue()) { 
				if (ZHUIZONG_Marker.size() > 0) {
					Marker mk = ZHUIZONG_Marker.get(ZHUIZONG_Marker.size() - 1);
					if (mk != null) {
						// 计算行驶里程
						UserDis();
						// The green line from the user's position to the vehicle is replaced on
						// each update. It is drawn only when an own-position fix exists.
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
						// The new textured segment runs from the last trail marker to the new
						// position. Segments accumulate in ZHUIZONG_Line until cancelZhuiZong
						// removes them.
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

	/**
	 * Reloads the saved annotation tree. mid is the id of an annotation just added or edited (0
	 * for the load after the vehicle tree): that one is always drawn, the others only while under
	 * the cap and while annotations are shown. A positive mid also removes the long-press draft
	 * marker and triggers a group-pane refresh.
	 */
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
									// Any marker already drawn for an annotation is removed before
									// it may be drawn again, so a reload does not stack duplicates
									// on the map.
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
		// The request is asynchronous, so this prints the annotation map as it was before the
		// response.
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

	/**
	 * Periodic refresh from the timer and from the refresh button. Without a selection, only kind
	 * 1 continues. While tracking, a trail marker is placed at the selected vehicle's last known
	 * position before the request, and zhuiZong later draws from it to the new position.
	 */
	public void loadVehiclesByRangeInUser() {
		if (selectVehicle != null) {
			mainHandler.sendEmptyMessage(1);
			if (ZHUIZONG_STATE == 1) {
				MarkerOptions markerOptionsZ = EXMapTool.addZhuiZongMarker(getActivity(),aMap, selectVehicle, false);
				ZHUIZONG_Marker.add(aMap.addMarker(markerOptionsZ));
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
			// Radius in metres: the distance from the view center to the screen's bottom-left
			// corner (x 0, y view height), with a minimum of 5000; 100000 is used before the first
			// camera move. For example, a 3200 m distance is sent as 5000 and a 12000 m one as
			// 12000.
			double d = 100000;
			if (aMap != null && centerlatlnt != null && lefttoplatlnt != null) {
				d = AMapUtils.calculateLineDistance(lefttoplatlnt, centerlatlnt);
				if (d < 5000) {
					d = 5000;
				}
			}
			LatLng cl = null;
			// Query center, in priority order: the last camera center if on screen, then the
			// selected vehicle's corrected position if on screen, then the current camera target,
			// then a fixed default point.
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
			// A non-empty visualvids string is appended as the URL query and narrows the radius to
			// 5000.
			if (EXData.visualvids != "" && EXData.visualvids.length() > 0) {
				url += "?" + EXData.visualvids;
				d = 5000;
			}
			params.addBodyParameter("radius", "" + d);
			// With fewer than 10 known vehicles, maxnum is 100. Otherwise it follows the last
			// zoom: 6 or less gives 100, above 6 up to 11 gives 500, above 11 gives 1000.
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
			// Kind 1 asks for its own vehicle by EXData.vid with its key. Kind -1 asks for the
			// selected vehicle with the fixed "experience" key.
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
					// The response is used only while GlobalApplication.activitylist holds more
					// than one entry. Parsing and map changes are posted to the UI thread, and
					// every exception is dropped, so a bad response leaves the map unchanged.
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
											// overdueDays is read here through the overload
											// without the 10000 default used by the first load.
											int overday = HelpUtil.convertIntKey(everyVhcJsonObject, "overdueDays");
											vhc.setOverdueDays(overday);
											EXData.shebei_map.put("" + vhc.getId(),vhc);
											// If nothing is selected yet, the first vehicle in the
											// response is selected, drawn and centered.
											if (selectVehicle == null) {
												addSheBeiToMap(context, vhc);
												centerVhcMark(vhc);
												selectVehicle = vhc;
												EXData.currvhc = selectVehicle;
												mainHandler.sendEmptyMessage(3);
												mainHandler.sendEmptyMessage(7);
											} else {
												// The selected vehicle is redrawn, refreshed in its
												// info window and distance panel, and re-centered
												// for kind 1 or while tracking.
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
													// Another vehicle is drawn only when others are
													// shown and it either already has a plain marker or
													// fewer than 200 plain markers exist.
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

										// After the loop, the group pane and the street-view and
										// navigation screens are told about the selected vehicle's
										// corrected position, the timestamp is saved for the next
										// incremental request, and the geofence circles are
										// redrawn.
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

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Vehicle marker titles contain "s" plus the id, and removing every "s" gives the
		// shebei_map key. For example, "s125" becomes "125". Other markers skip all of this.
		if (marker.getTitle().indexOf("s") > -1) {
			String id = marker.getTitle().replaceAll("s", "");
			final Vehicle vhc = EXData.shebei_map.get(id);
			try {
				getShebeiIndex(Integer.parseInt(id));
			} catch (Exception e) {
				
			}
			// Selecting a different vehicle while tracking cancels tracking first, as in
			// showSheBeiInfo and the search selection.
			if (ZHUIZONG_STATE == 1) {
				if (selectVehicle.getId().intValue() != vhc.getId().intValue()) {
					cancelZhuiZong();
				}
			}
			selectVehicle = vhc;
			EXData.currvhc = selectVehicle;
			sousuoTxt.setHint(vhc.getName());
			sousuoTxt.clearFocus();
			final MarkerOptions markerOptions = EXMapTool.addVhcMarker(getActivity(),aMap, selectVehicle,userSetting.getShowSheBeiName());
			
			int state = EXMapTool.getIconState(selectVehicle);
			
			// For a non-zero icon state, MoveMarker ends in UpdateMark, which refreshes the
			// clicked marker's title, snippet, icon and position from the latest data.
			if (state != 0) {
					MoveMarker(selectVehicle, markerOptions, marker);
			}
			 final Marker mrk=marker;
			
			// Zoom and pan are posted to run after this callback returns.
			x.task().post(new Runnable() {
				@Override
				public void run() {
					aMap.animateCamera(CameraUpdateFactory.zoomTo(14));// 放大等级
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(mrk.getPosition()));// 移动位置

				}
			});
			
		}
		// Returning false leaves the SDK's default click handling in place after this code.
		return false;
	}
	@Override
	public View getInfoContents(Marker marker) {
		View infoWiew = null;
		// Picks a layout by the first letter found in the title, checked in the order s, m, t, z.
		// Titles with none of them get null, which leaves the SDK's default window.
		if (marker.getTitle().indexOf("s") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_shebei, null);
			infoWiew.getBackground().setAlpha(200);
			renderVhc(marker, infoWiew);
		} else if (marker.getTitle().indexOf("m") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 0);
		} else if (marker.getTitle().indexOf("t") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 1);
		} else if (marker.getTitle().indexOf("z") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_infowindow, null);
			infoWiew.getBackground().setAlpha(200);
			String text = marker.getTitle()
					.substring(marker.getTitle().indexOf("&") + 1);
			String body = marker.getSnippet();
			TextView marker_message = (TextView) infoWiew
					.findViewById(R.id.marker_message);
			marker_message.setText(body);
		}

		return infoWiew;
	}

	@Override
	public void onMapClick(LatLng latlng) {
		for (Marker marker : EXData.shebei_marker_map.values()) {
			marker.hideInfoWindow();
		}
		try {
			for (SmoothMoveMarker 
					smk : movemarks.values()) {
				if (smk != null) {
					smk.getMarker().hideInfoWindow();
				}
			}
		} catch (Exception ex) {
		}
		// A map tap closes every vehicle info window and brings back the map-type tabs that
		// getInfoWindow hid.
		tabmap.setVisibility(View.VISIBLE);
		tabweixing.setVisibility(View.VISIBLE);
		tablukuang.setVisibility(View.VISIBLE);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The map-type tabs are hidden while a custom window is built, and onMapClick shows them
		// again. The layout choice matches getInfoContents.
		tabmap.setVisibility(View.GONE);
		tabweixing.setVisibility(View.GONE);
		tablukuang.setVisibility(View.GONE);
		View infoWiew = null;
		if (marker.getTitle().indexOf("s") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_shebei, null);
			infoWiew.getBackground().setAlpha(200);
			renderVhc(marker, infoWiew);
		} else if (marker.getTitle().indexOf("m") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 0);
		} else if (marker.getTitle().indexOf("t") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 1);
		} else if (marker.getTitle().indexOf("z") > -1) {
			infoWiew = LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_infowindow, null);
			infoWiew.getBackground().setAlpha(200);
			String subTitle = marker.getTitle().substring(1);
			String body = marker.getSnippet();
			TextView marker_message = (TextView) infoWiew
					.findViewById(R.id.marker_message);
			marker_message.setText(body);
		}
		return infoWiew;
	}
	/**
	 * Binds the vehicle info window every time the SDK builds it, and does nothing while
	 * selectVehicle is null. Except for the track button, which reads the vehicle from the marker
	 * title id, every button acts on selectVehicle.
	 */
	public void renderVhc(final Marker marker, View view) {

		final String id = marker.getTitle().replaceAll("s", "");
		if(selectVehicle!=null){
		// The SIM usage text is reset to a placeholder and fetched again only when the selected
		// vehicle's mobile number changed since the last query.
		if (!TextUtils.equals(simString, selectVehicle.getMobile()))//SIM卡剩余
		{
			simString = selectVehicle.getMobile();
			EXData.simString = "已用:获取中  剩余:获取中 过期:获取中";
			x.task().run(new Runnable() {
				@Override
				public void run() {
					simKa();
				}
				
			});
			
		}
		//定位相关，地图控件相关
		
		EXMapTool.InitWindowInfo(context, selectVehicle, view, userSetting);
		// The locate button appears only for kind 0 and runs a single-vehicle refresh (radius 0)
		// instead of the range refresh.
		if (EXData.kind == 0) {
			locationBtn = (TextView) view.findViewById(R.id.locationBtn);
			if (locationBtn.getVisibility() == View.GONE) {
				locationBtn.setVisibility(View.VISIBLE);
			}
			locationBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ToastUtils.show(context, context.getString(R.string.dataSumbit));
					DanloadVehiclesByRangeInUser();
				}
			});
		}

		// The bubble settings, details and SheZhiQiPao screens return under request code 10000 to
		// the hosting activity.
		Button bubblebtn = (Button) view.findViewById(R.id.bubblebtn);
		bubblebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BubbleAcitivty.class);
				getActivity().startActivityForResult(intent, 10000);
			}

		});
		
		//详情
		Button button_xiangxi = (Button) view.findViewById(R.id.button_xiangxi);
		button_xiangxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, VhcDetailActivity.class);
				intent.putExtra("vehicle",selectVehicle);
				getActivity().startActivityForResult(intent, 10000);
			}

		});
		//管理
		Button button_guanli = (Button) view.findViewById(R.id.button_guanli);
		button_guanli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sheBeiGuanLi();
			}

		});
		// 轨迹
		Button button_guiji = (Button) view.findViewById(R.id.button_guiji);
		button_guiji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
		
					final Vehicle vhc =EXData.shebei_map.get(id);
					
					Intent intent = new Intent();
					intent.setClass(getActivity(), EXGuiJiActivity.class);
					intent.putExtra("id", vhc.getId());
					intent.putExtra("name", vhc.getName());
					getActivity().startActivity(intent);
	
			}

		});
		// 命令
		Button button_mingling = (Button) view
				.findViewById(R.id.button_mingling);
		button_mingling.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OrderViewActivty.class);
				intent.putExtra("vhcId", selectVehicle.getId());
				UtilData.vhcOrderId=selectVehicle.getId();
				intent.putExtra("vhc_mobileId", selectVehicle.getMobileId());
				intent.putExtra("vhc_gprs", selectVehicle.getGprs());
				intent.putExtra("vhc_name", selectVehicle.getName());
				intent.putExtra("vhc_lat", selectVehicle.getLat().doubleValue());
				intent.putExtra("vhc_lng", selectVehicle.getLng().doubleValue());
				getActivity().startActivityForResult(intent, REQUEST_CODE);
			}

		});

		// 图库
		Button button_tuku = (Button) view.findViewById(R.id.button_tuku);
		button_tuku.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), VhcPhotosActivity.class);
				intent.putExtra("vhcId", selectVehicle.getId());
				intent.putExtra("vhcGprs", selectVehicle.getGprs());
				intent.putExtra("vhcName", selectVehicle.getName());
				getActivity().startActivityForResult(intent, 10002);
			}

		});

		// obd
		Button button_obd = (Button) view.findViewById(R.id.button_obd);
		button_obd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadOBDBySheBei();
			}

		});

		// 导航
		Button button_daohang = (Button) view.findViewById(R.id.button_daohang);
		button_daohang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isok=true;//开始导航
				// Navigation needs both a vehicle position and an own-position fix. The
				// destination is the corrected vehicle position.
				if (selectVehicle.getLng() == null || EXData.dangqianLatLng == null) {
					Toast.makeText(getActivity(), "定位中", 2000).show();
				} else {
					autonAvi(
							new LatLng(EXData.dangqianLatLng.latitude,
									EXData.dangqianLatLng.longitude),
							new LatLng(selectVehicle.getLat()
									+ selectVehicle.getLat_xz(), selectVehicle
									.getLng() + selectVehicle.getLng_xz()));
				}
			}

		});

		// 流量
		simka = (Button) view.findViewById(R.id.button_simka);
		// Same permission rules as the SIM menu row in itemClick.
		simka.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(EXData.kind==0){
					if (EXData.utype != -1 && EXData.utype != 10) {
						if (EXData.utype == 0 || EXData.utype == 1|| EXData.utype == 2) {
							Intent intent = new Intent(getActivity(), SimSelectActivity.class);
							intent.putExtra("vehicle", selectVehicle);
							context.startActivity(intent);
						}
					} else {
						Boolean ispower=JsonUitl.is(991030);//用于判断是否有权限
						if(ispower){
							Intent intent = new Intent(getActivity(), SimSelectActivity.class);
							intent.putExtra("vehicle", selectVehicle);
							context.startActivity(intent);
						}else{
							ToastUtils.show(context, context.getResources().getString(R.string.powersim));
						}
						
					}
				}else if(EXData.kind==1){
					if(EXData.simPermissions){
						Intent intent = new Intent(getActivity(), SimSelectActivity.class);
						intent.putExtra("vehicle", selectVehicle);
						context.startActivity(intent);
					}else{
						ToastUtils.show(context, context.getResources().getString(R.string.powersim));
					}
				}
				
			}

		});

		// 取消/开启追踪
		button_zhuizong = (Button) view.findViewById(R.id.button_zhuizong);
		// Toggles tracking. The button icon switches between the start and cancel images in
		// openZhuiZong and cancelZhuiZong.
		button_zhuizong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), EXJieJingActivity.class);
				intent.putExtra("lat", selectVehicle.getLat()
						+ selectVehicle.getLat_xz());
				intent.putExtra("lng", selectVehicle.getLng()
						+ selectVehicle.getLng_xz());
				intent.putExtra("vhcName", selectVehicle.getName());
				getActivity().startActivity(intent);
			}
		});

		
		// 呼叫
		Button button_hujiao = (Button) view.findViewById(R.id.button_hujiao);
		button_hujiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL dials at once and needs the CALL_PHONE permission. A blank phone
				// number shows a toast instead.
				if (selectVehicle.getPhone() != null
						&& !selectVehicle.getPhone().trim().equals("")) {
					Intent intent = new Intent(
							Intent.ACTION_CALL, Uri.parse("tel:"
									+ selectVehicle.getPhone()));
					getActivity().startActivity(intent);
				} else {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.konghaoma), Toast.LENGTH_SHORT).show();

				}
			}
		});
		
		Button button_shezhi = (Button) view.findViewById(R.id.button_shezhi);
		button_shezhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SheZhiQiPaoActivity.class);
				intent.putExtra("userSetting", userSetting);
				getActivity().startActivityForResult(intent, 10000);
			}
			
		});
		
		Button button_paizhao = (Button) view.findViewById(R.id.button_paizhao);
		button_paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paizhaodlg = DownShowDialog.showDialog(context, paizhaolistener,"拍照", "相册");
			}
		});
		
		Button button_gengduo = (Button) view.findViewById(R.id.button_gengduo);
		button_gengduo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ex_gongneng.setText(getActivity().getResources().getString(R.string.ex_jiankong_gongneng)+"("+selectVehicle.getName()+")");
				ex_tab_jiankong.showRightView();
			}
		});
		// The photo button is hidden on both branches. Each of the next ten buttons is shown only
		// when its bit of showInfoBtns is set, counting from bit 0 (track) to bit 9 (details). For
		// example, a mask of 5 (binary 101) shows only track and gallery.
		if(EXData.kind==0){
			button_paizhao.setVisibility(View.GONE);
		}else{
			button_paizhao.setVisibility(View.GONE);
		}
		///////////////----根据限制权限
		//第一位
		if((userSetting.getShowInfoBtns()&(1<<(1-1)))==(1<<(1-1))){
			button_guiji.setVisibility(View.VISIBLE);
		}else{
			button_guiji.setVisibility(View.GONE);
		}
		//第二位
		if((userSetting.getShowInfoBtns()&(1<<(2-1)))==(1<<(2-1))){
			button_mingling.setVisibility(View.VISIBLE);
		}else{
			button_mingling.setVisibility(View.GONE);
		}
		//第三位
		if((userSetting.getShowInfoBtns()&(1<<(3-1)))==(1<<(3-1))){
			button_tuku.setVisibility(View.VISIBLE);
		}else{
			button_tuku.setVisibility(View.GONE);
		}
		//第四位
		if((userSetting.getShowInfoBtns()&(1<<(4-1)))==(1<<(4-1))){
			button_obd.setVisibility(View.VISIBLE);
		}else{
			button_obd.setVisibility(View.GONE);
		}
		//第五位
		if((userSetting.getShowInfoBtns()&(1<<(5-1)))==(1<<(5-1))){
			button_daohang.setVisibility(View.VISIBLE);
		}else{
			button_daohang.setVisibility(View.GONE);
		}
		//第六位
		if((userSetting.getShowInfoBtns()&(1<<(6-1)))==(1<<(6-1))){
			button_zhuizong.setVisibility(View.VISIBLE);
		}else{
			button_zhuizong.setVisibility(View.GONE);
		}
		//第七位
		if((userSetting.getShowInfoBtns()&(1<<(7-1)))==(1<<(7-1))){
			button_jiejing.setVisibility(View.VISIBLE);
		}else{
			button_jiejing.setVisibility(View.GONE);
		}
		//第八位
		if((userSetting.getShowInfoBtns()&(1<<(8-1)))==(1<<(8-1))){
			button_hujiao.setVisibility(View.VISIBLE);
		}else{
			button_hujiao.setVisibility(View.GONE);
		}
		//第九位
		if((userSetting.getShowInfoBtns()&(1<<(9-1)))==(1<<(9-1))){
			button_guanli.setVisibility(View.VISIBLE);
		}else{
			button_guanli.setVisibility(View.GONE);
		}
		//第十位
		if((userSetting.getShowInfoBtns()&(1<<(10-1)))==(1<<(10-1))){
			button_xiangxi.setVisibility(View.VISIBLE);
		}else{
			button_xiangxi.setVisibility(View.GONE);
		}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Code 100 reads the camera file and code 101 reads a picked
		// URI, and both produce "lantaria.JPEG".
		Activity at = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQEST_CODE_CAMERA:
				// The camera result is read from CameraUtil's file path. The upload starts only
				// when the prepared image path exists on disk.
				String files = DownShowDialog.getImage(CameraUtil.getRealFilePath(), "lantaria.JPEG");
				if (files != null && new File(files).exists()) {
					method(files);
				} else {
					UpdateUi.showToast(getActivity(), "提示:没有找到图片");
				}

				break;
			case REQEST_CODE_ALBUM:
				if (data != null) {
					Uri uri = data.getData();
					String filepath = null;
					try {
						String s = CameraUtil.urifilePath(uri, getActivity());

						// An album URI that resolves to no path counts as "no image", as does any
						// exception while resolving it.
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
	 * Uploads the image as a multipart field along with the selected vehicle's GPRS id and mobile.
	 * The loading dialog is shown after the request is queued and is dismissed by visitMethod's
	 * callbacks.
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

		// A toast reports the upload result: success only when the server's "flag" is true. The
		// dialog is dismissed on failure and on every success path.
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
	 * Type 0 binds the window of a saved annotation and type 1 binds the long-press draft point.
	 * In both, the navigation button gets an anonymous listener after this fragment, and the later
	 * setOnClickListener replaces the earlier one.
	 */
	public void renderMarker(Marker marker, View view,int type) {
		if(type==0){
			String snippet = marker.getSnippet();
			marker_message = ((TextView) view.findViewById(R.id.marker_message));
			// The reminder button opens the edit/delete sheet through onClick.
			tixing = ((Button) view.findViewById(R.id.tixing));
			markerbtn_daohang= ((Button) view.findViewById(R.id.markerbtn_daohang));
			tixing.setOnClickListener(this);
			markerbtn_daohang.setOnClickListener(this);
			markerbtn_daohang.setOnClickListener(new View.OnClickListener() {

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
			marker_message.setText(snippet);
			// Stores the annotation behind this window in mapmarker, which the edit and delete
			// actions in onClick read.
			String title = marker.getTitle();
			getMarker(title);
		}else{
			// The draft window shows the long-pressed coordinates and has confirm, cancel and
			// navigate buttons. The drag callbacks keep marker_lanlat in sync.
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

	/**
	 * Annotation titles contain "m" plus the id, so removing every "m" gives the biaozhu_map key.
	 * For example, "m42" becomes "42".
	 */
	private void getMarker(String title) {
		mapmarker = EXData.biaozhu_map.get(title.replace("m",""));
	}
	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping any info window only closes it.
		marker.hideInfoWindow();
	}


	/**
	 * The first data load waits for the map to finish loading, so markers can be added right away.
	 */
	@Override
	public void onMapLoaded() {
		initData();
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}

	@Override
	public void onCameraChangeFinish(final CameraPosition camera) {
		// Records the center, the bottom-left screen corner and the zoom that the next range
		// refresh uses.
		centerlatlnt = camera.target;
		lefttoplatlnt = aMap.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
		maxzoom=camera.zoom;

		// 2000 ms after the camera stops, screen markers beyond 200 are removed from the front of
		// the screen list. For example, with 230 on screen, 30 are removed. The check count < size
		// keeps get(i) in range.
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
		// Switching to a different vehicle while tracking cancels tracking before anything else,
		// even if the id is later found to be unknown.
		if (userSetting.getMapProvider().intValue() == 0 && ZHUIZONG_STATE == 1
				&& vehicle != null && selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
			cancelZhuiZong();
		}
		// An id missing from shebei_map leaves the selection and the map unchanged.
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

		final Marker mkr = marker;
		// Panning and opening the info window are posted so they run after the marker update on
		// the UI thread.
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
	/**
	 * Draws the annotation again from biaozhu_map, replacing any old marker, then centers on it
	 * and opens its window.
	 */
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
	 * Redraws the geofence circles. All previous ones are removed, and then one circle is drawn
	 * for each stored record whose vehicle is loaded, centered on the corrected position, with the
	 * stored radius in metres.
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


	/**
	 * The distance argument is not used. Circles come from the stored records.
	 */
	public void sheFang(int distance) {
		Circles();
	}

	/**
	 * Returns to the map pane and shows a photo's position as a new marker with its info window
	 * open.
	 */
	public void showPhoto(VhcPhoto photo) {
		ex_tab_jiankong.showCenterView();
		MarkerOptions markerOptions = EXMapTool.addPhotoMarker(getActivity(), aMap, photo);
		Marker marker = aMap.addMarker(markerOptions);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	public void refreshUserSetting(UserSetting us) {

		// A changed button mask closes open vehicle windows so that the next open rebuilds them
		// with the new buttons.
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
		// aMap.clear() drops every overlay, so the vehicle markers are forgotten and re-added in
		// the posted runnable, the own position on the next fix, and the map type is refreshed
		// only on this path.
		if (this.userSetting.getShowOtherSheBei().booleanValue() != us.getShowOtherSheBei().booleanValue()
				|| this.userSetting.getShowBiaoZhu().booleanValue() != us.getShowBiaoZhu().booleanValue()) {


			aMap.clear();
			EXData.shebei_marker_map.clear();
			centermarker = null;

			// === 刷新地图类型 ===/
			if (us.getMapType() == 0) {
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			} else {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}

			// xutils3: 异步添加连串标注
			x.task().post(new Runnable() {
				// Posted, so it runs after this method has stored us in this.userSetting, and it
				// reads the new settings.
				@Override
				public void run() {

					// === 添加设备 ==============================
					if (userSetting.getShowOtherSheBei()) {

						// With others shown, up to 200 vehicles are drawn again. Otherwise only
						// the selected vehicle is drawn.
						int i = 0;
						for (Vehicle vhc : EXData.shebei_map.values()) {
							Context context = getActivity();
							if (null != context) {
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

						// Up to 50 annotations are drawn again when annotations are shown.
						int j = 0;
						for (MapMarker mMarker : EXData.biaozhu_map.values()) {
							Context context = getActivity();
							if (null == context) {
								break;
							}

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

		// Shows the selection again, which also redraws its marker after a clear, and syncs the
		// paging index.
		if (null != selectVehicle) {
			getShebeiIndex(selectVehicle.getId());
			showSheBeiInfo(selectVehicle.getId());
		}

		// The old setting is replaced only at the end, because the comparisons above need it.
		this.userSetting = us;

	}

	@Override
	public void onMapLongClick(LatLng lanlng) {
		// Only kind 0 receives long-presses (see initGaoDe). The "lat,lng" text is what the
		// annotation-add screen receives.
		latlng = new LatLng(lanlng.latitude, lanlng.longitude);
		str_latlng = lanlng.latitude + "," + lanlng.longitude;
		addMarkersToMap();
	}

	/**
	 * 添加Marker
	 */
	private void addMarkersToMap() {
		if (marker != null) {
			marker.remove();
		}
		// Only one draft point exists at a time, because the previous one is removed first. Its
		// title "t" routes to the draft window, and it is draggable so the user can adjust the
		// point.
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng).title("t")
				.snippet("成都市:30.679879, 104.064855")
				.icon(BitmapDescriptorFactory.defaultMarker(210)).perspective(true).draggable(true).period(50));
		marker.setRotateAngle(0);
		marker.showInfoWindow();

	}

	/**
	 * The coordinate text follows the marker while dragging. marker_lanlat exists only after the
	 * draft window has been rendered once.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
		str_latlng = marker.getPosition().latitude + ","
				+ marker.getPosition().longitude;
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

		// Shared handler for the draft window, the annotation window, the paging buttons, the
		// edit/delete sheet and the delete confirmation. Each case depends on which of those views
		// was bound to this fragment.
		switch (v.getId()) {
		case R.id.button_quxiao:// 取消标注
			if (marker != null)
				marker.remove();
			break;
		case R.id.button_queren:// 添加标注
			
			// Type 0 opens the add screen for the draft point with gid 0. Results come back under
			// request code 10001.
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
			// Type 1 opens the same screen for editing, filled from mapmarker. The group name is
			// looked up by the annotation's group id.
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
		// Delete first asks for confirmation. btn_ok then runs deleteMarker.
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

    /**
     * 删除标注点
     */
    private void deleteMarker() {
        // Deletes mapmarker on the server. The "".trim() parts add nothing, so each value is
        // simply turned into a string.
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
                                // On success, the local copy is removed from the map, its group
                                // list and biaozhu_map, and the group pane is refreshed with
                                // message 4.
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
        // Bottom sheet with edit, delete and cancel. All three route to onClick with this fragment
        // as listener.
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
        // Closes the sheet from showDialog before opening the confirmation, so it expects dlg to
        // exist.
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
        // Needs an own-position fix. Without one, a toast is shown.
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
        // From now on each refresh adds a trail marker and a segment. UserDis shows the distance
        // panel in place of the paging bar.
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
        // Posted to the UI thread. While tracking, with a fix and a selection, it shows the
        // straight-line distance from the user to the vehicle in kilometres to 2 places: 12345 m
        // is passed as 12.345. When tracking is off, it swaps the panels back.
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
        // Turns tracking off and removes the trail markers, the trail segments and the green line
        // from the map, restores the start icon and the paging bar.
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
        // Requests the newest single OBD record (offset 0, length 1) for the selected vehicle;
        // kind 0 sends uid and vehicle id, other kinds EXData.vid.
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
                                // The response type chooses the screen: 0 VhcOBDActivity, 1
                                // CanOBDActivity, 2 EXOBDActivity. Each receives the first record
                                // as JSON text.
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
            // Vibration pattern: wait 500 ms, vibrate 200 ms, wait 500 ms, vibrate 200 ms. Repeat
            // index -1 plays it once.
            mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);// 震动一次
        }
    }

    @SuppressWarnings({"deprecation", "unused"})
    public void prevshebei() {

        // Steps back through shebeiId_list and shows that vehicle. From index 2 it shows position
        // 1; from 0 it moves to -1 and greys the previous button; at -1 it stays there.
        if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
                && EXData.shebei_marker_map != null
                && EXData.shebei_marker_map.size() > 0) {
            if (EXData.shebeiId_list != null && EXData.shebeiId_list.size() > 0) {
                if (currIndex > 0) {
                    currIndex = currIndex - 1;
                    int vhcId = EXData.shebeiId_list.get(currIndex);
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
        // Steps forward while currIndex + 1 differs from shebei_map's size. With 3 vehicles, index
        // 1 goes to 2, and from 2 only the next button greys.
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
        // Sets currIndex from the vehicle id only while the index is still -1. A known index is
        // kept, and then the paging bar is shown.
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

	// 获取视野中的车辆
	public void DanloadVehiclesByRangeInUser() {
		// Single-vehicle refresh from the info window's locate button. Only the selected vehicle's
		// entry in the response is used. While tracking, a trail marker is added first, as in the
		// range refresh.
		if (selectVehicle != null) {
			mainHandler.sendEmptyMessage(1);
			if (ZHUIZONG_STATE == 1) {
				MarkerOptions markerOptionsZ = EXMapTool.addZhuiZongMarker(
						getActivity(), aMap, selectVehicle, false);
				ZHUIZONG_Marker.add(aMap.addMarker(markerOptionsZ));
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
			// Same kind 0 request as the range refresh, but with radius 0 and no maxnum.
			params.addBodyParameter("version", "3");
			params.addBodyParameter("method", "loadVehiclesByRangeInUser");
			params.addBodyParameter("uid", EXData.uid + "");
			params.addBodyParameter("key", EXData.key);
			params.addBodyParameter("timestamp", EXData.timestamp + "");
			params.addBodyParameter("vid", selectVehicle.getId() + "");

			LatLng target = null;
			// The center is chosen as in loadVehiclesByRangeInUser: camera center, selected
			// vehicle, camera target, then a fixed default.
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
							// As with the range refresh, the response is used only while more than
							// one activity is registered, and it is parsed on the UI thread.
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

													// Only the selected vehicle's entry is drawn,
													// centered and shown; other entries only update
													// shebei_map and the online lists.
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
		// User types -1 and 10 are refused outright. Other types need at least one of the listed
		// permission codes.
		if (EXData.utype == -1 || EXData.utype == 10) {
			ToastUtils.show(context,
					context.getResources().getString(R.string.powershebei));
			return;
		}
		if (JsonUitl.is(103000) || JsonUitl.is(103030) || JsonUitl.is(992010)
				|| JsonUitl.is(992020) || JsonUitl.is(992030)
				|| JsonUitl.is(992060) || JsonUitl.is(992070)) {
			// Clears the flag that the back button checks to re-add the marker when the plate is
			// changed on the update screen.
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
		// Opens AMap's route page in driving mode from the given start to the given end.
		// naviInfoCallback forwards spoken guidance to the speech controller.
		Poi start = new Poi("我的位置", slatlng, "");
		Poi end = new Poi("车的位置", elatlng, "");
		AmapNaviPage
				.getInstance()
				.showRouteActivity(context,
						new AmapNaviParams(start, null, end,
								AmapNaviType.DRIVER), new naviInfoCallback());
	}
	/**
	 * Route-page callback: navigation text goes to the speech controller, a route failure shows a
	 * toast, and the other events are ignored.
	 */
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
				// maptype -1 (extra missing) applies the saved map type. 0 is normal and 1 is
				// satellite. 2 turns traffic on and returns, leaving the map type as it is. Every
				// other path ends by turning traffic off; for example, maptype 1 gives satellite
				// without traffic.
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
	/**
	 * Looks up the SIM usage for simString from the card service and writes a summary into
	 * EXData.simString. If EXData.wulianka is present, the label is updated as well.
	 */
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
								// Both counters are divided by 1024.0 and labelled M. For example,
								// defaultGprsCount 102400 and gprs 51200 give used 50.0, remaining
								// 50.0.
								double defaultGprsCount = jsonresult
										.getInt("defaultGprsCount") / 1024.0;
								double gprs = jsonresult.getInt("gprs") / 1024.0;
								String shengYu = String
										.valueOf(defaultGprsCount - gprs);
								String expireTime = jsonresult
										.getString("expireTime");
								EXData.simString = "已用:" + gprs + "M  剩余:"
										+ shengYu + "M 过期:" + expireTime;
							} else {
								// When flag is false, the service's error text is shown in place
								// of the summary.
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
		/**
		 * Search suggestions backed by mFilterData, which the filter replaces on each change.
		 * Without data it reports 0 rows, and getItem returns "".
		 */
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
			// Each row is inflated fresh, showing the name with the GPRS id in brackets and a
			// status label.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_autosearch, null);
			TextView vhcname = (TextView) view.findViewById(R.id.jk_autosearch);
			TextView vhcstate = (TextView) view.findViewById(R.id.jk_vhcstate);
			if (mFilterData != null && mFilterData.size() > 0) {
				Vehicle vhc = mFilterData.get(position);
				Resources resources = context.getResources();
				if (vhc != null) {
					int state = EXMapTool.getIconState(vhc);
					// Label precedence: offline or online first, then driving (icon state 0, dark
					// text), then alarm, in red, when an online vehicle's state contains the alarm
					// text.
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
			// performFiltering runs on Filter's worker thread and publishResults on the UI thread,
			// which is where mFilterData is replaced.
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					Log.d("AutoCompleteTest",
							String.format("prefix = %s", prefix));
					FilterResults result = new FilterResults();
					ArrayList<Vehicle> newData = new ArrayList<Vehicle>();
					int size = EXData.shebei_map.values().size();
					for (int i = 0; i < size; i++) {
						// The size check runs before each candidate, so up to 11 matches are
						// returned: with 10 collected, one more can still be added.
						if (newData.size() > 10)
							break;
						ArrayList<Vehicle> list = new ArrayList<Vehicle>(
								EXData.shebei_map.values());
						Vehicle item = list.get(i);
						// A case-insensitive substring match on the vehicle name or GPRS id. A
						// null prefix matches nothing.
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
					// An empty result invalidates the list, so the dropdown empties.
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
	// 计算两个点的距离
	public float juli(LatLng oldlatlng, Vehicle vhc) {
		// Straight-line metres from the old point to the vehicle's reported position without the
		// _xz corrections. The result is also kept in juliDistance.
		LatLng newlatlng = new LatLng(vhc.getLat().floatValue(), vhc.getLng()
				.floatValue());
		juliDistance = AMapUtils.calculateLineDistance(newlatlng, oldlatlng);
		return juliDistance;
	}
}
