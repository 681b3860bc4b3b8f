/*
 * Holds one map marker's identity, icon, remark, position and group reference with plain accessors
 * and no logic.
 */
package cn.lantaria.pojo;

public class MapMarker {
	private Integer id;
	private String name;
	private String icon;
	private String remark;
	private boolean op;
	/**
	 * lat and lng are nullable Double, so a caller must check both for null before unboxing them
	 * into a map position.
	 */
	private Double lat;
	private Double lng;
	private Integer gid;
	private String gname;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public void setOp(boolean op) { this.op = op; }
	public Double getLat() { return lat; }
	public void setLat(Double lat) { this.lat = lat; }
	public Double getLng() { return lng; }
	public void setLng(Double lng) { this.lng = lng; }
	/**
	 * gid and gname copy a group's id and name into the marker; nothing here keeps them in step
	 * with a MarkerGroup.
	 */
	public Integer getGid() { return gid; }
	public void setGid(Integer gid) { this.gid = gid; }
	public String getGname() { return gname; }
	public void setGname(String gname) { this.gname = gname; }
}
