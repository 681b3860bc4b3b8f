/*
 * Builds the statistics tab as a fixed list of eight report titles and opens the matching report
 * screen when one is tapped. itemClick maps the list position to an activity class and passes the
 * selected vehicle ids and a fuel report type. The ids come from selectedVhcIds, which uses EXData
 * for personal accounts and otherwise asks the hosting EXRootActivity for its selected vehicle.
 * The order in which onCreateView adds the titles must match the cases in itemClick.
 */
package cn.lantaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.ReportBaiOildvActivity;
import cn.lantaria.activity.ReportDistanceActivity;
import cn.lantaria.activity.ReportIgnitionActivity;
import cn.lantaria.activity.ReportOildvActivity;
import cn.lantaria.activity.TempActivity;
import cn.lantaria.activity.TingcheActivity;
import cn.lantaria.adapter.EXTongJiListViewAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.StatementAlarmActivity;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics tab: the list of reports (mileage, alarm, refuel, fuel leak, ignition, temperature,
 * fuel per 100 km, parking). Each opens its report screen for the vehicle selected on the map
 * (extra "vhcIds"); the report's own picker chooses others.
 */
public class EXTabTongJiFm extends Fragment {

	private View ex_tab_tongji;
	private ListView ex_tongjiListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ex_tab_tongji = inflater.inflate(R.layout.core_tab_tongji, container, false);
		ex_tongjiListView = (ListView) ex_tab_tongji.findViewById(R.id.core_tongji_list);
		// The position in this list is what itemClick switches on, so inserting or reordering a
		// title changes which report opens.
		List<String> tongjis = new ArrayList<String>();
		tongjis.add(getString(R.string.core_tongji_licheng));
		tongjis.add(getString(R.string.core_tongji_baojing));
		tongjis.add(getString(R.string.fuelStat));
		tongjis.add(getString(R.string.leakStat));
		tongjis.add(getString(R.string.core_tongji_dianhuo));
		tongjis.add(getString(R.string.core_tongji_temp));
		tongjis.add(getString(R.string.core_tongji_baiyouhao));
		tongjis.add(getString(R.string.stopcartotal));
		ex_tongjiListView.setAdapter(new EXTongJiListViewAdapter(getActivity(), tongjis));
		ex_tongjiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				itemClick(position);
			}
		});
		return ex_tab_tongji;
	}

	private void itemClick(int position) {
		Class<?> cls = null;
		switch (position) {
		case 0:
			cls = ReportDistanceActivity.class;
			break;
		case 1:
			cls = StatementAlarmActivity.class;
			break;
		case 2:
		// Refuel and fuel leak share one report screen; the "type" extra set below tells them
		// apart.
		case 3:
			cls = ReportOildvActivity.class;
			break;
		case 4:
			cls = ReportIgnitionActivity.class;
			break;
		case 5:
			cls = TempActivity.class;
			break;
		case 6:
			cls = ReportBaiOildvActivity.class;
			break;
		case 7:
			cls = TingcheActivity.class;
			break;
		// A position with no report starts nothing.
		default:
			return;
		}
		Intent intent = new Intent(getActivity(), cls);
		// Every report gets this extra, and it is an empty string when a company account has no
		// vehicle selected on the map.
		intent.putExtra("vhcIds", selectedVhcIds());
		// 0 加油统计, 1 偷漏油统计
		intent.putExtra("type", position == 3 ? 1 : 0);
		startActivity(intent);
	}

	/**
	 * 地图上选中的车辆 id;个人帐号为自己的车辆;没有时为 ""
	 */
	private String selectedVhcIds() {
		// Personal accounts skip the map lookup: vid 42 is returned as "42" without asking the
		// activity.
		if (EXData.kind == 1)
			return "" + EXData.vid;
		// The cast needs this fragment to be hosted by EXRootActivity; any other host throws
		// ClassCastException here.
		Vehicle vhc = ((EXRootActivity) getActivity()).selectedSheBei();
		return vhc != null ? "" + vhc.getId() : "";
	}
}
