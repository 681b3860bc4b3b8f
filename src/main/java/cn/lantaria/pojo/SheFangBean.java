package cn.lantaria.pojo;

// Arm record of SheFangDB: id holds the user id.
public class SheFangBean {
	private int id;
	private int vid;
	private Integer circle;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getVid() { return vid; }
	public void setVid(int vid) { this.vid = vid; }
	public Integer getCircle() { return circle; }
	public void setCircle(Integer circle) { this.circle = circle; }
}
