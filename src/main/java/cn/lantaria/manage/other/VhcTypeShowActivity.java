/*
 * Copies the vehicle types into a list when the activity object is created, names the rows from
 * that list and reads the chosen type back from it by position.
 */
package cn.lantaria.manage.other;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.lantaria.pojo.VhcType;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆类型(UtilData.vehicle_type): 以 111 带 vhcTypeName, vhcTypeId 返回.
 */
public class VhcTypeShowActivity extends PickerActivity {

	/**
	 * The copy fixes one order for both the rows and picked, even if UtilData.vehicle_type changes
	 * later.
	 */
	private List<VhcType> types = new ArrayList<VhcType>(UtilData.vehicle_type.values());

	@Override
	protected int titleRes() {
		return R.string.act_pick_vhctype;
	}

	@Override
	protected ListAdapter adapter() {
		List<String> names = new ArrayList<String>();
		for (VhcType t : types) {
			names.add(t.getVhcType());
		}
		return names(names);
	}

	@Override
	protected int picked(int position, Intent intent) {
		intent.putExtra("vhcTypeName", types.get(position).getVhcType());
		// intValue unboxes the id so the extra is an int; a null id throws here.
		intent.putExtra("vhcTypeId", types.get(position).getId().intValue());
		return 111;
	}
}
