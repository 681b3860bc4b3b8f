/*
 * Edits the current account's UserSetting. onCreate loads it from UserSettingDB, builds the radio
 * groups and switch checkboxes from resource arrays, and preselects them by index. back(), reached
 * from the back button or the back key, copies the widgets into the object, writes COLUMNS to the
 * database and returns the object with result 10000. The alarm button opens SheZhiBaoJingActivity
 * with request 10001; the setting it returns replaces the held one and is saved under its own
 * column. Logout only finishes with result 10003 and saves nothing.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.guangdong015.monitor.R;

/**
 * 设置: 地图服务商, 地图类型, 刷新间隔, 消息提醒, 停车报警时长, 油价, 地图显示开关, 报警设置(SheZhiBaoJingActivity),
 * 注销登录(结果 10003). 返回时保存并以 10000 带 userSetting 返回.
 */
public class EXSheZhiActivity extends Activity implements View.OnClickListener {

	// 保存的 UserSetting 列
	private static final String[] COLUMNS = { "mapProvider", "mapType", "interval", "msgMode", "stopAlarmTime",
			"youjia", "showSheBeiName", "showOtherSheBei", "showBiaoZhu", "jksmooth" };
	// 刷新间隔(秒), 与 more_intervals 对应
	private static final int[] INTERVALS = { 10, 15, 30, 60 };
	/**
	 * The setting being edited. It is replaced when the alarm screen returns, so the edits made in
	 * back() land on that returned copy.
	 */
	private UserSetting userSetting;
	private RadioGroup rg_provider, rg_maptype, rg_interval, rg_msgmode;
	private EditText et_stopalarm, et_youjia;
	private LinearLayout ll_switches;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_she_zhi);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.shezhi);
		userSetting = UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		int interval = 0;
		// Maps the stored seconds to a radio index: the first entry not below the stored value,
		// capped at the last. For example, 20 passes 10 and 15 and stops at index 2 (30), 90 runs
		// to index 3 (60), and any value up to 10 gives 0.
		while (interval < INTERVALS.length - 1 && INTERVALS[interval] < userSetting.getInterval()) {
			interval++;
		}
		rg_provider = group(R.id.rg_provider, R.array.more_providers, userSetting.getMapProvider());
		rg_maptype = group(R.id.rg_maptype, R.array.more_maptypes, userSetting.getMapType());
		rg_interval = group(R.id.rg_interval, R.array.more_intervals, interval);
		rg_msgmode = group(R.id.rg_msgmode, R.array.more_msgmodes, userSetting.getMsgMode());
		et_stopalarm = (EditText) findViewById(R.id.et_stopalarm);
		et_stopalarm.setText("" + userSetting.getStopAlarmTime());
		et_youjia = (EditText) findViewById(R.id.et_youjia);
		et_youjia.setText("" + userSetting.getYoujia());
		ll_switches = (LinearLayout) findViewById(R.id.ll_switches);
		String[] items = getResources().getStringArray(R.array.act_shezhi_items);
		// Entries follow the order of act_shezhi_items. Boolean.TRUE.equals treats a null stored
		// flag as off, and jksmooth counts as on only when it is exactly 1.
		boolean[] values = { Boolean.TRUE.equals(userSetting.getShowSheBeiName()),
				Boolean.TRUE.equals(userSetting.getShowOtherSheBei()), Boolean.TRUE.equals(userSetting.getShowBiaoZhu()),
				userSetting.getJksmooth() == 1 };
		// Checkboxes are added in the same order that back() reads them with switchOn(0) to
		// switchOn(3), so the item array and values must stay aligned.
		for (int i = 0; i < items.length; i++) {
			CheckBox cb = new CheckBox(this);
			cb.setText(items[i]);
			cb.setChecked(values[i]);
			ll_switches.addView(cb);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_baojing).setOnClickListener(this);
		findViewById(R.id.btn_zhuxiao).setOnClickListener(this);
	}

	// 一组单选, 第 checked 项选中
	private RadioGroup group(int id, int arrayId, int checked) {
		RadioGroup rg = (RadioGroup) findViewById(id);
		for (String s : getResources().getStringArray(arrayId)) {
			RadioButton rb = new RadioButton(this);
			rb.setText(s);
			rg.addView(rb);
		}
		((RadioButton) rg.getChildAt(checked)).setChecked(true);
		return rg;
	}

	private int checked(RadioGroup rg) {
		// Turns the checked button's id back into its position in the group, which is the value
		// stored in UserSetting.
		return rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId()));
	}

	private boolean switchOn(int i) {
		return ((CheckBox) ll_switches.getChildAt(i)).isChecked();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_baojing:
			Intent intent = new Intent(this, SheZhiBaoJingActivity.class);
			intent.putExtra("userSetting", userSetting);
			startActivityForResult(intent, 10001);
			break;
		case R.id.btn_zhuxiao:
			// Finishes with no extras, so nothing edited on this screen is saved.
			setResult(10003);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 报警设置在这里收下, 随 10000 的 userSetting 交给 EXRootActivity
		if (resultCode == 10001 && data != null) {
			// Only showAlarmBtns is written here. The other columns of the returned object are
			// written later by back(), after the widgets' values are copied onto it.
			userSetting = (UserSetting) data.getSerializableExtra("userSetting");
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "showAlarmBtns");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key through back() means leaving this way also saves and returns the
		// setting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 保存所选项, 以 10000 返回
	private void back() {
		// The widgets are copied in full before saving, so what is shown on screen overrides
		// whatever the alarm screen's copy held for these columns.
		userSetting.setMapProvider(checked(rg_provider));
		userSetting.setMapType(checked(rg_maptype));
		userSetting.setInterval(INTERVALS[checked(rg_interval)]);
		userSetting.setMsgMode(checked(rg_msgmode));
		// An empty or non-numeric entry is ignored and the previous value is kept; the fuel price
		// below behaves the same way.
		try {
			userSetting.setStopAlarmTime(Integer.valueOf(et_stopalarm.getText().toString().trim()));
		} catch (NumberFormatException e) {
		}
		try {
			userSetting.setYoujia(Double.valueOf(et_youjia.getText().toString().trim()));
		} catch (NumberFormatException e) {
		}
		userSetting.setShowSheBeiName(switchOn(0));
		userSetting.setShowOtherSheBei(switchOn(1));
		userSetting.setShowBiaoZhu(switchOn(2));
		userSetting.setJksmooth(switchOn(3) ? 1 : 0);
		UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, COLUMNS);
		// 地图服务商在 EXRootActivity 下次建立时才换, 返回的设置仍用正在显示的地图
		userSetting.setMapProvider(EXData.userSetting.getMapProvider());
		// The message mode takes effect globally at once, while the map provider waits for the
		// next EXRootActivity.
		EXData.msgMode = userSetting.getMsgMode();
		Intent intent = new Intent();
		intent.putExtra("userSetting", userSetting);
		setResult(10000, intent);
		finish();
	}
}
