/*
 * Lets the user pick one entry of EXData.overduetimelist and returns it, with each row drawn by
 * EXOverduetimeAdapter.
 */
package cn.lantaria.manage.other;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.lantaria.adapter.EXOverduetimeAdapter;
import cn.lantaria.data.EXData;
import cn.guangdong015.monitor.R;

/**
 * 选择到期时间(EXData.overduetimelist): 以 12 带 overduetime("yyyy-MM-dd HH:mm:ss")返回.
 */
public class OverDateShowActivity extends PickerActivity {

	@Override
	protected int titleRes() {
		return R.string.act_pick_overdate;
	}

	@Override
	protected ListAdapter adapter() {
		return new EXOverduetimeAdapter(getLayoutInflater(), EXData.overduetimelist);
	}

	@Override
	protected int picked(int position, Intent intent) {
		// position indexes the same list the adapter was built on, so that list must not change
		// while this screen is open.
		intent.putExtra("overduetime", EXData.overduetimelist.get(position).getValue());
		return 12;
	}
}
