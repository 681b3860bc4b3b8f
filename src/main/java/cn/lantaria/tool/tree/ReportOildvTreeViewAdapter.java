package cn.lantaria.tool.tree;

import org.json.JSONObject;

import android.content.Context;

/**
 * Refuel (type 0) or fuel-leak report: a group per vehicle entry of odList ("vname", with the
 * number of events), a child per detailOil event ("recvtime", "oil" litres, "posinfo").
 */
public class ReportOildvTreeViewAdapter extends TreeViewAdapter {
	private Integer type;

	public ReportOildvTreeViewAdapter(Context context, int paddingLeft, Integer type) {
		super(context, paddingLeft);
		this.type = type;
	}

	@Override
	protected String getGroupText(int groupPosition) {
		JSONObject js = (JSONObject) getGroup(groupPosition);
		return js.optString("vname") + "（" + getChildrenCount(groupPosition) + "次）";
	}

	@Override
	protected String getChildText(Object child) {
		JSONObject js = (JSONObject) child;
		return "时间：" + js.optString("recvtime") + "\n" + (type != null && type == 0 ? "加油量：" : "漏油量：")
				+ js.optString("oil") + "L\n" + "位置：" + js.optString("posinfo");
	}
}
