/*
 * Backs the inner list for one vehicle: each row shows a date, a value from bglitems and four
 * column values from items through items4. All six lists are read at the same position, and the
 * row count comes from items alone. Row views are recycled through a ViewHolder stored as the
 * view's tag.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.util.List;

/**
 * 里程油耗balloon子项适配器
 */
public class BglSonAdapter extends BaseAdapter {

	private Context context = null;

	private LayoutInflater inflater = null;
	/**
	 * Values shown in the bgl_date field, one per row.
	 */
	private List<String> bglitems;
	/**
	 * items sets the row count; items2 to items4 fill the second to fourth value columns at the
	 * same positions.
	 */
	private List<String> items, items2, items3, items4;
	private List<String> date = null;

	public BglSonAdapter(Context context, List<String> bglitems,
			List<String> items, List<String> items2, List<String> items3,
			List<String> items4, List<String> date) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.date = date;
		this.bglitems = bglitems;
		this.items = items;
		this.items2 = items2;
		this.items3 = items3;
		this.items4 = items4;

	}

	public List<String> getItems() {
		return items;
	}

	/**
	 * Replaces only the first column and the row count; the other lists must still cover the new
	 * size.
	 */
	public void setItems(List<String> items) {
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
		ViewHolder holder = null;
		// Inflates and looks up the row's views once per new view; recycled views reuse the cached
		// holder.
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.bglson_item,null);
			holder= new ViewHolder();
			//获得控件，例如：
			holder.tvson_date =(TextView) convertView.findViewById(R.id.tvson_date);
			holder.bgl_date =(TextView) convertView.findViewById(R.id.bgl_date);
			holder.tvson_1 =(TextView) convertView.findViewById(R.id.tvson_1);
			holder.tvson_2 =(TextView) convertView.findViewById(R.id.tvson_2);
			holder.tvson_3 =(TextView) convertView.findViewById(R.id.tvson_3);
			holder.tvson_4 =(TextView) convertView.findViewById(R.id.tvson_4);
			holder.bglson_content=(LinearLayout) convertView.findViewById(R.id.bglson_content);
			convertView.setTag(holder);
		}else{
			 holder=(ViewHolder) convertView.getTag();
		}
		if (null != holder) {
			// Every list is indexed by position, so any list shorter than items throws an
			// IndexOutOfBoundsException here.
			holder.tvson_date.setText(date.get(position));
			holder.bgl_date.setText(bglitems.get(position));
			holder.tvson_1.setText(items.get(position));
			holder.tvson_2.setText(items2.get(position));
			holder.tvson_3.setText(items3.get(position));
			holder.tvson_4.setText(items4.get(position));
			
			
		}
		return convertView;
	}

	// 内部类
	class ViewHolder {
		
		public TextView tvson_date;
		public TextView bgl_date;
		public TextView tvson_1;
		public TextView tvson_2;
		public TextView tvson_3;
		public TextView tvson_4;
		public LinearLayout bglson_content;

		/**
		 * 为行布局设置标识
		 * 
		 * @param rowId
		 *            行标识
		 */
		void setId(int rowId) {
			// Gives every text field in the row the same id.
			tvson_date.setId(rowId);
			bgl_date.setId(rowId);
			tvson_1.setId(rowId);
			tvson_2.setId(rowId);
			tvson_3.setId(rowId);
			tvson_4.setId(rowId);
		}
	}

}
