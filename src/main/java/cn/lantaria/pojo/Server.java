package cn.lantaria.pojo;

public class Server {
	private int id;
	private String name;
	private String address;
	private int state;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }

	/** The name, which the server search field shows once a suggestion is picked. */
	@Override
	public String toString() { return name; }
}
