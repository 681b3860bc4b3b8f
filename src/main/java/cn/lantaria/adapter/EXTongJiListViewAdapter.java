/*
 * Shows a menu of plain string titles. Each row's layout is picked from its place in the list and
 * its icon from its index. A new row is inflated on every call.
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
import java.util.List;

public class EXTongJiListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> datas = new ArrayList<String>();

	public void addData(String strData) {
		if (strData != null)
			datas.add(strData);
	}

	public void delData() {
		if (datas.size() > 0)
			datas.remove(datas.size() - 1);
	}

	/**
	 * The caller's list is used directly and replaces the initial empty one. Changes made through
	 * addData and delData show up in the caller's list, and the caller's changes show up here. A
	 * null list makes getCount throw.
	 */
	public EXTongJiListViewAdapter(Context c, List<String> datas_) {
		mContext = c;
		datas = datas_;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// Two or more rows get top, middle and bottom layouts, and a lone row gets the single
		// layout.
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
		title.setText(datas.get(position));
		ImageView leftImg = (ImageView) view.findViewById(R.id.leftImg);
		// Positions 0 to 7 each get a fixed statistics icon. Any later row keeps the layout's
		// default background.
		if (position == 0) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_licheng);
		} else if (position == 1) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_baojing);
		} else if (position == 2) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_jiayou);
		} else if (position == 3) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_louyou);
		} else if (position == 4) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_dianhuo);
		} else if (position == 5) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_temp);
		} else if (position == 6) {
			leftImg.setBackgroundResource(R.drawable.ex_tongji_baiyouhao);
		} else if (position == 7) {
			leftImg.setBackgroundResource(R.drawable.ico_tingchedian);
		}

		return view;
	}

}
