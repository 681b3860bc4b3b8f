/*
 * Lets the user tick peripherals from the shared devices list and writes the choice into static
 * lists that other screens read. The starting ticks come from the id lists ws1, ws2, bj1 and bj2,
 * chosen by device type through idList. On confirm, picked clears all of these lists and refills
 * them, together with checked_devices and showDevForAdd, from the ticked rows, then sets result
 * 55.
 */
package cn.lantaria.manage.other;

import cn.lantaria.pojo.Device;
import cn.guangdong015.monitor.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择外接设备, 以 55 返回. 所选结果放在静态列表中供车辆添加与修改页读取: ws1, ws2, bj1, bj2 为所选
 * 设备的 id(设备类型 0 到 3), checked_devices 为所选设备, showDevForAdd 为所选设备名称. devices 为
 * 可选的全部外接设备, 由 getDeviceJsonData 从 loadVehicles 的应答读出.
 */
public class DeviceActivity extends MultiPickerActivity {

	public static List<String> ws1 = new ArrayList<String>();
	public static List<String> ws2 = new ArrayList<String>();
	public static List<String> bj1 = new ArrayList<String>();
	public static List<String> bj2 = new ArrayList<String>();
	public static List<Device> checked_devices = new ArrayList<Device>();
	public static List<Device> devices = new ArrayList<Device>();
	public static List<String> showDevForAdd = new ArrayList<String>();

	/**
	 * 读出全部外接设备: 应答中 devices[] 的每项 {id, type, name}, type 为设备类型 0 到 3.
	 */
	public static void getDeviceJsonData(JSONObject jsonObj) {
		List<Device> list = new ArrayList<Device>();
		JSONArray arr = jsonObj.optJSONArray("devices");
		// A missing "devices" array gives an empty list, which still replaces any earlier devices.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject item = arr.optJSONObject(i);
			Device device = new Device();
			// optInt gives 0 for a missing id or type, so such an entry counts as a type 0 device.
			device.setId(item.optInt("id"));
			device.setType(item.optInt("type"));
			device.setName(item.optString("name"));
			list.add(device);
		}
		devices = list;
	}

	private static List<String> idList(int type) {
		// Any type other than 0, 1 or 2 maps to bj2, so type 7 would be stored with the type 3
		// devices.
		return type == 0 ? ws1 : type == 1 ? ws2 : type == 2 ? bj1 : bj2;
	}

	@Override
	protected int titleRes() {
		return R.string.act_pick_device;
	}

	@Override
	protected List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Device d : devices) {
			names.add(d.getName());
		}
		return names;
	}

	@Override
	protected boolean checked(int position) {
		Device d = devices.get(position);
		// Ids are kept as strings, so the check uses String.valueOf: id 12 matches "12".
		return idList(d.getType()).contains(String.valueOf(d.getId()));
	}

	@Override
	protected void picked() {
		// with nothing listed nothing was picked: the vehicle keeps its peripherals
		if (devices.isEmpty()) {
			return;
		}
		ws1.clear();
		ws2.clear();
		bj1.clear();
		bj2.clear();
		checked_devices.clear();
		List<String> names = new ArrayList<String>();
		// Positions match devices because names builds its rows from devices in the same order.
		for (int i = 0; i < devices.size(); i++) {
			if (lv_list.isItemChecked(i)) {
				Device d = devices.get(i);
				d.setChecked(1);
				idList(d.getType()).add(String.valueOf(d.getId()));
				checked_devices.add(d);
				names.add(d.getName());
			}
		}
		// A new list replaces the old one instead of being cleared, so a reference taken before
		// this call still holds the old names.
		showDevForAdd = names;
		setResult(55);
	}
}
