/*
 * Backs an ExpandableListView from a list of TreeNode. The group position indexes treeNodes, and
 * the child position indexes that node's childs. Every row is inflated anew, without reusing
 * convertView, and filled through getGroupText or getChildText. Those default to String.valueOf,
 * and subclasses override them. Positions double as ids.
 */
package cn.lantaria.tool.tree;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

/**
 * Two-level list: one group row per TreeNode showing its parent, and one row per child.
 * Subclasses say how a group and a child are written; child rows are indented by paddingLeft
 * pixels. updateTreeNode only swaps the list: call notifyDataSetChanged afterwards.
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {
	/**
	 * parent is the group's data object. childs starts empty, so a node with no children shows a
	 * group row with nothing under it.
	 */
	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	protected Context context;
	protected int paddingLeft;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public TreeViewAdapter(Context context, int paddingLeft) {
		this.context = context;
		this.paddingLeft = paddingLeft;
	}

	/**
	 * Returns the adapter's own list, so edits to it show after notifyDataSetChanged.
	 */
	public List<TreeNode> getTreeNode() {
		return treeNodes;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later edits by the caller change what
	 * is shown.
	 */
	public void updateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	protected String getGroupText(int groupPosition) {
		return String.valueOf(getGroup(groupPosition));
	}

	protected String getChildText(Object child) {
		return String.valueOf(child);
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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Inflating with the parent and attachToRoot false gives the row the parent's layout
		// params without adding it.
		View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_s, parent, false);
		TextView text = (TextView) view.findViewById(R.id.tv_markname);
		text.setText(getChildText(getChild(groupPosition, childPosition)));
		// Sets the left inset and sets the row's other paddings to 0, so child rows sit indented
		// from their group rows.
		view.setPadding(paddingLeft, 0, 0, 0);
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_p, parent, false);
		TextView title = (TextView) view.findViewById(R.id.textView_group_mark);
		title.setText(getGroupText(groupPosition));
		title.setTextColor(Color.BLACK);
		ImageView img = (ImageView) view.findViewById(R.id.group_item_show_mark);
		// ico_close is shown while the group is expanded and ico_open while it is collapsed.
		img.setImageResource(isExpanded ? R.drawable.ico_close : R.drawable.ico_open);
		return view;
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
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only childPosition, so the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
