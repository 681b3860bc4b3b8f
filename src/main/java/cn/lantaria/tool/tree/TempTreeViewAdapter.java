/*
 * Only the child text is defined, so group rows fall back to String.valueOf of the group object.
 * Each child must be a JSONObject: ave is shown as speed, temp3 as alarm type and temp4 as
 * threshold.
 */
package cn.lantaria.tool.tree;

import org.json.JSONObject;

import android.content.Context;

/** Temperature report: a group per vehicle name, a child per temperature record. */
public class TempTreeViewAdapter extends TreeViewAdapter {

	/**
	 * Takes paddingLeft before context, the reverse of TreeViewAdapter's constructor order.
	 */
	public TempTreeViewAdapter(int paddingLeft, Context context) {
		super(context, paddingLeft);
	}

	@Override
	protected String getChildText(Object child) {
		JSONObject js = (JSONObject) child;
		return "时间：" + js.optString("recvtime") + "\n速度：" + js.optString("ave") + "\n温度1："
				+ js.optString("temp") + "\n温度2：" + js.optString("temp1") + "\n温度3：" + js.optString("temp2")
				+ "\n平均温度：" + js.optString("avgTemp") + "\n报警类型：" + js.optString("temp3") + "\n温度阈值："
				+ js.optString("temp4") + "\n状态：" + js.optString("cstate") + "\n位置：" + js.optString("posinfo");
	}
}
