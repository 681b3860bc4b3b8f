/*
 * Lists the loaded playback track points from GlobalApplication.vhclist, one row each with receive
 * time, speed in km/h and location info. A null or empty list shows the tv_empty view instead.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹详细列表: 回放载入的轨迹点(GlobalApplication.vhclist)的时间, 速度与位置.
 */
public class EXTrackDateliActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_track_detail);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		// A null list leaves rows empty, so the empty view is shown rather than failing.
		if (GlobalApplication.getInstance().vhclist != null) {
			for (Vehicle v : GlobalApplication.getInstance().vhclist) {
				// A null info gives an empty third line instead of the text "null".
				rows.add(v.getRecvtime() + "\n" + getString(R.string.speed) + " " + v.getSpeed() + "km/h\n"
						+ (v.getInfo() == null ? "" : v.getInfo()));
			}
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
