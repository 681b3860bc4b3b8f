package cn.lantaria.map;

import android.app.Activity;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.HelpUtil;
import cn.guangdong015.monitor.R;

/**
 * Vehicle texts shown on the map and in track playback. The screen that shows them registers
 * itself first with setGpsMobileService, because the texts come from its resources.
 */
public class NBAPIService {
	private static Activity lantaria_monitor;

	public static void setGpsMobileService(Activity p_lantaria_monitor) {
		lantaria_monitor = p_lantaria_monitor;
	}

	/**
	 * 车辆信息(时间、状态、速度、油量、温度、里程、方向、位置),没有注册界面时返回 ""
	 */
	public static String getMapVhcShowmsg(Vehicle vhc) {
		if (lantaria_monitor == null || vhc == null)
			return "";
		try {
			return EXMapTool.getMapVhcShowmsg(lantaria_monitor, vhc);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 车辆信息加上回放里程(km)
	 */
	public static String getMapVhcShowmsg(Vehicle vhc, double huifangdis) {
		String msg = getMapVhcShowmsg(vhc);
		if (lantaria_monitor == null)
			return msg;
		return msg + "\n" + lantaria_monitor.getString(R.string.ex_guiji_huifang)
				+ lantaria_monitor.getString(R.string.distance) + ":"
				+ HelpUtil.convertDoubleFix(huifangdis, 2) + "km";
	}
}
