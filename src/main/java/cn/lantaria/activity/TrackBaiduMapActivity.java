/*
 * Starts the map SDK, inflates the track layout, injects its annotated views and reads the vehicle
 * id, name and playback type from the launching intent.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.guangdong015.monitor.R;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.ViewUtils;

public class TrackBaiduMapActivity extends Activity {
	private boolean isPoint, isAllTrack;// 播放轨迹类型
	private int vhcId = -1;
	private String vhcName = null;
	private int playBackType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SDKInitializer.initialize(getApplicationContext());

		// 在 setContentView 之前初始化地图 SDK
		setContentView(R.layout.vhc_track);
		ViewUtils.inject(this);
		// 读取传入的参数
		Intent intent = getIntent();
		vhcId = intent.getIntExtra("vhcId", -1);
		vhcName = intent.getStringExtra("vhcName");
		playBackType = intent.getIntExtra("playBackType", -1);
		// 0 sets isPoint, 1 clears both flags, and 2 sets isAllTrack while isPoint keeps its
		// default false; any other value, including the -1 default, leaves both false.
		if (playBackType == 0) {
			// 显示标注点
			isPoint = true;
			isAllTrack = false;
		} else if (playBackType == 1) {
			isPoint = false;
			isAllTrack = false;
		} else if (playBackType == 2) {
			// 全程轨迹进来
			isAllTrack = true;
		}
	}
}
