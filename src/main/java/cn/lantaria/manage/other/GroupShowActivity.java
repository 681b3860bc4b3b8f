package cn.lantaria.manage.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
public class GroupShowActivity extends Activity implements View.OnClickListener {

	private List<GroupInUser> groups;
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_pick_group);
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
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_list.setEmptyView(findViewById(R.id.tv_empty));
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < groups.size(); i++) {
			lv_list.setItemChecked(i, UtilData.ownGroupIds != null && UtilData.ownGroupIds.contains(groups.get(i).getId()));
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_finish) {
			List<GroupInUser> checked = new ArrayList<GroupInUser>();
			for (int i = 0; i < groups.size(); i++) {
				if (lv_list.isItemChecked(i)) {
					checked.add(groups.get(i));
				}
			}
			UtilData.groupChecked = checked;
			setResult(333);
		}
		finish();
	}
}
