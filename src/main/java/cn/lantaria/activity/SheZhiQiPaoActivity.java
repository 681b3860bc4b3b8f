package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.model.UserSetting;
import cn.guangdong015.monitor.R;

/**
 * 气泡设置: 车辆气泡中显示哪些功能按钮(showInfoBtns 的第 1 到第 10 位). 返回时以 10000 带 userSetting
 * 返回, 由 EXRootActivity 保存 showInfoBtns.
 */
public class SheZhiQiPaoActivity extends Activity {

	private UserSetting userSetting;
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_qipao_title);
		userSetting = (UserSetting) getIntent().getSerializableExtra("userSetting");
		String[] items = getResources().getStringArray(R.array.act_qipao_items);
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_list.setEmptyView(findViewById(R.id.tv_empty));
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items));
		int btns = userSetting.getShowInfoBtns();
		for (int i = 0; i < items.length; i++) {
			lv_list.setItemChecked(i, (btns & (1 << i)) != 0);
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

	// 列表之外的位保持原样
	private void back() {
		int btns = userSetting.getShowInfoBtns();
		for (int i = 0; i < lv_list.getCount(); i++) {
			btns = lv_list.isItemChecked(i) ? btns | (1 << i) : btns & ~(1 << i);
		}
		userSetting.setShowInfoBtns(btns);
		Intent intent = new Intent();
		intent.putExtra("userSetting", userSetting);
		setResult(10000, intent);
		finish();
	}
}
