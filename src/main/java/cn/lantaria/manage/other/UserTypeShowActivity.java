/*
 * Builds its three labels from string resources and maps a tapped row to a level by its position.
 */
package cn.lantaria.manage.other;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.guangdong015.monitor.R;

/**
 * 选择用户级别: 以 222 带 IntentPutLevel(1, 2 或 -1)与 typeName 返回.
 */
public class UserTypeShowActivity extends PickerActivity {

	/**
	 * LEVELS runs parallel to names, so row 2 is the third label and returns level -1.
	 */
	private static final int[] LEVELS = { 1, 2, -1 };
	private String[] names;

	@Override
	protected int titleRes() {
		return R.string.act_pick_usertype;
	}

	@Override
	protected ListAdapter adapter() {
		// Filled here, and onCreate calls adapter before any row can be tapped, so picked always
		// finds names set.
		names = new String[] { getString(R.string.managerLevel1), getString(R.string.managerLevel2),
				getString(R.string.managerLevel_1) };
		return names(names);
	}

	@Override
	protected int picked(int position, Intent intent) {
		intent.putExtra("IntentPutLevel", LEVELS[position]);
		intent.putExtra("typeName", names[position]);
		return 222;
	}
}
