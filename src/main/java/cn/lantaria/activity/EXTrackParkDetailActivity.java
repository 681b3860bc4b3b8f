/*
 * Shows a vehicle's parking summary and its stops. The title and the header text come from the
 * "vhcname", "parkcount" and "parktimes" string extras. The list has one row per Park in
 * EXData.parks, showing start, end, duration and address.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Park;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车记录: 车辆 vhcname 的停车次数 parkcount, 停车总时长 parktimes, 以及 EXData.parks 的每次停车.
 */
public class EXTrackParkDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("vhcname"));
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		// tv_content is made visible here so it can carry the stop count and total time above the
		// list.
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(getString(R.string.vhcstopcount) + ": " + intent.getStringExtra("parkcount") + "\n"
				+ getString(R.string.vhcstoptime) + " " + intent.getStringExtra("parktimes"));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		// EXData.parks is read as it is, so it must be non-null before this screen opens; an empty
		// list shows tv_empty.
		for (Park p : EXData.parks) {
			rows.add(getString(R.string.vhcstopstart) + " " + p.getParkstarttime() + "\n"
					+ getString(R.string.vhcstopend) + " " + p.getParkendtime() + "\n"
					+ getString(R.string.vhcstoptime) + " " + p.getParkingtime() + "\n"
					+ getString(R.string.vhcstopaddress) + " " + p.getAddress());
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
