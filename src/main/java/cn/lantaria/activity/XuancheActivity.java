package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车: 在账号的车辆中多选, 确定后以结果 1 带 vhcIds(逗号分隔的车辆 id, 可为空)返回.
 */
public class XuancheActivity extends Activity implements View.OnClickListener {

	private List<Vehicle> vehicles = new ArrayList<Vehicle>(EXData.shebei_map.values());
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_xuanche);
		List<String> names = new ArrayList<String>();
		for (Vehicle v : vehicles) {
			names.add(v.getName());
		}
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_list.setEmptyView(findViewById(R.id.tv_empty));
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_finish) {
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < vehicles.size(); i++) {
				if (lv_list.isItemChecked(i)) {
					ids.append(ids.length() > 0 ? "," : "").append(vehicles.get(i).getId());
				}
			}
			Intent intent = new Intent();
			intent.putExtra("vhcIds", ids.toString());
			setResult(1, intent);
		}
		finish();
	}
}
