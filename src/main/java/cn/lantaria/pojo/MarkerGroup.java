/*
 * Holds a marker group's id, name, an operate flag and its markers.
 */
package cn.lantaria.pojo;

import java.util.ArrayList;
import java.util.List;

public class MarkerGroup {
	private Integer id;
	private String name;
	private boolean operate;
	/**
	 * Starts empty and has no setter. getList returns this same list, so markers are added through
	 * it.
	 */
	private List<MapMarker> list = new ArrayList<MapMarker>();

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isOperate() { return operate; }
	public void setOperate(boolean operate) { this.operate = operate; }
	public List<MapMarker> getList() { return list; }
}
