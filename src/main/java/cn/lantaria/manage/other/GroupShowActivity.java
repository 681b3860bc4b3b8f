/*
 * Builds the group choices from the account's vehicle groups in EXData.shebei_tree_data followed
 * by UtilData.GroupInUsers, merged by id. It ticks the groups in UtilData.ownGroupIds, and on
 * confirm stores the ticked groups in UtilData.groupChecked. names must run before checked and
 * picked, because it fills the groups field they index.
 */
package cn.lantaria.manage.other;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择所属分组(账号的车辆分组与本次新增的分组), 预选 UtilData.ownGroupIds. 确定后把所选分组放入
 * UtilData.groupChecked, 以 333 返回.
 */
public class GroupShowActivity extends MultiPickerActivity {

	private List<GroupInUser> groups;

	@Override
	protected int titleRes() {
		return R.string.act_pick_group;
	}

	@Override
	protected List<String> names() {
		// LinkedHashMap keeps insertion order, and a later put with the same id replaces the value
		// without moving it: group 5 found in both sources keeps its tree position but ends up as
		// the UtilData object.
		Map<Integer, GroupInUser> map = new LinkedHashMap<Integer, GroupInUser>();
		for (Group g : EXData.shebei_tree_data) {
			GroupInUser gu = new GroupInUser();
			gu.setId(g.getId());
			gu.setName(g.getName());
			map.put(g.getId(), gu);
		}
		for (GroupInUser gu : UtilData.GroupInUsers.values()) {
			map.put(gu.getId(), gu);
		}
		groups = new ArrayList<GroupInUser>(map.values());
		List<String> names = new ArrayList<String>();
		for (GroupInUser gu : groups) {
			names.add(gu.getName());
		}
		return names;
	}

	@Override
	protected boolean checked(int position) {
		// A null ownGroupIds leaves every row unticked.
		return UtilData.ownGroupIds != null && UtilData.ownGroupIds.contains(groups.get(position).getId());
	}

	@Override
	protected void picked() {
		List<GroupInUser> checked = new ArrayList<GroupInUser>();
		for (int i = 0; i < groups.size(); i++) {
			if (lv_list.isItemChecked(i)) {
				checked.add(groups.get(i));
			}
		}
		UtilData.groupChecked = checked;
		setResult(333);
	}
}
