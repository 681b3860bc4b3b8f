/*
 * Shows markers in a two-level expandable list. Each TreeNode is one group: its parent object's
 * toString is the header, and its childs are MapMarker rows. Group and child positions come from
 * treeNodes, while a child's displayed name is looked up by id in the separate markers list passed
 * to the constructor. None of the methods that change treeNodes notify the view, so the list is
 * refreshed separately after changing it.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.PhoneEnvUtils;
import cn.guangdong015.monitor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @ClassName: MarkerAdapter
 * @Description: 控制EXpandableListView展示
 * 
 */
public class MarkerAdapter extends BaseExpandableListAdapter implements
		CompoundButton.OnCheckedChangeListener {

	private Context context;
	private List<MapMarker> markers;
	private List<Group> group;
	private int setSelectedItem = -1;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Backing data for groups and children; group and child positions index straight into this
	 * list and each node's childs.
	 */
	List<TreeNode> treeNodes = new ArrayList<TreeNode>(); // 父

	public static class TreeNode {
		public Object parent; // 父

		public List<MapMarker> childs = new ArrayList<MapMarker>(); // 孩子
	}

	public MarkerAdapter() {
	}

	/** 获取父子的集合 */
	public List<TreeNode> GetTreeNode() {
		// Returns the live list, so changes made through it show up in the adapter.
		return treeNodes;
	}

	/** 更新父子的集合 */
	public void UpdateTreeNode(List<TreeNode> nodes) {
		// Keeps the caller's list rather than a copy, so RemoveAll later clears that same list.
		treeNodes = nodes;
	}

	/** 移除所有的节点 */
	public void RemoveAll() {
		treeNodes.clear();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	/**
	 * Builds a label with a fixed 45dp height, converted with the adapter's own context, and
	 * left-aligned, vertically centered black text.
	 */
	public TextView getTextView(Context context) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, PhoneEnvUtils.dpTopx(this.context,
						45));
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(android.view.Gravity.CENTER_VERTICAL
				| android.view.Gravity.LEFT);
		textView.setBackgroundResource(R.drawable.list_bg);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_mark_s, parent, false);
		TextView childTitle1_name = (TextView)view.findViewById(R.id.tv_markname);
		MapMarker mk = (MapMarker) this.getChild(groupPosition, childPosition);
		if (markers != null) {
			for (int i = 0; i < markers.size(); i++) {
				// Ids are compared as int values, so equal Integer objects match even when they
				// are different instances. If no marker has this id, the name view keeps its
				// layout text.
				if (markers.get(i).getId().intValue() == mk.getId().intValue()) {
					try {
						childTitle1_name.setText(markers.get(i).getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		return view;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupRow = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			groupRow = (RelativeLayout) inflater.inflate(
					R.layout.item_mark_p, null);
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, PhoneEnvUtils.dpTopx(context, 45));
		TextView title = (TextView) groupRow.findViewById(R.id.textView_group_mark);
		title.setText(new StringBuilder(String.valueOf(getGroup(groupPosition)
				.toString())).toString());
		title.setTextColor(Color.BLACK);
		ImageView img = (ImageView) groupRow.findViewById(R.id.group_item_show_mark);
		// Expanded groups show ico_close and collapsed groups ico_open.
		img.setImageResource(R.drawable.ico_close);
		if (!isExpanded) {
			img.setImageResource(R.drawable.ico_open);
		}
		List<MapMarker> childs = treeNodes.get(groupPosition).childs;
		// Indents the header by 5dp and gives it a 45dp height.
		groupRow.setPadding(PhoneEnvUtils.dpTopx(context, 5), 0, 0, 0);
		groupRow.setLayoutParams(lp);
		return groupRow;
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	public int getGroupCount() {
		return treeNodes.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public MarkerAdapter(Context context, int myPaddingLeft, List<MapMarker> markers) {
		this.context = context;
		this.markers = markers;
		if (null == this.markers) {
			new Vector<MapMarker>();
		}
	}

	/**
	 * Returns false only when some vehicle already has this id; a null list counts as no conflict
	 * and gives true.
	 */
	public boolean isCanAdd(List<Vehicle> all, int id) {
		if (all != null) {
			boolean flag = true;
			for (int i = 0; i < all.size(); i++) {
				Vehicle vhc = all.get(i);
				if (vhc.getId().intValue() == id) {
					flag = false;
					break;
				}
			}
			return flag;
		} else {
			return true;
		}
	}

	/** 选择复选 改变状态 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
