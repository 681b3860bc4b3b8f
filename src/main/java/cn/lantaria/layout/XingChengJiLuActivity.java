/*
 * Shows the trips in GlobalApplication.xcjllist, one row each with the start and end times and the
 * start and end places. Tapping a trip opens TrackFenDuanActivity with that trip's startIndex and
 * endIndex. The trips are copied when the activity object is built, so later changes to the shared
 * list do not shift the positions the click handler uses.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.TrackFenDuanActivity;
import cn.lantaria.application.GlobalApplication;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行程记录: 回放统计出的各段行程(GlobalApplication.xcjllist). 点一段打开 TrackFenDuanActivity, 以
 * startIndex, endIndex 画出这段轨迹.
 */
public class XingChengJiLuActivity extends Activity {

	/**
	 * Copied at construction, so this reads xcjllist as it was filled before the activity started.
	 * GlobalApplication.getInstance must already be set, which the application's onCreate does.
	 */
	private List<Map<String, Object>> trips = new ArrayList<Map<String, Object>>(GlobalApplication.getInstance().xcjllist);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_xingcheng);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> trip : trips) {
			// Map values are concatenated as they are, so a missing key shows as "null".
			rows.add(trip.get("startTime") + " ~ " + trip.get("endTime") + "\n" + trip.get("startLoc") + "\n"
					+ trip.get("endLoc"));
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(XingChengJiLuActivity.this, TrackFenDuanActivity.class);
				// The casts expect Integer values under startIndex and endIndex; any other value
				// type throws ClassCastException here.
				intent.putExtra("startIndex", (Integer) trips.get(position).get("startIndex"));
				intent.putExtra("endIndex", (Integer) trips.get(position).get("endIndex"));
				startActivity(intent);
			}
		});
	}
}
