/*
 * Holds one command record as a bean with plain accessors: the sender, the vehicle, the command
 * text, its send state and its creation time. Every field except the ids is text.
 */
package cn.lantaria.pojo;

// Stored with xUtils 3 DbManager: the id field is the primary key; the columns
// userid, vid and createdate are queried by name.
public class CmdRecord {
	/**
	 * Primitive int, so a record not yet stored has id 0.
	 */
	private int id;
	/**
	 * userid is nullable while vid is a primitive int, so a record built without setVid is stored
	 * with vid 0.
	 */
	private Integer userid;
	private String username;
	private int vid;
	private String vhcname;
	private String address;
	private String cmdname;
	private String cmdcontent;
	private String gprs;
	private String sendstate;
	/**
	 * createdate is a String, so a sort or comparison on it is by text. That matches time order
	 * only when every value uses one fixed-width format.
	 */
	private String createdate;

	public int getId() { return id; }
	public void setUserid(Integer userid) { this.userid = userid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public void setVid(int vid) { this.vid = vid; }
	public String getVhcname() { return vhcname; }
	public void setVhcname(String vhcname) { this.vhcname = vhcname; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCmdname() { return cmdname; }
	public void setCmdname(String cmdname) { this.cmdname = cmdname; }
	public String getCmdcontent() { return cmdcontent; }
	public void setCmdcontent(String cmdcontent) { this.cmdcontent = cmdcontent; }
	public String getGprs() { return gprs; }
	public void setGprs(String gprs) { this.gprs = gprs; }
	public String getSendstate() { return sendstate; }
	public void setSendstate(String sendstate) { this.sendstate = sendstate; }
	public String getCreatedate() { return createdate; }
	public void setCreatedate(String createdate) { this.createdate = createdate; }
}
