/*
 * Lists overdue-time options by name in the common row layout. Every part of the row except the
 * title is hidden: the count, the left icon, the arrow and two extra text views. When the locale
 * reported by AttrToEnglish is en-US, each name is first passed through stateToEn.
 */
package cn.lantaria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.pojo.Vehicle_Overduetime;
import cn.lantaria.util.AttrToEnglish;
import cn.guangdong015.monitor.R;

import java.util.List;

public class EXOverduetimeAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<Vehicle_Overduetime> list;

	public EXOverduetimeAdapter(LayoutInflater inflater, List<Vehicle_Overduetime> list) {
		this.inflater = inflater;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Vehicle_Overduetime> getList() {
		return list;
	}

	public void setList(List<Vehicle_Overduetime> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled view passed in is never used.
		View convertView = inflater.inflate(R.layout.ex_list_item_common, null);
		/* 截获资源 */
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView leftImg = null;
		TextView countnumber = (TextView) convertView.findViewById(R.id.countnumber);
		/* 赋值 */
		if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
			title.setText(stateToEn(list.get(position).getName()));
		} else {
			title.setText(list.get(position).getName());
		}
		countnumber.setVisibility(View.GONE);
		leftImg = (ImageView) convertView.findViewById(R.id.leftImg);
		leftImg.setVisibility(View.GONE);
		ImageView jiantouImg = (ImageView) convertView.findViewById(R.id.jiantouImg);
		jiantouImg.setVisibility(View.GONE);
		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		textView1.setVisibility(View.GONE);
		TextView textView3 = (TextView) convertView.findViewById(R.id.textView3);
		textView3.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * The first substring that matches wins and replaces the whole string, so a name containing
	 * "半年" becomes "Half year". A name that contains none of the three substrings is returned
	 * unchanged. A null name throws at indexOf.
	 */
	public String stateToEn(String state) {
		if (state.indexOf("一个月") > -1) {
			state = "One month";
		} else if (state.indexOf("半年") > -1) {
			state = "Half year";
		} else if (state.indexOf("一年") > -1) {
			state = "One year";
		}
		return state;
	}
}
