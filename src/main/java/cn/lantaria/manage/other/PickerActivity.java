/*
 * Shows a titled list from which one item is picked. onCreate asks the subclass for titleRes and
 * adapter once, after the layout is set. Tapping a row hands a fresh Intent to picked, uses its
 * return value as the result code, then finishes. Back finishes without setting a result, so the
 * caller sees the canceled default.
 */
package cn.lantaria.manage.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.util.Arrays;
import java.util.List;

/**
 * 选择列表: 标题、返回键和一列可选项, 点一项即带结果返回.
 */
public abstract class PickerActivity extends Activity {

	protected abstract int titleRes();

	protected abstract ListAdapter adapter();

	/** 放入所选项的数据, 返回结果码. */
	protected abstract int picked(int position, Intent result);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(titleRes());
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(adapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// setResult has to run before finish, or the chosen result never reaches the
				// caller.
				setResult(picked(position, intent), intent);
				finish();
			}
		});
	}

	/** 每个名称一行. */
	protected ListAdapter names(List<String> names) {
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
	}

	/**
	 * Arrays.asList gives a fixed-size view of the array, so the rows keep the array's order.
	 */
	protected ListAdapter names(String... names) {
		return names(Arrays.asList(names));
	}
}
