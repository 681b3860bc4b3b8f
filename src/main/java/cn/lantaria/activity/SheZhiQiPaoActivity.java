/*
 * Edits which fields appear in the vehicle bubble. Each row of maptab_qipao_items is a checkbox
 * tied by position to the UserSetting field named in COLUMNS, and column() reads and writes that
 * field by reflection. A field holding 0 shows as checked. back() writes 0 for checked rows and 1
 * for unchecked rows, saves those columns to UserSettingDB, and returns the object with result
 * 10000.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.guangdong015.monitor.R;

import java.lang.reflect.Field;

/**
 * 气泡显示设置: 车辆气泡里各项信息的显示开关(UserSetting 的字段, 0 显示, 1 隐藏). 返回时保存这些列,
 * 并以 10000 带 userSetting 返回.
 */
public class SheZhiQiPaoActivity extends Activity {

	// 与 maptab_qipao_items 的行一一对应的 UserSetting 列
	private static final String[] COLUMNS = { "shebeitime", "state", "speed", "oil", "temp", "mil", "latlng",
			"location", "fenzu", "shebeiid", "sim", "totaldis" };
	private UserSetting userSetting;
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.maptab_qipao);
		userSetting = (UserSetting) getIntent().getSerializableExtra("userSetting");
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				getResources().getStringArray(R.array.maptab_qipao_items)));
		for (int i = 0; i < COLUMNS.length; i++) {
			// Integer.valueOf(0).equals shows a null or unreadable field as unchecked, and any
			// non-zero value as unchecked too.
			lv_list.setItemChecked(i, Integer.valueOf(0).equals(column(i, null)));
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 读出第 i 列; value 不为 null 时先写入
	private Object column(int i, Integer value) {
		// A field name that doesn't exist, or a value the field can't take, lands in the catch and
		// gives null.
		try {
			Field f = UserSetting.class.getDeclaredField(COLUMNS[i]);
			f.setAccessible(true);
			if (value != null) {
				f.set(userSetting, value);
			}
			return f.get(userSetting);
		} catch (Exception e) {
			return null;
		}
	}

	private void back() {
		for (int i = 0; i < COLUMNS.length; i++) {
			// Every row is written back, so the list rows and COLUMNS must keep the same length
			// and order.
			column(i, lv_list.isItemChecked(i) ? 0 : 1);
		}
		UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, COLUMNS);
		Intent intent = new Intent();
		intent.putExtra("userSetting", userSetting);
		setResult(10000, intent);
		finish();
	}
}
