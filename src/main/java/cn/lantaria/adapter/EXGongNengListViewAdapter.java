/*
 * Shows a menu whose entries are maps carrying a "title" key. Each row gets a layout chosen by its
 * place in the list (top, middle, bottom or single) and an icon chosen by its position. A new row
 * is inflated on every call and convertView is ignored. addData and delData grow or shrink the
 * list from the end.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EXGongNengListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

	public void addData(HashMap<String, Object> strData) {
		// Null maps are ignored. delData removes only the last entry and does nothing on an empty
		// list.
		if (strData != null)
			datas.add(strData);
	}

	public void delData() {
		if (datas.size() > 0)
			datas.remove(datas.size() - 1);
	}

	public EXGongNengListViewAdapter(Context c) {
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

	public void setDatas(List<HashMap<String, Object>> datas) {
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// With two or more rows, the first row uses the top layout, the last uses the bottom
		// layout and the rest use the middle one. A single row uses the single layout.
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
		// Every entry needs a "title" value, or toString throws. All spaces are stripped from the
		// shown text.
		title.setText(datas.get(position).get("title").toString().replace(" ", ""));

		ImageView leftImg = (ImageView) view.findViewById(R.id.leftImg);
		// Positions 0 to 3 have fixed icons. Later positions are tested against size-3, size-2 and
		// size-1 in that order. With 7 entries, position 4 gets chaxun and positions 5 and 6 get
		// xufei. A position that matches nothing keeps the layout's default background.
		if (position == 0) {
			leftImg.setBackgroundResource(R.drawable.ex_ico_guiji);
		} else if (position == 1) {
			leftImg.setBackgroundResource(R.drawable.ex_ico_mingling);
		} else if (position == 2) {
			leftImg.setBackgroundResource(R.drawable.weizhang);
		} else if (position == 3) {
			leftImg.setBackgroundResource(R.drawable.chaxun);
		} else if (position == datas.size() - 3) {
			leftImg.setBackgroundResource(R.drawable.chaxun);
		} else if (position == datas.size() - 2) {
			leftImg.setBackgroundResource(R.drawable.xufei);
		} else if (position == datas.size() - 1) {
			leftImg.setBackgroundResource(R.drawable.xufei);
		}

		// This runs after the chain above, so when EXData.kind is 0 it overrides whatever icon
		// position 4 received.
		if (EXData.kind == 0) {
			if (position == 4) {
				leftImg.setBackgroundResource(R.drawable.ex_guanli_shebei);
			}
		}

		return view;
	}

}
