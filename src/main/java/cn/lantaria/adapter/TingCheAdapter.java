/*
 * Shows the parking report as an expandable tree built on TreeViewAdapter. Each group row shows
 * the group object's text with its child count, such as "Car A(3)", and is 45dp high with 5dp left
 * padding. Each child row is a new TextView listing a stop's duration, start, end and address,
 * read from a JSONObject with HelpUtil.convertStrKey. Children of any other type give a blank row.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.lantaria.tool.tree.TreeViewAdapter;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.PhoneEnvUtils;
import cn.guangdong015.monitor.R;

import org.json.JSONObject;

/**
 * Parking report: one group per vehicle (parent, shown through toString()), one child per stop
 * (a JSONObject with times, beginTime, endTime, beginPos).
 */
public class TingCheAdapter extends TreeViewAdapter {

	public TingCheAdapter(Context context, int paddingLeft) {
		super(context, paddingLeft);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A new view is built on each call; convertView is not reused.
		TextView textView = new TextView(context);
		textView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Children are indented by the paddingLeft given to the constructor.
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
	protected String getGroupText(int groupPosition) {
		// The group object is turned into text through its toString().
		return getGroup(groupPosition) + "(" + getChildrenCount(groupPosition) + ")";
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View groupRow = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		// Set after the base row is built, so this height and padding replace the base adapter's.
		groupRow.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneEnvUtils.dpTopx(context, 45)));
		groupRow.setPadding(PhoneEnvUtils.dpTopx(context, 5), 0, 0, 0);
		return groupRow;
	}
}
