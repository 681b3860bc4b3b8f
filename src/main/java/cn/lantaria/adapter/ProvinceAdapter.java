/*
 * Lists provinces as a selectable column. getView shows each name, styles the row at currindex as
 * selected and styles every other row as normal. currindex starts at 0, so the first row is
 * highlighted until setCurrindex is called.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.pojo.Province;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	private List<Province> provinces = new ArrayList<Province>();

	private Context context;

	class ViewHolder {
		public TextView tvshengname;
		private LinearLayout ll_sheng_linear;

	}

	public ProvinceAdapter(Context context_, List<Province> provinces_) {
		this.provinces = provinces_;
		this.context = context_;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int currindex;

	public int getCurrindex() {
		return currindex;
	}

	/**
	 * Only stores the index; the list must be redrawn, for example with notifyDataSetChanged,
	 * before the highlight moves.
	 */
	public void setCurrindex(int currindex) {
		this.currindex = currindex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 将自己的xml文件改为View对象
		ViewHolder holder;
		// The two inflated views are cached in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sheng, null);
			/* 得到各个控件的对象 */
			holder.tvshengname = (TextView) convertView.findViewById(R.id.tvshengname);
			holder.ll_sheng_linear = (LinearLayout) convertView.findViewById(R.id.ll_sheng_linear);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}

		/* 设置TextView显示的内容，即我们存放在动态数组中的数据 */
		final Province province = provinces.get(position);
		Resources resources = context.getResources();
		// Both branches set color and background, so a recycled row that was selected earlier is
		// restyled on every bind.
		if (currindex == position) {
			holder.tvshengname.setTextColor(resources.getColor(R.color.white));
			holder.ll_sheng_linear.setBackgroundResource(R.drawable.ex_server_select);
		} else {
			holder.tvshengname.setTextColor(resources.getColor(R.color.ex_server_left));
			holder.ll_sheng_linear.setBackgroundResource(R.drawable.ex_server_left_bg);
		}

		holder.tvshengname.setText(province.getProvince());
		return convertView;
	}
}
