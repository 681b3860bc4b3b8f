package cn.lantaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.PhoneEnvUtils;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Parking report: one group per vehicle (parent, shown through toString()), one child per stop
 * (a JSONObject with times, beginTime, endTime, beginPos).
 */
public class TingCheAdapter extends BaseExpandableListAdapter {
	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	private Context context;
	private int paddingLeft;

	public TingCheAdapter(Context context, int paddingLeft) {
		this.context = context;
		this.paddingLeft = paddingLeft;
	}

	public List<TreeNode> getTreeNode() {
		return treeNodes;
	}

	/**
	 * Only the reference is replaced; the caller calls notifyDataSetChanged afterwards.
	 */
	public void updateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setPadding(paddingLeft, 10, 0, 10);
		textView.setBackgroundResource(R.drawable.list_bg);
		textView.setTextColor(Color.BLACK);
		Object child = getChild(groupPosition, childPosition);
		if (child instanceof JSONObject) {
			JSONObject json = (JSONObject) child;
			textView.setText(context.getString(R.string.vhcstoptime) + HelpUtil.convertStrKey(json, "times") + "\n"
					+ context.getString(R.string.vhcstopstart) + " " + HelpUtil.convertStrKey(json, "beginTime") + "\n"
					+ context.getString(R.string.vhcstopend) + " " + HelpUtil.convertStrKey(json, "endTime") + "\n"
					+ context.getString(R.string.vhcstopaddress) + " " + HelpUtil.convertStrKey(json, "beginPos"));
		}
		return textView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View groupRow = convertView;
		if (groupRow == null) {
			groupRow = LayoutInflater.from(context).inflate(R.layout.item_alarm_p, null);
		}
		groupRow.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneEnvUtils.dpTopx(context, 45)));
		TextView title = (TextView) groupRow.findViewById(R.id.textView_group_mark);
		title.setText(getGroup(groupPosition) + "(" + getChildrenCount(groupPosition) + ")");
		title.setTextColor(Color.BLACK);
		ImageView img = (ImageView) groupRow.findViewById(R.id.group_item_show_mark);
		img.setImageResource(isExpanded ? R.drawable.ico_close : R.drawable.ico_open);
		groupRow.setPadding(PhoneEnvUtils.dpTopx(context, 5), 0, 0, 0);
		return groupRow;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
