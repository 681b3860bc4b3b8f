/*
 * Renders one row per vehicle showing its name, group, SIM, direction, receive and GPS times,
 * state, speed, info, temperatures, oil, daily and total mileage, and a status icon. The type
 * field changes the layout. Type 2 shows a group header at the start of each run of vehicles that
 * share a group id. Type 1 hides the name, the icon and the group section. A fresh row is inflated
 * on every call. Failures while building the oil text, choosing the icon or loading it are caught
 * so the row still renders.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.List;

public class EXSheBeiAdapter extends BaseAdapter {
	private Context context;
	private List<Vehicle> list;
	/**
	 * 1 hides the name, the icon and the group layout. 2 adds group headers. Any other value shows
	 * the name without headers.
	 */
	private int type;

	public EXSheBeiAdapter(Context context, List<Vehicle> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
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

	public List<Vehicle> getList() {
		return list;
	}

	public void setList(List<Vehicle> list) {
		this.list = list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.ex_item_shebei, null);

		/* 分组 */
		LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
		if (type == 2) {
			TextView tv_groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
			// The header appears only where the gid differs from the previous row's, so gids [5,
			// 5, 7] produce headers at positions 0 and 2. The list must be sorted by group for
			// each group to get a single header, and getGid must not be null.
			if (position == 0 || list.get(position).getGid().intValue() != list.get(position - 1).getGid().intValue()) {
				tv_groupName.setText(list.get(position).getGname());
			} else {
				ll_group.setVisibility(View.GONE);
			}
		} else {
			ll_group.setVisibility(View.GONE);
		}

		ImageView vhc_ico = (ImageView) convertView.findViewById(R.id.vhc_ico);// 车辆图标
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_vhcname);
		TextView group_name = (TextView) convertView.findViewById(R.id.groupnametext);
		TextView tv_sim = (TextView) convertView.findViewById(R.id.vhcsimtext);
		TextView tv_dir = (TextView) convertView.findViewById(R.id.vhcdirtext);
		TextView tv_recvtime = (TextView) convertView.findViewById(R.id.tv_recvtime);
		TextView tv_gpstime = (TextView) convertView.findViewById(R.id.tv_gpstime);
		TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		TextView tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);
		TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
		TextView tv_temp = (TextView) convertView.findViewById(R.id.tv_temp);
		TextView tv_oil = (TextView) convertView.findViewById(R.id.tv_oil);
		TextView tv_dayMileage = (TextView) convertView.findViewById(R.id.tv_dayMileage);
		TextView tv_totalMileage = (TextView) convertView.findViewById(R.id.tv_totalMileage);

		LinearLayout fenzulayout = (LinearLayout) convertView.findViewById(R.id.fenzulayout);

		Vehicle vehicle = list.get(position);

		if (type == 1) {
			tv_name.setVisibility(View.GONE);
			vhc_ico.setVisibility(View.GONE);
			fenzulayout.setVisibility(View.GONE);
		} else {
			tv_name.setText(vehicle.getName() + "  [" + vehicle.getGprs() + "]");
		}

		group_name.setText(vehicle.getGname());
		tv_sim.setText(vehicle.getMobile());
		String dirstr = UtilData.getDiscriptionString(context, vehicle.getDirect(), vehicle.getSpeed());
		tv_dir.setText(dirstr);
		tv_recvtime.setText(vehicle.getRecvtime());// 接收时间
		tv_gpstime.setText(vehicle.getGpstime());// gps时间
		tv_state.setText(vehicle.getState());// 位置
		tv_speed.setText(vehicle.getSpeed() + "");// 速度
		tv_info.setText(vehicle.getInfo());

		String temp = "";
		// Each of the five temperature readings is passed to CalcTemp with its index from 0 to 4,
		// and the results are joined in that order.
		temp += HelpUtil.CalcTemp(vehicle.getTemp(), 0);
		temp += HelpUtil.CalcTemp(vehicle.getTemp1(), 1);
		temp += HelpUtil.CalcTemp(vehicle.getTemp2(), 2);
		temp += HelpUtil.CalcTemp(vehicle.getTemp3(), 3);
		temp += HelpUtil.CalcTemp(vehicle.getTemp4(), 4);
		tv_temp.setText(temp);// 温度

		String oil = "";
		if (vehicle.getOil() != null) {
			try {
				oil = "" + vehicle.getOil();
			} catch (Exception e) {
			}
		}
		// Each oil sensor is appended only when its reading is positive, labelled with the oil
		// string (colons removed) plus the sensor number. For example, oil1 = 30 appends the label
		// followed by "1:30 ".
		if (vehicle.getOil1() != null && vehicle.getOil1() > 0) {
			oil += context.getString(R.string.oil).replace(":", "") + "1:" + vehicle.getOil1() + " ";
		}
		if (vehicle.getOil2() != null && vehicle.getOil2() > 0) {
			oil += context.getString(R.string.oil).replace(":", "") + "2:" + vehicle.getOil2() + " ";
		}
		// When both sensors read exactly 0, the raw values OilMN1 and OilMN2 are appended as
		// "(a/b)". Both must be non-null here or intValue throws.
		if (vehicle.getOil1() != null && vehicle.getOil1() == 0 && vehicle.getOil2() != null && vehicle.getOil2() == 0) {
			oil += ("(" + vehicle.getOilMN1().intValue() + "/" + vehicle.getOilMN2().intValue() + ")");
		}
		tv_oil.setText(oil);// 油量
		tv_dayMileage.setText("" + vehicle.getDistance());// 日里程
		tv_totalMileage.setText("" + vehicle.getTotalDistance());// 总里程

		/* 设置图标 */
		String mt = "gray_0";
		try {
			mt = EXMapTool.getVhcIcon(EXMapTool.getIconState(vehicle), vehicle);
		} catch (Exception e) {
		}
		// A non-zero icon field selects the alternate set, for example "gray_0" becomes
		// "a_gray_0".
		if (vehicle.getIcon() != 0) {
			mt = "a_" + mt;
		}
		try {
			// The drawable is looked up by name in the cn.guangdong015.monitor package. An unknown
			// name gives id 0 and getDrawable throws, which is caught, so the layout's default
			// image stays.
			int resID = context.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
			Drawable marker = context.getResources().getDrawable(resID);
			vhc_ico.setImageDrawable(marker);
		} catch (Exception e) {
		}
		return convertView;
	}
}
