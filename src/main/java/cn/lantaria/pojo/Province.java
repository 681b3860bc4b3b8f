/*
 * Holds one province name as a String, read through getProvince.
 */
package cn.lantaria.pojo;

public class Province {
	private String province;

	public String getProvince() { return province; }
}
