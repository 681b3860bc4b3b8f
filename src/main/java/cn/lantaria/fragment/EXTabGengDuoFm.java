package cn.lantaria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.lantaria.activity.EXFanKuiActivity;
import cn.lantaria.activity.EXGaunYuActivity;
import cn.lantaria.activity.EXGuanLiActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.EXSheZhiActivity;
import cn.lantaria.activity.GongGaoActivity;
import cn.lantaria.activity.UserManagerActivity;
import cn.lantaria.adapter.EXGengDuoListViewAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.support.MessageActivty;
import cn.lantaria.layout.support.OfflineMapActivity;
import cn.lantaria.service.BadgeView;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "More" tab. It builds a menu whose entries depend on EXData.kind and login state, and routes
 * clicks by each entry's icon id. It also listens for message broadcasts to keep the unread badge
 * current.
 */
public class EXTabGengDuoFm extends Fragment {

	private View ex_tab_gengduo;
	private ListView ex_gengduoListView;
	private List<HashMap<String, Object>> gengduos = new ArrayList<HashMap<String, Object>>();
	private EXGengDuoListViewAdapter listViewAdapter;
	// 注销登录按钮
	private Button zhuxiaoBtn;
	// 需要一个BadgeView，绑定到需要显示提示个数的控件上
	private BadgeView badge;
	private boolean boo = false;

	private Broadcast broadcast;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once per fragment creation and handed to the adapter. Later changes to EXData.boo
		// show only after the fragment is recreated.
		boo = EXData.boo;

		// 接收消息广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.lantaria.chache.msgbroadcastdetail");
		broadcast = new Broadcast();
		// Registered on the host activity and paired with unregisterReceiver in onDestroy. It
		// stays active while the view is destroyed and recreated, so keep both calls in this pair
		// of callbacks.
		getActivity().registerReceiver(broadcast, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("DDDDDDDDD____onCreateView");
		ex_tab_gengduo = inflater.inflate(R.layout.ex_tab_gengduo, container,
				false);
		ex_gengduoListView = (ListView) ex_tab_gengduo
				.findViewById(R.id.ex_gengduoListView);
		// Rebuilt on every view creation, so the menu reflects kind and login state at that
		// moment.
		gengduos = new ArrayList<HashMap<String, Object>>();
		// One fixed server address and account name get a fixed menu without message or notice
		// entries, whatever kind is. EXData.sip and EXData.name must be non-null here.
		if (EXData.sip.equals("203.0.113.10")
				&& EXData.name.equals("示例建材公司")) {
			HashMap<String, Object> map_more25 = new HashMap<String, Object>();
			map_more25.put("title", getResources().getString(R.string.shezhi));
			map_more25.put("id", R.drawable.ex_more_setting);
			gengduos.add(map_more25);
			HashMap<String, Object> map_more3 = new HashMap<String, Object>();
			map_more3.put("title", getResources().getString(R.string.guanli));
			map_more3.put("id", R.drawable.ex_more_guanli);
			gengduos.add(map_more3);
			HashMap<String, Object> map_more8 = new HashMap<String, Object>();
			map_more8.put("title",
					getResources().getString(R.string.lixianditu));
			map_more8.put("id", R.drawable.ex_more_lixian);
			gengduos.add(map_more8);
			HashMap<String, Object> map_more5 = new HashMap<String, Object>();
			map_more5.put("title", getResources().getString(R.string.fankui));
			map_more5.put("id", R.drawable.ex_more_fankui);
			gengduos.add(map_more5);
			HashMap<String, Object> map_more18 = new HashMap<String, Object>();
			map_more18.put("title", getResources().getString(R.string.guanyu));
			map_more18.put("id", R.drawable.guanyu);
			gengduos.add(map_more18);
			HashMap<String, Object> map_more30 = new HashMap<String, Object>();
			map_more30.put("title",
					getResources().getString(R.string.zhuxiaodenglu));
			map_more30.put("id", R.drawable.zx);
			gengduos.add(map_more30);
		} else {
			// Kind 0 lists messages and notices. Kind 1 has messages but no notices. Kind -1 has
			// neither and always offers logout. Any other kind leaves the list empty.
			if (EXData.kind == 0) {
				HashMap<String, Object> map23 = new HashMap<String, Object>();
				map23.put("title", getResources().getString(R.string.xiaoxi));
				map23.put("id", R.drawable.ex_more_message);
				gengduos.add(map23);
				HashMap<String, Object> map8 = new HashMap<String, Object>();
				map8.put("title", getResources().getString(R.string.gonggao));
				map8.put("id", R.drawable.ex_more_gonggao);
				gengduos.add(map8);
				HashMap<String, Object> map25 = new HashMap<String, Object>();
				map25.put("title", getResources().getString(R.string.shezhi));
				map25.put("id", R.drawable.ex_more_setting);
				gengduos.add(map25);
				HashMap<String, Object> map3 = new HashMap<String, Object>();
				map3.put("title", getResources().getString(R.string.guanli));
				map3.put("id", R.drawable.ex_more_guanli);
				gengduos.add(map3);
				HashMap<String, Object> map5 = new HashMap<String, Object>();
				map5.put("title", getResources()
						.getString(R.string.lixianditu));
				map5.put("id", R.drawable.ex_more_lixian);
				gengduos.add(map5);
				// Logout is listed only while logged in.
				GlobalApplication global = GlobalApplication.globalapplication;
				if (global.logined) {
					HashMap<String, Object> map16 = new HashMap<String, Object>();
					map16.put("title",
							getResources().getString(R.string.zhuxiaodenglu));
					map16.put("id", R.drawable.zx);
					gengduos.add(map16);
				}
			} else if (EXData.kind == 1) {
				HashMap<String, Object> map23 = new HashMap<String, Object>();
				map23.put("title", getResources().getString(R.string.xiaoxi));
				map23.put("id", R.drawable.ex_more_message);
				gengduos.add(map23);
				HashMap<String, Object> map11 = new HashMap<String, Object>();
				map11.put("title", getResources().getString(R.string.shezhi));
				map11.put("id", R.drawable.ex_more_setting);
				gengduos.add(map11);
				HashMap<String, Object> map12 = new HashMap<String, Object>();
				map12.put("title", getResources().getString(R.string.guanli));
				map12.put("id", R.drawable.ex_more_guanli);
				gengduos.add(map12);
				HashMap<String, Object> map13 = new HashMap<String, Object>();
				map13.put("title", getResources()
						.getString(R.string.lixianditu));
				map13.put("id", R.drawable.ex_more_lixian);
				gengduos.add(map13);
				GlobalApplication global = GlobalApplication.globalapplication;
				if (global.logined) {
					HashMap<String, Object> map60 = new HashMap<String, Object>();
					map60.put("title",
							getResources().getString(R.string.zhuxiaodenglu));
					map60.put("id", R.drawable.zx);
					gengduos.add(map60);
				}
			} else if (EXData.kind == -1) {
				HashMap<String, Object> map11 = new HashMap<String, Object>();
				map11.put("title", getResources().getString(R.string.shezhi));
				map11.put("id", R.drawable.ex_more_setting);
				gengduos.add(map11);
				HashMap<String, Object> map13 = new HashMap<String, Object>();
				map13.put("title", getResources()
						.getString(R.string.lixianditu));
				map13.put("id", R.drawable.ex_more_lixian);
				gengduos.add(map13);
				HashMap<String, Object> map15 = new HashMap<String, Object>();
				map15.put("title", getResources().getString(R.string.guanyu));
				map15.put("id", R.drawable.guanyu);
				gengduos.add(map15);
				HashMap<String, Object> map16 = new HashMap<String, Object>();
				map16.put("title",
						getResources().getString(R.string.zhuxiaodenglu));
				map16.put("id", R.drawable.zx);
				gengduos.add(map16);

			}
		}

		listViewAdapter = new EXGengDuoListViewAdapter(getActivity(),
				EXData.kind, boo, gengduos);
		ex_gengduoListView.setAdapter(listViewAdapter);

		ex_gengduoListView.setItemsCanFocus(false);

		ex_gengduoListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					Intent intent = null;

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						HashMap<String, Object> map = listViewAdapter
								.getDatas().get(position);
						// 按图标资源 id 分发点击
						int rid = Integer.parseInt(map.get("id").toString());

						// This intent field stays null. itemClick assigns only its own parameter.
						itemClick(intent, rid);
					}
				});
		return ex_tab_gengduo;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("DDDDDDDDD____onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 在onResume中执行导航菜单消息数
	@Override
	public void onResume() {
		super.onResume();
		// Both counters are unboxed, so neither may be null. For example, 60 + 45 = 105 displays
		// as "99+".
		int count = EXData.msgcount.intValue() + EXData.broadcastcount.intValue();

		MsgBadgeView(count);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("DDDDDDDDD____onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("DDDDDDDDD____onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("DDDDDDDDD____onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcast != null) {
			getActivity().unregisterReceiver(broadcast);
		}
		System.out.println("DDDDDDDDD____onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("DDDDDDDDD____onDetach");
	}

	/**
	 * 消息 badge显示
	 */
	private void MsgBadgeView(int count) {

		// The badge is created once and bound to the list view that exists at that moment. Both
		// branches then apply the same text, size, position and visibility.
		if (badge == null) {
			badge = new BadgeView(getActivity().getApplicationContext(),
					ex_gengduoListView);
			// 然后定义要显示的内容
			if (count <= 99) {
				badge.setText(count + "");

			} else {
				badge.setText("99+");
			}
			// 设置字体大小
			badge.setTextSize(12);
			// 设置显示位置
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			if (count > 0) {
				badge.show();
			} else {
				badge.hide();
			}
		} else {
			if (count <= 99) {
				badge.setText(count + "");

			} else {
				badge.setText("99+");
			}
			// 设置字体大小
			badge.setTextSize(12);
			// 设置显示位置
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			if (count > 0) {
				badge.show();
			} else {
				badge.hide();
			}
		}

	}

	private void itemClick(Intent intent, int rid) {
		switch (rid) {
		case R.drawable.ex_more_fankui:
			intent = new Intent(getActivity(), EXFanKuiActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.drawable.ex_more_gonggao:
			intent = new Intent(getActivity(), GongGaoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.drawable.ex_more_guanli:
			intent = new Intent(getActivity(), EXGuanLiActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.drawable.ex_more_lixian:
			intent = new Intent(getActivity(), OfflineMapActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.drawable.ex_more_message:
			intent = new Intent(getActivity(), MessageActivty.class);
			// Started through the activity, so results for request codes 10010 and 10000 reach the
			// host activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 10010);
			break;
		case R.drawable.ex_more_setting:
			intent = new Intent(getActivity(), EXSheZhiActivity.class);
			getActivity().startActivityForResult(intent, 10000);
			break;
		case R.drawable.guanyu:
			intent = new Intent(getActivity(), EXGaunYuActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.drawable.zx:
			intent = new Intent(getActivity(), UserManagerActivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void setValueQiYe(Intent intent, int position) {
		switch (position) {
		case 0:

			intent = new Intent(getActivity(), MessageActivty.class);
			getActivity().startActivity(intent);

			break;
		case 1:
			intent = new Intent(getActivity(), GongGaoActivity.class);
			getActivity().startActivity(intent);

			break;
		case 2:
			intent = new Intent(getActivity(), EXSheZhiActivity.class);
			getActivity().startActivityForResult(intent, 10000);
			break;
		case 3:
			intent = new Intent(getActivity(), EXGuanLiActivity.class);
			getActivity().startActivity(intent);
			break;
		case 4:
			intent = new Intent(getActivity(), OfflineMapActivity.class);
			getActivity().startActivity(intent);
			break;
		case 5:
			intent = new Intent(getActivity(), EXFanKuiActivity.class);
			getActivity().startActivity(intent);
			break;
		case 6:
			intent = new Intent(getActivity(), EXGaunYuActivity.class);
			getActivity().startActivity(intent);
			break;
		case 7:
			intent = new Intent(getActivity(), UserManagerActivity.class);
			getActivity().startActivity(intent);
			break;
		}

	}

	private void setValueGeRen(Intent intent, int position) {
		switch (position) {
		case 0:
			intent = new Intent(getActivity(), MessageActivty.class);
			getActivity().startActivity(intent);
			break;
		case 1:
			intent = new Intent(getActivity(), GongGaoActivity.class);
			getActivity().startActivity(intent);
			break;
		case 2:
			intent = new Intent(getActivity(), EXSheZhiActivity.class);
			getActivity().startActivityForResult(intent, 10000);
			break;
		case 3:
			intent = new Intent(getActivity(), OfflineMapActivity.class);
			getActivity().startActivity(intent);
			break;
		case 4:
			intent = new Intent(getActivity(), EXFanKuiActivity.class);
			getActivity().startActivity(intent);
			break;
		case 5:
			intent = new Intent(getActivity(), EXGaunYuActivity.class);
			getActivity().startActivity(intent);
			break;
		case 6:
			intent = new Intent(getActivity(), UserManagerActivity.class);
			getActivity().startActivity(intent);
			break;
		}

	}

	private void setValueTiYan(Intent intent, int position) {
		switch (position) {

		case 0:

			intent = new Intent(getActivity(), EXSheZhiActivity.class);
			getActivity().startActivityForResult(intent, 10000);

			break;
		case 1:
			intent = new Intent(getActivity(), OfflineMapActivity.class);
			getActivity().startActivity(intent);
			break;
		case 2:
			intent = new Intent(getActivity(), EXGaunYuActivity.class);
			getActivity().startActivity(intent);
			break;
		case 3:
			intent = new Intent(getActivity(), UserManagerActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
	
	/**
	 * 接收消息广播
	 */
	public class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A missing type reads as -1 and takes the else branch.
			int openType = intent.getIntExtra("type",-1);
			
			if(openType == 1){
				
				int vhcId = intent.getIntExtra("vhcId",-1);
				
				if(vhcId != -1){
					
					// Type 1 with a vehicle id requires the host to be an EXRootActivity,
					// otherwise the cast throws.
					EXRootActivity rootActivity = (EXRootActivity) getActivity();
					
					rootActivity.showSheBei(vhcId);
					
				}
				
			}else{
				
				// Any exception from relaying or updating the badge is discarded, so onReceive
				// never throws on this branch.
				try {
					Intent itent = new Intent();
					// Relayed under a different action than the one this receiver filters on, so
					// it does not receive its own broadcast.
					itent.setAction("cn.lantaria.chache.msgbroadcastupdate");
					getActivity().sendBroadcast(itent);

					// The same count as onResume: msgcount + broadcastcount.
					int count = EXData.msgcount.intValue() + EXData.broadcastcount.intValue();
					MsgBadgeView(count);
				} catch (Exception e) {
				}
				
			}
			
		}

	}

}
