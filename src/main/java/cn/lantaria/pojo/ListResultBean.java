package cn.lantaria.pojo;

import java.util.List;

// Gson result wrapper: the list is under the JSON key data.
public class ListResultBean<T> {
	private List<T> data;

	public List<T> getData() { return data; }
}
