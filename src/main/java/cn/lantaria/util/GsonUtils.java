package cn.lantaria.util;

import cn.lantaria.pojo.ListResultBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {

	/** Reads a {"data":[...]} reply into a ListResultBean whose items are of class clazz. */
	public static <T> ListResultBean<T> json2List(String json, Class<T> clazz) {
		return new Gson().fromJson(json, TypeToken.getParameterized(ListResultBean.class, clazz).getType());
	}
}
