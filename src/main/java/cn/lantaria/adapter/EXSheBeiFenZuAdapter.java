/*
 * Shows one row per vehicle group with its name, the group icon and a count of the form "n/total",
 * where EXData.chooseset decides what n counts. Each call to getView recounts the group's online
 * vehicles from its vehicle list and writes the result into the Group object. A new row is
 * inflated on every call.
 */
package cn.lantaria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

public class EXSheBeiFenZuAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List<Group> list;

	public EXSheBeiFenZuAdapter(LayoutInflater inflater, List<Group> list) {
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

	public List<Group> getList() {
		return list;
	}

	public void setList(List<Group> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Group group = list.get(position);
		ArrayList<Vehicle> vlist = group.getList();

		// The count is reset before counting so that repeated redraws of the same row do not keep
		// adding to it.
		group.setOnlines(0);

		for (Vehicle vehicle : vlist) {
			if (vehicle.isOnline()) {
				group.setOnlines(group.getOnlines() + 1);
			}
		}

		View convertView = inflater.inflate(R.layout.ex_list_item_common, null);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView countnumber = (TextView) convertView.findViewById(R.id.countnumber);

		title.setText(list.get(position).getName());

		// chooseset 2 shows online/total, 3 shows offline/total, 4 shows overvhcs/total, and any
		// other value shows online/total. With total 10, 4 online and chooseset 3, the row shows
		// "6/10". The total comes from getTotal, not from the size of vlist.
		if (EXData.chooseset == 2) {
			countnumber.setText(list.get(position).getOnlines() + "/" + list.get(position).getTotal());
		} else if (EXData.chooseset == 3) {
			countnumber.setText((list.get(position).getTotal() - list.get(position).getOnlines()) + "/" + list.get(position).getTotal());
		} else if (EXData.chooseset == 4) {
			countnumber.setText(list.get(position).getOvervhcs() + "/" + list.get(position).getTotal());
		} else {
			countnumber.setText(list.get(position).getOnlines() + "/" + list.get(position).getTotal());
		}

		ImageView leftImg = (ImageView) convertView.findViewById(R.id.leftImg);

		leftImg.setBackgroundResource(R.drawable.ex_guanli_fenzu);

		return convertView;
	}

}
