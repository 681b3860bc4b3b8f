/*
 * Holds one order parameter with its name, type, size and value as text, a needPwd flag that
 * defaults to false, and an int paramsId.
 */
package cn.lantaria.pojo;

import java.io.Serializable;

public class OrderParams implements Serializable {
	private boolean needPwd;
	private String paramsName;
	/**
	 * size is a String, so any length it gives has to be parsed before it can be used as a number.
	 */
	private String size;
	private String type;
	private String value;
	private int paramsId;

	public void setNeedPwd(boolean needPwd) { this.needPwd = needPwd; }
	public String getParamsName() { return paramsName; }
	public void setParamsName(String paramsName) { this.paramsName = paramsName; }
	public void setSize(String size) { this.size = size; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public void setParamsId(int paramsId) { this.paramsId = paramsId; }
}
