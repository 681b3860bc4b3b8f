package cn.lantaria.util;

import cn.lantaria.application.GlobalApplication;

public class JsonUitl {

	/** Whether the user holds permission id, i.e. loadPermission returned it (GlobalApplication.intlist). */
	public static boolean is(int id) {
		return GlobalApplication.getInstance().intlist.contains(id);
	}
}
