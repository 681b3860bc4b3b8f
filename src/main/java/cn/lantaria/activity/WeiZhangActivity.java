/*
 * Saves traffic-violation query settings for one vehicle. The vehicle comes from the "vehicle"
 * extra, the plate type is picked in ChePaiLeiBieAcitvity and shown in tv_chepai, and the save
 * button stores the city plus a "hpzl=...&param=..." string as a WeiZhangBean. The owner id is
 * EXData.vid for kind 1 accounts and EXData.uid otherwise. showSaved lists that owner's saved
 * queries filtered to the current vehicle.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.WeiZhangDB;
import cn.lantaria.pojo.ChePaiLeiBie;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.WeiZhangBean;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询: 车辆(extra vehicle; 另有 userSetting)的查询条件(城市, 号牌种类, 参数), 与广场页面一样
 * 按账号 id 和车辆 id 存入 WeiZhangDB(号牌种类与参数合在 param 里), 下方列出该车已保存的查询.
 */
public class WeiZhangActivity extends Activity implements View.OnClickListener {

	private Vehicle vehicle;
	private EditText et_city, et_param;
	private TextView tv_chepai;
	private ListView lv_list;
	private WeiZhangDB wzdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weizhang);
		// May be null; then the title shows empty parentheses, saving does nothing, and the list
		// stays empty.
		vehicle = (Vehicle) getIntent().getSerializableExtra("vehicle");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.weizhangselect) + "("
				+ (vehicle == null ? "" : vehicle.getName()) + ")");
		et_city = (EditText) findViewById(R.id.et_city);
		et_param = (EditText) findViewById(R.id.et_param);
		tv_chepai = (TextView) findViewById(R.id.tv_chepai);
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setEmptyView(findViewById(R.id.tv_empty));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		tv_chepai.setOnClickListener(this);
		wzdb = WeiZhangDB.getInstance(this);
		showSaved();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_chepai:
			startActivityForResult(new Intent(this, ChePaiLeiBieAcitvity.class), 2);
			break;
		case R.id.btn_save:
			if (vehicle != null) {
				WeiZhangBean wz = new WeiZhangBean();
				wz.setVid(vehicle.getId());
				wz.setUid(EXData.kind == 1 ? EXData.vid : EXData.uid);
				wz.setVhcname(vehicle.getName());
				wz.setCity(et_city.getText().toString());
				// Plate type and free parameter share one field as typed, unencoded: plate "A"
				// with parameter "123" gives "hpzl=A&param=123".
				wz.setParam("hpzl=" + tv_chepai.getText() + "&param=" + et_param.getText());
				wzdb.save(wz);
				// Reloads the list so the new row appears at once.
				showSaved();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker is expected to return result code 2 with a ChePaiLeiBie under "chepai"; the
		// request code is not checked.
		if (resultCode == 2 && data != null) {
			tv_chepai.setText(((ChePaiLeiBie) data.getSerializableExtra("chepai")).getName());
		}
	}

	// 当前账号下该车已保存的查询
	private void showSaved() {
		List<String> rows = new ArrayList<String>();
		// Uses the same owner id rule as the save branch, so rows saved here are found again.
		List<WeiZhangBean> wzs = wzdb.findWeiZhangyId(EXData.kind == 1 ? EXData.vid : EXData.uid);
		if (wzs != null && vehicle != null) {
			for (WeiZhangBean w : wzs) {
				// Rows saved by the same owner for other vehicles are skipped.
				if (vehicle.getId().equals(w.getVid())) {
					rows.add(w.getVhcname() + "  " + w.getCity() + "\n" + w.getParam());
				}
			}
		}
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
