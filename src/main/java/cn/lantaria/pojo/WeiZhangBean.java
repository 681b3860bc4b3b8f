package cn.lantaria.pojo;

// Stored with xUtils DbUtils (id is the primary key) and exchanged as JSON with the
// square web page.
public class WeiZhangBean {
	private int id;
	private Integer vid;
	private Integer uid;
	private String city;
	private String param;
	private String vhcname;
	private String createdate;

	public Integer getVid() { return vid; }
	public void setVid(Integer vid) { this.vid = vid; }
	public Integer getUid() { return uid; }
	public void setUid(Integer uid) { this.uid = uid; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getParam() { return param; }
	public void setParam(String param) { this.param = param; }
	public String getVhcname() { return vhcname; }
	public void setVhcname(String vhcname) { this.vhcname = vhcname; }
	public void setCreatedate(String createdate) { this.createdate = createdate; }
}
