/*
 * Shows vehicles and map markers sorted into groups, on a sliding menu with a center panel of
 * groups and a right panel with the members of one group. A tap on a group in the center panel
 * fills the right panel through the shared handler, which filters vehicles by the mode stored in
 * EXData.chooseset. That mode is set by the four "all / online / offline / overdue" buttons on
 * each panel. Counts shown on those buttons are refreshed from shared EXData lists on each
 * broadcast, by a server request on every tenth broadcast, and by a three-minute polling thread
 * that runs only between onResume and onPause. A long press on a marker group opens a bottom
 * dialog, then a confirmation dialog, and ends in a server delete that removes the group from
 * EXData.biaozhu_tree_data.
 */
package cn.lantaria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.adapter.EXBiaoZhuAdapter;
import cn.lantaria.adapter.EXBiaoZhuFenZuAdapter;
import cn.lantaria.adapter.EXSheBeiAdapter;
import cn.lantaria.adapter.EXSheBeiFenZuAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class EXTabFenZuFm extends Fragment implements AdapterView.OnItemLongClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Root sliding menu built in onCreateView; the refresh methods check it for null because they
	 * may be called before the view exists.
	 */
	public SlidingMenu		ex_tab_fenzu;
	private TextView		vhcallbtn;
	private TextView		vhconlinebtn;
	private TextView		vhcoffbtn;
	private TextView		vhcoverbtn;
	private ListView		shebeilistview;
	private ListView		shebeiFenZulistview;
	private EXSheBeiAdapter			shebeiAdapter;
	private EXSheBeiFenZuAdapter	shebeiFenZuAdapter;

	private AlertDialog		dlg;
	private AlertDialog		dlgd;
	private EditText		et_danxiang;
	private EditText		et_fenzu;
	private Button			leftSheBeiBtn;
	private Button			rightBiaoZhuBtn;
	private Context				context;
	private TextView		vhcrightallbtn;
	private TextView		vhcrightonlinebtn;
	private TextView		vhcrightoffbtn;
	private TextView		vhcrightoverbtn;
	private Dialog dialog ;
	private LinearLayout	vhczaixiantongjiLayout;
	/**
	 * Last online count from getVhcOnline; static, so every instance of this fragment sees and
	 * overwrites the same value.
	 */
	private static int		vhconlines			= 0;
	private ListView		biaozhulistview;
	private ListView		biaozhuFenZulistview;
	private EXBiaoZhuAdapter		biaozhuAdapter;
	private EXBiaoZhuFenZuAdapter	biaozhuFenZuAdapter;

	private LinearLayout	vhcrightzaixiantongjiLayout;
	private TextView		tv_title;
	private Dialog			loginDialog			= null;
	/**
	 * Hold the member count and id of the marker group last long-pressed; the delete dialog and
	 * deleteMarkerGroup read them later, so a new long press before confirming changes which group
	 * gets deleted.
	 */
	private int				_i					= 0;
	private Button			btn_back;
	private int			count;
	private MarkerGroup		biaozhuSelectGroup;
	private Group			shebeiSelectGroup;
	private int				gid					= 0;
	/**
	 * Position of the last vehicle tapped in the right list; the broadcast receiver scrolls back
	 * to it when it is past 5.
	 */
	private int				currindex			= 0;
	/**
	 * Counts refresh broadcasts so only every tenth one triggers a server request; static, so the
	 * count carries across instances.
	 */
	public static int		calccount			= 0;
	private RefreshVhcReceiver refreshvhcreceiver;
	/**
	 * Identity token for the polling thread: the loop runs only while it is the thread stored
	 * here, so clearing this field in onPause stops the old thread even if onResume has already
	 * started a new one.
	 */
	private volatile Thread	pollThread;
	private boolean			fist				= true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this.getActivity();
		// The receiver is registered on the activity context here and unregistered in onDestroy,
		// so it keeps receiving broadcasts while the view is gone; its work touches views through
		// null checks and try blocks.
		refreshvhcreceiver = new RefreshVhcReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("cn.lantaria.vhc.fenzu.refresh");
		context.registerReceiver(refreshvhcreceiver, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		ex_tab_fenzu= (SlidingMenu) inflater.inflate(R.layout.ex_tab_fenzu, container, false);
		// Integer division rounds the width down to a multiple of 5, e.g. 1082 / 5 * 5 = 1080.
		ex_tab_fenzu.setAlignScreenWidth(dm.widthPixels/5*5);
		View leftView = inflater.inflate(R.layout.ex_tab_fenzu_left, null);
		ex_tab_fenzu.setLeftView(leftView, 10);
		View rightView = inflater.inflate(R.layout.ex_tab_fenzu_right, null);
		ex_tab_fenzu.setRightView(rightView);
		View centerView = inflater.inflate(R.layout.ex_tab_fenzu_center, null);
		ex_tab_fenzu.setCenterView(centerView);
		// The right panel is set up first, so the right-panel fields that the center handlers use
		// (shebeilistview, tv_title, et_danxiang) exist before any center listener can fire; the
		// counts are then written into the center buttons just created.
		initRight(rightView);
		initCenter(centerView);
		this.UpdateGroupTopOnline();
		return ex_tab_fenzu;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// shebeiAdapter is created in initRight, so this needs onCreateView to have run, which the
		// fragment lifecycle ensures before onResume.
		shebeiAdapter.notifyDataSetChanged();
		EXData.timeLoop = true;
		pollThread = new Thread(new ThreadShow());
		pollThread.start(); //线程启动
	}
	
	class ThreadShow implements Runnable { //线程内部类
		@Override
		public void run() {
			// Waits 180000 ms (three minutes) before each request, so the first poll comes three
			// minutes after resume. An interrupt from onPause ends the sleep with an exception,
			// which is caught here, and then the loop condition is false, so the thread exits.
			while (EXData.timeLoop && Thread.currentThread() == pollThread) {
				try {
					Thread.sleep(180000);
					timeData();
					System.out.println("send...");
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Setting timeLoop to false and clearing pollThread both end the loop; the interrupt wakes
		// the thread from its sleep so it stops now instead of after up to three minutes.
		EXData.timeLoop = false;
		Thread t = pollThread;
		pollThread = null;
		if (t != null) {
			t.interrupt();
		}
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
		if(refreshvhcreceiver!=null){
			context.unregisterReceiver(refreshvhcreceiver);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("CCCCCCCCCC____onDetach");
	}
	
	/**
	 * Asks the server at EXData.sip for the user's online vehicle count and writes it into the
	 * center online and offline buttons. Offline is the size of EXData.shebeiId_list minus the
	 * online count, e.g. 50 ids and 30 online show offline (20). Failures and a false "success"
	 * leave the buttons unchanged.
	 */
	public void getVhcOnline(int uid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "getVhcOnlineCount");
		params.addBodyParameter("uid", "" + uid);
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						if (result != null) {
							// 车辆数据
							JSONObject json = HelpUtil.getJSONObject(result);
							try {
								System.out.println();
								if (json.getBoolean("success")) {
									// Falls back to 0 when the "online" key cannot be read.
									vhconlines = HelpUtil.convertIntKey(json,
											"online", 0);
									vhconlinebtn.setText(context
											.getString(R.string.vhconline)
											+ "("
											+ vhconlines
											+ ")");
									vhcoffbtn.setText(context
											.getString(R.string.vhcoff)
											+ "("
											+ (EXData.shebeiId_list.size() - vhconlines)
											+ ")");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	/**
	 * Toggles the two tabs of the center panel: true highlights the device tab, false highlights
	 * the marker tab; the selected tab gets white text.
	 */
	public void switchBtnBackground(boolean boo) {
		Resources res = getResources();
		int ex_selected = res.getColor(R.color.white);
		int ex_unselect = res.getColor(R.color.ex_login_ziti);
		if (boo) {
			leftSheBeiBtn.setSelected(true);
			rightBiaoZhuBtn.setSelected(false);
			leftSheBeiBtn.setTextColor(ex_selected);
			rightBiaoZhuBtn.setTextColor(ex_unselect);
		} else {
			rightBiaoZhuBtn.setSelected(true);
			leftSheBeiBtn.setSelected(false);
			rightBiaoZhuBtn.setTextColor(ex_selected);
			leftSheBeiBtn.setTextColor(ex_unselect);
		}
	}
	
	/**
	 * Indices 1–4 highlight the center filter buttons and 5–8 the matching right-panel buttons.
	 * The filter mode stored in EXData.chooseset is always 1–4: e.g. index 6 (right online) stores
	 * 2, the same mode as index 2. Other index values still store the mode but highlight nothing.
	 */
	public void switchBtnBackground(int index) {
		Resources res = getResources();
		int ex_selected = res.getColor(R.color.ex_login_ziti);
		int ex_unselect = res.getColor(R.color.black);
		if(index>4){
			EXData.chooseset=(index - 4);
		}else{
			EXData.chooseset=index;
		}
		if (index == 1) {
			vhcallbtn.setSelected(true);
			vhconlinebtn.setSelected(false);
			vhcoffbtn.setSelected(false);
			vhcoverbtn.setSelected(false);
			
			vhcallbtn.setTextColor(ex_selected);
			vhconlinebtn.setTextColor(ex_unselect);
			vhcoffbtn.setTextColor(ex_unselect);
			vhcoverbtn.setTextColor(ex_unselect);
		} else if (index == 2) {
			vhcallbtn.setSelected(false);
			vhconlinebtn.setSelected(true);
			vhcoffbtn.setSelected(false);
			vhcoverbtn.setSelected(false);
			
			vhcallbtn.setTextColor(ex_unselect);
			vhconlinebtn.setTextColor(ex_selected);
			vhcoffbtn.setTextColor(ex_unselect);
			vhcoverbtn.setTextColor(ex_unselect);
		} else if (index == 3) {
			vhcallbtn.setSelected(false);
			vhconlinebtn.setSelected(false);
			vhcoffbtn.setSelected(true);
			vhcoverbtn.setSelected(false);
			
			vhcallbtn.setTextColor(ex_unselect);
			vhconlinebtn.setTextColor(ex_unselect);
			vhcoffbtn.setTextColor(ex_selected);
			vhcoverbtn.setTextColor(ex_unselect);
		} else if (index == 4) {
			vhcallbtn.setSelected(false);
			vhconlinebtn.setSelected(false);
			vhcoffbtn.setSelected(false);
			vhcoverbtn.setSelected(true);
			
			vhcallbtn.setTextColor(ex_unselect);
			vhconlinebtn.setTextColor(ex_unselect);
			vhcoffbtn.setTextColor(ex_unselect);
			vhcoverbtn.setTextColor(ex_selected);
		} else if (index == 5) {
			vhcrightallbtn.setSelected(true);
			vhcrightonlinebtn.setSelected(false);
			vhcrightoffbtn.setSelected(false);
			vhcrightoverbtn.setSelected(false);
			
			vhcrightallbtn.setTextColor(ex_selected);
			vhcrightonlinebtn.setTextColor(ex_unselect);
			vhcrightoffbtn.setTextColor(ex_unselect);
			vhcrightoverbtn.setTextColor(ex_unselect);
		} else if (index == 6) {
			vhcrightallbtn.setSelected(false);
			vhcrightonlinebtn.setSelected(true);
			vhcrightoffbtn.setSelected(false);
			vhcrightoverbtn.setSelected(false);
			
			vhcrightallbtn.setTextColor(ex_unselect);
			vhcrightonlinebtn.setTextColor(ex_selected);
			vhcrightoffbtn.setTextColor(ex_unselect);
			vhcrightoverbtn.setTextColor(ex_unselect);
		} else if (index == 7) {
			vhcrightallbtn.setSelected(false);
			vhcrightonlinebtn.setSelected(false);
			vhcrightoffbtn.setSelected(true);
			vhcrightoverbtn.setSelected(false);
			
			vhcrightallbtn.setTextColor(ex_unselect);
			vhcrightonlinebtn.setTextColor(ex_unselect);
			vhcrightoffbtn.setTextColor(ex_selected);
			vhcrightoverbtn.setTextColor(ex_unselect);
		} else if (index == 8) {
			vhcrightallbtn.setSelected(false);
			vhcrightonlinebtn.setSelected(false);
			vhcrightoffbtn.setSelected(false);
			vhcrightoverbtn.setSelected(true);
			
			vhcrightallbtn.setTextColor(ex_unselect);
			vhcrightonlinebtn.setTextColor(ex_unselect);
			vhcrightoffbtn.setTextColor(ex_unselect);
			vhcrightoverbtn.setTextColor(ex_selected);
		}
	}
	
	/**
	 * 中间菜单
	 */
	public void initCenter(View centerView) {
		// The same search box filters either device groups or marker groups, depending on which
		// group list is showing.
		et_fenzu = (EditText) centerView.findViewById(R.id.editText_search);
		et_fenzu.setHint(getResources().getString(R.string.ex_jiankong_sousuo)
				+ getResources().getString(R.string.ex_fenzu));
		vhcallbtn = (TextView) centerView.findViewById(R.id.vhcallbtn);
		vhcallbtn.setOnClickListener(this);
		vhconlinebtn = (TextView) centerView.findViewById(R.id.vhconlinebtn);
		vhconlinebtn.setOnClickListener(this);
		vhcoffbtn = (TextView) centerView.findViewById(R.id.vhcoffbtn);
		vhcoffbtn.setOnClickListener(this);
		vhcoverbtn = (TextView) centerView.findViewById(R.id.vhcoverbtn);
		vhcoverbtn.setOnClickListener(this);
		// Restores the filter mode kept in EXData, so the highlighted center button survives the
		// view being rebuilt.
		this.switchBtnBackground(EXData.chooseset.intValue());
		vhczaixiantongjiLayout = (LinearLayout) centerView.findViewById(R.id.vhczaixiantongjiLayout);
		vhczaixiantongjiLayout.setVisibility(View.VISIBLE);
		et_fenzu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// A visibility of 0 is View.VISIBLE, so this branch runs while the device group
				// list is showing. Matching is a case-insensitive substring test on the group
				// name; an empty query matches every group because indexOf of an empty string is
				// 0.
				if (shebeiFenZulistview.getVisibility() == 0) {
					List<Group> list = new ArrayList<Group>();
					String value = et_fenzu.getText().toString();
					if (EXData.shebei_tree_data.size()>0) {
						shebeilistview.setVisibility(0);
					}
					for (Group group : EXData.shebei_tree_data) {
						if (group.getName().toUpperCase()
								.indexOf(value.toUpperCase()) > -1) {
							list.add(group);
						}
					}
					shebeiFenZuAdapter.setList(list);
					// The device group adapter is redrawn through handler message 6, while the
					// marker branch below notifies its adapter directly.
					handler.sendEmptyMessage(6);
				} else {
					List<MarkerGroup> list = new ArrayList<MarkerGroup>();
					String value = et_fenzu.getText().toString();
					for (MarkerGroup group : EXData.biaozhu_tree_data) {
						if (group.getName().toUpperCase()
								.indexOf(value.toUpperCase()) > -1) {
							list.add(group);
						}
					}
					biaozhuFenZuAdapter.setList(list);
					biaozhuFenZuAdapter.notifyDataSetChanged();
				}
			}
		});
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		shebeiFenZulistview=(ListView)centerView.findViewById(R.id.shebeiFenZulistview);
		shebeiFenZuAdapter = new EXSheBeiFenZuAdapter(mInflater, EXData.shebei_tree_data);
		shebeiFenZulistview.setAdapter(shebeiFenZuAdapter);
		shebeiFenZulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				ex_tab_fenzu.showRightView();
				// Reads from the adapter's current list, which may be a search result, so the
				// position matches what the user tapped.
				shebeiSelectGroup = shebeiFenZuAdapter.getList().get(position);
				UpdateVhcTopOnline();
				vhcrightzaixiantongjiLayout.setVisibility(View.VISIBLE);
				// Adds 4 to show the current filter mode on the right panel, e.g. mode 2 (online)
				// highlights right button 6. Message 5 then fills the right list with the group's
				// vehicles filtered by that mode.
				switchBtnBackground(EXData.chooseset.intValue()+4);
				handler.sendEmptyMessage(5);
			}
		});
		biaozhuFenZulistview=(ListView)centerView.findViewById(R.id.biaozhuFenZulistview);
		biaozhuFenZuAdapter = new EXBiaoZhuFenZuAdapter(mInflater, EXData.biaozhu_tree_data);
		biaozhuFenZulistview.setAdapter(biaozhuFenZuAdapter);
		biaozhuFenZulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only one of the two right lists is visible at a time; the right search box and
				// the scroll listener use shebeilistview's visibility to decide which data they
				// work on.
				shebeilistview.setVisibility(View.GONE);
				biaozhulistview.setVisibility(View.VISIBLE);
				biaozhuSelectGroup = biaozhuFenZuAdapter.getList().get(position);
				tv_title.setText(biaozhuSelectGroup.getName());
				et_danxiang.setHint(getActivity().getResources().getString(
						R.string.ex_jiankong_sousuo)
						+ getActivity().getResources().getString(
								R.string.ex_jiankong_biaozhu));
				biaozhuAdapter.setList(biaozhuSelectGroup.getList());
				biaozhuAdapter.notifyDataSetChanged();
				ex_tab_fenzu.showRightView();
				// Markers have no online state, so the count bar is hidden for marker groups.
				vhcrightzaixiantongjiLayout.setVisibility(View.GONE);
			}
		});
		// Only marker groups take long presses; onItemLongClick casts the item to MarkerGroup,
		// which fits this adapter.
		biaozhuFenZulistview.setOnItemLongClickListener(this);
		leftSheBeiBtn = (Button) centerView.findViewById(R.id.leftBtn);
		leftSheBeiBtn.setSelected(true);
		leftSheBeiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(true);
				shebeiFenZulistview.setVisibility(View.VISIBLE);
				biaozhuFenZulistview.setVisibility(View.GONE);
				vhczaixiantongjiLayout.setVisibility(View.VISIBLE);
			}
		});
		rightBiaoZhuBtn = (Button) centerView.findViewById(R.id.rightBtn);
		rightBiaoZhuBtn.setSelected(false);
		rightBiaoZhuBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switchBtnBackground(false);
				shebeiFenZulistview.setVisibility(View.GONE);
				biaozhuFenZulistview.setVisibility(View.VISIBLE);
				vhczaixiantongjiLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 右侧菜单
	 */
	public void initRight(View rightView) {
		et_danxiang = (EditText) rightView.findViewById(R.id.editText_search);
		vhcrightallbtn = (TextView) rightView.findViewById(R.id.vhcrightallbtn);
		vhcrightallbtn.setOnClickListener(this);
		vhcrightonlinebtn = (TextView) rightView.findViewById(R.id.vhcrightonlinebtn);
		vhcrightonlinebtn.setOnClickListener(this);
		vhcrightoffbtn = (TextView) rightView.findViewById(R.id.vhcrightoffbtn);
		vhcrightoffbtn.setOnClickListener(this);
		vhcrightoverbtn = (TextView) rightView.findViewById(R.id.vhcrightoverbtn);
		vhcrightoverbtn.setOnClickListener(this);
		vhcrightzaixiantongjiLayout = (LinearLayout) rightView.findViewById(R.id.vhcrightzaixiantongjiLayout);
		vhcrightzaixiantongjiLayout.setVisibility(View.VISIBLE);
		// With a non-blank query, this searches every group in the shared tree, not only the
		// selected one, and sets adapter type 2. Vehicles match on name or gprs, markers on name
		// only, case-insensitively. A blank query restores the selected group's full list with
		// type 0 and its name as the title. Nothing happens until a group has been selected.
		et_danxiang.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if (shebeilistview.getVisibility() == 0) {
					if (shebeiSelectGroup != null) {
						List<Vehicle> list = new ArrayList<Vehicle>();
						String value = et_danxiang.getText().toString();
						if (!value.trim().equals("")) {
							tv_title.setText(getActivity().getResources().getString(R.string.ex_jiankong_sousuo));
							for (Group group : EXData.shebei_tree_data) {
								for (Vehicle vehicle : group.getList()) {
									if (vehicle.getName().toUpperCase().indexOf(value.toUpperCase()) > -1
											|| vehicle.getGprs().toUpperCase().indexOf(value.toUpperCase()) > -1) {
										list.add(vehicle);
									}
								}
							}
							shebeiAdapter.setList(list);
							shebeiAdapter.setType(2);
						} else {
							tv_title.setText(shebeiSelectGroup.getName());
							shebeiAdapter.setList(shebeiSelectGroup.getList());
							shebeiAdapter.setType(0);
						}
						shebeiAdapter.notifyDataSetChanged();
					}
				} else {
					if (biaozhuSelectGroup != null) {
						List<MapMarker> list = new ArrayList<MapMarker>();
						String value = et_danxiang.getText().toString();
						if (!value.trim().equals("")) {
							tv_title.setText(getActivity().getResources().getString(R.string.ex_jiankong_sousuo));
							for (MarkerGroup markerGroup : EXData.biaozhu_tree_data) {
								for (MapMarker mMarker : markerGroup.getList()) {
									if (mMarker.getName().toUpperCase().indexOf(value.toUpperCase()) > -1) {
										list.add(mMarker);
									}
								}
							}
							biaozhuAdapter.setList(list);
							biaozhuAdapter.setType(2);
						} else {
							tv_title.setText(biaozhuSelectGroup.getName());
							biaozhuAdapter.setList(biaozhuSelectGroup.getList());
							biaozhuAdapter.setType(0);
						}
						biaozhuAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		btn_back = (Button) rightView.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ex_tab_fenzu.showCenterView();
			}
		});
		tv_title = (TextView) rightView.findViewById(R.id.tv_title);
		
		shebeilistview = (ListView) rightView.findViewById(R.id.shebeilistview);
		// Runs once at setup, so the hint reflects the layout's initial visibility; group taps
		// later reset the hint.
		if (shebeilistview.getVisibility() == 0) {
			et_danxiang.setHint(getResources().getString(R.string.ex_jiankong_sousuo) + getResources().getString(R.string.ex_jiankong_shebei));
		} else {
			et_danxiang.setHint(getResources().getString(R.string.ex_jiankong_sousuo) + getResources().getString(R.string.ex_jiankong_biaozhu));
		}
		shebeilistview.setOnScrollListener(this);
		shebeiAdapter = new EXSheBeiAdapter(getActivity(),new ArrayList<Vehicle>(), 0);
		shebeilistview.setAdapter(shebeiAdapter);
		shebeilistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Intent	intent	= null;
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Saved so the refresh receiver can scroll back to this row after a data refresh.
				currindex=position;
				EXRootActivity activity = (EXRootActivity) getActivity();
				// Switches the root activity to its first tab before asking it to show the tapped
				// vehicle by id.
				activity.rgs.check(R.id.tab_rb_a);
				activity.showSheBei(shebeiAdapter.getList().get(position).getId());
			}
		});

		biaozhulistview = (ListView) rightView.findViewById(R.id.biaozhulistview);
		biaozhuAdapter = new EXBiaoZhuAdapter(getActivity(),new ArrayList<MapMarker>(), 0);
		biaozhulistview.setAdapter(biaozhuAdapter);
		biaozhulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				EXRootActivity activity = (EXRootActivity) getActivity();
				activity.rgs.check(R.id.tab_rb_a);
				// The marker is shown in whichever map fragment the activity has created;
				// jianKongFm is tried first.
				if (activity.jianKongFm != null) {
					activity.jianKongFm.showBiaoZhuInfo(biaozhuAdapter.getList().get(position).getId());
				} else if (activity.jianKongBaiduFm != null) {
					activity.jianKongBaiduFm.showBiaoZhuInfo(biaozhuAdapter.getList().get(position).getId());
				}
			}
		});
	}
	
	/**
	 * Redraws the device group list if the view has been built and closes loginDialog if one has
	 * been set.
	 */
	public void refreshSheBeiFenZu() {
		if (shebeiFenZuAdapter != null) {
			this.handler.sendEmptyMessage(6);
		}
		if (loginDialog != null) {
			loginDialog.cancel();
		}
	}
	
	/**
	 * Returns to the center panel and gives the marker group adapter a fresh copy of the whole
	 * tree, which replaces any search result it was showing.
	 */
	public void refreshBiaoZhuFenZu() {
		if (ex_tab_fenzu != null) {
			ex_tab_fenzu.showCenterView();
		}
		if (biaozhuFenZuAdapter != null) {
			List<MarkerGroup> list = new ArrayList<MarkerGroup>();
			for (MarkerGroup group : EXData.biaozhu_tree_data) {
				list.add(group);
			}
			biaozhuFenZuAdapter.setList(list);
			biaozhuFenZuAdapter.notifyDataSetChanged();
		}
		if (loginDialog != null) {
			loginDialog.cancel();
		}
	}
	
	@Override
	public boolean onItemLongClick(final AdapterView<?> adapter, View view,final int index, long pos) {
		MarkerGroup mg = (MarkerGroup) adapter.getAdapter().getItem(index);
		if (mg.isOperate()) {
			count = mg.getList().size();
			gid = mg.getId();
			biaozhuFenZuAdapter.setSelectItem(index);
			handler.sendEmptyMessage(0);
			showDialog(getActivity());
		} else {
			ToastUtils.show(getActivity(), getResources().getString(R.string.wupower));
		}
		return true;
	}
	
	/**
	 * Builds a full-width dialog anchored to the bottom of the screen. The content layout is set
	 * after show() so it replaces the dialog's default content. The update option is hidden, which
	 * leaves delete and cancel, both handled in onClick.
	 */
	public void showDialog(Activity activity) {
		dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.item_client_update);
		window.setGravity(Gravity.BOTTOM);
		TextView client_update = (TextView) window.findViewById(R.id.client_update);
		TextView client_del = (TextView) window.findViewById(R.id.client_del);
		TextView client_cancel = (TextView) window.findViewById(R.id.client_cancel);
		
		client_update.setVisibility(View.GONE);
		client_update.setOnClickListener(this);
		client_del.setOnClickListener(this);
		client_cancel.setOnClickListener(this);
	}
	
	/**
	 * Dispatches clicks from the filter buttons of both panels and from the buttons in the two
	 * dialogs, all of which register this fragment as their listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vhcallbtn:
			switchBtnBackground(1);
			this.handler.sendEmptyMessage(6);
			break;
		case R.id.vhconlinebtn:
			switchBtnBackground(2);
			this.handler.sendEmptyMessage(6);
			break;
		case R.id.vhcoffbtn:
			switchBtnBackground(3);
			this.handler.sendEmptyMessage(6);
			break;
		case R.id.vhcoverbtn:
			switchBtnBackground(4);
			this.handler.sendEmptyMessage(6);
			break;
		case R.id.vhcrightallbtn:
			switchBtnBackground(5);
			// Right-panel buttons also send 7 to refilter the selected group's vehicles, and 8 to
			// re-highlight the center button for the same mode.
			this.handler.sendEmptyMessage(6);
			this.handler.sendEmptyMessage(7);
			this.handler.sendEmptyMessage(8);
			break;
		case R.id.vhcrightonlinebtn:
			switchBtnBackground(6);
			this.handler.sendEmptyMessage(6);
			this.handler.sendEmptyMessage(7);
			this.handler.sendEmptyMessage(8);
			break;
		case R.id.vhcrightoffbtn:
			switchBtnBackground(7);
			this.handler.sendEmptyMessage(6);
			this.handler.sendEmptyMessage(7);
			this.handler.sendEmptyMessage(8);
			break;
		case R.id.vhcrightoverbtn:
			switchBtnBackground(8);
			this.handler.sendEmptyMessage(6);
			this.handler.sendEmptyMessage(7);
			this.handler.sendEmptyMessage(8);
			break;
		case R.id.client_del:
			// Only an empty group (count 0) goes on to the delete confirmation; a group that still
			// holds markers gets an error toast.
			if (count == 0) {
				showChooseDialog(getActivity(), getResources().getString(R.string.wenxintishi), getResources().getString(R.string.querenshanchu));
			} else {
				ToastUtils.show(getActivity(), getResources().getString(R.string.mgerror));
				dlg.cancel();
			}
			
			break;
		case R.id.client_cancel:
			dlg.cancel();
			break;
		case R.id.btn_ok:
			// The confirmation dialog is closed before the request starts; the loading dialog then
			// covers the wait.
			dlgd.cancel();
			deleteMarkerGroup();
			break;
		case R.id.btn_cancel:
			dlgd.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a deleteMarkerGroup request for gid to UtilData.address with the session's version,
	 * uid and key. Both outcomes hide the loading dialog. Only a "success" of true changes local
	 * data: the group with id gid is removed from EXData.biaozhu_tree_data and the center list is
	 * redrawn.
	 */
	private void deleteMarkerGroup() {
		dialog=	UpdateUi.createLoadingDialog(getActivity(), getResources().getString(R.string.dataSumbit));
				dialog.show();
		String url="http://"+ UtilData.address+":89/gpsonline/NBAPI";
		HttpUtils	 httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version+"".trim());
		params.addBodyParameter("method", "deleteMarkerGroup".trim());
		params.addBodyParameter("uid", EXData.uid+"".trim());
		params.addBodyParameter("key", EXData.key+"".trim());
		params.addBodyParameter("gid", gid+"".trim());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.hide();
				ToastUtils.show(getActivity(), getResources().getString(R.string.requestback));
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				dialog.hide();
				String result = res.result;
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							for (MarkerGroup group : EXData.biaozhu_tree_data) {
								if (group.getId().intValue() == gid) {
									EXData.biaozhu_tree_data.remove(group);
									// Stopping right after remove is needed: going on with the
									// for-each loop after removing from the list it walks would
									// throw a ConcurrentModificationException.
									break;
								}
							}
							refreshBiaoZhuFenZu();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 删除确认提示
	 */
	public void showChooseDialog(Activity activity, String title, String content) {
		// The action dialog is closed before the confirmation opens, so only one of the two is on
		// screen; the OK and cancel buttons come back to onClick as btn_ok and btn_cancel.
		dlg.cancel();
		dlgd = new AlertDialog.Builder(activity).create();
		dlgd.show();
		
		Window window = dlgd.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		TextView show_message_name = (TextView) window.findViewById(R.id.show_message_name);
		show_message_name.setText(title.toString());
		TextView show_message_content = (TextView) window.findViewById(R.id.show_message_content);
		show_message_content.setText(content.toString());
	}
	
	/**
	 * Handles the group refresh broadcast: it recounts the center buttons from EXData, scrolls the
	 * vehicle list back to the last tapped row, redraws that list, and every tenth broadcast asks
	 * the server for the online count.
	 */
	class RefreshVhcReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("cn.lantaria.vhc.fenzu.refresh")) {
				x.task().post(new Runnable() {
					@Override
					public void run() {
						UpdateGroupTopOnline();
						try {
							if(shebeilistview!=null&&currindex>5){
								shebeilistview.setSelection(currindex);
								shebeilistview.setSelected(true);
							}
							// The vehicle list is redrawn only when it has 100 rows or fewer; a
							// larger list is left as it is on this broadcast. An exception in this
							// block still sends the redraw.
							if(shebeiAdapter.getCount()>100){
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
						}
						// Applies only when EXData.kind is 0. E.g. with calccount at 9, the next
						// broadcast makes it 10, resets it to 0 and calls getVhcOnline.
						if(EXData.kind==0){
							calccount++;
							if(calccount>=10){
								calccount=0;
								getVhcOnline(EXData.uid);
							}
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Only the scroll position is passed on; the handler turns it into the list of visible
		// vehicle ids.
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = firstVisibleItem;
		msg.arg2 = visibleItemCount;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	
	/**
	 * Message codes: 0 and 1 redraw or invalidate the marker group list, 2 redraws the vehicle
	 * list, 3 records visible vehicle ids, 5 shows the selected device group, 6 redraws the device
	 * group list, 7 refilters the selected group and 8 re-highlights the center filter buttons.
	 */
	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(android.os.Message msg) {
									int visibleItemCount;
									int firstVisibleItem;
									switch (msg.what) {
									case 0:
										biaozhuFenZuAdapter.notifyDataSetChanged();
										break;
									case 1:
										biaozhuFenZuAdapter.notifyDataSetInvalidated();
										break;
									case 2:
										if(shebeiAdapter!=null){
											shebeiAdapter.notifyDataSetChanged();
										}
										break;
									case 3:
										try {
											firstVisibleItem = msg.arg1;
											visibleItemCount = msg.arg2;
											if(shebeiAdapter!=null){
												List<Vehicle> shebeilist=shebeiAdapter.getList();
												if(shebeilist!=null&&shebeilist.size()>0){
													// Rebuilds EXData.visualvids from the rows now on
													// screen as a query fragment, e.g. visible vehicles
													// 12 and 15 give "vid=12&vid=15". Vehicles with id 0
													// or less are skipped, and any exception is ignored.
													EXData.visualvids="";
													for (int i = firstVisibleItem; i < firstVisibleItem+visibleItemCount; i++) {
														Vehicle vhc = shebeilist.get(i);
														if(vhc!=null&&vhc.getId()>0){
															if(EXData.visualvids!="" && EXData.visualvids.length() > 0){
																EXData.visualvids = EXData.visualvids+"&vid="+vhc.getId();
															}else{
																EXData.visualvids = EXData.visualvids+"vid="+(vhc.getId());
															}
														}
													}
												}
											}
										} catch (Exception e) {
										}
										break;
									case 5:
										shebeilistview.setVisibility(View.VISIBLE);
										biaozhulistview.setVisibility(View.GONE);
										tv_title.setText(shebeiSelectGroup.getName());
										et_danxiang.setHint(getActivity().getResources().getString(R.string.ex_jiankong_sousuo)
												+ getActivity().getResources().getString(R.string.ex_jiankong_shebei));
										// Filtering uses the current EXData.chooseset, so the list
										// matches the highlighted filter button.
										shebeiAdapter.setList(getFilterVhcs(shebeiSelectGroup.getList()));
										shebeiAdapter.notifyDataSetChanged();
										break;
									case 6:
										if(shebeiFenZuAdapter!=null){
											shebeiFenZuAdapter.notifyDataSetChanged();
										}
										break;
									case 7:
										// No break at the end of this case, so message 7 goes on
										// to run case 8 as well and re-highlights the center
										// buttons.
										if(shebeiAdapter!=null&&shebeiSelectGroup!=null){
											shebeiAdapter.setList(getFilterVhcs(shebeiSelectGroup.getList()));
											shebeiAdapter.notifyDataSetChanged();
										}
									case 8:
										switchBtnBackground(EXData.chooseset.intValue());
										break;
									default:
										break;
									}
								}
							};
							
	/**
	 * 车辆根据筛选类型筛选
	 */
	public List<Vehicle> getFilterVhcs(List<Vehicle> list){
		// Mode 1 copies every vehicle, 2 keeps online ones, 3 offline ones, and 4 those whose
		// overdue days are 10 or fewer. Any other mode returns an empty list. E.g. in mode 3,
		// vehicles [online A, offline B] give [B]. The returned list is always a new one, so
		// changes to it do not reach the group's own list.
		List<Vehicle> vhcs=new ArrayList<Vehicle>();
		if(EXData.chooseset!=1){
			for(Vehicle vhc:list){
				if(EXData.chooseset==2){
					if(vhc.isOnline()){
						vhcs.add(vhc);
					}
				}
				if(EXData.chooseset==3){
					if(!vhc.isOnline()){
						vhcs.add(vhc);
					}
				}
				if(EXData.chooseset==4){
					if(vhc.getOverdueDays()<=10){
						vhcs.add(vhc);
					}
				}
			}
		}else{
			vhcs.addAll(list);
		}
		return vhcs;
	}
	
	/**
	 * 更新分组车辆统计
	 */
	public void UpdateGroupTopOnline(){
		x.task().post(new Runnable() {
			@Override
			public void run() {
				// overvhccount is copied before removeDuplicate, which removes from the list it is
				// given. shebeiId_list and onlinevhccount are passed directly, so they lose their
				// duplicates in place. Offline is distinct ids minus distinct online ids, e.g. ids
				// [1,2,2,3] and online [2,2] give all (3), online (1), offline (2).
				List listset = new ArrayList(EXData.overvhccount);
				vhcoverbtn.setText(context.getString(R.string.vhcover)
						+ "("+removeDuplicate(listset).size()+")");
				vhcallbtn.setText(context.getString(R.string.vhcall) 
						+ "("+ removeDuplicate(EXData.shebeiId_list).size()+")");
				vhconlinebtn.setText(context.getString(R.string.vhconline)
						+ "("+ removeDuplicate(EXData.onlinevhccount).size()+")");
				vhcoffbtn.setText(context.getString(R.string.vhcoff)
						+ "("+ (removeDuplicate(EXData.shebeiId_list).size()-removeDuplicate(EXData.onlinevhccount).size())+")");
			}
		});
	}
	/**
	 * 更新所选分组的车辆统计
	 */
	public void UpdateVhcTopOnline(){
		x.task().post(new Runnable() {
			@Override
			public void run() {
				// Counts come from the selected group's own fields, not from its list; offline is
				// total minus online, e.g. total 12 with 7 online gives offline (5).
				if (shebeiSelectGroup != null) {
					vhcrightoverbtn.setText(context.getString(R.string.vhcover)+ "("+ shebeiSelectGroup.getOvervhcs()+")");
					vhcrightallbtn.setText(context.getString(R.string.vhcall)+ "("+ shebeiSelectGroup.getTotal()+")");
					vhcrightonlinebtn.setText(context.getString(R.string.vhconline)+ "("+ shebeiSelectGroup.getOnlines()+")");
					vhcrightoffbtn.setText(context.getString(R.string.vhcoff)+ "("+ (shebeiSelectGroup.getTotal().intValue()-shebeiSelectGroup.getOnlines().intValue())+")");
				}
			}
		});
	}
	
	//去除重复元素
	public List removeDuplicate(List list) {
		// Keeps the first copy of each element, comparing with equals, and removes later copies
		// from the list passed in. It scans j from the end so a removal does not shift elements
		// not yet checked. E.g. [3,5,3,7,5] becomes [3,5,7]. The time taken grows with the square
		// of the size.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {
					list.remove(j);
				}
			} 
		}
		return list;
	}
	
	/**
	 * Called by the polling thread every three minutes. It asks the server for all, online and
	 * offline counts and writes them into the center buttons as the server sends them, while the
	 * overdue count still comes from a deduplicated copy of EXData.overvhccount. Failures and JSON
	 * errors leave the buttons unchanged.
	 */
	public void timeData(){
		String url="http://"+ UtilData.address+":89/gpsonline/NBAPI";
		HttpUtils	 httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("key",EXData.key);
		params.addBodyParameter("uid",String.valueOf(EXData.uid));
		params.addBodyParameter("sid",String.valueOf(EXData.sid));
		params.addBodyParameter("method", "getOfflineOrOnline");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						System.out.println("分组统计数据+"+ result);
						if (result != null) {
							// 车辆数据
							JSONObject json = HelpUtil.getJSONObject(result);
							try {
								boolean success = json.getBoolean("success");
								if (success) {
									List listset = new ArrayList(EXData.overvhccount);
									vhcoverbtn.setText(context.getString(R.string.vhcover) 
											+ "("+ removeDuplicate(listset).size() + ")");
									vhcallbtn.setText(context.getString(R.string.vhcall) 
											+ "("+ json.getString("vhccount") + ")");
									vhconlinebtn.setText(context.getString(R.string.vhconline) 
											+ "("+ json.getString("online") + ")");
									vhcoffbtn.setText(context.getString(R.string.vhcoff) 
											+ "("+ json.getString("offline") + ")");
									
								}
							}catch (JSONException e) {
								
							}
						}
					}
				});
	}
}
