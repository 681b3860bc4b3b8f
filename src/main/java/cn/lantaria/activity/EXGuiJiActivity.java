/*
 * Lets the user pick a playback mode, a time range and five track options for one vehicle, then
 * opens a track screen. The mode and day buttons form groups highlighted by select(). Each option
 * click is written at once to the UserSetting of the current EXData uid and kind through
 * setOption. The range is kept only as the text of two buttons: setDay fills a whole day, openDate
 * edits one end, and the play button appends seconds before passing both on. Mode 2 opens
 * TrackActivity; other modes open TrackOldActivity.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.lantaria.model.UserSetting;
import cn.guangdong015.monitor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹回放: 为地图上选中的车辆(id, name)选择回放方式, 时间段与轨迹选项(选项即存入 UserSetting), 与
 * EXTabGuiJiFm 一样打开 TrackActivity(方式 2) 或 TrackOldActivity(方式 0 点, 1 线).
 */
public class EXGuiJiActivity extends Activity implements View.OnClickListener {

	// 下标即回放方式
	private static final int[] MODE_BTNS = { R.id.mode_centerBtn, R.id.mode_leftBtn, R.id.mode_rightBtn };
	/**
	 * Index 0 is today and index 1 is yesterday, matching setDay(0) and setDay(1) in onClick.
	 */
	private static final int[] DAY_BTNS = { R.id.date_leftBtn, R.id.date_rightBtn };
	// 每个选项的按钮(左为 1, 右为 0)及 UserSetting 的列
	private static final int[][] OPTION_BTNS = { { R.id.allparkbtn, R.id.noparkbtn },
			{ R.id.guiji_recvtime, R.id.guiji_gpstime }, { R.id.onjiupianbtn, R.id.offjiupianbtn },
			{ R.id.onlbsbtn, R.id.offlbsbtn }, { R.id.onavbtn, R.id.offavbtn } };
	/**
	 * Column names passed to updateUserSetting. The order must match OPTION_BTNS and the cases of
	 * getOption and setOption.
	 */
	private static final String[] OPTION_COLUMNS = { "vhcalltrack", "gpstimetrack", "guijijiupian", "lbs", "av" };

	private int vhcId;
	private String vhcName;
	/**
	 * 0 matches mode_centerBtn, which onCreate selects first.
	 */
	private int playBackType = 0;
	private UserSetting userSetting;
	private Button date_beginBtn;
	private Button date_endBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_gui_ji);
		// -1 when the caller gave no id.
		vhcId = getIntent().getIntExtra("id", -1);
		vhcName = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.guijihuifang) + "(" + vhcName + ")");
		findViewById(R.id.sousuoTxt).setVisibility(View.GONE);
		// Loaded once; setOption changes this same object and writes one column back each time.
		userSetting = UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		date_beginBtn = (Button) findViewById(R.id.date_beginBtn);
		date_endBtn = (Button) findViewById(R.id.date_endBtn);
		int[] ids = { R.id.btn_back, R.id.huifangBtn, R.id.date_leftBtn, R.id.date_rightBtn, R.id.date_beginBtn,
				R.id.date_endBtn, R.id.s_date_beginBtn, R.id.s_date_endBtn, R.id.trackmoresettingbtn };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : MODE_BTNS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int i = 0; i < OPTION_BTNS.length; i++) {
			findViewById(OPTION_BTNS[i][0]).setOnClickListener(this);
			findViewById(OPTION_BTNS[i][1]).setOnClickListener(this);
			Integer value = getOption(i);
			// A stored 1 selects the left button; 0 or null selects the right one. For example, a
			// null lbs selects offlbsbtn.
			select(OPTION_BTNS[i], OPTION_BTNS[i][value != null && value.intValue() == 1 ? 0 : 1]);
		}
		select(MODE_BTNS, R.id.mode_centerBtn);
		select(DAY_BTNS, R.id.date_leftBtn);
		// The range starts as today, 00:00 to 23:59.
		setDay(0);
	}

	// 今天或昨天(daysBack 天前)的 00:00 到 23:59
	private void setDay(int daysBack) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The L on the last factor makes the final multiplication long: for one day back, 86400 *
		// 1000 = 86,400,000 ms.
		Date date = new Date(System.currentTimeMillis() - daysBack * 24 * 60 * 60 * 1000L);
		date_beginBtn.setText(sdf.format(date) + " 00:00");
		date_endBtn.setText(sdf.format(date) + " 23:59");
	}

	// 选中 id 的按钮, 同组其他按钮取消选中
	private void select(int[] group, int id) {
		for (int b : group) {
			Button btn = (Button) findViewById(b);
			btn.setSelected(b == id);
			btn.setTextColor(getResources().getColor(b == id ? R.color.white : R.color.ex_login_ziti));
		}
	}

	/**
	 * May return null for an option never saved; onCreate treats that as 0. Index 4 and anything
	 * above map to av.
	 */
	private Integer getOption(int i) {
		switch (i) {
		case 0:
			return userSetting.getVhcalltrack();
		case 1:
			return userSetting.getGpstimetrack();
		case 2:
			return userSetting.getGuijijiupian();
		case 3:
			return userSetting.getLbs();
		default:
			return userSetting.getAv();
		}
	}

	private void setOption(int i, int value) {
		switch (i) {
		case 0:
			userSetting.setVhcalltrack(value);
			break;
		case 1:
			userSetting.setGpstimetrack(value);
			break;
		case 2:
			userSetting.setGuijijiupian(value);
			break;
		case 3:
			userSetting.setLbs(value);
			break;
		default:
			userSetting.setAv(value);
		}
		// Only the changed option's column is written.
		UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, OPTION_COLUMNS[i]);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every click goes through these loops and then the switch; an id that matches nothing
		// just falls through.
		for (int i = 0; i < MODE_BTNS.length; i++) {
			if (id == MODE_BTNS[i]) {
				playBackType = i;
				select(MODE_BTNS, id);
			}
		}
		for (int i = 0; i < OPTION_BTNS.length; i++) {
			for (int k = 0; k < 2; k++) {
				if (id == OPTION_BTNS[i][k]) {
					select(OPTION_BTNS[i], id);
					// The left button (k 0) stores 1, and the right button (k 1) stores 0.
					setOption(i, 1 - k);
				}
			}
		}
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.date_leftBtn:
		case R.id.date_rightBtn:
			select(DAY_BTNS, id);
			// The right day button means yesterday.
			setDay(id == R.id.date_rightBtn ? 1 : 0);
			break;
		case R.id.date_beginBtn:
		case R.id.s_date_beginBtn:
			openDate(date_beginBtn);
			break;
		case R.id.date_endBtn:
		case R.id.s_date_endBtn:
			openDate(date_endBtn);
			break;
		case R.id.trackmoresettingbtn:
			// Swaps the collapsed bar for the full option panel.
			findViewById(R.id.trackmoresettingrelat).setVisibility(View.GONE);
			findViewById(R.id.trackmoresettingcontent).setVisibility(View.VISIBLE);
			break;
		case R.id.huifangBtn:
			Intent intent = new Intent(this, playBackType == 2 ? TrackActivity.class : TrackOldActivity.class);
			intent.putExtra("vhcId", vhcId);
			intent.putExtra("vhcName", vhcName);
			// Button text is "yyyy-MM-dd HH:mm", so appending ":00" and ":59" gives full times,
			// covering each end minute completely.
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
			// If the text does not parse, cal keeps the current time, so the dialog opens at now.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(btn.getText().toString()));
		} catch (Exception e) {
		}
		// Calendar months are zero-based, which is why the positive button adds 1 to getMonth().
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
