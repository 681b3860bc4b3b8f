/*
 * Holds a permission's int id and String name.
 */
package cn.lantaria.pojo;

public class Permission {
	private int id;
	private String name;

	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
}
