/*
 * Supplies the fixed left column of the mileage table. Each row is a 40dp-high, centred black
 * TextView showing the "vname" value of the matching map in items. setItems only swaps the list,
 * so the caller has to call notifyDataSetChanged afterwards.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantaria.util.PhoneEnvUtils;
import cn.guangdong015.monitor.R;

import java.util.List;
import java.util.Map;

/**
 * Left, fixed column of the mileage report: the plate ("vname") of each row, beside the day cells
 * of LichengTongjiAdapter.
 */
public class LichengTongjileftAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> items;

	public LichengTongjileftAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// Only new views get sized and styled; a recycled view is reused as it is, and only its
		// text changes.
		if (textView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, PhoneEnvUtils.dpTopx(context, 40)));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundResource(R.drawable.list_bg);
		}
		Object vname = items.get(position).get("vname");
		// A missing vname shows as an empty cell rather than "null".
		textView.setText(vname == null ? "" : vname.toString());
		return textView;
	}
}
