/*
 * Plays back a vehicle's recorded track on an AMap map. A POST to the history service returns the
 * points, which are parsed into Vehicle objects in the shared GlobalApplication lists. Stops, trip
 * statistics, a speed and oil chart and a polyline are derived from those points, and then a
 * java.util.Timer steps the seek bar through them, placing markers and updating the speed and
 * distance texts. A query runs as startQueryData, then readDataHandler, then the HTTP callback,
 * which calls parseJSONTOList, xingShiJiLu, addMapPolyline and startPlayBack in that order. Static
 * mode flags and the instance flags isPuase and isFilish decide whether a tap resumes, restarts or
 * requeries. Filter choices made in the settings panel are saved to UserSettingDB and read back by
 * the next request and parse.
 */
package cn.lantaria.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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
import cn.lantaria.timepicker.JudgeDate;
import cn.lantaria.timepicker.ScreenInfo;
import cn.lantaria.timepicker.WheelMain;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.ui.DialogThread;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.DateUtil;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.PhoneEnvUtils;
import cn.lantaria.util.PopWindow;
import cn.lantaria.util.PopWindow.AnimationDissmissListener;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.lantaria.util.VerticalSeekBar;
import cn.lantaria.util.ZhuanHuanUtil;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements every listener itself, so the one onClick switch, the seek-bar callbacks, the map
 * callbacks and the search-box callbacks all read and write the same fields. The activity's own
 * gesture callbacks return false; the downward swipe on the bottom panel is handled by
 * MyGestureListener instead.
 */
@SuppressLint({"ResourceAsColor","HandlerLeak","SimpleDateFormat"})
public class TrackOldActivity extends Activity implements OnClickListener,OnGestureListener,OnSeekBarChangeListener,OnMapLoadedListener,OnMarkerClickListener,OnInfoWindowClickListener,InfoWindowAdapter,OnMapTouchListener,OnItemClickListener,OnFocusChangeListener{
	
	
	/**
	 * First and last point of the stop currently being detected while parsing
	 */
	public static Vehicle vhcstop;
	// Latest zero-speed point. When a moving point follows, parseJSONTOList measures distance and
	// minutes from this point to decide whether the stop has ended.
	public static Vehicle newVhcstop;
	/**
	 * Whether the time picker hint has already been shown
	 */
	public static int IS_SHOW_TIPS = 0;
	private static boolean	 	isChangeProgress   = false; 
	/**
	 * Play back point by point
	 */
	private static boolean	 	isPoint 		   = false;
	/**
	 * Show the whole track
	 */
	private static boolean	 	isAllTrack 		   = false;
	/**
	 * Whether playback is running
	 */
	private static boolean	 	isRun 			   = false;
	private static boolean 		isTypeChanged 	   = false;
	private static int			playflag 		   = 0;
	// playback interval in milliseconds
	private static int 			EXECUTE_DELAY 	   = 500;
	// Time-picker state shared by the start and end labels and onKeyDown. 0 means the next tap
	// prepares the picker; 1 means the next tap, or Back, writes the picked value. typeFlag then
	// tells which label owns the picker: 1 for start, 2 for end.
	private static int			timePickerFlag     = 0;
	private static int			satementFlag 	   = 0;
	private static int 			stypeTimeFlag 	   = 0;
	private static int 			finishFlag 	       = 0;
	private static int 		    typeFlag       	   = 0;
	private static boolean		isShowTowPage      = false;
	// Minutes from the opening point of the current stop to the latest zero-speed point,
	// recomputed at each zero-speed point. A negative value, which comes from receive times that
	// run backwards, makes the park record swap its start and end.
	public static long min=0;
	// Minutes from the latest zero-speed point to the current moving point. More than one,
	// together with a speed above 5, closes the stop.
	public  static long newMin=0;
	// Marker thinning step for line and whole-track playback: addTrackMark draws only every
	// basen-th point, plus the first and last. startPlayBack sets it from the point count.
	private static int basen=1;
	// Total minutes of recorded stops, summed by parseJSONTOList and shown as a day-hour-minute
	// text. startQueryData resets it to 0 before each query.
	public static int parktime=0;
	
	// One entry per recorded stop, holding its opening point, the moving point that ended it and
	// that point's map position. Cleared on each parse and turned into stop markers when playback
	// starts from the first point.
	public static List<ParkPoint> pps=new ArrayList<ParkPoint>();
	private Button 						 backBtn,dateilBtn;
	private SeekBar 					 skBar;
	private GestureDetector 			 gestureDetecotor;
	
	private TextView 					 track_starttime;
	private TextView 					 track_endtime;
	private LinearLayout				 ll_track_showother;
	private GestureDetector 			 gesture_detector;
	private LinearLayout 				 layout_show_twopage;
	
	private RadioButton 				 rb_line_track,rb_point_track,rb_all_track;
	
	private ImageView 					 iv_track_play;
	private View 					 iv_track_stop;
	private ImageView 					 iv_track_finish;
	private AMap 						 aMap;
	private Context						 context;
	private Bundle						 mySavedInstanceState;
	private View 					 	 statement_view;
	private View 					 	 time_type_view;
	private View 					 	 timepickerview;
	WheelMain							 wheelMain;
	// Created on the main thread, so camera moves posted to it from the timer thread run on the
	// main thread.
	private Handler 					 theHandler = new Handler();
	private int 						 vhcId 	    = -1;
	private String 						 vhcName    = null;
	private String 						 date 	    = null;
	private String 						 startTime  = null;
	private String 						 endTime 	= null;
	// Drives playback. A cancelled java.util.Timer accepts no new tasks, so every restart path
	// creates a new Timer before anything is scheduled on it.
	private Timer 						 timer		= null;
	// Zoom used when the camera centres on the first point of a loaded track.
	private int							 amMapZoomLevel= 12;
	private boolean						 change		= false;
	// Largest oil value among the loaded points. initChart rounds it up to set the chart's Y
	// maximum.
	private double 						 theMaxOil 	= 0.0;
	private Thread						 playBackThread = null;
	// 0 is point-by-point, 1 is line, 2 is whole track. It comes from the intent and is changed by
	// the mode buttons of the settings panel; InitTrackLine turns it into the static flags.
	private int							 playBackType = 0;
	// True while paused or after the end. The speed slider restarts the timer only when this is
	// false.
	private boolean						 isPuase = false;
	private Dialog						 dialog = null;
	private MapView						 mapView = null;
	private View 						 amap	= null;
	private LayoutInflater				 inflater = null;
	private XYMultipleSeriesRenderer 	 renderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset 	 dataset  = new XYMultipleSeriesDataset();
	private TimeSeries 					 series   = null;
	private SimpleDateFormat 			 sdf 	  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LinearLayout 				 chartLayout= null;
	private GraphicalView 				 chartView= null;
	private int 						 fontSize   = 13;
	private int 						 titleFontSize=15;
	DateFormat 							 dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");
	private boolean 					 hasTime 	= true;
	// Created in onCreate on the main looper. The history reply posts runnableUi to it so that
	// initChart runs on the main thread.
	private Handler						 chartHandler = null;
	private Marker 						 trackmarker = null;
	private double 						 PI = 3.14159265358979323;
	// earth radius in km
	private double 			earthRadius = 6371.229;
	private PopWindow					 mPopWindow;
	private View						 mPopView;
	// Set by endInitTrack when the last point has been played. The play button then clears the map
	// and marker lists so that playback starts over on a clean map.
	private boolean					     isFilish 		= false;
	private LinearLayout                 trackmodelinear;
	private Button						 allparkbtn,noparkbtn,guiji_gpstime,guiji_recvtime,onjiupianbtn,offjiupianbtn,onlbsbtn,offlbsbtn,onavbtn,offavbtn;
	private Button						 mode_leftBtn,mode_centerBtn,mode_rightBtn;
	private UserSetting 				 userSetting;
	private VerticalSeekBar 	 verticalSeekBar;
	@ViewInject(R.id.playspeed)
	public TextView playspeed;
	public  Vehicle		 				selectVehicle;
	@ViewInject(R.id.oldvhcstate)
	public LinearLayout oldvhcstate;
	@ViewInject(R.id.trackold_speed)
	public TextView track_speed;
	@ViewInject(R.id.trackold_dis)
	public TextView track_dis;
	@ViewInject(R.id.guijihuifang_fenxiang)
	public TextView guijihuifang_fenxiang;
	@ViewInject(R.id.iv_track_choose_btn)
	public ImageView track_choose_btn;
	private FrameLayout					 frameLayout_amap;
	@ViewInject(R.id.maxzoombtn)
	private TextView					 maxzoombtn;
	@ViewInject(R.id.minzoombtn)
	private TextView					 minzoombtn;
	public  Button date_beginBtn,date_endBtn;
	@ViewInject(R.id.shebeioldbt_prev)
	public Button                        shebeibt_prev;
	@ViewInject(R.id.shebeioldbt_next)
	public Button                        shebeibt_next;
	public Button                        huifangBtn;
	@ViewInject(R.id.shebeifenyeoldbtnlinear)
	public  LinearLayout	             shebeifenyebtnlinear;
	private View							 TrackParamView;
	private UiSettings	 				 mUiSettings;
	private AutoCompleteTextView		 	 tv_vhcname_search;
	public List<Vehicle> 				 searchVhcs			= new ArrayList<Vehicle>();
	// Position of vhcId in EXData.shebeiId_list, or -1 when it is not listed. The previous and
	// next buttons move it.
	private int 						 currIndex			= -1;
	private TextView					 trackmoresettingbtn;
	private RelativeLayout			 	 trackmoresettingrelat;
	private LinearLayout				 trackmoresettingcontent;
	private Drawable   drawable;
	@ViewInject(R.id.hiddenvhcstatebtn)
	public   ImageView hiddenvhcstatebtn;
	// Distance summed over the points played so far. It is reset only when playback starts from
	// the first point, so a resumed playback keeps counting.
	private double huifangdis=0;
	@ViewInject(R.id.trackoldvhcinfo)
	public	 TextView trackoldvhcinfo;
    private Button s_date_beginBtn,s_date_endBtn;
	@ViewInject(R.id.parkcount )
	private TextView parkcount;
	@ViewInject(R.id.parkduration )
	private TextView parkduration;
	private View	mDownPopView;
	private View   TotalDownView;
	
	// Zoom level tracked by the zoom buttons. The lower limit of 3 is enforced in onClick.
	private  int aMapZoom=3;
	// Main-thread reactions to background work. Message 1 resets the controls after playback ends,
	// and message 2 requests fuel and distance totals. Other codes, such as 0, fall to the default
	// branch and do nothing.
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(iv_track_play!=null)
					iv_track_play.setVisibility(View.VISIBLE);
				if(iv_track_stop!=null)
					iv_track_stop.setVisibility(View.GONE);
				if(skBar!=null)
					skBar.setProgress(0);
				break;
			case 2:
				loadReportBaiOildv();
				break;
			default:
				break;
			}
		};
	};
	
	// Builds and sends the history request when it handles a message. The reply parses the points,
	// builds the chart and trip statistics, draws the line and starts playback. An exception while
	// building the request, such as a start or end time that does not parse, only dismisses the
	// loading dialog.
	private Handler readDataHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			try {
				NBAPIService.setGpsMobileService(TrackOldActivity.this);
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String url = "http://"+EXData.sip+":89/gpsonline/NBAPI";
				// Timeout of 2*60*1000 = 120000 ms for the history call; the fuel report calls
				// below use 30000 ms.
				HttpUtils http = new HttpUtils(2*60*1000);
				RequestParams params=new RequestParams();
				params.addBodyParameter("version", "2");
				params.addBodyParameter("method", "loadHistory");
				params.addBodyParameter("vid", vhcId+"");
				// Times are sent as epoch milliseconds, parsed in the device's default time zone.
				// startTime and endTime carry seconds because the pickers append :00 and :59.
				params.addBodyParameter("bTime", sdf.parse(startTime).getTime()+"");
				params.addBodyParameter("eTime", sdf.parse(endTime).getTime()+"");
				// Credentials depend on EXData.kind: kind 0 sends the user id and key, kind 1
				// sends the key alone, and any other kind sends a fixed key.
				if(EXData.kind == 0){
					params.addBodyParameter("uid", UtilData.id+"");
					params.addBodyParameter("key", UtilData.key);
				}else if(EXData.kind == 1){
					params.addBodyParameter("key", UtilData.key);
				}else{
					params.addBodyParameter("key", "experience");				
				}
				// datatype is 1 only when the saved vhcalltrack setting is exactly 1; a missing
				// setting or any other value sends 0.
				if(userSetting!=null&&userSetting.getVhcalltrack()!=null&&userSetting.getVhcalltrack()==1){
					params.addBodyParameter("datatype", ""+userSetting.getVhcalltrack());
				}else{
					params.addBodyParameter("datatype", "0");
				}
				// timeorder is 0 only when gpstimetrack is exactly 0; null and every other value
				// send 1.
				if(userSetting!=null&&userSetting.getGpstimetrack()!=null&&userSetting.getGpstimetrack()==0){
					params.addBodyParameter("timeorder", "0");
				}else{
					params.addBodyParameter("timeorder", "1");
				}
				http.send(HttpMethod.POST, url, params,
						new RequestCallBack<String>() {	
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								if(dialog!=null)
									dialog.dismiss();
								ToastUtils.show(context, context.getString(R.string.networkTimeout));

							}

							@Override
							public void onSuccess(ResponseInfo<String> res) {
								String result = res.result;									
								// An empty body shows the no-data toast but does not return.
								// parseJSONTOList then returns at once on the empty string,
								// allPoint stays empty, and the no-data-in-range branch further
								// down runs as well.
								if("".equals(result)) {
									if(dialog!=null)
										dialog.dismiss();
									ToastUtils.show(context, R.string.noPlaybackData);

								}
								try {
									// Both shared lists are emptied before parsing, so a new query
									// replaces the old points rather than appending to them. A
									// failure here only dismisses the dialog, and parsing still
									// goes on.
									GlobalApplication.getInstance().vhclist.clear();
									GlobalApplication.getInstance().allPoint.clear();

								} catch (Exception e1) {
									if(dialog!=null)
									dialog.dismiss();
								}
								// Order matters here. Parsing fills allPoint before the chart is
								// posted, and xingShiJiLu clears and refills xctongji before
								// message 2 starts the fuel request, whose reply adds the dis and
								// oildv entries to that same map.
								parseJSONTOList(result,GlobalApplication.getInstance().allPoint);
								handler.sendEmptyMessage(0);
								chartHandler.post(runnableUi);
								// With fewer than two points, neither trip statistics nor fuel
								// totals are computed, so xctongji keeps what it held before.
								if(GlobalApplication.getInstance().allPoint.size()>1){
									xingShiJiLu(GlobalApplication.getInstance().allPoint);
									handler.sendEmptyMessage(2);
								}
								
								addMapPolyline(GlobalApplication.getInstance().allPoint);
								if(GlobalApplication.getInstance().allPoint!=null&&GlobalApplication.getInstance().allPoint.size()!=0){
									// Switches the controls to the playing state and reveals the
									// share action if it was hidden.
									x.task().post(new Runnable() {
										
										@Override
										public void run() {
											iv_track_play.setVisibility(View.GONE);
											iv_track_stop.setVisibility(View.VISIBLE);
											if(guijihuifang_fenxiang.getVisibility()==View.GONE)
												guijihuifang_fenxiang.setVisibility(View.VISIBLE);
											
										}
									});
									
									
									// The camera centres on the first point, except in whole-track
									// mode, where startPlayBack frames and draws the whole track.
									if(GlobalApplication.getInstance().allPoint.get(0)!=null&&!isAllTrack){
										MarkerShowOnmap.animateToVhc(aMap, GlobalApplication.getInstance().allPoint.get(0),amMapZoomLevel);
									}
									if(dialog!=null)
										dialog.dismiss();
									// The maximum is size minus one, so the seek bar's progress is
									// a direct index into allPoint: 50 points give progress 0 to
									// 49.
									skBar.setMax(GlobalApplication.getInstance().allPoint.size()-1);
									// startPlayBack schedules on the timer field, which
									// startQueryData's reset has replaced with a new Timer after
									// cancelling the old one.
									startPlayBack();
									
									if(dialog!=null)
										dialog.dismiss();

								}else{
									if(dialog!=null)
										dialog.dismiss();
									ToastUtils.show(context, context.getResources().getString(R.string.noPlaybackDataInTime));

								}																					
							}
						});						
						} catch (Exception e) {											
							if(dialog!=null)
								dialog.dismiss();
						}						
			super.handleMessage(msg);
		};
	};
	
	// Parse results kept on the activity. countTotal sums each point's dis value; startime and
	// timeSpan hold the first receive time and the span to the last; beginLatLng and maxLatLng
	// hold the first point and the point farthest from it, which startPlayBack uses to frame the
	// map.
	double countTotal=0;
	String startime="";
	long timeSpan=0;
	LatLng beginLatLng=null;
	LatLng curLatLng=null;
	Float maxDis=0f;
	LatLng maxLatLng=null;
	LatLng centerLatLng=null;
	// Reads the vehicle id, name, playback type and time range from the intent, then builds the
	// views and the map. Because the shared point list is emptied first, initview's closing call
	// to trackPlay starts the first query.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vhc_track_old);	
		context = this;
		x.view().inject(this);
		Intent intent = getIntent();
		vhcId = intent.getIntExtra("vhcId", -1);
		vhcName = intent.getStringExtra("vhcName");
		playBackType = intent.getIntExtra("playBackType", 0);
		try {
			// Empties the shared point list so that trackPlay, at the end of initview, finds no
			// points and starts a query instead of replaying an older track.
			if(GlobalApplication.getInstance().allPoint!=null&&GlobalApplication.getInstance().allPoint.size()>0){
				GlobalApplication.getInstance().allPoint.clear();
			}
			
		} catch (Exception e) {}
		// Settings are looked up by user id and account kind. The copied stopAlarmTime is the
		// minimum stop length, in minutes, that parseJSONTOList records as a park.
		userSetting=UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);	
		EXData.stopAlarmTime=userSetting.getStopAlarmTime();
		// Mode flags are set before initview, whose trackPlay may go on to start playback.
		InitTrackLine();
		
		tv_vhcname_search = (AutoCompleteTextView)super.findViewById(R.id.tv_vhcname_search);
		tv_vhcname_search.setAdapter(new MyAdapter());
		// Suggestions appear after one typed character. MyAdapter's filter supplies them, and
		// onItemClick loads the chosen vehicle.
		tv_vhcname_search.setThreshold(1);
		tv_vhcname_search.setOnItemClickListener(this);
		tv_vhcname_search.setOnFocusChangeListener(this);
		tv_vhcname_search.clearFocus();
		tv_vhcname_search.setHint(vhcName);	
		// Account kind 1 gets no vehicle search and no previous or next buttons, so playback stays
		// on the vehicle the screen was opened with.
		if(EXData.kind==1){
			tv_vhcname_search.setVisibility(View.GONE);
			shebeibt_next.setVisibility(View.GONE);
			shebeibt_prev.setVisibility(View.GONE);
		}else{
			tv_vhcname_search.setVisibility(View.VISIBLE);
			shebeibt_next.setVisibility(View.VISIBLE);
			shebeibt_prev.setVisibility(View.VISIBLE);
		}
		guijihuifang_fenxiang.setOnClickListener(this);
		shebeibt_next.setOnClickListener(this);
		shebeibt_prev.setOnClickListener(this);
		track_choose_btn.setOnClickListener(this);
		hiddenvhcstatebtn.setOnClickListener(this);
		maxzoombtn.setOnClickListener(this);
		minzoombtn.setOnClickListener(this);	
		verticalSeekBar=(VerticalSeekBar)findViewById(R.id.verticalSeekBar);
		// Slider progress runs 0 to 9 and starts at 9. The label shows X(10-progress) and the
		// interval is progress*50+50 ms, so 9 gives X1 at 500 ms and 0 gives X10 at 50 ms.
		verticalSeekBar.setMax(9);
		verticalSeekBar.setProgress(9);
		playspeed.setText("X"+(10-verticalSeekBar.getProgress()));
		trackoldvhcinfo.setSelected(true);
		verticalSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {				
			@Override
			public void onStopTrackingTouch(SeekBar bar) {		}
			
			@Override
			public void onStartTrackingTouch(SeekBar bar) {	}
			
			@Override
			public void onProgressChanged(SeekBar sbar, int progress, boolean arg2) {	
				playspeed.setText("X"+(10-sbar.getProgress()));	
				// restart the running playback with the new interval
				if(timer!=null&&!isFilish&&!isPuase){
    				// A new Timer is needed after cancel. The task repeats the point and line
    				// stepping of startPlayBack and carries on from the seek bar's current
    				// progress at the new interval.
    				timer.cancel();  				
    				timer=new Timer();
    				timer.schedule(new TimerTask() {							
							@Override
							public void run() {
								if(isPoint&&MarkerShowOnmap.marker_static!=null){
									MarkerShowOnmap.marker_static.remove();
									MarkerShowOnmap.marker_static=null;
								    		}
								// A one-point track is drawn once, the seek bar moves past it, and
								// playback ends.
								if(GlobalApplication.getInstance().allPoint.size()==1){
									Vehicle vhc=GlobalApplication.getInstance().allPoint.get(0);
									addTrackMark(skBar.getProgress(),vhc);
									addTrackView(skBar.getProgress(), vhc);
									skBar.setProgress(skBar.getProgress()+1);
									endInitTrack();
								}else if(skBar.getProgress()<GlobalApplication.getInstance().allPoint.size()-1){									
									Vehicle vhc=GlobalApplication.getInstance().allPoint.get(skBar.getProgress());							
    								addTrackMark(skBar.getProgress(),vhc);
    								addTrackView(skBar.getProgress(), vhc);						
									skBar.setProgress(skBar.getProgress()+1);									
								}else{
									endInitTrack(); 
								}
							}
						}, 0,verticalSeekBar.getProgress()*50+50);
    				}else if(isPuase){
    					EXECUTE_DELAY=verticalSeekBar.getProgress()*50+50;
    				}
				
			}
		});

		
		frameLayout_amap=(FrameLayout)super.findViewById(R.id.frameLayout_amap_track);
		    inflater = getLayoutInflater();
			amap = inflater.inflate(R.layout.mapvew_amap, null);
			initMapViewLayout(amap);			
			gestureDetecotor = new GestureDetector(this);
			gesture_detector = new GestureDetector(this,new MyGestureListener());
			
			initview();
			// indexOf returns -1 when the vehicle is not listed. In that case "previous" does
			// nothing, because it needs currIndex > 0, and "next" moves to index 0.
			currIndex = EXData.shebeiId_list.indexOf(vhcId);
			selectVehicle=EXData.currvhc;
			startTime = intent.getStringExtra("bTime");	
			endTime=intent.getStringExtra("eTime");
			
		
			initMap();
            
            MarkerShowOnmap.setGpsMobileService(TrackOldActivity.this, aMap);

		chartLayout = (LinearLayout) statement_view.findViewById(R.id.layoutChartView);
		// Chart font sizes are converted from dp to pixels once, here, before initChart uses them.
		fontSize = PhoneEnvUtils.dpTopx(TrackOldActivity.this, fontSize);
		titleFontSize = PhoneEnvUtils.dpTopx(TrackOldActivity.this, titleFontSize);
		chartHandler = new Handler();		
		initPopWindow();
		initTotalDownView();
		initTrackParamView();
		
		
	}
	
	private void initMapViewLayout(View view){
		// Removing the old children first keeps a single map view in the frame if this runs again.
		frameLayout_amap.removeAllViews();		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout_amap.addView(view,params);
	}
	
	/**
	 * Sets the playback mode flags from playBackType
	 */
	public void  InitTrackLine(){
		// Type 2 sets only isAllTrack and leaves isPoint as it was. Since point mode needs isPoint
		// && !isAllTrack, whole-track mode still wins. Types other than 0, 1 and 2 fall back to
		// point mode.
		if(playBackType == 0){
			isPoint	  		   = true;
			isAllTrack 		   = false;
		}else if(playBackType == 1){
			isPoint = false;
			isAllTrack = false;
		}else if(playBackType == 2){
			isAllTrack 		   = true;
		}else{
			isPoint	  = true;
			isAllTrack = false;
		}
	
	}
	private void initMap() {
		mapView=(MapView)findViewById(R.id.mapView);
		mapView.onCreate(mySavedInstanceState);
		 // The null check keeps the listeners and UI settings from being applied to the map a
		 // second time.
		 if (aMap == null) {
		        aMap = mapView.getMap();
		        mUiSettings = aMap.getUiSettings();
		        setUpMap();
		    }
	}

	
	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);	
		// Compass, zoom controls and location button are off. Zooming goes through the maxzoombtn
		// and minzoombtn handlers in onClick.
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapTouchListener(this);
	}
	

	
	// In point mode every point gets a marker. Otherwise markers go on the first point, the last
	// point and every basen-th index; with 500 points and basen 3, that is indices 0, 3, 6 … 498
	// and the last one, 499.
	public void addTrackMark(int pg,Vehicle vhc){
		if(isPoint&&!isAllTrack)
    		MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false,0,null);
    	else if(pg==0){
    		MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false,0,null);
    	}else if(GlobalApplication.getInstance().allPoint!=null&&pg+1==GlobalApplication.getInstance().allPoint.size()){
    		MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false,0,null);
    	}else if(pg%basen==0){
    		MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false,0, null);
    	}
	}
	/**
	 * Moves the map to the point if needed and updates the speed and distance texts
	 * @param pg
	 * @param vhc
	 */
	public void addTrackView(final int pg,final Vehicle vhc){
		// Called from the timer thread. A camera move is posted to the main thread only when
		// MapAbout.isOnMapCircle reports that the point is not on the visible map, and the text
		// updates go through x.task().
		if (!MapAbout.isOnMapCircle(aMap,vhc)) {
			theHandler.post(new Runnable() {
				@Override
				public void run() {
					// The point is read by index when the runnable runs, not through the vhc
					// argument.
					MarkerShowOnmap.animateToVhc(aMap, GlobalApplication.getInstance().allPoint.get(pg));
				}
			});
		}	
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				track_speed.setText(context.getString(R.string.speeds)+":"+vhc.getSpeed()+"km/h");
				// The running distance grows inside the posted runnable, so it advances in the
				// same order the points were posted.
				huifangdis=huifangdis+vhc.getDistance();
				track_dis.setText(context.getString(R.string.ex_guiji_huifang)+context.getString(R.string.distance)+":"+HelpUtil.convertDoubleFix(huifangdis,2)+"km");
				trackoldvhcinfo.setText(NBAPIService.getMapVhcShowmsg(vhc, huifangdis));
			}
		});
	}
	
	
	public void endInitTrack(){
		// Marks playback as ended and paused, so the speed slider will not restart it, then
		// cancels the timer, which must already exist. The control reset goes through handler
		// message 1 because this also runs on the timer's thread.
		isRun=false;
		isFilish = true;
		isPuase = true;
		timer.cancel();	
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Draws the track as a polyline
	 * @param allVhcs
	 */
	private void addMapPolyline(List<Vehicle> allVhcs){
		if(allVhcs.size()==0||allVhcs==null)
			return;
		// Each vertex is the raw position plus its correction offset, with a missing part counted
		// as 0, the same sum that parseJSONTOList uses for the framing points.
		PolylineOptions options = new PolylineOptions();
		for (Vehicle vhc : allVhcs) {
			double lat = 0.0;
			if(vhc.getLat() != null)
				lat += vhc.getLat(); 
			double lng = 0.0;
			if(vhc.getLng() != null)
				lng += vhc.getLng(); 
			if(vhc.getLat_xz() != null)
				lat += vhc.getLat_xz();
			if(vhc.getLng_xz() != null)
				lng += vhc.getLng_xz(); 
			options.add(new LatLng(lat,lng));
		}
		Polyline polyline = aMap.addPolyline(options);
		polyline.setColor(Color.BLUE);
		polyline.setWidth(15.0f);
		// Start and end markers, types 1 and 2 for MarkerShowOnmap, are added only when the track
		// has more than one point.
		if(allVhcs.size()>1){
		MarkerShowOnmap.addTrackVhcMarker(aMap, allVhcs.get(0), false,1,null);
		MarkerShowOnmap.addTrackVhcMarker(aMap, allVhcs.get(allVhcs.size()-1), false,2,null);
		}

	}
	
	/**
	 * Builds the speed and oil chart
	 */
	private void initChart(){
		// The renderer and dataset are new on each call, so a reload does not stack series on the
		// previous chart. With no points the method returns before any view is touched.
		List<Vehicle> allPoint=GlobalApplication.getInstance().allPoint;
		 renderer = new XYMultipleSeriesRenderer();
		 dataset = new XYMultipleSeriesDataset();
		if(allPoint==null||allPoint.size()==0){
			return;
		}
		Vehicle vcl =null;
		for(int k=0;k<2;k++){
			if(k==0){
				series = new TimeSeries(getString(R.string.veos));
				for(int i=0;i<allPoint.size();i++){
					// The speed series is shifted by 10 points: x = i takes the speed of point
					// i+10. Once i+10 passes the last index, a single final point takes the last
					// speed and the loop stops. With 25 points, x runs 0 to 14 from points 10 to
					// 24, and x = 15 repeats point 24. With ten or fewer points, the series holds
					// just the last speed at x = 0.
					if(i+10>allPoint.size()-1){
						series.add(i, allPoint.get(allPoint.size()-1).getSpeed());
						break;
					}else{
						series.add(i, allPoint.get(i+10).getSpeed());
					}
				}
				dataset.addSeries(series);
			}else{				
			series = new TimeSeries(getString(R.string.oils));
			// missing or non-positive oil values repeat the last valid one
			for(int i=0;i<allPoint.size();i++){
				// The oil series uses the same shift. Example: oil values 30, null, 0, 28 at the
				// sampled points give 30, 30, 30, 28; before any valid value has been seen, the
				// series holds 0.
				if(i+10>allPoint.size()-1){
					Vehicle v = allPoint.get(allPoint.size()-1);
					if(v.getOil()==null){
						if(vcl!=null){
							series.add(i, vcl.getOil());
						}else{
							series.add(i, 0);
						}
					}else{
						if(v.getOil()<0||v.getOil().doubleValue()==0){
							if(vcl!=null){
								series.add(i, vcl.getOil());
							}else{
								series.add(i, 0);
							}
						}else{
							series.add(i,v.getOil());
							vcl = v;
						}
					}
					break;
				}else{
					Vehicle v = allPoint.get(i+10);
					if(v.getOil()==null){
						if(vcl!=null){
							series.add(i, vcl.getOil());
						}else{
							series.add(i, 0);
						}
					}else{
						if(v.getOil()<0||v.getOil().doubleValue()==0){
							if(vcl!=null){
								series.add(i, vcl.getOil());
							}else{
								series.add(i, 0);
							}
						}else{
							series.add(i,v.getOil());
							vcl = v;
						}
					}
				}
			}
			dataset.addSeries(series);
			}
		}
		// Custom Y labels every 100 from -100 to 9900. setYLabels(0) further down turns the
		// automatic labels off, so only these appear.
		for(int k=-1;k<100;k++){
			renderer.addYTextLabel(k*100, k*100+"");
		}
		Resources resources = getResources();
		int zbys = resources.getColor(R.color.down_back);
		renderer.setMarginsColor(zbys);
		renderer.setApplyBackgroundColor(false);
		renderer.setBackgroundColor(zbys);
		renderer.setChartTitle(getString(R.string.chartTitle));
		renderer.setChartTitleTextSize(titleFontSize);
		renderer.setPanEnabled(true,false);
		// After the loop, series is the oil series, so horizontal panning stops at its last x plus
		// 10. Vertical panning is limited to -0.1 to 500.
		renderer.setPanLimits(new double[] {-0.05, series.getMaxX()+10, -0.1, 500});
		int ti = PhoneEnvUtils.dpTopx(TrackOldActivity.this,20.0f);
		int le = PhoneEnvUtils.dpTopx(TrackOldActivity.this,30+5.0f);
		int bt = PhoneEnvUtils.dpTopx(TrackOldActivity.this,10.0f);
		int ri = PhoneEnvUtils.dpTopx(TrackOldActivity.this,10+5.0f);
		renderer.setMargins(new int[]{ti,le,bt,ri});
		renderer.setXTitle(getString(R.string.timeOnly));
		renderer.setYTitle(getString(R.string.veoOil));
		renderer.setYAxisMin(0);
		renderer.setXAxisMin(0);
		renderer.setYLabelsAlign(Align.RIGHT);
	    renderer.setXLabelsAlign(Align.LEFT);
		// The Y maximum is the largest oil value rounded up to a multiple of 100, but at least
		// 800. For example, 1234.5 becomes 1234 and then 1300, while 650 becomes 700 and is then
		// raised to 800.
		int intmax = (int)theMaxOil;
		int Ynum;
		if((intmax%100)!=0){
			int num = intmax/100;
			Ynum = (num+1)*100;
		}else{
			Ynum = intmax;
		}
		if(Ynum<=800) Ynum = 800;
		renderer.setYAxisMax(Ynum);
		double xMax = 0;
		// Both branches give the point count as the X maximum.
		if(allPoint.size()<100){
			xMax +=allPoint.size();
		}else{
			xMax = allPoint.size();
		}
		System.out.println(new StringBuilder("xMax").append(xMax).toString());
		renderer.setXAxisMax(xMax);
		renderer.setAxisTitleTextSize(fontSize);
		renderer.setPointSize(2f);
		renderer.setShowGrid(false);
		renderer.setShowLabels(true);
		renderer.setShowCustomTextGrid(true);
		renderer.setLabelsTextSize(fontSize);
		renderer.setShowLegend(true);
		renderer.setLegendTextSize(fontSize);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setOrientation(Orientation.HORIZONTAL);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(2);
		// Series 0 is speed and is drawn green; series 1 is oil and is drawn blue.
		for (int j=0;j<dataset.getSeriesCount();j++) {
			XYSeriesRenderer _renderer = new XYSeriesRenderer();
			_renderer.setLineWidth(3f);
			if(j==0)
				_renderer.setColor(Color.GREEN);
			else if(j==1)
				_renderer.setColor(Color.BLUE);
			_renderer.setPointStyle(PointStyle.CIRCLE);
			_renderer.setFillPoints(true);
			_renderer.setChartValuesTextSize(fontSize);
			renderer.addSeriesRenderer(_renderer);
		}
        chartView = ChartFactory.getLineChartView(this, dataset, renderer);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        chartLayout.removeAllViews();
        chartView.setBackgroundResource(R.color.down_back);
        chartLayout.addView(chartView, lp);
        chartLayout.setBackgroundResource(R.color.down_back);
    	// Tapping the chart toasts the Y value of the selected point with two decimals. Without a
    	// selection the tap is only logged.
    	chartView.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();			
	        double[] xy = chartView.toRealPoint(0);
	        if (seriesSelection == null) {
	          System.out.println("\u6ca1\u6709\u9009\u4e2d\u70b9");	        
	        } else {	          
	        	System.out.println("X:"+xy[0]+"\u3001Y\uff1a"+xy[1]);
	        	Toast.makeText(TrackOldActivity.this, String.format("%.2f", (xy[1])), Toast.LENGTH_SHORT).show();
	        }
	        chartView.repaint();;
		}
		});
	}
	
	
	
	// Finds the playback controls and inflates the chart and time-type panels without attaching
	// them; those panels are added to layout_show_twopage later. It ends with trackPlay, which
	// starts a query or replays loaded points.
	public void initview(){
		layout_show_twopage=(LinearLayout)super.findViewById(R.id.layout_show_twopage);
		statement_view    = inflater.inflate(R.layout.chart_track_showbottom, null);
		time_type_view    = inflater.inflate(R.layout.chart_track_time_type_bottom, null);
		stypeTimeFlag    = 1;
		timepickerview	= findViewById(R.id.timePicker1);
		ll_track_showother=(LinearLayout)super.findViewById(R.id.ll_track_showother);
		ll_track_showother.setVisibility(View.GONE);
		layout_show_twopage.setOnTouchListener(new MyGestureListener());
		track_starttime = (TextView)time_type_view.findViewById(R.id.track_starttime);
		track_endtime   = (TextView)time_type_view.findViewById(R.id.track_endtime);
		rb_line_track   = (RadioButton)time_type_view.findViewById(R.id.rb_line_track);
		rb_point_track  = (RadioButton)time_type_view.findViewById(R.id.rb_point_track);
		rb_all_track    = (RadioButton)time_type_view.findViewById(R.id.rb_all_track);
		iv_track_play	= (ImageView)super.findViewById(R.id.iv_track_play);
		iv_track_stop	= (ImageView)super.findViewById(R.id.iv_track_stop);
		iv_track_finish	= (ImageView)super.findViewById(R.id.iv_track_finish);
			backBtn	    = (Button)findViewById(R.id.backBtn);
		dateilBtn	    = (Button)findViewById(R.id.dateilBtn);
		// The anonymous listeners set further down replace these two, because a view holds one
		// click listener.
		track_starttime.setOnClickListener(this);
		track_endtime.setOnClickListener(this);
		iv_track_play.setOnClickListener(this);
		iv_track_stop.setOnClickListener(this);
		iv_track_finish.setOnClickListener(this);
		rb_line_track.setOnClickListener(this);
		rb_point_track.setOnClickListener(this);
		rb_all_track.setOnClickListener(this);
		skBar =(SeekBar)super.findViewById(R.id.skBar);
		skBar.setOnSeekBarChangeListener(this);
	
		backBtn.setOnClickListener(this);
		dateilBtn.setOnClickListener(this);
		// Both labels default to today, from 00:00 to 23:59, with the month and day not
		// zero-padded.
		Calendar calendar=Calendar.getInstance();
		track_starttime.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+"00:00");
		track_endtime.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+"23:59");
		track_starttime.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The first tap builds WheelMain from the label's time and raises the flags, with
				// typeFlag 1 for the start label. The next tap writes the wheel's time back to the
				// label and into startTime.
				if(timePickerFlag == 0){
					if(IS_SHOW_TIPS == 0){
						UpdateUi.showToast(TrackOldActivity.this, R.string.ctimeTips,Toast.LENGTH_LONG);
						IS_SHOW_TIPS = 1;
					}
					LayoutInflater.from(TrackOldActivity.this);
					ScreenInfo screenInfo = new ScreenInfo(TrackOldActivity.this);	
					wheelMain = new WheelMain(timepickerview, hasTime);
					wheelMain.screenheight = screenInfo.getHeight();
					// The label is parsed only when JudgeDate accepts it; otherwise the picker
					// opens at the current time.
					String time = track_starttime.getText().toString();
					Calendar calendar = Calendar.getInstance();
					if (JudgeDate.isDate(time, "yyyy-MM-dd hh:ss")) {
						try {
							calendar.setTime(dateFormat.parse(time));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					calendar.get(Calendar.MILLISECOND);
					if (hasTime) {
						wheelMain.initDateTimePicker(year, month, day, hour, min);
					} else {
						wheelMain.initDateTimePicker(year, month, day);
					}
					timepickerview.setVisibility(View.GONE);
					timePickerFlag = 1;
					typeFlag = 1;
					track_starttime.setTextColor(R.color.gray);
				}else if(timePickerFlag == 1){
					if(typeFlag == 1){
						track_starttime.setText(wheelMain.getTime());
						track_starttime.setTextColor(Color.parseColor("#000000"));
						// Seconds :00 are appended so the value parses with yyyy-MM-dd HH:mm:ss in
						// readDataHandler.
						startTime=track_starttime.getText().toString()+":00";
						timepickerview.setVisibility(View.GONE);
						timePickerFlag = 0;
						typeFlag = 1;
					}
				}
			}
		});
		track_endtime.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if(timePickerFlag == 0){
					LayoutInflater.from(TrackOldActivity.this);
					ScreenInfo screenInfo = new ScreenInfo(TrackOldActivity.this);	
					wheelMain = new WheelMain(timepickerview, hasTime);
					wheelMain.screenheight = screenInfo.getHeight();
					String timeEnd = track_endtime.getText().toString();
					Calendar calendar = Calendar.getInstance();
					if (JudgeDate.isDate(timeEnd, "yyyy-MM-dd hh:ss")) {
						try {
							calendar.setTime(dateFormat.parse(timeEnd));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					if (hasTime) {
						wheelMain.initDateTimePicker(year, month, day, hour, min);
					} else {
						wheelMain.initDateTimePicker(year, month, day);
					}
					timepickerview.setVisibility(View.GONE);
					timePickerFlag = 1;
					typeFlag = 2;
					track_endtime.setTextColor(R.color.gray);
				}else if(timePickerFlag == 1){
					if(typeFlag == 2){
						track_endtime.setText(wheelMain.getTime());
						track_endtime.setTextColor(Color.parseColor("#000000"));
						// Seconds :59 are appended so the end minute is included in the query.
						endTime=track_endtime.getText().toString()+":59";
						timepickerview.setVisibility(View.GONE);
						timePickerFlag = 0;
						typeFlag = 0;
					}
				}
			}
		});

		// onCreate has just emptied allPoint, so this call starts the first query.
		trackPlay();
	}
	
	/**
	 * Resets the playback state and loads the track data
	 */
	private void startQueryData() {
		
		// The loading dialog is shown first. The success, failure and error paths of
		// readDataHandler all dismiss it.
		dialog = UpdateUi.createLoadingDialog(TrackOldActivity.this, getResources().getString(R.string.dataSumbit));
		dialog.show();
		// Resets playback before the new data arrives: stops the timer, returns the controls to
		// play, rewinds the seek bar, removes markers, clears the map and empties the park list.
		// Any exception in the reset is swallowed.
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				try {
					endInitTrack();
					iv_track_play.setVisibility(View.VISIBLE);
					iv_track_stop.setVisibility(View.GONE);
					if(trackmarker!=null)
						trackmarker.remove();
					isFilish = false;
					isPuase  = false;
					// The cancelled timer is replaced so that startPlayBack can schedule on it
					// when the reply arrives.
					if(timer!=null){
						timer.cancel();
						timer = new Timer();
					}					
					if(skBar!=null)
						skBar.setProgress(0);
					isRun     = false;
					// Markers kept by MarkerShowOnmap are removed one by one, with their info
					// windows hidden, before the whole map is cleared.
					if(MarkerShowOnmap.mapTrackMarkers!=null&&MarkerShowOnmap.mapTrackMarkers.size()>0)
						for(Marker m:MarkerShowOnmap.mapTrackMarkers){
							if(m!=null){
								m.hideInfoWindow();
								m.remove();
							} 
						}
					if(aMap!=null)
						aMap.clear();
					
					// The park list is emptied, or created if missing, because parseJSONTOList
					// adds to it without checking for null.
					if(EXData.parks!=null){
						EXData.parks.clear();
					}else{
					EXData.parks = new ArrayList<Park>();
					}
					parktime=0;
					
				} catch (Exception e) {}
			}
		});
		
		
		// DialogThread is given readDataHandler and the dialog; the request itself is built when
		// readDataHandler handles its message.
		new DialogThread(readDataHandler, dialog).start();
	}
	
	/**
	 * Parses the history response into track points and collects the stops
	 * @param json
	 * @param allPoint
	 */
	private void parseJSONTOList(String json,List<Vehicle> allPoint){
		// Stop state is reset at every parse, so stops from an earlier track do not carry into
		// this one.
		if(pps!=null){
			pps.clear();
		}
		vhcstop=null;
		// An empty reply adds no points; the caller has already emptied allPoint.
		if(json==null||"".equals(json.trim())){
			
			if(dialog!=null)
				dialog.dismiss();
			
			return;
		}
		// Framing points are reset so that a new track is not framed with an older track's
		// farthest point.
		beginLatLng=null;
		curLatLng=null;
		maxDis=0f;
		maxLatLng=null;
		centerLatLng=null;
		try {
			JSONObject resultJson = new JSONObject(json);
			JSONArray array = resultJson.getJSONArray("history");
			int length = array.length();
			// Each history entry passes two optional filters, is turned into a Vehicle and
			// appended to both shared lists, and then updates the framing and stop state.
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.getJSONObject(i);
				// With the lbs setting at 0, entries whose state text contains one of the LBS or
				// WIFI marker strings are skipped.
				if(userSetting.getLbs()==0){
					String s = HelpUtil.convertStrKey(js,"state");
					if(s.indexOf("LBS(\u7cbe\u5ea6")>-1||s.indexOf("WIFI(\u7cbe\u5ea6")>-1||s.indexOf("WIFI")>-1){
						continue;
					}
				}
				// With the av setting at 0, entries with av 0, or with a fixed marker string in
				// their state text, are skipped.
				if(userSetting.getAv() == 0){
					String s = HelpUtil.convertStrKey(js,"state");
					int av = HelpUtil.convertIntKey(js,"av",0);
					if(s.indexOf("\u65e0\u6548\u5b9a\u4f4d")>-1||av==0){
						continue;
					}
				}
				Vehicle vhc = new Vehicle();
				vhc.setName(vhcName);
				if(EXData.currvhc != null){
					vhc.setSim(EXData.currvhc.getSim());
					vhc.setGname(EXData.currvhc.getGname());
				}else{
					vhc.setSim("");
					vhc.setGname("");
				}
				// Each kept point is marked av 1, whether or not the av filter above was on.
				vhc.setAv(1);
				vhc.setDirect(HelpUtil.convertIntKey(js, "dir", 0));
				vhc.setGpstime(HelpUtil.convertStrKey(js, "gpst"));
				// The raw position and its correction offset are stored separately, as floats;
				// every consumer in this class adds them together.
				Double lat = HelpUtil.convertDoubleKey(js, "lat", 7); 
				vhc.setLat_xz(HelpUtil.convertDoubleKey(js, "lat_xz", 7).floatValue());
				vhc.setLat((float)lat.doubleValue());
				Double lng_xz = HelpUtil.convertDoubleKey(js, "lng_xz", 7);
				Double lng = HelpUtil.convertDoubleKey(js, "lng", 7);
				vhc.setLng_xz((float)lng_xz.doubleValue());
				vhc.setLng((float)lng.doubleValue());
				vhc.setInfo(HelpUtil.convertStrKey(js, "posinfo"));
				vhc.setRecvtime(HelpUtil.convertStrKey(js, "recvt"));
				vhc.setState(HelpUtil.convertStrKey(js, "state"));
				// temp, veo and totaldistance are read with getString and Float.valueOf. A missing
				// key or a non-numeric value throws, and the catch at the end stops the loop
				// there: points added before that entry stay, and the rest are dropped.
				vhc.setTemp(Float.valueOf(js.getString("temp")));
				vhc.setTemp1(HelpUtil.convertStrKey(js, "temp1"));
				vhc.setTemp2(HelpUtil.convertStrKey(js, "temp2"));
				vhc.setTemp3(HelpUtil.convertStrKey(js, "temp3"));
				vhc.setTemp4(HelpUtil.convertStrKey(js, "temp4"));
				vhc.setOil(HelpUtil.convertDoubleKey(js, "oil"));
				vhc.setOilMN1(HelpUtil.convertDoubleKey(js, "oilMN1"));
				vhc.setOilMN2(HelpUtil.convertDoubleKey(js, "oilMN2"));
				// p1 and p2 are written last, so they are the values oilMN1 and oilMN2 hold
				// afterwards.
				vhc.setOilMN1(HelpUtil.convertDoubleKey(js, "p1"));
				vhc.setOilMN2(HelpUtil.convertDoubleKey(js, "p2"));
				vhc.setOil1(HelpUtil.convertDoubleKey(js, "oil1"));
				vhc.setOil2(HelpUtil.convertDoubleKey(js, "oil2"));
				Float veo=Float.valueOf(HelpUtil.convertStrKey(js, "veo"));				
				vhc.setSpeed(veo); 
				Double dis = HelpUtil.convertDoubleKey(js, "dis");
				vhc.setDistance((float)dis.doubleValue());
				// countTotal is not reset here, so it keeps growing across parses.
				countTotal+=dis;
				// The raw JSON index is used, so these two lines fire only when the first and last
				// entries pass the filters above.
				if(i==0)
					startime=js.getString("recvt");
				if(i==length-1){
					timeSpan=DateUtil.datejiandate(startime, js.getString("recvt"));
				}
				// The size before the add is the index of the point just added.
				int n=GlobalApplication.getInstance().allPoint.size();
				if(selectVehicle!=null)
					vhc.setIcon(selectVehicle.getIcon()); 
				vhc.setTotalDistance(Float.valueOf(js.getString("totaldistance")));
				vhc.setId(vhcId);
				GlobalApplication.getInstance().vhclist.add(vhc);
				GlobalApplication.getInstance().allPoint.add(vhc);
				// track the point farthest from the start to frame the map
				try {
					// The first kept point only sets beginLatLng; the continue skips stop
					// detection for it.
					if(n==0){
						Vehicle begin=GlobalApplication.getInstance().allPoint.get(n);
						beginLatLng=new LatLng(begin.getLat()+begin.getLat_xz(), begin.getLng()+begin.getLng_xz());
						continue;
					}else{
						Vehicle cur=GlobalApplication.getInstance().allPoint.get(n);
						curLatLng=new LatLng(cur.getLat()+cur.getLat_xz(), cur.getLng()+cur.getLng_xz());
						// Straight-line distance in metres from the first point; the farthest
						// point seen so far is kept for framing.
						Float tempdis=AMapUtils.calculateLineDistance(beginLatLng, curLatLng);
						if(tempdis>maxDis){
							maxDis=tempdis;
							maxLatLng=curLatLng;
						}
					}
				} catch (Exception e) {}
				// stop detection: a stop ends when the vehicle moves on again
				try {	
					
					// A zero-speed point opens a stop if none is open, updates min to the minutes
					// since the stop opened, and becomes the latest stop point.
					if(vhc.getSpeed()<=0.01){
						if(vhcstop==null)
							vhcstop=vhc;
						
						if(vhcstop!=null){
							
							min=DateUtil.diffminute(vhcstop.getRecvtime(), vhc.getRecvtime());
						}
						
						newVhcstop=vhc;
						
					}else if(vhc.getSpeed()>0.01){
						// Distance, as computed by ZhuanHuanUtil.GetDistance, and minutes from the
						// latest zero-speed point to this moving point.
						Double newDistanc = ZhuanHuanUtil.GetDistance(newVhcstop.getLat(), newVhcstop.getLng(), vhc.getLat(), vhc.getLng());
						newMin = DateUtil.diffminute(newVhcstop.getRecvtime(), vhc.getRecvtime());
                        // The stop closes only when speed is above 5 and either the distance is
                        // over 1 or more than a minute has passed. Example: a stop opened at
                        // 10:00, the last zero-speed point at 10:12 (min 12), and a point at 30
                        // km/h two minutes later (newMin 2) close the stop. Slower movement leaves
                        // the stop open.
                        if((newDistanc>1&&vhc.getSpeed()>5)||(newMin>1&&vhc.getSpeed()>5)){
							// The stop becomes a park record only when |min| reaches
							// EXData.stopAlarmTime; with a threshold of 5, the 12-minute stop
							// above is recorded. A shorter stop is dropped, but vhcstop is still
							// cleared below.
							if (Math.abs(min) >= EXData.stopAlarmTime&&vhcstop!=null) {
								LatLng latlng = MarkerShowOnmap.getLatlng(vhc);								
								ParkPoint pp = new ParkPoint();	
								pp.setVhcstop(vhcstop);
								pp.setCurrvhc(vhc);
								pp.setLatlng(latlng);
								pps.add(pp);	
								Park p = new Park();
								// Negative minutes swap the start and end times and are made
								// positive before they are added to parktime.
								if (min < 0) {
									p.setParkstarttime(vhc.getRecvtime());
									p.setParkendtime(vhcstop.getRecvtime());
									min = Math.abs(min);
								} else {
									p.setParkstarttime(vhcstop.getRecvtime());
									p.setParkendtime(vhc.getRecvtime());
								}
								// parktime adds the whole minutes of each recorded park; the park
								// count comes from EXData.parks.size().
								parktime+=min;
								// The stop point's info text is used when its posinfo is null;
								// otherwise the address is an empty string.
								p.setAddress(vhcstop.getPosinfo()==null?vhcstop.getInfo():"");
								p.setParkingtime(HelpUtil.minConvertDayHourMin(Double.parseDouble(min+"")));
								EXData.parks.add(p);
							}
							vhcstop = null;
						}
					}
				} catch (Exception e) {
				}
			}
			// Scans every point for the largest oil value that initChart uses.
			if(allPoint != null){
				for (int i = 0; i < allPoint.size(); i++) {
					double oil_0 = allPoint.get(i).getOil();
					if(oil_0>theMaxOil){
						theMaxOil = oil_0;
					}
				}
			}		
		} catch (NumberFormatException e1) {
		} catch (JSONException e1) {
		}
	}
	
	/**
	 * Starts the playback timer and draws the stop markers
	 */
	private void startPlayBack() {
		
		isFilish     	   = false;

		// The interval is read from the speed slider at each start, for example 500 ms at the
		// default position.
		if(verticalSeekBar!=null)
		EXECUTE_DELAY	   = verticalSeekBar.getProgress()*50+50;
		// Progress 0 means a fresh start: the running distance resets and the stop markers and
		// stop texts are drawn. A resumed playback skips both.
		boolean fromStart = skBar.getProgress()==0;
		if(fromStart)
		huifangdis=0;
		if(isPoint&&!isAllTrack){
			
		}else{
			// draw only every basen-th marker on long tracks
			basen=1;
			// Line and whole-track modes thin markers by point count: above 2000 points every
			// 10th, 1001 to 2000 every 5th, 200 to 1000 every 3rd, and otherwise every point.
			// Point mode leaves basen as it was, since addTrackMark draws every point in that
			// mode.
			if(GlobalApplication.getInstance().allPoint != null&&GlobalApplication.getInstance().allPoint.size()>1000&&
					GlobalApplication.getInstance().allPoint.size()<=2000){
				basen=5;
			}else if(GlobalApplication.getInstance().allPoint != null&&GlobalApplication.getInstance().allPoint.size()>=200&&
					GlobalApplication.getInstance().allPoint.size()<=1000){
				basen=3;
			}else if(GlobalApplication.getInstance().allPoint != null&&GlobalApplication.getInstance().allPoint.size()>2000){
				basen=10;
			}
		}
		// One stop marker per recorded stop, then the stop count, followed by a fixed string, and
		// the total stop time are shown on the main thread.
		if(fromStart&&pps!=null&&pps.size()>0){
			for(ParkPoint pp:pps){
				try {
					MarkerShowOnmap.addTrackStopVhcMarker(aMap, pp.getVhcstop(),pp.getCurrvhc(), pp.getLatlng());
					
				} catch (Exception e) {}
         }
			x.task().post(new Runnable() {				
				@Override
				public void run() {
					try {
						parkcount.setText(context.getString(R.string.vhcstopcount)+":"+EXData.parks.size()+"\u6b21");
						parkduration.setText(context.getString(R.string.vhcstoptime)+HelpUtil.minConvertDayHourMin(Double.parseDouble(parktime+"")));
					} catch (Exception e) {}
				}
			});
				
		}
	    // The map is framed on the box spanned by the first point and the farthest point. Example:
	    // first (10.0, 20.0) and farthest (10.2, 19.8) give a south-west corner of (10.0, 19.8)
	    // and a north-east corner of (10.2, 20.0).
	    if(beginLatLng!=null&&maxLatLng!=null){
	    	centerLatLng=new LatLng((beginLatLng.latitude+maxLatLng.latitude)/2, (beginLatLng.longitude+maxLatLng.longitude)/2);
	    	LatLng s = new LatLng(Math.min(beginLatLng.latitude,
				maxLatLng.latitude),
				Math.min(beginLatLng.longitude , maxLatLng.longitude));
		    LatLng last =new LatLng(Math.max(beginLatLng.latitude,
				maxLatLng.latitude),
				Math.max(beginLatLng.longitude , maxLatLng.longitude));		    
		    LatLngBounds bounds = new LatLngBounds(s , last );
	    	MarkerShowOnmap.animateTo(aMap, bounds);
	    }else if(GlobalApplication.getInstance().allPoint != null&&GlobalApplication.getInstance().allPoint.size() >0){
	    	// Without a farthest point, the first and last points are framed with 50 px padding.
	    	LatLng s = MarkerShowOnmap.getLatlng(GlobalApplication.getInstance().allPoint.get(0));
	    	LatLng last = MarkerShowOnmap.getLatlng(GlobalApplication.getInstance().allPoint.get(GlobalApplication.getInstance().allPoint.size()-1));
			aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(s,last), 50));
	    }	
		// In whole-track mode every marker is drawn at once by the loop below; the timer only
		// walks the seek bar and updates the texts.
		if(isAllTrack){
            new Vehicle();
			
			timer.schedule(new TimerTask() {							
				@Override
				public void run() {
					// A one-point track ends on the first tick after its texts are shown.
					if(GlobalApplication.getInstance().allPoint.size()==1){
						Vehicle vhc=GlobalApplication.getInstance().allPoint.get(0);
						endInitTrack();
						x.task().post(new Runnable() {
							
							@Override
							public void run() {
								track_speed.setText(context.getString(R.string.speeds)+":"+vhc.getSpeed()+"km/h");
								huifangdis=huifangdis+vhc.getDistance();
								track_dis.setText(context.getString(R.string.ex_guiji_huifang)+context.getString(R.string.distance)+":"+HelpUtil.convertDoubleFix(huifangdis,2)+"km");
								trackoldvhcinfo.setText(NBAPIService.getMapVhcShowmsg(vhc, huifangdis));
							}
						});
						skBar.setProgress(skBar.getProgress()+1);
					}else if(skBar.getProgress()<GlobalApplication.getInstance().allPoint.size()-1){									
						Vehicle vhc=GlobalApplication.getInstance().allPoint.get(skBar.getProgress());
						x.task().post(new Runnable() {
							
							@Override
							public void run() {
								track_speed.setText(context.getString(R.string.speeds)+":"+vhc.getSpeed()+"km/h");
								huifangdis=huifangdis+vhc.getDistance();
								track_dis.setText(context.getString(R.string.ex_guiji_huifang)+context.getString(R.string.distance)+":"+HelpUtil.convertDoubleFix(huifangdis,2)+"km");
								trackoldvhcinfo.setText(NBAPIService.getMapVhcShowmsg(vhc, huifangdis));
							}
						});
						skBar.setProgress(skBar.getProgress()+1);
					}else{
						endInitTrack();
					}
					
				}
			}, 0,EXECUTE_DELAY);
			
		  // Draws all thinned markers now and centres the camera on the first point.
		  for(int i=0;i<GlobalApplication.getInstance().allPoint.size();i++){
			 Vehicle vhc = GlobalApplication.getInstance().allPoint.get(i);
				if(i==0)					
					MarkerShowOnmap.animateToVhc(aMap, vhc,amMapZoomLevel);	
				addTrackMark(i,vhc);
				mapView.postInvalidate();
			};
		}else{
			// Point and line modes draw each point as the timer reaches it and move the seek bar
			// one step per tick.
			timer.schedule(new TimerTask() {							
				@Override
				public void run() {
					// In point mode, MarkerShowOnmap.marker_static is removed before the next
					// point is drawn.
					if(isPoint&&MarkerShowOnmap.marker_static!=null){
						MarkerShowOnmap.marker_static.remove();
						MarkerShowOnmap.marker_static=null;
					    		}
					if(GlobalApplication.getInstance().allPoint.size()==1){
						Vehicle vhc=GlobalApplication.getInstance().allPoint.get(0);
						addTrackMark(0,vhc);
						addTrackView(0, vhc);
						skBar.setProgress(1);
						endInitTrack();
					}else if(skBar.getProgress()<GlobalApplication.getInstance().allPoint.size()-1){									
						Vehicle vhc=GlobalApplication.getInstance().allPoint.get(skBar.getProgress());							
						addTrackMark(skBar.getProgress(),vhc);
						addTrackView(skBar.getProgress(), vhc);						
						skBar.setProgress(skBar.getProgress()+1);									
					}else{
						endInitTrack(); 
					}
				}
			}, 0,EXECUTE_DELAY);		
		}
		// isRun tells the seek-bar callbacks and the finish button that playback has been started.
		isRun=true;
		}
	
	 // Posted to chartHandler from the history reply so that initChart runs on the main thread.
	 Runnable runnableUi=new  Runnable() {		
			@Override			
			public void run() {
	    			initChart();	    			
	    	}
	    };
	
	// Puts the chart panel into the bottom area with its show animation, switches the controls to
	// the playing state and sets satementFlag.
	Runnable showUi = new Runnable() {
		
		@Override
		public void run() {
			iv_track_play.setVisibility(View.GONE);
			iv_track_stop.setVisibility(View.VISIBLE);	
			layout_show_twopage.removeAllViews();
			statement_view.setBackgroundResource(R.color.down_back);
			layout_show_twopage.addView(statement_view);
			Animation animation = AnimationUtils.loadAnimation(TrackOldActivity.this,R.anim.statement_view_show);
			layout_show_twopage.startAnimation(animation);
			satementFlag = 1;
		}
	};	

	// The activity's own gesture callbacks return false and leave events to the default handling.
	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
			float paramFloat1, float paramFloat2) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent paramMotionEvent) {

	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
			float paramFloat1, float paramFloat2) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent paramMotionEvent) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		System.out.println("onProgressChanged");
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		System.out.println("onProgressChanged");
		if (!isRun) {
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		System.out.println("onStartTrackingTouch");
		if (!isRun) {
			
		}
	
		
	}
	
	// When playback has not started, the bar snaps back to 0. While it runs, the dropped position
	// is kept, and because each timer tick reads skBar.getProgress(), playback goes on from there.
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		float lat = 0;
		float lng = 0;
		int pg = 0;
		if(!isRun) {
			seekBar.setProgress(0);
			pg = 0;
		}else
		{
			pg = seekBar.getProgress();
		}
		if (isRun) {
			iv_track_play.setVisibility(View.GONE);
			iv_track_stop.setVisibility(View.VISIBLE);	
			
			// Reads the chosen point's lat and lng into the locals, which are only printed; the
			// break ends the loop once lng is read.
			for (int i = 0; i < GlobalApplication.getInstance().allPoint.size(); i++) {					
				GlobalApplication.getInstance().allPoint.get(pg).getId().intValue();
				if(GlobalApplication.getInstance().allPoint.get(pg).getLat() != null) {
					lat += GlobalApplication.getInstance().allPoint.get(pg).getLat();
					System.out.println("onProgressChanged..lat:"+lat);
				}
				if(GlobalApplication.getInstance().allPoint.get(pg).getLng() != null) {
					lng += GlobalApplication.getInstance().allPoint.get(pg).getLng();
					System.out.println("onProgressChanged..lng:"+lng);
					break;
				}
			}
			skBar.setProgress(pg); 
			isChangeProgress = true;
			return;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back stops the timer, rewinds and clears the map, resets the flags and closes the screen
		// with its exit animation.
		case R.id.backBtn:
			if(timer!=null)
			timer.cancel();
			skBar.setProgress(0);
			aMap.clear();
			isShowTowPage 	   = false;
			isRun 			   = false;
			isFilish 		   = false;
			finish();
			overridePendingTransition(0, R.anim.pull_left_in);
			break;
		// The mode buttons set only the flags and highlight; the new mode applies from the next
		// startPlayBack.
		case R.id.rb_point_track:
			isPoint				= true;
			isAllTrack 		    = false;
			rb_line_track.setBackgroundResource(R.drawable.line_track_n);
			rb_point_track.setBackgroundResource(R.drawable.points_track_s);
			rb_all_track.setBackgroundResource(R.drawable.all_track_n);
			break;
			
		case R.id.rb_line_track:
			isPoint			    = false;
			isAllTrack 			= false;
			rb_line_track.setBackgroundResource(R.drawable.line_track_s);
			rb_point_track.setBackgroundResource(R.drawable.points_track_n);
			rb_all_track.setBackgroundResource(R.drawable.all_track_n);
			break;
		case R.id.rb_all_track:
			   isAllTrack      = true;
			   isPoint 		   = false;
			   rb_line_track.setBackgroundResource(R.drawable.line_track_n);
			   rb_point_track.setBackgroundResource(R.drawable.points_track_n);
			   rb_all_track.setBackgroundResource(R.drawable.all_track_s);
			break;
		
		   // The date buttons of the settings panel only open pickers; nothing is queried until
		   // the playback button is pressed.
		   case R.id.date_beginBtn:
			   openStartDate();
			   break;
		   case R.id.s_date_beginBtn:
			   openStartDate();
			   break;
		   case R.id.date_endBtn:
			   openEndDate();
               break;
		   case R.id.s_date_endBtn:
			   openEndDate();
			   break;
		// Whole-track mode opens TrackActivity with the picked range, appending :00 and :59. Other
		// modes close the panels, clear the map, stop playback and requery with the current
		// startTime and endTime.
		case R.id.huifangBtn:
			   if(playBackType == 2){
				   Intent newintent=new Intent(context, TrackActivity.class);
					newintent.putExtra("vhcId", selectVehicle.getId());
					newintent.putExtra("vhcName", selectVehicle.getName());
					newintent.putExtra("bTime", date_beginBtn.getText().toString()+":00");
					newintent.putExtra("eTime",  date_endBtn.getText().toString()+":59");
					newintent.putExtra("playBackType", playBackType);
					context.startActivity(newintent);
			   }else{
				   x.task().post(new Runnable() {
					
					@Override
					public void run() {
						   if(mDownPopView != null){
								mDownPopView.setVisibility(View.GONE);
							}
							if(mPopWindow != null){
								mPopWindow.dissmiss();
							}
							if(layout_show_twopage != null){
								layout_show_twopage.removeAllViews();
							}					
					}
				});				   
				   if(aMap!=null)
				     aMap.clear();				   
				   endInitTrack();
				   startQueryData();
				   
			   }
			   
			   break;
		// Pause: the timer is cancelled but the seek bar keeps its position, so play resumes from
		// that point.
		case R.id.iv_track_stop:
			if(timer!=null)
				timer.cancel();
			isFilish				= false;
			isPuase				 	= true;
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);	
			break;
		// Play gets a new Timer. After the end, the map and marker lists are cleared first, and
		// handler message 1 has already rewound the seek bar to 0.
		case R.id.iv_track_play:			
			timer	= new Timer();
			if(isFilish){
				aMap.clear();
				trackmarker = null;
				MarkerShowOnmap.mapTrackMarkers.clear();
				MarkerShowOnmap.marker_static =null;				
			}
				isFilish = false;
				isPuase = false;
				iv_track_play.setVisibility(View.GONE);
				iv_track_stop.setVisibility(View.VISIBLE);
				trackPlay();
			break;
		// Finish stops and rewinds only when playback has started, clearing the map and leaving a
		// fresh Timer.
		case R.id.iv_track_finish:
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);	
			isFilish				= false;
			isPuase				= true; 
			if(isRun){
				timer.cancel();
				skBar.setProgress(0);
				aMap.clear();
				isRun 			  = false;
				if(timer!=null){
					timer.cancel();
					timer = new Timer();
				}
			}
			break;
			
		case R.id.iv_track_choose_btn:	
			showTrackParam();
			break;
		case R.id.guijihuifang_fenxiang:
			TrackActivity.fenXiangGuiJi(this, vhcId+"", date, vhcName);
			break;
		// The current zoom is truncated and raised by one up to the map's maximum; for example,
		// 12.7 becomes 12 and then 13.
		case R.id.maxzoombtn:
			if(aMap.getCameraPosition()!=null)
			{
				aMapZoom=(int) aMap.getCameraPosition().zoom;
			}
			if(aMapZoom<aMap.getMaxZoomLevel())
			{
				++aMapZoom;
				aMap.animateCamera(CameraUpdateFactory.zoomTo(aMapZoom));
			}			
			break;
		case R.id.minzoombtn:
			if(aMap.getCameraPosition()!=null)
			{
				aMapZoom=(int) aMap.getCameraPosition().zoom;
			}
			// Zooming out stops at level 3.
			if(aMapZoom>3)
			{
				aMap.animateCamera(CameraUpdateFactory.zoomTo(--aMapZoom));
			}
			
			break;
		// Shows the top pop-up menu under the detail button, offset 0 and 5.
		case R.id.dateilBtn:
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.addbtn_rotate_enter);	
			operatingAnim.setInterpolator(new LinearInterpolator());
			operatingAnim.setAnimationListener(new AnimationListener() {
				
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
			mPopWindow.show(dateilBtn,0,5);			
	
			break;
		// The info text's selected state doubles as its visibility flag for this toggle.
		case R.id.hiddenvhcstatebtn:
			if(trackoldvhcinfo.isSelected()){
			trackoldvhcinfo.setVisibility(View.GONE);
			trackoldvhcinfo.setSelected(false);
			}else{
				trackoldvhcinfo.setVisibility(View.VISIBLE);
				trackoldvhcinfo.setSelected(true);
			}
			break;
			
		// Previous and next stop playback and clear the map before the vehicle switch starts a new
		// query.
		case R.id.shebeioldbt_prev:	
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);	
			endInitTrack();
			if(aMap!=null)
				aMap.clear();
			
			prevshebei();
			break;
		case R.id.shebeioldbt_next:
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);	
			endInitTrack();
			if(aMap!=null)
				aMap.clear();
			nextshebei();	
			break;
		default:
			break;
		}
	}
	
	// Starts playback on a fresh timer. With no loaded points it queries the server instead; with
	// points it draws the line when starting from the first point and then starts the timer.
	public void trackPlay(){
		if(timer!=null)
			timer.cancel();
		timer	= new Timer();
		if(GlobalApplication.getInstance().allPoint != null&&GlobalApplication.getInstance().allPoint.size()==0){
		startQueryData();
		}else{
         // a paused playback goes on from its point: the line is drawn only from the first point
         if(skBar.getProgress()==0){
        	 // The line is drawn only when starting from 0, so resuming does not draw it twice.
        	 addMapPolyline(GlobalApplication.getInstance().allPoint);
		}
		startPlayBack();
		}
		}
	 	
	// Back stops playback and resets its flags. If the time picker is open, it writes the picked
	// time and returns false instead of closing the screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(timer!=null)
				timer.cancel();
			isShowTowPage 	   = false;
			isRun 			   = false;
			isPuase			   = false;
			// typeFlag 1 writes the start label and typeFlag 2 the end label, with :00 and :59
			// appended as on the second tap.
			if(timePickerFlag == 1){
				if(typeFlag == 1){
					track_starttime.setText(wheelMain.getTime());
					track_starttime.setTextColor(Color.parseColor("#000000"));
					startTime=track_starttime.getText().toString()+":00";
					timepickerview.setVisibility(View.GONE);
					timePickerFlag = 0;
					typeFlag = 0;
					return false;
				}else if(typeFlag == 2){
					track_endtime.setText(wheelMain.getTime());
					track_endtime.setTextColor(Color.parseColor("#000000"));
					endTime=track_endtime.getText().toString()+":59";
					timepickerview.setVisibility(View.GONE);
					timePickerFlag = 0;
					typeFlag = 0;
					return false;
				}
			}
			// Otherwise the screen closes with the same exit animation as the back button.
			finish();
			overridePendingTransition(0, R.anim.pull_left_in);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds the top pop-up menu
	 */
	private void initPopWindow(){
		
		// Builds the top menu: park records, detail list, trip statistics, analysis chart and trip
		// records. Each entry checks that its data exists before opening.
		mPopView = LayoutInflater.from(this).inflate(R.layout.track_pop_top,null);
		mPopWindow = new PopWindow(this, mPopView);
		mPopWindow.setAnimationDissmissListener(new AnimationDissmissListener() {			
			@Override
			public void onAnimationDissmissStart() {
				Animation operatingAnim = AnimationUtils.loadAnimation(TrackOldActivity.this, R.anim.addbtn_rotate_out);
				operatingAnim.setInterpolator(new LinearInterpolator());
				operatingAnim.setAnimationListener(new AnimationListener() {				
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
		ViewGroup xiangxiliebiaolinear=(ViewGroup)mPopView.findViewById(R.id.xiangxiliebiaolinear);
		ViewGroup fenxiquxianlinear=(ViewGroup)mPopView.findViewById(R.id.fenxiquxianlinear);
		ViewGroup xingchengjilulinear=(ViewGroup)mPopView.findViewById(R.id.xingchengjilulinear);
		ViewGroup xingchengtongjilinear=(ViewGroup)mPopView.findViewById(R.id.xingchengtongjilinear);
		ViewGroup tingchejilulinear=(ViewGroup)mPopView.findViewById(R.id.tingchejilulinear);
		tingchejilulinear.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			// Park records need parsed points. The total stop time and the stop count, followed by
			// a fixed string, go to the park screen as text.
			if(GlobalApplication.getInstance().vhclist == null||GlobalApplication.getInstance().vhclist.size()<=0){
				HelpUtil.makeText(context, context.getResources().getString(R.string.wushuju));
				}else{
					Intent intent=new Intent(context, EXTrackParkDetailActivity.class);
					intent.putExtra("parktimes", HelpUtil.minConvertDayHourMin(Double.parseDouble(parktime+"")));
					intent.putExtra("parkcount", EXData.parks.size()+"\u6b21");
					intent.putExtra("vhcname", selectVehicle.getName());
					context.startActivity(intent);
				}	
		}
	});
		// The detail list opens only when parsed points exist.
		xiangxiliebiaolinear.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				if(GlobalApplication.getInstance().vhclist==null||GlobalApplication.getInstance().vhclist.size()<=0){
					HelpUtil.makeText(TrackOldActivity.this, getResources().getString(R.string.wutrackdata));
				}else{
					Intent intent = new Intent(TrackOldActivity.this, EXTrackDateliActivity.class);
					startActivity(intent);
				}
			}
		});
		xingchengtongjilinear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(TrackOldActivity.this, R.anim.addbtn_rotate_enter);	
				operatingAnim.setInterpolator(new LinearInterpolator());
				operatingAnim.setAnimationListener(new AnimationListener() {				
					@Override
					public void onAnimationStart(Animation animation) {
					}				
					@Override
					public void onAnimationRepeat(Animation animation) {
					}				
					@Override
					public void onAnimationEnd(Animation animation) {
						if(mDownPopView != null){
							mDownPopView.setVisibility(View.VISIBLE);
						}					
					}
				});
		    	// The trip statistics panel replaces the bottom panel only when xctongji has
		    	// entries, and initTotalDownText fills its texts first.
		    	if(TotalDownView != null&&layout_show_twopage != null){
		    		if(GlobalApplication.getInstance().xctongji!=null&&GlobalApplication.getInstance().xctongji.size()>0){
		    			initTotalDownText();
						layout_show_twopage.removeAllViews();
						layout_show_twopage.addView(TotalDownView);					
						Animation animation = AnimationUtils.loadAnimation(TrackOldActivity.this,R.anim.track_downmenu_show);
						layout_show_twopage.startAnimation(animation);
		    		}else{
		    			HelpUtil.makeText(TrackOldActivity.this, getString(R.string.tracknodata));
		    		}
				}
		    	mPopWindow.dissmiss();
			}
		});
		
		fenxiquxianlinear.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(TrackOldActivity.this, R.anim.addbtn_rotate_enter);	
				operatingAnim.setInterpolator(new LinearInterpolator());
				operatingAnim.setAnimationListener(new AnimationListener() {				
					@Override
					public void onAnimationStart(Animation animation) {
					}				
					@Override
					public void onAnimationRepeat(Animation animation) {
					}				
					@Override
					public void onAnimationEnd(Animation animation) {
						if(mDownPopView != null){
							mDownPopView.setVisibility(View.VISIBLE);
						}					
					}
				});
				// The chart panel is gated on xctongji, not on chart data, so it stays closed for
				// tracks of fewer than two points.
				if(statement_view != null&&layout_show_twopage != null){
					if(GlobalApplication.getInstance().xctongji!=null&&GlobalApplication.getInstance().xctongji.size()>0){
						layout_show_twopage.removeAllViews();
						layout_show_twopage.addView(statement_view);
						Animation animation = AnimationUtils.loadAnimation(TrackOldActivity.this,R.anim.track_downmenu_show);
						layout_show_twopage.startAnimation(animation);
					}else{
						HelpUtil.makeText(TrackOldActivity.this, getString(R.string.tracknodata));
					}
				}
				mPopWindow.dissmiss();
			}
		});

		xingchengjilulinear.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Trip records need at least one trip found by xingShiJiLu.
				if(GlobalApplication.getInstance().xcjllist!=null&&GlobalApplication.getInstance().xcjllist.size()>0){
				HelpUtil.switchActivity(TrackOldActivity.this, XingChengJiLuActivity.class);
				}else{
				HelpUtil.makeText(TrackOldActivity.this, getString(R.string.tracknodata));	
				}
				mPopWindow.dissmiss();
			}
		});
		
	}

	
	// The statistics views are found once here and refilled by initTotalDownText each time the
	// panel opens.
	private void initTotalDownView(){
		TotalDownView = LayoutInflater.from(this).inflate(R.layout.track_pop_down,null);
		youhaoview = (TextView) TotalDownView.findViewById(R.id.youhaoview);
		xingshilichengview = (TextView) TotalDownView.findViewById(R.id.xingshilichengview);
		pingjunyouhaoview = (TextView) TotalDownView.findViewById(R.id.pingjunyouhaoview);
		cankaoyoufeiview = (TextView) TotalDownView.findViewById(R.id.cankaoyoufeiview);
		xingshishijianview = (TextView) TotalDownView.findViewById(R.id.xingshishijianview);
		pingjunsuduview = (TextView) TotalDownView.findViewById(R.id.pingjunsuduview);
	}
	
	private TextView youhaoview,xingshilichengview,pingjunyouhaoview,cankaoyoufeiview,xingshishijianview,pingjunsuduview;
	/**
	 * Fills the trip summary texts
	 */
	private void initTotalDownText(){
		// Fills the statistics from xctongji: fuel used, distance, average consumption, cost,
		// driving time and average speed.
		if(GlobalApplication.getInstance().xctongji!=null&&GlobalApplication.getInstance().xctongji.size()>0){
			Map<String,Object> map=GlobalApplication.getInstance().xctongji;
			System.out.println(map);
			youhaoview.setText(HelpUtil.convertMapDouble2Key(map,"oildv")+"L");
			xingshilichengview.setText(HelpUtil.convertMapDouble2Key(map, "dis")+"km");
			// Average consumption is oildv divided by dis, times 100; for example, 12 L over 150
			// km gives 8.00 L/100KM. The text is set only when the ratio is positive, so with no
			// fuel used it keeps its previous text.
			if(HelpUtil.convertMapDoubleKey(map, "oildv")/HelpUtil.convertMapDoubleKey(map, "dis")>0)
				pingjunyouhaoview.setText(HelpUtil.convertDoubleFix(HelpUtil.convertMapDoubleKey(map,"oildv")/HelpUtil.convertMapDoubleKey(map,"dis")*100,2)+"L/100KM");
			// Cost is the fuel used times the saved fuel price, with two decimals, followed by a
			// fixed string.
			cankaoyoufeiview.setText(HelpUtil.convertDoubleFix(HelpUtil.convertMapDouble2Key(map,"oildv")*userSetting.getYoujia(),2)+"\u5143");
			// timeLength is the span from the first to the last point's receive time, stored by
			// xingShiJiLu.
			xingshishijianview.setText(HelpUtil.formatTime(HelpUtil.convertMapLongKey(map,"timeLength")));
			pingjunsuduview.setText(HelpUtil.convertMapDouble2Key(map, "speed")+"km/h");
		}else{
			HelpUtil.makeText(this, getString(R.string.tracknodata));	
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
	
	// The MapView must receive the activity's lifecycle calls; onResume and onPause are forwarded
	// here and onDestroy below.
	@Override
	protected void onResume() {
		super.onResume();
		if(mapView!=null)
		mapView.onResume();
	}

	@Override
	protected void onPause() {	
		super.onPause();
		if(mapView!=null)
		mapView.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	// Cancelling the timer stops any playback task after the screen is destroyed.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView!=null)
			mapView.onDestroy();
		if(timer!= null)
		timer.cancel();
		isRun 			   = false;
		isShowTowPage	   = false;
		if(dialog!=null)
			dialog.dismiss();
	}

	// Returning null from both adapter methods leaves AMap's default info window.
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}


	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	// Shows the marker's title and snippet on two lines; a null title prints as "null".
	public void renderVhc(Marker marker, View view) {
		String title = marker.getTitle();
		String snippet = marker.getSnippet();
		TextView text = ((TextView) view.findViewById(R.id.marker_message));
		text.setText(new StringBuilder(String.valueOf(title)).append("\n").append(snippet).toString());
	}
	
	
	/**
	 * Shows the state text attached to the clicked marker
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker's attached object text, if any, replaces the info bar text.
		marker.hideInfoWindow();
		String state="";
		try {
			if(marker.getObject()!=null)
				state=marker.getObject().toString();
		} catch (Exception e) {}
		if(state.length()>0){	
			trackoldvhcinfo.setText(state);
		}
		// Returning false lets the map carry out its default marker-click behaviour as well.
		return false;
	}
	
	@Override
	public void onMapLoaded() {
	}
	

	@Override
	public void onInfoWindowClick(Marker arg0) {
		arg0.hideInfoWindow();
	}

	/**
	 * Splits the track into trips and computes the trip statistics
	 */
	public void xingShiJiLu(List<Vehicle> list){
        // Splits the points into trips and fills xcjllist and xctongji. Both are cleared first, so
        // a parse or date error part-way leaves them partly filled.
        GlobalApplication.getInstance().xcjllist.clear();
        GlobalApplication.getInstance().xctongji.clear();

		try {			
			 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 Map<String,Object> map=null;
			 Vehicle qianMianVehicle=null;
			 String startime="";
		     Float allDis=0.0f;
		     Double oildv=0.0;
		     Float totalSpeed=0.0f;
		     Integer speedCount=0;
		     Vehicle dangQianVehicle=null;
			for(int i=0;i<list.size();i++){
				dangQianVehicle=list.get(i);
				// A trip opens at the first point with speed above 0, recording its receive time,
				// location, total distance and index.
				if(map==null){
					if(dangQianVehicle.getSpeed()>0){
					map=new HashMap<String, Object>();
					map.put("startTime", dangQianVehicle.getRecvtime());
					map.put("startLoc", dangQianVehicle.getInfo());
					map.put("startTotalDis", dangQianVehicle.getTotalDistance());
					map.put("startIndex", i);
					}
				}else {
					// a stop of more than five minutes ends the trip
					if(qianMianVehicle!=null&&dangQianVehicle.getSpeed()<0.01){
						// The trip closes when a zero-speed point arrives more than 300000 ms
						// after the previous point. For example, a previous point at 10:00:00 and
						// a stopped point at 10:06:00 give 360000 ms, so the trip ends on the
						// previous point's data, with endIndex set to the current index.
						if(sdf.parse(dangQianVehicle.getRecvtime()).getTime()-sdf.parse(qianMianVehicle.getRecvtime()).getTime()>300000){
							map.put("endTime", qianMianVehicle.getRecvtime());
							map.put("endLoc", qianMianVehicle.getInfo());
							map.put("endTotalDis", qianMianVehicle.getTotalDistance());
							map.put("endIndex", i);
							try {
								// A trip is kept only if its total distance grew by more than
								// 0.00001; if the values cannot be compared, it is kept anyway.
								if(HelpUtil.convertMapDouble2Key(map,"endTotalDis")!=null&&HelpUtil.convertMapDouble2Key(map, "startTotalDis")!=null
										&&(HelpUtil.convertMapDouble2Key(map,"endTotalDis")-HelpUtil.convertMapDouble2Key(map, "startTotalDis")>0.00001)){
									GlobalApplication.getInstance().xcjllist.add(map);
								}
							} catch (Exception e) {
								GlobalApplication.getInstance().xcjllist.add(map);
							}					
							map=null;
						}
					}
				}
				// The average speed uses moving points only.
				if(dangQianVehicle.getSpeed()>0){
					speedCount++;
					totalSpeed+=dangQianVehicle.getSpeed();
				}
				
				if(i==0){
					startime=dangQianVehicle.getRecvtime();
					allDis=dangQianVehicle.getTotalDistance();	
				}
				// Fuel is the previous oil minus the current oil. Drops add, and rises smaller
				// than 10 subtract: 50 then 48 adds 2, 48 then 53 subtracts 5, and 20 then 60 is
				// ignored.
				if(qianMianVehicle!=null){
					Double o=qianMianVehicle.getOil()-dangQianVehicle.getOil();
					if(o>0){
						oildv+=o;
					}else if(o>-10){
						oildv+=o;
					}
				}
				// At the last point an open trip is closed on the previous point's data, this time
				// with a 0.001 distance threshold.
				if(i==list.size()-1){
					if(map!=null){
					    map.put("endTime", qianMianVehicle.getRecvtime());
						map.put("endLoc", qianMianVehicle.getInfo());
						map.put("endTotalDis", qianMianVehicle.getTotalDistance());
						map.put("endIndex", i);
						try {
							if(HelpUtil.convertMapDouble2Key(map,"endTotalDis")!=null&&HelpUtil.convertMapDouble2Key(map, "startTotalDis")!=null
									&&(HelpUtil.convertMapDouble2Key(map,"endTotalDis")-HelpUtil.convertMapDouble2Key(map, "startTotalDis")>0.001)){
								GlobalApplication.getInstance().xcjllist.add(map);		
							}
						} catch (Exception e) {
							GlobalApplication.getInstance().xcjllist.add(map);		
						}
						map=null;
					}
					// Stores the vehicle name, the time span and the average speed as total speed
					// divided by the count of moving points.
					Long timeLength=DateUtil.datejiandate(startime, dangQianVehicle.getRecvtime());
					GlobalApplication.getInstance().xctongji.put("vhcname", dangQianVehicle.getName());
					GlobalApplication.getInstance().xctongji.put("timeLength", timeLength);
					GlobalApplication.getInstance().xctongji.put("speed", totalSpeed/speedCount);
					
				}
				qianMianVehicle=dangQianVehicle;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Touch listener on the bottom panel that feeds events to gesture_detector, so a fling on the
	// panel can hide it.
	class MyGestureListener implements OnTouchListener, OnGestureListener {
		/**
		 * A downward swipe hides the bottom panel
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			try {
				if (e1 != null && e2 != null) {
					// A downward swipe of more than 50 px hides the bottom panel with its
					// animation and resets the time picker flag.
					if (e1.getY() - e2.getY() < -50) {
						isShowTowPage = false;
						timePickerFlag = 0;
						Animation hiddenAnim = AnimationUtils.loadAnimation(TrackOldActivity.this, R.anim.track_downmenu_hide);
						layout_show_twopage.startAnimation(hiddenAnim);
							if(layout_show_twopage != null)
								layout_show_twopage.removeAllViews();
					}
				}
			} catch (Exception e) {
			}
			return true;

		}
		
		/**
		 * Returns false after feeding the detector, so the panel's own touch handling still runs.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TrackOldActivity.this.gesture_detector.onTouchEvent(event);
			return false;
		}
				
		@Override
		public void onShowPress(MotionEvent e) {		
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {

			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}
    }  
	// Any touch on the map empties the bottom panel and plays its hide animation.
	@Override
	public void onTouch(MotionEvent arg0) {
		if(layout_show_twopage!=null){
			if(layout_show_twopage != null)
				layout_show_twopage.removeAllViews();
			Animation hiddenAnim = AnimationUtils.loadAnimation(TrackOldActivity.this, R.anim.track_downmenu_hide);
			layout_show_twopage.startAnimation(hiddenAnim);
		}
	}
	
	/**
	 * Loads distance and fuel totals; falls back to the older report service on failure
	 */
	public  void loadReportBaiOildv(){	
		// Requests fuel used and distance for the query range. A failure, a null body or a parse
		// error falls back to oldReportBaiOildv.
		String url = "http://" + EXData.sip + ":89/exstatic/json/selectVehicleAction_trafficCount.action";

		HttpUtils http = new HttpUtils(30000);
		RequestParams params = new RequestParams();

		// Vehicle ids are sent in parentheses; for example, vhcId 42 is sent as "(42)".
		params.addBodyParameter("carids", "("+vhcId+")");
		params.addBodyParameter("btime", startTime);
		params.addBodyParameter("etime", endTime);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>(){
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				oldReportBaiOildv();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
					JSONArray jsonArray = jsonObject.getJSONArray("tfList");
					
					// Each array entry overwrites dis and oildv, so the last entry wins. The
					// values are stored as strings and converted by HelpUtil when read.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject group = (JSONObject) jsonArray.get(i);
						GlobalApplication.getInstance().xctongji.put("dis", group.getString("distance"));
						GlobalApplication.getInstance().xctongji.put("oildv", group.getString("s_oil"));
					}
					
				} catch (Exception e) {
					oldReportBaiOildv();
				}
			}			else{
				oldReportBaiOildv();
				}
			}
		});
		
	
	}
	private void oldReportBaiOildv(){
		// Fallback report on the path given by report_method, reading alldistance and oil from
		// drList. Parse errors here are ignored, and only a network failure shows a toast.
		String url = "http://" + EXData.sip + ":89/"
				+GlobalApplication.getInstance(getApplicationContext()).report_method+"/phoneVehicleAction_boil.action";
		HttpUtils http = new HttpUtils(30000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("pids", vhcId+"");
		params.addBodyParameter("btime", startTime);
		params.addBodyParameter("etime", endTime);
		
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>(){
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(TrackOldActivity.this, getResources().getString(R.string.requestback));
			
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;				
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
					JSONArray jsonArray = jsonObject.getJSONArray("drList");					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject group = (JSONObject) jsonArray.get(i);
						GlobalApplication.getInstance().xctongji.put("dis", group.getString("alldistance"));
						GlobalApplication.getInstance().xctongji.put("oildv", group.getString("oil"));
					}
					
				} catch (Exception e) {
					
				}
			}
			}
		});
		
	}
	// Loads the vehicle picked from the suggestions by position, updates currIndex for the
	// previous and next buttons, and hides the keyboard.
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(searchVhcs!=null&&searchVhcs.size()>0){
			selectVehicle=searchVhcs.get(arg2);
			tv_vhcname_search.setHint(selectVehicle.getName());
			tv_vhcname_search.setText("");
			tv_vhcname_search.clearFocus();
			vhcId=selectVehicle.getId();
			vhcName=selectVehicle.getName();
			currIndex=EXData.shebeiId_list.indexOf(vhcId);		
			startQueryData();
			HelpUtil.collapseSoftInputMethod(context, arg1);
		}
	}
	// The hint is blank while typing and goes back to the selected vehicle's name when focus
	// leaves.
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if(arg1)
		tv_vhcname_search.setHint("");
		else
		if(selectVehicle!=null)
		tv_vhcname_search.setHint(selectVehicle.getName());
		
		
	}
	// Suggestion adapter over searchVhcs. Its filter searches every vehicle in EXData.shebei_map
	// and replaces searchVhcs with the matches.
	public class MyAdapter extends BaseAdapter implements Filterable{
		
		@Override
		public int getCount() {
			return searchVhcs!=null&&searchVhcs.size()>0?searchVhcs.size():0;
		}

		/**
		 * Items are vehicle names.
		 */
		@Override
		public Object getItem(int arg0) {
			return searchVhcs!=null&&searchVhcs.size()>0?searchVhcs.get(arg0).getName():"";
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// A new row is inflated on each call; the view passed in for reuse is ignored.
			view = LayoutInflater.from(context).inflate(R.layout.item_autosearch, null);

			TextView vhcname = (TextView) view.findViewById(R.id.jk_autosearch);
			TextView vhcstate = (TextView) view.findViewById(R.id.jk_vhcstate);

			if (searchVhcs != null && searchVhcs.size() > 0) {
				Vehicle vhc = searchVhcs.get(position);
				Resources resources = context.getResources();
				if (vhc != null) {
					// The state text starts as online or offline, with offline shown in gray. An
					// icon state of 0 changes it to driving, and an online vehicle whose state
					// contains the alarm string changes it to alarm in red, each later check
					// overriding the earlier one.
					int state = EXMapTool.getIconState(vhc);
					String s = !vhc.isOnline() ? context.getString(R.string.vhcoff) : context.getString(R.string.vhconline);
					if (!vhc.isOnline())
						vhcstate.setTextColor(resources.getColor(R.color.gary));
					if (state == 0) {
						s = context.getString(R.string.vhcdriving);
						vhcstate.setTextColor(resources.getColor(R.color.ex_login_ziti));
					}
					if (vhc.isOnline() && vhc.getState().indexOf(context.getString(R.string.vhcalarm)) > -1) {
						s = context.getString(R.string.vhcalarm);
						vhcstate.setTextColor(resources.getColor(R.color.red));
							 
					}
					vhcname.setText(vhc.getName() + " ["+vhc.getGprs()+"]");
					vhcstate.setText(s);
				}
			}
			return view;
		}

		@Override
		public Filter getFilter() {
			  // Runs performFiltering off the main thread and publishResults on it, as
			  // android.widget.Filter does.
			  Filter filter = new Filter() {  
			        @Override  
			        protected FilterResults performFiltering(CharSequence constraint) {  
			            FilterResults result = new FilterResults();  
			            ArrayList<Vehicle> newData = new ArrayList<Vehicle>();  		          
			            int size = EXData.shebei_map.values().size();     
			            for(int i=0;i<size;i++){      
			            	// Matching stops once more than 10 vehicles are collected, so at most
			            	// 11 suggestions are returned.
			            	if(newData.size() > 10)break;
			            	ArrayList<Vehicle> list = new ArrayList<Vehicle>(EXData.shebei_map.values());      
			                Vehicle item =list.get(i);     
			                // Case-insensitive substring match on the name or the gprs field; a
			                // null constraint matches nothing.
			                if (constraint != null&& (item.getName().toUpperCase().contains(constraint.toString().toUpperCase())
			                		|| item.getGprs().toUpperCase().contains(constraint.toString().toUpperCase()))) {     
			                    newData.add(list.get(i));     
			                }        
			                 
			            }          
			            result.values = newData;  
			            result.count = newData.size();  
			              
			            return result;             
			        }  
			  
			        // searchVhcs is replaced on the main thread; an empty result invalidates the
			        // list.
			        @Override  
			        protected void publishResults(CharSequence constraint, FilterResults results) {  
			            searchVhcs = (List<Vehicle>) results.values;  
			            if (results.count > 0) {  
			                notifyDataSetChanged();      
			            } else {  
			                notifyDataSetInvalidated();  
			            }    
			        }    
			          
			    };     
			    return filter;  
		}

	}
	
	public void prevshebei(){
		// Steps back through EXData.shebeiId_list only when currIndex is above 0, and then only
		// queries when the new id is positive.
		if(EXData.shebei_map!=null&&EXData.shebei_map.size()>0&&EXData.shebeiId_list!=null&&EXData.shebeiId_list.size()>0&&currIndex > 0){
			currIndex = currIndex-1;
			vhcId = EXData.shebeiId_list.get(currIndex);
			selectVehicle=EXData.shebei_map.get(vhcId+"");
			if(vhcId>0){
				x.task().post(new Runnable() {
					
					@Override
					public void run() {
						if(selectVehicle!=null){
						vhcName=selectVehicle.getName();	
						tv_vhcname_search.clearFocus();
						tv_vhcname_search.setHint(vhcName);
						}	
						
					}
				});;
			
				startQueryData();
		}		
	  }
	
    }

	public void nextshebei(){
		// Steps forward until currIndex+1 equals the size of EXData.shebei_map; from -1 it moves
		// to index 0.
		if(EXData.shebei_map!=null&&EXData.shebei_map.size()>0&&EXData.shebeiId_list!=null&&EXData.shebeiId_list.size()>0&&currIndex+1 != EXData.shebei_map.size()){
			currIndex = currIndex+1;
			vhcId=EXData.shebeiId_list.get(currIndex);
			selectVehicle=EXData.shebei_map.get(vhcId+"");
			if(vhcId>0){
				x.task().post(new Runnable() {
					
					@Override
					public void run() {
						if(selectVehicle!=null){
						vhcName=selectVehicle.getName();
						tv_vhcname_search.clearFocus();
						tv_vhcname_search.setHint(vhcName);	
						}					
					}
				});
				startQueryData();
			}
		}
		
	}
	
	/**
	 * Shows the track parameter panel
	 */
	public void showTrackParam(){
		// Replaces the bottom panel with the settings panel and closes the top menu. The rotate
		// animation's end listener is set but the animation is not started here.
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.addbtn_rotate_enter);	
		operatingAnim.setInterpolator(new LinearInterpolator());
		operatingAnim.setAnimationListener(new AnimationListener() {				
			@Override
			public void onAnimationStart(Animation animation) {
			}				
			@Override
			public void onAnimationRepeat(Animation animation) {
			}				
			@Override
			public void onAnimationEnd(Animation animation) {
				if(mDownPopView != null){
					mDownPopView.setVisibility(View.VISIBLE);
				}					
			}
		});
		if(TrackParamView != null&&layout_show_twopage != null){				
			layout_show_twopage.removeAllViews();
			layout_show_twopage.addView(TrackParamView);
			Animation animation = AnimationUtils.loadAnimation(context,R.anim.track_downmenu_show);
			layout_show_twopage.startAnimation(animation);
		}
		mPopWindow.dissmiss();
	}
	
	private void initTrackParamView(){
		new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Builds the settings panel. Each option pair saves one UserSetting field to UserSettingDB
		// and updates the highlight through switchBtnBackground; the saved values take effect at
		// the next request and parse.
		TrackParamView = LayoutInflater.from(context).inflate(R.layout.ex_pop_gui_ji,null);
		huifangBtn                      =(Button)TrackParamView.findViewById(R.id.huifangBtn);
		date_beginBtn                   =(Button)TrackParamView.findViewById(R.id.date_beginBtn);
		date_endBtn                     =(Button)TrackParamView.findViewById(R.id.date_endBtn);
		allparkbtn=(Button)TrackParamView.findViewById(R.id.allparkbtn);
		noparkbtn=(Button)TrackParamView.findViewById(R.id.noparkbtn);
		guiji_gpstime=(Button)TrackParamView.findViewById(R.id.guiji_gpstime);
		guiji_recvtime=(Button)TrackParamView.findViewById(R.id.guiji_recvtime);
		onjiupianbtn=(Button)TrackParamView.findViewById(R.id.onjiupianbtn);
		offjiupianbtn=(Button)TrackParamView.findViewById(R.id.offjiupianbtn);
		onlbsbtn=(Button)TrackParamView.findViewById(R.id.onlbsbtn);
		offlbsbtn=(Button)TrackParamView.findViewById(R.id.offlbsbtn);
		s_date_beginBtn=(Button)TrackParamView.findViewById(R.id.s_date_beginBtn);
		s_date_endBtn=(Button)TrackParamView.findViewById(R.id.s_date_endBtn);
		onavbtn=(Button)TrackParamView.findViewById(R.id.onavbtn);
		offavbtn=(Button)TrackParamView.findViewById(R.id.offavbtn);
		
		mode_leftBtn=(Button)TrackParamView.findViewById(R.id.mode_leftBtn);
		trackmodelinear=(LinearLayout)TrackParamView.findViewById(R.id.trackmodelinear);
		// The mode buttons change playBackType and the flags at once; the playback button then
		// replays with the new mode.
		mode_leftBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(1);
				playBackType=1;
				InitTrackLine();
				
			}
		});
		mode_centerBtn=(Button)TrackParamView.findViewById(R.id.mode_centerBtn);
		mode_centerBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(2);
				playBackType=0;
				InitTrackLine();				
			}
		});		
		
		mode_rightBtn=(Button)TrackParamView.findViewById(R.id.mode_rightBtn);
		
		mode_rightBtn.setSelected(false);
			mode_rightBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
			switchBtnBackground(3);
			playBackType=2;
			InitTrackLine();
			}
		});
		// Type 0 highlights the center button and any other type highlights the left one,
		// whole-track type 2 included.
		if(playBackType==0){
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(true);
			switchBtnBackground(2);
		}else{
			mode_leftBtn.setSelected(true);
			mode_centerBtn.setSelected(false);
			switchBtnBackground(1);
		}
		huifangBtn.setOnClickListener(this);
		date_beginBtn.setOnClickListener(this);
		date_endBtn.setOnClickListener(this);
		s_date_beginBtn.setOnClickListener(this);
		s_date_endBtn.setOnClickListener(this);
		// guijijiupian is saved as 0 here, so the check further down selects the off button (11)
		// each time the panel is built.
		userSetting.setGuijijiupian(0);
		UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
		
		// The date buttons show startTime and endTime without seconds, and date keeps the day part
		// for sharing.
		x.task().post(new Runnable() {			
			@Override
			public void run() {
			try {
				date_beginBtn.setText(HelpUtil.ConverStrDate(startTime, "yyyy-MM-dd HH:mm"));
				date_endBtn.setText(HelpUtil.ConverStrDate(endTime, "yyyy-MM-dd HH:mm"));
			     date=HelpUtil.ConverStrDate(startTime, "yyyy-MM-dd");
			} catch (Exception e) {}
			}
		});			
		
		// Missing settings are given defaults and saved: vhcalltrack 0, gpstimetrack 0, lbs 0 and
		// av 0.
		if(userSetting != null&&userSetting.getVhcalltrack()!=null){
		if(userSetting.getVhcalltrack()==1)switchBtnBackground(6);
		else if(userSetting.getVhcalltrack()==0)switchBtnBackground(7);
		}else{
			userSetting.setVhcalltrack(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "vhcalltrack");
			switchBtnBackground(7);
		}
		if(userSetting != null&&userSetting.getGpstimetrack()!=null){
		if(userSetting.getGpstimetrack()==0)switchBtnBackground(8);
		else if(userSetting.getGpstimetrack()==1)switchBtnBackground(9);
		}else{
			userSetting.setGpstimetrack(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "gpstimetrack");
			switchBtnBackground(8);
		}
		if(userSetting != null&&userSetting.getGuijijiupian()!=null){
		if(userSetting.getGuijijiupian()==1)switchBtnBackground(10);
		else if(userSetting.getGuijijiupian()==0)switchBtnBackground(11);
		}else{
			userSetting.setGuijijiupian(1);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
			switchBtnBackground(10);
		}
		if(userSetting != null&&userSetting.getLbs()!=null){
		if(userSetting.getLbs()==1)switchBtnBackground(12);
		else if(userSetting.getLbs()==0)switchBtnBackground(13);
		}else{
			userSetting.setLbs(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "lbs");
			switchBtnBackground(13);
		}
		if(userSetting != null&&userSetting.getAv()!=null){
		if(userSetting.getAv()==1)switchBtnBackground(14);
		else if(userSetting.getAv()==0)switchBtnBackground(15);
		}else{
			userSetting.setAv(0);
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "av");
			switchBtnBackground(15);
		}
		// All-points and no-stop buttons save vhcalltrack 1 or 0, which becomes the datatype of
		// the next request.
		allparkbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(6);				
				userSetting.setVhcalltrack(1); 
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "vhcalltrack");
			}
		});
		noparkbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchBtnBackground(7);	
				userSetting.setVhcalltrack(0); 
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "vhcalltrack");
			}
		});
		guiji_gpstime.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(8);
				userSetting.setGpstimetrack(0);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "gpstimetrack");
			}
		});
		guiji_recvtime.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(9);
				userSetting.setGpstimetrack(1);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "gpstimetrack");
			}
		});
		onjiupianbtn.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				switchBtnBackground(10);
				userSetting.setGuijijiupian(1);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
			}
		});
		offjiupianbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(11);
				userSetting.setGuijijiupian(0);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
			}
		});
		onlbsbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(12);
				userSetting.setLbs(1);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "lbs");
			}
		});
		offlbsbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(13);		
				userSetting.setLbs(0);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "lbs");
			}
		});
		onavbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				switchBtnBackground(14);	
				userSetting.setAv(1);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "av");
			}
		});
		offavbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchBtnBackground(15);
				userSetting.setAv(0);
				UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "av");
			}
		});
		trackmoresettingrelat=(RelativeLayout)TrackParamView.findViewById(R.id.trackmoresettingrelat);
		trackmoresettingbtn=(TextView)TrackParamView.findViewById(R.id.trackmoresettingbtn);
		trackmoresettingcontent=(LinearLayout)TrackParamView.findViewById(R.id.trackmoresettingcontent);
		trackmoresettingbtn.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// "More settings" reveals the extra options once; nothing in this panel hides them
				// again.
				if(!trackmoresettingcontent.isShown()){
					trackmoresettingrelat.setVisibility(View.GONE);
					trackmoresettingcontent.setVisibility(View.VISIBLE);
				}
			}
		});

		
	}
	// Highlight codes: 1 to 3 are the playback modes; 6 and 7 all points or not; 8 and 9 GPS time
	// or receive time order; 10 and 11 correction on or off; 12 and 13 LBS on or off; 14 and 15 av
	// on or off. The selected button gets white text, its partner the other color, and any other
	// code changes nothing.
	public void switchBtnBackground(int index){
		Resources resources = getResources();
		int ex_selected = resources.getColor(R.color.white);		
		int ex_unselect = resources.getColor(R.color.ex_login_ziti);;
		if(index==1){
			mode_leftBtn.setSelected(true);
			mode_centerBtn.setSelected(false);
			mode_rightBtn.setSelected(false);
			mode_leftBtn.setTextColor(ex_selected);
			mode_centerBtn.setTextColor(ex_unselect);
			mode_rightBtn.setTextColor(ex_unselect);	
		}else if(index==2){
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(true);
			mode_rightBtn.setSelected(false);	
			mode_leftBtn.setTextColor(ex_unselect);
			mode_centerBtn.setTextColor(ex_selected);
			mode_rightBtn.setTextColor(ex_unselect);
		}else if(index==3){
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(false);
			mode_rightBtn.setSelected(true);
			mode_leftBtn.setTextColor(ex_unselect);
			mode_centerBtn.setTextColor(ex_unselect);
			mode_rightBtn.setTextColor(ex_selected);
		}
		else if(index==6){
			allparkbtn.setSelected(true);
			noparkbtn.setSelected(false);
			allparkbtn.setTextColor(ex_selected);
			noparkbtn.setTextColor(ex_unselect);
		}else if(index==7){
			allparkbtn.setSelected(false);
			noparkbtn.setSelected(true);
			allparkbtn.setTextColor(ex_unselect);
			noparkbtn.setTextColor(ex_selected);
		}else if(index==8){
			guiji_gpstime.setSelected(true);
			guiji_recvtime.setSelected(false);
		    guiji_gpstime.setTextColor(ex_selected);
		    guiji_recvtime.setTextColor(ex_unselect);
		}else if(index==9){
			guiji_gpstime.setSelected(false);
			guiji_recvtime.setSelected(true);
			guiji_gpstime.setTextColor(ex_unselect);
			guiji_recvtime.setTextColor(ex_selected);
		}else if(index==10){
			onjiupianbtn.setSelected(true);
			offjiupianbtn.setSelected(false);
			onjiupianbtn.setTextColor(ex_selected);
			offjiupianbtn.setTextColor(ex_unselect);
		}else if(index==11){
			onjiupianbtn.setSelected(false);
			offjiupianbtn.setSelected(true);
			onjiupianbtn.setTextColor(ex_unselect);
			offjiupianbtn.setTextColor(ex_selected);
		}else if(index==12){
			onlbsbtn.setSelected(true);
			offlbsbtn.setSelected(false);
			onlbsbtn.setTextColor(ex_selected);
			offlbsbtn.setTextColor(ex_unselect);
		}else if(index==13){
			onlbsbtn.setSelected(false);
			offlbsbtn.setSelected(true);
			onlbsbtn.setTextColor(ex_unselect);
			offlbsbtn.setTextColor(ex_selected);
		}else if(index==14){
			onavbtn.setSelected(true);
			offavbtn.setSelected(false);
			onavbtn.setTextColor(ex_selected);
			offavbtn.setTextColor(ex_unselect);
		}else if(index==15){
			onavbtn.setSelected(false);
			offavbtn.setSelected(true);
			onavbtn.setTextColor(ex_unselect);
			offavbtn.setTextColor(ex_selected);
		}
		
	}
	
	/**
	 * Shows the date and time dialog for the start time
	 */
	public void openStartDate(){
		// Opens a date and time dialog preset to startTime; on OK it writes the label, startTime
		// and date, and nothing is queried until playback is requested.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		builder.setView(view);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// If startTime does not parse, the pickers open at the current time.
			cal.setTime(sdf.parse(startTime));
		} catch (ParseException e) {
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d-%02d-%02d",
						datePicker.getYear(),
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				sb.append(" ");
				// Hour and minute are zero-padded; for example, 7 and 5 become 07:05, matching the
				// yyyy-MM-dd HH:mm label format.
				sb.append((timePicker.getCurrentHour()>=10?timePicker.getCurrentHour():("0"+timePicker.getCurrentHour())) + ":"
						+(timePicker.getCurrentMinute()>=10?timePicker.getCurrentMinute():("0"+timePicker.getCurrentMinute())));				
				date_beginBtn.setText(sb);
				// :00 is appended so that startTime parses with seconds in readDataHandler.
				startTime=date_beginBtn.getText().toString()+":00";
				date=HelpUtil.ConverStrDate(startTime, "yyyy-MM-dd");
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	public void openEndDate(){
		// Same dialog for the end time, preset to endTime.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		builder.setView(view);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			cal.setTime(sdf.parse(endTime));
		} catch (ParseException e) {
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d-%02d-%02d",
						datePicker.getYear(),
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				sb.append(" ");
				sb.append((timePicker.getCurrentHour()>=10?timePicker.getCurrentHour():("0"+timePicker.getCurrentHour())) + ":"
						+(timePicker.getCurrentMinute()>=10?timePicker.getCurrentMinute():("0"+timePicker.getCurrentMinute())));				
				date_endBtn.setText(sb);
				// :59 is appended so that the picked end minute is included in the query.
				endTime=date_endBtn.getText().toString()+":59";
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
}
