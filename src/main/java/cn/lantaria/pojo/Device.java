/*
 * Holds a device's id, type and name, plus a checked flag kept as an int, not a boolean; all three
 * ints default to 0.
 */
package cn.lantaria.pojo;

public class Device {
	private int id;
	private int type;
	private int checked;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getChecked() { return checked; }
	public void setChecked(int checked) { this.checked = checked; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
