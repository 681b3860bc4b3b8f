package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.WeiZhangDB;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.WeiZhangBean;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询: 车辆(extra vehicle; 另有 userSetting)已保存的违章查询(城市与参数), 与广场页面共用 WeiZhangDB.
 */
public class WeiZhangActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		Vehicle vehicle = (Vehicle) getIntent().getSerializableExtra("vehicle");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.weizhangselect) + "("
				+ (vehicle == null ? "" : vehicle.getName()) + ")");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		List<WeiZhangBean> wzs = WeiZhangDB.getInstance(this).findWeiZhangyId(EXData.kind == 1 ? EXData.vid : EXData.uid);
		if (wzs != null && vehicle != null) {
			for (WeiZhangBean w : wzs) {
				if (String.valueOf(w.getVid()).equals(String.valueOf(vehicle.getId()))) {
					rows.add(w.getVhcname() + "  " + w.getCity() + "\n" + w.getParam());
				}
			}
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
