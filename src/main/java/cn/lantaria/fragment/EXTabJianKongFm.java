package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.lantaria.adapter.EXGongNengListViewAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.SheFangBean;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.cameraUtil.CameraUtil;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.util.AmapTTSController;
import cn.lantaria.util.ShakeListener;
import cn.lantaria.util.TTSController;
import cn.guangdong015.monitor.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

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
	public static final int HIDESHEBEILINEAR=0;
	public static final int STOPSHAKE=1;
	public UserSetting userSetting;
	public MapView mapView;
	private AMap aMap;
	private int gid = 0;
	public static LatLng clv;
	private LatLng centerlatlnt;
	private LatLng lefttoplatlnt;
	private LatLng latlng = null;
	private static Marker centermarker;
	private Marker marker = null;
	private String str_latlng = "";
	private Button markerbtn_daohang;
	private int ZHUIZONG_STATE = 0;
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
	private int currIndex = -1;
	private Handler mainHandler;
	private List<Vehicle> soonovertime = new ArrayList<Vehicle>();
	private List<Vehicle> overtime = new ArrayList<Vehicle>();
	private float maxzoom = 0;
	// 响应范围圈
	private Circle circle = null;
	private List<Circle> list = new ArrayList<Circle>();

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();

	public List<LatLng> zzpoints = new ArrayList<LatLng>();
	public List<LatLng> points = new ArrayList<LatLng>();
	SharedPreferences preferences;
	public String jsessionid = null;
	List<NaviLatLng> sList = null;
	List<NaviLatLng> eList = null;
	NaviLatLng mStartLatlng = null;
	NaviLatLng mEndLatlng = null;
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
	private static BitmapDescriptor movebitmap;
	private static Drawable movedraw;
	private static Map<Integer, SmoothMoveMarker> movemarks = new HashMap<Integer, SmoothMoveMarker>();
	private Map<Integer, LatLng> movelatlngs = new HashMap<Integer, LatLng>();
	MapMarker mapmarker = null;
	private int type = 0;

	// 拍照 / 相册选择
	View.OnClickListener paizhaolistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.client_update:
				startActivityForResult(CameraUtil.getCameraIntent(), REQEST_CODE_CAMERA);
				// The chooser dialog is closed after the intent starts. The request codes tell
				// camera results from album results when they come back.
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
			// Callbacks that arrive after destroyLocationLocation has cleared the client are
			// ignored.
			if (locationClient != null && loc != null) {
				EXData.dangqianLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
				// centermarker is static, so it is created on the first fix and only moved after
				// that, for as long as the class is loaded.
				if (centermarker == null) {
					centermarker = aMap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcenter))
							.position(EXData.dangqianLatLng));
				} else if (EXData.dangqianLatLng != null) {
					centermarker.setPosition(EXData.dangqianLatLng);
				}
				try {
					// zblatlng keeps the latest own position as JSON. A serialisation failure
					// leaves the previous value in place.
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
		http = new HttpUtils();
      /*设置语音接口*/
		amapTTSController = AmapTTSController.getInstance(getActivity().getApplicationContext());
		amapTTSController.init();
	}

	private void initLocation() {
		locationClient = new AMapLocationClient(context.getApplicationContext());
		locationClient.setLocationOption(getDefaultOption());
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
		locationClient.startLocation();
	}

	private void destroyLocationLocation() {
		// This is called from both onDestroyView and onDestroy, and the null check makes the
		// second call do nothing.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			// mOption is cleared together with the client, and getDefaultOption writes into this
			// same object.
			mOption = null;
		}
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setGpsFirst(true); 
		mOption.setHttpTimeOut(30000);
		// Continuous location every 30000 ms, since once-location is turned off below.
		mOption.setInterval(30000);
		mOption.setNeedAddress(false);
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);
		// The location protocol is a static setting, so it applies to every location client in the
		// process.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		mOption.setSensorEnable(false);
		mOption.setWifiScan(true);
		mOption.setLocationCacheEnable(true);
		return mOption;						
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sList = new ArrayList<NaviLatLng>();
		eList = new ArrayList<NaviLatLng>();

		// The preferences file name and the key are both the user id. A value of "0" shows the
		// legend button, "1" hides it, and any other value, including the "" default, leaves the
		// layout's visibility unchanged.
		preferences = this.getActivity().getSharedPreferences(EXData.uid + "",
				0);
		
		try{
			tubiao = preferences.getString("" + EXData.uid, "");//0为打开，1为关闭
		}catch(Exception e){
			
		}
		
		if(userSetting == null){
			userSetting = UserSettingDB.getInstance(
					this.getActivity().getApplicationContext())
					.findUserSettingByUVId(EXData.uid, EXData.kind);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
	    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.ex_tab_jiankong = (SlidingMenu) inflater.inflate(
				R.layout.ex_tab_jiankong, container, false);
		
		// Integer division rounds the width down to a multiple of 5, so 1082 px becomes 1080 px.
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

		initRight(rightView);

		initCenter(centerView, savedInstanceState);

		// mVibrator is fetched even when no shake listener is made. STOPSHAKE checks both before
		// cancelling.
		mVibrator = (Vibrator) getActivity().getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		
		// kind 为 1 的用户不启用摇一摇
		if(EXData.kind != 1){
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
		// MapView keeps its state only if the fragment's lifecycle calls are passed on to it. The
		// same holds for resume, pause, destroy and low memory.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		EXData.visualvids="";
	}

	@Override
	public void onResume() {
		super.onResume();
		
		try{
			// The setting is read again on every resume, so a change made on another screen shows
			// up when the user comes back.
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
		// The null check keeps a resume from starting a second timer while one already exists.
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
		
		// Open info windows are closed when the fragment stops. The smooth-moving markers are
		// handled separately, and a failure there does not stop the stop sequence.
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
		destroyLocationLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (autoRefreshTimer != null) {
			autoRefreshTimer.cancel();
		}
		// The receiver is unregistered only when one was created.
		if(broadcast!=null){
			getActivity().unregisterReceiver(broadcast);
		}
		amapTTSController.destroy();
		destroyLocationLocation();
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
			switch (msg.what) {
			// Hides the device paging buttons if their layout has been set.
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

	ShakeListener.OnShakeListener onshake = new ShakeListener.OnShakeListener() {

		@Override
		public void onShake() {
			
			try {

				// The shake only acts when the vehicle map, the marker map and the id list are all
				// non-empty; otherwise nothing happens and no vibration starts.
				if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
						&& EXData.shebei_marker_map != null
						&& EXData.shebei_marker_map.size() > 0
						&& EXData.shebeiId_list != null
						&& EXData.shebeiId_list.size() > 0) {
					int vhcId = -1;
					// On the first shake with a vehicle already selected, that vehicle is shown
					// again and currIndex moves from -1 to 0, so the next shake goes on to list
					// position 1.
					if (currIndex == -1 && selectVehicle != null) {
						vhcId = selectVehicle.getId();
						currIndex++;
					} else {
						// The wrap test uses the size of shebei_map while the id comes from
						// shebeiId_list. With 3 vehicles, indexes go 0, 1, 2 and then back to 0.
						if (currIndex + 1 >= EXData.shebei_map.size()) {
							currIndex=0;
							vhcId = EXData.shebeiId_list.get(currIndex);
						} else {
							vhcId = EXData.shebeiId_list.get(currIndex + 1);
							currIndex++;
						}

					}
					// Ids of 0 or less are never shown, but the vibration and pause below still
					// run.
					if(vhcId > 0){
						showSheBeiInfo(vhcId);
					}

					startVibrato(); // 开始 震动
					// The listener stays stopped until STOPSHAKE arrives 2000 ms later, so one
					// shaking motion switches vehicles only once.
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
				// Any failure while stepping resets the cycle to the first list entry.
				currIndex=0;
			}
		}
	};

	public void openAutoRefreshTimer() {
		// With no vehicles loaded no timer is made, and autoRefreshTimer stays null, so onResume
		// tries again next time. The interval is in seconds: 30 gives a first run and a period of
		// 30000 ms. An interval of 0 or less makes Timer.schedule throw.
		if (EXData.shebei_map.size() > 0) {
			autoRefreshTimer = new Timer();
			// The task runs on the Timer's own thread, not the UI thread.
			autoRefreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					loadVehiclesByRangeInUser();
				}
			}, userSetting.getInterval() * 1000,
					userSetting.getInterval() * 1000);
		}

	}
	
}
