/*
 * Holds one stored message with its vehicle, time, content, type and user, keeping the time as
 * text with no parsing.
 */
package cn.lantaria.pojo;

// Stored with xUtils DbUtils: the id field is the primary key.
public class Msgs {
	/**
	 * Primitive int, so a message not yet saved has id 0. uid, by contrast, is an Integer and may
	 * be null.
	 */
	private int id;
	private int vhcid;
	private String time;
	private String vhcnumber;
	private String content;
	private String msgtype;
	private Integer uid;

	public int getId() { return id; }
	public int getVhcid() { return vhcid; }
	public void setVhcid(int vhcid) { this.vhcid = vhcid; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getVhcnumber() { return vhcnumber; }
	public void setVhcnumber(String vhcnumber) { this.vhcnumber = vhcnumber; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getMsgtype() { return msgtype; }
	public void setMsgtype(String msgtype) { this.msgtype = msgtype; }
	public void setUid(Integer uid) { this.uid = uid; }
}
