/*
 * Holds one order and its list of OrderParams as a serializable bean with plain accessors and no
 * logic.
 */
package cn.lantaria.pojo;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	private int id;
	private int mobileId;
	private int mask;
	private String pass;
	private String mean;
	private String description;
	/**
	 * paramsCount is stored apart from paramsList. Nothing here keeps it equal to
	 * paramsList.size(), and paramsList stays null until setParamsList is called.
	 */
	private int paramsCount;
	/**
	 * Serializing an Order also serializes this list, so the list object and each OrderParams in
	 * it must be serializable.
	 */
	private List<OrderParams> paramsList;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getMobileId() { return mobileId; }
	public void setMobileId(int mobileId) { this.mobileId = mobileId; }
	public int getMask() { return mask; }
	public void setMask(int mask) { this.mask = mask; }
	public void setPass(String pass) { this.pass = pass; }
	public String getMean() { return mean; }
	public void setMean(String mean) { this.mean = mean; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getParamsCount() { return paramsCount; }
	public void setParamsCount(int paramsCount) { this.paramsCount = paramsCount; }
	public List<OrderParams> getParamsList() { return paramsList; }
	public void setParamsList(List<OrderParams> paramsList) { this.paramsList = paramsList; }
}
