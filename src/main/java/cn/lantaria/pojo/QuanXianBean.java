package cn.lantaria.pojo;

// Read by Gson from the cached permission list (JSON key id).
public class QuanXianBean {
	private int id;

	public int getId() { return id; }
}
