/*
 * Holds a client's identity and contact details as mutable properties. The id is a primitive int
 * that reads 0 until set, while the text fields start null.
 */
package cn.lantaria.pojo;

public class Client {
	private int id;
	private String name;
	private String phone;
	private String officeAddr;
	private String compyperson;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setOfficeAddr(String officeAddr) { this.officeAddr = officeAddr; }
	public void setCompyperson(String compyperson) { this.compyperson = compyperson; }
}
