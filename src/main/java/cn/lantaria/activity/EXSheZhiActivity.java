package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.guangdong015.monitor.R;

/**
 * 设置: 地图显示选项(地图服务商的切换另需 EXRootActivity 重建, 这里不改), 报警设置(SheZhiBaoJingActivity), 注销登录(结果 10003). 返回时保存并以 10000 带
 * userSetting 返回.
 */
public class EXSheZhiActivity extends Activity implements View.OnClickListener {

	// 与列表行一一对应的 UserSetting 列
	private static final String[] COLUMNS = { "mapType", "showSheBeiName", "showOtherSheBei", "showBiaoZhu",
			"jksmooth" };
	private UserSetting userSetting;
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_she_zhi);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.shezhi);
		userSetting = UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				getResources().getStringArray(R.array.act_shezhi_items)));
		boolean[] values = { userSetting.getMapType() == 1,
				Boolean.TRUE.equals(userSetting.getShowSheBeiName()), Boolean.TRUE.equals(userSetting.getShowOtherSheBei()),
				Boolean.TRUE.equals(userSetting.getShowBiaoZhu()), userSetting.getJksmooth() == 1 };
		for (int i = 0; i < values.length; i++) {
			lv_list.setItemChecked(i, values[i]);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_baojing).setOnClickListener(this);
		findViewById(R.id.btn_zhuxiao).setOnClickListener(this);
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
			setResult(10003);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10001 && data != null) {
			userSetting = (UserSetting) data.getSerializableExtra("userSetting");
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "showAlarmBtns");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 保存所选项, 以 10000 返回
	private void back() {
		userSetting.setMapType(lv_list.isItemChecked(0) ? 1 : 0);
		userSetting.setShowSheBeiName(lv_list.isItemChecked(1));
		userSetting.setShowOtherSheBei(lv_list.isItemChecked(2));
		userSetting.setShowBiaoZhu(lv_list.isItemChecked(3));
		userSetting.setJksmooth(lv_list.isItemChecked(4) ? 1 : 0);
		UserSettingDB db = UserSettingDB.getInstance(getApplicationContext());
		for (String column : COLUMNS) {
			db.updateUserSetting(userSetting, column);
		}
		EXData.userSetting = userSetting;
		Intent intent = new Intent();
		intent.putExtra("userSetting", userSetting);
		setResult(10000, intent);
		finish();
	}
}
