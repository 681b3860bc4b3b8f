package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.guangdong015.monitor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹回放: 为地图上选中的车辆(id, name)选择回放方式与时间段, 与 EXTabGuiJiFm 的回放一样打开
 * TrackActivity(方式 2) 或 TrackOldActivity(方式 0 点, 1 线).
 */
public class EXGuiJiActivity extends Activity implements View.OnClickListener {

	private int vhcId;
	private String vhcName;
	private RadioGroup rg_mode;
	private Button date_beginBtn;
	private Button date_endBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_gui_ji);
		vhcId = getIntent().getIntExtra("id", -1);
		vhcName = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.guijihuifang) + "(" + vhcName + ")");
		rg_mode = (RadioGroup) findViewById(R.id.rg_mode);
		date_beginBtn = (Button) findViewById(R.id.date_beginBtn);
		date_endBtn = (Button) findViewById(R.id.date_endBtn);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.huifangBtn).setOnClickListener(this);
		date_beginBtn.setOnClickListener(this);
		date_endBtn.setOnClickListener(this);
		RadioGroup rg_day = (RadioGroup) findViewById(R.id.rg_day);
		rg_day.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setDay(checkedId == R.id.rb_yesterday ? 1 : 0);
			}
		});
		setDay(0);
	}

	// 今天或昨天(daysBack 天前)的 00:00 到 23:59
	private void setDay(int daysBack) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis() - daysBack * 24 * 60 * 60 * 1000L);
		date_beginBtn.setText(sdf.format(date) + " 00:00");
		date_endBtn.setText(sdf.format(date) + " 23:59");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.date_beginBtn:
		case R.id.date_endBtn:
			openDate((Button) v);
			break;
		case R.id.huifangBtn:
			int checked = rg_mode.getCheckedRadioButtonId();
			int playBackType = checked == R.id.rb_mode_smooth ? 2 : (checked == R.id.rb_mode_line ? 1 : 0);
			Intent intent = new Intent(this, playBackType == 2 ? TrackActivity.class : TrackOldActivity.class);
			intent.putExtra("vhcId", vhcId);
			intent.putExtra("vhcName", vhcName);
			intent.putExtra("bTime", date_beginBtn.getText().toString() + ":00");
			intent.putExtra("eTime", date_endBtn.getText().toString() + ":59");
			intent.putExtra("playBackType", playBackType);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 日期时间对话框, 确定后按 "yyyy-MM-dd HH:mm" 写回按钮
	 */
	private void openDate(final Button btn) {
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(btn.getText().toString()));
		} catch (Exception e) {
		}
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						btn.setText(String.format("%d-%02d-%02d %02d:%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
					}
				}).show();
	}
}
