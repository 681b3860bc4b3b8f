package cn.lantaria.manage.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.pojo.MobileType;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择监控终端型号(UtilData.mobileType): 以 222 带 mobileTypeName, mobileTypeId 返回.
 */
public class DeviceTypeShowActivity extends Activity {

	private List<MobileType> types = new ArrayList<MobileType>(UtilData.mobileType.values());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_pick_devtype);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> names = new ArrayList<String>();
		for (MobileType t : types) {
			names.add(t.getName());
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("mobileTypeName", types.get(position).getName());
				intent.putExtra("mobileTypeId", types.get(position).getId().intValue());
				setResult(222, intent);
				finish();
			}
		});
	}
}
