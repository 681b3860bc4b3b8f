/*
 * Replays one vehicle's recorded track on an AMap map and shows trip, stop, chart and fuel
 * summaries for the chosen time range. Loading starts in startQueryData, which clears the map and
 * drives readDataHandler to POST a history request; parseJSONTOList fills
 * GlobalApplication.allPoint and builds the stop lists pps and EXData.parks, then startPlayBack
 * and InitTrack animate a SmoothMoveMarker along the corrected coordinates. Replay state sits in
 * static flags (isPause, isRun, moveover) and the static speed pair, which endInitTrack resets;
 * the rest is shared through the GlobalApplication and EXData singletons. A bottom panel,
 * layout_show_twopage, swaps between the chart, the trip statistics and the parameter view, and
 * every setting toggle is saved at once through UserSettingDB.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.lantaria.activity.EXTrackDateliActivity;
import cn.lantaria.activity.EXTrackParkDetailActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.map.MarkerShowOnmap;
import cn.lantaria.map.NBAPIService;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Park;
import cn.lantaria.pojo.ParkPoint;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.ui.DialogThread;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.DateUtil;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.PhoneEnvUtils;
import cn.lantaria.util.PopWindow;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.lantaria.util.ZhuanHuanUtil;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 轨迹回放
 */
public class TrackActivity extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMapTouchListener, AdapterView.OnItemClickListener,
		View.OnFocusChangeListener {
	public static int IS_SHOW_TIPS = 0;
	private AMap aMap;
	private UiSettings mUiSettings;
	private Bundle mySavedInstanceState;

	private View mDownPopView;// 下拉分割线
	private View mPopView;
	private PopWindow mPopWindow;
	private Button backBtn;
	private Button dateilBtn;
	FrameLayout frameLayout_amap;
	private LBSTraceClient mlbstraceclient;

	/**
	 * Set only by InitTrackLine from playBackType. Because these flags are static, they keep their
	 * values from any earlier instance until that method runs again.
	 */
	private static boolean isPoint = false;
	private static boolean isAllTrack = false;
	private TraceOverlay traceoverlay;
	private TraceLocation tracelocation;
	/**
	 * isPause is true while the marker is stopped by the stop button. isRun is true from the end
	 * of InitTrack until endInitTrack or the finish button. The play button checks both to choose
	 * between resuming the marker and rebuilding it.
	 */
	private static boolean isPause = false;
	private static boolean isRun = false;
	private SmoothMoveMarker smoothMarker;

	/**
	 * EXECUTE_DELAY is kept between 1 and 5 and sets the marker's total duration as EXECUTE_DELAY
	 * * 100. EXECUTE_SPEED moves the other way and is shown as the multiplier. Delay 5 pairs with
	 * X1 and duration 500; four presses of fastbtn give delay 1, X5 and duration 100. onCreate
	 * resets both because static values outlive the activity.
	 */
	private static int EXECUTE_DELAY = 5;
	private static int EXECUTE_SPEED = 1;

	/**
	 * onKeyDown consumes a back press only when timePickerFlag is 1 and typeFlag is 1 or 2, and
	 * then clears both. The fling handler also clears timePickerFlag.
	 */
	private static int timePickerFlag = 0;
	/**
	 * 判断是开始时间还是结束时间
	 */
	private static int typeFlag = 0;
	private static boolean isShowTowPage = true;
	/**
	 * min is the signed minute gap from the first slow point of the current stop (vhcstop) to the
	 * latest slow point. newMin is the gap from the latest slow point to the current moving point.
	 * Both are written in parseJSONTOList.
	 */
	public static long min = 0;
	public static long newMin = 0;
	private GestureDetector gesture_detector;// 手势识别
	/**
	 * Latch that lets the 60% progress check schedule overtimer only once per replay; endInitTrack
	 * clears it for the next run.
	 */
	private static boolean moveover = false;// 移动是否结束
	/**
	 * Total minutes of every recorded stop, added in parseJSONTOList and set back to zero by
	 * startQueryData. Shown through HelpUtil.minConvertDayHourMin.
	 */
	public static int parktime = 0;// 停车时长
	/**
	 * One entry per stop long enough to be recorded, holding the stop's first point, the point
	 * that ended it and the marker position. startPlayBack draws a marker for each; the list is
	 * cleared at the start of every parse.
	 */
	public static List<ParkPoint> pps = new ArrayList<ParkPoint>();

	private LinearLayout layout_show_twopage;// 轨迹数据
	private View statement_view;// 行驶记录
	private View TrackParamView;// 轨迹回放参数
	private View TotalDownView;// 行程统计
	public Button date_beginBtn;// 轨迹回放起始时间
	public Button date_endBtn;
	private Button s_date_beginBtn;// 设置界面里的起始时间
	private Button s_date_endBtn;// 设置界面里的终止时间
	public Button huifangBtn;
	private Button mode_leftBtn;
	private Button mode_centerBtn;
	private Button mode_rightBtn;
	private Button allparkbtn;
	private Button noparkbtn;
	private Button guiji_gpstime;
	private Button guiji_recvtime;
	private Button onjiupianbtn;
	private Button offjiupianbtn;
	private Button onlbsbtn;
	private Button offlbsbtn;
	private Button onavbtn;
	private Button offavbtn;
	private View iv_track_play;
	private View iv_track_stop;
	private ImageView iv_track_finish;

	@ViewInject(R.id.iv_track_choose_btn)
	public ImageView track_choose_btn;
	@ViewInject(R.id.fastbtn)
	private ImageView fastbtn;// 轨迹回放加速按钮
	@ViewInject(R.id.rewindbtn)
	private ImageView rewindbtn;// 轨迹回放减速按钮
	@ViewInject(R.id.parkcount)
	private TextView parkcount;
	@ViewInject(R.id.parkduration)
	private TextView parkduration;
	@ViewInject(R.id.guiji_speed)
	private TextView guiji_speed;
	@ViewInject(R.id.guiji_fenxiang)
	private TextView guiji_fenxiang;// 轨迹分享
	@ViewInject(R.id.track_speed)
	public TextView track_speed;
	@ViewInject(R.id.track_dis)
	public TextView track_dis;
	@ViewInject(R.id.trackoldvhcinfo)
	public TextView trackoldvhcinfo;// 移动物体的状态信息
	@ViewInject(R.id.hiddenvhcstatebtn)
	public ImageView hiddenvhcstatebtn;// 隐藏移动物体的状态信息
	@ViewInject(R.id.tv_guiji_vhcname)
	private TextView tv_guiji_vhcname;
	@ViewInject(R.id.minzoombtn)
	private TextView minzoombtn;
	@ViewInject(R.id.maxzoombtn)
	private TextView maxzoombtn;
	public Vehicle selectVehicle;
	private LinearLayout trackmodelinear;
	private TextView trackmoresettingbtn;// 轨迹回放更多设置
	private RelativeLayout trackmoresettingrelat;
	private LinearLayout trackmoresettingcontent;// 轨迹回放更多设置内容
	private UserSetting userSetting;
	private int vhcId = -1;
	private String vhcName = null;
	private String startTime = null;
	private String endTime = null;
	private int amMapZoomLevel = 12;// 地图默认级别
	private double theMaxOil = 0;
	/**
	 * The intent default of -1, like any value other than 0, 1 or 2, falls into point mode in
	 * InitTrackLine.
	 */
	private int playBackType = 0;// 设置播放回放类型。点，线或转向点
	@ViewInject(R.id.shebeifenyebtnlinear)
	public LinearLayout shebeifenyebtnlinear;
	@ViewInject(R.id.shebeibt_prev)
	public Button shebeibt_prev;
	@ViewInject(R.id.shebeibt_next)
	public Button shebeibt_next;
	List<Vehicle> stopCarList;// 临时存放停车点
	List<List<Vehicle>> stopCarListObj;
	/**
	 * vhcstop is the first zero-speed point of the stop being tracked and is null when no stop is
	 * open. newVhcstop is the most recent zero-speed point, which is used to measure how far and
	 * how long ago the vehicle left.
	 */
	public static Vehicle vhcstop;// 开始停车点 最慢速度点
	public static Vehicle newVhcstop;// 后一点，最后速度点
	int stopCarNum = 0;
	private Dialog dialog = null;
	private MapView mapView = null;// 地图
	private View amap = null;
	private LayoutInflater inflater = null;
	/**
	 * Both are replaced with new instances on every initChart call, so each load draws a fresh
	 * chart.
	 */
	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();// 渲染器
	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();// 数据集
	private TimeSeries series = null;// 序列
	private LinearLayout chartLayout = null;// 统计日报容器
	private GraphicalView chartView = null;// 图表显示接口
	private int fontSize = 13;// 字号大小
	private int titleFontSize = 15;
	private String date = null;
	/**
	 * Created on the main thread in onCreate; runnableUi is posted to it so the chart is built on
	 * the UI thread after a load.
	 */
	private Handler chartHandler = null;// 线程UI

	/**
	 * Map coordinates with the correction offsets added, in the same order as vhcPoints. The move
	 * listener relies on this to look up the vehicle under the marker's index.
	 */
	private List<LatLng> points = new ArrayList<LatLng>();
	public List<Vehicle> vhcPoints = new ArrayList<Vehicle>();// 轨迹回放
	public List<Vehicle> searchVhcs = new ArrayList<Vehicle>();
	/**
	 * Position of vhcId in EXData.shebeiId_list, or -1 when the id is not there. prevshebei and
	 * nextshebei step from it.
	 */
	private int currIndex = -1;
	private List<TraceLocation> tracelist = new ArrayList<TraceLocation>();
	// 轨迹总里程
	private double huifangdis = 0.0;
	/**
	 * Lazily decoded marker icon, kept for reuse when the smooth marker is rebuilt.
	 */
	private Drawable movedraw;// 移动物体图标

	public Polyline polyline;
	private TextView youhaoview;
	private TextView xingshilichengview;
	private TextView pingjunyouhaoview;
	private TextView cankaoyoufeiview;
	private TextView xingshishijianview;
	private TextView pingjunsuduview;
	// 地图放大级别
	private int aMapZoom = 3;
	private AutoCompleteTextView tv_vhcname_search;
	public String fenXiangUrl = null;
	public Context context;
	// 是否是停车点
	Boolean stopCarbool = false;
	// 当前分析的停车
	Vehicle stopCar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vhc_track);
		context = this;
		stopCarListObj = new ArrayList<List<Vehicle>>();
		stopCarList = new ArrayList<Vehicle>();
		// Starts the stop list empty; parseJSONTOList and the park detail screen read
		// EXData.parks.
		EXData.parks.clear();
		x.view().inject(this);
		Intent intent = getIntent();
		vhcId = intent.getIntExtra("vhcId", -1);
		vhcName = intent.getStringExtra("vhcName");
		playBackType = intent.getIntExtra("playBackType", -1);
		try {
			// Any earlier track left in the shared list is dropped, so trackPlay inside initview
			// always reloads from the server. Any exception here is ignored.
			if (GlobalApplication.getInstance().allPoint != null
					&& GlobalApplication.getInstance().allPoint.size() > 0) {
				GlobalApplication.getInstance().allPoint.clear();
			}
		} catch (Exception e) {
		}

		userSetting = UserSettingDB.getInstance(getApplicationContext())
				.findUserSettingByUVId(EXData.uid, EXData.kind);

		// Copied into EXData so parseJSONTOList can compare stop lengths in minutes against it.
		EXData.stopAlarmTime = userSetting.getStopAlarmTime();

		InitTrackLine();
		frameLayout_amap = (FrameLayout) super.findViewById(R.id.frameLayout_amap_track);
		inflater = getLayoutInflater();
		amap = inflater.inflate(R.layout.mapvew_amap, null);
		initMapViewLayout(amap);
		gesture_detector = new GestureDetector(this, new MyGestureListener());
		tv_vhcname_search = (AutoCompleteTextView) super
				.findViewById(R.id.tv_vhcname_search);
		tv_vhcname_search.setAdapter(new MyAdapter());
		tv_vhcname_search.setThreshold(1);
		tv_vhcname_search.setOnItemClickListener(this);
		tv_vhcname_search.setOnFocusChangeListener(this);
		tv_vhcname_search.clearFocus();
		tv_vhcname_search.setHint(vhcName);

		tv_guiji_vhcname.setText(vhcName);
		// When EXData.kind is 1, only the fixed name label shows, and the search box and the
		// previous/next vehicle buttons are hidden. For every other kind the search box and those
		// buttons show instead.
		if (EXData.kind == 1) {
			tv_guiji_vhcname.setVisibility(View.VISIBLE);
			tv_vhcname_search.setVisibility(View.GONE);
			shebeibt_next.setVisibility(View.GONE);
			shebeibt_prev.setVisibility(View.GONE);
		} else {
			tv_vhcname_search.setVisibility(View.VISIBLE);
			tv_guiji_vhcname.setVisibility(View.GONE);
			shebeibt_next.setVisibility(View.VISIBLE);
			shebeibt_prev.setVisibility(View.VISIBLE);
		}

		maxzoombtn.setOnClickListener(this);
		minzoombtn.setOnClickListener(this);
		guiji_fenxiang.setOnClickListener(this);
		trackoldvhcinfo.setSelected(true);
		hiddenvhcstatebtn.setOnClickListener(this);
		// Gives -1 when vhcId is not in the device list, which turns off prevshebei and makes the
		// first nextshebei step go to index 0.
		currIndex = EXData.shebeiId_list.indexOf(vhcId);
		selectVehicle = EXData.currvhc;
		initview();

		startTime = intent.getStringExtra("bTime");
		endTime = intent.getStringExtra("eTime");
		initMap();

		MarkerShowOnmap.setGpsMobileService(this, aMap);

		chartLayout = (LinearLayout) statement_view
				.findViewById(R.id.layoutChartView);

		// Converts the dp sizes to pixels once, because the chart renderer takes its text sizes in
		// pixels.
		fontSize = PhoneEnvUtils.dpTopx(this, fontSize);
		titleFontSize = PhoneEnvUtils.dpTopx(this, titleFontSize);
		chartHandler = new Handler();
		initPopWindow();
		initTotalDownView();
		initTrackParamView();
		// 鹰眼服务
		mlbstraceclient = LBSTraceClient.getInstance(getApplicationContext());
		// Resets the static replay speed and the progress latch, since a previous instance may
		// have left them changed.
		EXECUTE_DELAY = 5;
		EXECUTE_SPEED = 1;
		moveover = false;
	}

	/**
	 * Clears the map frame and fills it with the inflated map layout so that it fills the whole
	 * frame.
	 */
	private void initMapViewLayout(View view) {
		frameLayout_amap.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout_amap.addView(view, params);
	}

	/**
	 * 设置播放类型。点，轨迹，转向点
	 */

	public void InitTrackLine() {
		// Mode 2 sets only isAllTrack, so isPoint keeps whatever value it had before.
		if (playBackType == 0) {
			isPoint = true;
			isAllTrack = false;
		} else if (playBackType == 1) {
			isPoint = false;
			isAllTrack = false;
		} else if (playBackType == 2) {
			// 转向点
			isAllTrack = true;
		} else {
			isPoint = true;
			isAllTrack = false;
		}

	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The map view has to receive onCreate before getMap is used. The null check makes sure
		// the listeners and UI settings are applied only once per activity.
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(mySavedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The map touch listener is what hides the bottom panel (see onTouch). Rotation is turned
		// off and the built-in zoom buttons are hidden in favour of maxzoombtn and minzoombtn.
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(infoWindowAdapter);// 设置自定义InfoWindow适配器
		mUiSettings.setCompassEnabled(false);// 罗盘效果
		mUiSettings.setScaleControlsEnabled(true);// 显示比例尺
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		// 显示我的位置
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapTouchListener(this);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(true);

	}

	/**
	 * 初始化控件
	 */
	public void initview() {
		// statement_view is inflated here but not attached; the chart menu entry and showUi add it
		// to the panel later. inflater must already be set, so onCreate assigns it before calling
		// this method.
		layout_show_twopage = (LinearLayout) super
				.findViewById(R.id.layout_show_twopage);
		statement_view = inflater.inflate(R.layout.chart_track_showbottom,
				null);
		layout_show_twopage.setOnTouchListener(new MyGestureListener());

		iv_track_play = (ImageView) super.findViewById(R.id.iv_track_play);
		iv_track_stop = (ImageView) super.findViewById(R.id.iv_track_stop);
		iv_track_finish = (ImageView) super.findViewById(R.id.iv_track_finish);
		backBtn = (Button) findViewById(R.id.backBtn);
		dateilBtn = (Button) findViewById(R.id.dateilBtn);
		iv_track_play.setOnClickListener(this);
		iv_track_stop.setOnClickListener(this);
		iv_track_finish.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		dateilBtn.setOnClickListener(this);
		shebeibt_prev.setOnClickListener(this);
		shebeibt_next.setOnClickListener(this);
		track_choose_btn.setOnClickListener(this);
		fastbtn.setOnClickListener(this);
		rewindbtn.setOnClickListener(this);
		// Placed last so that every view it may touch is already bound. With allPoint emptied in
		// onCreate, this starts a server load.
		trackPlay();
	}

	/**
	 * The cleanup is posted to the task queue, so it runs after the loading dialog has already
	 * been created and shown.
	 */
	private void startQueryData() {
		x.task().post(new Runnable() {
			@Override
			public void run() {
				// 停止smoothmaker
				if (smoothMarker != null && traceoverlay != null) {
					smoothMarker.getMarker().hideInfoWindow();
					smoothMarker.destroy();
					smoothMarker = null;
					traceoverlay.remove();
					traceoverlay = null;
				}
				// Removes the start, end and stop markers from the previous track.
				if (MarkerShowOnmap.mapTrackMarkers != null
						&& MarkerShowOnmap.mapTrackMarkers.size() > 0) {
					for (Marker m : MarkerShowOnmap.mapTrackMarkers) {
						if (m != null) {
							m.hideInfoWindow();
							m.remove();
						}
					}
				}

				if (aMap != null) {
					aMap.clear();
				}
				// Recreates the list when it is null so later adds cannot fail.
				if (EXData.parks != null) {
					EXData.parks.clear();
				} else {
					EXData.parks = new ArrayList<Park>();
				}
				parktime = 0;
			}
		});

		// 数据加载
		dialog = UpdateUi.createLoadingDialog(this,
				getResources().getString(R.string.dataSumbit));
		dialog.show();
		new DialogThread(readDataHandler, dialog).start();

	}

	/**
	 * Builds and sends the history request. A failure to parse startTime or endTime with the
	 * pattern below, or any other exception, only dismisses the dialog.
	 */
	private Handler readDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				NBAPIService.setGpsMobileService(TrackActivity.this);
				// The times are sent as epoch milliseconds, so startTime and endTime must match
				// "yyyy-MM-dd HH:mm:ss" exactly. The date dialogs append the seconds to meet this.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
				HttpUtils http = new HttpUtils(120000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("version", "2");
				params.addBodyParameter("method", "loadHistory");
				params.addBodyParameter("vid", vhcId + "");
				params.addBodyParameter("bTime", sdf.parse(startTime).getTime()
						+ "");
				params.addBodyParameter("eTime", sdf.parse(endTime).getTime()
						+ "");
				// Kind 0 sends both uid and key, kind 1 sends only the key, and any other kind
				// sends a fixed key value.
				if (EXData.kind == 0) {
					params.addBodyParameter("uid", UtilData.id + "");
					params.addBodyParameter("key", UtilData.key);
				} else if (EXData.kind == 1) {
					params.addBodyParameter("key", UtilData.key);
				} else {
					params.addBodyParameter("key", "experience");
				}

				// datatype is "1" only when the all-track setting is exactly 1; a null or any
				// other value sends "0".
				if (userSetting != null
						&& userSetting.getVhcalltrack() != null
						&& userSetting.getVhcalltrack().intValue() == 1) {
					params.addBodyParameter("datatype",
							userSetting.getVhcalltrack() + "");
				} else {
					params.addBodyParameter("datatype", "0");
				}

				// timeorder is "0" only when the setting is exactly 0 (the GPS-time button). A
				// null or any other value sends "1", which the receive-time button also sets.
				if (userSetting != null
						&& userSetting.getGpstimetrack() != null
						&& userSetting.getGpstimetrack().intValue() == 0) {
					params.addBodyParameter("timeorder", "0");
				} else {
					params.addBodyParameter("timeorder", "1");
				}
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ToastUtils
										.show(context,
												context.getString(R.string.networkTimeout));
							}

							@Override
							public void onSuccess(ResponseInfo<String> res) {
								String result = res.result;
								// An empty body shows the no-data toast but does not return;
								// parseJSONTOList treats blank text as no points, so the rest runs
								// with an empty list.
								if ("".equals(result)) {
									if (dialog != null) {
										dialog.dismiss();
									}
									ToastUtils
											.show(context,
													R.string.noPlaybackData);
								}
								try {
									// Both shared lists are emptied before the refill so the
									// detail screens never mix two loads.
									GlobalApplication.getInstance().vhclist
											.clear();
									GlobalApplication.getInstance().allPoint
											.clear();
								} catch (Exception e) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
								parseJSONTOList(result,
										GlobalApplication.getInstance().allPoint);
								// The chart is posted rather than built inline; initChart returns
								// early when there are no points.
								chartHandler.post(runnableUi);
								// Trip records need a previous point to compare with, so they and
								// the fuel report run only with at least two points.
								if (GlobalApplication.getInstance().allPoint.size() > 1) {
									xingShiJiLu(GlobalApplication.getInstance().allPoint);
									handler.sendEmptyMessage(2);// 获取油耗数据
								}

								if (GlobalApplication.getInstance().allPoint != null
										&& GlobalApplication.getInstance().allPoint
												.size() != 0) {
									x.task().post(new Runnable() {
										@Override
										public void run() {
											iv_track_play
													.setVisibility(View.GONE);
											iv_track_stop
													.setVisibility(View.VISIBLE);
											if (guiji_fenxiang.getVisibility() == View.GONE) {
												guiji_fenxiang
														.setVisibility(View.VISIBLE);
											}
										}
									});
								} else {
									x.task().post(new Runnable() {
										@Override
										public void run() {
											iv_track_play
													.setVisibility(View.VISIBLE);
											iv_track_stop
													.setVisibility(View.GONE);
										}
									});
									ToastUtils
											.show(context,
													context.getResources()
															.getString(
																	R.string.noPlaybackDataInTime),
													Toast.LENGTH_SHORT);
								}
								if (dialog != null) {
									dialog.dismiss();
								}
								// Runs even when no points came back. startPlayBack then adds an
								// empty overlay and InitTrack returns at once.
								startPlayBack();
							}
						});
			} catch (Exception e) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Turns the JSON "history" array into Vehicle points and finds the stops along the way. Both
	 * lists get each kept point, the stop results go into pps and EXData.parks, and theMaxOil is
	 * raised to the largest oil value seen.
	 */
	private void parseJSONTOList(String json, List<Vehicle> allPoint) {
		pps.clear();
		vhcstop = null;
		// Blank input only closes the dialog, so the lists stay as the caller cleared them.
		if (json == null || "".equals(json.trim())) {
			if (dialog != null) {
				dialog.dismiss();
			}
		} else {
			try {
				JSONObject resultJson = new JSONObject(json);// 轨迹数据
				JSONArray array = resultJson.getJSONArray("history");
				int length = array.length();
				for (int i = 0; i < array.length(); i++) {
					JSONObject js = array.getJSONObject(i);
					// When the LBS setting is 0, points whose state text carries the LBS or WIFI
					// markers are skipped.
					if (userSetting.getLbs().intValue() == 0) {
						String s = HelpUtil.convertStrKey(js, "state");
						if (s.indexOf("LBS(精度") > -1) {
							continue;
						} else if (s.indexOf("WIFI(精度") > -1) {
							continue;
						} else if (s.indexOf("WIFI") > -1) {
							continue;
						}
					}
					// When the av setting is 0, points marked as invalid positioning or with av 0
					// are dropped.
					if (userSetting.getAv().intValue() == 0) {
						String s = HelpUtil.convertStrKey(js, "state");
						int av = HelpUtil.convertIntKey(js, "av", 0);
						if (s.indexOf("无效定位") > -1 || av == 0) {
							continue;
						}
					}

					Vehicle vhc = new Vehicle();
					vhc.setName(vhcName);
					if (EXData.currvhc != null) {
						vhc.setSim(EXData.currvhc.getSim());
						vhc.setGname(EXData.currvhc.getGname());
					} else {
						vhc.setSim("");
						vhc.setGname("");
					}
					// Every point that is kept is stored with av 1, whatever its raw value was.
					vhc.setAv(1);
					vhc.setDirect(HelpUtil.convertIntKey(js, "dir", 0));

					vhc.setGpstime(HelpUtil.convertStrKey(js, "gpst"));
					Double lat = HelpUtil.convertDoubleKey(js, "lat", 7);
					// The _xz values are correction offsets; startPlayBack adds them to lat and
					// lng to get the plotted position.
					vhc.setLat_xz(HelpUtil.convertDoubleKey(js, "lat_xz", 7)
							.floatValue());
					vhc.setLat(lat.floatValue());// 纬度
					Double lng_xz = HelpUtil.convertDoubleKey(js, "lng_xz", 7);
					Double lng = HelpUtil.convertDoubleKey(js, "lng", 7);
					vhc.setLng_xz(lng_xz.floatValue());
					vhc.setLng(lng.floatValue());// 经度
					vhc.setInfo(HelpUtil.convertStrKey(js, "posinfo"));
					vhc.setRecvtime(HelpUtil.convertStrKey(js, "recvt"));
					System.out.println("时间" + vhc.getRecvtime());
					vhc.setState(HelpUtil.convertStrKey(js, "state"));
					System.out.println("状态" + vhc.getState());
					vhc.setTemp(Float.valueOf(js.getString("temp")));
					vhc.setTemp1(HelpUtil.convertStrKey(js, "temp1"));
					vhc.setTemp2(HelpUtil.convertStrKey(js, "temp2"));
					vhc.setTemp3(HelpUtil.convertStrKey(js, "temp3"));
					vhc.setTemp4(HelpUtil.convertStrKey(js, "temp4"));
					vhc.setOil(HelpUtil.convertDoubleKey(js, "oil"));
					vhc.setOilMN1(HelpUtil.convertDoubleKey(js, "oilMN1"));
					vhc.setOilMN2(HelpUtil.convertDoubleKey(js, "oilMN2"));
					// These two calls overwrite the previous pair, so oilMN1 and oilMN2 end up
					// holding the p1 and p2 values.
					vhc.setOilMN1(HelpUtil.convertDoubleKey(js, "p1"));
					vhc.setOilMN2(HelpUtil.convertDoubleKey(js, "p2"));
					vhc.setOil1(HelpUtil.convertDoubleKey(js, "oil1"));
					vhc.setOil2(HelpUtil.convertDoubleKey(js, "oil2"));
					// 速度
					Float veo = Float.valueOf(HelpUtil.convertStrKey(js, "veo"));
					vhc.setSpeed(veo);
					System.out.println("速度" + vhc.getSpeed());
					// 公里数
					Double dis = HelpUtil.convertDoubleKey(js, "dis");
					vhc.setDistance(dis.floatValue());
					// Adds each point's distance to the countTotal field.
					countTotal += dis;
					// Both checks use the raw array index, so if the first or last entry is
					// skipped by the filters above, startime or timeSpan is not set in this parse.
					if (i == 0) {
						startime = js.getString("recvt");
					}
					if (i == length - 1) {
						timeSpan = DateUtil
								.datejiandate(startime, js.getString("recvt"));
					}
					if (selectVehicle != null) {
						vhc.setIcon(selectVehicle.getIcon());
					}
					vhc.setTotalDistance(Float.valueOf(js
							.getString("totaldistance")));
					vhc.setId(vhcId);
					GlobalApplication.getInstance().vhclist.add(vhc);
					GlobalApplication.getInstance().allPoint.add(vhc);

					// Stop detection. A speed of 0.01 or less opens or extends a stop. A moving
					// point closes it when it is more than 1 distance unit from the last slow
					// point, or more than 1 minute after it, at a speed above 5. Example: slow
					// points at minute 0 and minute 12 give min 12; a point at speed 30 at minute
					// 14 gives newMin 2; with stopAlarmTime 10 a 12-minute park is recorded.
					try {
						if (vhc.getSpeed() <= 0.01) {
							if (vhcstop == null) {
								vhcstop = vhc;
							}
							if (vhcstop != null) {
								min = DateUtil.diffminute(vhcstop.getRecvtime(),
										vhc.getRecvtime());
							}
							// newVhcstop is not reset at the start of a parse. While it is null,
							// the distance call below throws and the inner catch skips the stop
							// check for that point.
							newVhcstop = vhc;
						} else if (vhc.getSpeed() > 0.01) {
							// 距离大于1或间隔超过1分钟，且速度大于5，视为停车结束
							Double newDistanc = ZhuanHuanUtil.GetDistance(
									newVhcstop.getLat(), newVhcstop.getLng(),
									vhc.getLat(), vhc.getLng());

							newMin = DateUtil.diffminute(
									newVhcstop.getRecvtime(), vhc.getRecvtime());
							// A moving point that meets neither condition leaves vhcstop open, so
							// the next slow point keeps measuring from the same stop start.
							if ((newDistanc > 1.0 && vhc.getSpeed() > 5)
									|| (newMin > 1 && vhc.getSpeed() > 5)) {
								if (Math.abs(min) >= EXData.stopAlarmTime
										&& vhcstop != null) {
									LatLng latlng = MarkerShowOnmap
											.getLatlng(vhc);
									ParkPoint pp = new ParkPoint();
									pp.setVhcstop(vhcstop);
									pp.setCurrvhc(vhc);
									pp.setLatlng(latlng);
									pps.add(pp);
									Park p = new Park();
									// A negative min means the receive times run backwards, which
									// can happen when the points are ordered by GPS time. Start
									// and end are swapped and the length is made positive before
									// it is added to parktime.
									if (min < 0) {
										p.setParkstarttime(vhc.getRecvtime());
										p.setParkendtime(vhcstop.getRecvtime());
										min = Math.abs(min);
									} else {
										p.setParkstarttime(vhcstop.getRecvtime());
										p.setParkendtime(vhc.getRecvtime());
									}
									parktime += min;
									// The address is taken from getInfo only when posinfo is null;
									// otherwise it is left empty.
									p.setAddress(vhcstop.getPosinfo() == null ? vhcstop
											.getInfo() : "");
									p.setParkingtime(HelpUtil
											.minConvertDayHourMin(Double
													.parseDouble(min + "")));
									EXData.parks.add(p);
								}
								// The stop is closed even when it was too short to record, so the
								// next slow point starts a new one.
								vhcstop = null;
							}
						}
					} catch (Exception e) {
					}
				}
				// Each stored stop point becomes its own park entry, using the same point for
				// start and end. The duration reuses whatever value min has at this moment.
				for (int i = 0; i < stopCarList.size(); i++) {
					LatLng latlng = MarkerShowOnmap.getLatlng(stopCarList
							.get(i));// 得到经纬度
					ParkPoint pp = new ParkPoint();
					pp.setVhcstop(stopCarList.get(i));
					pp.setCurrvhc(stopCarList.get(i));
					pp.setLatlng(latlng);
					pps.add(pp);
					Park p = new Park();
					if (min < 0) {
						p.setParkstarttime(stopCarList.get(i).getRecvtime());
						p.setParkendtime(stopCarList.get(i).getRecvtime());
						min = Math.abs(min);
					} else {
						p.setParkstarttime(stopCarList.get(i).getRecvtime());
						p.setParkendtime(stopCarList.get(i).getRecvtime());
					}
					parktime += min;
					p.setAddress(stopCarList.get(i).getPosinfo() == null ? stopCarList
							.get(i).getInfo() : "");
					p.setParkingtime(HelpUtil.minConvertDayHourMin(Double
							.parseDouble(min + "")));
					EXData.parks.add(p);
				}
				// Raises theMaxOil to the largest oil value among all points; initChart uses it to
				// set the top of the Y axis.
				if (allPoint != null) {
					for (int i = 0; i < allPoint.size(); i++) {
						double oil = allPoint.get(i).getOil();
						if (oil > theMaxOil) {
							theMaxOil = oil;
						}
					}
				}
			} catch (NumberFormatException | JSONException e) {
			}
		}

	}

	/**
	 * Turns the loaded points into map coordinates, draws the stop markers and the trace overlay,
	 * frames the camera, and then starts the marker animation through InitTrack.
	 */
	private void startPlayBack() {
		if (traceoverlay == null) {
			traceoverlay = new TraceOverlay(aMap);
		}
		// vhcPoints points to the same list object as GlobalApplication.allPoint, so later changes
		// to the shared list show up here too.
		vhcPoints = GlobalApplication.getInstance().allPoint;
		if (points != null) {
			points.clear();
		}
		if (tracelist != null) {
			tracelist.clear();
		}

		// The park count and duration labels are updated only when at least one stop was recorded;
		// otherwise they keep their previous text. A marker that fails to draw is skipped.
		if (pps != null && pps.size() > 0) {
			for (ParkPoint pp : pps) {
				try {
					MarkerShowOnmap.addTrackStopVhcMarker(aMap, pp.getVhcstop(),
							pp.getCurrvhc(), pp.getLatlng());
				} catch (Exception e) {
				}
			}
			x.task().post(new Runnable() {
				@Override
				public void run() {
					try {
						parkcount
								.setText(context
										.getString(R.string.vhcstopcount)
										+ ":"
										+ EXData.parks.size()
										+ "次");
						parkduration
								.setText(context
										.getString(R.string.vhcstoptime)
										+ HelpUtil
												.minConvertDayHourMin(Double
														.parseDouble(parktime
																+ "")));
					} catch (Exception e) {
					}
				}
			});
		}
		// Each plotted position is the raw coordinate plus its correction offset, written to both
		// the LatLng list and the trace list.
		for (Vehicle gps : vhcPoints) {
			points.add(new LatLng(gps.getLat() + gps.getLat_xz(),
					gps.getLng() + gps.getLng_xz()));
			TraceLocation tracelocation = new TraceLocation();
			tracelocation.setLatitude(gps.getLat() + gps.getLat_xz());
			tracelocation.setLongitude(gps.getLng() + gps.getLng_xz());
			tracelist.add(tracelocation);
		}
		// The camera box is built from the first and last points only, so points in the middle of
		// the track can fall outside it.
		if (points != null && points.size() > 0) {
			LatLngBounds bounds = new LatLngBounds(points.get(0),
					points.get(points.size() - 1));
			aMap.animateCamera(CameraUpdateFactory
					.newLatLngBounds(bounds, 0));
		}

		// All three branches run the same steps: trace status 2, add the points, then start
		// InitTrack.
		if (userSetting.getGuijijiupian() != null
				&& userSetting.getGuijijiupian().intValue() == 0) {
			traceoverlay.setTraceStatus(2);
			traceoverlay.add(points);// 初始化线坐标信息
			InitTrack(points);

		} else if (userSetting.getGuijijiupian() != null
				&& userSetting.getGuijijiupian().intValue() == 1) {
			traceoverlay.setTraceStatus(2);
			traceoverlay.add(points);// 初始化线坐标信息
			InitTrack(points);

		} else {
			traceoverlay.setTraceStatus(2);
			traceoverlay.add(points);// 初始化线坐标信息
			InitTrack(points);
		}
	}

	/**
	 * 轨迹回放 points 当前界面运动的目标信息设置
	 */
	public void InitTrack(List<LatLng> points) {
		// An empty list leaves the map as it is. Any non-empty list goes on to build or refresh
		// the marker.
		if (points != null && points.size() == 0) {
			return;
		}

		// The replay distance starts again from zero and is rebuilt by the move listener.
		huifangdis = 0;
		if (traceoverlay != null) {
			traceoverlay.setProperCamera(points);
		}
		LatLng latlng = points.get(points.size() - 1);
		// Start and end markers are drawn only when the track has more than one point; they are
		// passed as kind 1 and kind 2 with the first and last positions.
		if (!points.isEmpty() && points.size() > 1) {
			MarkerShowOnmap.addTrackVhcMarker(aMap, vhcPoints.get(0), false, 1,
					points.get(0));
			MarkerShowOnmap.addTrackVhcMarker(aMap, vhcPoints.get(vhcPoints
					.size() - 1), false, 2, latlng);
		}

		// The marker and its listener are built only once per replay. A later call with the marker
		// still present only swaps in the new points.
		if (smoothMarker == null) {
			smoothMarker = new SmoothMoveMarker(aMap);
			if (movedraw == null) {
				// Picks the icon drawable from whether the selected vehicle has a non-zero icon;
				// selectVehicle must not be null here.
				if (selectVehicle.getIcon() != 0) {
					movedraw = context.getResources().getDrawable(
							R.drawable.a_green_0);
				} else {
					movedraw = context.getResources().getDrawable(
							R.drawable.green_0);
				}
			}
			smoothMarker.setDescriptor(BitmapDescriptorFactory
					.fromBitmap(EXMapTool.convertDrawable2BitmapByCanvas(
							movedraw, 0, selectVehicle)));
			smoothMarker.setPoints(points);
			// The animation length follows the current speed setting; fastbtn and rewindbtn change
			// it while the marker runs.
			smoothMarker.setTotalDuration(EXECUTE_DELAY * 100);
			smoothMarker.startSmoothMove();
			final List<LatLng> ps = points;
			// A one-point track cannot move. When that point is off screen, its data is shown, the
			// camera is centred on it, and endInitTrack resets the buttons and flags.
			if (points != null && points.size() == 1) {
				if (!MapAbout.isOnMapmarker(aMap, points.get(0))) {
					final Vehicle vhc = vhcPoints.get(0);
					x.task().post(new Runnable() {
						@Override
						public void run() {
							track_speed.setText(context
									.getString(R.string.speeds)
									+ ":"
									+ vhc.getSpeed()
									+ "km/h");
							huifangdis += vhc.getDistance();
							track_dis.setText(context
									.getString(R.string.ex_guiji_huifang)
									+ context.getString(R.string.distance)
									+ ":"
									+ HelpUtil.convertDoubleFix(huifangdis, 2)
									+ "km");
							trackoldvhcinfo.setText(NBAPIService.getMapVhcShowmsg(
									vhc, huifangdis));
						}
					});

					aMap.animateCamera(CameraUpdateFactory
							.changeLatLng(points.get(0)));
					endInitTrack();
				}
			}

			// On each move the camera follows the marker if it has left the visible area. The
			// marker's index selects the point in vhcPoints whose speed, distance and status are
			// shown.
			smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
				@Override
				public void move(double distance) {
					if (smoothMarker != null) {
						if (!MapAbout.isOnMapmarker(aMap,
								smoothMarker.getPosition())) {
							aMap.animateCamera(CameraUpdateFactory
									.changeLatLng(smoothMarker.getPosition()));
						}
					}
					try {
						if (vhcPoints != null && smoothMarker != null
								&& smoothMarker.getIndex() < vhcPoints.size()) {
							final Vehicle vhc = vhcPoints.get(smoothMarker
									.getIndex());
							smoothMarker.getMarker();
							x.task().post(new Runnable() {
								@Override
								public void run() {
									track_speed.setText(context
											.getString(R.string.speeds)
											+ ":"
											+ vhc.getSpeed()
											+ "km/h");
									// Each callback adds the distance of the point at the current
									// index to the running replay total shown in track_dis.
									huifangdis += vhc.getDistance();
									track_dis
											.setText(context
													.getString(R.string.ex_guiji_huifang)
													+ context
															.getString(R.string.distance)
													+ ":"
													+ HelpUtil
															.convertDoubleFix(
																	huifangdis, 2)
													+ "km");
									trackoldvhcinfo.setText(NBAPIService
											.getMapVhcShowmsg(vhc, huifangdis));
								}
							});
							// The progress is the marker index divided by the number of points.
							// With 100 points, index 60 gives 0.6; moveover then latches and
							// overtimer is posted to run 10000 ms later.
							x.task().post(new Runnable() {
								@Override
								public void run() {
									// 完成度超过60%后，10秒后结束回放
									if (smoothMarker != null) {
										double ds = (double) smoothMarker.getIndex() / (double) ps.size();
										if (!moveover && ds >= 0.6) {
											moveover = true;
											x.task().postDelayed(overtimer, 10000);
										}
									}
								}
							});
						}
					} catch (Exception e) {
					}
				}
			});
		} else {
			if (smoothMarker != null) {
				smoothMarker.setPoints(points);
			}
		}
		// Marks a replay as running so the play button resumes it instead of rebuilding it.
		isRun = true;
	}

	/**
	 * Runs when the 10-second timer set at 60% progress fires, and ends the replay.
	 */
	Runnable overtimer = new Runnable() {
		public void run() {
			endInitTrack();
		}
	};

	/**
	 * Puts statement_view into the bottom panel and plays the show animation.
	 */
	Runnable showUi = new Runnable() {
		@Override
		public void run() {
			layout_show_twopage.removeAllViews();
			statement_view.setBackgroundResource(R.color.down_back);
			layout_show_twopage.addView(statement_view);
			Animation animation = AnimationUtils.loadAnimation(
					TrackActivity.this, R.anim.statement_view_show);
			layout_show_twopage.startAnimation(animation);
		}
	};

	/**
	 * button点击事件
	 */

	@Override
	public void onClick(View v) {
		// Dispatches clicks for the main buttons and for the parameter view, which registers this
		// activity as its click listener.
		switch (v.getId()) {
		case R.id.backBtn:
			aMap.clear();
			isShowTowPage = true;
			finish();
			overridePendingTransition(0, R.anim.pull_left_in);
			break;
		case R.id.date_beginBtn:// 轨迹回放起始时间
			openStartDate();
			break;
		case R.id.s_date_beginBtn:// 设置界面里面的
			openStartDate();
			break;
		case R.id.date_endBtn:// 轨迹回放结束时间
			openEndDate();
			break;
		case R.id.s_date_endBtn:// 设置界面里面的
			openEndDate();
			break;
		// 确定按钮
		case R.id.huifangBtn:
			// Every mode except 2 opens TrackOldActivity. The button texts have no seconds, so
			// ":00" and ":59" are added to make the end minute inclusive; for example "HH:mm"
			// becomes "HH:mm:59".
			if (playBackType != 2) {// 点或线由旧回放播放
				Intent oldintent = new Intent(context, TrackOldActivity.class);
				oldintent.putExtra("vhcId", selectVehicle.getId());
				oldintent.putExtra("vhcName", selectVehicle.getName());
				oldintent.putExtra("bTime", date_beginBtn.getText().toString()
						+ ":00");
				oldintent.putExtra("eTime", date_endBtn.getText().toString()
						+ ":59");
				oldintent.putExtra("playBackType", playBackType);
				context.startActivity(oldintent);
			} else {
				// Mode 2 closes the popup and the panel, ends the current replay, and reloads with
				// startTime and endTime as set by the date dialogs.
				x.task().post(new Runnable() {
					@Override
					public void run() {
						if (mDownPopView != null) {
							mDownPopView.setVisibility(View.GONE);
						}
						if (mPopWindow != null) {
							mPopWindow.dissmiss();
						}
						if (layout_show_twopage != null) {
							layout_show_twopage.removeAllViews();
						}
					}
				});
				endInitTrack();
				startQueryData();
			}
			break;
		case R.id.shebeibt_prev:// 上一个设备
			prevshebei();
			break;
		case R.id.shebeibt_next:// 下一个设备
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);
			nextshebei();
			break;
		case R.id.iv_track_stop:
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);
			// stopMove is called only on the first stop press, so repeated presses do nothing
			// extra.
			if (!isPause && smoothMarker != null) {
				smoothMarker.stopMove();
			}
			isPause = true;
			break;
		case R.id.iv_track_play:
			iv_track_play.setVisibility(View.GONE);
			iv_track_stop.setVisibility(View.VISIBLE);
			// A paused marker resumes in place. If no replay is running, the old marker is
			// destroyed and a new one starts from the first point of the current list.
			if (isPause && smoothMarker != null) {
				smoothMarker.startSmoothMove();
			}
			isPause = false;
			if (!isRun && smoothMarker != null) {
				smoothMarker.destroy();
				smoothMarker = null;
				InitTrack(points);
			}
			break;
		case R.id.iv_track_finish:
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);
			// The marker is destroyed and cleared so the next play press rebuilds it through
			// InitTrack.
			if (smoothMarker != null) {
				smoothMarker.getMarker().hideInfoWindow();
				smoothMarker.destroy();
				smoothMarker = null;
			}
			isRun = false;
			endInitTrack();
			break;
		// 画线减速
		case R.id.rewindbtn:
			// Slows down only while the delay is below 5. For example delay 2 (X4) becomes delay
			// 3, duration 300 and X3. Nothing changes when no marker exists.
			if (EXECUTE_DELAY < 5) {
				if (smoothMarker != null) {
					EXECUTE_DELAY++;
					EXECUTE_SPEED--;
					smoothMarker.setTotalDuration(EXECUTE_DELAY * 100);
					x.task().post(new Runnable() {
						@Override
						public void run() {
							guiji_speed.setText("X" + EXECUTE_SPEED);
						}
					});
				}
			}
			break;
		// 画线加速
		case R.id.fastbtn:
			// Speeds up only while the delay is above 1. For example delay 5 (X1) becomes delay 4,
			// duration 400 and X2.
			if (EXECUTE_DELAY > 1) {
				if (smoothMarker != null) {
					EXECUTE_DELAY--;
					EXECUTE_SPEED++;
					smoothMarker.setTotalDuration(EXECUTE_DELAY * 100);
					x.task().post(new Runnable() {
						@Override
						public void run() {
							guiji_speed.setText("X" + EXECUTE_SPEED);
						}
					});
				}
			}
			break;
		case R.id.iv_track_choose_btn:
			showTrackParam();
			break;
		case R.id.guiji_fenxiang:
			// 轨迹分享
			fenXiangGuiJi(context, vhcId + "", date, vhcName);
			break;
		case R.id.maxzoombtn:
			// Reads the current zoom truncated to an int and moves up one level while it is below
			// the map's maximum.
			if (aMap.getCameraPosition() != null) {
				aMapZoom = (int) aMap.getCameraPosition().zoom;
			}
			if (aMapZoom < aMap.getMaxZoomLevel()) {
				aMapZoom++;
				aMap.animateCamera(CameraUpdateFactory.zoomTo(aMapZoom));
			}
			break;
		case R.id.minzoombtn:
			// Moves down one level, but not below level 3.
			if (aMap.getCameraPosition() != null) {
				aMapZoom = (int) aMap.getCameraPosition().zoom;
			}
			if (aMapZoom > 3) {
				aMapZoom--;
				aMap.animateCamera(CameraUpdateFactory.zoomTo(aMapZoom));
			}
			break;
		case R.id.dateilBtn:// 数据列表
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.addbtn_rotate_enter);
			operatingAnim.setInterpolator(new LinearInterpolator());
			operatingAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mPopView.setVisibility(View.VISIBLE);
				}
			});
			// Shows the menu popup below dateilBtn, shifted down by 5.
			mPopWindow.show(dateilBtn, 0, 5);
			break;
		// 轨迹回放隐藏显示移动物体的状态信息
		case R.id.hiddenvhcstatebtn:
			// The selected state of trackoldvhcinfo doubles as its visibility flag; onCreate
			// starts it selected and visible.
			if (trackoldvhcinfo.isSelected()) {
				trackoldvhcinfo.setVisibility(View.GONE);
				trackoldvhcinfo.setSelected(false);
			} else {
				trackoldvhcinfo.setVisibility(View.VISIBLE);
				trackoldvhcinfo.setSelected(true);
			}
			break;
		}
	}

	/**
	 * 开始回放轨迹
	 */
	public void trackPlay() {
		// An empty shared list triggers a server load. A null list, or one that still holds
		// points, goes straight to playback.
		if (GlobalApplication.getInstance().allPoint != null
				&& GlobalApplication.getInstance().allPoint.size() == 0) {
			startQueryData();
		} else {
			startPlayBack();
		}
	}

	/**
	 * A back press first clears pending date-picker flags and is then consumed. Otherwise it
	 * releases the marker and overlay and finishes, and the event is still passed on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinished = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isShowTowPage = true;
			if (timePickerFlag == 1 && typeFlag == 1) {
				// 起始时间
				timePickerFlag = 0;
				typeFlag = 0;
				return false;
			} else if (timePickerFlag == 1 && typeFlag == 2) {
				// 结束时间
				timePickerFlag = 0;
				typeFlag = 0;
				return false;
			}
			if (smoothMarker != null) {
				smoothMarker.destroy();
			}
			if (traceoverlay != null) {
				traceoverlay.remove();
			}
			finish();
			overridePendingTransition(0, R.anim.pull_left_in);
		}
		isFinished = super.onKeyDown(keyCode, event);
		return isFinished;
	}

	/**
	 * 初始化列表数据
	 */
	@SuppressWarnings("deprecation")
	private void initPopWindow() {
		// Builds the menu popup. Each entry checks that the matching shared data exists before
		// opening a screen or swapping the bottom panel, and shows a no-data message when it does
		// not.
		mPopView = LayoutInflater.from(this).inflate(
				R.layout.track_pop_top, null);
		mPopWindow = new PopWindow(this, mPopView);
		mPopWindow
				.setAnimationDissmissListener(new PopWindow.AnimationDissmissListener() {
					@Override
					public void onAnimationDissmissStart() {
						Animation operatingAnim = AnimationUtils.loadAnimation(
								TrackActivity.this, R.anim.addbtn_rotate_out);
						operatingAnim.setInterpolator(new LinearInterpolator());
						operatingAnim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mPopView.setVisibility(View.GONE);
							}
						});
					}
				});

		ViewGroup xiangxiliebiaolinear = (ViewGroup) mPopView
				.findViewById(R.id.xiangxiliebiaolinear);
		ViewGroup fenxiquxianlinear = (ViewGroup) mPopView
				.findViewById(R.id.fenxiquxianlinear);
		ViewGroup xingchengjilulinear = (ViewGroup) mPopView
				.findViewById(R.id.xingchengjilulinear);
		ViewGroup xingchengtongjilinear = (ViewGroup) mPopView
				.findViewById(R.id.xingchengtongjilinear);
		ViewGroup tingchejilulinear = (ViewGroup) mPopView
				.findViewById(R.id.tingchejilulinear);
		tingchejilulinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The park detail screen needs loaded points; it is given the formatted total park
				// time, the park count and the vehicle name.
				if (GlobalApplication.getInstance().vhclist != null
						&& GlobalApplication.getInstance().vhclist.size() > 0) {
					Intent intent = new Intent(TrackActivity.this,
							EXTrackParkDetailActivity.class);
					intent.putExtra(
							"parktimes",
							HelpUtil.minConvertDayHourMin(Double
									.parseDouble(parktime + "")));
					intent.putExtra("parkcount", EXData.parks.size() + "次");
					intent.putExtra("vhcname", selectVehicle.getName());
					startActivity(intent);
				} else {
					HelpUtil.makeText(
							TrackActivity.this,
							TrackActivity.this.getResources().getString(
									R.string.wushuju));
				}
			}
		});
		// 详细列表
		xiangxiliebiaolinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (GlobalApplication.getInstance().vhclist != null
						&& GlobalApplication.getInstance().vhclist.size() > 0) {
					Intent intent = new Intent(TrackActivity.this,
							EXTrackDateliActivity.class);
					startActivity(intent);
				} else {
					HelpUtil.makeText(
							TrackActivity.this,
							TrackActivity.this.getResources().getString(
									R.string.wutrackdata));
				}
			}
		});
		// 行程统计
		xingchengtongjilinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(
						TrackActivity.this,
						R.anim.addbtn_rotate_enter);
				operatingAnim
						.setInterpolator(new LinearInterpolator());
				operatingAnim
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(
									Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								if (mDownPopView != null) {
									mDownPopView
											.setVisibility(View.VISIBLE);
								}
							}
						});
				if (TotalDownView != null
						&& layout_show_twopage != null) {
					// Trip statistics rely on xctongji, which xingShiJiLu and the fuel report
					// fill. The labels are refreshed before the panel is shown.
					if (GlobalApplication.getInstance().xctongji != null
							&& GlobalApplication.getInstance().xctongji
									.size() > 0) {
						initTotalDownText();
						layout_show_twopage.removeAllViews();
						layout_show_twopage
								.addView(TotalDownView);
						Animation animation = AnimationUtils
								.loadAnimation(
										TrackActivity.this,
										R.anim.track_downmenu_show);
						layout_show_twopage
								.startAnimation(animation);

					} else {
						HelpUtil.makeText(
								TrackActivity.this,
								getString(R.string.tracknodata));
					}
				}
				mPopWindow.dissmiss();
			}
		});


		// 图表显示
		fenxiquxianlinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(
						TrackActivity.this,
						R.anim.addbtn_rotate_enter);
				operatingAnim
						.setInterpolator(new LinearInterpolator());
				operatingAnim
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(
									Animation animation) {

							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {

							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								if (mDownPopView != null) {
									mDownPopView
											.setVisibility(View.VISIBLE);
								}
							}
						});
				if (statement_view != null
						&& layout_show_twopage != null) {
					if (GlobalApplication.getInstance().xctongji != null
							&& GlobalApplication.getInstance().xctongji
									.size() > 0) {
						layout_show_twopage.removeAllViews();
						layout_show_twopage
								.addView(statement_view);
						Animation animation = AnimationUtils
								.loadAnimation(
										TrackActivity.this,
										R.anim.track_downmenu_show);
						layout_show_twopage
								.startAnimation(animation);

					} else {
						HelpUtil.makeText(
								TrackActivity.this,
								getString(R.string.tracknodata));
					}

				}
				mPopWindow.dissmiss();
			}
		});
		// 行程记录
		xingchengjilulinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trip record list is filled by xingShiJiLu only when a load returned more
				// than one point.
				if (GlobalApplication.getInstance().xcjllist != null
						&& GlobalApplication.getInstance().xcjllist
								.size() > 0) {
					HelpUtil.switchActivity(TrackActivity.this,
							XingChengJiLuActivity.class);

				} else {
					HelpUtil.makeText(TrackActivity.this,
							getString(R.string.tracknodata));
				}
				mPopWindow.dissmiss();
			}
		});
	}

	/**
	 * Inflates the trip statistics view once and keeps its labels for initTotalDownText.
	 */
	private void initTotalDownView() {
		TotalDownView = LayoutInflater.from(this).inflate(
				R.layout.track_pop_down, null);
		youhaoview = (TextView) TotalDownView.findViewById(R.id.youhaoview);
		xingshilichengview = (TextView) TotalDownView
				.findViewById(R.id.xingshilichengview);
		pingjunyouhaoview = (TextView) TotalDownView
				.findViewById(R.id.pingjunyouhaoview);
		cankaoyoufeiview = (TextView) TotalDownView
				.findViewById(R.id.cankaoyoufeiview);
		xingshishijianview = (TextView) TotalDownView
				.findViewById(R.id.xingshishijianview);
		pingjunsuduview = (TextView) TotalDownView
				.findViewById(R.id.pingjunsuduview);
	}

	/**
	 * Binds the parameter panel, highlights the current settings, and wires each on/off pair to
	 * update userSetting and save that single column at once.
	 */
	private void initTrackParamView() {
		new SimpleDateFormat("yyyy-MM-dd HH:mm");
		TrackParamView = LayoutInflater.from(this).inflate(
				R.layout.ex_pop_gui_ji, null);
		x.view().inject(TrackParamView);
		huifangBtn = (Button) TrackParamView.findViewById(R.id.huifangBtn);
		date_beginBtn = (Button) TrackParamView.findViewById(R.id.date_beginBtn);
		date_endBtn = (Button) TrackParamView.findViewById(R.id.date_endBtn);
		allparkbtn = (Button) TrackParamView.findViewById(R.id.allparkbtn);
		noparkbtn = (Button) TrackParamView.findViewById(R.id.noparkbtn);
		guiji_gpstime = (Button) TrackParamView.findViewById(R.id.guiji_gpstime);
		guiji_recvtime = (Button) TrackParamView.findViewById(R.id.guiji_recvtime);
		onjiupianbtn = (Button) TrackParamView.findViewById(R.id.onjiupianbtn);
		offjiupianbtn = (Button) TrackParamView.findViewById(R.id.offjiupianbtn);
		onlbsbtn = (Button) TrackParamView.findViewById(R.id.onlbsbtn);
		offlbsbtn = (Button) TrackParamView.findViewById(R.id.offlbsbtn);
		s_date_beginBtn = (Button) TrackParamView
				.findViewById(R.id.s_date_beginBtn);
		s_date_endBtn = (Button) TrackParamView.findViewById(R.id.s_date_endBtn);
		onavbtn = (Button) TrackParamView.findViewById(R.id.onavbtn);
		offavbtn = (Button) TrackParamView.findViewById(R.id.offavbtn);
		mode_leftBtn = (Button) TrackParamView.findViewById(R.id.mode_leftBtn);
		trackmodelinear = (LinearLayout) TrackParamView
				.findViewById(R.id.trackmodelinear);
		// Only this button also calls InitTrackLine; the other two change playBackType alone.
		mode_leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(1);
				playBackType = 1;
				InitTrackLine();
			}
		});
		mode_centerBtn = (Button) TrackParamView.findViewById(R.id.mode_centerBtn);
		mode_centerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(2);
				playBackType = 0;
			}
		});
		mode_rightBtn = (Button) TrackParamView.findViewById(R.id.mode_rightBtn);
		mode_rightBtn.setSelected(false);
		mode_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(3);
				playBackType = 2;
			}
		});
		// Mode 0 highlights the centre button. Every other mode, 2 included, highlights the left
		// button.
		if (playBackType == 0) {
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(true);
			switchBtnBackground(2);
		} else {
			mode_leftBtn.setSelected(true);
			mode_centerBtn.setSelected(false);
			switchBtnBackground(1);
		}

		huifangBtn.setOnClickListener(this);
		date_beginBtn.setOnClickListener(this);
		date_endBtn.setOnClickListener(this);
		s_date_beginBtn.setOnClickListener(this);
		s_date_endBtn.setOnClickListener(this);
		// The correction setting is set to 0 and saved each time this view is built, so the check
		// further down always highlights the off button.
		userSetting.setGuijijiupian(0);
		UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(
				userSetting, "guijijiupian");
		// Posted so the buttons show the start and end without seconds and date holds just the
		// day. A conversion failure leaves them as they are.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				try {
					date_beginBtn.setText(HelpUtil.ConverStrDate(startTime,
							"yyyy-MM-dd HH:mm"));
					date_endBtn.setText(HelpUtil.ConverStrDate(endTime,
							"yyyy-MM-dd HH:mm"));
					date = HelpUtil.ConverStrDate(startTime, "yyyy-MM-dd");
				} catch (Exception e) {
				}
			}
		});

		// A missing setting is given its default, saved, and highlighted; an existing value of 0
		// or 1 is only highlighted.
		if (userSetting != null && userSetting.getVhcalltrack() != null) {
			if (userSetting.getVhcalltrack().intValue() == 1) {
				switchBtnBackground(6);
			} else if (userSetting.getVhcalltrack().intValue() == 0) {
				switchBtnBackground(7);
			}
		} else {
			userSetting.setVhcalltrack(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(
					userSetting, "vhcalltrack");
			switchBtnBackground(7);
		}
		if (userSetting != null && userSetting.getGpstimetrack() != null) {
			if (userSetting.getGpstimetrack().intValue() == 0) {
				switchBtnBackground(8);
			} else if (userSetting.getGpstimetrack().intValue() == 1) {
				switchBtnBackground(9);
			}
		} else {
			userSetting.setGpstimetrack(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(
					userSetting, "gpstimetrack");
			switchBtnBackground(8);
		}
		if (userSetting != null && userSetting.getGuijijiupian() != null) {
			if (userSetting.getGuijijiupian().intValue() == 1) {
				switchBtnBackground(10);
			} else if (userSetting.getGuijijiupian().intValue() == 0) {
				switchBtnBackground(11);
			}
		} else {
			userSetting.setGuijijiupian(1);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(
					userSetting, "guijijiupian");
			switchBtnBackground(10);
		}

		if (userSetting != null && userSetting.getLbs() != null) {
			if (userSetting.getLbs().intValue() == 1) {
				switchBtnBackground(12);
			} else if (userSetting.getLbs().intValue() == 0) {
				switchBtnBackground(13);
			}
		} else {
			userSetting.setLbs(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(
					userSetting, "lbs");
			switchBtnBackground(13);
		}

		if (userSetting != null && userSetting.getAv() != null) {
			if (userSetting.getAv().intValue() == 1) {
				switchBtnBackground(14);
			} else if (userSetting.getAv().intValue() == 0) {
				switchBtnBackground(15);
			}
		} else {
			userSetting.setAv(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(
					userSetting, "av");
			switchBtnBackground(15);
		}

		allparkbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(6);
				userSetting.setVhcalltrack(1);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "vhcalltrack");
			}
		});
		noparkbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(7);
				userSetting.setVhcalltrack(0);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "vhcalltrack");
			}
		});
		guiji_gpstime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(8);
				userSetting.setGpstimetrack(0);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "gpstimetrack");
			}
		});
		guiji_recvtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(9);
				userSetting.setGpstimetrack(1);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "gpstimetrack");
			}
		});
		onjiupianbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(10);
				userSetting.setGuijijiupian(1);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "guijijiupian");
			}
		});
		offjiupianbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(11);
				userSetting.setGuijijiupian(0);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "guijijiupian");
			}
		});
		onlbsbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(12);
				userSetting.setLbs(1);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "lbs");
			}
		});
		offlbsbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(13);
				userSetting.setLbs(0);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "lbs");
			}
		});
		onavbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(14);
				userSetting.setAv(1);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "av");
			}
		});
		offavbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(15);
				userSetting.setAv(0);
				UserSettingDB.getInstance(getApplicationContext())
						.updateUserSetting(userSetting, "av");
			}
		});

		trackmoresettingrelat = (RelativeLayout) TrackParamView
				.findViewById(R.id.trackmoresettingrelat);
		trackmoresettingbtn = (TextView) TrackParamView
				.findViewById(R.id.trackmoresettingbtn);
		trackmoresettingcontent = (LinearLayout) TrackParamView
				.findViewById(R.id.trackmoresettingcontent);
		// Reveals the extra settings once. Later taps do nothing while the content is shown.
		trackmoresettingbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!trackmoresettingcontent.isShown()) {
					trackmoresettingrelat.setVisibility(View.GONE);
					trackmoresettingcontent.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Fills the statistics labels from xctongji. Average fuel is oildv / dis * 100, for example 12
	 * L over 150 km gives 8.00 L/100KM, and it is shown only when the ratio is positive. The cost
	 * is oildv times the fuel price, for example 12 * 7.5 gives 90.00.
	 */
	private void initTotalDownText() {
		if (GlobalApplication.getInstance().xctongji != null
				&& GlobalApplication.getInstance().xctongji.size() > 0) {
			Map<String, Object> map = GlobalApplication.getInstance().xctongji;
			youhaoview.setText(HelpUtil.convertMapDouble2Key(map, "oildv") + "L");
			xingshilichengview.setText(HelpUtil.convertMapDouble2Key(map, "dis")
					+ "km");
			if (HelpUtil.convertMapDoubleKey(map, "oildv")
					/ HelpUtil.convertMapDoubleKey(map, "dis") > 0) {
				pingjunyouhaoview.setText(HelpUtil.convertDoubleFix(
						HelpUtil.convertMapDoubleKey(map, "oildv")
								/ HelpUtil.convertMapDoubleKey(map, "dis") * 100,
						2)
						+ "L/100KM");
			}
			cankaoyoufeiview
					.setText(HelpUtil.convertDoubleFix(
							HelpUtil.convertMapDouble2Key(map, "oildv")
									* userSetting.getYoujia(), 2)
							+ "元");
			xingshishijianview.setText(HelpUtil.formatTime(HelpUtil
					.convertMapLongKey(map, "timeLength")));

			pingjunsuduview
					.setText(HelpUtil.convertMapDouble2Key(map, "speed") + "km/h");
		} else {
			HelpUtil.makeText(TrackActivity.this, getString(R.string.tracknodata));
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
		// The map view must get the activity's resume, pause and destroy calls so it can start and
		// stop its rendering.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the map, the marker and the overlay, and closes any loading dialog still open.
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (smoothMarker != null) {
			smoothMarker.destroy();
		}
		if (traceoverlay != null) {
			traceoverlay.remove();
		}
		isShowTowPage = true;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 初始化生成InfoWindow
	 */
	@SuppressWarnings("deprecation")
	AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

		// 自定义infowinfow窗口
		@Override
		public View getInfoContents(Marker marker) {
			// Both callbacks hide the window and return null from getInfoWindowView.
			return getInfoWindowView(marker);
		}

		// 自定义infowindow窗口
		@Override
		public View getInfoWindow(Marker marker) {
			return getInfoWindowView(marker);
		}
	};

	private View getInfoWindowView(Marker marker) {
		marker.hideInfoWindow();
		return null;
	}

	/**
	 * marker点击事件回调
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Puts the marker's attached object text into the status label when there is one.
		// Returning false lets the map also apply its default marker-click handling.
		marker.hideInfoWindow();// 隐藏infowiew
		String state = "";
		try {
			if (marker.getObject() != null) {
				state = marker.getObject().toString();
			}
		} catch (Exception e) {
		}
		if (state.length() > 0) {
			trackoldvhcinfo.setText(state);
		}
		return false;
	}

	@Override
	public void onMapLoaded() {
	}

	/**
	 * 关闭infowindow
	 */

	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	/**
	 * moveover is set and then cleared, so it ends false and the next replay can schedule its
	 * timer again. The UI reset is sent to handler as message 1.
	 */
	public void endInitTrack() {
		moveover = true;
		isPause = false;
		isRun = false;
		moveover = false;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Message 1 resets the play/stop buttons and removes the track markers; message 2 starts the
	 * fuel report request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (iv_track_play != null) {
					iv_track_play.setVisibility(View.VISIBLE);
				}
				if (iv_track_stop != null) {
					iv_track_stop.setVisibility(View.GONE);
				}
				if (MarkerShowOnmap.mapTrackMarkers != null
						&& MarkerShowOnmap.mapTrackMarkers.size() > 0) {
					for (Marker m : MarkerShowOnmap.mapTrackMarkers) {
						if (m != null) {
							m.hideInfoWindow();
							m.remove();
						}
					}
				}
				break;

			case 2:
				// 初始化获取油耗
				loadReportBaiOildv();
				break;
			default:
				break;
			}
		};
	};

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			initChart();
		}
	};

	/**
	 * 统计日报中的关键数据集合
	 */
	double countTotal = 0.0;
	/**
	 * startime and timeSpan are written by parseJSONTOList from the first and last raw entries of
	 * a load.
	 */
	String startime = "";
	long timeSpan = 0L;

	/**
	 * 历史报表
	 */
	private void initChart() {
		// Builds the speed and oil line chart. Point i of each series plots the value of point i +
		// 10, and the series ends with the last point's value once the offset runs past the end.
		List<Vehicle> allPoint = GlobalApplication.getInstance().allPoint;
		renderer = new XYMultipleSeriesRenderer();
		dataset = new XYMultipleSeriesDataset();
		if (allPoint == null || allPoint.size() == 0) {
			return;
		}
		Vehicle vcl = null;
		for (int k = 0; k < 2; k++) {
			if (k == 0) {
				// 速度折现图
				series = new TimeSeries(getString(R.string.veos));
				// With 15 points, i from 0 to 4 plots points 10 to 14; at i = 5 the offset passes
				// the last index, so point 14 is plotted at x = 5 and the loop stops, giving 6
				// entries.
				for (int i = 0; i < allPoint.size(); i++) {
					if (i + 10 > allPoint.size() - 1) {
						series.add(i, allPoint.get(allPoint.size() - 1)
								.getSpeed());
						break;
					}
					series.add(i, allPoint.get(i + 10).getSpeed());
				}
				dataset.addSeries(series);
			} else {
				// 油量折线图
				series = new TimeSeries(getString(R.string.oils));
				// Null, negative or zero oil is replaced by the last positive oil value plotted,
				// or by 0 before any positive value has been seen, so gaps in the readings do not
				// drop the line to zero.
				for (int i = 0; i < allPoint.size(); i++) {
					if (i + 10 > allPoint.size() - 1) {
						Vehicle v = allPoint.get(allPoint.size() - 1);
						if (v.getOil() == null) {
							if (vcl != null) {
								series.add(i, vcl.getOil());
							} else {
								series.add(i, 0);
							}
						} else {
							if ((v.getOil() < 0)) {
								if (vcl != null) {
									series.add(i, vcl.getOil());
								} else {
									series.add(i, 0);
								}
							} else {
								if (v.getOil() == 0) {
									if (vcl != null) {
										series.add(i, vcl.getOil());
									} else {
										series.add(i, 0);
									}
								} else {
									series.add(i, v.getOil());
									vcl = v;
								}
							}
						}
						break;
					}
					Vehicle v = allPoint.get(i + 10);
					if (v.getOil() == null) {
						if (vcl != null) {
							series.add(i, vcl.getOil());
						} else {
							series.add(i, 0);
						}
					} else {
						if ((v.getOil() < 0)) {
							if (vcl != null) {
								series.add(i, vcl.getOil());
							} else {
								series.add(i, 0);
							}
						} else {
							if (v.getOil() == 0) {
								if (vcl != null) {
									series.add(i, vcl.getOil());
								} else {
									series.add(i, 0);
								}
							} else {
								series.add(i, v.getOil());
								vcl = v;
							}
						}
					}
				}
				dataset.addSeries(series);
			}
		}

		// Custom Y labels every 100, from -100 to 9900.
		for (int n = -1; n < 100; n++) {
			renderer.addYTextLabel(n * 100, (n * 100) + "");
		}

		// 背景颜色
		Resources resources = getResources();
		int zbys = resources.getColor(R.color.down_back);
		renderer.setMarginsColor(zbys);
		renderer.setApplyBackgroundColor(false);
		renderer.setBackgroundColor(zbys);

		renderer.setChartTitle(getString(R.string.chartTitle));
		renderer.setChartTitleTextSize(titleFontSize);
		renderer.setPanEnabled(true, false);
		// Panning is horizontal only, limited to just past the last x value plus 10, and up to 500
		// on Y.
		renderer.setPanLimits(new double[] { -0.05, series.getMaxX() + 10,
				-0.1, 500 });// 设置平移限制
		int top = PhoneEnvUtils.dpTopx(this, 20f);
		int left = PhoneEnvUtils.dpTopx(this, 35f);
		// 底下一定要留出空间显示x轴单位
		int bottom = PhoneEnvUtils.dpTopx(this, 10f);
		int right = PhoneEnvUtils.dpTopx(this, 15f);
		// 设置统计图边距
		renderer.setMargins(new int[] { top, left, bottom, right });
		renderer.setXTitle(getString(R.string.timeOnly));

		renderer.setYTitle(getString(R.string.veoOil));
		renderer.setYAxisMin(0);
		renderer.setXAxisMin(0);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		int Ynum = 0;
		// Rounds the largest oil value up to the next hundred, with a floor of 800. For example
		// 853.4 gives 900, while 450 gives 500 and then 800.
		if (((int) theMaxOil % 100) != 0) {
			int num = (int) theMaxOil / 100;
			Ynum = (num + 1) * 100;
		} else {
			Ynum = (int) theMaxOil;
		}
		if (Ynum <= 800) {
			Ynum = 800;
		}
		renderer.setYAxisMax(Ynum);

		double xMax = 0.0;
		// Both branches give an X axis that ends at the number of points.
		if (allPoint.size() < 100) {
			xMax += allPoint.size();
		} else {
			xMax = allPoint.size();
		}
		System.out.println("xMax" + xMax);
		renderer.setXAxisMax(xMax);
		renderer.setAxisTitleTextSize(fontSize);
		renderer.setPointSize(2f);
		// 网格状态
		renderer.setShowGrid(false);// 不显示网格
		renderer.setShowLabels(true);
		renderer.setShowCustomTextGrid(true);
		renderer.setLabelsTextSize(fontSize);
		renderer.setShowLegend(true);// 显示图例
		renderer.setLegendTextSize(fontSize);

		renderer.setLabelsColor(Color.BLACK);

		renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		// Zero automatic labels, so only the custom Y labels added above are drawn.
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(2);
		XYSeriesRenderer speedRenderer = new XYSeriesRenderer();
		speedRenderer.setLineWidth(3f);
		speedRenderer.setColor(Color.GREEN);
		speedRenderer.setPointStyle(PointStyle.CIRCLE);
		speedRenderer.setFillPoints(true);
		speedRenderer.setChartValuesTextSize(fontSize);
		renderer.addSeriesRenderer(speedRenderer);
		XYSeriesRenderer oilRenderer = new XYSeriesRenderer();
		oilRenderer.setLineWidth(3f);
		oilRenderer.setColor(Color.BLUE);
		oilRenderer.setPointStyle(PointStyle.CIRCLE);
		oilRenderer.setFillPoints(true);
		oilRenderer.setChartValuesTextSize(fontSize);
		renderer.addSeriesRenderer(oilRenderer);
		chartView = ChartFactory.getLineChartView(this, dataset, renderer);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		chartLayout.removeAllViews();
		chartView.setBackgroundResource(R.color.down_back);
		chartLayout.addView(chartView, params);
		chartLayout.setBackgroundResource(R.color.down_back);
		// 点击图表时显示所选点的值
		chartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On a tap where a series point is selected, shows the Y value of the touch,
				// converted with scale 0, to two decimals.
				SeriesSelection seriesSelection = chartView
						.getCurrentSeriesAndPoint();
				double[] xy = chartView.toRealPoint(0);
				if (seriesSelection != null) {
					Toast.makeText(TrackActivity.this,
							String.format("%.2f", (xy[1])), Toast.LENGTH_SHORT)
							.show();
				}

				chartView.repaint();
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Forwards touches on the bottom panel to the gesture detector. onTouch returns false so the
	 * panel's children still get the events.
	 */
	class MyGestureListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gesture_detector.onTouchEvent(event);
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling that ends more than 50 pixels below where it started hides and clears the
			// bottom panel.
			if (e1.getY() - e2.getY() < -50) {
				isShowTowPage = false;
				timePickerFlag = 0;
				// 轨迹页面数据下滑隐藏
				Animation hiddenAnim = AnimationUtils.loadAnimation(
						TrackActivity.this, R.anim.track_downmenu_hide);
				layout_show_twopage.startAnimation(hiddenAnim);
				if (layout_show_twopage != null) {
					layout_show_twopage.removeAllViews();
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	/**
	 * 触摸地图时隐藏下方的轨迹数据面板
	 */
	@Override
	public void onTouch(MotionEvent arg0) {
		// Any touch on the map clears the bottom panel and plays the hide animation.
		if (layout_show_twopage != null) {
			// 隐藏
			if (layout_show_twopage != null) {
				layout_show_twopage.removeAllViews();
			}
			Animation hiddenAnim = AnimationUtils.loadAnimation(TrackActivity.this,
					R.anim.track_downmenu_hide);
			layout_show_twopage.startAnimation(hiddenAnim);
		}
	}

	/**
	 * 根据轨迹点统计行程记录与行程统计
	 */
	public void xingShiJiLu(List<Vehicle> list) {
		// Splits the points into trips and writes the summary. A trip opens at the first point
		// with speed above 0. It closes when a point with speed below 0.01 comes more than 300000
		// ms (5 minutes) after the previous point, and the previous point's time, place and total
		// distance become the end.
		GlobalApplication.getInstance().xcjllist.clear();
		GlobalApplication.getInstance().xctongji.clear();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Map<String, Object> map = null;
			Vehicle qianMianVehicle = null;// 前一个点
			String startime = "";
			Float.valueOf(0.0f);
			Double oildv = 0.0;
			Float totalSpeed = 0.0f;
			Integer speedCount = 0;
			for (int i = 0; i < list.size(); i++) {
				Vehicle dangQianVehicle = list.get(i);// 当前点
				if (map == null) {
					// 开始行驶
					if (dangQianVehicle.getSpeed() > 0) {
						map = new HashMap<String, Object>();
						map.put("startTime", dangQianVehicle.getRecvtime());
						map.put("startLoc", dangQianVehicle.getInfo());
						map.put("startTotalDis", dangQianVehicle.getTotalDistance());
						map.put("startIndex", i);
					}
				} else if (qianMianVehicle != null
						&& dangQianVehicle.getSpeed() < 0.01
						&& sdf.parse(dangQianVehicle.getRecvtime()).getTime()
								- sdf.parse(qianMianVehicle.getRecvtime()).getTime() > 300000) {
					// 停止超过5分钟，一段行程结束
					map.put("endTime", qianMianVehicle.getRecvtime());
					map.put("endLoc", qianMianVehicle.getInfo());
					map.put("endTotalDis", qianMianVehicle.getTotalDistance());
					map.put("endIndex", i);
					try {
						// A trip is kept only when the total distance grew by more than 1e-05, or
						// when reading the values throws; shorter ones are dropped.
						if (HelpUtil.convertMapDouble2Key(map, "endTotalDis") != null
								&& HelpUtil.convertMapDouble2Key(map, "startTotalDis") != null
								&& HelpUtil.convertMapDouble2Key(map, "endTotalDis")
										- HelpUtil.convertMapDouble2Key(map, "startTotalDis") > 1e-05) {
							GlobalApplication.getInstance().xcjllist.add(map);
						}
					} catch (Exception e) {
						GlobalApplication.getInstance().xcjllist.add(map);
					}
					map = null;
				}
				// Only moving points count toward the average speed.
				if (dangQianVehicle.getSpeed() > 0) {
					speedCount = speedCount.intValue() + 1;
					totalSpeed = totalSpeed + dangQianVehicle.getSpeed();
				}
				if (i == 0) {
					startime = dangQianVehicle.getRecvtime();
					dangQianVehicle.getTotalDistance();
				}
				if (qianMianVehicle != null) {
					Double o = qianMianVehicle.getOil() - dangQianVehicle.getOil();
					if (o > 0) {
						oildv = oildv + o;
					} else if (o > -10) {
						oildv = oildv + o;
					}
				}
				// The last point closes any open trip with a 0.001 distance threshold and writes
				// the vehicle name, total duration and average speed. With no moving point the
				// average is 0f / 0, which gives NaN. The caller passes at least two points, so
				// qianMianVehicle is set here.
				if (i == list.size() - 1) {
					// 最后一个点，结束未完成的行程并汇总
					if (map != null) {
						map.put("endTime", qianMianVehicle.getRecvtime());
						map.put("endLoc", qianMianVehicle.getInfo());
						map.put("endTotalDis", qianMianVehicle.getTotalDistance());
						map.put("endIndex", i);
						try {
							if (HelpUtil.convertMapDouble2Key(map, "endTotalDis") != null
									&& HelpUtil.convertMapDouble2Key(map, "startTotalDis") != null
									&& HelpUtil.convertMapDouble2Key(map, "endTotalDis")
											- HelpUtil.convertMapDouble2Key(map, "startTotalDis") > 0.001) {
								GlobalApplication.getInstance().xcjllist.add(map);
							}
						} catch (Exception e) {
							GlobalApplication.getInstance().xcjllist.add(map);
						}
						map = null;
					}
					Long timeLength = DateUtil.datejiandate(startime,
							dangQianVehicle.getRecvtime());
					GlobalApplication.getInstance().xctongji.put("vhcname",
							dangQianVehicle.getName());
					GlobalApplication.getInstance().xctongji.put("timeLength",
							timeLength);
					GlobalApplication.getInstance().xctongji.put("speed",
							totalSpeed / speedCount.intValue());
				}
				qianMianVehicle = dangQianVehicle;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载油耗统计报表
	 */
	public void loadReportBaiOildv() {
		// Asks the traffic count service for distance and fuel for this vehicle over startTime to
		// endTime. A network failure, a null body or a parse error falls back to
		// oldReportBaiOildv.
		String url = "http://" + EXData.sip
				+ ":89/exstatic/json/selectVehicleAction_trafficCount.action";
		HttpUtils http = new HttpUtils(30000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("carids", "(" + vhcId + ")");
		params.addBodyParameter("btime", startTime);
		params.addBodyParameter("etime", endTime);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						oldReportBaiOildv();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						if (result == null) {
							oldReportBaiOildv();
							return;
						}
						JSONObject jsonObject = HelpUtil.getJSONObject(result);
						try {
							JSONArray jsonArray = jsonObject
									.getJSONArray("tfList");
							// Each entry overwrites the same two keys, so when there are several
							// entries the last one wins.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject group = (JSONObject) jsonArray.get(i);
								GlobalApplication.getInstance().xctongji.put(
										"dis", group.getString("distance"));
								GlobalApplication.getInstance().xctongji.put(
										"oildv", group.getString("s_oil"));
							}
						} catch (Exception e) {
							oldReportBaiOildv();
						}
					}
				});
	}

	/**
	 * 统计报表加载失败时，改用旧接口加载
	 */
	private void oldReportBaiOildv() {
		// Older report service used as the fallback; its path segment comes from
		// GlobalApplication.report_method. Parse errors are ignored, and a network failure shows a
		// toast.
		String url = "http://"
				+ EXData.sip
				+ ":89/"
				+ GlobalApplication.getInstance(getApplicationContext()).report_method
				+ "/phoneVehicleAction_boil.action";
		HttpUtils http = new HttpUtils(30000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("pids", vhcId + "");
		params.addBodyParameter("btime", startTime);
		params.addBodyParameter("etime", endTime);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(context,
								getResources().getString(R.string.requestback));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						System.out.println(result);
						if (result == null) {
							return;
						}
						JSONObject jsonObject = HelpUtil.getJSONObject(result);
						try {
							JSONArray jsonArray = jsonObject
									.getJSONArray("drList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject group = (JSONObject) jsonArray.get(i);
								GlobalApplication.getInstance().xctongji.put(
										"dis", group.getString("alldistance"));
								GlobalApplication.getInstance().xctongji.put(
										"oildv", group.getString("oil"));
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Switches to the picked vehicle from the current search results and reloads the track right
	 * away, then hides the keyboard.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (searchVhcs != null && searchVhcs.size() > 0) {
			Vehicle vehicle = searchVhcs.get(position);
			tv_vhcname_search.setHint(vehicle.getName());
			vhcId = vehicle.getId();
			vhcName = vehicle.getName();
			selectVehicle = vehicle;
			currIndex = EXData.shebeiId_list.indexOf(vhcId);
			startQueryData();
			HelpUtil.collapseSoftInputMethod(context, view);
		}
	}

	/**
	 * While the search box has focus the hint is cleared; when focus leaves, it shows the selected
	 * vehicle's name again.
	 */
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if (arg1) {
			tv_vhcname_search.setHint("");
		} else {
			if (selectVehicle != null) {
				tv_vhcname_search.setHint(selectVehicle.getName());
			}
		}
	}

	/**
	 * Puts the parameter view into the bottom panel with the show animation and closes the menu
	 * popup.
	 */
	public void showTrackParam() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.addbtn_rotate_enter);
		operatingAnim.setInterpolator(new LinearInterpolator());
		operatingAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mDownPopView != null) {
					mDownPopView.setVisibility(View.VISIBLE);
				}
			}
		});
		if (TrackParamView != null && layout_show_twopage != null) {
			layout_show_twopage.removeAllViews();
			layout_show_twopage.addView(TrackParamView);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.track_downmenu_show);
			layout_show_twopage.startAnimation(animation);
		}
		mPopWindow.dissmiss();
	}

	/**
	 * 设备翻页前一页
	 */
	public void prevshebei() {
		// Steps back one device only when currIndex is above 0. The vehicle is looked up in
		// shebei_map by the id as a string, and a reload happens only for ids above 0.
		if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
				&& EXData.shebeiId_list != null
				&& EXData.shebeiId_list.size() > 0 && currIndex > 0) {
			currIndex--;
			vhcId = EXData.shebeiId_list.get(currIndex);
			final Vehicle vhc = EXData.shebei_map.get(vhcId + "");
			if (vhcId > 0) {
				x.task().post(new Runnable() {
					@Override
					public void run() {
						if (vhc != null) {
							vhcName = vhc.getName();
							tv_vhcname_search.setHint(vhcName);
							tv_guiji_vhcname.setText(vhcName);
						}
					};
				});
				startQueryData();
			}
		}
	}

	/**
	 * 设备翻页后一页
	 */
	public void nextshebei() {
		// Steps forward until currIndex + 1 equals the size of shebei_map, which is used as the
		// upper bound. From currIndex -1 the first step goes to index 0.
		if (EXData.shebei_map != null && EXData.shebei_map.size() > 0
				&& EXData.shebeiId_list != null
				&& EXData.shebeiId_list.size() > 0
				&& currIndex + 1 != EXData.shebei_map.size()) {
			currIndex++;
			vhcId = EXData.shebeiId_list.get(currIndex);
			final Vehicle vhc = EXData.shebei_map.get(vhcId + "");
			if (vhcId > 0) {
				x.task().post(new Runnable() {
					@Override
					public void run() {
						if (vhc != null) {
							vhcName = vhc.getName();
							tv_vhcname_search.setHint(vhcName);
							tv_guiji_vhcname.setText(vhcName);
						}
					};
				});
				startQueryData();
			}
		}
	}

	/**
	 * Highlights one button of a group and dims the others. Codes 1 to 3 are the mode buttons;
	 * 6/7, 8/9, 10/11, 12/13 and 14/15 are the on/off pairs for all-track, time order, correction,
	 * LBS and av. Any other code does nothing.
	 */
	public void switchBtnBackground(int index) {
		Resources resources = getResources();
		int ex_selected = resources.getColor(R.color.white);
		int ex_unselect = resources.getColor(R.color.ex_login_ziti);

		if (index == 1) {
			mode_leftBtn.setSelected(true);
			mode_centerBtn.setSelected(false);
			mode_rightBtn.setSelected(false);
			mode_leftBtn.setTextColor(ex_selected);
			mode_centerBtn.setTextColor(ex_unselect);
			mode_rightBtn.setTextColor(ex_unselect);
		} else if (index == 2) {
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(true);
			mode_rightBtn.setSelected(false);
			mode_leftBtn.setTextColor(ex_unselect);
			mode_centerBtn.setTextColor(ex_selected);
			mode_rightBtn.setTextColor(ex_unselect);
		} else if (index == 3) {
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(false);
			mode_rightBtn.setSelected(true);
			mode_leftBtn.setTextColor(ex_unselect);
			mode_centerBtn.setTextColor(ex_unselect);
			mode_rightBtn.setTextColor(ex_selected);
		} else if (index == 6) {
			allparkbtn.setSelected(true);
			noparkbtn.setSelected(false);
			allparkbtn.setTextColor(ex_selected);
			noparkbtn.setTextColor(ex_unselect);
		} else if (index == 7) {
			allparkbtn.setSelected(false);
			noparkbtn.setSelected(true);
			allparkbtn.setTextColor(ex_unselect);
			noparkbtn.setTextColor(ex_selected);
		} else if (index == 8) {
			guiji_gpstime.setSelected(true);
			guiji_recvtime.setSelected(false);
			guiji_gpstime.setTextColor(ex_selected);
			guiji_recvtime.setTextColor(ex_unselect);
		} else if (index == 9) {
			guiji_gpstime.setSelected(false);
			guiji_recvtime.setSelected(true);
			guiji_gpstime.setTextColor(ex_unselect);
			guiji_recvtime.setTextColor(ex_selected);
		} else if (index == 10) {
			onjiupianbtn.setSelected(true);
			offjiupianbtn.setSelected(false);
			onjiupianbtn.setTextColor(ex_selected);
			offjiupianbtn.setTextColor(ex_unselect);
		} else if (index == 11) {
			onjiupianbtn.setSelected(false);
			offjiupianbtn.setSelected(true);
			onjiupianbtn.setTextColor(ex_unselect);
			offjiupianbtn.setTextColor(ex_selected);
		} else if (index == 12) {
			onlbsbtn.setSelected(true);
			offlbsbtn.setSelected(false);
			onlbsbtn.setTextColor(ex_selected);
			offlbsbtn.setTextColor(ex_unselect);
		} else if (index == 13) {
			onlbsbtn.setSelected(false);
			offlbsbtn.setSelected(true);
			onlbsbtn.setTextColor(ex_unselect);
			offlbsbtn.setTextColor(ex_selected);
		} else if (index == 14) {
			onavbtn.setSelected(true);
			offavbtn.setSelected(false);
			onavbtn.setTextColor(ex_selected);
			offavbtn.setTextColor(ex_unselect);
		} else if (index == 15) {
			onavbtn.setSelected(false);
			offavbtn.setSelected(true);
			onavbtn.setTextColor(ex_unselect);
			offavbtn.setTextColor(ex_selected);
		}
	}

	/**
	 * Seeds the pickers from startTime. If it fails to parse, the pickers show the current time.
	 */
	public void openStartDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			cal.setTime(sdf.parse(startTime));
		} catch (ParseException e) {
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setPositiveButton(
				context.getResources().getString(R.string.queding),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// Builds "yyyy-MM-dd HH:mm" with zero padding, for example hour 9 and
						// minute 5 give "09:05". Seconds ":00" are then added so startTime fits
						// the request format.
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						sb.append((timePicker.getCurrentHour() >= 10) ? timePicker
								.getCurrentHour()
								: ("0" + timePicker.getCurrentHour())).append(":");
						sb.append((timePicker.getCurrentMinute() >= 10) ? timePicker
								.getCurrentMinute()
								: ("0" + timePicker.getCurrentMinute()));
						date_beginBtn.setText(sb);
						startTime = date_beginBtn.getText().toString() + ":" + "00";
						date = HelpUtil.ConverStrDate(startTime, "yyyy-MM-dd");

					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same as openStartDate, for endTime. It appends ":59" so the whole end minute is included,
	 * and it leaves date unchanged.
	 */
	public void openEndDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			cal.setTime(sdf.parse(endTime));
		} catch (ParseException e) {
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setPositiveButton(
				context.getResources().getString(R.string.queding),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						sb.append((timePicker.getCurrentHour() >= 10) ? timePicker
								.getCurrentHour()
								: ("0" + timePicker.getCurrentHour())).append(":");
						sb.append((timePicker.getCurrentMinute() >= 10) ? timePicker
								.getCurrentMinute()
								: ("0" + timePicker.getCurrentMinute()));
						date_endBtn.setText(sb);
						endTime = date_endBtn.getText().toString() + ":" + "59";
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	public static void fenXiangGuiJi(Context context, String vid, String date,
			String carName) {
		// The letters "%20" in the first pattern are not date fields, so they appear literally
		// between the date and the time in the link. The second pattern gives the plain time used
		// in the key.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String shareTime1 = sdf1.format(new Date()).trim();
		String shareTime2 = sdf2.format(new Date()).trim();
		// The key is the MD5 of a fixed prefix plus the share time, sent alongside the vehicle id,
		// share time and play date so the server can check the link.
		String Key = new MD5().md5String("elive_play_share_" + shareTime2);
		System.out.println("Key===" + Key);
		String Url = carName + "\n" + date + "轨迹回放分享:" + "\n" + "http://"
				+ EXData.sip + ":89/" + "mygpsonline/playShare.jsp" + "?"
				+ "carid=" + vid + "&shareTime=" + shareTime1 + "&playTime="
				+ date + "&key=" + Key;
		System.out.println("Url=" + Url);
		Intent shareIntent = new Intent();
		shareIntent.setAction("android.intent.action.SEND");
		shareIntent.putExtra("android.intent.extra.TEXT", Url);
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent, "以下方式分享到"));
	}

	/**
	 * Supplies the search suggestions. The filter rebuilds searchVhcs from EXData.shebei_map, and
	 * the views show each vehicle's name, its gprs value and a state label.
	 */
	public class MyAdapter extends BaseAdapter implements Filterable {
		@Override
		public int getCount() {
			return searchVhcs != null && searchVhcs.size() > 0 ? searchVhcs
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return searchVhcs != null && searchVhcs.size() > 0 ? searchVhcs.get(
					position).getName() : "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row every time. The state text starts as online or offline (offline
			// in gray), becomes driving when the icon state is 0, and becomes alarm in red when an
			// online vehicle's state contains the alarm text.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_autosearch, null);
			TextView vhcname = (TextView) view.findViewById(R.id.jk_autosearch);
			TextView vhcstate = (TextView) view.findViewById(R.id.jk_vhcstate);
			if (searchVhcs != null && searchVhcs.size() > 0) {
				Vehicle vhc = searchVhcs.get(position);
				Resources resources = context.getResources();
				if (vhc != null) {
					int state = EXMapTool.getIconState(vhc);
					String s = !vhc.isOnline() ? context
							.getString(R.string.vhcoff) : context
							.getString(R.string.vhconline);
					if (!vhc.isOnline()) {
						vhcstate.setTextColor(resources.getColor(R.color.gary));
					}
					if (state == 0) {
						s = context.getString(R.string.vhcdriving);
						vhcstate.setTextColor(resources
								.getColor(R.color.ex_login_ziti));
					}
					if (vhc.isOnline()
							&& vhc.getState().indexOf(
									context.getString(R.string.vhcalarm)) > -1) {
						s = context.getString(R.string.vhcalarm);
						vhcstate.setTextColor(resources.getColor(R.color.red));
					}
					vhcname.setText(vhc.getName() + " [" + vhc.getGprs() + "]");
					vhcstate.setText(s);
				}
			}
			return view;
		}

		@Override
		public Filter getFilter() {
			// Filter runs performFiltering on a worker thread and publishResults on the UI thread;
			// searchVhcs is replaced only in the latter.
			Filter fitler = new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence arg0, FilterResults arg1) {
					searchVhcs = (ArrayList<Vehicle>) arg1.values;
					if (arg1.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

				@Override
				protected FilterResults performFiltering(CharSequence arg0) {
					FilterResults result = new FilterResults();
					ArrayList<Vehicle> newData = new ArrayList<Vehicle>();
					int size = EXData.shebei_map.values().size();

					// Matches the typed text against name or gprs, ignoring case. The loop
					// continues while 10 or fewer matches are held, so at most 11 results come
					// back.
					for (int i = 0; (i < size && newData.size() <= 10); i++) {
						ArrayList<Vehicle> list = new ArrayList<Vehicle>(
								EXData.shebei_map.values());
						Vehicle item = list.get(i);
						if (arg0 != null
								&& (item.getName().toUpperCase()
										.contains(arg0.toString().toUpperCase()) || item
										.getGprs()
										.toUpperCase()
										.contains(arg0.toString().toUpperCase()))) {
							// The map values are copied into a new list on each pass so that
							// list.get(i) follows the map's iteration order.
							newData.add(list.get(i));
						}
					}
					result.values = newData;
					result.count = newData.size();
					return result;
				}
			};
			return fitler;
		}
	}

}
