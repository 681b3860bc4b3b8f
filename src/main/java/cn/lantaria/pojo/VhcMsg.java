/*
 * Holds one server message about a vehicle: ids, vehicle code, send and receive times and text.
 * UdpService.saveMsg copies the vehicle id, code, formatted send time and text into a Msgs row.
 */
package cn.lantaria.pojo;

import java.util.Date;

public class VhcMsg {
	private int id;
	private int vhcId;
	private String vhcCode;
	private Date sendTime;
	private Date reciveTime;
	private String msg;

	public void setId(int id) { this.id = id; }
	public int getVhcId() { return vhcId; }
	public void setVhcId(int vhcId) { this.vhcId = vhcId; }
	public String getVhcCode() { return vhcCode; }
	public void setVhcCode(String vhcCode) { this.vhcCode = vhcCode; }
	public Date getSendTime() { return sendTime; }
	public void setSendTime(Date sendTime) { this.sendTime = sendTime; }
	public void setReciveTime(Date reciveTime) { this.reciveTime = reciveTime; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
}
