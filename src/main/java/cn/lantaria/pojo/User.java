/*
 * Holds an account's credentials, server details and counts as a serializable bean with plain
 * accessors.
 */
package cn.lantaria.pojo;

import java.io.Serializable;

public class User implements Serializable {
	private int userType;
	private String userName;
	private String userPass;
	private String serverName;
	/**
	 * serverId is a String while the numeric fields are ints, so code that passes it on as a
	 * number must parse it first.
	 */
	private String serverId;
	private String serverIp;
	/**
	 * The counts and clientID are primitive ints, so an unset value reads as 0 rather than null.
	 */
	private int vhcCount;
	private int groupCount;
	private int userCount;
	private int clientID;

	public int getUserType() { return userType; }
	public void setUserType(int userType) { this.userType = userType; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserPass() { return userPass; }
	public void setUserPass(String userPass) { this.userPass = userPass; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerIp() { return serverIp; }
	public void setServerIp(String serverIp) { this.serverIp = serverIp; }
	public int getVhcCount() { return vhcCount; }
	public void setVhcCount(int vhcCount) { this.vhcCount = vhcCount; }
	public int getGroupCount() { return groupCount; }
	public void setGroupCount(int groupCount) { this.groupCount = groupCount; }
	public int getUserCount() { return userCount; }
	public void setUserCount(int userCount) { this.userCount = userCount; }
	public int getClientID() { return clientID; }
	public void setClientID(int clientID) { this.clientID = clientID; }
}
