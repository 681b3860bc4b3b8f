/*
 * Holds a group's name and four int fields, among them its id and counts, all of which default to
 * 0 when not set.
 */
package cn.lantaria.pojo;

public class GroupInUser {
	private int id;
	private String name;
	private int userCount;
	private int vhcCount;
	private int clientId;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setUserCount(int userCount) { this.userCount = userCount; }
	public void setVhcCount(int vhcCount) { this.vhcCount = vhcCount; }
	public void setClientId(int clientId) { this.clientId = clientId; }
}
