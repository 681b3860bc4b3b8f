/*
 * Shows a menu of maps that carry a "title" key. Each row's layout is picked from its place in the
 * list and its icon from its index. Rows are inflated fresh on every call, and the list can only
 * be changed through addData and delData or through the list returned by getDatas.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EXGuanLiListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

	public void addData(HashMap<String, Object> strData) {
		if (strData != null)
			datas.add(strData);
	}

	public void delData() {
		if (datas.size() > 0)
			datas.remove(datas.size() - 1);
	}

	public EXGuanLiListViewAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public List<HashMap<String, Object>> getDatas() {
		return datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// Lists of two or more rows get top, middle and bottom layouts, and a lone row gets the
		// single layout.
		if (datas.size() > 1) {
			if (position == 0) {
				view = View.inflate(mContext, R.layout.ex_list_item_top, null);
			} else if (position == datas.size() - 1) {
				view = View.inflate(mContext, R.layout.ex_list_item_bottom, null);
			} else {
				view = View.inflate(mContext, R.layout.ex_list_item_middle, null);
			}
		} else {
			view = View.inflate(mContext, R.layout.ex_list_item_single, null);
		}

		TextView title = (TextView) view.findViewById(R.id.title);
		// Unlike the function menu, spaces are kept in the title. A missing "title" key makes
		// toString throw.
		title.setText(datas.get(position).get("title").toString());
		ImageView leftImg = (ImageView) view.findViewById(R.id.leftImg);
		// Only positions 0 to 4 get icons. Any further row keeps the layout's default background.
		if (position == 0) {
			leftImg.setBackgroundResource(R.drawable.ex_guanli_kehu);
		} else if (position == 1) {
			leftImg.setBackgroundResource(R.drawable.ex_guanli_fenzu);
		} else if (position == 2) {
			leftImg.setBackgroundResource(R.drawable.ex_guanli_shebei);
		} else if (position == 3) {
			leftImg.setBackgroundResource(R.drawable.ex_guanli_yonghu);
		} else if (position == 4) {
			leftImg.setBackgroundResource(R.drawable.ex_guanli_mima);
		}
		return view;
	}

}
