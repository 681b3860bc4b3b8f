package cn.lantaria.pojo;

// Read by Gson from the dictionary reply (JSON keys name, value).
public class Vehicle_Overduetime {
	private String name;
	private String value;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
