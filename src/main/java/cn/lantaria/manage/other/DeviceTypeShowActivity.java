/*
 * Offers the terminal models in UtilData.mobileType as a single-choice list and returns the picked
 * model's name and id with result 222.
 */
package cn.lantaria.manage.other;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.lantaria.pojo.MobileType;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择监控终端型号(UtilData.mobileType): 以 222 带 mobileTypeName, mobileTypeId 返回.
 */
public class DeviceTypeShowActivity extends PickerActivity {

	/**
	 * Copied when the activity is built, so the adapter rows and the picked positions index the
	 * same order.
	 */
	private List<MobileType> types = new ArrayList<MobileType>(UtilData.mobileType.values());

	@Override
	protected int titleRes() {
		return R.string.act_pick_devtype;
	}

	@Override
	protected ListAdapter adapter() {
		List<String> names = new ArrayList<String>();
		for (MobileType t : types) {
			names.add(t.getName());
		}
		return names(names);
	}

	@Override
	protected int picked(int position, Intent intent) {
		intent.putExtra("mobileTypeName", types.get(position).getName());
		// intValue unboxes the id so it is stored as an int extra, which the caller can read with
		// getIntExtra.
		intent.putExtra("mobileTypeId", types.get(position).getId().intValue());
		return 222;
	}
}
