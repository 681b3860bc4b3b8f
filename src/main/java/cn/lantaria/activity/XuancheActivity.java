/*
 * Lets the user tick vehicles from EXData.shebei_map in a MultiPickerActivity list. picked() joins
 * the ids of the checked rows with commas, so rows 0 and 2 give "id0,id2", and sets result 1
 * carrying them as "vhcIds", which is empty when nothing is checked.
 */
package cn.lantaria.activity;

import android.content.Intent;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.MultiPickerActivity;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车: 在账号的车辆中多选, 确定后以结果 1 带 vhcIds(逗号分隔的车辆 id, 可为空)返回.
 */
public class XuancheActivity extends MultiPickerActivity {

	/**
	 * Copied once, so the row positions used in names() and picked() refer to the same vehicles in
	 * the same order.
	 */
	private List<Vehicle> vehicles = new ArrayList<Vehicle>(EXData.shebei_map.values());

	@Override
	protected int titleRes() {
		return R.string.act_xuanche;
	}

	@Override
	protected List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Vehicle v : vehicles) {
			names.add(v.getName());
		}
		return names;
	}

	@Override
	protected void picked() {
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
}
