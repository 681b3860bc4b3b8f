/*
 * Shows a vehicle's name and coordinates, first from the start intent and then from each refresh
 * broadcast, along with a note that no street-view image is available. The receiver is registered
 * in onCreate after the first display and unregistered in onDestroy.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

/**
 * 街景: 车辆(vhcName)所在的地点 lat, lng; 地图刷新车辆时广播 cn.lantaria.vhc.jiejing.refresh 带来新的
 * lat, lng. 没有街景图像, 只显示地点与经纬度.
 */
public class EXJieJingActivity extends Activity {

	private String vhcName;
	private TextView tv_content;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show(intent.getExtras());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_text);
		vhcName = getIntent().getStringExtra("vhcName");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.maptab_jiejing) + "(" + vhcName + ")");
		tv_content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show(getIntent().getExtras());
		// Registered after the first show(), so tv_content is already set when a broadcast
		// arrives.
		registerReceiver(receiver, new IntentFilter("cn.lantaria.vhc.jiejing.refresh"));
	}

	// 气泡按钮以 float 放入 lat, lng, 广播以 double 放入
	private void show(Bundle b) {
		// Casting to Number lets the same code read both float and double extras. Both lat and lng
		// must be present in the bundle.
		tv_content.setText(vhcName + "\n" + getString(R.string.latlng) + ": " + ((Number) b.get("lat")).doubleValue() + ","
				+ ((Number) b.get("lng")).doubleValue() + "\n" + getString(R.string.maptab_jiejing_none));
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so the receiver does not
		// outlive the page.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
