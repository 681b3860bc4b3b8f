/*
 * Adapts a list of TreeNode groups to an expandable list, where each group header shows its parent
 * object's text and each child row shows one Vehicle's alarm detail lines joined into one block.
 * Group and child positions index straight into treeNodes and each node's childs list, so every
 * lookup depends on that list's current contents. Callers read, replace or empty the groups with
 * GetTreeNode, UpdateTreeNode and RemoveAll, and these methods only swap or clear the list.
 * isCanAdd is a standalone check for whether a vehicle id is absent from a given list.
 */
package cn.lantaria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.PhoneEnvUtils;
import cn.guangdong015.monitor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlarmTreeAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener{
	/**
	 * One group: parent is the header object, rendered through its toString in getGroupView, and
	 * childs holds the vehicles listed under it; childs starts empty, so a fresh node reports zero
	 * children.
	 */
	public static class TreeNode {
		public Object parent;
		public List<Vehicle> childs = new ArrayList<Vehicle>() ;
	}
	/**
	 * Group position p maps to treeNodes.get(p), so positions passed in by the list must be below
	 * its size.
	 */
	List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	private Context context;
	private List<Vehicle> vehicles = null;
	private int setSelectedItem = -1;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public AlarmTreeAdapter() {
	}

	/**
	 * context is kept for inflating rows and converting dp to pixels; the vehicles list is stored
	 * as given.
	 */
	public AlarmTreeAdapter(Context context,int myPaddingLeft,List<Vehicle> vehicles) {
		this.context = context;
		this.vehicles = vehicles;
		if (this.vehicles == null)
			new Vector<Vehicle>();

	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so the caller's later edits to nodes
	 * show up on the next redraw.
	 */
	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	/**
	 * Clears in place, so a list handed in through UpdateTreeNode is emptied for the caller as
	 * well.
	 */
	public void RemoveAll() {
		treeNodes.clear();
	}

	//第二级目录
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	/**
	 * Builds a full-width row 45dp high with vertically centred black text on list_bg; the dp
	 * conversion uses the adapter's own context while the view is created from the argument.
	 */
	public TextView getTextView(Context context) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		          ViewGroup.LayoutParams.FILL_PARENT,
		          PhoneEnvUtils.dpTopx(this.context, 45));
		 TextView textView = new TextView(context);
		 textView.setLayoutParams(lp);
		 textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		 textView.setBackgroundResource(R.drawable.list_bg);
		 textView.setTextColor(Color.BLACK);
		 return textView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Inflates with parent so layout params resolve, but with attachToRoot false, because the
		// list attaches the returned row itself.
		View view=LayoutInflater.from(context).inflate(R.layout.item_alarm_s, parent,false);
		TextView childTitle1_name=(TextView) view.findViewById(R.id.tv_markname);
		Vehicle vhc = (Vehicle) getChild(groupPosition, childPosition);
		List<String>detals=new ArrayList<String>();
		// A null vehicle leaves the row with the layout's default text.
		if(vhc!=null){
		detals=vhc.getDetailAlarmInfo();
		String showDetails="";
		// Joins detail lines with newlines and no trailing newline: ["A","B","C"] gives "A\nB\nC",
		// a single entry gives "A", and an empty list leaves "".
		if(detals.size()>0){
			for (int i = 0; i < detals.size(); i++) {
					if(detals.size()==1)
					{showDetails=detals.get(i);}
					else if(i!=detals.size()-1){
						showDetails+=detals.get(i)+"\n";
						
					}else if(i==detals.size()-1){
						showDetails+=detals.get(i);
						
					}
				
			}
		
		}
		childTitle1_name.setText(showDetails);
			
		}
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// Reuses the recycled header when one is passed; otherwise it is inflated without a
		// parent, which is why layout params are set explicitly below.
		View groupRow = convertView;
		
		
		if(convertView==null){
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		groupRow = (RelativeLayout) inflater.inflate(R.layout.item_alarm_p, null);
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		          ViewGroup.LayoutParams.FILL_PARENT,
		          PhoneEnvUtils.dpTopx(context, 45));
		 // Header text comes from the group's parent via toString, so a null parent throws a
		 // NullPointerException here.
		 TextView contactTextView = (TextView)groupRow.findViewById(R.id.textView_group_mark);
		//设置分组标题
		 contactTextView.setText(new StringBuilder().append(getGroup(groupPosition).toString()).toString());
		//分组标题字体颜色
		 contactTextView.setTextColor(Color.BLACK);
		 ImageView img=(ImageView) groupRow.findViewById(R.id.group_item_show_mark);
		 // ico_close is set first and replaced by ico_open when the group is collapsed, so an
		 // expanded group shows ico_close.
		 img.setImageResource(R.drawable.ico_close);
		 if(!isExpanded){
			 img.setImageResource(R.drawable.ico_open);
	        }
			// 5dp left indent, then the same full-width, 45dp-high params that getTextView uses.
			groupRow.setPadding(PhoneEnvUtils.dpTopx(context, 5), 0, 0, 0);
		//设置分组标题（布局）
		 groupRow.setLayoutParams(lp);
		return groupRow;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; with hasStableIds returning false the list does not rely on
		// them surviving data changes.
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
		return false;
	}
	
	/**
	 * Returns true when no vehicle in all has the given id and false on the first match; a null
	 * list counts as no match. For ids [3, 7], id 7 gives false and id 5 gives true. Each
	 * vehicle's id is unboxed, so it must be non-null.
	 */
	public boolean isCanAdd(List<Vehicle> all,int id){
		boolean flag=true;
		if(all==null) return flag;
		for(int i=0;i<all.size();i++){
			Vehicle vhc=all.get(i);
			if(vhc.getId().intValue()==id){
				flag=false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Empty handler: checked-state changes reported to this listener have no effect.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
}
