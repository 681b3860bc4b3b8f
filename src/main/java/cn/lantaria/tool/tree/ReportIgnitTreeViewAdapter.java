/*
 * Only the child text is overridden, so group rows print the group object through String.valueOf.
 * Each child must be a JSONObject; a missing key prints nothing after its label.
 */
package cn.lantaria.tool.tree;

import org.json.JSONObject;

import android.content.Context;

/** Ignition (ACC) report: a group per vehicle code, a child per ignition record. */
public class ReportIgnitTreeViewAdapter extends TreeViewAdapter {

	/**
	 * Takes paddingLeft before context, the reverse of TreeViewAdapter's constructor order.
	 */
	public ReportIgnitTreeViewAdapter(int paddingLeft, Context context) {
		super(context, paddingLeft);
	}

	@Override
	protected String getChildText(Object child) {
		JSONObject js = (JSONObject) child;
		return "起始时间：" + js.optString("beginTime") + "\n结束时间：" + js.optString("endTime")
				+ "\n起始位置：" + js.optString("beginPosition") + "\n结束位置：" + js.optString("endPosition")
				+ "\n点火时长：" + js.optString("times") + "\n行驶里程：" + js.optString("distance")
				+ "\n小时油耗：" + js.optString("hourOil") + "\n状态：" + js.optString("cstate");
	}
}
