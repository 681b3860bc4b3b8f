/*
 * Holds a group's id, name, counts and vehicles. onlines and total are Integer and may be null,
 * while overvhcs is an int that starts at 0.
 */
package cn.lantaria.pojo;

import java.util.ArrayList;

public class Group {
	private Integer id;
	private String name;
	private Integer onlines;
	private Integer total;
	private int overvhcs;
	/**
	 * Starts empty and has no setter. getList returns this same list, so vehicles are added to the
	 * group through it.
	 */
	private ArrayList<Vehicle> list = new ArrayList<Vehicle>();

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getOnlines() { return onlines; }
	public void setOnlines(Integer onlines) { this.onlines = onlines; }
	public Integer getTotal() { return total; }
	public void setTotal(Integer total) { this.total = total; }
	public int getOvervhcs() { return overvhcs; }
	public void setOvervhcs(int overvhcs) { this.overvhcs = overvhcs; }
	public ArrayList<Vehicle> getList() { return list; }
}
