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

/**
 * "More" menu list, using the same top, middle, bottom and single row shapes as the other menu
 * adapters. Each entry holds a "title" and the "id" of its icon drawable; the caller builds the
 * entries for the account kind. When a newer version exists the about row says
 * so.
 */
public class EXGengDuoListViewAdapter extends BaseAdapter {
	private Context mContext;
	private boolean hasNewVersion;
	private List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

	public EXGengDuoListViewAdapter(Context c, int kind, boolean hasNewVersion,
			List<HashMap<String, Object>> datas_) {
		mContext = c;
		this.hasNewVersion = hasNewVersion;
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

	public List<HashMap<String, Object>> getDatas() {
		return datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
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

		int rid = Integer.parseInt(datas.get(position).get("id").toString());
		TextView title = (TextView) view.findViewById(R.id.title);
		String text = datas.get(position).get("title").toString();
		// 有新版本时在"关于"后提示
		if (hasNewVersion && rid == R.drawable.guanyu) {
			text = text + "  " + mContext.getString(R.string.core_new_version);
		}
		title.setText(text);
		ImageView leftImg = (ImageView) view.findViewById(R.id.leftImg);
		leftImg.setBackgroundResource(rid);

		return view;
	}

}
