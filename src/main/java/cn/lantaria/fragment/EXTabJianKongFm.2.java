package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UdpClientSocket;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.trace.LBSTraceClient;
import java.util.ArrayList;
import org.xutils.x;

@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMap.OnMapLongClickListener,
		AMap.OnMarkerDragListener, View.OnClickListener, AMap.OnMapClickListener{
	
	private Marker marker = null;
	
	private LBSTraceClient lbstraceclient;

	private AMap aMap;

	private LatLng centerlatlnt;
	
	private Context context;

	public MapView mapView;

	private Broadcast broadcast;
	
	
	private ArrayList<Vehicle> mFilterData;
	
	public Vehicle selectVehicle;
	
	public TextView tv_title;
	
	public AutoCompleteTextView sousuoTxt;
	
	private LinearLayout julibtnlinear;
	private LinearLayout shebeifenyebtnlinear;
	private TextView julitext;
	
	private Button bt_dangqian;
	
	private Button bt_shebei;
	
	private Button rightBtn;

	private Button tabmap;
	
	private Button tabweixing;
	
	private Button tablukuang;
	
	private Button shebeibt_prev;
	
	private Button shebeibt_next;
	
	public UserSetting userSetting;
	
	
	private int ZHUIZONG_STATE = 0;

	private RelativeLayout rl_daohang = null;

	private TextView countTime = null;

	private TextView countlu = null;


	public void initCenter(View v,Bundle savedInstanceState) {
		
		mapView = (MapView)v.findViewById(R.id.mapView_map);
		
		
		// Forces the map provider to 0 and saves it, so the provider check in the search item
		// click passes unless something else changes the setting later.
		userSetting.setMapProvider(0);


		UserSettingDB.getInstance(
				this.getActivity().getApplicationContext()).updateUserSetting(
				userSetting, "mapProvider");

		// The MapView must get onCreate before initGaoDe, which reads getMap() and attaches this
		// fragment's listeners.
		mapView.onCreate(savedInstanceState);
		initGaoDe(mapView);
		mapView.setVisibility(View.VISIBLE);

		InitBroadcast();

		rl_daohang = (RelativeLayout) v.findViewById(R.id.rl_daohang);
		countTime = (TextView) v.findViewById(R.id.countTime);
		countlu = (TextView) v.findViewById(R.id.countlu);
		
		

		bt_dangqian = (Button)v.findViewById(R.id.bt_dangqian);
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
				
				
				x.task().post(new Runnable() {
			        @Override
			        public void run() {
			            // Any send failure is swallowed, so the user gets no feedback if the
			            // request is lost.
			            try {
			            	// Checked again inside the task, because the toast branch above does
			            	// not stop the task from being posted.
			            	if(selectVehicle!=null){
			            		UdpClientSocket client = new UdpClientSocket();
			            		// Builds the command for the selected vehicle, for example id 123
			            		// gives "*EXCMD,DATA,008,123#". It is sent by UDP to EXData.sip on
			            		// port 6767.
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
		
		// Suggestions appear after the first typed character.
		sousuoTxt.setThreshold(1);


		// Focus clears the hint for typing. On leaving, the hint goes back to the selected
		// vehicle's name if one exists.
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
		
		sousuoTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The position indexes mFilterData, so that list must hold the same items the
				// adapter is currently showing.
				if(mFilterData!=null&&mFilterData.size()>0){
					Vehicle vhc = mFilterData.get(position);
					if(userSetting.getMapProvider() == 0){

						if(ZHUIZONG_STATE==1){

							// The ids are compared by intValue() because they are Integer objects
							// and != would compare references. Tracking stops only when a
							// different vehicle is picked; picking the same one keeps it.
							if (selectVehicle.getId().intValue() != vhc.getId().intValue()) {
								cancelZhuiZong();
							}
						}
					}
					selectVehicle = vhc;
					EXData.currvhc = selectVehicle;
					// Markers are keyed by the vehicle id as a string, the same key form used for
					// shebei_map in initData.
					final Marker mkr = EXData.shebei_marker_map.get(""+vhc.getId());
					MarkerOptions markerOptions = EXMapTool.addVhcMarker(getActivity(), aMap,
							selectVehicle,userSetting.getShowSheBeiName());

					// The camera moves to the returned marker rather than mkr, which may be
					// missing from the map.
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
					InputMethodManager im = (InputMethodManager) (getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE));
					im.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					sousuoTxt.clearFocus();
				}
			}
		});
		
		// Kind 1 views a single vehicle: it shows a title instead of the search box and hides the
		// paging buttons below.
		if (EXData.kind == 1) {
			tv_title.setVisibility(View.VISIBLE);
			sousuoTxt.setVisibility(View.GONE);
		}
		
		shebeibt_prev = (Button)v.findViewById(R.id.shebeibt_prev);
		shebeibt_next = (Button)v.findViewById(R.id.shebeibt_next);
		shebeifenyebtnlinear = (LinearLayout)v.findViewById(R.id.shebeifenyebtnlinear);
		julibtnlinear = (LinearLayout)v.findViewById(R.id.julibtnlinear);
		julitext = (TextView)v.findViewById(R.id.juli);
		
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
	
	public void initGaoDe(MapView mapview){
		this.aMap = mapview.getMap();
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapClickListener(this);
		// Long-click on the map is only wired up for kind 0.
		if(EXData.kind==0){
			aMap.setOnMapLongClickListener(this);
		}
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		
		// Only types 0 to 2 are handled. Type 2 turns on traffic over the default map, and any
		// other value leaves the map as it is.
		if(userSetting.getMapType() == 0){
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}else if(userSetting.getMapType() == 1){
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}else if(userSetting.getMapType() == 2){
			aMap.setTrafficEnabled(true);
		}
		
		// Takes the center before the zoom animation below moves the camera.
		if(aMap.getCameraPosition()!=null&&aMap.getCameraPosition().target!=null){
			centerlatlnt = aMap.getCameraPosition().target;
		}
		aMap.animateCamera(CameraUpdateFactory.zoomTo(14));
		lbstraceclient = LBSTraceClient.getInstance(context);
		initLocation();
	}
	
	public void InitBroadcast() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.lantaria.map.maptype");

		// Each call makes and registers a new receiver, and the field keeps only the latest one.
		broadcast = new Broadcast();
		getActivity().registerReceiver(broadcast, filter);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
				
		// Loads only when both trees are empty, so later calls do nothing once data has arrived.
		if (EXData.shebei_tree_data.size() == 0
				&& EXData.biaozhu_tree_data.size() == 0) {

			// Kinds -1 and 0 load the same way.
			if (EXData.kind == -1) {
				loadVehicleTreeInUser();
			} else if (EXData.kind == 0) {
				loadVehicleTreeInUser();
			} else {
				// For any other kind, a vehicle holding only EXData.vid is seeded before auto
				// refresh and the range load fill in its data.
				Vehicle vhc = new Vehicle();
				vhc.setId(EXData.vid);
				EXData.shebei_map.put(""+vhc.getId(), vhc);

				openAutoRefreshTimer();
				loadVehiclesByRangeInUser();
			}
		}
		
	}
}
