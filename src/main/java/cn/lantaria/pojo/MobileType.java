/*
 * Holds a mobile type's name, cparam text and three numbers: id is a nullable Integer, while level
 * and pid are ints that default to 0.
 */
package cn.lantaria.pojo;

public class MobileType {
	private Integer id;
	private String name;
	private String cparam;
	private int level;
	private int pid;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setCparam(String cparam) { this.cparam = cparam; }
	public void setLevel(int level) { this.level = level; }
	public void setPid(int pid) { this.pid = pid; }
}
