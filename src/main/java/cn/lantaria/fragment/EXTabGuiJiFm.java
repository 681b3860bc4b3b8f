package cn.lantaria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.tool.tree.TreeViewAdapter;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds the track playback screen: a SlidingMenu whose center panel lets the user pick a vehicle,
 * a playback mode, a time range and several two-way options, then starts a track activity with
 * those choices. The option pairs are saved one column at a time through UserSettingDB, while the
 * mode and the time range live only in this instance's fields and button texts.
 */
public class EXTabGuiJiFm extends Fragment{
	
	/**
	 * Root view returned from onCreateView; the left, right and center panels are attached to it
	 * there.
	 */
	private SlidingMenu ex_tab_guiji;
	private ExpandableListView ex_guiji_right_ListView;
	private TreeViewAdapter adapter;
	private Button mode_leftBtn;
	private Button mode_centerBtn;
	private Button mode_rightBtn;
	private Button date_leftBtn;
	private Button date_rightBtn;
	private Button date_beginBtn;
	private Button date_endBtn;
	private AutoCompleteTextView sousuoTxt;
	private Button huifangBtn;
	
	private Button allparkbtn;
	private Button noparkbtn;
	
	private Button guiji_gpstime;
	private Button guiji_recvtime;
	private Button onjiupianbtn;
	private Button offjiupianbtn;
	private Button onlbsbtn;
	private Button offlbsbtn;
	
	/**
	 * Extra pair of buttons that open the same start and end pickers as date_beginBtn and
	 * date_endBtn, so they also edit the texts of those two buttons.
	 */
	private Button s_date_beginBtn;
	private Button s_date_endBtn;
	
	private Context context;
	/**
	 * Loaded in onCreateView before initCenter runs; every option listener changes this object and
	 * then writes the one changed column back.
	 */
	private UserSetting userSetting;
	
	private TextView trackmoresettingbtn;
	private RelativeLayout trackmoresettingrelat;
	private LinearLayout trackmoresettingcontent;
	/**
	 * 回放模式
	 * 2 使用 TrackActivity, 其他使用 TrackOldActivity.
	 * 默认0
	 * */
	private int playBackType = 0;
	
	private LinearLayout trackmodelinear;
	
	public TextView tv_title;
	
	/**
	 * Static, so every instance shares it and it keeps its last value when the view is rebuilt;
	 * initCenter only reassigns it when EXData.kind is 1, and huifangBtn reads it when pressed.
	 */
	private static Vehicle selectVehicle;
	private Button onavbtn;
	private Button offavbtn;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These two callbacks only print to standard output; no other work happens here.
		System.out.println("BBBBBBBBBBB____onAttach");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("BBBBBBBBBBB____onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept for the dialogs and database calls made later from click listeners.
		context = getActivity();
		
		DisplayMetrics dm = new DisplayMetrics(); 
        // The screen metrics are read only to size the sliding menu below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		ex_tab_guiji = (SlidingMenu) inflater.inflate(
				R.layout.ex_tab_guiji, container, false);
		// Integer division followed by multiplication rounds the width down to a multiple of 5,
		// e.g. 1082 px gives 1082/5 = 216, and 216 * 5 = 1080.
		ex_tab_guiji.setAlignScreenWidth(dm.widthPixels/5*5);

		// The left and right panels are inflated and attached, but only the center panel gets its
		// widgets wired, by initCenter.
		View leftView = inflater.inflate(R.layout.ex_tab_guiji_left, null);
		ex_tab_guiji.setLeftView(leftView,100);

		View rightView = inflater.inflate(R.layout.ex_tab_guiji_right, null);
		ex_tab_guiji.setRightView(rightView);

		View centerView = inflater.inflate(R.layout.ex_tab_guiji_center, null);
		ex_tab_guiji.setCenterView(centerView);
		
		// Must run before initCenter, which reads and writes userSetting throughout.
		userSetting = UserSettingDB.getInstance(context.getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		
		initCenter(centerView);

		return ex_tab_guiji;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Looks up every widget of the center panel, restores the option pairs from userSetting and
	 * attaches the listeners. Listeners may use buttons that are assigned later in this method,
	 * such as date_beginBtn and date_endBtn, because they only run after this method has returned.
	 */
	public void initCenter(View centerView){

		sousuoTxt = (AutoCompleteTextView) centerView.findViewById(R.id.sousuoTxt);
		tv_title = (TextView) centerView.findViewById(R.id.tv_title);
		// With kind 1 the search field is hidden and a fixed title shows the vehicle. The vehicle
		// comes from the monitor fragment that matches map provider 0 or 1, and EXData.currvhc is
		// used when that gives null. Any other provider value leaves the static selectVehicle as
		// it was before the fallback check.
		if(EXData.kind == 1) {
			tv_title.setVisibility(View.VISIBLE);
			sousuoTxt.setVisibility(View.GONE);
			EXRootActivity rootActivity = (EXRootActivity)getActivity();
			if(userSetting.getMapProvider() == 0) {
				selectVehicle = rootActivity.jianKongFm.selectVehicle;
			} else if(userSetting.getMapProvider() == 1) {
				selectVehicle = rootActivity.jianKongBaiduFm.selectVehicle;
			}
			if(selectVehicle == null && EXData.currvhc != null) {
				selectVehicle = EXData.currvhc;
			}
			if(selectVehicle != null) {
				tv_title.setText(selectVehicle.getName());
			}
		}
		
		
		// Mode buttons: left sets playBackType to 1, center to 0 and right to 2; only 2 changes
		// which activity huifangBtn starts. The center button starts selected to match the default
		// of 0.
		mode_leftBtn = (Button) centerView.findViewById(R.id.mode_leftBtn);
		mode_leftBtn.setSelected(false);// 初始化mode_leftBtn为不选中状态
		mode_leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(1);
				playBackType = 1;
			}
		});

		mode_centerBtn = (Button) centerView.findViewById(R.id.mode_centerBtn);
		mode_centerBtn.setSelected(true);
		mode_centerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(2);
				playBackType = 0;
			}
		});

		mode_rightBtn = (Button) centerView.findViewById(R.id.mode_rightBtn);
		mode_rightBtn.setSelected(false);
		mode_rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(3);
				playBackType = 2;
			}
		});
		
		allparkbtn = (Button) centerView.findViewById(R.id.allparkbtn);
		noparkbtn = (Button) centerView.findViewById(R.id.noparkbtn);
		guiji_gpstime = (Button) centerView.findViewById(R.id.guiji_gpstime);
		guiji_recvtime = (Button) centerView.findViewById(R.id.guiji_recvtime);
		onjiupianbtn = (Button) centerView.findViewById(R.id.onjiupianbtn);
		offjiupianbtn = (Button) centerView.findViewById(R.id.offjiupianbtn);
		onlbsbtn = (Button) centerView.findViewById(R.id.onlbsbtn);
		offlbsbtn = (Button) centerView.findViewById(R.id.offlbsbtn);
		
		s_date_beginBtn = (Button) centerView.findViewById(R.id.s_date_beginBtn);
		s_date_endBtn = (Button) centerView.findViewById(R.id.s_date_endBtn);
		
		onavbtn = (Button) centerView.findViewById(R.id.onavbtn);
		offavbtn = (Button) centerView.findViewById(R.id.offavbtn);
		
		// guijijiupian is set to 0 and saved before the restore blocks, so the jiupian check
		// further down takes the 0 branch and selects offjiupianbtn whenever the view is built.
		userSetting.setGuijijiupian(0);
		
		trackmodelinear = (LinearLayout) centerView.findViewById(R.id.trackmodelinear);
		UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
		
		// Each of the five restore blocks follows one pattern. A stored 1 or 0 selects the
		// matching button through switchBtnBackground, while a null value is replaced by a
		// default, written back by column name and shown. A stored value other than 0 or 1 leaves
		// both buttons of the pair as the layout set them.
		if(userSetting != null && userSetting.getVhcalltrack() != null) {
			if(userSetting.getVhcalltrack() == 1) {
				switchBtnBackground(6);
			} else if(userSetting.getVhcalltrack() == 0) {
				switchBtnBackground(7);
			}
		} else {
			userSetting.setVhcalltrack(0);
			UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "vhcalltrack");
			switchBtnBackground(7);
		}
		
		if(userSetting != null && userSetting.getLbs() != null) {
			if(userSetting.getLbs() == 1) {
				switchBtnBackground(12);
			} else if(userSetting.getLbs() == 0) {
				switchBtnBackground(13);
			}
		} else {
			userSetting.setLbs(0);
			UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "lbs");
			switchBtnBackground(13);
		}
		
		// Here the mapping is reversed: 0 selects guiji_gpstime (index 8) and 1 selects
		// guiji_recvtime (index 9).
		if(userSetting != null && userSetting.getGpstimetrack() != null) {
			if(userSetting.getGpstimetrack() == 0) {
				switchBtnBackground(8);
			} else if(userSetting.getGpstimetrack() == 1) {
				switchBtnBackground(9);
			}
		} else {
			userSetting.setGpstimetrack(0);
			UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "gpstimetrack");
			switchBtnBackground(8);
		}
		
		if(userSetting != null && userSetting.getGuijijiupian() != null) {
			if(userSetting.getGuijijiupian() == 1) {
				switchBtnBackground(10);
			} else if(userSetting.getGuijijiupian() == 0) {
				switchBtnBackground(11);
			}
		} else {
			// Unlike the other four pairs, the default for a null value here is 1.
			userSetting.setGuijijiupian(1);
			UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
			switchBtnBackground(10);
		}
		
		if(userSetting != null && userSetting.getAv() != null) {
			if(userSetting.getAv() == 1) {
				switchBtnBackground(14);
			} else if(userSetting.getAv() == 0) {
				switchBtnBackground(15);
			}
		} else {
			userSetting.setAv(0);
			UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "av");
			switchBtnBackground(15);
		}
		
		// Each option listener updates the highlight, sets the field on userSetting and saves only
		// that column, so after every tap the object in memory and the stored row hold the same
		// value.
		allparkbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(6);
				userSetting.setVhcalltrack(1);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "vhcalltrack");
			}
		});
		noparkbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(7);
				userSetting.setVhcalltrack(0);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "vhcalltrack");
			}
		});
		guiji_gpstime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(8);
				userSetting.setGpstimetrack(0);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "gpstimetrack");
			}
		});
		guiji_recvtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(9);
				userSetting.setGpstimetrack(1);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "gpstimetrack");
			}
		});
		onjiupianbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(10);
				userSetting.setGuijijiupian(1);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
			}
		});
		offjiupianbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(11);
				userSetting.setGuijijiupian(0);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
			}
		});
		onlbsbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(12);
				userSetting.setLbs(1);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "lbs");
			}
		});
		offlbsbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchBtnBackground(13);
				userSetting.setLbs(0);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "lbs");
			}
		});
		onavbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchBtnBackground(14);
				userSetting.setAv(1);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "av");
			}
		});
		offavbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchBtnBackground(15);
				userSetting.setAv(0);
				UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting, "av");
			}
		});
		
		// Both extra buttons reuse the start and end pickers, which write to date_beginBtn and
		// date_endBtn.
		s_date_beginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openStartDate();
			}
		});
		s_date_endBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openEndDate();
			}
		});
		
		
		
		// Today preset. It starts selected, which matches the texts set at the end of initCenter,
		// and it sets the range from 00:00 to 23:59 of the current date.
		date_leftBtn = (Button) centerView.findViewById(R.id.date_leftBtn);
		date_leftBtn.setSelected(true);
		date_leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(4);
				// A new formatter on each tap; SimpleDateFormat uses the default time zone, so
				// "today" is the device's local date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				date_beginBtn.setText(sdf.format(date) + " 00:00");
				date_endBtn.setText(sdf.format(date) + " 23:59");
			}
		});

		date_rightBtn = (Button) centerView.findViewById(R.id.date_rightBtn);
		date_rightBtn.setSelected(false);
		date_rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(5);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				// Subtracts 86,400,000 ms (24 * 60 * 60 * 1000, which fits in an int) to get the
				// same clock time one day earlier, then formats that date with the same 00:00 and
				// 23:59 bounds.
				date.setTime(date.getTime()-24*60*60*1000);
				date_beginBtn.setText(sdf.format(date) + " 00:00");
				date_endBtn.setText(sdf.format(date) + " 23:59");
			}
		});

		huifangBtn = (Button) centerView.findViewById(R.id.huifangBtn);
		// Shows a toast and stops when no vehicle is selected. Otherwise playBackType 2 starts
		// TrackActivity and any other value starts TrackOldActivity; both get the vehicle id, the
		// name, the mode and the two times.
		huifangBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EXRootActivity rootActivity = (EXRootActivity)getActivity();
				Vehicle vehicle = selectVehicle;

				if(vehicle == null) {
					ToastUtils.show(context, "未找到此设备");
					return;
				}
				Intent intent;
				if(playBackType == 2) {
					intent = new Intent(rootActivity,TrackActivity.class);
				} else {
					intent = new Intent(rootActivity,TrackOldActivity.class);
				}
				intent.putExtra("vhcId", vehicle.getId());
				intent.putExtra("vhcName", vehicle.getName());
				// The button texts hold minutes only, so seconds are appended to make full times:
				// a start of "08:05" becomes "08:05:00" and an end of "23:59" becomes "23:59:59",
				// which takes in the whole last minute.
				intent.putExtra("bTime", date_beginBtn.getText().toString()+":00");
				intent.putExtra("eTime", date_endBtn.getText().toString()+":59");
				intent.putExtra("playBackType", playBackType);
				rootActivity.startActivity(intent);

			}
		});

		// The starting range runs from 00:00 to 23:59 of the current date, the same texts that the
		// today preset writes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		date_beginBtn = (Button) centerView.findViewById(R.id.date_beginBtn);
		date_beginBtn.setText(sdf.format(date)+ " 00:00" );
		date_beginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openStartDate();
			}
		});
		date_endBtn = (Button) centerView.findViewById(R.id.date_endBtn);
		date_endBtn.setText(sdf.format(date)+ " 23:59" );
		date_endBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openEndDate();
			}
		});
		
		trackmoresettingrelat = (RelativeLayout) centerView.findViewById(R.id.trackmoresettingrelat);
		trackmoresettingbtn = (TextView) centerView.findViewById(R.id.trackmoresettingbtn);
		trackmoresettingcontent = (LinearLayout) centerView.findViewById(R.id.trackmoresettingcontent);
		
		// Opens the extra settings once: the trigger row is hidden and the content is shown. No
		// listener hides them again.
		trackmoresettingbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!trackmoresettingcontent.isShown()) {
					trackmoresettingrelat.setVisibility(View.GONE);
					trackmoresettingcontent.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	
	/**
	 * The index picks one of seven groups whose buttons exclude each other: 1–3 mode buttons, 4–5
	 * date presets, 6–7 allpark/nopark, 8–9 gpstime/recvtime, 10–11 jiupian, 12–13 lbs and 14–15
	 * av. The chosen button gets the selected state and white text, and its partners get the
	 * unselected state and ex_login_ziti text. Any other index changes nothing.
	 */
	public void switchBtnBackground(int index){
		
		Resources resources = getResources();
		int ex_selected = resources.getColor(R.color.white);//选中时的文字颜色
		int ex_unselect = resources.getColor(R.color.ex_login_ziti);//未选中时的文字颜色
		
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
		}else if(index==4){
			date_leftBtn.setSelected(true);
			date_rightBtn.setSelected(false);
			date_leftBtn.setTextColor(ex_selected);
			date_rightBtn.setTextColor(ex_unselect);
		}else if(index==5){
			date_leftBtn.setSelected(false);
			date_rightBtn.setSelected(true);
			date_leftBtn.setTextColor(ex_unselect);
			date_rightBtn.setTextColor(ex_selected);
		}else if(index==6) {
			allparkbtn.setSelected(true);
			noparkbtn.setSelected(false);
			allparkbtn.setTextColor(ex_selected);
			noparkbtn.setTextColor(ex_unselect);
		}else if(index==7) {
			allparkbtn.setSelected(false);
			noparkbtn.setSelected(true);
			allparkbtn.setTextColor(ex_unselect);
			noparkbtn.setTextColor(ex_selected);
		}else if(index == 8) {
			guiji_gpstime.setSelected(true);
			guiji_recvtime.setSelected(false);
			guiji_gpstime.setTextColor(ex_selected);
			guiji_recvtime.setTextColor(ex_unselect);
		}else if(index == 9) {
			guiji_gpstime.setSelected(false);
			guiji_recvtime.setSelected(true);
			guiji_gpstime.setTextColor(ex_unselect);
			guiji_recvtime.setTextColor(ex_selected);
		}else if(index == 10) {
			onjiupianbtn.setSelected(true);
			offjiupianbtn.setSelected(false);
			onjiupianbtn.setTextColor(ex_selected);
			offjiupianbtn.setTextColor(ex_unselect);
		}else if(index == 11) {
			onjiupianbtn.setSelected(false);
			offjiupianbtn.setSelected(true);
			onjiupianbtn.setTextColor(ex_unselect);
			offjiupianbtn.setTextColor(ex_selected);
		}else if(index == 12) {
			onlbsbtn.setSelected(true);
			offlbsbtn.setSelected(false);
			onlbsbtn.setTextColor(ex_selected);
			offlbsbtn.setTextColor(ex_unselect);
		}else if(index == 13) {
			onlbsbtn.setSelected(false);
			offlbsbtn.setSelected(true);
			onlbsbtn.setTextColor(ex_unselect);
			offlbsbtn.setTextColor(ex_selected);
		}else if(index == 14) {
			onavbtn.setSelected(true);
			offavbtn.setSelected(false);
			onavbtn.setTextColor(ex_selected);
			offavbtn.setTextColor(ex_unselect);
		}else if(index == 15) {
			onavbtn.setSelected(false);
			offavbtn.setSelected(true);
			onavbtn.setTextColor(ex_unselect);
			offavbtn.setTextColor(ex_selected);
		}
		
	}
	
	/**
	 * Opens a date and time dialog preset from the text of date_beginBtn and writes the confirmed
	 * choice back as "yyyy-MM-dd HH:mm". Closing the dialog without confirming leaves the text
	 * unchanged.
	 */
	public void openStartDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		builder.setView(view);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Appends ":00" so the text, which holds minutes only, matches the pattern with
			// seconds. If parsing fails, the exception is ignored and the pickers start at the
			// current time from Calendar.getInstance().
			cal.setTime(sdf.parse(date_beginBtn.getText().toString() + ":00"));
		} catch (ParseException e) {
		}
		// Calendar.MONTH is zero-based, as DatePicker expects, so no change is needed here; the +1
		// appears only when the result is formatted.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d-%02d-%02d",datePicker.getYear(), 
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				sb.append(" ");
				// Hours and minutes below 10 get a leading zero, e.g. hour 7 and minute 5 give
				// "07:05", so the pattern above can parse the text the next time the dialog opens.
				sb.append(timePicker.getCurrentHour() >= 10 ? timePicker.getCurrentHour() : "0"+timePicker.getCurrentHour())
				.append(":")
				.append(timePicker.getCurrentMinute() >= 10 ? timePicker.getCurrentMinute() : "0"+timePicker.getCurrentMinute());
				date_beginBtn.setText(sb);
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Works like openStartDate but reads from and writes to date_endBtn; huifangBtn later appends
	 * ":59" to this text instead of ":00".
	 */
	public void openEndDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		builder.setView(view);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// ":00" is added here only for parsing; the result text again holds just hours and
			// minutes, so the seconds are dropped.
			cal.setTime(sdf.parse(date_endBtn.getText().toString() + ":00"));
		} catch (ParseException e) {
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d-%02d-%02d",datePicker.getYear(), 
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				sb.append(" ");
				sb.append(timePicker.getCurrentHour() >= 10 ? timePicker.getCurrentHour() : "0"+timePicker.getCurrentHour())
				.append(":")
				.append(timePicker.getCurrentMinute() >= 10 ? timePicker.getCurrentMinute() : "0"+timePicker.getCurrentMinute());
				date_endBtn.setText(sb);
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
}
