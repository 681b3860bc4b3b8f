package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.activity.BubbleAcitivty;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXJieJingActivity;
import cn.lantaria.activity.SheZhiQiPaoActivity;
import cn.lantaria.activity.SimSelectActivity;
import cn.lantaria.activity.VhcDetailActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.util.DownShowDialog;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import java.util.HashMap;
import java.util.Map;
import org.xutils.x;

/**
 * This is the map monitoring tab. It selects vehicles by marker tap, renders marker info windows,
 * and wires the per-vehicle action buttons.
 */
@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements
		InfoWindowAdapter,// 提示框
		OnInfoWindowClickListener,//
		OnMapLongClickListener, OnMarkerClickListener, OnCameraChangeListener,
		OnMapLoadedListener, OnMapClickListener, OnMarkerDragListener,OnClickListener {

	public TextView locationBtn;
	public UserSetting userSetting;
	private int ZHUIZONG_STATE = 0;
	public SlidingMenu ex_tab_jiankong;
	public TextView ex_gongneng;
	
	public Vehicle selectVehicle;
	public AutoCompleteTextView sousuoTxt;
	private String simString = "";
	private Context context;
	

	private static int REQUEST_CODE;
	private AlertDialog paizhaodlg;
	public static boolean isok;

	private AMap aMap;
	/**
	 * This map is static, keyed by integer id, and shared by every instance of this fragment.
	 */
	private static Map<Integer, SmoothMoveMarker> movemarks = new HashMap<Integer, SmoothMoveMarker>();
	
	private Button simka;

	private Button tabmap,tabweixing,tablukuang;
	
	private Button button_zhuizong;
	Button button_daohang;
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Marker titles carry a type letter. A title containing "s" anywhere is a vehicle, and
		// removing every "s" leaves the key into EXData.shebei_map, so "s1024" looks up "1024".
		if (marker.getTitle().indexOf("s") > -1) {
			String id = marker.getTitle().replaceAll("s", "");
			final Vehicle vhc = EXData.shebei_map.get(id);
			// A non-numeric id makes parseInt throw. That is swallowed, and selection still goes
			// ahead.
			try {
				getShebeiIndex(Integer.parseInt(id));
			} catch (Exception e) {
				
			}
			// Tracking stops only when a different vehicle is tapped while it is on. Tapping the
			// tracked vehicle again keeps it running. This relies on selectVehicle being set
			// whenever the state is 1.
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
			
			if (state != 0) {
					MoveMarker(selectVehicle, markerOptions, marker);
			}
			 final Marker mrk=marker;
			
			// The camera moves are posted so they run after this handler returns. The zoom to
			// level 14 is queued before the re-centre on the tapped marker.
			x.task().post(new Runnable() {
				@Override
				public void run() {
					aMap.animateCamera(CameraUpdateFactory.zoomTo(14));// 放大等级
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(mrk.getPosition()));// 移动位置

				}
			});
			
		}
		// Returning false leaves the event unconsumed, so the map still applies its default
		// marker-click handling.
		return false;
	}
	@Override
	public View getInfoContents(Marker marker) {
		View infoWiew = null;
		if (marker.getTitle().indexOf("s") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_shebei, null);
			// An alpha of 200 out of 255 leaves the background about 78% opaque.
			infoWiew.getBackground().setAlpha(200);
			renderVhc(marker, infoWiew);
		} else if (marker.getTitle().indexOf("m") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 0);
		} else if (marker.getTitle().indexOf("t") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 1);
		} else if (marker.getTitle().indexOf("z") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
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

	/**
	 * This hides every open window, on plain vehicle markers and on smooth-move markers alike. It
	 * also restores the three map tabs that getInfoWindow hid.
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		for (Marker marker : EXData.shebei_marker_map.values()) {
			marker.hideInfoWindow();
		}
		try {
			// Errors while walking the smooth-move markers are ignored, so the tabs below are
			// still restored.
			for (SmoothMoveMarker 
					smk : movemarks.values()) {
				if (smk != null) {
					smk.getMarker().hideInfoWindow();
				}
			}
		} catch (Exception ex) {
		}
		tabmap.setVisibility(View.VISIBLE);
		tabweixing.setVisibility(View.VISIBLE);
		tablukuang.setVisibility(View.VISIBLE);
	}

	/**
	 * The map tabs stay hidden while a window is shown, until the next map click. The dispatch by
	 * title letter is the same as in getInfoContents.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		tabmap.setVisibility(View.GONE);
		tabweixing.setVisibility(View.GONE);
		tablukuang.setVisibility(View.GONE);
		View infoWiew = null;
		if (marker.getTitle().indexOf("s") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_shebei, null);
			infoWiew.getBackground().setAlpha(200);
			renderVhc(marker, infoWiew);
		} else if (marker.getTitle().indexOf("m") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_top_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 0);
		} else if (marker.getTitle().indexOf("t") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
					R.layout.ex_show_biaozhu, null);
			infoWiew.getBackground().setAlpha(200);
			renderMarker(marker, infoWiew, 1);
		} else if (marker.getTitle().indexOf("z") > -1) {
			infoWiew = (View) LayoutInflater.from(getActivity()).inflate(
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
	 * This binds the window's buttons to selectVehicle, not to the marker passed in. When nothing
	 * is selected, it leaves the view unbound. Only the track button uses the id taken from the
	 * marker title.
	 */
	public void renderVhc(final Marker marker, View view) {

		final String id = marker.getTitle().replaceAll("s", "");
		if(selectVehicle!=null){
		// simString remembers the mobile last queried. While simKa runs on the task pool,
		// EXData.simString shows a placeholder.
		if (simString != selectVehicle.getMobile())//SIM卡剩余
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
		// The locate button is shown and wired only when kind is 0.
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

		Button bubblebtn = (Button) view.findViewById(R.id.bubblebtn);
		bubblebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BubbleAcitivty.class);
				// Bubble, detail and settings share result code 10000, and the gallery uses 10002.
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
		
					// The vehicle is looked up again by the title id when the button is pressed,
					// not taken from selectVehicle.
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
				// The order id is also kept in UtilData, alongside the extra.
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
				if (selectVehicle.getLng() == null || EXData.dangqianLatLng == null) {
					Toast.makeText(getActivity(), "定位中", 2000).show();
				} else {
					// The destination adds the correction offsets to the raw position. For
					// example, lat 23.100 with lat_xz 0.002 gives 23.102. The origin is the
					// device's current position.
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
		simka.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With kind 0, utype 0, 1 or 2 opens the SIM screen directly. Utype -1 or 10 needs
				// permission 991030. Any other utype does nothing. With kind 1, only
				// EXData.simPermissions decides.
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
		button_zhuizong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ZHUIZONG_STATE is 0 when tracking is off and 1 when it is on, so one button
				// toggles both ways.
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
				if (selectVehicle.getPhone() != null
						&& !selectVehicle.getPhone().trim().equals("")) {
					// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
					// permission. A null or blank phone only shows a toast.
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
				// The side-menu title gets the selected vehicle's name in parentheses before the
				// right view opens.
				ex_gongneng.setText(getActivity().getResources().getString(R.string.ex_jiankong_gongneng)+"("+selectVehicle.getName()+")");
				ex_tab_jiankong.showRightView();
			}
		});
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
	
}
