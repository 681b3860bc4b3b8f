package cn.lantaria.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Application of the app: starts xUtils 3 and holds the state shared by the screens (opened
 * activities, report path, permissions, track playback points and trip records, checked
 * messages).
 */
public class GlobalApplication extends Application {

	public static GlobalApplication globalapplication;
	// 打开过的界面,注销登录时一起关闭
	public static List<Activity> activitylist = new LinkedList<Activity>();
	// 车辆即将过期的通知是否已显示
	public static boolean soonovertimeboo = false;
	// 消息列表是否显示勾选框
	public static boolean IsCheckAbl = false;

	// 报表路径: "Interface" 或 "exstatic/json"
	public String report_method;
	// 用户的权限 id
	public List<Integer> intlist = new ArrayList<Integer>();
	// 是否已登录
	public boolean logined = false;
	// 轨迹回放的点
	public List<Vehicle> allPoint = new ArrayList<Vehicle>();
	public List<Vehicle> vhclist = new ArrayList<Vehicle>();
	// 行程记录及行程统计
	public List<Map<String, Object>> xcjllist = new ArrayList<Map<String, Object>>();
	public Map<String, Object> xctongji = new HashMap<String, Object>();
	// 被勾选的消息
	public List<Msgs> msglist = new ArrayList<Msgs>();

	@Override
	public void onCreate() {
		super.onCreate();
		globalapplication = this;
		x.Ext.init(this);
	}

	public static GlobalApplication getInstance() {
		return globalapplication;
	}

	public static GlobalApplication getInstance(Context context) {
		return (GlobalApplication) context.getApplicationContext();
	}

	public static void addActivity(Activity activity) {
		activitylist.add(activity);
	}

	/**
	 * 关闭所有打开过的界面
	 */
	public static void exit() {
		for (Activity activity : activitylist) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activitylist.clear();
	}
}
